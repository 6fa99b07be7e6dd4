/*
 * Parses Java sources into a new project, then runs the design-pattern catalog jar from the
 * default catalogs folder with a chosen inference strategy. Each run's results are turned into
 * sorted strings, so runs can be compared without regard to order. The first test checks four
 * known patterns and that strategies 0, 1 and 2 give equal sets. The second checks that no
 * Strategy result appears for a near match.
 */
package de.dalremex.inferenceengine.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.javaparser.JavaParserFrontend;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.parser.ParserManager;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

/**
 * Java sources parsed into the model, then the design-pattern catalog of the run folder applied to
 * them with each inference strategy.
 */
public class DesignPatternCatalogTest
{
	/**
	 * A private constructor, a static field of its own type, and a static getter that creates it
	 * lazily.
	 */
	private static final String SINGLETON = "public class Registry {\n"
			+ "  private static Registry instance;\n  private Registry() { }\n"
			+ "  public static Registry getInstance() {\n"
			+ "    if (instance == null) { instance = new Registry(); }\n    return instance;\n  }\n}\n";

	/**
	 * Picture keeps Graphic children in a Vector and sets itself as their parent; its draw calls
	 * draw on each child.
	 */
	private static final String COMPOSITE = "import java.util.Vector;\n"
			+ "abstract class Graphic {\n  Picture parent;\n  abstract void draw();\n"
			+ "  void setParent(Picture p) { parent = p; }\n  Picture getParent() { return parent; }\n}\n"
			+ "class Line extends Graphic {\n  void draw() { }\n}\n"
			+ "class Picture extends Graphic {\n  Vector children = new Vector();\n"
			+ "  void add(Graphic g) { children.add(g); g.setParent(this); }\n"
			+ "  void draw() {\n    for (int i = 0; i < children.size(); i++) {\n"
			+ "      ((Graphic) children.get(i)).draw();\n    }\n  }\n}\n";

	/**
	 * Sorter holds an abstract SortStrategy, sets it through a parameter and forwards sort to it.
	 */
	private static final String STRATEGY = "abstract class SortStrategy {\n"
			+ "  abstract void sort(int[] data);\n}\n"
			+ "class QuickSort extends SortStrategy {\n  void sort(int[] data) { }\n}\n"
			+ "class Sorter {\n  SortStrategy strategy;\n"
			+ "  void setStrategy(SortStrategy s) { strategy = s; }\n"
			+ "  void sort(int[] data) { strategy.sort(data); }\n}\n";

	/**
	 * Handler keeps a successor; each subclass also forwards handle through a field of the
	 * abstract type.
	 */
	private static final String CHAIN = "abstract class Handler {\n  Handler successor;\n"
			+ "  void setSuccessor(Handler s) { successor = s; }\n"
			+ "  abstract void handle(int request);\n}\n"
			+ "class SmallHandler extends Handler {\n  Handler next;\n"
			+ "  void setNext(Handler n) { next = n; }\n"
			+ "  void handle(int request) { if (request > 10) next.handle(request); }\n}\n"
			+ "class LargeHandler extends Handler {\n  Handler next;\n"
			+ "  void setNext(Handler n) { next = n; }\n"
			+ "  void handle(int request) { if (request > 100) next.handle(request); }\n}\n";

	/** Like the strategy, but the class that calls the abstract method extends its class. */
	private static final String NEAR_STRATEGY = "abstract class Shape {\n  abstract void draw();\n}\n"
			+ "class Border extends Shape {\n  Shape inner;\n"
			+ "  void setInner(Shape s) { inner = s; }\n  void draw() { inner.draw(); }\n}\n";

	@After
	public void tearDown()
	{
		// The strategy preference outlives a test, so it is set back to the first entry after each
		// one.
		InferenceEnginePreferences.get().setInferenceStrategy(
				InferenceEnginePreferences.INFERENCE_STRATEGIES[0]);
	}

	private static void parse(String[] sources)
	{
		// A new project replaces the model of any earlier test, so only these sources are
		// searched.
		UMLProject.newProject();
		ParserManager.get().setCurrentParser(JavaParserFrontend.get());
		for (int i = 0; i < sources.length; i++)
		{
			JavaParserFrontend.get().parseCompilationUnit("Source" + i + ".java",
					new StringReader(sources[i]));
		}
	}

	/**
	 * @return the results of a run with the given strategy, each as its name, belief and elements
	 */
	private static TreeSet run(int strategy)
	{
		InferenceEnginePreferences.get().setInferenceStrategy(
				InferenceEnginePreferences.INFERENCE_STRATEGIES[strategy]);
		// The catalog is loaded with the test's class loader from the jar in the default catalogs
		// folder.
		RuleCatalog catalog = new RuleCatalog(new File(
				InferenceEnginePreferences.DEF_CATALOGS_FOLDER, "DesignPatternCatalog.jar"),
				DesignPatternCatalogTest.class.getClassLoader());
		InferenceEngine engine = InferenceEngine.get();
		engine.addToCatalogs(catalog);
		engine.setCurrentCatalog(catalog);
		engine.setShowProgress(false);
		engine.run();
		// The catalog is removed after the run, so the next run adds it again without keeping the
		// old one.
		engine.removeFromCatalogs(catalog);
		// A TreeSet keeps the strings sorted and drops duplicates, so equal runs compare equal
		// whatever order the engine gives.
		TreeSet results = new TreeSet();
		Iterator iter = engine.iteratorOfResults();
		while (iter.hasNext())
		{
			GFRNAnnotation annotation = (GFRNAnnotation) iter.next();
			StringBuffer text = new StringBuffer(annotation.getName());
			// For example "Singleton 80% getInstance=[getInstance] instance=[instance]
			// singleton=[Registry]": name, belief, then each key sorted with its sorted, trimmed
			// element names.
			text.append(' ').append(annotation.getPosBelief()).append('%');
			TreeSet keys = new TreeSet();
			Iterator keyIter = annotation.keysOfElements();
			while (keyIter.hasNext())
			{
				keys.add(keyIter.next());
			}
			keyIter = keys.iterator();
			while (keyIter.hasNext())
			{
				String key = (String) keyIter.next();
				TreeSet names = new TreeSet();
				Iterator elementIter = annotation.iteratorOfElements(key);
				while (elementIter.hasNext())
				{
					names.add(((ASGElement) elementIter.next()).getName().trim());
				}
				text.append(' ').append(key).append('=').append(names);
			}
			results.add(text.toString());
		}
		return results;
	}

	@Test
	public void patternsAreFoundWithTheirElementsAlikeByEveryStrategy()
	{
		parse(new String[] { SINGLETON, COMPOSITE, STRATEGY, CHAIN });
		TreeSet results = run(0);
		assertTrue(results.toString(), results.contains(
				"Singleton 80% getInstance=[getInstance] instance=[instance] singleton=[Registry]"));
		assertTrue(results.toString(),
				results.contains("Composite 80% component=[Graphic] composite=[Picture]"));
		assertTrue(results.toString(),
				results.contains("Strategy 80% context=[Sorter] strategy=[SortStrategy]"));
		// contains matches the whole string, so this result must hold the handler key and no
		// other.
		assertTrue(results.toString(), results.contains("ChainOfResponsibility 80% handler=[Handler]"));
		// Each run sets its own strategy, and the same parsed model is used for all three.
		assertEquals(results, run(1));
		assertEquals(results, run(2));
	}

	@Test
	public void noStrategyWhereTheCallingClassExtendsTheStrategyClass()
	{
		parse(new String[] { NEAR_STRATEGY });
		for (int strategy = 0; strategy < 3; strategy++)
		{
			// Each result text has a space after its name, so this looks for any result whose name
			// ends in Strategy, under each of the three strategies.
			assertFalse(run(strategy).toString().contains("Strategy "));
		}
	}
}

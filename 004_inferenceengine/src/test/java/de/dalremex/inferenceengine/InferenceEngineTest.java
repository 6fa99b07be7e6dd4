/*
 * Tests top-down evaluation of a small rule net and a full engine run with each inference
 * strategy. Each test builds a fresh catalog from XML written into a temporary jar. QEngine,
 * PEngine and SEngine are the engines named by the predicates Q, P and S. The engines are held in
 * static fields, so PEngine's call counter shows which of P and S were tried. A counter must be
 * reset before each evaluation, because the instances outlive single tests.
 */
package de.dalremex.inferenceengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.engines.GFRNEngine;
import de.dalremex.inferenceengine.gfrn.GFRN;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

/**
 * A catalog of test engines: axiom Class triggers Q. Q needs P through a set edge, so P is tried
 * top-down with iteration; P has the specialization S.
 */
public class InferenceEngineTest
{
	/** Q: finds nothing; P is to be tried at Q's own context. */
	public static class QEngine extends GFRNEngine
	{
		/**
		 * Returns the shared THE_Q; PEngine and SEngine each hide this with their own get, which
		 * returns their own shared instance.
		 */
		public static QEngine get()
		{
			return THE_Q;
		}

		public GFRNAnnotation annotate(ASGElement startElement)
		{
			return null;
		}

		public boolean applicationAlreadyFailed(ASGElement startElement)
		{
			return false;
		}

		/**
		 * Offers only the given context as a trigger element, so the predicate Q needs is tried at
		 * the same element Q is evaluated at.
		 */
		public Iterator getTrigger(ASGElement context, String predicateName)
		{
			return Collections.singleton(context).iterator();
		}
	}

	/** P and S: annotate a class that has no annotation yet; the calls are counted. */
	public static class PEngine extends QEngine
	{
		/**
		 * Counts every annotate call on this instance, whether or not it succeeds.
		 */
		int calls;

		public static QEngine get()
		{
			return THE_P;
		}

		public GFRNAnnotation annotate(ASGElement startElement)
		{
			calls++;
			// Only a UMLClass that has no annotation yet yields a result; any other element gives
			// null.
			if (!(startElement instanceof UMLClass) || startElement.iteratorOfAnnotations().hasNext())
			{
				return null;
			}
			GFRNAnnotation annotation = new GFRNAnnotation();
			annotation.addToElements("element", startElement);
			return annotation;
		}
	}

	/** Engine of S. */
	public static class SEngine extends PEngine
	{
		public static QEngine get()
		{
			return THE_S;
		}
	}

	static final QEngine THE_Q = new QEngine();

	/**
	 * THE_S is a separate instance, so S's calls are counted apart from P's even though SEngine
	 * inherits PEngine's annotate.
	 */
	static final PEngine THE_P = new PEngine(), THE_S = new SEngine();

	private static String predicate(int id, String name, String attributes)
	{
		// Only id 0 is marked as an axiom; attributes are inserted as given, e.g. a class or genId
		// attribute.
		return "<Predicate id=\"pred" + id + "\" axiom=\"" + (id == 0) + "\" abstract=\"false\" name=\""
				+ name + "\" " + attributes + "/>";
	}

	private static String edge(String tag, int id, String attributes)
	{
		// Every edge is positive and points at "pred" plus the id.
		return "<" + tag + " positive=\"true\" predId=\"pred" + id + "\" " + attributes + "/>";
	}

	private static RuleCatalog catalog() throws Exception
	{
		// Left without a closing quote: each predicate adds "$QEngine\"" or similar, giving the
		// binary name of the nested engine class.
		String engines = "class=\"" + InferenceEngineTest.class.getName();
		String xml = "<GFRN>" + predicate(0, "Class", "class=\"" + UMLClass.class.getName() + "\"")
				+ predicate(1, "Q", engines + "$QEngine\"") + predicate(2, "P", engines + "$PEngine\"")
				+ predicate(3, "S", engines + "$SEngine\" genId=\"pred2\"")
				+ "<Implication confidence=\"100\" threshold=\"0\">"
				+ edge("PredToImplEdge", 0, "trigger=\"true\" optional=\"false\" set=\"false\"")
				+ edge("ImplToPredEdge", 1, "") + "</Implication>"
				+ "<Implication confidence=\"100\" threshold=\"0\">"
				+ edge("PredToImplEdge", 2, "trigger=\"false\" optional=\"false\" set=\"true\"")
				+ edge("ImplToPredEdge", 1, "") + "</Implication></GFRN>";
		File file = File.createTempFile("catalog", ".jar");
		file.deleteOnExit();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		out.putNextEntry(new ZipEntry("rules.xml"));
		out.write(xml.getBytes("UTF-8"));
		out.close();
		// Loaded with this class's class loader, so the nested engine classes named in the XML can
		// be found.
		return new RuleCatalog(file, InferenceEngineTest.class.getClassLoader());
	}

	@Test
	public void topDownIterationThatFoundAMatchSkipsSpecializations() throws Exception
	{
		GFRN gfrn = catalog().getGfrn();
		THE_P.calls = 0;
		THE_S.calls = 0;

		gfrn.getFromPredicates("Class").evaluate(new UMLClass("A"), true, false, null, null, "");

		// Two calls to P and none to S show that, once P has matched at the class, its
		// specialization S is not tried.
		assertEquals(2, THE_P.calls);
		assertEquals(0, THE_S.calls);
		assertEquals(1, gfrn.sizeOfResults());
	}

	@Test
	public void runAppliesTheCatalogToTheProjectWithEachStrategy() throws Exception
	{
		UMLClassDiagram diagram = new UMLClassDiagram("d");
		UMLProject.newProject().addToDiags(diagram);
		UMLClass umlClass = new UMLClass("A");
		diagram.addToElements(umlClass);
		RuleCatalog catalog = catalog();
		InferenceEngine engine = InferenceEngine.get();
		engine.addToCatalogs(catalog);
		engine.setCurrentCatalog(catalog);
		engine.setShowProgress(false);
		// Runs the same catalog once per strategy on the same diagram; the element count staying
		// at 2 on every pass shows that an earlier run's annotation does not remain next to the
		// new one.
		for (int i = 0; i < InferenceEnginePreferences.INFERENCE_STRATEGIES.length; i++)
		{
			InferenceEnginePreferences.get().setInferenceStrategy(
					InferenceEnginePreferences.INFERENCE_STRATEGIES[i]);
			engine.run();
			assertEquals("GFRN found.\n", InferenceEngine.getOutput());
			// the class and the diagram item of the one annotation of this run
			assertEquals(2, diagram.sizeOfElements());
		}
		// Resets the strategy and removes the catalog, since the preferences and the engine are
		// singletons shared with other tests.
		InferenceEnginePreferences.get().setInferenceStrategy(
				InferenceEnginePreferences.INFERENCE_STRATEGIES[0]);
		engine.removeFromCatalogs(catalog);

		Iterator iter = engine.iteratorOfResults();
		((GFRNAnnotation) iter.next()).removeYou();
		assertFalse(iter.hasNext());
		assertFalse(umlClass.iteratorOfAnnotations().hasNext());
		assertEquals(1, diagram.sizeOfElements());
	}
}

package de.dalremex.inferenceengine;

import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.app.ProgressBarWrapper;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.engines.GFRNEngine;
import de.dalremex.inferenceengine.gfrn.Predicate;
import de.dalremex.inferenceengine.gfrn.strategies.AbstractIterativeStrategy;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.inferenceengine.visitors.CollectASGElementsVisitor;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The inference engine: it holds the loaded rule catalogs and applies the current one to the
 * current project. The results of the last run stay readable until the next run. What the
 * inference does is written to a protocol (in debug mode) and what it finds to an output.
 */
public class InferenceEngine
{
	/**
	 * The singleton.
	 */
	private static InferenceEngine theInferenceEngine;

	/**
	 * Constructor. It is private because this is a singleton.
	 */
	private InferenceEngine()
	{
	}

	/**
	 * @return the singleton
	 */
	public static synchronized InferenceEngine get()
	{
		if (theInferenceEngine == null)
		{
			theInferenceEngine = new InferenceEngine();
		}
		return theInferenceEngine;
	}

	/**
	 * The loaded catalogs, in the order they were loaded.
	 */
	private LinkedHashSet catalogs;

	/**
	 * @param value a catalog
	 * @return true if it was not yet loaded
	 */
	public boolean addToCatalogs(RuleCatalog value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (catalogs == null)
			{
				catalogs = new LinkedHashSet();
			}
			changed = catalogs.add(value);
		}
		return changed;
	}

	/**
	 * Removes a catalog; if it was the current one, the first loaded of the others becomes the
	 * current one (none if there are no others). The results of the last run stay.
	 * 
	 * @param value a catalog
	 * @return true if it was loaded
	 */
	public boolean removeFromCatalogs(RuleCatalog value)
	{
		boolean changed = catalogs != null && catalogs.remove(value);
		if (changed && currentCatalog == value)
		{
			currentCatalog = catalogs.isEmpty() ? null : (RuleCatalog) catalogs.iterator().next();
		}
		return changed;
	}

	/**
	 * @return the loaded catalogs, in the order they were loaded (iterates a copy)
	 */
	public Iterator iteratorOfCatalogs()
	{
		return catalogs == null ? FEmptyIterator.get() : new ArrayList(catalogs).iterator();
	}

	/**
	 * The catalog that <tt>run</tt> applies.
	 */
	private RuleCatalog currentCatalog;

	/**
	 * @return the catalog that <tt>run</tt> applies
	 */
	public RuleCatalog getCurrentCatalog()
	{
		return currentCatalog;
	}

	/**
	 * @param value the catalog that <tt>run</tt> applies; a loaded one
	 */
	public void setCurrentCatalog(RuleCatalog value)
	{
		currentCatalog = value;
	}

	/**
	 * Whether a run shows its progress in a window.
	 */
	private boolean showProgress = true;

	/**
	 * @return whether a run shows its progress in a window
	 */
	public boolean isShowProgress()
	{
		return showProgress;
	}

	/**
	 * @param value whether a run shows its progress in a window
	 */
	public void setShowProgress(boolean value)
	{
		showProgress = value;
	}

	/**
	 * Whether a run adds its results to the diagrams of the annotated elements.
	 */
	private boolean addResultsToDiagram = true;

	/**
	 * @return whether a run adds its results to the diagrams of the annotated elements
	 */
	public boolean isAddResultsToDiagram()
	{
		return addResultsToDiagram;
	}

	/**
	 * @param value whether a run adds its results to the diagrams of the annotated elements
	 */
	public void setAddResultsToDiagram(boolean value)
	{
		addResultsToDiagram = value;
	}

	/**
	 * The results (GFRNAnnotations) of the last run.
	 */
	private FHashSet results = new FHashSet();

	/**
	 * @return the results (GFRNAnnotations) of the last run; the iterator runs over a copy, so the
	 *         results may be deleted while it is used
	 */
	public Iterator iteratorOfResults()
	{
		return results.iterator();
	}

	/**
	 * Applies the current catalog to the current project. It forgets the engines' failures and
	 * statistics and the catalog's results and net from earlier runs, collects the elements that
	 * trigger the axioms, applies the rules with the inference strategy of the preferences,
	 * evaluates the fuzzy Petri net and, if asked, adds the results to the diagrams.
	 * 
	 * @throws IllegalStateException if there is no current catalog
	 */
	public void run()
	{
		RuleCatalog catalog = getCurrentCatalog();
		if (catalog == null)
		{
			throw new IllegalStateException("No current rule catalog");
		}
		protocol.setLength(0);
		output.setLength(0);
		results.clear();
		ProgressBarWrapper progress = null;
		if (isShowProgress())
		{
			progress = new ProgressBarWrapper(FrameMain.get(), "Inference...", 3);
			progress.openWindow();
		}
		try
		{
			Iterator iter = catalog.iteratorOfEngines();
			while (iter.hasNext())
			{
				GFRNEngine engine = (GFRNEngine) iter.next();
				engine.removeAllFromFailedApplications();
				engine.removeAllFromStatisticRecords();
			}
			catalog.getGfrn().removeAllFromResults();
			// deletes the places with their annotations; getFpn then gives a new net
			catalog.getFpn().removeYou();
			List triggers = new CollectASGElementsVisitor().getTriggerElements(UMLProject.get(),
					catalog.getAxiomClasses());
			increment(progress, "Applying rules");
			evaluate(catalog, triggers);
			increment(progress, "Evaluating the fuzzy Petri net");
			catalog.getFpn().evaluate();
			if (isAddResultsToDiagram())
			{
				catalog.getGfrn().addResultsToDiagrams();
			}
			iter = catalog.getGfrn().iteratorOfResults();
			while (iter.hasNext())
			{
				results.add(iter.next());
			}
			increment(progress, "Done");
		}
		finally
		{
			if (progress != null)
			{
				progress.closeWindow();
			}
		}
	}

	private static void increment(ProgressBarWrapper progress, String text)
	{
		if (progress != null)
		{
			progress.increment(text);
		}
	}

	/**
	 * Applies the rules from the triggers, recursively or with an iterative strategy.
	 */
	private void evaluate(RuleCatalog catalog, List triggers)
	{
		Class strategyClass = InferenceEnginePreferences.get().getInferenceStrategy();
		if (AbstractIterativeStrategy.class.isAssignableFrom(strategyClass))
		{
			AbstractIterativeStrategy strategy;
			try
			{
				strategy = (AbstractIterativeStrategy) strategyClass.getConstructor(
						new Class[] { RuleCatalog.class }).newInstance(new Object[] { catalog });
			}
			catch (ReflectiveOperationException exception)
			{
				throw new IllegalStateException("Cannot create " + strategyClass.getName(),
						exception);
			}
			strategy.run(triggers);
		}
		else
		{
			Iterator triggerIter = triggers.iterator();
			while (triggerIter.hasNext())
			{
				ASGElement trigger = (ASGElement) triggerIter.next();
				Iterator axiomIter = catalog.iteratorOfTriggeredAxioms(trigger);
				while (axiomIter.hasNext())
				{
					((Predicate) axiomIter.next()).evaluate(trigger, true, false, null, null, "");
				}
			}
		}
	}

	/**
	 * The protocol of the last run.
	 */
	private static StringBuffer protocol = new StringBuffer();

	/**
	 * The output of the last run.
	 */
	private static StringBuffer output = new StringBuffer();

	/**
	 * @return the protocol of the last run
	 */
	public static String getProtocol()
	{
		return protocol.toString();
	}

	/**
	 * @return the output of the last run
	 */
	public static String getOutput()
	{
		return output.toString();
	}

	/**
	 * @param text text for the protocol
	 */
	public static void appendToProtocol(String text)
	{
		protocol.append(text);
	}

	/**
	 * Writes the elements of an annotation to the protocol, a line per key:
	 * <tt>indent[key]: element / element</tt>.
	 * 
	 * @param annotation the annotation
	 * @param indent the indentation of the lines
	 */
	public static void appendToProtocol(GFRNAnnotation annotation, String indent)
	{
		appendToProtocol(indent + "annotated elements:\n");
		Iterator keyIter = annotation.keysOfElements();
		while (keyIter.hasNext())
		{
			String key = (String) keyIter.next();
			StringBuffer line = new StringBuffer(indent).append("[").append(key).append("]: ");
			Iterator elemIter = annotation.iteratorOfElements(key);
			while (elemIter.hasNext())
			{
				line.append(elemIter.next());
				if (elemIter.hasNext())
				{
					line.append(" / ");
				}
			}
			appendToProtocol(line.append("\n").toString());
		}
		appendToProtocol(indent + "\n\n");
	}

	/**
	 * @param text text for the output
	 */
	public static void appendToOutput(String text)
	{
		output.append(text);
	}

	/**
	 * Writes <tt>&lt;name&gt; found.</tt> to the output.
	 * 
	 * @param annotation the annotation found
	 */
	public static void appendToOutput(GFRNAnnotation annotation)
	{
		appendToOutput(annotation.getName() + " found.\n");
	}
}

package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.inferenceengine.statistics.StatisticRecord;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashMap;
import de.dalremex.tools.fca.FHashSet;

import java.util.Iterator;

/**
 * Base class of the engines. An engine applies the rule of one predicate: <tt>annotate</tt> looks
 * for a match at a start element and returns a new annotation or null. The engine of predicate
 * <tt>X</tt> is the class <tt>XEngine</tt>, a singleton with a static <tt>get()</tt>.
 * <p>
 * An engine records the start elements at which a part of its rule has failed, each under the key
 * of that part, so that it need not try them again; the records are dropped before each run.
 * All members are public, as engines may be loaded by another class loader than this class.
 */
public abstract class GFRNEngine
{
	/**
	 * Looks for a match of the engine's rule at the element.
	 * 
	 * @param startElement the element to start at
	 * @return a new annotation, or null if no new match was found
	 */
	public abstract GFRNAnnotation annotate(ASGElement startElement);

	/**
	 * @param startElement an element
	 * @return true if every part of the rule that can start at the element has failed there
	 */
	public abstract boolean applicationAlreadyFailed(ASGElement startElement);

	/**
	 * Gives the elements at which an antecedent predicate must be tried, top-down, for the rule of
	 * this engine to match at the context. This default gives none.
	 * 
	 * @param context the element at which this engine's rule is applied
	 * @param predicateName the name of the antecedent predicate
	 * @return the elements (ASGElements) to try
	 */
	public Iterator getTrigger(ASGElement context, String predicateName)
	{
		return FEmptyIterator.get();
	}

	/**
	 * @return the name of the predicate the engine applies: the simple class name less
	 *         "Engine", e.g. "Singleton" for SingletonEngine
	 */
	public String getName()
	{
		String className = getClass().getName();
		String name = className.substring(className.lastIndexOf('.') + 1);
		if (name.endsWith("Engine"))
		{
			name = name.substring(0, name.length() - "Engine".length());
		}
		return name;
	}

	/**
	 * Failed applications: for each key the set of start elements (ASGElements) at which the part
	 * of the rule under that key failed.
	 */
	private FHashMap failedApplications;

	/**
	 * @param key the part of the rule
	 * @param value a start element
	 * @return true if that part failed at the element
	 */
	public boolean hasInFailedApplications(String key, ASGElement value)
	{
		FHashSet elements = failedApplications == null ? null
				: (FHashSet) failedApplications.get(key);
		return elements != null && elements.contains(value);
	}

	/**
	 * Records that a part of the rule failed at a start element.
	 * 
	 * @param key the part of the rule
	 * @param value the start element
	 * @return true if it was not recorded yet
	 */
	public boolean addToFailedApplications(String key, ASGElement value)
	{
		boolean changed = false;
		if (key != null && value != null)
		{
			if (failedApplications == null)
			{
				failedApplications = new FHashMap();
			}
			FHashSet elements = (FHashSet) failedApplications.get(key);
			if (elements == null)
			{
				elements = new FHashSet();
				failedApplications.put(key, elements);
			}
			changed = elements.add(value);
		}
		return changed;
	}

	/**
	 * Drops the failures recorded at a start element, under every key.
	 * 
	 * @param value the start element
	 * @return true if a failure was recorded
	 */
	public boolean removeFromFailedApplications(ASGElement value)
	{
		boolean changed = false;
		Iterator iter = failedApplications == null ? FEmptyIterator.get()
				: failedApplications.values().iterator();
		while (iter.hasNext())
		{
			FHashSet elements = (FHashSet) iter.next();
			changed = elements.remove(value) || changed;
		}
		return changed;
	}

	/**
	 * Drops all recorded failures.
	 */
	public void removeAllFromFailedApplications()
	{
		failedApplications = null;
	}

	/**
	 * Statistic records of this engine's applications, each once.
	 */
	private FHashSet statisticRecords;

	/**
	 * Adds a record; the record gets this engine.
	 * 
	 * @param value the record
	 * @return true if it was not yet there
	 */
	public boolean addToStatisticRecords(StatisticRecord value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (statisticRecords == null)
			{
				statisticRecords = new FHashSet();
			}
			changed = statisticRecords.add(value);
			if (changed)
			{
				value.setEngine(this);
			}
		}
		return changed;
	}

	/**
	 * Removes a record; the record loses its engine.
	 * 
	 * @param value the record
	 * @return true if it was there
	 */
	public boolean removeFromStatisticRecords(StatisticRecord value)
	{
		boolean changed = false;
		if (statisticRecords != null && value != null)
		{
			changed = statisticRecords.remove(value);
			if (changed)
			{
				value.setEngine(null);
			}
		}
		return changed;
	}

	/**
	 * @return the statistic records
	 */
	public Iterator iteratorOfStatisticRecords()
	{
		return statisticRecords == null ? FEmptyIterator.get() : statisticRecords.iterator();
	}

	/**
	 * Removes all statistic records.
	 */
	public void removeAllFromStatisticRecords()
	{
		Iterator iter = iteratorOfStatisticRecords();
		while (iter.hasNext())
		{
			removeFromStatisticRecords((StatisticRecord) iter.next());
		}
	}
}

package de.dalremex.inferenceengine.gfrn.strategies;

import java.util.HashSet;

/**
 * A set of context rule pairs.
 */
public class ContextRulePairSet
{
	private HashSet pairs = new HashSet();

	/**
	 * @param pair a pair
	 * @return true if it was not yet there
	 */
	public boolean add(ContextRulePair pair)
	{
		return pairs.add(pair);
	}

	/**
	 * @param pair a pair
	 * @return true if the set holds an equal pair
	 */
	public boolean contains(ContextRulePair pair)
	{
		return pairs.contains(pair);
	}

	/**
	 * Removes all pairs.
	 */
	public void clear()
	{
		pairs.clear();
	}
}

package de.dalremex.inferenceengine.gfrn.strategies;

import java.util.LinkedList;

/**
 * A list of context rule pairs, also used as a first-in first-out queue.
 */
public class ContextRulePairList
{
	private LinkedList pairs = new LinkedList();

	/**
	 * Appends a pair.
	 * 
	 * @param pair a pair
	 */
	public void add(ContextRulePair pair)
	{
		pairs.add(pair);
	}

	/**
	 * @return the first pair
	 * @throws java.util.NoSuchElementException if the list is empty
	 */
	public ContextRulePair getFirst()
	{
		return (ContextRulePair) pairs.getFirst();
	}

	/**
	 * Removes the first pair equal to the given one.
	 * 
	 * @param pair a pair
	 * @return true if it was there
	 */
	public boolean remove(ContextRulePair pair)
	{
		return pairs.remove(pair);
	}

	/**
	 * Appends a pair to the queue.
	 * 
	 * @param pair a pair
	 */
	public void enqueue(ContextRulePair pair)
	{
		pairs.addLast(pair);
	}

	/**
	 * Takes the first pair from the queue.
	 * 
	 * @return the first pair
	 * @throws java.util.NoSuchElementException if the queue is empty
	 */
	public ContextRulePair dequeue()
	{
		return (ContextRulePair) pairs.removeFirst();
	}

	/**
	 * @param pair a pair
	 * @return true if the list holds an equal pair
	 */
	public boolean contains(ContextRulePair pair)
	{
		return pairs.contains(pair);
	}

	/**
	 * @return true if the list holds no pair
	 */
	public boolean isEmpty()
	{
		return pairs.isEmpty();
	}

	/**
	 * Removes all pairs.
	 */
	public void clear()
	{
		pairs.clear();
	}
}

package de.dalremex.inferenceengine.fpn;

/**
 * Base class of the two edge kinds of a fuzzy Petri net. An edge joins a place and a transition
 * in one direction and carries a polarity: a positive edge passes the positive belief, a negative
 * edge the negative one.
 */
public abstract class FPNEdge
{
	/**
	 * Polarity of the edge.
	 */
	private boolean positive;

	/**
	 * @return true if the edge is positive
	 */
	public boolean isPositive()
	{
		return positive;
	}

	/**
	 * Sets the polarity of the edge.
	 * 
	 * @param value true for a positive edge
	 * @return the value now stored
	 */
	public boolean setPositive(boolean value)
	{
		positive = value;
		return positive;
	}

	/**
	 * @return the place at one end of the edge
	 */
	public abstract Place getPlace();

	/**
	 * @return the transition at the other end of the edge
	 */
	public abstract Transition getTransition();
}

package de.dalremex.inferenceengine.gfrn;

/**
 * Base class of the two edge kinds of a GFRN: from a predicate to an implication and from an
 * implication to a predicate. An edge carries a polarity; a negative edge stands for a negated
 * predicate.
 */
public abstract class GFRNEdge implements GFRNNode
{
	/**
	 * Polarity of the edge.
	 */
	private boolean positive = true;

	/**
	 * Constructor.
	 */
	public GFRNEdge()
	{
	}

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
}

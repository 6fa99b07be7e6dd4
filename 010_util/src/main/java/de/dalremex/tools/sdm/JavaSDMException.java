package de.dalremex.tools.sdm;

/**
 * Signals that a condition of a story pattern does not hold.
 */
public class JavaSDMException extends RuntimeException
{
	/** Constructor. */
	public JavaSDMException()
	{
		super();
	}
}

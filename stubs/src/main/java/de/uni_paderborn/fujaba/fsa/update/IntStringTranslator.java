package de.uni_paderborn.fujaba.fsa.update;

/**
 * Stand-in for the host tool's translator from an int value to its decimal text.
 */
public class IntStringTranslator implements Translator
{
	private static IntStringTranslator theTranslator;

	/**
	 * @return the translator
	 */
	public static synchronized IntStringTranslator get()
	{
		if (theTranslator == null)
		{
			theTranslator = new IntStringTranslator();
		}
		return theTranslator;
	}

	/**
	 * @return the decimal text of an Integer, null for null
	 */
	public Object translate(Object value)
	{
		return value == null ? null : String.valueOf(((Integer) value).intValue());
	}
}

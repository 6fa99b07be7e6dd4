package de.uni_paderborn.fujaba.fsa.update;

/**
 * Stand-in for the host tool's translators, which turn a model value into a value a figure shows.
 */
public interface Translator
{
	/**
	 * @param value a model value
	 * @return the value to show
	 */
	public Object translate(Object value);
}

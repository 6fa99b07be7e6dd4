package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's stereotype, e.g. <tt>interface</tt>.
 */
public class UMLStereotype extends UMLIncrement
{
	/**
	 * @param text the stereotype's text
	 */
	public UMLStereotype(String text)
	{
		setName(text);
	}

	/**
	 * @return the stereotype's text
	 */
	public String getText()
	{
		return getName();
	}
}

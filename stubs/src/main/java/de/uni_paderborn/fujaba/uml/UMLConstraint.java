package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's constraint in a story pattern: a boolean expression as text.
 */
public class UMLConstraint extends UMLDiagramItem
{
	private String text;

	/**
	 * @param text the constraint's expression
	 */
	public UMLConstraint(String text)
	{
		this.text = text;
	}

	/**
	 * @return the constraint's expression
	 */
	public String getText()
	{
		return text;
	}
}

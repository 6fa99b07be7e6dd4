package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.asg.ASGElement;

/**
 * Stand-in for the host tool's base class of UML model elements: whether an element came from
 * parsed source code, and its display level (0 hides it in diagrams).
 */
public class UMLIncrement extends ASGElement
{
	/** Visibility codes of declarations. */
	public static final int PRIVATE = 0;
	/** Visibility codes of declarations. */
	public static final int PUBLIC = 1;
	/** Visibility codes of declarations. */
	public static final int PROTECTED = 2;
	/** Visibility codes of declarations. */
	public static final int PACKAGE = 3;

	private boolean parsed;

	private int displayLevel = 1;

	/**
	 * @return true if the element was made by a parser
	 */
	public boolean isParsed()
	{
		return parsed;
	}

	/**
	 * @param value true if the element was made by a parser
	 */
	public void setParsed(boolean value)
	{
		parsed = value;
	}

	/**
	 * @return the display level; 0 hides the element
	 */
	public int getDisplayLevel()
	{
		return displayLevel;
	}

	/**
	 * @param value the display level; 0 hides the element
	 */
	public void setDisplayLevel(int value)
	{
		int oldValue = displayLevel;
		displayLevel = value;
		firePropertyChange("displayLevel", Integer.valueOf(oldValue), Integer.valueOf(value));
	}
}

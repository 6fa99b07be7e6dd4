package de.uni_paderborn.fujaba.asg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stand-in for the host tool's diagram base class: a diagram holds elements, and each element
 * knows its diagrams.
 */
public class ASGDiagram extends ASGElement
{
	private LinkedHashSet elements = new LinkedHashSet();

	/**
	 * Adds an element; the element lists this diagram in turn.
	 *
	 * @param value an element
	 * @return true if it was not yet there
	 */
	public boolean addToElements(ASGElement value)
	{
		if (value != null && elements.add(value))
		{
			value.addToDiagrams(this);
			firePropertyChange("elements", null, value);
			return true;
		}
		return false;
	}

	/**
	 * Removes an element; the element drops this diagram in turn.
	 *
	 * @param value an element
	 * @return true if it was there
	 */
	public boolean removeFromElements(ASGElement value)
	{
		if (elements.remove(value))
		{
			value.removeFromDiagrams(this);
			firePropertyChange("elements", value, null);
			return true;
		}
		return false;
	}

	/**
	 * @return the elements of the diagram in the order they were added (iterates a copy)
	 */
	public Iterator iteratorOfElements()
	{
		return new ArrayList(elements).iterator();
	}

	/**
	 * @return the number of elements
	 */
	public int sizeOfElements()
	{
		return elements.size();
	}
}

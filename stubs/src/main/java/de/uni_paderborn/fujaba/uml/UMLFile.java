package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.metamodel.FFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stand-in for the host tool's source file: its name (the file's path) and the classes declared
 * in it, each class knowing its file.
 */
public class UMLFile extends UMLIncrement implements FFile
{
	private LinkedHashSet contains = new LinkedHashSet();

	/**
	 * @param name the file's path
	 */
	public UMLFile(String name)
	{
		setName(name);
	}

	/**
	 * @return the classes declared in the file, in the order they were added
	 */
	public Iterator iteratorOfContains()
	{
		return new ArrayList(contains).iterator();
	}

	/**
	 * Adds a class; the class gets this file.
	 */
	public boolean addToContains(UMLClass value)
	{
		if (value != null && contains.add(value))
		{
			value.setFile(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes a class; the class loses its file.
	 */
	public boolean removeFromContains(UMLClass value)
	{
		if (contains.remove(value))
		{
			value.setFile(null);
			return true;
		}
		return false;
	}
}

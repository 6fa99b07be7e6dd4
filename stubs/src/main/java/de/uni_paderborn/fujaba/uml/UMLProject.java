package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stand-in for the host tool's project: the current project and its diagrams.
 */
public class UMLProject extends ASGProject
{
	private static UMLProject theProject;

	private LinkedHashSet diags = new LinkedHashSet();

	private HashMap packages = new HashMap();

	private HashMap types = new HashMap();

	/**
	 * @return the current project
	 */
	public static synchronized UMLProject get()
	{
		if (theProject == null)
		{
			theProject = new UMLProject();
		}
		return theProject;
	}

	/**
	 * Makes a new, empty project the current one.
	 *
	 * @return the new project
	 */
	public static synchronized UMLProject newProject()
	{
		theProject = new UMLProject();
		return theProject;
	}

	/**
	 * @param value a diagram of the project
	 * @return true if it was not yet there
	 */
	public boolean addToDiags(ASGDiagram value)
	{
		boolean changed = value != null && diags.add(value);
		if (changed)
		{
			firePropertyChange("diags", null, value);
		}
		return changed;
	}

	/**
	 * @return the project's diagrams (iterates a copy)
	 */
	public Iterator iteratorOfDiags()
	{
		return new ArrayList(diags).iterator();
	}

	/**
	 * @param name a full package name, e.g. <tt>java.util</tt>
	 * @return the project's package of that name, created on first request
	 */
	public UMLPackage getNewFromPackages(String name)
	{
		UMLPackage result = (UMLPackage) packages.get(name);
		if (result == null)
		{
			result = new UMLPackage(name);
			packages.put(name, result);
		}
		return result;
	}

	/**
	 * @return the type of the project with that name, null if there is none
	 */
	public UMLType getFromTypes(String name)
	{
		return (UMLType) types.get(name);
	}

	/**
	 * Makes the type the project's type of its name, in place of an earlier one of that name.
	 *
	 * @return true if it was not yet the type of its name
	 */
	public boolean addToTypes(UMLType value)
	{
		return value != null && types.put(value.getName(), value) != value;
	}
}

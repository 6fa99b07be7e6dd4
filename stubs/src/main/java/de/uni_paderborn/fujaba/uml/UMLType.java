package de.uni_paderborn.fujaba.uml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stand-in for the host tool's type: a named type (a base type such as <tt>int</tt> when used
 * directly) and the attributes, parameters and methods that use it.
 */
public class UMLType extends UMLDiagramItem
{
	private LinkedHashSet revAttrType = new LinkedHashSet();

	private LinkedHashSet revParamType = new LinkedHashSet();

	private LinkedHashSet revResultType = new LinkedHashSet();

	private LinkedHashSet revType = new LinkedHashSet();

	/** Constructor. */
	public UMLType()
	{
	}

	/**
	 * @param name the type's name
	 */
	public UMLType(String name)
	{
		setName(name);
	}

	/**
	 * @return the attributes of this type
	 */
	public Iterator iteratorOfRevAttrType()
	{
		return new ArrayList(revAttrType).iterator();
	}

	/**
	 * Adds an attribute of this type; the attribute gets this type.
	 */
	public boolean addToRevAttrType(UMLAttr value)
	{
		if (value != null && revAttrType.add(value))
		{
			value.setAttrType(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes an attribute of this type; the attribute loses its type.
	 */
	public boolean removeFromRevAttrType(UMLAttr value)
	{
		if (revAttrType.remove(value))
		{
			value.setAttrType(null);
			return true;
		}
		return false;
	}

	/**
	 * @return the parameters of this type
	 */
	public Iterator iteratorOfRevParamType()
	{
		return new ArrayList(revParamType).iterator();
	}

	/**
	 * Adds a parameter of this type; the parameter gets this type.
	 */
	public boolean addToRevParamType(UMLParam value)
	{
		if (value != null && revParamType.add(value))
		{
			value.setParamType(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes a parameter of this type; the parameter loses its type.
	 */
	public boolean removeFromRevParamType(UMLParam value)
	{
		if (revParamType.remove(value))
		{
			value.setParamType(null);
			return true;
		}
		return false;
	}

	/**
	 * @return the methods that return this type
	 */
	public Iterator iteratorOfRevResultType()
	{
		return new ArrayList(revResultType).iterator();
	}

	/**
	 * Adds a method that returns this type; the method gets this result type.
	 */
	public boolean addToRevResultType(UMLMethod value)
	{
		if (value != null && revResultType.add(value))
		{
			value.setResultType(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes a method that returns this type; the method loses its result type.
	 */
	public boolean removeFromRevResultType(UMLMethod value)
	{
		if (revResultType.remove(value))
		{
			value.setResultType(null);
			return true;
		}
		return false;
	}

	/**
	 * Adds a qualifier of this type; the qualifier gets this type.
	 */
	public boolean addToRevType(UMLQualifier value)
	{
		if (value != null && revType.add(value))
		{
			value.setType(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes a qualifier of this type; the qualifier loses its type.
	 */
	public boolean removeFromRevType(UMLQualifier value)
	{
		if (revType.remove(value))
		{
			value.setType(null);
			return true;
		}
		return false;
	}
}

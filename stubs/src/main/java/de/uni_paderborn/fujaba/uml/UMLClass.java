package de.uni_paderborn.fujaba.uml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stand-in for the host tool's class: attributes, methods, stereotypes, generalizations and the
 * array type of the class, each link kept both ways.
 */
public class UMLClass extends UMLType
{
	private boolean abstractClass;

	private LinkedHashSet attrs = new LinkedHashSet();

	private LinkedHashSet methods = new LinkedHashSet();

	private LinkedHashSet stereotypes = new LinkedHashSet();

	private LinkedHashSet revSubclass = new LinkedHashSet();

	private LinkedHashSet revSuperclass = new LinkedHashSet();

	private UMLArray revArrayType;

	private LinkedHashSet roles = new LinkedHashSet();

	private UMLFile file;

	/**
	 * @param name the class name
	 */
	public UMLClass(String name)
	{
		setName(name);
	}

	/**
	 * @return true if the class is abstract
	 */
	public boolean isAbstract()
	{
		return abstractClass;
	}

	/**
	 * @param value true if the class is abstract
	 */
	public void setAbstract(boolean value)
	{
		abstractClass = value;
	}

	/**
	 * @return the attributes in the order they were added
	 */
	public Iterator iteratorOfAttrs()
	{
		return new ArrayList(attrs).iterator();
	}

	/**
	 * @return the number of attributes
	 */
	public int sizeOfAttrs()
	{
		return attrs.size();
	}

	/**
	 * Adds an attribute; the attribute gets this class as its parent.
	 */
	public boolean addToAttrs(UMLAttr value)
	{
		if (value != null && attrs.add(value))
		{
			value.setParent(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes an attribute; the attribute loses its parent.
	 */
	public boolean removeFromAttrs(UMLAttr value)
	{
		if (attrs.remove(value))
		{
			value.setParent(null);
			return true;
		}
		return false;
	}

	/**
	 * @return the methods in the order they were added
	 */
	public Iterator iteratorOfMethods()
	{
		return new ArrayList(methods).iterator();
	}

	/**
	 * Adds a method; the method gets this class as its parent.
	 */
	public boolean addToMethods(UMLMethod value)
	{
		if (value != null && methods.add(value))
		{
			value.setParent(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes a method; the method loses its parent.
	 */
	public boolean removeFromMethods(UMLMethod value)
	{
		if (methods.remove(value))
		{
			value.setParent(null);
			return true;
		}
		return false;
	}

	/**
	 * @return the stereotypes of the class
	 */
	public Iterator iteratorOfStereotypes()
	{
		return new ArrayList(stereotypes).iterator();
	}

	/**
	 * @param value a stereotype of the class
	 * @return true if it was not yet there
	 */
	public boolean addToStereotypes(UMLStereotype value)
	{
		return value != null && stereotypes.add(value);
	}

	/**
	 * @param value a stereotype of the class
	 * @return true if it was there
	 */
	public boolean removeFromStereotypes(UMLStereotype value)
	{
		return stereotypes.remove(value);
	}

	/**
	 * @return the generalizations in which this class is the subclass
	 */
	public Iterator iteratorOfRevSubclass()
	{
		return new ArrayList(revSubclass).iterator();
	}

	/**
	 * Adds a generalization in which this class is the subclass.
	 */
	public boolean addToRevSubclass(UMLGeneralization value)
	{
		if (value != null && revSubclass.add(value))
		{
			value.setSubclass(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes a generalization in which this class is the subclass.
	 */
	public boolean removeFromRevSubclass(UMLGeneralization value)
	{
		if (revSubclass.remove(value))
		{
			value.setSubclass(null);
			return true;
		}
		return false;
	}

	/**
	 * @return the generalizations in which this class is the superclass
	 */
	public Iterator iteratorOfRevSuperclass()
	{
		return new ArrayList(revSuperclass).iterator();
	}

	/**
	 * Adds a generalization in which this class is the superclass.
	 */
	public boolean addToRevSuperclass(UMLGeneralization value)
	{
		if (value != null && revSuperclass.add(value))
		{
			value.setSuperclass(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes a generalization in which this class is the superclass.
	 */
	public boolean removeFromRevSuperclass(UMLGeneralization value)
	{
		if (revSuperclass.remove(value))
		{
			value.setSuperclass(null);
			return true;
		}
		return false;
	}

	/**
	 * @return the array type whose elements are of this class
	 */
	public UMLArray getRevArrayType()
	{
		return revArrayType;
	}

	/**
	 * Sets the array type whose elements are of this class.
	 *
	 * @return true if the value changed
	 */
	public boolean setRevArrayType(UMLArray value)
	{
		if (revArrayType == value)
		{
			return false;
		}
		UMLArray oldValue = revArrayType;
		revArrayType = value;
		if (oldValue != null)
		{
			oldValue.setArrayType(null);
		}
		if (value != null)
		{
			value.setArrayType(this);
		}
		return true;
	}

	/**
	 * @return the association ends at this class
	 */
	public Iterator iteratorOfRoles()
	{
		return new ArrayList(roles).iterator();
	}

	/**
	 * Adds an association end; the role gets this class as its target.
	 */
	public boolean addToRoles(UMLRole value)
	{
		if (value != null && roles.add(value))
		{
			value.setTarget(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes an association end; the role loses its target.
	 */
	public boolean removeFromRoles(UMLRole value)
	{
		if (roles.remove(value))
		{
			value.setTarget(null);
			return true;
		}
		return false;
	}

	/**
	 * Sets the source file that declares the class, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setFile(UMLFile value)
	{
		if (file == value)
		{
			return false;
		}
		UMLFile oldValue = file;
		file = value;
		if (oldValue != null)
		{
			oldValue.removeFromContains(this);
		}
		if (value != null)
		{
			value.addToContains(this);
		}
		return true;
	}

	/**
	 * Deletes the class with its attributes, methods and generalizations.
	 */
	public void removeYou()
	{
		Iterator iter = iteratorOfAttrs();
		while (iter.hasNext())
		{
			((UMLAttr) iter.next()).removeYou();
		}
		iter = iteratorOfMethods();
		while (iter.hasNext())
		{
			((UMLMethod) iter.next()).removeYou();
		}
		iter = iteratorOfRevSubclass();
		while (iter.hasNext())
		{
			((UMLGeneralization) iter.next()).removeYou();
		}
		iter = iteratorOfRevSuperclass();
		while (iter.hasNext())
		{
			((UMLGeneralization) iter.next()).removeYou();
		}
		stereotypes.clear();
		setRevArrayType(null);
		setFile(null);
		super.removeYou();
	}
}

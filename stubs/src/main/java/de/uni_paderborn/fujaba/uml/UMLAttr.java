package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's attribute: its class, type, visibility and static flag.
 */
public class UMLAttr extends UMLIncrement
{
	private UMLClass parent;

	private UMLType attrType;

	private int visibility = PACKAGE;

	private boolean staticAttr;

	/**
	 * @return the class that holds the attribute
	 */
	public UMLClass getParent()
	{
		return parent;
	}

	/**
	 * Sets the class that holds the attribute, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setParent(UMLClass value)
	{
		if (parent == value)
		{
			return false;
		}
		UMLClass oldValue = parent;
		parent = value;
		if (oldValue != null)
		{
			oldValue.removeFromAttrs(this);
		}
		if (value != null)
		{
			value.addToAttrs(this);
		}
		return true;
	}

	/**
	 * @return the attribute's type
	 */
	public UMLType getAttrType()
	{
		return attrType;
	}

	/**
	 * Sets the attribute's type, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setAttrType(UMLType value)
	{
		if (attrType == value)
		{
			return false;
		}
		UMLType oldValue = attrType;
		attrType = value;
		if (oldValue != null)
		{
			oldValue.removeFromRevAttrType(this);
		}
		if (value != null)
		{
			value.addToRevAttrType(this);
		}
		return true;
	}

	/**
	 * @return the visibility code (PRIVATE, PUBLIC, PROTECTED, PACKAGE)
	 */
	public int getVisibility()
	{
		return visibility;
	}

	/**
	 * @param value the visibility code
	 */
	public void setVisibility(int value)
	{
		visibility = value;
	}

	/**
	 * @return true if the attribute is static
	 */
	public boolean isStatic()
	{
		return staticAttr;
	}

	/**
	 * @param value true if the attribute is static
	 */
	public void setStatic(boolean value)
	{
		staticAttr = value;
	}

	/**
	 * Deletes the attribute: it leaves its class and its type.
	 */
	public void removeYou()
	{
		setParent(null);
		setAttrType(null);
		super.removeYou();
	}
}

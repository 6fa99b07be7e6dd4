package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's qualifier of an association end: a name, a type and its role, the
 * links kept both ways.
 */
public class UMLQualifier extends UMLIncrement
{
	private UMLType type;

	private UMLRole revQualifier;

	/**
	 * @return the qualifier's type
	 */
	public UMLType getType()
	{
		return type;
	}

	/**
	 * Sets the qualifier's type, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setType(UMLType value)
	{
		if (type == value)
		{
			return false;
		}
		UMLType oldValue = type;
		type = value;
		if (oldValue != null)
		{
			oldValue.removeFromRevType(this);
		}
		if (value != null)
		{
			value.addToRevType(this);
		}
		return true;
	}

	/**
	 * Sets the role that has this qualifier, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setRevQualifier(UMLRole value)
	{
		if (revQualifier == value)
		{
			return false;
		}
		UMLRole oldValue = revQualifier;
		revQualifier = value;
		if (oldValue != null)
		{
			oldValue.setQualifier(null);
		}
		if (value != null)
		{
			value.setQualifier(this);
		}
		return true;
	}
}

package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's array type: an array of its element type.
 */
public class UMLArray extends UMLType
{
	private UMLType arrayType;

	/**
	 * @return the element type
	 */
	public UMLType getArrayType()
	{
		return arrayType;
	}

	/**
	 * Sets the element type; a class element type knows this array as its array type.
	 *
	 * @return true if the value changed
	 */
	public boolean setArrayType(UMLType value)
	{
		if (arrayType == value)
		{
			return false;
		}
		UMLType oldValue = arrayType;
		arrayType = value;
		if (oldValue instanceof UMLClass)
		{
			((UMLClass) oldValue).setRevArrayType(null);
		}
		if (value instanceof UMLClass)
		{
			((UMLClass) value).setRevArrayType(this);
		}
		return true;
	}
}

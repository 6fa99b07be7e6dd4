package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's method parameter: its method and its type.
 */
public class UMLParam extends UMLIncrement
{
	private UMLMethod revParam;

	private UMLType paramType;

	/**
	 * @return the method of the parameter
	 */
	public UMLMethod getRevParam()
	{
		return revParam;
	}

	/**
	 * Sets the method of the parameter, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setRevParam(UMLMethod value)
	{
		if (revParam == value)
		{
			return false;
		}
		UMLMethod oldValue = revParam;
		revParam = value;
		if (oldValue != null)
		{
			oldValue.removeFromParam(this);
		}
		if (value != null)
		{
			value.addToParam(this);
		}
		return true;
	}

	/**
	 * @return the parameter's type
	 */
	public UMLType getParamType()
	{
		return paramType;
	}

	/**
	 * Sets the parameter's type, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setParamType(UMLType value)
	{
		if (paramType == value)
		{
			return false;
		}
		UMLType oldValue = paramType;
		paramType = value;
		if (oldValue != null)
		{
			oldValue.removeFromRevParamType(this);
		}
		if (value != null)
		{
			value.addToRevParamType(this);
		}
		return true;
	}

	/**
	 * Deletes the parameter: it leaves its method and its type.
	 */
	public void removeYou()
	{
		setRevParam(null);
		setParamType(null);
		super.removeYou();
	}
}

package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's association: a name and its two roles, each role knowing the
 * association in turn.
 */
public class UMLAssoc extends UMLDiagramItem
{
	private UMLRole leftRole;

	private UMLRole rightRole;

	/**
	 * @return the left role
	 */
	public UMLRole getLeftRole()
	{
		return leftRole;
	}

	/**
	 * Sets the left role, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setLeftRole(UMLRole value)
	{
		if (leftRole == value)
		{
			return false;
		}
		UMLRole oldValue = leftRole;
		leftRole = value;
		if (oldValue != null)
		{
			oldValue.setRevLeftRole(null);
		}
		if (value != null)
		{
			value.setRevLeftRole(this);
		}
		return true;
	}

	/**
	 * @return the right role
	 */
	public UMLRole getRightRole()
	{
		return rightRole;
	}

	/**
	 * Sets the right role, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setRightRole(UMLRole value)
	{
		if (rightRole == value)
		{
			return false;
		}
		UMLRole oldValue = rightRole;
		rightRole = value;
		if (oldValue != null)
		{
			oldValue.setRevRightRole(null);
		}
		if (value != null)
		{
			value.setRevRightRole(this);
		}
		return true;
	}
}

package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's root of a method body's syntax tree, linked to its method.
 */
public class ASTRootNode extends ASTNode
{
	private UMLMethod method;

	/**
	 * @return the method whose body this is
	 */
	public UMLMethod getMethod()
	{
		return method;
	}

	/**
	 * Sets the method whose body this is, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setMethod(UMLMethod value)
	{
		if (method == value)
		{
			return false;
		}
		UMLMethod oldValue = method;
		method = value;
		if (oldValue != null)
		{
			oldValue.setASTRootNode(null);
		}
		if (value != null)
		{
			value.setASTRootNode(this);
		}
		return true;
	}
}

package de.dalremex.javaast.methodast;

/**
 * A type cast: the type in parentheses and the cast expression.
 */
public class TypeCastNode extends PrimaryExpressionNode
{
	/**
	 * Constructor.
	 */
	public TypeCastNode()
	{
	}

	/**
	 * The type cast to.
	 */
	private TypeNode type;

	/**
	 * @return the type cast to
	 */
	public TypeNode getType()
	{
		return type;
	}

	/**
	 * Sets the type cast to, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setType(TypeNode value)
	{
		boolean changed = false;
		if (type != value)
		{
			if (type != null)
			{
				TypeNode oldValue = type;
				type = null;
				oldValue.setTypeCast(null);
			}
			type = value;
			if (value != null)
			{
				value.setTypeCast(this);
			}
			changed = true;
		}
		return changed;
	}
}

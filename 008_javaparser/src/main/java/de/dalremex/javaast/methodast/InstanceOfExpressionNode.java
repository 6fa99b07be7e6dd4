package de.dalremex.javaast.methodast;

/**
 * An instanceof test of an expression against a type.
 */
public class InstanceOfExpressionNode extends ExpressionNode
{
	/**
	 * Constructor.
	 */
	public InstanceOfExpressionNode()
	{
	}

	/**
	 * The tested expression.
	 */
	private ExpressionNode expression;

	/**
	 * @return the tested expression
	 */
	public ExpressionNode getExpression()
	{
		return expression;
	}

	/**
	 * Sets the tested expression, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setExpression(ExpressionNode value)
	{
		boolean changed = false;
		if (expression != value)
		{
			if (expression != null)
			{
				ExpressionNode oldValue = expression;
				expression = null;
				oldValue.setInstanceOfExpression(null);
			}
			expression = value;
			if (value != null)
			{
				value.setInstanceOfExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The instanceof keyword text.
	 */
	private String operator;

	/**
	 * @param value the instanceof keyword text
	 */
	public void setOperator(String value)
	{
		operator = value;
	}

	/**
	 * The type tested against.
	 */
	private TypeNode type;

	/**
	 * @return the type tested against
	 */
	public TypeNode getType()
	{
		return type;
	}

	/**
	 * Sets the type tested against, kept both ways.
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
				oldValue.setInstanceOfExpression(null);
			}
			type = value;
			if (value != null)
			{
				value.setInstanceOfExpression(this);
			}
			changed = true;
		}
		return changed;
	}
}

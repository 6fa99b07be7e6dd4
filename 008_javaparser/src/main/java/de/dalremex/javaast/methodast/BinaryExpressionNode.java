package de.dalremex.javaast.methodast;

/**
 * An operator with a left and a right operand. A prefix operator has only a right operand, a
 * postfix operator only a left one.
 */
public class BinaryExpressionNode extends ExpressionNode
{
	/**
	 * Constructor.
	 */
	public BinaryExpressionNode()
	{
	}

	/**
	 * The left operand.
	 */
	private ExpressionNode leftExpression;

	/**
	 * @return the left operand
	 */
	public ExpressionNode getLeftExpression()
	{
		return leftExpression;
	}

	/**
	 * Sets the left operand, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setLeftExpression(ExpressionNode value)
	{
		boolean changed = false;
		if (leftExpression != value)
		{
			if (leftExpression != null)
			{
				ExpressionNode oldValue = leftExpression;
				leftExpression = null;
				oldValue.setRevLeftExpression(null);
			}
			leftExpression = value;
			if (value != null)
			{
				value.setRevLeftExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The operator text.
	 */
	private String operator;

	/**
	 * @param value the operator text
	 */
	public void setOperator(String value)
	{
		operator = value;
	}

	/**
	 * The right operand.
	 */
	private ExpressionNode rightExpression;

	/**
	 * @return the right operand
	 */
	public ExpressionNode getRightExpression()
	{
		return rightExpression;
	}

	/**
	 * Sets the right operand, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setRightExpression(ExpressionNode value)
	{
		boolean changed = false;
		if (rightExpression != value)
		{
			if (rightExpression != null)
			{
				ExpressionNode oldValue = rightExpression;
				rightExpression = null;
				oldValue.setRevRightExpression(null);
			}
			rightExpression = value;
			if (value != null)
			{
				value.setRevRightExpression(this);
			}
			changed = true;
		}
		return changed;
	}
}

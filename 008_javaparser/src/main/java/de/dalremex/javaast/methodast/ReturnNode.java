package de.dalremex.javaast.methodast;

/**
 * A return statement.
 */
public class ReturnNode extends StatementNode
{
	/**
	 * Constructor.
	 */
	public ReturnNode()
	{
	}

	/**
	 * The keyword text.
	 */
	private String returnText;

	/**
	 * @param value the keyword text
	 */
	public void setReturnText(String value)
	{
		returnText = value;
	}

	/**
	 * The returned expression, null if none.
	 */
	private ExpressionNode returnExpression;

	/**
	 * @return the returned expression, null if none
	 */
	public ExpressionNode getReturnExpression()
	{
		return returnExpression;
	}

	/**
	 * Sets the returned expression, null if none, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setReturnExpression(ExpressionNode value)
	{
		boolean changed = false;
		if (returnExpression != value)
		{
			if (returnExpression != null)
			{
				ExpressionNode oldValue = returnExpression;
				returnExpression = null;
				oldValue.setReturnNode(null);
			}
			returnExpression = value;
			if (value != null)
			{
				value.setReturnNode(this);
			}
			changed = true;
		}
		return changed;
	}
}

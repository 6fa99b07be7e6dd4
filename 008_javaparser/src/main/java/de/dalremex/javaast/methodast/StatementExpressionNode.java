package de.dalremex.javaast.methodast;

/**
 * An expression used as a statement, or a statement kept only as text (e.g. break, throw, a
 * local class).
 */
public class StatementExpressionNode extends StatementNode
{
	/**
	 * Constructor.
	 */
	public StatementExpressionNode()
	{
	}

	/**
	 * The source text of a statement kept as text.
	 */
	private String text;

	/**
	 * @param value the source text of a statement kept as text
	 */
	public void setText(String value)
	{
		text = value;
	}

	/**
	 * The expression of the statement.
	 */
	private PrimaryExpressionNode expression;

	/**
	 * @return the expression of the statement
	 */
	public PrimaryExpressionNode getExpression()
	{
		return expression;
	}

	/**
	 * Sets the expression of the statement, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setExpression(PrimaryExpressionNode value)
	{
		boolean changed = false;
		if (expression != value)
		{
			if (expression != null)
			{
				PrimaryExpressionNode oldValue = expression;
				expression = null;
				oldValue.setStatement(null);
			}
			expression = value;
			if (value != null)
			{
				value.setStatement(this);
			}
			changed = true;
		}
		return changed;
	}
}

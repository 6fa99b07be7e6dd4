package de.dalremex.javaast.methodast;

/**
 * A loop: its condition and its body.
 */
public abstract class LoopNode extends StatementNode
{
	/**
	 * Constructor.
	 */
	public LoopNode()
	{
	}

	/**
	 * The opening parenthesis text.
	 */
	private String leftParenthesis;

	/**
	 * @param value the opening parenthesis text
	 */
	public void setLeftParenthesis(String value)
	{
		leftParenthesis = value;
	}

	/**
	 * The loop condition.
	 */
	private ExpressionNode loopExpression;

	/**
	 * @return the loop condition
	 */
	public ExpressionNode getLoopExpression()
	{
		return loopExpression;
	}

	/**
	 * @param value the loop condition
	 */
	public void setLoopExpression(ExpressionNode value)
	{
		loopExpression = value;
	}

	/**
	 * The closing parenthesis text.
	 */
	private String rightParenthesis;

	/**
	 * @param value the closing parenthesis text
	 */
	public void setRightParenthesis(String value)
	{
		rightParenthesis = value;
	}

	/**
	 * The body of the loop.
	 */
	private StatementNode loopBlock;

	/**
	 * @return the body of the loop
	 */
	public StatementNode getLoopBlock()
	{
		return loopBlock;
	}

	/**
	 * Sets the body of the loop, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setLoopBlock(StatementNode value)
	{
		boolean changed = false;
		if (loopBlock != value)
		{
			if (loopBlock != null)
			{
				StatementNode oldValue = loopBlock;
				loopBlock = null;
				oldValue.setLoop(null);
			}
			loopBlock = value;
			if (value != null)
			{
				value.setLoop(this);
			}
			changed = true;
		}
		return changed;
	}
}

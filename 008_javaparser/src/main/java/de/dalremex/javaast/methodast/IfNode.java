package de.dalremex.javaast.methodast;

/**
 * An if statement with its condition, then branch and optional else branch.
 */
public class IfNode extends StatementNode
{
	/**
	 * Constructor.
	 */
	public IfNode()
	{
	}

	/**
	 * The keyword text.
	 */
	private String ifText;

	/**
	 * @param value the keyword text
	 */
	public void setIfText(String value)
	{
		ifText = value;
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
	 * The condition.
	 */
	private ExpressionNode expression;

	/**
	 * @return the condition
	 */
	public ExpressionNode getExpression()
	{
		return expression;
	}

	/**
	 * Sets the condition, kept both ways.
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
				oldValue.setIfStatement(null);
			}
			expression = value;
			if (value != null)
			{
				value.setIfStatement(this);
			}
			changed = true;
		}
		return changed;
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
	 * The then branch.
	 */
	private StatementNode ifBlock;

	/**
	 * @return the then branch
	 */
	public StatementNode getIfBlock()
	{
		return ifBlock;
	}

	/**
	 * Sets the then branch, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setIfBlock(StatementNode value)
	{
		boolean changed = false;
		if (ifBlock != value)
		{
			if (ifBlock != null)
			{
				StatementNode oldValue = ifBlock;
				ifBlock = null;
				oldValue.setIfStatement(null);
			}
			ifBlock = value;
			if (value != null)
			{
				value.setIfStatement(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The else keyword text.
	 */
	private String elseText;

	/**
	 * @param value the else keyword text
	 */
	public void setElseText(String value)
	{
		elseText = value;
	}

	/**
	 * The else branch.
	 */
	private StatementNode elseBlock;

	/**
	 * @return the else branch
	 */
	public StatementNode getElseBlock()
	{
		return elseBlock;
	}

	/**
	 * Sets the else branch, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setElseBlock(StatementNode value)
	{
		boolean changed = false;
		if (elseBlock != value)
		{
			if (elseBlock != null)
			{
				StatementNode oldValue = elseBlock;
				elseBlock = null;
				oldValue.setElseStatement(null);
			}
			elseBlock = value;
			if (value != null)
			{
				value.setElseStatement(this);
			}
			changed = true;
		}
		return changed;
	}
}

package de.dalremex.javaast.methodast;

/**
 * One element of a primary expression chain such as a.b[i].c: an identifier, or an expression in
 * parentheses or brackets, followed by the next element.
 */
public class PrimaryExpressionNode extends ExpressionNode
{
	/**
	 * Constructor.
	 */
	public PrimaryExpressionNode()
	{
	}

	/**
	 * The statement whose expression this is.
	 */
	private StatementExpressionNode statement;

	/**
	 * @return the statement whose expression this is
	 */
	public StatementExpressionNode getStatement()
	{
		return statement;
	}

	/**
	 * Sets the statement whose expression this is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setStatement(StatementExpressionNode value)
	{
		boolean changed = false;
		if (statement != value)
		{
			if (statement != null)
			{
				StatementExpressionNode oldValue = statement;
				statement = null;
				oldValue.setExpression(null);
			}
			statement = value;
			if (value != null)
			{
				value.setExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The identifier of this element.
	 */
	private IdentifierNode identifier;

	/**
	 * @return the identifier of this element
	 */
	public IdentifierNode getIdentifier()
	{
		return identifier;
	}

	/**
	 * Sets the identifier of this element, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setIdentifier(IdentifierNode value)
	{
		boolean changed = false;
		if (identifier != value)
		{
			if (identifier != null)
			{
				IdentifierNode oldValue = identifier;
				identifier = null;
				oldValue.setPrimaryExpression(null);
			}
			identifier = value;
			if (value != null)
			{
				value.setPrimaryExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The opening parenthesis or bracket text.
	 */
	private String leftParenthesis;

	/**
	 * @param value the opening parenthesis or bracket text
	 */
	public void setLeftParenthesis(String value)
	{
		leftParenthesis = value;
	}

	/**
	 * The expression in parentheses or brackets.
	 */
	private ExpressionNode expression;

	/**
	 * @return the expression in parentheses or brackets
	 */
	public ExpressionNode getExpression()
	{
		return expression;
	}

	/**
	 * Sets the expression in parentheses or brackets, kept both ways.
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
				oldValue.setPrimaryExpression(null);
			}
			expression = value;
			if (value != null)
			{
				value.setPrimaryExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The closing parenthesis or bracket text.
	 */
	private String rightParenthesis;

	/**
	 * @param value the closing parenthesis or bracket text
	 */
	public void setRightParenthesis(String value)
	{
		rightParenthesis = value;
	}

	/**
	 * The next element of the chain.
	 */
	private PrimaryExpressionNode nextPrimaryExpression;

	/**
	 * @return the next element of the chain
	 */
	public PrimaryExpressionNode getNextPrimaryExpression()
	{
		return nextPrimaryExpression;
	}

	/**
	 * Sets the next element of the chain, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setNextPrimaryExpression(PrimaryExpressionNode value)
	{
		boolean changed = false;
		if (nextPrimaryExpression != value)
		{
			if (nextPrimaryExpression != null)
			{
				PrimaryExpressionNode oldValue = nextPrimaryExpression;
				nextPrimaryExpression = null;
				oldValue.setPrevPrimaryExpression(null);
			}
			nextPrimaryExpression = value;
			if (value != null)
			{
				value.setPrevPrimaryExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The previous element of the chain.
	 */
	private PrimaryExpressionNode prevPrimaryExpression;

	/**
	 * @return the previous element of the chain
	 */
	public PrimaryExpressionNode getPrevPrimaryExpression()
	{
		return prevPrimaryExpression;
	}

	/**
	 * Sets the previous element of the chain, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setPrevPrimaryExpression(PrimaryExpressionNode value)
	{
		boolean changed = false;
		if (prevPrimaryExpression != value)
		{
			if (prevPrimaryExpression != null)
			{
				PrimaryExpressionNode oldValue = prevPrimaryExpression;
				prevPrimaryExpression = null;
				oldValue.setNextPrimaryExpression(null);
			}
			prevPrimaryExpression = value;
			if (value != null)
			{
				value.setNextPrimaryExpression(this);
			}
			changed = true;
		}
		return changed;
	}
}

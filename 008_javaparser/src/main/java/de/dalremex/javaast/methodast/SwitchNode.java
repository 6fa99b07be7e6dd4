package de.dalremex.javaast.methodast;

import de.dalremex.tools.fca.FEmptyIterator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A switch statement with its cases.
 */
public class SwitchNode extends StatementNode
{
	/**
	 * Constructor.
	 */
	public SwitchNode()
	{
	}

	/**
	 * The keyword text.
	 */
	private String switchText;

	/**
	 * @param value the keyword text
	 */
	public void setSwitchText(String value)
	{
		switchText = value;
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
	 * The expression switched on.
	 */
	private ExpressionNode switchExpression;

	/**
	 * @return the expression switched on
	 */
	public ExpressionNode getSwitchExpression()
	{
		return switchExpression;
	}

	/**
	 * @param value the expression switched on
	 */
	public void setSwitchExpression(ExpressionNode value)
	{
		switchExpression = value;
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
	 * The opening brace text.
	 */
	private String leftBrace;

	/**
	 * @param value the opening brace text
	 */
	public void setLeftBrace(String value)
	{
		leftBrace = value;
	}

	/**
	 * The cases, in their order.
	 */
	private ArrayList caseStatements;

	/**
	 * @return an iterator over the cases, in their order
	 */
	public Iterator iteratorOfCaseStatements()
	{
		return caseStatements == null ? FEmptyIterator.get() : new ArrayList(caseStatements).iterator();
	}

	/**
	 * Appends one of the cases.
	 *
	 * @param value the value to be added
	 * @return true if it was not yet there
	 */
	public boolean addToCaseStatements(CaseNode value)
	{
		boolean changed = false;
		if (value != null && (caseStatements == null || !caseStatements.contains(value)))
		{
			if (caseStatements == null)
			{
				caseStatements = new ArrayList();
			}
			caseStatements.add(value);
			changed = true;
		}
		return changed;
	}

	/**
	 * The closing brace text.
	 */
	private String rightBrace;

	/**
	 * @param value the closing brace text
	 */
	public void setRightBrace(String value)
	{
		rightBrace = value;
	}
}

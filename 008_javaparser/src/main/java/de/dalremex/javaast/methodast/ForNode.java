package de.dalremex.javaast.methodast;

import de.dalremex.tools.fca.FEmptyIterator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A for loop with its init statements and update expressions.
 */
public class ForNode extends LoopNode
{
	/**
	 * Constructor.
	 */
	public ForNode()
	{
	}

	/**
	 * The keyword text.
	 */
	private String forText;

	/**
	 * @param value the keyword text
	 */
	public void setForText(String value)
	{
		forText = value;
	}

	/**
	 * The init statements, in their order.
	 */
	private ArrayList initStatements;

	/**
	 * @return an iterator over the init statements, in their order
	 */
	public Iterator iteratorOfInitStatements()
	{
		return initStatements == null ? FEmptyIterator.get() : new ArrayList(initStatements).iterator();
	}

	/**
	 * Appends one of the init statements, kept both ways.
	 *
	 * @param value the value to be added
	 * @return true if it was not yet there
	 */
	public boolean addToInitStatements(StatementNode value)
	{
		boolean changed = false;
		if (value != null && (initStatements == null || !initStatements.contains(value)))
		{
			if (initStatements == null)
			{
				initStatements = new ArrayList();
			}
			initStatements.add(value);
			value.setForInitStatement(this);
			changed = true;
		}
		return changed;
	}

	/**
	 * Removes one of the init statements, kept both ways.
	 *
	 * @param value the value to be removed
	 * @return true if it was there
	 */
	public boolean removeFromInitStatements(StatementNode value)
	{
		boolean changed = false;
		if (initStatements != null && initStatements.remove(value))
		{
			value.setForInitStatement(null);
			changed = true;
		}
		return changed;
	}

	/**
	 * The semicolon text after the init part.
	 */
	private String firstSemicolon;

	/**
	 * @param value the semicolon text after the init part
	 */
	public void setFirstSemicolon(String value)
	{
		firstSemicolon = value;
	}

	/**
	 * The semicolon text after the condition.
	 */
	private String secondSemicolon;

	/**
	 * @param value the semicolon text after the condition
	 */
	public void setSecondSemicolon(String value)
	{
		secondSemicolon = value;
	}

	/**
	 * The update expressions, in their order.
	 */
	private ArrayList updateExpressions;

	/**
	 * @return an iterator over the update expressions, in their order
	 */
	public Iterator iteratorOfUpdateExpressions()
	{
		return updateExpressions == null ? FEmptyIterator.get() : new ArrayList(updateExpressions).iterator();
	}

	/**
	 * Appends one of the update expressions.
	 *
	 * @param value the value to be added
	 * @return true if it was not yet there
	 */
	public boolean addToUpdateExpressions(StatementExpressionNode value)
	{
		boolean changed = false;
		if (value != null && (updateExpressions == null || !updateExpressions.contains(value)))
		{
			if (updateExpressions == null)
			{
				updateExpressions = new ArrayList();
			}
			updateExpressions.add(value);
			changed = true;
		}
		return changed;
	}
}

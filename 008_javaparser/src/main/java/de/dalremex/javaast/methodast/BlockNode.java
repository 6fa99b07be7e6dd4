package de.dalremex.javaast.methodast;

import de.dalremex.tools.fca.FEmptyIterator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A block of statements: the body of a method (under its root), a block in braces, the
 * statements after a switch label, or a synchronized statement (whose header is kept as text).
 */
public class BlockNode extends StatementNode
{
	/**
	 * Constructor.
	 */
	public BlockNode()
	{
	}

	/**
	 * The root whose body this block is.
	 */
	private RootBlockNode rootBlock;

	/**
	 * @return the root whose body this block is
	 */
	public RootBlockNode getRootBlock()
	{
		return rootBlock;
	}

	/**
	 * Sets the root whose body this block is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setRootBlock(RootBlockNode value)
	{
		boolean changed = false;
		if (rootBlock != value)
		{
			if (rootBlock != null)
			{
				RootBlockNode oldValue = rootBlock;
				rootBlock = null;
				oldValue.setBlock(null);
			}
			rootBlock = value;
			if (value != null)
			{
				value.setBlock(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The statements of the block, in their order.
	 */
	private ArrayList statements;

	/**
	 * @return an iterator over the statements of the block, in their order
	 */
	public Iterator iteratorOfStatements()
	{
		return statements == null ? FEmptyIterator.get() : new ArrayList(statements).iterator();
	}

	/**
	 * Appends one of the statements of the block, kept both ways.
	 *
	 * @param value the value to be added
	 * @return true if it was not yet there
	 */
	public boolean addToStatements(StatementNode value)
	{
		boolean changed = false;
		if (value != null && (statements == null || !statements.contains(value)))
		{
			if (statements == null)
			{
				statements = new ArrayList();
			}
			statements.add(value);
			value.setBlock(this);
			changed = true;
		}
		return changed;
	}

	/**
	 * Removes one of the statements of the block, kept both ways.
	 *
	 * @param value the value to be removed
	 * @return true if it was there
	 */
	public boolean removeFromStatements(StatementNode value)
	{
		boolean changed = false;
		if (statements != null && statements.remove(value))
		{
			value.setBlock(null);
			changed = true;
		}
		return changed;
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

	/**
	 * The header text of a synchronized statement, e.g. synchronized (lock).
	 */
	private String synchronizedText;

	/**
	 * @param value the header text of a synchronized statement, e.g. synchronized (lock)
	 */
	public void setSynchronizedText(String value)
	{
		synchronizedText = value;
	}
}

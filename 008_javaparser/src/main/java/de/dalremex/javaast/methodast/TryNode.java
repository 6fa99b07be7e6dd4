package de.dalremex.javaast.methodast;

import de.dalremex.tools.fca.FEmptyIterator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A try statement with its catch clauses and optional finally block.
 */
public class TryNode extends StatementNode
{
	/**
	 * Constructor.
	 */
	public TryNode()
	{
	}

	/**
	 * The try keyword text.
	 */
	private String tryText;

	/**
	 * @param value the try keyword text
	 */
	public void setTryText(String value)
	{
		tryText = value;
	}

	/**
	 * The guarded block.
	 */
	private BlockNode tryBlock;

	/**
	 * @return the guarded block
	 */
	public BlockNode getTryBlock()
	{
		return tryBlock;
	}

	/**
	 * @param value the guarded block
	 */
	public void setTryBlock(BlockNode value)
	{
		tryBlock = value;
	}

	/**
	 * The catch clauses, in their order.
	 */
	private ArrayList catchBlocks;

	/**
	 * @return an iterator over the catch clauses, in their order
	 */
	public Iterator iteratorOfCatchBlocks()
	{
		return catchBlocks == null ? FEmptyIterator.get() : new ArrayList(catchBlocks).iterator();
	}

	/**
	 * Appends one of the catch clauses.
	 *
	 * @param value the value to be added
	 * @return true if it was not yet there
	 */
	public boolean addToCatchBlocks(CatchBlockNode value)
	{
		boolean changed = false;
		if (value != null && (catchBlocks == null || !catchBlocks.contains(value)))
		{
			if (catchBlocks == null)
			{
				catchBlocks = new ArrayList();
			}
			catchBlocks.add(value);
			changed = true;
		}
		return changed;
	}

	/**
	 * The finally keyword text.
	 */
	private String finallyText;

	/**
	 * @param value the finally keyword text
	 */
	public void setFinallyText(String value)
	{
		finallyText = value;
	}

	/**
	 * The finally block, null if none.
	 */
	private BlockNode finallyBlock;

	/**
	 * @return the finally block, null if none
	 */
	public BlockNode getFinallyBlock()
	{
		return finallyBlock;
	}

	/**
	 * @param value the finally block, null if none
	 */
	public void setFinallyBlock(BlockNode value)
	{
		finallyBlock = value;
	}
}

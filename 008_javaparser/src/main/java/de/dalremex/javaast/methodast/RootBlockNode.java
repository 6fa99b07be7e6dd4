package de.dalremex.javaast.methodast;

import de.uni_paderborn.fujaba.uml.ASTRootNode;

/**
 * The root of a method or constructor body's syntax tree; it holds the block of the body's
 * statements.
 */
public class RootBlockNode extends ASTRootNode
{
	/**
	 * Constructor.
	 */
	public RootBlockNode()
	{
	}

	/**
	 * The block of the body's statements.
	 */
	private BlockNode block;

	/**
	 * @return the block of the body's statements
	 */
	public BlockNode getBlock()
	{
		return block;
	}

	/**
	 * Sets the block of the body's statements, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setBlock(BlockNode value)
	{
		boolean changed = false;
		if (block != value)
		{
			if (block != null)
			{
				BlockNode oldValue = block;
				block = null;
				oldValue.setRootBlock(null);
			}
			block = value;
			if (value != null)
			{
				value.setRootBlock(this);
			}
			changed = true;
		}
		return changed;
	}
}

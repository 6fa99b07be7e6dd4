package de.dalremex.javaast.methodast;

import de.uni_paderborn.fujaba.uml.ASTNode;

/**
 * A statement of a method body. It knows the node that holds it: its block, the if statement
 * whose then or else branch it is, the loop whose body it is, or the for statement whose init
 * part it is.
 */
public abstract class StatementNode extends ASTNode
{
	/**
	 * Constructor.
	 */
	public StatementNode()
	{
	}

	/**
	 * The semicolon text closing the statement.
	 */
	private String semicolon;

	/**
	 * @param value the semicolon text closing the statement
	 */
	public void setSemicolon(String value)
	{
		semicolon = value;
	}

	/**
	 * The block that holds this statement.
	 */
	private BlockNode block;

	/**
	 * @return the block that holds this statement
	 */
	public BlockNode getBlock()
	{
		return block;
	}

	/**
	 * Sets the block that holds this statement, kept both ways.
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
				oldValue.removeFromStatements(this);
			}
			block = value;
			if (value != null)
			{
				value.addToStatements(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The if statement whose then branch this statement is.
	 */
	private IfNode ifStatement;

	/**
	 * @return the if statement whose then branch this statement is
	 */
	public IfNode getIfStatement()
	{
		return ifStatement;
	}

	/**
	 * Sets the if statement whose then branch this statement is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setIfStatement(IfNode value)
	{
		boolean changed = false;
		if (ifStatement != value)
		{
			if (ifStatement != null)
			{
				IfNode oldValue = ifStatement;
				ifStatement = null;
				oldValue.setIfBlock(null);
			}
			ifStatement = value;
			if (value != null)
			{
				value.setIfBlock(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The if statement whose else branch this statement is.
	 */
	private IfNode elseStatement;

	/**
	 * @return the if statement whose else branch this statement is
	 */
	public IfNode getElseStatement()
	{
		return elseStatement;
	}

	/**
	 * Sets the if statement whose else branch this statement is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setElseStatement(IfNode value)
	{
		boolean changed = false;
		if (elseStatement != value)
		{
			if (elseStatement != null)
			{
				IfNode oldValue = elseStatement;
				elseStatement = null;
				oldValue.setElseBlock(null);
			}
			elseStatement = value;
			if (value != null)
			{
				value.setElseBlock(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The loop whose body this statement is.
	 */
	private LoopNode loop;

	/**
	 * @return the loop whose body this statement is
	 */
	public LoopNode getLoop()
	{
		return loop;
	}

	/**
	 * Sets the loop whose body this statement is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setLoop(LoopNode value)
	{
		boolean changed = false;
		if (loop != value)
		{
			if (loop != null)
			{
				LoopNode oldValue = loop;
				loop = null;
				oldValue.setLoopBlock(null);
			}
			loop = value;
			if (value != null)
			{
				value.setLoopBlock(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The for statement whose init part holds this statement.
	 */
	private ForNode forInitStatement;

	/**
	 * @return the for statement whose init part holds this statement
	 */
	public ForNode getForInitStatement()
	{
		return forInitStatement;
	}

	/**
	 * Sets the for statement whose init part holds this statement, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setForInitStatement(ForNode value)
	{
		boolean changed = false;
		if (forInitStatement != value)
		{
			if (forInitStatement != null)
			{
				ForNode oldValue = forInitStatement;
				forInitStatement = null;
				oldValue.removeFromInitStatements(this);
			}
			forInitStatement = value;
			if (value != null)
			{
				value.addToInitStatements(this);
			}
			changed = true;
		}
		return changed;
	}
}

package de.dalremex.javaast.methodast;

import de.uni_paderborn.fujaba.uml.ASTNode;

/**
 * A case or default label of a switch statement with the statements that follow it.
 */
public class CaseNode extends ASTNode
{
	/**
	 * Constructor.
	 */
	public CaseNode()
	{
	}

	/**
	 * The keyword text.
	 */
	private String caseText;

	/**
	 * @param value the keyword text
	 */
	public void setCaseText(String value)
	{
		caseText = value;
	}

	/**
	 * The case value, null for default.
	 */
	private ExpressionNode caseExpression;

	/**
	 * @return the case value, null for default
	 */
	public ExpressionNode getCaseExpression()
	{
		return caseExpression;
	}

	/**
	 * @param value the case value, null for default
	 */
	public void setCaseExpression(ExpressionNode value)
	{
		caseExpression = value;
	}

	/**
	 * The colon text.
	 */
	private String colon;

	/**
	 * @param value the colon text
	 */
	public void setColon(String value)
	{
		colon = value;
	}

	/**
	 * The statements after the label, null if none.
	 */
	private BlockNode caseBlock;

	/**
	 * @return the statements after the label, null if none
	 */
	public BlockNode getCaseBlock()
	{
		return caseBlock;
	}

	/**
	 * @param value the statements after the label, null if none
	 */
	public void setCaseBlock(BlockNode value)
	{
		caseBlock = value;
	}
}

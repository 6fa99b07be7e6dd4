package de.dalremex.javaast.methodast;

import de.uni_paderborn.fujaba.uml.ASTNode;

/**
 * An expression. An expression kept only as text (e.g. an array initializer) is a plain
 * expression node. It knows the node that holds it.
 */
public class ExpressionNode extends ASTNode
{
	/**
	 * Constructor.
	 */
	public ExpressionNode()
	{
	}

	/**
	 * The source text of the expression, or the text before it (e.g. a comma).
	 */
	private String text;

	/**
	 * @param value the source text of the expression, or the text before it (e.g. a comma)
	 */
	public void setText(String value)
	{
		text = value;
	}

	/**
	 * The primary expression that holds this expression (in parentheses, brackets or a cast).
	 */
	private PrimaryExpressionNode primaryExpression;

	/**
	 * @return the primary expression that holds this expression (in parentheses, brackets or a cast)
	 */
	public PrimaryExpressionNode getPrimaryExpression()
	{
		return primaryExpression;
	}

	/**
	 * Sets the primary expression that holds this expression (in parentheses, brackets or a cast), kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setPrimaryExpression(PrimaryExpressionNode value)
	{
		boolean changed = false;
		if (primaryExpression != value)
		{
			if (primaryExpression != null)
			{
				PrimaryExpressionNode oldValue = primaryExpression;
				primaryExpression = null;
				oldValue.setExpression(null);
			}
			primaryExpression = value;
			if (value != null)
			{
				value.setExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The return statement whose expression this is.
	 */
	private ReturnNode returnNode;

	/**
	 * @return the return statement whose expression this is
	 */
	public ReturnNode getReturnNode()
	{
		return returnNode;
	}

	/**
	 * Sets the return statement whose expression this is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setReturnNode(ReturnNode value)
	{
		boolean changed = false;
		if (returnNode != value)
		{
			if (returnNode != null)
			{
				ReturnNode oldValue = returnNode;
				returnNode = null;
				oldValue.setReturnExpression(null);
			}
			returnNode = value;
			if (value != null)
			{
				value.setReturnExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The if statement whose condition this is.
	 */
	private IfNode ifStatement;

	/**
	 * @return the if statement whose condition this is
	 */
	public IfNode getIfStatement()
	{
		return ifStatement;
	}

	/**
	 * Sets the if statement whose condition this is, kept both ways.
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
				oldValue.setExpression(null);
			}
			ifStatement = value;
			if (value != null)
			{
				value.setExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The instanceof test whose operand this is.
	 */
	private InstanceOfExpressionNode instanceOfExpression;

	/**
	 * @return the instanceof test whose operand this is
	 */
	public InstanceOfExpressionNode getInstanceOfExpression()
	{
		return instanceOfExpression;
	}

	/**
	 * Sets the instanceof test whose operand this is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setInstanceOfExpression(InstanceOfExpressionNode value)
	{
		boolean changed = false;
		if (instanceOfExpression != value)
		{
			if (instanceOfExpression != null)
			{
				InstanceOfExpressionNode oldValue = instanceOfExpression;
				instanceOfExpression = null;
				oldValue.setExpression(null);
			}
			instanceOfExpression = value;
			if (value != null)
			{
				value.setExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The declarator whose initial value this is.
	 */
	private VariableIdentifierDeclarationNode variableDeclaration;

	/**
	 * @return the declarator whose initial value this is
	 */
	public VariableIdentifierDeclarationNode getVariableDeclaration()
	{
		return variableDeclaration;
	}

	/**
	 * Sets the declarator whose initial value this is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setVariableDeclaration(VariableIdentifierDeclarationNode value)
	{
		boolean changed = false;
		if (variableDeclaration != value)
		{
			if (variableDeclaration != null)
			{
				VariableIdentifierDeclarationNode oldValue = variableDeclaration;
				variableDeclaration = null;
				oldValue.setInitialValue(null);
			}
			variableDeclaration = value;
			if (value != null)
			{
				value.setInitialValue(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The binary expression whose left operand this is.
	 */
	private BinaryExpressionNode revLeftExpression;

	/**
	 * @return the binary expression whose left operand this is
	 */
	public BinaryExpressionNode getRevLeftExpression()
	{
		return revLeftExpression;
	}

	/**
	 * Sets the binary expression whose left operand this is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setRevLeftExpression(BinaryExpressionNode value)
	{
		boolean changed = false;
		if (revLeftExpression != value)
		{
			if (revLeftExpression != null)
			{
				BinaryExpressionNode oldValue = revLeftExpression;
				revLeftExpression = null;
				oldValue.setLeftExpression(null);
			}
			revLeftExpression = value;
			if (value != null)
			{
				value.setLeftExpression(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The binary expression whose right operand this is.
	 */
	private BinaryExpressionNode revRightExpression;

	/**
	 * @return the binary expression whose right operand this is
	 */
	public BinaryExpressionNode getRevRightExpression()
	{
		return revRightExpression;
	}

	/**
	 * Sets the binary expression whose right operand this is, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setRevRightExpression(BinaryExpressionNode value)
	{
		boolean changed = false;
		if (revRightExpression != value)
		{
			if (revRightExpression != null)
			{
				BinaryExpressionNode oldValue = revRightExpression;
				revRightExpression = null;
				oldValue.setRightExpression(null);
			}
			revRightExpression = value;
			if (value != null)
			{
				value.setRightExpression(this);
			}
			changed = true;
		}
		return changed;
	}
}

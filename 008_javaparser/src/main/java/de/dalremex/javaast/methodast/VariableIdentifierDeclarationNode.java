package de.dalremex.javaast.methodast;

import de.uni_paderborn.fujaba.uml.ASTNode;

/**
 * One declarator of a variable declaration: the declared identifier and its optional initial
 * value.
 */
public class VariableIdentifierDeclarationNode extends ASTNode
{
	/**
	 * Constructor.
	 */
	public VariableIdentifierDeclarationNode()
	{
	}

	/**
	 * The declaration that holds this declarator.
	 */
	private VariableDeclarationNode declaration;

	/**
	 * @return the declaration that holds this declarator
	 */
	public VariableDeclarationNode getDeclaration()
	{
		return declaration;
	}

	/**
	 * Sets the declaration that holds this declarator, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setDeclaration(VariableDeclarationNode value)
	{
		boolean changed = false;
		if (declaration != value)
		{
			if (declaration != null)
			{
				VariableDeclarationNode oldValue = declaration;
				declaration = null;
				oldValue.removeFromIdDeclarations(this);
			}
			declaration = value;
			if (value != null)
			{
				value.addToIdDeclarations(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The declared identifier.
	 */
	private IdentifierNode identifier;

	/**
	 * @return the declared identifier
	 */
	public IdentifierNode getIdentifier()
	{
		return identifier;
	}

	/**
	 * Sets the declared identifier, kept both ways.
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
				oldValue.setDeclaration(null);
			}
			identifier = value;
			if (value != null)
			{
				value.setDeclaration(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The assignment operator text before the initial value.
	 */
	private String assignmentOperator;

	/**
	 * @param value the assignment operator text before the initial value
	 */
	public void setAssignmentOperator(String value)
	{
		assignmentOperator = value;
	}

	/**
	 * The initial value, null if none.
	 */
	private ExpressionNode initialValue;

	/**
	 * @return the initial value, null if none
	 */
	public ExpressionNode getInitialValue()
	{
		return initialValue;
	}

	/**
	 * Sets the initial value, null if none, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setInitialValue(ExpressionNode value)
	{
		boolean changed = false;
		if (initialValue != value)
		{
			if (initialValue != null)
			{
				ExpressionNode oldValue = initialValue;
				initialValue = null;
				oldValue.setVariableDeclaration(null);
			}
			initialValue = value;
			if (value != null)
			{
				value.setVariableDeclaration(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The comma text before this declarator.
	 */
	private String comma;

	/**
	 * @param value the comma text before this declarator
	 */
	public void setComma(String value)
	{
		comma = value;
	}
}

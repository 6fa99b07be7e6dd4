package de.dalremex.javaast.methodast;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTNode;

/**
 * An identifier, literal or keyword used as a name; the name is the element's name. It may be
 * bound to the model element it refers to.
 */
public class IdentifierNode extends ASTNode
{
	/**
	 * Constructor.
	 */
	public IdentifierNode()
	{
	}

	/**
	 * The comments before the name.
	 */
	private String specialTokens;

	/**
	 * @param value the comments before the name
	 */
	public void setSpecialTokens(String value)
	{
		specialTokens = value;
	}

	/**
	 * The dot text before the name.
	 */
	private String dot;

	/**
	 * @param value the dot text before the name
	 */
	public void setDot(String value)
	{
		dot = value;
	}

	/**
	 * The array brackets text after a declared name.
	 */
	private String arrayBrackets;

	/**
	 * @param value the array brackets text after a declared name
	 */
	public void setArrayBrackets(String value)
	{
		arrayBrackets = value;
	}

	/**
	 * The model element (attribute or parameter) the identifier refers to, null if unknown.
	 */
	private ASGElement umlDeclaration;

	/**
	 * @return the model element (attribute or parameter) the identifier refers to, null if unknown
	 */
	public ASGElement getUmlDeclaration()
	{
		return umlDeclaration;
	}

	/**
	 * @param value the model element (attribute or parameter) the identifier refers to, null if unknown
	 */
	public void setUmlDeclaration(ASGElement value)
	{
		umlDeclaration = value;
	}

	/**
	 * The declarator that declares this identifier.
	 */
	private VariableIdentifierDeclarationNode declaration;

	/**
	 * @return the declarator that declares this identifier
	 */
	public VariableIdentifierDeclarationNode getDeclaration()
	{
		return declaration;
	}

	/**
	 * Sets the declarator that declares this identifier, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setDeclaration(VariableIdentifierDeclarationNode value)
	{
		boolean changed = false;
		if (declaration != value)
		{
			if (declaration != null)
			{
				VariableIdentifierDeclarationNode oldValue = declaration;
				declaration = null;
				oldValue.setIdentifier(null);
			}
			declaration = value;
			if (value != null)
			{
				value.setIdentifier(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The primary expression whose identifier this is.
	 */
	private PrimaryExpressionNode primaryExpression;

	/**
	 * @return the primary expression whose identifier this is
	 */
	public PrimaryExpressionNode getPrimaryExpression()
	{
		return primaryExpression;
	}

	/**
	 * Sets the primary expression whose identifier this is, kept both ways.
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
				oldValue.setIdentifier(null);
			}
			primaryExpression = value;
			if (value != null)
			{
				value.setIdentifier(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The type whose name holds this identifier.
	 */
	private TypeNode type;

	/**
	 * @return the type whose name holds this identifier
	 */
	public TypeNode getType()
	{
		return type;
	}

	/**
	 * Sets the type whose name holds this identifier, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setType(TypeNode value)
	{
		boolean changed = false;
		if (type != value)
		{
			if (type != null)
			{
				TypeNode oldValue = type;
				type = null;
				oldValue.removeFromIdentifiers(this);
			}
			type = value;
			if (value != null)
			{
				value.addToIdentifiers(this);
			}
			changed = true;
		}
		return changed;
	}
}

package de.dalremex.javaast.methodast;

import de.uni_paderborn.fujaba.uml.ASTNode;

import de.dalremex.tools.fca.FEmptyIterator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A type: its name as identifiers (one per dotted segment) and its array brackets.
 */
public class TypeNode extends ASTNode
{
	/**
	 * Constructor.
	 */
	public TypeNode()
	{
	}

	/**
	 * The identifiers of the type name, in their order.
	 */
	private ArrayList identifiers;

	/**
	 * @return an iterator over the identifiers of the type name, in their order
	 */
	public Iterator iteratorOfIdentifiers()
	{
		return identifiers == null ? FEmptyIterator.get() : new ArrayList(identifiers).iterator();
	}

	/**
	 * Appends one of the identifiers of the type name, kept both ways.
	 *
	 * @param value the value to be added
	 * @return true if it was not yet there
	 */
	public boolean addToIdentifiers(IdentifierNode value)
	{
		boolean changed = false;
		if (value != null && (identifiers == null || !identifiers.contains(value)))
		{
			if (identifiers == null)
			{
				identifiers = new ArrayList();
			}
			identifiers.add(value);
			value.setType(this);
			changed = true;
		}
		return changed;
	}

	/**
	 * Removes one of the identifiers of the type name, kept both ways.
	 *
	 * @param value the value to be removed
	 * @return true if it was there
	 */
	public boolean removeFromIdentifiers(IdentifierNode value)
	{
		boolean changed = false;
		if (identifiers != null && identifiers.remove(value))
		{
			value.setType(null);
			changed = true;
		}
		return changed;
	}

	/**
	 * The array brackets text.
	 */
	private String brackets;

	/**
	 * @param value the array brackets text
	 */
	public void setBrackets(String value)
	{
		brackets = value;
	}

	/**
	 * The declaration of this type.
	 */
	private VariableDeclarationNode declaration;

	/**
	 * @return the declaration of this type
	 */
	public VariableDeclarationNode getDeclaration()
	{
		return declaration;
	}

	/**
	 * Sets the declaration of this type, kept both ways.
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
				oldValue.setType(null);
			}
			declaration = value;
			if (value != null)
			{
				value.setType(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The instanceof test of this type.
	 */
	private InstanceOfExpressionNode instanceOfExpression;

	/**
	 * @return the instanceof test of this type
	 */
	public InstanceOfExpressionNode getInstanceOfExpression()
	{
		return instanceOfExpression;
	}

	/**
	 * Sets the instanceof test of this type, kept both ways.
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
				oldValue.setType(null);
			}
			instanceOfExpression = value;
			if (value != null)
			{
				value.setType(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The cast to this type.
	 */
	private TypeCastNode typeCast;

	/**
	 * @return the cast to this type
	 */
	public TypeCastNode getTypeCast()
	{
		return typeCast;
	}

	/**
	 * Sets the cast to this type, kept both ways.
	 *
	 * @param value the new value
	 * @return true if the value changed
	 */
	public boolean setTypeCast(TypeCastNode value)
	{
		boolean changed = false;
		if (typeCast != value)
		{
			if (typeCast != null)
			{
				TypeCastNode oldValue = typeCast;
				typeCast = null;
				oldValue.setType(null);
			}
			typeCast = value;
			if (value != null)
			{
				value.setType(this);
			}
			changed = true;
		}
		return changed;
	}
}

package de.dalremex.javaast.methodast;

import de.dalremex.tools.fca.FEmptyIterator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A declaration of local variables or of a parameter: a type and one or more declarators.
 */
public class VariableDeclarationNode extends StatementNode
{
	/**
	 * Constructor.
	 */
	public VariableDeclarationNode()
	{
	}

	/**
	 * The final modifier text.
	 */
	private String finalText;

	/**
	 * @param value the final modifier text
	 */
	public void setFinalText(String value)
	{
		finalText = value;
	}

	/**
	 * The declared type.
	 */
	private TypeNode type;

	/**
	 * @return the declared type
	 */
	public TypeNode getType()
	{
		return type;
	}

	/**
	 * Sets the declared type, kept both ways.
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
				oldValue.setDeclaration(null);
			}
			type = value;
			if (value != null)
			{
				value.setDeclaration(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The declarators, in their order.
	 */
	private ArrayList idDeclarations;

	/**
	 * @return an iterator over the declarators, in their order
	 */
	public Iterator iteratorOfIdDeclarations()
	{
		return idDeclarations == null ? FEmptyIterator.get() : new ArrayList(idDeclarations).iterator();
	}

	/**
	 * Appends one of the declarators, kept both ways.
	 *
	 * @param value the value to be added
	 * @return true if it was not yet there
	 */
	public boolean addToIdDeclarations(VariableIdentifierDeclarationNode value)
	{
		boolean changed = false;
		if (value != null && (idDeclarations == null || !idDeclarations.contains(value)))
		{
			if (idDeclarations == null)
			{
				idDeclarations = new ArrayList();
			}
			idDeclarations.add(value);
			value.setDeclaration(this);
			changed = true;
		}
		return changed;
	}

	/**
	 * Removes one of the declarators, kept both ways.
	 *
	 * @param value the value to be removed
	 * @return true if it was there
	 */
	public boolean removeFromIdDeclarations(VariableIdentifierDeclarationNode value)
	{
		boolean changed = false;
		if (idDeclarations != null && idDeclarations.remove(value))
		{
			value.setDeclaration(null);
			changed = true;
		}
		return changed;
	}
}

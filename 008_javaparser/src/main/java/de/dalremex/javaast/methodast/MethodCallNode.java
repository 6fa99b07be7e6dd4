package de.dalremex.javaast.methodast;

import de.dalremex.tools.fca.FEmptyIterator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A method call: the identifier names the method, the parentheses hold the arguments.
 */
public class MethodCallNode extends PrimaryExpressionNode
{
	/**
	 * Constructor.
	 */
	public MethodCallNode()
	{
	}

	/**
	 * The arguments, in their order.
	 */
	private ArrayList arguments;

	/**
	 * @return an iterator over the arguments, in their order
	 */
	public Iterator iteratorOfArguments()
	{
		return arguments == null ? FEmptyIterator.get() : new ArrayList(arguments).iterator();
	}

	/**
	 * Appends one of the arguments.
	 *
	 * @param value the value to be added
	 * @return true if it was not yet there
	 */
	public boolean addToArguments(ExpressionNode value)
	{
		boolean changed = false;
		if (value != null && (arguments == null || !arguments.contains(value)))
		{
			if (arguments == null)
			{
				arguments = new ArrayList();
			}
			arguments.add(value);
			changed = true;
		}
		return changed;
	}
}

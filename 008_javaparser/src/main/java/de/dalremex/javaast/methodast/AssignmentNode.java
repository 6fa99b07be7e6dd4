package de.dalremex.javaast.methodast;

/**
 * An assignment: the left operand is assigned the right one with the operator (e.g. = or +=).
 */
public class AssignmentNode extends BinaryExpressionNode
{
	/**
	 * Constructor.
	 */
	public AssignmentNode()
	{
	}
}

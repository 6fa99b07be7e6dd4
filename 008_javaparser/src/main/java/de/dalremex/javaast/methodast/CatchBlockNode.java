package de.dalremex.javaast.methodast;

/**
 * A catch clause of a try statement: the block of the handler with the declaration of the caught
 * exception.
 */
public class CatchBlockNode extends BlockNode
{
	/**
	 * Constructor.
	 */
	public CatchBlockNode()
	{
	}

	/**
	 * The keyword text.
	 */
	private String catchText;

	/**
	 * @param value the keyword text
	 */
	public void setCatchText(String value)
	{
		catchText = value;
	}

	/**
	 * The opening parenthesis text.
	 */
	private String leftParenthesis;

	/**
	 * @param value the opening parenthesis text
	 */
	public void setLeftParenthesis(String value)
	{
		leftParenthesis = value;
	}

	/**
	 * The declaration of the caught exception.
	 */
	private VariableDeclarationNode exceptionDeclaration;

	/**
	 * @return the declaration of the caught exception
	 */
	public VariableDeclarationNode getExceptionDeclaration()
	{
		return exceptionDeclaration;
	}

	/**
	 * @param value the declaration of the caught exception
	 */
	public void setExceptionDeclaration(VariableDeclarationNode value)
	{
		exceptionDeclaration = value;
	}

	/**
	 * The closing parenthesis text.
	 */
	private String rightParenthesis;

	/**
	 * @param value the closing parenthesis text
	 */
	public void setRightParenthesis(String value)
	{
		rightParenthesis = value;
	}
}

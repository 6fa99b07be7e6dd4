package de.dalremex.javaast.methodast;

/**
 * A while loop.
 */
public class WhileNode extends LoopNode
{
	/**
	 * Constructor.
	 */
	public WhileNode()
	{
	}

	/**
	 * The keyword text.
	 */
	private String whileText;

	/**
	 * @param value the keyword text
	 */
	public void setWhileText(String value)
	{
		whileText = value;
	}
}

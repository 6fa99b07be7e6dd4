package de.dalremex.javaast.methodast;

/**
 * A do-while loop.
 */
public class DoNode extends LoopNode
{
	/**
	 * Constructor.
	 */
	public DoNode()
	{
	}

	/**
	 * The do keyword text.
	 */
	private String doText;

	/**
	 * @param value the do keyword text
	 */
	public void setDoText(String value)
	{
		doText = value;
	}

	/**
	 * The while keyword text.
	 */
	private String whileText;

	/**
	 * @param value the while keyword text
	 */
	public void setWhileText(String value)
	{
		whileText = value;
	}
}

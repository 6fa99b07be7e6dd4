package de.dalremex.javaast.methodast;

/**
 * An allocation with new: the identifier names the type; arguments, array part and anonymous
 * class body as given.
 */
public class AllocationNode extends MethodCallNode
{
	/**
	 * Constructor.
	 */
	public AllocationNode()
	{
	}

	/**
	 * The new keyword text.
	 */
	private String newText;

	/**
	 * @param value the new keyword text
	 */
	public void setNewText(String value)
	{
		newText = value;
	}

	/**
	 * The array dimensions or initializer text.
	 */
	private String arrayInit;

	/**
	 * @param value the array dimensions or initializer text
	 */
	public void setArrayInit(String value)
	{
		arrayInit = value;
	}

	/**
	 * The source text of an anonymous class body.
	 */
	private String anonymousClass;

	/**
	 * @param value the source text of an anonymous class body
	 */
	public void setAnonymousClass(String value)
	{
		anonymousClass = value;
	}
}

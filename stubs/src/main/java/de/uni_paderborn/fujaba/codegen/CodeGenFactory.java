package de.uni_paderborn.fujaba.codegen;

import java.util.HashMap;

/**
 * Stand-in for the host tool's code generation factory: a code generation strategy per target
 * language and the current target.
 */
public class CodeGenFactory
{
	private static CodeGenFactory theFactory;

	private HashMap strategies = new HashMap();

	private String currentTarget = "java";

	private CodeGenFactory()
	{
	}

	/**
	 * @return the factory
	 */
	public static synchronized CodeGenFactory get()
	{
		if (theFactory == null)
		{
			theFactory = new CodeGenFactory();
		}
		return theFactory;
	}

	/**
	 * @param value the target language, e.g. <tt>java</tt>
	 */
	public void setCurrentTarget(String value)
	{
		currentTarget = value;
	}

	/**
	 * @return the strategy of the current target, created on first request
	 */
	public CodeGenStrategy getCurrentStrategy()
	{
		CodeGenStrategy strategy = (CodeGenStrategy) strategies.get(currentTarget);
		if (strategy == null)
		{
			strategy = new CodeGenStrategy();
			strategies.put(currentTarget, strategy);
		}
		return strategy;
	}
}

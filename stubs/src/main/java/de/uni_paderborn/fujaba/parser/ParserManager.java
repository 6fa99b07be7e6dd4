package de.uni_paderborn.fujaba.parser;

import java.util.LinkedHashSet;

/**
 * Stand-in for the host tool's parser registry: the registered parsers and the current one.
 */
public class ParserManager
{
	private static ParserManager theParserManager;

	private LinkedHashSet parsers = new LinkedHashSet();

	private Parser currentParser;

	/**
	 * @return the registry
	 */
	public static synchronized ParserManager get()
	{
		if (theParserManager == null)
		{
			theParserManager = new ParserManager();
		}
		return theParserManager;
	}

	/**
	 * @return true if the parser was not yet registered
	 */
	public boolean addToParsers(Parser value)
	{
		return value != null && parsers.add(value);
	}

	/**
	 * @return the parser used for method bodies
	 */
	public Parser getCurrentParser()
	{
		return currentParser;
	}

	/**
	 * @param value a registered parser
	 */
	public void setCurrentParser(Parser value)
	{
		currentParser = value;
	}
}

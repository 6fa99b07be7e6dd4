package de.uni_paderborn.fujaba.parser;

/**
 * Stand-in for the host tool's parser post processor: runs after a parser has parsed files.
 */
public interface ParserPostProcessor
{
	/**
	 * @return the name shown while it runs
	 */
	public String getName();

	/**
	 * @return true if it is to run
	 */
	public boolean isActive();

	/**
	 * Does the work on the parsed model.
	 */
	public void execute();
}

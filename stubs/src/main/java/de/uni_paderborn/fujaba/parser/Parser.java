package de.uni_paderborn.fujaba.parser;

import de.uni_paderborn.fujaba.metamodel.FFile;
import de.uni_paderborn.fujaba.metamodel.FMethod;
import de.uni_paderborn.fujaba.uml.ASTRootNode;

import java.io.Reader;
import java.util.HashSet;

/**
 * Stand-in for the host tool's parser base class.
 */
public abstract class Parser
{
	/**
	 * Parses the given files (a set of {@link java.io.File}s) into the model.
	 */
	public abstract void parseFiles(HashSet files);

	/**
	 * Parses one source file into the model.
	 */
	public abstract FFile parseCompilationUnit(String filename, Reader reader);

	/**
	 * @return the syntax tree of the method's body
	 */
	public abstract ASTRootNode parseMethodBody(FMethod method);

	/**
	 * Adds a post processor that runs after each parse.
	 */
	public abstract void addParserPostProcessor(ParserPostProcessor postProcessor);

	/**
	 * Removes a post processor.
	 */
	public abstract void removeParserPostProcessor(ParserPostProcessor postProcessor);
}

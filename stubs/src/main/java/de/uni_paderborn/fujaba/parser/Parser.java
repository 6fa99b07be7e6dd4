package de.uni_paderborn.fujaba.parser;

import de.uni_paderborn.fujaba.metamodel.FMethod;
import de.uni_paderborn.fujaba.uml.ASTRootNode;

/**
 * Stand-in for the host tool's parser base class.
 */
public abstract class Parser
{
	/**
	 * @return the syntax tree of the method's body
	 */
	public abstract ASTRootNode parseMethodBody(FMethod method);
}

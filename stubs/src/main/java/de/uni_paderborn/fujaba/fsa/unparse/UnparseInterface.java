package de.uni_paderborn.fujaba.fsa.unparse;

import de.uni_paderborn.fujaba.fsa.FSAObject;

/**
 * Stand-in for the host tool's interface of unparse modules, which draw a model element.
 */
public interface UnparseInterface
{
	/**
	 * @return the name of the main figure that <tt>create</tt> returns
	 */
	public String getMainFsaName();

	/**
	 * Draws an element.
	 *
	 * @param parent the figure to draw into
	 * @param incr the element
	 * @return the main figure of the element
	 */
	public FSAObject create(FSAObject parent, LogicUnparseInterface incr);
}

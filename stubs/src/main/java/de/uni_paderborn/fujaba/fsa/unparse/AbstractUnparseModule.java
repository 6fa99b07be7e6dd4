package de.uni_paderborn.fujaba.fsa.unparse;

import de.uni_paderborn.fujaba.fsa.FSAObject;

/**
 * Stand-in for the host tool's base class of unparse modules.
 */
public abstract class AbstractUnparseModule implements UnparseInterface
{
	/**
	 * @return "main", the name of the main figure of every module
	 */
	public String getMainFsaName()
	{
		return "main";
	}

	public abstract FSAObject create(FSAObject parent, LogicUnparseInterface incr);
}

package de.uni_paderborn.fujaba.metamodel;

import java.util.Iterator;

/**
 * Stand-in for the host tool's source file interface.
 */
public interface FFile
{
	/**
	 * @return the classes the file holds
	 */
	public Iterator iteratorOfContains();
}

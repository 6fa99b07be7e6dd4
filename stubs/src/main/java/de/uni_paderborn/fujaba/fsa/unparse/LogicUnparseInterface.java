package de.uni_paderborn.fujaba.fsa.unparse;

import java.beans.PropertyChangeListener;

/**
 * Stand-in for the host tool's interface of model elements that can be drawn: each knows its
 * figures and tells of its property changes.
 */
public interface LogicUnparseInterface
{
	/**
	 * @return the figures of the element
	 */
	public FSAInterface getFSAInterface();

	/**
	 * @param property the property name
	 * @param listener notified of changes of that property
	 */
	public void addPropertyChangeListener(String property, PropertyChangeListener listener);
}

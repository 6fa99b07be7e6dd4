package de.uni_paderborn.fujaba.fsa.listener;

import javax.swing.JComponent;

/**
 * Stand-in for the host tool's listener of the selection of components.
 */
public interface SelectionListener
{
	/**
	 * @param component the component whose selection changed
	 * @param selected true if it is selected now
	 */
	public void selectionChanged(JComponent component, boolean selected);
}

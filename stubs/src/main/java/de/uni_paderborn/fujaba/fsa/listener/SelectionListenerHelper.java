package de.uni_paderborn.fujaba.fsa.listener;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Stand-in for the host tool's selection support: whether a component is selected, and the
 * listeners told when that changes.
 */
public class SelectionListenerHelper
{
	private static final String LISTENERS = "SelectionListeners";

	private static final String SELECTED = "Selected";

	/**
	 * @param component a component
	 * @param listener told when the component's selection changes
	 */
	public static void addSelectionListener(JComponent component, SelectionListener listener)
	{
		ArrayList listeners = (ArrayList) component.getClientProperty(LISTENERS);
		if (listeners == null)
		{
			listeners = new ArrayList();
			component.putClientProperty(LISTENERS, listeners);
		}
		listeners.add(listener);
	}

	/**
	 * @return true if the component is selected
	 */
	public static boolean isSelected(JComponent component)
	{
		return Boolean.TRUE.equals(component.getClientProperty(SELECTED));
	}

	/**
	 * Selects or deselects a component and tells its listeners if that changed.
	 */
	public static void setSelected(JComponent component, boolean selected)
	{
		if (isSelected(component) != selected)
		{
			component.putClientProperty(SELECTED, Boolean.valueOf(selected));
			ArrayList listeners = (ArrayList) component.getClientProperty(LISTENERS);
			if (listeners != null)
			{
				Iterator iter = new ArrayList(listeners).iterator();
				while (iter.hasNext())
				{
					((SelectionListener) iter.next()).selectionChanged(component, selected);
				}
			}
			component.repaint();
		}
	}
}

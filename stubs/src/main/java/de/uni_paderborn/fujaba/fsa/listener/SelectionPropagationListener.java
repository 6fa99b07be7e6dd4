package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * Stand-in for the host tool's selection propagation: the selection of a component is passed on
 * to the components in it, down to a number of levels.
 */
public class SelectionPropagationListener implements SelectionListener
{
	private static HashMap listeners = new HashMap();

	private int depth;

	private SelectionPropagationListener(int depth)
	{
		this.depth = depth;
	}

	/**
	 * @param depth how many levels of components the selection is passed on to
	 * @return the listener for that depth
	 */
	public static synchronized SelectionPropagationListener get(int depth)
	{
		Integer key = Integer.valueOf(depth);
		SelectionPropagationListener listener = (SelectionPropagationListener) listeners.get(key);
		if (listener == null)
		{
			listener = new SelectionPropagationListener(depth);
			listeners.put(key, listener);
		}
		return listener;
	}

	public void selectionChanged(JComponent component, boolean selected)
	{
		propagate(component, selected, depth);
	}

	private static void propagate(JComponent component, boolean selected, int levels)
	{
		for (int i = 0; levels > 0 && i < component.getComponentCount(); i++)
		{
			Component child = component.getComponent(i);
			if (child instanceof JComponent)
			{
				SelectionListenerHelper.setSelected((JComponent) child, selected);
				propagate((JComponent) child, selected, levels - 1);
			}
		}
	}
}

package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Stand-in for the host tool's listener that selects the figure pressed with the mouse; the figures selected before are deselected unless Shift is held.
 */
public class SelectionMouseListener extends MouseInputAdapter
{
	private static SelectionMouseListener theListener;

	/**
	 * @return the listener
	 */
	public static synchronized SelectionMouseListener get()
	{
		if (theListener == null)
		{
			theListener = new SelectionMouseListener();
		}
		return theListener;
	}

	private ArrayList selection = new ArrayList();

	public void mousePressed(MouseEvent e)
	{
		select((JComponent) e.getComponent(), e.isShiftDown());
	}

	/**
	 * Selects a component.
	 *
	 * @param component the component
	 * @param add false to deselect the components selected before
	 */
	public void select(JComponent component, boolean add)
	{
		if (!add)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				JComponent selected = (JComponent) iter.next();
				if (selected != component)
				{
					SelectionListenerHelper.setSelected(selected, false);
				}
			}
			selection.clear();
		}
		selection.add(component);
		SelectionListenerHelper.setSelected(component, true);
	}
}

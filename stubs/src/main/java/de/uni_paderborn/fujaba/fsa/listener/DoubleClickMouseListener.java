package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Stand-in for the host tool's listener of double clicks on a figure: it brings the figure to the front.
 */
public class DoubleClickMouseListener extends MouseInputAdapter
{
	private static DoubleClickMouseListener theListener;

	/**
	 * @return the listener
	 */
	public static synchronized DoubleClickMouseListener get()
	{
		if (theListener == null)
		{
			theListener = new DoubleClickMouseListener();
		}
		return theListener;
	}

	public void mouseClicked(MouseEvent e)
	{
		Container parent = e.getComponent().getParent();
		if (e.getClickCount() == 2 && parent != null)
		{
			parent.setComponentZOrder(e.getComponent(), 0);
			parent.repaint();
		}
	}
}

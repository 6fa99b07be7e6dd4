package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Stand-in for the host tool's listener that moves a figure dragged with the mouse (unless its corner is dragged, which resizes it).
 */
public class DragMouseListener extends MouseInputAdapter
{
	private static DragMouseListener theListener;

	/**
	 * @return the listener
	 */
	public static synchronized DragMouseListener get()
	{
		if (theListener == null)
		{
			theListener = new DragMouseListener();
		}
		return theListener;
	}

	private Point start;

	public void mousePressed(MouseEvent e)
	{
		start = e.getPoint();
	}

	public void mouseDragged(MouseEvent e)
	{
		JComponent component = (JComponent) e.getComponent();
		if (start != null && component.getClientProperty(ComponentBorderListener.RESIZING) == null)
		{
			component.setLocation(component.getX() + e.getX() - start.x, component.getY()
				+ e.getY() - start.y);
		}
	}
}

package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Stand-in for the host tool's listener that shows the move cursor while the mouse is over a figure.
 */
public class ComponentCursorListener extends MouseInputAdapter
{
	private static ComponentCursorListener theListener;

	/**
	 * @return the listener
	 */
	public static synchronized ComponentCursorListener get()
	{
		if (theListener == null)
		{
			theListener = new ComponentCursorListener();
		}
		return theListener;
	}

	public void mouseEntered(MouseEvent e)
	{
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	public void mouseExited(MouseEvent e)
	{
		e.getComponent().setCursor(Cursor.getDefaultCursor());
	}
}

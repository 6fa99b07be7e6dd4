package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Stand-in for the host tool's listener of a figure's border: dragging the lower right corner resizes the figure.
 */
public class ComponentBorderListener extends MouseInputAdapter
{
	private static ComponentBorderListener theListener;

	/**
	 * @return the listener
	 */
	public static synchronized ComponentBorderListener get()
	{
		if (theListener == null)
		{
			theListener = new ComponentBorderListener();
		}
		return theListener;
	}

	/** How near the corner the mouse must be, in pixels. */
	private static final int CORNER = 6;

	/** Client property of a figure while it is resized. */
	static final String RESIZING = "Resizing";

	private boolean inCorner(MouseEvent e)
	{
		return e.getX() >= e.getComponent().getWidth() - CORNER
			&& e.getY() >= e.getComponent().getHeight() - CORNER;
	}

	public void mouseMoved(MouseEvent e)
	{
		e.getComponent().setCursor(Cursor.getPredefinedCursor(inCorner(e)
			? Cursor.SE_RESIZE_CURSOR : Cursor.MOVE_CURSOR));
	}

	public void mousePressed(MouseEvent e)
	{
		((JComponent) e.getComponent()).putClientProperty(RESIZING, inCorner(e) ? Boolean.TRUE
			: null);
	}

	public void mouseDragged(MouseEvent e)
	{
		if (((JComponent) e.getComponent()).getClientProperty(RESIZING) != null)
		{
			e.getComponent().setSize(Math.max(CORNER, e.getX()), Math.max(CORNER, e.getY()));
			e.getComponent().validate();
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		((JComponent) e.getComponent()).putClientProperty(RESIZING, null);
	}
}

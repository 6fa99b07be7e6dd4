package de.uni_paderborn.fujaba.fsa.listener;

import de.uni_paderborn.fujaba.fsa.swing.JGrab;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Stand-in for the host tool's listener of a grab: pressing it selects the grab's line.
 */
public class GrabMouseListener extends MouseInputAdapter
{
	private static GrabMouseListener theListener;

	/**
	 * @return the listener
	 */
	public static synchronized GrabMouseListener get()
	{
		if (theListener == null)
		{
			theListener = new GrabMouseListener();
		}
		return theListener;
	}

	public void mousePressed(MouseEvent e)
	{
		JGrab grab = (JGrab) e.getComponent();
		if (grab.getLine() != null)
		{
			SelectionMouseListener.get().select(grab.getLine(), e.isShiftDown());
		}
	}
}

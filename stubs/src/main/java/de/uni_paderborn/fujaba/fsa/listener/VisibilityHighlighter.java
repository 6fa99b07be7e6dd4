package de.uni_paderborn.fujaba.fsa.listener;

import javax.swing.JComponent;

/**
 * Stand-in for the host tool's highlighter that shows a component only while it is selected.
 */
public class VisibilityHighlighter implements SelectionListener
{
	private static VisibilityHighlighter theListener;

	/**
	 * @return the listener
	 */
	public static synchronized VisibilityHighlighter get()
	{
		if (theListener == null)
		{
			theListener = new VisibilityHighlighter();
		}
		return theListener;
	}

	public void selectionChanged(JComponent component, boolean selected)
	{
		component.setVisible(selected);
	}
}

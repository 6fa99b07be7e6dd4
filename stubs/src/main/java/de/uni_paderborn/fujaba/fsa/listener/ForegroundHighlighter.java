package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Stand-in for the host tool's highlighter that paints a selected component in blue.
 */
public class ForegroundHighlighter implements SelectionListener
{
	private static ForegroundHighlighter theListener;

	/**
	 * @return the listener
	 */
	public static synchronized ForegroundHighlighter get()
	{
		if (theListener == null)
		{
			theListener = new ForegroundHighlighter();
		}
		return theListener;
	}

	private static final String PLAIN_FOREGROUND = "PlainForeground";

	public void selectionChanged(JComponent component, boolean selected)
	{
		if (selected)
		{
			component.putClientProperty(PLAIN_FOREGROUND, component.getForeground());
			component.setForeground(Color.blue);
		}
		else if (component.getClientProperty(PLAIN_FOREGROUND) != null)
		{
			component.setForeground((Color) component.getClientProperty(PLAIN_FOREGROUND));
		}
	}
}

package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * Stand-in for the host tool's highlighter that frames a selected component in blue.
 */
public class BorderHighlighter implements SelectionListener
{
	private static BorderHighlighter theListener;

	/**
	 * @return the listener
	 */
	public static synchronized BorderHighlighter get()
	{
		if (theListener == null)
		{
			theListener = new BorderHighlighter();
		}
		return theListener;
	}

	private static final String PLAIN_BORDER = "PlainBorder";

	public void selectionChanged(JComponent component, boolean selected)
	{
		if (selected)
		{
			component.putClientProperty(PLAIN_BORDER, component.getBorder());
			component.setBorder(new CompoundBorder(new LineBorder(Color.blue),
				component.getBorder()));
		}
		else if (component.getBorder() instanceof CompoundBorder)
		{
			component.setBorder((Border) component.getClientProperty(PLAIN_BORDER));
		}
	}
}

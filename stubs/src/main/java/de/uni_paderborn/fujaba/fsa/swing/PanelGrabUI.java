package de.uni_paderborn.fujaba.fsa.swing;

import de.uni_paderborn.fujaba.fsa.listener.SelectionListenerHelper;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Stand-in for the host tool's look of a grab: a small square while its line is selected,
 * nothing otherwise.
 */
public class PanelGrabUI extends ComponentUI
{
	/**
	 * @param component a grab
	 * @return a new look for it
	 */
	public static ComponentUI createUI(JComponent component)
	{
		return new PanelGrabUI();
	}

	public void paint(Graphics g, JComponent component)
	{
		JBendLine line = ((JGrab) component).getLine();
		if (line != null && SelectionListenerHelper.isSelected(line))
		{
			g.setColor(line.getForeground());
			g.fillRect(0, 0, component.getWidth(), component.getHeight());
		}
	}
}

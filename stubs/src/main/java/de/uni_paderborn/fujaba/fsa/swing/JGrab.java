package de.uni_paderborn.fujaba.fsa.swing;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Stand-in for the host tool's grab component: the end of a line, attached to a target
 * component. When the target moves, changes its size, shows or hides, the line is laid out anew.
 */
public class JGrab extends JComponent
{
	/** The size of a grab. */
	public static final int SIZE = 6;

	private JComponent target;

	private JBendLine line;

	private ComponentAdapter targetListener = new ComponentAdapter()
	{
		public void componentMoved(ComponentEvent e)
		{
			relayoutLine();
		}

		public void componentResized(ComponentEvent e)
		{
			relayoutLine();
		}

		public void componentShown(ComponentEvent e)
		{
			relayoutLine();
		}

		public void componentHidden(ComponentEvent e)
		{
			relayoutLine();
		}
	};

	/** Constructor. */
	public JGrab()
	{
		setSize(SIZE, SIZE);
	}

	/**
	 * @param ui the look of the grab
	 */
	public void setUI(PanelGrabUI ui)
	{
		super.setUI(ui);
	}

	/**
	 * @return the component the grab is attached to, or null
	 */
	public JComponent getTarget()
	{
		return target;
	}

	/**
	 * @param value the component the grab is attached to
	 */
	public void setTarget(JComponent value)
	{
		if (target != null)
		{
			target.removeComponentListener(targetListener);
		}
		target = value;
		if (value != null)
		{
			value.addComponentListener(targetListener);
		}
		relayoutLine();
	}

	/**
	 * @return the line that starts or ends at the grab, or null
	 */
	public JBendLine getLine()
	{
		return line;
	}

	/**
	 * @param value the line that starts or ends at the grab
	 */
	void setLine(JBendLine value)
	{
		line = value;
	}

	private void relayoutLine()
	{
		if (line != null)
		{
			line.revalidate();
			line.repaint();
		}
	}
}

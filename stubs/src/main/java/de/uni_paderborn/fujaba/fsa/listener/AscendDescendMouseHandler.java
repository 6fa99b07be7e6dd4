package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Stand-in for the host tool's mouse handling of figures: listeners of a figure get its mouse
 * events, and a figure registered with the handler also gets those of the components drawn in
 * it, which ascend to it.
 */
public class AscendDescendMouseHandler extends MouseInputAdapter
{
	private JComponent figure;

	private AscendDescendMouseHandler(JComponent figure)
	{
		this.figure = figure;
	}

	/**
	 * @param component a figure's component
	 * @param listener gets the mouse events of the component
	 */
	public static void addMouseInputListener(JComponent component, MouseInputListener listener)
	{
		component.addMouseListener(listener);
		component.addMouseMotionListener(listener);
	}

	/**
	 * Makes the mouse events of the components in a figure, now and later, ascend to it.
	 *
	 * @param component the figure's component
	 */
	public static void registerADMouseHandler(JComponent component)
	{
		final AscendDescendMouseHandler handler = new AscendDescendMouseHandler(component);
		ContainerAdapter adder = new ContainerAdapter()
		{
			public void componentAdded(ContainerEvent e)
			{
				handler.forward(e.getChild(), this);
			}
		};
		component.addContainerListener(adder);
		for (int i = 0; i < component.getComponentCount(); i++)
		{
			handler.forward(component.getComponent(i), adder);
		}
	}

	private void forward(Component child, ContainerAdapter adder)
	{
		child.addMouseListener(this);
		child.addMouseMotionListener(this);
		if (child instanceof Container)
		{
			((Container) child).addContainerListener(adder);
			for (int i = 0; i < ((Container) child).getComponentCount(); i++)
			{
				forward(((Container) child).getComponent(i), adder);
			}
		}
	}

	private void ascend(MouseEvent e)
	{
		figure.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, figure));
	}

	public void mousePressed(MouseEvent e)
	{
		ascend(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		ascend(e);
	}

	public void mouseClicked(MouseEvent e)
	{
		ascend(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		ascend(e);
	}

	public void mouseMoved(MouseEvent e)
	{
		ascend(e);
	}
}

package de.uni_paderborn.fujaba.fsa.swing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;

/**
 * Stand-in for the host tool's line component: a straight line from the border of its start
 * grab's target to the border of its end grab's target, with decorators (labels) placed along
 * it. The component covers the figure it is drawn in and takes mouse events only near the line.
 */
public class JBendLine extends JComponent
{
	private JGrab startGrab;

	private JGrab endGrab;

	private boolean lineDashed;

	/** Constructor. */
	public JBendLine()
	{
		setLayout(new DecoratorLayout());
		setForeground(Color.black);
	}

	/**
	 * @param value the grab the line starts at
	 */
	public void setStartGrab(JGrab value)
	{
		startGrab = value;
		value.setLine(this);
		revalidate();
	}

	/**
	 * @param value the grab the line ends at
	 */
	public void setEndGrab(JGrab value)
	{
		endGrab = value;
		value.setLine(this);
		revalidate();
	}

	/**
	 * @param value true for a dashed line
	 */
	public void setLineDashed(boolean value)
	{
		lineDashed = value;
		repaint();
	}

	/**
	 * @return the start and end point in this component, or null while an end has no visible
	 *         target
	 */
	private Point[] getEnds()
	{
		if (startGrab == null || endGrab == null)
		{
			return null;
		}
		Rectangle start = targetBounds(startGrab.getTarget());
		Rectangle end = targetBounds(endGrab.getTarget());
		if (start == null || end == null)
		{
			return null;
		}
		return new Point[] { borderPoint(startGrab.getTarget(), start, end),
			borderPoint(endGrab.getTarget(), end, start) };
	}

	private Rectangle targetBounds(JComponent target)
	{
		if (target == null || !target.isVisible() || target.getParent() == null)
		{
			return null;
		}
		if (target instanceof JBendLine)
		{
			Point[] ends = ((JBendLine) target).getEnds();
			if (ends == null)
			{
				return null;
			}
			Point middle = SwingUtilities.convertPoint(target, (ends[0].x + ends[1].x) / 2,
				(ends[0].y + ends[1].y) / 2, this);
			return new Rectangle(middle);
		}
		return SwingUtilities.convertRectangle(target.getParent(), target.getBounds(), this);
	}

	private static Point borderPoint(JComponent target, Rectangle bounds, Rectangle other)
	{
		Point towards = new Point((int) other.getCenterX(), (int) other.getCenterY());
		Object layouter = target.getClientProperty(OvalGrabLayouter.class);
		if (layouter != null)
		{
			// the oval is drawn inside the outer one of two borders
			if (target.getBorder() instanceof CompoundBorder)
			{
				Insets i = ((CompoundBorder) target.getBorder()).getOutsideBorder().getBorderInsets(
					target);
				bounds = new Rectangle(bounds.x + i.left, bounds.y + i.top, bounds.width - i.left
					- i.right, bounds.height - i.top - i.bottom);
			}
			return ((OvalGrabLayouter) layouter).getGrabPoint(bounds, towards);
		}
		double dx = towards.x - bounds.getCenterX();
		double dy = towards.y - bounds.getCenterY();
		double t = Math.min(dx == 0 ? 1 : bounds.width / 2.0 / Math.abs(dx), dy == 0 ? 1
			: bounds.height / 2.0 / Math.abs(dy));
		t = Math.min(t, 1);
		return new Point((int) Math.round(bounds.getCenterX() + t * dx), (int) Math
			.round(bounds.getCenterY() + t * dy));
	}

	protected void paintComponent(Graphics g)
	{
		Point[] ends = getEnds();
		if (ends != null)
		{
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(getForeground());
			if (lineDashed)
			{
				g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
					new float[] { 6, 4 }, 0));
			}
			g2.drawLine(ends[0].x, ends[0].y, ends[1].x, ends[1].y);
			g2.dispose();
		}
	}

	/**
	 * @return true near the line or over a decorator
	 */
	public boolean contains(int x, int y)
	{
		Point[] ends = getEnds();
		if (ends != null && Line2D.ptSegDist(ends[0].x, ends[0].y, ends[1].x, ends[1].y, x, y) <= 3)
		{
			return true;
		}
		for (int i = 0; i < getComponentCount(); i++)
		{
			Component child = getComponent(i);
			if (child.isVisible() && child.getBounds().contains(x, y))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Places the grabs at the ends and each decorator beside its point of the line.
	 */
	private class DecoratorLayout implements LayoutManager2
	{
		private HashMap constraints = new HashMap();

		public void addLayoutComponent(Component comp, Object value)
		{
			if (value instanceof LineDecoratorConstraints)
			{
				constraints.put(comp, value);
			}
		}

		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
			constraints.remove(comp);
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			return parent.getSize();
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			return new Dimension(0, 0);
		}

		public Dimension maximumLayoutSize(Container target)
		{
			return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}

		public float getLayoutAlignmentX(Container target)
		{
			return 0.5f;
		}

		public float getLayoutAlignmentY(Container target)
		{
			return 0.5f;
		}

		public void invalidateLayout(Container target)
		{
		}

		public void layoutContainer(Container parent)
		{
			Point[] ends = getEnds();
			if (ends == null)
			{
				// nothing is drawn, so the decorators have no place
				for (int i = 0; i < getComponentCount(); i++)
				{
					getComponent(i).setBounds(0, 0, 0, 0);
				}
				return;
			}
			placeGrab(startGrab, ends[0]);
			placeGrab(endGrab, ends[1]);
			double dx = ends[1].x - ends[0].x;
			double dy = ends[1].y - ends[0].y;
			double length = Math.max(1, Math.sqrt(dx * dx + dy * dy));
			for (int i = 0; i < getComponentCount(); i++)
			{
				Component child = getComponent(i);
				LineDecoratorConstraints c = (LineDecoratorConstraints) constraints.get(child);
				double position = c == null ? 0.5 : c.getPosition();
				double distance = c == null ? 0 : c.getDistance();
				Dimension size = child.getPreferredSize();
				// beside the line, on the side of the normal that points up
				double nx = dy / length;
				double ny = -dx / length;
				if (ny > 0)
				{
					nx = -nx;
					ny = -ny;
				}
				double offset = distance + size.height / 2.0;
				child.setBounds((int) (ends[0].x + position * dx + nx * offset - size.width / 2.0),
					(int) (ends[0].y + position * dy + ny * offset - size.height / 2.0), size.width,
					size.height);
			}
		}

		private void placeGrab(JGrab grab, Point point)
		{
			if (grab.getParent() != null)
			{
				Point p = SwingUtilities.convertPoint(JBendLine.this, point, grab.getParent());
				grab.setBounds(p.x - JGrab.SIZE / 2, p.y - JGrab.SIZE / 2, JGrab.SIZE, JGrab.SIZE);
			}
		}
	}
}

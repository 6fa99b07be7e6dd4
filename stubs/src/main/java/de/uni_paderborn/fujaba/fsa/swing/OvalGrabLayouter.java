package de.uni_paderborn.fujaba.fsa.swing;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Stand-in for the host tool's grab layouter of oval figures: a line attached to such a figure
 * ends on the oval within its bounds, not on its rectangle.
 */
public class OvalGrabLayouter
{
	private static OvalGrabLayouter theLayouter;

	/**
	 * @return the layouter
	 */
	public static synchronized OvalGrabLayouter get()
	{
		if (theLayouter == null)
		{
			theLayouter = new OvalGrabLayouter();
		}
		return theLayouter;
	}

	/**
	 * Makes lines end on the oval of a component.
	 */
	public void registerLayouterWithJComponent(JComponent component)
	{
		component.putClientProperty(OvalGrabLayouter.class, this);
	}

	/**
	 * @param bounds the oval's bounds
	 * @param towards a point outside
	 * @return the point of the oval on the way from its center to <tt>towards</tt>
	 */
	public Point getGrabPoint(Rectangle bounds, Point towards)
	{
		double a = bounds.width / 2.0;
		double b = bounds.height / 2.0;
		double dx = towards.x - bounds.getCenterX();
		double dy = towards.y - bounds.getCenterY();
		if (a == 0 || b == 0 || (dx == 0 && dy == 0))
		{
			return new Point((int) bounds.getCenterX(), (int) bounds.getCenterY());
		}
		double t = 1 / Math.sqrt(dx * dx / (a * a) + dy * dy / (b * b));
		return new Point((int) Math.round(bounds.getCenterX() + t * dx), (int) Math
			.round(bounds.getCenterY() + t * dy));
	}
}

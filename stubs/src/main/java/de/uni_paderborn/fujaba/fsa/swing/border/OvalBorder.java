package de.uni_paderborn.fujaba.fsa.swing.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Stand-in for the host tool's oval border: an oval within the component's bounds, solid or
 * dashed, with insets that keep the content inside the oval.
 */
public class OvalBorder extends AbstractBorder
{
	private boolean filled;

	private Color borderColor = Color.black;

	private boolean borderDashed;

	/**
	 * @param filled true to fill the oval white, so that lines behind it are hidden
	 */
	public OvalBorder(boolean filled)
	{
		this.filled = filled;
	}

	/**
	 * @param value the color of the oval
	 */
	public void setBorderColor(Color value)
	{
		borderColor = value;
	}

	/**
	 * @param value true for a dashed oval
	 */
	public void setBorderDashed(boolean value)
	{
		borderDashed = value;
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.top = insets.bottom = 10;
		insets.left = insets.right = 20;
		return insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (filled)
		{
			g2.setColor(Color.white);
			g2.fillOval(x, y, width - 1, height - 1);
		}
		g2.setColor(borderColor);
		if (borderDashed)
		{
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
				new float[] { 5, 3 }, 0));
		}
		g2.drawOval(x, y, width - 1, height - 1);
		g2.dispose();
	}
}

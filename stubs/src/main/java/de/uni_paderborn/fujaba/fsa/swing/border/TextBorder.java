package de.uni_paderborn.fujaba.fsa.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Stand-in for the host tool's text border: a text in the lower right corner of the component,
 * below and beside the content.
 */
public class TextBorder extends AbstractBorder
{
	private Color textColor;

	private String lowerRightText;

	private Color lowerRightColor;

	/**
	 * @param textColor the color of the texts
	 */
	public TextBorder(Color textColor)
	{
		this.textColor = textColor;
	}

	/**
	 * @param value the text in the lower right corner
	 */
	public void setLowerRightText(String value)
	{
		lowerRightText = value;
	}

	/**
	 * @param value the color of the text in the lower right corner
	 */
	public void setLowerRightColor(Color value)
	{
		lowerRightColor = value;
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.top = insets.left = 0;
		insets.bottom = insets.right = 0;
		if (lowerRightText != null)
		{
			FontMetrics metrics = c.getFontMetrics(c.getFont());
			insets.bottom = metrics.getHeight();
			insets.right = metrics.stringWidth(lowerRightText) / 2;
		}
		return insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		if (lowerRightText != null)
		{
			FontMetrics metrics = c.getFontMetrics(c.getFont());
			g.setFont(c.getFont());
			g.setColor(lowerRightColor != null ? lowerRightColor : textColor);
			g.drawString(lowerRightText, x + width - metrics.stringWidth(lowerRightText), y
				+ height - metrics.getDescent());
		}
	}
}

package de.uni_paderborn.fujaba.basic;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * Stand-in for the host tool's font store: fonts derived from the look and feel's label font.
 */
public class FontContainer
{
	/**
	 * @param style the font style, e.g. Font.PLAIN
	 * @param delta the difference in size to the label font
	 * @return the label font with that style and size
	 */
	public static Font getFont(int style, int delta)
	{
		Font font = UIManager.getFont("Label.font");
		if (font == null)
		{
			font = new Font("Dialog", Font.PLAIN, 12);
		}
		return font.deriveFont(style, font.getSize2D() + delta);
	}
}

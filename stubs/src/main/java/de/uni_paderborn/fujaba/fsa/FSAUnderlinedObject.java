package de.uni_paderborn.fujaba.fsa;

import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the host tool's underlined figure: a panel with a line below its content.
 */
public class FSAUnderlinedObject extends FSAObject
{
	private Insets lineInsets = new Insets(0, 0, 0, 0);

	private boolean underlined;

	/**
	 * @see FSAObject#FSAObject(LogicUnparseInterface, String, JComponent)
	 */
	public FSAUnderlinedObject(LogicUnparseInterface logic, String name, JComponent parent)
	{
		super(logic, name, parent);
	}

	protected JComponent createJComponent()
	{
		return new JPanel()
		{
			public Insets getInsets()
			{
				Insets insets = super.getInsets();
				return new Insets(insets.top + lineInsets.top, insets.left + lineInsets.left,
					insets.bottom + lineInsets.bottom + (underlined ? 1 : 0), insets.right
						+ lineInsets.right);
			}

			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				if (underlined)
				{
					g.setColor(getForeground());
					g.drawLine(lineInsets.left, getHeight() - 1, getWidth() - 1 - lineInsets.right,
						getHeight() - 1);
				}
			}
		};
	}

	/**
	 * @param value the space between the content and the line (bottom) and the line's indents
	 */
	public void setLineInsets(Insets value)
	{
		lineInsets = value;
		getJComponent().revalidate();
	}

	/**
	 * @param value true to draw the line
	 */
	public void setUnderlined(boolean value)
	{
		underlined = value;
		getJComponent().revalidate();
		getJComponent().repaint();
	}
}

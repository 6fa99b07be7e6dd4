package de.uni_paderborn.fujaba.fsa.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for the host tool's layout that puts the visible children in a row or a column, each
 * at its preferred size, centered across the line.
 */
public class ColumnRowLayout implements LayoutManager
{
	private int gap;

	private boolean column;

	/**
	 * @param gap the space between two children
	 * @param orientation 0 for a row, 1 for a column
	 */
	public ColumnRowLayout(int gap, int orientation)
	{
		this.gap = gap;
		this.column = orientation == 1;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		int along = 0;
		int across = 0;
		int count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component child = parent.getComponent(i);
			if (child.isVisible())
			{
				Dimension size = child.getPreferredSize();
				along += column ? size.height : size.width;
				across = Math.max(across, column ? size.width : size.height);
				count++;
			}
		}
		along += Math.max(0, count - 1) * gap;
		Insets insets = parent.getInsets();
		return new Dimension((column ? across : along) + insets.left + insets.right, (column
			? along : across) + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		int position = column ? insets.top : insets.left;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component child = parent.getComponent(i);
			if (child.isVisible())
			{
				Dimension size = child.getPreferredSize();
				if (column)
				{
					child.setBounds(insets.left + (width - size.width) / 2, position, size.width,
						size.height);
					position += size.height + gap;
				}
				else
				{
					child.setBounds(position, insets.top + (height - size.height) / 2, size.width,
						size.height);
					position += size.width + gap;
				}
			}
		}
	}
}

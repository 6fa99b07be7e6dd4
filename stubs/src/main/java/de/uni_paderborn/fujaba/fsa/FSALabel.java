package de.uni_paderborn.fujaba.fsa;

import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.fsa.update.AbstractUpdater;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Stand-in for the host tool's text figure, a Swing label.
 */
public class FSALabel extends FSAObject
{
	/**
	 * @see FSAObject#FSAObject(LogicUnparseInterface, String, JComponent)
	 */
	public FSALabel(LogicUnparseInterface logic, String name, JComponent parent)
	{
		super(logic, name, parent);
	}

	protected JComponent createJComponent()
	{
		return new JLabel();
	}

	/** Sets the text shown. */
	public void setText(String text)
	{
		((JLabel) getJComponent()).setText(text);
	}

	/** Sets the font of the text. */
	public void setFont(Font font)
	{
		getJComponent().setFont(font);
	}

	/**
	 * @return an updater that shows, as this label's text, the element's property named like this
	 *         label
	 */
	public AbstractUpdater createDefaultUpdater()
	{
		return new AbstractUpdater(getLogic(), getName())
		{
			protected void update(Object value)
			{
				setText(value == null ? "" : value.toString());
			}
		};
	}
}

package de.uni_paderborn.fujaba.fsa;

import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the host tool's panel figure, a plain Swing panel, transparent unless set opaque.
 */
public class FSAPanel extends FSAObject
{
	/**
	 * @see FSAObject#FSAObject(LogicUnparseInterface, String, JComponent)
	 */
	public FSAPanel(LogicUnparseInterface logic, String name, JComponent parent)
	{
		super(logic, name, parent);
	}

	protected JComponent createJComponent()
	{
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		return panel;
	}
}

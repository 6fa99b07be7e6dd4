package de.uni_paderborn.fujaba.fsa;

import de.uni_paderborn.fujaba.fsa.swing.JGrab;
import de.uni_paderborn.fujaba.fsa.swing.PanelGrabUI;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

import javax.swing.JComponent;

/**
 * Stand-in for the host tool's grab figure: the end of a line, sitting on the border of the
 * figure it is attached to.
 */
public class FSAGrab extends FSAObject
{
	/**
	 * @see FSAObject#FSAObject(LogicUnparseInterface, String, JComponent)
	 */
	public FSAGrab(LogicUnparseInterface logic, String name, JComponent parent)
	{
		super(logic, name, parent);
	}

	protected JComponent createJComponent()
	{
		return new JGrab();
	}

	/** Sets the look of the grab. */
	public void setUI(PanelGrabUI ui)
	{
		((JGrab) getJComponent()).setUI(ui);
	}

	/** Attaches the grab to a figure. */
	public void setTarget(FSAObject target)
	{
		((JGrab) getJComponent()).setTarget(target.getJComponent());
	}
}

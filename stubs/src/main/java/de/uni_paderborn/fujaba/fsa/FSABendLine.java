package de.uni_paderborn.fujaba.fsa;

import de.uni_paderborn.fujaba.fsa.swing.JBendLine;
import de.uni_paderborn.fujaba.fsa.swing.JGrab;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

import javax.swing.JComponent;

/**
 * Stand-in for the host tool's line figure, drawn between two grabs.
 */
public class FSABendLine extends FSAObject
{
	/**
	 * @see FSAObject#FSAObject(LogicUnparseInterface, String, JComponent)
	 */
	public FSABendLine(LogicUnparseInterface logic, String name, JComponent parent)
	{
		super(logic, name, parent);
	}

	protected JComponent createJComponent()
	{
		return new JBendLine();
	}

	/** Starts the line at a grab. */
	public void setStartBend(FSAGrab grab)
	{
		((JBendLine) getJComponent()).setStartGrab((JGrab) grab.getJComponent());
	}

	/** Ends the line at a grab. */
	public void setEndBend(FSAGrab grab)
	{
		((JBendLine) getJComponent()).setEndGrab((JGrab) grab.getJComponent());
	}
}

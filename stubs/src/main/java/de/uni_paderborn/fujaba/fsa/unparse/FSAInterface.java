package de.uni_paderborn.fujaba.fsa.unparse;

import de.uni_paderborn.fujaba.fsa.FSAObject;

import java.util.HashMap;

/**
 * Stand-in for the host tool's link from a model element to its figures, each kept under its ID
 * (see <tt>FSAObject.getID</tt>).
 */
public class FSAInterface
{
	private HashMap fsaObjects = new HashMap();

	/**
	 * @param id the ID of a figure
	 * @return the element's figure with that ID, or null
	 */
	public FSAObject getFromFsaObjects(String id)
	{
		return (FSAObject) fsaObjects.get(id);
	}

	/**
	 * @param value a figure of the element, kept under its ID
	 */
	public void addToFsaObjects(FSAObject value)
	{
		fsaObjects.put(FSAObject.getID(value), value);
	}

	/**
	 * @param value a figure of the element that is no longer shown
	 */
	public void removeFromFsaObjects(FSAObject value)
	{
		if (fsaObjects.get(FSAObject.getID(value)) == value)
		{
			fsaObjects.remove(FSAObject.getID(value));
		}
	}

	/**
	 * @return true: in the stand-in, an element that has no figure yet is drawn when it is needed
	 */
	public boolean isUnparse()
	{
		return true;
	}
}

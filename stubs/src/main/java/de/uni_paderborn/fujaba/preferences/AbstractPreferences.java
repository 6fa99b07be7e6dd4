package de.uni_paderborn.fujaba.preferences;

/**
 * Stand-in for the host tool's base class of a plug-in's preferences.
 */
public abstract class AbstractPreferences
{
	private boolean modified;

	/**
	 * @return true if a setting was changed
	 */
	public boolean isModified()
	{
		return modified;
	}

	/**
	 * @param value true if a setting was changed
	 */
	public void setModified(boolean value)
	{
		modified = value;
	}
}

package de.uni_paderborn.fujaba.preferences.gui;

import javax.swing.JPanel;

/**
 * Stand-in for the host tool's preferences panel: one tab of the preferences dialog.
 */
public abstract class PreferencesPanel extends JPanel
{
	/**
	 * @return the title of the panel's tab
	 */
	public abstract String getPreferredTabName();

	/**
	 * Shows the default values.
	 */
	public abstract void setDefaults();

	/**
	 * Shows the stored values; called before the dialog is shown.
	 */
	public abstract void setPreferences();

	/**
	 * Stores the shown values; called when the user presses OK.
	 */
	public abstract void okPressed();
}

package de.uni_paderborn.fujaba.preferences.gui;

import de.uni_paderborn.fujaba.app.FrameMain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Stand-in for the host tool's plug-in preferences dialog: a tab per registered panel, with OK,
 * Defaults and Cancel.
 */
public class PlugInsPreferencesDialog
{
	private static PlugInsPreferencesDialog theDialog;

	private ArrayList preferencesPanels = new ArrayList();

	private JDialog dialog;

	/**
	 * @return the dialog
	 */
	public static synchronized PlugInsPreferencesDialog get()
	{
		if (theDialog == null)
		{
			theDialog = new PlugInsPreferencesDialog();
		}
		return theDialog;
	}

	/**
	 * @param value a panel shown as a tab
	 * @return true if it was not yet there
	 */
	public boolean addToPreferencesPanels(PreferencesPanel value)
	{
		if (value == null || preferencesPanels.contains(value))
		{
			return false;
		}
		return preferencesPanels.add(value);
	}

	/**
	 * @return the registered panels in their order
	 */
	public Iterator iteratorOfPreferencesPanels()
	{
		return new ArrayList(preferencesPanels).iterator();
	}

	/**
	 * Loads the stored values into the panels and shows the dialog.
	 */
	public void showDialog()
	{
		if (dialog == null)
		{
			dialog = new JDialog(FrameMain.get().getFrame(), "Preferences", true);
		}
		final JTabbedPane tabs = new JTabbedPane();
		Iterator iter = iteratorOfPreferencesPanels();
		while (iter.hasNext())
		{
			PreferencesPanel panel = (PreferencesPanel) iter.next();
			panel.setPreferences();
			tabs.addTab(panel.getPreferredTabName(), panel);
		}
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okPressed();
			}
		});
		JButton defaults = new JButton("Defaults");
		defaults.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (tabs.getSelectedComponent() != null)
				{
					((PreferencesPanel) tabs.getSelectedComponent()).setDefaults();
				}
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.setVisible(false);
			}
		});
		buttons.add(ok);
		buttons.add(defaults);
		buttons.add(cancel);
		dialog.getContentPane().removeAll();
		dialog.getContentPane().add(tabs, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(FrameMain.get().getFrame());
		dialog.setVisible(true);
	}

	/**
	 * Stores the values of all panels and closes the dialog.
	 */
	public void okPressed()
	{
		Iterator iter = iteratorOfPreferencesPanels();
		while (iter.hasNext())
		{
			((PreferencesPanel) iter.next()).okPressed();
		}
		if (dialog != null)
		{
			dialog.setVisible(false);
		}
	}
}

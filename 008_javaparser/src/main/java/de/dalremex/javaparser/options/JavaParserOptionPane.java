/*
 * Builds a preferences tab with three check boxes and copies their values to and from the
 * JavaParserOptions singleton. setPreferences loads the stored values into the boxes, okPressed
 * writes them back, and setDefaults resets the store and then reloads. The diagram box is enabled
 * only while the recursive box is selected, both when values are loaded and when that box is
 * toggled. The boxes are built by createParserPanel in the constructor, so they exist before any
 * of these methods use them.
 */
package de.dalremex.javaparser.options;

import de.uni_paderborn.fujaba.preferences.gui.PreferencesPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** 
 * The preferences panel for the Java parser.
 * 
 */

public class JavaParserOptionPane extends PreferencesPanel
{
	/**
	 * Assigned in createParserPanel during construction.
	 */
	JCheckBox checkBoxRecursive;
	JCheckBox checkBoxDiagram;
	JCheckBox checkBoxIncremental;

	/**
	 * Constructor.
	 */
	public JavaParserOptionPane()
	{
		super();
		this.setLayout(new BorderLayout());
		
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		JPanel panel = new JPanel();
		panel.setLayout(gbLayout);

		c.gridwidth = GridBagConstraints.REMAINDER;    //end row
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 3;
		JPanel parserPanel = createParserPanel();
		panel.add(parserPanel, c);

		// Placing the panel at NORTH of a BorderLayout keeps it at its preferred height at the top
		// of the tab instead of stretching it.
		this.add(panel, BorderLayout.NORTH);
	}
	
	private JPanel createParserPanel()
	{
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder("Options"));
		panel.setLayout(gbLayout);

		// One constraints object is reused for all three boxes; each add takes the values current
		// at that moment, so weightx and insets changed later affect only later boxes.
		checkBoxIncremental = new JCheckBox("Enable incremental parsing");
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3,3,3,3);
		c.gridwidth = GridBagConstraints.REMAINDER;    //end row
		panel.add(checkBoxIncremental, c);

		checkBoxRecursive = new JCheckBox("Parse directories recursively");
		checkBoxRecursive.addActionListener( new ToggleRecursiveListener() );
		c.weightx = 1;
		c.insets = new Insets(0,3,3,3);
		panel.add(checkBoxRecursive, c);

		checkBoxDiagram = new JCheckBox("Create new class diagram for each package/directory");
		// A left inset of 20 indents the diagram box under the recursive box it depends on.
		c.insets = new Insets(0,20,3,3);
		panel.add(checkBoxDiagram, c);

		return panel;
	}

	/*************************** methods dealing with options gui panel ***************************/

    public String getPreferredTabName()
    {
        return "Java Parser";
    }

	/**
	 * Restores the default values and shows them in the option pane.
	 * @see de.uni_paderborn.fujaba.preferences.gui.PreferencesPanel#setDefaults()
	*/
	public void setDefaults()
	{
		JavaParserOptions.get().setDefaults();
		// Reloading makes the boxes show the defaults just stored.
		setPreferences();
	}
	
	/**
	 * Sets the values of the option pane to the stored preferences.
	 * @see de.uni_paderborn.fujaba.preferences.gui.PreferencesPanel#setPreferences()
	*/
	public void setPreferences()
	{
		JavaParserOptions prefs = JavaParserOptions.get();
		checkBoxIncremental.setSelected(prefs.isIncrementalParsing());
		checkBoxRecursive.setSelected(prefs.isParseRecursively());
		// Mirrors ToggleRecursiveListener so the enabled state matches the stored recursive flag.
		checkBoxDiagram.setEnabled(prefs.isParseRecursively());
		checkBoxDiagram.setSelected(prefs.isDiagramPerPackage());
	}

	/**
	 * Stores the values of the option pane in the preferences.
	 * @see de.uni_paderborn.fujaba.preferences.gui.PreferencesPanel#okPressed()
	*/
	public void okPressed()
	{
		JavaParserOptions prefs = JavaParserOptions.get();
		prefs.setIncrementalParsing(checkBoxIncremental.isSelected());
		prefs.setParseRecursively(checkBoxRecursive.isSelected());
		// Each setter writes and marks the preferences modified only when the value actually
		// changes.
		prefs.setDiagramPerPackage(checkBoxDiagram.isSelected());
	}
	

	private class ToggleRecursiveListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Only the enabled state changes; the diagram box keeps its selection while disabled,
			// and okPressed still stores it.
			if ( checkBoxRecursive.isSelected() )
			{
				checkBoxDiagram.setEnabled(true);
			}
			else
			{
				checkBoxDiagram.setEnabled(false);
			}
		}
	}

}

/*
 * Builds the association detection page of the preferences dialog: two check boxes plus editable
 * string lists that are tied to the shared AssocDetectionPreferences object returned by get(). The
 * constructor wraps the stored vectors in StringListModel instances, and each list tab edits its
 * vector in place through its Add and Remove listeners. setPreferences copies stored values into
 * the widgets, okPressed writes the widget state and vectors back, and setDefaults resets the
 * stored object first and then reloads. The check boxes are created inside createOptionsPanel, so
 * that method must run before setPreferences or okPressed touch them.
 */
package de.dalremex.assocdetection.preferences.gui;

import de.uni_paderborn.fujaba.preferences.gui.PreferencesPanel;
import de.dalremex.assocdetection.preferences.AssocDetectionPreferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A preferences panel for the association detection.
 */
public class AssocDetectionPreferencesPanel
	extends PreferencesPanel
{
	/**
	 * Check box for general association detection.
	 */
	private JCheckBox assocDetectionCheckBox;
	
	/**
	 * Check box for detecting access methods.
	 */
	private JCheckBox accessMethodDetectionCheckBox;
	
	/**
	 * Models for the lists.
	 */
	private StringListModel primitiveClasses;
	/**
	 * Each model keeps the Vector it was given, not a copy, so Add and Remove change that Vector
	 * directly.
	 */
	private StringListModel containerClasses;
	private StringListModel accessMethodPrefixes;
	
	/**
	 * Constructs an <code>AssocDetectionPreferencesPanel</code>.
	 */
	public AssocDetectionPreferencesPanel()
	{
		AssocDetectionPreferences options = AssocDetectionPreferences.get();
		// The check boxes are not set here; they stay unselected until setPreferences copies the
		// stored flags into them.
		primitiveClasses = new StringListModel(options.getPrimitiveClasses());
		containerClasses = new StringListModel(options.getContainerClasses());
		accessMethodPrefixes = new StringListModel(options.getAccessMethodPrefixes());
		
		setLayout(new BorderLayout());
		
		// Main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		
		// Options
		JPanel optionsPanel = createOptionsPanel();
		optionsPanel.setBorder(new TitledBorder("Options"));
		mainPanel.add(optionsPanel, BorderLayout.NORTH);
		
		// Tabbed pane for the two lists
		JTabbedPane tabbedPane = new JTabbedPane();
		// Each tab gets its own list, text field and buttons, all bound to the one model passed
		// in.
		tabbedPane.addTab("Container Classes", createStringList(containerClasses));
		tabbedPane.addTab("Access Method Prefixes", createStringList(accessMethodPrefixes));
		tabbedPane.setToolTipText("Specify prefixes for methods that will be removed from class view.");
		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		
		add(mainPanel);
	}
	
	/**
	 * Creates the options panel.
	 */
	private JPanel createOptionsPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder("Options"));
		
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(gridBag);
		
		assocDetectionCheckBox = new JCheckBox("Enable association detection");
		assocDetectionCheckBox.setToolTipText("Start association detection after parsing.");
		// These constraints are reused for both check boxes: REMAINDER ends the row so each box
		// sits on its own line, and weightx 1.0 lets the boxes take the spare width.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(3, 3, 3, 3);
		panel.add(assocDetectionCheckBox, constraints);
		
		accessMethodDetectionCheckBox = new JCheckBox("Don't display access methods in classes");
		accessMethodDetectionCheckBox.setToolTipText("Detect access methods and remove them from class view.");
		// Only the top inset changes, dropping the gap between the two stacked boxes from 3 to 0
		// pixels.
		constraints.insets = new Insets(0, 3, 3, 3);
		panel.add(accessMethodDetectionCheckBox, constraints);
		
		return panel;
	}
	
	private JPanel createStringList(StringListModel model)
	{
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BorderLayout());
		JList stringList = new JList(model);
		JScrollPane scrollPane = new JScrollPane(stringList);
		listPanel.add(scrollPane, BorderLayout.CENTER);
		
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel southPanel = new JPanel();
		southPanel.setLayout(gridBag);
		JLabel label = new JLabel("Name:   ");
		// RELATIVE makes the label the next-to-last cell of its row, so the text field placed
		// after it closes the same row.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.BOTH;
		gridBag.setConstraints(label, constraints);
		southPanel.add(label);
		JTextField newStringTextField = new JTextField();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// The text field alone has weightx 1.0, so it absorbs all extra width while the label
		// keeps its natural size.
		constraints.weightx = 1.0;
		gridBag.setConstraints(newStringTextField, constraints);
		southPanel.add(newStringTextField);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		JButton addButton = new JButton("Add");
		// Add reads the field only when clicked, so whatever text is there at that moment goes
		// into this model.
		addButton.addActionListener(new AddButtonListener(newStringTextField, model));
		buttonPanel.add(addButton);
		JButton removeButton = new JButton("Remove");
		removeButton.addActionListener(new RemoveButtonListener(stringList, model));
		buttonPanel.add(removeButton);
		// REMAINDER with weightx reset to 0 puts the buttons on a row of their own below the name
		// field.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0.0;
		gridBag.setConstraints(buttonPanel, constraints);
		southPanel.add(buttonPanel);
		
		listPanel.add(southPanel, BorderLayout.SOUTH);
		
		return listPanel;
	}
	
	// Methods from PreferencesPanel
	
	public String getPreferredTabName()
	{
		return "Association Detection";
	}
	
	public void setDefaults()
	{
		AssocDetectionPreferences.get().setDefaults();
		// The defaults are applied to the shared object first, so the reload shows them in the
		// widgets.
		setPreferences();
	}
	
	public void setPreferences()
	{
		AssocDetectionPreferences options = AssocDetectionPreferences.get();
		assocDetectionCheckBox.setSelected(options.isAssocDetectionEnabled());
		accessMethodDetectionCheckBox.setSelected(options.isAccessMethodDetectionEnabled());
		primitiveClasses.setStrings(options.getPrimitiveClasses());
		containerClasses.setStrings(options.getContainerClasses());
		accessMethodPrefixes.setStrings(options.getAccessMethodPrefixes());
	}
	
	public void okPressed()
	{
		AssocDetectionPreferences options = AssocDetectionPreferences.get();
		options.setAssocDetectionEnabled(assocDetectionCheckBox.isSelected());
		options.setAccessMethodDetectionEnabled(accessMethodDetectionCheckBox.isSelected());
		// These pass back the models' current vectors, which setPreferences may have replaced with
		// the vectors from the stored object.
		options.setPrimitiveClasses(primitiveClasses.getStrings());
		options.setContainerClasses(containerClasses.getStrings());
		options.setAccessMethodPrefixes(accessMethodPrefixes.getStrings());
	}
	
	/**
	 * Inner class for listening to 'Add' button.
	 */
	private static class AddButtonListener
		implements ActionListener
	{
		private JTextField textField;
		private StringListModel model;
		
		public AddButtonListener(JTextField textField, StringListModel model)
		{
			this.textField = textField;
			this.model = model;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			String string = textField.getText();
			// The text is added as typed, with no trimming; addElement ignores it if an equal
			// string is already listed.
			model.addElement(string);
		}
	}
	
	/**
	 * Inner class for listening to 'Remove' button.
	 */
	private static class RemoveButtonListener
		implements ActionListener
	{
		private JList list;
		private StringListModel model;
		
		public RemoveButtonListener(JList list, StringListModel model)
		{
			this.list = list;
			this.model = model;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The selected values are copied into an array before anything is removed, so removals
			// cannot shift the selection being looped over.
			Object[] values = list.getSelectedValues();
			for(int i = 0; i < values.length; i++)
			{
				model.removeElement((String) values[i]);
			}
			
			// Clearing afterwards drops any selection that would point at indices that no longer
			// hold the same strings.
			list.clearSelection();
		}
	}
	
	/**
	 * List model for lists of strings.
	 */
	private static class StringListModel
		extends AbstractListModel
	{
		private Vector strings;
		
		public StringListModel(Vector strings)
		{
			this.strings = strings;
		}
		
		public Object getElementAt(int index)
		{
			return strings.elementAt(index);
		}
		
		public int getSize()
		{
			return strings.size();
		}
		
		public void addElement(String newString)
		{
			// contains uses equals, so a string differing only in case or spacing is still added
			// as a new entry.
			if(!strings.contains(newString))
			{
				strings.addElement(newString);
				// The change range covers the whole list, so the JList redraws every row, not just
				// the new last one.
				fireContentsChanged(this, 0, getSize());
			}
		}
		
		public void removeElement(String oldString)
		{
			if(strings.contains(oldString))
			{
				strings.removeElement(oldString);
				fireContentsChanged(this, 0, getSize());
			}
		}
		
		public Vector getStrings()
		{
			return strings;
		}
		
		public void setStrings(Vector newStrings)
		{
			// This replaces the reference instead of copying, so later edits change newStrings
			// itself.
			strings = newStrings;
			fireContentsChanged(this, 0, getSize());
		}
	}
}

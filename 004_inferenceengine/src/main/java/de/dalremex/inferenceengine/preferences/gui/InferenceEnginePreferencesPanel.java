/*
 * Builds the preferences tab that shows and edits the settings held by the shared
 * InferenceEnginePreferences object. The constructor stacks three titled panels: display options,
 * the catalogs folder, and a table of annotations. setPreferences copies the stored settings into
 * the widgets and okPressed writes them back, so a call to setPreferences must come first or the
 * table cells stay empty. The table lists the engine names from every rule catalog, and its
 * Visible and threshold cells can be edited only while "Show selected annotations" is the chosen
 * radio button, which ButtonGroupListener passes on to the model.
 */
package de.dalremex.inferenceengine.preferences.gui;

import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.preferences.gui.PreferencesPanel;
import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.engines.GFRNEngine;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The panel for the preferences tab
 */
public class InferenceEnginePreferencesPanel extends PreferencesPanel
{
	/**
	 * Visibility mode buttons; one ButtonGroup holds all three, so at most one is selected at a
	 * time.
	 */
	private JRadioButton showAllAnnos, hideAllAnnos;
	/**
	 * Package-visible so the inner ButtonGroupListener can read it.
	 */
	JRadioButton showSelAnnos;
	private JCheckBox debugCheckBox;
	private JCheckBox showClassificationBox;
	private JRadioButton jahnkeRadioButton, heitbrederRadioButton;
	private JComboBox inferenceStrategyComboBox;
	private JTextField catalogsFolderTextField;
	private JTable enginesTable;
	/**
	 * Row model for the annotation table; setPreferences fills its Visible and threshold columns
	 * and okPressed reads them back.
	 */
	EnginesTableModel enginesTableModel;

	public InferenceEnginePreferencesPanel()
	{
		super();
		GridBagLayout gridBag;
		GridBagConstraints constraints;
		JPanel panel;
		
		gridBag = new GridBagLayout();
		constraints = new GridBagConstraints();

		setLayout(gridBag);

		// create options panel
		panel = createOptionsPanel();
		// One constraints object serves all three panels; REMAINDER ends the row after each one,
		// so the panels stack vertically and weightx 1 stretches each to full width.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		gridBag.setConstraints(panel, constraints);
		add(panel);
		
		// create folder panel
		panel = createFolderPanel();
		gridBag.setConstraints(panel, constraints);
		add(panel);
		
		//create engine list panel
		panel = createEngineListPanel();
		// Set only before the last panel, so the annotation list takes all extra height and the
		// two panels above keep their preferred height.
		constraints.weighty = 1;
		gridBag.setConstraints(panel, constraints);
		add(panel);
	}
	
	
	public String getPreferredTabName()
	{
		return "Pattern Recognition Inference";
	}


	public void setDefaults()
	{
		// Resets the stored values first, then reloads the widgets so the dialog shows the
		// defaults at once.
		InferenceEnginePreferences.get().setDefaults();
		this.setPreferences();
	}
	
	
	public void setPreferences()
	{
		InferenceEnginePreferences options = InferenceEnginePreferences.get();
		
		// doClick is used instead of setSelected so the radio's ButtonGroupListener runs and the
		// table's editability follows the restored mode.
		if (options.isShowAllAnnotations()) {
			showAllAnnos.doClick();
		} else {
			if (options.isHideAllAnnotations()) {
				hideAllAnnos.doClick();
			} else {
				showSelAnnos.doClick();
			}
		}
		this.debugCheckBox.setSelected(options.isDebugMode());
		this.showClassificationBox.setSelected(options.isShowClassification());
		// Only 0 and 1 are mapped; any other stored value leaves the radio buttons as they were.
		switch (options.getFTTStrategy()) {
			case 0: // Jahnke
				jahnkeRadioButton.setSelected(true); 
				break;
			case 1: // Heitbreder
				heitbrederRadioButton.setSelected(true); 
				break;
		}
		Class strategyClass = options.getInferenceStrategy();
		boolean found = false;
		// The two strategy arrays are read by the same index, so a class at position i is shown by
		// the name at position i; if the stored class is not found, the combo box keeps its
		// current item.
		for (int i = 0; (i < InferenceEnginePreferences.INFERENCE_STRATEGIES.length) && (!found); i++) {
			if (strategyClass == InferenceEnginePreferences.INFERENCE_STRATEGIES[i]) {
				found = true;
				this.inferenceStrategyComboBox.setSelectedItem(InferenceEnginePreferences.INFERENCE_STRATEGY_NAMES[i]);
			}
		}
		this.catalogsFolderTextField.setText(options.getCatalogsFolder());
		
		// update() rebuilds the rows and sends no change event, so updateUI is called to make the
		// table redraw with the new row count.
		this.enginesTableModel.update();
		this.enginesTable.updateUI();
		// Rows are matched to stored settings by engine name; a stored threshold outside 0 to 100
		// is not accepted by the model, so that cell stays empty after the rebuild.
		for (int row = 0; row < this.enginesTableModel.getRowCount(); row++) {
			String key = (String)this.enginesTableModel.getValueAt(row, 0);
			boolean checked = options.isAnnotationVisible(key);
			enginesTableModel.setValueAt(checked, row, 1);
			int showBelief = options.getShowBeliefValue(key);
			enginesTableModel.setValueAt(new Integer(showBelief), row, 2);
		}
	}


	private JPanel createOptionsPanel()
	{
		JPanel panel;
		JPanel panelLeft;
		JPanel panelRight;
		JPanel panelRightTop;
		JPanel panelRightBottom;
		JLabel label;

		panel = new JPanel();
		panel.setBorder(new TitledBorder("Options"));
		panel.setLayout(new GridLayout(1,2));
		
		panelLeft = new JPanel();
		// A GridLayout with 4 rows and 0 columns works out its column count from the number of
		// children: five children give (5 + 4 - 1) / 4 = 2 columns, so the fifth item goes into a
		// second column.
		panelLeft.setLayout(new GridLayout(4,0));

		ButtonGroupListener buttonGroupListener = new ButtonGroupListener();
		showAllAnnos = new JRadioButton("Show all annotations");
		showAllAnnos.setMnemonic('a');
		showAllAnnos.setSelected(true);
		showAllAnnos.addActionListener(buttonGroupListener);
		panelLeft.add(showAllAnnos);
		
		hideAllAnnos = new JRadioButton("Hide all annotations");
		hideAllAnnos.setMnemonic('h');
		hideAllAnnos.setSelected(false);
		hideAllAnnos.addActionListener(buttonGroupListener);
		panelLeft.add(hideAllAnnos);
		
		showSelAnnos = new JRadioButton("Show selected annotations");
		showSelAnnos.setMnemonic('s');
		showSelAnnos.setSelected(false);
		showSelAnnos.addActionListener(buttonGroupListener);
		panelLeft.add(showSelAnnos);
		
		ButtonGroup visibilityGroup = new ButtonGroup();
		visibilityGroup.add(showAllAnnos);
		visibilityGroup.add(hideAllAnnos);
		visibilityGroup.add(showSelAnnos);

		this.debugCheckBox = new JCheckBox("Debug Mode");
		panelLeft.add(this.debugCheckBox);

		this.showClassificationBox = new JCheckBox("Show Classification");
		panelLeft.add(this.showClassificationBox);

		panel.add(panelLeft);
		
		panelRight = new JPanel();
		// Four rows, filled in order: FTT label, the row of FTT radio buttons, inference label,
		// combo box.
		panelRight.setLayout(new GridLayout(4,1));
		
		panelRightTop = new JPanel();
		panelRightTop.setLayout(new GridLayout(1,2));

		label = new JLabel("Strategy for Fuzzy Truth Token Calculation:");
		panelRight.add(label);
		panelRight.add(panelRightTop);

		this.jahnkeRadioButton = new JRadioButton("Jahnke");
		this.jahnkeRadioButton.setMnemonic('j');
		this.jahnkeRadioButton.setSelected(true);
		panelRightTop.add(this.jahnkeRadioButton);
		
		this.heitbrederRadioButton = new JRadioButton("Heitbreder");
		this.heitbrederRadioButton.setMnemonic('b');
		this.heitbrederRadioButton.setSelected(false);
		panelRightTop.add(this.heitbrederRadioButton);
		
		// Puts the two FTT buttons in their own group so choosing one clears the other without
		// touching the visibility group.
		ButtonGroup strategyGroup = new ButtonGroup();
		strategyGroup.add(this.jahnkeRadioButton);
		strategyGroup.add(this.heitbrederRadioButton);

		label = new JLabel("Strategy for the Inference Algorithm:");
		panelRight.add(label);

		// Items come from INFERENCE_STRATEGY_NAMES, so the selected index doubles as the index
		// into INFERENCE_STRATEGIES in okPressed.
		this.inferenceStrategyComboBox = new JComboBox(InferenceEnginePreferences.INFERENCE_STRATEGY_NAMES);
		this.inferenceStrategyComboBox.setSelectedIndex(0);
		panelRight.add(this.inferenceStrategyComboBox);

		panel.add(panelRight);
	
 		return panel;
	}
	
	
	private JPanel createFolderPanel()
	{
		GridBagLayout gridBag;
		GridBagConstraints constraints;
		JPanel panel;
		JLabel label;
		JButton button;
		
		gridBag = new GridBagLayout();
		constraints = new GridBagConstraints();
		
		panel = new JPanel();
		panel.setBorder(new TitledBorder("Folder"));
		panel.setLayout(gridBag);
		
		label = new JLabel("Catalogs:");
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(3, 3, 3, 3);
		constraints.weightx = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(label, constraints);

		this.catalogsFolderTextField = new JTextField();
		this.catalogsFolderTextField.setToolTipText("This folder will be used for loading/saving of pattern recoginition engines catalogs.");
		// No right inset and weightx 1 here, so the text field takes all extra width and the
		// button sits right beside it.
		constraints.insets = new Insets(0, 3, 3, 0);
		constraints.weightx = 1;
		constraints.gridx = 1;
		panel.add(this.catalogsFolderTextField, constraints);

		button = new JButton("Browse");
		button.addActionListener(new BrowseButtonListener(this.catalogsFolderTextField, JFileChooser.DIRECTORIES_ONLY));
		constraints.insets = new Insets(0, 3, 3, 0);
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		// Column 2 has no component, so the button in column 3 ends up next to the text field.
		constraints.gridx = 3;
		panel.add(button, constraints);

		return panel;
	}
	
	
	private JPanel createEngineListPanel()
	{
		JPanel panel;
		JScrollPane scrollPane;
		
		this.enginesTableModel = new EnginesTableModel();

		this.enginesTable = new JTable(this.enginesTableModel);
		this.initColumnSizes(this.enginesTable);

		scrollPane = new JScrollPane( this.enginesTable );
		
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(new TitledBorder("Annotations"));
		panel.add(scrollPane);

		return panel;
	}


	private void initColumnSizes( JTable table )
	{
		TableColumnModel model;
		TableColumn column;
		Component comp;
		int columnCount;
		int headerWidth;
		
		model = table.getColumnModel();
		columnCount = table.getColumnCount();
		
		// First column stretchable
		column = model.getColumn(0);
		// The user cannot drag column 0, but it has no maximum width, so it takes whatever width
		// the fixed columns leave.
		column.setResizable(false);
		
		// Other columns fixed
		for (int i = 1; i < columnCount; i++) {
			column = model.getColumn(i);
			// Each fixed column is sized to its header text plus 10 pixels, with min and max set
			// equal, so it can neither grow nor shrink.
			TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer(); 
			comp = renderer.getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
			headerWidth = comp.getPreferredSize().width + 10;
			column.setMaxWidth(headerWidth);
			column.setMinWidth(headerWidth);
			column.setResizable(false);
		}
	}
	

	public void okPressed()
	{
		InferenceEnginePreferences options = InferenceEnginePreferences.get();
		
		// All three flags are written, even though the button group leaves exactly one of them
		// true after setPreferences.
		options.setShowAllAnnotations(this.showAllAnnos.isSelected());
		options.setHideAllAnnotations(this.hideAllAnnos.isSelected());
		options.setShowSelAnnotations(this.showSelAnnos.isSelected());
		options.setDebugMode(this.debugCheckBox.isSelected());
		options.setShowClassification(this.showClassificationBox.isSelected());
		// If neither FTT button is selected, the stored strategy is left as it was.
		if (this.jahnkeRadioButton.isSelected()) {
			options.setFTTStrategy(0);
		} else {
			if (this.heitbrederRadioButton.isSelected()) {
				options.setFTTStrategy(1);
			}
		}
		options.setInferenceStrategy(InferenceEnginePreferences.INFERENCE_STRATEGIES[this.inferenceStrategyComboBox.getSelectedIndex()]);
		options.setCatalogsFolder(this.catalogsFolderTextField.getText());

		// Cells that setPreferences never filled hold null, and that null is what gets passed to
		// the setters.
		for (int row = 0; row < this.enginesTableModel.getRowCount(); row++) {
			String key = (String)this.enginesTableModel.getValueAt(row, 0);
			Boolean checked = (Boolean)this.enginesTableModel.getValueAt(row, 1);
			options.setAnnotationVisible(key, checked);
			Integer showBelief = (Integer)this.enginesTableModel.getValueAt(row, 2);
			options.setShowBeliefValue(key, showBelief);
		}
	}


	/**
	 * Opens a file chooser and copies the chosen path into a text field; the selection mode
	 * decides whether files or folders can be picked.
	 */
	private class BrowseButtonListener implements ActionListener 
	{
		private int selectionMode;
		private JTextField targetTextField;
		
		public BrowseButtonListener(JTextField targetTextField, int selectionMode) 
		{
			this.targetTextField = targetTextField;
			this.selectionMode = selectionMode;
		}
		
		
		public void actionPerformed(ActionEvent e)
		{
			JFileChooser fileChooser;
			
			// JFileChooser uses the parent of a path that is not a directory, so the dialog opens
			// in the working directory.
			File file = new File( System.getProperty("user.dir"), "*.*" );
			fileChooser = new JFileChooser(file);
			
			fileChooser.setFileSelectionMode(this.selectionMode);
			if ( fileChooser.showOpenDialog( FrameMain.get().getFrame() ) == JFileChooser.APPROVE_OPTION ) 
			{ 
				file = fileChooser.getSelectedFile();
				// The text field changes only when the dialog is approved and the chosen path
				// exists; cancelling leaves it as it was.
				if (file.exists()) {
					this.targetTextField.setText(file.getPath());
				}
			}
		}
	}


	private class ButtonGroupListener implements java.awt.event.ActionListener
	{
		ButtonGroupListener()
		{

		}
		
		/**
		 * Runs for each of the three visibility buttons and makes the table's Visible and
		 * threshold cells editable only in "show selected" mode.
		 */
		public void actionPerformed(ActionEvent e)
		{
			InferenceEnginePreferencesPanel.this.enginesTableModel.setSelectable(showSelAnnos.isSelected());
		}
		
	}


	private static class EnginesTableModel extends AbstractTableModel
	{
		private static final int COLUMN_COUNT = 3;
		private int rowCount;
		/**
		 * One row per engine: column 0 is the name, column 1 the Visible Boolean, column 2 the
		 * threshold Integer.
		 */
		private Object[][] values;
		private boolean selectable;
		
		public EnginesTableModel()
		{
			this.update();
		}
		
		
		/**
		 * Replaces the whole values array, so columns 1 and 2 are null again until setValueAt
		 * fills them; callers must refresh the table themselves.
		 */
		public void update()
		{
			Iterator iteratorOfCatalogs;
			Iterator iteratorOfEngines;
			RuleCatalog ruleCatalog;
			
			// gather the engines from all rule catalogs
			TreeSet treeSet = new TreeSet(new EngineComparator());
			iteratorOfCatalogs = InferenceEngine.get().iteratorOfCatalogs();
			while (iteratorOfCatalogs.hasNext()) {
				ruleCatalog = (RuleCatalog) iteratorOfCatalogs.next();
				iteratorOfEngines = ruleCatalog.iteratorOfEngines();
				while (iteratorOfEngines.hasNext()) {
					// Each engine object must be a GFRNEngine, or the cast in the comparator and
					// below throws ClassCastException.
					treeSet.add(iteratorOfEngines.next());
				}
			}
			
			this.rowCount = treeSet.size();
			this.values = new Object[this.rowCount][COLUMN_COUNT];
			Iterator treeIter = treeSet.iterator();
			int row = 0;
			while (treeIter.hasNext()) {
				this.values[row][0] = ((GFRNEngine) treeIter.next()).getName();
				row++;
			}
		}
		
		
		public int getColumnCount()
		{
			return COLUMN_COUNT;
		}
		
		
		public int getRowCount()
		{
			return this.rowCount;
		}
		
		
		public String getColumnName(int col)
		{
			switch (col) {
				case 0: return "Annotation";
				case 1: return "Visible";
				case 2: return "Visibility threshold";
				default: return null;
			}
		}


		public Object getValueAt(int row, int col)
		{
			return this.values[row][col];
		}


		/**
		 * Writes to column 0 are ignored, so engine names cannot change; no change event is sent.
		 */
		public void setValueAt(Object value, int row, int col)
		{
			if (col == 1) {
				this.values[row][col] = (Boolean) value;
			} else {
				if (col == 2) {
					try {
						Integer i = (Integer) value;
						// Only 0 to 100 inclusive is stored: 50 is kept, while -1, 150 or null
						// leave the cell holding its old value.
						if ((i != null) && (i.intValue() >= 0) && (i.intValue() <= 100)) {
							this.values[row][col] = i;
						}
						// else ignore
					} catch (NumberFormatException e) {
					}
				}
			}
		}


		//  JTable uses this method to determine the default renderer/ editor for each cell. If we didn't implement this method, then the "Visible" column would
		//  contain text ("true"/"false"), rather than a check box.
		static Class stringClass;
		static Class booleanClass;
		static Class integerClass;
		/**
		 * The Class objects are loaded once and cached in static fields; any column other than 0
		 * to 2 gets null.
		 */
		public Class getColumnClass(int col)
		{
			switch (col) {
				case 0: 
					if (stringClass == null) {
						try {
							stringClass = Class.forName("java.lang.String");
						}
						catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
					}
					return stringClass;
				case 1: 
					if (booleanClass == null) {
						try {
							booleanClass = Class.forName("java.lang.Boolean");
						}
						catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
					}
					return booleanClass;
				case 2: 
					if (integerClass == null) {
						try {
							integerClass = Class.forName("java.lang.Integer");
						}
						catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
					}
					return integerClass;
			}
			return null;
		}


		//  Don't need to implement this method unless your table's editable.
		public boolean isCellEditable(int row, int col)
		{
			// Names are never editable; columns 1 and 2 follow the selectable flag set by
			// ButtonGroupListener, and any other column is read-only.
			boolean result = false;
			//  Note that the data/cell address is constant, no matter where the cell appears onscreen.
			switch (col) {
				case 0: result = false; break;
				case 1: result = this.selectable; break;
				case 2: result = this.selectable; break;
			}
			return result;
		}
		
		/**
		 * Only changes which cells are editable; the table's data is not touched.
		 */
		public void setSelectable(boolean selectable)
		{
			this.selectable = selectable;
		}
	}
	
	
	private static class EngineComparator implements Comparator
	{
		EngineComparator()
		{
			
		}
		
		/**
		 * Sorts by String.compareTo on engine names, which is case-sensitive, so "Zeta" comes
		 * before "alpha".
		 */
		public int compare( Object o1, Object o2 ) 
		{
			GFRNEngine c1 = (GFRNEngine) o1;
			GFRNEngine c2 = (GFRNEngine) o2;
			return c1.getName().compareTo( c2.getName() );
		}
	};

}

/*
 * Checks the parser's option pane against the stored options. The pane shows them, writes the
 * user's choices back on OK, and resets both on defaults. The diagram-per-package box stays
 * checked and disabled while recursive parsing is off.
 */
package de.dalremex.javaparser.options;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The parser's options pane between its check boxes and the stored options.
 */
public class JavaParserOptionPaneTest
{
	@Test
	public void paneShowsStoresAndRestoresTheThreeOptions()
	{
		JavaParserOptions options = JavaParserOptions.get();
		// The pane writes to the object get() returns, as the asserts after okPressed show, so
		// resetting it first keeps earlier changes out of the pane.
		options.setDefaults();
		JavaParserOptionPane pane = new JavaParserOptionPane();
		pane.setPreferences();
		assertFalse(pane.checkBoxIncremental.isSelected() || pane.checkBoxRecursive.isSelected());
		assertTrue(pane.checkBoxDiagram.isSelected() && !pane.checkBoxDiagram.isEnabled());

		// doClick, unlike setSelected, fires the button's action listeners as a user's click does;
		// the enabled check below relies on the pane reacting to it.
		pane.checkBoxRecursive.doClick();
		assertTrue(pane.checkBoxDiagram.isEnabled());
		pane.checkBoxIncremental.setSelected(true);
		pane.checkBoxDiagram.setSelected(false);
		// okPressed copies the three boxes into the options, which then report themselves
		// modified.
		pane.okPressed();
		assertTrue(options.isIncrementalParsing() && options.isParseRecursively() && options.isModified());
		assertFalse(options.isDiagramPerPackage());

		pane.setDefaults();
		assertFalse(options.isIncrementalParsing() || pane.checkBoxIncremental.isSelected());
		assertTrue(pane.checkBoxDiagram.isSelected() && !pane.checkBoxDiagram.isEnabled());
	}
}

package de.dalremex.javaparser;

import de.uni_paderborn.fujaba.parser.ParserManager;
import de.uni_paderborn.fujaba.preferences.gui.PlugInsPreferencesDialog;
import de.dalremex.javaparser.options.JavaParserOptionPane;
import de.dalremex.lib.plugins.AbstractPlugin;

/**
 * The Java Parser plug in.
 *
 */
public class JavaParserPlugin extends AbstractPlugin
{
	/**
	 * Constructor.
	 *
	 */
	public JavaParserPlugin()
	{
		super();
	}
	
	/**
	 * Initializes this plug in.
	 * @see de.dalremex.lib.plugins.AbstractPlugin#initialize()
	 */
	public boolean initialize()
	{
		
		// Makes the parser options appear in the preferences dialog.
		PlugInsPreferencesDialog.get().addToPreferencesPanels(new JavaParserOptionPane());
		
		JavaParserFrontend javaParserFrontend = JavaParserFrontend.get();
		// The shared frontend is registered and also selected, so it becomes the current parser.
		ParserManager parserManager = ParserManager.get();
		// add the parser to ParserManager
		parserManager.addToParsers(javaParserFrontend);
		// and make it the current parser
		parserManager.setCurrentParser(javaParserFrontend);
		return true;
	}
}

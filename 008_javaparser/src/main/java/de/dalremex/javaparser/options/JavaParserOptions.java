package de.dalremex.javaparser.options;

import de.uni_paderborn.fujaba.preferences.AbstractPreferences;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;

/**
 * The singleton preferences object for the Java Parser plug-in.
 *
 */
public class JavaParserOptions extends AbstractPreferences
{
	/**
	 * Key of the properties store that holds all settings of this plug-in.
	 */
	public static final String PROPERTY_KEY = "de/dalremex/javaparser/JavaParser.properties";
	
	/**
	 * Prefix of every setting name, for example "JavaParser.ParseRecursively".
	 */
	private static final String PROPERTY_NAME     = "JavaParser.";   
	
	private static final String INCREMENTAL_PARSING  = "IncrementalParsing";
	private static final String PARSE_RECURSIVELY  = "ParseRecursively";
	private static final String DIAGRAM_PER_PACKAGE  = "DiagramPerPackage";

	/**
	 * Used whenever a setting is absent from the store, and written by setDefaults().
	 */
	private static final boolean DEFAULT_INCREMENTAL_PARSING = false;
	private static final boolean DEFAULT_PARSE_RECURSIVELY = false;
	private static final boolean DEFAULT_DIAGRAM_PER_PACKAGE = true;
	
	/**
	 * Constructor (private).
	 */
	private JavaParserOptions()
	{
		super();
	}

	/** singleton of this class */
    private static JavaParserOptions preferences;

	/**
	 * @return a <code>JavaParserOptions</code> object.
	 */
	public static synchronized JavaParserOptions get()
	{
		// get() is synchronized so that concurrent first calls create only one instance.
		if (preferences != null)
		{
			return preferences;
		}

		preferences = new JavaParserOptions();

		return preferences;
	}
	

	/**
	* Sets defaults for this.
	*/
	public void setDefaults()
	{
        // Overwrites all three settings without calling setModified.
        PreferencesProperties prefs = PreferencesProperties.get(PROPERTY_KEY);
		prefs.putSetting(PROPERTY_NAME+INCREMENTAL_PARSING, DEFAULT_INCREMENTAL_PARSING);
		prefs.putSetting(PROPERTY_NAME+PARSE_RECURSIVELY, DEFAULT_PARSE_RECURSIVELY);
		prefs.putSetting(PROPERTY_NAME+DIAGRAM_PER_PACKAGE, DEFAULT_DIAGRAM_PER_PACKAGE);
	}
	
	/**
	 * @return <code>true</code> if the incremental parsing is enabled.
	 */
	public boolean isIncrementalParsing()
	{
		// Falls back to the default when the key is absent.
		return PreferencesProperties.get(PROPERTY_KEY)
            .getBoolSetting(PROPERTY_NAME+INCREMENTAL_PARSING,DEFAULT_INCREMENTAL_PARSING);
	}
	
	/** Set incremental parsing.
	 *  @param incrementalParsing true, if the parser should parse incrementally.
	 */
	public void setIncrementalParsing(boolean incrementalParsing)
	{
        PreferencesProperties prefs = PreferencesProperties.get(PROPERTY_KEY); 
		boolean oldValue = prefs
            .getBoolSetting(PROPERTY_NAME+ INCREMENTAL_PARSING,DEFAULT_INCREMENTAL_PARSING);
		// Only a real change is written and marks the preferences modified; setting the same value
		// again leaves the store untouched.
		if ( oldValue != incrementalParsing )
		{
			prefs.putSetting(PROPERTY_NAME+ INCREMENTAL_PARSING, incrementalParsing);
			setModified(true);
		}
	}

	/**
	 * @return <code>true</code> if the files are to be parsed recursively.
	 */
	public boolean isParseRecursively()
	{
		return PreferencesProperties.get(PROPERTY_KEY)
            .getBoolSetting(PROPERTY_NAME+PARSE_RECURSIVELY,DEFAULT_PARSE_RECURSIVELY);
	}

	/**
	 * Sets the file parsing to be recursive.
	 * @param parseRecursively set <code>true</code> if you want the files to be parsed recursively.
	 */
	public void setParseRecursively(boolean parseRecursively)
	{
        PreferencesProperties prefs = PreferencesProperties.get(PROPERTY_KEY);
		boolean oldValue = prefs
            .getBoolSetting(PROPERTY_NAME+ PARSE_RECURSIVELY,DEFAULT_PARSE_RECURSIVELY);
		// Same change-only rule as setIncrementalParsing.
		if ( oldValue != parseRecursively )
		{
			prefs.putSetting(PROPERTY_NAME+ PARSE_RECURSIVELY, parseRecursively);
			setModified(true);
		}
	}

	/**
	 * @return <code>true</code>, if for each subdirectory a new diagram should be created.
	 */
	public boolean isDiagramPerPackage()
	{
		return PreferencesProperties.get(PROPERTY_KEY)
            .getBoolSetting(PROPERTY_NAME+DIAGRAM_PER_PACKAGE, DEFAULT_DIAGRAM_PER_PACKAGE);
	}

	/**
	 * Sets the behaviour for creating a new diagram.
	 * @param diagramOrPackage set <code>true</code>, if for each subdirectory a new diagram should be created.
	 */
	public void setDiagramPerPackage(boolean diagramOrPackage)
	{
        PreferencesProperties prefs = PreferencesProperties.get(PROPERTY_KEY);
		boolean oldValue = prefs
            .getBoolSetting(PROPERTY_NAME+DIAGRAM_PER_PACKAGE,DEFAULT_DIAGRAM_PER_PACKAGE);
		// Same change-only rule as setIncrementalParsing.
		if ( oldValue != diagramOrPackage )
		{
			prefs.putSetting(PROPERTY_NAME+DIAGRAM_PER_PACKAGE, diagramOrPackage);
			setModified(true);
		}
	}

}

package de.dalremex.assocdetection.preferences;

import de.uni_paderborn.fujaba.preferences.AbstractPreferences;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

/**
 * Settings of AssocDetection, kept in a shared property file under PROPERTY_NAME plus a sub-key.
 * For example, "AssocDetection." + "AssocDetectionEnabled" gives
 * "AssocDetection.AssocDetectionEnabled".
 */
public class AssocDetectionPreferences extends AbstractPreferences {
	
	/**
	 * Property key for the property file of this preferences.
	 */
	public static final String PROPERTY_KEY	= 
		"de/dalremex/assocdetection/AssocDetection.properties";
	
	/**
	 * Name of the property for persisting. The property file
	 * might be shared by several preferences, each of them has
	 * its own property name. This property name is used as
	 * prefix for the name of the setting.
	 *
	 * @see #PROPERTY_KEY
	 */
	public static final String PROPERTY_NAME = "AssocDetection.";
	/**
	 * sub-key for the name of the catalog file of AssocDetection.
	 */
	private static final String CATALOG_FILENAME = "CatalogFileName";
	/**
	 * sub-key/prefix for the vector of primitive classes.
	 */
	private static final String PRIMITIVE_CLASSES = "PrimitiveClasses.";
	/**
	 * sub-key/prefix for the vector of container classes.
	 */
	private static final String CONTAINER_CLASSES = "ContainerClasses.";
	/**
	 * sub-key/prefix for the vector of access method prefixes.
	 */
	private static final String ACCESS_METHOD_PREFIXES = 
		"AccessMethodPrefixes.";
	
	/** sub-key for the enabled setting of AssocDetection. */
  public static final String ASSOC_DETECTION_ENABLED = "AssocDetectionEnabled";
  /** sub-key for the enabled setting of Access-Method-Detection. */
  public static final String ACCESS_METHOD_DETECTION_ENABLED = "AccessMethodDetectionEnabled";
	
  
  //
  // Default values for the settings
  //
	/**
	 * Default filename of the catalog file.
	 * @see #getCatalogFilename()
	 */
	public static final String DEF_CATALOG_FILENAME =
		System.getProperty ("user.dir")
		+ File.separator + "plugins"
		+ File.separator + "AssocDetection"
		+ File.separator + "catalogs"
		+ File.separator + "AssocDetectionCatalog.jar";

  /**
   * Default for settings AssocDetectionEnabled.
   * @see #isAssocDetectionEnabled()
   */
  private static final boolean DEF_ASSOC_DETECTION_ENABLED = true;
  /**
   * Default for settings AccessMethodDetectionEnabled.
   * @see #isAccessMethodDetectionEnabled()
   */
  private static final boolean DEF_ACCESS_METHOD_DETECTION_ENABLED = true;
  
	//
	// dirty flags
	//
	/**
	 * Dirty flag for the primitive classes vector.
	 */
	private boolean primitiveClassesDirty = true;
	/**
	 * Dirty flag for the container classes vector.
	 */
	private boolean containerClassesDirty = true;
	/**
	 * Dirty flag for the access method prefixes vector.
	 */
	private boolean accessMethodPrefixesDirty = true;
	
	/**
	 * The singleton of this class.
	 */
	private static AssocDetectionPreferences options;
	

	/**
	 * Construct a new preferences. It is private because it is a singleton.
	 */
	private AssocDetectionPreferences () {
		super ();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AssocDetectionPreferences get () {
		if (options == null) {
			options = new AssocDetectionPreferences ();
		}
		return options;
	}

	/**
	 * Writes every default. The three list defaults also mark the preferences modified and set
	 * their own dirty flags.
	 */
	public void setDefaults () {
		setPrimitiveClassesDefaults ();
		setContainerClassesDefaults ();
		setAccessMethodPrefixesDefaults ();
    PreferencesProperties props = 
      PreferencesProperties.get (PROPERTY_KEY);
    props.putSetting (PROPERTY_NAME +
        ASSOC_DETECTION_ENABLED, DEF_ASSOC_DETECTION_ENABLED);
    
    props.putSetting (PROPERTY_NAME + 
        ACCESS_METHOD_DETECTION_ENABLED, DEF_ACCESS_METHOD_DETECTION_ENABLED);
	}
	
	/**
	 * @return the default Vector for of primitive classes
	 */
	// Not all of the classes listed here are persistable, even
	// more are not instantiatable. But we cannot check it,
	// because this would result in class loading here.
	private Vector setPrimitiveClassesDefaults () {
		// Holds simple names without package; the capacity of 10 matches the entries.
		Vector props = new Vector (10);
		
		// primitive classes
		props.addElement ("Boolean");
		props.addElement ("Character");
		props.addElement ("Byte");
		props.addElement ("Short");
		props.addElement ("Integer");
		props.addElement ("Long");
		props.addElement ("Float");
		props.addElement ("Double");

		// object classes, which we treat as primitives.
		props.addElement ("String");
		props.addElement ("StringBuffer");
		// Stores the defaults before returning them, so the next read finds them in the properties
		// instead of rebuilding them.
		setPrimitiveClasses (props);
		return props;
	}

	/**
	 * @return the default Vector for of container classes
	 */
	// Not all of the classes listed here are persistable, even
	// more are not instantiatable. But we cannot check it,
	// because this would result in class loading here.
	private Vector setContainerClassesDefaults () {
		// 6 interfaces, 5 abstract classes, 12 JDK classes and 19 F-prefixed classes make the 42
		// entries.
		Vector props = new Vector (42);
		
		// Interfaces
		props.addElement ("Collection");
		props.addElement ("List");
		props.addElement ("Map");
		props.addElement ("Set");
		props.addElement ("SortedMap");
		props.addElement ("SortedSet");

		// abstract classes
		props.addElement ("AbstractCollection");
		props.addElement ("AbstractList");
		props.addElement ("AbstractMap");
		props.addElement ("AbstractSequentialList");
		props.addElement ("AbstractSet");

		// Standard JDK classes
		props.addElement ("ArrayList");
		props.addElement ("HashMap");
		props.addElement ("HashSet");
		props.addElement ("Hashtable");
		props.addElement ("IdentityHashMap");
		props.addElement ("LinkedHashMap");
		props.addElement ("LinkedHashSet");
		props.addElement ("LinkedList");
		props.addElement ("TreeMap");
		props.addElement ("TreeSet");
		props.addElement ("Vector");
		props.addElement ("WeakHashMap");

		// F-prefixed collection classes
		props.addElement ("FDuplicatedHashMap");
		props.addElement ("FDuplicatedLinkedHashMap");
		props.addElement ("FDuplicatedMap");
		props.addElement ("FDuplicatedSortedMap");
		props.addElement ("FDuplicatedTreeMap");
		props.addElement ("FHashMap");
		props.addElement ("FHashSet");
		props.addElement ("FLinkedList");
		props.addElement ("FLinkedUniqueElementList");
		props.addElement ("FPropCollection");
		props.addElement ("FPropDuplicatedHashMap");
		props.addElement ("FPropHashMap");
		props.addElement ("FPropHashSet");
		props.addElement ("FPropLinkedList");
		props.addElement ("FPropMap");
		props.addElement ("FPropTreeMap");
		props.addElement ("FPropTreeSet");
		props.addElement ("FTreeMap");
		props.addElement ("FTreeSet");
		
		setContainerClasses (props);
		return props;
	}

	/**
	 * @return the default Vector for of access method prefixes
	 */
	private Vector setAccessMethodPrefixesDefaults () {
		// 3 + 10 + 11 + 1 gives 25 entries, one below the capacity.
		Vector props = new Vector (26);
		
		// old prefixes
		props.addElement ("set");
		props.addElement ("get");
		props.addElement ("is");

		// collection access templates
		props.addElement ("addTo");
		props.addElement ("hasIn");
		props.addElement ("iteratorOf");
		props.addElement ("removeFrom");
		props.addElement ("removeAllFrom");
		props.addElement ("sizeOf");
		props.addElement ("entriesOf");
		props.addElement ("getFrom");
		props.addElement ("hasKeyIn");
		props.addElement ("keysOf");
		props.addElement ("removeKeyFrom");

		// ordered collection access templates
		props.addElement ("addAfterOf");
		props.addElement ("addBeforeOf");
		props.addElement ("getFirstOf");
		props.addElement ("getLastOf");
		props.addElement ("getNextIndexOf");
		props.addElement ("getNextOf");
		props.addElement ("getPreviousIndexOf");
		props.addElement ("getPreviousOf");
		props.addElement ("isAfterOf");
		props.addElement ("isBeforeOf");
		props.addElement ("lastIndexOf");

		// SetIn template
		props.addElement ("setIn");
		
		setAccessMethodPrefixes (props);
		return props;
	}
	
	/**
	 * Sets the filename of the plugin catalog file.
    * @param filename name of the file containing the plugin catalog
	 */
	public void setCatalogFilename (String filename) {
		PreferencesProperties p = 
			PreferencesProperties.get (PROPERTY_KEY);
		if (!p.getSetting (PROPERTY_NAME + CATALOG_FILENAME, DEF_CATALOG_FILENAME)
		    .equals (filename)) {
			p.putSetting (PROPERTY_NAME + CATALOG_FILENAME, filename);
			setModified (true);
		}
	}

	/**
	 * @return filename of the plugin catalog file
	 */
	public String getCatalogFilename () {
		// Falls back to plugins/AssocDetection/catalogs/AssocDetectionCatalog.jar under user.dir,
		// a path fixed once when the class is loaded.
		return PreferencesProperties.get (PROPERTY_KEY)
				.getSetting (PROPERTY_NAME + CATALOG_FILENAME, DEF_CATALOG_FILENAME); 
	}

	/**
	 * @param props the new Vector of primitive classe
	 */
	public void setPrimitiveClasses (Vector props) {
		// Sets both the general modified flag and this list's dirty flag, as the dirty-flag
		// setters require.
		PreferencesProperties sets = PreferencesProperties.get (PROPERTY_KEY);
		sets.putSetting (PROPERTY_NAME + PRIMITIVE_CLASSES, props);
		setModified (true);
		setPrimitiveClassesDirty (true);
	}

	/**
	 * @return the Vector of primitive classes from the properties file or from default
	 */
	public Vector getPrimitiveClasses () {
		PreferencesProperties sets = PreferencesProperties.get (PROPERTY_KEY);
		Vector props = sets.getVectorSetting (PROPERTY_NAME + PRIMITIVE_CLASSES);
    // An empty stored list counts as unset, so the defaults are rebuilt and written back. This
    // read therefore marks the preferences modified and dirty, and an empty list can never be
    // kept.
    if (props.size () == 0) {
      props = setPrimitiveClassesDefaults ();
    }
		return props;
	}

	/**
	 * @param props the new Vector of container classe
	 */
	public void setContainerClasses (Vector props) {
		PreferencesProperties sets = PreferencesProperties.get (PROPERTY_KEY);
		sets.putSetting (PROPERTY_NAME +CONTAINER_CLASSES, props);
		setModified (true);
		setContainerClassesDirty (true);
	}

	/**
	 * @return the Vector of container classes from the properties file or from default
	 */
	public Vector getContainerClasses () {
		PreferencesProperties sets = PreferencesProperties.get (PROPERTY_KEY);
		Vector props = sets.getVectorSetting (PROPERTY_NAME + CONTAINER_CLASSES);
    // Same as for primitive classes: an empty list is replaced by the defaults and written back.
    if (props.size () == 0) {
      props = setContainerClassesDefaults ();
    }
		return props;
	}

	/**
	 * @param props the new Vector of access method prefixes
	 */
	public void setAccessMethodPrefixes (Vector props) {
		PreferencesProperties sets = PreferencesProperties.get (PROPERTY_KEY);
		sets.putSetting (PROPERTY_NAME + ACCESS_METHOD_PREFIXES, props);
		setModified (true);
		setAccessMethodPrefixesDirty (true);
	}

	/**
	 * @return the Vector of access method prefixes from the properties file or from default
	 */
	public Vector getAccessMethodPrefixes () {
		PreferencesProperties sets = PreferencesProperties.get (PROPERTY_KEY);
		Vector props = sets.getVectorSetting (PROPERTY_NAME + ACCESS_METHOD_PREFIXES);
    // Same as for primitive classes: an empty list is replaced by the defaults and written back.
    if (props.size () == 0) {
      props = setAccessMethodPrefixesDefaults ();
    }
		return props;
	}
	
  /**
   * @return whether AssocDetection is enabled.
   */
  public boolean isAssocDetectionEnabled () {
    PreferencesProperties props = PreferencesProperties.get (PROPERTY_KEY);
    // Reports true while nothing has been stored.
    return props.getBoolSetting (PROPERTY_NAME + 
        ASSOC_DETECTION_ENABLED, DEF_ASSOC_DETECTION_ENABLED);
  }

  /**
   * @param enabled set whether AssocDetection is enabled.
   */
  public void setAssocDetectionEnabled (boolean enabled) {
    PreferencesProperties props = PreferencesProperties.get (PROPERTY_KEY);
    // Writes and marks modified only on an actual change, so setting the current value leaves the
    // modified flag untouched.
    if (props.getBoolSetting (PROPERTY_NAME +
        ASSOC_DETECTION_ENABLED, DEF_ASSOC_DETECTION_ENABLED) != enabled) {
      props.putSetting (PROPERTY_NAME +
          ASSOC_DETECTION_ENABLED, enabled);
      setModified (true);
    }
  }
  
  /**
   * @return whether access method detection is enabled.
   */
  public boolean isAccessMethodDetectionEnabled () {
    PreferencesProperties props = PreferencesProperties.get (PROPERTY_KEY);
    return props.getBoolSetting (PROPERTY_NAME + 
        ACCESS_METHOD_DETECTION_ENABLED, DEF_ACCESS_METHOD_DETECTION_ENABLED);
  }

  /**
   * @param enabled set whether access method detection is enabled.
   */
  public void setAccessMethodDetectionEnabled (boolean enabled) {
    PreferencesProperties props = PreferencesProperties.get (PROPERTY_KEY);
    // Writes and marks modified only on an actual change, as for the AssocDetection switch.
    if (props.getBoolSetting (PROPERTY_NAME +
        ACCESS_METHOD_DETECTION_ENABLED, DEF_ACCESS_METHOD_DETECTION_ENABLED) != enabled) {
      props.putSetting (PROPERTY_NAME +
          ACCESS_METHOD_DETECTION_ENABLED, enabled);
      setModified (true);
    }
  }
  
  /**
	 * Set the dirty flag for the primitive classes. This is required for lazy update of
	 * the preferences dialog.
	 * <br><br>
	 * Note that you should also
	 * {@link AbstractPreferences#setModified (boolean) set the general dirty flag}
	 * to true.
    * @param flag whether the primitive classes vector of this class is modified
	 */
	public void setPrimitiveClassesDirty (boolean flag) {
		primitiveClassesDirty = flag;
	}

	/**
	 * Get the dirty flag for the primitive classes. This is required for lazy update of
	 * the preferences dialog.
    * @return whether the primitive classes vector of this class is modified
	 */
	public boolean isPrimitiveClassesDirty () {
		// Starts true, so a fresh instance reports every list as changed.
		return primitiveClassesDirty;
	}

	/**
	 * Set the dirty flag for the container classes. This is required for lazy update of
	 * the preferences dialog.
	 * <br><br>
	 * Note that you should also
	 * {@link AbstractPreferences#setModified (boolean) set the general dirty flag}
	 * to true.
    * @param flag whether the container classes vector of this class is modified
	 */
	public void setContainerClassesDirty (boolean flag) {
		containerClassesDirty = flag;
	}

	/**
	 * Get the dirty flag for the container classes. This is required for lazy update of
	 * the preferences dialog.
    * @return whether the container classes vector of this class is modified
	 */
	public boolean isContainerClassesDirty () {
		return containerClassesDirty;
	}

	/**
	 * Set the dirty flag for the access method prefixes. This is required for lazy update of
	 * the preferences dialog.
	 * <br><br>
	 * Note that you should also
	 * {@link AbstractPreferences#setModified (boolean) set the general dirty flag}
	 * to true.
    * @param flag whether the access method prefixes vector of this class is modified
	 */
	public void setAccessMethodPrefixesDirty (boolean flag) {
		accessMethodPrefixesDirty = flag;
	}

	/**
	 * Get the dirty flag for the access method prefixes. This is required for lazy update of
	 * the preferences dialog.
    * @return whether the access methd prefixes vector of this class is modified
	 */
	public boolean isAccessMethodPrefixesDirty () {
		return accessMethodPrefixesDirty;
	}
	
	public void addPropertyChangeListener (String setting, 
				     	                         PropertyChangeListener pcl) {
		// Registers on the shared property set for PROPERTY_KEY. The setting name is passed
		// through unchanged, without PROPERTY_NAME being prepended.
		PreferencesProperties.get (PROPERTY_KEY)
						.addPropertyChangeListener (setting, pcl);
	}

	public void removePropertyChangeListener (String setting, 
	                                    	    PropertyChangeListener pcl) {
		PreferencesProperties.get (PROPERTY_KEY)
						.removePropertyChangeListener (setting, pcl);
	}
}

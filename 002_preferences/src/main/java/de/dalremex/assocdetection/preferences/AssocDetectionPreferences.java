/*
 * Keeps the association detection settings in the PreferencesProperties store named by
 * PROPERTY_KEY. The settings are a catalog file path, three string lists (primitive classes,
 * container classes, access method prefixes) and two on/off switches, each under a key that starts
 * with PROPERTY_NAME. Every caller shares one lazily created instance obtained through get(). A
 * list getter that finds an empty stored list builds the defaults and writes them back through the
 * matching setter. Each list setter raises a per-list dirty flag that stays raised until a caller
 * passes false to its dirty setter. The catalog and switch setters write and call setModified only
 * when the new value differs from the current one.
 */
package de.dalremex.assocdetection.preferences;

import de.uni_paderborn.fujaba.preferences.AbstractPreferences;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Objects;
import java.util.Vector;

/**
 * Singleton: the constructor is private, so instances come only from get().
 */
public class AssocDetectionPreferences extends AbstractPreferences {

   /**
    * Every accessor passes this key to PreferencesProperties.get, so all settings of this class
    * live in that one store.
    */
   public static final String PROPERTY_KEY = "de/dalremex/assocdetection/AssocDetection.properties";

   /**
    * Prepended to every key suffix below, for example PROPERTY_NAME + CATALOG_FILENAME gives
    * "AssocDetection.CatalogFileName".
    */
   public static final String PROPERTY_NAME = "AssocDetection.";

   private static final String CATALOG_FILENAME = "CatalogFileName";

   /**
    * The list key suffixes end with a dot, so the stored key is "AssocDetection.PrimitiveClasses."
    * with the dot included.
    */
   private static final String PRIMITIVE_CLASSES = "PrimitiveClasses.";

   private static final String CONTAINER_CLASSES = "ContainerClasses.";

   private static final String ACCESS_METHOD_PREFIXES = "AccessMethodPrefixes.";
   
   /**
    * Unlike the list suffixes, the two switch suffixes are public and have no trailing dot.
    */
   public static final String ASSOC_DETECTION_ENABLED = "AssocDetectionEnabled";

   public static final String ACCESS_METHOD_DETECTION_ENABLED = "AccessMethodDetectionEnabled";

   /**
    * Computed once when the class loads, from the working directory at that moment; with user.dir
    * "/opt/app" on a Unix system it becomes
    * "/opt/app/plugins/AssocDetection/catalogs/AssocDetectionCatalog.jar".
    */
   private static final String DEF_CATALOG_FILENAME = System.getProperty("user.dir") + File.separator + "plugins"
      + File.separator + "AssocDetection" + File.separator + "catalogs" + File.separator + "AssocDetectionCatalog.jar";

   private static final boolean DEF_ASSOC_DETECTION_ENABLED = true;

   private static final boolean DEF_ACCESS_METHOD_DETECTION_ENABLED = true;

   /**
    * Holds the one shared instance; it stays null until the first call to get().
    */
   private static AssocDetectionPreferences options = null;

   /**
    * Each dirty flag is true when the object is created, so the first check reports that every
    * list needs processing.
    */
   private boolean primitiveClassesDirty;

   private boolean containerClassesDirty = true;

   private boolean accessMethodPrefixesDirty;

   // --- constructors ---------------------------------------------------

   private AssocDetectionPreferences() {
      primitiveClassesDirty = true;
      accessMethodPrefixesDirty = true;
   }

   // --- get ------------------------------------------------------------

   public static synchronized AssocDetectionPreferences get() {
      // The method is static synchronized, so it locks on the class, and concurrent first calls
      // cannot create two instances.
      if (options == null) {
         options = new AssocDetectionPreferences();
      }
      return options;
   }

   // --- setters for default values -------------------------------------

   public void setDefaults() {
      // The list defaults go through their setters, which also call setModified and raise the
      // dirty flags; the two switches are written directly, so they are stored even when unchanged
      // and setModified is not called for them here.
      setPrimitiveClassesDefaults();
      setContainerClassesDefaults();
      setAccessMethodPrefixesDefaults();
      
      PreferencesProperties options = PreferencesProperties.get(PROPERTY_KEY);
      options.putSetting(PROPERTY_NAME + ASSOC_DETECTION_ENABLED, DEF_ASSOC_DETECTION_ENABLED);
      options.putSetting(PROPERTY_NAME + ACCESS_METHOD_DETECTION_ENABLED, DEF_ACCESS_METHOD_DETECTION_ENABLED);
   }

   /**
    * Stores the defaults through setPrimitiveClasses and returns the same Vector, so
    * getPrimitiveClasses can hand it back without reading the store again; the initial capacity of
    * 10 equals the number of entries.
    */
   private Vector setPrimitiveClassesDefaults() {
      Vector primitiveClasses = new Vector(10);

      primitiveClasses.addElement("Boolean");
      primitiveClasses.addElement("Character");
      primitiveClasses.addElement("Byte");
      primitiveClasses.addElement("Short");
      primitiveClasses.addElement("Integer");
      primitiveClasses.addElement("Long");
      primitiveClasses.addElement("Float");
      primitiveClasses.addElement("Double");
      primitiveClasses.addElement("String");
      primitiveClasses.addElement("StringBuffer");

      setPrimitiveClasses(primitiveClasses);

      return primitiveClasses;
   }

   private Vector setContainerClassesDefaults() {
      // The initial capacity of 42 equals the 23 JDK names plus the 19 Fujaba names added below;
      // entries are simple names with no package.
      Vector containerClasses = new Vector(42);

      // container classes from the JDK
      containerClasses.addElement("Collection");
      containerClasses.addElement("List");
      containerClasses.addElement("Map");
      containerClasses.addElement("Set");
      containerClasses.addElement("SortedMap");
      containerClasses.addElement("SortedSet");
      containerClasses.addElement("AbstractCollection");
      containerClasses.addElement("AbstractList");
      containerClasses.addElement("AbstractMap");
      containerClasses.addElement("AbstractSequentialList");
      containerClasses.addElement("AbstractSet");
      containerClasses.addElement("ArrayList");
      containerClasses.addElement("HashMap");
      containerClasses.addElement("HashSet");
      containerClasses.addElement("Hashtable");
      containerClasses.addElement("IdentityHashMap");
      containerClasses.addElement("LinkedHashMap");
      containerClasses.addElement("LinkedHashSet");
      containerClasses.addElement("LinkedList");
      containerClasses.addElement("TreeMap");
      containerClasses.addElement("TreeSet");
      containerClasses.addElement("Vector");
      containerClasses.addElement("WeakHashMap");
      // Fujaba container classes
      containerClasses.addElement("FDuplicatedHashMap");
      containerClasses.addElement("FDuplicatedLinkedHashMap");
      containerClasses.addElement("FDuplicatedMap");
      containerClasses.addElement("FDuplicatedSortedMap");
      containerClasses.addElement("FDuplicatedTreeMap");
      containerClasses.addElement("FHashMap");
      containerClasses.addElement("FHashSet");
      containerClasses.addElement("FLinkedList");
      containerClasses.addElement("FLinkedUniqueElementList");
      containerClasses.addElement("FPropCollection");
      containerClasses.addElement("FPropDuplicatedHashMap");
      containerClasses.addElement("FPropHashMap");
      containerClasses.addElement("FPropHashSet");
      containerClasses.addElement("FPropLinkedList");
      containerClasses.addElement("FPropMap");
      containerClasses.addElement("FPropTreeMap");
      containerClasses.addElement("FPropTreeSet");
      containerClasses.addElement("FTreeMap");
      containerClasses.addElement("FTreeSet");

      setContainerClasses(containerClasses);

      return containerClasses;
   }

   private Vector setAccessMethodPrefixesDefaults() {
      // The initial capacity of 26 equals the 14 plus 12 prefixes added below; like the other
      // defaults, the list ends up in the store and is returned.
      Vector accessMethodPrefixes = new Vector(26);

      // single method
      accessMethodPrefixes.addElement("set");
      accessMethodPrefixes.addElement("get");
      accessMethodPrefixes.addElement("is");
      accessMethodPrefixes.addElement("addTo");
      accessMethodPrefixes.addElement("hasIn");
      accessMethodPrefixes.addElement("iteratorOf");
      accessMethodPrefixes.addElement("removeFrom");
      accessMethodPrefixes.addElement("removeAllFrom");
      accessMethodPrefixes.addElement("sizeOf");
      accessMethodPrefixes.addElement("entriesOf");
      accessMethodPrefixes.addElement("getFrom");
      accessMethodPrefixes.addElement("hasKeyIn");
      accessMethodPrefixes.addElement("keysOf");
      accessMethodPrefixes.addElement("removeKeyFrom");
      // FCollection, FLinkedList
      accessMethodPrefixes.addElement("addAfterOf");
      accessMethodPrefixes.addElement("addBeforeOf");
      accessMethodPrefixes.addElement("getFirstOf");
      accessMethodPrefixes.addElement("getLastOf");
      accessMethodPrefixes.addElement("getNextIndexOf");
      accessMethodPrefixes.addElement("getNextOf");
      accessMethodPrefixes.addElement("getPreviousIndexOf");
      accessMethodPrefixes.addElement("getPreviousOf");
      accessMethodPrefixes.addElement("isAfterOf");
      accessMethodPrefixes.addElement("isBeforeOf");
      accessMethodPrefixes.addElement("lastIndexOf");
      accessMethodPrefixes.addElement("setIn");

      setAccessMethodPrefixes(accessMethodPrefixes);

      return accessMethodPrefixes;
   }

   // --- setters for own preferences ------------------------------------

   public void setCatalogFilename(String catalogFilename) {
      PreferencesProperties options = PreferencesProperties.get(PROPERTY_KEY);
      // Objects.equals copes with null on either side. The comparison is against the value
      // getSetting yields with DEF_CATALOG_FILENAME as fallback, and only a different value is
      // written and marks the preferences modified.
      if (!Objects.equals(options.getSetting(PROPERTY_NAME + CATALOG_FILENAME, DEF_CATALOG_FILENAME), catalogFilename)) {
         options.putSetting(PROPERTY_NAME + CATALOG_FILENAME, catalogFilename);
         setModified(true);
      }
   }

   public String getCatalogFilename() {
      // Reads the store on every call; the path is not cached in a field.
      return (PreferencesProperties.get(PROPERTY_KEY)).getSetting(PROPERTY_NAME + CATALOG_FILENAME,
         DEF_CATALOG_FILENAME);
   }

   public void setPrimitiveClasses(Vector vector) {
      PreferencesProperties options = PreferencesProperties.get(PROPERTY_KEY);
      // Written with no equality check, so passing a list with the same contents still calls
      // setModified and raises the dirty flag.
      options.putSetting(PROPERTY_NAME + PRIMITIVE_CLASSES, vector);
      setModified(true);
      setPrimitiveClassesDirty(true);
   }

   public Vector getPrimitiveClasses() {
      Vector primitiveClasses = (PreferencesProperties.get(PROPERTY_KEY)).getVectorSetting(PROPERTY_NAME
         + PRIMITIVE_CLASSES);
      // An empty stored list counts as unset, so a saved empty list is replaced on the next read.
      // That read itself writes the defaults, which calls setModified and raises the dirty flag.
      // Calling size() here relies on getVectorSetting returning a non-null vector.
      if (primitiveClasses.size() == 0) {
         primitiveClasses = setPrimitiveClassesDefaults();
      }
      return primitiveClasses;
   }

   public void setContainerClasses(Vector vector) {
      PreferencesProperties options = PreferencesProperties.get(PROPERTY_KEY);
      // Same steps as setPrimitiveClasses, but raises the container dirty flag.
      options.putSetting(PROPERTY_NAME + CONTAINER_CLASSES, vector);
      setModified(true);
      setContainerClassesDirty(true);
   }

   public Vector getContainerClasses() {
      Vector containerClasses = (PreferencesProperties.get(PROPERTY_KEY)).getVectorSetting(PROPERTY_NAME
         + CONTAINER_CLASSES);
      // Same empty-means-defaults rule as getPrimitiveClasses; the first read of an empty list
      // writes all 42 defaults.
      if (containerClasses.size() == 0) {
         containerClasses = setContainerClassesDefaults();
      }
      return containerClasses;
   }

   public void setAccessMethodPrefixes(Vector vector) {
      PreferencesProperties options = PreferencesProperties.get(PROPERTY_KEY);
      // Same steps as setPrimitiveClasses, but raises the access method prefix dirty flag.
      options.putSetting(PROPERTY_NAME + ACCESS_METHOD_PREFIXES, vector);
      setModified(true);
      setAccessMethodPrefixesDirty(true);
   }

   public Vector getAccessMethodPrefixes() {
      Vector accessMethodPrefixes = (PreferencesProperties.get(PROPERTY_KEY)).getVectorSetting(PROPERTY_NAME
         + ACCESS_METHOD_PREFIXES);
      // Same empty-means-defaults rule; an empty prefix list comes back as the 26 defaults.
      if (accessMethodPrefixes.size() == 0) {
         accessMethodPrefixes = setAccessMethodPrefixesDefaults();
      }
      return accessMethodPrefixes;
   }

   public boolean isAssocDetectionEnabled() {
      // Falls back to DEF_ASSOC_DETECTION_ENABLED (true) through getBoolSetting's default
      // argument.
      return PreferencesProperties.get(PROPERTY_KEY).getBoolSetting(PROPERTY_NAME + ASSOC_DETECTION_ENABLED, DEF_ASSOC_DETECTION_ENABLED);
   }
   
   public void setAssocDetectionEnabled(boolean assocDetectionEnabled) {
      PreferencesProperties options = PreferencesProperties.get(PROPERTY_KEY);
      // Writes and calls setModified only when the requested value differs from the current or
      // default one; setting true when nothing is stored changes nothing.
      if (options.getBoolSetting(PROPERTY_NAME + ASSOC_DETECTION_ENABLED, DEF_ASSOC_DETECTION_ENABLED) != assocDetectionEnabled) {
         options.putSetting(PROPERTY_NAME + ASSOC_DETECTION_ENABLED, assocDetectionEnabled);
         setModified(true);
      }
   }

   public boolean isAccessMethodDetectionEnabled() {
      // Falls back to DEF_ACCESS_METHOD_DETECTION_ENABLED (true).
      return PreferencesProperties.get(PROPERTY_KEY).getBoolSetting(PROPERTY_NAME + ACCESS_METHOD_DETECTION_ENABLED,
         DEF_ACCESS_METHOD_DETECTION_ENABLED);
   }
   
   public void setAccessMethodDetectionEnabled(boolean accessMethodDetectionEnabled) {
      PreferencesProperties options = PreferencesProperties.get(PROPERTY_KEY);
      // Same compare-then-write rule as setAssocDetectionEnabled.
      if (options.getBoolSetting(PROPERTY_NAME + ACCESS_METHOD_DETECTION_ENABLED, DEF_ACCESS_METHOD_DETECTION_ENABLED) != accessMethodDetectionEnabled) {
         options.putSetting(PROPERTY_NAME + ACCESS_METHOD_DETECTION_ENABLED, accessMethodDetectionEnabled);
         setModified(true);
      }
   }

   // --- other setters and getters --------------------------------------

   public void setPrimitiveClassesDirty(boolean dirty) {
      // Within this class, only the list setters raise this flag, and only this method can clear
      // it.
      primitiveClassesDirty = dirty;
   }

   public boolean isPrimitiveClassesDirty() {
      return primitiveClassesDirty;
   }

   public void setContainerClassesDirty(boolean dirty) {
      // The field starts true through its initializer rather than in the constructor; the effect
      // is the same as for the other two flags.
      containerClassesDirty = dirty;
   }

   public boolean isContainerClassesDirty() {
      return containerClassesDirty;
   }

   public void setAccessMethodPrefixesDirty(boolean dirty) {
      // Raised by setAccessMethodPrefixes, and so also by the default builder and by a getter that
      // finds an empty list.
      accessMethodPrefixesDirty = dirty;
   }

   public boolean isAccessMethodPrefixesDirty() {
      return accessMethodPrefixesDirty;
   }

   // --- property change support ----------------------------------------

   public void addPropertyChangeListener(String propName, PropertyChangeListener listener) {
      // The listener is registered on the shared store, not on this object, and is passed propName
      // unchanged; registration is direct, with no copy kept here.
      PreferencesProperties.get(PROPERTY_KEY).addPropertyChangeListener(propName, listener);
   }

   public void removePropertyChangeListener(String propName, PropertyChangeListener listener) {
      // Must be called with the same propName and listener used to add it, since both go straight
      // to the store.
      PreferencesProperties.get(PROPERTY_KEY).removePropertyChangeListener(propName, listener);
   }
}

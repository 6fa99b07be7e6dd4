package de.dalremex.inferenceengine.preferences;

import de.uni_paderborn.fujaba.preferences.AbstractPreferences;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;
import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.engines.GFRNEngine;
import de.dalremex.inferenceengine.gfrn.Predicate;
import de.dalremex.inferenceengine.gfrn.strategies.SimpleIterativeStrategy;
import de.dalremex.inferenceengine.gfrn.strategies.TriggerBasedIterativeStrategy;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Iterator;

/**
 * Settings of the inference engine, kept in a shared property file under PROPERTY_NAME plus a
 * sub-key, e.g. "InferenceEngine.DebugMode". The visibility settings of one kind of annotation
 * add its name, e.g. "InferenceEngine.AnnotationVisible.Singleton".
 */
public class InferenceEnginePreferences extends AbstractPreferences
{
	/**
	 * Property key for the property file of this preferences.
	 */
	public static final String PROPERTY_KEY = "de/dalremex/inferenceengine/InferenceEngine.properties";

	/**
	 * Prefix of the names of the settings.
	 */
	public static final String PROPERTY_NAME = "InferenceEngine.";

	/** sub-key for the debug mode, which writes the protocol. */
	public static final String DEBUG_MODE = "DebugMode";

	/** sub-key for showing all annotations. */
	public static final String SHOW_ALL_ANNOTATIONS = "ShowAllAnnotations";

	/** sub-key for hiding all annotations. */
	public static final String HIDE_ALL_ANNOTATIONS = "HideAllAnnotations";

	/** sub-key for showing the selected kinds of annotations. */
	public static final String SHOW_SEL_ANNOTATIONS = "ShowSelAnnotations";

	/** sub-key for showing the classification of annotations. */
	public static final String SHOW_CLASSIFICATION = "ShowClassification";

	/** sub-key for the strategy of the fuzzy truth token: 0 Jahnke, 1 Heitbreder. */
	public static final String FTT_STRATEGY = "FTTStrategy";

	/** sub-key for the inference strategy, by class name. */
	public static final String INFERENCE_STRATEGY = "InferenceStrategy";

	/** sub-key for the folder of the catalogs. */
	public static final String CATALOGS_FOLDER = "CatalogsFolder";

	/** sub-key prefix, followed by an annotation name, for showing that kind of annotation. */
	public static final String ANNOTATION_VISIBLE = "AnnotationVisible.";

	/** sub-key prefix, followed by an annotation name, for the least belief shown. */
	public static final String SHOW_BELIEF_VALUE = "ShowBeliefValue.";

	/**
	 * The inference strategies: the recursive evaluation of the predicates and the iterative
	 * strategies.
	 */
	public static final Class[] INFERENCE_STRATEGIES = { Predicate.class,
			SimpleIterativeStrategy.class, TriggerBasedIterativeStrategy.class };

	/**
	 * The names of the inference strategies, in the order of INFERENCE_STRATEGIES.
	 */
	public static final String[] INFERENCE_STRATEGY_NAMES = { "Recursive strategy",
			SimpleIterativeStrategy.getName(), TriggerBasedIterativeStrategy.getName() };

	/**
	 * Default folder of the catalogs.
	 */
	public static final String DEF_CATALOGS_FOLDER = System.getProperty("user.dir")
			+ File.separator + "plugins" + File.separator + "InferenceEngine" + File.separator
			+ "catalogs";

	/**
	 * The singleton of this class.
	 */
	private static InferenceEnginePreferences options;

	/**
	 * Construct a new preferences. It is private because it is a singleton.
	 */
	private InferenceEnginePreferences()
	{
		super();
	}

	/**
	 * @return the singleton
	 */
	public static synchronized InferenceEnginePreferences get()
	{
		if (options == null)
		{
			options = new InferenceEnginePreferences();
		}
		return options;
	}

	/**
	 * Writes every default, the visibility settings of the kinds of annotations of the loaded
	 * catalogs included.
	 */
	public void setDefaults()
	{
		setDebugMode(false);
		setShowAllAnnotations(true);
		setHideAllAnnotations(false);
		setShowSelAnnotations(false);
		setShowClassification(false);
		setFTTStrategy(0);
		setInferenceStrategy(INFERENCE_STRATEGIES[0]);
		setCatalogsFolder(DEF_CATALOGS_FOLDER);
		Iterator catalogIter = InferenceEngine.get().iteratorOfCatalogs();
		while (catalogIter.hasNext())
		{
			Iterator engineIter = ((RuleCatalog) catalogIter.next()).iteratorOfEngines();
			while (engineIter.hasNext())
			{
				String name = ((GFRNEngine) engineIter.next()).getName();
				setAnnotationVisible(name, Boolean.TRUE);
				setShowBeliefValue(name, Integer.valueOf(0));
			}
		}
	}

	/**
	 * Writes a setting and marks the preferences modified, if the value differs.
	 */
	private void putSetting(String subKey, String value, String defaultValue)
	{
		PreferencesProperties props = getProperties();
		if (!props.getSetting(PROPERTY_NAME + subKey, defaultValue).equals(value))
		{
			props.putSetting(PROPERTY_NAME + subKey, value);
			setModified(true);
		}
	}

	private String getSetting(String subKey, String defaultValue)
	{
		return getProperties().getSetting(PROPERTY_NAME + subKey, defaultValue);
	}

	private PreferencesProperties getProperties()
	{
		return PreferencesProperties.get(PROPERTY_KEY);
	}

	/**
	 * @return whether the inference writes its protocol
	 */
	public boolean isDebugMode()
	{
		return getProperties().getBoolSetting(PROPERTY_NAME + DEBUG_MODE, false);
	}

	/**
	 * @param value whether the inference writes its protocol
	 */
	public void setDebugMode(boolean value)
	{
		putSetting(DEBUG_MODE, String.valueOf(value), "false");
	}

	/**
	 * @return whether all annotations are shown
	 */
	public boolean isShowAllAnnotations()
	{
		return getProperties().getBoolSetting(PROPERTY_NAME + SHOW_ALL_ANNOTATIONS, true);
	}

	/**
	 * @param value whether all annotations are shown
	 */
	public void setShowAllAnnotations(boolean value)
	{
		putSetting(SHOW_ALL_ANNOTATIONS, String.valueOf(value), "true");
	}

	/**
	 * @return whether all annotations are hidden
	 */
	public boolean isHideAllAnnotations()
	{
		return getProperties().getBoolSetting(PROPERTY_NAME + HIDE_ALL_ANNOTATIONS, false);
	}

	/**
	 * @param value whether all annotations are hidden
	 */
	public void setHideAllAnnotations(boolean value)
	{
		putSetting(HIDE_ALL_ANNOTATIONS, String.valueOf(value), "false");
	}

	/**
	 * @param value whether the selected kinds of annotations are shown
	 */
	public void setShowSelAnnotations(boolean value)
	{
		putSetting(SHOW_SEL_ANNOTATIONS, String.valueOf(value), "false");
	}

	/**
	 * @return whether diagrams show the classification of annotations
	 */
	public boolean isShowClassification()
	{
		return getProperties().getBoolSetting(PROPERTY_NAME + SHOW_CLASSIFICATION, false);
	}

	/**
	 * @param value whether diagrams show the classification of annotations
	 */
	public void setShowClassification(boolean value)
	{
		putSetting(SHOW_CLASSIFICATION, String.valueOf(value), "false");
	}

	/**
	 * @return the strategy of the fuzzy truth token: 0 Jahnke, 1 Heitbreder
	 */
	public int getFTTStrategy()
	{
		return getProperties().getIntSetting(PROPERTY_NAME + FTT_STRATEGY, 0);
	}

	/**
	 * @param value the strategy of the fuzzy truth token: 0 Jahnke, 1 Heitbreder
	 */
	public void setFTTStrategy(int value)
	{
		putSetting(FTT_STRATEGY, String.valueOf(value), "0");
	}

	/**
	 * @return the inference strategy, one of INFERENCE_STRATEGIES; the first one if none is set
	 */
	public Class getInferenceStrategy()
	{
		String name = getSetting(INFERENCE_STRATEGY, INFERENCE_STRATEGIES[0].getName());
		for (int i = 0; i < INFERENCE_STRATEGIES.length; i++)
		{
			if (INFERENCE_STRATEGIES[i].getName().equals(name))
			{
				return INFERENCE_STRATEGIES[i];
			}
		}
		return INFERENCE_STRATEGIES[0];
	}

	/**
	 * @param value the inference strategy, one of INFERENCE_STRATEGIES
	 */
	public void setInferenceStrategy(Class value)
	{
		putSetting(INFERENCE_STRATEGY, value.getName(), INFERENCE_STRATEGIES[0].getName());
	}

	/**
	 * @return the folder for loading and saving catalogs
	 */
	public String getCatalogsFolder()
	{
		return getSetting(CATALOGS_FOLDER, DEF_CATALOGS_FOLDER);
	}

	/**
	 * @param value the folder for loading and saving catalogs
	 */
	public void setCatalogsFolder(String value)
	{
		putSetting(CATALOGS_FOLDER, value, DEF_CATALOGS_FOLDER);
	}

	/**
	 * @param name an annotation name
	 * @return whether that kind of annotation is shown when the selected kinds are; true if not set
	 */
	public boolean isAnnotationVisible(String name)
	{
		return getProperties().getBoolSetting(PROPERTY_NAME + ANNOTATION_VISIBLE + name, true);
	}

	/**
	 * @param name an annotation name
	 * @param value whether that kind of annotation is shown when the selected kinds are
	 */
	public void setAnnotationVisible(String name, Boolean value)
	{
		putSetting(ANNOTATION_VISIBLE + name, String.valueOf(value.booleanValue()), "true");
	}

	/**
	 * @param name an annotation name
	 * @return the least belief (0..100) of that kind of annotation that is shown; 0 if not set
	 */
	public int getShowBeliefValue(String name)
	{
		return getProperties().getIntSetting(PROPERTY_NAME + SHOW_BELIEF_VALUE + name, 0);
	}

	/**
	 * @param name an annotation name
	 * @param value the least belief (0..100) of that kind of annotation that is shown
	 */
	public void setShowBeliefValue(String name, Integer value)
	{
		putSetting(SHOW_BELIEF_VALUE + name, String.valueOf(value.intValue()), "0");
	}

	/**
	 * @param setting the full name of a setting, e.g. "InferenceEngine.HideAllAnnotations"
	 * @param pcl notified when the setting changes
	 */
	public void addPropertyChangeListener(String setting, PropertyChangeListener pcl)
	{
		PreferencesProperties.get(PROPERTY_KEY).addPropertyChangeListener(setting, pcl);
	}
}

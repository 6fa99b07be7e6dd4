package de.uni_paderborn.fujaba.preferences;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the host tool's settings store: one set of string settings per key, kept for the
 * session. Vectors are stored as indexed settings (<tt>name0</tt>, <tt>name1</tt>, ...). Each
 * change fires a property change event named after the setting whose new value is the setting's
 * string.
 */
public class PreferencesProperties
{
	private static HashMap sets = new HashMap();

	private Properties settings = new Properties();

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/**
	 * @param key the name of the settings set
	 * @return the settings set, created on first use
	 */
	public static synchronized PreferencesProperties get(String key)
	{
		PreferencesProperties properties = (PreferencesProperties) sets.get(key);
		if (properties == null)
		{
			properties = new PreferencesProperties();
			sets.put(key, properties);
		}
		return properties;
	}

	/**
	 * @return the setting, or the default if it is not set
	 */
	public String getSetting(String name, String defaultValue)
	{
		return settings.getProperty(name, defaultValue);
	}

	/**
	 * @return the setting, or the default if it is not set
	 */
	public boolean getBoolSetting(String name, boolean defaultValue)
	{
		return Boolean.valueOf(getSetting(name, String.valueOf(defaultValue))).booleanValue();
	}

	/**
	 * @return the setting, or the default if it is not set
	 */
	public int getIntSetting(String name, int defaultValue)
	{
		return Integer.parseInt(getSetting(name, String.valueOf(defaultValue)));
	}

	/**
	 * @return a copy of the vector setting, empty if it is not set
	 */
	public Vector getVectorSetting(String name)
	{
		Vector values = new Vector();
		for (int i = 0; settings.containsKey(name + i); i++)
		{
			values.add(settings.getProperty(name + i));
		}
		return values;
	}

	/**
	 * Sets a setting and notifies the listeners of that setting.
	 */
	public void putSetting(String name, String value)
	{
		String oldValue = settings.getProperty(name);
		settings.setProperty(name, value);
		listeners.firePropertyChange(name, oldValue, value);
	}

	/**
	 * Sets a setting and notifies the listeners of that setting.
	 */
	public void putSetting(String name, boolean value)
	{
		putSetting(name, String.valueOf(value));
	}

	/**
	 * Sets a vector setting and notifies the listeners of that setting.
	 */
	public void putSetting(String name, Vector values)
	{
		String oldValue = String.valueOf(getVectorSetting(name));
		for (int i = 0; settings.remove(name + i) != null; i++)
		{
		}
		for (int i = 0; i < values.size(); i++)
		{
			settings.setProperty(name + i, String.valueOf(values.get(i)));
		}
		listeners.firePropertyChange(name, oldValue, String.valueOf(values));
	}

	/**
	 * @param name the full name of a setting
	 * @param listener notified when that setting changes
	 */
	public void addPropertyChangeListener(String name, PropertyChangeListener listener)
	{
		listeners.addPropertyChangeListener(name, listener);
	}

	/**
	 * @param name the full name of a setting
	 * @param listener no longer notified
	 */
	public void removePropertyChangeListener(String name, PropertyChangeListener listener)
	{
		listeners.removePropertyChangeListener(name, listener);
	}
}

package de.uni_paderborn.lib.classloader;

import java.util.HashMap;

/**
 * Stand-in for the host tool's plug-in class loader: one loader per plug-in, which loads the
 * plug-in's classes (here from the class path the host runs on).
 */
public class UPBClassLoader extends ClassLoader
{
	private static HashMap loaders = new HashMap();

	private UPBClassLoader()
	{
		super(UPBClassLoader.class.getClassLoader());
	}

	/**
	 * @param pluginId the plug-in's id, the class name of the plug-in
	 * @return the plug-in's class loader, created on first request
	 */
	public static synchronized UPBClassLoader get(String pluginId)
	{
		UPBClassLoader loader = (UPBClassLoader) loaders.get(pluginId);
		if (loader == null)
		{
			loader = new UPBClassLoader();
			loaders.put(pluginId, loader);
		}
		return loader;
	}
}

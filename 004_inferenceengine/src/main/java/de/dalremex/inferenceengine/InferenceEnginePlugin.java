package de.dalremex.inferenceengine;

import de.uni_paderborn.fujaba.fsa.unparse.UnparseManager;
import de.uni_paderborn.fujaba.preferences.gui.PlugInsPreferencesDialog;
import de.uni_paderborn.lib.classloader.UPBClassLoader;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.inferenceengine.preferences.gui.InferenceEnginePreferencesPanel;
import de.dalremex.inferenceengine.uml.UMLAnnotation;
import de.dalremex.inferenceengine.uml.unparse.UMAnnotation;
import de.dalremex.lib.plugins.AbstractPlugin;

import java.io.File;
import java.util.Arrays;

/**
 * The inference engine plug-in. Its <tt>initialize</tt> method adds the preferences panel,
 * loads the rule catalogs and makes the annotations drawable in the diagrams.
 */
public class InferenceEnginePlugin extends AbstractPlugin
{
	/**
	 * Adds the preferences panel, loads every catalog jar of the catalogs folder (in the order of
	 * their names; the first one loaded becomes the current catalog, one that cannot be read is
	 * left out) and makes <tt>UMAnnotation</tt> the unparse module of <tt>UMLAnnotation</tt>.
	 * 
	 * @see de.dalremex.lib.plugins.AbstractPlugin#initialize()
	 */
	public boolean initialize()
	{
		PlugInsPreferencesDialog.get().addToPreferencesPanels(new InferenceEnginePreferencesPanel());

		InferenceEngine inferenceEngine = InferenceEngine.get();
		File[] files = new File(InferenceEnginePreferences.get().getCatalogsFolder()).listFiles();
		if (files != null)
		{
			Arrays.sort(files);
			boolean first = true;
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].getName().endsWith(".jar"))
				{
					try
					{
						RuleCatalog catalog = new RuleCatalog(files[i], UPBClassLoader
								.get(InferenceEnginePlugin.class.getName()));
						inferenceEngine.addToCatalogs(catalog);
						if (first)
						{
							inferenceEngine.setCurrentCatalog(catalog);
							first = false;
						}
					}
					catch (IllegalArgumentException exception)
					{
						System.err.println("Catalog not loaded: " + exception.getMessage());
					}
				}
			}
		}

		UnparseManager.get().addToUnparseModules(UMLAnnotation.class, new UMAnnotation());
		return true;
	}
}

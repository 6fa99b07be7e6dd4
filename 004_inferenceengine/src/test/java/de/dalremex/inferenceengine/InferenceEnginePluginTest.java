/*
 * Checks that initializing the plugin loads the catalog jars found in the configured catalogs
 * folder, makes one of them current, registers the preferences panel in the plug-ins dialog and
 * registers the unparse module for annotations. It writes three one-predicate jars to a new
 * temporary folder and points the shared preferences at that folder. After initialize it removes
 * only the catalogs that were not in the engine singleton before, so catalogs from other tests are
 * left alone. The finally block restores the default folder, because the preferences object is a
 * shared singleton.
 */
package de.dalremex.inferenceengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.uni_paderborn.fujaba.fsa.unparse.UnparseManager;
import de.uni_paderborn.fujaba.preferences.gui.PlugInsPreferencesDialog;
import de.dalremex.inferenceengine.gfrn.Predicate;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.inferenceengine.preferences.gui.InferenceEnginePreferencesPanel;
import de.dalremex.inferenceengine.uml.UMLAnnotation;
import de.dalremex.inferenceengine.uml.unparse.UMAnnotation;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

public class InferenceEnginePluginTest
{
	/**
	 * Writes a jar with a single "catalog.xml" entry whose net has one axiom predicate named after
	 * the jar file, so each loaded catalog can be matched to its jar by that predicate name;
	 * axiomClass goes into the class attribute.
	 */
	private static void jar(File folder, String name, String axiomClass) throws Exception
	{
		JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(folder, name)));
		out.putNextEntry(new ZipEntry("catalog.xml"));
		out.write(("<GFRN><Predicate id=\"pred0\" axiom=\"true\" abstract=\"false\" name=\"" + name
				+ "\" class=\"" + axiomClass + "\"/></GFRN>").getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void initializeLoadsTheCatalogsOfTheFolderAndRegistersThePanelAndTheDisplay()
			throws Exception
	{
		File folder = Files.createTempDirectory("catalogs").toFile();
		// b.jar is created before a.jar, so the name order checked below differs from the order of
		// creation.
		jar(folder, "b.jar", "de.uni_paderborn.fujaba.uml.UMLClass");
		jar(folder, "a.jar", "de.uni_paderborn.fujaba.uml.UMLClass");
		jar(folder, "c.jar", "no.such.Class");
		InferenceEnginePreferences.get().setCatalogsFolder(folder.getPath());
		InferenceEngine engine = InferenceEngine.get();
		// Takes a snapshot of the catalogs the engine singleton already holds, so that only the
		// catalogs added by initialize are collected and removed.
		Set before = new HashSet();
		for (Iterator iter = engine.iteratorOfCatalogs(); iter.hasNext();)
		{
			before.add(iter.next());
		}
		try
		{
			assertTrue(new InferenceEnginePlugin().initialize());
			// loaded by name, a.jar current; c.jar, whose axiom class is missing, left out
			assertNotNull(engine.getCurrentCatalog().getGfrn().getFromPredicates("a.jar"));
			List loaded = new ArrayList();
			for (Iterator iter = engine.iteratorOfCatalogs(); iter.hasNext();)
			{
				RuleCatalog catalog = (RuleCatalog) iter.next();
				if (!before.contains(catalog))
				{
					// The catalog's first and only predicate carries the jar name; removing the
					// catalog afterwards keeps it out of later tests that share the engine.
					loaded.add(((Predicate) catalog.getGfrn().iteratorOfPredicates().next()).getName());
					engine.removeFromCatalogs(catalog);
				}
			}
			assertEquals("[a.jar, b.jar]", loaded.toString());

			boolean panel = false;
			for (Iterator iter = PlugInsPreferencesDialog.get().iteratorOfPreferencesPanels(); iter
					.hasNext();)
			{
				// Becomes true if any registered panel is the inference engine's panel; the order
				// of the panels does not matter.
				panel |= iter.next() instanceof InferenceEnginePreferencesPanel;
			}
			assertTrue(panel);
			assertTrue(UnparseManager.get().getUnparseModule(new UMLAnnotation()) instanceof UMAnnotation);
		}
		finally
		{
			InferenceEnginePreferences.get().setCatalogsFolder(
					InferenceEnginePreferences.DEF_CATALOGS_FOLDER);
		}
	}
}

/*
 * Runs the whole chain end to end: parse a lazily created singleton class into a new project,
 * initialize the plugin, trigger the run action, wait for the results frame, and check the output
 * and the class's diagram. The test passes only if the output reports "Singleton found." and one
 * element of the diagram is a UMLAnnotation named Singleton whose annotation contains the parsed
 * class.
 */
package de.dalremex.inferenceengine.actions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.InferenceEnginePlugin;
import de.dalremex.inferenceengine.uml.UMLAnnotation;
import de.dalremex.javaparser.JavaParserFrontend;

import java.awt.Frame;
import java.io.StringReader;
import java.util.Iterator;

import org.junit.Test;

public class RunInferenceActionTest
{
	/**
	 * Source of a class with a private constructor, a static instance field and a lazily creating
	 * getInstance.
	 */
	private static final String REGISTRY = "public class Registry {\n"
			+ "  private static Registry instance;\n"
			+ "  private Registry() {}\n"
			+ "  public static Registry getInstance() {\n"
			+ "    if (instance == null) { instance = new Registry(); }\n"
			+ "    return instance;\n"
			+ "  }\n"
			+ "}\n";

	private static Frame showingFrame(String title) throws InterruptedException
	{
		// Polls every frame up to 600 times, 100 ms apart (about 60 seconds in all), for a showing
		// frame with the given title; returns null on timeout, so the assertion after it fails.
		for (int i = 0; i < 600; i++)
		{
			Frame[] frames = Frame.getFrames();
			for (int j = 0; j < frames.length; j++)
			{
				if (title.equals(frames[j].getTitle()) && frames[j].isShowing())
				{
					return frames[j];
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void runOnAParsedModelAddsTheResultsToItsDiagramsAndShowsTheOutput() throws Exception
	{
		UMLProject.newProject();
		JavaParserFrontend.get().parseCompilationUnit("Registry.java", new StringReader(REGISTRY));
		new InferenceEnginePlugin().initialize();

		new RunInferenceAction().actionPerformed(null);
		Frame results = showingFrame("Inference results");
		assertNotNull(results);
		// Disposes the results frame so that it does not stay open after the test.
		results.dispose();

		assertTrue(InferenceEngine.getOutput().indexOf("Singleton found.") >= 0);
		UMLClass registry = (UMLClass) UMLProject.get().getFromTypes("Registry");
		ASGDiagram diagram = (ASGDiagram) registry.iteratorOfDiagrams().next();
		boolean shown = false;
		for (Iterator iter = diagram.iteratorOfElements(); iter.hasNext();)
		{
			Object element = iter.next();
			// Becomes true if any diagram element is a Singleton annotation whose annotation
			// includes the Registry class; other elements are ignored.
			shown |= element instanceof UMLAnnotation
					&& "Singleton".equals(((UMLAnnotation) element).getName())
					&& ((UMLAnnotation) element).getGfrnAnnotation().hasInElements(registry);
		}
		assertTrue(shown);
	}
}

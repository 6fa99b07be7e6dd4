package de.uni_paderborn.fujaba.app;

import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.javaparser.JavaParserFrontend;
import de.dalremex.javaparser.options.JavaParserOptions;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLRole;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Example of the host program, not a stand-in of one of its classes. Without arguments it opens
 * the main window with the plug-ins loaded. Given a directory it does what a user does in that
 * window, without dialogs: it parses the directory's Java files (the parser's post-processors
 * run after the parse), runs the inference on the current catalog, and prints the output, the
 * associations and the annotations found.
 */
public class HostExample
{
	/**
	 * @param args nothing, or the directory of Java files to analyse
	 */
	public static void main(String[] args) throws InterruptedException
	{
		if (args.length == 0)
		{
			FrameMain.main(args);
			return;
		}
		System.setProperty("java.awt.headless", "true");
		FrameMain.get().loadPlugins();

		HashSet files = new HashSet();
		collectJavaFiles(new File(args[0]), files, JavaParserOptions.get().isParseRecursively());
		Set threads = Thread.getAllStackTraces().keySet();
		JavaParserFrontend.get().parseFiles(files);
		// the parser works on a thread of its own; wait for it
		Iterator iter = Thread.getAllStackTraces().keySet().iterator();
		while (iter.hasNext())
		{
			Thread thread = (Thread) iter.next();
			if (!threads.contains(thread) && thread.getName().startsWith("Thread-"))
			{
				thread.join();
			}
		}

		InferenceEngine inferenceEngine = InferenceEngine.get();
		if (inferenceEngine.getCurrentCatalog() == null && inferenceEngine.iteratorOfCatalogs().hasNext())
		{
			inferenceEngine.setCurrentCatalog((RuleCatalog) inferenceEngine.iteratorOfCatalogs().next());
		}
		inferenceEngine.setShowProgress(false);
		inferenceEngine.setAddResultsToDiagram(true);
		inferenceEngine.run();

		System.out.println("Output:");
		System.out.print(InferenceEngine.getOutput());
		System.out.println("Associations:");
		Iterator diagrams = UMLProject.get().iteratorOfDiags();
		while (diagrams.hasNext())
		{
			Iterator elements = ((ASGDiagram) diagrams.next()).iteratorOfElements();
			while (elements.hasNext())
			{
				Object element = elements.next();
				if (element instanceof UMLAssoc)
				{
					UMLAssoc assoc = (UMLAssoc) element;
					System.out.println("  " + assoc.getName() + ": " + role(assoc.getLeftRole())
						+ " -- " + role(assoc.getRightRole()));
				}
			}
		}
		System.out.println("Annotations:");
		iter = inferenceEngine.iteratorOfResults();
		while (iter.hasNext())
		{
			GFRNAnnotation annotation = (GFRNAnnotation) iter.next();
			System.out.println("  " + annotation.getName() + " (belief " + annotation.getPosBelief() + "%)");
			Iterator keys = annotation.keysOfElements();
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				StringBuffer line = new StringBuffer("    " + key + ":");
				Iterator annotated = annotation.iteratorOfElements(key);
				while (annotated.hasNext())
				{
					line.append(' ').append(annotated.next());
				}
				System.out.println(line);
			}
		}
	}

	private static String role(UMLRole role)
	{
		return role.getTarget().getName() + " " + (role.getName() == null ? "" : role.getName())
			+ (role.getCard() == null ? "" : " [" + role.getCard().getCardString() + "]")
			+ (role.getQualifier() == null ? "" : " {" + role.getQualifier().getName() + "}");
	}

	private static void collectJavaFiles(File directory, HashSet files, boolean recursive)
	{
		File[] contained = directory.listFiles();
		for (int i = 0; contained != null && i < contained.length; i++)
		{
			if (contained[i].isDirectory() && recursive)
			{
				collectJavaFiles(contained[i], files, recursive);
			}
			else if (contained[i].getName().endsWith(".java"))
			{
				files.add(contained[i]);
			}
		}
	}
}

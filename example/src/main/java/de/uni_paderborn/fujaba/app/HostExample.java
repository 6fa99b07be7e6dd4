package de.uni_paderborn.fujaba.app;

import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.javaparser.JavaParserFrontend;
import de.dalremex.javaparser.options.JavaParserOptions;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLRole;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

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
			final FrameMain frameMain = FrameMain.get();
			frameMain.loadPlugins();
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					frameMain.createNewTreeItems();
					frameMain.getFrame().setVisible(true);
				}
			});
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
		inferenceEngine.setShowProgress(false);
		inferenceEngine.setAddResultsToDiagram(true);
		inferenceEngine.run();

		System.out.println("Output:");
		System.out.print(InferenceEngine.getOutput());
		System.out.println("Associations:");
		TreeSet lines = new TreeSet();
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
					lines.add("  " + assoc.getName() + ": " + role(assoc.getLeftRole()) + " -- "
						+ role(assoc.getRightRole()));
				}
			}
		}
		print(lines);
		System.out.println("Annotations:");
		iter = inferenceEngine.iteratorOfResults();
		while (iter.hasNext())
		{
			GFRNAnnotation annotation = (GFRNAnnotation) iter.next();
			StringBuffer line = new StringBuffer("  " + annotation.getName() + " ("
				+ annotation.getPosBelief() + "%)");
			Iterator keys = annotation.keysOfElements();
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				line.append(' ').append(key).append(':');
				Iterator annotated = annotation.iteratorOfElements(key);
				while (annotated.hasNext())
				{
					line.append(' ').append(((ASGElement) annotated.next()).getName().trim());
				}
			}
			lines.add(line.toString());
		}
		print(lines);
	}

	/**
	 * Prints the lines in their order and forgets them.
	 */
	private static void print(TreeSet lines)
	{
		Iterator iter = lines.iterator();
		while (iter.hasNext())
		{
			System.out.println(iter.next());
		}
		lines.clear();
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

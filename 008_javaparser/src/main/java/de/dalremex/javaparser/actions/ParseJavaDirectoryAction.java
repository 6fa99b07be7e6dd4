/*
 * Lets the user pick one directory, collects the .java files in it into a set, and passes that set
 * to the shared parser frontend, which parses it on its own thread. When the recursive-parse
 * preference is on, collectJavaFiles walks subdirectories depth-first. A filter shows it only
 * directories and .java files.
 */
package de.dalremex.javaparser.actions;

import de.uni_paderborn.fujaba.app.FrameMain;
import de.dalremex.javaparser.JavaParserFrontend;
import de.dalremex.javaparser.options.JavaParserOptions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileFilter;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

public class ParseJavaDirectoryAction
	extends AbstractAction
{
	/** Parses a whole directory (of Java files). */
	public void actionPerformed(ActionEvent e)
	{

		// ask for directory
		FrameMain frameMain = FrameMain.get();
		JFileChooser fileChooser = frameMain.getFileChooser();
		// The chooser is shared with other actions, so any filter and selection mode left by them
		// are replaced here.
		fileChooser.setFileFilter(null);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int option = fileChooser.showOpenDialog(frameMain);
		if ( option == JFileChooser.APPROVE_OPTION )
		{
			File directory = fileChooser.getSelectedFile();
			HashSet files = new HashSet();
			collectJavaFiles(directory, files, JavaParserOptions.get().isParseRecursively());

			JavaParserFrontend parser = JavaParserFrontend.get();
			// Returns at once while parsing runs on a new thread; an empty set still starts that
			// thread.
			parser.parseFiles(files);
		}
	}

	private DirectoryAndJavaFilter dirJavaFilter = new DirectoryAndJavaFilter();
	private void collectJavaFiles(File directory, HashSet files, boolean recursive)
	{
		File[] containedFiles = directory.listFiles(dirJavaFilter);
		// missing or unreadable directory
		if (containedFiles == null)
		{
			return;
		}
		for (int i = 0; i<containedFiles.length; i++)
		{
			if ( recursive && containedFiles[i].isDirectory() )
			{
				// Files from subdirectories go into the same set, so the result holds one entry
				// per file across the whole tree.
				collectJavaFiles(containedFiles[i], files, recursive);
			}
			if (containedFiles[i].getName().endsWith(".java"))
			{
				files.add(containedFiles[i]);
			}
		}
	}


	/**
	 * Accepts every directory and only those other files whose name ends in ".java"; the match is
	 * case-sensitive, so "A.JAVA" is rejected.
	 */
	public class DirectoryAndJavaFilter implements FileFilter
	{
		public boolean accept(File file)
		{
			if ( ! file.isDirectory() )
			{
				if ( ! file.getName().endsWith(".java") )
				{
					return false;
				}
			}
			return true;
		}
	}

}

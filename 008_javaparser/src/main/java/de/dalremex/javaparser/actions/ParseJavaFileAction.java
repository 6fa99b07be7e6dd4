/*
 * Lets the user pick one or more Java files in the shared file chooser and hands them as a set to
 * the parser frontend, which parses them on a separate thread.
 */
package de.dalremex.javaparser.actions;

import de.uni_paderborn.fujaba.app.FrameMain;
import de.dalremex.javaparser.JavaParserFrontend;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/** This action parses an input Java file and displays its classes and interfaces in the tree view.
 * 
 */
public class ParseJavaFileAction
	extends AbstractAction
{

	public void actionPerformed(ActionEvent e)
	{
		FrameMain frameMain = FrameMain.get();
		JFileChooser fileChooser = frameMain.getFileChooser();
		fileChooser.setFileFilter( frameMain.getFilterJavaFiles() );
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(true);
		int option = fileChooser.showOpenDialog(frameMain);
		if ( option == JFileChooser.APPROVE_OPTION )
		{
			// Multi-selection is on, so getSelectedFiles is read; the HashSet drops duplicate
			// entries.
			File[] selectedFiles = fileChooser.getSelectedFiles();
			HashSet files = new HashSet();
			for ( int i = 0; i < selectedFiles.length; i++)
			{
				files.add(selectedFiles[i]);
			}

			JavaParserFrontend parser = JavaParserFrontend.get();
			// Returns before parsing finishes.
			parser.parseFiles(files);
		}
	}

}

package de.dalremex.inferenceengine.actions;

import de.uni_paderborn.fujaba.app.FrameMain;
import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This action runs the inference engine on the current rule catalog with the results added to
 * the diagrams, then shows what was found (and, in debug mode, the protocol) and refreshes the
 * project tree.
 */
public class RunInferenceAction
	extends AbstractAction
{

	/**
	 * Runs the inference on its own thread.
	 */
	public void actionPerformed(ActionEvent e)
	{
		final FrameMain frameMain = FrameMain.get();
		final InferenceEngine inferenceEngine = InferenceEngine.get();
		if (inferenceEngine.getCurrentCatalog() == null)
		{
			JOptionPane.showMessageDialog(frameMain.getFrame(), "No rule catalog is loaded.",
					"Inference", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The association detection shares the engine and turns both off for its own runs.
		inferenceEngine.setShowProgress(true);
		inferenceEngine.setAddResultsToDiagram(true);
		frameMain.setCursorWait();
		new Thread("Inference")
		{
			public void run()
			{
				String error = null;
				try
				{
					inferenceEngine.run();
				}
				catch (RuntimeException exception)
				{
					error = String.valueOf(exception);
				}
				final String message = error;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						frameMain.setCursorDefault();
						if (message != null)
						{
							JOptionPane.showMessageDialog(frameMain.getFrame(),
									"Inference failed:\n" + message, "Inference",
									JOptionPane.ERROR_MESSAGE);
						}
						else
						{
							showResults();
						}
						frameMain.createNewTreeItems();
					}
				});
			}
		}.start();
	}

	/**
	 * Shows the output of the last run, and its protocol in debug mode, in a window.
	 */
	private void showResults()
	{
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Output", new JScrollPane(new JTextArea(InferenceEngine.getOutput())));
		if (InferenceEnginePreferences.get().isDebugMode())
		{
			tabs.addTab("Protocol", new JScrollPane(new JTextArea(InferenceEngine.getProtocol())));
		}
		JFrame frame = new JFrame("Inference results");
		frame.getContentPane().add(tabs);
		frame.setSize(600, 400);
		frame.setLocationRelativeTo(FrameMain.get().getFrame());
		frame.setVisible(true);
	}
}

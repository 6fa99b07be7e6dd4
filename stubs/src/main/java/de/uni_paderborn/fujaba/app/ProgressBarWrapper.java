package de.uni_paderborn.fujaba.app;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host tool's progress window: a bar with a step per unit of work and an Abort
 * button. Without a display it only counts.
 */
public class ProgressBarWrapper
{
	private JDialog dialog;

	private JProgressBar bar;

	private volatile boolean aborted;

	/**
	 * @param frameMain the main window
	 * @param title the window title
	 * @param steps the number of steps
	 */
	public ProgressBarWrapper(FrameMain frameMain, String title, int steps)
	{
		bar = new JProgressBar(0, steps);
		bar.setStringPainted(true);
		if (!GraphicsEnvironment.isHeadless())
		{
			dialog = new JDialog(frameMain.getFrame(), title, false);
			JButton abort = new JButton("Abort");
			abort.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					aborted = true;
				}
			});
			dialog.getContentPane().add(bar, BorderLayout.CENTER);
			dialog.getContentPane().add(abort, BorderLayout.SOUTH);
			dialog.setSize(400, 90);
			dialog.setLocationRelativeTo(frameMain.getFrame());
		}
	}

	/** Shows the window. */
	public void openWindow()
	{
		showWindow(true);
	}

	/** Closes the window. */
	public void closeWindow()
	{
		showWindow(false);
	}

	private void showWindow(final boolean visible)
	{
		if (dialog != null)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					dialog.setVisible(visible);
				}
			});
		}
	}

	/**
	 * @return true if the user pressed Abort
	 */
	public boolean isAborted()
	{
		return aborted;
	}

	/**
	 * Goes one step on.
	 *
	 * @param text what is done now
	 */
	public void increment(final String text)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				bar.setValue(bar.getValue() + 1);
				bar.setString(text);
			}
		});
	}
}

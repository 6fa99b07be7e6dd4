package de.uni_paderborn.fujaba.app;

import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.preferences.gui.PlugInsPreferencesDialog;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Stand-in for the host tool's main window: it loads the plug-ins by class name as the host
 * does, calls their <tt>initialize</tt>, and offers their actions and the preferences dialog in
 * its menu. The window shows the project's diagrams with
 * their classes, attributes and methods as a tree; a double click on a class diagram opens its
 * window.
 */
public class FrameMain extends JPanel
{
	/** The plug-ins the example loads, by class name. */
	private static final String[] PLUGINS = {
		"de.dalremex.javaparser.JavaParserPlugin",
		"de.dalremex.inferenceengine.InferenceEnginePlugin",
		"de.dalremex.assocdetection.AssocDetectionPlugin",
	};

	/** The plug-ins' actions in the menu: menu, label, action class name. */
	private static final String[][] ACTIONS = {
		{ "Import", "Parse Java Files...", "de.dalremex.javaparser.actions.ParseJavaFileAction" },
		{ "Import", "Parse Java Directory...", "de.dalremex.javaparser.actions.ParseJavaDirectoryAction" },
		{ "Inference", "Run Inference", "de.dalremex.inferenceengine.actions.RunInferenceAction" },
	};

	private static FrameMain theFrameMain;

	private JFrame frame;

	private JMenuBar menuBar = new JMenuBar();

	private JFileChooser fileChooser;

	private DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Project"));

	private FrameMain()
	{
		super(new BorderLayout());
		final JTree tree = new JTree(treeModel);
		// a double click on a class diagram opens its window (and does not fold the tree, which
		// would move the rows under the mouse)
		tree.setToggleClickCount(0);
		tree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (e.getClickCount() == 2 && path != null)
				{
					Object item = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
					if (item instanceof UMLClassDiagram)
					{
						ClassDiagramWindow.open((UMLClassDiagram) item);
					}
				}
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * @return the main window
	 */
	public static synchronized FrameMain get()
	{
		if (theFrameMain == null)
		{
			theFrameMain = new FrameMain();
		}
		return theFrameMain;
	}

	/**
	 * @return the window's frame, created on first use
	 */
	public JFrame getFrame()
	{
		if (frame == null)
		{
			frame = new JFrame("UML host example");
			frame.setJMenuBar(menuBar);
			frame.getContentPane().add(this);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(800, 600);
		}
		return frame;
	}

	/**
	 * @return the file chooser that all actions share
	 */
	public JFileChooser getFileChooser()
	{
		if (fileChooser == null)
		{
			fileChooser = new JFileChooser();
		}
		return fileChooser;
	}

	/**
	 * @return a filter that shows directories and Java source files
	 */
	public FileFilter getFilterJavaFiles()
	{
		return new FileFilter()
		{
			public boolean accept(File file)
			{
				return file.isDirectory() || file.getName().endsWith(".java");
			}

			public String getDescription()
			{
				return "Java source files (*.java)";
			}
		};
	}

	/** Shows the wait cursor. */
	public void setCursorWait()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/** Shows the default cursor. */
	public void setCursorDefault()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Builds the tree anew from the project: its diagrams, their elements, and the shown
	 * attributes and methods of the classes.
	 */
	public void createNewTreeItems()
	{
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Project");
		Iterator diagrams = UMLProject.get().iteratorOfDiags();
		while (diagrams.hasNext())
		{
			ASGDiagram diagram = (ASGDiagram) diagrams.next();
			DefaultMutableTreeNode diagramNode = new DefaultMutableTreeNode(diagram);
			root.add(diagramNode);
			Iterator elements = diagram.iteratorOfElements();
			while (elements.hasNext())
			{
				ASGElement element = (ASGElement) elements.next();
				DefaultMutableTreeNode elementNode = new DefaultMutableTreeNode(element);
				diagramNode.add(elementNode);
				if (element instanceof UMLClass)
				{
					addShown(elementNode, ((UMLClass) element).iteratorOfAttrs());
					addShown(elementNode, ((UMLClass) element).iteratorOfMethods());
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				treeModel.setRoot(root);
			}
		});
	}

	private void addShown(DefaultMutableTreeNode parent, Iterator items)
	{
		while (items.hasNext())
		{
			UMLIncrement item = (UMLIncrement) items.next();
			if (item.getDisplayLevel() > 0)
			{
				parent.add(new DefaultMutableTreeNode(item instanceof UMLMethod
					? ((UMLMethod) item).getFullMethodName() : item instanceof UMLAttr
						? item.getName() : String.valueOf(item)));
			}
		}
	}

	/**
	 * Adds an entry to a menu of the window.
	 *
	 * @param menuName the menu, created on first use
	 * @param action the entry's action
	 */
	public void addToMenu(String menuName, Action action)
	{
		JMenu menu = null;
		for (int i = 0; i < menuBar.getMenuCount() && menu == null; i++)
		{
			if (menuBar.getMenu(i).getText().equals(menuName))
			{
				menu = menuBar.getMenu(i);
			}
		}
		if (menu == null)
		{
			menu = new JMenu(menuName);
			menuBar.add(menu);
		}
		menu.add(action);
	}

	/**
	 * Loads the plug-ins by class name and initializes them, then fills the menu with their
	 * actions and the preferences dialog.
	 */
	public void loadPlugins()
	{
		for (int i = 0; i < PLUGINS.length; i++)
		{
			try
			{
				Object plugin = Class.forName(PLUGINS[i]).getDeclaredConstructor().newInstance();
				plugin.getClass().getMethod("initialize").invoke(plugin);
			}
			catch (Exception exception)
			{
				System.err.println("Plug-in " + PLUGINS[i] + " not loaded: " + exception);
			}
		}
		for (int i = 0; i < ACTIONS.length; i++)
		{
			try
			{
				Action action = (Action) Class.forName(ACTIONS[i][2]).getDeclaredConstructor().newInstance();
				action.putValue(Action.NAME, ACTIONS[i][1]);
				addToMenu(ACTIONS[i][0], action);
			}
			catch (Exception exception)
			{
				System.err.println("Action " + ACTIONS[i][2] + " not loaded: " + exception);
			}
		}
		addToMenu("Options", new AbstractAction("Preferences...")
		{
			public void actionPerformed(ActionEvent e)
			{
				PlugInsPreferencesDialog.get().showDialog();
			}
		});
	}
}

/*
 * Opens one window per class diagram, kept in a static map, and draws the diagram through the
 * UnparseManager, for which the static block registers a box module for classes and a line module
 * for associations. A change of the diagram's "elements" property queues a single refresh on the
 * Swing event thread until that refresh starts. Refresh records each figure's location under its
 * logic object and discards the old panel. It then unparses the classes before the other elements,
 * places new figures in rows, and moves the lines behind the other figures.
 */
package de.uni_paderborn.fujaba.app;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.FSABendLine;
import de.uni_paderborn.fujaba.fsa.FSAGrab;
import de.uni_paderborn.fujaba.fsa.FSALabel;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.FSAPanel;
import de.uni_paderborn.fujaba.fsa.listener.AscendDescendMouseHandler;
import de.uni_paderborn.fujaba.fsa.listener.BorderHighlighter;
import de.uni_paderborn.fujaba.fsa.listener.ComponentCursorListener;
import de.uni_paderborn.fujaba.fsa.listener.DragMouseListener;
import de.uni_paderborn.fujaba.fsa.listener.ForegroundHighlighter;
import de.uni_paderborn.fujaba.fsa.listener.SelectionListenerHelper;
import de.uni_paderborn.fujaba.fsa.listener.SelectionMouseListener;
import de.uni_paderborn.fujaba.fsa.swing.JBendLine;
import de.uni_paderborn.fujaba.fsa.swing.JGrab;
import de.uni_paderborn.fujaba.fsa.swing.LineDecoratorConstraints;
import de.uni_paderborn.fujaba.fsa.unparse.AbstractUnparseModule;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.fsa.unparse.UnparseManager;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLRole;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host tool's class diagram view: a window that draws a class diagram's
 * elements with the unparse modules of the UnparseManager. The stand-in has modules for classes
 * (a box with the class name) and associations (a line between the classes of its roles, with
 * its name and the role names); the plug-ins add theirs. The window draws the diagram anew
 * whenever its elements change; figures moved with the mouse keep their place.
 */
public class ClassDiagramWindow extends JFrame
{
	private static HashMap windows = new HashMap();

	static
	{
		UnparseManager.get().addToUnparseModules(UMLClass.class, new ClassModule());
		UnparseManager.get().addToUnparseModules(UMLAssoc.class, new AssocModule());
	}

	private UMLClassDiagram diagram;

	private JPanel canvas = new JPanel(new BorderLayout());

	private FSAPanel diagramFsa;

	private HashMap places = new HashMap();

	private boolean refreshPending;

	private ClassDiagramWindow(UMLClassDiagram diagram)
	{
		super(diagram.getName());
		this.diagram = diagram;
		getContentPane().add(new JScrollPane(canvas));
		setSize(800, 600);
		diagram.addPropertyChangeListener("elements", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				refreshLater();
			}
		});
		refresh();
	}

	/**
	 * Shows the window of a class diagram, created on first use.
	 *
	 * @param diagram the diagram
	 * @return its window
	 */
	public static synchronized ClassDiagramWindow open(UMLClassDiagram diagram)
	{
		ClassDiagramWindow window = (ClassDiagramWindow) windows.get(diagram);
		if (window == null)
		{
			window = new ClassDiagramWindow(diagram);
			windows.put(diagram, window);
		}
		window.setVisible(true);
		window.toFront();
		return window;
	}

	private synchronized void refreshLater()
	{
		if (!refreshPending)
		{
			refreshPending = true;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					refresh();
				}
			});
		}
	}

	/**
	 * Draws the diagram anew: its classes first, then the other elements that have a module.
	 */
	public void refresh()
	{
		synchronized (this)
		{
			refreshPending = false;
		}
		if (diagramFsa != null)
		{
			Component[] figures = diagramFsa.getJComponent().getComponents();
			for (int i = 0; i < figures.length; i++)
			{
				places.put(FSAObject.getFSAObject(figures[i]).getLogic(), figures[i].getLocation());
			}
			diagramFsa.removeYou();
		}
		diagramFsa = new FSAPanel(diagram, "diagram" + System.identityHashCode(diagram), canvas);
		JComponent panel = diagramFsa.getJComponent();
		panel.setLayout(new DiagramLayout());
		panel.setOpaque(true);
		panel.setBackground(Color.white);
		ArrayList others = new ArrayList();
		Iterator iter = diagram.iteratorOfElements();
		while (iter.hasNext())
		{
			ASGElement element = (ASGElement) iter.next();
			if (element instanceof UMLClass)
			{
				UnparseManager.get().unparse(element, diagramFsa);
			}
			else
			{
				others.add(element);
			}
		}
		for (iter = others.iterator(); iter.hasNext();)
		{
			UnparseManager.get().unparse((ASGElement) iter.next(), diagramFsa);
		}
		place(panel);
		canvas.revalidate();
		canvas.repaint();
	}

	/**
	 * Puts each figure at its earlier place or, if new, in rows in the order it was drawn; the
	 * lines go behind the figures.
	 */
	private void place(JComponent panel)
	{
		int x = 20;
		int y = 20;
		int rowHeight = 0;
		Component[] figures = panel.getComponents();
		for (int i = 0; i < figures.length; i++)
		{
			Component figure = figures[i];
			if (figure instanceof JBendLine)
			{
				panel.setComponentZOrder(figure, panel.getComponentCount() - 1);
			}
			else if (!(figure instanceof JGrab))
			{
				Dimension size = figure.getPreferredSize();
				Point place = (Point) places.get(FSAObject.getFSAObject(figure).getLogic());
				if (place == null)
				{
					if (x > 20 && x + size.width > 760)
					{
						x = 20;
						y += rowHeight + 100;
						rowHeight = 0;
					}
					place = new Point(x, y);
					x += size.width + 100;
					rowHeight = Math.max(rowHeight, size.height);
				}
				figure.setBounds(place.x, place.y, size.width, size.height);
			}
		}
	}

	/**
	 * Keeps figures where they are, at least at their preferred size; lines cover the diagram.
	 */
	private static class DiagramLayout implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			Rectangle all = new Rectangle();
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				if (!(parent.getComponent(i) instanceof JBendLine))
				{
					all.add(parent.getComponent(i).getBounds());
				}
			}
			return new Dimension(all.x + all.width + 20, all.y + all.height + 20);
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			return preferredLayoutSize(parent);
		}

		public void layoutContainer(Container parent)
		{
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				Component child = parent.getComponent(i);
				if (child instanceof JBendLine)
				{
					child.setBounds(0, 0, parent.getWidth(), parent.getHeight());
				}
				else if (!(child instanceof JGrab))
				{
					Dimension size = child.getPreferredSize();
					child.setSize(Math.max(size.width, child.getWidth()), Math.max(size.height,
						child.getHeight()));
				}
			}
		}
	}

	/**
	 * Draws a class as a box with its name.
	 */
	private static class ClassModule extends AbstractUnparseModule
	{
		public FSAObject create(FSAObject parent, LogicUnparseInterface incr)
		{
			FSAPanel box = new FSAPanel(incr, getMainFsaName(), parent.getJComponent());
			JComponent component = box.getJComponent();
			component.setLayout(new BorderLayout());
			component.setOpaque(true);
			component.setBackground(Color.white);
			component.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(Color.black), BorderFactory.createEmptyBorder(6, 12, 6, 12)));
			FSALabel name = new FSALabel(incr, "name", component);
			name.addToUpdater(name.createDefaultUpdater());
			AscendDescendMouseHandler.addMouseInputListener(component, ComponentCursorListener
				.get());
			AscendDescendMouseHandler.addMouseInputListener(component, SelectionMouseListener
				.get());
			AscendDescendMouseHandler.addMouseInputListener(component, DragMouseListener.get());
			SelectionListenerHelper.addSelectionListener(component, BorderHighlighter.get());
			return box;
		}
	}

	/**
	 * Draws an association as a line between the classes of its roles, with its name in the
	 * middle and each role's name at its end.
	 */
	private static class AssocModule extends AbstractUnparseModule
	{
		public FSAObject create(FSAObject parent, LogicUnparseInterface incr)
		{
			UMLAssoc assoc = (UMLAssoc) incr;
			FSABendLine line = new FSABendLine(incr, getMainFsaName(), parent.getJComponent());
			JBendLine bendLine = (JBendLine) line.getJComponent();
			line.setStartBend(grab(parent, incr, "leftGrab", assoc.getLeftRole()));
			line.setEndBend(grab(parent, incr, "rightGrab", assoc.getRightRole()));
			label(incr, "name", bendLine, assoc.getName(), 0.5);
			if (assoc.getLeftRole() != null)
			{
				label(incr, "leftRole", bendLine, assoc.getLeftRole().getName(), 0.1);
			}
			if (assoc.getRightRole() != null)
			{
				label(incr, "rightRole", bendLine, assoc.getRightRole().getName(), 0.9);
			}
			AscendDescendMouseHandler.addMouseInputListener(bendLine, SelectionMouseListener.get());
			SelectionListenerHelper.addSelectionListener(bendLine, ForegroundHighlighter.get());
			return line;
		}

		private FSAGrab grab(FSAObject parent, LogicUnparseInterface incr, String name,
			UMLRole role)
		{
			FSAGrab grab = new FSAGrab(incr, name, parent.getJComponent());
			if (role != null && role.getTarget() != null)
			{
				FSAObject target = UnparseManager.get().unparse(role.getTarget(), parent);
				grab.setTarget(target);
			}
			return grab;
		}

		private void label(LogicUnparseInterface incr, String name, JBendLine line, String text,
			double position)
		{
			FSALabel label = new FSALabel(incr, name, line);
			label.setText(text);
			((LayoutManager2) line.getLayout()).addLayoutComponent(label.getJComponent(),
				new LineDecoratorConstraints(line, position, 4.0, (byte) 15, (byte) 4));
		}
	}
}

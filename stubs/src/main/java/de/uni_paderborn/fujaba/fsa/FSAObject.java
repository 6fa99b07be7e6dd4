package de.uni_paderborn.fujaba.fsa;

import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.fsa.update.AbstractUpdater;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Stand-in for the host tool's figures: a figure draws (part of) a model element with a Swing
 * component. It is named within the figure it is drawn in, its ID is the path of names from the
 * outermost figure, and the element keeps it under that ID.
 */
public abstract class FSAObject
{
	private LogicUnparseInterface logic;

	private String name;

	private FSAObject parent;

	private JComponent jComponent;

	private ArrayList updaters = new ArrayList();

	/**
	 * Creates the figure's component and adds it to the parent component.
	 *
	 * @param logic the element drawn
	 * @param name the name of the figure within its parent figure
	 * @param parent the component to draw into, or null
	 */
	public FSAObject(LogicUnparseInterface logic, String name, JComponent parent)
	{
		this.logic = logic;
		this.name = name;
		this.parent = getFSAObject(parent);
		jComponent = createJComponent();
		jComponent.putClientProperty(FSAObject.class, this);
		if (parent != null)
		{
			parent.add(jComponent);
		}
		logic.getFSAInterface().addToFsaObjects(this);
	}

	/**
	 * @return a new component for the figure
	 */
	protected abstract JComponent createJComponent();

	/**
	 * @return the figure's component
	 */
	public JComponent getJComponent()
	{
		return jComponent;
	}

	/**
	 * @return the name of the figure within its parent figure
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the element drawn
	 */
	public LogicUnparseInterface getLogic()
	{
		return logic;
	}

	/**
	 * @param fsa a figure
	 * @return its ID: the IDs of the figures around it and its name, joined by "."
	 */
	public static String getID(FSAObject fsa)
	{
		return fsa.parent == null ? fsa.name : getID(fsa.parent) + "." + fsa.name;
	}

	/**
	 * @param component a component
	 * @return the figure of the component or of the nearest component around it, or null
	 */
	public static FSAObject getFSAObject(Component component)
	{
		FSAObject fsa = null;
		for (Component c = component; c != null && fsa == null; c = c.getParent())
		{
			if (c instanceof JComponent)
			{
				fsa = (FSAObject) ((JComponent) c).getClientProperty(FSAObject.class);
			}
		}
		return fsa;
	}

	/** Sets the layout of the figure's component. */
	public void setLayout(LayoutManager layout)
	{
		jComponent.setLayout(layout);
	}

	/** Sets whether the figure's component paints its background. */
	public void setOpaque(boolean value)
	{
		jComponent.setOpaque(value);
	}

	/** Shows or hides the figure. */
	public void setVisible(boolean value)
	{
		jComponent.setVisible(value);
	}

	/** Sets the border of the figure's component. */
	public void setBorder(Border border)
	{
		jComponent.setBorder(border);
	}

	/**
	 * Binds the figure to a property of its element: the updater shows the value now and after
	 * each change.
	 */
	public void addToUpdater(AbstractUpdater updater)
	{
		updaters.add(updater);
		updater.initialize();
	}

	/**
	 * Deletes the figure and the figures drawn in it: their components leave their parents and
	 * their elements forget them.
	 */
	public void removeYou()
	{
		removeFigures(jComponent);
		if (jComponent.getParent() != null)
		{
			jComponent.getParent().remove(jComponent);
		}
		logic.getFSAInterface().removeFromFsaObjects(this);
	}

	private static void removeFigures(JComponent component)
	{
		Component[] children = component.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof JComponent)
			{
				JComponent child = (JComponent) children[i];
				FSAObject fsa = (FSAObject) child.getClientProperty(FSAObject.class);
				if (fsa != null)
				{
					fsa.removeYou();
				}
				else
				{
					removeFigures(child);
				}
			}
		}
	}
}

package de.uni_paderborn.fujaba.asg;

import de.uni_paderborn.fujaba.fsa.unparse.FSAInterface;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stand-in for the host tool's model element base class: a name, the annotations and diagrams of
 * an element, property change support, one total order over all elements (their creation
 * order), and the figures that draw the element.
 */
public class ASGElement implements Comparable, LogicUnparseInterface
{
	private static long lastId;

	private final long id;

	private String name;

	private LinkedHashSet annotations = new LinkedHashSet();

	private LinkedHashSet diagrams = new LinkedHashSet();

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	private FSAInterface fsaInterface;

	/** Constructor. */
	public ASGElement()
	{
		synchronized (ASGElement.class)
		{
			id = ++lastId;
		}
	}

	/**
	 * @return the element's name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param value the new name
	 */
	public void setName(String value)
	{
		String oldValue = name;
		name = value;
		firePropertyChange("name", oldValue, value);
	}

	/**
	 * @return the text the element shows; its name unless the element has a text of its own
	 */
	public String getText()
	{
		return getName();
	}

	/**
	 * @return the annotations of this element (iterates a copy)
	 */
	public Iterator iteratorOfAnnotations()
	{
		return new ArrayList(annotations).iterator();
	}

	/**
	 * @param value an annotation of this element
	 * @return true if it was not yet there
	 */
	public boolean addToAnnotations(ASGElement value)
	{
		return value != null && annotations.add(value);
	}

	/**
	 * @param value an annotation of this element
	 * @return true if it was there
	 */
	public boolean removeFromAnnotations(ASGElement value)
	{
		return annotations.remove(value);
	}

	/**
	 * @return the diagrams that show this element (iterates a copy)
	 */
	public Iterator iteratorOfDiagrams()
	{
		return new ArrayList(diagrams).iterator();
	}

	/**
	 * Adds a diagram; the diagram holds this element in turn.
	 *
	 * @param value a diagram
	 * @return true if it was not yet there
	 */
	public boolean addToDiagrams(ASGDiagram value)
	{
		if (value != null && diagrams.add(value))
		{
			value.addToElements(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes a diagram; the diagram drops this element in turn.
	 *
	 * @param value a diagram
	 * @return true if it was there
	 */
	public boolean removeFromDiagrams(ASGDiagram value)
	{
		if (diagrams.remove(value))
		{
			value.removeFromElements(this);
			return true;
		}
		return false;
	}

	/**
	 * @return the figures that draw the element
	 */
	public FSAInterface getFSAInterface()
	{
		if (fsaInterface == null)
		{
			fsaInterface = new FSAInterface();
		}
		return fsaInterface;
	}

	/**
	 * @param listener notified of every property change
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		listeners.addPropertyChangeListener(listener);
	}

	/**
	 * @param property the property name
	 * @param listener notified of changes of that property
	 */
	public void addPropertyChangeListener(String property, PropertyChangeListener listener)
	{
		listeners.addPropertyChangeListener(property, listener);
	}

	/**
	 * @param listener no longer notified
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Notifies the listeners of a changed property.
	 */
	public void firePropertyChange(String property, Object oldValue, Object newValue)
	{
		listeners.firePropertyChange(property, oldValue, newValue);
	}

	/**
	 * Notifies the listeners of a changed property.
	 */
	public void firePropertyChange(PropertyChangeEvent event)
	{
		listeners.firePropertyChange(event);
	}

	/**
	 * Deletes the element: it leaves its diagrams and drops its annotations.
	 */
	public void removeYou()
	{
		Iterator iter = iteratorOfDiagrams();
		while (iter.hasNext())
		{
			removeFromDiagrams((ASGDiagram) iter.next());
		}
		annotations.clear();
		firePropertyChange("removeYou", this, null);
	}

	/**
	 * Orders all elements by their creation; 0 only for the same element.
	 */
	public int compareTo(Object other)
	{
		long otherId = ((ASGElement) other).id;
		return id < otherId ? -1 : (id == otherId ? 0 : 1);
	}

	public String toString()
	{
		String className = getClass().getName();
		return className.substring(className.lastIndexOf('.') + 1) + "[" + getName() + "]";
	}
}

package de.uni_paderborn.fujaba.fsa.update;

import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Stand-in for the host tool's updaters: an updater binds a property of a model element to a
 * figure, which shows the property's value (through a translator, if set) from the start and
 * after each change.
 */
public abstract class AbstractUpdater implements PropertyChangeListener
{
	private LogicUnparseInterface logic;

	private String property;

	private Translator translator;

	/**
	 * @param logic the model element
	 * @param property the bound property; the element has a getter for it
	 */
	public AbstractUpdater(LogicUnparseInterface logic, String property)
	{
		this.logic = logic;
		this.property = property;
	}

	/**
	 * @param value turns the model value into the shown value
	 */
	public void setTranslator(Translator value)
	{
		translator = value;
	}

	/**
	 * Shows the property's current value and listens to its changes.
	 */
	public void initialize()
	{
		String getter = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		try
		{
			update(translate(logic.getClass().getMethod("get" + getter).invoke(logic)));
		}
		catch (ReflectiveOperationException exception)
		{
			throw new IllegalArgumentException("No getter for " + property, exception);
		}
		logic.addPropertyChangeListener(property, this);
	}

	/**
	 * Shows the new value of the property.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		update(translate(event.getNewValue()));
	}

	private Object translate(Object value)
	{
		return translator == null ? value : translator.translate(value);
	}

	/**
	 * @param value the value for the figure to show
	 */
	protected abstract void update(Object value);
}

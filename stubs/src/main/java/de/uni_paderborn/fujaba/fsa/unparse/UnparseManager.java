package de.uni_paderborn.fujaba.fsa.unparse;

import de.uni_paderborn.fujaba.fsa.FSAObject;

import java.util.HashMap;

/**
 * Stand-in for the host tool's unparse manager: it knows the unparse module of each kind of
 * model element and draws an element with it.
 */
public class UnparseManager
{
	private static UnparseManager theManager;

	private HashMap unparseModules = new HashMap();

	/**
	 * @return the manager
	 */
	public static synchronized UnparseManager get()
	{
		if (theManager == null)
		{
			theManager = new UnparseManager();
		}
		return theManager;
	}

	/**
	 * Makes a module the one that draws the elements of a class and of its subclasses.
	 *
	 * @param logicClass the class of the elements
	 * @param module the module
	 */
	public void addToUnparseModules(Class logicClass, UnparseInterface module)
	{
		unparseModules.put(logicClass, module);
	}

	/**
	 * @param incr an element
	 * @return the module of the element's class or of its nearest superclass, or null
	 */
	public UnparseInterface getUnparseModule(LogicUnparseInterface incr)
	{
		UnparseInterface module = null;
		for (Class c = incr.getClass(); c != null && module == null; c = c.getSuperclass())
		{
			module = (UnparseInterface) unparseModules.get(c);
		}
		return module;
	}

	/**
	 * Draws an element into a figure, unless it is drawn there already.
	 *
	 * @param incr the element
	 * @param parent the figure to draw into
	 * @return the element's main figure in the parent, or null if no module draws the element
	 */
	public FSAObject unparse(LogicUnparseInterface incr, FSAObject parent)
	{
		UnparseInterface module = getUnparseModule(incr);
		if (module == null)
		{
			return null;
		}
		FSAObject result = incr.getFSAInterface().getFromFsaObjects(
			FSAObject.getID(parent) + "." + module.getMainFsaName());
		if (result == null)
		{
			result = module.create(parent, incr);
		}
		return result;
	}
}

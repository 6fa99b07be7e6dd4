package de.dalremex.inferenceengine;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.inferenceengine.engines.GFRNEngine;
import de.dalremex.inferenceengine.fpn.FPN;
import de.dalremex.inferenceengine.gfrn.GFRN;
import de.dalremex.inferenceengine.gfrn.GFRNLoader;
import de.dalremex.inferenceengine.gfrn.Predicate;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A rule catalog: the GFRN read from a catalog jar, the engines of its predicates and the fuzzy
 * Petri net of its results. The jar holds the GFRN as one XML file. Each concrete predicate other
 * than an axiom names its engine class, which is loaded through the catalog's class loader and
 * whose singleton comes from its static <tt>get()</tt>. An axiom names the class of the elements
 * that trigger it.
 */
public class RuleCatalog
{
	/**
	 * Reads a catalog and creates the engines of its predicates.
	 * 
	 * @param file the catalog jar
	 * @param classLoader loads the engine classes and the axioms' classes
	 * @throws IllegalArgumentException if the jar holds no valid GFRN or a class cannot be loaded
	 */
	public RuleCatalog(File file, ClassLoader classLoader)
	{
		this.file = file;
		this.classLoader = classLoader;
		setGfrn(readGfrn(file));
		if (!getGfrn().isValid())
		{
			throw new IllegalArgumentException(file + ": " + getGfrn().getValidationErrors());
		}
		Iterator iter = getGfrn().iteratorOfPredicates();
		while (iter.hasNext())
		{
			Predicate predicate = (Predicate) iter.next();
			if (predicate.isAxiom())
			{
				axiomClasses.put(predicate, loadClass(predicate.getClassName()));
			}
			else if (!predicate.isAbstract())
			{
				createEngine(predicate);
			}
		}
	}

	/**
	 * Reads the GFRN from the first XML entry of the jar.
	 */
	private static GFRN readGfrn(File file)
	{
		GFRN result = null;
		try
		{
			JarFile jar = new JarFile(file);
			try
			{
				Enumeration entries = jar.entries();
				while (result == null && entries.hasMoreElements())
				{
					JarEntry entry = (JarEntry) entries.nextElement();
					if (entry.getName().endsWith(".xml"))
					{
						InputStream input = jar.getInputStream(entry);
						try
						{
							result = GFRNLoader.load(input);
						}
						finally
						{
							input.close();
						}
					}
				}
			}
			finally
			{
				jar.close();
			}
		}
		catch (IOException exception)
		{
			throw new IllegalArgumentException("Cannot read catalog " + file, exception);
		}
		if (result == null)
		{
			throw new IllegalArgumentException("No GFRN in catalog " + file);
		}
		return result;
	}

	private Class loadClass(String className)
	{
		try
		{
			return Class.forName(className, true, classLoader);
		}
		catch (ClassNotFoundException exception)
		{
			throw new IllegalArgumentException("Class " + className + " not found for catalog "
					+ file, exception);
		}
	}

	/**
	 * Creates the engine of a concrete predicate through its static <tt>get()</tt>.
	 */
	private void createEngine(Predicate predicate)
	{
		try
		{
			GFRNEngine engine = (GFRNEngine) loadClass(predicate.getClassName())
					.getMethod("get", new Class[0]).invoke(null, new Object[0]);
			engines.put(predicate.getName(), engine);
		}
		catch (ReflectiveOperationException exception)
		{
			throw new IllegalArgumentException("Cannot create engine "
					+ predicate.getClassName() + " for catalog " + file, exception);
		}
	}

	/**
	 * The catalog jar.
	 */
	private File file;

	/**
	 * Loads the engine classes and the axioms' classes.
	 */
	private ClassLoader classLoader;

	/**
	 * The axiom predicates with the classes of the elements that trigger them.
	 */
	private FHashMap axiomClasses = new FHashMap();

	/**
	 * @return the classes (of type Class) of the elements that trigger the axioms
	 */
	public Collection getAxiomClasses()
	{
		return new HashSet(axiomClasses.values());
	}

	/**
	 * @param trigger an element
	 * @return the axioms (Predicates) that the element triggers: those whose class it is an
	 *         instance of
	 */
	public Iterator iteratorOfTriggeredAxioms(ASGElement trigger)
	{
		ArrayList result = new ArrayList();
		Iterator iter = axiomClasses.entrySet().iterator();
		while (iter.hasNext())
		{
			java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
			if (((Class) entry.getValue()).isInstance(trigger))
			{
				result.add(entry.getKey());
			}
		}
		return result.iterator();
	}

	/**
	 * The engines by predicate name.
	 */
	private FHashMap engines = new FHashMap();

	/**
	 * @param predicateName the name of a concrete predicate
	 * @return its engine, or null
	 */
	public GFRNEngine getFromEngines(String predicateName)
	{
		return (GFRNEngine) engines.get(predicateName);
	}

	/**
	 * @return the engines
	 */
	public Iterator iteratorOfEngines()
	{
		return engines.values().iterator();
	}

	/**
	 * The rule network.
	 */
	private GFRN gfrn;

	/**
	 * @return the rule network
	 */
	public GFRN getGfrn()
	{
		return gfrn;
	}

	/**
	 * Sets the rule network, kept both ways.
	 * 
	 * @param value the rule network
	 * @return true if the value changed
	 */
	public boolean setGfrn(GFRN value)
	{
		boolean changed = false;
		if (gfrn != value)
		{
			if (gfrn != null)
			{
				GFRN oldValue = gfrn;
				gfrn = null;
				oldValue.setCatalog(null);
			}
			gfrn = value;
			if (value != null)
			{
				value.setCatalog(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The fuzzy Petri net of the results.
	 */
	private FPN fpn;

	/**
	 * @return the fuzzy Petri net of the results; a new, empty one if there is none
	 */
	public FPN getFpn()
	{
		if (fpn == null)
		{
			setFpn(new FPN());
		}
		return fpn;
	}

	/**
	 * Sets the fuzzy Petri net, kept both ways.
	 * 
	 * @param value the net
	 * @return true if the value changed
	 */
	public boolean setFpn(FPN value)
	{
		boolean changed = false;
		if (fpn != value)
		{
			if (fpn != null)
			{
				FPN oldValue = fpn;
				fpn = null;
				oldValue.setCatalog(null);
			}
			fpn = value;
			if (value != null)
			{
				value.setCatalog(this);
			}
			changed = true;
		}
		return changed;
	}
}

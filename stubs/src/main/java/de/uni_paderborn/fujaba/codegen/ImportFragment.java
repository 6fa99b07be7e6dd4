package de.uni_paderborn.fujaba.codegen;

import de.uni_paderborn.fujaba.uml.UMLPackage;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Stand-in for the host tool's import section of a generated file.
 */
public class ImportFragment
{
	private LinkedHashSet packages = new LinkedHashSet();

	/**
	 * Adds an import of all classes of a package.
	 *
	 * @param value the package
	 */
	public void addPackage(UMLPackage value)
	{
		packages.add(value);
	}

	/**
	 * @return the import lines, e.g. <tt>import java.util.*;</tt>, one per package
	 */
	public String getSourceCode()
	{
		StringBuffer buffer = new StringBuffer();
		Iterator iter = packages.iterator();
		while (iter.hasNext())
		{
			buffer.append("import ").append(((UMLPackage) iter.next()).getName()).append(".*;\n");
		}
		return buffer.toString();
	}
}

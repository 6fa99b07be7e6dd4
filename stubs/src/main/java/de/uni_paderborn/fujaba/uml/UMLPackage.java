package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's package; its name is the full package name, e.g.
 * <tt>java.util</tt>.
 */
public class UMLPackage extends UMLIncrement
{
	/**
	 * @param name the full package name
	 */
	public UMLPackage(String name)
	{
		setName(name);
	}
}

package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's class diagram.
 */
public class UMLClassDiagram extends UMLDiagram
{
	/**
	 * @param name the diagram's name
	 */
	public UMLClassDiagram(String name)
	{
		setName(name);
	}
}

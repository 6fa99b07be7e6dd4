package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.asg.ASGDiagram;

/**
 * Stand-in for the host tool's UML diagram base class.
 */
public class UMLDiagram extends ASGDiagram
{
}

package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's base class of the items a diagram shows.
 */
public class UMLDiagramItem extends UMLIncrement
{
}

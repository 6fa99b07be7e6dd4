package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's story pattern: the objects, links and constraints of a story
 * activity.
 */
public class UMLStoryPattern extends UMLDiagram
{
}

package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's activity diagram, the story diagram of a method; its elements are
 * activities such as {@link UMLStoryActivity}.
 */
public class UMLActivityDiagram extends UMLDiagram
{
}

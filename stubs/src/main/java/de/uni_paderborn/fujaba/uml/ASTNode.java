package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.asg.ASGElement;

/**
 * Stand-in for the host tool's base class of the nodes of a method body's syntax tree.
 */
public class ASTNode extends ASGElement
{
}

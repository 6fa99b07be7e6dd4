package de.uni_paderborn.fujaba.asg;

/**
 * Stand-in for the host tool's project base class.
 */
public class ASGProject extends ASGElement
{
}

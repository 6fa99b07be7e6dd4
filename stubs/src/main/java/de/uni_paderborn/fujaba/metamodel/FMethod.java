package de.uni_paderborn.fujaba.metamodel;

/**
 * Stand-in for the host tool's method interface.
 */
public interface FMethod
{
}

package de.uni_paderborn.fujaba.codegen;

/**
 * Stand-in for the host tool's standard import function, the first import function of a strategy;
 * the stand-in writes no standard imports.
 */
public class CreateStandardImportsOOFunction extends CreateImportsOOFunction
{
}

package de.uni_paderborn.fujaba.codegen;

import de.uni_paderborn.fujaba.metamodel.FFile;

/**
 * Stand-in for the host tool's base of the code generation functions that write the imports of a
 * file.
 */
public class CreateImportsOOFunction
{
	/**
	 * Adds the imports this function is responsible for; the base adds none.
	 *
	 * @param file the file being generated
	 * @param importFragment the import section of the file
	 */
	protected void generateImports(FFile file, ImportFragment importFragment)
	{
	}
}

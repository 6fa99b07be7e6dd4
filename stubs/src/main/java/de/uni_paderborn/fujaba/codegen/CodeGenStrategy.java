package de.uni_paderborn.fujaba.codegen;

import de.uni_paderborn.fujaba.metamodel.FFile;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for the host tool's code generation strategy of a target language: the chain of its
 * functions; of these the stand-in models the import functions, starting with the standard one.
 */
public class CodeGenStrategy
{
	private ArrayList functions = new ArrayList();

	/** Constructor: the chain holds the standard import function. */
	public CodeGenStrategy()
	{
		functions.add(new CreateStandardImportsOOFunction());
	}

	/**
	 * Inserts a function into the chain after the function of the given class, or at the end if
	 * the chain has none.
	 *
	 * @param reference the class of the function to insert after
	 * @param function the new function
	 */
	public void insertFunction(Class reference, CreateImportsOOFunction function)
	{
		int index = functions.size();
		for (int i = 0; i < functions.size(); i++)
		{
			if (reference.isInstance(functions.get(i)))
			{
				index = i + 1;
			}
		}
		functions.add(index, function);
	}

	/**
	 * Generates the import section of a file: every function in the chain adds its imports.
	 *
	 * @param file the file to generate
	 * @return the import section
	 */
	public ImportFragment generateImports(FFile file)
	{
		ImportFragment fragment = new ImportFragment();
		Iterator iter = functions.iterator();
		while (iter.hasNext())
		{
			((CreateImportsOOFunction) iter.next()).generateImports(file, fragment);
		}
		return fragment;
	}
}

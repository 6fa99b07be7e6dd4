package de.dalremex.assocdetection.generators;

import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;

/**
 * Abstract parent class for all generators in order to have a common access interface
 */
abstract public class AbstractGenerator
{
	/**
	 * Values returned by getResponsibility, telling which kind of model element a generator works
	 * on.
	 */
	public static final int ASSOCIATION = 1;
	public static final int REFERENCE = 2;
	public static final int ROLE = 3;

	public abstract int getResponsibility();

	public abstract boolean isResponsible(GFRNAnnotation that);

	public abstract UMLIncrement enrichModel(GFRNAnnotation that);
}

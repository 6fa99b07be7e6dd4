package de.dalremex.inferenceengine;

import de.uni_paderborn.fujaba.asg.ASGProject;

import java.util.Collection;
import java.util.List;

/**
 * Collects the elements of a project at which the inference starts: the elements that are
 * instances of the classes of the catalog's axiom predicates.
 */
public interface ITriggerElementsCollector
{
	/**
	 * @param project the project to search
	 * @param axiomClasses the classes (of type Class) of the axiom predicates
	 * @return the elements of the project whose class is one of the axiom classes or a subclass of
	 *         one, each once
	 */
	public List getTriggerElements(ASGProject project, Collection axiomClasses);
}

/*
 * Reuses the iterative strategy unchanged, except that the bottom-up successors of a rule come
 * from its triggered predicates instead of its consequent predicates; top-down expansion still
 * follows antecedents.
 */
package de.dalremex.inferenceengine.gfrn.strategies;

import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.gfrn.Predicate;

import java.util.Iterator;

public class TriggerBasedIterativeStrategy extends SimpleIterativeStrategy {
	
	public TriggerBasedIterativeStrategy(RuleCatalog initializedRuleCatalog) {
		super(initializedRuleCatalog);
	}
	
	protected Iterator determineConsequentPredicates(Predicate pred) {
		return pred.iteratorOfTriggeredPredicates();
	}
	
	public static String getName() {
		return "Iterative strategy using trigger relationships";
	}
}

package de.dalremex.inferenceengine.gfrn.strategies;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.gfrn.Predicate;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base class of the iterative inference strategies. Instead of recursing through the rule
 * network, they keep the work as (context, rule) pairs in two queues: the bottom-up container
 * holds the rules to apply at new results, the top-down container the antecedent rules to try
 * before a rule is applied again.
 */
public abstract class AbstractIterativeStrategy
{
	private RuleCatalog ruleCatalog;

	private ContextRulePairList topDownContainer = new ContextRulePairList();

	private ContextRulePairList bottomUpContainer = new ContextRulePairList();

	/**
	 * @param initializedRuleCatalog the catalog whose rules are applied; its engines are created
	 */
	public AbstractIterativeStrategy(RuleCatalog initializedRuleCatalog)
	{
		ruleCatalog = initializedRuleCatalog;
	}

	/**
	 * @return the catalog whose rules are applied
	 */
	public RuleCatalog getRuleCatalog()
	{
		return ruleCatalog;
	}

	/**
	 * @return the queue of pairs to try top-down
	 */
	protected ContextRulePairList getTopDownContainer()
	{
		return topDownContainer;
	}

	/**
	 * @return the queue of pairs to apply bottom-up
	 */
	protected ContextRulePairList getBottomUpContainer()
	{
		return bottomUpContainer;
	}

	/**
	 * Forgets the work of an earlier run.
	 */
	protected void clear()
	{
		topDownContainer.clear();
		bottomUpContainer.clear();
	}

	/**
	 * Applies the rules of the catalog: each trigger element starts the rules that follow from
	 * the axioms it is an instance of, and the bottom-up container is worked off until it is empty.
	 * 
	 * @param triggerElements the trigger elements (ASGElements)
	 */
	public void run(Collection triggerElements)
	{
		clear();
		Iterator triggerIter = triggerElements.iterator();
		while (triggerIter.hasNext())
		{
			ASGElement trigger = (ASGElement) triggerIter.next();
			Iterator axiomIter = getRuleCatalog().iteratorOfTriggeredAxioms(trigger);
			while (axiomIter.hasNext())
			{
				Iterator ruleIter = ((Predicate) axiomIter.next()).iteratorOfConsequentPredicates();
				while (ruleIter.hasNext())
				{
					enqueueBottomUp(trigger, (Predicate) ruleIter.next());
				}
			}
		}
		while (!getBottomUpContainer().isEmpty())
		{
			proceedBottomUp(getBottomUpContainer().dequeue());
		}
	}

	/**
	 * Queues the rule at the context, or, for an abstract rule, its concrete specializations.
	 */
	private void enqueueBottomUp(ASGElement context, Predicate rule)
	{
		if (rule.isAbstract())
		{
			Iterator iter = rule.iteratorOfSpecializations();
			while (iter.hasNext())
			{
				enqueueBottomUp(context, (Predicate) iter.next());
			}
		}
		else
		{
			getBottomUpContainer().enqueue(new ContextRulePair(context, rule));
		}
	}

	/**
	 * Applies a pair taken from the bottom-up container.
	 * 
	 * @param contextRulePair the pair
	 */
	protected abstract void proceedBottomUp(ContextRulePair contextRulePair);
}

package de.dalremex.inferenceengine.gfrn.strategies;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.inferenceengine.gfrn.Predicate;

/**
 * A unit of work of the iterative strategies: a rule (a concrete predicate) to apply at a context
 * element. Two pairs are equal if they hold the same context and the same rule.
 */
public class ContextRulePair
{
	private ASGElement context;

	private Predicate rule;

	/**
	 * @param context the element at which the rule is applied
	 * @param rule the rule
	 */
	public ContextRulePair(ASGElement context, Predicate rule)
	{
		this.context = context;
		this.rule = rule;
	}

	/**
	 * @return the element at which the rule is applied
	 */
	public ASGElement getContext()
	{
		return context;
	}

	/**
	 * @return the rule
	 */
	public Predicate getRule()
	{
		return rule;
	}

	/**
	 * @return true if the other pair holds the same context and the same rule
	 */
	public boolean equals(Object other)
	{
		return other instanceof ContextRulePair && ((ContextRulePair) other).context == context
				&& ((ContextRulePair) other).rule == rule;
	}

	/**
	 * @return a hash code from the context and the rule
	 */
	public int hashCode()
	{
		return System.identityHashCode(context) * 31 + System.identityHashCode(rule);
	}
}

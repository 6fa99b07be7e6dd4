/*
 * Annotates model elements from a GFRN rule catalog by mixing bottom-up and top-down search over
 * (context, rule) pairs. proceedBottomUp first applies a rule to its context. When that finds
 * nothing, or the rule requires top-down application, it collects the antecedent pairs reachable
 * through engine triggers, annotates each one through proceedTopDown, and then retries the
 * original pair. Each newly found annotation is written to the output and stored as a GFRN result
 * with an FPN place. Its consequent rules, including those of its generalizations, are queued in
 * the bottom-up container with the annotation as their context. The visited-pair set and the
 * found-annotation set persist until clear.
 */
package de.dalremex.inferenceengine.gfrn.strategies;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.engines.GFRNEngine;
import de.dalremex.inferenceengine.fpn.FPN;
import de.dalremex.inferenceengine.fpn.Place;
import de.dalremex.inferenceengine.gfrn.GFRN;
import de.dalremex.inferenceengine.gfrn.Predicate;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;

import java.util.HashSet;
import java.util.Iterator;

public class SimpleIterativeStrategy extends AbstractIterativeStrategy {
	
	/**
	 * Annotations already seen by annotate in this run; seeing one again counts as success but
	 * does not requeue successors or reach addResult.
	 */
	private HashSet foundAnnotations = new HashSet();
	/**
	 * Pairs already processed in either direction; both proceed methods skip a pair in this set,
	 * and top-down collection refuses to queue one, so rule cycles do not repeat work.
	 */
	private ContextRulePairSet visitedContextRulePairs = new ContextRulePairSet();
	
	public SimpleIterativeStrategy(RuleCatalog initializedRuleCatalog) {
		super(initializedRuleCatalog);
	}

	/**
	 * Resets both sets before the inherited state; without this, a second run would skip every
	 * pair visited in the first.
	 */
	protected void clear() {
		foundAnnotations.clear();
		visitedContextRulePairs.clear();
		super.clear();
	}
	
	private void addToVisited(ContextRulePair pair) {
		visitedContextRulePairs.add(pair);
	}

	private boolean hasInVisited(ContextRulePair pair) {
		return visitedContextRulePairs.contains(pair);
	}
	
	/**
	 * Adds the given annotation to the results of the GFRN
	 * @param annotation the annotation to add
	 * @param rule the rule the annotation was found for
	 * @return true if the annotation was added to the results of the GFRN (i.e., it is a new result), false otherwise.
	 */
	private boolean addResult(GFRNAnnotation annotation, Predicate rule) {
		// Recorded here even when the GFRN already holds the annotation, so annotate treats it as
		// known from now on.
		foundAnnotations.add(annotation);
		boolean added = false;
		GFRN gfrn = getRuleCatalog().getGfrn();
		// Only an annotation new to the GFRN results yields true, and annotate keeps looping on
		// the same context only while this is true.
		if (!gfrn.hasInResults(annotation)) {
			gfrn.addToResults(annotation);
			added = true;
		}
		
		if (added) {
			FPN fpn = gfrn.getCatalog().getFpn();
			Place consequentPlace = annotation.getPlace();
			// An annotation that already has a place keeps it; otherwise a new FPN place at (0, 0)
			// is linked to the annotation and to the rule that produced it.
			if (consequentPlace == null) {
				consequentPlace = fpn.createPlace(0, 0);
				consequentPlace.setAnnotation(annotation);
				consequentPlace.setPredicate(rule);
			}
		}
		
		return added;
	}

	protected void proceedBottomUp(ContextRulePair contextRulePair) {
		if (!hasInVisited(contextRulePair)) {
			boolean annotationFound = false;
			GFRNEngine engine = getRuleCatalog().getFromEngines(contextRulePair.getRule().getName());
			// A rule that requires top-down application skips this first attempt, so
			// annotationFound stays false and control goes straight to the top-down phase.
			if (!contextRulePair.getRule().requiresTopDownApplication()) {
				if (InferenceEnginePreferences.get().isDebugMode()) {
					InferenceEngine.appendToProtocol(new StringBuffer("Running in bottom-up mode starting on (").append(contextRulePair.getContext()).append(", ").append(contextRulePair.getRule()).append(")\n\n").toString());
				}
				annotationFound = annotate(engine, contextRulePair);
			} 
			if (!annotationFound) {
				// Collects antecedent pairs transitively, then annotates each one top-down until
				// the container is empty, so antecedent annotations exist before the retry below.
				fillTopDownContainerWithNewContextRulePairs(contextRulePair);		
				while (!getTopDownContainer().isEmpty()) {
					ContextRulePair pair = getTopDownContainer().dequeue();
					proceedTopDown(pair);
				}
				// The engine's failed-application record for this context is cleared before the
				// retry; the retry's result is not checked, because the pair is marked visited
				// either way.
				engine.removeFromFailedApplications(contextRulePair.getContext());
				annotate(engine, contextRulePair);
			}
			// The pair is marked visited only after both phases, so until then a rule cycle can
			// bring this same pair into the top-down container.
			addToVisited(contextRulePair);
		} else {
			if (InferenceEnginePreferences.get().isDebugMode()) {
				InferenceEngine.appendToProtocol(new StringBuffer("Skipping (").append(contextRulePair.getContext()).append(", ").append(contextRulePair.getRule()).append(") which has already been visited\n\n").toString());
			}
		}
	}
	
	/**
	 * Called by annotate for each new annotation, before that annotation is stored as a result.
	 */
	protected void fillBottomUpContainerWithNewContextRulePairs(Predicate rule, GFRNAnnotation annotation) {
		addConsequentRules(rule, annotation);
		addGeneralizationRules(rule, annotation);
	}
	
	/**
	 * Hook that supplies the successor relation used when queueing bottom-up work; a subclass can
	 * substitute another relation.
	 */
	protected Iterator determineConsequentPredicates(Predicate pred) {
		return pred.iteratorOfConsequentPredicates();
	}
	
	private void addConsequentRules(Predicate rule, GFRNAnnotation annotation) {
		if (InferenceEnginePreferences.get().isDebugMode()) {
			InferenceEngine.appendToProtocol(new StringBuffer("Adding successors of rule '").append(rule.getName()).append("' to bottom-up container. BEGIN\n").toString());
		}
		Iterator consequentPredIter = determineConsequentPredicates(rule);
		while (consequentPredIter.hasNext()) {
			Predicate consequentRule = (Predicate)consequentPredIter.next();
			// An abstract consequent is never queued itself; it is replaced by all its concrete
			// specializations at any depth.
			if (consequentRule.isAbstract()) {
				addSpecializationRules(consequentRule, annotation);
			} else {
				if (InferenceEnginePreferences.get().isDebugMode()) {
					InferenceEngine.appendToProtocol(new StringBuffer("Adding (").append(annotation).append(", ").append(consequentRule).append(") to bottom-up container.\n").toString());
				}
				// The new annotation becomes the context of the consequent rule, so the next
				// bottom-up step applies that rule to the element just found.
				getBottomUpContainer().enqueue(new ContextRulePair(annotation, consequentRule));
			}
		}
		if (InferenceEnginePreferences.get().isDebugMode()) {
			InferenceEngine.appendToProtocol(new StringBuffer("Adding successors of rule '").append(rule.getName()).append("' to bottom-up container. END\n").toString());
		}
	}
	
	private void addSpecializationRules(Predicate rule, GFRNAnnotation annotation) {
		if (InferenceEnginePreferences.get().isDebugMode()) {
			InferenceEngine.appendToProtocol(new StringBuffer("Adding specializations for abstract rule ").append(rule).append(") to bottom-up container.\n").toString());
		}
		Iterator specializationIter = rule.iteratorOfSpecializations();
		while (specializationIter.hasNext()) {
			Predicate specialization = (Predicate)specializationIter.next();
			// Recurses through abstract levels: for abstract A with abstract child B whose child C
			// is concrete, only (annotation, C) is queued.
			if (specialization.isAbstract()) {
				addSpecializationRules(specialization, annotation);
			} else {
				if (InferenceEnginePreferences.get().isDebugMode()) {
					InferenceEngine.appendToProtocol(new StringBuffer("Adding (").append(annotation).append(", ").append(specialization).append(") to bottom-up container.\n").toString());					
				}
				getBottomUpContainer().enqueue(new ContextRulePair(annotation, specialization));
			}
		}
	}

	private void addGeneralizationRules(Predicate rule, GFRNAnnotation annotation) {
		if (InferenceEnginePreferences.get().isDebugMode()) {
			InferenceEngine.appendToProtocol(new StringBuffer("Adding generalizations of rule '").append(rule.getName()).append("' to bottom-up container. BEGIN\n").toString());
		}
		Predicate currentRule = rule;
		// Walks up to the root, e.g. for rule R with parent P and grandparent G it queues the
		// consequents of P and then those of G, on top of R's own.
		while (currentRule.getGeneralization() != null) {
			currentRule = currentRule.getGeneralization();
			if (InferenceEnginePreferences.get().isDebugMode()) {
				InferenceEngine.appendToProtocol(new StringBuffer("Adding (").append(annotation).append(", ").append(currentRule).append(") to bottom-up container.\n").toString());
			}
			addConsequentRules(currentRule, annotation); // the consequents of every generalization up the chain are added, not the generalization itself
		}
		if (InferenceEnginePreferences.get().isDebugMode()) {
			InferenceEngine.appendToProtocol(new StringBuffer("Adding generalizations of rule '").append(rule.getName()).append("' to bottom-up container. END\n").toString());		
		}
	}

	protected void proceedTopDown(ContextRulePair contextRulePair) {
		// Unlike bottom-up, a top-down pair gets one annotate attempt and never starts a top-down
		// phase of its own.
		if (!hasInVisited(contextRulePair)) {	
			if (InferenceEnginePreferences.get().isDebugMode()) {
				InferenceEngine.appendToProtocol(new StringBuffer("Running in top-down mode starting on (").append(contextRulePair.getContext()).append(", ").append(contextRulePair.getRule().getName()).append(")\n\n").toString());
			}
			GFRNEngine engine = getRuleCatalog().getFromEngines(contextRulePair.getRule().getName());
			annotate(engine, contextRulePair);
			addToVisited(contextRulePair);
		} else {
			if (InferenceEnginePreferences.get().isDebugMode()) {
				InferenceEngine.appendToProtocol(new StringBuffer("Skipping (").append(contextRulePair.getContext()).append(", ").append(contextRulePair.getRule()).append(") which has already been visited\n\n").toString());
			}
		}
	}
	
	/**
	 * @return true, if at least one annotation was found, false otherwise.
	 */
	private boolean annotate(GFRNEngine engine, ContextRulePair contextRulePair) {
		boolean result = false;
		boolean added = false;
		GFRNAnnotation annotation = null;
		// The engine is queried repeatedly for the same context; the loop continues only after an
		// annotation that is both unseen and new to the GFRN, and it stops on null or on an
		// already known annotation.
		do {
			added = false;
			annotation = engine.annotate(contextRulePair.getContext());
			if (annotation == null) {
				if (InferenceEnginePreferences.get().isDebugMode()) {
					InferenceEngine.appendToProtocol(new StringBuffer("No annotation found for (").append(contextRulePair.getContext()).append(", ").append(contextRulePair.getRule()).append(")\n\n").toString());
				}
			} else if (!foundAnnotations.contains(annotation)) {
				if (InferenceEnginePreferences.get().isDebugMode()) {
					InferenceEngine.appendToProtocol(new StringBuffer("Success! Annotation '").append(annotation.getName()).append("' found for (").append(contextRulePair.getContext()).append(", ").append(contextRulePair.getRule()).append(")\n").toString());
					InferenceEngine.appendToProtocol(annotation, "");
				}
				InferenceEngine.appendToOutput(annotation);
				result = true;
				// Successors are queued before addResult, and result stays true even when
				// addResult returns false.
				fillBottomUpContainerWithNewContextRulePairs(contextRulePair.getRule(), annotation);
				added = addResult(annotation, contextRulePair.getRule());
			} else {
				if (InferenceEnginePreferences.get().isDebugMode()) {
					InferenceEngine.appendToProtocol(new StringBuffer("Annotation '").append(annotation.getName()).append("' already found for (").append(contextRulePair.getContext()).append(", ").append(contextRulePair.getRule()).append(")\n\n").toString());
				}
				// A known annotation still counts as found, so proceedBottomUp skips its top-down
				// phase.
				result = true;
			}										
		} while (added);
		return result;
	}

	protected void fillTopDownContainerWithNewContextRulePairs(ContextRulePair contextRulePair) {
		// Local work list of pairs whose antecedents still need expanding; the seed pair is
		// expanded but is not itself put into the top-down container.
		ContextRulePairList contextRulePairQueue = new ContextRulePairList();
		contextRulePairQueue.add(contextRulePair);
		addPredeccessorRules(contextRulePairQueue);
	}

	private void addPredeccessorRules(ContextRulePairList contextRulePairQueue) {
		while (!contextRulePairQueue.isEmpty()) {
			ContextRulePair contextRulePair = contextRulePairQueue.getFirst();
			contextRulePairQueue.remove(contextRulePair);
			// The engine belongs to the expanded pair's rule and serves the trigger lookups for
			// all of that rule's antecedents.
			GFRNEngine engine = getRuleCatalog().getFromEngines(contextRulePair.getRule().getName());
			if (InferenceEnginePreferences.get().isDebugMode()) {
				InferenceEngine.appendToProtocol(new StringBuffer("Adding context rule pairs for predeccessors of (").append(contextRulePair.getContext()).append(", ").append(contextRulePair.getRule()).append(") BEGIN\n").toString());
			}
			Iterator antecedentPredIter = contextRulePair.getRule().iteratorOfAntecedentPredicates();
			while (antecedentPredIter.hasNext()) {
				Predicate antecedentRule = (Predicate)antecedentPredIter.next();
				// Candidates come from the antecedent and from every specialization below it;
				// axioms and abstract rules are filtered inside
				// addAllPossibleContextRulePairsToTopDownContainer.
				addAllPossibleContextRulePairsToTopDownContainer(engine, contextRulePairQueue, antecedentRule, contextRulePair.getContext());
				addAllSpecializationContextRulePairs(engine, contextRulePairQueue, antecedentRule, contextRulePair.getContext());
			}
			if (InferenceEnginePreferences.get().isDebugMode()) {
				InferenceEngine.appendToProtocol(new StringBuffer("Adding context rule pairs for predeccessors of (").append(contextRulePair.getContext()).append(", ").append(contextRulePair.getRule()).append(") END\n\n").toString());				
			}
		}
	}
	
	private void addAllSpecializationContextRulePairs(GFRNEngine engine, ContextRulePairList contextRulePairQueue, Predicate rule, ASGElement context) {
		Iterator specializationsIter = rule.iteratorOfSpecializations();
		while (specializationsIter.hasNext()) {
			Predicate specialization = (Predicate)specializationsIter.next();
			if (InferenceEnginePreferences.get().isDebugMode()) {
				InferenceEngine.appendToProtocol(new StringBuffer("Adding context rule pairs for specialization of '").append(rule.getName()).append("': '").append(specialization.getName()).append("' BEGIN\n").toString());
			}
			addAllPossibleContextRulePairsToTopDownContainer(engine, contextRulePairQueue, specialization, context);
			// The recursion reaches specializations at every depth, each adding its own candidate
			// pairs.
			addAllSpecializationContextRulePairs(engine, contextRulePairQueue, specialization, context);
			if (InferenceEnginePreferences.get().isDebugMode()) {
				InferenceEngine.appendToProtocol(new StringBuffer("Adding context rule pairs for specialization of '").append(rule.getName()).append("': '").append(specialization.getName()).append("' END\n").toString());
			}
		}
	}

	private void addAllPossibleContextRulePairsToTopDownContainer(GFRNEngine engine, ContextRulePairList contextRulePairQueue, Predicate rule, ASGElement context) {
		// Axioms and abstract rules contribute no pair and so no further expansion.
		if (rule.isAxiom() || rule.isAbstract()) {
			return;
		}
		// The engine yields candidate contexts for the named rule relative to the current context,
		// and each candidate becomes one pair.
		Iterator iter = engine.getTrigger(context, rule.getName());
		while (iter.hasNext()) {
			ASGElement contextCandidate = (ASGElement)iter.next();
			ContextRulePair pair = new ContextRulePair(contextCandidate, rule);
			// A visited pair or one already waiting in the container is dropped, so rule cycles do
			// not requeue the same pair during collection.
			if (!hasInVisited(pair) && !getTopDownContainer().contains(pair)) {
				if (InferenceEnginePreferences.get().isDebugMode()) {
					InferenceEngine.appendToProtocol(new StringBuffer("Pushing (").append(pair.getContext()).append(", ").append(pair.getRule().getName()).append(") onto the top-down container.\n").toString());
				}
				getTopDownContainer().enqueue(pair);
				// Adding the pair to the local list as well makes the collection transitive,
				// because its own antecedents are expanded in a later iteration.
				contextRulePairQueue.add(pair);
			}
		}
	}
	
	/**
	 * Display name; being static, it is hidden rather than overridden by the subclass's getName,
	 * so the class named in the call decides which text is returned.
	 */
	public static String getName() {
		return "Iterative strategy";
	}
}

package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Engine that derives chain of responsibility annotations from existing generalization, reference,
 * overriding and delegation annotations.
 */
public class ChainOfResponsibilityEngine extends GFRNEngine
{
	/**
	 * Searches the annotated graph for a chain of responsibility pattern, starting from a
	 * generalization annotation, and records the match. Trigger elements without a match
	 * are remembered as failed applications and skipped on later calls.
	 */
	private GFRNAnnotation annotateUsingTrigger_GeneralizationRole(ASGElement triggerInputElement) {
	
	String ruleName = "trigger_Generalization";

	boolean ruleApplied = false;

	ChainOfResponsibilityAnnotation chainOfResponsibility = null;
	DelegationAnnotation abstractHandleDelegation = null;
	DelegationAnnotation concreteHandle1Delegation = null;

	Iterator abstractHandleDelegationIterator = null;
	Iterator abstractHandleOverridingIterator = null;
	Iterator abstractHandlerChainIterator = null;
	Iterator abstractHandlerGeneralizationIterator = null;
	Iterator abstractHandlerReferenceIterator = null;
	Iterator abstractHandlerMethodIterator = null;

	Iterator concreteHandle1DelegationIterator = null;
	Iterator concreteHandle1OverridingIterator = null;
	Iterator concreteHandler1MethodIterator = null;
	
	Iterator generalization17SuperIterator = null;
	Iterator generalization17SubIterator = null;
	Iterator generalization18SubIterator = null;
	
	Iterator overridingMethod19OverridingIterator = null;	GeneralizationAnnotation handlerGeneralization = null;
	GeneralizationAnnotation otherGeneralization = null;
	Object tmpObject = null;
	Object castObject = null;
	OverridingMethodAnnotation abstractHandleOverriding = null;
	OverridingMethodAnnotation concreteHandle1Overriding = null;
	ReferenceAnnotation handlerReference = null;

	UMLClass abstractHandler = null;
	UMLClass concreteHandler1 = null;
	UMLClass concreteHandler2 = null;

	UMLMethod abstractHandle = null;
	UMLMethod concreteHandle1 = null;
	UMLMethod concreteHandle2 = null;

		try 
		{
			ruleApplied = false;

			JavaSDM.ensure(triggerInputElement != null);
			// This succeeds only when the trigger is already recorded as a failed application,
			// which skips the whole search and returns null.
			JavaSDM.ensure(this.hasInFailedApplications(ruleName, triggerInputElement));

			ruleApplied = true;
		} 
		catch (JavaSDMException sdme) 
		{
			ruleApplied = false;
		}

		if (!ruleApplied) 
		{
			try 
			{
				ruleApplied = false;

			// ensure we can match the input element to the correct component type
			castObject = triggerInputElement;
			JavaSDM.ensure(castObject instanceof GeneralizationAnnotation);
			handlerGeneralization = (GeneralizationAnnotation) castObject;

			generalization17SubIterator = handlerGeneralization.iteratorOfElements("subClass");

			while (generalization17SubIterator.hasNext()) {
				// Each nesting level wraps one candidate in its own try, so a failed ensure drops
				// only that candidate and the enclosing loop moves to the next one; only
				// JavaSDMException is caught here.
				try {
			tmpObject = generalization17SubIterator.next();
			JavaSDM.ensure(tmpObject instanceof UMLClass);
		concreteHandler1 = (UMLClass) tmpObject;
			// constraints:
			JavaSDM.ensure(!concreteHandler1.isAbstract());

			generalization17SuperIterator = handlerGeneralization.iteratorOfElements("superClass");

			while (generalization17SuperIterator.hasNext()) {
				try {
			tmpObject = generalization17SuperIterator.next();
			JavaSDM.ensure(tmpObject instanceof UMLClass);
		abstractHandler = (UMLClass) tmpObject;
			// constraints:
			JavaSDM.ensure(abstractHandler.isAbstract());
			JavaSDM.ensure(! concreteHandler1.equals(abstractHandler));

			concreteHandler1MethodIterator = concreteHandler1.iteratorOfMethods();

			while (concreteHandler1MethodIterator.hasNext()) {
				try {
			concreteHandle1 = (UMLMethod) concreteHandler1MethodIterator.next();
			// constraints:
			JavaSDM.ensure(!concreteHandle1.isAbstract());

			abstractHandlerMethodIterator = abstractHandler.iteratorOfMethods();

			while (abstractHandlerMethodIterator.hasNext()) {
				try {
			abstractHandle = (UMLMethod) abstractHandlerMethodIterator.next();
			// constraints:
			JavaSDM.ensure(abstractHandle.isAbstract());
			JavaSDM.ensure(! concreteHandle1.equals(abstractHandle));

			// abstractHandler's annotations are scanned twice, once for a second generalization
			// and once for a self reference; each loop keeps only its own annotation type.
			abstractHandlerGeneralizationIterator = abstractHandler.iteratorOfAnnotations();

			while (abstractHandlerGeneralizationIterator.hasNext()) {
				try {
			tmpObject = abstractHandlerGeneralizationIterator.next();
			JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
		otherGeneralization = (GeneralizationAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(otherGeneralization.hasInElements("superClass", abstractHandler));
			// The second generalization must be a different annotation from the trigger, so
			// concreteHandler2 comes from another subclass relation of abstractHandler.
			JavaSDM.ensure(! handlerGeneralization.equals(otherGeneralization));

			abstractHandlerReferenceIterator = abstractHandler.iteratorOfAnnotations();

			while (abstractHandlerReferenceIterator.hasNext()) {
				try {
			tmpObject = abstractHandlerReferenceIterator.next();
			JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
		handlerReference = (ReferenceAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(handlerReference.hasInElements("references", abstractHandler));
			// The reference must go from abstractHandler to itself, which is what links the
			// handlers into a chain.
			JavaSDM.ensure(handlerReference.hasInElements("referencingClass", abstractHandler));

			concreteHandle1OverridingIterator = concreteHandle1.iteratorOfAnnotations();

			while (concreteHandle1OverridingIterator.hasNext()) {
				try {
			tmpObject = concreteHandle1OverridingIterator.next();
			JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
		concreteHandle1Overriding = (OverridingMethodAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(concreteHandle1Overriding.hasInElements("overriding", concreteHandle1));
			// concreteHandle1 must override abstractHandle and, per the next loop, also call it.
			JavaSDM.ensure(concreteHandle1Overriding.hasInElements("overridden", abstractHandle));

			concreteHandle1DelegationIterator = concreteHandle1.iteratorOfAnnotations();

			while (concreteHandle1DelegationIterator.hasNext()) {
				try {
			tmpObject = concreteHandle1DelegationIterator.next();
			JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
		concreteHandle1Delegation = (DelegationAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(concreteHandle1Delegation.hasInElements("caller", concreteHandle1));
			JavaSDM.ensure(concreteHandle1Delegation.hasInElements("callee", abstractHandle));

			abstractHandleOverridingIterator = abstractHandle.iteratorOfAnnotations();

			while (abstractHandleOverridingIterator.hasNext()) {
				try {
			tmpObject = abstractHandleOverridingIterator.next();
			JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
		abstractHandleOverriding = (OverridingMethodAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(abstractHandleOverriding.hasInElements("overridden", abstractHandle));
			// The overriding and delegation annotations found on abstractHandle must differ from
			// those of concreteHandle1, so they describe a second handler method.
			JavaSDM.ensure(! concreteHandle1Overriding.equals(abstractHandleOverriding));

			abstractHandleDelegationIterator = abstractHandle.iteratorOfAnnotations();

			while (abstractHandleDelegationIterator.hasNext()) {
				try {
			tmpObject = abstractHandleDelegationIterator.next();
			JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
		abstractHandleDelegation = (DelegationAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(abstractHandleDelegation.hasInElements("callee", abstractHandle));
			JavaSDM.ensure(! concreteHandle1Delegation.equals(abstractHandleDelegation));

			generalization18SubIterator = otherGeneralization.iteratorOfElements("subClass");

			while (generalization18SubIterator.hasNext()) {
				try {
			tmpObject = generalization18SubIterator.next();
			JavaSDM.ensure(tmpObject instanceof UMLClass);
		concreteHandler2 = (UMLClass) tmpObject;
			// constraints:
			JavaSDM.ensure(!concreteHandler2.isAbstract());
			// concreteHandler2 must be distinct from both the abstract handler and the first
			// concrete handler.
			JavaSDM.ensure(! (abstractHandler.equals(concreteHandler2) || concreteHandler1.equals(concreteHandler2)));

			overridingMethod19OverridingIterator = abstractHandleOverriding.iteratorOfElements("overriding");

			while (overridingMethod19OverridingIterator.hasNext()) {
				try {
			tmpObject = overridingMethod19OverridingIterator.next();
			JavaSDM.ensure(tmpObject instanceof UMLMethod);
		concreteHandle2 = (UMLMethod) tmpObject;
			// constraints:
			JavaSDM.ensure(!concreteHandle2.isAbstract());
			JavaSDM.ensure(! (abstractHandle.equals(concreteHandle2) || concreteHandle1.equals(concreteHandle2)));
			// The second handle method must be declared in concreteHandler2 and must call
			// abstractHandle.
			JavaSDM.ensure(concreteHandle2.getParent() != null && concreteHandle2.getParent().equals(concreteHandler2));
			JavaSDM.ensure(abstractHandleDelegation.hasInElements("caller", concreteHandle2));
			// guard - reuses a chain of responsibility annotation already attached to the abstract handler
			try
			{
				ruleApplied = false;

				JavaSDM.ensure(abstractHandler != null);
				abstractHandlerChainIterator = abstractHandler.iteratorOfAnnotations();
				// The loop stops at the first annotation on abstractHandler that is a chain of
				// responsibility annotation with abstractHandler as its handler; annotations of
				// other types only fail the ensure and are skipped.
				while ( (!ruleApplied) && abstractHandlerChainIterator.hasNext()) {
					try {
					tmpObject = abstractHandlerChainIterator.next();
					JavaSDM.ensure(tmpObject instanceof ChainOfResponsibilityAnnotation);
					chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmpObject;
					JavaSDM.ensure(chainOfResponsibility.hasInElements("handler", abstractHandler));

					ruleApplied = true;
					} catch (JavaSDMException sdme) {}
				}
			} catch (JavaSDMException sdme) {
				ruleApplied = false;
			}
			// If an existing annotation was found, no return happens here and the loops go on with
			// the next candidate; that annotation stays in chainOfResponsibility and is returned
			// at the end if no later match returns first.
			if (!ruleApplied)
			{
				try 
				{
					ruleApplied = false;

					// The distinctness checks are repeated here before any objects are bound into
					// the new annotation.
					JavaSDM.ensure(abstractHandler != null);
					JavaSDM.ensure(concreteHandler2 != null);
			JavaSDM.ensure(! abstractHandler.equals(concreteHandler2));
					JavaSDM.ensure(concreteHandle2 != null);
			JavaSDM.ensure(abstractHandle != null);
			JavaSDM.ensure(! concreteHandle2.equals(abstractHandle));
			JavaSDM.ensure(concreteHandle1 != null);
			JavaSDM.ensure(! (concreteHandle2.equals(concreteHandle1) || abstractHandle.equals(concreteHandle1)));
			JavaSDM.ensure(concreteHandler1 != null);
			JavaSDM.ensure(! (abstractHandler.equals(concreteHandler1) || concreteHandler2.equals(concreteHandler1)));


					chainOfResponsibility = new ChainOfResponsibilityAnnotation();
					chainOfResponsibility.setClassification(1);
					chainOfResponsibility.addToElements("handler", abstractHandler);

					chainOfResponsibility.addToBoundObjects("abstractHandler", abstractHandler);

					chainOfResponsibility.addToBoundObjects("concreteHandler2", concreteHandler2);

					chainOfResponsibility.addToBoundObjects("concreteHandle2", concreteHandle2);

					chainOfResponsibility.addToBoundObjects("abstractHandle", abstractHandle);

					chainOfResponsibility.addToBoundObjects("concreteHandle1", concreteHandle1);

					chainOfResponsibility.addToBoundObjects("concreteHandler1", concreteHandler1);

					ruleApplied = true;
				} 
				catch (JavaSDMException sdme) 
				{
					ruleApplied = false;
				}
				try 
				{
			ruleApplied = false;

			// ensure consistency of found objects
			JavaSDM.ensure(abstractHandleDelegation != null);
			JavaSDM.ensure(concreteHandle1Delegation != null);
			JavaSDM.ensure(! abstractHandleDelegation.equals(concreteHandle1Delegation));
			JavaSDM.ensure(handlerGeneralization != null);
			JavaSDM.ensure(otherGeneralization != null);
			JavaSDM.ensure(! handlerGeneralization.equals(otherGeneralization));
			JavaSDM.ensure(abstractHandleOverriding != null);
			JavaSDM.ensure(concreteHandle1Overriding != null);
			JavaSDM.ensure(! abstractHandleOverriding.equals(concreteHandle1Overriding));
			JavaSDM.ensure(handlerReference != null);
			JavaSDM.ensure(chainOfResponsibility != null);

			// Antecedents tie the new annotation to the annotations that were matched to produce
			// it.
			chainOfResponsibility.addToAntecedentAnnos(abstractHandleDelegation);
			chainOfResponsibility.addToAntecedentAnnos(concreteHandle1Delegation);
			chainOfResponsibility.addToAntecedentAnnos(handlerGeneralization);
			chainOfResponsibility.addToAntecedentAnnos(otherGeneralization);
			chainOfResponsibility.addToAntecedentAnnos(abstractHandleOverriding);
			chainOfResponsibility.addToAntecedentAnnos(concreteHandle1Overriding);
			chainOfResponsibility.addToAntecedentAnnos(handlerReference);

			ruleApplied = true;
			// The first full match ends the search, so later candidate combinations are never
			// examined.
			return chainOfResponsibility;
				} 
				catch (JavaSDMException sdme) 
				{
					ruleApplied = false;
					// If a consistency check fails, the annotation built just above is still
					// returned, without its antecedent annotations.
					return chainOfResponsibility;
				}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
			} catch (JavaSDMException jsdme) {
				ruleApplied = false;
			}

			try 
			{
				ruleApplied = false;

				// Decides whether the trigger is recorded as failed; any annotation left from the
				// search counts as success.
				JavaSDM.ensure(chainOfResponsibility != null);

				ruleApplied = true;
			} 
			catch (JavaSDMException sdme) 
			{
				ruleApplied = false;
			}
			if (!ruleApplied) 
			{
				try 
				{
					ruleApplied = false;

					// A null trigger fails this check, so it is never recorded and is searched
					// again on every call.
					JavaSDM.ensure(triggerInputElement != null);
					// Recording the failure makes later calls with this trigger return null at
					// once.
					this.addToFailedApplications(ruleName,triggerInputElement);

					ruleApplied = true;

				} 
				catch (JavaSDMException sdme) 
				{
					ruleApplied = false;
				}
			}
		}

		// This is null when the trigger was already recorded as failed or when no candidate
		// combination matched.
		return chainOfResponsibility;
	}

}

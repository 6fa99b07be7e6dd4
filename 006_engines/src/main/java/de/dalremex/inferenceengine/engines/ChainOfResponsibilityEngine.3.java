package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

public class ChainOfResponsibilityEngine extends GFRNEngine {

    /**
     * Tries to recognise a chain-of-responsibility pattern from a delegation annotation and,
     * when the pattern is found, builds and returns its annotation. Elements for which the
     * rule fails are recorded so that the rule is not applied to them again.
     */
    private GFRNAnnotation annotateUsingTrigger_DelegationRole(ASGElement asgElement) {
        // All pattern variables are declared up front so that they keep their last bound values
        // across the nested try blocks. The creation step reads them from there.
        boolean success = false;
        ChainOfResponsibilityAnnotation chainOfResponsibility = null;
        DelegationAnnotation delegation1 = null;
        DelegationAnnotation delegation2 = null;
        Iterator abstractHandleDelegationAnnotations = null;
        Iterator abstractHandleOverridingAnnotations = null;
        Iterator abstractHandlerChainAnnotations = null;
        Iterator abstractHandlerGeneralizationAnnotations = null;
        Iterator abstractHandlerReferenceAnnotations = null;
        Iterator concreteHandle2OverridingAnnotations = null;
        Iterator concreteHandler2GeneralizationAnnotations = null;
        Iterator delegation1CalleeElements = null;
        Iterator delegation1CallerElements = null;
        Iterator delegation2CallerElements = null;
        GeneralizationAnnotation generalization3 = null;
        GeneralizationAnnotation generalization4 = null;
        Object tmpObject = null;
        Object tmpTypeCastObject = null;
        OverridingMethodAnnotation overridingMethod5 = null;
        OverridingMethodAnnotation overridingMethod6 = null;
        ReferenceAnnotation reference7 = null;
        UMLClass abstractHandler = null;
        UMLClass concreteHandler1 = null;
        UMLClass concreteHandler2 = null;
        UMLMethod abstractHandle = null;
        UMLMethod concreteHandle1 = null;
        UMLMethod concreteHandle2 = null;
        try {
            success = false;
            JavaSDM.ensure(asgElement != null);
            // An element already in the failed list makes this check pass, so the whole rule is
            // skipped and the method returns null without matching again.
            JavaSDM.ensure(hasInFailedApplications("trigger_Delegation", asgElement));
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        if (!success) {
            try {
                success = false;
                tmpTypeCastObject = asgElement;
                // A trigger that is not a delegation annotation lands in the outer catch. Because
                // no annotation is then found, it is recorded as failed.
                JavaSDM.ensure(tmpTypeCastObject instanceof DelegationAnnotation);
                delegation1 = (DelegationAnnotation) tmpTypeCastObject;
                delegation1CallerElements = delegation1.iteratorOfElements("caller");
                // Each loop iteration has its own try, so a failing ensure drops only the current
                // candidate and backtracks to the next one. The nested loops below all follow this
                // rule.
                while (delegation1CallerElements.hasNext()) try {
                    tmpObject = delegation1CallerElements.next();
                    JavaSDM.ensure(tmpObject instanceof UMLMethod);
                    concreteHandle2 = (UMLMethod) tmpObject;
                    JavaSDM.ensure(!concreteHandle2.isAbstract());
                    concreteHandler2 = concreteHandle2.getParent();
                    JavaSDM.ensure(concreteHandler2 != null);
                    JavaSDM.ensure(!concreteHandler2.isAbstract());
                    // A fresh callee iterator is needed for each caller candidate, since the
                    // previous one is exhausted. The same applies to every iterator created inside
                    // a loop below.
                    delegation1CalleeElements = delegation1.iteratorOfElements("callee");
                    while (delegation1CalleeElements.hasNext()) try {
                        tmpObject = delegation1CalleeElements.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        abstractHandle = (UMLMethod) tmpObject;
                        JavaSDM.ensure(abstractHandle.isAbstract());
                        // Distinct pattern variables must bind distinct objects. The equality
                        // checks here and further down keep a single method or class from filling
                        // two roles.
                        JavaSDM.ensure(!concreteHandle2.equals(abstractHandle));
                        abstractHandler = abstractHandle.getParent();
                        JavaSDM.ensure(abstractHandler != null);
                        JavaSDM.ensure(abstractHandler.isAbstract());
                        JavaSDM.ensure(!concreteHandler2.equals(abstractHandler));
                        concreteHandle2OverridingAnnotations = concreteHandle2.iteratorOfAnnotations();
                        while (concreteHandle2OverridingAnnotations.hasNext()) try {
                            tmpObject = concreteHandle2OverridingAnnotations.next();
                            // Every annotation of the method is visited, and any that is not an
                            // overriding annotation fails here and is skipped.
                            JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                            overridingMethod5 = (OverridingMethodAnnotation) tmpObject;
                            JavaSDM.ensure(overridingMethod5.hasInElements("overriding", concreteHandle2));
                            JavaSDM.ensure(overridingMethod5.hasInElements("overridden", abstractHandle));
                            concreteHandler2GeneralizationAnnotations = concreteHandler2.iteratorOfAnnotations();
                            while (concreteHandler2GeneralizationAnnotations.hasNext()) try {
                                tmpObject = concreteHandler2GeneralizationAnnotations.next();
                                JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                                generalization4 = (GeneralizationAnnotation) tmpObject;
                                JavaSDM.ensure(generalization4.hasInElements("subClass", concreteHandler2));
                                JavaSDM.ensure(generalization4.hasInElements("superClass", abstractHandler));
                                abstractHandleDelegationAnnotations = abstractHandle.iteratorOfAnnotations();
                                while (abstractHandleDelegationAnnotations.hasNext()) try {
                                    tmpObject = abstractHandleDelegationAnnotations.next();
                                    JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
                                    delegation2 = (DelegationAnnotation) tmpObject;
                                    JavaSDM.ensure(delegation2.hasInElements("callee", abstractHandle));
                                    // The second delegation has to be a different annotation than
                                    // the trigger, even though both may call the same abstract
                                    // method.
                                    JavaSDM.ensure(!delegation1.equals(delegation2));
                                    abstractHandleOverridingAnnotations = abstractHandle.iteratorOfAnnotations();
                                    while (abstractHandleOverridingAnnotations.hasNext()) try {
                                        tmpObject = abstractHandleOverridingAnnotations.next();
                                        JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                                        overridingMethod6 = (OverridingMethodAnnotation) tmpObject;
                                        JavaSDM.ensure(overridingMethod6.hasInElements("overridden", abstractHandle));
                                        // Two separate overriding annotations of the abstract
                                        // method are required, one for each concrete handler.
                                        JavaSDM.ensure(!overridingMethod5.equals(overridingMethod6));
                                        abstractHandlerReferenceAnnotations = abstractHandler.iteratorOfAnnotations();
                                        while (abstractHandlerReferenceAnnotations.hasNext()) try {
                                            tmpObject = abstractHandlerReferenceAnnotations.next();
                                            JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                                            reference7 = (ReferenceAnnotation) tmpObject;
                                            // The abstract handler must be both the referencing
                                            // and the referenced class, which means it holds a
                                            // reference to its own type.
                                            JavaSDM.ensure(reference7.hasInElements("references", abstractHandler));
                                            JavaSDM.ensure(reference7.hasInElements("referencingClass", abstractHandler));
                                            abstractHandlerGeneralizationAnnotations = abstractHandler.iteratorOfAnnotations();
                                            while (abstractHandlerGeneralizationAnnotations.hasNext()) try {
                                                tmpObject = abstractHandlerGeneralizationAnnotations.next();
                                                JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                                                generalization3 = (GeneralizationAnnotation) tmpObject;
                                                JavaSDM.ensure(generalization3.hasInElements("superClass", abstractHandler));
                                                // The second concrete handler's generalization must
                                                // be a different annotation than the first one's, so
                                                // each concrete handler is reached through its own
                                                // inheritance link.
                                                JavaSDM.ensure(!generalization4.equals(generalization3));
                                                delegation2CallerElements = delegation2.iteratorOfElements("caller");
                                                while (delegation2CallerElements.hasNext()) try {
                                                    tmpObject = delegation2CallerElements.next();
                                                    JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                    concreteHandle1 = (UMLMethod) tmpObject;
                                                    JavaSDM.ensure(!concreteHandle1.isAbstract());
                                                    JavaSDM.ensure(!concreteHandle2.equals(concreteHandle1) && !abstractHandle.equals(concreteHandle1));
                                                    // The second concrete handler method must be the
                                                    // overriding side of the second overriding
                                                    // annotation, tying it to the abstract method.
                                                    JavaSDM.ensure(overridingMethod6.hasInElements("overriding", concreteHandle1));
                                                    concreteHandler1 = concreteHandle1.getParent();
                                                    JavaSDM.ensure(concreteHandler1 != null);
                                                    JavaSDM.ensure(!concreteHandler1.isAbstract());
                                                    JavaSDM.ensure(!abstractHandler.equals(concreteHandler1) && !concreteHandler2.equals(concreteHandler1));
                                                    JavaSDM.ensure(generalization3.hasInElements("subClass", concreteHandler1));
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(abstractHandler != null);
                                                        abstractHandlerChainAnnotations = abstractHandler.iteratorOfAnnotations();
                                                        // An existing chain annotation on the abstract
                                                        // handler, naming it as handler, suppresses creation
                                                        // for this match. The loop stops at the first such
                                                        // annotation. The search then goes on with the next
                                                        // candidates, and that existing annotation is what
                                                        // the method returns at the end.
                                                        while (!(success) && abstractHandlerChainAnnotations.hasNext()) try {
                                                            tmpObject = abstractHandlerChainAnnotations.next();
                                                            JavaSDM.ensure(tmpObject instanceof ChainOfResponsibilityAnnotation);
                                                            chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmpObject;
                                                            JavaSDM.ensure(chainOfResponsibility.hasInElements("handler", abstractHandler));
                                                            success = true;
                                                        } catch (JavaSDMException exception) {
                                                        }
                                                    } catch (JavaSDMException exception) {
                                                        success = false;
                                                    }
                                                    // These checks repeat conditions already ensured
                                                    // during matching. A failure here leaves the chain
                                                    // annotation null for this match.
                                                    if (!success) {
                                                        try {
                                                            success = false;
                                                            JavaSDM.ensure(abstractHandler != null);
                                                            JavaSDM.ensure(concreteHandler2 != null);
                                                            JavaSDM.ensure(!abstractHandler.equals(concreteHandler2));
                                                            JavaSDM.ensure(concreteHandle2 != null);
                                                            JavaSDM.ensure(abstractHandle != null);
                                                            JavaSDM.ensure(!concreteHandle2.equals(abstractHandle));
                                                            JavaSDM.ensure(concreteHandle1 != null);
                                                            JavaSDM.ensure(!concreteHandle2.equals(concreteHandle1) && !abstractHandle.equals(concreteHandle1));
                                                            JavaSDM.ensure(concreteHandler1 != null);
                                                            JavaSDM.ensure(!abstractHandler.equals(concreteHandler1) && !concreteHandler2.equals(concreteHandler1));
                                                            chainOfResponsibility = new ChainOfResponsibilityAnnotation();
                                                            // The classification value is passed through as
                                                            // given.
                                                            chainOfResponsibility.setClassification(1);
                                                            // The abstract handler is added as the "handler"
                                                            // element. That is the role the existence check
                                                            // above looks for, so a second call finds this
                                                            // annotation instead of building another.
                                                            chainOfResponsibility.addToElements("handler", abstractHandler);
                                                            chainOfResponsibility.addToBoundObjects("abstractHandler", abstractHandler);
                                                            chainOfResponsibility.addToBoundObjects("concreteHandler2", concreteHandler2);
                                                            chainOfResponsibility.addToBoundObjects("concreteHandle2", concreteHandle2);
                                                            chainOfResponsibility.addToBoundObjects("abstractHandle", abstractHandle);
                                                            chainOfResponsibility.addToBoundObjects("concreteHandle1", concreteHandle1);
                                                            chainOfResponsibility.addToBoundObjects("concreteHandler1", concreteHandler1);
                                                            success = true;
                                                        } catch (JavaSDMException exception) {
                                                            success = false;
                                                        }
                                                        try {
                                                            success = false;
                                                            JavaSDM.ensure(delegation1 != null);
                                                            JavaSDM.ensure(delegation2 != null);
                                                            JavaSDM.ensure(!delegation1.equals(delegation2));
                                                            JavaSDM.ensure(generalization3 != null);
                                                            JavaSDM.ensure(generalization4 != null);
                                                            JavaSDM.ensure(!generalization3.equals(generalization4));
                                                            JavaSDM.ensure(overridingMethod5 != null);
                                                            JavaSDM.ensure(overridingMethod6 != null);
                                                            JavaSDM.ensure(!overridingMethod5.equals(overridingMethod6));
                                                            JavaSDM.ensure(reference7 != null);
                                                            JavaSDM.ensure(chainOfResponsibility != null);
                                                            chainOfResponsibility.addToAntecedentAnnos(delegation1);
                                                            chainOfResponsibility.addToAntecedentAnnos(delegation2);
                                                            chainOfResponsibility.addToAntecedentAnnos(generalization3);
                                                            chainOfResponsibility.addToAntecedentAnnos(generalization4);
                                                            chainOfResponsibility.addToAntecedentAnnos(overridingMethod5);
                                                            chainOfResponsibility.addToAntecedentAnnos(overridingMethod6);
                                                            chainOfResponsibility.addToAntecedentAnnos(reference7);
                                                            success = true;
                                                            // The first complete match returns at once, so at
                                                            // most one new annotation is built per call.
                                                            return chainOfResponsibility;
                                                        } catch (JavaSDMException exception) {
                                                            success = false;
                                                            // This also returns when an antecedent check fails,
                                                            // so the new annotation comes back even if not every
                                                            // antecedent was added.
                                                            return chainOfResponsibility;
                                                        }
                                                    }
                                                } catch (JavaSDMException exception) {
                                                }
                                            } catch (JavaSDMException exception) {
                                            }
                                        } catch (JavaSDMException exception) {
                                        }
                                    } catch (JavaSDMException exception) {
                                    }
                                } catch (JavaSDMException exception) {
                                }
                            } catch (JavaSDMException exception) {
                            }
                        } catch (JavaSDMException exception) {
                        }
                    } catch (JavaSDMException exception) {
                    }
                } catch (JavaSDMException exception) {
                }
            } catch (JavaSDMException exception) {
                success = false;
            }
            // A non-null result comes either from a newly built annotation or from an existing one
            // found above. Only when neither exists is the element recorded as failed.
            try {
                success = false;
                JavaSDM.ensure(chainOfResponsibility != null);
                success = true;
            } catch (JavaSDMException exception) {
                success = false;
            }
            if (!success) {
                try {
                    success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Recording the failure makes the check at the top skip this element on later
                    // calls.
                    addToFailedApplications("trigger_Delegation", asgElement);
                    success = true;
                } catch (JavaSDMException exception) {
                    success = false;
                }
            }
        }
        // Returns null when the rule was skipped or nothing matched. Otherwise it returns the
        // existing annotation found during matching.
        return chainOfResponsibility;
    }
}

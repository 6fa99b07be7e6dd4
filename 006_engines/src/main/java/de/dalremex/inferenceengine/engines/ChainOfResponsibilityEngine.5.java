package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Inference engine for the chain-of-responsibility pattern. Starting from an
 * overriding method annotation, it annotates the abstract handler class with a
 * chain-of-responsibility annotation when the surrounding delegation,
 * generalization, overriding and reference annotations fit together.
 */
public class ChainOfResponsibilityEngine extends GFRNEngine {

	/**
	 * Returns an existing or newly created annotation on the abstract handler, or null when the
	 * element was already recorded as failed or no binding of all roles matches.
	 */
	private GFRNAnnotation annotateUsingTrigger_OverridingMethodRole(ASGElement asgElement) {
		boolean success = false;
		ChainOfResponsibilityAnnotation chainOfResponsibility = null;
		DelegationAnnotation concreteDelegation = null;
		DelegationAnnotation abstractDelegation = null;
		Iterator abstractHandleDelegationIterator = null;
		Iterator abstractHandleOverridingIterator = null;
		Iterator abstractHandlerChainIterator = null;
		Iterator abstractHandlerGeneralizationIterator = null;
		Iterator abstractHandlerReferenceIterator = null;
		Iterator concreteHandleDelegationIterator = null;
		Iterator concreteHandlerGeneralizationIterator = null;
		Iterator abstractDelegationCallerIterator = null;
		Iterator concreteOverridingOverriddenIterator = null;
		Iterator concreteOverridingOverridingIterator = null;
		GeneralizationAnnotation abstractHandlerGeneralization = null;
		GeneralizationAnnotation concreteHandlerGeneralization = null;
		Object tmpObject = null;
		Object typeCastObject = null;
		OverridingMethodAnnotation concreteOverriding = null;
		OverridingMethodAnnotation abstractOverriding = null;
		ReferenceAnnotation handlerReference = null;
		UMLClass abstractHandler = null;
		UMLClass concreteHandler1 = null;
		UMLClass concreteHandler2 = null;
		UMLMethod abstractHandle = null;
		UMLMethod concreteHandle1 = null;
		UMLMethod concreteHandle2 = null;
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			// A failed ensure throws and leaves success false, so matching only runs for an
			// element not yet in the failed applications; an element that failed before returns
			// null at once.
			JavaSDM.ensure(hasInFailedApplications("trigger_OverridingMethod", asgElement));
			success = true;
		} catch (JavaSDMException internalException) {
			success = false;
		}
		if (!(success)) {
			try {
				success = false;
				typeCastObject = asgElement;
				JavaSDM.ensure(typeCastObject instanceof OverridingMethodAnnotation);
				concreteOverriding = (OverridingMethodAnnotation) typeCastObject;
				concreteOverridingOverridingIterator = concreteOverriding.iteratorOfElements("overriding");
				// Each nested loop tries one candidate per role; a failed ensure is caught by the
				// loop's own catch, which moves on to the next candidate and so backtracks.
				while (concreteOverridingOverridingIterator.hasNext()) {
					try {
						tmpObject = concreteOverridingOverridingIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLMethod);
						concreteHandle2 = (UMLMethod) tmpObject;
						JavaSDM.ensure(concreteHandle2.isAbstract() == false);
						concreteHandler2 = concreteHandle2.getParent();
						JavaSDM.ensure(concreteHandler2 != null);
						JavaSDM.ensure(concreteHandler2.isAbstract() == false);
						// The inner iterators are fetched again for every outer candidate because
						// an iterator from the previous pass is already used up.
						concreteOverridingOverriddenIterator = concreteOverriding.iteratorOfElements("overridden");
						while (concreteOverridingOverriddenIterator.hasNext()) {
							try {
								tmpObject = concreteOverridingOverriddenIterator.next();
								JavaSDM.ensure(tmpObject instanceof UMLMethod);
								abstractHandle = (UMLMethod) tmpObject;
								JavaSDM.ensure(abstractHandle.isAbstract() == true);
								JavaSDM.ensure(concreteHandle2.equals(abstractHandle) == false);
								abstractHandler = abstractHandle.getParent();
								JavaSDM.ensure(abstractHandler != null);
								JavaSDM.ensure(abstractHandler.isAbstract() == true);
								JavaSDM.ensure(concreteHandler2.equals(abstractHandler) == false);
								concreteHandleDelegationIterator = concreteHandle2.iteratorOfAnnotations();
								while (concreteHandleDelegationIterator.hasNext()) {
									try {
										tmpObject = concreteHandleDelegationIterator.next();
										// iteratorOfAnnotations returns all annotation kinds, so
										// this type check filters out the others, and the same
										// holds for the loops below.
										JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
										concreteDelegation = (DelegationAnnotation) tmpObject;
										JavaSDM.ensure(concreteDelegation.hasInElements("caller", concreteHandle2) == true);
										JavaSDM.ensure(concreteDelegation.hasInElements("callee", abstractHandle) == true);
										concreteHandlerGeneralizationIterator = concreteHandler2.iteratorOfAnnotations();
										while (concreteHandlerGeneralizationIterator.hasNext()) {
											try {
												tmpObject = concreteHandlerGeneralizationIterator.next();
												JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
												concreteHandlerGeneralization = (GeneralizationAnnotation) tmpObject;
												JavaSDM.ensure(concreteHandlerGeneralization.hasInElements("subClass", concreteHandler2) == true);
												JavaSDM.ensure(concreteHandlerGeneralization.hasInElements("superClass", abstractHandler) == true);
												abstractHandleDelegationIterator = abstractHandle.iteratorOfAnnotations();
												while (abstractHandleDelegationIterator.hasNext()) {
													try {
														tmpObject = abstractHandleDelegationIterator.next();
														JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
														abstractDelegation = (DelegationAnnotation) tmpObject;
														JavaSDM.ensure(abstractDelegation.hasInElements("callee", abstractHandle) == true);
														// The second delegation must be a different
														// annotation from the first, even though both have
														// the abstract handle as callee.
														JavaSDM.ensure(concreteDelegation.equals(abstractDelegation) == false);
														abstractHandleOverridingIterator = abstractHandle.iteratorOfAnnotations();
														while (abstractHandleOverridingIterator.hasNext()) {
															try {
																tmpObject = abstractHandleOverridingIterator.next();
																JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
																abstractOverriding = (OverridingMethodAnnotation) tmpObject;
																JavaSDM.ensure(abstractOverriding.hasInElements("overridden", abstractHandle) == true);
																JavaSDM.ensure(concreteOverriding.equals(abstractOverriding) == false);
																abstractHandlerReferenceIterator = abstractHandler.iteratorOfAnnotations();
																while (abstractHandlerReferenceIterator.hasNext()) {
																	try {
																		tmpObject = abstractHandlerReferenceIterator.next();
																		JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
																		handlerReference = (ReferenceAnnotation) tmpObject;
																		// Both ends of the reference must be the abstract
																		// handler, so the abstract handler has to refer to
																		// its own type.
																		JavaSDM.ensure(handlerReference.hasInElements("references", abstractHandler) == true);
																		JavaSDM.ensure(handlerReference.hasInElements("referencingClass", abstractHandler) == true);
																		abstractHandlerGeneralizationIterator = abstractHandler.iteratorOfAnnotations();
																		while (abstractHandlerGeneralizationIterator.hasNext()) {
																			try {
																				tmpObject = abstractHandlerGeneralizationIterator.next();
																				JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
																				abstractHandlerGeneralization = (GeneralizationAnnotation) tmpObject;
																				JavaSDM.ensure(abstractHandlerGeneralization.hasInElements("superClass", abstractHandler) == true);
																				JavaSDM.ensure(concreteHandlerGeneralization.equals(abstractHandlerGeneralization) == false);
																				// The caller of the second delegation to the
																				// abstract handle is bound as the other concrete
																				// handle, which must also override the abstract
																				// handle and live in a second subclass.
																				abstractDelegationCallerIterator = abstractDelegation.iteratorOfElements("caller");
																				while (abstractDelegationCallerIterator.hasNext()) {
																					try {
																						tmpObject = abstractDelegationCallerIterator.next();
																						JavaSDM.ensure(tmpObject instanceof UMLMethod);
																						concreteHandle1 = (UMLMethod) tmpObject;
																						JavaSDM.ensure(concreteHandle1.isAbstract() == false);
																						// Distinctness checks like this keep one model
																						// element from filling two roles at once.
																						JavaSDM.ensure(concreteHandle2.equals(concreteHandle1) == false && abstractHandle.equals(concreteHandle1) == false);
																						JavaSDM.ensure(abstractOverriding.hasInElements("overriding", concreteHandle1) == true);
																						concreteHandler1 = concreteHandle1.getParent();
																						JavaSDM.ensure(concreteHandler1 != null);
																						JavaSDM.ensure(concreteHandler1.isAbstract() == false);
																						JavaSDM.ensure(abstractHandler.equals(concreteHandler1) == false && concreteHandler2.equals(concreteHandler1) == false);
																						JavaSDM.ensure(abstractHandlerGeneralization.hasInElements("subClass", concreteHandler1) == true);
																						// look for an existing annotation on the abstract handler
																						try {
																							success = false;
																							JavaSDM.ensure(abstractHandler != null);
																							abstractHandlerChainIterator = abstractHandler.iteratorOfAnnotations();
																							// Stops at the first chain-of-responsibility
																							// annotation whose handler is the abstract handler.
																							while (success == false && abstractHandlerChainIterator.hasNext()) {
																								try {
																									tmpObject = abstractHandlerChainIterator.next();
																									JavaSDM.ensure(tmpObject instanceof ChainOfResponsibilityAnnotation);
																									// This assignment happens before the handler check,
																									// so chainOfResponsibility can hold an annotation
																									// that fails the next line; the creation below
																									// replaces it when no match is found.
																									chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmpObject;
																									JavaSDM.ensure(chainOfResponsibility.hasInElements("handler", abstractHandler) == true);
																									success = true;
																								} catch (JavaSDMException internalException) {
																								}
																							}
																						} catch (JavaSDMException internalException) {
																							success = false;
																						}
																						// When an existing annotation was found, nothing is
																						// created and there is no return here, so the loops
																						// go on with the next candidates and the method ends
																						// with whatever chainOfResponsibility then holds.
																						if (!(success)) {
																							try {
																								success = false;
																								// These checks repeat conditions the match already
																								// proved, so this block only fails if a role binding
																								// is missing.
																								JavaSDM.ensure(abstractHandler != null);
																								JavaSDM.ensure(concreteHandler2 != null);
																								JavaSDM.ensure(abstractHandler.equals(concreteHandler2) == false);
																								JavaSDM.ensure(concreteHandle2 != null);
																								JavaSDM.ensure(abstractHandle != null);
																								JavaSDM.ensure(concreteHandle2.equals(abstractHandle) == false);
																								JavaSDM.ensure(concreteHandle1 != null);
																								JavaSDM.ensure(concreteHandle2.equals(concreteHandle1) == false && abstractHandle.equals(concreteHandle1) == false);
																								JavaSDM.ensure(concreteHandler1 != null);
																								JavaSDM.ensure(abstractHandler.equals(concreteHandler1) == false && concreteHandler2.equals(concreteHandler1) == false);
																								chainOfResponsibility = new ChainOfResponsibilityAnnotation();
																								chainOfResponsibility.setClassification(1);
																								chainOfResponsibility.addToElements("handler", abstractHandler);
																								// Each matched element is stored under its role name
																								// so that the binding can be read back from the
																								// annotation.
																								chainOfResponsibility.addToBoundObjects("abstractHandler", abstractHandler);
																								chainOfResponsibility.addToBoundObjects("concreteHandler2", concreteHandler2);
																								chainOfResponsibility.addToBoundObjects("concreteHandle2", concreteHandle2);
																								chainOfResponsibility.addToBoundObjects("abstractHandle", abstractHandle);
																								chainOfResponsibility.addToBoundObjects("concreteHandle1", concreteHandle1);
																								chainOfResponsibility.addToBoundObjects("concreteHandler1", concreteHandler1);
																								success = true;
																							} catch (JavaSDMException internalException) {
																								success = false;
																							}
																							try {
																								success = false;
																								JavaSDM.ensure(concreteDelegation != null);
																								JavaSDM.ensure(abstractDelegation != null);
																								JavaSDM.ensure(concreteDelegation.equals(abstractDelegation) == false);
																								JavaSDM.ensure(abstractHandlerGeneralization != null);
																								JavaSDM.ensure(concreteHandlerGeneralization != null);
																								JavaSDM.ensure(abstractHandlerGeneralization.equals(concreteHandlerGeneralization) == false);
																								JavaSDM.ensure(concreteOverriding != null);
																								JavaSDM.ensure(abstractOverriding != null);
																								JavaSDM.ensure(concreteOverriding.equals(abstractOverriding) == false);
																								JavaSDM.ensure(handlerReference != null);
																								JavaSDM.ensure(chainOfResponsibility != null);
																								// The seven annotations that made up the match
																								// become the antecedents of the new annotation.
																								chainOfResponsibility.addToAntecedentAnnos(concreteDelegation);
																								chainOfResponsibility.addToAntecedentAnnos(abstractDelegation);
																								chainOfResponsibility.addToAntecedentAnnos(abstractHandlerGeneralization);
																								chainOfResponsibility.addToAntecedentAnnos(concreteHandlerGeneralization);
																								chainOfResponsibility.addToAntecedentAnnos(concreteOverriding);
																								chainOfResponsibility.addToAntecedentAnnos(abstractOverriding);
																								chainOfResponsibility.addToAntecedentAnnos(handlerReference);
																								success = true;
																								// The first complete match ends the search, so at
																								// most one annotation is created per call.
																								return chainOfResponsibility;
																							} catch (JavaSDMException internalException) {
																								success = false;
																								// The new annotation is returned even when linking
																								// the antecedents fails, so a partial annotation can
																								// leave the method.
																								return chainOfResponsibility;
																							}
																						}
																					} catch (JavaSDMException internalException) {
																					}
																				}
																			} catch (JavaSDMException internalException) {
																			}
																		}
																	} catch (JavaSDMException internalException) {
																	}
																}
															} catch (JavaSDMException internalException) {
															}
														}
													} catch (JavaSDMException internalException) {
													}
												}
											} catch (JavaSDMException internalException) {
											}
										}
									} catch (JavaSDMException internalException) {
									}
								}
							} catch (JavaSDMException internalException) {
							}
						}
					} catch (JavaSDMException internalException) {
					}
				}
			} catch (JavaSDMException internalException) {
				success = false;
			}
			try {
				success = false;
				// Success here means an annotation was found or created, which keeps the element
				// out of the failed applications.
				JavaSDM.ensure(chainOfResponsibility != null);
				success = true;
			} catch (JavaSDMException internalException) {
				success = false;
			}
			if (!(success)) {
				try {
					success = false;
					// A null element fails here as well as in the type check above, so it is never
					// recorded and the method returns null.
					JavaSDM.ensure(asgElement != null);
					// Recording the element makes the check at the start skip it on later calls;
					// this only runs when no annotation was found or created.
					addToFailedApplications("trigger_OverridingMethod", asgElement);
					success = true;
				} catch (JavaSDMException internalException) {
					success = false;
				}
			}
		}
		return chainOfResponsibility;
	}

}

package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Inference engine that looks for the Chain of Responsibility pattern in the annotated UML model
 * and records it as a ChainOfResponsibilityAnnotation.
 */
public class ChainOfResponsibilityEngine extends GFRNEngine {

	/**
	 * Tries to build a Chain of Responsibility annotation from a reference annotation acting as
	 * trigger. Returns the new annotation on the first complete match. Returns null if the element
	 * already failed for this role. When nothing new is created, the element is added to the
	 * failed applications so later calls skip the search.
	 */
	private GFRNAnnotation annotateUsingTrigger_ReferenceRole(ASGElement asgElement) {
		// Role classes
		UMLClass abstractHandler = null;
		UMLClass concreteHandler1 = null;
		UMLClass concreteHandler2 = null;
		UMLMethod abstractHandle = null;
		UMLMethod concreteHandle1 = null;
		UMLMethod concreteHandle2 = null;

		// Other classes
		ChainOfResponsibilityAnnotation chainOfResponsibility = null;
		DelegationAnnotation firstDelegation = null;
		DelegationAnnotation secondDelegation = null;
		Iterator firstDelegationIterator = null;
		Iterator secondDelegationIterator = null;
		Iterator firstOverridingMethodIterator = null;
		Iterator secondOverridingMethodIterator = null;
		Iterator chainOfResponsibilityIterator = null;
		Iterator firstGeneralizationIterator = null;
		Iterator secondGeneralizationIterator = null;
		Iterator abstractHandlerMethodsIterator = null;
		Iterator concreteHandle1Iterator = null;
		Iterator concreteHandler1Iterator = null;
		Iterator concreteHandler2Iterator = null;
		Iterator concreteHandle2Iterator = null;
		Iterator abstractHandlerIterator = null;
		GeneralizationAnnotation firstGeneralization = null;
		GeneralizationAnnotation secondGeneralization = null;
		Object tmpObject = null;
		Object castObject = null;
		OverridingMethodAnnotation firstOverridingMethod = null;
		OverridingMethodAnnotation secondOverridingMethod = null;
		ReferenceAnnotation reference = null;

		boolean success = false;
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			// An element already in the failed set skips the whole search, and the method then
			// returns null.
			JavaSDM.ensure(hasInFailedApplications("trigger_Reference", asgElement));
			success = true;
		} catch (JavaSDMException exception) {
			success = false;
		}
		if (!success) {

			// Matching role classes and other classes
			try {
				success = false;
				castObject = asgElement;
				// Any other trigger type aborts to the outer catch, so the element ends up in the
				// failed set.
				JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
				reference = (ReferenceAnnotation) castObject;
				abstractHandlerIterator = reference.iteratorOfElements("references");
				while (abstractHandlerIterator.hasNext()) {
					// Every nested try swallows JavaSDMException, so a failed check only drops the
					// current candidate and advances the innermost iterator. This is how the
					// search backtracks.
					try {
						tmpObject = abstractHandlerIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						abstractHandler = (UMLClass) tmpObject;
						JavaSDM.ensure(abstractHandler.isAbstract());
						// The same class must be both a referenced element and the referencing
						// class, so the handler holds a reference to its own type.
						JavaSDM.ensure(reference.hasInElements("referencingClass", abstractHandler));
						abstractHandlerMethodsIterator = abstractHandler.iteratorOfMethods();
						while (abstractHandlerMethodsIterator.hasNext()) {
							try {
								abstractHandle = (UMLMethod) abstractHandlerMethodsIterator.next();
								JavaSDM.ensure(abstractHandle.isAbstract());
								secondGeneralizationIterator = abstractHandler.iteratorOfAnnotations();
								while (secondGeneralizationIterator.hasNext()) {
									try {
										tmpObject = secondGeneralizationIterator.next();
										JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
										secondGeneralization = (GeneralizationAnnotation) tmpObject;
										JavaSDM.ensure(secondGeneralization.hasInElements("superClass", abstractHandler));
										firstGeneralizationIterator = abstractHandler.iteratorOfAnnotations();
										while (firstGeneralizationIterator.hasNext()) {
											try {
												tmpObject = firstGeneralizationIterator.next();
												JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
												firstGeneralization = (GeneralizationAnnotation) tmpObject;
												JavaSDM.ensure(firstGeneralization.hasInElements("superClass", abstractHandler));
												// Two distinct generalizations with this class as
												// superclass are needed, one for each concrete
												// handler. Both iterators walk the same annotations,
												// so every ordered pair is tried.
												JavaSDM.ensure(!secondGeneralization.equals(firstGeneralization));
												firstOverridingMethodIterator = abstractHandle.iteratorOfAnnotations();
												while (firstOverridingMethodIterator.hasNext()) {
													try {
														tmpObject = firstOverridingMethodIterator.next();
														JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
														firstOverridingMethod = (OverridingMethodAnnotation) tmpObject;
														JavaSDM.ensure(firstOverridingMethod.hasInElements("overridden", abstractHandle));
														firstDelegationIterator = abstractHandle.iteratorOfAnnotations();
														while (firstDelegationIterator.hasNext()) {
															try {
																tmpObject = firstDelegationIterator.next();
																JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
																firstDelegation = (DelegationAnnotation) tmpObject;
																JavaSDM.ensure(firstDelegation.hasInElements("callee", abstractHandle));
																secondDelegationIterator = abstractHandle.iteratorOfAnnotations();
																while (secondDelegationIterator.hasNext()) {
																	try {
																		tmpObject = secondDelegationIterator.next();
																		JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
																		secondDelegation = (DelegationAnnotation) tmpObject;
																		JavaSDM.ensure(secondDelegation.hasInElements("callee", abstractHandle));
																		// Two distinct delegations into the abstract method
																		// are required, one called from each concrete
																		// handle.
																		JavaSDM.ensure(!firstDelegation.equals(secondDelegation));
																		secondOverridingMethodIterator = abstractHandle.iteratorOfAnnotations();
																		while (secondOverridingMethodIterator.hasNext()) {
																			try {
																				tmpObject = secondOverridingMethodIterator.next();
																				JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
																				secondOverridingMethod = (OverridingMethodAnnotation) tmpObject;
																				JavaSDM.ensure(secondOverridingMethod.hasInElements("overridden", abstractHandle));
																				// As with the generalizations and delegations, the
																				// first and second overriding annotations must
																				// differ but are tried in both orders.
																				JavaSDM.ensure(!firstOverridingMethod.equals(secondOverridingMethod));
																				// The concrete handler from the second
																				// generalization is later paired with the method
																				// from the first overriding annotation through the
																				// parent check below.
																				concreteHandler2Iterator = secondGeneralization.iteratorOfElements("subClass");
																				while (concreteHandler2Iterator.hasNext()) {
																					try {
																						tmpObject = concreteHandler2Iterator.next();
																						JavaSDM.ensure(tmpObject instanceof UMLClass);
																						concreteHandler2 = (UMLClass) tmpObject;
																						JavaSDM.ensure(!concreteHandler2.isAbstract());
																						JavaSDM.ensure(!abstractHandler.equals(concreteHandler2));
																						concreteHandler1Iterator = firstGeneralization.iteratorOfElements("subClass");
																						while (concreteHandler1Iterator.hasNext()) {
																							try {
																								tmpObject = concreteHandler1Iterator.next();
																								JavaSDM.ensure(tmpObject instanceof UMLClass);
																								concreteHandler1 = (UMLClass) tmpObject;
																								JavaSDM.ensure(!concreteHandler1.isAbstract());
																								JavaSDM.ensure(!abstractHandler.equals(concreteHandler1) && !concreteHandler2.equals(concreteHandler1));
																								concreteHandle2Iterator = firstOverridingMethod.iteratorOfElements("overriding");
																								while (concreteHandle2Iterator.hasNext()) {
																									try {
																										tmpObject = concreteHandle2Iterator.next();
																										JavaSDM.ensure(tmpObject instanceof UMLMethod);
																										concreteHandle2 = (UMLMethod) tmpObject;
																										JavaSDM.ensure(!concreteHandle2.isAbstract());
																										JavaSDM.ensure(!abstractHandle.equals(concreteHandle2));
																										// The overriding method must be declared in
																										// concreteHandler2, which ties the method role to
																										// the class role.
																										JavaSDM.ensure(concreteHandle2.getParent() != null && concreteHandle2.getParent().equals(concreteHandler2));
																										// The overriding method must itself call the
																										// abstract method, which is the forwarding to the
																										// next handler in the chain.
																										JavaSDM.ensure(firstDelegation.hasInElements("caller", concreteHandle2));
																										concreteHandle1Iterator = secondDelegation.iteratorOfElements("caller");
																										while (concreteHandle1Iterator.hasNext()) {
																											try {
																												tmpObject = concreteHandle1Iterator.next();
																												JavaSDM.ensure(tmpObject instanceof UMLMethod);
																												concreteHandle1 = (UMLMethod) tmpObject;
																												JavaSDM.ensure(!concreteHandle1.isAbstract());
																												JavaSDM.ensure(!concreteHandle2.equals(concreteHandle1) && !abstractHandle.equals(concreteHandle1));
																												JavaSDM.ensure(secondOverridingMethod.hasInElements("overriding", concreteHandle1));
																												// At this point all role objects and the seven
																												// antecedent annotations are bound and mutually
																												// distinct where the checks require it.
																												JavaSDM.ensure(concreteHandle1.getParent() != null && concreteHandle1.getParent().equals(concreteHandler1));

																												// Test for positive match
																												try {
																													success = false;
																													JavaSDM.ensure(abstractHandler != null);
																													chainOfResponsibilityIterator = abstractHandler.iteratorOfAnnotations();
																													// The search stops at the first annotation naming
																													// this class as handler. Annotations of other types
																													// fail the instanceof check and are skipped.
																													while ((!success) && (chainOfResponsibilityIterator.hasNext())) {
																														try {
																															tmpObject = chainOfResponsibilityIterator.next();
																															JavaSDM.ensure(tmpObject instanceof ChainOfResponsibilityAnnotation);
																															chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmpObject;
																															JavaSDM.ensure(chainOfResponsibility.hasInElements("handler", abstractHandler));
																															success = true;
																														} catch (JavaSDMException exception) {}
																													}
																												} catch (JavaSDMException exception) {
																													success = false;
																												}
																												// A new annotation is created only when none exists
																												// for this handler. Otherwise the loops go on to the
																												// next combination.
																												if (!success) {

																													// Create a new annotation
																													try {
																														// These checks repeat conditions the match has
																														// already enforced, so they hold here.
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
																														// The classification value is passed through
																														// unchanged.
																														chainOfResponsibility.setClassification(1);

																														// Bind role objects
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

																													// Bind antecedent objects
																													try {
																														success = false;
																														JavaSDM.ensure(firstDelegation != null);
																														JavaSDM.ensure(secondDelegation != null);
																														JavaSDM.ensure(!firstDelegation.equals(secondDelegation));
																														JavaSDM.ensure(firstGeneralization != null);
																														JavaSDM.ensure(secondGeneralization != null);
																														JavaSDM.ensure(!firstGeneralization.equals(secondGeneralization));
																														JavaSDM.ensure(firstOverridingMethod != null);
																														JavaSDM.ensure(secondOverridingMethod != null);
																														JavaSDM.ensure(!firstOverridingMethod.equals(secondOverridingMethod));
																														JavaSDM.ensure(reference != null);
																														JavaSDM.ensure(chainOfResponsibility != null);
																														// The antecedents are exactly the annotations the
																														// match relied on: two delegations, two
																														// generalizations, two overriding-method annotations
																														// and the trigger reference.
																														chainOfResponsibility.addToAntecedentAnnos(firstDelegation);
																														chainOfResponsibility.addToAntecedentAnnos(secondDelegation);
																														chainOfResponsibility.addToAntecedentAnnos(firstGeneralization);
																														chainOfResponsibility.addToAntecedentAnnos(secondGeneralization);
																														chainOfResponsibility.addToAntecedentAnnos(firstOverridingMethod);
																														chainOfResponsibility.addToAntecedentAnnos(secondOverridingMethod);
																														chainOfResponsibility.addToAntecedentAnnos(reference);
																														success = true;

																														// Operation completed successfully
																														return chainOfResponsibility;
																													} catch (JavaSDMException exception) {
																														success = false;
																														// The annotation is returned even if binding the
																														// antecedents fails.
																														return chainOfResponsibility;
																													}
																												}
																											} catch (JavaSDMException exception) {}
																										}
																									} catch (JavaSDMException exception) {}
																								}
																							} catch (JavaSDMException exception) {}
																						}
																					} catch (JavaSDMException exception) {}
																				}
																			} catch (JavaSDMException exception) {}
																		}
																	} catch (JavaSDMException exception) {}
																}
															} catch (JavaSDMException exception) {}
														}
													} catch (JavaSDMException exception) {}
												}
											} catch (JavaSDMException exception) {}
										}
									} catch (JavaSDMException exception) {}
								}
							} catch (JavaSDMException exception) {}
						}
					} catch (JavaSDMException exception) {}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
			// Any non-null value left in chainOfResponsibility keeps the element out of the failed
			// set. That includes an existing annotation picked up by the check above.
			try {
				success = false;
				JavaSDM.ensure(chainOfResponsibility != null);
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {

				// Adding ASGElement (in role 'trigger Reference') to the set of failed applications of 'ChainOfResponsibility'.
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Marks the trigger as failed under the same role name that is checked at the
					// start of the method.
					addToFailedApplications("trigger_Reference", asgElement);
					success = true;
				} catch (JavaSDMException exception) {
					success = false;
				}
			}
		}

		// This is null when the element was skipped at the start or no
		// ChainOfResponsibilityAnnotation was ever assigned during the search.
		return chainOfResponsibility;
	}

	/**
	 * Reports whether this element has already failed in every trigger role its type can play. An
	 * element of none of the listed types, null included, counts as already failed.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {
		boolean success = false;
		boolean result = false;

		// The result starts as true, and any matching role whose failed set lacks the element
		// turns it false.
		result = true;
		if (asgElement instanceof UMLClass) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("handler", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if (asgElement instanceof DelegationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_Delegation", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if (asgElement instanceof DelegationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_Delegation", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if (asgElement instanceof GeneralizationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if (asgElement instanceof GeneralizationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if (asgElement instanceof OverridingMethodAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_OverridingMethod", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if (asgElement instanceof OverridingMethodAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_OverridingMethod", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if (asgElement instanceof ReferenceAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_Reference", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}

		return result;
	}

}

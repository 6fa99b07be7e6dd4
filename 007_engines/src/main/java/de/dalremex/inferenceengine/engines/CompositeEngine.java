/*
 * Builds CompositeAnnotation objects for a UML pattern in which a composite class is a subclass of
 * a component class, sits on the 'one' end of a one-to-many association whose 'many' end is that
 * component class, and has a method that a multi-delegation annotation links to a method of the
 * component class. annotate tries this match from three starting points: a multi-delegation
 * annotation, a class taken as the composite, and a class taken as the component. Each starting
 * point that yields nothing is marked as failed under its rule key. applicationAlreadyFailed reads
 * those marks back for each element type, and getTrigger lists the elements to recheck when an
 * annotation of a named kind appears.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * hasInFailedApplications and addToFailedApplications come from GFRNEngine. Here they are keyed by
 * the rule names trigger, composite and component, so one element can be marked failed for one
 * rule while it stays open for another.
 */
public class CompositeEngine extends GFRNEngine {

	/**
	 * Created lazily by get and then handed out on every later call.
	 */
	private static CompositeEngine theCompositeEngine;


	/**
	 * Private, so get is the only way to obtain the engine.
	 */
	private  CompositeEngine() {
	}

	public static CompositeEngine get() {
		// Only the first call creates the instance; every later call returns the same object.
		if (theCompositeEngine == null) {
			theCompositeEngine = new CompositeEngine();
		}
		return theCompositeEngine;
	}

	/**
	 * Runs the trigger rule, then the composite-class rule, then the component-class rule,
	 * skipping any rule already marked failed for this element. It returns a new
	 * CompositeAnnotation as soon as a rule matches a composite/component pair that has no
	 * matching annotation yet. Otherwise it returns whatever composite holds at the end: null
	 * unless an existence search assigned it.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement) {
		// JavaSDM.ensure throws JavaSDMException when its condition is false. Each catch turns
		// that exception into a failed match, so success reports whether the last guarded block
		// ran to its end.
		boolean success = false;
		// Shared by all three rules and never reset between them. A value left here by one rule
		// decides whether a later rule records its failure, and it is also what the method finally
		// returns.
		CompositeAnnotation composite = null;
		// Each nesting level has its own iterator because the loops nest, and an inner loop must
		// restart without losing the position of the loop around it.
		Iterator calleeAnnotationIterator = null;
		Iterator callerAnnotationIterator = null;
		Iterator componentGeneralizationIterator = null;
		Iterator altComponentGeneralizationIterator = null;
		Iterator componentAssociationIterator = null;
		Iterator altComponentAssociationIterator = null;
		Iterator componentMethodIterator = null;
		Iterator compositeAnnotationIterator = null;
		Iterator compositeGeneralizationIterator = null;
		Iterator compositeAssociationIterator = null;
		Iterator compositeMethodIterator = null;
		Iterator superClassIterator = null;
		Iterator subClassIterator = null;
		Iterator calleeIterator = null;
		Iterator callerIterator = null;
		Iterator delegationCalleeIterator = null;
		Iterator delegationCallerIterator = null;
		GeneralizationAnnotation generalization = null;
		GeneralizationAnnotation compositeGeneralization = null;
		GeneralizationAnnotation componentGeneralization = null;
		MultiDelegationAnnotation multiDelegation = null;
		MultiDelegationAnnotation callerMultiDelegation = null;
		MultiDelegationAnnotation calleeMultiDelegation = null;
		// Holds each raw element from an iterator until its instanceof check allows the cast.
		Object tmpObject = null;
		Object castObject = null;
		OneToManyAssociationAnnotation componentAssociation = null;
		OneToManyAssociationAnnotation compositeAssociation = null;
		OneToManyAssociationAnnotation altComponentAssociation = null;
		UMLClass componentClass = null;
		UMLClass compositeClass = null;
		UMLMethod callee = null;
		UMLMethod caller = null;
		// rule triggered by a multi delegation annotation
		try {
			success = false;
			JavaSDM.ensure((asgElement != null));
			// ensure throws when the element is not yet marked under trigger. The throw leaves
			// success false, and that lets the trigger rule run; an element that is already marked
			// skips the rule entirely.
			JavaSDM.ensure((hasInFailedApplications("trigger", asgElement)));
			success = true;
		} // try
		catch(JavaSDMException e) {
			success = false;
		}
		if (success == false) {
			try {
				success = false;
				castObject = (Object)asgElement;
				// Any element that is not a MultiDelegationAnnotation, a UMLClass included, jumps
				// to the outer catch. composite is then still null, so the element gets marked
				// failed under trigger.
				JavaSDM.ensure((castObject instanceof MultiDelegationAnnotation));
				multiDelegation = (MultiDelegationAnnotation)castObject;
				calleeIterator = multiDelegation
				.iteratorOfElements("callee");
				while (calleeIterator.hasNext()) {
					try {
						tmpObject = (Object)calleeIterator
						.next();
						JavaSDM.ensure((tmpObject instanceof UMLMethod));
						callee = (UMLMethod)tmpObject;
						// The class that owns the callee becomes the component candidate. A callee
						// with no parent class is skipped through the per-callee catch.
						componentClass = callee.getParent();
						JavaSDM.ensure((componentClass != null));
						// The caller iterator is rebuilt for each callee, so every callee–caller
						// pair of the delegation is tried.
						callerIterator = multiDelegation
						.iteratorOfElements("caller");
						while (callerIterator.hasNext()) {
							try {
								tmpObject = (Object)callerIterator
								.next();
								JavaSDM.ensure((tmpObject instanceof UMLMethod));
								caller = (UMLMethod)tmpObject;
								// A method delegating to itself, or two methods in the same class,
								// cannot form a composite/component pair.
								JavaSDM.ensure((!(callee.equals((Object)caller))));
								compositeClass = caller.getParent();
								JavaSDM.ensure((compositeClass != null));
								JavaSDM.ensure((!(componentClass
										.equals((Object)compositeClass))));
								// The generalization is looked up among the component class's own
								// annotations. Example: callee in Shape, caller in Group; an
								// annotation on Shape with superClass Shape and subClass Group
								// passes both checks below.
								componentGeneralizationIterator = componentClass
								.iteratorOfAnnotations();
								while (componentGeneralizationIterator.hasNext()) {
									try {
										tmpObject = (Object)componentGeneralizationIterator
										.next();
										JavaSDM.ensure((tmpObject instanceof GeneralizationAnnotation));
										generalization = (GeneralizationAnnotation)tmpObject;
										JavaSDM.ensure((generalization
												.hasInElements("superClass",
												(Object)componentClass)));
										JavaSDM.ensure((generalization
												.hasInElements("subClass",
												(Object)compositeClass)));
										// The association also comes from the component class's
										// annotations. It must list the component class as 'many'
										// and the caller's class as 'one'.
										componentAssociationIterator = componentClass
										.iteratorOfAnnotations();
										while (componentAssociationIterator
												.hasNext()) {
											try {
												tmpObject = (Object)componentAssociationIterator
												.next();
												JavaSDM.ensure((tmpObject instanceof OneToManyAssociationAnnotation));
												componentAssociation = (OneToManyAssociationAnnotation)tmpObject;
												JavaSDM.ensure((componentAssociation
														.hasInElements("many",
														(Object)componentClass)));
												JavaSDM.ensure((componentAssociation
														.hasInElements("one",
														(Object)compositeClass)));
												// look for an existing composite annotation
												try {
													// Existence search. The loop condition stops at the
													// first CompositeAnnotation on the composite class
													// that names both classes, and non-matching entries
													// are skipped by the inner catch.
													success = false;
													JavaSDM.ensure((compositeClass != null));
													JavaSDM.ensure((componentClass != null));
													JavaSDM.ensure((!(compositeClass
																	.equals((Object)componentClass))));
													compositeAnnotationIterator = compositeClass
													.iteratorOfAnnotations();
													while (!(success)
															&& compositeAnnotationIterator
																	.hasNext()) {
														try {
															tmpObject = (Object)compositeAnnotationIterator
															.next();
															JavaSDM.ensure((tmpObject instanceof CompositeAnnotation));
															// composite is assigned before its elements are
															// checked. After the loop it can therefore hold a
															// CompositeAnnotation that did not match, which
															// makes it non-null for the failure check later on.
															composite = (CompositeAnnotation)tmpObject;
															JavaSDM.ensure((composite
																	.hasInElements("composite",
																	(Object)compositeClass)));
															JavaSDM.ensure((composite
																	.hasInElements("component",
																	(Object)componentClass)));
															success = true;
														} // try
														catch(JavaSDMException e) {}
													}
												} // try
												catch(JavaSDMException e) {
													success = false;
												}
												// A new annotation is built only when no matching
												// one exists. When one does exist, the loops go on
												// with the next association, generalization, caller
												// or callee combination instead of returning.
												if (success == false) {
													try {
														success = false;
														JavaSDM.ensure((compositeClass != null));
														JavaSDM.ensure((componentClass != null));
														JavaSDM.ensure((!(compositeClass
																		.equals((Object)componentClass))));
														JavaSDM.ensure((callee != null));
														JavaSDM.ensure((caller != null));
														JavaSDM.ensure((!(callee
																		.equals((Object)caller))));
														// Elements name the two classes the annotation is
														// about. Bound objects record all four matched
														// objects under fixed names: callee, compositeClass,
														// componentClass and caller.
														composite = new CompositeAnnotation();
														composite
														.addToElements("composite",
																(Object)compositeClass);
														composite
														.addToElements("component",
																(Object)componentClass);
														composite
														.addToBoundObjects("callee",
																(Object)callee);
														composite
														.addToBoundObjects("compositeClass",
																(Object)compositeClass);
														composite
														.addToBoundObjects("componentClass",
																(Object)componentClass);
														composite
														.addToBoundObjects("caller",
																(Object)caller);
														success = true;
													} // try
													catch(JavaSDMException e) {
														success = false;
													}
													// Records the three annotations this match relied on
													// as antecedents of the new one. The null checks
													// cannot fail here, because every one of them was
													// matched by an enclosing loop.
													try {
														success = false;
														JavaSDM.ensure((componentAssociation != null));
														JavaSDM.ensure((multiDelegation != null));
														JavaSDM.ensure((generalization != null));
														JavaSDM.ensure((composite != null));
														composite
														.addToAntecedentAnnos((GFRNAnnotation)componentAssociation);
														composite
														.addToAntecedentAnnos((GFRNAnnotation)multiDelegation);
														composite
														.addToAntecedentAnnos((GFRNAnnotation)generalization);
														success = true;
													} // try
													catch(JavaSDMException e) {
														success = false;
													}
													// Returns at the first creation, so the later rules
													// do not run and nothing is marked failed for this
													// call.
													return composite;
												}
											} // try
											catch(JavaSDMException e) {}
										}
									} // try
									catch(JavaSDMException e) {}
								}
							} // try
							catch(JavaSDMException e) {}
						}
					} // try
					catch(JavaSDMException e) {}
				}
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			// The trigger rule counts as failed only when composite is still null after the whole
			// search.
			try {
				success = false;
				JavaSDM.ensure((composite != null));
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			if (success == false) {
				try {
					success = false;
					JavaSDM.ensure((asgElement != null));
					// Once marked, later calls skip the trigger rule for this element, and
					// applicationAlreadyFailed reports the mark for annotation elements.
					addToFailedApplications("trigger", asgElement);
					success = true;
				} // try
				catch(JavaSDMException e) {
					success = false;
				}
			}
		}
		// rule starting at the composite class
		try {
			success = false;
			JavaSDM.ensure((asgElement != null));
			// Same skip logic as the trigger rule, keyed by composite.
			JavaSDM.ensure((hasInFailedApplications("composite", asgElement)));
			success = true;
		} // try
		catch(JavaSDMException e) {
			success = false;
		}
		if (success == false) {
			try {
				success = false;
				castObject = (Object)asgElement;
				// Here the element itself is the composite class; any non-class element ends the
				// rule through the outer catch.
				JavaSDM.ensure((castObject instanceof UMLClass));
				compositeClass = (UMLClass)castObject;
				// Each method of the composite class is tried as the caller of a delegation.
				compositeMethodIterator = compositeClass.iteratorOfMethods();
				while (compositeMethodIterator.hasNext()) {
					try {
						caller = (UMLMethod)compositeMethodIterator
						.next();
						// Any generalization on the composite class that lists it as subClass. Its
						// superclasses are the component candidates, filtered further down.
						compositeGeneralizationIterator = compositeClass
						.iteratorOfAnnotations();
						while (compositeGeneralizationIterator.hasNext()) {
							try {
								tmpObject = (Object)compositeGeneralizationIterator
								.next();
								JavaSDM.ensure((tmpObject instanceof GeneralizationAnnotation));
								compositeGeneralization = (GeneralizationAnnotation)tmpObject;
								JavaSDM.ensure((compositeGeneralization
										.hasInElements("subClass",
										(Object)compositeClass)));
								// The association must have the composite class on its 'one' end;
								// its 'many' end is checked once a component candidate is known.
								compositeAssociationIterator = compositeClass
								.iteratorOfAnnotations();
								while (compositeAssociationIterator.hasNext()) {
									try {
										tmpObject = (Object)compositeAssociationIterator
										.next();
										JavaSDM.ensure((tmpObject instanceof OneToManyAssociationAnnotation));
										compositeAssociation = (OneToManyAssociationAnnotation)tmpObject;
										JavaSDM.ensure((compositeAssociation
												.hasInElements("one",
												(Object)compositeClass)));
										// Only delegation annotations attached to the caller
										// method that also list it as caller are used.
										callerAnnotationIterator = caller
										.iteratorOfAnnotations();
										while (callerAnnotationIterator
												.hasNext()) {
											try {
												tmpObject = (Object)callerAnnotationIterator
												.next();
												JavaSDM.ensure((tmpObject instanceof MultiDelegationAnnotation));
												callerMultiDelegation = (MultiDelegationAnnotation)tmpObject;
												JavaSDM.ensure((callerMultiDelegation
														.hasInElements("caller",
														(Object)caller)));
												// Each superclass of the generalization is a
												// component candidate. It must differ from the
												// composite and sit on the 'many' end of the same
												// association.
												superClassIterator = compositeGeneralization
												.iteratorOfElements("superClass");
												while (superClassIterator
														.hasNext()) {
													try {
														tmpObject = (Object)superClassIterator
														.next();
														JavaSDM.ensure((tmpObject instanceof UMLClass));
														componentClass = (UMLClass)tmpObject;
														JavaSDM.ensure((!(compositeClass
																		.equals((Object)componentClass))));
														JavaSDM.ensure((compositeAssociation
																.hasInElements("many",
																(Object)componentClass)));
														// Among the delegation's callees, only methods owned
														// by the component candidate pass. The parent null
														// test runs before equals so that ownerless methods
														// are skipped.
														delegationCalleeIterator = callerMultiDelegation
														.iteratorOfElements("callee");
														while (delegationCalleeIterator
																.hasNext()) {
															try {
																tmpObject = (Object)delegationCalleeIterator
																.next();
																JavaSDM.ensure((tmpObject instanceof UMLMethod));
																callee = (UMLMethod)tmpObject;
																JavaSDM.ensure((!(caller
																				.equals((Object)callee))));
																JavaSDM.ensure(((callee
																.getParent() != null) && (callee
																.getParent()
																.equals((Object)componentClass))));
																// look for an existing composite annotation
																try {
																	// Same existence search as in the trigger rule, and
																	// it assigns composite in the same way before the
																	// element checks.
																	success = false;
																	JavaSDM.ensure((compositeClass != null));
																	JavaSDM.ensure((componentClass != null));
																	JavaSDM.ensure((!(compositeClass
																					.equals((Object)componentClass))));
																	compositeAnnotationIterator = compositeClass
																	.iteratorOfAnnotations();
																	while (!(success)
																			&& compositeAnnotationIterator
																					.hasNext()) {
																		try {
																			tmpObject = (Object)compositeAnnotationIterator
																			.next();
																			JavaSDM.ensure((tmpObject instanceof CompositeAnnotation));
																			composite = (CompositeAnnotation)tmpObject;
																			JavaSDM.ensure((composite
																					.hasInElements("composite",
																					(Object)compositeClass)));
																			JavaSDM.ensure((composite
																					.hasInElements("component",
																					(Object)componentClass)));
																			success = true;
																		} // try
																		catch(JavaSDMException e) {}
																	}
																} // try
																catch(JavaSDMException e) {
																	success = false;
																}
																if (success == false) {
																	try {
																		success = false;
																		JavaSDM.ensure((compositeClass != null));
																		JavaSDM.ensure((componentClass != null));
																		JavaSDM.ensure((!(compositeClass
																						.equals((Object)componentClass))));
																		JavaSDM.ensure((callee != null));
																		JavaSDM.ensure((caller != null));
																		JavaSDM.ensure((!(callee
																						.equals((Object)caller))));
																		// Built with the same elements and bound objects as
																		// the trigger rule produces, so annotations from
																		// either rule look alike.
																		composite = new CompositeAnnotation();
																		composite
																		.addToElements("composite",
																				(Object)compositeClass);
																		composite
																		.addToElements("component",
																				(Object)componentClass);
																		composite
																		.addToBoundObjects("callee",
																				(Object)callee);
																		composite
																		.addToBoundObjects("compositeClass",
																				(Object)compositeClass);
																		composite
																		.addToBoundObjects("componentClass",
																				(Object)componentClass);
																		composite
																		.addToBoundObjects("caller",
																				(Object)caller);
																		success = true;
																	} // try
																	catch(JavaSDMException e) {
																		success = false;
																	}
																	// For this rule the antecedents are the composite's
																	// association, the caller's delegation and the
																	// composite's generalization.
																	try {
																		success = false;
																		JavaSDM.ensure((compositeAssociation != null));
																		JavaSDM.ensure((callerMultiDelegation != null));
																		JavaSDM.ensure((compositeGeneralization != null));
																		JavaSDM.ensure((composite != null));
																		composite
																		.addToAntecedentAnnos((GFRNAnnotation)compositeAssociation);
																		composite
																		.addToAntecedentAnnos((GFRNAnnotation)callerMultiDelegation);
																		composite
																		.addToAntecedentAnnos((GFRNAnnotation)compositeGeneralization);
																		success = true;
																	} // try
																	catch(JavaSDMException e) {
																		success = false;
																	}
																	// First creation wins, and the component-class rule
																	// is not tried.
																	return composite;
																}
															} // try
															catch(JavaSDMException e) {}
														}
													} // try
													catch(JavaSDMException e) {}
												}
											} // try
											catch(JavaSDMException e) {}
										}
									} // try
									catch(JavaSDMException e) {}
								}
							} // try
							catch(JavaSDMException e) {}
						}
					} // try
					catch(JavaSDMException e) {}
				}
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			try {
				success = false;
				// Marks the composite rule failed only when no rule step left a value in
				// composite.
				JavaSDM.ensure((composite != null));
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			if (success == false) {
				try {
					success = false;
					JavaSDM.ensure((asgElement != null));
					addToFailedApplications("composite", asgElement);
					success = true;
				} // try
				catch(JavaSDMException e) {
					success = false;
				}
			}
		}
		// rule starting at the component class
		try {
			success = false;
			JavaSDM.ensure((asgElement != null));
			// Same skip logic, keyed by component. A UMLClass reaches this rule after the
			// composite rule has run on the same element.
			JavaSDM.ensure((hasInFailedApplications("component", asgElement)));
			success = true;
		} // try
		catch(JavaSDMException e) {
			success = false;
		}
		if (success == false) {
			try {
				success = false;
				castObject = (Object)asgElement;
				// Here the element is the component class, the mirror image of the composite rule.
				JavaSDM.ensure((castObject instanceof UMLClass));
				componentClass = (UMLClass)castObject;
				// Each method of the component class is tried as the callee of a delegation.
				componentMethodIterator = componentClass.iteratorOfMethods();
				while (componentMethodIterator.hasNext()) {
					try {
						callee = (UMLMethod)componentMethodIterator
						.next();
						// Any generalization on the component class that lists it as superClass.
						// Its subclasses become the composite candidates.
						altComponentGeneralizationIterator = componentClass
						.iteratorOfAnnotations();
						while (altComponentGeneralizationIterator.hasNext()) {
							try {
								tmpObject = (Object)altComponentGeneralizationIterator
								.next();
								JavaSDM.ensure((tmpObject instanceof GeneralizationAnnotation));
								componentGeneralization = (GeneralizationAnnotation)tmpObject;
								JavaSDM.ensure((componentGeneralization
										.hasInElements("superClass",
										(Object)componentClass)));
								// The association must have the component class on its 'many' end;
								// the composite is checked against its 'one' end further down.
								altComponentAssociationIterator = componentClass
								.iteratorOfAnnotations();
								while (altComponentAssociationIterator
										.hasNext()) {
									try {
										tmpObject = (Object)altComponentAssociationIterator
										.next();
										JavaSDM.ensure((tmpObject instanceof OneToManyAssociationAnnotation));
										altComponentAssociation = (OneToManyAssociationAnnotation)tmpObject;
										JavaSDM.ensure((altComponentAssociation
												.hasInElements("many",
												(Object)componentClass)));
										// Only delegation annotations attached to the callee
										// method that list it as callee are used.
										calleeAnnotationIterator = callee
										.iteratorOfAnnotations();
										while (calleeAnnotationIterator
												.hasNext()) {
											try {
												tmpObject = (Object)calleeAnnotationIterator
												.next();
												JavaSDM.ensure((tmpObject instanceof MultiDelegationAnnotation));
												calleeMultiDelegation = (MultiDelegationAnnotation)tmpObject;
												JavaSDM.ensure((calleeMultiDelegation
														.hasInElements("callee",
														(Object)callee)));
												// Each subclass is a composite candidate. It must
												// differ from the component and sit on the
												// association's 'one' end.
												subClassIterator = componentGeneralization
												.iteratorOfElements("subClass");
												while (subClassIterator
														.hasNext()) {
													try {
														tmpObject = (Object)subClassIterator
														.next();
														JavaSDM.ensure((tmpObject instanceof UMLClass));
														compositeClass = (UMLClass)tmpObject;
														JavaSDM.ensure((!(componentClass
																		.equals((Object)compositeClass))));
														JavaSDM.ensure((altComponentAssociation
																.hasInElements("one",
																(Object)compositeClass)));
														// Callers of the delegation pass only when the
														// composite candidate owns them, so the delegation
														// really links the two classes.
														delegationCallerIterator = calleeMultiDelegation
														.iteratorOfElements("caller");
														while (delegationCallerIterator
																.hasNext()) {
															try {
																tmpObject = (Object)delegationCallerIterator
																.next();
																JavaSDM.ensure((tmpObject instanceof UMLMethod));
																caller = (UMLMethod)tmpObject;
																JavaSDM.ensure((!(callee
																				.equals((Object)caller))));
																JavaSDM.ensure(((caller
																.getParent() != null) && (caller
																.getParent()
																.equals((Object)compositeClass))));
																// look for an existing composite annotation
																try {
																	// Same existence search. Any CompositeAnnotation it
																	// examines is left in composite, even one that did
																	// not match.
																	success = false;
																	JavaSDM.ensure((compositeClass != null));
																	JavaSDM.ensure((componentClass != null));
																	JavaSDM.ensure((!(compositeClass
																					.equals((Object)componentClass))));
																	compositeAnnotationIterator = compositeClass
																	.iteratorOfAnnotations();
																	while (!(success)
																			&& compositeAnnotationIterator
																					.hasNext()) {
																		try {
																			tmpObject = (Object)compositeAnnotationIterator
																			.next();
																			JavaSDM.ensure((tmpObject instanceof CompositeAnnotation));
																			composite = (CompositeAnnotation)tmpObject;
																			JavaSDM.ensure((composite
																					.hasInElements("composite",
																					(Object)compositeClass)));
																			JavaSDM.ensure((composite
																					.hasInElements("component",
																					(Object)componentClass)));
																			success = true;
																		} // try
																		catch(JavaSDMException e) {}
																	}
																} // try
																catch(JavaSDMException e) {
																	success = false;
																}
																if (success == false) {
																	try {
																		success = false;
																		JavaSDM.ensure((compositeClass != null));
																		JavaSDM.ensure((componentClass != null));
																		JavaSDM.ensure((!(compositeClass
																						.equals((Object)componentClass))));
																		JavaSDM.ensure((callee != null));
																		JavaSDM.ensure((caller != null));
																		JavaSDM.ensure((!(callee
																						.equals((Object)caller))));
																		// Same construction as the other two rules, now
																		// starting from the component side.
																		composite = new CompositeAnnotation();
																		composite
																		.addToElements("composite",
																				(Object)compositeClass);
																		composite
																		.addToElements("component",
																				(Object)componentClass);
																		composite
																		.addToBoundObjects("callee",
																				(Object)callee);
																		composite
																		.addToBoundObjects("compositeClass",
																				(Object)compositeClass);
																		composite
																		.addToBoundObjects("componentClass",
																				(Object)componentClass);
																		composite
																		.addToBoundObjects("caller",
																				(Object)caller);
																		success = true;
																	} // try
																	catch(JavaSDMException e) {
																		success = false;
																	}
																	// For this rule the antecedents are the component's
																	// association, the callee's delegation and the
																	// component's generalization.
																	try {
																		success = false;
																		JavaSDM.ensure((altComponentAssociation != null));
																		JavaSDM.ensure((calleeMultiDelegation != null));
																		JavaSDM.ensure((componentGeneralization != null));
																		JavaSDM.ensure((composite != null));
																		composite
																		.addToAntecedentAnnos((GFRNAnnotation)altComponentAssociation);
																		composite
																		.addToAntecedentAnnos((GFRNAnnotation)calleeMultiDelegation);
																		composite
																		.addToAntecedentAnnos((GFRNAnnotation)componentGeneralization);
																		success = true;
																	} // try
																	catch(JavaSDMException e) {
																		success = false;
																	}
																	// First creation returns at once.
																	return composite;
																}
															} // try
															catch(JavaSDMException e) {}
														}
													} // try
													catch(JavaSDMException e) {}
												}
											} // try
											catch(JavaSDMException e) {}
										}
									} // try
									catch(JavaSDMException e) {}
								}
							} // try
							catch(JavaSDMException e) {}
						}
					} // try
					catch(JavaSDMException e) {}
				}
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			try {
				success = false;
				// composite may still hold an annotation that the composite rule examined for this
				// same class. In that case the component rule is not marked failed, even though it
				// found nothing.
				JavaSDM.ensure((composite != null));
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			if (success == false) {
				try {
					success = false;
					JavaSDM.ensure((asgElement != null));
					// Marks the component rule failed so that later calls skip it for this class.
					addToFailedApplications("component", asgElement);
					success = true;
				} // try
				catch(JavaSDMException e) {
					success = false;
				}
			}
		}
		// Reached only when no rule created an annotation. The result is null or the last
		// CompositeAnnotation assigned during an existence search.
		return composite;
	} // annotate


	/**
	 * Returns true only when every rule that applies to the element's type is marked failed:
	 * result starts true, and any applicable key without a mark clears it. Example: a class marked
	 * under composite but not component gives false. Elements of other types, and null, match no
	 * block and give true.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {
		boolean success = false;
		boolean result = true;
		// Classes are open to both the composite and the component rule, so both marks are needed
		// for a true result.
		if (asgElement instanceof UMLClass) {
			try {
				success = false;
				JavaSDM.ensure((asgElement != null));
				JavaSDM.ensure((hasInFailedApplications("composite", asgElement)));
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			if (!(success)) {
				result = false;
			}
		}
		// This second class check can only clear result, never restore it, so the order of the
		// checks does not matter.
		if (asgElement instanceof UMLClass) {
			try {
				success = false;
				JavaSDM.ensure((asgElement != null));
				JavaSDM.ensure((hasInFailedApplications("component", asgElement)));
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			if (!(success)) {
				result = false;
			}
		}
		// Association, multi-delegation and generalization annotations are each judged by the
		// trigger key alone.
		if (asgElement instanceof OneToManyAssociationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure((asgElement != null));
				JavaSDM.ensure((hasInFailedApplications("trigger", asgElement)));
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			if (!(success)) {
				result = false;
			}
		}
		if (asgElement instanceof MultiDelegationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure((asgElement != null));
				JavaSDM.ensure((hasInFailedApplications("trigger", asgElement)));
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			if (!(success)) {
				result = false;
			}
		}
		if (asgElement instanceof GeneralizationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure((asgElement != null));
				JavaSDM.ensure((hasInFailedApplications("trigger", asgElement)));
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			if (!(success)) {
				result = false;
			}
		}
		return result;
	} // applicationAlreadyFailed


	/**
	 * Collects the elements to recheck after an annotation of the named kind appears, sorted and
	 * without duplicates. annotation must be non-null because equals is called on it. Any name
	 * other than the three handled yields an empty iterator.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation) {
		boolean success = false;
		Iterator componentMethodIterator = null;
		Iterator compositeMethodIterator = null;
		Iterator calleeElementIterator = null;
		MultiDelegationAnnotation multiDelegation = null;
		Object tmpObject = null;
		Object castObject = null;
		UMLClass componentClass = null;
		UMLClass compositeClass = null;
		UMLMethod callee = null;
		UMLMethod caller = null;
		// TreeSet uses natural ordering and drops duplicates, so the elements added must be
		// mutually comparable.
		TreeSet set = new TreeSet();
		// For an association kind, a class element is returned itself. A multi-delegation element
		// contributes the parent classes of its callees.
		if (annotation.equals("OneToManyAssociation")) {
			try {
				success = false;
				castObject = (Object)asgElement;
				JavaSDM.ensure((castObject instanceof UMLClass));
				compositeClass = (UMLClass)castObject;
				// This block and the next add the same class. Example: for one class the set ends
				// up with that single class, not two entries.
				set.add(compositeClass);
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			try {
				success = false;
				castObject = (Object)asgElement;
				JavaSDM.ensure((castObject instanceof UMLClass));
				componentClass = (UMLClass)castObject;
				set.add(componentClass);
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			// A class element fails this cast harmlessly. Only a MultiDelegationAnnotation element
			// gets its callees' classes added.
			try {
				success = false;
				castObject = (Object)asgElement;
				JavaSDM.ensure((castObject instanceof MultiDelegationAnnotation));
				multiDelegation = (MultiDelegationAnnotation)castObject;
				calleeElementIterator = multiDelegation
				.iteratorOfElements("callee");
				while (calleeElementIterator.hasNext()) {
					try {
						tmpObject = (Object)calleeElementIterator
						.next();
						JavaSDM.ensure((tmpObject instanceof UMLMethod));
						callee = (UMLMethod)tmpObject;
						// Callees without a parent class are skipped by the per-callee catch.
						componentClass = callee.getParent();
						JavaSDM.ensure((componentClass != null));
						set.add(componentClass);
					} // try
					catch(JavaSDMException e) {}
				}
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
		}
		// For a multi-delegation kind, a class contributes every one of its methods as a possible
		// caller or callee.
		if (annotation.equals("MultiDelegation")) {
			try {
				success = false;
				castObject = (Object)asgElement;
				JavaSDM.ensure((castObject instanceof UMLClass));
				compositeClass = (UMLClass)castObject;
				compositeMethodIterator = compositeClass.iteratorOfMethods();
				while (compositeMethodIterator.hasNext()) {
					try {
						caller = (UMLMethod)compositeMethodIterator
						.next();
						set.add(caller);
					} // try
					catch(JavaSDMException e) {}
				}
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			try {
				success = false;
				castObject = (Object)asgElement;
				JavaSDM.ensure((castObject instanceof UMLClass));
				componentClass = (UMLClass)castObject;
				// This loop walks the same class's methods again, so the set gains nothing new
				// here.
				componentMethodIterator = componentClass.iteratorOfMethods();
				while (componentMethodIterator.hasNext()) {
					try {
						callee = (UMLMethod)componentMethodIterator
						.next();
						set.add(callee);
					} // try
					catch(JavaSDMException e) {}
				}
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
		}
		// The generalization kind collects exactly what the association kind collects: the class
		// itself, or the classes owning a delegation's callees.
		if (annotation.equals("Generalization")) {
			try {
				success = false;
				castObject = (Object)asgElement;
				JavaSDM.ensure((castObject instanceof UMLClass));
				compositeClass = (UMLClass)castObject;
				set.add(compositeClass);
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			try {
				success = false;
				castObject = (Object)asgElement;
				JavaSDM.ensure((castObject instanceof UMLClass));
				componentClass = (UMLClass)castObject;
				set.add(componentClass);
				success = true;
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
			try {
				success = false;
				castObject = (Object)asgElement;
				JavaSDM.ensure((castObject instanceof MultiDelegationAnnotation));
				multiDelegation = (MultiDelegationAnnotation)castObject;
				calleeElementIterator = multiDelegation
				.iteratorOfElements("callee");
				while (calleeElementIterator.hasNext()) {
					try {
						tmpObject = (Object)calleeElementIterator
						.next();
						JavaSDM.ensure((tmpObject instanceof UMLMethod));
						callee = (UMLMethod)tmpObject;
						componentClass = callee.getParent();
						JavaSDM.ensure((componentClass != null));
						set.add(componentClass);
					} // try
					catch(JavaSDMException e) {}
				}
			} // try
			catch(JavaSDMException e) {
				success = false;
			}
		}
		// The iterator walks the sorted set; it is empty when the kind was not recognised or the
		// element type matched no block.
		return set.iterator();
	} // getTrigger


}

/*
 * Detects a bridge between two UML classes and records each new match as a BridgeAnnotation. It
 * also reports which model elements relate to a given element under a named condition. One shared
 * instance is handed out by get. annotate tries the input in three roles in turn: as the
 * implementor class, as the abstraction class, and as a NeighborCallAnnotation trigger. Each role
 * is skipped when the inherited failed-applications record already holds the element under that
 * role, and is added to that record when its search leaves no result. applicationAlreadyFailed
 * reads the same record, and getTrigger builds a sorted set of related elements for a condition
 * name.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.fca.FHashSet;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * A match binds abstraction, implementor, refField, operation and operationImpl. The abstraction
 * owns refField, and a ReferenceAnnotation ties that field to the abstract implementor class. A
 * NeighborCallAnnotation has operation, declared in the abstraction, calling the abstract
 * operationImpl of the implementor. The abstraction carries a GeneralizationAnnotation naming it
 * as superClass. No GeneralizationAnnotation may list the other class of the pair.
 */
public class BridgeEngine extends GFRNEngine {
	
	/**
	 * The single shared engine, created by get on its first call and stays null until then.
	 */
	private static BridgeEngine theBridgeEngine;
	
	// private constructor to prevent instantiation
	private BridgeEngine() {}
	
	/**
	 * Creates the engine the first time it is asked for; every later call returns that same
	 * object, so the failed-applications record inherited from GFRNEngine is shared by all users.
	 */
	public static BridgeEngine get() {
		if (theBridgeEngine == null)
			theBridgeEngine = new BridgeEngine();
		return theBridgeEngine;
	}
	

	// Methods to apply the Rules
	public GFRNAnnotation annotate(ASGElement theASGElement) {
		
		// Returns as soon as any of the three cases completes a match for which no
		// BridgeAnnotation with the same abstraction and implementor exists yet. If no case
		// returns early, it runs all three and returns whatever result holds at the end, which is
		// null when no step ever assigned it. The success flag is reused as a status for every try
		// block below and is reset at the start of each.
		boolean success = false;
		
		// our local variables
		BridgeAnnotation result = null;
		
		// generalizations of the candidate pair that forbid the bridge
		FHashSet delta1 = null;
		
		// GeneralizationAnnotation
		Iterator iter3 = null;
		
		// Iterators for conditions
		Iterator iter6 = null;
		// Iterators are declared once here and reused by the nested loops. Some names, such as
		// iter21, iter16, iter12, iter9 and iter15, serve different loops in different cases, so
		// reading one case's variables after another case has run gives no meaningful value.
		Iterator iter15 = null;
		Iterator iter21 = null;
		Iterator iter25 = null;
		Iterator iter18 = null;
		Iterator iter19 = null;
		Iterator iter2 = null;
		Iterator iter9 = null;
		Iterator iter = null;
		Iterator iter24 = null;
		Iterator iter13 = null;
		Iterator iter23 = null;
		Iterator iter16 = null;
		Iterator iter12 = null;
		Iterator iter27 = null;
		Iterator iter10 = null;
		Iterator iter5 = null;
		Iterator iter22 = null;
		Iterator iter4 = null;
		Iterator iter28 = null;
		Iterator iter17 = null;
		
		// generalization4, generalization3 and generalization1 hold the abstraction's superClass
		// annotation in the first, second and third case respectively; generalization2 and the
		// others also serve as loop scratch in the negative checks and antecedent loops.
		GeneralizationAnnotation generalization1 = null;
		GeneralizationAnnotation generalization2 = null;
		GeneralizationAnnotation generalization3 = null;
		GeneralizationAnnotation generalization4 = null;
		// nCall3, nCall2 and nCall1 hold the matched call annotation of the first, second and
		// third case; in the third case nCall1 is the input element itself.
		NeighborCallAnnotation nCall1 = null;
		NeighborCallAnnotation nCall2 = null;
		NeighborCallAnnotation nCall3 = null;
		
		// the element of an iteration
		Object element = null;
		// Second scratch holder for iteration results, used by the first case's loops; the other
		// cases cast through element only.
		Object element1 = null;
		
		// reference2, reference1 and reference3 hold the matched ReferenceAnnotation of the first,
		// second and third case.
		ReferenceAnnotation reference1 = null;
		ReferenceAnnotation reference2 = null;
		ReferenceAnnotation reference3 = null;
		
		// BoundObject-variables
		UMLAttr refField;
		// The pattern variables shared by all three cases; each case rebinds them from its own
		// starting element, and a new BridgeAnnotation stores all five under these same names as
		// bound objects.
		UMLClass abstraction;
		UMLClass implementor = null;
		UMLMethod operation;
		UMLMethod operationImpl;
		
		// first case (asgElement = implementor)
		
		// check whether the implementor was already investigated
		
		try {
			// success becomes true only when the input is non-null and already recorded as failed
			// for the implementor role, which makes the block below skip the whole search; a null
			// input also leaves success false, but then the instanceof check fails and nothing is
			// recorded.
			success = false;
			JavaSDM.ensure((theASGElement != null));
			JavaSDM.ensure((hasInFailedApplications("implementor", theASGElement)));
			success = true;
		} catch (JavaSDMException jsdme) {
			success = false;
		}
		
		if (success == false) {
			try {
				success = false;
				// conditions
				element = theASGElement;
				// Only an abstract UMLClass can play the implementor; any other input ends this
				// case at once and falls through to the failure recording below.
				JavaSDM.ensure((element instanceof UMLClass));
				implementor = ((UMLClass) element);
				JavaSDM.ensure((implementor.isAbstract() == true));
				// Backtracking search: each loop body sits in its own try, so an ensure that fails
				// inside it abandons only the current candidate and the loop moves on to the next.
				// The order is: abstract methods of the implementor, ReferenceAnnotations on the
				// implementor that list it under references, call annotations naming the method as
				// callee, fields of the reference, callers, and superClass generalizations of the
				// abstraction.
				iter6 = implementor.iteratorOfMethods();
				while (iter6.hasNext()) {
					try {
						operationImpl = ((UMLMethod) iter6.next());
						JavaSDM.ensure((operationImpl.isAbstract() == true));
						iter15 = implementor.iteratorOfAnnotations();
						while (iter15.hasNext()) {
							try {
								element1 = iter15.next();
								JavaSDM.ensure((element1 instanceof ReferenceAnnotation));
								reference2 = ((ReferenceAnnotation) element1);
								JavaSDM.ensure(
										(reference2.hasInElements("references", implementor) == true));
								iter21 = operationImpl.iteratorOfAnnotations();
								while (iter21.hasNext()) {
									try {
										element1 = iter21.next();
										JavaSDM.ensure((element1 instanceof NeighborCallAnnotation));
										nCall3 = ((NeighborCallAnnotation) element1);
										JavaSDM.ensure(
												(nCall3.hasInElements("callee", operationImpl) == true));
										// The abstraction is not searched for but derived as the
										// owner of a referencing field; it must exist and differ
										// from the implementor, so a class whose field refers back
										// to itself is rejected here.
										iter25 = reference2.iteratorOfElements("field");
										while (iter25.hasNext()) {
											try {
												element1 = iter25.next();
												JavaSDM.ensure((element1 instanceof UMLAttr));
												refField = ((UMLAttr) element1);
												abstraction = refField.getParent();
												JavaSDM.ensure((abstraction != null));
												JavaSDM.ensure((implementor.equals(abstraction) == false));
												// The caller must be a method other than
												// operationImpl and must be declared in the
												// abstraction found above, which ties the call and
												// the reference to the same pair of classes.
												iter18 = nCall3.iteratorOfElements("caller");
												while (iter18.hasNext()) {
													try {
														element1 = iter18.next();
														JavaSDM.ensure((element1 instanceof UMLMethod));
														operation = ((UMLMethod) element1);
														JavaSDM.ensure((operationImpl.equals(operation) == false));
														JavaSDM.ensure((operation.getParent() != null &&
																operation.getParent().equals(abstraction) == true));
														// Only a GeneralizationAnnotation on the abstraction
														// that lists it as superClass qualifies; one that is
														// still held in delta1 from an earlier pass of the
														// negative check is skipped.
														iter19 = abstraction.iteratorOfAnnotations();
														while (iter19.hasNext()) {
															try {
																element1 = iter19.next();
																JavaSDM.ensure(
																		(element1 instanceof GeneralizationAnnotation));
																generalization4 = (GeneralizationAnnotation) element1;
																JavaSDM.ensure(generalization4.hasInElements(
																		"superClass", abstraction));
																JavaSDM.ensure(!(delta1 != null &&
																		delta1.contains(generalization4)));
																// Negative condition: delta1 gathers every
																// GeneralizationAnnotation on the implementor that
																// includes the abstraction, and the size check after
																// the loop requires it to stay empty. For example,
																// if the implementor carries one such annotation,
																// delta1 ends with size 1, the check fails, and the
																// search moves on to the next generalization
																// candidate.
																delta1 = new FHashSet();
																iter2 = implementor.iteratorOfAnnotations();
																while (iter2.hasNext()) {
																	try {
																		element = iter2.next();
																		JavaSDM.ensure(
																				(element instanceof GeneralizationAnnotation));
																		generalization2 = (GeneralizationAnnotation) element;
																		delta1.remove(generalization4);
																		JavaSDM.ensure(generalization2.hasInElements(abstraction));
																		delta1.add(generalization2);
																	} catch (JavaSDMException jsdme) { /* try failed */ }
																}
																JavaSDM.ensure(delta1.size() == (0));
																// Looks among the abstraction's annotations for a
																// BridgeAnnotation that already lists both classes,
																// stopping at the first one. When one is found,
																// success stays true, no annotation is built, and
																// the enclosing loops go on to the next candidate
																// instead of returning.
																success = false;
																boolean hasAbstraction = abstraction != null;
																try {
																	JavaSDM.ensure(hasAbstraction == true);
																	JavaSDM.ensure((implementor != null));
																	JavaSDM.ensure((abstraction.equals(implementor) == false));
																	iter9 = abstraction.iteratorOfAnnotations();
																	while ((success == false) && (iter9.hasNext() == true)) {
																		try {
																			element = iter9.next();
																			JavaSDM.ensure((element instanceof BridgeAnnotation));
																			result = ((BridgeAnnotation) element);
																			JavaSDM.ensure((result.hasInElements("abstraction",
																					abstraction) == true));
																			JavaSDM.ensure((result.hasInElements("implementor",
																					implementor) == true));
																			success = true;
																		} catch (JavaSDMException jsdme) { /* try failed */ }
																	}
																} catch (JavaSDMException jsdme) {
																	success = false;
																}
																// Reached only when no bridge for this pair exists
																// yet; the ensures repeat the distinctness rules
																// before anything is created.
																if (success == false) {
																	try {
																		success = false;
																		JavaSDM.ensure((abstraction != null));
																		JavaSDM.ensure((implementor != null));
																		JavaSDM.ensure((abstraction.equals(implementor) == false));
																		JavaSDM.ensure((refField != null));
																		JavaSDM.ensure((operation != null));
																		JavaSDM.ensure((operationImpl != null));
																		JavaSDM.ensure((operation.equals(operationImpl) == false));
																		// The elements abstraction and implementor identify
																		// the pair, and the existence check above looks them
																		// up. The bound objects keep all five matched
																		// variables under their pattern names.
																		result = new BridgeAnnotation();
																		result.addToElements("abstraction",
																				abstraction);
																		result.addToElements("implementor",
																				implementor);
																		result.addToBoundObjects("implementor",
																				implementor);
																		result.addToBoundObjects("abstraction",
																				abstraction);
																		result.addToBoundObjects("refField",
																				refField);
																		result.addToBoundObjects("operation",
																				operation);
																		result.addToBoundObjects("operationImpl",
																				operationImpl);
																		success = true;
																	} catch (JavaSDMException jsdme) {
																		success = false;
																	}
																	// Records the annotations the match rests on as
																	// antecedents: the generalization, the reference and
																	// the call. Both the normal path and the catch
																	// return, so reaching this block ends annotate with
																	// the first new bridge found.
																	try {
																		success = false;
																		JavaSDM.ensure((generalization4 != null));
																		delta1.remove(generalization4);
																		JavaSDM.ensure((reference2 != null));
																		JavaSDM.ensure((nCall3 != null));
																		JavaSDM.ensure((result != null));
																		result.addToAntecedentAnnos(generalization4);
																		result.addToAntecedentAnnos(reference2);
																		result.addToAntecedentAnnos(nCall3);
																		iter16 = delta1.iterator();
																		while (iter16.hasNext()) {
																			generalization1 = (GeneralizationAnnotation) iter16.next();
																			result.addToAntecedentAnnos(generalization1);
																			success = true;
																		} // end while
																		return result;
																	} catch (JavaSDMException jsdme) {
																		success = false;
																		return result;
																	}
																}
															} catch (JavaSDMException jsdme) { /* try failed */ }
														}
													} catch (JavaSDMException jsdme) { /* try failed */ }
												}
											} catch (JavaSDMException jsdme) { /* try failed */ }
										}
									} catch (JavaSDMException jsdme) { /* try failed */ }
								}
							} catch (JavaSDMException jsdme) { /* try failed */ }
						}
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			// After the search, a null result marks the implementor role as failed for this
			// element so later calls skip the search. A result set by an existing bridge is not
			// null, so such an element is not recorded.
			try {
				success = false;
				JavaSDM.ensure((result != null));
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			if (success == false)
				try {
					success = false;
					JavaSDM.ensure((theASGElement != null));
					addToFailedApplications("implementor", theASGElement);
					success = true;
				} catch (JavaSDMException jsdme) {
					success = false;
				}
		}
		
		// second case (asgElement = abstraction)
		
		// check whether the abstraction was already investigated
		
		try {
			// Same skip test as the first case, but against the abstraction role.
			success = false;
			JavaSDM.ensure((theASGElement != null));
			JavaSDM.ensure((hasInFailedApplications("abstraction", theASGElement)));
			success = true;
		} catch (JavaSDMException jsdme) {
			success = false;
		}
		
		if (success == false) {
			try {
				success = false;
				// conditions
				element = theASGElement;
				// Any UMLClass may play the abstraction; unlike the implementor, it need not be
				// abstract. The nest walks each attribute, each method, each superClass
				// generalization, each ReferenceAnnotation on the attribute naming it as field,
				// and each call annotation naming the method as caller, so the work grows with the
				// product of these counts.
				JavaSDM.ensure((element instanceof UMLClass));
				abstraction = ((UMLClass) element);
				iter10 = abstraction.iteratorOfAttrs();
				while (iter10.hasNext()) {
					try {
						refField = ((UMLAttr) iter10.next());
						iter4 = abstraction.iteratorOfMethods();
						while (iter4.hasNext()) {
							try {
								operation = ((UMLMethod) iter4.next());
								iter3 = abstraction.iteratorOfAnnotations();
								while (iter3.hasNext()) {
									try {
										element = iter3.next();
										JavaSDM.ensure(
												(element instanceof GeneralizationAnnotation));
										generalization3 = (GeneralizationAnnotation) element;
										JavaSDM.ensure(generalization3.hasInElements("superClass",
												abstraction));
										JavaSDM.ensure(!(delta1 != null &&
												delta1.contains(generalization3)));
										iter5 = refField.iteratorOfAnnotations();
										while (iter5.hasNext()) {
											try {
												element = iter5.next();
												JavaSDM.ensure((element instanceof ReferenceAnnotation));
												reference1 = ((ReferenceAnnotation) element);
												JavaSDM.ensure((reference1.hasInElements("field",
														refField) == true));
												iter23 = operation.iteratorOfAnnotations();
												while (iter23.hasNext()) {
													try {
														element = iter23.next();
														JavaSDM.ensure((element instanceof NeighborCallAnnotation));
														nCall2 = ((NeighborCallAnnotation) element);
														JavaSDM.ensure(
																(nCall2.hasInElements("caller", operation) == true));
														// Candidate implementors come from the reference's
														// references role; each must be abstract and differ
														// from the abstraction.
														iter24 = reference1.iteratorOfElements("references");
														while (iter24.hasNext()) {
															try {
																element = iter24.next();
																JavaSDM.ensure((element instanceof UMLClass));
																implementor = ((UMLClass) element);
																JavaSDM.ensure((implementor.isAbstract() == true));
																JavaSDM.ensure((abstraction.equals(implementor) == false));
																// The callee must be an abstract method other than
																// the caller, declared in the implementor chosen
																// above; a callee owned by another class is skipped.
																iter13 = nCall2.iteratorOfElements("callee");
																while (iter13.hasNext()) {
																	try {
																		element = iter13.next();
																		JavaSDM.ensure((element instanceof UMLMethod));
																		operationImpl = ((UMLMethod) element);
																		JavaSDM.ensure((operationImpl.isAbstract() == true));
																		JavaSDM.ensure(
																				(operation.equals(operationImpl) == false));
																		JavaSDM.ensure((operationImpl.getParent() != null &&
																				operationImpl.getParent()
																						.equals(implementor) == true));
																		// Negative condition for this case: delta1 gathers
																		// GeneralizationAnnotations on the abstraction that
																		// include the implementor, and any such annotation
																		// rejects the current binding.
																		delta1 = new FHashSet();
																		iter = abstraction.iteratorOfAnnotations();
																		while (iter.hasNext()) {
																			try {
																				element = iter.next();
																				JavaSDM.ensure(
																						(element instanceof GeneralizationAnnotation));
																				generalization1 = (GeneralizationAnnotation) element;
																				delta1.remove(generalization3);
																				JavaSDM.ensure(generalization1
																						.hasInElements(implementor));
																				delta1.add(generalization1);
																			} catch (JavaSDMException jsdme) { /* try failed */ }
																		}
																		JavaSDM.ensure(delta1.size() == (0));
																		success = false;
																		// Existence check identical to the first case: the
																		// abstraction's annotations are searched for a
																		// bridge listing both classes, and finding one means
																		// no new annotation is built for this binding.
																		boolean hasAbstraction = abstraction != null;
																		try {
																			JavaSDM.ensure(hasAbstraction == true);
																			JavaSDM.ensure((implementor != null));
																			JavaSDM.ensure((abstraction.equals(
																					implementor) == false));
																			iter21 = abstraction.iteratorOfAnnotations();
																			while ((success == false) &&
																					(iter21.hasNext() == true)) {
																				try {
																					element = iter21.next();
																					JavaSDM.ensure(
																							(element instanceof BridgeAnnotation));
																					result = ((BridgeAnnotation) element);
																					JavaSDM.ensure((result.hasInElements(
																							"abstraction",
																							abstraction) == true));
																					JavaSDM.ensure((result.hasInElements(
																							"implementor",
																							implementor) == true));
																					success = true;
																				} catch (JavaSDMException jsdme) { /* try failed */ }
																			}
																		} catch (JavaSDMException jsdme) {
																			success = false;
																		}
																		if (success == false) {
																			try {
																				success = false;
																				JavaSDM.ensure((abstraction != null));
																				JavaSDM.ensure((implementor != null));
																				JavaSDM.ensure((abstraction.equals(
																						implementor) == false));
																				JavaSDM.ensure((refField != null));
																				JavaSDM.ensure((operation != null));
																				JavaSDM.ensure((operationImpl != null));
																				JavaSDM.ensure((operation.equals(
																						operationImpl) == false));
																				// Builds the annotation with the same element and
																				// bound-object names as the first case, so results
																				// are alike whichever role found them.
																				result = new BridgeAnnotation();
																				result.addToElements(
																						"abstraction",
																						abstraction);
																				result.addToElements(
																						"implementor",
																						implementor);
																				result.addToBoundObjects(
																						"implementor",
																						implementor);
																				result.addToBoundObjects(
																						"abstraction",
																						abstraction);
																				result.addToBoundObjects(
																						"refField",
																						refField);
																				result.addToBoundObjects(
																						"operation",
																						operation);
																				result.addToBoundObjects(
																						"operationImpl",
																						operationImpl);
																				success = true;
																			} catch (JavaSDMException jsdme) {
																				success = false;
																			}
																			// Records generalization3, reference1 and nCall2 as
																			// antecedents and returns, ending annotate with this
																			// new bridge.
																			try {
																				success = false;
																				JavaSDM.ensure((generalization3 != null));
																				delta1.remove(generalization3);
																				JavaSDM.ensure((reference1 != null));
																				JavaSDM.ensure((nCall2 != null));
																				JavaSDM.ensure((result != null));
																				result.addToAntecedentAnnos(generalization3);
																				result.addToAntecedentAnnos(reference1);
																				result.addToAntecedentAnnos(nCall2);
																				iter12 = delta1.iterator();
																				while (iter12.hasNext()) {
																					generalization2 = (GeneralizationAnnotation) iter12
																							.next();
																					result.addToAntecedentAnnos(generalization2);
																					success = true;
																				} // end while
																				return result;
																			} catch (JavaSDMException jsdme) {
																				success = false;
																				return result;
																			}
																		}
																	} catch (JavaSDMException jsdme) { /* try failed */ }
																}
															} catch (JavaSDMException jsdme) { /* try failed */ }
														}
													} catch (JavaSDMException jsdme) { /* try failed */ }
												}
											} catch (JavaSDMException jsdme) { /* try failed */ }
										}
									} catch (JavaSDMException jsdme) { /* try failed */ }
								}
							} catch (JavaSDMException jsdme) { /* try failed */ }
						}
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			// A null result after the search records the abstraction role as failed for this
			// element.
			try {
				success = false;
				JavaSDM.ensure((result != null));
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			if (success == false)
				try {
					success = false;
					JavaSDM.ensure((theASGElement != null));
					addToFailedApplications("abstraction", theASGElement);
					success = true;
				} catch (JavaSDMException jsdme) {
					success = false;
				}
		}
		
		// third case (asgElement = trigger)
		
		// check whether the trigger was already investigated
		
		try {
			// Same skip test as the other cases, against the trigger role.
			success = false;
			JavaSDM.ensure((theASGElement != null));
			JavaSDM.ensure((hasInFailedApplications("trigger", theASGElement)));
			success = true;
		} catch (JavaSDMException jsdme) {
			success = false;
		}
		
		if (success == false) {
			try {
				success = false;
				// conditions
				element = theASGElement;
				// Only a NeighborCallAnnotation can trigger this case. The abstraction is the
				// caller's owning class, and the implementor is the abstract owner of an abstract
				// callee. The two classes must differ, and so must the two methods.
				JavaSDM.ensure((element instanceof NeighborCallAnnotation));
				nCall1 = ((NeighborCallAnnotation) element);
				iter22 = nCall1.iteratorOfElements("caller");
				while (iter22.hasNext()) {
					try {
						element = iter22.next();
						JavaSDM.ensure((element instanceof UMLMethod));
						operation = ((UMLMethod) element);
						abstraction = operation.getParent();
						JavaSDM.ensure((abstraction != null));
						iter16 = nCall1.iteratorOfElements("callee");
						while (iter16.hasNext()) {
							try {
								element = iter16.next();
								JavaSDM.ensure((element instanceof UMLMethod));
								operationImpl = ((UMLMethod) element);
								JavaSDM.ensure((operationImpl.isAbstract() == true));
								JavaSDM.ensure((operation.equals(operationImpl) == false));
								implementor = operationImpl.getParent();
								JavaSDM.ensure((implementor != null));
								JavaSDM.ensure((implementor.isAbstract() == true));
								JavaSDM.ensure((abstraction.equals(implementor) == false));
								// Any attribute of the abstraction may serve as refField, but it
								// is kept only if a ReferenceAnnotation on the implementor lists
								// both the implementor under references and that attribute under
								// field.
								iter28 = abstraction.iteratorOfAttrs();
								while (iter28.hasNext()) {
									try {
										refField = ((UMLAttr) iter28.next());
										iter12 = abstraction.iteratorOfAnnotations();
										while (iter12.hasNext()) {
											try {
												element = iter12.next();
												JavaSDM.ensure(
														(element instanceof GeneralizationAnnotation));
												generalization1 = (GeneralizationAnnotation) element;
												JavaSDM.ensure(generalization1.hasInElements(
														"superClass", abstraction));
												JavaSDM.ensure(!(delta1 != null &&
														delta1.contains(generalization1)));
												iter17 = implementor.iteratorOfAnnotations();
												while (iter17.hasNext()) {
													try {
														element = iter17.next();
														JavaSDM.ensure(
																(element instanceof ReferenceAnnotation));
														reference3 = ((ReferenceAnnotation) element);
														JavaSDM.ensure(
																(reference3.hasInElements("references",
																		implementor) == true));
														JavaSDM.ensure(
																(reference3.hasInElements("field",
																		refField) == true));
														// Negative condition: GeneralizationAnnotations on
														// the abstraction that include the implementor are
														// gathered, and the binding is dropped unless there
														// are none.
														delta1 = new FHashSet();
														iter27 = abstraction.iteratorOfAnnotations();
														while (iter27.hasNext()) {
															try {
																element = iter27.next();
																JavaSDM.ensure(
																		(element instanceof GeneralizationAnnotation));
																generalization2 = (GeneralizationAnnotation) element;
																delta1.remove(generalization1);
																JavaSDM.ensure(generalization2.hasInElements(implementor));
																delta1.add(generalization2);
															} catch (JavaSDMException jsdme) { /* try failed */ }
														}
														JavaSDM.ensure(delta1.size() == (0));
														success = false;
														// In this case the existence check scans the
														// implementor's annotations, not the abstraction's,
														// for a bridge listing both classes.
														boolean hasAbstraction = abstraction != null;
														try {
															JavaSDM.ensure(hasAbstraction == true);
															JavaSDM.ensure((implementor != null));
															JavaSDM.ensure((abstraction.equals(implementor) == false));
															iter15 = implementor.iteratorOfAnnotations();
															while ((success == false) &&
																	(iter15.hasNext() == true)) {
																try {
																	element = iter15.next();
																	JavaSDM.ensure((element instanceof BridgeAnnotation));
																	result = ((BridgeAnnotation) element);
																	JavaSDM.ensure((result.hasInElements(
																			"implementor",
																			implementor) == true));
																	JavaSDM.ensure((result.hasInElements(
																			"abstraction",
																			abstraction) == true));
																	success = true;
																} catch (JavaSDMException jsdme) { /* try failed */ }
															}
														} catch (JavaSDMException jsdme) {
															success = false;
														}
														if (success == false) {
															try {
																success = false;
																JavaSDM.ensure((abstraction != null));
																JavaSDM.ensure((implementor != null));
																JavaSDM.ensure((abstraction.equals(implementor) == false));
																JavaSDM.ensure((refField != null));
																JavaSDM.ensure((operation != null));
																JavaSDM.ensure((operationImpl != null));
																JavaSDM.ensure((operation.equals(operationImpl) == false));
																// Builds the new annotation with the same structure
																// as the other two cases.
																result = new BridgeAnnotation();
																result.addToElements("abstraction",
																		abstraction);
																result.addToElements("implementor",
																		implementor);
																result.addToBoundObjects(
																		"implementor",
																		implementor);
																result.addToBoundObjects(
																		"abstraction",
																		abstraction);
																result.addToBoundObjects("refField",
																		refField);
																result.addToBoundObjects("operation",
																		operation);
																result.addToBoundObjects(
																		"operationImpl",
																		operationImpl);
																success = true;
															} catch (JavaSDMException jsdme) {
																success = false;
															}
															// The antecedents include the triggering call
															// annotation itself, together with generalization1
															// and reference3, and the method returns here.
															try {
																success = false;
																JavaSDM.ensure((generalization1 != null));
																delta1.remove(generalization1);
																JavaSDM.ensure((reference3 != null));
																JavaSDM.ensure((nCall1 != null));
																JavaSDM.ensure((result != null));
																result.addToAntecedentAnnos(generalization1);
																result.addToAntecedentAnnos(reference3);
																result.addToAntecedentAnnos(nCall1);
																iter9 = delta1.iterator();
																while (iter9.hasNext()) {
																	generalization3 = (GeneralizationAnnotation) iter9.next();
																	result.addToAntecedentAnnos(generalization3);
																	success = true;
																} // end while
																return result;
															} catch (JavaSDMException jsdme) {
																success = false;
																return result;
															}
														}
													} catch (JavaSDMException jsdme) { /* try failed */ }
												}
											} catch (JavaSDMException jsdme) { /* try failed */ }
										}
									} catch (JavaSDMException jsdme) { /* try failed */ }
								}
							} catch (JavaSDMException jsdme) { /* try failed */ }
						}
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			// A null result records the trigger role as failed for this element.
			try {
				success = false;
				JavaSDM.ensure((result != null));
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			if (success == false)
				try {
					success = false;
					JavaSDM.ensure((theASGElement != null));
					addToFailedApplications("trigger", theASGElement);
					success = true;
				} catch (JavaSDMException jsdme) {
					success = false;
				}
		}
		
		// Reached only when no case returned early; the value is null unless some step assigned
		// result.
		return result;
	}
	

	/**
	 * result starts true, and each block whose type test matches clears it when the element is not
	 * recorded under that block's role. A UMLClass therefore counts as failed only when it is
	 * recorded under both abstraction and implementor. For example, one recorded only as
	 * implementor returns false. An element of any other type, or null, passes no instanceof test
	 * and returns true.
	 */
	public boolean applicationAlreadyFailed(ASGElement theASGElement) {
		boolean success = false;
		
		boolean result = true;
		
		if (theASGElement instanceof UMLClass) {
			try {
				success = false;
				JavaSDM.ensure((theASGElement != null));
				JavaSDM.ensure((hasInFailedApplications("abstraction", theASGElement) == true));
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			if (success == false)
				result = false;
		}
		if (theASGElement instanceof UMLClass) {
			try {
				success = false;
				JavaSDM.ensure((theASGElement != null));
				JavaSDM.ensure((hasInFailedApplications("implementor", theASGElement) == true));
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			if (success == false)
				result = false;
		}
		// Annotation inputs are looked up under the trigger role, which annotate records only for
		// NeighborCallAnnotation inputs.
		if (theASGElement instanceof GeneralizationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure((theASGElement != null));
				JavaSDM.ensure((hasInFailedApplications("trigger", theASGElement) == true));
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			if (success == false)
				result = false;
		}
		if (theASGElement instanceof GeneralizationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure((theASGElement != null));
				JavaSDM.ensure((hasInFailedApplications("trigger", theASGElement) == true));
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			if (success == false)
				result = false;
		}
		if (theASGElement instanceof ReferenceAnnotation) {
			try {
				success = false;
				JavaSDM.ensure((theASGElement != null));
				JavaSDM.ensure((hasInFailedApplications("trigger", theASGElement) == true));
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			if (success == false)
				result = false;
		}
		if (theASGElement instanceof NeighborCallAnnotation) {
			try {
				success = false;
				JavaSDM.ensure((theASGElement != null));
				JavaSDM.ensure((hasInFailedApplications("trigger", theASGElement) == true));
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			if (success == false)
				result = false;
		}
		return result;
	}
	

	/**
	 * Builds a TreeSet of model elements related to theElement under a condition named
	 * Generalization, Reference or NeighborCall; any other name yields an empty iterator, and a
	 * null name throws at the first equals. The set keeps elements in natural order and drops
	 * duplicates, so everything added must be mutually comparable.
	 */
	public java.util.Iterator getTrigger(ASGElement theElement, String theCondition) {
		
		boolean success = false;
		
		// Iterators
		Iterator iter5 = null;
		Iterator iter2 = null;
		Iterator iter1 = null;
		Iterator iter6 = null;
		Iterator iter4 = null;
		Iterator iter3 = null;
		Iterator iter7 = null;
		Iterator iter9 = null;
		Iterator iter8 = null;
		
		// NeighborCallAnnotation
		NeighborCallAnnotation nCall1 = null;
		NeighborCallAnnotation nCall2 = null;
		
		Object element = null;
		
		// ReferenceAnnotation
		ReferenceAnnotation reference1 = null;
		
		// UMLAttr
		UMLAttr refField;
		
		// elements to add to the trigger
		UMLClass abstraction;
		UMLClass implementor = null;
		UMLMethod operation;
		UMLMethod operationImpl;
		
		// the trigger
		TreeSet trigger = new TreeSet();
		
		// For a class: the class itself, then the owners of methods that call its abstract
		// methods. For a call annotation: the owners of fields that reference the abstract class
		// of an abstract callee. Each try starts with an instanceof test, so an element takes only
		// the branches for its own kind.
		if (theCondition.equals("Generalization")) {
			
			// add the superclass
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof UMLClass));
				abstraction = ((UMLClass) element);
				// actions
				trigger.add(abstraction);
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			
			// Treats the class as an implementor and collects, for each of its abstract methods,
			// the owning classes of other methods that call it, leaving out the class itself.
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof UMLClass));
				implementor = ((UMLClass) element);
				iter9 = implementor.iteratorOfMethods();
				while (iter9.hasNext()) {
					try {
						operationImpl = ((UMLMethod) iter9.next());
						JavaSDM.ensure((operationImpl.isAbstract() == true));
						iter6 = operationImpl.iteratorOfAnnotations();
						while (iter6.hasNext()) {
							try {
								element = iter6.next();
								JavaSDM.ensure((element instanceof NeighborCallAnnotation));
								nCall2 = ((NeighborCallAnnotation) element);
								JavaSDM.ensure((nCall2.hasInElements("callee", operationImpl) == true));
								iter3 = nCall2.iteratorOfElements("caller");
								while (iter3.hasNext()) {
									try {
										element = iter3.next();
										JavaSDM.ensure((element instanceof UMLMethod));
										operation = ((UMLMethod) element);
										JavaSDM.ensure((operationImpl.equals(operation) == false));
										abstraction = operation.getParent();
										JavaSDM.ensure((abstraction != null));
										JavaSDM.ensure((implementor.equals(abstraction) == false));
										// actions
										trigger.add(abstraction);
									} catch (JavaSDMException jsdme) { /* try failed */ }
								}
							} catch (JavaSDMException jsdme) { /* try failed */ }
						}
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			
			// Walks from an abstract callee to its abstract owner, then through that owner's
			// ReferenceAnnotations to the referencing fields, and adds each field's owner when it
			// differs from the owner.
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof NeighborCallAnnotation));
				nCall2 = ((NeighborCallAnnotation) element);
				iter1 = nCall2.iteratorOfElements("callee");
				while (iter1.hasNext()) {
					try {
						element = iter1.next();
						JavaSDM.ensure((element instanceof UMLMethod));
						operationImpl = ((UMLMethod) element);
						JavaSDM.ensure((operationImpl.isAbstract() == true));
						implementor = operationImpl.getParent();
						JavaSDM.ensure((implementor != null));
						JavaSDM.ensure((implementor.isAbstract() == true));
						iter4 = implementor.iteratorOfAnnotations();
						while (iter4.hasNext()) {
							try {
								element = iter4.next();
								JavaSDM.ensure((element instanceof ReferenceAnnotation));
								reference1 = ((ReferenceAnnotation) element);
								JavaSDM.ensure((reference1.hasInElements("references", implementor) == true));
								iter5 = reference1.iteratorOfElements("field");
								while (iter5.hasNext()) {
									try {
										element = iter5.next();
										JavaSDM.ensure((element instanceof UMLAttr));
										refField = ((UMLAttr) element);
										abstraction = refField.getParent();
										JavaSDM.ensure((abstraction != null));
										JavaSDM.ensure((implementor.equals(abstraction) == false));
										// actions
										trigger.add(abstraction);
									} catch (JavaSDMException jsdme) { /* try failed */ }
								}
							} catch (JavaSDMException jsdme) { /* try failed */ }
						}
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
		}
		// This second Generalization block also runs for the same condition; re-adding the class
		// changes nothing in the set, while the call-annotation branch adds the abstract owners of
		// abstract callees.
		if (theCondition.equals("Generalization")) {
			
			// add the superclass
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof UMLClass));
				abstraction = ((UMLClass) element);
				// actions
				trigger.add(abstraction);
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof UMLClass));
				implementor = ((UMLClass) element);
				// actions
				trigger.add(implementor);
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof NeighborCallAnnotation));
				nCall2 = ((NeighborCallAnnotation) element);
				iter1 = nCall2.iteratorOfElements("callee");
				while (iter1.hasNext()) {
					try {
						element = iter1.next();
						JavaSDM.ensure((element instanceof UMLMethod));
						operationImpl = ((UMLMethod) element);
						JavaSDM.ensure((operationImpl.isAbstract() == true));
						implementor = operationImpl.getParent();
						JavaSDM.ensure((implementor != null));
						JavaSDM.ensure((implementor.isAbstract() == true));
						// actions
						trigger.add(implementor);
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
		}
		
		// For a class: the abstract owners of abstract methods that its own methods call, leaving
		// out itself. Then the class itself. For a call annotation: the abstract owners of its
		// abstract callees.
		if (theCondition.equals("Reference")) {
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof UMLClass));
				abstraction = ((UMLClass) element);
				iter8 = abstraction.iteratorOfMethods();
				while (iter8.hasNext()) {
					try {
						operation = ((UMLMethod) iter8.next());
						iter2 = operation.iteratorOfAnnotations();
						while (iter2.hasNext()) {
							try {
								element = iter2.next();
								JavaSDM.ensure((element instanceof NeighborCallAnnotation));
								nCall1 = ((NeighborCallAnnotation) element);
								JavaSDM.ensure((nCall1.hasInElements("caller", operation) == true));
								iter7 = nCall1.iteratorOfElements("callee");
								while (iter7.hasNext()) {
									try {
										element = iter7.next();
										JavaSDM.ensure((element instanceof UMLMethod));
										operationImpl = ((UMLMethod) element);
										JavaSDM.ensure((operationImpl.isAbstract() == true));
										JavaSDM.ensure((operation.equals(operationImpl) == false));
										implementor = operationImpl.getParent();
										JavaSDM.ensure((implementor != null));
										JavaSDM.ensure((implementor.isAbstract() == true));
										JavaSDM.ensure((abstraction.equals(implementor) == false));
										// actions
										trigger.add(implementor);
									} catch (JavaSDMException jsdme) { /* try failed */ }
								}
							} catch (JavaSDMException jsdme) { /* try failed */ }
						}
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof UMLClass));
				implementor = ((UMLClass) element);
				// actions
				trigger.add(implementor);
				success = true;
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof NeighborCallAnnotation));
				nCall1 = ((NeighborCallAnnotation) element);
				iter6 = nCall1.iteratorOfElements("callee");
				while (iter6.hasNext()) {
					try {
						element = iter6.next();
						JavaSDM.ensure((element instanceof UMLMethod));
						operationImpl = ((UMLMethod) element);
						JavaSDM.ensure((operationImpl.isAbstract() == true));
						implementor = operationImpl.getParent();
						JavaSDM.ensure((implementor != null));
						JavaSDM.ensure((implementor.isAbstract() == true));
						// actions
						trigger.add(implementor);
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
		}
		
		// For a class: every method it declares. The second block then adds its abstract methods,
		// which are already in the set, so the result is all declared methods.
		if (theCondition.equals("NeighborCall")) {
			
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof UMLClass));
				abstraction = ((UMLClass) element);
				iter5 = abstraction.iteratorOfMethods();
				while (iter5.hasNext()) {
					try {
						operation = ((UMLMethod) iter5.next());
						// actions
						trigger.add(operation);
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
			try {
				success = false;
				// conditions
				element = theElement;
				JavaSDM.ensure((element instanceof UMLClass));
				implementor = ((UMLClass) element);
				iter4 = implementor.iteratorOfMethods();
				while (iter4.hasNext()) {
					try {
						operationImpl = ((UMLMethod) iter4.next());
						JavaSDM.ensure((operationImpl.isAbstract() == true));
						// actions
						trigger.add(operationImpl);
					} catch (JavaSDMException jsdme) { /* try failed */ }
				}
			} catch (JavaSDMException jsdme) {
				success = false;
			}
		}
		
		// The iterator walks the set in its sorted order; an element that fits no branch gives an
		// empty iterator.
		return trigger.iterator();
	}
	
}

/*
 * Recognises, in a UML class model, a structure that it records as a VisitorAnnotation. The
 * structure has a root class with a method (accept) that takes a visitor class as a parameter, and
 * two distinct generalization annotations with that root as superclass. One subclass is drawn from
 * each annotation, and the visitor has two distinct methods whose parameters are linked to those
 * subclasses. annotate tries the match starting from three roles in turn (root class, triggering
 * generalization annotation, visitor class) and returns the first non-null result. Each role skips
 * elements already listed in the inherited failed-applications record under its own key, and adds
 * the element there when its search binds nothing. applicationAlreadyFailed reads that record, and
 * getTrigger collects classes related to an element through the same structure.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Matching state lives on the model elements, on the annotations and in the failed-applications
 * record reached through inherited methods. The only field is the shared instance.
 */
public class VisitorEngine extends GFRNEngine
{

	/**
	 * The single instance handed out by get; null until the first call.
	 */
	private static VisitorEngine theVisitorEngine;



	/**
	 * Private so that get is the only way to obtain an engine.
	 */
	private VisitorEngine ()
	{
	}



	/**
	 * Creates the instance on the first call and returns that same object on every later call;
	 * nothing here resets it.
	 */
	public static VisitorEngine get ()
	{
		if (theVisitorEngine == null) {
			theVisitorEngine = new VisitorEngine ();
		}

		return theVisitorEngine;
	}



	/**
	 * Tries the root role, then the generalization-trigger role, then the visitor role, and stops
	 * as soon as one yields a non-null annotation. Each role records its own failure, so on a
	 * repeated call with the same element, roles that failed before return null without searching
	 * again. For example, a UMLClass fails the trigger role at its type check and a
	 * GeneralizationAnnotation fails the root and visitor roles there, and those quick failures
	 * are recorded too.
	 */
	public GFRNAnnotation annotate (ASGElement anASGElement)
	{
		boolean SDMSuccess = false;
		GFRNAnnotation visitor = null;

		try {
			SDMSuccess = false;

			visitor = annotateUsingRootRole (anASGElement);

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		// JavaSDM.ensure throws JavaSDMException when its condition is false, so SDMSuccess stays
		// false for a null result and control falls through to the next role.
		try {
			SDMSuccess = false;

			JavaSDM.ensure (visitor != null);

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		if (SDMSuccess)
			return visitor;

		// The root role found nothing: try the element as the generalization annotation that
		// triggers the match.
		try {
			SDMSuccess = false;

			visitor = annotateUsingTrigger_GeneralizationRole (anASGElement);

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		try {
			SDMSuccess = false;

			JavaSDM.ensure (visitor != null);

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		if (SDMSuccess)
			return visitor;

		// Next, try the element as the visitor class.
		try {
			SDMSuccess = false;

			visitor = annotateUsingVisitorRole (anASGElement);

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		try {
			SDMSuccess = false;

			JavaSDM.ensure (visitor != null);

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		if (SDMSuccess)
			return visitor;

		try {
			SDMSuccess = false;

			visitor = annotateUsingTrigger_GeneralizationRole (anASGElement);

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		// Null here means that no role produced an annotation for this element.
		return visitor;
	}



	/**
	 * Matches with the element as the root class. The nested loops bind, in order: a root method
	 * (accept); two distinct generalization annotations of the root that name it as superclass; a
	 * class-typed accept parameter (the visitor class); one subclass from each annotation; two
	 * distinct visitor methods; and parameters of those methods linked to the two subclasses. The
	 * first complete binding for which the root carries no matching VisitorAnnotation yields a new
	 * annotation, returned at once. When no binding completes, the method returns null and records
	 * the element under "root".
	 */
	private GFRNAnnotation annotateUsingRootRole (ASGElement anASGElement)
	{
		boolean SDMSuccess = false;

		VisitorAnnotation visitor = null;

		UMLClass visitorClass = null;

		UMLClass rootClass = null;

		UMLClass sub2 = null;

		UMLClass sub1 = null;

		UMLMethod accept = null;

		UMLMethod visit2 = null;

		UMLMethod visit1 = null;

		UMLParam sub2RevParam = null;

		UMLParam sub1RevParam = null;

		GeneralizationAnnotation firstGenAnno = null;

		GeneralizationAnnotation secondGenAnno = null;

		Object element = null;

		Iterator rootMethodsIt = null;

		Iterator rootAnnotationsIt = null;

		Iterator secondRootAnnotationsIt = null;

		Iterator rootAnnotationsVisitorIt = null;

		Iterator firstGenSubClassIterator = null;

		Iterator secondGenSubClassIt = null;

		Iterator acceptParamIt = null;

		Iterator sub2RevParamTypeIt = null;

		Iterator sub1RevParamTypeIt = null;

		Iterator visitorMethodsIt = null;

		Iterator visitorMethodsIt2 = null;

		UMLParam acceptParam = null;

		// Pre-check. For a non-null element already listed as failed under "root", SDMSuccess ends
		// true, the whole search is skipped and null is returned. A null element fails the first
		// ensure here, then fails the type check below, so it is neither matched nor recorded.
		try {
			SDMSuccess = false;

			JavaSDM.ensure (anASGElement != null);

			JavaSDM.ensure (hasInFailedApplications ("root", anASGElement));

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		if (!SDMSuccess) {
			try {
				SDMSuccess = false;

				element = anASGElement;

				// A non-class element jumps to the outer catch and leaves visitor null, so the
				// element is recorded as failed for this role further down.
				JavaSDM.ensure (element instanceof UMLClass);

				rootClass = (UMLClass) element;

				rootMethodsIt = rootClass.iteratorOfMethods ();

				// Each loop body sits in its own try with an empty catch. A failing ensure
				// discards only the current candidate and that loop moves on, so together the
				// nested loops search every combination depth first.
				while (rootMethodsIt.hasNext ()) {
					try {
						accept = (UMLMethod) rootMethodsIt.next ();

						// The annotation iterator is fetched again for each accept candidate
						// because the previous pass consumed it.
						rootAnnotationsIt = rootClass.iteratorOfAnnotations ();

						while (rootAnnotationsIt.hasNext ()) {
							try {
								element = rootAnnotationsIt.next ();

								JavaSDM.ensure (element instanceof GeneralizationAnnotation);

								firstGenAnno = (GeneralizationAnnotation) element;

								// Only generalizations in which the root is the superclass count;
								// the second annotation below gets the same test.
								JavaSDM.ensure (firstGenAnno.hasInElements ("superClass", rootClass));

								secondRootAnnotationsIt = rootClass.iteratorOfAnnotations ();

								while (secondRootAnnotationsIt.hasNext ()) {
									try {
										element = secondRootAnnotationsIt.next ();

										JavaSDM.ensure (element instanceof GeneralizationAnnotation);

										secondGenAnno = (GeneralizationAnnotation) element;

										JavaSDM.ensure (secondGenAnno.hasInElements ("superClass", rootClass));

										// The two annotations must differ, so a root with only one
										// generalization annotation never matches. With
										// annotations G1 and G2, the pair is tried as (G1, G2) and
										// again as (G2, G1).
										JavaSDM.ensure (!firstGenAnno.equals (secondGenAnno));

										acceptParamIt = accept.iteratorOfParam ();

										while (acceptParamIt.hasNext ()) {
											try {
												acceptParam = (UMLParam) acceptParamIt.next ();

												element = acceptParam.getParamType ();

												// The visitor class is any class typing a parameter
												// of accept, other than the root itself. A null or
												// non-class parameter type skips that parameter.
												JavaSDM.ensure ((element != null) && (element instanceof UMLClass));

												visitorClass = (UMLClass) element;

												JavaSDM.ensure (!rootClass.equals (visitorClass));

												firstGenSubClassIterator = firstGenAnno.iteratorOfElements ("subClass");

												while (firstGenSubClassIterator.hasNext ()) {
													try {
														element = firstGenSubClassIterator.next ();

														JavaSDM.ensure (element instanceof UMLClass);

														sub2 = (UMLClass) element;

														// sub2 is taken from the first annotation's
														// subclasses and must differ from both the root and
														// the visitor.
														JavaSDM.ensure (!rootClass.equals (sub2)
																&& !visitorClass.equals (sub2));

														secondGenSubClassIt = secondGenAnno.iteratorOfElements ("subClass");

														while (secondGenSubClassIt.hasNext ()) {
															try {
																element = secondGenSubClassIt.next ();

																JavaSDM.ensure (element instanceof UMLClass);

																sub1 = (UMLClass) element;

																// sub1 comes from the second annotation and must
																// also differ from sub2.
																JavaSDM.ensure (!rootClass.equals (sub1)
																		&& !sub2.equals (sub1)
																		&& !visitorClass.equals (sub1));

																// visit2 and visit1 are drawn from the same method
																// list as an ordered pair of distinct methods,
																// neither of which may be accept.
																visitorMethodsIt2 = visitorClass.iteratorOfMethods ();

																while (visitorMethodsIt2.hasNext ()) {
																	try {
																		visit2 = (UMLMethod) visitorMethodsIt2.next ();

																		JavaSDM.ensure (!accept.equals (visit2));

																		visitorMethodsIt = visitorClass.iteratorOfMethods ();

																		while (visitorMethodsIt.hasNext ()) {
																			try {
																				visit1 = (UMLMethod) visitorMethodsIt.next ();

																				JavaSDM.ensure (!accept.equals (visit1)
																						&& !visit2.equals (visit1));

																				// Walks sub2's reverse param-type link. The owning
																				// method (getRevParam) of each parameter found must
																				// be exactly visit2, so visit2 has to take a
																				// parameter linked to sub2.
																				sub2RevParamTypeIt = sub2.iteratorOfRevParamType ();

																				while (sub2RevParamTypeIt.hasNext ()) {
																					try {
																						sub2RevParam = (UMLParam) sub2RevParamTypeIt
																								.next ();

																						// Excluding acceptParam keeps accept's parameter
																						// from also serving as visit2's parameter.
																						JavaSDM.ensure (!acceptParam
																								.equals (sub2RevParam));

																						JavaSDM.ensure ((sub2RevParam
																								.getRevParam () != null)
																								&& sub2RevParam
																										.getRevParam ()
																										.equals (visit2));

																						sub1RevParamTypeIt = sub1.iteratorOfRevParamType ();

																						while (sub1RevParamTypeIt
																								.hasNext ()) {
																							try {
																								sub1RevParam = (UMLParam) sub1RevParamTypeIt
																										.next ();

																								// sub1's parameter must differ from both earlier
																								// parameters and belong to visit1.
																								JavaSDM.ensure (!sub2RevParam
																										.equals (sub1RevParam)
																										&& !acceptParam
																												.equals (sub1RevParam));

																								JavaSDM.ensure ((sub1RevParam
																										.getRevParam () != null)
																										&& sub1RevParam
																												.getRevParam ()
																												.equals (visit1));

																								// Looks among the root's annotations for a
																								// VisitorAnnotation that names this root and this
																								// visitor. Only those two elements are compared, so
																								// another binding of the same pair counts as already
																								// annotated.
																								try {
																									SDMSuccess = false;

																									JavaSDM.ensure (rootClass != null);

																									JavaSDM.ensure (visitorClass != null);

																									JavaSDM.ensure (!rootClass
																											.equals (visitorClass));

																									rootAnnotationsVisitorIt = rootClass
																											.iteratorOfAnnotations ();

																									// The loop ends at the first match, because
																									// SDMSuccess turns true.
																									while (!SDMSuccess
																											&& rootAnnotationsVisitorIt
																													.hasNext ()) {
																										try {
																											element = rootAnnotationsVisitorIt
																													.next ();

																											JavaSDM.ensure (element instanceof VisitorAnnotation);

																											visitor = (VisitorAnnotation) element;

																											JavaSDM.ensure (visitor
																													.hasInElements ("root",
																															rootClass));

																											JavaSDM.ensure (visitor
																													.hasInElements ("visitor",
																															visitorClass));

																											SDMSuccess = true;
																										} catch (JavaSDMException e) {
																										}
																									}
																								} catch (JavaSDMException e) {
																									SDMSuccess = false;
																								}

																								// No existing annotation was found, so one is built.
																								// When one exists, nothing is returned here: the
																								// enclosing loops move on to the next binding, and
																								// visitor keeps the annotation that was found.
																								if (!SDMSuccess) {
																									try {
																										SDMSuccess = false;

																										// These ensures restate conditions the loops have
																										// already established, so in this position they
																										// always pass.
																										JavaSDM.ensure (rootClass != null);

																										JavaSDM.ensure (visitorClass != null);

																										JavaSDM.ensure (!rootClass
																												.equals (visitorClass));

																										JavaSDM.ensure (accept != null);

																										JavaSDM.ensure (sub2 != null);

																										JavaSDM.ensure (!rootClass
																												.equals (sub2)
																												&& !visitorClass
																														.equals (sub2));

																										JavaSDM.ensure (visit2 != null);

																										JavaSDM.ensure (!accept
																												.equals (visit2));

																										JavaSDM.ensure (visit1 != null);

																										JavaSDM.ensure (!accept
																												.equals (visit1)
																												&& !visit2.equals (visit1));

																										JavaSDM.ensure (sub1 != null);

																										JavaSDM.ensure (!rootClass
																												.equals (sub1)
																												&& !visitorClass
																														.equals (sub1)
																												&& !sub2.equals (sub1));

																										visitor = new VisitorAnnotation ();

																										// Every annotation created in this class gets
																										// classification 1.
																										visitor.setClassification (1);

																										// The elements hold the two roles that the duplicate
																										// lookup compares; the bound objects keep the full
																										// binding under fixed names.
																										visitor.addToElements ("root", rootClass);

																										visitor.addToElements ("visitor", visitorClass);

																										visitor.addToBoundObjects ("accept", accept);

																										visitor.addToBoundObjects ("rootClass", rootClass);

																										visitor.addToBoundObjects ("sub2", sub2);

																										visitor.addToBoundObjects ("visit2", visit2);

																										visitor
																												.addToBoundObjects ("visitorClass",
																														visitorClass);

																										visitor.addToBoundObjects ("visit1", visit1);

																										visitor.addToBoundObjects ("sub1", sub1);

																										SDMSuccess = true;
																									} catch (JavaSDMException e) {
																										SDMSuccess = false;
																									}

																									// Links the two generalization annotations as
																									// antecedents, then returns. The catch returns too,
																									// so a created annotation is returned even if this
																									// step fails.
																									try {
																										SDMSuccess = false;

																										JavaSDM.ensure (firstGenAnno != null);

																										JavaSDM.ensure (secondGenAnno != null);

																										JavaSDM.ensure (!firstGenAnno
																												.equals (secondGenAnno));

																										JavaSDM.ensure (visitor != null);

																										visitor.addToAntecedentAnnos (firstGenAnno);

																										visitor.addToAntecedentAnnos (secondGenAnno);

																										SDMSuccess = true;

																										return visitor;
																									} catch (JavaSDMException e) {
																										SDMSuccess = false;

																										return visitor;
																									}
																								}
																							} catch (JavaSDMException e) {
																							}
																						}
																					} catch (JavaSDMException e) {
																					}
																				}
																			} catch (JavaSDMException e) {
																			}
																		}
																	} catch (JavaSDMException e) {
																	}
																}
															} catch (JavaSDMException e) {
															}
														}
													} catch (JavaSDMException e) {
													}
												}
											} catch (JavaSDMException e) {
											}
										}
									} catch (JavaSDMException e) {
									}
								}
							} catch (JavaSDMException e) {
							}
						}
					} catch (JavaSDMException e) {
					}
				}
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			// Reached once the loops are exhausted. visitor is null when no binding completed;
			// otherwise it holds the existing annotation found for the last complete binding.
			try {
				SDMSuccess = false;

				JavaSDM.ensure (visitor != null);

				SDMSuccess = true;
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			// Records the element as failed under "root", so the pre-check and
			// applicationAlreadyFailed skip it later. A null element is never recorded, because
			// the ensure before the call stops it.
			if (!SDMSuccess) {
				try {
					SDMSuccess = false;

					JavaSDM.ensure (anASGElement != null);

					addToFailedApplications ("root", anASGElement);

					SDMSuccess = true;
				} catch (JavaSDMException e) {
					SDMSuccess = false;
				}
			}

		}

		// Also null when the pre-check skipped the search.
		return visitor;
	}



	/**
	 * Matches with the element as a generalization annotation genAnno. Each superclass of genAnno
	 * is taken as the root and each of its subclasses as sub2. A second generalization annotation
	 * on the root, different from genAnno, supplies sub1. The visitor is derived from sub2 rather
	 * than searched for: the method owning a parameter linked to sub2 is visit2, and its parent is
	 * the visitor. The pre-check, creation and failure recording follow the root role under the
	 * key "trigger_Generalization", but the duplicate lookup scans the visitor's annotations.
	 */
	private GFRNAnnotation annotateUsingTrigger_GeneralizationRole (ASGElement anASGElement)
	{
		boolean SDMSuccess = false;

		VisitorAnnotation visitor = null;

		UMLClass visitorClass = null;

		UMLClass rootClass = null;

		UMLClass sub2 = null;

		UMLClass sub1 = null;

		UMLMethod accept = null;

		UMLMethod visit2 = null;

		UMLMethod visit1 = null;

		UMLParam sub2RevParam = null;

		UMLParam sub1RevParam = null;

		GeneralizationAnnotation genAnno = null;

		GeneralizationAnnotation sub2GenAnno = null;

		Object element = null;

		Iterator superClassIterator = null;

		Iterator sub2ClassIterator = null;

		Iterator genSubClassIterator = null;

		Iterator rootMethodsIt = null;

		Iterator rootAnnotationsIt = null;

		Iterator acceptParamIt = null;

		Iterator sub2RevParamTypeIt = null;

		Iterator sub1RevParamTypeIt = null;

		Iterator visitorMethodsIt = null;

		Iterator visitorAnnotationsIt = null;

		UMLParam acceptParam = null;

		try {
			SDMSuccess = false;

			JavaSDM.ensure (anASGElement != null);

			// Skips the search for an element already recorded under this role's key.
			JavaSDM.ensure (hasInFailedApplications ("trigger_Generalization", anASGElement));

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		if (!SDMSuccess) {
			try {
				SDMSuccess = false;

				element = anASGElement;

				// A UMLClass, or any other element that is not a generalization annotation, fails
				// here; it ends with visitor null and is recorded as failed for this key.
				JavaSDM.ensure (element instanceof GeneralizationAnnotation);

				genAnno = (GeneralizationAnnotation) element;

				superClassIterator = genAnno.iteratorOfElements ("superClass");

				while (superClassIterator.hasNext ()) {
					try {
						element = superClassIterator.next ();

						JavaSDM.ensure (element instanceof UMLClass);

						rootClass = (UMLClass) element;

						sub2ClassIterator = genAnno.iteratorOfElements ("subClass");

						while (sub2ClassIterator.hasNext ()) {
							try {
								element = sub2ClassIterator.next ();

								JavaSDM.ensure (element instanceof UMLClass);

								sub2 = (UMLClass) element;

								// sub2 is checked only against the root here; the check against
								// the visitor follows once that class is known.
								JavaSDM.ensure (!rootClass.equals (sub2));

								rootMethodsIt = rootClass.iteratorOfMethods ();

								while (rootMethodsIt.hasNext ()) {
									try {
										accept = (UMLMethod) rootMethodsIt.next ();

										rootAnnotationsIt = rootClass.iteratorOfAnnotations ();

										while (rootAnnotationsIt.hasNext ()) {
											try {
												element = rootAnnotationsIt.next ();

												JavaSDM.ensure (element instanceof GeneralizationAnnotation);

												sub2GenAnno = (GeneralizationAnnotation) element;

												// sub2GenAnno must be an annotation on the root that
												// has the root as superclass and differs from the
												// trigger; sub1 is drawn from it.
												JavaSDM.ensure (sub2GenAnno.hasInElements ("superClass", rootClass));

												JavaSDM.ensure (!genAnno.equals (sub2GenAnno));

												sub2RevParamTypeIt = sub2.iteratorOfRevParamType ();

												while (sub2RevParamTypeIt.hasNext ()) {
													try {
														sub2RevParam = (UMLParam) sub2RevParamTypeIt.next ();

														// Taking visit2 from the parameter's owner makes a
														// separate loop over visitor methods unnecessary for
														// it.
														visit2 = sub2RevParam.getRevParam ();

														JavaSDM.ensure (visit2 != null);

														JavaSDM.ensure (!accept.equals (visit2));

														visitorClass = visit2.getParent ();

														JavaSDM.ensure (visitorClass != null);

														// The derived visitor must be neither the root nor
														// sub2.
														JavaSDM.ensure (!rootClass.equals (visitorClass)
																&& !sub2.equals (visitorClass));

														acceptParamIt = accept.iteratorOfParam ();

														while (acceptParamIt.hasNext ()) {
															try {
																acceptParam = (UMLParam) acceptParamIt.next ();

																JavaSDM.ensure (!sub2RevParam.equals (acceptParam));

																// accept qualifies only if one of its parameters has
																// exactly the derived visitor as its type. This
																// reverses the order the root role uses, where the
																// visitor is read from accept.
																JavaSDM.ensure ((acceptParam.getParamType () != null)
																		&& acceptParam.getParamType ().equals (
																				visitorClass));

																genSubClassIterator = sub2GenAnno
																		.iteratorOfElements ("subClass");

																while (genSubClassIterator.hasNext ()) {
																	try {
																		element = genSubClassIterator.next ();

																		JavaSDM.ensure (element instanceof UMLClass);

																		sub1 = (UMLClass) element;

																		// sub1 must differ from the root, sub2 and the
																		// visitor; otherwise the candidate is dropped.
																		JavaSDM.ensure (!rootClass.equals (sub1)
																				&& !sub2.equals (sub1)
																				&& !visitorClass.equals (sub1));

																		visitorMethodsIt = visitorClass
																				.iteratorOfMethods ();

																		// visit1 ranges over the visitor's methods and must
																		// then own a parameter linked to sub1, distinct from
																		// visit2.
																		while (visitorMethodsIt.hasNext ()) {
																			try {
																				visit1 = (UMLMethod) visitorMethodsIt.next ();

																				JavaSDM.ensure (!accept.equals (visit1)
																						&& !visit2.equals (visit1));

																				sub1RevParamTypeIt = sub1
																						.iteratorOfRevParamType ();

																				while (sub1RevParamTypeIt.hasNext ()) {
																					try {
																						sub1RevParam = (UMLParam) sub1RevParamTypeIt
																								.next ();

																						JavaSDM.ensure (!sub2RevParam
																								.equals (sub1RevParam)
																								&& !acceptParam
																										.equals (sub1RevParam));

																						JavaSDM
																								.ensure ((sub1RevParam
																										.getRevParam () != null)
																										&& sub1RevParam
																												.getRevParam ()
																												.equals (visit1));

																						// Duplicate lookup on the visitor's annotations,
																						// again comparing only root and visitor; a match
																						// skips creation and the loops continue.
																						try {
																							SDMSuccess = false;

																							JavaSDM.ensure (rootClass != null);

																							JavaSDM.ensure (visitorClass != null);

																							JavaSDM.ensure (!rootClass
																									.equals (visitorClass));

																							visitorAnnotationsIt = visitorClass
																									.iteratorOfAnnotations ();

																							while (!SDMSuccess
																									&& visitorAnnotationsIt
																											.hasNext ()) {
																								try {
																									element = visitorAnnotationsIt
																											.next ();

																									JavaSDM.ensure (element instanceof VisitorAnnotation);

																									visitor = (VisitorAnnotation) element;

																									JavaSDM
																											.ensure (visitor
																													.hasInElements (
																															"visitor",
																															visitorClass));

																									JavaSDM
																											.ensure (visitor
																													.hasInElements (
																															"root",
																															rootClass));

																									SDMSuccess = true;
																								} catch (JavaSDMException e) {
																								}
																							}
																						} catch (JavaSDMException e) {
																							SDMSuccess = false;
																						}

																						// Same creation and binding names as in the root
																						// role; the ensures repeat checks that have already
																						// passed.
																						if (!SDMSuccess) {
																							try {
																								SDMSuccess = false;

																								JavaSDM
																										.ensure (rootClass != null);

																								JavaSDM
																										.ensure (visitorClass != null);

																								JavaSDM
																										.ensure (!rootClass
																												.equals (visitorClass));

																								JavaSDM.ensure (accept != null);

																								JavaSDM.ensure (sub2 != null);

																								JavaSDM
																										.ensure (!rootClass
																												.equals (sub2)
																												&& !visitorClass
																														.equals (sub2));

																								JavaSDM
																										.ensure (visit2 != null);

																								JavaSDM
																										.ensure (!accept
																												.equals (visit2));

																								JavaSDM
																										.ensure (visit1 != null);

																								JavaSDM
																										.ensure (!accept
																												.equals (visit1)
																												&& !visit2
																														.equals (visit1));

																								JavaSDM.ensure (sub1 != null);

																								JavaSDM
																										.ensure (!rootClass
																												.equals (sub1)
																												&& !visitorClass
																														.equals (sub1)
																												&& !sub2
																														.equals (sub1));

																								visitor = new VisitorAnnotation ();

																								visitor
																										.setClassification (1);

																								visitor
																										.addToElements (
																												"root",
																												rootClass);

																								visitor
																										.addToElements (
																												"visitor",
																												visitorClass);

																								visitor
																										.addToBoundObjects (
																												"accept",
																												accept);

																								visitor
																										.addToBoundObjects (
																												"rootClass",
																												rootClass);

																								visitor
																										.addToBoundObjects (
																												"sub2",
																												sub2);

																								visitor
																										.addToBoundObjects (
																												"visit2",
																												visit2);

																								visitor
																										.addToBoundObjects (
																												"visitorClass",
																												visitorClass);

																								visitor
																										.addToBoundObjects (
																												"visit1",
																												visit1);

																								visitor
																										.addToBoundObjects (
																												"sub1",
																												sub1);

																								SDMSuccess = true;
																							} catch (JavaSDMException e) {
																								SDMSuccess = false;
																							}

																							// The antecedents here are the triggering annotation
																							// and the second annotation of the root.
																							try {
																								SDMSuccess = false;

																								JavaSDM
																										.ensure (genAnno != null);

																								JavaSDM
																										.ensure (sub2GenAnno != null);

																								JavaSDM
																										.ensure (!genAnno
																												.equals (sub2GenAnno));

																								JavaSDM
																										.ensure (visitor != null);

																								visitor
																										.addToAntecedentAnnos (genAnno);

																								visitor
																										.addToAntecedentAnnos (sub2GenAnno);

																								SDMSuccess = true;

																								return visitor;
																							} catch (JavaSDMException e) {
																								SDMSuccess = false;

																								return visitor;
																							}
																						}
																					} catch (JavaSDMException e) {
																					}
																				}
																			} catch (JavaSDMException e) {
																			}
																		}
																	} catch (JavaSDMException e) {
																	}
																}
															} catch (JavaSDMException e) {
															}
														}
													} catch (JavaSDMException e) {
													}
												}
											} catch (JavaSDMException e) {
											}
										}
									} catch (JavaSDMException e) {
									}
								}
							} catch (JavaSDMException e) {
							}
						}
					} catch (JavaSDMException e) {
					}
				}
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			// After the loops, visitor is null only when no binding completed.
			try {
				SDMSuccess = false;

				JavaSDM.ensure (visitor != null);

				SDMSuccess = true;
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			// Records the failure under "trigger_Generalization", which also stops the later
			// identical attempt in annotate from searching again.
			if (!SDMSuccess) {
				try {
					SDMSuccess = false;

					JavaSDM.ensure (anASGElement != null);

					addToFailedApplications ("trigger_Generalization", anASGElement);

					SDMSuccess = true;
				} catch (JavaSDMException e) {
					SDMSuccess = false;
				}
			}

		}

		return visitor;
	}



	/**
	 * Matches with the element as the visitor class. An ordered pair of its distinct methods gives
	 * visit2 and visit1. A parameter linked to the visitor gives accept as its owning method, and
	 * the root as accept's parent. The class types of a parameter of visit2 and of visit1 become
	 * sub2 and sub1. Two distinct generalization annotations of the root must name the root as
	 * superclass, with sub2 and sub1 respectively as subclasses. The pre-check, duplicate lookup
	 * on the visitor's annotations, creation and recording under "visitor" follow the other roles.
	 */
	private GFRNAnnotation annotateUsingVisitorRole (ASGElement anASGElement)
	{
		boolean SDMSuccess = false;

		VisitorAnnotation visitor = null;

		UMLClass visitorClass = null;

		UMLClass rootClass = null;

		UMLClass sub2 = null;

		UMLClass sub1 = null;

		UMLMethod accept = null;

		UMLMethod visit2 = null;

		UMLMethod visit1 = null;

		UMLParam visitorRevParam = null;

		UMLParam visit2Param = null;

		UMLParam visit1Param = null;

		GeneralizationAnnotation secondGenAnno = null;

		GeneralizationAnnotation firstGenAnno = null;

		Object element = null;

		Iterator visitorMethodsIt = null;

		Iterator visit2ParamIt = null;

		Iterator visitorRevParamTypeIt = null;

		Iterator firstRootAnnotationsIt = null;

		Iterator secondRootAnnotationsIt = null;

		Iterator visit1ParamIt = null;

		Iterator visitorMethodsIt2 = null;

		Iterator visitorAnnotationsIt = null;

		try {
			SDMSuccess = false;

			JavaSDM.ensure ((anASGElement != null));

			JavaSDM.ensure ((hasInFailedApplications ("visitor", anASGElement)));

			SDMSuccess = true;
		} catch (JavaSDMException e) {
			SDMSuccess = false;
		}

		if (!SDMSuccess) {
			try {
				SDMSuccess = false;

				element = anASGElement;

				// Non-class elements fail here and end up recorded under "visitor".
				JavaSDM.ensure (element instanceof UMLClass);

				visitorClass = (UMLClass) element;

				visitorMethodsIt2 = visitorClass.iteratorOfMethods ();

				while (visitorMethodsIt2.hasNext ()) {
					try {
						visit2 = (UMLMethod) visitorMethodsIt2.next ();

						visitorMethodsIt = visitorClass.iteratorOfMethods ();

						while (visitorMethodsIt.hasNext ()) {
							try {
								visit1 = (UMLMethod) visitorMethodsIt.next ();

								JavaSDM.ensure (!visit2.equals (visit1));

								// Each parameter linked to the visitor class proposes its owning
								// method as accept.
								visitorRevParamTypeIt = visitorClass.iteratorOfRevParamType ();

								while (visitorRevParamTypeIt.hasNext ()) {
									try {
										visitorRevParam = (UMLParam) visitorRevParamTypeIt.next ();

										accept = visitorRevParam.getRevParam ();

										JavaSDM.ensure (accept != null);

										// accept must be neither visit method, so a visitor method
										// that takes its own class cannot also act as accept.
										JavaSDM.ensure (!visit2.equals (accept) && !visit1.equals (accept));

										rootClass = accept.getParent ();

										JavaSDM.ensure (rootClass != null);

										// The root is accept's parent and must not be the visitor
										// itself.
										JavaSDM.ensure (!visitorClass.equals (rootClass));

										visit2ParamIt = visit2.iteratorOfParam ();

										while (visit2ParamIt.hasNext ()) {
											try {
												visit2Param = (UMLParam) visit2ParamIt.next ();

												// Excluding visitorRevParam keeps the parameter that
												// bound accept from also serving as visit2's
												// parameter.
												JavaSDM.ensure (!visitorRevParam.equals (visit2Param));

												element = visit2Param.getParamType ();

												JavaSDM.ensure ((element != null) && (element instanceof UMLClass));

												sub2 = (UMLClass) element;

												JavaSDM.ensure (!rootClass.equals (sub2) && !visitorClass.equals (sub2));

												visit1ParamIt = visit1.iteratorOfParam ();

												while (visit1ParamIt.hasNext ()) {
													try {
														visit1Param = (UMLParam) visit1ParamIt.next ();

														JavaSDM.ensure (!visit2Param.equals (visit1Param)
																&& !visitorRevParam.equals (visit1Param));

														element = visit1Param.getParamType ();

														JavaSDM.ensure ((element != null) && (element instanceof UMLClass));

														sub1 = (UMLClass) element;

														// sub1 must be a class distinct from the root, sub2
														// and the visitor, or this visit1 parameter is
														// skipped.
														JavaSDM.ensure (!rootClass.equals (sub1)
																&& !sub2.equals (sub1) && !visitorClass.equals (sub1));

														firstRootAnnotationsIt = rootClass.iteratorOfAnnotations ();

														while (firstRootAnnotationsIt.hasNext ()) {
															try {
																element = firstRootAnnotationsIt.next ();

																JavaSDM.ensure (element instanceof GeneralizationAnnotation);

																firstGenAnno = (GeneralizationAnnotation) element;

																// Unlike the root role, the subclasses are not drawn
																// from the annotations; the already bound sub2 and
																// sub1 are tested for membership instead.
																JavaSDM.ensure (firstGenAnno.hasInElements ("superClass",
																		rootClass));

																JavaSDM.ensure (firstGenAnno
																		.hasInElements ("subClass", sub2));

																secondRootAnnotationsIt = rootClass
																		.iteratorOfAnnotations ();

																while (secondRootAnnotationsIt.hasNext ()) {
																	try {
																		element = secondRootAnnotationsIt.next ();

																		JavaSDM.ensure (element instanceof GeneralizationAnnotation);

																		secondGenAnno = (GeneralizationAnnotation) element;

																		JavaSDM.ensure (secondGenAnno.hasInElements (
																				"superClass", rootClass));

																		// The annotation for sub1 must differ from the one
																		// for sub2, so both subclasses under a single
																		// generalization do not match.
																		JavaSDM.ensure (!firstGenAnno
																				.equals (secondGenAnno));

																		JavaSDM.ensure (secondGenAnno.hasInElements (
																				"subClass", sub1));

																		try {
																			SDMSuccess = false;

																			JavaSDM.ensure (rootClass != null);

																			JavaSDM.ensure (visitorClass != null);

																			JavaSDM.ensure (!rootClass
																					.equals (visitorClass));

																			// Duplicate lookup on the visitor's annotations by
																			// root and visitor only.
																			visitorAnnotationsIt = visitorClass
																					.iteratorOfAnnotations ();

																			while (!SDMSuccess
																					&& visitorAnnotationsIt.hasNext ()) {
																				try {
																					element = visitorAnnotationsIt
																							.next ();

																					JavaSDM.ensure (element instanceof VisitorAnnotation);

																					visitor = (VisitorAnnotation) element;

																					JavaSDM.ensure (visitor.hasInElements (
																							"visitor", visitorClass));

																					JavaSDM.ensure (visitor.hasInElements (
																							"root", rootClass));

																					SDMSuccess = true;
																				} catch (JavaSDMException e) {
																				}
																			}
																		} catch (JavaSDMException e) {
																			SDMSuccess = false;
																		}

																		if (!SDMSuccess) {
																			try {
																				SDMSuccess = false;

																				JavaSDM.ensure (rootClass != null);

																				JavaSDM.ensure (visitorClass != null);

																				JavaSDM.ensure (!rootClass
																						.equals (visitorClass));

																				JavaSDM.ensure (accept != null);

																				JavaSDM.ensure (sub2 != null);

																				JavaSDM.ensure (!rootClass.equals (sub2)
																						&& !visitorClass.equals (sub2));

																				JavaSDM.ensure (visit2 != null);

																				JavaSDM.ensure (!accept.equals (visit2));

																				JavaSDM.ensure (visit1 != null);

																				JavaSDM.ensure (!accept.equals (visit1)
																						&& !visit2.equals (visit1));

																				JavaSDM.ensure (sub1 != null);

																				JavaSDM.ensure (!rootClass.equals (sub1)
																						&& !visitorClass.equals (sub1)
																						&& !sub2.equals (sub1));

																				visitor = new VisitorAnnotation ();

																				visitor.setClassification (1);

																				visitor.addToElements ("root", rootClass);

																				visitor.addToElements ("visitor",
																						visitorClass);

																				visitor.addToBoundObjects ("accept", accept);

																				visitor.addToBoundObjects ("rootClass",
																						rootClass);

																				visitor.addToBoundObjects ("sub2", sub2);

																				visitor.addToBoundObjects ("visit2", visit2);

																				visitor.addToBoundObjects ("visitorClass",
																						visitorClass);

																				visitor.addToBoundObjects ("visit1", visit1);

																				visitor.addToBoundObjects ("sub1", sub1);

																				SDMSuccess = true;
																			} catch (JavaSDMException e) {
																				SDMSuccess = false;
																			}

																			try {
																				SDMSuccess = false;

																				JavaSDM.ensure (firstGenAnno != null);

																				JavaSDM.ensure (secondGenAnno != null);

																				JavaSDM.ensure (!firstGenAnno
																						.equals (secondGenAnno));

																				JavaSDM.ensure (visitor != null);

																				// The annotation holding sub2 and the one holding
																				// sub1 become the antecedents.
																				visitor.addToAntecedentAnnos (firstGenAnno);

																				visitor.addToAntecedentAnnos (secondGenAnno);

																				SDMSuccess = true;

																				return visitor;
																			} catch (JavaSDMException e) {
																				SDMSuccess = false;

																				return visitor;
																			}
																		}
																	} catch (JavaSDMException e) {
																	}
																}
															} catch (JavaSDMException e) {
															}
														}
													} catch (JavaSDMException e) {
													}
												}
											} catch (JavaSDMException e) {
											}
										}
									} catch (JavaSDMException e) {
									}
								}
							} catch (JavaSDMException e) {
							}
						}
					} catch (JavaSDMException e) {
					}
				}
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			try {
				SDMSuccess = false;

				// After the loops, visitor is null only when no binding completed.
				JavaSDM.ensure (visitor != null);

				SDMSuccess = true;
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			if (!SDMSuccess) {
				try {
					SDMSuccess = false;

					JavaSDM.ensure (anASGElement != null);

					// Later calls with this class skip the visitor role's search.
					addToFailedApplications ("visitor", anASGElement);

					SDMSuccess = true;
				} catch (JavaSDMException e) {
					SDMSuccess = false;
				}
			}

		}

		return visitor;
	}



	/**
	 * Reports whether every role that could start from this element has already failed. A UMLClass
	 * needs records under both "root" and "visitor"; a GeneralizationAnnotation needs one under
	 * "trigger_Generalization". status starts true and any missing record clears it, so an element
	 * of another type, or null, yields true because no check applies. For example, a class
	 * recorded only under "root" passes the first check and is set false by the second.
	 */
	public boolean applicationAlreadyFailed (ASGElement anASGElement)
	{
		boolean SDMSuccess = false;

		boolean status = true;

		if ((anASGElement instanceof UMLClass)) {
			try {
				SDMSuccess = false;

				JavaSDM.ensure (anASGElement != null);

				JavaSDM.ensure (hasInFailedApplications ("root", anASGElement));

				SDMSuccess = true;
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			if (!SDMSuccess)
				status = false;
		}

		// A class that has failed only as root still yields false, because the visitor role may
		// yet match.
		if ((anASGElement instanceof UMLClass)) {
			try {
				SDMSuccess = false;

				JavaSDM.ensure (anASGElement != null);

				JavaSDM.ensure (hasInFailedApplications ("visitor", anASGElement));

				SDMSuccess = true;
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			if (!SDMSuccess)
				status = false;
		}

		// Generalization annotations can start only the trigger role.
		if ((anASGElement instanceof GeneralizationAnnotation)) {
			try {
				SDMSuccess = false;

				JavaSDM.ensure (anASGElement != null);

				JavaSDM.ensure (hasInFailedApplications ("trigger_Generalization", anASGElement));

				SDMSuccess = true;
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			if (!SDMSuccess)
				status = false;
		}

		if ((anASGElement instanceof GeneralizationAnnotation)) {
			try {
				SDMSuccess = false;

				JavaSDM.ensure (anASGElement != null);

				JavaSDM.ensure (hasInFailedApplications ("trigger_Generalization", anASGElement));

				SDMSuccess = true;
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			if (!SDMSuccess)
				status = false;
		}

		return status;
	}



	/**
	 * Collects elements related to anASGElement through the visitor structure for the rules
	 * Generalization and MultiLevelGeneralization; for any other rule name the iterator is empty.
	 * ruleName must not be null, since equals is called on it. The result is a TreeSet, so an
	 * element reached along several paths appears once. For example, a class V with methods taking
	 * A and B, where A's generalization lists superclass R, yields V, A, B and R.
	 */
	public Iterator getTrigger (ASGElement anASGElement, java.lang.String ruleName)
	{
		boolean SDMSuccess = false;

		UMLClass visitorClass = null;

		UMLClass rootClass = null;

		UMLClass sub2 = null;

		UMLClass sub1 = null;

		UMLMethod visit2 = null;

		UMLMethod visit1 = null;

		UMLParam visit2Param = null;

		UMLParam sub1RevParam = null;

		GeneralizationAnnotation genAnno = null;

		GeneralizationAnnotation sub2GenAnno = null;

		Object element = null;

		Iterator superClassIterator = null;

		Iterator subClassIterator = null;

		Iterator visit2ParamIt = null;

		Iterator sub1RevParamTypeIt = null;

		Iterator sub2AnnotationsIt = null;

		Iterator visitorMethodsIt2 = null;

		TreeSet triggerSet = new TreeSet ();

		// First pass: the element itself if it is a class, the classes it would reach as sub2 if
		// it were the visitor, and for an annotation the sub2 candidates reached through sub1 and
		// the visitor.
		if (ruleName.equals ("Generalization") || ruleName.equals ("MultiLevelGeneralization")) {
			try {
				SDMSuccess = false;

				element = anASGElement;

				JavaSDM.ensure (element instanceof UMLClass);

				rootClass = (UMLClass) element;

				// A class is added as a possible root.
				triggerSet.add (rootClass);

				SDMSuccess = true;
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			try {
				SDMSuccess = false;

				element = anASGElement;

				// The same class is taken as a visitor: every class-typed parameter of its
				// methods, other than the class itself, is a sub2 candidate.
				JavaSDM.ensure (element instanceof UMLClass);

				visitorClass = (UMLClass) element;

				visitorMethodsIt2 = visitorClass.iteratorOfMethods ();

				while (visitorMethodsIt2.hasNext ()) {
					try {
						visit2 = (UMLMethod) visitorMethodsIt2.next ();

						visit2ParamIt = visit2.iteratorOfParam ();

						while (visit2ParamIt.hasNext ()) {
							try {
								visit2Param = (UMLParam) visit2ParamIt.next ();

								element = visit2Param.getParamType ();

								JavaSDM.ensure ((element != null) && (element instanceof UMLClass));

								sub2 = (UMLClass) element;

								JavaSDM.ensure (!visitorClass.equals (sub2));

								triggerSet.add (sub2);
							} catch (JavaSDMException e) {
							}
						}
					} catch (JavaSDMException e) {
					}
				}
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			try {
				SDMSuccess = false;

				element = anASGElement;

				// For a generalization annotation, each subclass is taken as sub1. The owner of a
				// parameter linked to it becomes visit1 and that owner's parent the visitor, and
				// the class types of parameters of the visitor's other methods are sub2
				// candidates.
				JavaSDM.ensure (element instanceof GeneralizationAnnotation);

				genAnno = (GeneralizationAnnotation) element;

				subClassIterator = genAnno.iteratorOfElements ("subClass");

				while (subClassIterator.hasNext ()) {
					try {
						element = subClassIterator.next ();

						JavaSDM.ensure (element instanceof UMLClass);

						sub1 = (UMLClass) element;

						sub1RevParamTypeIt = sub1.iteratorOfRevParamType ();

						while (sub1RevParamTypeIt.hasNext ()) {
							try {
								sub1RevParam = (UMLParam) sub1RevParamTypeIt.next ();

								visit1 = sub1RevParam.getRevParam ();

								JavaSDM.ensure (visit1 != null);

								visitorClass = visit1.getParent ();

								JavaSDM.ensure (visitorClass != null);

								JavaSDM.ensure (!sub1.equals (visitorClass));

								visitorMethodsIt2 = visitorClass.iteratorOfMethods ();

								while (visitorMethodsIt2.hasNext ()) {
									try {
										visit2 = (UMLMethod) visitorMethodsIt2.next ();

										JavaSDM.ensure (!visit1.equals (visit2));

										visit2ParamIt = visit2.iteratorOfParam ();

										while (visit2ParamIt.hasNext ()) {
											try {
												visit2Param = (UMLParam) visit2ParamIt.next ();

												// The sub1 parameter itself is excluded, and sub2
												// must differ from sub1 and from the visitor.
												JavaSDM.ensure (!sub1RevParam.equals (visit2Param));

												element = visit2Param.getParamType ();

												JavaSDM.ensure ((element != null) && (element instanceof UMLClass));

												sub2 = (UMLClass) element;

												JavaSDM.ensure (!sub1.equals (sub2) && !visitorClass.equals (sub2));

												triggerSet.add (sub2);
											} catch (JavaSDMException e) {
											}
										}
									} catch (JavaSDMException e) {
									}
								}
							} catch (JavaSDMException e) {
							}
						}
					} catch (JavaSDMException e) {
					}
				}
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}
		}

		if (ruleName.equals ("Generalization") || ruleName.equals ("MultiLevelGeneralization")) {
			try {
				SDMSuccess = false;

				element = anASGElement;

				JavaSDM.ensure (element instanceof UMLClass);

				rootClass = (UMLClass) element;

				triggerSet.add (rootClass);

				SDMSuccess = true;
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			// The class is treated as the visitor again, one step further out. For each sub2
			// candidate, the superclasses of its generalization annotations that list it as
			// subclass are added as roots, excluding the visitor and sub2 itself.
			try {
				SDMSuccess = false;

				element = anASGElement;

				JavaSDM.ensure (element instanceof UMLClass);

				visitorClass = (UMLClass) element;

				visitorMethodsIt2 = visitorClass.iteratorOfMethods ();

				while (visitorMethodsIt2.hasNext ()) {
					try {
						visit2 = (UMLMethod) visitorMethodsIt2.next ();

						visit2ParamIt = visit2.iteratorOfParam ();

						while (visit2ParamIt.hasNext ()) {
							try {
								visit2Param = (UMLParam) visit2ParamIt.next ();

								element = visit2Param.getParamType ();

								JavaSDM.ensure ((element != null) && (element instanceof UMLClass));

								sub2 = (UMLClass) element;

								JavaSDM.ensure (!visitorClass.equals (sub2));

								sub2AnnotationsIt = sub2.iteratorOfAnnotations ();

								while (sub2AnnotationsIt.hasNext ()) {
									try {
										element = sub2AnnotationsIt.next ();

										JavaSDM.ensure (element instanceof GeneralizationAnnotation);

										sub2GenAnno = (GeneralizationAnnotation) element;

										JavaSDM.ensure (sub2GenAnno.hasInElements ("subClass", sub2));

										superClassIterator = sub2GenAnno.iteratorOfElements ("superClass");

										while (superClassIterator.hasNext ()) {
											try {
												element = superClassIterator.next ();

												JavaSDM.ensure (element instanceof UMLClass);

												rootClass = (UMLClass) element;

												JavaSDM.ensure (!visitorClass.equals (rootClass)
														&& !sub2.equals (rootClass));

												triggerSet.add (rootClass);
											} catch (JavaSDMException e) {
											}
										}
									} catch (JavaSDMException e) {
									}
								}
							} catch (JavaSDMException e) {
							}
						}
					} catch (JavaSDMException e) {
					}
				}
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}

			// For a generalization annotation, each of its class superclasses is added directly as
			// a root.
			try {
				SDMSuccess = false;

				element = anASGElement;

				JavaSDM.ensure (element instanceof GeneralizationAnnotation);

				genAnno = (GeneralizationAnnotation) element;

				superClassIterator = genAnno.iteratorOfElements ("superClass");

				while (superClassIterator.hasNext ()) {
					try {
						element = superClassIterator.next ();

						JavaSDM.ensure (element instanceof UMLClass);

						rootClass = (UMLClass) element;

						triggerSet.add (rootClass);
					} catch (JavaSDMException e) {
					}
				}
			} catch (JavaSDMException e) {
				SDMSuccess = false;
			}
		}

		// Iterates the collected set; it is empty when nothing matched or the rule name is not one
		// of the two handled.
		return triggerSet.iterator ();
	}

}

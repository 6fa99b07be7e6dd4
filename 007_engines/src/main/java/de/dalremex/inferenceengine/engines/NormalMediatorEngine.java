/*
 * Matches the normal mediator pattern in a UML model made of Fujaba ASG elements and returns each
 * match as a NormalMediatorAnnotation. The single shared engine's annotate method tries three
 * searches in a fixed order: the element as an abstract colleague class, as a mediator class, and
 * as a neighbor call annotation. A search either builds a new annotation or reuses an existing
 * one, linking mediator and colleague and listing the five annotations the match rests on. A
 * search that ends without a result is recorded under a role key in the inherited
 * failed-application store; later annotate calls read that store to skip the search, and so does
 * applicationAlreadyFailed. getTrigger collects the model elements reachable from an element along
 * parts of the same pattern, chosen by annotation kind name.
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
 * Gets hasInFailedApplications and addToFailedApplications from GFRNEngine and uses them to keep,
 * per element, which role keys ("colleague", "mediator", "trigger") have already failed. One
 * instance is shared through get().
 */
public class NormalMediatorEngine extends GFRNEngine {
	/**
	 * Holds the shared engine. It stays null until get() is first called.
	 */
	private static NormalMediatorEngine theNormalMediatorEngine = null;

	/**
	 * Private, so get() is the only way to obtain an engine.
	 */
	private NormalMediatorEngine() {
	}

	/**
	 * The first call creates the instance and later calls return that same object, so failures
	 * recorded through one caller are seen by all callers.
	 */
	public static NormalMediatorEngine get() {
		if (theNormalMediatorEngine == null) {
			theNormalMediatorEngine = new NormalMediatorEngine();
		}
		return theNormalMediatorEngine;
	}

	/*
	 * Tries the rule from three starting points (the element as colleague,
	 * as mediator and as triggering neighbor call). A starting point that
	 * yields no annotation is recorded as failed for the element.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement) {
		// One flag serves every step of all three passes. A step clears it, sets it true only
		// after its last ensure, and the if that follows reads it. A step must therefore do its
		// own reset before that if, or a value left by an earlier step would be read instead.
		boolean fujaba__Success = false;
		Iterator fujaba__IterColleagueAnnotationsGeneralization14 = null;
		Iterator fujaba__IterColleagueAnnotationsGeneralization18 = null;
		Iterator fujaba__IterColleagueAnnotationsGeneralization23 = null;
		Iterator fujaba__IterColleagueAnnotationsGeneralization27 = null;
		Iterator fujaba__IterColleagueAnnotationsGeneralization5 = null;
		Iterator fujaba__IterColleagueAnnotationsGeneralization9 = null;
		Iterator fujaba__IterColleagueAnnotationsNormalMediator = null;
		Iterator fujaba__IterColleagueMethodsUMLMethod1 = null;
		Iterator fujaba__IterConcreteColleague1MethodsUMLMethod22 = null;
		Iterator fujaba__IterConcreteColleague1MethodsUMLMethod4 = null;
		Iterator fujaba__IterConcreteColleague2MethodsUMLMethod26 = null;
		Iterator fujaba__IterConcreteColleague2MethodsUMLMethod8 = null;
		Iterator fujaba__IterGeneralization23ElementsConcreteColleague1 = null;
		Iterator fujaba__IterGeneralization27ElementsConcreteColleague2 = null;
		Iterator fujaba__IterGeneralization5ElementsConcreteColleague1 = null;
		Iterator fujaba__IterGeneralization9ElementsConcreteColleague2 = null;
		Iterator fujaba__IterM1AnnotationsNeighborCall12 = null;
		Iterator fujaba__IterM1AnnotationsNeighborCall21 = null;
		Iterator fujaba__IterM2AnnotationsNeighborCall16 = null;
		Iterator fujaba__IterM2AnnotationsNeighborCall25 = null;
		Iterator fujaba__IterMediatorAnnotationsNormalMediator = null;
		Iterator fujaba__IterMediatorMethodsM1 = null;
		Iterator fujaba__IterMediatorMethodsM2 = null;
		Iterator fujaba__IterMediatorMethodsUMLMethod11 = null;
		Iterator fujaba__IterNeighborCall12ElementsUMLMethod13 = null;
		Iterator fujaba__IterNeighborCall15ElementsUMLMethod10 = null;
		Iterator fujaba__IterNeighborCall16ElementsUMLMethod17 = null;
		Iterator fujaba__IterNeighborCall24ElementsUMLMethod19 = null;
		Iterator fujaba__IterNeighborCall24ElementsUMLMethod20 = null;
		Iterator fujaba__IterNeighborCall6ElementsUMLMethod2 = null;
		Iterator fujaba__IterUMLMethod11AnnotationsNeighborCall15 = null;
		Iterator fujaba__IterUMLMethod1AnnotationsNeighborCall6 = null;
		Iterator fujaba__IterUMLMethod4AnnotationsNeighborCall3 = null;
		Iterator fujaba__IterUMLMethod8AnnotationsNeighborCall7 = null;
		GeneralizationAnnotation generalization14 = null;
		GeneralizationAnnotation generalization18 = null;
		GeneralizationAnnotation generalization23 = null;
		GeneralizationAnnotation generalization27 = null;
		GeneralizationAnnotation generalization5 = null;
		GeneralizationAnnotation generalization9 = null;
		NeighborCallAnnotation neighborCall12 = null;
		NeighborCallAnnotation neighborCall15 = null;
		NeighborCallAnnotation neighborCall16 = null;
		NeighborCallAnnotation neighborCall21 = null;
		NeighborCallAnnotation neighborCall24 = null;
		NeighborCallAnnotation neighborCall25 = null;
		NeighborCallAnnotation neighborCall3 = null;
		NeighborCallAnnotation neighborCall6 = null;
		NeighborCallAnnotation neighborCall7 = null;
		// The only result. It lives across all three passes, so a value set in one pass is still
		// there in the next. There it keeps the next pass from being recorded as failed, and it is
		// what the final return hands back.
		NormalMediatorAnnotation normalMediator = null;
		Object fujaba__TmpObject = null;
		Object fujaba__tmpTypeCastObject = null;
		// The six role variables are shared by the passes and overwritten by each new candidate,
		// so after a failed pass they can hold leftover values. Each later pass assigns a role
		// before it reads it, and only normalMediator is read across passes.
		UMLClass colleague = null;
		UMLClass concreteColleague1 = null;
		UMLClass concreteColleague2 = null;
		UMLClass mediator = null;
		UMLMethod m1 = null;
		UMLMethod m2 = null;
		UMLMethod uMLMethod1 = null;
		UMLMethod uMLMethod10 = null;
		UMLMethod uMLMethod11 = null;
		UMLMethod uMLMethod13 = null;
		UMLMethod uMLMethod17 = null;
		UMLMethod uMLMethod19 = null;
		UMLMethod uMLMethod2 = null;
		UMLMethod uMLMethod20 = null;
		UMLMethod uMLMethod22 = null;
		UMLMethod uMLMethod26 = null;
		UMLMethod uMLMethod4 = null;
		UMLMethod uMLMethod8 = null;

		// element as colleague
		try {
			fujaba__Success = false;
			// A null element makes this ensure fail, so the skip check reports false and the pass
			// runs. The instanceof test below then fails as well, and the null test before
			// recording keeps null out of the failed store.
			JavaSDM.ensure(asgElement != null);
			// An element already recorded under "colleague" sets the flag true, and the whole
			// colleague pass is skipped.
			JavaSDM.ensure(hasInFailedApplications("colleague", asgElement));
			fujaba__Success = true;
		} catch (JavaSDMException fujaba__InternalException) {
			fujaba__Success = false;
		}
		if (!fujaba__Success) {
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				// A non-class element, such as an annotation given to this same method, fails here
				// and drops to the outer catch. The pass then ends with no result and is recorded
				// as failed under "colleague".
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				colleague = (UMLClass) fujaba__tmpTypeCastObject;
				// The colleague role needs an abstract class. A concrete class ends this pass at
				// once with nothing found.
				JavaSDM.ensure(colleague.isAbstract());
				// The search is a depth-first backtracking match. Each loop picks one candidate
				// for a role, and a failed ensure inside that loop's try ends in its own empty
				// catch, which drops the candidate and moves on to the next. The work grows with
				// the product of the candidate counts at every nesting level.
				fujaba__IterColleagueMethodsUMLMethod1 = colleague.iteratorOfMethods();
				while (fujaba__IterColleagueMethodsUMLMethod1.hasNext()) {
					try {
						// uMLMethod1 is the colleague method that must call into the mediator. It
						// is fixed here but only tested further in, when neighborCall6 must name
						// it as caller.
						uMLMethod1 = (UMLMethod) fujaba__IterColleagueMethodsUMLMethod1.next();
						// The colleague's annotations are scanned in two nested loops so that two
						// different generalization annotations can be bound, one for each concrete
						// colleague.
						fujaba__IterColleagueAnnotationsGeneralization9 = colleague.iteratorOfAnnotations();
						while (fujaba__IterColleagueAnnotationsGeneralization9.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization9.next();
								// A class carries annotations of several kinds, so each candidate
								// is filtered by type before the cast.
								JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
								generalization9 = (GeneralizationAnnotation) fujaba__TmpObject;
								// An annotation attached to the colleague can name it in another
								// role, such as subClass, so the superClass role is checked
								// explicitly.
								JavaSDM.ensure(generalization9.hasInElements("superClass", colleague));
								fujaba__IterColleagueAnnotationsGeneralization5 = colleague.iteratorOfAnnotations();
								while (fujaba__IterColleagueAnnotationsGeneralization5.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization5.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
										generalization5 = (GeneralizationAnnotation) fujaba__TmpObject;
										JavaSDM.ensure(generalization5.hasInElements("superClass", colleague));
										// The two generalizations must be distinct objects.
										// Example: with Colleague as superClass in G1 (subClass A)
										// and G2 (subClass B), the pair (G1, G1) is rejected here,
										// while (G1, G2) and (G2, G1) both go on.
										JavaSDM.ensure(!generalization9.equals(generalization5));
										fujaba__IterUMLMethod1AnnotationsNeighborCall6 = uMLMethod1.iteratorOfAnnotations();
										while (fujaba__IterUMLMethod1AnnotationsNeighborCall6.hasNext()) {
											try {
												fujaba__TmpObject = fujaba__IterUMLMethod1AnnotationsNeighborCall6.next();
												JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
												neighborCall6 = (NeighborCallAnnotation) fujaba__TmpObject;
												// A method's annotations also include neighbor calls
												// in which it is the callee, so uMLMethod1 is
												// required to be the caller.
												JavaSDM.ensure(neighborCall6.hasInElements("caller", uMLMethod1));
												// concreteColleague2 comes from the subclasses of
												// generalization9 and concreteColleague1 from those
												// of generalization5. The class inequalities stop a
												// subclass that equals the colleague, and stop one
												// class from filling both concrete roles.
												fujaba__IterGeneralization9ElementsConcreteColleague2 = generalization9.iteratorOfElements("subClass");
												while (fujaba__IterGeneralization9ElementsConcreteColleague2.hasNext()) {
													try {
														fujaba__TmpObject = fujaba__IterGeneralization9ElementsConcreteColleague2.next();
														JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
														concreteColleague2 = (UMLClass) fujaba__TmpObject;
														JavaSDM.ensure(!colleague.equals(concreteColleague2));
														fujaba__IterGeneralization5ElementsConcreteColleague1 = generalization5.iteratorOfElements("subClass");
														while (fujaba__IterGeneralization5ElementsConcreteColleague1.hasNext()) {
															try {
																fujaba__TmpObject = fujaba__IterGeneralization5ElementsConcreteColleague1.next();
																JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
																concreteColleague1 = (UMLClass) fujaba__TmpObject;
																JavaSDM.ensure(!colleague.equals(concreteColleague1)
																		&& !concreteColleague2.equals(concreteColleague1));
																// The callee of the colleague's outgoing call is a
																// mediator method. The class that owns it becomes
																// the mediator.
																fujaba__IterNeighborCall6ElementsUMLMethod2 = neighborCall6.iteratorOfElements("callee");
																while (fujaba__IterNeighborCall6ElementsUMLMethod2.hasNext()) {
																	try {
																		fujaba__TmpObject = fujaba__IterNeighborCall6ElementsUMLMethod2.next();
																		JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
																		uMLMethod2 = (UMLMethod) fujaba__TmpObject;
																		JavaSDM.ensure(!uMLMethod1.equals(uMLMethod2));
																		// getParent gives the owning class, and a method
																		// with none is rejected by the null test. The
																		// mediator may not be the same class as the
																		// colleague or either concrete colleague.
																		mediator = uMLMethod2.getParent();
																		JavaSDM.ensure(mediator != null);
																		JavaSDM.ensure(!colleague.equals(mediator)
																				&& !concreteColleague1.equals(mediator)
																				&& !concreteColleague2.equals(mediator));
																		// uMLMethod8 and uMLMethod4 range over the concrete
																		// colleagues' methods. They are kept only if
																		// neighbor calls from m2 and m1 reach them, which is
																		// tested deeper in the nesting.
																		fujaba__IterConcreteColleague2MethodsUMLMethod8 = concreteColleague2.iteratorOfMethods();
																		while (fujaba__IterConcreteColleague2MethodsUMLMethod8.hasNext()) {
																			try {
																				uMLMethod8 = (UMLMethod) fujaba__IterConcreteColleague2MethodsUMLMethod8.next();
																				JavaSDM.ensure(!uMLMethod1.equals(uMLMethod8)
																						&& !uMLMethod2.equals(uMLMethod8));
																				fujaba__IterConcreteColleague1MethodsUMLMethod4 = concreteColleague1.iteratorOfMethods();
																				while (fujaba__IterConcreteColleague1MethodsUMLMethod4.hasNext()) {
																					try {
																						uMLMethod4 = (UMLMethod) fujaba__IterConcreteColleague1MethodsUMLMethod4.next();
																						JavaSDM.ensure(!uMLMethod1.equals(uMLMethod4)
																								&& !uMLMethod2.equals(uMLMethod4)
																								&& !uMLMethod8.equals(uMLMethod4));
																						// m1 and m2 both range over the mediator's methods
																						// and are not required to differ, so one mediator
																						// method that calls into both concrete colleagues
																						// can fill both roles. Both must differ from
																						// uMLMethod2, the mediator method that the colleague
																						// calls.
																						fujaba__IterMediatorMethodsM1 = mediator.iteratorOfMethods();
																						while (fujaba__IterMediatorMethodsM1.hasNext()) {
																							try {
																								m1 = (UMLMethod) fujaba__IterMediatorMethodsM1.next();
																								JavaSDM.ensure(!uMLMethod1.equals(m1)
																										&& !uMLMethod2.equals(m1)
																										&& !uMLMethod4.equals(m1)
																										&& !uMLMethod8.equals(m1));
																								fujaba__IterMediatorMethodsM2 = mediator.iteratorOfMethods();
																								while (fujaba__IterMediatorMethodsM2.hasNext()) {
																									try {
																										m2 = (UMLMethod) fujaba__IterMediatorMethodsM2.next();
																										JavaSDM.ensure(!uMLMethod1.equals(m2)
																												&& !uMLMethod2.equals(m2)
																												&& !uMLMethod4.equals(m2)
																												&& !uMLMethod8.equals(m2));
																										// neighborCall7 is looked up from uMLMethod8's side.
																										// It must have uMLMethod8 as callee and m2 as
																										// caller, so the mediator calls back into
																										// concreteColleague2.
																										fujaba__IterUMLMethod8AnnotationsNeighborCall7 = uMLMethod8.iteratorOfAnnotations();
																										while (fujaba__IterUMLMethod8AnnotationsNeighborCall7.hasNext()) {
																											try {
																												fujaba__TmpObject = fujaba__IterUMLMethod8AnnotationsNeighborCall7.next();
																												JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
																												neighborCall7 = (NeighborCallAnnotation) fujaba__TmpObject;
																												JavaSDM.ensure(neighborCall7.hasInElements("callee", uMLMethod8));
																												JavaSDM.ensure(!neighborCall6.equals(neighborCall7));
																												JavaSDM.ensure(neighborCall7.hasInElements("caller", m2));
																												// neighborCall3 closes the pattern the same way for
																												// concreteColleague1: m1 must call uMLMethod4. All
																												// three neighbor calls must be distinct objects.
																												fujaba__IterUMLMethod4AnnotationsNeighborCall3 = uMLMethod4.iteratorOfAnnotations();
																												while (fujaba__IterUMLMethod4AnnotationsNeighborCall3.hasNext()) {
																													try {
																														fujaba__TmpObject = fujaba__IterUMLMethod4AnnotationsNeighborCall3.next();
																														JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
																														neighborCall3 = (NeighborCallAnnotation) fujaba__TmpObject;
																														JavaSDM.ensure(neighborCall3.hasInElements("callee", uMLMethod4));
																														JavaSDM.ensure(!neighborCall6.equals(neighborCall3)
																																&& !neighborCall7.equals(neighborCall3));
																														JavaSDM.ensure(neighborCall3.hasInElements("caller", m1));
																														// reuse an existing annotation for this colleague and mediator
																														try {
																															fujaba__Success = false;
																															JavaSDM.ensure(mediator != null);
																															JavaSDM.ensure(colleague != null);
																															JavaSDM.ensure(!mediator.equals(colleague));
																															fujaba__IterColleagueAnnotationsNormalMediator = colleague.iteratorOfAnnotations();
																															// The loop stops at the first annotation on the
																															// colleague that already names both this colleague
																															// and this mediator. normalMediator is assigned
																															// before its role checks, so after a mismatch it
																															// holds the rejected annotation until the creation
																															// step below replaces it.
																															while (!fujaba__Success
																																	&& fujaba__IterColleagueAnnotationsNormalMediator.hasNext()) {
																																try {
																																	fujaba__TmpObject = fujaba__IterColleagueAnnotationsNormalMediator.next();
																																	JavaSDM.ensure(fujaba__TmpObject instanceof NormalMediatorAnnotation);
																																	normalMediator = (NormalMediatorAnnotation) fujaba__TmpObject;
																																	JavaSDM.ensure(normalMediator.hasInElements("colleague", colleague));
																																	JavaSDM.ensure(normalMediator.hasInElements("mediator", mediator));
																																	fujaba__Success = true;
																																} catch (JavaSDMException fujaba__InternalException) {
																																}
																															}
																														} catch (JavaSDMException fujaba__InternalException) {
																															fujaba__Success = false;
																														}
																														// A new annotation is built only when no matching
																														// one exists. When one does, nothing is built and
																														// the method does not return here. The search keeps
																														// backtracking through further candidates, and the
																														// found annotation stays in normalMediator unless a
																														// later match replaces it.
																														if (!fujaba__Success) {
																															try {
																																fujaba__Success = false;
																																// Checks the role and distinctness conditions on the
																																// bound objects again before anything is built.
																																JavaSDM.ensure(mediator != null);
																																JavaSDM.ensure(colleague != null);
																																JavaSDM.ensure(!mediator.equals(colleague));
																																JavaSDM.ensure(m1 != null);
																																JavaSDM.ensure(concreteColleague1 != null);
																																JavaSDM.ensure(!mediator.equals(concreteColleague1)
																																		&& !colleague.equals(concreteColleague1));
																																JavaSDM.ensure(concreteColleague2 != null);
																																JavaSDM.ensure(!mediator.equals(concreteColleague2)
																																		&& !colleague.equals(concreteColleague2)
																																		&& !concreteColleague1.equals(concreteColleague2));
																																JavaSDM.ensure(m2 != null);
																																// The new annotation lists mediator and colleague as
																																// its elements. It keeps the six matched role
																																// bindings (colleague, mediator, m1, m2 and both
																																// concrete colleagues) as bound objects under their
																																// role names.
																																normalMediator = new NormalMediatorAnnotation();
																																normalMediator.addToElements("mediator", mediator);
																																normalMediator.addToElements("colleague", colleague);
																																normalMediator.addToBoundObjects("colleague", colleague);
																																normalMediator.addToBoundObjects("mediator", mediator);
																																normalMediator.addToBoundObjects("m1", m1);
																																normalMediator.addToBoundObjects("concreteColleague1", concreteColleague1);
																																normalMediator.addToBoundObjects("concreteColleague2", concreteColleague2);
																																normalMediator.addToBoundObjects("m2", m2);
																																fujaba__Success = true;
																															} catch (JavaSDMException fujaba__InternalException) {
																																fujaba__Success = false;
																															}
																															// Runs right after creation with the flag reset. It
																															// attaches as antecedents the five annotations the
																															// match used: the two calls from the mediator into
																															// the concrete colleagues, the colleague's call to
																															// the mediator, and both generalizations.
																															try {
																																fujaba__Success = false;
																																JavaSDM.ensure(neighborCall3 != null);
																																JavaSDM.ensure(generalization5 != null);
																																JavaSDM.ensure(neighborCall6 != null);
																																JavaSDM.ensure(!neighborCall3.equals(neighborCall6));
																																JavaSDM.ensure(neighborCall7 != null);
																																JavaSDM.ensure(!neighborCall3.equals(neighborCall7)
																																		&& !neighborCall6.equals(neighborCall7));
																																JavaSDM.ensure(generalization9 != null);
																																JavaSDM.ensure(!generalization5.equals(generalization9));
																																JavaSDM.ensure(normalMediator != null);
																																normalMediator.addToAntecedentAnnos(neighborCall3);
																																normalMediator.addToAntecedentAnnos(generalization5);
																																normalMediator.addToAntecedentAnnos(neighborCall6);
																																normalMediator.addToAntecedentAnnos(neighborCall7);
																																normalMediator.addToAntecedentAnnos(generalization9);
																																fujaba__Success = true;
																																// The first full match with a newly built annotation
																																// ends annotate, so the mediator and trigger passes
																																// do not run.
																																return normalMediator;
																															} catch (JavaSDMException fujaba__InternalException) {
																																fujaba__Success = false;
																																// If an antecedent check fails, the new annotation
																																// is still returned. It has no antecedents attached,
																																// because every check comes before the first
																																// addToAntecedentAnnos.
																																return normalMediator;
																															}
																														}
																													} catch (JavaSDMException fujaba__InternalException) {
																													}
																												}
																											} catch (JavaSDMException fujaba__InternalException) {
																											}
																										}
																									} catch (JavaSDMException fujaba__InternalException) {
																									}
																								}
																							} catch (JavaSDMException fujaba__InternalException) {
																							}
																						}
																					} catch (JavaSDMException fujaba__InternalException) {
																					}
																				}
																			} catch (JavaSDMException fujaba__InternalException) {
																			}
																		}
																	} catch (JavaSDMException fujaba__InternalException) {
																	}
																}
															} catch (JavaSDMException fujaba__InternalException) {
															}
														}
													} catch (JavaSDMException fujaba__InternalException) {
													}
												}
											} catch (JavaSDMException fujaba__InternalException) {
											}
										}
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				// Reached when the element is not an abstract class. Failures inside the loops are
				// absorbed per candidate, and those loops simply run out.
				fujaba__Success = false;
			}
			try {
				fujaba__Success = false;
				// A pass that neither returned nor left an annotation in normalMediator counts as
				// failed.
				JavaSDM.ensure(normalMediator != null);
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				try {
					fujaba__Success = false;
					JavaSDM.ensure(asgElement != null);
					// Recording under "colleague" makes the skip check at the start of this pass
					// succeed on the next call with the same element. applicationAlreadyFailed
					// also reads this key for classes.
					addToFailedApplications("colleague", asgElement);
					fujaba__Success = true;
				} catch (JavaSDMException fujaba__InternalException) {
					fujaba__Success = false;
				}
			}
		}

		// element as mediator
		try {
			// Mediator pass. The element is taken as the mediator class and the match grows
			// outward from its methods toward the colleagues; failure is recorded under
			// "mediator".
			fujaba__Success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("mediator", asgElement));
			fujaba__Success = true;
		} catch (JavaSDMException fujaba__InternalException) {
			fujaba__Success = false;
		}
		if (!fujaba__Success) {
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				// The mediator class has no abstractness requirement. Abstractness is checked on
				// the colleague found further in.
				mediator = (UMLClass) fujaba__tmpTypeCastObject;
				fujaba__IterMediatorMethodsUMLMethod11 = mediator.iteratorOfMethods();
				while (fujaba__IterMediatorMethodsUMLMethod11.hasNext()) {
					try {
						// uMLMethod11 is the mediator method that the colleague calls, and it must
						// be the callee of neighborCall15. It is kept apart from m1 and m2, which
						// may still be the same method as each other.
						uMLMethod11 = (UMLMethod) fujaba__IterMediatorMethodsUMLMethod11.next();
						fujaba__IterMediatorMethodsM1 = mediator.iteratorOfMethods();
						while (fujaba__IterMediatorMethodsM1.hasNext()) {
							try {
								m1 = (UMLMethod) fujaba__IterMediatorMethodsM1.next();
								JavaSDM.ensure(!uMLMethod11.equals(m1));
								fujaba__IterMediatorMethodsM2 = mediator.iteratorOfMethods();
								while (fujaba__IterMediatorMethodsM2.hasNext()) {
									try {
										m2 = (UMLMethod) fujaba__IterMediatorMethodsM2.next();
										JavaSDM.ensure(!uMLMethod11.equals(m2));
										fujaba__IterUMLMethod11AnnotationsNeighborCall15 = uMLMethod11.iteratorOfAnnotations();
										while (fujaba__IterUMLMethod11AnnotationsNeighborCall15.hasNext()) {
											try {
												fujaba__TmpObject = fujaba__IterUMLMethod11AnnotationsNeighborCall15.next();
												JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
												neighborCall15 = (NeighborCallAnnotation) fujaba__TmpObject;
												JavaSDM.ensure(neighborCall15.hasInElements("callee", uMLMethod11));
												fujaba__IterM1AnnotationsNeighborCall12 = m1.iteratorOfAnnotations();
												while (fujaba__IterM1AnnotationsNeighborCall12.hasNext()) {
													try {
														fujaba__TmpObject = fujaba__IterM1AnnotationsNeighborCall12.next();
														JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
														neighborCall12 = (NeighborCallAnnotation) fujaba__TmpObject;
														// neighborCall12 leaves the mediator from m1 and
														// neighborCall16 from m2. The three neighbor calls
														// must be different annotation objects.
														JavaSDM.ensure(neighborCall12.hasInElements("caller", m1));
														JavaSDM.ensure(!neighborCall15.equals(neighborCall12));
														fujaba__IterM2AnnotationsNeighborCall16 = m2.iteratorOfAnnotations();
														while (fujaba__IterM2AnnotationsNeighborCall16.hasNext()) {
															try {
																fujaba__TmpObject = fujaba__IterM2AnnotationsNeighborCall16.next();
																JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
																neighborCall16 = (NeighborCallAnnotation) fujaba__TmpObject;
																JavaSDM.ensure(neighborCall16.hasInElements("caller", m2));
																JavaSDM.ensure(!neighborCall12.equals(neighborCall16)
																		&& !neighborCall15.equals(neighborCall16));
																// The caller of the incoming call identifies the
																// colleague. Its owning class must exist, be
																// abstract and differ from the mediator.
																fujaba__IterNeighborCall15ElementsUMLMethod10 = neighborCall15.iteratorOfElements("caller");
																while (fujaba__IterNeighborCall15ElementsUMLMethod10.hasNext()) {
																	try {
																		fujaba__TmpObject = fujaba__IterNeighborCall15ElementsUMLMethod10.next();
																		JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
																		uMLMethod10 = (UMLMethod) fujaba__TmpObject;
																		JavaSDM.ensure(!uMLMethod11.equals(uMLMethod10)
																				&& !m1.equals(uMLMethod10)
																				&& !m2.equals(uMLMethod10));
																		colleague = uMLMethod10.getParent();
																		JavaSDM.ensure(colleague != null);
																		JavaSDM.ensure(colleague.isAbstract());
																		JavaSDM.ensure(!mediator.equals(colleague));
																		// The callees of the calls out of m1 and m2 fix the
																		// two concrete colleagues as their owning classes.
																		// These must differ from each other, from the
																		// colleague and from the mediator.
																		fujaba__IterNeighborCall12ElementsUMLMethod13 = neighborCall12.iteratorOfElements("callee");
																		while (fujaba__IterNeighborCall12ElementsUMLMethod13.hasNext()) {
																			try {
																				fujaba__TmpObject = fujaba__IterNeighborCall12ElementsUMLMethod13.next();
																				JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
																				uMLMethod13 = (UMLMethod) fujaba__TmpObject;
																				JavaSDM.ensure(!uMLMethod10.equals(uMLMethod13)
																						&& !uMLMethod11.equals(uMLMethod13)
																						&& !m1.equals(uMLMethod13)
																						&& !m2.equals(uMLMethod13));
																				concreteColleague1 = uMLMethod13.getParent();
																				JavaSDM.ensure(concreteColleague1 != null);
																				JavaSDM.ensure(!colleague.equals(concreteColleague1)
																						&& !mediator.equals(concreteColleague1));
																				fujaba__IterNeighborCall16ElementsUMLMethod17 = neighborCall16.iteratorOfElements("callee");
																				while (fujaba__IterNeighborCall16ElementsUMLMethod17.hasNext()) {
																					try {
																						fujaba__TmpObject = fujaba__IterNeighborCall16ElementsUMLMethod17.next();
																						JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
																						uMLMethod17 = (UMLMethod) fujaba__TmpObject;
																						JavaSDM.ensure(!uMLMethod10.equals(uMLMethod17)
																								&& !uMLMethod11.equals(uMLMethod17)
																								&& !m1.equals(uMLMethod17)
																								&& !uMLMethod13.equals(uMLMethod17)
																								&& !m2.equals(uMLMethod17));
																						concreteColleague2 = uMLMethod17.getParent();
																						JavaSDM.ensure(concreteColleague2 != null);
																						JavaSDM.ensure(!colleague.equals(concreteColleague2)
																								&& !mediator.equals(concreteColleague2)
																								&& !concreteColleague1.equals(concreteColleague2));
																						// The concrete colleagues are known here before the
																						// generalizations, so each generalization is tested
																						// for both of its roles instead of supplying
																						// subclasses. Example: with concreteColleague1 A and
																						// concreteColleague2 B, one annotation must have
																						// superClass Colleague and subClass B, and a
																						// different one subClass A.
																						fujaba__IterColleagueAnnotationsGeneralization18 = colleague.iteratorOfAnnotations();
																						while (fujaba__IterColleagueAnnotationsGeneralization18.hasNext()) {
																							try {
																								fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization18.next();
																								JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
																								generalization18 = (GeneralizationAnnotation) fujaba__TmpObject;
																								JavaSDM.ensure(generalization18.hasInElements("superClass", colleague));
																								JavaSDM.ensure(generalization18.hasInElements("subClass", concreteColleague2));
																								fujaba__IterColleagueAnnotationsGeneralization14 = colleague.iteratorOfAnnotations();
																								while (fujaba__IterColleagueAnnotationsGeneralization14.hasNext()) {
																									try {
																										fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization14.next();
																										JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
																										generalization14 = (GeneralizationAnnotation) fujaba__TmpObject;
																										JavaSDM.ensure(generalization14.hasInElements("superClass", colleague));
																										JavaSDM.ensure(!generalization18.equals(generalization14));
																										JavaSDM.ensure(generalization14.hasInElements("subClass", concreteColleague1));
																										// reuse an existing annotation for this mediator and colleague
																										try {
																											fujaba__Success = false;
																											JavaSDM.ensure(mediator != null);
																											JavaSDM.ensure(colleague != null);
																											JavaSDM.ensure(!mediator.equals(colleague));
																											// The reuse rule is the same as in the colleague
																											// pass, but the existing annotation is looked for
																											// among the mediator's annotations instead of the
																											// colleague's.
																											fujaba__IterMediatorAnnotationsNormalMediator = mediator.iteratorOfAnnotations();
																											while (!fujaba__Success
																													&& fujaba__IterMediatorAnnotationsNormalMediator.hasNext()) {
																												try {
																													fujaba__TmpObject = fujaba__IterMediatorAnnotationsNormalMediator.next();
																													JavaSDM.ensure(fujaba__TmpObject instanceof NormalMediatorAnnotation);
																													normalMediator = (NormalMediatorAnnotation) fujaba__TmpObject;
																													JavaSDM.ensure(normalMediator.hasInElements("mediator", mediator));
																													JavaSDM.ensure(normalMediator.hasInElements("colleague", colleague));
																													fujaba__Success = true;
																												} catch (JavaSDMException fujaba__InternalException) {
																												}
																											}
																										} catch (JavaSDMException fujaba__InternalException) {
																											fujaba__Success = false;
																										}
																										if (!fujaba__Success) {
																											try {
																												fujaba__Success = false;
																												JavaSDM.ensure(mediator != null);
																												JavaSDM.ensure(colleague != null);
																												JavaSDM.ensure(!mediator.equals(colleague));
																												JavaSDM.ensure(m1 != null);
																												JavaSDM.ensure(concreteColleague1 != null);
																												JavaSDM.ensure(!mediator.equals(concreteColleague1)
																														&& !colleague.equals(concreteColleague1));
																												JavaSDM.ensure(concreteColleague2 != null);
																												JavaSDM.ensure(!mediator.equals(concreteColleague2)
																														&& !colleague.equals(concreteColleague2)
																														&& !concreteColleague1.equals(concreteColleague2));
																												JavaSDM.ensure(m2 != null);
																												// Builds the annotation with the same element and
																												// bound-object layout as the colleague pass, so
																												// results from different passes have the same shape.
																												normalMediator = new NormalMediatorAnnotation();
																												normalMediator.addToElements("mediator", mediator);
																												normalMediator.addToElements("colleague", colleague);
																												normalMediator.addToBoundObjects("colleague", colleague);
																												normalMediator.addToBoundObjects("mediator", mediator);
																												normalMediator.addToBoundObjects("m1", m1);
																												normalMediator.addToBoundObjects("concreteColleague1", concreteColleague1);
																												normalMediator.addToBoundObjects("concreteColleague2", concreteColleague2);
																												normalMediator.addToBoundObjects("m2", m2);
																												fujaba__Success = true;
																											} catch (JavaSDMException fujaba__InternalException) {
																												fujaba__Success = false;
																											}
																											// The antecedents here are neighborCall12 and
																											// neighborCall16 (the calls out of m1 and m2),
																											// neighborCall15 (the colleague's call into the
																											// mediator) and the two generalizations.
																											try {
																												fujaba__Success = false;
																												JavaSDM.ensure(neighborCall12 != null);
																												JavaSDM.ensure(generalization14 != null);
																												JavaSDM.ensure(neighborCall15 != null);
																												JavaSDM.ensure(!neighborCall12.equals(neighborCall15));
																												JavaSDM.ensure(neighborCall16 != null);
																												JavaSDM.ensure(!neighborCall12.equals(neighborCall16)
																														&& !neighborCall15.equals(neighborCall16));
																												JavaSDM.ensure(generalization18 != null);
																												JavaSDM.ensure(!generalization14.equals(generalization18));
																												JavaSDM.ensure(normalMediator != null);
																												normalMediator.addToAntecedentAnnos(neighborCall12);
																												normalMediator.addToAntecedentAnnos(generalization14);
																												normalMediator.addToAntecedentAnnos(neighborCall15);
																												normalMediator.addToAntecedentAnnos(neighborCall16);
																												normalMediator.addToAntecedentAnnos(generalization18);
																												fujaba__Success = true;
																												// Returning here ends annotate, so the trigger pass
																												// does not run.
																												return normalMediator;
																											} catch (JavaSDMException fujaba__InternalException) {
																												fujaba__Success = false;
																												// As in the colleague pass, the annotation is
																												// returned even when the antecedent checks fail, and
																												// then it has none attached.
																												return normalMediator;
																											}
																										}
																									} catch (JavaSDMException fujaba__InternalException) {
																									}
																								}
																							} catch (JavaSDMException fujaba__InternalException) {
																							}
																						}
																					} catch (JavaSDMException fujaba__InternalException) {
																					}
																				}
																			} catch (JavaSDMException fujaba__InternalException) {
																			}
																		}
																	} catch (JavaSDMException fujaba__InternalException) {
																	}
																}
															} catch (JavaSDMException fujaba__InternalException) {
															}
														}
													} catch (JavaSDMException fujaba__InternalException) {
													}
												}
											} catch (JavaSDMException fujaba__InternalException) {
											}
										}
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			try {
				fujaba__Success = false;
				// normalMediator may still hold an annotation reused during the colleague pass. In
				// that case this pass is not recorded as failed, even if it matched nothing
				// itself.
				JavaSDM.ensure(normalMediator != null);
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				try {
					fujaba__Success = false;
					JavaSDM.ensure(asgElement != null);
					// Recording under "mediator" makes later calls skip this pass for the element,
					// and it is the other key applicationAlreadyFailed needs for a class.
					addToFailedApplications("mediator", asgElement);
					fujaba__Success = true;
				} catch (JavaSDMException fujaba__InternalException) {
					fujaba__Success = false;
				}
			}
		}

		// element as triggering neighbor call
		try {
			// Trigger pass. The element is taken as the neighbor call from a colleague method to a
			// mediator method, and failure is recorded under "trigger".
			fujaba__Success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
			fujaba__Success = true;
		} catch (JavaSDMException fujaba__InternalException) {
			fujaba__Success = false;
		}
		if (!fujaba__Success) {
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				// Any element that is not a NeighborCallAnnotation fails here, classes and
				// generalization annotations included, and is then recorded as a failed trigger.
				// So one annotate call that finds nothing for a class leaves all three keys
				// recorded for it.
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof NeighborCallAnnotation);
				neighborCall24 = (NeighborCallAnnotation) fujaba__tmpTypeCastObject;
				// The callers give the colleague, which must be an abstract owning class. The
				// callees give the mediator as their owning class, and caller and callee must be
				// different methods.
				fujaba__IterNeighborCall24ElementsUMLMethod19 = neighborCall24.iteratorOfElements("caller");
				while (fujaba__IterNeighborCall24ElementsUMLMethod19.hasNext()) {
					try {
						fujaba__TmpObject = fujaba__IterNeighborCall24ElementsUMLMethod19.next();
						JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
						uMLMethod19 = (UMLMethod) fujaba__TmpObject;
						colleague = uMLMethod19.getParent();
						JavaSDM.ensure(colleague != null);
						JavaSDM.ensure(colleague.isAbstract());
						fujaba__IterNeighborCall24ElementsUMLMethod20 = neighborCall24.iteratorOfElements("callee");
						while (fujaba__IterNeighborCall24ElementsUMLMethod20.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterNeighborCall24ElementsUMLMethod20.next();
								JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
								uMLMethod20 = (UMLMethod) fujaba__TmpObject;
								JavaSDM.ensure(!uMLMethod19.equals(uMLMethod20));
								mediator = uMLMethod20.getParent();
								JavaSDM.ensure(mediator != null);
								JavaSDM.ensure(!colleague.equals(mediator));
								// Both generalizations start from the colleague and supply the
								// concrete colleagues as subclasses, the same way as in the
								// colleague pass.
								fujaba__IterColleagueAnnotationsGeneralization27 = colleague.iteratorOfAnnotations();
								while (fujaba__IterColleagueAnnotationsGeneralization27.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization27.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
										generalization27 = (GeneralizationAnnotation) fujaba__TmpObject;
										JavaSDM.ensure(generalization27.hasInElements("superClass", colleague));
										fujaba__IterColleagueAnnotationsGeneralization23 = colleague.iteratorOfAnnotations();
										while (fujaba__IterColleagueAnnotationsGeneralization23.hasNext()) {
											try {
												fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization23.next();
												JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
												generalization23 = (GeneralizationAnnotation) fujaba__TmpObject;
												JavaSDM.ensure(generalization23.hasInElements("superClass", colleague));
												JavaSDM.ensure(!generalization27.equals(generalization23));
												// m1 and m2 are mediator methods other than the two
												// ends of the triggering call, and they may be the
												// same method.
												fujaba__IterMediatorMethodsM1 = mediator.iteratorOfMethods();
												while (fujaba__IterMediatorMethodsM1.hasNext()) {
													try {
														m1 = (UMLMethod) fujaba__IterMediatorMethodsM1.next();
														JavaSDM.ensure(!uMLMethod19.equals(m1)
																&& !uMLMethod20.equals(m1));
														fujaba__IterMediatorMethodsM2 = mediator.iteratorOfMethods();
														while (fujaba__IterMediatorMethodsM2.hasNext()) {
															try {
																m2 = (UMLMethod) fujaba__IterMediatorMethodsM2.next();
																JavaSDM.ensure(!uMLMethod19.equals(m2)
																		&& !uMLMethod20.equals(m2));
																fujaba__IterGeneralization27ElementsConcreteColleague2 = generalization27.iteratorOfElements("subClass");
																while (fujaba__IterGeneralization27ElementsConcreteColleague2.hasNext()) {
																	try {
																		fujaba__TmpObject = fujaba__IterGeneralization27ElementsConcreteColleague2.next();
																		JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
																		concreteColleague2 = (UMLClass) fujaba__TmpObject;
																		JavaSDM.ensure(!colleague.equals(concreteColleague2)
																				&& !mediator.equals(concreteColleague2));
																		fujaba__IterGeneralization23ElementsConcreteColleague1 = generalization23.iteratorOfElements("subClass");
																		while (fujaba__IterGeneralization23ElementsConcreteColleague1.hasNext()) {
																			try {
																				fujaba__TmpObject = fujaba__IterGeneralization23ElementsConcreteColleague1.next();
																				JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
																				concreteColleague1 = (UMLClass) fujaba__TmpObject;
																				JavaSDM.ensure(!colleague.equals(concreteColleague1)
																						&& !mediator.equals(concreteColleague1)
																						&& !concreteColleague2.equals(concreteColleague1));
																				// neighborCall21 and neighborCall25 are calls out of
																				// m1 and m2. They must differ from each other and
																				// from the triggering call.
																				fujaba__IterM1AnnotationsNeighborCall21 = m1.iteratorOfAnnotations();
																				while (fujaba__IterM1AnnotationsNeighborCall21.hasNext()) {
																					try {
																						fujaba__TmpObject = fujaba__IterM1AnnotationsNeighborCall21.next();
																						JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
																						neighborCall21 = (NeighborCallAnnotation) fujaba__TmpObject;
																						JavaSDM.ensure(neighborCall21.hasInElements("caller", m1));
																						JavaSDM.ensure(!neighborCall24.equals(neighborCall21));
																						fujaba__IterM2AnnotationsNeighborCall25 = m2.iteratorOfAnnotations();
																						while (fujaba__IterM2AnnotationsNeighborCall25.hasNext()) {
																							try {
																								fujaba__TmpObject = fujaba__IterM2AnnotationsNeighborCall25.next();
																								JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
																								neighborCall25 = (NeighborCallAnnotation) fujaba__TmpObject;
																								JavaSDM.ensure(neighborCall25.hasInElements("caller", m2));
																								JavaSDM.ensure(!neighborCall21.equals(neighborCall25)
																										&& !neighborCall24.equals(neighborCall25));
																								// uMLMethod26 must be a concreteColleague2 method
																								// reached by m2's call, and uMLMethod22 a
																								// concreteColleague1 method reached by m1's call.
																								// The inequalities keep both apart from the other
																								// bound methods, though m1 and m2 may still
																								// coincide.
																								fujaba__IterConcreteColleague2MethodsUMLMethod26 = concreteColleague2.iteratorOfMethods();
																								while (fujaba__IterConcreteColleague2MethodsUMLMethod26.hasNext()) {
																									try {
																										uMLMethod26 = (UMLMethod) fujaba__IterConcreteColleague2MethodsUMLMethod26.next();
																										JavaSDM.ensure(!uMLMethod19.equals(uMLMethod26)
																												&& !uMLMethod20.equals(uMLMethod26)
																												&& !m1.equals(uMLMethod26)
																												&& !m2.equals(uMLMethod26));
																										JavaSDM.ensure(neighborCall25.hasInElements("callee", uMLMethod26));
																										fujaba__IterConcreteColleague1MethodsUMLMethod22 = concreteColleague1.iteratorOfMethods();
																										while (fujaba__IterConcreteColleague1MethodsUMLMethod22.hasNext()) {
																											try {
																												uMLMethod22 = (UMLMethod) fujaba__IterConcreteColleague1MethodsUMLMethod22.next();
																												JavaSDM.ensure(!uMLMethod19.equals(uMLMethod22)
																														&& !uMLMethod20.equals(uMLMethod22)
																														&& !m1.equals(uMLMethod22)
																														&& !uMLMethod26.equals(uMLMethod22)
																														&& !m2.equals(uMLMethod22));
																												JavaSDM.ensure(neighborCall21.hasInElements("callee", uMLMethod22));
																												// reuse an existing annotation for this colleague and mediator
																												try {
																													fujaba__Success = false;
																													JavaSDM.ensure(mediator != null);
																													JavaSDM.ensure(colleague != null);
																													JavaSDM.ensure(!mediator.equals(colleague));
																													// The reuse check looks on the colleague for an
																													// annotation naming this colleague and mediator, and
																													// if one is found no new annotation is built.
																													fujaba__IterColleagueAnnotationsNormalMediator = colleague.iteratorOfAnnotations();
																													while (!fujaba__Success
																															&& fujaba__IterColleagueAnnotationsNormalMediator.hasNext()) {
																														try {
																															fujaba__TmpObject = fujaba__IterColleagueAnnotationsNormalMediator.next();
																															JavaSDM.ensure(fujaba__TmpObject instanceof NormalMediatorAnnotation);
																															normalMediator = (NormalMediatorAnnotation) fujaba__TmpObject;
																															JavaSDM.ensure(normalMediator.hasInElements("colleague", colleague));
																															JavaSDM.ensure(normalMediator.hasInElements("mediator", mediator));
																															fujaba__Success = true;
																														} catch (JavaSDMException fujaba__InternalException) {
																														}
																													}
																												} catch (JavaSDMException fujaba__InternalException) {
																													fujaba__Success = false;
																												}
																												if (!fujaba__Success) {
																													try {
																														fujaba__Success = false;
																														JavaSDM.ensure(mediator != null);
																														JavaSDM.ensure(colleague != null);
																														JavaSDM.ensure(!mediator.equals(colleague));
																														JavaSDM.ensure(m1 != null);
																														JavaSDM.ensure(concreteColleague1 != null);
																														JavaSDM.ensure(!mediator.equals(concreteColleague1)
																																&& !colleague.equals(concreteColleague1));
																														JavaSDM.ensure(concreteColleague2 != null);
																														JavaSDM.ensure(!mediator.equals(concreteColleague2)
																																&& !colleague.equals(concreteColleague2)
																																&& !concreteColleague1.equals(concreteColleague2));
																														JavaSDM.ensure(m2 != null);
																														// Same layout as the other passes: mediator and
																														// colleague as elements and six named bound objects.
																														normalMediator = new NormalMediatorAnnotation();
																														normalMediator.addToElements("mediator", mediator);
																														normalMediator.addToElements("colleague", colleague);
																														normalMediator.addToBoundObjects("colleague", colleague);
																														normalMediator.addToBoundObjects("mediator", mediator);
																														normalMediator.addToBoundObjects("m1", m1);
																														normalMediator.addToBoundObjects("concreteColleague1", concreteColleague1);
																														normalMediator.addToBoundObjects("concreteColleague2", concreteColleague2);
																														normalMediator.addToBoundObjects("m2", m2);
																														fujaba__Success = true;
																													} catch (JavaSDMException fujaba__InternalException) {
																														fujaba__Success = false;
																													}
																													// The antecedents are m1's call, generalization23,
																													// the triggering call itself, m2's call and
																													// generalization27.
																													try {
																														fujaba__Success = false;
																														JavaSDM.ensure(neighborCall21 != null);
																														JavaSDM.ensure(generalization23 != null);
																														JavaSDM.ensure(neighborCall24 != null);
																														JavaSDM.ensure(!neighborCall21.equals(neighborCall24));
																														JavaSDM.ensure(neighborCall25 != null);
																														JavaSDM.ensure(!neighborCall21.equals(neighborCall25)
																																&& !neighborCall24.equals(neighborCall25));
																														JavaSDM.ensure(generalization27 != null);
																														JavaSDM.ensure(!generalization23.equals(generalization27));
																														JavaSDM.ensure(normalMediator != null);
																														normalMediator.addToAntecedentAnnos(neighborCall21);
																														normalMediator.addToAntecedentAnnos(generalization23);
																														normalMediator.addToAntecedentAnnos(neighborCall24);
																														normalMediator.addToAntecedentAnnos(neighborCall25);
																														normalMediator.addToAntecedentAnnos(generalization27);
																														fujaba__Success = true;
																														return normalMediator;
																													} catch (JavaSDMException fujaba__InternalException) {
																														fujaba__Success = false;
																														// Returned even if the antecedent checks fail, and
																														// then it has no antecedents attached.
																														return normalMediator;
																													}
																												}
																											} catch (JavaSDMException fujaba__InternalException) {
																											}
																										}
																									} catch (JavaSDMException fujaba__InternalException) {
																									}
																								}
																							} catch (JavaSDMException fujaba__InternalException) {
																							}
																						}
																					} catch (JavaSDMException fujaba__InternalException) {
																					}
																				}
																			} catch (JavaSDMException fujaba__InternalException) {
																			}
																		}
																	} catch (JavaSDMException fujaba__InternalException) {
																	}
																}
															} catch (JavaSDMException fujaba__InternalException) {
															}
														}
													} catch (JavaSDMException fujaba__InternalException) {
													}
												}
											} catch (JavaSDMException fujaba__InternalException) {
											}
										}
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			try {
				fujaba__Success = false;
				// An annotation left by any earlier pass counts as a result here as well, so
				// nothing is recorded in that case.
				JavaSDM.ensure(normalMediator != null);
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				try {
					fujaba__Success = false;
					JavaSDM.ensure(asgElement != null);
					// Recorded for any non-null element whose trigger pass found nothing, whatever
					// its type.
					addToFailedApplications("trigger", asgElement);
					fujaba__Success = true;
				} catch (JavaSDMException fujaba__InternalException) {
					fujaba__Success = false;
				}
			}
		}
		// Reached only when no pass returned. The result is null, or an existing annotation found
		// by a reuse check in one of the passes.
		return normalMediator;
	}

	/*
	 * True only if every starting point that applies to the element's type
	 * has already been recorded as failed.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {
		boolean fujaba__Success = false;
		// result starts true and can only be cleared. So null, or an element of a type none of the
		// blocks test, reports true, as if every starting point had failed.
		boolean result = true;
		// A class can start both the colleague and the mediator pass, so both keys must be
		// recorded for it. Example: after an annotate call that found nothing for a concrete
		// class, "colleague", "mediator" and "trigger" are all recorded, and this method returns
		// true.
		if (asgElement instanceof UMLClass) {
			try {
				fujaba__Success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("mediator", asgElement));
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				result = false;
			}
		}
		if (asgElement instanceof UMLClass) {
			try {
				fujaba__Success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("colleague", asgElement));
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				result = false;
			}
		}
		// For a neighbor call annotation only the "trigger" key is tested. The later blocks that
		// test the same key for the same type leave the result as it is.
		if (asgElement instanceof NeighborCallAnnotation) {
			try {
				fujaba__Success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				result = false;
			}
		}
		// Generalization annotations are also tested under "trigger". annotate records that key
		// for them because its trigger pass rejects every element that is not a neighbor call; it
		// also records "colleague" and "mediator" for them, which are not tested for this type.
		if (asgElement instanceof GeneralizationAnnotation) {
			try {
				fujaba__Success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				result = false;
			}
		}
		if (asgElement instanceof NeighborCallAnnotation) {
			try {
				fujaba__Success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				result = false;
			}
		}
		if (asgElement instanceof NeighborCallAnnotation) {
			try {
				fujaba__Success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				result = false;
			}
		}
		if (asgElement instanceof GeneralizationAnnotation) {
			try {
				fujaba__Success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			if (!fujaba__Success) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * For an element and an annotation kind name, collects the model elements reached from that
	 * element along parts of the normal mediator pattern. "NeighborCall" yields methods,
	 * "Generalization" yields classes, and any other name gives an empty iterator. Each block
	 * tries one reading of the element (mediator class, colleague class or neighbor call), and a
	 * reading whose type check fails adds nothing.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation) {
		boolean fujaba__Success = false;
		Iterator fujaba__IterColleagueAnnotationsGeneralization31 = null;
		Iterator fujaba__IterColleagueAnnotationsGeneralization37 = null;
		Iterator fujaba__IterColleagueAnnotationsGeneralization48 = null;
		Iterator fujaba__IterColleagueAnnotationsGeneralization54 = null;
		Iterator fujaba__IterColleagueMethodsUMLMethod33 = null;
		Iterator fujaba__IterColleagueMethodsUMLMethod44 = null;
		Iterator fujaba__IterColleagueMethodsUMLMethod50 = null;
		Iterator fujaba__IterConcreteColleague1MethodsUMLMethod32 = null;
		Iterator fujaba__IterConcreteColleague1MethodsUMLMethod38 = null;
		Iterator fujaba__IterConcreteColleague1MethodsUMLMethod55 = null;
		Iterator fujaba__IterConcreteColleague2MethodsUMLMethod49 = null;
		Iterator fujaba__IterGeneralization31ElementsConcreteColleague1 = null;
		Iterator fujaba__IterGeneralization37ElementsConcreteColleague1 = null;
		Iterator fujaba__IterGeneralization48ElementsConcreteColleague2 = null;
		Iterator fujaba__IterGeneralization54ElementsConcreteColleague1 = null;
		Iterator fujaba__IterMediatorMethodsM1 = null;
		Iterator fujaba__IterMediatorMethodsM2 = null;
		Iterator fujaba__IterMediatorMethodsUMLMethod28 = null;
		Iterator fujaba__IterMediatorMethodsUMLMethod39 = null;
		Iterator fujaba__IterMediatorMethodsUMLMethod43 = null;
		Iterator fujaba__IterMediatorMethodsUMLMethod45 = null;
		Iterator fujaba__IterMediatorMethodsUMLMethod57 = null;
		Iterator fujaba__IterNeighborCall29ElementsUMLMethod30 = null;
		Iterator fujaba__IterNeighborCall34ElementsUMLMethod35 = null;
		Iterator fujaba__IterNeighborCall34ElementsUMLMethod36 = null;
		Iterator fujaba__IterNeighborCall40ElementsUMLMethod41 = null;
		Iterator fujaba__IterNeighborCall40ElementsUMLMethod42 = null;
		Iterator fujaba__IterNeighborCall46ElementsUMLMethod47 = null;
		Iterator fujaba__IterNeighborCall51ElementsUMLMethod52 = null;
		Iterator fujaba__IterNeighborCall51ElementsUMLMethod53 = null;
		Iterator fujaba__IterNeighborCall56ElementsM1 = null;
		Iterator fujaba__IterNeighborCall58ElementsUMLMethod59 = null;
		Iterator fujaba__IterNeighborCall58ElementsUMLMethod60 = null;
		Iterator fujaba__IterUMLMethod28AnnotationsNeighborCall29 = null;
		Iterator fujaba__IterUMLMethod33AnnotationsNeighborCall34 = null;
		Iterator fujaba__IterUMLMethod39AnnotationsNeighborCall40 = null;
		Iterator fujaba__IterUMLMethod45AnnotationsNeighborCall46 = null;
		Iterator fujaba__IterUMLMethod50AnnotationsNeighborCall51 = null;
		Iterator fujaba__IterUMLMethod55AnnotationsNeighborCall56 = null;
		Iterator fujaba__IterUMLMethod57AnnotationsNeighborCall58 = null;
		GeneralizationAnnotation generalization31 = null;
		GeneralizationAnnotation generalization37 = null;
		GeneralizationAnnotation generalization48 = null;
		GeneralizationAnnotation generalization54 = null;
		NeighborCallAnnotation neighborCall29 = null;
		NeighborCallAnnotation neighborCall34 = null;
		NeighborCallAnnotation neighborCall40 = null;
		NeighborCallAnnotation neighborCall46 = null;
		NeighborCallAnnotation neighborCall51 = null;
		NeighborCallAnnotation neighborCall56 = null;
		NeighborCallAnnotation neighborCall58 = null;
		Object fujaba__TmpObject = null;
		Object fujaba__tmpTypeCastObject = null;
		UMLClass colleague = null;
		UMLClass concreteColleague1 = null;
		UMLClass concreteColleague2 = null;
		UMLClass mediator = null;
		UMLMethod m1 = null;
		UMLMethod m2 = null;
		UMLMethod uMLMethod28 = null;
		UMLMethod uMLMethod30 = null;
		UMLMethod uMLMethod32 = null;
		UMLMethod uMLMethod33 = null;
		UMLMethod uMLMethod35 = null;
		UMLMethod uMLMethod36 = null;
		UMLMethod uMLMethod38 = null;
		UMLMethod uMLMethod39 = null;
		UMLMethod uMLMethod41 = null;
		UMLMethod uMLMethod42 = null;
		UMLMethod uMLMethod43 = null;
		UMLMethod uMLMethod44 = null;
		UMLMethod uMLMethod45 = null;
		UMLMethod uMLMethod47 = null;
		UMLMethod uMLMethod49 = null;
		UMLMethod uMLMethod50 = null;
		UMLMethod uMLMethod52 = null;
		UMLMethod uMLMethod53 = null;
		UMLMethod uMLMethod55 = null;
		UMLMethod uMLMethod57 = null;
		UMLMethod uMLMethod59 = null;
		UMLMethod uMLMethod60 = null;
		// The TreeSet keeps one copy of entries its ordering treats as equal, so an element
		// reached along several paths or blocks is returned once. It has no comparator, so its
		// entries must be mutually comparable.
		TreeSet set = new TreeSet<>();
		// annotation must not be null, because equals is called on it. The names are compared
		// exactly, case included.
		if (annotation.equals("NeighborCall")) {
			// Element as mediator: follows the neighbor calls into its methods back to abstract
			// colleague classes, then through their generalizations to concrete subclasses. Every
			// method of those subclasses is added except the two ends of the call.
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				mediator = (UMLClass) fujaba__tmpTypeCastObject;
				fujaba__IterMediatorMethodsUMLMethod28 = mediator.iteratorOfMethods();
				while (fujaba__IterMediatorMethodsUMLMethod28.hasNext()) {
					try {
						uMLMethod28 = (UMLMethod) fujaba__IterMediatorMethodsUMLMethod28.next();
						fujaba__IterUMLMethod28AnnotationsNeighborCall29 = uMLMethod28.iteratorOfAnnotations();
						while (fujaba__IterUMLMethod28AnnotationsNeighborCall29.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterUMLMethod28AnnotationsNeighborCall29.next();
								JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
								neighborCall29 = (NeighborCallAnnotation) fujaba__TmpObject;
								JavaSDM.ensure(neighborCall29.hasInElements("callee", uMLMethod28));
								fujaba__IterNeighborCall29ElementsUMLMethod30 = neighborCall29.iteratorOfElements("caller");
								while (fujaba__IterNeighborCall29ElementsUMLMethod30.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterNeighborCall29ElementsUMLMethod30.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
										uMLMethod30 = (UMLMethod) fujaba__TmpObject;
										// The caller must be a different method from the mediator
										// method it calls, and its class must be abstract and not
										// the mediator.
										JavaSDM.ensure(!uMLMethod28.equals(uMLMethod30));
										colleague = uMLMethod30.getParent();
										JavaSDM.ensure(colleague != null);
										JavaSDM.ensure(colleague.isAbstract());
										JavaSDM.ensure(!mediator.equals(colleague));
										fujaba__IterColleagueAnnotationsGeneralization31 = colleague.iteratorOfAnnotations();
										while (fujaba__IterColleagueAnnotationsGeneralization31.hasNext()) {
											try {
												fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization31.next();
												JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
												generalization31 = (GeneralizationAnnotation) fujaba__TmpObject;
												JavaSDM.ensure(generalization31.hasInElements("superClass", colleague));
												fujaba__IterGeneralization31ElementsConcreteColleague1 = generalization31.iteratorOfElements("subClass");
												while (fujaba__IterGeneralization31ElementsConcreteColleague1.hasNext()) {
													try {
														fujaba__TmpObject = fujaba__IterGeneralization31ElementsConcreteColleague1.next();
														JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
														concreteColleague1 = (UMLClass) fujaba__TmpObject;
														JavaSDM.ensure(!mediator.equals(concreteColleague1)
																&& !colleague.equals(concreteColleague1));
														fujaba__IterConcreteColleague1MethodsUMLMethod32 = concreteColleague1.iteratorOfMethods();
														while (fujaba__IterConcreteColleague1MethodsUMLMethod32.hasNext()) {
															try {
																uMLMethod32 = (UMLMethod) fujaba__IterConcreteColleague1MethodsUMLMethod32.next();
																JavaSDM.ensure(!uMLMethod28.equals(uMLMethod32)
																		&& !uMLMethod30.equals(uMLMethod32));
																set.add(uMLMethod32);
															} catch (JavaSDMException fujaba__InternalException) {
															}
														}
													} catch (JavaSDMException fujaba__InternalException) {
													}
												}
											} catch (JavaSDMException fujaba__InternalException) {
											}
										}
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			// Element as colleague: follows its methods' outgoing calls to mediator classes and
			// adds their methods other than the caller and the called method. This block does not
			// require the colleague to be abstract.
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				colleague = (UMLClass) fujaba__tmpTypeCastObject;
				fujaba__IterColleagueMethodsUMLMethod33 = colleague.iteratorOfMethods();
				while (fujaba__IterColleagueMethodsUMLMethod33.hasNext()) {
					try {
						uMLMethod33 = (UMLMethod) fujaba__IterColleagueMethodsUMLMethod33.next();
						fujaba__IterUMLMethod33AnnotationsNeighborCall34 = uMLMethod33.iteratorOfAnnotations();
						while (fujaba__IterUMLMethod33AnnotationsNeighborCall34.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterUMLMethod33AnnotationsNeighborCall34.next();
								JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
								neighborCall34 = (NeighborCallAnnotation) fujaba__TmpObject;
								JavaSDM.ensure(neighborCall34.hasInElements("caller", uMLMethod33));
								fujaba__IterNeighborCall34ElementsUMLMethod35 = neighborCall34.iteratorOfElements("callee");
								while (fujaba__IterNeighborCall34ElementsUMLMethod35.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterNeighborCall34ElementsUMLMethod35.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
										uMLMethod35 = (UMLMethod) fujaba__TmpObject;
										JavaSDM.ensure(!uMLMethod33.equals(uMLMethod35));
										mediator = uMLMethod35.getParent();
										JavaSDM.ensure(mediator != null);
										JavaSDM.ensure(!colleague.equals(mediator));
										fujaba__IterMediatorMethodsM1 = mediator.iteratorOfMethods();
										while (fujaba__IterMediatorMethodsM1.hasNext()) {
											try {
												m1 = (UMLMethod) fujaba__IterMediatorMethodsM1.next();
												JavaSDM.ensure(!uMLMethod33.equals(m1)
														&& !uMLMethod35.equals(m1));
												set.add(m1);
											} catch (JavaSDMException fujaba__InternalException) {
											}
										}
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			// Element as neighbor call: takes the caller's class as an abstract colleague and adds
			// the methods of its concrete subclasses found through generalization annotations,
			// except the caller itself.
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof NeighborCallAnnotation);
				neighborCall34 = (NeighborCallAnnotation) fujaba__tmpTypeCastObject;
				fujaba__IterNeighborCall34ElementsUMLMethod36 = neighborCall34.iteratorOfElements("caller");
				while (fujaba__IterNeighborCall34ElementsUMLMethod36.hasNext()) {
					try {
						fujaba__TmpObject = fujaba__IterNeighborCall34ElementsUMLMethod36.next();
						JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
						uMLMethod36 = (UMLMethod) fujaba__TmpObject;
						colleague = uMLMethod36.getParent();
						JavaSDM.ensure(colleague != null);
						JavaSDM.ensure(colleague.isAbstract());
						fujaba__IterColleagueAnnotationsGeneralization37 = colleague.iteratorOfAnnotations();
						while (fujaba__IterColleagueAnnotationsGeneralization37.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization37.next();
								JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
								generalization37 = (GeneralizationAnnotation) fujaba__TmpObject;
								JavaSDM.ensure(generalization37.hasInElements("superClass", colleague));
								fujaba__IterGeneralization37ElementsConcreteColleague1 = generalization37.iteratorOfElements("subClass");
								while (fujaba__IterGeneralization37ElementsConcreteColleague1.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterGeneralization37ElementsConcreteColleague1.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
										concreteColleague1 = (UMLClass) fujaba__TmpObject;
										JavaSDM.ensure(!colleague.equals(concreteColleague1));
										fujaba__IterConcreteColleague1MethodsUMLMethod38 = concreteColleague1.iteratorOfMethods();
										while (fujaba__IterConcreteColleague1MethodsUMLMethod38.hasNext()) {
											try {
												uMLMethod38 = (UMLMethod) fujaba__IterConcreteColleague1MethodsUMLMethod38.next();
												JavaSDM.ensure(!uMLMethod36.equals(uMLMethod38));
												set.add(uMLMethod38);
											} catch (JavaSDMException fujaba__InternalException) {
											}
										}
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
		}
		// Element as mediator: adds each abstract class, other than the mediator, that owns a
		// method calling one of the mediator's methods.
		if (annotation.equals("Generalization")) {
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				mediator = (UMLClass) fujaba__tmpTypeCastObject;
				fujaba__IterMediatorMethodsUMLMethod39 = mediator.iteratorOfMethods();
				while (fujaba__IterMediatorMethodsUMLMethod39.hasNext()) {
					try {
						uMLMethod39 = (UMLMethod) fujaba__IterMediatorMethodsUMLMethod39.next();
						fujaba__IterUMLMethod39AnnotationsNeighborCall40 = uMLMethod39.iteratorOfAnnotations();
						while (fujaba__IterUMLMethod39AnnotationsNeighborCall40.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterUMLMethod39AnnotationsNeighborCall40.next();
								JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
								neighborCall40 = (NeighborCallAnnotation) fujaba__TmpObject;
								JavaSDM.ensure(neighborCall40.hasInElements("callee", uMLMethod39));
								fujaba__IterNeighborCall40ElementsUMLMethod41 = neighborCall40.iteratorOfElements("caller");
								while (fujaba__IterNeighborCall40ElementsUMLMethod41.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterNeighborCall40ElementsUMLMethod41.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
										uMLMethod41 = (UMLMethod) fujaba__TmpObject;
										JavaSDM.ensure(!uMLMethod39.equals(uMLMethod41));
										colleague = uMLMethod41.getParent();
										JavaSDM.ensure(colleague != null);
										JavaSDM.ensure(colleague.isAbstract());
										JavaSDM.ensure(!mediator.equals(colleague));
										set.add(colleague);
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			// A class element adds itself, so a class given with "Generalization" is always part
			// of its own result.
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				colleague = (UMLClass) fujaba__tmpTypeCastObject;
				set.add(colleague);
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			// Neighbor call element: adds each caller's owning class that is abstract.
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof NeighborCallAnnotation);
				neighborCall40 = (NeighborCallAnnotation) fujaba__tmpTypeCastObject;
				fujaba__IterNeighborCall40ElementsUMLMethod42 = neighborCall40.iteratorOfElements("caller");
				while (fujaba__IterNeighborCall40ElementsUMLMethod42.hasNext()) {
					try {
						fujaba__TmpObject = fujaba__IterNeighborCall40ElementsUMLMethod42.next();
						JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
						uMLMethod42 = (UMLMethod) fujaba__TmpObject;
						colleague = uMLMethod42.getParent();
						JavaSDM.ensure(colleague != null);
						JavaSDM.ensure(colleague.isAbstract());
						set.add(colleague);
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
		}
		// Second NeighborCall block: adds every method of a class element, once under the mediator
		// reading and once under the colleague reading. The set keeps a single copy.
		if (annotation.equals("NeighborCall")) {
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				mediator = (UMLClass) fujaba__tmpTypeCastObject;
				fujaba__IterMediatorMethodsUMLMethod43 = mediator.iteratorOfMethods();
				while (fujaba__IterMediatorMethodsUMLMethod43.hasNext()) {
					try {
						uMLMethod43 = (UMLMethod) fujaba__IterMediatorMethodsUMLMethod43.next();
						set.add(uMLMethod43);
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				colleague = (UMLClass) fujaba__tmpTypeCastObject;
				fujaba__IterColleagueMethodsUMLMethod44 = colleague.iteratorOfMethods();
				while (fujaba__IterColleagueMethodsUMLMethod44.hasNext()) {
					try {
						uMLMethod44 = (UMLMethod) fujaba__IterColleagueMethodsUMLMethod44.next();
						set.add(uMLMethod44);
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
		}
		// Third NeighborCall block, element as mediator: follows the same path as the first block
		// but binds the subclass as concreteColleague2. The methods it adds can overlap with the
		// first block's.
		if (annotation.equals("NeighborCall")) {
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				mediator = (UMLClass) fujaba__tmpTypeCastObject;
				fujaba__IterMediatorMethodsUMLMethod45 = mediator.iteratorOfMethods();
				while (fujaba__IterMediatorMethodsUMLMethod45.hasNext()) {
					try {
						uMLMethod45 = (UMLMethod) fujaba__IterMediatorMethodsUMLMethod45.next();
						fujaba__IterUMLMethod45AnnotationsNeighborCall46 = uMLMethod45.iteratorOfAnnotations();
						while (fujaba__IterUMLMethod45AnnotationsNeighborCall46.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterUMLMethod45AnnotationsNeighborCall46.next();
								JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
								neighborCall46 = (NeighborCallAnnotation) fujaba__TmpObject;
								JavaSDM.ensure(neighborCall46.hasInElements("callee", uMLMethod45));
								fujaba__IterNeighborCall46ElementsUMLMethod47 = neighborCall46.iteratorOfElements("caller");
								while (fujaba__IterNeighborCall46ElementsUMLMethod47.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterNeighborCall46ElementsUMLMethod47.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
										uMLMethod47 = (UMLMethod) fujaba__TmpObject;
										JavaSDM.ensure(!uMLMethod45.equals(uMLMethod47));
										colleague = uMLMethod47.getParent();
										JavaSDM.ensure(colleague != null);
										JavaSDM.ensure(colleague.isAbstract());
										JavaSDM.ensure(!mediator.equals(colleague));
										fujaba__IterColleagueAnnotationsGeneralization48 = colleague.iteratorOfAnnotations();
										while (fujaba__IterColleagueAnnotationsGeneralization48.hasNext()) {
											try {
												fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization48.next();
												JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
												generalization48 = (GeneralizationAnnotation) fujaba__TmpObject;
												JavaSDM.ensure(generalization48.hasInElements("superClass", colleague));
												fujaba__IterGeneralization48ElementsConcreteColleague2 = generalization48.iteratorOfElements("subClass");
												while (fujaba__IterGeneralization48ElementsConcreteColleague2.hasNext()) {
													try {
														fujaba__TmpObject = fujaba__IterGeneralization48ElementsConcreteColleague2.next();
														JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
														concreteColleague2 = (UMLClass) fujaba__TmpObject;
														JavaSDM.ensure(!mediator.equals(concreteColleague2)
																&& !colleague.equals(concreteColleague2));
														fujaba__IterConcreteColleague2MethodsUMLMethod49 = concreteColleague2.iteratorOfMethods();
														while (fujaba__IterConcreteColleague2MethodsUMLMethod49.hasNext()) {
															try {
																uMLMethod49 = (UMLMethod) fujaba__IterConcreteColleague2MethodsUMLMethod49.next();
																JavaSDM.ensure(!uMLMethod45.equals(uMLMethod49)
																		&& !uMLMethod47.equals(uMLMethod49));
																set.add(uMLMethod49);
															} catch (JavaSDMException fujaba__InternalException) {
															}
														}
													} catch (JavaSDMException fujaba__InternalException) {
													}
												}
											} catch (JavaSDMException fujaba__InternalException) {
											}
										}
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			// Element as colleague: adds the methods of each mediator that its methods call,
			// excluding the caller and the called method, as the first block did for m1.
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				colleague = (UMLClass) fujaba__tmpTypeCastObject;
				fujaba__IterColleagueMethodsUMLMethod50 = colleague.iteratorOfMethods();
				while (fujaba__IterColleagueMethodsUMLMethod50.hasNext()) {
					try {
						uMLMethod50 = (UMLMethod) fujaba__IterColleagueMethodsUMLMethod50.next();
						fujaba__IterUMLMethod50AnnotationsNeighborCall51 = uMLMethod50.iteratorOfAnnotations();
						while (fujaba__IterUMLMethod50AnnotationsNeighborCall51.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterUMLMethod50AnnotationsNeighborCall51.next();
								JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
								neighborCall51 = (NeighborCallAnnotation) fujaba__TmpObject;
								JavaSDM.ensure(neighborCall51.hasInElements("caller", uMLMethod50));
								fujaba__IterNeighborCall51ElementsUMLMethod52 = neighborCall51.iteratorOfElements("callee");
								while (fujaba__IterNeighborCall51ElementsUMLMethod52.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterNeighborCall51ElementsUMLMethod52.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
										uMLMethod52 = (UMLMethod) fujaba__TmpObject;
										JavaSDM.ensure(!uMLMethod50.equals(uMLMethod52));
										mediator = uMLMethod52.getParent();
										JavaSDM.ensure(mediator != null);
										JavaSDM.ensure(!colleague.equals(mediator));
										fujaba__IterMediatorMethodsM2 = mediator.iteratorOfMethods();
										while (fujaba__IterMediatorMethodsM2.hasNext()) {
											try {
												m2 = (UMLMethod) fujaba__IterMediatorMethodsM2.next();
												JavaSDM.ensure(!uMLMethod50.equals(m2)
														&& !uMLMethod52.equals(m2));
												set.add(m2);
											} catch (JavaSDMException fujaba__InternalException) {
											}
										}
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			// Element as neighbor call: goes from the caller's abstract class down to its concrete
			// subclasses, then along calls into their methods back to a caller m1, whose class is
			// taken as mediator. The mediator's other methods are added, and here m2 must differ
			// from m1, unlike in annotate.
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof NeighborCallAnnotation);
				neighborCall51 = (NeighborCallAnnotation) fujaba__tmpTypeCastObject;
				fujaba__IterNeighborCall51ElementsUMLMethod53 = neighborCall51.iteratorOfElements("caller");
				while (fujaba__IterNeighborCall51ElementsUMLMethod53.hasNext()) {
					try {
						fujaba__TmpObject = fujaba__IterNeighborCall51ElementsUMLMethod53.next();
						JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
						uMLMethod53 = (UMLMethod) fujaba__TmpObject;
						colleague = uMLMethod53.getParent();
						JavaSDM.ensure(colleague != null);
						JavaSDM.ensure(colleague.isAbstract());
						fujaba__IterColleagueAnnotationsGeneralization54 = colleague.iteratorOfAnnotations();
						while (fujaba__IterColleagueAnnotationsGeneralization54.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterColleagueAnnotationsGeneralization54.next();
								JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
								generalization54 = (GeneralizationAnnotation) fujaba__TmpObject;
								JavaSDM.ensure(generalization54.hasInElements("superClass", colleague));
								fujaba__IterGeneralization54ElementsConcreteColleague1 = generalization54.iteratorOfElements("subClass");
								while (fujaba__IterGeneralization54ElementsConcreteColleague1.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterGeneralization54ElementsConcreteColleague1.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
										concreteColleague1 = (UMLClass) fujaba__TmpObject;
										JavaSDM.ensure(!colleague.equals(concreteColleague1));
										fujaba__IterConcreteColleague1MethodsUMLMethod55 = concreteColleague1.iteratorOfMethods();
										while (fujaba__IterConcreteColleague1MethodsUMLMethod55.hasNext()) {
											try {
												uMLMethod55 = (UMLMethod) fujaba__IterConcreteColleague1MethodsUMLMethod55.next();
												JavaSDM.ensure(!uMLMethod53.equals(uMLMethod55));
												fujaba__IterUMLMethod55AnnotationsNeighborCall56 = uMLMethod55.iteratorOfAnnotations();
												while (fujaba__IterUMLMethod55AnnotationsNeighborCall56.hasNext()) {
													try {
														fujaba__TmpObject = fujaba__IterUMLMethod55AnnotationsNeighborCall56.next();
														JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
														neighborCall56 = (NeighborCallAnnotation) fujaba__TmpObject;
														JavaSDM.ensure(neighborCall56.hasInElements("callee", uMLMethod55));
														JavaSDM.ensure(!neighborCall51.equals(neighborCall56));
														fujaba__IterNeighborCall56ElementsM1 = neighborCall56.iteratorOfElements("caller");
														while (fujaba__IterNeighborCall56ElementsM1.hasNext()) {
															try {
																fujaba__TmpObject = fujaba__IterNeighborCall56ElementsM1.next();
																JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
																m1 = (UMLMethod) fujaba__TmpObject;
																JavaSDM.ensure(!uMLMethod53.equals(m1)
																		&& !uMLMethod55.equals(m1));
																// The mediator comes from m1's owning class and must
																// differ from the colleague and from
																// concreteColleague1.
																mediator = m1.getParent();
																JavaSDM.ensure(mediator != null);
																JavaSDM.ensure(!colleague.equals(mediator)
																		&& !concreteColleague1.equals(mediator));
																fujaba__IterMediatorMethodsM2 = mediator.iteratorOfMethods();
																while (fujaba__IterMediatorMethodsM2.hasNext()) {
																	try {
																		m2 = (UMLMethod) fujaba__IterMediatorMethodsM2.next();
																		JavaSDM.ensure(!uMLMethod53.equals(m2)
																				&& !uMLMethod55.equals(m2)
																				&& !m1.equals(m2));
																		set.add(m2);
																	} catch (JavaSDMException fujaba__InternalException) {
																	}
																}
															} catch (JavaSDMException fujaba__InternalException) {
															}
														}
													} catch (JavaSDMException fujaba__InternalException) {
													}
												}
											} catch (JavaSDMException fujaba__InternalException) {
											}
										}
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
		}
		// Second Generalization block: it makes the same three readings with the same conditions
		// as the first, so it adds no entries the first has not already added.
		if (annotation.equals("Generalization")) {
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				mediator = (UMLClass) fujaba__tmpTypeCastObject;
				fujaba__IterMediatorMethodsUMLMethod57 = mediator.iteratorOfMethods();
				while (fujaba__IterMediatorMethodsUMLMethod57.hasNext()) {
					try {
						uMLMethod57 = (UMLMethod) fujaba__IterMediatorMethodsUMLMethod57.next();
						fujaba__IterUMLMethod57AnnotationsNeighborCall58 = uMLMethod57.iteratorOfAnnotations();
						while (fujaba__IterUMLMethod57AnnotationsNeighborCall58.hasNext()) {
							try {
								fujaba__TmpObject = fujaba__IterUMLMethod57AnnotationsNeighborCall58.next();
								JavaSDM.ensure(fujaba__TmpObject instanceof NeighborCallAnnotation);
								neighborCall58 = (NeighborCallAnnotation) fujaba__TmpObject;
								JavaSDM.ensure(neighborCall58.hasInElements("callee", uMLMethod57));
								fujaba__IterNeighborCall58ElementsUMLMethod59 = neighborCall58.iteratorOfElements("caller");
								while (fujaba__IterNeighborCall58ElementsUMLMethod59.hasNext()) {
									try {
										fujaba__TmpObject = fujaba__IterNeighborCall58ElementsUMLMethod59.next();
										JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
										uMLMethod59 = (UMLMethod) fujaba__TmpObject;
										JavaSDM.ensure(!uMLMethod57.equals(uMLMethod59));
										colleague = uMLMethod59.getParent();
										JavaSDM.ensure(colleague != null);
										JavaSDM.ensure(colleague.isAbstract());
										JavaSDM.ensure(!mediator.equals(colleague));
										set.add(colleague);
									} catch (JavaSDMException fujaba__InternalException) {
									}
								}
							} catch (JavaSDMException fujaba__InternalException) {
							}
						}
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
				colleague = (UMLClass) fujaba__tmpTypeCastObject;
				set.add(colleague);
				fujaba__Success = true;
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
			try {
				fujaba__Success = false;
				fujaba__tmpTypeCastObject = asgElement;
				JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof NeighborCallAnnotation);
				neighborCall58 = (NeighborCallAnnotation) fujaba__tmpTypeCastObject;
				fujaba__IterNeighborCall58ElementsUMLMethod60 = neighborCall58.iteratorOfElements("caller");
				while (fujaba__IterNeighborCall58ElementsUMLMethod60.hasNext()) {
					try {
						fujaba__TmpObject = fujaba__IterNeighborCall58ElementsUMLMethod60.next();
						JavaSDM.ensure(fujaba__TmpObject instanceof UMLMethod);
						uMLMethod60 = (UMLMethod) fujaba__TmpObject;
						colleague = uMLMethod60.getParent();
						JavaSDM.ensure(colleague != null);
						JavaSDM.ensure(colleague.isAbstract());
						set.add(colleague);
					} catch (JavaSDMException fujaba__InternalException) {
					}
				}
			} catch (JavaSDMException fujaba__InternalException) {
				fujaba__Success = false;
			}
		}
		// Iterates the collected entries in the set's order, and gives an empty iterator when
		// nothing matched.
		return set.iterator();
	}
}

/*
 * Detects Flyweight pattern pairs: a factory class and a flyweight class, linked by two evidence
 * annotations. One is a CreateMethodAnnotation whose "method" lies in the factory and which
 * "creates" the flyweight; the other is a OneToManyAssociationAnnotation with the factory as "one"
 * and the flyweight as "many". annotate tries four rules in a fixed order, each entered from a
 * different kind of element, and returns the first non-null result. A rule that finds nothing
 * records the element under its own role name as a failed application and skips elements already
 * recorded; applicationAlreadyFailed reads those same records. getTrigger separately collects the
 * elements related to an element for a given annotation name.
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
 * The FlyweightEngine employs four forward chaining rules, starting from a
 * CreateMethodAnnotation, a "factory" UMLClass, a "flyweight" UMLClass or a
 * OneToManyAssociationAnnotation, to implement a forward chaining strategy
 * for detecting occurrences of the Flyweight Pattern in ASGs.
 */
public class FlyweightEngine extends GFRNEngine {

	/**
	 * Holds the single shared engine once get has created it; stays null until the first call.
	 */
	private static FlyweightEngine theFlyweightEngine;

	/**
	 * Private so that get is the only way to obtain an engine.
	 */
	private FlyweightEngine() {
	}

	/**
	 * Creates the engine on the first call and returns that same object on every later call, so
	 * all callers share one engine.
	 */
	public static FlyweightEngine get() {
		if (theFlyweightEngine == null) {
			theFlyweightEngine = new FlyweightEngine();
		}
		return theFlyweightEngine;
	}

	/**
	 * Tries the CreateMethodAnnotation rule, then the factory rule, then the flyweight rule, then
	 * the OneToManyAssociationAnnotation rule, and stops at the first that yields an annotation.
	 * Each rule checks the element's type itself, so a UMLClass passed in first fails the
	 * CreateMethodAnnotation rule. That rule then records it as failed under
	 * "trigger_CreateMethod", and only after that does the factory rule examine it.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement) {

		boolean success = false;

		GFRNAnnotation flyweight = null;

		/* CreateMethodAnnotations are the first choice wherefrom to start
		   forward chaining an attempt to detect a Flyweight pair
		*/
		try {
			success = false;
			// Whatever this rule returns, null included, decides below whether the remaining rules
			// run.
			flyweight = annotateUsingTrigger_CreateMethodRole(asgElement);
			success = true;
		} catch (JavaSDMException e) {
			// ignore
			success = false;
		}
		try {
			success = false;
			// A null result makes this ensure fail, success stays false and the next rule is
			// tried.
			JavaSDM.ensure(flyweight != null);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		if (success) {  // has been handled successfully!
			return flyweight;
		}



		/* UMLClasses that occur as "factory" in known Flyweight pairs are
		   the second choice wherefrom to start
		   forward chaining an attempt to detect a Flyweight pair
		*/
		try {
			success = false;
			// Reached only when the first rule gave null; the same null check follows.
			flyweight = annotateUsingFactoryRole(asgElement);
			success = true;
		} catch (JavaSDMException e) {
			// ignore
			success = false;
		}
		try {
			success = false;
			JavaSDM.ensure(flyweight != null);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		if (success) {  // has been handled successfully!
			return flyweight;
		}

		/* UMLClasses that occur as "flyweight" in known Flyweight pairs are
		   the third choice wherefrom to start
		   forward chaining an attempt to detect a Flyweight pair
		*/
		try {
			success = false;
			// Third attempt, reached only when the CreateMethodAnnotation and factory rules both
			// gave null.
			flyweight = annotateUsingFlyweightRole(asgElement);
			success = true;
		} catch (JavaSDMException e) {
			// ignore
			success = false;
		}
		try {
			success = false;
			JavaSDM.ensure(flyweight != null);
			success = true;
		} catch (JavaSDMException e) {
			success = false;
		}
		if (success) {  // has been handled successfully!
			return flyweight;
		}


		/* OneToManyAssociationAnnotations are the fourth choice wherefrom to start
		   forward chaining an attempt to detect a Flyweight pair
		*/
		try {
			success = false;
			// Last attempt; its result is not checked but returned as is.
			flyweight = annotateUsingTrigger_OneToManyAssociationRole(asgElement);
			success = true;
		} catch (JavaSDMException e) {
			// ignore
			success = false;
		}

		// Null here means none of the four rules found or built a FlyweightAnnotation for the
		// element.
		return flyweight;

	}


	/**
	 * Treats the element as a candidate factory. For each of its methods it takes each
	 * OneToManyAssociationAnnotation on the class that has the class as "one", and each
	 * CreateMethodAnnotation on that method naming it as "method". For each class in the
	 * association's "many" that differs from the factory and that the create method "creates", it
	 * returns an existing or a newly built FlyweightAnnotation for the pair.
	 */
	private GFRNAnnotation annotateUsingFactoryRole(ASGElement asgElement) {

		// The annotateUsingFactoryRole method implements forward-chaining of evidence
		// for the Flyweight pattern, beginning from a UMLClass which could
		// occur as element "factory" of a FlyweightAnnotation.

		// forward chaining to detect a Flyweight pair,
		// beginning with the UMLClass that could be the factory in question:


		boolean success = false;

		Iterator flyweightIterator = null;
		Iterator oneToManyIterator = null;
		Iterator methodIterator = null;
		Iterator flyweightAnnotationIterator = null;
		Iterator createMethodIterator = null;

		CreateMethodAnnotation createMethod = null;
		FlyweightAnnotation flyweight = null;
		Object tmpObject = null;
		Object castObject = null;
		OneToManyAssociationAnnotation oneToManyAssociation = null;

		UMLClass factoryClass = null;
		UMLClass flyweightClass = null;
		UMLMethod method = null;

		// The do/while(false) only gives the early break a way to jump straight to the return.
		do {

			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				// A recorded "factory" failure for this element ends the rule at once with null,
				// without searching again.
				JavaSDM.ensure(hasInFailedApplications("factory", asgElement));
				success = true;
			} catch (JavaSDMException e) {
				// ignore
				success = false;
			}
			if (success) {
				// this rule has already failed for the current asgElement:
				break;
			}

			// else:

			try {
				success = false;

				castObject = asgElement;
				// A non-class element fails here, drops to the outer catch and is then recorded as
				// a failed "factory" application.
				JavaSDM.ensure(castObject instanceof UMLClass);
				factoryClass = (UMLClass) castObject;

				methodIterator = factoryClass.iteratorOfMethods();
				while (methodIterator.hasNext()) {
					try {
						method = (UMLMethod) methodIterator.next();

						// The association iterator is rebuilt for every method, so every method is
						// paired with every OneToManyAssociationAnnotation on the class.
						oneToManyIterator = factoryClass.iteratorOfAnnotations();
						while (oneToManyIterator.hasNext()) {
							try {
								tmpObject = oneToManyIterator.next();
								JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
								oneToManyAssociation = (OneToManyAssociationAnnotation)tmpObject;
								// Keeps only associations in which this class plays the "one"
								// side.
								JavaSDM.ensure(oneToManyAssociation.hasInElements("one", factoryClass));


								// The create-method annotations are looked up on the method, not
								// on the class, and must name this method as their "method"
								// element.
								createMethodIterator = method.iteratorOfAnnotations();
								while (createMethodIterator.hasNext()) {
									try {
										tmpObject = createMethodIterator.next();
										JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
										createMethod = (CreateMethodAnnotation) tmpObject;
										JavaSDM.ensure(createMethod.hasInElements("method", method));

										// Candidate flyweights come from the association's "many"
										// side and must also be in the create method's "creates".
										flyweightIterator = oneToManyAssociation.iteratorOfElements("many");
										while (flyweightIterator.hasNext()) {
											try {
												tmpObject = flyweightIterator.next();
												JavaSDM.ensure(tmpObject instanceof UMLClass);
												flyweightClass = (UMLClass) tmpObject;
												// A class cannot be both factory and flyweight of
												// the same pair.
												JavaSDM.ensure(!factoryClass.equals(flyweightClass));

												JavaSDM.ensure(createMethod.hasInElements("creates", flyweightClass));



												// reuse an existing FlyweightAnnotation for
												// the pair (factoryClass, flyweightClass), if there is one:
												try {
													success = false;
													JavaSDM.ensure(factoryClass != null);
													JavaSDM.ensure(flyweightClass != null);
													JavaSDM.ensure(!factoryClass.equals(flyweightClass));

													// Searches the flyweight class's annotations for a
													// FlyweightAnnotation already holding exactly this
													// factory and flyweight; the loop stops at the first
													// match because success turns true.
													flyweightAnnotationIterator = flyweightClass.iteratorOfAnnotations();
													while ((!success) && (flyweightAnnotationIterator.hasNext())) {
														try {
															tmpObject = flyweightAnnotationIterator.next();
															JavaSDM.ensure(tmpObject instanceof FlyweightAnnotation);
															flyweight = (FlyweightAnnotation) tmpObject;

															JavaSDM.ensure(flyweight.hasInElements("flyweight", flyweightClass));
															JavaSDM.ensure(flyweight.hasInElements("factory", factoryClass));
															// A reused annotation is not returned here: the
															// loops keep running, and the method ends with the
															// last annotation matched unless a later combination
															// without an existing annotation returns a new one
															// first.
															success = true;
														} catch (JavaSDMException e) {
															// ignore
														}
													}

												} catch (JavaSDMException e) {
													success = false;
												}
												// No existing annotation matched, so a new one is
												// built; flyweight may still point at a non-matching
												// candidate from the search, but it is replaced
												// here.
												if (!success) {
													try {
														success = false;
														JavaSDM.ensure(factoryClass != null);
														JavaSDM.ensure(flyweightClass != null);
														JavaSDM.ensure(!factoryClass.equals(flyweightClass));

														// The new annotation is classified as PATTERN and
														// gets the factory and flyweight as its two role
														// elements.
														flyweight = new FlyweightAnnotation();
														flyweight.setClassification(GFRNAnnotation.PATTERN);
														flyweight.addToElements("factory", factoryClass);
														flyweight.addToElements("flyweight", flyweightClass);
														success = true;
													} catch (JavaSDMException e) {
														success = false;
													}
													try {
														success = false;
														// annotating the events that have led to
														// the detection of
														// the current Flyweight pair by
														// (1) CreateMethodAnnotation
														// (2) OneToManyAssociationAnnotation:
														JavaSDM.ensure(createMethod != null);
														JavaSDM.ensure(oneToManyAssociation != null);
														JavaSDM.ensure(flyweight != null);
														// Both pieces of evidence are attached as
														// antecedents of the new annotation only; a reused
														// annotation gets none added.
														flyweight.addToAntecedentAnnos(createMethod);
														flyweight.addToAntecedentAnnos(oneToManyAssociation);
														success = true;
														// A newly built annotation ends the whole search at
														// once, even if further combinations remain.
														return flyweight;
													} catch (JavaSDMException e) {
														success = false;
														return flyweight;
													}
												}
											} catch (JavaSDMException ex) {
												// ignore
											}
										}



									} catch (JavaSDMException ex) {
										// ignore
									}
								}




							} catch (JavaSDMException ex) {
								// ignore
							}
						}



					} catch (JavaSDMException ex) {
						// ignore
					}
				}


			} catch (JavaSDMException e) {
				success = false;
			}
			// Only a rule that neither reused nor built an annotation is recorded as failed, so
			// the next call for this element is skipped.
			if (flyweight == null) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("factory", asgElement);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}

			}

			break;
		} while (false);

		return flyweight;

	}



	/**
	 * Treats the element as a candidate flyweight. For each OneToManyAssociationAnnotation on the
	 * class with the class as "many", and each CreateMethodAnnotation on the class that "creates"
	 * it, it tries every "one" class of the association as factory. It accepts a factory when one
	 * of the create method's "method" elements has that factory as its parent, then reuses or
	 * builds the FlyweightAnnotation for the pair.
	 */
	private GFRNAnnotation annotateUsingFlyweightRole(ASGElement asgElement) {

		// The annotateUsingFlyweightRole method implements forward-chaining of evidence
		// for the Flyweight pattern, beginning from a UMLClass which could
		// occur as element "flyweight" of a FlyweightAnnotation.
		//
		// forward chaining to detect a Flyweight pair,
		// beginning with the UMLClass that could be the flyweight in question:


		boolean success = false;

		Iterator methodIterator = null;
		Iterator factoryIterator = null;
		Iterator flyweightAnnotationIterator = null;
		Iterator createMethodIterator = null;
		Iterator oneToManyIterator = null;

		CreateMethodAnnotation createMethod = null;
		FlyweightAnnotation flyweight = null;
		Object tmpObject = null;
		Object castObject = null;
		OneToManyAssociationAnnotation oneToManyAssociation = null;

		UMLClass factoryClass = null;
		UMLClass flyweightClass = null;
		UMLMethod method = null;

		do {

			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				// A recorded "flyweight" failure for this element returns null without searching.
				JavaSDM.ensure(hasInFailedApplications("flyweight", asgElement));
				success = true;
			} catch (JavaSDMException e) {
				// ignore
				success = false;
			}
			if (success) {
				// this rule has already failed for the current asgElement:
				break;
			}

			// else:

			try {
				success = false;

				castObject = asgElement;
				// Any element that is not a UMLClass ends up recorded as a failed "flyweight"
				// application.
				JavaSDM.ensure(castObject instanceof UMLClass);
				flyweightClass = (UMLClass) castObject;

				oneToManyIterator = flyweightClass.iteratorOfAnnotations();
				while (oneToManyIterator.hasNext()) {
					try {
						tmpObject = oneToManyIterator.next();
						JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
						oneToManyAssociation = (OneToManyAssociationAnnotation)tmpObject;
						JavaSDM.ensure(oneToManyAssociation.hasInElements("many", flyweightClass));


						// Unlike the factory rule, the create-method annotation is looked up among
						// the flyweight class's own annotations.
						createMethodIterator = flyweightClass.iteratorOfAnnotations();
						while (createMethodIterator.hasNext()) {
							try {
								tmpObject = createMethodIterator.next();
								JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
								createMethod = (CreateMethodAnnotation) tmpObject;
								JavaSDM.ensure(createMethod.hasInElements("creates", flyweightClass));

								factoryIterator = oneToManyAssociation.iteratorOfElements("one");
								while (factoryIterator.hasNext()) {
									try {
										tmpObject = factoryIterator.next();
										JavaSDM.ensure(tmpObject instanceof UMLClass);
										factoryClass = (UMLClass) tmpObject;
										// Rejects a "one" class equal to the flyweight itself.
										JavaSDM.ensure(!flyweightClass.equals(factoryClass));

										methodIterator = createMethod.iteratorOfElements("method");
										while (methodIterator.hasNext()) {
											try {
												tmpObject = methodIterator.next();
												JavaSDM.ensure(tmpObject instanceof UMLMethod);
												method = (UMLMethod) tmpObject;
												// Ties the create method to the candidate factory:
												// the method must have a parent, and that parent
												// must be the factory.
												JavaSDM.ensure((method.getParent() != null) && (method.getParent().equals(factoryClass)));




												// reuse an existing FlyweightAnnotation for
												// the pair (factoryClass, flyweightClass), if there is one:
												try {
													success = false;
													JavaSDM.ensure(factoryClass != null);
													JavaSDM.ensure(flyweightClass != null);
													JavaSDM.ensure(!factoryClass.equals(flyweightClass));

													// The existing-annotation search runs over the
													// factory class's annotations here, the reverse of
													// the factory rule.
													flyweightAnnotationIterator = factoryClass.iteratorOfAnnotations();
													while ((!success) && (flyweightAnnotationIterator.hasNext())) {
														try {
															tmpObject = flyweightAnnotationIterator.next();
															JavaSDM.ensure(tmpObject instanceof FlyweightAnnotation);
															flyweight = (FlyweightAnnotation) tmpObject;
															JavaSDM.ensure(flyweight.hasInElements("factory", factoryClass));
															JavaSDM.ensure(flyweight.hasInElements("flyweight", flyweightClass));
															// As in the factory rule, a match does not end the
															// search; the last match is what the method finally
															// returns, unless a new annotation is built and
															// returned first.
															success = true;
														} catch (JavaSDMException e) {
															// ignore
														}
													}

												} catch (JavaSDMException e) {
													success = false;
												}
												if (!success) {
													try {
														success = false;
														JavaSDM.ensure(factoryClass != null);
														JavaSDM.ensure(flyweightClass != null);
														JavaSDM.ensure(!factoryClass.equals(flyweightClass));

														// A new PATTERN annotation is built only when no
														// annotation on the factory already holds this pair.
														flyweight = new FlyweightAnnotation();
														flyweight.setClassification(GFRNAnnotation.PATTERN);
														flyweight.addToElements("factory", factoryClass);
														flyweight.addToElements("flyweight", flyweightClass);
														success = true;
													} catch (JavaSDMException e) {
														success = false;
													}
													try {
														success = false;
														// annotating the events that have led to
														// the detection of
														// the current Flyweight pair by
														// (1) CreateMethodAnnotation
														// (2) OneToManyAssociationAnnotation:
														JavaSDM.ensure(createMethod != null);
														JavaSDM.ensure(oneToManyAssociation != null);
														JavaSDM.ensure(flyweight != null);
														flyweight.addToAntecedentAnnos(createMethod);
														flyweight.addToAntecedentAnnos(oneToManyAssociation);
														success = true;
														// Returns as soon as a new annotation has been
														// built, with the association and create method as
														// antecedents.
														return flyweight;
													} catch (JavaSDMException e) {
														success = false;
														return flyweight;
													}
												}
											} catch (JavaSDMException ex) {
												// ignore
											}
										}



									} catch (JavaSDMException ex) {
										// ignore
									}
								}




							} catch (JavaSDMException ex) {
								// ignore
							}
						}

					} catch (JavaSDMException ex) {
						// ignore
					}
				}



			} catch (JavaSDMException e) {
				success = false;
			}
			// Nothing found or built, so the element is recorded to stop this rule from running on
			// it again.
			if (flyweight == null) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("flyweight", asgElement);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}

			}

			break;
		} while (false);

		return flyweight;

	}



	/**
	 * Starts from a CreateMethodAnnotation. Each class in its "creates" becomes the flyweight
	 * candidate, and the parent class of each of its "method" elements becomes the factory
	 * candidate. The pair is accepted when the created class carries a
	 * OneToManyAssociationAnnotation with the created class as "many" and the factory as "one".
	 */
	private GFRNAnnotation annotateUsingTrigger_CreateMethodRole(ASGElement asgElement) {



		// The annotateUsingTrigger_CreateMethodRole method implements forward-chaining of evidence
		// for the Flyweight pattern, beginning from a CreateMethodAnnotation.

		// forward chaining to detect a Flyweight pair,
		// beginning with the CreateMethodAnnotation where
		// the method concerned is supposed to create instances
		// of the class to be flyweight:


		boolean success = false;

		Iterator createdClassIterator = null;
		Iterator methodIterator = null;
		Iterator flyweightAnnotationIterator = null;
		Iterator oneToManyIterator = null;

		CreateMethodAnnotation createMethod = null;
		FlyweightAnnotation flyweight = null;
		Object tmpObject = null;
		Object castObject = null;
		OneToManyAssociationAnnotation oneToManyAssociation = null;

		UMLClass factoryClass = null;
		UMLClass createdClass = null;
		UMLMethod method = null;

		do {

			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				// A CreateMethodAnnotation already recorded as failed under "trigger_CreateMethod"
				// yields null at once.
				JavaSDM.ensure(hasInFailedApplications("trigger_CreateMethod", asgElement));
				success = true;
			} catch (JavaSDMException e) {
				// ignore
				success = false;
			}
			if (success) {
				// this rule has already failed for the current asgElement:
				break;
			}

			// else:

			try {
				success = false;

				castObject = asgElement;
				// Any other kind of element, UMLClass included, fails here and is recorded under
				// "trigger_CreateMethod".
				JavaSDM.ensure(castObject instanceof CreateMethodAnnotation);
				createMethod = (CreateMethodAnnotation) castObject;

				createdClassIterator = createMethod.iteratorOfElements("creates");
				while (createdClassIterator.hasNext()) {
					try {
						tmpObject = createdClassIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						createdClass = (UMLClass) tmpObject;

						methodIterator = createMethod.iteratorOfElements("method");
						while (methodIterator.hasNext()) {
							try {
								tmpObject = methodIterator.next();
								JavaSDM.ensure(tmpObject instanceof UMLMethod);
								method = (UMLMethod) tmpObject;
								// The factory is not searched for but derived from the method's
								// parent; a method without a parent is skipped.
								factoryClass = method.getParent();
								JavaSDM.ensure(factoryClass != null);
								// For example, a create method in class A that creates A is
								// skipped, since factory and flyweight would be the same class.
								JavaSDM.ensure(!createdClass.equals(factoryClass));

								// The association is looked up among the created class's
								// annotations and must connect exactly this flyweight and factory.
								oneToManyIterator = createdClass.iteratorOfAnnotations();
								while (oneToManyIterator.hasNext()) {
									try {
										tmpObject = oneToManyIterator.next();
										JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
										oneToManyAssociation = (OneToManyAssociationAnnotation)tmpObject;
										JavaSDM.ensure(oneToManyAssociation.hasInElements("many", createdClass));
										JavaSDM.ensure(oneToManyAssociation.hasInElements("one", factoryClass));





										// reuse an existing FlyweightAnnotation for
										// the pair (factoryClass, createdClass), if there is one:
										try {
											success = false;
											JavaSDM.ensure(factoryClass != null);
											JavaSDM.ensure(createdClass != null);
											JavaSDM.ensure(!factoryClass.equals(createdClass));

											// The existing-annotation search covers the created
											// class's annotations and must match both roles.
											flyweightAnnotationIterator = createdClass.iteratorOfAnnotations();
											while ((!success) && (flyweightAnnotationIterator.hasNext())) {
												try {
													tmpObject = flyweightAnnotationIterator.next();
													JavaSDM.ensure(tmpObject instanceof FlyweightAnnotation);
													flyweight = (FlyweightAnnotation) tmpObject;
													JavaSDM.ensure(flyweight.hasInElements("flyweight", createdClass));
													JavaSDM.ensure(flyweight.hasInElements("factory", factoryClass));
													success = true;
												} catch (JavaSDMException e) {
													// ignore
												}
											}

										} catch (JavaSDMException e) {
											success = false;
										}
										// Without a match, a new PATTERN annotation is built for
										// (factory, created class) and returned with the trigger
										// and the association as antecedents.
										if (!success) {
											try {
												success = false;
												JavaSDM.ensure(factoryClass != null);
												JavaSDM.ensure(createdClass != null);
												JavaSDM.ensure(!factoryClass.equals(createdClass));

												flyweight = new FlyweightAnnotation();
												flyweight.setClassification(GFRNAnnotation.PATTERN);
												flyweight.addToElements("factory", factoryClass);
												flyweight.addToElements("flyweight", createdClass);
												success = true;
											} catch (JavaSDMException e) {
												success = false;
											}
											try {
												success = false;
												// annotating the events that have led to
												// the detection of
												// the current Flyweight pair by
												// (1) CreateMethodAnnotation
												// (2) OneToManyAssociationAnnotation:
												JavaSDM.ensure(createMethod != null);
												JavaSDM.ensure(oneToManyAssociation != null);
												JavaSDM.ensure(flyweight != null);
												flyweight.addToAntecedentAnnos(createMethod);
												flyweight.addToAntecedentAnnos(oneToManyAssociation);
												success = true;
												return flyweight;
											} catch (JavaSDMException e) {
												success = false;
												return flyweight;
											}
										}

									} catch (JavaSDMException ex) {
										// ignore
									}
								}

							} catch (JavaSDMException ex) {
								// ignore
							}
						}

					} catch (JavaSDMException ex) {
						// ignore
					}
				}


			} catch (JavaSDMException e) {
				success = false;
			}
			// Records the annotation as a failed trigger when no pair was found or reused.
			if (flyweight == null) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger_CreateMethod", asgElement);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}

			}

			break;
		} while (false);

		return flyweight;

	}

	/**
	 * Starts from a OneToManyAssociationAnnotation. Every "one" class is paired with every
	 * distinct "many" class, and for each method of the one class it looks on the many class for a
	 * CreateMethodAnnotation that creates the many class and names that method. The one class then
	 * becomes the factory and the many class the flyweight.
	 */
	private GFRNAnnotation annotateUsingTrigger_OneToManyAssociationRole(ASGElement asgElement) {

		// The annotateUsingTrigger_OneToManyAssociationRole method implements forward-chaining of evidence
		// for the Flyweight pattern, beginning from a OneToManyAssociationAnnotation.

		// forward chaining to detect a Flyweight pair,
		// beginning with the OneToManyAssociationAnnotation concerning
		// the many in question:


		boolean success = false;

		Iterator oneIterator = null;
		Iterator manyIterator = null;
		Iterator methodIterator = null;
		Iterator createMethodIterator = null;
		Iterator flyweightAnnotationIterator = null;
		CreateMethodAnnotation createMethod = null;
		FlyweightAnnotation flyweight = null;
		Object tmpObject = null;
		Object castObject = null;
		OneToManyAssociationAnnotation oneToManyAssociation = null;

		UMLClass oneClass = null;
		UMLClass manyClass = null;
		UMLMethod method = null;

		do {

			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				// An association already recorded as failed under "trigger_OneToManyAssociation"
				// yields null without searching.
				JavaSDM.ensure(hasInFailedApplications("trigger_OneToManyAssociation", asgElement));
				success = true;
			} catch (JavaSDMException e) {
				// ignore
				success = false;
			}
			if (success) {
				// this rule has already failed for the current asgElement:
				break;
			}

			// else:

			try {
				success = false;

				castObject = asgElement;
				// Any element that is not a OneToManyAssociationAnnotation falls through to the
				// failure record below.
				JavaSDM.ensure(castObject instanceof OneToManyAssociationAnnotation);
				oneToManyAssociation = (OneToManyAssociationAnnotation) castObject;

				oneIterator = oneToManyAssociation.iteratorOfElements("one");
				while (oneIterator.hasNext()) {
					try {
						tmpObject = oneIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						oneClass = (UMLClass) tmpObject;

						manyIterator = oneToManyAssociation.iteratorOfElements("many");
						while (manyIterator.hasNext()) {
							try {
								tmpObject = manyIterator.next();
								JavaSDM.ensure(tmpObject instanceof UMLClass);
								manyClass = (UMLClass) tmpObject;
								// Skips pairs where the same class sits on both sides of the
								// association.
								JavaSDM.ensure(!oneClass.equals(manyClass));

								methodIterator = oneClass.iteratorOfMethods();
								while (methodIterator.hasNext()) {
									try {
										// Every method of the one class is a possible create
										// method; the match below decides which one counts.
										method = (UMLMethod) methodIterator.next();



										// Create-method annotations are read from the many class
										// and must both create it and name the current method of
										// the one class.
										createMethodIterator = manyClass.iteratorOfAnnotations();
										while (createMethodIterator.hasNext()) {
											try {
												tmpObject = createMethodIterator.next();
												JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
												createMethod = (CreateMethodAnnotation) tmpObject;
												JavaSDM.ensure(createMethod.hasInElements("creates", manyClass));
												JavaSDM.ensure(createMethod.hasInElements("method", method));




												// reuse an existing FlyweightAnnotation for
												// the pair (oneClass, manyClass), if there is one:
												try {
													success = false;
													JavaSDM.ensure(oneClass != null);
													JavaSDM.ensure(manyClass != null);
													JavaSDM.ensure(!oneClass.equals(manyClass));

													// Reuse is checked on the many class; a match needs
													// "flyweight" to be the many class and "factory" the
													// one class.
													flyweightAnnotationIterator = manyClass.iteratorOfAnnotations();
													while ((!success) && (flyweightAnnotationIterator.hasNext())) {
														try {
															tmpObject = flyweightAnnotationIterator.next();
															JavaSDM.ensure(tmpObject instanceof FlyweightAnnotation);
															flyweight = (FlyweightAnnotation) tmpObject;

															JavaSDM.ensure(flyweight.hasInElements("flyweight", manyClass));
															JavaSDM.ensure(flyweight.hasInElements("factory", oneClass));
															success = true;
														} catch (JavaSDMException e) {
															// ignore
														}
													}

												} catch (JavaSDMException e) {
													success = false;
												}
												if (!success) {
													try {
														success = false;
														JavaSDM.ensure(oneClass != null);
														JavaSDM.ensure(manyClass != null);
														JavaSDM.ensure(!oneClass.equals(manyClass));

														// The one side becomes "factory" and the many side
														// "flyweight" in the new annotation.
														flyweight = new FlyweightAnnotation();
														flyweight.setClassification(GFRNAnnotation.PATTERN);
														flyweight.addToElements("factory", oneClass);
														flyweight.addToElements("flyweight", manyClass);
														success = true;
													} catch (JavaSDMException e) {
														success = false;
													}
													try {
														success = false;
														// annotating the events that have led to
														// the detection of
														// the current Flyweight pair by
														// (1) CreateMethodAnnotation
														// (2) OneToManyAssociationAnnotation:
														JavaSDM.ensure(createMethod != null);
														JavaSDM.ensure(oneToManyAssociation != null);
														JavaSDM.ensure(flyweight != null);
														flyweight.addToAntecedentAnnos(createMethod);
														flyweight.addToAntecedentAnnos(oneToManyAssociation);
														success = true;
														// The first newly built annotation is returned
														// immediately with both evidence annotations
														// attached.
														return flyweight;
													} catch (JavaSDMException e) {
														success = false;
														return flyweight;
													}
												}
											} catch (JavaSDMException ex) {
												// ignore
											}
										}






									} catch (JavaSDMException ex) {
										// ignore
									}
								}



							} catch (JavaSDMException ex) {
								// ignore
							}
						}




					} catch (JavaSDMException ex) {
						// ignore
					}
				}

			} catch (JavaSDMException e) {
				success = false;
			}
			// A failure is recorded only when every combination was rejected and nothing was
			// reused.
			if (flyweight == null) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger_OneToManyAssociation", asgElement);
					success = true;
				} catch (JavaSDMException e) {
					success = false;
				}

			}


			break;

		} while (false);

		return flyweight;

	}


	/**
	 * Returns false when some rule that applies to the element's type has not yet recorded it as
	 * failed, and true otherwise. A UMLClass counts as failed only when both the "factory" and the
	 * "flyweight" records hold it. For example, a class recorded under "factory" alone gives false
	 * because the "flyweight" check fails. An element of any other type, or null, passes none of
	 * the instanceof tests and gives true.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {

		boolean success = false;

		// Starts at true, and any applicable rule without a failure record turns it false.
		boolean result = true;


		if (asgElement instanceof UMLClass) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("factory", asgElement));
				success = true;
			} catch (JavaSDMException e) {
				// ignore
				success = false;
			}
			if (!success) {
				result = false;
			}
		}

		// The same UMLClass test repeats so that the "flyweight" record is checked independently
		// of the "factory" one.
		if (asgElement instanceof UMLClass) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("flyweight", asgElement));
				success = true;
			} catch (JavaSDMException e) {
				// ignore
				success = false;
			}
			if (!success) {
				result = false;
			}
		}

		// CreateMethodAnnotations are judged only by the "trigger_CreateMethod" record.
		if (asgElement instanceof CreateMethodAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_CreateMethod", asgElement));
				success = true;
			} catch (JavaSDMException e) {
				// ignore
				success = false;
			}
			if (!success) {
				result = false;
			}
		}

		// OneToManyAssociationAnnotations are judged only by the "trigger_OneToManyAssociation"
		// record.
		if (asgElement instanceof OneToManyAssociationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_OneToManyAssociation", asgElement));
				success = true;
			} catch (JavaSDMException e) {
				// ignore
				success = false;
			}
			if (!success) {
				result = false;
			}
		}

		return result;


	}

	/**
	 * Gathers, for an annotation name, the elements related to asgElement into a sorted set and
	 * returns an iterator over it. For "CreateMethod" or "CreateMethodSubType" it gathers a
	 * class's methods and the class itself, or the methods of an association's "one" classes. For
	 * "OneToManyAssociation" it gathers a class itself, or the classes a create method "creates".
	 * Any other name gives an empty iterator, and a null name throws NullPointerException at the
	 * first equals.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation) {

		boolean success = false;

		Iterator oneIterator = null;
		Iterator createdClassIterator = null;
		Iterator ownMethodIterator = null;
		Iterator oneMethodIterator = null;

		CreateMethodAnnotation createMethod = null;
		Object tmpObject = null;
		Object castObject = null;
		OneToManyAssociationAnnotation oneToManyAssociation = null;

		UMLClass ownClass = null;
		UMLClass thisClass = null;
		UMLClass oneClass = null;
		UMLClass createdClass = null;
		UMLMethod ownMethod = null;
		UMLMethod oneMethod = null;

		// TreeSet orders its elements by natural ordering, so everything added must be mutually
		// comparable; an element added twice is kept once.
		TreeSet set = new TreeSet();


		if (annotation.equals("CreateMethod") || annotation.equals("CreateMethodSubType")) {

			try {
				success = false;
				castObject = asgElement;
				// Only a UMLClass contributes its own methods; other elements fail here and add
				// nothing.
				JavaSDM.ensure(castObject instanceof UMLClass);
				ownClass = (UMLClass) castObject;
				ownMethodIterator = ownClass.iteratorOfMethods();
				while (ownMethodIterator.hasNext()) {
					try {
						ownMethod = (UMLMethod) ownMethodIterator.next();
						set.add(ownMethod);
					} catch (JavaSDMException ex) {
						// ignore
					}
				}
			} catch (JavaSDMException e) {
				success = false;
			}




			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				thisClass = (UMLClass) castObject;
				// The class itself joins its methods in the set.
				set.add(thisClass);
				success = true;
			} catch (JavaSDMException e) {
				success = false;
			}




			try {
				success = false;

				castObject = asgElement;
				// When asgElement is an association rather than a class, the methods of every
				// "one" class are collected instead.
				JavaSDM.ensure(castObject instanceof OneToManyAssociationAnnotation);
				oneToManyAssociation = (OneToManyAssociationAnnotation) castObject;

				oneIterator = oneToManyAssociation.iteratorOfElements("one");
				while (oneIterator.hasNext()) {
					try {
						tmpObject = oneIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						oneClass = (UMLClass) tmpObject;

						oneMethodIterator = oneClass.iteratorOfMethods();
						while (oneMethodIterator.hasNext()) {
							try {
								oneMethod = (UMLMethod) oneMethodIterator.next();
								set.add(oneMethod);
							} catch (JavaSDMException ex) {
								// ignore
							}
						}
					} catch (JavaSDMException ex) {
						// ignore
					}
				}
			} catch (JavaSDMException e) {
				success = false;
			}

		}



		if (annotation.equals("OneToManyAssociation")) {
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				oneClass = (UMLClass) castObject;
				// The class is added here and again just below; the set keeps a single copy.
				set.add(oneClass);
				success = true;
			} catch (JavaSDMException e) {
				success = false;
			}




			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				thisClass = (UMLClass) castObject;
				set.add(thisClass);
				success = true;
			} catch (JavaSDMException e) {
				success = false;
			}


			try {
				success = false;
				castObject = asgElement;
				// For a CreateMethodAnnotation, each UMLClass in its "creates" is added; non-class
				// entries are skipped.
				JavaSDM.ensure(castObject instanceof CreateMethodAnnotation);
				createMethod = (CreateMethodAnnotation) castObject;

				createdClassIterator = createMethod.iteratorOfElements("creates");
				while (createdClassIterator.hasNext()) {
					try {
						tmpObject = createdClassIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						createdClass = (UMLClass) tmpObject;
						set.add(createdClass);
					} catch (JavaSDMException ex) {
						// ignore
					}
				}

			} catch (JavaSDMException e) {
				success = false;
			}

		}


		// The iterator walks the collected elements in the set's sorted order.
		return set.iterator();
	}

}

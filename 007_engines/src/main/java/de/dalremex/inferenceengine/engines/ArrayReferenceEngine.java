/*
 * Finds or creates ArrayReferenceAnnotation matches for a UML field whose type is an array of some
 * other class. It can start from four kinds of model element: the array type, the field, the class
 * that owns the field, or the class the array holds. annotate tries one trigger role after
 * another. Each role walks from its starting element to the field, both classes and an optional
 * pair of distinct methods of the owning class, and treats the field's Read- and
 * WriteOperationAnnotations as optional antecedents. A role that ends without a match is recorded
 * in the failed-application bookkeeping inherited from GFRNEngine, which annotate and
 * applicationAlreadyFailed both consult. getTrigger maps an element to the fields whose match may
 * be affected by a read or write operation annotation, and get() hands out the single engine
 * instance.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLArray;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Matches the array-reference pattern. It needs a field of referencingClass whose type is an array
 * of a different class, referredClass. The field may optionally carry read and write annotations,
 * and the pattern takes two distinct methods of referencingClass, readOp and writeOp. Found or
 * created matches are kept as ArrayReferenceAnnotation.
 */
public class ArrayReferenceEngine extends GFRNEngine {
	
	/**
	 * The only instance; it stays null until get() runs for the first time.
	 */
	private static ArrayReferenceEngine theArrayReferenceEngine;
	
	/**
	 * Private, so get() is the only way other code obtains an engine.
	 */
	private ArrayReferenceEngine() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ArrayReferenceEngine get() {
		if (theArrayReferenceEngine == null) {
			theArrayReferenceEngine = new ArrayReferenceEngine();
		}
		return theArrayReferenceEngine;
	}
	
//##########################################################################################################
//#	Creates an ArrayReferenceAnnotation
//##########################################################################################################
	
	// tries the pattern once per trigger role (array type, field, referencing class, referred class);
	// a role whose match fails is remembered in the failed applications
	public GFRNAnnotation annotate(ASGElement asgElement) {
		
		// conditional variable for nested try-catch-blocks
		boolean success = false;
		
		// the created or found ArrayReferenceAnnotation
		ArrayReferenceAnnotation arrayReference = null;
		
		// iteration operations support
		Iterator fieldTypeReferencingFieldIter = null;
		Iterator referencingClassAnnotationIter = null;
		Iterator classAttrIter = null;
		Iterator readOpIter = null;
		Iterator writeOpIter = null;
		Iterator fieldAnnotationIter = null;
		Iterator arrayReadAnnotationIter = null;
		Iterator attrReadAnnotationIter = null;
		Iterator classReadAnnotationIter = null;
		Iterator refsReadAnnotationIter = null;
		Iterator arrayWriteAnnotationIter = null;
		Iterator attrWriteAnnotationIter = null;
		Iterator classWriteAnnotationIter = null;
		Iterator refsWriteAnnotationIter = null;
		Iterator referredClassAnnotationIter = null;
		
		// tmpObject takes each raw value from a getter or iterator before its type is tested, and
		// castObject holds asgElement while a section tests its type with instanceof.
		Object tmpObject = null;
		Object castObject = null;
		
		// in nodes
		ReadOperationAnnotation arrayReadAnnotation = null;
		ReadOperationAnnotation attrReadAnnotation = null;
		ReadOperationAnnotation classReadAnnotation = null;
		ReadOperationAnnotation refsReadAnnotation = null;
		// These pattern variables, together with arrayReference, are shared by all four sections
		// and are not cleared when a section starts. A later section therefore sees whatever an
		// earlier one left in them.
		UMLArray fieldType = null;
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;
		UMLMethod readOp = null;
		UMLMethod writeOp = null;
		WriteOperationAnnotation arrayWriteAnnotation = null;
		WriteOperationAnnotation attrWriteAnnotation = null;
		WriteOperationAnnotation classWriteAnnotation = null;
		WriteOperationAnnotation refsWriteAnnotation = null;
		
		// trigger: the array type of the field
		try {
			// Decides whether to skip this section. The section is skipped when the element is
			// non-null and was already recorded as failed under role "trigger". A false
			// JavaSDM.ensure ends its try with JavaSDMException, so success ends up true only when
			// both checks hold.
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
			success = true;
		} catch (JavaSDMException exception) {
			success = false;
		}
		// Starts the match from an array type. The element type of the array must be a UMLClass,
		// which becomes referredClass. If either check fails, the outer catch ends the section
		// with no binding.
		if (!success) {
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLArray);
				fieldType = (UMLArray) castObject;
				tmpObject = fieldType.getArrayType();
				JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
				referredClass = (UMLClass) tmpObject;
				// Tries every field declared with this array type. The owner of the field becomes
				// referencingClass, and a field with no owner, or one owned by the referred class
				// itself, is dropped by the catch around the loop body.
				fieldTypeReferencingFieldIter = fieldType.iteratorOfRevAttrType();
				while (fieldTypeReferencingFieldIter.hasNext()) {
					try {
						referencingField = (UMLAttr) fieldTypeReferencingFieldIter.next();
						referencingClass = referencingField.getParent();
						JavaSDM.ensure(referencingClass != null);
						JavaSDM.ensure(!((Object) referredClass).equals(referencingClass));
						arrayWriteAnnotationIter = referencingField.iteratorOfAnnotations();
						do {
							try {
								// Optional-node scheme. Each pass takes the next annotation if it
								// is a WriteOperationAnnotation. Any other annotation rejects the
								// pass, unless it was the last one, in which case the pass runs
								// with null. For annotations [R, W] only a pass with W runs. For
								// [W, R] a pass with W runs, then one with null. With no
								// annotations a single pass runs with null.
								arrayWriteAnnotation = null;
								if (arrayWriteAnnotationIter.hasNext()) {
									tmpObject = arrayWriteAnnotationIter.next();
									if (tmpObject instanceof WriteOperationAnnotation) {
										arrayWriteAnnotation = (WriteOperationAnnotation) tmpObject;
									} else {
										JavaSDM.ensure(!arrayWriteAnnotationIter.hasNext());
									}
								}
								// A write annotation bound here must list this same field under
								// "field". Otherwise the candidate is dropped and the do-while
								// moves to the next annotation.
								JavaSDM.ensure(arrayWriteAnnotation == null
										|| arrayWriteAnnotation.hasInElements("field", referencingField));
								// A fresh iterator is opened for every write candidate, so every
								// surviving pair of write and read annotations is tried.
								arrayReadAnnotationIter = referencingField.iteratorOfAnnotations();
								do {
									try {
										// Read annotations are chosen by the same optional scheme;
										// a field without any ReadOperationAnnotation still gets
										// one pass, with null.
										arrayReadAnnotation = null;
										if (arrayReadAnnotationIter.hasNext()) {
											tmpObject = arrayReadAnnotationIter.next();
											if (tmpObject instanceof ReadOperationAnnotation) {
												arrayReadAnnotation = (ReadOperationAnnotation) tmpObject;
											} else {
												JavaSDM.ensure(!arrayReadAnnotationIter.hasNext());
											}
										}
										JavaSDM.ensure(arrayReadAnnotation == null
												|| arrayReadAnnotation.hasInElements("field", referencingField));
										readOpIter = referencingClass.iteratorOfMethods();
										// Same optional scheme over the methods of
										// referencingClass: a class without methods gives one pass
										// with readOp null. That is why readOp and writeOp are
										// only bound when non-null during creation.
										do {
											try {
												readOp = null;
												if (readOpIter.hasNext()) {
													readOp = (UMLMethod) readOpIter.next();
												}
												// When both a read annotation and a method are
												// bound, the annotation must list that method under
												// "method". With either one null the check passes.
												JavaSDM.ensure(arrayReadAnnotation == null || readOp == null
														|| arrayReadAnnotation.hasInElements("method", readOp));
												// Opening a second iterator over the same methods
												// yields every ordered pair (readOp, writeOp). With
												// 3 methods that gives 9 pairs; the 3 pairs with
												// equal methods are rejected below, leaving 6.
												writeOpIter = referencingClass.iteratorOfMethods();
												do {
													try {
														writeOp = null;
														if (writeOpIter.hasNext()) {
															writeOp = (UMLMethod) writeOpIter.next();
														}
														// readOp and writeOp may only coincide when one of
														// them is absent. With methods m1 and m2, the pair
														// (m1, m1) fails here and (m1, m2) is the first pair
														// to get through. A class with exactly one method
														// never passes this check, while a class with no
														// methods passes with both null.
														JavaSDM.ensure(writeOp == null || readOp == null
																|| !((Object) readOp).equals(writeOp));
														// The write annotation, when present, must likewise
														// list writeOp under "method".
														JavaSDM.ensure(arrayWriteAnnotation == null || writeOp == null
																|| arrayWriteAnnotation.hasInElements("method", writeOp));
														// success is reset for every combination, so the
														// search for an existing annotation starts fresh
														// each time.
														success = false;
														boolean referencingClassFound = referencingClass != null;
														try {
															JavaSDM.ensure(referencingClassFound);
															JavaSDM.ensure(referredClass != null);
															JavaSDM.ensure(!((Object) referencingClass)
																	.equals(referredClass));
															JavaSDM.ensure(referencingField != null);
															// look for an existing annotation
															fieldAnnotationIter = referencingField.iteratorOfAnnotations();
															while (!success
																	&& fieldAnnotationIter.hasNext()) {
																try {
																	tmpObject = fieldAnnotationIter.next();
																	// Anything that is not an ArrayReferenceAnnotation,
																	// or one that lists other elements, throws inside
																	// this inner try, and the while loop moves on.
																	// arrayReference may briefly hold a rejected
																	// candidate; the creation step below replaces it.
																	JavaSDM.ensure(tmpObject instanceof ArrayReferenceAnnotation);
																	arrayReference = (ArrayReferenceAnnotation) tmpObject;
																	JavaSDM.ensure(arrayReference.hasInElements("field",
																			referencingField));
																	JavaSDM.ensure(arrayReference.hasInElements("referecningClass",
																			referencingClass));
																	JavaSDM.ensure(arrayReference.hasInElements("references",
																			referredClass));
																	// Ends the search loop. Creation is then skipped and
																	// nothing returns, so the enclosing loops go on
																	// through the remaining combinations. The section
																	// finishes with arrayReference holding the existing
																	// match.
																	success = true;
																} catch (JavaSDMException exception) {
																}
															}
														} catch (JavaSDMException exception) {
															success = false;
														}
														// No existing annotation matched this combination,
														// so a new one is built. The guards re-check the
														// pattern's conditions first, and a failure leaves
														// success false.
														if (!success) {
															// create a new ArrayReferenceAnnotation
															try {
																success = false;
																JavaSDM.ensure(referencingClass != null);
																JavaSDM.ensure(referredClass != null);
																JavaSDM.ensure(!((Object) referencingClass)
																		.equals(referredClass));
																JavaSDM.ensure(referencingField != null);
																JavaSDM.ensure(fieldType != null);
																JavaSDM.ensure(writeOp == null || readOp == null
																		|| !((Object) readOp).equals(writeOp));
																// Elements hold the three core roles that the
																// searches in this class compare against
																// ("referecningClass", "references", "field"). Bound
																// objects record each node of the match under its
																// own key.
																arrayReference = new ArrayReferenceAnnotation();
																arrayReference.addToElements("referecningClass",
																		referencingClass);
																arrayReference.addToElements("references",
																		referredClass);
																arrayReference.addToElements("field", referencingField);
																arrayReference.addToBoundObjects("fieldType", fieldType);
																arrayReference.addToBoundObjects("referencingField",
																		referencingField);
																// readOp and writeOp are optional nodes and may be
																// null at this point, so they are bound only when
																// present.
																if (readOp != null) {
																	arrayReference.addToBoundObjects("reapOp", readOp);
																}
																arrayReference.addToBoundObjects("referencingClass",
																		referencingClass);
																if (writeOp != null) {
																	arrayReference.addToBoundObjects("writeOp", writeOp);
																}
																arrayReference.addToBoundObjects("referredClass",
																		referredClass);
																success = true;
															} catch (JavaSDMException exception) {
																success = false;
															}
															// Adds the write and read annotations bound for this
															// combination as antecedents of the result. Both
															// branches return, so the first combination that
															// leads to creation ends annotate, and the later
															// sections never run.
															try {
																success = false;
																JavaSDM.ensure(arrayReference != null);
																if (arrayWriteAnnotation != null) {
																	arrayReference.addToAntecedentAnnos(arrayWriteAnnotation);
																}
																if (arrayReadAnnotation != null) {
																	arrayReference.addToAntecedentAnnos(arrayReadAnnotation);
																}
																success = true;
																return arrayReference;
															} catch (JavaSDMException exception) {
																success = false;
																return arrayReference;
															}
														}
													} catch (JavaSDMException exception) {
													}
												} while (writeOpIter.hasNext());
											} catch (JavaSDMException exception) {
											}
										} while (readOpIter.hasNext());
									} catch (JavaSDMException exception) {
									}
								} while (arrayReadAnnotationIter.hasNext());
							} catch (JavaSDMException exception) {
							}
						} while (arrayWriteAnnotationIter.hasNext());
					} catch (JavaSDMException exception) {
					}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
			// A section counts as a success only if arrayReference is non-null at this point,
			// which here means an existing match was found, since creation would already have
			// returned.
			try {
				success = false;
				JavaSDM.ensure(arrayReference != null);
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			// Records the element under "trigger" so later calls skip this section. An element
			// that is not a UMLArray also reaches this point, because its cast fails above. A
			// UMLClass passed in is therefore recorded under "trigger" as well.
			if (!success) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger", asgElement);
					success = true;
				} catch (JavaSDMException exception) {
					success = false;
				}
			}
		}
		
		// trigger: the referencing field
		try {
			// Same skip test as before, now for role "field".
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("field", asgElement));
			success = true;
		} catch (JavaSDMException exception) {
			success = false;
		}
		// Starts the match from a field. There is no outer loop here, so a failure in any of the
		// chained checks (array type, owner, UMLClass element type, distinct classes) ends the
		// section at once.
		if (!success) {
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLAttr);
				referencingField = (UMLAttr) castObject;
				tmpObject = referencingField.getAttrType();
				JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLArray);
				fieldType = (UMLArray) tmpObject;
				referencingClass = referencingField.getParent();
				JavaSDM.ensure(referencingClass != null);
				tmpObject = fieldType.getArrayType();
				JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
				referredClass = (UMLClass) tmpObject;
				JavaSDM.ensure(!((Object) referencingClass).equals(referredClass));
				// Read and write annotations of the field are chosen by the same optional scheme
				// as in the array-type section, with the same checks on "field" and "method".
				attrWriteAnnotationIter = referencingField.iteratorOfAnnotations();
				do {
					try {
						attrWriteAnnotation = null;
						if (attrWriteAnnotationIter.hasNext()) {
							tmpObject = attrWriteAnnotationIter.next();
							if (tmpObject instanceof WriteOperationAnnotation) {
								attrWriteAnnotation = (WriteOperationAnnotation) tmpObject;
							} else {
								JavaSDM.ensure(!attrWriteAnnotationIter.hasNext());
							}
						}
						JavaSDM.ensure(attrWriteAnnotation == null
								|| attrWriteAnnotation.hasInElements("field", referencingField));
						attrReadAnnotationIter = referencingField.iteratorOfAnnotations();
						do {
							try {
								attrReadAnnotation = null;
								if (attrReadAnnotationIter.hasNext()) {
									tmpObject = attrReadAnnotationIter.next();
									if (tmpObject instanceof ReadOperationAnnotation) {
										attrReadAnnotation = (ReadOperationAnnotation) tmpObject;
									} else {
										JavaSDM.ensure(!attrReadAnnotationIter.hasNext());
									}
								}
								JavaSDM.ensure(attrReadAnnotation == null
										|| attrReadAnnotation.hasInElements("field", referencingField));
								// Method pairs are again formed from two iterators over the
								// owner's methods, so a class without methods gives one pass with
								// both null.
								readOpIter = referencingClass.iteratorOfMethods();
								do {
									try {
										readOp = null;
										if (readOpIter.hasNext()) {
											readOp = (UMLMethod) readOpIter.next();
										}
										JavaSDM.ensure(attrReadAnnotation == null || readOp == null
												|| attrReadAnnotation.hasInElements("method", readOp));
										writeOpIter = referencingClass.iteratorOfMethods();
										do {
											try {
												writeOp = null;
												if (writeOpIter.hasNext()) {
													writeOp = (UMLMethod) writeOpIter.next();
												}
												// Same rule as in the array-type section: readOp and
												// writeOp may coincide only when one is null.
												JavaSDM.ensure(writeOp == null || readOp == null
														|| !((Object) readOp).equals(writeOp));
												JavaSDM.ensure(attrWriteAnnotation == null || writeOp == null
														|| attrWriteAnnotation.hasInElements("method", writeOp));
												success = false;
												boolean referencingClassFound = referencingClass != null;
												try {
													JavaSDM.ensure(referencingClassFound);
													JavaSDM.ensure(referredClass != null);
													JavaSDM.ensure(!((Object) referencingClass).equals(referredClass));
													JavaSDM.ensure(referencingField != null);
													// look for an existing annotation
													referredClassAnnotationIter = referredClass.iteratorOfAnnotations();
													while (!success
															&& referredClassAnnotationIter.hasNext()) {
														try {
															tmpObject = referredClassAnnotationIter.next();
															JavaSDM.ensure(tmpObject instanceof ArrayReferenceAnnotation);
															arrayReference = (ArrayReferenceAnnotation) tmpObject;
															JavaSDM.ensure(arrayReference.hasInElements("references",
																	referredClass));
															JavaSDM.ensure(arrayReference.hasInElements("referecningClass",
																	referencingClass));
															JavaSDM.ensure(arrayReference.hasInElements("field",
																	referencingField));
															success = true;
														} catch (JavaSDMException exception) {
														}
													}
												} catch (JavaSDMException exception) {
													success = false;
												}
												// Creation and the antecedent step mirror the
												// array-type section, using the annotations bound in
												// this section.
												if (!success) {
													// create a new ArrayReferenceAnnotation
													try {
														success = false;
														JavaSDM.ensure(referencingClass != null);
														JavaSDM.ensure(referredClass != null);
														JavaSDM.ensure(!((Object) referencingClass)
																.equals(referredClass));
														JavaSDM.ensure(referencingField != null);
														JavaSDM.ensure(fieldType != null);
														JavaSDM.ensure(writeOp == null || readOp == null
																|| !((Object) readOp).equals(writeOp));
														arrayReference = new ArrayReferenceAnnotation();
														arrayReference.addToElements("referecningClass",
																referencingClass);
														arrayReference.addToElements("references", referredClass);
														arrayReference.addToElements("field", referencingField);
														arrayReference.addToBoundObjects("fieldType", fieldType);
														arrayReference.addToBoundObjects("referencingField",
																referencingField);
														if (readOp != null) {
															arrayReference.addToBoundObjects("reapOp", readOp);
														}
														arrayReference.addToBoundObjects("referencingClass",
																referencingClass);
														if (writeOp != null) {
															arrayReference.addToBoundObjects("writeOp", writeOp);
														}
														arrayReference.addToBoundObjects("referredClass", referredClass);
														success = true;
													} catch (JavaSDMException exception) {
														success = false;
													}
													try {
														success = false;
														JavaSDM.ensure(arrayReference != null);
														if (attrWriteAnnotation != null) {
															arrayReference.addToAntecedentAnnos(attrWriteAnnotation);
														}
														if (attrReadAnnotation != null) {
															arrayReference.addToAntecedentAnnos(attrReadAnnotation);
														}
														success = true;
														return arrayReference;
													} catch (JavaSDMException exception) {
														success = false;
														return arrayReference;
													}
												}
											} catch (JavaSDMException exception) {
											}
										} while (writeOpIter.hasNext());
									} catch (JavaSDMException exception) {
									}
								} while (readOpIter.hasNext());
							} catch (JavaSDMException exception) {
							}
						} while (attrReadAnnotationIter.hasNext());
					} catch (JavaSDMException exception) {
					}
				} while (attrWriteAnnotationIter.hasNext());
			} catch (JavaSDMException exception) {
				success = false;
			}
			// arrayReference is not cleared when a section starts. A match left by the array-type
			// section therefore also counts as success here and keeps this role from being
			// recorded as failed.
			try {
				success = false;
				JavaSDM.ensure(arrayReference != null);
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			// Records the element under "field". For example, a UMLArray that found nothing in the
			// first section is recorded here too, because its cast to UMLAttr fails.
			if (!success) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("field", asgElement);
					success = true;
				} catch (JavaSDMException exception) {
					success = false;
				}
			}
		}
		
		// trigger: the referencing class
		try {
			// Skip test for role "referecningClass".
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("referecningClass", asgElement));
			success = true;
		} catch (JavaSDMException exception) {
			success = false;
		}
		// Starts the match from a class on the referencing side and tries each of its attributes.
		// Attributes whose type is not a UMLArray of some other UMLClass are dropped by the catch
		// around the loop body.
		if (!success) {
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				referencingClass = (UMLClass) castObject;
				classAttrIter = referencingClass.iteratorOfAttrs();
				while (classAttrIter.hasNext()) {
					try {
						referencingField = (UMLAttr) classAttrIter.next();
						tmpObject = referencingField.getAttrType();
						JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLArray);
						fieldType = (UMLArray) tmpObject;
						tmpObject = fieldType.getArrayType();
						JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
						referredClass = (UMLClass) tmpObject;
						JavaSDM.ensure(!((Object) referencingClass).equals(referredClass));
						// With m methods this section tries m*m ordered pairs per field and
						// reopens both annotation iterators for each pair that survives. For 4
						// methods that is 16 pairs, of which 12 are distinct.
						readOpIter = referencingClass.iteratorOfMethods();
						do {
							try {
								readOp = null;
								if (readOpIter.hasNext()) {
									readOp = (UMLMethod) readOpIter.next();
								}
								writeOpIter = referencingClass.iteratorOfMethods();
								do {
									try {
										writeOp = null;
										if (writeOpIter.hasNext()) {
											writeOp = (UMLMethod) writeOpIter.next();
										}
										// Here the method pair is fixed before the annotations are
										// examined, so the rule on readOp and writeOp applies
										// before any annotation is read.
										JavaSDM.ensure(writeOp == null || readOp == null
												|| !((Object) readOp).equals(writeOp));
										classWriteAnnotationIter = referencingField.iteratorOfAnnotations();
										do {
											try {
												classWriteAnnotation = null;
												if (classWriteAnnotationIter.hasNext()) {
													tmpObject = classWriteAnnotationIter.next();
													if (tmpObject instanceof WriteOperationAnnotation) {
														classWriteAnnotation = (WriteOperationAnnotation) tmpObject;
													} else {
														JavaSDM.ensure(!classWriteAnnotationIter.hasNext());
													}
												}
												JavaSDM.ensure(classWriteAnnotation == null
														|| classWriteAnnotation.hasInElements("field", referencingField));
												// A bound write annotation must name this field and,
												// when writeOp is set, list writeOp under "method".
												// Either failure drops this write candidate.
												JavaSDM.ensure(classWriteAnnotation == null || writeOp == null
														|| classWriteAnnotation.hasInElements("method", writeOp));
												classReadAnnotationIter = referencingField.iteratorOfAnnotations();
												do {
													try {
														classReadAnnotation = null;
														if (classReadAnnotationIter.hasNext()) {
															tmpObject = classReadAnnotationIter.next();
															if (tmpObject instanceof ReadOperationAnnotation) {
																classReadAnnotation = (ReadOperationAnnotation) tmpObject;
															} else {
																JavaSDM.ensure(!classReadAnnotationIter.hasNext());
															}
														}
														// The read annotation is checked the same way
														// against the field and readOp.
														JavaSDM.ensure(classReadAnnotation == null
																|| classReadAnnotation.hasInElements("field",
																referencingField));
														JavaSDM.ensure(classReadAnnotation == null || readOp == null
																|| classReadAnnotation.hasInElements("method", readOp));
														success = false;
														boolean referencingClassFound = referencingClass != null;
														try {
															JavaSDM.ensure(referencingClassFound);
															JavaSDM.ensure(referredClass != null);
															JavaSDM.ensure(!((Object) referencingClass)
																	.equals(referredClass));
															JavaSDM.ensure(referencingField != null);
															// look for an existing annotation
															referencingClassAnnotationIter = referencingClass.iteratorOfAnnotations();
															while (!success
																	&& referencingClassAnnotationIter.hasNext()) {
																try {
																	tmpObject = referencingClassAnnotationIter.next();
																	JavaSDM.ensure(tmpObject instanceof ArrayReferenceAnnotation);
																	arrayReference = (ArrayReferenceAnnotation) tmpObject;
																	JavaSDM.ensure(arrayReference.hasInElements("referecningClass",
																			referencingClass));
																	JavaSDM.ensure(arrayReference.hasInElements("references",
																			referredClass));
																	JavaSDM.ensure(arrayReference.hasInElements("field",
																			referencingField));
																	success = true;
																} catch (JavaSDMException exception) {
																}
															}
														} catch (JavaSDMException exception) {
															success = false;
														}
														// Built as in the other sections, with this
														// section's class-level annotations as antecedents.
														if (!success) {
															// create a new ArrayReferenceAnnotation
															try {
																success = false;
																JavaSDM.ensure(referencingClass != null);
																JavaSDM.ensure(referredClass != null);
																JavaSDM.ensure(!((Object) referencingClass)
																		.equals(referredClass));
																JavaSDM.ensure(referencingField != null);
																JavaSDM.ensure(fieldType != null);
																JavaSDM.ensure(writeOp == null || readOp == null
																		|| !((Object) readOp).equals(writeOp));
																arrayReference = new ArrayReferenceAnnotation();
																arrayReference.addToElements("referecningClass",
																		referencingClass);
																arrayReference.addToElements("references",
																		referredClass);
																arrayReference.addToElements("field", referencingField);
																arrayReference.addToBoundObjects("fieldType", fieldType);
																arrayReference.addToBoundObjects("referencingField",
																		referencingField);
																if (readOp != null) {
																	arrayReference.addToBoundObjects("reapOp", readOp);
																}
																arrayReference.addToBoundObjects("referencingClass",
																		referencingClass);
																if (writeOp != null) {
																	arrayReference.addToBoundObjects("writeOp", writeOp);
																}
																arrayReference.addToBoundObjects("referredClass",
																		referredClass);
																success = true;
															} catch (JavaSDMException exception) {
																success = false;
															}
															try {
																success = false;
																JavaSDM.ensure(arrayReference != null);
																if (classWriteAnnotation != null) {
																	arrayReference.addToAntecedentAnnos(classWriteAnnotation);
																}
																if (classReadAnnotation != null) {
																	arrayReference.addToAntecedentAnnos(classReadAnnotation);
																}
																success = true;
																return arrayReference;
															} catch (JavaSDMException exception) {
																success = false;
																return arrayReference;
															}
														}
													} catch (JavaSDMException exception) {
													}
												} while (classReadAnnotationIter.hasNext());
											} catch (JavaSDMException exception) {
											}
										} while (classWriteAnnotationIter.hasNext());
									} catch (JavaSDMException exception) {
									}
								} while (writeOpIter.hasNext());
							} catch (JavaSDMException exception) {
							}
						} while (readOpIter.hasNext());
					} catch (JavaSDMException exception) {
					}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
			try {
				success = false;
				JavaSDM.ensure(arrayReference != null);
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			// Records the element under "referecningClass". A UMLClass that owns no array field of
			// another class lands here, and the referred-class section below still gets its own
			// attempt.
			if (!success) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("referecningClass", asgElement);
					success = true;
				} catch (JavaSDMException exception) {
					success = false;
				}
			}
		}
		
		// trigger: the referred class
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			// Skip test for role "references".
			JavaSDM.ensure(hasInFailedApplications("references", asgElement));
			success = true;
		} catch (JavaSDMException exception) {
			success = false;
		}
		// Starts the match from a class on the referred side. getRevArrayType yields one array
		// type over this class, and a class without one fails at once. Every field of that type is
		// then tried as in the array-type section.
		if (!success) {
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				referredClass = (UMLClass) castObject;
				fieldType = referredClass.getRevArrayType();
				JavaSDM.ensure(fieldType != null);
				fieldTypeReferencingFieldIter = fieldType.iteratorOfRevAttrType();
				while (fieldTypeReferencingFieldIter.hasNext()) {
					try {
						referencingField = (UMLAttr) fieldTypeReferencingFieldIter.next();
						referencingClass = referencingField.getParent();
						JavaSDM.ensure(referencingClass != null);
						JavaSDM.ensure(!((Object) referredClass).equals(referencingClass));
						refsWriteAnnotationIter = referencingField.iteratorOfAnnotations();
						do {
							try {
								refsWriteAnnotation = null;
								if (refsWriteAnnotationIter.hasNext()) {
									tmpObject = refsWriteAnnotationIter.next();
									if (tmpObject instanceof WriteOperationAnnotation) {
										refsWriteAnnotation = (WriteOperationAnnotation) tmpObject;
									} else {
										JavaSDM.ensure(!refsWriteAnnotationIter.hasNext());
									}
								}
								JavaSDM.ensure(refsWriteAnnotation == null
										|| refsWriteAnnotation.hasInElements("field", referencingField));
								refsReadAnnotationIter = referencingField.iteratorOfAnnotations();
								do {
									try {
										refsReadAnnotation = null;
										if (refsReadAnnotationIter.hasNext()) {
											tmpObject = refsReadAnnotationIter.next();
											if (tmpObject instanceof ReadOperationAnnotation) {
												refsReadAnnotation = (ReadOperationAnnotation) tmpObject;
											} else {
												JavaSDM.ensure(!refsReadAnnotationIter.hasNext());
											}
										}
										JavaSDM.ensure(refsReadAnnotation == null
												|| refsReadAnnotation.hasInElements("field", referencingField));
										readOpIter = referencingClass.iteratorOfMethods();
										do {
											try {
												readOp = null;
												if (readOpIter.hasNext()) {
													readOp = (UMLMethod) readOpIter.next();
												}
												JavaSDM.ensure(refsReadAnnotation == null || readOp == null
														|| refsReadAnnotation.hasInElements("method", readOp));
												writeOpIter = referencingClass.iteratorOfMethods();
												do {
													try {
														writeOp = null;
														if (writeOpIter.hasNext()) {
															writeOp = (UMLMethod) writeOpIter.next();
														}
														JavaSDM.ensure(writeOp == null || readOp == null
																|| !((Object) readOp).equals(writeOp));
														JavaSDM.ensure(refsWriteAnnotation == null || writeOp == null
																|| refsWriteAnnotation.hasInElements("method", writeOp));
														success = false;
														boolean referencingClassFound = referencingClass != null;
														try {
															JavaSDM.ensure(referencingClassFound);
															JavaSDM.ensure(referredClass != null);
															JavaSDM.ensure(!((Object) referencingClass)
																	.equals(referredClass));
															JavaSDM.ensure(referencingField != null);
															// look for an existing annotation
															referencingClassAnnotationIter = referencingClass.iteratorOfAnnotations();
															while (!success
																	&& referencingClassAnnotationIter.hasNext()) {
																try {
																	tmpObject = referencingClassAnnotationIter.next();
																	JavaSDM.ensure(tmpObject instanceof ArrayReferenceAnnotation);
																	arrayReference = (ArrayReferenceAnnotation) tmpObject;
																	JavaSDM.ensure(arrayReference.hasInElements("referecningClass",
																			referencingClass));
																	JavaSDM.ensure(arrayReference.hasInElements("references",
																			referredClass));
																	JavaSDM.ensure(arrayReference.hasInElements("field",
																			referencingField));
																	success = true;
																} catch (JavaSDMException exception) {
																}
															}
														} catch (JavaSDMException exception) {
															success = false;
														}
														// Creates and returns a new annotation for this
														// combination, with this section's annotations as
														// antecedents.
														if (!success) {
															// create a new ArrayReferenceAnnotation
															try {
																success = false;
																JavaSDM.ensure(referencingClass != null);
																JavaSDM.ensure(referredClass != null);
																JavaSDM.ensure(!((Object) referencingClass)
																		.equals(referredClass));
																JavaSDM.ensure(referencingField != null);
																JavaSDM.ensure(fieldType != null);
																JavaSDM.ensure(writeOp == null || readOp == null
																		|| !((Object) readOp).equals(writeOp));
																arrayReference = new ArrayReferenceAnnotation();
																arrayReference.addToElements("referecningClass",
																		referencingClass);
																arrayReference.addToElements("references",
																		referredClass);
																arrayReference.addToElements("field", referencingField);
																arrayReference.addToBoundObjects("fieldType", fieldType);
																arrayReference.addToBoundObjects("referencingField",
																		referencingField);
																if (readOp != null) {
																	arrayReference.addToBoundObjects("reapOp", readOp);
																}
																arrayReference.addToBoundObjects("referencingClass",
																		referencingClass);
																if (writeOp != null) {
																	arrayReference.addToBoundObjects("writeOp", writeOp);
																}
																arrayReference.addToBoundObjects("referredClass",
																		referredClass);
																success = true;
															} catch (JavaSDMException exception) {
																success = false;
															}
															try {
																success = false;
																JavaSDM.ensure(arrayReference != null);
																if (refsWriteAnnotation != null) {
																	arrayReference.addToAntecedentAnnos(refsWriteAnnotation);
																}
																if (refsReadAnnotation != null) {
																	arrayReference.addToAntecedentAnnos(refsReadAnnotation);
																}
																success = true;
																return arrayReference;
															} catch (JavaSDMException exception) {
																success = false;
																return arrayReference;
															}
														}
													} catch (JavaSDMException exception) {
													}
												} while (writeOpIter.hasNext());
											} catch (JavaSDMException exception) {
											}
										} while (readOpIter.hasNext());
									} catch (JavaSDMException exception) {
									}
								} while (refsReadAnnotationIter.hasNext());
							} catch (JavaSDMException exception) {
							}
						} while (refsWriteAnnotationIter.hasNext());
					} catch (JavaSDMException exception) {
					}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
			try {
				success = false;
				JavaSDM.ensure(arrayReference != null);
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			// Records the element under "references" when this section bound nothing.
			if (!success) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("references", asgElement);
					success = true;
				} catch (JavaSDMException exception) {
					success = false;
				}
			}
		}
		
		// Reached only when no section created a new annotation. Returns what arrayReference
		// holds: an existing match found by some section, or null when none was bound.
		return arrayReference;
	}
	
	// this method checks if an application already failed
	public boolean applicationAlreadyFailed(ASGElement asgElement) {
		// result starts true. Each role that fits the element's type and has not yet failed sets
		// it to false. An element of none of these types, or null, leaves it true.
		boolean success = false;
		boolean result = true;

		// A UMLClass can fill two roles, so it needs both "referecningClass" and "references"
		// recorded. A class recorded only under "referecningClass" still yields false.
		if ((Object) asgElement instanceof UMLClass) {
			try {
				success = false;
				JavaSDM.ensure((asgElement != null) && hasInFailedApplications("referecningClass", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if ((Object) asgElement instanceof UMLClass) {
			try {
				success = false;
				JavaSDM.ensure((asgElement != null) && hasInFailedApplications("references", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		// A UMLAttr only needs role "field" recorded.
		if ((Object) asgElement instanceof UMLAttr) {
			try {
				success = false;
				JavaSDM.ensure((asgElement != null) && hasInFailedApplications("field", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		// A UMLArray only needs role "trigger" recorded. The "trigger" and "field" entries that
		// annotate records for classes and fields are not consulted for those types.
		if ((Object) asgElement instanceof UMLArray) {
			try {
				success = false;
				JavaSDM.ensure((asgElement != null) && hasInFailedApplications("trigger", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		
		// true only if every matching trigger role already failed
		return result;
	}
	
	// this method creates a set of entry elements which wrap this engine
	public Iterator getTrigger(ASGElement asgElement, String annotation) {
		
		// conditional variable for nested try-catch-blocks
		boolean success = false;
	
		// iteration operations support
		Iterator fieldTypeReferencingFieldIter = null;
		// The result collects UMLAttr fields only, whatever the type of the element.
		Iterator classAttrIter = null;

		Object castObject = null;
		
		// in nodes
		UMLArray fieldType = null;
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;
		
		// the trigger set
		TreeSet set = new TreeSet();
		
		// The WriteOperation and ReadOperation branches gather the same fields. Any other
		// annotation name leaves the set empty. annotation must be non-null, since equals is
		// called on it.
		if (annotation.equals("WriteOperation")) {
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				referencingClass = (UMLClass) castObject;
				// A class may be the referencing side, so all of its attributes are added, not
				// only those with an array type.
				classAttrIter = referencingClass.iteratorOfAttrs();
				while (classAttrIter.hasNext()) {
					try {
						referencingField = (UMLAttr) classAttrIter.next();
						// The TreeSet keeps one entry per field as judged by its ordering. A field
						// reached both as an attribute and through the class's array type is
						// stored once.
						set.add(referencingField);
					} catch (JavaSDMException exception) {
					}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
			// The same class is also tried as the referred side and adds every field typed with
			// its array type. A class without such a type adds nothing here.
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				referredClass = (UMLClass) castObject;
				fieldType = referredClass.getRevArrayType();
				JavaSDM.ensure(fieldType != null);
				fieldTypeReferencingFieldIter = fieldType.iteratorOfRevAttrType();
				while (fieldTypeReferencingFieldIter.hasNext()) {
					try {
						referencingField = (UMLAttr) fieldTypeReferencingFieldIter.next();
						set.add(referencingField);
					} catch (JavaSDMException exception) {
					}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
			// A field stands for itself.
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLAttr);
				referencingField = (UMLAttr) castObject;
				set.add(referencingField);
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			// An array type contributes every field declared with it.
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLArray);
				fieldType = (UMLArray) castObject;
				fieldTypeReferencingFieldIter = fieldType.iteratorOfRevAttrType();
				while (fieldTypeReferencingFieldIter.hasNext()) {
					try {
						referencingField = (UMLAttr) fieldTypeReferencingFieldIter.next();
						set.add(referencingField);
					} catch (JavaSDMException exception) {
					}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
		}
		
		// Same four lookups as the WriteOperation branch.
		if (annotation.equals("ReadOperation")) {
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				referencingClass = (UMLClass) castObject;
				classAttrIter = referencingClass.iteratorOfAttrs();
				while (classAttrIter.hasNext()) {
					try {
						referencingField = (UMLAttr) classAttrIter.next();
						set.add(referencingField);
					} catch (JavaSDMException exception) {
					}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				referredClass = (UMLClass) castObject;
				fieldType = referredClass.getRevArrayType();
				JavaSDM.ensure(fieldType != null);
				fieldTypeReferencingFieldIter = fieldType.iteratorOfRevAttrType();
				while (fieldTypeReferencingFieldIter.hasNext()) {
					try {
						referencingField = (UMLAttr) fieldTypeReferencingFieldIter.next();
						set.add(referencingField);
					} catch (JavaSDMException exception) {
					}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLAttr);
				referencingField = (UMLAttr) castObject;
				set.add(referencingField);
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLArray);
				fieldType = (UMLArray) castObject;
				fieldTypeReferencingFieldIter = fieldType.iteratorOfRevAttrType();
				while (fieldTypeReferencingFieldIter.hasNext()) {
					try {
						referencingField = (UMLAttr) fieldTypeReferencingFieldIter.next();
						set.add(referencingField);
					} catch (JavaSDMException exception) {
					}
				}
			} catch (JavaSDMException exception) {
				success = false;
			}
		}
		
		// The iterator runs over the collected fields in the set's sorted order.
		return set.iterator();
	}
}

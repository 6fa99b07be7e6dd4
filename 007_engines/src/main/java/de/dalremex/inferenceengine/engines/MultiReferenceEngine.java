/*
 * Infers MultiReferenceAnnotation entries on a UML model: a field of one class that an
 * AssignmentToContainerAnnotation ties to a parameter typed with a different class, optionally
 * together with read and write operation annotations on that field and two distinct methods of the
 * field's class. annotate tries the given element in up to four roles, keyed "trigger", "field",
 * "references" and "referecningClass". It skips any role already recorded as failed for that
 * element, and it records a role as failed when its search leaves no annotation.
 * applicationAlreadyFailed reads that same record. getTrigger gathers the model elements related
 * to an element for a named annotation kind. One shared instance is handed out by get.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Inherits the failed-application record, read through hasInFailedApplications and written through
 * addToFailedApplications, which every role check below uses.
 */
public class MultiReferenceEngine extends GFRNEngine {
	
	/**
	 * The one shared instance; it is created on the first call to get and reused afterwards.
	 */
	private static MultiReferenceEngine theMultiReferenceEngine;

    /**
     * Private, so instances come only from get.
     */
    private MultiReferenceEngine() {
	// avoid public
    } // end of MultiReferenceEngine

    /**
     * Returns the shared engine, creating it on the first call; every later call returns that same
     * object.
     */
    public static MultiReferenceEngine get() {
	if (theMultiReferenceEngine == null) {
	    theMultiReferenceEngine = new MultiReferenceEngine();
	}
	return theMultiReferenceEngine;
    } // end of get

    /**
     * Searches the model around asgElement and returns a new MultiReferenceAnnotation as soon as
     * one is built. The role blocks run in the order trigger, field, references, referecningClass.
     * Each block only gets past its cast guard when asgElement has the matching type: an
     * AssignmentToContainerAnnotation can act only as trigger, a UMLAttr only as field, and a
     * UMLClass as references and then as referecningClass. When no block returns, whatever
     * multiReference last held is returned.
     */
    public GFRNAnnotation annotate(ASGElement asgElement) {
	boolean                        success                                         = false;
	AssignmentToContainerAnnotation assignmentToContainerTrigger                   = null;
	AssignmentToContainerAnnotation assignmentToContainerReferencingClass          = null;
	AssignmentToContainerAnnotation assignmentToContainerField                     = null;
	AssignmentToContainerAnnotation assignmentToContainerReferences                = null;
	Iterator                        paramsOfAssignmentReferencingClass             = null;
	Iterator                        paramsOfAssignmentTrigger                      = null;
	Iterator                        fieldsOfAssignmentTrigger                      = null;
	Iterator                        paramsOfAssignmentField                        = null;
	Iterator                        fieldsOfAssignmentReferences                   = null;
	Iterator                        annotationsOfParamReferences                   = null;
	Iterator                        annotationsOfReferencingClass                  = null;
	Iterator                        attrsOfReferencingClass                        = null;
	Iterator                        methodsForReadOp                               = null;
	Iterator                        methodsForWriteOp                              = null;
	Iterator                        annotationsOfFieldAssignmentReferencingClass   = null;
	Iterator                        annotationsOfFieldAssignmentField              = null;
	Iterator                        annotationsOfFieldMultiReference               = null;
	Iterator                        annotationsOfFieldReadReferencingClass         = null;
	Iterator                        annotationsOfFieldReadTrigger                  = null;
	Iterator                        annotationsOfFieldReadField                    = null;
	Iterator                        annotationsOfFieldReadReferences               = null;
	Iterator                        annotationsOfFieldWriteReferencingClass        = null;
	Iterator                        annotationsOfFieldWriteTrigger                 = null;
	Iterator                        annotationsOfFieldWriteField                   = null;
	Iterator                        annotationsOfFieldWriteReferences              = null;
	Iterator                        paramsOfReferredClass                          = null;
	// Shared by all four role blocks and never reset between them; it may hold a matched existing
	// annotation, a candidate read during a lookup, or a newly built one.
	MultiReferenceAnnotation       multiReference                                  = null;
	Object                          tmpObject                                       = null;
	Object                          castObject                                      = null;
	ReadOperationAnnotation        readOperationReferencingClass                   = null;
	ReadOperationAnnotation        readOperationTrigger                            = null;
	ReadOperationAnnotation        readOperationField                              = null;
	ReadOperationAnnotation        readOperationReferences                         = null;
	UMLAttr                       referencingField                                = null;
	UMLClass                      referencingClass                                = null;
	UMLClass                      referredClass                                   = null;
	UMLMethod                     readOp                                          = null;
	UMLMethod                     writeOp                                         = null;
	UMLParam                      param                                           = null;
	WriteOperationAnnotation       writeOperationReferencingClass                  = null;
	WriteOperationAnnotation       writeOperationTrigger                           = null;
	WriteOperationAnnotation       writeOperationField                             = null;
	WriteOperationAnnotation       writeOperationReferences                        = null;

	// Trigger role: the block below is skipped when this element is already recorded as failed
	// under the key trigger. A null element also leaves success false and enters the block, where
	// it matches nothing and, because of the null check before recording, is not recorded either.
	try {
	    success = false;
	    JavaSDM.ensure(asgElement != null);
	    // These role keys have to match the ones used by addToFailedApplications and
	    // applicationAlreadyFailed, spelling included.
	    JavaSDM.ensure(hasInFailedApplications ("trigger", asgElement));
	    success = true;
	} catch (JavaSDMException internalException) {
	    success = false;
	}
	if (! success) {
	    try {
		success = false;
		castObject = asgElement;
		// Only an AssignmentToContainerAnnotation can serve as trigger; any other type fails this
		// guard and goes straight to the failure check after the search.
		JavaSDM.ensure(castObject instanceof AssignmentToContainerAnnotation);
		assignmentToContainerTrigger = (AssignmentToContainerAnnotation) castObject;
		// Each param listed in the assignment's elements is a candidate, and its declared type
		// becomes the referred class.
		paramsOfAssignmentTrigger = assignmentToContainerTrigger.iteratorOfElements("param");
		while (paramsOfAssignmentTrigger.hasNext()) {
		    try {
			tmpObject = paramsOfAssignmentTrigger.next();
			JavaSDM.ensure(tmpObject instanceof UMLParam);
			param = (UMLParam) tmpObject;
			tmpObject = param.getParamType();
			// A param with no type, or with a type that is not a UMLClass, is skipped and the next
			// param is tried.
			JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
			referredClass = (UMLClass) tmpObject;
			// The field iterator is created anew for each param, so every pair of param and field
			// from this assignment is tried.
			fieldsOfAssignmentTrigger = assignmentToContainerTrigger.iteratorOfElements("field");
			while (fieldsOfAssignmentTrigger.hasNext()) {
			    try {
				tmpObject = fieldsOfAssignmentTrigger.next();
				JavaSDM.ensure(tmpObject instanceof UMLAttr);
				referencingField = (UMLAttr) tmpObject;
				// The field's owner is the referencing class; it must exist and must differ from
				// the referred class, so a field collecting objects of its own class never forms a
				// match.
				referencingClass = referencingField.getParent();
				JavaSDM.ensure(referencingClass != null);
				JavaSDM.ensure(! referredClass.equals(referencingClass));
				annotationsOfFieldReadTrigger = referencingField.iteratorOfAnnotations();
				// Enumerates the optional read annotation. Each ReadOperationAnnotation on the
				// field is tried in turn, and null is tried only when the list is empty or its
				// last entry is of another type; a non-read entry that still has successors fails
				// its step. Example: annotations [A, R, B] give A rejected, then R, then null at
				// B; [R] gives only R; an empty list gives only null.
				do {
				    try {
					readOperationTrigger = null;
					if (annotationsOfFieldReadTrigger.hasNext()) {
					    tmpObject = annotationsOfFieldReadTrigger.next();
					    if (tmpObject instanceof ReadOperationAnnotation) {
						readOperationTrigger = (ReadOperationAnnotation) tmpObject;
					    } else {
						JavaSDM.ensure(! annotationsOfFieldReadTrigger.hasNext());
					    }
					}
					// A bound read annotation must list this same field among its elements.
					JavaSDM.ensure((readOperationTrigger == null)||(readOperationTrigger.hasInElements("field", referencingField)));
					annotationsOfFieldWriteTrigger = referencingField.iteratorOfAnnotations();
					// The write annotation is enumerated the same way, from a fresh iterator over
					// the field's annotations, once for each read choice.
					do {
					    try {
						writeOperationTrigger = null;
						if (annotationsOfFieldWriteTrigger.hasNext()) {
						    tmpObject = annotationsOfFieldWriteTrigger.next();
						    if (tmpObject instanceof WriteOperationAnnotation) {
							writeOperationTrigger = (WriteOperationAnnotation) tmpObject;
						    } else {
							JavaSDM.ensure(! annotationsOfFieldWriteTrigger.hasNext());
						    }
						}
						// A bound write annotation must also list this field among its elements.
						JavaSDM.ensure((writeOperationTrigger == null)||(writeOperationTrigger.hasInElements("field", referencingField)));
						// Candidate read method: each method of the referencing class in turn, or
						// null exactly once when the class has no methods.
						methodsForReadOp = referencingClass.iteratorOfMethods();
						do {
						    try {
							readOp = null;
							if (methodsForReadOp.hasNext()) {
							    readOp = (UMLMethod) methodsForReadOp.next();
							}
							JavaSDM.ensure((readOperationTrigger == null)||(readOp == null)||(readOperationTrigger != null)||(readOp != null)||(readOperationTrigger.hasInElements("method", readOp)));
							// The write-method iterator restarts for every read method, so all
							// ordered pairs of methods are visited.
							methodsForWriteOp = referencingClass.iteratorOfMethods();
							do {
							    try {
								writeOp = null;
								if (methodsForWriteOp.hasNext()) {
								    writeOp = (UMLMethod) methodsForWriteOp.next();
								}
								// When both are bound, the read and write methods must differ. A
								// class with exactly one method therefore yields no pair, since
								// both iterators return that same method; with methods m1 and m2
								// the pairs (m1, m2) and (m2, m1) pass.
								JavaSDM.ensure((writeOp == null)||(readOp == null)||(! readOp.equals(writeOp)));
								JavaSDM.ensure((writeOperationTrigger == null)||(writeOp == null)||(writeOperationTrigger != null)||(writeOp != null)||(writeOperationTrigger.hasInElements("method", writeOp)));
								success = false;
								// Looks for an existing MultiReferenceAnnotation on the
								// referencing class that already names this field, referred class
								// and referencing class. On a match success stays true, nothing
								// new is built, and the loops go on with the next candidate
								// instead of returning.
								try {
								    boolean hasReferencingField = referencingField != null;
								    JavaSDM.ensure(hasReferencingField);
								    JavaSDM.ensure(referredClass != null);
								    JavaSDM.ensure(referencingClass != null);
								    JavaSDM.ensure(! referredClass.equals(referencingClass));
								    annotationsOfReferencingClass = referencingClass.iteratorOfAnnotations();
								    // The scan stops at the first match; annotations of other
								    // types, or ones naming other elements, are passed over one by
								    // one.
								    while (! success && annotationsOfReferencingClass.hasNext()) {
									try {
									    tmpObject = annotationsOfReferencingClass.next();
									    JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
									    multiReference = (MultiReferenceAnnotation) tmpObject;
									    // The elements key is referecningClass, exactly as it is
									    // written where the annotation is built, so both strings
									    // must stay identical.
									    JavaSDM.ensure(multiReference.hasInElements("referecningClass", referencingClass));
									    JavaSDM.ensure(multiReference.hasInElements("field", referencingField));
									    JavaSDM.ensure(multiReference.hasInElements("references", referredClass));
									    success = true;
									} catch (JavaSDMException internalException) {
									}
								    }
								} catch (JavaSDMException internalException) {
								    success = false;
								}
								// No existing annotation covers this combination, so a new one is
								// built for it.
								if (! success) {
								    try {
									success = false;
									// These guards repeat bindings made above, so an annotation is
									// only created when the field, both classes and the param are
									// all present and the methods are distinct.
									JavaSDM.ensure(referencingField != null);
									JavaSDM.ensure(referredClass != null);
									JavaSDM.ensure(referencingClass != null);
									JavaSDM.ensure(! referredClass.equals(referencingClass));
									JavaSDM.ensure(param != null);
									JavaSDM.ensure((writeOp == null)||(readOp == null)||(! readOp.equals(writeOp)));
									// Elements hold the three model objects the annotation
									// describes; bound objects record each matched variable by
									// name, with readOp and writeOp added only when a method was
									// actually bound.
									multiReference = new MultiReferenceAnnotation();
									multiReference.addToElements("field", referencingField);
									multiReference.addToElements("references", referredClass);
									multiReference.addToElements("referecningClass", referencingClass);
									multiReference.addToBoundObjects("param", param);
									multiReference.addToBoundObjects("referencingField", referencingField);
									multiReference.addToBoundObjects("referredClass", referredClass);
									if (readOp != null) {
									    multiReference.addToBoundObjects("readOp", readOp);
									}
									multiReference.addToBoundObjects("referencingClass", referencingClass);
									if (writeOp != null) {
									    multiReference.addToBoundObjects("writeOp", writeOp);
									}
									success = true;
								    } catch (JavaSDMException internalException) {
									success = false;
								    }
								    // Adds the trigger assignment and any bound read and write
								    // annotations as antecedents, then returns at once, so a
								    // single call builds at most one new annotation. The catch
								    // path returns as well, handing back whatever multiReference
								    // holds.
								    try {
									success = false;
									JavaSDM.ensure(assignmentToContainerTrigger != null);
									JavaSDM.ensure(multiReference != null);
									multiReference.addToAntecedentAnnos(assignmentToContainerTrigger);
									if (readOperationTrigger != null) {
									    multiReference.addToAntecedentAnnos(readOperationTrigger);
									}
									if (writeOperationTrigger != null) {
									    multiReference.addToAntecedentAnnos(writeOperationTrigger);
									}
									success = true;
									return multiReference;
								    } catch (JavaSDMException internalException) {
									success = false;
									return multiReference;
								    }
								}
							    } catch (JavaSDMException internalException) {
							    }
							} while (methodsForWriteOp.hasNext());
						    } catch (JavaSDMException internalException) {
						    }
						} while (methodsForReadOp.hasNext());
					    } catch (JavaSDMException internalException) {
					    }
					} while (annotationsOfFieldWriteTrigger.hasNext());
				    } catch (JavaSDMException internalException) {
				    }
				} while (annotationsOfFieldReadTrigger.hasNext());
			    } catch (JavaSDMException internalException) {
			    }
			}
		    } catch (JavaSDMException internalException) {
		    }
		}
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    // After the search, a null multiReference means that no annotation was met or built; any
	    // non-null value, including one left from a lookup, counts as found and skips the record.
	    try {
		success = false;
		JavaSDM.ensure(multiReference != null);
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    if (! success) {
		try {
		    success = false;
		    JavaSDM.ensure(asgElement != null);
		    // Records the element as failed under trigger, so later calls skip this block for it
		    // and applicationAlreadyFailed sees it.
		    addToFailedApplications("trigger", asgElement);
		    success = true;
		} catch (JavaSDMException internalException) {
		    success = false;
		}
	    }
	}
	// Field role: asgElement must be a UMLAttr, and the search starts from the field's own
	// annotations rather than from an assignment annotation.
	try {
	    success = false;
	    JavaSDM.ensure(asgElement != null);
	    JavaSDM.ensure(hasInFailedApplications ("field", asgElement));
	    success = true;
	} catch (JavaSDMException internalException) {
	    success = false;
	}
	if (! success) {
	    try {
		success = false;
		castObject = asgElement;
		// A non-field element fails this guard; with multiReference still null it is then recorded
		// as failed under field.
		JavaSDM.ensure(castObject instanceof UMLAttr);
		referencingField = (UMLAttr) castObject;
		referencingClass = referencingField.getParent();
		JavaSDM.ensure(referencingClass != null);
		// Each AssignmentToContainerAnnotation attached to the field that also lists the field in
		// its elements supplies the params to try.
		annotationsOfFieldAssignmentField = referencingField.iteratorOfAnnotations();
		while (annotationsOfFieldAssignmentField.hasNext()) {
		    try {
			tmpObject = annotationsOfFieldAssignmentField.next();
			JavaSDM.ensure(tmpObject instanceof AssignmentToContainerAnnotation);
			assignmentToContainerField = (AssignmentToContainerAnnotation) tmpObject;
			JavaSDM.ensure(assignmentToContainerField.hasInElements("field", referencingField));
			paramsOfAssignmentField = assignmentToContainerField.iteratorOfElements("param");
			while (paramsOfAssignmentField.hasNext()) {
			    try {
				tmpObject = paramsOfAssignmentField.next();
				JavaSDM.ensure(tmpObject instanceof UMLParam);
				param = (UMLParam) tmpObject;
				// As in the trigger role, the param's type must be a UMLClass, and it becomes the
				// referred class.
				tmpObject = param.getParamType();
				JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
				referredClass = (UMLClass) tmpObject;
				// The owning class and the referred class must differ, here compared from the
				// owning class's side.
				JavaSDM.ensure(! referencingClass.equals(referredClass));
				// Optional read and write annotations are enumerated as in the trigger role: each
				// matching annotation in turn, and null when the field's list is empty or ends
				// with another type.
				annotationsOfFieldReadField = referencingField.iteratorOfAnnotations();
				do {
				    try {
					readOperationField = null;
					if (annotationsOfFieldReadField.hasNext()) {
					    tmpObject = annotationsOfFieldReadField.next();
					    if (tmpObject instanceof ReadOperationAnnotation) {
						readOperationField = (ReadOperationAnnotation) tmpObject;
					    } else {
						JavaSDM.ensure(! annotationsOfFieldReadField.hasNext());
					    }
					}
					JavaSDM.ensure((readOperationField == null)||(readOperationField.hasInElements("field", referencingField)));
					annotationsOfFieldWriteField = referencingField.iteratorOfAnnotations();
					do {
					    try {
						writeOperationField = null;
						if (annotationsOfFieldWriteField.hasNext()) {
						    tmpObject = annotationsOfFieldWriteField.next();
						    if (tmpObject instanceof WriteOperationAnnotation) {
							writeOperationField = (WriteOperationAnnotation) tmpObject;
						    } else {
							JavaSDM.ensure(! annotationsOfFieldWriteField.hasNext());
						    }
						}
						JavaSDM.ensure((writeOperationField == null)||(writeOperationField.hasInElements("field", referencingField)));
						// Method pairs are chosen as in the trigger role, with distinct read and
						// write methods whenever both are bound.
						methodsForReadOp = referencingClass.iteratorOfMethods();
						do {
						    try {
							readOp = null;
							if (methodsForReadOp.hasNext()) {
							    readOp = (UMLMethod) methodsForReadOp.next();
							}
							JavaSDM.ensure((readOperationField == null)||(readOp == null)||(readOperationField != null)||(readOp != null)||(readOperationField.hasInElements("method", readOp)));
							methodsForWriteOp = referencingClass.iteratorOfMethods();
							do {
							    try {
								writeOp = null;
								if (methodsForWriteOp.hasNext()) {
								    writeOp = (UMLMethod) methodsForWriteOp.next();
								}
								JavaSDM.ensure((writeOp == null)||(readOp == null)||(! readOp.equals(writeOp)));
								JavaSDM.ensure((writeOperationField == null)||(writeOp == null)||(writeOperationField != null)||(writeOp != null)||(writeOperationField.hasInElements("method", writeOp)));
								success = false;
								try {
								    boolean hasReferencingField = referencingField != null;
								    JavaSDM.ensure(hasReferencingField);
								    JavaSDM.ensure(referredClass != null);
								    JavaSDM.ensure(referencingClass != null);
								    JavaSDM.ensure(! referredClass.equals(referencingClass));
								    // Unlike the trigger and references roles, the existing
								    // annotation is looked up among the field's annotations rather
								    // than the referencing class's; a match suppresses a new
								    // annotation for this combination.
								    annotationsOfFieldMultiReference = referencingField.iteratorOfAnnotations();
								    while (! success && annotationsOfFieldMultiReference.hasNext()) {
									try {
									    tmpObject = annotationsOfFieldMultiReference.next();
									    JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
									    multiReference = (MultiReferenceAnnotation) tmpObject;
									    JavaSDM.ensure(multiReference.hasInElements("field", referencingField));
									    JavaSDM.ensure(multiReference.hasInElements("references", referredClass));
									    JavaSDM.ensure(multiReference.hasInElements("referecningClass", referencingClass));
									    success = true;
									} catch (JavaSDMException internalException) {
									}
								    }
								} catch (JavaSDMException internalException) {
								    success = false;
								}
								// No match on the field, so a new annotation is built with the
								// same elements and bound objects as in the trigger role.
								if (! success) {
								    try {
									success = false;
									JavaSDM.ensure(referencingField != null);
									JavaSDM.ensure(referredClass != null);
									JavaSDM.ensure(referencingClass != null);
									JavaSDM.ensure(! referredClass.equals(referencingClass));
									JavaSDM.ensure(param != null);
									JavaSDM.ensure((writeOp == null)||(readOp == null)||(! readOp.equals(writeOp)));
									multiReference = new MultiReferenceAnnotation();
									multiReference.addToElements("field", referencingField);
									multiReference.addToElements("references", referredClass);
									multiReference.addToElements("referecningClass", referencingClass);
									multiReference.addToBoundObjects("param", param);
									multiReference.addToBoundObjects("referencingField", referencingField);
									multiReference.addToBoundObjects("referredClass", referredClass);
									if (readOp != null) {
									    multiReference.addToBoundObjects("readOp", readOp);
									}
									multiReference.addToBoundObjects("referencingClass", referencingClass);
									if (writeOp != null) {
									    multiReference.addToBoundObjects("writeOp", writeOp);
									}
									success = true;
								    } catch (JavaSDMException internalException) {
									success = false;
								    }
								    // The antecedent here is the assignment found on the field,
								    // together with any bound read and write annotations, and the
								    // new annotation is returned right away.
								    try {
									success = false;
									JavaSDM.ensure(assignmentToContainerField != null);
									JavaSDM.ensure(multiReference != null);
									multiReference.addToAntecedentAnnos(assignmentToContainerField);
									if (readOperationField != null) {
									    multiReference.addToAntecedentAnnos(readOperationField);
									}
									if (writeOperationField != null) {
									    multiReference.addToAntecedentAnnos(writeOperationField);
									}
									success = true;
									return multiReference;
								    } catch (JavaSDMException internalException) {
									success = false;
									return multiReference;
								    }
								}
							    } catch (JavaSDMException internalException) {
							    }
							} while (methodsForWriteOp.hasNext());
						    } catch (JavaSDMException internalException) {
						    }
						} while (methodsForReadOp.hasNext());
					    } catch (JavaSDMException internalException) {
					    }
					} while (annotationsOfFieldWriteField.hasNext());
				    } catch (JavaSDMException internalException) {
				    }
				} while (annotationsOfFieldReadField.hasNext());
			    } catch (JavaSDMException internalException) {
			    }
			}
		    } catch (JavaSDMException internalException) {
		    }
		}
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    // Because multiReference is shared, a value left by the trigger block also counts as found
	    // here; only a null value records the field role as failed.
	    try {
		success = false;
		JavaSDM.ensure(multiReference != null);
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    if (! success) {
		try {
		    success = false;
		    JavaSDM.ensure(asgElement != null);
		    addToFailedApplications("field", asgElement);
		    success = true;
		} catch (JavaSDMException internalException) {
		    success = false;
		}
	    }
	}
	// References role: asgElement is taken as the referred class, and the search walks backward
	// from it to the params typed with it.
	try {
	    success = false;
	    JavaSDM.ensure(asgElement != null);
	    JavaSDM.ensure(hasInFailedApplications ("references", asgElement));
	    success = true;
	} catch (JavaSDMException internalException) {
	    success = false;
	}
	if (! success) {
	    try {
		success = false;
		castObject = asgElement;
		// A UMLClass passes this guard; the same class is also tried in the referecningClass role
		// further down.
		JavaSDM.ensure(castObject instanceof UMLClass);
		referredClass = (UMLClass) castObject;
		// Yields the params whose type is this class; each one's annotations are scanned for
		// AssignmentToContainerAnnotations that list that param.
		paramsOfReferredClass = referredClass.iteratorOfRevParamType();
		while (paramsOfReferredClass.hasNext()) {
		    try {
			param = (UMLParam) paramsOfReferredClass.next();
			annotationsOfParamReferences = param.iteratorOfAnnotations();
			while (annotationsOfParamReferences.hasNext()) {
			    try {
				tmpObject = annotationsOfParamReferences.next();
				JavaSDM.ensure(tmpObject instanceof AssignmentToContainerAnnotation);
				assignmentToContainerReferences = (AssignmentToContainerAnnotation) tmpObject;
				JavaSDM.ensure(assignmentToContainerReferences.hasInElements("param", param));
				// Every field in such an assignment becomes a candidate, with its owning class as
				// the referencing class, which must differ from asgElement.
				fieldsOfAssignmentReferences = assignmentToContainerReferences.iteratorOfElements("field");
				while (fieldsOfAssignmentReferences.hasNext()) {
				    try {
					tmpObject = fieldsOfAssignmentReferences.next();
					JavaSDM.ensure(tmpObject instanceof UMLAttr);
					referencingField = (UMLAttr) tmpObject;
					referencingClass = referencingField.getParent();
					JavaSDM.ensure(referencingClass != null);
					JavaSDM.ensure(! referredClass.equals(referencingClass));
					// Read and write annotations on the candidate field are enumerated exactly as
					// in the trigger role.
					annotationsOfFieldReadReferences = referencingField.iteratorOfAnnotations();
					do {
					    try {
						readOperationReferences = null;
						if (annotationsOfFieldReadReferences.hasNext()) {
						    tmpObject = annotationsOfFieldReadReferences.next();
						    if (tmpObject instanceof ReadOperationAnnotation) {
							readOperationReferences = (ReadOperationAnnotation) tmpObject;
						    } else {
							JavaSDM.ensure(! annotationsOfFieldReadReferences.hasNext());
						    }
						}
						JavaSDM.ensure((readOperationReferences == null)||(readOperationReferences.hasInElements("field", referencingField)));
						annotationsOfFieldWriteReferences = referencingField.iteratorOfAnnotations();
						do {
						    try {
							writeOperationReferences = null;
							if (annotationsOfFieldWriteReferences.hasNext()) {
							    tmpObject = annotationsOfFieldWriteReferences.next();
							    if (tmpObject instanceof WriteOperationAnnotation) {
								writeOperationReferences = (WriteOperationAnnotation) tmpObject;
							    } else {
								JavaSDM.ensure(! annotationsOfFieldWriteReferences.hasNext());
							    }
							}
							JavaSDM.ensure((writeOperationReferences == null)||(writeOperationReferences.hasInElements("field", referencingField)));
							// Read and write methods of the referencing class are paired as
							// before, with distinct methods when both are bound.
							methodsForReadOp = referencingClass.iteratorOfMethods();
							do {
							    try {
								readOp = null;
								if (methodsForReadOp.hasNext()) {
								    readOp = (UMLMethod) methodsForReadOp.next();
								}
								JavaSDM.ensure((readOperationReferences == null)||(readOp == null)||(readOperationReferences != null)||(readOp != null)||(readOperationReferences.hasInElements("method", readOp)));
								methodsForWriteOp = referencingClass.iteratorOfMethods();
								do {
								    try {
									writeOp = null;
									if (methodsForWriteOp.hasNext()) {
									    writeOp = (UMLMethod) methodsForWriteOp.next();
									}
									JavaSDM.ensure((writeOp == null)||(readOp == null)||(! readOp.equals(writeOp)));
									JavaSDM.ensure((writeOperationReferences == null)||(writeOp == null)||(writeOperationReferences != null)||(writeOp != null)||(writeOperationReferences.hasInElements("method", writeOp)));
									success = false;
									try {
									    boolean hasReferencingField = referencingField != null;
									    JavaSDM.ensure(hasReferencingField);
									    JavaSDM.ensure(referredClass != null);
									    JavaSDM.ensure(referencingClass != null);
									    JavaSDM.ensure(! referredClass.equals(referencingClass));
									    // Existing annotations are looked up on the referencing
									    // class, as in the trigger role.
									    annotationsOfReferencingClass = referencingClass.iteratorOfAnnotations();
									    while (! success && annotationsOfReferencingClass.hasNext()) {
										try {
										    tmpObject = annotationsOfReferencingClass.next();
										    JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
										    multiReference = (MultiReferenceAnnotation) tmpObject;
										    JavaSDM.ensure(multiReference.hasInElements("referecningClass", referencingClass));
										    JavaSDM.ensure(multiReference.hasInElements("field", referencingField));
										    JavaSDM.ensure(multiReference.hasInElements("references", referredClass));
										    success = true;
										} catch (JavaSDMException internalException) {
										}
									    }
									} catch (JavaSDMException internalException) {
									    success = false;
									}
									if (! success) {
									    try {
										success = false;
										JavaSDM.ensure(referencingField != null);
										JavaSDM.ensure(referredClass != null);
										JavaSDM.ensure(referencingClass != null);
										JavaSDM.ensure(! referredClass.equals(referencingClass));
										JavaSDM.ensure(param != null);
										JavaSDM.ensure((writeOp == null)||(readOp == null)||(! readOp.equals(writeOp)));
										// A new annotation gets the same elements and bound
										// objects as in the other roles, with the param reached
										// backward from the class.
										multiReference = new MultiReferenceAnnotation();
										multiReference.addToElements("field", referencingField);
										multiReference.addToElements("references", referredClass);
										multiReference.addToElements("referecningClass", referencingClass);
										multiReference.addToBoundObjects("param", param);
										multiReference.addToBoundObjects("referencingField", referencingField);
										multiReference.addToBoundObjects("referredClass", referredClass);
										if (readOp != null) {
										    multiReference.addToBoundObjects("readOp", readOp);
										}
										multiReference.addToBoundObjects("referencingClass", referencingClass);
										if (writeOp != null) {
										    multiReference.addToBoundObjects("writeOp", writeOp);
										}
										success = true;
									    } catch (JavaSDMException internalException) {
										success = false;
									    }
									    // The assignment reached through the param becomes the
									    // antecedent, together with any bound read and write
									    // annotations, and the new annotation is returned at once.
									    try {
										success = false;
										JavaSDM.ensure(assignmentToContainerReferences != null);
										JavaSDM.ensure(multiReference != null);
										multiReference.addToAntecedentAnnos(assignmentToContainerReferences);
										if (readOperationReferences != null) {
										    multiReference.addToAntecedentAnnos(readOperationReferences);
										}
										if (writeOperationReferences != null) {
										    multiReference.addToAntecedentAnnos(writeOperationReferences);
										}
										success = true;
										return multiReference;
									    } catch (JavaSDMException internalException) {
										success = false;
										return multiReference;
									    }
									}
								    } catch (JavaSDMException internalException) {
								    }
								} while (methodsForWriteOp.hasNext());
							    } catch (JavaSDMException internalException) {
							    }
							} while (methodsForReadOp.hasNext());
						    } catch (JavaSDMException internalException) {
						    }
						} while (annotationsOfFieldWriteReferences.hasNext());
					    } catch (JavaSDMException internalException) {
					    }
					} while (annotationsOfFieldReadReferences.hasNext());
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
	    // A null multiReference here records the class as failed under references; a value left by
	    // an earlier block prevents the record.
	    try {
		success = false;
		JavaSDM.ensure(multiReference != null);
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    if (! success) {
		try {
		    success = false;
		    JavaSDM.ensure(asgElement != null);
		    addToFailedApplications("references", asgElement);
		    success = true;
		} catch (JavaSDMException internalException) {
		    success = false;
		}
	    }
	}
	// Referecningclass role: asgElement is taken as the owning class, and each of its attrs is
	// tried as the field. A UMLClass reaches this block only after the references block has
	// returned nothing.
	try {
	    success = false;
	    JavaSDM.ensure(asgElement != null);
	    JavaSDM.ensure(hasInFailedApplications ("referecningClass", asgElement));
	    success = true;
	} catch (JavaSDMException internalException) {
	    success = false;
	}
	if (! success) {
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLClass);
		referencingClass = (UMLClass) castObject;
		// Every attr is tried, and the field's AssignmentToContainerAnnotations must list that
		// same attr to supply params.
		attrsOfReferencingClass = referencingClass.iteratorOfAttrs();
		while (attrsOfReferencingClass.hasNext()) {
		    try {
			referencingField = (UMLAttr) attrsOfReferencingClass.next();
			annotationsOfFieldAssignmentReferencingClass = referencingField.iteratorOfAnnotations();
			while (annotationsOfFieldAssignmentReferencingClass.hasNext()) {
			    try {
				tmpObject = annotationsOfFieldAssignmentReferencingClass.next();
				JavaSDM.ensure(tmpObject instanceof AssignmentToContainerAnnotation);
				assignmentToContainerReferencingClass = (AssignmentToContainerAnnotation) tmpObject;
				JavaSDM.ensure(assignmentToContainerReferencingClass.hasInElements("field", referencingField));
				paramsOfAssignmentReferencingClass = assignmentToContainerReferencingClass.iteratorOfElements("param");
				while (paramsOfAssignmentReferencingClass.hasNext()) {
				    try {
					tmpObject = paramsOfAssignmentReferencingClass.next();
					JavaSDM.ensure(tmpObject instanceof UMLParam);
					param = (UMLParam) tmpObject;
					tmpObject = param.getParamType();
					JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
					referredClass = (UMLClass) tmpObject;
					// The param's class must differ from the class being searched.
					JavaSDM.ensure(! referencingClass.equals(referredClass));
					// Here the method pair is chosen first and the read and write annotations are
					// enumerated inside each pair, so the same combinations as in the other roles
					// are visited in a different order.
					methodsForReadOp = referencingClass.iteratorOfMethods();
					do {
					    try {
						readOp = null;
						if (methodsForReadOp.hasNext()) {
						    readOp = (UMLMethod) methodsForReadOp.next();
						}
						methodsForWriteOp = referencingClass.iteratorOfMethods();
						do {
						    try {
							writeOp = null;
							if (methodsForWriteOp.hasNext()) {
							    writeOp = (UMLMethod) methodsForWriteOp.next();
							}
							// The read and write methods must still differ when both are bound,
							// checked before any annotation is examined.
							JavaSDM.ensure((writeOp == null)||(readOp == null)||(! readOp.equals(writeOp)));
							// The read annotation is enumerated with the same rule as before: each
							// ReadOperationAnnotation, or null when the list is empty or ends with
							// another type.
							annotationsOfFieldReadReferencingClass = referencingField.iteratorOfAnnotations();
							do {
							    try {
								readOperationReferencingClass = null;
								if (annotationsOfFieldReadReferencingClass.hasNext()) {
								    tmpObject = annotationsOfFieldReadReferencingClass.next();
								    if (tmpObject instanceof ReadOperationAnnotation) {
									readOperationReferencingClass = (ReadOperationAnnotation) tmpObject;
								    } else {
									JavaSDM.ensure(! annotationsOfFieldReadReferencingClass.hasNext());
								    }
								}
								JavaSDM.ensure((readOperationReferencingClass == null)||(readOperationReferencingClass.hasInElements("field", referencingField)));
								JavaSDM.ensure((readOperationReferencingClass == null)||(readOp == null)||(readOperationReferencingClass != null)||(readOp != null)||(readOperationReferencingClass.hasInElements("method", readOp)));
								// The write annotation iterator restarts for every read choice,
								// giving every read and write combination.
								annotationsOfFieldWriteReferencingClass = referencingField.iteratorOfAnnotations();
								do {
								    try {
									writeOperationReferencingClass = null;
									if (annotationsOfFieldWriteReferencingClass.hasNext()) {
									    tmpObject = annotationsOfFieldWriteReferencingClass.next();
									    if (tmpObject instanceof WriteOperationAnnotation) {
										writeOperationReferencingClass = (WriteOperationAnnotation) tmpObject;
									    } else {
										JavaSDM.ensure(! annotationsOfFieldWriteReferencingClass.hasNext());
									    }
									}
									JavaSDM.ensure((writeOperationReferencingClass == null)||(writeOperationReferencingClass.hasInElements("field", referencingField)));
									JavaSDM.ensure((writeOperationReferencingClass == null)||(writeOp == null)||(writeOperationReferencingClass != null)||(writeOp != null)||(writeOperationReferencingClass.hasInElements("method", writeOp)));
									success = false;
									try {
									    boolean hasReferencingField = referencingField != null;
									    JavaSDM.ensure(hasReferencingField);
									    JavaSDM.ensure(referredClass != null);
									    JavaSDM.ensure(referencingClass != null);
									    JavaSDM.ensure(! referredClass.equals(referencingClass));
									    // The existing annotation is looked up on the field, as in
									    // the field role.
									    annotationsOfFieldMultiReference = referencingField.iteratorOfAnnotations();
									    while (! success && annotationsOfFieldMultiReference.hasNext()) {
										try {
										    tmpObject = annotationsOfFieldMultiReference.next();
										    JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
										    multiReference = (MultiReferenceAnnotation) tmpObject;
										    JavaSDM.ensure(multiReference.hasInElements("field", referencingField));
										    JavaSDM.ensure(multiReference.hasInElements("references", referredClass));
										    JavaSDM.ensure(multiReference.hasInElements("referecningClass", referencingClass));
										    success = true;
										} catch (JavaSDMException internalException) {
										}
									    }
									} catch (JavaSDMException internalException) {
									    success = false;
									}
									if (! success) {
									    try {
										success = false;
										JavaSDM.ensure(referencingField != null);
										JavaSDM.ensure(referredClass != null);
										JavaSDM.ensure(referencingClass != null);
										JavaSDM.ensure(! referredClass.equals(referencingClass));
										JavaSDM.ensure(param != null);
										JavaSDM.ensure((writeOp == null)||(readOp == null)||(! readOp.equals(writeOp)));
										// No match was found, so a new annotation is built with
										// the same elements and bound objects as in the other
										// roles.
										multiReference = new MultiReferenceAnnotation();
										multiReference.addToElements("field", referencingField);
										multiReference.addToElements("references", referredClass);
										multiReference.addToElements("referecningClass", referencingClass);
										multiReference.addToBoundObjects("param", param);
										multiReference.addToBoundObjects("referencingField", referencingField);
										multiReference.addToBoundObjects("referredClass", referredClass);
										if (readOp != null) {
										    multiReference.addToBoundObjects("readOp", readOp);
										}
										multiReference.addToBoundObjects("referencingClass", referencingClass);
										if (writeOp != null) {
										    multiReference.addToBoundObjects("writeOp", writeOp);
										}
										success = true;
									    } catch (JavaSDMException internalException) {
										success = false;
									    }
									    // The assignment found on the attr becomes the antecedent,
									    // plus any bound read and write annotations, and the new
									    // annotation is returned.
									    try {
										success = false;
										JavaSDM.ensure(assignmentToContainerReferencingClass != null);
										JavaSDM.ensure(multiReference != null);
										multiReference.addToAntecedentAnnos(assignmentToContainerReferencingClass);
										if (readOperationReferencingClass != null) {
										    multiReference.addToAntecedentAnnos(readOperationReferencingClass);
										}
										if (writeOperationReferencingClass != null) {
										    multiReference.addToAntecedentAnnos(writeOperationReferencingClass);
										}
										success = true;
										return multiReference;
									    } catch (JavaSDMException internalException) {
										success = false;
										return multiReference;
									    }
									}
								    } catch (JavaSDMException internalException) {
								    }
								} while (annotationsOfFieldWriteReferencingClass.hasNext());
							    } catch (JavaSDMException internalException) {
							    }
							} while (annotationsOfFieldReadReferencingClass.hasNext());
						    } catch (JavaSDMException internalException) {
						    }
						} while (methodsForWriteOp.hasNext());
					    } catch (JavaSDMException internalException) {
					    }
					} while (methodsForReadOp.hasNext());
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
	    // A null multiReference records the class as failed under referecningClass; as with the
	    // other roles, any value left by earlier blocks prevents the record.
	    try {
		success = false;
		JavaSDM.ensure(multiReference != null);
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    if (! success) {
		try {
		    success = false;
		    JavaSDM.ensure(asgElement != null);
		    addToFailedApplications("referecningClass", asgElement);
		    success = true;
		} catch (JavaSDMException internalException) {
		    success = false;
		}
	    }
	}
	// Reached only when no role built a new annotation; the result is whatever multiReference last
	// held, or null when it was never assigned.
	return multiReference;
    } // end of annotate

    /**
     * Reports whether every role that applies to the element's type is already recorded as failed.
     * result starts true, and any applicable role that is not recorded turns it false. A UMLClass
     * needs both references and referecningClass recorded; a class recorded only under references
     * gives false. An element of any other type, or null, matches no check and gives true.
     */
    public boolean applicationAlreadyFailed(ASGElement asgElement) {
	boolean success = false;
	boolean result  = true;

	// A field can only fail in the field role.
	if (asgElement instanceof UMLAttr) {
	    try {
		success = false;
		JavaSDM.ensure(asgElement != null);
		JavaSDM.ensure(hasInFailedApplications("field", asgElement));
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    if (! success) {
		result = false;
	    }
	}
	// A class plays two roles, and this check and the next must both find a record for the result
	// to stay true.
	if (asgElement instanceof UMLClass) {
	    try {
		success = false;
		JavaSDM.ensure(asgElement != null);
		JavaSDM.ensure(hasInFailedApplications("references", asgElement));
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    if (! success) {
		result = false;
	    }
	}
	if (asgElement instanceof UMLClass) {
	    try {
		success = false;
		JavaSDM.ensure(asgElement != null);
		JavaSDM.ensure(hasInFailedApplications("referecningClass", asgElement));
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    if (! success) {
		result = false;
	    }
	}
	// An assignment annotation can only fail in the trigger role.
	if (asgElement instanceof AssignmentToContainerAnnotation) {
	    try {
		success = false;
		JavaSDM.ensure(asgElement != null);
		JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    if (! success) {
		result = false;
	    }
	}

	return result;
    } // end of applicationAlreadyFailed

    /**
     * Gathers into a sorted set the model elements related to asgElement for the annotation kind
     * named by annotation. Only the names AssignmentToContainer, ReadOperation and WriteOperation
     * are handled, and any other name gives an empty iterator. A null name throws
     * NullPointerException when equals is called on it. Each kind tries every cast below in turn,
     * and blocks whose cast fails add nothing.
     */
    public Iterator getTrigger(ASGElement asgElement, String annotation) {
	boolean                        success                        = false;
	AssignmentToContainerAnnotation assignmentToContainerRead     = null;
	AssignmentToContainerAnnotation assignmentToContainerWrite    = null;
	Iterator                        fieldsOfAssignmentRead         = null;
	Iterator                        fieldsOfAssignmentWrite        = null;
	Iterator                        annotationsOfParamRead         = null;
	Iterator                        annotationsOfParamWrite        = null;
	Iterator                        attrsOfReferencingClass        = null;
	Iterator                        paramsOfReferredClass          = null;
	Object                          tmpObject                       = null;
	Object                          castObject                      = null;
	UMLAttr                       referencingField               = null;
	UMLClass                      referencingClass               = null;
	UMLClass                      referredClass                  = null;
	UMLParam                      param                          = null;
	// A TreeSet keeps its elements in natural order and stores an element reached along several
	// paths once.
	TreeSet                         set                            = new TreeSet();

	// AssignmentToContainer: a field yields itself, and a class yields both the params typed with
	// it and all of its own attrs, because a class can be the referred side or the owning side.
	if (annotation.equals("AssignmentToContainer")) {
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLAttr);
		referencingField = (UMLAttr) castObject;
		set.add(referencingField);
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLClass);
		referredClass = (UMLClass) castObject;
		// These are the params whose type is this class, added directly without looking at their
		// annotations.
		paramsOfReferredClass = referredClass.iteratorOfRevParamType();
		while (paramsOfReferredClass.hasNext()) {
		    try {
			param = (UMLParam) paramsOfReferredClass.next();
			set.add(param);
		    } catch (JavaSDMException internalException) {
		    }
		}
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLClass);
		referencingClass = (UMLClass) castObject;
		attrsOfReferencingClass = referencingClass.iteratorOfAttrs();
		while (attrsOfReferencingClass.hasNext()) {
		    try {
			referencingField = (UMLAttr) attrsOfReferencingClass.next();
			set.add(referencingField);
		    } catch (JavaSDMException internalException) {
		    }
		}
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	}
	// ReadOperation: a field yields itself, and a class yields the fields reached through
	// assignment annotations on params typed with it, plus its own attrs.
	if (annotation.equals("ReadOperation")) {
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLAttr);
		referencingField = (UMLAttr) castObject;
		set.add(referencingField);
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLClass);
		referredClass = (UMLClass) castObject;
		paramsOfReferredClass = referredClass.iteratorOfRevParamType();
		while (paramsOfReferredClass.hasNext()) {
		    try {
			param = (UMLParam) paramsOfReferredClass.next();
			// The param's annotations are scanned for AssignmentToContainerAnnotations, and other
			// annotation types are skipped.
			annotationsOfParamRead = param.iteratorOfAnnotations();
			while (annotationsOfParamRead.hasNext()) {
			    try {
				tmpObject = annotationsOfParamRead.next();
				JavaSDM.ensure(tmpObject instanceof AssignmentToContainerAnnotation);
				assignmentToContainerRead = (AssignmentToContainerAnnotation) tmpObject;
				// Only assignments that list this param in their elements are followed to their
				// fields.
				JavaSDM.ensure(assignmentToContainerRead.hasInElements("param", param));
				fieldsOfAssignmentRead = assignmentToContainerRead.iteratorOfElements("field");
				while (fieldsOfAssignmentRead.hasNext()) {
				    try {
					tmpObject = fieldsOfAssignmentRead.next();
					JavaSDM.ensure(tmpObject instanceof UMLAttr);
					referencingField = (UMLAttr) tmpObject;
					set.add(referencingField);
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
	    // A class also contributes every attr it owns, as in the AssignmentToContainer kind.
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLClass);
		referencingClass = (UMLClass) castObject;
		attrsOfReferencingClass = referencingClass.iteratorOfAttrs();
		while (attrsOfReferencingClass.hasNext()) {
		    try {
			referencingField = (UMLAttr) attrsOfReferencingClass.next();
			set.add(referencingField);
		    } catch (JavaSDMException internalException) {
		    }
		}
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    // An AssignmentToContainerAnnotation contributes each UMLAttr among its field elements;
	    // entries of other types are skipped.
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof AssignmentToContainerAnnotation);
		assignmentToContainerRead = (AssignmentToContainerAnnotation) castObject;
		fieldsOfAssignmentRead = assignmentToContainerRead.iteratorOfElements("field");
		while (fieldsOfAssignmentRead.hasNext()) {
		    try {
			tmpObject = fieldsOfAssignmentRead.next();
			JavaSDM.ensure(tmpObject instanceof UMLAttr);
			referencingField = (UMLAttr) tmpObject;
			set.add(referencingField);
		    } catch (JavaSDMException internalException) {
		    }
		}
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	}
	// WriteOperation collects the same elements as ReadOperation, along the same three paths.
	if (annotation.equals("WriteOperation")) {
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLAttr);
		referencingField = (UMLAttr) castObject;
		set.add(referencingField);
		success = true;
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLClass);
		referredClass = (UMLClass) castObject;
		// Params typed with the class lead through their AssignmentToContainerAnnotations to the
		// fields those assignments name.
		paramsOfReferredClass = referredClass.iteratorOfRevParamType();
		while (paramsOfReferredClass.hasNext()) {
		    try {
			param = (UMLParam) paramsOfReferredClass.next();
			annotationsOfParamWrite = param.iteratorOfAnnotations();
			while (annotationsOfParamWrite.hasNext()) {
			    try {
				tmpObject = annotationsOfParamWrite.next();
				JavaSDM.ensure(tmpObject instanceof AssignmentToContainerAnnotation);
				assignmentToContainerWrite = (AssignmentToContainerAnnotation) tmpObject;
				JavaSDM.ensure(assignmentToContainerWrite.hasInElements("param", param));
				fieldsOfAssignmentWrite = assignmentToContainerWrite.iteratorOfElements("field");
				while (fieldsOfAssignmentWrite.hasNext()) {
				    try {
					tmpObject = fieldsOfAssignmentWrite.next();
					JavaSDM.ensure(tmpObject instanceof UMLAttr);
					referencingField = (UMLAttr) tmpObject;
					set.add(referencingField);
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
	    // Every attr owned by the class is added as well.
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof UMLClass);
		referencingClass = (UMLClass) castObject;
		attrsOfReferencingClass = referencingClass.iteratorOfAttrs();
		while (attrsOfReferencingClass.hasNext()) {
		    try {
			referencingField = (UMLAttr) attrsOfReferencingClass.next();
			set.add(referencingField);
		    } catch (JavaSDMException internalException) {
		    }
		}
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	    // For an assignment annotation, the UMLAttr entries among its field elements are added.
	    try {
		success = false;
		castObject = asgElement;
		JavaSDM.ensure(castObject instanceof AssignmentToContainerAnnotation);
		assignmentToContainerWrite = (AssignmentToContainerAnnotation) castObject;
		fieldsOfAssignmentWrite = assignmentToContainerWrite.iteratorOfElements("field");
		while (fieldsOfAssignmentWrite.hasNext()) {
		    try {
			tmpObject = fieldsOfAssignmentWrite.next();
			JavaSDM.ensure(tmpObject instanceof UMLAttr);
			referencingField = (UMLAttr) tmpObject;
			set.add(referencingField);
		    } catch (JavaSDMException internalException) {
		    }
		}
	    } catch (JavaSDMException internalException) {
		success = false;
	    }
	}
	// Returns an iterator over the collected set, which is empty when asgElement matched none of
	// the casts for this kind.
	return set.iterator();
    } // end of getTrigger

}

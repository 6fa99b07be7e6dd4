package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Class representing inference engine for detection of Write Operations.
 */
public class WriteOperationEngine extends GFRNEngine {

	//----------------------------------------------------------------------------
	// constructor
	//----------------------------------------------------------------------------

	private static WriteOperationEngine theWriteOperationEngine;

	private WriteOperationEngine() {
	}

	/**
	 * Creates the engine on the first call and hands back that same instance on every later call,
	 * so failed-application records kept by the engine are shared by all callers.
	 */
	public static WriteOperationEngine get() {
		if (theWriteOperationEngine == null) {
			theWriteOperationEngine = new WriteOperationEngine();
		}
		return theWriteOperationEngine;
	}

	/**
	 * Runs three variants of one rule in turn, each starting from a different kind of element: an
	 * AssignmentAnnotation, a UMLMethod or a UMLAttr. Each variant pairs a method with a field
	 * whose names fit the setter pattern. For the first pair not yet covered by a
	 * WriteOperationAnnotation, it builds one with the assignment as antecedent and returns it at
	 * once. A variant that ends with writeOperation still null records the element under its own
	 * key ("trigger", "method" or "field").
	 */
	public GFRNAnnotation annotate(ASGElement asgElement) {

		// success turns true only when a try block reaches its last line, meaning no ensure in it
		// threw; every step resets it first.
		boolean success = false;

		// Each variant fills and uses only its own assignment variable, and that assignment
		// becomes the antecedent of the annotation the variant builds.
		AssignmentAnnotation assignment1 = null;
		AssignmentAnnotation assignment2 = null;
		AssignmentAnnotation assignment3 = null;

		Iterator assignment1FieldIter = null;
		Iterator assignment1MethodIter = null;
		Iterator assignment2FieldIter = null;
		Iterator assignment3MethodIter = null;
		Iterator attribAssignment3Iter = null;
		Iterator attribWriteOperationIter = null;
		Iterator writeMethodAssignment2Iter = null;
		Iterator writeMethodWriteOperationIter = null;

		Object tmpObject = null;
		Object castObject = null;

		UMLAttr attrib = null;
		UMLMethod writeMethod = null;

		// Shared by all three variants and returned at the end, so a value set in an earlier
		// variant is still present when later variants test it for null.
		WriteOperationAnnotation writeOperation = null;

		try {
			success = false;
			// Variant one is skipped when the element is null or already recorded as failed under
			// "trigger"; here success true means skip.
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
			success = true;
		}
		catch (JavaSDMException ignored) {
		}

		if (!success) {

			try {
				success = false;
				castObject = asgElement;
				// A non-assignment element throws here and lands in the outer catch, then the
				// failure record below is considered.
				JavaSDM.ensure(castObject instanceof AssignmentAnnotation);
				assignment1 = (AssignmentAnnotation) castObject;
				assignment1MethodIter = assignment1.iteratorOfElements("method");
				while (assignment1MethodIter.hasNext()) {
					try {
						tmpObject = assignment1MethodIter.next();
						JavaSDM.ensure(tmpObject instanceof UMLMethod);
						writeMethod = (UMLMethod) tmpObject;
						// The field iterator is fetched anew for each method, so every
						// method-field pair of the assignment is tried.
						assignment1FieldIter = assignment1.iteratorOfElements("field");
						while (assignment1FieldIter.hasNext()) {
							try {
								tmpObject = assignment1FieldIter.next();
								JavaSDM.ensure(tmpObject instanceof UMLAttr);
								attrib = (UMLAttr) tmpObject;
								// The whole method name must match "set" or "addto" followed by
								// the field name, ignoring case. For a field "count", "setCount",
								// "SETCOUNT" and "addToCount" match, but "setCounter" does not. A
								// mismatch skips only this field.
								JavaSDM.ensure(writeMethod.getName().matches("(?i)(set|addto)"
											   + attrib.getName()));
								try {
									success = false;
									JavaSDM.ensure(writeMethod != null);
									JavaSDM.ensure(attrib != null);
									// Searches the method's annotations for a
									// WriteOperationAnnotation that already names this method and
									// this field; the loop stops at the first hit.
									writeMethodWriteOperationIter = writeMethod.iteratorOfAnnotations();
									while (!success && writeMethodWriteOperationIter.hasNext()) {
										try {
											tmpObject = writeMethodWriteOperationIter.next();
											JavaSDM.ensure(tmpObject instanceof WriteOperationAnnotation);
											writeOperation = (WriteOperationAnnotation) tmpObject;
											JavaSDM.ensure(writeOperation.hasInElements("method", writeMethod));
											JavaSDM.ensure(writeOperation.hasInElements("field", attrib));
											success = true;
										}
										catch (JavaSDMException ignored) {
										}
									}
								}
								catch (JavaSDMException ignored) {
									success = false;
								}
								// Reached only when no such annotation was found; when one exists,
								// the pair is left as is and the loops move to the next pair.
								if (!success) {
									try {
										success = false;
										JavaSDM.ensure(writeMethod != null);
										JavaSDM.ensure(attrib != null);
										// The new annotation holds method and field both as
										// elements and as bound objects named "writeMethod" and
										// "attrib".
										writeOperation = new WriteOperationAnnotation();
										writeOperation.addToElements("method", writeMethod);
										writeOperation.addToElements("field", attrib);
										writeOperation.addToBoundObjects("writeMethod", writeMethod);
										writeOperation.addToBoundObjects("attrib", attrib);
										success = true;
									}
									catch (JavaSDMException ignored) {
										success = false;
									}
									try {
										success = false;
										JavaSDM.ensure(assignment1 != null);
										JavaSDM.ensure(writeOperation != null);
										writeOperation.addToAntecedentAnnos(assignment1);
										success = true;
										// Returning here makes at most one new annotation per
										// call; the catch below returns it as well if adding the
										// antecedent threw.
										return writeOperation;
									}
									catch (JavaSDMException ignored) {
										success = false;
										return writeOperation;
									}
								}
							}
							catch (JavaSDMException ignored) {
							}
						}
					}
					catch (JavaSDMException ignored) {
					}
				}
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			// A null writeOperation at this point means nothing was built or found for this
			// element.
			try {
				success = false;
				JavaSDM.ensure(writeOperation != null);
				success = true;
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			if (!success) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Recording the element under "trigger" makes the check at the top of variant
					// one skip it on later calls.
					addToFailedApplications("trigger", asgElement);
					success = true;
				}
				catch (JavaSDMException ignored) {
					success = false;
				}
			}
		}

		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("method", asgElement));
			success = true;
		}
		catch (JavaSDMException ignored) {
		}

		// Variant two starts from a method and walks the AssignmentAnnotations attached to it.
		if (!success) {

			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLMethod);
				writeMethod = (UMLMethod) castObject;
				writeMethodAssignment2Iter = writeMethod.iteratorOfAnnotations();
				while (writeMethodAssignment2Iter.hasNext()) {
					try {
						tmpObject = writeMethodAssignment2Iter.next();
						JavaSDM.ensure(tmpObject instanceof AssignmentAnnotation);
						assignment2 = (AssignmentAnnotation) tmpObject;
						// Only assignments whose "method" elements include this very method are
						// used.
						JavaSDM.ensure(assignment2.hasInElements("method", writeMethod));
						assignment2FieldIter = assignment2.iteratorOfElements("field");
						while (assignment2FieldIter.hasNext()) {
							try {
								tmpObject = assignment2FieldIter.next();
								JavaSDM.ensure(tmpObject instanceof UMLAttr);
								attrib = (UMLAttr) tmpObject;
								JavaSDM.ensure(writeMethod.getName().matches("(?i)(set|addto)"
											   + attrib.getName()));
								try {
									success = false;
									JavaSDM.ensure(writeMethod != null);
									JavaSDM.ensure(attrib != null);
									// Unlike variant one, this search runs over the field's
									// annotations, checking both field and method.
									attribWriteOperationIter = attrib.iteratorOfAnnotations();
									while (!success && attribWriteOperationIter.hasNext()) {
										try {
											tmpObject = attribWriteOperationIter.next();
											JavaSDM.ensure(tmpObject instanceof WriteOperationAnnotation);
											writeOperation = (WriteOperationAnnotation) tmpObject;
											JavaSDM.ensure(writeOperation.hasInElements("field", attrib));
											JavaSDM.ensure(writeOperation.hasInElements("method", writeMethod));
											success = true;
										}
										catch (JavaSDMException ignored) {
										}
									}
								}
								catch (JavaSDMException ignored) {
									success = false;
								}
								if (!success) {
									try {
										success = false;
										JavaSDM.ensure(writeMethod != null);
										JavaSDM.ensure(attrib != null);
										writeOperation = new WriteOperationAnnotation();
										writeOperation.addToElements("method", writeMethod);
										writeOperation.addToElements("field", attrib);
										writeOperation.addToBoundObjects("writeMethod", writeMethod);
										writeOperation.addToBoundObjects("attrib", attrib);
										success = true;
									}
									catch (JavaSDMException ignored) {
										success = false;
									}
									try {
										success = false;
										JavaSDM.ensure(assignment2 != null);
										JavaSDM.ensure(writeOperation != null);
										// The assignment found on the method becomes the
										// antecedent.
										writeOperation.addToAntecedentAnnos(assignment2);
										success = true;
										return writeOperation;
									}
									catch (JavaSDMException ignored) {
										success = false;
										return writeOperation;
									}
								}
							}
							catch (JavaSDMException ignored) {
							}
						}
					}
					catch (JavaSDMException ignored) {
					}
				}
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			try {
				success = false;
				JavaSDM.ensure(writeOperation != null);
				success = true;
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			if (!success) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Recorded under "method", which is the key that both the check above and
					// applicationAlreadyFailed read for methods.
					addToFailedApplications("method", asgElement);
					success = true;
				}
				catch (JavaSDMException ignored) {
					success = false;
				}
			}
		}

		// Variant three starts from a field and walks the assignments attached to it.
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("field", asgElement));
			success = true;
		}
		catch (JavaSDMException ignored) {
		}

		if (!success) {

			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLAttr);
				attrib = (UMLAttr) castObject;
				attribAssignment3Iter = attrib.iteratorOfAnnotations();
				while (attribAssignment3Iter.hasNext()) {
					try {
						tmpObject = attribAssignment3Iter.next();
						JavaSDM.ensure(tmpObject instanceof AssignmentAnnotation);
						assignment3 = (AssignmentAnnotation) tmpObject;
						// Only assignments whose "field" elements include this very field are
						// used.
						JavaSDM.ensure(assignment3.hasInElements("field", attrib));
						assignment3MethodIter = assignment3.iteratorOfElements("method");
						while (assignment3MethodIter.hasNext()) {
							try {
								tmpObject = assignment3MethodIter.next();
								JavaSDM.ensure(tmpObject instanceof UMLMethod);
								writeMethod = (UMLMethod) tmpObject;
								// Same name rule as the other variants, with the method taken from
								// the assignment rather than from the element.
								JavaSDM.ensure(writeMethod.getName().matches("(?i)(set|addto)"
											   + attrib.getName()));
								try {
									success = false;
									JavaSDM.ensure(writeMethod != null);
									JavaSDM.ensure(attrib != null);
									attribWriteOperationIter = attrib.iteratorOfAnnotations();
									while (!success && attribWriteOperationIter.hasNext()) {
										try {
											tmpObject = attribWriteOperationIter.next();
											JavaSDM.ensure(tmpObject instanceof WriteOperationAnnotation);
											writeOperation = (WriteOperationAnnotation) tmpObject;
											JavaSDM.ensure(writeOperation.hasInElements("field", attrib));
											JavaSDM.ensure(writeOperation.hasInElements("method", writeMethod));
											success = true;
										}
										catch (JavaSDMException ignored) {
										}
									}
								}
								catch (JavaSDMException ignored) {
									success = false;
								}
								if (!success) {
									try {
										success = false;
										JavaSDM.ensure(writeMethod != null);
										JavaSDM.ensure(attrib != null);
										writeOperation = new WriteOperationAnnotation();
										writeOperation.addToElements("method", writeMethod);
										writeOperation.addToElements("field", attrib);
										writeOperation.addToBoundObjects("writeMethod", writeMethod);
										writeOperation.addToBoundObjects("attrib", attrib);
										success = true;
									}
									catch (JavaSDMException ignored) {
										success = false;
									}
									try {
										success = false;
										// The assignment found on the field becomes the
										// antecedent.
										JavaSDM.ensure(assignment3 != null);
										JavaSDM.ensure(writeOperation != null);
										writeOperation.addToAntecedentAnnos(assignment3);
										success = true;
										return writeOperation;
									}
									catch (JavaSDMException ignored) {
										success = false;
										return writeOperation;
									}
								}
							}
							catch (JavaSDMException ignored) {
							}
						}
					}
					catch (JavaSDMException ignored) {
					}
				}
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			try {
				success = false;
				JavaSDM.ensure(writeOperation != null);
				success = true;
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			if (!success) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Recorded under "field", so later calls with this field skip variant three.
					addToFailedApplications("field", asgElement);
					success = true;
				}
				catch (JavaSDMException ignored) {
					success = false;
				}
			}
		}

		// Returns the last WriteOperationAnnotation assigned in any variant, which can be one met
		// during a search rather than a new one, or null when none was assigned.
		return writeOperation;
	}

	/**
	 * Starts from true and turns false when the element is a method, field or assignment not yet
	 * recorded under that type's key. Any other element type, and null, yields true.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {

		boolean success = false;
		boolean result = true;

		if (asgElement instanceof UMLMethod) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("method", asgElement));
				success = true;
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}

		if (asgElement instanceof UMLAttr) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("field", asgElement));
				success = true;
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}

		// Assignments use the "trigger" key, matching variant one of annotate.
		if (asgElement instanceof AssignmentAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				success = true;
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Wraps the element in a one-element iterator only when annotation equals "Assignment" and the
	 * element is a UMLMethod or UMLAttr; in every other case the iterator is empty. annotation
	 * must not be null, as equals is called on it.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation) {

		boolean success = false;

		Object castObject = null;

		UMLAttr attrib = null;
		UMLMethod writeMethod = null;

		TreeSet set = new TreeSet();

		if (annotation.equals("Assignment")) {
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLMethod);
				writeMethod = (UMLMethod) castObject;
				set.add(writeMethod);
				success = true;
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
			// Runs whether or not the method cast above succeeded, so a field is also caught.
			try {
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLAttr);
				attrib = (UMLAttr) castObject;
				set.add(attrib);
				success = true;
			}
			catch (JavaSDMException ignored) {
				success = false;
			}
		}

		return set.iterator();
	}
}

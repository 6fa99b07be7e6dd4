/*
 * Infers single-reference annotations over a UML model. Each one ties a class, one of its
 * attributes and the different class named by that attribute's type, optionally binds a write
 * method and a separate read method of the owning class, and links read- and write-operation
 * annotations found on the attribute. The engine is a lazily created singleton. annotate tries
 * three matchings in a fixed order, treating the element first as the referred class, then as the
 * attribute, then as the referencing class; each matching is skipped once the element sits in the
 * failed applications under that matching's key ('references', 'field', 'referecningClass').
 * applicationAlreadyFailed reads those same keys, and getTrigger collects the attributes connected
 * to a class or attribute for read- and write-operation annotation names. Pattern failures are
 * signalled by JavaSDM.ensure throwing JavaSDMException and caught at each loop level, so the
 * search moves on to the next candidate.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Declares no failed-application storage of its own; hasInFailedApplications and
 * addToFailedApplications are inherited, so the records written by annotate are the ones read by
 * applicationAlreadyFailed.
 */
public class SingleReferenceEngine extends GFRNEngine
{
	/**
	 * Holds the single shared instance, created on the first call to get and returned by every
	 * later call.
	 */
	private static SingleReferenceEngine theSingleReferenceEngine;
	
	/**
	 * The constructor is private, so get is the only way to obtain an engine.
	 */
	private SingleReferenceEngine ()
	{}
	
	public static SingleReferenceEngine get()
	{
		// Lazy creation: only the first call finds null and builds the instance.
		if (theSingleReferenceEngine == null)
		{
			theSingleReferenceEngine = new SingleReferenceEngine();
		}		   
		return theSingleReferenceEngine;		   
	}
	
	/**
	* Alternatives are:
	* <OL>
	* <LI> an instance of UMLClass
	* <LI> an instance of UMLAttr
	* </OL>
	*/
	public GFRNAnnotation annotate(ASGElement asgElement)
	{
		// success is reused as a flag by the try blocks below; each block clears it first and sets
		// it only after all its ensure calls pass.
		boolean success = false;
		Iterator iterClassAnnosSingleRef = null;
		Iterator iterRefClassAttrs = null;
		Iterator iterClassMethodsRead = null;
		Iterator iterClassMethodsWrite = null;
		Iterator iterFieldAnnosReadA = null;
		Iterator iterFieldAnnosReadB = null;
		Iterator iterFieldAnnosReadC = null;
		Iterator iterFieldAnnosSingleRef = null;
		Iterator iterFieldAnnosWriteA = null;
		Iterator iterFieldAnnosWriteB = null;
		Iterator iterFieldAnnosWriteC = null;
		Iterator iterRevAttrTypeRefs = null;
		Object tmpObject = null;
		Object castObject = null;
		ReadOperationAnnotation readOpAnnoA = null;
		ReadOperationAnnotation readOpAnnoB = null;
		ReadOperationAnnotation readOpAnnoC = null;
		// singleReference is shared by all three matchings and is the return value. It holds a
		// newly built annotation, the SingleReferenceAnnotation last assigned during a lookup, or
		// null.
		SingleReferenceAnnotation singleReference = null;
		UMLAttr referencingField = null; // also referencingClass.referringFieldName
		UMLClass referencingClass = null;
		UMLClass referredClass = null;
		UMLMethod readOp = null;
		UMLMethod writeOp = null;
		WriteOperationAnnotation writeOpAnnoA = null;
		WriteOperationAnnotation writeOpAnnoB = null;
		WriteOperationAnnotation writeOpAnnoC = null;
		
		try{
			success = false;
			JavaSDM.ensure(asgElement != null);
			// Matching 1 runs only when the element is not yet recorded under 'references': ensure
			// throws when hasInFailedApplications is false, which leaves success false and lets
			// the block below run.
			JavaSDM.ensure(hasInFailedApplications("references", asgElement));
			success = true;
		}catch(JavaSDMException ex) {
			success = false;
		};
		if (success == false) {
			try{
				success = false;
				castObject = asgElement;
				// Matching 1 treats the element as the referred class. Any other element type
				// makes ensure throw, and the whole matching ends in the outer catch.
				JavaSDM.ensure(castObject instanceof UMLClass);
				referredClass = (UMLClass) castObject; // This is referredClass
				// Walks the attributes whose type is this class; each one supplies a candidate
				// referencing field, and its owner is the referencing class.
				iterRevAttrTypeRefs = referredClass.iteratorOfRevAttrType();
				while (iterRevAttrTypeRefs.hasNext()) {
					try{
						referencingField = (UMLAttr) iterRevAttrTypeRefs.next();
						referencingClass = referencingField.getParent(); // This is referencingClass
						JavaSDM.ensure(referencingClass != null);
						// An attribute with no owner, or one owned by the referred class itself,
						// is dropped; only that attribute is skipped and the while loop goes on.
						JavaSDM.ensure(referredClass.equals(referencingClass) == false);
						iterFieldAnnosReadA = referencingField.iteratorOfAnnotations(); // TODO: iterate over assoc
						// role annotations
					do{
					// Each do-while level wraps its body in a try, so a failed ensure at that
					// level abandons only the current candidate and the loop's hasNext test moves
					// on to the next one.
					try{
						readOpAnnoA = null;
						// Advances the iterator by at most one step and leaves readOpAnnoA null
						// once it is exhausted, so the body runs at least once even with no
						// annotations and a match can form without a read annotation.
						if (iterFieldAnnosReadA.hasNext()) {
							tmpObject = iterFieldAnnosReadA.next();
							if (tmpObject instanceof ReadOperationAnnotation) {
								readOpAnnoA = (ReadOperationAnnotation) tmpObject;
							} else {
								// An annotation of another type fails this pass while more
								// annotations remain, but on the last annotation the pass goes on
								// with readOpAnnoA null. Example: [Write, Read] gives passes Write
								// (fails) and Read (set); [Read, Write] gives Read (set) and then
								// Write (last, goes on with null).
								JavaSDM.ensure(iterFieldAnnosReadA.hasNext() == false);
							}
						}
						// A found read annotation must list this attribute under its 'field'
						// element, otherwise this candidate is skipped.
						JavaSDM.ensure((readOpAnnoA == null) || (readOpAnnoA.hasInElements("field", referencingField)));
						// A fresh iterator over the same annotations, so each read candidate that
						// passes is combined with each write candidate.
						iterFieldAnnosWriteA = referencingField.iteratorOfAnnotations(); // TODO: iterate over
						// assoc role
						// annotations
					do{
					try{
						writeOpAnnoA = null;
						if (iterFieldAnnosWriteA.hasNext()) {
							tmpObject = iterFieldAnnosWriteA.next();
							if (tmpObject instanceof WriteOperationAnnotation) {
								writeOpAnnoA = (WriteOperationAnnotation) tmpObject;
							} else {
								// Same rule as for read annotations: a non-write annotation fails
								// unless it is the last one, in which case the pass goes on with
								// writeOpAnnoA null.
								JavaSDM.ensure(iterFieldAnnosWriteA.hasNext() == false);
							}
						}
						JavaSDM.ensure((writeOpAnnoA == null) || (writeOpAnnoA.hasInElements("field", referencingField)));
						// Write method candidates are the methods of the referencing class, taken
						// one per pass, or null when the class has none.
						iterClassMethodsWrite = referencingClass.iteratorOfMethods();
						// TODO: (for all) iterate over Operations (not Methods).
					do{
					try{
						writeOp = null;
						if (iterClassMethodsWrite.hasNext()) {
							writeOp = (UMLMethod) iterClassMethodsWrite.next();
						}
						JavaSDM.ensure((writeOpAnnoA == null) || (writeOp == null) || (writeOpAnnoA != null)
								|| (writeOp != null) || (writeOpAnnoA.hasInElements("method", writeOp)));
						// Recreated inside the write loop, so each write method is paired with
						// each read method in order.
						iterClassMethodsRead = referencingClass.iteratorOfMethods();
						// TODO: (for all) iterate over Operations (not Methods)
					do{
					try{
						readOp = null;
						if (iterClassMethodsRead.hasNext()) {
							readOp = (UMLMethod) iterClassMethodsRead.next();
						}
						// Read and write method must differ when both are present. With methods m
						// and n, the pair (m, m) is skipped, while (m, n) and (n, m) both go on.
						JavaSDM.ensure((readOp == null) || (writeOp == null) || (writeOp.equals(readOp) == false));
						JavaSDM.ensure((readOpAnnoA == null) || (readOp == null) || (readOpAnnoA != null)
								|| (readOp != null) || (readOpAnnoA.hasInElements("method", readOp)));
						try{
							success = false;
							// Check if Elements are in ABI.
							JavaSDM.ensure(referencingClass != null);
							JavaSDM.ensure(referencingField != null);
							JavaSDM.ensure(referredClass != null);
							JavaSDM.ensure((referencingClass.equals(referredClass) == false));
							// Check if Annotation is in ABI
							iterFieldAnnosSingleRef = referencingField.iteratorOfAnnotations();
							// Looks on the attribute for an existing annotation listing the same
							// field, referencing class and referred class. A hit sets success,
							// which stops this loop and prevents building a second annotation for
							// the same triple.
							while ((success == false) && (iterFieldAnnosSingleRef.hasNext())) {
								try{
									tmpObject = iterFieldAnnosSingleRef.next();
									// An annotation of another type throws before singleReference
									// is assigned. A SingleReferenceAnnotation that fails a later
									// check stays assigned while the loop moves on.
									JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
									singleReference = (SingleReferenceAnnotation) tmpObject;
									JavaSDM.ensure(singleReference.hasInElements("field", referencingField));
									// The key 'referecningClass' must be spelled the same here, at
									// creation and in the failed-application records, or a lookup
									// never matches.
									JavaSDM.ensure(singleReference.hasInElements("referecningClass", referencingClass));
									JavaSDM.ensure(singleReference.hasInElements("references", referredClass));
									success = true;
								}catch(JavaSDMException ex) {
								};
							}
						}catch(JavaSDMException ex) {
							success = false;
						};
						// A new annotation is built only when the lookup found none. After a hit,
						// nothing returns here and the enclosing loops keep running over the
						// remaining combinations.
						if (success == false) {
							try{
								success = false;
								JavaSDM.ensure(referencingClass != null);
								JavaSDM.ensure(referencingField != null);
								JavaSDM.ensure(referredClass != null);
								JavaSDM.ensure((referencingClass.equals(referredClass) == false));
								JavaSDM.ensure((readOp == null) || (writeOp == null)
										|| (writeOp.equals(readOp) == false));
								// elements holds the three model elements under the keys the
								// lookup reads. boundObjects holds this match's bindings and
								// includes writeOp and readOp only when the pass chose a method.
								singleReference = new SingleReferenceAnnotation();
								singleReference.addToElements("referecningClass", referencingClass);
								singleReference.addToElements("field", referencingField);
								singleReference.addToElements("references", referredClass);
								singleReference.addToBoundObjects("referredClass", referredClass);
								singleReference.addToBoundObjects("referencingField", referencingField);
								if (writeOp != null) {
									singleReference.addToBoundObjects("writeOp", writeOp);
								}
								singleReference.addToBoundObjects("referencingClass", referencingClass);
								if (readOp != null) {
									singleReference.addToBoundObjects("readOp", readOp);
								}
								success = true;
							}catch(JavaSDMException ex) {
								success = false;
							};
							try{
								success = false;
								JavaSDM.ensure(singleReference != null);
								// The read and write annotations chosen by the enclosing loops
								// become antecedents of the new annotation.
								if (readOpAnnoA != null) {
									singleReference.addToAntecedentAnnos(readOpAnnoA);
								}
								if (writeOpAnnoA != null) {
									singleReference.addToAntecedentAnnos(writeOpAnnoA);
								}
								success = true;
								// Both branches return, so the first combination that reaches
								// creation ends annotate and matchings 2 and 3 are not tried.
								return singleReference;
							}catch(JavaSDMException ex) {
								success = false;
								return singleReference;
							}
						}
					}catch(JavaSDMException ex) {
					};
					} while (iterClassMethodsRead.hasNext());
					}catch(JavaSDMException ex) {
					};
					} while (iterClassMethodsWrite.hasNext());
					}catch(JavaSDMException ex) {
					};
					} while (iterFieldAnnosWriteA.hasNext());
					}catch(JavaSDMException ex) {
					};
					} while (iterFieldAnnosReadA.hasNext());
					}catch(JavaSDMException ex) {
					};
				}
			}catch(JavaSDMException ex) {
				success = false;
			};
			try{
				success = false;
				// A null singleReference means matching 1 yielded nothing. An attribute passed in
				// also ends here, because the cast check failed.
				JavaSDM.ensure(singleReference != null);
				success = true;
			}catch(JavaSDMException ex) {
				success = false;
			};
			if (success == false) {
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Recording the element under 'references' makes later calls skip matching 1
					// for it.
					addToFailedApplications("references", asgElement);
					success = true;
				}catch(JavaSDMException ex) {
					success = false;
				};
			}
		}
		try{
			success = false;
			JavaSDM.ensure(asgElement != null);
			// Matching 2 runs unless the element is recorded under 'field'. It is reached only
			// when matching 1 did not return.
			JavaSDM.ensure(hasInFailedApplications("field", asgElement));
			success = true;
		}catch(JavaSDMException ex) {
			success = false;
		};
		if (success == false) {
			try{
				success = false;
				castObject = asgElement;
				// Matching 2 treats the element as the referencing field. Its type must be a
				// UMLClass other than the attribute's owner, or the whole matching fails at once.
				JavaSDM.ensure(castObject instanceof UMLAttr);
				referencingField = (UMLAttr) castObject; // This is referencingClass.referringFieldName
				// get referredClass from referringFieldName
				tmpObject = referencingField.getAttrType();
				JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
				referredClass = (UMLClass) tmpObject; // This is referredClass
				referencingClass = referencingField.getParent(); // This is referencingClass
				JavaSDM.ensure(referencingClass != null);
				JavaSDM.ensure(referredClass.equals(referencingClass) == false);
				// Loops nest as in matching 1: read annotation, then write annotation, then write
				// method, then read method.
				iterFieldAnnosReadB = referencingField.iteratorOfAnnotations(); // TODO: iterate over assoc
				// role annotations
			do{
			try{
				readOpAnnoB = null;
				if (iterFieldAnnosReadB.hasNext()) {
					tmpObject = iterFieldAnnosReadB.next();
					if (tmpObject instanceof ReadOperationAnnotation) {
						readOpAnnoB = (ReadOperationAnnotation) tmpObject;
					} else {
						// A non-read annotation fails this pass unless it is the last one, in
						// which case readOpAnnoB stays null and the pass goes on.
						JavaSDM.ensure(iterFieldAnnosReadB.hasNext() == false);
					}
				}
				JavaSDM.ensure((readOpAnnoB == null) || (readOpAnnoB.hasInElements("field", referencingField)));
				iterFieldAnnosWriteB = referencingField.iteratorOfAnnotations(); // TODO: iterate over
				// assoc role
				// annotations
			do{
			try{
				writeOpAnnoB = null;
				if (iterFieldAnnosWriteB.hasNext()) {
					tmpObject = iterFieldAnnosWriteB.next();
					if (tmpObject instanceof WriteOperationAnnotation) {
						writeOpAnnoB = (WriteOperationAnnotation) tmpObject;
					} else {
						// Same last-annotation rule for write annotations.
						JavaSDM.ensure(iterFieldAnnosWriteB.hasNext() == false);
					}
				}
				JavaSDM.ensure((writeOpAnnoB == null) || (writeOpAnnoB.hasInElements("field", referencingField)));
				iterClassMethodsWrite = referencingClass.iteratorOfMethods();
				// TODO: (for all) iterate over Operations (not Methods)
			do{
			try{
				writeOp = null;
				if (iterClassMethodsWrite.hasNext()) {
					writeOp = (UMLMethod) iterClassMethodsWrite.next();
				}
				JavaSDM.ensure((writeOpAnnoB == null) || (writeOp == null) || (writeOpAnnoB != null) || (writeOp != null)
						|| (writeOpAnnoB.hasInElements("method", writeOp)));
				iterClassMethodsRead = referencingClass.iteratorOfMethods();
				// TODO: (for all) iterate over Operations (not Methods)
			do{
			try{
				readOp = null;
				if (iterClassMethodsRead.hasNext()) {
					readOp = (UMLMethod) iterClassMethodsRead.next();
				}
				// The same distinct-method rule as in matching 1.
				JavaSDM.ensure((readOp == null) || (writeOp == null) || (writeOp.equals(readOp) == false));
				JavaSDM.ensure((readOpAnnoB == null) || (readOp == null) || (readOpAnnoB != null) || (readOp != null)
						|| (readOpAnnoB.hasInElements("method", readOp)));
				try{
					success = false;
					// Check if Elements are in ABI.
					JavaSDM.ensure(referencingClass != null);
					JavaSDM.ensure(referencingField != null);
					JavaSDM.ensure(referredClass != null);
					JavaSDM.ensure((referencingClass.equals(referredClass) == false));
					// Check if Annotation is in ABI
					iterClassAnnosSingleRef = referencingClass.iteratorOfAnnotations();
					// Unlike matchings 1 and 3, this lookup searches the referencing class's
					// annotations rather than the attribute's.
					while ((success == false) && (iterClassAnnosSingleRef.hasNext())) {
						try{
							tmpObject = iterClassAnnosSingleRef.next();
							JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
							singleReference = (SingleReferenceAnnotation) tmpObject;
							JavaSDM.ensure(singleReference.hasInElements("referecningClass", referencingClass));
							JavaSDM.ensure(singleReference.hasInElements("field", referencingField));
							JavaSDM.ensure(singleReference.hasInElements("references", referredClass));
							success = true;
						}catch(JavaSDMException ex) {
						};
					}
				}catch(JavaSDMException ex) {
					success = false;
				};
				if (success == false) {
					try{
						success = false;
						JavaSDM.ensure(referencingClass != null);
						JavaSDM.ensure(referencingField != null);
						JavaSDM.ensure(referredClass != null);
						JavaSDM.ensure((referencingClass.equals(referredClass) == false));
						JavaSDM.ensure((readOp == null) || (writeOp == null) || (writeOp.equals(readOp) == false));
						// Built with the same element keys and bindings as in matching 1, so a
						// later lookup finds it either way.
						singleReference = new SingleReferenceAnnotation();
						singleReference.addToElements("referecningClass", referencingClass);
						singleReference.addToElements("field", referencingField);
						singleReference.addToElements("references", referredClass);
						singleReference.addToBoundObjects("referredClass", referredClass);
						singleReference.addToBoundObjects("referencingField", referencingField);
						if (writeOp != null) {
							singleReference.addToBoundObjects("writeOp", writeOp);
						}
						singleReference.addToBoundObjects("referencingClass", referencingClass);
						if (readOp != null) {
							singleReference.addToBoundObjects("readOp", readOp);
						}
						success = true;
					}catch(JavaSDMException ex) {
						success = false;
					};
					try{
						success = false;
						JavaSDM.ensure(singleReference != null);
						if (readOpAnnoB != null) {
							singleReference.addToAntecedentAnnos(readOpAnnoB);
						}
						if (writeOpAnnoB != null) {
							singleReference.addToAntecedentAnnos(writeOpAnnoB);
						}
						success = true;
						// Returns at once with the new annotation, so matching 3 is not tried.
						return singleReference;
					}catch(JavaSDMException ex) {
						success = false;
						return singleReference;
					}
				}
			}catch(JavaSDMException ex) {
			};
			} while (iterClassMethodsRead.hasNext());
			}catch(JavaSDMException ex) {
			};
			} while (iterClassMethodsWrite.hasNext());
			}catch(JavaSDMException ex) {
			};
			} while (iterFieldAnnosWriteB.hasNext());
			}catch(JavaSDMException ex) {
			};
			} while (iterFieldAnnosReadB.hasNext());
			}catch(JavaSDMException ex) {
				success = false;
			};
			try{
				success = false;
				// singleReference may still hold a value left by matching 1. In that case no
				// 'field' failure is recorded, even when this matching did not apply to the
				// element.
				JavaSDM.ensure(singleReference != null);
				success = true;
			}catch(JavaSDMException ex) {
				success = false;
			};
			if (success == false) {
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Records the element under 'field' so later calls skip matching 2.
					addToFailedApplications("field", asgElement);
					success = true;
				}catch(JavaSDMException ex) {
					success = false;
				};
			}
		}
		try{
			success = false;
			JavaSDM.ensure(asgElement != null);
			// Matching 3 runs unless the element is recorded under 'referecningClass'.
			JavaSDM.ensure(hasInFailedApplications("referecningClass", asgElement));
			success = true;
		}catch(JavaSDMException ex) {
			success = false;
		};
		if (success == false) {
			try{
				success = false;
				castObject = asgElement;
				// Matching 3 treats the element as the referencing class and tries each of its
				// attributes as the field.
				JavaSDM.ensure(castObject instanceof UMLClass);
				referencingClass = (UMLClass) castObject; // This is referencingClass
				iterRefClassAttrs = referencingClass.iteratorOfAttrs();
				while (iterRefClassAttrs.hasNext()) {
					try{
						referencingField = (UMLAttr) iterRefClassAttrs.next(); // This is
																				// referencingClass.referringFieldName
						// get referredClass from referringFieldName
						tmpObject = referencingField.getAttrType();
						// An attribute whose type is not a UMLClass, or is its own owner, is
						// skipped on its own. In matching 2 the same condition ends the whole
						// matching.
						JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
						referredClass = (UMLClass) tmpObject; // This is referredClass
						JavaSDM.ensure(referencingClass.equals(referredClass) == false);
						// Here the method loops are outer and the annotation loops inner: write
						// method, then read method, then read annotation, then write annotation.
						iterClassMethodsWrite = referencingClass.iteratorOfMethods();
						// TODO: (for all) iterate over Operations (not
						// Methods).
					do{
					try{
						writeOp = null;
						if (iterClassMethodsWrite.hasNext()) {
							writeOp = (UMLMethod) iterClassMethodsWrite.next();
						}
						iterClassMethodsRead = referencingClass.iteratorOfMethods();
						// TODO: (for all) iterate over Operations (not
						// Methods)
					do{
					try{
						readOp = null;
						if (iterClassMethodsRead.hasNext()) {
							readOp = (UMLMethod) iterClassMethodsRead.next();
						}
						// A pair naming the same method twice is skipped before any annotations
						// are examined.
						JavaSDM.ensure((readOp == null) || (writeOp == null)
								|| (writeOp.equals(readOp) == false));
					// The annotation iterators are recreated for each method pair, so each
					// surviving pair is tried with each read and write annotation choice.
					iterFieldAnnosReadC = referencingField.iteratorOfAnnotations(); // TODO:
					// iterate
					// over
					// assoc
					// role
					// annotations
				do{
				try{
					readOpAnnoC = null;
					if (iterFieldAnnosReadC.hasNext()) {
						tmpObject = iterFieldAnnosReadC.next();
						if (tmpObject instanceof ReadOperationAnnotation) {
							readOpAnnoC = (ReadOperationAnnotation) tmpObject;
						} else {
							// Same last-annotation rule as in the other matchings: only the final
							// annotation may fall through with readOpAnnoC null.
							JavaSDM.ensure(iterFieldAnnosReadC.hasNext() == false);
						}
					}
					JavaSDM.ensure((readOpAnnoC == null) || (readOpAnnoC.hasInElements("field", referencingField)));
					JavaSDM.ensure((readOpAnnoC == null) || (readOp == null) || (readOpAnnoC != null) || (readOp != null)
							|| (readOpAnnoC.hasInElements("method", readOp)));
					iterFieldAnnosWriteC = referencingField.iteratorOfAnnotations(); // TODO:
					// iterate
					// over
					// assoc
					// role
					// annotations
				do{
				try{
					writeOpAnnoC = null;
					if (iterFieldAnnosWriteC.hasNext()) {
						tmpObject = iterFieldAnnosWriteC.next();
						if (tmpObject instanceof WriteOperationAnnotation) {
							writeOpAnnoC = (WriteOperationAnnotation) tmpObject;
						} else {
							JavaSDM.ensure(iterFieldAnnosWriteC.hasNext() == false);
						}
					}
					JavaSDM.ensure((writeOpAnnoC == null) || (writeOpAnnoC.hasInElements("field", referencingField)));
					JavaSDM.ensure((writeOpAnnoC == null) || (writeOp == null) || (writeOpAnnoC != null) || (writeOp != null)
							|| (writeOpAnnoC.hasInElements("method", writeOp)));
					try{
						success = false;
						// Check if Elements are
						// in ABI.
						JavaSDM.ensure(referencingClass != null);
						JavaSDM.ensure(referencingField != null);
						JavaSDM.ensure(referredClass != null);
						JavaSDM.ensure((referencingClass.equals(referredClass) == false));
						// Check if Annotation is in ABI
						iterFieldAnnosSingleRef = referencingField.iteratorOfAnnotations();
						while ((success == false) && (iterFieldAnnosSingleRef.hasNext())) {
							try{
								tmpObject = iterFieldAnnosSingleRef.next();
								JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
								singleReference = (SingleReferenceAnnotation) tmpObject;
								JavaSDM.ensure(singleReference.hasInElements("field", referencingField));
								JavaSDM.ensure(singleReference.hasInElements("referecningClass", referencingClass));
								JavaSDM.ensure(singleReference.hasInElements("references", referredClass));
								success = true;
							}catch(JavaSDMException ex) {
							};
						}
					}catch(JavaSDMException ex) {
						success = false;
					};
					if (success == false) {
						try{
							success = false;
							JavaSDM.ensure(referencingClass != null);
							JavaSDM.ensure(referencingField != null);
							JavaSDM.ensure(referredClass != null);
							JavaSDM.ensure((referencingClass.equals(referredClass) == false));
							JavaSDM.ensure((readOp == null) || (writeOp == null)
									|| (writeOp.equals(readOp) == false));
							// Same construction as in the other matchings, so all three produce
							// annotations with identical keys.
							singleReference = new SingleReferenceAnnotation();
							singleReference.addToElements("referecningClass", referencingClass);
							singleReference.addToElements("field", referencingField);
							singleReference.addToElements("references", referredClass);
							singleReference.addToBoundObjects("referredClass", referredClass);
							singleReference.addToBoundObjects("referencingField", referencingField);
							if (writeOp != null) {
								singleReference.addToBoundObjects("writeOp", writeOp);
							}
							singleReference.addToBoundObjects("referencingClass", referencingClass);
							if (readOp != null) {
								singleReference.addToBoundObjects("readOp", readOp);
							}
							success = true;
						}catch(JavaSDMException ex) {
							success = false;
						};
						try{
							success = false;
							JavaSDM.ensure(singleReference != null);
							if (readOpAnnoC != null) {
								singleReference.addToAntecedentAnnos(readOpAnnoC);
							}
							if (writeOpAnnoC != null) {
								singleReference.addToAntecedentAnnos(writeOpAnnoC);
							}
							success = true;
							// Returns the first annotation built; nothing after this matching
							// runs.
							return singleReference;
						}catch(JavaSDMException ex) {
							success = false;
							return singleReference;
						}
					}
				}catch(JavaSDMException ex) {
				};
				} while (iterFieldAnnosWriteC.hasNext());
				}catch(JavaSDMException ex) {
				};
				} while (iterFieldAnnosReadC.hasNext());
			}catch(JavaSDMException ex) {
			};
			} while (iterClassMethodsRead.hasNext());
			}catch(JavaSDMException ex) {
			};
			} while (iterClassMethodsWrite.hasNext());
					}catch(JavaSDMException ex) {
					};
				}
			}catch(JavaSDMException ex) {
				success = false;
			};
			try{
				success = false;
				// Null here means no attribute of the class produced or found an annotation, and
				// neither did an earlier matching.
				JavaSDM.ensure(singleReference != null);
				success = true;
			}catch(JavaSDMException ex) {
				success = false;
			};
			if (success == false) {
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Records the element under 'referecningClass' so later calls skip matching 3.
					addToFailedApplications("referecningClass", asgElement);
					success = true;
				}catch(JavaSDMException ex) {
					success = false;
				};
			}
		}
		// Reached only when no matching returned. The value is null or the
		// SingleReferenceAnnotation last assigned during a lookup, which may come from any of the
		// three matchings.
		return singleReference;
	}

	/**
	 * Returns true only when every matching that applies to the element's type has failed before.
	 * A UMLClass needs both a 'referecningClass' and a 'references' record, and a UMLAttr needs a
	 * 'field' record. Any other element, including null, returns true because no check runs.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement)
	{
		boolean success = false;
		// Starts true and is cleared by any missing record; a later check never sets it back.
		boolean result = true;
		
		// Checks the record written by matching 3.
		if(asgElement instanceof UMLClass)
		{
		   try
		   {
			   success = false;
			   JavaSDM.ensure(asgElement != null);
			   JavaSDM.ensure(this.hasInFailedApplications("referecningClass", asgElement));
			   success = true;
		   }
		   catch(JavaSDMException ex)
		   {
			   success = false;
		   }
		   if (success == false)
		   {
				result = false;
		   }	
		}
		// Checks the record written by matching 2.
		if(asgElement instanceof UMLAttr)
		{
			try
			{
			   success = false;
			   JavaSDM.ensure(asgElement != null);
			   JavaSDM.ensure(this.hasInFailedApplications("field", asgElement));
			   success = true;
			}
			catch(JavaSDMException ex)
			{
			   success = false;
			}
			if (success == false)
			{
			   result = false;
			}
		}
		// Checks the record written by matching 1.
		if(asgElement instanceof UMLClass)
		{
			   try
			   {
				   success = false;
				   JavaSDM.ensure(asgElement != null);
				   JavaSDM.ensure((hasInFailedApplications("references", asgElement)));
				   success = true;
			   }
			   catch(JavaSDMException ex)
			   {
				   success = false;
			   }
			   if (success == false)
			   {
				   result = false;
			   }		
		}
		return result;
	}

	/**
	 * For 'ReadOperation' and 'WriteOperation', gathers the attributes linked to the element. For
	 * a UMLClass these are its own attributes plus the attributes typed by it; for a UMLAttr it is
	 * the attribute itself. Any other name yields an empty iterator, and a null name throws
	 * NullPointerException at equals.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation)
	{
		boolean success = false;
		Iterator iterRefClassAttrs = null;
		Iterator iterRevAttrTypeRefs = null;
		Object castObject = null;
		UMLAttr referencingField = null; // also referencingClass.referringFieldName
		UMLClass referencingClass = null;
		UMLClass referredClass = null;
		// TreeSet drops duplicates, such as an attribute owned by and typed as the same class,
		// which is added twice. It orders by natural ordering, so the added attributes must be
		// mutually comparable.
		TreeSet set = new TreeSet();

		if(annotation.equals("ReadOperation")) {
			try{
				success = false;
				castObject = asgElement;
				// A non-class element makes ensure throw, which skips only this step; the later
				// steps still run.
				JavaSDM.ensure(castObject instanceof UMLClass);
				referencingClass = (UMLClass) castObject; // This is referencingClass
				iterRefClassAttrs = referencingClass.iteratorOfAttrs();
				while (iterRefClassAttrs.hasNext()) {
					try{
					referencingField = (UMLAttr) iterRefClassAttrs.next(); // This is
																			// referencingClass.referringFieldName
					set.add(referencingField);
					} catch (JavaSDMException ex) { }
				}
			} catch (JavaSDMException ex) {
				success = false;
			};

			try{
				success = false;
				castObject = asgElement;
				// An attribute element contributes only itself.
				JavaSDM.ensure(castObject instanceof UMLAttr);
				referencingField = (UMLAttr) castObject; // This is referencingClass.referringFieldName
				set.add(referencingField);
				success = true;
			} catch (JavaSDMException ex) {
				success = false;
			};

			try{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				referredClass = (UMLClass) castObject; // This is referredClass
				// Adds every attribute whose type is this class, including attributes owned by
				// this class.
				iterRevAttrTypeRefs = referredClass.iteratorOfRevAttrType();
				while (iterRevAttrTypeRefs.hasNext()) {
					try{
					referencingField = (UMLAttr) iterRevAttrTypeRefs.next();
					set.add(referencingField);
					} catch (JavaSDMException ex) { }
				}
			} catch (JavaSDMException ex) {
				success = false;
			}

			try{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLAttr);
				referencingField = (UMLAttr) castObject; // This is referencingClass.referringFieldName
				set.add(referencingField);
				success = true;
			} catch (JavaSDMException ex) {
				success = false;
			};
		}

		// Builds the same set as the 'ReadOperation' branch. The two names are tested separately,
		// so any one name runs at most one branch.
		if(annotation.equals("WriteOperation")) {
			try{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				referencingClass = (UMLClass) castObject; // This is referencingClass
				iterRefClassAttrs = referencingClass.iteratorOfAttrs();
				while (iterRefClassAttrs.hasNext()) {
					try{
					referencingField = (UMLAttr) iterRefClassAttrs.next(); // This is
																			// referencingClass.referringFieldName
					set.add(referencingField);
					} catch (JavaSDMException ex) { }
				}
			} catch (JavaSDMException ex) {
				success = false;
			};

			try{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLAttr);
				referencingField = (UMLAttr) castObject; // This is referencingClass.referringFieldName
				set.add(referencingField);
				success = true;
			} catch (JavaSDMException ex) {
				success = false;
			};

			try{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				referredClass = (UMLClass) castObject; // This is referredClass
				iterRevAttrTypeRefs = referredClass.iteratorOfRevAttrType();
				while (iterRevAttrTypeRefs.hasNext()) {
					try{
					referencingField = (UMLAttr) iterRevAttrTypeRefs.next();
					set.add(referencingField);
					} catch (JavaSDMException ex) { }
				}
			} catch (JavaSDMException ex) {
				success = false;
			}

			try{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLAttr);
				referencingField = (UMLAttr) castObject; // This is referencingClass.referringFieldName
				set.add(referencingField);
				success = true;
			} catch (JavaSDMException ex) {
				success = false;
			};
		}
		// The iterator walks a set built on this call, in the set's sorted order.
		return set.iterator();
		
	}
}

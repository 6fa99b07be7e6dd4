/*
 * Recognizes read accessors: a method that returns an attribute of its own class whose type equals
 * the method's result type, recorded as a ReadOperationAnnotation naming both. annotate tries the
 * pattern first from the method side, then from the attribute side. A side either reuses an
 * existing annotation that already lists the pair, or builds a new one and returns it at once.
 * Elements for which a side finds nothing go into that side's failed-application set under
 * "method" or "field". Those sets are consulted at the start of each side and by
 * applicationAlreadyFailed, and one lazily created instance is shared through get().
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.javaast.methodast.ReturnNode;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

public class ReadOperationEngine extends GFRNEngine
 {
	/**
	 * Shared instance, created by get on its first call.
	 */
	private static ReadOperationEngine theReadOperationEngine;
	// Node classes for the AST path visitors, resolved on first use
	static Class returnNodeClass;
	static Class primaryExpressionNodeClass;

	private ReadOperationEngine() {}

	/**
	 * The constructor is private, so this is the only way to obtain the engine; repeated calls
	 * return the same object.
	 */
	public static ReadOperationEngine get() {
		if (theReadOperationEngine == null) {
			theReadOperationEngine = new ReadOperationEngine();
		}
		return theReadOperationEngine;
	}

	/**
	 * Both sides run for every element, whatever its type, and a side whose type check fails still
	 * marks the element failed unless an annotation is already held. Returns a newly built
	 * annotation, an existing matching one, or null.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement) {
		boolean success = false;
		ASTPathVisitor methodPrimaryVisitor = null;
		ASTPathVisitor attribPrimaryVisitor = null;
		ASTPathVisitor methodReturnVisitor = null;
		ASTPathVisitor attribReturnVisitor = null;
		ASTRootNode root = null;
		Iterator annotationIterator = null;
		Iterator attrIterator = null;
		Iterator readMethodIterator = null;
		IdentifierNode id = null;
		Object tmpObject = null;
		Object typeCastObject = null;
		PrimaryExpressionNode methodPrimaryExpression = null;
		PrimaryExpressionNode attribPrimaryExpression = null;
		ReadOperationAnnotation readOperation = null;
		ReturnNode methodReturnNode = null;
		ReturnNode attribReturnNode = null;
		UMLAttr attrib = null;
		UMLClass methodOwner = null;
		UMLClass attribOwner = null;
		UMLMethod readMethod = null;
		UMLType resultType = null;
		UMLType attrType = null;
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			// An element already recorded as failed for the method side skips straight to the
			// field side.
			JavaSDM.ensure(this.hasInFailedApplications("method", asgElement));
			success = true;
		} catch (JavaSDMException internalException) {
			success = false;
		}
		if (!success) {
			try {
				success = false;
				typeCastObject = asgElement;
				JavaSDM.ensure(typeCastObject instanceof UMLMethod);
				readMethod = (UMLMethod) typeCastObject;
				root = readMethod.getASTRootNode();
				JavaSDM.ensure(root != null);
				resultType = readMethod.getResultType();
				JavaSDM.ensure(resultType != null);
				methodOwner = readMethod.getParent();
				JavaSDM.ensure(methodOwner != null);
				// Methods returning their own class are excluded, e.g. Node.getNext() returning
				// the Node field next is not matched.
				JavaSDM.ensure(!resultType.equals(methodOwner));
				// Candidates are the attributes typed with the result type; each sits in its own
				// try, so a failed ensure drops only that attribute.
				for (
					attrIterator = resultType.iteratorOfRevAttrType();
					attrIterator.hasNext();

				) {
					try {
						attrib = (UMLAttr) attrIterator.next();
						// The attribute must be declared in the same class as the method.
						JavaSDM.ensure(attrib.getParent() != null && attrib.getParent().equals(methodOwner));
						// The ReturnNode class is resolved once and cached in the static field;
						// later calls reuse it.
						for (
							methodReturnVisitor = new ASTPathVisitor(root, (ReadOperationEngine.returnNodeClass != null ? ReadOperationEngine.returnNodeClass : (ReadOperationEngine.returnNodeClass = ReadOperationEngine.classForName("de.dalremex.javaast.methodast.ReturnNode"))));
							methodReturnVisitor.hasNext();

						) {
							try {
								methodReturnNode = (ReturnNode) methodReturnVisitor.next();
								// Searches for identifiers only below the current return node, so
								// other uses of the attribute in the method body do not count.
								for (
									methodPrimaryVisitor = new ASTPathVisitor(methodReturnNode, (ReadOperationEngine.primaryExpressionNodeClass != null ? ReadOperationEngine.primaryExpressionNodeClass : (ReadOperationEngine.primaryExpressionNodeClass = ReadOperationEngine.classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode"))));
									methodPrimaryVisitor.hasNext();

								) {
									try {
										methodPrimaryExpression = (PrimaryExpressionNode) methodPrimaryVisitor.next();
										id = methodPrimaryExpression.getIdentifier();
										JavaSDM.ensure(id != null);
										// Example: Person.getName() with result type String and
										// body return name; matches the String attribute name of
										// Person.
										JavaSDM.ensure(id.getName().equals(attrib.getName()));
										try {
											success = false;
											JavaSDM.ensure(readMethod != null);
											JavaSDM.ensure(attrib != null);
											// Looks for an annotation on the attribute that
											// already lists this field and this method; the loop
											// stops as soon as one fits.
											for (
												annotationIterator = attrib.iteratorOfAnnotations();
												!success && annotationIterator.hasNext();

											) {
												try {
													tmpObject = annotationIterator.next();
													JavaSDM.ensure(tmpObject instanceof ReadOperationAnnotation);
													readOperation = (ReadOperationAnnotation) tmpObject;
													JavaSDM.ensure(readOperation.hasInElements("field", attrib));
													JavaSDM.ensure(readOperation.hasInElements("method", readMethod));
													// A found annotation does not end the search:
													// scanning continues, and readOperation keeps it
													// unless a later match builds a new one.
													success = true;
												} catch (JavaSDMException internalException) {
												}
											}
										} catch (JavaSDMException internalException) {
											success = false;
										}
										// On failure readOperation may still point at a
										// non-matching annotation from the loop above; the new one
										// below replaces it.
										if (!success) {
											try {
												success = false;
												JavaSDM.ensure(readMethod != null);
												JavaSDM.ensure(attrib != null);
												JavaSDM.ensure(root != null);
												JavaSDM.ensure(id != null);
												// Every ensure above already held when the
												// identifier matched, so a new annotation is always
												// built here. It records the method and field as
												// elements and binds the method, attribute, AST root
												// and identifier under their names.
												readOperation = new ReadOperationAnnotation();
												readOperation.addToElements("method", readMethod);
												readOperation.addToElements("field", attrib);
												readOperation.addToBoundObjects("readMethod", readMethod);
												readOperation.addToBoundObjects("attrib", attrib);
												readOperation.addToBoundObjects("root", root);
												readOperation.addToBoundObjects("id", id);
												success = true;
											} catch (JavaSDMException internalException) {
												success = false;
											}
											try {
												success = false;
												success = true;
												// The first newly built annotation is returned
												// immediately, skipping any further matches, the
												// failure marking and the field side.
												return readOperation;
											} catch (JavaSDMException internalException) {
												success = false;
												return readOperation;
											}
										}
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
			try {
				success = false;
				// Non-null here only when an existing matching annotation was found during the
				// scan.
				JavaSDM.ensure(readOperation != null);
				success = true;
			} catch (JavaSDMException internalException) {
				success = false;
			}
			if (!success) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					// For an attribute element this also runs, because the UMLMethod check failed,
					// so unmatched attributes enter the "method" failed set too.
					this.addToFailedApplications("method", asgElement);
					success = true;
				} catch (JavaSDMException internalException) {
					success = false;
				}
			}
		}
		// The field side runs even after the method side; readOperation from that side carries
		// over into the checks below.
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(this.hasInFailedApplications("field", asgElement));
			success = true;
		} catch (JavaSDMException internalException) {
			success = false;
		}
		if (!success) {
			try {
				success = false;
				typeCastObject = asgElement;
				JavaSDM.ensure(typeCastObject instanceof UMLAttr);
				attrib = (UMLAttr) typeCastObject;
				// Mirrors the method side with the roles swapped: the attribute is fixed and
				// candidate methods are searched.
				attrType = attrib.getAttrType();
				JavaSDM.ensure(attrType != null);
				attribOwner = attrib.getParent();
				JavaSDM.ensure(attribOwner != null);
				// Same own-type exclusion as on the method side.
				JavaSDM.ensure(!attrType.equals(attribOwner));
				// Candidates are the methods whose result type is the attribute type, declared in
				// the attribute's class and having an AST.
				for (
					readMethodIterator = attrType.iteratorOfRevResultType();
					readMethodIterator.hasNext();

				) {
					try {
						readMethod = (UMLMethod) readMethodIterator.next();
						JavaSDM.ensure(readMethod.getParent() != null && readMethod.getParent().equals(attribOwner));
						root = readMethod.getASTRootNode();
						JavaSDM.ensure(root != null);
						for (
							attribReturnVisitor = new ASTPathVisitor(root, (ReadOperationEngine.returnNodeClass != null ? ReadOperationEngine.returnNodeClass : (ReadOperationEngine.returnNodeClass = ReadOperationEngine.classForName("de.dalremex.javaast.methodast.ReturnNode"))));
							attribReturnVisitor.hasNext();

						) {
							try {
								attribReturnNode = (ReturnNode) attribReturnVisitor.next();
								for (
									attribPrimaryVisitor = new ASTPathVisitor(attribReturnNode, (ReadOperationEngine.primaryExpressionNodeClass != null ? ReadOperationEngine.primaryExpressionNodeClass : (ReadOperationEngine.primaryExpressionNodeClass = ReadOperationEngine.classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode"))));
									attribPrimaryVisitor.hasNext();

								) {
									try {
										attribPrimaryExpression = (PrimaryExpressionNode) attribPrimaryVisitor.next();
										id = attribPrimaryExpression.getIdentifier();
										JavaSDM.ensure(id != null);
										// The returned identifier must carry the fixed attribute's
										// name.
										JavaSDM.ensure(id.getName().equals(attrib.getName()));
										try {
											success = false;
											JavaSDM.ensure(readMethod != null);
											JavaSDM.ensure(attrib != null);
											for (
												annotationIterator = attrib.iteratorOfAnnotations();
												!success && annotationIterator.hasNext();

											) {
												try {
													tmpObject = annotationIterator.next();
													JavaSDM.ensure(tmpObject instanceof ReadOperationAnnotation);
													readOperation = (ReadOperationAnnotation) tmpObject;
													JavaSDM.ensure(readOperation.hasInElements("field", attrib));
													JavaSDM.ensure(readOperation.hasInElements("method", readMethod));
													// As on the method side, finding an existing
													// annotation keeps the scan going instead of
													// returning.
													success = true;
												} catch (JavaSDMException internalException) {
												}
											}
										} catch (JavaSDMException internalException) {
											success = false;
										}
										if (!success) {
											try {
												success = false;
												JavaSDM.ensure(readMethod != null);
												JavaSDM.ensure(attrib != null);
												JavaSDM.ensure(root != null);
												JavaSDM.ensure(id != null);
												readOperation = new ReadOperationAnnotation();
												readOperation.addToElements("method", readMethod);
												readOperation.addToElements("field", attrib);
												readOperation.addToBoundObjects("readMethod", readMethod);
												readOperation.addToBoundObjects("attrib", attrib);
												readOperation.addToBoundObjects("root", root);
												readOperation.addToBoundObjects("id", id);
												success = true;
											} catch (JavaSDMException internalException) {
												success = false;
											}
											try {
												success = false;
												success = true;
												// Returns on the first new annotation, so later
												// candidate methods are not examined.
												return readOperation;
											} catch (JavaSDMException internalException) {
												success = false;
												return readOperation;
											}
										}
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
			try {
				success = false;
				// For a method element that found an existing annotation on the method side, this
				// holds, and the element is not marked failed for the field side.
				JavaSDM.ensure(readOperation != null);
				success = true;
			} catch (JavaSDMException internalException) {
				success = false;
			}
			if (!success) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Marked under "field", which applicationAlreadyFailed checks for attribute
					// elements.
					this.addToFailedApplications("field", asgElement);
					success = true;
				} catch (JavaSDMException internalException) {
					success = false;
				}
			}
		}
		// Reached when no new annotation was built: an existing matching annotation from either
		// side, or null.
		return readOperation;
	}

	/**
	 * Starts from true and turns false when a method is missing from the "method" set or an
	 * attribute from the "field" set; any other element type yields true.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {
		boolean success = false;
		boolean result = true;
		if (asgElement instanceof UMLMethod) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(this.hasInFailedApplications("method", asgElement));
				success = true;
			} catch (JavaSDMException internalException) {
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
				JavaSDM.ensure(this.hasInFailedApplications("field", asgElement));
				success = true;
			} catch (JavaSDMException internalException) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * This engine supplies no trigger elements: both parameters are ignored and an empty iterator
	 * is returned.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation) {
		return FEmptyIterator.get();
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError with the same message. This keeps the
	 * lookup free of checked exceptions, so it can sit inside the caching expressions in annotate.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

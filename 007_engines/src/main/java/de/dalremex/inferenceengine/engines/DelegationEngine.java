/*
 * Detects delegation in a UML model: a method of one class calls a method of the same name on
 * another class through a field of the first class, as in a method write whose body contains
 * out.write(x). annotate takes one model element and tries up to five search patterns, one for
 * each role the element can play: a triggering ReferenceAnnotation, a caller or callee method, or
 * a caller or callee class. It returns the first new DelegationAnnotation it builds, linked to the
 * ReferenceAnnotation it was derived from. Each pattern reads and writes the failed-applications
 * record called through the GFRNEngine superclass, so a role that already failed for an element is
 * skipped. applicationAlreadyFailed reads that record, and getTrigger collects the fields and
 * class around a method or class for the "Reference" annotation kind.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Every search here follows one scheme. Each JavaSDM.ensure whose condition is false throws
 * JavaSDMException, and the nearest catch drops the current candidate binding so the enclosing
 * loop moves on to its next element. Catches with empty bodies are therefore the "try the next
 * candidate" points.
 */
public class DelegationEngine
extends GFRNEngine
{
	/**
	 * Holds the single engine, created by the first call to get().
	 */
	private static DelegationEngine theDelegationEngine;

	/**
	 * Creates the engine on first use and returns that same instance afterwards; the private
	 * constructor leaves this as the only way to obtain one.
	 */
	public static DelegationEngine get()
	{
		if (theDelegationEngine == null)
			theDelegationEngine = new DelegationEngine();
		return theDelegationEngine;
	}

	/**
	 * Runs five sections in a fixed order: trigger, caller, callee, calleeClass, callerClass. Each
	 * section is skipped if asgElement is already recorded as failed for that role. A section that
	 * creates a new DelegationAnnotation returns it at once, so later sections do not run. The
	 * local delegation variable is shared by all sections and never reset, so what one section
	 * leaves in it affects whether later sections record a failure.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement)
	{
		boolean success = false;
		ASTPathVisitor visitorCallerClass = null;
		ASTPathVisitor visitorCalleeClass = null;
		ASTPathVisitor visitorReference = null;
		ASTPathVisitor visitorCaller = null;
		ASTPathVisitor visitorCallee = null;
		ASTRootNode root = null;
		DelegationAnnotation delegation = null;
		Iterator calleeClassAnnotations = null;
		Iterator calleeClassAnnotationsCalleeClass = null;
		Iterator calleeClassAnnotationsCallee = null;
		Iterator calleeClassMethods = null;
		Iterator callerClassAnnotations = null;
		Iterator callerClassAttrs = null;
		Iterator callerClassMethods = null;
		Iterator fieldAnnotationsCallerClass = null;
		Iterator fieldAnnotationsCaller = null;
		Iterator fieldsCalleeClass = null;
		Iterator referencedClassesCallerClass = null;
		Iterator referencedClassesReference = null;
		Iterator fieldsReference = null;
		Iterator fieldsCallee = null;
		Iterator referencedClassesCaller = null;
		IdentifierNode fieldIdentifier = null;
		IdentifierNode methodIdentifier = null;
		MethodCallNode callCallerClass = null;
		MethodCallNode callCalleeClass = null;
		MethodCallNode callReference = null;
		MethodCallNode callCaller = null;
		MethodCallNode callCallee = null;
		Object tmpObject = null;
		Object castObject = null;
		PrimaryExpressionNode primaryCallerClass = null;
		PrimaryExpressionNode primaryCalleeClass = null;
		PrimaryExpressionNode primaryReference = null;
		PrimaryExpressionNode primaryCaller = null;
		PrimaryExpressionNode primaryCallee = null;
		ReferenceAnnotation triggerReference = null;
		ReferenceAnnotation calleeClassReference = null;
		ReferenceAnnotation callerClassReference = null;
		ReferenceAnnotation callerReference = null;
		ReferenceAnnotation calleeReference = null;
		UMLAttr refField = null;
		UMLClass calleeClass = null;
		UMLClass callerClass = null;
		UMLMethod callee = null;
		UMLMethod caller = null;
		try
		{
			// The trigger section runs only when asgElement is non-null and not yet recorded as
			// failed under "trigger"; success ends up false in either case that lets it run.
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
			success = true;
		}
		catch (JavaSDMException exception)
		{
			success = false;
		}
		if (!success)
		{
			try
			{
				success = false;
				castObject = asgElement;
				// Only a ReferenceAnnotation can play the trigger role; any other element fails
				// here, which sends control to the failure check below with delegation still null.
				JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
				triggerReference = (ReferenceAnnotation) castObject;
				// Each class the reference annotation points to becomes a candidate callee class.
				for (
					referencedClassesReference = triggerReference.iteratorOfElements("references");
					referencedClassesReference.hasNext();
				)
					try
					{
						tmpObject = referencedClassesReference.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						calleeClass = (UMLClass) tmpObject;
						// Each field named by the same reference annotation is paired with every
						// referenced class; elements that are not UMLAttr are skipped.
						for (
							fieldsReference = triggerReference.iteratorOfElements("field");
							fieldsReference.hasNext();
						)
							try
							{
								tmpObject = fieldsReference.next();
								JavaSDM.ensure(tmpObject instanceof UMLAttr);
								refField = (UMLAttr) tmpObject;
								// The field's owner becomes the caller class. A field without a
								// parent, or one whose owner is the referenced class itself, is
								// rejected, because the pattern needs two distinct classes.
								callerClass = refField.getParent();
								JavaSDM.ensure(callerClass != null);
								JavaSDM.ensure(!calleeClass.equals(callerClass));
								// Every method of the callee class is tried against every method
								// of the caller class, and identical methods are rejected.
								for (
									calleeClassMethods = calleeClass.iteratorOfMethods();
									calleeClassMethods.hasNext();
								)
									try
									{
										callee = (UMLMethod) calleeClassMethods.next();
										for (
											callerClassMethods = callerClass.iteratorOfMethods();
											callerClassMethods.hasNext();
										)
											try
											{
												caller = (UMLMethod) callerClassMethods.next();
												JavaSDM.ensure(!callee.equals(caller));
												// Only a caller that has a parsed method body can
												// contain the call, so methods without an AST root
												// are skipped.
												root = caller.getASTRootNode();
												JavaSDM.ensure(root != null);
												// Walks the caller's AST for PrimaryExpressionNode
												// instances. The Class object is looked up by name
												// on first use and then cached in the static field.
												for (
													visitorReference = new ASTPathVisitor(root, (primaryExpressionNodeClass == null) ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass);
													visitorReference.hasNext();
												)
													try
													{
														primaryReference = (PrimaryExpressionNode) visitorReference.next();
														// The pattern is a primary expression immediately
														// followed by a method call, as in out.write(x),
														// where out is the primary expression and write(x)
														// is the call chained after it.
														tmpObject = primaryReference.getNextPrimaryExpression();
														JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
														callReference = (MethodCallNode) tmpObject;
														JavaSDM.ensure(!primaryReference.equals(callReference));
														// Example: caller Printer.write contains
														// out.write(x), field out belongs to Printer, and
														// callee is Stream.write. Then "out" equals the
														// field name, "write" equals the callee name, and
														// caller and callee are both named write, so all
														// three checks pass. Inside Printer.print, the same
														// call fails the last check, because print is not
														// write.
														fieldIdentifier = primaryReference.getIdentifier();
														JavaSDM.ensure(fieldIdentifier != null);
														methodIdentifier = callReference.getIdentifier();
														JavaSDM.ensure(methodIdentifier != null);
														JavaSDM.ensure(!fieldIdentifier.equals(methodIdentifier));
														JavaSDM.ensure(fieldIdentifier.getName().equals(refField.getName()));
														JavaSDM.ensure(methodIdentifier.getName().equals(callee.getName()));
														JavaSDM.ensure(caller.getName().equals(callee.getName()));
														// Before anything is created, the code checks
														// whether a DelegationAnnotation on the caller class
														// already covers this exact caller, callee and pair
														// of classes. The repeated ensures hold by
														// construction here, so the outer catch is reached
														// only if they somehow fail.
														try
														{
															success = false;
															JavaSDM.ensure(caller != null);
															JavaSDM.ensure(callee != null);
															JavaSDM.ensure(!caller.equals(callee));
															JavaSDM.ensure(callerClass != null);
															JavaSDM.ensure(calleeClass != null);
															JavaSDM.ensure(!callerClass.equals(calleeClass));
															// Stops at the first covering annotation because of
															// the !success condition. delegation is assigned
															// each DelegationAnnotation examined, whether or not
															// it matches, and keeps the last one.
															for (
																callerClassAnnotations = callerClass.iteratorOfAnnotations();
																!success && callerClassAnnotations.hasNext();
															)
																try
																{
																	tmpObject = callerClassAnnotations.next();
																	JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
																	delegation = (DelegationAnnotation) tmpObject;
																	JavaSDM.ensure(delegation.hasInElements("callerClass", callerClass));
																	JavaSDM.ensure(delegation.hasInElements("caller", caller));
																	JavaSDM.ensure(delegation.hasInElements("callee", callee));
																	JavaSDM.ensure(delegation.hasInElements("calleeClass", calleeClass));
																	success = true;
																}
																catch (JavaSDMException exception)
																{
																}
														}
														catch (JavaSDMException exception)
														{
															success = false;
														}
														// Only an uncovered match produces a new annotation;
														// a covered one leaves success true, and the visitor
														// keeps scanning for other call sites.
														if (!success)
														{
															try
															{
																success = false;
																JavaSDM.ensure(caller != null);
																JavaSDM.ensure(callee != null);
																JavaSDM.ensure(!caller.equals(callee));
																JavaSDM.ensure(callerClass != null);
																JavaSDM.ensure(calleeClass != null);
																JavaSDM.ensure(!callerClass.equals(calleeClass));
																JavaSDM.ensure(methodIdentifier != null);
																JavaSDM.ensure(fieldIdentifier != null);
																JavaSDM.ensure(!methodIdentifier.equals(fieldIdentifier));
																JavaSDM.ensure(root != null);
																JavaSDM.ensure(refField != null);
																// The four model elements go into the annotation's
																// element sets under their role names. The binding
																// adds the AST root, the field and the two
																// identifier nodes: the field identifier under "id1"
																// and the method identifier under "id2".
																delegation = new DelegationAnnotation();
																delegation.addToElements("caller", caller);
																delegation.addToElements("callee", callee);
																delegation.addToElements("callerClass", callerClass);
																delegation.addToElements("calleeClass", calleeClass);
																delegation.addToBoundObjects("caller", caller);
																delegation.addToBoundObjects("id2", methodIdentifier);
																delegation.addToBoundObjects("id1", fieldIdentifier);
																delegation.addToBoundObjects("root", root);
																delegation.addToBoundObjects("callee", callee);
																delegation.addToBoundObjects("calleeClass", calleeClass);
																delegation.addToBoundObjects("callerClass", callerClass);
																delegation.addToBoundObjects("refField", refField);
																success = true;
															}
															catch (JavaSDMException exception)
															{
																success = false;
															}
															// Records the triggering reference annotation as the
															// antecedent and returns. Both the normal path and
															// the catch return, so the first new match ends
															// annotate.
															try
															{
																success = false;
																JavaSDM.ensure(triggerReference != null);
																JavaSDM.ensure(delegation != null);
																delegation.addToAntecedentAnnos(triggerReference);
																success = true;
																return delegation;
															}
															catch (JavaSDMException exception)
															{
																success = false;
																return delegation;
															}
														}
													}
													catch (JavaSDMException exception)
													{
													}
											}
											catch (JavaSDMException exception)
											{
											}
									}
									catch (JavaSDMException exception)
									{
									}
							}
							catch (JavaSDMException exception)
							{
							}
					}
					catch (JavaSDMException exception)
					{
					}
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			// Reached after all candidates are exhausted without a new annotation. The failure is
			// recorded only while delegation is still null, that is when no section so far has
			// assigned it.
			try
			{
				success = false;
				JavaSDM.ensure(delegation != null);
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger", asgElement);
					success = true;
				}
				catch (JavaSDMException exception)
				{
					success = false;
				}
		}
		// The caller section treats asgElement as the calling method and starts from that method's
		// own body and class.
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
			success = true;
		}
		catch (JavaSDMException exception)
		{
			success = false;
		}
		if (!success)
		{
			try
			{
				success = false;
				castObject = asgElement;
				// The method must be a UMLMethod with an AST root and an owning class, which
				// becomes the caller class; otherwise the section fails as a whole.
				JavaSDM.ensure(castObject instanceof UMLMethod);
				caller = (UMLMethod) castObject;
				root = caller.getASTRootNode();
				JavaSDM.ensure(root != null);
				callerClass = caller.getParent();
				JavaSDM.ensure(callerClass != null);
				// Each attribute of the caller class is a candidate field. Only
				// ReferenceAnnotation objects attached to it that also list it under "field" are
				// used.
				for (
					callerClassAttrs = callerClass.iteratorOfAttrs();
					callerClassAttrs.hasNext();
				)
					try
					{
						refField = (UMLAttr) callerClassAttrs.next();
						for (
							fieldAnnotationsCaller = refField.iteratorOfAnnotations();
							fieldAnnotationsCaller.hasNext();
						)
							try
							{
								tmpObject = fieldAnnotationsCaller.next();
								JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
								callerReference = (ReferenceAnnotation) tmpObject;
								JavaSDM.ensure(callerReference.hasInElements("field", refField));
								// Every class that reference points to is a candidate callee
								// class, provided it differs from the caller class.
								for (
									referencedClassesCaller = callerReference.iteratorOfElements("references");
									referencedClassesCaller.hasNext();
								)
									try
									{
										tmpObject = referencedClassesCaller.next();
										JavaSDM.ensure(tmpObject instanceof UMLClass);
										calleeClass = (UMLClass) tmpObject;
										JavaSDM.ensure(!callerClass.equals(calleeClass));
										// Each callee class method other than the caller itself is
										// checked against call sites in the caller's AST.
										for (
											calleeClassMethods = calleeClass.iteratorOfMethods();
											calleeClassMethods.hasNext();
										)
											try
											{
												callee = (UMLMethod) calleeClassMethods.next();
												JavaSDM.ensure(!caller.equals(callee));
												for (
													visitorCaller = new ASTPathVisitor(root, (primaryExpressionNodeClass == null) ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass);
													visitorCaller.hasNext();
												)
													try
													{
														primaryCaller = (PrimaryExpressionNode) visitorCaller.next();
														tmpObject = primaryCaller.getNextPrimaryExpression();
														JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
														callCaller = (MethodCallNode) tmpObject;
														JavaSDM.ensure(!primaryCaller.equals(callCaller));
														fieldIdentifier = primaryCaller.getIdentifier();
														JavaSDM.ensure(fieldIdentifier != null);
														methodIdentifier = callCaller.getIdentifier();
														JavaSDM.ensure(methodIdentifier != null);
														JavaSDM.ensure(!fieldIdentifier.equals(methodIdentifier));
														JavaSDM.ensure(fieldIdentifier.getName().equals(refField.getName()));
														JavaSDM.ensure(methodIdentifier.getName().equals(callee.getName()));
														JavaSDM.ensure(caller.getName().equals(callee.getName()));
														try
														{
															success = false;
															JavaSDM.ensure(caller != null);
															JavaSDM.ensure(callee != null);
															JavaSDM.ensure(!caller.equals(callee));
															JavaSDM.ensure(callerClass != null);
															JavaSDM.ensure(calleeClass != null);
															JavaSDM.ensure(!callerClass.equals(calleeClass));
															// In this section the existence check looks at
															// annotations on the callee class rather than the
															// caller class; the four element checks are the
															// same.
															for (
																calleeClassAnnotations = calleeClass.iteratorOfAnnotations();
																!success && calleeClassAnnotations.hasNext();
															)
																try
																{
																	tmpObject = calleeClassAnnotations.next();
																	JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
																	delegation = (DelegationAnnotation) tmpObject;
																	JavaSDM.ensure(delegation.hasInElements("calleeClass", calleeClass));
																	JavaSDM.ensure(delegation.hasInElements("caller", caller));
																	JavaSDM.ensure(delegation.hasInElements("callee", callee));
																	JavaSDM.ensure(delegation.hasInElements("callerClass", callerClass));
																	success = true;
																}
																catch (JavaSDMException exception)
																{
																}
														}
														catch (JavaSDMException exception)
														{
															success = false;
														}
														if (!success)
														{
															try
															{
																success = false;
																JavaSDM.ensure(caller != null);
																JavaSDM.ensure(callee != null);
																JavaSDM.ensure(!caller.equals(callee));
																JavaSDM.ensure(callerClass != null);
																JavaSDM.ensure(calleeClass != null);
																JavaSDM.ensure(!callerClass.equals(calleeClass));
																JavaSDM.ensure(methodIdentifier != null);
																JavaSDM.ensure(fieldIdentifier != null);
																JavaSDM.ensure(!methodIdentifier.equals(fieldIdentifier));
																JavaSDM.ensure(root != null);
																JavaSDM.ensure(refField != null);
																delegation = new DelegationAnnotation();
																delegation.addToElements("caller", caller);
																delegation.addToElements("callee", callee);
																delegation.addToElements("callerClass", callerClass);
																delegation.addToElements("calleeClass", calleeClass);
																delegation.addToBoundObjects("caller", caller);
																delegation.addToBoundObjects("id2", methodIdentifier);
																delegation.addToBoundObjects("id1", fieldIdentifier);
																delegation.addToBoundObjects("root", root);
																delegation.addToBoundObjects("callee", callee);
																delegation.addToBoundObjects("calleeClass", calleeClass);
																delegation.addToBoundObjects("callerClass", callerClass);
																delegation.addToBoundObjects("refField", refField);
																success = true;
															}
															catch (JavaSDMException exception)
															{
																success = false;
															}
															// The caller's reference annotation on the field
															// becomes the antecedent, and the new annotation is
															// returned at once.
															try
															{
																success = false;
																JavaSDM.ensure(callerReference != null);
																JavaSDM.ensure(delegation != null);
																delegation.addToAntecedentAnnos(callerReference);
																success = true;
																return delegation;
															}
															catch (JavaSDMException exception)
															{
																success = false;
																return delegation;
															}
														}
													}
													catch (JavaSDMException exception)
													{
													}
											}
											catch (JavaSDMException exception)
											{
											}
									}
									catch (JavaSDMException exception)
									{
									}
							}
							catch (JavaSDMException exception)
							{
							}
					}
					catch (JavaSDMException exception)
					{
					}
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			// Records the "caller" failure when delegation is still null, including for any
			// element that is not a UMLMethod.
			try
			{
				success = false;
				JavaSDM.ensure(delegation != null);
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("caller", asgElement);
					success = true;
				}
				catch (JavaSDMException exception)
				{
					success = false;
				}
		}
		// The callee section treats asgElement as the called method and finds callers through
		// reference annotations placed on its class.
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
			success = true;
		}
		catch (JavaSDMException exception)
		{
			success = false;
		}
		if (!success)
		{
			try
			{
				success = false;
				castObject = asgElement;
				// The method's owning class becomes the callee class; a method without a parent
				// fails the whole section.
				JavaSDM.ensure(castObject instanceof UMLMethod);
				callee = (UMLMethod) castObject;
				calleeClass = callee.getParent();
				JavaSDM.ensure(calleeClass != null);
				// Only ReferenceAnnotation objects on the callee class that list it under
				// "references" are followed; their fields lead back to the caller classes.
				for (
					calleeClassAnnotationsCallee = calleeClass.iteratorOfAnnotations();
					calleeClassAnnotationsCallee.hasNext();
				)
					try
					{
						tmpObject = calleeClassAnnotationsCallee.next();
						JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
						calleeReference = (ReferenceAnnotation) tmpObject;
						JavaSDM.ensure(calleeReference.hasInElements("references", calleeClass));
						for (
							fieldsCallee = calleeReference.iteratorOfElements("field");
							fieldsCallee.hasNext();
						)
							try
							{
								tmpObject = fieldsCallee.next();
								JavaSDM.ensure(tmpObject instanceof UMLAttr);
								refField = (UMLAttr) tmpObject;
								// As in the trigger section, the field's owner is the caller class
								// and must differ from the callee class.
								callerClass = refField.getParent();
								JavaSDM.ensure(callerClass != null);
								JavaSDM.ensure(!calleeClass.equals(callerClass));
								for (
									callerClassMethods = callerClass.iteratorOfMethods();
									callerClassMethods.hasNext();
								)
									try
									{
										// Every other method of the caller class that has an AST
										// is a candidate caller.
										caller = (UMLMethod) callerClassMethods.next();
										JavaSDM.ensure(!callee.equals(caller));
										root = caller.getASTRootNode();
										JavaSDM.ensure(root != null);
										for (
											visitorCallee = new ASTPathVisitor(root, (primaryExpressionNodeClass == null) ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass);
											visitorCallee.hasNext();
										)
											try
											{
												primaryCallee = (PrimaryExpressionNode) visitorCallee.next();
												tmpObject = primaryCallee.getNextPrimaryExpression();
												JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
												callCallee = (MethodCallNode) tmpObject;
												JavaSDM.ensure(!primaryCallee.equals(callCallee));
												fieldIdentifier = primaryCallee.getIdentifier();
												JavaSDM.ensure(fieldIdentifier != null);
												methodIdentifier = callCallee.getIdentifier();
												JavaSDM.ensure(methodIdentifier != null);
												JavaSDM.ensure(!fieldIdentifier.equals(methodIdentifier));
												JavaSDM.ensure(fieldIdentifier.getName().equals(refField.getName()));
												JavaSDM.ensure(methodIdentifier.getName().equals(callee.getName()));
												JavaSDM.ensure(caller.getName().equals(callee.getName()));
												try
												{
													success = false;
													JavaSDM.ensure(caller != null);
													JavaSDM.ensure(callee != null);
													JavaSDM.ensure(!caller.equals(callee));
													JavaSDM.ensure(callerClass != null);
													JavaSDM.ensure(calleeClass != null);
													JavaSDM.ensure(!callerClass.equals(calleeClass));
													// The existence check uses the caller class's
													// annotations here.
													for (
														callerClassAnnotations = callerClass.iteratorOfAnnotations();
														!success && callerClassAnnotations.hasNext();
													)
														try
														{
															tmpObject = callerClassAnnotations.next();
															JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
															delegation = (DelegationAnnotation) tmpObject;
															JavaSDM.ensure(delegation.hasInElements("callerClass", callerClass));
															JavaSDM.ensure(delegation.hasInElements("caller", caller));
															JavaSDM.ensure(delegation.hasInElements("callee", callee));
															JavaSDM.ensure(delegation.hasInElements("calleeClass", calleeClass));
															success = true;
														}
														catch (JavaSDMException exception)
														{
														}
												}
												catch (JavaSDMException exception)
												{
													success = false;
												}
												if (!success)
												{
													try
													{
														success = false;
														JavaSDM.ensure(caller != null);
														JavaSDM.ensure(callee != null);
														JavaSDM.ensure(!caller.equals(callee));
														JavaSDM.ensure(callerClass != null);
														JavaSDM.ensure(calleeClass != null);
														JavaSDM.ensure(!callerClass.equals(calleeClass));
														JavaSDM.ensure(methodIdentifier != null);
														JavaSDM.ensure(fieldIdentifier != null);
														JavaSDM.ensure(!methodIdentifier.equals(fieldIdentifier));
														JavaSDM.ensure(root != null);
														JavaSDM.ensure(refField != null);
														delegation = new DelegationAnnotation();
														delegation.addToElements("caller", caller);
														delegation.addToElements("callee", callee);
														delegation.addToElements("callerClass", callerClass);
														delegation.addToElements("calleeClass", calleeClass);
														delegation.addToBoundObjects("caller", caller);
														delegation.addToBoundObjects("id2", methodIdentifier);
														delegation.addToBoundObjects("id1", fieldIdentifier);
														delegation.addToBoundObjects("root", root);
														delegation.addToBoundObjects("callee", callee);
														delegation.addToBoundObjects("calleeClass", calleeClass);
														delegation.addToBoundObjects("callerClass", callerClass);
														delegation.addToBoundObjects("refField", refField);
														success = true;
													}
													catch (JavaSDMException exception)
													{
														success = false;
													}
													// The reference annotation found on the callee class
													// becomes the antecedent of the returned annotation.
													try
													{
														success = false;
														JavaSDM.ensure(calleeReference != null);
														JavaSDM.ensure(delegation != null);
														delegation.addToAntecedentAnnos(calleeReference);
														success = true;
														return delegation;
													}
													catch (JavaSDMException exception)
													{
														success = false;
														return delegation;
													}
												}
											}
											catch (JavaSDMException exception)
											{
											}
									}
									catch (JavaSDMException exception)
									{
									}
							}
							catch (JavaSDMException exception)
							{
							}
					}
					catch (JavaSDMException exception)
					{
					}
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			// A still-null delegation marks asgElement as failed in the "callee" role.
			try
			{
				success = false;
				JavaSDM.ensure(delegation != null);
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("callee", asgElement);
					success = true;
				}
				catch (JavaSDMException exception)
				{
					success = false;
				}
		}
		// The calleeClass section treats asgElement as the class being delegated to and tries each
		// of its methods as the callee.
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
			success = true;
		}
		catch (JavaSDMException exception)
		{
			success = false;
		}
		if (!success)
		{
			try
			{
				success = false;
				castObject = asgElement;
				// Only a UMLClass passes. Each of its methods is tried as the callee before its
				// annotations are read, so the annotation list is scanned once per method.
				JavaSDM.ensure(castObject instanceof UMLClass);
				calleeClass = (UMLClass) castObject;
				for (
					calleeClassMethods = calleeClass.iteratorOfMethods();
					calleeClassMethods.hasNext();
				)
					try
					{
						callee = (UMLMethod) calleeClassMethods.next();
						// Reference annotations on the class that point back to it supply the
						// fields through which other classes reach it.
						for (
							calleeClassAnnotationsCalleeClass = calleeClass.iteratorOfAnnotations();
							calleeClassAnnotationsCalleeClass.hasNext();
						)
							try
							{
								tmpObject = calleeClassAnnotationsCalleeClass.next();
								JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
								calleeClassReference = (ReferenceAnnotation) tmpObject;
								JavaSDM.ensure(calleeClassReference.hasInElements("references", calleeClass));
								for (
									fieldsCalleeClass = calleeClassReference.iteratorOfElements("field");
									fieldsCalleeClass.hasNext();
								)
									try
									{
										tmpObject = fieldsCalleeClass.next();
										JavaSDM.ensure(tmpObject instanceof UMLAttr);
										refField = (UMLAttr) tmpObject;
										// The field's owner becomes the caller class, and each of
										// that class's methods with an AST, other than the callee
										// itself, is searched for a matching call.
										callerClass = refField.getParent();
										JavaSDM.ensure(callerClass != null);
										JavaSDM.ensure(!calleeClass.equals(callerClass));
										for (
											callerClassMethods = callerClass.iteratorOfMethods();
											callerClassMethods.hasNext();
										)
											try
											{
												caller = (UMLMethod) callerClassMethods.next();
												JavaSDM.ensure(!callee.equals(caller));
												root = caller.getASTRootNode();
												JavaSDM.ensure(root != null);
												for (
													visitorCalleeClass = new ASTPathVisitor(root, (primaryExpressionNodeClass == null) ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass);
													visitorCalleeClass.hasNext();
												)
													try
													{
														primaryCalleeClass = (PrimaryExpressionNode) visitorCalleeClass.next();
														tmpObject = primaryCalleeClass.getNextPrimaryExpression();
														JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
														callCalleeClass = (MethodCallNode) tmpObject;
														JavaSDM.ensure(!primaryCalleeClass.equals(callCalleeClass));
														fieldIdentifier = primaryCalleeClass.getIdentifier();
														JavaSDM.ensure(fieldIdentifier != null);
														methodIdentifier = callCalleeClass.getIdentifier();
														JavaSDM.ensure(methodIdentifier != null);
														JavaSDM.ensure(!fieldIdentifier.equals(methodIdentifier));
														JavaSDM.ensure(fieldIdentifier.getName().equals(refField.getName()));
														JavaSDM.ensure(methodIdentifier.getName().equals(callee.getName()));
														JavaSDM.ensure(caller.getName().equals(callee.getName()));
														try
														{
															success = false;
															JavaSDM.ensure(caller != null);
															JavaSDM.ensure(callee != null);
															JavaSDM.ensure(!caller.equals(callee));
															JavaSDM.ensure(callerClass != null);
															JavaSDM.ensure(calleeClass != null);
															JavaSDM.ensure(!callerClass.equals(calleeClass));
															// The existence check reads the callee class's
															// annotations in this section.
															for (
																calleeClassAnnotations = calleeClass.iteratorOfAnnotations();
																!success && calleeClassAnnotations.hasNext();
															)
																try
																{
																	tmpObject = calleeClassAnnotations.next();
																	JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
																	delegation = (DelegationAnnotation) tmpObject;
																	JavaSDM.ensure(delegation.hasInElements("calleeClass", calleeClass));
																	JavaSDM.ensure(delegation.hasInElements("caller", caller));
																	JavaSDM.ensure(delegation.hasInElements("callee", callee));
																	JavaSDM.ensure(delegation.hasInElements("callerClass", callerClass));
																	success = true;
																}
																catch (JavaSDMException exception)
																{
																}
														}
														catch (JavaSDMException exception)
														{
															success = false;
														}
														if (!success)
														{
															try
															{
																success = false;
																JavaSDM.ensure(caller != null);
																JavaSDM.ensure(callee != null);
																JavaSDM.ensure(!caller.equals(callee));
																JavaSDM.ensure(callerClass != null);
																JavaSDM.ensure(calleeClass != null);
																JavaSDM.ensure(!callerClass.equals(calleeClass));
																JavaSDM.ensure(methodIdentifier != null);
																JavaSDM.ensure(fieldIdentifier != null);
																JavaSDM.ensure(!methodIdentifier.equals(fieldIdentifier));
																JavaSDM.ensure(root != null);
																JavaSDM.ensure(refField != null);
																delegation = new DelegationAnnotation();
																delegation.addToElements("caller", caller);
																delegation.addToElements("callee", callee);
																delegation.addToElements("callerClass", callerClass);
																delegation.addToElements("calleeClass", calleeClass);
																delegation.addToBoundObjects("caller", caller);
																delegation.addToBoundObjects("id2", methodIdentifier);
																delegation.addToBoundObjects("id1", fieldIdentifier);
																delegation.addToBoundObjects("root", root);
																delegation.addToBoundObjects("callee", callee);
																delegation.addToBoundObjects("calleeClass", calleeClass);
																delegation.addToBoundObjects("callerClass", callerClass);
																delegation.addToBoundObjects("refField", refField);
																success = true;
															}
															catch (JavaSDMException exception)
															{
																success = false;
															}
															// calleeClassReference, the annotation that linked
															// the field to this class, is stored as the
															// antecedent.
															try
															{
																success = false;
																JavaSDM.ensure(calleeClassReference != null);
																JavaSDM.ensure(delegation != null);
																delegation.addToAntecedentAnnos(calleeClassReference);
																success = true;
																return delegation;
															}
															catch (JavaSDMException exception)
															{
																success = false;
																return delegation;
															}
														}
													}
													catch (JavaSDMException exception)
													{
													}
											}
											catch (JavaSDMException exception)
											{
											}
									}
									catch (JavaSDMException exception)
									{
									}
							}
							catch (JavaSDMException exception)
							{
							}
					}
					catch (JavaSDMException exception)
					{
					}
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			// Records the "calleeClass" failure only when no delegation annotation has been
			// assigned in any section so far.
			try
			{
				success = false;
				JavaSDM.ensure(delegation != null);
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("calleeClass", asgElement);
					success = true;
				}
				catch (JavaSDMException exception)
				{
					success = false;
				}
		}
		// The callerClass section treats asgElement as the class that holds the field and the
		// calling method.
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
			success = true;
		}
		catch (JavaSDMException exception)
		{
			success = false;
		}
		if (!success)
		{
			try
			{
				success = false;
				castObject = asgElement;
				// Each attribute is paired with each method before any annotation is read, so the
				// attribute's annotations are re-read for every method of the class. Methods
				// without an AST root are skipped.
				JavaSDM.ensure(castObject instanceof UMLClass);
				callerClass = (UMLClass) castObject;
				for (
					callerClassAttrs = callerClass.iteratorOfAttrs();
					callerClassAttrs.hasNext();
				)
					try
					{
						refField = (UMLAttr) callerClassAttrs.next();
						for (
							callerClassMethods = callerClass.iteratorOfMethods();
							callerClassMethods.hasNext();
						)
							try
							{
								caller = (UMLMethod) callerClassMethods.next();
								root = caller.getASTRootNode();
								JavaSDM.ensure(root != null);
								// Only reference annotations on the attribute that list it as
								// their field are followed, and each class they reference is a
								// candidate callee class different from this one.
								for (
									fieldAnnotationsCallerClass = refField.iteratorOfAnnotations();
									fieldAnnotationsCallerClass.hasNext();
								)
									try
									{
										tmpObject = fieldAnnotationsCallerClass.next();
										JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
										callerClassReference = (ReferenceAnnotation) tmpObject;
										JavaSDM.ensure(callerClassReference.hasInElements("field", refField));
										for (
											referencedClassesCallerClass = callerClassReference.iteratorOfElements("references");
											referencedClassesCallerClass.hasNext();
										)
											try
											{
												// Each method of the referenced class other than the
												// caller is matched against chained calls in the
												// caller's body.
												tmpObject = referencedClassesCallerClass.next();
												JavaSDM.ensure(tmpObject instanceof UMLClass);
												calleeClass = (UMLClass) tmpObject;
												JavaSDM.ensure(!callerClass.equals(calleeClass));
												for (
													calleeClassMethods = calleeClass.iteratorOfMethods();
													calleeClassMethods.hasNext();
												)
													try
													{
														callee = (UMLMethod) calleeClassMethods.next();
														JavaSDM.ensure(!caller.equals(callee));
														for (
															visitorCallerClass = new ASTPathVisitor(root, (primaryExpressionNodeClass == null) ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass);
															visitorCallerClass.hasNext();
														)
															try
															{
																primaryCallerClass = (PrimaryExpressionNode) visitorCallerClass.next();
																tmpObject = primaryCallerClass.getNextPrimaryExpression();
																JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
																callCallerClass = (MethodCallNode) tmpObject;
																JavaSDM.ensure(!primaryCallerClass.equals(callCallerClass));
																fieldIdentifier = primaryCallerClass.getIdentifier();
																JavaSDM.ensure(fieldIdentifier != null);
																methodIdentifier = callCallerClass.getIdentifier();
																JavaSDM.ensure(methodIdentifier != null);
																JavaSDM.ensure(!fieldIdentifier.equals(methodIdentifier));
																JavaSDM.ensure(fieldIdentifier.getName().equals(refField.getName()));
																JavaSDM.ensure(methodIdentifier.getName().equals(callee.getName()));
																JavaSDM.ensure(caller.getName().equals(callee.getName()));
																try
																{
																	success = false;
																	JavaSDM.ensure(caller != null);
																	JavaSDM.ensure(callee != null);
																	JavaSDM.ensure(!caller.equals(callee));
																	JavaSDM.ensure(callerClass != null);
																	JavaSDM.ensure(calleeClass != null);
																	JavaSDM.ensure(!callerClass.equals(calleeClass));
																	// The existence check reads the caller class's
																	// annotations, as the trigger and callee sections
																	// do.
																	for (
																		callerClassAnnotations = callerClass.iteratorOfAnnotations();
																		!success && callerClassAnnotations.hasNext();
																	)
																		try
																		{
																			tmpObject = callerClassAnnotations.next();
																			JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
																			delegation = (DelegationAnnotation) tmpObject;
																			JavaSDM.ensure(delegation.hasInElements("callerClass", callerClass));
																			JavaSDM.ensure(delegation.hasInElements("caller", caller));
																			JavaSDM.ensure(delegation.hasInElements("callee", callee));
																			JavaSDM.ensure(delegation.hasInElements("calleeClass", calleeClass));
																			success = true;
																		}
																		catch (JavaSDMException exception)
																		{
																		}
																}
																catch (JavaSDMException exception)
																{
																	success = false;
																}
																if (!success)
																{
																	try
																	{
																		success = false;
																		JavaSDM.ensure(caller != null);
																		JavaSDM.ensure(callee != null);
																		JavaSDM.ensure(!caller.equals(callee));
																		JavaSDM.ensure(callerClass != null);
																		JavaSDM.ensure(calleeClass != null);
																		JavaSDM.ensure(!callerClass.equals(calleeClass));
																		JavaSDM.ensure(methodIdentifier != null);
																		JavaSDM.ensure(fieldIdentifier != null);
																		JavaSDM.ensure(!methodIdentifier.equals(fieldIdentifier));
																		JavaSDM.ensure(root != null);
																		JavaSDM.ensure(refField != null);
																		delegation = new DelegationAnnotation();
																		delegation.addToElements("caller", caller);
																		delegation.addToElements("callee", callee);
																		delegation.addToElements("callerClass", callerClass);
																		delegation.addToElements("calleeClass", calleeClass);
																		delegation.addToBoundObjects("caller", caller);
																		delegation.addToBoundObjects("id2", methodIdentifier);
																		delegation.addToBoundObjects("id1", fieldIdentifier);
																		delegation.addToBoundObjects("root", root);
																		delegation.addToBoundObjects("callee", callee);
																		delegation.addToBoundObjects("calleeClass", calleeClass);
																		delegation.addToBoundObjects("callerClass", callerClass);
																		delegation.addToBoundObjects("refField", refField);
																		success = true;
																	}
																	catch (JavaSDMException exception)
																	{
																		success = false;
																	}
																	// The field's reference annotation becomes the
																	// antecedent, and the new annotation is returned.
																	try
																	{
																		success = false;
																		JavaSDM.ensure(callerClassReference != null);
																		JavaSDM.ensure(delegation != null);
																		delegation.addToAntecedentAnnos(callerClassReference);
																		success = true;
																		return delegation;
																	}
																	catch (JavaSDMException exception)
																	{
																		success = false;
																		return delegation;
																	}
																}
															}
															catch (JavaSDMException exception)
															{
															}
													}
													catch (JavaSDMException exception)
													{
													}
											}
											catch (JavaSDMException exception)
											{
											}
									}
									catch (JavaSDMException exception)
									{
									}
							}
							catch (JavaSDMException exception)
							{
							}
					}
					catch (JavaSDMException exception)
					{
					}
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			// When this last section finds nothing and delegation is null, the element is recorded
			// under "callerClass".
			try
			{
				success = false;
				JavaSDM.ensure(delegation != null);
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("callerClass", asgElement);
					success = true;
				}
				catch (JavaSDMException exception)
				{
					success = false;
				}
		}
		// Reached only when no section created an annotation. The result is null if no
		// DelegationAnnotation was ever assigned; otherwise it is the last one an existence check
		// examined.
		return delegation;
	}

	/**
	 * Reports whether every role matching the element's type has already failed. A UMLMethod needs
	 * both "caller" and "callee" failures, a UMLClass needs both "callerClass" and "calleeClass",
	 * and a ReferenceAnnotation needs "trigger". For example, a method recorded only as a failed
	 * caller gives false.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement)
	{
		boolean success = false;
		// Starts as true, so any single role not yet failed turns it false. An element that is
		// none of the three checked types returns true unchanged.
		boolean result = true;
		if ((asgElement instanceof UMLMethod))
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				result = false;
		}
		// Checked separately from the caller role, because annotate tries a method in both roles.
		if ((asgElement instanceof UMLMethod))
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				result = false;
		}
		// A class is checked for both roles it can play, callerClass first and then calleeClass.
		if ((asgElement instanceof UMLClass))
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				result = false;
		}
		if ((asgElement instanceof UMLClass))
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				result = false;
		}
		// A reference annotation is checked only for the trigger role.
		if ((asgElement instanceof ReferenceAnnotation))
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			if (!success)
				result = false;
		}
		return result;
	}

	/**
	 * Collects the elements whose "Reference" annotations the delegation patterns depend on around
	 * asgElement. Any other annotation kind yields an empty iterator, and a null annotation throws
	 * NullPointerException at the equals call.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation)
	{
		boolean success = false;
		Iterator callerClassAttrs = null;
		Object castObject = null;
		UMLAttr refField = null;
		UMLClass calleeClass = null;
		UMLClass callerClass = null;
		UMLMethod callee = null;
		UMLMethod caller = null;
		// TreeSet orders the elements by natural ordering and drops duplicates, so an element
		// reached through two blocks appears once.
		TreeSet set = new TreeSet();
		// For a method, the first two blocks apply; for a class, the last two apply. Each of the
		// other blocks fails its instanceof check and adds nothing.
		if (annotation.equals("Reference"))
		{
			try
			{
				success = false;
				// For a method, every attribute of its owning class is collected. Example:
				// Printer.write in a class with fields out and name adds out and name.
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLMethod);
				caller = (UMLMethod) castObject;
				callerClass = caller.getParent();
				JavaSDM.ensure(callerClass != null);
				for (
					callerClassAttrs = callerClass.iteratorOfAttrs();
					callerClassAttrs.hasNext();
				)
					try
					{
						refField = (UMLAttr) callerClassAttrs.next();
						set.add(refField);
					}
					catch (JavaSDMException exception)
					{
					}
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			// The same method's owning class is added as well, so the Printer.write example yields
			// out, name and Printer.
			try
			{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLMethod);
				callee = (UMLMethod) castObject;
				calleeClass = callee.getParent();
				JavaSDM.ensure(calleeClass != null);
				set.add(calleeClass);
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			// For a class, all of its own attributes are collected.
			try
			{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				callerClass = (UMLClass) castObject;
				for (
					callerClassAttrs = callerClass.iteratorOfAttrs();
					callerClassAttrs.hasNext();
				)
					try
					{
						refField = (UMLAttr) callerClassAttrs.next();
						set.add(refField);
					}
					catch (JavaSDMException exception)
					{
					}
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
			// The class itself is added last; for Printer the set is out, name and Printer, the
			// same set as for its method.
			try
			{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				calleeClass = (UMLClass) castObject;
				set.add(calleeClass);
				success = true;
			}
			catch (JavaSDMException exception)
			{
				success = false;
			}
		}
		// The caller receives a fresh iterator over the collected set, which is empty when nothing
		// matched.
		return set.iterator();
	}


	/**
	 * Private, so that get() remains the only way to create the engine.
	 */
	private DelegationEngine()
	{

	}

	/**
	 * PrimaryExpressionNode class, resolved lazily on first use.
	 */
	static Class primaryExpressionNodeClass;
	
	/**
	 * Resolves a class by name for the cached primaryExpressionNodeClass field used by the AST
	 * visitors.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Rethrows a missing class as NoClassDefFoundError, an unchecked error, so callers
			// need no checked-exception handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}

/*
 * Detects Template Method pattern candidates in a UML model: a concrete method whose body contains
 * a call, by name, to an abstract method of the same class. annotate first tries the element as
 * the template side, then as the hook side. Both paths scan the owning class's methods and walk
 * the method-call nodes of the concrete method's AST. They then either return an existing
 * TemplateMethodAnnotation for the pair or build a new one. Elements that yield nothing are
 * recorded per role in the inherited failed-applications set, which each path's early exit and
 * applicationAlreadyFailed both read.
 */
package de.dalremex.inferenceengine.engines;

import de.dalremex.inferenceengine.visitors.ASTPathVisitor;

public class TemplateMethodEngine   extends de.dalremex.inferenceengine.engines.GFRNEngine {
   // class fields
   private static TemplateMethodEngine theTemplateMethodEngine;

   // private constructor
   private TemplateMethodEngine ( ) {
   }

   // Public static access to class.
   public static TemplateMethodEngine get ( ) {
  	 // The instance is created on the first call and every later call returns the same object;
  	 // with the constructor private, this is the only way to obtain one.
  	 if ( theTemplateMethodEngine == null) {
     		theTemplateMethodEngine = new TemplateMethodEngine ( );
  	 }
  	 return theTemplateMethodEngine;
   }

   //==========================================================================
   // public  de.dalremex.inferenceengine.engines.GFRNAnnotation annotate(ASGElement) 
   //--------------------------------------------------------------------------   
   public  de.dalremex.inferenceengine.engines.GFRNAnnotation annotate(de.uni_paderborn.fujaba.asg.ASGElement  		element) {
		// local variables
		boolean sdmSuccess = false; 
		// Stays null unless one of the two role paths yields an annotation; null is what the
		// caller gets when the element fits neither role.
		de.dalremex.inferenceengine.engines.GFRNAnnotation 		templateMethodAnnotation = null;
		
		// The do-while(false) runs once and only gives break a target, so a template-role hit
		// skips the hook-role attempt.
		do {
			// template method
			//
			try {
				sdmSuccess = false;
				templateMethodAnnotation = this.annotateUsingTemplateMethodRole(element);
				sdmSuccess = true;
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) { sdmSuccess = false; }
			try {
				sdmSuccess = false;
				// The hook role runs only on a null result here. An abstract method always gets
				// null from the template role, which requires a non-abstract method, so it falls
				// through. A concrete method fails the hook role at once, so for a non-null
				// element a null return leaves it recorded as failed under both roles.
				de.dalremex.tools.sdm.JavaSDM.ensure(templateMethodAnnotation != null);				
				sdmSuccess = true;
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) { sdmSuccess = false; }
			if (sdmSuccess)
				break;

			// hook method
			//
			try {
				sdmSuccess = false;
				templateMethodAnnotation = this.annotateUsingHookMethodRole(element);
				sdmSuccess = true;
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) { sdmSuccess = false; }
		} while(false);
		return templateMethodAnnotation;
	}
	  
   //==========================================================================
   // private  de.dalremex.inferenceengine.engines.GFRNAnnotation annotateUsingHookMethodRole(ASGElement) 
   //--------------------------------------------------------------------------   
   private  de.dalremex.inferenceengine.engines.GFRNAnnotation annotateUsingHookMethodRole(de.uni_paderborn.fujaba.asg.ASGElement  		dhookMethod) {
		// local variables
		boolean sdmSuccess = false; 
		java.util.Iterator 		dhookMethodAnnos = null;
		java.util.Iterator 		allMethods = null;
		de.dalremex.javaast.methodast.IdentifierNode 		id = null;
		de.dalremex.javaast.methodast.MethodCallNode 		methodCallNode = null;
		java.lang.Object 		dhookMethodAnnoTmp = null;
		java.lang.Object 		temp = null;
		de.dalremex.inferenceengine.engines.TemplateMethodAnnotation 		dhookMethodAnno = null;
		de.uni_paderborn.fujaba.uml.UMLClass 		container = null;
		de.uni_paderborn.fujaba.uml.UMLMethod 		hookMethod = null;
		de.uni_paderborn.fujaba.uml.UMLMethod 		templateMethod = null;
		ASTPathVisitor 		visitor = null;
		de.uni_paderborn.fujaba.uml.ASTRootNode 		node = null;
		
		do {
			// roles may not apply twice...
			try {
				sdmSuccess = false;
				de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethod != null);
				// Early exit: if this element already failed as a hook, break leaves
				// dhookMethodAnno null and null is returned without repeating the scan. A null
				// argument makes the first ensure throw, so the code goes on, fails at the
				// instanceof check and records nothing.
				de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications ("hookMethod", dhookMethod));
				sdmSuccess = true;
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) { sdmSuccess = false; }
			if (sdmSuccess)
				break;

			// initialization
			hookMethod = null;
			sdmSuccess = false;
			temp = dhookMethod;
			try {
				// Any failing ensure in this block throws JavaSDMException and jumps to the outer
				// catch, skipping the whole scan; for example, a concrete method passed as hook
				// fails at isAbstract and ends up recorded as a failed hook application.
				de.dalremex.tools.sdm.JavaSDM.ensure(temp instanceof de.uni_paderborn.fujaba.uml.UMLMethod);
				hookMethod = (de.uni_paderborn.fujaba.uml.UMLMethod) temp;
				// check if method is abstract and has an owning class
				de.dalremex.tools.sdm.JavaSDM.ensure(hookMethod.isAbstract());
				container = hookMethod.getParent(); de.dalremex.tools.sdm.JavaSDM.ensure(		container != null);
				allMethods = container.iteratorOfMethods();
				// Every other method of the same class is a candidate template; one that is
				// abstract, is the hook itself or has no AST root node makes an ensure throw, and
				// the inner catch moves on to the next method.
				while(allMethods.hasNext()){
					try {
						templateMethod = (de.uni_paderborn.fujaba.uml.UMLMethod) allMethods.next();
						de.dalremex.tools.sdm.JavaSDM.ensure(!templateMethod.isAbstract());
						de.dalremex.tools.sdm.JavaSDM.ensure(!hookMethod.equals(templateMethod));
						node = templateMethod.getASTRootNode(); de.dalremex.tools.sdm.JavaSDM.ensure(node != null);
						// The MethodCallNode class object is looked up once and cached in the
						// static field; the visitor walks the candidate's AST, and each result is
						// cast to MethodCallNode.
						visitor = new ASTPathVisitor (node, ((methodCallNodeClass == null) ? (methodCallNodeClass = classForName ("de.dalremex.javaast.methodast.MethodCallNode")): methodCallNodeClass));
						while(visitor.hasNext()){
							try {
								methodCallNode = (de.dalremex.javaast.methodast.MethodCallNode) visitor.next();
								id = methodCallNode.getIdentifier();de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
								// Matching compares names only, so any call whose identifier
								// equals the hook's name counts, whatever its receiver or
								// arguments; a call without an identifier is skipped.
								de.dalremex.tools.sdm.JavaSDM.ensure(id.getName().equals(hookMethod.getName()));
								// find existing annotations of the template
								// method, if they exist
								try {
									sdmSuccess = false;
									de.dalremex.tools.sdm.JavaSDM.ensure(templateMethod != null);
									de.dalremex.tools.sdm.JavaSDM.ensure(hookMethod != null);
									de.dalremex.tools.sdm.JavaSDM.ensure(!templateMethod.equals(hookMethod));
									dhookMethodAnnos = templateMethod.iteratorOfAnnotations();
									// Stops at the first TemplateMethodAnnotation on the template
									// method that holds both this template and this hook under
									// their role keys; other annotation types or other pairs make
									// an ensure throw and the loop goes on.
									while(!sdmSuccess && dhookMethodAnnos.hasNext()){
										try {
											dhookMethodAnnoTmp = dhookMethodAnnos.next();
											de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethodAnnoTmp instanceof de.dalremex.inferenceengine.engines.TemplateMethodAnnotation);
											dhookMethodAnno = (de.dalremex.inferenceengine.engines.TemplateMethodAnnotation) dhookMethodAnnoTmp;
											de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethodAnno.hasInElements ("templateMethod", templateMethod));
											de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethodAnno.hasInElements ("hookMethod", hookMethod));
											sdmSuccess = true;
										} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
										}
									}
								} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
									sdmSuccess = false;
								}
								// An existing annotation for the pair does not end the search: the
								// next call node and then the next candidate are tried, looking
								// for a pair still without one. If every matching pair is already
								// annotated, the loops end with dhookMethodAnno holding the last
								// one found.
								if (sdmSuccess) continue;
								// or create new one
								try {
									sdmSuccess = false;
									de.dalremex.tools.sdm.JavaSDM.ensure(templateMethod != null);
									de.dalremex.tools.sdm.JavaSDM.ensure(hookMethod != null);
									de.dalremex.tools.sdm.JavaSDM.ensure(!templateMethod.equals(hookMethod));
									de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
									// The pair is stored twice: as elements under templateMethod
									// and hookMethod, and as bound objects under template and
									// primitive, with the matched call's identifier bound as id.
									dhookMethodAnno = new de.dalremex.inferenceengine.engines.TemplateMethodAnnotation ();
									dhookMethodAnno.setClassification (1);
									dhookMethodAnno.addToElements ("templateMethod", templateMethod);
									dhookMethodAnno.addToElements ("hookMethod", hookMethod);
									dhookMethodAnno.addToBoundObjects ("template", templateMethod);
									dhookMethodAnno.addToBoundObjects ("primitive", hookMethod);
									dhookMethodAnno.addToBoundObjects ("id", id);
									sdmSuccess = true;
								} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
									sdmSuccess = false;
								}
								try {
									sdmSuccess = false;
									// The first newly built annotation is returned at once, so at
									// most one new annotation is made per call, for the first
									// unannotated pair reached.
									return dhookMethodAnno;
								} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
									return dhookMethodAnno;
								}
							} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
							}
						}
					} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
					}
				}
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
				sdmSuccess = false;
			}
			try {
				sdmSuccess = false;
				// Reached when the scan ends without building an annotation; a non-null value here
				// is an existing annotation found earlier, which is returned without recording a
				// failure.
				de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethodAnno != null);
				sdmSuccess = true;
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
				sdmSuccess = false;
			}
			if (sdmSuccess)
				break;
			try {
				sdmSuccess = false;
				de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethod != null);
				// Only a null result records the element as a failed hook application, so the next
				// call with the same element leaves at the first check.
				addToFailedApplications ("hookMethod", dhookMethod);
				sdmSuccess = true;
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
				sdmSuccess = false;
			}
		} while(false);
		return dhookMethodAnno;
	}
	  
   //==========================================================================
   // private  de.dalremex.inferenceengine.engines.GFRNAnnotation annotateUsingTemplateMethodRole(ASGElement) 
   //--------------------------------------------------------------------------   
   private  de.dalremex.inferenceengine.engines.GFRNAnnotation annotateUsingTemplateMethodRole(de.uni_paderborn.fujaba.asg.ASGElement  		dtemplateMethod) {
		// local variables
		boolean sdmSuccess = false; 
		java.util.Iterator 		dhookMethodAnnos = null;
		java.util.Iterator 		allMethods = null;
		de.dalremex.javaast.methodast.IdentifierNode 		id = null;
		de.dalremex.javaast.methodast.MethodCallNode 		methodCallNode = null;
		java.lang.Object 		dhookMethodAnnoTmp = null;
		java.lang.Object 		temp = null;
		de.dalremex.inferenceengine.engines.TemplateMethodAnnotation 		dhookMethodAnno = null;
		de.uni_paderborn.fujaba.uml.UMLClass 		container = null;
		de.uni_paderborn.fujaba.uml.UMLMethod 		hookMethod = null;
		de.uni_paderborn.fujaba.uml.UMLMethod 		templateMethod = null;
		ASTPathVisitor 		visitor = null;
		de.uni_paderborn.fujaba.uml.ASTRootNode 		node = null;
		
		do {
			// roles may not apply twice...
			try {
				sdmSuccess = false;
				de.dalremex.tools.sdm.JavaSDM.ensure(dtemplateMethod != null);
				// Same early exit as the hook role, keyed by templateMethod instead of hookMethod.
				de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications ("templateMethod", dtemplateMethod));
				sdmSuccess = true;
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) { sdmSuccess = false; }
			if (sdmSuccess)
				break;

			// initialization
			hookMethod = null;
			sdmSuccess = false;
			temp = dtemplateMethod;
			try {
				de.dalremex.tools.sdm.JavaSDM.ensure(temp instanceof de.uni_paderborn.fujaba.uml.UMLMethod);
				templateMethod = (de.uni_paderborn.fujaba.uml.UMLMethod) temp;
				// check if method is not abstract, has a body and
				// has an owning class
				de.dalremex.tools.sdm.JavaSDM.ensure(!templateMethod.isAbstract());
				node = templateMethod.getASTRootNode();
				de.dalremex.tools.sdm.JavaSDM.ensure(node != null);
				container = templateMethod.getParent();
				de.dalremex.tools.sdm.JavaSDM.ensure(container != null);
				allMethods = container.iteratorOfMethods();
				// Here the class's methods are candidate hooks, kept only if abstract and distinct
				// from the template, while the AST walked is always the template's own.
				while(allMethods.hasNext()){
					try {
						hookMethod = (de.uni_paderborn.fujaba.uml.UMLMethod) allMethods.next();
						de.dalremex.tools.sdm.JavaSDM.ensure(hookMethod.isAbstract());
						de.dalremex.tools.sdm.JavaSDM.ensure(!templateMethod.equals(hookMethod));
						// A fresh visitor is built for each candidate hook because the
						// hasNext/next loop consumes it; reusing one would leave later candidates
						// nothing to iterate.
						visitor = new ASTPathVisitor (node, ((methodCallNodeClass == null) ? (methodCallNodeClass = classForName ("de.dalremex.javaast.methodast.MethodCallNode")): methodCallNodeClass));
						while(visitor.hasNext()){
							try {
								methodCallNode = (de.dalremex.javaast.methodast.MethodCallNode) visitor.next();
								id = methodCallNode.getIdentifier();
								de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
								de.dalremex.tools.sdm.JavaSDM.ensure(id.getName().equals(hookMethod.getName()));
								// find existing annotations of the hook
								// method, if they exist
								try {
									// for all dhookMethodAnnos
									sdmSuccess = false;
									de.dalremex.tools.sdm.JavaSDM.ensure(templateMethod != null);
									de.dalremex.tools.sdm.JavaSDM.ensure(hookMethod != null);
									de.dalremex.tools.sdm.JavaSDM.ensure(!templateMethod.equals(hookMethod));
									// Unlike the hook role, existing annotations are looked up on
									// the hook method, not on the template method.
									dhookMethodAnnos = hookMethod.iteratorOfAnnotations();
									while(!sdmSuccess && dhookMethodAnnos.hasNext()){
										try {
											dhookMethodAnnoTmp = dhookMethodAnnos.next();
											de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethodAnnoTmp instanceof de.dalremex.inferenceengine.engines.TemplateMethodAnnotation);
											dhookMethodAnno = (de.dalremex.inferenceengine.engines.TemplateMethodAnnotation) dhookMethodAnnoTmp;
											de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethodAnno.hasInElements ("hookMethod", hookMethod));
											de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethodAnno.hasInElements ("templateMethod", templateMethod));
											sdmSuccess = true;
										} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
										}
									}
								} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
									sdmSuccess = false;
								}
								// As in the hook role, a found annotation moves on to the next
								// call and candidate instead of returning.
								if (sdmSuccess) continue;
								// or create new one
								try {
									sdmSuccess = false;
									de.dalremex.tools.sdm.JavaSDM.ensure(templateMethod != null);
									de.dalremex.tools.sdm.JavaSDM.ensure(hookMethod != null);
									de.dalremex.tools.sdm.JavaSDM.ensure(!templateMethod.equals(hookMethod));
									de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
									dhookMethodAnno = new de.dalremex.inferenceengine.engines.TemplateMethodAnnotation ();
									dhookMethodAnno.setClassification (1);
									dhookMethodAnno.addToElements ("templateMethod", templateMethod);
									dhookMethodAnno.addToElements ("hookMethod", hookMethod);
									dhookMethodAnno.addToBoundObjects ("template", templateMethod);
									dhookMethodAnno.addToBoundObjects ("primitive", hookMethod);
									dhookMethodAnno.addToBoundObjects ("id", id);
									sdmSuccess = true;
								} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
									sdmSuccess = false;
								}
								try {
									sdmSuccess = false;
									return dhookMethodAnno;
								} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
									return dhookMethodAnno;
								}
							} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
							}
						}
					} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
					}
				}
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
				sdmSuccess = false;
			}
			try {
				sdmSuccess = false;
				de.dalremex.tools.sdm.JavaSDM.ensure(dhookMethodAnno != null);
				sdmSuccess = true;
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
				sdmSuccess = false;
			}
			if (sdmSuccess)
				break;
			try {
				sdmSuccess = false;
				de.dalremex.tools.sdm.JavaSDM.ensure(dtemplateMethod != null);
				// A null result is recorded under templateMethod, so later calls with this element
				// exit at the first check.
				addToFailedApplications ("templateMethod", dtemplateMethod);
				sdmSuccess = true;
			} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
				sdmSuccess = false;
			}
		} while(false);
		return dhookMethodAnno;
	}
	  
   //==========================================================================
   // public boolean applicationAlreadyFailed(ASGElement) 
   //--------------------------------------------------------------------------   
   public boolean applicationAlreadyFailed(de.uni_paderborn.fujaba.asg.ASGElement  		element) {
		// local variables
		boolean sdmSuccess = false; 
		boolean bfailed = false;
		
		do {
			// Starts true and each role check can only clear it, so a UMLMethod is reported true
			// only when it failed under both templateMethod and hookMethod. Anything else, null
			// included, skips both checks and is reported true. Example: a method recorded only
			// under hookMethod clears bfailed at the first check and returns false.
			bfailed = true;
			if (element instanceof de.uni_paderborn.fujaba.uml.UMLMethod) {
				try {
					sdmSuccess = false;
					de.dalremex.tools.sdm.JavaSDM.ensure(element != null);
					de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("templateMethod", element));
					sdmSuccess = true;
				} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
					sdmSuccess = false;
				}
				if (!sdmSuccess) {
					bfailed = false;
				}
			}
			if (element instanceof de.uni_paderborn.fujaba.uml.UMLMethod) {
				try {
					sdmSuccess = false;
					de.dalremex.tools.sdm.JavaSDM.ensure(element != null);
					de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("hookMethod", element));
					sdmSuccess = true;
				} catch(de.dalremex.tools.sdm.JavaSDMException  e) {
					sdmSuccess = false;
				}
				if (!sdmSuccess) {
					bfailed = false;
				}
			}
		} while(false);
		return bfailed;
	}
	  
   //==========================================================================
   // public java.util.Iterator getTrigger(ASGElement, String) 
   //--------------------------------------------------------------------------   
   public java.util.Iterator getTrigger(de.uni_paderborn.fujaba.asg.ASGElement  		element, java.lang.String  		annotationRole) {
		// Both arguments are ignored; the same FEmptyIterator.get() result is returned for every
		// element and role.
		return de.dalremex.tools.fca.FEmptyIterator.get();
	}
	
	// cached Class object references
	
	private static Class methodCallNodeClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
	 * so the lazy lookup inside the visitor-construction expressions needs no checked-exception
	 * handling.
	 */
	static Class classForName(String arg) {
    	try {
			return Class.forName(arg);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}
}

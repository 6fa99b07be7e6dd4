/*
 * Recognises a delegation pattern in a UML model whose methods carry a parsed body AST. In that
 * pattern, a method of one class reads a field of that class, and the field is linked by a
 * ReferenceAnnotation to a second class. Directly after the field access, the body calls a method
 * of the second class that has the caller's own name. annotate tries five entry roles in a fixed
 * order, each searching for this same pattern from a different starting element, and stops at the
 * first role that returns a result. A new match yields a DelegationAnnotation classified
 * AUXILIARY, with the ReferenceAnnotation recorded as its antecedent. A role that finds nothing
 * records the element as failed under its role name, and hasInFailedApplications makes later calls
 * of that role skip the element; applicationAlreadyFailed reads that record, and getTrigger
 * collects related model elements.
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
 * Engine handed out as a single shared object by get(). The failed-application bookkeeping it
 * calls unqualified (hasInFailedApplications, addToFailedApplications) comes from its superclass
 * chain, so every user of get() works against the same record.
 */
public class DelegationEngine extends GFRNEngine {

   /**
    * Sole instance returned by get(); it stays null until the first call creates it.
    */
   private static DelegationEngine theDelegationEngine;
   /**
    * Class object for PrimaryExpressionNode, resolved through lookupClass on first use and then
    * reused. Every role method and getTrigger resolve it with the same inline conditional
    * assignment before building an ASTPathVisitor. Because it is static, the cached value is
    * shared across all calls.
    */
   static Class primaryExpressionNodeClass;

   /**
    * Private, so get() is the only way code outside this class obtains an engine.
    */
   private DelegationEngine() {
   }

   /**
    * Creates the engine on the first call and returns that same object on every later call, so the
    * failed-application record built up by the roles persists between annotate calls.
    */
   public static DelegationEngine get() {
      if (theDelegationEngine == null) {
         theDelegationEngine = new DelegationEngine();
      }
      return theDelegationEngine;
   }

   /**
    * Returns the first non-null result of the roles, tried in the order trigger_Reference, caller,
    * callerClass, callee, calleeClass. If every role fails, the result of the last role is
    * returned. Each role checks the element's runtime type itself, and a role given the wrong type
    * also records the element as failed under its own name. Example: a UMLClass passed in is
    * recorded as failed for trigger_Reference and caller before callerClass gets to search it.
    */
   public GFRNAnnotation annotate(ASGElement asgElement) {
      /* tries each role in turn until one yields an annotation */
      boolean _engineValue = false;
      // Holds the result of the most recent role; each role call overwrites it, and each
      // post-condition inspects only that latest value.
      GFRNAnnotation delegation = null;
      try {
         _engineValue = false;
         // First tried is the role whose entry element is a ReferenceAnnotation. For any other
         // element type, its type check fails at once, it returns null, and it marks the element
         // failed under trigger_Reference.
         delegation = annotateUsingTrigger_ReferenceRole(asgElement);
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      /* post condition */
      try {
         _engineValue = false;
         // ensure signals a false condition by throwing JavaSDMException; the catch turns that
         // into _engineValue false. The next role therefore runs only when the previous one
         // returned null.
         JavaSDM.ensure(delegation != null);
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      if (_engineValue) {
         return delegation;
      }
      try {
         _engineValue = false;
         // Second role: the element is taken as the calling method.
         delegation = annotateUsingCallerRole(asgElement);
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      /* post condition */
      try {
         _engineValue = false;
         JavaSDM.ensure(delegation != null);
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      if (_engineValue) {
         return delegation;
      }
      try {
         _engineValue = false;
         // Third role: the element is taken as the class that owns the reference field.
         delegation = annotateUsingCallerClassRole(asgElement);
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      /* post condition */
      try {
         _engineValue = false;
         JavaSDM.ensure(delegation != null);
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      if (_engineValue) {
         return delegation;
      }
      try {
         _engineValue = false;
         // Fourth role: the element is taken as the called method.
         delegation = annotateUsingCalleeRole(asgElement);
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      /* post condition */
      try {
         _engineValue = false;
         JavaSDM.ensure(delegation != null);
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      if (_engineValue) {
         return delegation;
      }
      try {
         _engineValue = false;
         // Last role, with no post-condition after it: its result, null or not, is what annotate
         // returns when all earlier roles gave null.
         delegation = annotateUsingCalleeClassRole(asgElement);
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      return delegation;
   }

   /**
    * Starts from a class playing the callee-class part and tries each of its methods as callee.
    * For each callee it looks among the class's own annotations for ReferenceAnnotations that list
    * the class under "references", and treats each of their "field" attributes as the reference
    * field. That field's owning class becomes the caller class, and every caller-class method body
    * is scanned for the field-then-call shape. An existing equivalent annotation is searched for
    * among the callee class's annotations.
    */
   private GFRNAnnotation annotateUsingCalleeClassRole(ASGElement calleeClass) {
      /* declarations */
      ASTPathVisitor primaryExpressionIterator = null;
      ASTRootNode root = null;
      boolean _engineValue = false;
      DelegationAnnotation delegation = null;
      Iterator delegationIterator = null;
      Iterator calleeClassAnnotationIterator = null;
      Iterator calleeClassMethodIterator = null;
      Iterator callerClassMethodIterator = null;
      Iterator referenceFieldIterator = null;
      IdentifierNode id1 = null;
      IdentifierNode id2 = null;
      MethodCallNode methodCallNode = null;
      Object tmpObject = null;
      Object castObject = null;
      PrimaryExpressionNode primaryExpressionNode = null;
      ReferenceAnnotation reference = null;
      UMLAttr refField = null;
      UMLClass clCalleeClass = null;
      UMLClass clCallerClass = null;
      UMLMethod caller = null;
      UMLMethod callee = null;
      /* pre condition */
      try {
         // The search is skipped only when the element is non-null and already recorded as failed
         // for calleeClass; then _engineValue ends true and the initial null is returned.
         _engineValue = false;
         JavaSDM.ensure(calleeClass != null);
         JavaSDM.ensure(hasInFailedApplications("calleeClass", calleeClass));
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      // A null element still enters the body but fails the type check there, and it is never
      // recorded because the failure handler also requires non-null.
      if (!_engineValue) {
         /* body */
         try {
            _engineValue = false;
            castObject = calleeClass;
            // Any element that is not a UMLClass fails here and drops to the outer catch. With
            // delegation still null, the post-condition then records the element as failed for
            // this role.
            JavaSDM.ensure(castObject instanceof UMLClass);
            clCalleeClass = (UMLClass)castObject;
            // The outer loop fixes the callee. Each loop level wraps its step in its own
            // try/catch, so a failed ensure only moves on to the next candidate at that level
            // instead of ending the whole search.
            calleeClassMethodIterator = clCalleeClass.iteratorOfMethods();
            while (calleeClassMethodIterator.hasNext()) {
               try {
                  callee = (UMLMethod)calleeClassMethodIterator.next();
                  // The annotation iterator is rebuilt for every callee, so the same
                  // ReferenceAnnotations are examined again for each method of the class.
                  calleeClassAnnotationIterator = clCalleeClass.iteratorOfAnnotations();
                  while (calleeClassAnnotationIterator.hasNext()) {
                     try {
                        tmpObject = calleeClassAnnotationIterator.next();
                        // Annotations of other kinds fail this instanceof and are skipped by the
                        // empty catch below.
                        JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                        reference = (ReferenceAnnotation)tmpObject;
                        // Only references that name this very class as their target qualify.
                        JavaSDM.ensure(reference.hasInElements("references",clCalleeClass));
                        referenceFieldIterator = reference.iteratorOfElements("field");
                        while (referenceFieldIterator.hasNext()) {
                           try {
                              tmpObject = referenceFieldIterator.next();
                              // Elements under "field" that are not attributes are skipped.
                              JavaSDM.ensure(tmpObject instanceof UMLAttr);
                              refField = (UMLAttr)tmpObject;
                              // The field's owner becomes the caller class. It must exist and
                              // differ from the callee class, so a class that references itself
                              // never matches.
                              clCallerClass = refField.getParent();
                              JavaSDM.ensure(clCallerClass != null);
                              JavaSDM.ensure(! clCalleeClass.equals(clCallerClass));
                              // Every method of the caller class is tried as caller against the
                              // current callee and field.
                              callerClassMethodIterator = clCallerClass.iteratorOfMethods();
                              while (callerClassMethodIterator.hasNext()) {
                                 try {
                                    caller = (UMLMethod)callerClassMethodIterator.next();
                                    // Rejects pairing a method with itself.
                                    JavaSDM.ensure(! callee.equals(caller));
                                    // Methods whose body AST is null are skipped.
                                    root = caller.getASTRootNode();
                                    JavaSDM.ensure(root != null);
                                    // The visitor is built from the caller's root and the cached
                                    // PrimaryExpressionNode class, and each element it yields is
                                    // cast to PrimaryExpressionNode. The conditional assignment
                                    // resolves the class only while the static field is still
                                    // null.
                                    primaryExpressionIterator = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? primaryExpressionNodeClass = lookupClass("de.dalremex.javaast.methodast.PrimaryExpressionNode") : primaryExpressionNodeClass);
                                    while (primaryExpressionIterator.hasNext()) {
                                       try {
                                          primaryExpressionNode = (PrimaryExpressionNode)primaryExpressionIterator.next();
                                          // The expression must start with an identifier whose UML
                                          // declaration is exactly the reference field. A null
                                          // declaration is rejected before equals is called, so an
                                          // unresolved name never matches.
                                          id1 = primaryExpressionNode.getIdentifier();
                                          JavaSDM.ensure(id1 != null);
                                          JavaSDM.ensure((id1.getUmlDeclaration() != null) && id1.getUmlDeclaration().equals(refField));
                                          // The part that follows the field access must be a
                                          // method call, giving the source shape field.name(...).
                                          tmpObject = primaryExpressionNode.getNextPrimaryExpression();
                                          JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof MethodCallNode));
                                          methodCallNode = (MethodCallNode)tmpObject;
                                          // The call node and the field access must be distinct
                                          // nodes, and their identifiers distinct too, so a single
                                          // node cannot stand for both parts.
                                          JavaSDM.ensure(! primaryExpressionNode.equals(methodCallNode));
                                          id2 = methodCallNode.getIdentifier();
                                          JavaSDM.ensure(id2 != null);
                                          JavaSDM.ensure(! id1.equals(id2));
                                          // Only names are compared, never parameters, so every
                                          // same-named method of the callee class, overloads
                                          // included, can match. Example: class A holds field b
                                          // referencing class B; A.draw() containing b.draw()
                                          // matches callee B.draw. A.render() containing b.draw()
                                          // fails the second test, and A.draw() containing
                                          // b.paint() fails the first.
                                          JavaSDM.ensure(id2.getName().equals(callee.getName()));
                                          JavaSDM.ensure(caller.getName().equals(callee.getName()));
                                          // Looks for an equivalent DelegationAnnotation before
                                          // creating one; here the candidates are the callee
                                          // class's annotations. The loop condition stops at the
                                          // first annotation whose caller, callee, callerClass and
                                          // calleeClass elements all hold this match.
                                          try {
                                             _engineValue = false;
                                             // These non-null and inequality checks restate
                                             // conditions the match above has already established.
                                             JavaSDM.ensure(caller != null);
                                             JavaSDM.ensure(callee != null);
                                             JavaSDM.ensure(! caller.equals(callee));
                                             JavaSDM.ensure(clCallerClass != null);
                                             JavaSDM.ensure(clCalleeClass != null);
                                             JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                             delegationIterator = clCalleeClass.iteratorOfAnnotations();
                                             while ((! _engineValue) && delegationIterator.hasNext()) {
                                                try {
                                                   tmpObject = delegationIterator.next();
                                                   // Non-delegation annotations and delegations that
                                                   // differ in any of the four elements throw inside
                                                   // the per-item try, and the empty catch moves the
                                                   // loop on.
                                                   JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
                                                   delegation = (DelegationAnnotation)tmpObject;
                                                   JavaSDM.ensure(delegation.hasInElements("calleeClass",clCalleeClass));
                                                   JavaSDM.ensure(delegation.hasInElements("caller",caller));
                                                   JavaSDM.ensure(delegation.hasInElements("callee",callee));
                                                   JavaSDM.ensure(delegation.hasInElements("callerClass",clCallerClass));
                                                   _engineValue = true;
                                                } catch (JavaSDMException _engineException) {
                                                }
                                             }
                                          } catch (JavaSDMException _engineException) {
                                             _engineValue = false;
                                          }
                                          // A new annotation is built only when no equivalent one
                                          // was found. If one exists, nothing is returned here and
                                          // the scan continues with further expressions, methods,
                                          // fields and callees.
                                          if (! _engineValue) {
                                             try {
                                                _engineValue = false;
                                                JavaSDM.ensure(caller != null);
                                                JavaSDM.ensure(callee != null);
                                                JavaSDM.ensure(! caller.equals(callee));
                                                JavaSDM.ensure(clCallerClass != null);
                                                JavaSDM.ensure(clCalleeClass != null);
                                                JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                                // The creation guard also requires the two
                                                // identifiers, the AST root and the field, all of
                                                // which the match has bound.
                                                JavaSDM.ensure(id1 != null);
                                                JavaSDM.ensure(id2 != null);
                                                JavaSDM.ensure(! id1.equals(id2));
                                                JavaSDM.ensure(root != null);
                                                JavaSDM.ensure(refField != null);
                                                // A fresh DelegationAnnotation is created for this
                                                // match.
                                                delegation = new DelegationAnnotation();
                                                // Every role sets the same AUXILIARY classification
                                                // on the annotations it creates.
                                                delegation.setClassification(GFRNAnnotation.AUXILIARY);
                                                // The four role elements identify what the
                                                // annotation is about, and they are exactly the
                                                // elements the existence check compares.
                                                delegation.addToElements("caller",caller);
                                                delegation.addToElements("callee",callee);
                                                delegation.addToElements("callerClass",clCallerClass);
                                                delegation.addToElements("calleeClass",clCalleeClass);
                                                // Bound objects keep the whole binding of the
                                                // pattern: the four role elements plus the matched
                                                // identifiers, the caller's AST root and the field.
                                                delegation.addToBoundObjects("caller",caller);
                                                delegation.addToBoundObjects("id1",id1);
                                                delegation.addToBoundObjects("id2",id2);
                                                delegation.addToBoundObjects("root",root);
                                                delegation.addToBoundObjects("refField",refField);
                                                delegation.addToBoundObjects("callerClass",clCallerClass);
                                                delegation.addToBoundObjects("callee",callee);
                                                delegation.addToBoundObjects("calleeClass",clCalleeClass);
                                                _engineValue = true;
                                             } catch (JavaSDMException _engineException) {
                                                _engineValue = false;
                                             }
                                             try {
                                                _engineValue = false;
                                                JavaSDM.ensure(reference != null);
                                                JavaSDM.ensure(delegation != null);
                                                // Links the new annotation to the
                                                // ReferenceAnnotation that connected the field to
                                                // the callee class.
                                                delegation.addToAntecedentAnnos(reference);
                                                _engineValue = true;
                                             } catch (JavaSDMException _engineException) {
                                                _engineValue = false;
                                             }
                                             // Returns at the first newly created annotation, so
                                             // one call creates at most one annotation.
                                             return delegation;
                                          }
                                       } catch (JavaSDMException _engineException) {
                                       }
                                    }
                                 } catch (JavaSDMException _engineException) {
                                 }
                              }
                           } catch (JavaSDMException _engineException) {
                           }
                        }
                     } catch (JavaSDMException _engineException) {
                     }
                  }
               } catch (JavaSDMException _engineException) {
               }
            }
         } catch (JavaSDMException _engineException) {
            // Reached for a non-UMLClass element; every other mismatch is absorbed by the
            // per-candidate catches inside.
            _engineValue = false;
         }
         /* post condition */
         try {
            _engineValue = false;
            // A null here means the scan produced no annotation, which counts as a failure of this
            // role for the element.
            JavaSDM.ensure(delegation != null);
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            /* failure handling */
            try {
               _engineValue = false;
               JavaSDM.ensure(calleeClass != null);
               // Recorded under the name calleeClass, which is the name the pre-condition and
               // applicationAlreadyFailed query for classes. The same element may also be recorded
               // under other names by the other roles.
               addToFailedApplications("calleeClass",calleeClass);
               _engineValue = true;
            } catch (JavaSDMException _engineException) {
               _engineValue = false;
            }
         }
      }
      // Null when the element was skipped or failed; otherwise the annotation left in delegation
      // by the scan.
      return delegation;
   }

   /**
    * Starts from a single callee method; its owning class becomes the callee class. From there it
    * follows the same route as the callee-class role: ReferenceAnnotations on that class, their
    * fields, the fields' owners and those owners' methods. Because the callee is fixed, there is
    * no loop over callee methods. Existing equivalent annotations are searched for on the caller
    * class.
    */
   private GFRNAnnotation annotateUsingCalleeRole(ASGElement callee) {
      /* declarations */
      ASTPathVisitor primaryExpressionIterator = null;
      ASTRootNode root = null;
      boolean _engineValue = false;
      DelegationAnnotation delegation = null;
      Iterator calleeClassAnnotationIterator = null;
      Iterator callerClassAnnotationIterator = null;
      Iterator callerClassMethodIterator = null;
      Iterator referenceFieldIterator = null;
      IdentifierNode id1 = null;
      IdentifierNode id2 = null;
      MethodCallNode methodCallNode = null;
      Object tmpObject = null;
      Object castObject = null;
      PrimaryExpressionNode primaryExpressionNode = null;
      ReferenceAnnotation reference = null;
      UMLAttr refField = null;
      UMLClass clCalleeClass = null;
      UMLClass clCallerClass = null;
      UMLMethod caller = null;
      UMLMethod clCallee = null;
      /* pre condition */
      try {
         _engineValue = false;
         // The search is skipped only for a non-null element already recorded as failed under
         // callee; a null element enters the body, fails the type check and is not recorded.
         JavaSDM.ensure(callee != null);
         JavaSDM.ensure(hasInFailedApplications("callee", callee));
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      if (! _engineValue) {
         /* body */
         try {
            _engineValue = false;
            castObject = callee;
            // Anything but a UMLMethod fails here, and so does a method without an owning class;
            // both end up recorded as failed for callee.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            clCallee = (UMLMethod)castObject;
            clCalleeClass = clCallee.getParent();
            JavaSDM.ensure(clCalleeClass != null);
            // Only annotations attached to the callee's own class are searched for
            // ReferenceAnnotations.
            calleeClassAnnotationIterator = clCalleeClass.iteratorOfAnnotations();
            while (calleeClassAnnotationIterator.hasNext()) {
               try {
                  tmpObject = calleeClassAnnotationIterator.next();
                  JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                  reference = (ReferenceAnnotation)tmpObject;
                  // The reference must name the callee's class as its target.
                  JavaSDM.ensure(reference.hasInElements("references",clCalleeClass));
                  // Each attribute listed under "field" is tried as the reference field.
                  referenceFieldIterator = reference.iteratorOfElements("field");
                  while (referenceFieldIterator.hasNext()) {
                     try {
                        tmpObject = referenceFieldIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLAttr);
                        refField = (UMLAttr)tmpObject;
                        // The field's owner is the caller class and must differ from the callee's
                        // class.
                        clCallerClass = refField.getParent();
                        JavaSDM.ensure(clCallerClass != null);
                        JavaSDM.ensure(! clCalleeClass.equals(clCallerClass));
                        // Every method of the caller class is tried as caller.
                        callerClassMethodIterator = clCallerClass.iteratorOfMethods();
                        while (callerClassMethodIterator.hasNext()) {
                           try {
                              caller = (UMLMethod)callerClassMethodIterator.next();
                              JavaSDM.ensure(! clCallee.equals(caller));
                              // A caller without a body AST is skipped.
                              root = caller.getASTRootNode();
                              JavaSDM.ensure(root != null);
                              // Walks the caller body with the shared cached node class.
                              primaryExpressionIterator = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? primaryExpressionNodeClass = lookupClass("de.dalremex.javaast.methodast.PrimaryExpressionNode") : primaryExpressionNodeClass);
                              while (primaryExpressionIterator.hasNext()) {
                                 try {
                                    primaryExpressionNode = (PrimaryExpressionNode)primaryExpressionIterator.next();
                                    id1 = primaryExpressionNode.getIdentifier();
                                    JavaSDM.ensure(id1 != null);
                                    // The leading identifier must resolve to the current reference
                                    // field.
                                    JavaSDM.ensure((id1.getUmlDeclaration() != null) && id1.getUmlDeclaration().equals(refField));
                                    tmpObject = primaryExpressionNode.getNextPrimaryExpression();
                                    // The next part must be a method call on that field.
                                    JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof MethodCallNode));
                                    methodCallNode = (MethodCallNode)tmpObject;
                                    JavaSDM.ensure(! primaryExpressionNode.equals(methodCallNode));
                                    id2 = methodCallNode.getIdentifier();
                                    JavaSDM.ensure(id2 != null);
                                    JavaSDM.ensure(! id1.equals(id2));
                                    // Since the callee is fixed, only callers with the callee's
                                    // own name whose body calls that name on the field qualify.
                                    // Example: with callee B.start, a caller start() containing
                                    // b.start() matches, and a caller run() containing b.start()
                                    // does not.
                                    JavaSDM.ensure(id2.getName().equals(clCallee.getName()));
                                    JavaSDM.ensure(caller.getName().equals(clCallee.getName()));
                                    try {
                                       _engineValue = false;
                                       JavaSDM.ensure(caller != null);
                                       JavaSDM.ensure(clCallee != null);
                                       JavaSDM.ensure(! caller.equals(clCallee));
                                       JavaSDM.ensure(clCallerClass != null);
                                       JavaSDM.ensure(clCalleeClass != null);
                                       JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                       // Unlike the callee-class role, this role looks for an
                                       // existing equivalent annotation among the caller class's
                                       // annotations.
                                       callerClassAnnotationIterator = clCallerClass.iteratorOfAnnotations();
                                       // Stops at the first annotation whose four elements match;
                                       // a mismatch throws and is swallowed per item.
                                       while ((! _engineValue) && callerClassAnnotationIterator.hasNext()) {
                                          try {
                                             tmpObject = callerClassAnnotationIterator.next();
                                             JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
                                             delegation = (DelegationAnnotation)tmpObject;
                                             JavaSDM.ensure(delegation.hasInElements("callerClass",clCallerClass));
                                             JavaSDM.ensure(delegation.hasInElements("caller",caller));
                                             JavaSDM.ensure(delegation.hasInElements("callee",clCallee));
                                             JavaSDM.ensure(delegation.hasInElements("calleeClass",clCalleeClass));
                                             _engineValue = true;
                                          } catch (JavaSDMException _engineException) {
                                          }
                                       }
                                    } catch (JavaSDMException _engineException) {
                                       _engineValue = false;
                                    }
                                    // Creates and returns a new annotation only when no equivalent
                                    // annotation was found; otherwise the scan goes on.
                                    if (! _engineValue) {
                                       try {
                                          _engineValue = false;
                                          JavaSDM.ensure(caller != null);
                                          JavaSDM.ensure(clCallee != null);
                                          JavaSDM.ensure(! caller.equals(clCallee));
                                          JavaSDM.ensure(clCallerClass != null);
                                          JavaSDM.ensure(clCalleeClass != null);
                                          JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                          JavaSDM.ensure(id1 != null);
                                          JavaSDM.ensure(id2 != null);
                                          JavaSDM.ensure(! id1.equals(id2));
                                          JavaSDM.ensure(root != null);
                                          JavaSDM.ensure(refField != null);
                                          // Same construction as in the other roles, with clCallee
                                          // in the callee slots.
                                          delegation = new DelegationAnnotation();
                                          delegation.setClassification(GFRNAnnotation.AUXILIARY);
                                          delegation.addToElements("caller",caller);
                                          delegation.addToElements("callee",clCallee);
                                          delegation.addToElements("callerClass",clCallerClass);
                                          delegation.addToElements("calleeClass",clCalleeClass);
                                          delegation.addToBoundObjects("caller",caller);
                                          delegation.addToBoundObjects("id1",id1);
                                          delegation.addToBoundObjects("id2",id2);
                                          delegation.addToBoundObjects("root",root);
                                          delegation.addToBoundObjects("refField",refField);
                                          delegation.addToBoundObjects("callerClass",clCallerClass);
                                          delegation.addToBoundObjects("callee",clCallee);
                                          delegation.addToBoundObjects("calleeClass",clCalleeClass);
                                          _engineValue = true;
                                       } catch (JavaSDMException _engineException) {
                                          _engineValue = false;
                                       }
                                       try {
                                          _engineValue = false;
                                          JavaSDM.ensure(reference != null);
                                          JavaSDM.ensure(delegation != null);
                                          // The ReferenceAnnotation found on the callee class
                                          // becomes the antecedent.
                                          delegation.addToAntecedentAnnos(reference);
                                          _engineValue = true;
                                       } catch (JavaSDMException _engineException) {
                                          _engineValue = false;
                                       }
                                       // The first new annotation ends the search.
                                       return delegation;
                                    }
                                 } catch (JavaSDMException _engineException) {
                                 }
                              }
                           } catch (JavaSDMException _engineException) {
                           }
                        }
                     } catch (JavaSDMException _engineException) {
                     }
                  }
               } catch (JavaSDMException _engineException) {
               }
            }
         } catch (JavaSDMException _engineException) {
            // Reached when the element is not a method or has no owning class.
            _engineValue = false;
         }
         /* post condition */
         try {
            _engineValue = false;
            // An empty scan leaves delegation null, which triggers the failure record below.
            JavaSDM.ensure(delegation != null);
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            /* failure handling */
            try {
               _engineValue = false;
               JavaSDM.ensure(callee != null);
               // Recorded under callee, one of the two names that applicationAlreadyFailed checks
               // for methods.
               addToFailedApplications("callee",callee);
               _engineValue = true;
            } catch (JavaSDMException _engineException) {
               _engineValue = false;
            }
         }
      }
      // Null on skip or failure; otherwise the annotation the scan left in delegation.
      return delegation;
   }

   /**
    * Starts from the caller class. Each of its attributes is tried as the reference field and each
    * of its methods as caller. Each ReferenceAnnotation on the attribute supplies candidate callee
    * classes through "references", and every method of those classes is tried as callee against
    * the caller body. Existing equivalent annotations are searched for on the callee method.
    */
   private GFRNAnnotation annotateUsingCallerClassRole(ASGElement callerClass) {
      /* declarations */
      ASTPathVisitor primaryExpressionIterator = null;
      ASTRootNode root = null;
      boolean _engineValue = false;
      DelegationAnnotation delegation = null;
      Iterator calleeAnnotationIterator = null;
      Iterator calleeClassMethodIterator = null;
      Iterator callerClassAttrIterator = null;
      Iterator callerClassMethodIterator = null;
      Iterator refFieldAnnotationIterator = null;
      Iterator referenceCalleeClassIterator = null;
      IdentifierNode id1 = null;
      IdentifierNode id2 = null;
      MethodCallNode methodCallNode = null;
      Object tmpObject = null;
      Object castObject = null;
      PrimaryExpressionNode primaryExpressionNode = null;
      ReferenceAnnotation reference = null;
      UMLAttr refField = null;
      UMLClass clCalleeClass = null;
      UMLClass clCallerClass = null;
      UMLMethod caller = null;
      UMLMethod callee = null;
      /* pre condition */
      try {
         _engineValue = false;
         // The search is skipped only for a non-null class already recorded as failed under
         // callerClass.
         JavaSDM.ensure(callerClass != null);
         JavaSDM.ensure(hasInFailedApplications("callerClass",callerClass));
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      if (! _engineValue) {
         /* body */
         try {
            _engineValue = false;
            castObject = callerClass;
            // Anything but a UMLClass fails and is recorded as failed for callerClass.
            JavaSDM.ensure(castObject instanceof UMLClass);
            clCallerClass = (UMLClass)castObject;
            // Attributes form the outer loop; no attribute type is checked, and the
            // ReferenceAnnotations decide which attributes count as references.
            callerClassAttrIterator = clCallerClass.iteratorOfAttrs();
            while (callerClassAttrIterator.hasNext()) {
               try {
                  refField = (UMLAttr)callerClassAttrIterator.next();
                  // The methods are re-iterated for every attribute, so every attribute–method
                  // pair is tried.
                  callerClassMethodIterator = clCallerClass.iteratorOfMethods();
                  while (callerClassMethodIterator.hasNext()) {
                     try {
                        caller = (UMLMethod)callerClassMethodIterator.next();
                        // The root is fetched once per caller and reused for every callee
                        // candidate; methods without a body AST are skipped.
                        root = caller.getASTRootNode();
                        JavaSDM.ensure(root != null);
                        // Reference annotations are read from the attribute itself here, not from
                        // a class.
                        refFieldAnnotationIterator = refField.iteratorOfAnnotations();
                        while (refFieldAnnotationIterator.hasNext()) {
                           try {
                              tmpObject = refFieldAnnotationIterator.next();
                              JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                              reference = (ReferenceAnnotation)tmpObject;
                              // The annotation must list this attribute under "field".
                              JavaSDM.ensure(reference.hasInElements("field",refField));
                              // Each class listed under "references" is a candidate callee class.
                              referenceCalleeClassIterator = reference.iteratorOfElements("references");
                              while (referenceCalleeClassIterator.hasNext()) {
                                 try {
                                    tmpObject = referenceCalleeClassIterator.next();
                                    JavaSDM.ensure(tmpObject instanceof UMLClass);
                                    clCalleeClass = (UMLClass)tmpObject;
                                    // A reference from the class to itself is not treated as
                                    // delegation.
                                    JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                    // Every method of the referenced class is tried as callee.
                                    calleeClassMethodIterator = clCalleeClass.iteratorOfMethods();
                                    while (calleeClassMethodIterator.hasNext()) {
                                       try {
                                          callee = (UMLMethod)calleeClassMethodIterator.next();
                                          // A method is never paired with itself.
                                          JavaSDM.ensure(! caller.equals(callee));
                                          // A fresh visitor is built for every callee candidate,
                                          // so the caller body is walked again for each method of
                                          // the callee class.
                                          primaryExpressionIterator = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? primaryExpressionNodeClass = lookupClass("de.dalremex.javaast.methodast.PrimaryExpressionNode") : primaryExpressionNodeClass);
                                          while (primaryExpressionIterator.hasNext()) {
                                             try {
                                                primaryExpressionNode = (PrimaryExpressionNode)primaryExpressionIterator.next();
                                                id1 = primaryExpressionNode.getIdentifier();
                                                JavaSDM.ensure(id1 != null);
                                                // The leading identifier must resolve to the current
                                                // attribute.
                                                JavaSDM.ensure((id1.getUmlDeclaration() != null) && id1.getUmlDeclaration().equals(refField));
                                                tmpObject = primaryExpressionNode.getNextPrimaryExpression();
                                                // The next part must be a method call.
                                                JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof MethodCallNode));
                                                methodCallNode = (MethodCallNode)tmpObject;
                                                JavaSDM.ensure(! primaryExpressionNode.equals(methodCallNode));
                                                id2 = methodCallNode.getIdentifier();
                                                JavaSDM.ensure(id2 != null);
                                                JavaSDM.ensure(! id1.equals(id2));
                                                // The call name and the caller's name must both
                                                // equal the callee's name; e.g. A.save() containing
                                                // b.save() matches callee B.save.
                                                JavaSDM.ensure(id2.getName().equals(callee.getName()));
                                                JavaSDM.ensure(caller.getName().equals(callee.getName()));
                                                try {
                                                   _engineValue = false;
                                                   JavaSDM.ensure(caller != null);
                                                   JavaSDM.ensure(callee != null);
                                                   JavaSDM.ensure(! caller.equals(callee));
                                                   JavaSDM.ensure(clCallerClass != null);
                                                   JavaSDM.ensure(clCalleeClass != null);
                                                   JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                                   // This role searches the callee method's annotations
                                                   // for an existing equivalent delegation.
                                                   calleeAnnotationIterator = callee.iteratorOfAnnotations();
                                                   // Stops at the first annotation whose four elements
                                                   // match.
                                                   while ((! _engineValue) && calleeAnnotationIterator.hasNext()) {
                                                      try {
                                                         tmpObject = calleeAnnotationIterator.next();
                                                         JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
                                                         delegation = (DelegationAnnotation)tmpObject;
                                                         JavaSDM.ensure(delegation.hasInElements("callee",callee));
                                                         JavaSDM.ensure(delegation.hasInElements("caller",caller));
                                                         JavaSDM.ensure(delegation.hasInElements("callerClass",clCallerClass));
                                                         JavaSDM.ensure(delegation.hasInElements("calleeClass",clCalleeClass));
                                                         _engineValue = true;
                                                      } catch (JavaSDMException _engineException) {
                                                      }
                                                   }
                                                } catch (JavaSDMException _engineException) {
                                                   _engineValue = false;
                                                }
                                                // No equivalent annotation exists, so a new one is
                                                // built, linked and returned.
                                                if (! _engineValue) {
                                                   try {
                                                      _engineValue = false;
                                                      JavaSDM.ensure(caller != null);
                                                      JavaSDM.ensure(callee != null);
                                                      JavaSDM.ensure(! caller.equals(callee));
                                                      JavaSDM.ensure(clCallerClass != null);
                                                      JavaSDM.ensure(clCalleeClass != null);
                                                      JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                                      JavaSDM.ensure(id1 != null);
                                                      JavaSDM.ensure(id2 != null);
                                                      JavaSDM.ensure(! id1.equals(id2));
                                                      JavaSDM.ensure(root != null);
                                                      JavaSDM.ensure(refField != null);
                                                      // Built exactly as in the other roles, so
                                                      // annotations from different roles compare equal on
                                                      // their four elements.
                                                      delegation = new DelegationAnnotation();
                                                      delegation.setClassification(GFRNAnnotation.AUXILIARY);
                                                      delegation.addToElements("caller",caller);
                                                      delegation.addToElements("callee",callee);
                                                      delegation.addToElements("callerClass",clCallerClass);
                                                      delegation.addToElements("calleeClass",clCalleeClass);
                                                      delegation.addToBoundObjects("caller",caller);
                                                      delegation.addToBoundObjects("id1",id1);
                                                      delegation.addToBoundObjects("id2",id2);
                                                      delegation.addToBoundObjects("root",root);
                                                      delegation.addToBoundObjects("refField",refField);
                                                      delegation.addToBoundObjects("callerClass",clCallerClass);
                                                      delegation.addToBoundObjects("callee",callee);
                                                      delegation.addToBoundObjects("calleeClass",clCalleeClass);
                                                      _engineValue = true;
                                                   } catch (JavaSDMException _engineException) {
                                                      _engineValue = false;
                                                   }
                                                   try {
                                                      _engineValue = false;
                                                      JavaSDM.ensure(reference != null);
                                                      JavaSDM.ensure(delegation != null);
                                                      // The annotation found on the attribute becomes the
                                                      // antecedent.
                                                      delegation.addToAntecedentAnnos(reference);
                                                      _engineValue = true;
                                                   } catch (JavaSDMException _engineException) {
                                                      _engineValue = false;
                                                   }
                                                   // The first new annotation ends the whole nested
                                                   // search.
                                                   return delegation;
                                                }
                                             } catch (JavaSDMException _engineException) {
                                             }
                                          }
                                       } catch (JavaSDMException _engineException) {
                                       }
                                    }
                                 } catch (JavaSDMException _engineException) {
                                 }
                              }
                           } catch (JavaSDMException _engineException) {
                           }
                        }
                     } catch (JavaSDMException _engineException) {
                     }
                  }
               } catch (JavaSDMException _engineException) {
               }
            }
         } catch (JavaSDMException _engineException) {
            // Reached for a non-UMLClass element.
            _engineValue = false;
         }
         /* post condition */
         try {
            _engineValue = false;
            // A null result marks the class as failed for callerClass below.
            JavaSDM.ensure(delegation != null);
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            /* failure handling */
            try {
               _engineValue = false;
               JavaSDM.ensure(callerClass != null);
               // Recorded under callerClass, which applicationAlreadyFailed checks for classes
               // together with calleeClass.
               addToFailedApplications("callerClass",callerClass);
               _engineValue = true;
            } catch (JavaSDMException _engineException) {
               _engineValue = false;
            }
         }
      }
      // Null on skip or failure; otherwise the annotation the scan left in delegation.
      return delegation;
   }

   /**
    * Starts from a caller method, so its AST root and owning class are fixed from the outset. Each
    * attribute of that class that carries a ReferenceAnnotation naming it under "field" gives
    * callee classes through "references". The methods of those classes are tried as callees
    * against this one body. Existing equivalent annotations are searched for on the caller class.
    */
   private GFRNAnnotation annotateUsingCallerRole(ASGElement caller) {
      /* declarations */
      ASTPathVisitor primaryExpressionIterator = null;
      ASTRootNode root = null;
      boolean _engineValue = false;
      DelegationAnnotation delegation = null;
      Iterator calleeClassMethodIterator = null;
      Iterator callerClassAnnotationIterator = null;
      Iterator callerClassAttrIterator = null;
      Iterator refFieldAnnotationIterator = null;
      Iterator referenceCalleeClassIterator = null;
      IdentifierNode id1 = null;
      IdentifierNode id2 = null;
      MethodCallNode methodCallNode = null;
      Object tmpObject = null;
      Object castObject = null;
      PrimaryExpressionNode primaryExpressionNode = null;
      ReferenceAnnotation reference = null;
      UMLAttr refField = null;
      UMLClass clCalleeClass = null;
      UMLClass clCallerClass = null;
      UMLMethod clCaller = null;
      UMLMethod callee = null;
      /* pre condition */
      try {
         _engineValue = false;
         // The search is skipped only for a non-null method already recorded as failed under
         // caller.
         JavaSDM.ensure(caller != null);
         JavaSDM.ensure(hasInFailedApplications("caller", caller));
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      if (! _engineValue) {
         /* body */
         try {
            _engineValue = false;
            castObject = caller;
            // Anything but a UMLMethod fails here.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            clCaller = (UMLMethod)castObject;
            // A method without a body AST or without an owning class fails right away, and is then
            // recorded as failed for caller.
            root = clCaller.getASTRootNode();
            JavaSDM.ensure(root != null);
            clCallerClass = clCaller.getParent();
            JavaSDM.ensure(clCallerClass != null);
            // Attributes of the caller's class are the candidate reference fields.
            callerClassAttrIterator = clCallerClass.iteratorOfAttrs();
            while (callerClassAttrIterator.hasNext()) {
               try {
                  refField = (UMLAttr)callerClassAttrIterator.next();
                  // Only ReferenceAnnotations on the attribute are used, and they must list it
                  // under "field".
                  refFieldAnnotationIterator = refField.iteratorOfAnnotations();
                  while (refFieldAnnotationIterator.hasNext()) {
                     try {
                        tmpObject = refFieldAnnotationIterator.next();
                        JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                        reference = (ReferenceAnnotation)tmpObject;
                        JavaSDM.ensure(reference.hasInElements("field",refField));
                        // Each referenced class is a candidate callee class, but never the
                        // caller's own class.
                        referenceCalleeClassIterator = reference.iteratorOfElements("references");
                        while (referenceCalleeClassIterator.hasNext()) {
                           try {
                              tmpObject = referenceCalleeClassIterator.next();
                              JavaSDM.ensure(tmpObject instanceof UMLClass);
                              clCalleeClass = (UMLClass)tmpObject;
                              JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                              // Every method of the referenced class is tried as callee.
                              calleeClassMethodIterator = clCalleeClass.iteratorOfMethods();
                              while (calleeClassMethodIterator.hasNext()) {
                                 try {
                                    callee = (UMLMethod)calleeClassMethodIterator.next();
                                    // A method is never paired with itself.
                                    JavaSDM.ensure(! clCaller.equals(callee));
                                    // The fixed caller body is walked afresh for each callee
                                    // candidate.
                                    primaryExpressionIterator = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? primaryExpressionNodeClass = lookupClass("de.dalremex.javaast.methodast.PrimaryExpressionNode") : primaryExpressionNodeClass);
                                    while (primaryExpressionIterator.hasNext()) {
                                       try {
                                          primaryExpressionNode = (PrimaryExpressionNode)primaryExpressionIterator.next();
                                          id1 = primaryExpressionNode.getIdentifier();
                                          JavaSDM.ensure(id1 != null);
                                          // The leading identifier must resolve to the current
                                          // attribute.
                                          JavaSDM.ensure((id1.getUmlDeclaration() != null) && id1.getUmlDeclaration().equals(refField));
                                          tmpObject = primaryExpressionNode.getNextPrimaryExpression();
                                          JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof MethodCallNode));
                                          methodCallNode = (MethodCallNode)tmpObject;
                                          JavaSDM.ensure(! primaryExpressionNode.equals(methodCallNode));
                                          id2 = methodCallNode.getIdentifier();
                                          JavaSDM.ensure(id2 != null);
                                          JavaSDM.ensure(! id1.equals(id2));
                                          JavaSDM.ensure(id2.getName().equals(callee.getName()));
                                          // Both name tests use the fixed caller: only callees
                                          // sharing its name and called by that name on the field
                                          // qualify.
                                          JavaSDM.ensure(clCaller.getName().equals(callee.getName()));
                                          try {
                                             _engineValue = false;
                                             JavaSDM.ensure(clCaller != null);
                                             JavaSDM.ensure(callee != null);
                                             JavaSDM.ensure(! clCaller.equals(callee));
                                             JavaSDM.ensure(clCallerClass != null);
                                             JavaSDM.ensure(clCalleeClass != null);
                                             JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                             // The existence check uses the caller class's
                                             // annotations, as in the callee role.
                                             callerClassAnnotationIterator = clCallerClass.iteratorOfAnnotations();
                                             while ((! _engineValue) && callerClassAnnotationIterator.hasNext()) {
                                                try {
                                                   tmpObject = callerClassAnnotationIterator.next();
                                                   JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
                                                   delegation = (DelegationAnnotation)tmpObject;
                                                   JavaSDM.ensure(delegation.hasInElements("callerClass",clCallerClass));
                                                   JavaSDM.ensure(delegation.hasInElements("caller",clCaller));
                                                   JavaSDM.ensure(delegation.hasInElements("callee",callee));
                                                   JavaSDM.ensure(delegation.hasInElements("calleeClass",clCalleeClass));
                                                   _engineValue = true;
                                                } catch (JavaSDMException _engineException) {
                                                }
                                             }
                                          } catch (JavaSDMException _engineException) {
                                             _engineValue = false;
                                          }
                                          // With no equivalent annotation found, a new one is
                                          // built, linked and returned.
                                          if (! _engineValue) {
                                             try {
                                                _engineValue = false;
                                                JavaSDM.ensure(clCaller != null);
                                                JavaSDM.ensure(callee != null);
                                                JavaSDM.ensure(! clCaller.equals(callee));
                                                JavaSDM.ensure(clCallerClass != null);
                                                JavaSDM.ensure(clCalleeClass != null);
                                                JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                                JavaSDM.ensure(id1 != null);
                                                JavaSDM.ensure(id2 != null);
                                                JavaSDM.ensure(! id1.equals(id2));
                                                JavaSDM.ensure(root != null);
                                                JavaSDM.ensure(refField != null);
                                                // Same construction as in every role, with clCaller
                                                // in the caller slots.
                                                delegation = new DelegationAnnotation();
                                                delegation.setClassification(GFRNAnnotation.AUXILIARY);
                                                delegation.addToElements("caller",clCaller);
                                                delegation.addToElements("callee",callee);
                                                delegation.addToElements("callerClass",clCallerClass);
                                                delegation.addToElements("calleeClass",clCalleeClass);
                                                delegation.addToBoundObjects("caller",clCaller);
                                                delegation.addToBoundObjects("id1",id1);
                                                delegation.addToBoundObjects("id2",id2);
                                                delegation.addToBoundObjects("root",root);
                                                delegation.addToBoundObjects("refField",refField);
                                                delegation.addToBoundObjects("callerClass",clCallerClass);
                                                delegation.addToBoundObjects("callee",callee);
                                                delegation.addToBoundObjects("calleeClass",clCalleeClass);
                                                _engineValue = true;
                                             } catch (JavaSDMException _engineException) {
                                                _engineValue = false;
                                             }
                                             try {
                                                _engineValue = false;
                                                JavaSDM.ensure(reference != null);
                                                JavaSDM.ensure(delegation != null);
                                                // The ReferenceAnnotation found on the attribute
                                                // becomes the antecedent.
                                                delegation.addToAntecedentAnnos(reference);
                                                _engineValue = true;
                                             } catch (JavaSDMException _engineException) {
                                                _engineValue = false;
                                             }
                                             // The first new annotation ends the search.
                                             return delegation;
                                          }
                                       } catch (JavaSDMException _engineException) {
                                       }
                                    }
                                 } catch (JavaSDMException _engineException) {
                                 }
                              }
                           } catch (JavaSDMException _engineException) {
                           }
                        }
                     } catch (JavaSDMException _engineException) {
                     }
                  }
               } catch (JavaSDMException _engineException) {
               }
            }
         } catch (JavaSDMException _engineException) {
            // Reached when the element is not a method or lacks a body AST or an owning class.
            _engineValue = false;
         }
         /* post condition */
         try {
            _engineValue = false;
            // A null result marks the method as failed for caller below.
            JavaSDM.ensure(delegation != null);
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            /* failure handling */
            try {
               _engineValue = false;
               JavaSDM.ensure(caller != null);
               // Recorded under caller, which applicationAlreadyFailed checks for methods together
               // with callee.
               addToFailedApplications("caller",caller);
               _engineValue = true;
            } catch (JavaSDMException _engineException) {
               _engineValue = false;
            }
         }
      }
      // Null on skip or failure; otherwise the annotation the scan left in delegation.
      return delegation;
   }

   /**
    * Starts from a ReferenceAnnotation. Each "field" attribute gives a caller class (its owner),
    * and each "references" class gives a callee class. Every caller-method and callee-method pair
    * is then tested against the caller body. The annotation passed in is the antecedent of any
    * annotation this role creates, and existing equivalent annotations are searched for on the
    * caller class.
    */
   private GFRNAnnotation annotateUsingTrigger_ReferenceRole(ASGElement trigger_Reference) {
      /* declarations */
      ASTPathVisitor primaryExpressionIterator = null;
      ASTRootNode root = null;
      boolean _engineValue = false;
      DelegationAnnotation delegation = null;
      Iterator calleeClassMethodIterator = null;
      Iterator callerClassAnnotationIterator = null;
      Iterator callerClassMethodIterator = null;
      Iterator referenceCalleeClassIterator = null;
      Iterator referenceFieldIterator = null;
      IdentifierNode id1 = null;
      IdentifierNode id2 = null;
      MethodCallNode methodCallNode = null;
      Object tmpObject = null;
      Object castObject = null;
      PrimaryExpressionNode primaryExpressionNode = null;
      ReferenceAnnotation reference = null;
      UMLAttr refField = null;
      UMLClass clCalleeClass = null;
      UMLClass clCallerClass = null;
      UMLMethod caller = null;
      UMLMethod clCallee = null;
      /* pre condition */
      try {
         _engineValue = false;
         // The search is skipped only for a non-null annotation already recorded as failed under
         // trigger_Reference.
         JavaSDM.ensure(trigger_Reference != null);
         JavaSDM.ensure(hasInFailedApplications("trigger_Reference",trigger_Reference));
         _engineValue = true;
      } catch (JavaSDMException _engineException) {
         _engineValue = false;
      }
      if (! _engineValue) {
         /* body */
         try {
            _engineValue = false;
            castObject = trigger_Reference;
            // Anything but a ReferenceAnnotation fails and is recorded as failed for
            // trigger_Reference.
            JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
            reference = (ReferenceAnnotation)castObject;
            // Each attribute listed under "field" is a candidate reference field.
            referenceFieldIterator = reference.iteratorOfElements("field");
            while (referenceFieldIterator.hasNext()) {
               try {
                  tmpObject = referenceFieldIterator.next();
                  JavaSDM.ensure(tmpObject instanceof UMLAttr);
                  refField = (UMLAttr)tmpObject;
                  // The attribute's owner is the caller class; an attribute without an owner is
                  // skipped.
                  clCallerClass = refField.getParent();
                  JavaSDM.ensure(clCallerClass != null);
                  // Every field is combined with every referenced class; a pair whose referenced
                  // class is the field's owner is skipped.
                  referenceCalleeClassIterator = reference.iteratorOfElements("references");
                  while (referenceCalleeClassIterator.hasNext()) {
                     try {
                        tmpObject = referenceCalleeClassIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLClass);
                        clCalleeClass = (UMLClass)tmpObject;
                        JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                        // Callers form the outer of the two method loops, so the root is fetched
                        // once per caller.
                        callerClassMethodIterator = clCallerClass.iteratorOfMethods();
                        while (callerClassMethodIterator.hasNext()) {
                           try {
                              caller = (UMLMethod)callerClassMethodIterator.next();
                              // A caller without a body AST is skipped.
                              root = caller.getASTRootNode();
                              JavaSDM.ensure(root != null);
                              // Every method of the referenced class is tried as callee.
                              calleeClassMethodIterator = clCalleeClass.iteratorOfMethods();
                              while (calleeClassMethodIterator.hasNext()) {
                                 try {
                                    clCallee = (UMLMethod)calleeClassMethodIterator.next();
                                    JavaSDM.ensure(! caller.equals(clCallee));
                                    // The caller body is walked afresh for each callee candidate.
                                    primaryExpressionIterator = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? primaryExpressionNodeClass = lookupClass("de.dalremex.javaast.methodast.PrimaryExpressionNode") : primaryExpressionNodeClass);
                                    while (primaryExpressionIterator.hasNext()) {
                                       try {
                                          primaryExpressionNode = (PrimaryExpressionNode)primaryExpressionIterator.next();
                                          id1 = primaryExpressionNode.getIdentifier();
                                          JavaSDM.ensure(id1 != null);
                                          // The leading identifier must resolve to the current
                                          // field.
                                          JavaSDM.ensure((id1.getUmlDeclaration() != null) && id1.getUmlDeclaration().equals(refField));
                                          tmpObject = primaryExpressionNode.getNextPrimaryExpression();
                                          JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof MethodCallNode));
                                          methodCallNode = (MethodCallNode)tmpObject;
                                          JavaSDM.ensure(! primaryExpressionNode.equals(methodCallNode));
                                          id2 = methodCallNode.getIdentifier();
                                          JavaSDM.ensure(id2 != null);
                                          JavaSDM.ensure(! id1.equals(id2));
                                          // Example: a reference from A.b to class B and A.print()
                                          // containing b.print() give caller A.print and callee
                                          // B.print.
                                          JavaSDM.ensure(id2.getName().equals(clCallee.getName()));
                                          JavaSDM.ensure(caller.getName().equals(clCallee.getName()));
                                          try {
                                             _engineValue = false;
                                             JavaSDM.ensure(caller != null);
                                             JavaSDM.ensure(clCallee != null);
                                             JavaSDM.ensure(! caller.equals(clCallee));
                                             JavaSDM.ensure(clCallerClass != null);
                                             JavaSDM.ensure(clCalleeClass != null);
                                             JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                             // The existence check uses the caller class's
                                             // annotations.
                                             callerClassAnnotationIterator = clCallerClass.iteratorOfAnnotations();
                                             while ((! _engineValue) && callerClassAnnotationIterator.hasNext()) {
                                                try {
                                                   tmpObject = callerClassAnnotationIterator.next();
                                                   JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
                                                   delegation = (DelegationAnnotation)tmpObject;
                                                   JavaSDM.ensure(delegation.hasInElements("callerClass",clCallerClass));
                                                   JavaSDM.ensure(delegation.hasInElements("caller",caller));
                                                   JavaSDM.ensure(delegation.hasInElements("callee",clCallee));
                                                   JavaSDM.ensure(delegation.hasInElements("calleeClass",clCalleeClass));
                                                   _engineValue = true;
                                                } catch (JavaSDMException _engineException) {
                                                }
                                             }
                                          } catch (JavaSDMException _engineException) {
                                             _engineValue = false;
                                          }
                                          // With no equivalent annotation found, a new one is
                                          // built, linked and returned.
                                          if (! _engineValue) {
                                             try {
                                                _engineValue = false;
                                                JavaSDM.ensure(caller != null);
                                                JavaSDM.ensure(clCallee != null);
                                                JavaSDM.ensure(! caller.equals(clCallee));
                                                JavaSDM.ensure(clCallerClass != null);
                                                JavaSDM.ensure(clCalleeClass != null);
                                                JavaSDM.ensure(! clCallerClass.equals(clCalleeClass));
                                                JavaSDM.ensure(id1 != null);
                                                JavaSDM.ensure(id2 != null);
                                                JavaSDM.ensure(! id1.equals(id2));
                                                JavaSDM.ensure(root != null);
                                                JavaSDM.ensure(refField != null);
                                                // Same construction as in every role, with clCallee
                                                // in the callee slots.
                                                delegation = new DelegationAnnotation();
                                                delegation.setClassification(GFRNAnnotation.AUXILIARY);
                                                delegation.addToElements("caller",caller);
                                                delegation.addToElements("callee",clCallee);
                                                delegation.addToElements("callerClass",clCallerClass);
                                                delegation.addToElements("calleeClass",clCalleeClass);
                                                delegation.addToBoundObjects("caller",caller);
                                                delegation.addToBoundObjects("id1",id1);
                                                delegation.addToBoundObjects("id2",id2);
                                                delegation.addToBoundObjects("root",root);
                                                delegation.addToBoundObjects("refField",refField);
                                                delegation.addToBoundObjects("callerClass",clCallerClass);
                                                delegation.addToBoundObjects("callee",clCallee);
                                                delegation.addToBoundObjects("calleeClass",clCalleeClass);
                                                _engineValue = true;
                                             } catch (JavaSDMException _engineException) {
                                                _engineValue = false;
                                             }
                                             try {
                                                _engineValue = false;
                                                JavaSDM.ensure(reference != null);
                                                JavaSDM.ensure(delegation != null);
                                                // The annotation passed in becomes the antecedent of
                                                // the new one.
                                                delegation.addToAntecedentAnnos(reference);
                                                _engineValue = true;
                                             } catch (JavaSDMException _engineException) {
                                                _engineValue = false;
                                             }
                                             // The first new annotation ends the search.
                                             return delegation;
                                          }
                                       } catch (JavaSDMException _engineException) {
                                       }
                                    }
                                 } catch (JavaSDMException _engineException) {
                                 }
                              }
                           } catch (JavaSDMException _engineException) {
                           }
                        }
                     } catch (JavaSDMException _engineException) {
                     }
                  }
               } catch (JavaSDMException _engineException) {
               }
            }
         } catch (JavaSDMException _engineException) {
            // Reached for an element that is not a ReferenceAnnotation.
            _engineValue = false;
         }
         /* post condition */
         try {
            _engineValue = false;
            // A null result marks the annotation as failed for trigger_Reference below.
            JavaSDM.ensure(delegation != null);
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            /* failure handling */
            try {
               _engineValue = false;
               JavaSDM.ensure(trigger_Reference != null);
               // Recorded under trigger_Reference, the name applicationAlreadyFailed checks for
               // ReferenceAnnotations.
               addToFailedApplications("trigger_Reference",trigger_Reference);
               _engineValue = true;
            } catch (JavaSDMException _engineException) {
               _engineValue = false;
            }
         }
      }
      // Null on skip or failure; otherwise the annotation the scan left in delegation.
      return delegation;
   }

   /**
    * Answers whether every role that applies to the element's type has already failed for it.
    * Methods are checked under caller and callee, classes under callerClass and calleeClass, and
    * ReferenceAnnotations under trigger_Reference. Example: a UMLMethod recorded as failed for
    * caller but not for callee gives false. A null element, or one of any other type, passes none
    * of the instanceof tests and gives true.
    */
   public boolean applicationAlreadyFailed(ASGElement asgElement) {
      // Starts true; each applicable role that has not failed clears it, and nothing sets it back,
      // so the order of the checks does not matter.
      boolean localResult = true;
      /* isAlreadyFailed application with name caller */
      boolean _engineValue = false;
      // Method elements: the caller role must have failed.
      if (asgElement instanceof UMLMethod) {
         try {
            _engineValue = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            localResult = false;
         }
      }
      /* isAlreadyFailed application with name callee */
      _engineValue = false;
      // Method elements: the callee role must have failed too.
      if (asgElement instanceof UMLMethod) {
         try {
            _engineValue = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            localResult = false;
         }
      }
      /* isAlreadyFailed application with name callerClass */
      _engineValue = false;
      // Class elements: the callerClass role must have failed.
      if (asgElement instanceof UMLClass) {
         try {
            _engineValue = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            localResult = false;
         }
      }
      /* isAlreadyFailed application with name calleeClass */
      _engineValue = false;
      // Class elements: the calleeClass role must have failed too.
      if (asgElement instanceof UMLClass) {
         try {
            _engineValue = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            localResult = false;
         }
      }
      /* isAlreadyFailed application with name trigger_Reference */
      _engineValue = false;
      // ReferenceAnnotation elements have a single applicable role.
      if (asgElement instanceof ReferenceAnnotation) {
         try {
            _engineValue = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("trigger_Reference", asgElement));
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         if (! _engineValue) {
            localResult = false;
         }
      }
      // True only if no applicable role check cleared the result.
      return localResult;
   }

   /**
    * For the four reference kind names, collects elements related to trigger. For a method it
    * gathers each attribute its body names through a primary-expression identifier, plus the
    * method's owning class. For a class it gathers all its attributes and the class itself. Any
    * other kind name gives an empty iterator, and a null kind name throws NullPointerException at
    * the first equals.
    */
   public Iterator getTrigger(ASGElement trigger, String kindOfTrigger) {
      /* declarations */
      ASTPathVisitor primaryExpressionIterator = null;
      ASTRootNode root = null;
      boolean _engineValue = false;
      Iterator callerClassAttrIterator = null;
      IdentifierNode id1 = null;
      Object tmpObject = null;
      Object castObject = null;
      PrimaryExpressionNode primaryExpressionNode = null;
      UMLAttr refField = null;
      UMLClass clCalleeClass = null;
      UMLClass clCallerClass = null;
      UMLMethod caller = null;
      UMLMethod callee = null;
      // The TreeSet drops duplicates, so an attribute named several times in a body appears once;
      // it holds attributes and classes together.
      TreeSet trigger_Reference = new TreeSet();
      if ((kindOfTrigger.equals("Reference") || kindOfTrigger.equals("MultiReference")) || kindOfTrigger.equals("ArrayReference") || kindOfTrigger.equals("SingleReference")) {
         /* fill local result set */
         try {
            _engineValue = false;
            castObject = trigger;
            // Each of the four fill blocks casts trigger on its own. Only the blocks matching its
            // runtime type add anything; the others fail their instanceof and leave the set
            // unchanged. A UMLMethod feeds the first two blocks, a UMLClass the last two.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            caller = (UMLMethod)castObject;
            // A method without a body AST adds no attributes, but the second block can still add
            // its owning class.
            root = caller.getASTRootNode();
            JavaSDM.ensure(root != null);
            // Uses the same cached-class visitor as the roles; each primary expression is handled
            // in its own try, so one mismatch skips only that expression.
            primaryExpressionIterator = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? primaryExpressionNodeClass = lookupClass("de.dalremex.javaast.methodast.PrimaryExpressionNode") : primaryExpressionNodeClass);
            while (primaryExpressionIterator.hasNext()) {
               try {
                  primaryExpressionNode = (PrimaryExpressionNode)primaryExpressionIterator.next();
                  id1 = primaryExpressionNode.getIdentifier();
                  JavaSDM.ensure(id1 != null);
                  // Identifiers whose declaration is null or is not a UMLAttr are skipped.
                  tmpObject = id1.getUmlDeclaration();
                  JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLAttr));
                  refField = (UMLAttr)tmpObject;
                  trigger_Reference.add(refField);
               } catch (JavaSDMException _engineException) {
               }
            }
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         /* fill local result set */
         try {
            _engineValue = false;
            castObject = trigger;
            JavaSDM.ensure(castObject instanceof UMLMethod);
            callee = (UMLMethod)castObject;
            // The same method is also taken as callee, adding its owning class; a method without
            // an owner adds nothing here.
            clCalleeClass = callee.getParent();
            JavaSDM.ensure(clCalleeClass != null);
            trigger_Reference.add(clCalleeClass);
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         /* fill local result set */
         try {
            _engineValue = false;
            castObject = trigger;
            JavaSDM.ensure(castObject instanceof UMLClass);
            clCallerClass = (UMLClass)castObject;
            // All attributes of a class are added, whatever their annotations.
            callerClassAttrIterator = clCallerClass.iteratorOfAttrs();
            while (callerClassAttrIterator.hasNext()) {
               try {
                  refField = (UMLAttr)callerClassAttrIterator.next();
                  trigger_Reference.add(refField);
               } catch (JavaSDMException _engineException) {
               }
            }
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
         /* fill local result set */
         try {
            _engineValue = false;
            castObject = trigger;
            JavaSDM.ensure(castObject instanceof UMLClass);
            clCalleeClass = (UMLClass)castObject;
            // The class itself is added as well.
            trigger_Reference.add(clCalleeClass);
            _engineValue = true;
         } catch (JavaSDMException _engineException) {
            _engineValue = false;
         }
      }
      // The iterator runs over the collected set in the TreeSet's order.
      return trigger_Reference.iterator();
   }

   /**
    * Resolves a class by its fully qualified name with Class.forName, which also initialises it.
    * It is used only to fill the cached PrimaryExpressionNode class.
    */
   static Class lookupClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException ex) {
         // A missing class becomes NoClassDefFoundError, an Error that none of the
         // JavaSDMException handlers catch, so it propagates out of whichever role or getTrigger
         // call triggered the lookup.
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}

/*
 * Finds multi-delegation: a method that, inside a loop, calls a method with its own name on a
 * class listed in the references role of a MultiReferenceAnnotation whose field belongs to the
 * caller's class, then records caller class, caller, callee and callee class in one
 * MultiDelegationAnnotation. annotate tries five directions in fixed order, treating its argument
 * as that MultiReferenceAnnotation, the caller class, the caller, the callee class or the callee,
 * and returns at the first new binding. Directions that produce nothing are recorded per element
 * in the inherited failed-application list, which applicationAlreadyFailed reads back. getTrigger
 * lists elements to revisit after a MultiReference annotation appears.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.LoopNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * A single shared engine whose only per-instance state comes from GFRNEngine, including the
 * failed-application records read by hasInFailedApplications and written by
 * addToFailedApplications. annotate and applicationAlreadyFailed key those records by the same
 * five direction names, trigger, callerClass, caller, calleeClass and callee, so renaming a
 * direction means changing the string in both methods. The two static Class fields are shared by
 * every call and are filled lazily inside annotate through loadClass.
 */
public class MultiDelegationEngine extends GFRNEngine {
   /**
    * cached LoopNode class for the ASTPathVisitor
    */
   static Class loopNodeClass;
   /**
    * cached MethodCallNode class for the ASTPathVisitor
    */
   static Class methodCallNodeClass;

   /**
    * Private so that instances come only from get(), which keeps every recorded failure in the one
    * engine that later calls consult.
    */
   private MultiDelegationEngine() {}
   /**
    * lazy instantiation
    */
   private static MultiDelegationEngine theMultiDelegationEngine;

   /**
    * Returns the MultiDelegationEngine.
    * @return MultiDelegationEngine
    */
   public static MultiDelegationEngine get() {
      // The engine is created on the first call and the same object is returned afterwards, so
      // failures recorded by one annotate call are still present for the next call and make it
      // skip those directions.
      if (theMultiDelegationEngine == null) {
         theMultiDelegationEngine = new MultiDelegationEngine();
      }
      // The returned engine keeps its failed-application records for the rest of the run, since
      // nothing here clears them.
      return theMultiDelegationEngine;
   }
   /**
    * Tries every application direction on asgElement.
    * @param asgElement
    * @return the found or created MultiDelegationAnnotation, or null
    */
   public GFRNAnnotation annotate(ASGElement asgElement) {
      // local variables
      boolean success = false;
      // All locals are declared once and shared by the five direction blocks below; none of them
      // is reset when a new direction starts, so a value bound in one direction is still present
      // in the next, which matters most for multiDelegation.
      ASTPathVisitor methodCallVisitorTrigger = null;
      ASTPathVisitor methodCallVisitorCallerClass = null;
      ASTPathVisitor methodCallVisitorCaller = null;
      ASTPathVisitor methodCallVisitorCalleeClass = null;
      ASTPathVisitor methodCallVisitorCallee = null;
      ASTPathVisitor loopVisitor = null;
      ASTRootNode root = null;
      Iterator calleeAnnotationIterator = null;
      Iterator calleeClassAnnotationIterator = null;
      Iterator calleeClassReferenceIteratorCalleeClass = null;
      Iterator calleeClassReferenceIteratorCallee = null;
      Iterator calleeMethodIterator = null;
      Iterator callerAnnotationIterator = null;
      Iterator callerClassAnnotationIterator = null;
      Iterator attrIterator = null;
      Iterator callerMethodIterator = null;
      Iterator referencesIteratorTrigger = null;
      Iterator fieldIteratorTrigger = null;
      Iterator referencesIteratorCallerClass = null;
      Iterator referencesIteratorCaller = null;
      Iterator fieldIteratorCalleeClass = null;
      Iterator fieldIteratorCallee = null;
      Iterator refFieldAnnotationIteratorCallerClass = null;
      Iterator refFieldAnnotationIteratorCaller = null;
      IdentifierNode id = null;
      LoopNode loop = null;
      MethodCallNode methodCallNodeCallee = null;
      MethodCallNode methodCallNodeCalleeClass = null;
      MethodCallNode methodCallNodeCaller = null;
      MethodCallNode methodCallNodeCallerClass = null;
      MethodCallNode methodCallNodeTrigger = null;
      // Carries the result across all five directions: each duplicate scan assigns it every
      // MultiDelegationAnnotation it examines, each build step assigns a new one, and the non-null
      // checks after each direction and the final return all read it.
      MultiDelegationAnnotation multiDelegation = null;
      MultiReferenceAnnotation multiReferenceTrigger = null;
      MultiReferenceAnnotation multiReferenceCallerClass = null;
      MultiReferenceAnnotation multiReferenceCaller = null;
      MultiReferenceAnnotation multiReferenceCalleeClass = null;
      MultiReferenceAnnotation multiReferenceCallee = null;
      // Holds each raw iterator element until its instanceof test passes, so a wrong-typed element
      // fails an ensure and is skipped instead of raising ClassCastException.
      Object tmpObject = null;
      Object castObject = null;
      UMLAttr refField = null;
      UMLClass calleeClass = null;
      UMLClass callerClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;
      // application: trigger

      // check for pre-state <trigger>

      try {
         // Pre-state test for the trigger direction: success becomes true only when asgElement is
         // non-null and is already recorded as a failed trigger application; a false ensure throws
         // JavaSDMException, which leaves success false.
         success = false;
         // check for direction of collaboration pattern
         JavaSDM.ensure(asgElement != null);
         // check if application already has been tried on asgElement
         JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
         // Reaching this assignment means the trigger direction failed on this element before, so
         // the block below is skipped and no search is repeated.
         success = true;
      } catch (JavaSDMException internalException) {
         success = false;
      }

      // The direction runs only when the pre-state test did not pass, i.e. the element is null or
      // not yet recorded; a null element then fails the type test below and the direction ends
      // without a result.
      if (!success) {

         // COORDINATION STATEMENT <trigger>

         try {
            success = false;
            // TYPE CAST PRE-OBJECT <asgElement,MultiReference>
            castObject = asgElement;
            // Only a MultiReferenceAnnotation can start this direction; any other element throws
            // here, the outer catch ends the search, and control goes on to the result check.
            JavaSDM.ensure(castObject instanceof MultiReferenceAnnotation);
            multiReferenceTrigger = (MultiReferenceAnnotation) castObject;

            // FOREACH-INITIALIZATION <multiReferenceTrigger,[field->UMLAttr]>

            fieldIteratorTrigger =
               multiReferenceTrigger.iteratorOfElements("field");
            // Each element of the annotation's field role is tried as the reference field; an
            // element that is not a UMLAttr fails the ensure and the per-iteration catch moves on
            // to the next field.
            while (fieldIteratorTrigger.hasNext()) {
               try {
                  tmpObject = fieldIteratorTrigger.next();
                  JavaSDM.ensure(tmpObject instanceof UMLAttr);
                  refField = (UMLAttr) tmpObject;
                  // BUILD <callerClass,UMLClass>
                  callerClass = refField.getParent();
                  // The class owning the field becomes the caller class; a field without a parent
                  // cannot supply caller methods, so this field is skipped through the catch
                  // around the iteration.
                  JavaSDM.ensure(callerClass != null);

                  // FOREACH-INITIALIZATION <multiReferenceTrigger,[references->UMLClass]>

                  referencesIteratorTrigger =
                     multiReferenceTrigger.iteratorOfElements("references");
                  // Every class in the references role is tried as the callee class, with the role
                  // re-read for each field; with 2 fields and 3 referenced classes, 6
                  // caller/callee class pairs are examined, minus any pair whose two classes are
                  // equal.
                  while (referencesIteratorTrigger.hasNext()) {
                     try {
                        tmpObject = referencesIteratorTrigger.next();
                        JavaSDM.ensure(tmpObject instanceof UMLClass);
                        calleeClass = (UMLClass) tmpObject;
                        // REMOTE PRE-CONDITION <callerClass,calleeClass>
                        JavaSDM.ensure(!callerClass.equals(calleeClass));

                        // FOREACH-INITIALIZATION <callerClass,[methods->UMLMethod]>

                        callerMethodIterator = callerClass.iteratorOfMethods();
                        // Every method of the caller class is a candidate caller; the cast is not
                        // preceded by an instanceof test, unlike the role iterations.
                        while (callerMethodIterator.hasNext()) {
                           try {
                              caller = (UMLMethod) callerMethodIterator.next();
                              // BUILD <root,ASTRootNode>
                              root = caller.getASTRootNode();
                              // A caller whose getASTRootNode returns null is skipped, since the
                              // loop scan below needs a root to start from.
                              JavaSDM.ensure(root != null);

                              // FOREACH-INITIALIZATION <calleeClass,[methods->UMLMethod]>

                              calleeMethodIterator =
                                 calleeClass.iteratorOfMethods();
                              // Every method of the callee class is a candidate callee; the
                              // inequality test keeps one method object from filling both the
                              // caller and callee roles.
                              while (calleeMethodIterator.hasNext()) {
                                 try {
                                    callee =
                                       (UMLMethod) calleeMethodIterator.next();
                                    // REMOTE PRE-CONDITION <caller,callee>
                                    JavaSDM.ensure(!caller.equals(callee));

                                    // SCAN <loop,root,loop>

                                    loopVisitor =
                                       new ASTPathVisitor(
                                          root,
                                          loopNodeClass == null
                                             ? loopNodeClass =
                                                loadClass(
                                                   "de.dalremex.javaast.methodast.LoopNode")
                                             : loopNodeClass);
                                    // Scans the caller's AST from its root with a visitor given
                                    // the LoopNode class, and each node it hands out is cast to
                                    // LoopNode; the Class object is loaded by name only while the
                                    // static cache is null and is stored there by the conditional
                                    // assignment, so later scans reuse it.
                                    while (loopVisitor.hasNext()) {
                                       try {
                                          // Each loop found is tried in turn; a failure inside one
                                          // loop is caught below and the visitor moves to the next
                                          // loop.
                                          loop = (LoopNode) loopVisitor.next();

                                          // FOREACH-INITIALIZATION <loop,[methodCall->MethodCallNode]>

                                          methodCallVisitorTrigger =
                                             new ASTPathVisitor(
                                                loop,
                                                methodCallNodeClass == null
                                                   ? methodCallNodeClass =
                                                      loadClass(
                                                         "de.dalremex.javaast.methodast.MethodCallNode")
                                                   : methodCallNodeClass);
                                          // Within the current loop, a second visitor given the
                                          // MethodCallNode class supplies the candidate delegating
                                          // calls; that Class object is cached in the same way as
                                          // LoopNode.
                                          while (methodCallVisitorTrigger
                                             .hasNext()) {
                                             try {
                                                methodCallNodeTrigger =
                                                   (MethodCallNode) methodCallVisitorTrigger
                                                      .next();
                                                // BUILD <id,IdentifierNode>
                                                id = methodCallNodeTrigger
                                                   .getIdentifier();
                                                // A call without an identifier is skipped. Two name
                                                // tests follow: the called identifier must equal the
                                                // callee's name, and the caller's own name must
                                                // equal it too, compared case-sensitively. Example:
                                                // caller draw containing a loop with s.draw() and
                                                // callee draw passes; caller render with the same
                                                // loop fails the second test; caller draw calling
                                                // s.paint() fails the first.
                                                JavaSDM.ensure(id != null);
                                                // POST-CONDITION <id,callee>
                                                JavaSDM.ensure(
                                                   id.getName().equals(
                                                      callee.getName()));

                                                    // CONDITION <caller,callee>
                                                    JavaSDM.ensure(caller.getName().equals(callee.getName()));

                                                // check for doubling of collaboration instances
                                                try {
                                                   // Duplicate check: the current bindings are asserted
                                                   // again and then an existing
                                                   // MultiDelegationAnnotation with the same four roles
                                                   // is sought; success stays false unless one is
                                                   // found, and any failed assertion resets it to false
                                                   // through the catch below.
                                                   success = false;
                                                   JavaSDM.ensure(
                                                      callerClass != null);
                                                   JavaSDM.ensure(
                                                      caller != null);
                                                   // REMOTE PRE-CONDITION <caller,calleeClass>
                                                   JavaSDM.ensure(
                                                      callee != null);
                                                   JavaSDM.ensure(
                                                      !caller.equals(callee));
                                                   JavaSDM.ensure(
                                                      calleeClass != null);
                                                   JavaSDM.ensure(
                                                      !callerClass.equals(
                                                         calleeClass));

                                                   // FOREACH-INITIALIZATION <calleeClass,[annotations->MultiDelegation]>

                                                   calleeClassAnnotationIterator =
                                                      calleeClass
                                                         .iteratorOfAnnotations();
                                                   // Scans the callee class's annotations and stops at
                                                   // the first match because the loop condition tests
                                                   // success; an empty annotation list leaves success
                                                   // false, so a new annotation is built.
                                                   while (!success
                                                      && calleeClassAnnotationIterator
                                                         .hasNext()) {
                                                      try {
                                                         tmpObject =
                                                            calleeClassAnnotationIterator
                                                               .next();
                                                         // Annotations of other types are skipped. The cast
                                                         // result is stored in multiDelegation before the
                                                         // role test, so after this scan multiDelegation can
                                                         // hold an annotation whose roles did not match, and
                                                         // later non-null checks see that value.
                                                         JavaSDM.ensure(
                                                            tmpObject instanceof MultiDelegationAnnotation);
                                                         multiDelegation =
                                                            (MultiDelegationAnnotation) tmpObject;
                                                         // KERNEL-CONDITION <multiDelegation,multiDelegation>
                                                         JavaSDM.ensure(
                                                            (multiDelegation
                                                               .hasInElements(
                                                                  "calleeClass",
                                                                  calleeClass)
                                                               && multiDelegation
                                                                  .hasInElements(
                                                                     "callerClass",
                                                                     callerClass)
                                                               && multiDelegation
                                                                  .hasInElements(
                                                                     "caller",
                                                                     caller)
                                                               && multiDelegation
                                                                  .hasInElements(
                                                                     "callee",
                                                                     callee)));
                                                         // All four roles match an existing annotation, so
                                                         // nothing is built; the enclosing loops continue
                                                         // with the next candidate call instead of returning.
                                                         success = true;
                                                      } catch (
                                                         JavaSDMException internalException) {
                                                      }
                                                   }
                                                } catch (
                                                   JavaSDMException internalException) {
                                                   // A failed assertion in the duplicate check counts
                                                   // as no duplicate, so the build step runs.
                                                   success = false;
                                                }

                                                // Reached only when no matching annotation was
                                                // found; both outcomes of the traceability step
                                                // below return, so the first new binding ends
                                                // annotate and the remaining candidates and
                                                // directions are not tried.
                                                if (!success) {

                                                   // build consequence of collaboration pattern

                                                   try {
                                                      // Every binding is asserted again before building,
                                                      // including refField, root, loop and id, which the
                                                      // duplicate check did not test; a false one skips
                                                      // the build, but the traceability step still runs
                                                      // with whatever multiDelegation holds.
                                                      success = false;
                                                      JavaSDM.ensure(
                                                         callerClass != null);
                                                      JavaSDM.ensure(
                                                         caller != null);
                                                      // REMOTE PRE-CONDITION <caller,calleeClass>
                                                      JavaSDM.ensure(
                                                         callee != null);
                                                      JavaSDM.ensure(
                                                         !caller.equals(callee));
                                                      JavaSDM.ensure(
                                                         calleeClass != null);
                                                      JavaSDM.ensure(
                                                         !callerClass.equals(
                                                            calleeClass));
                                                      JavaSDM.ensure(
                                                         refField != null);
                                                      JavaSDM.ensure(
                                                         root != null);
                                                      JavaSDM.ensure(
                                                         loop != null);
                                                      JavaSDM.ensure(
                                                         id != null);
                                                      // build collaboration pattern

                                                      // BUILD <multiDelegation,MultiDelegation>
                                                      multiDelegation =
                                                         new MultiDelegationAnnotation();
                                                      // BIND <multiDelegation,callerClass->callerClass>
                                                      multiDelegation
                                                         .addToElements(
                                                            "callerClass",
                                                            callerClass);
                                                      // BIND <multiDelegation,caller->caller>
                                                      multiDelegation
                                                         .addToElements(
                                                            "caller",
                                                            caller);
                                                      // BIND <multiDelegation,callee->callee>
                                                      multiDelegation
                                                         .addToElements(
                                                            "callee",
                                                            callee);
                                                      // BIND <multiDelegation,calleeClass->calleeClass>
                                                      multiDelegation
                                                         .addToElements(
                                                            "calleeClass",
                                                            calleeClass);
                                                      // Besides the four roles, which are what duplicate
                                                      // checks compare, the annotation keeps eight bound
                                                      // objects: the same four plus the reference field,
                                                      // the caller's AST root, the matched loop and the
                                                      // call's identifier, so the whole match stays
                                                      // reachable from the annotation.
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "callerClass",
                                                            callerClass);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "refField",
                                                            refField);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "caller",
                                                            caller);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "root",
                                                            root);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "loop",
                                                            loop);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "id",
                                                            id);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "calleeClass",
                                                            calleeClass);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "callee",
                                                            callee);
                                                      // Marks the build as done, although the traceability
                                                      // step below resets success before using it.
                                                      success = true;
                                                   } catch (
                                                      JavaSDMException internalException) {
                                                      success = false;
                                                   }

                                                   // Links the new annotation to the
                                                   // MultiReferenceAnnotation this direction started
                                                   // from; it runs whether or not the build succeeded,
                                                   // using the current value of multiDelegation.
                                                   try {
                                                      success = false;
                                                      // TRACEABILITY-BINDING <multiDelegation,trigger>
                                                      JavaSDM.ensure(
                                                         multiReferenceTrigger
                                                            != null);
                                                      JavaSDM.ensure(
                                                         multiDelegation
                                                            != null);
                                                      // The trigger annotation becomes an antecedent of
                                                      // the new annotation, recording which
                                                      // MultiReferenceAnnotation it was derived from.
                                                      multiDelegation
                                                         .addToAntecedentAnnos(
                                                            multiReferenceTrigger);
                                                      success = true;
                                                      // return multiDelegation because application succeeded
                                                      return multiDelegation;
                                                   } catch (
                                                      JavaSDMException internalException) {
                                                      success = false;
                                                      // A failed ensure still returns multiDelegation,
                                                      // which may be null, so once a binding reaches this
                                                      // point control never goes back to the search loops.
                                                      return multiDelegation;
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
                           }
                        }
                     } catch (JavaSDMException internalException) {
                     }
                  }
               } catch (JavaSDMException internalException) {
               }
            }
         } catch (JavaSDMException internalException) {
            // Reached when asgElement is not a MultiReferenceAnnotation or the field iteration
            // itself throws; failures of single candidates are absorbed by the catches inside the
            // loops and never arrive here.
            success = false;
         }

         // Whether the trigger direction produced anything is judged only by multiDelegation being
         // non-null, not by tracking which candidate matched.
         try {
            success = false;
            JavaSDM.ensure(multiDelegation != null);
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         // Only a null multiDelegation counts as failure, so a value left by a duplicate scan
         // keeps this element out of the failed records.
         if (!success) {
            try {
               success = false;
               // add asgElement to list of failed applications
               JavaSDM.ensure(asgElement != null);
               // Records asgElement as a failed trigger application, so later annotate calls skip
               // this direction for it; a null element fails the ensure and is not recorded.
               addToFailedApplications("trigger", asgElement);
               success = true;
            } catch (JavaSDMException internalException) {
               success = false;
            }
         }
      }
      // application: callerClass

      // check for pre-state <callerClass>

      try {
         // Pre-state test for the callerClass direction; it has the same shape as for trigger but
         // is keyed by callerClass, so one element can be recorded as failed for some directions
         // and not for others.
         success = false;
         // check for direction of collaboration pattern
         JavaSDM.ensure(asgElement != null);
         // check if application already has been tried on asgElement
         JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
         success = true;
      } catch (JavaSDMException internalException) {
         success = false;
      }

      // The direction runs unless this element is already recorded as a failed callerClass
      // application.
      if (!success) {

         // COORDINATION STATEMENT <callerClass>

         try {
            success = false;
            // TYPE CAST PRE-OBJECT <asgElement,UMLClass>
            castObject = asgElement;
            // Only a UMLClass starts this direction, taken as the class holding the reference
            // field and the delegating methods; a UMLClass is tried again later as calleeClass.
            JavaSDM.ensure(castObject instanceof UMLClass);
            callerClass = (UMLClass) castObject;

            // FOREACH-INITIALIZATION <callerClass,[attrs->UMLAttr]>

            attrIterator = callerClass.iteratorOfAttrs();
            // Every attribute of the class is tried as the reference field; whether it is one is
            // decided later by its MultiReferenceAnnotation.
            while (attrIterator.hasNext()) {
               try {
                  refField = (UMLAttr) attrIterator.next();

                  // FOREACH-INITIALIZATION <callerClass,[methods->UMLMethod]>

                  callerMethodIterator = callerClass.iteratorOfMethods();
                  // The caller methods are iterated again for each attribute before the
                  // attribute's annotations are read; with 3 attributes and 4 methods the
                  // annotation loop can run up to 12 times.
                  while (callerMethodIterator.hasNext()) {
                     try {
                        caller = (UMLMethod) callerMethodIterator.next();
                        // BUILD <root,ASTRootNode>
                        root = caller.getASTRootNode();
                        // A caller without an AST root is skipped before the attribute's
                        // annotations are read, so the work for that pair ends here.
                        JavaSDM.ensure(root != null);

                        // FOREACH-INITIALIZATION <refField,[annotations->MultiReference]>

                        refFieldAnnotationIteratorCallerClass =
                           refField.iteratorOfAnnotations();
                        // Reads the attribute's own annotations; the role test below keeps only
                        // MultiReferenceAnnotations whose field role contains this very attribute.
                        while (
                           refFieldAnnotationIteratorCallerClass.hasNext()) {
                           try {
                              tmpObject =
                                 refFieldAnnotationIteratorCallerClass.next();
                              JavaSDM.ensure(
                                 tmpObject instanceof MultiReferenceAnnotation);
                              // The annotation found here is what traceability later links as the
                              // antecedent of a new MultiDelegationAnnotation.
                              multiReferenceCallerClass =
                                 (MultiReferenceAnnotation) tmpObject;
                              // KERNEL-CONDITION <multiReferenceCallerClass,trigger>
                              JavaSDM.ensure(
                                 multiReferenceCallerClass.hasInElements(
                                    "field",
                                    refField));

                              // FOREACH-INITIALIZATION <multiReferenceCallerClass,[references->UMLClass]>

                              referencesIteratorCallerClass =
                                 multiReferenceCallerClass.iteratorOfElements(
                                    "references");
                              // Each class referenced by the annotation is a candidate callee
                              // class, except the caller class itself.
                              while (referencesIteratorCallerClass.hasNext()) {
                                 try {
                                    tmpObject =
                                       referencesIteratorCallerClass.next();
                                    JavaSDM.ensure(tmpObject instanceof UMLClass);
                                    calleeClass = (UMLClass) tmpObject;
                                    // REMOTE PRE-CONDITION <callerClass,calleeClass>
                                    JavaSDM.ensure(
                                       !callerClass.equals(calleeClass));

                                    // FOREACH-INITIALIZATION <calleeClass,[methods->UMLMethod]>

                                    calleeMethodIterator =
                                       calleeClass.iteratorOfMethods();
                                    // Every method of the callee class other than the caller
                                    // object itself is a candidate callee.
                                    while (calleeMethodIterator.hasNext()) {
                                       try {
                                          callee =
                                             (UMLMethod) calleeMethodIterator.next();
                                          // REMOTE PRE-CONDITION <caller,callee>
                                          JavaSDM.ensure(!caller.equals(callee));

                                          // SCAN <loop,root,loop>

                                          loopVisitor =
                                             new ASTPathVisitor(
                                                root,
                                                loopNodeClass == null
                                                   ? loopNodeClass =
                                                      loadClass(
                                                         "de.dalremex.javaast.methodast.LoopNode")
                                                   : loopNodeClass);
                                          // Scans the caller's AST for loops again for every
                                          // callee, reusing the cached LoopNode class or loading
                                          // it on first use.
                                          while (loopVisitor.hasNext()) {
                                             try {
                                                loop =
                                                   (LoopNode) loopVisitor.next();

                                                // FOREACH-INITIALIZATION <loop,[methodCall->MethodCallNode]>

                                                methodCallVisitorCallerClass =
                                                   new ASTPathVisitor(
                                                      loop,
                                                      methodCallNodeClass
                                                            == null
                                                         ? methodCallNodeClass =
                                                            loadClass(
                                                               "de.dalremex.javaast.methodast.MethodCallNode")
                                                         : methodCallNodeClass);
                                                // Scans each loop for call nodes, reusing the cached
                                                // MethodCallNode class or loading it on first use.
                                                while (
                                                   methodCallVisitorCallerClass
                                                      .hasNext()) {
                                                   try {
                                                      methodCallNodeCallerClass =
                                                         (MethodCallNode) methodCallVisitorCallerClass
                                                            .next();
                                                      // BUILD <id,IdentifierNode>
                                                      id = methodCallNodeCallerClass
                                                            .getIdentifier();
                                                      // Same name rule as in the trigger direction: the
                                                      // call's identifier, the caller and the callee must
                                                      // all have one name, compared with String.equals.
                                                      JavaSDM.ensure(id != null);
                                                      // POST-CONDITION <id,callee>
                                                      JavaSDM.ensure(
                                                         id
                                                            .getName()
                                                            .equals(
                                                               callee
                                                                  .getName()));

                                                        // CONDITION <caller,callee>
                                                        JavaSDM.ensure(caller.getName().equals(callee.getName()));

                                                      // check for doubling of collaboration instances
                                                      try {
                                                         // The duplicate check for this direction asserts the
                                                         // bindings again and then searches the callee
                                                         // method's annotations rather than the callee
                                                         // class's.
                                                         success = false;
                                                         JavaSDM.ensure(
                                                            callerClass != null);
                                                         JavaSDM.ensure(
                                                            caller != null);
                                                         // REMOTE PRE-CONDITION <caller,calleeClass>
                                                         JavaSDM.ensure(
                                                            callee != null);
                                                         JavaSDM.ensure(
                                                            !caller.equals(
                                                               callee));
                                                         JavaSDM.ensure(
                                                            calleeClass != null);
                                                         JavaSDM.ensure(
                                                            !callerClass.equals(
                                                               calleeClass));

                                                         // FOREACH-INITIALIZATION <callee,[annotations->MultiDelegation]>

                                                         calleeAnnotationIterator =
                                                            callee
                                                               .iteratorOfAnnotations();
                                                         // Stops at the first MultiDelegationAnnotation whose
                                                         // callee, callerClass, caller and calleeClass roles
                                                         // all match; every one examined is left in
                                                         // multiDelegation.
                                                         while (!success
                                                            && calleeAnnotationIterator
                                                               .hasNext()) {
                                                            try {
                                                               tmpObject =
                                                                  calleeAnnotationIterator
                                                                     .next();
                                                               // Non-MultiDelegation annotations on the callee fail
                                                               // here and are passed over without changing
                                                               // multiDelegation.
                                                               JavaSDM.ensure(
                                                                  tmpObject instanceof MultiDelegationAnnotation);
                                                               multiDelegation =
                                                                  (MultiDelegationAnnotation) tmpObject;
                                                               // KERNEL-CONDITION <multiDelegation,multiDelegation>
                                                               JavaSDM.ensure(
                                                                  (multiDelegation
                                                                     .hasInElements(
                                                                        "callee",
                                                                        callee)
                                                                     && multiDelegation
                                                                        .hasInElements(
                                                                           "callerClass",
                                                                           callerClass)
                                                                     && multiDelegation
                                                                        .hasInElements(
                                                                           "caller",
                                                                           caller)
                                                                     && multiDelegation
                                                                        .hasInElements(
                                                                           "calleeClass",
                                                                           calleeClass)));
                                                               // A match means the binding already exists; the
                                                               // search goes on without building.
                                                               success = true;
                                                            } catch (
                                                               JavaSDMException internalException) {
                                                            }
                                                         }
                                                      } catch (
                                                         JavaSDMException internalException) {
                                                         success = false;
                                                      }

                                                      // No existing annotation has these four roles, so a
                                                      // new one is built, linked and returned.
                                                      if (!success) {

                                                         // build consequence of collaboration pattern

                                                         try {
                                                            // Every binding is asserted again before building;
                                                            // refField here is the attribute from the outermost
                                                            // loop and root the current caller's AST.
                                                            success = false;
                                                            JavaSDM.ensure(
                                                               callerClass
                                                                  != null);
                                                            JavaSDM.ensure(
                                                               caller != null);
                                                            // REMOTE PRE-CONDITION <caller,calleeClass>
                                                            JavaSDM.ensure(
                                                               callee != null);
                                                            JavaSDM.ensure(
                                                               !caller.equals(
                                                                  callee));
                                                            JavaSDM.ensure(
                                                               calleeClass
                                                                  != null);
                                                            JavaSDM.ensure(
                                                               !callerClass
                                                                  .equals(
                                                                     calleeClass));
                                                            JavaSDM.ensure(
                                                               refField != null);
                                                            JavaSDM.ensure(
                                                               root != null);
                                                            JavaSDM.ensure(
                                                               loop != null);
                                                            JavaSDM.ensure(
                                                               id != null);
                                                            // build collaboration pattern

                                                            // BUILD <multiDelegation,MultiDelegation>
                                                            multiDelegation =
                                                               new MultiDelegationAnnotation();
                                                            // BIND <multiDelegation,callerClass->callerClass>
                                                            multiDelegation
                                                               .addToElements(
                                                                  "callerClass",
                                                                  callerClass);
                                                            // BIND <multiDelegation,caller->caller>
                                                            multiDelegation
                                                               .addToElements(
                                                                  "caller",
                                                                  caller);
                                                            // BIND <multiDelegation,callee->callee>
                                                            multiDelegation
                                                               .addToElements(
                                                                  "callee",
                                                                  callee);
                                                            // BIND <multiDelegation,calleeClass->calleeClass>
                                                            multiDelegation
                                                               .addToElements(
                                                                  "calleeClass",
                                                                  calleeClass);
                                                            // The bound objects record the full match, including
                                                            // the field, root, loop and identifier that are not
                                                            // roles; roles and bound objects are added in the
                                                            // same order in every direction.
                                                            multiDelegation
                                                               .addToBoundObjects(
                                                                  "callerClass",
                                                                  callerClass);
                                                            multiDelegation
                                                               .addToBoundObjects(
                                                                  "refField",
                                                                  refField);
                                                            multiDelegation
                                                               .addToBoundObjects(
                                                                  "caller",
                                                                  caller);
                                                            multiDelegation
                                                               .addToBoundObjects(
                                                                  "root",
                                                                  root);
                                                            multiDelegation
                                                               .addToBoundObjects(
                                                                  "loop",
                                                                  loop);
                                                            multiDelegation
                                                               .addToBoundObjects(
                                                                  "id",
                                                                  id);
                                                            multiDelegation
                                                               .addToBoundObjects(
                                                                  "calleeClass",
                                                                  calleeClass);
                                                            multiDelegation
                                                               .addToBoundObjects(
                                                                  "callee",
                                                                  callee);
                                                            success = true;
                                                         } catch (
                                                            JavaSDMException internalException) {
                                                            success = false;
                                                         }

                                                         // Traceability links the MultiReferenceAnnotation
                                                         // found on refField as the antecedent of the new
                                                         // annotation.
                                                         try {
                                                            success = false;
                                                            // TRACEABILITY-BINDING <multiDelegation,callerClass>
                                                            JavaSDM.ensure(
                                                               multiReferenceCallerClass
                                                                  != null);
                                                            JavaSDM.ensure(
                                                               multiDelegation
                                                                  != null);
                                                            // The antecedent here is the annotation that passed
                                                            // the field test on this class's attribute, not
                                                            // asgElement itself.
                                                            multiDelegation
                                                               .addToAntecedentAnnos(
                                                                  multiReferenceCallerClass);
                                                            success = true;
                                                            // return multiDelegation because application succeeded
                                                            return multiDelegation;
                                                         } catch (
                                                            JavaSDMException internalException) {
                                                            success = false;
                                                            // Returns even when an ensure failed, so the search
                                                            // never resumes after a new binding was reached.
                                                            return multiDelegation;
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
            // Reached when asgElement is not a UMLClass; the direction then ends with no new
            // annotation.
            success = false;
         }

         try {
            success = false;
            // multiDelegation is shared with the trigger direction, so a value set there or in
            // this direction's duplicate scans passes this check, and the element is then not
            // recorded as failed for callerClass.
            JavaSDM.ensure(multiDelegation != null);
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         if (!success) {
            try {
               success = false;
               // add asgElement to list of failed applications
               JavaSDM.ensure(asgElement != null);
               // Records asgElement under callerClass; applicationAlreadyFailed reads this record
               // for UMLClass inputs.
               addToFailedApplications("callerClass", asgElement);
               success = true;
            } catch (JavaSDMException internalException) {
               success = false;
            }
         }
      }
      // application: caller

      // check for pre-state <caller>

      try {
         // Pre-state test for the caller direction, keyed by caller; a recorded failure skips the
         // whole block below.
         success = false;
         // check for direction of collaboration pattern
         JavaSDM.ensure(asgElement != null);
         // check if application already has been tried on asgElement
         JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
         success = true;
      } catch (JavaSDMException internalException) {
         success = false;
      }

      // The direction runs unless this element is already recorded as a failed caller application.
      if (!success) {

         // COORDINATION STATEMENT <caller>

         try {
            success = false;
            // TYPE CAST PRE-OBJECT <asgElement,UMLMethod>
            castObject = asgElement;
            // Only a UMLMethod starts this direction, taken as the delegating method; a UMLMethod
            // is tried again later as callee.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            caller = (UMLMethod) castObject;
            // BUILD <root,ASTRootNode>
            root = caller.getASTRootNode();
            // The AST root is fetched once for the whole direction, since the caller is fixed; a
            // null root ends the direction through the outer catch.
            JavaSDM.ensure(root != null);
            // BUILD <callerClass,UMLClass>
            callerClass = caller.getParent();
            // The caller's owning class supplies the candidate reference fields; a method without
            // a parent ends the direction.
            JavaSDM.ensure(callerClass != null);

            // FOREACH-INITIALIZATION <callerClass,[attrs->UMLAttr]>

            attrIterator = callerClass.iteratorOfAttrs();
            // Every attribute of the caller's class is tried as the reference field.
            while (attrIterator.hasNext()) {
               try {
                  refField = (UMLAttr) attrIterator.next();

                  // FOREACH-INITIALIZATION <refField,[annotations->MultiReference]>

                  refFieldAnnotationIteratorCaller =
                     refField.iteratorOfAnnotations();
                  // Reads each attribute's annotations, keeping only MultiReferenceAnnotations
                  // whose field role contains the attribute.
                  while (refFieldAnnotationIteratorCaller.hasNext()) {
                     try {
                        tmpObject = refFieldAnnotationIteratorCaller.next();
                        JavaSDM.ensure(
                           tmpObject instanceof MultiReferenceAnnotation);
                        multiReferenceCaller = (MultiReferenceAnnotation) tmpObject;
                        // KERNEL-CONDITION <multiReferenceCaller,trigger>
                        JavaSDM.ensure(
                           multiReferenceCaller.hasInElements(
                              "field",
                              refField));

                        // FOREACH-INITIALIZATION <multiReferenceCaller,[references->UMLClass]>

                        referencesIteratorCaller =
                           multiReferenceCaller.iteratorOfElements(
                              "references");
                        // Each referenced class other than the caller class is a candidate callee
                        // class.
                        while (referencesIteratorCaller.hasNext()) {
                           try {
                              tmpObject = referencesIteratorCaller.next();
                              JavaSDM.ensure(tmpObject instanceof UMLClass);
                              calleeClass = (UMLClass) tmpObject;
                              // REMOTE PRE-CONDITION <callerClass,calleeClass>
                              JavaSDM.ensure(!callerClass.equals(calleeClass));

                              // FOREACH-INITIALIZATION <calleeClass,[methods->UMLMethod]>

                              calleeMethodIterator =
                                 calleeClass.iteratorOfMethods();
                              // Each method of the callee class is a candidate callee unless it is
                              // the caller itself.
                              while (calleeMethodIterator.hasNext()) {
                                 try {
                                    callee =
                                       (UMLMethod) calleeMethodIterator.next();
                                    // REMOTE PRE-CONDITION <caller,callee>
                                    JavaSDM.ensure(!caller.equals(callee));

                                    // SCAN <loop,root,loop>

                                    loopVisitor =
                                       new ASTPathVisitor(
                                          root,
                                          loopNodeClass == null
                                             ? loopNodeClass =
                                                loadClass(
                                                   "de.dalremex.javaast.methodast.LoopNode")
                                             : loopNodeClass);
                                    // The fixed caller root is scanned anew for each callee, so a
                                    // method whose class references 5 candidate callees is scanned
                                    // 5 times.
                                    while (loopVisitor.hasNext()) {
                                       try {
                                          loop = (LoopNode) loopVisitor.next();

                                          // FOREACH-INITIALIZATION <loop,[methodCall->MethodCallNode]>

                                          methodCallVisitorCaller =
                                             new ASTPathVisitor(
                                                loop,
                                                methodCallNodeClass == null
                                                   ? methodCallNodeClass =
                                                      loadClass(
                                                         "de.dalremex.javaast.methodast.MethodCallNode")
                                                   : methodCallNodeClass);
                                          // Scans the current loop for call nodes with the cached
                                          // MethodCallNode class.
                                          while (methodCallVisitorCaller
                                             .hasNext()) {
                                             try {
                                                methodCallNodeCaller =
                                                   (MethodCallNode) methodCallVisitorCaller
                                                      .next();
                                                // BUILD <id,IdentifierNode>
                                                id = methodCallNodeCaller
                                                   .getIdentifier();
                                                // Same name rule as before; since the caller is
                                                // fixed here, only callees with the caller's own
                                                // name can ever match, whatever the loop calls.
                                                JavaSDM.ensure(id != null);
                                                // POST-CONDITION <id,callee>
                                                JavaSDM.ensure(
                                                   id.getName().equals(
                                                      callee.getName()));

                                                    // CONDITION <caller,callee>
                                                    JavaSDM.ensure(caller.getName().equals(callee.getName()));

                                                // check for doubling of collaboration instances
                                                try {
                                                   // The duplicate check for this direction searches
                                                   // the caller method's annotations.
                                                   success = false;
                                                   JavaSDM.ensure(
                                                      callerClass != null);
                                                   JavaSDM.ensure(
                                                      caller != null);
                                                   JavaSDM.ensure(
                                                      callee != null);
                                                   JavaSDM.ensure(
                                                      !caller.equals(
                                                         callee));
                                                   JavaSDM.ensure(
                                                      calleeClass != null);
                                                   JavaSDM.ensure(
                                                      !callerClass.equals(
                                                         calleeClass));

                                                   // FOREACH-INITIALIZATION <caller,[annotations->MultiDelegation]>

                                                   callerAnnotationIterator =
                                                      caller
                                                         .iteratorOfAnnotations();
                                                   // Looks for a MultiDelegationAnnotation on the
                                                   // caller with the same caller, callerClass, callee
                                                   // and calleeClass roles, stopping at the first one.
                                                   while (!success
                                                      && callerAnnotationIterator
                                                         .hasNext()) {
                                                      try {
                                                         tmpObject =
                                                            callerAnnotationIterator
                                                               .next();
                                                         // Each MultiDelegationAnnotation examined here is
                                                         // stored in multiDelegation even if its roles
                                                         // differ.
                                                         JavaSDM.ensure(
                                                            tmpObject instanceof MultiDelegationAnnotation);
                                                         multiDelegation =
                                                            (MultiDelegationAnnotation) tmpObject;
                                                         // KERNEL-CONDITION <multiDelegation,multiDelegation>
                                                         JavaSDM.ensure(
                                                            (multiDelegation
                                                               .hasInElements(
                                                                  "caller",
                                                                  caller)
                                                               && multiDelegation
                                                                  .hasInElements(
                                                                     "callerClass",
                                                                     callerClass)
                                                               && multiDelegation
                                                                  .hasInElements(
                                                                     "callee",
                                                                     callee)
                                                               && multiDelegation
                                                                  .hasInElements(
                                                                     "calleeClass",
                                                                     calleeClass)));
                                                         // The binding already exists; no new annotation, and
                                                         // the loops move to the next candidate.
                                                         success = true;
                                                      } catch (
                                                         JavaSDMException internalException) {
                                                      }
                                                   }
                                                } catch (
                                                   JavaSDMException internalException) {
                                                   success = false;
                                                }

                                                // No duplicate, so the annotation is built, linked
                                                // to its antecedent and returned.
                                                if (!success) {

                                                   // build consequence of collaboration pattern

                                                   try {
                                                      // The assertions include refField, root, loop and
                                                      // id, which were all bound by the loops above.
                                                      success = false;
                                                      JavaSDM.ensure(
                                                         callerClass != null);
                                                      JavaSDM.ensure(
                                                         caller != null);
                                                      // REMOTE PRE-CONDITION <caller,calleeClass>
                                                      JavaSDM.ensure(
                                                         callee != null);
                                                      JavaSDM.ensure(
                                                         !caller.equals(callee));
                                                      JavaSDM.ensure(
                                                         calleeClass != null);
                                                      JavaSDM.ensure(
                                                         !callerClass.equals(
                                                            calleeClass));
                                                      JavaSDM.ensure(
                                                         refField != null);
                                                      JavaSDM.ensure(
                                                         root != null);
                                                      JavaSDM.ensure(
                                                         loop != null);
                                                      JavaSDM.ensure(
                                                         id != null);
                                                      // build collaboration pattern

                                                      // BUILD <multiDelegation,MultiDelegation>
                                                      multiDelegation =
                                                         new MultiDelegationAnnotation();
                                                      // BIND <multiDelegation,callerClass->callerClass>
                                                      multiDelegation
                                                         .addToElements(
                                                            "callerClass",
                                                            callerClass);
                                                      // BIND <multiDelegation,caller->caller>
                                                      multiDelegation
                                                         .addToElements(
                                                            "caller",
                                                            caller);
                                                      // BIND <multiDelegation,callee->callee>
                                                      multiDelegation
                                                         .addToElements(
                                                            "callee",
                                                            callee);
                                                      // BIND <multiDelegation,calleeClass->calleeClass>
                                                      multiDelegation
                                                         .addToElements(
                                                            "calleeClass",
                                                            calleeClass);
                                                      // Records the eight bound objects in the same order
                                                      // as the other directions do.
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "callerClass",
                                                            callerClass);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "refField",
                                                            refField);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "caller",
                                                            caller);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "root",
                                                            root);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "loop",
                                                            loop);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "id",
                                                            id);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "calleeClass",
                                                            calleeClass);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "callee",
                                                            callee);
                                                      success = true;
                                                   } catch (
                                                      JavaSDMException internalException) {
                                                      success = false;
                                                   }

                                                   // Traceability links the MultiReferenceAnnotation
                                                   // found on the caller class's attribute.
                                                   try {
                                                      success = false;
                                                      // TRACEABILITY-BINDING <multiDelegation,caller>
                                                      JavaSDM.ensure(
                                                         multiReferenceCaller
                                                            != null);
                                                      JavaSDM.ensure(
                                                         multiDelegation != null);
                                                      // The antecedent is the annotation that passed the
                                                      // field test in this direction.
                                                      multiDelegation
                                                         .addToAntecedentAnnos(
                                                            multiReferenceCaller);
                                                      success = true;
                                                      // return multiDelegation because application succeeded
                                                      return multiDelegation;
                                                   } catch (
                                                      JavaSDMException internalException) {
                                                      success = false;
                                                      // Both outcomes return, so this direction cannot
                                                      // produce a second new annotation.
                                                      return multiDelegation;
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
                           }
                        }
                     } catch (JavaSDMException internalException) {
                     }
                  }
               } catch (JavaSDMException internalException) {
               }
            }
         } catch (JavaSDMException internalException) {
            // A wrong input type, a missing root or a missing parent ends the direction here.
            success = false;
         }

         try {
            success = false;
            // A non-null multiDelegation from any earlier direction or duplicate scan counts as a
            // result here too.
            JavaSDM.ensure(multiDelegation != null);
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         if (!success) {
            try {
               success = false;
               // add asgElement to list of failed applications
               JavaSDM.ensure(asgElement != null);
               // Records asgElement as failed for caller; applicationAlreadyFailed checks this
               // record for UMLMethod inputs.
               addToFailedApplications("caller", asgElement);
               success = true;
            } catch (JavaSDMException internalException) {
               success = false;
            }
         }
      }
      // application: calleeClass

      // check for pre-state <calleeClass>

      try {
         // Pre-state test for the calleeClass direction, keyed by calleeClass.
         success = false;
         // check for direction of collaboration pattern
         JavaSDM.ensure(asgElement != null);
         // check if application already has been tried on asgElement
         JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
         success = true;
      } catch (JavaSDMException internalException) {
         success = false;
      }

      // The direction runs unless this element is already recorded as a failed calleeClass
      // application.
      if (!success) {

         // COORDINATION STATEMENT <calleeClass>

         try {
            success = false;
            // TYPE CAST PRE-OBJECT <asgElement,UMLClass>
            castObject = asgElement;
            // A UMLClass is now taken as the class delegated to; the search works backwards from
            // it to the fields that reference it.
            JavaSDM.ensure(castObject instanceof UMLClass);
            calleeClass = (UMLClass) castObject;

            // FOREACH-INITIALIZATION <calleeClass,[methods->UMLMethod]>

            calleeMethodIterator = calleeClass.iteratorOfMethods();
            // Each method of the class is a candidate callee; the class's annotations are read
            // again for every method.
            while (calleeMethodIterator.hasNext()) {
               try {
                  callee = (UMLMethod) calleeMethodIterator.next();

                  // FOREACH-INITIALIZATION <calleeClass,[annotations->MultiReference]>

                  calleeClassReferenceIteratorCalleeClass =
                     calleeClass.iteratorOfAnnotations();
                  // Looks on the callee class itself for MultiReferenceAnnotations; only those
                  // whose references role contains this class qualify.
                  while (calleeClassReferenceIteratorCalleeClass.hasNext()) {
                     try {
                        tmpObject =
                           calleeClassReferenceIteratorCalleeClass.next();
                        JavaSDM.ensure(
                           tmpObject instanceof MultiReferenceAnnotation);
                        multiReferenceCalleeClass = (MultiReferenceAnnotation) tmpObject;
                        // KERNEL-CONDITION <multiReferenceCalleeClass,trigger>
                        JavaSDM.ensure(
                           multiReferenceCalleeClass.hasInElements(
                              "references",
                              calleeClass));

                        // FOREACH-INITIALIZATION <multiReferenceCalleeClass,[field->UMLAttr]>

                        fieldIteratorCalleeClass =
                           multiReferenceCalleeClass.iteratorOfElements(
                              "field");
                        // Each field of the qualifying annotation is a reference field;
                        // non-UMLAttr elements are skipped.
                        while (fieldIteratorCalleeClass.hasNext()) {
                           try {
                              tmpObject = fieldIteratorCalleeClass.next();
                              JavaSDM.ensure(tmpObject instanceof UMLAttr);
                              refField = (UMLAttr) tmpObject;
                              // BUILD <callerClass,UMLClass>
                              callerClass = refField.getParent();
                              // The field's parent becomes the caller class; it must exist and
                              // differ from the callee class.
                              JavaSDM.ensure(callerClass != null);
                              // REMOTE PRE-CONDITION <callerClass,calleeClass>
                              JavaSDM.ensure(
                                 !calleeClass.equals(callerClass));

                              // FOREACH-INITIALIZATION <callerClass,[methods->UMLMethod]>

                              callerMethodIterator =
                                 callerClass.iteratorOfMethods();
                              // Each method of the caller class other than the callee is a
                              // candidate caller.
                              while (callerMethodIterator.hasNext()) {
                                 try {
                                    caller =
                                       (UMLMethod) callerMethodIterator.next();
                                    // REMOTE PRE-CONDITION <caller,callee>
                                    JavaSDM.ensure(!callee.equals(caller));
                                    // BUILD <root,ASTRootNode>
                                    root = caller.getASTRootNode();
                                    // The caller's AST root is fetched per candidate here, after
                                    // the inequality test; a null root skips that caller.
                                    JavaSDM.ensure(root != null);

                                    // SCAN <loop,root,loop>

                                    loopVisitor =
                                       new ASTPathVisitor(
                                          root,
                                          loopNodeClass == null
                                             ? loopNodeClass =
                                                loadClass(
                                                   "de.dalremex.javaast.methodast.LoopNode")
                                             : loopNodeClass);
                                    // Scans the caller for loops with the cached LoopNode class.
                                    while (loopVisitor.hasNext()) {
                                       try {
                                          loop = (LoopNode) loopVisitor.next();

                                          // FOREACH-INITIALIZATION <loop,[methodCall->MethodCallNode]>

                                          methodCallVisitorCalleeClass =
                                             new ASTPathVisitor(
                                                loop,
                                                methodCallNodeClass == null
                                                   ? methodCallNodeClass =
                                                      loadClass(
                                                         "de.dalremex.javaast.methodast.MethodCallNode")
                                                   : methodCallNodeClass);
                                          // Scans each loop for calls with the cached
                                          // MethodCallNode class.
                                          while (methodCallVisitorCalleeClass
                                             .hasNext()) {
                                             try {
                                                methodCallNodeCalleeClass =
                                                   (MethodCallNode) methodCallVisitorCalleeClass
                                                      .next();
                                                // BUILD <id,IdentifierNode>
                                                id = methodCallNodeCalleeClass
                                                   .getIdentifier();
                                                // Same name rule: call identifier, caller and callee
                                                // must share one name.
                                                JavaSDM.ensure(id != null);
                                                // POST-CONDITION <id,callee>
                                                JavaSDM.ensure(
                                                   id.getName().equals(
                                                      callee.getName()));

                                                    // CONDITION <caller,callee>
                                                    JavaSDM.ensure(caller.getName().equals(callee.getName()));

                                                // check for doubling of collaboration instances
                                                try {
                                                   // The duplicate check for this direction searches
                                                   // the callee class's annotations, as in the trigger
                                                   // direction.
                                                   success = false;
                                                   JavaSDM.ensure(
                                                      callerClass != null);
                                                   JavaSDM.ensure(
                                                      caller != null);
                                                   // REMOTE PRE-CONDITION <caller,calleeClass>
                                                   JavaSDM.ensure(
                                                      callee != null);
                                                   JavaSDM.ensure(
                                                      !caller.equals(callee));
                                                   JavaSDM.ensure(
                                                      calleeClass != null);
                                                   JavaSDM.ensure(
                                                      !callerClass.equals(
                                                         calleeClass));

                                                   // FOREACH-INITIALIZATION <calleeClass,[annotations->MultiDelegation]>

                                                   calleeClassAnnotationIterator =
                                                      calleeClass
                                                         .iteratorOfAnnotations();
                                                   // Stops at the first MultiDelegationAnnotation whose
                                                   // four roles all match.
                                                   while (!success
                                                      && calleeClassAnnotationIterator
                                                         .hasNext()) {
                                                      try {
                                                         tmpObject =
                                                            calleeClassAnnotationIterator
                                                               .next();
                                                         // Non-MultiDelegation annotations are skipped,
                                                         // including the MultiReferenceAnnotation that
                                                         // started this direction.
                                                         JavaSDM.ensure(
                                                            tmpObject instanceof MultiDelegationAnnotation);
                                                         multiDelegation =
                                                            (MultiDelegationAnnotation) tmpObject;
                                                         // KERNEL-CONDITION <multiDelegation,multiDelegation>
                                                         JavaSDM.ensure(
                                                            (multiDelegation
                                                               .hasInElements(
                                                                  "calleeClass",
                                                                  calleeClass)
                                                               && multiDelegation
                                                                  .hasInElements(
                                                                     "callerClass",
                                                                     callerClass)
                                                               && multiDelegation
                                                                  .hasInElements(
                                                                     "caller",
                                                                     caller)
                                                               && multiDelegation
                                                                  .hasInElements(
                                                                     "callee",
                                                                     callee)));
                                                         // The binding already exists, so nothing is built.
                                                         success = true;
                                                      } catch (
                                                         JavaSDMException internalException) {
                                                      }
                                                   }
                                                } catch (
                                                   JavaSDMException internalException) {
                                                   success = false;
                                                }

                                                // No duplicate, so a new annotation is built, linked
                                                // and returned.
                                                if (!success) {

                                                   // build consequence of collaboration pattern

                                                   try {
                                                      // All bindings are asserted again before building.
                                                      success = false;
                                                      JavaSDM.ensure(
                                                         callerClass != null);
                                                      JavaSDM.ensure(
                                                         caller != null);
                                                      // REMOTE PRE-CONDITION <caller,calleeClass>
                                                      JavaSDM.ensure(
                                                         callee != null);
                                                      JavaSDM.ensure(
                                                         !caller.equals(callee));
                                                      JavaSDM.ensure(
                                                         calleeClass != null);
                                                      JavaSDM.ensure(
                                                         !callerClass.equals(
                                                            calleeClass));
                                                      JavaSDM.ensure(
                                                         refField != null);
                                                      JavaSDM.ensure(
                                                         root != null);
                                                      JavaSDM.ensure(
                                                         loop != null);
                                                      JavaSDM.ensure(
                                                         id != null);
                                                      // build collaboration pattern

                                                      // BUILD <multiDelegation,MultiDelegation>
                                                      multiDelegation =
                                                         new MultiDelegationAnnotation();
                                                      // BIND <multiDelegation,callerClass->callerClass>
                                                      multiDelegation
                                                         .addToElements(
                                                            "callerClass",
                                                            callerClass);
                                                      // BIND <multiDelegation,caller->caller>
                                                      multiDelegation
                                                         .addToElements(
                                                            "caller",
                                                            caller);
                                                      // BIND <multiDelegation,callee->callee>
                                                      multiDelegation
                                                         .addToElements(
                                                            "callee",
                                                            callee);
                                                      // BIND <multiDelegation,calleeClass->calleeClass>
                                                      multiDelegation
                                                         .addToElements(
                                                            "calleeClass",
                                                            calleeClass);
                                                      // Records the eight bound objects in the same order
                                                      // as the other directions.
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "callerClass",
                                                            callerClass);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "refField",
                                                            refField);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "caller",
                                                            caller);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "root",
                                                            root);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "loop",
                                                            loop);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "id",
                                                            id);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "calleeClass",
                                                            calleeClass);
                                                      multiDelegation
                                                         .addToBoundObjects(
                                                            "callee",
                                                            callee);
                                                      success = true;
                                                   } catch (
                                                      JavaSDMException internalException) {
                                                      success = false;
                                                   }

                                                   // Links the MultiReferenceAnnotation found on the
                                                   // callee class as the antecedent.
                                                   try {
                                                      success = false;
                                                      // TRACEABILITY-BINDING <multiDelegation,calleeClass>
                                                      JavaSDM.ensure(
                                                         multiReferenceCalleeClass
                                                            != null);
                                                      JavaSDM.ensure(
                                                         multiDelegation != null);
                                                      // The antecedent comes from the callee class's
                                                      // annotations, unlike the callerClass and caller
                                                      // directions, where it comes from the field's.
                                                      multiDelegation
                                                         .addToAntecedentAnnos(
                                                            multiReferenceCalleeClass);
                                                      success = true;
                                                      // return multiDelegation because application succeeded
                                                      return multiDelegation;
                                                   } catch (
                                                      JavaSDMException internalException) {
                                                      success = false;
                                                      // Both outcomes return here.
                                                      return multiDelegation;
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
                           }
                        }
                     } catch (JavaSDMException internalException) {
                     }
                  }
               } catch (JavaSDMException internalException) {
               }
            }
         } catch (JavaSDMException internalException) {
            // A wrong input type ends the direction here.
            success = false;
         }

         try {
            success = false;
            // A value left in multiDelegation by earlier directions passes this check as well.
            JavaSDM.ensure(multiDelegation != null);
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         if (!success) {
            try {
               success = false;
               // add asgElement to list of failed applications
               JavaSDM.ensure(asgElement != null);
               // Records under calleeClass; applicationAlreadyFailed reports a UMLClass as failed
               // only when both this and the callerClass record exist.
               addToFailedApplications("calleeClass", asgElement);
               success = true;
            } catch (JavaSDMException internalException) {
               success = false;
            }
         }
      }
      // application: callee

      // check for pre-state <callee>

      try {
         // Pre-state test for the callee direction, keyed by callee.
         success = false;
         // check for direction of collaboration pattern
         JavaSDM.ensure(asgElement != null);
         // check if application already has been tried on asgElement
         JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
         success = true;
      } catch (JavaSDMException internalException) {
         success = false;
      }

      // The direction runs unless this element is already recorded as a failed callee application.
      if (!success) {

         // COORDINATION STATEMENT <callee>

         try {
            success = false;
            // TYPE CAST PRE-OBJECT <asgElement,UMLMethod>
            castObject = asgElement;
            // A UMLMethod is now taken as the method delegated to.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            callee = (UMLMethod) castObject;
            // BUILD <calleeClass,UMLClass>
            calleeClass = callee.getParent();
            // Its owning class is the callee class; a method without a parent ends the direction.
            JavaSDM.ensure(calleeClass != null);

            // FOREACH-INITIALIZATION <calleeClass,[annotations->MultiReference]>

            calleeClassReferenceIteratorCallee =
               calleeClass.iteratorOfAnnotations();
            // Reads the callee class's annotations, keeping MultiReferenceAnnotations whose
            // references role contains the class.
            while (calleeClassReferenceIteratorCallee.hasNext()) {
               try {
                  tmpObject = calleeClassReferenceIteratorCallee.next();
                  JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                  multiReferenceCallee = (MultiReferenceAnnotation) tmpObject;
                  // KERNEL-CONDITION <multiReferenceCallee,trigger>
                  JavaSDM.ensure(
                     multiReferenceCallee.hasInElements(
                        "references",
                        calleeClass));

                  // FOREACH-INITIALIZATION <multiReferenceCallee,[field->UMLAttr]>

                  fieldIteratorCallee =
                     multiReferenceCallee.iteratorOfElements("field");
                  // Each field of the annotation gives a reference field and, through its parent,
                  // the caller class.
                  while (fieldIteratorCallee.hasNext()) {
                     try {
                        tmpObject = fieldIteratorCallee.next();
                        JavaSDM.ensure(tmpObject instanceof UMLAttr);
                        refField = (UMLAttr) tmpObject;
                        // BUILD <callerClass,UMLClass>
                        callerClass = refField.getParent();
                        // The caller class must exist and differ from the callee class.
                        JavaSDM.ensure(callerClass != null);
                        // REMOTE PRE-CONDITION <callerClass,calleeClass>
                        JavaSDM.ensure(!calleeClass.equals(callerClass));

                        // FOREACH-INITIALIZATION <callerClass,[methods->UMLMethod]>

                        callerMethodIterator = callerClass.iteratorOfMethods();
                        // Each method of the caller class other than the callee is a candidate
                        // caller.
                        while (callerMethodIterator.hasNext()) {
                           try {
                              caller = (UMLMethod) callerMethodIterator.next();
                              // REMOTE PRE-CONDITION <caller,callee>
                              JavaSDM.ensure(!callee.equals(caller));
                              // BUILD <root,ASTRootNode>
                              root = caller.getASTRootNode();
                              // The caller's root is needed for the loop scan; without it that
                              // caller is skipped.
                              JavaSDM.ensure(root != null);

                              // SCAN <loop,root,loop>

                              loopVisitor =
                                 new ASTPathVisitor(
                                    root,
                                    loopNodeClass == null
                                       ? loopNodeClass =
                                          loadClass(
                                             "de.dalremex.javaast.methodast.LoopNode")
                                       : loopNodeClass);
                              // Scans each caller for loops.
                              while (loopVisitor.hasNext()) {
                                 try {
                                    loop = (LoopNode) loopVisitor.next();

                                    // FOREACH-INITIALIZATION <loop,[methodCall->MethodCallNode]>

                                    methodCallVisitorCallee =
                                       new ASTPathVisitor(
                                          loop,
                                          methodCallNodeClass == null
                                             ? methodCallNodeClass =
                                                loadClass(
                                                   "de.dalremex.javaast.methodast.MethodCallNode")
                                             : methodCallNodeClass);
                                    // Scans each loop for calls.
                                    while (methodCallVisitorCallee.hasNext()) {
                                       try {
                                          methodCallNodeCallee =
                                             (MethodCallNode) methodCallVisitorCallee
                                                .next();
                                          // BUILD <id,IdentifierNode>
                                          id = methodCallNodeCallee
                                             .getIdentifier();
                                          // Same name rule; with the callee fixed, only callers
                                          // with the same name as asgElement can match, e.g.
                                          // asgElement draw matches only callers named draw.
                                          JavaSDM.ensure(id != null);
                                          // POST-CONDITION <id,callee>
                                          JavaSDM.ensure(
                                             id.getName().equals(
                                                callee.getName()));

                                                // CONDITION <caller,callee>
                                                JavaSDM.ensure(caller.getName().equals(callee.getName()));

                                          // check for doubling of collaboration instances
                                          try {
                                             // The duplicate check for this direction searches the
                                             // caller class's annotations.
                                             success = false;
                                             JavaSDM.ensure(
                                                callerClass != null);
                                             JavaSDM.ensure(caller != null);
                                             // REMOTE PRE-CONDITION <caller,calleeClass>
                                             JavaSDM.ensure(callee != null);
                                             JavaSDM.ensure(
                                                !caller.equals(callee));
                                             JavaSDM.ensure(calleeClass != null);
                                             JavaSDM.ensure(
                                                !callerClass.equals(calleeClass));

                                             // FOREACH-INITIALIZATION <callerClass,[annotations->MultiDelegation]>

                                             callerClassAnnotationIterator =
                                                callerClass.iteratorOfAnnotations();
                                             // Stops at the first MultiDelegationAnnotation on the
                                             // caller class whose four roles match.
                                             while (!success
                                                && callerClassAnnotationIterator
                                                   .hasNext()) {
                                                try {
                                                   tmpObject =
                                                      callerClassAnnotationIterator
                                                         .next();
                                                   // Each MultiDelegationAnnotation met here is left in
                                                   // multiDelegation.
                                                   JavaSDM.ensure(
                                                      tmpObject instanceof MultiDelegationAnnotation);
                                                   multiDelegation =
                                                      (MultiDelegationAnnotation) tmpObject;
                                                   // KERNEL-CONDITION <multiDelegation,multiDelegation>
                                                   JavaSDM.ensure(
                                                      (multiDelegation
                                                         .hasInElements(
                                                            "callerClass",
                                                            callerClass)
                                                         && multiDelegation
                                                            .hasInElements(
                                                               "caller",
                                                               caller)
                                                         && multiDelegation
                                                            .hasInElements(
                                                               "callee",
                                                               callee)
                                                         && multiDelegation
                                                            .hasInElements(
                                                               "calleeClass",
                                                               calleeClass)));
                                                   // The binding already exists; no new annotation.
                                                   success = true;
                                                } catch (
                                                   JavaSDMException internalException) {
                                                }
                                             }
                                          } catch (
                                             JavaSDMException internalException) {
                                             success = false;
                                          }

                                          // No duplicate, so a new annotation is built, linked and
                                          // returned.
                                          if (!success) {

                                             // build consequence of collaboration pattern

                                             try {
                                                // All bindings are asserted again before building.
                                                success = false;
                                                JavaSDM.ensure(
                                                   callerClass != null);
                                                JavaSDM.ensure(caller != null);
                                                // REMOTE PRE-CONDITION <caller,calleeClass>
                                                JavaSDM.ensure(callee != null);
                                                JavaSDM.ensure(
                                                   !caller.equals(callee));
                                                JavaSDM.ensure(calleeClass != null);
                                                JavaSDM.ensure(
                                                   !callerClass.equals(calleeClass));
                                                JavaSDM.ensure(refField != null);
                                                JavaSDM.ensure(root != null);
                                                JavaSDM.ensure(loop != null);
                                                JavaSDM.ensure(id != null);
                                                // build collaboration pattern

                                                // BUILD <multiDelegation,MultiDelegation>
                                                multiDelegation =
                                                   new MultiDelegationAnnotation();
                                                // BIND <multiDelegation,callerClass->callerClass>
                                                multiDelegation.addToElements(
                                                   "callerClass",
                                                   callerClass);
                                                // BIND <multiDelegation,caller->caller>
                                                multiDelegation.addToElements(
                                                   "caller",
                                                   caller);
                                                // BIND <multiDelegation,callee->callee>
                                                multiDelegation.addToElements(
                                                   "callee",
                                                   callee);
                                                // BIND <multiDelegation,calleeClass->calleeClass>
                                                multiDelegation.addToElements(
                                                   "calleeClass",
                                                   calleeClass);
                                                // Records the eight bound objects in the same order
                                                // as the other directions.
                                                multiDelegation.addToBoundObjects(
                                                   "callerClass",
                                                   callerClass);
                                                multiDelegation.addToBoundObjects(
                                                   "refField",
                                                   refField);
                                                multiDelegation.addToBoundObjects(
                                                   "caller",
                                                   caller);
                                                multiDelegation.addToBoundObjects(
                                                   "root",
                                                   root);
                                                multiDelegation.addToBoundObjects(
                                                   "loop",
                                                   loop);
                                                multiDelegation.addToBoundObjects(
                                                   "id",
                                                   id);
                                                multiDelegation.addToBoundObjects(
                                                   "calleeClass",
                                                   calleeClass);
                                                multiDelegation.addToBoundObjects(
                                                   "callee",
                                                   callee);
                                                success = true;
                                             } catch (
                                                JavaSDMException internalException) {
                                                success = false;
                                             }

                                             // Links the MultiReferenceAnnotation found on the
                                             // callee class as the antecedent.
                                             try {
                                                success = false;
                                                // TRACEABILITY-BINDING <multiDelegation,callee>
                                                JavaSDM.ensure(
                                                   multiReferenceCallee != null);
                                                JavaSDM.ensure(
                                                   multiDelegation != null);
                                                // The antecedent link is added before the return.
                                                multiDelegation
                                                   .addToAntecedentAnnos(
                                                      multiReferenceCallee);
                                                success = true;
                                                // return multiDelegation because application succeeded
                                                return multiDelegation;
                                             } catch (
                                                JavaSDMException internalException) {
                                                success = false;
                                                // Both outcomes return here.
                                                return multiDelegation;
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
                     }
                  }
               } catch (JavaSDMException internalException) {
               }
            }
         } catch (JavaSDMException internalException) {
            // A wrong input type or a missing parent ends the direction here.
            success = false;
         }

         try {
            success = false;
            // A value left in multiDelegation by earlier directions passes this check.
            JavaSDM.ensure(multiDelegation != null);
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         if (!success) {
            try {
               success = false;
               // add asgElement to list of failed applications
               JavaSDM.ensure(asgElement != null);
               // Records asgElement as failed for callee; applicationAlreadyFailed checks this
               // record for UMLMethod inputs.
               addToFailedApplications("callee", asgElement);
               success = true;
            } catch (JavaSDMException internalException) {
               success = false;
            }
         }
      }
      // Reached only when no direction built a new annotation: returns null, or the value
      // multiDelegation was last given in a duplicate scan, which may be an existing matching
      // annotation.
      return multiDelegation;
   }
   /**
    * Tells whether every application matching the type of asgElement has failed on it.
    * @param asgElement
    * @return boolean
    */
   public boolean applicationAlreadyFailed(ASGElement asgElement) {
      // success is only a scratch flag for each record lookup.
      boolean success = false;
      // result starts true and is cleared by any direction that applies to the element's type but
      // is not yet recorded as failed. Example: a UMLClass recorded for callerClass but not for
      // calleeClass yields false; one recorded for both yields true.
      boolean result = true;
      // UMLClass inputs are checked against the callerClass record.
      if (asgElement instanceof UMLClass) {
         try {
            success = false;
            // application failed if asgElement has been in list of failed applications
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         if (!success) {
            result = false;
         }
      }
      // UMLMethod inputs are checked against the caller record.
      if (asgElement instanceof UMLMethod) {
         try {
            success = false;
            // application failed if asgElement has been in list of failed applications
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         if (!success) {
            result = false;
         }
      }
      // UMLMethod inputs are also checked against the callee record.
      if (asgElement instanceof UMLMethod) {
         try {
            success = false;
            // application failed if asgElement has been in list of failed applications
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         if (!success) {
            result = false;
         }
      }
      // UMLClass inputs are also checked against the calleeClass record.
      if (asgElement instanceof UMLClass) {
         try {
            success = false;
            // application failed if asgElement has been in list of failed applications
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         if (!success) {
            result = false;
         }
      }
      // A MultiReferenceAnnotation has the single trigger record.
      if (asgElement instanceof MultiReferenceAnnotation) {
         try {
            success = false;
            // application failed if asgElement has been in list of failed applications
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
         if (!success) {
            result = false;
         }
      }
      // Elements of none of these types, and null, match no branch and so return true.
      return result;
   }
   /**
    * Collects the elements to re-examine when the given annotation was added to asgElement.
    * @param asgElement
    * @param annotation
    * @return Iterator
    */
   public Iterator getTrigger(ASGElement asgElement, String annotation) {
      // success is only a scratch flag; the result is built entirely in set.
      boolean success = false;
      Iterator attrIterator = null;
      Object castObject = null;
      UMLAttr refField = null;
      UMLClass calleeClass = null;
      UMLClass callerClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;
      // TreeSet orders elements by natural ordering, so the attributes and classes added here must
      // be mutually comparable; elements that compare as equal are stored once.
      TreeSet set = new TreeSet();
      // Only the MultiReference annotation name produces candidates; any other name returns an
      // empty iterator, and a null name throws NullPointerException.
      if (annotation.equals("MultiReference")) {
         try {
            success = false;
            // TYPE CAST PRE-OBJECT <asgElement,UMLClass>
            castObject = asgElement;
            // For a UMLClass, all of its attributes are collected.
            JavaSDM.ensure(castObject instanceof UMLClass);
            callerClass = (UMLClass) castObject;

            // FOREACH-INITIALIZATION <callerClass,[attrs->UMLAttr]>

            attrIterator = callerClass.iteratorOfAttrs();
            // No ensure runs inside this loop, so every attribute the iterator returns is added.
            while (attrIterator.hasNext()) {
               try {
                  refField = (UMLAttr) attrIterator.next();
                  // The catch around this add handles only JavaSDMException.
                  set.add(refField);
               } catch (JavaSDMException internalException) {
               }
            }
         } catch (JavaSDMException internalException) {
            // Reached when the element is not a UMLClass; the method blocks below still run.
            success = false;
         }
         try {
            success = false;
            // TYPE CAST PRE-OBJECT <asgElement,UMLMethod>
            castObject = asgElement;
            // For a UMLMethod, the attributes of its owning class are collected.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            caller = (UMLMethod) castObject;
            // BUILD <callerClass,UMLClass>
            callerClass = caller.getParent();
            // A method without a parent adds nothing in this block.
            JavaSDM.ensure(callerClass != null);

            // FOREACH-INITIALIZATION <callerClass,[attrs->UMLAttr]>

            attrIterator = callerClass.iteratorOfAttrs();
            // Every attribute of the owning class is added.
            while (attrIterator.hasNext()) {
               try {
                  refField = (UMLAttr) attrIterator.next();
                  set.add(refField);
               } catch (JavaSDMException internalException) {
               }
            }
         } catch (JavaSDMException internalException) {
            success = false;
         }
         try {
            success = false;
            // TYPE CAST PRE-OBJECT <asgElement,UMLMethod>
            castObject = asgElement;
            // For a UMLMethod, its owning class is added too.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            callee = (UMLMethod) castObject;
            // BUILD <calleeClass,UMLClass>
            calleeClass = callee.getParent();
            // Without a parent, this block adds nothing.
            JavaSDM.ensure(calleeClass != null);
            // The owning class is added as a possible callee class.
            set.add(calleeClass);
         } catch (JavaSDMException internalException) {
            success = false;
         }
         try {
            success = false;
            // TYPE CAST PRE-OBJECT <asgElement,UMLClass>
            castObject = asgElement;
            // A UMLClass adds itself as well. Example: class C with attributes a and b yields {a,
            // b, C}; a method of C yields the same set through the two method blocks.
            JavaSDM.ensure(castObject instanceof UMLClass);
            calleeClass = (UMLClass) castObject;
            // Adds the class after its attributes.
            set.add(calleeClass);
            success = true;
         } catch (JavaSDMException internalException) {
            success = false;
         }
      }
      // Each block catches its own type failure, so blocks that do not apply add nothing and the
      // rest still run.
      return set.iterator();
   }
   /**
    * Loads the class with the given name.
    * @param className
    * @return Class
    */
   static Class loadClass(String className) {
      // Called by the conditional expressions in annotate to fill the static Class caches on first
      // use.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Turns the checked ClassNotFoundException into an Error carrying the same message; it is
         // not a JavaSDMException, so annotate's catches do not absorb it and it propagates out of
         // annotate.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}

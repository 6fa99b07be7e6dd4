/*
 * Finds calls made inside loops of one class's methods to methods of a second class that a field
 * of the first class points to through a MultiReferenceAnnotation. Each such caller and callee
 * pair is recorded as an auxiliary MultiNeighborCallAnnotation. The public annotate method tries
 * five roles in a fixed order: the given element as caller method, multi-reference annotation,
 * caller class, callee class and callee method. It returns the first result that is not null. Each
 * role method walks the same chain of field, referenced class, methods, loop nodes and call nodes,
 * looks for an existing matching annotation, and creates one only when none matches. A role that
 * yields nothing is recorded through the inherited failed-applications methods so later calls skip
 * it, and applicationAlreadyFailed and getTrigger query that record and the related fields and
 * classes.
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
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Matching state lives entirely in local variables of the role methods. Between calls, the only
 * state kept is the failed-application record reached through the inherited methods and the two
 * cached Class objects declared at the end of the class.
 */
public class MultiNeighborCallEngine extends GFRNEngine
{
   /**
    * The single shared instance, created on first use by get. Every user of get works against this
    * one engine, so a role recorded as failed through one annotate call is skipped in later calls
    * by any user.
    */
   private static MultiNeighborCallEngine theMultiNeighborCallEngine;

   /**
    * Private, so get is the only way to obtain an engine.
    */
   private MultiNeighborCallEngine()
   {
   }

   /**
    * Returns the shared engine, creating it on the first call and handing back the same object on
    * each later call.
    */
   public static MultiNeighborCallEngine get()
   {
      // A null field means no engine has been built yet; after the assignment below this test is
      // false for every later call.
      if (theMultiNeighborCallEngine == null)
      {
         theMultiNeighborCallEngine = new MultiNeighborCallEngine();
      }
      return theMultiNeighborCallEngine;
   }

   /**
    * Tries the roles in the order caller, trigger_MultiReference, callerClass, calleeClass and
    * callee, and returns the first annotation that is not null. Each role method checks the
    * element's type itself. For a UMLMethod only the caller and callee attempts can find anything,
    * for a UMLClass only callerClass and calleeClass, and for a MultiReferenceAnnotation only the
    * trigger attempt. The other attempts return null and record the element as failed for their
    * role as they do so.
    */
   public GFRNAnnotation annotate(ASGElement asgElement)
   {

      // success is reused after each attempt to carry the result of the non-null test into the if
      // that follows it.
      boolean success = false;
      // Holds the result of the most recent attempt; each attempt overwrites it, so an earlier
      // null never leaks into a later success.
      GFRNAnnotation multiNeighborCall = null;

      // choose a role

      try
      {
         success = false;
         // The role methods wrap each of their ensure calls in their own try blocks, so when no
         // loop call matches this call returns null instead of throwing JavaSDMException; the
         // catch here only guards the attempt.
         multiNeighborCall = annotateUsingCallerRole(asgElement);
         success = true;
      } catch (JavaSDMException e)
      {
         success = false;
      }

      try
      {
         success = false;
         // ensure throws JavaSDMException when its condition is false, so success ends true only
         // if the caller role produced an annotation.
         de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
         success = true;
      } catch (JavaSDMException e)
      {
         success = false;
      }

      // A caller-role result ends the search here; the later roles run only when it was null.
      if (success)
      {
         return multiNeighborCall;
      } else
      {

         // choose a role

         try
         {
            success = false;
            // Second attempt: the element is taken as a MultiReferenceAnnotation whose listed
            // fields and referenced classes fix both the caller class and the callee class at
            // once.
            multiNeighborCall = annotateUsingTrigger_MultiReferenceRole(asgElement);
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         try
         {
            success = false;
            // Same non-null test as after the first attempt; a null trigger result passes control
            // on to the class roles.
            de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (success)
         {
            return multiNeighborCall;
         } else
         {

            // choose a role

            try
            {
               success = false;
               // Third attempt: the element is taken as the class that declares both the caller
               // methods and the referencing field.
               multiNeighborCall = annotateUsingCallerClassRole(asgElement);
               success = true;
            } catch (JavaSDMException e)
            {
               success = false;
            }

            try
            {
               success = false;
               de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
               success = true;
            } catch (JavaSDMException e)
            {
               success = false;
            }

            if (success)
            {
               return multiNeighborCall;
            } else
            {

               // choose a role

               try
               {
                  success = false;
                  // Fourth attempt: the element is taken as the class whose methods are called
                  // from the loops.
                  multiNeighborCall = annotateUsingCalleeClassRole(asgElement);
                  success = true;
               } catch (JavaSDMException e)
               {
                  success = false;
               }

               try
               {
                  success = false;
                  de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
                  success = true;
               } catch (JavaSDMException e)
               {
                  success = false;
               }

               if (success)
               {
                  return multiNeighborCall;
               } else
               {

                  // choose a role

                  try
                  {
                     success = false;
                     // Last attempt: the element is taken as the called method.
                     multiNeighborCall = annotateUsingCalleeRole(asgElement);
                     success = true;
                  } catch (JavaSDMException e)
                  {
                     success = false;
                  }
                  // Returned whether or not it is null, so a null from annotate means none of the
                  // five roles found a loop call for this element.
                  return multiNeighborCall;
               }
            }
         }
      }
   }

   /**
    * Treats asgElement as the callee class. For each of its methods, and each
    * MultiReferenceAnnotation on the class that lists it under references, every field of that
    * annotation gives a caller class. Every method of that caller class is then scanned for loop
    * calls named like the callee. The first newly created annotation is returned at once.
    * Otherwise the method returns whatever the lookup left in multiNeighborCall, or null, in which
    * case the element is recorded as failed for the calleeClass role.
    */
   private GFRNAnnotation annotateUsingCalleeClassRole(ASGElement asgElement)
   {
      ASTPathVisitor loopCallIter = null;
      ASTPathVisitor rootLoopIter = null;
      ASTRootNode root = null;
      // success is overwritten by every guarded step; its value only matters right after the try
      // block that last set it.
      boolean success = false;
      Iterator calleeMultiNeighborIter = null;
      Iterator annotationIter = null;
      Iterator calleeMethodIter = null;
      Iterator callerMethodIter = null;
      Iterator fieldIter = null;
      IdentifierNode id = null;
      LoopNode loop = null;
      MethodCallNode methodCall = null;
      MultiNeighborCallAnnotation multiNeighborCall = null;
      MultiReferenceAnnotation multiReference = null;
      Object tmpObject = null;
      Object castObject = null;
      UMLAttr attr = null;
      UMLClass calleeClass = null;
      UMLClass callerClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;

      try
      {
         success = false;
         // If the element already failed the calleeClass role, both ensures pass, success becomes
         // true, the search is bypassed and null is returned.
         de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
         de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
         success = true;
      } catch (JavaSDMException e)
      {
         success = false;
      }

      // A null element also reaches this branch, because its failed first test leaves success
      // false. The instanceof test below then fails, and the null test before recording keeps null
      // out of the failed list.
      if (!success)
      {
         try
         {
            success = false;
            castObject = asgElement;
            // A method or annotation fails here. The outer catch swallows the exception and the
            // element is then recorded as failed for this role, so annotate never retries
            // calleeClass for non-class elements.
            de.dalremex.tools.sdm.JavaSDM.ensure(castObject instanceof UMLClass);
            calleeClass = (UMLClass) castObject;
            // Outer loop over candidate callees. Every later step is repeated per callee because
            // the final name test compares call identifiers with this callee's name.
            calleeMethodIter = calleeClass.iteratorOfMethods();
            while (calleeMethodIter.hasNext())
            {
               try
               {
                  callee = (UMLMethod) calleeMethodIter.next();
                  // The callee class's annotation list is reread for each callee, since the inner
                  // search consumes the iterator.
                  annotationIter = calleeClass.iteratorOfAnnotations();
                  while (annotationIter.hasNext())
                  {
                     try
                     {
                        tmpObject = annotationIter.next();
                        // Annotations of other types fail this test and the empty catch below
                        // moves on to the next one. The same pattern, a failed ensure skipping
                        // only the current candidate, holds in every nested loop of this method.
                        de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                        multiReference = (MultiReferenceAnnotation) tmpObject;
                        // Only a multi-reference that names this class as a referenced class
                        // counts; one attached here but pointing at another class is skipped.
                        de.dalremex.tools.sdm.JavaSDM.ensure(multiReference.hasInElements("references", calleeClass));
                        // Each field the annotation lists is tried in turn, and its declaring
                        // class becomes the caller class.
                        fieldIter = multiReference.iteratorOfElements("field");
                        while (fieldIter.hasNext())
                        {
                           try
                           {
                              tmpObject = fieldIter.next();
                              de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof UMLAttr);
                              attr = (UMLAttr) tmpObject;
                              // The caller class is the class that declares the field, so a field
                              // in class A that references B yields callerClass A and calleeClass
                              // B.
                              callerClass = attr.getParent();
                              de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                              // Fields declared in the callee class itself are excluded, so calls
                              // from a class to its own methods are never annotated by this role.
                              de.dalremex.tools.sdm.JavaSDM.ensure(!calleeClass.equals(callerClass));
                              // Every method of the caller class is a candidate caller, whether or
                              // not it reads the field; only the later name test ties it to the
                              // callee.
                              callerMethodIter = callerClass.iteratorOfMethods();
                              while (callerMethodIter.hasNext())
                              {
                                 try
                                 {
                                    caller = (UMLMethod) callerMethodIter.next();
                                    de.dalremex.tools.sdm.JavaSDM.ensure(!callee.equals(caller));
                                    // A method with no syntax tree, for which getASTRootNode
                                    // returns null, has no body to search and is skipped.
                                    root = caller.getASTRootNode();
                                    de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
                                    // The LoopNode class is resolved on first use and cached in a
                                    // static field shared by all role methods. The visitor is
                                    // given that class, and each result is cast to LoopNode.
                                    rootLoopIter = new ASTPathVisitor(root, (loopNodeClass == null)
                                         ? (loopNodeClass = classForName("de.dalremex.javaast.methodast.LoopNode"))
                                         : loopNodeClass);
                                    while (rootLoopIter.hasNext())
                                    {
                                       try
                                       {
                                          loop = (LoopNode) rootLoopIter.next();
                                          // A second visitor starts at the loop node and is given
                                          // the MethodCallNode class, so only call nodes reached
                                          // from this loop are tested.
                                          loopCallIter = new ASTPathVisitor(loop, (methodCallNodeClass == null)
                                               ? (methodCallNodeClass = classForName("de.dalremex.javaast.methodast.MethodCallNode"))
                                               : methodCallNodeClass);
                                          while (loopCallIter.hasNext())
                                          {
                                             try
                                             {
                                                methodCall = (MethodCallNode) loopCallIter.next();
                                                id = methodCall.getIdentifier();
                                                // Call nodes without an identifier are skipped.
                                                de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                                // Matching uses the name alone. A callee named add
                                                // matches every loop call whose identifier is add,
                                                // whatever its arguments or receiver.
                                                de.dalremex.tools.sdm.JavaSDM.ensure(id.getName().equals(callee.getName()));
                                                // look for an existing annotation of this call
                                                try
                                                {
                                                   success = false;
                                                   // These repeat conditions already established on
                                                   // this path; a failure would jump to the catch
                                                   // below, leave success false and lead to creation.
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                   // The existing annotation is sought among the callee
                                                   // class's annotations, and it counts only if all
                                                   // four elements (callee class, caller, callee and
                                                   // caller class) are this candidate's.
                                                   calleeMultiNeighborIter = calleeClass.iteratorOfAnnotations();
                                                   // The loop stops on the first match because success
                                                   // turns true. multiNeighborCall is assigned before
                                                   // the element tests, so it keeps the last annotation
                                                   // cast here even when that one did not match.
                                                   while ((!success) && calleeMultiNeighborIter.hasNext())
                                                   {
                                                      try
                                                      {
                                                         tmpObject = calleeMultiNeighborIter.next();
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              tmpObject instanceof MultiNeighborCallAnnotation);
                                                         multiNeighborCall = (MultiNeighborCallAnnotation) tmpObject;
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("calleeClass", calleeClass));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("caller", caller));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("callee", callee));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("callerClass", callerClass));
                                                         // A match sets success, so no new annotation is made
                                                         // and the enclosing loops go on with the next call
                                                         // node instead of returning.
                                                         success = true;
                                                      } catch (JavaSDMException e)
                                                      {
                                                      }
                                                   }// while
                                                } catch (JavaSDMException e)
                                                {
                                                   success = false;
                                                }
                                                // none found, so create a new one
                                                if (!success)
                                                {
                                                   // Runs only when the lookup found no matching
                                                   // annotation or one of its preconditions failed.
                                                   try
                                                   {
                                                      success = false;
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                      // attr, root, loop and id come from the current
                                                      // field, caller tree, loop and call, and are
                                                      // required because they are stored as bound objects
                                                      // below.
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(attr != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(loop != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                                      // The first loop call found for a pair without a
                                                      // matching annotation is the one that produces it.
                                                      multiNeighborCall = new MultiNeighborCallAnnotation();
                                                      // Created annotations are always classified as
                                                      // AUXILIARY.
                                                      multiNeighborCall.setClassification(GFRNAnnotation.AUXILIARY);
                                                      // The four elements written here are exactly the
                                                      // keys the lookup above compares, so a later lookup
                                                      // over the same annotation list can recognise this
                                                      // annotation.
                                                      multiNeighborCall.addToElements("caller", caller);
                                                      multiNeighborCall.addToElements("callee", callee);
                                                      multiNeighborCall.addToElements("callerClass", callerClass);
                                                      multiNeighborCall.addToElements("calleeClass", calleeClass);
                                                      // Bound objects keep all eight match variables under
                                                      // fixed names, including the field, the syntax tree
                                                      // root, the loop node and the call identifier, none
                                                      // of which is among the elements.
                                                      multiNeighborCall.addToBoundObjects("caller", caller);
                                                      multiNeighborCall.addToBoundObjects("attr", attr);
                                                      multiNeighborCall.addToBoundObjects("callerClass", callerClass);
                                                      multiNeighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                      multiNeighborCall.addToBoundObjects("callee", callee);
                                                      multiNeighborCall.addToBoundObjects("root", root);
                                                      multiNeighborCall.addToBoundObjects("loop", loop);
                                                      multiNeighborCall.addToBoundObjects("id", id);
                                                      success = true;
                                                   } catch (JavaSDMException e)
                                                   {
                                                      success = false;
                                                   }
                                                   // Both branches of this try return, so the first
                                                   // loop call that needs a new annotation ends the
                                                   // whole search; remaining calls, callers, fields and
                                                   // callees are not visited.
                                                   try
                                                   {
                                                      success = false;
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(multiReference != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
                                                      // The multi-reference that linked the two classes
                                                      // becomes the antecedent of the new annotation.
                                                      multiNeighborCall.addToAntecedentAnnos(multiReference);
                                                      success = true;
                                                      return multiNeighborCall;
                                                   } catch (JavaSDMException e)
                                                   {
                                                      success = false;
                                                      // If either value is null the antecedent link is
                                                      // skipped, but the current value of
                                                      // multiNeighborCall is still returned.
                                                      return multiNeighborCall;
                                                   }
                                                }
                                             } catch (JavaSDMException e)
                                             {
                                             }
                                          }// while
                                       } catch (JavaSDMException e)
                                       {
                                       }
                                    }// while
                                 } catch (JavaSDMException e)
                                 {
                                 }
                              }// while
                           } catch (JavaSDMException e)
                           {
                           }
                        }// while
                     } catch (JavaSDMException e)
                     {
                     }
                  }// while
               } catch (JavaSDMException e)
               {
               }
            }// while
         } catch (JavaSDMException e)
         {
            // Reached when the element is not a UMLClass; multiNeighborCall is still null then.
            success = false;
         }
         try
         {
            success = false;
            // A created annotation has already returned above, so a non-null value here can only
            // be one left by the lookup loop; either way the role is not recorded as failed.
            de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (!success)
         {
            try
            {
               success = false;
               de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
               // Records the element as failed for the calleeClass role, so the check at the start
               // of this method and applicationAlreadyFailed report it from now on.
               addToFailedApplications("calleeClass", asgElement);
               success = true;
            } catch (JavaSDMException e)
            {
               success = false;
            }
         }
      }
      // Null when the element had already failed, was not a class, or yielded no matching loop
      // call; otherwise an annotation left by the lookup.
      return multiNeighborCall;

   }

   /**
    * Treats asgElement as the called method, with its declaring class as the callee class, and
    * follows the same chain as the calleeClass role. That chain runs from the multi-references on
    * the callee class that reference it, to their fields and declaring classes, to those classes'
    * methods, to their loops and to the calls in them named like the callee. Here the callee is
    * fixed instead of iterated, and existing annotations are sought on the caller class.
    */
   private GFRNAnnotation annotateUsingCalleeRole(ASGElement asgElement)
   {
      ASTPathVisitor loopCallIter = null;
      ASTPathVisitor rootLoopIter = null;
      ASTRootNode root = null;
      boolean success = false;
      Iterator annotationIter = null;
      Iterator callerMultiNeighborIter = null;
      Iterator callerMethodIter = null;
      Iterator fieldIter = null;
      IdentifierNode id = null;
      LoopNode loop = null;
      MethodCallNode methodCall = null;
      MultiNeighborCallAnnotation multiNeighborCall = null;
      MultiReferenceAnnotation multiReference = null;
      Object tmpObject = null;
      Object castObject = null;
      UMLAttr attr = null;
      UMLClass calleeClass = null;
      UMLClass callerClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;

      try
      {
         success = false;
         de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
         // The callee role has its own entry in the failed record, so a method that failed here
         // may still succeed, or already have failed, as caller.
         de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
         success = true;
      } catch (JavaSDMException e)
      {
         success = false;
      }

      if (!success)
      {
         try
         {
            success = false;
            castObject = asgElement;
            // Only methods pass; classes and annotations fail here and are then recorded as failed
            // for the callee role.
            de.dalremex.tools.sdm.JavaSDM.ensure(castObject instanceof UMLMethod);
            callee = (UMLMethod) castObject;
            // A method without a declaring class cannot be linked to any field, and the role fails
            // for it.
            calleeClass = callee.getParent();
            de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
            // The multi-reference annotations are read from the callee's class, not from the
            // method itself.
            annotationIter = calleeClass.iteratorOfAnnotations();
            while (annotationIter.hasNext())
            {
               try
               {
                  tmpObject = annotationIter.next();
                  de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                  multiReference = (MultiReferenceAnnotation) tmpObject;
                  // The annotation must name the callee class among its references; annotations on
                  // the class that point elsewhere are skipped.
                  de.dalremex.tools.sdm.JavaSDM.ensure(multiReference.hasInElements("references", calleeClass));
                  fieldIter = multiReference.iteratorOfElements("field");
                  while (fieldIter.hasNext())
                  {
                     try
                     {
                        tmpObject = fieldIter.next();
                        de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof UMLAttr);
                        attr = (UMLAttr) tmpObject;
                        // As in the calleeClass role, the field's declaring class is the caller
                        // class, for example A for a field of A that references B.
                        callerClass = attr.getParent();
                        de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                        // Fields of the callee's own class are excluded, which rules out calls
                        // within one class.
                        de.dalremex.tools.sdm.JavaSDM.ensure(!calleeClass.equals(callerClass));
                        // Each method of the caller class is tried as caller, and its body is
                        // searched only if it has a syntax tree.
                        callerMethodIter = callerClass.iteratorOfMethods();
                        while (callerMethodIter.hasNext())
                        {
                           try
                           {
                              caller = (UMLMethod) callerMethodIter.next();
                              // The caller must be a different method object from the callee.
                              de.dalremex.tools.sdm.JavaSDM.ensure(!callee.equals(caller));
                              root = caller.getASTRootNode();
                              de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
                              // A fresh loop visitor is built for each caller and starts at that
                              // caller's syntax tree root; the cached LoopNode class is resolved
                              // on first use.
                              rootLoopIter = new ASTPathVisitor(root, (loopNodeClass == null)
                                   ? (loopNodeClass = classForName("de.dalremex.javaast.methodast.LoopNode"))
                                   : loopNodeClass);
                              while (rootLoopIter.hasNext())
                              {
                                 try
                                 {
                                    loop = (LoopNode) rootLoopIter.next();
                                    // For each loop, a call-node visitor starting at that loop
                                    // lists the calls to be compared with the callee's name.
                                    loopCallIter = new ASTPathVisitor(loop, (methodCallNodeClass == null)
                                         ? (methodCallNodeClass = classForName("de.dalremex.javaast.methodast.MethodCallNode"))
                                         : methodCallNodeClass);
                                    while (loopCallIter.hasNext())
                                    {
                                       try
                                       {
                                          methodCall = (MethodCallNode) loopCallIter.next();
                                          id = methodCall.getIdentifier();
                                          de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                          // Example: for a callee named clear in class B and a
                                          // caller in class A whose loop calls clear, this test
                                          // passes and the pair of A's caller and B's clear is
                                          // checked for an existing annotation.
                                          de.dalremex.tools.sdm.JavaSDM.ensure(id.getName().equals(callee.getName()));
                                          // look for an existing annotation of this call
                                          try
                                          {
                                             // success is reset so that only a match inside the
                                             // lookup loop below can prevent creation.
                                             success = false;
                                             de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                             de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                             de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                             de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                             de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                             de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                             // This role searches the caller class's annotations,
                                             // unlike the calleeClass role, which searches the
                                             // callee class. A matching annotation held only among
                                             // the callee class's annotations is therefore not
                                             // found here, and a new one would be created.
                                             callerMultiNeighborIter = callerClass.iteratorOfAnnotations();
                                             while ((!success) && callerMultiNeighborIter.hasNext())
                                             {
                                                try
                                                {
                                                   tmpObject = callerMultiNeighborIter.next();
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(
                                                        tmpObject instanceof MultiNeighborCallAnnotation);
                                                   // The cast happens before the element tests, so a
                                                   // non-matching MultiNeighborCallAnnotation still
                                                   // leaves its value in multiNeighborCall.
                                                   multiNeighborCall = (MultiNeighborCallAnnotation) tmpObject;
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(
                                                        multiNeighborCall.hasInElements("callerClass", callerClass));
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(
                                                        multiNeighborCall.hasInElements("caller", caller));
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(
                                                        multiNeighborCall.hasInElements("callee", callee));
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(
                                                        multiNeighborCall.hasInElements("calleeClass", calleeClass));
                                                   // A match leaves success true, which ends the lookup
                                                   // loop and skips creation; the search then continues
                                                   // with the next call node.
                                                   success = true;
                                                } catch (JavaSDMException e)
                                                {
                                                }
                                             }// while
                                          } catch (JavaSDMException e)
                                          {
                                             success = false;
                                          }
                                          // none found, so create a new one
                                          if (!success)
                                          {
                                             // Creation is reached only when the lookup loop ran
                                             // to its end without a match.
                                             try
                                             {
                                                success = false;
                                                de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                                de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                                de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                                de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                                de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                                de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                de.dalremex.tools.sdm.JavaSDM.ensure(attr != null);
                                                de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
                                                de.dalremex.tools.sdm.JavaSDM.ensure(loop != null);
                                                de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                                // The new annotation has the same shape as in every
                                                // role: AUXILIARY classification, four role
                                                // elements, and eight bound objects from the match.
                                                multiNeighborCall = new MultiNeighborCallAnnotation();
                                                multiNeighborCall.setClassification(GFRNAnnotation.AUXILIARY);
                                                multiNeighborCall.addToElements("caller", caller);
                                                multiNeighborCall.addToElements("callee", callee);
                                                multiNeighborCall.addToElements("callerClass", callerClass);
                                                multiNeighborCall.addToElements("calleeClass", calleeClass);
                                                multiNeighborCall.addToBoundObjects("caller", caller);
                                                // The field that linked the classes is bound as
                                                // attr, so the annotation records which field of the
                                                // caller class made the pair.
                                                multiNeighborCall.addToBoundObjects("attr", attr);
                                                multiNeighborCall.addToBoundObjects("callerClass", callerClass);
                                                multiNeighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                multiNeighborCall.addToBoundObjects("callee", callee);
                                                multiNeighborCall.addToBoundObjects("root", root);
                                                multiNeighborCall.addToBoundObjects("loop", loop);
                                                multiNeighborCall.addToBoundObjects("id", id);
                                                success = true;
                                             } catch (JavaSDMException e)
                                             {
                                                success = false;
                                             }
                                             try
                                             {
                                                success = false;
                                                de.dalremex.tools.sdm.JavaSDM.ensure(multiReference != null);
                                                de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
                                                // The multi-reference found on the callee class
                                                // becomes the antecedent.
                                                multiNeighborCall.addToAntecedentAnnos(multiReference);
                                                success = true;
                                                // Returning here stops all loops, so each successful
                                                // call of this method creates at most one
                                                // annotation.
                                                return multiNeighborCall;
                                             } catch (JavaSDMException e)
                                             {
                                                success = false;
                                                return multiNeighborCall;
                                             }
                                          }
                                       } catch (JavaSDMException e)
                                       {
                                       }
                                    }// while
                                 } catch (JavaSDMException e)
                                 {
                                 }
                              }// while
                           } catch (JavaSDMException e)
                           {
                           }
                        }// while
                     } catch (JavaSDMException e)
                     {
                     }
                  }// while
               } catch (JavaSDMException e)
               {
               }
            }// while
         } catch (JavaSDMException e)
         {
            // Reached when the element is not a method or has no declaring class; nothing has been
            // assigned to multiNeighborCall then.
            success = false;
         }
         try
         {
            success = false;
            // Non-null here means the lookup loop left an annotation behind, since creation
            // returns earlier.
            de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (!success)
         {
            try
            {
               success = false;
               de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
               // Records the method as failed for the callee role; the null test above guards
               // against recording null.
               addToFailedApplications("callee", asgElement);
               success = true;
            } catch (JavaSDMException e)
            {
               success = false;
            }
         }
      }
      // Null for an element already failed, of the wrong type, or without a matching loop call.
      return multiNeighborCall;

   }

   /**
    * Treats asgElement as the caller class. For each of its fields and each of its methods with a
    * syntax tree, the field's own multi-reference annotations that list the field supply the
    * referenced classes, and their methods are the candidate callees. The caller's loop calls are
    * matched against these candidates by name. Existing annotations are sought on the caller
    * method.
    */
   private GFRNAnnotation annotateUsingCallerClassRole(ASGElement asgElement)
   {
      ASTPathVisitor loopCallIter = null;
      ASTPathVisitor rootLoopIter = null;
      ASTRootNode root = null;
      boolean success = false;
      Iterator annotationIter = null;
      Iterator calleeMethodIter = null;
      Iterator callerMultiNeighborIter = null;
      Iterator attrIter = null;
      Iterator callerMethodIter = null;
      Iterator referencesIter = null;
      IdentifierNode id = null;
      LoopNode loop = null;
      MethodCallNode methodCall = null;
      MultiNeighborCallAnnotation multiNeighborCall = null;
      MultiReferenceAnnotation multiReference = null;
      Object tmpObject = null;
      Object castObject = null;
      UMLAttr attr = null;
      UMLClass calleeClass = null;
      UMLClass callerClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;

      try
      {
         success = false;
         de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
         de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
         success = true;
      } catch (JavaSDMException e)
      {
         success = false;
      }

      if (!success)
      {
         try
         {
            success = false;
            castObject = asgElement;
            // Only classes pass. Methods and annotations fail here and are recorded as failed for
            // the callerClass role, so annotate never retries this role for them.
            de.dalremex.tools.sdm.JavaSDM.ensure(castObject instanceof UMLClass);
            callerClass = (UMLClass) castObject;
            // Fields form the outer loop and methods the next one, so each caller method is
            // rescanned once per field. An annotation created through the first suitable field
            // carries that field as its attr binding.
            attrIter = callerClass.iteratorOfAttrs();
            while (attrIter.hasNext())
            {
               try
               {
                  attr = (UMLAttr) attrIter.next();
                  // The method list is restarted for every field because the inner loops consume
                  // the iterator.
                  callerMethodIter = callerClass.iteratorOfMethods();
                  while (callerMethodIter.hasNext())
                  {
                     try
                     {
                        caller = (UMLMethod) callerMethodIter.next();
                        root = caller.getASTRootNode();
                        // Methods without a syntax tree are skipped before any annotation is read.
                        de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
                        // The multi-reference is read from the field's own annotations, the
                        // reverse of the callee roles, which read it from the referenced class.
                        annotationIter = attr.iteratorOfAnnotations();
                        while (annotationIter.hasNext())
                        {
                           try
                           {
                              tmpObject = annotationIter.next();
                              de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                              multiReference = (MultiReferenceAnnotation) tmpObject;
                              // The annotation must list this very field; one attached to the
                              // field but naming only other fields is skipped.
                              de.dalremex.tools.sdm.JavaSDM.ensure(multiReference.hasInElements("field", attr));
                              // A multi-reference may list several referenced classes, and each is
                              // tried in turn as the callee class.
                              referencesIter = multiReference.iteratorOfElements("references");
                              while (referencesIter.hasNext())
                              {
                                 try
                                 {
                                    tmpObject = referencesIter.next();
                                    de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof UMLClass);
                                    calleeClass = (UMLClass) tmpObject;
                                    // A field that references its own class, such as a list of
                                    // children of the same type, is skipped, so calls through such
                                    // a field are not annotated.
                                    de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                    // Every method of the referenced class is a candidate callee;
                                    // the name test below decides which of them the caller invokes
                                    // in a loop.
                                    calleeMethodIter = calleeClass.iteratorOfMethods();
                                    while (calleeMethodIter.hasNext())
                                    {
                                       try
                                       {
                                          callee = (UMLMethod) calleeMethodIter.next();
                                          // Excludes the case where the caller is itself a
                                          // candidate callee.
                                          de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                          // The loop visitor is rebuilt for every candidate callee
                                          // although the root stays the same, because the name
                                          // test inside depends on the callee.
                                          rootLoopIter = new ASTPathVisitor(root, (loopNodeClass == null)
                                               ? (loopNodeClass = classForName("de.dalremex.javaast.methodast.LoopNode"))
                                               : loopNodeClass);
                                          while (rootLoopIter.hasNext())
                                          {
                                             try
                                             {
                                                loop = (LoopNode) rootLoopIter.next();
                                                // Calls are collected from each loop found in the
                                                // caller's tree.
                                                loopCallIter = new ASTPathVisitor(loop, (methodCallNodeClass == null)
                                                     ? (methodCallNodeClass = classForName("de.dalremex.javaast.methodast.MethodCallNode"))
                                                     : methodCallNodeClass);
                                                while (loopCallIter.hasNext())
                                                {
                                                   try
                                                   {
                                                      methodCall = (MethodCallNode) loopCallIter.next();
                                                      id = methodCall.getIdentifier();
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                                      // Example: with candidate callees put and get in the
                                                      // referenced class, a loop in the caller that calls
                                                      // get matches only get, and the put candidate is
                                                      // skipped by this test.
                                                      de.dalremex.tools.sdm.JavaSDM
                                                           .ensure(id.getName().equals(callee.getName()));
                                                      // look for an existing annotation of this call
                                                      try
                                                      {
                                                         success = false;
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                         // This role searches the caller method's own
                                                         // annotations for an existing one.
                                                         callerMultiNeighborIter = caller.iteratorOfAnnotations();
                                                         while ((!success) && callerMultiNeighborIter.hasNext())
                                                         {
                                                            try
                                                            {
                                                               tmpObject = callerMultiNeighborIter.next();
                                                               de.dalremex.tools.sdm.JavaSDM.ensure(
                                                                    tmpObject instanceof MultiNeighborCallAnnotation);
                                                               // The cast comes before the element tests, so
                                                               // multiNeighborCall may keep a non-matching
                                                               // annotation from this list.
                                                               multiNeighborCall = (MultiNeighborCallAnnotation) tmpObject;
                                                               de.dalremex.tools.sdm.JavaSDM.ensure(
                                                                    multiNeighborCall.hasInElements("caller", caller));
                                                               de.dalremex.tools.sdm.JavaSDM.ensure(
                                                                    multiNeighborCall.hasInElements("callee", callee));
                                                               de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall
                                                                    .hasInElements("callerClass", callerClass));
                                                               de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall
                                                                    .hasInElements("calleeClass", calleeClass));
                                                               // A match suppresses creation for this call node
                                                               // only; the search goes on with the remaining calls
                                                               // and candidates.
                                                               success = true;
                                                            } catch (JavaSDMException e)
                                                            {
                                                            }
                                                         }// while
                                                      } catch (JavaSDMException e)
                                                      {
                                                         success = false;
                                                      }
                                                      // none found, so create a new one
                                                      if (!success)
                                                      {
                                                         // Reached only after the lookup finished without a
                                                         // match.
                                                         try
                                                         {
                                                            success = false;
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(attr != null);
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(loop != null);
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                                            // The element and bound-object names are the same in
                                                            // every role, so annotations created from any role
                                                            // look alike.
                                                            multiNeighborCall = new MultiNeighborCallAnnotation();
                                                            multiNeighborCall.setClassification(GFRNAnnotation.AUXILIARY);
                                                            multiNeighborCall.addToElements("caller", caller);
                                                            multiNeighborCall.addToElements("callee", callee);
                                                            multiNeighborCall.addToElements("callerClass", callerClass);
                                                            multiNeighborCall.addToElements("calleeClass", calleeClass);
                                                            multiNeighborCall.addToBoundObjects("caller", caller);
                                                            multiNeighborCall.addToBoundObjects("attr", attr);
                                                            multiNeighborCall.addToBoundObjects("callerClass", callerClass);
                                                            multiNeighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                            multiNeighborCall.addToBoundObjects("callee", callee);
                                                            multiNeighborCall.addToBoundObjects("root", root);
                                                            multiNeighborCall.addToBoundObjects("loop", loop);
                                                            multiNeighborCall.addToBoundObjects("id", id);
                                                            success = true;
                                                         } catch (JavaSDMException e)
                                                         {
                                                            success = false;
                                                         }
                                                         try
                                                         {
                                                            success = false;
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(multiReference != null);
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
                                                            // The multi-reference that lists the current field
                                                            // becomes the antecedent.
                                                            multiNeighborCall.addToAntecedentAnnos(multiReference);
                                                            success = true;
                                                            // The first created annotation ends the search for
                                                            // this class.
                                                            return multiNeighborCall;
                                                         } catch (JavaSDMException e)
                                                         {
                                                            success = false;
                                                            return multiNeighborCall;
                                                         }
                                                      }
                                                   } catch (JavaSDMException e)
                                                   {
                                                   }
                                                }// while
                                             } catch (JavaSDMException e)
                                             {
                                             }
                                          }// while
                                       } catch (JavaSDMException e)
                                       {
                                       }
                                    }// while
                                 } catch (JavaSDMException e)
                                 {
                                 }
                              }// while
                           } catch (JavaSDMException e)
                           {
                           }
                        }// while
                     } catch (JavaSDMException e)
                     {
                     }
                  }// while
               } catch (JavaSDMException e)
               {
               }
            }// while
         } catch (JavaSDMException e)
         {
            // Reached when the element is not a UMLClass.
            success = false;
         }
         try
         {
            success = false;
            // Non-null here can only come from the lookup loop, since creation returns directly.
            de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (!success)
         {
            try
            {
               success = false;
               de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
               // Records the class as failed for the callerClass role only; the calleeClass role
               // keeps its own record.
               addToFailedApplications("callerClass", asgElement);
               success = true;
            } catch (JavaSDMException e)
            {
               success = false;
            }
         }
      }
      // Null for an element already failed, not a class, or without a matching loop call.
      return multiNeighborCall;

   }

   /**
    * Treats asgElement as the calling method, and is the first role annotate tries. The caller's
    * syntax tree and declaring class are fixed. The fields of that class, their multi-references,
    * the referenced classes and those classes' methods give candidate callees, which are matched
    * by name against calls inside the caller's loops. Existing annotations are sought on the
    * callee method.
    */
   private GFRNAnnotation annotateUsingCallerRole(ASGElement asgElement)
   {
      ASTPathVisitor loopCallIter = null;
      ASTPathVisitor rootLoopIter = null;
      ASTRootNode root = null;
      boolean success = false;
      Iterator annotationIter = null;
      Iterator calleeMultiNeighborIter = null;
      Iterator calleeMethodIter = null;
      Iterator attrIter = null;
      Iterator referencesIter = null;
      IdentifierNode id = null;
      LoopNode loop = null;
      MethodCallNode methodCall = null;
      MultiNeighborCallAnnotation multiNeighborCall = null;
      MultiReferenceAnnotation multiReference = null;
      Object tmpObject = null;
      Object castObject = null;
      UMLAttr attr = null;
      UMLClass calleeClass = null;
      UMLClass callerClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;

      try
      {
         success = false;
         de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
         // A method already recorded as failed for the caller role returns null without any
         // search.
         de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
         success = true;
      } catch (JavaSDMException e)
      {
         success = false;
      }

      if (!success)
      {
         try
         {
            success = false;
            castObject = asgElement;
            // Only methods pass; classes and annotations fail here and are recorded as failed for
            // the caller role.
            de.dalremex.tools.sdm.JavaSDM.ensure(castObject instanceof UMLMethod);
            caller = (UMLMethod) castObject;
            // The tree root is fetched before anything else, so a method without a syntax tree
            // fails this role at once and is recorded as failed.
            root = caller.getASTRootNode();
            de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
            // The declaring class supplies the fields searched below and must not be null.
            callerClass = caller.getParent();
            de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
            // Each field of the caller's class is tried, including fields the caller never reads;
            // the loop call name test is what links the caller to a callee.
            attrIter = callerClass.iteratorOfAttrs();
            while (attrIter.hasNext())
            {
               try
               {
                  attr = (UMLAttr) attrIter.next();
                  // Multi-reference annotations are read from the field itself, as in the
                  // callerClass role.
                  annotationIter = attr.iteratorOfAnnotations();
                  while (annotationIter.hasNext())
                  {
                     try
                     {
                        tmpObject = annotationIter.next();
                        de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                        multiReference = (MultiReferenceAnnotation) tmpObject;
                        // The annotation must list this field, not merely be attached to it.
                        de.dalremex.tools.sdm.JavaSDM.ensure(multiReference.hasInElements("field", attr));
                        // Every class the annotation references is tried as callee class.
                        referencesIter = multiReference.iteratorOfElements("references");
                        while (referencesIter.hasNext())
                        {
                           try
                           {
                              tmpObject = referencesIter.next();
                              de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof UMLClass);
                              calleeClass = (UMLClass) tmpObject;
                              // A field referencing its own class is skipped, so the callee class
                              // always differs from the caller's class.
                              de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                              calleeMethodIter = calleeClass.iteratorOfMethods();
                              while (calleeMethodIter.hasNext())
                              {
                                 try
                                 {
                                    // Every method of the referenced class is tried as callee.
                                    callee = (UMLMethod) calleeMethodIter.next();
                                    de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                    // A fresh loop visitor over the fixed caller tree is built for
                                    // each callee; the LoopNode class is resolved only once and
                                    // then reused.
                                    rootLoopIter = new ASTPathVisitor(root, (loopNodeClass == null)
                                         ? (loopNodeClass = classForName("de.dalremex.javaast.methodast.LoopNode"))
                                         : loopNodeClass);
                                    while (rootLoopIter.hasNext())
                                    {
                                       try
                                       {
                                          loop = (LoopNode) rootLoopIter.next();
                                          // The call-node visitor is restarted for each loop,
                                          // listing the calls reached from that loop.
                                          loopCallIter = new ASTPathVisitor(loop, (methodCallNodeClass == null)
                                               ? (methodCallNodeClass = classForName("de.dalremex.javaast.methodast.MethodCallNode"))
                                               : methodCallNodeClass);
                                          while (loopCallIter.hasNext())
                                          {
                                             try
                                             {
                                                methodCall = (MethodCallNode) loopCallIter.next();
                                                id = methodCall.getIdentifier();
                                                de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                                // Example: in a caller whose for-loop calls size on
                                                // elements of a referenced class B that declares
                                                // size, the identifier size equals the callee name
                                                // and the pair proceeds to the lookup.
                                                de.dalremex.tools.sdm.JavaSDM.ensure(id.getName().equals(callee.getName()));
                                                // look for an existing annotation of this call
                                                try
                                                {
                                                   success = false;
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                   // This role searches the callee method's
                                                   // annotations.
                                                   calleeMultiNeighborIter = callee.iteratorOfAnnotations();
                                                   while ((!success) && calleeMultiNeighborIter.hasNext())
                                                   {
                                                      try
                                                      {
                                                         tmpObject = calleeMultiNeighborIter.next();
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              tmpObject instanceof MultiNeighborCallAnnotation);
                                                         // The cast comes before the element tests, so
                                                         // multiNeighborCall may keep a non-matching
                                                         // annotation.
                                                         multiNeighborCall = (MultiNeighborCallAnnotation) tmpObject;
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("callee", callee));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("caller", caller));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("callerClass", callerClass));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("calleeClass", calleeClass));
                                                         // A match skips creation and lets the enclosing
                                                         // loops continue with the next call node.
                                                         success = true;
                                                      } catch (JavaSDMException e)
                                                      {
                                                      }
                                                   }// while
                                                } catch (JavaSDMException e)
                                                {
                                                   success = false;
                                                }
                                                // none found, so create a new one
                                                if (!success)
                                                {
                                                   // Reached only when no existing annotation matched
                                                   // all four elements.
                                                   try
                                                   {
                                                      success = false;
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(attr != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(loop != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                                      // The new annotation gets the AUXILIARY
                                                      // classification, the four role elements and the
                                                      // eight bound objects, the same as in the other
                                                      // roles.
                                                      multiNeighborCall = new MultiNeighborCallAnnotation();
                                                      multiNeighborCall.setClassification(GFRNAnnotation.AUXILIARY);
                                                      multiNeighborCall.addToElements("caller", caller);
                                                      multiNeighborCall.addToElements("callee", callee);
                                                      multiNeighborCall.addToElements("callerClass", callerClass);
                                                      multiNeighborCall.addToElements("calleeClass", calleeClass);
                                                      multiNeighborCall.addToBoundObjects("caller", caller);
                                                      multiNeighborCall.addToBoundObjects("attr", attr);
                                                      multiNeighborCall.addToBoundObjects("callerClass", callerClass);
                                                      multiNeighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                      multiNeighborCall.addToBoundObjects("callee", callee);
                                                      multiNeighborCall.addToBoundObjects("root", root);
                                                      multiNeighborCall.addToBoundObjects("loop", loop);
                                                      multiNeighborCall.addToBoundObjects("id", id);
                                                      success = true;
                                                   } catch (JavaSDMException e)
                                                   {
                                                      success = false;
                                                   }
                                                   try
                                                   {
                                                      success = false;
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(multiReference != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
                                                      // The multi-reference read from the field becomes
                                                      // the antecedent.
                                                      multiNeighborCall.addToAntecedentAnnos(multiReference);
                                                      success = true;
                                                      // The first created annotation ends the whole search
                                                      // and is returned.
                                                      return multiNeighborCall;
                                                   } catch (JavaSDMException e)
                                                   {
                                                      success = false;
                                                      return multiNeighborCall;
                                                   }
                                                }
                                             } catch (JavaSDMException e)
                                             {
                                             }
                                          }// while
                                       } catch (JavaSDMException e)
                                       {
                                       }
                                    }// while
                                 } catch (JavaSDMException e)
                                 {
                                 }
                              }// while
                           } catch (JavaSDMException e)
                           {
                           }
                        }// while
                     } catch (JavaSDMException e)
                     {
                     }
                  }// while
               } catch (JavaSDMException e)
               {
               }
            }// while
         } catch (JavaSDMException e)
         {
            // Reached when the element is not a method, has no syntax tree or has no declaring
            // class.
            success = false;
         }
         try
         {
            success = false;
            // Non-null only through a value left by the lookup loop, because creation returns
            // earlier.
            de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (!success)
         {
            try
            {
               success = false;
               de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
               // Records the method as failed for the caller role; annotate's callee attempt is
               // tracked separately.
               addToFailedApplications("caller", asgElement);
               success = true;
            } catch (JavaSDMException e)
            {
               success = false;
            }
         }
      }
      // Null for an element already failed, of the wrong type, or without a matching loop call.
      return multiNeighborCall;

   }

   /**
    * Treats asgElement as a MultiReferenceAnnotation and crosses each of its listed fields with
    * each of its referenced classes. The field's declaring class is taken as the caller class. All
    * pairs of caller and callee methods from those two classes are then tested through the
    * caller's loop calls. The given annotation itself becomes the antecedent of any annotation
    * created, and existing annotations are sought on the caller class.
    */
   private GFRNAnnotation annotateUsingTrigger_MultiReferenceRole(ASGElement asgElement)
   {
      ASTPathVisitor loopCallIter = null;
      ASTPathVisitor rootLoopIter = null;
      ASTRootNode root = null;
      boolean success = false;
      Iterator calleeMethodIter = null;
      Iterator callerMultiNeighborIter = null;
      Iterator callerMethodIter = null;
      Iterator fieldIter = null;
      Iterator referencesIter = null;
      IdentifierNode id = null;
      LoopNode loop = null;
      MethodCallNode methodCall = null;
      MultiNeighborCallAnnotation multiNeighborCall = null;
      MultiReferenceAnnotation multiReference = null;
      Object tmpObject = null;
      Object castObject = null;
      UMLAttr attr = null;
      UMLClass calleeClass = null;
      UMLClass callerClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;

      try
      {
         success = false;
         de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
         // The trigger role keeps its own failed record, keyed by the annotation object.
         de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("trigger_MultiReference", asgElement));
         success = true;
      } catch (JavaSDMException e)
      {
         success = false;
      }

      if (!success)
      {
         try
         {
            success = false;
            castObject = asgElement;
            // Only a MultiReferenceAnnotation passes; every other element fails and is recorded as
            // failed for this role.
            de.dalremex.tools.sdm.JavaSDM.ensure(castObject instanceof MultiReferenceAnnotation);
            multiReference = (MultiReferenceAnnotation) castObject;
            // Unlike the other roles, there is no check that the annotation sits on any class or
            // field; only the caller and callee classes must differ. Example: listed fields f in A
            // and g in C with referenced classes B and A give the class pairs A to B, C to B and C
            // to A, while A to A is skipped.
            fieldIter = multiReference.iteratorOfElements("field");
            while (fieldIter.hasNext())
            {
               try
               {
                  tmpObject = fieldIter.next();
                  de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof UMLAttr);
                  attr = (UMLAttr) tmpObject;
                  // The field's declaring class becomes the caller class and must exist.
                  callerClass = attr.getParent();
                  de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                  // The references list is restarted for each field because the same annotation
                  // supplies both lists.
                  referencesIter = multiReference.iteratorOfElements("references");
                  while (referencesIter.hasNext())
                  {
                     try
                     {
                        tmpObject = referencesIter.next();
                        de.dalremex.tools.sdm.JavaSDM.ensure(tmpObject instanceof UMLClass);
                        calleeClass = (UMLClass) tmpObject;
                        // Pairs where the referenced class is the field's own class are skipped.
                        de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                        // Caller methods form the outer loop and callee methods the inner one, so
                        // each caller's loops are walked once per callee.
                        callerMethodIter = callerClass.iteratorOfMethods();
                        while (callerMethodIter.hasNext())
                        {
                           try
                           {
                              caller = (UMLMethod) callerMethodIter.next();
                              root = caller.getASTRootNode();
                              // Callers without a syntax tree are skipped before any callee is
                              // considered.
                              de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
                              calleeMethodIter = calleeClass.iteratorOfMethods();
                              while (calleeMethodIter.hasNext())
                              {
                                 try
                                 {
                                    callee = (UMLMethod) calleeMethodIter.next();
                                    // Excludes a method paired with itself.
                                    de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                    // The loop visitor is rebuilt for each callee since the root
                                    // stays fixed but the name being sought changes.
                                    rootLoopIter = new ASTPathVisitor(root, (loopNodeClass == null)
                                         ? (loopNodeClass = classForName("de.dalremex.javaast.methodast.LoopNode"))
                                         : loopNodeClass);
                                    while (rootLoopIter.hasNext())
                                    {
                                       try
                                       {
                                          loop = (LoopNode) rootLoopIter.next();
                                          // Call nodes are gathered from each loop found in the
                                          // caller.
                                          loopCallIter = new ASTPathVisitor(loop, (methodCallNodeClass == null)
                                               ? (methodCallNodeClass = classForName("de.dalremex.javaast.methodast.MethodCallNode"))
                                               : methodCallNodeClass);
                                          while (loopCallIter.hasNext())
                                          {
                                             try
                                             {
                                                methodCall = (MethodCallNode) loopCallIter.next();
                                                id = methodCall.getIdentifier();
                                                de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                                // Only calls whose identifier name equals the
                                                // callee's name go on to the lookup.
                                                de.dalremex.tools.sdm.JavaSDM.ensure(id.getName().equals(callee.getName()));
                                                // look for an existing annotation of this call
                                                try
                                                {
                                                   success = false;
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                                   de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                   // This role searches the caller class's annotations,
                                                   // as the callee role does.
                                                   callerMultiNeighborIter = callerClass.iteratorOfAnnotations();
                                                   while ((!success) && callerMultiNeighborIter.hasNext())
                                                   {
                                                      try
                                                      {
                                                         tmpObject = callerMultiNeighborIter.next();
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              tmpObject instanceof MultiNeighborCallAnnotation);
                                                         // The cast comes before the element tests, so
                                                         // multiNeighborCall may keep a non-matching
                                                         // annotation from this list.
                                                         multiNeighborCall = (MultiNeighborCallAnnotation) tmpObject;
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("callerClass", callerClass));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("caller", caller));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("callee", callee));
                                                         de.dalremex.tools.sdm.JavaSDM.ensure(
                                                              multiNeighborCall.hasInElements("calleeClass", calleeClass));
                                                         // A match prevents creation for this call node, and
                                                         // the loops continue.
                                                         success = true;
                                                      } catch (JavaSDMException e)
                                                      {
                                                      }
                                                   }// while
                                                } catch (JavaSDMException e)
                                                {
                                                   success = false;
                                                }
                                                // none found, so create a new one
                                                if (!success)
                                                {
                                                   // Reached only when the lookup found no match.
                                                   try
                                                   {
                                                      success = false;
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(caller != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(callee != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(!caller.equals(callee));
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(attr != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(root != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(loop != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(id != null);
                                                      // Built with the same classification, elements and
                                                      // bound objects as in the other roles.
                                                      multiNeighborCall = new MultiNeighborCallAnnotation();
                                                      multiNeighborCall.setClassification(GFRNAnnotation.AUXILIARY);
                                                      multiNeighborCall.addToElements("caller", caller);
                                                      multiNeighborCall.addToElements("callee", callee);
                                                      multiNeighborCall.addToElements("callerClass", callerClass);
                                                      multiNeighborCall.addToElements("calleeClass", calleeClass);
                                                      multiNeighborCall.addToBoundObjects("caller", caller);
                                                      multiNeighborCall.addToBoundObjects("attr", attr);
                                                      multiNeighborCall.addToBoundObjects("callerClass", callerClass);
                                                      multiNeighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                      multiNeighborCall.addToBoundObjects("callee", callee);
                                                      multiNeighborCall.addToBoundObjects("root", root);
                                                      multiNeighborCall.addToBoundObjects("loop", loop);
                                                      multiNeighborCall.addToBoundObjects("id", id);
                                                      success = true;
                                                   } catch (JavaSDMException e)
                                                   {
                                                      success = false;
                                                   }
                                                   try
                                                   {
                                                      success = false;
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(multiReference != null);
                                                      de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
                                                      // The annotation passed in as asgElement is linked
                                                      // as antecedent, because multiReference was set from
                                                      // it at the start.
                                                      multiNeighborCall.addToAntecedentAnnos(multiReference);
                                                      success = true;
                                                      // The first created annotation ends the search over
                                                      // all field, class and method combinations.
                                                      return multiNeighborCall;
                                                   } catch (JavaSDMException e)
                                                   {
                                                      success = false;
                                                      return multiNeighborCall;
                                                   }
                                                }
                                             } catch (JavaSDMException e)
                                             {
                                             }
                                          }// while
                                       } catch (JavaSDMException e)
                                       {
                                       }
                                    }// while
                                 } catch (JavaSDMException e)
                                 {
                                 }
                              }// while
                           } catch (JavaSDMException e)
                           {
                           }
                        }// while
                     } catch (JavaSDMException e)
                     {
                     }
                  }// while
               } catch (JavaSDMException e)
               {
               }
            }// while
         } catch (JavaSDMException e)
         {
            // Reached when the element is not a MultiReferenceAnnotation.
            success = false;
         }
         try
         {
            success = false;
            // Non-null here only through a value left by the lookup loop.
            de.dalremex.tools.sdm.JavaSDM.ensure(multiNeighborCall != null);
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (!success)
         {
            try
            {
               success = false;
               de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
               // Records the annotation as failed for the trigger role.
               addToFailedApplications("trigger_MultiReference", asgElement);
               success = true;
            } catch (JavaSDMException e)
            {
               success = false;
            }
         }
      }
      // Null for an element already failed, of the wrong type, or without a matching loop call.
      return multiNeighborCall;

   }

   /**
    * Reports true only when the element has been recorded as failed for every role its type can
    * take. For a UMLMethod that means both caller and callee, for a UMLClass both callerClass and
    * calleeClass, and for a MultiReferenceAnnotation the trigger role. Example: a method recorded
    * only under caller gives false, because the callee check clears the flag.
    */
   public boolean applicationAlreadyFailed(ASGElement prmRole)
   {
      boolean success = false;
      // Starts true, so null and elements of any other type pass no instanceof test and are
      // reported as failed.
      boolean failed = true;

      // The caller role applies to methods.
      if (prmRole instanceof UMLMethod)
      {

         try
         {
            success = false;
            // This null test cannot fail, because instanceof already excluded null.
            de.dalremex.tools.sdm.JavaSDM.ensure(prmRole != null);
            de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("caller", prmRole));
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         // A role not recorded as failed means annotate could still try it, so the element as a
         // whole has not failed.
         if (!success)
         {
            failed = false;
         }
      }

      // A separate block rather than an else: the callee role must be recorded too for a method to
      // count as failed.
      if (prmRole instanceof UMLMethod)
      {

         try
         {
            success = false;
            de.dalremex.tools.sdm.JavaSDM.ensure(prmRole != null);
            de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("callee", prmRole));
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (!success)
         {
            failed = false;
         }
      }

      // For classes both class roles are checked, each able to clear the flag on its own.
      if (prmRole instanceof UMLClass)
      {

         try
         {
            success = false;
            de.dalremex.tools.sdm.JavaSDM.ensure(prmRole != null);
            de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("callerClass", prmRole));
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (!success)
         {
            failed = false;
         }
      }

      // Checks the second class role independently of the first.
      if (prmRole instanceof UMLClass)
      {

         try
         {
            success = false;
            de.dalremex.tools.sdm.JavaSDM.ensure(prmRole != null);
            de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("calleeClass", prmRole));
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (!success)
         {
            failed = false;
         }
      }

      // Annotations have a single role, so this one check decides the result for them.
      if (prmRole instanceof MultiReferenceAnnotation)
      {

         try
         {
            success = false;
            de.dalremex.tools.sdm.JavaSDM.ensure(prmRole != null);
            de.dalremex.tools.sdm.JavaSDM.ensure(hasInFailedApplications("trigger_MultiReference", prmRole));
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }

         if (!success)
         {
            failed = false;
         }
      }
      // True only if no applicable check cleared the flag.
      return failed;

   }

   /**
    * Returns an iterator over the fields and classes connected to prmAnnoElem when kind is
    * MultiReference or ArrayReference, and an empty iterator for any other kind. For a method
    * these are all fields of its declaring class plus that class. For a class they are all its own
    * fields plus the class itself. kind is dereferenced first, so a null kind throws
    * NullPointerException.
    */
   public Iterator getTrigger(ASGElement prmAnnoElem, java.lang.String kind)
   {
      boolean success = false;
      Iterator NodePathIter = null;
      Object castObject = null;
      UMLAttr attr = null;
      UMLClass calleeClass = null;
      UMLClass callerClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;
      // The set holds each element once, and its ordering decides the order of the returned
      // iterator.
      TreeSet set = new TreeSet();
      // Other kinds skip every block below and get an empty iterator.
      if (kind.equals("MultiReference") || kind.equals("ArrayReference"))
      {

         try
         {
            success = false;
            castObject = prmAnnoElem;
            // For a method the first two blocks apply and for a class the last two; other elements
            // fail every type test and leave the set empty.
            de.dalremex.tools.sdm.JavaSDM.ensure(castObject instanceof UMLMethod);
            caller = (UMLMethod) castObject;
            callerClass = caller.getParent();
            de.dalremex.tools.sdm.JavaSDM.ensure(callerClass != null);
            // All fields of the method's class are added, matching the fields the caller role
            // scans.
            NodePathIter = callerClass.iteratorOfAttrs();
            while (NodePathIter.hasNext())
            {
               try
               {
                  attr = (UMLAttr) NodePathIter.next();
                  set.add(attr);
               } catch (JavaSDMException e)
               {
               }
            }// while
         } catch (JavaSDMException e)
         {
            success = false;
         }

         try
         {
            success = false;
            castObject = prmAnnoElem;
            de.dalremex.tools.sdm.JavaSDM.ensure(castObject instanceof UMLMethod);
            callee = (UMLMethod) castObject;
            calleeClass = callee.getParent();
            de.dalremex.tools.sdm.JavaSDM.ensure(calleeClass != null);
            // The method's declaring class is added, matching the callee class used by the callee
            // role.
            set.add(calleeClass);
         } catch (JavaSDMException e)
         {
            success = false;
         }

         try
         {
            success = false;
            castObject = prmAnnoElem;
            de.dalremex.tools.sdm.JavaSDM.ensure(castObject instanceof UMLClass);
            callerClass = (UMLClass) castObject;
            // A class element contributes all its own fields, as the callerClass role scans them.
            NodePathIter = callerClass.iteratorOfAttrs();
            while (NodePathIter.hasNext())
            {
               try
               {
                  attr = (UMLAttr) NodePathIter.next();
                  set.add(attr);
               } catch (JavaSDMException e)
               {
               }
            }// while
         } catch (JavaSDMException e)
         {
            success = false;
         }

         try
         {
            success = false;
            castObject = prmAnnoElem;
            de.dalremex.tools.sdm.JavaSDM.ensure(castObject instanceof UMLClass);
            calleeClass = (UMLClass) castObject;
            // The class itself is added, matching the calleeClass role.
            set.add(calleeClass);
            success = true;
         } catch (JavaSDMException e)
         {
            success = false;
         }
      }

      // The returned iterator runs over the set built here.
      return set.iterator();

   }

   /** Needed for runtime resolving of classes */
   static Class loopNodeClass;

   /** Needed for runtime resolving of classes */
   static Class methodCallNodeClass;

   /**
    * Loads a class by name through Class.forName, and turns a ClassNotFoundException into a
    * NoClassDefFoundError carrying its message, so callers see an unchecked error and need not
    * handle a checked exception. The role methods call it only while the matching cached static
    * field is still null.
    */
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      } catch (ClassNotFoundException e)
      {
         // Only the message is kept; the original exception is not attached as the cause.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}

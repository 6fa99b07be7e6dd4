package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Inference engine rule for a chain of responsibility. It builds a ChainOfResponsibilityAnnotation
 * from generalization, reference, overriding and delegation annotations already attached to an
 * abstract handler class and one of its abstract methods.
 */
public class ChainOfResponsibilityEngine extends GFRNEngine
{

   /**
    * Searches an abstract handler class and its methods for the annotated structure of a
    * chain of responsibility. When the structure is found and the handler carries no such
    * annotation yet, a new one is created and returned. Otherwise the existing annotation
    * (or null) is returned; on failure the element is recorded as a failed application.
    */
   private GFRNAnnotation annotateUsingHandlerRole( ASGElement asgElement )
   {
      // All locals start as null so they are definitely assigned wherever they are read after a
      // try block, for example chainOfResponsibility at the final return.
      boolean success = false;
      ChainOfResponsibilityAnnotation chainOfResponsibility = null;
      DelegationAnnotation firstDelegation = null;
      DelegationAnnotation secondDelegation = null;
      Iterator handleAnnotationsForFirstDelegation = null;
      Iterator handleAnnotationsForSecondDelegation = null;
      Iterator handleAnnotationsForFirstOverride = null;
      Iterator handleAnnotationsForSecondOverride = null;
      Iterator handlerAnnotationsForChain = null;
      Iterator handlerAnnotationsForSecondGeneralization = null;
      Iterator handlerAnnotationsForFirstGeneralization = null;
      Iterator handlerAnnotationsForReference = null;
      Iterator handlerMethods = null;
      Iterator secondDelegationCallers = null;
      Iterator secondGeneralizationSubClasses = null;
      Iterator firstGeneralizationSubClasses = null;
      Iterator firstOverridingMethods = null;
      GeneralizationAnnotation secondGeneralization = null;
      GeneralizationAnnotation firstGeneralization = null;
      Object tmp_Object = null;
      Object castObject = null;
      OverridingMethodAnnotation firstOverride = null;
      OverridingMethodAnnotation secondOverride = null;
      ReferenceAnnotation reference = null;
      UMLClass abstractHandler = null;
      UMLClass firstConcreteHandler = null;
      UMLClass secondConcreteHandler = null;
      UMLMethod abstractHandle = null;
      UMLMethod firstConcreteHandle = null;
      UMLMethod secondConcreteHandle = null;

      // annotate handler role
      try
      {
         // preclusion
         success = false;
         JavaSDM.ensure(asgElement != null);
         // Preclusion: success is true only when the element is non-null and already recorded as a
         // failed "handler" application. In that case the whole search is skipped and null is
         // returned, even if the class would match now. The element stays excluded for as long as
         // it remains in that record.
         JavaSDM.ensure(hasInFailedApplications("handler", asgElement));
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
            JavaSDM.ensure(castObject instanceof UMLClass);
            abstractHandler = (UMLClass) castObject;
            // A null element, a non-UMLClass or a concrete class fails here. The outer catch
            // leaves chainOfResponsibility null, so a non-null element ends up recorded as a
            // failed application.
            JavaSDM.ensure(abstractHandler.isAbstract());

            // instantiate minimal pattern
            handlerMethods = abstractHandler.iteratorOfMethods();
            while (handlerMethods.hasNext())
            {
               try
               {
                  abstractHandle = (UMLMethod) handlerMethods.next();
                  // Only an abstract method can be the abstract handle. For any other method the
                  // per-method catch moves on to the next method.
                  JavaSDM.ensure(abstractHandle.isAbstract());
                  // Every role is bound by its own nested loop, so the cost multiplies. With 4
                  // annotations on the class and 4 on the method, the three class scans and four
                  // method scans test 4^3 × 4^4 = 64 × 256 = 16384 combinations per abstract
                  // method. That count comes before any subclass or overriding method is examined.
                  handlerAnnotationsForFirstGeneralization = abstractHandler.iteratorOfAnnotations();
                  while (handlerAnnotationsForFirstGeneralization.hasNext())
                  {
                     try
                     {
                        tmp_Object = handlerAnnotationsForFirstGeneralization.next();
                        // An annotation of another type fails here, and the empty catch below
                        // moves on to the next one. Every nested loop advances this way, so a
                        // failed condition only abandons the current candidate.
                        JavaSDM.ensure(tmp_Object instanceof GeneralizationAnnotation);
                        firstGeneralization = (GeneralizationAnnotation) tmp_Object;
                        JavaSDM.ensure(firstGeneralization.hasInElements("superClass", abstractHandler));
                        handlerAnnotationsForReference = abstractHandler.iteratorOfAnnotations();
                        while (handlerAnnotationsForReference.hasNext())
                        {
                           try
                           {
                              tmp_Object = handlerAnnotationsForReference.next();
                              JavaSDM.ensure(tmp_Object instanceof ReferenceAnnotation);
                              reference = (ReferenceAnnotation) tmp_Object;
                              // The reference must both start and end at the abstract handler, so
                              // the handler references its own type. No later binding uses it, but
                              // it becomes an antecedent.
                              JavaSDM.ensure(reference.hasInElements("references", abstractHandler));
                              JavaSDM.ensure(reference.hasInElements("referencingClass", abstractHandler));
                              handlerAnnotationsForSecondGeneralization = abstractHandler.iteratorOfAnnotations();
                              while (handlerAnnotationsForSecondGeneralization.hasNext())
                              {
                                 try
                                 {
                                    tmp_Object = handlerAnnotationsForSecondGeneralization.next();
                                    JavaSDM.ensure(tmp_Object instanceof GeneralizationAnnotation);
                                    secondGeneralization = (GeneralizationAnnotation) tmp_Object;
                                    JavaSDM.ensure(secondGeneralization.hasInElements("superClass", abstractHandler));
                                    // Each scan over the handler's annotations starts a fresh
                                    // iterator, so without this check one annotation could fill
                                    // both generalization roles. The delegation and override pairs
                                    // are kept distinct the same way. Both orders of a pair pass,
                                    // (A,B) and (B,A), so every structure is found twice with the
                                    // concrete handlers exchanged.
                                    JavaSDM.ensure(!firstGeneralization.equals(secondGeneralization));
                                    handleAnnotationsForFirstOverride = abstractHandle.iteratorOfAnnotations();
                                    while (handleAnnotationsForFirstOverride.hasNext())
                                    {
                                       try
                                       {
                                          tmp_Object = handleAnnotationsForFirstOverride.next();
                                          JavaSDM.ensure(tmp_Object instanceof OverridingMethodAnnotation);
                                          firstOverride = (OverridingMethodAnnotation) tmp_Object;
                                          // Only overrides whose overridden method is the abstract
                                          // handle qualify. Their overriding concrete methods are
                                          // bound further in.
                                          JavaSDM.ensure(firstOverride.hasInElements("overridden", abstractHandle));
                                          handleAnnotationsForFirstDelegation = abstractHandle.iteratorOfAnnotations();
                                          while (handleAnnotationsForFirstDelegation.hasNext())
                                          {
                                             try
                                             {
                                                tmp_Object = handleAnnotationsForFirstDelegation.next();
                                                JavaSDM.ensure(tmp_Object instanceof DelegationAnnotation);
                                                firstDelegation = (DelegationAnnotation) tmp_Object;
                                                // Both delegations must have the abstract handle as
                                                // callee. Which concrete methods are their callers
                                                // is checked further in.
                                                JavaSDM.ensure(firstDelegation.hasInElements("callee", abstractHandle));
                                                handleAnnotationsForSecondDelegation = abstractHandle
                                                      .iteratorOfAnnotations();
                                                while (handleAnnotationsForSecondDelegation.hasNext())
                                                {
                                                   try
                                                   {
                                                      tmp_Object = handleAnnotationsForSecondDelegation.next();
                                                      JavaSDM.ensure(tmp_Object instanceof DelegationAnnotation);
                                                      secondDelegation = (DelegationAnnotation) tmp_Object;
                                                      JavaSDM.ensure(secondDelegation.hasInElements("callee",
                                                            abstractHandle));
                                                      JavaSDM.ensure(!firstDelegation.equals(secondDelegation));
                                                      handleAnnotationsForSecondOverride = abstractHandle
                                                            .iteratorOfAnnotations();
                                                      while (handleAnnotationsForSecondOverride.hasNext())
                                                      {
                                                         try
                                                         {
                                                            tmp_Object = handleAnnotationsForSecondOverride.next();
                                                            JavaSDM.ensure(tmp_Object instanceof OverridingMethodAnnotation);
                                                            secondOverride = (OverridingMethodAnnotation) tmp_Object;
                                                            JavaSDM.ensure(secondOverride.hasInElements("overridden",
                                                                  abstractHandle));
                                                            JavaSDM.ensure(!firstOverride.equals(secondOverride));
                                                            firstGeneralizationSubClasses = firstGeneralization
                                                                  .iteratorOfElements("subClass");
                                                            while (firstGeneralizationSubClasses.hasNext())
                                                            {
                                                               try
                                                               {
                                                                  tmp_Object = firstGeneralizationSubClasses.next();
                                                                  JavaSDM.ensure(tmp_Object instanceof UMLClass);
                                                                  // The subclass of firstGeneralization is bound to
                                                                  // secondConcreteHandler, and the subclass of
                                                                  // secondGeneralization to firstConcreteHandler. The
                                                                  // bound-object keys follow these variable names, not
                                                                  // the order of the generalizations.
                                                                  secondConcreteHandler = (UMLClass) tmp_Object;
                                                                  JavaSDM
                                                                        .ensure(!secondConcreteHandler.isAbstract());
                                                                  JavaSDM
                                                                        .ensure(!abstractHandler
                                                                              .equals(secondConcreteHandler));
                                                                  secondGeneralizationSubClasses = secondGeneralization
                                                                        .iteratorOfElements("subClass");
                                                                  while (secondGeneralizationSubClasses.hasNext())
                                                                  {
                                                                     try
                                                                     {
                                                                        tmp_Object = secondGeneralizationSubClasses
                                                                              .next();
                                                                        JavaSDM.ensure(tmp_Object instanceof UMLClass);
                                                                        firstConcreteHandler = (UMLClass) tmp_Object;
                                                                        JavaSDM.ensure(!firstConcreteHandler
                                                                              .isAbstract());
                                                                        // The two concrete handlers must be different
                                                                        // classes, and neither may be the abstract handler.
                                                                        JavaSDM.ensure(!abstractHandler
                                                                              .equals(firstConcreteHandler)
                                                                              && !secondConcreteHandler
                                                                                    .equals(firstConcreteHandler));
                                                                        firstOverridingMethods = firstOverride
                                                                              .iteratorOfElements("overriding");
                                                                        while (firstOverridingMethods.hasNext())
                                                                        {
                                                                           try
                                                                           {
                                                                              tmp_Object = firstOverridingMethods
                                                                                    .next();
                                                                              JavaSDM.ensure(tmp_Object instanceof UMLMethod);
                                                                              secondConcreteHandle = (UMLMethod) tmp_Object;
                                                                              JavaSDM.ensure(!secondConcreteHandle
                                                                                    .isAbstract());
                                                                              JavaSDM.ensure(!abstractHandle
                                                                                    .equals(secondConcreteHandle));
                                                                              // secondConcreteHandle must be declared in
                                                                              // secondConcreteHandler. A method without a parent
                                                                              // fails this check instead of throwing.
                                                                              JavaSDM.ensure(secondConcreteHandle
                                                                                    .getParent() != null
                                                                                    && secondConcreteHandle
                                                                                          .getParent().equals(
                                                                                                secondConcreteHandler));
                                                                              // secondConcreteHandle must also be a caller in
                                                                              // firstDelegation, whose callee is the abstract
                                                                              // handle. The concrete method therefore both
                                                                              // overrides the abstract handle and calls it.
                                                                              JavaSDM.ensure(firstDelegation
                                                                                    .hasInElements("caller",
                                                                                          secondConcreteHandle));
                                                                              // firstConcreteHandle is bound the other way round.
                                                                              // It is taken from secondDelegation's callers, then
                                                                              // required to be overriding in secondOverride and to
                                                                              // belong to firstConcreteHandler.
                                                                              secondDelegationCallers = secondDelegation
                                                                                    .iteratorOfElements("caller");
                                                                              while (secondDelegationCallers.hasNext())
                                                                              {
                                                                                 try
                                                                                 {
                                                                                    tmp_Object = secondDelegationCallers
                                                                                          .next();
                                                                                    JavaSDM.ensure(tmp_Object instanceof UMLMethod);
                                                                                    firstConcreteHandle = (UMLMethod) tmp_Object;
                                                                                    JavaSDM.ensure(!firstConcreteHandle
                                                                                          .isAbstract());
                                                                                    JavaSDM.ensure(!secondConcreteHandle
                                                                                          .equals(firstConcreteHandle)
                                                                                          && !abstractHandle
                                                                                                .equals(firstConcreteHandle));
                                                                                    JavaSDM.ensure(secondOverride
                                                                                          .hasInElements("overriding",
                                                                                                firstConcreteHandle));
                                                                                    JavaSDM.ensure(firstConcreteHandle
                                                                                          .getParent() != null
                                                                                          && firstConcreteHandle
                                                                                                .getParent().equals(
                                                                                                      firstConcreteHandler));
                                                                                    try
                                                                                    {
                                                                                       // check postcondition
                                                                                       success = false;
                                                                                       // This always holds here, since the handler came
                                                                                       // from a successful cast of the non-null element.
                                                                                       JavaSDM
                                                                                             .ensure(abstractHandler != null);
                                                                                       handlerAnnotationsForChain = abstractHandler
                                                                                             .iteratorOfAnnotations();
                                                                                       // Scans the handler's annotations for one that
                                                                                       // already binds it as "handler", stopping at the
                                                                                       // first hit. If none is found, success stays false
                                                                                       // and chainOfResponsibility may still hold the last
                                                                                       // ChainOfResponsibilityAnnotation inspected here.
                                                                                       // The creation step below replaces it.
                                                                                       while (!success
                                                                                             && handlerAnnotationsForChain
                                                                                                   .hasNext())
                                                                                       {
                                                                                          try
                                                                                          {
                                                                                             tmp_Object = handlerAnnotationsForChain
                                                                                                   .next();
                                                                                             JavaSDM
                                                                                                   .ensure(tmp_Object instanceof ChainOfResponsibilityAnnotation);
                                                                                             chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmp_Object;
                                                                                             JavaSDM
                                                                                                   .ensure(chainOfResponsibility
                                                                                                         .hasInElements(
                                                                                                               "handler",
                                                                                                               abstractHandler));
                                                                                             // An existing annotation prevents creation, but
                                                                                             // nothing leaves the loops here. The search keeps
                                                                                             // trying every remaining combination, and the method
                                                                                             // finally returns this existing annotation through
                                                                                             // the postcondition at the end.
                                                                                             success = true;
                                                                                          }
                                                                                          catch (JavaSDMException exception)
                                                                                          {
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                    catch (JavaSDMException exception)
                                                                                    {
                                                                                       success = false;
                                                                                    }
                                                                                    // Creation runs only when no existing annotation
                                                                                    // binds this handler. Otherwise this candidate is
                                                                                    // finished and the enclosing loop advances.
                                                                                    if (!success)
                                                                                    {
                                                                                       try
                                                                                       {
                                                                                          // create consequence
                                                                                          success = false;
                                                                                          // These repeat checks already made while matching,
                                                                                          // so after a complete match they all pass and
                                                                                          // creation goes ahead.
                                                                                          JavaSDM.ensure(abstractHandler != null);
                                                                                          JavaSDM.ensure(secondConcreteHandler != null);
                                                                                          JavaSDM
                                                                                                .ensure(!abstractHandler
                                                                                                      .equals(secondConcreteHandler));
                                                                                          JavaSDM.ensure(secondConcreteHandle != null);
                                                                                          JavaSDM
                                                                                                .ensure(abstractHandle != null);
                                                                                          JavaSDM
                                                                                                .ensure(!secondConcreteHandle
                                                                                                      .equals(abstractHandle));
                                                                                          JavaSDM.ensure(firstConcreteHandle != null);
                                                                                          JavaSDM
                                                                                                .ensure(!secondConcreteHandle
                                                                                                      .equals(firstConcreteHandle)
                                                                                                      && !abstractHandle
                                                                                                            .equals(firstConcreteHandle));
                                                                                          JavaSDM.ensure(firstConcreteHandler != null);
                                                                                          JavaSDM
                                                                                                .ensure(!abstractHandler
                                                                                                      .equals(firstConcreteHandler)
                                                                                                      && !secondConcreteHandler
                                                                                                            .equals(firstConcreteHandler));
                                                                                          chainOfResponsibility = new ChainOfResponsibilityAnnotation();
                                                                                          chainOfResponsibility
                                                                                                .setClassification(1);
                                                                                          // The "handler" element is what the
                                                                                          // existing-annotation scan matches on, so both
                                                                                          // places must use the same key. The parent checks
                                                                                          // guarantee that concreteHandle1 is a method of
                                                                                          // concreteHandler1 and concreteHandle2 a method of
                                                                                          // concreteHandler2.
                                                                                          chainOfResponsibility
                                                                                                .addToElements(
                                                                                                      "handler",
                                                                                                      abstractHandler);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "abstractHandler",
                                                                                                      abstractHandler);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "concreteHandler2",
                                                                                                      secondConcreteHandler);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "concreteHandle2",
                                                                                                      secondConcreteHandle);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "abstractHandle",
                                                                                                      abstractHandle);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "concreteHandle1",
                                                                                                      firstConcreteHandle);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "concreteHandler1",
                                                                                                      firstConcreteHandler);
                                                                                          success = true;
                                                                                       }
                                                                                       catch (JavaSDMException exception)
                                                                                       {
                                                                                          success = false;
                                                                                       }
                                                                                       try
                                                                                       {
                                                                                          // add to antecedents
                                                                                          success = false;
                                                                                          // Links the seven annotations the match relied on as
                                                                                          // antecedents. All of them were bound during
                                                                                          // matching and each pair was checked for
                                                                                          // distinctness, so after a complete match these
                                                                                          // checks pass.
                                                                                          JavaSDM
                                                                                                .ensure(firstDelegation != null);
                                                                                          JavaSDM
                                                                                                .ensure(secondDelegation != null);
                                                                                          JavaSDM
                                                                                                .ensure(!firstDelegation
                                                                                                      .equals(secondDelegation));
                                                                                          JavaSDM
                                                                                                .ensure(secondGeneralization != null);
                                                                                          JavaSDM
                                                                                                .ensure(firstGeneralization != null);
                                                                                          JavaSDM
                                                                                                .ensure(!secondGeneralization
                                                                                                      .equals(firstGeneralization));
                                                                                          JavaSDM
                                                                                                .ensure(firstOverride != null);
                                                                                          JavaSDM
                                                                                                .ensure(secondOverride != null);
                                                                                          JavaSDM
                                                                                                .ensure(!firstOverride
                                                                                                      .equals(secondOverride));
                                                                                          JavaSDM
                                                                                                .ensure(reference != null);
                                                                                          JavaSDM
                                                                                                .ensure(chainOfResponsibility != null);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(firstDelegation);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(secondDelegation);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(secondGeneralization);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(firstGeneralization);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(firstOverride);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(secondOverride);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(reference);
                                                                                          success = true;
                                                                                          // The first complete match without an existing
                                                                                          // annotation ends the method here. Later
                                                                                          // combinations are never tried, including the same
                                                                                          // structure with the two concrete handlers
                                                                                          // exchanged.
                                                                                          return chainOfResponsibility;
                                                                                       }
                                                                                       catch (JavaSDMException exception)
                                                                                       {
                                                                                          success = false;
                                                                                          // This path still returns whatever
                                                                                          // chainOfResponsibility holds, not null, even though
                                                                                          // the antecedent links above may be incomplete.
                                                                                          return chainOfResponsibility;
                                                                                       }
                                                                                    }
                                                                                 }
                                                                                 catch (JavaSDMException exception)
                                                                                 {
                                                                                 }
                                                                              }
                                                                           }
                                                                           catch (JavaSDMException exception)
                                                                           {
                                                                           }
                                                                        }
                                                                     }
                                                                     catch (JavaSDMException exception)
                                                                     {
                                                                     }
                                                                  }
                                                               }
                                                               catch (JavaSDMException exception)
                                                               {
                                                               }
                                                            }
                                                         }
                                                         catch (JavaSDMException exception)
                                                         {
                                                         }
                                                      }
                                                   }
                                                   catch (JavaSDMException exception)
                                                   {
                                                   }
                                                }
                                             }
                                             catch (JavaSDMException exception)
                                             {
                                             }
                                          }
                                       }
                                       catch (JavaSDMException exception)
                                       {
                                       }
                                    }
                                 }
                                 catch (JavaSDMException exception)
                                 {
                                 }
                              }
                           }
                           catch (JavaSDMException exception)
                           {
                           }
                        }
                     }
                     catch (JavaSDMException exception)
                     {
                     }
                  }
               }
               catch (JavaSDMException exception)
               {
               }
            }
         }
         catch (JavaSDMException exception)
         {
            // Reached only when the element is not an abstract UMLClass. The per-candidate catches
            // keep any later failed condition from getting this far.
            success = false;
         }
         try
         {
            // check postcondition
            success = false;
            // Reached only when no early return happened. chainOfResponsibility is non-null here
            // only when a complete match found an existing annotation for this handler.
            JavaSDM.ensure(chainOfResponsibility != null);
            success = true;
         }
         catch (JavaSDMException exception)
         {
            success = false;
         }
         // Only a fruitless search is recorded. The next call for this element then stops at the
         // preclusion.
         if (!success)
         {
            try
            {
               // add to failed applications
               success = false;
               // A null element is never recorded, so a null argument simply returns null on every
               // call.
               JavaSDM.ensure(asgElement != null);
               addToFailedApplications("handler", asgElement);
               success = true;
            }
            catch (JavaSDMException exception)
            {
               success = false;
            }
         }
      }
      return chainOfResponsibility;
   }
}

/*
 * Finds occurrences of the normal mediator pattern in a UML model by matching NeighborCall and
 * Generalization annotations that are already attached to classes and methods. A matched
 * occurrence is turned into a NormalMediatorAnnotation, or a matching one that already exists is
 * reused. annotate is the public entry point. It tries the role-specific matchers in a fixed order
 * and returns the first non-null result. Each matcher is a nested-loop search that backtracks
 * through exceptions thrown by JavaSDM.ensure, and it records a per-role failure key in the
 * inherited failed-application records. applicationAlreadyFailed reads those keys back, and get
 * hands out the single shared engine.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Annotates occurrences of the normal mediator pattern.
 *
 * Engine whose recognizer marks a class in the mediator role with a NormalMediatorAnnotation. The
 * match is built from NeighborCall and Generalization annotations already attached to the model.
 *
 * Recognizes the normal mediator pattern, starting from a GeneralizationAnnotation trigger. The
 * match is built by nested loops with backtracking. A failed JavaSDM.ensure throws
 * JavaSDMException, the enclosing catch discards only the current candidate, and the next element
 * of that loop is tried.
 */
public class NormalMediatorEngine extends GFRNEngine
{

   /**
    * The Singleton.
    */
   private static NormalMediatorEngine theNormalMediatorEngine = null;
   
   /**
    * The constructor, private to enforce the singleton property.
    */
   private NormalMediatorEngine()
   {
   }
   
   /**
    * Returns the Singleton.
    */
   public static NormalMediatorEngine get()
   {
      // The instance is created lazily on the first call, and every later call returns that same
      // object. Because the constructor is private, this is the only way to obtain an engine, so
      // all failed-application records kept by the engine live in this one instance.
      if (theNormalMediatorEngine == null)
      {
         theNormalMediatorEngine = new NormalMediatorEngine();
      }
      return theNormalMediatorEngine;
   }
   
   /**
    * Annotates an ASGElement.
    */
   public GFRNAnnotation annotate(ASGElement asgElement)
   {
      // success only tracks whether the current JavaSDM block finished without an exception. It is
      // reset to false at the start of every block, so no value carries over from one attempt to
      // the next.
      boolean success = false;
      
      // Holds the result of the latest attempt. Each attempt overwrites it, so whatever the final
      // attempt returns is what annotate returns when no earlier attempt succeeded.
      GFRNAnnotation normalMediator = null;
      try
      {
         success = false;
         // The mediator-role matcher does real work only when the element is a UMLClass. For any
         // other type its cast check fails, it returns null, and it records the element under the
         // "mediator" failure key.
         normalMediator = annotateUsingMediatorRole(asgElement);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      try
      {
         success = false;
         // JavaSDM.ensure turns the null test into an exception. success stays false on a null
         // result and becomes true only when the attempt produced an annotation.
         JavaSDM.ensure(normalMediator != null);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      // A non-null annotation ends the chain here, so the attempts further down never run for this
      // element.
      if (success)
         return normalMediator;

      try
      {
         success = false;
         // First neighbor-call attempt. It can match only when the element is a
         // NeighborCallAnnotation. For a class or a generalization it returns null and records the
         // element under "trigger_NeighborCall".
         normalMediator = annotateUsingTrigger_NeighborCallRole(asgElement);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      try
      {
         success = false;
         JavaSDM.ensure(normalMediator != null);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      if (success)
         return normalMediator;

      try
      {
         success = false;
         // Generalization-trigger attempt. It matches only a GeneralizationAnnotation element and
         // otherwise returns null after recording the element under "trigger_Generalization".
         normalMediator = annotateUsingTrigger_GeneralizationRole(asgElement);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      try
      {
         success = false;
         JavaSDM.ensure(normalMediator != null);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      if (success)
         return normalMediator;

      try
      {
         success = false;
         // Calls the neighbor-call matcher again with the same element. Whether this repeat
         // searches again or returns null at once depends on what hasInFailedApplications reports
         // for the key that the earlier attempt recorded.
         normalMediator = annotateUsingTrigger_NeighborCallRole(asgElement);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      try
      {
         success = false;
         JavaSDM.ensure(normalMediator != null);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      if (success)
         return normalMediator;

      try
      {
         success = false;
         // The colleague-role matcher requires an abstract UMLClass. A concrete class, or any
         // element that is not a class, makes it return null and record the "colleague" key.
         normalMediator = annotateUsingColleagueRole(asgElement);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      try
      {
         success = false;
         JavaSDM.ensure(normalMediator != null);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      if (success)
         return normalMediator;

      try
      {
         success = false;
         // Second generalization-trigger call with the same element. As with the repeated
         // neighbor-call call, its outcome hinges on the "trigger_Generalization" failure record
         // left by the first call.
         normalMediator = annotateUsingTrigger_GeneralizationRole(asgElement);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      try
      {
         success = false;
         JavaSDM.ensure(normalMediator != null);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      if (success)
         return normalMediator;

      try
      {
         success = false;
         // Final attempt. Its result is returned without a null check, so annotate returns null
         // when no matcher found or reused an annotation. For example, for a UMLClass that neither
         // the mediator role nor the colleague role can match, all seven attempts yield null.
         normalMediator = annotateUsingTrigger_NeighborCallRole(asgElement);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      // Callers must be ready for null here. A non-null value is either a newly built
      // NormalMediatorAnnotation or one found on the model.
      return normalMediator;
   }
   
   /**
    * Annotates an ASGElement using the Colleague role.
    */
   private GFRNAnnotation annotateUsingColleagueRole(ASGElement asgElement)
   {
      // Starting from an abstract class as the colleague, this matcher binds two generalizations,
      // two concrete subclasses, a mediator reached through a call from a colleague method, and
      // two mediator methods m1 and m2 that call into the concrete subclasses.
      boolean success = false;

      // All bindings are declared up front and reassigned at each loop level. A value therefore
      // stays in its variable after that level's candidate fails, until the next candidate
      // overwrites it.
      GeneralizationAnnotation generalizationA = null;
      GeneralizationAnnotation generalizationB = null;
      NeighborCallAnnotation neighborCallA = null;
      NeighborCallAnnotation neighborCallB = null;
      NeighborCallAnnotation neighborCallC = null;
      NormalMediatorAnnotation normalMediator = null;
      Object tmpObject = null;
      Object tmpCastObject = null;
      UMLClass colleague = null;
      UMLClass concreteColleague1 = null;
      UMLClass concreteColleague2 = null;
      UMLClass mediator = null;
      UMLMethod m1 = null;
      UMLMethod m2 = null;
      UMLMethod calleeMethod = null;
      UMLMethod methodA = null;
      UMLMethod colleagueMethod = null;
      UMLMethod methodC = null;
      
      // Every nested iterator is created afresh inside its enclosing loop. Each combination of
      // outer bindings therefore restarts the inner search from the first element.
      Iterator colleagueAnnotationsIter1 = null;
      Iterator colleagueAnnotationsIter2 = null;
      Iterator colleagueAnnotationsIter3 = null;
      Iterator colleagueMethodsIter = null;
      Iterator concreteColleague1MethodsIter = null;
      Iterator concreteColleague2MethodsIter = null;
      Iterator generalizationAElementsIter = null;
      Iterator generalizationBElementsIter = null;
      Iterator mediatorMethodsIter1 = null;
      Iterator mediatorMethodsIter2 = null;
      Iterator neighborCallBElementsIter = null;
      Iterator methodAAnnotationsIter = null;
      Iterator colleagueMethodAnnotationsIter = null;
      Iterator methodCAnnotationsIter = null;

      try
      {
         success = false;
         // Guard: when the element is null, ensure throws, success stays false, and the search
         // below still runs. It then fails on the instanceof check and ends up recording nothing,
         // because the failure block also requires a non-null element.
         JavaSDM.ensure(asgElement != null);
         // If this element is already listed under "colleague", success becomes true and the whole
         // search is skipped, so the method returns null without touching the model.
         JavaSDM.ensure(hasInFailedApplications(
            "colleague", asgElement));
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
            tmpCastObject = asgElement;
            // The outer try covers the type checks. When the element is not an abstract UMLClass,
            // control jumps to the outer catch, normalMediator stays null, and the element is then
            // recorded as failed.
            JavaSDM.ensure(
               tmpCastObject instanceof UMLClass);
            colleague = (UMLClass) tmpCastObject;
            JavaSDM.ensure(colleague.isAbstract());
            // colleagueMethod is bound before any generalization. Every method of the colleague is
            // therefore tried with every generalization pair, even a method whose annotations hold
            // no NeighborCall at all.
            colleagueMethodsIter = colleague.iteratorOfMethods();
            while (
               colleagueMethodsIter.hasNext())
            {
               try
               {
                  colleagueMethod = (UMLMethod)
                     colleagueMethodsIter.next();
                  // Picks generalizationA from the colleague's own annotations. Annotations of any
                  // other type make ensure throw, and the inner catch simply moves on to the next
                  // annotation.
                  colleagueAnnotationsIter1 = colleague
                     .iteratorOfAnnotations();
                  while (
                     colleagueAnnotationsIter1.hasNext())
                  {
                     try
                     {
                        tmpObject =
                           colleagueAnnotationsIter1.next();
                        JavaSDM.ensure(tmpObject instanceof
                           GeneralizationAnnotation);
                        generalizationA =
                           (GeneralizationAnnotation)
                           tmpObject;
                        // Only generalizations whose superClass role contains the colleague are
                        // kept. The subclasses bound later come from this annotation's subClass
                        // role.
                        JavaSDM.ensure(generalizationA
                           .hasInElements("superClass",
                           colleague));
                        // A second pass over the same annotation list binds generalizationB. The
                        // pairs are ordered: with two qualifying generalizations G1 and G2, the
                        // pairs (G1,G2) and (G2,G1) are both tried, while (G1,G1) is rejected by
                        // the inequality check below.
                        colleagueAnnotationsIter2 =
                           colleague.iteratorOfAnnotations();
                        while (
                           colleagueAnnotationsIter2
                           .hasNext())
                        {
                           try
                           {
                              tmpObject =
                                 colleagueAnnotationsIter2
                                 .next();
                              JavaSDM.ensure(tmpObject
                                 instanceof
                                 GeneralizationAnnotation);
                              generalizationB =
                                 (GeneralizationAnnotation)
                                 tmpObject;
                              JavaSDM.ensure(generalizationB
                                 .hasInElements("superClass",
                                 colleague));
                              JavaSDM.ensure(!
                                 generalizationA
                                 .equals(generalizationB));
                              // neighborCallB must list colleagueMethod as its caller. Its callee
                              // later fixes the mediator, so this is the call from the colleague
                              // into the mediator.
                              colleagueMethodAnnotationsIter =
                                 colleagueMethod
                                 .iteratorOfAnnotations();
                              while (
                                 colleagueMethodAnnotationsIter
                                 .hasNext())
                              {
                                 try
                                 {
                                    tmpObject =
                                       colleagueMethodAnnotationsIter
                                       .next();
                                    JavaSDM.ensure(tmpObject
                                       instanceof
                                       NeighborCallAnnotation);
                                    neighborCallB =
                                       (NeighborCallAnnotation)
                                       tmpObject;
                                    JavaSDM.ensure(
                                       neighborCallB
                                       .hasInElements("caller",
                                       colleagueMethod));
                                    // concreteColleague1 is any subClass of generalizationA other
                                    // than the colleague itself. Non-class entries in the role are
                                    // skipped by the instanceof check.
                                    generalizationAElementsIter
                                       = generalizationA
                                       .iteratorOfElements(
                                       "subClass");
                                    while (
                                       generalizationAElementsIter
                                       .hasNext())
                                    {
                                       try
                                       {
                                          tmpObject =
                                             generalizationAElementsIter
                                             .next();
                                          JavaSDM.ensure(
                                             tmpObject
                                             instanceof
                                             UMLClass);
                                          concreteColleague1 =
                                             (UMLClass)
                                             tmpObject;
                                          JavaSDM.ensure(!
                                             colleague
                                             .equals(
                                             concreteColleague1));
                                          // concreteColleague2 comes from generalizationB and has
                                          // to differ from both concreteColleague1 and the
                                          // colleague. The two concrete colleagues are therefore
                                          // always distinct classes.
                                          generalizationBElementsIter
                                             =
                                             generalizationB
                                             .iteratorOfElements(
                                             "subClass");
                                          while (
                                             generalizationBElementsIter
                                             .hasNext())
                                          {
                                             try
                                             {
                                                tmpObject =
                                                   generalizationBElementsIter
                                                   .next();
                                                JavaSDM
                                                   .ensure(
                                                   tmpObject
                                                   instanceof
                                                   UMLClass);
                                                concreteColleague2 =
                                                   (UMLClass)
                                                   tmpObject;
                                                JavaSDM
                                                   .ensure(
                                                   !
                                                   concreteColleague1
                                                   .equals(
                                                   concreteColleague2)
                                                   && 
                                                   !
                                                   colleague
                                                   .equals(
                                                   concreteColleague2));
                                                // Each callee of neighborCallB is a mediator
                                                // candidate. The mediator is the class that owns the
                                                // callee, so a callee without a parent class is
                                                // rejected by the null check that follows.
                                                neighborCallBElementsIter
                                                   =
                                                   neighborCallB
                                                   .iteratorOfElements(
                                                   "callee");
                                                while (
                                                   neighborCallBElementsIter
                                                   .hasNext())
                                                {
                                                   try
                                                   {
                                                      tmpObject
                                                         =
                                                         neighborCallBElementsIter
                                                         .next();
                                                      JavaSDM
                                                         .ensure(
                                                         tmpObject
                                                         instanceof
                                                         UMLMethod);
                                                      calleeMethod =
                                                         (UMLMethod)
                                                         tmpObject;
                                                      JavaSDM
                                                         .ensure(
                                                         !
                                                         colleagueMethod
                                                         .equals(
                                                         calleeMethod));
                                                      mediator =
                                                         calleeMethod
                                                         .getParent();
                                                      JavaSDM
                                                         .ensure(
                                                         mediator != null);
                                                      // The mediator must not be the colleague or either
                                                      // concrete colleague. Because the mediator is
                                                      // derived from the callee, a call from the colleague
                                                      // into one of its own subclasses never counts.
                                                      JavaSDM
                                                         .ensure(
                                                         !
                                                         concreteColleague1
                                                         .equals(
                                                         mediator) 
                                                         &&
                                                         !
                                                         colleague
                                                         .equals(
                                                         mediator) 
                                                         &&
                                                         !
                                                         concreteColleague2
                                                         .equals(
                                                         mediator));
                                                      // methodA ranges over the methods of
                                                      // concreteColleague1. It is the target of the
                                                      // mediator's first outgoing call, checked later
                                                      // through neighborCallA.
                                                      concreteColleague1MethodsIter
                                                         =
                                                         concreteColleague1
                                                         .iteratorOfMethods();
                                                      while (
                                                         concreteColleague1MethodsIter
                                                         .hasNext())
                                                      {
                                                         try
                                                         {
                                                            methodA =
                                                               (UMLMethod)
                                                               concreteColleague1MethodsIter
                                                               .next();
                                                            // methodA may not be the mediator method called by
                                                            // the colleague, nor colleagueMethod itself. This
                                                            // keeps a method from filling two roles when classes
                                                            // share method objects.
                                                            JavaSDM
                                                               .ensure(
                                                               !
                                                               calleeMethod
                                                               .equals(
                                                               methodA)
                                                               &&
                                                               !
                                                               colleagueMethod
                                                               .equals(
                                                               methodA));
                                                            // methodC plays the same part for concreteColleague2
                                                            // as methodA plays for concreteColleague1. It must
                                                            // differ from calleeMethod, methodA and
                                                            // colleagueMethod.
                                                            concreteColleague2MethodsIter
                                                               =
                                                               concreteColleague2
                                                               .iteratorOfMethods();
                                                            while (
                                                               concreteColleague2MethodsIter
                                                               .hasNext())
                                                            {
                                                               try
                                                               {
                                                                  methodC =
                                                                     (UMLMethod)
                                                                     concreteColleague2MethodsIter
                                                                     .next();
                                                                  JavaSDM
                                                                     .ensure(
                                                                     !
                                                                     calleeMethod
                                                                     .equals(
                                                                     methodC)
                                                                     && 
                                                                     !
                                                                     methodA
                                                                     .equals(
                                                                     methodC)
                                                                     && 
                                                                     !
                                                                     colleagueMethod
                                                                     .equals(
                                                                     methodC));
                                                                  // m1 ranges over all mediator methods. With a
                                                                  // mediator of 3 methods, m1 and m2 together give 9
                                                                  // ordered pairs before the annotation checks cut
                                                                  // them down.
                                                                  mediatorMethodsIter1
                                                                     =
                                                                     mediator
                                                                     .iteratorOfMethods();
                                                                  while (
                                                                     mediatorMethodsIter1
                                                                     .hasNext())
                                                                  {
                                                                     try
                                                                     {
                                                                        m1 =
                                                                           (UMLMethod)
                                                                           mediatorMethodsIter1
                                                                           .next();
                                                                        // m1 must differ from the other bound methods, but
                                                                        // it is allowed to be any mediator method, including
                                                                        // one unrelated to calleeMethod's class position.
                                                                        JavaSDM
                                                                           .ensure(
                                                                           !
                                                                           calleeMethod
                                                                           .equals(
                                                                           m1)
                                                                           && 
                                                                           !
                                                                           methodA
                                                                           .equals(
                                                                           m1)
                                                                           && 
                                                                           !
                                                                           colleagueMethod
                                                                           .equals(
                                                                           m1)
                                                                           && 
                                                                           !
                                                                           methodC
                                                                           .equals(
                                                                           m1));
                                                                        // No check here compares m2 with m1, so a single
                                                                        // mediator method can fill both slots when it
                                                                        // carries both outgoing calls.
                                                                        mediatorMethodsIter2
                                                                           =
                                                                           mediator
                                                                           .iteratorOfMethods();
                                                                        while (
                                                                           mediatorMethodsIter2
                                                                           .hasNext())
                                                                        {
                                                                           try
                                                                           {
                                                                              m2 =
                                                                                 (UMLMethod)
                                                                                 mediatorMethodsIter2
                                                                                 .next();
                                                                              JavaSDM
                                                                                 .ensure(
                                                                                 !
                                                                                 calleeMethod
                                                                                 .equals(
                                                                                 m2)
                                                                                 && 
                                                                                 !
                                                                                 methodA
                                                                                 .equals(
                                                                                 m2)
                                                                                 && 
                                                                                 !
                                                                                 colleagueMethod
                                                                                 .equals(
                                                                                 m2)
                                                                                 && 
                                                                                 !
                                                                                 methodC
                                                                                 .equals(
                                                                                 m2));
                                                                              // neighborCallA is taken from methodA's annotations
                                                                              // and must name methodA as callee and m1 as caller.
                                                                              // This ties m1 in the mediator to
                                                                              // concreteColleague1.
                                                                              methodAAnnotationsIter
                                                                                 =
                                                                                 methodA
                                                                                 .iteratorOfAnnotations();
                                                                              while (
                                                                                 methodAAnnotationsIter
                                                                                 .hasNext())
                                                                              {
                                                                                 try
                                                                                 {
                                                                                    tmpObject
                                                                                       =
                                                                                       methodAAnnotationsIter
                                                                                       .next();
                                                                                    JavaSDM
                                                                                       .ensure(
                                                                                       tmpObject
                                                                                       instanceof
                                                                                       NeighborCallAnnotation);
                                                                                    neighborCallA
                                                                                       =
                                                                                       (NeighborCallAnnotation)
                                                                                       tmpObject;
                                                                                    JavaSDM
                                                                                       .ensure(
                                                                                       neighborCallA
                                                                                       .hasInElements(
                                                                                       "callee",
                                                                                       methodA));
                                                                                    // neighborCallA has to be a different annotation
                                                                                    // from neighborCallB. Otherwise one call record
                                                                                    // could serve both as the colleague-to-mediator call
                                                                                    // and as the mediator-to-colleague call.
                                                                                    JavaSDM
                                                                                       .ensure(
                                                                                       !
                                                                                       neighborCallB
                                                                                       .equals(
                                                                                       neighborCallA));
                                                                                    JavaSDM
                                                                                       .ensure(
                                                                                       neighborCallA
                                                                                       .hasInElements(
                                                                                       "caller",
                                                                                       m1));
                                                                                    // neighborCallC links m2 to methodC in
                                                                                    // concreteColleague2, and it must differ from both
                                                                                    // earlier call annotations. That is the third and
                                                                                    // last structural edge of the pattern.
                                                                                    methodCAnnotationsIter
                                                                                       =
                                                                                       methodC
                                                                                       .iteratorOfAnnotations();
                                                                                    while (
                                                                                       methodCAnnotationsIter
                                                                                       .hasNext())
                                                                                    {
                                                                                       try
                                                                                       {
                                                                                          tmpObject
                                                                                             =
                                                                                             methodCAnnotationsIter
                                                                                             .next();
                                                                                          JavaSDM
                                                                                             .ensure(
                                                                                             tmpObject
                                                                                             instanceof
                                                                                             NeighborCallAnnotation);
                                                                                          neighborCallC
                                                                                             =
                                                                                             (NeighborCallAnnotation)
                                                                                             tmpObject;
                                                                                          JavaSDM
                                                                                             .ensure(
                                                                                             neighborCallC
                                                                                             .hasInElements(
                                                                                             "callee",
                                                                                             methodC));
                                                                                          JavaSDM
                                                                                             .ensure(
                                                                                             !
                                                                                             neighborCallA
                                                                                             .equals(
                                                                                             neighborCallC)
                                                                                             && 
                                                                                             !
                                                                                             neighborCallB
                                                                                             .equals(
                                                                                             neighborCallC));
                                                                                          JavaSDM
                                                                                             .ensure(
                                                                                             neighborCallC
                                                                                             .hasInElements(
                                                                                             "caller",
                                                                                             m2));
                                                                                          // With the full structure matched, this block looks
                                                                                          // for an already existing annotation. It scans the
                                                                                          // colleague's annotations, not the mediator's, for a
                                                                                          // NormalMediatorAnnotation whose elements contain
                                                                                          // both this colleague and this mediator.
                                                                                          try
                                                                                          {
                                                                                             success
                                                                                                =
                                                                                                false;
                                                                                             JavaSDM
                                                                                                .ensure(
                                                                                                mediator != null);
                                                                                             JavaSDM
                                                                                                .ensure(
                                                                                                colleague != null);
                                                                                             JavaSDM
                                                                                                .ensure(
                                                                                                !
                                                                                                mediator
                                                                                                .equals(
                                                                                                colleague));
                                                                                             colleagueAnnotationsIter3
                                                                                                =
                                                                                                colleague
                                                                                                .iteratorOfAnnotations();
                                                                                             // The loop stops at the first annotation that passes
                                                                                             // both checks. A NormalMediatorAnnotation that fails
                                                                                             // a check is still left in normalMediator, because
                                                                                             // the assignment happens before the checks.
                                                                                             while (
                                                                                                !
                                                                                                success
                                                                                                && 
                                                                                                colleagueAnnotationsIter3
                                                                                                .hasNext())
                                                                                             {
                                                                                                try
                                                                                                {
                                                                                                   tmpObject
                                                                                                      =
                                                                                                      colleagueAnnotationsIter3
                                                                                                      .next();
                                                                                                   JavaSDM
                                                                                                      .ensure(
                                                                                                      tmpObject
                                                                                                      instanceof
                                                                                                      NormalMediatorAnnotation);
                                                                                                   normalMediator
                                                                                                      =
                                                                                                      (NormalMediatorAnnotation)
                                                                                                      tmpObject;
                                                                                                   JavaSDM
                                                                                                      .ensure(
                                                                                                      normalMediator
                                                                                                      .hasInElements(
                                                                                                      "colleague",
                                                                                                      colleague));
                                                                                                   JavaSDM
                                                                                                      .ensure(
                                                                                                      normalMediator
                                                                                                      .hasInElements(
                                                                                                      "mediator",
                                                                                                      mediator));
                                                                                                   success
                                                                                                      =
                                                                                                      true;
                                                                                                }
                                                                                                catch (JavaSDMException exception)
                                                                                                {
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                          catch (JavaSDMException exception)
                                                                                          {
                                                                                             success
                                                                                                =
                                                                                                false;
                                                                                          }
                                                                                          // A new annotation is built only when no existing
                                                                                          // one matched. When one did match, this branch is
                                                                                          // skipped and the nested loops go on with the next
                                                                                          // candidate instead of returning. The method's
                                                                                          // result is then whatever normalMediator last held
                                                                                          // when the loops run out.
                                                                                          if (
                                                                                             !
                                                                                             success)
                                                                                          {
                                                                                             try
                                                                                             {
                                                                                                success
                                                                                                   =
                                                                                                   false;
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   mediator != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   colleague != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   !
                                                                                                   mediator
                                                                                                   .equals(
                                                                                                   colleague));
                                                                                                // These ensures restate the bindings already checked
                                                                                                // during the match. They all hold at this point, so
                                                                                                // in practice the creation block does not throw.
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   m1 != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   concreteColleague1 != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   !
                                                                                                   mediator
                                                                                                   .equals(
                                                                                                   concreteColleague1)
                                                                                                   && 
                                                                                                   !
                                                                                                   colleague
                                                                                                   .equals(
                                                                                                   concreteColleague1));
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   concreteColleague2 != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   !
                                                                                                   mediator
                                                                                                   .equals(
                                                                                                   concreteColleague2)
                                                                                                   && 
                                                                                                   !
                                                                                                   colleague
                                                                                                   .equals(
                                                                                                   concreteColleague2)
                                                                                                   && 
                                                                                                   !
                                                                                                   concreteColleague1
                                                                                                   .equals(
                                                                                                   concreteColleague2));
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   m2 != null);
                                                                                                // The new annotation lists mediator and colleague as
                                                                                                // its elements and keeps all six bound objects under
                                                                                                // fixed keys. The keys "m1" and "m2" mean the same
                                                                                                // thing in every matcher of this engine.
                                                                                                normalMediator
                                                                                                   =
                                                                                                   new NormalMediatorAnnotation();
                                                                                                normalMediator
                                                                                                   .setClassification(
                                                                                                   GFRNAnnotation.PATTERN);
                                                                                                normalMediator
                                                                                                   .addToElements(
                                                                                                   "mediator",
                                                                                                   mediator);
                                                                                                normalMediator
                                                                                                   .addToElements(
                                                                                                   "colleague",
                                                                                                   colleague);
                                                                                                normalMediator
                                                                                                   .addToBoundObjects(
                                                                                                   "mediator",
                                                                                                   mediator);
                                                                                                normalMediator
                                                                                                   .addToBoundObjects(
                                                                                                   "m1",
                                                                                                   m1);
                                                                                                normalMediator
                                                                                                   .addToBoundObjects(
                                                                                                   "concreteColleague1",
                                                                                                   concreteColleague1);
                                                                                                normalMediator
                                                                                                   .addToBoundObjects(
                                                                                                   "colleague",
                                                                                                   colleague);
                                                                                                normalMediator
                                                                                                   .addToBoundObjects(
                                                                                                   "concreteColleague2",
                                                                                                   concreteColleague2);
                                                                                                normalMediator
                                                                                                   .addToBoundObjects(
                                                                                                   "m2",
                                                                                                   m2);
                                                                                                success
                                                                                                   =
                                                                                                   true;
                                                                                             }
                                                                                             catch (JavaSDMException exception)
                                                                                             {
                                                                                                success
                                                                                                   =
                                                                                                   false;
                                                                                             }
                                                                                             // Records the five matched annotations (three calls
                                                                                             // and two generalizations) as antecedents of the new
                                                                                             // annotation. This step runs only for a newly
                                                                                             // created annotation, never for a reused one.
                                                                                             try
                                                                                             {
                                                                                                success
                                                                                                   =
                                                                                                   false;
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   neighborCallA != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   generalizationA != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   neighborCallB != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   !
                                                                                                   neighborCallA
                                                                                                   .equals(
                                                                                                   neighborCallB));
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   generalizationB != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   !
                                                                                                   generalizationA
                                                                                                   .equals(
                                                                                                   generalizationB));
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   neighborCallC != null);
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   !
                                                                                                   neighborCallA
                                                                                                   .equals(
                                                                                                   neighborCallC)
                                                                                                   && 
                                                                                                   !
                                                                                                   neighborCallB
                                                                                                   .equals(
                                                                                                   neighborCallC));
                                                                                                JavaSDM
                                                                                                   .ensure(
                                                                                                   normalMediator != null);
                                                                                                normalMediator
                                                                                                   .addToAntecedentAnnos(
                                                                                                   neighborCallA);
                                                                                                normalMediator
                                                                                                   .addToAntecedentAnnos(
                                                                                                   generalizationA);
                                                                                                normalMediator
                                                                                                   .addToAntecedentAnnos(
                                                                                                   neighborCallB);
                                                                                                normalMediator
                                                                                                   .addToAntecedentAnnos(
                                                                                                   generalizationB);
                                                                                                normalMediator
                                                                                                   .addToAntecedentAnnos(
                                                                                                   neighborCallC);
                                                                                                success
                                                                                                   =
                                                                                                   true;
                                                                                                // Both this return and the one in the catch end the
                                                                                                // whole search on the first newly created match.
                                                                                                // Remaining combinations are not explored, so at
                                                                                                // most one new annotation comes out of each call.
                                                                                                return
                                                                                                   normalMediator;
                                                                                             }
                                                                                             catch (JavaSDMException exception)
                                                                                             {
                                                                                                success
                                                                                                   =
                                                                                                   false;
                                                                                                return
                                                                                                   normalMediator;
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
               }
            }
         }
         catch (JavaSDMException exception)
         {
            // Reached when the element is not an abstract UMLClass, or when an exception escapes
            // the per-candidate catches. In both cases normalMediator keeps the value it had,
            // which decides whether a failure is recorded below.
            success = false;
         }

         // Turns "no annotation found or created" into success being false. A reused annotation
         // left in normalMediator counts as success here.
         try
         {
            success = false;
            JavaSDM.ensure(normalMediator != null);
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
               JavaSDM.ensure(asgElement != null);
               // Stores the element under the "colleague" key. The guard at the top of this method
               // checks that same key with hasInFailedApplications before any later search, and
               // applicationAlreadyFailed reads it as well.
               addToFailedApplications("colleague", asgElement);
               success = true;
            }
            catch (JavaSDMException exception)
            {
               success = false;
            }
         }

      }

      // Returns null on failure or when the guard skipped the search. Otherwise it returns the
      // created or last-held annotation.
      return normalMediator;
   }


   /**
    * The recognizer method:
    * Search neighbor calls in the class which matches the normal
    * mediator pattern, starting from the given ASG element as the
    * mediator element
    */
   private GFRNAnnotation annotateUsingMediatorRole(ASGElement asgElement) {
      // Starting from a class taken as the mediator, this matcher looks for a method called from
      // an abstract colleague and two more methods that call into two different subclasses of that
      // colleague.
      boolean success;
      Iterator generalizationIter4 = null;
      Iterator generalizationIter7 = null;
      Iterator normalMediatorIter = null;
      Iterator m1AnnotationIter = null;
      Iterator m2AnnotationIter = null;
      Iterator m1Iter = null;
      Iterator m2Iter = null;
      Iterator methodIter = null;
      Iterator neighborCall2CalleeIter = null;
      Iterator neighborCall5CallerIter = null;
      Iterator neighborCall9CalleeIter = null;
      Iterator method1AnnotationIter = null;
      GeneralizationAnnotation generalization4 = null;
      GeneralizationAnnotation generalization7 = null;
      NeighborCallAnnotation neighborCall2 = null;
      NeighborCallAnnotation neighborCall5 = null;
      NeighborCallAnnotation neighborCall9 = null;
      NormalMediatorAnnotation normalMediator = null;
      Object tmpObject = null;
      Object castObject = null;
      UMLClass colleague = null;
      UMLClass concreteColleague1;
      UMLClass concreteColleague2;
      UMLClass mediator;
      UMLMethod m1;
      UMLMethod m2;
      UMLMethod method1;
      UMLMethod calleeMethod1;
      UMLMethod callerMethod;
      UMLMethod calleeMethod2;

      /*
       * Matches the Normal Mediator pattern (Mediator in the Design
       * Patterns book [Gamma et al. 1995]):
       * - mediator: the class whose method method1 is called by an
       *   abstract colleague and whose methods m1 and m2 call methods of
       *   two different concrete colleagues.
       * - colleague: the abstract class owning the method that calls method1.
       * - concreteColleague1, concreteColleague2: subclasses of colleague
       *   (annotated with Generalization) owning the methods called by m1
       *   and m2.
       */
      success = false;
      // Skip elements for which an earlier application already failed
      try {
         success = false;
         // Check parameter bindings
         JavaSDM.ensure(asgElement != null);
         // A previous failure under the "mediator" key short-circuits the whole method, which then
         // returns null without searching.
         JavaSDM.ensure(hasInFailedApplications("mediator", asgElement));
         success = true;
      }
      catch (JavaSDMException jsex) {
         success = false;
      }
      // Search for patterns
      if (!(success)) {

         // Search for a match in mediator
         try {
            success = false;
            castObject = asgElement;
            // Only UMLClass elements get through. For any other element the outer catch runs,
            // normalMediator stays null, and the element is recorded under "mediator".
            JavaSDM.ensure(castObject instanceof UMLClass);
            mediator = (UMLClass) castObject;
            methodIter = mediator.iteratorOfMethods();
            // method1 is the mediator method that the colleague calls. The check against callee of
            // neighborCall5 below enforces this.
            while (methodIter.hasNext()) {
               try {
                  method1 = (UMLMethod)methodIter.next();

                  // match m1 from mediator.methods
                  m1Iter = mediator.iteratorOfMethods();
                  while (m1Iter.hasNext()) {
                     try {
                        m1 = (UMLMethod)m1Iter.next();
                        // binding same method
                        JavaSDM.ensure( !((Object) method1).equals(m1 ));

                        // match m2 from mediator.methods
                        m2Iter = mediator.iteratorOfMethods();
                        while (m2Iter.hasNext()) {
                           try {
                              m2 = (UMLMethod)m2Iter.next();
                              // binding same method
                              JavaSDM.ensure( !((Object) method1).equals(m2 ));

                              // match neighborCall5 from method1.annotations
                              method1AnnotationIter = method1.iteratorOfAnnotations();
                              // neighborCall5 must list method1 as its callee. Its caller, bound
                              // further down, identifies the colleague class.
                              while (method1AnnotationIter.hasNext()) {
                                 try {
                                    tmpObject = method1AnnotationIter.next();
                                    JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                    neighborCall5 = (NeighborCallAnnotation) tmpObject;
                                    // Check edges in neighborCall5
                                    JavaSDM.ensure( neighborCall5.hasInElements("callee", method1 ) );

                                    // match neighborCall2 from m1.annotations
                                    m1AnnotationIter = m1.iteratorOfAnnotations();
                                    // neighborCall2 must list m1 as caller and be a different
                                    // annotation from neighborCall5. Its callee gives
                                    // concreteColleague1.
                                    while (m1AnnotationIter.hasNext()) {
                                       try {
                                          tmpObject = m1AnnotationIter.next();
                                          JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                          neighborCall2 = (NeighborCallAnnotation) tmpObject;
                                          // Check edges in neighborCall2
                                          JavaSDM.ensure( neighborCall2.hasInElements("caller", m1 ) );
                                          // binding same annotation
                                          JavaSDM.ensure( !((Object) neighborCall5).equals(neighborCall2 ));

                                          // match neighborCall9 from m2.annotations
                                          m2AnnotationIter = m2.iteratorOfAnnotations();
                                          // neighborCall9 must have m2 as caller and must differ
                                          // from both earlier call annotations. Its callee gives
                                          // concreteColleague2.
                                          while (m2AnnotationIter.hasNext()) {
                                             try {
                                                tmpObject = m2AnnotationIter.next();
                                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                neighborCall9 = (NeighborCallAnnotation) tmpObject;
                                                // Check edges in neighborCall9
                                                JavaSDM.ensure( neighborCall9.hasInElements("caller", m2 ) );
                                                // binding distinct annotation
                                                JavaSDM.ensure( !((Object) neighborCall2).equals(neighborCall9 ) && 
                                                                !((Object) neighborCall5).equals(neighborCall9 ));

                                                // match callerMethod from neighborCall5.callers
                                                neighborCall5CallerIter = neighborCall5.iteratorOfElements("caller");
                                                // Each caller of neighborCall5 is tried as
                                                // callerMethod. It may not be one of the three bound
                                                // mediator methods, so a mediator calling its own
                                                // method1 never counts.
                                                while (neighborCall5CallerIter.hasNext()) {
                                                   try {
                                                      tmpObject = neighborCall5CallerIter.next();
                                                      JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                      callerMethod = (UMLMethod) tmpObject;
                                                      // callerMethod is none of the mediator's bound methods
                                                      JavaSDM.ensure( !((Object) method1).equals(callerMethod ) && 
                                                                      !((Object) m1).equals(callerMethod ) && 
                                                                      !((Object) m2).equals(callerMethod ));

                                                      // match colleague from callerMethod.class
                                                      colleague = callerMethod.getParent();
                                                      // The colleague is the class owning callerMethod. It
                                                      // has to exist, be abstract, and differ from the
                                                      // mediator. Callers from concrete classes are
                                                      // rejected here.
                                                      JavaSDM.ensure(colleague != null);
                                                      // colleague must be an abstract class
                                                      JavaSDM.ensure( colleague.isAbstract());
                                                      // A mediator is not one of its colleagues
                                                      JavaSDM.ensure( !((Object) mediator).equals(colleague ));

                                                      // match calleeMethod1 from neighborCall2.callees
                                                      neighborCall2CalleeIter = neighborCall2.iteratorOfElements("callee");
                                                      // calleeMethod1 is each callee of neighborCall2 that
                                                      // is none of the other bound methods. Its owning
                                                      // class becomes concreteColleague1, which must be
                                                      // neither the mediator nor the colleague.
                                                      while (neighborCall2CalleeIter.hasNext()) {
                                                         try {
                                                            tmpObject = neighborCall2CalleeIter.next();
                                                            JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                            calleeMethod1 = (UMLMethod) tmpObject;
                                                            // calleeMethod1 differs from the other bound methods
                                                            JavaSDM.ensure( !((Object) method1).equals(calleeMethod1 ) && 
                                                                            !((Object) m1).equals(calleeMethod1 ) && 
                                                                            !((Object) callerMethod).equals(calleeMethod1 ) && 
                                                                            !((Object) m2).equals(calleeMethod1 ));

                                                            // match concreteColleague1 from calleeMethod1.class
                                                            concreteColleague1 = calleeMethod1.getParent();
                                                            JavaSDM.ensure(concreteColleague1 != null);
                                                            JavaSDM.ensure( !((Object) mediator).equals(concreteColleague1 ) && 
                                                                            !((Object) colleague).equals(concreteColleague1 ));

                                                            // match calleeMethod2 from neighborCall9.callees
                                                            neighborCall9CalleeIter = neighborCall9.iteratorOfElements("callee");
                                                            // calleeMethod2 and concreteColleague2 are bound the
                                                            // same way from neighborCall9. The inequality checks
                                                            // ensure that mediator, colleague and both concrete
                                                            // colleagues are four distinct classes.
                                                            while (neighborCall9CalleeIter.hasNext()) {
                                                               try {
                                                                  tmpObject = neighborCall9CalleeIter.next();
                                                                  JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                                  calleeMethod2 = (UMLMethod) tmpObject;
                                                                  // calleeMethod2 differs from the other bound methods
                                                                  JavaSDM.ensure( !((Object) method1).equals(calleeMethod2 ) && 
                                                                                  !((Object) m1).equals(calleeMethod2 ) && 
                                                                                  !((Object) calleeMethod1).equals(calleeMethod2 ) && 
                                                                                  !((Object) callerMethod).equals(calleeMethod2 ) && 
                                                                                  !((Object) m2).equals(calleeMethod2 ));

                                                                  // match concreteColleague2 from calleeMethod2.class
                                                                  concreteColleague2 = calleeMethod2.getParent();
                                                                  // Different concrete colleague
                                                                  JavaSDM.ensure(concreteColleague2 != null);
                                                                  JavaSDM.ensure( !((Object) mediator).equals(concreteColleague2 ) && 
                                                                                  !((Object) concreteColleague1).equals(concreteColleague2 ) && 
                                                                                  !((Object) colleague).equals(concreteColleague2 ));

                                                                  // match generalization4 from colleague.annotations
                                                                  generalizationIter4 = colleague.iteratorOfAnnotations();
                                                                  // generalization4 has to link the colleague as
                                                                  // superClass with concreteColleague1 as subClass.
                                                                  // This is where the mediator-first search confirms
                                                                  // the subclass relation it could only guess from the
                                                                  // calls.
                                                                  while (generalizationIter4.hasNext()) {
                                                                     try {
                                                                        tmpObject = generalizationIter4.next();
                                                                        JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                                                                        generalization4 = (GeneralizationAnnotation) tmpObject;
                                                                        // Check edges in generalization4
                                                                        JavaSDM.ensure( generalization4.hasInElements("superClass", colleague ) );
                                                                        JavaSDM.ensure( generalization4.hasInElements("subClass", concreteColleague1 ) );

                                                                        // match generalization7 from colleague.annotations
                                                                        generalizationIter7 = colleague.iteratorOfAnnotations();
                                                                        // generalization7 is taken from the same annotation
                                                                        // list and must link the colleague to
                                                                        // concreteColleague2. It also has to be an
                                                                        // annotation other than generalization4, so one
                                                                        // generalization listing both subclasses is not
                                                                        // enough on its own.
                                                                        while (generalizationIter7.hasNext()) {
                                                                           try {
                                                                              tmpObject = generalizationIter7.next();
                                                                              JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                                                                              generalization7 = (GeneralizationAnnotation) tmpObject;
                                                                              // Check edges in generalization7
                                                                              JavaSDM.ensure( generalization7.hasInElements("superClass", colleague ) );
                                                                              // generalization7 must differ from generalization4
                                                                              JavaSDM.ensure( !((Object) generalization4).equals(generalization7 ));
                                                                              JavaSDM.ensure( generalization7.hasInElements("subClass", concreteColleague2 ) );
                                                                              // Look for an existing annotation between colleague and mediator
                                                                              try {
                                                                                 success = false;
                                                                                 JavaSDM.ensure(mediator != null);
                                                                                 // A mediator is not one of its colleagues
                                                                                 JavaSDM.ensure(colleague != null);
                                                                                 JavaSDM.ensure( !((Object) mediator).equals(colleague ));
                                                                                 // An existing annotation is looked for among the
                                                                                 // colleague's annotations, and it must name both
                                                                                 // this colleague and this mediator. When one
                                                                                 // matches, creation is skipped and the loops
                                                                                 // continue.
                                                                                 normalMediatorIter = colleague.iteratorOfAnnotations();
                                                                                 while (!(success) && normalMediatorIter.hasNext()) {
                                                                                    try {
                                                                                       tmpObject = normalMediatorIter.next();
                                                                                       JavaSDM.ensure(tmpObject instanceof NormalMediatorAnnotation);
                                                                                       normalMediator = (NormalMediatorAnnotation) tmpObject;
                                                                                       JavaSDM.ensure( normalMediator.hasInElements("colleague", colleague ) );
                                                                                       JavaSDM.ensure( normalMediator.hasInElements("mediator", mediator ) );
                                                                                       success = true;
                                                                                    }
                                                                                    catch (JavaSDMException jsex) {
                                                                                    }
                                                                                 }
                                                                              }
                                                                              catch (JavaSDMException jsex) {
                                                                                 success = false;
                                                                              }
                                                                              // Create the annotation only if none exists yet
                                                                              if (!(success)) {
                                                                                 try {
                                                                                    success = false;
                                                                                    JavaSDM.ensure(mediator != null);
                                                                                    // A mediator is not one of its colleagues
                                                                                    JavaSDM.ensure(colleague != null);
                                                                                    JavaSDM.ensure( !((Object) mediator).equals(colleague ));
                                                                                    JavaSDM.ensure(m1 != null);
                                                                                    JavaSDM.ensure(concreteColleague1 != null);
                                                                                    JavaSDM.ensure( !((Object) mediator).equals(concreteColleague1 ) && 
                                                                                                    !((Object) colleague).equals(concreteColleague1 ));
                                                                                    JavaSDM.ensure(concreteColleague2 != null);
                                                                                    JavaSDM.ensure( !((Object) mediator).equals(concreteColleague2 ) && 
                                                                                                    !((Object) colleague).equals(concreteColleague2 ) && 
                                                                                                    !((Object) concreteColleague1).equals(concreteColleague2 ));
                                                                                    JavaSDM.ensure(m2 != null);
                                                                                    normalMediator = new NormalMediatorAnnotation();
                                                                                    normalMediator.setClassification(GFRNAnnotation.PATTERN);
                                                                                    normalMediator.addToElements("mediator", mediator );
                                                                                    normalMediator.addToElements("colleague", colleague );
                                                                                    normalMediator.addToBoundObjects("mediator", mediator);
                                                                                    normalMediator.addToBoundObjects("m1", m1);
                                                                                    normalMediator.addToBoundObjects("concreteColleague1", concreteColleague1);
                                                                                    normalMediator.addToBoundObjects("colleague", colleague);
                                                                                    normalMediator.addToBoundObjects("concreteColleague2", concreteColleague2);
                                                                                    normalMediator.addToBoundObjects("m2", m2);
                                                                                    success = true;
                                                                                 }
                                                                                 catch (JavaSDMException jsex) {
                                                                                    success = false;
                                                                                 }
                                                                                 // Attaches the five matched annotations as
                                                                                 // antecedents and returns. The return sits in both
                                                                                 // the try and the catch, so the first newly created
                                                                                 // match ends the method.
                                                                                 try {
                                                                                    success = false;
                                                                                    JavaSDM.ensure(neighborCall2 != null);
                                                                                    JavaSDM.ensure(generalization4 != null);
                                                                                    JavaSDM.ensure(neighborCall5 != null);
                                                                                    JavaSDM.ensure( !((Object) neighborCall2).equals(neighborCall5 ));
                                                                                    JavaSDM.ensure(generalization7 != null);
                                                                                    JavaSDM.ensure( !((Object) generalization4).equals(generalization7 ));
                                                                                    JavaSDM.ensure(neighborCall9 != null);
                                                                                    JavaSDM.ensure( !((Object) neighborCall2).equals(neighborCall9 ) && 
                                                                                                    !((Object) neighborCall5).equals(neighborCall9 ));
                                                                                    // Record the matched annotations as antecedents
                                                                                    JavaSDM.ensure(normalMediator != null);
                                                                                    normalMediator.addToAntecedentAnnos(neighborCall2);
                                                                                    normalMediator.addToAntecedentAnnos(generalization4);
                                                                                    normalMediator.addToAntecedentAnnos(neighborCall5);
                                                                                    normalMediator.addToAntecedentAnnos(generalization7);
                                                                                    normalMediator.addToAntecedentAnnos(neighborCall9);
                                                                                    success = true;
                                                                                    return normalMediator;
                                                                                 }
                                                                                 catch (JavaSDMException jsex) {
                                                                                    success = false;
                                                                                    return normalMediator;
                                                                                 }
                                                                              }
                                                                           }
                                                                           catch (JavaSDMException jsex) {
                                                                           }
                                                                        }
                                                                     }
                                                                     catch (JavaSDMException jsex) {
                                                                     }
                                                                  }
                                                               }
                                                               catch (JavaSDMException jsex) {
                                                               }
                                                            }
                                                         }
                                                         catch (JavaSDMException jsex) {
                                                         }
                                                      }
                                                   }
                                                   catch (JavaSDMException jsex) {
                                                   }
                                                }
                                             }
                                             catch (JavaSDMException jsex) {
                                             }
                                          }
                                       }
                                       catch (JavaSDMException jsex) {
                                       }
                                    }
                                 }
                                 catch (JavaSDMException jsex) {
                                 }
                              }
                           }
                           catch (JavaSDMException jsex) {
                           }
                        }
                     }
                     catch (JavaSDMException jsex) {
                     }
                  }
               }
               catch (JavaSDMException jsex) {
               }
            }
         }
         catch (JavaSDMException jsex) {
            // Catches failures of the cast check and anything that escapes the candidate-level
            // catches. normalMediator keeps its value.
            success = false;
         }
         try {
            success = false;
            // check whether the search for this element was successful
            JavaSDM.ensure(normalMediator != null);
            success = true;
         }
         catch (JavaSDMException jsex) {
            success = false;
         }
         // Remember the failure for this element
         if (!(success)) {
            // Records "mediator" as a failed application only when nothing was found or reused, so
            // that the guard and applicationAlreadyFailed can see it later.
            try {
               success = false;
               JavaSDM.ensure(asgElement != null);
               addToFailedApplications("mediator", asgElement);
               success = true;
            }
            catch (JavaSDMException jsex) {
               success = false;
            }
         }

      }
      // null means this element did not act as a mediator in any complete match, or that the guard
      // skipped the search.
      return normalMediator;
   }


//==============================================================================

	private GFRNAnnotation annotateUsingTrigger_GeneralizationRole(ASGElement  _asgElement)
	{
		// Treats the given GeneralizationAnnotation as the link from the colleague to
		// concreteColleague1, then searches outward for a second generalization, the mediator and
		// its three call edges.
		boolean success__ = false;

		Iterator<?> colleagueAnnotations_ = null;
		Iterator<?> colleagueMethods_ = null;
		Iterator<?> concreteColleague1Methods_ = null;
		Iterator<?> concreteColleague2Methods_ = null;
		Iterator<?> superClasses_ = null;
		Iterator<?> subClasses_ = null;
		Iterator<?> secondSubClasses_ = null;
		Iterator<?> mediatorAnnotations_ = null;
		Iterator<?> mediatorMethods_ = null;
		Iterator<?> callersOfConcreteMethod1_ = null;
		Iterator<?> calleesOfColleagueCall_ = null;
		Iterator<?> concreteMethod1Annotations_ = null;
		Iterator<?> colleagueMethodAnnotations_ = null;
		Iterator<?> concreteMethod2Annotations_ = null;

		GeneralizationAnnotation generalization = null;
		GeneralizationAnnotation secondGeneralization = null;
		NeighborCallAnnotation neighborCallToConcrete1 = null;
		NeighborCallAnnotation neighborCallFromColleague = null;
		NeighborCallAnnotation neighborCallToConcrete2 = null;
		NormalMediatorAnnotation normalMediator = null;

		Object tmpObject = null;
		Object castObject = null;

		UMLClass colleague = null;
		UMLClass concreteColleague1 = null;
		UMLClass concreteColleague2 = null;
		UMLClass mediator = null;

		UMLMethod m1 = null;
		UMLMethod m2 = null;
		UMLMethod calleeMethod = null;
		UMLMethod concreteMethod1 = null;
		UMLMethod colleagueMethod = null;
		UMLMethod concreteMethod2 = null;

		// ignore, if applying this trigger has already failed before
		try
		{
			success__ = false;

			JavaSDM.ensure(_asgElement != null);
			// Element already recorded under "trigger_Generalization": the search is skipped and
			// null is returned.
			JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", _asgElement));

			success__ = true;
		}
		catch (JavaSDMException ex)
		{
			success__ = false;
		}

		if (!success__)
		{
			//-----------------------------------------------------------------------------------------------------------------------
			// loop: subClasses
			//-----------------------------------------------------------------------------------------------------------------------
			try
			{
				success__ = false;

				castObject = _asgElement;
				// The cast check makes this matcher a no-op for anything except a
				// GeneralizationAnnotation. Such elements fall through to the outer catch and are
				// recorded as failed.
				JavaSDM.ensure(castObject instanceof GeneralizationAnnotation);
				generalization = (GeneralizationAnnotation) castObject;

				// The trigger's subClass entries are bound as concreteColleague1 first, and its
				// superClass entries as the colleague after that. One trigger listing several
				// classes in either role is therefore tried pairwise.
				subClasses_ = generalization.iteratorOfElements("subClass");
				while (subClasses_.hasNext())
				{
					try
					{
						tmpObject = subClasses_.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						concreteColleague1 = (UMLClass) tmpObject;

						//---------------------------------------------------------------------------------------------------------------
						// loop: superClasses
						//---------------------------------------------------------------------------------------------------------------
						superClasses_ = generalization.iteratorOfElements("superClass");
						while (superClasses_.hasNext())
						{
							try
							{
								tmpObject = superClasses_.next();
								JavaSDM.ensure(tmpObject instanceof UMLClass);
								colleague = (UMLClass) tmpObject;

								// Only abstract superclasses qualify as the colleague. The check
								// for a class being its own subclass rejects a generalization that
								// names the same class in both roles.
								JavaSDM.ensure(colleague.isAbstract());
								JavaSDM.ensure(!concreteColleague1.equals(colleague));

								//-----------------------------------------------------------------------------------------------------------
								// loop: concreteColleague1Methods
								//-----------------------------------------------------------------------------------------------------------
								concreteColleague1Methods_ = concreteColleague1.iteratorOfMethods();
								while (concreteColleague1Methods_.hasNext())
								{
									try
									{
										// concreteMethod1 is every method of concreteColleague1 in
										// turn. It must later be the callee of a call coming from
										// the mediator.
										concreteMethod1 = (UMLMethod) concreteColleague1Methods_.next();

										//-------------------------------------------------------------------------------------------------------
										// loop: colleagueMethods
										//-------------------------------------------------------------------------------------------------------
										colleagueMethods_ = colleague.iteratorOfMethods();
										while (colleagueMethods_.hasNext())
										{
											try
											{
												// colleagueMethod is the colleague method that calls
												// into the mediator. It must not be the same method
												// object as concreteMethod1.
												colleagueMethod = (UMLMethod) colleagueMethods_.next();
												JavaSDM.ensure(!concreteMethod1.equals(colleagueMethod));

												//---------------------------------------------------------------------------------------------------
												// loop: colleagueAnnotations
												//---------------------------------------------------------------------------------------------------
												colleagueAnnotations_ = colleague.iteratorOfAnnotations();
												while (colleagueAnnotations_.hasNext())
												{
													try
													{
														// secondGeneralization comes from the colleague's
														// annotations, needs the colleague as superClass,
														// and must not be the trigger itself. Its subclasses
														// supply concreteColleague2.
														tmpObject = colleagueAnnotations_.next();
														JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
														secondGeneralization = (GeneralizationAnnotation) tmpObject;
			
														JavaSDM.ensure(secondGeneralization.hasInElements("superClass", colleague));
														JavaSDM.ensure(!generalization.equals(secondGeneralization));

														//-------------------------------------------------------------------------------------------
														// loop: concreteMethod1Annotations
														//-------------------------------------------------------------------------------------------
														concreteMethod1Annotations_ = concreteMethod1.iteratorOfAnnotations();
														while (concreteMethod1Annotations_.hasNext())
														{
															try
															{
																// neighborCallToConcrete1 is an annotation on
																// concreteMethod1 that names it as callee. Its
																// callers are the m1 candidates.
																tmpObject = concreteMethod1Annotations_.next();
																JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																neighborCallToConcrete1 = (NeighborCallAnnotation) tmpObject;

																JavaSDM.ensure(neighborCallToConcrete1.hasInElements("callee", concreteMethod1));
																
																//---------------------------------------------------------------------------------------
																// loop: colleagueMethodAnnotations
																//---------------------------------------------------------------------------------------
																colleagueMethodAnnotations_ = colleagueMethod.iteratorOfAnnotations();
																while (colleagueMethodAnnotations_.hasNext())
																{
																	try
																	{
																		// neighborCallFromColleague must name
																		// colleagueMethod as caller and be distinct from
																		// neighborCallToConcrete1. Its callees are checked
																		// against the mediator further down.
																		tmpObject = colleagueMethodAnnotations_.next();
																		JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																		neighborCallFromColleague = (NeighborCallAnnotation) tmpObject;
	
																		JavaSDM.ensure(neighborCallFromColleague.hasInElements("caller", colleagueMethod));
																		JavaSDM.ensure(!neighborCallToConcrete1.equals(neighborCallFromColleague));

																		//-----------------------------------------------------------------------
																		// loop: secondSubClasses
																		//-----------------------------------------------------------------------
																		secondSubClasses_ = secondGeneralization.iteratorOfElements("subClass");
																		while (secondSubClasses_.hasNext())
																		{
																			try
																			{
																				// concreteColleague2 is any subclass of the second
																				// generalization other than concreteColleague1 and
																				// the colleague.
																				tmpObject = secondSubClasses_.next();
																				JavaSDM.ensure(tmpObject instanceof UMLClass);
																				concreteColleague2 = (UMLClass) tmpObject;

																				JavaSDM.ensure(!concreteColleague1.equals(concreteColleague2) && !colleague.equals(concreteColleague2));

																				//---------------------------------------------------------------
																				// loop: callersOfConcreteMethod1
																				//---------------------------------------------------------------
																				callersOfConcreteMethod1_ = neighborCallToConcrete1.iteratorOfElements("caller");
																				while (callersOfConcreteMethod1_.hasNext())
																				{
																					try
																					{
																						// m1 is a caller of concreteMethod1, and its owning
																						// class becomes the mediator. The mediator therefore
																						// follows from the call into concreteColleague1
																						// rather than being given.
																						tmpObject = callersOfConcreteMethod1_.next();
																						JavaSDM.ensure(tmpObject instanceof UMLMethod);
																						m1 = (UMLMethod) tmpObject;
			
																						JavaSDM.ensure(!concreteMethod1.equals(m1) && !colleagueMethod.equals(m1));
	
																						mediator = m1.getParent();
																						JavaSDM.ensure(mediator != null);
				
																						// The mediator must differ from the colleague and
																						// from both concrete colleagues. Together with the
																						// earlier checks this makes all four classes
																						// pairwise distinct.
																						JavaSDM.ensure(!concreteColleague1.equals(mediator) && !colleague.equals(mediator) && !concreteColleague2.equals(mediator));

																						//-----------------------------------------------
																						// loop: calleesOfColleagueCall
																						//-----------------------------------------------
																						calleesOfColleagueCall_ = neighborCallFromColleague.iteratorOfElements("callee");
																						while (calleesOfColleagueCall_.hasNext())
																						{
																							try
																							{
																								// calleeMethod must be a callee of the colleague's
																								// call and must belong to the mediator itself. The
																								// parent check below ties the colleague-to-mediator
																								// call to the same class that m1 lives in.
																								tmpObject = calleesOfColleagueCall_.next();
																								JavaSDM.ensure(tmpObject instanceof UMLMethod);
																								calleeMethod = (UMLMethod) tmpObject;
	
																								JavaSDM.ensure(!m1.equals(calleeMethod) && !concreteMethod1.equals(calleeMethod) && !colleagueMethod.equals(calleeMethod));
	
																								JavaSDM.ensure(calleeMethod.getParent() != null && calleeMethod.getParent().equals(mediator));

																								//-----------------------------------
																								// loop: concreteColleague2Methods
																								//-----------------------------------
																								concreteColleague2Methods_ = concreteColleague2.iteratorOfMethods();
																								while (concreteColleague2Methods_.hasNext())
																								{
																									try
																									{
																										// concreteMethod2 ranges over concreteColleague2's
																										// methods and must not coincide with any method
																										// bound so far.
																										concreteMethod2 = (UMLMethod) concreteColleague2Methods_.next();

																										JavaSDM.ensure(!calleeMethod.equals(concreteMethod2) && !m1.equals(concreteMethod2) && !concreteMethod1.equals(concreteMethod2) && !colleagueMethod.equals(concreteMethod2));

																										//-------------------------
																										// loop: mediatorMethods
																										//-------------------------
																										mediatorMethods_ = mediator.iteratorOfMethods();
																										while (mediatorMethods_.hasNext())
																										{
																											try
																											{
																												// m2 comes from the mediator's methods. It is
																												// checked against calleeMethod, concreteMethod1,
																												// colleagueMethod and concreteMethod2 but not
																												// against m1, so a single mediator method can serve
																												// as both m1 and m2.
																												m2 = (UMLMethod) mediatorMethods_.next();

																												JavaSDM.ensure(!calleeMethod.equals(m2) && !concreteMethod1.equals(m2) && !colleagueMethod.equals(m2) && !concreteMethod2.equals(m2));

																												//-----------------
																												// loop: concreteMethod2Annotations
																												//-----------------
																												concreteMethod2Annotations_ = concreteMethod2.iteratorOfAnnotations();
																												while (concreteMethod2Annotations_.hasNext())
																												{
																													try
																													{
																														// neighborCallToConcrete2 must name concreteMethod2
																														// as callee and m2 as caller, and it must be a third
																														// distinct call annotation.
																														tmpObject = concreteMethod2Annotations_.next();
																														JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																														neighborCallToConcrete2 = (NeighborCallAnnotation) tmpObject;

																														JavaSDM.ensure(neighborCallToConcrete2.hasInElements("callee", concreteMethod2));
																														JavaSDM.ensure(!neighborCallToConcrete1.equals(neighborCallToConcrete2) && !neighborCallFromColleague.equals(neighborCallToConcrete2));

																														JavaSDM.ensure(neighborCallToConcrete2.hasInElements("caller", m2));

																														//---------------------
																														// annotate using match
																														//---------------------
																														try
																														{
																															success__ = false;

																															JavaSDM.ensure(mediator != null);
																															JavaSDM.ensure(colleague != null);
																															JavaSDM.ensure(!mediator.equals(colleague));

																															//---------------------------------------------
																															// loop: mediator annotations
																															//---------------------------------------------
																															mediatorAnnotations_ = mediator.iteratorOfAnnotations();
																															while (!success__ && mediatorAnnotations_.hasNext())
																															{
																																try
																																{
																																	tmpObject = mediatorAnnotations_.next();
																																	JavaSDM.ensure(tmpObject instanceof NormalMediatorAnnotation);
																																	normalMediator = (NormalMediatorAnnotation) tmpObject;
	
																																	JavaSDM.ensure(normalMediator.hasInElements("mediator", mediator));
																																	JavaSDM.ensure(normalMediator.hasInElements("colleague", colleague));
	
																																	// if this point is reached, a matching
																																	// normalMediator annotation already exists.
																																	success__ = true;
																																}
																																catch (JavaSDMException ex)
																																{
																																}
																															}
																														}
																														catch (JavaSDMException ex)
																														{
																															success__ = false;
																														}
																														// When a match exists, this branch is skipped and
																														// the loops keep going. When none exists, a new
																														// annotation is built with the same element and
																														// bound-object keys as in the other matchers.
																														if (!success__)
																														{
																															try
																															{
																																success__ = false;
		
																																JavaSDM.ensure(mediator != null);
																																JavaSDM.ensure(colleague != null);
																																JavaSDM.ensure(!mediator.equals(colleague));

																																JavaSDM.ensure(m1 != null);
																																JavaSDM.ensure(concreteColleague1 != null);
		
																																JavaSDM.ensure(!mediator.equals(concreteColleague1) && !colleague.equals(concreteColleague1));
		
																																JavaSDM.ensure(concreteColleague2 != null);
		
																																JavaSDM.ensure(!mediator.equals(concreteColleague2) && !colleague.equals(concreteColleague2) && !concreteColleague1.equals(concreteColleague2));

																																JavaSDM.ensure(m2 != null);

																																// create Normal Mediator Annotation
																																normalMediator = new NormalMediatorAnnotation();
																																normalMediator.setClassification(GFRNAnnotation.PATTERN);
																																normalMediator.addToElements("mediator", mediator);
																																normalMediator.addToElements("colleague", colleague);
																																
																																normalMediator.addToBoundObjects("mediator", mediator);
																																normalMediator.addToBoundObjects("m1", m1);
																																normalMediator.addToBoundObjects("concreteColleague1", concreteColleague1);
																																normalMediator.addToBoundObjects("colleague", colleague);
																																normalMediator.addToBoundObjects("concreteColleague2", concreteColleague2);
																																normalMediator.addToBoundObjects("m2", m2);

																																success__ = true;
																															}
																															catch (JavaSDMException ex)
																															{
																																success__ = false;
																															}
																															// The trigger generalization itself is stored as an
																															// antecedent, next to the second generalization and
																															// the three call annotations. Both the try and the
																															// catch return, ending the search.
																															try
																															{
																																success__ = false;
			
																																JavaSDM.ensure(neighborCallToConcrete1 != null);
																																JavaSDM.ensure(generalization != null);
																																JavaSDM.ensure(neighborCallFromColleague != null);
																																JavaSDM.ensure(!neighborCallToConcrete1.equals(neighborCallFromColleague));
																																JavaSDM.ensure(secondGeneralization != null);
																																JavaSDM.ensure(!generalization.equals(secondGeneralization));
																																JavaSDM.ensure(neighborCallToConcrete2 != null);
																																JavaSDM.ensure(!neighborCallToConcrete1.equals(neighborCallToConcrete2) && !neighborCallFromColleague.equals(neighborCallToConcrete2));

																																JavaSDM.ensure(normalMediator != null);
			
																																// add all trigger annotations to the antecedence set
																																normalMediator.addToAntecedentAnnos(neighborCallToConcrete1);
																																normalMediator.addToAntecedentAnnos(generalization);
																																normalMediator.addToAntecedentAnnos(neighborCallFromColleague);
																																normalMediator.addToAntecedentAnnos(secondGeneralization);
																																normalMediator.addToAntecedentAnnos(neighborCallToConcrete2);
				
																																success__ = true;
		
																																return normalMediator;
																															}
																															catch (JavaSDMException ex)
																															{
																																success__ = false;
                                                                                                                                return normalMediator;
																															}
																														}
																													}
																													catch (JavaSDMException ex)
																													{
																													}
																												} // while
																											}
																											catch (JavaSDMException ex)
																											{
																											}
																										} // while
																									}
																									catch (JavaSDMException ex)
																									{
																									}
																								} // while
																							}
																							catch (JavaSDMException ex)
																							{
																							}
																						} // while
																					}
																					catch (JavaSDMException ex)
																					{
																					}
																				} // while
																			}
																			catch (JavaSDMException ex)
																			{
																			}
																		} // while
																	}
																	catch (JavaSDMException ex)
																	{
																	}
																} // while
															}
															catch (JavaSDMException ex)
															{
															}
														} // while
													}
													catch (JavaSDMException ex)
													{
													}
												} // while
											}
											catch (JavaSDMException ex)
											{
											}
										} // while
									}
									catch (JavaSDMException ex)
									{
									}
								}
							}
							catch (JavaSDMException ex)
							{
							}
						} // while
					}
					catch (JavaSDMException ex)
					{
					}
				} // while
			}
			catch (JavaSDMException ex)
			{
				// Reached when the element is not a GeneralizationAnnotation or an exception
				// escapes the loops.
				success__ = false;
			}
			// annotation of trigger failed
			if (normalMediator == null)
			{
				// Unlike the other matchers, failure is decided by a plain null check here. The
				// effect is the same: the trigger is recorded under "trigger_Generalization".
				try
				{
					success__ = false;
	
					JavaSDM.ensure (_asgElement!=null);
	
					// avoid trying to process the same trigger again
					addToFailedApplications("trigger_Generalization", _asgElement);
	
					success__ = true;
				}
				catch (JavaSDMException ex)
				{
					success__ = false;
				}
			}
		}
		// Either null, a reused annotation, or a new one with five antecedents.
		return normalMediator;
	}


	/*
	 * Starting from a neighbor-call trigger, searches for a normal mediator pattern,
	 * reuses a matching annotation on the mediator or creates a new one, and records
	 * the trigger as failed when nothing was found.
	 */
	private GFRNAnnotation annotateUsingTrigger_NeighborCallRole(ASGElement asgElement){
		
		// The trigger is read as the mediator's call into concreteColleague1: its caller fixes the
		// mediator, and its callee fixes concreteColleague1. The remaining roles are found from
		// there.
		boolean success;
		
		Iterator colleagueAnnotationIter = null;
		Iterator concreteColleague1AnnotationIter = null;
		Iterator superClassIter = null;
		Iterator otherMediatorMethodAnnotationIter = null;
		Iterator mediatorAnnotationIter = null;
		Iterator otherMediatorMethodIter = null;
		Iterator mediatorMethodIter = null;
		Iterator callerIter = null;
		Iterator calleeIter = null;
		Iterator colleagueCallerIter = null;
		Iterator thirdCalleeIter = null;
		Iterator mediatorMethodAnnotationIter = null;
		
		GeneralizationAnnotation firstGeneralization = null;
		GeneralizationAnnotation secondGeneralization = null;
		NeighborCallAnnotation firstNeighborCall = null;
		NeighborCallAnnotation secondNeighborCall = null;
		NeighborCallAnnotation thirdNeighborCall = null;
		NormalMediatorAnnotation normalMediator = null;
		
		Object tmpObject = null;
		Object castObject = null;
		
		UMLClass colleague = null;
		UMLClass concreteColleague1 = null;
		UMLClass concreteColleague2 = null;
		UMLClass mediator = null;
		
		UMLMethod callerMethod = null;
		UMLMethod otherMediatorMethod = null;
		UMLMethod mediatorMethod = null;
		UMLMethod calleeMethod = null;
		UMLMethod colleagueCaller = null;
		UMLMethod thirdCallee = null;
		
			// Already recorded under "trigger_NeighborCall": the guard succeeds and the method
			// returns null without searching.
			try{
				success = false;
			
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_NeighborCall", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;	
			}
		
			if(success == false){
				try{
					success = false;
			
					castObject = asgElement;
					// Only NeighborCallAnnotation elements proceed. Other types end in the outer
					// catch and get recorded under this matcher's key.
					JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
					firstNeighborCall = (NeighborCallAnnotation) castObject;
					// Each caller of the trigger is tried. Its owning class becomes the mediator
					// and must exist, so a caller without a parent is skipped.
					callerIter = firstNeighborCall.iteratorOfElements("caller");
					while(callerIter.hasNext()){
						try{
							tmpObject = callerIter.next();
							JavaSDM.ensure(tmpObject instanceof UMLMethod);
							callerMethod = (UMLMethod) tmpObject;
							mediator = callerMethod.getParent();
							JavaSDM.ensure(mediator != null);
							// callerMethod and calleeMethod must be different methods. The
							// callee's class becomes concreteColleague1 and has to be a class
							// other than the mediator.
							calleeIter = firstNeighborCall.iteratorOfElements("callee");
							while(calleeIter.hasNext()){
								try{
									tmpObject = calleeIter.next();
									JavaSDM.ensure(tmpObject instanceof UMLMethod);
									calleeMethod = (UMLMethod) tmpObject;
									JavaSDM.ensure(!(callerMethod.equals(calleeMethod)));
									concreteColleague1 = calleeMethod.getParent();
									JavaSDM.ensure(concreteColleague1 != null);
									JavaSDM.ensure(!(mediator.equals(concreteColleague1)));
									mediatorMethodIter = mediator.iteratorOfMethods();
									while(mediatorMethodIter.hasNext()){
										try{
											// In the UML Model, m1 and m2 are of the same class and are two methods from this same class 
											mediatorMethod = (UMLMethod) mediatorMethodIter.next();
											JavaSDM.ensure(!((callerMethod.equals(mediatorMethod)) ||
													(calleeMethod.equals(mediatorMethod))));
											otherMediatorMethodIter = mediator.iteratorOfMethods();
											while(otherMediatorMethodIter.hasNext()){
												try{
													// otherMediatorMethod must differ from
													// mediatorMethod and calleeMethod, but it may
													// coincide with callerMethod. It takes the m2 slot,
													// so a mediator method can be both m1 and m2.
													otherMediatorMethod =
														(UMLMethod) otherMediatorMethodIter.next();
													JavaSDM.ensure(!((mediatorMethod.equals(otherMediatorMethod)) ||
															(calleeMethod.equals(otherMediatorMethod))));
													concreteColleague1AnnotationIter = concreteColleague1.iteratorOfAnnotations();
													while(concreteColleague1AnnotationIter.hasNext()){
														try{
															// firstGeneralization must name concreteColleague1
															// as subClass. It is found through
															// concreteColleague1's annotations, and its
															// superClass supplies the colleague.
															tmpObject = concreteColleague1AnnotationIter.next();
															JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
															firstGeneralization =
																(GeneralizationAnnotation) tmpObject;
															JavaSDM.ensure(firstGeneralization.hasInElements("subClass", concreteColleague1));
															mediatorMethodAnnotationIter = mediatorMethod.iteratorOfAnnotations();
															while(mediatorMethodAnnotationIter.hasNext()){
																try{
																	// secondNeighborCall is the colleague's call into
																	// mediatorMethod. It must list mediatorMethod as
																	// callee and be a different annotation from the
																	// trigger.
																	tmpObject = mediatorMethodAnnotationIter.next();
																	JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																	secondNeighborCall =
																		(NeighborCallAnnotation) tmpObject;
																	JavaSDM.ensure(secondNeighborCall.hasInElements("callee", mediatorMethod));
																	JavaSDM.ensure(!(firstNeighborCall.
																			equals(secondNeighborCall)));
																	otherMediatorMethodAnnotationIter =
																		otherMediatorMethod.iteratorOfAnnotations();
																	while(otherMediatorMethodAnnotationIter.hasNext()){
																		try{
																			// thirdNeighborCall is the mediator's call from
																			// otherMediatorMethod toward concreteColleague2. It
																			// must differ from the other two call annotations.
																			tmpObject = otherMediatorMethodAnnotationIter.next();
																			JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																			thirdNeighborCall = (NeighborCallAnnotation) tmpObject;
																			JavaSDM.ensure(thirdNeighborCall.hasInElements("caller", otherMediatorMethod));
																			JavaSDM.ensure(!((firstNeighborCall.
																					equals(thirdNeighborCall)) ||
																					(secondNeighborCall.equals(thirdNeighborCall))));
																			superClassIter = firstGeneralization.
																				iteratorOfElements("superClass");
																			while(superClassIter.hasNext()){
																				try{
																					// The colleague comes from firstGeneralization's
																					// superClass entries. It must be abstract and
																					// different from both the mediator and
																					// concreteColleague1.
																					tmpObject = superClassIter.next();
																					JavaSDM.ensure(tmpObject instanceof UMLClass);									
																					colleague = (UMLClass) tmpObject;
																					JavaSDM.ensure(colleague.isAbstract());
																					JavaSDM.ensure(!((mediator.equals(colleague)) ||
																							(concreteColleague1.equals(colleague))));
																					colleagueCallerIter = secondNeighborCall.
																						iteratorOfElements("caller");
																					while(colleagueCallerIter.hasNext()){
																						try{
																							// colleagueCaller must be a caller in
																							// secondNeighborCall that belongs to the colleague
																							// and is not one of the four other bound methods.
																							// This confirms that the call into the mediator
																							// comes from the colleague.
																							tmpObject = colleagueCallerIter.next();
																							JavaSDM.ensure(tmpObject instanceof UMLMethod);	
																							colleagueCaller = (UMLMethod) tmpObject;
																							JavaSDM.ensure(!((mediatorMethod.equals(colleagueCaller)) ||
																									(callerMethod.equals(colleagueCaller)) ||
																									(calleeMethod.equals(colleagueCaller)) ||
																									(otherMediatorMethod.equals(colleagueCaller))));
																							JavaSDM.ensure((colleagueCaller.getParent() != null) &&
																									(((Object) colleagueCaller.
																									getParent()).equals(colleague)));
																							thirdCalleeIter = thirdNeighborCall.iteratorOfElements("callee");
																							while(thirdCalleeIter.hasNext()){
																								try{
																									// thirdCallee's owning class becomes
																									// concreteColleague2. It must differ from the
																									// mediator, concreteColleague1 and the colleague.
																									tmpObject = thirdCalleeIter.next();
																									JavaSDM.ensure(tmpObject instanceof UMLMethod);
																									thirdCallee = (UMLMethod) tmpObject;
																									JavaSDM.ensure(!((mediatorMethod.equals(thirdCallee)) ||
																											(callerMethod.equals(thirdCallee)) ||
																											(calleeMethod.equals(thirdCallee)) ||
																											(colleagueCaller.equals(thirdCallee)) ||
																											(otherMediatorMethod.equals(thirdCallee))));
																									concreteColleague2 = thirdCallee.getParent();
																									JavaSDM.ensure(concreteColleague2 != null);
																									JavaSDM.ensure(!((mediator.equals(concreteColleague2)) ||
																											(concreteColleague1.equals(concreteColleague2)) ||
																											(colleague.equals(concreteColleague2))));
																									colleagueAnnotationIter = colleague.iteratorOfAnnotations();
																									while(colleagueAnnotationIter.hasNext()){
																										try{
																											// secondGeneralization must link the colleague to
																											// concreteColleague2 and must be a different
																											// annotation from firstGeneralization.
																											tmpObject = colleagueAnnotationIter.next();
																											JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
																											secondGeneralization =
																												(GeneralizationAnnotation) tmpObject;
																											JavaSDM.ensure(secondGeneralization.hasInElements("superClass", colleague));
																											JavaSDM.ensure(!(firstGeneralization.equals(secondGeneralization)));
																											JavaSDM.ensure(secondGeneralization.hasInElements("subClass",  concreteColleague2));
																											try{
																												success = false;
																												
																												JavaSDM.ensure(mediator != null);
																												JavaSDM.ensure(colleague != null);
																												JavaSDM.ensure(!(mediator.equals(colleague)));
																												// Looks for an existing NormalMediatorAnnotation on
																												// the mediator that names both mediator and
																												// colleague, and stops at the first one found.
																												mediatorAnnotationIter = mediator.iteratorOfAnnotations();
																												while((success == false) && mediatorAnnotationIter.hasNext()){
																													try{
																														tmpObject = mediatorAnnotationIter.next();
																														JavaSDM.ensure(tmpObject instanceof NormalMediatorAnnotation);
																														normalMediator = (NormalMediatorAnnotation) tmpObject;
																														JavaSDM.ensure(normalMediator.hasInElements("mediator", mediator));
																														JavaSDM.ensure(normalMediator.hasInElements("colleague", colleague));
																														success = true;
																													} catch (JavaSDMException e) {}
																												}
																											} catch (JavaSDMException e) {
																												success = false;	
																											}
																											
																											
																											// Creates an annotation only when none was found.
																											// The trigger's caller is bound as "m1" and
																											// otherMediatorMethod as "m2".
																											if(!success){
																												try{
																													success = false;
																													
																													JavaSDM.ensure(mediator != null);
																													JavaSDM.ensure(colleague != null);
																													JavaSDM.ensure(!(mediator.equals(colleague)));
																													JavaSDM.ensure(callerMethod != null);
																													JavaSDM.ensure(concreteColleague1 != null);
																													JavaSDM.ensure(!((mediator.equals(concreteColleague1)) ||
																															(colleague.equals(concreteColleague1))));
																													JavaSDM.ensure(concreteColleague2 != null);
																													JavaSDM.ensure(!((mediator.equals(concreteColleague2)) ||
																															(colleague.equals(concreteColleague2)) ||
																															(concreteColleague1.equals(concreteColleague2))));
																													JavaSDM.ensure(otherMediatorMethod != null);
																													normalMediator = new NormalMediatorAnnotation();
																													normalMediator.setClassification(GFRNAnnotation.PATTERN);
																													normalMediator.addToElements("mediator", mediator);
																													normalMediator.addToElements("colleague", colleague);
																													normalMediator.addToBoundObjects("mediator", mediator);
																													normalMediator.addToBoundObjects("m1", callerMethod);
																													normalMediator.addToBoundObjects("concreteColleague1", concreteColleague1);
																													normalMediator.addToBoundObjects("colleague", colleague);
																													normalMediator.addToBoundObjects("concreteColleague2", concreteColleague2);
																													normalMediator.addToBoundObjects("m2", otherMediatorMethod);
																													success = true;
																												} catch (JavaSDMException exception) {
																													success = false;	
																												}
																											}
																											
																											// This block runs whether the annotation was reused
																											// or newly created. In this matcher the antecedents
																											// are therefore also added to an existing
																											// annotation, and the first complete match always
																											// returns here.
																											try{
																												success = false;
																												//Preconditions
																												JavaSDM.ensure(firstNeighborCall != null);
																												JavaSDM.ensure(firstGeneralization != null);
																												JavaSDM.ensure(secondNeighborCall != null);
																												JavaSDM.ensure(!(firstNeighborCall.equals(secondNeighborCall)));
																												JavaSDM.ensure(secondGeneralization != null);
																												JavaSDM.ensure(!(firstGeneralization.equals(secondGeneralization)));
																												JavaSDM.ensure(thirdNeighborCall != null);
																												JavaSDM.ensure(!((firstNeighborCall.equals(thirdNeighborCall)) ||
																														(secondNeighborCall.equals(thirdNeighborCall))));	
																												JavaSDM.ensure(normalMediator != null);
																												
																												//Post
																												normalMediator.addToAntecedentAnnos(firstNeighborCall);
																												normalMediator.addToAntecedentAnnos(firstGeneralization);
																												normalMediator.addToAntecedentAnnos(secondNeighborCall);
																												normalMediator.addToAntecedentAnnos(secondGeneralization);
																												normalMediator.addToAntecedentAnnos(thirdNeighborCall);
																												success = true;
																												return normalMediator;
																											} catch (JavaSDMException exception) {
																												success = false;	
																												return normalMediator;
																											}
																										} catch (JavaSDMException exception) {}
																									}
																								} catch (JavaSDMException exception) {}
																							}
																						} catch (JavaSDMException exception) {}
																					}
																				} catch(JavaSDMException repetitionException) {}
																			}
																		}catch(JavaSDMException exception){}
																	}
																}catch(JavaSDMException exception){}
															}
														}catch(JavaSDMException exception){}
													}
												}catch(JavaSDMException exception){}
											}
										}catch(JavaSDMException exception){}
									}
								} catch (JavaSDMException repetitionException) {}
							}
						} catch(JavaSDMException repetitionException) {}
					}
				} catch (JavaSDMException exception) {
					// Reached for non-NeighborCall elements or exceptions escaping the loops.
					// normalMediator stays as it was.
					success = false;	
				}
				
				try{
					success = false;
					JavaSDM.ensure(normalMediator != null);
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				
				if(success == false){
					try{
						success = false;
						JavaSDM.ensure(asgElement != null);
						// Stores the trigger under "trigger_NeighborCall", the key that this
						// method's guard and applicationAlreadyFailed both consult.
						addToFailedApplications("trigger_NeighborCall", asgElement);
						success = true;
					} catch (JavaSDMException exception) {
						success = false;	
					}
				}
			}
		// null when the trigger led to no complete match or was skipped by the guard.
		return normalMediator;
	}
	
	/*
	 * Returns true only if the element has failed every role application that
	 * applies to its type.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {

			boolean success;
			// result starts as true and can only be switched to false. An element of none of the
			// checked types, including null, therefore yields true.
			boolean result = true;
			
			// For a class, both the "mediator" and the "colleague" keys must be recorded. For
			// example, a class listed only under "mediator" gives false, because the colleague
			// check below clears result.
			if(asgElement instanceof UMLClass) {
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("mediator", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;
				}
				if (!success) {
					result = false;
				}
			}

			if(asgElement instanceof UMLClass){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("colleague", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
			
			// NeighborCall triggers depend only on the "trigger_NeighborCall" key.
			if(asgElement instanceof NeighborCallAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_NeighborCall", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}				
			}		
		
			// Generalization triggers depend only on the "trigger_Generalization" key.
			if(asgElement instanceof GeneralizationAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
	
			// Checks the same key as the earlier NeighborCallAnnotation block. Since result only
			// ever moves from true to false, this repeat can lower it but never raise it back.
			if(asgElement instanceof NeighborCallAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_NeighborCall", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
			
			// Repeats the generalization key check. It follows the same one-way rule for result.
			if(asgElement instanceof GeneralizationAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
		
			// A third check of the neighbor-call key, under the same one-way rule.
			if(asgElement instanceof NeighborCallAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_NeighborCall", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
		// true means every role applicable to the element's type has a recorded failure, or that
		// the element matched none of the listed types.
		return result;
	}
	
}

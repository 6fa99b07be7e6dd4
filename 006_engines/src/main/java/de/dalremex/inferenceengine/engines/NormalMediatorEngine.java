package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Annotates occurrences of the normal mediator pattern.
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
      // Created lazily on the first call. Every later call returns the same instance, so whatever
      // state the engine holds is shared by all callers of get().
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
      // Tries the role-based strategies in a fixed order and returns the first non-null
      // annotation. A strategy runs only when every earlier one returned null or threw. The result
      // is null when all of them fail.
      boolean success = false;
      
      GFRNAnnotation normalMediator = null;
      try
      {
         success = false;
         // A JavaSDMException from the strategy counts as no match. normalMediator then keeps its
         // previous value, which is null at this point.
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
         // ensure throws JavaSDMException when its condition is false, so success ends up true
         // only for a non-null result.
         JavaSDM.ensure(normalMediator != null);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      // The first non-null result wins. Returning here keeps later strategies from replacing it.
      if (success)
         return normalMediator;

      try
      {
         success = false;
         // Reached only when the mediator-role attempt gave nothing.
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
         // Reached only when both attempts above gave nothing.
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
         // The neighbor-call attempt runs again here, after the generalization attempt. The order
         // is mediator, neighbor call, generalization, neighbor call, colleague, generalization,
         // neighbor call. Reordering it may change which annotation is returned when several
         // strategies could match.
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
         // The colleague role is tried only after the mediator, neighbor-call and generalization
         // attempts have all given nothing.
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
         // The generalization attempt runs again, now after the colleague attempt.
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
         // The last attempt has no ensure after it. Its result, null or not, is returned as is.
         normalMediator = annotateUsingTrigger_NeighborCallRole(asgElement);
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      return normalMediator;
   }
   
   /**
    * Annotates an ASGElement using the Colleague role.
    */
   private GFRNAnnotation annotateUsingColleagueRole(ASGElement asgElement)
   {
      // Matches the pattern from the colleague side. asgElement must be an abstract class with two
      // distinct generalization annotations that name it as superClass. One of its methods must be
      // a neighbor-call caller into a method of a separate mediator class. Two mediator methods,
      // m1 and m2, must each call a method of one concrete subclass. Returns an existing matching
      // NormalMediatorAnnotation, a newly built one, or null.
      boolean success = false;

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
         // Skips the whole search when this element already failed the colleague role. A null
         // asgElement fails this check and falls through to the search, where the type test
         // rejects it.
         JavaSDM.ensure(asgElement != null);
         // The key "colleague" must match the key used when the failure is recorded at the end of
         // this method. Otherwise the skip never triggers.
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
            // Any failing check at this level throws to the outer catch and leaves normalMediator
            // null. This includes a null element, a non-class element or a concrete class.
            tmpCastObject = asgElement;
            JavaSDM.ensure(
               tmpCastObject instanceof UMLClass);
            colleague = (UMLClass) tmpCastObject;
            // Only abstract classes can take the colleague role.
            JavaSDM.ensure(colleague.isAbstract());
            // Each nested loop below is a backtracking search. A failing ensure inside a try is
            // swallowed by its empty catch, so the enclosing iterator moves on to its next
            // candidate instead of aborting the whole match.
            colleagueMethodsIter = colleague.iteratorOfMethods();
            while (
               colleagueMethodsIter.hasNext())
            {
               try
               {
                  colleagueMethod = (UMLMethod)
                     colleagueMethodsIter.next();
                  // Inner iterators are created anew on every outer step, so each inner search
                  // scans its whole collection again. Creating them once outside the loops would
                  // leave later outer candidates with an exhausted iterator.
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
                        // generalizationA must name colleague as its superClass, not as a
                        // subclass.
                        JavaSDM.ensure(generalizationA
                           .hasInElements("superClass",
                           colleague));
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
                              // A and B are drawn from the same annotations, so every ordered pair
                              // of distinct generalizations is tried. With G1 and G2, both (G1,
                              // G2) and (G2, G1) are tried, which swaps concreteColleague1 and
                              // concreteColleague2.
                              JavaSDM.ensure(!
                                 generalizationA
                                 .equals(generalizationB));
                              // neighborCallB is looked up on colleagueMethod itself and must name
                              // colleagueMethod as caller. An annotation on the method that names
                              // it only as callee is rejected.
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
                                    // concreteColleague1 may be any subClass of generalizationA
                                    // except colleague itself.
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
                                          // concreteColleague2 comes from the other generalization
                                          // and must differ from both colleague and
                                          // concreteColleague1. The two concrete colleagues are
                                          // therefore always two separate classes.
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
                                                // Every callee of neighborCallB is tried as the
                                                // method that leads to the mediator.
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
                                                      // A self-call of colleagueMethod does not count.
                                                      JavaSDM
                                                         .ensure(
                                                         !
                                                         colleagueMethod
                                                         .equals(
                                                         calleeMethod));
                                                      // The mediator is derived, not searched for: it is
                                                      // the class that declares the callee. For example,
                                                      // if colleagueMethod calls a method declared in
                                                      // class M, then M becomes the mediator.
                                                      mediator =
                                                         calleeMethod
                                                         .getParent();
                                                      // A callee without a parent class ends this
                                                      // candidate.
                                                      JavaSDM
                                                         .ensure(
                                                         mediator != null);
                                                      // The mediator must be a fourth class, distinct from
                                                      // colleague and from both concrete colleagues.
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
                                                      // methodA ranges over every method of
                                                      // concreteColleague1 that is neither the callee nor
                                                      // colleagueMethod.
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
                                                            // methodC ranges over the methods of
                                                            // concreteColleague2 and must also differ from
                                                            // methodA.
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
                                                                  // m1 and m2 both range over the mediator's methods
                                                                  // and are never compared with each other. A single
                                                                  // mediator method that calls both methodA and
                                                                  // methodC therefore fills both roles.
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
                                                                        // m1 must not be the callee reached from
                                                                        // colleagueMethod, so the call into the mediator and
                                                                        // the call out of it are different methods.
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
                                                                              // neighborCallA is looked up on methodA. It must
                                                                              // name methodA as callee and m1 as caller, meaning
                                                                              // m1 calls into concreteColleague1.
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
                                                                                    // neighborCallA must be a different annotation from
                                                                                    // neighborCallB, the one linking colleague to the
                                                                                    // mediator.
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
                                                                                    // neighborCallC is the same link for the second
                                                                                    // colleague: m2 calls methodC of concreteColleague2.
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
                                                                                          // The three neighbor-call annotations must be
                                                                                          // pairwise distinct.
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
                                                                                          try
                                                                                          {
                                                                                             // Before building anything, this looks for an
                                                                                             // existing NormalMediatorAnnotation on colleague
                                                                                             // with the same colleague and mediator elements.
                                                                                             // This keeps repeated runs from adding duplicates
                                                                                             // for the same pair.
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
                                                                                             // The !success condition stops the scan at the first
                                                                                             // matching annotation.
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
                                                                                                   // normalMediator is assigned before its elements are
                                                                                                   // checked, so a non-matching annotation can be left
                                                                                                   // in it. In that case the annotation built below
                                                                                                   // overwrites it.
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
                                                                                          // Reached only when no existing annotation matched.
                                                                                          // If one did match, nothing is built for this
                                                                                          // combination. The search then goes on with the next
                                                                                          // candidate, and the found annotation stays in
                                                                                          // normalMediator.
                                                                                          if (
                                                                                             !
                                                                                             success)
                                                                                          {
                                                                                             try
                                                                                             {
                                                                                                success
                                                                                                   =
                                                                                                   false;
                                                                                                // Most of these checks repeat conditions already
                                                                                                // enforced during matching. The null checks on m1
                                                                                                // and m2 are the ones the earlier steps do not
                                                                                                // imply.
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
                                                                                                normalMediator
                                                                                                   =
                                                                                                   new NormalMediatorAnnotation();
                                                                                                normalMediator
                                                                                                   .setClassification(
                                                                                                   1);
                                                                                                // The elements entries are what the existence check
                                                                                                // above matches on, so they must use the same
                                                                                                // "colleague" and "mediator" keys.
                                                                                                normalMediator
                                                                                                   .addToElements(
                                                                                                   "mediator",
                                                                                                   mediator);
                                                                                                normalMediator
                                                                                                   .addToElements(
                                                                                                   "colleague",
                                                                                                   colleague);
                                                                                                // The bound objects record every class and mediator
                                                                                                // method fixed by this match under its role name.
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
                                                                                             // Runs whether or not the build above succeeded. It
                                                                                             // links the new annotation to the five annotations
                                                                                             // it was inferred from.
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
                                                                                                // All five matched annotations become antecedents:
                                                                                                // both neighbor calls out of the mediator, both
                                                                                                // generalizations, and the call into the mediator.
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
                                                                                                // Returns on the first combination that reaches the
                                                                                                // build step, so at most one annotation is created
                                                                                                // per call.
                                                                                                return
                                                                                                   normalMediator;
                                                                                             }
                                                                                             catch (JavaSDMException exception)
                                                                                             {
                                                                                                success
                                                                                                   =
                                                                                                   false;
                                                                                                // Also returns when the antecedent checks fail. In
                                                                                                // that case the annotation is returned without its
                                                                                                // antecedents.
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
            // Reached when the element is not an abstract class, or when a check outside every
            // inner try fails.
            success = false;
         }

         try
         {
            success = false;
            // normalMediator is non-null here when every complete match already had an existing
            // annotation. The last one found is then returned.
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
               // Only a search that found nothing is recorded, so a later call for the same
               // element stops at the first check. A null element is never recorded.
               addToFailedApplications("colleague", asgElement);
               success = true;
            }
            catch (JavaSDMException exception)
            {
               success = false;
            }
         }

      }

      // Null when the element was skipped because of an earlier failure, or when no match was
      // found.
      return normalMediator;
   }
}

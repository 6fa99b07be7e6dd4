/*
 * Infers overriding-method annotations. Each one links a method in one class to a method in
 * another class that has the same full name, the same visibility and the same result type, where a
 * generalization annotation connects the two classes. One shared instance from get() serves three
 * callers. applicationAlreadyFailed reports whether every role fitting an element's type is
 * already marked failed. annotate tries the rule with the element as the overriding method, the
 * overridden method or the triggering generalization. getTrigger lists the classes whose
 * generalization could make a method match. Roles that fail are recorded per element through the
 * inherited failed-application store, and annotate skips them on later calls. Each annotate call
 * creates at most one new annotation.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Inference engine for the overriding relation between methods; all per-element state lives in the
 * failed-application store of GFRNEngine, so the single instance can be reused for every element.
 */
public class OverridingMethodEngine
   extends GFRNEngine
{
      
   /**
    * Lazily created shared instance handed out by get().
    */
   private static OverridingMethodEngine theOverridingMethodEngine;
      
   private OverridingMethodEngine()
   {
   }

   
   /**
    * Creates the instance on the first call and returns that same instance on every later call.
    */
   public static OverridingMethodEngine get()
   {
      if (theOverridingMethodEngine == null)
      {
         theOverridingMethodEngine = new OverridingMethodEngine();
      }
      return theOverridingMethodEngine;
   }

   
   /**
    * Returns true only when every role that fits the element's type is marked failed. A method
    * needs both the overriding and the overridden role marked, and a generalization annotation
    * needs the trigger role. Any other element, including null, returns true because none of the
    * three blocks runs and ok keeps its initial value.
    */
   public boolean applicationAlreadyFailed(ASGElement asgelement)
   {
      boolean flowSucceeded = false;
      boolean ok = true;

      if (asgelement instanceof UMLMethod)
      {
         try
         {
            flowSucceeded = false;
            JavaSDM.ensure(asgelement != null);
            // If no failure is recorded for the overriding role, the enclosing catch leaves
            // flowSucceeded false and ok drops to false, so annotate still has a rule to try for
            // this method.
            JavaSDM.ensure(hasInFailedApplications("overriding", asgelement));
            flowSucceeded = true;
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         if (! flowSucceeded)
         {
            ok = false;
         }
      }
      // Checked separately from the overriding role, so a method counts as failed only when both
      // roles carry a failure record.
      if (asgelement instanceof UMLMethod)
      {
         try
         {
            flowSucceeded = false;
            JavaSDM.ensure(asgelement != null);
            JavaSDM.ensure(hasInFailedApplications("overridden", asgelement));
            flowSucceeded = true;
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         if (! flowSucceeded)
         {
            ok = false;
         }
      }
      // A generalization annotation can only take the trigger role, so this single record decides
      // the result for it.
      if (asgelement instanceof GeneralizationAnnotation)
      {
         try
         {
            flowSucceeded = false;
            JavaSDM.ensure(asgelement != null);
            JavaSDM.ensure(hasInFailedApplications("trigger", asgelement));
            flowSucceeded = true;
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         if (! flowSucceeded)
         {
            ok = false;
         }
      }

      return ok;
   }

   /**
    * Tries the three roles in a fixed order: overriding, then overridden, then trigger. It returns
    * as soon as a role creates a new annotation, so the roles after it wait for a later call. A
    * role with no matching pair is marked failed for the element and is skipped on later calls.
    */
   public GFRNAnnotation annotate(ASGElement asgelement)
   {
      boolean flowSucceeded = false;
      Iterator subClassElements = null;
      Iterator superClassElements = null;
      Iterator overriddenAnnotations = null;
      Iterator overridingAnnotations = null;
      Iterator subClassAnnotations = null;
      Iterator subClassMethods = null;
      Iterator superClassAnnotations = null;
      Iterator superClassMethods = null;
      Iterator overriddenCandidates = null;
      Iterator overridingCandidates = null;
      GeneralizationAnnotation subClassGeneralization = null;
      GeneralizationAnnotation superClassGeneralization = null;
      GeneralizationAnnotation triggerGeneralization = null;
      Object candidate = null;
      Object castObject = null;
      OverridingMethodAnnotation overridingMethod = null;
      UMLClass superClass = null;
      UMLClass subClass = null;
      UMLMethod overridden = null;
      UMLMethod overriding = null;
      UMLType overridingResultType = null;
      UMLType overriddenResultType = null;
      UMLType sharedResultType = null;

      // rule applied with the element as the overriding method
      try
      {
         // When an earlier call already marked this role failed, flowSucceeded ends true and the
         // whole overriding block below is skipped.
         flowSucceeded = false;
         JavaSDM.ensure(asgelement != null);
         JavaSDM.ensure(hasInFailedApplications("overriding", asgelement));
         flowSucceeded = true;
      }
      catch (JavaSDMException _exc) { flowSucceeded = false; }
      if (! flowSucceeded)
      {
         try
         {
            flowSucceeded = false;
            castObject = asgelement;
            // Anything other than a method fails here, which leaves overridingMethod null and so
            // leads to the failure record for this role further down.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            overriding = (UMLMethod) castObject;
            overridingResultType = overriding.getResultType();
            JavaSDM.ensure(overridingResultType != null);
            subClass = overriding.getParent();
            JavaSDM.ensure(subClass != null);
            // A method whose result type is its own class is excluded, so the subclass can never
            // also be the shared result type.
            JavaSDM.ensure(! overridingResultType.equals(subClass));
            // Candidates are the methods reached from this result type through its reverse
            // result-type link, so only methods sharing this result type element are considered as
            // the overridden side.
            overriddenCandidates = overridingResultType.iteratorOfRevResultType();
            while (overriddenCandidates.hasNext())
            {
               try
               {
                  // A candidate that fails any check below is dropped by the catch at the end of
                  // this loop body, and the search moves on to the next candidate.
                  overridden = (UMLMethod) overriddenCandidates.next();
                  // The overridden side must have nonzero visibility; all three roles apply this
                  // same condition to the overridden method.
                  JavaSDM.ensure(overridden.getVisibility() != 0);
                  JavaSDM.ensure(! overriding.equals(overridden));
                  superClass = overridden.getParent();
                  JavaSDM.ensure(superClass != null);
                  // The superclass must differ from the subclass and from the shared result type,
                  // which mirrors the exclusion already applied to the subclass.
                  JavaSDM.ensure(! subClass.equals(superClass)
                     && ! overridingResultType.equals(superClass));
                  // From this role, generalizations are searched only among the annotations
                  // reachable from the subclass.
                  subClassAnnotations = subClass.iteratorOfAnnotations();
                  while (subClassAnnotations.hasNext())
                  {
                     try
                     {
                        candidate = subClassAnnotations.next();
                        JavaSDM.ensure(candidate instanceof GeneralizationAnnotation);
                        subClassGeneralization = (GeneralizationAnnotation) candidate;
                        // The generalization must hold this subclass in its subClass role and this
                        // superclass in its superClass role, so a generalization pointing the
                        // other way does not match.
                        JavaSDM.ensure(subClassGeneralization.hasInElements("subClass", subClass));
                        JavaSDM.ensure(subClassGeneralization.hasInElements("superClass", superClass));
                        // The names and visibility are compared again for each annotation of the
                        // subclass. For example, two methods with equal full names and equal
                        // visibility pass, while a different full name or visibility drops the
                        // pair.
                        JavaSDM.ensure(overriding.getFullMethodName().equals(overridden.getFullMethodName()));
                        JavaSDM.ensure(overriding.getVisibility() == overridden.getVisibility());

                        // look for an existing annotation of this pair
                        try
                        {
                           flowSucceeded = false;
                           JavaSDM.ensure(overriding != null);
                           JavaSDM.ensure(overridden != null);
                           JavaSDM.ensure(! overriding.equals(overridden));
                           overridingAnnotations = overriding.iteratorOfAnnotations();
                           // Stops at the first annotation on the overriding method that holds
                           // both methods in the matching roles. Annotations that do not match are
                           // skipped by the inner catch without ending the loop.
                           while (! flowSucceeded
                              && overridingAnnotations.hasNext())
                           {
                              try
                              {
                                 candidate = overridingAnnotations.next();
                                 JavaSDM.ensure(candidate instanceof OverridingMethodAnnotation);
                                 overridingMethod = (OverridingMethodAnnotation) candidate;
                                 JavaSDM.ensure(overridingMethod.hasInElements("overriding", overriding));
                                 JavaSDM.ensure(overridingMethod.hasInElements("overridden", overridden));
                                 // A found annotation stays in overridingMethod and no new one is
                                 // made for this pair. The outer loops then go on with other
                                 // candidates. If no new pair turns up, this existing annotation
                                 // is what annotate returns, and it also stops the failure record
                                 // below.
                                 flowSucceeded = true;
                              }
                              catch (JavaSDMException _exc) { }
                           }
                        }
                        catch (JavaSDMException _exc) { flowSucceeded = false; }
                        // Only a pair that has no annotation yet gets a new one.
                        if (! flowSucceeded)
                        {
                           try
                           {
                              flowSucceeded = false;
                              JavaSDM.ensure(overriding != null);
                              JavaSDM.ensure(overridden != null);
                              JavaSDM.ensure(! overriding.equals(overridden));
                              JavaSDM.ensure(subClass != null);
                              JavaSDM.ensure(superClass != null);
                              JavaSDM.ensure(! subClass.equals(superClass));
                              // The elements hold the two methods under the roles that the lookup
                              // above tests, so this pair is recognised as already annotated on
                              // later calls. The bound objects additionally record both classes.
                              overridingMethod = new OverridingMethodAnnotation();
                              overridingMethod.addToElements("overriding", overriding);
                              overridingMethod.addToElements("overridden", overridden);
                              overridingMethod.addToBoundObjects("subClass",
                                 subClass);
                              overridingMethod.addToBoundObjects("overriding",
                                 overriding);
                              overridingMethod.addToBoundObjects("overridden",
                                 overridden);
                              overridingMethod.addToBoundObjects("superClass",
                                 superClass);
                              flowSucceeded = true;
                           }
                           catch (JavaSDMException _exc) { flowSucceeded = false; }
                           // The generalization that matched the two classes becomes the
                           // antecedent of the new annotation. This runs even if the block above
                           // had failed, but its ensures only repeat conditions already checked on
                           // the way here, so overridingMethod is set by this point.
                           try
                           {
                              flowSucceeded = false;
                              JavaSDM.ensure(subClassGeneralization != null);
                              JavaSDM.ensure(overridingMethod != null);
                              overridingMethod.addToAntecedentAnnos(subClassGeneralization);
                              flowSucceeded = true;
                           }
                           catch (JavaSDMException _exc) { flowSucceeded = false; }
                           // Returning here ends annotate at the first new pair. Remaining
                           // candidates, and the overridden and trigger roles, are handled by
                           // later calls.
                           return overridingMethod;
                        }
                     }
                     catch (JavaSDMException _exc) { }
                  }
               }
               catch (JavaSDMException _exc) { }
            }
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         try
         {
            flowSucceeded = false;
            // overridingMethod is still null only when no pair matched at all, not even one that
            // was already annotated.
            JavaSDM.ensure(overridingMethod != null);
            flowSucceeded = true;
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         if (! flowSucceeded)
         {
            try
            {
               flowSucceeded = false;
               JavaSDM.ensure(asgelement != null);
               // Marks the overriding role failed for this element, which both this method and
               // applicationAlreadyFailed consult on later calls.
               addToFailedApplications("overriding", asgelement);
               flowSucceeded = true;
            }
            catch (JavaSDMException _exc) { flowSucceeded = false; }
         }
      }
      // rule applied with the element as the overridden method
      try
      {
         flowSucceeded = false;
         JavaSDM.ensure(asgelement != null);
         // Skips the overridden role when an earlier call already recorded it as failed for this
         // element.
         JavaSDM.ensure(hasInFailedApplications("overridden", asgelement));
         flowSucceeded = true;
      }
      catch (JavaSDMException _exc) { flowSucceeded = false; }
      if (! flowSucceeded)
      {
         try
         {
            flowSucceeded = false;
            castObject = asgelement;
            JavaSDM.ensure(castObject instanceof UMLMethod);
            overridden = (UMLMethod) castObject;
            // Here the element itself is the overridden side, so it must have nonzero visibility
            // before any candidate is tried; a method that fails this check goes straight to the
            // failure record for this role.
            JavaSDM.ensure(overridden.getVisibility() != 0);
            overriddenResultType = overridden.getResultType();
            JavaSDM.ensure(overriddenResultType != null);
            superClass = overridden.getParent();
            JavaSDM.ensure(superClass != null);
            // A method returning its own class is excluded, the same rule as in the overriding
            // role.
            JavaSDM.ensure(! overriddenResultType.equals(superClass));
            // Every method sharing this result type element is a possible overriding method in
            // some other class.
            overridingCandidates = overriddenResultType.iteratorOfRevResultType();
            while (overridingCandidates.hasNext())
            {
               try
               {
                  // No separate visibility check is made on the overriding candidate, because
                  // equal visibility with this method is required below and this method's
                  // visibility is already nonzero.
                  overriding = (UMLMethod) overridingCandidates.next();
                  JavaSDM.ensure(! overridden.equals(overriding));
                  subClass = overriding.getParent();
                  JavaSDM.ensure(subClass != null);
                  JavaSDM.ensure(! overriddenResultType.equals(subClass)
                     && ! superClass.equals(subClass));
                  // This role searches the superclass's annotations for the generalization, while
                  // the overriding role searches the subclass's.
                  superClassAnnotations = superClass.iteratorOfAnnotations();
                  while (superClassAnnotations.hasNext())
                  {
                     try
                     {
                        candidate = superClassAnnotations.next();
                        JavaSDM.ensure(candidate instanceof GeneralizationAnnotation);
                        superClassGeneralization = (GeneralizationAnnotation) candidate;
                        // Same direction requirement as before: this class in the superClass role
                        // and the candidate's class in the subClass role.
                        JavaSDM.ensure(superClassGeneralization.hasInElements("superClass", superClass));
                        JavaSDM.ensure(superClassGeneralization.hasInElements("subClass", subClass));
                        JavaSDM.ensure(overriding.getFullMethodName().equals(overridden.getFullMethodName()));
                        JavaSDM.ensure(overriding.getVisibility() == overridden.getVisibility());

                        // look for an existing annotation of this pair
                        try
                        {
                           flowSucceeded = false;
                           JavaSDM.ensure(overriding != null);
                           JavaSDM.ensure(overridden != null);
                           JavaSDM.ensure(! overriding.equals(overridden));
                           // Walks the overridden method's annotations but still demands both
                           // methods in their roles, so an annotation created from either role is
                           // recognised here.
                           overriddenAnnotations = overridden.iteratorOfAnnotations();
                           while (! flowSucceeded
                              && overriddenAnnotations.hasNext())
                           {
                              try
                              {
                                 candidate = overriddenAnnotations.next();
                                 JavaSDM.ensure(candidate instanceof OverridingMethodAnnotation);
                                 overridingMethod = (OverridingMethodAnnotation) candidate;
                                 JavaSDM.ensure(overridingMethod.hasInElements("overridden", overridden));
                                 JavaSDM.ensure(overridingMethod.hasInElements("overriding", overriding));
                                 flowSucceeded = true;
                              }
                              catch (JavaSDMException _exc) { }
                           }
                        }
                        catch (JavaSDMException _exc) { flowSucceeded = false; }
                        if (! flowSucceeded)
                        {
                           try
                           {
                              flowSucceeded = false;
                              JavaSDM.ensure(overriding != null);
                              JavaSDM.ensure(overridden != null);
                              JavaSDM.ensure(! overriding.equals(overridden));
                              JavaSDM.ensure(subClass != null);
                              JavaSDM.ensure(superClass != null);
                              JavaSDM.ensure(! subClass.equals(superClass));
                              // Built exactly as in the overriding role, so annotations are the
                              // same whichever role created them.
                              overridingMethod = new OverridingMethodAnnotation();
                              overridingMethod.addToElements("overriding", overriding);
                              overridingMethod.addToElements("overridden", overridden);
                              overridingMethod.addToBoundObjects("subClass",
                                 subClass);
                              overridingMethod.addToBoundObjects("overriding",
                                 overriding);
                              overridingMethod.addToBoundObjects("overridden",
                                 overridden);
                              overridingMethod.addToBoundObjects("superClass",
                                 superClass);
                              flowSucceeded = true;
                           }
                           catch (JavaSDMException _exc) { flowSucceeded = false; }
                           try
                           {
                              flowSucceeded = false;
                              // overridingMethod is always set here, because the ensures before it
                              // repeat checks already passed.
                              JavaSDM.ensure(superClassGeneralization != null);
                              JavaSDM.ensure(overridingMethod != null);
                              // The superclass's generalization becomes the antecedent.
                              overridingMethod.addToAntecedentAnnos(superClassGeneralization);
                              flowSucceeded = true;
                           }
                           catch (JavaSDMException _exc) { flowSucceeded = false; }
                           // Ends annotate at the first new pair found from the overridden side.
                           return overridingMethod;
                        }
                     }
                     catch (JavaSDMException _exc) { }
                  }
               }
               catch (JavaSDMException _exc) { }
            }
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         try
         {
            flowSucceeded = false;
            // overridingMethod is shared with the overriding role above. An existing annotation
            // found there also keeps this role from being marked failed, even if this role matched
            // nothing.
            JavaSDM.ensure(overridingMethod != null);
            flowSucceeded = true;
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         if (! flowSucceeded)
         {
            try
            {
               flowSucceeded = false;
               JavaSDM.ensure(asgelement != null);
               // Records that the element has no overridden-side match, so this block is skipped
               // on later calls.
               addToFailedApplications("overridden", asgelement);
               flowSucceeded = true;
            }
            catch (JavaSDMException _exc) { flowSucceeded = false; }
         }
      }
      // rule applied with the element as the generalization trigger
      try
      {
         flowSucceeded = false;
         JavaSDM.ensure(asgelement != null);
         // Skips the trigger role when it is already marked failed for this element.
         JavaSDM.ensure(hasInFailedApplications("trigger", asgelement));
         flowSucceeded = true;
      }
      catch (JavaSDMException _exc) { flowSucceeded = false; }
      if (! flowSucceeded)
      {
         try
         {
            flowSucceeded = false;
            castObject = asgelement;
            // Anything other than a generalization annotation fails here. With nothing found by
            // the earlier roles, the trigger role is then recorded as failed for that element too.
            JavaSDM.ensure(castObject instanceof GeneralizationAnnotation);
            triggerGeneralization = (GeneralizationAnnotation) castObject;
            // Tries every pairing of a subClass element with a superClass element of this
            // generalization. Non-class elements are skipped, and so is a class paired with
            // itself.
            subClassElements = triggerGeneralization.iteratorOfElements("subClass");
            while (subClassElements.hasNext())
            {
               try
               {
                  candidate = subClassElements.next();
                  JavaSDM.ensure(candidate instanceof UMLClass);
                  subClass = (UMLClass) candidate;
                  superClassElements = triggerGeneralization.iteratorOfElements("superClass");
                  while (superClassElements.hasNext())
                  {
                     try
                     {
                        candidate = superClassElements.next();
                        JavaSDM.ensure(candidate instanceof UMLClass);
                        superClass = (UMLClass) candidate;
                        JavaSDM.ensure(! subClass.equals(superClass));
                        // Pairs each method of the subclass with each method of the superclass, so
                        // the work grows with the product of their method counts.
                        subClassMethods = subClass.iteratorOfMethods();
                        while (subClassMethods.hasNext())
                        {
                           try
                           {
                              overriding = (UMLMethod) subClassMethods.next();
                              sharedResultType = overriding.getResultType();
                              JavaSDM.ensure(sharedResultType != null);
                              // The shared result type may be neither of the two classes, matching
                              // the exclusions of the other roles.
                              JavaSDM.ensure(! subClass.equals(sharedResultType)
                                 && ! superClass.equals(sharedResultType));
                              superClassMethods = superClass.iteratorOfMethods();
                              while (superClassMethods.hasNext())
                              {
                                 try
                                 {
                                    overridden = (UMLMethod) superClassMethods.next();
                                    JavaSDM.ensure(overridden.getVisibility() != 0);
                                    JavaSDM.ensure(! overriding.equals(overridden));
                                    // Here result types are compared by equals on the two methods'
                                    // result types instead of through the reverse result-type link
                                    // used by the other roles.
                                    JavaSDM.ensure(overridden.getResultType() != null);
                                    JavaSDM.ensure(overridden.getResultType().equals(sharedResultType));
                                    // For example, if both classes declare methods with the same
                                    // full name, equal nonzero visibility and the same result
                                    // type, the pair passes and goes on to the lookup below.
                                    JavaSDM.ensure(overriding.getFullMethodName().equals(overridden.getFullMethodName()));
                                    JavaSDM.ensure(overriding.getVisibility() == overridden.getVisibility());

                                    // look for an existing annotation of this pair
                                    try
                                    {
                                       flowSucceeded = false;
                                       JavaSDM.ensure(overriding != null);
                                       JavaSDM.ensure(overridden != null);
                                       JavaSDM.ensure(! overriding.equals(overridden));
                                       // Looks for an existing annotation on the overriding method
                                       // holding both methods, exactly as in the overriding role.
                                       overridingAnnotations = overriding.iteratorOfAnnotations();
                                       while (! flowSucceeded
                                          && overridingAnnotations.hasNext())
                                       {
                                          try
                                          {
                                             candidate = overridingAnnotations.next();
                                             JavaSDM.ensure(candidate instanceof OverridingMethodAnnotation);
                                             overridingMethod = (OverridingMethodAnnotation) candidate;
                                             JavaSDM.ensure(overridingMethod.hasInElements("overriding", overriding));
                                             JavaSDM.ensure(overridingMethod.hasInElements("overridden", overridden));
                                             flowSucceeded = true;
                                          }
                                          catch (JavaSDMException _exc) { }
                                       }
                                    }
                                    catch (JavaSDMException _exc) { flowSucceeded = false; }
                                    if (! flowSucceeded)
                                    {
                                       try
                                       {
                                          flowSucceeded = false;
                                          JavaSDM.ensure(overriding != null);
                                          JavaSDM.ensure(overridden != null);
                                          JavaSDM.ensure(! overriding.equals(overridden));
                                          JavaSDM.ensure(subClass != null);
                                          JavaSDM.ensure(superClass != null);
                                          JavaSDM.ensure(! subClass.equals(superClass));
                                          // New annotation with the same elements and bound
                                          // objects as the other roles produce.
                                          overridingMethod = new OverridingMethodAnnotation();
                                          overridingMethod.addToElements("overriding", overriding);
                                          overridingMethod.addToElements("overridden", overridden);
                                          overridingMethod.addToBoundObjects("subClass",
                                             subClass);
                                          overridingMethod.addToBoundObjects("overriding",
                                             overriding);
                                          overridingMethod.addToBoundObjects("overridden",
                                             overridden);
                                          overridingMethod.addToBoundObjects("superClass",
                                             superClass);
                                          flowSucceeded = true;
                                       }
                                       catch (JavaSDMException _exc)
                                       {
                                          flowSucceeded = false;
                                       }
                                       try
                                       {
                                          flowSucceeded = false;
                                          JavaSDM.ensure(triggerGeneralization != null);
                                          JavaSDM.ensure(overridingMethod != null);
                                          // The triggering generalization itself becomes the
                                          // antecedent.
                                          overridingMethod.addToAntecedentAnnos(triggerGeneralization);
                                          flowSucceeded = true;
                                       }
                                       catch (JavaSDMException _exc)
                                       {
                                          flowSucceeded = false;
                                       }
                                       // Ends annotate at the first new pair found through the
                                       // trigger.
                                       return overridingMethod;
                                    }
                                 }
                                 catch (JavaSDMException _exc) { }
                              }
                           }
                           catch (JavaSDMException _exc) { }
                        }
                     }
                     catch (JavaSDMException _exc) { }
                  }
               }
               catch (JavaSDMException _exc) { }
            }
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         try
         {
            flowSucceeded = false;
            // Like the overridden role, this test also sees an existing annotation found by an
            // earlier role.
            JavaSDM.ensure(overridingMethod != null);
            flowSucceeded = true;
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         if (! flowSucceeded)
         {
            try
            {
               flowSucceeded = false;
               JavaSDM.ensure(asgelement != null);
               // Marks the trigger role failed, which applicationAlreadyFailed checks for
               // generalization annotations.
               addToFailedApplications("trigger", asgelement);
               flowSucceeded = true;
            }
            catch (JavaSDMException _exc) { flowSucceeded = false; }
         }
      }

      // Reached only when no new annotation was created. The result is null when nothing matched,
      // or else the existing annotation that was found last.
      return overridingMethod;
   }

   /**
    * Returns the classes whose generalization annotation could later let this engine annotate the
    * element. For any annotation kind other than Generalization, the iterator is empty. annotation
    * must not be null, because equals is called on it.
    */
   public Iterator getTrigger(ASGElement asgelement, String annotation)
   {
      boolean flowSucceeded = false;
      Iterator overridingCandidates = null;
      Iterator overriddenCandidates = null;
      Object castObject = null;
      UMLClass superClass = null;
      UMLClass subClass = null;
      UMLMethod overridden = null;
      UMLMethod overriding = null;
      UMLType overridingResultType = null;
      UMLType overriddenResultType = null;
      // The sorted set keeps each class once even when several candidates share a parent, and it
      // orders the classes by their natural ordering.
      TreeSet triggers = new TreeSet();

      if (annotation.equals("Generalization"))
      {
         // classes of methods the element may override
         try
         {
            flowSucceeded = false;
            castObject = asgelement;
            // A non-method element ends this part without adding anything.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            overriding = (UMLMethod) castObject;
            overridingResultType = overriding.getResultType();
            JavaSDM.ensure(overridingResultType != null);
            // Walks the methods that share the element's result type, the same candidates the
            // overriding role of annotate uses.
            overriddenCandidates = overridingResultType.iteratorOfRevResultType();
            while (overriddenCandidates.hasNext())
            {
               try
               {
                  overridden = (UMLMethod) overriddenCandidates.next();
                  // Only the candidate's nonzero visibility, distinctness and class are checked
                  // here. Names and visibilities are not compared, so the set can include classes
                  // for which annotate later finds no pair.
                  JavaSDM.ensure(overridden.getVisibility() != 0);
                  JavaSDM.ensure(! overriding.equals(overridden));
                  superClass = overridden.getParent();
                  JavaSDM.ensure(superClass != null);
                  JavaSDM.ensure(! overridingResultType.equals(superClass));
                  // The candidate's class is a possible superclass of the element's class.
                  triggers.add(superClass);
               }
               catch (JavaSDMException _exc) { }
            }
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
         // classes of methods that may override the element
         try
         {
            // Runs whatever the first part did, because the same method can also be the overridden
            // side.
            flowSucceeded = false;
            castObject = asgelement;
            JavaSDM.ensure(castObject instanceof UMLMethod);
            overridden = (UMLMethod) castObject;
            overriddenResultType = overridden.getResultType();
            JavaSDM.ensure(overriddenResultType != null);
            // The same candidates again, now read as possible overriding methods.
            overridingCandidates = overriddenResultType.iteratorOfRevResultType();
            while (overridingCandidates.hasNext())
            {
               try
               {
                  overriding = (UMLMethod) overridingCandidates.next();
                  // No visibility check is made in this direction, on either method.
                  JavaSDM.ensure(! overridden.equals(overriding));
                  subClass = overriding.getParent();
                  JavaSDM.ensure(subClass != null);
                  JavaSDM.ensure(! overriddenResultType.equals(subClass));
                  // The candidate's class is a possible subclass of the element's class.
                  triggers.add(subClass);
               }
               catch (JavaSDMException _exc) { }
            }
         }
         catch (JavaSDMException _exc) { flowSucceeded = false; }
      }

      // Both parts feed one set, so a class found in both directions appears once.
      return triggers.iterator();
   }

}

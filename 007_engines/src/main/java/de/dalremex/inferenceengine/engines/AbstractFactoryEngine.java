/*
 * Infers Abstract Factory annotations for a UML model from existing FactoryMethod annotations,
 * which link an abstract method to the concrete methods that implement it. annotate tries three
 * entry points in a fixed order: the element as the abstract factory class, then as the concrete
 * factory class, then as a FactoryMethod annotation. It returns at the first new annotation it
 * builds. Before each entry point it skips the search if the element is already recorded as failed
 * for that trigger name, and after a fruitless search it adds such a record.
 * applicationAlreadyFailed reads those same records, and getTrigger lists the methods of a class
 * when asked about FactoryMethod.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Exposes a single shared engine through get(), so every caller works with the same object and the
 * same failure records that annotate writes and applicationAlreadyFailed reads.
 */
public class AbstractFactoryEngine extends GFRNEngine
{
   /**
    * Holds the one instance; it stays null until the first call to get().
    */
   private static AbstractFactoryEngine theAbstractFactoryEngine;

   /**
    * Private, so get() is the only way to obtain an engine and no second instance can be made.
    */
   private AbstractFactoryEngine()
   {
   }

   /**
    * Factory method: ensures singleton
    */
   public static AbstractFactoryEngine get()
   {
      // The instance is created on the first call, and every later call returns that same object.
      if (theAbstractFactoryEngine == null)
         theAbstractFactoryEngine = new AbstractFactoryEngine();
      return theAbstractFactoryEngine;
   }

   /**
    * Returns the first new AbstractFactoryAnnotation it builds and stops there. If nothing new is
    * built, it returns whatever abstractFactory last held: null, or an annotation met during a
    * lookup of existing ones. A failed JavaSDM.ensure check leaves the enclosing try, so each
    * nested try/catch means "skip this candidate and try the next". Example: an abstract class A
    * whose abstract method m carries a FactoryMethod annotation listing B.m as its concrete
    * method, where B is concrete and has no matching annotation yet, yields a new annotation
    * naming A and B.
    */
   public GFRNAnnotation annotate(ASGElement asgElement)
   {
      // variable declarations
      boolean success = false;
      // Shared by all three triggers and never reset between them, so a value left by an earlier
      // trigger is still present in later ones and at the final return.
      AbstractFactoryAnnotation abstractFactory = null;
      Iterator abstractFactoryClassAnnotations = null;
      Iterator abstractFactoryClassMethods = null;
      Iterator abstractFactoryMethodAnnotations = null;
      Iterator concreteFactoryClassAnnotations = null;
      Iterator concreteFactoryClassMethods = null;
      Iterator concreteFactoryMethodAnnotations = null;
      Iterator factoryMethod1ConcreteMethods = null;
      Iterator factoryMethod2AbstractMethods = null;
      Iterator factoryMethod3AbstractMethods = null;
      Iterator factoryMethod3ConcreteMethods = null;
      // There is one FactoryMethod annotation variable per trigger; the one that matched becomes
      // the antecedent of the annotation that trigger creates.
      FactoryMethodAnnotation factoryMethod1 = null;
      FactoryMethodAnnotation factoryMethod2 = null;
      FactoryMethodAnnotation factoryMethod3 = null;
      Object tmpObject = null;
      Object typeCastObject = null;
      UMLClass abstractFactoryClass = null;
      UMLClass concreteFactoryClass = null;
      UMLMethod abstractFactoryMethod = null;
      UMLMethod concreteFactoryMethod = null;

      // trigger abstractFactory: the element is the abstract factory class
      try
      {
         // Guard for the abstractFactory trigger: success ends up true only if the element is
         // already recorded as failed for it, and in that case the search below is skipped.
         success = false;

         // ensure asgElement has not been tested for trigger abstractFactory yet
         JavaSDM.ensure(asgElement != null);
         // If the element has no failure record, this check fails, success stays false, and the
         // search runs. A null element fails the check before this one, so it also reaches the
         // search.
         JavaSDM.ensure(hasInFailedApplications("abstractFactory", asgElement));
         success = true;
      }
      catch (JavaSDMException se)
      {
         success = false;
      }

      // The search runs only when the guard did not find an earlier failure for this trigger.
      if (!success)
      {
         try
         {
            success = false;

            // for trigger abstractFactory, the asgElement can only be a class
            typeCastObject = asgElement;
            // A non-class element, or null, fails here and jumps to the catch that closes this
            // trigger, so no methods are examined.
            JavaSDM.ensure(typeCastObject instanceof UMLClass);
            abstractFactoryClass = (UMLClass) typeCastObject;

            // Under this trigger the element plays the abstract factory, so a concrete class ends
            // the search at once.
            JavaSDM.ensure(abstractFactoryClass.isAbstract());

            abstractFactoryClassMethods = abstractFactoryClass.iteratorOfMethods();
            while (abstractFactoryClassMethods.hasNext())
            {
               // A failure anywhere inside this per-method try only abandons the current method;
               // the while loop continues with the next one.
               try
               {
                  abstractFactoryMethod =
                     (UMLMethod) abstractFactoryClassMethods.next();
                  // Only abstract methods can play the abstract factory method; the others are
                  // skipped.
                  JavaSDM.ensure(abstractFactoryMethod.isAbstract());

                  abstractFactoryMethodAnnotations =
                     abstractFactoryMethod.iteratorOfAnnotations();
                  // Each annotation on the method is tried in turn; the ones that are not
                  // FactoryMethod annotations fail the next check and are passed over.
                  while (abstractFactoryMethodAnnotations.hasNext())
                  {
                     try
                     {
                        tmpObject = abstractFactoryMethodAnnotations.next();
                        JavaSDM.ensure(
                           tmpObject instanceof FactoryMethodAnnotation);
                        factoryMethod1 = (FactoryMethodAnnotation) tmpObject;

                        // The annotation must name this very method in its "abstractMethod" role,
                        // so an annotation that holds the method only under another role is
                        // skipped.
                        JavaSDM.ensure(
                           factoryMethod1.hasInElements(
                              "abstractMethod",
                              abstractFactoryMethod));

                        // Each element the annotation lists as "concreteMethod" is a candidate
                        // implementation, tried one by one.
                        factoryMethod1ConcreteMethods =
                           factoryMethod1.iteratorOfElements("concreteMethod");
                        while (factoryMethod1ConcreteMethods.hasNext())
                        {
                           try
                           {
                              tmpObject = factoryMethod1ConcreteMethods.next();
                              JavaSDM.ensure(
                                 tmpObject instanceof UMLMethod);
                              concreteFactoryMethod = (UMLMethod) tmpObject;

                              // The implementation must be concrete and must be a different method
                              // from the abstract one.
                              JavaSDM.ensure(
                                 !concreteFactoryMethod.isAbstract());
                              JavaSDM.ensure(
                                 !(abstractFactoryMethod.equals(concreteFactoryMethod)));

                              // The owner of the concrete method becomes the concrete factory
                              // class. A method without an owner, an abstract owner, or the
                              // abstract class itself is rejected.
                              concreteFactoryClass =
                                 concreteFactoryMethod.getParent();
                              JavaSDM.ensure(
                                 concreteFactoryClass != null);
                              JavaSDM.ensure(!concreteFactoryClass.isAbstract());

                              JavaSDM.ensure(
                                 !(abstractFactoryClass.equals(concreteFactoryClass)));

                              // test whether AbstractFactory has already been
                              // inferred for the computed pair of classes AND
                              // AbstractFactoryAnnotation instance is now known
                              try
                              {
                                 // The checks before the lookup repeat conditions already met
                                 // above, so in practice the lookup always runs for a valid pair.
                                 success = false;

                                 JavaSDM.ensure(
                                    concreteFactoryClass != null);
                                 JavaSDM.ensure(
                                    abstractFactoryClass != null);

                                 JavaSDM.ensure(
                                    !(concreteFactoryClass.equals(abstractFactoryClass)));

                                 // Searches the abstract class's annotations for an
                                 // AbstractFactoryAnnotation that already names both classes in
                                 // their roles.
                                 abstractFactoryClassAnnotations =
                                    abstractFactoryClass.iteratorOfAnnotations();
                                 // The !success condition stops the scan at the first annotation
                                 // that matches both roles.
                                 while (
                                    !success
                                       && abstractFactoryClassAnnotations.hasNext())
                                 {
                                    try
                                    {
                                       tmpObject =
                                          abstractFactoryClassAnnotations.next();

                                       JavaSDM.ensure(
                                          tmpObject
                                             instanceof AbstractFactoryAnnotation);
                                       // abstractFactory is assigned before the role checks, so a
                                       // non-matching AbstractFactoryAnnotation stays in the
                                       // variable when its checks fail; that affects the non-null
                                       // test after the loops.
                                       abstractFactory =
                                          (AbstractFactoryAnnotation) tmpObject;

                                       JavaSDM.ensure(
                                          abstractFactory.hasInElements(
                                             "abstractFactory",
                                             abstractFactoryClass));

                                       JavaSDM.ensure(
                                          abstractFactory.hasInElements(
                                             "concreteFactory",
                                             concreteFactoryClass));

                                       // Reached only when both role checks passed, and it ends
                                       // the scan with abstractFactory holding the existing
                                       // annotation.
                                       success = true;
                                    }
                                    catch (JavaSDMException se)
                                    {
                                    }
                                 }
                              }
                              catch (JavaSDMException se)
                              {
                                 success = false;
                              }

                              // With an existing match, nothing is created and the loops move on
                              // to the next concrete method; abstractFactory keeps the match.
                              if (!success)
                              {
                                 // A new AbstractFactory instance is inferred
                                 // for computed AbstractFactoryMethod and
                                 // ConcreteFactoryMethod
                                 try
                                 {
                                    success = false;

                                    // ensure the bound objects are set and distinct
                                    JavaSDM.ensure(
                                       concreteFactoryClass != null);
                                    JavaSDM.ensure(
                                       abstractFactoryClass != null);
                                    JavaSDM.ensure(
                                       !(concreteFactoryClass.equals(abstractFactoryClass)));
                                    JavaSDM.ensure(
                                       concreteFactoryMethod != null);
                                    JavaSDM.ensure(
                                       abstractFactoryMethod != null);
                                    JavaSDM.ensure(
                                       !(concreteFactoryMethod.equals(abstractFactoryMethod)));

                                    // AbstractFactory is inferred here
                                    abstractFactory =
                                       new AbstractFactoryAnnotation();
                                    // The two classes are stored under the same role names that
                                    // the lookup tests with hasInElements, so a later call finds
                                    // this annotation and creates no duplicate.
                                    abstractFactory.addToElements(
                                       "concreteFactory",
                                       concreteFactoryClass);
                                    abstractFactory.addToElements(
                                       "abstractFactory",
                                       abstractFactoryClass);

                                    // The four matched model elements are also kept as bound
                                    // objects under their pattern names.
                                    abstractFactory.addToBoundObjects(
                                       "abstractFactoryClass",
                                       abstractFactoryClass);
                                    abstractFactory.addToBoundObjects(
                                       "concreteFactoryMethod",
                                       concreteFactoryMethod);
                                    abstractFactory.addToBoundObjects(
                                       "concreteFactoryClass",
                                       concreteFactoryClass);
                                    abstractFactory.addToBoundObjects(
                                       "abstractFactoryMethod",
                                       abstractFactoryMethod);

                                    success = true;
                                 }
                                 catch (JavaSDMException se)
                                 {
                                    success = false;
                                 }

                                 try
                                 {
                                    // The antecedent step runs even if the creation step above
                                    // failed; the checks below then decide the outcome.
                                    success = false;

                                    // ensure FactoryMethod has been annotated
                                    JavaSDM.ensure(factoryMethod1 != null);
                                    JavaSDM.ensure(abstractFactory != null);

                                    // Links the new annotation to the FactoryMethod annotation it
                                    // was inferred from.
                                    abstractFactory.addToAntecedentAnnos(
                                       factoryMethod1);

                                    success = true;

                                    // Returning here ends annotate at the first new inference, so
                                    // the remaining candidates and the other two triggers are not
                                    // tried in this call.
                                    return abstractFactory;
                                 }
                                 catch (JavaSDMException se)
                                 {
                                    success = false;
                                    // The failure branch returns too, so either way control leaves
                                    // annotate after the first pair that needs a new annotation.
                                    return abstractFactory;
                                 }
                              }
                           }
                           catch (JavaSDMException se)
                           {
                           }
                        }
                     }
                     catch (JavaSDMException se)
                     {
                     }
                  }
               }
               catch (JavaSDMException se)
               {
               }
            }
         }
         catch (JavaSDMException se)
         {
            // Reached when the element is not an abstract class; the failure check below still
            // runs.
            success = false;
         }

         // no new annotation inferred
         try
         {
            success = false;

            // Reaching this point with a non-null abstractFactory means a search left an
            // annotation in the variable, because a newly built one would already have been
            // returned.
            JavaSDM.ensure(abstractFactory != null);

            success = true;
         }
         catch (JavaSDMException se)
         {
            success = false;
         }

         // Records a failure only when abstractFactory is still null.
         if (!success)
         {
            try
            {
               success = false;

               // asgElement has not been successfully tested for
               // trigger abstractFactory and has not produced an
               // AbstractFactory after the test
               JavaSDM.ensure(asgElement != null);

               // The record makes the guard at the start of this trigger skip the search in later
               // calls, and applicationAlreadyFailed reads it.
               addToFailedApplications("abstractFactory", asgElement);

               success = true;
            }
            catch (JavaSDMException se)
            {
               success = false;
            }
         }
      }

      // trigger concreteFactory: the element is the concrete factory class
      try
      {
         // Guard for the concreteFactory trigger, which mirrors the first trigger but starts from
         // the concrete class and follows the FactoryMethod link in the other direction.
         success = false;

         // ensure asgElement has not been tested for trigger concreteFactory yet
         JavaSDM.ensure(asgElement != null);
         // As before, success is true only if this element has already failed this trigger, and
         // then the search is skipped.
         JavaSDM.ensure(hasInFailedApplications("concreteFactory", asgElement));
         success = true;
      }
      catch (JavaSDMException se)
      {
         success = false;
      }

      if (!success)
      {
         try
         {
            success = false;

            // for trigger concreteFactory, the asgElement can only be a class
            typeCastObject = asgElement;
            JavaSDM.ensure(typeCastObject instanceof UMLClass);
            // Here the element plays the concrete factory, so an abstract class fails the next
            // check and ends the search.
            concreteFactoryClass = (UMLClass) typeCastObject;

            JavaSDM.ensure(!concreteFactoryClass.isAbstract());

            concreteFactoryClassMethods = concreteFactoryClass.iteratorOfMethods();
            while (concreteFactoryClassMethods.hasNext())
            {
               try
               {
                  concreteFactoryMethod = (UMLMethod) concreteFactoryClassMethods.next();
                  // Only concrete methods are starting points; each of their FactoryMethod
                  // annotations is examined.
                  JavaSDM.ensure(!concreteFactoryMethod.isAbstract());

                  concreteFactoryMethodAnnotations =
                     concreteFactoryMethod.iteratorOfAnnotations();
                  while (concreteFactoryMethodAnnotations.hasNext())
                  {
                     try
                     {
                        tmpObject = concreteFactoryMethodAnnotations.next();
                        JavaSDM.ensure(
                           tmpObject instanceof FactoryMethodAnnotation);
                        factoryMethod2 = (FactoryMethodAnnotation) tmpObject;

                        // The annotation must list this method in its "concreteMethod" role.
                        JavaSDM.ensure(
                           factoryMethod2.hasInElements(
                              "concreteMethod",
                              concreteFactoryMethod));

                        // Each abstract method the annotation lists is paired with the current
                        // concrete method.
                        factoryMethod2AbstractMethods =
                           factoryMethod2.iteratorOfElements("abstractMethod");
                        while (factoryMethod2AbstractMethods.hasNext())
                        {
                           try
                           {
                              tmpObject = factoryMethod2AbstractMethods.next();
                              JavaSDM.ensure(
                                 tmpObject instanceof UMLMethod);
                              abstractFactoryMethod = (UMLMethod) tmpObject;

                              // The partner must be abstract and distinct from the concrete
                              // method, and its owner must be an abstract class other than the
                              // element.
                              JavaSDM.ensure(
                                 abstractFactoryMethod.isAbstract());
                              JavaSDM.ensure(
                                 !(concreteFactoryMethod.equals(abstractFactoryMethod)));

                              abstractFactoryClass =
                                 abstractFactoryMethod.getParent();
                              JavaSDM.ensure(
                                 abstractFactoryClass != null);
                              JavaSDM.ensure(abstractFactoryClass.isAbstract());

                              JavaSDM.ensure(
                                 !(concreteFactoryClass.equals(abstractFactoryClass)));

                              // test whether AbstractFactory has already been
                              // inferred for the computed pair of classes AND
                              // AbstractFactoryAnnotation instance is now known
                              try
                              {
                                 success = false;

                                 JavaSDM.ensure(
                                    concreteFactoryClass != null);
                                 JavaSDM.ensure(
                                    abstractFactoryClass != null);

                                 JavaSDM.ensure(
                                    !(concreteFactoryClass.equals(abstractFactoryClass)));

                                 // The existing-annotation lookup again scans the abstract class's
                                 // annotations, as in the first trigger.
                                 abstractFactoryClassAnnotations =
                                    abstractFactoryClass.iteratorOfAnnotations();
                                 while (
                                    !success
                                       && abstractFactoryClassAnnotations.hasNext())
                                 {
                                    try
                                    {
                                       tmpObject =
                                          abstractFactoryClassAnnotations.next();

                                       JavaSDM.ensure(
                                          tmpObject
                                             instanceof AbstractFactoryAnnotation);
                                       abstractFactory =
                                          (AbstractFactoryAnnotation) tmpObject;

                                       JavaSDM.ensure(
                                          abstractFactory.hasInElements(
                                             "abstractFactory",
                                             abstractFactoryClass));

                                       JavaSDM.ensure(
                                          abstractFactory.hasInElements(
                                             "concreteFactory",
                                             concreteFactoryClass));

                                       success = true;
                                    }
                                    catch (JavaSDMException se)
                                    {
                                    }
                                 }
                              }
                              catch (JavaSDMException se)
                              {
                                 success = false;
                              }

                              // Without a match, a new annotation is built below, with the same
                              // roles and bound objects as in the first trigger.
                              if (!success)
                              {
                                 // A new AbstractFactory instance is inferred
                                 // for computed AbstractFactoryMethod and
                                 // ConcreteFactoryMethod
                                 try
                                 {
                                    success = false;

                                    // ensure the bound objects are set and distinct
                                    JavaSDM.ensure(
                                       concreteFactoryClass != null);
                                    JavaSDM.ensure(
                                       abstractFactoryClass != null);
                                    JavaSDM.ensure(
                                       !(concreteFactoryClass.equals(abstractFactoryClass)));
                                    JavaSDM.ensure(
                                       concreteFactoryMethod != null);
                                    JavaSDM.ensure(
                                       abstractFactoryMethod != null);
                                    JavaSDM.ensure(
                                       !(concreteFactoryMethod.equals(abstractFactoryMethod)));

                                    // AbstractFactory is inferred here
                                    abstractFactory =
                                       new AbstractFactoryAnnotation();
                                    // The role names match the lookup above, so this annotation is
                                    // found on later calls.
                                    abstractFactory.addToElements(
                                       "concreteFactory",
                                       concreteFactoryClass);
                                    abstractFactory.addToElements(
                                       "abstractFactory",
                                       abstractFactoryClass);

                                    abstractFactory.addToBoundObjects(
                                       "abstractFactoryClass",
                                       abstractFactoryClass);
                                    abstractFactory.addToBoundObjects(
                                       "concreteFactoryMethod",
                                       concreteFactoryMethod);
                                    abstractFactory.addToBoundObjects(
                                       "concreteFactoryClass",
                                       concreteFactoryClass);
                                    abstractFactory.addToBoundObjects(
                                       "abstractFactoryMethod",
                                       abstractFactoryMethod);

                                    success = true;
                                 }
                                 catch (JavaSDMException se)
                                 {
                                    success = false;
                                 }

                                 try
                                 {
                                    success = false;

                                    // ensure FactoryMethod has been annotated
                                    JavaSDM.ensure(factoryMethod2 != null);
                                    JavaSDM.ensure(abstractFactory != null);

                                    // Links the new annotation to factoryMethod2, the annotation
                                    // found on the concrete method.
                                    abstractFactory.addToAntecedentAnnos(
                                       factoryMethod2);

                                    success = true;

                                    // As in the first trigger, the first new inference returns
                                    // straight away, so the third trigger is not tried.
                                    return abstractFactory;
                                 }
                                 catch (JavaSDMException se)
                                 {
                                    success = false;
                                    return abstractFactory;
                                 }
                              }
                           }
                           catch (JavaSDMException se)
                           {
                           }
                        }
                     }
                     catch (JavaSDMException se)
                     {
                     }
                  }
               }
               catch (JavaSDMException se)
               {
               }
            }
         }
         catch (JavaSDMException se)
         {
            success = false;
         }

         // no new annotation inferred
         try
         {
            success = false;

            // abstractFactory may still hold a value from the first trigger or from either lookup,
            // and then no failure is recorded here.
            JavaSDM.ensure(abstractFactory != null);

            success = true;
         }
         catch (JavaSDMException se)
         {
            success = false;
         }

         if (!success)
         {
            try
            {
               success = false;

               // asgElement has not been successfully tested for
               // trigger concreteFactory and has not produced an
               // AbstractFactory after the test
               JavaSDM.ensure(asgElement != null);

               // Marks the element as failed for concreteFactory, so later calls skip this search.
               addToFailedApplications("concreteFactory", asgElement);

               success = true;
            }
            catch (JavaSDMException se)
            {
               success = false;
            }
         }
      }

      // trigger: the element is a FactoryMethod annotation
      try
      {
         // Guard for the third trigger, which starts from a FactoryMethod annotation rather than a
         // class.
         success = false;

         // ensure asgElement has not been tested for trigger "trigger" yet
         JavaSDM.ensure(asgElement != null);
         // The element is searched only if it has no failure record under the name "trigger".
         JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
         success = true;
      }
      catch (JavaSDMException se)
      {
         success = false;
      }

      if (!success)
      {
         try
         {
            success = false;

            // for this trigger, the asgElement can only be a FactoryMethod annotation
            typeCastObject = asgElement;
            // Only FactoryMethod annotations pass this check; classes and other elements jump to
            // the closing catch.
            JavaSDM.ensure(typeCastObject instanceof FactoryMethodAnnotation);
            factoryMethod3 = (FactoryMethodAnnotation) typeCastObject;

            factoryMethod3ConcreteMethods =
               factoryMethod3.iteratorOfElements("concreteMethod");
            // The outer loop takes each listed concrete method and the inner loop each listed
            // abstract method, so every pairing is tried. For example, two concrete methods and
            // one abstract method give two pairs.
            while (factoryMethod3ConcreteMethods.hasNext())
            {
               try
               {
                  tmpObject =
                     factoryMethod3ConcreteMethods.next();
                  JavaSDM.ensure(
                     tmpObject instanceof UMLMethod);
                  concreteFactoryMethod = (UMLMethod) tmpObject;

                  JavaSDM.ensure(
                     !concreteFactoryMethod.isAbstract());

                  // The concrete method's owner must exist and be non-abstract before any abstract
                  // method is paired with it.
                  concreteFactoryClass = concreteFactoryMethod.getParent();
                  JavaSDM.ensure(
                     concreteFactoryClass != null);
                  JavaSDM.ensure(
                     !concreteFactoryClass.isAbstract());

                  // A fresh iterator is built for each concrete method, so each concrete method
                  // sees the full list of abstract methods.
                  factoryMethod3AbstractMethods =
                     factoryMethod3.iteratorOfElements("abstractMethod");
                  while (factoryMethod3AbstractMethods.hasNext())
                  {
                     try
                     {
                        tmpObject = factoryMethod3AbstractMethods.next();
                        JavaSDM.ensure(
                           tmpObject instanceof UMLMethod);
                        abstractFactoryMethod = (UMLMethod) tmpObject;

                        JavaSDM.ensure(
                           abstractFactoryMethod.isAbstract());
                        JavaSDM.ensure(
                           !(concreteFactoryMethod.equals(abstractFactoryMethod)));

                        // The abstract method's owner must be an abstract class that differs from
                        // the concrete method's owner.
                        abstractFactoryClass =
                           abstractFactoryMethod.getParent();
                        JavaSDM.ensure(
                           abstractFactoryClass != null);
                        JavaSDM.ensure(abstractFactoryClass.isAbstract());

                        JavaSDM.ensure(
                           !(concreteFactoryClass.equals(abstractFactoryClass)));

                        try
                        {
                           success = false;

                           JavaSDM.ensure(
                              concreteFactoryClass != null);
                           JavaSDM.ensure(
                              abstractFactoryClass != null);

                           JavaSDM.ensure(
                              !(concreteFactoryClass.equals(abstractFactoryClass)));

                           // Unlike the first two triggers, this lookup scans the concrete class's
                           // annotations rather than the abstract class's.
                           concreteFactoryClassAnnotations =
                              concreteFactoryClass.iteratorOfAnnotations();
                           while (
                              !success
                                 && concreteFactoryClassAnnotations.hasNext())
                           {
                              try
                              {
                                 tmpObject = concreteFactoryClassAnnotations.next();

                                 JavaSDM.ensure(
                                    tmpObject instanceof AbstractFactoryAnnotation);

                                 abstractFactory =
                                    (AbstractFactoryAnnotation) tmpObject;

                                 JavaSDM.ensure(
                                    abstractFactory.hasInElements(
                                       "concreteFactory",
                                       concreteFactoryClass));

                                 JavaSDM.ensure(
                                    abstractFactory.hasInElements(
                                       "abstractFactory",
                                       abstractFactoryClass));

                                 // The first annotation that matches both roles ends the scan and
                                 // suppresses creation for this pair.
                                 success = true;
                              }
                              catch (JavaSDMException se)
                              {
                              }
                           }
                        }
                        catch (JavaSDMException se)
                        {
                           success = false;
                        }

                        // Without a match, a new annotation is built with the same roles and bound
                        // objects as in the other triggers.
                        if (!success)
                        {
                           // A new AbstractFactory instance is inferred
                           // for computed AbstractFactoryClass and
                           // ConcreteFactoryClass
                           try
                           {
                              success = false;

                              // ensure the bound objects are set and distinct
                              JavaSDM.ensure(
                                 concreteFactoryClass != null);
                              JavaSDM.ensure(
                                 abstractFactoryClass != null);
                              JavaSDM.ensure(
                                 !(concreteFactoryClass.equals(abstractFactoryClass)));
                              JavaSDM.ensure(
                                 concreteFactoryMethod != null);
                              JavaSDM.ensure(
                                 abstractFactoryMethod != null);
                              JavaSDM.ensure(
                                 !(concreteFactoryMethod.equals(abstractFactoryMethod)));

                              // AbstractFactory is inferred here
                              abstractFactory =
                                 new AbstractFactoryAnnotation();
                              // Stored under the "concreteFactory" and "abstractFactory" roles
                              // that all three lookups test.
                              abstractFactory.addToElements(
                                 "concreteFactory",
                                 concreteFactoryClass);
                              abstractFactory.addToElements(
                                 "abstractFactory",
                                 abstractFactoryClass);

                              abstractFactory.addToBoundObjects(
                                 "abstractFactoryClass",
                                 abstractFactoryClass);
                              abstractFactory.addToBoundObjects(
                                 "concreteFactoryMethod",
                                 concreteFactoryMethod);
                              abstractFactory.addToBoundObjects(
                                 "concreteFactoryClass",
                                 concreteFactoryClass);
                              abstractFactory.addToBoundObjects(
                                 "abstractFactoryMethod",
                                 abstractFactoryMethod);

                              success = true;
                           }
                           catch (JavaSDMException se)
                           {
                              success = false;
                           }

                           try
                           {
                              success = false;

                              // ensure FactoryMethod has been annotated
                              JavaSDM.ensure(factoryMethod3 != null);
                              JavaSDM.ensure(abstractFactory != null);

                              // The trigger annotation itself becomes the antecedent of the new
                              // annotation.
                              abstractFactory.addToAntecedentAnnos(
                                 factoryMethod3);

                              success = true;

                              // Returns the new annotation at once; no other pairs are tried.
                              return abstractFactory;
                           }
                           catch (JavaSDMException se)
                           {
                              success = false;
                              return abstractFactory;
                           }
                        }
                     }
                     catch (JavaSDMException se)
                     {
                     }
                  }
               }
               catch (JavaSDMException se)
               {
               }
            }
         }
         catch (JavaSDMException se)
         {
            success = false;
         }

         // no new annotation inferred
         try
         {
            success = false;

            // A non-null value here, possibly left by an earlier trigger, prevents a failure
            // record for this trigger.
            JavaSDM.ensure(abstractFactory != null);

            success = true;
         }
         catch (JavaSDMException se)
         {
            success = false;
         }

         if (!success)
         {
            try
            {
               success = false;

               // asgElement has not been successfully tested for
               // trigger "trigger" and has not produced an
               // AbstractFactory after the test
               JavaSDM.ensure(asgElement != null);

               // Records the failure under the trigger name "trigger", which
               // applicationAlreadyFailed checks for annotation elements.
               addToFailedApplications("trigger", asgElement);

               success = true;
            }
            catch (JavaSDMException se)
            {
               success = false;
            }
         }
      }

      // Reached only when no trigger created a new annotation, so this is null or an annotation
      // left in the variable by a lookup.
      return abstractFactory;
   }

   /**
    * Returns true when every trigger that applies to the element's type has already failed. For a
    * class, both "concreteFactory" and "abstractFactory" must be recorded; for a FactoryMethod
    * annotation, "trigger" must be recorded. Example: a class recorded only under
    * "abstractFactory" gives false, because the concreteFactory check lowers the result. Elements
    * of other types, and null, match no branch and give true.
    */
   public boolean applicationAlreadyFailed(ASGElement asgElement)
   {
      // variable declarations
      boolean success = false;
      // Starts true, and each applicable check can only set it to false, so the result is true
      // only if all applicable checks pass.
      boolean result = true;

      // The first class check is for the concreteFactory trigger; a missing record makes the
      // ensure fail and sets result to false.
      if (asgElement instanceof UMLClass)
      {
         try
         {
            success = false;

            // ensure triggerObject has been tried to become an AbstractFactory
            // and failed
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("concreteFactory", asgElement));
            success = true;
         }
         catch (JavaSDMException se)
         {
            success = false;
         }
         if (!success)
            result = false;
      } 
      // The second class check is separate and does not depend on the first, so either missing
      // record is enough to return false.
      if (asgElement instanceof UMLClass)
         {
            try
            {
               success = false;

               // ensure triggerObject has been tried to become an AbstractFactory
               // and failed
               JavaSDM.ensure(asgElement != null);
               JavaSDM.ensure(hasInFailedApplications("abstractFactory", asgElement));
               success = true;
            }
            catch (JavaSDMException se)
            {
               success = false;
            }
            if (!success)
               result = false;
         } if (asgElement instanceof FactoryMethodAnnotation)
            {
               // This branch applies only to FactoryMethod annotations, which are tested under the
               // name "trigger" that annotate records.
               try
               {
                  success = false;

                  // ensure triggerObject has been tried to become an AbstractFactory
                  // and failed
                  JavaSDM.ensure(asgElement != null);
                  JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                  success = true;
               }
               catch (JavaSDMException se)
               {
                  success = false;
               }
               if (!success)
                  result = false;
            } 

      // A class and a FactoryMethodAnnotation never match the same branch, so at most the two
      // class checks or the single annotation check decide the result.
      return result;
   }

   /**
    * Lists the model elements that can trigger this engine, given an element and an annotation
    * name. Only the name "FactoryMethod" produces entries: for a class, those entries are its
    * methods. Any other name, or a non-class element, yields an empty iterator. Because the name
    * is compared with equals, a null name raises a NullPointerException.
    */
   public Iterator getTrigger(ASGElement asgElement, String annotation)
   {
      // variable declarations
      boolean success = false;
      Iterator abstractFactoryClassMethods = null;
      Iterator concreteFactoryClassMethods = null;
      Object typeCastObject = null;
      UMLClass abstractFactoryClass = null;
      UMLClass concreteFactoryClass = null;
      UMLMethod abstractFactoryMethod = null;
      UMLMethod concreteFactoryMethod = null;

      // A TreeSet, so a method reached by both loops is held only once, and the iterator returns
      // the elements in the set's order.
      TreeSet set = new TreeSet();

      if (annotation.equals("FactoryMethod"))
      {
         try
         {
            success = false;

            typeCastObject = asgElement;
            // A non-class element fails here, and this loop adds nothing.
            JavaSDM.ensure(typeCastObject instanceof UMLClass);
            concreteFactoryClass = (UMLClass) typeCastObject;

            concreteFactoryClassMethods = concreteFactoryClass.iteratorOfMethods();
            while (concreteFactoryClassMethods.hasNext())
            {
               try
               {
                  concreteFactoryMethod = (UMLMethod) concreteFactoryClassMethods.next();

                  // The first loop keeps the concrete methods of the class, the ones that could
                  // play the concrete factory method.
                  JavaSDM.ensure(!concreteFactoryMethod.isAbstract());

                  set.add(concreteFactoryMethod);
               }
               catch (JavaSDMException se)
               {
               }
            }
         }
         catch (JavaSDMException se)
         {
            success = false;
         }

         try
         {
            success = false;

            typeCastObject = asgElement;
            // The same element is cast again for the second loop, so a non-class element fails
            // here as well.
            JavaSDM.ensure(typeCastObject instanceof UMLClass);
            abstractFactoryClass = (UMLClass) typeCastObject;

            abstractFactoryClassMethods = abstractFactoryClass.iteratorOfMethods();
            while (abstractFactoryClassMethods.hasNext())
            {
               try
               {
                  abstractFactoryMethod = (UMLMethod) abstractFactoryClassMethods.next();

                  // The second loop keeps the abstract methods. Since each method is either
                  // abstract or not, the two loops together add every method of the class.
                  JavaSDM.ensure(abstractFactoryMethod.isAbstract());

                  set.add(abstractFactoryMethod);
               }
               catch (JavaSDMException se)
               {
               }
            }
         }
         catch (JavaSDMException se)
         {
            success = false;
         }
      }

      // The iterator is built over the collected set; it is empty when nothing was added.
      return set.iterator();
   }
   

}

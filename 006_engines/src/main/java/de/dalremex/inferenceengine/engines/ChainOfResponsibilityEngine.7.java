package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * The 'ChainOfResponsibility' GFRN-Engine<br>
 *
 */
public class ChainOfResponsibilityEngine extends GFRNEngine
{
   /**
    * Get the ASGElements which need to be matched for the given trigger
    * annotation.
    *
    * @param asgElement The trigger element of the ASG.
    * @param annotation The annotation name.
    * @return an Iterator of ASGElements resp. Annotations. The ASGElements to
    *         look for.
    */
   public Iterator getTrigger (ASGElement asgElement, String annotation)
   {
      /*
       * method-internal scope variables:
       *
       */
      DelegationAnnotation delegationToHandle2 = null;
      // Every pattern variable below is shared by all sections. Each section binds a variable
      // before it reads it, so values left over from an earlier section never take part in a later
      // match.
      DelegationAnnotation delegationToHandle1 = null;
      Iterator iteratorOfAbstractHandlerMethods = null;
      Iterator iteratorOfConcreteHandle1Annotations = null;
      Iterator iteratorOfAbstractHandleAnnotations = null;
      Iterator iteratorOfConcreteHandler1Methods = null;
      Iterator iteratorOfConcreteHandler2Annotations = null;
      Iterator iteratorOfDelegationToHandle2 = null;
      Iterator iteratorOfDelegationToHandle1 = null;
      Iterator iteratorOfHandler1Generalizations = null;
      Iterator iteratorOfGeneralizationSuperClasses = null;
      Iterator iteratorOfOverridingMethods = null;
      Iterator iteratorOfOverriddenMethods = null;
      Iterator iteratorOfReferencedClasses = null;
      GeneralizationAnnotation generalizationOfHandler1 = null;
      GeneralizationAnnotation generalizationOfAbstract = null;
      GeneralizationAnnotation generalizationOfHandler2 = null;
      Object tmpObject = null;
      Object typeCastObject = null;
      OverridingMethodAnnotation overridingMethodOfHandle1 = null;
      OverridingMethodAnnotation overridingMethodOfHandle2 = null;
      OverridingMethodAnnotation overridingMethodOfAbstract = null;
      ReferenceAnnotation referenceAnnotation = null;
      UMLClass abstractHandler = null;
      UMLClass concreteHandler1 = null;
      UMLClass concreteHandler2 = null;
      UMLMethod abstractHandle = null;
      UMLMethod concreteHandle1 = null;
      UMLMethod concreteHandle2 = null;
      // The TreeSet has no comparator, so elements are kept in natural ordering and must be
      // mutually comparable. Each trigger branch adds only classes or only methods, never both. An
      // element reached along several paths is stored once, and the returned order does not depend
      // on which section added it first.
      TreeSet set = new TreeSet ();

      boolean success = false;

      /*
       * set results depending on the given trigger annotation and the type
       * of the given element:
       *
       */
      if ((annotation.equals ("Delegation")))
      {
         // Pattern for every section: a false ensure throws JavaSDMException. If the type test
         // fails, the catch after this try ends the section with nothing added, and the next
         // section starts again from asgElement.
         try
         {
            success = false;
            typeCastObject = asgElement;
            // For a class trigger, only the sections testing UMLClass can match; every
            // annotation-typed section below stops at its first ensure.
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            // Class trigger: the class is taken as the abstract handler and its abstract methods
            // are collected. The class itself is not required to be abstract here.
            iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
            while (iteratorOfAbstractHandlerMethods.hasNext ())
            {
               // A failed ensure inside the loop discards only the current candidate. The empty
               // catch lets the loop continue with the next element, so one concrete method does
               // not end the search.
               try
               {
                  // Elements of iteratorOfMethods are cast directly. Only JavaSDMException is
                  // caught, so this loop relies on the method list holding UMLMethod objects only.
                  abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                  // Concrete methods end their iteration here and are skipped.
                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger: for each non-abstract caller, find the abstract methods it
         // overrides through its own overriding annotations.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            // Elements in the "caller" role are type-checked one by one, so non-method entries are
            // skipped without ending the section.
            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  // Abstract callers are skipped: only implemented methods start the walk toward
                  // the abstract method.
                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  // All annotations of the caller are scanned; the ensures below filter them down
                  // to overriding relations.
                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                        // An annotation taken from a method's own list may link that method in any
                        // role. This keeps only those where concreteHandle1 is on the overriding
                        // side, so "overridden" below yields what it overrides and not what
                        // overrides it.
                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              // Pattern nodes bind distinct objects: the overridden method added
                              // can never be concreteHandle1 itself.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              set.add (abstractHandle);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger, downward walk: non-abstract subclasses, their non-abstract
         // methods, and the abstract methods those methods override.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            // Only the "subClass" side is read here. The next section reads the "superClass" side
            // of the same annotation, so a GeneralizationAnnotation input runs both.
            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  // Abstract subclasses are skipped; the downward walk only starts from concrete
                  // classes.
                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                        while (iteratorOfConcreteHandle1Annotations.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                              overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                              // Keeps only relations where this concrete method is the overrider.
                              de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                              iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                              while (iteratorOfOverriddenMethods.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfOverriddenMethods.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                    abstractHandle = (UMLMethod) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    // Distinct-binding rule, as in the delegation section above.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger, upward walk: abstract superclasses and all of their abstract
         // methods.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfAbstract = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfAbstract.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  // A concrete superclass contributes nothing, and neither do its methods.
                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger: the non-abstract overriding methods are collected here. The next
         // section collects the abstract overridden methods of the same annotation.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle2 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  // Abstract overriders are skipped; only implementations are added.
                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  set.add (concreteHandle2);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Same overriding annotation, other side: only abstract overridden methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Reference trigger: abstract referenced classes and their abstract methods. Concrete
         // referenced classes are skipped as a whole.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  // Methods of a concrete referenced class are never examined, even abstract ones.
                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // This second Delegation block runs whenever the first one does, and both add to the same
      // set. Here concrete methods are also collected, and abstract methods are reached through a
      // caller's owning class.
      if ((annotation.equals ("Delegation")))
      {
         // The class trigger gathers the abstract methods once more; entries already present are
         // kept once.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
            while (iteratorOfAbstractHandlerMethods.hasNext ())
            {
               try
               {
                  abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger, walked through the class: caller method, its concrete owning class,
         // that class's abstract superclasses, and their abstract methods.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  // getParent may return null for a method without an owner.
                  concreteHandler2 = concreteHandle2.getParent ();
                  // This check comes before isAbstract on the next line. A null owner would
                  // otherwise throw NullPointerException, which the catches do not handle.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  // The class's annotations are filtered to generalizations in which this class is
                  // the subclass.
                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        // A generalization where concreteHandler2 is the superclass would lead
                        // downward. Only links where it is the subclass are followed up.
                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              // A class may not serve as both concrete and abstract handler, even
                              // if a generalization lists it on both sides.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                              while (iteratorOfAbstractHandlerMethods.hasNext ())
                              {
                                 try
                                 {
                                    abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    // Distinct-binding rule: the abstract method added is never
                                    // the caller concreteHandle2.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger: every non-abstract method of every concrete subclass is added,
         // without checking whether it overrides anything.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        // Abstract methods of a concrete subclass are skipped.
                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        set.add (concreteHandle1);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Superclass side of the generalization: abstract superclasses and their abstract
         // methods.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler2 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger: the overriding method's concrete owning class, then that class's
         // abstract superclasses and their abstract methods. Here the variable
         // overridingMethodOfHandle1 holds the trigger annotation itself.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle1 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle1.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  // An overriding method with no owning class is skipped by the null check below.
                  concreteHandler2 = concreteHandle2.getParent ();
                  // Must precede isAbstract, for the same null reason as in the delegation
                  // section.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        // Only generalizations that have the owning class as subclass are
                        // followed.
                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                              while (iteratorOfAbstractHandlerMethods.hasNext ())
                              {
                                 try
                                 {
                                    abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    // The overriding method itself can never be added in the
                                    // abstract role.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overridden abstract methods of the trigger annotation.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Abstract methods of abstract referenced classes, as in the first Delegation block.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // Generalization and MultiLevelGeneralization share this branch and the next, and both add
      // classes only. This first block adds the trigger class itself or abstract superclasses
      // reached from the trigger annotation.
      if ((annotation.equals ("Generalization") ||
           annotation.equals ("MultiLevelGeneralization")))
      {
         // A class trigger is added as it is, with no isAbstract check. This is the only case in
         // this block where the added class may be concrete.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            set.add (abstractHandler);
            success = true;
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger: the concrete owner of each caller method, then that owner's
         // abstract superclasses, which are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  // Methods without an owning class are skipped before isAbstract is called on the
                  // owner.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        // Only links where the owner is the subclass lead to its superclasses.
                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              // A class listed as its own superclass cannot be added in the
                              // abstract role.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              set.add (abstractHandler);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger, sibling path. The caller concreteHandle1 overrides abstractHandle;
         // a second overriding annotation on abstractHandle yields another implementation
         // concreteHandle2; the abstract superclasses of that method's concrete class are added.
         // For example, with abstract H.handle and concrete A.handle (caller) and B.handle both
         // overriding it, where B extends H, H is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfAbstract = (OverridingMethodAnnotation) tmpObject;

                        // The variable named overridingMethodOfAbstract holds concreteHandle1's
                        // overriding relation here. Only relations where concreteHandle1 is the
                        // overrider qualify.
                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfAbstract.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              // The overridden method must be a different object from the caller.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              // Scans abstractHandle's own annotations for relations in which it
                              // is the overridden side.
                              iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                              while (iteratorOfAbstractHandleAnnotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                    overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                    // abstractHandle must be in the overridden role of this
                                    // relation. A relation where it overrides something else would
                                    // lead upward instead of to siblings.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                    // This must be a second overriding relation on abstractHandle,
                                    // not the one just walked up from concreteHandle1. Its
                                    // overriding side then yields a sibling implementation instead
                                    // of leading straight back.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfAbstract.equals (overridingMethodOfHandle2));

                                    iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                    while (iteratorOfOverridingMethods.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfOverridingMethods.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                          concreteHandle2 = (UMLMethod) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                          // concreteHandle2 must be another implementation of
                                          // abstractHandle. It may be neither the caller
                                          // concreteHandle1 nor abstractHandle itself, so the
                                          // three method roles bind three distinct objects.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                          concreteHandler2 = concreteHandle2.getParent ();
                                          // The sibling's owning class must exist before its
                                          // abstractness is checked.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                                          iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                                          while (iteratorOfConcreteHandler2Annotations.hasNext ())
                                          {
                                             try
                                             {
                                                tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                                generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                                // Generalizations of the sibling's class in which it
                                                // is the subclass.
                                                de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                                                iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                                while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                                {
                                                   try
                                                   {
                                                      tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                                      abstractHandler = (UMLClass) tmpObject;

                                                      de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                                      // The superclass added must differ from the
                                                      // sibling's own class.
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                                                      set.add (abstractHandler);
                                                   }
                                                   catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                                   { }
                                                }
                                             }
                                             catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                             { }
                                          }
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger: its abstract superclasses are added; concrete superclasses are
         // skipped.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler2 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  set.add (abstractHandler);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger: the concrete owner of each overriding method, then that owner's
         // abstract superclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfAbstract.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  // An overrider without an owner is skipped here rather than failing at
                  // isAbstract.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              // The added superclass must differ from the overrider's own class.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              set.add (abstractHandler);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger, sibling path: overridden abstract method, another overriding
         // relation on it, that relation's concrete overrider, its concrete class, and that
         // class's abstract superclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  // Looks for further relations where abstractHandle is overridden, besides the
                  // trigger.
                  iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                  while (iteratorOfAbstractHandleAnnotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                        // abstractHandle must be the overridden side of the relation found.
                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                        // The trigger annotation is excluded here. Only other overriding relations
                        // of the same abstract method lead to siblings.
                        de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfAbstract.equals (overridingMethodOfHandle2));

                        iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                        while (iteratorOfOverridingMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverridingMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              concreteHandle2 = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                              // Only abstractHandle is excluded here. This path has no first
                              // concrete method bound to compare against, so overriding methods of
                              // other annotations on abstractHandle all qualify.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! abstractHandle.equals (concreteHandle2));

                              concreteHandler2 = concreteHandle2.getParent ();
                              // Null check on the owner must run before isAbstract below.
                              de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                              iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                              while (iteratorOfConcreteHandler2Annotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                    generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                                    iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                    while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                          abstractHandler = (UMLClass) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                          // The added superclass may not be the sibling's own
                                          // class.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                                          set.add (abstractHandler);
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Reference trigger: abstract referenced classes are added themselves, not their methods
         // as in the Delegation branch.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  set.add (abstractHandler);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // The second Generalization block runs as well and adds concrete classes: owners of callers,
      // owners of overriding methods, and sibling implementers.
      if ((annotation.equals ("Generalization") ||
           annotation.equals ("MultiLevelGeneralization")))
      {
         // The class trigger is added again; the set keeps a single entry.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            set.add (abstractHandler);
            success = true;
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger: the concrete owning class of each non-abstract caller is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  // A caller without an owning class is skipped before its owner's abstractness is
                  // read.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  set.add (concreteHandler2);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger, sibling path: as in the earlier block, but the concrete class of
         // the second implementation is added instead of its superclass.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                        // Only relations where the caller overrides something.
                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              // The abstract method reached must be a different object from the
                              // caller.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                              while (iteratorOfAbstractHandleAnnotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                    overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                    // abstractHandle must be overridden in the second relation,
                                    // not overriding.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                    // A second overriding annotation on the same abstract method
                                    // is required. Walking back through overridingMethodOfHandle1
                                    // would only reach concreteHandle1 again, which the check
                                    // below rejects anyway.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfHandle1.equals (overridingMethodOfHandle2));

                                    iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                    while (iteratorOfOverridingMethods.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfOverridingMethods.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                          concreteHandle2 = (UMLMethod) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                          // The sibling must differ from both the caller and the
                                          // abstract method.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                          concreteHandler2 = concreteHandle2.getParent ();
                                          // The sibling's owner must exist before the isAbstract
                                          // check below.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                                          set.add (concreteHandler2);
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger, sibling path. From a concrete subclass, through one of its
         // methods and the abstract method it overrides, reach another overrider in a different
         // concrete class; that class is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  // Abstract subclasses are skipped before any of their methods are examined.
                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                        while (iteratorOfConcreteHandle1Annotations.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                              overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                              // Keeps only relations in which concreteHandle1 is the overrider.
                              de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                              iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                              while (iteratorOfOverriddenMethods.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfOverriddenMethods.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                    abstractHandle = (UMLMethod) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    // The abstract method must be a different object from
                                    // concreteHandle1.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                                    iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                                    while (iteratorOfAbstractHandleAnnotations.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                          overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                          // abstractHandle must be on the overridden side of the
                                          // second relation.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                          // Same rule as on the delegation path: the relation used
                                          // to find the sibling must not be the one that led from
                                          // concreteHandle1 to abstractHandle.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfHandle1.equals (overridingMethodOfHandle2));

                                          iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                          while (iteratorOfOverridingMethods.hasNext ())
                                          {
                                             try
                                             {
                                                tmpObject = iteratorOfOverridingMethods.next ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                                concreteHandle2 = (UMLMethod) tmpObject;

                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                                // The sibling method may be neither concreteHandle1
                                                // nor abstractHandle.
                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                                concreteHandler2 = concreteHandle2.getParent ();
                                                // Owner null check before isAbstract.
                                                de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());
                                                // The second implementation must belong to another
                                                // concrete class than concreteHandler1. Only then is
                                                // the added class a sibling subclass and not the
                                                // trigger's own subclass found again.
                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.equals (concreteHandler2));

                                                set.add (concreteHandler2);
                                             }
                                             catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                             { }
                                          }
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger: the concrete owner of each overriding method is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle2 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  // An overrider without an owner is skipped here.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  set.add (concreteHandler2);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger, sibling path: the concrete owners of other overriders of the same
         // abstract method are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                  while (iteratorOfAbstractHandleAnnotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                        // Other overriding relations of the overridden method are used; the
                        // trigger's own relation is skipped.
                        de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfAbstract.equals (overridingMethodOfHandle2));

                        iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                        while (iteratorOfOverridingMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverridingMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              concreteHandle2 = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                              // As on the generalization path, only abstractHandle is excluded,
                              // since no concreteHandle1 is bound in this section.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! abstractHandle.equals (concreteHandle2));

                              concreteHandler2 = concreteHandle2.getParent ();
                              // A sibling without an owner is skipped before isAbstract is read.
                              de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                              set.add (concreteHandler2);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Reference trigger: abstract referenced classes, the same set as in the first
         // Generalization block.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  set.add (abstractHandler);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // The OverridingMethod trigger collects methods only. Abstract handle methods come from the
      // same routes as in the Delegation branch, but its delegation sections add the callers
      // themselves.
      if ((annotation.equals ("OverridingMethod")))
      {
         // Class trigger: the abstract methods of the class.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
            while (iteratorOfAbstractHandlerMethods.hasNext ())
            {
               try
               {
                  abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger: non-abstract callers are added directly, without following their
         // overriding relations.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  set.add (concreteHandle2);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger: the abstract methods the callers override.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                        // Only relations in which the caller is the overrider.
                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              // The overridden method must be a different object from the caller.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              set.add (abstractHandle);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger, downward: the abstract methods overridden by methods of
         // concrete subclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                        while (iteratorOfConcreteHandle1Annotations.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                              overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                              // Only relations where the subclass method is the overrider.
                              de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                              iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                              while (iteratorOfOverriddenMethods.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfOverriddenMethods.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                    abstractHandle = (UMLMethod) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger, upward: the abstract methods of abstract superclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfAbstract = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfAbstract.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger: its abstract overridden methods; the overriders are not added in
         // this block.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Reference trigger: the abstract methods of abstract referenced classes.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // The second OverridingMethod block also runs and merges into the same set. It adds the
      // concrete methods and the abstract methods reached through an owner's superclasses.
      if ((annotation.equals ("OverridingMethod")))
      {
         // Class trigger: abstract methods again; duplicates collapse.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
            while (iteratorOfAbstractHandlerMethods.hasNext ())
            {
               try
               {
                  abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger: caller, its concrete owner, that owner's abstract superclasses, and
         // their abstract methods.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  // Owner null check must come before isAbstract.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        // Follow only generalizations where the owner is the subclass.
                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              // The owner may not also serve as its own abstract superclass.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                              while (iteratorOfAbstractHandlerMethods.hasNext ())
                              {
                                 try
                                 {
                                    abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    // The caller itself is never added in the abstract role.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger: the non-abstract callers, which the first block already adds; the
         // set keeps one copy of each.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  set.add (concreteHandle1);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger: every non-abstract method of every concrete subclass.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        set.add (concreteHandle1);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger: the abstract methods of abstract superclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfAbstract = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfAbstract.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger: the overrider's concrete owner, that owner's abstract superclasses,
         // and their abstract methods.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle2 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  // An overrider without an owner is skipped before isAbstract.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              // The added superclass must differ from the overrider's owner.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                              while (iteratorOfAbstractHandlerMethods.hasNext ())
                              {
                                 try
                                 {
                                    abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    // The overrider is never added as an abstract method.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Reference trigger: the abstract methods of abstract referenced classes.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // Four reference kinds share one branch, and only classes are added. Its sections test for
      // UMLClass, DelegationAnnotation, GeneralizationAnnotation and OverridingMethodAnnotation
      // inputs.
      if ((annotation.equals ("Reference") ||
           annotation.equals ("MultiReference") ||
           annotation.equals ("ArrayReference") ||
           annotation.equals ("SingleReference")))
      {
         // The class trigger is added as it is, with no isAbstract check.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            set.add (abstractHandler);
            success = true;
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger: the abstract superclasses of each caller's concrete owner.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  // A caller without an owner is skipped before the owner's isAbstract is read.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              // A class listed as its own superclass is not added.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              set.add (abstractHandler);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Delegation trigger, sibling path: caller, overridden abstract method, another
         // overrider, its concrete owner, and that owner's abstract superclasses, which are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                        // Only relations in which the caller is the overrider.
                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                              while (iteratorOfAbstractHandleAnnotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                    overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                    // abstractHandle must be on the overridden side of the second
                                    // relation.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                    // The sibling is found through a different overriding
                                    // annotation than the one concreteHandle1 takes part in.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfHandle1.equals (overridingMethodOfHandle2));

                                    iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                    while (iteratorOfOverridingMethods.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfOverridingMethods.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                          concreteHandle2 = (UMLMethod) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                          // The sibling must differ from both the caller and the
                                          // abstract method.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                          concreteHandler2 = concreteHandle2.getParent ();
                                          // Owner null check before isAbstract.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                                          iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                                          while (iteratorOfConcreteHandler2Annotations.hasNext ())
                                          {
                                             try
                                             {
                                                tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                                generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                                de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                                                iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                                while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                                {
                                                   try
                                                   {
                                                      tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                                      abstractHandler = (UMLClass) tmpObject;

                                                      de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                                      // The added superclass must differ from the
                                                      // sibling's owner.
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                                                      set.add (abstractHandler);
                                                   }
                                                   catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                                   { }
                                                }
                                             }
                                             catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                             { }
                                          }
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger, longest walk: concrete subclass concreteHandler1, one of its
         // methods, the abstract method it overrides, another overrider, that overrider's
         // different concrete class, a generalization of that class other than the trigger, and
         // finally its abstract superclass, which is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                        while (iteratorOfConcreteHandle1Annotations.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                              overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                              // Only relations where concreteHandle1 is the overrider.
                              de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                              iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                              while (iteratorOfOverriddenMethods.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfOverriddenMethods.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                    abstractHandle = (UMLMethod) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    // The overridden method must be a different object from
                                    // concreteHandle1.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                                    iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                                    while (iteratorOfAbstractHandleAnnotations.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                          overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                          // abstractHandle must be overridden in this second
                                          // relation.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                          // Distinct overriding relations are required, so
                                          // concreteHandle2 comes from another branch under
                                          // abstractHandle.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfHandle1.equals (overridingMethodOfHandle2));

                                          iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                          while (iteratorOfOverridingMethods.hasNext ())
                                          {
                                             try
                                             {
                                                tmpObject = iteratorOfOverridingMethods.next ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                                concreteHandle2 = (UMLMethod) tmpObject;

                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                                // The sibling may be neither concreteHandle1 nor
                                                // abstractHandle.
                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                                concreteHandler2 = concreteHandle2.getParent ();
                                                // Owner null check before the isAbstract and equals
                                                // checks below.
                                                de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());
                                                // The sibling implementation must sit in a different
                                                // class than the subclass taken from the trigger.
                                                // Two overriding methods inside concreteHandler1 do
                                                // not count as a second handler.
                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.equals (concreteHandler2));

                                                iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                                                while (iteratorOfConcreteHandler2Annotations.hasNext ())
                                                {
                                                   try
                                                   {
                                                      tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                                      generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                                      // Only generalizations in which concreteHandler2 is
                                                      // the subclass.
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));
                                                      // The generalization found for concreteHandler2 must
                                                      // be a different annotation from the trigger
                                                      // generalizationOfHandler1. The two concrete
                                                      // handlers are then tied upward through separate
                                                      // generalization links rather than through the
                                                      // trigger twice.
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (! generalizationOfHandler1.equals (generalizationOfHandler2));

                                                      iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                                      while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                                      {
                                                         try
                                                         {
                                                            tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                                            de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                                            abstractHandler = (UMLClass) tmpObject;

                                                            de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                                            // The abstract handler added must differ from both
                                                            // concrete handlers. A class listed as a superclass
                                                            // of itself, or of the other subclass, cannot stand
                                                            // in for the abstract role.
                                                            de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.equals (abstractHandler) && ! concreteHandler2.equals (abstractHandler));

                                                            set.add (abstractHandler);
                                                         }
                                                         catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                                         { }
                                                      }
                                                   }
                                                   catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                                   { }
                                                }
                                             }
                                             catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                             { }
                                          }
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Generalization trigger: its abstract superclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler2 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  set.add (abstractHandler);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger: the abstract superclasses of each overrider's concrete owner.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle2 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  // An overrider without an owner is skipped before isAbstract.
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              // The added superclass must differ from the overrider's owner.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              set.add (abstractHandler);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // Overriding trigger, sibling path: overridden abstract method, another overriding
         // relation on it, that relation's concrete overrider, its concrete owner, and the owner's
         // abstract superclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                  while (iteratorOfAbstractHandleAnnotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                        // abstractHandle must be on the overridden side of the relation found.
                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                        // The walk continues only through overriding annotations other than the
                        // trigger.
                        de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfAbstract.equals (overridingMethodOfHandle2));

                        iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                        while (iteratorOfOverridingMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverridingMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              concreteHandle2 = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                              // concreteHandle2 may be any non-abstract overrider from the other
                              // relation, except abstractHandle itself.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! abstractHandle.equals (concreteHandle2));

                              concreteHandler2 = concreteHandle2.getParent ();
                              // A sibling without an owner is skipped before isAbstract.
                              de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                              iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                              while (iteratorOfConcreteHandler2Annotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                    generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                                    iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                    while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                          abstractHandler = (UMLClass) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                          // The added superclass may not be the sibling's own
                                          // class.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                                          set.add (abstractHandler);
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }
      // Returns an iterator over the local set: one entry per element, in natural ordering, and
      // empty when no section matched.
      return set.iterator ();
   }

}

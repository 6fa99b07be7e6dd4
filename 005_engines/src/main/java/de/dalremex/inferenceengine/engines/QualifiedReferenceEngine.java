/*
 * Derives qualified-reference annotations on a UML model. The pattern is a field and a get method
 * in one class, the get method returning a class and taking a key, plus an add method, a value
 * parameter of that returned class and a key parameter of the get key's type, all listed in one
 * DoubleContainerAccessAnnotation. annotate searches this pattern from four starting points: the
 * field, the access annotation, the referenced class and the add key. Each search is skipped when
 * its failed-applications key already holds the element, and the element is recorded under that
 * key when the search leaves nothing behind. A new QualifiedReferenceAnnotation is built only when
 * no annotation with the same field, referenced class and key exists, gets the access annotation
 * as antecedent, and is returned at once; applicationAlreadyFailed reads the same keys and
 * getTrigger lists the elements these searches start from.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Rule engine for qualified references. annotate and applicationAlreadyFailed share the
 * failed-applications store, which is reached through the inherited hasInFailedApplications and
 * addToFailedApplications calls and kept under the strings "field", "trigger", "references" and
 * "keyParam".
 */
public class QualifiedReferenceEngine extends GFRNEngine
{

   /**
    * Shared instance handed out by get(); it stays null until the first call.
    */
   private static QualifiedReferenceEngine theQualifiedReferenceEngine;

   /**
    * Private, so code outside this class obtains the engine only through get().
    */
   private QualifiedReferenceEngine()
   {
   }

   /**
    * Creates the engine on the first call and returns that same object on every later call.
    */
   public static QualifiedReferenceEngine get()
   {
      if (theQualifiedReferenceEngine == null)
      {
         theQualifiedReferenceEngine = new QualifiedReferenceEngine();
      }
      return theQualifiedReferenceEngine;

   }

   /**
    * Runs the four rules in order on asgElement and returns as soon as one of them reaches its
    * build step. A rule that finds a matching annotation already present builds nothing and lets
    * the later rules run. If no rule reaches a build step, the result is whatever
    * qualifiedReferenceAnnotation last held. That can be null, an existing annotation, or one
    * assigned during an existence search whose element checks then failed.
    */
   @Override
   public GFRNAnnotation annotate(ASGElement asgElement)
   {
      // Result of the latest guarded block. Each block first resets it to false and sets it to
      // true only after all of its ensure calls pass.
      boolean success = false;
      // One access-annotation variable per rule: the field rule, the trigger rule, the class
      // (type) rule and the key-parameter rule. Whichever rule builds the result adds its own
      // variable as antecedent.
      DoubleContainerAccessAnnotation getMethodTriggeringDCA = null;
      DoubleContainerAccessAnnotation typeTriggeringDCA = null;
      DoubleContainerAccessAnnotation getKeyTriggeringDCA = null;
      DoubleContainerAccessAnnotation addKeyDCA = null;
      // Used by the existence searches: the field's annotations in the first rule and the add
      // key's annotations in the second and fourth. The third rule uses referencedClassAnnotations
      // instead.
      Iterator FQNhasgetKeyAnnotations = null;
      Iterator FQNhasaddKeyAnnotations = null;
      Iterator getMethodTriggeringDCAparam = null;
      Iterator getMethodTriggeringDCAparam_1 = null;
      Iterator getKeyTriggeringDCAmethod = null;
      Iterator getKeyTriggeringDCAfield = null;
      Iterator getKeyTriggeringDCAvalue = null;
      Iterator getKeyTriggeringDCAparam = null;
      Iterator addKeyDCAparam = null;
      Iterator addKeyDCAmethod = null;
      Iterator addKeyDCAfield = null;
      Iterator referenceFieldAnnotations = null;
      Iterator referencedClassAnnotations = null;
      Iterator referencedClassRevParamTypes = null;
      Iterator referencedClassRevResultTypes = null;
      Iterator addMethodSet = null;
      Iterator getMethodSet = null;
      Iterator getKeySet = null;
      Iterator referencingClassAttrs = null;
      Iterator valueAnnotations = null;
      Iterator keyTypeRevParamTypes = null;
      Iterator getKeyRevParams = null;
      Iterator addKeyAnnotations = null;
      // tmpObject holds each raw iterator element until an instanceof check allows the cast.
      // castObject does the same for asgElement at the start of each rule.
      Object tmpObject = null;
      Object castObject = null;
      // Shared by all four rules and never reset between them. A value assigned in one rule is
      // therefore still present at the next rule's closing null check and at the final return.
      QualifiedReferenceAnnotation qualifiedReferenceAnnotation = null;
      // referencingField through getKey are the eight roles stored as bound objects under the same
      // names. addKeyType and getKeyType serve only the key-type comparisons.
      UMLAttr referencingField = null;
      UMLClass referencedClass = null;
      UMLClass referencingClass = null;
      UMLMethod addMethod = null;
      UMLMethod getMethod = null;
      UMLParam addKey = null;
      UMLParam getKey = null;
      UMLParam value = null;
      UMLType addKeyType = null;
      UMLType getKeyType = null;

      // rule triggered by the referencing field, skipped if it already failed for this element
      try
      {
         // The catch turns a failing ensure into success = false. success is therefore true here
         // only when the element is non-null and already recorded under "field".
         success = false;
         JavaSDM.ensure(asgElement != null);
         JavaSDM.ensure(hasInFailedApplications("field", asgElement));
         success = true;
      }
      catch (JavaSDMException jsdme)
      {
         success = false;
      }
      // A null element also enters this block and then fails the instanceof test below.
      if (!success)
      {
         try
         {
            success = false;
            // Only a UMLAttr can start this rule. Any other element fails this ensure, and the
            // outer catch ends the rule without touching the annotation variable.
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLAttr);
            referencingField = (UMLAttr) castObject;
            // The owner of the field is the class that must also own the get and add methods.
            referencingClass = referencingField.getParent();
            JavaSDM.ensure(referencingClass != null);
            // A trigger candidate is any access annotation on the field that also lists the field
            // as its "field" element. Other annotations fail the checks, and the loop moves on to
            // the next one.
            referenceFieldAnnotations = referencingField.iteratorOfAnnotations();
            while (referenceFieldAnnotations.hasNext())
            {
               try
               {
                  tmpObject = referenceFieldAnnotations.next();
                  JavaSDM.ensure(tmpObject instanceof DoubleContainerAccessAnnotation);
                  getMethodTriggeringDCA = (DoubleContainerAccessAnnotation) tmpObject;
                  JavaSDM.ensure(getMethodTriggeringDCA.hasInElements("field", referencingField));
                  // Trace: class Shop has field items, Item get(String id) and add(String key,
                  // Item item), with one access annotation listing items, add, key and item. get
                  // returns the UMLClass Item, add differs from get and is listed, item has type
                  // Item and becomes the value, key (String) differs from item and its type is
                  // neither Shop nor Item, and id matches String. The result is an annotation with
                  // field items, references Item and keyParam key.
                  getMethodSet = referencingClass.iteratorOfMethods();
                  while (getMethodSet.hasNext())
                  {
                     try
                     {
                        // The cast assumes iteratorOfMethods yields UMLMethod objects. A
                        // ClassCastException would pass through the JavaSDMException handlers.
                        getMethod = (UMLMethod) getMethodSet.next();
                        // Methods whose result type is null or not a UMLClass are rejected as get
                        // methods.
                        tmpObject = getMethod.getResultType();
                        JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
                        referencedClass = (UMLClass) tmpObject;
                        // Second pass over the same methods. The add method must differ from the
                        // get method and be one of the trigger's "method" elements.
                        addMethodSet = referencingClass.iteratorOfMethods();
                        while (addMethodSet.hasNext())
                        {
                           try
                           {
                              addMethod = (UMLMethod) addMethodSet.next();
                              JavaSDM.ensure(!getMethod.equals(addMethod));
                              JavaSDM.ensure(getMethodTriggeringDCA.hasInElements("method", addMethod));
                              getMethodTriggeringDCAparam = getMethodTriggeringDCA.iteratorOfElements("param");
                              while (getMethodTriggeringDCAparam.hasNext())
                              {
                                 try
                                 {
                                    // The value is any param element of the trigger whose type is
                                    // exactly the get method's result class.
                                    tmpObject = getMethodTriggeringDCAparam.next();
                                    JavaSDM.ensure(tmpObject instanceof UMLParam);
                                    value = (UMLParam) tmpObject;
                                    JavaSDM.ensure(
                                          value.getParamType() != null && (value.getParamType().equals(referencedClass)));
                                    // Second, independent pass over the same param elements. This
                                    // lets value and add key come from one annotation; the key
                                    // must be a different parameter whose type matches neither
                                    // class.
                                    getMethodTriggeringDCAparam_1 = getMethodTriggeringDCA.iteratorOfElements("param");
                                    while (getMethodTriggeringDCAparam_1.hasNext())
                                    {
                                       try
                                       {
                                          tmpObject = getMethodTriggeringDCAparam_1.next();
                                          JavaSDM.ensure(tmpObject instanceof UMLParam);
                                          addKey = (UMLParam) tmpObject;
                                          JavaSDM.ensure(!value.equals(addKey));
                                          addKeyType = addKey.getParamType();
                                          JavaSDM.ensure(addKeyType != null);
                                          JavaSDM.ensure(
                                                (!referencingClass.equals(addKeyType)) && (!referencedClass.equals(addKeyType)));
                                          // The get key is a parameter of the get method with
                                          // exactly the add key's type and distinct from both
                                          // other parameters. In the trace, id passes because it
                                          // is a String like key.
                                          getKeySet = getMethod.iteratorOfParam();
                                          while (getKeySet.hasNext())
                                          {
                                             try
                                             {
                                                getKey = (UMLParam) getKeySet.next();
                                                JavaSDM.ensure((!value.equals(getKey)) && (!addKey.equals(getKey)));
                                                JavaSDM.ensure(getKey.getParamType() != null && (getKey.getParamType().equals(addKeyType)));
                                                // Existence check: scans the field's annotations for
                                                // a QualifiedReferenceAnnotation that already lists
                                                // this field, referenced class and add key. The
                                                // variable is assigned before the element checks, so
                                                // a non-matching annotation can be left in it.
                                                try
                                                {
                                                   success = false;
                                                   // These three always hold here, since each value
                                                   // passed an instanceof test or explicit non-null
                                                   // check in the loops above.
                                                   JavaSDM.ensure(referencingField != null);
                                                   JavaSDM.ensure(referencedClass != null);
                                                   JavaSDM.ensure(addKey != null);
                                                   FQNhasgetKeyAnnotations = referencingField.iteratorOfAnnotations();
                                                   // The !success condition stops the scan at the first
                                                   // match. A failed check on one annotation is
                                                   // swallowed, so the next annotation is tried.
                                                   while ((!success) && FQNhasgetKeyAnnotations.hasNext())
                                                   {
                                                      try
                                                      {
                                                         tmpObject = FQNhasgetKeyAnnotations.next();
                                                         JavaSDM.ensure(tmpObject instanceof QualifiedReferenceAnnotation);
                                                         qualifiedReferenceAnnotation = (QualifiedReferenceAnnotation) tmpObject;
                                                         JavaSDM.ensure(qualifiedReferenceAnnotation.hasInElements("field", referencingField));
                                                         JavaSDM.ensure(
                                                               qualifiedReferenceAnnotation.hasInElements("references", referencedClass));
                                                         JavaSDM.ensure(qualifiedReferenceAnnotation.hasInElements("keyParam", addKey));
                                                         success = true;
                                                      }
                                                      catch (JavaSDMException jsdme)
                                                      {
                                                      }
                                                   }
                                                }
                                                catch (JavaSDMException jsdme)
                                                {
                                                   success = false;
                                                }
                                                // With a match present, nothing is built and the
                                                // enclosing loops go on to other bindings. They may
                                                // later reach a binding with no match and build
                                                // there.
                                                if (!success)
                                                {
                                                   try
                                                   {
                                                      // Repeats the non-null and distinctness conditions
                                                      // the loops already enforced. Nothing is created
                                                      // unless value, add key and get key are three
                                                      // different parameters and get and add are two
                                                      // different methods.
                                                      success = false;
                                                      JavaSDM.ensure(referencingField != null);
                                                      JavaSDM.ensure(referencedClass != null);
                                                      JavaSDM.ensure(addKey != null);
                                                      JavaSDM.ensure(value != null);
                                                      JavaSDM.ensure(!addKey.equals(value));
                                                      JavaSDM.ensure(getMethod != null);
                                                      JavaSDM.ensure(addMethod != null);
                                                      JavaSDM.ensure(!getMethod.equals(addMethod));
                                                      JavaSDM.ensure(referencingClass != null);
                                                      JavaSDM.ensure(getKey != null);
                                                      JavaSDM.ensure((!addKey.equals(getKey)) && (!value.equals(getKey)));
                                                      // The three elements are what the existence checks
                                                      // compare. The bound objects record the full binding
                                                      // of eight roles.
                                                      qualifiedReferenceAnnotation = new QualifiedReferenceAnnotation();
                                                      qualifiedReferenceAnnotation.addToElements("field", referencingField);
                                                      qualifiedReferenceAnnotation.addToElements("references", referencedClass);
                                                      qualifiedReferenceAnnotation.addToElements("keyParam", addKey);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("referencingField", referencingField);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("value", value);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("getMethod", getMethod);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("addMethod", addMethod);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("referencingClass", referencingClass);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("referencedClass", referencedClass);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("getKey", getKey);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("addKey", addKey);
                                                      success = true;
                                                   }
                                                   catch (JavaSDMException jsdme)
                                                   {
                                                      success = false;
                                                   }
                                                   // Both this branch and the catch return. Once a
                                                   // binding gets here, annotate ends whether or not
                                                   // the build or the antecedent step succeeded.
                                                   try
                                                   {
                                                      success = false;
                                                      JavaSDM.ensure(getMethodTriggeringDCA != null);
                                                      JavaSDM.ensure(qualifiedReferenceAnnotation != null);
                                                      qualifiedReferenceAnnotation.addToAntecedentAnnos(getMethodTriggeringDCA);
                                                      success = true;
                                                      return qualifiedReferenceAnnotation;
                                                   }
                                                   catch (JavaSDMException jsdme)
                                                   {
                                                      success = false;
                                                      // If the build ensures failed, this returns the
                                                      // variable as it stood, which may be null or an
                                                      // annotation left by the existence search.
                                                      return qualifiedReferenceAnnotation;
                                                   }
                                                }
                                             }
                                             catch (JavaSDMException jsdme)
                                             {
                                             }
                                          }
                                       }
                                       catch (JavaSDMException jsdme)
                                       {
                                       }
                                    }
                                 }
                                 catch (JavaSDMException jsdme)
                                 {
                                 }
                              }
                           }
                           catch (JavaSDMException jsdme)
                           {
                           }
                        }
                     }
                     catch (JavaSDMException jsdme)
                     {
                     }
                  }
               }
               catch (JavaSDMException jsdme)
               {
               }
            }
         }
         catch (JavaSDMException jsdme)
         {
            // Reached when the element is not a UMLAttr or its parent is null. The inner loops
            // absorb their own failures.
            success = false;
         }
         // The rule counts as failed only while the variable is still null. Any annotation
         // assigned earlier in this call, even during an existence search, keeps the element off
         // the failed list.
         try
         {
            success = false;
            JavaSDM.ensure(qualifiedReferenceAnnotation != null);
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         if (!success)
         {
            try
            {
               success = false;
               JavaSDM.ensure(asgElement != null);
               // Recording under "field" makes the guard above skip this rule for the element on
               // later calls. It also makes applicationAlreadyFailed see the failure for
               // attributes.
               addToFailedApplications("field", asgElement);
               success = true;
            }
            catch (JavaSDMException jsdme)
            {
               success = false;
            }
         }
      }

      // rule triggered by a DoubleContainerAccess annotation
      try
      {
         // Same guard as the field rule, using the "trigger" key.
         success = false;
         JavaSDM.ensure(asgElement != null);
         JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
         success = true;
      }
      catch (JavaSDMException jsdme)
      {
         success = false;
      }
      // Also entered for attributes, classes and parameters that have no "trigger" entry. Those
      // fail the instanceof test below.
      if (!success)
      {
         try
         {
            success = false;
            castObject = asgElement;
            // Here the element itself is the access annotation. Its param, method and field lists
            // supply the value, add key, add method and field directly.
            JavaSDM.ensure(castObject instanceof DoubleContainerAccessAnnotation);
            getKeyTriggeringDCA = (DoubleContainerAccessAnnotation) castObject;
            // Each param element typed with a UMLClass is tried as the value, and that class
            // becomes the referenced class.
            getKeyTriggeringDCAvalue = getKeyTriggeringDCA.iteratorOfElements("param");
            while (getKeyTriggeringDCAvalue.hasNext())
            {
               try
               {
                  tmpObject = getKeyTriggeringDCAvalue.next();
                  JavaSDM.ensure(tmpObject instanceof UMLParam);
                  value = (UMLParam) tmpObject;
                  tmpObject = value.getParamType();
                  JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
                  referencedClass = (UMLClass) tmpObject;
                  // Each listed method is an add-method candidate. Its owner becomes the
                  // referencing class that the field and the get method must share.
                  getKeyTriggeringDCAmethod = getKeyTriggeringDCA.iteratorOfElements("method");
                  while (getKeyTriggeringDCAmethod.hasNext())
                  {
                     try
                     {
                        tmpObject = getKeyTriggeringDCAmethod.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        addMethod = (UMLMethod) tmpObject;
                        referencingClass = addMethod.getParent();
                        JavaSDM.ensure(referencingClass != null);
                        // Key pass over the same param list. It needs a param other than the value
                        // whose type is neither the referencing nor the referenced class.
                        getKeyTriggeringDCAparam = getKeyTriggeringDCA.iteratorOfElements("param");
                        while (getKeyTriggeringDCAparam.hasNext())
                        {
                           try
                           {
                              tmpObject = getKeyTriggeringDCAparam.next();
                              JavaSDM.ensure(tmpObject instanceof UMLParam);
                              addKey = (UMLParam) tmpObject;
                              JavaSDM.ensure(!value.equals(addKey));
                              addKeyType = addKey.getParamType();
                              JavaSDM.ensure(addKeyType != null);
                              JavaSDM
                                    .ensure((!referencingClass.equals(addKeyType)) && (!referencedClass.equals(addKeyType)));
                              // The field must be one of the trigger's field elements and must be
                              // owned by the add method's class.
                              getKeyTriggeringDCAfield = getKeyTriggeringDCA.iteratorOfElements("field");
                              while (getKeyTriggeringDCAfield.hasNext())
                              {
                                 try
                                 {
                                    tmpObject = getKeyTriggeringDCAfield.next();
                                    JavaSDM.ensure(tmpObject instanceof UMLAttr);
                                    referencingField = (UMLAttr) tmpObject;
                                    JavaSDM.ensure(referencingField.getParent() != null
                                          && (referencingField.getParent().equals(referencingClass)));
                                    // Get methods are reached backwards from the referenced class
                                    // through the methods whose result type it is. Only those
                                    // owned by the referencing class and different from the add
                                    // method are kept.
                                    referencedClassRevResultTypes = referencedClass.iteratorOfRevResultType();
                                    while (referencedClassRevResultTypes.hasNext())
                                    {
                                       try
                                       {
                                          getMethod = (UMLMethod) referencedClassRevResultTypes.next();
                                          JavaSDM.ensure(!addMethod.equals(getMethod));
                                          JavaSDM.ensure(
                                                getMethod.getParent() != null && (getMethod.getParent().equals(referencingClass)));
                                          // Get keys are reached backwards from the key type
                                          // through all parameters of that type. Only those whose
                                          // owning method (getRevParam) is the chosen get method
                                          // are kept.
                                          getKeyRevParams = addKeyType.iteratorOfRevParamType();
                                          while (getKeyRevParams.hasNext())
                                          {
                                             try
                                             {
                                                getKey = (UMLParam) getKeyRevParams.next();
                                                JavaSDM.ensure((!value.equals(getKey)) && (!addKey.equals(getKey)));
                                                JavaSDM.ensure(
                                                      getKey.getRevParam() != null && (getKey.getRevParam().equals(getMethod)));
                                                // Existence search over the add key's annotations
                                                // instead of the field's; it matches the same three
                                                // elements.
                                                try
                                                {
                                                   success = false;
                                                   JavaSDM.ensure(referencingField != null);
                                                   JavaSDM.ensure(referencedClass != null);
                                                   JavaSDM.ensure(addKey != null);
                                                   FQNhasaddKeyAnnotations = addKey.iteratorOfAnnotations();
                                                   while ((!success) && FQNhasaddKeyAnnotations.hasNext())
                                                   {
                                                      try
                                                      {
                                                         tmpObject = FQNhasaddKeyAnnotations.next();
                                                         JavaSDM.ensure(tmpObject instanceof QualifiedReferenceAnnotation);
                                                         qualifiedReferenceAnnotation = (QualifiedReferenceAnnotation) tmpObject;
                                                         JavaSDM.ensure(qualifiedReferenceAnnotation.hasInElements("keyParam", addKey));
                                                         JavaSDM.ensure(qualifiedReferenceAnnotation.hasInElements("field", referencingField));
                                                         JavaSDM.ensure(
                                                               qualifiedReferenceAnnotation.hasInElements("references", referencedClass));
                                                         success = true;
                                                      }
                                                      catch (JavaSDMException jsdme)
                                                      {
                                                      }
                                                   }
                                                }
                                                catch (JavaSDMException jsdme)
                                                {
                                                   success = false;
                                                }
                                                // Builds as in the field rule, except that
                                                // getKeyTriggeringDCA becomes the antecedent.
                                                if (!success)
                                                {
                                                   try
                                                   {
                                                      success = false;
                                                      JavaSDM.ensure(referencingField != null);
                                                      JavaSDM.ensure(referencedClass != null);
                                                      JavaSDM.ensure(addKey != null);
                                                      JavaSDM.ensure(value != null);
                                                      JavaSDM.ensure(!addKey.equals(value));
                                                      JavaSDM.ensure(getMethod != null);
                                                      JavaSDM.ensure(addMethod != null);
                                                      JavaSDM.ensure(!getMethod.equals(addMethod));
                                                      JavaSDM.ensure(referencingClass != null);
                                                      JavaSDM.ensure(getKey != null);
                                                      JavaSDM.ensure((!addKey.equals(getKey)) && (!value.equals(getKey)));
                                                      qualifiedReferenceAnnotation = new QualifiedReferenceAnnotation();
                                                      qualifiedReferenceAnnotation.addToElements("field", referencingField);
                                                      qualifiedReferenceAnnotation.addToElements("references", referencedClass);
                                                      qualifiedReferenceAnnotation.addToElements("keyParam", addKey);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("referencingField", referencingField);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("value", value);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("getMethod", getMethod);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("addMethod", addMethod);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("referencingClass", referencingClass);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("referencedClass", referencedClass);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("getKey", getKey);
                                                      qualifiedReferenceAnnotation.addToBoundObjects("addKey", addKey);
                                                      success = true;
                                                   }
                                                   catch (JavaSDMException jsdme)
                                                   {
                                                      success = false;
                                                   }
                                                   // Returns in both branches, so annotate ends here
                                                   // for this binding.
                                                   try
                                                   {
                                                      success = false;
                                                      JavaSDM.ensure(getKeyTriggeringDCA != null);
                                                      JavaSDM.ensure(qualifiedReferenceAnnotation != null);
                                                      qualifiedReferenceAnnotation.addToAntecedentAnnos(getKeyTriggeringDCA);
                                                      success = true;
                                                      return qualifiedReferenceAnnotation;
                                                   }
                                                   catch (JavaSDMException jsdme)
                                                   {
                                                      success = false;
                                                      return qualifiedReferenceAnnotation;
                                                   }
                                                }
                                             }
                                             catch (JavaSDMException jsdme)
                                             {
                                             }
                                          }
                                       }
                                       catch (JavaSDMException jsdme)
                                       {
                                       }
                                    }
                                 }
                                 catch (JavaSDMException jsdme)
                                 {
                                 }
                              }
                           }
                           catch (JavaSDMException jsdme)
                           {
                           }
                        }
                     }
                     catch (JavaSDMException jsdme)
                     {
                     }
                  }
               }
               catch (JavaSDMException jsdme)
               {
               }
            }
         }
         catch (JavaSDMException jsdme)
         {
            // Reached when the element is not a DoubleContainerAccessAnnotation.
            success = false;
         }
         // Because the variable is shared, an annotation left from the field rule in this same
         // call keeps the element from being recorded under "trigger".
         try
         {
            success = false;
            JavaSDM.ensure(qualifiedReferenceAnnotation != null);
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         if (!success)
         {
            try
            {
               success = false;
               JavaSDM.ensure(asgElement != null);
               // "trigger" is the key applicationAlreadyFailed reads for access annotations.
               addToFailedApplications("trigger", asgElement);
               success = true;
            }
            catch (JavaSDMException jsdme)
            {
               success = false;
            }
         }
      }

      // rule triggered by the referenced class
      try
      {
         // Same guard, using the "references" key.
         success = false;
         JavaSDM.ensure(asgElement != null);
         JavaSDM.ensure(hasInFailedApplications("references", asgElement));
         success = true;
      }
      catch (JavaSDMException jsdme)
      {
         success = false;
      }
      if (!success)
      {
         try
         {
            success = false;
            castObject = asgElement;
            // The element is tried as the referenced class.
            JavaSDM.ensure(castObject instanceof UMLClass);
            referencedClass = (UMLClass) castObject;
            // Each method that returns the class is a get method, and its owner becomes the
            // referencing class.
            referencedClassRevResultTypes = referencedClass.iteratorOfRevResultType();
            while (referencedClassRevResultTypes.hasNext())
            {
               try
               {
                  getMethod = (UMLMethod) referencedClassRevResultTypes.next();
                  referencingClass = getMethod.getParent();
                  JavaSDM.ensure(referencingClass != null);
                  // Every parameter anywhere in the model typed with the referenced class is a
                  // value candidate. Only the trigger check below ties it to the add method and
                  // field.
                  referencedClassRevParamTypes = referencedClass.iteratorOfRevParamType();
                  while (referencedClassRevParamTypes.hasNext())
                  {
                     try
                     {
                        value = (UMLParam) referencedClassRevParamTypes.next();
                        // Every parameter of the get method other than the value is a get-key
                        // candidate. Its type must be set and must differ from both classes.
                        getKeySet = getMethod.iteratorOfParam();
                        while (getKeySet.hasNext())
                        {
                           try
                           {
                              getKey = (UMLParam) getKeySet.next();
                              JavaSDM.ensure(!value.equals(getKey));
                              getKeyType = getKey.getParamType();
                              JavaSDM.ensure(getKeyType != null);
                              JavaSDM.ensure((!referencingClass.equals(getKeyType))
                                    && (!referencedClass.equals(getKeyType)));
                              // Every attribute of the referencing class is tried as the field,
                              // and every other method as the add method. With 3 attributes and 4
                              // methods that gives 3 × 3 = 9 pairs per value and get key, because
                              // the get method itself is excluded.
                              referencingClassAttrs = referencingClass.iteratorOfAttrs();
                              while (referencingClassAttrs.hasNext())
                              {
                                 try
                                 {
                                    referencingField = (UMLAttr) referencingClassAttrs.next();
                                    addMethodSet = referencingClass.iteratorOfMethods();
                                    while (addMethodSet.hasNext())
                                    {
                                       try
                                       {
                                          addMethod = (UMLMethod) addMethodSet.next();
                                          JavaSDM.ensure(!getMethod.equals(addMethod));
                                          // The trigger is an access annotation on the value that
                                          // lists the value, the add method and the field
                                          // together.
                                          valueAnnotations = value.iteratorOfAnnotations();
                                          while (valueAnnotations.hasNext())
                                          {
                                             try
                                             {
                                                tmpObject = valueAnnotations.next();
                                                JavaSDM.ensure(tmpObject instanceof DoubleContainerAccessAnnotation);
                                                typeTriggeringDCA = (DoubleContainerAccessAnnotation) tmpObject;
                                                JavaSDM.ensure(typeTriggeringDCA.hasInElements("param", value));
                                                JavaSDM.ensure(typeTriggeringDCA.hasInElements("method", addMethod));
                                                JavaSDM.ensure(typeTriggeringDCA.hasInElements("field", referencingField));
                                                // The add key is any parameter of the get key's
                                                // type, other than the value and the get key, that
                                                // the same trigger lists as a param.
                                                keyTypeRevParamTypes = getKeyType.iteratorOfRevParamType();
                                                while (keyTypeRevParamTypes.hasNext())
                                                {
                                                   try
                                                   {
                                                      addKey = (UMLParam) keyTypeRevParamTypes.next();
                                                      JavaSDM.ensure((!value.equals(addKey)) && (!getKey.equals(addKey)));
                                                      JavaSDM.ensure(typeTriggeringDCA.hasInElements("param", addKey));
                                                      // Existence search over the referenced class's
                                                      // annotations.
                                                      try
                                                      {
                                                         success = false;
                                                         JavaSDM.ensure(referencingField != null);
                                                         JavaSDM.ensure(referencedClass != null);
                                                         JavaSDM.ensure(addKey != null);
                                                         referencedClassAnnotations = referencedClass.iteratorOfAnnotations();
                                                         while ((!success) && referencedClassAnnotations.hasNext())
                                                         {
                                                            try
                                                            {
                                                               tmpObject = referencedClassAnnotations.next();
                                                               JavaSDM.ensure(tmpObject instanceof QualifiedReferenceAnnotation);
                                                               qualifiedReferenceAnnotation = (QualifiedReferenceAnnotation) tmpObject;
                                                               JavaSDM.ensure(
                                                                     qualifiedReferenceAnnotation.hasInElements("references", referencedClass));
                                                               JavaSDM.ensure(
                                                                     qualifiedReferenceAnnotation.hasInElements("field", referencingField));
                                                               JavaSDM.ensure(qualifiedReferenceAnnotation.hasInElements("keyParam", addKey));
                                                               success = true;
                                                            }
                                                            catch (JavaSDMException jsdme)
                                                            {
                                                            }
                                                         }
                                                      }
                                                      catch (JavaSDMException jsdme)
                                                      {
                                                         success = false;
                                                      }
                                                      // Builds as in the other rules, with
                                                      // typeTriggeringDCA as antecedent below.
                                                      if (!success)
                                                      {
                                                         try
                                                         {
                                                            success = false;
                                                            JavaSDM.ensure(referencingField != null);
                                                            JavaSDM.ensure(referencedClass != null);
                                                            JavaSDM.ensure(addKey != null);
                                                            JavaSDM.ensure(value != null);
                                                            JavaSDM.ensure(!addKey.equals(value));
                                                            JavaSDM.ensure(getMethod != null);
                                                            JavaSDM.ensure(addMethod != null);
                                                            JavaSDM.ensure(!getMethod.equals(addMethod));
                                                            JavaSDM.ensure(referencingClass != null);
                                                            JavaSDM.ensure(getKey != null);
                                                            JavaSDM.ensure((!addKey.equals(getKey)) && (!value.equals(getKey)));
                                                            qualifiedReferenceAnnotation = new QualifiedReferenceAnnotation();
                                                            qualifiedReferenceAnnotation.addToElements("field", referencingField);
                                                            qualifiedReferenceAnnotation.addToElements("references", referencedClass);
                                                            qualifiedReferenceAnnotation.addToElements("keyParam", addKey);
                                                            qualifiedReferenceAnnotation.addToBoundObjects("referencingField", referencingField);
                                                            qualifiedReferenceAnnotation.addToBoundObjects("value", value);
                                                            qualifiedReferenceAnnotation.addToBoundObjects("getMethod", getMethod);
                                                            qualifiedReferenceAnnotation.addToBoundObjects("addMethod", addMethod);
                                                            qualifiedReferenceAnnotation.addToBoundObjects("referencingClass", referencingClass);
                                                            qualifiedReferenceAnnotation.addToBoundObjects("referencedClass", referencedClass);
                                                            qualifiedReferenceAnnotation.addToBoundObjects("getKey", getKey);
                                                            qualifiedReferenceAnnotation.addToBoundObjects("addKey", addKey);
                                                            success = true;
                                                         }
                                                         catch (JavaSDMException jsdme)
                                                         {
                                                            success = false;
                                                         }
                                                         // Returns in both branches.
                                                         try
                                                         {
                                                            success = false;
                                                            JavaSDM.ensure(typeTriggeringDCA != null);
                                                            JavaSDM.ensure(qualifiedReferenceAnnotation != null);
                                                            qualifiedReferenceAnnotation.addToAntecedentAnnos(typeTriggeringDCA);
                                                            success = true;
                                                            return qualifiedReferenceAnnotation;
                                                         }
                                                         catch (JavaSDMException jsdme)
                                                         {
                                                            success = false;
                                                            return qualifiedReferenceAnnotation;
                                                         }
                                                      }
                                                   }
                                                   catch (JavaSDMException jsdme)
                                                   {
                                                   }
                                                }
                                             }
                                             catch (JavaSDMException jsdme)
                                             {
                                             }
                                          }
                                       }
                                       catch (JavaSDMException jsdme)
                                       {
                                       }
                                    }
                                 }
                                 catch (JavaSDMException jsdme)
                                 {
                                 }
                              }
                           }
                           catch (JavaSDMException jsdme)
                           {
                           }
                        }
                     }
                     catch (JavaSDMException jsdme)
                     {
                     }
                  }
               }
               catch (JavaSDMException jsdme)
               {
               }
            }
         }
         catch (JavaSDMException jsdme)
         {
            // Reached when the element is not a UMLClass.
            success = false;
         }
         // As before, any annotation still held in the shared variable prevents a "references"
         // failure entry.
         try
         {
            success = false;
            JavaSDM.ensure(qualifiedReferenceAnnotation != null);
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         if (!success)
         {
            try
            {
               success = false;
               JavaSDM.ensure(asgElement != null);
               // "references" is the key applicationAlreadyFailed reads for classes.
               addToFailedApplications("references", asgElement);
               success = true;
            }
            catch (JavaSDMException jsdme)
            {
               success = false;
            }
         }
      }

      // rule triggered by the key parameter of the add method
      try
      {
         // Same guard, using the "keyParam" key.
         success = false;
         JavaSDM.ensure(asgElement != null);
         JavaSDM.ensure(hasInFailedApplications("keyParam", asgElement));
         success = true;
      }
      catch (JavaSDMException jsdme)
      {
         success = false;
      }
      if (!success)
      {
         try
         {
            success = false;
            castObject = asgElement;
            // The element is tried as the add key and needs a non-null type; a parameter without
            // one ends the rule at once.
            JavaSDM.ensure(castObject instanceof UMLParam);
            addKey = (UMLParam) castObject;
            addKeyType = addKey.getParamType();
            JavaSDM.ensure(addKeyType != null);
            // The trigger is an access annotation on the key that also lists the key as a param.
            addKeyAnnotations = addKey.iteratorOfAnnotations();
            while (addKeyAnnotations.hasNext())
            {
               try
               {
                  tmpObject = addKeyAnnotations.next();
                  JavaSDM.ensure(tmpObject instanceof DoubleContainerAccessAnnotation);
                  addKeyDCA = (DoubleContainerAccessAnnotation) tmpObject;
                  JavaSDM.ensure(addKeyDCA.hasInElements("param", addKey));
                  // Get keys are the other parameters of the same type. Each one's owner becomes
                  // the get method, whose UMLClass result is the referenced class and whose owner
                  // is the referencing class.
                  getKeyRevParams = addKeyType.iteratorOfRevParamType();
                  while (getKeyRevParams.hasNext())
                  {
                     try
                     {
                        getKey = (UMLParam) getKeyRevParams.next();
                        JavaSDM.ensure(!addKey.equals(getKey));
                        getMethod = getKey.getRevParam();
                        JavaSDM.ensure(getMethod != null);
                        tmpObject = getMethod.getResultType();
                        JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
                        referencedClass = (UMLClass) tmpObject;
                        // The key type may equal neither class, which matches the key-type rule of
                        // the other three searches.
                        JavaSDM.ensure(!addKeyType.equals(referencedClass));
                        referencingClass = getMethod.getParent();
                        JavaSDM.ensure(referencingClass != null);
                        JavaSDM.ensure(!addKeyType.equals(referencingClass));
                        // The value is a trigger param, distinct from both keys, whose type is the
                        // referenced class.
                        addKeyDCAparam = addKeyDCA.iteratorOfElements("param");
                        while (addKeyDCAparam.hasNext())
                        {
                           try
                           {
                              tmpObject = addKeyDCAparam.next();
                              JavaSDM.ensure(tmpObject instanceof UMLParam);
                              value = (UMLParam) tmpObject;
                              JavaSDM.ensure((!getKey.equals(value)) && (!addKey.equals(value)));
                              JavaSDM.ensure(
                                    value.getParamType() != null && (value.getParamType().equals(referencedClass)));
                              // The add method comes from the trigger's methods. It must differ
                              // from the get method and have the same owner.
                              addKeyDCAmethod = addKeyDCA.iteratorOfElements("method");
                              while (addKeyDCAmethod.hasNext())
                              {
                                 try
                                 {
                                    tmpObject = addKeyDCAmethod.next();
                                    JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                    addMethod = (UMLMethod) tmpObject;
                                    JavaSDM.ensure(!getMethod.equals(addMethod));
                                    JavaSDM.ensure(addMethod.getParent() != null
                                          && (addMethod.getParent().equals(referencingClass)));
                                    // The field comes from the trigger's field elements and must
                                    // be owned by that same class.
                                    addKeyDCAfield = addKeyDCA.iteratorOfElements("field");
                                    while (addKeyDCAfield.hasNext())
                                    {
                                       try
                                       {
                                          tmpObject = addKeyDCAfield.next();
                                          JavaSDM.ensure(tmpObject instanceof UMLAttr);
                                          referencingField = (UMLAttr) tmpObject;
                                          JavaSDM.ensure(referencingField.getParent() != null
                                                && (referencingField.getParent().equals(referencingClass)));
                                          // Existence search over the add key's annotations, as in
                                          // the trigger rule.
                                          try
                                          {
                                             success = false;
                                             JavaSDM.ensure(referencingField != null);
                                             JavaSDM.ensure(referencedClass != null);
                                             JavaSDM.ensure(addKey != null);
                                             FQNhasaddKeyAnnotations = addKey.iteratorOfAnnotations();
                                             while ((!success) && FQNhasaddKeyAnnotations.hasNext())
                                             {
                                                try
                                                {
                                                   tmpObject = FQNhasaddKeyAnnotations.next();
                                                   JavaSDM.ensure(tmpObject instanceof QualifiedReferenceAnnotation);
                                                   qualifiedReferenceAnnotation = (QualifiedReferenceAnnotation) tmpObject;
                                                   JavaSDM.ensure(qualifiedReferenceAnnotation.hasInElements("keyParam", addKey));
                                                   JavaSDM.ensure(qualifiedReferenceAnnotation.hasInElements("field", referencingField));
                                                   JavaSDM.ensure(
                                                         qualifiedReferenceAnnotation.hasInElements("references", referencedClass));
                                                   success = true;
                                                }
                                                catch (JavaSDMException jsdme)
                                                {
                                                }
                                             }
                                          }
                                          catch (JavaSDMException jsdme)
                                          {
                                             success = false;
                                          }
                                          // Builds as in the other rules, with addKeyDCA as
                                          // antecedent.
                                          if (!success)
                                          {
                                             try
                                             {
                                                success = false;
                                                JavaSDM.ensure(referencingField != null);
                                                JavaSDM.ensure(referencedClass != null);
                                                JavaSDM.ensure(addKey != null);
                                                JavaSDM.ensure(value != null);
                                                JavaSDM.ensure(!addKey.equals(value));
                                                JavaSDM.ensure(getMethod != null);
                                                JavaSDM.ensure(addMethod != null);
                                                JavaSDM.ensure(!getMethod.equals(addMethod));
                                                JavaSDM.ensure(referencingClass != null);
                                                JavaSDM.ensure(getKey != null);
                                                JavaSDM.ensure((!addKey.equals(getKey)) && (!value.equals(getKey)));
                                                qualifiedReferenceAnnotation = new QualifiedReferenceAnnotation();
                                                qualifiedReferenceAnnotation.addToElements("field", referencingField);
                                                qualifiedReferenceAnnotation.addToElements("references", referencedClass);
                                                qualifiedReferenceAnnotation.addToElements("keyParam", addKey);
                                                qualifiedReferenceAnnotation.addToBoundObjects("referencingField", referencingField);
                                                qualifiedReferenceAnnotation.addToBoundObjects("value", value);
                                                qualifiedReferenceAnnotation.addToBoundObjects("getMethod", getMethod);
                                                qualifiedReferenceAnnotation.addToBoundObjects("addMethod", addMethod);
                                                qualifiedReferenceAnnotation.addToBoundObjects("referencingClass", referencingClass);
                                                qualifiedReferenceAnnotation.addToBoundObjects("referencedClass", referencedClass);
                                                qualifiedReferenceAnnotation.addToBoundObjects("getKey", getKey);
                                                qualifiedReferenceAnnotation.addToBoundObjects("addKey", addKey);
                                                success = true;
                                             }
                                             catch (JavaSDMException jsdme)
                                             {
                                                success = false;
                                             }
                                             // Returns in both branches.
                                             try
                                             {
                                                success = false;
                                                JavaSDM.ensure(addKeyDCA != null);
                                                JavaSDM.ensure(qualifiedReferenceAnnotation != null);
                                                qualifiedReferenceAnnotation.addToAntecedentAnnos(addKeyDCA);
                                                success = true;
                                                return qualifiedReferenceAnnotation;
                                             }
                                             catch (JavaSDMException jsdme)
                                             {
                                                success = false;
                                                return qualifiedReferenceAnnotation;
                                             }
                                          }
                                       }
                                       catch (JavaSDMException jsdme)
                                       {
                                       }
                                    }
                                 }
                                 catch (JavaSDMException jsdme)
                                 {
                                 }
                              }
                           }
                           catch (JavaSDMException jsdme)
                           {
                           }
                        }
                     }
                     catch (JavaSDMException jsdme)
                     {
                     }
                  }
               }
               catch (JavaSDMException jsdme)
               {
               }
            }
         }
         catch (JavaSDMException jsdme)
         {
            // Reached when the element is not a UMLParam or has no type.
            success = false;
         }
         // An annotation still held from any earlier rule in this call prevents the "keyParam"
         // entry.
         try
         {
            success = false;
            JavaSDM.ensure(qualifiedReferenceAnnotation != null);
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         if (!success)
         {
            try
            {
               success = false;
               JavaSDM.ensure(asgElement != null);
               // "keyParam" is the key applicationAlreadyFailed reads for parameters.
               addToFailedApplications("keyParam", asgElement);
               success = true;
            }
            catch (JavaSDMException jsdme)
            {
               success = false;
            }
         }
      }

      // Reached only when no rule got to a build step. The value is null, an existing annotation,
      // or one assigned during an existence search, possibly in an earlier rule.
      return qualifiedReferenceAnnotation;
   }

   /**
    * Tells whether every rule matching the element's kind has already been recorded as failed.
    * Attributes are checked under "field", classes under "references", parameters under "keyParam"
    * and access annotations under "trigger". An element of none of these kinds, or null, gives
    * true. For example, a UMLParam recorded under "keyParam" gives true, and an unrecorded one
    * gives false.
    */
   @Override
   public boolean applicationAlreadyFailed(ASGElement asgElement)
   {
      boolean success = false;
      // stays true unless a rule matching the element's kind has not failed yet
      boolean result = true;

      // The Object cast keeps each instanceof test legal however the tested type relates to
      // ASGElement. The four tests are independent, so an element of several kinds needs a failure
      // entry under every matching key to give true.
      if (((Object) asgElement) instanceof UMLAttr)
      {
         try
         {
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("field", asgElement));
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         // No entry under "field", so the field rule may still apply.
         if (!success)
         {
            result = false;
         }
      }

      if (((Object) asgElement) instanceof UMLClass)
      {
         try
         {
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("references", asgElement));
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         // No entry under "references", so the class rule may still apply.
         if (!success)
         {
            result = false;
         }
      }

      if (((Object) asgElement) instanceof UMLParam)
      {
         try
         {
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("keyParam", asgElement));
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         // No entry under "keyParam", so the key rule may still apply.
         if (!success)
         {
            result = false;
         }
      }

      if (((Object) asgElement) instanceof DoubleContainerAccessAnnotation)
      {
         try
         {
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         // No entry under "trigger", so the trigger rule may still apply.
         if (!success)
         {
            result = false;
         }
      }

      return result;
   }

   /**
    * For the annotation name "DoubleContainerAccess", returns the model elements from which
    * annotate should be rerun. An attribute or parameter yields itself, and a class yields the
    * parameters that could serve as add keys for get methods returning it. Any other name yields
    * an empty iterator. annotation must be non-null, because equals is called on it.
    */
   @Override
   public Iterator getTrigger(ASGElement asgElement, String annotation)
   {
      boolean success = false;
      Iterator getKeySet = null;
      Iterator referencedClassRevResultTypes = null;
      Iterator keyTypeRevParamTypes = null;
      Object castObject = null;
      UMLAttr referencingField = null;
      UMLClass referencedClass = null;
      UMLMethod getMethod = null;
      UMLParam addKey = null;
      UMLParam getKey = null;
      UMLType getKeyType = null;
      // A TreeSet orders by natural ordering and drops elements that compare equal. The added
      // model elements must therefore be mutually comparable, or add throws ClassCastException.
      TreeSet result = new TreeSet();

      if (annotation.equals("DoubleContainerAccess"))
      {
         // Each of the three tries tests one element kind, and a mismatch ends only that try.
         try
         {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLAttr);
            referencingField = (UMLAttr) castObject;
            // The attribute is the field rule's starting point.
            result.add(referencingField);
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         try
         {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLClass);
            referencedClass = (UMLClass) castObject;
            // For a class, each method returning it, then each of its parameters whose type is set
            // and is not the class, then every other parameter of that type anywhere. With Item
            // get(String id) and add(String key, Item item), key is collected for Item.
            referencedClassRevResultTypes = referencedClass.iteratorOfRevResultType();
            while (referencedClassRevResultTypes.hasNext())
            {
               try
               {
                  getMethod = (UMLMethod) referencedClassRevResultTypes.next();
                  getKeySet = getMethod.iteratorOfParam();
                  while (getKeySet.hasNext())
                  {
                     try
                     {
                        getKey = (UMLParam) getKeySet.next();
                        getKeyType = getKey.getParamType();
                        JavaSDM.ensure(getKeyType != null);
                        // Only the referenced class is excluded as key type here; the get method's
                        // owner is not compared.
                        JavaSDM.ensure(!referencedClass.equals(getKeyType));
                        keyTypeRevParamTypes = getKeyType.iteratorOfRevParamType();
                        while (keyTypeRevParamTypes.hasNext())
                        {
                           try
                           {
                              addKey = (UMLParam) keyTypeRevParamTypes.next();
                              // Only the get key itself is excluded, so other parameters of the
                              // same type are added, including others of the same get method.
                              JavaSDM.ensure(!getKey.equals(addKey));
                              result.add(addKey);
                           }
                           catch (JavaSDMException jsdme)
                           {
                           }
                        }
                     }
                     catch (JavaSDMException jsdme)
                     {
                     }
                  }
               }
               catch (JavaSDMException jsdme)
               {
               }
            }
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
         try
         {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLParam);
            addKey = (UMLParam) castObject;
            // The parameter is the key rule's starting point.
            result.add(addKey);
            success = true;
         }
         catch (JavaSDMException jsdme)
         {
            success = false;
         }
      }

      // Iterates the collected set in sorted order. It is empty for other annotation names and for
      // elements of no matching kind.
      return result.iterator();
   }
}

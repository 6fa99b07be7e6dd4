/*
 * Finds a factory-method structure in a UML model and records it as a FactoryMethodAnnotation. The
 * structure is an abstract method, a non-abstract method that overrides it according to an
 * OverridingMethodAnnotation, and a class that the non-abstract method creates according to a
 * CreateMethodAnnotation. annotate tries four rules in a fixed order, each starting from a
 * different kind of element. A rule first looks for an existing FactoryMethodAnnotation that links
 * the same three elements; if there is none, it builds one, attaches the two source annotations as
 * antecedents and returns it at once. A rule that binds nothing records the element under its own
 * key through the inherited failed-application methods, which later annotate calls and
 * applicationAlreadyFailed read. getTrigger gathers the methods or classes that are linked to an
 * element through a named kind of annotation.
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
 * Keeps no fields of its own apart from the shared instance. All memory between calls goes through
 * the inherited hasInFailedApplications and addToFailedApplications, using the keys
 * concreteMethod, trigger, abstractMethod and product, so callers that obtain the engine through
 * get share those records.
 */
public class FactoryMethodEngine extends GFRNEngine
{

   /**
    * Filled lazily by get and null until the first call.
    */
   private static FactoryMethodEngine theFactoryMethodEngine = null;
   
   /**
    * Private, so instances come only from get.
    */
   private FactoryMethodEngine()
   {
   
   }
   
   /**
    * Creates the engine on the first call and returns the stored object on later calls, so the
    * failed-application records collected by one caller are seen by the next.
    */
   public static FactoryMethodEngine get()
   {
      if (theFactoryMethodEngine == null)
      {
         theFactoryMethodEngine = new FactoryMethodEngine();
      }
      
      return theFactoryMethodEngine;
   }
   
   /**
    * Starts from asgElement and tries to complete the method/method/class triangle. The first rule
    * that has to build a new annotation returns it straight away, so the rules after it do not run
    * for that call. If no rule builds one, control reaches the final return with whatever
    * factoryMethod last held. A null asgElement walks through all four rules without binding or
    * recording anything and yields null.
    */
   public GFRNAnnotation annotate(ASGElement asgElement)
   {
      // The numeric suffixes keep each rule's bindings apart: 1 and 2 belong to the
      // concrete-method rule, 3 and 4 to the overriding-annotation rule, 5 and 6 to the
      // abstract-method rule, and 7 and 8 to the product rule. The unsuffixed pattern variables,
      // such as productClass and concreteFactoryMethod, are reassigned by every rule.
      boolean success = false;
      CreateMethodAnnotation createMethod1 = null;
      CreateMethodAnnotation createMethod3 = null;
      CreateMethodAnnotation createMethod5 = null;
      CreateMethodAnnotation createMethod7 = null;
      Iterator iterAbstractFactoryMethodAnnotationsFactoryMethod = null;
      Iterator iterAbstractFactoryMethodAnnotationsOverridingMethod6 = null;
      Iterator iterConcreteFactoryMethodAnnotationsCreateMethod1 = null;
      Iterator iterConcreteFactoryMethodAnnotationsCreateMethod3 = null;
      Iterator iterConcreteFactoryMethodAnnotationsCreateMethod5 = null;
      Iterator iterConcreteFactoryMethodAnnotationsFactoryMethod = null;
      Iterator iterConcreteFactoryMethodAnnotationsOverridingMethod2 = null;
      Iterator iterConcreteFactoryMethodAnnotationsOverridingMethod8 = null;
      Iterator iterCreateMethod1ElementsProductClass = null;
      Iterator iterCreateMethod3ElementsProductClass = null;
      Iterator iterCreateMethod5ElementsProductClass = null;
      Iterator iterCreateMethod7ElementsConcreteFactoryMethod = null;
      Iterator iterOverridingMethod2ElementsAbstractFactoryMethod = null;
      Iterator iterOverridingMethod4ElementsAbstractFactoryMethod = null;
      Iterator iterOverridingMethod4ElementsConcreteFactoryMethod = null;
      Iterator iterOverridingMethod6ElementsConcreteFactoryMethod = null;
      Iterator iterOverridingMethod8ElementsAbstractFactoryMethod = null;
      Iterator iterProductClassAnnotationsCreateMethod7 = null;
      Iterator iterProductClassAnnotationsFactoryMethod = null;
      // Shared by all four rules and not reset between them. Once a rule leaves it non-null, the
      // null test at the end of each later rule passes, so those later rules record no failure for
      // asgElement even if they matched nothing themselves.
      FactoryMethodAnnotation factoryMethod = null;
      // Hold the raw value from an iterator or from the argument, so that instanceof can be
      // checked before the typed variable is assigned. A type mismatch fails its ensure and skips
      // only the current candidate.
      Object tmpObject = null;
      Object castObject = null;
      OverridingMethodAnnotation overridingMethod2 = null;
      OverridingMethodAnnotation overridingMethod4 = null;
      OverridingMethodAnnotation overridingMethod6 = null;
      OverridingMethodAnnotation overridingMethod8 = null;
      UMLClass productClass = null;
      UMLMethod abstractFactoryMethod = null;
      UMLMethod concreteFactoryMethod = null;
      // Rule triggered by a concrete factory method
      try {
      	// Guard for rule 1. success ends true only when asgElement is non-null and was already
      	// recorded under concreteMethod, and then the whole rule is skipped. Each JavaSDM.ensure
      	// whose condition is false leaves the try through the JavaSDMException that the catch
      	// below swallows.
      	success = false;
      	JavaSDM.ensure(asgElement != null);
      	{
         	JavaSDM.ensure(this.hasInFailedApplications("concreteMethod",asgElement));
      	}
      	success = true;
      }
      catch(JavaSDMException jsdme) {
      }
      // Rule 1 runs when the guard did not hold, which includes the case of a null element. A
      // failed cast or abstractness test in this outer part jumps to the catch that sets success
      // to false, and factoryMethod stays unchanged.
      if( ! success ) {
         try {
         	success = false;
            castObject = asgElement;
         	JavaSDM.ensure(castObject instanceof UMLMethod);
         	concreteFactoryMethod=(UMLMethod)castObject;
            // An abstract method cannot be the concrete side, so this rule stops here for it; the
            // abstract-method rule further down handles that case.
            JavaSDM.ensure(!concreteFactoryMethod.isAbstract());
            // First of four nested loops. Every annotation on the method is tried as the
            // CreateMethodAnnotation, and an annotation that does not fit fails inside its own
            // try, so the loop moves on to the next one instead of ending the rule.
            for(iterConcreteFactoryMethodAnnotationsCreateMethod1 = concreteFactoryMethod.iteratorOfAnnotations(); iterConcreteFactoryMethodAnnotationsCreateMethod1.hasNext(); )
            {
               try {
                  tmpObject = iterConcreteFactoryMethodAnnotationsCreateMethod1.next();
                  JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                  createMethod1=(CreateMethodAnnotation)tmpObject;
                  {
         	         // The annotation must name this very method in its method role; being present
         	         // in the method's annotation list is not enough.
         	         JavaSDM.ensure(createMethod1.hasInElements("method",concreteFactoryMethod));
                     // Scans the same annotation list a second time, now for an
                     // OverridingMethodAnnotation whose overriding role holds the method. Every
                     // pair of a create annotation and an overriding annotation is therefore
                     // tried.
                     for(iterConcreteFactoryMethodAnnotationsOverridingMethod2 = concreteFactoryMethod.iteratorOfAnnotations(); iterConcreteFactoryMethodAnnotationsOverridingMethod2.hasNext(); )
                     {
                        try {
                           tmpObject = iterConcreteFactoryMethodAnnotationsOverridingMethod2.next();
                           JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                           overridingMethod2=(OverridingMethodAnnotation)tmpObject;
                           {
         	                  JavaSDM.ensure(overridingMethod2.hasInElements("overriding",concreteFactoryMethod));
                              // Each class in the creates role becomes a product candidate.
                              // Example: one CreateMethodAnnotation that creates classes A and B,
                              // together with one overriding annotation naming one abstract
                              // method, gives two candidate triangles, tried in the order the
                              // iterator yields A and B.
                              for(iterCreateMethod1ElementsProductClass = createMethod1.iteratorOfElements("creates"); iterCreateMethod1ElementsProductClass.hasNext(); )
                              {
                                 try {
                                    tmpObject = iterCreateMethod1ElementsProductClass.next();
                                    JavaSDM.ensure(tmpObject instanceof UMLClass);
                                    productClass=(UMLClass)tmpObject;
                                    // Each method in the overridden role is a candidate abstract
                                    // factory method. It must be abstract and must differ from the
                                    // concrete method, otherwise that candidate is skipped.
                                    for(iterOverridingMethod2ElementsAbstractFactoryMethod = overridingMethod2.iteratorOfElements("overridden"); iterOverridingMethod2ElementsAbstractFactoryMethod.hasNext(); )
                                    {
                                       try {
                                          tmpObject = iterOverridingMethod2ElementsAbstractFactoryMethod.next();
                                          JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                          abstractFactoryMethod=(UMLMethod)tmpObject;
                                          {
         	                                 JavaSDM.ensure(abstractFactoryMethod.isAbstract());
         	                                 JavaSDM.ensure(!concreteFactoryMethod.equals(abstractFactoryMethod));
                                             // Reuse search. It looks through the abstract
                                             // method's annotations for a FactoryMethodAnnotation
                                             // that already holds these three elements, and the
                                             // !success loop condition stops at the first full
                                             // match. When a match is found, nothing is returned
                                             // here and the outer loops carry on with the next
                                             // candidates, so finding an existing annotation does
                                             // not end annotate early.
                                             try {
                                                	success = false;
                                                	JavaSDM.ensure(abstractFactoryMethod != null);
                                                	JavaSDM.ensure(concreteFactoryMethod != null);
                                                	JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                                                	JavaSDM.ensure(productClass != null);
                                                	for(iterAbstractFactoryMethodAnnotationsFactoryMethod = abstractFactoryMethod.iteratorOfAnnotations(); !success && iterAbstractFactoryMethodAnnotationsFactoryMethod.hasNext(); )
                                                	{
                                                      try {
                                                         tmpObject = iterAbstractFactoryMethodAnnotationsFactoryMethod.next();
                                                         JavaSDM.ensure(tmpObject instanceof FactoryMethodAnnotation);
                                                         // Assigned before the role checks. If the checks
                                                         // fail, the next annotation overwrites it; if no
                                                         // annotation matches, the block below replaces it
                                                         // with a new one.
                                                         factoryMethod=(FactoryMethodAnnotation)tmpObject;
                                                         {
         	                                                JavaSDM.ensure(factoryMethod.hasInElements("abstractMethod",abstractFactoryMethod));
         	                                                JavaSDM.ensure(factoryMethod.hasInElements("concreteMethod",concreteFactoryMethod));
         	                                                JavaSDM.ensure(factoryMethod.hasInElements("product",productClass));
                                                         }
                                                         success = true;
                                                      }
                                                      catch(JavaSDMException jsdme) {
                                                      }
                                                	}
                                             }
                                             catch(JavaSDMException jsdme) {
                                                // An exception at this level counts as finding no
                                                // existing match, so a new annotation is built next.
                                                success = false;
                                             }
                                             // No existing annotation links this triangle, so one
                                             // is built. It receives the same three elements
                                             // twice: once as roles under abstractMethod,
                                             // concreteMethod and product, and once as bound
                                             // objects under the pattern variable names.
                                             if( ! success ) {
                                                try {
                                                   	success = false;
                                                   	JavaSDM.ensure(abstractFactoryMethod != null);
                                                   	JavaSDM.ensure(concreteFactoryMethod != null);
                                                   	JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                                                   	JavaSDM.ensure(productClass != null);
                                                    factoryMethod = new FactoryMethodAnnotation();
                                                    // These role names must match the names the reuse
                                                    // searches pass to hasInElements. Otherwise later
                                                    // calls would not find this annotation and would
                                                    // build another one for the same triangle.
                                                    factoryMethod.addToElements("abstractMethod",abstractFactoryMethod);
                                                    factoryMethod.addToElements("concreteMethod",concreteFactoryMethod);
                                                    factoryMethod.addToElements("product",productClass);
                                                    factoryMethod.addToBoundObjects("concreteFactoryMethod",concreteFactoryMethod);
                                                    factoryMethod.addToBoundObjects("abstractFactoryMethod",abstractFactoryMethod);
                                                    factoryMethod.addToBoundObjects("productClass",productClass);
                                                   	success = true;
                                                }
                                                catch(JavaSDMException jsdme) {
                                                   success = false;
                                                }
                                                
                                                // Attaches the create and overriding annotations
                                                // that justified the match as antecedents, then
                                                // returns. The catch returns factoryMethod as well,
                                                // so once control reaches this point annotate
                                                // returns here, normally with the new annotation,
                                                // whether or not the antecedents were added.
                                                try {
                                                   	success = false;
                                                   	JavaSDM.ensure(createMethod1 != null);
                                                   	JavaSDM.ensure(overridingMethod2 != null);
                                                   	JavaSDM.ensure(factoryMethod != null);
                                                    factoryMethod.addToAntecedentAnnos(createMethod1);
                                                    factoryMethod.addToAntecedentAnnos(overridingMethod2);
                                                   	success = true;
                                                   	return factoryMethod;
                                                }
                                                catch(JavaSDMException jsdme) {
                                                   success = false;
                                                   return factoryMethod;
                                                }
                                                
                                             }
                                          }
                                       }
                                       catch(JavaSDMException jsdme) {
                                       }
                                    }
                                 }
                                 catch(JavaSDMException jsdme) {
                                 }
                              }
                           }
                        }
                        catch(JavaSDMException jsdme) {
                        }
                     }
                  }
               }
               catch(JavaSDMException jsdme) {
               }
            }
         }
         catch(JavaSDMException jsdme) {
            // Reached when asgElement is not a non-abstract UMLMethod. The inner loops swallow
            // their own failures, so a method with no complete triangle simply falls out of them
            // and does not arrive here.
            success = false;
         }
         // The rule counts as failed only if factoryMethod is still null. At this point that means
         // no existing annotation was found, because a newly built one would already have been
         // returned.
         try {
         	success = false;
         	JavaSDM.ensure(factoryMethod != null);
         	success = true;
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         // Records asgElement under concreteMethod whatever its type, so a class or an annotation
         // passed in is also marked and skips this rule next time. A null element is not recorded,
         // because the ensure fails first.
         if( ! success ) {
            try {
            	success = false;
            	JavaSDM.ensure(asgElement != null);
               addToFailedApplications("concreteMethod",asgElement);
            	success = true;
            }
            catch(JavaSDMException jsdme) {
               success = false;
            }
         }
      }
      // Rule triggered by an overriding method annotation
      try {
      	// Guard for rule 2, the same pattern as rule 1 but under the key trigger.
      	success = false;
      	JavaSDM.ensure(asgElement != null);
      	{
         	JavaSDM.ensure(this.hasInFailedApplications("trigger",asgElement));
      	}
      	success = true;
      }
      catch(JavaSDMException jsdme) {
      }
      // Rule 2 starts from an OverridingMethodAnnotation itself and reads its roles, instead of
      // reaching the annotation through a method's annotation list. The nesting runs: overriding
      // methods, overridden methods, create annotations on the concrete method, then created
      // classes.
      if( ! success ) {
         try {
         	success = false;
            castObject = asgElement;
         	JavaSDM.ensure(castObject instanceof OverridingMethodAnnotation);
         	overridingMethod4=(OverridingMethodAnnotation)castObject;
            for(iterOverridingMethod4ElementsConcreteFactoryMethod = overridingMethod4.iteratorOfElements("overriding"); iterOverridingMethod4ElementsConcreteFactoryMethod.hasNext(); )
            {
               try {
                  tmpObject = iterOverridingMethod4ElementsConcreteFactoryMethod.next();
                  JavaSDM.ensure(tmpObject instanceof UMLMethod);
                  concreteFactoryMethod=(UMLMethod)tmpObject;
                  {
         	         // An abstract method in the overriding role is skipped together with all of
         	         // its overridden partners.
         	         JavaSDM.ensure(!concreteFactoryMethod.isAbstract());
                     for(iterOverridingMethod4ElementsAbstractFactoryMethod = overridingMethod4.iteratorOfElements("overridden"); iterOverridingMethod4ElementsAbstractFactoryMethod.hasNext(); )
                     {
                        try {
                           tmpObject = iterOverridingMethod4ElementsAbstractFactoryMethod.next();
                           JavaSDM.ensure(tmpObject instanceof UMLMethod);
                           abstractFactoryMethod=(UMLMethod)tmpObject;
                           {
         	                  // The same pair of conditions as in rule 1: the overridden side must
         	                  // be abstract and must be a different method from the overriding
         	                  // side.
         	                  JavaSDM.ensure(abstractFactoryMethod.isAbstract());
         	                  JavaSDM.ensure(!concreteFactoryMethod.equals(abstractFactoryMethod));
                              for(iterConcreteFactoryMethodAnnotationsCreateMethod3 = concreteFactoryMethod.iteratorOfAnnotations(); iterConcreteFactoryMethodAnnotationsCreateMethod3.hasNext(); )
                              {
                                 try {
                                    tmpObject = iterConcreteFactoryMethodAnnotationsCreateMethod3.next();
                                    JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                                    createMethod3=(CreateMethodAnnotation)tmpObject;
                                    {
         	                           // The CreateMethodAnnotation must come from the concrete
         	                           // method's own annotation list and must name that method in
         	                           // its method role.
         	                           JavaSDM.ensure(createMethod3.hasInElements("method",concreteFactoryMethod));
                                       for(iterCreateMethod3ElementsProductClass = createMethod3.iteratorOfElements("creates"); iterCreateMethod3ElementsProductClass.hasNext(); )
                                       {
                                          try {
                                             tmpObject = iterCreateMethod3ElementsProductClass.next();
                                             JavaSDM.ensure(tmpObject instanceof UMLClass);
                                             productClass=(UMLClass)tmpObject;
                                             {
                                                // In this rule the reuse search runs over the
                                                // product class's annotations rather than a
                                                // method's, checking the same three roles. A
                                                // matching FactoryMethodAnnotation is found here
                                                // only if it appears in that class's annotation
                                                // list.
                                                try {
                                                   	success = false;
                                                   	JavaSDM.ensure(abstractFactoryMethod != null);
                                                   	JavaSDM.ensure(concreteFactoryMethod != null);
                                                   	JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                                                   	JavaSDM.ensure(productClass != null);
                                                   	for(iterProductClassAnnotationsFactoryMethod = productClass.iteratorOfAnnotations(); !success && iterProductClassAnnotationsFactoryMethod.hasNext(); )
                                                   	{
                                                         try {
                                                            tmpObject = iterProductClassAnnotationsFactoryMethod.next();
                                                            JavaSDM.ensure(tmpObject instanceof FactoryMethodAnnotation);
                                                            factoryMethod=(FactoryMethodAnnotation)tmpObject;
                                                            {
         	                                                   JavaSDM.ensure(factoryMethod.hasInElements("product",productClass));
         	                                                   JavaSDM.ensure(factoryMethod.hasInElements("abstractMethod",abstractFactoryMethod));
         	                                                   JavaSDM.ensure(factoryMethod.hasInElements("concreteMethod",concreteFactoryMethod));
                                                            }
                                                            success = true;
                                                         }
                                                         catch(JavaSDMException jsdme) {
                                                         }
                                                   	}
                                                }
                                                catch(JavaSDMException jsdme) {
                                                   success = false;
                                                }
                                                // Builds the annotation the same way as rule 1, with
                                                // this rule's bindings.
                                                if( ! success ) {
                                                   try {
                                                      	success = false;
                                                      	JavaSDM.ensure(abstractFactoryMethod != null);
                                                      	JavaSDM.ensure(concreteFactoryMethod != null);
                                                      	JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                                                      	JavaSDM.ensure(productClass != null);
                                                       factoryMethod = new FactoryMethodAnnotation();
                                                       factoryMethod.addToElements("abstractMethod",abstractFactoryMethod);
                                                       factoryMethod.addToElements("concreteMethod",concreteFactoryMethod);
                                                       factoryMethod.addToElements("product",productClass);
                                                       factoryMethod.addToBoundObjects("concreteFactoryMethod",concreteFactoryMethod);
                                                       factoryMethod.addToBoundObjects("abstractFactoryMethod",abstractFactoryMethod);
                                                       factoryMethod.addToBoundObjects("productClass",productClass);
                                                      	success = true;
                                                   }
                                                   catch(JavaSDMException jsdme) {
                                                      success = false;
                                                   }
                                                   
                                                   // The antecedents are the create annotation found on
                                                   // the concrete method and the trigger annotation
                                                   // passed in, and the method returns on both paths as
                                                   // in rule 1.
                                                   try {
                                                      	success = false;
                                                      	JavaSDM.ensure(createMethod3 != null);
                                                      	JavaSDM.ensure(overridingMethod4 != null);
                                                      	JavaSDM.ensure(factoryMethod != null);
                                                       factoryMethod.addToAntecedentAnnos(createMethod3);
                                                       factoryMethod.addToAntecedentAnnos(overridingMethod4);
                                                      	success = true;
                                                      	return factoryMethod;
                                                   }
                                                   catch(JavaSDMException jsdme) {
                                                      success = false;
                                                      return factoryMethod;
                                                   }
                                                   
                                                }
                                             }
                                          }
                                          catch(JavaSDMException jsdme) {
                                          }
                                       }
                                    }
                                 }
                                 catch(JavaSDMException jsdme) {
                                 }
                              }
                           }
                        }
                        catch(JavaSDMException jsdme) {
                        }
                     }
                  }
               }
               catch(JavaSDMException jsdme) {
               }
            }
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         try {
         	success = false;
         	JavaSDM.ensure(factoryMethod != null);
         	success = true;
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         // Records asgElement under trigger. The cast above requires an
         // OverridingMethodAnnotation, so an element of any other type reaching this point is
         // recorded too, unless an earlier rule left factoryMethod non-null.
         if( ! success ) {
            try {
            	success = false;
            	JavaSDM.ensure(asgElement != null);
               addToFailedApplications("trigger",asgElement);
            	success = true;
            }
            catch(JavaSDMException jsdme) {
               success = false;
            }
         }
      }
      // Rule triggered by an abstract factory method
      try {
      	success = false;
      	JavaSDM.ensure(asgElement != null);
      	{
         	// Guard for rule 3, keyed by abstractMethod; a method recorded here can still run rule
         	// 1 under its own key.
         	JavaSDM.ensure(this.hasInFailedApplications("abstractMethod",asgElement));
      	}
      	success = true;
      }
      catch(JavaSDMException jsdme) {
      }
      // Rule 3 starts from the abstract method and reaches the concrete method through an
      // OverridingMethodAnnotation in the abstract method's annotation list whose overridden role
      // holds it.
      if( ! success ) {
         try {
         	success = false;
            castObject = asgElement;
         	JavaSDM.ensure(castObject instanceof UMLMethod);
         	abstractFactoryMethod=(UMLMethod)castObject;
            // A non-abstract method ends this rule at once; that case belongs to rule 1, which
            // runs earlier in the same call.
            JavaSDM.ensure(abstractFactoryMethod.isAbstract());
            for(iterAbstractFactoryMethodAnnotationsOverridingMethod6 = abstractFactoryMethod.iteratorOfAnnotations(); iterAbstractFactoryMethodAnnotationsOverridingMethod6.hasNext(); )
            {
               try {
                  tmpObject = iterAbstractFactoryMethodAnnotationsOverridingMethod6.next();
                  JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                  overridingMethod6=(OverridingMethodAnnotation)tmpObject;
                  {
         	         JavaSDM.ensure(overridingMethod6.hasInElements("overridden",abstractFactoryMethod));
                     for(iterOverridingMethod6ElementsConcreteFactoryMethod = overridingMethod6.iteratorOfElements("overriding"); iterOverridingMethod6ElementsConcreteFactoryMethod.hasNext(); )
                     {
                        try {
                           tmpObject = iterOverridingMethod6ElementsConcreteFactoryMethod.next();
                           JavaSDM.ensure(tmpObject instanceof UMLMethod);
                           concreteFactoryMethod=(UMLMethod)tmpObject;
                           {
         	                  // The overriding side must be non-abstract and must differ from the
         	                  // starting method. Each overriding method that passes is then
         	                  // matched with every class created through its own create
         	                  // annotations.
         	                  JavaSDM.ensure(!concreteFactoryMethod.isAbstract());
         	                  JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                              for(iterConcreteFactoryMethodAnnotationsCreateMethod5 = concreteFactoryMethod.iteratorOfAnnotations(); iterConcreteFactoryMethodAnnotationsCreateMethod5.hasNext(); )
                              {
                                 try {
                                    tmpObject = iterConcreteFactoryMethodAnnotationsCreateMethod5.next();
                                    JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                                    createMethod5=(CreateMethodAnnotation)tmpObject;
                                    {
         	                           JavaSDM.ensure(createMethod5.hasInElements("method",concreteFactoryMethod));
                                       for(iterCreateMethod5ElementsProductClass = createMethod5.iteratorOfElements("creates"); iterCreateMethod5ElementsProductClass.hasNext(); )
                                       {
                                          try {
                                             tmpObject = iterCreateMethod5ElementsProductClass.next();
                                             JavaSDM.ensure(tmpObject instanceof UMLClass);
                                             productClass=(UMLClass)tmpObject;
                                             {
                                                // As in rule 2, the reuse search looks in the
                                                // product class's annotation list for all three
                                                // roles.
                                                try {
                                                   	success = false;
                                                   	JavaSDM.ensure(abstractFactoryMethod != null);
                                                   	JavaSDM.ensure(concreteFactoryMethod != null);
                                                   	JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                                                   	JavaSDM.ensure(productClass != null);
                                                   	for(iterProductClassAnnotationsFactoryMethod = productClass.iteratorOfAnnotations(); !success && iterProductClassAnnotationsFactoryMethod.hasNext(); )
                                                   	{
                                                         try {
                                                            tmpObject = iterProductClassAnnotationsFactoryMethod.next();
                                                            JavaSDM.ensure(tmpObject instanceof FactoryMethodAnnotation);
                                                            factoryMethod=(FactoryMethodAnnotation)tmpObject;
                                                            {
         	                                                   JavaSDM.ensure(factoryMethod.hasInElements("product",productClass));
         	                                                   JavaSDM.ensure(factoryMethod.hasInElements("abstractMethod",abstractFactoryMethod));
         	                                                   JavaSDM.ensure(factoryMethod.hasInElements("concreteMethod",concreteFactoryMethod));
                                                            }
                                                            success = true;
                                                         }
                                                         catch(JavaSDMException jsdme) {
                                                         }
                                                   	}
                                                }
                                                catch(JavaSDMException jsdme) {
                                                   success = false;
                                                }
                                                // Builds the annotation the same way as rule 1, with
                                                // this rule's bindings.
                                                if( ! success ) {
                                                   try {
                                                      	success = false;
                                                      	JavaSDM.ensure(abstractFactoryMethod != null);
                                                      	JavaSDM.ensure(concreteFactoryMethod != null);
                                                      	JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                                                      	JavaSDM.ensure(productClass != null);
                                                       factoryMethod = new FactoryMethodAnnotation();
                                                       factoryMethod.addToElements("abstractMethod",abstractFactoryMethod);
                                                       factoryMethod.addToElements("concreteMethod",concreteFactoryMethod);
                                                       factoryMethod.addToElements("product",productClass);
                                                       factoryMethod.addToBoundObjects("concreteFactoryMethod",concreteFactoryMethod);
                                                       factoryMethod.addToBoundObjects("abstractFactoryMethod",abstractFactoryMethod);
                                                       factoryMethod.addToBoundObjects("productClass",productClass);
                                                      	success = true;
                                                   }
                                                   catch(JavaSDMException jsdme) {
                                                      success = false;
                                                   }
                                                   
                                                   // The antecedents are the create annotation on the
                                                   // concrete method and the overriding annotation
                                                   // taken from the abstract method's list.
                                                   try {
                                                      	success = false;
                                                      	JavaSDM.ensure(createMethod5 != null);
                                                      	JavaSDM.ensure(overridingMethod6 != null);
                                                      	JavaSDM.ensure(factoryMethod != null);
                                                       factoryMethod.addToAntecedentAnnos(createMethod5);
                                                       factoryMethod.addToAntecedentAnnos(overridingMethod6);
                                                      	success = true;
                                                      	return factoryMethod;
                                                   }
                                                   catch(JavaSDMException jsdme) {
                                                      success = false;
                                                      return factoryMethod;
                                                   }
                                                   
                                                }
                                             }
                                          }
                                          catch(JavaSDMException jsdme) {
                                          }
                                       }
                                    }
                                 }
                                 catch(JavaSDMException jsdme) {
                                 }
                              }
                           }
                        }
                        catch(JavaSDMException jsdme) {
                        }
                     }
                  }
               }
               catch(JavaSDMException jsdme) {
               }
            }
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         try {
         	success = false;
         	JavaSDM.ensure(factoryMethod != null);
         	success = true;
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         // Records asgElement under abstractMethod, including non-method elements and non-abstract
         // methods that did not fit.
         if( ! success ) {
            try {
            	success = false;
            	JavaSDM.ensure(asgElement != null);
               addToFailedApplications("abstractMethod",asgElement);
            	success = true;
            }
            catch(JavaSDMException jsdme) {
               success = false;
            }
         }
      }
      // Rule triggered by a product class
      try {
      	success = false;
      	JavaSDM.ensure(asgElement != null);
      	{
         	// Guard for rule 4, keyed by product.
         	JavaSDM.ensure(this.hasInFailedApplications("product",asgElement));
      	}
      	success = true;
      }
      catch(JavaSDMException jsdme) {
      }
      // Rule 4 starts from a class and walks the triangle in reverse: create annotations on the
      // class that list it under creates, non-abstract methods in their method role, overriding
      // annotations on each of those methods that name it as overriding, and abstract methods in
      // the overridden role.
      if( ! success ) {
         try {
         	success = false;
            castObject = asgElement;
         	JavaSDM.ensure(castObject instanceof UMLClass);
         	productClass=(UMLClass)castObject;
            for(iterProductClassAnnotationsCreateMethod7 = productClass.iteratorOfAnnotations(); iterProductClassAnnotationsCreateMethod7.hasNext(); )
            {
               try {
                  tmpObject = iterProductClassAnnotationsCreateMethod7.next();
                  JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                  createMethod7=(CreateMethodAnnotation)tmpObject;
                  {
         	         // The create annotation must list this class under creates; an annotation
         	         // that only sits in the class's list but creates other classes is skipped.
         	         JavaSDM.ensure(createMethod7.hasInElements("creates",productClass));
                     for(iterCreateMethod7ElementsConcreteFactoryMethod = createMethod7.iteratorOfElements("method"); iterCreateMethod7ElementsConcreteFactoryMethod.hasNext(); )
                     {
                        try {
                           tmpObject = iterCreateMethod7ElementsConcreteFactoryMethod.next();
                           JavaSDM.ensure(tmpObject instanceof UMLMethod);
                           concreteFactoryMethod=(UMLMethod)tmpObject;
                           {
         	                  JavaSDM.ensure(!concreteFactoryMethod.isAbstract());
                              for(iterConcreteFactoryMethodAnnotationsOverridingMethod8 = concreteFactoryMethod.iteratorOfAnnotations(); iterConcreteFactoryMethodAnnotationsOverridingMethod8.hasNext(); )
                              {
                                 try {
                                    tmpObject = iterConcreteFactoryMethodAnnotationsOverridingMethod8.next();
                                    JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                                    overridingMethod8=(OverridingMethodAnnotation)tmpObject;
                                    {
         	                           // The overriding annotation must be in the concrete
         	                           // method's list and must name that method as overriding
         	                           // before its overridden side is examined.
         	                           JavaSDM.ensure(overridingMethod8.hasInElements("overriding",concreteFactoryMethod));
                                       for(iterOverridingMethod8ElementsAbstractFactoryMethod = overridingMethod8.iteratorOfElements("overridden"); iterOverridingMethod8ElementsAbstractFactoryMethod.hasNext(); )
                                       {
                                          try {
                                             tmpObject = iterOverridingMethod8ElementsAbstractFactoryMethod.next();
                                             JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                             abstractFactoryMethod=(UMLMethod)tmpObject;
                                             {
         	                                    JavaSDM.ensure(abstractFactoryMethod.isAbstract());
         	                                    JavaSDM.ensure(!concreteFactoryMethod.equals(abstractFactoryMethod));
                                                // Here the reuse search scans the concrete method's
                                                // annotations. Across the four rules, the search
                                                // looks in three different places: the abstract
                                                // method, the product class, and the concrete
                                                // method.
                                                try {
                                                   	success = false;
                                                   	JavaSDM.ensure(abstractFactoryMethod != null);
                                                   	JavaSDM.ensure(concreteFactoryMethod != null);
                                                   	JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                                                   	JavaSDM.ensure(productClass != null);
                                                   	for(iterConcreteFactoryMethodAnnotationsFactoryMethod = concreteFactoryMethod.iteratorOfAnnotations(); !success && iterConcreteFactoryMethodAnnotationsFactoryMethod.hasNext(); )
                                                   	{
                                                         try {
                                                            tmpObject = iterConcreteFactoryMethodAnnotationsFactoryMethod.next();
                                                            JavaSDM.ensure(tmpObject instanceof FactoryMethodAnnotation);
                                                            factoryMethod=(FactoryMethodAnnotation)tmpObject;
                                                            {
         	                                                   JavaSDM.ensure(factoryMethod.hasInElements("concreteMethod",concreteFactoryMethod));
         	                                                   JavaSDM.ensure(factoryMethod.hasInElements("abstractMethod",abstractFactoryMethod));
         	                                                   JavaSDM.ensure(factoryMethod.hasInElements("product",productClass));
                                                            }
                                                            success = true;
                                                         }
                                                         catch(JavaSDMException jsdme) {
                                                         }
                                                   	}
                                                }
                                                catch(JavaSDMException jsdme) {
                                                   success = false;
                                                }
                                                // Builds the annotation the same way as rule 1, with
                                                // this rule's bindings.
                                                if( ! success ) {
                                                   try {
                                                      	success = false;
                                                      	JavaSDM.ensure(abstractFactoryMethod != null);
                                                      	JavaSDM.ensure(concreteFactoryMethod != null);
                                                      	JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                                                      	JavaSDM.ensure(productClass != null);
                                                       factoryMethod = new FactoryMethodAnnotation();
                                                       factoryMethod.addToElements("abstractMethod",abstractFactoryMethod);
                                                       factoryMethod.addToElements("concreteMethod",concreteFactoryMethod);
                                                       factoryMethod.addToElements("product",productClass);
                                                       factoryMethod.addToBoundObjects("concreteFactoryMethod",concreteFactoryMethod);
                                                       factoryMethod.addToBoundObjects("abstractFactoryMethod",abstractFactoryMethod);
                                                       factoryMethod.addToBoundObjects("productClass",productClass);
                                                      	success = true;
                                                   }
                                                   catch(JavaSDMException jsdme) {
                                                      success = false;
                                                   }
                                                   
                                                   // The antecedents are the create annotation found on
                                                   // the class and the overriding annotation found on
                                                   // the concrete method.
                                                   try {
                                                      	success = false;
                                                      	JavaSDM.ensure(createMethod7 != null);
                                                      	JavaSDM.ensure(overridingMethod8 != null);
                                                      	JavaSDM.ensure(factoryMethod != null);
                                                       factoryMethod.addToAntecedentAnnos(createMethod7);
                                                       factoryMethod.addToAntecedentAnnos(overridingMethod8);
                                                      	success = true;
                                                      	return factoryMethod;
                                                   }
                                                   catch(JavaSDMException jsdme) {
                                                      success = false;
                                                      return factoryMethod;
                                                   }
                                                   
                                                }
                                             }
                                          }
                                          catch(JavaSDMException jsdme) {
                                          }
                                       }
                                    }
                                 }
                                 catch(JavaSDMException jsdme) {
                                 }
                              }
                           }
                        }
                        catch(JavaSDMException jsdme) {
                        }
                     }
                  }
               }
               catch(JavaSDMException jsdme) {
               }
            }
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         try {
         	success = false;
         	JavaSDM.ensure(factoryMethod != null);
         	success = true;
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         // Records asgElement under product, for classes and for any other element type that
         // matched nothing.
         if( ! success ) {
            try {
            	success = false;
            	JavaSDM.ensure(asgElement != null);
               addToFailedApplications("product",asgElement);
            	success = true;
            }
            catch(JavaSDMException jsdme) {
               success = false;
            }
         }
      }
      // Reached only when no rule built a new annotation, so every reuse search that ran found a
      // match. The value is the last match found, or null. Example: an abstract method with a
      // single triangle that is already annotated fails rule 1 at isAbstract, skips rules 2 and 4
      // on their casts, and rule 3 finds the existing annotation, which is returned here.
      return factoryMethod;
   }
   
   /**
    * Reports whether every rule that can start from this element's type has already been recorded
    * as failed. result starts true, and each applicable check that finds no record clears it.
    * Example: a UMLMethod recorded under concreteMethod but not under abstractMethod gives false;
    * one recorded under both gives true. An element of none of the listed types, null included,
    * gives true because no check applies.
    */
   public boolean applicationAlreadyFailed(ASGElement asgElement)
   {
      boolean success = false;
      boolean result = true;
      if (asgElement instanceof UMLMethod)
      {
         try
         {
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(this.hasInFailedApplications("abstractMethod",asgElement));
            success = true;
         }
         catch(JavaSDMException jsdme) 
         {
            success = false;
         }
         if( ! success ) 
         {
            result = false;
         }
      }
      
      // Methods need both keys, because annotate tries a method against both the concrete-method
      // rule and the abstract-method rule.
      if (asgElement instanceof UMLMethod)
      {
         try
         {
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(this.hasInFailedApplications("concreteMethod",asgElement));
            success = true;
         }
         catch(JavaSDMException jsdme) 
         {
            success = false;
         }
         if( ! success ) 
         {
            result = false;
         }
      }
      
      // Classes are checked only under product, the key of the rule that starts from a class.
      if (asgElement instanceof UMLClass)
      {
         try
         {
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(this.hasInFailedApplications("product",asgElement));
            success = true;
         }
         catch(JavaSDMException jsdme) 
         {
            success = false;
         }
         if( ! success ) 
         {
            result = false;
         }
      }
      
      // A CreateMethodAnnotation is checked under trigger. annotate records that key for any
      // non-null element that leaves the overriding-annotation rule with nothing bound, and no
      // rule starts from a CreateMethodAnnotation itself.
      if (asgElement instanceof CreateMethodAnnotation)
      {
         try
         {
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(this.hasInFailedApplications("trigger",asgElement));
            success = true;
         }
         catch(JavaSDMException jsdme) 
         {
            success = false;
         }
         if( ! success ) 
         {
            result = false;
         }
      }
      
      // An OverridingMethodAnnotation is checked under trigger, the key of the rule that starts
      // from it.
      if (asgElement instanceof OverridingMethodAnnotation)
      {
         try
         {
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(this.hasInFailedApplications("trigger",asgElement));
            success = true;
         }
         catch(JavaSDMException jsdme) 
         {
            success = false;
         }
         if( ! success ) 
         {
            result = false;
         }
      }
           
      return result;
   }

   /**
    * Collects the elements linked to asgElement through the kind of annotation named by
    * annotation. The strings CreateMethod and OverridingMethod each have a branch; any other
    * string yields an empty iterator, and a null string fails when equals is called on it. The
    * result comes from a TreeSet, so duplicates collapse and the elements come out in their
    * natural order.
    */
   @SuppressWarnings({ "rawtypes", "unchecked" })
   public Iterator getTrigger(ASGElement asgElement, String annotation)
   {
      boolean success = false;
      CreateMethodAnnotation createMethod10 = null;
      Iterator iterAbstractFactoryMethodAnnotationsOverridingMethod9 = null;
      Iterator iterCreateMethod10ElementsConcreteFactoryMethod = null;
      Iterator iterOverridingMethod9ElementsConcreteFactoryMethod = null;
      Iterator iterProductClassAnnotationsCreateMethod10 = null;
      Object tmpObject = null;
      Object castObject = null;
      OverridingMethodAnnotation overridingMethod9 = null;
      UMLClass productClass = null;
      UMLMethod abstractFactoryMethod = null;
      UMLMethod concreteFactoryMethod = null;
      
      // A TreeSet without a comparator sorts by natural ordering, so the elements added must be
      // comparable with one another. Each branch below adds elements related to one input.
      TreeSet set = new TreeSet();
      
      // In the CreateMethod branch, each try tests asgElement for one type, and every test that
      // fits adds its elements; the branch does not stop at the first match.
      if ( annotation.equals("CreateMethod") )
      {
         try {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLMethod);
            abstractFactoryMethod=(UMLMethod)castObject;
            // For a method, walks the OverridingMethodAnnotations in its list that name it as
            // overridden and gathers their non-abstract overriding methods. The starting method is
            // not required to be abstract here.
            for(iterAbstractFactoryMethodAnnotationsOverridingMethod9 = abstractFactoryMethod.iteratorOfAnnotations(); iterAbstractFactoryMethodAnnotationsOverridingMethod9.hasNext(); )
            {
               try {
                  tmpObject = iterAbstractFactoryMethodAnnotationsOverridingMethod9.next();
                  JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                  overridingMethod9=(OverridingMethodAnnotation)tmpObject;
                  {
                     JavaSDM.ensure(overridingMethod9.hasInElements("overridden",abstractFactoryMethod));
                     for(iterOverridingMethod9ElementsConcreteFactoryMethod = overridingMethod9.iteratorOfElements("overriding"); iterOverridingMethod9ElementsConcreteFactoryMethod.hasNext(); )
                     {
                        try {
                           tmpObject = iterOverridingMethod9ElementsConcreteFactoryMethod.next();
                           JavaSDM.ensure(tmpObject instanceof UMLMethod);
                           concreteFactoryMethod=(UMLMethod)tmpObject;
                           {
                              JavaSDM.ensure(!concreteFactoryMethod.isAbstract());
                              JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
                              set.add(concreteFactoryMethod);
                           }
                        }
                        catch(JavaSDMException jsdme) {
                        }
                     }
                  }
               }
               catch(JavaSDMException jsdme) {
               }
            }
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         // Any UMLMethod is added as well, abstract or not. Example: an abstract method m
         // overridden by concrete methods c1 and c2 yields m, c1 and c2, in set order.
         try 
         {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLMethod);
            concreteFactoryMethod=(UMLMethod)castObject;
            set.add(concreteFactoryMethod);
            success = true;
         }
         catch(JavaSDMException jsdme) 
         {
            success = false;
         }
         
         // A class given as input adds itself and nothing more.
         try 
         {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLClass);
            productClass=(UMLClass)castObject;
            set.add(productClass);
            success = true;
         }
         catch(JavaSDMException jsdme) 
         {
            success = false;
         }
         
         // For an OverridingMethodAnnotation, its non-abstract overriding methods are added, and
         // the overridden side is left out.
         try
         {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof OverridingMethodAnnotation);
            overridingMethod9=(OverridingMethodAnnotation)castObject;
            for(iterOverridingMethod9ElementsConcreteFactoryMethod = overridingMethod9.iteratorOfElements("overriding"); iterOverridingMethod9ElementsConcreteFactoryMethod.hasNext(); )
            {
               try {
                  tmpObject = iterOverridingMethod9ElementsConcreteFactoryMethod.next();
                  JavaSDM.ensure(tmpObject instanceof UMLMethod);
                  concreteFactoryMethod=(UMLMethod)tmpObject;
                  {
                  	 JavaSDM.ensure(!concreteFactoryMethod.isAbstract());
                     set.add(concreteFactoryMethod);
                  }
               }
               catch(JavaSDMException jsdme) {
               }
            }
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         
      }
      
      // In the OverridingMethod branch, a method adds only itself. Both tries below test the same
      // type, and the set keeps a single copy.
      if ( annotation.equals("OverridingMethod") )
      {
         try 
         {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLMethod);
            abstractFactoryMethod=(UMLMethod)castObject;
            set.add(abstractFactoryMethod);
            success = true;
         }
         catch(JavaSDMException jsdme) 
         {
            success = false;
         }
         
         try 
         {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLMethod);
            concreteFactoryMethod=(UMLMethod)castObject;
            set.add(concreteFactoryMethod);
            success = true;
         }
         catch(JavaSDMException jsdme) 
         {
            success = false;
         }
         
         // For a class, gathers the non-abstract methods in the method role of the create
         // annotations on it that list it under creates. Example: a class P created by a concrete
         // c1 and an abstract a yields only c1.
         try {
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLClass);
            productClass=(UMLClass)castObject;
            for(iterProductClassAnnotationsCreateMethod10 = productClass.iteratorOfAnnotations(); iterProductClassAnnotationsCreateMethod10.hasNext(); )
            {
               try {
                  tmpObject = iterProductClassAnnotationsCreateMethod10.next();
                  JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                  createMethod10=(CreateMethodAnnotation)tmpObject;
                  {
                     JavaSDM.ensure(createMethod10.hasInElements("creates",productClass));
                     for(iterCreateMethod10ElementsConcreteFactoryMethod = createMethod10.iteratorOfElements("method"); iterCreateMethod10ElementsConcreteFactoryMethod.hasNext(); )
                     {
                        try {
                           tmpObject = iterCreateMethod10ElementsConcreteFactoryMethod.next();
                           JavaSDM.ensure(tmpObject instanceof UMLMethod);
                           concreteFactoryMethod=(UMLMethod)tmpObject;
                           {
                              JavaSDM.ensure(!concreteFactoryMethod.isAbstract());
                              set.add(concreteFactoryMethod);
                           }
                        }
                        catch(JavaSDMException jsdme) {
                        }
                     }
                  }
               }
               catch(JavaSDMException jsdme) {
               }
            }
         }
         catch(JavaSDMException jsdme) {
            success = false;
         }
         
      }
      
      
      // An element that fits no branch, or has no qualifying links, leaves the set empty, so the
      // iterator has nothing to yield.
      return set.iterator();
   }
   
}

/*
 * Finds, in an annotated UML model, an abstract class with an abstract method that a method of a
 * second class calls, where that second class owns a field that a reference annotation links to
 * the abstract class, and records each such match as a StrategyAnnotation that names the
 * "strategy" and "context" classes. A single shared engine, reached through get(), does this work.
 * annotate tries three entry rules in fixed order: the given element as the abstract class, as the
 * referencing class, or as the call annotation itself. It returns as soon as one rule creates a
 * new annotation, and it notes in a failure record each rule that found nothing for that element,
 * so the rule is skipped on later calls. applicationAlreadyFailed reads that same record by
 * element type. getTrigger collects, for an element and an annotation kind, the related classes,
 * attributes or abstract methods that the rules start from or pass through.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.fca.FHashSet;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * @see GFRNEngine
 * @see NeighborCallAnnotation
 * @see ReferenceAnnotation
 */
public class StrategyEngine
   extends GFRNEngine
{
   /**
    * Holds the one shared engine. It stays null until the first get() call creates it, and every
    * later call hands out that same object.
    */
   private static StrategyEngine theStrategyEngine;

   /**
    * private to support singleton design pattern
    */
   private StrategyEngine()
   {
   }

   /**
    * 
    * @return engine
    */
   public static StrategyEngine get()
   {
      // The engine is built on the first request only. Later calls find the field already set and
      // return the same instance, so the failure records kept by the base engine are shared by all
      // users of get().
      if (theStrategyEngine == null)
      {
         theStrategyEngine = new StrategyEngine();
      }
      return theStrategyEngine;
   }

   /**
    * Tries the rules "strategy", "context" and "trigger" on the given element.
    * <br>
    * @param asgElement
    * <br>
    * @return strategy
    */
   public GFRNAnnotation annotate( ASGElement asgElement)
   {
      // Gathers the generalization annotations that link the two candidate classes of a match. A
      // rule goes on only when this set is still empty after the gathering loop, and the set is
      // rebuilt for every candidate pair.
      FHashSet set = null;
      // Every step reuses this flag. Each try block first sets it false and sets it true only
      // after all of its ensure calls pass, so the following if (!success) tells whether that step
      // matched.
      boolean success = false;
      // There is one iterator per pattern edge, named after the node it starts from and the role
      // it walks. Each is reassigned on every pass of its enclosing loop, so inner searches
      // restart for each outer candidate.
      Iterator iterCalleeAnnotationsNeighborCall2 = null;
      Iterator iterCallerAnnotationsNeighborCall4 = null;
      Iterator iterContextClassAnnotationsStrategy = null;
      Iterator iterContextClassAttrsRefField = null;
      Iterator iterContextClassMethodsCaller = null;
      Iterator iterNeighborCall2ElementsCaller = null;
      Iterator iterNeighborCall4ElementsCallee = null;
      Iterator iterNeighborCall6ElementsCallee = null;
      Iterator iterNeighborCall6ElementsCaller = null;
      Iterator iterRefFieldAnnotationsReference3 = null;
      Iterator iterReference1ElementsRefField = null;
      Iterator iterReference3ElementsStrategyClass = null;
      Iterator iterSet = null;
      Iterator iterStrategyClassAnnotationsReference1 = null;
      Iterator iterStrategyClassAnnotationsReference5 = null;
      Iterator iterStrategyClassAnnotationsStrategy = null;
      Iterator iterStrategyClassMethodsCallee = null;
      GeneralizationAnnotation tmpGeneralizationAnnotation = null;
      NeighborCallAnnotation neighborCall2 = null;
      NeighborCallAnnotation neighborCall4 = null;
      NeighborCallAnnotation neighborCall6 = null;
      Object tmpObject = null;
      Object tmpTypeCastObject = null;
      ReferenceAnnotation reference1 = null;
      ReferenceAnnotation reference3 = null;
      ReferenceAnnotation reference5 = null;
      // This is the method's result. It is not cleared between the three rules, so a value left by
      // an earlier rule is still seen by the later rules' null checks and by the final return.
      StrategyAnnotation strategy = null;
      UMLAttr refField = null;
      UMLClass contextClass = null;
      UMLClass strategyClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;
      // rule "strategy": the element is the abstract strategy class
      try 
      {
         success = false;
         JavaSDM.ensure( asgElement != null );
         // A rule already recorded as failed for this element is skipped. success becomes true
         // here only when the failure record holds the element under "strategy", and the rule body
         // runs only under !success. For a null element the first ensure already fails, so the
         // body runs but cannot match anything.
         JavaSDM.ensure( hasInFailedApplications ( "strategy", asgElement ) );
         success = true;
      }
      catch (JavaSDMException internalException){
         success = false;
      }
      if (!success)
      {   
         try 
         {
            success = false;
            // The rule starts only when the element is an abstract UMLClass. That class plays the
            // strategy class, and every other binding (callee, reference, field, context class,
            // caller) is reached from it by navigation.
            tmpTypeCastObject = asgElement;
            JavaSDM.ensure( tmpTypeCastObject instanceof UMLClass );
            strategyClass = (UMLClass) tmpTypeCastObject;
            JavaSDM.ensure ( strategyClass.isAbstract() );
            // Nested loops walk every combination of abstract method, reference annotation,
            // neighbor-call annotation, referencing field and caller. A false ensure at any depth
            // throws JavaSDMException, which the try at that same depth swallows, so only that
            // candidate is dropped and its loop moves on to the next one instead of ending the
            // rule.
            iterStrategyClassMethodsCallee = strategyClass.iteratorOfMethods(); 
            while (iterStrategyClassMethodsCallee.hasNext()) 
            {   
               try 
               {
                  callee = (UMLMethod)iterStrategyClassMethodsCallee.next();
                  JavaSDM.ensure ( callee.isAbstract() );
                  // Only reference annotations on the strategy class that list it under
                  // "references" count here. Their "field" role later yields the attribute that
                  // holds the reference, and through it the context class.
                  iterStrategyClassAnnotationsReference1 = strategyClass.iteratorOfAnnotations(); 
                  while (iterStrategyClassAnnotationsReference1.hasNext()) 
                  {   
                     try 
                     {
                        tmpObject = iterStrategyClassAnnotationsReference1.next();
                        JavaSDM.ensure ( tmpObject instanceof ReferenceAnnotation );
                        reference1 = (ReferenceAnnotation)tmpObject;
                        JavaSDM.ensure ( reference1.hasInElements( "references", strategyClass ) );
                        // The call annotation must be attached to the abstract method and name it
                        // under "callee". Its "caller" role then supplies the calling method that
                        // must live in the context class.
                        iterCalleeAnnotationsNeighborCall2 = callee.iteratorOfAnnotations(); 
                        while (iterCalleeAnnotationsNeighborCall2.hasNext()) 
                        {   
                           try 
                           {
                              tmpObject = iterCalleeAnnotationsNeighborCall2.next();
                              JavaSDM.ensure ( tmpObject instanceof NeighborCallAnnotation );
                              neighborCall2 = (NeighborCallAnnotation)tmpObject;
                              JavaSDM.ensure ( neighborCall2.hasInElements( "callee", callee ) );
                              iterReference1ElementsRefField = reference1.iteratorOfElements( "field" );
                              while (iterReference1ElementsRefField.hasNext()) 
                              {   
                                 try 
                                 {
                                    tmpObject = iterReference1ElementsRefField.next();
                                    JavaSDM.ensure ( tmpObject instanceof UMLAttr );
                                    refField = (UMLAttr)tmpObject;
                                    // The context class is derived rather than searched: it is the
                                    // owner of the referencing field, and it must exist and differ
                                    // from the strategy class. Example: if field f of class C is
                                    // listed in a reference to abstract class S, contextClass
                                    // becomes C, and a field declared in S itself is rejected.
                                    contextClass = refField.getParent();
                                    JavaSDM.ensure ( contextClass != null );
                                    JavaSDM.ensure ( ! strategyClass.equals( contextClass ) );
                                    iterNeighborCall2ElementsCaller = neighborCall2.iteratorOfElements( "caller" );
                                    while (iterNeighborCall2ElementsCaller.hasNext()) 
                                    {   
                                       try 
                                       {
                                          tmpObject = iterNeighborCall2ElementsCaller.next();
                                          JavaSDM.ensure ( tmpObject instanceof UMLMethod );
                                          caller = (UMLMethod)tmpObject;
                                          JavaSDM.ensure ( ! callee.equals( caller ) );
                                          // The caller must belong to the very class that owns the
                                          // field. This ties the call and the reference to one
                                          // context class. A caller from any other class is
                                          // skipped, even if it calls the same abstract method.
                                          JavaSDM.ensure ( caller.getParent() != null && caller.getParent().equals( contextClass ) );
                                          // the strategy class must not generalize the context class
                                          set = new FHashSet();
                                          iterSet = strategyClass.iteratorOfAnnotations(); 
                                          while (iterSet.hasNext()) 
                                          {   
                                             try 
                                             {
                                                tmpObject = iterSet.next();
                                                JavaSDM.ensure ( tmpObject instanceof GeneralizationAnnotation );
                                                tmpGeneralizationAnnotation = (GeneralizationAnnotation)tmpObject;
                                                JavaSDM.ensure ( tmpGeneralizationAnnotation.hasInElements( contextClass ) );
                                                set.add( tmpGeneralizationAnnotation ) ;   
                                             }
                                             catch (JavaSDMException internalException){
                                             }
                                          }
                                          // A single matching generalization annotation makes this
                                          // ensure fail, and the current caller is abandoned. The
                                          // search then continues with the next caller or field.
                                          JavaSDM.ensure ( set.size() == 0 );
                                          // look for an existing strategy annotation
                                          success = false;
                                          try 
                                          {
                                             JavaSDM.ensure ( strategyClass != null );
                                             JavaSDM.ensure ( contextClass != null );
                                             JavaSDM.ensure ( ! strategyClass.equals( contextClass ) );
                                             iterStrategyClassAnnotationsStrategy = strategyClass.iteratorOfAnnotations(); 
                                             while (!success && iterStrategyClassAnnotationsStrategy.hasNext()) 
                                             {   
                                                try 
                                                {
                                                   tmpObject = iterStrategyClassAnnotationsStrategy.next();
                                                   JavaSDM.ensure ( tmpObject instanceof StrategyAnnotation );
                                                   strategy = (StrategyAnnotation)tmpObject;
                                                   JavaSDM.ensure ( strategy.hasInElements( "strategy", strategyClass ) );
                                                   JavaSDM.ensure ( strategy.hasInElements( "context", contextClass ) );
                                                   success = true;                           
                                                }
                                                catch (JavaSDMException internalException){
                                                }
                                             }
                                          }
                                          catch (JavaSDMException internalException){
                                             success = false;
                                          }
                                          // A new annotation is built only when the scan found
                                          // none. When one exists, this branch is skipped, nothing
                                          // is returned from here, and the search goes on with the
                                          // next candidate combination.
                                          if (!success)
                                          {
                                             try 
                                             {
                                                success = false;
                                                JavaSDM.ensure ( strategyClass != null );
                                                JavaSDM.ensure ( contextClass != null );
                                                JavaSDM.ensure ( ! strategyClass.equals( contextClass ) );
                                                JavaSDM.ensure ( callee != null );
                                                JavaSDM.ensure ( refField != null );
                                                JavaSDM.ensure ( caller != null );
                                                JavaSDM.ensure ( ! callee.equals( caller ) );
                                                // The element roles record which class is the
                                                // strategy and which is the context, and the two
                                                // existence scans test these roles. The bound
                                                // objects keep every matched node under the rule's
                                                // variable names.
                                                strategy = new StrategyAnnotation();
                                                strategy.addToElements( "strategy", strategyClass );
                                                strategy.addToElements( "context", contextClass );
                                                strategy.addToBoundObjects( "callee", callee );
                                                strategy.addToBoundObjects( "strategyClass", strategyClass );
                                                strategy.addToBoundObjects( "contextClass", contextClass );
                                                strategy.addToBoundObjects( "refField", refField );
                                                strategy.addToBoundObjects( "caller", caller );
                                                success = true;
                                             }
                                             catch (JavaSDMException internalException){
                                                success = false;
                                             }
                                             // This step runs even when the creation step above
                                             // failed. It adds the reference and neighbor-call
                                             // annotations that justified the match as antecedents
                                             // of the new annotation.
                                             try 
                                             {
                                                success = false;
                                                JavaSDM.ensure ( reference1 != null );
                                                JavaSDM.ensure ( neighborCall2 != null );
                                                JavaSDM.ensure ( strategy != null );
                                                strategy.addToAntecedentAnnos( reference1 );
                                                strategy.addToAntecedentAnnos( neighborCall2 );
                                                iterSet = set.iterator();
                                                while (iterSet.hasNext())
                                                {
                                                   tmpGeneralizationAnnotation = (GeneralizationAnnotation)iterSet.next();
                                                   strategy.addToAntecedentAnnos( tmpGeneralizationAnnotation );
                                                   success = true;
                                                }
                                                // Returning from deep inside the loops ends the
                                                // whole call. As a result, at most one new
                                                // annotation is created per call, and the context
                                                // and trigger rules are not tried after a successful
                                                // strategy rule.
                                                return strategy;
                                             }
                                             catch (JavaSDMException internalException){
                                                success = false;
                                                return strategy;
                                             }
                                          }
                                       }
                                       catch (JavaSDMException internalException){
                                       }
                                    }
                                 }
                                 catch (JavaSDMException internalException){
                                 }
                              }
                           }
                           catch (JavaSDMException internalException){
                           }
                        }
                     }
                     catch (JavaSDMException internalException){
                     }
                  }
               }
               catch (JavaSDMException internalException){
               }
            }
         }
         catch (JavaSDMException internalException){
            success = false;
         }
         try 
         {
            success = false;
            // After the search, a null result marks this rule as failed for the element. The check
            // sees the shared strategy variable, which the existence scan may also have filled,
            // and in that case nothing is recorded.
            JavaSDM.ensure ( strategy != null );
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         if (!success)
         {
            try 
            {
               success = false;
               JavaSDM.ensure ( asgElement != null );
               // Stores the element under this rule's name in the base engine's failure record.
               // The guard at the top of this rule and applicationAlreadyFailed both read that
               // record, so the rule is not run again for this element.
               addToFailedApplications( "strategy", asgElement ) ;   
               success = true;
            }
            catch (JavaSDMException internalException){
               success = false;
            }
         }
      }
      // rule "context": the element is the context class holding the reference
      try 
      {
         success = false;
         JavaSDM.ensure( asgElement != null );
         // This is the same skip guard as for the strategy rule, keyed by the name "context". A
         // class can therefore fail one rule and still be tried by the other.
         JavaSDM.ensure( hasInFailedApplications ( "context", asgElement ) );
         success = true;
      }
      catch (JavaSDMException internalException){
         success = false;
      }
      if (!success)
      {   
         try 
         {
            success = false;
            // Here the element plays the context class. refField and caller are taken from its own
            // attributes and methods, so unlike the strategy rule no parent check is needed for
            // them.
            tmpTypeCastObject = asgElement;
            JavaSDM.ensure( tmpTypeCastObject instanceof UMLClass );
            contextClass = (UMLClass) tmpTypeCastObject;
            iterContextClassAttrsRefField = contextClass.iteratorOfAttrs(); 
            while (iterContextClassAttrsRefField.hasNext()) 
            {   
               try 
               {
                  refField = (UMLAttr)iterContextClassAttrsRefField.next();
                  iterContextClassMethodsCaller = contextClass.iteratorOfMethods(); 
                  while (iterContextClassMethodsCaller.hasNext()) 
                  {   
                     try 
                     {
                        caller = (UMLMethod)iterContextClassMethodsCaller.next();
                        // The field must carry a reference annotation that names it under "field".
                        // That annotation's "references" role then supplies the strategy class,
                        // which must be abstract and a different class.
                        iterRefFieldAnnotationsReference3 = refField.iteratorOfAnnotations(); 
                        while (iterRefFieldAnnotationsReference3.hasNext()) 
                        {   
                           try 
                           {
                              tmpObject = iterRefFieldAnnotationsReference3.next();
                              JavaSDM.ensure ( tmpObject instanceof ReferenceAnnotation );
                              reference3 = (ReferenceAnnotation)tmpObject;
                              JavaSDM.ensure ( reference3.hasInElements( "field", refField ) );
                              // The caller's neighbor-call annotations must name it under
                              // "caller". Their "callee" role supplies the abstract method, which
                              // must differ from the caller and be owned by the strategy class
                              // found through the reference.
                              iterCallerAnnotationsNeighborCall4 = caller.iteratorOfAnnotations(); 
                              while (iterCallerAnnotationsNeighborCall4.hasNext()) 
                              {   
                                 try 
                                 {
                                    tmpObject = iterCallerAnnotationsNeighborCall4.next();
                                    JavaSDM.ensure ( tmpObject instanceof NeighborCallAnnotation );
                                    neighborCall4 = (NeighborCallAnnotation)tmpObject;
                                    JavaSDM.ensure ( neighborCall4.hasInElements( "caller", caller ) );
                                    iterReference3ElementsStrategyClass = reference3.iteratorOfElements( "references" );
                                    while (iterReference3ElementsStrategyClass.hasNext()) 
                                    {   
                                       try 
                                       {
                                          tmpObject = iterReference3ElementsStrategyClass.next();
                                          JavaSDM.ensure ( tmpObject instanceof UMLClass );
                                          strategyClass = (UMLClass)tmpObject;
                                          JavaSDM.ensure ( strategyClass.isAbstract() );
                                          JavaSDM.ensure ( ! contextClass.equals( strategyClass ) );
                                          iterNeighborCall4ElementsCallee = neighborCall4.iteratorOfElements( "callee" );
                                          while (iterNeighborCall4ElementsCallee.hasNext()) 
                                          {   
                                             try 
                                             {
                                                tmpObject = iterNeighborCall4ElementsCallee.next();
                                                JavaSDM.ensure ( tmpObject instanceof UMLMethod );
                                                callee = (UMLMethod)tmpObject;
                                                JavaSDM.ensure ( callee.isAbstract() );
                                                JavaSDM.ensure ( ! caller.equals( callee ) );
                                                JavaSDM.ensure ( callee.getParent() != null && callee.getParent().equals( strategyClass ) );
                                                // the context class must not generalize the strategy class
                                                set = new FHashSet();
                                                iterSet = contextClass.iteratorOfAnnotations(); 
                                                while (iterSet.hasNext()) 
                                                {   
                                                   try 
                                                   {
                                                      tmpObject = iterSet.next();
                                                      JavaSDM.ensure ( tmpObject instanceof GeneralizationAnnotation );
                                                      tmpGeneralizationAnnotation = (GeneralizationAnnotation)tmpObject;
                                                      JavaSDM.ensure ( tmpGeneralizationAnnotation.hasInElements( strategyClass ) );
                                                      set.add( tmpGeneralizationAnnotation ) ;   
                                                   }
                                                   catch (JavaSDMException internalException){
                                                   }
                                                }
                                                JavaSDM.ensure ( set.size() == 0 );
                                                // look for an existing strategy annotation
                                                success = false;
                                                // This existence scan matches the strategy rule's:
                                                // it scans the strategy class's annotations for one
                                                // naming both classes and stops at the first hit, so
                                                // the same pair reached from either class is
                                                // annotated only once.
                                                try 
                                                {
                                                   JavaSDM.ensure ( strategyClass != null );
                                                   JavaSDM.ensure ( contextClass != null );
                                                   JavaSDM.ensure ( ! strategyClass.equals( contextClass ) );
                                                   iterStrategyClassAnnotationsStrategy = strategyClass.iteratorOfAnnotations(); 
                                                   while (!success && iterStrategyClassAnnotationsStrategy.hasNext()) 
                                                   {   
                                                      try 
                                                      {
                                                         tmpObject = iterStrategyClassAnnotationsStrategy.next();
                                                         JavaSDM.ensure ( tmpObject instanceof StrategyAnnotation );
                                                         strategy = (StrategyAnnotation)tmpObject;
                                                         JavaSDM.ensure ( strategy.hasInElements( "strategy", strategyClass ) );
                                                         JavaSDM.ensure ( strategy.hasInElements( "context", contextClass ) );
                                                         success = true;                           
                                                      }
                                                      catch (JavaSDMException internalException){
                                                      }
                                                   }
                                                }
                                                catch (JavaSDMException internalException){
                                                   success = false;
                                                }
                                                if (!success)
                                                {
                                                   try 
                                                   {
                                                      success = false;
                                                      JavaSDM.ensure ( strategyClass != null );
                                                      JavaSDM.ensure ( contextClass != null );
                                                      JavaSDM.ensure ( ! strategyClass.equals( contextClass ) );
                                                      JavaSDM.ensure ( callee != null );
                                                      JavaSDM.ensure ( refField != null );
                                                      JavaSDM.ensure ( caller != null );
                                                      JavaSDM.ensure ( ! callee.equals( caller ) );
                                                      strategy = new StrategyAnnotation();
                                                      strategy.addToElements( "strategy", strategyClass );
                                                      strategy.addToElements( "context", contextClass );
                                                      strategy.addToBoundObjects( "callee", callee );
                                                      strategy.addToBoundObjects( "strategyClass", strategyClass );
                                                      strategy.addToBoundObjects( "contextClass", contextClass );
                                                      strategy.addToBoundObjects( "refField", refField );
                                                      strategy.addToBoundObjects( "caller", caller );
                                                      success = true;
                                                   }
                                                   catch (JavaSDMException internalException){
                                                      success = false;
                                                   }
                                                   // The antecedents are the reference annotation on
                                                   // the context class's field and the call annotation
                                                   // on its method. As in the strategy rule, both paths
                                                   // return, so the trigger rule is skipped after a
                                                   // creation here.
                                                   try 
                                                   {
                                                      success = false;
                                                      JavaSDM.ensure ( reference3 != null );
                                                      JavaSDM.ensure ( neighborCall4 != null );
                                                      JavaSDM.ensure ( strategy != null );
                                                      strategy.addToAntecedentAnnos( reference3 );
                                                      strategy.addToAntecedentAnnos( neighborCall4 );
                                                      iterSet = set.iterator();
                                                      while (iterSet.hasNext())
                                                      {
                                                         tmpGeneralizationAnnotation = (GeneralizationAnnotation)iterSet.next();
                                                         strategy.addToAntecedentAnnos( tmpGeneralizationAnnotation );
                                                         success = true;
                                                      }
                                                      return strategy;
                                                   }
                                                   catch (JavaSDMException internalException){
                                                      success = false;
                                                      return strategy;
                                                   }
                                                }
                                             }
                                             catch (JavaSDMException internalException){
                                             }
                                          }
                                       }
                                       catch (JavaSDMException internalException){
                                       }
                                    }
                                 }
                                 catch (JavaSDMException internalException){
                                 }
                              }
                           }
                           catch (JavaSDMException internalException){
                           }
                        }
                     }
                     catch (JavaSDMException internalException){
                     }
                  }
               }
               catch (JavaSDMException internalException){
               }
            }
         }
         catch (JavaSDMException internalException){
            success = false;
         }
         try 
         {
            success = false;
            // Because strategy is not cleared after the strategy rule, a value left by that rule
            // also stops this rule from being recorded as failed, even when this rule matched
            // nothing.
            JavaSDM.ensure ( strategy != null );
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         if (!success)
         {
            try 
            {
               success = false;
               JavaSDM.ensure ( asgElement != null );
               addToFailedApplications( "context", asgElement ) ;   
               success = true;
            }
            catch (JavaSDMException internalException){
               success = false;
            }
         }
      }
      // rule "trigger": the element is the call from the context to the strategy
      try 
      {
         success = false;
         JavaSDM.ensure( asgElement != null );
         // This is the skip guard for the trigger rule. Here the element is usually a call
         // annotation rather than a model class, and the failure is recorded against that
         // annotation.
         JavaSDM.ensure( hasInFailedApplications ( "trigger", asgElement ) );
         success = true;
      }
      catch (JavaSDMException internalException){
         success = false;
      }
      if (!success)
      {   
         try 
         {
            success = false;
            // Only a NeighborCallAnnotation is accepted, and both classes are derived from it. The
            // caller's owner becomes the context class. The callee's owner becomes the strategy
            // class, which must exist, be abstract and differ from the context class.
            tmpTypeCastObject = asgElement;
            JavaSDM.ensure( tmpTypeCastObject instanceof NeighborCallAnnotation );
            neighborCall6 = (NeighborCallAnnotation) tmpTypeCastObject;
            iterNeighborCall6ElementsCaller = neighborCall6.iteratorOfElements( "caller" );
            while (iterNeighborCall6ElementsCaller.hasNext()) 
            {   
               try 
               {
                  tmpObject = iterNeighborCall6ElementsCaller.next();
                  JavaSDM.ensure ( tmpObject instanceof UMLMethod );
                  caller = (UMLMethod)tmpObject;
                  contextClass = caller.getParent();
                  JavaSDM.ensure ( contextClass != null );
                  iterNeighborCall6ElementsCallee = neighborCall6.iteratorOfElements( "callee" );
                  while (iterNeighborCall6ElementsCallee.hasNext()) 
                  {   
                     try 
                     {
                        tmpObject = iterNeighborCall6ElementsCallee.next();
                        JavaSDM.ensure ( tmpObject instanceof UMLMethod );
                        callee = (UMLMethod)tmpObject;
                        JavaSDM.ensure ( callee.isAbstract() );
                        JavaSDM.ensure ( ! caller.equals( callee ) );
                        strategyClass = callee.getParent();
                        JavaSDM.ensure ( strategyClass != null );
                        JavaSDM.ensure ( strategyClass.isAbstract() );
                        JavaSDM.ensure ( ! contextClass.equals( strategyClass ) );
                        // The reference is sought among the strategy class's annotations: one must
                        // name the strategy class under "references" and one of the context
                        // class's own attributes under "field". Example: for a call from C.run()
                        // to S.exec() with field C.s referencing S, this binds caller run, callee
                        // exec and refField s.
                        iterContextClassAttrsRefField = contextClass.iteratorOfAttrs(); 
                        while (iterContextClassAttrsRefField.hasNext()) 
                        {   
                           try 
                           {
                              refField = (UMLAttr)iterContextClassAttrsRefField.next();
                              iterStrategyClassAnnotationsReference5 = strategyClass.iteratorOfAnnotations(); 
                              while (iterStrategyClassAnnotationsReference5.hasNext()) 
                              {   
                                 try 
                                 {
                                    tmpObject = iterStrategyClassAnnotationsReference5.next();
                                    JavaSDM.ensure ( tmpObject instanceof ReferenceAnnotation );
                                    reference5 = (ReferenceAnnotation)tmpObject;
                                    JavaSDM.ensure ( reference5.hasInElements( "references", strategyClass ) );
                                    JavaSDM.ensure ( reference5.hasInElements( "field", refField ) );
                                    // the context class must not generalize the strategy class
                                    set = new FHashSet();
                                    iterSet = contextClass.iteratorOfAnnotations(); 
                                    while (iterSet.hasNext()) 
                                    {   
                                       try 
                                       {
                                          tmpObject = iterSet.next();
                                          JavaSDM.ensure ( tmpObject instanceof GeneralizationAnnotation );
                                          tmpGeneralizationAnnotation = (GeneralizationAnnotation)tmpObject;
                                          JavaSDM.ensure ( tmpGeneralizationAnnotation.hasInElements( strategyClass ) );
                                          set.add( tmpGeneralizationAnnotation ) ;   
                                       }
                                       catch (JavaSDMException internalException){
                                       }
                                    }
                                    JavaSDM.ensure ( set.size() == 0 );
                                    // look for an existing strategy annotation
                                    success = false;
                                    try 
                                    {
                                       JavaSDM.ensure ( strategyClass != null );
                                       JavaSDM.ensure ( contextClass != null );
                                       JavaSDM.ensure ( ! strategyClass.equals( contextClass ) );
                                       // Unlike the other two rules, this existence scan reads the
                                       // context class's annotations and checks the context role
                                       // before the strategy role. A match found here is the same
                                       // pair the other scans look for.
                                       iterContextClassAnnotationsStrategy = contextClass.iteratorOfAnnotations(); 
                                       while (!success && iterContextClassAnnotationsStrategy.hasNext()) 
                                       {   
                                          try 
                                          {
                                             tmpObject = iterContextClassAnnotationsStrategy.next();
                                             JavaSDM.ensure ( tmpObject instanceof StrategyAnnotation );
                                             strategy = (StrategyAnnotation)tmpObject;
                                             JavaSDM.ensure ( strategy.hasInElements( "context", contextClass ) );
                                             JavaSDM.ensure ( strategy.hasInElements( "strategy", strategyClass ) );
                                             success = true;                           
                                          }
                                          catch (JavaSDMException internalException){
                                          }
                                       }
                                    }
                                    catch (JavaSDMException internalException){
                                       success = false;
                                    }
                                    if (!success)
                                    {
                                       try 
                                       {
                                          success = false;
                                          JavaSDM.ensure ( strategyClass != null );
                                          JavaSDM.ensure ( contextClass != null );
                                          JavaSDM.ensure ( ! strategyClass.equals( contextClass ) );
                                          JavaSDM.ensure ( callee != null );
                                          JavaSDM.ensure ( refField != null );
                                          JavaSDM.ensure ( caller != null );
                                          JavaSDM.ensure ( ! callee.equals( caller ) );
                                          strategy = new StrategyAnnotation();
                                          strategy.addToElements( "strategy", strategyClass );
                                          strategy.addToElements( "context", contextClass );
                                          strategy.addToBoundObjects( "callee", callee );
                                          strategy.addToBoundObjects( "strategyClass", strategyClass );
                                          strategy.addToBoundObjects( "contextClass", contextClass );
                                          strategy.addToBoundObjects( "refField", refField );
                                          strategy.addToBoundObjects( "caller", caller );
                                          success = true;
                                       }
                                       catch (JavaSDMException internalException){
                                          success = false;
                                       }
                                       // The antecedents are the reference annotation found on the
                                       // strategy class and the given call annotation itself.
                                       try 
                                       {
                                          success = false;
                                          JavaSDM.ensure ( reference5 != null );
                                          JavaSDM.ensure ( neighborCall6 != null );
                                          JavaSDM.ensure ( strategy != null );
                                          strategy.addToAntecedentAnnos( reference5 );
                                          strategy.addToAntecedentAnnos( neighborCall6 );
                                          iterSet = set.iterator();
                                          while (iterSet.hasNext())
                                          {
                                             tmpGeneralizationAnnotation = (GeneralizationAnnotation)iterSet.next();
                                             strategy.addToAntecedentAnnos( tmpGeneralizationAnnotation );
                                             success = true;
                                          }
                                          return strategy;
                                       }
                                       catch (JavaSDMException internalException){
                                          success = false;
                                          return strategy;
                                       }
                                    }
                                 }
                                 catch (JavaSDMException internalException){
                                 }
                              }
                           }
                           catch (JavaSDMException internalException){
                           }
                        }
                     }
                     catch (JavaSDMException internalException){
                     }
                  }
               }
               catch (JavaSDMException internalException){
               }
            }
         }
         catch (JavaSDMException internalException){
            success = false;
         }
         try 
         {
            success = false;
            // A null result records the element as failed for "trigger". This happens for any
            // element type that reached this rule, including classes that are not call
            // annotations.
            JavaSDM.ensure ( strategy != null );
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         if (!success)
         {
            try 
            {
               success = false;
               JavaSDM.ensure ( asgElement != null );
               addToFailedApplications( "trigger", asgElement ) ;   
               success = true;
            }
            catch (JavaSDMException internalException){
               success = false;
            }
         }
      }
      // This is reached when no rule created a new annotation. It returns null if nothing was ever
      // assigned, or whatever the last assignment to strategy left behind, such as an annotation
      // met by one of the existence scans.
      return strategy;
   }

   /**
    * Returns false as soon as one of the rules applicable to the element has
    * not yet failed for it.
    * <br>
    * @param asgElement
    * <br>
    * @return result
    */
   public boolean applicationAlreadyFailed( ASGElement asgElement)
   {
      boolean success = false;
      // The result starts true and is set false by any applicable rule that has not yet failed. An
      // element of none of the checked types, including null, keeps true.
      boolean result = true;
      // A class can start both the strategy rule and the context rule, so both must have failed
      // before the answer is true. Example: a class recorded under "strategy" but not under
      // "context" gives false.
      if ( asgElement instanceof UMLClass)
      {   
         try 
         {
            success = false;
            JavaSDM.ensure( asgElement != null );
            JavaSDM.ensure( hasInFailedApplications ( "strategy", asgElement ) );
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         if (!success)
         {   
            result = false;            
         }         
      }

      if ( asgElement instanceof UMLClass)
      {   
         try 
         {
            success = false;
            JavaSDM.ensure( asgElement != null );
            JavaSDM.ensure( hasInFailedApplications ( "context", asgElement ) );
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         if (!success)
         {   
            result = false;            
         }         
      }

      // Annotation elements are checked only against the trigger rule. A reference annotation that
      // annotate has already processed is recorded under "trigger", because that rule rejects it
      // and stores the failure.
      if ( asgElement instanceof ReferenceAnnotation)
      {   
         try 
         {
            success = false;
            JavaSDM.ensure( asgElement != null );
            JavaSDM.ensure( hasInFailedApplications ( "trigger", asgElement ) );
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         if (!success)
         {   
            result = false;            
         }         
      }

      // Generalization annotations are likewise judged only by their "trigger" entry in the
      // failure record.
      if ( asgElement instanceof GeneralizationAnnotation)
      {   
         try 
         {
            success = false;
            JavaSDM.ensure( asgElement != null );
            JavaSDM.ensure( hasInFailedApplications ( "trigger", asgElement ) );
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         if (!success)
         {   
            result = false;            
         }         
      }

      // A call annotation is the one element kind the trigger rule actually matches on. It is
      // judged by its "trigger" entry alone.
      if ( asgElement instanceof NeighborCallAnnotation)
      {   
         try 
         {
            success = false;
            JavaSDM.ensure( asgElement != null );
            JavaSDM.ensure( hasInFailedApplications ( "trigger", asgElement ) );
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         if (!success)
         {   
            result = false;            
         }         
      }

      return result;
   }

   /**
    * Collects the elements whose annotation of the given kind
    * ("Reference", "Generalization" or "NeighborCall") may trigger this engine.
    * <br>
    * @param asgElement
    * <br>
    * @param annotation
    * <br>
    * @return iterator
    */
   public Iterator getTrigger( ASGElement asgElement,  String annotation)
   {
      boolean success = false;
      Iterator iterAttrs = null;
      Iterator iterElems = null;
      Iterator iterAnnos = null;
      Iterator iterMethods = null;
      NeighborCallAnnotation neighborCall6 = null;
      Object obj = null;
      ReferenceAnnotation reference7 = null;
      UMLAttr refField = null;
      UMLClass context = null;
      UMLClass strategy = null;
      UMLClass strategyClass = null;
      UMLMethod callee = null;
      UMLMethod caller = null;
      // The TreeSet keeps each collected element once by its natural ordering. For example, a
      // class added twice in the Generalization branch appears only once in the result.
      TreeSet set = new TreeSet();
      // annotation must not be null, since equals is called on it. A kind that matches none of the
      // three names yields an empty iterator.
      if (annotation.equals( "Reference" ))
      {   
         try 
         {
            success = false;
            obj = asgElement;
            // A class receiving a reference annotation may be the strategy class itself, which the
            // strategy rule starts from.
            JavaSDM.ensure ( obj instanceof UMLClass );
            strategy = (UMLClass)obj;
            set.add( strategy ) ;   
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         // The same class may instead be a context class, so each of its attributes is added as a
         // possible referencing field. A class with no attributes adds nothing here.
         try 
         {
            success = false;
            obj = asgElement;
            JavaSDM.ensure ( obj instanceof UMLClass );
            context = (UMLClass)obj;
            iterAttrs = context.iteratorOfAttrs(); 
            while (iterAttrs.hasNext()) 
            {   
               try 
               {
                  refField = (UMLAttr)iterAttrs.next();
                  set.add( refField ) ;   
               }
               catch (JavaSDMException internalException){
               }
            }
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         // For a call annotation, the attributes of each calling method's owning class are added,
         // since the trigger rule searches exactly those attributes for the referencing field.
         // Callers without an owning class are skipped.
         try 
         {
            success = false;
            obj = asgElement;
            JavaSDM.ensure ( obj instanceof NeighborCallAnnotation );
            neighborCall6 = (NeighborCallAnnotation)obj;
            iterElems = neighborCall6.iteratorOfElements( "caller" );
            while (iterElems.hasNext()) 
            {   
               try 
               {
                  obj = iterElems.next();
                  JavaSDM.ensure ( obj instanceof UMLMethod );
                  caller = (UMLMethod)obj;
                  context = caller.getParent();
                  JavaSDM.ensure ( context != null );
                  iterAttrs = context.iteratorOfAttrs(); 
                  while (iterAttrs.hasNext()) 
                  {   
                     try 
                     {
                        refField = (UMLAttr)iterAttrs.next();
                        set.add( refField ) ;   
                     }
                     catch (JavaSDMException internalException){
                     }
                  }
               }
               catch (JavaSDMException internalException){
               }
            }
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
      }

      // A class may sit on either side of the generalization check, so it is added once as the
      // strategy class and once as the context class. The set keeps one copy.
      if (annotation.equals( "Generalization" ))
      {   
         try 
         {
            success = false;
            obj = asgElement;
            JavaSDM.ensure ( obj instanceof UMLClass );
            strategy = (UMLClass)obj;
            set.add( strategy ) ;   
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         try 
         {
            success = false;
            obj = asgElement;
            JavaSDM.ensure ( obj instanceof UMLClass );
            context = (UMLClass)obj;
            set.add( context ) ;   
            success = true;
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         // For a call annotation, each caller's owning class is added, since that class is the one
         // whose generalization annotations the context and trigger rules inspect.
         try 
         {
            success = false;
            obj = asgElement;
            JavaSDM.ensure ( obj instanceof NeighborCallAnnotation );
            neighborCall6 = (NeighborCallAnnotation)obj;
            iterElems = neighborCall6.iteratorOfElements( "caller" );
            while (iterElems.hasNext()) 
            {   
               try 
               {
                  obj = iterElems.next();
                  JavaSDM.ensure ( obj instanceof UMLMethod );
                  caller = (UMLMethod)obj;
                  context = caller.getParent();
                  JavaSDM.ensure ( context != null );
                  set.add( context ) ;   
               }
               catch (JavaSDMException internalException){
               }
            }
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
      }

      // For a class seen as the strategy class, only its abstract methods are added as possible
      // callees. Concrete methods can never be bound as callee by any rule.
      if (annotation.equals( "NeighborCall" ))
      {   
         try 
         {
            success = false;
            obj = asgElement;
            JavaSDM.ensure ( obj instanceof UMLClass );
            strategy = (UMLClass)obj;
            iterMethods = strategy.iteratorOfMethods(); 
            while (iterMethods.hasNext()) 
            {   
               try 
               {
                  callee = (UMLMethod)iterMethods.next();
                  JavaSDM.ensure ( callee.isAbstract() );
                  set.add( callee ) ;   
               }
               catch (JavaSDMException internalException){
               }
            }
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
         // For a class seen as the context class, the path goes from field, to reference
         // annotation, to referenced abstract class other than itself, and collects that class's
         // abstract methods. This follows the context rule's path from field to callee. Example:
         // field s of C referencing abstract S with abstract exec adds exec.
         try 
         {
            success = false;
            obj = asgElement;
            JavaSDM.ensure ( obj instanceof UMLClass );
            context = (UMLClass)obj;
            iterAttrs = context.iteratorOfAttrs(); 
            while (iterAttrs.hasNext()) 
            {   
               try 
               {
                  refField = (UMLAttr)iterAttrs.next();
                  iterAnnos = refField.iteratorOfAnnotations(); 
                  while (iterAnnos.hasNext()) 
                  {   
                     try 
                     {
                        obj = iterAnnos.next();
                        JavaSDM.ensure ( obj instanceof ReferenceAnnotation );
                        reference7 = (ReferenceAnnotation)obj;
                        JavaSDM.ensure ( reference7.hasInElements( "field", refField ) );
                        iterElems = reference7.iteratorOfElements( "references" );
                        while (iterElems.hasNext()) 
                        {   
                           try 
                           {
                              obj = iterElems.next();
                              JavaSDM.ensure ( obj instanceof UMLClass );
                              strategyClass = (UMLClass)obj;
                              JavaSDM.ensure ( strategyClass.isAbstract() );
                              JavaSDM.ensure ( ! context.equals( strategyClass ) );
                              iterMethods = strategyClass.iteratorOfMethods(); 
                              while (iterMethods.hasNext()) 
                              {   
                                 try 
                                 {
                                    callee = (UMLMethod)iterMethods.next();
                                    JavaSDM.ensure ( callee.isAbstract() );
                                    set.add( callee ) ;   
                                 }
                                 catch (JavaSDMException internalException){
                                 }
                              }
                           }
                           catch (JavaSDMException internalException){
                           }
                        }
                     }
                     catch (JavaSDMException internalException){
                     }
                  }
               }
               catch (JavaSDMException internalException){
               }
            }
         }
         catch (JavaSDMException internalException)
         {
            success = false;
         }
      }

      // The set is built fresh on each call, and the iterator walks it in sorted order.
      return set.iterator();
   }
}

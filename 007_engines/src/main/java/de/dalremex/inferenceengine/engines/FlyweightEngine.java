/*
 * Infers Flyweight annotations over a UML model. annotate tries three rules in turn, and each
 * starts from a different kind of element. Each rule looks for a one-to-many association whose
 * one-side class owns a method that a CreateMethodAnnotation marks as creating the many-side
 * class. When a rule matches and no FlyweightAnnotation already links that factory and flyweight
 * pair, a new one is built with the association and create-method annotations as antecedents, and
 * it is returned at once. A rule that ends with no FlyweightAnnotation bound records the element
 * under its role name ("trigger", "factory" or "flyweight"); later calls to annotate skip that
 * rule for the element, and applicationAlreadyFailed reads these entries back. getTrigger
 * separately collects the classes and methods tied to an element for a named annotation kind.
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
 * Extends GFRNEngine, whose hasInFailedApplications and addToFailedApplications the rules below
 * rely on. The class declares no field besides the shared instance, so what the rules remember
 * between calls lives in that failed-applications record.
 */
public class FlyweightEngine
      extends GFRNEngine
{
   /**
    * Holds the one instance handed out by get(); it is null until the first call.
    */
   private static FlyweightEngine theFlyweightEngine;
   
   /**
    * Private, so code outside the class can obtain an instance only through get().
    */
   private FlyweightEngine()
   {
   }
   
   /**
    * Creates the instance on the first call and returns that same object on every later call, so
    * all callers share one failed-applications record.
    */
   public static FlyweightEngine get()
   {
      if( theFlyweightEngine == null )
      {
         theFlyweightEngine = new FlyweightEngine();
      }
      return theFlyweightEngine;
   }
   
   /**
    * Runs rule one (trigger), rule two (factory) and rule three (flyweight) in that order and
    * returns the first FlyweightAnnotation any of them creates. If none is created, it returns the
    * last FlyweightAnnotation bound during an existence search, or null if none was bound. The
    * variable flyweight is shared by all three rules, so a value bound by an earlier rule also
    * affects whether later rules record a failure. Example: a UMLClass passed in fails rule one's
    * type test, is recorded under "trigger" unless already there, and is then tried as factory and
    * as flyweight.
    */
   public GFRNAnnotation annotate(de.uni_paderborn.fujaba.asg.ASGElement asgElement)
   {
      // declarations
      {
         // Reused by every try block below: each block first resets it to false and sets it true
         // only when all of its checks pass, and the if that follows reads it.
         boolean success = false;
         
         
         // strong variables
         CreateMethodAnnotation createMethod14 = null;
         // Each variable carries the number of the rule that binds it: suffixes 1 to 5 belong to
         // rule one, 6 to 10 to rule two, and 11 to 15 to rule three. Iterator names do not say
         // which object is walked; flyweightClass2AnnotationIterator, for instance, walks
         // factoryClass2's annotations.
         CreateMethodAnnotation createMethod4 = null;
         CreateMethodAnnotation createMethod9 = null;
         Iterator createMethod14MethodIterator = null;
         Iterator oneToManyAssociation11OneIterator = null;
         Iterator oneToManyAssociation1OneIterator = null;
         Iterator oneToManyAssociation1ManyIterator = null;
         Iterator oneToManyAssociation6ManyIterator = null;
         Iterator flyweightClass12AnnotationIterator = null;
         Iterator flyweightClass13AnnotationIterator = null;
         Iterator flyweightClass13CreateIterator = null;
         Iterator flyweightClass2AnnotationIterator = null;
         Iterator factoryClass2MethodIterator = null;
         Iterator flyweightClass3AnnotationIterator = null;
         Iterator factoryClass7AnnotationIterator = null;
         Iterator factoryClass7MethodIterator = null;
         Iterator flyweightClass8AnnotationIterator = null;
         Iterator factoryMethod10AnnotationIterator = null;
         // Shared by all three rules and returned at the end. It keeps the last
         // FlyweightAnnotation assigned to it in any existence search, so it can carry a value
         // from one rule into the next.
         FlyweightAnnotation flyweight = null;
         // tmpObject receives each raw iterator element and castObject the seed element, so each
         // can pass an instanceof test before the typed variable is bound.
         Object tmpObject = null;
         Object castObject = null;
         OneToManyAssociationAnnotation oneToManyAssociation1 = null;
         OneToManyAssociationAnnotation oneToManyAssociation11 = null;
         OneToManyAssociationAnnotation oneToManyAssociation6 = null;
         UMLClass factoryClass12 = null;
         UMLClass flyweightClass13 = null;
         UMLClass factoryClass2 = null;
         UMLClass flyweightClass3 = null;
         UMLClass factoryClass7 = null;
         UMLClass flyweightClass8 = null;
         UMLMethod factoryMethod10 = null;
         UMLMethod method15 = null;
         UMLMethod method5 = null;
         
         
         // code
         
         // Major 1
         try // without binding
         {
            success = false;
            
            
            // Rule one guard: the block succeeds only when the element is already recorded as
            // failed under "trigger". In that case success stays true and the whole rule is
            // skipped.
            JavaSDM.ensure( asgElement != null );
            
            JavaSDM.ensure( hasInFailedApplications("trigger",asgElement) );
            
            
            success = true;
         }
         catch( JavaSDMException jsdme )
         {
            success = false;
         }
         // The search runs only for elements not yet recorded under "trigger"; the catch above
         // leaves success false for them.
         if( !success ) // normal case
         {
            
            { // minor 1
               try // with binding
               {
                  success = false;
                  
                  
                  // Rule one is seeded by the association annotation itself. Any other element
                  // type fails this test, and control goes straight to the outer catch with
                  // nothing bound.
                  castObject = asgElement;
                  JavaSDM.ensure( castObject instanceof OneToManyAssociationAnnotation );
                  oneToManyAssociation1 = (OneToManyAssociationAnnotation) castObject;
                  
                  // Each class on the association's one side is tried as the factory. Elements
                  // that are not UMLClass fail the type test and are skipped by the inner catch.
                  oneToManyAssociation1OneIterator = oneToManyAssociation1.iteratorOfElements("one");
                  while( oneToManyAssociation1OneIterator.hasNext() )
                  {
                     try // with binding
                     {
                        tmpObject = oneToManyAssociation1OneIterator.next();
                        JavaSDM.ensure( tmpObject instanceof UMLClass );
                        factoryClass2 = (UMLClass) tmpObject;
                        
                        // The many-side iterator is fetched again for each factory candidate, so
                        // every pair of one-side and many-side class is tried.
                        oneToManyAssociation1ManyIterator = oneToManyAssociation1.iteratorOfElements("many");
                        while( oneToManyAssociation1ManyIterator.hasNext() )
                        {
                           try // with binding
                           {
                              tmpObject = oneToManyAssociation1ManyIterator.next();
                              JavaSDM.ensure( tmpObject instanceof UMLClass );
                              flyweightClass3 = (UMLClass) tmpObject;
                              
                              // Rejects a pair when the association names the same class on both
                              // sides. The minor blocks below repeat this test, which then always
                              // passes.
                              JavaSDM.ensure( !factoryClass2.equals(flyweightClass3) );
                              
                              // Every method of the factory class is tried as the method that the
                              // create-method annotation must name.
                              factoryClass2MethodIterator = factoryClass2.iteratorOfMethods();
                              while( factoryClass2MethodIterator.hasNext() )
                              {
                                 try // with binding
                                 {
                                    method5 = (UMLMethod) factoryClass2MethodIterator.next();
                                    
                                    // The create-method annotation is looked up among the
                                    // flyweight class's own annotations. Rule two looks on the
                                    // factory method instead, and rule three also looks on the
                                    // flyweight class.
                                    flyweightClass3AnnotationIterator = flyweightClass3.iteratorOfAnnotations();
                                    while( flyweightClass3AnnotationIterator.hasNext() )
                                    {
                                       try // with binding
                                       {
                                          tmpObject = flyweightClass3AnnotationIterator.next();
                                          JavaSDM.ensure( tmpObject instanceof CreateMethodAnnotation );
                                          createMethod4 = (CreateMethodAnnotation) tmpObject;
                                          
                                          // The annotation must both create this flyweight class
                                          // and name this factory method, which ties association,
                                          // factory method and flyweight class together.
                                          JavaSDM.ensure( createMethod4.hasInElements("creates",flyweightClass3 ) );
                                          
                                          JavaSDM.ensure( createMethod4.hasInElements("method",method5 ) );
                                          
                                          { // minor 2
                                             // Existence check: it looks for a FlyweightAnnotation
                                             // that already links this factory and flyweight, so
                                             // the same pair is not annotated twice. The null and
                                             // inequality tests repeated here always pass, since
                                             // both classes were bound and compared above.
                                             try // without binding
                                             {
                                                success = false;
                                                
                                                
                                                JavaSDM.ensure( factoryClass2 != null );
                                                
                                                JavaSDM.ensure( flyweightClass3 != null );
                                                
                                                JavaSDM.ensure( !factoryClass2.equals(flyweightClass3) );
                                                
                                                // Searched among the factory class's annotations.
                                                // The loop condition stops at the first match and
                                                // leaves it in flyweight.
                                                flyweightClass2AnnotationIterator = factoryClass2.iteratorOfAnnotations();
                                                while( !success && flyweightClass2AnnotationIterator.hasNext() )
                                                {
                                                   try // with binding
                                                   {
                                                      tmpObject = flyweightClass2AnnotationIterator.next();
                                                      JavaSDM.ensure( tmpObject instanceof FlyweightAnnotation );
                                                      // Assigned before its roles are tested, so flyweight
                                                      // also keeps a FlyweightAnnotation for another pair
                                                      // when no later one in the list matches.
                                                      flyweight = (FlyweightAnnotation) tmpObject;
                                                      
                                                      JavaSDM.ensure( flyweight.hasInElements("factory",factoryClass2 ) );
                                                      
                                                      JavaSDM.ensure( flyweight.hasInElements("flyweight",flyweightClass3 ) );
                                                      
                                                      success = true;
                                                   }
                                                   catch( JavaSDMException jsdme )
                                                   {
                                                      // A non-matching or non-Flyweight annotation only
                                                      // moves the search on to the next annotation.
                                                      continue ;
                                                   }
                                                   
                                                }
                                             }
                                             catch( JavaSDMException jsdme )
                                             {
                                                success = false;
                                             }
                                             // No existing annotation was found, so one is created
                                             // and returned below. When one was found, control
                                             // falls back into the enclosing loops, which go on to
                                             // the next combination. Example: F on the one side, W
                                             // on the many side, F has method m, and W carries a
                                             // CreateMethodAnnotation that creates W with method
                                             // m. If F has no FlyweightAnnotation for F and W, the
                                             // result is a new annotation with factory F,
                                             // flyweight W and those two annotations as
                                             // antecedents.
                                             if( !success ) // normal case
                                             {
                                                
                                                { // minor 3
                                                   try // without binding
                                                   {
                                                      success = false;
                                                      
                                                      
                                                      JavaSDM.ensure( factoryClass2 != null );
                                                      
                                                      JavaSDM.ensure( flyweightClass3 != null );
                                                      
                                                      JavaSDM.ensure( !factoryClass2.equals(flyweightClass3) );
                                                      
                                                      // The new annotation records the two classes under
                                                      // the role names "factory" and "flyweight", the same
                                                      // names the existence search tests.
                                                      flyweight = new FlyweightAnnotation();
                                                      
                                                      flyweight.addToElements("factory",factoryClass2);
                                                      flyweight.addToElements("flyweight",flyweightClass3);
                                                      
                                                      success = true;
                                                   }
                                                   catch( JavaSDMException jsdme )
                                                   {
                                                      success = false;
                                                   }
                                                   
                                                   { // minor 4
                                                      try // without binding
                                                      {
                                                         success = false;
                                                         
                                                         
                                                         // Records as antecedents the association annotation
                                                         // and the create-method annotation that produced
                                                         // this match, association first.
                                                         JavaSDM.ensure( oneToManyAssociation1 != null );
                                                         
                                                         JavaSDM.ensure( createMethod4 != null );
                                                         
                                                         JavaSDM.ensure( flyweight != null );
                                                         
                                                         flyweight.addToAntecedentAnnos(oneToManyAssociation1);
                                                         flyweight.addToAntecedentAnnos(createMethod4);
                                                         
                                                         success = true;
                                                         
                                                         // Returning here ends annotate, so rules two and
                                                         // three never run once rule one creates an
                                                         // annotation.
                                                         return flyweight;
                                                      }
                                                      catch( JavaSDMException jsdme )
                                                      {
                                                         // The handler returns as well, so once this block is
                                                         // entered, annotate ends here with whatever
                                                         // flyweight holds.
                                                         success = false;
                                                         
                                                         return flyweight;
                                                      }
                                                   } // minor 4
                                                }
                                             }
                                          } // minor 2
                                       }
                                       catch( JavaSDMException jsdme )
                                       {
                                          continue ;
                                       }
                                       
                                    }
                                 }
                                 catch( JavaSDMException jsdme )
                                 {
                                    continue ;
                                 }
                                 
                              }
                           }
                           catch( JavaSDMException jsdme )
                           {
                              continue ;
                           }
                           
                        }
                     }
                     catch( JavaSDMException jsdme )
                     {
                        // Each level of nested loop ends a failed candidate with continue, so one
                        // mismatch never stops the search over the remaining candidates.
                        continue ;
                     }
                     
                  }
               }
               catch( JavaSDMException jsdme )
               {
                  // Reached when the seed is not an OneToManyAssociationAnnotation. Values bound
                  // before the failure stay in their variables.
                  success = false;
               }
               // Failure test for rule one. flyweight becomes non-null only after a full match
               // reached the existence search and met a FlyweightAnnotation there. A match whose
               // annotation already exists therefore does not count as a failure.
               try // without binding
               {
                  success = false;
                  
                  
                  JavaSDM.ensure( flyweight != null );
                  
                  success = true;
               }
               catch( JavaSDMException jsdme )
               {
                  success = false;
               }
               if( !success ) // normal case
               {
                  
                  { // minor 5
                     try // without binding
                     {
                        success = false;
                        
                        
                        JavaSDM.ensure( asgElement != null );
                        
                        // Recording under "trigger" makes later calls skip rule one for this
                        // element at the guard above. It also lets applicationAlreadyFailed report
                        // association and create-method elements as done.
                        addToFailedApplications("trigger",asgElement);
                        
                        success = true;
                     }
                     catch( JavaSDMException jsdme )
                     {
                        success = false;
                     }
                  } // minor 5
               }
            }
         }
         
         // Major 2
         try // without binding
         {
            success = false;
            
            
            // Rule two guard: the rule is skipped when the element is already recorded under
            // "factory".
            JavaSDM.ensure( asgElement != null );
            
            JavaSDM.ensure( hasInFailedApplications("factory",asgElement) );
            
            
            success = true;
         }
         catch( JavaSDMException jsdme )
         {
            success = false;
         }
         if( !success ) // normal case
         {
            
            { // minor 6
               try // with binding
               {
                  success = false;
                  
                  
                  // Rule two is seeded by a class taken as the factory. Any other element type
                  // fails the test and goes on to the failure check below.
                  castObject = asgElement;
                  JavaSDM.ensure( castObject instanceof UMLClass );
                  factoryClass7 = (UMLClass) castObject;
                  
                  // Each method of the factory class becomes a candidate factory method. For each
                  // one, the class's annotations are scanned again from the start.
                  factoryClass7MethodIterator = factoryClass7.iteratorOfMethods();
                  while( factoryClass7MethodIterator.hasNext() )
                  {
                     try // with binding
                     {
                        factoryMethod10 = (UMLMethod) factoryClass7MethodIterator.next();
                        
                        factoryClass7AnnotationIterator = factoryClass7.iteratorOfAnnotations();
                        while( factoryClass7AnnotationIterator.hasNext() )
                        {
                           try // with binding
                           {
                              // Only association annotations on this class that list it on the one
                              // side qualify.
                              tmpObject = factoryClass7AnnotationIterator.next();
                              JavaSDM.ensure( tmpObject instanceof OneToManyAssociationAnnotation );
                              oneToManyAssociation6 = (OneToManyAssociationAnnotation) tmpObject;
                              
                              JavaSDM.ensure( oneToManyAssociation6.hasInElements("one",factoryClass7 ) );
                              
                              factoryMethod10AnnotationIterator = factoryMethod10.iteratorOfAnnotations();
                              while( factoryMethod10AnnotationIterator.hasNext() )
                              {
                                 try // with binding
                                 {
                                    // Here the create-method annotation comes from the method's
                                    // own annotations and must name that same method.
                                    tmpObject = factoryMethod10AnnotationIterator.next();
                                    JavaSDM.ensure( tmpObject instanceof CreateMethodAnnotation );
                                    createMethod9 = (CreateMethodAnnotation) tmpObject;
                                    
                                    JavaSDM.ensure( createMethod9.hasInElements("method",factoryMethod10 ) );
                                    
                                    // Each many-side class that differs from the factory and that
                                    // the create annotation says it creates becomes the flyweight
                                    // candidate. Example: factory F with method m carrying a
                                    // create annotation for W, and an association on F with many
                                    // side {W, X}: W passes and X fails the creates test.
                                    oneToManyAssociation6ManyIterator = oneToManyAssociation6.iteratorOfElements("many");
                                    while( oneToManyAssociation6ManyIterator.hasNext() )
                                    {
                                       try // with binding
                                       {
                                          tmpObject = oneToManyAssociation6ManyIterator.next();
                                          JavaSDM.ensure( tmpObject instanceof UMLClass );
                                          flyweightClass8 = (UMLClass) tmpObject;
                                          
                                          JavaSDM.ensure( !factoryClass7.equals(flyweightClass8) );
                                          
                                          JavaSDM.ensure( createMethod9.hasInElements("creates",flyweightClass8 ) );
                                          
                                          { // minor 7
                                             // Same existence check as in rule one, except that
                                             // the FlyweightAnnotation is looked for among the
                                             // flyweight class's annotations and its roles are
                                             // tested in the opposite order.
                                             try // without binding
                                             {
                                                success = false;
                                                
                                                
                                                JavaSDM.ensure( factoryClass7 != null );
                                                
                                                JavaSDM.ensure( flyweightClass8 != null );
                                                
                                                JavaSDM.ensure( !factoryClass7.equals(flyweightClass8) );
                                                
                                                // Stops at the first FlyweightAnnotation that names
                                                // both classes; each one examined is assigned to
                                                // flyweight first.
                                                flyweightClass8AnnotationIterator = flyweightClass8.iteratorOfAnnotations();
                                                while( !success && flyweightClass8AnnotationIterator.hasNext() )
                                                {
                                                   try // with binding
                                                   {
                                                      tmpObject = flyweightClass8AnnotationIterator.next();
                                                      JavaSDM.ensure( tmpObject instanceof FlyweightAnnotation );
                                                      flyweight = (FlyweightAnnotation) tmpObject;
                                                      
                                                      JavaSDM.ensure( flyweight.hasInElements("flyweight",flyweightClass8 ) );
                                                      
                                                      JavaSDM.ensure( flyweight.hasInElements("factory",factoryClass7 ) );
                                                      
                                                      success = true;
                                                   }
                                                   catch( JavaSDMException jsdme )
                                                   {
                                                      continue ;
                                                   }
                                                   
                                                }
                                             }
                                             catch( JavaSDMException jsdme )
                                             {
                                                success = false;
                                             }
                                             // Creation and return follow rule one, with rule
                                             // two's association and create-method annotations as
                                             // antecedents.
                                             if( !success ) // normal case
                                             {
                                                
                                                { // minor 8
                                                   try // without binding
                                                   {
                                                      success = false;
                                                      
                                                      
                                                      JavaSDM.ensure( factoryClass7 != null );
                                                      
                                                      JavaSDM.ensure( flyweightClass8 != null );
                                                      
                                                      JavaSDM.ensure( !factoryClass7.equals(flyweightClass8) );
                                                      
                                                      flyweight = new FlyweightAnnotation();
                                                      
                                                      flyweight.addToElements("factory",factoryClass7);
                                                      flyweight.addToElements("flyweight",flyweightClass8);
                                                      
                                                      success = true;
                                                   }
                                                   catch( JavaSDMException jsdme )
                                                   {
                                                      success = false;
                                                   }
                                                   
                                                   { // minor 9
                                                      try // without binding
                                                      {
                                                         success = false;
                                                         
                                                         
                                                         JavaSDM.ensure( oneToManyAssociation6 != null );
                                                         
                                                         JavaSDM.ensure( createMethod9 != null );
                                                         
                                                         JavaSDM.ensure( flyweight != null );
                                                         
                                                         flyweight.addToAntecedentAnnos(oneToManyAssociation6);
                                                         flyweight.addToAntecedentAnnos(createMethod9);
                                                         
                                                         success = true;
                                                         
                                                         // Returning here ends annotate before rule three
                                                         // runs.
                                                         return flyweight;
                                                      }
                                                      catch( JavaSDMException jsdme )
                                                      {
                                                         success = false;
                                                         
                                                         return flyweight;
                                                      }
                                                   } // minor 9
                                                }
                                             }
                                          } // minor 7
                                       }
                                       catch( JavaSDMException jsdme )
                                       {
                                          continue ;
                                       }
                                       
                                    }
                                 }
                                 catch( JavaSDMException jsdme )
                                 {
                                    continue ;
                                 }
                                 
                              }
                           }
                           catch( JavaSDMException jsdme )
                           {
                              continue ;
                           }
                           
                        }
                     }
                     catch( JavaSDMException jsdme )
                     {
                        continue ;
                     }
                     
                  }
               }
               catch( JavaSDMException jsdme )
               {
                  // Reached when the seed is not a UMLClass, for example an association
                  // annotation.
                  success = false;
               }
               try // without binding
               {
                  success = false;
                  
                  
                  // flyweight may still hold an annotation bound in rule one. Any non-null value
                  // here keeps the element from being recorded under "factory".
                  JavaSDM.ensure( flyweight != null );
                  
                  success = true;
               }
               catch( JavaSDMException jsdme )
               {
                  success = false;
               }
               if( !success ) // normal case
               {
                  
                  { // minor 10
                     try // without binding
                     {
                        success = false;
                        
                        
                        JavaSDM.ensure( asgElement != null );
                        
                        // Recorded under "factory". applicationAlreadyFailed checks this key for
                        // UMLClass elements.
                        addToFailedApplications("factory",asgElement);
                        
                        success = true;
                     }
                     catch( JavaSDMException jsdme )
                     {
                        success = false;
                     }
                  } // minor 10
               }
            }
         }
         
         // Major 3
         try // without binding
         {
            success = false;
            
            
            // Rule three guard: the rule is skipped when the element is already recorded under
            // "flyweight".
            JavaSDM.ensure( asgElement != null );
            
            JavaSDM.ensure( hasInFailedApplications("flyweight",asgElement) );
            
            
            success = true;
         }
         catch( JavaSDMException jsdme )
         {
            success = false;
         }
         if( !success ) // normal case
         {
            
            { // minor 11
               try // with binding
               {
                  success = false;
                  
                  
                  // Rule three is seeded by a class taken as the flyweight.
                  castObject = asgElement;
                  JavaSDM.ensure( castObject instanceof UMLClass );
                  flyweightClass13 = (UMLClass) castObject;
                  
                  flyweightClass13AnnotationIterator = flyweightClass13.iteratorOfAnnotations();
                  while( flyweightClass13AnnotationIterator.hasNext() )
                  {
                     try // with binding
                     {
                        // Association annotations on the flyweight class qualify only when they
                        // list it on the many side.
                        tmpObject = flyweightClass13AnnotationIterator.next();
                        JavaSDM.ensure( tmpObject instanceof OneToManyAssociationAnnotation );
                        oneToManyAssociation11 = (OneToManyAssociationAnnotation) tmpObject;
                        
                        JavaSDM.ensure( oneToManyAssociation11.hasInElements("many",flyweightClass13 ) );
                        
                        flyweightClass13CreateIterator = flyweightClass13.iteratorOfAnnotations();
                        while( flyweightClass13CreateIterator.hasNext() )
                        {
                           try // with binding
                           {
                              // A second, independent pass over the same annotation list finds
                              // create-method annotations that create this class, so every
                              // association and create-annotation pair is tried.
                              tmpObject = flyweightClass13CreateIterator.next();
                              JavaSDM.ensure( tmpObject instanceof CreateMethodAnnotation );
                              createMethod14 = (CreateMethodAnnotation) tmpObject;
                              
                              JavaSDM.ensure( createMethod14.hasInElements("creates",flyweightClass13 ) );
                              
                              oneToManyAssociation11OneIterator = oneToManyAssociation11.iteratorOfElements("one");
                              while( oneToManyAssociation11OneIterator.hasNext() )
                              {
                                 try // with binding
                                 {
                                    // The factory comes from the association's one side and must
                                    // differ from the flyweight.
                                    tmpObject = oneToManyAssociation11OneIterator.next();
                                    JavaSDM.ensure( tmpObject instanceof UMLClass );
                                    factoryClass12 = (UMLClass) tmpObject;
                                    
                                    JavaSDM.ensure( !flyweightClass13.equals(factoryClass12) );
                                    
                                    createMethod14MethodIterator = createMethod14.iteratorOfElements("method");
                                    while( createMethod14MethodIterator.hasNext() )
                                    {
                                       try // with binding
                                       {
                                          // The create annotation's named methods must belong to
                                          // the factory: getParent must be non-null and equal to
                                          // it. Rules one and two instead tie method and factory
                                          // by walking the factory's method list.
                                          tmpObject = createMethod14MethodIterator.next();
                                          JavaSDM.ensure( tmpObject instanceof UMLMethod );
                                          method15 = (UMLMethod) tmpObject;
                                          
                                          JavaSDM.ensure( (method15.getParent() != null) && method15.getParent().equals(factoryClass12) );
                                          
                                          { // minor 12
                                             // Existence check, searching the factory class's
                                             // annotations as rule one does.
                                             try // without binding
                                             {
                                                success = false;
                                                
                                                
                                                JavaSDM.ensure( factoryClass12 != null );
                                                
                                                JavaSDM.ensure( flyweightClass13 != null );
                                                
                                                JavaSDM.ensure( !factoryClass12.equals(flyweightClass13) );
                                                
                                                flyweightClass12AnnotationIterator = factoryClass12.iteratorOfAnnotations();
                                                while( !success && flyweightClass12AnnotationIterator.hasNext() )
                                                {
                                                   try // with binding
                                                   {
                                                      tmpObject = flyweightClass12AnnotationIterator.next();
                                                      JavaSDM.ensure( tmpObject instanceof FlyweightAnnotation );
                                                      flyweight = (FlyweightAnnotation) tmpObject;
                                                      
                                                      JavaSDM.ensure( flyweight.hasInElements("factory",factoryClass12 ) );
                                                      
                                                      JavaSDM.ensure( flyweight.hasInElements("flyweight",flyweightClass13 ) );
                                                      
                                                      success = true;
                                                   }
                                                   catch( JavaSDMException jsdme )
                                                   {
                                                      continue ;
                                                   }
                                                   
                                                }
                                             }
                                             catch( JavaSDMException jsdme )
                                             {
                                                success = false;
                                             }
                                             if( !success ) // normal case
                                             {
                                                
                                                { // minor 13
                                                   try // without binding
                                                   {
                                                      success = false;
                                                      
                                                      
                                                      JavaSDM.ensure( factoryClass12 != null );
                                                      
                                                      JavaSDM.ensure( flyweightClass13 != null );
                                                      
                                                      JavaSDM.ensure( !factoryClass12.equals(flyweightClass13) );
                                                      
                                                      // The new annotation and its antecedents follow the
                                                      // same pattern as the other two rules.
                                                      flyweight = new FlyweightAnnotation();
                                                      
                                                      flyweight.addToElements("factory",factoryClass12);
                                                      flyweight.addToElements("flyweight",flyweightClass13);
                                                      
                                                      success = true;
                                                   }
                                                   catch( JavaSDMException jsdme )
                                                   {
                                                      success = false;
                                                   }
                                                   
                                                   { // minor 14
                                                      try // without binding
                                                      {
                                                         success = false;
                                                         
                                                         
                                                         JavaSDM.ensure( oneToManyAssociation11 != null );
                                                         
                                                         JavaSDM.ensure( createMethod14 != null );
                                                         
                                                         JavaSDM.ensure( flyweight != null );
                                                         
                                                         flyweight.addToAntecedentAnnos(oneToManyAssociation11);
                                                         flyweight.addToAntecedentAnnos(createMethod14);
                                                         
                                                         success = true;
                                                         
                                                         // Returning here ends annotate with the annotation
                                                         // created by rule three.
                                                         return flyweight;
                                                      }
                                                      catch( JavaSDMException jsdme )
                                                      {
                                                         success = false;
                                                         
                                                         return flyweight;
                                                      }
                                                   } // minor 14
                                                }
                                             }
                                          } // minor 12
                                       }
                                       catch( JavaSDMException jsdme )
                                       {
                                          continue ;
                                       }
                                       
                                    }
                                 }
                                 catch( JavaSDMException jsdme )
                                 {
                                    continue ;
                                 }
                                 
                              }
                           }
                           catch( JavaSDMException jsdme )
                           {
                              continue ;
                           }
                           
                        }
                     }
                     catch( JavaSDMException jsdme )
                     {
                        continue ;
                     }
                     
                  }
               }
               catch( JavaSDMException jsdme )
               {
                  // Reached when the seed is not a UMLClass.
                  success = false;
               }
               try // without binding
               {
                  success = false;
                  
                  
                  // As in rule two, a value bound by any earlier rule also keeps this rule from
                  // being recorded as failed.
                  JavaSDM.ensure( flyweight != null );
                  
                  success = true;
               }
               catch( JavaSDMException jsdme )
               {
                  success = false;
               }
               if( !success ) // normal case
               {
                  
                  { // minor 15
                     try // without binding
                     {
                        success = false;
                        
                        
                        JavaSDM.ensure( asgElement != null );
                        
                        // Recorded under "flyweight". applicationAlreadyFailed requires both this
                        // key and "factory" before it reports a class as done.
                        addToFailedApplications("flyweight",asgElement);
                        
                        success = true;
                     }
                     catch( JavaSDMException jsdme )
                     {
                        success = false;
                     }
                  } // minor 15
               }
            }
         }
         
         // Reached only when no rule created an annotation. The result is null, or the last
         // FlyweightAnnotation bound by an existence search, so a non-null result does not mean a
         // new annotation.
         return flyweight;
      }
   }
   
   /**
    * Answers whether every rule that applies to the element's type has already been recorded as
    * failed. A UMLClass needs both "factory" and "flyweight" entries, and an association or
    * create-method annotation needs "trigger". Each check can only turn the result from true to
    * false. Example: a UMLClass recorded under "factory" but not "flyweight" passes the first
    * check, fails the second and gives false. An element of none of these types, or null, passes
    * no instanceof test and gives true.
    */
   public boolean applicationAlreadyFailed(de.uni_paderborn.fujaba.asg.ASGElement asgElement)
   {
      // declarations
      {
         boolean success = false;
         
         
         // code
         boolean result = true;
         if( asgElement instanceof UMLClass )
         {
            try // without binding
            {
               success = false;
               
               
               JavaSDM.ensure( asgElement != null );
               
               // The block succeeds only when the entry exists. A missing entry ends in the catch
               // and leaves success false.
               JavaSDM.ensure( hasInFailedApplications("factory",asgElement) );
               
               
               success = true;
            }
            catch( JavaSDMException jsdme )
            {
               success = false;
            }
            if( !success ) // normal case
            {
               // One missing entry is enough for false, and later checks cannot set the result
               // back to true.
               result = false;
            }
         }
         if( asgElement instanceof UMLClass )
         {
            try // without binding
            {
               success = false;
               
               
               JavaSDM.ensure( asgElement != null );
               
               JavaSDM.ensure( hasInFailedApplications("flyweight",asgElement) );
               
               
               success = true;
            }
            catch( JavaSDMException jsdme )
            {
               success = false;
            }
            if( !success ) // normal case
            {
               result = false;
            }
         }
         // Association annotations seed only rule one, so the "trigger" entry alone decides for
         // them.
         if( asgElement instanceof OneToManyAssociationAnnotation )
         {
            try // without binding
            {
               success = false;
               
               
               JavaSDM.ensure( asgElement != null );
               
               JavaSDM.ensure( hasInFailedApplications("trigger",asgElement) );
               
               
               success = true;
            }
            catch( JavaSDMException jsdme )
            {
               success = false;
            }
            if( !success ) // normal case
            {
               result = false;
            }
         }
         // Create-method annotations are also checked against "trigger": annotate records any
         // element there, whatever its type, when rule one binds no FlyweightAnnotation.
         if( asgElement instanceof CreateMethodAnnotation )
         {
            try // without binding
            {
               success = false;
               
               
               JavaSDM.ensure( asgElement != null );
               
               JavaSDM.ensure( hasInFailedApplications("trigger",asgElement) );
               
               
               success = true;
            }
            catch( JavaSDMException jsdme )
            {
               success = false;
            }
            if( !success ) // normal case
            {
               result = false;
            }
         }
         // True only when no applicable check found a missing entry.
         return result;
      }
   }
   
   /**
    * Gathers the model elements tied to the element for the annotation kind named. For
    * "OneToManyAssociation", a UMLClass yields only itself. For "CreateMethod", a UMLClass yields
    * its methods plus itself, and an association annotation yields every method of each one-side
    * class. Any other name or element type gives an empty iterator. A null name raises
    * NullPointerException at the first equals call.
    */
   public java.util.Iterator getTrigger(de.uni_paderborn.fujaba.asg.ASGElement asgElement, String annotation)
   {
      // declarations
      {
         boolean success = false;
         
         
         // strong variables
         Iterator oneToManyAssociation11OneIterator = null;
         Iterator sourceClassMethodIterator = null;
         Iterator oneClassMethodIterator = null;
         Object tmpObject = null;
         Object castObject = null;
         OneToManyAssociationAnnotation oneToManyAssociation11 = null;
         UMLClass sourceClass = null;
         UMLClass targetClass = null;
         UMLClass oneClass = null;
         UMLMethod method = null;
         UMLMethod oneMethod = null;
         
         
         // code
         TreeSet set = new TreeSet();
         
         
         // The TreeSet above uses natural ordering, so every element added must be comparable with
         // the others. Duplicates collapse into one entry.
         if( annotation.equals("OneToManyAssociation") )
         {
            
            { // minor 1
               try // without binding
               {
                  success = false;
                  
                  
                  // Both blocks in this branch cast the same element, so sourceClass and
                  // targetClass are always the same class.
                  castObject = asgElement;
                  JavaSDM.ensure( castObject instanceof UMLClass );
                  sourceClass = (UMLClass) castObject;
                  
                  set.add(sourceClass);
                  
                  success = true;
               }
               catch( JavaSDMException jsdme )
               {
                  success = false;
               }
               try // without binding
               {
                  success = false;
                  
                  
                  castObject = asgElement;
                  JavaSDM.ensure( castObject instanceof UMLClass );
                  targetClass = (UMLClass) castObject;
                  
                  // A second add of the same object, which the set keeps only once, so a class
                  // element yields exactly one entry.
                  set.add(targetClass);
                  
                  success = true;
               }
               catch( JavaSDMException jsdme )
               {
                  success = false;
               }
            } // minor 1
         }
         
         if( annotation.equals("CreateMethod") )
         {
            
            { // minor 2
               try // with binding
               {
                  success = false;
                  
                  
                  // A UMLClass contributes each of its methods. A non-class element fails the type
                  // test and adds nothing here.
                  castObject = asgElement;
                  JavaSDM.ensure( castObject instanceof UMLClass );
                  sourceClass = (UMLClass) castObject;
                  
                  sourceClassMethodIterator = sourceClass.iteratorOfMethods();
                  while( sourceClassMethodIterator.hasNext() )
                  {
                     try // with binding
                     {
                        method = (UMLMethod) sourceClassMethodIterator.next();
                        
                        set.add(method);
                     }
                     catch( JavaSDMException jsdme )
                     {
                        continue ;
                     }
                     
                  }
               }
               catch( JavaSDMException jsdme )
               {
                  success = false;
               }
               try // without binding
               {
                  success = false;
                  
                  
                  // The class itself is added after its methods, so the set holds UMLMethod and
                  // UMLClass entries together, and natural ordering must compare across both.
                  castObject = asgElement;
                  JavaSDM.ensure( castObject instanceof UMLClass );
                  targetClass = (UMLClass) castObject;
                  
                  set.add(targetClass);
                  
                  success = true;
               }
               catch( JavaSDMException jsdme )
               {
                  success = false;
               }
               try // without binding
               {
                  success = false;
                  
                  
                  // Applies only when the element is an association annotation, for which the two
                  // blocks above fail their type tests. Every method of each one-side UMLClass is
                  // added, and non-class entries are skipped.
                  castObject = asgElement;
                  JavaSDM.ensure( castObject instanceof OneToManyAssociationAnnotation );
                  oneToManyAssociation11 = (OneToManyAssociationAnnotation) castObject;
                  
                  oneToManyAssociation11OneIterator = oneToManyAssociation11.iteratorOfElements("one");
                  while( oneToManyAssociation11OneIterator.hasNext() )
                  {
                     try // with binding
                     {
                        tmpObject = oneToManyAssociation11OneIterator.next();
                        JavaSDM.ensure( tmpObject instanceof UMLClass );
                        oneClass = (UMLClass) tmpObject;
                        
                        oneClassMethodIterator = oneClass.iteratorOfMethods();
                        while( oneClassMethodIterator.hasNext() )
                        {
                           try // with binding
                           {
                              oneMethod = (UMLMethod) oneClassMethodIterator.next();
                              
                              set.add(oneMethod);
                           }
                           catch( JavaSDMException jsdme )
                           {
                              continue ;
                           }
                           
                        }
                     }
                     catch( JavaSDMException jsdme )
                     {
                        continue ;
                     }
                     
                  }
               }
               catch( JavaSDMException jsdme )
               {
                  success = false;
               }
            } // minor 2
         }
         // The iterator walks the set in sorted order and is empty when nothing matched.
         return set.iterator();
      }
   }
   
}

package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Engine whose recognizer marks a class in the mediator role with a NormalMediatorAnnotation. The
 * match is built from NeighborCall and Generalization annotations already attached to the model.
 */
public class NormalMediatorEngine extends GFRNEngine {

   /**
    * The recognizer method:
    * Search neighbor calls in the class which matches the normal
    * mediator pattern, starting from the given ASG element as the
    * mediator element
    */
   private GFRNAnnotation annotateUsingMediatorRole(ASGElement asgElement) {
      boolean success;
      // All locals are declared up front so they stay visible across the separate try blocks.
      // normalMediator starts as null, which is the result when nothing is found.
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
         // If a failure was already recorded for this element, this check passes and the whole
         // search below is skipped, so the method returns null at once. A null element fails here,
         // so the search is tried anyway and then fails at the type check.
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
            // An element that is not a UMLClass fails at the next line. That ends the search with
            // no match, and the element is then recorded as failed.
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLClass);
            mediator = (UMLClass) castObject;
            methodIter = mediator.iteratorOfMethods();
            while (methodIter.hasNext()) {
               // Every failed ensure inside throws JavaSDMException. The matching catch swallows
               // it, so this loop simply moves on to its next candidate; every nested loop below
               // works the same way.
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
                              while (method1AnnotationIter.hasNext()) {
                                 try {
                                    tmpObject = method1AnnotationIter.next();
                                    // An element's annotations are of mixed kinds. Anything other
                                    // than a NeighborCallAnnotation fails here, and the loop moves
                                    // on to the next annotation.
                                    JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                    neighborCall5 = (NeighborCallAnnotation) tmpObject;
                                    // Check edges in neighborCall5
                                    JavaSDM.ensure( neighborCall5.hasInElements("callee", method1 ) );

                                    // match neighborCall2 from m1.annotations
                                    m1AnnotationIter = m1.iteratorOfAnnotations();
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
                                                      // Methods without an owning class cannot name a
                                                      // colleague and are skipped.
                                                      JavaSDM.ensure(colleague != null);
                                                      // colleague must be an abstract class
                                                      JavaSDM.ensure( colleague.isAbstract());
                                                      // A mediator is not one of its colleagues
                                                      JavaSDM.ensure( !((Object) mediator).equals(colleague ));

                                                      // match calleeMethod1 from neighborCall2.callees
                                                      neighborCall2CalleeIter = neighborCall2.iteratorOfElements("callee");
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
                                                            // The concrete colleague must be a class other than
                                                            // both the mediator and the abstract colleague.
                                                            JavaSDM.ensure(concreteColleague1 != null);
                                                            JavaSDM.ensure( !((Object) mediator).equals(concreteColleague1 ) && 
                                                                            !((Object) colleague).equals(concreteColleague1 ));

                                                            // match calleeMethod2 from neighborCall9.callees
                                                            neighborCall9CalleeIter = neighborCall9.iteratorOfElements("callee");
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
                                                                  // Generalizations are read only from colleague's own
                                                                  // annotations, and each must name colleague as
                                                                  // superclass.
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
                                                                                 // These checks repeat bindings already established
                                                                                 // by the loops above, so they hold whenever this
                                                                                 // point is reached.
                                                                                 JavaSDM.ensure(mediator != null);
                                                                                 // A mediator is not one of its colleagues
                                                                                 JavaSDM.ensure(colleague != null);
                                                                                 JavaSDM.ensure( !((Object) mediator).equals(colleague ));
                                                                                 normalMediatorIter = colleague.iteratorOfAnnotations();
                                                                                 // Stops at the first annotation that already links
                                                                                 // this colleague and mediator. Finding one means no
                                                                                 // second annotation is created for this binding.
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
                                                                                    // These checks repeat bindings already established
                                                                                    // by the loops above, so they hold whenever this
                                                                                    // point is reached.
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
                                                                                    normalMediator.setClassification(1);
                                                                                    // The "mediator" and "colleague" elements are the
                                                                                    // edges checked at lines 238 and 239 when looking
                                                                                    // for an existing annotation. The bound objects keep
                                                                                    // the rest of the match.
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
                                                                                 // This block runs whether or not creation succeeded,
                                                                                 // and reaching it always ends the method with a
                                                                                 // return.
                                                                                 try {
                                                                                    success = false;
                                                                                    // These checks repeat bindings already established
                                                                                    // by the loops above, so they hold whenever this
                                                                                    // point is reached.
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
                                                                                    // The antecedents are the five annotations the match
                                                                                    // relied on: three neighbor calls and two
                                                                                    // generalizations.
                                                                                    normalMediator.addToAntecedentAnnos(neighborCall2);
                                                                                    normalMediator.addToAntecedentAnnos(generalization4);
                                                                                    normalMediator.addToAntecedentAnnos(neighborCall5);
                                                                                    normalMediator.addToAntecedentAnnos(generalization7);
                                                                                    normalMediator.addToAntecedentAnnos(neighborCall9);
                                                                                    success = true;
                                                                                    // Only the first complete binding produces an
                                                                                    // annotation. Returning here abandons every outer
                                                                                    // loop, so further matches for the same mediator are
                                                                                    // not annotated in this call.
                                                                                    return normalMediator;
                                                                                 }
                                                                                 catch (JavaSDMException jsex) {
                                                                                    success = false;
                                                                                    // The annotation is returned even when its
                                                                                    // antecedents could not be recorded. If creation
                                                                                    // above also failed, normalMediator keeps whatever
                                                                                    // it held before.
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
      // This is reached only when no new annotation was returned from inside the search. The
      // result is null for an element that was skipped at the top.
      return normalMediator;
   }

}

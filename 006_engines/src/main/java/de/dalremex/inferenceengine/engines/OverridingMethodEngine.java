/*
 * Detects a subclass method that overrides a superclass method in a UML model and records each
 * such pair as an OverridingMethodAnnotation linked to the GeneralizationAnnotation between the
 * two classes. A pair matches when both methods have the same full method name, the same
 * visibility and the same result type, and a generalization annotation names one parent as
 * superClass and the other as subClass. annotate tries three roles in order: the element as
 * overriding method, as overridden method, or as a GeneralizationAnnotation. Each role records a
 * failing element in the inherited failed-applications store under its role key, which
 * applicationAlreadyFailed reads back. getTrigger lists, for the Generalization and
 * MultiLevelGeneralization signatures, the classes a method could be paired with.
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
 * Role keys "overriding", "overridden" and "trigger_Generalization" are shared between the three
 * annotate methods, applicationAlreadyFailed and the inherited failed-applications store, so a key
 * renamed in one place must be renamed in all of them.
 */
public class OverridingMethodEngine extends GFRNEngine {

   /**
    * Holds the one instance that get() hands out; stays null until the first call to get().
    */
   private static OverridingMethodEngine theOverridingMethodEngine;

   private OverridingMethodEngine() {
   }

   /**
    * Creates the instance lazily on the first call and returns that same object on every later
    * call, so failure records kept by the engine are shared by all callers.
    */
   public static OverridingMethodEngine get() {
      if (theOverridingMethodEngine == null) {
         theOverridingMethodEngine = new OverridingMethodEngine();
      }

      return theOverridingMethodEngine;
   }

   /**
    * Returns the first non-null annotation from the overriding, overridden and trigger roles,
    * tried in that order, or null if all three fail. Example: A.m and B.m both return T, and A
    * carries a generalization annotation with A as superClass and B as subClass. Called with A.m,
    * the overriding role treats A.m as the subclass method, needs a generalization with subClass A
    * and superClass B, finds none and records A.m as failed. The overridden role then pairs A.m
    * with B.m and returns a new annotation.
    */
   public GFRNAnnotation annotate(ASGElement startElement) {
      boolean runSucceeded = false;
      GFRNAnnotation resultAnnotation = null;

      // try the roles one after another until one yields an annotation
      try {
         runSucceeded = false;
         resultAnnotation = this.annotateUsingOverridingRole(startElement);
         runSucceeded = true;
      } catch (JavaSDMException annotationFailed) {
         runSucceeded = false;
      }

      try {
         runSucceeded = false;
         // A null result from the overriding role is the only signal that the next role should
         // run; the role methods return null rather than throwing when nothing matches.
         JavaSDM.ensure(resultAnnotation != null);
         runSucceeded = true;
      } catch (JavaSDMException resultExists) {
         runSucceeded = false;
      }

      if (!runSucceeded) {

         try {
            runSucceeded = false;
            // Runs only after the overriding role has produced nothing, so an element that fits
            // both roles is annotated as the overriding method.
            resultAnnotation = this.annotateUsingOverriddenRole(startElement);
            runSucceeded = true;
         } catch (JavaSDMException annotationFailed) {
            runSucceeded = false;
         }

         try {
            runSucceeded = false;
            JavaSDM.ensure(resultAnnotation != null);
            runSucceeded = true;
         } catch (JavaSDMException resultExists) {
            runSucceeded = false;
         }

         if (!runSucceeded) {

            try {
               runSucceeded = false;
               // The trigger role only matches GeneralizationAnnotation elements, so for a
               // UMLMethod it fails at once and the method returns the null left by the first two
               // roles.
               resultAnnotation = this.annotateUsingTrigger_GeneralizationRole(startElement);
               runSucceeded = true;
            } catch (JavaSDMException annotationFailed) {
               runSucceeded = false;
            }
         }
      }

      return resultAnnotation;
   }

   /**
    * Treats the element as the superclass method and searches for a subclass method overriding it.
    * It returns the first annotation it creates. It returns null if the element was already
    * recorded as failed for this role or if no candidate passes every check. An element that finds
    * nothing is recorded as failed so that later calls return at once.
    */
   private GFRNAnnotation annotateUsingOverriddenRole(ASGElement asgElement) {
      boolean runSucceeded = false;

      Iterator annotationIter = null;
      Iterator generalizationIter = null;
      Iterator resultTypeIter = null;

      GeneralizationAnnotation generalization = null;

      Object tmp;
      Object update = null;
      OverridingMethodAnnotation resultAnnotation = null;
      UMLClass subClass = null;
      UMLClass superClass = null;
      UMLMethod overridden = null;
      UMLMethod overriding = null;
      UMLType resultType = null;

      // skip elements for which this role already failed
      try {
         runSucceeded = false;
         JavaSDM.ensure(asgElement != null);
         // runSucceeded is true here only when the element is already in the failed set, which
         // makes the whole search below be skipped and null be returned.
         JavaSDM.ensure(this.hasInFailedApplications("overridden", asgElement));
         runSucceeded = true;
      } catch (JavaSDMException applicationFailedBefore) {
         runSucceeded = false;
      }

      if (!runSucceeded) {

         try {
            runSucceeded = false;
            update = asgElement;
            // Any failed check in this outer block jumps to the resultIsVoid catch, leaving
            // resultAnnotation null so the element is recorded as failed below.
            JavaSDM.ensure(update instanceof UMLMethod);
            overridden = (UMLMethod) update;
            // Methods whose visibility is 0 are never taken as the overridden side of a pair.
            JavaSDM.ensure((overridden.getVisibility() != 0));
            resultType = overridden.getResultType();
            JavaSDM.ensure(resultType != null);
            superClass = overridden.getParent();
            JavaSDM.ensure(superClass != null);
            // A method whose result type is its own class is excluded, and the candidates below
            // must not live in the result type or in the superclass either.
            JavaSDM.ensure(!(resultType.equals(superClass)));
            // Overriding candidates come only from the methods that iteratorOfRevResultType yields
            // for this result type, so both methods of a pair share one result type without
            // comparing them directly.
            resultTypeIter = resultType.iteratorOfRevResultType();

            while (resultTypeIter.hasNext()) {

               try {
                  overriding = (UMLMethod) resultTypeIter.next();
                  JavaSDM.ensure(!(overridden.equals(overriding)));
                  subClass = overriding.getParent();
                  JavaSDM.ensure(subClass != null);
                  // Rules out a candidate declared in the result-type class or in the same class
                  // as the overridden method, since a pair needs two different classes.
                  JavaSDM.ensure((!(resultType.equals(subClass))) && (!(superClass.equals(subClass))));
                  // Generalization annotations are looked up on the superclass; in the overriding
                  // role the same lookup is made on the subclass instead.
                  generalizationIter = superClass.iteratorOfAnnotations();

                  while (generalizationIter.hasNext()) {

                     try {
                        tmp = generalizationIter.next();
                        JavaSDM.ensure(tmp instanceof GeneralizationAnnotation);
                        generalization = (GeneralizationAnnotation) tmp;
                        JavaSDM.ensure(generalization.hasInElements("superClass", superClass));
                        JavaSDM.ensure(generalization.hasInElements("subClass", subClass));
                        // Name and visibility are checked inside the generalization loop, so a
                        // candidate whose name or visibility differs is rejected again for each
                        // annotation of the superclass.
                        JavaSDM.ensure(overriding.getFullMethodName().equals(overridden.getFullMethodName()));
                        JavaSDM.ensure(overriding.getVisibility() == overridden.getVisibility());

                        // look for an existing annotation of this pair
                        try {
                           runSucceeded = false;
                           JavaSDM.ensure(overriding != null);
                           JavaSDM.ensure(overridden != null);
                           JavaSDM.ensure(!(overriding.equals(overridden)));

                           // Searches the annotations already attached to the overridden method
                           // for one naming this exact pair, so that no second annotation is built
                           // for it.
                           annotationIter = overridden.iteratorOfAnnotations();

                           while (!runSucceeded && annotationIter.hasNext()) {

                              try {
                                 tmp = annotationIter.next();
                                 JavaSDM.ensure(tmp instanceof OverridingMethodAnnotation);
                                 // resultAnnotation is assigned before its elements are checked; a
                                 // non-matching annotation fails the next ensure and the loop
                                 // moves on to the next annotation.
                                 resultAnnotation = (OverridingMethodAnnotation) tmp;
                                 JavaSDM.ensure(resultAnnotation.hasInElements("overridden", overridden));
                                 JavaSDM.ensure(resultAnnotation.hasInElements("overriding", overriding));
                                 runSucceeded = true;
                              } catch (JavaSDMException iterationFailed) {
                              }
                           }
                        } catch (JavaSDMException matchFailed) {
                           runSucceeded = false;
                        }

                        // When a matching annotation already exists nothing is created and the
                        // search moves on to the next generalization and candidate; only a newly
                        // built annotation ends the method early.
                        if (!runSucceeded) {

                           try {
                              runSucceeded = false;
                              JavaSDM.ensure(overriding != null);
                              JavaSDM.ensure(overridden != null);
                              JavaSDM.ensure(!(overriding.equals(overridden)));
                              JavaSDM.ensure(subClass != null);
                              JavaSDM.ensure(superClass != null);
                              JavaSDM.ensure(!(subClass.equals(superClass)));
                              // The new annotation lists both methods as elements and binds both
                              // classes and both methods under the role names that the later
                              // matching code looks up.
                              resultAnnotation = new OverridingMethodAnnotation();
                              resultAnnotation.setClassification(GFRNAnnotation.AUXILIARY);
                              resultAnnotation.addToElements("overriding", overriding);
                              resultAnnotation.addToElements("overridden", overridden);
                              resultAnnotation.addToBoundObjects("subClass", subClass);
                              resultAnnotation.addToBoundObjects("overriding", overriding);
                              resultAnnotation.addToBoundObjects("overridden", overridden);
                              resultAnnotation.addToBoundObjects("superClass", superClass);
                              runSucceeded = true;
                           } catch (JavaSDMException overridingIsMissing) {
                              runSucceeded = false;
                           }

                           try {
                              runSucceeded = false;
                              JavaSDM.ensure(generalization != null);
                              JavaSDM.ensure(resultAnnotation != null);
                              // Both branches return, so the first newly created annotation ends
                              // the search even when linking it to its generalization as
                              // antecedent fails.
                              resultAnnotation.addToAntecedentAnnos(generalization);
                              runSucceeded = true;
                              return resultAnnotation;
                           } catch (JavaSDMException antecedentLinkFailed) {
                              runSucceeded = false;
                              return resultAnnotation;
                           }
                        }
                     } catch (JavaSDMException antecedentFound) {
                     }
                  }
               } catch (JavaSDMException calleeFound) {
               }
            }
         } catch (JavaSDMException resultIsVoid) {
            runSucceeded = false;
         }

         try {
            runSucceeded = false;
            // Reached only when no new annotation was returned; a null result here means no pair
            // passed all checks.
            JavaSDM.ensure(resultAnnotation != null);
            runSucceeded = true;
         } catch (JavaSDMException resultExists) {
            runSucceeded = false;
         }

         if (!runSucceeded) {

            try {
               runSucceeded = false;
               JavaSDM.ensure(asgElement != null);
               // Records the element under "overridden" so that the next call and
               // applicationAlreadyFailed skip it.
               this.addToFailedApplications("overridden", asgElement);
               runSucceeded = true;
            } catch (JavaSDMException prevFailsMissing) {
               runSucceeded = false;
            }
         }
      }

      return resultAnnotation;
   }

   /**
    * Mirror of annotateUsingOverriddenRole with the element as the subclass method. Candidates for
    * the overridden side come from the same result-type lookup; generalizations are read from the
    * subclass's annotations, and failures are recorded under "overriding".
    */
   private GFRNAnnotation annotateUsingOverridingRole(ASGElement asgElement) {
      boolean runSucceeded = false;

      Iterator annotationIter = null;
      Iterator generalizationIter = null;
      Iterator resultTypeIter = null;

      GeneralizationAnnotation generalization = null;

      Object tmp;
      Object update = null;
      OverridingMethodAnnotation resultAnnotation = null;
      UMLClass subClass = null;
      UMLClass superClass = null;
      UMLMethod overridden = null;
      UMLMethod overriding = null;
      UMLType resultType = null;

      // skip elements for which this role already failed
      try {
         runSucceeded = false;
         JavaSDM.ensure(asgElement != null);
         // The early exit applies only to the "overriding" key; an element that failed under
         // another role is still searched here.
         JavaSDM.ensure(this.hasInFailedApplications("overriding", asgElement));
         runSucceeded = true;
      } catch (JavaSDMException applicationFailedBefore) {
         runSucceeded = false;
      }

      if (!runSucceeded) {

         try {
            runSucceeded = false;
            update = asgElement;
            JavaSDM.ensure(update instanceof UMLMethod);
            overriding = (UMLMethod) update;
            resultType = overriding.getResultType();
            JavaSDM.ensure(resultType != null);
            subClass = overriding.getParent();
            JavaSDM.ensure(subClass != null);
            // The subclass must differ from the result type, and each superclass below must differ
            // from both of them.
            JavaSDM.ensure(!(resultType.equals(subClass)));
            resultTypeIter = resultType.iteratorOfRevResultType();

            while (resultTypeIter.hasNext()) {

               try {
                  overridden = (UMLMethod) resultTypeIter.next();
                  // The nonzero-visibility rule sits on the candidate here, because in this role
                  // the candidate is the overridden method.
                  JavaSDM.ensure((overridden.getVisibility() != 0));
                  JavaSDM.ensure(!(overriding.equals(overridden)));
                  superClass = overridden.getParent();
                  JavaSDM.ensure(superClass != null);
                  JavaSDM.ensure((!(subClass.equals(superClass))) && (!(resultType.equals(superClass))));
                  // A generalization must be attached to the subclass and name it as subClass
                  // together with the candidate's class as superClass.
                  generalizationIter = subClass.iteratorOfAnnotations();

                  while (generalizationIter.hasNext()) {

                     try {
                        tmp = generalizationIter.next();
                        JavaSDM.ensure(tmp instanceof GeneralizationAnnotation);
                        generalization = (GeneralizationAnnotation) tmp;
                        JavaSDM.ensure(generalization.hasInElements("subClass", subClass));
                        JavaSDM.ensure(generalization.hasInElements("superClass", superClass));
                        JavaSDM.ensure(overriding.getFullMethodName().equals(overridden.getFullMethodName()));
                        JavaSDM.ensure(overriding.getVisibility() == overridden.getVisibility());

                        // look for an existing annotation of this pair
                        try {
                           runSucceeded = false;
                           JavaSDM.ensure(overriding != null);
                           JavaSDM.ensure(overridden != null);
                           JavaSDM.ensure(!(overriding.equals(overridden)));

                           // Existing pair annotations are looked up on the overridden method, as
                           // in the other roles, even though the element here is the overriding
                           // one.
                           annotationIter = overridden.iteratorOfAnnotations();

                           while (!runSucceeded && annotationIter.hasNext()) {

                              try {
                                 tmp = annotationIter.next();
                                 JavaSDM.ensure(tmp instanceof OverridingMethodAnnotation);
                                 resultAnnotation = (OverridingMethodAnnotation) tmp;
                                 JavaSDM.ensure(resultAnnotation.hasInElements("overridden", overridden));
                                 JavaSDM.ensure(resultAnnotation.hasInElements("overriding", overriding));
                                 runSucceeded = true;
                              } catch (JavaSDMException iterationFailed) {
                              }
                           }
                        } catch (JavaSDMException matchFailed) {
                           runSucceeded = false;
                        }

                        if (!runSucceeded) {

                           try {
                              runSucceeded = false;
                              JavaSDM.ensure(overriding != null);
                              JavaSDM.ensure(overridden != null);
                              JavaSDM.ensure(!(overriding.equals(overridden)));
                              JavaSDM.ensure(subClass != null);
                              JavaSDM.ensure(superClass != null);
                              JavaSDM.ensure(!(subClass.equals(superClass)));
                              resultAnnotation = new OverridingMethodAnnotation();
                              resultAnnotation.setClassification(GFRNAnnotation.AUXILIARY);
                              resultAnnotation.addToElements("overriding", overriding);
                              resultAnnotation.addToElements("overridden", overridden);
                              resultAnnotation.addToBoundObjects("subClass", subClass);
                              resultAnnotation.addToBoundObjects("overriding", overriding);
                              resultAnnotation.addToBoundObjects("overridden", overridden);
                              resultAnnotation.addToBoundObjects("superClass", superClass);
                              runSucceeded = true;
                           } catch (JavaSDMException overridingIsMissing) {
                              runSucceeded = false;
                           }

                           try {
                              runSucceeded = false;
                              JavaSDM.ensure(generalization != null);
                              JavaSDM.ensure(resultAnnotation != null);
                              resultAnnotation.addToAntecedentAnnos(generalization);
                              runSucceeded = true;
                              return resultAnnotation;
                           } catch (JavaSDMException antecedentLinkFailed) {
                              runSucceeded = false;
                              return resultAnnotation;
                           }
                        }
                     } catch (JavaSDMException antecedentFound) {
                     }
                  }
               } catch (JavaSDMException calleeFound) {
               }
            }
         } catch (JavaSDMException resultIsVoid) {
            runSucceeded = false;
         }

         try {
            runSucceeded = false;
            JavaSDM.ensure(resultAnnotation != null);
            runSucceeded = true;
         } catch (JavaSDMException resultExists) {
            runSucceeded = false;
         }

         if (!runSucceeded) {

            try {
               runSucceeded = false;
               JavaSDM.ensure(asgElement != null);
               // Records the element under "overriding", the key that applicationAlreadyFailed
               // checks first for methods.
               this.addToFailedApplications("overriding", asgElement);
               runSucceeded = true;
            } catch (JavaSDMException prevFailsMissing) {
               runSucceeded = false;
            }
         }
      }

      return resultAnnotation;
   }

   /**
    * Starts from a GeneralizationAnnotation and compares every method of each subClass element
    * with every method of each superClass element. It returns the first annotation it creates. A
    * generalization that yields no pair is recorded as failed under "trigger_Generalization".
    */
   private GFRNAnnotation annotateUsingTrigger_GeneralizationRole(ASGElement asgElement) {
      boolean runSucceeded = false;

      Iterator subClassIter = null;
      Iterator superClassIter = null;
      Iterator annotationIter = null;
      Iterator subMethodIter = null;
      Iterator superMethodIter = null;

      GeneralizationAnnotation generalization = null;

      Object tmp;
      Object update = null;
      OverridingMethodAnnotation resultAnnotation = null;
      UMLClass subClass = null;
      UMLClass superClass = null;
      UMLMethod overridden = null;
      UMLMethod overriding = null;
      UMLType resultType = null;

      // skip elements for which this role already failed
      try {
         runSucceeded = false;
         JavaSDM.ensure(asgElement != null);
         JavaSDM.ensure(this.hasInFailedApplications("trigger_Generalization", asgElement));
         runSucceeded = true;
      } catch (JavaSDMException applicationFailedBefore) {
         runSucceeded = false;
      }

      if (!runSucceeded) {

         try {
            runSucceeded = false;
            update = asgElement;
            JavaSDM.ensure(update instanceof GeneralizationAnnotation);
            generalization = (GeneralizationAnnotation) update;

            // An annotation may name several subClass and superClass elements; each combination is
            // tried, and non-UMLClass entries are skipped.
            subClassIter = generalization.iteratorOfElements("subClass");

            while (subClassIter.hasNext()) {

               try {
                  tmp = subClassIter.next();
                  JavaSDM.ensure(tmp instanceof UMLClass);
                  subClass = (UMLClass) tmp;

                  superClassIter = generalization.iteratorOfElements("superClass");

                  while (superClassIter.hasNext()) {

                     try {
                        tmp = superClassIter.next();
                        JavaSDM.ensure(tmp instanceof UMLClass);
                        superClass = (UMLClass) tmp;
                        // Pairs a class with itself are skipped, since a method cannot override a
                        // method of its own class.
                        JavaSDM.ensure(!(subClass.equals(superClass)));
                        subMethodIter = subClass.iteratorOfMethods();

                        while (subMethodIter.hasNext()) {

                           try {
                              overriding = (UMLMethod) subMethodIter.next();
                              resultType = overriding.getResultType();
                              JavaSDM.ensure(resultType != null);
                              // Same exclusion as the other roles: the result type may be neither
                              // of the two classes.
                              JavaSDM.ensure((!(subClass.equals(resultType))) && (!(superClass.equals(resultType))));
                              superMethodIter = superClass.iteratorOfMethods();

                              while (superMethodIter.hasNext()) {

                                 try {
                                    overridden = (UMLMethod) superMethodIter.next();
                                    JavaSDM.ensure((overridden.getVisibility() != 0));
                                    JavaSDM.ensure(!(overriding.equals(overridden)));
                                    // Here the shared result type is checked directly, because the
                                    // candidates come from the class's methods instead of the
                                    // result-type lookup.
                                    JavaSDM.ensure((overridden.getResultType() != null) && (overridden.getResultType().equals(resultType)));
                                    JavaSDM.ensure(overriding.getFullMethodName().equals(overridden.getFullMethodName()));
                                    // Example: B.m is public and A.m is protected; the names match
                                    // but the visibilities differ, so the pair is rejected and the
                                    // next superclass method is tried.
                                    JavaSDM.ensure(overriding.getVisibility() == overridden.getVisibility());

                                    // look for an existing annotation of this pair
                                    try {
                                       runSucceeded = false;
                                       JavaSDM.ensure(overriding != null);
                                       JavaSDM.ensure(overridden != null);
                                       JavaSDM.ensure(!(overriding.equals(overridden)));

                                       annotationIter = overridden.iteratorOfAnnotations();

                                       while (!runSucceeded && annotationIter.hasNext()) {

                                          try {
                                             tmp = annotationIter.next();
                                             JavaSDM.ensure(tmp instanceof OverridingMethodAnnotation);
                                             resultAnnotation = (OverridingMethodAnnotation) tmp;
                                             JavaSDM.ensure(resultAnnotation.hasInElements("overridden", overridden));
                                             JavaSDM.ensure(resultAnnotation.hasInElements("overriding", overriding));
                                             runSucceeded = true;
                                          } catch (JavaSDMException iterationFailed) {
                                          }
                                       }
                                    } catch (JavaSDMException matchFailed) {
                                       runSucceeded = false;
                                    }

                                    if (!runSucceeded) {

                                       try {
                                          runSucceeded = false;
                                          JavaSDM.ensure(overriding != null);
                                          JavaSDM.ensure(overridden != null);
                                          JavaSDM.ensure(!(overriding.equals(overridden)));
                                          JavaSDM.ensure(subClass != null);
                                          JavaSDM.ensure(superClass != null);
                                          JavaSDM.ensure(!(subClass.equals(superClass)));
                                          resultAnnotation = new OverridingMethodAnnotation();
                                          resultAnnotation.setClassification(GFRNAnnotation.AUXILIARY);
                                          resultAnnotation.addToElements("overriding", overriding);
                                          resultAnnotation.addToElements("overridden", overridden);
                                          resultAnnotation.addToBoundObjects("subClass", subClass);
                                          resultAnnotation.addToBoundObjects("overriding", overriding);
                                          resultAnnotation.addToBoundObjects("overridden", overridden);
                                          resultAnnotation.addToBoundObjects("superClass", superClass);
                                          runSucceeded = true;
                                       } catch (JavaSDMException overridingIsMissing) {
                                          runSucceeded = false;
                                       }

                                       try {
                                          runSucceeded = false;
                                          JavaSDM.ensure(generalization != null);
                                          JavaSDM.ensure(resultAnnotation != null);
                                          resultAnnotation.addToAntecedentAnnos(generalization);
                                          runSucceeded = true;
                                          // The generalization that triggered the search becomes
                                          // the antecedent of the new annotation.
                                          return resultAnnotation;
                                       } catch (JavaSDMException antecedentLinkFailed) {
                                          runSucceeded = false;
                                          return resultAnnotation;
                                       }
                                    }
                                 } catch (JavaSDMException calleeFound) {
                                 }
                              }
                           } catch (JavaSDMException calleeFound) {
                           }
                        }
                     } catch (JavaSDMException subClassFound) {
                     }
                  }
               } catch (JavaSDMException superClassFound) {
               }
            }
         } catch (JavaSDMException triggerCastFailed) {
            runSucceeded = false;
         }

         try {
            runSucceeded = false;
            JavaSDM.ensure(resultAnnotation != null);
            runSucceeded = true;
         } catch (JavaSDMException resultExists) {
            runSucceeded = false;
         }

         if (!runSucceeded) {

            try {
               runSucceeded = false;
               JavaSDM.ensure(asgElement != null);
               // Recorded under the trigger key, the key that applicationAlreadyFailed checks for
               // generalization annotations.
               this.addToFailedApplications("trigger_Generalization", asgElement);
               runSucceeded = true;
            } catch (JavaSDMException prevFailsMissing) {
               runSucceeded = false;
            }
         }
      }

      return resultAnnotation;
   }

   /**
    * Answers whether every role that could take this element has already failed on it. The result
    * starts true and each applicable role that has no failure record sets it to false. Example: a
    * method recorded only under "overriding" fails the "overridden" check and gives false.
    * Elements that are neither UMLMethod nor GeneralizationAnnotation, including null, give true,
    * since no role can take them.
    */
   public boolean applicationAlreadyFailed(ASGElement element) {
      boolean runSucceeded = false;
      boolean result = true;

      if (element instanceof UMLMethod) {

         try {
            runSucceeded = false;
            JavaSDM.ensure(element != null);
            JavaSDM.ensure(this.hasInFailedApplications("overriding", element));
            runSucceeded = true;
         } catch (JavaSDMException failedBefore) {
            runSucceeded = false;
         }

         if (!runSucceeded) {
            result = false;
         }

      }

      // Methods can take two roles, so both keys must be recorded before a method counts as
      // already failed.
      if (element instanceof UMLMethod) {

         try {
            runSucceeded = false;
            JavaSDM.ensure(element != null);
            JavaSDM.ensure(this.hasInFailedApplications("overridden", element));
            runSucceeded = true;
         } catch (JavaSDMException failedBefore) {
            runSucceeded = false;
         }

         if (!runSucceeded) {
            result = false;
         }

      }

      // A generalization annotation can only take the trigger role, so its single key decides the
      // result.
      if (element instanceof GeneralizationAnnotation) {

         try {
            runSucceeded = false;
            JavaSDM.ensure(element != null);
            JavaSDM.ensure(this.hasInFailedApplications("trigger_Generalization", element));
            runSucceeded = true;
         } catch (JavaSDMException failedBefore) {
            runSucceeded = false;
         }

         if (!runSucceeded) {
            result = false;
         }

      }

      return result;

   }

   /**
    * Collects classes that can form a pair with the given method. For a method it adds the parents
    * of other methods reached through its result type, once as candidate superclasses and once as
    * candidate subclasses. For any other signature or element the returned iterator is empty.
    * signature must not be null, since equals is called on it.
    */
   public Iterator getTrigger(ASGElement element, String signature) {
      boolean runSucceeded = false;

      Iterator overriddenIter = null;
      Iterator overridingIter = null;
      Object update = null;
      UMLClass subClass = null;
      UMLClass superClass = null;
      UMLMethod overridden = null;
      UMLMethod overriding = null;
      UMLType overridingResultType = null;
      UMLType overriddenResultType = null;
      // A TreeSet without comparator orders the classes by their natural order and drops
      // duplicates, so the classes added must be mutually comparable; a class found in both passes
      // appears once.
      TreeSet fResult = new TreeSet();

      // Only these two signatures lead to classes; for any other signature the empty set is
      // returned.
      if ((signature.equals("Generalization")) || (signature.equals("MultiLevelGeneralization"))) {

         // element as overriding method: collect candidate super classes
         try {
            runSucceeded = false;
            update = element;
            JavaSDM.ensure(update instanceof UMLMethod);
            overriding = (UMLMethod) update;
            overridingResultType = overriding.getResultType();
            JavaSDM.ensure(overridingResultType != null);
            overriddenIter = overridingResultType.iteratorOfRevResultType();

            while (overriddenIter.hasNext()) {

               try {
                  overridden = (UMLMethod) overriddenIter.next();
                  // Candidate superclasses take the same nonzero-visibility rule that the
                  // overriding role applies to the overridden method.
                  JavaSDM.ensure((overridden.getVisibility() != 0));
                  JavaSDM.ensure(!(overriding.equals(overridden)));
                  superClass = overridden.getParent();
                  JavaSDM.ensure(superClass != null);
                  // Parents equal to the shared result type are left out, matching the exclusion
                  // in the annotate roles.
                  JavaSDM.ensure(!(overridingResultType.equals(superClass)));
                  fResult.add(superClass);
               } catch (JavaSDMException continueLoop) {
               }
            }
         } catch (JavaSDMException initialObjectRequired) {
            runSucceeded = false;
         }

         // element as overridden method: collect candidate sub classes
         try {
            // The same element is read a second time as the overridden side, so a method
            // contributes both its possible superclasses and its possible subclasses.
            runSucceeded = false;
            update = element;
            JavaSDM.ensure(update instanceof UMLMethod);
            overridden = (UMLMethod) update;
            overriddenResultType = overridden.getResultType();
            JavaSDM.ensure(overriddenResultType != null);

            overridingIter = overriddenResultType.iteratorOfRevResultType();

            while (overridingIter.hasNext()) {

               try {
                  overriding = (UMLMethod) overridingIter.next();
                  // Candidate subclasses are filtered only by being a different method with a
                  // parent other than the result type; no visibility check is made in this pass.
                  JavaSDM.ensure(!(overridden.equals(overriding)));
                  subClass = overriding.getParent();
                  JavaSDM.ensure(subClass != null);
                  JavaSDM.ensure(!(overriddenResultType.equals(subClass)));
                  fResult.add(subClass);
               } catch (JavaSDMException continueLoop) {
               }
            }
         } catch (JavaSDMException initialObjectRequired) {
            runSucceeded = false;
         }

      }

      // Returned as an iterator over a set local to this call, so changes the caller makes through
      // it do not affect the engine.
      return fResult.iterator();
   }

}

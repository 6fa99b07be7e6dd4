/*
 * Infers associations between pairs of reference annotations. It matches two
 * AssocSetMethodAnnotation objects around a start element whose set and called methods point at
 * each other crosswise. annotate tries three searches in order: two start from a
 * ReferenceAnnotation and one from an AssocSetMethodAnnotation. The first full match builds a new
 * AssociationAnnotation that holds both references and lists the four matched annotations as
 * antecedents, and annotate returns it at once. A search that leaves no AssociationAnnotation in
 * hand stores the start element under the key "reference" or "trigger" in the inherited
 * failed-applications store, which annotate and applicationAlreadyFailed check before searching.
 * getTrigger walks the same set/called method links to collect neighbouring annotations or
 * methods, and get hands out one shared engine instance.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Engine for the association rule; other code reaches it through get, since the constructor is
 * private.
 */
public class AssociationEngine extends GFRNEngine {
  /* Constructor */

  private AssociationEngine() {
  } // end of AssociationEngine

  /* Singleton-Design-Pattern-Method */

  public static AssociationEngine get() {
    // The first call creates the instance and stores it in theAssociationEngine; every later call
    // returns that same object.
    if (theAssociationEngine == null) {
      theAssociationEngine = new AssociationEngine();
    }//end of if ()
    return theAssociationEngine;
  } // end of get

  /*
  * 	Interface for the inference engine
  */

  public GFRNAnnotation annotate(ASGElement startElement) {
    {
      // rc holds the outcome of the most recent try block; each block resets it to false and sets
      // it to true only after all its ensure calls pass, so the if (!rc) tests that follow read
      // the result of the block just run.
      boolean rc = false;
      // The numbered names belong to the three searches: first/second are used by the first
      // search, third/fourth by the second, and fifth/sixth by the third.
      AssocSetMethodAnnotation thirdAssocSetMethod =
          (AssocSetMethodAnnotation) null;
      AssocSetMethodAnnotation fifthAssocSetMethod =
          (AssocSetMethodAnnotation) null;
      AssocSetMethodAnnotation sixthAssocSetMethod =
          (AssocSetMethodAnnotation) null;
      AssocSetMethodAnnotation firstAssocSetMethod =
          (AssocSetMethodAnnotation) null;
      AssocSetMethodAnnotation secondAssocSetMethod =
          (AssocSetMethodAnnotation) null;
      AssocSetMethodAnnotation fourthAssocSetMethod =
          (AssocSetMethodAnnotation) null;
      // Shared by all three searches and returned at the end; it keeps whatever
      // AssociationAnnotation was last assigned, so it stays null only if no search reached an
      // AssociationAnnotation.
      AssociationAnnotation association = (AssociationAnnotation) null;
      Iterator thirdCalledIter = (Iterator) null;
      Iterator thirdSetIter = (Iterator) null;
      Iterator fifthRefIter = (Iterator) null;
      Iterator fifthSetIter = (Iterator) null;
      Iterator fifthCalledIter = (Iterator) null;
      Iterator sixthRefIter = (Iterator) null;
      Iterator firstSetIter = (Iterator) null;
      Iterator firstCalledIter = (Iterator) null;
      Iterator secondRefIter = (Iterator) null;
      Iterator fourthRefIter = (Iterator) null;
      Iterator sixthAssocIter = (Iterator) null;
      Iterator firstAnnoIter = (Iterator) null;
      Iterator firstAssocIter = (Iterator) null;
      Iterator thirdAnnoIter = (Iterator) null;
      Iterator thirdAssocIter = (Iterator) null;
      Iterator thirdCalledAnnoIter = (Iterator) null;
      Iterator fifthSetAnnoIter = (Iterator) null;
      Iterator firstSetAnnoIter = (Iterator) null;
      // tmpObject holds each iterator result until its type is checked with instanceof; castObject
      // does the same for the start element before it is cast.
      Object tmpObject = (Object) null;
      Object castObject = (Object) null;
      ReferenceAnnotation firstReference = (ReferenceAnnotation) null;
      ReferenceAnnotation fifthReference = (ReferenceAnnotation) null;
      ReferenceAnnotation sixthReference = (ReferenceAnnotation) null;
      ReferenceAnnotation secondReference = (ReferenceAnnotation) null;
      ReferenceAnnotation fourthReference = (ReferenceAnnotation) null;
      ReferenceAnnotation thirdReference = (ReferenceAnnotation) null;
      UMLMethod thirdCalledMethod = (UMLMethod) null;
      UMLMethod thirdSetMethod = (UMLMethod) null;
      UMLMethod fifthSetMethod = (UMLMethod) null;
      UMLMethod fifthCalledMethod = (UMLMethod) null;
      UMLMethod firstSetMethod = (UMLMethod) null;
      UMLMethod firstCalledMethod = (UMLMethod) null;
      // Guard for the first search: rc becomes true only when the start element is non-null and is
      // already listed as failed under "reference", and in that case the search is skipped.
      try {
        rc = false;
        JavaSDM.ensure(startElement != null);
        JavaSDM.ensure(hasInFailedApplications("reference", startElement));
        rc = true;
      } catch (JavaSDMException jsdme) {
      }
      ;
      // First search: the start element is the reference, and the partner AssocSetMethodAnnotation
      // is found among the annotations of the first one's set method.
      if (!rc) {
        try {
          rc = false;
          castObject = (Object) startElement;
          // If the start element is not a ReferenceAnnotation, the outer catch ends this search at
          // once and association stays null, so the element is marked failed under "reference"
          // below.
          JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
          firstReference = (ReferenceAnnotation) castObject;
          firstAnnoIter = firstReference.iteratorOfAnnotations();
          // Each candidate has its own try block, so a candidate that fails a check only skips to
          // the next annotation and does not end the whole walk.
          while (firstAnnoIter.hasNext()) {
            try {
              tmpObject = firstAnnoIter.next();
              JavaSDM.ensure(tmpObject instanceof AssocSetMethodAnnotation);
              firstAssocSetMethod = (AssocSetMethodAnnotation) tmpObject;
              // Keeps only set-method annotations that list this reference back under "reference";
              // an annotation attached to the reference but pointing at another reference is
              // ignored.
              JavaSDM.ensure(firstAssocSetMethod.hasInElements("reference",
                  firstReference));
              firstSetIter = firstAssocSetMethod.iteratorOfElements(
                  "setMethod");
              // Builds every (setMethod, calledMethod) pair of the first annotation; the
              // calledMethod iterator is fetched again for each set method, so each combination is
              // tried once.
              while (firstSetIter.hasNext()) {
                try {
                  tmpObject = firstSetIter.next();
                  JavaSDM.ensure(tmpObject instanceof UMLMethod);
                  firstSetMethod = (UMLMethod) tmpObject;
                  firstCalledIter = firstAssocSetMethod.iteratorOfElements(
                      "calledMethod");
                  while (firstCalledIter.hasNext()) {
                    try {
                      tmpObject = firstCalledIter.next();
                      JavaSDM.ensure(tmpObject instanceof UMLMethod);
                      firstCalledMethod = (UMLMethod) tmpObject;
                      // A method paired with itself cannot form the cross link, so pairs with the
                      // same method on both sides are skipped.
                      JavaSDM.ensure(!firstSetMethod.equals(firstCalledMethod));
                      // The partner is looked for among the annotations attached to the first
                      // annotation's set method.
                      firstSetAnnoIter = firstSetMethod.iteratorOfAnnotations();
                      while (firstSetAnnoIter.hasNext()) {
                        try {
                          tmpObject = firstSetAnnoIter.next();
                          JavaSDM.ensure(
                              tmpObject instanceof AssocSetMethodAnnotation);
                          secondAssocSetMethod = (AssocSetMethodAnnotation)
                              tmpObject;
                          // Partner rule, for example: first has setMethod setA and calledMethod
                          // setB; second must list setA as calledMethod and setB as setMethod and
                          // must be a different object, so that setA calls setB and setB calls
                          // setA.
                          JavaSDM.ensure(secondAssocSetMethod.hasInElements(
                              "calledMethod",
                              firstSetMethod));
                          JavaSDM.ensure(!firstAssocSetMethod.equals(
                              secondAssocSetMethod));
                          JavaSDM.ensure(secondAssocSetMethod.hasInElements(
                              "setMethod",
                              firstCalledMethod));
                          // Every reference of the partner is tried as the other end of the
                          // association.
                          secondRefIter = secondAssocSetMethod.iteratorOfElements(
                              "reference");
                          while (secondRefIter.hasNext()) {
                            try {
                              tmpObject = secondRefIter.next();
                              JavaSDM.ensure(tmpObject instanceof
                                  ReferenceAnnotation);
                              secondReference = (ReferenceAnnotation) tmpObject;
                              // A reference is never paired with itself, so any association built
                              // here always joins two distinct references.
                              JavaSDM.ensure(!firstReference.equals(
                                  secondReference));
                              // Checks whether an association of these two references already
                              // exists, by scanning the first reference's annotations.
                              try {
                                rc = false;
                                JavaSDM.ensure(firstReference != null);
                                JavaSDM.ensure(secondReference != null);
                                JavaSDM.ensure(!firstReference.equals(
                                    secondReference));
                                firstAssocIter = firstReference.
                                    iteratorOfAnnotations();
                                // The !rc condition stops the scan at the first
                                // AssociationAnnotation that contains both references; a
                                // non-matching annotation only fails its own try block.
                                while (!rc && firstAssocIter.hasNext()) {
                                  try {
                                    tmpObject = firstAssocIter.next();
                                    JavaSDM.ensure(tmpObject instanceof
                                        AssociationAnnotation);
                                    // association is assigned before its membership is checked, so
                                    // after a scan with no match it still holds the last
                                    // AssociationAnnotation looked at.
                                    association = (AssociationAnnotation)
                                        tmpObject;
                                    JavaSDM.ensure(association.hasInElements(
                                        "reference", firstReference));
                                    JavaSDM.ensure(association.hasInElements(
                                        "reference", secondReference));
                                    rc = true;
                                  } catch (JavaSDMException jsdme) {
                                  }
                                  ;
                                }//end of while
                              } catch (JavaSDMException jsdme) {
                              }
                              ;
                              ;
                              // No existing association joins the pair, so a new one is built and
                              // returned; if one was found, the loop moves on to the partner's
                              // next reference.
                              if (!rc) {
                                try {
                                  rc = false;
                                  JavaSDM.ensure(firstReference != null);
                                  JavaSDM.ensure(secondReference != null);
                                  JavaSDM.ensure(!firstReference.equals(
                                      secondReference));
                                  // The new annotation takes the first reference and then the
                                  // partner's reference as its "reference" elements.
                                  association = new AssociationAnnotation();
                                  association.addToElements("reference",
                                      firstReference);
                                  association.addToElements("reference",
                                      secondReference);
                                  rc = true;
                                } catch (JavaSDMException jsdme) {
                                }
                                ;
                                // The guards repeat conditions already checked above; once they
                                // pass, the two references and both AssocSetMethodAnnotations are
                                // recorded as antecedents, giving four in all.
                                try {
                                  rc = false;
                                  JavaSDM.ensure(firstReference != null);
                                  JavaSDM.ensure(secondReference != null);
                                  JavaSDM.ensure(!firstReference.equals(
                                      secondReference));
                                  JavaSDM.ensure(firstAssocSetMethod != null);
                                  JavaSDM.ensure(secondAssocSetMethod != null);
                                  JavaSDM.ensure(!firstAssocSetMethod.equals(
                                      secondAssocSetMethod));
                                  JavaSDM.ensure(association != null);
                                  association.addToAntecedentAnnos(
                                      firstReference);
                                  association.addToAntecedentAnnos(
                                      secondReference);
                                  association.addToAntecedentAnnos(
                                      firstAssocSetMethod);
                                  association.addToAntecedentAnnos(
                                      secondAssocSetMethod);
                                  rc = true;
                                  // Returning here ends annotate with the first pair that needed a
                                  // new association, so the second and third searches do not run.
                                  return association;
                                } catch (JavaSDMException jsdme) {
                                  // The catch path also returns association, so a failed guard
                                  // still hands back the new annotation, with only the antecedents
                                  // added before the failure.
                                  return association;
                                }
                              }//end of if ()
                            } catch (JavaSDMException jsdme) {
                            }
                            ;
                          }//end of while
                        } catch (JavaSDMException jsdme) {
                        }
                        ;
                      }//end of while
                    } catch (JavaSDMException jsdme) {
                    }
                    ;
                  }//end of while
                } catch (JavaSDMException jsdme) {
                }
                ;
              }//end of while
            } catch (JavaSDMException jsdme) {
            }
            ;
          }//end of while
        } catch (JavaSDMException jsdme) {
        }
        ;
        // Reached only when the search returned nothing; rc shows whether association was left
        // non-null by any scan.
        try {
          rc = false;
          JavaSDM.ensure(association != null);
          rc = true;
        } catch (JavaSDMException jsdme) {
        }
        ;
        // With association still null, the start element is recorded under "reference", which the
        // guard of the next search and later calls read.
        if (!rc) {
          try {
            rc = false;
            JavaSDM.ensure(startElement != null);
            addToFailedApplications("reference", startElement);
            rc = true;
          } catch (JavaSDMException jsdme) {
          }
          ;
        }//end of if ()
        ;
      }//end of if ()
      // The second search uses the same "reference" key, so a start element the first search just
      // marked as failed skips this search.
      try {
        rc = false;
        JavaSDM.ensure(startElement != null);
        JavaSDM.ensure(hasInFailedApplications("reference", startElement));
        rc = true;
      } catch (JavaSDMException jsdme) {
      }
      ;
      // Second search: it mirrors the first, but the partner annotation is taken from the called
      // method's annotations instead of the set method's.
      if (!rc) {
        try {
          rc = false;
          castObject = (Object) startElement;
          JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
          thirdReference = (ReferenceAnnotation) castObject;
          thirdAnnoIter = thirdReference.iteratorOfAnnotations();
          while (thirdAnnoIter.hasNext()) {
            try {
              tmpObject = thirdAnnoIter.next();
              JavaSDM.ensure(tmpObject instanceof AssocSetMethodAnnotation);
              thirdAssocSetMethod = (AssocSetMethodAnnotation) tmpObject;
              JavaSDM.ensure(thirdAssocSetMethod.hasInElements("reference",
                  thirdReference));
              // The loop order is reversed from the first search: called methods are outer and set
              // methods inner, and each pair is still tried once.
              thirdCalledIter = thirdAssocSetMethod.iteratorOfElements(
                  "calledMethod");
              while (thirdCalledIter.hasNext()) {
                try {
                  tmpObject = thirdCalledIter.next();
                  JavaSDM.ensure(tmpObject instanceof UMLMethod);
                  thirdCalledMethod = (UMLMethod) tmpObject;
                  thirdSetIter = thirdAssocSetMethod.iteratorOfElements(
                      "setMethod");
                  while (thirdSetIter.hasNext()) {
                    try {
                      tmpObject = thirdSetIter.next();
                      JavaSDM.ensure(tmpObject instanceof UMLMethod);
                      thirdSetMethod = (UMLMethod) tmpObject;
                      // As before, a pair whose two methods are the same cannot form the cross
                      // link and is skipped.
                      JavaSDM.ensure(!thirdCalledMethod.equals(thirdSetMethod));
                      // The partner is looked for among the annotations of the called method
                      // rather than the set method.
                      thirdCalledAnnoIter = thirdCalledMethod.
                          iteratorOfAnnotations();
                      while (thirdCalledAnnoIter.hasNext()) {
                        try {
                          tmpObject = thirdCalledAnnoIter.next();
                          JavaSDM.ensure(tmpObject instanceof
                              AssocSetMethodAnnotation);
                          fourthAssocSetMethod = (AssocSetMethodAnnotation)
                              tmpObject;
                          // Partner rule: fourth must list the called method as its setMethod and
                          // the set method as its calledMethod, and must not be the third
                          // annotation itself.
                          JavaSDM.ensure(fourthAssocSetMethod.hasInElements(
                              "setMethod", thirdCalledMethod));
                          JavaSDM.ensure(!thirdAssocSetMethod.equals(
                              fourthAssocSetMethod));
                          JavaSDM.ensure(fourthAssocSetMethod.hasInElements(
                              "calledMethod", thirdSetMethod));
                          fourthRefIter = fourthAssocSetMethod.iteratorOfElements(
                              "reference");
                          while (fourthRefIter.hasNext()) {
                            try {
                              tmpObject = fourthRefIter.next();
                              JavaSDM.ensure(tmpObject instanceof
                                  ReferenceAnnotation);
                              fourthReference = (ReferenceAnnotation) tmpObject;
                              // The partner's reference must differ from the start reference, so
                              // the two ends of the association are always distinct.
                              JavaSDM.ensure(!thirdReference.equals(
                                  fourthReference));
                              try {
                                rc = false;
                                JavaSDM.ensure(fourthReference != null);
                                JavaSDM.ensure(thirdReference != null);
                                JavaSDM.ensure(!fourthReference.equals(
                                    thirdReference));
                                // The lookup for an existing association goes through the start
                                // reference's annotations and stops at the first one that contains
                                // both references.
                                thirdAssocIter = thirdReference.
                                    iteratorOfAnnotations();
                                while (!rc && thirdAssocIter.hasNext()) {
                                  try {
                                    tmpObject = thirdAssocIter.next();
                                    JavaSDM.ensure(tmpObject instanceof
                                        AssociationAnnotation);
                                    association = (AssociationAnnotation)
                                        tmpObject;
                                    JavaSDM.ensure(association.hasInElements(
                                        "reference", thirdReference));
                                    JavaSDM.ensure(association.hasInElements(
                                        "reference", fourthReference));
                                    rc = true;
                                  } catch (JavaSDMException jsdme) {
                                  }
                                  ;
                                }//end of while
                              } catch (JavaSDMException jsdme) {
                              }
                              ;
                              ;
                              // The new association lists the partner's reference first and the
                              // start reference second, the reverse of the first search.
                              if (!rc) {
                                try {
                                  rc = false;
                                  JavaSDM.ensure(fourthReference != null);
                                  JavaSDM.ensure(thirdReference != null);
                                  JavaSDM.ensure(!fourthReference.equals(
                                      thirdReference));
                                  association = new AssociationAnnotation();
                                  association.addToElements("reference",
                                      fourthReference);
                                  association.addToElements("reference",
                                      thirdReference);
                                  rc = true;
                                } catch (JavaSDMException jsdme) {
                                }
                                ;
                                // Records four antecedents, both references and both
                                // AssocSetMethodAnnotations, and returns on both the normal path
                                // and the catch path.
                                try {
                                  rc = false;
                                  JavaSDM.ensure(fourthReference != null);
                                  JavaSDM.ensure(thirdReference != null);
                                  JavaSDM.ensure(!fourthReference.equals(
                                      thirdReference));
                                  JavaSDM.ensure(fourthAssocSetMethod != null);
                                  JavaSDM.ensure(thirdAssocSetMethod != null);
                                  JavaSDM.ensure(!fourthAssocSetMethod.equals(
                                      thirdAssocSetMethod));
                                  JavaSDM.ensure(association != null);
                                  association.addToAntecedentAnnos(
                                      fourthReference);
                                  association.addToAntecedentAnnos(
                                      thirdReference);
                                  association.addToAntecedentAnnos(
                                      fourthAssocSetMethod);
                                  association.addToAntecedentAnnos(
                                      thirdAssocSetMethod);
                                  rc = true;
                                  return association;
                                } catch (JavaSDMException jsdme) {
                                  return association;
                                }
                              }//end of if ()
                            } catch (JavaSDMException jsdme) {
                            }
                            ;
                          }//end of while
                        } catch (JavaSDMException jsdme) {
                        }
                        ;
                      }//end of while
                    } catch (JavaSDMException jsdme) {
                    }
                    ;
                  }//end of while
                } catch (JavaSDMException jsdme) {
                }
                ;
              }//end of while
            } catch (JavaSDMException jsdme) {
            }
            ;
          }//end of while
        } catch (JavaSDMException jsdme) {
        }
        ;
        // As after the first search, the element is marked failed under "reference" only when
        // association is still null.
        try {
          rc = false;
          JavaSDM.ensure(association != null);
          rc = true;
        } catch (JavaSDMException jsdme) {
        }
        ;
        if (!rc) {
          try {
            rc = false;
            JavaSDM.ensure(startElement != null);
            addToFailedApplications("reference", startElement);
            rc = true;
          } catch (JavaSDMException jsdme) {
          }
          ;
        }//end of if ()
        ;
      }//end of if ()
      // Third search guard: it uses the key "trigger", because this search starts from an
      // AssocSetMethodAnnotation rather than a reference.
      try {
        rc = false;
        JavaSDM.ensure(startElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", startElement));
        rc = true;
      } catch (JavaSDMException jsdme) {
      }
      ;
      // Third search: the start element itself plays the role of the first annotation, and its own
      // references supply the first end of the association.
      if (!rc) {
        try {
          rc = false;
          castObject = (Object) startElement;
          // A ReferenceAnnotation start element fails this cast, so for such elements the third
          // search only reaches the association check and marking below.
          JavaSDM.ensure(castObject instanceof AssocSetMethodAnnotation);
          fifthAssocSetMethod = (AssocSetMethodAnnotation) castObject;
          fifthSetIter = fifthAssocSetMethod.iteratorOfElements(
              "setMethod");
          while (fifthSetIter.hasNext()) {
            try {
              tmpObject = fifthSetIter.next();
              JavaSDM.ensure(tmpObject instanceof UMLMethod);
              fifthSetMethod = (UMLMethod) tmpObject;
              fifthCalledIter = fifthAssocSetMethod.iteratorOfElements(
                  "calledMethod");
              while (fifthCalledIter.hasNext()) {
                try {
                  tmpObject = fifthCalledIter.next();
                  JavaSDM.ensure(tmpObject instanceof UMLMethod);
                  fifthCalledMethod = (UMLMethod) tmpObject;
                  JavaSDM.ensure(!fifthSetMethod.equals(fifthCalledMethod));
                  // References are read straight from the start annotation's "reference" elements;
                  // unlike the first search, there is no check that the reference lists the
                  // annotation back.
                  fifthRefIter = fifthAssocSetMethod.iteratorOfElements(
                      "reference");
                  while (fifthRefIter.hasNext()) {
                    try {
                      tmpObject = fifthRefIter.next();
                      JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                      fifthReference = (ReferenceAnnotation) tmpObject;
                      // The partner is searched among the set method's annotations under the same
                      // crosswise rule as in the first search.
                      fifthSetAnnoIter = fifthSetMethod.iteratorOfAnnotations();
                      while (fifthSetAnnoIter.hasNext()) {
                        try {
                          tmpObject = fifthSetAnnoIter.next();
                          JavaSDM.ensure(tmpObject instanceof
                              AssocSetMethodAnnotation);
                          sixthAssocSetMethod = (AssocSetMethodAnnotation)
                              tmpObject;
                          JavaSDM.ensure(sixthAssocSetMethod.hasInElements(
                              "calledMethod",
                              fifthSetMethod));
                          JavaSDM.ensure(!fifthAssocSetMethod.equals(
                              sixthAssocSetMethod));
                          JavaSDM.ensure(sixthAssocSetMethod.hasInElements(
                              "setMethod",
                              fifthCalledMethod));
                          sixthRefIter = sixthAssocSetMethod.iteratorOfElements(
                              "reference");
                          while (sixthRefIter.hasNext()) {
                            try {
                              tmpObject = sixthRefIter.next();
                              JavaSDM.ensure(tmpObject instanceof
                                  ReferenceAnnotation);
                              sixthReference = (ReferenceAnnotation) tmpObject;
                              // As in the other searches, a reference is never paired with itself.
                              JavaSDM.ensure(!fifthReference.equals(
                                  sixthReference));
                              try {
                                rc = false;
                                JavaSDM.ensure(fifthReference != null);
                                JavaSDM.ensure(sixthReference != null);
                                JavaSDM.ensure(!fifthReference.equals(
                                    sixthReference));
                                // The existing-association lookup goes through the partner's
                                // reference (sixth) rather than the start side's reference.
                                sixthAssocIter = sixthReference.
                                    iteratorOfAnnotations();
                                while (!rc && sixthAssocIter.hasNext()) {
                                  try {
                                    tmpObject = sixthAssocIter.next();
                                    JavaSDM.ensure(tmpObject instanceof
                                        AssociationAnnotation);
                                    association = (AssociationAnnotation)
                                        tmpObject;
                                    JavaSDM.ensure(association.hasInElements(
                                        "reference", sixthReference));
                                    JavaSDM.ensure(association.hasInElements(
                                        "reference", fifthReference));
                                    rc = true;
                                  } catch (JavaSDMException jsdme) {
                                  }
                                  ;
                                }//end of while
                              } catch (JavaSDMException jsdme) {
                              }
                              ;
                              ;
                              if (!rc) {
                                try {
                                  rc = false;
                                  JavaSDM.ensure(fifthReference != null);
                                  JavaSDM.ensure(sixthReference != null);
                                  JavaSDM.ensure(!fifthReference.equals(
                                      sixthReference));
                                  // The new association lists the start annotation's reference
                                  // first and the partner's reference second.
                                  association = new AssociationAnnotation();
                                  association.addToElements("reference",
                                      fifthReference);
                                  association.addToElements("reference",
                                      sixthReference);
                                  rc = true;
                                } catch (JavaSDMException jsdme) {
                                }
                                ;
                                // Adds the same four kinds of antecedents as the other searches
                                // and returns on both the normal path and the catch path.
                                try {
                                  rc = false;
                                  JavaSDM.ensure(fifthReference != null);
                                  JavaSDM.ensure(sixthReference != null);
                                  JavaSDM.ensure(!fifthReference.equals(
                                      sixthReference));
                                  JavaSDM.ensure(fifthAssocSetMethod != null);
                                  JavaSDM.ensure(sixthAssocSetMethod != null);
                                  JavaSDM.ensure(!fifthAssocSetMethod.equals(
                                      sixthAssocSetMethod));
                                  JavaSDM.ensure(association != null);
                                  association.addToAntecedentAnnos(
                                      fifthReference);
                                  association.addToAntecedentAnnos(
                                      sixthReference);
                                  association.addToAntecedentAnnos(
                                      fifthAssocSetMethod);
                                  association.addToAntecedentAnnos(
                                      sixthAssocSetMethod);
                                  rc = true;
                                  return association;
                                } catch (JavaSDMException jsdme) {
                                  return association;
                                }
                              }//end of if ()
                            } catch (JavaSDMException jsdme) {
                            }
                            ;
                          }//end of while
                        } catch (JavaSDMException jsdme) {
                        }
                        ;
                      }//end of while
                    } catch (JavaSDMException jsdme) {
                    }
                    ;
                  }//end of while
                } catch (JavaSDMException jsdme) {
                }
                ;
              }//end of while
            } catch (JavaSDMException jsdme) {
            }
            ;
          }//end of while
        } catch (JavaSDMException jsdme) {
        }
        ;
        try {
          rc = false;
          JavaSDM.ensure(association != null);
          rc = true;
        } catch (JavaSDMException jsdme) {
        }
        ;
        // When association is null after this search, the start element is stored under "trigger".
        if (!rc) {
          try {
            rc = false;
            JavaSDM.ensure(startElement != null);
            addToFailedApplications("trigger", startElement);
            rc = true;
          } catch (JavaSDMException jsdme) {
          }
          ;
        }//end of if ()
        ;
      }//end of if ()
      // Reached only when no search built a new association; the value is null if no
      // AssociationAnnotation was met, otherwise the last one assigned during the scans.
      return association;
    }
  }

  public boolean applicationAlreadyFailed(ASGElement startElement) {
    // work carries the result of each lookup; rc starts true and is cleared as soon as one search
    // that fits the element's type has not yet failed for it.
    boolean work = false;
    boolean rc = true;
    // A ReferenceAnnotation is checked against the "reference" key that both reference-based
    // searches in annotate use.
    if (startElement instanceof ReferenceAnnotation) {
      try {
        work = false;
        JavaSDM.ensure(startElement != null);
        JavaSDM.ensure(hasInFailedApplications("reference", startElement));
        work = true;
      } catch (JavaSDMException jsdme) {
      } //end of try-catch

      // Example: a ReferenceAnnotation that was never stored under "reference" gives false, so
      // annotate would still search for it.
      if (!work) {
        rc = false; //rc == false means that element CAN be args-element
      }//end of if ()
    } //end of if ()

    // Runs the same lookup as the block above, so the outcome for a ReferenceAnnotation does not
    // change.
    if (startElement instanceof ReferenceAnnotation) {
      try {
        work = false;
        JavaSDM.ensure(startElement != null);
        JavaSDM.ensure(hasInFailedApplications("reference", startElement));
        work = true;
      } catch (JavaSDMException jsdme) {
      } //end of try-catch

      if (!work) {
        rc = false; //rc == false means that element CAN be args-element
      }//end of if ()
    } //end of if ()

    // An AssocSetMethodAnnotation is checked against the "trigger" key that the third search in
    // annotate uses.
    if (startElement instanceof AssocSetMethodAnnotation) {
      try {
        work = false;
        JavaSDM.ensure(startElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", startElement));
        work = true;
      } catch (JavaSDMException jsdme) {
      } //end of try-catch

      if (!work) {
        rc = false; //rc == false means that element CAN be trigger-element
      }//end of if ()
    } //end of if ()

    // Repeats the "trigger" lookup with the same result.
    if (startElement instanceof AssocSetMethodAnnotation) {
      try {
        work = false;
        JavaSDM.ensure(startElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", startElement));
        work = true;
      } catch (JavaSDMException jsdme) {
      } //end of try-catch

      if (!work) {
        rc = false; //rc == false means that element CAN be trigger-element
      }//end of if ()
    } //end of if ()

    // A null element or one of any other class matches no instanceof test, so the method returns
    // true for it.
    return rc; //rc == true: there are no non-false-markered elements
  } //end of applicationAlreadyFailed

  /*
  * 	Further interface for cooperating engines
  */

  /* For annoName "Reference": when the start element is a "Reference"-annotation,
  * returns the "AssocSetMethod"-annotations whose set method is a called method of
  * another "AssocSetMethod"-annotation of the start element; when the start element
  * is an "AssocSetMethod"-annotation, returns the element itself and the
  * "AssocSetMethod"-annotations of its called methods.
  *
  * For annoName "AssocSetMethod": when the start element is a "Reference"-annotation,
  * returns the element itself and the called methods of its "AssocSetMethod"-annotations;
  * when the start element is an "AssocSetMethod"-annotation, returns its called methods.
  */
  public Iterator getTrigger(ASGElement startElement, String annoName) {
    boolean work = false;
    AssocSetMethodAnnotation assocOfReferenceTwo =
        (AssocSetMethodAnnotation) null;
    AssocSetMethodAnnotation assocOfMethodA =
        (AssocSetMethodAnnotation) null;
    AssocSetMethodAnnotation assocOfReferenceOne =
        (AssocSetMethodAnnotation) null;
    AssocSetMethodAnnotation assocOfMethodB =
        (AssocSetMethodAnnotation) null;
    AssocSetMethodAnnotation assocOfMethodC =
        (AssocSetMethodAnnotation) null;
    AssocSetMethodAnnotation otherAssocOfReferenceTwo =
        (AssocSetMethodAnnotation) null;
    AssocSetMethodAnnotation otherAssocOfReferenceOne =
        (AssocSetMethodAnnotation) null;
    Iterator assocOfReferenceTwoMethodIter = (Iterator) null;
    Iterator assocOfReferenceOneMethodIter = (Iterator) null;
    Iterator assocOfReferenceOneMethodIterB = (Iterator) null;
    Iterator otherAssocOfReferenceTwoMethodIter = (Iterator) null;
    Iterator otherAssocOfReferenceOneMethodIter = (Iterator) null;
    Iterator otherAssocOfReferenceOneMethodIterB = (Iterator) null;
    Iterator referenceOneAnnoIter = (Iterator) null;
    Iterator referenceOneAnnoIterB = (Iterator) null;
    Iterator referenceTwoAnnoIter = (Iterator) null;
    Iterator referenceTwoAnnoIterB = (Iterator) null;
    Iterator methodAAnnoIter = (Iterator) null;
    Iterator methodBAnnoIter = (Iterator) null;
    Iterator methodCAnnoIter = (Iterator) null;
    Object tmpObject = (Object) null;
    Object castObject = (Object) null;
    ReferenceAnnotation referenceOne = (ReferenceAnnotation) null;
    ReferenceAnnotation referenceTwo = (ReferenceAnnotation) null;
    UMLMethod methodA = (UMLMethod) null;
    UMLMethod methodB = (UMLMethod) null;
    UMLMethod methodC = (UMLMethod) null;
    UMLMethod methodD = (UMLMethod) null;
    UMLMethod methodE = (UMLMethod) null;
    UMLMethod methodF = (UMLMethod) null;
    // TreeSet sorts by natural ordering, so every added element must be mutually comparable, and
    // elements that compare as equal are kept only once; the result comes back in that sorted
    // order.
    TreeSet set = new TreeSet();

    // annoName is compared with equals, so a null annoName throws NullPointerException; any name
    // other than "Reference" or "AssocSetMethod" returns an empty iterator.
    if (annoName.equals("Reference")) {
      try {
        work = false;
        castObject = (Object) startElement;
        JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
        referenceTwo = (ReferenceAnnotation) castObject;
        referenceTwoAnnoIter = referenceTwo.iteratorOfAnnotations();
        // For a reference start element, walks reference to its AssocSetMethodAnnotations, then to
        // their called methods, then to the AssocSetMethodAnnotations on those methods.
        while (referenceTwoAnnoIter.hasNext()) {
          try {
            tmpObject = referenceTwoAnnoIter.next();
            JavaSDM.ensure(tmpObject instanceof AssocSetMethodAnnotation);
            assocOfReferenceTwo = (AssocSetMethodAnnotation) tmpObject;
            JavaSDM.ensure(assocOfReferenceTwo.hasInElements("reference",
                referenceTwo));
            assocOfReferenceTwoMethodIter =
                assocOfReferenceTwo.iteratorOfElements(
                    "calledMethod");
            while (assocOfReferenceTwoMethodIter.hasNext()) {
              try {
                tmpObject = assocOfReferenceTwoMethodIter.next();
                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                methodA = (UMLMethod) tmpObject;
                methodAAnnoIter = methodA.iteratorOfAnnotations();

                while (methodAAnnoIter.hasNext()) {
                  try {
                    tmpObject = methodAAnnoIter.next();
                    JavaSDM.ensure(tmpObject instanceof
                        AssocSetMethodAnnotation);
                    assocOfMethodA = (AssocSetMethodAnnotation) tmpObject;
                    // Keeps only an annotation whose setMethod is the called method itself and
                    // which is not the annotation the walk came from.
                    JavaSDM.ensure(assocOfMethodA.hasInElements("setMethod",
                        methodA));
                    JavaSDM.ensure(!assocOfReferenceTwo.equals(assocOfMethodA));
                    set.add(assocOfMethodA);
                  } catch (JavaSDMException jsdme) {
                  }
                  ;
                }//end of while
              } catch (JavaSDMException jsdme) {
              }
              ;
            }//end of while
          } catch (JavaSDMException jsdme) {
          }
          ;
        }//end of while
      } catch (JavaSDMException jsdme) {
      }
      ;
    }//end of if ()

    // An AssocSetMethodAnnotation start element adds itself; for a reference this block fails the
    // cast and adds nothing.
    if (annoName.equals("Reference")) {
      try {
        work = false;
        castObject = (Object) startElement;
        JavaSDM.ensure(castObject instanceof AssocSetMethodAnnotation);
        assocOfMethodA = (AssocSetMethodAnnotation) castObject;
        set.add(assocOfMethodA);
        work = true;
      } catch (JavaSDMException jsdme) {
      }
      ;
    }//end of if ()

    // Performs the same walk as the first "Reference" block, so for a reference start element it
    // reaches the same annotations, and the set keeps each one once.
    if (annoName.equals("Reference")) {
      try {
        work = false;
        castObject = (Object) startElement;
        JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
        referenceOne = (ReferenceAnnotation) castObject;
        referenceOneAnnoIter = referenceOne.iteratorOfAnnotations();
        while (referenceOneAnnoIter.hasNext()) {
          try {
            tmpObject = referenceOneAnnoIter.next();
            JavaSDM.ensure(tmpObject instanceof AssocSetMethodAnnotation);
            assocOfReferenceOne = (AssocSetMethodAnnotation) tmpObject;
            JavaSDM.ensure(assocOfReferenceOne.hasInElements("reference",
                referenceOne));
            assocOfReferenceOneMethodIter =
                assocOfReferenceOne.iteratorOfElements(
                    "calledMethod");
            while (assocOfReferenceOneMethodIter.hasNext()) {
              try {
                tmpObject = assocOfReferenceOneMethodIter.next();
                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                methodB = (UMLMethod) tmpObject;
                methodBAnnoIter = methodB.iteratorOfAnnotations();

                while (methodBAnnoIter.hasNext()) {
                  try {
                    tmpObject = methodBAnnoIter.next();
                    JavaSDM.ensure(tmpObject instanceof
                        AssocSetMethodAnnotation);
                    assocOfMethodB = (AssocSetMethodAnnotation) tmpObject;
                    JavaSDM.ensure(assocOfMethodB.hasInElements("setMethod",
                        methodB));
                    JavaSDM.ensure(!assocOfReferenceOne.equals(assocOfMethodB));
                    set.add(assocOfMethodB);
                  } catch (JavaSDMException jsdme) {
                  }
                  ;
                }//end of while
              } catch (JavaSDMException jsdme) {
              }
              ;
            }//end of while
          } catch (JavaSDMException jsdme) {
          }
          ;
        }//end of while
      } catch (JavaSDMException jsdme) {
      }
      ;
      // For an AssocSetMethodAnnotation start element, adds the other AssocSetMethodAnnotations
      // whose setMethod is one of the start element's called methods.
      try {
        work = false;
        castObject = (Object) startElement;
        JavaSDM.ensure(castObject instanceof AssocSetMethodAnnotation);
        assocOfReferenceOne = (AssocSetMethodAnnotation) castObject;
        assocOfReferenceOneMethodIterB = assocOfReferenceOne.iteratorOfElements(
            "calledMethod");
        while (assocOfReferenceOneMethodIterB.hasNext()) {
          try {
            tmpObject = assocOfReferenceOneMethodIterB.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            methodC = (UMLMethod) tmpObject;
            methodCAnnoIter = methodC.iteratorOfAnnotations();
            while (methodCAnnoIter.hasNext()) {
              try {
                tmpObject = methodCAnnoIter.next();
                JavaSDM.ensure(tmpObject instanceof AssocSetMethodAnnotation);
                assocOfMethodC = (AssocSetMethodAnnotation) tmpObject;
                JavaSDM.ensure(assocOfMethodC.hasInElements("setMethod",
                    methodC));
                // Keeps the start annotation itself out of this walk, although the block at 771
                // has already added it.
                JavaSDM.ensure(!assocOfReferenceOne.equals(assocOfMethodC));
                set.add(assocOfMethodC);
              } catch (JavaSDMException jsdme) {
              }
              ;
            }//end of while
          } catch (JavaSDMException jsdme) {
          }
          ;
        }//end of while
      } catch (JavaSDMException jsdme) {
      }
      ;
    }//end of if ()

    // For "AssocSetMethod", a reference start element adds itself and then the called methods of
    // every AssocSetMethodAnnotation that lists it under "reference".
    if (annoName.equals("AssocSetMethod")) {
      try {
        work = false;
        castObject = (Object) startElement;
        JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
        referenceOne = (ReferenceAnnotation) castObject;
        set.add(referenceOne);
        work = true;
      } catch (JavaSDMException jsdme) {
      }
      ;
      try {
        work = false;
        castObject = (Object) startElement;
        JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
        referenceTwo = (ReferenceAnnotation) castObject;
        referenceTwoAnnoIterB = referenceTwo.iteratorOfAnnotations();
        while (referenceTwoAnnoIterB.hasNext()) {
          try {
            tmpObject = referenceTwoAnnoIterB.next();
            JavaSDM.ensure(tmpObject instanceof AssocSetMethodAnnotation);
            otherAssocOfReferenceTwo =
                (AssocSetMethodAnnotation) tmpObject;
            JavaSDM.ensure(otherAssocOfReferenceTwo.hasInElements(
                "reference",
                referenceTwo));
            otherAssocOfReferenceTwoMethodIter =
                otherAssocOfReferenceTwo.iteratorOfElements(
                    "calledMethod");
            while (otherAssocOfReferenceTwoMethodIter.hasNext()) {
              try {
                tmpObject = otherAssocOfReferenceTwoMethodIter.next();
                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                methodD = (UMLMethod) tmpObject;

                // The set mixes UMLMethod and ReferenceAnnotation objects here, so those types
                // must be comparable with each other for the TreeSet.
                set.add(methodD);
              } catch (JavaSDMException jsdme) {
              }
              ;
            }//end of while
          } catch (JavaSDMException jsdme) {
          }
          ;
        }//end of while
      } catch (JavaSDMException jsdme) {
      }
      ;
    }//end of if ()

    // Repeats the called-method walk and the reference addition from the block above; the set
    // keeps the result free of repeats.
    if (annoName.equals("AssocSetMethod")) {
      try {
        work = false;
        castObject = (Object) startElement;
        JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
        referenceOne = (ReferenceAnnotation) castObject;
        referenceOneAnnoIterB = referenceOne.iteratorOfAnnotations();
        while (referenceOneAnnoIterB.hasNext()) {
          try {
            tmpObject = referenceOneAnnoIterB.next();
            JavaSDM.ensure(tmpObject instanceof AssocSetMethodAnnotation);
            otherAssocOfReferenceOne =
                (AssocSetMethodAnnotation) tmpObject;
            JavaSDM.ensure(otherAssocOfReferenceOne.hasInElements(
                "reference",
                referenceOne));
            otherAssocOfReferenceOneMethodIter =
                otherAssocOfReferenceOne.iteratorOfElements(
                    "calledMethod");
            while (otherAssocOfReferenceOneMethodIter.hasNext()) {
              try {
                tmpObject = otherAssocOfReferenceOneMethodIter.next();
                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                methodE = (UMLMethod) tmpObject;

                set.add(methodE);
              } catch (JavaSDMException jsdme) {
              }
              ;
            }//end of while
          } catch (JavaSDMException jsdme) {
          }
          ;
        }//end of while
      } catch (JavaSDMException jsdme) {
      }
      ;
      try {
        work = false;
        castObject = (Object) startElement;
        JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
        referenceTwo = (ReferenceAnnotation) castObject;
        set.add(referenceTwo);
        work = true;
      } catch (JavaSDMException jsdme) {
      }
      ;
      // For an AssocSetMethodAnnotation start element, adds each called method it lists, with no
      // check on their annotations.
      try {
        work = false;
        castObject = (Object) startElement;
        JavaSDM.ensure(castObject instanceof AssocSetMethodAnnotation);
        otherAssocOfReferenceOne = (AssocSetMethodAnnotation) castObject;
        otherAssocOfReferenceOneMethodIterB =
            otherAssocOfReferenceOne.iteratorOfElements("calledMethod");
        while (otherAssocOfReferenceOneMethodIterB.hasNext()) {
          try {
            tmpObject = otherAssocOfReferenceOneMethodIterB.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            methodF = (UMLMethod) tmpObject;
            set.add(methodF);
          } catch (JavaSDMException jsdme) {
          }
          ;
        }//end of while
      } catch (JavaSDMException jsdme) {
      }
      ;
    }//end of if ()

    // The iterator runs over the collected set; it is empty when the start element is null or of
    // neither expected type.
    return set.iterator();
  } //end of getTrigger

  /*
  * 	Attributes
  */

  private static AssociationEngine theAssociationEngine = null;
} // end of AssociationEngine

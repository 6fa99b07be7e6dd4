/*
 * Detects chain-of-responsibility structures in a UML model by matching a fixed pattern over
 * annotations already attached to classes and methods, and records a new match as a
 * ChainOfResponsibilityAnnotation. annotate applies two rules in turn to one element: one starts
 * from an abstract class and one starts from a neighbor-call annotation. When neither leaves a
 * result, the element is noted under the key of the rule that ran, so later calls skip that rule.
 * applicationAlreadyFailed reads those notes by element type, and getTrigger maps an element and
 * an annotation kind to the classes or abstract methods a rule can start from.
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
 * The ChainOfResponsibilityEngine implements the rule for detecting chain of
 * responsibility patterns.
 */

public class ChainOfResponsibilityEngine extends GFRNEngine {
  /**
   * Holds the one instance handed out by get; it stays null until get is first called.
   */
  private static ChainOfResponsibilityEngine theChainOfResponsibilityEngine;

  /**
   * The constructor is private to support singleton behavior.
   */

  private ChainOfResponsibilityEngine() {
  }

  /**
   * Return the singleton instance of this class.
   */

  public static ChainOfResponsibilityEngine get() {
    // The instance is built on the first call only and reused afterwards, so every caller of get
    // works with the same engine object.
    if (theChainOfResponsibilityEngine == null)
      theChainOfResponsibilityEngine = new ChainOfResponsibilityEngine();
    return theChainOfResponsibilityEngine;
  }

  /**
   * Applies the handler rule and then the trigger rule to asgElement and returns whatever
   * chainOfResponsibility holds at the end: a newly built annotation, an annotation reached by an
   * existence check, or null. Each JavaSDM.ensure that does not hold ends its try block with a
   * JavaSDMException. Inside the loops, the empty catch blocks turn that into a move to the next
   * candidate, so the nested loops form a depth-first backtracking search over all combinations of
   * matching annotations. The search stops at the first combination that yields a new annotation.
   */
  public GFRNAnnotation annotate(ASGElement asgElement) {
    // success is the flag each guarded step first resets to false and sets to true only after all
    // of its ensures held; the next step reads it to decide whether to run. For example, the rule
    // body runs only when the failure guard left it false.
    boolean success = false;
    // Shared result of both rules. It is not reset between them, so a value assigned while the
    // handler rule ran is still present when the trigger rule runs and when the method returns.
    ChainOfResponsibilityAnnotation chainOfResponsibility = null;
    // One iterator per nested loop. Each inner loop fetches a fresh iterator from the same element
    // whenever an enclosing loop advances, so every inner scan starts again from the first
    // annotation and sees all candidates for the current outer bindings.
    Iterator neighborCallIterC = null;
    Iterator neighborCallIterA = null;
    Iterator neighborCallIterB = null;
    Iterator overridingIterC = null;
    Iterator overridingIterD = null;
    Iterator overridingIterA = null;
    Iterator overridingIterB = null;
    Iterator chainIter = null;
    Iterator generalizationIterB = null;
    Iterator generalizationIterA = null;
    Iterator generalizationIterD = null;
    Iterator generalizationIterC = null;
    Iterator referenceIterB = null;
    Iterator referenceIterA = null;
    Iterator methodIterator = null;
    Iterator subClassIterB = null;
    Iterator subClassIterA = null;
    Iterator calleeIter = null;
    Iterator callerIter = null;
    Iterator callerIterA = null;
    Iterator overridingElementsIterB = null;
    Iterator overridingElementsIter = null;
    // For the generalization, neighbor-call and overriding annotations, the letters A and B name
    // the two distinct partners matched by the handler rule, and C and D those matched by the
    // trigger rule. referenceA and referenceB are the single reference each of the two rules
    // needs.
    GeneralizationAnnotation generalizationB = null;
    GeneralizationAnnotation generalizationA = null;
    GeneralizationAnnotation generalizationD = null;
    GeneralizationAnnotation generalizationC = null;
    NeighborCallAnnotation neighborCallC = null;
    NeighborCallAnnotation neighborCallD = null;
    NeighborCallAnnotation neighborCallA = null;
    NeighborCallAnnotation neighborCallB = null;
    // tmpObject receives each raw element from an iterator before its type is tested with
    // instanceof, because the annotation lists mix annotation kinds. castObject holds asgElement
    // for the type test that opens each rule.
    Object tmpObject = null;
    Object castObject = null;
    OverridingMethodAnnotation overridingMethodC = null;
    OverridingMethodAnnotation overridingMethodD = null;
    OverridingMethodAnnotation overridingMethodA = null;
    OverridingMethodAnnotation overridingMethodB = null;
    ReferenceAnnotation referenceB = null;
    ReferenceAnnotation referenceA = null;
    // These six variables are the pattern roles that end up bound in the result under the same
    // names. They are the abstract handler class and its abstract method, plus two distinct
    // concrete subclasses, each with a concrete method that overrides that abstract method.
    UMLClass abstractHandler = null;
    UMLClass concreteHandler1 = null;
    UMLClass concreteHandler2 = null;
    UMLMethod abstractHandle = null;
    UMLMethod concreteHandle1 = null;
    UMLMethod concreteHandle2 = null;
    // rule starting at the abstract handler class
    try {
      success = false;
      // Handler-rule guard: the rule is skipped for an element already noted under "handler". A
      // null element also makes this guard fail, so the rule body runs; its instanceof test then
      // rejects the element at once, and nothing is noted because the later null check stops the
      // noting step.
      JavaSDM.ensure(asgElement != null);
      JavaSDM.ensure(hasInFailedApplications("handler", asgElement));
      success = true;
    }
    catch (JavaSDMException exception) {
      success = false;
    }
    if (!success) {
      try {
        success = false;
        // The handler rule starts only from an abstract UMLClass. Each of its abstract methods is
        // then tried in turn as abstractHandle, and every binding below is searched again for each
        // such method.
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        abstractHandler = (UMLClass)castObject;
        JavaSDM.ensure(abstractHandler.isAbstract());
        methodIterator = abstractHandler.iteratorOfMethods();
        while (methodIterator.hasNext()) {
          try {
            // A method that is not abstract fails the next ensure; the inner catch then ends only
            // this iteration, and the next method of the class is tried.
            abstractHandle = (UMLMethod)methodIterator.next();
            JavaSDM.ensure(abstractHandle.isAbstract());
            // The annotations of abstractHandler are scanned for a GeneralizationAnnotation naming
            // abstractHandler as superClass. Annotations of other kinds fail the instanceof test
            // and are skipped one by one without ending the scan.
            generalizationIterA = abstractHandler.iteratorOfAnnotations();
            while (generalizationIterA.hasNext()) {
              try {
                tmpObject = generalizationIterA.next();
                JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                generalizationA = (GeneralizationAnnotation)tmpObject;
                JavaSDM.ensure(generalizationA.hasInElements("superClass",
                                                             abstractHandler));
                // A second generalization with the same superClass is required. Both loops run
                // over the full list, so with two such annotations G1 and G2 the pairs (G1, G2)
                // and (G2, G1) are both tried. The pair (G1, G1) is rejected by the inequality
                // test below.
                generalizationIterB = abstractHandler.iteratorOfAnnotations();
                while (generalizationIterB.hasNext()) {
                  try {
                    tmpObject = generalizationIterB.next();
                    JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                    generalizationB = (GeneralizationAnnotation)tmpObject;
                    JavaSDM.ensure(generalizationB.hasInElements("superClass",
                                                                 abstractHandler));
                    JavaSDM.ensure(!generalizationA.equals(generalizationB));
                    // referenceA must list abstractHandler both as the referenced class and as the
                    // referencing class, that is, the abstract class must refer to its own type.
                    // Without such a reference no combination for this class can match.
                    referenceIterA = abstractHandler.iteratorOfAnnotations();
                    while (referenceIterA.hasNext()) {
                      try {
                        tmpObject = referenceIterA.next();
                        JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                        referenceA = (ReferenceAnnotation)tmpObject;
                        JavaSDM.ensure(referenceA.hasInElements("references",
                            abstractHandler));
                        JavaSDM.ensure(referenceA.hasInElements(
                            "referencingClass", abstractHandler));
                        // neighborCallA is taken from the annotations of the abstract method and
                        // must name abstractHandle as its callee. Its caller list later supplies
                        // concreteHandle2.
                        neighborCallIterA = abstractHandle.iteratorOfAnnotations();
                        while (neighborCallIterA.hasNext()) {
                          try {
                            tmpObject = neighborCallIterA.next();
                            JavaSDM.ensure(tmpObject instanceof
                                           NeighborCallAnnotation);
                            neighborCallA = (NeighborCallAnnotation)tmpObject;
                            JavaSDM.ensure(neighborCallA.hasInElements("callee",
                                abstractHandle));
                            // Two distinct OverridingMethodAnnotations on abstractHandle are
                            // needed, each naming it as overridden. overridingMethodA later has to
                            // list concreteHandle2 as overriding, and overridingMethodB supplies
                            // concreteHandle1 from its overriding elements.
                            overridingIterA = abstractHandle.iteratorOfAnnotations();
                            while (overridingIterA.hasNext()) {
                              try {
                                tmpObject = overridingIterA.next();
                                JavaSDM.ensure(tmpObject instanceof
                                               OverridingMethodAnnotation);
                                overridingMethodA = (OverridingMethodAnnotation)tmpObject;
                                JavaSDM.ensure(overridingMethodA.
                                               hasInElements("overridden",
                                abstractHandle));
                                overridingIterB = abstractHandle.iteratorOfAnnotations();
                                while (overridingIterB.hasNext()) {
                                  try {
                                    tmpObject = overridingIterB.next();
                                    JavaSDM.ensure(tmpObject instanceof
                                                   OverridingMethodAnnotation);
                                    overridingMethodB = (OverridingMethodAnnotation)tmpObject;
                                    JavaSDM.ensure(overridingMethodB.
                                                   hasInElements("overridden",
                                                                 abstractHandle));
                                    // Comparing the two overriding annotations with equals keeps
                                    // the two concrete methods from being justified by one and the
                                    // same overriding record.
                                    JavaSDM.ensure(!overridingMethodA.equals(
                                        overridingMethodB));
                                    // A second neighbor call into abstractHandle, distinct from
                                    // neighborCallA, must exist. Its caller list is later required
                                    // to contain concreteHandle1, so each concrete method needs
                                    // its own recorded call into the abstract method.
                                    neighborCallIterB = abstractHandle.iteratorOfAnnotations();
                                    while (neighborCallIterB.hasNext()) {
                                      try {
                                        tmpObject = neighborCallIterB.next();
                                        JavaSDM.ensure(tmpObject instanceof
                                                       NeighborCallAnnotation);
                                        neighborCallB = (NeighborCallAnnotation)tmpObject;
                                        JavaSDM.ensure(neighborCallB.
                                                       hasInElements("callee",
                                                                     abstractHandle));
                                        JavaSDM.ensure(!neighborCallA.equals(
                                            neighborCallB));
                                        // concreteHandler1 comes from the subClass elements of
                                        // generalizationA and must be a non-abstract class other
                                        // than abstractHandler. Subclass entries that are not
                                        // UMLClass objects fail the instanceof test and are
                                        // skipped.
                                        subClassIterA = generalizationA.iteratorOfElements(
                                            "subClass");
                                        while (subClassIterA.hasNext()) {
                                          try {
                                            tmpObject = subClassIterA.next();
                                            JavaSDM.ensure(tmpObject instanceof
                                                UMLClass);
                                            concreteHandler1 = (UMLClass)
                                                tmpObject;
                                            JavaSDM.ensure(!concreteHandler1.
                                                isAbstract());
                                            JavaSDM.ensure(!abstractHandler.
                                                equals(concreteHandler1));
                                            // concreteHandler2 comes from generalizationB. It must
                                            // be concrete and differ from both abstractHandler and
                                            // concreteHandler1, so a match always spans two
                                            // different concrete subclasses.
                                            subClassIterB = generalizationB.
                                                iteratorOfElements(
                                                "subClass");
                                            while (subClassIterB.hasNext()) {
                                              try {
                                                tmpObject = subClassIterB.next();
                                                JavaSDM.ensure(tmpObject instanceof
                                                    UMLClass);
                                                concreteHandler2 = (UMLClass)
                                                    tmpObject;
                                                JavaSDM.ensure(!concreteHandler2.
                                                    isAbstract());
                                                JavaSDM.ensure(!abstractHandler.
                                                               equals(
                                                    concreteHandler2) &&
                                                               !concreteHandler1.
                                                               equals(
                                                    concreteHandler2));
                                                // concreteHandle2 is drawn from the callers of
                                                // neighborCallA. Example: with subclasses A and B,
                                                // overriding annotations OA and OB and neighbor
                                                // calls NA and NB for A.handle and B.handle, the
                                                // combination generalizationA naming A and
                                                // generalizationB naming B needs neighborCallA = NB,
                                                // so that concreteHandle2 = B.handle. It then needs
                                                // overridingMethodA = OB, overridingMethodB = OA
                                                // giving concreteHandle1 = A.handle, and
                                                // neighborCallB = NA.
                                                callerIterA = neighborCallA.
                                                    iteratorOfElements(
                                                    "caller");
                                                while (callerIterA.hasNext()) {
                                                  try {
                                                    tmpObject = callerIterA.next();
                                                    JavaSDM.ensure(tmpObject instanceof
                                                        UMLMethod);
                                                    concreteHandle2 = (UMLMethod)
                                                        tmpObject;
                                                    JavaSDM.ensure(!
                                                        concreteHandle2.
                                                        isAbstract());
                                                    JavaSDM.ensure(!
                                                        abstractHandle.
                                                        equals(
                                                        concreteHandle2));
                                                    // overridingMethodA must list this caller as an
                                                    // overriding method. This ties the calling method to
                                                    // the abstract method it overrides, not merely to a
                                                    // method that calls it.
                                                    JavaSDM.ensure(
                                                        overridingMethodA.
                                                        hasInElements(
                                                        "overriding",
                                                        concreteHandle2));
                                                    // getParent is tested for null before equals is
                                                    // called on it. The test then requires the caller to
                                                    // belong to concreteHandler2, the subclass chosen
                                                    // from generalizationB.
                                                    JavaSDM.ensure(
                                                        concreteHandle2.
                                                        getParent() != null &&
                                                        concreteHandle2.
                                                        getParent().
                                                        equals(
                                                        concreteHandler2));
                                                    // concreteHandle1 is drawn from the overriding
                                                    // elements of overridingMethodB. It must be concrete
                                                    // and differ from abstractHandle and
                                                    // concreteHandle2. It must also appear as caller in
                                                    // neighborCallB and belong to concreteHandler1. Once
                                                    // these hold, every pattern variable of the handler
                                                    // rule is bound.
                                                    overridingElementsIter =
                                                        overridingMethodB.
                                                        iteratorOfElements(
                                                        "overriding");
                                                    while (overridingElementsIter.
                                                        hasNext()) {
                                                      try {
                                                        tmpObject =
                                                            overridingElementsIter.
                                                            next();
                                                        JavaSDM.ensure(
                                                            tmpObject instanceof
                                                            UMLMethod);
                                                        concreteHandle1 =
                                                            (UMLMethod)
                                                            tmpObject;
                                                        JavaSDM.ensure(!
                                                            concreteHandle1.
                                                            isAbstract());
                                                        JavaSDM.ensure(!
                                                                       abstractHandle.
                                                                       equals(
                                                            concreteHandle1) &&
                                                                       !
                                                                       concreteHandle2.
                                                                       equals(
                                                            concreteHandle1));
                                                        // This requires the second concrete method to call
                                                        // the abstract method as well, through the second
                                                        // neighbor-call annotation.
                                                        JavaSDM.ensure(
                                                            neighborCallB.
                                                            hasInElements(
                                                            "caller",
                                                            concreteHandle1));
                                                        JavaSDM.ensure(
                                                            concreteHandle1.
                                                            getParent() != null &&
                                                            concreteHandle1.
                                                            getParent().
                                                            equals(
                                                            concreteHandler1));
                                                        // Existence check. It looks on abstractHandler for a
                                                        // ChainOfResponsibilityAnnotation that lists it as
                                                        // "handler", the same key and class a newly built
                                                        // annotation receives below, so a class already
                                                        // covered is not annotated again.
                                                        try {
                                                          success = false;
                                                          JavaSDM.ensure(
                                                              abstractHandler !=
                                                              null);
                                                          chainIter =
                                                              abstractHandler.
                                                              iteratorOfAnnotations();
                                                          // The !success condition ends the scan at the first
                                                          // hit. An annotation that fails a test is skipped
                                                          // through the inner catch, and the scan goes on.
                                                          while (!success &&
                                                              chainIter.
                                                              hasNext()) {
                                                            try {
                                                              tmpObject =
                                                                  chainIter.
                                                                  next();
                                                              JavaSDM.ensure(
                                                                  tmpObject instanceof
                                                                  ChainOfResponsibilityAnnotation);
                                                              chainOfResponsibility
                                                                  =
                                                                  (ChainOfResponsibilityAnnotation)
                                                                  tmpObject;
                                                              JavaSDM.ensure(
                                                                  chainOfResponsibility.
                                                                  hasInElements(
                                                                  "handler",
                                                                  abstractHandler));
                                                              success = true;
                                                            }
                                                            catch (
                                                                JavaSDMException
                                                                exception) {
                                                            }
                                                          }
                                                        }
                                                        catch (JavaSDMException
                                                               exception) {
                                                          success = false;
                                                        }
                                                        // A new annotation is built only when the existence
                                                        // check found nothing. When it found one, this block
                                                        // is skipped, no return happens, and the search
                                                        // continues with the next candidate for
                                                        // concreteHandle1 and, after that, with the outer
                                                        // loops.
                                                        if (!success) {
                                                          try {
                                                            success = false;
                                                            // These checks restate, right before creation, the
                                                            // null and inequality constraints between the bound
                                                            // roles. At this point the match above has already
                                                            // enforced each of them.
                                                            JavaSDM.ensure(
                                                                abstractHandler !=
                                                                null);
                                                            JavaSDM.ensure(
                                                                abstractHandle !=
                                                                null);
                                                            JavaSDM.ensure(
                                                                concreteHandle2 !=
                                                                null);
                                                            JavaSDM.ensure(!
                                                                abstractHandle.
                                                                equals(
                                                                concreteHandle2));
                                                            JavaSDM.ensure(
                                                                concreteHandle1 !=
                                                                null);
                                                            JavaSDM.ensure(!
                                                                           abstractHandle.
                                                                           equals(
                                                                concreteHandle1) &&
                                                                           !
                                                                           concreteHandle2.
                                                                           equals(
                                                                concreteHandle1));
                                                            JavaSDM.ensure(
                                                                concreteHandler1 !=
                                                                null);
                                                            JavaSDM.ensure(!
                                                                abstractHandler.
                                                                equals(
                                                                concreteHandler1));
                                                            JavaSDM.ensure(
                                                                concreteHandler2 !=
                                                                null);
                                                            JavaSDM.ensure(!
                                                                abstractHandler.
                                                                equals(
                                                                concreteHandler2) &&
                                                                           !
                                                                           concreteHandler1.
                                                                           equals(
                                                                concreteHandler2));
                                                            // The new annotation gets abstractHandler as its
                                                            // "handler" element and binds each of the six roles
                                                            // under its variable name. The "handler" entry is
                                                            // what the existence check tests for.
                                                            chainOfResponsibility =
                                                                new
                                                                ChainOfResponsibilityAnnotation();
                                                            chainOfResponsibility.
                                                                addToElements(
                                                                "handler",
                                                                abstractHandler);
                                                            chainOfResponsibility.
                                                                addToBoundObjects("abstractHandler",
                                                                abstractHandler);
                                                            chainOfResponsibility.
                                                                addToBoundObjects("abstractHandle",
                                                                abstractHandle);
                                                            chainOfResponsibility.
                                                                addToBoundObjects("concreteHandle2",
                                                                concreteHandle2);
                                                            chainOfResponsibility.
                                                                addToBoundObjects("concreteHandle1",
                                                                concreteHandle1);
                                                            chainOfResponsibility.
                                                                addToBoundObjects("concreteHandler1",
                                                                concreteHandler1);
                                                            chainOfResponsibility.
                                                                addToBoundObjects("concreteHandler2",
                                                                concreteHandler2);
                                                            // Marks creation as done. The antecedent step below
                                                            // runs regardless and guards itself with its own
                                                            // null checks.
                                                            success = true;
                                                          }
                                                          catch (JavaSDMException
                                                              exception) {
                                                            success = false;
                                                          }
                                                          // Records the seven annotations this match rests on
                                                          // as antecedents of the new one: both
                                                          // generalizations, the reference, both neighbor
                                                          // calls and both overriding annotations. The
                                                          // inequality checks restate the pairwise
                                                          // distinctness the search required.
                                                          try {
                                                            success = false;
                                                            JavaSDM.ensure(
                                                                generalizationA !=
                                                                null);
                                                            JavaSDM.ensure(
                                                                generalizationB !=
                                                                null);
                                                            JavaSDM.ensure(!
                                                                generalizationA.
                                                                equals(
                                                                generalizationB));
                                                            JavaSDM.ensure(
                                                                referenceA !=
                                                                null);
                                                            JavaSDM.ensure(
                                                                neighborCallA !=
                                                                null);
                                                            JavaSDM.ensure(
                                                                overridingMethodA !=
                                                                null);
                                                            JavaSDM.ensure(
                                                                overridingMethodB !=
                                                                null);
                                                            JavaSDM.ensure(!
                                                                overridingMethodA.
                                                                equals(
                                                                overridingMethodB));
                                                            JavaSDM.ensure(
                                                                neighborCallB !=
                                                                null);
                                                            JavaSDM.ensure(!
                                                                neighborCallA.
                                                                equals(
                                                                neighborCallB));
                                                            JavaSDM.ensure(
                                                                chainOfResponsibility !=
                                                                null);
                                                            chainOfResponsibility.addToAntecedentAnnos(generalizationB);
                                                            chainOfResponsibility.addToAntecedentAnnos(generalizationA);
                                                            chainOfResponsibility.addToAntecedentAnnos(referenceA);
                                                            chainOfResponsibility.addToAntecedentAnnos(neighborCallA);
                                                            chainOfResponsibility.addToAntecedentAnnos(overridingMethodA);
                                                            chainOfResponsibility.addToAntecedentAnnos(overridingMethodB);
                                                            chainOfResponsibility.addToAntecedentAnnos(neighborCallB);
                                                            success = true;
                                                          }
                                                          catch (JavaSDMException
                                                              exception) {
                                                            success = false;
                                                          }
                                                          // Returning here ends the whole method at the first
                                                          // new match, so the trigger rule is not tried.
                                                          // Together with the return in the trigger rule, this
                                                          // means a call creates at most one annotation.
                                                          return
                                                              chainOfResponsibility;
                                                        }

                                                      }
                                                      catch (JavaSDMException
                                                          exception) {
                                                      }

                                                    }
                                                  }
                                                  catch (JavaSDMException
                                                      exception) {
                                                  }
                                                }
                                              }
                                              catch (JavaSDMException
                                                  exception) {
                                              }

                                            }
                                          }
                                          catch (JavaSDMException exception) {
                                          }

                                        }
                                      }
                                      catch (JavaSDMException exception) {
                                      }

                                    }
                                  }
                                  catch (JavaSDMException exception) {
                                  }
                                }
                              }
                              catch (JavaSDMException exception) {
                              }
                            }
                          }
                          catch (JavaSDMException exception) {
                          }
                        }
                      }
                      catch (JavaSDMException exception) {
                      }
                    }
                  }
                  catch (JavaSDMException exception) {
                  }
                }
              }
              catch (JavaSDMException exception) {
              }
            }
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        // Reached when asgElement is not an abstract UMLClass. The loops themselves never pass an
        // exception out, because each iteration catches its own failures.
        success = false;
      }
      try {
        success = false;
        // A non-null chainOfResponsibility counts as a result for this element. Otherwise the
        // element is noted under "handler", the key the guard at the start of this rule tests.
        JavaSDM.ensure(chainOfResponsibility != null);
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success) {
        try {
          success = false;
          JavaSDM.ensure(asgElement != null);
          // Noting happens only for a non-null element, because the ensure above stops the step
          // for null.
          addToFailedApplications("handler", asgElement);
          success = true;
        }
        catch (JavaSDMException exception) {
          success = false;
        }
      }
    }
    // rule triggered by a neighbor call annotation
    try {
      success = false;
      // Trigger-rule guard, keyed "trigger". It also runs for a UMLClass whose handler rule just
      // found nothing; the instanceof test below then rejects such an element.
      JavaSDM.ensure(asgElement != null);
      JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
      success = true;
    }
    catch (JavaSDMException exception) {
      success = false;
    }
    if (!success) {
      try {
        success = false;
        // The trigger rule starts from a NeighborCallAnnotation. Here the classes are reached
        // through getParent of the called and calling methods, not through generalization
        // annotations as in the handler rule.
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
        neighborCallC = (NeighborCallAnnotation)castObject;
        calleeIter = neighborCallC.iteratorOfElements("callee");
        while (calleeIter.hasNext()) {
          try {
            tmpObject = calleeIter.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            abstractHandle = (UMLMethod)tmpObject;
            // The callee must be abstract and be owned by an abstract class, which becomes
            // abstractHandler. A callee without an owner fails the null check and is skipped.
            JavaSDM.ensure(abstractHandle.isAbstract());
            abstractHandler = abstractHandle.getParent();
            JavaSDM.ensure(abstractHandler != null);
            JavaSDM.ensure(abstractHandler.isAbstract());
            // Each concrete caller of the triggering call becomes concreteHandle2. Its owner
            // becomes concreteHandler2 and must be concrete and differ from abstractHandler.
            callerIter = neighborCallC.iteratorOfElements("caller");
            while (callerIter.hasNext()) {
              try {
                tmpObject = callerIter.next();
                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                concreteHandle2 = (UMLMethod)tmpObject;
                JavaSDM.ensure(!concreteHandle2.isAbstract());
                JavaSDM.ensure(!abstractHandle.equals(concreteHandle2));
                concreteHandler2 = concreteHandle2.getParent();
                JavaSDM.ensure(concreteHandler2 != null);
                JavaSDM.ensure(!concreteHandler2.isAbstract());
                JavaSDM.ensure(!abstractHandler.equals(concreteHandler2));
                // overridingMethodC must record concreteHandle2 as overriding abstractHandle. This
                // is the same tie the handler rule checks through overridingMethodA.
                overridingIterC = abstractHandle.iteratorOfAnnotations();
                while (overridingIterC.hasNext()) {
                  try {
                    tmpObject = overridingIterC.next();
                    JavaSDM.ensure(tmpObject instanceof
                                   OverridingMethodAnnotation);
                    overridingMethodC = (OverridingMethodAnnotation)tmpObject;
                    JavaSDM.ensure(overridingMethodC.hasInElements("overridden",
                        abstractHandle));
                    JavaSDM.ensure(overridingMethodC.hasInElements("overriding",
                        concreteHandle2));
                    overridingIterD = abstractHandle.iteratorOfAnnotations();
                    while (overridingIterD.hasNext()) {
                      try {
                        tmpObject = overridingIterD.next();
                        JavaSDM.ensure(tmpObject instanceof
                                       OverridingMethodAnnotation);
                        overridingMethodD = (OverridingMethodAnnotation)tmpObject;
                        JavaSDM.ensure(overridingMethodD.hasInElements(
                            "overridden", abstractHandle));
                        // overridingMethodD is a second overriding annotation on the same abstract
                        // method, distinct from overridingMethodC. Its overriding elements later
                        // supply concreteHandle1.
                        JavaSDM.ensure(!overridingMethodC.equals(
                            overridingMethodD));
                        // neighborCallD is another neighbor call into abstractHandle, distinct
                        // from the triggering one. Its callers must later include concreteHandle1.
                        neighborCallIterC = abstractHandle.iteratorOfAnnotations();
                        while (neighborCallIterC.hasNext()) {
                          try {
                            tmpObject = neighborCallIterC.next();
                            JavaSDM.ensure(tmpObject instanceof
                                           NeighborCallAnnotation);
                            neighborCallD = (NeighborCallAnnotation)tmpObject;
                            JavaSDM.ensure(neighborCallD.hasInElements("callee",
                                abstractHandle));
                            JavaSDM.ensure(!neighborCallC.equals(neighborCallD));
                            // generalizationC and generalizationD are two distinct generalizations
                            // with abstractHandler as superClass. D must already list
                            // concreteHandler2 as subclass, while C is tested against
                            // concreteHandler1 only after that class is bound.
                            generalizationIterC = abstractHandler.
                                                  iteratorOfAnnotations();
                            while (generalizationIterC.hasNext()) {
                              try {
                                tmpObject = generalizationIterC.next();
                                JavaSDM.ensure(tmpObject instanceof
                                               GeneralizationAnnotation);
                                generalizationC = (GeneralizationAnnotation)
                                                  tmpObject;
                                JavaSDM.ensure(generalizationC.hasInElements(
                                    "superClass", abstractHandler));
                                generalizationIterD = abstractHandler.
                                    iteratorOfAnnotations();
                                while (generalizationIterD.hasNext()) {
                                  try {
                                    tmpObject = generalizationIterD.next();
                                    JavaSDM.ensure(tmpObject instanceof
                                                   GeneralizationAnnotation);
                                    generalizationD = (GeneralizationAnnotation)
                                        tmpObject;
                                    JavaSDM.ensure(generalizationD.hasInElements(
                                        "superClass", abstractHandler));
                                    JavaSDM.ensure(!generalizationC.equals(
                                        generalizationD));
                                    JavaSDM.ensure(generalizationD.hasInElements(
                                        "subClass", concreteHandler2));
                                    // referenceB has the role referenceA has in the handler rule:
                                    // abstractHandler must be both the referenced and the
                                    // referencing class.
                                    referenceIterB = abstractHandler.
                                        iteratorOfAnnotations();
                                    while (referenceIterB.hasNext()) {
                                      try {
                                        tmpObject = referenceIterB.next();
                                        JavaSDM.ensure(tmpObject instanceof
                                                       ReferenceAnnotation);
                                        referenceB = (ReferenceAnnotation)
                                                     tmpObject;
                                        JavaSDM.ensure(referenceB.hasInElements(
                                            "references", abstractHandler));
                                        JavaSDM.ensure(referenceB.hasInElements(
                                            "referencingClass", abstractHandler));
                                        // concreteHandle1 comes from the overriding elements of
                                        // overridingMethodD. It must be concrete, differ from both
                                        // other methods and appear as caller in neighborCallD.
                                        overridingElementsIterB =
                                            overridingMethodD.iteratorOfElements(
                                            "overriding");
                                        while (overridingElementsIterB.
                                               hasNext()) {
                                          try {
                                            tmpObject =
                                                overridingElementsIterB.next();
                                            JavaSDM.ensure(tmpObject instanceof
                                                UMLMethod);
                                            concreteHandle1 = (UMLMethod)
                                                tmpObject;
                                            JavaSDM.ensure(!concreteHandle1.
                                                isAbstract());
                                            JavaSDM.ensure(!abstractHandle.
                                                equals(concreteHandle1) &&
                                                           !concreteHandle2.
                                                           equals(
                                                concreteHandle1));
                                            JavaSDM.ensure(neighborCallD.
                                                hasInElements("caller",
                                                              concreteHandle1));
                                            // The owner of concreteHandle1 becomes
                                            // concreteHandler1. It must be concrete, differ from
                                            // both other classes and be a subclass in
                                            // generalizationC, so both subclasses are confirmed by
                                            // separate generalization annotations.
                                            concreteHandler1 =
                                                concreteHandle1.getParent();
                                            JavaSDM.ensure(concreteHandler1 !=
                                                null);
                                            JavaSDM.ensure(!concreteHandler1.
                                                isAbstract());
                                            JavaSDM.ensure(!abstractHandler.
                                                equals(concreteHandler1) &&
                                                           !concreteHandler2.
                                                           equals(
                                                concreteHandler1));
                                            JavaSDM.ensure(generalizationC.
                                                hasInElements("subClass",
                                                              concreteHandler1));
                                            // Same existence check as in the handler rule. A found
                                            // annotation suppresses creation, and the search
                                            // continues with the next candidate instead of
                                            // returning.
                                            try {
                                              success = false;
                                              JavaSDM.ensure(abstractHandler !=
                                                  null);
                                              chainIter = abstractHandler.
                                                  iteratorOfAnnotations();
                                              while (!success &&
                                                     chainIter.hasNext()) {
                                                try {
                                                  tmpObject = chainIter.next();
                                                  JavaSDM.ensure(tmpObject instanceof
                                                      ChainOfResponsibilityAnnotation);
                                                  chainOfResponsibility = (
                                                      ChainOfResponsibilityAnnotation)
                                                      tmpObject;
                                                  JavaSDM.ensure(
                                                      chainOfResponsibility.
                                                      hasInElements("handler",
                                                      abstractHandler));
                                                  success = true;
                                                }
                                                catch (JavaSDMException exception) {}
                                              }
                                            }
                                            catch (JavaSDMException exception) {
                                              success = false;
                                            }
                                            // Builds and binds the annotation as the handler rule
                                            // does, with the same "handler" entry and the same six
                                            // role names. This makes a match from either rule look
                                            // the same to the existence check.
                                            if (!success) {
                                              try {
                                                success = false;
                                                JavaSDM.ensure(
                                                    abstractHandler != null);
                                                JavaSDM.ensure(abstractHandle !=
                                                    null);
                                                JavaSDM.ensure(concreteHandle2 !=
                                                    null);
                                                JavaSDM.ensure(!abstractHandle.
                                                               equals(
                                                    concreteHandle2));
                                                JavaSDM.ensure(concreteHandle1 !=
                                                    null);
                                                JavaSDM.ensure(!abstractHandle.
                                                               equals(
                                                    concreteHandle1) &&
                                                               !concreteHandle2.
                                                               equals(
                                                    concreteHandle1));
                                                JavaSDM.ensure(concreteHandler1 !=
                                                    null);
                                                JavaSDM.ensure(!abstractHandler.
                                                               equals(
                                                    concreteHandler1));
                                                JavaSDM.ensure(concreteHandler2 !=
                                                    null);
                                                JavaSDM.ensure(!abstractHandler.
                                                               equals(
                                                    concreteHandler2) &&
                                                               !concreteHandler1.
                                                               equals(
                                                    concreteHandler2));
                                                chainOfResponsibility = new
                                                    ChainOfResponsibilityAnnotation();
                                                chainOfResponsibility.
                                                    addToElements("handler",
                                                    abstractHandler);
                                                chainOfResponsibility.
                                                    addToBoundObjects(
                                                    "abstractHandler",
                                                    abstractHandler);
                                                chainOfResponsibility.
                                                    addToBoundObjects(
                                                    "abstractHandle",
                                                    abstractHandle);
                                                chainOfResponsibility.
                                                    addToBoundObjects(
                                                    "concreteHandle2",
                                                    concreteHandle2);
                                                chainOfResponsibility.
                                                    addToBoundObjects(
                                                    "concreteHandle1",
                                                    concreteHandle1);
                                                chainOfResponsibility.
                                                    addToBoundObjects(
                                                    "concreteHandler1",
                                                    concreteHandler1);
                                                chainOfResponsibility.
                                                    addToBoundObjects(
                                                    "concreteHandler2",
                                                    concreteHandler2);
                                                success = true;
                                              }
                                              catch (JavaSDMException exception) {
                                                success = false;
                                              }
                                              // Records the trigger rule's seven matched
                                              // annotations as antecedents: both generalizations,
                                              // the reference, the triggering and the second
                                              // neighbor call, and both overriding annotations.
                                              try {
                                                success = false;
                                                JavaSDM.ensure(generalizationC !=
                                                    null);
                                                JavaSDM.ensure(generalizationD !=
                                                    null);
                                                JavaSDM.ensure(!generalizationC.
                                                    equals(generalizationD));
                                                JavaSDM.ensure(referenceB !=
                                                    null);
                                                JavaSDM.ensure(neighborCallC !=
                                                    null);
                                                JavaSDM.ensure(overridingMethodC !=
                                                    null);
                                                JavaSDM.ensure(overridingMethodD !=
                                                    null);
                                                JavaSDM.ensure(!overridingMethodC.
                                                    equals(overridingMethodD));
                                                JavaSDM.ensure(neighborCallD !=
                                                    null);
                                                JavaSDM.ensure(!neighborCallC.
                                                               equals(
                                                    neighborCallD));
                                                JavaSDM.ensure(
                                                    chainOfResponsibility !=
                                                    null);
                                                chainOfResponsibility.
                                                    addToAntecedentAnnos(
                                                    generalizationD);
                                                chainOfResponsibility.
                                                    addToAntecedentAnnos(
                                                    generalizationC);
                                                chainOfResponsibility.
                                                    addToAntecedentAnnos(
                                                    referenceB);
                                                chainOfResponsibility.
                                                    addToAntecedentAnnos(
                                                    neighborCallC);
                                                chainOfResponsibility.
                                                    addToAntecedentAnnos(
                                                    overridingMethodC);
                                                chainOfResponsibility.
                                                    addToAntecedentAnnos(
                                                    overridingMethodD);
                                                chainOfResponsibility.
                                                    addToAntecedentAnnos(
                                                    neighborCallD);
                                                success = true;
                                                // Both this return and the one in the catch below
                                                // end the method, so once no existing annotation was
                                                // found the method returns from this branch whatever
                                                // the antecedent step did.
                                                return chainOfResponsibility;
                                              }
                                              catch (JavaSDMException exception) {
                                                success = false;
                                                return chainOfResponsibility;
                                              }
                                            }
                                          }
                                          catch (JavaSDMException exception) {
                                          }
                                        }
                                      }
                                      catch (JavaSDMException exception) {
                                      }
                                    }
                                  }
                                  catch (JavaSDMException exception) {
                                  }
                                }
                              }
                              catch (JavaSDMException exception) {
                              }
                            }
                          }
                          catch (JavaSDMException exception) {
                          }
                        }
                      }
                      catch (JavaSDMException exception) {
                      }
                    }
                  }
                  catch (JavaSDMException exception) {
                  }
                }
              }
              catch (JavaSDMException exception) {
              }
            }
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        // Reached when asgElement is not a NeighborCallAnnotation. The loops never pass an
        // exception out.
        success = false;
      }
      try {
        success = false;
        // chainOfResponsibility carries over from the handler rule, so a value assigned there also
        // counts as a result here. Only when it is still null is the element noted under
        // "trigger".
        JavaSDM.ensure(chainOfResponsibility != null);
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success) {
        try {
          success = false;
          JavaSDM.ensure(asgElement != null);
          addToFailedApplications("trigger", asgElement);
          success = true;
        }
        catch (JavaSDMException exception) {
          success = false;
        }
      }
    }
    // Reached only when no new annotation was created. The value is then null or an annotation
    // assigned during an existence check.
    return chainOfResponsibility;
  }

  /**
   * Reports whether the rules have already been noted as failed for an element. result starts as
   * true, and each type test that applies sets it to false when no note exists under the key for
   * that type. The key is "handler" for a UMLClass and "trigger" for the annotation types.
   * Example: a NeighborCallAnnotation noted under "trigger" gives true, one not noted gives false.
   * An element of none of these types, including null, gives true.
   */
  public boolean applicationAlreadyFailed(ASGElement asgElement) {
    boolean success = false;
    boolean result = true;
    // Class elements are checked against the key the handler rule notes.
    if (asgElement instanceof UMLClass) {
      try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("handler", asgElement));
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success)
        result = false;
    }
    // Annotation elements are checked against the key the trigger rule notes. annotate notes that
    // key for any non-null element left without a result, not only for a NeighborCallAnnotation.
    if (asgElement instanceof GeneralizationAnnotation) {
      try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success)
        result = false;
    }
    if (asgElement instanceof GeneralizationAnnotation) {
      try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success)
        result = false;
    }
    // A ReferenceAnnotation cannot start the trigger rule, so a note exists for it only if
    // annotate was called on it and left no result.
    if (asgElement instanceof ReferenceAnnotation) {
      try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success)
        result = false;
    }
    // A neighbor-call annotation is the one kind the trigger rule actually starts from.
    if (asgElement instanceof NeighborCallAnnotation) {
      try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success)
        result = false;
    }
    // As with references, an overriding annotation is noted only after annotate was called on it
    // directly and left no result.
    if (asgElement instanceof OverridingMethodAnnotation) {
      try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success)
        result = false;
    }
    if (asgElement instanceof OverridingMethodAnnotation) {
      try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success)
        result = false;
    }
    if (asgElement instanceof NeighborCallAnnotation) {
      try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!success)
        result = false;
    }
    // true means that for every type test that applied a note was found, or that no test applied
    // at all.
    return result;
  }

  /**
   * Maps asgElement and an annotation kind name ("Generalization", "Reference", "NeighborCall" or
   * "OverridingMethod") to the set of classes or abstract methods the rules can start from for it.
   * Any other name leaves the set empty. annotation must not be null, since equals is called on
   * it.
   */
  public Iterator getTrigger(ASGElement asgElement, String annotation) {
    boolean success = false;
    Iterator methodIterator = null;
    Iterator calleeIter = null;
    NeighborCallAnnotation neighborCallC = null;
    Object tmpObject = null;
    Object castObject = null;
    UMLClass abstractHandler = null;
    UMLMethod abstractHandle = null;
    // A TreeSet keeps each element once, so an element reached by several branches or callees
    // appears only once in the result.
    TreeSet set = new TreeSet();
    // For "Generalization", a UMLClass is returned as it is. For a NeighborCallAnnotation, the
    // owner class of each abstract callee is added, provided that owner is abstract, the same way
    // the trigger rule derives abstractHandler.
    if (annotation.equals("Generalization")) {
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        abstractHandler = (UMLClass)castObject;
        set.add(abstractHandler);
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      // The two try blocks are independent. An element that is not a NeighborCallAnnotation ends
      // this one at once, without undoing what the UMLClass block added.
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
        neighborCallC = (NeighborCallAnnotation)castObject;
        calleeIter = neighborCallC.iteratorOfElements("callee");
        while (calleeIter.hasNext()) {
          try {
            tmpObject = calleeIter.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            abstractHandle = (UMLMethod)tmpObject;
            JavaSDM.ensure(abstractHandle.isAbstract());
            // A callee whose owner is missing or not abstract is skipped alone; the other callees
            // are still examined.
            abstractHandler = abstractHandle.getParent();
            JavaSDM.ensure(abstractHandler != null);
            JavaSDM.ensure(abstractHandler.isAbstract());
            set.add(abstractHandler);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
    }
    if (annotation.equals("Generalization")) {
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        abstractHandler = (UMLClass)castObject;
        set.add(abstractHandler);
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
        neighborCallC = (NeighborCallAnnotation)castObject;
        calleeIter = neighborCallC.iteratorOfElements("callee");
        while (calleeIter.hasNext()) {
          try {
            tmpObject = calleeIter.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            abstractHandle = (UMLMethod)tmpObject;
            JavaSDM.ensure(abstractHandle.isAbstract());
            abstractHandler = abstractHandle.getParent();
            JavaSDM.ensure(abstractHandler != null);
            JavaSDM.ensure(abstractHandler.isAbstract());
            set.add(abstractHandler);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
    }
    // "Reference" is handled like "Generalization": the class itself, or the abstract owner of
    // each abstract callee of a neighbor call.
    if (annotation.equals("Reference")) {
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        abstractHandler = (UMLClass)castObject;
        set.add(abstractHandler);
        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
        neighborCallC = (NeighborCallAnnotation)castObject;
        calleeIter = neighborCallC.iteratorOfElements("callee");
        while (calleeIter.hasNext()) {
          try {
            tmpObject = calleeIter.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            abstractHandle = (UMLMethod)tmpObject;
            JavaSDM.ensure(abstractHandle.isAbstract());
            abstractHandler = abstractHandle.getParent();
            JavaSDM.ensure(abstractHandler != null);
            JavaSDM.ensure(abstractHandler.isAbstract());
            set.add(abstractHandler);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
    }
    // For "NeighborCall", a UMLClass contributes its abstract methods rather than itself, since
    // only an abstract method can take the abstractHandle role in either rule.
    if (annotation.equals("NeighborCall")) {
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        abstractHandler = (UMLClass)castObject;
        methodIterator = abstractHandler.iteratorOfMethods();
        while (methodIterator.hasNext()) {
          try {
            // Methods that are not abstract fail the ensure and are skipped one at a time.
            abstractHandle = (UMLMethod)methodIterator.next();
            JavaSDM.ensure(abstractHandle.isAbstract());
            set.add(abstractHandle);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
    }
    // For "OverridingMethod", a class contributes its abstract methods and a neighbor call
    // contributes its abstract callees. Unlike the "Generalization" case, the callee itself is
    // added, and its owner is not examined.
    if (annotation.equals("OverridingMethod")) {
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        abstractHandler = (UMLClass)castObject;
        methodIterator = abstractHandler.iteratorOfMethods();
        while (methodIterator.hasNext()) {
          try {
            abstractHandle = (UMLMethod)methodIterator.next();
            JavaSDM.ensure(abstractHandle.isAbstract());
            set.add(abstractHandle);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
        neighborCallC = (NeighborCallAnnotation)castObject;
        calleeIter = neighborCallC.iteratorOfElements("callee");
        while (calleeIter.hasNext()) {
          try {
            tmpObject = calleeIter.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            abstractHandle = (UMLMethod)tmpObject;
            JavaSDM.ensure(abstractHandle.isAbstract());
            // The callee is added without any check on its owning class.
            set.add(abstractHandle);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
    }
    if (annotation.equals("OverridingMethod")) {
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        abstractHandler = (UMLClass)castObject;
        methodIterator = abstractHandler.iteratorOfMethods();
        while (methodIterator.hasNext()) {
          try {
            abstractHandle = (UMLMethod)methodIterator.next();
            JavaSDM.ensure(abstractHandle.isAbstract());
            set.add(abstractHandle);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
        neighborCallC = (NeighborCallAnnotation)castObject;
        calleeIter = neighborCallC.iteratorOfElements("callee");
        while (calleeIter.hasNext()) {
          try {
            tmpObject = calleeIter.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            abstractHandle = (UMLMethod)tmpObject;
            JavaSDM.ensure(abstractHandle.isAbstract());
            set.add(abstractHandle);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
    }
    // This "NeighborCall" block also covers a NeighborCallAnnotation, so for this name a neighbor
    // call yields its abstract callees.
    if (annotation.equals("NeighborCall")) {
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        abstractHandler = (UMLClass)castObject;
        methodIterator = abstractHandler.iteratorOfMethods();
        while (methodIterator.hasNext()) {
          try {
            abstractHandle = (UMLMethod)methodIterator.next();
            JavaSDM.ensure(abstractHandle.isAbstract());
            set.add(abstractHandle);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
        neighborCallC = (NeighborCallAnnotation)castObject;
        calleeIter = neighborCallC.iteratorOfElements("callee");
        while (calleeIter.hasNext()) {
          try {
            tmpObject = calleeIter.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            abstractHandle = (UMLMethod)tmpObject;
            JavaSDM.ensure(abstractHandle.isAbstract());
            set.add(abstractHandle);
          }
          catch (JavaSDMException exception) {
          }
        }
      }
      catch (JavaSDMException exception) {
        success = false;
      }
    }
    // The iterator runs over the set in the TreeSet's ordering. An element that matched no branch
    // gives an empty iterator.
    return set.iterator();
  }

}

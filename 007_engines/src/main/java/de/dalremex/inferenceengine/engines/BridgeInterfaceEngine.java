/*
 * Recognises a bridge-style link between two UML classes and records it as a
 * BridgeInterfaceAnnotation. The link is a class stereotyped "interface" that is referenced by a
 * field of another class, where a method of the referencing class calls a method of the interface
 * class. annotate tries this rule with the given element in three roles in turn: implementor
 * class, abstraction class, and triggering NeighborCallAnnotation. It skips any role already
 * recorded as failed for that element, and records a role as failed when its search leaves no
 * annotation. applicationAlreadyFailed reads those same failure records, and getTrigger lists the
 * elements worth retrying after a prerequisite annotation was rejected. Every match step uses
 * JavaSDM.ensure; a failing check throws JavaSDMException, and the nearest enclosing catch moves
 * the innermost loop to its next candidate.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLStereotype;
import de.dalremex.tools.fca.FHashSet;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * A single shared engine. Apart from the singleton reference it declares no state of its own; the
 * failed-application records it reads and writes through hasInFailedApplications and
 * addToFailedApplications are inherited from GFRNEngine.
 */
public class BridgeInterfaceEngine extends GFRNEngine {
  
  /**
   * Created by get() on first use and kept afterwards, so failure records written in one annotate
   * call still hold for every later call on the engine.
   */
  private static BridgeInterfaceEngine theBridgeInterfaceEngine;
  
  /**
   * Private so that get() is the only way to obtain an engine, which makes all callers share one
   * set of failure records.
   */
  private BridgeInterfaceEngine() {
  }
  
  
  /** returns the only instance of BridgeInterfaceEngine class.
   *
   * @return the only instance of BridgeInterfaceEngine class. */
  public static BridgeInterfaceEngine get() {
    // The instance is built only on the first call; every later call returns that same object.
    if (theBridgeInterfaceEngine == null)
      theBridgeInterfaceEngine = new BridgeInterfaceEngine();
    return theBridgeInterfaceEngine;
  }
  
  
  /**
   * Try to apply the productionrules of BridgeInterface to the element ASGElement.
   *
   * @param element the ASGElement to be annotated
   * @return the new Annotation or null
   */
  public GFRNAnnotation annotate(ASGElement element) {
    
    // A scratch flag reused by every block. Inside a check block it ends true only when all its
    // ensures passed. Around the search for an existing annotation it ends true when a matching
    // one was found, and that suppresses building a second one.
    boolean failed = false;
    // Holds the GeneralizationAnnotation objects gathered by a negative check. It is null until
    // the first such check in this call runs, and is rebuilt for each candidate. The "not
    // contained" guards therefore test the set left behind by the previous candidate before it is
    // rebuilt.
    FHashSet interfaceSet = null;
    // Shared by all three role phases. Any value assigned in one phase, whether a newly built
    // annotation or a BridgeInterfaceAnnotation met while searching for an existing one, is still
    // present in later phases. It counts in their "annotation != null" failure test and is what
    // the final return yields.
    BridgeInterfaceAnnotation annotation = null;
    Iterator it = null;
    // Each iterator drives one loop level. Several are reused across phases, but each is
    // reassigned just before its loop begins, so no phase depends on where an earlier phase left
    // an iterator.
    Iterator it1 = null, it2 = null, it3 = null, it4 = null, it5 = null, it6 = null, it7 = null, it8 =
        null, it9 = null,
        it10 = null, it11 = null, it12 = null, it13 = null, it14 = null, it15 = null, it16 = null,
        it17 = null, it18 = null, it20 = null;
    // The phases share these variables: each phase assigns the ones it binds before reading them,
    // while annotation and interfaceSet carry over from one phase to the next.
    GeneralizationAnnotation interfaceAnno = null, superClassAnno = null,
        superClassAnno2 = null;
    NeighborCallAnnotation callAnno = null, other = null, triggerAnnotation = null;
    Object o = null, element1 = null;
    ReferenceAnnotation interfaceRefAnno = null, other2 = null;
    UMLAttr field = null;
    UMLClass superClass = null, curClass = null;
    UMLMethod method1 = null, method2 = null;
    UMLStereotype interfaceSt2 = null, interfaceSt3 = null;
    // Check whether the application with the element in the role implementor already failed
    try {
      failed = false;
      // A null element makes this block end with failed false, so the implementor search still
      // runs; it then fails at the instanceof check and records nothing, because the later record
      // step also requires a non-null element.
      JavaSDM.ensure(element != null);
      JavaSDM.ensure((this.hasInFailedApplications("implementor", element)));
      failed = true;
    } catch (JavaSDMException javasdmexception) {
      failed = false;
    }
    if (!failed) {
      // Application in case the element with the role implementor is not rejected
      // as failed application before
      try {
        failed = false;
        element1 = element;
        // The element must be a UMLClass to act as implementor. Any other element falls to the
        // outer catch, which ends this phase with annotation unchanged; the element is then
        // recorded as a failed implementor if annotation is still null.
        JavaSDM.ensure(element1 instanceof UMLClass);
        curClass = (UMLClass) element1;
        // The nested loops enumerate every combination of candidates. A failed ensure at any depth
        // jumps to that depth's catch, and the enclosing while takes its next element. The first
        // combination that passes every check reaches the creation step. method1 ranges over the
        // implementor's methods and must later turn out to be called from the abstraction.
        it2 = curClass.iteratorOfMethods();
        while (it2.hasNext())
          try {
            method1 = (UMLMethod) it2.next();
            // Only stereotypes whose text compares equal to "interface" let the search go deeper,
            // so a class without that stereotype yields no match for any of its methods.
            it12 = curClass.iteratorOfStereotypes();
            while (it12.hasNext())
              try {
                interfaceSt3 = (UMLStereotype) it12.next();
                JavaSDM.ensure(
                    JavaSDM.stringCompare(interfaceSt3.getText(), "interface") == 0);
                // other2 must be a ReferenceAnnotation attached to the implementor that lists it
                // under "references"; its "field" elements are the attributes holding that
                // reference.
                it4 = curClass.iteratorOfAnnotations();
                while (it4.hasNext())
                  try {
                    o = it4.next();
                    JavaSDM.ensure(o instanceof ReferenceAnnotation);
                    other2 = (ReferenceAnnotation) o;
                    JavaSDM.ensure(other2.hasInElements("references", curClass));
                    // other must be a NeighborCallAnnotation attached to method1 that names
                    // method1 as "callee"; its "caller" elements are the candidate abstraction
                    // operations.
                    it11 = method1.iteratorOfAnnotations();
                    while (it11.hasNext())
                      try {
                        o = it11.next();
                        JavaSDM.ensure(o instanceof NeighborCallAnnotation);
                        other = (NeighborCallAnnotation) o;
                        JavaSDM.ensure(other.hasInElements("callee", method1));
                        it13 = other2.iteratorOfElements("field");
                        while (it13.hasNext())
                          try {
                            o = it13.next();
                            JavaSDM.ensure(o instanceof UMLAttr);
                            field = (UMLAttr) o;
                            // The abstraction class is derived rather than enumerated: it is the
                            // owner of the referencing field, and it must exist and differ from
                            // the implementor. For example, if field b of class A references
                            // interface I, superClass becomes A while curClass stays I.
                            superClass = field.getParent();
                            JavaSDM.ensure(superClass != null);
                            JavaSDM.ensure(!(curClass.equals(superClass)));
                            it3 = other.iteratorOfElements("caller");
                            while (it3.hasNext())
                              try {
                                o = it3.next();
                                JavaSDM.ensure(o instanceof UMLMethod);
                                method2 = (UMLMethod) o;
                                // method2 is the calling operation. It must be a different method
                                // from method1 and must be declared in superClass, which ties the
                                // call to the same class that holds the field.
                                JavaSDM.ensure(!(method1.equals(method2)));
                                JavaSDM.ensure((method2.getParent() != null) && (method2
                                    .getParent().equals(superClass)));
                                it1 = superClass.iteratorOfAnnotations();
                                while (it1.hasNext())
                                  try {
                                    o = it1.next();
                                    // interfaceAnno must be a GeneralizationAnnotation on
                                    // superClass that lists superClass under "superClass". The
                                    // guard after it skips any annotation contained in the set
                                    // left by the previous candidate's negative check.
                                    JavaSDM.ensure(o instanceof GeneralizationAnnotation);
                                    interfaceAnno = (GeneralizationAnnotation) o;
                                    JavaSDM.ensure(interfaceAnno
                                        .hasInElements("superClass", superClass));
                                    JavaSDM.ensure((interfaceSet == null)
                                        || (!interfaceSet.contains(interfaceAnno)));
                                    // Negative check: the loop gathers the
                                    // GeneralizationAnnotation objects on curClass that include
                                    // superClass among their elements, removing interfaceAnno on
                                    // each pass. The size test after the loop lets the match go on
                                    // only when this set ends empty.
                                    interfaceSet = new FHashSet();
                                    it = curClass.iteratorOfAnnotations();
                                    while (it.hasNext())
                                      try {
                                        o = it.next();
                                        JavaSDM.ensure(o instanceof GeneralizationAnnotation);
                                        superClassAnno = (GeneralizationAnnotation) o;
                                        interfaceSet.remove(interfaceAnno);
                                        JavaSDM.ensure(superClassAnno
                                            .hasInElements(superClass));
                                        interfaceSet.add(superClassAnno);
                                      } catch (JavaSDMException javasdmexception) {
                                      }
                                    // Requiring an empty set turns the loop above into an absence
                                    // condition, so interfaceSet is always empty from here until
                                    // the return below.
                                    JavaSDM.ensure(interfaceSet.size() == 0);
                                    // Reset before the search, so failed becomes true only when an
                                    // existing annotation for this class pair is found.
                                    failed = false;
                                    // Look for an existing BridgeInterfaceAnnotation relating abstraction and implementor
                                    try {
                                      // curClass and superClass are already known to be non-null
                                      // and distinct, so these guards pass.
                                      JavaSDM.ensure(curClass != null);
                                      JavaSDM.ensure(superClass != null);
                                      JavaSDM.ensure(
                                          !(curClass.equals(superClass)));
                                      it5 = superClass.iteratorOfAnnotations();
                                      // The loop condition stops at the first
                                      // BridgeInterfaceAnnotation on superClass that has
                                      // superClass as abstraction and curClass as implementor.
                                      // Annotations that do not match fail an ensure and are
                                      // skipped.
                                      while ((!failed) && (it5.hasNext()))
                                        try {
                                          o = it5.next();
                                          JavaSDM
                                              .ensure(o instanceof BridgeInterfaceAnnotation);
                                          annotation = (BridgeInterfaceAnnotation) o;
                                          JavaSDM.ensure(
                                              annotation.hasInElements("abstraction",
                                                  superClass));
                                          JavaSDM.ensure(annotation.hasInElements(
                                              "implementor", curClass));
                                          failed = true;
                                        } catch (JavaSDMException javasdmexception) {
                                        }
                                    } catch (JavaSDMException javasdmexception) {
                                      failed = false;
                                    }
                                    // Create a new BridgeInterfaceAnnotation if none exists yet
                                    if (!failed) {
                                      try {
                                        failed = false;
                                        JavaSDM.ensure(curClass != null);
                                        JavaSDM.ensure(superClass != null);
                                        JavaSDM.ensure(
                                            !(curClass.equals(superClass)));
                                        JavaSDM.ensure(field != null);
                                        JavaSDM.ensure(method2 != null);
                                        JavaSDM.ensure(method1 != null);
                                        JavaSDM.ensure(!(method2.equals(method1)));
                                        // The new annotation lists the two classes as its elements
                                        // and binds five roles: implementor, abstraction, refField
                                        // for the referencing attribute, operation for the calling
                                        // method in the abstraction, and operationImpl for the
                                        // called method in the implementor.
                                        annotation = new BridgeInterfaceAnnotation();
                                        annotation.addToElements("implementor",
                                            curClass);
                                        annotation.addToElements("abstraction",
                                            superClass);
                                        annotation.addToBoundObjects("implementor",
                                            curClass);
                                        annotation
                                            .addToBoundObjects("refField", field);
                                        annotation.addToBoundObjects("abstraction",
                                            superClass);
                                        annotation.addToBoundObjects("operation",
                                            method2);
                                        annotation.addToBoundObjects("operationImpl",
                                            method1);
                                        failed = true;
                                      } catch (JavaSDMException javasdmexception) {
                                        failed = false;
                                      }
                                      // Addition of antecedent annotations
                                      try {
                                        // The antecedents are the reference, generalization and
                                        // call annotations this match used, followed by every
                                        // member of interfaceSet. Because the size test left that
                                        // set empty, the loop over it adds nothing and failed
                                        // stays false.
                                        failed = false;
                                        JavaSDM.ensure(other2 != null);
                                        JavaSDM.ensure(interfaceAnno != null);
                                        JavaSDM.ensure((interfaceSet == null)
                                            || (!interfaceSet.contains(interfaceAnno)));
                                        JavaSDM.ensure(other != null);
                                        JavaSDM.ensure(annotation != null);
                                        annotation.addToAntecedentAnnos(other2);
                                        annotation.addToAntecedentAnnos(interfaceAnno);
                                        annotation.addToAntecedentAnnos(other);
                                        it7 = interfaceSet.iterator();
                                        while (it7.hasNext()) {
                                          superClassAnno = (GeneralizationAnnotation) it7
                                              .next();
                                          annotation
                                              .addToAntecedentAnnos(superClassAnno);
                                          failed = true;
                                        }
                                        // Returns on the first complete match. If an antecedent
                                        // check fails instead, the catch below still returns the
                                        // freshly built annotation.
                                        return annotation;
                                      } catch (JavaSDMException javasdmexception) {
                                        failed = false;
                                        return annotation;
                                      }
                                    }
                                  } catch (JavaSDMException javasdmexception) {
                                  }
                              } catch (JavaSDMException javasdmexception) {
                              }
                          } catch (JavaSDMException javasdmexception) {
                          }
                      } catch (JavaSDMException javasdmexception) {
                      }
                  } catch (JavaSDMException javasdmexception) {
                  }
              } catch (JavaSDMException javasdmexception) {
              }
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        // Reached when the element is not a UMLClass.
        failed = false;
      }
      try {
        failed = false;
        // Decides whether the implementor role counts as failed. Only a null annotation leads to a
        // record, so a value set here or in an earlier phase keeps this role unrecorded.
        JavaSDM.ensure((annotation != null));
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      if (!failed)
        try {
          failed = false;
          // With a null element this ensure fails, so no record is written. A null element
          // therefore passes through all three phases, records nothing and gets null back.
          JavaSDM.ensure(element != null);
          // Once this record exists, later annotate calls skip the implementor search for this
          // element, and applicationAlreadyFailed treats this role as settled.
          this.addToFailedApplications("implementor", element);
          failed = true;
        } catch (JavaSDMException javasdmexception) {
          failed = false;
        }
    }
    // Check whether the application with the element in the role abstraction already failed
    try {
      // Reset so that the value left by the implementor phase cannot decide this check.
      failed = false;
      JavaSDM.ensure(element != null);
      JavaSDM.ensure((this.hasInFailedApplications("abstraction", element)));
      failed = true;
    } catch (JavaSDMException javasdmexception) {
      failed = false;
    }
    if (!failed) {
      // Application in case the element with the role abstraction is not rejected
      // as failed application before
      try {
        failed = false;
        element1 = element;
        // As abstraction, the element supplies the field, the calling operation and a
        // GeneralizationAnnotation naming it as "superClass". The implementor is reached through
        // the field's ReferenceAnnotation.
        JavaSDM.ensure(element1 instanceof UMLClass);
        superClass = (UMLClass) element1;
        // The outer loops pair every attribute with every method and then with every
        // generalization annotation of superClass, so the work grows with the product of their
        // counts.
        it5 = superClass.iteratorOfAttrs();
        while (it5.hasNext())
          try {
            field = (UMLAttr) it5.next();
            it6 = superClass.iteratorOfMethods();
            while (it6.hasNext())
              try {
                method2 = (UMLMethod) it6.next();
                it17 = superClass.iteratorOfAnnotations();
                while (it17.hasNext())
                  try {
                    o = it17.next();
                    JavaSDM.ensure(o instanceof GeneralizationAnnotation);
                    superClassAnno = (GeneralizationAnnotation) o;
                    JavaSDM.ensure(superClassAnno.hasInElements("superClass", superClass));
                    // The same guard as in the implementor phase: an annotation contained in the
                    // set left by an earlier candidate is skipped. The set is null only if no
                    // negative check has run yet in this call.
                    JavaSDM.ensure((interfaceSet == null)
                            || (!interfaceSet.contains(superClassAnno)));
                    // interfaceRefAnno must be attached to the field and list it under "field";
                    // its "references" elements are the candidate implementor classes.
                    it18 = field.iteratorOfAnnotations();
                    while (it18.hasNext())
                      try {
                        o = it18.next();
                        JavaSDM.ensure(o instanceof ReferenceAnnotation);
                        interfaceRefAnno = (ReferenceAnnotation) o;
                        JavaSDM.ensure(interfaceRefAnno.hasInElements("field", field));
                        // callAnno must be attached to method2 and name it as "caller"; its
                        // callees are then matched against methods of the referenced class.
                        it15 = method2.iteratorOfAnnotations();
                        while (it15.hasNext())
                          try {
                            o = it15.next();
                            JavaSDM.ensure(o instanceof NeighborCallAnnotation);
                            callAnno = (NeighborCallAnnotation) o;
                            JavaSDM.ensure(callAnno.hasInElements("caller", method2));
                            it20 = interfaceRefAnno.iteratorOfElements("references");
                            while (it20.hasNext())
                              try {
                                o = it20.next();
                                JavaSDM.ensure(o instanceof UMLClass);
                                curClass = (UMLClass) o;
                                // A field that references its own class is skipped, because
                                // implementor and abstraction must be distinct classes.
                                JavaSDM.ensure(!(superClass.equals(curClass)));
                                it16 = callAnno.iteratorOfElements("callee");
                                while (it16.hasNext())
                                  try {
                                    o = it16.next();
                                    JavaSDM.ensure(o instanceof UMLMethod);
                                    method1 = (UMLMethod) o;
                                    // method1 is the called implementation. It must differ from
                                    // method2 and be declared in curClass, whose "interface"
                                    // stereotype is checked next.
                                    JavaSDM.ensure(!(method2.equals(method1)));
                                    JavaSDM.ensure((method1.getParent() != null) && (method1
                                        .getParent().equals(curClass)));
                                    it9 = curClass.iteratorOfStereotypes();
                                    while (it9.hasNext())
                                      try {
                                        interfaceSt2 = (UMLStereotype) it9.next();
                                        JavaSDM.ensure(JavaSDM.stringCompare(
                                            interfaceSt2.getText(), "interface") == 0);
                                        // The negative check here runs over superClass's
                                        // GeneralizationAnnotation objects that include curClass.
                                        // This is the reverse direction of the implementor phase,
                                        // which scans curClass's annotations for superClass. The
                                        // match goes on only if the set ends empty.
                                        interfaceSet = new FHashSet();
                                        it10 = superClass.iteratorOfAnnotations();
                                        while (it10.hasNext())
                                          try {
                                            o = it10.next();
                                            JavaSDM.ensure(
                                                o instanceof GeneralizationAnnotation);
                                            superClassAnno2 = (GeneralizationAnnotation) o;
                                            interfaceSet.remove(superClassAnno);
                                            JavaSDM
                                                .ensure(superClassAnno2.hasInElements(curClass));
                                            interfaceSet.add(superClassAnno2);
                                          } catch (JavaSDMException javasdmexception) {
                                          }
                                        JavaSDM.ensure(interfaceSet.size() == 0);
                                        failed = false;
                                        // Look for an existing BridgeInterfaceAnnotation relating implementor and abstraction
                                        try {
                                          JavaSDM.ensure(curClass != null);
                                          JavaSDM.ensure(superClass != null);
                                          JavaSDM.ensure(!(curClass.equals(superClass)));
                                          // In this phase the existing annotation is looked for on
                                          // curClass, whereas the other two phases search
                                          // superClass. A hit sets failed true, skips creation,
                                          // and leaves annotation pointing at the found object.
                                          it8 = curClass.iteratorOfAnnotations();
                                          while ((!failed) && (it8.hasNext()))
                                            try {
                                              o = it8.next();
                                              JavaSDM.ensure(
                                                  o instanceof BridgeInterfaceAnnotation);
                                              annotation = (BridgeInterfaceAnnotation) o;
                                              JavaSDM.ensure(annotation.hasInElements(
                                                  "implementor", curClass));
                                              JavaSDM.ensure(annotation.hasInElements(
                                                  "abstraction", superClass));
                                              failed = true;
                                            } catch (JavaSDMException javasdmexception) {
                                            }
                                        } catch (JavaSDMException javasdmexception) {
                                          failed = false;
                                        }
                                        // Create a new BridgeInterfaceAnnotation if none exists yet
                                        if (!failed) {
                                          try {
                                            failed = false;
                                            JavaSDM.ensure(curClass != null);
                                            JavaSDM.ensure(superClass != null);
                                            JavaSDM.ensure(
                                                !(curClass.equals(superClass)));
                                            JavaSDM.ensure(field != null);
                                            JavaSDM.ensure(method2 != null);
                                            JavaSDM.ensure(method1 != null);
                                            JavaSDM
                                                .ensure(!(method2.equals(method1)));
                                            // Same bindings as the implementor phase: operation is
                                            // method2, the caller in superClass, and operationImpl
                                            // is method1, the callee in curClass.
                                            annotation = new BridgeInterfaceAnnotation();
                                            annotation
                                                .addToElements("implementor", curClass);
                                            annotation.addToElements("abstraction",
                                                superClass);
                                            annotation.addToBoundObjects("implementor",
                                                curClass);
                                            annotation
                                                .addToBoundObjects("refField", field);
                                            annotation.addToBoundObjects("abstraction",
                                                superClass);
                                            annotation.addToBoundObjects("operation",
                                                method2);
                                            annotation.addToBoundObjects("operationImpl",
                                                method1);
                                            failed = true;
                                          } catch (JavaSDMException javasdmexception) {
                                            failed = false;
                                          }
                                          // Addition of antecedent annotations
                                          try {
                                            failed = false;
                                            JavaSDM.ensure(interfaceRefAnno != null);
                                            JavaSDM.ensure(superClassAnno != null);
                                            JavaSDM.ensure((interfaceSet == null) ||
                                                    (!interfaceSet.contains(superClassAnno)));
                                            JavaSDM.ensure(callAnno != null);
                                            JavaSDM.ensure(annotation != null);
                                            // The antecedents are the field's reference
                                            // annotation, the generalization on superClass and the
                                            // call annotation. interfaceSet is empty after the
                                            // size test, so its loop adds none.
                                            annotation
                                                .addToAntecedentAnnos(interfaceRefAnno);
                                            annotation
                                                .addToAntecedentAnnos(superClassAnno);
                                            annotation.addToAntecedentAnnos(callAnno);
                                            it7 = interfaceSet.iterator();
                                            while (it7.hasNext()) {
                                              superClassAnno2 =
                                                  (GeneralizationAnnotation) it7.next();
                                              annotation
                                                  .addToAntecedentAnnos(superClassAnno2);
                                              failed = true;
                                            }
                                            return annotation;
                                          } catch (JavaSDMException javasdmexception) {
                                            failed = false;
                                            return annotation;
                                          }
                                        }
                                      } catch (JavaSDMException javasdmexception) {
                                      }
                                  } catch (JavaSDMException javasdmexception) {
                                  }
                              } catch (JavaSDMException javasdmexception) {
                              }
                          } catch (JavaSDMException javasdmexception) {
                          }
                      } catch (JavaSDMException javasdmexception) {
                      }
                  } catch (JavaSDMException javasdmexception) {
                  }
              } catch (JavaSDMException javasdmexception) {
              }
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        // Reached when the element is not a UMLClass; the element is then recorded as a failed
        // abstraction unless annotation was already set.
        failed = false;
      }
      try {
        failed = false;
        // annotation may still hold a value from the implementor phase. In that case the
        // abstraction role is not recorded as failed, even when its own search found nothing.
        JavaSDM.ensure((annotation != null));
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      if (!failed)
        try {
          failed = false;
          JavaSDM.ensure(element != null);
          this.addToFailedApplications("abstraction", element);
          failed = true;
        } catch (JavaSDMException javasdmexception) {
          failed = false;
        }
    }
    // Check whether the application with the element in the role trigger already failed
    try {
      failed = false;
      JavaSDM.ensure(element != null);
      // A trigger record is written for any non-null element whose phase ends with annotation
      // null, class elements included. A class can therefore end up recorded under all three
      // roles.
      JavaSDM.ensure((this.hasInFailedApplications("trigger", element)));
      failed = true;
    } catch (JavaSDMException javasdmexception) {
      failed = false;
    }
    if (!failed) {
      // Application in case the element with the role trigger is not rejected
      // as failed application before
      try {
        failed = false;
        element1 = element;
        // The trigger role accepts only a NeighborCallAnnotation; any other element ends the phase
        // here.
        JavaSDM.ensure(element1 instanceof NeighborCallAnnotation);
        triggerAnnotation = (NeighborCallAnnotation) element1;
        it2 = triggerAnnotation.iteratorOfElements("caller");
        while (it2.hasNext())
          try {
            o = it2.next();
            JavaSDM.ensure(o instanceof UMLMethod);
            method1 = (UMLMethod) o;
            // The call direction fixes the roles: the caller's owner becomes superClass and the
            // callee's owner becomes curClass. For example, a call from A.run() to I.exec() gives
            // superClass A, curClass I, operation run and operationImpl exec.
            superClass = method1.getParent();
            JavaSDM.ensure(superClass != null);
            it14 = triggerAnnotation.iteratorOfElements("callee");
            while (it14.hasNext())
              try {
                o = it14.next();
                JavaSDM.ensure(o instanceof UMLMethod);
                method2 = (UMLMethod) o;
                JavaSDM.ensure(!(method1.equals(method2)));
                curClass = method2.getParent();
                JavaSDM.ensure(curClass != null);
                // A call within one class cannot form this link, so the owners of caller and
                // callee must differ.
                JavaSDM.ensure(!(superClass.equals(curClass)));
                // Each attribute of superClass is a candidate refField. It is confirmed only
                // later, when a ReferenceAnnotation on curClass lists both curClass and this
                // field.
                it17 = superClass.iteratorOfAttrs();
                while (it17.hasNext())
                  try {
                    field = (UMLAttr) it17.next();
                    it1 = superClass.iteratorOfAnnotations();
                    while (it1.hasNext())
              try {
                        o = it1.next();
                        JavaSDM.ensure(o instanceof GeneralizationAnnotation);
                        superClassAnno = (GeneralizationAnnotation) o;
                        JavaSDM.ensure(
                            superClassAnno.hasInElements("superClass", superClass));
                        JavaSDM.ensure((interfaceSet == null)
                                || (!interfaceSet.contains(superClassAnno)));
                        it12 = curClass.iteratorOfStereotypes();
                        while (it12.hasNext())
                  try {
                            interfaceSt3 = (UMLStereotype) it12.next();
                            JavaSDM.ensure(
                                JavaSDM.stringCompare(interfaceSt3.getText(), "interface") == 0);
                            it4 = curClass.iteratorOfAnnotations();
                            while (it4.hasNext())
                      try {
                                o = it4.next();
                                JavaSDM.ensure(o instanceof ReferenceAnnotation);
                                interfaceRefAnno = (ReferenceAnnotation) o;
                                // Here interfaceRefAnno is found from the implementor's side,
                                // unlike the abstraction phase, which starts from the field's own
                                // annotations. It must hold both curClass under "references" and
                                // the field under "field".
                                JavaSDM.ensure(interfaceRefAnno.hasInElements("references", curClass));
                                JavaSDM.ensure(interfaceRefAnno.hasInElements("field", field));
                                // The same negative check as in the abstraction phase: the
                                // GeneralizationAnnotation objects on superClass that include
                                // curClass must leave the set empty.
                                interfaceSet = new FHashSet();
                                it3 = superClass.iteratorOfAnnotations();
                                while (it3.hasNext())
                          try {
                            o = it3.next();
                                    JavaSDM.ensure(o instanceof GeneralizationAnnotation);
                                    superClassAnno2 = (GeneralizationAnnotation) o;
                                    interfaceSet.remove(superClassAnno);
                                    JavaSDM.ensure(superClassAnno2.hasInElements(curClass));
                                    interfaceSet.add(superClassAnno2);
                                  } catch (JavaSDMException javasdmexception) {
                                  }
                                JavaSDM.ensure(interfaceSet.size() == 0);
                                failed = false;
                                // Look for an existing BridgeInterfaceAnnotation relating abstraction and implementor
                                try {
                                  JavaSDM.ensure(curClass != null);
                                  JavaSDM.ensure(superClass != null);
                                  JavaSDM.ensure(!(curClass.equals(superClass)));
                                  // The existing annotation is searched on superClass. A hit sets
                                  // failed true and skips creation, while annotation keeps the
                                  // found object.
                                  it8 = superClass.iteratorOfAnnotations();
                                  while ((!failed) && (it8.hasNext()))
                              try {
                                    o = it8.next();
                                    JavaSDM.ensure(o instanceof BridgeInterfaceAnnotation);
                                    annotation = (BridgeInterfaceAnnotation) o;
                                    JavaSDM.ensure(annotation.hasInElements("abstraction", superClass));
                                    JavaSDM.ensure(annotation.hasInElements("implementor", curClass));
                                    failed = true;
                                  } catch (JavaSDMException javasdmexception) {
                                  }
                                } catch (JavaSDMException javasdmexception) {
                                  failed = false;
                                }
                                // Create a new BridgeInterfaceAnnotation if none exists yet
                                if (!failed) {
                                  try {
                                    failed = false;
                                    JavaSDM.ensure(curClass != null);
                                    JavaSDM.ensure(superClass != null);
                                    JavaSDM.ensure(!(curClass.equals(superClass)));
                                    JavaSDM.ensure(field != null);
                                    JavaSDM.ensure(method1 != null);
                                    JavaSDM.ensure(method2 != null);
                                    JavaSDM.ensure(!(method1.equals(method2)));
                                    annotation = new BridgeInterfaceAnnotation();
                                    annotation.addToElements("implementor", curClass);
                                    annotation.addToElements("abstraction", superClass);
                                    annotation.addToBoundObjects("implementor", curClass);
                                    annotation.addToBoundObjects("refField", field);
                                    annotation.addToBoundObjects("abstraction",
                                        superClass);
                                    // In this phase method1 is the caller, so it is bound as
                                    // operation and method2 as operationImpl. This keeps the same
                                    // role meaning as the other phases although the variables are
                                    // swapped.
                                    annotation.addToBoundObjects("operation", method1);
                                    annotation.addToBoundObjects("operationImpl", method2);
                                    failed = true;
                                  } catch (JavaSDMException javasdmexception) {
                                    failed = false;
                                  }
                                  // Addition of antecedent annotations
                                  try {
                                    failed = false;
                                    JavaSDM.ensure(interfaceRefAnno != null);
                                    JavaSDM.ensure(superClassAnno != null);
                                    JavaSDM.ensure((interfaceSet == null) ||
                                            (!interfaceSet.contains(superClassAnno)));
                                    JavaSDM.ensure(triggerAnnotation != null);
                                    JavaSDM.ensure(annotation != null);
                                    // The triggering call annotation itself becomes an antecedent,
                                    // alongside the reference and generalization annotations found
                                    // for it.
                                    annotation.addToAntecedentAnnos(interfaceRefAnno);
                                    annotation.addToAntecedentAnnos(superClassAnno);
                                    annotation.addToAntecedentAnnos(
                                        triggerAnnotation);
                                    it7 = interfaceSet.iterator();
                                    while (it7.hasNext()) {
                                      superClassAnno2 =
                                          (GeneralizationAnnotation) it7.next();
                                      annotation.addToAntecedentAnnos(superClassAnno2);
                                      failed = true;
                                    }
                                    return annotation;
                                  } catch (JavaSDMException javasdmexception) {
                                    failed = false;
                                    return annotation;
                                  }
                                }
                              } catch (JavaSDMException javasdmexception) {
                              }
                          } catch (JavaSDMException javasdmexception) {
                          }
                      } catch (JavaSDMException javasdmexception) {
                      }
                  } catch (JavaSDMException javasdmexception) {
                  }
              } catch (JavaSDMException javasdmexception) {
              }
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      try {
        failed = false;
        // As in the other phases, a value assigned to annotation earlier in this call keeps the
        // trigger role from being recorded.
        JavaSDM.ensure((annotation != null));
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      if (!failed)
        try {
          failed = false;
          JavaSDM.ensure(element != null);
          this.addToFailedApplications("trigger", element);
          failed = true;
        } catch (JavaSDMException javasdmexception) {
          failed = false;
        }
    }
    // Reached only when no phase entered its creation branch. annotation is then either null or
    // the last BridgeInterfaceAnnotation assigned during a search for an existing one.
    return annotation;
    
  } // End of annotate method
  
  
  /** Test if the application of the productionsrule of BridgeInterface to the given element
   * already failed.
   *
   * @param element the ASGElement to be tested for application
   * @return boolean
   */
  public boolean applicationAlreadyFailed(ASGElement element) {
    // result starts true, and each role that applies to the element's type but has not been
    // recorded as failed sets it false. The answer is therefore true only when every applicable
    // role has failed. Example: a UMLClass recorded under "implementor" but not under
    // "abstraction" gives false.
    boolean failed = false;
    boolean result = true;
    // An element of a type tested by none of the branches, and a null element, pass every branch
    // untouched and give true.
    if ((Object) element instanceof UMLClass) {
      try {
        failed = false;
        JavaSDM.ensure(element != null);
        JavaSDM.ensure(this.hasInFailedApplications("implementor", element));
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      if (!failed) {
        result = false;
      }
    }
    // A class is tested against both class roles, so recording only one of them leaves the element
    // open for another attempt.
    if ((Object) element instanceof UMLClass) {
      try {
        failed = false;
        JavaSDM.ensure(element != null);
        JavaSDM.ensure(this.hasInFailedApplications("abstraction", element));
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      if (!failed) {
        result = false;
      }
    }
    // GeneralizationAnnotation, ReferenceAnnotation and NeighborCallAnnotation elements are all
    // judged by the "trigger" record alone.
    if ((Object) element instanceof GeneralizationAnnotation) {
      try {
        failed = false;
        JavaSDM.ensure(element != null);
        JavaSDM.ensure(this.hasInFailedApplications("trigger", element));
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      if (!failed) {
        result = false;
      }
    }
    if ((Object) element instanceof ReferenceAnnotation) {
      try {
        failed = false;
        JavaSDM.ensure(element != null);
        JavaSDM.ensure(this.hasInFailedApplications("trigger", element));
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      if (!failed) {
        result = false;
      }
    }
    if ((Object) element instanceof GeneralizationAnnotation) {
      try {
        failed = false;
        JavaSDM.ensure(element != null);
        JavaSDM.ensure(this.hasInFailedApplications("trigger", element));
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      if (!failed) {
        result = false;
      }
    }
    // A NeighborCallAnnotation is the only annotation type for which annotate's trigger phase can
    // produce a match.
    if ((Object) element instanceof NeighborCallAnnotation) {
      try {
        failed = false;
        JavaSDM.ensure(element != null);
        JavaSDM.ensure(this.hasInFailedApplications("trigger", element));
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      if (!failed) {
        result = false;
      }
    }
    // false means at least one applicable role has not yet failed, so annotate may still succeed
    // for this element.
    return result;
  }
  
  
  /** Returns the elements from which the productionrules of BridgeInterface may be
   * applied again after an annotation of the given type was rejected.
   *
   * @param element the AsgElement where derivation of specified annotation failed
   * @param annotation the type of the annotation which was rejected
   */
  public Iterator getTrigger(ASGElement element, String annotation) {
    // classSet is a TreeSet, so objects added by several blocks appear once and iteration follows
    // natural order. Everything added must also be mutually comparable, or add throws
    // ClassCastException.
    boolean failed = false;
    Iterator it2 = null, it3 = null, it4 = null, it6 = null, it1 = null, param = null, it =
        null,
        it9 = null;
    NeighborCallAnnotation newtrigger = null, callAnnotation1 = null;
    Object o = null, element1 = null;
    ReferenceAnnotation fieldRefAnno = null;
    UMLAttr aAttr = null;
    UMLClass superClass = null, curClass = null;
    UMLMethod method = null, method1 = null;
    TreeSet classSet = new TreeSet();
    // Triggers for a rejected Generalization annotation
    if (annotation.equals("Generalization")) {
      // For a rejected Generalization, a class element is returned as itself. The first two blocks
      // add the same object, and the set keeps it once.
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof UMLClass);
        curClass = (UMLClass) element1;
        classSet.add(curClass);
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof UMLClass);
        superClass = (UMLClass) element1;
        classSet.add(superClass);
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      // For a call annotation element, the owners of its caller methods are returned, since those
      // are the classes that can act as abstraction.
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof NeighborCallAnnotation);
        newtrigger = (NeighborCallAnnotation) element1;
        it6 = newtrigger.iteratorOfElements("caller");
        while (it6.hasNext())
          try {
            o = it6.next();
            JavaSDM.ensure(o instanceof UMLMethod);
            method1 = (UMLMethod) o;
            superClass = method1.getParent();
            JavaSDM.ensure(superClass != null);
            classSet.add(superClass);
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
    }
    // Triggers for a rejected Reference annotation
    if (annotation.equals("Reference")) {
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof UMLClass);
        curClass = (UMLClass) element1;
        classSet.add(curClass);
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      // For a class element, its attributes are returned too, since those are the places a
      // ReferenceAnnotation could be derived from.
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof UMLClass);
        superClass = (UMLClass) element1;
        it3 = superClass.iteratorOfAttrs();
        while (it3.hasNext())
          try {
            aAttr = (UMLAttr) it3.next();
            classSet.add(aAttr);
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      // For a call annotation, the attributes of each caller's owning class are returned.
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof NeighborCallAnnotation);
        newtrigger = (NeighborCallAnnotation) element1;
        it6 = newtrigger.iteratorOfElements("caller");
        while (it6.hasNext())
          try {
            o = it6.next();
            JavaSDM.ensure(o instanceof UMLMethod);
            method1 = (UMLMethod) o;
            superClass = method1.getParent();
            JavaSDM.ensure(superClass != null);
            it3 = superClass.iteratorOfAttrs();
            while (it3.hasNext())
              try {
                aAttr = (UMLAttr) it3.next();
                classSet.add(aAttr);
              } catch (JavaSDMException javasdmexception) {
              }
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
    }
    // Further triggers for a rejected Generalization annotation
    if (annotation.equals("Generalization")) {
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof UMLClass);
        curClass = (UMLClass) element1;
        // Here the class is treated as a possible implementor. For each of its methods, the
        // NeighborCallAnnotation objects naming that method as callee yield their callers, and
        // each caller's owning class other than this one is added. Example: if I.exec() is called
        // by A.run(), A is added when the element is I.
        it4 = curClass.iteratorOfMethods();
        while (it4.hasNext())
          try {
            method1 = (UMLMethod) it4.next();
            it9 = method1.iteratorOfAnnotations();
            while (it9.hasNext())
      try {
                o = it9.next();
                JavaSDM.ensure(o instanceof NeighborCallAnnotation);
                callAnnotation1 = (NeighborCallAnnotation) o;
                JavaSDM.ensure(callAnnotation1.hasInElements("callee", method1));
                it = callAnnotation1.iteratorOfElements("caller");
                while (it.hasNext())
          try {
                    o = it.next();
                    JavaSDM.ensure(o instanceof UMLMethod);
                    method = (UMLMethod) o;
                    JavaSDM.ensure(!(method1.equals(method)));
                    superClass = method.getParent();
                    JavaSDM.ensure(superClass != null);
                    JavaSDM.ensure(!(curClass.equals(superClass)));
                    classSet.add(superClass);
                  } catch (JavaSDMException javasdmexception) {
                  }
              } catch (JavaSDMException javasdmexception) {
              }
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      // These two blocks repeat the class and caller-owner additions of the first Generalization
      // block; the set absorbs the duplicates.
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof UMLClass);
        superClass = (UMLClass) element1;
        classSet.add(superClass);
        failed = true;
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof NeighborCallAnnotation);
        callAnnotation1 = (NeighborCallAnnotation) element1;
        it6 = callAnnotation1.iteratorOfElements("caller");
        while (it6.hasNext())
          try {
            o = it6.next();
            JavaSDM.ensure(o instanceof UMLMethod);
            method1 = (UMLMethod) o;
            superClass = method1.getParent();
            JavaSDM.ensure(superClass != null);
            classSet.add(superClass);
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
    }
    // Triggers for a rejected NeighborCall annotation
    if (annotation.equals("NeighborCall")) {
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof UMLClass);
        curClass = (UMLClass) element1;
        // For a rejected NeighborCall, every method of a class element is returned, since each
        // could be the callee side of a call.
        it4 = curClass.iteratorOfMethods();
        while (it4.hasNext())
          try {
            method = (UMLMethod) it4.next();
            classSet.add(method);
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
      try {
        failed = false;
        element1 = element;
        JavaSDM.ensure(element1 instanceof UMLClass);
        superClass = (UMLClass) element1;
        // The methods of every other class referenced through a ReferenceAnnotation on one of this
        // class's attributes are added too, covering the far side of a potential call.
        it3 = superClass.iteratorOfAttrs();
        while (it3.hasNext())
    try {
            aAttr = (UMLAttr) it3.next();
            it2 = aAttr.iteratorOfAnnotations();
            while (it2.hasNext())
          try {
                o = it2.next();
                JavaSDM.ensure(o instanceof ReferenceAnnotation);
                fieldRefAnno = (ReferenceAnnotation) o;
                JavaSDM.ensure(fieldRefAnno.hasInElements("field", aAttr));
                it1 = fieldRefAnno.iteratorOfElements("references");
                while (it1.hasNext())
          try {
                    o = it1.next();
                    JavaSDM.ensure(o instanceof UMLClass);
                    curClass = (UMLClass) o;
                    JavaSDM.ensure(!(superClass.equals(curClass)));
                    it4 = curClass.iteratorOfMethods();
                    while (it4.hasNext())
              try {
                        method = (UMLMethod) it4.next();
                        classSet.add(method);
                      } catch (JavaSDMException javasdmexception) {
                      }
                  } catch (JavaSDMException javasdmexception) {
                  }
              } catch (JavaSDMException javasdmexception) {
              }
          } catch (JavaSDMException javasdmexception) {
          }
      } catch (JavaSDMException javasdmexception) {
        failed = false;
      }
    }
    // The iterator runs directly over the local set, which no other code holds.
    param = classSet.iterator();
    return param;
  }
  
}

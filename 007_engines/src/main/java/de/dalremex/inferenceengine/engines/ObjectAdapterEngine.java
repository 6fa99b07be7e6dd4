/*
 * Infers Object-Adapter associations over a UML model whose facts are stored as annotations. The
 * pattern has three classes: an abstract target class; an adapter that is a subclass of the target
 * and has a method overriding an abstract target method; and an adaptee, the class of a method
 * that this overriding method calls. annotate tries four stages in order, taking the given element
 * as target, as adapter, as adaptee, or as a neighbor-call annotation. Each stage walks
 * generalization, overriding and neighbor-call annotations from that start to bind the other
 * roles. A stage that yields nothing is recorded with addToFailedApplications under its name, so
 * later calls skip it, and applicationAlreadyFailed reads the same records. getTrigger lists the
 * elements worth re-examining once a generalization, neighbor-call or overriding annotation has
 * been added.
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
 * Engine that infers Object-Adapter association.
 */
public class ObjectAdapterEngine extends GFRNEngine {

  /**
   * The ObjectAdapterEngine singleton.
   */
  private static ObjectAdapterEngine theObjectAdapterEngine;

  /**
   * Private constructor of a singleton class.
   */
  private ObjectAdapterEngine() {
  }

  /**
   * Returns the ObjectAdapterEngine singleton. Creates the singleton if it does not exist yet.
   */
  public static ObjectAdapterEngine get() {
    // Creates the single instance on the first call; every later call returns that same object, so
    // all callers share one engine and whatever state it keeps.
    if (theObjectAdapterEngine == null) {
      theObjectAdapterEngine = new ObjectAdapterEngine();
    }
    return theObjectAdapterEngine;
  }

  /**
   * Infers Object-Adapter associations for the given ASG element.
   * 
   * @param asgElement
   *          The given ASG element.
   * @return Returns the ObjectAdapterAnnotation found or created for the given ASG element or null
   *         if there is none.
   */
  public GFRNAnnotation annotate(ASGElement asgElement) {
    // success carries the outcome of the current try block. Each block sets it false first and
    // true only after its last ensure has passed, and the if after the block branches on it. A
    // failed JavaSDM.ensure leaves its block through JavaSDMException. The empty catch blocks
    // inside the loops swallow it, so the loop moves on to its next candidate instead of ending
    // the stage.
    boolean success = false;
    // Each navigation step has its own iterator. Every one is reassigned where its loop starts, so
    // a nested loop restarts fully for each candidate of the loop around it.
    Iterator adapteeObjectAdapterIterator = null;
    Iterator adapteeMethodIterator = null;
    Iterator triggerAdapterAnnotationIterator = null;
    Iterator adapterAnnotationIterator = null;
    Iterator adapteeAdapterAnnotationIterator = null;
    Iterator adapterObjectAdapterIterator = null;
    Iterator adapterMethodIterator = null;
    Iterator adapteeCalleeAnnotationIterator = null;
    Iterator targetCallerAnnotationIterator = null;
    Iterator adapterCallerAnnotationIterator = null;
    Iterator adapteeCallerAnnotationIterator = null;
    Iterator triggerCallerAnnotationIterator = null;
    Iterator adapterCallerOverridingIterator = null;
    Iterator targetGeneralizationAdapterIterator = null;
    Iterator adapterGeneralizationTargetIterator = null;
    Iterator adapteeNeighborCallerIterator = null;
    Iterator triggerNeighborCalleeIterator = null;
    Iterator triggerNeighborCallerIterator = null;
    Iterator targetNeighborCalleeIterator = null;
    Iterator adapterNeighborCalleeIterator = null;
    Iterator adapteeOverriddenIterator = null;
    Iterator triggerOverriddenIterator = null;
    Iterator targetOverridingIterator = null;
    Iterator adapterOverriddenIterator = null;
    Iterator targetAnnotationIterator = null;
    Iterator targetMethodIterator = null;
    Iterator targetMethodAnnotationIterator = null;
    GeneralizationAnnotation targetGeneralization = null;
    GeneralizationAnnotation triggerGeneralization = null;
    GeneralizationAnnotation adapterGeneralization = null;
    GeneralizationAnnotation adapteeGeneralization = null;
    NeighborCallAnnotation adapteeNeighborCall = null;
    NeighborCallAnnotation triggerNeighborCall = null;
    NeighborCallAnnotation targetNeighborCall = null;
    NeighborCallAnnotation adapterNeighborCall = null;
    // element holds the raw object from whichever iterator is being read and is cast only after an
    // instanceof check. castElement holds asgElement for the type test that opens each stage.
    Object element = null;
    Object castElement = null;
    // objectAdapter is shared by all four stages and is also the return value. It stays null until
    // an existence search reads an ObjectAdapterAnnotation or a stage creates one. The test on it
    // after each stage decides whether that stage is recorded as failed.
    ObjectAdapterAnnotation objectAdapter = null;
    OverridingMethodAnnotation adapteeOverridingMethod = null;
    OverridingMethodAnnotation triggerOverridingMethod = null;
    OverridingMethodAnnotation targetOverridingMethod = null;
    OverridingMethodAnnotation adapterOverridingMethod = null;
    // The class roles adaptee, adapter and target and the methods callee and caller are reassigned
    // by every stage. Each stage binds them in its own order but checks the same relations between
    // them.
    UMLClass adaptee = null;
    UMLClass adapter = null;
    UMLClass target = null;
    UMLMethod callee = null;
    UMLMethod caller = null;
    UMLMethod adapteeOverridden = null;
    UMLMethod triggerOverridden = null;
    UMLMethod targetMethod = null;
    UMLMethod adapterOverridden = null;
    // stage "target": the given element is the abstract target class
    try {
      // Skip test for the target stage: the stage body runs only when this block fails, that is
      // when asgElement is null or has no target failure record. With a null asgElement every
      // stage body fails its first type test, no record can be written, and the method returns
      // null.
      success = false;
      JavaSDM.ensure(asgElement != null);
      JavaSDM.ensure(hasInFailedApplications("target", asgElement));
      success = true;
    } catch (JavaSDMException internalException) {
      success = false;
    }
    if (!success) {
      try {
        success = false;
        // The target stage needs an abstract UMLClass. Any other element fails here at once and
        // drops to the failure record below.
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        target = (UMLClass) castElement;
        JavaSDM.ensure(target.isAbstract());
        // Every method of the target is tried, but only abstract ones pass the next ensure; a
        // concrete method just moves the loop on.
        targetMethodIterator = target.iteratorOfMethods();
        while (targetMethodIterator.hasNext()) {
          try {
            targetMethod = (UMLMethod) targetMethodIterator.next();
            JavaSDM.ensure(targetMethod.isAbstract());
            // Scans the target's annotations for a GeneralizationAnnotation in which the target
            // plays superClass; the subClass entries of that annotation become adapter candidates.
            targetAnnotationIterator = target.iteratorOfAnnotations();
            while (targetAnnotationIterator.hasNext()) {
              try {
                element = targetAnnotationIterator.next();
                JavaSDM.ensure(element instanceof GeneralizationAnnotation);
                targetGeneralization = (GeneralizationAnnotation) element;
                JavaSDM.ensure(targetGeneralization.hasInElements("superClass", target));
                // On the current abstract method, looks for an OverridingMethodAnnotation that
                // names it as overridden. The methods listed there as overriding are the
                // candidates for the caller role.
                targetMethodAnnotationIterator = targetMethod.iteratorOfAnnotations();
                while (targetMethodAnnotationIterator.hasNext()) {
                  try {
                    element = targetMethodAnnotationIterator.next();
                    JavaSDM.ensure(element instanceof OverridingMethodAnnotation);
                    targetOverridingMethod = (OverridingMethodAnnotation) element;
                    JavaSDM.ensure(targetOverridingMethod.hasInElements("overridden", targetMethod));
                    // Each subclass in this generalization is tried as adapter. Rejecting the
                    // target itself keeps target and adapter on different classes; the adaptee is
                    // checked against both once the callee is known.
                    targetGeneralizationAdapterIterator =
                            targetGeneralization.iteratorOfElements("subClass");
                    while (targetGeneralizationAdapterIterator.hasNext()) {
                      try {
                        element = targetGeneralizationAdapterIterator.next();
                        JavaSDM.ensure(element instanceof UMLClass);
                        adapter = (UMLClass) element;
                        JavaSDM.ensure(!target.equals(adapter));
                        // A caller must override the current abstract method, differ from it, and
                        // be declared in the adapter bound above. This ties the overriding
                        // relation to the same generalization.
                        targetOverridingIterator = targetOverridingMethod.iteratorOfElements(
                                "overriding");
                        while (targetOverridingIterator.hasNext()) {
                          try {
                            element = targetOverridingIterator.next();
                            JavaSDM.ensure(element instanceof UMLMethod);
                            caller = (UMLMethod) element;
                            JavaSDM.ensure(!targetMethod.equals(caller));
                            JavaSDM.ensure(
                                    caller.getParent() != null && caller.getParent().equals(
                                            adapter));
                            // Searches the caller's annotations for a NeighborCallAnnotation that
                            // names it in the caller role; an annotation attached to it in another
                            // role is skipped. Each callee in the annotation then supplies an
                            // adaptee.
                            targetCallerAnnotationIterator = caller.iteratorOfAnnotations();
                            while (targetCallerAnnotationIterator.hasNext()) {
                              try {
                                element = targetCallerAnnotationIterator.next();
                                JavaSDM.ensure(element instanceof NeighborCallAnnotation);
                                targetNeighborCall = (NeighborCallAnnotation) element;
                                JavaSDM.ensure(targetNeighborCall.hasInElements("caller", caller));
                                targetNeighborCalleeIterator = targetNeighborCall.iteratorOfElements(
                                        "callee");
                                while (targetNeighborCalleeIterator.hasNext()) {
                                  try {
                                    element = targetNeighborCalleeIterator.next();
                                    JavaSDM.ensure(element instanceof UMLMethod);
                                    callee = (UMLMethod) element;
                                    // The callee must differ from both the caller and the abstract
                                    // target method it would replace.
                                    JavaSDM.ensure(
                                            !caller.equals(callee) && !targetMethod.equals(
                                                    callee));
                                    // The adaptee is the callee's owning class and must exist and
                                    // differ from target and adapter. Example: abstract T with
                                    // abstract run(), A extends T with run() calling L.exec()
                                    // binds target T, adapter A, caller A.run(), callee L.exec(),
                                    // adaptee L.
                                    adaptee = callee.getParent();
                                    JavaSDM.ensure(adaptee != null);
                                    JavaSDM.ensure(
                                            !target.equals(adaptee) && !adapter.equals(adaptee));
                                    // look for an existing annotation of this association
                                    try {
                                      // Looks for an ObjectAdapterAnnotation on the adaptee that
                                      // already names the same target, adapter and adaptee. The
                                      // null and distinctness guards restate what the match above
                                      // has already established.
                                      success = false;
                                      JavaSDM.ensure(target != null);
                                      JavaSDM.ensure(adapter != null);
                                      JavaSDM.ensure(!target.equals(adapter));
                                      JavaSDM.ensure(adaptee != null);
                                      JavaSDM.ensure(
                                              !target.equals(adaptee) && !adapter.equals(
                                                      adaptee));
                                      adapteeObjectAdapterIterator = adaptee.iteratorOfAnnotations();
                                      // The !success condition stops the scan at the first
                                      // annotation whose three role checks all pass. Annotations
                                      // of other kinds, or with other role fillers, fail an ensure
                                      // and are passed over.
                                      while (!success && adapteeObjectAdapterIterator.hasNext()) {
                                        try {
                                          element = adapteeObjectAdapterIterator.next();
                                          JavaSDM.ensure(element instanceof ObjectAdapterAnnotation);
                                          objectAdapter = (ObjectAdapterAnnotation) element;
                                          JavaSDM.ensure(
                                                  objectAdapter.hasInElements("adaptee", adaptee));
                                          JavaSDM.ensure(objectAdapter.hasInElements("target", target));
                                          JavaSDM.ensure(objectAdapter.hasInElements("adapter", adapter));
                                          success = true;
                                        } catch (JavaSDMException internalException) {
                                        }
                                      }
                                    } catch (JavaSDMException internalException) {
                                      success = false;
                                    }
                                    // When a matching annotation exists, this branch is skipped
                                    // and nothing new is made. The enclosing loops then go on with
                                    // further bindings instead of returning.
                                    if (!success) {
                                      try {
                                        // Builds the new annotation. The three classes become its
                                        // elements, and together with the caller and callee
                                        // methods they become its bound objects, so the annotation
                                        // records the concrete binding that produced it.
                                        success = false;
                                        JavaSDM.ensure(target != null);
                                        JavaSDM.ensure(adapter != null);
                                        JavaSDM.ensure(!target.equals(adapter));
                                        JavaSDM.ensure(adaptee != null);
                                        JavaSDM.ensure(
                                                !target.equals(adaptee) && !adapter.equals(
                                                        adaptee));
                                        JavaSDM.ensure(callee != null);
                                        JavaSDM.ensure(caller != null);
                                        JavaSDM.ensure(!callee.equals(caller));
                                        objectAdapter = new ObjectAdapterAnnotation();
                                        objectAdapter.addToElements("target", target);
                                        objectAdapter.addToElements("adapter", adapter);
                                        objectAdapter.addToElements("adaptee", adaptee);
                                        objectAdapter.addToBoundObjects("target", target);
                                        objectAdapter.addToBoundObjects("adapter", adapter);
                                        objectAdapter.addToBoundObjects("adaptee", adaptee);
                                        objectAdapter.addToBoundObjects("callee", callee);
                                        objectAdapter.addToBoundObjects("caller", caller);
                                        success = true;
                                      } catch (JavaSDMException internalException) {
                                        success = false;
                                      }
                                      // Links the generalization, neighbor-call and overriding
                                      // annotations that formed this match as antecedents of the
                                      // new annotation. Both the normal path and the catch return,
                                      // so the first binding with no existing annotation ends the
                                      // whole method even if a guard here fails.
                                      try {
                                        success = false;
                                        JavaSDM.ensure(targetGeneralization != null);
                                        JavaSDM.ensure(targetNeighborCall != null);
                                        JavaSDM.ensure(targetOverridingMethod != null);
                                        JavaSDM.ensure(objectAdapter != null);
                                        objectAdapter.addToAntecedentAnnos(targetGeneralization);
                                        objectAdapter.addToAntecedentAnnos(targetNeighborCall);
                                        objectAdapter.addToAntecedentAnnos(targetOverridingMethod);
                                        success = true;
                                        return objectAdapter;
                                      } catch (JavaSDMException internalException) {
                                        success = false;
                                        return objectAdapter;
                                      }
                                    }
                                  } catch (JavaSDMException internalException) {
                                  }
                                }
                              } catch (JavaSDMException internalException) {
                              }
                            }
                          } catch (JavaSDMException internalException) {
                          }
                        }
                      } catch (JavaSDMException internalException) {
                      }
                    }
                  } catch (JavaSDMException internalException) {
                  }
                }
              } catch (JavaSDMException internalException) {
              }
            }
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        // Reached only when asgElement is not an abstract UMLClass. A failed ensure inside the
        // loops never gets this far, because the loops' own catch blocks absorb it.
        success = false;
      }
      // If objectAdapter is still null here, nothing was found or created, so the target stage is
      // recorded as failed for this element. A non-null objectAdapter, for example one left by an
      // existence search, writes no record, and the method goes on to the next stage.
      try {
        success = false;
        JavaSDM.ensure(objectAdapter != null);
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        try {
          success = false;
          JavaSDM.ensure(asgElement != null);
          // Writes the failure record that the skip test above reads on the next call. The null
          // guard means a null element is never recorded.
          addToFailedApplications("target", asgElement);
          success = true;
        } catch (JavaSDMException internalException) {
          success = false;
        }
      }
    }
    // stage "adapter": the given element is the adapter class
    try {
      // Skip test for the adapter stage, shaped like the target stage's. This stage also runs when
      // the target stage has left objectAdapter holding an existing annotation.
      success = false;
      JavaSDM.ensure(asgElement != null);
      JavaSDM.ensure(hasInFailedApplications("adapter", asgElement));
      success = true;
    } catch (JavaSDMException internalException) {
      success = false;
    }
    if (!success) {
      try {
        success = false;
        // The adapter stage accepts any UMLClass. Abstractness is required of the target and of
        // the overridden method found later, not of the adapter.
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        adapter = (UMLClass) castElement;
        // Every method of the adapter is tried as caller. To pass, the annotations found below
        // must name it both as a neighbor-call caller and as an overriding method.
        adapterMethodIterator = adapter.iteratorOfMethods();
        while (adapterMethodIterator.hasNext()) {
          try {
            caller = (UMLMethod) adapterMethodIterator.next();
            // Generalizations in which the adapter plays subClass supply the superclass candidates
            // for the target role.
            adapterAnnotationIterator = adapter.iteratorOfAnnotations();
            while (adapterAnnotationIterator.hasNext()) {
              try {
                element = adapterAnnotationIterator.next();
                JavaSDM.ensure(element instanceof GeneralizationAnnotation);
                adapterGeneralization = (GeneralizationAnnotation) element;
                JavaSDM.ensure(adapterGeneralization.hasInElements("subClass", adapter));
                // Two separate scans of the same caller's annotations. The first picks a
                // NeighborCallAnnotation with the caller as caller, the second an
                // OverridingMethodAnnotation with the caller as overriding. Every such pair is
                // combined with every superclass and callee below.
                adapterCallerAnnotationIterator = caller.iteratorOfAnnotations();
                while (adapterCallerAnnotationIterator.hasNext()) {
                  try {
                    element = adapterCallerAnnotationIterator.next();
                    JavaSDM.ensure(element instanceof NeighborCallAnnotation);
                    adapterNeighborCall = (NeighborCallAnnotation) element;
                    JavaSDM.ensure(adapterNeighborCall.hasInElements("caller", caller));
                    adapterCallerOverridingIterator = caller.iteratorOfAnnotations();
                    while (adapterCallerOverridingIterator.hasNext()) {
                      try {
                        element = adapterCallerOverridingIterator.next();
                        JavaSDM.ensure(element instanceof OverridingMethodAnnotation);
                        adapterOverridingMethod = (OverridingMethodAnnotation) element;
                        JavaSDM.ensure(adapterOverridingMethod.hasInElements("overriding", caller));
                        // A superclass is a target candidate only when it is abstract and is not
                        // the adapter itself.
                        adapterGeneralizationTargetIterator =
                                adapterGeneralization.iteratorOfElements("superClass");
                        while (adapterGeneralizationTargetIterator.hasNext()) {
                          try {
                            element = adapterGeneralizationTargetIterator.next();
                            JavaSDM.ensure(element instanceof UMLClass);
                            target = (UMLClass) element;
                            JavaSDM.ensure(target.isAbstract());
                            JavaSDM.ensure(!adapter.equals(target));
                            // Each callee of the neighbor call fixes the adaptee as its owning
                            // class. The callee must differ from the caller, and the adaptee from
                            // both target and adapter.
                            adapterNeighborCalleeIterator = adapterNeighborCall.iteratorOfElements(
                                    "callee");
                            while (adapterNeighborCalleeIterator.hasNext()) {
                              try {
                                element = adapterNeighborCalleeIterator.next();
                                JavaSDM.ensure(element instanceof UMLMethod);
                                callee = (UMLMethod) element;
                                JavaSDM.ensure(!caller.equals(callee));
                                adaptee = callee.getParent();
                                JavaSDM.ensure(adaptee != null);
                                JavaSDM.ensure(
                                        !target.equals(adaptee) && !adapter.equals(adaptee));
                                // The method the caller overrides must be abstract, distinct from
                                // caller and callee, and declared in the target. This makes the
                                // overriding relation point into the same class the generalization
                                // named. Example: A extends abstract T, and A.run() overrides
                                // abstract T.run() and calls L.exec(); this binds target T and
                                // adaptee L.
                                adapterOverriddenIterator =
                                        adapterOverridingMethod.iteratorOfElements("overridden");
                                while (adapterOverriddenIterator.hasNext()) {
                                  try {
                                    element = adapterOverriddenIterator.next();
                                    JavaSDM.ensure(element instanceof UMLMethod);
                                    adapterOverridden = (UMLMethod) element;
                                    // Requiring an abstract overridden method here, together with
                                    // the abstract target above, gives the same conditions the
                                    // target stage demands from its starting point.
                                    JavaSDM.ensure(adapterOverridden.isAbstract());
                                    JavaSDM.ensure(
                                            !callee.equals(adapterOverridden) && !caller.equals(
                                                    adapterOverridden));
                                    JavaSDM.ensure(
                                            adapterOverridden.getParent() != null
                                            && adapterOverridden.getParent().equals(target));
                                    // look for an existing annotation of this association
                                    try {
                                      // This stage runs its existence search over the adapter's
                                      // annotations instead of the adaptee's; the three role
                                      // checks are the same.
                                      success = false;
                                      JavaSDM.ensure(target != null);
                                      JavaSDM.ensure(adapter != null);
                                      JavaSDM.ensure(!target.equals(adapter));
                                      JavaSDM.ensure(adaptee != null);
                                      JavaSDM.ensure(
                                              !target.equals(adaptee) && !adapter.equals(
                                                      adaptee));
                                      adapterObjectAdapterIterator = adapter.iteratorOfAnnotations();
                                      while (!success && adapterObjectAdapterIterator.hasNext()) {
                                        try {
                                          element = adapterObjectAdapterIterator.next();
                                          JavaSDM.ensure(element instanceof ObjectAdapterAnnotation);
                                          objectAdapter = (ObjectAdapterAnnotation) element;
                                          JavaSDM.ensure(
                                                  objectAdapter.hasInElements("adapter", adapter));
                                          JavaSDM.ensure(objectAdapter.hasInElements("target", target));
                                          JavaSDM.ensure(
                                                  objectAdapter.hasInElements("adaptee", adaptee));
                                          success = true;
                                        } catch (JavaSDMException internalException) {
                                        }
                                      }
                                    } catch (JavaSDMException internalException) {
                                      success = false;
                                    }
                                    // As in the target stage, an existing match prevents creation
                                    // and the loops continue. A missing match leads to creation
                                    // and an unconditional return.
                                    if (!success) {
                                      try {
                                        success = false;
                                        JavaSDM.ensure(target != null);
                                        JavaSDM.ensure(adapter != null);
                                        JavaSDM.ensure(!target.equals(adapter));
                                        JavaSDM.ensure(adaptee != null);
                                        JavaSDM.ensure(
                                                !target.equals(adaptee) && !adapter.equals(
                                                        adaptee));
                                        JavaSDM.ensure(callee != null);
                                        JavaSDM.ensure(caller != null);
                                        JavaSDM.ensure(!callee.equals(caller));
                                        objectAdapter = new ObjectAdapterAnnotation();
                                        objectAdapter.addToElements("target", target);
                                        objectAdapter.addToElements("adapter", adapter);
                                        objectAdapter.addToElements("adaptee", adaptee);
                                        objectAdapter.addToBoundObjects("target", target);
                                        objectAdapter.addToBoundObjects("adapter", adapter);
                                        objectAdapter.addToBoundObjects("adaptee", adaptee);
                                        objectAdapter.addToBoundObjects("callee", callee);
                                        objectAdapter.addToBoundObjects("caller", caller);
                                        success = true;
                                      } catch (JavaSDMException internalException) {
                                        success = false;
                                      }
                                      // The antecedents here are the generalization, neighbor-call
                                      // and overriding annotations this stage found from the
                                      // adapter side.
                                      try {
                                        success = false;
                                        JavaSDM.ensure(adapterGeneralization != null);
                                        JavaSDM.ensure(adapterNeighborCall != null);
                                        JavaSDM.ensure(adapterOverridingMethod != null);
                                        JavaSDM.ensure(objectAdapter != null);
                                        objectAdapter.addToAntecedentAnnos(adapterGeneralization);
                                        objectAdapter.addToAntecedentAnnos(adapterNeighborCall);
                                        objectAdapter.addToAntecedentAnnos(adapterOverridingMethod);
                                        success = true;
                                        return objectAdapter;
                                      } catch (JavaSDMException internalException) {
                                        success = false;
                                        return objectAdapter;
                                      }
                                    }
                                  } catch (JavaSDMException internalException) {
                                  }
                                }
                              } catch (JavaSDMException internalException) {
                              }
                            }
                          } catch (JavaSDMException internalException) {
                          }
                        }
                      } catch (JavaSDMException internalException) {
                      }
                    }
                  } catch (JavaSDMException internalException) {
                  }
                }
              } catch (JavaSDMException internalException) {
              }
            }
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        // Reached only when asgElement is not a UMLClass; failures inside the nested loops are
        // absorbed by their own catch blocks.
        success = false;
      }
      // Records the adapter stage as failed when objectAdapter is still null. Because
      // objectAdapter is shared, a value left by the target stage also prevents this record.
      try {
        success = false;
        JavaSDM.ensure(objectAdapter != null);
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        try {
          success = false;
          JavaSDM.ensure(asgElement != null);
          // Written under the name adapter, which applicationAlreadyFailed checks for classes.
          addToFailedApplications("adapter", asgElement);
          success = true;
        } catch (JavaSDMException internalException) {
          success = false;
        }
      }
    }
    // stage "adaptee": the given element is the adaptee class
    try {
      // Skip test for the adaptee stage; its body runs unless an adaptee failure record exists for
      // asgElement.
      success = false;
      JavaSDM.ensure(asgElement != null);
      JavaSDM.ensure(hasInFailedApplications("adaptee", asgElement));
      success = true;
    } catch (JavaSDMException internalException) {
      success = false;
    }
    if (!success) {
      try {
        success = false;
        // The adaptee stage takes a UMLClass as the adaptee and works outward. Its methods are
        // callees, their callers give the adapter, and the method each caller overrides gives the
        // target.
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        adaptee = (UMLClass) castElement;
        adapteeMethodIterator = adaptee.iteratorOfMethods();
        while (adapteeMethodIterator.hasNext()) {
          try {
            callee = (UMLMethod) adapteeMethodIterator.next();
            // NeighborCallAnnotations that name this method in the callee role supply caller
            // candidates. Each caller's owning class becomes the adapter, which must differ from
            // the adaptee.
            adapteeCalleeAnnotationIterator = callee.iteratorOfAnnotations();
            while (adapteeCalleeAnnotationIterator.hasNext()) {
              try {
                element = adapteeCalleeAnnotationIterator.next();
                JavaSDM.ensure(element instanceof NeighborCallAnnotation);
                adapteeNeighborCall = (NeighborCallAnnotation) element;
                JavaSDM.ensure(adapteeNeighborCall.hasInElements("callee", callee));
                adapteeNeighborCallerIterator = adapteeNeighborCall.iteratorOfElements("caller");
                while (adapteeNeighborCallerIterator.hasNext()) {
                  try {
                    element = adapteeNeighborCallerIterator.next();
                    JavaSDM.ensure(element instanceof UMLMethod);
                    caller = (UMLMethod) element;
                    JavaSDM.ensure(!callee.equals(caller));
                    adapter = caller.getParent();
                    JavaSDM.ensure(adapter != null);
                    JavaSDM.ensure(!adaptee.equals(adapter));
                    // The caller must be the overriding method of an OverridingMethodAnnotation,
                    // and the adapter must be subClass in a GeneralizationAnnotation. Every
                    // combination of the two is tried.
                    adapteeCallerAnnotationIterator = caller.iteratorOfAnnotations();
                    while (adapteeCallerAnnotationIterator.hasNext()) {
                      try {
                        element = adapteeCallerAnnotationIterator.next();
                        JavaSDM.ensure(element instanceof OverridingMethodAnnotation);
                        adapteeOverridingMethod = (OverridingMethodAnnotation) element;
                        JavaSDM.ensure(adapteeOverridingMethod.hasInElements("overriding", caller));
                        adapteeAdapterAnnotationIterator = adapter.iteratorOfAnnotations();
                        while (adapteeAdapterAnnotationIterator.hasNext()) {
                          try {
                            element = adapteeAdapterAnnotationIterator.next();
                            JavaSDM.ensure(element instanceof GeneralizationAnnotation);
                            adapteeGeneralization = (GeneralizationAnnotation) element;
                            JavaSDM.ensure(adapteeGeneralization.hasInElements("subClass", adapter));
                            // The overridden method must be abstract and distinct from caller and
                            // callee. Its class becomes the target, which must be abstract and
                            // differ from adapter and adaptee. Example: L.exec() is called by
                            // A.run(), which overrides abstract T.run(), and A is a subclass of T;
                            // this binds target T and adapter A.
                            adapteeOverriddenIterator =
                                    adapteeOverridingMethod.iteratorOfElements("overridden");
                            while (adapteeOverriddenIterator.hasNext()) {
                              try {
                                element = adapteeOverriddenIterator.next();
                                JavaSDM.ensure(element instanceof UMLMethod);
                                adapteeOverridden = (UMLMethod) element;
                                JavaSDM.ensure(adapteeOverridden.isAbstract());
                                JavaSDM.ensure(
                                        !callee.equals(adapteeOverridden) && !caller.equals(
                                                adapteeOverridden));
                                target = adapteeOverridden.getParent();
                                JavaSDM.ensure(target != null);
                                JavaSDM.ensure(target.isAbstract());
                                JavaSDM.ensure(
                                        !adapter.equals(target) && !adaptee.equals(target));
                                // Ties the generalization found from the adapter side to the
                                // target found from the overriding side. Without this check, any
                                // generalization naming the adapter as subClass would be accepted.
                                JavaSDM.ensure(adapteeGeneralization.hasInElements("superClass", target));
                                // look for an existing annotation of this association
                                try {
                                  // The existence search again reads the adapter's annotations, as
                                  // in the adapter stage.
                                  success = false;
                                  JavaSDM.ensure(target != null);
                                  JavaSDM.ensure(adapter != null);
                                  JavaSDM.ensure(!target.equals(adapter));
                                  JavaSDM.ensure(adaptee != null);
                                  JavaSDM.ensure(
                                          !target.equals(adaptee) && !adapter.equals(
                                                  adaptee));
                                  adapterObjectAdapterIterator = adapter.iteratorOfAnnotations();
                                  while (!success && adapterObjectAdapterIterator.hasNext()) {
                                    try {
                                      element = adapterObjectAdapterIterator.next();
                                      JavaSDM.ensure(element instanceof ObjectAdapterAnnotation);
                                      objectAdapter = (ObjectAdapterAnnotation) element;
                                      JavaSDM.ensure(
                                              objectAdapter.hasInElements("adapter", adapter));
                                      JavaSDM.ensure(objectAdapter.hasInElements("target", target));
                                      JavaSDM.ensure(objectAdapter.hasInElements("adaptee", adaptee));
                                      success = true;
                                    } catch (JavaSDMException internalException) {
                                    }
                                  }
                                } catch (JavaSDMException internalException) {
                                  success = false;
                                }
                                // Creation and return follow the same rule as in the earlier
                                // stages. The antecedents are the generalization, neighbor-call
                                // and overriding annotations found from the adaptee side.
                                if (!success) {
                                  try {
                                    success = false;
                                    JavaSDM.ensure(target != null);
                                    JavaSDM.ensure(adapter != null);
                                    JavaSDM.ensure(!target.equals(adapter));
                                    JavaSDM.ensure(adaptee != null);
                                    JavaSDM.ensure(
                                            !target.equals(adaptee) && !adapter.equals(
                                                    adaptee));
                                    JavaSDM.ensure(callee != null);
                                    JavaSDM.ensure(caller != null);
                                    JavaSDM.ensure(!callee.equals(caller));
                                    objectAdapter = new ObjectAdapterAnnotation();
                                    objectAdapter.addToElements("target", target);
                                    objectAdapter.addToElements("adapter", adapter);
                                    objectAdapter.addToElements("adaptee", adaptee);
                                    objectAdapter.addToBoundObjects("target", target);
                                    objectAdapter.addToBoundObjects("adapter", adapter);
                                    objectAdapter.addToBoundObjects("adaptee", adaptee);
                                    objectAdapter.addToBoundObjects("callee", callee);
                                    objectAdapter.addToBoundObjects("caller", caller);
                                    success = true;
                                  } catch (JavaSDMException internalException) {
                                    success = false;
                                  }
                                  try {
                                    success = false;
                                    JavaSDM.ensure(adapteeGeneralization != null);
                                    JavaSDM.ensure(adapteeNeighborCall != null);
                                    JavaSDM.ensure(adapteeOverridingMethod != null);
                                    JavaSDM.ensure(objectAdapter != null);
                                    objectAdapter.addToAntecedentAnnos(adapteeGeneralization);
                                    objectAdapter.addToAntecedentAnnos(adapteeNeighborCall);
                                    objectAdapter.addToAntecedentAnnos(adapteeOverridingMethod);
                                    success = true;
                                    return objectAdapter;
                                  } catch (JavaSDMException internalException) {
                                    success = false;
                                    return objectAdapter;
                                  }
                                }
                              } catch (JavaSDMException internalException) {
                              }
                            }
                          } catch (JavaSDMException internalException) {
                          }
                        }
                      } catch (JavaSDMException internalException) {
                      }
                    }
                  } catch (JavaSDMException internalException) {
                  }
                }
              } catch (JavaSDMException internalException) {
              }
            }
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        // Reached only when asgElement is not a UMLClass.
        success = false;
      }
      // Records the adaptee stage as failed when objectAdapter is still null, with the same
      // shared-variable rule as the earlier stages.
      try {
        success = false;
        JavaSDM.ensure(objectAdapter != null);
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        try {
          success = false;
          JavaSDM.ensure(asgElement != null);
          // Written under the name adaptee, the third of the class stages that
          // applicationAlreadyFailed checks.
          addToFailedApplications("adaptee", asgElement);
          success = true;
        } catch (JavaSDMException internalException) {
          success = false;
        }
      }
    }
    // stage "trigger": the given element is a neighbor call annotation
    try {
      // Skip test for the trigger stage, the only stage that starts from an annotation rather than
      // a class.
      success = false;
      JavaSDM.ensure(asgElement != null);
      JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
      success = true;
    } catch (JavaSDMException internalException) {
      success = false;
    }
    if (!success) {
      try {
        success = false;
        // Only a NeighborCallAnnotation can start this stage. A class or any other annotation
        // fails here and, if objectAdapter is still null, gets a trigger failure record below.
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof NeighborCallAnnotation);
        triggerNeighborCall = (NeighborCallAnnotation) castElement;
        // Here both ends of the call come from the given annotation. Each callee gives the
        // adaptee, and each caller, paired with every callee, gives the adapter.
        triggerNeighborCalleeIterator = triggerNeighborCall.iteratorOfElements("callee");
        while (triggerNeighborCalleeIterator.hasNext()) {
          try {
            element = triggerNeighborCalleeIterator.next();
            JavaSDM.ensure(element instanceof UMLMethod);
            callee = (UMLMethod) element;
            // A callee with no owning class drops that candidate. The adaptee is bound before any
            // caller is read, so each caller is paired with this callee's class.
            adaptee = callee.getParent();
            JavaSDM.ensure(adaptee != null);
            triggerNeighborCallerIterator = triggerNeighborCall.iteratorOfElements("caller");
            while (triggerNeighborCallerIterator.hasNext()) {
              try {
                element = triggerNeighborCallerIterator.next();
                JavaSDM.ensure(element instanceof UMLMethod);
                caller = (UMLMethod) element;
                JavaSDM.ensure(!callee.equals(caller));
                adapter = caller.getParent();
                JavaSDM.ensure(adapter != null);
                JavaSDM.ensure(!adaptee.equals(adapter));
                // From here the walk matches the adaptee stage: an overriding annotation on the
                // caller, then a generalization with the adapter as subClass, then an abstract
                // overridden method whose abstract class is the generalization's superClass.
                triggerCallerAnnotationIterator = caller.iteratorOfAnnotations();
                while (triggerCallerAnnotationIterator.hasNext()) {
                  try {
                    element = triggerCallerAnnotationIterator.next();
                    JavaSDM.ensure(element instanceof OverridingMethodAnnotation);
                    triggerOverridingMethod = (OverridingMethodAnnotation) element;
                    JavaSDM.ensure(triggerOverridingMethod.hasInElements("overriding", caller));
                    triggerAdapterAnnotationIterator = adapter.iteratorOfAnnotations();
                    while (triggerAdapterAnnotationIterator.hasNext()) {
                      try {
                        element = triggerAdapterAnnotationIterator.next();
                        JavaSDM.ensure(element instanceof GeneralizationAnnotation);
                        triggerGeneralization = (GeneralizationAnnotation) element;
                        JavaSDM.ensure(triggerGeneralization.hasInElements("subClass", adapter));
                        triggerOverriddenIterator =
                                triggerOverridingMethod.iteratorOfElements("overridden");
                        while (triggerOverriddenIterator.hasNext()) {
                          try {
                            element = triggerOverriddenIterator.next();
                            JavaSDM.ensure(element instanceof UMLMethod);
                            triggerOverridden = (UMLMethod) element;
                            JavaSDM.ensure(triggerOverridden.isAbstract());
                            JavaSDM.ensure(
                                    !callee.equals(triggerOverridden) && !caller.equals(
                                            triggerOverridden));
                            // Example: a neighbor call from A.run() to L.exec(), where A.run()
                            // overrides abstract T.run() and A is a subclass of T, binds caller
                            // A.run(), callee L.exec(), adapter A, adaptee L and target T.
                            target = triggerOverridden.getParent();
                            JavaSDM.ensure(target != null);
                            JavaSDM.ensure(target.isAbstract());
                            JavaSDM.ensure(
                                    !adapter.equals(target) && !adaptee.equals(target));
                            JavaSDM.ensure(triggerGeneralization.hasInElements("superClass", target));
                            // look for an existing annotation of this association
                            try {
                              // The existence search for this stage reads the adaptee's
                              // annotations, as the target stage does.
                              success = false;
                              JavaSDM.ensure(target != null);
                              JavaSDM.ensure(adapter != null);
                              JavaSDM.ensure(!target.equals(adapter));
                              JavaSDM.ensure(adaptee != null);
                              JavaSDM.ensure(
                                      !target.equals(adaptee) && !adapter.equals(
                                              adaptee));
                              adapteeObjectAdapterIterator = adaptee.iteratorOfAnnotations();
                              while (!success && adapteeObjectAdapterIterator.hasNext()) {
                                try {
                                  element = adapteeObjectAdapterIterator.next();
                                  JavaSDM.ensure(element instanceof ObjectAdapterAnnotation);
                                  objectAdapter = (ObjectAdapterAnnotation) element;
                                  JavaSDM.ensure(
                                          objectAdapter.hasInElements("adaptee", adaptee));
                                  JavaSDM.ensure(objectAdapter.hasInElements("target", target));
                                  JavaSDM.ensure(
                                          objectAdapter.hasInElements("adapter", adapter));
                                  success = true;
                                } catch (JavaSDMException internalException) {
                                }
                              }
                            } catch (JavaSDMException internalException) {
                              success = false;
                            }
                            // Same creation and unconditional return as the other stages, with the
                            // given neighbor call among the antecedents.
                            if (!success) {
                              try {
                                success = false;
                                JavaSDM.ensure(target != null);
                                JavaSDM.ensure(adapter != null);
                                JavaSDM.ensure(!target.equals(adapter));
                                JavaSDM.ensure(adaptee != null);
                                JavaSDM.ensure(
                                        !target.equals(adaptee) && !adapter.equals(
                                                adaptee));
                                JavaSDM.ensure(callee != null);
                                JavaSDM.ensure(caller != null);
                                JavaSDM.ensure(!callee.equals(caller));
                                objectAdapter = new ObjectAdapterAnnotation();
                                objectAdapter.addToElements("target", target);
                                objectAdapter.addToElements("adapter", adapter);
                                objectAdapter.addToElements("adaptee", adaptee);
                                objectAdapter.addToBoundObjects("target", target);
                                objectAdapter.addToBoundObjects("adapter", adapter);
                                objectAdapter.addToBoundObjects("adaptee", adaptee);
                                objectAdapter.addToBoundObjects("callee", callee);
                                objectAdapter.addToBoundObjects("caller", caller);
                                success = true;
                              } catch (JavaSDMException internalException) {
                                success = false;
                              }
                              try {
                                success = false;
                                JavaSDM.ensure(triggerGeneralization != null);
                                JavaSDM.ensure(triggerNeighborCall != null);
                                JavaSDM.ensure(triggerOverridingMethod != null);
                                JavaSDM.ensure(objectAdapter != null);
                                objectAdapter.addToAntecedentAnnos(triggerGeneralization);
                                objectAdapter.addToAntecedentAnnos(triggerNeighborCall);
                                objectAdapter.addToAntecedentAnnos(triggerOverridingMethod);
                                success = true;
                                return objectAdapter;
                              } catch (JavaSDMException internalException) {
                                success = false;
                                return objectAdapter;
                              }
                            }
                          } catch (JavaSDMException internalException) {
                          }
                        }
                      } catch (JavaSDMException internalException) {
                      }
                    }
                  } catch (JavaSDMException internalException) {
                  }
                }
              } catch (JavaSDMException internalException) {
              }
            }
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
      // Records the trigger stage as failed when objectAdapter is still null. Since the type test
      // is part of the stage, the record is written for classes and for annotations of every type.
      try {
        success = false;
        JavaSDM.ensure(objectAdapter != null);
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        try {
          success = false;
          JavaSDM.ensure(asgElement != null);
          addToFailedApplications("trigger", asgElement);
          success = true;
        } catch (JavaSDMException internalException) {
          success = false;
        }
      }
    }
    // Reached when no stage created an annotation. It returns null when no ObjectAdapterAnnotation
    // was ever read, and otherwise the annotation objectAdapter last held.
    return objectAdapter;
  }

  /**
   * Tests whether every stage applicable to the type of the given ASG element has already failed
   * for it.
   * 
   * @param asgElement
   *          The given ASG element.
   * @return Returns false iff an applicable stage has not failed yet for the given ASG element.
   */
  public boolean applicationAlreadyFailed(ASGElement asgElement) {
    // result starts true and is set false by any applicable stage that has no failure record. It
    // is never set back to true, so one missing record decides the answer. An element of none of
    // the tested types, null included, has no applicable stage and yields true.
    boolean success = false;
    boolean result = true;
    // The cast to Object keeps each instanceof test legal in Java, whatever the type relation
    // between ASGElement and the tested type. A UMLClass has three applicable stages: target,
    // adapter and adaptee. Example: a class recorded as failed for target and adapter but not
    // adaptee gives false.
    if ((Object) asgElement instanceof UMLClass) {
      try {
        // stage "target"
        success = false;
        // This null guard always passes, because instanceof has already excluded null; the outcome
        // depends only on the record.
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("target", asgElement));
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        result = false;
      }
    }
    if ((Object) asgElement instanceof UMLClass) {
      try {
        // stage "adapter"
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("adapter", asgElement));
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        result = false;
      }
    }
    if ((Object) asgElement instanceof UMLClass) {
      try {
        // stage "adaptee"
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("adaptee", asgElement));
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        result = false;
      }
    }
    // Generalization, neighbor-call and overriding annotations have only the trigger stage.
    // annotate writes a trigger record for any of them that reaches that stage while objectAdapter
    // is null. A generalization or overriding annotation fails every stage's type test, so it is
    // recorded as failed on its first call.
    if ((Object) asgElement instanceof GeneralizationAnnotation) {
      try {
        // stage "trigger"
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        result = false;
      }
    }
    if ((Object) asgElement instanceof NeighborCallAnnotation) {
      try {
        // stage "trigger"
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        result = false;
      }
    }
    if ((Object) asgElement instanceof OverridingMethodAnnotation) {
      try {
        // stage "trigger"
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) {
        result = false;
      }
    }
    // True when every applicable stage has a failure record, or when no stage applies.
    return result;
  }

  /**
   * Returns the elements that may trigger an Object-Adapter association for the given ASG element
   * once an annotation of the given kind has been established.
   * 
   * @param asgElement
   *          The given ASG element.
   * @param annotation
   *          The kind of annotation: "Generalization", "NeighborCall" or "OverridingMethod".
   * @return Returns an iterator over the set of corresponding elements which may potentially
   *         trigger the Object-Adapter association.
   */
  public Iterator getTrigger(ASGElement asgElement, String annotation) {
    // Gathers candidates in a TreeSet, so duplicates collapse under the set's ordering and the
    // elements must be mutually comparable; the returned iterator walks them in that order.
    // annotation must not be null, since equals is called on it, and any string other than the
    // three tested kinds yields an empty iterator.
    boolean success = false;
    Iterator adapteeMethodIterator = null;
    Iterator adapterMethodIterator = null;
    Iterator generalizationCalleeAnnotationIterator = null;
    Iterator overridingCalleeAnnotationIterator = null;
    Iterator generalizationCallerIterator = null;
    Iterator neighborCallCallerIterator = null;
    Iterator overridingMethodCallerIterator = null;
    Iterator targetMethodIterator = null;
    Iterator abstractTargetMethodIterator = null;
    Iterator targetMethodAnnotationIterator = null;
    NeighborCallAnnotation generalizationNeighborCall = null;
    NeighborCallAnnotation overridingNeighborCall = null;
    Object element = null;
    Object castElement = null;
    OverridingMethodAnnotation overridingMethod = null;
    UMLClass adaptee = null;
    UMLClass adapter = null;
    UMLClass target = null;
    UMLMethod callee = null;
    UMLMethod caller = null;
    UMLMethod targetMethod = null;
    UMLMethod abstractTargetMethod = null;
    TreeSet set = new TreeSet();
    // For a new generalization, the affected elements are classes: the element itself as possible
    // target or adapter, and the classes whose methods call into it as possible adaptee.
    if (annotation.equals("Generalization")) {
      try {
        // the element as target
        success = false;
        // A UMLClass is added as possible target. The adapter block below adds the same object
        // again, and the set keeps it only once.
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        target = (UMLClass) castElement;
        set.add(target);
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      try {
        // the element as adapter
        success = false;
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        adapter = (UMLClass) castElement;
        set.add(adapter);
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      try {
        // the element as adaptee: adds the classes of the methods calling it
        success = false;
        // As adaptee, the class contributes every class whose method calls one of its methods
        // through a NeighborCallAnnotation; calls from its own methods are skipped. Example: L,
        // whose exec() is called by A.run() and B.go(), gives {L, A, B} with the blocks above.
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        adaptee = (UMLClass) castElement;
        adapteeMethodIterator = adaptee.iteratorOfMethods();
        while (adapteeMethodIterator.hasNext()) {
          try {
            callee = (UMLMethod) adapteeMethodIterator.next();
            generalizationCalleeAnnotationIterator = callee.iteratorOfAnnotations();
            while (generalizationCalleeAnnotationIterator.hasNext()) {
              try {
                element = generalizationCalleeAnnotationIterator.next();
                JavaSDM.ensure(element instanceof NeighborCallAnnotation);
                generalizationNeighborCall = (NeighborCallAnnotation) element;
                JavaSDM.ensure(generalizationNeighborCall.hasInElements("callee", callee));
                generalizationCallerIterator = generalizationNeighborCall.iteratorOfElements(
                        "caller");
                while (generalizationCallerIterator.hasNext()) {
                  try {
                    element = generalizationCallerIterator.next();
                    JavaSDM.ensure(element instanceof UMLMethod);
                    caller = (UMLMethod) element;
                    JavaSDM.ensure(!callee.equals(caller));
                    adapter = caller.getParent();
                    JavaSDM.ensure(adapter != null);
                    JavaSDM.ensure(!adaptee.equals(adapter));
                    set.add(adapter);
                  } catch (JavaSDMException internalException) {
                  }
                }
              } catch (JavaSDMException internalException) {
              }
            }
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
      // When the element is a neighbor call, the classes owning its callers are added; here no
      // check against the callee is made.
      try {
        // the element as neighbor call: adds the classes of its callers
        success = false;
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof NeighborCallAnnotation);
        generalizationNeighborCall = (NeighborCallAnnotation) castElement;
        generalizationCallerIterator = generalizationNeighborCall.iteratorOfElements("caller");
        while (generalizationCallerIterator.hasNext()) {
          try {
            element = generalizationCallerIterator.next();
            JavaSDM.ensure(element instanceof UMLMethod);
            caller = (UMLMethod) element;
            adapter = caller.getParent();
            JavaSDM.ensure(adapter != null);
            set.add(adapter);
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
    }
    // For a new neighbor call, the affected elements are methods: the overriders of a class's
    // abstract methods, plus every method of the class taken as adapter or adaptee. A
    // NeighborCallAnnotation element adds nothing under this kind.
    if (annotation.equals("NeighborCall")) {
      try {
        // the element as target: adds the methods overriding its abstract methods
        success = false;
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        target = (UMLClass) castElement;
        // Collects the methods named as overriding in OverridingMethodAnnotations on this class's
        // abstract methods. Those overriding methods may belong to other classes.
        targetMethodIterator = target.iteratorOfMethods();
        while (targetMethodIterator.hasNext()) {
          try {
            targetMethod = (UMLMethod) targetMethodIterator.next();
            JavaSDM.ensure(targetMethod.isAbstract());
            targetMethodAnnotationIterator = targetMethod.iteratorOfAnnotations();
            while (targetMethodAnnotationIterator.hasNext()) {
              try {
                element = targetMethodAnnotationIterator.next();
                JavaSDM.ensure(element instanceof OverridingMethodAnnotation);
                overridingMethod = (OverridingMethodAnnotation) element;
                JavaSDM.ensure(overridingMethod.hasInElements("overridden", targetMethod));
                overridingMethodCallerIterator = overridingMethod.iteratorOfElements("overriding");
                while (overridingMethodCallerIterator.hasNext()) {
                  try {
                    element = overridingMethodCallerIterator.next();
                    JavaSDM.ensure(element instanceof UMLMethod);
                    caller = (UMLMethod) element;
                    // Only the overridden method itself is excluded; every other overriding method
                    // is added, whatever class it lives in.
                    JavaSDM.ensure(!targetMethod.equals(caller));
                    set.add(caller);
                  } catch (JavaSDMException internalException) {
                  }
                }
              } catch (JavaSDMException internalException) {
              }
            }
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
      // The adapter and adaptee blocks both add every method of the class. For a UMLClass the set
      // already holds all its methods after this block, and the adaptee block adds nothing new.
      try {
        // the element as adapter: adds all its methods
        success = false;
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        adapter = (UMLClass) castElement;
        adapterMethodIterator = adapter.iteratorOfMethods();
        while (adapterMethodIterator.hasNext()) {
          try {
            caller = (UMLMethod) adapterMethodIterator.next();
            set.add(caller);
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
      try {
        // the element as adaptee: adds all its methods
        success = false;
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        adaptee = (UMLClass) castElement;
        adapteeMethodIterator = adaptee.iteratorOfMethods();
        while (adapteeMethodIterator.hasNext()) {
          try {
            callee = (UMLMethod) adapteeMethodIterator.next();
            set.add(callee);
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
    }
    // For a new overriding relation, the affected elements are the class's abstract methods, all
    // its methods, the methods calling into it, and the callers of a given neighbor call.
    if (annotation.equals("OverridingMethod")) {
      // Adds the abstract methods, all of which the adapter block adds again among the class's
      // methods.
      try {
        // the element as target: adds its abstract methods
        success = false;
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        target = (UMLClass) castElement;
        abstractTargetMethodIterator = target.iteratorOfMethods();
        while (abstractTargetMethodIterator.hasNext()) {
          try {
            abstractTargetMethod = (UMLMethod) abstractTargetMethodIterator.next();
            JavaSDM.ensure(abstractTargetMethod.isAbstract());
            set.add(abstractTargetMethod);
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
      try {
        // the element as adapter: adds all its methods
        success = false;
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        adapter = (UMLClass) castElement;
        adapterMethodIterator = adapter.iteratorOfMethods();
        while (adapterMethodIterator.hasNext()) {
          try {
            caller = (UMLMethod) adapterMethodIterator.next();
            set.add(caller);
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
      // Adds the callers of this class's methods, found through NeighborCallAnnotations with the
      // method as callee; a method calling itself is skipped. These callers may lie in other
      // classes.
      try {
        // the element as adaptee: adds the methods calling its methods
        success = false;
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof UMLClass);
        adaptee = (UMLClass) castElement;
        adapteeMethodIterator = adaptee.iteratorOfMethods();
        while (adapteeMethodIterator.hasNext()) {
          try {
            callee = (UMLMethod) adapteeMethodIterator.next();
            overridingCalleeAnnotationIterator = callee.iteratorOfAnnotations();
            while (overridingCalleeAnnotationIterator.hasNext()) {
              try {
                element = overridingCalleeAnnotationIterator.next();
                JavaSDM.ensure(element instanceof NeighborCallAnnotation);
                overridingNeighborCall = (NeighborCallAnnotation) element;
                JavaSDM.ensure(overridingNeighborCall.hasInElements("callee", callee));
                neighborCallCallerIterator = overridingNeighborCall.iteratorOfElements("caller");
                while (neighborCallCallerIterator.hasNext()) {
                  try {
                    element = neighborCallCallerIterator.next();
                    JavaSDM.ensure(element instanceof UMLMethod);
                    caller = (UMLMethod) element;
                    JavaSDM.ensure(!callee.equals(caller));
                    set.add(caller);
                  } catch (JavaSDMException internalException) {
                  }
                }
              } catch (JavaSDMException internalException) {
              }
            }
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
      // A NeighborCallAnnotation element contributes its caller methods directly.
      try {
        // the element as neighbor call: adds its callers
        success = false;
        castElement = asgElement;
        JavaSDM.ensure(castElement instanceof NeighborCallAnnotation);
        overridingNeighborCall = (NeighborCallAnnotation) castElement;
        neighborCallCallerIterator = overridingNeighborCall.iteratorOfElements("caller");
        while (neighborCallCallerIterator.hasNext()) {
          try {
            element = neighborCallCallerIterator.next();
            JavaSDM.ensure(element instanceof UMLMethod);
            caller = (UMLMethod) element;
            set.add(caller);
          } catch (JavaSDMException internalException) {
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
    }
    // Each kind adds elements of one sort only: classes for Generalization and methods for the
    // other two, so one call never mixes classes with methods in the set.
    return set.iterator();
  }
}

/*
 * Derives MultiReferenceAnnotation objects from a UML model by pairing a UMLAttr with a UMLClass
 * whenever a ContainerAccessAnnotation lists the attribute as "field" and a UMLParam whose param
 * type is that class as "param". A pair is skipped when a QualifiedReferenceAnnotation on the
 * attribute also holds it as "field". A matching existing annotation is reused; otherwise a new
 * one is built with the container access as its antecedent. annotate tries three entry points in
 * turn, by the trigger's kind (attribute, container access, class), and records failed tries under
 * the keys "field", "trigger" and "references" through inherited failed-application methods.
 * applicationAlreadyFailed reads those keys, and getTrigger gathers the elements related to a
 * changed element.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Keeps no state of its own beyond the shared instance; the failed-application marks are read and
 * written through inherited methods.
 */
public class MultiReferenceEngine extends GFRNEngine{

  /**
   * Null until the first call to get(), which fills it once and reuses it afterwards.
   */
  private static MultiReferenceEngine theMultiReferenceEngine = null;

  /**
   * Private, so get() is the only way to obtain an engine and all callers share one instance.
   */
  private MultiReferenceEngine() {}

  public static MultiReferenceEngine get() {
    if (theMultiReferenceEngine == null) {
      theMultiReferenceEngine = new MultiReferenceEngine();
    }
    return theMultiReferenceEngine;
  }

  /**
   * Runs three phases in order, each guarded by its own failed-application key, and returns the
   * first newly created annotation at once. If an existing matching annotation is found instead,
   * the search carries on, and the method ends by returning whatever multiRef holds, which may be
   * null.
   */
  public GFRNAnnotation annotate(ASGElement trigger) {
    boolean Success =  false;

    ContainerAccessAnnotation paramContainerAccess = null;
    ContainerAccessAnnotation attrContainerAccess = null;
    ContainerAccessAnnotation containerAccess = null;

    Iterator fieldReferencedIterator = null;
    Iterator fieldIterator = null;
    Iterator paramIterator = null;
    Iterator fieldReferencedIterator2 = null;
    Iterator attrReferencedIterator = null;
    Iterator attrIterator = null;
    Iterator attrIterator2 = null;
    Iterator annoIterator = null;
    Iterator annoIterator3 = null;
    Iterator annoIterator5 = null;
    Iterator paramIterator6 = null;
    Iterator paramAnnoIterator = null;
    // Shared by all three phases and returned at the end, so a value set in an earlier phase also
    // counts in the null checks that decide whether a later phase records a failure.
    MultiReferenceAnnotation multiRef = null;
    Object o = null;
    Object triggerSource = null;
    QualifiedReferenceAnnotation qualifiedRef = null;
    UMLAttr attr = null;
    UMLAttr fieldReferenced = null;
    UMLAttr field = null;
    UMLClass classSource = null;
    UMLClass attrType = null;
    UMLClass fieldType = null;
    UMLParam attrTypeReference = null;
    UMLParam typeReference = null;
    UMLParam paramWithContainerAccess = null;

    // A null trigger fails this check too, so the phase body runs; the instanceof test below then
    // rejects it.
    try {
      Success = false;
      JavaSDM.ensure(trigger != null);
      JavaSDM.ensure(hasInFailedApplications("field", trigger));
      Success = true;
    }
    catch (JavaSDMException jsdme) {
      Success = false;
    }
    if (!Success) {
      try {
        Success = false;
        triggerSource = trigger;
        // A trigger that is not a UMLAttr throws here, and the outer catch skips the whole phase
        // with multiRef unchanged.
        JavaSDM.ensure(triggerSource instanceof UMLAttr);
        attr = (UMLAttr) triggerSource;
        attrIterator2 = attr.iteratorOfAnnotations();
        while (attrIterator2.hasNext()) {
          try {
            o = attrIterator2.next();
            JavaSDM.ensure(o instanceof ContainerAccessAnnotation);
            attrContainerAccess = (ContainerAccessAnnotation) o;
            // Only container accesses that list attr itself as "field" qualify; any other
            // annotation throws and the loop moves on to the next one.
            JavaSDM.ensure(attrContainerAccess.hasInElements("field", attr));
            // ...and it's assoc on the other side
            attrIterator = attrContainerAccess.iteratorOfElements("param");
            // Each "param" element is one candidate pair. A failed check anywhere inside ends only
            // that param's try, and the loop goes on to the next param.
            while (attrIterator.hasNext()) {
              try {
                o = attrIterator.next();
                JavaSDM.ensure(o instanceof UMLParam);
                attrTypeReference = (UMLParam) o;
                o = attrTypeReference.getParamType();
                // A param with no type, or with a type that is not a UMLClass, is skipped.
                JavaSDM.ensure(o != null && o instanceof UMLClass);
                // (attrTypeReference is the other side of the composition)
                attrType = (UMLClass) o;
                // attr must not be the field of a QualifiedReferenceAnnotation
                attrReferencedIterator = attr.iteratorOfAnnotations();
                // Every annotation of attr is checked, not just the first; one
                // QualifiedReferenceAnnotation holding attr as "field" throws, and the pair is
                // dropped.
                while (attrReferencedIterator.hasNext()) {
                  o = attrReferencedIterator.next();
                  if (o instanceof QualifiedReferenceAnnotation) {
                    qualifiedRef = (QualifiedReferenceAnnotation) o;
                    JavaSDM.ensure(!qualifiedRef.hasInElements("field", attr));
                  }
                }
                // look for an existing MultiReferenceAnnotation for attr and attrType
                try {
                  Success = false;

                  JavaSDM.ensure(attr != null);
                  JavaSDM.ensure(attrType != null);
                  // The lookup for an existing annotation runs over the class's annotations here,
                  // while the container-access phase looks over the field's annotations.
                  annoIterator = attrType.iteratorOfAnnotations();
                  while (!Success && annoIterator.hasNext()) {
                    try {
                      o = annoIterator.next();
                      // A non-matching annotation throws, and the empty catch below swallows it,
                      // so the search simply moves to the next annotation.
                      JavaSDM.ensure(o instanceof MultiReferenceAnnotation);

                      multiRef = (MultiReferenceAnnotation) o;
                      JavaSDM.ensure(multiRef.hasInElements("references", attrType));
                      JavaSDM.ensure(multiRef.hasInElements("field", attr));
                      // Ends the search. No new annotation is made, and the outer param loop
                      // continues with the reused annotation left in multiRef.
                      Success = true;

                    }
                    catch (JavaSDMException jsdme) {

                    }

                  }

                }
                catch (JavaSDMException jsdme) {
                  Success = false;
                }
                if (!Success) {
                  try {
                    Success = false;

                    JavaSDM.ensure(attr != null);
                    JavaSDM.ensure(attrType != null);
                    // Both ends are set before the antecedent link, so the new annotation is
                    // complete before it is returned.
                    multiRef = new MultiReferenceAnnotation();
                    multiRef.addToElements("field", attr);
                    multiRef.addToElements("references", attrType);
                    Success= true;
                  }
                  catch (JavaSDMException jsdme) {
                    Success = false;
                  }
                  try {
                    Success = false;

                    JavaSDM.ensure(attrContainerAccess != null);
                    JavaSDM.ensure(multiRef != null);
                    // Records the container access this annotation was derived from.
                    multiRef.addToAntecedentAnnos(attrContainerAccess);
                    Success= true;

                    return multiRef;
                  }
                  catch (JavaSDMException jsdme) {
                    Success = false;

                    // Returns from the catch as well, so creating an annotation always ends
                    // annotate, even if linking the antecedent fails.
                    return multiRef;
                  }
                }
              }
              catch (JavaSDMException jsdme) {
              }
            }
          }
          catch (JavaSDMException jsdme) {
          }
        }
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      try {
        Success = false;

        // multiRef is still null only if nothing matched and nothing was reused in this phase.
        JavaSDM.ensure(multiRef != null);
        Success= true;
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      if (!Success) {
        try {
          Success = false;
          JavaSDM.ensure(trigger != null);
          // Marks the trigger so the next annotate call skips this phase. This happens for any
          // non-null trigger that got no result, not only UMLAttr ones.
          addToFailedApplications("field", trigger);
          Success = true;
        }
        catch (JavaSDMException jsdme) {
          Success = false;
        }
      }
    }
    // Second phase: the trigger itself is a ContainerAccessAnnotation, and both ends of the pair
    // come from its own "field" and "param" elements.
    try {
      Success = false;
      JavaSDM.ensure(trigger != null);
      JavaSDM.ensure(hasInFailedApplications("trigger", trigger));
      Success = true;
    }
    catch (JavaSDMException jsdme) {
      Success = false;
    }
    if (!Success) {
      try {
        Success = false;
        triggerSource = trigger;
        // Any other trigger kind throws here, and the catch at the end of this phase skips it.
        JavaSDM.ensure(triggerSource instanceof ContainerAccessAnnotation);
        containerAccess = (ContainerAccessAnnotation) triggerSource;
        // Every field is paired with every param. Two fields and three params give up to six
        // candidate pairs.
        fieldIterator = containerAccess.iteratorOfElements("field");
        while (fieldIterator.hasNext()) {
          try {
            o = fieldIterator.next();
            JavaSDM.ensure(o instanceof UMLAttr);
            field = (UMLAttr) o;
            paramIterator = containerAccess.iteratorOfElements("param");
            while (paramIterator.hasNext()) {
              try {
                o = paramIterator.next();
                JavaSDM.ensure(o instanceof UMLParam);
                typeReference = (UMLParam) o;
                o = typeReference.getParamType();
                JavaSDM.ensure(o != null && o instanceof UMLClass);
                // (typeReference is the other side of the composition)
                fieldType = (UMLClass) o;
                // field must not be the field of a QualifiedReferenceAnnotation
                fieldReferencedIterator = field.iteratorOfAnnotations();
                while (fieldReferencedIterator.hasNext()) {
                  o = fieldReferencedIterator.next();
                  if (o instanceof QualifiedReferenceAnnotation) {
                    qualifiedRef = (QualifiedReferenceAnnotation) o;
                    JavaSDM.ensure(!qualifiedRef.hasInElements("field", field));
                  }
                }
                // look for an existing MultiReferenceAnnotation for field and fieldType
                try {
                  Success = false;

                  JavaSDM.ensure(field != null);
                  JavaSDM.ensure(fieldType != null);
                  // Searches the field's annotations, not fieldType's, for one whose "field" and
                  // "references" match this pair.
                  annoIterator3 = field.iteratorOfAnnotations();
                  while (!Success && annoIterator3.hasNext()) {
                    try {
                      o = annoIterator3.next();
                      JavaSDM.ensure(o instanceof MultiReferenceAnnotation);

                      multiRef = (MultiReferenceAnnotation) o;
                      JavaSDM.ensure(multiRef.hasInElements("field", field));
                      JavaSDM.ensure(multiRef.hasInElements("references", fieldType));
                      Success = true;

                    }
                    catch (JavaSDMException jsdme) {

                    }

                  }

                }
                catch (JavaSDMException jsdme) {
                  Success = false;
                }
                if (!Success) {
                  try {
                    Success = false;

                    JavaSDM.ensure(field != null);
                    JavaSDM.ensure(fieldType != null);
                    // No matching annotation exists, so one is built for this field and class.
                    multiRef = new MultiReferenceAnnotation();
                    multiRef.addToElements("field", field);
                    multiRef.addToElements("references", fieldType);
                    Success= true;
                  }
                  catch (JavaSDMException jsdme) {
                    Success = false;
                  }
                  try {
                    Success = false;

                    JavaSDM.ensure(containerAccess != null);
                    JavaSDM.ensure(multiRef != null);
                    // The triggering container access becomes the antecedent of the new
                    // annotation.
                    multiRef.addToAntecedentAnnos(containerAccess);
                    Success= true;

                    return multiRef;
                  }
                  catch (JavaSDMException jsdme) {
                    Success = false;

                    // Either branch returns here, so the third phase does not run once an
                    // annotation is created.
                    return multiRef;
                  }
                }
              }
              catch (JavaSDMException jsdme) {
              }
            }
          }
          catch (JavaSDMException jsdme) {
          }
        }
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      try {
        Success = false;

        // If the first phase reused an existing annotation, multiRef is already non-null and this
        // phase records no failure.
        JavaSDM.ensure(multiRef != null);
        Success= true;
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      if (!Success) {
        try {
          Success = false;
          JavaSDM.ensure(trigger != null);
          // Stored under "trigger", the same key applicationAlreadyFailed checks for
          // container-access and qualified-reference triggers.
          addToFailedApplications("trigger", trigger);
          Success = true;
        }
        catch (JavaSDMException jsdme) {
          Success = false;
        }
      }
    }
    // Third phase: the trigger is the referenced UMLClass, and the search goes backwards from the
    // class to the params, then to their container accesses, then to the fields.
    try {
      Success = false;
      JavaSDM.ensure(trigger != null);
      JavaSDM.ensure(hasInFailedApplications("references", trigger));
      Success = true;
    }
    catch (JavaSDMException jsdme) {
      Success = false;
    }
    if (!Success) {
      try {
        Success = false;
        triggerSource = trigger;
        JavaSDM.ensure(triggerSource instanceof UMLClass);
        classSource = (UMLClass) triggerSource;
        // Walks the params on the reverse side of paramType for this class, so each param reached
        // has classSource as its type.
        paramIterator6 = classSource.iteratorOfRevParamType();
        while (paramIterator6.hasNext()) {
          try {
            paramWithContainerAccess = (UMLParam) paramIterator6.next();
            paramAnnoIterator = paramWithContainerAccess.iteratorOfAnnotations();
            while (paramAnnoIterator.hasNext()) {
              try {
                o = paramAnnoIterator.next();
                JavaSDM.ensure(o instanceof ContainerAccessAnnotation);
                paramContainerAccess = (ContainerAccessAnnotation) o;
                // The container access must list this very param as "param"; otherwise the
                // annotation is skipped.
                JavaSDM.ensure(paramContainerAccess.hasInElements("param", paramWithContainerAccess));
                // Each field of a qualifying container access is paired with classSource.
                fieldReferencedIterator2 = paramContainerAccess.iteratorOfElements("field");
                while (fieldReferencedIterator2.hasNext()) {
                  try {
                    o = fieldReferencedIterator2.next();
                    JavaSDM.ensure(o instanceof UMLAttr);
                    fieldReferenced = (UMLAttr) o;
                    // fieldReferenced should not be a QualifiedRef
                    fieldReferencedIterator = fieldReferenced.iteratorOfAnnotations();
                    while (fieldReferencedIterator.hasNext()) {
                      o = fieldReferencedIterator.next();
                      if (o instanceof QualifiedReferenceAnnotation) {
                        qualifiedRef = (QualifiedReferenceAnnotation) o;
                        JavaSDM.ensure(!qualifiedRef.hasInElements("field", fieldReferenced));
                      }
                    }
                    // look for an existing MultiReferenceAnnotation for fieldReferenced and classSource
                    try {
                      Success = false;

                      JavaSDM.ensure(fieldReferenced != null);
                      JavaSDM.ensure(classSource != null);
                      // Like the first phase, this searches the class's annotations for an
                      // existing match.
                      annoIterator5 = classSource.iteratorOfAnnotations();
                      while (!Success && annoIterator5.hasNext()) {
                        try {
                          o = annoIterator5.next();
                          JavaSDM.ensure(o instanceof MultiReferenceAnnotation);

                          multiRef = (MultiReferenceAnnotation) o;
                          JavaSDM.ensure(multiRef.hasInElements("references", classSource));
                          JavaSDM.ensure(multiRef.hasInElements("field", fieldReferenced));
                          Success = true;

                        }
                        catch (JavaSDMException jsdme) {

                        }

                      }

                    }
                    catch (JavaSDMException jsdme) {
                      Success = false;
                    }
                    if (!Success) {
                      try {
                        Success = false;

                        JavaSDM.ensure(fieldReferenced != null);
                        JavaSDM.ensure(classSource != null);
                        // A new annotation for fieldReferenced and classSource, built only when no
                        // matching one was found.
                        multiRef = new MultiReferenceAnnotation();
                        multiRef.addToElements("field", fieldReferenced);
                        multiRef.addToElements("references", classSource);
                        Success= true;
                      }
                      catch (JavaSDMException jsdme) {
                        Success = false;
                      }
                      try {
                        Success = false;

                        JavaSDM.ensure(paramContainerAccess != null);
                        JavaSDM.ensure(multiRef != null);
                        // The container access found through the param is recorded as the
                        // antecedent.
                        multiRef.addToAntecedentAnnos(paramContainerAccess);
                        Success= true;

                        return multiRef;
                      }
                      catch (JavaSDMException jsdme) {
                        Success = false;

                        // As in the other phases, both branches return at once.
                        return multiRef;
                      }
                    }
                  }
                  catch (JavaSDMException jsdme) {
                  }
                }
              }
              catch (JavaSDMException jsdme) {
              }
            }
          }
          catch (JavaSDMException jsdme) {
          }
        }
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      try {
        Success = false;

        // Null here means that no phase created or reused an annotation.
        JavaSDM.ensure(multiRef != null);
        Success= true;
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      if (!Success) {
        try {
          Success = false;
          JavaSDM.ensure(trigger != null);
          // A trigger that gets no result is marked under all three keys after one call. For
          // example, a UMLClass with no matching params ends up with "field", "trigger" and
          // "references" failures.
          addToFailedApplications("references", trigger);
          Success = true;
        }
        catch (JavaSDMException jsdme) {
          Success = false;
        }
      }
    }

    // Reached only when no new annotation was created. Returns a reused annotation or null.
    return multiRef;
  }

  /**
   * Returns false as soon as the trigger is of a checked kind that has no mark under that kind's
   * key. For example, a UMLAttr with no "field" mark gives false, while a UMLAttr that has one
   * gives true.
   */
  public boolean applicationAlreadyFailed(ASGElement trigger) {
    boolean Success = false;

    // Starts as true, so a null trigger, or one that matches none of the instanceof tests, is
    // reported as already failed.
    boolean Result = true;

    // The four checks are independent. Any one that finds no mark sets Result to false, and
    // nothing resets it to true.
    if ( (Object) trigger instanceof UMLAttr ) {
      try {
        Success = false;
        JavaSDM.ensure(trigger != null);
        JavaSDM.ensure(hasInFailedApplications("field", trigger));
        Success = true;
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      if (!Success) {
        Result = false;
      }
    }
    if ( (Object) trigger instanceof UMLClass ) {
      try {
        Success = false;
        JavaSDM.ensure(trigger != null);
        JavaSDM.ensure(hasInFailedApplications("references", trigger));
        Success = true;
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      if (!Success) {
        Result = false;
      }
    }
    // Qualified-reference triggers share the "trigger" key with container-access triggers.
    // annotate's second phase writes that key for any trigger that got no result.
    if ( (Object) trigger instanceof QualifiedReferenceAnnotation ) {
      try {
        Success = false;
        JavaSDM.ensure(trigger != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", trigger));
        Success = true;
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      if (!Success) {
        Result = false;
      }
    }
    if ( (Object) trigger instanceof ContainerAccessAnnotation ) {
      try {
        Success = false;
        JavaSDM.ensure(trigger != null);
        JavaSDM.ensure(hasInFailedApplications("trigger", trigger));
        Success = true;
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      if (!Success) {
        Result = false;
      }
    }

    // Combines all checks that applied; true means every applicable key held a mark.
    return Result;
  }

  /**
   * Collects, by the kind of asgElement and the given annotation name, the elements related to it,
   * and returns an iterator over them. Any name other than the two tested gives an empty iterator.
   */
  public Iterator getTrigger(ASGElement asgElement, String annotation) {
    boolean Success = false;

    ContainerAccessAnnotation containerAccess = null;

    Iterator fieldReferencedIterator = null;
    Iterator fieldReferencedIterator2 = null;
    Iterator typeReferenceIterator = null;
    Iterator typeReferenceIterator2 = null;
    Iterator paramAnnoIterator = null;
    Object o = null;
    Object triggerSource = null;
    UMLAttr attr = null;
    UMLAttr fieldReferenced = null;
    UMLAttr field = null;
    UMLClass classSource = null;
    UMLParam attrTypeReference = null;
    UMLParam paramWithContainerAccess = null;

    // A TreeSet built without a comparator orders its elements by natural ordering and keeps each
    // equal element once. A field reached through several params therefore appears once.
    TreeSet multiReferenceBase = new TreeSet();

    // annotation must be non-null, because equals is called on it.
    if ( annotation.equals("QualifiedReference") ) {
      try {
        Success = false;
        triggerSource = asgElement;
        JavaSDM.ensure(triggerSource instanceof UMLAttr);
        attr = (UMLAttr) triggerSource;

        // An attribute is its own related element for a qualified-reference change.
        multiReferenceBase.add(attr);

        Success = true;
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      try {
        Success = false;
        triggerSource = asgElement;
        JavaSDM.ensure(triggerSource instanceof UMLClass);
        classSource = (UMLClass) triggerSource;

        // For a class, gathers the fields of every container access that lists one of the class's
        // reverse-paramType params as "param", the same path the third phase of annotate follows.
        typeReferenceIterator = classSource.iteratorOfRevParamType();
        while (typeReferenceIterator.hasNext()) {
          try {
            attrTypeReference = (UMLParam) typeReferenceIterator.next();
            paramAnnoIterator = attrTypeReference.iteratorOfAnnotations();
            while (paramAnnoIterator.hasNext()) {
              try {
                o = paramAnnoIterator.next();
                JavaSDM.ensure(o instanceof ContainerAccessAnnotation);
                containerAccess = (ContainerAccessAnnotation) o;
                // Skips container accesses found on the param that do not list that param as
                // "param".
                JavaSDM.ensure(containerAccess.hasInElements("param", attrTypeReference));
                fieldReferencedIterator = containerAccess.iteratorOfElements("field");
                while (fieldReferencedIterator.hasNext()) {
                  try {
                    o = fieldReferencedIterator.next();
                    JavaSDM.ensure(o instanceof UMLAttr);
                    fieldReferenced = (UMLAttr) o;

                    // Non-UMLAttr elements in "field" throw before this add and are skipped.
                    multiReferenceBase.add(fieldReferenced);
                  }
                  catch (JavaSDMException jsdme) {
                  }
                }
              }
              catch (JavaSDMException jsdme) {
              }
            }
          }
          catch (JavaSDMException jsdme) {
          }
        }
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      // For a container access, its own "field" elements are the related ones.
      try {
        Success = false;
        triggerSource = asgElement;
        JavaSDM.ensure(triggerSource instanceof ContainerAccessAnnotation);
        containerAccess = (ContainerAccessAnnotation) triggerSource;
        fieldReferencedIterator2 = containerAccess.iteratorOfElements("field");
        while (fieldReferencedIterator2.hasNext()) {
          try {
            o = fieldReferencedIterator2.next();
            JavaSDM.ensure(o instanceof UMLAttr);
            field = (UMLAttr) o;

            multiReferenceBase.add(field);
          }
          catch (JavaSDMException jsdme) {
          }
        }
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
    }
    // For a container-access change, an attribute yields itself and a class yields its
    // reverse-paramType params rather than fields.
    if ( annotation.equals("ContainerAccess") ) {
      try {
        Success = false;
        triggerSource = asgElement;
        JavaSDM.ensure(triggerSource instanceof UMLAttr);
        field = (UMLAttr) triggerSource;

        multiReferenceBase.add(field);

        Success = true;
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
      try {
        Success = false;
        triggerSource = asgElement;
        JavaSDM.ensure(triggerSource instanceof UMLClass);
        classSource = (UMLClass) triggerSource;

        typeReferenceIterator2 = classSource.iteratorOfRevParamType();
        while (typeReferenceIterator2.hasNext()) {
          try {
            paramWithContainerAccess = (UMLParam) typeReferenceIterator2.next();

            // Adds each param itself, without looking at its annotations.
            multiReferenceBase.add(paramWithContainerAccess);
          }
          catch (JavaSDMException jsdme) {
          }
        }
      }
      catch (JavaSDMException jsdme) {
        Success = false;
      }
    }

    // The iterator runs over the TreeSet's contents, which may be empty when asgElement matched
    // none of the kinds handled above.
    return multiReferenceBase.iterator();
  }

}

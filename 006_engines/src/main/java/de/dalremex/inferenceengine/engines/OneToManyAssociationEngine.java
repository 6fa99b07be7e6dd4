package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * The failed-application set is reached only through the inherited hasInFailedApplications and
 * addToFailedApplications, keyed by the strings "one", "many", "trigger_MultiReference" and
 * "trigger_SingleReference". It therefore lives in the shared instance and persists across calls.
 */
public class OneToManyAssociationEngine extends GFRNEngine {
  /**
   * Assigned only inside get and only while still null, so after the first get every caller works
   * with the same object and the same failure records.
   */
  private static OneToManyAssociationEngine theOneToManyAssociationEngine;

  /**
   * Private, so instances come only from get.
   */
  private OneToManyAssociationEngine() {

  }

  /**
   * Creates the engine on the first call and returns that same object on every later call.
   */
  public static OneToManyAssociationEngine get() {
    if (theOneToManyAssociationEngine == null) {
      theOneToManyAssociationEngine = new OneToManyAssociationEngine();
    }
    return theOneToManyAssociationEngine;
  }

  /**
   * The four rules run in a fixed order: one-side class, multi-reference trigger, many-side class,
   * single-reference trigger. The first non-null result is returned. Each rule first checks the
   * element's type, so a UMLClass can only match the two class rules and each reference annotation
   * only its own trigger rule. If the first three rules give null, whatever the fourth returns,
   * null included, becomes the result.
   */
  public GFRNAnnotation annotate(ASGElement asgElement) {
    boolean JavaSDMRuntimeExceptionOccured = false;
    GFRNAnnotation oneToManyAssociation = null;

    try {
      JavaSDMRuntimeExceptionOccured = false;
      // If the call throws, oneToManyAssociation keeps its earlier value, which is null here, and
      // the check below passes control on to the next rule.
      oneToManyAssociation = this.annotateUsingOneRole(asgElement);
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    try {
      JavaSDMRuntimeExceptionOccured = false;
      // Converts the null test into the flag: it becomes true only when the rule produced an
      // association, which ends the search at the next if.
      JavaSDM.ensure(oneToManyAssociation != null);
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    if (JavaSDMRuntimeExceptionOccured) {
      return oneToManyAssociation;
    }
    try {
      JavaSDMRuntimeExceptionOccured = false;
      // Runs only after the one-side rule gave null, so this assignment replaces a null and never
      // discards an earlier result.
      oneToManyAssociation = this.annotateUsingTrigger_MultiReferenceRole(asgElement);
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    try {
      JavaSDMRuntimeExceptionOccured = false;
      JavaSDM.ensure(oneToManyAssociation != null);
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    if (JavaSDMRuntimeExceptionOccured) {
      return oneToManyAssociation;
    }
    try {
      JavaSDMRuntimeExceptionOccured = false;
      // For a UMLClass, this many-side rule is reached only after the one-side rule found nothing
      // for it.
      oneToManyAssociation = this.annotateUsingManyRole(asgElement);
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    try {
      JavaSDMRuntimeExceptionOccured = false;
      JavaSDM.ensure(oneToManyAssociation != null);
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    if (JavaSDMRuntimeExceptionOccured) {
      return oneToManyAssociation;
    }
    try {
      JavaSDMRuntimeExceptionOccured = false;
      // Last rule; its result is returned without a check, so null here means no rule applied to
      // the element.
      oneToManyAssociation = this.annotateUsingTrigger_SingleReferenceRole(asgElement);
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    return oneToManyAssociation;
  }

  /**
   * Searches from the many-side class. manyClass must carry a MultiReferenceAnnotation that
   * references it, and one of its attributes must carry a SingleReferenceAnnotation that lists
   * that attribute as its field. Some other field of the multi reference, owned by a different
   * class oneClass, must belong to the class the single reference points at. The first such
   * combination without a recorded association returns a new one. If every match already has one,
   * the last association found is returned and no failure is recorded; if nothing matches, the
   * element is recorded under "many" and null is returned.
   */
  private GFRNAnnotation annotateUsingManyRole(ASGElement asgElement) {
    boolean JavaSDMRuntimeExceptionOccured = false;
    Iterator multiReferenceFieldIterator = null;
    Iterator singleReferenceIterator = null;
    Iterator oneToManyIterator = null;
    Iterator annotationIterator = null;
    Iterator attrIterator = null;
    UMLAttr attr = null;
    UMLClass manyClass = null;
    Object tmpObject = null;
    Object typeCastObject = null;
    UMLClass oneClass = null;
    UMLAttr otherAttr = null;
    MultiReferenceAnnotation multiReference = null;
    SingleReferenceAnnotation singleReference = null;
    OneToManyAssociationAnnotation oneToManyAssociation = null;
    // skip elements this rule has already failed on
    try {
      JavaSDMRuntimeExceptionOccured = false;
      JavaSDM.ensure(asgElement != null);
      // The sense is inverted: ensure passes, and the flag turns true, only when this element
      // already failed under "many"; the whole search is then skipped and null is returned. A null
      // element fails the first ensure, so the body runs and rejects it at the type check.
      JavaSDM.ensure(this.hasInFailedApplications("many", asgElement));
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    if (!(JavaSDMRuntimeExceptionOccured)) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        // The rule starts only from a UMLClass. Any other element jumps to the outer catch, leaves
        // the result null and is then recorded as failed.
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        manyClass = (UMLClass) typeCastObject;
        {
          // The nested loops go attribute, then class annotation, then attribute annotation, then
          // multi-reference field. Each inner try discards only its own candidate, so a failed
          // check moves to the next element of the innermost loop still open.
          attrIterator = manyClass.iteratorOfAttrs();
          while (attrIterator.hasNext()) {
            try {
              attr = (UMLAttr) attrIterator.next();
              {
                annotationIterator = manyClass.iteratorOfAnnotations();
                while (annotationIterator.hasNext()) {
                  try {
                    tmpObject = annotationIterator.next();
                    // Only a MultiReferenceAnnotation that lists manyClass under "references"
                    // qualifies; any other annotation is skipped by the enclosing catch.
                    JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                    multiReference = (MultiReferenceAnnotation) tmpObject;
                    JavaSDM.ensure(multiReference.hasInElements("references", manyClass));
                    {
                      singleReferenceIterator = attr.iteratorOfAnnotations();
                      while (singleReferenceIterator.hasNext()) {
                        try {
                          tmpObject = singleReferenceIterator.next();
                          JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
                          singleReference = (SingleReferenceAnnotation) tmpObject;
                          // The SingleReferenceAnnotation must come from attr's own annotations
                          // and must also list attr under "field".
                          JavaSDM.ensure(singleReference.hasInElements("field", attr));
                          {
                            multiReferenceFieldIterator = multiReference.iteratorOfElements("field");
                            while (multiReferenceFieldIterator.hasNext()) {
                              try {
                                tmpObject = multiReferenceFieldIterator.next();
                                JavaSDM.ensure(tmpObject instanceof UMLAttr);
                                otherAttr = (UMLAttr) tmpObject;
                                // otherAttr is the field on the one side. It must differ from
                                // attr, and its owner must differ from manyClass, so a class is
                                // never paired with itself.
                                JavaSDM.ensure(! (attr.equals(otherAttr)));
                                oneClass = otherAttr.getParent();
                                JavaSDM.ensure(oneClass != null);
                                JavaSDM.ensure(! (manyClass.equals(oneClass)));
                                // Closes the cycle: the single reference on manyClass's attribute
                                // must point at the class owning the multi-reference field.
                                // Example: Order.items covered by a multi reference to Item, and
                                // Item.order covered by a single reference to Order, give oneClass
                                // Order and manyClass Item.
                                JavaSDM.ensure(singleReference.hasInElements("references", oneClass));
                                {
                                  try {
                                    JavaSDMRuntimeExceptionOccured = false;
                                    JavaSDM.ensure(oneClass != null);
                                    JavaSDM.ensure(manyClass != null);
                                    JavaSDM.ensure(! (oneClass.equals(manyClass)));
                                    // look for an existing association between the two classes
                                    oneToManyIterator = oneClass.iteratorOfAnnotations();
                                    // The flag turns true on the first annotation that records
                                    // exactly this one and many pair, and the loop condition stops
                                    // there. A non-matching OneToManyAssociationAnnotation may be
                                    // assigned before its checks fail, but creation below then
                                    // replaces it.
                                    while (!(JavaSDMRuntimeExceptionOccured) && oneToManyIterator.hasNext()) {
                                      try {
                                        tmpObject = oneToManyIterator.next();
                                        JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
                                        oneToManyAssociation = (OneToManyAssociationAnnotation) tmpObject;
                                        JavaSDM.ensure(oneToManyAssociation.hasInElements("one", oneClass));
                                        JavaSDM.ensure(oneToManyAssociation.hasInElements("many", manyClass));
                                        // A hit skips creation. The outer loops keep searching
                                        // with this existing association held, so a later
                                        // combination for a different pair can still create and
                                        // return a new one.
                                        JavaSDMRuntimeExceptionOccured = true;
                                      } catch (JavaSDMException JavaSDMException) {
                                      }
                                    }
                                  } catch (JavaSDMException JavaSDMException) {
                                    JavaSDMRuntimeExceptionOccured = false;
                                  }
                                  if (! (JavaSDMRuntimeExceptionOccured)) {
                                    try {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      {
                                        JavaSDM.ensure(oneClass != null);
                                        JavaSDM.ensure(manyClass != null);
                                        JavaSDM.ensure(! (oneClass.equals(manyClass)));
                                        // No association exists for the pair, so a new one is
                                        // built with oneClass under "one" and manyClass under
                                        // "many". It is classified as AUXILIARY.
                                        oneToManyAssociation = new OneToManyAssociationAnnotation();
                                        oneToManyAssociation.setClassification(GFRNAnnotation.AUXILIARY);
                                        oneToManyAssociation.addToElements("one", oneClass);
                                        oneToManyAssociation.addToElements("many", manyClass);
                                      }
                                      JavaSDMRuntimeExceptionOccured = true;
                                    } catch (JavaSDMException JavaSDMException) {
                                      JavaSDMRuntimeExceptionOccured = false;
                                    }
                                    try {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      {
                                        JavaSDM.ensure(multiReference != null);
                                        JavaSDM.ensure(singleReference != null);
                                        JavaSDM.ensure(oneToManyAssociation != null);
                                        // Attaches the two matched reference annotations as
                                        // antecedents of the new association.
                                        oneToManyAssociation.addToAntecedentAnnos(multiReference);
                                        oneToManyAssociation.addToAntecedentAnnos(singleReference);
                                      }
                                      JavaSDMRuntimeExceptionOccured = true;
                                      // Both this path and the catch below return, so the first
                                      // newly created association ends the whole nested search.
                                      return oneToManyAssociation;
                                    } catch (JavaSDMException JavaSDMException) {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      return oneToManyAssociation;
                                    }
                                  }
                                }
                              } catch (JavaSDMException JavaSDMException) {
                              }
                            }
                          }
                        } catch (JavaSDMException JavaSDMException) {
                        }
                      }
                    }
                  } catch (JavaSDMException JavaSDMException) {
                  }
                }
              }
            } catch (JavaSDMException JavaSDMException) {
            }
          }
        }
      } catch (JavaSDMException JavaSDMException) {
        // Reached when asgElement is not a UMLClass; the result is still null.
        JavaSDMRuntimeExceptionOccured = false;
      }
      try {
        JavaSDMRuntimeExceptionOccured = false;
        // A new association would already have been returned, so a non-null value here can only be
        // an existing association found during the search. Null means no combination matched.
        JavaSDM.ensure(oneToManyAssociation != null);
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      if (! (JavaSDMRuntimeExceptionOccured)) {
        {
          try {
            JavaSDMRuntimeExceptionOccured = false;
            JavaSDM.ensure(asgElement != null);
            // Records the failure under "many" so later calls with this element skip the search. A
            // null element is never recorded because the ensure above fails first.
            this.addToFailedApplications("many", asgElement);
            JavaSDMRuntimeExceptionOccured = true;
          } catch (JavaSDMException JavaSDMException) {
            JavaSDMRuntimeExceptionOccured = false;
          }
        }
      }
    }
    // Null when the element was skipped as already failed or when nothing matched.
    return oneToManyAssociation;
  }

  /**
   * Mirrors annotateUsingManyRole but starts from the one-side class. oneClass must carry a
   * SingleReferenceAnnotation that references it, and one of its attributes must carry a
   * MultiReferenceAnnotation whose "field" is that attribute. Some other field of the single
   * reference, owned by a different class manyClass, must belong to a class the multi reference
   * points at. Existing associations are looked up among manyClass's annotations, and failures are
   * recorded under "one".
   */
  private GFRNAnnotation annotateUsingOneRole(ASGElement asgElement) {
    boolean JavaSDMRuntimeExceptionOccured = false;
    Iterator singleReferenceFieldIterator = null;
    Iterator attrAnnotationIterator = null;
    Iterator annotationIterator = null;
    Iterator attrIterator = null;
    Iterator oneToManyIterator = null;
    UMLAttr attr = null;
    UMLClass oneClass = null;
    Object tmpObject = null;
    Object typeCastObject = null;
    UMLClass manyClass = null;
    UMLAttr otherAttr = null;
    MultiReferenceAnnotation multiReference = null;
    SingleReferenceAnnotation singleReference = null;
    OneToManyAssociationAnnotation oneToManyAssociation = null;
    // skip elements this rule has already failed on
    try {
      JavaSDMRuntimeExceptionOccured = false;
      JavaSDM.ensure(asgElement != null);
      // Skips the rule only when this element already failed under "one"; ensure passes and the
      // flag turns true just in that case.
      JavaSDM.ensure(this.hasInFailedApplications("one", asgElement));
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    if (!(JavaSDMRuntimeExceptionOccured)) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        // Elements other than a UMLClass fall to the outer catch and are recorded as failed under
        // "one", unless null.
        oneClass = (UMLClass) typeCastObject;
        {
          attrIterator = oneClass.iteratorOfAttrs();
          while (attrIterator.hasNext()) {
            try {
              attr = (UMLAttr) attrIterator.next();
              {
                annotationIterator = oneClass.iteratorOfAnnotations();
                while (annotationIterator.hasNext()) {
                  try {
                    tmpObject = annotationIterator.next();
                    JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
                    singleReference = (SingleReferenceAnnotation) tmpObject;
                    // The single reference is taken from oneClass's own annotations and must list
                    // oneClass under "references".
                    JavaSDM.ensure(singleReference.hasInElements("references", oneClass));
                    {
                      attrAnnotationIterator = attr.iteratorOfAnnotations();
                      while (attrAnnotationIterator.hasNext()) {
                        try {
                          tmpObject = attrAnnotationIterator.next();
                          JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                          multiReference = (MultiReferenceAnnotation) tmpObject;
                          // The multi reference sits on attr and must list attr itself under
                          // "field".
                          JavaSDM.ensure(multiReference.hasInElements("field", attr));
                          {
                            singleReferenceFieldIterator = singleReference.iteratorOfElements("field");
                            while (singleReferenceFieldIterator.hasNext()) {
                              try {
                                tmpObject = singleReferenceFieldIterator.next();
                                JavaSDM.ensure(tmpObject instanceof UMLAttr);
                                otherAttr = (UMLAttr) tmpObject;
                                JavaSDM.ensure(!(attr.equals(otherAttr)));
                                // The other field of the single reference fixes the many side. Its
                                // owner becomes manyClass, which must differ from oneClass and be
                                // referenced by the multi reference. Example: Order.items covered
                                // by a multi reference to Item, and Item.order listed under the
                                // single reference to Order, yield oneClass Order and manyClass
                                // Item.
                                manyClass = otherAttr.getParent();
                                JavaSDM.ensure(manyClass != null);
                                JavaSDM.ensure(!(oneClass.equals(manyClass)));
                                JavaSDM.ensure(multiReference.hasInElements("references", manyClass));
                                {
                                  try {
                                    JavaSDMRuntimeExceptionOccured = false;
                                    JavaSDM.ensure(oneClass != null);
                                    JavaSDM.ensure(manyClass != null);
                                    JavaSDM.ensure(!(oneClass.equals(manyClass)));
                                    // look for an existing association between the two classes
                                    oneToManyIterator = manyClass.iteratorOfAnnotations();
                                    // Same pair test as the other rules, but the candidates come
                                    // from manyClass's annotations, while the many-role rule scans
                                    // oneClass's annotations.
                                    while (!(JavaSDMRuntimeExceptionOccured) && oneToManyIterator.hasNext()) {
                                      try {
                                        tmpObject = oneToManyIterator.next();
                                        JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
                                        oneToManyAssociation = (OneToManyAssociationAnnotation) tmpObject;
                                        JavaSDM.ensure(oneToManyAssociation.hasInElements("many", manyClass));
                                        JavaSDM.ensure(oneToManyAssociation.hasInElements("one", oneClass));
                                        JavaSDMRuntimeExceptionOccured = true;
                                      } catch (JavaSDMException JavaSDMException) {
                                      }
                                    }
                                  } catch (JavaSDMException JavaSDMException) {
                                    JavaSDMRuntimeExceptionOccured = false;
                                  }
                                  if (! (JavaSDMRuntimeExceptionOccured)) {
                                    try {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      {
                                        JavaSDM.ensure(oneClass != null);
                                        JavaSDM.ensure(manyClass != null);
                                        JavaSDM.ensure(! (oneClass.equals(manyClass)));
                                        // First combination whose pair has no association yet:
                                        // build it with the same classification and roles as the
                                        // other rules.
                                        oneToManyAssociation = new OneToManyAssociationAnnotation();
                                        oneToManyAssociation.setClassification(GFRNAnnotation.AUXILIARY);
                                        oneToManyAssociation.addToElements("one", oneClass);
                                        oneToManyAssociation.addToElements("many", manyClass);
                                      }
                                      JavaSDMRuntimeExceptionOccured = true;
                                    } catch (JavaSDMException JavaSDMException) {
                                      JavaSDMRuntimeExceptionOccured = false;
                                    }
                                    try {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      {
                                        JavaSDM.ensure(multiReference != null);
                                        JavaSDM.ensure(singleReference != null);
                                        JavaSDM.ensure(oneToManyAssociation != null);
                                        oneToManyAssociation.addToAntecedentAnnos(multiReference);
                                        oneToManyAssociation.addToAntecedentAnnos(singleReference);
                                      }
                                      JavaSDMRuntimeExceptionOccured = true;
                                      // Returned from both the normal path and the catch, so
                                      // creation ends the search.
                                      return oneToManyAssociation;
                                    } catch (JavaSDMException JavaSDMException) {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      return oneToManyAssociation;
                                    }
                                  }
                                }
                              } catch (JavaSDMException JavaSDMException) {
                              }
                            }
                          }
                        } catch (JavaSDMException JavaSDMException) {
                        }
                      }
                    }
                  } catch (JavaSDMException JavaSDMException) {
                  }
                }
              }
            } catch (JavaSDMException JavaSDMException) {
            }
          }
        }
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      try {
        JavaSDMRuntimeExceptionOccured = false;
        // Non-null only if matches existed and the last one already had an association; null leads
        // to recording the failure under "one".
        JavaSDM.ensure(oneToManyAssociation != null);
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      if (! (JavaSDMRuntimeExceptionOccured)) {
        {
          try {
            JavaSDMRuntimeExceptionOccured = false;
            JavaSDM.ensure(asgElement != null);
            // Later calls with this class skip the one-side search.
            this.addToFailedApplications("one", asgElement);
            JavaSDMRuntimeExceptionOccured = true;
          } catch (JavaSDMException JavaSDMException) {
            JavaSDMRuntimeExceptionOccured = false;
          }
        }
      }
    }
    return oneToManyAssociation;
  }

  /**
   * Starts from a MultiReferenceAnnotation. Each of its fields gives oneClass as the field's
   * owner, and each class it references is a candidate manyClass. oneClass must carry a
   * SingleReferenceAnnotation that references oneClass. Some attribute of manyClass, other than
   * the field, must be listed under that single reference's "field". The association is created or
   * reused as in the class rules, and failures are recorded under "trigger_MultiReference".
   */
  private GFRNAnnotation annotateUsingTrigger_MultiReferenceRole(ASGElement asgElement) {
    boolean JavaSDMRuntimeExceptionOccured = false;
    Iterator fieldIterator = null;
    Iterator referencesIterator = null;
    Iterator attrIterator = null;
    Iterator oneToManyIterator = null;
    Iterator annotationIterator = null;
    UMLAttr manyAttr = null;
    UMLAttr field = null;
    UMLClass manyClass = null;
    UMLClass oneClass = null;
    Object tmpObject = null;
    Object typeCastObject = null;
    MultiReferenceAnnotation multiReference = null;
    SingleReferenceAnnotation singleReference = null;
    OneToManyAssociationAnnotation oneToManyAssociation = null;
    // skip elements this rule has already failed on
    try {
      JavaSDMRuntimeExceptionOccured = false;
      JavaSDM.ensure(asgElement != null);
      // Skips the rule when this annotation already failed under "trigger_MultiReference".
      JavaSDM.ensure(this.hasInFailedApplications("trigger_MultiReference", asgElement));
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    if (!(JavaSDMRuntimeExceptionOccured)) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        // Any element other than a MultiReferenceAnnotation fails here and, unless null, is
        // recorded as failed for this rule.
        JavaSDM.ensure(typeCastObject instanceof MultiReferenceAnnotation);
        multiReference = (MultiReferenceAnnotation) typeCastObject;
        {
          fieldIterator = multiReference.iteratorOfElements("field");
          while (fieldIterator.hasNext()) {
            try {
              tmpObject = fieldIterator.next();
              JavaSDM.ensure(tmpObject instanceof UMLAttr);
              field = (UMLAttr) tmpObject;
              // The one side is the owner of the annotated field; a field without an owner is
              // skipped.
              oneClass = field.getParent();
              JavaSDM.ensure(oneClass != null);
              {
                referencesIterator = multiReference.iteratorOfElements("references");
                while (referencesIterator.hasNext()) {
                  try {
                    tmpObject = referencesIterator.next();
                    JavaSDM.ensure(tmpObject instanceof UMLClass);
                    manyClass = (UMLClass) tmpObject;
                    // A multi reference from a class to itself yields no association.
                    JavaSDM.ensure(! (oneClass.equals(manyClass)));
                    {
                      annotationIterator = oneClass.iteratorOfAnnotations();
                      while (annotationIterator.hasNext()) {
                        try {
                          tmpObject = annotationIterator.next();
                          JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
                          singleReference = (SingleReferenceAnnotation) tmpObject;
                          // The single reference is found among oneClass's annotations and must
                          // list oneClass under "references".
                          JavaSDM.ensure(singleReference.hasInElements("references", oneClass));
                          {
                            attrIterator = manyClass.iteratorOfAttrs();
                            while (attrIterator.hasNext()) {
                              try {
                                manyAttr = (UMLAttr) attrIterator.next();
                                JavaSDM.ensure(! (field.equals(manyAttr)));
                                // manyAttr belongs to manyClass and must be a field of that single
                                // reference, completing the link from manyClass back to oneClass.
                                JavaSDM.ensure(singleReference.hasInElements("field", manyAttr));
                                {
                                  try {
                                    JavaSDMRuntimeExceptionOccured = false;
                                    JavaSDM.ensure(oneClass != null);
                                    JavaSDM.ensure(manyClass != null);
                                    JavaSDM.ensure(! (oneClass.equals(manyClass)));
                                    // look for an existing association between the two classes
                                    oneToManyIterator = oneClass.iteratorOfAnnotations();
                                    // Existing associations are searched among oneClass's
                                    // annotations, as in the many-role rule, stopping at the first
                                    // exact pair.
                                    while (!(JavaSDMRuntimeExceptionOccured) && oneToManyIterator.hasNext()) {
                                      try {
                                        tmpObject = oneToManyIterator.next();
                                        JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
                                        oneToManyAssociation = (OneToManyAssociationAnnotation) tmpObject;
                                        JavaSDM.ensure(oneToManyAssociation.hasInElements("one", oneClass));
                                        JavaSDM.ensure(oneToManyAssociation.hasInElements("many", manyClass));
                                        JavaSDMRuntimeExceptionOccured = true;
                                      } catch (JavaSDMException JavaSDMException) {
                                      }
                                    }
                                  } catch (JavaSDMException JavaSDMException) {
                                    JavaSDMRuntimeExceptionOccured = false;
                                  }
                                  if (! (JavaSDMRuntimeExceptionOccured)) {
                                    try {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      {
                                        JavaSDM.ensure(oneClass != null);
                                        JavaSDM.ensure(manyClass != null);
                                        JavaSDM.ensure(! (oneClass.equals(manyClass)));
                                        // Creation and antecedent linking match the class rules;
                                        // the first created association is returned at once.
                                        oneToManyAssociation = new OneToManyAssociationAnnotation();
                                        oneToManyAssociation.setClassification(GFRNAnnotation.AUXILIARY);
                                        oneToManyAssociation.addToElements("one", oneClass);
                                        oneToManyAssociation.addToElements("many", manyClass);
                                      }
                                      JavaSDMRuntimeExceptionOccured = true;
                                    } catch (JavaSDMException JavaSDMException) {
                                      JavaSDMRuntimeExceptionOccured = false;
                                    }
                                    try {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      {
                                        JavaSDM.ensure(multiReference != null);
                                        JavaSDM.ensure(singleReference != null);
                                        JavaSDM.ensure(oneToManyAssociation != null);
                                        oneToManyAssociation.addToAntecedentAnnos(multiReference);
                                        oneToManyAssociation.addToAntecedentAnnos(singleReference);
                                      }
                                      JavaSDMRuntimeExceptionOccured = true;
                                      return oneToManyAssociation;
                                    } catch (JavaSDMException JavaSDMException) {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      return oneToManyAssociation;
                                    }
                                  }
                                }
                              } catch (JavaSDMException JavaSDMException) {
                              }
                            }
                          }
                        } catch (JavaSDMException JavaSDMException) {
                        }
                      }
                    }
                  } catch (JavaSDMException JavaSDMException) {
                  }
                }
              }
            } catch (JavaSDMException JavaSDMException) {
            }
          }
        }
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      try {
        JavaSDMRuntimeExceptionOccured = false;
        // Non-null only when matches existed and the last one already had an association;
        // otherwise this annotation is recorded as failed.
        JavaSDM.ensure(oneToManyAssociation != null);
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      if (! (JavaSDMRuntimeExceptionOccured)) {
        {
          try {
            JavaSDMRuntimeExceptionOccured = false;
            JavaSDM.ensure(asgElement != null);
            this.addToFailedApplications("trigger_MultiReference", asgElement);
            JavaSDMRuntimeExceptionOccured = true;
          } catch (JavaSDMException JavaSDMException) {
            JavaSDMRuntimeExceptionOccured = false;
          }
        }
      }
    }
    return oneToManyAssociation;
  }

  /**
   * Starts from a SingleReferenceAnnotation. Each class it references becomes oneClass, and each
   * of its fields gives manyClass as that field's owner. manyClass must carry a
   * MultiReferenceAnnotation that references manyClass and lists one of oneClass's attributes,
   * other than the field, under "field". Failures are recorded under "trigger_SingleReference".
   */
  private GFRNAnnotation annotateUsingTrigger_SingleReferenceRole(ASGElement asgElement) {
    boolean JavaSDMRuntimeExceptionOccured = false;
    Iterator fieldIterator = null;
    Iterator referencesIterator = null;
    Iterator oneAttrIterator = null;
    Iterator annotationIterator = null;
    Iterator oneToManyIterator = null;
    UMLAttr oneAttr = null;
    UMLAttr field = null;
    UMLClass oneClass = null;
    UMLClass manyClass = null;
    Object tmpObject = null;
    Object typeCastObject = null;
    MultiReferenceAnnotation multiReference = null;
    SingleReferenceAnnotation singleReference = null;
    OneToManyAssociationAnnotation oneToManyAssociation = null;
    // skip elements this rule has already failed on
    try {
      JavaSDMRuntimeExceptionOccured = false;
      JavaSDM.ensure(asgElement != null);
      // Skips the rule when this annotation already failed under "trigger_SingleReference".
      JavaSDM.ensure(this.hasInFailedApplications("trigger_SingleReference", asgElement));
      JavaSDMRuntimeExceptionOccured = true;
    } catch (JavaSDMException JavaSDMException) {
      JavaSDMRuntimeExceptionOccured = false;
    }
    if (!(JavaSDMRuntimeExceptionOccured)) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        // Any element other than a SingleReferenceAnnotation fails here and, unless null, is
        // recorded as failed for this rule.
        JavaSDM.ensure(typeCastObject instanceof SingleReferenceAnnotation);
        singleReference = (SingleReferenceAnnotation) typeCastObject;
        {
          referencesIterator = singleReference.iteratorOfElements("references");
          while (referencesIterator.hasNext()) {
            try {
              tmpObject = referencesIterator.next();
              JavaSDM.ensure(tmpObject instanceof UMLClass);
              oneClass = (UMLClass) tmpObject;
              {
                fieldIterator = singleReference.iteratorOfElements("field");
                while (fieldIterator.hasNext()) {
                  try {
                    tmpObject = fieldIterator.next();
                    JavaSDM.ensure(tmpObject instanceof UMLAttr);
                    field = (UMLAttr) tmpObject;
                    // The many side is the owner of the annotated field; it must exist and differ
                    // from the referenced class.
                    manyClass = field.getParent();
                    JavaSDM.ensure(manyClass != null);
                    JavaSDM.ensure(! (oneClass.equals(manyClass)));
                    {
                      oneAttrIterator = oneClass.iteratorOfAttrs();
                      while (oneAttrIterator.hasNext()) {
                        try {
                          oneAttr = (UMLAttr) oneAttrIterator.next();
                          // oneAttr ranges over oneClass's attributes; it must not be the
                          // single-reference field itself.
                          JavaSDM.ensure(! (field.equals(oneAttr)));
                          {
                            annotationIterator = manyClass.iteratorOfAnnotations();
                            while (annotationIterator.hasNext()) {
                              try {
                                tmpObject = annotationIterator.next();
                                JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                                multiReference = (MultiReferenceAnnotation) tmpObject;
                                JavaSDM.ensure(multiReference.hasInElements("references", manyClass));
                                // The multi reference must sit on manyClass, reference manyClass
                                // and cover oneAttr, which closes the pair from the one side.
                                JavaSDM.ensure(multiReference.hasInElements("field", oneAttr));
                                {
                                  try {
                                    JavaSDMRuntimeExceptionOccured = false;
                                    JavaSDM.ensure(oneClass != null);
                                    JavaSDM.ensure(manyClass != null);
                                    JavaSDM.ensure(! (oneClass.equals(manyClass)));
                                    // look for an existing association between the two classes
                                    oneToManyIterator = manyClass.iteratorOfAnnotations();
                                    // Existing associations are searched among manyClass's
                                    // annotations, as in the one-role rule.
                                    while (!(JavaSDMRuntimeExceptionOccured) && oneToManyIterator.hasNext()) {
                                      try {
                                        tmpObject = oneToManyIterator.next();
                                        JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
                                        oneToManyAssociation = (OneToManyAssociationAnnotation) tmpObject;
                                        JavaSDM.ensure(oneToManyAssociation.hasInElements("many", manyClass));
                                        JavaSDM.ensure(oneToManyAssociation.hasInElements("one", oneClass));
                                        JavaSDMRuntimeExceptionOccured = true;
                                      } catch (JavaSDMException JavaSDMException) {
                                      }
                                    }
                                  } catch (JavaSDMException JavaSDMException) {
                                    JavaSDMRuntimeExceptionOccured = false;
                                  }
                                  if (! (JavaSDMRuntimeExceptionOccured)) {
                                    try {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      {
                                        JavaSDM.ensure(oneClass != null);
                                        JavaSDM.ensure(manyClass != null);
                                        JavaSDM.ensure(! (oneClass.equals(manyClass)));
                                        // First combination without a recorded association: build,
                                        // link both references as antecedents and return.
                                        oneToManyAssociation = new OneToManyAssociationAnnotation();
                                        oneToManyAssociation.setClassification(GFRNAnnotation.AUXILIARY);
                                        oneToManyAssociation.addToElements("one", oneClass);
                                        oneToManyAssociation.addToElements("many", manyClass);
                                      }
                                      JavaSDMRuntimeExceptionOccured = true;
                                    } catch (JavaSDMException JavaSDMException) {
                                      JavaSDMRuntimeExceptionOccured = false;
                                    }
                                    try {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      {
                                        JavaSDM.ensure(multiReference != null);
                                        JavaSDM.ensure(singleReference != null);
                                        JavaSDM.ensure(oneToManyAssociation != null);
                                        oneToManyAssociation.addToAntecedentAnnos(multiReference);
                                        oneToManyAssociation.addToAntecedentAnnos(singleReference);
                                      }
                                      JavaSDMRuntimeExceptionOccured = true;
                                      return oneToManyAssociation;
                                    } catch (JavaSDMException JavaSDMException) {
                                      JavaSDMRuntimeExceptionOccured = false;
                                      return oneToManyAssociation;
                                    }
                                  }
                                }
                              } catch (JavaSDMException JavaSDMException) {
                              }
                            }
                          }
                        } catch (JavaSDMException JavaSDMException) {
                        }
                      }
                    }
                  } catch (JavaSDMException JavaSDMException) {
                  }
                }
              }
            } catch (JavaSDMException JavaSDMException) {
            }
          }
        }
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      try {
        JavaSDMRuntimeExceptionOccured = false;
        // Non-null only when every match ended on an existing association; null records this
        // annotation as failed.
        JavaSDM.ensure(oneToManyAssociation != null);
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      if (! (JavaSDMRuntimeExceptionOccured)) {
        {
          try {
            JavaSDMRuntimeExceptionOccured = false;
            JavaSDM.ensure(asgElement != null);
            this.addToFailedApplications("trigger_SingleReference", asgElement);
            JavaSDMRuntimeExceptionOccured = true;
          } catch (JavaSDMException JavaSDMException) {
            JavaSDMRuntimeExceptionOccured = false;
          }
        }
      }
    }
    return oneToManyAssociation;
  }

  /**
   * Answers whether every rule that starts from this element's type has already failed on it.
   * result starts true, and each applicable rule whose failure is not recorded sets it false. A
   * UMLClass failed under "one" but not "many" therefore gives false, and only both records give
   * true. Elements of any other type, and null, match no check and give true.
   */
  public boolean applicationAlreadyFailed(ASGElement asgElement) {
    boolean JavaSDMRuntimeExceptionOccured = false;
    boolean result = true;
    if (asgElement instanceof UMLClass) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        JavaSDM.ensure(asgElement != null);
        // The flag is true only when the failure is recorded. Otherwise this rule could still
        // apply, and the answer becomes false.
        JavaSDM.ensure(this.hasInFailedApplications("one", asgElement));
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      if (! (JavaSDMRuntimeExceptionOccured)) {
        result = false;
      }
    }
    if (asgElement instanceof UMLClass) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(this.hasInFailedApplications("many", asgElement));
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      if (! (JavaSDMRuntimeExceptionOccured)) {
        result = false;
      }
    }
    if (asgElement instanceof MultiReferenceAnnotation) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        JavaSDM.ensure(asgElement != null);
        // A MultiReferenceAnnotation depends on this single record.
        JavaSDM.ensure(this.hasInFailedApplications("trigger_MultiReference", asgElement));
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      if (! (JavaSDMRuntimeExceptionOccured)) {
        result = false;
      }
    }
    if (asgElement instanceof SingleReferenceAnnotation) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        JavaSDM.ensure(asgElement != null);
        // A SingleReferenceAnnotation depends on this single record.
        JavaSDM.ensure(this.hasInFailedApplications("trigger_SingleReference", asgElement));
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      if (! (JavaSDMRuntimeExceptionOccured)) {
        result = false;
      }
    }
    return result;
  }

  /**
   * Collects into a sorted set the model elements related to asgElement for the given annotation
   * kind. For "MultiReference" or "ArrayReference", a class contributes itself and its attributes,
   * and a SingleReferenceAnnotation contributes the attributes of every class it references. For
   * "SingleReference", a class contributes itself and its attributes, and a
   * MultiReferenceAnnotation contributes the owner of each of its fields. Any other string or
   * element type gives an empty iterator, and a null annotation throws NullPointerException at the
   * first equals.
   */
  public Iterator getTrigger(ASGElement asgElement, String annotation) {
    boolean JavaSDMRuntimeExceptionOccured = false;
    Iterator fieldIterator = null;
    Iterator referencesIterator = null;
    Iterator asgAttrIterator = null;
    Iterator selfAttrIterator = null;
    Iterator referencedAttrIterator = null;
    UMLAttr asgAttr = null;
    UMLAttr referencedAttr = null;
    UMLAttr asgClassAttr = null;
    UMLAttr field = null;
    UMLClass asgClass = null;
    UMLClass asgClassItem = null;
    UMLClass referencedClass = null;
    UMLClass fieldOwner = null;
    Object tmpObject = null;
    Object typeCastObject = null;
    MultiReferenceAnnotation multiReference = null;
    SingleReferenceAnnotation singleReference = null;
    // A TreeSet without a comparator orders and deduplicates by natural ordering. Every UMLAttr
    // and UMLClass added must be comparable with the elements already present, or add throws
    // ClassCastException.
    TreeSet set = new TreeSet();
    if (annotation.equals("MultiReference") || annotation.equals("ArrayReference")) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        // This block adds a class's attributes and the next one adds the class itself; each
        // repeats its own type check, so a non-class element simply skips both.
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        asgClass = (UMLClass) typeCastObject;
        {
          asgAttrIterator = asgClass.iteratorOfAttrs();
          while (asgAttrIterator.hasNext()) {
            try {
              asgAttr = (UMLAttr) asgAttrIterator.next();
              set.add(asgAttr);
            } catch (JavaSDMException JavaSDMException) {
            }
          }
        }
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        asgClassItem = (UMLClass) typeCastObject;
        {
          set.add(asgClassItem);
        }
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        // Separate from the class case with its own type check, so for a class element this block
        // adds nothing.
        JavaSDM.ensure(typeCastObject instanceof SingleReferenceAnnotation);
        singleReference = (SingleReferenceAnnotation) typeCastObject;
        {
          referencesIterator = singleReference.iteratorOfElements("references");
          while (referencesIterator.hasNext()) {
            try {
              tmpObject = referencesIterator.next();
              JavaSDM.ensure(tmpObject instanceof UMLClass);
              referencedClass = (UMLClass) tmpObject;
              {
                referencedAttrIterator = referencedClass.iteratorOfAttrs();
                while (referencedAttrIterator.hasNext()) {
                  try {
                    referencedAttr = (UMLAttr) referencedAttrIterator.next();
                    // For a single reference to classes A and B, every attribute of A and of B is
                    // added; an attribute reached twice is kept once by the set.
                    set.add(referencedAttr);
                  } catch (JavaSDMException JavaSDMException) {
                  }
                }
              }
            } catch (JavaSDMException JavaSDMException) {
            }
          }
        }
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
    }
    if (annotation.equals("SingleReference")) {
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        referencedClass = (UMLClass) typeCastObject;
        {
          // Adds the class and, in the next block, its attributes: the same elements the
          // MultiReference branch adds for a class.
          set.add(referencedClass);
        }
        JavaSDMRuntimeExceptionOccured = true;
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        asgClassItem = (UMLClass) typeCastObject;
        {
          selfAttrIterator = asgClassItem.iteratorOfAttrs();
          while (selfAttrIterator.hasNext()) {
            try {
              asgClassAttr = (UMLAttr) selfAttrIterator.next();
              set.add(asgClassAttr);
            } catch (JavaSDMException JavaSDMException) {
            }
          }
        }
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
      try {
        JavaSDMRuntimeExceptionOccured = false;
        typeCastObject = asgElement;
        // For a MultiReferenceAnnotation, only the owning classes of its fields are added, not the
        // fields themselves.
        JavaSDM.ensure(typeCastObject instanceof MultiReferenceAnnotation);
        multiReference = (MultiReferenceAnnotation) typeCastObject;
        {
          fieldIterator = multiReference.iteratorOfElements("field");
          while (fieldIterator.hasNext()) {
            try {
              tmpObject = fieldIterator.next();
              JavaSDM.ensure(tmpObject instanceof UMLAttr);
              field = (UMLAttr) tmpObject;
              // A field with no parent is skipped, and several fields of one class add that class
              // only once.
              fieldOwner = field.getParent();
              JavaSDM.ensure(fieldOwner != null);
              {
                set.add(fieldOwner);
              }
            } catch (JavaSDMException JavaSDMException) {
            }
          }
        }
      } catch (JavaSDMException JavaSDMException) {
        JavaSDMRuntimeExceptionOccured = false;
      }
    }
    // The iterator walks the collected elements in their natural order.
    return set.iterator();
  }
}

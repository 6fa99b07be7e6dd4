/*
 * Matches an iterator-pattern shape in a UML model and yields an IteratorAnnotation for it. The
 * shape has four parts: an aggregate class, a field of that class named by a
 * MultiReferenceAnnotation that references some other class, a method of the aggregate tied by a
 * CreateMethodAnnotation to an iterator class, and a method of that iterator class reached from
 * the referenced class through iteratorOfRevResultType. annotate enters this shape from three
 * starting points, run in the order aggregate class, iterator class, then
 * MultiReferenceAnnotation, and each start is skipped if the element is already recorded as failed
 * for it. A match either reuses an existing IteratorAnnotation for the same aggregate and iterator
 * pair, or builds a new one and returns it at once. applicationAlreadyFailed reads the same
 * failure records, and getTrigger lists the elements linked to an element through a given
 * annotation kind.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Works over UMLClass, UMLAttr and UMLMethod objects and the annotations attached to them. Failure
 * bookkeeping goes through hasInFailedApplications and addToFailedApplications called on this
 * engine, keyed by the event names aggregate, iterator and trigger.
 */
public class IteratorEngine
   extends GFRNEngine
{
   

  /**
   * Null until the first call to get, then holds the one instance handed to every caller.
   */
  private static IteratorEngine theIteratorEngine;

   /* ******************************************************************
    * private constructor                                              
    ******************************************************************* */

   private IteratorEngine() {}

   /* ******************************************************************
    * singleton accessor                                               
    ******************************************************************* */

  public static IteratorEngine get()
  {
    // The instance is created on first use only. Later calls find the field already set and return
    // the same engine, so all callers share one object and whatever state it keeps.
    if (theIteratorEngine==null) {
      theIteratorEngine = new IteratorEngine();
    }
    return theIteratorEngine;
  }

  
  /**
   * Runs the aggregate, iterator and trigger events in that order against one element. It returns
   * the first IteratorAnnotation it newly builds, which ends the method at once. If nothing is
   * built, it returns whatever the shared iterator variable holds at the end: a reused annotation,
   * or null. For a null asgElement every gate lets the search run, every instanceof test rejects
   * it, and every failure record is skipped by its own null guard, so null is returned and nothing
   * is recorded.
   */
  public GFRNAnnotation annotate(ASGElement asgElement)
  {
    /* *******************************************************************
     * Das folgende Ereignis wird behandelt: aggregate           
     * Alle Kandidaten werden bestimmt. Es wird fr jeden Kandidaten das entsprechende
     * Muster ausprobiert, bis es klappt.                                
     ******************************************************************* */

    boolean success = false;
    // Variables ending in A, B and C belong to the aggregate, iterator and trigger blocks
    // respectively. Unsuffixed ones such as aggregateClass, iteratorClass, referencedClass and
    // createIterator are rebound by each block that reaches them.
    CreateMethodAnnotation                                        createMethodA = null;
    CreateMethodAnnotation                                        createMethodB = null;
    CreateMethodAnnotation                                        createMethodC = null;
    Iterator                                                      aggregateAnnotations = null;
    Iterator                                                      aggregateAttrs = null;
    Iterator                                                      aggregateMethods = null;
    Iterator                                                      createIteratorAnnotations = null;
    Iterator                                                      createMethodAElements = null;
    Iterator                                                      createMethodBElements = null;
    Iterator                                                      iteratorAnnotationsB = null;
    Iterator                                                      iteratorAnnotationsC = null;
    Iterator                                                      iteratorAnnotations = null;
    Iterator                                                      iteratorMethods = null;
    Iterator                                                      multiRefCReferences = null;
    Iterator                                                      multiRefCFields = null;
    Iterator                                                      multiRefAReferences = null;
    Iterator                                                      multiRefBFields = null;
    Iterator                                                      referencedAnnotationsB = null;
    Iterator                                                      referencedMethodsC = null;
    Iterator                                                      referencedMethodsA = null;
    Iterator                                                      aggregateAttrAnnotations = null;
    // Declared once for the whole method and never reset between events. A value left here by one
    // block is still present when the next block's not-null check runs.
    IteratorAnnotation                                            iterator = null;
    MultiReferenceAnnotation                                      multiRefC = null;
    MultiReferenceAnnotation                                      multiRefA = null;
    MultiReferenceAnnotation                                      multiRefB = null;
    Object                                                        tmpObject = null;
    Object                                                        castObject = null;
    UMLAttr                                                       fieldAttrC = null;
    UMLAttr                                                       aggregateAttr = null;
    UMLAttr                                                       fieldAttrB = null;
    UMLClass                                                      aggregateClass = null;
    UMLClass                                                      iteratorClass = null;
    UMLClass                                                      referencedClass = null;
    UMLMethod                                                     createIterator = null;
    UMLMethod                                                     referencedMethodC = null;
    UMLMethod                                                     referencedMethod = null;
    UMLMethod                                                     iteratorMethod = null;

    // The gate's sense is inverted: success ends true only when asgElement is non-null and already
    // recorded as failed for aggregate, and that true result skips the search. A fresh element, or
    // a null one, reaches the matching below.
    try {
      success = false;
      JavaSDM.ensure(asgElement!=null);
      JavaSDM.ensure(hasInFailedApplications("aggregate", asgElement));
      success = true;
    }
    catch (JavaSDMException jsdme) {
      success=false;
    }
    if (! success) {

      /* ********************************************************************
       * Der Ereigniskandidat wird bestimmt.                                
       ******************************************************************** */

      // try to treat asgElement as an instance of class UMLClass
      try {
        success = false;
        castObject = asgElement;
        // Any element that is not a UMLClass leaves through the outer catch here. Since iterator
        // is still null in this first block, such an element is then recorded as a failed
        // aggregate.
        JavaSDM.ensure(castObject instanceof UMLClass);
        aggregateClass=(UMLClass) castObject;
        // One loop per pattern part follows, each body wrapped in its own try with an empty catch.
        // A failing ensure abandons only the current candidate of the innermost loop, and the
        // search moves on to that loop's next element instead of stopping.
        aggregateAttrs = aggregateClass.iteratorOfAttrs();
        while (aggregateAttrs.hasNext()) {
          try {
            aggregateAttr=(UMLAttr) aggregateAttrs.next();
            // Every attribute is paired with every method of the same class as possible field and
            // creating method. For example, 3 attributes and 4 methods give 12 pairs before any
            // annotation is read.
            aggregateMethods = aggregateClass.iteratorOfMethods();
            while (aggregateMethods.hasNext()) {
              try {
                createIterator=(UMLMethod) aggregateMethods.next();
                aggregateAttrAnnotations = aggregateAttr.iteratorOfAnnotations();
                while (aggregateAttrAnnotations.hasNext()) {
                  try {
                    tmpObject = aggregateAttrAnnotations.next();
                    // Only multi-reference annotations whose field role contains this very
                    // attribute are kept. An annotation reached from the attribute but naming
                    // another field is skipped.
                    JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                    multiRefA=(MultiReferenceAnnotation) tmpObject;
                    JavaSDM.ensure(multiRefA.hasInElements("field", aggregateAttr));
                    createIteratorAnnotations = createIterator.iteratorOfAnnotations();
                    while (createIteratorAnnotations.hasNext()) {
                      try {
                        tmpObject = createIteratorAnnotations.next();
                        // The creating method's annotation is looked up on the method itself and
                        // must list that method in its method role.
                        JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                        createMethodA=(CreateMethodAnnotation) tmpObject;
                        JavaSDM.ensure(createMethodA.hasInElements("method", createIterator));
                        multiRefAReferences = multiRefA.iteratorOfElements("references");
                        while (multiRefAReferences.hasNext()) {
                          try {
                            tmpObject = multiRefAReferences.next();
                            JavaSDM.ensure(tmpObject instanceof UMLClass);
                            referencedClass=(UMLClass) tmpObject;
                            // A class referencing itself cannot form the pattern, so that
                            // candidate is dropped here.
                            JavaSDM.ensure(!aggregateClass.equals(referencedClass));
                            createMethodAElements = createMethodA.iteratorOfElements("creates");
                            while (createMethodAElements.hasNext()) {
                              try {
                                tmpObject = createMethodAElements.next();
                                JavaSDM.ensure(tmpObject instanceof UMLClass);
                                iteratorClass=(UMLClass) tmpObject;
                                // All three classes must be pairwise distinct. The check against
                                // referencedClass uses the class bound by the enclosing loop.
                                JavaSDM.ensure(
                                   !aggregateClass.equals(iteratorClass) &&
                                   ! referencedClass.equals(iteratorClass));
                                // Among the methods that iteratorOfRevResultType yields for
                                // referencedClass, one that is not the creating method and whose
                                // parent is iteratorClass completes the match.
                                referencedMethodsA = referencedClass.iteratorOfRevResultType();
                                while (referencedMethodsA.hasNext()) {
                                  try {
                                    referencedMethod=(UMLMethod) referencedMethodsA.next();
                                    JavaSDM.ensure(!createIterator.equals(referencedMethod));
                                    // The parent is null-checked before equals, so methods without
                                    // a parent are skipped rather than throwing.
                                    JavaSDM.ensure(
                                       referencedMethod.getParent() != null &&
                                       referencedMethod.getParent().equals(iteratorClass));

                                    // try to 'reuse' a previously created iterator
                                    try {
                                      // The reuse scan looks only at annotations attached to
                                      // aggregateClass and stops at the first IteratorAnnotation
                                      // whose aggregate and iterator roles hold this pair. The
                                      // iterator variable is overwritten by every
                                      // IteratorAnnotation examined, matching or not, so its value
                                      // counts only when success ends true.
                                      success = false;
                                      JavaSDM.ensure(aggregateClass!=null);
                                      JavaSDM.ensure(iteratorClass!=null);
                                      JavaSDM.ensure(! aggregateClass.equals(iteratorClass));
                                      aggregateAnnotations = aggregateClass.iteratorOfAnnotations();
                                      while (!success && aggregateAnnotations.hasNext()) {
                                        try {
                                          tmpObject = aggregateAnnotations.next();
                                          JavaSDM.ensure(tmpObject instanceof IteratorAnnotation);
                                          iterator=(IteratorAnnotation) tmpObject;
                                          JavaSDM.ensure(iterator.hasInElements("aggregate", aggregateClass));
                                          JavaSDM.ensure(iterator.hasInElements("iterator", iteratorClass));
                                          // On a hit, creation is skipped and the enclosing loops
                                          // keep running over further candidates. A later
                                          // candidate whose scan finds nothing still builds and
                                          // returns a new annotation.
                                          success = true;
                                        }
                                        catch (JavaSDMException jsdme) {}
                                      }
                                    }
                                    catch (JavaSDMException jsdme) {
                                      success=false;
                                    }
                                    // Only a candidate without a reusable annotation produces a
                                    // new one.
                                    if (!success) {

                                      /* ****************************************************
                                       * The iterator does not yet exist. It has to be created
                                       * and added to the source code.       
                                       **************************************************** */

                                      // try to create a new iterator
                                      try {
                                        success = false;
                                        JavaSDM.ensure(aggregateClass!=null);
                                        JavaSDM.ensure(iteratorClass!=null);
                                        JavaSDM.ensure(! aggregateClass.equals(iteratorClass));
                                        JavaSDM.ensure(createIterator!=null);
                                        JavaSDM.ensure(referencedClass!=null);
                                        JavaSDM.ensure(
                                           ! aggregateClass.equals(referencedClass) &&
                                           ! iteratorClass.equals(referencedClass));
                                        // The new annotation records the aggregate and iterator
                                        // classes in its element roles and binds all four matched
                                        // objects by name. The bound names are identical in the
                                        // three event blocks, so consumers can read them the same
                                        // way whichever start found the match.
                                        iterator=new IteratorAnnotation();
                                        iterator.addToElements("aggregate", aggregateClass);
                                        iterator.addToElements("iterator", iteratorClass);
                                        iterator.addToBoundObjects("createIterator", createIterator);
                                        iterator.addToBoundObjects("aggregateClass", aggregateClass);
                                        iterator.addToBoundObjects("iteratorClass", iteratorClass);
                                        iterator.addToBoundObjects("referencedClass", referencedClass);
                                        success=true;
                                      }
                                      catch (JavaSDMException jsdme) {
                                        success=false;
                                      }

                                      // add all antecedent annotations to the iterator
                                      try {
                                        // Both the try and the catch return iterator, so reaching
                                        // this step always ends annotate. The first newly built
                                        // annotation wins, and the iterator and trigger events are
                                        // then not tried.
                                        success = false;
                                        JavaSDM.ensure(createMethodA!=null);
                                        JavaSDM.ensure(multiRefA!=null);
                                        JavaSDM.ensure(iterator!=null);
                                        // The two annotations that justified this match become
                                        // antecedents of the new one.
                                        iterator.addToAntecedentAnnos(createMethodA);
                                        iterator.addToAntecedentAnnos(multiRefA);
                                        success = true;
                                        return iterator;
                                      }
                                      catch (JavaSDMException jsdme) {
                                        success = false;
                                        return iterator;
                                      }
                                    }
                                  }
                                  catch (JavaSDMException jsdme) {}
                                }
                              }
                              catch (JavaSDMException jsdme) {}
                            }
                          }
                          catch (JavaSDMException jsdme) {}
                        }
                      }
                      catch (JavaSDMException jsdme) {}
                    }
                  }
                  catch (JavaSDMException jsdme) {}
                }
              }
              catch (JavaSDMException jsdme) {}
            }
          }
          catch (JavaSDMException jsdme) {}
        }
      }
      catch (JavaSDMException jsdme) {
        // Reached when asgElement is not a UMLClass. Failures inside the nested loops were already
        // absorbed by their own catches.
        success = false;
      }

      // check whether an iterator annotation was found or created
      try {
        // Here a non-null iterator can only come from a reuse hit, because a newly built
        // annotation would already have returned. Null means no candidate matched at all.
        success = false;
        JavaSDM.ensure(iterator!=null);
        success = true;
      }
      catch (JavaSDMException jsdme) {
        success=false;
      }
      if (! success) {

        /* ********************************************************
         * Since the iterator pattern could not successfully be applied to
         * the aggregate, the element is stored in the set
         * of failed applications.            
         ******************************************************** */

        // add the asgElement to the failed applications
        try {
          // Recording the failure makes the gate skip this search on later calls for the same
          // element. A reuse hit is not recorded, so the search runs again next time.
          success = false;
          JavaSDM.ensure(asgElement!=null);
          addToFailedApplications("aggregate", asgElement);
          success = true;
        }
        catch (JavaSDMException jsdme) {
          success = false;
        }
      }
    }

    /* *******************************************************************
     * Das folgende Ereignis wird behandelt: iterator
     * Alle Kandidaten werden bestimmt. Es wird fr jeden Kandidaten das entsprechende
     * Muster ausprobiert, bis es klappt.                                
     ******************************************************************* */

    // process asgElement only if it hasn't been processed as an iterator
    try {
      // Same inverted gate as the aggregate event, now keyed by iterator. The iterator variable
      // still holds whatever the aggregate block left in it.
      success = false;
      JavaSDM.ensure(asgElement!=null);
      JavaSDM.ensure(hasInFailedApplications("iterator", asgElement));
      success = true;
    }
    catch (JavaSDMException jsdme) {
      success=false;
    }
    if (! success) {

      /* ********************************************************************
       * Der Ereigniskandidat wird bestimmt.                                
       ******************************************************************** */

      // try to treat asgElement as an instance of class UMLClass
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        // The element is now taken as the iterator class, and the search works outwards from its
        // methods.
        iteratorClass=(UMLClass) castObject;
        iteratorMethods = iteratorClass.iteratorOfMethods();
        while (iteratorMethods.hasNext()) {
          try {
            iteratorMethod=(UMLMethod) iteratorMethods.next();
            // The result type must be a UMLClass different from iteratorClass. Methods with no
            // result type or a non-class result are skipped.
            tmpObject = iteratorMethod.getResultType();
            JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
            referencedClass=(UMLClass) tmpObject;
            JavaSDM.ensure(!iteratorClass.equals(referencedClass));
            // The CreateMethodAnnotation is sought among iteratorClass's own annotations and must
            // list iteratorClass in its creates role.
            iteratorAnnotationsB = iteratorClass.iteratorOfAnnotations();
            while (iteratorAnnotationsB.hasNext()) {
              try {
                tmpObject = iteratorAnnotationsB.next();
                JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                createMethodB=(CreateMethodAnnotation) tmpObject;
                JavaSDM.ensure(createMethodB.hasInElements("creates", iteratorClass));
                // The multi-reference annotation is sought on referencedClass and must list that
                // class in its references role.
                referencedAnnotationsB = referencedClass.iteratorOfAnnotations();
                while (referencedAnnotationsB.hasNext()) {
                  try {
                    tmpObject = referencedAnnotationsB.next();
                    JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                    multiRefB=(MultiReferenceAnnotation) tmpObject;
                    JavaSDM.ensure(multiRefB.hasInElements("references", referencedClass));
                    // The creating method comes from the method role of createMethodB. Its parent
                    // becomes the aggregate class, which must be non-null and differ from both
                    // other classes.
                    createMethodBElements = createMethodB.iteratorOfElements("method");
                    while (createMethodBElements.hasNext()) {
                      try {
                        tmpObject = createMethodBElements.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        createIterator=(UMLMethod) tmpObject;
                        JavaSDM.ensure(!iteratorMethod.equals(createIterator));
                        aggregateClass = createIterator.getParent();
                        JavaSDM.ensure(aggregateClass!=null);
                        JavaSDM.ensure(
                           ! iteratorClass.equals(aggregateClass) &&
                           ! referencedClass.equals(aggregateClass));
                        // At least one field of multiRefB must belong to aggregateClass, so the
                        // referencing field really lives in the aggregate.
                        multiRefBFields = multiRefB.iteratorOfElements("field");
                        while (multiRefBFields.hasNext()) {
                          try {
                            tmpObject = multiRefBFields.next();
                            JavaSDM.ensure(tmpObject instanceof UMLAttr);
                            fieldAttrB=(UMLAttr) tmpObject;
                            JavaSDM.ensure(
                               fieldAttrB.getParent() !=null &&
                               fieldAttrB.getParent().equals(aggregateClass));

                            // try to 'reuse' a previously created iterator
                            try {
                              // Unlike the aggregate block, this reuse scan looks at annotations
                              // attached to iteratorClass. The same overwrite-on-every-candidate
                              // behaviour applies to iterator.
                              success = false;
                              JavaSDM.ensure(aggregateClass!=null);
                              JavaSDM.ensure(iteratorClass!=null);
                              JavaSDM.ensure(! aggregateClass.equals(iteratorClass));
                              iteratorAnnotations = iteratorClass.iteratorOfAnnotations();
                              while (!success && iteratorAnnotations.hasNext()) {
                                try {
                                  tmpObject = iteratorAnnotations.next();
                                  JavaSDM.ensure(tmpObject instanceof IteratorAnnotation);
                                  iterator=(IteratorAnnotation) tmpObject;
                                  JavaSDM.ensure(iterator.hasInElements("iterator", iteratorClass));
                                  JavaSDM.ensure(iterator.hasInElements("aggregate", aggregateClass));
                                  success = true;
                                }
                                catch (JavaSDMException jsdme) {}
                              }
                            }
                            catch (JavaSDMException jsdme) {
                              success=false;
                            }
                            if (!success) {

                              /* ****************************************************
                               * The iterator does not yet exist. It has to be created
                               * and added to the source code.       
                               **************************************************** */

                              // try to create a new iterator
                              try {
                                success = false;
                                JavaSDM.ensure(aggregateClass!=null);
                                JavaSDM.ensure(iteratorClass!=null);
                                JavaSDM.ensure(! aggregateClass.equals(iteratorClass));
                                JavaSDM.ensure(createIterator!=null);
                                JavaSDM.ensure(referencedClass!=null);
                                JavaSDM.ensure(
                                   ! aggregateClass.equals(referencedClass) &&
                                   ! iteratorClass.equals(referencedClass));
                                // The annotation is built exactly as in the aggregate block, with
                                // the same role and bound-object names.
                                iterator=new IteratorAnnotation();
                                iterator.addToElements("aggregate", aggregateClass);
                                iterator.addToElements("iterator", iteratorClass);
                                iterator.addToBoundObjects("createIterator", createIterator);
                                iterator.addToBoundObjects("aggregateClass", aggregateClass);
                                iterator.addToBoundObjects("iteratorClass", iteratorClass);
                                iterator.addToBoundObjects("referencedClass", referencedClass);
                                success=true;
                              }
                              catch (JavaSDMException jsdme) {
                                success=false;
                              }

                              // add all antecedent annotations to the iterator
                              try {
                                // As before, both branches return and end annotate. This time the
                                // antecedents are the iterator side's create-method annotation and
                                // the referenced class's multi-reference annotation.
                                success = false;
                                JavaSDM.ensure(createMethodB!=null);
                                JavaSDM.ensure(multiRefB!=null);
                                JavaSDM.ensure(iterator!=null);
                                iterator.addToAntecedentAnnos(createMethodB);
                                iterator.addToAntecedentAnnos(multiRefB);
                                success = true;
                                return iterator;
                              }
                              catch (JavaSDMException jsdme) {
                                success = false;
                                return iterator;
                              }
                            }
                          }
                          catch (JavaSDMException jsdme) {}
                        }
                      }
                      catch (JavaSDMException jsdme) {}
                    }
                  }
                  catch (JavaSDMException jsdme) {}
                }
              }
              catch (JavaSDMException jsdme) {}
            }
          }
          catch (JavaSDMException jsdme) {}
        }
      }
      catch (JavaSDMException jsdme) {
        success = false;
      }

      // check whether an iterator annotation was found or created
      try {
        // Because iterator is not cleared between events, an annotation reused by the aggregate
        // block keeps this check true even when the iterator search found nothing. In that case no
        // iterator failure is recorded.
        success = false;
        JavaSDM.ensure(iterator!=null);
        success = true;
      }
      catch (JavaSDMException jsdme) {
        success=false;
      }
      if (! success) {

        /* ********************************************************
         * Since the iterator pattern could not successfully be applied to
         * the iterator, the element is stored in the set
         * of failed applications.            
         ******************************************************** */

        // add the asgElement to the failed applications
        try {
          success = false;
          JavaSDM.ensure(asgElement!=null);
          // Only recorded when no annotation is held at all, including any carried over from the
          // aggregate block.
          addToFailedApplications("iterator", asgElement);
          success = true;
        }
        catch (JavaSDMException jsdme) {
          success = false;
        }
      }
    }

    /* *******************************************************************
     * Das folgende Ereignis wird behandelt: trigger
     * Alle Kandidaten werden bestimmt. Es wird fr jeden Kandidaten das entsprechende
     * Muster ausprobiert, bis es klappt.                                
     ******************************************************************* */

    // process asgElement only if it hasn't been processed as a trigger
    try {
      // Trigger gate, with the same inverted sense as the other two.
      success = false;
      JavaSDM.ensure(asgElement!=null);
      JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
      success = true;
    }
    catch (JavaSDMException jsdme) {
      success=false;
    }
    if (! success) {

      /* ********************************************************************
       * Der Ereigniskandidat wird bestimmt.                                
       ******************************************************************** */

      // try to treat asgElement as an instance of class MultiReferenceAnnotation
      try {
        success = false;
        castObject = asgElement;
        // Only a MultiReferenceAnnotation starts this search. Any other element, a UMLClass
        // included, falls through and is recorded as a failed trigger if iterator is still null.
        JavaSDM.ensure(castObject instanceof MultiReferenceAnnotation);
        multiRefC=(MultiReferenceAnnotation) castObject;
        // Every referenced class is paired with every field of the same annotation. For example, 2
        // references and 3 fields give 6 pairs, and each field's parent is taken as the aggregate.
        multiRefCReferences = multiRefC.iteratorOfElements("references");
        while (multiRefCReferences.hasNext()) {
          try {
            tmpObject = multiRefCReferences.next();
            JavaSDM.ensure(tmpObject instanceof UMLClass);
            referencedClass=(UMLClass) tmpObject;
            multiRefCFields = multiRefC.iteratorOfElements("field");
            while (multiRefCFields.hasNext()) {
              try {
                tmpObject = multiRefCFields.next();
                JavaSDM.ensure(tmpObject instanceof UMLAttr);
                fieldAttrC=(UMLAttr) tmpObject;
                aggregateClass = fieldAttrC.getParent();
                JavaSDM.ensure(aggregateClass!=null);
                JavaSDM.ensure(! referencedClass.equals(aggregateClass));
                // Each method that iteratorOfRevResultType yields for referencedClass offers its
                // parent as the iterator class, which must differ from both other classes.
                referencedMethodsC = referencedClass.iteratorOfRevResultType();
                while (referencedMethodsC.hasNext()) {
                  try {
                    referencedMethodC=(UMLMethod) referencedMethodsC.next();
                    iteratorClass = referencedMethodC.getParent();
                    JavaSDM.ensure(iteratorClass!=null);
                    JavaSDM.ensure(
                       ! aggregateClass.equals(iteratorClass) &&
                       ! referencedClass.equals(iteratorClass));
                    // Every aggregate method other than the one just taken from the referenced
                    // side is tried as the creating method.
                    aggregateMethods = aggregateClass.iteratorOfMethods();
                    while (aggregateMethods.hasNext()) {
                      try {
                        createIterator=(UMLMethod) aggregateMethods.next();
                        JavaSDM.ensure(!referencedMethodC.equals(createIterator));
                        // The CreateMethodAnnotation must sit on iteratorClass and name both
                        // iteratorClass in creates and this createIterator in method.
                        iteratorAnnotationsC = iteratorClass.iteratorOfAnnotations();
                        while (iteratorAnnotationsC.hasNext()) {
                          try {
                            tmpObject = iteratorAnnotationsC.next();
                            JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                            createMethodC=(CreateMethodAnnotation) tmpObject;
                            JavaSDM.ensure(createMethodC.hasInElements("creates", iteratorClass));
                            JavaSDM.ensure(createMethodC.hasInElements("method", createIterator));

                            // try to 'reuse' a previously created iterator
                            try {
                              // The reuse scan again reads iteratorClass's annotations and stops
                              // at the first one holding the aggregate and iterator pair.
                              success = false;
                              JavaSDM.ensure(aggregateClass!=null);
                              JavaSDM.ensure(iteratorClass!=null);
                              JavaSDM.ensure(! aggregateClass.equals(iteratorClass));
                              iteratorAnnotations = iteratorClass.iteratorOfAnnotations();
                              while (!success && iteratorAnnotations.hasNext()) {
                                try {
                                  tmpObject = iteratorAnnotations.next();
                                  JavaSDM.ensure(tmpObject instanceof IteratorAnnotation);
                                  iterator=(IteratorAnnotation) tmpObject;
                                  JavaSDM.ensure(iterator.hasInElements("iterator", iteratorClass));
                                  JavaSDM.ensure(iterator.hasInElements("aggregate", aggregateClass));
                                  success = true;
                                }
                                catch (JavaSDMException jsdme) {}
                              }
                            }
                            catch (JavaSDMException jsdme) {
                              success=false;
                            }
                            if (!success) {

                              /* ****************************************************
                               * The iterator does not yet exist. It has to be created
                               * and added to the source code.       
                               **************************************************** */

                              // try to create a new iterator
                              try {
                                success = false;
                                JavaSDM.ensure(aggregateClass!=null);
                                JavaSDM.ensure(iteratorClass!=null);
                                JavaSDM.ensure(! aggregateClass.equals(iteratorClass));
                                JavaSDM.ensure(createIterator!=null);
                                JavaSDM.ensure(referencedClass!=null);
                                JavaSDM.ensure(
                                   ! aggregateClass.equals(referencedClass) &&
                                   ! iteratorClass.equals(referencedClass));
                                // The annotation is built with the same roles and bound names as
                                // in the other two blocks.
                                iterator=new IteratorAnnotation();
                                iterator.addToElements("aggregate", aggregateClass);
                                iterator.addToElements("iterator", iteratorClass);
                                iterator.addToBoundObjects("createIterator", createIterator);
                                iterator.addToBoundObjects("aggregateClass", aggregateClass);
                                iterator.addToBoundObjects("iteratorClass", iteratorClass);
                                iterator.addToBoundObjects("referencedClass", referencedClass);
                                success=true;
                              }
                              catch (JavaSDMException jsdme) {
                                success=false;
                              }

                              // add all antecedent annotations to the iterator
                              try {
                                // Both branches return here as well. The antecedents are the
                                // create-method annotation found on the iterator class and the
                                // triggering annotation itself.
                                success = false;
                                JavaSDM.ensure(createMethodC!=null);
                                JavaSDM.ensure(multiRefC!=null);
                                JavaSDM.ensure(iterator!=null);
                                iterator.addToAntecedentAnnos(createMethodC);
                                iterator.addToAntecedentAnnos(multiRefC);
                                success = true;
                                return iterator;
                              }
                              catch (JavaSDMException jsdme) {
                                success = false;
                                return iterator;
                              }
                            }
                          }
                          catch (JavaSDMException jsdme) {}
                        }
                      }
                      catch (JavaSDMException jsdme) {}
                    }
                  }
                  catch (JavaSDMException jsdme) {}
                }
              }
              catch (JavaSDMException jsdme) {}
            }
          }
          catch (JavaSDMException jsdme) {}
        }
      }
      catch (JavaSDMException jsdme) {
        success = false;
      }

      // check whether an iterator annotation was found or created
      try {
        // A value carried over from an earlier block's reuse hit also passes this check.
        success = false;
        JavaSDM.ensure(iterator!=null);
        success = true;
      }
      catch (JavaSDMException jsdme) {
        success=false;
      }
      if (! success) {

        /* ********************************************************
         * Since the iterator pattern could not successfully be applied to
         * the trigger, the element is stored in the set
         * of failed applications.            
         ******************************************************** */

        // add the asgElement to the failed applications
        try {
          success = false;
          JavaSDM.ensure(asgElement!=null);
          // Recording under trigger keeps later calls from repeating this search for the same
          // element.
          addToFailedApplications("trigger", asgElement);
          success = true;
        }
        catch (JavaSDMException jsdme) {
          success = false;
        }
      }
    }

    /* *******************************************************************
     * Return the found or newly created annotation            
     ******************************************************************* */

    return iterator;
  }

  /**
   * result starts true, and each event that applies to the element's type but is not yet recorded
   * as failed clears it. True therefore means every applicable event has already failed. For
   * example, a UMLClass recorded for aggregate but not for iterator gives false. An element of
   * none of the tested types, or null, gives true without any lookup.
   */
  public boolean applicationAlreadyFailed(ASGElement asgElement)
  {
    /* *******************************************************************
     * Test ob die Anwendung fehlgeschlagen ist, bevor sie  durchgefhrt
     * wird. Alle Ereignis-Kandidatenobjekte werden darauf hin untersucht.  
     ******************************************************************* */

    boolean success = false;
    // The default true covers elements no event applies to.
    boolean result = true;

    // test for event aggregate

    if (asgElement instanceof UMLClass) {
      // Aggregate and iterator both start from a UMLClass, so a class stays worth trying until
      // both are recorded.
      try {
        success = false;
        JavaSDM.ensure(asgElement!=null);
        JavaSDM.ensure(hasInFailedApplications("aggregate", asgElement));
        success=true;
      }
      catch (JavaSDMException jsdme) {
        success=false;
      }
      if (! success) {
        result = false;
      }
    }

    // test for event iterator

    if (asgElement instanceof UMLClass) {
      try {
        success = false;
        JavaSDM.ensure(asgElement!=null);
        JavaSDM.ensure(hasInFailedApplications("iterator", asgElement));
        success=true;
      }
      catch (JavaSDMException jsdme) {
        success=false;
      }
      if (! success) {
        result = false;
      }
    }

    // test for event trigger

    if (asgElement instanceof CreateMethodAnnotation) {
      // The trigger record is consulted for a CreateMethodAnnotation too. annotate records trigger
      // failures for any element its trigger search does not match, so such a record can exist.
      try {
        success = false;
        JavaSDM.ensure(asgElement!=null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success=true;
      }
      catch (JavaSDMException jsdme) {
        success=false;
      }
      if (! success) {
        result = false;
      }
    }
    // Not an else of the previous test, so an element that is both kinds of annotation is checked
    // twice against the same trigger record.
    if (asgElement instanceof MultiReferenceAnnotation) {
      try {
        success = false;
        JavaSDM.ensure(asgElement!=null);
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success=true;
      }
      catch (JavaSDMException jsdme) {
        success=false;
      }
      if (! success) {
        result = false;
      }
    }
    return result;
  }

  /**
   * Collects the elements linked to asgElement for the given annotation kind into a TreeSet and
   * returns an iterator over them. Any other annotation string yields an empty iterator, and a
   * null annotation throws NullPointerException at the first equals. A TreeSet built without a
   * comparator orders by natural ordering, so every added element must be comparable with the
   * others, and an element reached along several paths is kept once.
   */
  public Iterator getTrigger(
    ASGElement asgElement, String annotation)
  {
         
    boolean success = false;
    Iterator                                                      aggregateAttrs = null;
    Iterator                                                      aggregateAttrsMulti = null;
    Iterator                                                      iteratorMethods = null;
    Iterator                                                      multiRefReferences = null;
    Iterator                                                      referencedMethodsA = null;
    Iterator                                                      referencedMethodsB = null;
    Iterator                                                      fieldAnnotations = null;
    MultiReferenceAnnotation                                      multiRef = null;
    Object                                                        tmpObject = null;
    Object                                                        castObject = null;
    UMLAttr                                                       fieldAttr = null;
    UMLAttr                                                       fieldAttrMulti = null;
    UMLClass                                                      aggregateClass = null;
    UMLClass                                                      iteratorClass = null;
    UMLClass                                                      referencedClass = null;
    UMLMethod                                                     referencedMethod = null;
    UMLMethod                                                     referencedMethodB = null;
    UMLMethod                                                     iteratorMethod = null;
    // Filled by the branches below in order. Each try block runs independently, so a rejected cast
    // in one does not stop the next.
    TreeSet                                                       set = new TreeSet();

    /* *******************************************************************
     * Unterscheidung je nach gegebener Annotation              
     ******************************************************************* */

    if (annotation.equals("CreateMethod")) {
      // The element is taken as the aggregate. For example, one field annotated as referencing
      // class R, where R is linked to methods in classes I1 and I2, adds I1 and I2 provided
      // neither is the aggregate or R.
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        aggregateClass=(UMLClass) castObject;
        aggregateAttrs = aggregateClass.iteratorOfAttrs();
        while (aggregateAttrs.hasNext()) {
          try {
            fieldAttr=(UMLAttr) aggregateAttrs.next();
            fieldAnnotations = fieldAttr.iteratorOfAnnotations();
            while (fieldAnnotations.hasNext()) {
              try {
                tmpObject = fieldAnnotations.next();
                JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
                multiRef=(MultiReferenceAnnotation) tmpObject;
                JavaSDM.ensure(multiRef.hasInElements("field", fieldAttr));
                multiRefReferences = multiRef.iteratorOfElements("references");
                while (multiRefReferences.hasNext()) {
                  try {
                    tmpObject = multiRefReferences.next();
                    JavaSDM.ensure(tmpObject instanceof UMLClass);
                    referencedClass=(UMLClass) tmpObject;
                    // Mirrors the constraints of annotate's aggregate event, but without requiring
                    // any CreateMethodAnnotation.
                    JavaSDM.ensure(!aggregateClass.equals(referencedClass));
                    referencedMethodsA = referencedClass.iteratorOfRevResultType();
                    while (referencedMethodsA.hasNext()) {
                      try {
                        referencedMethod=(UMLMethod) referencedMethodsA.next();
                        iteratorClass = referencedMethod.getParent();
                        JavaSDM.ensure(iteratorClass!=null);
                        JavaSDM.ensure(
                           ! aggregateClass.equals(iteratorClass) &&
                           ! referencedClass.equals(iteratorClass));
                        set.add(iteratorClass);
                      }
                      catch (JavaSDMException jsdme) {}
                    }
                  }
                  catch (JavaSDMException jsdme) {}
                }
              }
              catch (JavaSDMException jsdme) {}
            }
          }
          catch (JavaSDMException jsdme) {}
        }
      }
      catch (JavaSDMException jsdme) {
        success = false;
      }

      // Adds the UMLClass element itself. So for CreateMethod, a class input always appears in the
      // result alongside any classes found above.
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        iteratorClass=(UMLClass) castObject;
        set.add(iteratorClass);
        success = true;
      }
      catch (JavaSDMException jsdme) {
        success = false;
      }

      // For a MultiReferenceAnnotation, the parent of every method linked to a referenced class is
      // added. Only inequality with the referenced class is checked, since no aggregate is known
      // here.
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof MultiReferenceAnnotation);
        multiRef=(MultiReferenceAnnotation) castObject;
        multiRefReferences = multiRef.iteratorOfElements("references");
        while (multiRefReferences.hasNext()) {
          try {
            tmpObject = multiRefReferences.next();
            JavaSDM.ensure(tmpObject instanceof UMLClass);
            referencedClass=(UMLClass) tmpObject;
            referencedMethodsB = referencedClass.iteratorOfRevResultType();
            while (referencedMethodsB.hasNext()) {
              try {
                referencedMethodB=(UMLMethod) referencedMethodsB.next();
                iteratorClass = referencedMethodB.getParent();
                JavaSDM.ensure(iteratorClass!=null);
                JavaSDM.ensure(!referencedClass.equals(iteratorClass));
                set.add(iteratorClass);
              }
              catch (JavaSDMException jsdme) {}
            }
          }
          catch (JavaSDMException jsdme) {}
        }
      }
      catch (JavaSDMException jsdme) {
        success = false;
      }
    }

    // For MultiReference, a UMLClass input contributes both its attributes and the classes its
    // methods return, so UMLAttr and UMLClass objects share one sorted set.
    if (annotation.equals("MultiReference")) {
      // Every attribute of the class is added, whether or not it carries any annotation.
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        aggregateClass=(UMLClass) castObject;
        aggregateAttrsMulti = aggregateClass.iteratorOfAttrs();
        while (aggregateAttrsMulti.hasNext()) {
          try {
            fieldAttrMulti=(UMLAttr) aggregateAttrsMulti.next();
            set.add(fieldAttrMulti);
          }
          catch (JavaSDMException jsdme) {}
        }
      }
      catch (JavaSDMException jsdme) {
        success = false;
      }

      // Each method whose result type is a UMLClass other than the class itself adds that result
      // class. Methods with no result type or a non-class result add nothing.
      try {
        success = false;
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        iteratorClass=(UMLClass) castObject;
        iteratorMethods = iteratorClass.iteratorOfMethods();
        while (iteratorMethods.hasNext()) {
          try {
            iteratorMethod=(UMLMethod) iteratorMethods.next();
            tmpObject = iteratorMethod.getResultType();
            JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
            referencedClass=(UMLClass) tmpObject;
            JavaSDM.ensure(!iteratorClass.equals(referencedClass));
            set.add(referencedClass);
          }
          catch (JavaSDMException jsdme) {}
        }
      }
      catch (JavaSDMException jsdme) {
        success = false;
      }
    }
    // The caller receives the collected elements in the set's sorted order, each once.
    return set.iterator();
  }
}

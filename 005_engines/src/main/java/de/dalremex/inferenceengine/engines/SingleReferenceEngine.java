/*
 * Creates SingleReferenceAnnotation objects that link a UMLAttr (role "field") to the UMLClass it
 * is typed with (role "references"), through one shared engine reached by get(). annotate runs two
 * rules in order: the first takes an attribute trigger, and the second takes a class trigger and
 * walks the attributes typed with it. A rule is skipped when the trigger is already recorded under
 * that rule's key in the failed-applications store from GFRNEngine, and it records the trigger
 * there when it ends with newEdge still null. Attributes named as field by a
 * ContainerAccessAnnotation are excluded from both rules. applicationAlreadyFailed reads the same
 * store, and getTrigger lists the elements a ContainerAccess change touches.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Every step follows one pattern: ok is reset, JavaSDM.ensure conditions are checked, and a failed
 * ensure ends the try block in its catch with ok left false.
 */
public class SingleReferenceEngine extends GFRNEngine {
   //
   // CONSTRUCTORS
   //
   private SingleReferenceEngine() {
   }

   //
   // PUBLIC CLASS METHODS
   //
   public static SingleReferenceEngine get() {
      // Created on the first call; every later call returns the same instance, so the
      // failed-application records it keeps are shared by all callers.
      if (theSingleReferenceEngine == null) {
         theSingleReferenceEngine = new SingleReferenceEngine();
      }
      return theSingleReferenceEngine;
   }
   
   //
   // PUBLIC INSTANCE METHODS
   //
   public GFRNAnnotation annotate(ASGElement trigger) {
      // initializations
      boolean ok = false;
      Iterator containerAccessOutEdges = null; // ContainerAccessAnnotations
      Iterator revAccessOutEdges = null; // ContainerAccessAnnotations
      Iterator revReferenceOutEdges = null; // SingleReferenceAnnotations
      Iterator singleRefOutEdges = null; // SingleReferenceAnnotations
      Iterator revAttrTypes = null; // UMLAttrs
      Object pickedObject = null;
      Object check = null;
      SingleReferenceAnnotation newEdge = null;
      UMLAttr trigger1 = null;
      UMLClass linkTrg = null;
      UMLClass trigger3 = null;

      // skip the first rule if it already failed for this trigger
      try {
         ok = false;
         JavaSDM.ensure(trigger != null);
         // A trigger already recorded under "field" skips the attribute rule entirely, so here ok
         // true means skip.
         JavaSDM.ensure(hasInFailedApplications("field", trigger));
         ok = true;
      }
      catch (JavaSDMException e) {
         ok = false;
      }

      // start main rule
      // trigger structures to match
      if (!ok) {
         try {
          ok = false;
          // match
          check = trigger;
          JavaSDM.ensure(check instanceof UMLAttr); // matching
          trigger1 = (UMLAttr) check;
         
          // The attribute's type must be a UMLClass; a null or other type fails the match, and the
          // trigger is then recorded as failed below.
          pickedObject = trigger1.getAttrType();
          JavaSDM.ensure(pickedObject != null && pickedObject instanceof UMLClass);
          linkTrg = ((UMLClass) pickedObject);
          
          // trigger UMLAttr not in createdAnnotations[ContainerAccess]
          containerAccessOutEdges = trigger1.iteratorOfAnnotations();
          // Any ContainerAccessAnnotation on this attribute that lists it as field makes the
          // ensure jump to the outer catch, aborting the whole first rule.
          while (containerAccessOutEdges.hasNext()) {
            pickedObject = containerAccessOutEdges.next();
            if (pickedObject instanceof ContainerAccessAnnotation) {
            check = (ContainerAccessAnnotation) pickedObject;
            JavaSDM.ensure(!((ContainerAccessAnnotation) check).hasInElements("field",trigger1));
          }}
          
          // look for an existing SingleReferenceAnnotation on the referenced class
          try {
            ok = false;
            JavaSDM.ensure(trigger1 != null);
            JavaSDM.ensure(linkTrg != null);
            // The search runs over the referenced class's annotations, not the attribute's. A
            // match needs both roles to point at this pair, mismatching entries are skipped by the
            // inner catch, and the loop stops at the first match.
            singleRefOutEdges = linkTrg.iteratorOfAnnotations();
            while (!ok && singleRefOutEdges.hasNext()) {
              try {
                pickedObject = singleRefOutEdges.next();
                JavaSDM.ensure(pickedObject instanceof SingleReferenceAnnotation);
                newEdge = (SingleReferenceAnnotation) pickedObject;
                JavaSDM.ensure(newEdge.hasInElements("references", linkTrg));
                JavaSDM.ensure(newEdge.hasInElements("field", trigger1));
                ok = true;
              }
              catch (JavaSDMException e) {
                // not a matching annotation, try the next one
              }
            }
          }
          catch (JavaSDMException e) {
            ok = false;
          }

          // trigger rule
          if (!ok) {
            try {
              ok = false;
              // action
              JavaSDM.ensure(trigger1 != null);
              JavaSDM.ensure(linkTrg != null);
              newEdge = new SingleReferenceAnnotation();
              newEdge.addToElements("field", trigger1);
              newEdge.addToElements("references", linkTrg);
              ok = true;
            }
            catch (JavaSDMException e) {
              ok = false;
            }
            // end rule
            return newEdge;
          }
         }
         catch (JavaSDMException e) {
            ok = false;
         }
         // Reached when the match failed or a matching annotation already existed. newEdge is
         // non-null only in the second case, so only a failed match records the trigger under
         // "field"; a UMLClass trigger also fails the UMLAttr check and is recorded here.
         try {
            ok = false;
            // check if rule was already applied for this trigger
            JavaSDM.ensure(newEdge != null);
            ok = true;
         }
         catch (JavaSDMException e) {
            ok = false;
         }
         if (!ok) {
            try {
               ok = false;
               // the annotation was not added (rule application failed)
               // and the trigger UMLAttr not in failed applications yet
               JavaSDM.ensure(trigger!=null);
               addToFailedApplications("field", trigger);
               ok = true;
            } catch (JavaSDMException e) { ok = false; }
         }
      }

      // skip the second rule if it already failed for this trigger
      try {
         ok = false;
         JavaSDM.ensure(trigger != null);
         JavaSDM.ensure(hasInFailedApplications("references", trigger));
         ok = true;
      }
      catch (JavaSDMException e) {
         ok = false;
      }

      // start main rule
      if (!ok) {
        try {
          ok = false;
          // match...
          check = trigger;
          JavaSDM.ensure(check instanceof UMLClass);
          trigger3 = (UMLClass) check;
          
          // Each UMLAttr from iteratorOfRevAttrType is linked to this class as references. A
          // failed ensure inside the loop body skips only that attribute, through the catch at the
          // end of the body.
          revAttrTypes = trigger3.iteratorOfRevAttrType();
          while (revAttrTypes.hasNext()) {
            try {
            pickedObject = revAttrTypes.next();
            trigger1 = (UMLAttr) pickedObject;
            
            // trigger UMLAttr not in createdAnnotations[ContainerAccess]
            revAccessOutEdges = trigger1.iteratorOfAnnotations();
            while (revAccessOutEdges.hasNext()) {
              pickedObject = revAccessOutEdges.next();
              if (pickedObject instanceof ContainerAccessAnnotation) {
              check = (ContainerAccessAnnotation) pickedObject;
              JavaSDM.ensure(!((ContainerAccessAnnotation) check).hasInElements("field",trigger1));
            }}

            // look for an existing SingleReferenceAnnotation on the trigger UMLAttr
            try {
              ok = false;
              JavaSDM.ensure(trigger1 != null);
              JavaSDM.ensure(trigger3 != null);
              // Unlike the first rule, this search scans the attribute's own annotations for one
              // whose field is this attribute and whose references is the trigger class.
              revReferenceOutEdges = trigger1.iteratorOfAnnotations();
              while (!ok && revReferenceOutEdges.hasNext()) {
                try {
                  pickedObject = revReferenceOutEdges.next();
                  JavaSDM.ensure(pickedObject instanceof SingleReferenceAnnotation);
                  newEdge = (SingleReferenceAnnotation) pickedObject;
                  JavaSDM.ensure(newEdge.hasInElements("field", trigger1));
                  JavaSDM.ensure(newEdge.hasInElements("references", trigger3));
                  ok = true;
                }
                catch (JavaSDMException e) {
                  // not a matching annotation, try the next one
                }
              }
            }
            catch (JavaSDMException e) {
              ok = false;
            }
          
            // The first attribute without such an annotation gets a new one and ends the call,
            // leaving the remaining attributes for a later call. Example: class Node has
            // attributes next and prev typed Node, and next is already annotated; if next comes
            // first, the call yields field=prev, references=Node.
            if (!ok) {
              try {
                ok = false;
                //action
                JavaSDM.ensure(trigger1 != null);
                JavaSDM.ensure(trigger3 != null);
                newEdge = new SingleReferenceAnnotation();
                newEdge.addToElements("field", trigger1);
                newEdge.addToElements("references", trigger3);
                ok = true;
              }
              catch (JavaSDMException e) {
                ok = false;
              }
              // end rule
              return newEdge;
            }
            } catch (JavaSDMException e) {
              // this UMLAttr does not match, try the next one
            }
          }
        }
        catch (JavaSDMException e) {
          ok = false;
        }
        // newEdge is set as soon as any SingleReferenceAnnotation is examined in a search, even
        // one that does not match. It stays null for a class with no typed attributes, or whose
        // attributes were all excluded or carried no such annotation, and that class is recorded
        // under "references".
        try {
          ok = false;
          // check if rule was already applied for this trigger
          JavaSDM.ensure(newEdge != null);
          ok = true;
        } catch (JavaSDMException e) {
          ok = false;
        }
        if (!ok) {
          try {
            ok = false;
            // the annotation was not added (rule application failed)
            // and the trigger UMLClass not in failed applications yet
            JavaSDM.ensure(trigger!=null);
            addToFailedApplications("references", trigger);
            ok = true;
          }
          catch (JavaSDMException e) {
            ok = false;
          }
        }
      }
      // Reached only when no new annotation was created, so the result is null or an annotation
      // already held in newEdge.
      return newEdge;
   }
   
   public boolean applicationAlreadyFailed(ASGElement trigger) {
      // initializations
      boolean ok = false;
      // Starts true, so a trigger of none of the three checked types counts as already failed.
      // Each matching type check sets it false unless the trigger is recorded under that type's
      // key.
      boolean result = true;

      // start main rule
      if (trigger instanceof UMLAttr) {
         try {
             ok = false;
             // trigger rule
             JavaSDM.ensure(trigger!=null);
             JavaSDM.ensure(hasInFailedApplications("field",trigger));
             ok = true;
         }
         catch (JavaSDMException e) {
            ok = false;
         }
         if (!ok) result = false;
      }

      // start main rule
      if (trigger instanceof UMLClass) {
        try {
          ok = false;
            // trigger rule
            JavaSDM.ensure(trigger!=null);
            JavaSDM.ensure(hasInFailedApplications("references",trigger));
            ok = true;  
        }
        catch (JavaSDMException e) {
          ok = false;
        } 
        if (!ok) result = false;
      }

      // start main rule
      if (trigger instanceof ContainerAccessAnnotation) {
         try {
              ok = false;
             // trigger rule
             JavaSDM.ensure(trigger!=null);
             // ContainerAccessAnnotation triggers use the key "trigger", which annotate never
             // writes.
             JavaSDM.ensure(hasInFailedApplications("trigger",trigger));
             ok = true;
         }
         catch (JavaSDMException e) {
               ok = false;
         }
         if (!ok) result = false;
      }
      return result;
   }
   
   public Iterator getTrigger(ASGElement element, String name) {
      // initializations
      boolean ok = false;
      Iterator attrs = null;
      Object check = null;
      UMLAttr trigger1a = null;
      UMLAttr trigger1b = null;
      UMLClass trigger1c = null;
      // Results are collected in a TreeSet, so an element added by more than one branch appears
      // once and the iterator follows the set's sort order.
      TreeSet result = new TreeSet();

      // Only the name "ContainerAccess" yields triggers; any other name gives an empty iterator,
      // and a null name throws on equals.
      if (name.equals("ContainerAccess")) {
         try {
          ok = false;
          // match
          check = element;
          JavaSDM.ensure(check instanceof UMLAttr);
          trigger1a = (UMLAttr)check;
          result.add(trigger1a);
          ok = true;
         }
         catch (JavaSDMException e) { ok = false; }
         
         try {
          ok = false;
          // match
          check = element;
          JavaSDM.ensure(check instanceof UMLClass);
          trigger1c = (UMLClass)check;

          // A class element contributes each attribute from iteratorOfRevAttrType, the same
          // attributes the second annotate rule walks.
          attrs = trigger1c.iteratorOfRevAttrType();
          while (attrs.hasNext()) try {
              trigger1b = (UMLAttr)attrs.next();
              result.add(trigger1b);
         }
         catch (JavaSDMException e) { }
         }
         catch (JavaSDMException e) { ok = false; }
          
         // Repeats the first UMLAttr branch; adding the same element again leaves the TreeSet
         // unchanged.
         try {
          ok = false;
          // match
          check = element;
          JavaSDM.ensure(check instanceof UMLAttr);
          trigger1b = (UMLAttr)check;
          result.add(trigger1b);
          ok = true;
         }
         catch (JavaSDMException e) { ok = false; }
         
      }
      return result.iterator();
   }
   
   //
   // PRIVATE CLASS VARIABLES
   //
   static private SingleReferenceEngine theSingleReferenceEngine = null;
}

/*
 * Finds, in a UML model, a method that writes a field, where a ReferenceAnnotation marks that
 * field as pointing to another class and the method's body contains a call named like a method of
 * that class. Each such match is recorded as an AssocSetMethodAnnotation. annotate can start from
 * any of the three roles (the writing method, the ReferenceAnnotation or the called method) and
 * walks outward from it through AttributeAccessAnnotation and ReferenceAnnotation links and the
 * method's syntax tree. A role start is skipped when the inherited failed-application record
 * already lists the element for that role, and it is added to that record when it binds nothing.
 * applicationAlreadyFailed reads those records, and getTrigger lists the elements near a given one
 * whose annotations feed the pattern.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Singleton engine that infers AssocSetMethod annotations: a setter writing a
 * referencing field that calls a method of the referenced class.
 */
public class AssocSetMethodEngine extends de.dalremex.inferenceengine.engines.GFRNEngine {

   /**
    * Private, so the only instance is the one get() creates.
    */
   private AssocSetMethodEngine() {
   }

   /**
    * Holds the single engine; it stays null until the first call of get().
    */
   private static AssocSetMethodEngine theAssocSetMethodEngine = null;

   /**
    * Creates the engine on the first call and returns that same object on every later call. All
    * callers therefore share one engine, along with whatever it keeps through the inherited
    * failed-application methods.
    */
   public static AssocSetMethodEngine get() {
      if (theAssocSetMethodEngine == null) {
         theAssocSetMethodEngine = new AssocSetMethodEngine();
      }
      return theAssocSetMethodEngine;
   }

   /**
    * Tries the pattern with the given element bound as setter, as reference
    * and as called method, and returns the matching or newly created
    * AssocSetMethod annotation, or null if none was found.
    */
   public GFRNAnnotation annotate(ASGElement asgElement) {
      {
         // Shared status flag for every guarded block below. Each block sets it false, and sets it
         // true only when every JavaSDM.ensure in the block passes. A failed ensure throws
         // JavaSDMException, and the block's catch either sets the flag back to false or moves on
         // to the next candidate.
         boolean fujaba__Success = false;
         de.dalremex.inferenceengine.visitors.ASTPathVisitor fujaba__IterASTRootNode10ToMethodCallNode11 = null;
         de.dalremex.inferenceengine.visitors.ASTPathVisitor fujaba__IterASTRootNode2ToMethodCallNode3 = null;
         de.dalremex.inferenceengine.visitors.ASTPathVisitor fujaba__IterASTRootNode6ToMethodCallNode7 = null;
         de.uni_paderborn.fujaba.uml.ASTRootNode aSTRootNode10 = null;
         de.uni_paderborn.fujaba.uml.ASTRootNode aSTRootNode2 = null;
         de.uni_paderborn.fujaba.uml.ASTRootNode aSTRootNode6 = null;
         // Shared by all three role phases and returned at the end. It stays null unless some
         // phase binds an AssocSetMethodAnnotation, found or new, so a later phase can see a value
         // that an earlier phase left.
         AssocSetMethodAnnotation assocSetMethod = null;
         AttributeAccessAnnotation attributeAccess1 = null;
         AttributeAccessAnnotation attributeAccess5 = null;
         AttributeAccessAnnotation attributeAccess9 = null;
         // One iterator for each link the pattern walks. Each is created again at the start of its
         // loop, so an inner walk restarts for every outer candidate instead of carrying on where
         // it stopped.
         Iterator fujaba__IterCalleeAnnotationsAssocSetMethod = null;
         Iterator fujaba__IterReference12ElementsReferencingField = null;
         Iterator fujaba__IterReference4ElementsReferencedClass = null;
         Iterator fujaba__IterReference8AnnotationsAssocSetMethod = null;
         Iterator fujaba__IterReference8ElementsReferencedClass = null;
         Iterator fujaba__IterReference8ElementsReferencingField = null;
         Iterator fujaba__IterReferencedClassAnnotationsReference12 = null;
         Iterator fujaba__IterReferencedClassMethodsCallee = null;
         Iterator fujaba__IterReferencingClassAttrsReferencingField = null;
         Iterator fujaba__IterReferencingClassMethodsSetter = null;
         Iterator fujaba__IterReferencingFieldAnnotationsAttributeAccess5 = null;
         Iterator fujaba__IterReferencingFieldAnnotationsAttributeAccess9 = null;
         Iterator fujaba__IterReferencingFieldAnnotationsReference4 = null;
         Iterator fujaba__IterSetterAnnotationsAssocSetMethod = null;
         Iterator fujaba__IterSetterAnnotationsAttributeAccess1 = null;
         // Identifier of the matched call; it is stored among the bound objects under "id" when a
         // new annotation is built.
         de.dalremex.javaast.methodast.IdentifierNode id = null;
         de.dalremex.javaast.methodast.MethodCallNode methodCallNode11 = null;
         de.dalremex.javaast.methodast.MethodCallNode methodCallNode3 = null;
         de.dalremex.javaast.methodast.MethodCallNode methodCallNode7 = null;
         Object fujaba__TmpObject = null;
         Object fujaba__tmpTypeCastObject = null;
         ReferenceAnnotation reference12 = null;
         ReferenceAnnotation reference4 = null;
         ReferenceAnnotation reference8 = null;
         UMLAttr referencingField = null;
         UMLClass referencedClass = null;
         UMLClass referencingClass = null;
         UMLMethod callee = null;
         UMLMethod setter = null;
         try {
            fujaba__Success = false;
            // Phase 1 treats the element as the setter. Here success means the element is already
            // on record as failed in the "setMethod" role, so the phase body below runs only when
            // this check throws or is false.
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("setMethod", asgElement));
            fujaba__Success = true;
         } catch (JavaSDMException fujaba__InternalException) {
            fujaba__Success = false;
         }
         if (!fujaba__Success) {
            try {
               fujaba__Success = false;
               // Only a UMLMethod passes. Any other element throws here, lands in the outer catch,
               // and ends this phase with nothing bound.
               fujaba__tmpTypeCastObject = asgElement;
               JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
               setter = (UMLMethod) fujaba__tmpTypeCastObject;
               {
                  // A method without a syntax tree has no calls to search, so the whole phase ends
                  // here rather than going on to the next candidate.
                  aSTRootNode2 = setter.getASTRootNode();
                  JavaSDM.ensure(aSTRootNode2 != null);
               }
               {
                  // The setter's owning class is where the written field must live, because the
                  // field loop below walks only this class's attributes.
                  referencingClass = setter.getParent();
                  JavaSDM.ensure(referencingClass != null);
               }
               // Keeps only the access annotations that name this method in their "method" role.
               // Annotations of other kinds fail the instanceof check and are passed over by the
               // catch for each item.
               fujaba__IterSetterAnnotationsAttributeAccess1 = setter.iteratorOfAnnotations();
               while (fujaba__IterSetterAnnotationsAttributeAccess1.hasNext()) {
                  try {
                     fujaba__TmpObject = fujaba__IterSetterAnnotationsAttributeAccess1.next();
                     JavaSDM.ensure(fujaba__TmpObject instanceof AttributeAccessAnnotation);
                     attributeAccess1 = (AttributeAccessAnnotation) fujaba__TmpObject;
                     {
                        JavaSDM.ensure(attributeAccess1.hasInElements("method", setter));
                     }
                     // Tries every attribute of the setter's class and keeps those the access
                     // annotation lists as its "field". A setter whose access annotation names two
                     // fields is therefore tried once with each field.
                     fujaba__IterReferencingClassAttrsReferencingField = referencingClass.iteratorOfAttrs();
                     while (fujaba__IterReferencingClassAttrsReferencingField.hasNext()) {
                        try {
                           referencingField = (UMLAttr) fujaba__IterReferencingClassAttrsReferencingField.next();
                           {
                              JavaSDM.ensure(attributeAccess1.hasInElements("field", referencingField));
                           }
                           // Looks among the field's annotations for a ReferenceAnnotation that
                           // names this field in its "field" role; its "references" entries give
                           // the classes the field points to.
                           fujaba__IterReferencingFieldAnnotationsReference4 = referencingField.iteratorOfAnnotations();
                           while (fujaba__IterReferencingFieldAnnotationsReference4.hasNext()) {
                              try {
                                 fujaba__TmpObject = fujaba__IterReferencingFieldAnnotationsReference4.next();
                                 JavaSDM.ensure(fujaba__TmpObject instanceof ReferenceAnnotation);
                                 reference4 = (ReferenceAnnotation) fujaba__TmpObject;
                                 {
                                    JavaSDM.ensure(reference4.hasInElements("field", referencingField));
                                 }
                                 // A reference may list several target classes, and each is tried
                                 // as the referenced class in turn. Entries that are not UMLClass
                                 // objects are skipped.
                                 fujaba__IterReference4ElementsReferencedClass = reference4.iteratorOfElements("references");
                                 while (fujaba__IterReference4ElementsReferencedClass.hasNext()) {
                                    try {
                                       fujaba__TmpObject = fujaba__IterReference4ElementsReferencedClass.next();
                                       JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
                                       referencedClass = (UMLClass) fujaba__TmpObject;
                                       // Every method of the referenced class is a candidate
                                       // callee. The setter itself is excluded in case the field
                                       // points back to the setter's own class.
                                       fujaba__IterReferencedClassMethodsCallee = referencedClass.iteratorOfMethods();
                                       while (fujaba__IterReferencedClassMethodsCallee.hasNext()) {
                                          try {
                                             callee = (UMLMethod) fujaba__IterReferencedClassMethodsCallee.next();
                                             {
                                                JavaSDM.ensure(!(setter.equals(callee)));
                                             }
                                             {
                                                // Visits the setter's syntax tree from its root and
                                                // returns nodes of the MethodCallNode class, which
                                                // the cast below depends on. A new visitor is
                                                // created for each callee, so the walk starts over
                                                // for every candidate.
                                                fujaba__IterASTRootNode2ToMethodCallNode3 = new de.dalremex.inferenceengine.visitors.ASTPathVisitor(
                                                      aSTRootNode2,
                                                      de.dalremex.javaast.methodast.MethodCallNode.class);
                                                while (fujaba__IterASTRootNode2ToMethodCallNode3.hasNext()) {
                                                   try {
                                                      methodCallNode3 = (de.dalremex.javaast.methodast.MethodCallNode) fujaba__IterASTRootNode2ToMethodCallNode3
                                                            .next();
                                                      // A call node without an identifier fails the next
                                                      // check and is skipped.
                                                      id = methodCallNode3.getIdentifier();
                                                      {
                                                         JavaSDM.ensure(id != null);
                                                      }
                                                      {
                                                         // The match is by name only. A call written as
                                                         // addItem(x) in the setter matches any method named
                                                         // addItem in the referenced class, whatever its
                                                         // parameters or the object the call is made on.
                                                         JavaSDM.ensure(id.getName().equals(
                                                               callee.getName()));
                                                      }
                                                      // Before creating anything, searches the callee's
                                                      // annotations for an AssocSetMethodAnnotation that
                                                      // already links this setter, callee and reference.
                                                      // Because the loop condition tests the flag, the
                                                      // search stops at the first annotation that passes
                                                      // all three checks.
                                                      try {
                                                         fujaba__Success = false;
                                                         JavaSDM.ensure(setter != null);
                                                         JavaSDM.ensure(callee != null);
                                                         JavaSDM.ensure(!(setter.equals(callee)));
                                                         JavaSDM.ensure(reference4 != null);
                                                         fujaba__IterCalleeAnnotationsAssocSetMethod = callee
                                                               .iteratorOfAnnotations();
                                                         while (!fujaba__Success
                                                               && fujaba__IterCalleeAnnotationsAssocSetMethod
                                                                     .hasNext()) {
                                                            try {
                                                               fujaba__TmpObject = fujaba__IterCalleeAnnotationsAssocSetMethod
                                                                     .next();
                                                               JavaSDM
                                                                     .ensure(fujaba__TmpObject instanceof AssocSetMethodAnnotation);
                                                               // assocSetMethod is assigned before the three role
                                                               // checks, so after a miss it still holds the last
                                                               // AssocSetMethodAnnotation examined.
                                                               assocSetMethod = (AssocSetMethodAnnotation) fujaba__TmpObject;
                                                               {
                                                                  JavaSDM
                                                                        .ensure(assocSetMethod
                                                                              .hasInElements(
                                                                                    "calledMethod",
                                                                                    callee));
                                                               }
                                                               {
                                                                  JavaSDM
                                                                        .ensure(assocSetMethod
                                                                              .hasInElements(
                                                                                    "setMethod",
                                                                                    setter));
                                                               }
                                                               {
                                                                  JavaSDM
                                                                        .ensure(assocSetMethod
                                                                              .hasInElements(
                                                                                    "reference",
                                                                                    reference4));
                                                               }
                                                               // An existing match skips the creation step below.
                                                               // The walk then continues with further calls and
                                                               // candidates instead of returning.
                                                               fujaba__Success = true;
                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                            }
                                                         }
                                                      } catch (JavaSDMException fujaba__InternalException) {
                                                         fujaba__Success = false;
                                                      }
                                                      // No existing annotation matched, so a new one is
                                                      // built from the current bindings and returned at
                                                      // once. The first match that has no annotation yet
                                                      // therefore ends annotate.
                                                      if (!fujaba__Success) {
                                                         try {
                                                            fujaba__Success = false;
                                                            // Checks again every binding the new annotation will
                                                            // hold. A failure here leaves assocSetMethod
                                                            // unchanged and the flag false.
                                                            JavaSDM.ensure(setter != null);
                                                            JavaSDM.ensure(callee != null);
                                                            JavaSDM.ensure(!(setter.equals(callee)));
                                                            JavaSDM.ensure(reference4 != null);
                                                            JavaSDM
                                                                  .ensure(referencingField != null);
                                                            JavaSDM.ensure(id != null);
                                                            JavaSDM.ensure(referencingClass != null);
                                                            JavaSDM.ensure(referencedClass != null);
                                                            // The elements map the three pattern roles to their
                                                            // model objects. These role keys are the same
                                                            // strings the failed-application records use.
                                                            assocSetMethod = new AssocSetMethodAnnotation();
                                                            {
                                                               assocSetMethod
                                                                     .addToElements("setMethod",
                                                                           setter);
                                                            }
                                                            {
                                                               assocSetMethod
                                                                     .addToElements(
                                                                           "calledMethod",
                                                                           callee);
                                                            }
                                                            {
                                                               assocSetMethod.addToElements(
                                                                     "reference", reference4);
                                                            }
                                                            // Bound objects keep each match variable under its
                                                            // pattern name, so the field, both classes and the
                                                            // call identifier, which are not role elements, are
                                                            // stored as well.
                                                            assocSetMethod.addToBoundObjects(
                                                                  "referencingField",
                                                                  referencingField);
                                                            assocSetMethod.addToBoundObjects(
                                                                  "setter", setter);
                                                            assocSetMethod.addToBoundObjects("id",
                                                                  id);
                                                            assocSetMethod
                                                                  .addToBoundObjects(
                                                                        "referencingClass",
                                                                        referencingClass);
                                                            assocSetMethod
                                                                  .addToBoundObjects(
                                                                        "referencedClass",
                                                                        referencedClass);
                                                            assocSetMethod.addToBoundObjects(
                                                                  "callee", callee);
                                                            fujaba__Success = true;
                                                         } catch (JavaSDMException fujaba__InternalException) {
                                                            fujaba__Success = false;
                                                         }
                                                         try {
                                                            fujaba__Success = false;
                                                            // Links the two annotations this one was inferred
                                                            // from: the setter's field access and the field's
                                                            // reference.
                                                            JavaSDM.ensure(attributeAccess1 != null);
                                                            JavaSDM.ensure(reference4 != null);
                                                            JavaSDM.ensure(assocSetMethod != null);
                                                            {
                                                               assocSetMethod
                                                                     .addToAntecedentAnnos(attributeAccess1);
                                                            }
                                                            {
                                                               assocSetMethod
                                                                     .addToAntecedentAnnos(reference4);
                                                            }
                                                            fujaba__Success = true;
                                                            // Returns the new annotation whether or not the
                                                            // antecedent links could be added, because the catch
                                                            // below returns it too.
                                                            return (assocSetMethod);
                                                         } catch (JavaSDMException fujaba__InternalException) {
                                                            fujaba__Success = false;
                                                            return (assocSetMethod);
                                                         }
                                                      }
                                                   } catch (JavaSDMException fujaba__InternalException) {
                                                   }
                                                }
                                             }
                                          } catch (JavaSDMException fujaba__InternalException) {
                                          }
                                       }
                                    } catch (JavaSDMException fujaba__InternalException) {
                                    }
                                 }
                              } catch (JavaSDMException fujaba__InternalException) {
                              }
                           }
                        } catch (JavaSDMException fujaba__InternalException) {
                        }
                     }
                  } catch (JavaSDMException fujaba__InternalException) {
                  }
               }
            } catch (JavaSDMException fujaba__InternalException) {
               // Reached when the element is not a method or has no syntax tree or parent. Misses
               // inside the loops are absorbed by their own catches and never come here.
               fujaba__Success = false;
            }
            try {
               fujaba__Success = false;
               // The phase counts as successful when assocSetMethod is non-null, and that includes
               // any annotation left over from a search. The element is recorded as failed for
               // "setMethod" only when no AssocSetMethodAnnotation was bound at all, so the next
               // annotate call skips this phase for it.
               JavaSDM.ensure(assocSetMethod != null);
               fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            if (!fujaba__Success) {
               try {
                  fujaba__Success = false;
                  JavaSDM.ensure(asgElement != null);
                  // Recorded under the same role key that the guard at the start of the phase
                  // reads.
                  addToFailedApplications("setMethod", asgElement);
                  fujaba__Success = true;
               } catch (JavaSDMException fujaba__InternalException) {
                  fujaba__Success = false;
               }
            }
         }
         try {
            fujaba__Success = false;
            JavaSDM.ensure(asgElement != null);
            // Phase 2 treats the element as the ReferenceAnnotation and is guarded by the
            // "reference" record in the same way. It is reached only when phase 1 did not return a
            // new annotation.
            JavaSDM.ensure(hasInFailedApplications("reference", asgElement));
            fujaba__Success = true;
         } catch (JavaSDMException fujaba__InternalException) {
            fujaba__Success = false;
         }
         if (!fujaba__Success) {
            try {
               fujaba__Success = false;
               // Only a ReferenceAnnotation passes. A method element, for example, ends this phase
               // in the outer catch, and if assocSetMethod is still null it is also recorded as
               // failed for "reference".
               fujaba__tmpTypeCastObject = asgElement;
               JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof ReferenceAnnotation);
               reference8 = (ReferenceAnnotation) fujaba__tmpTypeCastObject;
               // Tries each field the reference names. The field's owning class becomes the
               // referencing class, the class whose methods may be setters.
               fujaba__IterReference8ElementsReferencingField = reference8
                     .iteratorOfElements("field");
               while (fujaba__IterReference8ElementsReferencingField.hasNext()) {
                  try {
                     fujaba__TmpObject = fujaba__IterReference8ElementsReferencingField.next();
                     JavaSDM.ensure(fujaba__TmpObject instanceof UMLAttr);
                     referencingField = (UMLAttr) fujaba__TmpObject;
                     {
                        referencingClass = referencingField.getParent();
                        JavaSDM.ensure(referencingClass != null);
                     }
                     // Tries each target class of the reference as the referenced class for this
                     // field.
                     fujaba__IterReference8ElementsReferencedClass = reference8
                           .iteratorOfElements("references");
                     while (fujaba__IterReference8ElementsReferencedClass.hasNext()) {
                        try {
                           fujaba__TmpObject = fujaba__IterReference8ElementsReferencedClass.next();
                           JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
                           referencedClass = (UMLClass) fujaba__TmpObject;
                           // Keeps the field's access annotations that name it as "field"; the one
                           // found tells which methods write the field.
                           fujaba__IterReferencingFieldAnnotationsAttributeAccess5 = referencingField
                                 .iteratorOfAnnotations();
                           while (fujaba__IterReferencingFieldAnnotationsAttributeAccess5
                                 .hasNext()) {
                              try {
                                 fujaba__TmpObject = fujaba__IterReferencingFieldAnnotationsAttributeAccess5
                                       .next();
                                 JavaSDM.ensure(fujaba__TmpObject instanceof AttributeAccessAnnotation);
                                 attributeAccess5 = (AttributeAccessAnnotation) fujaba__TmpObject;
                                 {
                                    JavaSDM.ensure(attributeAccess5.hasInElements("field",
                                          referencingField));
                                 }
                                 // Here setters are found by scanning the referencing class's
                                 // methods for those the access annotation lists as "method". This
                                 // is the reverse of phase 1, where the setter is given and the
                                 // field is searched for.
                                 fujaba__IterReferencingClassMethodsSetter = referencingClass
                                       .iteratorOfMethods();
                                 while (fujaba__IterReferencingClassMethodsSetter.hasNext()) {
                                    try {
                                       setter = (UMLMethod) fujaba__IterReferencingClassMethodsSetter
                                             .next();
                                       {
                                          JavaSDM
                                                .ensure(attributeAccess5.hasInElements("method",
                                                      setter));
                                       }
                                       {
                                          // A method without a syntax tree is passed over, and the
                                          // scan moves on to the next method of the class.
                                          aSTRootNode6 = setter.getASTRootNode();
                                          JavaSDM.ensure(aSTRootNode6 != null);
                                       }
                                       // Callees and call nodes are matched as in phase 1: every
                                       // method of the referenced class other than the setter is
                                       // compared by name with each call's identifier.
                                       fujaba__IterReferencedClassMethodsCallee = referencedClass
                                             .iteratorOfMethods();
                                       while (fujaba__IterReferencedClassMethodsCallee.hasNext()) {
                                          try {
                                             callee = (UMLMethod) fujaba__IterReferencedClassMethodsCallee
                                                   .next();
                                             {
                                                JavaSDM.ensure(!(setter.equals(callee)));
                                             }
                                             {
                                                fujaba__IterASTRootNode6ToMethodCallNode7 = new de.dalremex.inferenceengine.visitors.ASTPathVisitor(
                                                      aSTRootNode6,
                                                      de.dalremex.javaast.methodast.MethodCallNode.class);
                                                while (fujaba__IterASTRootNode6ToMethodCallNode7.hasNext()) {
                                                   try {
                                                      methodCallNode7 = (de.dalremex.javaast.methodast.MethodCallNode) fujaba__IterASTRootNode6ToMethodCallNode7
                                                            .next();
                                                      id = methodCallNode7.getIdentifier();
                                                      {
                                                         JavaSDM.ensure(id != null);
                                                      }
                                                      {
                                                         JavaSDM.ensure(id.getName().equals(
                                                               callee.getName()));
                                                      }
                                                      try {
                                                         fujaba__Success = false;
                                                         JavaSDM.ensure(setter != null);
                                                         JavaSDM.ensure(callee != null);
                                                         JavaSDM.ensure(!(setter.equals(callee)));
                                                         JavaSDM.ensure(reference8 != null);
                                                         // The search for an existing annotation reads the
                                                         // reference's annotations here rather than the
                                                         // callee's, with the same three role checks.
                                                         fujaba__IterReference8AnnotationsAssocSetMethod = reference8
                                                               .iteratorOfAnnotations();
                                                         while (!fujaba__Success
                                                               && fujaba__IterReference8AnnotationsAssocSetMethod
                                                                     .hasNext()) {
                                                            try {
                                                               fujaba__TmpObject = fujaba__IterReference8AnnotationsAssocSetMethod
                                                                     .next();
                                                               JavaSDM
                                                                     .ensure(fujaba__TmpObject instanceof AssocSetMethodAnnotation);
                                                               assocSetMethod = (AssocSetMethodAnnotation) fujaba__TmpObject;
                                                               {
                                                                  JavaSDM
                                                                        .ensure(assocSetMethod
                                                                              .hasInElements(
                                                                                    "reference",
                                                                                    reference8));
                                                               }
                                                               {
                                                                  JavaSDM
                                                                        .ensure(assocSetMethod
                                                                              .hasInElements(
                                                                                    "setMethod",
                                                                                    setter));
                                                               }
                                                               {
                                                                  JavaSDM
                                                                        .ensure(assocSetMethod
                                                                              .hasInElements(
                                                                                    "calledMethod",
                                                                                    callee));
                                                               }
                                                               fujaba__Success = true;
                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                            }
                                                         }
                                                      } catch (JavaSDMException fujaba__InternalException) {
                                                         fujaba__Success = false;
                                                      }
                                                      // Creation follows phase 1, with reference8 in the
                                                      // "reference" role and attributeAccess5 as
                                                      // antecedent, and returns on the first match that
                                                      // has no annotation yet.
                                                      if (!fujaba__Success) {
                                                         try {
                                                            fujaba__Success = false;
                                                            JavaSDM.ensure(setter != null);
                                                            JavaSDM.ensure(callee != null);
                                                            JavaSDM.ensure(!(setter.equals(callee)));
                                                            JavaSDM.ensure(reference8 != null);
                                                            JavaSDM
                                                                  .ensure(referencingField != null);
                                                            JavaSDM.ensure(id != null);
                                                            JavaSDM.ensure(referencingClass != null);
                                                            JavaSDM.ensure(referencedClass != null);
                                                            assocSetMethod = new AssocSetMethodAnnotation();
                                                            {
                                                               assocSetMethod
                                                                     .addToElements("setMethod",
                                                                           setter);
                                                            }
                                                            {
                                                               assocSetMethod
                                                                     .addToElements(
                                                                           "calledMethod",
                                                                           callee);
                                                            }
                                                            {
                                                               assocSetMethod.addToElements(
                                                                     "reference", reference8);
                                                            }
                                                            assocSetMethod.addToBoundObjects(
                                                                  "referencingField",
                                                                  referencingField);
                                                            assocSetMethod.addToBoundObjects(
                                                                  "setter", setter);
                                                            assocSetMethod.addToBoundObjects("id",
                                                                  id);
                                                            assocSetMethod
                                                                  .addToBoundObjects(
                                                                        "referencingClass",
                                                                        referencingClass);
                                                            assocSetMethod
                                                                  .addToBoundObjects(
                                                                        "referencedClass",
                                                                        referencedClass);
                                                            assocSetMethod.addToBoundObjects(
                                                                  "callee", callee);
                                                            fujaba__Success = true;
                                                         } catch (JavaSDMException fujaba__InternalException) {
                                                            fujaba__Success = false;
                                                         }
                                                         try {
                                                            fujaba__Success = false;
                                                            JavaSDM.ensure(attributeAccess5 != null);
                                                            JavaSDM.ensure(reference8 != null);
                                                            JavaSDM.ensure(assocSetMethod != null);
                                                            {
                                                               assocSetMethod
                                                                     .addToAntecedentAnnos(attributeAccess5);
                                                            }
                                                            {
                                                               assocSetMethod
                                                                     .addToAntecedentAnnos(reference8);
                                                            }
                                                            fujaba__Success = true;
                                                            return (assocSetMethod);
                                                         } catch (JavaSDMException fujaba__InternalException) {
                                                            fujaba__Success = false;
                                                            return (assocSetMethod);
                                                         }
                                                      }
                                                   } catch (JavaSDMException fujaba__InternalException) {
                                                   }
                                                }
                                             }
                                          } catch (JavaSDMException fujaba__InternalException) {
                                          }
                                       }
                                    } catch (JavaSDMException fujaba__InternalException) {
                                    }
                                 }
                              } catch (JavaSDMException fujaba__InternalException) {
                              }
                           }
                        } catch (JavaSDMException fujaba__InternalException) {
                        }
                     }
                  } catch (JavaSDMException fujaba__InternalException) {
                  }
               }
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            try {
               fujaba__Success = false;
               // assocSetMethod may still hold a value from phase 1. In that case this phase
               // records no failure, even if it bound nothing itself.
               JavaSDM.ensure(assocSetMethod != null);
               fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            if (!fujaba__Success) {
               try {
                  fujaba__Success = false;
                  JavaSDM.ensure(asgElement != null);
                  // Recorded under the "reference" key that the guard of this phase reads.
                  addToFailedApplications("reference", asgElement);
                  fujaba__Success = true;
               } catch (JavaSDMException fujaba__InternalException) {
                  fujaba__Success = false;
               }
            }
         }
         try {
            fujaba__Success = false;
            JavaSDM.ensure(asgElement != null);
            // Phase 3 treats the element as the called method and is guarded by the "calledMethod"
            // record.
            JavaSDM.ensure(hasInFailedApplications("calledMethod", asgElement));
            fujaba__Success = true;
         } catch (JavaSDMException fujaba__InternalException) {
            fujaba__Success = false;
         }
         if (!fujaba__Success) {
            try {
               fujaba__Success = false;
               fujaba__tmpTypeCastObject = asgElement;
               // A method element reaches both phase 1 and this phase, so it is tried as setter
               // and then as callee. The two roles are recorded as failed separately.
               JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
               callee = (UMLMethod) fujaba__tmpTypeCastObject;
               {
                  // The callee's owner is the referenced class. References that point to it are
                  // looked up among that class's own annotations.
                  referencedClass = callee.getParent();
                  JavaSDM.ensure(referencedClass != null);
               }
               fujaba__IterReferencedClassAnnotationsReference12 = referencedClass
                     .iteratorOfAnnotations();
               while (fujaba__IterReferencedClassAnnotationsReference12.hasNext()) {
                  try {
                     fujaba__TmpObject = fujaba__IterReferencedClassAnnotationsReference12.next();
                     JavaSDM.ensure(fujaba__TmpObject instanceof ReferenceAnnotation);
                     reference12 = (ReferenceAnnotation) fujaba__TmpObject;
                     {
                        // Keeps only references that list this class under "references", then
                        // walks each field they name.
                        JavaSDM.ensure(reference12.hasInElements("references", referencedClass));
                     }
                     fujaba__IterReference12ElementsReferencingField = reference12
                           .iteratorOfElements("field");
                     while (fujaba__IterReference12ElementsReferencingField.hasNext()) {
                        try {
                           fujaba__TmpObject = fujaba__IterReference12ElementsReferencingField
                                 .next();
                           JavaSDM.ensure(fujaba__TmpObject instanceof UMLAttr);
                           referencingField = (UMLAttr) fujaba__TmpObject;
                           {
                              // The field's owning class supplies the candidate setters.
                              referencingClass = referencingField.getParent();
                              JavaSDM.ensure(referencingClass != null);
                           }
                           // Keeps the field's access annotations that name it as "field".
                           fujaba__IterReferencingFieldAnnotationsAttributeAccess9 = referencingField
                                 .iteratorOfAnnotations();
                           while (fujaba__IterReferencingFieldAnnotationsAttributeAccess9
                                 .hasNext()) {
                              try {
                                 fujaba__TmpObject = fujaba__IterReferencingFieldAnnotationsAttributeAccess9
                                       .next();
                                 JavaSDM.ensure(fujaba__TmpObject instanceof AttributeAccessAnnotation);
                                 attributeAccess9 = (AttributeAccessAnnotation) fujaba__TmpObject;
                                 {
                                    JavaSDM.ensure(attributeAccess9.hasInElements("field",
                                          referencingField));
                                 }
                                 // Scans the referencing class for setters. The callee itself is
                                 // excluded first, and then the access annotation must name the
                                 // method in its "method" role.
                                 fujaba__IterReferencingClassMethodsSetter = referencingClass
                                       .iteratorOfMethods();
                                 while (fujaba__IterReferencingClassMethodsSetter.hasNext()) {
                                    try {
                                       setter = (UMLMethod) fujaba__IterReferencingClassMethodsSetter
                                             .next();
                                       {
                                          JavaSDM.ensure(!(callee.equals(setter)));
                                       }
                                       {
                                          JavaSDM
                                                .ensure(attributeAccess9.hasInElements("method",
                                                      setter));
                                       }
                                       {
                                          aSTRootNode10 = setter.getASTRootNode();
                                          JavaSDM.ensure(aSTRootNode10 != null);
                                       }
                                       {
                                          // Looks in the setter's tree for a call whose identifier
                                          // name equals the callee's. Here the callee is fixed and
                                          // only the setter and the call vary.
                                          fujaba__IterASTRootNode10ToMethodCallNode11 = new de.dalremex.inferenceengine.visitors.ASTPathVisitor(
                                                aSTRootNode10,
                                                de.dalremex.javaast.methodast.MethodCallNode.class);
                                          while (fujaba__IterASTRootNode10ToMethodCallNode11
                                                .hasNext()) {
                                             try {
                                                methodCallNode11 = (de.dalremex.javaast.methodast.MethodCallNode) fujaba__IterASTRootNode10ToMethodCallNode11
                                                      .next();
                                                id = methodCallNode11.getIdentifier();
                                                {
                                                   JavaSDM.ensure(id != null);
                                                }
                                                {
                                                   JavaSDM.ensure(id.getName().equals(
                                                         callee.getName()));
                                                }
                                                try {
                                                   fujaba__Success = false;
                                                   JavaSDM.ensure(setter != null);
                                                   JavaSDM.ensure(callee != null);
                                                   JavaSDM.ensure(!(setter.equals(callee)));
                                                   JavaSDM.ensure(reference12 != null);
                                                   // Searches the setter's annotations for an existing
                                                   // annotation holding the same three role elements.
                                                   fujaba__IterSetterAnnotationsAssocSetMethod = setter
                                                         .iteratorOfAnnotations();
                                                   while (!fujaba__Success
                                                         && fujaba__IterSetterAnnotationsAssocSetMethod
                                                               .hasNext()) {
                                                      try {
                                                         fujaba__TmpObject = fujaba__IterSetterAnnotationsAssocSetMethod
                                                               .next();
                                                         JavaSDM
                                                               .ensure(fujaba__TmpObject instanceof AssocSetMethodAnnotation);
                                                         assocSetMethod = (AssocSetMethodAnnotation) fujaba__TmpObject;
                                                         {
                                                            JavaSDM.ensure(assocSetMethod
                                                                  .hasInElements("setMethod",
                                                                        setter));
                                                         }
                                                         {
                                                            JavaSDM.ensure(assocSetMethod
                                                                  .hasInElements("calledMethod",
                                                                        callee));
                                                         }
                                                         {
                                                            JavaSDM.ensure(assocSetMethod
                                                                  .hasInElements("reference",
                                                                        reference12));
                                                         }
                                                         fujaba__Success = true;
                                                      } catch (JavaSDMException fujaba__InternalException) {
                                                      }
                                                   }
                                                } catch (JavaSDMException fujaba__InternalException) {
                                                   fujaba__Success = false;
                                                }
                                                // Creation follows the other phases, with
                                                // reference12 in the "reference" role and
                                                // attributeAccess9 as antecedent.
                                                if (!fujaba__Success) {
                                                   try {
                                                      fujaba__Success = false;
                                                      JavaSDM.ensure(setter != null);
                                                      JavaSDM.ensure(callee != null);
                                                      JavaSDM.ensure(!(setter.equals(callee)));
                                                      JavaSDM.ensure(reference12 != null);
                                                      JavaSDM.ensure(referencingField != null);
                                                      JavaSDM.ensure(id != null);
                                                      JavaSDM.ensure(referencingClass != null);
                                                      JavaSDM.ensure(referencedClass != null);
                                                      assocSetMethod = new AssocSetMethodAnnotation();
                                                      {
                                                         assocSetMethod.addToElements("setMethod",
                                                               setter);
                                                      }
                                                      {
                                                         assocSetMethod.addToElements(
                                                               "calledMethod", callee);
                                                      }
                                                      {
                                                         assocSetMethod.addToElements("reference",
                                                               reference12);
                                                      }
                                                      assocSetMethod.addToBoundObjects(
                                                            "referencingField", referencingField);
                                                      assocSetMethod.addToBoundObjects("setter",
                                                            setter);
                                                      assocSetMethod.addToBoundObjects("id", id);
                                                      assocSetMethod.addToBoundObjects(
                                                            "referencingClass", referencingClass);
                                                      assocSetMethod.addToBoundObjects(
                                                            "referencedClass", referencedClass);
                                                      assocSetMethod.addToBoundObjects("callee",
                                                            callee);
                                                      fujaba__Success = true;
                                                   } catch (JavaSDMException fujaba__InternalException) {
                                                      fujaba__Success = false;
                                                   }
                                                   try {
                                                      fujaba__Success = false;
                                                      JavaSDM.ensure(attributeAccess9 != null);
                                                      JavaSDM.ensure(reference12 != null);
                                                      JavaSDM.ensure(assocSetMethod != null);
                                                      {
                                                         assocSetMethod
                                                               .addToAntecedentAnnos(attributeAccess9);
                                                      }
                                                      {
                                                         assocSetMethod
                                                               .addToAntecedentAnnos(reference12);
                                                      }
                                                      fujaba__Success = true;
                                                      return (assocSetMethod);
                                                   } catch (JavaSDMException fujaba__InternalException) {
                                                      fujaba__Success = false;
                                                      return (assocSetMethod);
                                                   }
                                                }
                                             } catch (JavaSDMException fujaba__InternalException) {
                                             }
                                          }
                                       }
                                    } catch (JavaSDMException fujaba__InternalException) {
                                    }
                                 }
                              } catch (JavaSDMException fujaba__InternalException) {
                              }
                           }
                        } catch (JavaSDMException fujaba__InternalException) {
                        }
                     }
                  } catch (JavaSDMException fujaba__InternalException) {
                  }
               }
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            try {
               fujaba__Success = false;
               // The same rule applies: a failure is recorded for "calledMethod" only when no
               // AssocSetMethodAnnotation was bound at any point during this call.
               JavaSDM.ensure(assocSetMethod != null);
               fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            if (!fujaba__Success) {
               try {
                  fujaba__Success = false;
                  JavaSDM.ensure(asgElement != null);
                  addToFailedApplications("calledMethod", asgElement);
                  fujaba__Success = true;
               } catch (JavaSDMException fujaba__InternalException) {
                  fujaba__Success = false;
               }
            }
         }
         // Null when no phase bound an annotation. Otherwise it is the last
         // AssocSetMethodAnnotation bound by any phase, found or created, which may be one that
         // already existed before this call.
         return (assocSetMethod);
      }
   }

   /**
    * Returns false if the pattern has not yet failed for the given element in
    * a role matching its type.
    */
   public boolean applicationAlreadyFailed(ASGElement asgElement) {
      {
         boolean fujaba__Success = false;
         // result__ starts true, and each role that fits the element's type can only lower it. The
         // answer is therefore true only when every fitting role is on record as failed.
         boolean result__ = true;
         // A method has two roles, and both "setMethod" and "calledMethod" must be on record for a
         // true result. For example, a method recorded only as a failed setter gives false,
         // because the "calledMethod" check below lowers result__.
         if (asgElement instanceof UMLMethod) {
            try {
               fujaba__Success = false;
               JavaSDM.ensure(asgElement != null);
               JavaSDM.ensure(hasInFailedApplications("setMethod", asgElement));
               fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            if (!fujaba__Success) {
               result__ = false;
            }
         }
         if (asgElement instanceof UMLMethod) {
            try {
               fujaba__Success = false;
               JavaSDM.ensure(asgElement != null);
               JavaSDM.ensure(hasInFailedApplications("calledMethod", asgElement));
               fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            if (!fujaba__Success) {
               result__ = false;
            }
         }
         // A ReferenceAnnotation has one role to check.
         if (asgElement instanceof ReferenceAnnotation) {
            try {
               fujaba__Success = false;
               JavaSDM.ensure(asgElement != null);
               JavaSDM.ensure(hasInFailedApplications("reference", asgElement));
               fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            if (!fujaba__Success) {
               result__ = false;
            }
         }
         // An AttributeAccessAnnotation is checked under the "trigger" key.
         if (asgElement instanceof AttributeAccessAnnotation) {
            try {
               fujaba__Success = false;
               JavaSDM.ensure(asgElement != null);
               JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
               fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            if (!fujaba__Success) {
               result__ = false;
            }
         }
         // A null element, or one of any type not tested above, meets none of the instanceof tests
         // and gets true.
         return result__;
      }
   }

   /**
    * Collects the elements whose annotation of the given kind may trigger this
    * pattern for the given element.
    */
   public java.util.Iterator getTrigger(ASGElement asgElement, String annotation) {
      {
         // These locals are shared by the blocks below; reference13, referencingField and the
         // others are bound again in each block.
         boolean fujaba__Success = false;
         AttributeAccessAnnotation attributeAccess14 = null;
         Iterator fujaba__IterAttributeAccess14ElementsReferencingField = null;
         Iterator fujaba__IterReference13ElementsReferencingField = null;
         Iterator fujaba__IterReferencedClassAnnotationsReference13 = null;
         Iterator fujaba__IterSetterAnnotationsAttributeAccess14 = null;
         Object fujaba__TmpObject = null;
         Object fujaba__tmpTypeCastObject = null;
         ReferenceAnnotation reference13 = null;
         UMLAttr referencingField = null;
         UMLClass referencedClass = null;
         UMLMethod callee = null;
         UMLMethod setter = null;
         // The TreeSet keeps one copy of each element, so a field reached by several paths appears
         // once, and the returned iterator follows the set's sort order. A new set is built on
         // every call.
         java.util.TreeSet set = new java.util.TreeSet();
         // For "AttributeAccess", the set collects the method itself in the setter role, the
         // fields referencing the method's class in the callee role, or the fields a given
         // reference names.
         if (annotation.equals("AttributeAccess")) {
            try {
               fujaba__Success = false;
               // A method element goes into the set as it stands, in the setter role.
               fujaba__tmpTypeCastObject = asgElement;
               JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
               setter = (UMLMethod) fujaba__tmpTypeCastObject;
               {
                  set.add(setter);
               }
               fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            // The same method, taken as callee: every field named by a reference whose
            // "references" include the method's class goes into the set.
            try {
               fujaba__Success = false;
               fujaba__tmpTypeCastObject = asgElement;
               JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
               callee = (UMLMethod) fujaba__tmpTypeCastObject;
               {
                  referencedClass = callee.getParent();
                  JavaSDM.ensure(referencedClass != null);
               }
               fujaba__IterReferencedClassAnnotationsReference13 = referencedClass
                     .iteratorOfAnnotations();
               while (fujaba__IterReferencedClassAnnotationsReference13.hasNext()) {
                  try {
                     fujaba__TmpObject = fujaba__IterReferencedClassAnnotationsReference13.next();
                     JavaSDM.ensure(fujaba__TmpObject instanceof ReferenceAnnotation);
                     reference13 = (ReferenceAnnotation) fujaba__TmpObject;
                     {
                        JavaSDM.ensure(reference13.hasInElements("references", referencedClass));
                     }
                     fujaba__IterReference13ElementsReferencingField = reference13
                           .iteratorOfElements("field");
                     while (fujaba__IterReference13ElementsReferencingField.hasNext()) {
                        try {
                           fujaba__TmpObject = fujaba__IterReference13ElementsReferencingField
                                 .next();
                           JavaSDM.ensure(fujaba__TmpObject instanceof UMLAttr);
                           referencingField = (UMLAttr) fujaba__TmpObject;
                           {
                              set.add(referencingField);
                           }
                        } catch (JavaSDMException fujaba__InternalException) {
                        }
                     }
                  } catch (JavaSDMException fujaba__InternalException) {
                  }
               }
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            // A ReferenceAnnotation element adds the fields it names. A method element fails the
            // instanceof check and adds nothing here.
            try {
               fujaba__Success = false;
               fujaba__tmpTypeCastObject = asgElement;
               JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof ReferenceAnnotation);
               reference13 = (ReferenceAnnotation) fujaba__tmpTypeCastObject;
               fujaba__IterReference13ElementsReferencingField = reference13
                     .iteratorOfElements("field");
               while (fujaba__IterReference13ElementsReferencingField.hasNext()) {
                  try {
                     fujaba__TmpObject = fujaba__IterReference13ElementsReferencingField.next();
                     JavaSDM.ensure(fujaba__TmpObject instanceof UMLAttr);
                     referencingField = (UMLAttr) fujaba__TmpObject;
                     {
                        set.add(referencingField);
                     }
                  } catch (JavaSDMException fujaba__InternalException) {
                  }
               }
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            // Walks the reference's fields again; fields already added stay single entries in the
            // set.
            try {
               fujaba__Success = false;
               fujaba__tmpTypeCastObject = asgElement;
               JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof ReferenceAnnotation);
               reference13 = (ReferenceAnnotation) fujaba__tmpTypeCastObject;
               fujaba__IterReference13ElementsReferencingField = reference13
                     .iteratorOfElements("field");
               while (fujaba__IterReference13ElementsReferencingField.hasNext()) {
                  try {
                     fujaba__TmpObject = fujaba__IterReference13ElementsReferencingField.next();
                     JavaSDM.ensure(fujaba__TmpObject instanceof UMLAttr);
                     referencingField = (UMLAttr) fujaba__TmpObject;
                     {
                        set.add(referencingField);
                     }
                  } catch (JavaSDMException fujaba__InternalException) {
                  }
               }
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
         }
         // For "Reference", a method element adds the fields its own access annotations name, and
         // then its owning class.
         if (annotation.equals("Reference")) {
            try {
               fujaba__Success = false;
               fujaba__tmpTypeCastObject = asgElement;
               JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
               setter = (UMLMethod) fujaba__tmpTypeCastObject;
               // Fields come from access annotations that name the method as "method". Each
               // "field" entry that is a UMLAttr is added, and other entries are skipped.
               fujaba__IterSetterAnnotationsAttributeAccess14 = setter.iteratorOfAnnotations();
               while (fujaba__IterSetterAnnotationsAttributeAccess14.hasNext()) {
                  try {
                     fujaba__TmpObject = fujaba__IterSetterAnnotationsAttributeAccess14.next();
                     JavaSDM.ensure(fujaba__TmpObject instanceof AttributeAccessAnnotation);
                     attributeAccess14 = (AttributeAccessAnnotation) fujaba__TmpObject;
                     {
                        JavaSDM.ensure(attributeAccess14.hasInElements("method", setter));
                     }
                     fujaba__IterAttributeAccess14ElementsReferencingField = attributeAccess14
                           .iteratorOfElements("field");
                     while (fujaba__IterAttributeAccess14ElementsReferencingField.hasNext()) {
                        try {
                           fujaba__TmpObject = fujaba__IterAttributeAccess14ElementsReferencingField
                                 .next();
                           JavaSDM.ensure(fujaba__TmpObject instanceof UMLAttr);
                           referencingField = (UMLAttr) fujaba__TmpObject;
                           {
                              set.add(referencingField);
                           }
                        } catch (JavaSDMException fujaba__InternalException) {
                        }
                     }
                  } catch (JavaSDMException fujaba__InternalException) {
                  }
               }
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
            try {
               fujaba__Success = false;
               fujaba__tmpTypeCastObject = asgElement;
               JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
               // The method's owner is added as the referenced-class candidate for the method in
               // the callee role. An owner that is null adds nothing.
               callee = (UMLMethod) fujaba__tmpTypeCastObject;
               {
                  referencedClass = callee.getParent();
                  JavaSDM.ensure(referencedClass != null);
               }
               {
                  set.add(referencedClass);
               }
            } catch (JavaSDMException fujaba__InternalException) {
               fujaba__Success = false;
            }
         }
         // Any other annotation string, or an element that fits no block, leaves the set empty, so
         // the caller gets an iterator with no elements.
         return (set.iterator());
      }
   }

}

/*
 * Builds NeighborCallAnnotation objects. Each one links a caller method, its class, a callee
 * method and the callee's class. It is built when the caller's body calls a method of that name
 * through an attribute that a ReferenceAnnotation ties to the callee's class. annotate tries five
 * search strategies in a fixed order and returns the first annotation found; each strategy starts
 * from a different kind of trigger: caller method, caller class, ReferenceAnnotation, callee class
 * or callee method. Every strategy shares the inherited failed-applications record: a trigger
 * already recorded under the strategy's role key is skipped, and a trigger for which it finds
 * nothing is added. applicationAlreadyFailed reads that record per trigger type, and getTrigger
 * collects attributes and classes tied to a trigger. Inside a strategy, each guard is a
 * JavaSDM.ensure whose failure throws JavaSDMException. The nearest enclosing catch takes that
 * exception, so the search moves on to the next candidate.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

//
// this class is used for annotating neighbor calls, triggered by
// UMLClasses, UMLMethods and ReferenceAnnotations
//
public class NeighborCallEngine extends GFRNEngine {
  /**
   * Holds the one engine object; stays null until the first call to get(), which creates it.
   */
  private static NeighborCallEngine theNeighborCallEngine = null;

  // lazily loaded class object of PrimaryExpressionNode, used by the AST visitors
  static Class primaryExpressionNodeClass;

  /**
   * Private, so get() is the only way to obtain an engine and all callers share one instance.
   */
  private NeighborCallEngine () {
    super();
  }

  /**
   * Creates the engine on first use and returns that same object on every later call.
   */
  public static NeighborCallEngine get () {
    if (theNeighborCallEngine == null) {
      theNeighborCallEngine = new NeighborCallEngine();
    }
    return theNeighborCallEngine;
  }


//
// CONSTRUCTION RULES
//
  public GFRNAnnotation annotate (ASGElement asgElement) {
    // Tries the strategies in this order: caller method, caller class, ReferenceAnnotation, callee
    // class, callee method. It returns the first non-null annotation. JavaSDM$Monitor records
    // whether the last step succeeded; it is reset to false before each step, so a step that
    // throws leaves it false. Example: for a UMLClass trigger, annotateUsingCallerRole finds no
    // UMLMethod and returns null, the null ensure after it fails, and control falls through to
    // annotateUsingCallerClassRole.
    boolean JavaSDM$Monitor = false;
    GFRNAnnotation result = null;
    try {
      JavaSDM$Monitor = false;
      // A JavaSDMException escaping the strategy is swallowed here and leaves result unchanged,
      // which on this first step means null.
      result = annotateUsingCallerRole(asgElement);
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    try {
      JavaSDM$Monitor = false;
      // The null check decides whether to stop; a failing ensure keeps JavaSDM$Monitor false, so
      // the next strategy runs.
      JavaSDM.ensure((result != null));
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    if (JavaSDM$Monitor) {
      return result;
    }
    try {
      JavaSDM$Monitor = false;
      // Reached only when the caller-method strategy gave null; a UMLClass trigger is searched
      // here as the class holding the calling code.
      result = annotateUsingCallerClassRole(asgElement);
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    try {
      JavaSDM$Monitor = false;
      JavaSDM.ensure((result != null));
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    if (JavaSDM$Monitor) {
      return result;
    }
    try {
      JavaSDM$Monitor = false;
      // Third choice: the trigger taken as a ReferenceAnnotation that links a field to a
      // referenced class.
      result = annotateUsingTrigger_ReferenceRole(asgElement);
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    try {
      JavaSDM$Monitor = false;
      JavaSDM.ensure((result != null));
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    if (JavaSDM$Monitor) {
      return result;
    }
    try {
      JavaSDM$Monitor = false;
      // Fourth choice: the trigger taken as the class whose methods are being called.
      result = annotateUsingCalleeClassRole(asgElement);
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    try {
      JavaSDM$Monitor = false;
      JavaSDM.ensure((result != null));
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    if (JavaSDM$Monitor) {
      return result;
    }
    try {
      JavaSDM$Monitor = false;
      // Last choice. Its result is returned without a null check, so annotate yields null when all
      // five strategies come back empty.
      result = annotateUsingCalleeRole(asgElement);
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    return result;
  }

  /**
   * Searches with the trigger as the callee class. For each of the class's methods, it takes each
   * ReferenceAnnotation on the class that lists the class under "references", then each UMLAttr
   * under "field", then each method of that attribute's owning class. It scans that method's body
   * for a call made through the attribute whose name matches. The first match not already
   * annotated becomes a new NeighborCallAnnotation and is returned at once. The loop nesting fixes
   * which match wins: the first callee method in iteration order is tried against every caller
   * before the second is tried.
   */
  private GFRNAnnotation annotateUsingCalleeClassRole (ASGElement umlclass) {
    ASTPathVisitor JavaSDM$_0_primaryExpressionVisitor = null;
    ASTRootNode JavaSDM$_1_root = null;
    boolean JavaSDM$Monitor = false;
    Iterator JavaSDM$_2_calleeClassReferenceAnnotations = null;
    Iterator JavaSDM$_3_calleeClassMethods = null;
    Iterator JavaSDM$_4_callerNeighborCallAnnotations = null;
    Iterator JavaSDM$_5_callerClassMethods = null;
    Iterator JavaSDM$_6_referenceFieldElements = null;
    IdentifierNode JavaSDM$_7_id1 = null;
    IdentifierNode JavaSDM$_8_id2 = null;
    MethodCallNode JavaSDM$_9_methodCall = null;
    NeighborCallAnnotation JavaSDM$_10_neighborCall = null;
    Object JavaSDM$_11_tmpObject = null;
    Object JavaSDM$_12_castObject = null;
    PrimaryExpressionNode JavaSDM$_13_primaryExpression = null;
    ReferenceAnnotation JavaSDM$_14_reference = null;
    UMLAttr JavaSDM$_15_attr = null;
    UMLClass JavaSDM$_16_calleeClass = null;
    UMLClass JavaSDM$_17_callerClass = null;
    UMLMethod JavaSDM$_18_callee = null;
    UMLMethod JavaSDM$_19_caller = null;
    // Skips the whole search when this trigger is already recorded as failed under the
    // "calleeClass" key. JavaSDM$Monitor then stays true and the method returns the still-null
    // annotation variable.
    try {
      JavaSDM$Monitor = false;
      JavaSDM.ensure((umlclass != null));
      JavaSDM.ensure(hasInFailedApplications("calleeClass", umlclass));
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    if (!JavaSDM$Monitor) {
      try {
        JavaSDM$Monitor = false;
        // The instanceof ensure rejects any trigger that is not a UMLClass. The exception reaches
        // the outer catch, and the trigger is then recorded as failed under "calleeClass", like a
        // class that yields nothing.
        JavaSDM$_12_castObject = umlclass;
        JavaSDM.ensure((JavaSDM$_12_castObject instanceof UMLClass));
        JavaSDM$_16_calleeClass = (UMLClass) JavaSDM$_12_castObject;
        // Outer loop over the callee class's methods. Each nested try catches its own failures, so
        // one unmatched candidate only advances the iterator it belongs to.
        for (
          JavaSDM$_3_calleeClassMethods = JavaSDM$_16_calleeClass.iteratorOfMethods();

          JavaSDM$_3_calleeClassMethods
            .hasNext();

        ) {
          try {
            JavaSDM$_18_callee = (UMLMethod) JavaSDM$_3_calleeClassMethods
              .next();
            // The class's annotation iterator is restarted for every callee method, so each
            // ReferenceAnnotation is examined once per callee method.
            for (
              JavaSDM$_2_calleeClassReferenceAnnotations =
                JavaSDM$_16_calleeClass.iteratorOfAnnotations();

              JavaSDM$_2_calleeClassReferenceAnnotations
                .hasNext();

            ) {
              try {
                JavaSDM$_11_tmpObject =
                  JavaSDM$_2_calleeClassReferenceAnnotations.next();
                // Entries that are not ReferenceAnnotation are skipped, and so are references that
                // do not list this very class in their "references" role.
                JavaSDM.ensure((JavaSDM$_11_tmpObject instanceof ReferenceAnnotation));
                JavaSDM$_14_reference = (ReferenceAnnotation) JavaSDM$_11_tmpObject;
                JavaSDM.ensure(JavaSDM$_14_reference
                  .hasInElements("references", JavaSDM$_16_calleeClass));
                // A reference can name several fields; each UMLAttr among them is tried as the
                // attribute through which the call is made.
                for (
                  JavaSDM$_6_referenceFieldElements =
                    JavaSDM$_14_reference
                      .iteratorOfElements("field");

                  JavaSDM$_6_referenceFieldElements
                    .hasNext();

                ) {
                  try {
                    JavaSDM$_11_tmpObject =
                      JavaSDM$_6_referenceFieldElements
                        .next();
                    JavaSDM.ensure((JavaSDM$_11_tmpObject instanceof UMLAttr));
                    JavaSDM$_15_attr = (UMLAttr) JavaSDM$_11_tmpObject;
                    // The attribute's owning class becomes the caller class.
                    JavaSDM$_17_callerClass =
                      JavaSDM$_15_attr.getParent();
                    // An attribute with no parent class has no methods to scan, so the next field
                    // is tried.
                    JavaSDM.ensure((JavaSDM$_17_callerClass != null));
                    // Calls inside one class are not treated as neighbor calls, so a field that
                    // references its own class is skipped.
                    JavaSDM.ensure((!JavaSDM$_16_calleeClass
                      .equals(JavaSDM$_17_callerClass)));
                    // Every method of the owning class is a caller candidate; the iterator is
                    // rebuilt for each attribute.
                    for (
                      JavaSDM$_5_callerClassMethods =
                        JavaSDM$_17_callerClass.iteratorOfMethods();

                      JavaSDM$_5_callerClassMethods
                        .hasNext();

                    ) {
                      try {
                        JavaSDM$_19_caller =
                          (UMLMethod) JavaSDM$_5_callerClassMethods.next();
                        // Keeps caller and callee distinct objects before any body is scanned.
                        JavaSDM.ensure((!JavaSDM$_18_callee
                          .equals(JavaSDM$_19_caller)));
                        // A caller method without an AST root has no body to search and is skipped
                        // by the catch of this loop.
                        JavaSDM$_1_root =
                          JavaSDM$_19_caller.getASTRootNode();
                        JavaSDM.ensure((JavaSDM$_1_root != null));
                        // A fresh visitor is built for each caller over its root.
                        // primaryExpressionNodeClass is filled through loadClass on first use and
                        // reused afterwards.
                        JavaSDM$_0_primaryExpressionVisitor =
                          new ASTPathVisitor(JavaSDM$_1_root, (primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass));
                        // The loop relies on the visitor returning only PrimaryExpressionNode
                        // objects, since each next() is cast to that type.
                        while (
                          JavaSDM$_0_primaryExpressionVisitor
                            .hasNext()
                        ) {
                          try {
                            JavaSDM$_13_primaryExpression =
                              (PrimaryExpressionNode) JavaSDM$_0_primaryExpressionVisitor
                                .next();
                            // The call must be the very next part of the same primary expression.
                            // In a.b(), the first part names the attribute and the following part
                            // is the method call.
                            JavaSDM$_11_tmpObject =
                              JavaSDM$_13_primaryExpression
                                .getNextPrimaryExpression();
                            // Expressions not continued by a MethodCallNode fail here, for example
                            // a plain field read; the empty catch below moves to the next
                            // expression.
                            JavaSDM.ensure((JavaSDM$_11_tmpObject != null && JavaSDM$_11_tmpObject instanceof MethodCallNode));
                            JavaSDM$_9_methodCall =
                              (MethodCallNode) JavaSDM$_11_tmpObject;
                            // Guards against an expression that links to itself as its own
                            // successor.
                            JavaSDM.ensure((!JavaSDM$_13_primaryExpression
                              .equals(JavaSDM$_9_methodCall)));
                            // The identifier of the first part is the name through which the call
                            // is made.
                            JavaSDM$_7_id1 =
                              JavaSDM$_13_primaryExpression
                                .getIdentifier();
                            JavaSDM.ensure((JavaSDM$_7_id1 != null));
                            // The identifier must resolve to exactly the attribute from the
                            // reference. Calls through local variables or through other fields do
                            // not count, even if they have the same name.
                            JavaSDM.ensure((JavaSDM$_7_id1
                              .getUmlDeclaration() != null && JavaSDM$_7_id1
                              .getUmlDeclaration().equals(JavaSDM$_15_attr)));
                            // The call's own identifier carries the called method's name.
                            JavaSDM$_8_id2 =
                              JavaSDM$_9_methodCall.getIdentifier();
                            JavaSDM.ensure((JavaSDM$_8_id2 != null));
                            // The two identifiers must be separate nodes, so a single identifier
                            // cannot serve as both receiver and method name.
                            JavaSDM.ensure((!JavaSDM$_7_id1
                              .equals(JavaSDM$_8_id2)));
                            // Matching uses the method name only, so overloaded callee methods
                            // sharing a name all match and the first in iteration order is used.
                            // Example: with attribute b and callee B.start, the expression
                            // b.start() passes, while b.stop() fails and the visitor moves on.
                            JavaSDM.ensure((JavaSDM$_8_id2
                              .getName()
                              .equals(JavaSDM$_18_callee.getName())));
                            // Checks whether an equal NeighborCallAnnotation already exists. The
                            // null and inequality ensures repeat facts proven above; they run
                            // before the scan so that any failure leaves JavaSDM$Monitor false.
                            try {
                              JavaSDM$Monitor = false;
                              JavaSDM.ensure((JavaSDM$_17_callerClass != null));
                              JavaSDM.ensure((JavaSDM$_19_caller != null));
                              JavaSDM.ensure((JavaSDM$_18_callee != null));
                              JavaSDM.ensure((!JavaSDM$_19_caller
                                .equals(JavaSDM$_18_callee)));
                              JavaSDM.ensure((JavaSDM$_16_calleeClass != null));
                              JavaSDM.ensure((!JavaSDM$_17_callerClass
                                .equals(JavaSDM$_16_calleeClass)));
                              // The !JavaSDM$Monitor condition stops the scan at the first
                              // annotation binding the same caller, caller class, callee and
                              // callee class. This strategy searches only the caller method's
                              // annotations.
                              for (
                                JavaSDM$_4_callerNeighborCallAnnotations =
                                  JavaSDM$_19_caller
                                    .iteratorOfAnnotations();

                                (!JavaSDM$Monitor && JavaSDM$_4_callerNeighborCallAnnotations
                                  .hasNext());

                              ) {
                                try {
                                  JavaSDM$_11_tmpObject =
                                    JavaSDM$_4_callerNeighborCallAnnotations
                                      .next();
                                  // Non-NeighborCallAnnotation entries are passed over by the
                                  // empty catch below.
                                  JavaSDM.ensure((JavaSDM$_11_tmpObject instanceof NeighborCallAnnotation));
                                  JavaSDM$_10_neighborCall =
                                    (NeighborCallAnnotation) JavaSDM$_11_tmpObject;
                                  // All four roles must contain the current objects; an annotation
                                  // that matches only some roles is not a duplicate.
                                  JavaSDM.ensure(JavaSDM$_10_neighborCall
                                    .hasInElements("caller", JavaSDM$_19_caller));
                                  JavaSDM.ensure(JavaSDM$_10_neighborCall
                                    .hasInElements("callerClass", JavaSDM$_17_callerClass));
                                  JavaSDM.ensure(JavaSDM$_10_neighborCall
                                    .hasInElements("callee", JavaSDM$_18_callee));
                                  JavaSDM.ensure(JavaSDM$_10_neighborCall
                                    .hasInElements("calleeClass", JavaSDM$_16_calleeClass));
                                  // Marks a duplicate found, which ends the scan and suppresses
                                  // creation below.
                                  JavaSDM$Monitor = true;
                                } catch (JavaSDMException e) {
                                }
                              }
                            } catch (JavaSDMException e) {
                              // An ensure failing before the scan also leaves JavaSDM$Monitor
                              // false, which lets creation go ahead.
                              JavaSDM$Monitor = false;
                            }
                            // Only a match without an existing annotation creates one. When one
                            // already exists, the search goes on with the next primary expression
                            // instead of returning, so another call site or attribute can still
                            // produce a new annotation.
                            if (!JavaSDM$Monitor) {
                              try {
                                JavaSDM$Monitor = false;
                                JavaSDM.ensure((JavaSDM$_17_callerClass != null));
                                JavaSDM.ensure((JavaSDM$_19_caller != null));
                                JavaSDM.ensure((JavaSDM$_18_callee != null));
                                JavaSDM.ensure((!JavaSDM$_19_caller
                                  .equals(JavaSDM$_18_callee)));
                                JavaSDM.ensure((JavaSDM$_16_calleeClass != null));
                                JavaSDM.ensure((!JavaSDM$_17_callerClass
                                  .equals(JavaSDM$_16_calleeClass)));
                                // Besides the four roles, creation needs the attribute, both
                                // identifiers and the root; all were bound by the match above.
                                JavaSDM.ensure((JavaSDM$_15_attr != null));
                                JavaSDM.ensure((JavaSDM$_8_id2 != null));
                                JavaSDM.ensure((JavaSDM$_7_id1 != null));
                                JavaSDM.ensure((!JavaSDM$_8_id2
                                  .equals(JavaSDM$_7_id1)));
                                JavaSDM.ensure((JavaSDM$_1_root != null));
                                // Reached only when every ensure above passed, so all eight bound
                                // objects below are non-null.
                                JavaSDM$_10_neighborCall =
                                  new NeighborCallAnnotation();
                                // New neighbor-call annotations built here are always marked
                                // AUXILIARY.
                                JavaSDM$_10_neighborCall
                                  .setClassification(
                                    GFRNAnnotation.AUXILIARY);
                                // The four element roles are the same ones the duplicate scan
                                // compares.
                                JavaSDM$_10_neighborCall
                                  .addToElements(
                                    "callerClass",
                                    JavaSDM$_17_callerClass);
                                JavaSDM$_10_neighborCall
                                  .addToElements(
                                    "caller", JavaSDM$_19_caller);
                                JavaSDM$_10_neighborCall
                                  .addToElements(
                                    "callee", JavaSDM$_18_callee);
                                JavaSDM$_10_neighborCall
                                  .addToElements(
                                    "calleeClass",
                                    JavaSDM$_16_calleeClass);
                                // The bound objects also keep the attribute, both identifiers and
                                // the AST root, which together describe the concrete call site
                                // that was matched.
                                JavaSDM$_10_neighborCall
                                  .addToBoundObjects(
                                    "caller", JavaSDM$_19_caller);
                                JavaSDM$_10_neighborCall
                                  .addToBoundObjects(
                                    "callerClass",
                                    JavaSDM$_17_callerClass);
                                JavaSDM$_10_neighborCall
                                  .addToBoundObjects(
                                    "attr", JavaSDM$_15_attr);
                                JavaSDM$_10_neighborCall
                                  .addToBoundObjects(
                                    "id2", JavaSDM$_8_id2);
                                JavaSDM$_10_neighborCall
                                  .addToBoundObjects(
                                    "id1", JavaSDM$_7_id1);
                                JavaSDM$_10_neighborCall
                                  .addToBoundObjects(
                                    "root", JavaSDM$_1_root);
                                JavaSDM$_10_neighborCall
                                  .addToBoundObjects(
                                    "calleeClass",
                                    JavaSDM$_16_calleeClass);
                                JavaSDM$_10_neighborCall
                                  .addToBoundObjects(
                                    "callee", JavaSDM$_18_callee);
                                JavaSDM$Monitor = true;
                              } catch (JavaSDMException e) {
                                JavaSDM$Monitor = false;
                              }
                              // Links the ReferenceAnnotation from the outer loop as antecedent.
                              // If the creation step failed, the null ensure skips this.
                              try {
                                JavaSDM$Monitor = false;
                                JavaSDM.ensure((JavaSDM$_14_reference != null));
                                JavaSDM.ensure((JavaSDM$_10_neighborCall != null));
                                JavaSDM$_10_neighborCall
                                  .addToAntecedentAnnos(
                                    JavaSDM$_14_reference);
                                JavaSDM$Monitor = true;
                              } catch (JavaSDMException e) {
                                JavaSDM$Monitor = false;
                              }
                              // Returns the first new annotation at once, leaving all enclosing
                              // loops unfinished.
                              return JavaSDM$_10_neighborCall;
                            }
                          } catch (JavaSDMException e) {
                          }
                        }
                      } catch (JavaSDMException e) {
                      }
                    }
                  } catch (JavaSDMException e) {
                  }
                }
              } catch (JavaSDMException e) {
              }
            }
          } catch (JavaSDMException e) {
          }
        }
      } catch (JavaSDMException e) {
        // Reached when the trigger is not a UMLClass; failures inside the loops are caught by the
        // loops themselves.
        JavaSDM$Monitor = false;
      }
      // A null annotation variable after the search means the strategy found nothing for this
      // trigger.
      try {
        JavaSDM$Monitor = false;
        JavaSDM.ensure((JavaSDM$_10_neighborCall != null));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      // Records the failure under "calleeClass", so the next call with the same trigger returns at
      // the first guard without searching.
      if (!JavaSDM$Monitor) {
        try {
          JavaSDM$Monitor = false;
          JavaSDM.ensure((umlclass != null));
          addToFailedApplications("calleeClass", umlclass);
          JavaSDM$Monitor = true;
        } catch (JavaSDMException e) {
          JavaSDM$Monitor = false;
        }
      }
    }
    // Returns the annotation variable; it is null when the trigger was skipped by the guard and
    // nothing was assigned to it.
    return JavaSDM$_10_neighborCall;
  }

  /**
   * Searches with the trigger as the callee method. Its parent is the callee class. The search
   * runs over that class's ReferenceAnnotations, their "field" attributes, the attributes' owning
   * classes and every method of those classes. It looks for a call through the attribute that
   * bears the callee's name. Because the callee is fixed, the only open choice is which attribute
   * and caller method give the first match.
   */
  private GFRNAnnotation annotateUsingCalleeRole (ASGElement method) {
    ASTPathVisitor JavaSDM$_20_primaryExpressionVisitor = null;
    ASTRootNode JavaSDM$_21_root = null;
    boolean JavaSDM$Monitor = false;
    Iterator JavaSDM$_22_calleeClassNeighborCallAnnotations = null;
    Iterator JavaSDM$_23_calleeClassReferenceAnnotations = null;
    Iterator JavaSDM$_24_callerClassMethods = null;
    Iterator JavaSDM$_25_referenceFieldElements = null;
    IdentifierNode JavaSDM$_26_id1 = null;
    IdentifierNode JavaSDM$_27_id2 = null;
    MethodCallNode JavaSDM$_28_methodCall = null;
    NeighborCallAnnotation JavaSDM$_29_neighborCall = null;
    Object JavaSDM$_30_tmpObject = null;
    Object JavaSDM$_31_castObject = null;
    PrimaryExpressionNode JavaSDM$_32_primaryExpression = null;
    ReferenceAnnotation JavaSDM$_33_reference = null;
    UMLAttr JavaSDM$_34_attr = null;
    UMLClass JavaSDM$_35_calleeClass = null;
    UMLClass JavaSDM$_36_callerClass = null;
    UMLMethod JavaSDM$_37_callee = null;
    UMLMethod JavaSDM$_38_caller = null;
    try {
      JavaSDM$Monitor = false;
      // A method already recorded under "callee" is not searched again. This key differs from the
      // "caller" key of annotateUsingCallerRole, so one UMLMethod can fail under one role and
      // still be tried under the other.
      JavaSDM.ensure((method != null));
      JavaSDM.ensure(hasInFailedApplications("callee", method));
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    if (!JavaSDM$Monitor) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM$_31_castObject = method;
        // Non-method triggers fail here and are then recorded under "callee", since annotate
        // reaches this strategy for any trigger the earlier ones did not match.
        JavaSDM.ensure((JavaSDM$_31_castObject instanceof UMLMethod));
        JavaSDM$_37_callee = (UMLMethod) JavaSDM$_31_castObject;
        // A method without a parent class cannot be linked through class-level references, so the
        // whole search ends.
        JavaSDM$_35_calleeClass = JavaSDM$_37_callee.getParent();
        JavaSDM.ensure((JavaSDM$_35_calleeClass != null));
        // References are read from the callee class, not from the callee method, and must list
        // that class under "references".
        for (
          JavaSDM$_23_calleeClassReferenceAnnotations =
            JavaSDM$_35_calleeClass.iteratorOfAnnotations();

          JavaSDM$_23_calleeClassReferenceAnnotations.hasNext();

        ) {
          try {
            JavaSDM$_30_tmpObject =
              JavaSDM$_23_calleeClassReferenceAnnotations.next();
            JavaSDM.ensure((JavaSDM$_30_tmpObject instanceof ReferenceAnnotation));
            JavaSDM$_33_reference = (ReferenceAnnotation) JavaSDM$_30_tmpObject;
            JavaSDM.ensure(JavaSDM$_33_reference
              .hasInElements("references", JavaSDM$_35_calleeClass));
            // Each field the reference names is a candidate attribute for the call.
            for (
              JavaSDM$_25_referenceFieldElements =
                JavaSDM$_33_reference
                  .iteratorOfElements("field");

              JavaSDM$_25_referenceFieldElements
                .hasNext();

            ) {
              try {
                JavaSDM$_30_tmpObject =
                  JavaSDM$_25_referenceFieldElements
                    .next();
                JavaSDM.ensure((JavaSDM$_30_tmpObject instanceof UMLAttr));
                JavaSDM$_34_attr = (UMLAttr) JavaSDM$_30_tmpObject;
                // The attribute's owner is the caller side; it must exist and differ from the
                // callee class.
                JavaSDM$_36_callerClass =
                  JavaSDM$_34_attr.getParent();
                JavaSDM.ensure((JavaSDM$_36_callerClass != null));
                JavaSDM.ensure((!JavaSDM$_35_calleeClass
                  .equals(JavaSDM$_36_callerClass)));
                // Every method of the owning class is tried as caller, rebuilt for each attribute.
                for (
                  JavaSDM$_24_callerClassMethods =
                    JavaSDM$_36_callerClass.iteratorOfMethods();

                  JavaSDM$_24_callerClassMethods
                    .hasNext();

                ) {
                  try {
                    JavaSDM$_38_caller =
                      (UMLMethod) JavaSDM$_24_callerClassMethods
                        .next();
                    // The callee method itself is excluded as caller.
                    JavaSDM.ensure((!JavaSDM$_37_callee
                      .equals(JavaSDM$_38_caller)));
                    // A caller with no AST root cannot contain a call and is skipped.
                    JavaSDM$_21_root =
                      JavaSDM$_38_caller.getASTRootNode();
                    JavaSDM.ensure((JavaSDM$_21_root != null));
                    // Built per caller, since the while loop below consumes the visitor.
                    JavaSDM$_20_primaryExpressionVisitor =
                      new ASTPathVisitor(JavaSDM$_21_root, (primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass));
                    while (
                      JavaSDM$_20_primaryExpressionVisitor
                        .hasNext()
                    ) {
                      try {
                        JavaSDM$_32_primaryExpression =
                          (PrimaryExpressionNode) JavaSDM$_20_primaryExpressionVisitor
                            .next();
                        // Only expressions continued by a method call are considered; all others
                        // fail the instanceof ensure.
                        JavaSDM$_30_tmpObject =
                          JavaSDM$_32_primaryExpression
                            .getNextPrimaryExpression();
                        JavaSDM.ensure((JavaSDM$_30_tmpObject != null && JavaSDM$_30_tmpObject instanceof MethodCallNode));
                        JavaSDM$_28_methodCall =
                          (MethodCallNode) JavaSDM$_30_tmpObject;
                        JavaSDM.ensure((!JavaSDM$_32_primaryExpression
                          .equals(JavaSDM$_28_methodCall)));
                        JavaSDM$_26_id1 =
                          JavaSDM$_32_primaryExpression
                            .getIdentifier();
                        JavaSDM.ensure((JavaSDM$_26_id1 != null));
                        // getUmlDeclaration ties the identifier to its model declaration; that
                        // declaration must be the attribute from the reference.
                        JavaSDM.ensure((JavaSDM$_26_id1
                          .getUmlDeclaration() != null && JavaSDM$_26_id1
                          .getUmlDeclaration().equals(JavaSDM$_34_attr)));
                        JavaSDM$_27_id2 =
                          JavaSDM$_28_methodCall.getIdentifier();
                        JavaSDM.ensure((JavaSDM$_27_id2 != null));
                        // Receiver and method name must be different identifier nodes.
                        JavaSDM.ensure((!JavaSDM$_26_id1
                          .equals(JavaSDM$_27_id2)));
                        // The called name must equal the callee's name. For callee B.start reached
                        // through attribute b, b.start() passes here and b.stop() does not.
                        JavaSDM.ensure((JavaSDM$_27_id2
                          .getName()
                          .equals(JavaSDM$_37_callee.getName())));
                        try {
                          JavaSDM$Monitor = false;
                          JavaSDM.ensure((JavaSDM$_36_callerClass != null));
                          JavaSDM.ensure((JavaSDM$_38_caller != null));
                          JavaSDM.ensure((JavaSDM$_37_callee != null));
                          JavaSDM.ensure((!JavaSDM$_38_caller
                            .equals(JavaSDM$_37_callee)));
                          JavaSDM.ensure((JavaSDM$_35_calleeClass != null));
                          JavaSDM.ensure((!JavaSDM$_36_callerClass
                            .equals(JavaSDM$_35_calleeClass)));
                          // The duplicate scan here reads the callee class's annotations, not the
                          // caller's. An annotation still counts as a duplicate only when all four
                          // roles match.
                          for (
                            JavaSDM$_22_calleeClassNeighborCallAnnotations =
                              JavaSDM$_35_calleeClass
                                .iteratorOfAnnotations();

                            (!JavaSDM$Monitor && JavaSDM$_22_calleeClassNeighborCallAnnotations
                              .hasNext());

                          ) {
                            try {
                              JavaSDM$_30_tmpObject =
                                JavaSDM$_22_calleeClassNeighborCallAnnotations
                                  .next();
                              JavaSDM.ensure((JavaSDM$_30_tmpObject instanceof NeighborCallAnnotation));
                              JavaSDM$_29_neighborCall =
                                (NeighborCallAnnotation) JavaSDM$_30_tmpObject;
                              // Each hasInElements check compares one role; a mismatch throws and
                              // the empty catch moves to the next annotation.
                              JavaSDM.ensure(JavaSDM$_29_neighborCall
                                .hasInElements("calleeClass", JavaSDM$_35_calleeClass));
                              JavaSDM.ensure(JavaSDM$_29_neighborCall
                                .hasInElements("callerClass", JavaSDM$_36_callerClass));
                              JavaSDM.ensure(JavaSDM$_29_neighborCall
                                .hasInElements("caller", JavaSDM$_38_caller));
                              JavaSDM.ensure(JavaSDM$_29_neighborCall
                                .hasInElements("callee", JavaSDM$_37_callee));
                              // Ends the scan and prevents creation of a second annotation for the
                              // same four objects.
                              JavaSDM$Monitor = true;
                            } catch (JavaSDMException e) {
                            }
                          }
                        } catch (JavaSDMException e) {
                          // Failure before or during the scan setup leaves creation enabled.
                          JavaSDM$Monitor = false;
                        }
                        // Without a duplicate, a new annotation is built from the current
                        // bindings.
                        if (!JavaSDM$Monitor) {
                          try {
                            JavaSDM$Monitor = false;
                            JavaSDM.ensure((JavaSDM$_36_callerClass != null));
                            JavaSDM.ensure((JavaSDM$_38_caller != null));
                            JavaSDM.ensure((JavaSDM$_37_callee != null));
                            JavaSDM.ensure((!JavaSDM$_38_caller
                              .equals(JavaSDM$_37_callee)));
                            JavaSDM.ensure((JavaSDM$_35_calleeClass != null));
                            JavaSDM.ensure((!JavaSDM$_36_callerClass
                              .equals(JavaSDM$_35_calleeClass)));
                            // Attribute, identifiers and root must all be bound before the
                            // bound-object entries are written.
                            JavaSDM.ensure((JavaSDM$_34_attr != null));
                            JavaSDM.ensure((JavaSDM$_27_id2 != null));
                            JavaSDM.ensure((JavaSDM$_26_id1 != null));
                            JavaSDM.ensure((!JavaSDM$_27_id2
                              .equals(JavaSDM$_26_id1)));
                            JavaSDM.ensure((JavaSDM$_21_root != null));
                            // The element and bound-object roles written below are the same as in
                            // the other four strategies.
                            JavaSDM$_29_neighborCall =
                              new NeighborCallAnnotation();
                            JavaSDM$_29_neighborCall
                              .setClassification(
                                GFRNAnnotation.AUXILIARY);
                            JavaSDM$_29_neighborCall
                              .addToElements(
                                "callerClass",
                                JavaSDM$_36_callerClass);
                            JavaSDM$_29_neighborCall
                              .addToElements(
                                "caller", JavaSDM$_38_caller);
                            JavaSDM$_29_neighborCall
                              .addToElements(
                                "callee", JavaSDM$_37_callee);
                            JavaSDM$_29_neighborCall
                              .addToElements(
                                "calleeClass",
                                JavaSDM$_35_calleeClass);
                            JavaSDM$_29_neighborCall
                              .addToBoundObjects(
                                "caller", JavaSDM$_38_caller);
                            JavaSDM$_29_neighborCall
                              .addToBoundObjects(
                                "callerClass",
                                JavaSDM$_36_callerClass);
                            JavaSDM$_29_neighborCall
                              .addToBoundObjects(
                                "attr", JavaSDM$_34_attr);
                            JavaSDM$_29_neighborCall
                              .addToBoundObjects(
                                "id2", JavaSDM$_27_id2);
                            JavaSDM$_29_neighborCall
                              .addToBoundObjects(
                                "id1", JavaSDM$_26_id1);
                            JavaSDM$_29_neighborCall
                              .addToBoundObjects(
                                "root", JavaSDM$_21_root);
                            JavaSDM$_29_neighborCall
                              .addToBoundObjects(
                                "calleeClass",
                                JavaSDM$_35_calleeClass);
                            JavaSDM$_29_neighborCall
                              .addToBoundObjects(
                                "callee", JavaSDM$_37_callee);
                            JavaSDM$Monitor = true;
                          } catch (JavaSDMException e) {
                            JavaSDM$Monitor = false;
                          }
                          // The reference found in the outer loop becomes the antecedent of the
                          // new annotation.
                          try {
                            JavaSDM$Monitor = false;
                            JavaSDM.ensure((JavaSDM$_33_reference != null));
                            JavaSDM.ensure((JavaSDM$_29_neighborCall != null));
                            JavaSDM$_29_neighborCall
                              .addToAntecedentAnnos(
                                JavaSDM$_33_reference);
                            JavaSDM$Monitor = true;
                          } catch (JavaSDMException e) {
                            JavaSDM$Monitor = false;
                          }
                          // The first new annotation wins; remaining references and callers are
                          // not examined.
                          return JavaSDM$_29_neighborCall;
                        }
                      } catch (JavaSDMException e) {
                      }
                    }
                  } catch (JavaSDMException e) {
                  }
                }
              } catch (JavaSDMException e) {
              }
            }
          } catch (JavaSDMException e) {
          }
        }
      } catch (JavaSDMException e) {
        // A non-method trigger, or a method without a parent class, ends up here.
        JavaSDM$Monitor = false;
      }
      try {
        JavaSDM$Monitor = false;
        // Success is judged only by the variable being non-null.
        JavaSDM.ensure((JavaSDM$_29_neighborCall != null));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      if (!JavaSDM$Monitor) {
        try {
          JavaSDM$Monitor = false;
          JavaSDM.ensure((method != null));
          // Stored under "callee", one of the two keys applicationAlreadyFailed checks for
          // UMLMethod triggers.
          addToFailedApplications("callee", method);
          JavaSDM$Monitor = true;
        } catch (JavaSDMException e) {
          JavaSDM$Monitor = false;
        }
      }
    }
    // Null unless something was assigned during the search.
    return JavaSDM$_29_neighborCall;
  }

  /**
   * Searches with the trigger as the caller class. It loops over the class's methods that have an
   * AST root and over the class's own attributes. For each attribute it takes each
   * ReferenceAnnotation that lists the attribute as "field", each class under "references" and
   * each method of that class. It then scans the caller's body for a call through the attribute
   * with that method's name. References are read from the attribute here rather than from the
   * callee class, so candidates come from the caller side.
   */
  private GFRNAnnotation annotateUsingCallerClassRole (ASGElement umlclass) {
    ASTPathVisitor JavaSDM$_39_primaryExpressionVisitor = null;
    ASTRootNode JavaSDM$_40_root = null;
    boolean JavaSDM$Monitor = false;
    Iterator JavaSDM$_41_attrReferenceAnnotations = null;
    Iterator JavaSDM$_42_calleeClassNeighborCallAnnotations = null;
    Iterator JavaSDM$_43_calleeClassMethods = null;
    Iterator JavaSDM$_44_callerClassAttrs = null;
    Iterator JavaSDM$_45_callerClassMethods = null;
    Iterator JavaSDM$_46_referenceClassElements = null;
    IdentifierNode JavaSDM$_47_id1 = null;
    IdentifierNode JavaSDM$_48_id2 = null;
    MethodCallNode JavaSDM$_49_methodCall = null;
    NeighborCallAnnotation JavaSDM$_50_neighborCall = null;
    Object JavaSDM$_51_tmpObject = null;
    Object JavaSDM$_52_castObject = null;
    PrimaryExpressionNode JavaSDM$_53_primaryExpression = null;
    ReferenceAnnotation JavaSDM$_54_reference = null;
    UMLAttr JavaSDM$_55_attr = null;
    UMLClass JavaSDM$_56_calleeClass = null;
    UMLClass JavaSDM$_57_callerClass = null;
    UMLMethod JavaSDM$_58_callee = null;
    UMLMethod JavaSDM$_59_caller = null;
    try {
      JavaSDM$Monitor = false;
      JavaSDM.ensure((umlclass != null));
      // Guard on the "callerClass" key. A class recorded here can still be searched by
      // annotateUsingCalleeClassRole under "calleeClass".
      JavaSDM.ensure(hasInFailedApplications("callerClass", umlclass));
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    if (!JavaSDM$Monitor) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM$_52_castObject = umlclass;
        // Triggers other than UMLClass fail here and are recorded under "callerClass".
        JavaSDM.ensure((JavaSDM$_52_castObject instanceof UMLClass));
        JavaSDM$_57_callerClass = (UMLClass) JavaSDM$_52_castObject;
        // Outer loop over the caller class's methods, each one a caller candidate.
        for (
          JavaSDM$_45_callerClassMethods =
            JavaSDM$_57_callerClass.iteratorOfMethods();

          JavaSDM$_45_callerClassMethods
            .hasNext();

        ) {
          try {
            JavaSDM$_59_caller =
              (UMLMethod) JavaSDM$_45_callerClassMethods.next();
            // The root is fetched once per caller method, before the attribute loops. A caller
            // without a root skips all of them.
            JavaSDM$_40_root = JavaSDM$_59_caller.getASTRootNode();
            JavaSDM.ensure((JavaSDM$_40_root != null));
            // The attribute iterator restarts for every caller method, so each attribute is paired
            // with each method.
            for (
              JavaSDM$_44_callerClassAttrs =
                JavaSDM$_57_callerClass
                  .iteratorOfAttrs();

              JavaSDM$_44_callerClassAttrs.hasNext();

            ) {
              try {
                JavaSDM$_55_attr =
                  (UMLAttr) JavaSDM$_44_callerClassAttrs
                    .next();
                // Annotations on the attribute itself are scanned; only ReferenceAnnotations
                // naming this attribute under "field" are used.
                for (
                  JavaSDM$_41_attrReferenceAnnotations =
                    JavaSDM$_55_attr
                      .iteratorOfAnnotations();

                  JavaSDM$_41_attrReferenceAnnotations
                    .hasNext();

                ) {
                  try {
                    JavaSDM$_51_tmpObject =
                      JavaSDM$_41_attrReferenceAnnotations
                        .next();
                    JavaSDM.ensure((JavaSDM$_51_tmpObject instanceof ReferenceAnnotation));
                    JavaSDM$_54_reference =
                      (ReferenceAnnotation) JavaSDM$_51_tmpObject;
                    // Requires the reference to list the attribute it was reached from, so an
                    // annotation attached to an attribute for another field is ignored.
                    JavaSDM.ensure(JavaSDM$_54_reference
                      .hasInElements("field", JavaSDM$_55_attr));
                    // Each referenced UMLClass is a callee class candidate.
                    for (
                      JavaSDM$_46_referenceClassElements =
                        JavaSDM$_54_reference
                          .iteratorOfElements("references");

                      JavaSDM$_46_referenceClassElements
                        .hasNext();

                    ) {
                      try {
                        JavaSDM$_51_tmpObject =
                          JavaSDM$_46_referenceClassElements
                            .next();
                        JavaSDM.ensure((JavaSDM$_51_tmpObject instanceof UMLClass));
                        JavaSDM$_56_calleeClass =
                          (UMLClass) JavaSDM$_51_tmpObject;
                        // The caller class itself is excluded as callee class.
                        JavaSDM.ensure((!JavaSDM$_57_callerClass
                          .equals(JavaSDM$_56_calleeClass)));
                        // Every method of the referenced class is tried as callee.
                        for (
                          JavaSDM$_43_calleeClassMethods =
                            JavaSDM$_56_calleeClass
                              .iteratorOfMethods();

                          JavaSDM$_43_calleeClassMethods
                            .hasNext();

                        ) {
                          try {
                            JavaSDM$_58_callee =
                              (UMLMethod) JavaSDM$_43_calleeClassMethods
                                .next();
                            // Caller and callee must be different methods.
                            JavaSDM.ensure((!JavaSDM$_59_caller
                              .equals(JavaSDM$_58_callee)));
                            // The visitor is recreated for each callee candidate because the
                            // previous one was run to its end. The same root is walked again, so a
                            // caller body with m candidate callees is visited up to m times per
                            // reference.
                            JavaSDM$_39_primaryExpressionVisitor =
                              new ASTPathVisitor(JavaSDM$_40_root, (primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass));
                            while (
                              JavaSDM$_39_primaryExpressionVisitor
                                .hasNext()
                            ) {
                              try {
                                JavaSDM$_53_primaryExpression =
                                  (PrimaryExpressionNode) JavaSDM$_39_primaryExpressionVisitor
                                    .next();
                                JavaSDM$_51_tmpObject =
                                  JavaSDM$_53_primaryExpression
                                    .getNextPrimaryExpression();
                                // The expression must be followed by a method call, as in
                                // field.method().
                                JavaSDM.ensure((JavaSDM$_51_tmpObject != null && JavaSDM$_51_tmpObject instanceof MethodCallNode));
                                JavaSDM$_49_methodCall =
                                  (MethodCallNode) JavaSDM$_51_tmpObject;
                                JavaSDM.ensure((!JavaSDM$_53_primaryExpression
                                  .equals(JavaSDM$_49_methodCall)));
                                JavaSDM$_47_id1 =
                                  JavaSDM$_53_primaryExpression
                                    .getIdentifier();
                                JavaSDM.ensure((JavaSDM$_47_id1 != null));
                                // The receiver identifier must be declared by this exact
                                // attribute.
                                JavaSDM.ensure((JavaSDM$_47_id1
                                  .getUmlDeclaration() != null && JavaSDM$_47_id1
                                  .getUmlDeclaration().equals(JavaSDM$_55_attr)));
                                JavaSDM$_48_id2 =
                                  JavaSDM$_49_methodCall.getIdentifier();
                                JavaSDM.ensure((JavaSDM$_48_id2 != null));
                                JavaSDM.ensure((!JavaSDM$_47_id1
                                  .equals(JavaSDM$_48_id2)));
                                // The call name must equal the candidate callee's name; a
                                // different name fails, and the visitor continues.
                                JavaSDM.ensure((JavaSDM$_48_id2
                                  .getName()
                                  .equals(JavaSDM$_58_callee.getName())));
                                // Duplicate check runs before any new annotation is built.
                                try {
                                  JavaSDM$Monitor = false;
                                  JavaSDM.ensure((JavaSDM$_57_callerClass != null));
                                  JavaSDM.ensure((JavaSDM$_59_caller != null));
                                  JavaSDM.ensure((JavaSDM$_58_callee != null));
                                  JavaSDM.ensure((!JavaSDM$_59_caller
                                    .equals(JavaSDM$_58_callee)));
                                  JavaSDM.ensure((JavaSDM$_56_calleeClass != null));
                                  JavaSDM.ensure((!JavaSDM$_57_callerClass
                                    .equals(JavaSDM$_56_calleeClass)));
                                  // The duplicate scan runs over the callee class's annotations.
                                  for (
                                    JavaSDM$_42_calleeClassNeighborCallAnnotations =
                                      JavaSDM$_56_calleeClass
                                        .iteratorOfAnnotations();

                                    (!JavaSDM$Monitor && JavaSDM$_42_calleeClassNeighborCallAnnotations
                                      .hasNext());

                                  ) {
                                    try {
                                      JavaSDM$_51_tmpObject =
                                        JavaSDM$_42_calleeClassNeighborCallAnnotations
                                          .next();
                                      JavaSDM.ensure((JavaSDM$_51_tmpObject instanceof NeighborCallAnnotation));
                                      JavaSDM$_50_neighborCall =
                                        (NeighborCallAnnotation) JavaSDM$_51_tmpObject;
                                      JavaSDM.ensure(JavaSDM$_50_neighborCall
                                        .hasInElements("calleeClass", JavaSDM$_56_calleeClass));
                                      JavaSDM.ensure(JavaSDM$_50_neighborCall
                                        .hasInElements("callerClass", JavaSDM$_57_callerClass));
                                      JavaSDM.ensure(JavaSDM$_50_neighborCall
                                        .hasInElements("caller", JavaSDM$_59_caller));
                                      JavaSDM.ensure(JavaSDM$_50_neighborCall
                                        .hasInElements("callee", JavaSDM$_58_callee));
                                      // A full four-role match marks a duplicate and stops the
                                      // scan.
                                      JavaSDM$Monitor = true;
                                    } catch (JavaSDMException e) {
                                    }
                                  }
                                } catch (JavaSDMException e) {
                                  JavaSDM$Monitor = false;
                                }
                                // Reached with JavaSDM$Monitor false only when no duplicate was
                                // found.
                                if (!JavaSDM$Monitor) {
                                  try {
                                    JavaSDM$Monitor = false;
                                    JavaSDM.ensure((JavaSDM$_57_callerClass != null));
                                    JavaSDM.ensure((JavaSDM$_59_caller != null));
                                    JavaSDM.ensure((JavaSDM$_58_callee != null));
                                    JavaSDM.ensure((!JavaSDM$_59_caller
                                      .equals(JavaSDM$_58_callee)));
                                    JavaSDM.ensure((JavaSDM$_56_calleeClass != null));
                                    JavaSDM.ensure((!JavaSDM$_57_callerClass
                                      .equals(JavaSDM$_56_calleeClass)));
                                    // All match bindings must be present before the annotation is
                                    // filled.
                                    JavaSDM.ensure((JavaSDM$_55_attr != null));
                                    JavaSDM.ensure((JavaSDM$_48_id2 != null));
                                    JavaSDM.ensure((JavaSDM$_47_id1 != null));
                                    JavaSDM.ensure((!JavaSDM$_48_id2
                                      .equals(JavaSDM$_47_id1)));
                                    JavaSDM.ensure((JavaSDM$_40_root != null));
                                    // The new annotation receives the same four element roles and
                                    // eight bound objects as in the other strategies.
                                    JavaSDM$_50_neighborCall =
                                      new NeighborCallAnnotation();
                                    JavaSDM$_50_neighborCall
                                      .setClassification(
                                        GFRNAnnotation.AUXILIARY);
                                    JavaSDM$_50_neighborCall
                                      .addToElements(
                                        "callerClass",
                                        JavaSDM$_57_callerClass);
                                    JavaSDM$_50_neighborCall
                                      .addToElements(
                                        "caller",
                                        JavaSDM$_59_caller);
                                    JavaSDM$_50_neighborCall
                                      .addToElements(
                                        "callee",
                                        JavaSDM$_58_callee);
                                    JavaSDM$_50_neighborCall
                                      .addToElements(
                                        "calleeClass",
                                        JavaSDM$_56_calleeClass);
                                    JavaSDM$_50_neighborCall
                                      .addToBoundObjects(
                                        "caller",
                                        JavaSDM$_59_caller);
                                    JavaSDM$_50_neighborCall
                                      .addToBoundObjects(
                                        "callerClass",
                                        JavaSDM$_57_callerClass);
                                    JavaSDM$_50_neighborCall
                                      .addToBoundObjects(
                                        "attr",
                                        JavaSDM$_55_attr);
                                    JavaSDM$_50_neighborCall
                                      .addToBoundObjects(
                                        "id2",
                                        JavaSDM$_48_id2);
                                    JavaSDM$_50_neighborCall
                                      .addToBoundObjects(
                                        "id1",
                                        JavaSDM$_47_id1);
                                    JavaSDM$_50_neighborCall
                                      .addToBoundObjects(
                                        "root",
                                        JavaSDM$_40_root);
                                    JavaSDM$_50_neighborCall
                                      .addToBoundObjects(
                                        "calleeClass",
                                        JavaSDM$_56_calleeClass);
                                    JavaSDM$_50_neighborCall
                                      .addToBoundObjects(
                                        "callee",
                                        JavaSDM$_58_callee);
                                    JavaSDM$Monitor = true;
                                  } catch (JavaSDMException e) {
                                    JavaSDM$Monitor = false;
                                  }
                                  // Attaches the reference that linked attribute and callee class
                                  // as antecedent.
                                  try {
                                    JavaSDM$Monitor = false;
                                    JavaSDM.ensure((JavaSDM$_54_reference != null));
                                    JavaSDM.ensure((JavaSDM$_50_neighborCall != null));
                                    JavaSDM$_50_neighborCall
                                      .addToAntecedentAnnos(
                                        JavaSDM$_54_reference);
                                    JavaSDM$Monitor = true;
                                  } catch (JavaSDMException e) {
                                    JavaSDM$Monitor = false;
                                  }
                                  // Ends the search with the first new annotation.
                                  return JavaSDM$_50_neighborCall;
                                }
                              } catch (JavaSDMException e) {
                              }
                            }
                          } catch (JavaSDMException e) {
                          }
                        }
                      } catch (JavaSDMException e) {
                      }
                    }
                  } catch (JavaSDMException e) {
                  }
                }
              } catch (JavaSDMException e) {
              }
            }
          } catch (JavaSDMException e) {
          }
        }
      } catch (JavaSDMException e) {
        // Non-UMLClass triggers end up here through the failed instanceof ensure.
        JavaSDM$Monitor = false;
      }
      try {
        JavaSDM$Monitor = false;
        // A null variable here means no new annotation was created for this trigger.
        JavaSDM.ensure((JavaSDM$_50_neighborCall != null));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      if (!JavaSDM$Monitor) {
        try {
          JavaSDM$Monitor = false;
          JavaSDM.ensure((umlclass != null));
          // Recording under "callerClass" matches the first check applicationAlreadyFailed makes
          // for UMLClass triggers.
          addToFailedApplications("callerClass", umlclass);
          JavaSDM$Monitor = true;
        } catch (JavaSDMException e) {
          JavaSDM$Monitor = false;
        }
      }
    }
    // Null when the guard skipped the trigger or the search assigned nothing.
    return JavaSDM$_50_neighborCall;
  }

  /**
   * Searches with the trigger as the caller method. The method's AST root and parent class are
   * fixed. The search runs over the parent's attributes, their ReferenceAnnotations, the
   * referenced classes and those classes' methods. It is the first strategy annotate tries, so a
   * UMLMethod trigger is matched as caller before it is matched as callee.
   */
  private GFRNAnnotation annotateUsingCallerRole (ASGElement method) {
    ASTPathVisitor JavaSDM$_60_primaryExpressionVisitor = null;
    ASTRootNode JavaSDM$_61_root = null;
    boolean JavaSDM$Monitor = false;
    Iterator JavaSDM$_62_attrReferenceAnnotations = null;
    Iterator JavaSDM$_63_calleeNeighborCallAnnotations = null;
    Iterator JavaSDM$_64_calleeClassMethods = null;
    Iterator JavaSDM$_65_callerClassAttrs = null;
    Iterator JavaSDM$_66_referenceClassElements = null;
    IdentifierNode JavaSDM$_67_id1 = null;
    IdentifierNode JavaSDM$_68_id2 = null;
    MethodCallNode JavaSDM$_69_methodCall = null;
    NeighborCallAnnotation JavaSDM$_70_neighborCall = null;
    Object JavaSDM$_71_tmpObject = null;
    Object JavaSDM$_72_castObject = null;
    PrimaryExpressionNode JavaSDM$_73_primaryExpression = null;
    ReferenceAnnotation JavaSDM$_74_reference = null;
    UMLAttr JavaSDM$_75_attr = null;
    UMLClass JavaSDM$_76_calleeClass = null;
    UMLClass JavaSDM$_77_callerClass = null;
    UMLMethod JavaSDM$_78_callee = null;
    UMLMethod JavaSDM$_79_caller = null;
    try {
      JavaSDM$Monitor = false;
      JavaSDM.ensure((method != null));
      // Guard on the "caller" key; the same method may still be searched as callee under "callee".
      JavaSDM.ensure(hasInFailedApplications("caller", method));
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    if (!JavaSDM$Monitor) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM$_72_castObject = method;
        // Non-method triggers fail here; since annotate calls this strategy first, every such
        // trigger is recorded under "caller".
        JavaSDM.ensure((JavaSDM$_72_castObject instanceof UMLMethod));
        JavaSDM$_79_caller = (UMLMethod) JavaSDM$_72_castObject;
        // The root is checked before the parent. A method lacking either fails the whole strategy
        // and is recorded as failed.
        JavaSDM$_61_root = JavaSDM$_79_caller.getASTRootNode();
        JavaSDM.ensure((JavaSDM$_61_root != null));
        // The parent class of the caller method is the caller class.
        JavaSDM$_77_callerClass = JavaSDM$_79_caller.getParent();
        JavaSDM.ensure((JavaSDM$_77_callerClass != null));
        // Each attribute of the caller class is a possible receiver of the call.
        for (
          JavaSDM$_65_callerClassAttrs =
            JavaSDM$_77_callerClass.iteratorOfAttrs();

          JavaSDM$_65_callerClassAttrs.hasNext();

        ) {
          try {
            JavaSDM$_75_attr =
              (UMLAttr) JavaSDM$_65_callerClassAttrs.next();
            // Only annotations attached to the attribute are examined.
            for (
              JavaSDM$_62_attrReferenceAnnotations =
                JavaSDM$_75_attr.iteratorOfAnnotations();

              JavaSDM$_62_attrReferenceAnnotations
                .hasNext();

            ) {
              try {
                JavaSDM$_71_tmpObject =
                  JavaSDM$_62_attrReferenceAnnotations.next();
                JavaSDM.ensure((JavaSDM$_71_tmpObject instanceof ReferenceAnnotation));
                JavaSDM$_74_reference =
                  (ReferenceAnnotation) JavaSDM$_71_tmpObject;
                // The reference must name this attribute under "field".
                JavaSDM.ensure(JavaSDM$_74_reference
                  .hasInElements("field", JavaSDM$_75_attr));
                // Each referenced class is a callee class candidate.
                for (
                  JavaSDM$_66_referenceClassElements =
                    JavaSDM$_74_reference
                      .iteratorOfElements("references");

                  JavaSDM$_66_referenceClassElements
                    .hasNext();

                ) {
                  try {
                    JavaSDM$_71_tmpObject =
                      JavaSDM$_66_referenceClassElements
                        .next();
                    JavaSDM.ensure((JavaSDM$_71_tmpObject instanceof UMLClass));
                    JavaSDM$_76_calleeClass =
                      (UMLClass) JavaSDM$_71_tmpObject;
                    // References back to the caller's own class are skipped.
                    JavaSDM.ensure((!JavaSDM$_77_callerClass
                      .equals(JavaSDM$_76_calleeClass)));
                    // Every method of the referenced class is tried as callee.
                    for (
                      JavaSDM$_64_calleeClassMethods =
                        JavaSDM$_76_calleeClass.iteratorOfMethods();

                      JavaSDM$_64_calleeClassMethods
                        .hasNext();

                    ) {
                      try {
                        JavaSDM$_78_callee =
                          (UMLMethod) JavaSDM$_64_calleeClassMethods
                            .next();
                        // The caller method cannot be its own callee.
                        JavaSDM.ensure((!JavaSDM$_79_caller
                          .equals(JavaSDM$_78_callee)));
                        // One visitor per callee candidate over the same root, so the caller body
                        // is walked once for each callee method.
                        JavaSDM$_60_primaryExpressionVisitor =
                          new ASTPathVisitor(JavaSDM$_61_root, (primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass));
                        while (
                          JavaSDM$_60_primaryExpressionVisitor
                            .hasNext()
                        ) {
                          try {
                            JavaSDM$_73_primaryExpression =
                              (PrimaryExpressionNode) JavaSDM$_60_primaryExpressionVisitor
                                .next();
                            JavaSDM$_71_tmpObject =
                              JavaSDM$_73_primaryExpression
                                .getNextPrimaryExpression();
                            // Only expressions followed by a method call are kept.
                            JavaSDM.ensure((JavaSDM$_71_tmpObject != null && JavaSDM$_71_tmpObject instanceof MethodCallNode));
                            JavaSDM$_69_methodCall =
                              (MethodCallNode) JavaSDM$_71_tmpObject;
                            JavaSDM.ensure((!JavaSDM$_73_primaryExpression
                              .equals(JavaSDM$_69_methodCall)));
                            JavaSDM$_67_id1 =
                              JavaSDM$_73_primaryExpression
                                .getIdentifier();
                            JavaSDM.ensure((JavaSDM$_67_id1 != null));
                            // The receiver must be declared by the attribute from the reference.
                            JavaSDM.ensure((JavaSDM$_67_id1
                              .getUmlDeclaration() != null && JavaSDM$_67_id1
                              .getUmlDeclaration().equals(JavaSDM$_75_attr)));
                            JavaSDM$_68_id2 =
                              JavaSDM$_69_methodCall.getIdentifier();
                            JavaSDM.ensure((JavaSDM$_68_id2 != null));
                            JavaSDM.ensure((!JavaSDM$_67_id1
                              .equals(JavaSDM$_68_id2)));
                            // Name equality alone decides the match. Example: with caller A.run,
                            // attribute b and callee B.start, the expression b.start() in run
                            // passes.
                            JavaSDM.ensure((JavaSDM$_68_id2
                              .getName()
                              .equals(JavaSDM$_78_callee.getName())));
                            try {
                              JavaSDM$Monitor = false;
                              JavaSDM.ensure((JavaSDM$_77_callerClass != null));
                              JavaSDM.ensure((JavaSDM$_79_caller != null));
                              JavaSDM.ensure((JavaSDM$_78_callee != null));
                              JavaSDM.ensure((!JavaSDM$_79_caller
                                .equals(JavaSDM$_78_callee)));
                              JavaSDM.ensure((JavaSDM$_76_calleeClass != null));
                              JavaSDM.ensure((!JavaSDM$_77_callerClass
                                .equals(JavaSDM$_76_calleeClass)));
                              // Duplicate detection reads the callee method's own annotations in
                              // this strategy.
                              for (
                                JavaSDM$_63_calleeNeighborCallAnnotations =
                                  JavaSDM$_78_callee
                                    .iteratorOfAnnotations();

                                (!JavaSDM$Monitor && JavaSDM$_63_calleeNeighborCallAnnotations
                                  .hasNext());

                              ) {
                                try {
                                  JavaSDM$_71_tmpObject =
                                    JavaSDM$_63_calleeNeighborCallAnnotations
                                      .next();
                                  JavaSDM.ensure((JavaSDM$_71_tmpObject instanceof NeighborCallAnnotation));
                                  JavaSDM$_70_neighborCall =
                                    (NeighborCallAnnotation) JavaSDM$_71_tmpObject;
                                  // All four roles must match for an existing annotation to block
                                  // creation.
                                  JavaSDM.ensure(JavaSDM$_70_neighborCall
                                    .hasInElements("callee", JavaSDM$_78_callee));
                                  JavaSDM.ensure(JavaSDM$_70_neighborCall
                                    .hasInElements("callerClass", JavaSDM$_77_callerClass));
                                  JavaSDM.ensure(JavaSDM$_70_neighborCall
                                    .hasInElements("caller", JavaSDM$_79_caller));
                                  JavaSDM.ensure(JavaSDM$_70_neighborCall
                                    .hasInElements("calleeClass", JavaSDM$_76_calleeClass));
                                  // Stops the scan on the first duplicate.
                                  JavaSDM$Monitor = true;
                                } catch (JavaSDMException e) {
                                }
                              }
                            } catch (JavaSDMException e) {
                              JavaSDM$Monitor = false;
                            }
                            // Only a match with no duplicate reaches creation.
                            if (!JavaSDM$Monitor) {
                              try {
                                JavaSDM$Monitor = false;
                                JavaSDM.ensure((JavaSDM$_77_callerClass != null));
                                JavaSDM.ensure((JavaSDM$_79_caller != null));
                                JavaSDM.ensure((JavaSDM$_78_callee != null));
                                JavaSDM.ensure((!JavaSDM$_79_caller
                                  .equals(JavaSDM$_78_callee)));
                                JavaSDM.ensure((JavaSDM$_76_calleeClass != null));
                                JavaSDM.ensure((!JavaSDM$_77_callerClass
                                  .equals(JavaSDM$_76_calleeClass)));
                                JavaSDM.ensure((JavaSDM$_75_attr != null));
                                JavaSDM.ensure((JavaSDM$_68_id2 != null));
                                JavaSDM.ensure((JavaSDM$_67_id1 != null));
                                JavaSDM.ensure((!JavaSDM$_68_id2
                                  .equals(JavaSDM$_67_id1)));
                                // The root is the last binding checked before the annotation
                                // object exists.
                                JavaSDM.ensure((JavaSDM$_61_root != null));
                                // Built fresh for this caller, attribute and callee combination.
                                JavaSDM$_70_neighborCall =
                                  new NeighborCallAnnotation();
                                JavaSDM$_70_neighborCall
                                  .setClassification(
                                    GFRNAnnotation.AUXILIARY);
                                JavaSDM$_70_neighborCall
                                  .addToElements(
                                    "callerClass",
                                    JavaSDM$_77_callerClass);
                                JavaSDM$_70_neighborCall
                                  .addToElements(
                                    "caller",
                                    JavaSDM$_79_caller);
                                JavaSDM$_70_neighborCall
                                  .addToElements(
                                    "callee",
                                    JavaSDM$_78_callee);
                                JavaSDM$_70_neighborCall
                                  .addToElements(
                                    "calleeClass",
                                    JavaSDM$_76_calleeClass);
                                JavaSDM$_70_neighborCall
                                  .addToBoundObjects(
                                    "caller",
                                    JavaSDM$_79_caller);
                                JavaSDM$_70_neighborCall
                                  .addToBoundObjects(
                                    "callerClass",
                                    JavaSDM$_77_callerClass);
                                // attr records which field carried the call.
                                JavaSDM$_70_neighborCall
                                  .addToBoundObjects(
                                    "attr",
                                    JavaSDM$_75_attr);
                                JavaSDM$_70_neighborCall
                                  .addToBoundObjects(
                                    "id2",
                                    JavaSDM$_68_id2);
                                JavaSDM$_70_neighborCall
                                  .addToBoundObjects(
                                    "id1",
                                    JavaSDM$_67_id1);
                                JavaSDM$_70_neighborCall
                                  .addToBoundObjects(
                                    "root",
                                    JavaSDM$_61_root);
                                JavaSDM$_70_neighborCall
                                  .addToBoundObjects(
                                    "calleeClass",
                                    JavaSDM$_76_calleeClass);
                                JavaSDM$_70_neighborCall
                                  .addToBoundObjects(
                                    "callee",
                                    JavaSDM$_78_callee);
                                JavaSDM$Monitor = true;
                              } catch (JavaSDMException e) {
                                JavaSDM$Monitor = false;
                              }
                              // The reference reached from the attribute becomes the antecedent.
                              try {
                                JavaSDM$Monitor = false;
                                JavaSDM.ensure((JavaSDM$_74_reference != null));
                                JavaSDM.ensure((JavaSDM$_70_neighborCall != null));
                                JavaSDM$_70_neighborCall
                                  .addToAntecedentAnnos(
                                    JavaSDM$_74_reference);
                                JavaSDM$Monitor = true;
                              } catch (JavaSDMException e) {
                                JavaSDM$Monitor = false;
                              }
                              // Returns the first new annotation at once.
                              return JavaSDM$_70_neighborCall;
                            }
                          } catch (JavaSDMException e) {
                          }
                        }
                      } catch (JavaSDMException e) {
                      }
                    }
                  } catch (JavaSDMException e) {
                  }
                }
              } catch (JavaSDMException e) {
              }
            }
          } catch (JavaSDMException e) {
          }
        }
      } catch (JavaSDMException e) {
        // Non-method triggers, or methods without a root or parent, land here.
        JavaSDM$Monitor = false;
      }
      try {
        JavaSDM$Monitor = false;
        // Success is judged by the annotation variable alone.
        JavaSDM.ensure((JavaSDM$_70_neighborCall != null));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      if (!JavaSDM$Monitor) {
        try {
          JavaSDM$Monitor = false;
          JavaSDM.ensure((method != null));
          // Records under "caller", the key checked at the start of this method.
          addToFailedApplications("caller", method);
          JavaSDM$Monitor = true;
        } catch (JavaSDMException e) {
          JavaSDM$Monitor = false;
        }
      }
    }
    // Null when nothing was assigned.
    return JavaSDM$_70_neighborCall;
  }

  /**
   * Searches with the trigger as a ReferenceAnnotation. Each UMLAttr under "field" fixes the
   * caller class as its owner, and each UMLClass under "references" is a callee class. Every
   * caller method with an AST root is then scanned against every callee method. Both sides come
   * directly from the trigger's own element roles.
   */
  private GFRNAnnotation annotateUsingTrigger_ReferenceRole (ASGElement trigger_Reference) {
    ASTPathVisitor JavaSDM$_80_primaryExpressionVisitor = null;
    ASTRootNode JavaSDM$_81_root = null;
    boolean JavaSDM$Monitor = false;
    Iterator JavaSDM$_82_calleeClassNeighborCallAnnotations = null;
    Iterator JavaSDM$_83_calleeClassMethods = null;
    Iterator JavaSDM$_84_callerClassMethods = null;
    Iterator JavaSDM$_85_referenceFieldElements = null;
    Iterator JavaSDM$_86_referenceClassElements = null;
    IdentifierNode JavaSDM$_87_id1 = null;
    IdentifierNode JavaSDM$_88_id2 = null;
    MethodCallNode JavaSDM$_89_methodCall = null;
    NeighborCallAnnotation JavaSDM$_90_neighborCall = null;
    Object JavaSDM$_91_tmpObject = null;
    Object JavaSDM$_92_castObject = null;
    PrimaryExpressionNode JavaSDM$_93_primaryExpression = null;
    ReferenceAnnotation JavaSDM$_94_reference = null;
    UMLAttr JavaSDM$_95_attr = null;
    UMLClass JavaSDM$_96_calleeClass = null;
    UMLClass JavaSDM$_97_callerClass = null;
    UMLMethod JavaSDM$_98_callee = null;
    UMLMethod JavaSDM$_99_caller = null;
    try {
      JavaSDM$Monitor = false;
      JavaSDM.ensure((trigger_Reference != null));
      // Guard on the "trigger_Reference" key.
      JavaSDM.ensure(hasInFailedApplications("trigger_Reference", trigger_Reference));
      JavaSDM$Monitor = true;
    } catch (JavaSDMException e) {
      JavaSDM$Monitor = false;
    }
    if (!JavaSDM$Monitor) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM$_92_castObject = trigger_Reference;
        // Any trigger that is not a ReferenceAnnotation fails here. annotate reaches this strategy
        // for triggers that both caller strategies left unmatched, so such triggers are also
        // recorded under "trigger_Reference".
        JavaSDM.ensure((JavaSDM$_92_castObject instanceof ReferenceAnnotation));
        JavaSDM$_94_reference = (ReferenceAnnotation) JavaSDM$_92_castObject;
        // Each field named by the reference is a candidate receiver.
        for (
          JavaSDM$_85_referenceFieldElements =
            JavaSDM$_94_reference.iteratorOfElements("field");

          JavaSDM$_85_referenceFieldElements
            .hasNext();

        ) {
          try {
            JavaSDM$_91_tmpObject =
              JavaSDM$_85_referenceFieldElements.next();
            // Non-UMLAttr field entries are skipped.
            JavaSDM.ensure((JavaSDM$_91_tmpObject instanceof UMLAttr));
            JavaSDM$_95_attr = (UMLAttr) JavaSDM$_91_tmpObject;
            // The attribute's owner is the caller class; an attribute without a class moves on to
            // the next field.
            JavaSDM$_97_callerClass = JavaSDM$_95_attr.getParent();
            JavaSDM.ensure((JavaSDM$_97_callerClass != null));
            // The "references" iterator restarts for each field, pairing every field with every
            // referenced class. Example: fields f and g with one referenced class C give the pairs
            // (f, C) and (g, C).
            for (
              JavaSDM$_86_referenceClassElements =
                JavaSDM$_94_reference
                  .iteratorOfElements("references");

              JavaSDM$_86_referenceClassElements
                .hasNext();

            ) {
              try {
                JavaSDM$_91_tmpObject =
                  JavaSDM$_86_referenceClassElements
                    .next();
                JavaSDM.ensure((JavaSDM$_91_tmpObject instanceof UMLClass));
                JavaSDM$_96_calleeClass = (UMLClass) JavaSDM$_91_tmpObject;
                // A reference from a class to itself gives no neighbor call.
                JavaSDM.ensure((!JavaSDM$_97_callerClass
                  .equals(JavaSDM$_96_calleeClass)));
                // Every method of the caller class is tried as caller.
                for (
                  JavaSDM$_84_callerClassMethods =
                    JavaSDM$_97_callerClass.iteratorOfMethods();

                  JavaSDM$_84_callerClassMethods
                    .hasNext();

                ) {
                  try {
                    JavaSDM$_99_caller =
                      (UMLMethod) JavaSDM$_84_callerClassMethods
                        .next();
                    // The root is fetched once per caller, before the callee loop, and reused by
                    // each visitor below.
                    JavaSDM$_81_root =
                      JavaSDM$_99_caller.getASTRootNode();
                    JavaSDM.ensure((JavaSDM$_81_root != null));
                    // Every method of the referenced class is tried as callee.
                    for (
                      JavaSDM$_83_calleeClassMethods =
                        JavaSDM$_96_calleeClass
                          .iteratorOfMethods();

                      JavaSDM$_83_calleeClassMethods
                        .hasNext();

                    ) {
                      try {
                        JavaSDM$_98_callee =
                          (UMLMethod) JavaSDM$_83_calleeClassMethods
                            .next();
                        // Caller and callee must differ.
                        JavaSDM.ensure((!JavaSDM$_99_caller
                          .equals(JavaSDM$_98_callee)));
                        // The visitor is rebuilt per callee because each one is consumed by the
                        // loop.
                        JavaSDM$_80_primaryExpressionVisitor =
                          new ASTPathVisitor(JavaSDM$_81_root, (primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass));
                        while (
                          JavaSDM$_80_primaryExpressionVisitor
                            .hasNext()
                        ) {
                          try {
                            JavaSDM$_93_primaryExpression =
                              (PrimaryExpressionNode) JavaSDM$_80_primaryExpressionVisitor
                                .next();
                            JavaSDM$_91_tmpObject =
                              JavaSDM$_93_primaryExpression
                                .getNextPrimaryExpression();
                            JavaSDM.ensure((JavaSDM$_91_tmpObject != null && JavaSDM$_91_tmpObject instanceof MethodCallNode));
                            JavaSDM$_89_methodCall =
                              (MethodCallNode) JavaSDM$_91_tmpObject;
                            JavaSDM.ensure((!JavaSDM$_93_primaryExpression
                              .equals(JavaSDM$_89_methodCall)));
                            JavaSDM$_87_id1 =
                              JavaSDM$_93_primaryExpression
                                .getIdentifier();
                            JavaSDM.ensure((JavaSDM$_87_id1 != null));
                            // The receiver identifier must be declared by the attribute taken from
                            // this reference.
                            JavaSDM.ensure((JavaSDM$_87_id1
                              .getUmlDeclaration() != null && JavaSDM$_87_id1
                              .getUmlDeclaration().equals(JavaSDM$_95_attr)));
                            JavaSDM$_88_id2 =
                              JavaSDM$_89_methodCall.getIdentifier();
                            JavaSDM.ensure((JavaSDM$_88_id2 != null));
                            JavaSDM.ensure((!JavaSDM$_87_id1
                              .equals(JavaSDM$_88_id2)));
                            // The called name must equal the candidate callee's name.
                            JavaSDM.ensure((JavaSDM$_88_id2
                              .getName()
                              .equals(JavaSDM$_98_callee.getName())));
                            try {
                              JavaSDM$Monitor = false;
                              JavaSDM.ensure((JavaSDM$_97_callerClass != null));
                              JavaSDM.ensure((JavaSDM$_99_caller != null));
                              JavaSDM.ensure((JavaSDM$_98_callee != null));
                              JavaSDM.ensure((!JavaSDM$_99_caller
                                .equals(JavaSDM$_98_callee)));
                              JavaSDM.ensure((JavaSDM$_96_calleeClass != null));
                              JavaSDM.ensure((!JavaSDM$_97_callerClass
                                .equals(JavaSDM$_96_calleeClass)));
                              // The duplicate scan here reads the callee class's annotations.
                              for (
                                JavaSDM$_82_calleeClassNeighborCallAnnotations =
                                  JavaSDM$_96_calleeClass
                                    .iteratorOfAnnotations();

                                (!JavaSDM$Monitor && JavaSDM$_82_calleeClassNeighborCallAnnotations
                                  .hasNext());

                              ) {
                                try {
                                  JavaSDM$_91_tmpObject =
                                    JavaSDM$_82_calleeClassNeighborCallAnnotations
                                      .next();
                                  JavaSDM.ensure((JavaSDM$_91_tmpObject instanceof NeighborCallAnnotation));
                                  JavaSDM$_90_neighborCall =
                                    (NeighborCallAnnotation) JavaSDM$_91_tmpObject;
                                  JavaSDM.ensure(JavaSDM$_90_neighborCall
                                    .hasInElements("calleeClass", JavaSDM$_96_calleeClass));
                                  JavaSDM.ensure(JavaSDM$_90_neighborCall
                                    .hasInElements("callerClass", JavaSDM$_97_callerClass));
                                  JavaSDM.ensure(JavaSDM$_90_neighborCall
                                    .hasInElements("caller", JavaSDM$_99_caller));
                                  JavaSDM.ensure(JavaSDM$_90_neighborCall
                                    .hasInElements("callee", JavaSDM$_98_callee));
                                  // A full match stops the scan and blocks creation.
                                  JavaSDM$Monitor = true;
                                } catch (JavaSDMException e) {
                                }
                              }
                            } catch (JavaSDMException e) {
                              JavaSDM$Monitor = false;
                            }
                            // Only a match without a duplicate builds a new annotation.
                            if (!JavaSDM$Monitor) {
                              try {
                                JavaSDM$Monitor = false;
                                JavaSDM.ensure((JavaSDM$_97_callerClass != null));
                                JavaSDM.ensure((JavaSDM$_99_caller != null));
                                JavaSDM.ensure((JavaSDM$_98_callee != null));
                                JavaSDM.ensure((!JavaSDM$_99_caller
                                  .equals(JavaSDM$_98_callee)));
                                JavaSDM.ensure((JavaSDM$_96_calleeClass != null));
                                JavaSDM.ensure((!JavaSDM$_97_callerClass
                                  .equals(JavaSDM$_96_calleeClass)));
                                JavaSDM.ensure((JavaSDM$_95_attr != null));
                                JavaSDM.ensure((JavaSDM$_88_id2 != null));
                                JavaSDM.ensure((JavaSDM$_87_id1 != null));
                                JavaSDM.ensure((!JavaSDM$_88_id2
                                  .equals(JavaSDM$_87_id1)));
                                // All bindings are checked before the new annotation is filled.
                                JavaSDM.ensure((JavaSDM$_81_root != null));
                                JavaSDM$_90_neighborCall =
                                  new NeighborCallAnnotation();
                                JavaSDM$_90_neighborCall
                                  .setClassification(
                                    GFRNAnnotation.AUXILIARY);
                                JavaSDM$_90_neighborCall
                                  .addToElements(
                                    "callerClass",
                                    JavaSDM$_97_callerClass);
                                JavaSDM$_90_neighborCall
                                  .addToElements(
                                    "caller",
                                    JavaSDM$_99_caller);
                                JavaSDM$_90_neighborCall
                                  .addToElements(
                                    "callee",
                                    JavaSDM$_98_callee);
                                JavaSDM$_90_neighborCall
                                  .addToElements(
                                    "calleeClass",
                                    JavaSDM$_96_calleeClass);
                                JavaSDM$_90_neighborCall
                                  .addToBoundObjects(
                                    "caller",
                                    JavaSDM$_99_caller);
                                JavaSDM$_90_neighborCall
                                  .addToBoundObjects(
                                    "callerClass",
                                    JavaSDM$_97_callerClass);
                                JavaSDM$_90_neighborCall
                                  .addToBoundObjects(
                                    "attr",
                                    JavaSDM$_95_attr);
                                JavaSDM$_90_neighborCall
                                  .addToBoundObjects(
                                    "id2",
                                    JavaSDM$_88_id2);
                                JavaSDM$_90_neighborCall
                                  .addToBoundObjects(
                                    "id1",
                                    JavaSDM$_87_id1);
                                // root records the caller body in which the call was found.
                                JavaSDM$_90_neighborCall
                                  .addToBoundObjects(
                                    "root",
                                    JavaSDM$_81_root);
                                JavaSDM$_90_neighborCall
                                  .addToBoundObjects(
                                    "calleeClass",
                                    JavaSDM$_96_calleeClass);
                                JavaSDM$_90_neighborCall
                                  .addToBoundObjects(
                                    "callee",
                                    JavaSDM$_98_callee);
                                JavaSDM$Monitor = true;
                              } catch (JavaSDMException e) {
                                JavaSDM$Monitor = false;
                              }
                              // The trigger reference itself becomes the antecedent of the new
                              // annotation.
                              try {
                                JavaSDM$Monitor = false;
                                JavaSDM.ensure((JavaSDM$_94_reference != null));
                                JavaSDM.ensure((JavaSDM$_90_neighborCall != null));
                                JavaSDM$_90_neighborCall
                                  .addToAntecedentAnnos(
                                    JavaSDM$_94_reference);
                                JavaSDM$Monitor = true;
                              } catch (JavaSDMException e) {
                                JavaSDM$Monitor = false;
                              }
                              // The first new annotation ends the search.
                              return JavaSDM$_90_neighborCall;
                            }
                          } catch (JavaSDMException e) {
                          }
                        }
                      } catch (JavaSDMException e) {
                      }
                    }
                  } catch (JavaSDMException e) {
                  }
                }
              } catch (JavaSDMException e) {
              }
            }
          } catch (JavaSDMException e) {
          }
        }
      } catch (JavaSDMException e) {
        // Non-ReferenceAnnotation triggers end up here.
        JavaSDM$Monitor = false;
      }
      try {
        JavaSDM$Monitor = false;
        // A null variable means no new annotation came out of this reference.
        JavaSDM.ensure((JavaSDM$_90_neighborCall != null));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      if (!JavaSDM$Monitor) {
        try {
          JavaSDM$Monitor = false;
          JavaSDM.ensure((trigger_Reference != null));
          // Recorded under "trigger_Reference", the key applicationAlreadyFailed checks for
          // ReferenceAnnotation triggers.
          addToFailedApplications("trigger_Reference", trigger_Reference);
          JavaSDM$Monitor = true;
        } catch (JavaSDMException e) {
          JavaSDM$Monitor = false;
        }
      }
    }
    // Null when the guard skipped the trigger or nothing was assigned.
    return JavaSDM$_90_neighborCall;
  }

//
// INFERENCE_CONDITIONS
//
  public boolean applicationAlreadyFailed (ASGElement trigger) {
    // Answers true only when every role that applies to the trigger's type is recorded as failed.
    // The roles are "callerClass" and "calleeClass" for a UMLClass, "caller" and "callee" for a
    // UMLMethod, and "trigger_Reference" for a ReferenceAnnotation. Example: a UMLMethod recorded
    // under "caller" but not under "callee" gives false. A trigger of none of these types, or
    // null, leaves the result true.
    boolean JavaSDM$Monitor = false;
    // Starts at true and can only be lowered by a role that is not yet recorded.
    boolean result = true;
    // First of the two class roles; the order of the checks does not affect the result.
    if (trigger instanceof UMLClass) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM.ensure((trigger != null));
        JavaSDM.ensure(hasInFailedApplications("callerClass", trigger));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      // One unrecorded role is enough to make the answer false.
      if (!JavaSDM$Monitor) {
        result = false;
      }
    }
    // UMLMethod is tested twice, once per method role.
    if (trigger instanceof UMLMethod) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM.ensure((trigger != null));
        JavaSDM.ensure(hasInFailedApplications("caller", trigger));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      if (!JavaSDM$Monitor) {
        result = false;
      }
    }
    // The callee role check; it runs even if the caller check already lowered the result.
    if (trigger instanceof UMLMethod) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM.ensure((trigger != null));
        JavaSDM.ensure(hasInFailedApplications("callee", trigger));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      if (!JavaSDM$Monitor) {
        result = false;
      }
    }
    // Second class role; a class recorded under "callerClass" but not under "calleeClass" still
    // gives false.
    if (trigger instanceof UMLClass) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM.ensure((trigger != null));
        JavaSDM.ensure(hasInFailedApplications("calleeClass", trigger));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      if (!JavaSDM$Monitor) {
        result = false;
      }
    }
    // Reference triggers have a single role to check.
    if (trigger instanceof ReferenceAnnotation) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM.ensure((trigger != null));
        JavaSDM.ensure(hasInFailedApplications("trigger_Reference", trigger));
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      if (!JavaSDM$Monitor) {
        result = false;
      }
    }
    // True only if no applicable role check lowered it.
    return result;
  }

  /**
   * For the four reference annotation names, collects model elements tied to the trigger; for any
   * other name the iterator is empty, and a null name throws NullPointerException at the first
   * equals. A UMLClass trigger contributes every UMLAttr declared by identifiers in its methods'
   * primary expressions, and also the class itself. A UMLMethod trigger contributes every such
   * UMLAttr in its own body, and also its parent class.
   */
  public Iterator getTrigger (ASGElement trigger, String name) {
    ASTPathVisitor JavaSDM$_113_classMethodVisitor = null;
    ASTPathVisitor JavaSDM$_114_methodVisitor = null;
    ASTRootNode JavaSDM$_115_root = null;
    boolean JavaSDM$Monitor = false;
    Iterator JavaSDM$_116_callerClassMethods = null;
    IdentifierNode JavaSDM$_117_id1 = null;
    Object JavaSDM$_118_tmpObject = null;
    Object JavaSDM$_119_castObject = null;
    PrimaryExpressionNode JavaSDM$_120_classPrimaryExpression = null;
    PrimaryExpressionNode JavaSDM$_121_methodPrimaryExpression = null;
    UMLAttr JavaSDM$_122_attr = null;
    UMLClass JavaSDM$_123_calleeClass = null;
    UMLClass JavaSDM$_124_callerClass = null;
    UMLMethod JavaSDM$_125_callee = null;
    UMLMethod JavaSDM$_126_caller = null;
    // A TreeSet, so elements that compare equal are kept once; an attribute used in several
    // methods appears a single time.
    TreeSet result = new TreeSet();
    // Exactly these four annotation names lead to a non-empty result.
    if ((name.equals("Reference") || name.equals("MultiReference") || name.equals("ArrayReference") || name.equals("SingleReference"))) {
      try {
        JavaSDM$Monitor = false;
        JavaSDM$_119_castObject = trigger;
        // UMLClass case: every method with an AST root is walked.
        JavaSDM.ensure((JavaSDM$_119_castObject instanceof UMLClass));
        JavaSDM$_124_callerClass = (UMLClass) JavaSDM$_119_castObject;
        // Methods are visited in the class's iteration order; the order does not matter since
        // results go into a set.
        for (
          JavaSDM$_116_callerClassMethods =
            JavaSDM$_124_callerClass.iteratorOfMethods();

          JavaSDM$_116_callerClassMethods
            .hasNext();

        ) {
          try {
            JavaSDM$_126_caller =
              (UMLMethod) JavaSDM$_116_callerClassMethods.next();
            // A method without a root fails its own try and the next method is tried.
            JavaSDM$_115_root = JavaSDM$_126_caller.getASTRootNode();
            JavaSDM.ensure((JavaSDM$_115_root != null));
            // Each primary expression under the root is inspected, whatever follows it.
            JavaSDM$_113_classMethodVisitor =
              new ASTPathVisitor(JavaSDM$_115_root, (primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass));
            while (JavaSDM$_113_classMethodVisitor.hasNext()) {
              try {
                JavaSDM$_120_classPrimaryExpression =
                  (PrimaryExpressionNode) JavaSDM$_113_classMethodVisitor
                    .next();
                JavaSDM$_117_id1 =
                  JavaSDM$_120_classPrimaryExpression
                    .getIdentifier();
                // Expressions without an identifier are skipped.
                JavaSDM.ensure((JavaSDM$_117_id1 != null));
                JavaSDM$_118_tmpObject =
                  JavaSDM$_117_id1.getUmlDeclaration();
                // Only identifiers whose declaration is a UMLAttr are kept; the attribute need not
                // belong to this class.
                JavaSDM.ensure((JavaSDM$_118_tmpObject != null && JavaSDM$_118_tmpObject instanceof UMLAttr));
                JavaSDM$_122_attr = (UMLAttr) JavaSDM$_118_tmpObject;
                // Each attribute found is added immediately; a later failure does not remove it.
                result.add(JavaSDM$_122_attr);
              } catch (JavaSDMException e) {
              }
            }
          } catch (JavaSDMException e) {
          }
        }
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      try {
        JavaSDM$Monitor = false;
        JavaSDM$_119_castObject = trigger;
        // The same trigger is tested as a UMLMethod. For a UMLClass this block fails at once, so
        // at most one of the two walks runs for any trigger.
        JavaSDM.ensure((JavaSDM$_119_castObject instanceof UMLMethod));
        JavaSDM$_126_caller = (UMLMethod) JavaSDM$_119_castObject;
        // A method without a root skips the walk but can still add its parent below.
        JavaSDM$_115_root = JavaSDM$_126_caller.getASTRootNode();
        JavaSDM.ensure((JavaSDM$_115_root != null));
        JavaSDM$_114_methodVisitor =
          new ASTPathVisitor(JavaSDM$_115_root, (primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass));
        while (JavaSDM$_114_methodVisitor.hasNext()) {
          try {
            JavaSDM$_121_methodPrimaryExpression =
              (PrimaryExpressionNode) JavaSDM$_114_methodVisitor
                .next();
            JavaSDM$_117_id1 =
              JavaSDM$_121_methodPrimaryExpression
                .getIdentifier();
            JavaSDM.ensure((JavaSDM$_117_id1 != null));
            JavaSDM$_118_tmpObject =
              JavaSDM$_117_id1.getUmlDeclaration();
            // Same filter as the class walk: only UMLAttr declarations are collected.
            JavaSDM.ensure((JavaSDM$_118_tmpObject != null && JavaSDM$_118_tmpObject instanceof UMLAttr));
            JavaSDM$_122_attr = (UMLAttr) JavaSDM$_118_tmpObject;
            result.add(JavaSDM$_122_attr);
          } catch (JavaSDMException e) {
          }
        }
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      try {
        JavaSDM$Monitor = false;
        JavaSDM$_119_castObject = trigger;
        JavaSDM.ensure((JavaSDM$_119_castObject instanceof UMLMethod));
        // A UMLMethod trigger also contributes its parent class. A method with no parent adds
        // nothing here but keeps the attributes found above.
        JavaSDM$_125_callee = (UMLMethod) JavaSDM$_119_castObject;
        // The parent is treated as the callee class of a possible neighbor call.
        JavaSDM$_123_calleeClass =
          JavaSDM$_125_callee.getParent();
        JavaSDM.ensure((JavaSDM$_123_calleeClass != null));
        result.add(JavaSDM$_123_calleeClass);
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
      try {
        JavaSDM$Monitor = false;
        JavaSDM$_119_castObject = trigger;
        // A UMLClass trigger adds itself. The blocks are independent, so a failure in one does not
        // prevent the others from running.
        JavaSDM.ensure((JavaSDM$_119_castObject instanceof UMLClass));
        JavaSDM$_123_calleeClass = (UMLClass) JavaSDM$_119_castObject;
        result.add(JavaSDM$_123_calleeClass);
        JavaSDM$Monitor = true;
      } catch (JavaSDMException e) {
        JavaSDM$Monitor = false;
      }
    }
    // Empty for other names, or for triggers that are neither UMLClass nor UMLMethod.
    return result.iterator();
  }

  /**
   * Resolves a class by name and is called only to fill primaryExpressionNodeClass the first time
   * a visitor is built.
   */
  static Class loadClass (String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message,
      // so callers need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

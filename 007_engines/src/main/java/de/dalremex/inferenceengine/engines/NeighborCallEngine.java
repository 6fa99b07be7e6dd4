/*
 * Implements one inference rule over a UML model and the ASTs of its methods. The rule links a
 * caller class, an attribute of it that a ReferenceAnnotation ties to another class, a method of
 * that other class, and a spot in a caller method where the attribute's name is directly followed
 * by a call of that method's name. annotate tries seven matching variants, each starting from a
 * different kind of element, and returns as soon as one builds a new NeighborCallAnnotation; a
 * variant that binds nothing records the element under its own name. applicationAlreadyFailed
 * reads those records per element type, and getTrigger collects the attributes and classes around
 * an element.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.inferenceengine.visitors.ASTPathVisitorBottomUp;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Engine class for the Neighbor Call rule.
 */
public class NeighborCallEngine extends GFRNEngine {
    
    /**
     * Single shared instance, null until the first call to get() creates it; every later call
     * returns this same object.
     */
    private static NeighborCallEngine theNeighborCallEngine;
    /**
     * Cached Class object for PrimaryExpressionNode. The AST walks in annotate load it through
     * classForName inside a ternary that also assigns this field, so the name lookup runs only on
     * first use and later walks reuse the cached value.
     */
    static Class primaryExpressionNodeClass;
    /**
     * Cached Class object for ASTRootNode, filled the same lazy way as the field above by the
     * bottom-up walks in annotate and getTrigger.
     */
    static Class astRootNodeClass;

    /**
     * Private so that the only way to obtain an instance is get().
     */
    private NeighborCallEngine() {}
    
    /**
     * Returns the single instance, creating it on the first call by the null check below.
     */
    public static NeighborCallEngine get() {
        if (theNeighborCallEngine == null)
            theNeighborCallEngine = new NeighborCallEngine();
        return theNeighborCallEngine;
    }

    /**
     * Tries the variants in a fixed order: callerClass, trigger, caller, fieldIdentifier, callee,
     * calleeClass, methodCallIdentifier. Each runs only when asgElement is not yet recorded as
     * failed for it, and only a variant whose start type fits asgElement can bind anything. Every
     * JavaSDM.ensure with a false condition throws JavaSDMException; the empty catch of the
     * nearest enclosing loop then moves that loop to its next candidate, which gives the nested
     * loops their backtracking. The first newly created annotation is returned at once; otherwise
     * control reaches the final return.
     */
    public GFRNAnnotation annotate(ASGElement asgElement) {
    // Outcome of the latest guarded step. Each step sets it false first and true only after its
    // last ensure passes, so a thrown JavaSDMException always leaves it false for the if that
    // follows.
    boolean success = false;

    // One top-down visitor per variant; each walks a caller method's AST from its root and yields
    // the nodes that are then cast to PrimaryExpressionNode.
    ASTPathVisitor calleePrimaryVisitor = null;
    ASTPathVisitor calleeClassPrimaryVisitor = null;
    ASTPathVisitor callerPrimaryVisitor = null;
    ASTPathVisitor triggerPrimaryVisitor = null;
    ASTPathVisitor callerMethodPrimaryVisitor = null;
    // Bottom-up visitors for the two identifier variants; each node they yield is cast to
    // ASTRootNode and its method becomes the caller.
    ASTPathVisitorBottomUp fieldToRoot = null;
    ASTPathVisitorBottomUp methodCallToRoot = null;
    // Root of the caller method's AST; it is both the start of the top-down walks and a bound
    // object of every created annotation.
    ASTRootNode root = null;
    // Separate iterator variables per role and variant, so each nested loop keeps its own cursor
    // while the loops inside it restart.
    Iterator callerAttrAnnotations = null;
    Iterator fieldAttrAnnotations = null;
    Iterator methodCallAttrAnnotations = null;
    Iterator callerMethodAttrAnnotations = null;
    Iterator calleeClassNeighborAnnotations = null;
    Iterator calleeRefAnnotations = null;
    Iterator calleeClassRefAnnotations = null;
    Iterator calleeMethods = null;
    Iterator callerNeighborAnnotations = null;
    Iterator callerAttrs = null;
    Iterator callerMethods = null;
    Iterator fieldNeighborAnnotations = null;
    Iterator methodCallNeighborAnnotations = null;
    Iterator fieldRefCalleeClasses = null;
    Iterator calleeRefFields = null;
    Iterator calleeClassRefFields = null;
    Iterator methodCallRefCalleeClasses = null;
    Iterator callerRefCalleeClasses = null;
    Iterator triggerRefFields = null;
    Iterator triggerRefCalleeClasses = null;
    Iterator callerMethodRefCalleeClasses = null;
    // The two AST identifiers of the pattern: fieldIdentifier names the attribute in front of the
    // call, methodCallIdentifier names the called method.
    IdentifierNode fieldIdentifier = null;
    IdentifierNode methodCallIdentifier = null;
    // The MethodCallNode following the attribute's primary expression, one variable per variant.
    MethodCallNode fieldCall = null;
    MethodCallNode calleeCall = null;
    MethodCallNode calleeClassCall = null;
    MethodCallNode methodIdentifierCall = null;
    MethodCallNode callerCall = null;
    MethodCallNode triggerCall = null;
    MethodCallNode callerMethodCall = null;
    // Declared once and shared by all seven variants; it is never reset between them, so each
    // variant's failure check and the final return see whatever value was assigned to it last in
    // this call.
    NeighborCallAnnotation neighborCall = null;
    // tmpObject receives each untyped iterator or navigation result before its instanceof check;
    // castObject holds asgElement for each variant's start-type test.
    Object tmpObject = null;
    Object castObject = null;
    PrimaryExpressionNode fieldPrimary = null;
    PrimaryExpressionNode calleePrimary = null;
    PrimaryExpressionNode calleeClassPrimary = null;
    PrimaryExpressionNode callerPrimary = null;
    PrimaryExpressionNode methodCallPrimary = null;
    PrimaryExpressionNode triggerPrimary = null;
    PrimaryExpressionNode callerMethodPrimary = null;
    // The ReferenceAnnotation each variant binds; the one bound in the variant that creates an
    // annotation becomes that annotation's antecedent.
    ReferenceAnnotation callerReference = null;
    ReferenceAnnotation fieldReference = null;
    ReferenceAnnotation calleeReference = null;
    ReferenceAnnotation calleeClassReference = null;
    ReferenceAnnotation methodCallReference = null;
    ReferenceAnnotation triggerReference = null;
    ReferenceAnnotation callerMethodReference = null;
    // Core bindings reused by every variant: attr is the field of callerClass, calleeClass a class
    // that field's reference points to, caller the method whose AST holds the call, callee the
    // method of calleeClass named by the call.
    UMLAttr attr = null;
    UMLClass calleeClass = null;
    UMLClass callerClass = null;
    UMLMethod callee = null;
    UMLMethod caller = null;

//      skip this variant if it already failed for asgElement
    try {
        // success ends true only when asgElement is non-null and already recorded as failed for
        // "callerClass". A null element leaves it false, so the variant body runs, fails at its
        // instanceof check, and the recording step below then fails its own null check.
        success = false;
        JavaSDM.ensure(asgElement != null);
        JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
        success = true;
    } catch (JavaSDMException internalException) {
        success = false;
    }
    // The do-while(false) executes its body exactly once; it just groups the whole variant under
    // the guard.
    if (!success)
    do {

        try {
            // Variant "callerClass": asgElement must be a UMLClass and is taken as the class that
            // owns both the field and the calling method. For any other type the ensure throws
            // here and the outer catch ends the variant with nothing bound.
            success = false;
            castObject = asgElement;
            JavaSDM.ensure(castObject instanceof UMLClass);
            callerClass = (UMLClass) castObject;
            // The attribute is the outermost loop; for each attribute every method of the same
            // class is tried as caller, so the work grows with attributes times methods times
            // annotations times callee methods times AST nodes.
            callerAttrs = callerClass.iteratorOfAttrs();
            while (callerAttrs.hasNext()) {
                try {
                    attr = (UMLAttr) callerAttrs.next();
                    callerMethods = callerClass.iteratorOfMethods();
                    while (callerMethods.hasNext()) {
                        try {
                            caller = (UMLMethod) callerMethods.next();
                            // A method whose getASTRootNode is null cannot contain the call, so
                            // this ensure drops it and the caller loop moves on to the next
                            // method.
                            root = caller.getASTRootNode();
                            JavaSDM.ensure(root != null);
                            // The attribute's annotations are re-scanned for every caller method,
                            // because this loop sits inside the caller loop.
                            callerAttrAnnotations = attr.iteratorOfAnnotations();
                            while (callerAttrAnnotations.hasNext()) {
                                try {
                                    tmpObject = callerAttrAnnotations.next();
                                    // Only ReferenceAnnotations count; any other annotation type
                                    // on attr fails the instanceof check and the loop skips to the
                                    // next annotation.
                                    JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                                    callerReference = (ReferenceAnnotation) tmpObject;
                                    // The reference must list this very attribute under its
                                    // "field" role, not just be attached to it.
                                    JavaSDM.ensure(callerReference.hasInElements("field", attr));
                                    // Each element in the annotation's "references" role is a
                                    // candidate callee class; non-class elements are skipped by
                                    // the instanceof check that follows.
                                    callerRefCalleeClasses = callerReference.iteratorOfElements("references");
                                    while (callerRefCalleeClasses.hasNext()) {
                                        try {
                                            tmpObject = callerRefCalleeClasses.next();
                                            JavaSDM.ensure(tmpObject instanceof UMLClass);
                                            calleeClass = (UMLClass) tmpObject;
                                            // The callee class must differ from the caller class;
                                            // a reference from a class to one of its own types is
                                            // skipped.
                                            JavaSDM.ensure(!callerClass.equals(calleeClass));
                                            calleeMethods = calleeClass.iteratorOfMethods();
                                            while (calleeMethods.hasNext()) {
                                                try {
                                                    callee = (UMLMethod) calleeMethods.next();
                                                    // Caller and callee must be distinct methods,
                                                    // keeping the pattern's method bindings apart.
                                                    JavaSDM.ensure(!caller.equals(callee));
                                                    // A fresh visitor is built for every callee
                                                    // candidate, so the caller's AST is walked once per
                                                    // callee. The ternary loads the
                                                    // PrimaryExpressionNode class on first use and
                                                    // stores it in the static field.
                                                    callerPrimaryVisitor = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")): primaryExpressionNodeClass);
                                                    while (callerPrimaryVisitor.hasNext()) {
                                                        try {
                                                            // A candidate is a primary expression directly
                                                            // followed by a method call. For a call written
                                                            // customer.getName(), the primary for customer has a
                                                            // MethodCallNode for getName as its next primary
                                                            // expression; a primary with nothing or a non-call
                                                            // after it fails the next ensure.
                                                            callerPrimary = (PrimaryExpressionNode) callerPrimaryVisitor.next();
                                                            tmpObject = callerPrimary.getNextPrimaryExpression();
                                                            JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
                                                            callerCall = (MethodCallNode) tmpObject;
                                                            // The primary and the call must be different nodes,
                                                            // as must their identifiers below, so distinct
                                                            // pattern variables never share one AST object.
                                                            JavaSDM.ensure(!callerPrimary.equals(callerCall));
                                                            fieldIdentifier = callerPrimary.getIdentifier();
                                                            JavaSDM.ensure(fieldIdentifier != null);
                                                            methodCallIdentifier = callerCall.getIdentifier();
                                                            JavaSDM.ensure(methodCallIdentifier != null);
                                                            JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                            // Matching is by name only. With attr named customer
                                                            // and callee named getName, customer.getName()
                                                            // passes both checks. If calleeClass also has an
                                                            // overload getName(int), that method passes too, so
                                                            // whichever same-named callee the iterator yields
                                                            // first is the one bound.
                                                            JavaSDM.ensure(fieldIdentifier.getName().equals(attr.getName()));
                                                            JavaSDM.ensure(methodCallIdentifier.getName().equals(callee.getName()));
                                                            try {
                                                                // Restates the bindings the duplicate search needs,
                                                                // then looks for an annotation that already links
                                                                // these exact six elements.
                                                                success = false;
                                                                JavaSDM.ensure(callerClass != null);
                                                                JavaSDM.ensure(caller != null);
                                                                JavaSDM.ensure(callee != null);
                                                                JavaSDM.ensure(!caller.equals(callee));
                                                                JavaSDM.ensure(calleeClass != null);
                                                                JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                                JavaSDM.ensure(fieldIdentifier != null);
                                                                JavaSDM.ensure(methodCallIdentifier != null);
                                                                JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                                // The search runs over the method call identifier's
                                                                // annotations and stops at the first
                                                                // NeighborCallAnnotation whose six roles all hold
                                                                // the current bindings.
                                                                methodCallNeighborAnnotations = methodCallIdentifier.iteratorOfAnnotations();
                                                                while (!success && methodCallNeighborAnnotations.hasNext()) {
                                                                    try {
                                                                        tmpObject = methodCallNeighborAnnotations.next();
                                                                        JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                                        // neighborCall is assigned before its roles are
                                                                        // checked, so a NeighborCallAnnotation that fails
                                                                        // one of the checks below stays in the variable
                                                                        // after the loop.
                                                                        neighborCall = (NeighborCallAnnotation) tmpObject;
                                                                        JavaSDM.ensure(neighborCall.hasInElements("methodCallIdentifier", methodCallIdentifier));
                                                                        JavaSDM.ensure(neighborCall.hasInElements("callerClass", callerClass));
                                                                        JavaSDM.ensure(neighborCall.hasInElements("caller", caller));
                                                                        JavaSDM.ensure(neighborCall.hasInElements("callee", callee));
                                                                        JavaSDM.ensure(neighborCall.hasInElements("calleeClass", calleeClass));
                                                                        JavaSDM.ensure(neighborCall.hasInElements("fieldIdentifier", fieldIdentifier));
                                                                        // A full match leaves success true, which ends the
                                                                        // search loop and skips creation; the visitor loop
                                                                        // then moves on to the next primary, so an already
                                                                        // annotated occurrence never ends annotate.
                                                                        success = true;
                                                                    } catch (JavaSDMException internalException) {
                                                                        success = false;
                                                                    }
                                                                }
                                                            } catch (JavaSDMException internalException) {
                                                                success = false;
                                                            }
                                                            // Reached with success false when no annotation
                                                            // matched; the body builds the new annotation.
                                                            if (!success) do {
                                                                try {
                                                                    success = false;
                                                                    // The first nine checks repeat those of the search;
                                                                    // attr and root are added because they become bound
                                                                    // objects.
                                                                    JavaSDM.ensure(callerClass != null);
                                                                    JavaSDM.ensure(caller != null);
                                                                    JavaSDM.ensure(callee != null);
                                                                    JavaSDM.ensure(!caller.equals(callee));
                                                                    JavaSDM.ensure(calleeClass != null);
                                                                    JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                                    JavaSDM.ensure(fieldIdentifier != null);
                                                                    JavaSDM.ensure(methodCallIdentifier != null);
                                                                    JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                                    JavaSDM.ensure(attr != null);
                                                                    JavaSDM.ensure(root != null);
                                                                    // The six element roles here use the same names the
                                                                    // duplicate search checks with hasInElements, so a
                                                                    // later pass finds this annotation and does not
                                                                    // create a second one.
                                                                    neighborCall = new NeighborCallAnnotation();
                                                                    neighborCall.addToElements("callerClass", callerClass);
                                                                    neighborCall.addToElements("caller", caller);
                                                                    neighborCall.addToElements("callee", callee);
                                                                    neighborCall.addToElements("calleeClass", calleeClass);
                                                                    neighborCall.addToElements("fieldIdentifier", fieldIdentifier);
                                                                    neighborCall.addToElements("methodCallIdentifier", methodCallIdentifier);
                                                                    // Bound objects record all eight pattern variables,
                                                                    // adding attr and root to the six elements; the
                                                                    // field identifier is stored under "id1" and the
                                                                    // method call identifier under "id2".
                                                                    neighborCall.addToBoundObjects("callerClass", callerClass);
                                                                    neighborCall.addToBoundObjects("attr", attr);
                                                                    neighborCall.addToBoundObjects("caller", caller);
                                                                    neighborCall.addToBoundObjects("root", root);
                                                                    neighborCall.addToBoundObjects("id1", fieldIdentifier);
                                                                    neighborCall.addToBoundObjects("callee", callee);
                                                                    neighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                                    neighborCall.addToBoundObjects("id2", methodCallIdentifier);
                                                                    success = true;
                                                                } catch (JavaSDMException internalException) {
                                                                    success = false;
                                                                }
                                                                // Records the caller-class reference that enabled
                                                                // the match as the annotation's antecedent.
                                                                try {
                                                                    success = false;
                                                                    JavaSDM.ensure(callerReference != null);
                                                                    JavaSDM.ensure(neighborCall != null);
                                                                    neighborCall.addToAntecedentAnnos(callerReference);
                                                                    success = true;
                                                                    // Both this return and the one in the catch hand
                                                                    // back neighborCall, so the first creation ends
                                                                    // annotate even if recording the antecedent throws.
                                                                    return neighborCall;
                                                                } catch (JavaSDMException internalException) {
                                                                    success = false;
                                                                    return neighborCall;
                                                                }
                                                            } while (false);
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
            success = false;
        }
        // Checks the shared neighborCall after all loops of this variant; success is false only
        // when it is still null.
        try {
            success = false;
            JavaSDM.ensure(neighborCall != null);
            success = true;
        } catch (JavaSDMException internalException) {
            success = false;
        }
        // When neighborCall is null, asgElement is added under "callerClass" through
        // addToFailedApplications, the same key the guard above tests with
        // hasInFailedApplications.
        if (!success) do {

            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                // With a null asgElement the ensure above throws and nothing is added; otherwise
                // break leaves this inner one-pass block once the entry is written.
                addToFailedApplications("callerClass", asgElement);
                success = true;
                break;
            } catch (JavaSDMException internalException) {
                success = false;
            }
        } while (false);
    } while (false);

//      skip this variant if it already failed for asgElement
    try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        // Same guard as before, keyed by "trigger".
        JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
        success = true;
    } catch (JavaSDMException internalException) {
        success = false;
    }
    if (!success)
    do {

        try {
            success = false;
            castObject = asgElement;
            // Variant "trigger": asgElement must be a ReferenceAnnotation. Its "field" role
            // supplies attr, and the attribute's parent becomes callerClass, so unlike the other
            // variants no annotation search on the attribute is needed.
            JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
            triggerReference = (ReferenceAnnotation) castObject;
            // Every element under "field" is tried; non-attributes are skipped by the instanceof
            // check.
            triggerRefFields = triggerReference.iteratorOfElements("field");
            while (triggerRefFields.hasNext()) {
                try {
                    tmpObject = triggerRefFields.next();
                    JavaSDM.ensure(tmpObject instanceof UMLAttr);
                    attr = (UMLAttr) tmpObject;
                    // An attribute without a parent class cannot supply a caller method, so the
                    // ensure skips it.
                    callerClass = attr.getParent();
                    JavaSDM.ensure(callerClass != null);
                    // Every referenced class is paired with every field of the same annotation.
                    triggerRefCalleeClasses = triggerReference.iteratorOfElements("references");
                    while (triggerRefCalleeClasses.hasNext()) {
                        try {
                            tmpObject = triggerRefCalleeClasses.next();
                            JavaSDM.ensure(tmpObject instanceof UMLClass);
                            calleeClass = (UMLClass) tmpObject;
                            JavaSDM.ensure(!callerClass.equals(calleeClass));
                            // Caller methods are looped before callee methods here, so each
                            // caller's AST root is fetched once and reused for all callees.
                            callerMethods = callerClass.iteratorOfMethods();
                            while (callerMethods.hasNext()) {
                                try {
                                    caller = (UMLMethod) callerMethods.next();
                                    root = caller.getASTRootNode();
                                    JavaSDM.ensure(root != null);
                                    calleeMethods = calleeClass.iteratorOfMethods();
                                    while (calleeMethods.hasNext()) {
                                        try {
                                            callee = (UMLMethod) calleeMethods.next();
                                            JavaSDM.ensure(!caller.equals(callee));
                                            // Walk of the caller's AST, rebuilt per callee
                                            // candidate as in the first variant.
                                            triggerPrimaryVisitor = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")): primaryExpressionNodeClass);
                                            while (triggerPrimaryVisitor.hasNext()) {
                                                try {
                                                    triggerPrimary = (PrimaryExpressionNode) triggerPrimaryVisitor.next();
                                                    // Same shape test as in the first variant: the
                                                    // primary must be directly followed by a
                                                    // MethodCallNode.
                                                    tmpObject = triggerPrimary.getNextPrimaryExpression();
                                                    JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
                                                    triggerCall = (MethodCallNode) tmpObject;
                                                    JavaSDM.ensure(!triggerPrimary.equals(triggerCall));
                                                    fieldIdentifier = triggerPrimary.getIdentifier();
                                                    JavaSDM.ensure(fieldIdentifier != null);
                                                    methodCallIdentifier = triggerCall.getIdentifier();
                                                    JavaSDM.ensure(methodCallIdentifier != null);
                                                    JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                    // Both identifiers must match the bound attribute's
                                                    // and callee's names exactly; a failure moves the
                                                    // visitor to its next primary.
                                                    JavaSDM.ensure(fieldIdentifier.getName().equals(attr.getName()));
                                                    JavaSDM.ensure(methodCallIdentifier.getName().equals(callee.getName()));
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(callerClass != null);
                                                        JavaSDM.ensure(caller != null);
                                                        JavaSDM.ensure(callee != null);
                                                        JavaSDM.ensure(!caller.equals(callee));
                                                        JavaSDM.ensure(calleeClass != null);
                                                        JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                        JavaSDM.ensure(fieldIdentifier != null);
                                                        JavaSDM.ensure(methodCallIdentifier != null);
                                                        JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                        // The duplicate search again goes over the method
                                                        // call identifier's annotations, checking all six
                                                        // roles.
                                                        methodCallNeighborAnnotations = methodCallIdentifier.iteratorOfAnnotations();
                                                        while (!success && methodCallNeighborAnnotations.hasNext()) {
                                                            try {
                                                                tmpObject = methodCallNeighborAnnotations.next();
                                                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                                neighborCall = (NeighborCallAnnotation) tmpObject;
                                                                JavaSDM.ensure(neighborCall.hasInElements("methodCallIdentifier", methodCallIdentifier));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callerClass", callerClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("caller", caller));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callee", callee));
                                                                JavaSDM.ensure(neighborCall.hasInElements("calleeClass", calleeClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("fieldIdentifier", fieldIdentifier));
                                                                success = true;
                                                            } catch (JavaSDMException internalException) {
                                                                success = false;
                                                            }
                                                        }
                                                    } catch (JavaSDMException internalException) {
                                                        success = false;
                                                    }
                                                    // No matching annotation was found; the body builds
                                                    // a new one with the same elements and bound objects
                                                    // as every other variant.
                                                    if (!success) do {
                                                        try {
                                                            success = false;
                                                            JavaSDM.ensure(callerClass != null);
                                                            JavaSDM.ensure(caller != null);
                                                            JavaSDM.ensure(callee != null);
                                                            JavaSDM.ensure(!caller.equals(callee));
                                                            JavaSDM.ensure(calleeClass != null);
                                                            JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                            JavaSDM.ensure(fieldIdentifier != null);
                                                            JavaSDM.ensure(methodCallIdentifier != null);
                                                            JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                            JavaSDM.ensure(attr != null);
                                                            JavaSDM.ensure(root != null);
                                                            neighborCall = new NeighborCallAnnotation();
                                                            neighborCall.addToElements("callerClass", callerClass);
                                                            neighborCall.addToElements("caller", caller);
                                                            neighborCall.addToElements("callee", callee);
                                                            neighborCall.addToElements("calleeClass", calleeClass);
                                                            neighborCall.addToElements("fieldIdentifier", fieldIdentifier);
                                                            neighborCall.addToElements("methodCallIdentifier", methodCallIdentifier);
                                                            neighborCall.addToBoundObjects("callerClass", callerClass);
                                                            neighborCall.addToBoundObjects("attr", attr);
                                                            neighborCall.addToBoundObjects("caller", caller);
                                                            neighborCall.addToBoundObjects("root", root);
                                                            neighborCall.addToBoundObjects("id1", fieldIdentifier);
                                                            neighborCall.addToBoundObjects("callee", callee);
                                                            neighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                            neighborCall.addToBoundObjects("id2", methodCallIdentifier);
                                                            success = true;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                        }
                                                        try {
                                                            success = false;
                                                            // The triggering ReferenceAnnotation itself becomes
                                                            // the antecedent, so the new annotation points back
                                                            // at the element annotate was called with.
                                                            JavaSDM.ensure(triggerReference != null);
                                                            JavaSDM.ensure(neighborCall != null);
                                                            neighborCall.addToAntecedentAnnos(triggerReference);
                                                            success = true;
                                                            // The first creation returns at once, whether or not
                                                            // the antecedent could be added.
                                                            return neighborCall;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                            return neighborCall;
                                                        }
                                                    } while (false);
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
        // After the loops, a null neighborCall leads to asgElement being recorded under "trigger".
        try {
            success = false;
            JavaSDM.ensure(neighborCall != null);
            success = true;
        } catch (JavaSDMException internalException) {
            success = false;
        }
        if (!success) do {

            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                // Recording under "trigger" makes this variant skip the same element on later
                // calls.
                addToFailedApplications("trigger", asgElement);
                success = true;
                break;
            } catch (JavaSDMException internalException) {
                success = false;
            }
        } while (false);
    } while (false);

//      skip this variant if it already failed for asgElement
    try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        // Same guard as before, keyed by "caller".
        JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
        success = true;
    } catch (JavaSDMException internalException) {
        success = false;
    }
    if (!success)
    do {

        try {
            success = false;
            castObject = asgElement;
            // Variant "caller": asgElement must be a UMLMethod. Its AST root and owning class are
            // derived before any loop, so a method without AST or parent fails here and is then
            // recorded under "caller".
            JavaSDM.ensure(castObject instanceof UMLMethod);
            caller = (UMLMethod) castObject;
            root = caller.getASTRootNode();
            JavaSDM.ensure(root != null);
            callerClass = caller.getParent();
            JavaSDM.ensure(callerClass != null);
            // Only attributes of the caller's own class are tried as the field in front of the
            // call.
            callerAttrs = callerClass.iteratorOfAttrs();
            while (callerAttrs.hasNext()) {
                try {
                    attr = (UMLAttr) callerAttrs.next();
                    // The attribute's annotations are scanned for ReferenceAnnotations listing it
                    // under "field", as in the first variant.
                    callerMethodAttrAnnotations = attr.iteratorOfAnnotations();
                    while (callerMethodAttrAnnotations.hasNext()) {
                        try {
                            tmpObject = callerMethodAttrAnnotations.next();
                            JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                            callerMethodReference = (ReferenceAnnotation) tmpObject;
                            JavaSDM.ensure(callerMethodReference.hasInElements("field", attr));
                            callerMethodRefCalleeClasses = callerMethodReference.iteratorOfElements("references");
                            while (callerMethodRefCalleeClasses.hasNext()) {
                                try {
                                    tmpObject = callerMethodRefCalleeClasses.next();
                                    JavaSDM.ensure(tmpObject instanceof UMLClass);
                                    calleeClass = (UMLClass) tmpObject;
                                    // Referenced classes equal to the caller's own class are
                                    // skipped.
                                    JavaSDM.ensure(!callerClass.equals(calleeClass));
                                    calleeMethods = calleeClass.iteratorOfMethods();
                                    while (calleeMethods.hasNext()) {
                                        try {
                                            callee = (UMLMethod) calleeMethods.next();
                                            JavaSDM.ensure(!caller.equals(callee));
                                            // The fixed caller's AST is walked anew for each
                                            // callee candidate.
                                            callerMethodPrimaryVisitor = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")): primaryExpressionNodeClass);
                                            while (callerMethodPrimaryVisitor.hasNext()) {
                                                try {
                                                    callerMethodPrimary = (PrimaryExpressionNode) callerMethodPrimaryVisitor.next();
                                                    tmpObject = callerMethodPrimary.getNextPrimaryExpression();
                                                    JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
                                                    callerMethodCall = (MethodCallNode) tmpObject;
                                                    JavaSDM.ensure(!callerMethodPrimary.equals(callerMethodCall));
                                                    fieldIdentifier = callerMethodPrimary.getIdentifier();
                                                    JavaSDM.ensure(fieldIdentifier != null);
                                                    methodCallIdentifier = callerMethodCall.getIdentifier();
                                                    JavaSDM.ensure(methodCallIdentifier != null);
                                                    JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                    // Name matching binds the attribute and callee to
                                                    // the identifiers found in the walk.
                                                    JavaSDM.ensure(fieldIdentifier.getName().equals(attr.getName()));
                                                    JavaSDM.ensure(methodCallIdentifier.getName().equals(callee.getName()));
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(callerClass != null);
                                                        JavaSDM.ensure(caller != null);
                                                        JavaSDM.ensure(callee != null);
                                                        JavaSDM.ensure(!caller.equals(callee));
                                                        JavaSDM.ensure(calleeClass != null);
                                                        JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                        JavaSDM.ensure(fieldIdentifier != null);
                                                        JavaSDM.ensure(methodCallIdentifier != null);
                                                        JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                        // Here existing annotations are looked up on the
                                                        // caller method instead of the identifier, and the
                                                        // role checks begin with "caller".
                                                        callerNeighborAnnotations = caller.iteratorOfAnnotations();
                                                        while (!success && callerNeighborAnnotations.hasNext()) {
                                                            try {
                                                                tmpObject = callerNeighborAnnotations.next();
                                                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                                neighborCall = (NeighborCallAnnotation) tmpObject;
                                                                JavaSDM.ensure(neighborCall.hasInElements("caller", caller));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callerClass", callerClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callee", callee));
                                                                JavaSDM.ensure(neighborCall.hasInElements("calleeClass", calleeClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("fieldIdentifier", fieldIdentifier));
                                                                JavaSDM.ensure(neighborCall.hasInElements("methodCallIdentifier", methodCallIdentifier));
                                                                success = true;
                                                            } catch (JavaSDMException internalException) {
                                                                success = false;
                                                            }
                                                        }
                                                    } catch (JavaSDMException internalException) {
                                                        success = false;
                                                    }
                                                    // No annotation on the caller matched, so a new one
                                                    // is built.
                                                    if (!success) do {
                                                        try {
                                                            success = false;
                                                            JavaSDM.ensure(callerClass != null);
                                                            JavaSDM.ensure(caller != null);
                                                            JavaSDM.ensure(callee != null);
                                                            JavaSDM.ensure(!caller.equals(callee));
                                                            JavaSDM.ensure(calleeClass != null);
                                                            JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                            JavaSDM.ensure(fieldIdentifier != null);
                                                            JavaSDM.ensure(methodCallIdentifier != null);
                                                            JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                            JavaSDM.ensure(attr != null);
                                                            JavaSDM.ensure(root != null);
                                                            neighborCall = new NeighborCallAnnotation();
                                                            neighborCall.addToElements("callerClass", callerClass);
                                                            neighborCall.addToElements("caller", caller);
                                                            neighborCall.addToElements("callee", callee);
                                                            neighborCall.addToElements("calleeClass", calleeClass);
                                                            neighborCall.addToElements("fieldIdentifier", fieldIdentifier);
                                                            neighborCall.addToElements("methodCallIdentifier", methodCallIdentifier);
                                                            neighborCall.addToBoundObjects("callerClass", callerClass);
                                                            neighborCall.addToBoundObjects("attr", attr);
                                                            neighborCall.addToBoundObjects("caller", caller);
                                                            neighborCall.addToBoundObjects("root", root);
                                                            neighborCall.addToBoundObjects("id1", fieldIdentifier);
                                                            neighborCall.addToBoundObjects("callee", callee);
                                                            neighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                            neighborCall.addToBoundObjects("id2", methodCallIdentifier);
                                                            success = true;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                        }
                                                        try {
                                                            success = false;
                                                            // The attribute's ReferenceAnnotation found in this
                                                            // variant becomes the antecedent.
                                                            JavaSDM.ensure(callerMethodReference != null);
                                                            JavaSDM.ensure(neighborCall != null);
                                                            neighborCall.addToAntecedentAnnos(callerMethodReference);
                                                            success = true;
                                                            return neighborCall;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                            return neighborCall;
                                                        }
                                                    } while (false);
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
        try {
            success = false;
            // A null neighborCall after the loops leads to asgElement being recorded under
            // "caller".
            JavaSDM.ensure(neighborCall != null);
            success = true;
        } catch (JavaSDMException internalException) {
            success = false;
        }
        if (!success) do {

            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                addToFailedApplications("caller", asgElement);
                success = true;
                break;
            } catch (JavaSDMException internalException) {
                success = false;
            }
        } while (false);
    } while (false);

//      skip this variant if it already failed for asgElement
    try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        // Same guard as before, keyed by "fieldIdentifier".
        JavaSDM.ensure(hasInFailedApplications("fieldIdentifier", asgElement));
        success = true;
    } catch (JavaSDMException internalException) {
        success = false;
    }
    if (!success)
    do {

        try {
            success = false;
            castObject = asgElement;
            // Variant "fieldIdentifier": asgElement must be an IdentifierNode. The AST shape is
            // fixed first by walking forward: identifier to its primary expression, then to the
            // next primary, which must be a MethodCallNode whose identifier becomes
            // methodCallIdentifier.
            JavaSDM.ensure(castObject instanceof IdentifierNode);
            fieldIdentifier = (IdentifierNode) castObject;
            fieldPrimary = fieldIdentifier.getPrimaryExpression();
            JavaSDM.ensure(fieldPrimary != null);
            tmpObject = fieldPrimary.getNextPrimaryExpression();
            JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
            fieldCall = (MethodCallNode) tmpObject;
            // The primary and the following call must be different nodes.
            JavaSDM.ensure(!fieldPrimary.equals(fieldCall));
            methodCallIdentifier = fieldCall.getIdentifier();
            JavaSDM.ensure(methodCallIdentifier != null);
            // The two identifiers must be different objects; an identifier that is its own call's
            // identifier fails here.
            JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
            // Climbs from the field's primary expression to ASTRootNode objects; each root's
            // method is taken as caller, and a root without a method is skipped.
            fieldToRoot = new ASTPathVisitorBottomUp(fieldPrimary, astRootNodeClass == null ? (astRootNodeClass = classForName("de.uni_paderborn.fujaba.uml.ASTRootNode")): astRootNodeClass);
            while (fieldToRoot.hasNext()) {
                try {
                    root = (ASTRootNode) fieldToRoot.next();
                    caller = root.getMethod();
                    JavaSDM.ensure(caller != null);
                    callerClass = caller.getParent();
                    JavaSDM.ensure(callerClass != null);
                    // The model side is searched only after the AST shape is known: every
                    // attribute of the caller's class with a matching ReferenceAnnotation is
                    // tried.
                    callerAttrs = callerClass.iteratorOfAttrs();
                    while (callerAttrs.hasNext()) {
                        try {
                            attr = (UMLAttr) callerAttrs.next();
                            fieldAttrAnnotations = attr.iteratorOfAnnotations();
                            while (fieldAttrAnnotations.hasNext()) {
                                try {
                                    tmpObject = fieldAttrAnnotations.next();
                                    JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                                    fieldReference = (ReferenceAnnotation) tmpObject;
                                    JavaSDM.ensure(fieldReference.hasInElements("field", attr));
                                    fieldRefCalleeClasses = fieldReference.iteratorOfElements("references");
                                    while (fieldRefCalleeClasses.hasNext()) {
                                        try {
                                            tmpObject = fieldRefCalleeClasses.next();
                                            JavaSDM.ensure(tmpObject instanceof UMLClass);
                                            calleeClass = (UMLClass) tmpObject;
                                            // The referenced class must differ from the caller's
                                            // class.
                                            JavaSDM.ensure(!callerClass.equals(calleeClass));
                                            calleeMethods = calleeClass.iteratorOfMethods();
                                            while (calleeMethods.hasNext()) {
                                                try {
                                                    callee = (UMLMethod) calleeMethods.next();
                                                    JavaSDM.ensure(!caller.equals(callee));
                                                    // The name checks come last because both identifiers
                                                    // were fixed at the start; the loops only look for
                                                    // an attr and a callee whose names fit them.
                                                    // Example: for the identifier customer in
                                                    // customer.getName(), attributes with other names
                                                    // all fail here.
                                                    JavaSDM.ensure(fieldIdentifier.getName().equals(attr.getName()));
                                                    JavaSDM.ensure(methodCallIdentifier.getName().equals(callee.getName()));
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(callerClass != null);
                                                        JavaSDM.ensure(caller != null);
                                                        JavaSDM.ensure(callee != null);
                                                        JavaSDM.ensure(!caller.equals(callee));
                                                        JavaSDM.ensure(calleeClass != null);
                                                        JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                        JavaSDM.ensure(fieldIdentifier != null);
                                                        JavaSDM.ensure(methodCallIdentifier != null);
                                                        JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                        // The duplicate search runs over the field
                                                        // identifier's own annotations.
                                                        fieldNeighborAnnotations = fieldIdentifier.iteratorOfAnnotations();
                                                        while (!success && fieldNeighborAnnotations.hasNext()) {
                                                            try {
                                                                tmpObject = fieldNeighborAnnotations.next();
                                                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                                neighborCall = (NeighborCallAnnotation) tmpObject;
                                                                JavaSDM.ensure(neighborCall.hasInElements("fieldIdentifier", fieldIdentifier));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callerClass", callerClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("caller", caller));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callee", callee));
                                                                JavaSDM.ensure(neighborCall.hasInElements("calleeClass", calleeClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("methodCallIdentifier", methodCallIdentifier));
                                                                success = true;
                                                            } catch (JavaSDMException internalException) {
                                                                success = false;
                                                            }
                                                        }
                                                    } catch (JavaSDMException internalException) {
                                                        success = false;
                                                    }
                                                    // No existing annotation on the field identifier
                                                    // matched, so a new one is built.
                                                    if (!success) do {
                                                        try {
                                                            success = false;
                                                            JavaSDM.ensure(callerClass != null);
                                                            JavaSDM.ensure(caller != null);
                                                            JavaSDM.ensure(callee != null);
                                                            JavaSDM.ensure(!caller.equals(callee));
                                                            JavaSDM.ensure(calleeClass != null);
                                                            JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                            JavaSDM.ensure(fieldIdentifier != null);
                                                            JavaSDM.ensure(methodCallIdentifier != null);
                                                            JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                            JavaSDM.ensure(attr != null);
                                                            JavaSDM.ensure(root != null);
                                                            neighborCall = new NeighborCallAnnotation();
                                                            neighborCall.addToElements("callerClass", callerClass);
                                                            neighborCall.addToElements("caller", caller);
                                                            neighborCall.addToElements("callee", callee);
                                                            neighborCall.addToElements("calleeClass", calleeClass);
                                                            neighborCall.addToElements("fieldIdentifier", fieldIdentifier);
                                                            neighborCall.addToElements("methodCallIdentifier", methodCallIdentifier);
                                                            neighborCall.addToBoundObjects("callerClass", callerClass);
                                                            neighborCall.addToBoundObjects("attr", attr);
                                                            neighborCall.addToBoundObjects("caller", caller);
                                                            neighborCall.addToBoundObjects("root", root);
                                                            neighborCall.addToBoundObjects("id1", fieldIdentifier);
                                                            neighborCall.addToBoundObjects("callee", callee);
                                                            neighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                            neighborCall.addToBoundObjects("id2", methodCallIdentifier);
                                                            success = true;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                        }
                                                        try {
                                                            success = false;
                                                            // The field's ReferenceAnnotation becomes the
                                                            // antecedent of the new annotation.
                                                            JavaSDM.ensure(fieldReference != null);
                                                            JavaSDM.ensure(neighborCall != null);
                                                            neighborCall.addToAntecedentAnnos(fieldReference);
                                                            success = true;
                                                            return neighborCall;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                            return neighborCall;
                                                        }
                                                    } while (false);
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
        try {
            success = false;
            // A null neighborCall after the loops leads to asgElement being recorded under
            // "fieldIdentifier".
            JavaSDM.ensure(neighborCall != null);
            success = true;
        } catch (JavaSDMException internalException) {
            success = false;
        }
        if (!success) do {

            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                addToFailedApplications("fieldIdentifier", asgElement);
                success = true;
                break;
            } catch (JavaSDMException internalException) {
                success = false;
            }
        } while (false);
    } while (false);

//      skip this variant if it already failed for asgElement
    try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        // Same guard as before, keyed by "callee".
        JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
        success = true;
    } catch (JavaSDMException internalException) {
        success = false;
    }
    if (!success)
    do {

        try {
            success = false;
            castObject = asgElement;
            // Variant "callee": asgElement must be a UMLMethod taken as the called method; its
            // owning class becomes calleeClass.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            callee = (UMLMethod) castObject;
            calleeClass = callee.getParent();
            JavaSDM.ensure(calleeClass != null);
            // The references are found from the callee side: the callee class's annotations are
            // scanned for ReferenceAnnotations.
            calleeRefAnnotations = calleeClass.iteratorOfAnnotations();
            while (calleeRefAnnotations.hasNext()) {
                try {
                    tmpObject = calleeRefAnnotations.next();
                    JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                    calleeReference = (ReferenceAnnotation) tmpObject;
                    // Only references listing calleeClass itself under "references" are kept.
                    JavaSDM.ensure(calleeReference.hasInElements("references", calleeClass));
                    // Each "field" of such a reference gives attr, and through the attribute's
                    // parent, callerClass.
                    calleeRefFields = calleeReference.iteratorOfElements("field");
                    while (calleeRefFields.hasNext()) {
                        try {
                            tmpObject = calleeRefFields.next();
                            JavaSDM.ensure(tmpObject instanceof UMLAttr);
                            attr = (UMLAttr) tmpObject;
                            callerClass = attr.getParent();
                            JavaSDM.ensure(callerClass != null);
                            // The attribute's owner must differ from the callee class.
                            JavaSDM.ensure(!calleeClass.equals(callerClass));
                            callerMethods = callerClass.iteratorOfMethods();
                            while (callerMethods.hasNext()) {
                                try {
                                    caller = (UMLMethod) callerMethods.next();
                                    // Each method of the caller class other than the callee is
                                    // tried as caller.
                                    JavaSDM.ensure(!callee.equals(caller));
                                    root = caller.getASTRootNode();
                                    // Caller methods without an AST root are skipped before the
                                    // walk is built.
                                    JavaSDM.ensure(root != null);
                                    // Walks the caller's AST looking for the attribute followed by
                                    // a call of the fixed callee's name.
                                    calleePrimaryVisitor = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")): primaryExpressionNodeClass);
                                    while (calleePrimaryVisitor.hasNext()) {
                                        try {
                                            calleePrimary = (PrimaryExpressionNode) calleePrimaryVisitor.next();
                                            tmpObject = calleePrimary.getNextPrimaryExpression();
                                            JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
                                            calleeCall = (MethodCallNode) tmpObject;
                                            JavaSDM.ensure(!calleePrimary.equals(calleeCall));
                                            fieldIdentifier = calleePrimary.getIdentifier();
                                            JavaSDM.ensure(fieldIdentifier != null);
                                            methodCallIdentifier = calleeCall.getIdentifier();
                                            JavaSDM.ensure(methodCallIdentifier != null);
                                            JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                            // The call's name must equal the fixed callee's name
                                            // and the primary's name the bound attribute's name.
                                            JavaSDM.ensure(fieldIdentifier.getName().equals(attr.getName()));
                                            JavaSDM.ensure(methodCallIdentifier.getName().equals(callee.getName()));
                                            try {
                                                success = false;
                                                JavaSDM.ensure(callerClass != null);
                                                JavaSDM.ensure(caller != null);
                                                JavaSDM.ensure(callee != null);
                                                JavaSDM.ensure(!caller.equals(callee));
                                                JavaSDM.ensure(calleeClass != null);
                                                JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                JavaSDM.ensure(fieldIdentifier != null);
                                                JavaSDM.ensure(methodCallIdentifier != null);
                                                JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                // The duplicate search goes over the method call
                                                // identifier's annotations.
                                                methodCallNeighborAnnotations = methodCallIdentifier.iteratorOfAnnotations();
                                                while (!success && methodCallNeighborAnnotations.hasNext()) {
                                                    try {
                                                        tmpObject = methodCallNeighborAnnotations.next();
                                                        JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                        neighborCall = (NeighborCallAnnotation) tmpObject;
                                                        JavaSDM.ensure(neighborCall.hasInElements("methodCallIdentifier", methodCallIdentifier));
                                                        JavaSDM.ensure(neighborCall.hasInElements("callerClass", callerClass));
                                                        JavaSDM.ensure(neighborCall.hasInElements("caller", caller));
                                                        JavaSDM.ensure(neighborCall.hasInElements("callee", callee));
                                                        JavaSDM.ensure(neighborCall.hasInElements("calleeClass", calleeClass));
                                                        JavaSDM.ensure(neighborCall.hasInElements("fieldIdentifier", fieldIdentifier));
                                                        success = true;
                                                    } catch (JavaSDMException internalException) {
                                                        success = false;
                                                    }
                                                }
                                            } catch (JavaSDMException internalException) {
                                                success = false;
                                            }
                                            // No annotation on the method call identifier matched,
                                            // so a new one is built.
                                            if (!success) do {
                                                try {
                                                    success = false;
                                                    JavaSDM.ensure(callerClass != null);
                                                    JavaSDM.ensure(caller != null);
                                                    JavaSDM.ensure(callee != null);
                                                    JavaSDM.ensure(!caller.equals(callee));
                                                    JavaSDM.ensure(calleeClass != null);
                                                    JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                    JavaSDM.ensure(fieldIdentifier != null);
                                                    JavaSDM.ensure(methodCallIdentifier != null);
                                                    JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                    JavaSDM.ensure(attr != null);
                                                    JavaSDM.ensure(root != null);
                                                    neighborCall = new NeighborCallAnnotation();
                                                    neighborCall.addToElements("callerClass", callerClass);
                                                    neighborCall.addToElements("caller", caller);
                                                    neighborCall.addToElements("callee", callee);
                                                    neighborCall.addToElements("calleeClass", calleeClass);
                                                    neighborCall.addToElements("fieldIdentifier", fieldIdentifier);
                                                    neighborCall.addToElements("methodCallIdentifier", methodCallIdentifier);
                                                    neighborCall.addToBoundObjects("callerClass", callerClass);
                                                    neighborCall.addToBoundObjects("attr", attr);
                                                    neighborCall.addToBoundObjects("caller", caller);
                                                    neighborCall.addToBoundObjects("root", root);
                                                    neighborCall.addToBoundObjects("id1", fieldIdentifier);
                                                    neighborCall.addToBoundObjects("callee", callee);
                                                    neighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                    neighborCall.addToBoundObjects("id2", methodCallIdentifier);
                                                    success = true;
                                                } catch (JavaSDMException internalException) {
                                                    success = false;
                                                }
                                                try {
                                                    success = false;
                                                    // The reference found on the callee class becomes
                                                    // the antecedent.
                                                    JavaSDM.ensure(calleeReference != null);
                                                    JavaSDM.ensure(neighborCall != null);
                                                    neighborCall.addToAntecedentAnnos(calleeReference);
                                                    success = true;
                                                    return neighborCall;
                                                } catch (JavaSDMException internalException) {
                                                    success = false;
                                                    return neighborCall;
                                                }
                                            } while (false);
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
        try {
            success = false;
            // A null neighborCall after the loops leads to asgElement being recorded under
            // "callee".
            JavaSDM.ensure(neighborCall != null);
            success = true;
        } catch (JavaSDMException internalException) {
            success = false;
        }
        if (!success) do {

            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                addToFailedApplications("callee", asgElement);
                success = true;
                break;
            } catch (JavaSDMException internalException) {
                success = false;
            }
        } while (false);
    } while (false);

//      skip this variant if it already failed for asgElement
    try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        // Same guard as before, keyed by "calleeClass".
        JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
        success = true;
    } catch (JavaSDMException internalException) {
        success = false;
    }
    if (!success)
    do {

        try {
            success = false;
            castObject = asgElement;
            // Variant "calleeClass": asgElement must be a UMLClass, here taken as the class being
            // called into. A UMLClass is therefore tried both as caller class in the first variant
            // and as callee class here.
            JavaSDM.ensure(castObject instanceof UMLClass);
            calleeClass = (UMLClass) castObject;
            // Callee methods form the outer loop, and the class's annotations are re-scanned for
            // each method.
            calleeMethods = calleeClass.iteratorOfMethods();
            while (calleeMethods.hasNext()) {
                try {
                    callee = (UMLMethod) calleeMethods.next();
                    calleeClassRefAnnotations = calleeClass.iteratorOfAnnotations();
                    while (calleeClassRefAnnotations.hasNext()) {
                        try {
                            tmpObject = calleeClassRefAnnotations.next();
                            JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                            calleeClassReference = (ReferenceAnnotation) tmpObject;
                            // Only ReferenceAnnotations listing this class under "references"
                            // qualify.
                            JavaSDM.ensure(calleeClassReference.hasInElements("references", calleeClass));
                            calleeClassRefFields = calleeClassReference.iteratorOfElements("field");
                            while (calleeClassRefFields.hasNext()) {
                                try {
                                    tmpObject = calleeClassRefFields.next();
                                    JavaSDM.ensure(tmpObject instanceof UMLAttr);
                                    attr = (UMLAttr) tmpObject;
                                    // Each attribute in the annotation's "field" role gives the
                                    // caller class through its parent; attributes without a parent
                                    // are skipped.
                                    callerClass = attr.getParent();
                                    JavaSDM.ensure(callerClass != null);
                                    // Attributes of the callee class itself are skipped.
                                    JavaSDM.ensure(!calleeClass.equals(callerClass));
                                    callerMethods = callerClass.iteratorOfMethods();
                                    while (callerMethods.hasNext()) {
                                        try {
                                            caller = (UMLMethod) callerMethods.next();
                                            // Caller and callee must be different methods.
                                            JavaSDM.ensure(!callee.equals(caller));
                                            root = caller.getASTRootNode();
                                            JavaSDM.ensure(root != null);
                                            // The caller's AST is walked for the
                                            // attribute-then-call shape, one walk per caller.
                                            calleeClassPrimaryVisitor = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = classForName("de.dalremex.javaast.methodast.PrimaryExpressionNode")): primaryExpressionNodeClass);
                                            while (calleeClassPrimaryVisitor.hasNext()) {
                                                try {
                                                    calleeClassPrimary = (PrimaryExpressionNode) calleeClassPrimaryVisitor.next();
                                                    tmpObject = calleeClassPrimary.getNextPrimaryExpression();
                                                    JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
                                                    calleeClassCall = (MethodCallNode) tmpObject;
                                                    JavaSDM.ensure(!calleeClassPrimary.equals(calleeClassCall));
                                                    fieldIdentifier = calleeClassPrimary.getIdentifier();
                                                    JavaSDM.ensure(fieldIdentifier != null);
                                                    methodCallIdentifier = calleeClassCall.getIdentifier();
                                                    JavaSDM.ensure(methodCallIdentifier != null);
                                                    JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                    // Name checks bind the walk's identifiers to attr
                                                    // and callee.
                                                    JavaSDM.ensure(fieldIdentifier.getName().equals(attr.getName()));
                                                    JavaSDM.ensure(methodCallIdentifier.getName().equals(callee.getName()));
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(callerClass != null);
                                                        JavaSDM.ensure(caller != null);
                                                        JavaSDM.ensure(callee != null);
                                                        JavaSDM.ensure(!caller.equals(callee));
                                                        JavaSDM.ensure(calleeClass != null);
                                                        JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                        JavaSDM.ensure(fieldIdentifier != null);
                                                        JavaSDM.ensure(methodCallIdentifier != null);
                                                        JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                        // The duplicate search runs over calleeClass's
                                                        // annotations.
                                                        calleeClassNeighborAnnotations = calleeClass.iteratorOfAnnotations();
                                                        while (!success && calleeClassNeighborAnnotations.hasNext()) {
                                                            try {
                                                                tmpObject = calleeClassNeighborAnnotations.next();
                                                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                                neighborCall = (NeighborCallAnnotation) tmpObject;
                                                                JavaSDM.ensure(neighborCall.hasInElements("calleeClass", calleeClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callerClass", callerClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("caller", caller));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callee", callee));
                                                                JavaSDM.ensure(neighborCall.hasInElements("fieldIdentifier", fieldIdentifier));
                                                                JavaSDM.ensure(neighborCall.hasInElements("methodCallIdentifier", methodCallIdentifier));
                                                                success = true;
                                                            } catch (JavaSDMException internalException) {
                                                                success = false;
                                                            }
                                                        }
                                                    } catch (JavaSDMException internalException) {
                                                        success = false;
                                                    }
                                                    // No matching annotation on the callee class, so a
                                                    // new one is built.
                                                    if (!success) do {
                                                        try {
                                                            success = false;
                                                            JavaSDM.ensure(callerClass != null);
                                                            JavaSDM.ensure(caller != null);
                                                            JavaSDM.ensure(callee != null);
                                                            JavaSDM.ensure(!caller.equals(callee));
                                                            JavaSDM.ensure(calleeClass != null);
                                                            JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                            JavaSDM.ensure(fieldIdentifier != null);
                                                            JavaSDM.ensure(methodCallIdentifier != null);
                                                            JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                            JavaSDM.ensure(attr != null);
                                                            JavaSDM.ensure(root != null);
                                                            neighborCall = new NeighborCallAnnotation();
                                                            neighborCall.addToElements("callerClass", callerClass);
                                                            neighborCall.addToElements("caller", caller);
                                                            neighborCall.addToElements("callee", callee);
                                                            neighborCall.addToElements("calleeClass", calleeClass);
                                                            neighborCall.addToElements("fieldIdentifier", fieldIdentifier);
                                                            neighborCall.addToElements("methodCallIdentifier", methodCallIdentifier);
                                                            neighborCall.addToBoundObjects("callerClass", callerClass);
                                                            neighborCall.addToBoundObjects("attr", attr);
                                                            neighborCall.addToBoundObjects("caller", caller);
                                                            neighborCall.addToBoundObjects("root", root);
                                                            neighborCall.addToBoundObjects("id1", fieldIdentifier);
                                                            neighborCall.addToBoundObjects("callee", callee);
                                                            neighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                            neighborCall.addToBoundObjects("id2", methodCallIdentifier);
                                                            success = true;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                        }
                                                        try {
                                                            success = false;
                                                            // The callee-side reference becomes the antecedent.
                                                            JavaSDM.ensure(calleeClassReference != null);
                                                            JavaSDM.ensure(neighborCall != null);
                                                            neighborCall.addToAntecedentAnnos(calleeClassReference);
                                                            success = true;
                                                            return neighborCall;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                            return neighborCall;
                                                        }
                                                    } while (false);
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
        try {
            success = false;
            // A null neighborCall after the loops leads to asgElement being recorded under
            // "calleeClass".
            JavaSDM.ensure(neighborCall != null);
            success = true;
        } catch (JavaSDMException internalException) {
            success = false;
        }
        if (!success) do {

            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                addToFailedApplications("calleeClass", asgElement);
                success = true;
                break;
            } catch (JavaSDMException internalException) {
                success = false;
            }
        } while (false);
    } while (false);

//      skip this variant if it already failed for asgElement
    try {
        success = false;
        JavaSDM.ensure(asgElement != null);
        // Same guard as before, keyed by "methodCallIdentifier".
        JavaSDM.ensure(hasInFailedApplications("methodCallIdentifier", asgElement));
        success = true;
    } catch (JavaSDMException internalException) {
        success = false;
    }
    if (!success)
    do {

        try {
            success = false;
            castObject = asgElement;
            // Variant "methodCallIdentifier": asgElement must be an IdentifierNode whose primary
            // expression is itself a MethodCallNode.
            JavaSDM.ensure(castObject instanceof IdentifierNode);
            methodCallIdentifier = (IdentifierNode) castObject;
            tmpObject = methodCallIdentifier.getPrimaryExpression();
            JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
            methodIdentifierCall = (MethodCallNode) tmpObject;
            // Walks backward: the primary before the call supplies the field identifier, the
            // mirror of the forward walk in the "fieldIdentifier" variant.
            methodCallPrimary = methodIdentifierCall.getPrevPrimaryExpression();
            JavaSDM.ensure(methodCallPrimary != null);
            JavaSDM.ensure(!methodIdentifierCall.equals(methodCallPrimary));
            fieldIdentifier = methodCallPrimary.getIdentifier();
            JavaSDM.ensure(fieldIdentifier != null);
            // The two identifiers must be different objects.
            JavaSDM.ensure(!methodCallIdentifier.equals(fieldIdentifier));
            // Climbs from the preceding primary, not from the call, to the ASTRootNode objects;
            // each root's method becomes the caller.
            methodCallToRoot = new ASTPathVisitorBottomUp(methodCallPrimary, astRootNodeClass == null ? (astRootNodeClass = classForName("de.uni_paderborn.fujaba.uml.ASTRootNode")): astRootNodeClass);
            while (methodCallToRoot.hasNext()) {
                try {
                    root = (ASTRootNode) methodCallToRoot.next();
                    caller = root.getMethod();
                    JavaSDM.ensure(caller != null);
                    callerClass = caller.getParent();
                    JavaSDM.ensure(callerClass != null);
                    // Attributes of the caller's class are tried as the field, keeping those with
                    // a ReferenceAnnotation that lists them under "field".
                    callerAttrs = callerClass.iteratorOfAttrs();
                    while (callerAttrs.hasNext()) {
                        try {
                            attr = (UMLAttr) callerAttrs.next();
                            methodCallAttrAnnotations = attr.iteratorOfAnnotations();
                            while (methodCallAttrAnnotations.hasNext()) {
                                try {
                                    tmpObject = methodCallAttrAnnotations.next();
                                    JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                                    methodCallReference = (ReferenceAnnotation) tmpObject;
                                    JavaSDM.ensure(methodCallReference.hasInElements("field", attr));
                                    methodCallRefCalleeClasses = methodCallReference.iteratorOfElements("references");
                                    while (methodCallRefCalleeClasses.hasNext()) {
                                        try {
                                            tmpObject = methodCallRefCalleeClasses.next();
                                            JavaSDM.ensure(tmpObject instanceof UMLClass);
                                            calleeClass = (UMLClass) tmpObject;
                                            // The referenced class must differ from the caller's
                                            // class.
                                            JavaSDM.ensure(!callerClass.equals(calleeClass));
                                            calleeMethods = calleeClass.iteratorOfMethods();
                                            while (calleeMethods.hasNext()) {
                                                try {
                                                    callee = (UMLMethod) calleeMethods.next();
                                                    JavaSDM.ensure(!caller.equals(callee));
                                                    // Both identifiers were fixed at the start, so these
                                                    // name checks pick the attr and callee whose names
                                                    // fit them.
                                                    JavaSDM.ensure(fieldIdentifier.getName().equals(attr.getName()));
                                                    JavaSDM.ensure(methodCallIdentifier.getName().equals(callee.getName()));
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(callerClass != null);
                                                        JavaSDM.ensure(caller != null);
                                                        JavaSDM.ensure(callee != null);
                                                        JavaSDM.ensure(!caller.equals(callee));
                                                        JavaSDM.ensure(calleeClass != null);
                                                        JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                        JavaSDM.ensure(fieldIdentifier != null);
                                                        JavaSDM.ensure(methodCallIdentifier != null);
                                                        JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                        // As in the "caller" variant, the duplicate search
                                                        // goes over the caller method's annotations.
                                                        callerNeighborAnnotations = caller.iteratorOfAnnotations();
                                                        while (!success && callerNeighborAnnotations.hasNext()) {
                                                            try {
                                                                tmpObject = callerNeighborAnnotations.next();
                                                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                                neighborCall = (NeighborCallAnnotation) tmpObject;
                                                                JavaSDM.ensure(neighborCall.hasInElements("caller", caller));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callerClass", callerClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("callee", callee));
                                                                JavaSDM.ensure(neighborCall.hasInElements("calleeClass", calleeClass));
                                                                JavaSDM.ensure(neighborCall.hasInElements("fieldIdentifier", fieldIdentifier));
                                                                JavaSDM.ensure(neighborCall.hasInElements("methodCallIdentifier", methodCallIdentifier));
                                                                success = true;
                                                            } catch (JavaSDMException internalException) {
                                                                success = false;
                                                            }
                                                        }
                                                    } catch (JavaSDMException internalException) {
                                                        success = false;
                                                    }
                                                    // No matching annotation on the caller, so a new one
                                                    // is built.
                                                    if (!success) do {
                                                        try {
                                                            success = false;
                                                            JavaSDM.ensure(callerClass != null);
                                                            JavaSDM.ensure(caller != null);
                                                            JavaSDM.ensure(callee != null);
                                                            JavaSDM.ensure(!caller.equals(callee));
                                                            JavaSDM.ensure(calleeClass != null);
                                                            JavaSDM.ensure(!callerClass.equals(calleeClass));
                                                            JavaSDM.ensure(fieldIdentifier != null);
                                                            JavaSDM.ensure(methodCallIdentifier != null);
                                                            JavaSDM.ensure(!fieldIdentifier.equals(methodCallIdentifier));
                                                            JavaSDM.ensure(attr != null);
                                                            JavaSDM.ensure(root != null);
                                                            neighborCall = new NeighborCallAnnotation();
                                                            neighborCall.addToElements("callerClass", callerClass);
                                                            neighborCall.addToElements("caller", caller);
                                                            neighborCall.addToElements("callee", callee);
                                                            neighborCall.addToElements("calleeClass", calleeClass);
                                                            neighborCall.addToElements("fieldIdentifier", fieldIdentifier);
                                                            neighborCall.addToElements("methodCallIdentifier", methodCallIdentifier);
                                                            neighborCall.addToBoundObjects("callerClass", callerClass);
                                                            neighborCall.addToBoundObjects("attr", attr);
                                                            neighborCall.addToBoundObjects("caller", caller);
                                                            neighborCall.addToBoundObjects("root", root);
                                                            neighborCall.addToBoundObjects("id1", fieldIdentifier);
                                                            neighborCall.addToBoundObjects("callee", callee);
                                                            neighborCall.addToBoundObjects("calleeClass", calleeClass);
                                                            neighborCall.addToBoundObjects("id2", methodCallIdentifier);
                                                            success = true;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                        }
                                                        try {
                                                            success = false;
                                                            // The attribute's reference becomes the antecedent.
                                                            JavaSDM.ensure(methodCallReference != null);
                                                            JavaSDM.ensure(neighborCall != null);
                                                            neighborCall.addToAntecedentAnnos(methodCallReference);
                                                            success = true;
                                                            return neighborCall;
                                                        } catch (JavaSDMException internalException) {
                                                            success = false;
                                                            return neighborCall;
                                                        }
                                                    } while (false);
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
        try {
            success = false;
            // A null neighborCall after the loops leads to asgElement being recorded under
            // "methodCallIdentifier".
            JavaSDM.ensure(neighborCall != null);
            success = true;
        } catch (JavaSDMException internalException) {
            success = false;
        }
        if (!success) do {

            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                addToFailedApplications("methodCallIdentifier", asgElement);
                success = true;
                break;
            } catch (JavaSDMException internalException) {
                success = false;
            }
        } while (false);
    } while (false);

    // Reached only when no variant created an annotation. It returns whatever neighborCall holds
    // then: null if no variant ever assigned it, otherwise the last NeighborCallAnnotation a
    // duplicate search assigned.
    return neighborCall;
    }
    
    /**
     * Tells whether every variant annotate could run for this element's type is already recorded
     * as failed. Example: a UMLMethod recorded under "caller" but not under "callee" fails the
     * third check, so result becomes false. An element that is none of the four checked types
     * passes no check and returns true.
     */
    public boolean applicationAlreadyFailed(ASGElement asgElement) {
        boolean success = false;
        // Starts true and is only lowered; one variant not yet recorded as failed is enough for
        // false.
        boolean result = true;

//      the result stays true only if every variant matching the element's type already failed
        if (asgElement instanceof UMLClass) {
            // A UMLClass is checked under both "callerClass" and, further down, "calleeClass",
            // matching the two variants that accept it.
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
                success = true;
            } catch (JavaSDMException internalException) {
                success = false;
            }
            if (!success)
                result =  false;
        }

        // A UMLMethod is checked under both "caller" and "callee".
        if (asgElement instanceof UMLMethod) {
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
                success = true;
            } catch (JavaSDMException internalException) {
                success = false;
            }
            if (!success)
                result =  false;
        }

        if (asgElement instanceof UMLMethod) {
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
                success = true;
            } catch (JavaSDMException internalException) {
                success = false;
            }
            if (!success)
                result =  false;
        }

        if (asgElement instanceof UMLClass) {
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
                success = true;
            } catch (JavaSDMException internalException) {
                success = false;
            }
            if (!success)
                result =  false;
        }

        // An IdentifierNode is checked under both "fieldIdentifier" and "methodCallIdentifier".
        if (asgElement instanceof IdentifierNode) {
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("fieldIdentifier", asgElement));
                success = true;
            } catch (JavaSDMException internalException) {
                success = false;
            }
            if (!success)
                result =  false;
        }

        if (asgElement instanceof IdentifierNode) {
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("methodCallIdentifier", asgElement));
                success = true;
            } catch (JavaSDMException internalException) {
                success = false;
            }
            if (!success)
                result =  false;
        }

        // A ReferenceAnnotation is checked only under "trigger", the one variant that starts from
        // it.
        if (asgElement instanceof ReferenceAnnotation) {
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                success = true;
            } catch (JavaSDMException internalException) {
                success = false;
            }
            if (!success)
                result =  false;
        }

        return result;
    }
    
    /**
     * For the annotation name "Reference", collects the attributes and classes around asgElement
     * into one set and returns its iterator; any other name gives an empty iterator. These are the
     * kinds of elements a ReferenceAnnotation links through its "field" and "references" roles in
     * annotate. A null annotation throws NullPointerException at equals.
     */
    public Iterator getTrigger(ASGElement asgElement, String annotation) {
        boolean success = false;

        ASTPathVisitorBottomUp triggerIdToRoot = null;
        ASTPathVisitorBottomUp triggerMethodToRoot = null;
        ASTRootNode root = null;
        Iterator callerAttrs = null;
        IdentifierNode fieldIdentifier = null;
        IdentifierNode methodCallIdentifier = null;
        MethodCallNode triggerIdCall = null;
        Object tmpObject = null;
        Object castObject = null;
        PrimaryExpressionNode triggerIdPrimary = null;
        PrimaryExpressionNode triggerMethodPrimary = null;
        UMLAttr attr = null;
        UMLClass calleeClass = null;
        UMLClass callerClass = null;
        UMLMethod callee = null;
        UMLMethod caller = null;
        
        // TreeSet orders by natural ordering, so every element added must be comparable with the
        // others already in it; it also drops duplicates, so an attribute reached by two routes
        // appears once.
        TreeSet set = new TreeSet();
        
        if (annotation.equals("Reference")) {
        
        //  all attributes of the callerClass
            try {
                success = false;
                // Each block tests asgElement against one type and its catch skips the block when
                // the type does not fit, so only the blocks for asgElement's type add anything.
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                callerClass = (UMLClass) castObject;
                callerAttrs = callerClass.iteratorOfAttrs();
                while (callerAttrs.hasNext()) {
                    try {
                        attr = (UMLAttr) callerAttrs.next();
                        // For a UMLClass all of its attributes are added here, and the class
                        // itself further down.
                        set.add(attr);
                    } catch (JavaSDMException internalException) {
                    }
                }
            } catch (JavaSDMException internalException) {
                success = false;
            }
        
        //  all attributes of the caller method's class
            try {
                // For a UMLMethod both this block and the next add: the parent class's attributes
                // here, and the parent class itself below.
                success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLMethod);
                caller = (UMLMethod) castObject;
                callerClass = caller.getParent();
                JavaSDM.ensure(callerClass != null);
                callerAttrs = callerClass.iteratorOfAttrs();
                while (callerAttrs.hasNext()) {
                    try {
                        attr = (UMLAttr) callerAttrs.next();
                        set.add(attr);
                    } catch (JavaSDMException internalException) {
                    }
                }
            } catch (JavaSDMException internalException) {
                success = false;
            }
        
        //  the calleeClass
            try {
                success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLMethod);
                callee = (UMLMethod) castObject;
                calleeClass = callee.getParent();
                JavaSDM.ensure(calleeClass != null);
                // The method's owning class is added as a possible callee class.
                set.add(calleeClass);
            } catch (JavaSDMException internalException) {
                success = false;
            }
            
            try {
                success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                calleeClass = (UMLClass) castObject;
                // A UMLClass adds itself, so the set holds its attributes and the class together.
                set.add(calleeClass);
                success = true;
            } catch (JavaSDMException internalException) {
                success = false;
            }
    
        //  field identifier: attributes of the class whose method contains it
            try {
                success = false;
                castObject = asgElement;
                // For an IdentifierNode both identifier blocks run; this one needs only a non-null
                // primary expression.
                JavaSDM.ensure(castObject instanceof IdentifierNode);
                fieldIdentifier = (IdentifierNode) castObject;
                triggerIdPrimary = fieldIdentifier.getPrimaryExpression();
                JavaSDM.ensure(triggerIdPrimary != null);
                // Climbs from the identifier's primary to ASTRootNode objects and adds every
                // attribute of each root method's class.
                triggerIdToRoot = new ASTPathVisitorBottomUp(triggerIdPrimary, astRootNodeClass == null ? (astRootNodeClass = classForName("de.uni_paderborn.fujaba.uml.ASTRootNode")): astRootNodeClass);
                while (triggerIdToRoot.hasNext()) {
                    try {
                        root = (ASTRootNode) triggerIdToRoot.next();
                        caller = root.getMethod();
                        JavaSDM.ensure(caller != null);
                        callerClass = caller.getParent();
                        JavaSDM.ensure(callerClass != null);
                        callerAttrs = callerClass.iteratorOfAttrs();
                        while (callerAttrs.hasNext()) {
                            try {
                                attr = (UMLAttr) callerAttrs.next();
                                set.add(attr);
                            } catch (JavaSDMException internalException) {
                            }
                        }
                    } catch (JavaSDMException internalException) {
                    }
                }
            } catch (JavaSDMException internalException) {
                success = false;
            }
    
        //  method call identifier: attributes of the class whose method contains it
            try {
                success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof IdentifierNode);
                methodCallIdentifier = (IdentifierNode) castObject;
                tmpObject = methodCallIdentifier.getPrimaryExpression();
                // This block needs the identifier's primary to be a MethodCallNode with a
                // preceding primary, so an identifier in front of a call may add nothing here.
                JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
                triggerIdCall = (MethodCallNode) tmpObject;
                triggerMethodPrimary = triggerIdCall.getPrevPrimaryExpression();
                JavaSDM.ensure(triggerMethodPrimary != null);
                JavaSDM.ensure(!triggerIdCall.equals(triggerMethodPrimary));
                // Climbs from the primary before the call and adds the attributes of each
                // enclosing method's class.
                triggerMethodToRoot = new ASTPathVisitorBottomUp(triggerMethodPrimary, astRootNodeClass == null ? (astRootNodeClass = classForName("de.uni_paderborn.fujaba.uml.ASTRootNode")): astRootNodeClass);
                while (triggerMethodToRoot.hasNext()) {
                    try {
                        root = (ASTRootNode) triggerMethodToRoot.next();
                        caller = root.getMethod();
                        JavaSDM.ensure(caller != null);
                        callerClass = caller.getParent();
                        JavaSDM.ensure(callerClass != null);
                        callerAttrs = callerClass.iteratorOfAttrs();
                        while (callerAttrs.hasNext()) {
                            try {
                                attr = (UMLAttr) callerAttrs.next();
                                set.add(attr);
                            } catch (JavaSDMException internalException) {
                            }
                        }
                    } catch (JavaSDMException internalException) {
                    }
                }
            } catch (JavaSDMException internalException) {
                success = false;
            }
        }
    
        // The iterator returns the collected elements in the set's sorted order.
        return set.iterator();
    }
    
    /**
     * Loads a class by name. A missing class becomes NoClassDefFoundError, which is unchecked, so
     * the ternaries in annotate and getTrigger can call this inline without handling
     * ClassNotFoundException.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
}

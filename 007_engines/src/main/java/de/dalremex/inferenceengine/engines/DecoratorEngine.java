/*
 * Recognizes a decorator structure in an annotated UML model and records it as a
 * DecoratorAnnotation. The structure is a component class, a subclass of it that references it and
 * is referenced back, and a method of the subclass that calls a different method of the component.
 * annotate tries one element in three roles in turn: as the component class, as the decorator
 * class, and as the triggering neighbor call. Each role matches the pattern through nested
 * backtracking loops, in which a failed JavaSDM.ensure drops the current candidate. A role that
 * ends without an annotation is written to the inherited failed-applications record, which
 * annotate checks before each role and applicationAlreadyFailed reads back, while getTrigger maps
 * an element and an annotation type name to a set of classes or methods.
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
 * Singleton engine; every pattern variable lives in locals of a single call, and only the
 * inherited failed-applications record persists between calls.
 */
public class DecoratorEngine extends GFRNEngine {

    /**
     * The one instance handed out by get; it stays null until the first call.
     */
    private static DecoratorEngine theDecoratorEngine;

    /**
     * Private, so instances can only be obtained through get.
     */
    private DecoratorEngine() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers of get share one inherited failed-applications record.
     */
    public static DecoratorEngine get() {
        if (theDecoratorEngine == null)
            theDecoratorEngine = new DecoratorEngine();
        return theDecoratorEngine;
    }

    /**
     * Tries asgElement as component class, then as decorator class, then as neighbor call,
     * skipping each role already recorded as failed for this element. The first role that builds a
     * new DecoratorAnnotation returns it at once and no later role runs. A role that only finds a
     * matching annotation already in place keeps it in decorator and lets the later roles run.
     * Otherwise the final return hands back whatever decorator last held, which is null when no
     * DecoratorAnnotation was ever examined.
     */
    public GFRNAnnotation annotate(ASGElement asgElement) {

        // The flag holds the outcome of the latest step only. It is set false before a step and
        // true once all its ensures held, and it decides between skipping a role, reusing an
        // annotation, creating one and recording a failure.
        boolean u2A_1_Success = false;
        // Not reset between the three roles, so a value left by an earlier role is still seen by
        // the null checks and the final return of the later ones.
        DecoratorAnnotation decorator = null;
        // One iterator per pattern variable. The name tells which link of which element is walked
        // to find which variable; for example, componentClassAnnotationsGeneralization1Iterator
        // walks the component class's annotations looking for generalization1.
        Iterator calleeAnnotationsNeighborCall4Iterator = null;
        Iterator callerAnnotationsNeighborCall8Iterator = null;
        Iterator componentClassAnnotationsDecoratorIterator = null;
        Iterator componentClassAnnotationsGeneralization1Iterator = null;
        Iterator componentClassAnnotationsSingleReference2Iterator = null;
        Iterator componentClassAnnotationsSingleReference3Iterator = null;
        Iterator componentClassMethodsCalleeIterator = null;
        Iterator decoratorClassAnnotationsDecoratorIterator = null;
        Iterator decoratorClassAnnotationsGeneralization5Iterator = null;
        Iterator decoratorClassAnnotationsGeneralization9Iterator = null;
        Iterator decoratorClassAnnotationsSingleReference10Iterator = null;
        Iterator decoratorClassAnnotationsSingleReference11Iterator = null;
        Iterator decoratorClassAnnotationsSingleReference6Iterator = null;
        Iterator decoratorClassAnnotationsSingleReference7Iterator = null;
        Iterator decoratorClassMethodsCallerIterator = null;
        Iterator generalization1ElementsDecoratorClassIterator = null;
        Iterator neighborCall12ElementsCalleeIterator = null;
        Iterator neighborCall12ElementsCallerIterator = null;
        Iterator neighborCall4ElementsCallerIterator = null;
        Iterator neighborCall8ElementsCalleeIterator = null;
        Iterator singleReference6ElementsComponentClassIterator = null;
        // The numeric suffixes tie annotations to roles: suffixes 1 to 4 belong to the component
        // role, 5 to 8 to the decorator role, and 9 to 12 to the trigger role.
        GeneralizationAnnotation generalization1 = null;
        GeneralizationAnnotation generalization5 = null;
        GeneralizationAnnotation generalization9 = null;
        NeighborCallAnnotation neighborCall12 = null;
        NeighborCallAnnotation neighborCall4 = null;
        NeighborCallAnnotation neighborCall8 = null;
        // tmpObject receives each raw iterator element before its type is tested; castObject holds
        // asgElement while it is tested for the type a role needs.
        Object tmpObject = null;
        Object castObject = null;
        SingleReferenceAnnotation singleReference10 = null;
        SingleReferenceAnnotation singleReference11 = null;
        SingleReferenceAnnotation singleReference2 = null;
        SingleReferenceAnnotation singleReference3 = null;
        SingleReferenceAnnotation singleReference6 = null;
        SingleReferenceAnnotation singleReference7 = null;
        // Shared by all three roles and rebound inside each search loop, so their values after a
        // role belong to the last candidate tried.
        UMLClass componentClass = null;
        UMLClass decoratorClass = null;
        UMLMethod callee = null;
        UMLMethod caller = null;

        // The flag ends true only when asgElement is non-null and already recorded as failed in
        // the component role, and only then is the role skipped. A null asgElement enters the
        // role, fails its type test, and is not recorded because of the non-null check at the end.
        try {
            u2A_1_Success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("component", asgElement));
            u2A_1_Success = true;
        } catch (JavaSDMException internalException) {
            u2A_1_Success = false;
        }
        if (!u2A_1_Success) {
            // asgElement taken as the component class
            try {
                // A failing ensure anywhere outside the per-candidate loops jumps to this outer
                // catch and ends the role.
                u2A_1_Success = false;
                castObject = asgElement;
                // Any element that is not a class fails here, ending the component role with
                // decorator unchanged.
                JavaSDM.ensure(castObject instanceof UMLClass);
                componentClass = (UMLClass) castObject;
                // Outermost search loop: each method of the component class is tried as the
                // callee, and every nested loop below fixes one more pattern variable for that
                // choice.
                componentClassMethodsCalleeIterator = componentClass.iteratorOfMethods();
                while (componentClassMethodsCalleeIterator.hasNext()) {
                    // Each loop body has its own try. A failing ensure throws JavaSDMException to
                    // the catch of the innermost enclosing loop, and the search moves on to that
                    // loop's next candidate. This is how the nested loops backtrack without
                    // leaving the search.
                    try {
                        callee = (UMLMethod) componentClassMethodsCalleeIterator.next();
                        // The component's annotation list is walked from the start again for every
                        // callee, so the same Generalization can be matched once per method of the
                        // class.
                        componentClassAnnotationsGeneralization1Iterator = componentClass
                                .iteratorOfAnnotations();
                        while (componentClassAnnotationsGeneralization1Iterator.hasNext()) {
                            try {
                                tmpObject = componentClassAnnotationsGeneralization1Iterator.next();
                                JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                                generalization1 = (GeneralizationAnnotation) tmpObject;
                                // Keeps only generalizations in which the component class is the
                                // superclass. The subclass side of this same annotation later
                                // supplies the decorator candidates.
                                JavaSDM.ensure(generalization1.hasInElements("superClass",
                                        componentClass));
                                componentClassAnnotationsSingleReference2Iterator = componentClass
                                        .iteratorOfAnnotations();
                                while (componentClassAnnotationsSingleReference2Iterator.hasNext()) {
                                    try {
                                        tmpObject = componentClassAnnotationsSingleReference2Iterator
                                                .next();
                                        JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
                                        singleReference2 = (SingleReferenceAnnotation) tmpObject;
                                        // singleReference2 must list the component among its
                                        // referenced classes. That the decorator is the class
                                        // doing the referencing is checked only once the decorator
                                        // is bound.
                                        JavaSDM.ensure(singleReference2.hasInElements("references",
                                                componentClass));
                                        componentClassAnnotationsSingleReference3Iterator = componentClass
                                                .iteratorOfAnnotations();
                                        while (componentClassAnnotationsSingleReference3Iterator
                                                .hasNext()) {
                                            try {
                                                tmpObject = componentClassAnnotationsSingleReference3Iterator
                                                        .next();
                                                JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
                                                singleReference3 = (SingleReferenceAnnotation) tmpObject;
                                                // singleReference3 is the reverse link, made by the
                                                // component class; its referenced side is checked
                                                // against the decorator later.
                                                JavaSDM.ensure(singleReference3.hasInElements(
                                                        "referencingClass", componentClass));
                                                // Requiring two different annotations stops one
                                                // annotation from standing in for both directions.
                                                // Example: with R1 made by the decorator and R2 made
                                                // by the component, R1 is accepted as
                                                // singleReference2 and R2 as singleReference3, but
                                                // pairing R1 with itself is rejected here.
                                                JavaSDM.ensure(!singleReference2
                                                        .equals(singleReference3));
                                                // The neighbor call is looked up among the callee
                                                // method's own annotations, not the class's.
                                                calleeAnnotationsNeighborCall4Iterator = callee
                                                        .iteratorOfAnnotations();
                                                while (calleeAnnotationsNeighborCall4Iterator
                                                        .hasNext()) {
                                                    try {
                                                        tmpObject = calleeAnnotationsNeighborCall4Iterator
                                                                .next();
                                                        JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                        neighborCall4 = (NeighborCallAnnotation) tmpObject;
                                                        // The neighbor call must name the current callee in
                                                        // its callee role; annotations of other kinds or
                                                        // about other calls are skipped.
                                                        JavaSDM.ensure(neighborCall4.hasInElements(
                                                                "callee", callee));
                                                        // Decorator candidates come only from the subclass
                                                        // side of generalization1, so in this role the
                                                        // decorator is always a subclass of the component.
                                                        generalization1ElementsDecoratorClassIterator = generalization1
                                                                .iteratorOfElements("subClass");
                                                        while (generalization1ElementsDecoratorClassIterator
                                                                .hasNext()) {
                                                            try {
                                                                tmpObject = generalization1ElementsDecoratorClassIterator
                                                                        .next();
                                                                JavaSDM.ensure(tmpObject instanceof UMLClass);
                                                                decoratorClass = (UMLClass) tmpObject;
                                                                // The decorator must be a different class. Only now
                                                                // can the two reference annotations be checked on
                                                                // their decorator side: singleReference2 must be
                                                                // made by the decorator and singleReference3 must
                                                                // reference it.
                                                                JavaSDM.ensure(!componentClass
                                                                        .equals(decoratorClass));
                                                                JavaSDM.ensure(singleReference2
                                                                        .hasInElements(
                                                                                "referencingClass",
                                                                                decoratorClass));
                                                                JavaSDM.ensure(singleReference3
                                                                        .hasInElements(
                                                                                "references",
                                                                                decoratorClass));
                                                                // Callers come from the same neighbor call
                                                                // annotation that named the callee.
                                                                neighborCall4ElementsCallerIterator = neighborCall4
                                                                        .iteratorOfElements("caller");
                                                                while (neighborCall4ElementsCallerIterator
                                                                        .hasNext()) {
                                                                    try {
                                                                        tmpObject = neighborCall4ElementsCallerIterator
                                                                                .next();
                                                                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                                        caller = (UMLMethod) tmpObject;
                                                                        // A caller counts only if it is a different method
                                                                        // from the callee and is declared in the decorator
                                                                        // class, so the matched call runs from decorator to
                                                                        // component.
                                                                        JavaSDM.ensure(!callee
                                                                                .equals(caller));
                                                                        JavaSDM.ensure(caller.getParent() != null
                                                                                && caller
                                                                                        .getParent()
                                                                                        .equals(decoratorClass));
                                                                        // Searches for a DecoratorAnnotation already
                                                                        // attached to the component that links these two
                                                                        // classes. The null and inequality ensures repeat
                                                                        // bindings already established above.
                                                                        try {
                                                                            u2A_1_Success = false;
                                                                            JavaSDM.ensure(componentClass != null);
                                                                            JavaSDM.ensure(decoratorClass != null);
                                                                            JavaSDM.ensure(!componentClass
                                                                                    .equals(decoratorClass));
                                                                            componentClassAnnotationsDecoratorIterator = componentClass
                                                                                    .iteratorOfAnnotations();
                                                                            // The loop condition stops the search at the first
                                                                            // matching annotation.
                                                                            while (!u2A_1_Success
                                                                                    && componentClassAnnotationsDecoratorIterator
                                                                                            .hasNext()) {
                                                                                try {
                                                                                    tmpObject = componentClassAnnotationsDecoratorIterator
                                                                                            .next();
                                                                                    JavaSDM.ensure(tmpObject instanceof DecoratorAnnotation);
                                                                                    // decorator is assigned before its roles are
                                                                                    // checked. After a search with no match it may
                                                                                    // therefore still hold the last DecoratorAnnotation
                                                                                    // seen, and the creation step below replaces it.
                                                                                    decorator = (DecoratorAnnotation) tmpObject;
                                                                                    JavaSDM.ensure(decorator
                                                                                            .hasInElements(
                                                                                                    "component",
                                                                                                    componentClass));
                                                                                    JavaSDM.ensure(decorator
                                                                                            .hasInElements(
                                                                                                    "decorator",
                                                                                                    decoratorClass));
                                                                                    // Reached only when both classes appear in the
                                                                                    // annotation, each in its own role.
                                                                                    u2A_1_Success = true;
                                                                                } catch (JavaSDMException internalException) {
                                                                                }
                                                                            }
                                                                        } catch (JavaSDMException internalException) {
                                                                            // Only an ensure before the loop lands here;
                                                                            // failures inside the loop are caught per
                                                                            // annotation.
                                                                            u2A_1_Success = false;
                                                                        }
                                                                        // No matching annotation exists, so a new one is
                                                                        // built. When one was found, the loops simply
                                                                        // continue with the next caller and annotate does
                                                                        // not return from this point.
                                                                        if (!u2A_1_Success) {
                                                                            try {
                                                                                // These ensures restate conditions the match has
                                                                                // already established: both classes bound and
                                                                                // distinct, both methods bound and distinct.
                                                                                u2A_1_Success = false;
                                                                                JavaSDM.ensure(componentClass != null);
                                                                                JavaSDM.ensure(decoratorClass != null);
                                                                                JavaSDM.ensure(!componentClass
                                                                                        .equals(decoratorClass));
                                                                                JavaSDM.ensure(caller != null);
                                                                                JavaSDM.ensure(callee != null);
                                                                                JavaSDM.ensure(!caller
                                                                                        .equals(callee));
                                                                                // Elements record the two classes in their pattern
                                                                                // roles. Bound objects keep every variable of the
                                                                                // match by name, including both methods of the call.
                                                                                decorator = new DecoratorAnnotation();
                                                                                // add
                                                                                // mapped
                                                                                // elements
                                                                                decorator
                                                                                        .addToElements(
                                                                                                "component",
                                                                                                componentClass);
                                                                                decorator
                                                                                        .addToElements(
                                                                                                "decorator",
                                                                                                decoratorClass);
                                                                                // The bound-object keys mirror the local variable
                                                                                // names, and all three roles use the same four keys,
                                                                                // so an annotation reads the same whichever role
                                                                                // built it.
                                                                                decorator
                                                                                        .addToBoundObjects(
                                                                                                "componentClass",
                                                                                                componentClass);
                                                                                decorator
                                                                                        .addToBoundObjects(
                                                                                                "decoratorClass",
                                                                                                decoratorClass);
                                                                                decorator
                                                                                        .addToBoundObjects(
                                                                                                "caller",
                                                                                                caller);
                                                                                decorator
                                                                                        .addToBoundObjects(
                                                                                                "callee",
                                                                                                callee);
                                                                                u2A_1_Success = true;
                                                                            } catch (JavaSDMException internalException) {
                                                                                u2A_1_Success = false;
                                                                            }
                                                                            // Links the four annotations that made up the match
                                                                            // to the new one as antecedents: generalization,
                                                                            // both references, then the neighbor call.
                                                                            try {
                                                                                u2A_1_Success = false;
                                                                                JavaSDM.ensure(generalization1 != null);
                                                                                JavaSDM.ensure(singleReference2 != null);
                                                                                JavaSDM.ensure(singleReference3 != null);
                                                                                JavaSDM.ensure(!singleReference2
                                                                                        .equals(singleReference3));
                                                                                JavaSDM.ensure(neighborCall4 != null);
                                                                                JavaSDM.ensure(decorator != null);
                                                                                decorator
                                                                                        .addToAntecedentAnnos(generalization1);
                                                                                decorator
                                                                                        .addToAntecedentAnnos(singleReference2);
                                                                                decorator
                                                                                        .addToAntecedentAnnos(singleReference3);
                                                                                decorator
                                                                                        .addToAntecedentAnnos(neighborCall4);
                                                                                u2A_1_Success = true;
                                                                                // The first newly built annotation ends annotate
                                                                                // immediately, so no further candidates and neither
                                                                                // of the other two roles are tried.
                                                                                return decorator;
                                                                            } catch (JavaSDMException internalException) {
                                                                                u2A_1_Success = false;
                                                                                // A failed ensure here also ends the method,
                                                                                // returning whatever decorator holds.
                                                                                return decorator;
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
                // Reached when asgElement is not a UMLClass, or when a failure escapes the
                // candidate loops; the role ends without a new annotation.
                u2A_1_Success = false;
            }
            // The role counts as failed only if decorator is still null. A matching annotation
            // found in this role therefore keeps the failure from being recorded.
            try {
                u2A_1_Success = false;
                JavaSDM.ensure(decorator != null);
                u2A_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2A_1_Success = false;
            }
            if (!u2A_1_Success) {
                try {
                    u2A_1_Success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the component role as failed for this element, so the next annotate
                    // call skips the role and applicationAlreadyFailed can see it. A null element
                    // is never recorded because of the ensure just above.
                    addToFailedApplications("component", asgElement);
                    u2A_1_Success = true;
                } catch (JavaSDMException internalException) {
                    u2A_1_Success = false;
                }
            }
        }
        // Same guard for the decorator role: it is skipped only for a non-null element already
        // recorded as failed as decorator.
        try {
            u2A_1_Success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("decorator", asgElement));
            u2A_1_Success = true;
        } catch (JavaSDMException internalException) {
            u2A_1_Success = false;
        }
        if (!u2A_1_Success) {
            // asgElement taken as the decorator class
            try {
                // Here the class itself is the decorator. Its methods are tried as callers, three
                // antecedents are searched among the decorator's annotations, and the neighbor
                // call among the caller's annotations.
                u2A_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                decoratorClass = (UMLClass) castObject;
                decoratorClassMethodsCallerIterator = decoratorClass.iteratorOfMethods();
                while (decoratorClassMethodsCallerIterator.hasNext()) {
                    try {
                        caller = (UMLMethod) decoratorClassMethodsCallerIterator.next();
                        // The decorator's annotation list is walked again for each caller, as in
                        // the component role.
                        decoratorClassAnnotationsSingleReference6Iterator = decoratorClass
                                .iteratorOfAnnotations();
                        while (decoratorClassAnnotationsSingleReference6Iterator.hasNext()) {
                            try {
                                tmpObject = decoratorClassAnnotationsSingleReference6Iterator
                                        .next();
                                JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
                                singleReference6 = (SingleReferenceAnnotation) tmpObject;
                                // singleReference6 must be made by the decorator. The class it
                                // references is left open here and later supplies the component
                                // candidates.
                                JavaSDM.ensure(singleReference6
                                        .hasInElements("referencingClass", decoratorClass));
                                decoratorClassAnnotationsGeneralization5Iterator = decoratorClass
                                        .iteratorOfAnnotations();
                                while (decoratorClassAnnotationsGeneralization5Iterator.hasNext()) {
                                    try {
                                        tmpObject = decoratorClassAnnotationsGeneralization5Iterator
                                                .next();
                                        JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                                        generalization5 = (GeneralizationAnnotation) tmpObject;
                                        // generalization5 must have the decorator as subclass; its
                                        // superclass side is matched once the component is bound.
                                        JavaSDM.ensure(generalization5.hasInElements("subClass",
                                                decoratorClass));
                                        decoratorClassAnnotationsSingleReference7Iterator = decoratorClass
                                                .iteratorOfAnnotations();
                                        while (decoratorClassAnnotationsSingleReference7Iterator
                                                .hasNext()) {
                                            try {
                                                tmpObject = decoratorClassAnnotationsSingleReference7Iterator
                                                        .next();
                                                JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
                                                singleReference7 = (SingleReferenceAnnotation) tmpObject;
                                                // singleReference7 must reference the decorator; the
                                                // class making it is checked against the component
                                                // later.
                                                JavaSDM.ensure(singleReference7.hasInElements(
                                                        "references", decoratorClass));
                                                // The two reference annotations must be distinct, so
                                                // one annotation cannot serve as both the outgoing
                                                // and the incoming link.
                                                JavaSDM.ensure(!singleReference6
                                                        .equals(singleReference7));
                                                // The neighbor call is searched among the caller
                                                // method's annotations and must name this caller in
                                                // its caller role.
                                                callerAnnotationsNeighborCall8Iterator = caller
                                                        .iteratorOfAnnotations();
                                                while (callerAnnotationsNeighborCall8Iterator
                                                        .hasNext()) {
                                                    try {
                                                        tmpObject = callerAnnotationsNeighborCall8Iterator
                                                                .next();
                                                        JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                        neighborCall8 = (NeighborCallAnnotation) tmpObject;
                                                        JavaSDM.ensure(neighborCall8.hasInElements(
                                                                "caller", caller));
                                                        // Each class referenced by singleReference6 is tried
                                                        // as the component, so the component is always a
                                                        // class the decorator references.
                                                        singleReference6ElementsComponentClassIterator = singleReference6
                                                                .iteratorOfElements("references");
                                                        while (singleReference6ElementsComponentClassIterator
                                                                .hasNext()) {
                                                            try {
                                                                tmpObject = singleReference6ElementsComponentClassIterator
                                                                        .next();
                                                                JavaSDM.ensure(tmpObject instanceof UMLClass);
                                                                componentClass = (UMLClass) tmpObject;
                                                                // The component must differ from the decorator, be
                                                                // the superclass in generalization5, and be the
                                                                // class that makes singleReference7. Together with
                                                                // the checks above, this gives mutual references
                                                                // between the two classes.
                                                                JavaSDM.ensure(!decoratorClass
                                                                        .equals(componentClass));
                                                                JavaSDM.ensure(generalization5
                                                                        .hasInElements(
                                                                                "superClass",
                                                                                componentClass));
                                                                JavaSDM.ensure(singleReference7
                                                                        .hasInElements(
                                                                                "referencingClass",
                                                                                componentClass));
                                                                // Callees come from the neighbor call found for this
                                                                // caller.
                                                                neighborCall8ElementsCalleeIterator = neighborCall8
                                                                        .iteratorOfElements("callee");
                                                                while (neighborCall8ElementsCalleeIterator
                                                                        .hasNext()) {
                                                                    try {
                                                                        tmpObject = neighborCall8ElementsCalleeIterator
                                                                                .next();
                                                                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                                        callee = (UMLMethod) tmpObject;
                                                                        // A callee counts only if it is a different method,
                                                                        // declared in the component class, so the call again
                                                                        // runs from decorator to component.
                                                                        JavaSDM.ensure(!caller
                                                                                .equals(callee));
                                                                        JavaSDM.ensure(callee.getParent() != null
                                                                                && callee
                                                                                        .getParent()
                                                                                        .equals(componentClass));
                                                                        try {
                                                                            u2A_1_Success = false;
                                                                            JavaSDM.ensure(componentClass != null);
                                                                            JavaSDM.ensure(decoratorClass != null);
                                                                            JavaSDM.ensure(!componentClass
                                                                                    .equals(decoratorClass));
                                                                            // In this role, existing annotations are searched on
                                                                            // the decorator class, not the component. An
                                                                            // annotation listed only among the component's
                                                                            // annotations is not found here.
                                                                            decoratorClassAnnotationsDecoratorIterator = decoratorClass
                                                                                    .iteratorOfAnnotations();
                                                                            while (!u2A_1_Success
                                                                                    && decoratorClassAnnotationsDecoratorIterator
                                                                                            .hasNext()) {
                                                                                try {
                                                                                    tmpObject = decoratorClassAnnotationsDecoratorIterator
                                                                                            .next();
                                                                                    JavaSDM.ensure(tmpObject instanceof DecoratorAnnotation);
                                                                                    decorator = (DecoratorAnnotation) tmpObject;
                                                                                    JavaSDM.ensure(decorator
                                                                                            .hasInElements(
                                                                                                    "decorator",
                                                                                                    decoratorClass));
                                                                                    JavaSDM.ensure(decorator
                                                                                            .hasInElements(
                                                                                                    "component",
                                                                                                    componentClass));
                                                                                    u2A_1_Success = true;
                                                                                } catch (JavaSDMException internalException) {
                                                                                }
                                                                            }
                                                                        } catch (JavaSDMException internalException) {
                                                                            u2A_1_Success = false;
                                                                        }
                                                                        // No annotation found, so a new one is built with
                                                                        // the same elements and bound-object keys as in the
                                                                        // component role.
                                                                        if (!u2A_1_Success) {
                                                                            try {
                                                                                u2A_1_Success = false;
                                                                                JavaSDM.ensure(componentClass != null);
                                                                                JavaSDM.ensure(decoratorClass != null);
                                                                                JavaSDM.ensure(!componentClass
                                                                                        .equals(decoratorClass));
                                                                                JavaSDM.ensure(caller != null);
                                                                                JavaSDM.ensure(callee != null);
                                                                                JavaSDM.ensure(!caller
                                                                                        .equals(callee));
                                                                                decorator = new DecoratorAnnotation();
                                                                                // add
                                                                                // mapped
                                                                                // elements
                                                                                decorator
                                                                                        .addToElements(
                                                                                                "component",
                                                                                                componentClass);
                                                                                decorator
                                                                                        .addToElements(
                                                                                                "decorator",
                                                                                                decoratorClass);
                                                                                decorator
                                                                                        .addToBoundObjects(
                                                                                                "componentClass",
                                                                                                componentClass);
                                                                                decorator
                                                                                        .addToBoundObjects(
                                                                                                "decoratorClass",
                                                                                                decoratorClass);
                                                                                decorator
                                                                                        .addToBoundObjects(
                                                                                                "caller",
                                                                                                caller);
                                                                                decorator
                                                                                        .addToBoundObjects(
                                                                                                "callee",
                                                                                                callee);
                                                                                u2A_1_Success = true;
                                                                            } catch (JavaSDMException internalException) {
                                                                                u2A_1_Success = false;
                                                                            }
                                                                            // Antecedents come from the decorator-side variables
                                                                            // with suffixes 5 to 8, in the same order as in the
                                                                            // component role.
                                                                            try {
                                                                                u2A_1_Success = false;
                                                                                JavaSDM.ensure(generalization5 != null);
                                                                                JavaSDM.ensure(singleReference6 != null);
                                                                                JavaSDM.ensure(singleReference7 != null);
                                                                                JavaSDM.ensure(!singleReference6
                                                                                        .equals(singleReference7));
                                                                                JavaSDM.ensure(neighborCall8 != null);
                                                                                JavaSDM.ensure(decorator != null);
                                                                                decorator
                                                                                        .addToAntecedentAnnos(generalization5);
                                                                                decorator
                                                                                        .addToAntecedentAnnos(singleReference6);
                                                                                decorator
                                                                                        .addToAntecedentAnnos(singleReference7);
                                                                                decorator
                                                                                        .addToAntecedentAnnos(neighborCall8);
                                                                                u2A_1_Success = true;
                                                                                // The first new annotation ends annotate, so the
                                                                                // trigger role is not tried.
                                                                                return decorator;
                                                                            } catch (JavaSDMException internalException) {
                                                                                u2A_1_Success = false;
                                                                                return decorator;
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
                // Reached for an element that is not a class, or for a failure outside the
                // candidate loops.
                u2A_1_Success = false;
            }
            try {
                u2A_1_Success = false;
                // As in the component role, decorator must still be null for this role to count as
                // failed. A value left by the component role also satisfies the check, because
                // decorator is not reset.
                JavaSDM.ensure(decorator != null);
                u2A_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2A_1_Success = false;
            }
            if (!u2A_1_Success) {
                try {
                    u2A_1_Success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the decorator role as failed for this non-null element.
                    addToFailedApplications("decorator", asgElement);
                    u2A_1_Success = true;
                } catch (JavaSDMException internalException) {
                    u2A_1_Success = false;
                }

            }
        }
        // Guard for the trigger role, with the same rule: it is skipped only for a non-null
        // element already recorded as failed as trigger.
        try {
            u2A_1_Success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
            u2A_1_Success = true;
        } catch (JavaSDMException internalException) {
            u2A_1_Success = false;
        }
        if (!u2A_1_Success) {
            // asgElement taken as the neighbor call between decorator and component
            try {
                u2A_1_Success = false;
                castObject = asgElement;
                // Only a NeighborCallAnnotation can play this role. A class element fails here
                // and, if decorator is still null, is recorded as failed in the trigger role as
                // well.
                JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
                neighborCall12 = (NeighborCallAnnotation) castObject;
                // Each caller named by the call is tried in turn.
                neighborCall12ElementsCallerIterator = neighborCall12.iteratorOfElements("caller");
                while (neighborCall12ElementsCallerIterator.hasNext()) {
                    try {
                        tmpObject = neighborCall12ElementsCallerIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        caller = (UMLMethod) tmpObject;
                        // The decorator is not searched for but read from the caller's parent, so
                        // each caller fixes its own candidate decorator; a caller without a parent
                        // is skipped.
                        decoratorClass = caller.getParent();
                        JavaSDM.ensure(decoratorClass != null);
                        neighborCall12ElementsCalleeIterator = neighborCall12
                                .iteratorOfElements("callee");
                        while (neighborCall12ElementsCalleeIterator.hasNext()) {
                            try {
                                tmpObject = neighborCall12ElementsCalleeIterator.next();
                                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                callee = (UMLMethod) tmpObject;
                                JavaSDM.ensure(!caller.equals(callee));
                                // Likewise the component is the callee's parent. The methods must
                                // differ and so must their classes, so a call between two methods
                                // of one class never matches.
                                componentClass = callee.getParent();
                                JavaSDM.ensure(componentClass != null);
                                JavaSDM.ensure(!decoratorClass.equals(componentClass));
                                decoratorClassAnnotationsSingleReference10Iterator = decoratorClass
                                        .iteratorOfAnnotations();
                                while (decoratorClassAnnotationsSingleReference10Iterator.hasNext()) {
                                    try {
                                        tmpObject = decoratorClassAnnotationsSingleReference10Iterator
                                                .next();
                                        JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
                                        singleReference10 = (SingleReferenceAnnotation) tmpObject;
                                        // With both classes already bound, singleReference10 is
                                        // checked on both ends at once: it must be made by the
                                        // decorator and reference the component.
                                        JavaSDM.ensure(singleReference10.hasInElements(
                                                "referencingClass", decoratorClass));
                                        JavaSDM.ensure(singleReference10.hasInElements("references",
                                                componentClass));
                                        decoratorClassAnnotationsGeneralization9Iterator = decoratorClass
                                                .iteratorOfAnnotations();
                                        while (decoratorClassAnnotationsGeneralization9Iterator
                                                .hasNext()) {
                                            try {
                                                tmpObject = decoratorClassAnnotationsGeneralization9Iterator
                                                        .next();
                                                JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                                                generalization9 = (GeneralizationAnnotation) tmpObject;
                                                // generalization9 must make the decorator the
                                                // subclass and the component the superclass, from
                                                // the decorator's own annotation list.
                                                JavaSDM.ensure(generalization9.hasInElements("subClass",
                                                        decoratorClass));
                                                JavaSDM.ensure(generalization9.hasInElements("superClass",
                                                        componentClass));
                                                decoratorClassAnnotationsSingleReference11Iterator = decoratorClass
                                                        .iteratorOfAnnotations();
                                                while (decoratorClassAnnotationsSingleReference11Iterator
                                                        .hasNext()) {
                                                    try {
                                                        tmpObject = decoratorClassAnnotationsSingleReference11Iterator
                                                                .next();
                                                        JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
                                                        singleReference11 = (SingleReferenceAnnotation) tmpObject;
                                                        // singleReference11 is the reverse link: it must
                                                        // reference the decorator, differ from
                                                        // singleReference10, and be made by the component.
                                                        JavaSDM.ensure(singleReference11.hasInElements(
                                                                "references", decoratorClass));
                                                        JavaSDM.ensure(!singleReference10
                                                                .equals(singleReference11));
                                                        JavaSDM.ensure(singleReference11
                                                                .hasInElements("referencingClass",
                                                                        componentClass));
                                                        // As in the decorator role, existing annotations are
                                                        // searched on the decorator class only.
                                                        try {
                                                            u2A_1_Success = false;
                                                            JavaSDM.ensure(componentClass != null);
                                                            JavaSDM.ensure(decoratorClass != null);
                                                            JavaSDM.ensure(!componentClass
                                                                    .equals(decoratorClass));
                                                            decoratorClassAnnotationsDecoratorIterator = decoratorClass
                                                                    .iteratorOfAnnotations();
                                                            // Stops at the first annotation naming this
                                                            // decorator and this component in their roles.
                                                            while (!u2A_1_Success
                                                                    && decoratorClassAnnotationsDecoratorIterator
                                                                            .hasNext()) {
                                                                try {
                                                                    tmpObject = decoratorClassAnnotationsDecoratorIterator
                                                                            .next();
                                                                    JavaSDM.ensure(tmpObject instanceof DecoratorAnnotation);
                                                                    decorator = (DecoratorAnnotation) tmpObject;
                                                                    JavaSDM.ensure(decorator.hasInElements(
                                                                            "decorator",
                                                                            decoratorClass));
                                                                    JavaSDM.ensure(decorator.hasInElements(
                                                                            "component",
                                                                            componentClass));
                                                                    u2A_1_Success = true;
                                                                } catch (JavaSDMException internalException) {
                                                                }
                                                            }
                                                        } catch (JavaSDMException internalException) {
                                                            u2A_1_Success = false;
                                                        }
                                                        // Example: for a call N from method D.m to method
                                                        // C.m, where D's annotations hold G (D subclass of
                                                        // C), R1 (D references C) and R2 (C references D),
                                                        // and D has no matching DecoratorAnnotation, the new
                                                        // annotation gets component C, decorator D and
                                                        // antecedents G, R1, R2, N.
                                                        if (!u2A_1_Success) {
                                                            try {
                                                                u2A_1_Success = false;
                                                                JavaSDM.ensure(componentClass != null);
                                                                JavaSDM.ensure(decoratorClass != null);
                                                                JavaSDM.ensure(!componentClass
                                                                        .equals(decoratorClass));
                                                                JavaSDM.ensure(caller != null);
                                                                JavaSDM.ensure(callee != null);
                                                                JavaSDM.ensure(!caller.equals(callee));
                                                                // Built from the same variables and keys as in the
                                                                // other two roles, so callers cannot tell from the
                                                                // annotation which role produced it.
                                                                decorator = new DecoratorAnnotation();
                                                                // add
                                                                // mapped
                                                                // elements
                                                                decorator.addToElements(
                                                                        "component",
                                                                        componentClass);
                                                                decorator.addToElements(
                                                                        "decorator",
                                                                        decoratorClass);
                                                                decorator
                                                                        .addToBoundObjects(
                                                                                "componentClass",
                                                                                componentClass);
                                                                decorator
                                                                        .addToBoundObjects(
                                                                                "decoratorClass",
                                                                                decoratorClass);
                                                                decorator.addToBoundObjects(
                                                                        "caller", caller);
                                                                decorator.addToBoundObjects(
                                                                        "callee", callee);
                                                                u2A_1_Success = true;
                                                            } catch (JavaSDMException internalException) {
                                                                u2A_1_Success = false;
                                                            }
                                                            // Antecedents are the variables with suffixes 9 to
                                                            // 12, with the triggering neighbor call itself last.
                                                            try {
                                                                u2A_1_Success = false;
                                                                JavaSDM.ensure(generalization9 != null);
                                                                JavaSDM.ensure(singleReference10 != null);
                                                                JavaSDM.ensure(singleReference11 != null);
                                                                JavaSDM.ensure(!singleReference10
                                                                        .equals(singleReference11));
                                                                JavaSDM.ensure(neighborCall12 != null);
                                                                JavaSDM.ensure(decorator != null);
                                                                decorator
                                                                        .addToAntecedentAnnos(generalization9);
                                                                decorator
                                                                        .addToAntecedentAnnos(singleReference10);
                                                                decorator
                                                                        .addToAntecedentAnnos(singleReference11);
                                                                decorator
                                                                        .addToAntecedentAnnos(neighborCall12);
                                                                u2A_1_Success = true;
                                                                // The first new annotation ends annotate here as
                                                                // well.
                                                                return decorator;
                                                            } catch (JavaSDMException internalException) {
                                                                u2A_1_Success = false;
                                                                // A failed ensure returns whatever decorator holds
                                                                // at this point.
                                                                return decorator;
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
                // Reached for any element that is not a NeighborCallAnnotation, or for a failure
                // outside the candidate loops.
                u2A_1_Success = false;
            }
            try {
                u2A_1_Success = false;
                // Same null test as in the other roles, so a value left in decorator by an earlier
                // role also keeps the trigger failure from being recorded.
                JavaSDM.ensure(decorator != null);
                u2A_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2A_1_Success = false;
            }
            if (!u2A_1_Success) {
                try {
                    u2A_1_Success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the trigger role as failed for any non-null element with decorator
                    // still null, including classes, which can never play this role.
                    addToFailedApplications("trigger", asgElement);
                    u2A_1_Success = true;
                } catch (JavaSDMException internalException) {
                    u2A_1_Success = false;
                }

            }
        }
        // Reached only when no role built a new annotation. It returns whatever decorator last
        // held, which is null if no DecoratorAnnotation was ever examined.
        return decorator;
    }

    /**
     * Answers whether every role that fits the element's type is already recorded as failed. It
     * starts from true, and any applicable role missing from the record makes it false. A UMLClass
     * needs both the component and decorator roles recorded; the three annotation types need the
     * trigger role. Example: a class recorded only as failed component gives false. Any other
     * type, and null, matches no branch and gives true.
     */
    @Override
    public boolean applicationAlreadyFailed(ASGElement asgElement) {
        // Reset before each check and read only directly after it, so no outcome carries from one
        // block into the next.
        boolean u2S_1_Success = false;
        // Starts true and can only be lowered; once false, no later block raises it again.
        boolean retValue = true;

        // A class can be both component and decorator, so both class blocks run for it, and both
        // roles must be recorded for a true result.
        if (asgElement instanceof UMLClass) {
            try {
                u2S_1_Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("component", asgElement));
                u2S_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2S_1_Success = false;
            }
            if (!u2S_1_Success)
                retValue = false;
        }
        if (asgElement instanceof UMLClass) {
            try {
                u2S_1_Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("decorator", asgElement));
                u2S_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2S_1_Success = false;
            }
            if (!u2S_1_Success)
                retValue = false;
        }
        // Generalization annotations are looked up under the trigger role. annotate writes that
        // role for any non-null element whose trigger attempt left decorator null.
        if (asgElement instanceof GeneralizationAnnotation) {
            try {
                u2S_1_Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                u2S_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2S_1_Success = false;
            }
            if (!u2S_1_Success)
                retValue = false;
        }
        // Single-reference annotations are also looked up under the trigger role.
        if (asgElement instanceof SingleReferenceAnnotation) {
            try {
                u2S_1_Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                u2S_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2S_1_Success = false;
            }
            if (!u2S_1_Success)
                retValue = false;
        }
        // Tests the same type and role as the block above, so for any element both blocks give the
        // same outcome.
        if (asgElement instanceof SingleReferenceAnnotation) {
            try {
                u2S_1_Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                u2S_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2S_1_Success = false;
            }
            if (!u2S_1_Success)
                retValue = false;
        }
        // NeighborCallAnnotation is the one type annotate can actually match in the trigger role.
        if (asgElement instanceof NeighborCallAnnotation) {
            try {
                u2S_1_Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                u2S_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2S_1_Success = false;
            }
            if (!u2S_1_Success)
                retValue = false;
        }

        // False as soon as any applicable role is not yet recorded, which tells the caller that
        // annotate may still succeed for this element.
        return retValue;
    }

    /**
     * Collects into a sorted set the elements derived from asgElement for the named annotation
     * type and returns an iterator over them. For "Generalization" and "SingleReference", a class
     * yields itself and a neighbor call yields the parent classes of its callers; for
     * "NeighborCall", a class yields all its methods. Any other name, or an element of another
     * type, gives an empty iterator. annotation must not be null, since equals is called on it.
     */
    @Override
    public Iterator getTrigger(ASGElement asgElement, String annotation) {
        boolean u2T_1_Success = false;
        Iterator componentClassMethodsCalleeIterator = null;
        Iterator decoratorClassMethodsCallerIterator = null;
        Iterator neighborCall12ElementsCallerIterator = null;
        NeighborCallAnnotation neighborCall12 = null;
        Object tmpObject = null;
        Object castObject = null;
        UMLClass componentClass = null;
        UMLClass decoratorClass = null;
        UMLMethod callee = null;
        UMLMethod caller = null;
        // A TreeSet orders by natural ordering, so everything added must be mutually comparable.
        // It also keeps a single copy of an element added by several blocks below.
        TreeSet result = new TreeSet();

        // The class is added once as component and once as decorator, but the set ends up with one
        // entry for it.
        if (annotation.equals("Generalization")) {
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                // An element that is not a class fails this ensure and adds nothing in this block.
                JavaSDM.ensure(castObject instanceof UMLClass);
                componentClass = (UMLClass) castObject;
                result.add(componentClass);
                u2T_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                decoratorClass = (UMLClass) castObject;
                result.add(decoratorClass);
                u2T_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
            // For a neighbor call, each caller's parent class is added. Callers that are not
            // methods or have no parent are skipped by the inner catch while the loop continues.
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
                neighborCall12 = (NeighborCallAnnotation) castObject;
                neighborCall12ElementsCallerIterator = neighborCall12.iteratorOfElements("caller");
                while (neighborCall12ElementsCallerIterator.hasNext()) {
                    try {
                        tmpObject = neighborCall12ElementsCallerIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        caller = (UMLMethod) tmpObject;
                        decoratorClass = caller.getParent();
                        JavaSDM.ensure(decoratorClass != null);
                        result.add(decoratorClass);
                    } catch (JavaSDMException internalException) {
                    }
                }
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
        }
        // Same three cases as for "Generalization": a class yields itself and a neighbor call
        // yields its callers' classes.
        if (annotation.equals("SingleReference")) {
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                componentClass = (UMLClass) castObject;
                result.add(componentClass);
                u2T_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                decoratorClass = (UMLClass) castObject;
                result.add(decoratorClass);
                u2T_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
                neighborCall12 = (NeighborCallAnnotation) castObject;
                neighborCall12ElementsCallerIterator = neighborCall12.iteratorOfElements("caller");
                while (neighborCall12ElementsCallerIterator.hasNext()) {
                    try {
                        tmpObject = neighborCall12ElementsCallerIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        caller = (UMLMethod) tmpObject;
                        decoratorClass = caller.getParent();
                        JavaSDM.ensure(decoratorClass != null);
                        result.add(decoratorClass);
                    } catch (JavaSDMException internalException) {
                    }
                }
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
        }
        // Repeats the block above for the same name; because the set holds each element once, the
        // result is unchanged.
        if (annotation.equals("SingleReference")) {
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                componentClass = (UMLClass) castObject;
                result.add(componentClass);
                u2T_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                decoratorClass = (UMLClass) castObject;
                result.add(decoratorClass);
                u2T_1_Success = true;
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
                neighborCall12 = (NeighborCallAnnotation) castObject;
                neighborCall12ElementsCallerIterator = neighborCall12.iteratorOfElements("caller");
                while (neighborCall12ElementsCallerIterator.hasNext()) {
                    try {
                        tmpObject = neighborCall12ElementsCallerIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        caller = (UMLMethod) tmpObject;
                        decoratorClass = caller.getParent();
                        JavaSDM.ensure(decoratorClass != null);
                        result.add(decoratorClass);
                    } catch (JavaSDMException internalException) {
                    }
                }
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
        }
        // For "NeighborCall", a class contributes every one of its methods; a neighbor call
        // element adds nothing for this name.
        if (annotation.equals("NeighborCall")) {
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                componentClass = (UMLClass) castObject;
                // Every method is added without a type test before the add.
                componentClassMethodsCalleeIterator = componentClass.iteratorOfMethods();
                while (componentClassMethodsCalleeIterator.hasNext()) {
                    try {
                        callee = (UMLMethod) componentClassMethodsCalleeIterator.next();
                        result.add(callee);
                    } catch (JavaSDMException internalException) {
                    }
                }
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
            // Walks the same class's methods again under the decorator-side names; the set
            // discards the repeats.
            try {
                u2T_1_Success = false;
                castObject = asgElement;
                JavaSDM.ensure(castObject instanceof UMLClass);
                decoratorClass = (UMLClass) castObject;
                decoratorClassMethodsCallerIterator = decoratorClass.iteratorOfMethods();
                while (decoratorClassMethodsCallerIterator.hasNext()) {
                    try {
                        caller = (UMLMethod) decoratorClassMethodsCallerIterator.next();
                        result.add(caller);
                    } catch (JavaSDMException internalException) {
                    }
                }
            } catch (JavaSDMException internalException) {
                u2T_1_Success = false;
            }
        }
        // The iterator runs over the collected elements in the set's sorted order; it is empty
        // when no block matched.
        return result.iterator();
    }
}

/*
 * Infers "creates method" annotations: a method qualifies when its result type is a UMLClass and
 * its AST has an allocation whose constructor identifier has the same name as that class. annotate
 * can start from either end of the link, from a UMLMethod by scanning its own AST or from a
 * UMLClass by scanning every method that has it as result type. An existing matching
 * CreateMethodAnnotation is reused; otherwise a new one is built and returned right away. Elements
 * that yield nothing are recorded per role in the failed applications, which later calls and
 * applicationAlreadyFailed consult to skip repeated work.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.AllocationNode;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * This is an engine for inference of "creates" / "creates method" relationships between
 * UMLClass and UMLMethod instances.
 */
public class CreateMethodEngine extends GFRNEngine {

    /**
     * Single shared engine instance, created lazily by get().
     */
    private static CreateMethodEngine theCreateMethodEngine;

    /**
     * Private so that instances come only from get().
     */
    private CreateMethodEngine() {
    }

    /**
     * Returns the shared engine, creating it on the first call; later calls return the same
     * object.
     */
    public static CreateMethodEngine get() {
        if (theCreateMethodEngine == null)
            theCreateMethodEngine = new CreateMethodEngine();
        return theCreateMethodEngine;
    }

    /**
     * Runs the "method" half and then the "creates" half on the same element and returns the
     * annotation found or created, or null when neither half produced one.
     */
    public GFRNAnnotation annotate(ASGElement _asgElement) {
        boolean success;
        ASTPathVisitor allocationIterator = null;
        ASTPathVisitor revAllocationIterator = null;
        ASTRootNode root = null;
        AllocationNode allocationNode = null;
        AllocationNode revAllocationNode = null;
        CreateMethodAnnotation createMethod = null;
        Iterator methodAnnotations = null;
        Iterator returnTypeAnnotations = null;
        Iterator revResultMethods = null;
        IdentifierNode constructor = null;
        Object tmpObject = null;
        Object tmpCastObject = null;
        UMLClass returnType = null;
        UMLMethod methodCreate = null;

        success = false;
        try {
            success = false;
            JavaSDM.ensure(_asgElement != null);
            // If this element already failed under the "method" role, success stays true and the
            // whole method-side search below is skipped.
            JavaSDM.ensure(this.hasInFailedApplications("method", _asgElement));
            success = true;
        } catch (JavaSDMException _e) {
            success = false;
        }
        if (!success) {
            success = false;
            try {
                success = false;
                tmpCastObject = _asgElement;
                // Elements that are not UMLMethods end the method-side search here; the catch at
                // the bottom swallows the failed check.
                JavaSDM.ensure((tmpCastObject instanceof UMLMethod));
                methodCreate = (UMLMethod) tmpCastObject;
                root = methodCreate.getASTRootNode();
                JavaSDM.ensure(root != null);
                tmpObject = methodCreate.getResultType();
                // Only methods returning a UMLClass take part; a null result type or one that is
                // not a UMLClass aborts the search.
                JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
                returnType = (UMLClass) tmpObject;

                // Walks the AllocationNode elements under the method's AST root, one per
                // allocation expression.
                allocationIterator = new ASTPathVisitor(root, AllocationNode.class);
                while (allocationIterator.hasNext()) {
                    try {
                        allocationNode = (AllocationNode) allocationIterator.next();
                        constructor = allocationNode.getIdentifier();
                        JavaSDM.ensure(constructor != null);
                        // Matching is by plain name equality, so in a method returning Foo, an
                        // allocation new Foo() matches and new Bar() is skipped by the inner
                        // catch, which moves on to the next allocation.
                        JavaSDM.ensure(constructor.getName().equals(returnType.getName()));
                        try {
                            success = false;
                            JavaSDM.ensure(methodCreate != null);
                            JavaSDM.ensure(returnType != null);
                            methodAnnotations = methodCreate.iteratorOfAnnotations();
                            // Searches the method's annotations for one that already links this
                            // method and this return type; the loop stops at the first match, and
                            // a non-annotation object or a mismatch is skipped by the empty catch.
                            while ((!success) && methodAnnotations.hasNext()) {
                                try {
                                    tmpObject = methodAnnotations.next();
                                    JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                                    // createMethod is assigned before the element checks, so after
                                    // a fruitless search it may hold a non-matching annotation,
                                    // but the creation branch below then replaces it.
                                    createMethod = (CreateMethodAnnotation) tmpObject;
                                    JavaSDM.ensure(createMethod.hasInElements("method", methodCreate));
                                    JavaSDM.ensure(createMethod.hasInElements("creates", returnType));
                                    success = true;
                                } catch (JavaSDMException _e) {
                                }
                            }
                        } catch (JavaSDMException _e) {
                            success = false;
                        }
                        // No existing annotation matched, so a new one is built from this
                        // allocation; the bound objects keep the matched constructor identifier
                        // and AST root alongside the two linked elements.
                        if (!success) {
                            try {
                                success = false;
                                JavaSDM.ensure(methodCreate != null);
                                JavaSDM.ensure(returnType != null);
                                JavaSDM.ensure(constructor != null);
                                JavaSDM.ensure(root != null);
                                createMethod = new CreateMethodAnnotation();
                                createMethod.addToElements("method", methodCreate);
                                createMethod.addToElements("creates", returnType);
                                createMethod.addToBoundObjects("methodCreate", methodCreate);
                                createMethod.addToBoundObjects("constructor", constructor);
                                createMethod.addToBoundObjects("root", root);
                                createMethod.addToBoundObjects("returnType", returnType);
                                success = true;
                            } catch (JavaSDMException _e) {
                                success = false;
                            }
                            try {
                                success = false;
                                success = true;
                                // Returns at the first allocation that needed a new annotation, so
                                // at most one annotation is created per call.
                                return createMethod;
                            } catch (JavaSDMException _e) {
                                success = false;
                                return createMethod;
                            }
                        }
                    } catch (JavaSDMException _e) {
                    }
                }
            } catch (JavaSDMException _e) {
                success = false;
            }
            try {
                success = false;
                // A null createMethod at this point means no allocation matched and no annotation
                // was reused, so the element is marked as failed for the "method" role.
                JavaSDM.ensure(createMethod != null);
                success = true;
            } catch (JavaSDMException _e) {
                success = false;
            }
            if (!success) {
                try {
                    success = false;
                    JavaSDM.ensure(_asgElement != null);
                    this.addToFailedApplications("method", _asgElement);
                    success = true;
                } catch (JavaSDMException _e) {
                    success = false;
                }
            }
        }
        try {
            success = false;
            JavaSDM.ensure(_asgElement != null);
            // Same skip check as the method half, but under the "creates" role.
            JavaSDM.ensure(this.hasInFailedApplications("creates", _asgElement));
            success = true;
        } catch (JavaSDMException _e) {
            success = false;
        }
        if (!success) {
            success = false;
            try {
                success = false;
                tmpCastObject = _asgElement;
                // When the input was a UMLMethod this check fails, so only a UMLClass input is
                // searched from the class side.
                JavaSDM.ensure((tmpCastObject instanceof UMLClass));
                returnType = (UMLClass) tmpCastObject;

                // Iterates the methods whose result type is this class, so the same name test as
                // above is applied to each of them in turn.
                revResultMethods = returnType.iteratorOfRevResultType();
                while (revResultMethods.hasNext()) {
                    try {
                        methodCreate = (UMLMethod) revResultMethods.next();
                        root = methodCreate.getASTRootNode();
                        // Methods without an AST root are skipped by the catch and the next method
                        // is tried.
                        JavaSDM.ensure(root != null);
                        revAllocationIterator = new ASTPathVisitor(root, AllocationNode.class);
                        while (revAllocationIterator.hasNext()) {
                            try {
                                revAllocationNode = (AllocationNode) revAllocationIterator.next();
                                constructor = revAllocationNode.getIdentifier();
                                JavaSDM.ensure(constructor != null);
                                // Same constructor-name test as in the method half, now against
                                // the class passed in.
                                JavaSDM.ensure(constructor.getName().equals(returnType.getName()));
                                try {
                                    success = false;
                                    JavaSDM.ensure(methodCreate != null);
                                    JavaSDM.ensure(returnType != null);
                                    // Looks for an existing annotation among the class's
                                    // annotations instead of the method's, checking both links
                                    // before reuse.
                                    returnTypeAnnotations = returnType.iteratorOfAnnotations();
                                    while ((!success) && returnTypeAnnotations.hasNext()) {
                                        try {
                                            tmpObject = returnTypeAnnotations.next();
                                            JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
                                            createMethod = (CreateMethodAnnotation) tmpObject;
                                            JavaSDM.ensure(createMethod.hasInElements("creates", returnType));
                                            JavaSDM.ensure(createMethod.hasInElements("method", methodCreate));
                                            success = true;
                                        } catch (JavaSDMException _e) {
                                        }
                                    }
                                } catch (JavaSDMException _e) {
                                    success = false;
                                }
                                // Creates and returns a new annotation for the first method and
                                // allocation pair that has none, filling the same elements and
                                // bound objects as the method half.
                                if (!success) {
                                    try {
                                        success = false;
                                        JavaSDM.ensure(methodCreate != null);
                                        JavaSDM.ensure(returnType != null);
                                        JavaSDM.ensure(constructor != null);
                                        JavaSDM.ensure(root != null);
                                        createMethod = new CreateMethodAnnotation();
                                        createMethod.addToElements("method", methodCreate);
                                        createMethod.addToElements("creates", returnType);
                                        createMethod.addToBoundObjects("methodCreate", methodCreate);
                                        createMethod.addToBoundObjects("constructor", constructor);
                                        createMethod.addToBoundObjects("root", root);
                                        createMethod.addToBoundObjects("returnType", returnType);
                                        success = true;
                                    } catch (JavaSDMException _e) {
                                        success = false;
                                    }
                                    try {
                                        success = false;
                                        success = true;
                                        return createMethod;
                                    } catch (JavaSDMException _e) {
                                        success = false;
                                        return createMethod;
                                    }
                                }
                            } catch (JavaSDMException _e) {
                            }
                        }
                    } catch (JavaSDMException _e) {
                    }
                }
            } catch (JavaSDMException _e) {
                success = false;
            }
            try {
                success = false;
                // A null result here marks the element as failed under "creates"; when the method
                // half already returned or found an annotation, no failure is recorded.
                JavaSDM.ensure(createMethod != null);
                success = true;
            } catch (JavaSDMException _e) {
                success = false;
            }
            if (!success) {
                try {
                    success = false;
                    JavaSDM.ensure(_asgElement != null);
                    this.addToFailedApplications("creates", _asgElement);
                    success = true;
                } catch (JavaSDMException _e) {
                    success = false;
                }
            }
        }
        // Reached when no new annotation was created; returns a reused annotation or null.
        return createMethod;
    }

    /**
     * Starts from true and returns false when a UMLMethod is not recorded as failed under "method"
     * or a UMLClass is not recorded under "creates"; elements of any other type always report
     * true.
     */
    public boolean applicationAlreadyFailed(ASGElement _asgElement) {
        boolean success;
        boolean result;

        success = false;
        result = true;
        if (_asgElement instanceof UMLMethod) {
            success = false;
            try {
                success = false;
                JavaSDM.ensure(_asgElement != null);
                // A method counts as already failed only when it is in the "method" failures.
                JavaSDM.ensure(this.hasInFailedApplications("method", _asgElement));
                success = true;
            } catch (JavaSDMException _e) {
                success = false;
            }
            if (!success) {
                success = false;
                result = false;
            }
        }
        if (_asgElement instanceof UMLClass) {
            success = false;
            try {
                success = false;
                JavaSDM.ensure(_asgElement != null);
                // A class counts as already failed only when it is in the "creates" failures.
                JavaSDM.ensure(this.hasInFailedApplications("creates", _asgElement));
                success = true;
            } catch (JavaSDMException _e) {
                success = false;
            }
            if (!success) {
                success = false;
                result = false;
            }
        }
        return result;
    }

    /**
     * Ignores both arguments and always returns an empty iterator, so this engine names no trigger
     * elements for any role.
     */
    public Iterator getTrigger(ASGElement _asgElement, String _role) {
        return FEmptyIterator.get();
    }

}

/*
 * Infers CreateMethodSubTypeAnnotation facts over a UML model: a method whose result type is a
 * superclass (per a GeneralizationAnnotation) and whose body allocates an object of a subclass
 * with the same name as the subclass. The public annotate entry point tries three searches in a
 * fixed order, each starting from a different kind of element: the method itself, a generalization
 * annotation, or the created subclass. Each search reuses an existing matching annotation or
 * builds a new AUXILIARY one, links the generalization as its antecedent and returns it. When a
 * search finds nothing, the element is recorded under that search's role name in the inherited
 * failed-applications record, which later calls use to skip it.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.AllocationNode;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Engine for one inference rule. All search state lives in local variables, so the only data
 * shared between calls is the single instance from get() and the failed-applications record
 * inherited from GFRNEngine.
 */
public class CreateMethodSubTypeEngine extends GFRNEngine {

    /**
     * The single instance returned by get(); stays null until the first call.
     */
    private static CreateMethodSubTypeEngine theCreateMethodSubTypeEngine;

    private CreateMethodSubTypeEngine() {
    }

    /**
     * The first call creates the instance and every later call returns that same object, so the
     * failed-applications record it inherits is shared by all callers.
     */
    public static CreateMethodSubTypeEngine get() {
        if (theCreateMethodSubTypeEngine == null) {
            theCreateMethodSubTypeEngine = new CreateMethodSubTypeEngine();
        }
        return theCreateMethodSubTypeEngine;
    }

    /**
     * Tries the method, trigger_Generalization and creates searches in that order and returns the
     * first non-null result. If all three give nothing, it returns whatever the creates search
     * returned, which may be null. Each search only succeeds for its own element kind: UMLMethod,
     * GeneralizationAnnotation and UMLClass. So for one element, usually a single search does real
     * work and the other two stop at their type check.
     */
    public GFRNAnnotation annotate(ASGElement asgElement) {

        boolean success = false;
        GFRNAnnotation createMethodSubType = null;

        try {
            success = false;
            // Tried first, for a UMLMethod element. A JavaSDMException from the search leaves
            // createMethodSubType null, and the search then falls through to the next one.
            createMethodSubType = annotateUsingMethodRole(asgElement);
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        try {
            success = false;
            // The ensure turns a null result into a caught exception, so success is true only if
            // the method search produced an annotation.
            JavaSDM.ensure(createMethodSubType != null);
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        if (success) {
            return createMethodSubType;
        }

        try {
            success = false;
            // Tried second, for a GeneralizationAnnotation element; runs only if the method search
            // returned null.
            createMethodSubType = annotateUsingTrigger_GeneralizationRole(asgElement);
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        try {
            success = false;
            // Same null test as for the first search.
            JavaSDM.ensure(createMethodSubType != null);
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        if (success) {
            return createMethodSubType;
        }

        try {
            success = false;
            // Tried last, for a UMLClass element. Its result is returned without a null test, so
            // null reaches the caller when every search failed.
            createMethodSubType = annotateUsingCreatesRole(asgElement);
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        return createMethodSubType;
    }

    /**
     * Starts from a class that may be the created subtype. It walks the class's generalization
     * annotations up to each superclass, then every method reached from that superclass by
     * iteratorOfRevResultType, then every allocation node in that method's AST. The first
     * allocation whose identifier name equals the subtype's name yields an annotation. Failed
     * ensures inside a loop only skip that candidate and move on to the next one.
     */
    private GFRNAnnotation annotateUsingCreatesRole(ASGElement asgElement) {
        ASTPathVisitor allocationNodes6 = null;
        ASTRootNode root = null;
        AllocationNode allocationNode6 = null;
        boolean success = false;
        CreateMethodSubTypeAnnotation createMethodSubType = null;


        Iterator superClasses = null;
        Iterator methodAnnotations = null;
        Iterator methodCreates = null;
        Iterator subTypeAnnotations = null;
        GeneralizationAnnotation generalization5 = null;

        IdentifierNode constructor = null;

        Object tmpObject = null;
        Object castObject = null;
        UMLClass resultType = null;
        UMLClass subType = null;
        UMLMethod methodCreate = null;
        try {
            success = false;
            JavaSDM.ensure(asgElement != null);
            // If this element already failed under the creates role, success becomes true and the
            // whole search below is skipped, so the method returns null without scanning the model
            // again.
            JavaSDM.ensure(hasInFailedApplications("creates", asgElement));
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        if (!success) {
            try {
                success = false;
                castObject = asgElement;
                // Only a UMLClass can play the subtype role. For any other element this ensure
                // ends the search, and the element is then recorded as a creates failure.
                JavaSDM.ensure(castObject instanceof UMLClass);
                subType = (UMLClass) castObject;
                subTypeAnnotations = subType.iteratorOfAnnotations();
                while (subTypeAnnotations.hasNext()) {
                    try {
                        tmpObject = subTypeAnnotations.next();
                        // Keeps only GeneralizationAnnotation entries that list this class among
                        // their subClass elements. Other annotations are skipped by the inner
                        // catch.
                        JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                        generalization5 = (GeneralizationAnnotation) tmpObject;
                        JavaSDM.ensure(generalization5.hasInElements("subClass", subType));
                        superClasses = generalization5.iteratorOfElements("superClass");
                        while (superClasses.hasNext()) {
                            try {
                                tmpObject = superClasses.next();
                                JavaSDM.ensure(tmpObject instanceof UMLClass);
                                resultType = (UMLClass) tmpObject;
                                // Rules out a class that is listed as its own superclass, so a
                                // type never counts as its own subtype.
                                JavaSDM.ensure(!subType.equals(resultType));
                                // Candidate creating methods are those reached from the superclass
                                // by iteratorOfRevResultType. This mirrors the method search,
                                // which goes from a method to its result type.
                                methodCreates = resultType.iteratorOfRevResultType();
                                while (methodCreates.hasNext()) {
                                    try {
                                        methodCreate = (UMLMethod) methodCreates.next();
                                        root = methodCreate.getASTRootNode();
                                        // Methods without an AST root have no body to inspect and
                                        // are skipped.
                                        JavaSDM.ensure(root != null);
                                        // A fresh visitor is built for each method, so every
                                        // allocation node in that method's AST is visited for this
                                        // subtype.
                                        allocationNodes6 = new ASTPathVisitor(root, AllocationNode.class);
                                        while (allocationNodes6.hasNext()) {
                                            try {
                                                // If the existing-annotation lookup succeeded,
                                                // execution falls through to the next allocation
                                                // node. The search keeps going and finally returns
                                                // the annotation variable.
                                                allocationNode6 = (AllocationNode) allocationNodes6.next();
                                                constructor = allocationNode6.getIdentifier();
                                                JavaSDM.ensure(constructor != null);
                                                // Matches by plain name string. For example, if
                                                // Shape is the superclass and Circle is the subtype,
                                                // a method returning Shape that contains new
                                                // Circle(...) passes, while new Square(...) is
                                                // skipped.
                                                JavaSDM.ensure(constructor.getName().equals(subType.getName()));
                                                try {
                                                    success = false;
                                                    JavaSDM.ensure(subType != null);
                                                    JavaSDM.ensure(methodCreate != null);
                                                    methodAnnotations = methodCreate.iteratorOfAnnotations();
                                                    // Looks among the method's existing annotations for
                                                    // one that already links this method and this
                                                    // subtype. The loop stops at the first such
                                                    // annotation, so a known fact is never duplicated.
                                                    while (!success && methodAnnotations.hasNext()) {
                                                        try {
                                                            tmpObject = methodAnnotations.next();
                                                            JavaSDM.ensure(tmpObject instanceof CreateMethodSubTypeAnnotation);
                                                            createMethodSubType = (CreateMethodSubTypeAnnotation) tmpObject;
                                                            JavaSDM.ensure(createMethodSubType.hasInElements("method", methodCreate));
                                                            JavaSDM.ensure(createMethodSubType.hasInElements("creates", subType));
                                                            success = true;
                                                        } catch (JavaSDMException exception) {
                                                            success = false;
                                                        }
                                                    }
                                                } catch (JavaSDMException exception) {
                                                    success = false;
                                                }
                                                // No existing annotation matched, so a new one is
                                                // built and returned at once. Only the first
                                                // matching allocation is turned into an annotation.
                                                if (!success) {
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(subType != null);
                                                        JavaSDM.ensure(methodCreate != null);
                                                        JavaSDM.ensure(resultType != null);
                                                        // These checks repeat facts already established
                                                        // above. The build runs only if every bound value is
                                                        // still set.
                                                        JavaSDM.ensure(!subType.equals(resultType));
                                                        JavaSDM.ensure(constructor != null);
                                                        JavaSDM.ensure(root != null);
                                                        createMethodSubType = new CreateMethodSubTypeAnnotation();
                                                        // The new annotation is marked AUXILIARY. Its
                                                        // creates and method elements are the same keys the
                                                        // lookup above tests, so the next search finds this
                                                        // annotation instead of building a new one.
                                                        createMethodSubType.setClassification(GFRNAnnotation.AUXILIARY);
                                                        createMethodSubType.addToElements("creates", subType);
                                                        createMethodSubType.addToElements("method", methodCreate);
                                                        // Records every matched pattern variable by name:
                                                        // method, superclass, subtype, constructor
                                                        // identifier and AST root.
                                                        createMethodSubType.addToBoundObjects("methodCreate", methodCreate);
                                                        createMethodSubType.addToBoundObjects("resultType", resultType);
                                                        createMethodSubType.addToBoundObjects("subType", subType);
                                                        createMethodSubType.addToBoundObjects("constructor", constructor);
                                                        createMethodSubType.addToBoundObjects("root", root);
                                                        success = true;
                                                    } catch (JavaSDMException exception) {
                                                        success = false;
                                                    }
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(generalization5 != null);
                                                        JavaSDM.ensure(createMethodSubType != null);
                                                        // Links the generalization that justified the match
                                                        // as the antecedent, then returns immediately, which
                                                        // ends all the loops.
                                                        createMethodSubType.addToAntecedentAnnos(generalization5);
                                                        success = true;
                                                        return createMethodSubType;
                                                    } catch (JavaSDMException exception) {
                                                        success = false;
                                                    }
                                                    // Reached only if the antecedent step failed; the
                                                    // partly built annotation is still returned.
                                                    return createMethodSubType;
                                                }
                                            } catch (JavaSDMException exception) {
                                            }
                                        }
                                    } catch (JavaSDMException exception) {
                                    }
                                }
                            } catch (JavaSDMException exception) {
                            }
                        }
                    } catch (JavaSDMException exception) {
                    }
                }
            } catch (JavaSDMException exception) {
                // Reached when the element is not a UMLClass; createMethodSubType is then still
                // null.
                success = false;
            }
            try {
                success = false;
                // A null result after the full scan means that no allocation matched anywhere.
                JavaSDM.ensure(createMethodSubType != null);
                success = true;
            } catch (JavaSDMException exception) {
                success = false;
            }
            if (!success) {
                try {
                    success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the element under the creates role. The check at the top of this
                    // method and applicationAlreadyFailed both read this record, so the costly
                    // scan is not repeated for this element.
                    addToFailedApplications("creates", asgElement);
                    success = true;
                } catch (JavaSDMException exception) {
                    success = false;
                }
            }
        }
        // Returns the matched or newly built annotation, or null if the element failed now or had
        // already failed.
        return createMethodSubType;
    }

    /**
     * Starts from a method. It takes the method's AST and its UMLClass result type, then the
     * result type's generalization annotations in which that type is a superclass, then each
     * listed subclass. Every allocation node in the method is checked against that subclass name.
     * It is the same pattern as the creates search, entered from the method end.
     */
    private GFRNAnnotation annotateUsingMethodRole(ASGElement asgElement) {
        ASTPathVisitor allocationNodes2 = null;
        ASTRootNode root = null;
        AllocationNode allocationNode2 = null;
        boolean success = false;
        CreateMethodSubTypeAnnotation createMethodSubType = null;


        Iterator subClasses = null;
        Iterator methodAnnotations = null;
        Iterator resultTypeAnnotations = null;
        GeneralizationAnnotation generalization1 = null;

        IdentifierNode constructor = null;

        Object tmpObject = null;
        Object castObject = null;
        UMLClass resultType = null;
        UMLClass subType = null;
        UMLMethod methodCreate = null;
        try {
            success = false;
            JavaSDM.ensure(asgElement != null);
            // A method already recorded as failed under the method role is skipped, and null is
            // returned.
            JavaSDM.ensure(hasInFailedApplications("method", asgElement));
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        if (!success) {
            try {
                success = false;
                castObject = asgElement;
                // Only a UMLMethod can take the method role; other elements end the search here
                // and are recorded as failures.
                JavaSDM.ensure(castObject instanceof UMLMethod);
                methodCreate = (UMLMethod) castObject;
                root = methodCreate.getASTRootNode();
                JavaSDM.ensure(root != null);
                tmpObject = methodCreate.getResultType();
                // The result type must be a UMLClass. A null or non-class result type makes the
                // method a failure for this role.
                JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
                resultType = (UMLClass) tmpObject;
                resultTypeAnnotations = resultType.iteratorOfAnnotations();
                while (resultTypeAnnotations.hasNext()) {
                    try {
                        tmpObject = resultTypeAnnotations.next();
                        JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                        generalization1 = (GeneralizationAnnotation) tmpObject;
                        // Only annotations listing the result type as superClass are followed.
                        // Their subClass entries are the candidate created types.
                        JavaSDM.ensure(generalization1.hasInElements("superClass", resultType));
                        subClasses = generalization1.iteratorOfElements("subClass");
                        while (subClasses.hasNext()) {
                            try {
                                tmpObject = subClasses.next();
                                JavaSDM.ensure(tmpObject instanceof UMLClass);
                                subType = (UMLClass) tmpObject;
                                JavaSDM.ensure(!resultType.equals(subType));
                                // The visitor is rebuilt for each subclass because each subclass
                                // needs a full pass over the method's allocations.
                                allocationNodes2 = new ASTPathVisitor(root, AllocationNode.class);
                                while (allocationNodes2.hasNext()) {
                                    try {
                                        allocationNode2 = (AllocationNode) allocationNodes2.next();
                                        constructor = allocationNode2.getIdentifier();
                                        JavaSDM.ensure(constructor != null);
                                        // For example, with result type Shape and subclasses
                                        // Circle and Square, a body containing new Square()
                                        // matches on the second subclass.
                                        JavaSDM.ensure(constructor.getName().equals(subType.getName()));
                                        try {
                                            success = false;
                                            JavaSDM.ensure(subType != null);
                                            JavaSDM.ensure(methodCreate != null);
                                            methodAnnotations = methodCreate.iteratorOfAnnotations();
                                            // Reuses an annotation already on the method that
                                            // names the same method and subtype; success then
                                            // skips the build below.
                                            while (!success && methodAnnotations.hasNext()) {
                                                try {
                                                    tmpObject = methodAnnotations.next();
                                                    JavaSDM.ensure(tmpObject instanceof CreateMethodSubTypeAnnotation);
                                                    createMethodSubType = (CreateMethodSubTypeAnnotation) tmpObject;
                                                    JavaSDM.ensure(createMethodSubType.hasInElements("method", methodCreate));
                                                    JavaSDM.ensure(createMethodSubType.hasInElements("creates", subType));
                                                    success = true;
                                                } catch (JavaSDMException exception) {
                                                    success = false;
                                                }
                                            }
                                        } catch (JavaSDMException exception) {
                                            success = false;
                                        }
                                        // Builds the same AUXILIARY annotation as the other
                                        // searches. Its antecedent is the generalization
                                        // annotation found on the result type.
                                        if (!success) {
                                            try {
                                                success = false;
                                                JavaSDM.ensure(subType != null);
                                                JavaSDM.ensure(methodCreate != null);
                                                JavaSDM.ensure(resultType != null);
                                                JavaSDM.ensure(!subType.equals(resultType));
                                                JavaSDM.ensure(constructor != null);
                                                JavaSDM.ensure(root != null);
                                                createMethodSubType = new CreateMethodSubTypeAnnotation();
                                                createMethodSubType.setClassification(GFRNAnnotation.AUXILIARY);
                                                createMethodSubType.addToElements("creates", subType);
                                                createMethodSubType.addToElements("method", methodCreate);
                                                createMethodSubType.addToBoundObjects("methodCreate", methodCreate);
                                                createMethodSubType.addToBoundObjects("resultType", resultType);
                                                createMethodSubType.addToBoundObjects("subType", subType);
                                                createMethodSubType.addToBoundObjects("constructor", constructor);
                                                createMethodSubType.addToBoundObjects("root", root);
                                                success = true;
                                            } catch (JavaSDMException exception) {
                                                success = false;
                                            }
                                            try {
                                                success = false;
                                                JavaSDM.ensure(generalization1 != null);
                                                JavaSDM.ensure(createMethodSubType != null);
                                                // Ties the new fact to the generalization it came
                                                // from, then returns it and leaves all loops.
                                                createMethodSubType.addToAntecedentAnnos(generalization1);
                                                success = true;
                                                return createMethodSubType;
                                            } catch (JavaSDMException exception) {
                                                success = false;
                                            }
                                            return createMethodSubType;
                                        }
                                    } catch (JavaSDMException exception) {
                                    }
                                }
                            } catch (JavaSDMException exception) {
                            }
                        }
                    } catch (JavaSDMException exception) {
                    }
                }
            } catch (JavaSDMException exception) {
                success = false;
            }
            // Null here means that no subclass of the result type is allocated by name in the
            // method body.
            try {
                success = false;
                JavaSDM.ensure(createMethodSubType != null);
                success = true;
            } catch (JavaSDMException exception) {
                success = false;
            }
            if (!success) {
                try {
                    success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the method as failed under the method role for later calls and for
                    // applicationAlreadyFailed.
                    addToFailedApplications("method", asgElement);
                    success = true;
                } catch (JavaSDMException exception) {
                    success = false;
                }
            }
        }
        // Returns the matched or new annotation, or null.
        return createMethodSubType;
    }

    /**
     * Starts from a GeneralizationAnnotation, so a newly inferred generalization can trigger this
     * rule. For each superClass and subClass pair, it checks every method reached from the
     * superclass by iteratorOfRevResultType and every allocation node in those methods.
     */
    private GFRNAnnotation annotateUsingTrigger_GeneralizationRole(ASGElement asgElement) {
        ASTPathVisitor allocationNodes4 = null;
        ASTRootNode root = null;
        AllocationNode allocationNode4 = null;
        boolean success = false;
        CreateMethodSubTypeAnnotation createMethodSubType = null;


        Iterator superClasses = null;
        Iterator subClasses = null;
        Iterator methodCreates = null;
        Iterator subTypeAnnotations = null;
        GeneralizationAnnotation generalization = null;

        IdentifierNode constructor = null;

        Object tmpObject = null;
        Object castObject = null;
        UMLClass resultType = null;
        UMLClass subType = null;
        UMLMethod methodCreate = null;
        try {
            success = false;
            JavaSDM.ensure(asgElement != null);
            // A generalization already recorded as failed under trigger_Generalization is skipped.
            JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        if (!success) {
            try {
                success = false;
                castObject = asgElement;
                // Only a GeneralizationAnnotation can take this role; other element kinds end the
                // search and are recorded as failures.
                JavaSDM.ensure(castObject instanceof GeneralizationAnnotation);
                generalization = (GeneralizationAnnotation) castObject;
                // Both lists come from the same annotation. Every superclass is paired with every
                // subclass, except a class paired with itself.
                superClasses = generalization.iteratorOfElements("superClass");
                while (superClasses.hasNext()) {
                    try {
                        tmpObject = superClasses.next();
                        JavaSDM.ensure(tmpObject instanceof UMLClass);
                        resultType = (UMLClass) tmpObject;
                        // A new subClass iterator is taken for each superclass, so every pairing
                        // is tried.
                        subClasses = generalization.iteratorOfElements("subClass");
                        while (subClasses.hasNext()) {
                            try {
                                tmpObject = subClasses.next();
                                JavaSDM.ensure(tmpObject instanceof UMLClass);
                                subType = (UMLClass) tmpObject;
                                JavaSDM.ensure(!resultType.equals(subType));
                                methodCreates = resultType.iteratorOfRevResultType();
                                while (methodCreates.hasNext()) {
                                    try {
                                        methodCreate = (UMLMethod) methodCreates.next();
                                        root = methodCreate.getASTRootNode();
                                        // Methods without an AST root are skipped.
                                        JavaSDM.ensure(root != null);
                                        allocationNodes4 = new ASTPathVisitor(root, AllocationNode.class);
                                        while (allocationNodes4.hasNext()) {
                                            try {
                                                allocationNode4 = (AllocationNode) allocationNodes4.next();
                                                constructor = allocationNode4.getIdentifier();
                                                JavaSDM.ensure(constructor != null);
                                                JavaSDM.ensure(constructor.getName().equals(subType.getName()));
                                                try {
                                                    success = false;
                                                    JavaSDM.ensure(subType != null);
                                                    JavaSDM.ensure(methodCreate != null);
                                                    // Unlike the other two searches, this one looks for
                                                    // an existing annotation among the subtype's
                                                    // annotations rather than the method's. It still
                                                    // requires both the creates and the method elements
                                                    // to match.
                                                    subTypeAnnotations = subType.iteratorOfAnnotations();
                                                    while (!success && subTypeAnnotations.hasNext()) {
                                                        try {
                                                            tmpObject = subTypeAnnotations.next();
                                                            JavaSDM.ensure(tmpObject instanceof CreateMethodSubTypeAnnotation);
                                                            createMethodSubType = (CreateMethodSubTypeAnnotation) tmpObject;
                                                            JavaSDM.ensure(createMethodSubType.hasInElements("creates", subType));
                                                            JavaSDM.ensure(createMethodSubType.hasInElements("method", methodCreate));
                                                            success = true;
                                                        } catch (JavaSDMException exception) {
                                                            success = false;
                                                        }
                                                    }
                                                } catch (JavaSDMException exception) {
                                                    success = false;
                                                }
                                                if (!success) {
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(subType != null);
                                                        JavaSDM.ensure(methodCreate != null);
                                                        JavaSDM.ensure(resultType != null);
                                                        JavaSDM.ensure(!subType.equals(resultType));
                                                        JavaSDM.ensure(constructor != null);
                                                        JavaSDM.ensure(root != null);
                                                        // Builds the same AUXILIARY annotation, with this
                                                        // trigger generalization as its antecedent.
                                                        createMethodSubType = new CreateMethodSubTypeAnnotation();
                                                        createMethodSubType.setClassification(GFRNAnnotation.AUXILIARY);
                                                        createMethodSubType.addToElements("creates", subType);
                                                        createMethodSubType.addToElements("method", methodCreate);
                                                        createMethodSubType.addToBoundObjects("methodCreate", methodCreate);
                                                        createMethodSubType.addToBoundObjects("resultType", resultType);
                                                        createMethodSubType.addToBoundObjects("subType", subType);
                                                        createMethodSubType.addToBoundObjects("constructor", constructor);
                                                        createMethodSubType.addToBoundObjects("root", root);
                                                        success = true;
                                                    } catch (JavaSDMException exception) {
                                                        success = false;
                                                    }
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(generalization != null);
                                                        JavaSDM.ensure(createMethodSubType != null);
                                                        // Links the trigger generalization and returns the
                                                        // new annotation, which ends the search.
                                                        createMethodSubType.addToAntecedentAnnos(generalization);
                                                        success = true;
                                                        return createMethodSubType;
                                                    } catch (JavaSDMException exception) {
                                                        success = false;
                                                    }
                                                    return createMethodSubType;
                                                }
                                            } catch (JavaSDMException exception) {
                                            }
                                        }
                                    } catch (JavaSDMException exception) {
                                    }
                                }
                            } catch (JavaSDMException exception) {
                            }
                        }
                    } catch (JavaSDMException exception) {
                    }
                }
            } catch (JavaSDMException exception) {
                success = false;
            }
            // Null here means that no pairing from this generalization produced a match.
            try {
                success = false;
                JavaSDM.ensure(createMethodSubType != null);
                success = true;
            } catch (JavaSDMException exception) {
                success = false;
            }
            if (!success) {
                try {
                    success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the generalization under trigger_Generalization so that later calls
                    // skip it.
                    addToFailedApplications("trigger_Generalization", asgElement);
                    success = true;
                } catch (JavaSDMException exception) {
                    success = false;
                }
            }
        }
        // Returns the matched or new annotation, or null.
        return createMethodSubType;
    }

    /**
     * Reports whether the element is recorded as failed under the role that fits its type: creates
     * for UMLClass, method for UMLMethod, trigger_Generalization for GeneralizationAnnotation. The
     * result starts true and is cleared when the fitting role has not failed. An element of none
     * of these types therefore returns true, and a null element matches no instanceof test and
     * also returns true.
     */
    public boolean applicationAlreadyFailed(ASGElement asgElement) {
        boolean success = false;
        boolean result = true;

        // For example, a UMLClass never searched under creates clears result to false. After a
        // failed creates search has recorded it, it returns true.
        if ((Object) asgElement instanceof UMLClass) {
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("creates", asgElement));
                success = true;
            } catch (JavaSDMException exception) {
                success = false;
            }
            if (!success) {
                result = false;
            }
        }

        // Method elements are checked against the method role, the key written by
        // annotateUsingMethodRole.
        if ((Object) asgElement instanceof UMLMethod) {
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("method", asgElement));
                success = true;
            } catch (JavaSDMException exception) {
                success = false;
            }
            if (!success) {
                result = false;
            }
        }

        // Generalization annotations are checked against trigger_Generalization, the key written
        // by annotateUsingTrigger_GeneralizationRole.
        if ((Object) asgElement instanceof GeneralizationAnnotation) {
            try {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
                success = true;
            } catch (JavaSDMException exception) {
                success = false;
            }
            if (!success) {
                result = false;
            }
        }


        // True means no further search is needed for this element's role.
        return result;
    }

    /**
     * Lists the model elements whose change should make this rule be tried again, given the name
     * of an annotation kind. Only Generalization and MultiLevelGeneralization give a non-empty
     * set; any other name gives an empty iterator. The annotation argument must not be null,
     * because equals is called on it.
     */
    public Iterator getTrigger(ASGElement asgElement, String annotation) {
        boolean success = false;

        Object tmpObject = null;
        Object castObject = null;
        UMLClass resultType = null;
        UMLClass subType = null;
        UMLMethod methodCreate = null;

        // A TreeSet keeps at most one copy of each added element.
        TreeSet set = new TreeSet();
        if (annotation.equals("Generalization") || annotation.equals("MultiLevelGeneralization")) {
            try {
                success = false;
                castObject = asgElement;
                // A class element is returned as its own trigger. Both try blocks run, but each
                // only adds something when its type check holds.
                JavaSDM.ensure(castObject instanceof UMLClass);
                subType = (UMLClass) castObject;
                set.add(subType);
                success = true;
            } catch (JavaSDMException exception) {
                success = false;
            }
            try {
                success = false;
                castObject = asgElement;
                // For a method, the trigger is its result type, since the rule depends on the
                // generalizations of that type.
                JavaSDM.ensure(castObject instanceof UMLMethod);
                methodCreate = (UMLMethod) castObject;
                tmpObject = methodCreate.getResultType();
                // A method whose result type is null or not a UMLClass adds nothing, and the set
                // stays empty.
                JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
                resultType = (UMLClass) tmpObject;
                set.add(resultType);
            } catch (JavaSDMException exception) {
                success = false;
            }
        }
        // Holds at most one element, because an element cannot be both a UMLClass and a UMLMethod.
        return set.iterator();
    }


}

/*
 * Infers MultiNeighborCallAnnotation objects. A MultiReferenceAnnotation must tie a field (attr)
 * of one class to a different referenced class. A method of the field's class must contain, inside
 * a loop, a call whose identifier name equals a method name of the referenced class. annotate can
 * start from any of five roles: the MultiReferenceAnnotation as trigger, a caller or callee
 * UMLMethod, or a callerClass or calleeClass UMLClass. It reports each role's misses through
 * addToFailedApplications under that role's name, and applicationAlreadyFailed reads those role
 * records back. getTrigger gathers the attributes and classes whose annotation lists annotate
 * scans.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.LoopNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Engine for the multi-neighbour-call pattern. hasInFailedApplications and addToFailedApplications
 * are called unqualified but are not declared in this class, so they are inherited from GFRNEngine
 * or one of its ancestors. Every caller of get works with the same engine object.
 */
public class MultiNeighborCallEngine extends GFRNEngine {

    /**
     * The single instance. It is null until the first call to get creates it, and nothing in this
     * class resets it afterwards.
     */
    private static MultiNeighborCallEngine theMultiNeighborCallEngine;
    /**
     * Class object for LoopNode. loadClass loads it by name on the first loop search in annotate,
     * and every later ASTPathVisitor that looks for loops in a method body reuses it.
     */
    static Class loopNodeClass;
    /**
     * Class object for MethodCallNode. It is filled in the same lazy way as loopNodeClass and
     * handed to the visitors that look for calls inside a loop already found.
     */
    static Class methodCallNodeClass;

    /**
     * Private, so instances come only from get.
     */
    private MultiNeighborCallEngine() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * null test and the assignment are plain reads and writes of the static field.
     */
    public static MultiNeighborCallEngine get() {
        if (theMultiNeighborCallEngine == null)
            theMultiNeighborCallEngine = new MultiNeighborCallEngine();
        return theMultiNeighborCallEngine;
    }

    /**
     * Runs up to five searches in a fixed order, one per role asgElement may play: trigger,
     * caller, callee, calleeClass, callerClass. A search is skipped when hasInFailedApplications
     * reports asgElement under its role, and each search first tests asgElement's type. A
     * UMLMethod therefore reaches the caller and callee searches, and a UMLClass reaches the two
     * class searches. A search that builds a new annotation returns it at once; otherwise control
     * falls through to the next search, and the method ends by returning multiNeighborCall.
     */
    public GFRNAnnotation annotate(ASGElement asgElement) {
        // Status flag reused by every step. Each try sets it false first and true only after its
        // last JavaSDM.ensure passes; a failing ensure ends the try through the JavaSDMException
        // caught below. The if after a try therefore reads whether all of that step's conditions
        // held.
        boolean fujaba__Success = false;
        // Call-node visitors, one per search; the suffixes 2, 4, 6, 8 and 10 follow the search
        // order. Each is rebuilt from the current loop node, so every loop found is searched on
        // its own.
        ASTPathVisitor fujaba__IterLoopToMethodCallNode10 = null;
        ASTPathVisitor fujaba__IterLoopToMethodCallNode2 = null;
        ASTPathVisitor fujaba__IterLoopToMethodCallNode4 = null;
        ASTPathVisitor fujaba__IterLoopToMethodCallNode6 = null;
        ASTPathVisitor fujaba__IterLoopToMethodCallNode8 = null;
        // Loop visitor shared by all five searches. It is rebuilt from a method's AST root
        // whenever a new caller or callee pairing is tried, so no walk carries state from one
        // pairing to the next.
        ASTPathVisitor fujaba__IterRootToLoop = null;
        ASTRootNode root = null;
        // Iterators are named after the link they follow, such as calleeClass to its methods or an
        // annotation to one of its element roles. Each is recreated inside its enclosing loop, so
        // the inner lists are scanned again for every outer candidate.
        Iterator fujaba__IterAttrAnnotationsMultiReference3 = null;
        Iterator fujaba__IterAttrAnnotationsMultiReference9 = null;
        Iterator fujaba__IterCalleeAnnotationsMultiNeighborCall = null;
        Iterator fujaba__IterCalleeClassAnnotationsMultiNeighborCall = null;
        Iterator fujaba__IterCalleeClassAnnotationsMultiReference5 = null;
        Iterator fujaba__IterCalleeClassAnnotationsMultiReference7 = null;
        Iterator fujaba__IterCalleeClassMethodsCallee = null;
        Iterator fujaba__IterCallerAnnotationsMultiNeighborCall = null;
        Iterator fujaba__IterCallerClassAttrsAttr = null;
        Iterator fujaba__IterCallerClassMethodsCaller = null;
        Iterator fujaba__IterMultiReference1ElementsAttr = null;
        Iterator fujaba__IterMultiReference1ElementsCalleeClass = null;
        Iterator fujaba__IterMultiReference3ElementsCalleeClass = null;
        Iterator fujaba__IterMultiReference5ElementsAttr = null;
        Iterator fujaba__IterMultiReference7ElementsAttr = null;
        Iterator fujaba__IterMultiReference9ElementsCalleeClass = null;
        // Identifier of the matched call. It is kept so that a new annotation can bind it under
        // the name id.
        IdentifierNode id = null;
        // Loop node that holds the matched call. A new annotation binds it under the name loop.
        LoopNode loop = null;
        MethodCallNode methodCallNode10 = null;
        MethodCallNode methodCallNode2 = null;
        MethodCallNode methodCallNode4 = null;
        MethodCallNode methodCallNode6 = null;
        MethodCallNode methodCallNode8 = null;
        // Result of annotate. All five searches share it and it is never reset between them, so a
        // value assigned in an earlier search is still seen by the null tests of the later ones.
        MultiNeighborCallAnnotation multiNeighborCall = null;
        // The MultiReferenceAnnotation matched in each search: 1 for trigger, 3 for caller, 5 for
        // callee, 7 for calleeClass and 9 for callerClass. The one matched by the search that
        // builds the result is linked to it as antecedent.
        MultiReferenceAnnotation multiReference1 = null;
        MultiReferenceAnnotation multiReference3 = null;
        MultiReferenceAnnotation multiReference5 = null;
        MultiReferenceAnnotation multiReference7 = null;
        MultiReferenceAnnotation multiReference9 = null;
        // Holds each next() result until an instanceof ensure has checked it. An element of
        // another type makes only that candidate fail, and the loop moves on instead of a cast
        // throwing.
        Object fujaba__TmpObject = null;
        // Holds asgElement while its type is tested, so the one argument can be tried as a
        // MultiReferenceAnnotation, a UMLMethod or a UMLClass in turn.
        Object fujaba__tmpTypeCastObject = null;
        // Pattern variables. attr is the field named by a MultiReferenceAnnotation; callerClass
        // owns attr and caller; calleeClass is the referenced class and owns callee.
        UMLAttr attr = null;
        UMLClass calleeClass = null;
        UMLClass callerClass = null;
        UMLMethod callee = null;
        UMLMethod caller = null;
        try {
            fujaba__Success = false;
            // With a null argument this ensure fails and the search below is entered, but its
            // instanceof test fails as well. The failure-recording step then stops at its own null
            // ensure. All five searches end the same way, so annotate(null) records nothing and
            // returns null.
            JavaSDM.ensure(asgElement != null);
            // Skips the trigger search when hasInFailedApplications reports asgElement under the
            // role trigger.
            JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
            fujaba__Success = true;
        } catch (JavaSDMException fujaba__InternalException) {
            fujaba__Success = false;
        }
        // Trigger search. asgElement itself must be the MultiReferenceAnnotation, and its
        // references and field element lists supply calleeClass and attr.
        if (!fujaba__Success) {
            try {
                fujaba__Success = false;
                fujaba__tmpTypeCastObject = asgElement;
                // Any other type jumps straight to the catch at the end of this search. No
                // candidate is tried, and multiNeighborCall keeps its value.
                JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof MultiReferenceAnnotation);
                multiReference1 = (MultiReferenceAnnotation) fujaba__tmpTypeCastObject;
                // Every element under references is tried as calleeClass. The empty catch that
                // closes each per-candidate try lets a failed candidate fall through to the next
                // one, which is how the nested loops backtrack.
                fujaba__IterMultiReference1ElementsCalleeClass = multiReference1
                        .iteratorOfElements("references");
                while (fujaba__IterMultiReference1ElementsCalleeClass.hasNext()) {
                    try {
                        fujaba__TmpObject = fujaba__IterMultiReference1ElementsCalleeClass.next();
                        JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
                        calleeClass = (UMLClass) fujaba__TmpObject;
                        // The field list is read again for every calleeClass, so every pair is
                        // tried. For example, references {A, B} and field {f} give the pairs (A,
                        // f) and (B, f).
                        fujaba__IterMultiReference1ElementsAttr = multiReference1
                                .iteratorOfElements("field");
                        while (fujaba__IterMultiReference1ElementsAttr.hasNext()) {
                            try {
                                fujaba__TmpObject = fujaba__IterMultiReference1ElementsAttr.next();
                                JavaSDM.ensure(fujaba__TmpObject instanceof UMLAttr);
                                attr = (UMLAttr) fujaba__TmpObject;
                                // The class that declares the field becomes callerClass. A field
                                // with no parent ends only this pairing.
                                callerClass = attr.getParent();
                                JavaSDM.ensure(callerClass != null);
                                // A field whose annotation names its own class gives no match;
                                // only a reference to a different class qualifies.
                                JavaSDM.ensure(!calleeClass.equals(callerClass));
                                // Each method of calleeClass is a possible callee and forms the
                                // next loop level.
                                fujaba__IterCalleeClassMethodsCallee = calleeClass.iteratorOfMethods();
                                while (fujaba__IterCalleeClassMethodsCallee.hasNext()) {
                                    try {
                                        callee = (UMLMethod) fujaba__IterCalleeClassMethodsCallee
                                                .next();
                                        // For each callee, every method of callerClass is tried as
                                        // caller. With 3 callees and 4 callers that makes 12
                                        // pairings, each searched on its own.
                                        fujaba__IterCallerClassMethodsCaller = callerClass
                                                .iteratorOfMethods();
                                        while (fujaba__IterCallerClassMethodsCaller.hasNext()) {
                                            try {
                                                caller = (UMLMethod) fujaba__IterCallerClassMethodsCaller
                                                        .next();
                                                // Skips a pairing in which caller and callee are the
                                                // same method.
                                                JavaSDM.ensure(!callee
                                                        .equals(caller));
                                                // Callers whose getASTRootNode returns null have no
                                                // tree to search and are passed over.
                                                root = caller
                                                        .getASTRootNode();
                                                JavaSDM.ensure(root != null);
                                                // Walks from the caller's root and yields nodes that
                                                // are then cast to LoopNode. The first use loads the
                                                // LoopNode class through loadClass and stores it in
                                                // the static field, and later uses take the stored
                                                // object.
                                                fujaba__IterRootToLoop = new ASTPathVisitor(
                                                        root,
                                                        loopNodeClass == null
                                                                ? (loopNodeClass = loadClass("de.dalremex.javaast.methodast.LoopNode"))
                                                                : loopNodeClass);
                                                while (fujaba__IterRootToLoop
                                                        .hasNext()) {
                                                    try {
                                                        loop = (LoopNode) fujaba__IterRootToLoop
                                                                .next();
                                                        // A second visitor, started at the current loop,
                                                        // yields the MethodCallNode instances that are
                                                        // checked for a call to callee.
                                                        fujaba__IterLoopToMethodCallNode2 = new ASTPathVisitor(
                                                                loop,
                                                                methodCallNodeClass == null
                                                                        ? (methodCallNodeClass = loadClass("de.dalremex.javaast.methodast.MethodCallNode"))
                                                                        : methodCallNodeClass);
                                                        while (fujaba__IterLoopToMethodCallNode2
                                                                .hasNext()) {
                                                            try {
                                                                methodCallNode2 = (MethodCallNode) fujaba__IterLoopToMethodCallNode2
                                                                        .next();
                                                                // Calls without an identifier are skipped.
                                                                id = methodCallNode2
                                                                        .getIdentifier();
                                                                JavaSDM.ensure(id != null);
                                                                // Only names are compared. If calleeClass declares
                                                                // two methods named run, one run call inside the
                                                                // loop satisfies this test for either of them, and
                                                                // the callee loop decides which is reached first.
                                                                JavaSDM.ensure(id
                                                                        .getName()
                                                                        .equals(callee
                                                                                .getName()));
                                                                // Looks for a MultiNeighborCallAnnotation that
                                                                // already ties these four elements together before a
                                                                // new one is built. If one of these ensures failed,
                                                                // the catch would clear the flag and the build
                                                                // branch below would run.
                                                                try {
                                                                    fujaba__Success = false;
                                                                    JavaSDM
                                                                            .ensure(caller != null);
                                                                    JavaSDM
                                                                            .ensure(callee != null);
                                                                    JavaSDM
                                                                            .ensure(!caller
                                                                                    .equals(callee));
                                                                    JavaSDM
                                                                            .ensure(callerClass != null);
                                                                    JavaSDM
                                                                            .ensure(calleeClass != null);
                                                                    JavaSDM
                                                                            .ensure(!callerClass
                                                                                    .equals(calleeClass));
                                                                    // In the trigger search the existing annotation is
                                                                    // looked up in calleeClass's annotation list.
                                                                    fujaba__IterCalleeClassAnnotationsMultiNeighborCall = calleeClass
                                                                            .iteratorOfAnnotations();
                                                                    // Stops at the first annotation that passes every
                                                                    // check, because that check sets fujaba__Success to
                                                                    // true.
                                                                    while ((!fujaba__Success)
                                                                            && (fujaba__IterCalleeClassAnnotationsMultiNeighborCall
                                                                                    .hasNext())) {
                                                                        try {
                                                                            fujaba__TmpObject = fujaba__IterCalleeClassAnnotationsMultiNeighborCall
                                                                                    .next();
                                                                            // Annotations of other types fail this candidate,
                                                                            // and the loop takes the next one.
                                                                            JavaSDM
                                                                                    .ensure(fujaba__TmpObject instanceof MultiNeighborCallAnnotation);
                                                                            multiNeighborCall = (MultiNeighborCallAnnotation) fujaba__TmpObject;
                                                                            // A candidate counts only when its calleeClass,
                                                                            // caller, callee and callerClass roles each contain
                                                                            // the current element.
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "calleeClass",
                                                                                                    calleeClass));
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "caller",
                                                                                                    caller));
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "callee",
                                                                                                    callee));
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "callerClass",
                                                                                                    callerClass));
                                                                            // Marks an existing annotation as found;
                                                                            // multiNeighborCall now refers to it.
                                                                            fujaba__Success = true;
                                                                        } catch (JavaSDMException fujaba__InternalException) {
                                                                            fujaba__Success = false;
                                                                        }
                                                                    }
                                                                } catch (JavaSDMException fujaba__InternalException) {
                                                                    fujaba__Success = false;
                                                                }
                                                                // A new annotation is built only when no existing
                                                                // one matched. When one did match, nothing is
                                                                // created or returned here. The search then goes on
                                                                // with the next call node, then the next loop,
                                                                // caller, callee and so on.
                                                                if (!fujaba__Success) {
                                                                    try {
                                                                        fujaba__Success = false;
                                                                        // Every value the new annotation binds must be set.
                                                                        // These ensures keep a null from being stored in it.
                                                                        JavaSDM
                                                                                .ensure(caller != null);
                                                                        JavaSDM
                                                                                .ensure(callee != null);
                                                                        JavaSDM
                                                                                .ensure(!caller
                                                                                        .equals(callee));
                                                                        JavaSDM
                                                                                .ensure(callerClass != null);
                                                                        JavaSDM
                                                                                .ensure(calleeClass != null);
                                                                        JavaSDM
                                                                                .ensure(!callerClass
                                                                                        .equals(calleeClass));
                                                                        JavaSDM
                                                                                .ensure(id != null);
                                                                        JavaSDM
                                                                                .ensure(loop != null);
                                                                        JavaSDM
                                                                                .ensure(root != null);
                                                                        JavaSDM
                                                                                .ensure(attr != null);
                                                                        // Fresh annotation for this match. It replaces
                                                                        // whatever the lookup above left in
                                                                        // multiNeighborCall.
                                                                        multiNeighborCall = new MultiNeighborCallAnnotation();
                                                                        // The four element roles are caller, callee,
                                                                        // callerClass and calleeClass, the same roles the
                                                                        // lookup tests. A later lookup for this match can
                                                                        // therefore find this annotation wherever it gets
                                                                        // attached.
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "caller",
                                                                                        caller);
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "callee",
                                                                                        callee);
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "callerClass",
                                                                                        callerClass);
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "calleeClass",
                                                                                        calleeClass);
                                                                        // The bound objects record all eight matched values.
                                                                        // These include the AST nodes id, loop and root and
                                                                        // the field attr, which are not element roles.
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "caller",
                                                                                        caller);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "id",
                                                                                        id);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "loop",
                                                                                        loop);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "root",
                                                                                        root);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "callee",
                                                                                        callee);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "calleeClass",
                                                                                        calleeClass);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "callerClass",
                                                                                        callerClass);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "attr",
                                                                                        attr);
                                                                        fujaba__Success = true;
                                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                                        fujaba__Success = false;
                                                                    }
                                                                    // Links the MultiReferenceAnnotation that started
                                                                    // this match to the new annotation as an antecedent.
                                                                    try {
                                                                        fujaba__Success = false;
                                                                        JavaSDM
                                                                                .ensure(multiReference1 != null);
                                                                        JavaSDM
                                                                                .ensure(multiNeighborCall != null);
                                                                        multiNeighborCall
                                                                                .addToAntecedentAnnos(multiReference1);
                                                                        fujaba__Success = true;
                                                                        // Returns the new annotation at once, ending
                                                                        // annotate without running the later searches.
                                                                        return multiNeighborCall;
                                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                                        fujaba__Success = false;
                                                                        // Also returns when the antecedent link could not be
                                                                        // made, so a freshly built annotation is handed back
                                                                        // whether or not multiReference1 was linked.
                                                                        return multiNeighborCall;
                                                                    }
                                                                }
                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                                /* empty */
                                                            }
                                                        }
                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                        /* empty */
                                                    }
                                                }
                                            } catch (JavaSDMException fujaba__InternalException) {
                                                /* empty */
                                            }
                                        }
                                    } catch (JavaSDMException fujaba__InternalException) {
                                        /* empty */
                                    }
                                }
                            } catch (JavaSDMException fujaba__InternalException) {
                                /* empty */
                            }
                        }
                    } catch (JavaSDMException fujaba__InternalException) {
                        /* empty */
                    }
                }
            } catch (JavaSDMException fujaba__InternalException) {
                // Reached when asgElement is not a MultiReferenceAnnotation or an ensure outside
                // the candidate loops fails; the search simply ends.
                fujaba__Success = false;
            }
            try {
                fujaba__Success = false;
                // Entering the build branch always returns. Reaching this test therefore means
                // every matched call found an existing annotation, or nothing matched.
                // multiNeighborCall is non-null when a lookup or an earlier search assigned it,
                // and only null counts as a miss.
                JavaSDM.ensure(multiNeighborCall != null);
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success) {
                try {
                    fujaba__Success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records asgElement under the role trigger, the same role string that the
                    // guard at the start of this search passes to hasInFailedApplications.
                    addToFailedApplications("trigger", asgElement);
                    fujaba__Success = true;
                } catch (JavaSDMException fujaba__InternalException) {
                    fujaba__Success = false;
                }
            }
        }
        // Caller search, guarded the same way under the role caller. A MultiReferenceAnnotation
        // that reaches here fails its type test at once.
        try {
            fujaba__Success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
            fujaba__Success = true;
        } catch (JavaSDMException fujaba__InternalException) {
            fujaba__Success = false;
        }
        if (!fujaba__Success) {
            try {
                fujaba__Success = false;
                fujaba__tmpTypeCastObject = asgElement;
                // Only a UMLMethod can be the caller.
                JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
                caller = (UMLMethod) fujaba__tmpTypeCastObject;
                // The caller is fixed in this search, so its AST root is read once, before any
                // loop. A method without a root ends the search.
                root = caller.getASTRootNode();
                JavaSDM.ensure(root != null);
                // The caller's own class is callerClass; a method without one ends the search.
                callerClass = caller.getParent();
                JavaSDM.ensure(callerClass != null);
                // Each field of callerClass is a candidate attr.
                fujaba__IterCallerClassAttrsAttr = callerClass.iteratorOfAttrs();
                while (fujaba__IterCallerClassAttrsAttr.hasNext()) {
                    try {
                        attr = (UMLAttr) fujaba__IterCallerClassAttrsAttr.next();
                        // MultiReferenceAnnotation objects are found through the field's own
                        // annotation list.
                        fujaba__IterAttrAnnotationsMultiReference3 = attr.iteratorOfAnnotations();
                        while (fujaba__IterAttrAnnotationsMultiReference3.hasNext()) {
                            try {
                                fujaba__TmpObject = fujaba__IterAttrAnnotationsMultiReference3.next();
                                JavaSDM
                                        .ensure(fujaba__TmpObject instanceof MultiReferenceAnnotation);
                                multiReference3 = (MultiReferenceAnnotation) fujaba__TmpObject;
                                // The annotation must name this attr in its field role. An
                                // annotation that is only in attr's list without naming it there
                                // is skipped.
                                JavaSDM
                                        .ensure(multiReference3
                                                .hasInElements("field", attr));
                                // Each class the annotation references is a candidate calleeClass.
                                fujaba__IterMultiReference3ElementsCalleeClass = multiReference3
                                        .iteratorOfElements("references");
                                while (fujaba__IterMultiReference3ElementsCalleeClass.hasNext()) {
                                    try {
                                        fujaba__TmpObject = fujaba__IterMultiReference3ElementsCalleeClass.next();
                                        JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
                                        calleeClass = (UMLClass) fujaba__TmpObject;
                                        // References back to callerClass are excluded.
                                        JavaSDM.ensure(!callerClass
                                                .equals(calleeClass));
                                        fujaba__IterCalleeClassMethodsCallee = calleeClass
                                                .iteratorOfMethods();
                                        while (fujaba__IterCalleeClassMethodsCallee.hasNext()) {
                                            try {
                                                callee = (UMLMethod) fujaba__IterCalleeClassMethodsCallee
                                                        .next();
                                                // caller stays the same throughout, so only a callee
                                                // equal to it is skipped.
                                                JavaSDM.ensure(!caller
                                                        .equals(callee));
                                                // The loop visitor is rebuilt for each callee, so
                                                // the caller's AST is walked once per callee. If
                                                // calleeClass has 5 methods, the tree is walked up
                                                // to 5 times.
                                                fujaba__IterRootToLoop = new ASTPathVisitor(
                                                        root,
                                                        loopNodeClass == null
                                                                ? (loopNodeClass = loadClass("de.dalremex.javaast.methodast.LoopNode"))
                                                                : loopNodeClass);
                                                while (fujaba__IterRootToLoop
                                                        .hasNext()) {
                                                    try {
                                                        loop = (LoopNode) fujaba__IterRootToLoop
                                                                .next();
                                                        // Call visitor over the current loop, built the same
                                                        // way as in the trigger search.
                                                        fujaba__IterLoopToMethodCallNode4 = new ASTPathVisitor(
                                                                loop,
                                                                methodCallNodeClass == null
                                                                        ? (methodCallNodeClass = loadClass("de.dalremex.javaast.methodast.MethodCallNode"))
                                                                        : methodCallNodeClass);
                                                        while (fujaba__IterLoopToMethodCallNode4
                                                                .hasNext()) {
                                                            try {
                                                                methodCallNode4 = (MethodCallNode) fujaba__IterLoopToMethodCallNode4
                                                                        .next();
                                                                id = methodCallNode4
                                                                        .getIdentifier();
                                                                JavaSDM.ensure(id != null);
                                                                // Name test against the current callee. A loop that
                                                                // calls size matches only a callee whose name is
                                                                // size.
                                                                JavaSDM.ensure(id
                                                                        .getName()
                                                                        .equals(callee
                                                                                .getName()));
                                                                // Lookup block for this search. It repeats the
                                                                // non-null and inequality checks, and a failure in
                                                                // them also leads to the build branch.
                                                                try {
                                                                    fujaba__Success = false;
                                                                    JavaSDM
                                                                            .ensure(caller != null);
                                                                    JavaSDM
                                                                            .ensure(callee != null);
                                                                    JavaSDM
                                                                            .ensure(!caller
                                                                                    .equals(callee));
                                                                    JavaSDM
                                                                            .ensure(callerClass != null);
                                                                    JavaSDM
                                                                            .ensure(calleeClass != null);
                                                                    JavaSDM
                                                                            .ensure(!callerClass
                                                                                    .equals(calleeClass));
                                                                    // Here the existing annotation is looked up in
                                                                    // callee's annotation list, not in calleeClass's.
                                                                    fujaba__IterCalleeAnnotationsMultiNeighborCall = callee
                                                                            .iteratorOfAnnotations();
                                                                    while ((!fujaba__Success)
                                                                            && (fujaba__IterCalleeAnnotationsMultiNeighborCall
                                                                                    .hasNext())) {
                                                                        try {
                                                                            fujaba__TmpObject = fujaba__IterCalleeAnnotationsMultiNeighborCall
                                                                                    .next();
                                                                            JavaSDM
                                                                                    .ensure(fujaba__TmpObject instanceof MultiNeighborCallAnnotation);
                                                                            multiNeighborCall = (MultiNeighborCallAnnotation) fujaba__TmpObject;
                                                                            // The same four membership checks as in the trigger
                                                                            // search, in another order. All four must hold, so
                                                                            // the order does not change the result.
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "callee",
                                                                                                    callee));
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "caller",
                                                                                                    caller));
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "callerClass",
                                                                                                    callerClass));
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "calleeClass",
                                                                                                    calleeClass));
                                                                            fujaba__Success = true;
                                                                        } catch (JavaSDMException fujaba__InternalException) {
                                                                            fujaba__Success = false;
                                                                        }
                                                                    }
                                                                } catch (JavaSDMException fujaba__InternalException) {
                                                                    fujaba__Success = false;
                                                                }
                                                                // Builds the new annotation exactly as the trigger
                                                                // search does, with the same element roles and the
                                                                // same eight bound objects.
                                                                if (!fujaba__Success) {
                                                                    try {
                                                                        fujaba__Success = false;
                                                                        JavaSDM
                                                                                .ensure(caller != null);
                                                                        JavaSDM
                                                                                .ensure(callee != null);
                                                                        JavaSDM
                                                                                .ensure(!caller
                                                                                        .equals(callee));
                                                                        JavaSDM
                                                                                .ensure(callerClass != null);
                                                                        JavaSDM
                                                                                .ensure(calleeClass != null);
                                                                        JavaSDM
                                                                                .ensure(!callerClass
                                                                                        .equals(calleeClass));
                                                                        JavaSDM
                                                                                .ensure(id != null);
                                                                        JavaSDM
                                                                                .ensure(loop != null);
                                                                        JavaSDM
                                                                                .ensure(root != null);
                                                                        JavaSDM
                                                                                .ensure(attr != null);
                                                                        multiNeighborCall = new MultiNeighborCallAnnotation();
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "caller",
                                                                                        caller);
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "callee",
                                                                                        callee);
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "callerClass",
                                                                                        callerClass);
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "calleeClass",
                                                                                        calleeClass);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "caller",
                                                                                        caller);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "id",
                                                                                        id);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "loop",
                                                                                        loop);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "root",
                                                                                        root);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "callee",
                                                                                        callee);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "calleeClass",
                                                                                        calleeClass);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "callerClass",
                                                                                        callerClass);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "attr",
                                                                                        attr);
                                                                        fujaba__Success = true;
                                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                                        fujaba__Success = false;
                                                                    }
                                                                    try {
                                                                        fujaba__Success = false;
                                                                        // The antecedent here is multiReference3, the
                                                                        // annotation found through attr.
                                                                        JavaSDM
                                                                                .ensure(multiReference3 != null);
                                                                        JavaSDM
                                                                                .ensure(multiNeighborCall != null);
                                                                        multiNeighborCall
                                                                                .addToAntecedentAnnos(multiReference3);
                                                                        fujaba__Success = true;
                                                                        // Returning here ends annotate. The callee,
                                                                        // calleeClass and callerClass searches never run for
                                                                        // this call.
                                                                        return multiNeighborCall;
                                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                                        fujaba__Success = false;
                                                                        // As in the trigger search, the new annotation is
                                                                        // returned even if the antecedent link failed.
                                                                        return multiNeighborCall;
                                                                    }
                                                                }
                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                                /* empty */
                                                            }
                                                        }
                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                        /* empty */
                                                    }
                                                }
                                            } catch (JavaSDMException fujaba__InternalException) {
                                                /* empty */
                                            }
                                        }
                                    } catch (JavaSDMException fujaba__InternalException) {
                                        /* empty */
                                    }
                                }
                            } catch (JavaSDMException fujaba__InternalException) {
                                /* empty */
                            }
                        }
                    } catch (JavaSDMException fujaba__InternalException) {
                        /* empty */
                    }
                }
            } catch (JavaSDMException fujaba__InternalException) {
                // Reached when asgElement is not a UMLMethod or lacks an AST root or a parent
                // class.
                fujaba__Success = false;
            }
            try {
                fujaba__Success = false;
                // A method that found no new match as caller is recorded below. It still goes on
                // to the callee search, since that search has its own guard.
                JavaSDM.ensure(multiNeighborCall != null);
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success) {
                try {
                    fujaba__Success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the miss under caller. applicationAlreadyFailed checks this role for
                    // every UMLMethod.
                    addToFailedApplications("caller", asgElement);
                    fujaba__Success = true;
                } catch (JavaSDMException fujaba__InternalException) {
                    fujaba__Success = false;
                }
            }
        }
        // Callee search, guarded under the role callee. A UMLMethod reaches it only when the
        // caller search built nothing.
        try {
            fujaba__Success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
            fujaba__Success = true;
        } catch (JavaSDMException fujaba__InternalException) {
            fujaba__Success = false;
        }
        if (!fujaba__Success) {
            try {
                fujaba__Success = false;
                fujaba__tmpTypeCastObject = asgElement;
                // Only a UMLMethod can be the callee.
                JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
                callee = (UMLMethod) fujaba__tmpTypeCastObject;
                // The callee's class becomes calleeClass; a method without a parent ends the
                // search.
                calleeClass = callee.getParent();
                JavaSDM.ensure(calleeClass != null);
                // In this search the MultiReferenceAnnotation is found in calleeClass's own
                // annotation list.
                fujaba__IterCalleeClassAnnotationsMultiReference5 = calleeClass.iteratorOfAnnotations();
                while (fujaba__IterCalleeClassAnnotationsMultiReference5.hasNext()) {
                    try {
                        fujaba__TmpObject = fujaba__IterCalleeClassAnnotationsMultiReference5.next();
                        JavaSDM
                                .ensure(fujaba__TmpObject instanceof MultiReferenceAnnotation);
                        multiReference5 = (MultiReferenceAnnotation) fujaba__TmpObject;
                        // It must list calleeClass in its references role; annotations that merely
                        // sit in the list are skipped.
                        JavaSDM
                                .ensure(multiReference5
                                        .hasInElements("references", calleeClass));
                        // Every field that the annotation names is a candidate attr.
                        fujaba__IterMultiReference5ElementsAttr = multiReference5
                                .iteratorOfElements("field");
                        while (fujaba__IterMultiReference5ElementsAttr.hasNext()) {
                            try {
                                fujaba__TmpObject = fujaba__IterMultiReference5ElementsAttr.next();
                                JavaSDM.ensure(fujaba__TmpObject instanceof UMLAttr);
                                attr = (UMLAttr) fujaba__TmpObject;
                                // The field's class is callerClass. A field without a parent ends
                                // only this candidate.
                                callerClass = attr.getParent();
                                JavaSDM.ensure(callerClass != null);
                                JavaSDM.ensure(!calleeClass
                                        .equals(callerClass));
                                fujaba__IterCallerClassMethodsCaller = callerClass
                                        .iteratorOfMethods();
                                // Each method of callerClass is tried as caller.
                                while (fujaba__IterCallerClassMethodsCaller.hasNext()) {
                                    try {
                                        caller = (UMLMethod) fujaba__IterCallerClassMethodsCaller
                                                .next();
                                        JavaSDM.ensure(!callee
                                                .equals(caller));
                                        // Each caller has its own AST, so root is read inside the
                                        // caller loop here, unlike in the caller search. Callers
                                        // with no root are skipped.
                                        root = caller
                                                .getASTRootNode();
                                        JavaSDM.ensure(root != null);
                                        // Loop visitor for this caller; each loop it yields gets
                                        // its own call visitor below.
                                        fujaba__IterRootToLoop = new ASTPathVisitor(
                                                root,
                                                loopNodeClass == null
                                                        ? (loopNodeClass = loadClass("de.dalremex.javaast.methodast.LoopNode"))
                                                        : loopNodeClass);
                                        while (fujaba__IterRootToLoop.hasNext()) {
                                            try {
                                                loop = (LoopNode) fujaba__IterRootToLoop
                                                        .next();
                                                fujaba__IterLoopToMethodCallNode6 = new ASTPathVisitor(
                                                        loop,
                                                        methodCallNodeClass == null
                                                                ? (methodCallNodeClass = loadClass("de.dalremex.javaast.methodast.MethodCallNode"))
                                                                : methodCallNodeClass);
                                                while (fujaba__IterLoopToMethodCallNode6
                                                        .hasNext()) {
                                                    try {
                                                        methodCallNode6 = (MethodCallNode) fujaba__IterLoopToMethodCallNode6
                                                                .next();
                                                        id = methodCallNode6
                                                                .getIdentifier();
                                                        JavaSDM.ensure(id != null);
                                                        // The call must carry the callee's name, which is
                                                        // fixed for this whole search.
                                                        JavaSDM.ensure(id
                                                                .getName()
                                                                .equals(callee
                                                                        .getName()));
                                                        // Lookup block; if its checks fail, the flag stays
                                                        // false and a new annotation is built.
                                                        try {
                                                            fujaba__Success = false;
                                                            JavaSDM
                                                                    .ensure(caller != null);
                                                            JavaSDM
                                                                    .ensure(callee != null);
                                                            JavaSDM
                                                                    .ensure(!caller
                                                                            .equals(callee));
                                                            JavaSDM
                                                                    .ensure(callerClass != null);
                                                            JavaSDM
                                                                    .ensure(calleeClass != null);
                                                            JavaSDM
                                                                    .ensure(!callerClass
                                                                            .equals(calleeClass));
                                                            // The existing annotation is looked up in caller's
                                                            // annotation list in this search.
                                                            fujaba__IterCallerAnnotationsMultiNeighborCall = caller
                                                                    .iteratorOfAnnotations();
                                                            while ((!fujaba__Success)
                                                                    && (fujaba__IterCallerAnnotationsMultiNeighborCall
                                                                            .hasNext())) {
                                                                try {
                                                                    fujaba__TmpObject = fujaba__IterCallerAnnotationsMultiNeighborCall
                                                                            .next();
                                                                    JavaSDM
                                                                            .ensure(fujaba__TmpObject instanceof MultiNeighborCallAnnotation);
                                                                    multiNeighborCall = (MultiNeighborCallAnnotation) fujaba__TmpObject;
                                                                    JavaSDM
                                                                            .ensure(multiNeighborCall
                                                                                    .hasInElements(
                                                                                            "caller",
                                                                                            caller));
                                                                    JavaSDM
                                                                            .ensure(multiNeighborCall
                                                                                    .hasInElements(
                                                                                            "callee",
                                                                                            callee));
                                                                    JavaSDM
                                                                            .ensure(multiNeighborCall
                                                                                    .hasInElements(
                                                                                            "callerClass",
                                                                                            callerClass));
                                                                    JavaSDM
                                                                            .ensure(multiNeighborCall
                                                                                    .hasInElements(
                                                                                            "calleeClass",
                                                                                            calleeClass));
                                                                    fujaba__Success = true;
                                                                } catch (JavaSDMException fujaba__InternalException) {
                                                                    fujaba__Success = false;
                                                                }
                                                            }
                                                        } catch (JavaSDMException fujaba__InternalException) {
                                                            fujaba__Success = false;
                                                        }
                                                        // No existing match, so the annotation is built with
                                                        // the same element roles and bound objects as in the
                                                        // other searches.
                                                        if (!fujaba__Success) {
                                                            try {
                                                                fujaba__Success = false;
                                                                JavaSDM
                                                                        .ensure(caller != null);
                                                                JavaSDM
                                                                        .ensure(callee != null);
                                                                JavaSDM
                                                                        .ensure(!caller
                                                                                .equals(callee));
                                                                JavaSDM
                                                                        .ensure(callerClass != null);
                                                                JavaSDM
                                                                        .ensure(calleeClass != null);
                                                                JavaSDM
                                                                        .ensure(!callerClass
                                                                                .equals(calleeClass));
                                                                JavaSDM
                                                                        .ensure(id != null);
                                                                JavaSDM
                                                                        .ensure(loop != null);
                                                                JavaSDM
                                                                        .ensure(root != null);
                                                                JavaSDM
                                                                        .ensure(attr != null);
                                                                multiNeighborCall = new MultiNeighborCallAnnotation();
                                                                multiNeighborCall
                                                                        .addToElements(
                                                                                "caller",
                                                                                caller);
                                                                multiNeighborCall
                                                                        .addToElements(
                                                                                "callee",
                                                                                callee);
                                                                multiNeighborCall
                                                                        .addToElements(
                                                                                "callerClass",
                                                                                callerClass);
                                                                multiNeighborCall
                                                                        .addToElements(
                                                                                "calleeClass",
                                                                                calleeClass);
                                                                multiNeighborCall
                                                                        .addToBoundObjects(
                                                                                "caller",
                                                                                caller);
                                                                multiNeighborCall
                                                                        .addToBoundObjects(
                                                                                "id",
                                                                                id);
                                                                multiNeighborCall
                                                                        .addToBoundObjects(
                                                                                "loop",
                                                                                loop);
                                                                multiNeighborCall
                                                                        .addToBoundObjects(
                                                                                "root",
                                                                                root);
                                                                multiNeighborCall
                                                                        .addToBoundObjects(
                                                                                "callee",
                                                                                callee);
                                                                multiNeighborCall
                                                                        .addToBoundObjects(
                                                                                "calleeClass",
                                                                                calleeClass);
                                                                multiNeighborCall
                                                                        .addToBoundObjects(
                                                                                "callerClass",
                                                                                callerClass);
                                                                multiNeighborCall
                                                                        .addToBoundObjects(
                                                                                "attr",
                                                                                attr);
                                                                fujaba__Success = true;
                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                                fujaba__Success = false;
                                                            }
                                                            try {
                                                                fujaba__Success = false;
                                                                JavaSDM
                                                                        .ensure(multiReference5 != null);
                                                                JavaSDM
                                                                        .ensure(multiNeighborCall != null);
                                                                // The antecedent is multiReference5, the annotation
                                                                // found on calleeClass.
                                                                multiNeighborCall
                                                                        .addToAntecedentAnnos(multiReference5);
                                                                fujaba__Success = true;
                                                                // Returning here ends annotate before the two class
                                                                // searches.
                                                                return multiNeighborCall;
                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                                fujaba__Success = false;
                                                                return multiNeighborCall;
                                                            }
                                                        }
                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                        /* empty */
                                                    }
                                                }
                                            } catch (JavaSDMException fujaba__InternalException) {
                                                /* empty */
                                            }
                                        }
                                    } catch (JavaSDMException fujaba__InternalException) {
                                        /* empty */
                                    }
                                }
                            } catch (JavaSDMException fujaba__InternalException) {
                                /* empty */
                            }
                        }
                    } catch (JavaSDMException fujaba__InternalException) {
                        /* empty */
                    }
                }
            } catch (JavaSDMException fujaba__InternalException) {
                // Reached when asgElement is not a UMLMethod or has no parent class.
                fujaba__Success = false;
            }
            try {
                fujaba__Success = false;
                JavaSDM.ensure(multiNeighborCall != null);
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success) {
                try {
                    fujaba__Success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the miss under callee.
                    addToFailedApplications("callee", asgElement);
                    fujaba__Success = true;
                } catch (JavaSDMException fujaba__InternalException) {
                    fujaba__Success = false;
                }
            }
        }
        // calleeClass search, guarded under the role calleeClass; only a UMLClass gets past the
        // type test.
        try {
            fujaba__Success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
            fujaba__Success = true;
        } catch (JavaSDMException fujaba__InternalException) {
            fujaba__Success = false;
        }
        if (!fujaba__Success) {
            try {
                fujaba__Success = false;
                fujaba__tmpTypeCastObject = asgElement;
                JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
                calleeClass = (UMLClass) fujaba__tmpTypeCastObject;
                // Unlike the callee search, the class's methods form the outer loop. The class's
                // annotation list is therefore scanned again for each callee: 4 methods and 3
                // annotations give 12 annotation checks.
                fujaba__IterCalleeClassMethodsCallee = calleeClass.iteratorOfMethods();
                while (fujaba__IterCalleeClassMethodsCallee.hasNext()) {
                    try {
                        callee = (UMLMethod) fujaba__IterCalleeClassMethodsCallee.next();
                        fujaba__IterCalleeClassAnnotationsMultiReference7 = calleeClass.iteratorOfAnnotations();
                        while (fujaba__IterCalleeClassAnnotationsMultiReference7.hasNext()) {
                            try {
                                fujaba__TmpObject = fujaba__IterCalleeClassAnnotationsMultiReference7.next();
                                JavaSDM
                                        .ensure(fujaba__TmpObject instanceof MultiReferenceAnnotation);
                                multiReference7 = (MultiReferenceAnnotation) fujaba__TmpObject;
                                // The annotation must list this class in its references role.
                                JavaSDM
                                        .ensure(multiReference7
                                                .hasInElements(
                                                        "references", calleeClass));
                                fujaba__IterMultiReference7ElementsAttr = multiReference7
                                        .iteratorOfElements("field");
                                while (fujaba__IterMultiReference7ElementsAttr.hasNext()) {
                                    try {
                                        fujaba__TmpObject = fujaba__IterMultiReference7ElementsAttr.next();
                                        JavaSDM.ensure(fujaba__TmpObject instanceof UMLAttr);
                                        attr = (UMLAttr) fujaba__TmpObject;
                                        // The field's owner becomes callerClass and must differ
                                        // from calleeClass.
                                        callerClass = attr.getParent();
                                        JavaSDM.ensure(callerClass != null);
                                        JavaSDM.ensure(!calleeClass
                                                .equals(callerClass));
                                        fujaba__IterCallerClassMethodsCaller = callerClass
                                                .iteratorOfMethods();
                                        while (fujaba__IterCallerClassMethodsCaller.hasNext()) {
                                            try {
                                                caller = (UMLMethod) fujaba__IterCallerClassMethodsCaller
                                                        .next();
                                                // Skips a caller that is the current callee.
                                                JavaSDM.ensure(!callee
                                                        .equals(caller));
                                                // root is read per caller; callers without one are
                                                // passed over.
                                                root = caller
                                                        .getASTRootNode();
                                                JavaSDM.ensure(root != null);
                                                // Loop visitor over this caller's tree, rebuilt for
                                                // every caller.
                                                fujaba__IterRootToLoop = new ASTPathVisitor(
                                                        root,
                                                        loopNodeClass == null
                                                                ? (loopNodeClass = loadClass("de.dalremex.javaast.methodast.LoopNode"))
                                                                : loopNodeClass);
                                                while (fujaba__IterRootToLoop
                                                        .hasNext()) {
                                                    try {
                                                        loop = (LoopNode) fujaba__IterRootToLoop
                                                                .next();
                                                        fujaba__IterLoopToMethodCallNode8 = new ASTPathVisitor(
                                                                loop,
                                                                methodCallNodeClass == null
                                                                        ? (methodCallNodeClass = loadClass("de.dalremex.javaast.methodast.MethodCallNode"))
                                                                        : methodCallNodeClass);
                                                        while (fujaba__IterLoopToMethodCallNode8
                                                                .hasNext()) {
                                                            try {
                                                                methodCallNode8 = (MethodCallNode) fujaba__IterLoopToMethodCallNode8
                                                                        .next();
                                                                id = methodCallNode8
                                                                        .getIdentifier();
                                                                JavaSDM.ensure(id != null);
                                                                JavaSDM.ensure(id
                                                                        .getName()
                                                                        .equals(callee
                                                                                .getName()));
                                                                // Lookup block for the calleeClass search.
                                                                try {
                                                                    fujaba__Success = false;
                                                                    JavaSDM
                                                                            .ensure(caller != null);
                                                                    JavaSDM
                                                                            .ensure(callee != null);
                                                                    JavaSDM
                                                                            .ensure(!caller
                                                                                    .equals(callee));
                                                                    JavaSDM
                                                                            .ensure(callerClass != null);
                                                                    JavaSDM
                                                                            .ensure(calleeClass != null);
                                                                    JavaSDM
                                                                            .ensure(!callerClass
                                                                                    .equals(calleeClass));
                                                                    // As in the callee search, the existing annotation
                                                                    // is looked up in caller's annotation list.
                                                                    fujaba__IterCallerAnnotationsMultiNeighborCall = caller
                                                                            .iteratorOfAnnotations();
                                                                    while ((!fujaba__Success)
                                                                            && (fujaba__IterCallerAnnotationsMultiNeighborCall
                                                                                    .hasNext())) {
                                                                        try {
                                                                            fujaba__TmpObject = fujaba__IterCallerAnnotationsMultiNeighborCall
                                                                                    .next();
                                                                            JavaSDM
                                                                                    .ensure(fujaba__TmpObject instanceof MultiNeighborCallAnnotation);
                                                                            multiNeighborCall = (MultiNeighborCallAnnotation) fujaba__TmpObject;
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "caller",
                                                                                                    caller));
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "callee",
                                                                                                    callee));
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "callerClass",
                                                                                                    callerClass));
                                                                            JavaSDM
                                                                                    .ensure(multiNeighborCall
                                                                                            .hasInElements(
                                                                                                    "calleeClass",
                                                                                                    calleeClass));
                                                                            fujaba__Success = true;
                                                                        } catch (JavaSDMException fujaba__InternalException) {
                                                                            fujaba__Success = false;
                                                                        }
                                                                    }
                                                                } catch (JavaSDMException fujaba__InternalException) {
                                                                    fujaba__Success = false;
                                                                }
                                                                if (!fujaba__Success) {
                                                                    try {
                                                                        fujaba__Success = false;
                                                                        JavaSDM
                                                                                .ensure(caller != null);
                                                                        JavaSDM
                                                                                .ensure(callee != null);
                                                                        JavaSDM
                                                                                .ensure(!caller
                                                                                        .equals(callee));
                                                                        JavaSDM
                                                                                .ensure(callerClass != null);
                                                                        JavaSDM
                                                                                .ensure(calleeClass != null);
                                                                        JavaSDM
                                                                                .ensure(!callerClass
                                                                                        .equals(calleeClass));
                                                                        JavaSDM
                                                                                .ensure(id != null);
                                                                        JavaSDM
                                                                                .ensure(loop != null);
                                                                        JavaSDM
                                                                                .ensure(root != null);
                                                                        JavaSDM
                                                                                .ensure(attr != null);
                                                                        // Built with the same element roles and bound
                                                                        // objects as in every other search.
                                                                        multiNeighborCall = new MultiNeighborCallAnnotation();
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "caller",
                                                                                        caller);
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "callee",
                                                                                        callee);
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "callerClass",
                                                                                        callerClass);
                                                                        multiNeighborCall
                                                                                .addToElements(
                                                                                        "calleeClass",
                                                                                        calleeClass);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "caller",
                                                                                        caller);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "id",
                                                                                        id);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "loop",
                                                                                        loop);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "root",
                                                                                        root);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "callee",
                                                                                        callee);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "calleeClass",
                                                                                        calleeClass);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "callerClass",
                                                                                        callerClass);
                                                                        multiNeighborCall
                                                                                .addToBoundObjects(
                                                                                        "attr",
                                                                                        attr);
                                                                        fujaba__Success = true;
                                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                                        fujaba__Success = false;
                                                                    }
                                                                    try {
                                                                        fujaba__Success = false;
                                                                        JavaSDM
                                                                                .ensure(multiReference7 != null);
                                                                        JavaSDM
                                                                                .ensure(multiNeighborCall != null);
                                                                        // The antecedent is multiReference7.
                                                                        multiNeighborCall
                                                                                .addToAntecedentAnnos(multiReference7);
                                                                        fujaba__Success = true;
                                                                        // Returning here ends annotate before the
                                                                        // callerClass search.
                                                                        return multiNeighborCall;
                                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                                        fujaba__Success = false;
                                                                        return multiNeighborCall;
                                                                    }
                                                                }
                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                                /* empty */
                                                            }
                                                        }
                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                        /* empty */
                                                    }
                                                }
                                            } catch (JavaSDMException fujaba__InternalException) {
                                                /* empty */
                                            }
                                        }
                                    } catch (JavaSDMException fujaba__InternalException) {
                                        /* empty */
                                    }
                                }
                            } catch (JavaSDMException fujaba__InternalException) {
                                /* empty */
                            }
                        }
                    } catch (JavaSDMException fujaba__InternalException) {
                        /* empty */
                    }
                }
            } catch (JavaSDMException fujaba__InternalException) {
                // Reached when asgElement is not a UMLClass.
                fujaba__Success = false;
            }
            try {
                fujaba__Success = false;
                JavaSDM.ensure(multiNeighborCall != null);
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success) {
                try {
                    fujaba__Success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the miss under calleeClass.
                    addToFailedApplications("calleeClass", asgElement);
                    fujaba__Success = true;
                } catch (JavaSDMException fujaba__InternalException) {
                    fujaba__Success = false;
                }
            }
        }
        // callerClass search. A UMLClass reaches it only when the calleeClass search built
        // nothing.
        try {
            fujaba__Success = false;
            JavaSDM.ensure(asgElement != null);
            // Skips this search when asgElement is reported under the role callerClass.
            JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
            fujaba__Success = true;
        } catch (JavaSDMException fujaba__InternalException) {
            fujaba__Success = false;
        }
        if (!fujaba__Success) {
            try {
                fujaba__Success = false;
                fujaba__tmpTypeCastObject = asgElement;
                // Only a UMLClass can be callerClass.
                JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
                callerClass = (UMLClass) fujaba__tmpTypeCastObject;
                // The fields of callerClass form the outermost loop.
                fujaba__IterCallerClassAttrsAttr = callerClass.iteratorOfAttrs();
                while (fujaba__IterCallerClassAttrsAttr.hasNext()) {
                    try {
                        attr = (UMLAttr) fujaba__IterCallerClassAttrsAttr.next();
                        // For each field, every method of callerClass is tried as caller before
                        // the field's annotations are read. A class with 2 fields and 3 methods
                        // gives 6 field and caller pairs, and each pair scans that field's
                        // annotations.
                        fujaba__IterCallerClassMethodsCaller = callerClass.iteratorOfMethods();
                        while (fujaba__IterCallerClassMethodsCaller.hasNext()) {
                            try {
                                caller = (UMLMethod) fujaba__IterCallerClassMethodsCaller
                                        .next();
                                root = caller
                                        .getASTRootNode();
                                // Callers without an AST root are skipped before any annotation of
                                // the field is read.
                                JavaSDM.ensure(root != null);
                                // The field's own annotations supply the MultiReferenceAnnotation,
                                // as in the caller search.
                                fujaba__IterAttrAnnotationsMultiReference9 = attr.iteratorOfAnnotations();
                                while (fujaba__IterAttrAnnotationsMultiReference9.hasNext()) {
                                    try {
                                        fujaba__TmpObject = fujaba__IterAttrAnnotationsMultiReference9.next();
                                        JavaSDM
                                                .ensure(fujaba__TmpObject instanceof MultiReferenceAnnotation);
                                        multiReference9 = (MultiReferenceAnnotation) fujaba__TmpObject;
                                        // It must name attr in its field role.
                                        JavaSDM
                                                .ensure(multiReference9
                                                        .hasInElements(
                                                                "field", attr));
                                        fujaba__IterMultiReference9ElementsCalleeClass = multiReference9
                                                .iteratorOfElements("references");
                                        while (fujaba__IterMultiReference9ElementsCalleeClass.hasNext()) {
                                            try {
                                                fujaba__TmpObject = fujaba__IterMultiReference9ElementsCalleeClass.next();
                                                JavaSDM.ensure(fujaba__TmpObject instanceof UMLClass);
                                                calleeClass = (UMLClass) fujaba__TmpObject;
                                                // The referenced class must be a different class
                                                // from callerClass.
                                                JavaSDM.ensure(!callerClass
                                                        .equals(calleeClass));
                                                fujaba__IterCalleeClassMethodsCallee = calleeClass
                                                        .iteratorOfMethods();
                                                while (fujaba__IterCalleeClassMethodsCallee.hasNext()) {
                                                    try {
                                                        callee = (UMLMethod) fujaba__IterCalleeClassMethodsCallee
                                                                .next();
                                                        // Skips a callee that is the caller itself.
                                                        JavaSDM
                                                                .ensure(!caller
                                                                        .equals(callee));
                                                        // Loop visitor rebuilt for each callee, so the
                                                        // caller's tree is walked once per callee method.
                                                        fujaba__IterRootToLoop = new ASTPathVisitor(
                                                                root,
                                                                loopNodeClass == null
                                                                        ? (loopNodeClass = loadClass("de.dalremex.javaast.methodast.LoopNode"))
                                                                        : loopNodeClass);
                                                        while (fujaba__IterRootToLoop
                                                                .hasNext()) {
                                                            try {
                                                                loop = (LoopNode) fujaba__IterRootToLoop
                                                                        .next();
                                                                fujaba__IterLoopToMethodCallNode10 = new ASTPathVisitor(
                                                                        loop,
                                                                        methodCallNodeClass == null
                                                                                ? (methodCallNodeClass = loadClass("de.dalremex.javaast.methodast.MethodCallNode"))
                                                                                : methodCallNodeClass);
                                                                while (fujaba__IterLoopToMethodCallNode10
                                                                        .hasNext()) {
                                                                    try {
                                                                        methodCallNode10 = (MethodCallNode) fujaba__IterLoopToMethodCallNode10
                                                                                .next();
                                                                        id = methodCallNode10
                                                                                .getIdentifier();
                                                                        JavaSDM.ensure(id != null);
                                                                        JavaSDM.ensure(id
                                                                                .getName()
                                                                                .equals(callee
                                                                                        .getName()));
                                                                        // Lookup block for the callerClass search.
                                                                        try {
                                                                            fujaba__Success = false;
                                                                            JavaSDM
                                                                                    .ensure(caller != null);
                                                                            JavaSDM
                                                                                    .ensure(callee != null);
                                                                            JavaSDM
                                                                                    .ensure(!caller
                                                                                            .equals(callee));
                                                                            JavaSDM
                                                                                    .ensure(callerClass != null);
                                                                            JavaSDM
                                                                                    .ensure(calleeClass != null);
                                                                            JavaSDM
                                                                                    .ensure(!callerClass
                                                                                            .equals(calleeClass));
                                                                            // The existing annotation is looked up in
                                                                            // calleeClass's annotation list, as in the trigger
                                                                            // search.
                                                                            fujaba__IterCalleeClassAnnotationsMultiNeighborCall = calleeClass
                                                                                    .iteratorOfAnnotations();
                                                                            while ((!fujaba__Success)
                                                                                    && (fujaba__IterCalleeClassAnnotationsMultiNeighborCall
                                                                                            .hasNext())) {
                                                                                try {
                                                                                    fujaba__TmpObject = fujaba__IterCalleeClassAnnotationsMultiNeighborCall
                                                                                            .next();
                                                                                    JavaSDM
                                                                                            .ensure(fujaba__TmpObject instanceof MultiNeighborCallAnnotation);
                                                                                    multiNeighborCall = (MultiNeighborCallAnnotation) fujaba__TmpObject;
                                                                                    JavaSDM
                                                                                            .ensure(multiNeighborCall
                                                                                                    .hasInElements(
                                                                                                            "calleeClass",
                                                                                                            calleeClass));
                                                                                    JavaSDM
                                                                                            .ensure(multiNeighborCall
                                                                                                    .hasInElements(
                                                                                                            "caller",
                                                                                                            caller));
                                                                                    JavaSDM
                                                                                            .ensure(multiNeighborCall
                                                                                                    .hasInElements(
                                                                                                            "callee",
                                                                                                            callee));
                                                                                    JavaSDM
                                                                                            .ensure(multiNeighborCall
                                                                                                    .hasInElements(
                                                                                                            "callerClass",
                                                                                                            callerClass));
                                                                                    fujaba__Success = true;
                                                                                } catch (JavaSDMException fujaba__InternalException) {
                                                                                    fujaba__Success = false;
                                                                                }
                                                                            }
                                                                        } catch (JavaSDMException fujaba__InternalException) {
                                                                            fujaba__Success = false;
                                                                        }
                                                                        if (!fujaba__Success) {
                                                                            try {
                                                                                fujaba__Success = false;
                                                                                JavaSDM
                                                                                        .ensure(caller != null);
                                                                                JavaSDM
                                                                                        .ensure(callee != null);
                                                                                JavaSDM
                                                                                        .ensure(!caller
                                                                                                .equals(callee));
                                                                                JavaSDM
                                                                                        .ensure(callerClass != null);
                                                                                JavaSDM
                                                                                        .ensure(calleeClass != null);
                                                                                JavaSDM
                                                                                        .ensure(!callerClass
                                                                                                .equals(calleeClass));
                                                                                JavaSDM
                                                                                        .ensure(id != null);
                                                                                JavaSDM
                                                                                        .ensure(loop != null);
                                                                                JavaSDM
                                                                                        .ensure(root != null);
                                                                                JavaSDM
                                                                                        .ensure(attr != null);
                                                                                // Built the same way as in the other searches.
                                                                                multiNeighborCall = new MultiNeighborCallAnnotation();
                                                                                multiNeighborCall
                                                                                        .addToElements(
                                                                                                "caller",
                                                                                                caller);
                                                                                multiNeighborCall
                                                                                        .addToElements(
                                                                                                "callee",
                                                                                                callee);
                                                                                multiNeighborCall
                                                                                        .addToElements(
                                                                                                "callerClass",
                                                                                                callerClass);
                                                                                multiNeighborCall
                                                                                        .addToElements(
                                                                                                "calleeClass",
                                                                                                calleeClass);
                                                                                multiNeighborCall
                                                                                        .addToBoundObjects(
                                                                                                "caller",
                                                                                                caller);
                                                                                multiNeighborCall
                                                                                        .addToBoundObjects(
                                                                                                "id",
                                                                                                id);
                                                                                multiNeighborCall
                                                                                        .addToBoundObjects(
                                                                                                "loop",
                                                                                                loop);
                                                                                multiNeighborCall
                                                                                        .addToBoundObjects(
                                                                                                "root",
                                                                                                root);
                                                                                multiNeighborCall
                                                                                        .addToBoundObjects(
                                                                                                "callee",
                                                                                                callee);
                                                                                multiNeighborCall
                                                                                        .addToBoundObjects(
                                                                                                "calleeClass",
                                                                                                calleeClass);
                                                                                multiNeighborCall
                                                                                        .addToBoundObjects(
                                                                                                "callerClass",
                                                                                                callerClass);
                                                                                multiNeighborCall
                                                                                        .addToBoundObjects(
                                                                                                "attr",
                                                                                                attr);
                                                                                fujaba__Success = true;
                                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                                                fujaba__Success = false;
                                                                            }
                                                                            try {
                                                                                fujaba__Success = false;
                                                                                JavaSDM
                                                                                        .ensure(multiReference9 != null);
                                                                                JavaSDM
                                                                                        .ensure(multiNeighborCall != null);
                                                                                // The antecedent is multiReference9, found through
                                                                                // attr.
                                                                                multiNeighborCall
                                                                                        .addToAntecedentAnnos(multiReference9);
                                                                                fujaba__Success = true;
                                                                                // Returns the annotation just built and ends
                                                                                // annotate.
                                                                                return multiNeighborCall;
                                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                                                fujaba__Success = false;
                                                                                return multiNeighborCall;
                                                                            }
                                                                        }
                                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                                        /* empty */
                                                                    }
                                                                }
                                                            } catch (JavaSDMException fujaba__InternalException) {
                                                                /* empty */
                                                            }
                                                        }
                                                    } catch (JavaSDMException fujaba__InternalException) {
                                                        /* empty */
                                                    }
                                                }
                                            } catch (JavaSDMException fujaba__InternalException) {
                                                /* empty */
                                            }
                                        }
                                    } catch (JavaSDMException fujaba__InternalException) {
                                        /* empty */
                                    }
                                }
                            } catch (JavaSDMException fujaba__InternalException) {
                                /* empty */
                            }
                        }
                    } catch (JavaSDMException fujaba__InternalException) {
                        /* empty */
                    }
                }
            } catch (JavaSDMException fujaba__InternalException) {
                // Reached when asgElement is not a UMLClass.
                fujaba__Success = false;
            }
            try {
                fujaba__Success = false;
                JavaSDM.ensure(multiNeighborCall != null);
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success) {
                try {
                    fujaba__Success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the miss under callerClass.
                    addToFailedApplications("callerClass", asgElement);
                    fujaba__Success = true;
                } catch (JavaSDMException fujaba__InternalException) {
                    fujaba__Success = false;
                }
            }
        }
        // Reached only when no search built a new annotation. It returns null if nothing assigned
        // multiNeighborCall, and otherwise the last value assigned, such as an existing annotation
        // taken from a lookup.
        return multiNeighborCall;
    }

    /**
     * Returns true only when hasInFailedApplications reports asgElement under every role its type
     * allows: caller and callee for a UMLMethod, callerClass and calleeClass for a UMLClass, and
     * trigger for a MultiReferenceAnnotation. For example, a method recorded under caller but not
     * under callee gives false. An element of none of these types, or null, passes no test and
     * gets true.
     */
    public boolean applicationAlreadyFailed(ASGElement asgElement) {
        boolean fujaba__Success = false;
        // Starts true and can only be cleared, so any allowed role that has not failed makes the
        // answer false.
        boolean result = true;
        // A method is checked as caller here and as callee below; both must have failed.
        if (asgElement instanceof UMLMethod) {
            try {
                fujaba__Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("caller", asgElement));
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success)
                result = false;
        }
        // Second method role; a method recorded only under caller ends up false here.
        if (asgElement instanceof UMLMethod) {
            try {
                fujaba__Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("callee", asgElement));
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success)
                result = false;
        }
        // A class is checked as callerClass here and as calleeClass below.
        if (asgElement instanceof UMLClass) {
            try {
                fujaba__Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("callerClass", asgElement));
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success)
                result = false;
        }
        // Second class role; both class roles must have failed for the answer to stay true.
        if (asgElement instanceof UMLClass) {
            try {
                fujaba__Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("calleeClass", asgElement));
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success)
                result = false;
        }
        // A MultiReferenceAnnotation has only the trigger role.
        if (asgElement instanceof MultiReferenceAnnotation) {
            try {
                fujaba__Success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            if (!fujaba__Success)
                result = false;
        }
        return result;
    }

    /**
     * Collects into a sorted set the elements whose annotation lists annotate scans for
     * MultiReferenceAnnotation objects, for a given element and annotation type name. Only the
     * name MultiReference gives results. Any other name returns an iterator over an empty set, and
     * a null name throws a NullPointerException at the equals call.
     */
    public Iterator getTrigger(ASGElement asgElement, String annotation) {
        boolean fujaba__Success = false;
        Iterator fujaba__IterCallerClassAttrsAttr = null;
        Object fujaba__tmpTypeCastObject = null;
        UMLAttr attr = null;
        UMLClass calleeClass = null;
        UMLClass callerClass = null;
        UMLMethod callee = null;
        UMLMethod caller = null;
        // A TreeSet without a comparator orders its elements by natural ordering and keeps one
        // copy of elements that compare equal. The class and its attributes therefore come back
        // sorted and without repeats.
        TreeSet set = new TreeSet();
        if (annotation.equals("MultiReference")) {
            try {
                fujaba__Success = false;
                fujaba__tmpTypeCastObject = asgElement;
                // A UMLMethod taken as caller contributes every attribute of its class; a method
                // without a parent adds nothing here.
                JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
                caller = (UMLMethod) fujaba__tmpTypeCastObject;
                callerClass = caller.getParent();
                JavaSDM.ensure(callerClass != null);
                fujaba__IterCallerClassAttrsAttr = callerClass.iteratorOfAttrs();
                while (fujaba__IterCallerClassAttrsAttr.hasNext()) {
                    try {
                        attr = (UMLAttr) fujaba__IterCallerClassAttrsAttr.next();
                        set.add(attr);
                    } catch (JavaSDMException fujaba__InternalException) {
                        /* empty */
                    }
                }
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            // The same UMLMethod taken as callee also contributes its class. A method in a class
            // with fields a and b therefore yields a, b and the class, in set order.
            try {
                fujaba__Success = false;
                fujaba__tmpTypeCastObject = asgElement;
                JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod);
                callee = (UMLMethod) fujaba__tmpTypeCastObject;
                calleeClass = callee.getParent();
                JavaSDM.ensure(calleeClass != null);
                set.add(calleeClass);
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            // A UMLClass taken as callerClass contributes its attributes.
            try {
                fujaba__Success = false;
                fujaba__tmpTypeCastObject = asgElement;
                JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
                callerClass = (UMLClass) fujaba__tmpTypeCastObject;
                fujaba__IterCallerClassAttrsAttr = callerClass.iteratorOfAttrs();
                while (fujaba__IterCallerClassAttrsAttr.hasNext()) {
                    try {
                        attr = (UMLAttr) fujaba__IterCallerClassAttrsAttr.next();
                        set.add(attr);
                    } catch (JavaSDMException fujaba__InternalException) {
                        /* empty */
                    }
                }
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
            // The same UMLClass taken as calleeClass also contributes itself, so a class gets its
            // fields plus itself.
            try {
                fujaba__Success = false;
                fujaba__tmpTypeCastObject = asgElement;
                JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);
                calleeClass = (UMLClass) fujaba__tmpTypeCastObject;
                set.add(calleeClass);
                fujaba__Success = true;
            } catch (JavaSDMException fujaba__InternalException) {
                fujaba__Success = false;
            }
        }
        // The iterator walks the set in its sort order.
        return set.iterator();
    }

    /**
     * Loads a class by its fully qualified name and turns a ClassNotFoundException into a
     * NoClassDefFoundError that carries the same message. Being an Error, it is not stopped by the
     * JavaSDMException catches in annotate.
     */
    static Class loadClass(String className) {
        try {
            // Class.forName with one argument uses the class loader that loaded this class.
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

}

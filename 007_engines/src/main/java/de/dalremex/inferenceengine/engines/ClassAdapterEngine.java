/*
 * Infers class-adapter pattern instances in a UML model. A match needs three distinct classes: an
 * adapter class that is a subclass of an adaptee class, and a target class stereotyped
 * "interface". The adapter must have a method that overrides a target method, and that method's
 * body must contain a call whose name equals the name of one of the adaptee's methods. The
 * singleton engine is driven through annotate, which runs the same match from four starting roles
 * in a fixed order: adaptee, adapter, trigger, target. In each role it either reuses an existing
 * ClassAdapterAnnotation or builds a new one that records the matching GeneralizationAnnotation
 * and OverridingMethodAnnotation as antecedents. Each role records the elements it found nothing
 * for through the inherited failed-application calls, which applicationAlreadyFailed reads back,
 * while getTrigger lists the elements to watch for changes and a statically cached MethodCallNode
 * class is shared by every AST walk.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLStereotype;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

/**
 * Auto generated class
 */
public class ClassAdapterEngine extends GFRNEngine
{

	/**
	 * the only one instance of this class
	 */
	private static ClassAdapterEngine theClassAdapterEngine;

	/**
	 * the constructor is private
	 * for the singleton pattern
	 */
	private ClassAdapterEngine() {
		// Only the base engine's setup runs here; the class adds no instance fields, so all
		// matching state lives in annotate's locals and in the inherited failed-application
		// bookkeeping.
		super();
	}

	/**
	 * Returns the only one instance of this class
	 * Creates that instance (if not already there)
	 * 
	 * @return the only one instance of this class
	 */
	public static ClassAdapterEngine get(){
		// The instance is created lazily on the first call, and every later call returns that same
		// object, so all callers share one engine and one set of failed-application records.
		if (theClassAdapterEngine == null) theClassAdapterEngine = new ClassAdapterEngine();
		return theClassAdapterEngine;
	}


	public GFRNAnnotation annotate(ASGElement boundElem) {
		// Every pattern step reuses this flag: each step's try first sets it false, a step that
		// passes all its ensure checks sets it true, and a thrown JavaSDMException leaves it false
		// or sets it false.
		boolean success = false;
		// Each starting role has its own call node and visitor pair, and each visitor walks the
		// AST of one candidate caller in that role's block.
		de.dalremex.javaast.methodast.MethodCallNode callNodeAdapter = null;
		de.dalremex.inferenceengine.visitors.ASTPathVisitor callVisitorAdapter = null;
		de.dalremex.javaast.methodast.MethodCallNode callNodeTrigger = null;
		de.dalremex.inferenceengine.visitors.ASTPathVisitor callVisitorTrigger = null;
		de.dalremex.javaast.methodast.MethodCallNode callNodeTarget = null;
		de.dalremex.inferenceengine.visitors.ASTPathVisitor callVisitorTarget = null;
		de.dalremex.javaast.methodast.MethodCallNode callNodeAdaptee = null;
		de.dalremex.inferenceengine.visitors.ASTPathVisitor callVisitorAdaptee = null;
		ASTRootNode root = null;
		// Holds the last ClassAdapterAnnotation assigned anywhere in annotate, whether it was
		// found on the model or newly built. A block's failure is recorded only when this is still
		// null after its search, and it is the method's final return value.
		ClassAdapterAnnotation classAdapter = null;
		// Each model navigation has its own iterator variable, and every inner iterator is fetched
		// again on each pass of its enclosing loop, so nested loops never share a cursor.
		java.util.Iterator adapteeClassAdapterIterator = null;
		java.util.Iterator adapteeAnnotationIterator = null;
		java.util.Iterator adapteeMethodIterator = null;
		java.util.Iterator triggerAdapterAnnotationIterator = null;
		java.util.Iterator targetAdapterAnnotationIterator = null;
		java.util.Iterator adapterAnnotationIterator = null;
		java.util.Iterator adapterMethodIterator = null;
		java.util.Iterator callerAnnotationIterator = null;
		java.util.Iterator adapterCallerAnnotationIterator = null;
		java.util.Iterator triggerGeneralizationSuperIterator = null;
		java.util.Iterator targetGeneralizationSuperIterator = null;
		java.util.Iterator generalizationSubIterator = null;
		java.util.Iterator adapterGeneralizationSuperIterator = null;
		java.util.Iterator triggerOverridingIterator = null;
		java.util.Iterator triggerOverriddenIterator = null;
		java.util.Iterator targetOverridingIterator = null;
		java.util.Iterator adapteeOverriddenIterator = null;
		java.util.Iterator adapterOverriddenIterator = null;
		java.util.Iterator targetAnnotationIterator = null;
		java.util.Iterator targetMethodIterator = null;
		java.util.Iterator adapteeTargetStereotypeIterator = null;
		java.util.Iterator triggerTargetStereotypeIterator = null;
		java.util.Iterator targetStereotypeIterator = null;
		java.util.Iterator adapterTargetStereotypeIterator = null;
		java.util.Iterator targetMethodAnnotationIterator = null;
		GeneralizationAnnotation triggerGeneralization = null;
		GeneralizationAnnotation targetGeneralization = null;
		GeneralizationAnnotation adapteeGeneralization = null;
		GeneralizationAnnotation adapterGeneralization = null;
		// The identifier of the call that matched the callee's name; it is stored in the new
		// annotation's bound objects under "id".
		de.dalremex.javaast.methodast.IdentifierNode id = null;
		// tmpObject receives each untyped element from an iterator before its instanceof check,
		// and typeCastObject does the same for boundElem at the start of each role block.
		java.lang.Object tmpObject = null;
		java.lang.Object typeCastObject = null;
		OverridingMethodAnnotation triggerOverriding = null;
		OverridingMethodAnnotation targetOverriding = null;
		OverridingMethodAnnotation adapteeOverriding = null;
		OverridingMethodAnnotation adapterOverriding = null;
		de.uni_paderborn.fujaba.uml.UMLClass adaptee = null;
		de.uni_paderborn.fujaba.uml.UMLClass adapter = null;
		de.uni_paderborn.fujaba.uml.UMLClass target = null;
		de.uni_paderborn.fujaba.uml.UMLMethod callee = null;
		de.uni_paderborn.fujaba.uml.UMLMethod caller = null;
		de.uni_paderborn.fujaba.uml.UMLMethod triggerOverridden = null;
		de.uni_paderborn.fujaba.uml.UMLMethod targetMethod = null;
		de.uni_paderborn.fujaba.uml.UMLMethod adapteeOverridden = null;
		de.uni_paderborn.fujaba.uml.UMLMethod adapterOverridden = null;
		de.uni_paderborn.fujaba.uml.UMLStereotype adapteeStereotype = null;
		de.uni_paderborn.fujaba.uml.UMLStereotype triggerStereotype = null;
		de.uni_paderborn.fujaba.uml.UMLStereotype targetStereotype = null;
		de.uni_paderborn.fujaba.uml.UMLStereotype adapterStereotype = null;

    try {
      success = false;
      // A true result here means boundElem is already recorded as failed in the "adaptee" role,
      // and in that case the whole adaptee block is skipped.
      JavaSDM.ensure(boundElem != null);
      JavaSDM.ensure(hasInFailedApplications("adaptee", boundElem));
      success = true;
    }
    catch(JavaSDMException e) { success = false; }

    // tries the rule only if it has not failed on this element before
    if(!(success)) {

      try {
        success = false;
        typeCastObject = boundElem;
        // In the adaptee role boundElem must be a UMLClass. Any other type throws at this check,
        // lands in the outer catch and leaves classAdapter as it was.
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        adaptee = (UMLClass)typeCastObject;
        // Every adaptee method is a candidate callee, and the rest of the match repeats for each
        // one, so a class with no methods matches nothing in this role.
        adapteeMethodIterator = adaptee.iteratorOfMethods();

        while(adapteeMethodIterator.hasNext()) {

          // Each nesting level wraps one candidate in its own try. A failed ensure therefore
          // discards only that candidate, and the enclosing loop moves on to its next element,
          // which makes the whole match a depth-first backtracking search.
          try {
            callee = (UMLMethod)adapteeMethodIterator.next();
            // The adaptee's own annotations are scanned. Only a GeneralizationAnnotation that
            // lists the adaptee as superClass goes further.
            adapteeAnnotationIterator = adaptee.iteratorOfAnnotations();

            while(adapteeAnnotationIterator.hasNext()) {

              try {
                tmpObject = adapteeAnnotationIterator.next();
                JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                adapteeGeneralization = (GeneralizationAnnotation)tmpObject;
                JavaSDM.ensure(adapteeGeneralization.hasInElements("superClass",adaptee));
                // Each subClass of that generalization is tried as the adapter, and more than one
                // subclass gives more than one adapter candidate.
                generalizationSubIterator = adapteeGeneralization.iteratorOfElements("subClass");

                while(generalizationSubIterator.hasNext()) {

                  try {
                    tmpObject = generalizationSubIterator.next();
                    JavaSDM.ensure(tmpObject instanceof UMLClass);
                    adapter = (UMLClass)tmpObject;
                    // The adaptee, adapter and target must be three distinct classes. This is the
                    // first of those equality checks, and the search and creation steps repeat
                    // them.
                    JavaSDM.ensure(!(adaptee.equals(adapter)));
                    adapterMethodIterator = adapter.iteratorOfMethods();

                    while(adapterMethodIterator.hasNext()) {

                      try {
                        // Every adapter method is a candidate caller. It must differ from the
                        // callee and have an AST root, because the call search walks that tree, so
                        // a method whose root is null is skipped.
                        caller = (UMLMethod)adapterMethodIterator.next();
                        JavaSDM.ensure(!(callee.equals(caller)));
                        root = caller.getASTRootNode();
                        JavaSDM.ensure(root != null);
                        // The caller's own annotations are scanned for an
                        // OverridingMethodAnnotation that names the caller as overriding. The
                        // methods listed there as overridden lead to the target.
                        callerAnnotationIterator = caller.iteratorOfAnnotations();

                        while(callerAnnotationIterator.hasNext()) {

                          try {
                            tmpObject = callerAnnotationIterator.next();
                            JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                            adapteeOverriding = (OverridingMethodAnnotation)tmpObject;
                            JavaSDM.ensure(adapteeOverriding.hasInElements("overriding",caller));
                            adapteeOverriddenIterator = adapteeOverriding.iteratorOfElements("overridden");

                            while(adapteeOverriddenIterator.hasNext()) {

                              try {
                                tmpObject = adapteeOverriddenIterator.next();
                                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                adapteeOverridden = (UMLMethod)tmpObject;
                                // The overridden method must be neither the caller nor the callee,
                                // and its owning class becomes the target.
                                JavaSDM.ensure((!(caller.equals(adapteeOverridden))) && (!(callee.equals(adapteeOverridden))));
                                target = adapteeOverridden.getParent();
                                JavaSDM.ensure(target != null);
                                // A target that equals the adaptee or the adapter is rejected
                                // here, before any stereotype or AST work is done.
                                JavaSDM.ensure((!(adaptee.equals(target))) && (!(adapter.equals(target))));
                                // The target qualifies only when one of its stereotypes has the
                                // exact text "interface"; stringCompare returning 0 means the
                                // texts are equal. A target with no stereotypes never enters the
                                // loop body.
                                adapteeTargetStereotypeIterator = target.iteratorOfStereotypes();

                                while(adapteeTargetStereotypeIterator.hasNext()) {

                                  try {
                                    adapteeStereotype = (UMLStereotype)adapteeTargetStereotypeIterator.next();
                                    JavaSDM.ensure(JavaSDM.stringCompare(adapteeStereotype.getText(),"interface") == 0);
                                    // The MethodCallNode class is loaded into the static cache the
                                    // first time and reused after that. A fresh visitor is built
                                    // for each qualifying stereotype; it starts at the caller's
                                    // AST root, and each node it yields is cast to MethodCallNode.
                                    callVisitorAdaptee = new ASTPathVisitor(root,(methodCallNodeClass == null ? methodCallNodeClass = loadClass("de.dalremex.javaast.methodast.MethodCallNode") : methodCallNodeClass));

                                    while(callVisitorAdaptee.hasNext()) {

                                      try {
                                        callNodeAdaptee = (MethodCallNode)callVisitorAdaptee.next();
                                        // A call node without an identifier is skipped by the next
                                        // check.
                                        id = callNodeAdaptee.getIdentifier();
                                        JavaSDM.ensure(id != null);
                                        // Only names are compared. A call to any method with the
                                        // callee's name counts, whatever its receiver or
                                        // arguments.
                                        JavaSDM.ensure(id.getName().equals(callee.getName()));

                                        try {
                                          success = false;
                                          // Before anything is built, the target's annotations are
                                          // searched for a ClassAdapterAnnotation that already
                                          // links this target, adaptee and adapter.
                                          JavaSDM.ensure(adaptee != null);
                                          JavaSDM.ensure(target != null);
                                          JavaSDM.ensure(!(adaptee.equals(target)));
                                          JavaSDM.ensure(adapter != null);
                                          JavaSDM.ensure((!(adaptee.equals(adapter))) && (!(target.equals(adapter))));
                                          targetAnnotationIterator = target.iteratorOfAnnotations();

                                          // The loop stops at the first full match because success
                                          // becomes true; a non-matching annotation throws inside
                                          // the body and the loop goes on.
                                          while((!(success)) && targetAnnotationIterator.hasNext()) {

                                            try {
                                              tmpObject = targetAnnotationIterator.next();
                                              JavaSDM.ensure(tmpObject instanceof ClassAdapterAnnotation);
                                              // classAdapter is assigned before the three element
                                              // checks, so it keeps pointing at the last
                                              // ClassAdapterAnnotation examined, even one whose
                                              // checks then fail.
                                              classAdapter = (ClassAdapterAnnotation)tmpObject;
                                              JavaSDM.ensure(classAdapter.hasInElements("target",target));
                                              JavaSDM.ensure(classAdapter.hasInElements("adaptee",adaptee));
                                              JavaSDM.ensure(classAdapter.hasInElements("adapter",adapter));
                                              success = true;
                                            }
                                            catch(JavaSDMException e) { }

                                          }
                                        }
                                        catch(JavaSDMException e) { success = false; }

                                        // creates a new annotation only if no matching one exists
                                        if(!(success)) {

                                          try {
                                            // This step is reached only when no existing
                                            // annotation matched. When one did match, nothing is
                                            // created and the enclosing loops keep going through
                                            // their remaining candidates instead of returning.
                                            success = false;
                                            JavaSDM.ensure(adaptee != null);
                                            JavaSDM.ensure(target != null);
                                            JavaSDM.ensure(!(adaptee.equals(target)));
                                            JavaSDM.ensure(adapter != null);
                                            JavaSDM.ensure((!(adaptee.equals(adapter))) && (!(target.equals(adapter))));
                                            JavaSDM.ensure(caller != null);
                                            JavaSDM.ensure(root != null);
                                            JavaSDM.ensure(id != null);
                                            JavaSDM.ensure(callee != null);
                                            JavaSDM.ensure(!(caller.equals(callee)));
                                            // The elements entries record the three pattern roles,
                                            // and later searches test them with hasInElements. The
                                            // bound objects record every variable of this match,
                                            // including the caller, its AST root, the call
                                            // identifier and the callee.
                                            classAdapter = new ClassAdapterAnnotation();
                                            classAdapter.addToElements("adaptee",adaptee);
                                            classAdapter.addToElements("target",target);
                                            classAdapter.addToElements("adapter",adapter);
                                            classAdapter.addToBoundObjects("adaptee", adaptee);
                                            classAdapter.addToBoundObjects("adapter", adapter);
                                            classAdapter.addToBoundObjects("caller", caller);
                                            classAdapter.addToBoundObjects("target", target);
                                            classAdapter.addToBoundObjects("root", root);
                                            classAdapter.addToBoundObjects("id", id);
                                            classAdapter.addToBoundObjects("callee", callee);
                                            success = true;
                                          }
                                          catch(JavaSDMException e) { success = false; }

                                          // The generalization and overriding annotations that
                                          // made this match are attached as antecedents of the new
                                          // annotation.
                                          try {
                                            success = false;
                                            JavaSDM.ensure(adapteeGeneralization != null);
                                            JavaSDM.ensure(adapteeOverriding != null);
                                            JavaSDM.ensure(classAdapter != null);
                                            classAdapter.addToAntecedentAnnos(adapteeGeneralization);
                                            classAdapter.addToAntecedentAnnos(adapteeOverriding);
                                            success = true;
                                            // This return, together with the one in the catch,
                                            // ends annotate as soon as the creation step has run,
                                            // so one call creates at most one annotation.
                                            return classAdapter;
                                          }
                                          catch(JavaSDMException e) { success = false; return classAdapter; }

                                        }

                                      }
                                      catch(JavaSDMException e) { }

                                    }
                                  }
                                  catch(JavaSDMException e) { }

                                }
                              }
                              catch(JavaSDMException e) { }

                            }
                          }
                          catch(JavaSDMException e) { }

                        }
                      }
                      catch(JavaSDMException e) { }

                    }
                  }
                  catch(JavaSDMException e) { }

                }
              }
              catch(JavaSDMException e) { }

            }
          }
          catch(JavaSDMException e) { }

        }
      }
      catch(JavaSDMException e) { success = false; }

      // This point is reached only after the adaptee search ran out of candidates without
      // returning. A non-null classAdapter, from an existing annotation found during the search,
      // counts as success.
      try {
        success = false;
        JavaSDM.ensure(classAdapter != null);
        success = true;
      }
      catch(JavaSDMException e) { success = false; }

      // remembers the failure if no annotation was found
      if(!(success)) {

        try {
          success = false;
          JavaSDM.ensure(boundElem != null);
          // Records the element as failed in the "adaptee" role, so later annotate calls on this
          // engine skip the adaptee block for it.
          addToFailedApplications("adaptee", boundElem);
          success = true;
        }
        catch(JavaSDMException e) { success = false; }
      }

    }

    // The adapter block runs whatever the adaptee block did. classAdapter still holds any value
    // left by that block, and that value decides this block's later null test.
    try {
      success = false;
      JavaSDM.ensure(boundElem != null);
      JavaSDM.ensure(hasInFailedApplications("adapter", boundElem));
      success = true;
    }
    catch(JavaSDMException e) { success = false; }

    // tries the rule only if it has not failed on this element before
    if(!(success)) {

      try {
        success = false;
        typeCastObject = boundElem;
        // In the adapter role boundElem is the adapter class, and its own methods are the
        // candidate callers.
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        adapter = (UMLClass)typeCastObject;
        adapterMethodIterator = adapter.iteratorOfMethods();

        while(adapterMethodIterator.hasNext()) {

          try {
            caller = (UMLMethod)adapterMethodIterator.next();
            root = caller.getASTRootNode();
            // A caller whose AST root is null is dropped here. Its inequality with the callee is
            // checked only later, once the adaptee's methods are enumerated.
            JavaSDM.ensure(root != null);
            // The adapter's annotations are scanned again for each caller, so every generalization
            // is tried once per caller method.
            adapterAnnotationIterator = adapter.iteratorOfAnnotations();

            while(adapterAnnotationIterator.hasNext()) {

              try {
                tmpObject = adapterAnnotationIterator.next();
                JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                adapterGeneralization = (GeneralizationAnnotation)tmpObject;
                // Only a generalization that names the adapter as subClass qualifies; its
                // superClass entries become the adaptee candidates.
                JavaSDM.ensure(adapterGeneralization.hasInElements("subClass",adapter));
                adapterCallerAnnotationIterator = caller.iteratorOfAnnotations();

                while(adapterCallerAnnotationIterator.hasNext()) {

                  try {
                    tmpObject = adapterCallerAnnotationIterator.next();
                    JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                    adapterOverriding = (OverridingMethodAnnotation)tmpObject;
                    // The caller must appear as overriding in one of its own
                    // OverridingMethodAnnotations. The overridden entries of that annotation
                    // supply the target method.
                    JavaSDM.ensure(adapterOverriding.hasInElements("overriding",caller));
                    adapterGeneralizationSuperIterator = adapterGeneralization.iteratorOfElements("superClass");

                    while(adapterGeneralizationSuperIterator.hasNext()) {

                      try {
                        tmpObject = adapterGeneralizationSuperIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLClass);
                        adaptee = (UMLClass)tmpObject;
                        // A superclass equal to the adapter is rejected, because the adapter and
                        // the adaptee must be different classes.
                        JavaSDM.ensure(!(adapter.equals(adaptee)));
                        adapterOverriddenIterator = adapterOverriding.iteratorOfElements("overridden");

                        while(adapterOverriddenIterator.hasNext()) {

                          try {
                            tmpObject = adapterOverriddenIterator.next();
                            JavaSDM.ensure(tmpObject instanceof UMLMethod);
                            adapterOverridden = (UMLMethod)tmpObject;
                            JavaSDM.ensure(!(caller.equals(adapterOverridden)));
                            // The overridden method's owning class becomes the target, and it must
                            // differ from both the adaptee and the adapter.
                            target = adapterOverridden.getParent();
                            JavaSDM.ensure(target != null);
                            JavaSDM.ensure((!(adaptee.equals(target))) && (!(adapter.equals(target))));
                            adapteeMethodIterator = adaptee.iteratorOfMethods();

                            while(adapteeMethodIterator.hasNext()) {

                              try {
                                callee = (UMLMethod)adapteeMethodIterator.next();
                                // Each adaptee method is a candidate callee, and it must be
                                // neither the caller nor the overridden target method.
                                JavaSDM.ensure((!(caller.equals(callee))) && (!(adapterOverridden.equals(callee))));
                                adapterTargetStereotypeIterator = target.iteratorOfStereotypes();

                                while(adapterTargetStereotypeIterator.hasNext()) {

                                  try {
                                    adapterStereotype = (UMLStereotype)adapterTargetStereotypeIterator.next();
                                    JavaSDM.ensure(JavaSDM.stringCompare(adapterStereotype.getText(),"interface") == 0);
                                    // Same walk as in the adaptee role: the cached MethodCallNode
                                    // class and a new visitor over the caller's AST for each
                                    // "interface" stereotype found.
                                    callVisitorAdapter = new ASTPathVisitor(root,(methodCallNodeClass == null ? methodCallNodeClass = loadClass("de.dalremex.javaast.methodast.MethodCallNode") : methodCallNodeClass));

                                    while(callVisitorAdapter.hasNext()) {

                                      try {
                                        callNodeAdapter = (MethodCallNode)callVisitorAdapter.next();
                                        id = callNodeAdapter.getIdentifier();
                                        JavaSDM.ensure(id != null);
                                        // The call is matched to the callee by name only, as in
                                        // the other roles.
                                        JavaSDM.ensure(id.getName().equals(callee.getName()));

                                        try {
                                          success = false;
                                          JavaSDM.ensure(adaptee != null);
                                          JavaSDM.ensure(target != null);
                                          JavaSDM.ensure(!(adaptee.equals(target)));
                                          JavaSDM.ensure(adapter != null);
                                          JavaSDM.ensure((!(adaptee.equals(adapter))) && (!(target.equals(adapter))));
                                          // An existing annotation is looked for on the target,
                                          // exactly as in the adaptee role.
                                          targetAnnotationIterator = target.iteratorOfAnnotations();

                                          while((!(success)) && targetAnnotationIterator.hasNext()) {

                                            try {
                                              tmpObject = targetAnnotationIterator.next();
                                              JavaSDM.ensure(tmpObject instanceof ClassAdapterAnnotation);
                                              // As in the adaptee search, classAdapter keeps the
                                              // last annotation examined even when the element
                                              // checks that follow throw.
                                              classAdapter = (ClassAdapterAnnotation)tmpObject;
                                              JavaSDM.ensure(classAdapter.hasInElements("target",target));
                                              JavaSDM.ensure(classAdapter.hasInElements("adaptee",adaptee));
                                              JavaSDM.ensure(classAdapter.hasInElements("adapter",adapter));
                                              success = true;
                                            }
                                            catch(JavaSDMException e) { }

                                          }
                                        }
                                        catch(JavaSDMException e) { success = false; }

                                        // creates a new annotation only if no matching one exists
                                        if(!(success)) {

                                          // Creation repeats the role checks and then checks
                                          // caller, root, id and callee; the matching steps have
                                          // already ensured each of these.
                                          try {
                                            success = false;
                                            JavaSDM.ensure(adaptee != null);
                                            JavaSDM.ensure(target != null);
                                            JavaSDM.ensure(!(adaptee.equals(target)));
                                            JavaSDM.ensure(adapter != null);
                                            JavaSDM.ensure((!(adaptee.equals(adapter))) && (!(target.equals(adapter))));
                                            JavaSDM.ensure(caller != null);
                                            JavaSDM.ensure(root != null);
                                            JavaSDM.ensure(id != null);
                                            JavaSDM.ensure(callee != null);
                                            JavaSDM.ensure(!(caller.equals(callee)));
                                            // The new annotation carries the same elements and
                                            // bound-object keys as in every other role, so it does
                                            // not matter which role built it.
                                            classAdapter = new ClassAdapterAnnotation();
                                            classAdapter.addToElements("adaptee",adaptee);
                                            classAdapter.addToElements("target",target);
                                            classAdapter.addToElements("adapter",adapter);
                                            classAdapter.addToBoundObjects("adaptee", adaptee);
                                            classAdapter.addToBoundObjects("adapter", adapter);
                                            classAdapter.addToBoundObjects("caller", caller);
                                            classAdapter.addToBoundObjects("target", target);
                                            classAdapter.addToBoundObjects("root", root);
                                            classAdapter.addToBoundObjects("id", id);
                                            classAdapter.addToBoundObjects("callee", callee);
                                            success = true;
                                          }
                                          catch(JavaSDMException e) { success = false; }

                                          // Here the antecedents are the adapter's generalization
                                          // and the caller's overriding annotation, and then the
                                          // method returns.
                                          try {
                                            success = false;
                                            JavaSDM.ensure(adapterGeneralization != null);
                                            JavaSDM.ensure(adapterOverriding != null);
                                            JavaSDM.ensure(classAdapter != null);
                                            classAdapter.addToAntecedentAnnos(adapterGeneralization);
                                            classAdapter.addToAntecedentAnnos(adapterOverriding);
                                            success = true;
                                            return classAdapter;
                                          }
                                          catch(JavaSDMException e) { success = false; return classAdapter; }

                                        }

                                      }
                                      catch(JavaSDMException e) { }

                                    }
                                  }
                                  catch(JavaSDMException e) { }

                                }
                              }
                              catch(JavaSDMException e) { }

                            }
                          }
                          catch(JavaSDMException e) { }

                        }
                      }
                      catch(JavaSDMException e) { }

                    }
                  }
                  catch(JavaSDMException e) { }

                }
              }
              catch(JavaSDMException e) { }

            }
          }
          catch(JavaSDMException e) { }

        }
      }
      catch(JavaSDMException e) { success = false; }

      // A classAdapter left over from the adaptee block also passes this test, so in that case no
      // "adapter" failure is recorded for boundElem.
      try {
        success = false;
        JavaSDM.ensure(classAdapter != null);
        success = true;
      }
      catch(JavaSDMException e) { success = false; }

      // remembers the failure if no annotation was found
      if(!(success)) {

        try {
          success = false;
          JavaSDM.ensure(boundElem != null);
          // Records the element as failed in the "adapter" role.
          addToFailedApplications("adapter", boundElem);
          success = true;
        }
        catch(JavaSDMException e) { success = false; }
      }

    }

    // The trigger block is keyed by the annotation itself: boundElem must be an
    // OverridingMethodAnnotation that has not failed in the "trigger" role.
    try {
      success = false;
      JavaSDM.ensure(boundElem != null);
      JavaSDM.ensure(hasInFailedApplications("trigger", boundElem));
      success = true;
    }
    catch(JavaSDMException e) { success = false; }

    // tries the rule only if it has not failed on this element before
    if(!(success)) {

      try {
        success = false;
        typeCastObject = boundElem;
        // A bound UMLClass throws here and skips this block, so only an overriding annotation can
        // start the trigger role.
        JavaSDM.ensure(typeCastObject instanceof OverridingMethodAnnotation);
        triggerOverriding = (OverridingMethodAnnotation)typeCastObject;
        // Each method the annotation lists as overriding is a candidate caller, and its owning
        // class becomes the adapter.
        triggerOverridingIterator = triggerOverriding.iteratorOfElements("overriding");

        while(triggerOverridingIterator.hasNext()) {

          try {
            tmpObject = triggerOverridingIterator.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            caller = (UMLMethod)tmpObject;
            root = caller.getASTRootNode();
            JavaSDM.ensure(root != null);
            // The adapter is taken from the caller's parent rather than being bound directly, so a
            // caller with no parent is dropped.
            adapter = caller.getParent();
            JavaSDM.ensure(adapter != null);
            // The overridden methods of the same annotation supply the target, which must differ
            // from the adapter.
            triggerOverriddenIterator = triggerOverriding.iteratorOfElements("overridden");

            while(triggerOverriddenIterator.hasNext()) {

              try {
                tmpObject = triggerOverriddenIterator.next();
                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                triggerOverridden = (UMLMethod)tmpObject;
                JavaSDM.ensure(!(caller.equals(triggerOverridden)));
                target = triggerOverridden.getParent();
                JavaSDM.ensure(target != null);
                JavaSDM.ensure(!(adapter.equals(target)));
                // Generalizations on the adapter that name it as subClass are scanned. Their
                // superClass entries are used only after the target's "interface" stereotype is
                // confirmed.
                triggerAdapterAnnotationIterator = adapter.iteratorOfAnnotations();

                while(triggerAdapterAnnotationIterator.hasNext()) {

                  try {
                    tmpObject = triggerAdapterAnnotationIterator.next();
                    JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                    triggerGeneralization = (GeneralizationAnnotation)tmpObject;
                    JavaSDM.ensure(triggerGeneralization.hasInElements("subClass",adapter));
                    triggerTargetStereotypeIterator = target.iteratorOfStereotypes();

                    while(triggerTargetStereotypeIterator.hasNext()) {

                      try {
                        triggerStereotype = (UMLStereotype)triggerTargetStereotypeIterator.next();
                        JavaSDM.ensure(JavaSDM.stringCompare(triggerStereotype.getText(),"interface") == 0);
                        triggerGeneralizationSuperIterator = triggerGeneralization.iteratorOfElements("superClass");

                        while(triggerGeneralizationSuperIterator.hasNext()) {

                          try {
                            tmpObject = triggerGeneralizationSuperIterator.next();
                            JavaSDM.ensure(tmpObject instanceof UMLClass);
                            adaptee = (UMLClass)tmpObject;
                            // The adaptee must differ from both the adapter and the target, which
                            // completes the distinct-classes rule for this role.
                            JavaSDM.ensure((!(adapter.equals(adaptee))) && (!(target.equals(adaptee))));
                            adapteeMethodIterator = adaptee.iteratorOfMethods();

                            while(adapteeMethodIterator.hasNext()) {

                              try {
                                callee = (UMLMethod)adapteeMethodIterator.next();
                                // The callee must be neither the caller nor the overridden method
                                // of the bound annotation.
                                JavaSDM.ensure((!(caller.equals(callee))) && (!(triggerOverridden.equals(callee))));
                                // A new visitor walks the caller's AST for each adaptee method, so
                                // the same tree can be walked once per candidate callee.
                                callVisitorTrigger = new ASTPathVisitor(root,(methodCallNodeClass == null ? methodCallNodeClass = loadClass("de.dalremex.javaast.methodast.MethodCallNode") : methodCallNodeClass));

                                while(callVisitorTrigger.hasNext()) {

                                  try {
                                    callNodeTrigger = (MethodCallNode)callVisitorTrigger.next();
                                    id = callNodeTrigger.getIdentifier();
                                    JavaSDM.ensure(id != null);
                                    JavaSDM.ensure(id.getName().equals(callee.getName()));

                                    try {
                                      success = false;
                                      JavaSDM.ensure(adaptee != null);
                                      JavaSDM.ensure(target != null);
                                      JavaSDM.ensure(!(adaptee.equals(target)));
                                      JavaSDM.ensure(adapter != null);
                                      JavaSDM.ensure((!(adaptee.equals(adapter))) && (!(target.equals(adapter))));
                                      // Unlike the other three roles, this role looks for an
                                      // existing ClassAdapterAnnotation on the adaptee rather than
                                      // on the target. The three element checks are the same.
                                      adapteeClassAdapterIterator = adaptee.iteratorOfAnnotations();

                                      while((!(success)) && adapteeClassAdapterIterator.hasNext()) {

                                        try {
                                          tmpObject = adapteeClassAdapterIterator.next();
                                          JavaSDM.ensure(tmpObject instanceof ClassAdapterAnnotation);
                                          // Here too classAdapter keeps the last annotation
                                          // examined, even when its checks fail.
                                          classAdapter = (ClassAdapterAnnotation)tmpObject;
                                          JavaSDM.ensure(classAdapter.hasInElements("adaptee",adaptee));
                                          JavaSDM.ensure(classAdapter.hasInElements("target",target));
                                          JavaSDM.ensure(classAdapter.hasInElements("adapter",adapter));
                                          success = true;
                                        }
                                        catch(JavaSDMException e) { }

                                      }
                                    }
                                    catch(JavaSDMException e) { success = false; }

                                    // creates a new annotation only if no matching one exists
                                    if(!(success)) {

                                      // The creation checks are the same as in the other roles;
                                      // only the antecedents attached afterwards differ.
                                      try {
                                        success = false;
                                        JavaSDM.ensure(adaptee != null);
                                        JavaSDM.ensure(target != null);
                                        JavaSDM.ensure(!(adaptee.equals(target)));
                                        JavaSDM.ensure(adapter != null);
                                        JavaSDM.ensure((!(adaptee.equals(adapter))) && (!(target.equals(adapter))));
                                        JavaSDM.ensure(caller != null);
                                        JavaSDM.ensure(root != null);
                                        JavaSDM.ensure(id != null);
                                        JavaSDM.ensure(callee != null);
                                        JavaSDM.ensure(!(caller.equals(callee)));
                                        classAdapter = new ClassAdapterAnnotation();
                                        classAdapter.addToElements("adaptee",adaptee);
                                        classAdapter.addToElements("target",target);
                                        classAdapter.addToElements("adapter",adapter);
                                        classAdapter.addToBoundObjects("adaptee", adaptee);
                                        classAdapter.addToBoundObjects("adapter", adapter);
                                        classAdapter.addToBoundObjects("caller", caller);
                                        classAdapter.addToBoundObjects("target", target);
                                        classAdapter.addToBoundObjects("root", root);
                                        classAdapter.addToBoundObjects("id", id);
                                        classAdapter.addToBoundObjects("callee", callee);
                                        success = true;
                                      }
                                      catch(JavaSDMException e) { success = false; }

                                      try {
                                        success = false;
                                        JavaSDM.ensure(triggerGeneralization != null);
                                        JavaSDM.ensure(triggerOverriding != null);
                                        JavaSDM.ensure(classAdapter != null);
                                        classAdapter.addToAntecedentAnnos(triggerGeneralization);
                                        // The bound OverridingMethodAnnotation itself becomes one
                                        // of the antecedents, together with the adapter's
                                        // generalization.
                                        classAdapter.addToAntecedentAnnos(triggerOverriding);
                                        success = true;
                                        return classAdapter;
                                      }
                                      catch(JavaSDMException e) { success = false; return classAdapter; }

                                    }

                                  }
                                  catch(JavaSDMException e) { }

                                }
                              }
                              catch(JavaSDMException e) { }

                            }
                          }
                          catch(JavaSDMException e) { }

                        }
                      }
                      catch(JavaSDMException e) { }

                    }
                  }
                  catch(JavaSDMException e) { }

                }
              }
              catch(JavaSDMException e) { }

            }
          }
          catch(JavaSDMException e) { }

        }
      }
      catch(JavaSDMException e) { success = false; }

      // Any classAdapter left from the adaptee or adapter block also passes this test.
      try {
        success = false;
        JavaSDM.ensure(classAdapter != null);
        success = true;
      }
      catch(JavaSDMException e) { success = false; }

      // remembers the failure if no annotation was found
      if(!(success)) {

        try {
          success = false;
          JavaSDM.ensure(boundElem != null);
          // Records the annotation as failed in the "trigger" role.
          addToFailedApplications("trigger", boundElem);
          success = true;
        }
        catch(JavaSDMException e) { success = false; }
      }

    }

    try {
      success = false;
      JavaSDM.ensure(boundElem != null);
      // The target block is the last one, and it treats boundElem as the interface class.
      JavaSDM.ensure(hasInFailedApplications("target", boundElem));
      success = true;
    }
    catch(JavaSDMException e) { success = false; }

    // tries the rule only if it has not failed on this element before
    if(!(success)) {

      try {
        success = false;
        typeCastObject = boundElem;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        target = (UMLClass)typeCastObject;
        // For each target method, the target's stereotypes are read again, so the "interface"
        // check repeats once per method.
        targetMethodIterator = target.iteratorOfMethods();

        while(targetMethodIterator.hasNext()) {

          try {
            targetMethod = (UMLMethod)targetMethodIterator.next();
            targetStereotypeIterator = target.iteratorOfStereotypes();

            while(targetStereotypeIterator.hasNext()) {

              try {
                targetStereotype = (UMLStereotype)targetStereotypeIterator.next();
                JavaSDM.ensure(JavaSDM.stringCompare(targetStereotype.getText(),"interface") == 0);
                // A method's own OverridingMethodAnnotations that list it as overridden supply the
                // overriding methods that may act as callers.
                targetMethodAnnotationIterator = targetMethod.iteratorOfAnnotations();

                while(targetMethodAnnotationIterator.hasNext()) {

                  try {
                    tmpObject = targetMethodAnnotationIterator.next();
                    JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                    targetOverriding = (OverridingMethodAnnotation)tmpObject;
                    JavaSDM.ensure(targetOverriding.hasInElements("overridden",targetMethod));
                    targetOverridingIterator = targetOverriding.iteratorOfElements("overriding");

                    while(targetOverridingIterator.hasNext()) {

                      try {
                        tmpObject = targetOverridingIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        caller = (UMLMethod)tmpObject;
                        // A caller equal to the target method is rejected, and a caller without an
                        // AST root is dropped at the next check.
                        JavaSDM.ensure(!(targetMethod.equals(caller)));
                        root = caller.getASTRootNode();
                        JavaSDM.ensure(root != null);
                        // The caller's owning class becomes the adapter, and it must not be the
                        // target itself.
                        adapter = caller.getParent();
                        JavaSDM.ensure(adapter != null);
                        JavaSDM.ensure(!(target.equals(adapter)));
                        targetAdapterAnnotationIterator = adapter.iteratorOfAnnotations();

                        while(targetAdapterAnnotationIterator.hasNext()) {

                          try {
                            tmpObject = targetAdapterAnnotationIterator.next();
                            JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                            targetGeneralization = (GeneralizationAnnotation)tmpObject;
                            // Generalizations on the adapter that name it as subClass provide the
                            // adaptee candidates through their superClass entries.
                            JavaSDM.ensure(targetGeneralization.hasInElements("subClass",adapter));
                            targetGeneralizationSuperIterator = targetGeneralization.iteratorOfElements("superClass");

                            while(targetGeneralizationSuperIterator.hasNext()) {

                              try {
                                tmpObject = targetGeneralizationSuperIterator.next();
                                JavaSDM.ensure(tmpObject instanceof UMLClass);
                                adaptee = (UMLClass)tmpObject;
                                // The adaptee must differ from both the adapter and the target.
                                JavaSDM.ensure((!(adapter.equals(adaptee))) && (!(target.equals(adaptee))));
                                adapteeMethodIterator = adaptee.iteratorOfMethods();

                                while(adapteeMethodIterator.hasNext()) {

                                  try {
                                    callee = (UMLMethod)adapteeMethodIterator.next();
                                    // The callee must be neither the caller nor the target method
                                    // that the caller overrides.
                                    JavaSDM.ensure((!(caller.equals(callee))) && (!(targetMethod.equals(callee))));
                                    // A new visitor walks the caller's AST from its root, using
                                    // the shared cached class.
                                    callVisitorTarget = new ASTPathVisitor(root,(methodCallNodeClass == null ? methodCallNodeClass = loadClass("de.dalremex.javaast.methodast.MethodCallNode") : methodCallNodeClass));

                                    while(callVisitorTarget.hasNext()) {

                                      try {
                                        callNodeTarget = (MethodCallNode)callVisitorTarget.next();
                                        id = callNodeTarget.getIdentifier();
                                        JavaSDM.ensure(id != null);
                                        // As elsewhere, the call matches the callee on its
                                        // identifier's name only.
                                        JavaSDM.ensure(id.getName().equals(callee.getName()));
                                        try {
                                          success = false;
                                          JavaSDM.ensure(adaptee != null);
                                          JavaSDM.ensure(target != null);
                                          JavaSDM.ensure(!(adaptee.equals(target)));
                                          JavaSDM.ensure(adapter != null);
                                          JavaSDM.ensure((!(adaptee.equals(adapter))) && (!(target.equals(adapter))));
                                          // An existing annotation is looked for on the target,
                                          // and the loop stops at the first one that links all
                                          // three classes.
                                          targetAnnotationIterator = target.iteratorOfAnnotations();

                                          while((!(success)) && targetAnnotationIterator.hasNext()) {

                                            try {
                                              tmpObject = targetAnnotationIterator.next();
                                              JavaSDM.ensure(tmpObject instanceof ClassAdapterAnnotation);
                                              classAdapter = (ClassAdapterAnnotation)tmpObject;
                                              JavaSDM.ensure(classAdapter.hasInElements("target",target));
                                              JavaSDM.ensure(classAdapter.hasInElements("adaptee",adaptee));
                                              JavaSDM.ensure(classAdapter.hasInElements("adapter",adapter));
                                              success = true;
                                            }
                                            catch(JavaSDMException e) { }

                                          }
                                        }
                                        catch(JavaSDMException e) { success = false; }

                                        // creates a new annotation only if no matching one exists
                                        if(!(success)) {

                                          try {
                                            success = false;
                                            JavaSDM.ensure(adaptee != null);
                                            JavaSDM.ensure(target != null);
                                            JavaSDM.ensure(!(adaptee.equals(target)));
                                            JavaSDM.ensure(adapter != null);
                                            JavaSDM.ensure((!(adaptee.equals(adapter))) && (!(target.equals(adapter))));
                                            JavaSDM.ensure(caller != null);
                                            JavaSDM.ensure(root != null);
                                            JavaSDM.ensure(id != null);
                                            JavaSDM.ensure(callee != null);
                                            JavaSDM.ensure(!(caller.equals(callee)));
                                            // Same elements and bound objects as the other roles,
                                            // so a match found from here cannot be told apart from
                                            // one found from another role.
                                            classAdapter = new ClassAdapterAnnotation();
                                            classAdapter.addToElements("adaptee",adaptee);
                                            classAdapter.addToElements("target",target);
                                            classAdapter.addToElements("adapter",adapter);
                                            classAdapter.addToBoundObjects("adaptee", adaptee);
                                            classAdapter.addToBoundObjects("adapter", adapter);
                                            classAdapter.addToBoundObjects("caller", caller);
                                            classAdapter.addToBoundObjects("target", target);
                                            classAdapter.addToBoundObjects("root", root);
                                            classAdapter.addToBoundObjects("id", id);
                                            classAdapter.addToBoundObjects("callee", callee);
                                            success = true;
                                          }
                                          catch(JavaSDMException e) { success = false; }

                                          try {
                                            success = false;
                                            JavaSDM.ensure(targetGeneralization != null);
                                            JavaSDM.ensure(targetOverriding != null);
                                            JavaSDM.ensure(classAdapter != null);
                                            // The antecedents are the adapter's generalization and
                                            // the target method's overriding annotation, and then
                                            // the method returns.
                                            classAdapter.addToAntecedentAnnos(targetGeneralization);
                                            classAdapter.addToAntecedentAnnos(targetOverriding);
                                            success = true;
                                            return classAdapter;
                                          }
                                          catch(JavaSDMException e) { success = false; return classAdapter; }

                                        }

                                      }
                                      catch(JavaSDMException e) { }

                                    }
                                  }
                                  catch(JavaSDMException e) { }

                                }
                              }
                              catch(JavaSDMException e) { }

                            }
                          }
                          catch(JavaSDMException e) { }

                        }
                      }
                      catch(JavaSDMException e) { }

                    }
                  }
                  catch(JavaSDMException e) { }

                }
              }
              catch(JavaSDMException e) { }

            }
          }
          catch(JavaSDMException e) { }

        }
      }
      catch(JavaSDMException e) { success = false; }

      // A classAdapter left by any earlier block also passes this test, so then no "target"
      // failure is recorded.
      try {
        success = false;
        JavaSDM.ensure(classAdapter != null);
        success = true;
      }
      catch(JavaSDMException e) { success = false; }

      // remembers the failure if no annotation was found
      if(!(success)) {

        try {
          success = false;
          JavaSDM.ensure(boundElem != null);
          // Records the class as failed in the "target" role.
          addToFailedApplications("target", boundElem);
          success = true;
        }
        catch(JavaSDMException e) { success = false; }
      }

    }

		// Reached only when no block built a new annotation. The result is the last annotation
		// classAdapter held, or null if no block ever assigned it; a block skipped because of a
		// recorded failure leaves it unchanged.
		return classAdapter;
	}

	// checks if applying the transformation failed on that element before.
	public boolean applicationAlreadyFailed(ASGElement boundObj) {

		// result starts true and is cleared by any check that applies to the element's type and
		// finds no failure record.
		boolean success = false;
		boolean result = true;

		// A UMLClass is looked up under three roles, so it counts as already failed only if it
		// failed as adaptee, target and adapter alike.
		if(boundObj instanceof UMLClass) {

			try {
        success = false;
        JavaSDM.ensure(boundObj != null);
        JavaSDM.ensure(hasInFailedApplications("adaptee",boundObj));
        success = true;
			}
			catch(JavaSDMException e) { success = false; }

			if(!(success)) {

				result = false; // test failed
			}

		}

		// The order of these class checks does not matter, because each one can only clear result.
		if(boundObj instanceof UMLClass) {

			try {
        success = false;
        JavaSDM.ensure(boundObj != null);
        JavaSDM.ensure(hasInFailedApplications("target",boundObj));
        success = true;
			}
			catch(JavaSDMException e) { success = false; }

			if(!(success)) {

				result = false; // test failed
			}

		}

		if(boundObj instanceof UMLClass) {

			try {
        success = false;
        JavaSDM.ensure(boundObj != null);
        JavaSDM.ensure(hasInFailedApplications("adapter",boundObj));
        success = true;
			}
			catch(JavaSDMException e) { success = false; }

			if(!(success)) {

				result = false; // test failed
			}

		}

		// GeneralizationAnnotation and OverridingMethodAnnotation elements are both looked up
		// under the "trigger" role key.
		if(boundObj instanceof GeneralizationAnnotation) {

			try {
        success = false;
        JavaSDM.ensure(boundObj != null);
        JavaSDM.ensure(hasInFailedApplications("trigger",boundObj));
        success = true;
			}
			catch(JavaSDMException e) { success = false; }

			if(!(success)) {

				result = false; // test failed
			}

		}

		if(boundObj instanceof OverridingMethodAnnotation) {

			try {
        success = false;
        JavaSDM.ensure(boundObj != null);
        JavaSDM.ensure(hasInFailedApplications("trigger",boundObj));
        success = true;
			}
			catch(JavaSDMException e) { success = false; }

			if(!(success)) {

				result = false; // test failed
			}

		}

		// An element of none of the tested types passes through without any check and yields true.
		return result;

	}

	/**
	 * retrieves the trigger for the corresponding annotation type
	 * @param boundElem The annotated Elements
	 * @param annotReference Class of annotation casted to String
	 * @return Iterator of Elems which should be watched for changes after an match of a rule
	 */
	public java.util.Iterator getTrigger(ASGElement boundElem, String annotReference)
	{
		// success is set by each step but never read in this method; each step just adds what it
		// can to the set and moves on.
		boolean success = false;
		java.util.Iterator generalizationTargetMethodIterator = null;
		java.util.Iterator overridingCallerIterator = null;
		java.util.Iterator targetMethodAnnotationIterator = null;
		GeneralizationAnnotation generalization = null;
		java.util.Iterator generalizationSubIterator = null;
		java.util.Iterator adapteeAnnotationIterator = null;
		java.util.Iterator adapterMethodIterator = null;
		java.util.Iterator overridingTargetMethodIterator = null;
		java.lang.Object tmpObject = null;
		java.lang.Object typeCastObject = null;
		OverridingMethodAnnotation overriding = null;
		de.uni_paderborn.fujaba.uml.UMLClass adaptee = null;
		de.uni_paderborn.fujaba.uml.UMLClass adapter = null;
		de.uni_paderborn.fujaba.uml.UMLClass target = null;
		de.uni_paderborn.fujaba.uml.UMLMethod caller = null;
		de.uni_paderborn.fujaba.uml.UMLMethod generalizationTargetMethod = null;
		de.uni_paderborn.fujaba.uml.UMLMethod overridingTargetMethod = null;
		// Collects the watched elements without duplicates. TreeSet keeps them in natural order,
		// so everything added must be mutually comparable.
		java.util.TreeSet set = new java.util.TreeSet();

		// annotReference must not be null. Any value other than "Generalization" or
		// "OverridingMethod" leaves the set empty.
		if(annotReference.equals("Generalization")) {

			try {
        success = false;
        typeCastObject = boundElem;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        adaptee = (UMLClass)typeCastObject;
        // The Generalization branch tries a bound UMLClass in each class role in turn; as adaptee,
        // the class itself is watched.
        set.add(adaptee);
        success = true;
			}
			catch(JavaSDMException e) { success = false; }

			// As target, the adapters that depend on the class are watched. For each of its
			// methods, every OverridingMethodAnnotation naming that method as overridden yields
			// overriding methods, and their owning classes other than the target are added.
			try {
        success = false;
        typeCastObject = boundElem;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        target = (UMLClass)typeCastObject;
        generalizationTargetMethodIterator = target.iteratorOfMethods();

        while(generalizationTargetMethodIterator.hasNext()){

          try
          {
            generalizationTargetMethod = (UMLMethod)generalizationTargetMethodIterator.next();
            targetMethodAnnotationIterator = generalizationTargetMethod.iteratorOfAnnotations();

            while(targetMethodAnnotationIterator.hasNext()){

              try
              {
                tmpObject = targetMethodAnnotationIterator.next();
                JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                overriding = (OverridingMethodAnnotation)tmpObject;
                JavaSDM.ensure(overriding.hasInElements("overridden",generalizationTargetMethod));
                overridingCallerIterator = overriding.iteratorOfElements("overriding");

                while(overridingCallerIterator.hasNext()){

                  try
                  {
                    tmpObject = overridingCallerIterator.next();
                    JavaSDM.ensure(tmpObject instanceof UMLMethod);
                    caller = (UMLMethod)tmpObject;
                    // A caller equal to the target method, a caller without a parent, or a parent
                    // equal to the target is skipped and adds nothing.
                    JavaSDM.ensure(!(generalizationTargetMethod.equals(caller)));
                    adapter = caller.getParent();
                    JavaSDM.ensure(adapter != null);
                    JavaSDM.ensure(!(target.equals(adapter)));
                    set.add(adapter);
                  }
                  catch(JavaSDMException e){}

                }
              }
              catch(JavaSDMException e){}

            }
          }
          catch(JavaSDMException e){}

        }
			}
			catch(JavaSDMException e) { success = false; }

			try {
        success = false;
        typeCastObject = boundElem;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        adapter = (UMLClass)typeCastObject;
        // As adapter, the class is added again; the set ignores the repeat.
        set.add(adapter);
        success = true;
			}
			catch(JavaSDMException e) { success = false; }

			// A bound OverridingMethodAnnotation instead adds the owning class of each overriding
			// method. For a UMLClass this step fails its first check and adds nothing.
			try {
        success = false;
        typeCastObject = boundElem;
        JavaSDM.ensure(typeCastObject instanceof OverridingMethodAnnotation);
        overriding = (OverridingMethodAnnotation)typeCastObject;
        overridingCallerIterator = overriding.iteratorOfElements("overriding");

        while(overridingCallerIterator.hasNext()){

          try
          {
            tmpObject = overridingCallerIterator.next();
            JavaSDM.ensure(tmpObject instanceof UMLMethod);
            caller = (UMLMethod)tmpObject;
            adapter = caller.getParent();
            JavaSDM.ensure(adapter != null);
            set.add(adapter);
          }
          catch(JavaSDMException e){}

        }
			}
			catch(JavaSDMException e) { success = false; }

		}

		// The OverridingMethod branch watches methods instead of classes, again trying a bound
		// UMLClass in each role.
		if(annotReference.equals("OverridingMethod")) {

			// As adaptee, every method of every subclass named in a GeneralizationAnnotation where
			// the class is superClass is added.
			try {
        success = false;
        typeCastObject = boundElem;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        adaptee = (UMLClass)typeCastObject;
        adapteeAnnotationIterator = adaptee.iteratorOfAnnotations();

        while(adapteeAnnotationIterator.hasNext()){

          try
          {
            tmpObject = adapteeAnnotationIterator.next();
            JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
            generalization = (GeneralizationAnnotation)tmpObject;
            JavaSDM.ensure(generalization.hasInElements("superClass",adaptee));
            generalizationSubIterator = generalization.iteratorOfElements("subClass");

            while(generalizationSubIterator.hasNext()){

              try
              {
                tmpObject = generalizationSubIterator.next();
                JavaSDM.ensure(tmpObject instanceof UMLClass);
                adapter = (UMLClass)tmpObject;
                JavaSDM.ensure(!(adaptee.equals(adapter)));
                adapterMethodIterator = adapter.iteratorOfMethods();

                while(adapterMethodIterator.hasNext()){

                  try
                  {
                    caller = (UMLMethod)adapterMethodIterator.next();
                    set.add(caller);
                  }
                  catch(JavaSDMException e){}

                }
              }
              catch(JavaSDMException e){}

            }
          }
          catch(JavaSDMException e){}

        }
			}
			catch(JavaSDMException e) { success = false; }

			// As target, each of the class's own methods is added.
			try {
        success = false;
        typeCastObject = boundElem;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        target = (UMLClass)typeCastObject;
        overridingTargetMethodIterator = target.iteratorOfMethods();

        while(overridingTargetMethodIterator.hasNext()){

          try
          {
            overridingTargetMethod = (UMLMethod)overridingTargetMethodIterator.next();
            set.add(overridingTargetMethod);
          }
          catch(JavaSDMException e){}

        }
			}
			catch(JavaSDMException e) { success = false; }

			// As adapter, the class's own methods are added once more, and the set absorbs them as
			// duplicates.
			try {
        success = false;
        typeCastObject = boundElem;
        JavaSDM.ensure(typeCastObject instanceof UMLClass);
        adapter = (UMLClass)typeCastObject;
        adapterMethodIterator = adapter.iteratorOfMethods();

        while(adapterMethodIterator.hasNext()){

          try
          {
            caller = (UMLMethod)adapterMethodIterator.next();
            set.add(caller);
          }
          catch(JavaSDMException e){}

        }
			}
			catch(JavaSDMException e) { success = false; }

		}

		// The iterator runs over the collected elements in sorted order, and an empty set gives an
		// iterator with no elements.
		return set.iterator();
	}

  /**
   * Static cache of the MethodCallNode class. Every AST walk in annotate fills it on first use and
   * reads it after that.
   */
  static Class methodCallNodeClass;

  /**
   * Loads a class by name through Class.forName. A ClassNotFoundException is turned into a
   * NoClassDefFoundError, so callers receive an unchecked error that carries the same message.
   */
  static Class loadClass(String name) 
  {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}

/*
 * Recognises the chain-of-responsibility structure in an annotated UML model and records it as a
 * ChainOfResponsibilityAnnotation whose "handler" is the abstract handler class. annotate passes
 * one ASG element to five matching routines, each starting from a different kind of element: the
 * class itself, or a delegation, generalization, overriding-method or reference annotation. Each
 * routine walks nested iterators until six roles are bound: an abstract handler, its abstract
 * handle, and two distinct concrete subclasses whose handles override and call that handle. A
 * match reuses the handler's existing annotation or builds one with role bindings and seven
 * antecedents. Elements that fail are recorded per rule name, and applicationAlreadyFailed reads
 * that record.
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
 * Inference engine rule for a chain of responsibility. It builds a ChainOfResponsibilityAnnotation
 * from generalization, reference, overriding and delegation annotations already attached to an
 * abstract handler class and one of its abstract methods.
 *
 * Engine that derives chain of responsibility annotations from existing generalization, reference,
 * overriding and delegation annotations.
 *
 * Inference engine for the chain-of-responsibility pattern. Starting from an
 * overriding method annotation, it annotates the abstract handler class with a
 * chain-of-responsibility annotation when the surrounding delegation,
 * generalization, overriding and reference annotations fit together.
 *
 * Inference engine that looks for the Chain of Responsibility pattern in the annotated UML model
 * and records it as a ChainOfResponsibilityAnnotation.
 *
 * The 'ChainOfResponsibility' GFRN-Engine<br>
 *
 */
public class ChainOfResponsibilityEngine extends GFRNEngine
{
	/**
	 * Private, so the only instance comes from get. There is nothing to initialise because this
	 * class declares no instance fields; all matching work happens in the methods below, and the
	 * failure record is read and written only through the inherited hasInFailedApplications and
	 * addToFailedApplications calls.
	 */
	private ChainOfResponsibilityEngine()
	{
		// nothing to do here
	}
	
	/**
	 * The shared engine. It is null until get runs for the first time, and after that every call
	 * to get returns this same object; nothing in this class ever sets it back to null.
	 */
	private static ChainOfResponsibilityEngine theChainOfResponsibilityEngine;
	
	/**
	 * Returns the single engine and creates it lazily on the first call. Because the constructor
	 * is private, this is the only way code outside the class can obtain an engine.
	 */
	public static ChainOfResponsibilityEngine get()
	{
		if(theChainOfResponsibilityEngine==null)
			theChainOfResponsibilityEngine = new ChainOfResponsibilityEngine();
		return theChainOfResponsibilityEngine;
	}
	
	// Tries several role-based annotation strategies in turn and returns the first
	// non-null result; the last strategy's result is returned as it is.
	public GFRNAnnotation annotate(ASGElement asgElement)
	{
		// Holds the value of the latest strategy call. If a strategy returned non-null the method
		// has already returned, so by the final fallback return this can only be null.
		GFRNAnnotation chainOfResponsibility=null;
		// Each strategy catches its own matching failures and reports no match by returning null.
		// The ensure that follows turns a null result into a JavaSDMException, and the empty catch
		// moves control on to the next strategy. Example: for a ReferenceAnnotation input, the
		// delegation, generalization, handler and overriding strategies each fail their first
		// instanceof test and return null, so only the reference strategy can produce a result.
		try{
			// A strategy that finds no match also stores the element under its own rule key, here
			// "trigger_Delegation", even when the element is of another type entirely. On later
			// calls the same strategy's opening hasInFailedApplications check consults that
			// record.
			chainOfResponsibility = this.annotateUsingTrigger_DelegationRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			chainOfResponsibility = this.annotateUsingTrigger_DelegationRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		// Generalization strategy. Only a GeneralizationAnnotation can match, and the subclass it
		// names is bound as concreteHandler1 while the superclass becomes the abstract handler.
		try{
			chainOfResponsibility = this.annotateUsingTrigger_GeneralizationRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		// Handler strategy. It starts from the class itself, so it is the only strategy that can
		// match when the element is an abstract UMLClass rather than an annotation.
		try{
			chainOfResponsibility = this.annotateUsingHandlerRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			chainOfResponsibility = this.annotateUsingTrigger_GeneralizationRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		// Overriding strategy. The element must be an OverridingMethodAnnotation; its overriding
		// method becomes concreteHandle2 and its overridden method becomes the abstract handle.
		try{
			chainOfResponsibility = this.annotateUsingTrigger_OverridingMethodRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			chainOfResponsibility = this.annotateUsingTrigger_OverridingMethodRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		// Reference strategy. Its result is returned without the non-null ensure, so a null from
		// it becomes the null result of annotate without any further attempt.
		try{
			chainOfResponsibility = this.annotateUsingTrigger_ReferenceRole(asgElement);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		// Reached only if the reference call itself throws. The variable is then still null, since
		// every earlier non-null assignment returned at once.
		return chainOfResponsibility;
	}


   /**
    * Searches an abstract handler class and its methods for the annotated structure of a
    * chain of responsibility. When the structure is found and the handler carries no such
    * annotation yet, a new one is created and returned. Otherwise the existing annotation
    * (or null) is returned; on failure the element is recorded as a failed application.
    */
   private GFRNAnnotation annotateUsingHandlerRole( ASGElement asgElement )
   {
      // Reused as the outcome flag of each stage in turn. In preclusion, true means skip the
      // search; later it marks a completed match, an existing annotation found by the lookup, a
      // successful creation and the final postcondition.
      boolean success = false;
      // The method's result. It ends as null when nothing matched or the element was precluded, as
      // an annotation already attached to the handler, or as a freshly built one.
      ChainOfResponsibilityAnnotation chainOfResponsibility = null;
      // Both delegations are found among abstractHandle's annotations with abstractHandle as
      // callee. firstDelegation must list secondConcreteHandle as caller, and the callers of
      // secondDelegation are the candidates for firstConcreteHandle.
      DelegationAnnotation firstDelegation = null;
      DelegationAnnotation secondDelegation = null;
      // There is one iterator per nesting level. Each inner iterator is recreated inside its
      // parent loop, so every level restarts its scan for each outer candidate and every
      // combination of annotations is tried until one fits.
      Iterator handleAnnotationsForFirstDelegation = null;
      Iterator handleAnnotationsForSecondDelegation = null;
      Iterator handleAnnotationsForFirstOverride = null;
      Iterator handleAnnotationsForSecondOverride = null;
      Iterator handlerAnnotationsForChain = null;
      Iterator handlerAnnotationsForSecondGeneralization = null;
      Iterator handlerAnnotationsForFirstGeneralization = null;
      Iterator handlerAnnotationsForReference = null;
      Iterator handlerMethods = null;
      Iterator secondDelegationCallers = null;
      Iterator secondGeneralizationSubClasses = null;
      Iterator firstGeneralizationSubClasses = null;
      Iterator firstOverridingMethods = null;
      // Both generalizations name abstractHandler as superclass. firstGeneralization supplies
      // secondConcreteHandler and secondGeneralization supplies firstConcreteHandler; the crossed
      // names carry through to the role keys used at creation.
      GeneralizationAnnotation secondGeneralization = null;
      GeneralizationAnnotation firstGeneralization = null;
      // tmp_Object holds each iterator item until its type is confirmed by instanceof; castObject
      // holds the input element for the same check before it is cast to UMLClass.
      Object tmp_Object = null;
      Object castObject = null;
      // Both overriding annotations name abstractHandle as overridden. firstOverride must list
      // secondConcreteHandle as overriding, and secondOverride must list firstConcreteHandle.
      OverridingMethodAnnotation firstOverride = null;
      OverridingMethodAnnotation secondOverride = null;
      // The annotation in which abstractHandler is both the referenced and the referencing class.
      ReferenceAnnotation reference = null;
      // Six role variables. Once bound, they are stored under the fixed keys abstractHandler,
      // abstractHandle, concreteHandler1, concreteHandler2, concreteHandle1 and concreteHandle2.
      UMLClass abstractHandler = null;
      UMLClass firstConcreteHandler = null;
      UMLClass secondConcreteHandler = null;
      UMLMethod abstractHandle = null;
      UMLMethod firstConcreteHandle = null;
      UMLMethod secondConcreteHandle = null;

      // annotate handler role
      try
      {
         // preclusion
         success = false;
         // A null element fails here and therefore enters the search. The instanceof test rejects
         // it at once, and the non-null ensure in the failure step keeps it out of the failed set.
         JavaSDM.ensure(asgElement != null);
         // Preclusion. success ends true only for an element already recorded as a failed
         // "handler" match. In that case the whole search is skipped and null is returned without
         // reading the model.
         JavaSDM.ensure(hasInFailedApplications("handler", asgElement));
         success = true;
      }
      catch (JavaSDMException exception)
      {
         success = false;
      }

      // Runs the search for an element not yet recorded as failed, and also for a null element.
      if (!success)
      {
         try
         {
            success = false;
            castObject = asgElement;
            // Only a UMLClass can play the handler role. Anything else throws here, the outer
            // catch clears success, and the element is recorded as failed after the postcondition
            // check.
            JavaSDM.ensure(castObject instanceof UMLClass);
            abstractHandler = (UMLClass) castObject;
            // The handler must be abstract. A concrete class is rejected before any of its methods
            // is scanned, and it too ends up in the failed set.
            JavaSDM.ensure(abstractHandler.isAbstract());

            // instantiate minimal pattern
            handlerMethods = abstractHandler.iteratorOfMethods();
            // Outermost search loop. Each method of the handler is a candidate abstractHandle, and
            // the first complete match found anywhere below returns from the method directly.
            while (handlerMethods.hasNext())
            {
               // Every loop body has its own try. A failed ensure discards only the current
               // candidate, and the loop continues with the next one instead of abandoning the
               // whole search.
               try
               {
                  abstractHandle = (UMLMethod) handlerMethods.next();
                  // Only abstract methods qualify. A concrete method of the handler throws here,
                  // and the catch below moves on to the next method.
                  JavaSDM.ensure(abstractHandle.isAbstract());
                  // Scans every annotation attached to the handler class. Anything that is not a
                  // GeneralizationAnnotation fails the instanceof test and is skipped.
                  handlerAnnotationsForFirstGeneralization = abstractHandler.iteratorOfAnnotations();
                  while (handlerAnnotationsForFirstGeneralization.hasNext())
                  {
                     try
                     {
                        tmp_Object = handlerAnnotationsForFirstGeneralization.next();
                        JavaSDM.ensure(tmp_Object instanceof GeneralizationAnnotation);
                        firstGeneralization = (GeneralizationAnnotation) tmp_Object;
                        // The generalization must name abstractHandler as its superclass, so the
                        // subclasses it lists are the candidate concrete handlers checked further
                        // in.
                        JavaSDM.ensure(firstGeneralization.hasInElements("superClass", abstractHandler));
                        handlerAnnotationsForReference = abstractHandler.iteratorOfAnnotations();
                        // A fresh scan of the same annotation list, this time for the reference
                        // annotation.
                        while (handlerAnnotationsForReference.hasNext())
                        {
                           try
                           {
                              tmp_Object = handlerAnnotationsForReference.next();
                              JavaSDM.ensure(tmp_Object instanceof ReferenceAnnotation);
                              reference = (ReferenceAnnotation) tmp_Object;
                              // The reference must name abstractHandler on both ends, that is, a
                              // reference from the handler class to its own type. This is what
                              // links one handler to another in the chain.
                              JavaSDM.ensure(reference.hasInElements("references", abstractHandler));
                              JavaSDM.ensure(reference.hasInElements("referencingClass", abstractHandler));
                              // A third scan, for a second generalization with the same
                              // superclass. Both orders of any pair are tried; for example, with
                              // generalizations G1 and G2 the search visits first=G1, second=G2
                              // and then first=G2, second=G1.
                              handlerAnnotationsForSecondGeneralization = abstractHandler.iteratorOfAnnotations();
                              while (handlerAnnotationsForSecondGeneralization.hasNext())
                              {
                                 try
                                 {
                                    tmp_Object = handlerAnnotationsForSecondGeneralization.next();
                                    JavaSDM.ensure(tmp_Object instanceof GeneralizationAnnotation);
                                    secondGeneralization = (GeneralizationAnnotation) tmp_Object;
                                    JavaSDM.ensure(secondGeneralization.hasInElements("superClass", abstractHandler));
                                    // Keeps one generalization from filling both slots. If the
                                    // handler carries only one generalization annotation, this
                                    // check always fails and the rule cannot match that handler.
                                    JavaSDM.ensure(!firstGeneralization.equals(secondGeneralization));
                                    // The annotations of the abstract method are scanned four
                                    // times in nested loops, in the order firstOverride,
                                    // firstDelegation, secondDelegation and secondOverride.
                                    handleAnnotationsForFirstOverride = abstractHandle.iteratorOfAnnotations();
                                    while (handleAnnotationsForFirstOverride.hasNext())
                                    {
                                       try
                                       {
                                          tmp_Object = handleAnnotationsForFirstOverride.next();
                                          JavaSDM.ensure(tmp_Object instanceof OverridingMethodAnnotation);
                                          firstOverride = (OverridingMethodAnnotation) tmp_Object;
                                          // The overriding annotation must name abstractHandle as
                                          // the overridden method. Its overriding methods are
                                          // candidates for secondConcreteHandle further in.
                                          JavaSDM.ensure(firstOverride.hasInElements("overridden", abstractHandle));
                                          handleAnnotationsForFirstDelegation = abstractHandle.iteratorOfAnnotations();
                                          while (handleAnnotationsForFirstDelegation.hasNext())
                                          {
                                             try
                                             {
                                                tmp_Object = handleAnnotationsForFirstDelegation.next();
                                                JavaSDM.ensure(tmp_Object instanceof DelegationAnnotation);
                                                firstDelegation = (DelegationAnnotation) tmp_Object;
                                                // The delegation must call abstractHandle. Its
                                                // callers are checked later against the concrete
                                                // handle chosen from firstOverride.
                                                JavaSDM.ensure(firstDelegation.hasInElements("callee", abstractHandle));
                                                handleAnnotationsForSecondDelegation = abstractHandle
                                                      .iteratorOfAnnotations();
                                                while (handleAnnotationsForSecondDelegation.hasNext())
                                                {
                                                   try
                                                   {
                                                      tmp_Object = handleAnnotationsForSecondDelegation.next();
                                                      JavaSDM.ensure(tmp_Object instanceof DelegationAnnotation);
                                                      secondDelegation = (DelegationAnnotation) tmp_Object;
                                                      JavaSDM.ensure(secondDelegation.hasInElements("callee",
                                                            abstractHandle));
                                                      // Two different delegations are needed, one per
                                                      // concrete handle. With only one delegation into
                                                      // abstractHandle this check always fails.
                                                      JavaSDM.ensure(!firstDelegation.equals(secondDelegation));
                                                      handleAnnotationsForSecondOverride = abstractHandle
                                                            .iteratorOfAnnotations();
                                                      while (handleAnnotationsForSecondOverride.hasNext())
                                                      {
                                                         try
                                                         {
                                                            tmp_Object = handleAnnotationsForSecondOverride.next();
                                                            JavaSDM.ensure(tmp_Object instanceof OverridingMethodAnnotation);
                                                            secondOverride = (OverridingMethodAnnotation) tmp_Object;
                                                            JavaSDM.ensure(secondOverride.hasInElements("overridden",
                                                                  abstractHandle));
                                                            // Two different overriding annotations are needed,
                                                            // one per concrete handle. Their overriding methods
                                                            // are matched against the callers of the two
                                                            // delegations.
                                                            JavaSDM.ensure(!firstOverride.equals(secondOverride));
                                                            // Subclasses of firstGeneralization are tried as
                                                            // secondConcreteHandler. Entries that are not
                                                            // classes fail the instanceof test and are skipped.
                                                            firstGeneralizationSubClasses = firstGeneralization
                                                                  .iteratorOfElements("subClass");
                                                            while (firstGeneralizationSubClasses.hasNext())
                                                            {
                                                               try
                                                               {
                                                                  tmp_Object = firstGeneralizationSubClasses.next();
                                                                  JavaSDM.ensure(tmp_Object instanceof UMLClass);
                                                                  secondConcreteHandler = (UMLClass) tmp_Object;
                                                                  // A concrete handler must not be abstract and must
                                                                  // differ from the abstract handler itself.
                                                                  JavaSDM
                                                                        .ensure(!secondConcreteHandler.isAbstract());
                                                                  JavaSDM
                                                                        .ensure(!abstractHandler
                                                                              .equals(secondConcreteHandler));
                                                                  // Subclasses of secondGeneralization are tried as
                                                                  // firstConcreteHandler, which must be concrete and
                                                                  // differ from both of the other classes.
                                                                  secondGeneralizationSubClasses = secondGeneralization
                                                                        .iteratorOfElements("subClass");
                                                                  while (secondGeneralizationSubClasses.hasNext())
                                                                  {
                                                                     try
                                                                     {
                                                                        tmp_Object = secondGeneralizationSubClasses
                                                                              .next();
                                                                        JavaSDM.ensure(tmp_Object instanceof UMLClass);
                                                                        firstConcreteHandler = (UMLClass) tmp_Object;
                                                                        JavaSDM.ensure(!firstConcreteHandler
                                                                              .isAbstract());
                                                                        JavaSDM.ensure(!abstractHandler
                                                                              .equals(firstConcreteHandler)
                                                                              && !secondConcreteHandler
                                                                                    .equals(firstConcreteHandler));
                                                                        // The overriding methods listed in firstOverride are
                                                                        // the candidates for secondConcreteHandle.
                                                                        firstOverridingMethods = firstOverride
                                                                              .iteratorOfElements("overriding");
                                                                        while (firstOverridingMethods.hasNext())
                                                                        {
                                                                           try
                                                                           {
                                                                              tmp_Object = firstOverridingMethods
                                                                                    .next();
                                                                              JavaSDM.ensure(tmp_Object instanceof UMLMethod);
                                                                              secondConcreteHandle = (UMLMethod) tmp_Object;
                                                                              JavaSDM.ensure(!secondConcreteHandle
                                                                                    .isAbstract());
                                                                              JavaSDM.ensure(!abstractHandle
                                                                                    .equals(secondConcreteHandle));
                                                                              // The handle must belong to secondConcreteHandler.
                                                                              // The null test comes first so that equals is never
                                                                              // called on a missing parent.
                                                                              JavaSDM.ensure(secondConcreteHandle
                                                                                    .getParent() != null
                                                                                    && secondConcreteHandle
                                                                                          .getParent().equals(
                                                                                                secondConcreteHandler));
                                                                              // secondConcreteHandle must be a caller in
                                                                              // firstDelegation, so it both overrides and calls
                                                                              // the abstract handle.
                                                                              JavaSDM.ensure(firstDelegation
                                                                                    .hasInElements("caller",
                                                                                          secondConcreteHandle));
                                                                              // The callers of secondDelegation are the candidates
                                                                              // for firstConcreteHandle.
                                                                              secondDelegationCallers = secondDelegation
                                                                                    .iteratorOfElements("caller");
                                                                              while (secondDelegationCallers.hasNext())
                                                                              {
                                                                                 try
                                                                                 {
                                                                                    tmp_Object = secondDelegationCallers
                                                                                          .next();
                                                                                    JavaSDM.ensure(tmp_Object instanceof UMLMethod);
                                                                                    firstConcreteHandle = (UMLMethod) tmp_Object;
                                                                                    // The second handle, like the first, must be a
                                                                                    // concrete method.
                                                                                    JavaSDM.ensure(!firstConcreteHandle
                                                                                          .isAbstract());
                                                                                    // The distinctness checks keep one method from
                                                                                    // filling two handle roles at the same time.
                                                                                    JavaSDM.ensure(!secondConcreteHandle
                                                                                          .equals(firstConcreteHandle)
                                                                                          && !abstractHandle
                                                                                                .equals(firstConcreteHandle));
                                                                                    // firstConcreteHandle must override abstractHandle
                                                                                    // through secondOverride. This mirrors the first
                                                                                    // handle, which was tied to both firstOverride and
                                                                                    // firstDelegation.
                                                                                    JavaSDM.ensure(secondOverride
                                                                                          .hasInElements("overriding",
                                                                                                firstConcreteHandle));
                                                                                    // Its owning class must be the firstConcreteHandler
                                                                                    // bound earlier, so the handle and the class found
                                                                                    // through the generalization agree.
                                                                                    JavaSDM.ensure(firstConcreteHandle
                                                                                          .getParent() != null
                                                                                          && firstConcreteHandle
                                                                                                .getParent().equals(
                                                                                                      firstConcreteHandler));
                                                                                    // All six roles are bound. This step looks for a
                                                                                    // chain annotation already attached to
                                                                                    // abstractHandler, so that a second match for the
                                                                                    // same handler does not produce another annotation.
                                                                                    try
                                                                                    {
                                                                                       // check postcondition
                                                                                       success = false;
                                                                                       JavaSDM
                                                                                             .ensure(abstractHandler != null);
                                                                                       handlerAnnotationsForChain = abstractHandler
                                                                                             .iteratorOfAnnotations();
                                                                                       // Stops at the first annotation that passes both
                                                                                       // checks, leaving success true.
                                                                                       while (!success
                                                                                             && handlerAnnotationsForChain
                                                                                                   .hasNext())
                                                                                       {
                                                                                          try
                                                                                          {
                                                                                             tmp_Object = handlerAnnotationsForChain
                                                                                                   .next();
                                                                                             // Annotations of other kinds fail here, before
                                                                                             // assignment, and are skipped.
                                                                                             JavaSDM
                                                                                                   .ensure(tmp_Object instanceof ChainOfResponsibilityAnnotation);
                                                                                             chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmp_Object;
                                                                                             // Requires abstractHandler to be in the annotation's
                                                                                             // "handler" element, the same entry the creation
                                                                                             // step below fills in.
                                                                                             JavaSDM
                                                                                                   .ensure(chainOfResponsibility
                                                                                                         .hasInElements(
                                                                                                               "handler",
                                                                                                               abstractHandler));
                                                                                             success = true;
                                                                                          }
                                                                                          catch (JavaSDMException exception)
                                                                                          {
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                    catch (JavaSDMException exception)
                                                                                    {
                                                                                       // Only a null abstractHandler reaches this catch,
                                                                                       // and the role loops have already excluded that.
                                                                                       success = false;
                                                                                    }
                                                                                    // Creation runs only when no existing annotation was
                                                                                    // found. When one was found, the match is left as it
                                                                                    // is and the loops continue with the next candidate.
                                                                                    // The found annotation stays in
                                                                                    // chainOfResponsibility and is returned after the
                                                                                    // loops end.
                                                                                    if (!success)
                                                                                    {
                                                                                       try
                                                                                       {
                                                                                          // create consequence
                                                                                          success = false;
                                                                                          // Repeats the non-null and distinctness conditions
                                                                                          // of all bound roles before anything is created. Any
                                                                                          // failure leaves success false, and no annotation is
                                                                                          // built.
                                                                                          JavaSDM.ensure(abstractHandler != null);
                                                                                          JavaSDM.ensure(secondConcreteHandler != null);
                                                                                          JavaSDM
                                                                                                .ensure(!abstractHandler
                                                                                                      .equals(secondConcreteHandler));
                                                                                          JavaSDM.ensure(secondConcreteHandle != null);
                                                                                          JavaSDM
                                                                                                .ensure(abstractHandle != null);
                                                                                          JavaSDM
                                                                                                .ensure(!secondConcreteHandle
                                                                                                      .equals(abstractHandle));
                                                                                          JavaSDM.ensure(firstConcreteHandle != null);
                                                                                          JavaSDM
                                                                                                .ensure(!secondConcreteHandle
                                                                                                      .equals(firstConcreteHandle)
                                                                                                      && !abstractHandle
                                                                                                            .equals(firstConcreteHandle));
                                                                                          JavaSDM.ensure(firstConcreteHandler != null);
                                                                                          JavaSDM
                                                                                                .ensure(!abstractHandler
                                                                                                      .equals(firstConcreteHandler)
                                                                                                      && !secondConcreteHandler
                                                                                                            .equals(firstConcreteHandler));
                                                                                          // The only place this rule creates an annotation. It
                                                                                          // is classified as GFRNAnnotation.PATTERN before any
                                                                                          // role is bound.
                                                                                          chainOfResponsibility = new ChainOfResponsibilityAnnotation();
                                                                                          chainOfResponsibility
                                                                                                .setClassification(GFRNAnnotation.PATTERN);
                                                                                          // The "handler" element is the entry that the
                                                                                          // existing-annotation lookup above matches on.
                                                                                          chainOfResponsibility
                                                                                                .addToElements(
                                                                                                      "handler",
                                                                                                      abstractHandler);
                                                                                          // Bound objects record which model element played
                                                                                          // each role. The keys are shared with the other
                                                                                          // rules, so secondConcreteHandler is stored as
                                                                                          // "concreteHandler2" and firstConcreteHandle as
                                                                                          // "concreteHandle1".
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "abstractHandler",
                                                                                                      abstractHandler);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "concreteHandler2",
                                                                                                      secondConcreteHandler);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "concreteHandle2",
                                                                                                      secondConcreteHandle);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "abstractHandle",
                                                                                                      abstractHandle);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "concreteHandle1",
                                                                                                      firstConcreteHandle);
                                                                                          chainOfResponsibility
                                                                                                .addToBoundObjects(
                                                                                                      "concreteHandler1",
                                                                                                      firstConcreteHandler);
                                                                                          success = true;
                                                                                       }
                                                                                       catch (JavaSDMException exception)
                                                                                       {
                                                                                          success = false;
                                                                                       }
                                                                                       // Links the annotations the match relied on as
                                                                                       // antecedents. This step runs even if creation
                                                                                       // failed, and in that case its final non-null check
                                                                                       // on chainOfResponsibility fails.
                                                                                       try
                                                                                       {
                                                                                          // add to antecedents
                                                                                          success = false;
                                                                                          // Non-null and pairwise-distinctness checks for the
                                                                                          // delegation, generalization and overriding pairs
                                                                                          // and for the reference, mirroring the checks made
                                                                                          // during matching.
                                                                                          JavaSDM
                                                                                                .ensure(firstDelegation != null);
                                                                                          JavaSDM
                                                                                                .ensure(secondDelegation != null);
                                                                                          JavaSDM
                                                                                                .ensure(!firstDelegation
                                                                                                      .equals(secondDelegation));
                                                                                          JavaSDM
                                                                                                .ensure(secondGeneralization != null);
                                                                                          JavaSDM
                                                                                                .ensure(firstGeneralization != null);
                                                                                          JavaSDM
                                                                                                .ensure(!secondGeneralization
                                                                                                      .equals(firstGeneralization));
                                                                                          JavaSDM
                                                                                                .ensure(firstOverride != null);
                                                                                          JavaSDM
                                                                                                .ensure(secondOverride != null);
                                                                                          JavaSDM
                                                                                                .ensure(!firstOverride
                                                                                                      .equals(secondOverride));
                                                                                          JavaSDM
                                                                                                .ensure(reference != null);
                                                                                          JavaSDM
                                                                                                .ensure(chainOfResponsibility != null);
                                                                                          // Antecedents are added in a fixed order: both
                                                                                          // delegations, then both generalizations, then both
                                                                                          // overriding annotations, and finally the reference.
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(firstDelegation);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(secondDelegation);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(secondGeneralization);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(firstGeneralization);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(firstOverride);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(secondOverride);
                                                                                          chainOfResponsibility
                                                                                                .addToAntecedentAnnos(reference);
                                                                                          success = true;
                                                                                          // Returns on the first complete match. Candidates
                                                                                          // that have not been visited yet are never examined.
                                                                                          return chainOfResponsibility;
                                                                                       }
                                                                                       catch (JavaSDMException exception)
                                                                                       {
                                                                                          success = false;
                                                                                          // Returns chainOfResponsibility as it stands. It is
                                                                                          // null when creation failed before the constructor
                                                                                          // ran.
                                                                                          return chainOfResponsibility;
                                                                                       }
                                                                                    }
                                                                                 }
                                                                                 catch (JavaSDMException exception)
                                                                                 {
                                                                                 }
                                                                              }
                                                                           }
                                                                           catch (JavaSDMException exception)
                                                                           {
                                                                           }
                                                                        }
                                                                     }
                                                                     catch (JavaSDMException exception)
                                                                     {
                                                                     }
                                                                  }
                                                               }
                                                               catch (JavaSDMException exception)
                                                               {
                                                               }
                                                            }
                                                         }
                                                         catch (JavaSDMException exception)
                                                         {
                                                         }
                                                      }
                                                   }
                                                   catch (JavaSDMException exception)
                                                   {
                                                   }
                                                }
                                             }
                                             catch (JavaSDMException exception)
                                             {
                                             }
                                          }
                                       }
                                       catch (JavaSDMException exception)
                                       {
                                       }
                                    }
                                 }
                                 catch (JavaSDMException exception)
                                 {
                                 }
                              }
                           }
                           catch (JavaSDMException exception)
                           {
                           }
                        }
                     }
                     catch (JavaSDMException exception)
                     {
                     }
                  }
               }
               catch (JavaSDMException exception)
               {
               }
            }
         }
         catch (JavaSDMException exception)
         {
            // Reached when the element is not an abstract UMLClass. Failures inside the loops are
            // caught by their own catches and do not reach this point.
            success = false;
         }
         // Postcondition. The rule counts as successful only if the search left an annotation in
         // chainOfResponsibility, which here means an existing annotation found for the handler.
         try
         {
            // check postcondition
            success = false;
            JavaSDM.ensure(chainOfResponsibility != null);
            success = true;
         }
         catch (JavaSDMException exception)
         {
            success = false;
         }
         // On failure the element is recorded under "handler", the key that both the preclusion
         // step and applicationAlreadyFailed test.
         if (!success)
         {
            try
            {
               // add to failed applications
               success = false;
               // A null element cannot be recorded. The ensure throws and success stays false.
               JavaSDM.ensure(asgElement != null);
               addToFailedApplications("handler", asgElement);
               success = true;
            }
            catch (JavaSDMException exception)
            {
               success = false;
            }
         }
      }
      // Returns null after preclusion or failure, or the existing annotation found during the
      // search.
      return chainOfResponsibility;
   }


    /**
     * Tries to recognise a chain-of-responsibility pattern from a delegation annotation and,
     * when the pattern is found, builds and returns its annotation. Elements for which the
     * rule fails are recorded so that the rule is not applied to them again.
     */
    private GFRNAnnotation annotateUsingTrigger_DelegationRole(ASGElement asgElement) {
        // Outcome flag for each stage in turn: preclusion, matching, the existing-annotation
        // lookup, creation, antecedents and the final postcondition.
        boolean success = false;
        // Null, an existing annotation on the handler, or a newly built one.
        ChainOfResponsibilityAnnotation chainOfResponsibility = null;
        // delegation1 is the trigger itself once cast. delegation2 is a different delegation with
        // the same abstractHandle as callee, and it supplies the second concrete handle.
        DelegationAnnotation delegation1 = null;
        DelegationAnnotation delegation2 = null;
        // The iterators are named after what they scan. Each inner iterator is recreated for every
        // outer candidate, so every combination is tried.
        Iterator abstractHandleDelegationAnnotations = null;
        Iterator abstractHandleOverridingAnnotations = null;
        Iterator abstractHandlerChainAnnotations = null;
        Iterator abstractHandlerGeneralizationAnnotations = null;
        Iterator abstractHandlerReferenceAnnotations = null;
        Iterator concreteHandle2OverridingAnnotations = null;
        Iterator concreteHandler2GeneralizationAnnotations = null;
        Iterator delegation1CalleeElements = null;
        Iterator delegation1CallerElements = null;
        Iterator delegation2CallerElements = null;
        // generalization4 places concreteHandler2 under abstractHandler, and generalization3 is a
        // different generalization under abstractHandler that lists concreteHandler1.
        GeneralizationAnnotation generalization3 = null;
        GeneralizationAnnotation generalization4 = null;
        Object tmpObject = null;
        Object tmpTypeCastObject = null;
        // overridingMethod5 pairs concreteHandle2 with abstractHandle. overridingMethod6 is a
        // different overriding annotation of abstractHandle whose overriding methods must include
        // concreteHandle1.
        OverridingMethodAnnotation overridingMethod5 = null;
        OverridingMethodAnnotation overridingMethod6 = null;
        // The self-reference annotation of abstractHandler.
        ReferenceAnnotation reference7 = null;
        // Roles are bound in this order: concreteHandle2 and concreteHandler2 from the trigger's
        // caller, abstractHandle and abstractHandler from its callee, and concreteHandle1 and
        // concreteHandler1 through delegation2.
        UMLClass abstractHandler = null;
        UMLClass concreteHandler1 = null;
        UMLClass concreteHandler2 = null;
        UMLMethod abstractHandle = null;
        UMLMethod concreteHandle1 = null;
        UMLMethod concreteHandle2 = null;
        try {
            success = false;
            JavaSDM.ensure(asgElement != null);
            // Preclusion under "trigger_Delegation". An element already recorded there skips the
            // whole search, and the method returns null.
            JavaSDM.ensure(hasInFailedApplications("trigger_Delegation", asgElement));
            success = true;
        } catch (JavaSDMException exception) {
            success = false;
        }
        // Runs the search when the element is null or not yet recorded as failed; a null element
        // is rejected by the instanceof test below.
        if (!success) {
            try {
                success = false;
                tmpTypeCastObject = asgElement;
                // Only a DelegationAnnotation can trigger this rule. Any other element throws
                // here, skips all loops and is recorded as failed under this rule's key.
                JavaSDM.ensure(tmpTypeCastObject instanceof DelegationAnnotation);
                delegation1 = (DelegationAnnotation) tmpTypeCastObject;
                // Each caller of the trigger delegation is tried as concreteHandle2.
                delegation1CallerElements = delegation1.iteratorOfElements("caller");
                // The try is the whole loop body, so a failed ensure drops only the current caller
                // and the loop moves to the next.
                while (delegation1CallerElements.hasNext()) try {
                    tmpObject = delegation1CallerElements.next();
                    JavaSDM.ensure(tmpObject instanceof UMLMethod);
                    concreteHandle2 = (UMLMethod) tmpObject;
                    // The caller must be concrete, and its owning class, taken directly through
                    // getParent rather than searched for, must be a non-abstract class.
                    JavaSDM.ensure(!concreteHandle2.isAbstract());
                    concreteHandler2 = concreteHandle2.getParent();
                    JavaSDM.ensure(concreteHandler2 != null);
                    JavaSDM.ensure(!concreteHandler2.isAbstract());
                    // Each callee of the trigger is tried as abstractHandle. Its owning class
                    // becomes abstractHandler, which must be abstract and differ from
                    // concreteHandler2.
                    delegation1CalleeElements = delegation1.iteratorOfElements("callee");
                    while (delegation1CalleeElements.hasNext()) try {
                        tmpObject = delegation1CalleeElements.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        abstractHandle = (UMLMethod) tmpObject;
                        JavaSDM.ensure(abstractHandle.isAbstract());
                        JavaSDM.ensure(!concreteHandle2.equals(abstractHandle));
                        abstractHandler = abstractHandle.getParent();
                        JavaSDM.ensure(abstractHandler != null);
                        JavaSDM.ensure(abstractHandler.isAbstract());
                        JavaSDM.ensure(!concreteHandler2.equals(abstractHandler));
                        // The caller must also override the callee: some
                        // OverridingMethodAnnotation on concreteHandle2 must list it as overriding
                        // and abstractHandle as overridden.
                        concreteHandle2OverridingAnnotations = concreteHandle2.iteratorOfAnnotations();
                        while (concreteHandle2OverridingAnnotations.hasNext()) try {
                            tmpObject = concreteHandle2OverridingAnnotations.next();
                            JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                            overridingMethod5 = (OverridingMethodAnnotation) tmpObject;
                            JavaSDM.ensure(overridingMethod5.hasInElements("overriding", concreteHandle2));
                            JavaSDM.ensure(overridingMethod5.hasInElements("overridden", abstractHandle));
                            // A generalization attached to concreteHandler2 must make it a
                            // subclass of abstractHandler.
                            concreteHandler2GeneralizationAnnotations = concreteHandler2.iteratorOfAnnotations();
                            while (concreteHandler2GeneralizationAnnotations.hasNext()) try {
                                tmpObject = concreteHandler2GeneralizationAnnotations.next();
                                JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                                generalization4 = (GeneralizationAnnotation) tmpObject;
                                JavaSDM.ensure(generalization4.hasInElements("subClass", concreteHandler2));
                                JavaSDM.ensure(generalization4.hasInElements("superClass", abstractHandler));
                                // A second delegation into abstractHandle, distinct from the
                                // trigger, supplies the other concrete handle. With only the
                                // trigger delegation on abstractHandle the rule fails.
                                abstractHandleDelegationAnnotations = abstractHandle.iteratorOfAnnotations();
                                while (abstractHandleDelegationAnnotations.hasNext()) try {
                                    tmpObject = abstractHandleDelegationAnnotations.next();
                                    JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
                                    delegation2 = (DelegationAnnotation) tmpObject;
                                    JavaSDM.ensure(delegation2.hasInElements("callee", abstractHandle));
                                    JavaSDM.ensure(!delegation1.equals(delegation2));
                                    // A second overriding annotation of abstractHandle, distinct
                                    // from overridingMethod5, must later list concreteHandle1 as
                                    // an overriding method.
                                    abstractHandleOverridingAnnotations = abstractHandle.iteratorOfAnnotations();
                                    while (abstractHandleOverridingAnnotations.hasNext()) try {
                                        tmpObject = abstractHandleOverridingAnnotations.next();
                                        JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
                                        overridingMethod6 = (OverridingMethodAnnotation) tmpObject;
                                        JavaSDM.ensure(overridingMethod6.hasInElements("overridden", abstractHandle));
                                        JavaSDM.ensure(!overridingMethod5.equals(overridingMethod6));
                                        // abstractHandler must refer to itself through some
                                        // ReferenceAnnotation attached to it.
                                        abstractHandlerReferenceAnnotations = abstractHandler.iteratorOfAnnotations();
                                        while (abstractHandlerReferenceAnnotations.hasNext()) try {
                                            tmpObject = abstractHandlerReferenceAnnotations.next();
                                            JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
                                            reference7 = (ReferenceAnnotation) tmpObject;
                                            JavaSDM.ensure(reference7.hasInElements("references", abstractHandler));
                                            JavaSDM.ensure(reference7.hasInElements("referencingClass", abstractHandler));
                                            // Another generalization under abstractHandler,
                                            // distinct from generalization4, supplies
                                            // concreteHandler1.
                                            abstractHandlerGeneralizationAnnotations = abstractHandler.iteratorOfAnnotations();
                                            while (abstractHandlerGeneralizationAnnotations.hasNext()) try {
                                                tmpObject = abstractHandlerGeneralizationAnnotations.next();
                                                JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
                                                generalization3 = (GeneralizationAnnotation) tmpObject;
                                                JavaSDM.ensure(generalization3.hasInElements("superClass", abstractHandler));
                                                JavaSDM.ensure(!generalization4.equals(generalization3));
                                                // Each caller of delegation2 is tried as
                                                // concreteHandle1. It must be concrete, differ from
                                                // both other handles, be listed in
                                                // overridingMethod6, and belong to a concrete class
                                                // that generalization3 lists as a subclass.
                                                delegation2CallerElements = delegation2.iteratorOfElements("caller");
                                                while (delegation2CallerElements.hasNext()) try {
                                                    tmpObject = delegation2CallerElements.next();
                                                    JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                    concreteHandle1 = (UMLMethod) tmpObject;
                                                    JavaSDM.ensure(!concreteHandle1.isAbstract());
                                                    JavaSDM.ensure(!concreteHandle2.equals(concreteHandle1) && !abstractHandle.equals(concreteHandle1));
                                                    JavaSDM.ensure(overridingMethod6.hasInElements("overriding", concreteHandle1));
                                                    concreteHandler1 = concreteHandle1.getParent();
                                                    JavaSDM.ensure(concreteHandler1 != null);
                                                    JavaSDM.ensure(!concreteHandler1.isAbstract());
                                                    JavaSDM.ensure(!abstractHandler.equals(concreteHandler1) && !concreteHandler2.equals(concreteHandler1));
                                                    JavaSDM.ensure(generalization3.hasInElements("subClass", concreteHandler1));
                                                    // All six roles are bound. This step looks for a
                                                    // chain annotation already attached to
                                                    // abstractHandler with it as "handler".
                                                    try {
                                                        success = false;
                                                        JavaSDM.ensure(abstractHandler != null);
                                                        abstractHandlerChainAnnotations = abstractHandler.iteratorOfAnnotations();
                                                        // Stops at the first matching annotation.
                                                        // Annotations of other kinds throw before assignment
                                                        // and are skipped.
                                                        while (!(success) && abstractHandlerChainAnnotations.hasNext()) try {
                                                            tmpObject = abstractHandlerChainAnnotations.next();
                                                            JavaSDM.ensure(tmpObject instanceof ChainOfResponsibilityAnnotation);
                                                            chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmpObject;
                                                            JavaSDM.ensure(chainOfResponsibility.hasInElements("handler", abstractHandler));
                                                            success = true;
                                                        } catch (JavaSDMException exception) {
                                                        }
                                                    } catch (JavaSDMException exception) {
                                                        success = false;
                                                    }
                                                    // A new annotation is created only when none was
                                                    // found. Otherwise the search continues, and the
                                                    // annotation found is returned after the loops end.
                                                    if (!success) {
                                                        try {
                                                            success = false;
                                                            // Rechecks non-null and distinctness for all six
                                                            // roles before creating anything.
                                                            JavaSDM.ensure(abstractHandler != null);
                                                            JavaSDM.ensure(concreteHandler2 != null);
                                                            JavaSDM.ensure(!abstractHandler.equals(concreteHandler2));
                                                            JavaSDM.ensure(concreteHandle2 != null);
                                                            JavaSDM.ensure(abstractHandle != null);
                                                            JavaSDM.ensure(!concreteHandle2.equals(abstractHandle));
                                                            JavaSDM.ensure(concreteHandle1 != null);
                                                            JavaSDM.ensure(!concreteHandle2.equals(concreteHandle1) && !abstractHandle.equals(concreteHandle1));
                                                            JavaSDM.ensure(concreteHandler1 != null);
                                                            JavaSDM.ensure(!abstractHandler.equals(concreteHandler1) && !concreteHandler2.equals(concreteHandler1));
                                                            // Created with PATTERN classification; the handler
                                                            // is stored in the "handler" element that the lookup
                                                            // above matches on.
                                                            chainOfResponsibility = new ChainOfResponsibilityAnnotation();
                                                            chainOfResponsibility.setClassification(GFRNAnnotation.PATTERN);
                                                            chainOfResponsibility.addToElements("handler", abstractHandler);
                                                            // Role keys match those used by the other rules, so
                                                            // every rule produces an annotation with the same
                                                            // binding names.
                                                            chainOfResponsibility.addToBoundObjects("abstractHandler", abstractHandler);
                                                            chainOfResponsibility.addToBoundObjects("concreteHandler2", concreteHandler2);
                                                            chainOfResponsibility.addToBoundObjects("concreteHandle2", concreteHandle2);
                                                            chainOfResponsibility.addToBoundObjects("abstractHandle", abstractHandle);
                                                            chainOfResponsibility.addToBoundObjects("concreteHandle1", concreteHandle1);
                                                            chainOfResponsibility.addToBoundObjects("concreteHandler1", concreteHandler1);
                                                            success = true;
                                                        } catch (JavaSDMException exception) {
                                                            success = false;
                                                        }
                                                        // The antecedent step runs even if creation failed;
                                                        // a null annotation then fails the last check and no
                                                        // antecedents are added.
                                                        try {
                                                            success = false;
                                                            JavaSDM.ensure(delegation1 != null);
                                                            JavaSDM.ensure(delegation2 != null);
                                                            JavaSDM.ensure(!delegation1.equals(delegation2));
                                                            JavaSDM.ensure(generalization3 != null);
                                                            JavaSDM.ensure(generalization4 != null);
                                                            JavaSDM.ensure(!generalization3.equals(generalization4));
                                                            JavaSDM.ensure(overridingMethod5 != null);
                                                            JavaSDM.ensure(overridingMethod6 != null);
                                                            JavaSDM.ensure(!overridingMethod5.equals(overridingMethod6));
                                                            JavaSDM.ensure(reference7 != null);
                                                            JavaSDM.ensure(chainOfResponsibility != null);
                                                            // The seven antecedents are the trigger delegation
                                                            // and the other annotations matched around it.
                                                            chainOfResponsibility.addToAntecedentAnnos(delegation1);
                                                            chainOfResponsibility.addToAntecedentAnnos(delegation2);
                                                            chainOfResponsibility.addToAntecedentAnnos(generalization3);
                                                            chainOfResponsibility.addToAntecedentAnnos(generalization4);
                                                            chainOfResponsibility.addToAntecedentAnnos(overridingMethod5);
                                                            chainOfResponsibility.addToAntecedentAnnos(overridingMethod6);
                                                            chainOfResponsibility.addToAntecedentAnnos(reference7);
                                                            success = true;
                                                            // Returns immediately on the first complete match.
                                                            return chainOfResponsibility;
                                                        } catch (JavaSDMException exception) {
                                                            success = false;
                                                            // Returns what was built, which is null if creation
                                                            // failed first.
                                                            return chainOfResponsibility;
                                                        }
                                                    }
                                                } catch (JavaSDMException exception) {
                                                }
                                            } catch (JavaSDMException exception) {
                                            }
                                        } catch (JavaSDMException exception) {
                                        }
                                    } catch (JavaSDMException exception) {
                                    }
                                } catch (JavaSDMException exception) {
                                }
                            } catch (JavaSDMException exception) {
                            }
                        } catch (JavaSDMException exception) {
                        }
                    } catch (JavaSDMException exception) {
                    }
                } catch (JavaSDMException exception) {
                }
            } catch (JavaSDMException exception) {
                // Reached when the trigger is not a DelegationAnnotation. Failures inside the
                // loops are caught where they occur.
                success = false;
            }
            // Postcondition: the rule succeeded only if an annotation was found for the handler
            // during the search.
            try {
                success = false;
                JavaSDM.ensure(chainOfResponsibility != null);
                success = true;
            } catch (JavaSDMException exception) {
                success = false;
            }
            if (!success) {
                try {
                    success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the element under "trigger_Delegation", the key that both the
                    // preclusion step above and applicationAlreadyFailed test.
                    addToFailedApplications("trigger_Delegation", asgElement);
                    success = true;
                } catch (JavaSDMException exception) {
                    success = false;
                }
            }
        }
        // Null, or the existing annotation left over from the search.
        return chainOfResponsibility;
    }

	/**
	 * Searches the annotated graph for a chain of responsibility pattern, starting from a
	 * generalization annotation, and records the match. Trigger elements without a match
	 * are remembered as failed applications and skipped on later calls.
	 */
	private GFRNAnnotation annotateUsingTrigger_GeneralizationRole(ASGElement triggerInputElement) {
	
	// The rule key, used both for the preclusion check and for recording a failure. It must equal
	// the string applicationAlreadyFailed tests for generalization annotations.
	String ruleName = "trigger_Generalization";

	// Outcome flag for each stage, playing the same part as success in the sibling rules.
	boolean ruleApplied = false;

	// Null, an existing annotation on the handler, or a newly built one.
	ChainOfResponsibilityAnnotation chainOfResponsibility = null;
	// abstractHandleDelegation calls abstractHandle from concreteHandle2, and
	// concreteHandle1Delegation calls it from concreteHandle1. The two must be different
	// annotations.
	DelegationAnnotation abstractHandleDelegation = null;
	DelegationAnnotation concreteHandle1Delegation = null;

	Iterator abstractHandleDelegationIterator = null;
	Iterator abstractHandleOverridingIterator = null;
	Iterator abstractHandlerChainIterator = null;
	Iterator abstractHandlerGeneralizationIterator = null;
	Iterator abstractHandlerReferenceIterator = null;
	Iterator abstractHandlerMethodIterator = null;

	Iterator concreteHandle1DelegationIterator = null;
	Iterator concreteHandle1OverridingIterator = null;
	Iterator concreteHandler1MethodIterator = null;
	
	// The generalization17 iterators walk the trigger's own subclass and superclass lists,
	// generalization18 walks otherGeneralization's subclasses, and overridingMethod19 walks the
	// overriding methods of abstractHandleOverriding.
	Iterator generalization17SuperIterator = null;
	Iterator generalization17SubIterator = null;
	Iterator generalization18SubIterator = null;
	
	// handlerGeneralization is the trigger. otherGeneralization is a second generalization of
	// abstractHandler that supplies concreteHandler2.
	Iterator overridingMethod19OverridingIterator = null;	GeneralizationAnnotation handlerGeneralization = null;
	GeneralizationAnnotation otherGeneralization = null;
	Object tmpObject = null;
	Object castObject = null;
	// abstractHandleOverriding lists concreteHandle2, and concreteHandle1Overriding lists
	// concreteHandle1; both name abstractHandle as the overridden method.
	OverridingMethodAnnotation abstractHandleOverriding = null;
	OverridingMethodAnnotation concreteHandle1Overriding = null;
	ReferenceAnnotation handlerReference = null;

	// Role variables, bound from concreteHandler1 outward: first the trigger's subclass, then its
	// superclass, then methods, then the second concrete side.
	UMLClass abstractHandler = null;
	UMLClass concreteHandler1 = null;
	UMLClass concreteHandler2 = null;

	UMLMethod abstractHandle = null;
	UMLMethod concreteHandle1 = null;
	UMLMethod concreteHandle2 = null;

		try 
		{
			ruleApplied = false;

			JavaSDM.ensure(triggerInputElement != null);
			// Preclusion under ruleName. An element already recorded as failed skips the search,
			// and the method returns null.
			JavaSDM.ensure(this.hasInFailedApplications(ruleName, triggerInputElement));

			ruleApplied = true;
		} 
		catch (JavaSDMException sdme) 
		{
			ruleApplied = false;
		}

		// Runs the search when the element is null or not yet recorded as failed; a null element
		// is rejected by the instanceof test below.
		if (!ruleApplied) 
		{
			try 
			{
				ruleApplied = false;

			// ensure we can match the input element to the correct component type
			castObject = triggerInputElement;
			// Only a GeneralizationAnnotation can trigger this rule. Any other element throws here
			// and is recorded as failed under ruleName.
			JavaSDM.ensure(castObject instanceof GeneralizationAnnotation);
			handlerGeneralization = (GeneralizationAnnotation) castObject;

			// The trigger's subclasses are tried as concreteHandler1, so this rule starts from the
			// first concrete handler's side of the pattern.
			generalization17SubIterator = handlerGeneralization.iteratorOfElements("subClass");

			while (generalization17SubIterator.hasNext()) {
				try {
			tmpObject = generalization17SubIterator.next();
			JavaSDM.ensure(tmpObject instanceof UMLClass);
		concreteHandler1 = (UMLClass) tmpObject;
			// constraints:
			JavaSDM.ensure(!concreteHandler1.isAbstract());

			// The trigger's superclass becomes abstractHandler. It must be abstract and differ
			// from the subclass.
			generalization17SuperIterator = handlerGeneralization.iteratorOfElements("superClass");

			while (generalization17SuperIterator.hasNext()) {
				try {
			tmpObject = generalization17SuperIterator.next();
			JavaSDM.ensure(tmpObject instanceof UMLClass);
		abstractHandler = (UMLClass) tmpObject;
			// constraints:
			JavaSDM.ensure(abstractHandler.isAbstract());
			JavaSDM.ensure(! concreteHandler1.equals(abstractHandler));

			// Every concrete method of concreteHandler1 is tried as concreteHandle1. Which one
			// fits is settled later by its overriding and delegation annotations.
			concreteHandler1MethodIterator = concreteHandler1.iteratorOfMethods();

			while (concreteHandler1MethodIterator.hasNext()) {
				try {
			concreteHandle1 = (UMLMethod) concreteHandler1MethodIterator.next();
			// constraints:
			JavaSDM.ensure(!concreteHandle1.isAbstract());

			// Every abstract method of abstractHandler is tried as abstractHandle.
			abstractHandlerMethodIterator = abstractHandler.iteratorOfMethods();

			while (abstractHandlerMethodIterator.hasNext()) {
				try {
			abstractHandle = (UMLMethod) abstractHandlerMethodIterator.next();
			// constraints:
			JavaSDM.ensure(abstractHandle.isAbstract());
			JavaSDM.ensure(! concreteHandle1.equals(abstractHandle));

			// Another generalization under abstractHandler, distinct from the trigger, supplies
			// the other concrete handler. If the trigger is the only generalization with that
			// superclass, the rule fails.
			abstractHandlerGeneralizationIterator = abstractHandler.iteratorOfAnnotations();

			while (abstractHandlerGeneralizationIterator.hasNext()) {
				try {
			tmpObject = abstractHandlerGeneralizationIterator.next();
			JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
		otherGeneralization = (GeneralizationAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(otherGeneralization.hasInElements("superClass", abstractHandler));
			JavaSDM.ensure(! handlerGeneralization.equals(otherGeneralization));

			// abstractHandler must refer to itself through some ReferenceAnnotation attached to
			// it.
			abstractHandlerReferenceIterator = abstractHandler.iteratorOfAnnotations();

			while (abstractHandlerReferenceIterator.hasNext()) {
				try {
			tmpObject = abstractHandlerReferenceIterator.next();
			JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
		handlerReference = (ReferenceAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(handlerReference.hasInElements("references", abstractHandler));
			JavaSDM.ensure(handlerReference.hasInElements("referencingClass", abstractHandler));

			// concreteHandle1 must override abstractHandle, as shown by an overriding annotation
			// on concreteHandle1 that names both methods.
			concreteHandle1OverridingIterator = concreteHandle1.iteratorOfAnnotations();

			while (concreteHandle1OverridingIterator.hasNext()) {
				try {
			tmpObject = concreteHandle1OverridingIterator.next();
			JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
		concreteHandle1Overriding = (OverridingMethodAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(concreteHandle1Overriding.hasInElements("overriding", concreteHandle1));
			JavaSDM.ensure(concreteHandle1Overriding.hasInElements("overridden", abstractHandle));

			// concreteHandle1 must also call abstractHandle, through a delegation annotation
			// attached to concreteHandle1.
			concreteHandle1DelegationIterator = concreteHandle1.iteratorOfAnnotations();

			while (concreteHandle1DelegationIterator.hasNext()) {
				try {
			tmpObject = concreteHandle1DelegationIterator.next();
			JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
		concreteHandle1Delegation = (DelegationAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(concreteHandle1Delegation.hasInElements("caller", concreteHandle1));
			JavaSDM.ensure(concreteHandle1Delegation.hasInElements("callee", abstractHandle));

			// Another overriding annotation of abstractHandle, distinct from
			// concreteHandle1Overriding, whose overriding methods are the candidates for
			// concreteHandle2.
			abstractHandleOverridingIterator = abstractHandle.iteratorOfAnnotations();

			while (abstractHandleOverridingIterator.hasNext()) {
				try {
			tmpObject = abstractHandleOverridingIterator.next();
			JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
		abstractHandleOverriding = (OverridingMethodAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(abstractHandleOverriding.hasInElements("overridden", abstractHandle));
			JavaSDM.ensure(! concreteHandle1Overriding.equals(abstractHandleOverriding));

			// Another delegation into abstractHandle, distinct from concreteHandle1Delegation,
			// which concreteHandle2 must call through.
			abstractHandleDelegationIterator = abstractHandle.iteratorOfAnnotations();

			while (abstractHandleDelegationIterator.hasNext()) {
				try {
			tmpObject = abstractHandleDelegationIterator.next();
			JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
		abstractHandleDelegation = (DelegationAnnotation) tmpObject;
			// constraints:
			JavaSDM.ensure(abstractHandleDelegation.hasInElements("callee", abstractHandle));
			JavaSDM.ensure(! concreteHandle1Delegation.equals(abstractHandleDelegation));

			// Subclasses of otherGeneralization are tried as concreteHandler2, which must be
			// concrete and differ from both of the other classes.
			generalization18SubIterator = otherGeneralization.iteratorOfElements("subClass");

			while (generalization18SubIterator.hasNext()) {
				try {
			tmpObject = generalization18SubIterator.next();
			JavaSDM.ensure(tmpObject instanceof UMLClass);
		concreteHandler2 = (UMLClass) tmpObject;
			// constraints:
			JavaSDM.ensure(!concreteHandler2.isAbstract());
			JavaSDM.ensure(! (abstractHandler.equals(concreteHandler2) || concreteHandler1.equals(concreteHandler2)));

			// The overriding methods of abstractHandleOverriding are tried as concreteHandle2.
			// Each must be concrete, distinct from the other handles, owned by concreteHandler2,
			// and a caller in abstractHandleDelegation.
			overridingMethod19OverridingIterator = abstractHandleOverriding.iteratorOfElements("overriding");

			while (overridingMethod19OverridingIterator.hasNext()) {
				try {
			tmpObject = overridingMethod19OverridingIterator.next();
			JavaSDM.ensure(tmpObject instanceof UMLMethod);
		concreteHandle2 = (UMLMethod) tmpObject;
			// constraints:
			JavaSDM.ensure(!concreteHandle2.isAbstract());
			JavaSDM.ensure(! (abstractHandle.equals(concreteHandle2) || concreteHandle1.equals(concreteHandle2)));
			JavaSDM.ensure(concreteHandle2.getParent() != null && concreteHandle2.getParent().equals(concreteHandler2));
			JavaSDM.ensure(abstractHandleDelegation.hasInElements("caller", concreteHandle2));
			// guard - reuses a chain of responsibility annotation already attached to the abstract handler
			try
			{
				ruleApplied = false;

				JavaSDM.ensure(abstractHandler != null);
				abstractHandlerChainIterator = abstractHandler.iteratorOfAnnotations();
				// Stops at the first matching annotation. Annotations of other kinds throw before
				// assignment and are skipped.
				while ( (!ruleApplied) && abstractHandlerChainIterator.hasNext()) {
					try {
					tmpObject = abstractHandlerChainIterator.next();
					JavaSDM.ensure(tmpObject instanceof ChainOfResponsibilityAnnotation);
					chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmpObject;
					// The existing annotation must name abstractHandler as its "handler". The
					// creation step below fills in the same element.
					JavaSDM.ensure(chainOfResponsibility.hasInElements("handler", abstractHandler));

					ruleApplied = true;
					} catch (JavaSDMException sdme) {}
				}
			} catch (JavaSDMException sdme) {
				ruleApplied = false;
			}
			// Creation runs only when no annotation was found. Otherwise the loops carry on, and
			// the annotation found is returned after the search.
			if (!ruleApplied)
			{
				try 
				{
					ruleApplied = false;

					// Non-null and distinctness checks for all six roles, repeated before anything
					// is built.
					JavaSDM.ensure(abstractHandler != null);
					JavaSDM.ensure(concreteHandler2 != null);
			JavaSDM.ensure(! abstractHandler.equals(concreteHandler2));
					JavaSDM.ensure(concreteHandle2 != null);
			JavaSDM.ensure(abstractHandle != null);
			JavaSDM.ensure(! concreteHandle2.equals(abstractHandle));
			JavaSDM.ensure(concreteHandle1 != null);
			JavaSDM.ensure(! (concreteHandle2.equals(concreteHandle1) || abstractHandle.equals(concreteHandle1)));
			JavaSDM.ensure(concreteHandler1 != null);
			JavaSDM.ensure(! (abstractHandler.equals(concreteHandler1) || concreteHandler2.equals(concreteHandler1)));


					// The only place this rule creates an annotation. It is classified as PATTERN
					// before any role is bound.
					chainOfResponsibility = new ChainOfResponsibilityAnnotation();
					chainOfResponsibility.setClassification(GFRNAnnotation.PATTERN);
					chainOfResponsibility.addToElements("handler", abstractHandler);

					// Role keys match those of the other rules. Here the trigger's subclass is
					// stored as "concreteHandler1".
					chainOfResponsibility.addToBoundObjects("abstractHandler", abstractHandler);

					chainOfResponsibility.addToBoundObjects("concreteHandler2", concreteHandler2);

					chainOfResponsibility.addToBoundObjects("concreteHandle2", concreteHandle2);

					chainOfResponsibility.addToBoundObjects("abstractHandle", abstractHandle);

					chainOfResponsibility.addToBoundObjects("concreteHandle1", concreteHandle1);

					chainOfResponsibility.addToBoundObjects("concreteHandler1", concreteHandler1);

					ruleApplied = true;
				} 
				catch (JavaSDMException sdme) 
				{
					ruleApplied = false;
				}
				// The antecedent step runs after creation whether or not creation succeeded; a
				// null annotation fails its last check.
				try 
				{
			ruleApplied = false;

			// ensure consistency of found objects
			JavaSDM.ensure(abstractHandleDelegation != null);
			JavaSDM.ensure(concreteHandle1Delegation != null);
			JavaSDM.ensure(! abstractHandleDelegation.equals(concreteHandle1Delegation));
			JavaSDM.ensure(handlerGeneralization != null);
			JavaSDM.ensure(otherGeneralization != null);
			JavaSDM.ensure(! handlerGeneralization.equals(otherGeneralization));
			JavaSDM.ensure(abstractHandleOverriding != null);
			JavaSDM.ensure(concreteHandle1Overriding != null);
			JavaSDM.ensure(! abstractHandleOverriding.equals(concreteHandle1Overriding));
			JavaSDM.ensure(handlerReference != null);
			JavaSDM.ensure(chainOfResponsibility != null);

			// Antecedents in this rule's order: delegations, generalizations, overriding
			// annotations, then the reference.
			chainOfResponsibility.addToAntecedentAnnos(abstractHandleDelegation);
			chainOfResponsibility.addToAntecedentAnnos(concreteHandle1Delegation);
			chainOfResponsibility.addToAntecedentAnnos(handlerGeneralization);
			chainOfResponsibility.addToAntecedentAnnos(otherGeneralization);
			chainOfResponsibility.addToAntecedentAnnos(abstractHandleOverriding);
			chainOfResponsibility.addToAntecedentAnnos(concreteHandle1Overriding);
			chainOfResponsibility.addToAntecedentAnnos(handlerReference);

			ruleApplied = true;
			// Returns on the first complete match and leaves the remaining candidates unvisited.
			return chainOfResponsibility;
				} 
				catch (JavaSDMException sdme) 
				{
					ruleApplied = false;
					// Returns what was built, which is null if creation failed before the
					// constructor ran.
					return chainOfResponsibility;
				}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
				} catch (JavaSDMException jsdme) {}
			}
			} catch (JavaSDMException jsdme) {
				// Reached when the trigger is not a GeneralizationAnnotation. Failures inside the
				// loops are caught where they occur.
				ruleApplied = false;
			}

			// Postcondition: the rule succeeded only if an annotation was found for the handler
			// during the search.
			try 
			{
				ruleApplied = false;

				JavaSDM.ensure(chainOfResponsibility != null);

				ruleApplied = true;
			} 
			catch (JavaSDMException sdme) 
			{
				ruleApplied = false;
			}
			if (!ruleApplied) 
			{
				try 
				{
					ruleApplied = false;

					JavaSDM.ensure(triggerInputElement != null);
					// Records the trigger as failed under ruleName, so the preclusion step skips
					// it on later calls.
					this.addToFailedApplications(ruleName,triggerInputElement);

					ruleApplied = true;

				} 
				catch (JavaSDMException sdme) 
				{
					ruleApplied = false;
				}
			}
		}

		// Null, or the existing annotation left over from the search.
		return chainOfResponsibility;
	}



	/**
	 * Matches the pattern starting from an OverridingMethodAnnotation. Its concrete overriding
	 * method becomes concreteHandle2 and its abstract overridden method becomes abstractHandle;
	 * the remaining roles are found through annotations on those two methods and their classes.
	 * Failures are recorded under "trigger_OverridingMethod", and the method returns null, an
	 * existing chain annotation for the handler, or a new one.
	 */
	private GFRNAnnotation annotateUsingTrigger_OverridingMethodRole(ASGElement asgElement) {
		// Outcome flag for each stage: preclusion, matching, lookup, creation, antecedents and
		// postcondition.
		boolean success = false;
		ChainOfResponsibilityAnnotation chainOfResponsibility = null;
		// concreteDelegation runs from concreteHandle2 to abstractHandle. abstractDelegation is a
		// different delegation into abstractHandle, and its caller becomes concreteHandle1.
		DelegationAnnotation concreteDelegation = null;
		DelegationAnnotation abstractDelegation = null;
		Iterator abstractHandleDelegationIterator = null;
		Iterator abstractHandleOverridingIterator = null;
		Iterator abstractHandlerChainIterator = null;
		Iterator abstractHandlerGeneralizationIterator = null;
		Iterator abstractHandlerReferenceIterator = null;
		Iterator concreteHandleDelegationIterator = null;
		Iterator concreteHandlerGeneralizationIterator = null;
		Iterator abstractDelegationCallerIterator = null;
		Iterator concreteOverridingOverriddenIterator = null;
		Iterator concreteOverridingOverridingIterator = null;
		// concreteHandlerGeneralization places concreteHandler2 under abstractHandler.
		// abstractHandlerGeneralization is a different generalization of abstractHandler that
		// supplies concreteHandler1.
		GeneralizationAnnotation abstractHandlerGeneralization = null;
		GeneralizationAnnotation concreteHandlerGeneralization = null;
		Object tmpObject = null;
		Object typeCastObject = null;
		// concreteOverriding is the trigger. abstractOverriding is a different overriding
		// annotation of abstractHandle that lists concreteHandle1.
		OverridingMethodAnnotation concreteOverriding = null;
		OverridingMethodAnnotation abstractOverriding = null;
		ReferenceAnnotation handlerReference = null;
		UMLClass abstractHandler = null;
		UMLClass concreteHandler1 = null;
		UMLClass concreteHandler2 = null;
		UMLMethod abstractHandle = null;
		UMLMethod concreteHandle1 = null;
		UMLMethod concreteHandle2 = null;
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			// Preclusion under "trigger_OverridingMethod". An element already recorded there skips
			// the search, and the method returns null.
			JavaSDM.ensure(hasInFailedApplications("trigger_OverridingMethod", asgElement));
			success = true;
		} catch (JavaSDMException internalException) {
			success = false;
		}
		// Runs the search when the element is null or not yet recorded as failed; a null element
		// is rejected by the instanceof test below.
		if (!(success)) {
			try {
				success = false;
				typeCastObject = asgElement;
				// Only an OverridingMethodAnnotation can trigger this rule. Any other element is
				// recorded as failed under this rule's key.
				JavaSDM.ensure(typeCastObject instanceof OverridingMethodAnnotation);
				concreteOverriding = (OverridingMethodAnnotation) typeCastObject;
				// Each overriding method of the trigger is tried as concreteHandle2. It must be
				// concrete and sit in a concrete class found through getParent.
				concreteOverridingOverridingIterator = concreteOverriding.iteratorOfElements("overriding");
				while (concreteOverridingOverridingIterator.hasNext()) {
					try {
						tmpObject = concreteOverridingOverridingIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLMethod);
						concreteHandle2 = (UMLMethod) tmpObject;
						JavaSDM.ensure(concreteHandle2.isAbstract() == false);
						concreteHandler2 = concreteHandle2.getParent();
						JavaSDM.ensure(concreteHandler2 != null);
						JavaSDM.ensure(concreteHandler2.isAbstract() == false);
						// Each overridden method is tried as abstractHandle. Its class becomes
						// abstractHandler, which must be abstract and differ from
						// concreteHandler2.
						concreteOverridingOverriddenIterator = concreteOverriding.iteratorOfElements("overridden");
						while (concreteOverridingOverriddenIterator.hasNext()) {
							try {
								tmpObject = concreteOverridingOverriddenIterator.next();
								JavaSDM.ensure(tmpObject instanceof UMLMethod);
								abstractHandle = (UMLMethod) tmpObject;
								JavaSDM.ensure(abstractHandle.isAbstract() == true);
								JavaSDM.ensure(concreteHandle2.equals(abstractHandle) == false);
								abstractHandler = abstractHandle.getParent();
								JavaSDM.ensure(abstractHandler != null);
								JavaSDM.ensure(abstractHandler.isAbstract() == true);
								JavaSDM.ensure(concreteHandler2.equals(abstractHandler) == false);
								// concreteHandle2 must call abstractHandle through a delegation
								// annotation attached to concreteHandle2.
								concreteHandleDelegationIterator = concreteHandle2.iteratorOfAnnotations();
								while (concreteHandleDelegationIterator.hasNext()) {
									try {
										tmpObject = concreteHandleDelegationIterator.next();
										JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
										concreteDelegation = (DelegationAnnotation) tmpObject;
										JavaSDM.ensure(concreteDelegation.hasInElements("caller", concreteHandle2) == true);
										JavaSDM.ensure(concreteDelegation.hasInElements("callee", abstractHandle) == true);
										// concreteHandler2 must be a subclass of abstractHandler,
										// according to a generalization attached to
										// concreteHandler2.
										concreteHandlerGeneralizationIterator = concreteHandler2.iteratorOfAnnotations();
										while (concreteHandlerGeneralizationIterator.hasNext()) {
											try {
												tmpObject = concreteHandlerGeneralizationIterator.next();
												JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
												concreteHandlerGeneralization = (GeneralizationAnnotation) tmpObject;
												JavaSDM.ensure(concreteHandlerGeneralization.hasInElements("subClass", concreteHandler2) == true);
												JavaSDM.ensure(concreteHandlerGeneralization.hasInElements("superClass", abstractHandler) == true);
												// A second delegation into abstractHandle, distinct
												// from concreteDelegation, supplies the other
												// caller.
												abstractHandleDelegationIterator = abstractHandle.iteratorOfAnnotations();
												while (abstractHandleDelegationIterator.hasNext()) {
													try {
														tmpObject = abstractHandleDelegationIterator.next();
														JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
														abstractDelegation = (DelegationAnnotation) tmpObject;
														JavaSDM.ensure(abstractDelegation.hasInElements("callee", abstractHandle) == true);
														JavaSDM.ensure(concreteDelegation.equals(abstractDelegation) == false);
														// A second overriding annotation of abstractHandle,
														// distinct from the trigger, must list that other
														// caller as an overriding method.
														abstractHandleOverridingIterator = abstractHandle.iteratorOfAnnotations();
														while (abstractHandleOverridingIterator.hasNext()) {
															try {
																tmpObject = abstractHandleOverridingIterator.next();
																JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
																abstractOverriding = (OverridingMethodAnnotation) tmpObject;
																JavaSDM.ensure(abstractOverriding.hasInElements("overridden", abstractHandle) == true);
																JavaSDM.ensure(concreteOverriding.equals(abstractOverriding) == false);
																// abstractHandler must refer to itself through some
																// ReferenceAnnotation attached to it.
																abstractHandlerReferenceIterator = abstractHandler.iteratorOfAnnotations();
																while (abstractHandlerReferenceIterator.hasNext()) {
																	try {
																		tmpObject = abstractHandlerReferenceIterator.next();
																		JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
																		handlerReference = (ReferenceAnnotation) tmpObject;
																		JavaSDM.ensure(handlerReference.hasInElements("references", abstractHandler) == true);
																		JavaSDM.ensure(handlerReference.hasInElements("referencingClass", abstractHandler) == true);
																		// A second generalization of abstractHandler,
																		// distinct from concreteHandlerGeneralization, must
																		// list the other caller's class as a subclass.
																		abstractHandlerGeneralizationIterator = abstractHandler.iteratorOfAnnotations();
																		while (abstractHandlerGeneralizationIterator.hasNext()) {
																			try {
																				tmpObject = abstractHandlerGeneralizationIterator.next();
																				JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
																				abstractHandlerGeneralization = (GeneralizationAnnotation) tmpObject;
																				JavaSDM.ensure(abstractHandlerGeneralization.hasInElements("superClass", abstractHandler) == true);
																				JavaSDM.ensure(concreteHandlerGeneralization.equals(abstractHandlerGeneralization) == false);
																				// Each caller of abstractDelegation is tried as
																				// concreteHandle1. It must be concrete, distinct
																				// from the other handles, and listed in
																				// abstractOverriding.
																				abstractDelegationCallerIterator = abstractDelegation.iteratorOfElements("caller");
																				while (abstractDelegationCallerIterator.hasNext()) {
																					try {
																						tmpObject = abstractDelegationCallerIterator.next();
																						JavaSDM.ensure(tmpObject instanceof UMLMethod);
																						concreteHandle1 = (UMLMethod) tmpObject;
																						JavaSDM.ensure(concreteHandle1.isAbstract() == false);
																						JavaSDM.ensure(concreteHandle2.equals(concreteHandle1) == false && abstractHandle.equals(concreteHandle1) == false);
																						JavaSDM.ensure(abstractOverriding.hasInElements("overriding", concreteHandle1) == true);
																						// Its owning class becomes concreteHandler1, which
																						// must be concrete, differ from the other two
																						// classes and appear as a subclass in
																						// abstractHandlerGeneralization.
																						concreteHandler1 = concreteHandle1.getParent();
																						JavaSDM.ensure(concreteHandler1 != null);
																						JavaSDM.ensure(concreteHandler1.isAbstract() == false);
																						JavaSDM.ensure(abstractHandler.equals(concreteHandler1) == false && concreteHandler2.equals(concreteHandler1) == false);
																						JavaSDM.ensure(abstractHandlerGeneralization.hasInElements("subClass", concreteHandler1) == true);
																						// look for an existing annotation on the abstract handler
																						try {
																							success = false;
																							JavaSDM.ensure(abstractHandler != null);
																							abstractHandlerChainIterator = abstractHandler.iteratorOfAnnotations();
																							// Stops at the first chain annotation whose handler
																							// is abstractHandler; annotations of other kinds are
																							// skipped.
																							while (success == false && abstractHandlerChainIterator.hasNext()) {
																								try {
																									tmpObject = abstractHandlerChainIterator.next();
																									JavaSDM.ensure(tmpObject instanceof ChainOfResponsibilityAnnotation);
																									chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmpObject;
																									JavaSDM.ensure(chainOfResponsibility.hasInElements("handler", abstractHandler) == true);
																									success = true;
																								} catch (JavaSDMException internalException) {
																								}
																							}
																						} catch (JavaSDMException internalException) {
																							success = false;
																						}
																						// A new annotation is created only when none was
																						// found. Otherwise the search continues, and the
																						// found annotation is returned at the end.
																						if (!(success)) {
																							try {
																								success = false;
																								// Rechecks non-null and distinctness for all six
																								// roles before creating.
																								JavaSDM.ensure(abstractHandler != null);
																								JavaSDM.ensure(concreteHandler2 != null);
																								JavaSDM.ensure(abstractHandler.equals(concreteHandler2) == false);
																								JavaSDM.ensure(concreteHandle2 != null);
																								JavaSDM.ensure(abstractHandle != null);
																								JavaSDM.ensure(concreteHandle2.equals(abstractHandle) == false);
																								JavaSDM.ensure(concreteHandle1 != null);
																								JavaSDM.ensure(concreteHandle2.equals(concreteHandle1) == false && abstractHandle.equals(concreteHandle1) == false);
																								JavaSDM.ensure(concreteHandler1 != null);
																								JavaSDM.ensure(abstractHandler.equals(concreteHandler1) == false && concreteHandler2.equals(concreteHandler1) == false);
																								// Created with PATTERN classification and the shared
																								// role keys, so its bindings read the same as those
																								// produced by the other rules.
																								chainOfResponsibility = new ChainOfResponsibilityAnnotation();
																								chainOfResponsibility.setClassification(GFRNAnnotation.PATTERN);
																								chainOfResponsibility.addToElements("handler", abstractHandler);
																								chainOfResponsibility.addToBoundObjects("abstractHandler", abstractHandler);
																								chainOfResponsibility.addToBoundObjects("concreteHandler2", concreteHandler2);
																								chainOfResponsibility.addToBoundObjects("concreteHandle2", concreteHandle2);
																								chainOfResponsibility.addToBoundObjects("abstractHandle", abstractHandle);
																								chainOfResponsibility.addToBoundObjects("concreteHandle1", concreteHandle1);
																								chainOfResponsibility.addToBoundObjects("concreteHandler1", concreteHandler1);
																								success = true;
																							} catch (JavaSDMException internalException) {
																								success = false;
																							}
																							// Runs even if creation failed; a null annotation
																							// fails the last check here.
																							try {
																								success = false;
																								JavaSDM.ensure(concreteDelegation != null);
																								JavaSDM.ensure(abstractDelegation != null);
																								JavaSDM.ensure(concreteDelegation.equals(abstractDelegation) == false);
																								JavaSDM.ensure(abstractHandlerGeneralization != null);
																								JavaSDM.ensure(concreteHandlerGeneralization != null);
																								JavaSDM.ensure(abstractHandlerGeneralization.equals(concreteHandlerGeneralization) == false);
																								JavaSDM.ensure(concreteOverriding != null);
																								JavaSDM.ensure(abstractOverriding != null);
																								JavaSDM.ensure(concreteOverriding.equals(abstractOverriding) == false);
																								JavaSDM.ensure(handlerReference != null);
																								JavaSDM.ensure(chainOfResponsibility != null);
																								// The trigger itself is among the seven antecedents,
																								// together with every annotation matched around it.
																								chainOfResponsibility.addToAntecedentAnnos(concreteDelegation);
																								chainOfResponsibility.addToAntecedentAnnos(abstractDelegation);
																								chainOfResponsibility.addToAntecedentAnnos(abstractHandlerGeneralization);
																								chainOfResponsibility.addToAntecedentAnnos(concreteHandlerGeneralization);
																								chainOfResponsibility.addToAntecedentAnnos(concreteOverriding);
																								chainOfResponsibility.addToAntecedentAnnos(abstractOverriding);
																								chainOfResponsibility.addToAntecedentAnnos(handlerReference);
																								success = true;
																								// Returns on the first complete match.
																								return chainOfResponsibility;
																							} catch (JavaSDMException internalException) {
																								success = false;
																								// Returns what was built, which is null if creation
																								// failed first.
																								return chainOfResponsibility;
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
							}
						}
					} catch (JavaSDMException internalException) {
					}
				}
			} catch (JavaSDMException internalException) {
				// Reached when the trigger is not an OverridingMethodAnnotation.
				success = false;
			}
			// Postcondition: the rule succeeded only if an annotation was found for the handler
			// during the search.
			try {
				success = false;
				JavaSDM.ensure(chainOfResponsibility != null);
				success = true;
			} catch (JavaSDMException internalException) {
				success = false;
			}
			if (!(success)) {
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Records the element under "trigger_OverridingMethod", the key that the
					// preclusion step and applicationAlreadyFailed test.
					addToFailedApplications("trigger_OverridingMethod", asgElement);
					success = true;
				} catch (JavaSDMException internalException) {
					success = false;
				}
			}
		}
		// Null, or the existing annotation left over from the search.
		return chainOfResponsibility;
	}



	/**
	 * Matches the pattern starting from a ReferenceAnnotation. A class that both references itself
	 * and is the referencing class becomes abstractHandler; from there two generalizations, two
	 * overriding annotations and two delegations are searched, as in the handler rule. Failures
	 * are recorded under "trigger_Reference", and the result is null, an existing chain annotation
	 * or a new one.
	 */
	private GFRNAnnotation annotateUsingTrigger_ReferenceRole(ASGElement asgElement) {
		// Role classes
		UMLClass abstractHandler = null;
		UMLClass concreteHandler1 = null;
		UMLClass concreteHandler2 = null;
		UMLMethod abstractHandle = null;
		UMLMethod concreteHandle1 = null;
		UMLMethod concreteHandle2 = null;

		// Other classes
		ChainOfResponsibilityAnnotation chainOfResponsibility = null;
		// firstDelegation's caller must be concreteHandle2, and secondDelegation's caller becomes
		// concreteHandle1; both delegations have abstractHandle as callee.
		DelegationAnnotation firstDelegation = null;
		DelegationAnnotation secondDelegation = null;
		Iterator firstDelegationIterator = null;
		Iterator secondDelegationIterator = null;
		// firstOverridingMethod must list concreteHandle2, and secondOverridingMethod must list
		// concreteHandle1, as overriding methods of abstractHandle.
		Iterator firstOverridingMethodIterator = null;
		Iterator secondOverridingMethodIterator = null;
		Iterator chainOfResponsibilityIterator = null;
		Iterator firstGeneralizationIterator = null;
		Iterator secondGeneralizationIterator = null;
		Iterator abstractHandlerMethodsIterator = null;
		Iterator concreteHandle1Iterator = null;
		Iterator concreteHandler1Iterator = null;
		Iterator concreteHandler2Iterator = null;
		Iterator concreteHandle2Iterator = null;
		Iterator abstractHandlerIterator = null;
		// secondGeneralization supplies concreteHandler2, and firstGeneralization supplies
		// concreteHandler1.
		GeneralizationAnnotation firstGeneralization = null;
		GeneralizationAnnotation secondGeneralization = null;
		Object tmpObject = null;
		Object castObject = null;
		OverridingMethodAnnotation firstOverridingMethod = null;
		OverridingMethodAnnotation secondOverridingMethod = null;
		// The trigger itself once cast.
		ReferenceAnnotation reference = null;

		// Outcome flag for each stage: preclusion, matching, lookup, creation, antecedents and
		// postcondition.
		boolean success = false;
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			// Preclusion under "trigger_Reference". An element already recorded there skips the
			// search, and the method returns null.
			JavaSDM.ensure(hasInFailedApplications("trigger_Reference", asgElement));
			success = true;
		} catch (JavaSDMException exception) {
			success = false;
		}
		// Runs the search when the element is null or not yet recorded as failed; a null element
		// is rejected by the instanceof test below.
		if (!success) {

			// Matching role classes and other classes
			try {
				success = false;
				castObject = asgElement;
				// Only a ReferenceAnnotation can trigger this rule. Any other element is recorded
				// as failed under this rule's key.
				JavaSDM.ensure(castObject instanceof ReferenceAnnotation);
				reference = (ReferenceAnnotation) castObject;
				// Each referenced class is tried as abstractHandler. It must be abstract and also
				// the referencing class, so only self-references can match.
				abstractHandlerIterator = reference.iteratorOfElements("references");
				while (abstractHandlerIterator.hasNext()) {
					try {
						tmpObject = abstractHandlerIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						abstractHandler = (UMLClass) tmpObject;
						JavaSDM.ensure(abstractHandler.isAbstract());
						JavaSDM.ensure(reference.hasInElements("referencingClass", abstractHandler));
						// Each abstract method of the handler is tried as abstractHandle.
						abstractHandlerMethodsIterator = abstractHandler.iteratorOfMethods();
						while (abstractHandlerMethodsIterator.hasNext()) {
							try {
								abstractHandle = (UMLMethod) abstractHandlerMethodsIterator.next();
								JavaSDM.ensure(abstractHandle.isAbstract());
								// The first scan of the handler's annotations, for a
								// generalization with abstractHandler as superclass.
								secondGeneralizationIterator = abstractHandler.iteratorOfAnnotations();
								while (secondGeneralizationIterator.hasNext()) {
									try {
										tmpObject = secondGeneralizationIterator.next();
										JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
										secondGeneralization = (GeneralizationAnnotation) tmpObject;
										JavaSDM.ensure(secondGeneralization.hasInElements("superClass", abstractHandler));
										// A second scan for a different generalization with the
										// same superclass. With only one such generalization the
										// rule fails.
										firstGeneralizationIterator = abstractHandler.iteratorOfAnnotations();
										while (firstGeneralizationIterator.hasNext()) {
											try {
												tmpObject = firstGeneralizationIterator.next();
												JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
												firstGeneralization = (GeneralizationAnnotation) tmpObject;
												JavaSDM.ensure(firstGeneralization.hasInElements("superClass", abstractHandler));
												JavaSDM.ensure(!secondGeneralization.equals(firstGeneralization));
												// An overriding annotation of abstractHandle, whose
												// overriding methods are the candidates for
												// concreteHandle2.
												firstOverridingMethodIterator = abstractHandle.iteratorOfAnnotations();
												while (firstOverridingMethodIterator.hasNext()) {
													try {
														tmpObject = firstOverridingMethodIterator.next();
														JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
														firstOverridingMethod = (OverridingMethodAnnotation) tmpObject;
														JavaSDM.ensure(firstOverridingMethod.hasInElements("overridden", abstractHandle));
														// A delegation into abstractHandle, which
														// concreteHandle2 must call through.
														firstDelegationIterator = abstractHandle.iteratorOfAnnotations();
														while (firstDelegationIterator.hasNext()) {
															try {
																tmpObject = firstDelegationIterator.next();
																JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
																firstDelegation = (DelegationAnnotation) tmpObject;
																JavaSDM.ensure(firstDelegation.hasInElements("callee", abstractHandle));
																// A second, different delegation into
																// abstractHandle, whose callers are the candidates
																// for concreteHandle1.
																secondDelegationIterator = abstractHandle.iteratorOfAnnotations();
																while (secondDelegationIterator.hasNext()) {
																	try {
																		tmpObject = secondDelegationIterator.next();
																		JavaSDM.ensure(tmpObject instanceof DelegationAnnotation);
																		secondDelegation = (DelegationAnnotation) tmpObject;
																		JavaSDM.ensure(secondDelegation.hasInElements("callee", abstractHandle));
																		JavaSDM.ensure(!firstDelegation.equals(secondDelegation));
																		// A second, different overriding annotation of
																		// abstractHandle, which must list concreteHandle1.
																		secondOverridingMethodIterator = abstractHandle.iteratorOfAnnotations();
																		while (secondOverridingMethodIterator.hasNext()) {
																			try {
																				tmpObject = secondOverridingMethodIterator.next();
																				JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
																				secondOverridingMethod = (OverridingMethodAnnotation) tmpObject;
																				JavaSDM.ensure(secondOverridingMethod.hasInElements("overridden", abstractHandle));
																				JavaSDM.ensure(!firstOverridingMethod.equals(secondOverridingMethod));
																				// Subclasses of secondGeneralization are tried as
																				// concreteHandler2, which must be concrete and
																				// differ from the handler.
																				concreteHandler2Iterator = secondGeneralization.iteratorOfElements("subClass");
																				while (concreteHandler2Iterator.hasNext()) {
																					try {
																						tmpObject = concreteHandler2Iterator.next();
																						JavaSDM.ensure(tmpObject instanceof UMLClass);
																						concreteHandler2 = (UMLClass) tmpObject;
																						JavaSDM.ensure(!concreteHandler2.isAbstract());
																						JavaSDM.ensure(!abstractHandler.equals(concreteHandler2));
																						// Subclasses of firstGeneralization are tried as
																						// concreteHandler1, which must be concrete and
																						// differ from both other classes.
																						concreteHandler1Iterator = firstGeneralization.iteratorOfElements("subClass");
																						while (concreteHandler1Iterator.hasNext()) {
																							try {
																								tmpObject = concreteHandler1Iterator.next();
																								JavaSDM.ensure(tmpObject instanceof UMLClass);
																								concreteHandler1 = (UMLClass) tmpObject;
																								JavaSDM.ensure(!concreteHandler1.isAbstract());
																								JavaSDM.ensure(!abstractHandler.equals(concreteHandler1) && !concreteHandler2.equals(concreteHandler1));
																								// Overriding methods from firstOverridingMethod are
																								// tried as concreteHandle2.
																								concreteHandle2Iterator = firstOverridingMethod.iteratorOfElements("overriding");
																								while (concreteHandle2Iterator.hasNext()) {
																									try {
																										tmpObject = concreteHandle2Iterator.next();
																										JavaSDM.ensure(tmpObject instanceof UMLMethod);
																										concreteHandle2 = (UMLMethod) tmpObject;
																										JavaSDM.ensure(!concreteHandle2.isAbstract());
																										JavaSDM.ensure(!abstractHandle.equals(concreteHandle2));
																										// concreteHandle2 must belong to concreteHandler2
																										// and call through firstDelegation. The null test
																										// guards the equals call.
																										JavaSDM.ensure(concreteHandle2.getParent() != null && concreteHandle2.getParent().equals(concreteHandler2));
																										JavaSDM.ensure(firstDelegation.hasInElements("caller", concreteHandle2));
																										// Callers of secondDelegation are tried as
																										// concreteHandle1. Each must be concrete, distinct,
																										// listed in secondOverridingMethod and owned by
																										// concreteHandler1.
																										concreteHandle1Iterator = secondDelegation.iteratorOfElements("caller");
																										while (concreteHandle1Iterator.hasNext()) {
																											try {
																												tmpObject = concreteHandle1Iterator.next();
																												JavaSDM.ensure(tmpObject instanceof UMLMethod);
																												concreteHandle1 = (UMLMethod) tmpObject;
																												JavaSDM.ensure(!concreteHandle1.isAbstract());
																												JavaSDM.ensure(!concreteHandle2.equals(concreteHandle1) && !abstractHandle.equals(concreteHandle1));
																												JavaSDM.ensure(secondOverridingMethod.hasInElements("overriding", concreteHandle1));
																												JavaSDM.ensure(concreteHandle1.getParent() != null && concreteHandle1.getParent().equals(concreteHandler1));

																												// Test for positive match
																												try {
																													success = false;
																													JavaSDM.ensure(abstractHandler != null);
																													chainOfResponsibilityIterator = abstractHandler.iteratorOfAnnotations();
																													// Stops at the first chain annotation on
																													// abstractHandler that names it as "handler";
																													// annotations of other kinds are skipped.
																													while ((!success) && (chainOfResponsibilityIterator.hasNext())) {
																														try {
																															tmpObject = chainOfResponsibilityIterator.next();
																															JavaSDM.ensure(tmpObject instanceof ChainOfResponsibilityAnnotation);
																															chainOfResponsibility = (ChainOfResponsibilityAnnotation) tmpObject;
																															JavaSDM.ensure(chainOfResponsibility.hasInElements("handler", abstractHandler));
																															success = true;
																														} catch (JavaSDMException exception) {}
																													}
																												} catch (JavaSDMException exception) {
																													success = false;
																												}
																												// A new annotation is created only when none was
																												// found. Otherwise the loops continue, and the found
																												// annotation is returned after them.
																												if (!success) {

																													// Create a new annotation
																													try {
																														success = false;
																														// Rechecks non-null and distinctness for all six
																														// roles before building.
																														JavaSDM.ensure(abstractHandler != null);
																														JavaSDM.ensure(concreteHandler2 != null);
																														JavaSDM.ensure(!abstractHandler.equals(concreteHandler2));
																														JavaSDM.ensure(concreteHandle2 != null);
																														JavaSDM.ensure(abstractHandle != null);
																														JavaSDM.ensure(!concreteHandle2.equals(abstractHandle));
																														JavaSDM.ensure(concreteHandle1 != null);
																														JavaSDM.ensure(!concreteHandle2.equals(concreteHandle1) && !abstractHandle.equals(concreteHandle1));
																														JavaSDM.ensure(concreteHandler1 != null);
																														JavaSDM.ensure(!abstractHandler.equals(concreteHandler1) && !concreteHandler2.equals(concreteHandler1));
																														// Classified as PATTERN before any role is bound.
																														chainOfResponsibility = new ChainOfResponsibilityAnnotation();
																														chainOfResponsibility.setClassification(GFRNAnnotation.PATTERN);

																														// Bind role objects
																														chainOfResponsibility.addToElements("handler", abstractHandler);
																														chainOfResponsibility.addToBoundObjects("abstractHandler", abstractHandler);
																														chainOfResponsibility.addToBoundObjects("concreteHandler2", concreteHandler2);
																														chainOfResponsibility.addToBoundObjects("concreteHandle2", concreteHandle2);
																														chainOfResponsibility.addToBoundObjects("abstractHandle", abstractHandle);
																														chainOfResponsibility.addToBoundObjects("concreteHandle1", concreteHandle1);
																														chainOfResponsibility.addToBoundObjects("concreteHandler1", concreteHandler1);
																														success = true;
																													} catch (JavaSDMException exception) {
																														success = false;
																													}

																													// Bind antecedent objects
																													try {
																														// Runs even if creation failed; a null annotation
																														// fails its last check.
																														success = false;
																														JavaSDM.ensure(firstDelegation != null);
																														JavaSDM.ensure(secondDelegation != null);
																														JavaSDM.ensure(!firstDelegation.equals(secondDelegation));
																														JavaSDM.ensure(firstGeneralization != null);
																														JavaSDM.ensure(secondGeneralization != null);
																														JavaSDM.ensure(!firstGeneralization.equals(secondGeneralization));
																														JavaSDM.ensure(firstOverridingMethod != null);
																														JavaSDM.ensure(secondOverridingMethod != null);
																														JavaSDM.ensure(!firstOverridingMethod.equals(secondOverridingMethod));
																														JavaSDM.ensure(reference != null);
																														JavaSDM.ensure(chainOfResponsibility != null);
																														// The trigger reference is added last, after the
																														// delegation, generalization and overriding pairs.
																														chainOfResponsibility.addToAntecedentAnnos(firstDelegation);
																														chainOfResponsibility.addToAntecedentAnnos(secondDelegation);
																														chainOfResponsibility.addToAntecedentAnnos(firstGeneralization);
																														chainOfResponsibility.addToAntecedentAnnos(secondGeneralization);
																														chainOfResponsibility.addToAntecedentAnnos(firstOverridingMethod);
																														chainOfResponsibility.addToAntecedentAnnos(secondOverridingMethod);
																														chainOfResponsibility.addToAntecedentAnnos(reference);
																														success = true;

																														// Operation completed successfully
																														return chainOfResponsibility;
																													} catch (JavaSDMException exception) {
																														success = false;
																														// Returns what was built, which is null if creation
																														// failed before the constructor ran.
																														return chainOfResponsibility;
																													}
																												}
																											} catch (JavaSDMException exception) {}
																										}
																									} catch (JavaSDMException exception) {}
																								}
																							} catch (JavaSDMException exception) {}
																						}
																					} catch (JavaSDMException exception) {}
																				}
																			} catch (JavaSDMException exception) {}
																		}
																	} catch (JavaSDMException exception) {}
																}
															} catch (JavaSDMException exception) {}
														}
													} catch (JavaSDMException exception) {}
												}
											} catch (JavaSDMException exception) {}
										}
									} catch (JavaSDMException exception) {}
								}
							} catch (JavaSDMException exception) {}
						}
					} catch (JavaSDMException exception) {}
				}
			} catch (JavaSDMException exception) {
				// Reached when the trigger is not a ReferenceAnnotation.
				success = false;
			}
			// Postcondition: the rule succeeded only if an annotation was found for the handler
			// during the search.
			try {
				success = false;
				JavaSDM.ensure(chainOfResponsibility != null);
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {

				// Adding ASGElement (in role 'trigger Reference') to the set of failed applications of 'ChainOfResponsibility'.
				try {
					success = false;
					// A null element cannot be recorded. The ensure throws and success stays
					// false.
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger_Reference", asgElement);
					success = true;
				} catch (JavaSDMException exception) {
					success = false;
				}
			}
		}

		// Null, or the existing annotation left over from the search.
		return chainOfResponsibility;
	}

	/**
	 * Tells whether the element is recorded as failed for the rule its type triggers: a UMLClass
	 * under "handler", and delegation, generalization, overriding-method and reference annotations
	 * under their trigger keys. Each type test that applies can only clear the result. Example: a
	 * ReferenceAnnotation not recorded under "trigger_Reference" gives false, and one that is
	 * recorded gives true. An element of none of these types passes no test and gives true.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {
		// Holds the outcome of the most recent failed-applications lookup.
		boolean success = false;
		boolean result = false;

		// Defaults to true. A type test whose lookup does not confirm the element sets it to
		// false, and nothing sets it back, so a null element, which matches no instanceof test,
		// also yields true.
		result = true;
		// Classes are checked against the "handler" key, the same key annotateUsingHandlerRole
		// records failures under.
		if (asgElement instanceof UMLClass) {
			try {
				success = false;
				// This ensure cannot fail, since instanceof is false for null; the result of the
				// branch rests entirely on the lookup that follows.
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("handler", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		// Delegation annotations are checked against "trigger_Delegation".
		if (asgElement instanceof DelegationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_Delegation", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if (asgElement instanceof DelegationAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_Delegation", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		// Generalization annotations are checked against "trigger_Generalization", the ruleName of
		// the generalization rule.
		if (asgElement instanceof GeneralizationAnnotation) {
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
		if (asgElement instanceof GeneralizationAnnotation) {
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
		// Overriding-method annotations are checked against "trigger_OverridingMethod".
		if (asgElement instanceof OverridingMethodAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_OverridingMethod", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		if (asgElement instanceof OverridingMethodAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_OverridingMethod", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
		// Reference annotations are checked against "trigger_Reference".
		if (asgElement instanceof ReferenceAnnotation) {
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_Reference", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;
			}
			if (!success) {
				result = false;
			}
		}

		// True only if every applicable type test confirmed the element, or if no test applied at
		// all.
		return result;
	}


   /**
    * Get the ASGElements which need to be matched for the given trigger
    * annotation.
    *
    * @param asgElement The trigger element of the ASG.
    * @param annotation The annotation name.
    * @return an Iterator of ASGElements resp. Annotations. The ASGElements to
    *         look for.
    */
   public Iterator getTrigger (ASGElement asgElement, String annotation)
   {
      /*
       * method-internal scope variables:
       *
       */
      DelegationAnnotation delegationToHandle2 = null;
      // The variable names record which role the cast input element is taken to play in each
      // block. The same input element is cast again in every block, and only blocks whose
      // instanceof test matches its type add anything.
      DelegationAnnotation delegationToHandle1 = null;
      Iterator iteratorOfAbstractHandlerMethods = null;
      Iterator iteratorOfConcreteHandle1Annotations = null;
      Iterator iteratorOfAbstractHandleAnnotations = null;
      Iterator iteratorOfConcreteHandler1Methods = null;
      Iterator iteratorOfConcreteHandler2Annotations = null;
      Iterator iteratorOfDelegationToHandle2 = null;
      Iterator iteratorOfDelegationToHandle1 = null;
      Iterator iteratorOfHandler1Generalizations = null;
      Iterator iteratorOfGeneralizationSuperClasses = null;
      Iterator iteratorOfOverridingMethods = null;
      Iterator iteratorOfOverriddenMethods = null;
      Iterator iteratorOfReferencedClasses = null;
      GeneralizationAnnotation generalizationOfHandler1 = null;
      GeneralizationAnnotation generalizationOfAbstract = null;
      GeneralizationAnnotation generalizationOfHandler2 = null;
      Object tmpObject = null;
      Object typeCastObject = null;
      OverridingMethodAnnotation overridingMethodOfHandle1 = null;
      OverridingMethodAnnotation overridingMethodOfHandle2 = null;
      OverridingMethodAnnotation overridingMethodOfAbstract = null;
      ReferenceAnnotation referenceAnnotation = null;
      UMLClass abstractHandler = null;
      UMLClass concreteHandler1 = null;
      UMLClass concreteHandler2 = null;
      UMLMethod abstractHandle = null;
      UMLMethod concreteHandle1 = null;
      UMLMethod concreteHandle2 = null;
      // A TreeSet drops duplicates and keeps elements in their natural ordering, so everything
      // added must be mutually comparable. Within each annotation branch, only methods or only
      // classes are added.
      TreeSet set = new TreeSet ();

      boolean success = false;

      /*
       * set results depending on the given trigger annotation and the type
       * of the given element:
       *
       */
      if ((annotation.equals ("Delegation")))
      {
         // Delegation trigger, UMLClass input: every abstract method of the class is added as a
         // candidate abstract handle. The class itself is not tested for abstractness here.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
            while (iteratorOfAbstractHandlerMethods.hasNext ())
            {
               try
               {
                  abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  // Only methods that passed the abstractness check reach the set; concrete
                  // methods throw and are skipped by the catch.
                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: for each concrete caller, the abstract methods named as
         // overridden in its overriding annotations are collected.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              // Excludes an overriding annotation that would name the caller as
                              // its own overridden method.
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              set.add (abstractHandle);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: walks each concrete subclass's concrete methods to the
         // abstract methods they override, and adds those.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                        while (iteratorOfConcreteHandle1Annotations.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                              overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                              iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                              while (iteratorOfOverriddenMethods.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfOverriddenMethods.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                    abstractHandle = (UMLMethod) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: the abstract methods of each abstract superclass are
         // added as well.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfAbstract = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfAbstract.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: its concrete overriding methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle2 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  set.add (concreteHandle2);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: its abstract overridden methods are added too.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // ReferenceAnnotation input: the abstract methods of each abstract referenced class are
         // added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // Further Delegation-trigger candidates, most of them reached upward through
      // generalizations. The set keeps each element only once, whichever block added it.
      if ((annotation.equals ("Delegation")))
      {
         // UMLClass input: its abstract methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
            while (iteratorOfAbstractHandlerMethods.hasNext ())
            {
               try
               {
                  abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: from each concrete caller up through its concrete class and
         // that class's generalizations to an abstract superclass, whose abstract methods are
         // added, excluding the caller itself.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                              while (iteratorOfAbstractHandlerMethods.hasNext ())
                              {
                                 try
                                 {
                                    abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    // Keeps the concrete caller out of the set even if it appears
                                    // among the superclass's methods.
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: every concrete method of every concrete subclass is
         // added, without checking for overriding annotations.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        set.add (concreteHandle1);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: the abstract methods of each abstract superclass are
         // added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler2 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: from each concrete overriding method through its
         // class's generalizations to an abstract superclass, whose abstract methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle1 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle1.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                              while (iteratorOfAbstractHandlerMethods.hasNext ())
                              {
                                 try
                                 {
                                    abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: its abstract overridden methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // ReferenceAnnotation input: the abstract methods of each abstract referenced class are
         // added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // Generalization triggers, under either name: the candidates collected here are classes
      // rather than methods.
      if ((annotation.equals ("Generalization") ||
           annotation.equals ("MultiLevelGeneralization")))
      {
         // UMLClass input: the class itself is added, with no abstractness test.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            set.add (abstractHandler);
            success = true;
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: each concrete caller's class is followed through its
         // generalizations to abstract superclasses, which are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              set.add (abstractHandler);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: follows caller, its overriding annotation, the overridden
         // abstract method, a different overriding annotation of that method, its concrete method
         // and class, and that class's generalization up to an abstract superclass. Example:
         // caller c1 overrides h; h also carries an overriding annotation listing c2 in class K2;
         // K2's generalization names abstract H, so H is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfAbstract = (OverridingMethodAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfAbstract.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                              while (iteratorOfAbstractHandleAnnotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                    overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfAbstract.equals (overridingMethodOfHandle2));

                                    iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                    while (iteratorOfOverridingMethods.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfOverridingMethods.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                          concreteHandle2 = (UMLMethod) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                          // The second handle must differ both from the starting
                                          // caller and from the abstract method.
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                          concreteHandler2 = concreteHandle2.getParent ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                                          iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                                          while (iteratorOfConcreteHandler2Annotations.hasNext ())
                                          {
                                             try
                                             {
                                                tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                                generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                                de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                                                iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                                while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                                {
                                                   try
                                                   {
                                                      tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                                      abstractHandler = (UMLClass) tmpObject;

                                                      de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                                                      set.add (abstractHandler);
                                                   }
                                                   catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                                   { }
                                                }
                                             }
                                             catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                             { }
                                          }
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: its abstract superclasses are added directly.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler2 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  set.add (abstractHandler);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: each concrete overriding method's class is followed
         // up through its generalizations to abstract superclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfAbstract.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              set.add (abstractHandler);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: from the overridden abstract method, other overriding
         // annotations lead to concrete methods whose classes are followed up to abstract
         // superclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                  while (iteratorOfAbstractHandleAnnotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                        de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfAbstract.equals (overridingMethodOfHandle2));

                        iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                        while (iteratorOfOverridingMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverridingMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              concreteHandle2 = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! abstractHandle.equals (concreteHandle2));

                              concreteHandler2 = concreteHandle2.getParent ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                              iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                              while (iteratorOfConcreteHandler2Annotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                    generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                                    iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                    while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                          abstractHandler = (UMLClass) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                                          set.add (abstractHandler);
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // ReferenceAnnotation input: the abstract referenced classes themselves are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  set.add (abstractHandler);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // Further Generalization-trigger candidates. This group mostly adds the concrete classes
      // that own handle methods.
      if ((annotation.equals ("Generalization") ||
           annotation.equals ("MultiLevelGeneralization")))
      {
         // UMLClass input: the class is added as it is.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            set.add (abstractHandler);
            success = true;
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: the concrete class owning each concrete caller is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  set.add (concreteHandler2);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: through the caller, its overriding annotation, the
         // overridden abstract method and a different overriding annotation of that method, to the
         // concrete class owning that annotation's other concrete method.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                              while (iteratorOfAbstractHandleAnnotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                    overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfHandle1.equals (overridingMethodOfHandle2));

                                    iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                    while (iteratorOfOverridingMethods.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfOverridingMethods.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                          concreteHandle2 = (UMLMethod) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                          concreteHandler2 = concreteHandle2.getParent ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                                          set.add (concreteHandler2);
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: the same walk starting from each concrete subclass's
         // concrete methods. The class reached at the end must differ from the starting subclass.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                        while (iteratorOfConcreteHandle1Annotations.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                              overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                              iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                              while (iteratorOfOverriddenMethods.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfOverriddenMethods.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                    abstractHandle = (UMLMethod) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                                    iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                                    while (iteratorOfAbstractHandleAnnotations.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                          overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfHandle1.equals (overridingMethodOfHandle2));

                                          iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                          while (iteratorOfOverridingMethods.hasNext ())
                                          {
                                             try
                                             {
                                                tmpObject = iteratorOfOverridingMethods.next ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                                concreteHandle2 = (UMLMethod) tmpObject;

                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                                concreteHandler2 = concreteHandle2.getParent ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());
                                                // Keeps the starting subclass out, so only a second
                                                // concrete class is added.
                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.equals (concreteHandler2));

                                                set.add (concreteHandler2);
                                             }
                                             catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                             { }
                                          }
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: the concrete classes owning its concrete overriding
         // methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle2 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  set.add (concreteHandler2);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: the classes owning the concrete methods of other
         // overriding annotations of its overridden method are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                  while (iteratorOfAbstractHandleAnnotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                        de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfAbstract.equals (overridingMethodOfHandle2));

                        iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                        while (iteratorOfOverridingMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverridingMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              concreteHandle2 = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! abstractHandle.equals (concreteHandle2));

                              concreteHandler2 = concreteHandle2.getParent ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                              set.add (concreteHandler2);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // ReferenceAnnotation input: the abstract referenced classes are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  set.add (abstractHandler);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // OverridingMethod trigger: the candidates collected are methods, both abstract handles and
      // concrete handles.
      if ((annotation.equals ("OverridingMethod")))
      {
         // UMLClass input: its abstract methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
            while (iteratorOfAbstractHandlerMethods.hasNext ())
            {
               try
               {
                  abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: every concrete caller is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  set.add (concreteHandle2);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: the abstract methods overridden by each concrete caller are
         // added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              set.add (abstractHandle);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: the abstract methods overridden by concrete methods of
         // concrete subclasses are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                        while (iteratorOfConcreteHandle1Annotations.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                              overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                              iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                              while (iteratorOfOverriddenMethods.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfOverriddenMethods.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                    abstractHandle = (UMLMethod) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: the abstract methods of abstract superclasses are
         // added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfAbstract = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfAbstract.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: its abstract overridden methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // ReferenceAnnotation input: the abstract methods of abstract referenced classes are
         // added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // Further OverridingMethod-trigger candidates, mostly reached upward through the concrete
      // classes' generalizations.
      if ((annotation.equals ("OverridingMethod")))
      {
         // UMLClass input: its abstract methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
            while (iteratorOfAbstractHandlerMethods.hasNext ())
            {
               try
               {
                  abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  set.add (abstractHandle);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: the abstract methods of the abstract superclass reached
         // from each concrete caller's class are added, excluding the caller.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                              while (iteratorOfAbstractHandlerMethods.hasNext ())
                              {
                                 try
                                 {
                                    abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: every concrete caller is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  set.add (concreteHandle1);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: the concrete methods of concrete subclasses are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        set.add (concreteHandle1);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: the abstract methods of abstract superclasses are
         // added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfAbstract = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfAbstract.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: the abstract methods of the abstract superclass
         // reached from each concrete overriding method's class are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle2 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                              while (iteratorOfAbstractHandlerMethods.hasNext ())
                              {
                                 try
                                 {
                                    abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.equals (abstractHandle));

                                    set.add (abstractHandle);
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // ReferenceAnnotation input: the abstract methods of abstract referenced classes are
         // added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof ReferenceAnnotation);

            referenceAnnotation = (ReferenceAnnotation) typeCastObject;

            iteratorOfReferencedClasses = referenceAnnotation.iteratorOfElements ("references");
            while (iteratorOfReferencedClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfReferencedClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  iteratorOfAbstractHandlerMethods = abstractHandler.iteratorOfMethods ();
                  while (iteratorOfAbstractHandlerMethods.hasNext ())
                  {
                     try
                     {
                        abstractHandle = (UMLMethod) iteratorOfAbstractHandlerMethods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                        set.add (abstractHandle);
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }

      // Reference triggers, under any of the four names: the candidates are classes, mainly the
      // abstract superclasses that could carry the self-reference.
      if ((annotation.equals ("Reference") ||
           annotation.equals ("MultiReference") ||
           annotation.equals ("ArrayReference") ||
           annotation.equals ("SingleReference")))
      {
         // UMLClass input: the class itself is added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof UMLClass);

            abstractHandler = (UMLClass) typeCastObject;

            set.add (abstractHandler);
            success = true;
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: the abstract superclasses of each concrete caller's class
         // are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle2 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle2 = delegationToHandle2.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle2.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle2.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              set.add (abstractHandler);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // DelegationAnnotation input: from the caller through both overriding annotations of the
         // abstract handle to the second concrete class, then up to its abstract superclass.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof DelegationAnnotation);

            delegationToHandle1 = (DelegationAnnotation) typeCastObject;

            iteratorOfDelegationToHandle1 = delegationToHandle1.iteratorOfElements ("caller");
            while (iteratorOfDelegationToHandle1.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfDelegationToHandle1.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle1 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                  iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandle1Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                        iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                        while (iteratorOfOverriddenMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverriddenMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              abstractHandle = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                              iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                              while (iteratorOfAbstractHandleAnnotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                    overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfHandle1.equals (overridingMethodOfHandle2));

                                    iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                    while (iteratorOfOverridingMethods.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfOverridingMethods.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                          concreteHandle2 = (UMLMethod) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                          concreteHandler2 = concreteHandle2.getParent ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                                          iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                                          while (iteratorOfConcreteHandler2Annotations.hasNext ())
                                          {
                                             try
                                             {
                                                tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                                generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                                de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                                                iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                                while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                                {
                                                   try
                                                   {
                                                      tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                                      abstractHandler = (UMLClass) tmpObject;

                                                      de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                                                      set.add (abstractHandler);
                                                   }
                                                   catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                                   { }
                                                }
                                             }
                                             catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                             { }
                                          }
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: the same walk, starting at the subclasses. The second
         // class and its generalization must differ from the starting subclass and from the
         // trigger.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler1 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfHandler1Generalizations = generalizationOfHandler1.iteratorOfElements ("subClass");
            while (iteratorOfHandler1Generalizations.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfHandler1Generalizations.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  concreteHandler1 = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.isAbstract ());

                  iteratorOfConcreteHandler1Methods = concreteHandler1.iteratorOfMethods ();
                  while (iteratorOfConcreteHandler1Methods.hasNext ())
                  {
                     try
                     {
                        concreteHandle1 = (UMLMethod) iteratorOfConcreteHandler1Methods.next ();

                        de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.isAbstract ());

                        iteratorOfConcreteHandle1Annotations = concreteHandle1.iteratorOfAnnotations ();
                        while (iteratorOfConcreteHandle1Annotations.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfConcreteHandle1Annotations.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                              overridingMethodOfHandle1 = (OverridingMethodAnnotation) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle1.hasInElements ("overriding", concreteHandle1));

                              iteratorOfOverriddenMethods = overridingMethodOfHandle1.iteratorOfElements ("overridden");
                              while (iteratorOfOverriddenMethods.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfOverriddenMethods.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                    abstractHandle = (UMLMethod) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());
                                    de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (abstractHandle));

                                    iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                                    while (iteratorOfAbstractHandleAnnotations.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                                          overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfHandle1.equals (overridingMethodOfHandle2));

                                          iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                                          while (iteratorOfOverridingMethods.hasNext ())
                                          {
                                             try
                                             {
                                                tmpObject = iteratorOfOverridingMethods.next ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                                                concreteHandle2 = (UMLMethod) tmpObject;

                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle1.equals (concreteHandle2) && ! abstractHandle.equals (concreteHandle2));

                                                concreteHandler2 = concreteHandle2.getParent ();
                                                de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());
                                                de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.equals (concreteHandler2));

                                                iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                                                while (iteratorOfConcreteHandler2Annotations.hasNext ())
                                                {
                                                   try
                                                   {
                                                      tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                                      generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                                      de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));
                                                      // The second class's generalization must be a
                                                      // different annotation from the trigger.
                                                      de.dalremex.tools.sdm.JavaSDM.ensure (! generalizationOfHandler1.equals (generalizationOfHandler2));

                                                      iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                                      while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                                      {
                                                         try
                                                         {
                                                            tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                                            de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                                            abstractHandler = (UMLClass) tmpObject;

                                                            de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                                            // The superclass reached must differ from both
                                                            // concrete classes before it is added.
                                                            de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler1.equals (abstractHandler) && ! concreteHandler2.equals (abstractHandler));

                                                            set.add (abstractHandler);
                                                         }
                                                         catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                                         { }
                                                      }
                                                   }
                                                   catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                                   { }
                                                }
                                             }
                                             catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                             { }
                                          }
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // GeneralizationAnnotation input: its abstract superclasses are added directly.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof GeneralizationAnnotation);

            generalizationOfHandler2 = (GeneralizationAnnotation) typeCastObject;

            iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
            while (iteratorOfGeneralizationSuperClasses.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                  abstractHandler = (UMLClass) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());

                  set.add (abstractHandler);
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: the abstract superclasses of the classes owning its
         // concrete overriding methods are added.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfHandle2 = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
            while (iteratorOfOverridingMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverridingMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  concreteHandle2 = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());

                  concreteHandler2 = concreteHandle2.getParent ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                  de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                  iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                  while (iteratorOfConcreteHandler2Annotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                        generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                        iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                        while (iteratorOfGeneralizationSuperClasses.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                              abstractHandler = (UMLClass) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                              set.add (abstractHandler);
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
         // OverridingMethodAnnotation input: from the overridden method, via other overriding
         // annotations, to their methods' classes and on to abstract superclasses.
         try
         {
            success = false;
            typeCastObject = asgElement;
            de.dalremex.tools.sdm.JavaSDM.ensure (typeCastObject instanceof OverridingMethodAnnotation);

            overridingMethodOfAbstract = (OverridingMethodAnnotation) typeCastObject;

            iteratorOfOverriddenMethods = overridingMethodOfAbstract.iteratorOfElements ("overridden");
            while (iteratorOfOverriddenMethods.hasNext ())
            {
               try
               {
                  tmpObject = iteratorOfOverriddenMethods.next ();
                  de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                  abstractHandle = (UMLMethod) tmpObject;

                  de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandle.isAbstract ());

                  iteratorOfAbstractHandleAnnotations = abstractHandle.iteratorOfAnnotations ();
                  while (iteratorOfAbstractHandleAnnotations.hasNext ())
                  {
                     try
                     {
                        tmpObject = iteratorOfAbstractHandleAnnotations.next ();
                        de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof OverridingMethodAnnotation);

                        overridingMethodOfHandle2 = (OverridingMethodAnnotation) tmpObject;

                        de.dalremex.tools.sdm.JavaSDM.ensure (overridingMethodOfHandle2.hasInElements ("overridden", abstractHandle));
                        de.dalremex.tools.sdm.JavaSDM.ensure (! overridingMethodOfAbstract.equals (overridingMethodOfHandle2));

                        iteratorOfOverridingMethods = overridingMethodOfHandle2.iteratorOfElements ("overriding");
                        while (iteratorOfOverridingMethods.hasNext ())
                        {
                           try
                           {
                              tmpObject = iteratorOfOverridingMethods.next ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLMethod);

                              concreteHandle2 = (UMLMethod) tmpObject;

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandle2.isAbstract ());
                              de.dalremex.tools.sdm.JavaSDM.ensure (! abstractHandle.equals (concreteHandle2));

                              concreteHandler2 = concreteHandle2.getParent ();
                              de.dalremex.tools.sdm.JavaSDM.ensure (concreteHandler2 != null);

                              de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.isAbstract ());

                              iteratorOfConcreteHandler2Annotations = concreteHandler2.iteratorOfAnnotations ();
                              while (iteratorOfConcreteHandler2Annotations.hasNext ())
                              {
                                 try
                                 {
                                    tmpObject = iteratorOfConcreteHandler2Annotations.next ();
                                    de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof GeneralizationAnnotation);

                                    generalizationOfHandler2 = (GeneralizationAnnotation) tmpObject;

                                    de.dalremex.tools.sdm.JavaSDM.ensure (generalizationOfHandler2.hasInElements ("subClass", concreteHandler2));

                                    iteratorOfGeneralizationSuperClasses = generalizationOfHandler2.iteratorOfElements ("superClass");
                                    while (iteratorOfGeneralizationSuperClasses.hasNext ())
                                    {
                                       try
                                       {
                                          tmpObject = iteratorOfGeneralizationSuperClasses.next ();
                                          de.dalremex.tools.sdm.JavaSDM.ensure (tmpObject instanceof UMLClass);

                                          abstractHandler = (UMLClass) tmpObject;

                                          de.dalremex.tools.sdm.JavaSDM.ensure (abstractHandler.isAbstract ());
                                          de.dalremex.tools.sdm.JavaSDM.ensure (! concreteHandler2.equals (abstractHandler));

                                          set.add (abstractHandler);
                                       }
                                       catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                       { }
                                    }
                                 }
                                 catch (de.dalremex.tools.sdm.JavaSDMException exception)
                                 { }
                              }
                           }
                           catch (de.dalremex.tools.sdm.JavaSDMException exception)
                           { }
                        }
                     }
                     catch (de.dalremex.tools.sdm.JavaSDMException exception)
                     { }
                  }
               }
               catch (de.dalremex.tools.sdm.JavaSDMException exception)
               { }
            }
         }
         catch (de.dalremex.tools.sdm.JavaSDMException exception)
         {
            success = false;
         }
      }
      // Iterates the sorted set. An annotation name that matches no branch, or an element no block
      // accepts, yields an empty iterator.
      return set.iterator ();
   }

}

/*
 * Detects a broadcast mediator structure in an annotated UML model and returns a
 * BroadcastMediatorAnnotation that links a mediator class to an abstract colleague class. annotate
 * tries three starting roles in turn: the element as colleague class, as mediator class and as a
 * neighbor call. Each role is a deeply nested search in which a failing JavaSDM.ensure throws
 * JavaSDMException, and the catch around each loop body moves on to the next candidate. A role
 * that finds nothing is recorded through addToFailedApplications and skipped on later calls, and
 * applicationAlreadyFailed reads the same record. getTrigger lists the elements to analyze again
 * after a NeighborCall or OneToManyAssociation annotation appears.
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
 * This class realizes an engine, which analyzes whether a given
 * ASGElement takes part in a BroadcastMediator pattern and, if so,
 * creates or finds the corresponding BroadcastMediatorAnnotation.
 * 
 * The pattern is searched starting from three roles: the colleague
 * (an abstract UMLClass), the mediator (a UMLClass) and the trigger
 * (a NeighborCallAnnotation).
 */
public class BroadcastMediatorEngine extends GFRNEngine
{
    
    // 
    // Attributes 
    // 
    
    private static BroadcastMediatorEngine theBroadcastMediatorEngine;
    
    // 
    // Constructors and methods 
    // 
    
    /**
     * Constructor
     */
    private BroadcastMediatorEngine()
    {
        
    }
    
    /**
     * @return  the singleton instance of this engine
     */
    public static BroadcastMediatorEngine get()
    {
        // Lazy creation: the first call builds the instance and each later call returns the object
        // held in the static field. All callers therefore share one engine, and with it the
        // failed-application record it keeps through the inherited addToFailedApplications and
        // hasInFailedApplications calls.
        if (theBroadcastMediatorEngine == null)
        {
            // The constructor is private, so this is the only place an instance is created.
            theBroadcastMediatorEngine = new BroadcastMediatorEngine();
        }
        // Returns the stored instance, which is never replaced once set.
        return theBroadcastMediatorEngine;
    }
    
    /**
     * @param asgElement The element of an ASG that shall be checked for pattern roles.
     * @return the found or created BroadcastMediatorAnnotation, or null if none applies
     */
    public GFRNAnnotation annotate(ASGElement asgElement)
    {
        
        // success follows one convention in every block below. It is set false before a try, set
        // true only after every ensure in that try has passed, and set false again in the catch.
        // The if that follows then reads it to choose the branch.
        boolean success = false;
        // The result, shared by all three role sections and never reset between them. It stays
        // null unless a search assigns an annotation to it, and it is what the method returns at
        // the end.
        BroadcastMediatorAnnotation broadcastMediator = null;
        
        // Each search level has its own iterator. An inner iterator is created again each time its
        // enclosing loop advances, so every inner scan starts from the beginning for each outer
        // candidate.
        Iterator colleagueBroadcastIterator = null;
        Iterator colleagueAnnotationsIterator = null;
        Iterator colleagueMethodsIterator = null;
        Iterator colleagueMethodAnnotationsIterator = null;
        Iterator otherColleagueMethodsIterator = null;
        Iterator otherColleagueMethodAnnotationsIterator = null;
        Iterator mediatorBroadcastIterator = null;
        Iterator mediatorAssociationAnnotationsIterator = null;
        Iterator mediatorMethodsIterator = null;
        Iterator mediatorMethodAnnotationsIterator = null;
        Iterator otherMediatorMethodsIterator = null;
        Iterator otherMediatorMethodAnnotationsIterator = null;
        Iterator colleagueCalleeMethodsIterator = null;
        Iterator colleagueCallerMethodsIterator = null;
        Iterator triggerCalleeMethodsIterator = null;
        Iterator triggerCallerMethodsIterator = null;
        Iterator mediatorAssociationElementsIterator = null;
        Iterator associationMediatorIterator = null;
        Iterator triggerColleagueMethodAnnotationsIterator = null;
        Iterator firstCallCalleesIterator = null;
        Iterator secondCallCallersIterator = null;
        Iterator triggerMediatorMethodsIterator = null;
        Iterator triggerColleagueMethodsIterator = null;
        Iterator triggerAssociationIterator = null;
        
        // tmpObject holds each raw element taken from an annotation or element iterator until an
        // instanceof ensure allows the cast. tmpTypeCastObject does the same for asgElement when a
        // role section checks its type.
        Object tmpObject = null;
        Object tmpTypeCastObject = null;
        
        // Association annotations found by the three sections: mediatorAssociation in the mediator
        // role, triggerAssociation in the trigger role and colleagueAssociation in the colleague
        // role. Each is later stored as an antecedent of a created annotation.
        OneToManyAssociationAnnotation mediatorAssociation = null;
        OneToManyAssociationAnnotation triggerAssociation = null;
        OneToManyAssociationAnnotation colleagueAssociation = null;
        
        // The two classes of the pattern. Each role section binds them in a different order,
        // either from the element itself or from the parent of a calling or called method.
        UMLClass colleague = null;
        UMLClass mediator = null;
        
        // Method bindings for the searches. Each section binds four of them, two on the colleague
        // and two on the mediator, and its distinctness ensures keep all four pairwise different.
        UMLMethod colleagueMethod = null;
        UMLMethod colleagueCalleeMethod = null;
        UMLMethod otherMediatorMethod = null;
        UMLMethod triggerCallerMethod = null;
        UMLMethod triggerCalleeMethod = null;
        UMLMethod triggerColleagueMethod = null;
        UMLMethod triggerMediatorMethod = null;
        UMLMethod otherColleagueMethod = null;
        UMLMethod mediatorMethod = null;
        UMLMethod colleagueCallerMethod = null;
        UMLMethod mediatorCalleeMethod = null;
        UMLMethod mediatorCallerMethod = null;
        
        // Call annotations: firstCall and secondCall belong to the colleague role,
        // colleagueToMediatorCall and mediatorToColleagueCall to the mediator role, and
        // triggerCall and colleagueMethodCall to the trigger role.
        NeighborCallAnnotation firstCall = null;
        NeighborCallAnnotation secondCall = null;
        NeighborCallAnnotation triggerCall = null;
        NeighborCallAnnotation colleagueMethodCall = null;
        NeighborCallAnnotation colleagueToMediatorCall = null;
        NeighborCallAnnotation mediatorToColleagueCall = null;
        
        
        /*
         * skip the colleague role if it already failed for this element
         */
        try
        {
            // Colleague role guard: this try succeeds only when asgElement is non-null and already
            // recorded as a failed colleague.
            success = false;
            JavaSDM.ensure(asgElement != null);
            // If this ensure holds, the role was tried before without result, so success becomes
            // true and the whole colleague search is skipped. A null element already fails the
            // ensure above it, so the search below runs and fails at its instanceof check.
            JavaSDM.ensure(hasInFailedApplications("colleague", asgElement));
            success = true;
        }
        catch (JavaSDMException exception)
        {
            success = false;
        }
        
        // Colleague search. asgElement must be an abstract UMLClass with two different methods:
        // one calls a method of some mediator class, and the other is called by a different method
        // of that mediator. A one-to-many association annotation on the colleague must also have
        // the colleague on its many end and that mediator on its one end.
        if (!success)
        {
            /*
             * ensure the asgElement is an abstract UMLClass
             */
            try
            {
                success = false;
                tmpTypeCastObject = asgElement;
                // A non-UMLClass element, null included, fails this ensure. The exception skips
                // every loop and lands in the outermost catch of this section, leaving
                // broadcastMediator unchanged.
                JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
                // The cast is reached only after the instanceof ensure has passed.
                colleague = (UMLClass) tmpTypeCastObject;
                
                // A concrete class cannot play the colleague role, so it leaves the section the
                // same way.
                JavaSDM.ensure(colleague.isAbstract());
                
                // Outer loop over the colleague's methods. Every loop body is wrapped in its own
                // try, so an ensure that fails deep inside abandons only the current candidate,
                // and the loop goes on with the next one.
                colleagueMethodsIterator = colleague.iteratorOfMethods();
                while (colleagueMethodsIterator.hasNext())
                {
                    try
                    {
                        // Unlike the annotation casts, this cast has no instanceof ensure before
                        // it.
                        colleagueMethod = (UMLMethod) colleagueMethodsIterator.next();
                        
                        // A fresh iterator over the same methods yields every ordered pair. With
                        // three methods a, b and c, the pairs tried are a-b, a-c, b-a, b-c, c-a
                        // and c-b, six in all, because the equality ensure drops a-a, b-b and c-c.
                        otherColleagueMethodsIterator = colleague.iteratorOfMethods();
                        while (otherColleagueMethodsIterator.hasNext())
                        {
                            /*
                             * For every UMLMethod of the given colleague other than
                             * the colleagueMethod do:
                             */
                            try
                            {
                                // otherColleagueMethod becomes the method that the mediator must
                                // call back.
                                otherColleagueMethod = (UMLMethod) otherColleagueMethodsIterator.next();
                                // The two methods must differ, since one has to call into the
                                // mediator and the other has to be called from it.
                                JavaSDM.ensure(!colleagueMethod.equals(otherColleagueMethod));
                                
                                // The association scan sits inside the method-pair loops, so the
                                // colleague's annotations are read again for every method pair.
                                colleagueAnnotationsIterator = colleague.iteratorOfAnnotations();
                                while (colleagueAnnotationsIterator.hasNext())
                                {
                                    /*
                                     * For every OneToManyAssociationAnnotation of the
                                     * colleague do:
                                     */
                                    try
                                    {
                                        // Annotations of every type come through this iterator;
                                        // the next ensure filters them.
                                        tmpObject = colleagueAnnotationsIterator.next();
                                        // Annotations of other types fail here, and the catch of
                                        // this loop body passes them over.
                                        JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
                                        colleagueAssociation = (OneToManyAssociationAnnotation) tmpObject;
                                        
                                        /*
                                         * ensure the OneToManyAssociationAnnotation has
                                         * the colleague in its many end
                                         */
                                        JavaSDM.ensure(colleagueAssociation.hasInElements("many", colleague));
                                        
                                        // firstCall is any NeighborCallAnnotation attached to
                                        // colleagueMethod that lists it in the caller role, that
                                        // is, the outgoing call from the colleague.
                                        colleagueMethodAnnotationsIterator = colleagueMethod.iteratorOfAnnotations();
                                        while (colleagueMethodAnnotationsIterator.hasNext())
                                        {
                                            try
                                            {
                                                // The instanceof ensure keeps other annotation kinds
                                                // on the method from being cast.
                                                tmpObject = colleagueMethodAnnotationsIterator.next();
                                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                firstCall = (NeighborCallAnnotation) tmpObject;
                                                
                                                /*
                                                 * ensure the UMLMethod to be a caller of firstCall
                                                 */
                                                JavaSDM.ensure(firstCall.hasInElements("caller", colleagueMethod));
                                                
                                                // secondCall is a NeighborCallAnnotation on the
                                                // other method that lists that method as callee,
                                                // that is, the incoming call to the colleague.
                                                otherColleagueMethodAnnotationsIterator = otherColleagueMethod.iteratorOfAnnotations();
                                                while (otherColleagueMethodAnnotationsIterator.hasNext())
                                                {
                                                    try
                                                    {
                                                        // Other annotation kinds on the second method are
                                                        // skipped through the catch.
                                                        tmpObject = otherColleagueMethodAnnotationsIterator.next();
                                                        JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                        secondCall = (NeighborCallAnnotation) tmpObject;
                                                        
                                                        /*
                                                         * ensure the other UMLMethod to be a callee of secondCall
                                                         */
                                                        JavaSDM.ensure(secondCall.hasInElements("callee", otherColleagueMethod));
                                                        // The two call annotations must be different
                                                        // objects, so one annotation cannot serve as both
                                                        // the outgoing and the incoming call.
                                                        JavaSDM.ensure(!firstCall.equals(secondCall));
                                                        
                                                        // Mediator candidates are read from the one end of
                                                        // the association already found. Only a class linked
                                                        // to the colleague through that association can
                                                        // become the mediator.
                                                        associationMediatorIterator = colleagueAssociation.iteratorOfElements("one");
                                                        while (associationMediatorIterator.hasNext())
                                                        {
                                                            try
                                                            {
                                                                // Non-class elements on the one end fail the next
                                                                // ensure and are skipped.
                                                                tmpObject = associationMediatorIterator.next();
                                                                JavaSDM.ensure(tmpObject instanceof UMLClass);
                                                                mediator = (UMLClass) tmpObject;
                                                                // A class associated with itself is rejected as its
                                                                // own mediator.
                                                                JavaSDM.ensure(!colleague.equals(mediator));
                                                                
                                                                // Callees of the outgoing call. One of them must be
                                                                // a method of the mediator bound above.
                                                                firstCallCalleesIterator = firstCall.iteratorOfElements("callee");
                                                                while (firstCallCalleesIterator.hasNext())
                                                                {
                                                                    try
                                                                    {
                                                                        // Each callee is type-checked before the cast, like
                                                                        // the annotations.
                                                                        tmpObject = firstCallCalleesIterator.next();
                                                                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                                        mediatorCalleeMethod = (UMLMethod) tmpObject;
                                                                        // The callee must not be either colleague method. In
                                                                        // the parent check that follows, getParent is tested
                                                                        // for null before equals is called, so a method
                                                                        // without a parent fails the ensure instead of
                                                                        // throwing.
                                                                        JavaSDM.ensure(!colleagueMethod.equals(mediatorCalleeMethod)
                                                                                && !otherColleagueMethod.equals(mediatorCalleeMethod));
                                                                        
                                                                        /*
                                                                         * ensure the callee belongs to the mediator
                                                                         */
                                                                        JavaSDM.ensure(mediatorCalleeMethod.getParent() != null
                                                                                && mediatorCalleeMethod.getParent().equals(mediator));
                                                                        
                                                                        // Callers of the incoming call. One of them must
                                                                        // also be a mediator method, different from the
                                                                        // callee, so the mediator both receives a call from
                                                                        // the colleague and calls back into it through two
                                                                        // distinct methods.
                                                                        secondCallCallersIterator = secondCall.iteratorOfElements("caller");
                                                                        while (secondCallCallersIterator.hasNext())
                                                                        {
                                                                            try
                                                                            {
                                                                                // A caller that is not a UMLMethod is skipped
                                                                                // through the catch.
                                                                                tmpObject = secondCallCallersIterator.next();
                                                                                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                                                mediatorCallerMethod = (UMLMethod) tmpObject;
                                                                                // This completes the pairwise distinctness of the
                                                                                // four methods in one match: two on the colleague
                                                                                // and two on the mediator.
                                                                                JavaSDM.ensure(!colleagueMethod.equals(mediatorCallerMethod)
                                                                                        && !mediatorCalleeMethod.equals(mediatorCallerMethod)
                                                                                        && !otherColleagueMethod.equals(mediatorCallerMethod));
                                                                                
                                                                                /*
                                                                                 * ensure the caller belongs to the mediator
                                                                                 */
                                                                                JavaSDM.ensure(mediatorCallerMethod.getParent() != null
                                                                                        && mediatorCallerMethod.getParent().equals(mediator));
                                                                                
                                                                                /*
                                                                                 * look for an existing annotation first
                                                                                 */
                                                                                try
                                                                                {
                                                                                    // Looks for an existing annotation for this mediator
                                                                                    // and colleague pair. The ensures repeat conditions
                                                                                    // the loops have already established and act as
                                                                                    // preconditions of the lookup block.
                                                                                    success = false;
                                                                                    // If the lookup preconditions fail, the catch below
                                                                                    // leaves success false and creation is attempted.
                                                                                    JavaSDM.ensure(mediator != null);
                                                                                    JavaSDM.ensure(colleague != null);
                                                                                    JavaSDM.ensure(!mediator.equals(colleague));
                                                                                    // The lookup scans the mediator's annotations.
                                                                                    mediatorBroadcastIterator = mediator.iteratorOfAnnotations();
                                                                                    // The !success condition stops the scan at the first
                                                                                    // annotation that names both classes in the roles
                                                                                    // mediator and colleague.
                                                                                    while (!success && mediatorBroadcastIterator.hasNext())
                                                                                    {
                                                                                        try
                                                                                        {
                                                                                            tmpObject = mediatorBroadcastIterator.next();
                                                                                            // Other annotation types fail this ensure, and the
                                                                                            // scan goes on with the next annotation.
                                                                                            JavaSDM.ensure(tmpObject instanceof BroadcastMediatorAnnotation);
                                                                                            broadcastMediator = (BroadcastMediatorAnnotation) tmpObject;
                                                                                            JavaSDM.ensure(broadcastMediator.hasInElements("mediator", mediator));
                                                                                            JavaSDM.ensure(broadcastMediator.hasInElements("colleague", colleague));
                                                                                            // On a match, nothing is created and the method does
                                                                                            // not return here. The enclosing loops continue with
                                                                                            // the next candidate.
                                                                                            success = true;
                                                                                        }
                                                                                        catch (JavaSDMException exception)
                                                                                        {
                                                                                            
                                                                                        }
                                                                                    }
                                                                                }
                                                                                catch (JavaSDMException exception)
                                                                                {
                                                                                    success = false;
                                                                                }
                                                                                
                                                                                // Creation runs only when the lookup found no
                                                                                // annotation for this pair. It ends the method by
                                                                                // returning, since both the try and the catch that
                                                                                // follow contain a return.
                                                                                if (!success)
                                                                                {
                                                                                    /*
                                                                                     * create a new annotation
                                                                                     */
                                                                                    try
                                                                                    {
                                                                                        success = false;
                                                                                        // These preconditions hold already, because the
                                                                                        // loops bound both classes and ensured they differ.
                                                                                        JavaSDM.ensure(mediator != null);
                                                                                        JavaSDM.ensure(colleague != null);
                                                                                        JavaSDM.ensure(!mediator.equals(colleague));
                                                                                        // The new annotation records the mediator and the
                                                                                        // colleague under their role names as elements.
                                                                                        broadcastMediator = new BroadcastMediatorAnnotation();
                                                                                        broadcastMediator.addToElements("mediator", mediator);
                                                                                        broadcastMediator.addToElements("colleague", colleague);
                                                                                        // The same two classes are also added as bound
                                                                                        // objects, keyed by role name.
                                                                                        broadcastMediator.addToBoundObjects("colleague", colleague);
                                                                                        broadcastMediator.addToBoundObjects("mediator", mediator);
                                                                                        success = true;
                                                                                    }
                                                                                    catch (JavaSDMException exception)
                                                                                    {
                                                                                        success = false;
                                                                                    }
                                                                                    
                                                                                    // The antecedents link the new annotation to the
                                                                                    // three annotations that made up the match.
                                                                                    try
                                                                                    {
                                                                                        success = false;
                                                                                        // All three antecedents must be present and the two
                                                                                        // calls distinct before anything is added.
                                                                                        JavaSDM.ensure(secondCall != null);
                                                                                        JavaSDM.ensure(colleagueAssociation != null);
                                                                                        JavaSDM.ensure(firstCall != null);
                                                                                        JavaSDM.ensure(!secondCall.equals(firstCall));
                                                                                        JavaSDM.ensure(broadcastMediator != null);
                                                                                        // Order: the call from the mediator into the
                                                                                        // colleague, then the association, then the call
                                                                                        // from the colleague into the mediator. The other
                                                                                        // two sections add their antecedents in the same
                                                                                        // role order.
                                                                                        broadcastMediator.addToAntecedentAnnos(secondCall);
                                                                                        broadcastMediator.addToAntecedentAnnos(colleagueAssociation);
                                                                                        broadcastMediator.addToAntecedentAnnos(firstCall);
                                                                                        success = true;
                                                                                        // The first newly created annotation is returned at
                                                                                        // once, so later candidates are never examined and
                                                                                        // the mediator and trigger sections do not run.
                                                                                        return broadcastMediator;
                                                                                    }
                                                                                    catch (JavaSDMException exception)
                                                                                    {
                                                                                        success = false;
                                                                                        // The catch returns broadcastMediator as well, so
                                                                                        // reaching the creation step ends the method
                                                                                        // whichever way this block finishes.
                                                                                        return broadcastMediator;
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
                // Reached when asgElement is not an abstract UMLClass. Ensure failures inside the
                // loops are caught nearer to where they occur and never get here.
                success = false;
            }
            
            try
            {
                success = false;
                // The role counts as successful whenever broadcastMediator is non-null, and this
                // includes an annotation assigned during a lookup without being created.
                JavaSDM.ensure(broadcastMediator != null);
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            
            /*
             * remember that the colleague role failed for this element
             */
            if (!success)
            {
                // A failure is recorded for any non-null element, including one whose type never
                // fits the colleague role, such as a NeighborCallAnnotation.
                try
                {
                    success = false;
                    // A null element is never recorded, because this ensure throws before the
                    // record call.
                    JavaSDM.ensure(asgElement != null);
                    // After this, the guard at the top of the section skips the colleague search
                    // on later calls for the same element.
                    addToFailedApplications("colleague", asgElement);
                    success = true;
                }
                catch (JavaSDMException exception)
                {
                    success = false;
                }
            }
        }
        
        /*
         * skip the mediator role if it already failed for this element
         */
        try
        {
            // Mediator role guard, on the same scheme as the colleague guard: an element already
            // recorded as a failed mediator skips the search below.
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("mediator", asgElement));
            success = true;
        }
        catch (JavaSDMException exception)
        {
            success = false;
        }
        
        // Mediator search, the mirror of the colleague search, starting from the mediator class.
        // It needs two different mediator methods, one called by a colleague method and one
        // calling another colleague method. It also needs a one-to-many association annotation on
        // the mediator, with the mediator on the one end and an abstract colleague on the many
        // end.
        if (!success)
        {
            /*
             * ensure the asgElement is a UMLClass
             */
            try
            {
                // The same UMLClass that just went through the colleague section is tried again
                // here as a mediator.
                success = false;
                tmpTypeCastObject = asgElement;
                JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
                // The mediator itself need not be abstract. Only the colleague found through the
                // association must be.
                mediator = (UMLClass) tmpTypeCastObject;
                
                mediatorMethodsIterator = mediator.iteratorOfMethods();
                while (mediatorMethodsIterator.hasNext())
                {
                    try
                    {
                        // As in the colleague section, this method cast is not preceded by an
                        // instanceof ensure.
                        mediatorMethod = (UMLMethod) mediatorMethodsIterator.next();
                        
                        // Ordered pairs of different mediator methods, built the same way as the
                        // colleague pairs.
                        otherMediatorMethodsIterator = mediator.iteratorOfMethods();
                        while (otherMediatorMethodsIterator.hasNext())
                        {
                            try
                            {
                                // otherMediatorMethod becomes the method that calls back into the
                                // colleague.
                                otherMediatorMethod = (UMLMethod) otherMediatorMethodsIterator.next();
                                JavaSDM.ensure(!mediatorMethod.equals(otherMediatorMethod));
                                
                                // Only association annotations attached to the mediator are
                                // considered, and the mediator must be on their one end.
                                mediatorAssociationAnnotationsIterator = mediator.iteratorOfAnnotations();
                                while (mediatorAssociationAnnotationsIterator.hasNext())
                                {
                                    try
                                    {
                                        // Non-association annotations fail the next ensure and are
                                        // skipped.
                                        tmpObject = mediatorAssociationAnnotationsIterator.next();
                                        JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
                                        mediatorAssociation = (OneToManyAssociationAnnotation) tmpObject;
                                        
                                        /*
                                         * ensure the mediator is in the one end of the association
                                         */
                                        JavaSDM.ensure(mediatorAssociation.hasInElements("one", mediator));
                                        
                                        mediatorMethodAnnotationsIterator = mediatorMethod.iteratorOfAnnotations();
                                        while (mediatorMethodAnnotationsIterator.hasNext())
                                        {
                                            try
                                            {
                                                // Each annotation of the first mediator method is a
                                                // candidate for the incoming call.
                                                tmpObject = mediatorMethodAnnotationsIterator.next();
                                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                colleagueToMediatorCall = (NeighborCallAnnotation) tmpObject;
                                                // colleagueToMediatorCall is a call annotation on
                                                // mediatorMethod that names it as callee.
                                                JavaSDM.ensure(colleagueToMediatorCall.hasInElements("callee", mediatorMethod));
                                                
                                                otherMediatorMethodAnnotationsIterator = otherMediatorMethod.iteratorOfAnnotations();
                                                while (otherMediatorMethodAnnotationsIterator.hasNext())
                                                {
                                                    try
                                                    {
                                                        // Each annotation of the second mediator method is a
                                                        // candidate for the outgoing call.
                                                        tmpObject = otherMediatorMethodAnnotationsIterator.next();
                                                        JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                        mediatorToColleagueCall = (NeighborCallAnnotation) tmpObject;
                                                        // mediatorToColleagueCall is a call annotation on
                                                        // the other method that names it as caller. The next
                                                        // ensure keeps the two calls distinct.
                                                        JavaSDM.ensure(mediatorToColleagueCall.hasInElements("caller", otherMediatorMethod));
                                                        JavaSDM.ensure(!colleagueToMediatorCall.equals(mediatorToColleagueCall));
                                                        
                                                        // Colleague candidates come from the association's
                                                        // many end, so several colleagues may be tried for
                                                        // one mediator.
                                                        mediatorAssociationElementsIterator = mediatorAssociation.iteratorOfElements("many");
                                                        while (mediatorAssociationElementsIterator.hasNext())
                                                        {
                                                            try
                                                            {
                                                                // Non-class entries on the many end fail the next
                                                                // ensure and are skipped.
                                                                tmpObject = mediatorAssociationElementsIterator.next();
                                                                JavaSDM.ensure(tmpObject instanceof UMLClass);
                                                                colleague = (UMLClass) tmpObject;
                                                                // The abstract check that the colleague section
                                                                // applies to asgElement is applied here to the
                                                                // candidate instead.
                                                                JavaSDM.ensure(colleague.isAbstract());
                                                                JavaSDM.ensure(!mediator.equals(colleague));
                                                                
                                                                // A caller of the incoming call must be a method of
                                                                // the colleague candidate and must not be one of the
                                                                // two mediator methods.
                                                                colleagueCallerMethodsIterator = colleagueToMediatorCall.iteratorOfElements("caller");
                                                                while (colleagueCallerMethodsIterator.hasNext())
                                                                {
                                                                    try
                                                                    {
                                                                        // Each caller is type-checked before the cast.
                                                                        tmpObject = colleagueCallerMethodsIterator.next();
                                                                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                                        colleagueCallerMethod = (UMLMethod) tmpObject;
                                                                        JavaSDM.ensure(!mediatorMethod.equals(colleagueCallerMethod)
                                                                                && !otherMediatorMethod.equals(colleagueCallerMethod));
                                                                        // The parent check ties the calling method to the
                                                                        // colleague. getParent is tested for null before
                                                                        // equals is called on its result.
                                                                        JavaSDM.ensure(colleagueCallerMethod.getParent() != null
                                                                                && colleagueCallerMethod.getParent().equals(colleague));
                                                                        
                                                                        // Callees of the outgoing call. One of them must be
                                                                        // a second colleague method, distinct from the
                                                                        // caller found above.
                                                                        colleagueCalleeMethodsIterator = mediatorToColleagueCall.iteratorOfElements("callee");
                                                                        while (colleagueCalleeMethodsIterator.hasNext())
                                                                        {
                                                                            try
                                                                            {
                                                                                // Callees that are not UMLMethods are skipped.
                                                                                tmpObject = colleagueCalleeMethodsIterator.next();
                                                                                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                                                                colleagueCalleeMethod = (UMLMethod) tmpObject;
                                                                                // Together with the earlier ensures, this keeps the
                                                                                // four bound methods pairwise different.
                                                                                JavaSDM.ensure(!colleagueCallerMethod.equals(colleagueCalleeMethod)
                                                                                        && !mediatorMethod.equals(colleagueCalleeMethod)
                                                                                        && !otherMediatorMethod.equals(colleagueCalleeMethod));
                                                                                JavaSDM.ensure(colleagueCalleeMethod.getParent() != null
                                                                                        && colleagueCalleeMethod.getParent().equals(colleague));
                                                                                
                                                                                /*
                                                                                 * look for an existing annotation first
                                                                                 */
                                                                                try
                                                                                {
                                                                                    success = false;
                                                                                    // Lookup preconditions, as in the colleague section.
                                                                                    JavaSDM.ensure(mediator != null);
                                                                                    JavaSDM.ensure(colleague != null);
                                                                                    JavaSDM.ensure(!mediator.equals(colleague));
                                                                                    // Unlike the other two sections, this lookup scans
                                                                                    // the colleague's annotations rather than the
                                                                                    // mediator's, with the same two role checks.
                                                                                    colleagueBroadcastIterator = colleague.iteratorOfAnnotations();
                                                                                    // The scan stops at the first annotation that names
                                                                                    // both classes. A match lets the loops continue
                                                                                    // without creating anything.
                                                                                    while (!success && colleagueBroadcastIterator.hasNext())
                                                                                    {
                                                                                        try
                                                                                        {
                                                                                            tmpObject = colleagueBroadcastIterator.next();
                                                                                            JavaSDM.ensure(tmpObject instanceof BroadcastMediatorAnnotation);
                                                                                            broadcastMediator = (BroadcastMediatorAnnotation) tmpObject;
                                                                                            JavaSDM.ensure(broadcastMediator.hasInElements("colleague", colleague));
                                                                                            JavaSDM.ensure(broadcastMediator.hasInElements("mediator", mediator));
                                                                                            success = true;
                                                                                        }
                                                                                        catch (JavaSDMException exception)
                                                                                        {
                                                                                            
                                                                                        }
                                                                                    }
                                                                                }
                                                                                catch (JavaSDMException exception)
                                                                                {
                                                                                    success = false;
                                                                                }
                                                                                
                                                                                // Creation follows the same steps as in the
                                                                                // colleague section and also ends the method.
                                                                                if (!success)
                                                                                {
                                                                                    /*
                                                                                     * create a new annotation
                                                                                     */
                                                                                    try
                                                                                    {
                                                                                        success = false;
                                                                                        // These preconditions already hold from the loops
                                                                                        // above.
                                                                                        JavaSDM.ensure(mediator != null);
                                                                                        JavaSDM.ensure(colleague != null);
                                                                                        JavaSDM.ensure(!mediator.equals(colleague));
                                                                                        broadcastMediator = new BroadcastMediatorAnnotation();
                                                                                        // Elements and bound objects are set exactly as in
                                                                                        // the other two sections, so an annotation built
                                                                                        // from any role has the same shape.
                                                                                        broadcastMediator.addToElements("mediator", mediator);
                                                                                        broadcastMediator.addToElements("colleague", colleague);
                                                                                        broadcastMediator.addToBoundObjects("colleague", colleague);
                                                                                        broadcastMediator.addToBoundObjects("mediator", mediator);
                                                                                        success = true;
                                                                                    }
                                                                                    catch (JavaSDMException exception)
                                                                                    {
                                                                                        success = false;
                                                                                    }
                                                                                    
                                                                                    try
                                                                                    {
                                                                                        success = false;
                                                                                        // All three antecedents must be present and the two
                                                                                        // calls distinct before anything is added.
                                                                                        JavaSDM.ensure(mediatorToColleagueCall != null);
                                                                                        JavaSDM.ensure(mediatorAssociation != null);
                                                                                        JavaSDM.ensure(colleagueToMediatorCall != null);
                                                                                        JavaSDM.ensure(!mediatorToColleagueCall.equals(colleagueToMediatorCall));
                                                                                        JavaSDM.ensure(broadcastMediator != null);
                                                                                        // Antecedents in the shared role order: the
                                                                                        // mediator-to-colleague call, the association, then
                                                                                        // the colleague-to-mediator call.
                                                                                        broadcastMediator.addToAntecedentAnnos(mediatorToColleagueCall);
                                                                                        broadcastMediator.addToAntecedentAnnos(mediatorAssociation);
                                                                                        broadcastMediator.addToAntecedentAnnos(colleagueToMediatorCall);
                                                                                        success = true;
                                                                                        // Returning here skips the trigger section entirely.
                                                                                        return broadcastMediator;
                                                                                    }
                                                                                    catch (JavaSDMException exception)
                                                                                    {
                                                                                        success = false;
                                                                                        // The catch also returns, so creation always ends
                                                                                        // the search.
                                                                                        return broadcastMediator;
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
                // Reached when asgElement is not a UMLClass.
                success = false;
            }
            
            try
            {
                success = false;
                // broadcastMediator is shared with the colleague section and never cleared. A
                // value left there also makes this check pass and keeps the mediator role from
                // being recorded as failed.
                JavaSDM.ensure(broadcastMediator != null);
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            
            /*
             * remember that the mediator role failed for this element
             */
            if (!success)
            {
                try
                {
                    success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the mediator failure so the guard skips this search next time. A
                    // UMLClass element can thus end up recorded under both the colleague and the
                    // mediator role, and applicationAlreadyFailed checks both.
                    addToFailedApplications("mediator", asgElement);
                    success = true;
                }
                catch (JavaSDMException exception)
                {
                    success = false;
                }
            }
        }
        
        /*
         * skip the trigger role if it already failed for this element
         */
        try
        {
            // Trigger role guard, on the same scheme as the two before.
            success = false;
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
            success = true;
        }
        catch (JavaSDMException exception)
        {
            success = false;
        }
        
        // Trigger search. asgElement must be a NeighborCallAnnotation whose caller is a method of
        // an abstract colleague and whose callee is a method of a different class, the mediator.
        // The match also needs an association on the colleague, with the colleague on the many end
        // and the mediator on the one end. It further needs a second call from another mediator
        // method into another colleague method.
        if (!success)
        {
            /*
             * ensure the asgElement is a NeighborCallAnnotation
             */
            try
            {
                success = false;
                tmpTypeCastObject = asgElement;
                // A UMLClass element fails here, so for a class only the two earlier sections can
                // succeed.
                JavaSDM.ensure(tmpTypeCastObject instanceof NeighborCallAnnotation);
                // From here on, the element itself is the colleague-to-mediator call of the match.
                triggerCall = (NeighborCallAnnotation) tmpTypeCastObject;
                
                // Every caller listed on the trigger call is tried as the colleague side.
                triggerCallerMethodsIterator = triggerCall.iteratorOfElements("caller");
                while (triggerCallerMethodsIterator.hasNext())
                {
                    try
                    {
                        // Non-method callers are skipped through the catch.
                        tmpObject = triggerCallerMethodsIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        triggerCallerMethod = (UMLMethod) tmpObject;
                        
                        /*
                         * the caller must belong to an abstract colleague
                         */
                        colleague = triggerCallerMethod.getParent();
                        // The colleague is derived from the caller's parent rather than being the
                        // element. A missing parent or a concrete class ends this candidate.
                        JavaSDM.ensure(colleague != null);
                        JavaSDM.ensure(colleague.isAbstract());
                        
                        triggerCalleeMethodsIterator = triggerCall.iteratorOfElements("callee");
                        while (triggerCalleeMethodsIterator.hasNext())
                        {
                            try
                            {
                                // Each callee of the trigger call is tried as the mediator side.
                                tmpObject = triggerCalleeMethodsIterator.next();
                                JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                // The callee must differ from the caller.
                                triggerCalleeMethod = (UMLMethod) tmpObject;
                                JavaSDM.ensure(!triggerCallerMethod.equals(triggerCalleeMethod));
                                
                                /*
                                 * the callee belongs to the mediator
                                 */
                                mediator = triggerCalleeMethod.getParent();
                                // The mediator is likewise the callee's parent and must differ
                                // from the colleague, so calls within one class are passed over.
                                JavaSDM.ensure(mediator != null);
                                JavaSDM.ensure(!colleague.equals(mediator));
                                
                                // triggerColleagueMethod is the second colleague method, the one
                                // the mediator must call back.
                                triggerColleagueMethodsIterator = colleague.iteratorOfMethods();
                                while (triggerColleagueMethodsIterator.hasNext())
                                {
                                    try
                                    {
                                        // This cast has no instanceof ensure before it, like the
                                        // other method casts.
                                        triggerColleagueMethod = (UMLMethod) triggerColleagueMethodsIterator.next();
                                        // The second colleague method must differ from both the
                                        // caller and the callee.
                                        JavaSDM.ensure(!triggerCallerMethod.equals(triggerColleagueMethod)
                                                && !triggerCalleeMethod.equals(triggerColleagueMethod));
                                        
                                        // The association must be attached to the colleague and
                                        // have both classes on the right ends. This section
                                        // therefore checks both ends, whereas the other sections
                                        // derive one class from the other through a single end.
                                        triggerAssociationIterator = colleague.iteratorOfAnnotations();
                                        while (triggerAssociationIterator.hasNext())
                                        {
                                            try
                                            {
                                                // Only association annotations pass the next ensure.
                                                tmpObject = triggerAssociationIterator.next();
                                                JavaSDM.ensure(tmpObject instanceof OneToManyAssociationAnnotation);
                                                triggerAssociation = (OneToManyAssociationAnnotation) tmpObject;
                                                JavaSDM.ensure(triggerAssociation.hasInElements("many", colleague));
                                                JavaSDM.ensure(triggerAssociation.hasInElements("one", mediator));
                                                
                                                // triggerMediatorMethod is the second mediator
                                                // method. It must differ from all three methods
                                                // bound so far.
                                                triggerMediatorMethodsIterator = mediator.iteratorOfMethods();
                                                while (triggerMediatorMethodsIterator.hasNext())
                                                {
                                                    try
                                                    {
                                                        // Every mediator method is tried, and the
                                                        // distinctness ensure removes the callee and any
                                                        // shared method.
                                                        triggerMediatorMethod = (UMLMethod) triggerMediatorMethodsIterator.next();
                                                        JavaSDM.ensure(!triggerCallerMethod.equals(triggerMediatorMethod)
                                                                && !triggerCalleeMethod.equals(triggerMediatorMethod)
                                                                && !triggerColleagueMethod.equals(triggerMediatorMethod));
                                                        
                                                        // The second call is read from the colleague
                                                        // method's annotations. It must name the colleague
                                                        // method as callee and the mediator method as
                                                        // caller, that is, a call from the mediator back
                                                        // into the colleague.
                                                        triggerColleagueMethodAnnotationsIterator = triggerColleagueMethod.iteratorOfAnnotations();
                                                        while (triggerColleagueMethodAnnotationsIterator.hasNext())
                                                        {
                                                            try
                                                            {
                                                                // Other annotation kinds on the colleague method are
                                                                // skipped.
                                                                tmpObject = triggerColleagueMethodAnnotationsIterator.next();
                                                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                                                colleagueMethodCall = (NeighborCallAnnotation) tmpObject;
                                                                JavaSDM.ensure(colleagueMethodCall.hasInElements("callee", triggerColleagueMethod));
                                                                // The second call must be a different annotation
                                                                // from the trigger call itself.
                                                                JavaSDM.ensure(!triggerCall.equals(colleagueMethodCall));
                                                                JavaSDM.ensure(colleagueMethodCall.hasInElements("caller", triggerMediatorMethod));
                                                                
                                                                /*
                                                                 * look for an existing annotation first
                                                                 */
                                                                try
                                                                {
                                                                    success = false;
                                                                    // Lookup preconditions, as in the other sections.
                                                                    JavaSDM.ensure(mediator != null);
                                                                    JavaSDM.ensure(colleague != null);
                                                                    JavaSDM.ensure(!mediator.equals(colleague));
                                                                    // The lookup scans the mediator's annotations, as in
                                                                    // the colleague section.
                                                                    mediatorBroadcastIterator = mediator.iteratorOfAnnotations();
                                                                    while (!success && mediatorBroadcastIterator.hasNext())
                                                                    {
                                                                        try
                                                                        {
                                                                            tmpObject = mediatorBroadcastIterator.next();
                                                                            JavaSDM.ensure(tmpObject instanceof BroadcastMediatorAnnotation);
                                                                            broadcastMediator = (BroadcastMediatorAnnotation) tmpObject;
                                                                            JavaSDM.ensure(broadcastMediator.hasInElements("mediator", mediator));
                                                                            JavaSDM.ensure(broadcastMediator.hasInElements("colleague", colleague));
                                                                            success = true;
                                                                        }
                                                                        catch (JavaSDMException exception)
                                                                        {
                                                                            
                                                                        }
                                                                    }
                                                                }
                                                                catch (JavaSDMException exception)
                                                                {
                                                                    success = false;
                                                                }
                                                                
                                                                // Creation follows the same steps and returns from
                                                                // the method.
                                                                if (!success)
                                                                {
                                                                    /*
                                                                     * create a new annotation
                                                                     */
                                                                    try
                                                                    {
                                                                        success = false;
                                                                        // These preconditions already hold from the loops
                                                                        // above.
                                                                        JavaSDM.ensure(mediator != null);
                                                                        JavaSDM.ensure(colleague != null);
                                                                        JavaSDM.ensure(!mediator.equals(colleague));
                                                                        broadcastMediator = new BroadcastMediatorAnnotation();
                                                                        broadcastMediator.addToElements("mediator", mediator);
                                                                        broadcastMediator.addToElements("colleague", colleague);
                                                                        broadcastMediator.addToBoundObjects("colleague", colleague);
                                                                        broadcastMediator.addToBoundObjects("mediator", mediator);
                                                                        success = true;
                                                                    }
                                                                    catch (JavaSDMException exception)
                                                                    {
                                                                        success = false;
                                                                    }
                                                                    
                                                                    try
                                                                    {
                                                                        success = false;
                                                                        // All three antecedents must be present and the two
                                                                        // calls distinct.
                                                                        JavaSDM.ensure(colleagueMethodCall != null);
                                                                        JavaSDM.ensure(triggerAssociation != null);
                                                                        JavaSDM.ensure(triggerCall != null);
                                                                        JavaSDM.ensure(!colleagueMethodCall.equals(triggerCall));
                                                                        JavaSDM.ensure(broadcastMediator != null);
                                                                        // Antecedents: the call from the mediator back into
                                                                        // the colleague, the association, then the trigger
                                                                        // call. This matches the role order of the other
                                                                        // sections.
                                                                        broadcastMediator.addToAntecedentAnnos(colleagueMethodCall);
                                                                        broadcastMediator.addToAntecedentAnnos(triggerAssociation);
                                                                        broadcastMediator.addToAntecedentAnnos(triggerCall);
                                                                        success = true;
                                                                        // The created annotation is returned at once.
                                                                        return broadcastMediator;
                                                                    }
                                                                    catch (JavaSDMException exception)
                                                                    {
                                                                        success = false;
                                                                        // The catch returns too, so creation ends the method
                                                                        // in either case.
                                                                        return broadcastMediator;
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
                // Reached when asgElement is not a NeighborCallAnnotation, which includes every
                // UMLClass.
                success = false;
            }
            
            try
            {
                success = false;
                // As in the mediator section, a value carried over from an earlier section also
                // satisfies this check.
                JavaSDM.ensure(broadcastMediator != null);
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            
            /*
             * remember that the trigger role failed for this element
             */
            if (!success)
            {
                try
                {
                    success = false;
                    JavaSDM.ensure(asgElement != null);
                    // Records the trigger failure for this element. A UMLClass that failed the
                    // first two roles is recorded here as well, since it can never pass the type
                    // check of this section.
                    addToFailedApplications("trigger", asgElement);
                    success = true;
                }
                catch (JavaSDMException exception)
                {
                    success = false;
                }
            }
        }
        // Reached only when no section created an annotation. It returns broadcastMediator, which
        // is null unless a lookup assigned it. Example: a null asgElement passes none of the type
        // checks, nothing is recorded because each record step ensures a non-null element, and the
        // result is null.
        return broadcastMediator;
    }
    
    /**
     * @param asgElement the element to check
     * @return false if at least one role applicable to the element has not failed yet
     */
    public boolean applicationAlreadyFailed(ASGElement asgElement)
    {
        // result starts true and is cleared by any applicable role that is not yet recorded as
        // failed. success is the flag for each single check.
        boolean success = false;
        boolean result = true;
        
        // A UMLClass can play both the mediator and the colleague role, so both records are
        // checked, and either one missing clears result.
        if (asgElement instanceof UMLClass)
        {
            try
            {
                success = false;
                // The null ensure matches the guards in annotate. instanceof is already false for
                // null, so this block is not entered for a null element.
                JavaSDM.ensure(asgElement != null);
                // If this ensure holds, the mediator role has already failed for this class.
                JavaSDM.ensure(hasInFailedApplications("mediator", asgElement));
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            if (!success)
            {
                // The mediator role has not failed yet, so the element is still worth analyzing.
                result = false;
            }
        }
        
        // The same check for the colleague role.
        if (asgElement instanceof UMLClass)
        {
            try
            {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("colleague", asgElement));
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            if (!success)
            {
                result = false;
            }
        }
        
        // In annotate, a NeighborCallAnnotation can only succeed in the trigger role.
        if (asgElement instanceof NeighborCallAnnotation)
        {
            try
            {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            if (!success)
            {
                result = false;
            }
        }
        
        // annotate records an element under every role whose search leaves broadcastMediator null,
        // whatever the element's type. An association annotation passed to annotate is therefore
        // also recorded under trigger, and that is the record checked here.
        if (asgElement instanceof OneToManyAssociationAnnotation)
        {
            try
            {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            if (!success)
            {
                result = false;
            }
        }
        
        if (asgElement instanceof NeighborCallAnnotation)
        {
            try
            {
                success = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            if (!success)
            {
                result = false;
            }
        }
        
        // Example: a UMLClass recorded as a failed colleague but not as a failed mediator returns
        // false. An element of none of the three types, or null, returns true because no check
        // applies.
        return result;
    }
    
    /**
     * @param asgElement the element a new annotation was attached to
     * @param annotation the name of the new annotation
     * @return the elements which should be analyzed again by this engine
     */
    public Iterator getTrigger(ASGElement asgElement, String annotation)
    {
        boolean success = false;
        
        Iterator colleagueMethodsIterator = null;
        Iterator callingColleagueMethodsIterator = null;
        Iterator triggerColleagueMethodsIterator = null;
        Iterator allColleagueMethodsIterator = null;
        Iterator mediatorMethodsIterator = null;
        Iterator otherMediatorMethodsIterator = null;
        Iterator allMediatorMethodsIterator = null;
        Iterator incomingCallCallersIterator = null;
        Iterator callCalleesIterator = null;
        Iterator callCallersIterator = null;
        Iterator associationCallersIterator = null;
        Iterator mediatorMethodAnnotationsIterator = null;
        Iterator callingMethodAnnotationsIterator = null;
        
        NeighborCallAnnotation incomingCall = null;
        NeighborCallAnnotation call = null;
        
        Object tmpObject = null;
        Object tmpTypeCastObject = null;
        
        UMLClass colleague = null;
        UMLClass mediator = null;
        
        UMLMethod mediatorMethod = null;
        UMLMethod colleagueCallerMethod = null;
        UMLMethod colleagueMethod = null;
        UMLMethod callingColleagueMethod = null;
        UMLMethod mediatorCalleeMethod = null;
        UMLMethod otherMediatorMethod = null;
        UMLMethod triggerCallerMethod = null;
        UMLMethod triggerColleagueMethod = null;
        UMLMethod associationCallerMethod = null;
        UMLMethod anyMediatorMethod = null;
        UMLMethod anyColleagueMethod = null;
        
        // Every element to analyze again is added to this single TreeSet, and elements it
        // considers equal are kept only once.
        TreeSet set = new TreeSet<>();
        
        // annotation names the kind of annotation just added. It must not be null, since equals is
        // called on it. For NeighborCall, three views of asgElement are tried in turn: as
        // mediator, as colleague and as call.
        if (annotation.equals("NeighborCall"))
        {
            /*
             * the element is a mediator: collect the methods of colleagues calling it
             */
            try
            {
                success = false;
                tmpTypeCastObject = asgElement;
                // Mediator view: only a UMLClass element goes on; other types go to the catch at
                // the end of this block.
                JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
                mediator = (UMLClass) tmpTypeCastObject;
                
                // For each method of the class, each call annotation that names the method as
                // callee is followed back to its callers.
                mediatorMethodsIterator = mediator.iteratorOfMethods();
                while (mediatorMethodsIterator.hasNext())
                {
                    try
                    {
                        // As elsewhere, the method cast is not preceded by an instanceof ensure.
                        mediatorMethod = (UMLMethod) mediatorMethodsIterator.next();
                        
                        mediatorMethodAnnotationsIterator = mediatorMethod.iteratorOfAnnotations();
                        while (mediatorMethodAnnotationsIterator.hasNext())
                        {
                            try
                            {
                                // Non-call annotations fail the next ensure and are skipped.
                                tmpObject = mediatorMethodAnnotationsIterator.next();
                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                incomingCall = (NeighborCallAnnotation) tmpObject;
                                JavaSDM.ensure(incomingCall.hasInElements("callee", mediatorMethod));
                                
                                incomingCallCallersIterator = incomingCall.iteratorOfElements("caller");
                                while (incomingCallCallersIterator.hasNext())
                                {
                                    try
                                    {
                                        // Each caller is type-checked before the cast.
                                        tmpObject = incomingCallCallersIterator.next();
                                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                        colleagueCallerMethod = (UMLMethod) tmpObject;
                                        // A method that calls itself is skipped.
                                        JavaSDM.ensure(!mediatorMethod.equals(colleagueCallerMethod));
                                        
                                        colleague = colleagueCallerMethod.getParent();
                                        JavaSDM.ensure(colleague != null);
                                        // The caller's class must exist, be abstract and differ
                                        // from the element, the same conditions the mediator
                                        // search places on a colleague.
                                        JavaSDM.ensure(colleague.isAbstract());
                                        JavaSDM.ensure(!mediator.equals(colleague));
                                        
                                        colleagueMethodsIterator = colleague.iteratorOfMethods();
                                        while (colleagueMethodsIterator.hasNext())
                                        {
                                            try
                                            {
                                                // Each method of the caller's class is visited.
                                                colleagueMethod = (UMLMethod) colleagueMethodsIterator.next();
                                                // Every colleague method except the calling one is
                                                // added. Example: caller c1 in a colleague with
                                                // methods c1, c2 and c3 adds c2 and c3.
                                                JavaSDM.ensure(!mediatorMethod.equals(colleagueMethod)
                                                        && !colleagueCallerMethod.equals(colleagueMethod));
                                                // This view adds methods, not classes.
                                                set.add(colleagueMethod);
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
                // Reached when asgElement is not a UMLClass.
                success = false;
            }
            
            /*
             * the element is a colleague: collect the methods of the mediators it calls
             */
            try
            {
                // Colleague view of the same element. A UMLClass goes through this block too,
                // regardless of what the mediator view found, so one class can add entries from
                // both views.
                success = false;
                tmpTypeCastObject = asgElement;
                JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
                colleague = (UMLClass) tmpTypeCastObject;
                
                callingColleagueMethodsIterator = colleague.iteratorOfMethods();
                while (callingColleagueMethodsIterator.hasNext())
                {
                    try
                    {
                        // Each method of the class is tried as a caller.
                        callingColleagueMethod = (UMLMethod) callingColleagueMethodsIterator.next();
                        
                        callingMethodAnnotationsIterator = callingColleagueMethod.iteratorOfAnnotations();
                        while (callingMethodAnnotationsIterator.hasNext())
                        {
                            try
                            {
                                // Non-call annotations fail the next ensure and are skipped.
                                tmpObject = callingMethodAnnotationsIterator.next();
                                JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
                                call = (NeighborCallAnnotation) tmpObject;
                                // Only call annotations that name the colleague method as caller
                                // count, that is, the outgoing calls.
                                JavaSDM.ensure(call.hasInElements("caller", callingColleagueMethod));
                                
                                callCalleesIterator = call.iteratorOfElements("callee");
                                while (callCalleesIterator.hasNext())
                                {
                                    try
                                    {
                                        // Each callee is type-checked before the cast.
                                        tmpObject = callCalleesIterator.next();
                                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                                        mediatorCalleeMethod = (UMLMethod) tmpObject;
                                        // A self-call is skipped.
                                        JavaSDM.ensure(!callingColleagueMethod.equals(mediatorCalleeMethod));
                                        
                                        // The mediator is the callee's parent. It need not be
                                        // abstract, but it must exist and differ from the element.
                                        mediator = mediatorCalleeMethod.getParent();
                                        JavaSDM.ensure(mediator != null);
                                        JavaSDM.ensure(!colleague.equals(mediator));
                                        
                                        otherMediatorMethodsIterator = mediator.iteratorOfMethods();
                                        while (otherMediatorMethodsIterator.hasNext())
                                        {
                                            try
                                            {
                                                // Each method of that mediator is visited.
                                                otherMediatorMethod = (UMLMethod) otherMediatorMethodsIterator.next();
                                                // All other methods of that mediator are added,
                                                // leaving out the callee itself. Example: mediator
                                                // methods m1, m2 and m3 with callee m1 add m2 and
                                                // m3.
                                                JavaSDM.ensure(!callingColleagueMethod.equals(otherMediatorMethod)
                                                        && !mediatorCalleeMethod.equals(otherMediatorMethod));
                                                set.add(otherMediatorMethod);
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
                // Reached when asgElement is not a UMLClass.
                success = false;
            }
            
            /*
             * the element is a trigger call: collect the methods of the calling colleague
             */
            try
            {
                // Call view: only a NeighborCallAnnotation element goes on.
                success = false;
                tmpTypeCastObject = asgElement;
                JavaSDM.ensure(tmpTypeCastObject instanceof NeighborCallAnnotation);
                call = (NeighborCallAnnotation) tmpTypeCastObject;
                
                callCallersIterator = call.iteratorOfElements("caller");
                while (callCallersIterator.hasNext())
                {
                    try
                    {
                        // Each caller is type-checked before the cast.
                        tmpObject = callCallersIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        triggerCallerMethod = (UMLMethod) tmpObject;
                        
                        // The caller's class must be abstract, as in the trigger search of
                        // annotate.
                        colleague = triggerCallerMethod.getParent();
                        JavaSDM.ensure(colleague != null);
                        JavaSDM.ensure(colleague.isAbstract());
                        
                        triggerColleagueMethodsIterator = colleague.iteratorOfMethods();
                        while (triggerColleagueMethodsIterator.hasNext())
                        {
                            try
                            {
                                // Each method of the caller's class is visited.
                                triggerColleagueMethod = (UMLMethod) triggerColleagueMethodsIterator.next();
                                // Every method of that colleague except the caller is added.
                                // Callees and mediator classes are not collected in this view.
                                JavaSDM.ensure(!triggerCallerMethod.equals(triggerColleagueMethod));
                                set.add(triggerColleagueMethod);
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
                // Reached when asgElement is not a NeighborCallAnnotation.
                success = false;
            }
        }
        
        // For OneToManyAssociation, the two class views each add the element itself, and the call
        // view adds the abstract classes of a call's callers.
        if (annotation.equals("OneToManyAssociation"))
        {
            try
            {
                success = false;
                tmpTypeCastObject = asgElement;
                JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
                mediator = (UMLClass) tmpTypeCastObject;
                // A UMLClass element is added as a whole, and the block after this one adds the
                // same object again.
                set.add(mediator);
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            
            try
            {
                success = false;
                tmpTypeCastObject = asgElement;
                JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
                colleague = (UMLClass) tmpTypeCastObject;
                // Adding the same element a second time leaves the set unchanged.
                set.add(colleague);
                success = true;
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            
            try
            {
                success = false;
                tmpTypeCastObject = asgElement;
                // Call view: a NeighborCallAnnotation element leads to the classes of its callers.
                JavaSDM.ensure(tmpTypeCastObject instanceof NeighborCallAnnotation);
                call = (NeighborCallAnnotation) tmpTypeCastObject;
                
                associationCallersIterator = call.iteratorOfElements("caller");
                while (associationCallersIterator.hasNext())
                {
                    try
                    {
                        // Non-method callers are skipped through the catch.
                        tmpObject = associationCallersIterator.next();
                        JavaSDM.ensure(tmpObject instanceof UMLMethod);
                        associationCallerMethod = (UMLMethod) tmpObject;
                        
                        // Each caller's parent must exist and be abstract to be added.
                        colleague = associationCallerMethod.getParent();
                        JavaSDM.ensure(colleague != null);
                        JavaSDM.ensure(colleague.isAbstract());
                        // The caller's class is added, not the method.
                        set.add(colleague);
                    }
                    catch (JavaSDMException exception)
                    {
                        
                    }
                }
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
        }
        
        // A second NeighborCall block runs after the first. For a UMLClass element it adds all of
        // the class's methods, including those the views above left out.
        if (annotation.equals("NeighborCall"))
        {
            try
            {
                success = false;
                tmpTypeCastObject = asgElement;
                JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
                mediator = (UMLClass) tmpTypeCastObject;
                
                allMediatorMethodsIterator = mediator.iteratorOfMethods();
                while (allMediatorMethodsIterator.hasNext())
                {
                    try
                    {
                        anyMediatorMethod = (UMLMethod) allMediatorMethodsIterator.next();
                        // Every method of the class is added without any condition.
                        set.add(anyMediatorMethod);
                    }
                    catch (JavaSDMException exception)
                    {
                        
                    }
                }
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
            
            try
            {
                success = false;
                tmpTypeCastObject = asgElement;
                JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
                // The same class is treated as a colleague here. It iterates the same methods
                // again, so the set gains nothing new.
                colleague = (UMLClass) tmpTypeCastObject;
                
                allColleagueMethodsIterator = colleague.iteratorOfMethods();
                while (allColleagueMethodsIterator.hasNext())
                {
                    try
                    {
                        anyColleagueMethod = (UMLMethod) allColleagueMethodsIterator.next();
                        // Each method is added without condition.
                        set.add(anyColleagueMethod);
                    }
                    catch (JavaSDMException exception)
                    {
                        
                    }
                }
            }
            catch (JavaSDMException exception)
            {
                success = false;
            }
        }
        
        // The returned iterator runs over the collected set. It is empty when annotation is
        // neither NeighborCall nor OneToManyAssociation, or when no view matched.
        return set.iterator();
    }
    
}

/*
 * Finds instances of a state structure in a UML model and records each one as a StateAnnotation.
 * The structure is a context class whose request method reaches an abstract handle method through
 * a NeighborCall annotation. handle belongs to an abstract class that is the parameter type of
 * another context method, setState. A Reference annotation links the context to that abstract
 * class, and an OverridingMethod annotation names handle as overridden. annotate runs the same
 * search from five entry roles, each anchored on a different kind of element, and returns the
 * first annotation a role yields. Roles that find nothing record the element under their role name
 * in an inherited failed-applications record, which later calls and applicationAlreadyFailed read;
 * getTrigger maps an element and an annotation type name to related model elements reached along
 * the same links.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Has no fields of its own apart from the singleton reference. The record of failed role
 * applications is reached through inherited hasInFailedApplications and addToFailedApplications,
 * so it lasts as long as the single instance does, and nothing in this class removes entries from
 * it.
 */
public class StateEngine extends GFRNEngine {

    /**
     * Private, so the only way to get an engine is get(). This keeps one shared failed-application
     * record for every caller.
     */
    private StateEngine(){
    }

    /**
     * Null until the first get() call creates the instance; this class never resets it.
     */
    private static StateEngine theStateEngine = null;

    /**
     * Creates the engine lazily on the first call and returns that same object on every later
     * call.
     */
    public static StateEngine get(){
        if (theStateEngine == null) {
            theStateEngine = new StateEngine();
        }
        return theStateEngine;
    }

    // Tries each role in turn and returns the first State annotation found.
    public GFRNAnnotation annotate( ASGElement asgElement )
    {
      // success is reused as a flag for each guarded step. A JavaSDM.ensure whose condition is
      // false throws JavaSDMException, the matching catch sets success to false, and the if that
      // follows decides what happens next.
      boolean success = false;
      GFRNAnnotation state = null;

      // The order is fixed: OverridingMethod trigger, then context, state, NeighborCall trigger
      // and finally Reference trigger. Every role method accepts any element and returns null when
      // the element is of the wrong kind. It still records that element as failed under its own
      // role name, so one unmatched call on a UMLClass leaves failure entries under all five
      // names.
      try {
        success = false;
        state = annotateUsingTrigger_OverridingMethodRole( asgElement );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      // The call above sets success to true even when it returned null, so this separate non-null
      // check decides whether annotate stops here.
      try {
        success = false;
        JavaSDM.ensure( ( state != null ) );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      // A found or newly built annotation ends annotate, and the later roles never see the element
      // on this call.
      if ( success ) {
        
        
        return state;
      }

      // Reached only when the first role produced nothing. state is overwritten with the context
      // role's result, which treats the element as the context class.
      try {
        success = false;
        state = annotateUsingContextRole( asgElement );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      // Same non-null test as after the first role. A role skipped because of an earlier recorded
      // failure also returns null and falls through here.
      try {
        success = false;
        JavaSDM.ensure( ( state != null ) );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      if ( success ) {
        
        
        return state;
      }

      // Third attempt, which treats the element as the abstract state class.
      try {
        success = false;
        state = annotateUsingStateRole( asgElement );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      try {
        success = false;
        JavaSDM.ensure( ( state != null ) );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      if ( success ) {
        
        
        return state;
      }

      // Fourth attempt, which treats the element as a NeighborCall annotation joining request to
      // handle.
      try {
        success = false;
        state = annotateUsingTrigger_NeighborCallRole( asgElement );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      try {
        success = false;
        JavaSDM.ensure( ( state != null ) );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      if ( success ) {
        
        
        return state;
      }

      // Last attempt, whose result is returned without a check, so annotate yields null when no
      // role finds or builds a State annotation.
      try {
        success = false;
        state = annotateUsingTrigger_ReferenceRole( asgElement );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

     
      return state;
    }


    /**
     * Context role: takes asgElement as the context class and searches for every other piece from
     * it. Nested loops try candidates for request, setState, the Reference annotation, the
     * NeighborCall annotation, setState's parameter (which supplies abstractState), handle and the
     * OverridingMethod annotation, in that order. Each loop body has its own try, so a failed
     * ensure drops only the current candidate and the enclosing loop resumes with its next one,
     * which gives a depth-first backtracking search. A full match that has no State annotation yet
     * creates and returns a new one.
     */
    private GFRNAnnotation annotateUsingContextRole( ASGElement asgElement )
    {
      // state stays null unless the lookup or the creation step below assigns it. The final null
      // test uses it to decide whether the element is recorded as failed for this role.
      boolean success = false;
      StateAnnotation state = null;
      Iterator contextMethodsRequestIterator = null;
      Iterator contextAnnotationsReferenceIterator = null;
      Iterator contextMethodsSetStateIterator = null;
      Iterator requestAnnotationsNeighborCallIterator = null;
      Iterator setStateParamIterator = null;
      Iterator neighborCallElementsHandleIterator = null;
      Iterator handleAnnotationsIterator = null;
      Iterator abstractStateAnnotationsIterator = null;
      Object tmpObject = null;
      Object castObject = null;
      UMLClass context = null;
      UMLMethod request = null;
      UMLMethod setState = null;
      ReferenceAnnotation reference = null;
      NeighborCallAnnotation neighborCall = null;
      UMLParam setStateParam = null;
      UMLClass abstractState = null;
      UMLMethod handle = null;
      OverridingMethodAnnotation overridingMethod = null;

      // If the element is already recorded as failed for the context role, success becomes true,
      // the whole search is bypassed and null is returned without touching the record. A null
      // element fails the first ensure, so the search runs and stops at the cast.
      try {
        success = false;
        JavaSDM.ensure( ( asgElement != null ) );
        JavaSDM.ensure( ( hasInFailedApplications( "context", asgElement ) ) );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      if ( !success ) {
        try {
          success = false;
          castObject = asgElement;
          // Any element that is not a UMLClass jumps to the outer catch and leaves state null, so
          // the element is then recorded as failed under context.
          JavaSDM.ensure( ( castObject instanceof UMLClass ) );
          context = ( UMLClass ) castObject;
          // request and setState both come from the context's own methods in two nested passes, so
          // every ordered pair is tried. A class with three methods gives nine pairs, and the
          // check below drops the three where both are the same method.
          contextMethodsRequestIterator = context.iteratorOfMethods();
          while ( contextMethodsRequestIterator.hasNext() ) {
            try {
              
              request = ( UMLMethod ) contextMethodsRequestIterator.next();
              contextMethodsSetStateIterator = context.iteratorOfMethods();
              while ( contextMethodsSetStateIterator.hasNext() ) {
                try {
                  
                  setState = ( UMLMethod ) contextMethodsSetStateIterator.next();
                  JavaSDM.ensure( ( !(request.equals( setState )) ) );
                  // The Reference annotation is read from the context's annotation list and must
                  // list the context as referencingClass. Annotations of other kinds fail the
                  // instanceof test and are passed over.
                  contextAnnotationsReferenceIterator = context.iteratorOfAnnotations();
                  while ( contextAnnotationsReferenceIterator.hasNext() ) {
                    try {
                      
                      tmpObject = contextAnnotationsReferenceIterator.next();
                      JavaSDM.ensure( ( tmpObject instanceof ReferenceAnnotation ) );
                      reference = ( ReferenceAnnotation ) tmpObject;
                      JavaSDM.ensure( ( reference.hasInElements( "referencingClass", context ) ) );
                      // The NeighborCall annotation is looked up on request and must have request
                      // among its callers. This ties the context's method to the call it makes.
                      requestAnnotationsNeighborCallIterator = request.iteratorOfAnnotations();
                      while ( requestAnnotationsNeighborCallIterator.hasNext() ) {
                        try {
                          
                          tmpObject = requestAnnotationsNeighborCallIterator.next();
                          JavaSDM.ensure( ( tmpObject instanceof NeighborCallAnnotation ) );
                          neighborCall = ( NeighborCallAnnotation ) tmpObject;
                          JavaSDM.ensure( ( neighborCall.hasInElements( "caller", request ) ) );
                          // abstractState is not looked up directly. It is the declared type of
                          // one of setState's parameters and must be an abstract UMLClass other
                          // than the context, and it must be the class the same Reference
                          // annotation points to. A parameter whose type is null or not a UMLClass
                          // fails the first ensure, and the next parameter is tried.
                          setStateParamIterator = setState.iteratorOfParam();
                          while ( setStateParamIterator.hasNext() ) {
                            try {
                              
                              setStateParam = ( UMLParam ) setStateParamIterator.next();
                              tmpObject = setStateParam.getParamType();
                              JavaSDM.ensure( ( ( tmpObject != null ) && ( tmpObject instanceof UMLClass ) ) );
                              abstractState = ( UMLClass ) tmpObject;
                              JavaSDM.ensure( ( abstractState.isAbstract() ) );
                              JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                              JavaSDM.ensure( ( reference.hasInElements( "references", abstractState ) ) );
                              // handle comes from the callees of the NeighborCall annotation
                              // chosen above. It must be an abstract method declared in
                              // abstractState and must differ from both request and setState.
                              neighborCallElementsHandleIterator = neighborCall.iteratorOfElements( "callee" );
                              while ( neighborCallElementsHandleIterator.hasNext() ) {
                                try {
                                  
                                  tmpObject = neighborCallElementsHandleIterator.next();
                                  JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
                                  handle = ( UMLMethod ) tmpObject;
                                  JavaSDM.ensure( ( handle.isAbstract() ) );
                                  JavaSDM.ensure( ( !(request.equals( handle )) && !(setState.equals( handle )) ) );
                                  JavaSDM.ensure( ( ( handle.getParent() != null ) && handle.getParent().equals( abstractState ) ) );
                                  // The OverridingMethod annotation is read from handle and must
                                  // list handle as overridden. This is the last link, so reaching
                                  // the code below means every piece of the structure is bound.
                                  handleAnnotationsIterator = handle.iteratorOfAnnotations();
                                  while ( handleAnnotationsIterator.hasNext() ) {
                                    try {
                                      
                                      tmpObject = handleAnnotationsIterator.next();
                                      JavaSDM.ensure( ( tmpObject instanceof OverridingMethodAnnotation ) );
                                      overridingMethod = ( OverridingMethodAnnotation ) tmpObject;
                                      JavaSDM.ensure( ( overridingMethod.hasInElements( "overridden", handle ) ) );
                                      // Before anything is built, abstractState's annotations are
                                      // scanned for a State annotation that already names this
                                      // abstractState as state and this context as context. The
                                      // scan stops at the first such annotation. In that case the
                                      // creation branch is skipped and, since nothing returns
                                      // here, the surrounding loops go on to their next
                                      // candidates.
                                      try {
                                        success = false;
                                        JavaSDM.ensure( ( context != null ) );
                                        JavaSDM.ensure( ( abstractState != null ) );
                                        JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                        abstractStateAnnotationsIterator = abstractState.iteratorOfAnnotations();
                                        while ( !(success) && abstractStateAnnotationsIterator.hasNext() ) {
                                          try {
                                            
                                            tmpObject = abstractStateAnnotationsIterator.next();
                                            JavaSDM.ensure( ( tmpObject instanceof StateAnnotation ) );
                                            state = ( StateAnnotation ) tmpObject;
                                            JavaSDM.ensure( ( state.hasInElements( "state", abstractState ) ) );
                                            JavaSDM.ensure( ( state.hasInElements( "context", context ) ) );
                                            success = true;
                                          }
                                          catch ( JavaSDMException internalException ) {
                                            success = false;
                                          }
                                        }
                                      }
                                      catch ( JavaSDMException internalException ) {
                                        success = false;
                                      }

                                      // When no existing annotation was found, the ensures recheck
                                      // conditions the match already met, then a new State
                                      // annotation is built. Its two elements are the context and
                                      // state classes, and all five matched roles are stored as
                                      // bound objects under their names.
                                      if ( !(success) ) {
                                        try {
                                          success = false;
                                          JavaSDM.ensure( ( context != null ) );
                                          JavaSDM.ensure( ( abstractState != null ) );
                                          JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                          JavaSDM.ensure( ( request != null ) );
                                          JavaSDM.ensure( ( handle != null ) );
                                          JavaSDM.ensure( ( !(request.equals( handle )) ) );
                                          JavaSDM.ensure( ( setState != null ) );
                                          JavaSDM.ensure( ( !(request.equals( setState )) && !(handle.equals( setState )) ) );
                                          state = new StateAnnotation();
                                          state.setClassification( GFRNAnnotation.PATTERN );
                                          state.addToElements( "context", ( ASGElement ) context );
                                          state.addToElements( "state", ( ASGElement ) abstractState );
                                          state.addToBoundObjects( "request", request );
                                          state.addToBoundObjects( "context", context );
                                          state.addToBoundObjects( "abstractState", abstractState );
                                          state.addToBoundObjects( "handle", handle );
                                          state.addToBoundObjects( "setState", setState );
                                          success = true;
                                        }
                                        catch ( JavaSDMException internalException ) {
                                          success = false;
                                        }

                                        // The three annotations the match depended on are attached
                                        // as antecedents in the order OverridingMethod,
                                        // NeighborCall, Reference. The method returns right away,
                                        // so at most one new State annotation is created per call.
                                        try {
                                          success = false;
                                          JavaSDM.ensure( ( overridingMethod != null ) );
                                          JavaSDM.ensure( ( neighborCall != null ) );
                                          JavaSDM.ensure( ( reference != null ) );
                                          JavaSDM.ensure( ( state != null ) );
                                          state.addToAntecedentAnnos( overridingMethod );
                                          state.addToAntecedentAnnos( neighborCall );
                                          state.addToAntecedentAnnos( reference );
                                          success = true;
                                          
                                          return state;
                                        }
                                        catch ( JavaSDMException internalException ) {
                                          // If an antecedent check fails, the new annotation is
                                          // still returned, with whatever antecedents were
                                          // attached before the failure.
                                          success = false;
                                          
                                          return state;
                                        }
                                      }
                                    }
                                    catch ( JavaSDMException internalException ) {
                                      
                                    }
                                  }
                                }
                                catch ( JavaSDMException internalException ) {
                                  
                                }
                              }
                            }
                            catch ( JavaSDMException internalException ) {
                              
                            }
                          }
                        }
                        catch ( JavaSDMException internalException ) {
                          
                        }
                      }
                    }
                    catch ( JavaSDMException internalException ) {
                      
                    }
                  }
                }
                catch ( JavaSDMException internalException ) {
                  
                }
              }
            }
            catch ( JavaSDMException internalException ) {
              
            }
          }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        // Reached only when the loops end without creating anything. Any non-null state counts as
        // a result here and is returned as it is, and the element is not recorded as failed.
        try {
          success = false;
          JavaSDM.ensure( ( state != null ) );
          success = true;
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        // When nothing was found, the element is recorded under the context role so that later
        // calls on it skip the search. A null element fails the ensure and is never recorded.
        if ( !(success) ) {
          try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            addToFailedApplications( "context", asgElement );
            success = true;
          }
          catch ( JavaSDMException internalException ) {
            success = false;
          }
        }
      }

      
      // Null when the element was skipped as already failed or nothing matched.
      return state;
    }

    /**
     * State role: takes asgElement as the abstract state class. It does not read setState's
     * parameters but works backwards from the class to each parameter typed with it through
     * iteratorOfRevParamType. The method owning that parameter becomes setState and that method's
     * class becomes context, and only then is request taken from the context's methods. The skip
     * check, lookup, creation, failure record and return value follow the same scheme as the
     * context role, under the key state.
     */
    private GFRNAnnotation annotateUsingStateRole( ASGElement asgElement )
    {
      boolean success = false;
      StateAnnotation state = null;
      Iterator abstractStateMethodsHandleIterator = null;
      Iterator abstractStateAnnotationsReferenceIterator = null;
      Iterator abstractStateRevParamTypeIterator = null;
      Iterator handleAnnotationsNeighborCallIterator = null;
      Iterator handleAnnotationsOverridingMethodIterator = null;
      Iterator contextMethodsRequestIterator = null;
      Iterator contextAnnotationsStateIterator = null;
      Object tmpObject = null;
      Object castObject = null;
      UMLClass abstractState = null;
      UMLMethod handle = null;
      ReferenceAnnotation reference = null;
      UMLParam revParam = null;
      UMLMethod setState = null;
      UMLClass context = null;
      NeighborCallAnnotation neighborCall = null;
      OverridingMethodAnnotation overridingMethod = null;
      UMLMethod request = null;

      try {
        success = false;
        JavaSDM.ensure( ( asgElement != null ) );
        // Skip check under the key state. A class recorded there returns null at once, even if it
        // was never recorded under context.
        JavaSDM.ensure( ( hasInFailedApplications( "state", asgElement ) ) );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      if ( !success ) {
        try {
          success = false;
          castObject = asgElement;
          // A non-class element and a concrete class both end the search here. handle must be one
          // of this class's abstract methods, and a concrete method drops only that candidate.
          JavaSDM.ensure( ( castObject instanceof UMLClass ) );
          abstractState = ( UMLClass ) castObject;
          JavaSDM.ensure( ( abstractState.isAbstract() ) );
          abstractStateMethodsHandleIterator = abstractState.iteratorOfMethods();
          while ( abstractStateMethodsHandleIterator.hasNext() ) {
            try {
              
              handle = ( UMLMethod ) abstractStateMethodsHandleIterator.next();
              JavaSDM.ensure( ( handle.isAbstract() ) );
              // The Reference annotation is found on the abstract class itself and must point at
              // it. The same annotation must later name the derived context as referencingClass,
              // so both classes have to be linked by one annotation.
              abstractStateAnnotationsReferenceIterator = abstractState.iteratorOfAnnotations();
              while ( abstractStateAnnotationsReferenceIterator.hasNext() ) {
                try {
                  
                  tmpObject = abstractStateAnnotationsReferenceIterator.next();
                  JavaSDM.ensure( ( tmpObject instanceof ReferenceAnnotation ) );
                  reference = ( ReferenceAnnotation ) tmpObject;
                  JavaSDM.ensure( ( reference.hasInElements( "references", abstractState ) ) );
                  // Each parameter typed abstractState yields a candidate setState, namely its
                  // owning method, and the class declaring that method becomes context. For
                  // example, a method in class C that takes a parameter of type abstractState
                  // makes C the context. A parameter with no owning method, or a context equal to
                  // abstractState, is skipped.
                  abstractStateRevParamTypeIterator = abstractState.iteratorOfRevParamType();
                  while ( abstractStateRevParamTypeIterator.hasNext() ) {
                    try {
                      
                      revParam = ( UMLParam ) abstractStateRevParamTypeIterator.next();
                      setState = revParam.getRevParam();
                      JavaSDM.ensure( ( setState != null ) );
                      JavaSDM.ensure( ( !(handle.equals( setState )) ) );
                      context = setState.getParent();
                      JavaSDM.ensure( ( context != null ) );
                      JavaSDM.ensure( ( !(abstractState.equals( context )) ) );
                      JavaSDM.ensure( ( reference.hasInElements( "referencingClass", context ) ) );
                      // handle's annotations are scanned twice, in two independent loops over the
                      // same list. The outer loop looks for the NeighborCall annotation naming
                      // handle as callee, and the inner one for the OverridingMethod annotation
                      // naming it as overridden.
                      handleAnnotationsNeighborCallIterator = handle.iteratorOfAnnotations();
                      while ( handleAnnotationsNeighborCallIterator.hasNext() ) {
                        try {
                          
                          tmpObject = handleAnnotationsNeighborCallIterator.next();
                          JavaSDM.ensure( ( tmpObject instanceof NeighborCallAnnotation ) );
                          neighborCall = ( NeighborCallAnnotation ) tmpObject;
                          JavaSDM.ensure( ( neighborCall.hasInElements( "callee", handle ) ) );
                          handleAnnotationsOverridingMethodIterator = handle.iteratorOfAnnotations();
                          while ( handleAnnotationsOverridingMethodIterator.hasNext() ) {
                            try {
                              
                              tmpObject = handleAnnotationsOverridingMethodIterator.next();
                              JavaSDM.ensure( ( tmpObject instanceof OverridingMethodAnnotation ) );
                              overridingMethod = ( OverridingMethodAnnotation ) tmpObject;
                              JavaSDM.ensure( ( overridingMethod.hasInElements( "overridden", handle ) ) );
                              // request is chosen last from the context's methods. It must differ
                              // from handle and setState and be recorded as a caller in the
                              // NeighborCall annotation.
                              contextMethodsRequestIterator = context.iteratorOfMethods();
                              while ( contextMethodsRequestIterator.hasNext() ) {
                                try {
                                  
                                  request = ( UMLMethod ) contextMethodsRequestIterator.next();
                                  JavaSDM.ensure( ( !(handle.equals( request )) && !(setState.equals( request )) ) );
                                  JavaSDM.ensure( ( neighborCall.hasInElements( "caller", request ) ) );
                                  try {
                                    success = false;
                                    JavaSDM.ensure( ( context != null ) );
                                    JavaSDM.ensure( ( abstractState != null ) );
                                    JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                    // The existing State annotation is looked up in the context's
                                    // annotation list, whereas the context role looks in
                                    // abstractState's. The match criteria are the same: this
                                    // context as context and this abstract class as state.
                                    contextAnnotationsStateIterator = context.iteratorOfAnnotations();
                                    while ( !(success) && contextAnnotationsStateIterator.hasNext() ) {
                                      try {
                                        
                                        tmpObject = contextAnnotationsStateIterator.next();
                                        JavaSDM.ensure( ( tmpObject instanceof StateAnnotation ) );
                                        state = ( StateAnnotation ) tmpObject;
                                        JavaSDM.ensure( ( state.hasInElements( "context", context ) ) );
                                        JavaSDM.ensure( ( state.hasInElements( "state", abstractState ) ) );
                                        success = true;
                                      }
                                      catch ( JavaSDMException internalException ) {
                                        success = false;
                                      }
                                    }
                                  }
                                  catch ( JavaSDMException internalException ) {
                                    success = false;
                                  }

                                  // Creation, antecedents and the early return are the same as in
                                  // the context role, so one call builds at most one annotation.
                                  if ( !(success) ) {
                                    try {
                                      success = false;
                                      JavaSDM.ensure( ( context != null ) );
                                      JavaSDM.ensure( ( abstractState != null ) );
                                      JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                      JavaSDM.ensure( ( request != null ) );
                                      JavaSDM.ensure( ( handle != null ) );
                                      JavaSDM.ensure( ( !(request.equals( handle )) ) );
                                      JavaSDM.ensure( ( setState != null ) );
                                      JavaSDM.ensure( ( !(request.equals( setState )) && !(handle.equals( setState )) ) );
                                      state = new StateAnnotation();
                                      state.setClassification( GFRNAnnotation.PATTERN );
                                      state.addToElements( "context", ( ASGElement ) context );
                                      state.addToElements( "state", ( ASGElement ) abstractState );
                                      state.addToBoundObjects( "request", request );
                                      state.addToBoundObjects( "context", context );
                                      state.addToBoundObjects( "abstractState", abstractState );
                                      state.addToBoundObjects( "handle", handle );
                                      state.addToBoundObjects( "setState", setState );
                                      success = true;
                                    }
                                    catch ( JavaSDMException internalException ) {
                                      success = false;
                                    }

                                    try {
                                      success = false;
                                      JavaSDM.ensure( ( overridingMethod != null ) );
                                      JavaSDM.ensure( ( neighborCall != null ) );
                                      JavaSDM.ensure( ( reference != null ) );
                                      JavaSDM.ensure( ( state != null ) );
                                      state.addToAntecedentAnnos( overridingMethod );
                                      state.addToAntecedentAnnos( neighborCall );
                                      state.addToAntecedentAnnos( reference );
                                      success = true;
                                      
                                      return state;
                                    }
                                    catch ( JavaSDMException internalException ) {
                                      success = false;
                                      
                                      return state;
                                    }
                                  }
                                }
                                catch ( JavaSDMException internalException ) {
                                  
                                }
                              }
                            }
                            catch ( JavaSDMException internalException ) {
                              
                            }
                          }
                        }
                        catch ( JavaSDMException internalException ) {
                          
                        }
                      }
                    }
                    catch ( JavaSDMException internalException ) {
                      
                    }
                  }
                }
                catch ( JavaSDMException internalException ) {
                  
                }
              }
            }
            catch ( JavaSDMException internalException ) {
              
            }
          }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        // A non-null state at this point means the scan picked up an annotation, and it is
        // returned without recording a failure.
        try {
          success = false;
          JavaSDM.ensure( ( state != null ) );
          success = true;
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        if ( !(success) ) {
          try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            // Failure is recorded under state, separately from the context key a class can also
            // carry.
            addToFailedApplications( "state", asgElement );
            success = true;
          }
          catch ( JavaSDMException internalException ) {
            success = false;
          }
        }
      }

      
      return state;
    }

    /**
     * NeighborCall trigger role: takes asgElement as a NeighborCall annotation and rebuilds the
     * structure from its two ends. request comes from the callers and handle from the callees, and
     * context and abstractState are the classes that declare them. setState and the Reference
     * annotation are then drawn from the context, and a parameter typed abstractState must belong
     * to that setState.
     */
    private GFRNAnnotation annotateUsingTrigger_NeighborCallRole( ASGElement asgElement )
    {
      boolean success = false;
      StateAnnotation state = null;
      Iterator neighborCallElementsRequestIterator = null;
      Iterator neighborCallElementsHandleIterator = null;
      Iterator contextMethodsSetStateIterator = null;
      Iterator contextAnnotationsReferenceIterator = null;
      Iterator handleAnnotationsOverridingMethodIterator = null;
      Iterator abstractStateRevParamTypeIterator = null;
      Iterator abstractStateAnnotationsIterator = null;
      Object tmpObject = null;
      Object castObject = null;
      NeighborCallAnnotation neighborCall = null;
      UMLMethod request = null;
      UMLClass context = null;
      UMLMethod handle = null;
      UMLClass abstractState = null;
      UMLMethod setState = null;
      ReferenceAnnotation reference = null;
      OverridingMethodAnnotation overridingMethod = null;
      UMLParam revParam = null;

      try {
        success = false;
        JavaSDM.ensure( ( asgElement != null ) );
        // Skip check under the key trigger_NeighborCall.
        JavaSDM.ensure( ( hasInFailedApplications( "trigger_NeighborCall", asgElement ) ) );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      if ( !success ) {
        try {
          success = false;
          castObject = asgElement;
          // Only a NeighborCall annotation gets past the cast. Each caller must be a method with a
          // declaring class, and that class becomes the context.
          JavaSDM.ensure( ( castObject instanceof NeighborCallAnnotation ) );
          neighborCall = ( NeighborCallAnnotation ) castObject;
          neighborCallElementsRequestIterator = neighborCall.iteratorOfElements( "caller" );
          while ( neighborCallElementsRequestIterator.hasNext() ) {
            try {
              
              tmpObject = neighborCallElementsRequestIterator.next();
              JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
              request = ( UMLMethod ) tmpObject;
              context = request.getParent();
              JavaSDM.ensure( ( context != null ) );
              // Callees are enumerated again for every caller. An annotation with two callers and
              // three callees therefore tries six request and handle pairs before any deeper
              // search.
              neighborCallElementsHandleIterator = neighborCall.iteratorOfElements( "callee" );
              while ( neighborCallElementsHandleIterator.hasNext() ) {
                try {
                  
                  tmpObject = neighborCallElementsHandleIterator.next();
                  JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
                  handle = ( UMLMethod ) tmpObject;
                  // handle must be abstract and differ from request, and its declaring class,
                  // abstractState, must also be abstract and differ from the context.
                  JavaSDM.ensure( ( handle.isAbstract() ) );
                  JavaSDM.ensure( ( !(request.equals( handle )) ) );
                  abstractState = handle.getParent();
                  JavaSDM.ensure( ( abstractState != null ) );
                  JavaSDM.ensure( ( abstractState.isAbstract() ) );
                  JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                  // setState is any context method other than request and handle. It is confirmed
                  // only further down, when a parameter of type abstractState turns out to belong
                  // to it.
                  contextMethodsSetStateIterator = context.iteratorOfMethods();
                  while ( contextMethodsSetStateIterator.hasNext() ) {
                    try {
                      
                      setState = ( UMLMethod ) contextMethodsSetStateIterator.next();
                      JavaSDM.ensure( ( !(request.equals( setState )) && !(handle.equals( setState )) ) );
                      // The Reference annotation, read from the context, must link the context to
                      // abstractState in both directions: the context as referencingClass and
                      // abstractState as references.
                      contextAnnotationsReferenceIterator = context.iteratorOfAnnotations();
                      while ( contextAnnotationsReferenceIterator.hasNext() ) {
                        try {
                          
                          tmpObject = contextAnnotationsReferenceIterator.next();
                          JavaSDM.ensure( ( tmpObject instanceof ReferenceAnnotation ) );
                          reference = ( ReferenceAnnotation ) tmpObject;
                          JavaSDM.ensure( ( reference.hasInElements( "referencingClass", context ) ) );
                          JavaSDM.ensure( ( reference.hasInElements( "references", abstractState ) ) );
                          // The OverridingMethod annotation must sit on handle and name it as
                          // overridden. A handle with none makes every deeper loop for it empty.
                          handleAnnotationsOverridingMethodIterator = handle.iteratorOfAnnotations();
                          while ( handleAnnotationsOverridingMethodIterator.hasNext() ) {
                            try {
                              
                              tmpObject = handleAnnotationsOverridingMethodIterator.next();
                              JavaSDM.ensure( ( tmpObject instanceof OverridingMethodAnnotation ) );
                              overridingMethod = ( OverridingMethodAnnotation ) tmpObject;
                              JavaSDM.ensure( ( overridingMethod.hasInElements( "overridden", handle ) ) );
                              // This parameter check is what ties setState to abstractState.
                              // Without it, any other context method would pass as setState.
                              abstractStateRevParamTypeIterator = abstractState.iteratorOfRevParamType();
                              while ( abstractStateRevParamTypeIterator.hasNext() ) {
                                try {
                                  
                                  revParam = ( UMLParam ) abstractStateRevParamTypeIterator.next();
                                  JavaSDM.ensure( ( ( revParam.getRevParam() != null ) && revParam.getRevParam().equals( setState ) ) );
                                  try {
                                    success = false;
                                    JavaSDM.ensure( ( context != null ) );
                                    JavaSDM.ensure( ( abstractState != null ) );
                                    JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                    // Existing State annotations are looked up on abstractState,
                                    // as in the context role. A hit skips creation and lets the
                                    // loops continue.
                                    abstractStateAnnotationsIterator = abstractState.iteratorOfAnnotations();
                                    while ( !(success) && abstractStateAnnotationsIterator.hasNext() ) {
                                      try {
                                        
                                        tmpObject = abstractStateAnnotationsIterator.next();
                                        JavaSDM.ensure( ( tmpObject instanceof StateAnnotation ) );
                                        state = ( StateAnnotation ) tmpObject;
                                        JavaSDM.ensure( ( state.hasInElements( "state", abstractState ) ) );
                                        JavaSDM.ensure( ( state.hasInElements( "context", context ) ) );
                                        success = true;
                                      }
                                      catch ( JavaSDMException internalException ) {
                                        success = false;
                                      }
                                    }
                                  }
                                  catch ( JavaSDMException internalException ) {
                                    success = false;
                                  }

                                  // Creation, antecedents and the early return are the same as in
                                  // the other roles.
                                  if ( !(success) ) {
                                    try {
                                      success = false;
                                      JavaSDM.ensure( ( context != null ) );
                                      JavaSDM.ensure( ( abstractState != null ) );
                                      JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                      JavaSDM.ensure( ( request != null ) );
                                      JavaSDM.ensure( ( handle != null ) );
                                      JavaSDM.ensure( ( !(request.equals( handle )) ) );
                                      JavaSDM.ensure( ( setState != null ) );
                                      JavaSDM.ensure( ( !(request.equals( setState )) && !(handle.equals( setState )) ) );
                                      state = new StateAnnotation();
                                      state.setClassification( GFRNAnnotation.PATTERN );
                                      state.addToElements( "context", ( ASGElement ) context );
                                      state.addToElements( "state", ( ASGElement ) abstractState );
                                      state.addToBoundObjects( "request", request );
                                      state.addToBoundObjects( "context", context );
                                      state.addToBoundObjects( "abstractState", abstractState );
                                      state.addToBoundObjects( "handle", handle );
                                      state.addToBoundObjects( "setState", setState );
                                      success = true;
                                    }
                                    catch ( JavaSDMException internalException ) {
                                      success = false;
                                    }

                                    try {
                                      success = false;
                                      JavaSDM.ensure( ( overridingMethod != null ) );
                                      JavaSDM.ensure( ( neighborCall != null ) );
                                      JavaSDM.ensure( ( reference != null ) );
                                      JavaSDM.ensure( ( state != null ) );
                                      state.addToAntecedentAnnos( overridingMethod );
                                      state.addToAntecedentAnnos( neighborCall );
                                      state.addToAntecedentAnnos( reference );
                                      success = true;
                                      
                                      return state;
                                    }
                                    catch ( JavaSDMException internalException ) {
                                      success = false;
                                      
                                      return state;
                                    }
                                  }
                                }
                                catch ( JavaSDMException internalException ) {
                                  
                                }
                              }
                            }
                            catch ( JavaSDMException internalException ) {
                              
                            }
                          }
                        }
                        catch ( JavaSDMException internalException ) {
                          
                        }
                      }
                    }
                    catch ( JavaSDMException internalException ) {
                      
                    }
                  }
                }
                catch ( JavaSDMException internalException ) {
                  
                }
              }
            }
            catch ( JavaSDMException internalException ) {
              
            }
          }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
          JavaSDM.ensure( ( state != null ) );
          success = true;
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        if ( !(success) ) {
          try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            // Failure is recorded under trigger_NeighborCall, also for elements that were rejected
            // only by the cast.
            addToFailedApplications( "trigger_NeighborCall", asgElement );
            success = true;
          }
          catch ( JavaSDMException internalException ) {
            success = false;
          }
        }
      }

      
      return state;
    }

    /**
     * OverridingMethod trigger role: takes asgElement as an OverridingMethod annotation. From each
     * overridden method (handle) it climbs to the declaring abstract class and finds the
     * NeighborCall annotation on handle and the Reference annotation on the abstract class. It
     * then derives setState and context through parameters typed with that class, and finally
     * picks request among the NeighborCall callers declared in the context.
     */
    private GFRNAnnotation annotateUsingTrigger_OverridingMethodRole( ASGElement asgElement )
    {
      boolean success = false;
      StateAnnotation state = null;
      Iterator overridingMethodElementsHandleIterator = null;
      Iterator abstractStateAnnotationsReferenceIterator = null;
      Iterator abstractStateRevParamTypeIterator = null;
      Iterator handleAnnotationsNeighborCallIterator = null;
      Iterator neighborCallElementsRequestIterator = null;
      Iterator abstractStateAnnotationsStateIterator = null;
      Object tmpObject = null;
      Object castObject = null;
      OverridingMethodAnnotation overridingMethod = null;
      UMLMethod handle = null;
      UMLClass abstractState = null;
      ReferenceAnnotation reference = null;
      UMLParam revParam = null;
      UMLMethod setState = null;
      UMLClass context = null;
      NeighborCallAnnotation neighborCall = null;
      UMLMethod request = null;

      try {
        success = false;
        JavaSDM.ensure( ( asgElement != null ) );
        // Skip check under the key trigger_OverridingMethod. annotate runs this role first, so a
        // recorded failure here saves the most work.
        JavaSDM.ensure( ( hasInFailedApplications( "trigger_OverridingMethod", asgElement ) ) );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      if ( !success ) {
        try {
          success = false;
          castObject = asgElement;
          JavaSDM.ensure( ( castObject instanceof OverridingMethodAnnotation ) );
          overridingMethod = ( OverridingMethodAnnotation ) castObject;
          // Each overridden element must be an abstract method whose declaring class is abstract
          // too. A concrete method or class drops only that candidate.
          overridingMethodElementsHandleIterator = overridingMethod.iteratorOfElements( "overridden" );
          while ( overridingMethodElementsHandleIterator.hasNext() ) {
            try {
              
              tmpObject = overridingMethodElementsHandleIterator.next();
              JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
              handle = ( UMLMethod ) tmpObject;
              JavaSDM.ensure( ( handle.isAbstract() ) );
              abstractState = handle.getParent();
              JavaSDM.ensure( ( abstractState != null ) );
              JavaSDM.ensure( ( abstractState.isAbstract() ) );
              handleAnnotationsNeighborCallIterator = handle.iteratorOfAnnotations();
              while ( handleAnnotationsNeighborCallIterator.hasNext() ) {
                try {
                  
                  tmpObject = handleAnnotationsNeighborCallIterator.next();
                  JavaSDM.ensure( ( tmpObject instanceof NeighborCallAnnotation ) );
                  neighborCall = ( NeighborCallAnnotation ) tmpObject;
                  // The NeighborCall annotation is taken from handle's annotation list and must
                  // name handle as callee.
                  JavaSDM.ensure( ( neighborCall.hasInElements( "callee", handle ) ) );
                  abstractStateAnnotationsReferenceIterator = abstractState.iteratorOfAnnotations();
                  while ( abstractStateAnnotationsReferenceIterator.hasNext() ) {
                    try {
                      
                      tmpObject = abstractStateAnnotationsReferenceIterator.next();
                      JavaSDM.ensure( ( tmpObject instanceof ReferenceAnnotation ) );
                      reference = ( ReferenceAnnotation ) tmpObject;
                      JavaSDM.ensure( ( reference.hasInElements( "references", abstractState ) ) );
                      // setState and context come from parameters typed abstractState, as in the
                      // state role. The Reference annotation already chosen must name that context
                      // as referencingClass.
                      abstractStateRevParamTypeIterator = abstractState.iteratorOfRevParamType();
                      while ( abstractStateRevParamTypeIterator.hasNext() ) {
                        try {
                          
                          revParam = ( UMLParam ) abstractStateRevParamTypeIterator.next();
                          setState = revParam.getRevParam();
                          JavaSDM.ensure( ( setState != null ) );
                          JavaSDM.ensure( ( !(handle.equals( setState )) ) );
                          context = setState.getParent();
                          JavaSDM.ensure( ( context != null ) );
                          JavaSDM.ensure( ( !(abstractState.equals( context )) ) );
                          JavaSDM.ensure( ( reference.hasInElements( "referencingClass", context ) ) );
                          // request is taken from the NeighborCall callers, not from the context's
                          // methods, so it must also be declared in the context. A caller from
                          // another class is skipped.
                          neighborCallElementsRequestIterator = neighborCall.iteratorOfElements( "caller" );
                          while ( neighborCallElementsRequestIterator.hasNext() ) {
                            try {
                              
                              tmpObject = neighborCallElementsRequestIterator.next();
                              JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
                              request = ( UMLMethod ) tmpObject;
                              JavaSDM.ensure( ( !(handle.equals( request )) && !(setState.equals( request )) ) );
                              JavaSDM.ensure( ( ( request.getParent() != null ) && request.getParent().equals( context ) ) );
                              try {
                                success = false;
                                JavaSDM.ensure( ( context != null ) );
                                JavaSDM.ensure( ( abstractState != null ) );
                                JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                // Existing State annotations are looked up on abstractState,
                                // matching both state and context.
                                abstractStateAnnotationsStateIterator = abstractState.iteratorOfAnnotations();
                                while ( !(success) && abstractStateAnnotationsStateIterator.hasNext() ) {
                                  try {
                                    
                                    tmpObject = abstractStateAnnotationsStateIterator.next();
                                    JavaSDM.ensure( ( tmpObject instanceof StateAnnotation ) );
                                    state = ( StateAnnotation ) tmpObject;
                                    JavaSDM.ensure( ( state.hasInElements( "state", abstractState ) ) );
                                    JavaSDM.ensure( ( state.hasInElements( "context", context ) ) );
                                    success = true;
                                  }
                                  catch ( JavaSDMException internalException ) {
                                    success = false;
                                  }
                                }
                              }
                              catch ( JavaSDMException internalException ) {
                                success = false;
                              }

                              // Creation, antecedents and the early return are the same as in the
                              // other roles.
                              if ( !(success) ) {
                                try {
                                  success = false;
                                  JavaSDM.ensure( ( context != null ) );
                                  JavaSDM.ensure( ( abstractState != null ) );
                                  JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                  JavaSDM.ensure( ( request != null ) );
                                  JavaSDM.ensure( ( handle != null ) );
                                  JavaSDM.ensure( ( !(request.equals( handle )) ) );
                                  JavaSDM.ensure( ( setState != null ) );
                                  JavaSDM.ensure( ( !(request.equals( setState )) && !(handle.equals( setState )) ) );
                                  state = new StateAnnotation();
                                  state.setClassification( GFRNAnnotation.PATTERN );
                                  state.addToElements( "context", ( ASGElement ) context );
                                  state.addToElements( "state", ( ASGElement ) abstractState );
                                  state.addToBoundObjects( "request", request );
                                  state.addToBoundObjects( "context", context );
                                  state.addToBoundObjects( "abstractState", abstractState );
                                  state.addToBoundObjects( "handle", handle );
                                  state.addToBoundObjects( "setState", setState );
                                  success = true;
                                }
                                catch ( JavaSDMException internalException ) {
                                  success = false;
                                }

                                try {
                                  success = false;
                                  JavaSDM.ensure( ( overridingMethod != null ) );
                                  JavaSDM.ensure( ( neighborCall != null ) );
                                  JavaSDM.ensure( ( reference != null ) );
                                  JavaSDM.ensure( ( state != null ) );
                                  state.addToAntecedentAnnos( overridingMethod );
                                  state.addToAntecedentAnnos( neighborCall );
                                  state.addToAntecedentAnnos( reference );
                                  success = true;
                                  
                                  return state;
                                }
                                catch ( JavaSDMException internalException ) {
                                  success = false;
                                  
                                  return state;
                                }
                              }
                            }
                            catch ( JavaSDMException internalException ) {
                              
                            }
                          }
                        }
                        catch ( JavaSDMException internalException ) {
                          
                        }
                      }
                    }
                    catch ( JavaSDMException internalException ) {
                      
                    }
                  }
                }
                catch ( JavaSDMException internalException ) {
                  
                }
              }
            }
            catch ( JavaSDMException internalException ) {
              
            }
          }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
          JavaSDM.ensure( ( state != null ) );
          success = true;
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        if ( !(success) ) {
          try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            // Failure is recorded under trigger_OverridingMethod.
            addToFailedApplications( "trigger_OverridingMethod", asgElement );
            success = true;
          }
          catch ( JavaSDMException internalException ) {
            success = false;
          }
        }
      }

      
      return state;
    }

    /**
     * Reference trigger role: takes asgElement as a Reference annotation, which supplies the
     * context (referencingClass) and abstractState (references) directly. request, setState and
     * handle are all enumerated from the two classes' methods before the parameter check and the
     * two annotations confirm them. This role therefore tries the most combinations: a context
     * with m methods and an abstract class with k methods gives up to m times m times k triples
     * per class pair.
     */
    private GFRNAnnotation annotateUsingTrigger_ReferenceRole( ASGElement asgElement )
    {
      boolean success = false;
      StateAnnotation state = null;
      Iterator referenceElementsAbstractStateIterator = null;
      Iterator referenceElementsContextIterator = null;
      Iterator contextMethodsRequestIterator = null;
      Iterator contextMethodsSetStateIterator = null;
      Iterator abstractStateMethodsHandleIterator = null;
      Iterator abstractStateRevParamTypeIterator = null;
      Iterator requestAnnotationsNeighborCallIterator = null;
      Iterator handleAnnotationsOverridingMethodIterator = null;
      Iterator abstractStateAnnotationsStateIterator = null;
      Object tmpObject = null;
      Object castObject = null;
      ReferenceAnnotation reference = null;
      UMLClass abstractState = null;
      UMLClass context = null;
      UMLMethod request = null;
      UMLMethod setState = null;
      UMLMethod handle = null;
      UMLParam revParam = null;
      NeighborCallAnnotation neighborCall = null;
      OverridingMethodAnnotation overridingMethod = null;

      try {
        success = false;
        JavaSDM.ensure( ( asgElement != null ) );
        // Skip check under the key trigger_Reference. annotate runs this role last.
        JavaSDM.ensure( ( hasInFailedApplications( "trigger_Reference", asgElement ) ) );
        success = true;
      }
      catch ( JavaSDMException internalException ) {
        success = false;
      }

      if ( !success ) {
        try {
          success = false;
          castObject = asgElement;
          // Each referencingClass that is a UMLClass becomes the context. Each referenced class
          // must be an abstract UMLClass other than that context.
          JavaSDM.ensure( ( castObject instanceof ReferenceAnnotation ) );
          reference = ( ReferenceAnnotation ) castObject;
          referenceElementsContextIterator = reference.iteratorOfElements( "referencingClass" );
          while ( referenceElementsContextIterator.hasNext() ) {
            try {
              
              tmpObject = referenceElementsContextIterator.next();
              JavaSDM.ensure( ( tmpObject instanceof UMLClass ) );
              context = ( UMLClass ) tmpObject;
              referenceElementsAbstractStateIterator = reference.iteratorOfElements( "references" );
              while ( referenceElementsAbstractStateIterator.hasNext() ) {
                try {
                  
                  tmpObject = referenceElementsAbstractStateIterator.next();
                  JavaSDM.ensure( ( tmpObject instanceof UMLClass ) );
                  abstractState = ( UMLClass ) tmpObject;
                  JavaSDM.ensure( ( abstractState.isAbstract() ) );
                  JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                  contextMethodsRequestIterator = context.iteratorOfMethods();
                  while ( contextMethodsRequestIterator.hasNext() ) {
                    try {
                      
                      // request and setState are any two distinct context methods, and handle is
                      // any abstract method of abstractState that differs from both.
                      request = ( UMLMethod ) contextMethodsRequestIterator.next();
                      contextMethodsSetStateIterator = context.iteratorOfMethods();
                      while ( contextMethodsSetStateIterator.hasNext() ) {
                        try {
                          
                          setState = ( UMLMethod ) contextMethodsSetStateIterator.next();
                          JavaSDM.ensure( ( !(request.equals( setState )) ) );
                          abstractStateMethodsHandleIterator = abstractState.iteratorOfMethods();
                          while ( abstractStateMethodsHandleIterator.hasNext() ) {
                            try {
                              
                              handle = ( UMLMethod ) abstractStateMethodsHandleIterator.next();
                              JavaSDM.ensure( ( handle.isAbstract() ) );
                              JavaSDM.ensure( ( !(request.equals( handle )) && !(setState.equals( handle )) ) );
                              // Among the parameters typed abstractState there must be one owned
                              // by setState, as in the NeighborCall trigger.
                              abstractStateRevParamTypeIterator = abstractState.iteratorOfRevParamType();
                              while ( abstractStateRevParamTypeIterator.hasNext() ) {
                                try {
                                  
                                  revParam = ( UMLParam ) abstractStateRevParamTypeIterator.next();
                                  JavaSDM.ensure( ( ( revParam.getRevParam() != null ) && revParam.getRevParam().equals( setState ) ) );
                                  // The NeighborCall annotation is found on request and must name
                                  // request as caller and handle as callee. The OverridingMethod
                                  // annotation is then found on handle and must name it as
                                  // overridden.
                                  requestAnnotationsNeighborCallIterator = request.iteratorOfAnnotations();
                                  while ( requestAnnotationsNeighborCallIterator.hasNext() ) {
                                    try {
                                      
                                      tmpObject = requestAnnotationsNeighborCallIterator.next();
                                      JavaSDM.ensure( ( tmpObject instanceof NeighborCallAnnotation ) );
                                      neighborCall = ( NeighborCallAnnotation ) tmpObject;
                                      JavaSDM.ensure( ( neighborCall.hasInElements( "caller", request ) ) );
                                      JavaSDM.ensure( ( neighborCall.hasInElements( "callee", handle ) ) );
                                      handleAnnotationsOverridingMethodIterator = handle.iteratorOfAnnotations();
                                      while ( handleAnnotationsOverridingMethodIterator.hasNext() ) {
                                        try {
                                          
                                          tmpObject = handleAnnotationsOverridingMethodIterator.next();
                                          JavaSDM.ensure( ( tmpObject instanceof OverridingMethodAnnotation ) );
                                          overridingMethod = ( OverridingMethodAnnotation ) tmpObject;
                                          JavaSDM.ensure( ( overridingMethod.hasInElements( "overridden", handle ) ) );
                                          try {
                                            success = false;
                                            JavaSDM.ensure( ( context != null ) );
                                            JavaSDM.ensure( ( abstractState != null ) );
                                            JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                            // Existing State annotations are looked up on
                                            // abstractState. A hit skips creation and the loops
                                            // continue.
                                            abstractStateAnnotationsStateIterator = abstractState.iteratorOfAnnotations();
                                            while ( !(success) && abstractStateAnnotationsStateIterator.hasNext() ) {
                                              try {
                                                
                                                tmpObject = abstractStateAnnotationsStateIterator.next();
                                                JavaSDM.ensure( ( tmpObject instanceof StateAnnotation ) );
                                                state = ( StateAnnotation ) tmpObject;
                                                JavaSDM.ensure( ( state.hasInElements( "state", abstractState ) ) );
                                                JavaSDM.ensure( ( state.hasInElements( "context", context ) ) );
                                                success = true;
                                              }
                                              catch ( JavaSDMException internalException ) {
                                                success = false;
                                              }
                                            }
                                          }
                                          catch ( JavaSDMException internalException ) {
                                            success = false;
                                          }

                                          // Creation, antecedents and the early return are the
                                          // same as in the other roles.
                                          if ( !(success) ) {
                                            try {
                                              success = false;
                                              JavaSDM.ensure( ( context != null ) );
                                              JavaSDM.ensure( ( abstractState != null ) );
                                              JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                                              JavaSDM.ensure( ( request != null ) );
                                              JavaSDM.ensure( ( handle != null ) );
                                              JavaSDM.ensure( ( !(request.equals( handle )) ) );
                                              JavaSDM.ensure( ( setState != null ) );
                                              JavaSDM.ensure( ( !(request.equals( setState )) && !(handle.equals( setState )) ) );
                                              state = new StateAnnotation();
                                              state.setClassification( GFRNAnnotation.PATTERN );
                                              state.addToElements( "context", ( ASGElement ) context );
                                              state.addToElements( "state", ( ASGElement ) abstractState );
                                              state.addToBoundObjects( "request", request );
                                              state.addToBoundObjects( "context", context );
                                              state.addToBoundObjects( "abstractState", abstractState );
                                              state.addToBoundObjects( "handle", handle );
                                              state.addToBoundObjects( "setState", setState );
                                              success = true;
                                            }
                                            catch ( JavaSDMException internalException ) {
                                              success = false;
                                            }

                                            try {
                                              success = false;
                                              JavaSDM.ensure( ( overridingMethod != null ) );
                                              JavaSDM.ensure( ( neighborCall != null ) );
                                              JavaSDM.ensure( ( reference != null ) );
                                              JavaSDM.ensure( ( state != null ) );
                                              state.addToAntecedentAnnos( overridingMethod );
                                              state.addToAntecedentAnnos( neighborCall );
                                              state.addToAntecedentAnnos( reference );
                                              success = true;
                                              
                                              return state;
                                            }
                                            catch ( JavaSDMException internalException ) {
                                              success = false;
                                              
                                              return state;
                                            }
                                          }
                                        }
                                        catch ( JavaSDMException internalException ) {
                                          
                                        }
                                      }
                                    }
                                    catch ( JavaSDMException internalException ) {
                                      
                                    }
                                  }
                                }
                                catch ( JavaSDMException internalException ) {
                                  
                                }
                              }
                            }
                            catch ( JavaSDMException internalException ) {
                              
                            }
                          }
                        }
                        catch ( JavaSDMException internalException ) {
                          
                        }
                      }
                    }
                    catch ( JavaSDMException internalException ) {
                      
                    }
                  }
                }
                catch ( JavaSDMException internalException ) {
                  
                }
              }
            }
            catch ( JavaSDMException internalException ) {
              
            }
          }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
          JavaSDM.ensure( ( state != null ) );
          success = true;
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        if ( !(success) ) {
          try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            // Failure is recorded under trigger_Reference.
            addToFailedApplications( "trigger_Reference", asgElement );
            success = true;
          }
          catch ( JavaSDMException internalException ) {
            success = false;
          }
        }
      }

      
      return state;
    }

    // Returns false as soon as one role matching the element's type has not failed for it yet.
    public boolean applicationAlreadyFailed( ASGElement asgElement )
    {
      // result starts true and is only ever set to false, so every check for the element's type
      // runs and a single role not yet recorded makes the answer false. A UMLClass recorded under
      // context but not under state gives false. An element of none of the four tested types, or
      // null, gives true because no check applies.
      boolean success = false;
      boolean result = true;

      // Classes are checked under both class keys, context here and state in the next block,
      // because annotate runs both class roles on them.
      if ( ( asgElement instanceof UMLClass ) ) {
        try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            JavaSDM.ensure( ( hasInFailedApplications( "context", asgElement ) ) );
            success = true;
          }
        catch ( JavaSDMException internalException ) {
            success = false;
          }

        // A missing entry under context is enough for false, whatever the state key says.
        if ( !(success) ) {
          result = false;
        }
      }

      if ( ( asgElement instanceof UMLClass ) ) {
        try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            JavaSDM.ensure( ( hasInFailedApplications( "state", asgElement ) ) );
            success = true;
          }
        catch ( JavaSDMException internalException ) {
            success = false;
          }

        if ( !(success) ) {
          result = false;
        }
      }

      // Each annotation kind is checked only under its own trigger key. Entries that annotate
      // writes for the same element under other keys are not consulted.
      if ( ( asgElement instanceof OverridingMethodAnnotation ) ) {
        try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            JavaSDM.ensure( ( hasInFailedApplications( "trigger_OverridingMethod", asgElement ) ) );
            success = true;
          }
        catch ( JavaSDMException internalException ) {
            success = false;
          }

        if ( !(success) ) {
          result = false;
        }
      }

      if ( ( asgElement instanceof NeighborCallAnnotation ) ) {
        try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            JavaSDM.ensure( ( hasInFailedApplications( "trigger_NeighborCall", asgElement ) ) );
            success = true;
          }
        catch ( JavaSDMException internalException ) {
            success = false;
          }

        if ( !(success) ) {
          result = false;
        }
      }

      if ( ( asgElement instanceof ReferenceAnnotation ) ) {
        try {
            success = false;
            JavaSDM.ensure( ( asgElement != null ) );
            JavaSDM.ensure( ( hasInFailedApplications( "trigger_Reference", asgElement ) ) );
            success = true;
          }
        catch ( JavaSDMException internalException ) {
            success = false;
          }

        if ( !(success) ) {
          result = false;
        }
      }

      
      return result;
    }

    // Collects the elements reachable from asgElement that are relevant for the given annotation type.
    public Iterator getTrigger( ASGElement asgElement, String annotation )
    {
      // The TreeSet removes duplicates and orders the result by natural ordering, so every element
      // added must be comparable with the others. An annotation name that matches none of the
      // three groups below returns an empty iterator, and a null name throws NullPointerException
      // at the first equals.
      boolean success = false;
      TreeSet set = new TreeSet();
      Object castObject = null;
      Object tmpObject = null;
      UMLClass context = null;
      UMLMethod request = null;
      NeighborCallAnnotation neighborCall = null;
      NeighborCallAnnotation neighborCallAnnotation = null;
      Iterator contextMethodsRequestIterator = null;
      Iterator requestAnnotationsIterator = null;
      Iterator neighborCallCallerIterator = null;
      Iterator neighborCallCalleeIterator = null;
      Iterator neighborCallAnnotationCallerIterator = null;
      Iterator neighborCallAnnotationCalleeIterator = null;
      Iterator contextRequestAnnotationsIterator = null;
      Iterator abstractStateMethodsHandleIterator = null;
      Iterator overridingMethodElementsHandleIterator = null;
      Iterator referenceElementsContextIterator = null;
      Iterator contextMethodsSetStateIterator = null;
      Iterator setStateParamIterator = null;
      OverridingMethodAnnotation overridingMethod = null;
      ReferenceAnnotation reference = null;
      UMLClass abstractState = null;
      UMLMethod handle = null;
      UMLParam setStateParam = null;
      UMLMethod setState = null;

      // For OverridingMethod the result is the abstract methods that could play handle. Four
      // independent attempts run, one per element kind, and a failed cast ends only that attempt.
      // A UMLClass goes through both class-based attempts, once as context and once as
      // abstractState.
      if ( annotation.equals("OverridingMethod") ) {
        try {
          success = false;
            
            // As context: the abstract callees of NeighborCall annotations whose caller is one of
            // the class's methods, leaving out a method listed as calling itself.
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof UMLClass ) );
            context = ( UMLClass ) castObject;
            contextMethodsRequestIterator = context.iteratorOfMethods();
            while ( contextMethodsRequestIterator.hasNext() ) {
              try {
                
                request = ( UMLMethod ) contextMethodsRequestIterator.next();
                requestAnnotationsIterator = request.iteratorOfAnnotations();
                while ( requestAnnotationsIterator.hasNext() ) {
                  try {
                    
                    tmpObject = requestAnnotationsIterator.next();
                    JavaSDM.ensure( ( tmpObject instanceof NeighborCallAnnotation ) );
                    neighborCall = ( NeighborCallAnnotation ) tmpObject;
                    JavaSDM.ensure( ( neighborCall.hasInElements( "caller",( ASGElement )request ) ) );
                    neighborCallCalleeIterator = neighborCall.iteratorOfElements( "callee" );
                    while ( neighborCallCalleeIterator.hasNext() ) {
                      try {
                        
                        tmpObject = neighborCallCalleeIterator.next();
                        JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
                        handle = ( UMLMethod ) tmpObject;
                        JavaSDM.ensure( ( handle.isAbstract() ) );
                        JavaSDM.ensure( ( !(request.equals( handle )) ) );
                        set.add( ( Object )handle );
                      }
                      catch ( JavaSDMException internalException ) {
                        
                      }
                    }
                  }
                  catch ( JavaSDMException internalException ) {
                    
                  }
                }
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
            
            // As abstractState: the class's own abstract methods.
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof UMLClass ) );
            abstractState = ( UMLClass ) castObject;
            abstractStateMethodsHandleIterator = abstractState.iteratorOfMethods();
            while ( abstractStateMethodsHandleIterator.hasNext() ) {
              try {
                
                handle = ( UMLMethod ) abstractStateMethodsHandleIterator.next();
                JavaSDM.ensure( ( handle.isAbstract() ) );
                set.add( ( Object )handle );
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
            
            // From a NeighborCall annotation: for each caller's declaring class, the abstract
            // methods of any abstract class other than that class that is the parameter type of
            // another of its methods. The annotation's own callees are not consulted in this
            // block.
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof NeighborCallAnnotation ) );
            neighborCall = ( NeighborCallAnnotation ) castObject;
            neighborCallCallerIterator = neighborCall.iteratorOfElements( "caller" );
            while ( neighborCallCallerIterator.hasNext() ) {
              try {
                
                tmpObject = neighborCallCallerIterator.next();
                JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
                request = ( UMLMethod ) tmpObject;
                context = request.getParent();
                JavaSDM.ensure( ( context != null ) );
                contextMethodsSetStateIterator = context.iteratorOfMethods();
                while ( contextMethodsSetStateIterator.hasNext() ) {
                  try {
                    
                    setState = ( UMLMethod ) contextMethodsSetStateIterator.next();
                    JavaSDM.ensure( ( !(request.equals( setState )) ) );
                    setStateParamIterator = setState.iteratorOfParam();
                    while ( setStateParamIterator.hasNext() ) {
                      try {
                        
                        setStateParam = ( UMLParam ) setStateParamIterator.next();
                        tmpObject = setStateParam.getParamType();
                        JavaSDM.ensure( ( ( tmpObject != null ) && ( tmpObject instanceof UMLClass ) ) );
                        abstractState = ( UMLClass ) tmpObject;
                        JavaSDM.ensure( ( abstractState.isAbstract() ) );
                        JavaSDM.ensure( ( !(context.equals( abstractState )) ) );
                        abstractStateMethodsHandleIterator = abstractState.iteratorOfMethods();
                        while ( abstractStateMethodsHandleIterator.hasNext() ) {
                          try {
                            
                            handle = ( UMLMethod ) abstractStateMethodsHandleIterator.next();
                            JavaSDM.ensure( ( handle.isAbstract() ) );
                            JavaSDM.ensure( ( !(request.equals( handle )) && !(setState.equals( handle )) ) );
                            set.add( ( Object )handle );
                          }
                          catch ( JavaSDMException internalException ) {
                            
                          }
                        }
                      }
                      catch ( JavaSDMException internalException ) {
                        
                      }
                    }
                  }
                  catch ( JavaSDMException internalException ) {
                    
                  }
                }
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
            
            // From a Reference annotation: the same callee search as in the context case, run for
            // each referencing class.
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof ReferenceAnnotation ) );
            reference = ( ReferenceAnnotation ) castObject;
            referenceElementsContextIterator = reference.iteratorOfElements( "referencingClass" );
            while ( referenceElementsContextIterator.hasNext() ) {
              try {
                
                tmpObject = referenceElementsContextIterator.next();
                JavaSDM.ensure( ( tmpObject instanceof UMLClass ) );
                context = ( UMLClass ) tmpObject;
                contextMethodsRequestIterator = context.iteratorOfMethods();
                while ( contextMethodsRequestIterator.hasNext() ) {
                  try {
                    
                    request = ( UMLMethod ) contextMethodsRequestIterator.next();
                    contextRequestAnnotationsIterator = request.iteratorOfAnnotations();
                    while ( contextRequestAnnotationsIterator.hasNext() ) {
                      try {
                        
                        tmpObject = contextRequestAnnotationsIterator.next();
                        JavaSDM.ensure( ( tmpObject instanceof NeighborCallAnnotation ) );
                        neighborCallAnnotation = ( NeighborCallAnnotation ) tmpObject;
                        JavaSDM.ensure( ( neighborCallAnnotation.hasInElements( "caller",( ASGElement )request ) ) );
                        neighborCallAnnotationCalleeIterator = neighborCallAnnotation.iteratorOfElements( "callee" );
                        while ( neighborCallAnnotationCalleeIterator.hasNext() ) {
                          try {
                            
                            tmpObject = neighborCallAnnotationCalleeIterator.next();
                            JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
                            handle = ( UMLMethod ) tmpObject;
                            JavaSDM.ensure( ( handle.isAbstract() ) );
                            JavaSDM.ensure( ( !(request.equals( handle )) ) );
                            set.add( ( Object )handle );
                          }
                          catch ( JavaSDMException internalException ) {
                            
                          }
                        }
                      }
                      catch ( JavaSDMException internalException ) {
                        
                      }
                    }
                  }
                  catch ( JavaSDMException internalException ) {
                    
                  }
                }
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

      }

      // For NeighborCall or Delegation the result is candidate callers and callees. A class
      // contributes all its methods and then its abstract ones again, which the set merges.
      if ( annotation.equals("NeighborCall") || annotation.equals("Delegation") ) {
        try {
          success = false;
            
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof UMLClass ) );
            context = ( UMLClass ) castObject;
            contextMethodsRequestIterator = context.iteratorOfMethods();
            while ( contextMethodsRequestIterator.hasNext() ) {
              try {
                
                request = ( UMLMethod ) contextMethodsRequestIterator.next();
                set.add( ( Object )request );
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
            
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof UMLClass ) );
            abstractState = ( UMLClass ) castObject;
            abstractStateMethodsHandleIterator = abstractState.iteratorOfMethods();
            while ( abstractStateMethodsHandleIterator.hasNext() ) {
              try {
                
                handle = ( UMLMethod ) abstractStateMethodsHandleIterator.next();
                JavaSDM.ensure( ( handle.isAbstract() ) );
                set.add( ( Object )handle );
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
            
            // From an OverridingMethod annotation: those of its overridden methods that are
            // abstract.
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof OverridingMethodAnnotation ) );
            overridingMethod = ( OverridingMethodAnnotation ) castObject;
            overridingMethodElementsHandleIterator = overridingMethod.iteratorOfElements( "overridden" );
            while ( overridingMethodElementsHandleIterator.hasNext() ) {
              try {
                
                tmpObject = overridingMethodElementsHandleIterator.next();
                JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
                handle = ( UMLMethod ) tmpObject;
                JavaSDM.ensure( ( handle.isAbstract() ) );
                set.add( ( Object )handle );
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
            
            // From a Reference annotation: every method of each referencing class that is a
            // UMLClass.
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof ReferenceAnnotation ) );
            reference = ( ReferenceAnnotation ) castObject;
            referenceElementsContextIterator = reference.iteratorOfElements( "referencingClass" );
            while ( referenceElementsContextIterator.hasNext() ) {
              try {
                
                tmpObject = referenceElementsContextIterator.next();
                JavaSDM.ensure( ( tmpObject instanceof UMLClass ) );
                context = ( UMLClass ) tmpObject;
                contextMethodsRequestIterator = context.iteratorOfMethods();
                while ( contextMethodsRequestIterator.hasNext() ) {
                  try {
                    
                    request = ( UMLMethod ) contextMethodsRequestIterator.next();
                    set.add( ( Object )request );
                  }
                  catch ( JavaSDMException internalException ) {
                    
                  }
                }
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

      }

      // For the four Reference names the result is classes that could be the context or
      // abstractState. A class adds itself once in each of the next two blocks, which leaves one
      // entry.
      if ( annotation.equals("Reference") || annotation.equals("MultiReference") || annotation.equals("ArrayReference") || annotation.equals("SingleReference") ) {
        try {
          success = false;
            
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof UMLClass ) );
            context = ( UMLClass ) castObject;
            set.add( ( Object )context );
          
          success = true;
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
            
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof UMLClass ) );
            abstractState = ( UMLClass ) castObject;
            set.add( ( Object )abstractState );
          
          success = true;
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
            
            // From an OverridingMethod annotation: the declaring class of each abstract overridden
            // method, kept only when that class is abstract.
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof OverridingMethodAnnotation ) );
            overridingMethod = ( OverridingMethodAnnotation ) castObject;
            overridingMethodElementsHandleIterator = overridingMethod.iteratorOfElements( "overridden" );
            while ( overridingMethodElementsHandleIterator.hasNext() ) {
              try {
                
                tmpObject = overridingMethodElementsHandleIterator.next();
                JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
                handle = ( UMLMethod ) tmpObject;
                JavaSDM.ensure( ( handle.isAbstract() ) );
                abstractState = handle.getParent();
                JavaSDM.ensure( ( abstractState != null ) );
                JavaSDM.ensure( ( abstractState.isAbstract() ) );
                set.add( ( Object )abstractState );
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

        try {
          success = false;
            
            // From a NeighborCall annotation: the declaring class of each caller. Callers without
            // a parent class are skipped.
            castObject = asgElement;
            JavaSDM.ensure( ( castObject instanceof NeighborCallAnnotation ) );
            neighborCallAnnotation = ( NeighborCallAnnotation ) castObject;
            neighborCallAnnotationCallerIterator = neighborCallAnnotation.iteratorOfElements( "caller" );
            while ( neighborCallAnnotationCallerIterator.hasNext() ) {
              try {
                
                tmpObject = neighborCallAnnotationCallerIterator.next();
                JavaSDM.ensure( ( tmpObject instanceof UMLMethod ) );
                request = ( UMLMethod ) tmpObject;
                context = request.getParent();
                JavaSDM.ensure( ( context != null ) );
                set.add( ( Object )context );
              }
              catch ( JavaSDMException internalException ) {
                
              }
            }
        }
        catch ( JavaSDMException internalException ) {
          success = false;
        }

      }
      
      // The iterator walks a set built fresh on this call, in the set's natural order.
      return set.iterator();
    }


}

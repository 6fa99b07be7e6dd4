package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * A SetMethodEngine class should annotate SetMethodAnnotations to 
 * UMLMethods and the UMLClasses they set.
 *
 */
public class SetMethodEngine extends GFRNEngine {

	/**
	 * Created lazily by get(); the private constructor makes get() the only way to obtain an
	 * instance.
	 */
	private static SetMethodEngine theSetMethodEngine;

	private SetMethodEngine(){
		
	}

	public static SetMethodEngine get(){
		if(theSetMethodEngine == null){
			theSetMethodEngine = new SetMethodEngine();
		}
		return theSetMethodEngine;
	}

	/**
	 * Annotate method for SetMethod pattern.
	 * 
	 * The following constraints must be fulfilled:
	 * 0. the ASGElement must be a UMLMethod or UMLClass
	 * 1. the ASGElement has not already failed for its role
	 *    ("method" or "sets")
	 * 2. a UMLMethod has a parameter whose type is a UMLClass, or
	 *    a UMLClass is the type of a parameter of some UMLMethod
	 * 
	 * If no SetMethodAnnotation exists yet for such a method and class,
	 * a new one is created and returned.
	 * If no annotation was found or created, the asgElement is added to the
	 * failed SetMethod applications. 
	 * 
	 * @param asgElement the element to annotate with a SetMethodAnnotation
	 * @return a SetMethodAnnotation, if annotating was successful
	 */
	public GFRNAnnotation annotate(ASGElement asgElement) {
		
		boolean success = false;
		Iterator methodAnnotationsIterator = null;
		Iterator methodParamIterator = null;
		Iterator settingRevParamIterator = null;
		Object tmpObject = null;
		Object castObject = null;
		SetMethodAnnotation setMethod = null;
		UMLClass setting = null;
		UMLMethod method = null;
		UMLParam uMLParam1 = null;
		UMLParam uMLParam2 = null;
	
		// for Method
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			// ensure throws when its condition is false, so success stays true only if this
			// element was already recorded as a failed "method" application, and then the whole
			// method search is skipped.
			JavaSDM.ensure(hasInFailedApplications("method", asgElement));
			success = true;
		} catch (JavaSDMException javaSDMException) {
			success = false;
		}// end of try
		
		if (!success) {
			try {
				success = false;
				castObject = (Object) asgElement;
				JavaSDM.ensure(castObject instanceof UMLMethod);
				method = ((UMLMethod) castObject);
				
				methodParamIterator = method.iteratorOfParam();
				while (methodParamIterator.hasNext()) {
				
					try {
						uMLParam1 = ((UMLParam) methodParamIterator.next());
						tmpObject = (Object) uMLParam1.getParamType();
						// Parameters whose type is not a UMLClass throw here and are skipped by
						// the outer catch, moving on to the next parameter.
						JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass );
						setting = (UMLClass) tmpObject;
						try {
							success = false;
							JavaSDM.ensure(method != null);
							JavaSDM.ensure(setting != null);
							methodAnnotationsIterator = method.iteratorOfAnnotations();
							
							// Stops at the first SetMethodAnnotation that holds both this method
							// as "method" and this class as "field".
							while (!(success)
									&& methodAnnotationsIterator.hasNext()) {
								
								try {
									tmpObject = methodAnnotationsIterator.next();
									JavaSDM.ensure(tmpObject instanceof SetMethodAnnotation);
									setMethod = (SetMethodAnnotation) tmpObject;
									JavaSDM.ensure(setMethod.hasInElements("method", method));
									JavaSDM.ensure(setMethod.hasInElements("field", setting));
									success = true;
								} catch (JavaSDMException javaSDMException) {
									// return Continue
								}// end of try
								
							}// end of while
							
						} catch (JavaSDMException javaSDMException) {
							success = false;
						}// end of try
						
		
						// Only a parameter without a matching annotation gets a new one, and that
						// returns at once. A parameter that already has one does not return; the
						// loop moves on to the next parameter.
						if (!success) {
							
							try {
								success = false;
								JavaSDM.ensure(method != null);
								JavaSDM.ensure(setting != null);
								setMethod = new SetMethodAnnotation();
								setMethod.addToElements("method", method);
								setMethod.addToElements("field", setting);
								setMethod.addToBoundObjects("method", method);
								// The bound-object role is "setting", while the element role is
								// "field"; lookups through hasInElements use "field".
								setMethod.addToBoundObjects("setting", setting);

								success = true;
							} catch (JavaSDMException javaSDMException) {
								success = false;
							}// end of try
							
							try {
								success = false;
								success = true;
								return (setMethod);			
							} catch (JavaSDMException javaSDMException) {
								success = false;
								return (setMethod);
							}// end of try
							
						}
					} catch (JavaSDMException javaSDMException) {
						// return Continue
					}// end of try
					
				}// end of while
									
			} catch (JavaSDMException javaSDMException) {
				success = false;
			}// end of try
			
			try {
				success = false;
				// The failure is recorded only when no annotation was found or created for any
				// parameter.
				JavaSDM.ensure(setMethod != null);
				success = true;
			} catch (JavaSDMException javaSDMException) {
				success = false;
			}// end of try
			
			if (!success) {
				
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("method", asgElement);
					success = true;
				} catch (JavaSDMException javaSDMException) {
					success = false;
				}// end of try
				
			}
		}
		
	
		// for Class
		try {
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("sets", asgElement));
			success = true;
		} catch (JavaSDMException javaSDMException) {
			success = false;
		}// end of try
		
		// This part also runs for a UMLMethod whose method search did not return. setMethod
		// carries over from the method part, so an annotation found there also skips the failure
		// entry below and is what the final return yields.
		if (!success) {
			try {
				success = false;
				castObject = (Object) asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				setting = ((UMLClass) castObject);
				
				settingRevParamIterator = setting.iteratorOfRevParamType();
				while (settingRevParamIterator.hasNext()) {
					try {
						uMLParam2 = ((UMLParam) settingRevParamIterator.next());
						// The method that owns the parameter; parameters without one are skipped.
						method = uMLParam2.getRevParam();
						JavaSDM.ensure(method != null);
						try {
							success = false;
							JavaSDM.ensure(method != null);
							JavaSDM.ensure(setting != null);
							methodAnnotationsIterator = method.iteratorOfAnnotations();
							
							while (!(success)
									&& methodAnnotationsIterator.hasNext()) {
								
								try {
									tmpObject = methodAnnotationsIterator.next();
									JavaSDM.ensure(tmpObject instanceof SetMethodAnnotation);
									setMethod = (SetMethodAnnotation) tmpObject;
									JavaSDM.ensure(setMethod.hasInElements("method", method));
									JavaSDM.ensure(setMethod.hasInElements("field", setting));
									success = true;
								} catch (JavaSDMException javaSDMException) {
									// return Continue
								}// end of try
								
							}// end of while
							
						} catch (JavaSDMException javaSDMException) {
							success = false;
						}// end of try
						
						if (!success) {
							
							try {
								success = false;
								JavaSDM.ensure(method != null);
								JavaSDM.ensure(setting != null);
								setMethod = new SetMethodAnnotation();
								setMethod.addToElements("method", method);
								setMethod.addToElements("field", setting);
								setMethod.addToBoundObjects("method", method);
								setMethod.addToBoundObjects("setting", setting);

								success = true;
							} catch (JavaSDMException javaSDMException) {
								success = false;
							}// end of try
							
							try {
								success = false;

								success = true;
							} catch (JavaSDMException javaSDMException) {
								success = false;
							}// end of try
							
							return (setMethod);
							
						}
					} catch (JavaSDMException javaSDMException) {
						// return Continue
					}// end of try
					
				}// while
				
			} catch (JavaSDMException javaSDMException) {
				success = false;
			}// end of try
			
			try {
				success = false;
				JavaSDM.ensure(setMethod != null);
				success = true;
			} catch (JavaSDMException javaSDMException) {
				success = false;
			}// end of try
			
			if (!success) {
				
				try {
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("sets", asgElement);
					success = true;
				} catch (JavaSDMException javaSDMException) {
					success = false;
				}// end of try
				
			}
		}
		
		// Holds an annotation found earlier but not newly created, or null when nothing was found.
		return (setMethod);
		
	}

	/**
	 * Returns false, if asgElement is a UMLMethod that is not registered as
	 * failed "method" application, or a UMLClass that is not registered as
	 * failed "sets" application. Otherwise returns true.
	 * 
	 * @param asgElement the element to check
	 * @return whether annotating asgElement has already failed
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {
		boolean success = false;
		// Starts true, so null and elements that are neither UMLMethod nor UMLClass count as
		// already failed.
		boolean result = true;
		
		if(asgElement instanceof UMLMethod){
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("method", asgElement));
				success = true;
			} catch (JavaSDMException javaSDMException) {
				success = false;
			}// end of try
			
			if(!success){
				result = false;
			}
		}
		
		if(asgElement instanceof UMLClass){
			
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("sets", asgElement));
				success = true;
			} catch (JavaSDMException javaSDMException) {
				success = false;
			}// end of try
			
			if(!success){
				result = false;
			}
		}

		return result;
		
	}

	/**
	 * No triggers are reported for this engine; the result is always empty.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation) {
		return FEmptyIterator.get();
	}

}

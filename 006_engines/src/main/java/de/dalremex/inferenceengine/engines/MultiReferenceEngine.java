/*
 * Builds MultiReferenceAnnotation objects over a UML model. Each one pairs a class that owns a
 * field with the class that types a parameter, where an AssignmentToContainer annotation links
 * that field and that parameter. The public annotate method tries four role-specific matchers in a
 * fixed order and returns the first non-null result. Each matcher starts the same pattern (field,
 * owning class, AssignmentToContainer annotation, parameter, parameter type) from a different
 * element, reuses an equal MultiReferenceAnnotation if one is found, and otherwise creates an
 * auxiliary one. A matcher that ends with nothing records its role as failed for the element,
 * later calls skip that role, and applicationAlreadyFailed reads those records.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Single-instance engine. The matcher methods keep all bindings in local variables, so the only
 * state they read or write is the failure record reached through the inherited
 * hasInFailedApplications and addToFailedApplications methods.
 */
public class MultiReferenceEngine extends GFRNEngine
{
	// singleton pattern
	private static MultiReferenceEngine theMultiReferenceEngine;
	
	/**
	 * Private, so get() is the only way to obtain an instance.
	 */
	private MultiReferenceEngine() {
		super();
	}
	
	/**
	 * Creates the instance lazily on the first call and returns that same object afterwards, so
	 * failure records written for one caller are seen by every other caller.
	 */
	public static MultiReferenceEngine get() {
		if (theMultiReferenceEngine == null) {
			theMultiReferenceEngine = new MultiReferenceEngine();
		}
		return theMultiReferenceEngine;
	}
	
	/**
	 * Tries the roles in the order references, trigger_AssignmentToContainer, field,
	 * referencingClass and stops at the first that yields an annotation. A role run on an element
	 * of the wrong type records a failure for it. For example, annotating a UMLAttr first records
	 * failures for references and trigger_AssignmentToContainer before the field role does real
	 * matching.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement) {
		boolean success = false;
		GFRNAnnotation multiReference = null;
		
			try
	{
		success = false;
		// Treats the element as the referred class, so this only matches a UMLClass.
		multiReference = annotateUsingReferencesRole(asgElement);
		success = true;
	}
	
	
	
	catch (JavaSDMException e)
	{
		success = false;
	}
		
		
			try
	{
		success = false;
		
		// The role methods catch their own JavaSDMException and signal no match by returning null,
		// so this null check, not the catch above, decides whether to fall through to the next
		// role.
		JavaSDM.ensure(multiReference!=null);
success = true;
	}
	
	
	
	catch (JavaSDMException e)
	{
		success = false;
	}
		
		
		// Returns only a non-null annotation; otherwise multiReference is null and is replaced by
		// the next role's result.
		if (success) {
			return multiReference;
		}
		
			try
	{
		success = false;
		// Treats the element as an AssignmentToContainerAnnotation.
		multiReference = annotateUsingTrigger_AssignmentToContainerRole(asgElement);
		success = true;
	}
	
	
	
	catch (JavaSDMException e)
	{
		success = false;
	}
		
		
			try
	{
		success = false;
		
		JavaSDM.ensure(multiReference!=null);
success = true;
	}
	
	
	
	catch (JavaSDMException e)
	{
		success = false;
	}
		
		
		if (success) {
			return multiReference;
		}
		
			try
	{
		success = false;
		// Treats the element as the referencing field, so this only matches a UMLAttr.
		multiReference = annotateUsingFieldRole(asgElement);
		success = true;
	}
	
	
	
	catch (JavaSDMException e)
	{
		success = false;
	}
		
		
			try
	{
		success = false;
		
		JavaSDM.ensure(multiReference!=null);
success = true;
	}
	
	
	
	catch (JavaSDMException e)
	{
		success = false;
	}
		
		
		if (success) {
			return multiReference;
		}
		
			try
	{
		success = false;
		// Last attempt, treating a UMLClass as the referencing class. Both this role and the
		// references role accept a UMLClass, so a class can be matched in either position.
		multiReference = annotateUsingReferencingClassRole(asgElement);
		success = true;
	}
	
	
	
	catch (JavaSDMException e)
	{
		success = false;
	}
		
		
		
		
		
		// No null check follows, so this role's result, possibly null, is the final answer.
		return multiReference;
	}
	
	/**
	 * Binds the element as the referencing field and its parent as the referencing class. It then
	 * binds each AssignmentToContainer annotation on the field that lists it under "field", and
	 * each parameter in that annotation whose type is a different UMLClass. The first occurrence
	 * with no equal existing annotation yields a new annotation, which is returned at once.
	 */
	private GFRNAnnotation annotateUsingFieldRole(ASGElement asgElement) {
		boolean success = false;
		MultiReferenceAnnotation multiReference = null;
		
		// local variables
		Iterator fieldFieldIterator_i = null;
		Iterator paramDefaultIterator_i = null;
		
		Object tmpObject = null;
		
		Object castObject = null;
		
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;
		UMLParam param = null;
		AssignmentToContainerAnnotation assignmentToContainer = null;
		// skip this role if it already failed for the element
		try {
		    success = false;
		    JavaSDM.ensure(asgElement!=null);
		    // This ensure passes only if the role is already recorded as failed for the element.
		    // Then success stays true, the whole matching block is skipped and null is returned
		    // without touching the model.
		    JavaSDM.ensure(hasInFailedApplications("field",asgElement));
		    success = true;
		} catch (JavaSDMException e) {
		    // precondition violated
		}
		
		if(!success) {
			try {
			    success = false;
			    castObject = ((Object)asgElement);
			    // A non-attribute element fails here and lands in the outer catch, and the role is
			    // then recorded as failed for it.
			    JavaSDM.ensure(castObject instanceof UMLAttr);
			    
			    referencingField = (UMLAttr)castObject;
			    
			    referencingClass = referencingField.getParent();
			    // An attribute without a parent class cannot match at all.
			    JavaSDM.ensure(referencingClass != null); // link must be traversable
			    
			    fieldFieldIterator_i = referencingField.iteratorOfAnnotations();
			    while (fieldFieldIterator_i.hasNext()){ // while-block
			    	try {
					    tmpObject = fieldFieldIterator_i.next();
					    JavaSDM.ensure(tmpObject instanceof AssignmentToContainerAnnotation);
					    assignmentToContainer = (AssignmentToContainerAnnotation)tmpObject;
					    
					    // Annotations on the field that are not AssignmentToContainer, or that do
					    // not list this field under "field", throw into the per-annotation catch
					    // and are skipped.
					    JavaSDM.ensure(assignmentToContainer.hasInElements("field", referencingField));
					    
					    // Each parameter of the annotation is tried in turn; a failure for one
					    // parameter only abandons that parameter.
					    paramDefaultIterator_i = assignmentToContainer.iteratorOfElements("param");
					    while (paramDefaultIterator_i.hasNext()){ // while-block
					    	try {
							    tmpObject = paramDefaultIterator_i.next();
							    JavaSDM.ensure(tmpObject instanceof UMLParam);
							    param = (UMLParam)tmpObject;
							    
							    tmpObject = param.getParamType();
							    // Untyped parameters, or parameters typed with something other
							    // than a UMLClass, are skipped.
							    JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
							    referredClass = (UMLClass) tmpObject;
							    
							    // Excludes a parameter whose type is the field's own class. For
							    // example, a field of class Node fed by a Node parameter does not
							    // match.
							    JavaSDM.ensure(!referencingClass.equals(referredClass));
							    
							    // look for an existing annotation of this reference
							    try {
							        success = false;
							        
							        JavaSDM.ensure(referencingField!=null);
JavaSDM.ensure(referredClass!=null);
JavaSDM.ensure(referencingClass!=null);
JavaSDM.ensure(!referredClass.equals(referencingClass));

							        // This role searches the referencing class's annotations for
							        // an existing match, while the referencingClass and trigger
							        // roles search the field's annotations.
							        Iterator iterator = referencingClass.iteratorOfAnnotations();
							        
							        boolean bindingAnnotationFound = false; // initially false
							        // Stops at the first MultiReferenceAnnotation that lists the
							        // same class, field and referred class. Annotations of other
							        // types, or with other elements, are passed over through the
							        // inner catch.
							        while (!bindingAnnotationFound && iterator.hasNext()) {
							            try {
							                success = false;
							                tmpObject = iterator.next();
							                JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
							                multiReference = (MultiReferenceAnnotation)tmpObject;
							                
							                JavaSDM.ensure(multiReference.hasInElements("referencingClass", referencingClass));
							                JavaSDM.ensure(multiReference.hasInElements("field", referencingField));
JavaSDM.ensure(multiReference.hasInElements("references", referredClass));
							                
								        bindingAnnotationFound = true; // set bindingAnnotationFound
								        success=true;
							            } catch (JavaSDMException e) {
							                // not a matching annotation
							            }
							        }
							        // The found flag alone decides the outcome, replacing whatever
							        // success value the inner loop left.
							        success = bindingAnnotationFound;
							    } catch (JavaSDMException e) {
							        // not all variables bound
							        success = false;
							    }
							    
							    // When an equal annotation was found, nothing is created and the
							    // loop moves on to the next parameter, so no second annotation is
							    // made for a triple already annotated on the searched element.
							    if(!success) {
								    try {
								        success = false;
								        
								        JavaSDM.ensure(referencingField!=null);
JavaSDM.ensure(referredClass!=null);
JavaSDM.ensure(referencingClass!=null);
JavaSDM.ensure(!referredClass.equals(referencingClass));
JavaSDM.ensure(param!=null);

								        // Create new smart object
								        multiReference = new MultiReferenceAnnotation();
								        // New annotations are auxiliary. The elements hold the
								        // three model roles that the duplicate search compares,
								        // and the bound objects record every variable of the
								        // match, including the parameter, under its own name.
								        multiReference.setClassification(GFRNAnnotation.AUXILIARY);
								        // smart links
								        multiReference.addToElements("field", referencingField);
								        multiReference.addToElements("references", referredClass);
								        multiReference.addToElements("referencingClass", referencingClass);
								        
								        // Bound-object keys differ from element keys
								        // ("referencingField" versus "field", "referredClass"
								        // versus "references").
								        multiReference.addToBoundObjects("param", param);
								        multiReference.addToBoundObjects("referredClass", referredClass);
								        multiReference.addToBoundObjects("referencingField", referencingField);
								        multiReference.addToBoundObjects("referencingClass", referencingClass);
								    
									    success = true;
								    } catch (JavaSDMException e) {
								        // not all required elements could be bound
								        success = false;
								    }
								    
								    try {
								        success = false;
								        JavaSDM.ensure(assignmentToContainer!=null);
JavaSDM.ensure(multiReference!=null);

								        // Links the AssignmentToContainer annotation the match
								        // came from as the antecedent of the new annotation.
								        multiReference.addToAntecedentAnnos(assignmentToContainer);
								        
								        success = true;
								        // Returns the first newly created annotation right away,
								        // so later parameters and annotations are not examined in
								        // this call.
								        return multiReference;
								    } catch (JavaSDMException e) {
								        // not all variables bound
								        success = false;
								        // Also returns when a binding check fails, so entering the
								        // creation branch always ends the call.
								        return multiReference;
								    }
							    } 
					    	} catch (JavaSDMException e) {
					    	    // try the next param
					    	}
					    } // end while-block
			    	} catch (JavaSDMException e) {
			    	    // try the next annotation
			    	}
			    } // end while-block
			} catch (JavaSDMException e) {
			    // not all required elements could be bound
			    success = false;
			}
			    
			try {
			    success = false;
			    
			    // Only a null multiReference counts as failure here; nothing is done otherwise.
			    JavaSDM.ensure(multiReference!=null);
			    
			    // Nothing to do
			    
			    success = true;
			} catch (JavaSDMException e) {
			    // not all variables bound
			    success = false;
			}
			    
			if(!success) {
			    try {
			        success = false;
			        
			        // Records the role as failed for this element, so the check at the top
			        // short-circuits on later calls with the same element.
			        JavaSDM.ensure(asgElement!=null);
			        
			        // remember that this role failed for the element
			        addToFailedApplications("field", asgElement);
			        
				    success = true;
			    } catch (JavaSDMException e) {
			        // not all required elements could be bound
			        success = false;
			    }
			}
		}
		
		// Null when the role was skipped or when no MultiReferenceAnnotation was bound or created.
		return multiReference;
	}
	
	/**
	 * Binds the element as the referred class and navigates backwards: first to each parameter
	 * typed with it, then to each AssignmentToContainer annotation on that parameter that lists it
	 * under "param", then to each field in that annotation and the field's owning class. Duplicate
	 * search, creation and failure recording work as in the field role.
	 */
	private GFRNAnnotation annotateUsingReferencesRole(ASGElement asgElement) {
		boolean success = false;
		MultiReferenceAnnotation multiReference = null;
		
		// local variables
		Iterator paramRevParamTypeIterator_i = null;
		Iterator paramDefaultIterator_i = null;
		Iterator fieldFieldIterator_i = null;
		
		Object tmpObject = null;
		
		Object castObject = null;
		
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;
		UMLParam param = null;
		AssignmentToContainerAnnotation assignmentToContainer = null;
		// skip this role if it already failed for the element
		try {
		    success = false;
		    JavaSDM.ensure(asgElement!=null);
		    JavaSDM.ensure(hasInFailedApplications("references",asgElement));
		    success = true;
		} catch (JavaSDMException e) {
		    // precondition violated
		}
		
		if(!success) {
			try {
			    success = false;
			    castObject = ((Object)asgElement);
			    // A non-class element fails here, and the references role is then recorded as
			    // failed for it.
			    JavaSDM.ensure(castObject instanceof UMLClass);
			    
			    referredClass = (UMLClass)castObject;
			    
			    // iteratorOfRevParamType yields the parameters whose type is this class, which is
			    // the reverse of getParamType.
			    paramRevParamTypeIterator_i = referredClass.iteratorOfRevParamType();
			    while (paramRevParamTypeIterator_i.hasNext()){ // while-block
			    	try {
					    param=(UMLParam)paramRevParamTypeIterator_i.next();
					    
					    paramDefaultIterator_i = param.iteratorOfAnnotations();
					    while (paramDefaultIterator_i.hasNext()){ // while-block
					    	try {
							    tmpObject = paramDefaultIterator_i.next();
							    JavaSDM.ensure(tmpObject instanceof AssignmentToContainerAnnotation);
							    assignmentToContainer = (AssignmentToContainerAnnotation)tmpObject;
							    
							    // The annotation must list the parameter it was reached from;
							    // other annotations are skipped by the per-annotation catch.
							    JavaSDM.ensure(assignmentToContainer.hasInElements("param", param));
							    
							    fieldFieldIterator_i = assignmentToContainer.iteratorOfElements("field");
							    while (fieldFieldIterator_i.hasNext()){ // while-block
							    	try {
									    tmpObject = fieldFieldIterator_i.next();
									    JavaSDM.ensure(tmpObject instanceof UMLAttr);
									    referencingField = (UMLAttr)tmpObject;
									    
									    // Here the referencing class comes from the field, unlike
									    // the referencingClass role, where it is the start
									    // element.
									    referencingClass = referencingField.getParent();
									    JavaSDM.ensure(referencingClass != null); // link must be traversable
									    
									    // Uses the same self-reference exclusion as the other
									    // roles.
									    JavaSDM.ensure(!referredClass.equals(referencingClass));
									    
									    // look for an existing annotation of this reference
									    try {
									        success = false;
									        
									        JavaSDM.ensure(referencingField!=null);
JavaSDM.ensure(referredClass!=null);
JavaSDM.ensure(referencingClass!=null);
JavaSDM.ensure(!referredClass.equals(referencingClass));

									        // Searches the referencing class's annotations, as the
									        // field role does.
									        Iterator iterator = referencingClass.iteratorOfAnnotations();
									        
									        boolean bindingAnnotationFound = false; // initially false
									        while (!bindingAnnotationFound && iterator.hasNext()) {
									            try {
									                success = false;
									                tmpObject = iterator.next();
									                JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
									                multiReference = (MultiReferenceAnnotation)tmpObject;
									                
									                JavaSDM.ensure(multiReference.hasInElements("referencingClass", referencingClass));
									                JavaSDM.ensure(multiReference.hasInElements("field", referencingField));
JavaSDM.ensure(multiReference.hasInElements("references", referredClass));
									                
										        bindingAnnotationFound = true; // set bindingAnnotationFound
										        success=true;
									            } catch (JavaSDMException e) {
									                // not a matching annotation
									            }
									        }
									        success = bindingAnnotationFound;
									    } catch (JavaSDMException e) {
									        // not all variables bound
									        success = false;
									    }
									    
									    // When an equal annotation already exists, control falls
									    // through to the next field without returning.
									    if(!success) {
										    try {
										        success = false;
										        
										        JavaSDM.ensure(referencingField!=null);
JavaSDM.ensure(referredClass!=null);
JavaSDM.ensure(referencingClass!=null);
JavaSDM.ensure(!referredClass.equals(referencingClass));
JavaSDM.ensure(param!=null);

										        // Create new smart object
										        multiReference = new MultiReferenceAnnotation();
										        multiReference.setClassification(GFRNAnnotation.AUXILIARY);
										        // smart links
										        multiReference.addToElements("field", referencingField);
										        multiReference.addToElements("references", referredClass);
										        multiReference.addToElements("referencingClass", referencingClass);
										        
										        multiReference.addToBoundObjects("param", param);
										        multiReference.addToBoundObjects("referredClass", referredClass);
										        multiReference.addToBoundObjects("referencingField", referencingField);
										        multiReference.addToBoundObjects("referencingClass", referencingClass);
										    
											    success = true;
										    } catch (JavaSDMException e) {
										        // not all required elements could be bound
										        success = false;
										    }
										    
										    try {
										        success = false;
										        JavaSDM.ensure(assignmentToContainer!=null);
JavaSDM.ensure(multiReference!=null);

										        multiReference.addToAntecedentAnnos(assignmentToContainer);
										        
										        success = true;
										        // The first fresh annotation ends the whole
										        // triple-nested search.
										        return multiReference;
										    } catch (JavaSDMException e) {
										        // not all variables bound
										        success = false;
										        return multiReference;
										    }
									    } 
							    	} catch (JavaSDMException e) {
							    	    // try the next field
							    	}
							    } // end while-block
					    	} catch (JavaSDMException e) {
					    	    // try the next annotation
					    	}
					    } // end while-block
			    	} catch (JavaSDMException e) {
			    	    // try the next param
			    	}
			    } // end while-block
			} catch (JavaSDMException e) {
			    // not all required elements could be bound
			    success = false;
			}
			    
			try {
			    success = false;
			    
			    // Null here means no pattern occurrence bound or created any
			    // MultiReferenceAnnotation.
			    JavaSDM.ensure(multiReference!=null);
			    
			    // Nothing to do
			    
			    success = true;
			} catch (JavaSDMException e) {
			    // not all variables bound
			    success = false;
			}
			    
			if(!success) {
			    try {
			        success = false;
			        
			        // Leads to the failure record for the references role. For example, a class
			        // that no parameter uses as its type always ends here.
			        JavaSDM.ensure(asgElement!=null);
			        
			        // remember that this role failed for the element
			        addToFailedApplications("references", asgElement);
			        
				    success = true;
			    } catch (JavaSDMException e) {
			        // not all required elements could be bound
			        success = false;
			    }
			}
		}
		
		return multiReference;
	}
	
	/**
	 * Binds the element as the referencing class and walks its attributes. For each attribute it
	 * then walks the AssignmentToContainer annotations that list the attribute under "field", and
	 * for each annotation the parameters typed with a different UMLClass.
	 */
	private GFRNAnnotation annotateUsingReferencingClassRole(ASGElement asgElement) {
		boolean success = false;
		MultiReferenceAnnotation multiReference = null;
		
		// local variables
		Iterator attrIterator_i = null;
		Iterator fieldDefaultIterator_i = null;
		Iterator paramDefaultIterator_i = null;
		
		Object tmpObject = null;
		
		Object castObject = null;
		
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;
		UMLParam param = null;
		AssignmentToContainerAnnotation assignmentToContainer = null;
		// skip this role if it already failed for the element
		try {
		    success = false;
		    JavaSDM.ensure(asgElement!=null);
		    JavaSDM.ensure(hasInFailedApplications("referencingClass",asgElement));
		    success = true;
		} catch (JavaSDMException e) {
		    // precondition violated
		}
		
		if(!success) {
			try {
			    success = false;
			    castObject = ((Object)asgElement);
			    // A non-class element fails here and the referencingClass role is recorded as
			    // failed for it.
			    JavaSDM.ensure(castObject instanceof UMLClass);
			    
			    referencingClass = (UMLClass)castObject;
			    
			    // Every attribute of the class is tried; a failure deeper down only abandons that
			    // attribute, annotation or parameter.
			    attrIterator_i = referencingClass.iteratorOfAttrs();
			    while (attrIterator_i.hasNext()){ // while-block
			    	try {
					    referencingField=(UMLAttr)attrIterator_i.next();
					    
					    fieldDefaultIterator_i = referencingField.iteratorOfAnnotations();
					    while (fieldDefaultIterator_i.hasNext()){ // while-block
					    	try {
							    tmpObject = fieldDefaultIterator_i.next();
							    JavaSDM.ensure(tmpObject instanceof AssignmentToContainerAnnotation);
							    assignmentToContainer = (AssignmentToContainerAnnotation)tmpObject;
							    
							    // Skips annotations that are attached to the field but do not list
							    // it under "field".
							    JavaSDM.ensure(assignmentToContainer.hasInElements("field", referencingField));
							    
							    paramDefaultIterator_i = assignmentToContainer.iteratorOfElements("param");
							    while (paramDefaultIterator_i.hasNext()){ // while-block
							    	try {
									    tmpObject = paramDefaultIterator_i.next();
									    JavaSDM.ensure(tmpObject instanceof UMLParam);
									    param = (UMLParam)tmpObject;
									    
									    tmpObject = param.getParamType();
									    JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
									    referredClass = (UMLClass) tmpObject;
									    
									    // Excludes parameters typed with the class itself.
									    JavaSDM.ensure(!referencingClass.equals(referredClass));
									    
									    // look for an existing annotation of this reference
									    try {
									        success = false;
									        
									        JavaSDM.ensure(referencingField!=null);
JavaSDM.ensure(referredClass!=null);
JavaSDM.ensure(referencingClass!=null);
JavaSDM.ensure(!referredClass.equals(referencingClass));

									        // The existing-annotation search runs over the field's
									        // annotations, the same collection whose
									        // AssignmentToContainer entries drive the loop above.
									        Iterator iterator = referencingField.iteratorOfAnnotations();
									        
									        boolean bindingAnnotationFound = false; // initially false
									        while (!bindingAnnotationFound && iterator.hasNext()) {
									            try {
									                success = false;
									                tmpObject = iterator.next();
									                JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
									                multiReference = (MultiReferenceAnnotation)tmpObject;
									                
									                JavaSDM.ensure(multiReference.hasInElements("field", referencingField));
JavaSDM.ensure(multiReference.hasInElements("references", referredClass));
JavaSDM.ensure(multiReference.hasInElements("referencingClass", referencingClass));
									                
										        bindingAnnotationFound = true; // set bindingAnnotationFound
										        success=true;
									            } catch (JavaSDMException e) {
									                // not a matching annotation
									            }
									        }
									        // True only if a MultiReferenceAnnotation with all
									        // three matching elements was found.
									        success = bindingAnnotationFound;
									    } catch (JavaSDMException e) {
									        // not all variables bound
									        success = false;
									    }
									    
									    // An existing match skips creation and continues with the
									    // next parameter.
									    if(!success) {
										    try {
										        success = false;
										        
										        JavaSDM.ensure(referencingField!=null);
JavaSDM.ensure(referredClass!=null);
JavaSDM.ensure(referencingClass!=null);
JavaSDM.ensure(!referredClass.equals(referencingClass));
JavaSDM.ensure(param!=null);

										        // Create new smart object
										        multiReference = new MultiReferenceAnnotation();
										        multiReference.setClassification(GFRNAnnotation.AUXILIARY);
										        // smart links
										        multiReference.addToElements("field", referencingField);
										        multiReference.addToElements("references", referredClass);
										        multiReference.addToElements("referencingClass", referencingClass);
										        
										        multiReference.addToBoundObjects("param", param);
										        multiReference.addToBoundObjects("referredClass", referredClass);
										        multiReference.addToBoundObjects("referencingField", referencingField);
										        multiReference.addToBoundObjects("referencingClass", referencingClass);
										    
											    success = true;
										    } catch (JavaSDMException e) {
										        // not all required elements could be bound
										        success = false;
										    }
										    
										    try {
										        success = false;
										        JavaSDM.ensure(assignmentToContainer!=null);
JavaSDM.ensure(multiReference!=null);

										        // Links the AssignmentToContainer annotation found
										        // on the attribute as the antecedent.
										        multiReference.addToAntecedentAnnos(assignmentToContainer);
										        
										        success = true;
										        return multiReference;
										    } catch (JavaSDMException e) {
										        // not all variables bound
										        success = false;
										        return multiReference;
										    }
									    } 
							    	} catch (JavaSDMException e) {
							    	    // try the next param
							    	}
							    } // end while-block
					    	} catch (JavaSDMException e) {
					    	    // try the next annotation
					    	}
					    } // end while-block
			    	} catch (JavaSDMException e) {
			    	    // try the next field
			    	}
			    } // end while-block
			} catch (JavaSDMException e) {
			    // not all required elements could be bound
			    success = false;
			}
			    
			try {
			    success = false;
			    
			    JavaSDM.ensure(multiReference!=null);
			    
			    // Nothing to do
			    
			    success = true;
			} catch (JavaSDMException e) {
			    // not all variables bound
			    success = false;
			}
			    
			// Reached when no annotation was found or created. For example, a class whose
			// attributes carry no AssignmentToContainer annotation ends here.
			if(!success) {
			    try {
			        success = false;
			        
			        JavaSDM.ensure(asgElement!=null);
			        
			        // remember that this role failed for the element
			        addToFailedApplications("referencingClass", asgElement);
			        
				    success = true;
			    } catch (JavaSDMException e) {
			        // not all required elements could be bound
			        success = false;
			    }
			}
		}
		
		return multiReference;
	}
	
	/**
	 * Binds the element as an AssignmentToContainer annotation and pairs each of its "param"
	 * entries typed with a UMLClass with each of its "field" entries and that field's parent
	 * class. Unlike the other roles, it does not check that the annotation appears in the field's
	 * or the parameter's own annotation list.
	 */
	private GFRNAnnotation annotateUsingTrigger_AssignmentToContainerRole(ASGElement asgElement) {
		boolean success = false;
		MultiReferenceAnnotation multiReference = null;
		
		// local variables
		Iterator paramDefaultIterator_i = null;
		Iterator fieldFieldIterator_i = null;
		
		Object tmpObject = null;
		
		Object castObject = null;
		
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;
		UMLParam param = null;
		AssignmentToContainerAnnotation assignmentToContainer = null;
		// skip this role if it already failed for the element
		try {
		    success = false;
		    JavaSDM.ensure(asgElement!=null);
		    JavaSDM.ensure(hasInFailedApplications("trigger_AssignmentToContainer",asgElement));
		    success = true;
		} catch (JavaSDMException e) {
		    // precondition violated
		}
		
		if(!success) {
			try {
			    success = false;
			    castObject = ((Object)asgElement);
			    // Any other element type fails here, and the role is recorded as failed for it.
			    JavaSDM.ensure(castObject instanceof AssignmentToContainerAnnotation);
			    
			    assignmentToContainer = (AssignmentToContainerAnnotation)castObject;
			    
			    paramDefaultIterator_i = assignmentToContainer.iteratorOfElements("param");
			    while (paramDefaultIterator_i.hasNext()){ // while-block
			    	try {
					    tmpObject = paramDefaultIterator_i.next();
					    JavaSDM.ensure(tmpObject instanceof UMLParam);
					    param = (UMLParam)tmpObject;
					    
					    tmpObject = param.getParamType();
					    JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
					    referredClass = (UMLClass) tmpObject;
					    
					    // The field iterator is recreated for each parameter, so an annotation
					    // with two parameters and three fields gives up to six pairs.
					    fieldFieldIterator_i = assignmentToContainer.iteratorOfElements("field");
					    while (fieldFieldIterator_i.hasNext()){ // while-block
					    	try {
							    tmpObject = fieldFieldIterator_i.next();
							    JavaSDM.ensure(tmpObject instanceof UMLAttr);
							    referencingField = (UMLAttr)tmpObject;
							    
							    referencingClass = referencingField.getParent();
							    JavaSDM.ensure(referencingClass != null); // link must be traversable
							    
							    // Skips pairs where the parameter type is the field's own class.
							    JavaSDM.ensure(!referredClass.equals(referencingClass));
							    
							    // look for an existing annotation of this reference
							    try {
							        success = false;
							        
							        JavaSDM.ensure(referencingField!=null);
JavaSDM.ensure(referredClass!=null);
JavaSDM.ensure(referencingClass!=null);
JavaSDM.ensure(!referredClass.equals(referencingClass));

							        // Looks up existing annotations on the field, as the
							        // referencingClass role does.
							        Iterator iterator = referencingField.iteratorOfAnnotations();
							        
							        boolean bindingAnnotationFound = false; // initially false
							        while (!bindingAnnotationFound && iterator.hasNext()) {
							            try {
							                success = false;
							                tmpObject = iterator.next();
							                JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
							                multiReference = (MultiReferenceAnnotation)tmpObject;
							                
							                JavaSDM.ensure(multiReference.hasInElements("field", referencingField));
JavaSDM.ensure(multiReference.hasInElements("references", referredClass));
JavaSDM.ensure(multiReference.hasInElements("referencingClass", referencingClass));
							                
								        bindingAnnotationFound = true; // set bindingAnnotationFound
								        success=true;
							            } catch (JavaSDMException e) {
							                // not a matching annotation
							            }
							        }
							        success = bindingAnnotationFound;
							    } catch (JavaSDMException e) {
							        // not all variables bound
							        success = false;
							    }
							    
							    // An existing match moves on to the next field.
							    if(!success) {
								    try {
								        success = false;
								        
								        JavaSDM.ensure(referencingField!=null);
JavaSDM.ensure(referredClass!=null);
JavaSDM.ensure(referencingClass!=null);
JavaSDM.ensure(!referredClass.equals(referencingClass));
JavaSDM.ensure(param!=null);

								        // Create new smart object
								        multiReference = new MultiReferenceAnnotation();
								        multiReference.setClassification(GFRNAnnotation.AUXILIARY);
								        // smart links
								        multiReference.addToElements("field", referencingField);
								        multiReference.addToElements("references", referredClass);
								        multiReference.addToElements("referencingClass", referencingClass);
								        
								        multiReference.addToBoundObjects("param", param);
								        multiReference.addToBoundObjects("referredClass", referredClass);
								        multiReference.addToBoundObjects("referencingField", referencingField);
								        multiReference.addToBoundObjects("referencingClass", referencingClass);
								    
									    success = true;
								    } catch (JavaSDMException e) {
								        // not all required elements could be bound
								        success = false;
								    }
								    
								    try {
								        success = false;
								        JavaSDM.ensure(assignmentToContainer!=null);
JavaSDM.ensure(multiReference!=null);

								        // The antecedent is the triggering annotation itself.
								        multiReference.addToAntecedentAnnos(assignmentToContainer);
								        
								        success = true;
								        // The first newly created annotation ends the search over
								        // all parameter and field pairs.
								        return multiReference;
								    } catch (JavaSDMException e) {
								        // not all variables bound
								        success = false;
								        return multiReference;
								    }
							    } 
					    	} catch (JavaSDMException e) {
					    	    // try the next field
					    	}
					    } // end while-block
			    	} catch (JavaSDMException e) {
			    	    // try the next param
			    	}
			    } // end while-block
			} catch (JavaSDMException e) {
			    // not all required elements could be bound
			    success = false;
			}
			    
			try {
			    success = false;
			    
			    JavaSDM.ensure(multiReference!=null);
			    
			    // Nothing to do
			    
			    success = true;
			} catch (JavaSDMException e) {
			    // not all variables bound
			    success = false;
			}
			    
			// Reached when every pair was skipped or nothing was bound, and then records the
			// trigger_AssignmentToContainer role as failed.
			if(!success) {
			    try {
			        success = false;
			        
			        JavaSDM.ensure(asgElement!=null);
			        
			        // remember that this role failed for the element
			        addToFailedApplications("trigger_AssignmentToContainer", asgElement);
			        
				    success = true;
			    } catch (JavaSDMException e) {
			        // not all required elements could be bound
			        success = false;
			    }
			}
		}
		
		return multiReference;
	}
	
	/**
	 * Result is false when any role that accepts the element's type has not yet been recorded as
	 * failed for it, and true otherwise. A UMLClass needs both the references and referencingClass
	 * roles recorded, so a class with only "references" recorded gives false. An element of none
	 * of the three types, including null, gives true because no branch runs.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {
		boolean success = false;
		// local variable
		boolean result = true;
		
		// Attributes are checked only against the field role.
		if(
		    !(
		        ((Object)asgElement) instanceof UMLAttr
		    )
		) {
		// Nothing
		} 
		else
		{
			try {
			    success = false;
			    JavaSDM.ensure(asgElement != null);
			    JavaSDM.ensure(hasInFailedApplications("field", asgElement));
			    success = true;
			} catch (JavaSDMException e) {
			    // precondition violated
			}
		    // The role has not failed yet, so the element may still be annotated.
		    if (!success) {
		    	result = false;
		    }
			
		}
		
		
		// Classes are checked first against the references role.
		if(
		    !(
		        ((Object)asgElement) instanceof UMLClass
		    )
		) {
		// Nothing
		} 
		else
		{
			try {
			    success = false;
			    JavaSDM.ensure(asgElement != null);
			    JavaSDM.ensure(hasInFailedApplications("references", asgElement));
			    success = true;
			} catch (JavaSDMException e) {
			    // precondition violated
			}
		    if (!success) {
		    	result = false;
		    }
			
		}
		
		
		// A UMLClass is checked a second time, against the referencingClass role, since two roles
		// accept classes.
		if(
		    !(
		        ((Object)asgElement) instanceof UMLClass
		    )
		) {
		// Nothing
		} 
		else
		{
			try {
			    success = false;
			    JavaSDM.ensure(asgElement != null);
			    JavaSDM.ensure(hasInFailedApplications("referencingClass", asgElement));
			    success = true;
			} catch (JavaSDMException e) {
			    // precondition violated
			}
		    if (!success) {
		    	result = false;
		    }
			
		}
		
		
		// AssignmentToContainer annotations are checked only against the trigger role.
		if(
		    !(
		        ((Object)asgElement) instanceof AssignmentToContainerAnnotation
		    )
		) {
		// Nothing
		} 
		else
		{
			try {
			    success = false;
			    JavaSDM.ensure(asgElement != null);
			    JavaSDM.ensure(hasInFailedApplications("trigger_AssignmentToContainer", asgElement));
			    success = true;
			} catch (JavaSDMException e) {
			    // precondition violated
			}
		    if (!success) {
		    	result = false;
		    }
			
		}
		
		
		
		return result;
	}
	
	/**
	 * For the trigger name "AssignmentToContainer", collects either the element itself if it is an
	 * attribute, or, for a class, every parameter typed with the class plus every attribute the
	 * class owns. Any other trigger name gives an empty iterator, and a null name throws
	 * NullPointerException from equals.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation) {
		boolean success = false;
		// local variable
		TreeSet set = new TreeSet();
		
		// local variables
		Iterator attrIterator_i = null;
		Iterator revParamTypeIterator_i = null;
		
		Object castObject = null;
		
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;
		UMLParam param = null;
		
		// only the AssignmentToContainer trigger is handled
		if (annotation.equals("AssignmentToContainer")) {
			// The three blocks are independent, and each tests the element's type itself, so an
			// attribute fills only the first block and a class fills the second and third.
			try {
			    success = false;
			    
			    
			    castObject = ((Object)asgElement);
			    JavaSDM.ensure(castObject instanceof UMLAttr);
			    
			    referencingField = (UMLAttr)castObject;
			    // The attribute itself is the only entry for an attribute element.
			    set.add(referencingField);
			    success = true;
			
			            } catch (JavaSDMException e) {
			        // not all variables bound
			        success = false;
			    }
			
			try {
			    success = false;
			    
			    
			    castObject = ((Object)asgElement);
			    JavaSDM.ensure(castObject instanceof UMLClass);
			    
			    referredClass = (UMLClass)castObject;
			    // Adds the parameters typed with the class, reached through the reverse
			    // parameter-type link.
			    revParamTypeIterator_i = referredClass.iteratorOfRevParamType();
			    while (revParamTypeIterator_i.hasNext()){ // while-block
			    	try {
					    param=(UMLParam)revParamTypeIterator_i.next();
					    set.add(param);
					
					            } catch (JavaSDMException e) {
					        // try the next param
					    }
			    } // end while-block
			    
			
			            } catch (JavaSDMException e) {
			        // not all variables bound
			        success = false;
			    }
			
			try {
			    success = false;
			    
			    
			    castObject = ((Object)asgElement);
			    JavaSDM.ensure(castObject instanceof UMLClass);
			    
			    referencingClass = (UMLClass)castObject;
			    // Adds the class's own attributes to the same set as its parameters.
			    attrIterator_i = referencingClass.iteratorOfAttrs();
			    while (attrIterator_i.hasNext()){ // while-block
			    	try {
					    referencingField=(UMLAttr)attrIterator_i.next();
					    set.add(referencingField);
					
					            } catch (JavaSDMException e) {
					        // try the next field
					    }
			    } // end while-block
			    
			
			            } catch (JavaSDMException e) {
			        // not all variables bound
			        success = false;
			    }
			


		} 
		
		// TreeSet without a comparator orders and deduplicates by the elements' natural ordering,
		// so the iteration order follows compareTo rather than insertion order.
		return set.iterator();
	}

}

/*
 * Infers composite annotations on a UML model. It looks for a class that is a subclass of a second
 * class, sits on the one side of a one-to-many association with it, and has a method that a
 * multi-delegation annotation links to a method of that second class. get hands out a single
 * shared engine, and annotate runs five searches in a fixed order; each search starts from a
 * different kind of element: a one-to-many, generalization or multi-delegation annotation, or a
 * class in the composite or component role. Each search first reads the failed-applications record
 * under its own key and skips a listed element; when it finds nothing, it adds the element to that
 * record. applicationAlreadyFailed reads the same record, while getTrigger lists the model
 * elements that an element touches for a given annotation kind.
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
 * hasInFailedApplications and addToFailedApplications are called without qualification and are not
 * declared here, so they come from GFRNEngine or a type above it.
 */
public class CompositeEngine extends GFRNEngine
{
	/**
	 * Private so that the only way to obtain an engine is through get.
	 */
	private CompositeEngine()
	{ super(); }
	
	
	/**
	 * The one shared engine; it stays null until get is first called.
	 */
	private static CompositeEngine theCompositeEngine;
	
	/**
	 * Builds the engine on the first call and returns that same object on every later call, so
	 * every caller works with one engine and its state.
	 */
	public static CompositeEngine get()
	{
		if(theCompositeEngine == null)
		{
			theCompositeEngine = new CompositeEngine();
		}
		return theCompositeEngine;
	}
	
	
	/**
	 * Runs the five searches in turn and returns the first non-null result. For an annotation
	 * element, the trigger search that accepts its type answers; for a class, the composite-role
	 * search is tried before the component-role one. Each search that does not accept the
	 * element's type finds nothing and records the element under its own key. For example, a class
	 * passed in here is also recorded under all three trigger keys. Null comes back only when all
	 * five fail.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement)
	{
		// Holds the result of the latest search and is overwritten by each attempt.
		GFRNAnnotation composite = null;
		// Reused flag that is set true only when every guarded step of a try block completes.
		boolean success = false;
		
		
		/**
		 * triggered by OneToManyAssociation
		 */
		try
		{
			success = false;
			// Accepts only a OneToManyAssociationAnnotation and returns null for any other
			// element.
			composite = annotateUsingTrigger_OneToManyAssociationRole(asgElement);
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		try
		{
			success = false;
			// The helpers report "no match" by returning null, not by throwing, so success is
			// decided by this null test rather than by the call above completing.
			JavaSDM.ensure(composite != null);
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		// A non-null result ends annotate, and the later searches are not tried.
		if(success == true)
		{
			return composite;
		}
		
		
		/**
		 * triggered by Generalization
		 */
		try
		{
			success = false;
			// Accepts only a GeneralizationAnnotation.
			composite = annotateUsingTrigger_GeneralizationRole(asgElement);
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		try
		{
			success = false;
			JavaSDM.ensure(composite != null);
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		if(success == true)
		{
			return composite;
		}
		
		
		/**
		 * triggered by MultiDelegation
		 */
		try
		{
			success = false;
			// Accepts only a MultiDelegationAnnotation.
			composite = annotateUsingTrigger_MultiDelegationRole(asgElement);
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		try
		{
			success = false;
			JavaSDM.ensure(composite != null);
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		if(success == true)
		{
			return composite;
		}
		
		
		/**
		 * applied to the Composite!
		 */
		try
		{
			success = false;
			// Treats the element as the composite: the subclass on the one side whose method
			// delegates.
			composite = annotateUsingCompositeRole(asgElement);
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		try
		{
			success = false;
			JavaSDM.ensure(composite != null);
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		if(success == true)
		{
			return composite;
		}
		
		
		try
		{
			success = false;
			// The last attempt treats the element as the component, and its result is returned
			// without a check, so null here means that no search matched.
			composite = annotateUsingComponentRole(asgElement);
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		
		
		
		
		return composite;
	}
	
	/**
	 * Searches from a class in the component role. Each of its methods is taken as a callee,
	 * together with a generalization annotation naming the class as superclass, a one-to-many
	 * annotation with the class on the many side, and a delegation annotation on the method naming
	 * it as callee. It then needs a subclass that is also on the one side and a caller owned by
	 * that subclass. Example: with Shape as the element, draw as its method, Group extending
	 * Shape, Group holding many Shape and Group.render delegating to draw, the result names Group
	 * as composite and Shape as component.
	 */
	private GFRNAnnotation annotateUsingComponentRole(ASGElement asgElement)
	{
		// Ends up as one of three values: the newly built annotation, a matching one that already
		// exists and was met by the duplicate check, or null.
		CompositeAnnotation composite = null;
		
		
		// Holds each raw iterator value until its type has been checked.
		Object element = null;
		boolean success = false;
		
		
		/**
		 * rolenames and other iterators
		 */
		Iterator caller = null;
		Iterator sub = null;
		Iterator componentMethods = null;
		Iterator calleeAnnos = null;
		// These three iterators each walk component_'s annotation list again from the start, and
		// each one keeps a different annotation type.
		Iterator componentGeneralizationAnnos = null;
		Iterator componentOTMAnnos = null;
		Iterator componentCompositeAnnos = null;
		
		/**
		 * rolenames and other objectvariables 
		 */
		Object source = null;
		UMLMethod caller_ = null;
		UMLMethod callee_ = null;
		UMLClass component_ = null;
		// composite1 receives the subclass that owns the caller, and component_ receives the
		// element itself.
		UMLClass composite1 = null;
		GeneralizationAnnotation generalizationAnno = null;
		OneToManyAssociationAnnotation otmAnno = null;
		MultiDelegationAnnotation delegationAnno = null;
		
		
		
		try
		{
			success = false;
			// A null element fails this check, so the search block below runs; it finds nothing
			// because null is not a UMLClass, and the later non-null check keeps it out of the
			// failed record.
			JavaSDM.ensure(asgElement != null);
			// An element already recorded as failed under "component" skips the whole search, so
			// null is returned without the model being looked at.
			JavaSDM.ensure(hasInFailedApplications("component", asgElement));
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		if(success == false)
		{
			// Idiom used throughout: a failed ensure throws JavaSDMException, and the catch of the
			// nearest enclosing try turns that into moving on to the next candidate of that loop.
			try
			{
				success = false;
				source = asgElement;
				// A non-class element ends the search here; the outer catch leaves composite null,
				// so the element is recorded as failed below.
				JavaSDM.ensure(source instanceof UMLClass);
				component_ = (UMLClass) source;
				
				// Every method of the class is tried in turn as the callee.
				componentMethods = component_.iteratorOfMethods();
				while(componentMethods.hasNext())
				{
					try
					{
						/**
						 * rolefillers component
						 */
						callee_ = (UMLMethod) componentMethods.next();
						
						// The class's annotations are rescanned for each method; only
						// GeneralizationAnnotations with this class as superclass pass the next
						// two checks.
						componentGeneralizationAnnos = component_.iteratorOfAnnotations();
						while(componentGeneralizationAnnos.hasNext())
						{
							try
							{
								element = componentGeneralizationAnnos.next();
								JavaSDM.ensure(element instanceof GeneralizationAnnotation);
								generalizationAnno = (GeneralizationAnnotation) element;
								
								JavaSDM.ensure(generalizationAnno.hasInElements("superClass", component_));
								
								
								// A nested scan of the same list looks for the one-to-many
								// annotation that has this class on the many side.
								componentOTMAnnos = component_.iteratorOfAnnotations();
								while(componentOTMAnnos.hasNext())
								{
									try
									{
										element = componentOTMAnnos.next();
										JavaSDM.ensure(element instanceof OneToManyAssociationAnnotation);
										otmAnno = (OneToManyAssociationAnnotation) element;
										
										JavaSDM.ensure(otmAnno.hasInElements("many", component_));
										
										
										// Delegation annotations are read from the callee method
										// itself, and each one must name that method in the callee
										// role.
										calleeAnnos = callee_.iteratorOfAnnotations();
										while(calleeAnnos.hasNext())
										{
											try
											{
												element = calleeAnnos.next();
												JavaSDM.ensure(element instanceof MultiDelegationAnnotation);
												delegationAnno = (MultiDelegationAnnotation) element;
												
												JavaSDM.ensure(delegationAnno.hasInElements("callee", callee_));
												
												/**
												 * there could be more generalization roles
												 */
												for(sub = generalizationAnno.iteratorOfElements("subClass"); sub.hasNext();)
												{
													try
													{
														// Each subclass of the generalization is a candidate
														// composite.
														element = sub.next();
														JavaSDM.ensure(element instanceof UMLClass);
														composite1 = (UMLClass) element;
														
														// A class cannot be its own composite; continue
														// moves to the next subclass without throwing.
														if(component_.equals(composite1)) continue;//if equal, go to next rolefillers;
														
														
														// The candidate must also be on the one side of the
														// same association, which ties inheritance and
														// aggregation to one class pair.
														JavaSDM.ensure(otmAnno.hasInElements("one", composite1));
			
														
														
														/**
														 * there could be other delegations with other callers
														 */
														for(caller = delegationAnno.iteratorOfElements("caller"); caller.hasNext();)
														{
															try
															{
																// Each caller listed in the delegation is a
																// candidate, provided it is a different method that
																// the candidate composite owns.
																element = caller.next();
																JavaSDM.ensure(element instanceof UMLMethod);
																caller_ = (UMLMethod) element;
																
																
																if(callee_.equals(caller_))continue;//if equal, go to next rolefiller;
																
																// getParent is tested for null before equals, so a
																// caller without an owning class is skipped through
																// ensure and not through a null dereference.
																JavaSDM.ensure(caller_.getParent() != null
																		&& caller_.getParent().equals(composite1));
																
																
																/**
																 * check if composite already applied
																 */
																try
																{
																	// Duplicate check: it looks among component_'s
																	// annotations for a CompositeAnnotation that already
																	// names this composite and component.
																	success = false;
																	JavaSDM.ensure(composite1 != null);
																	JavaSDM.ensure(component_ != null);
																	JavaSDM.ensure(!composite1.equals(component_));
															
																	
																	
																	// The loop stops as soon as success turns true,
																	// which leaves composite pointing at the matching
																	// annotation. A non-matching CompositeAnnotation met
																	// on the way stays in composite, but the build below
																	// overwrites it.
																	for(componentCompositeAnnos = component_.iteratorOfAnnotations();
																		success != true && componentCompositeAnnos.hasNext();
																		)
																	{
																		try
																		{
																			element = componentCompositeAnnos.next();
																			JavaSDM.ensure(element instanceof CompositeAnnotation);
																			composite = (CompositeAnnotation) element;
																	
																			
																			JavaSDM.ensure(composite.hasInElements("component", component_));
																			JavaSDM.ensure(composite.hasInElements("composite", composite1));
																			
																			
																			success = true;
																		}
																		catch(JavaSDMException jsdmEx)
																		{
																			success = false;
																		}
																	}
																}
																catch(JavaSDMException jsdmEx)
																{
																	success = false;
																}
																// Only a pair without an existing annotation gets a
																// new one. Otherwise the search moves on through the
																// remaining candidates; if every candidate is
																// already annotated, the last match stays in
																// composite and is returned, so the element is not
																// recorded as failed.
																if(success == false)
																{
																	/**
																	 * set annotation
																	 */
																	try
																	{
																		success = false;
																		JavaSDM.ensure(composite1 != null);
																		JavaSDM.ensure(component_ != null);
																		JavaSDM.ensure(!composite1.equals(component_));
																		
																		JavaSDM.ensure(callee_ != null);
																		JavaSDM.ensure(caller_ != null);
																		JavaSDM.ensure(!callee_.equals(caller_));
            															
																		
																		// Elements record the composite and component roles,
																		// and the bound objects keep all four role fillers,
																		// including both methods.
																		composite = new CompositeAnnotation();
																		composite.setClassification(GFRNAnnotation.PATTERN);
                                                                    	
																		composite.addToElements("composite", composite1);
																		composite.addToElements("component", component_);
																		
																		composite.addToBoundObjects("callee", callee_);
																		composite.addToBoundObjects("caller", caller_);
																		composite.addToBoundObjects("compositeClass", composite1);
																		composite.addToBoundObjects("componentClass", component_);
																		
																		
																		success = true;
																	}
																	catch(JavaSDMException jsdmEx)
																	{
																		success = false;
																	}
																	
																	
																	/**
																	 * set antecedent annotations
																	 */
																	try
				                                                    {
				                                                        // Links the new annotation to the three annotations
				                                                        // it was inferred from.
				                                                        success = false;
				                                                        JavaSDM.ensure(otmAnno != null);
																		JavaSDM.ensure(generalizationAnno != null);
																		JavaSDM.ensure(delegationAnno != null); 
																		JavaSDM.ensure(composite != null);
                                                                
				                                                        composite.addToAntecedentAnnos(otmAnno);
				                                                        composite.addToAntecedentAnnos(generalizationAnno);
				                                                        composite.addToAntecedentAnnos(delegationAnno);
				                                                
				                                                        success = true;
				                                                        /**
				                                                         * all is done correctly
				                                                         * leaving function
				                                                         */
																		return composite;
				                                                    }
				                                                    catch(JavaSDMException jsdmEx)
				                                                    {
				                                                        /**
				                                                         * error occured, leaving function
				                                                         */
				                                                        success = false;
				                                                        // Both branches return, so the first annotation
				                                                        // built ends the whole nested search at once.
				                                                        return composite;
				                                                    }
																}	
															}
															catch(JavaSDMException j){}
														} /** caller **/
					     							}
													catch(JavaSDMException j){}
												} /** sub **/
											}
											catch(JavaSDMException j){}
										} /** callee_ **/
									}
									catch(JavaSDMException j){}
								} /** component otm anno**/
							}
							catch(JavaSDMException j){}
						} /** component generalization anno **/						
					}
					catch(JavaSDMException j){}
				} /** componentMethods **/
			}
			catch(JavaSDMException j)
			{
				// Reached only when the element is not a class; exceptions swallowed by the inner
				// loops never get this far.
				success = false;
			}
			
			
			try
			{
				success = false;
				// A null result after the full search marks the element as failed for this role,
				// so later calls skip it at once; nothing in this class removes such an entry.
				JavaSDM.ensure(composite != null);
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					// The key string must match the one read at the top and the one used in
					// applicationAlreadyFailed.
					addToFailedApplications("component", asgElement); 
					success = true;
				}
				catch(JavaSDMException jsdmEx)
				{
					success = false;
				}
			}
		}
		// Null when the element was skipped, is not a class, or matched nothing.
		return composite;
	}

	
	/**
	 * Mirrors the component-role search but starts from the composite class. Each of its methods
	 * is a candidate caller, and the class must be a generalization's subclass and the one side of
	 * a one-to-many association. The caller's delegation annotation then supplies callees owned by
	 * a superclass that is on the many side. Here the duplicate check reads composite1's
	 * annotations, not component_'s. With Group as the element and render delegating to
	 * Shape.draw, it yields the same Group/Shape annotation as the component-role search.
	 */
	private GFRNAnnotation annotateUsingCompositeRole(ASGElement asgElement)
	{
		CompositeAnnotation composite = null;
		
		Object element = null;
		boolean success = false;
		
		
		/**
		 * rolenames and other iterators 
		 */
		Iterator callee = null;
		Iterator super_ = null;
		Iterator compositeMethods = null;
		Iterator callerAnnos = null;
		Iterator componentGeneralizationAnnos = null;
		Iterator componentOTMAnnos = null;
		Iterator compositeCompositeAnnos = null;
		
		/**
		 * rolenames and other objectvariables 
		 */
		Object source = null;
		UMLMethod caller_ = null;
		UMLMethod callee_ = null;
		UMLClass component_ = null;
		UMLClass composite1 = null;
		GeneralizationAnnotation generalizationAnno = null;
		OneToManyAssociationAnnotation otmAnno = null;
		MultiDelegationAnnotation delegationAnno = null;
		
		
		
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			// A class already recorded under "composite" is skipped, and null is returned.
			JavaSDM.ensure(hasInFailedApplications("composite", asgElement));
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		if(success == false)
		{
			try
			{
				success = false;
				source = asgElement;
				// A non-class element lands in the outer catch, and it will be recorded under
				// "composite".
				JavaSDM.ensure(source instanceof UMLClass);
				composite1 = (UMLClass) source;
				
				
				
				// Every method of the class is tried in turn as the caller.
				compositeMethods = composite1.iteratorOfMethods();
				while(compositeMethods.hasNext())
				{
					try
					{
						/**
						 * rolefillers composite
						 */
						caller_ = (UMLMethod) compositeMethods.next();
						
						// Scans composite1's own annotations, keeping generalizations where
						// composite1 is the subclass.
						componentGeneralizationAnnos = composite1.iteratorOfAnnotations();
						while(componentGeneralizationAnnos.hasNext())
						{
							try
							{
								element = componentGeneralizationAnnos.next();
								JavaSDM.ensure(element instanceof GeneralizationAnnotation);
								generalizationAnno = (GeneralizationAnnotation) element;
								
								JavaSDM.ensure(generalizationAnno.hasInElements("subClass", composite1));
								
								
								// A second scan of the same list finds the one-to-many annotation
								// with composite1 on the one side.
								componentOTMAnnos = composite1.iteratorOfAnnotations();
								while(componentOTMAnnos.hasNext())
								{
									try
									{
										element = componentOTMAnnos.next();
										JavaSDM.ensure(element instanceof OneToManyAssociationAnnotation);
										otmAnno = (OneToManyAssociationAnnotation) element;
										
										JavaSDM.ensure(otmAnno.hasInElements("one", composite1));
										
										
										// Delegation annotations are read from the caller method
										// and must name it as caller.
										callerAnnos = caller_.iteratorOfAnnotations();
										while(callerAnnos.hasNext())
										{
											try
											{
												element = callerAnnos.next();
												JavaSDM.ensure(element instanceof MultiDelegationAnnotation);
												delegationAnno = (MultiDelegationAnnotation) element;
												
												JavaSDM.ensure(delegationAnno.hasInElements("caller", caller_));
												
												
												/**
												 * there could be more generalization roles
												 */
												for(super_ = generalizationAnno.iteratorOfElements("superClass"); super_.hasNext();)
												{
													try
													{
														// Each superclass of the generalization is a
														// candidate component.
														element = super_.next();
														JavaSDM.ensure(element instanceof UMLClass);
														component_ = (UMLClass) element;
														
														
														// Skips the degenerate pair in which the class would
														// be its own component.
														if(composite1.equals(component_)) continue;//if equal, go to next rolefillers;
														
														
														
														// The superclass must also be on the many side of
														// the same association.
														JavaSDM.ensure(otmAnno.hasInElements("many", component_));
			
														
														
														/**
														 * there could be other delegations with other callees
														 */
														for(callee = delegationAnno.iteratorOfElements("callee"); callee.hasNext();)
														{
															try
															{
																// Each callee of the delegation must be a method
																// that the candidate component owns.
																element = callee.next();
																JavaSDM.ensure(element instanceof UMLMethod);
																callee_ = (UMLMethod) element;
																
																
																// A method delegating to itself is skipped.
																if(caller_.equals(callee_)) continue;
																
																JavaSDM.ensure(callee_.getParent() != null
																		&& callee_.getParent().equals(component_));
																
																
																/**
																 * check if composite already applied
																 */
																try
																{
																	// Looks among composite1's annotations for a
																	// CompositeAnnotation that already names this pair.
																	success = false;
																	JavaSDM.ensure(composite1 != null);
																	JavaSDM.ensure(component_ != null);
																	JavaSDM.ensure(!composite1.equals(component_));
																	
																	
																	for(compositeCompositeAnnos = composite1.iteratorOfAnnotations();
																		success != true && compositeCompositeAnnos.hasNext();
																		)
																	{
																		try
																		{
																			element = compositeCompositeAnnos.next();
																			JavaSDM.ensure(element instanceof CompositeAnnotation);
																			composite = (CompositeAnnotation) element;
						
																			
																			JavaSDM.ensure(composite.hasInElements("composite", composite1));
																			JavaSDM.ensure(composite.hasInElements("component", component_));
																			
																			
																			success = true;
																		}
																		catch(JavaSDMException jsdmEx)
																		{
																			success = false;
																		}
																	}
																}
																catch(JavaSDMException jsdmEx)
																{
																	success = false;
																}
																// A new annotation is built only when none exists
																// for this composite/component pair; an existing one
																// leaves the search running, as in the
																// component-role search.
																if(success == false)
																{
																	/**
																	 * set annotation
																	 */
																	try
																	{
																		success = false;
																		JavaSDM.ensure(composite1 != null);
																		JavaSDM.ensure(component_ != null);
																		JavaSDM.ensure(!composite1.equals(component_));
																		
																		JavaSDM.ensure(callee_ != null);
																		JavaSDM.ensure(caller_ != null);
																		JavaSDM.ensure(!callee_.equals(caller_));
																		
																		
																		// Same role layout as the other searches, so an
																		// annotation built from either class role has
																		// identical contents.
																		composite = new CompositeAnnotation();
																		composite.setClassification(GFRNAnnotation.PATTERN);
                                                                    	
																		composite.addToElements("composite", composite1);
																		composite.addToElements("component", component_);
																		
																		composite.addToBoundObjects("callee", callee_);
																		composite.addToBoundObjects("caller", caller_);
																		composite.addToBoundObjects("compositeClass", composite1);
																		composite.addToBoundObjects("componentClass", component_);
																		
																		
																		success = true;
																	}
																	catch(JavaSDMException jsdmEx)
																	{
																		success = false;
																	}
																	
																	
																	/**
																	 * set antecedent annotations
																	 */
																	try
				                                                    {
				                                                        success = false;
				                                                        JavaSDM.ensure(otmAnno != null);
																		JavaSDM.ensure(generalizationAnno != null);
																		JavaSDM.ensure(delegationAnno != null); 
																		JavaSDM.ensure(composite != null);
                                                                
				                                                        // The antecedents are the three annotations matched
				                                                        // above, in the order association, generalization,
				                                                        // delegation.
				                                                        composite.addToAntecedentAnnos(otmAnno);
				                                                        composite.addToAntecedentAnnos(generalizationAnno);
				                                                        composite.addToAntecedentAnnos(delegationAnno);
				                                                
				                                                        success = true;
				                                                        /**
				                                                         * all is done correctly
				                                                         * leaving function
				                                                         */
																		return composite;
				                                                    }
				                                                    catch(JavaSDMException jsdmEx)
				                                                    {
				                                                        /**
				                                                         * error occured, leaving function
				                                                         */
				                                                        success = false;
				                                                        // Returning from the catch branch still ends the
				                                                        // search with whatever composite holds.
				                                                        return composite;
				                                                    }
																}	
															}
															catch(JavaSDMException j){}
														} /** callee **/
					     							}
													catch(JavaSDMException j){}
												} /** super **/
											}
											catch(JavaSDMException j){}
										} /** caller annos **/
									}
									catch(JavaSDMException j){}
								} /** composite otm anno**/
							}
							catch(JavaSDMException j){}
						} /** composite Generalization anno **/						
					}
					catch(JavaSDMException j){}
				} /** composite Methods **/
			}
			catch(JavaSDMException j)
			{
				// Only a non-class element reaches here.
				success = false;
			}
			
			
			try
			{
				success = false;
				// An empty search records the element under "composite" so that it is not searched
				// again.
				JavaSDM.ensure(composite != null);
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					// Records the element under the same "composite" key that is checked at the
					// top of this method and in applicationAlreadyFailed.
					addToFailedApplications("composite", asgElement); 
					success = true;
				}
				catch(JavaSDMException jsdmEx)
				{
					success = false;
				}
			}
		}
		// Null when the element was skipped, is not a class, or matched nothing.
		return composite;
	}

	/**
	 * Searches from a GeneralizationAnnotation. Every subclass/superclass pair is tried, with the
	 * subclass as composite and the superclass as component. The pair needs a one-to-many
	 * annotation on the subclass linking the two, plus a subclass method and a superclass method
	 * that a delegation annotation on the first method names as caller and callee. The loops nest
	 * subclass, superclass, caller, association, callee and delegation. So with 2 subclasses, 1
	 * superclass, 3 subclass methods and 4 superclass methods, up to 2·1·3·4 = 24 caller/callee
	 * pairs are examined per association annotation.
	 */
	private GFRNAnnotation annotateUsingTrigger_GeneralizationRole(ASGElement asgElement)
	{
		CompositeAnnotation composite = null;
		
		
		Object element = null;
		boolean success = false;
		
		
		/**
		 * interators for rolenames etc.
		 */
		Iterator super_ = null;
		Iterator sub = null;
		Iterator compositeMethods = null;
		Iterator compositeGeneralizationAnnos = null;
		Iterator compositeOTMAnnos = null;
		Iterator componentMethods = null;
		Iterator componentAnnos = null;
		
		/**
		 * variables to store elements 
		 */
		Object source = null;
		UMLMethod caller_ = null;
		UMLMethod callee_ = null;
		UMLClass component_ = null;
		UMLClass composite1 = null;
		GeneralizationAnnotation generalizationAnno = null;
		OneToManyAssociationAnnotation otmAnno = null;
		MultiDelegationAnnotation delegationAnno = null;
		
		
		
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			// A generalization already recorded under this trigger key is skipped.
			JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		if(success == false)
		{
			try
			{
				success = false;
				source = asgElement;
				// Any element other than a GeneralizationAnnotation ends here and is recorded as
				// failed below.
				JavaSDM.ensure(source instanceof GeneralizationAnnotation);
				generalizationAnno = (GeneralizationAnnotation) source;
				
				// Each subclass is a candidate composite.
				for(sub = generalizationAnno.iteratorOfElements("subClass"); sub.hasNext();)
				{
					try
					{
						element = sub.next();
						JavaSDM.ensure(element instanceof UMLClass);
						composite1 = (UMLClass) element;
						
						
						// The inner loop restarts over all superclasses for each subclass, so
						// every pairing is covered.
						for(super_ = generalizationAnno.iteratorOfElements("superClass"); super_.hasNext();)
						{
							try
							{
								element = super_.next();
								JavaSDM.ensure(element instanceof UMLClass);
								component_ = (UMLClass) element;
								
								
								
								JavaSDM.ensure(!composite1.equals(component_));
								
								//check if rolefillers are different because otherwise error occurs
								
								
								
								
								/**
								 * start checking methods
								 */
								compositeMethods = composite1.iteratorOfMethods();
								// Every method of the candidate composite is tried as the caller.
								while(compositeMethods.hasNext())
								{
									try
									{
										/**
										 * rolefillers composite
										 */
										caller_ = (UMLMethod) compositeMethods.next();
										
										
										/**
										 * get all OneToManyAnnotations of composite
										 */
										compositeGeneralizationAnnos = composite1.iteratorOfAnnotations();
										// Walks composite1's annotations; only one-to-many
										// annotations with composite1 on the one side and
										// component_ on the many side pass.
										while(compositeGeneralizationAnnos.hasNext())
										{
											try
											{
												element = compositeGeneralizationAnnos.next();
												JavaSDM.ensure(element instanceof OneToManyAssociationAnnotation);
												otmAnno = (OneToManyAssociationAnnotation) element;
												
												JavaSDM.ensure(otmAnno.hasInElements("one", composite1));
												JavaSDM.ensure(otmAnno.hasInElements("many", component_));
												
												
												/**
												 * get the delegation annotations of the method caller_
												 */
												componentMethods = component_.iteratorOfMethods();
												// Callees come from the superclass's own methods.
												while(componentMethods.hasNext())
												{
													try
													{
														callee_ = (UMLMethod) componentMethods.next();
														JavaSDM.ensure(!caller_.equals(callee_)); //just to be sure
														

														
														
														// The delegation is taken from the caller's
														// annotations and must name both the caller and this
														// callee, so a delegation that points elsewhere
														// fails and the next annotation is tried.
														compositeOTMAnnos = caller_.iteratorOfAnnotations();
														while(compositeOTMAnnos.hasNext())
														{
															try
															{
																element = compositeOTMAnnos.next();
																JavaSDM.ensure(element instanceof MultiDelegationAnnotation);
																delegationAnno = (MultiDelegationAnnotation) element;
																
																
																/** 
																 * all necessary rolefillers are extracted
																 * 
																 * now we can check for the denial constraint
																 */
																JavaSDM.ensure(delegationAnno.hasInElements("caller", caller_));
																JavaSDM.ensure(delegationAnno.hasInElements("callee", callee_));
																
																
																////////////////////////////////////////////////////////////
																//denial constraint
																////////////////////////////////////////////////////////////
																
																/**
																 * check whether composite is already in the model
																 */
																try
																{
																	// This duplicate check reads component_'s
																	// annotations, as the component-role search does.
																	success = false;
																	JavaSDM.ensure(composite1 != null);
																	JavaSDM.ensure(component_ != null);
																	JavaSDM.ensure(!composite1.equals(component_));
																	

																	// Stops at the first CompositeAnnotation that names
																	// both classes of the pair.
																	for(componentAnnos = component_.iteratorOfAnnotations();
																		success != true && componentAnnos.hasNext();
																		)
																	{
																		try
																		{
																			element = componentAnnos.next();
																			JavaSDM.ensure(element instanceof CompositeAnnotation);
																			composite = (CompositeAnnotation) element;

																			
																			JavaSDM.ensure(composite.hasInElements("component", component_));
																			JavaSDM.ensure(composite.hasInElements("composite", composite1));
																			
																			
																			success = true;
																		}
																		catch(JavaSDMException jsdmEx)
																		{
																			success = false;
																		}
																	}
																}
																catch(JavaSDMException jsdmEx)
																{
																	success = false;
																}
																// Building happens only for an unannotated pair; an
																// existing one lets the loops continue.
																if(success == false)
																{
																	/**
																	 * set annotation
																	 */
																	try
																	{
																		success = false;
																		JavaSDM.ensure(composite1 != null);
																		JavaSDM.ensure(component_ != null);
																		JavaSDM.ensure(!composite1.equals(component_));
																		
																		JavaSDM.ensure(callee_ != null);
																		JavaSDM.ensure(caller_ != null);
																		JavaSDM.ensure(!callee_.equals(caller_));
            															
																		
																		// The new annotation receives the same elements and
																		// bound objects as in the other searches.
																		composite = new CompositeAnnotation();
																		composite.setClassification(GFRNAnnotation.PATTERN);
                                                                    	
																		composite.addToElements("composite", composite1);
																		composite.addToElements("component", component_);
																		
																		composite.addToBoundObjects("callee", callee_);
																		composite.addToBoundObjects("caller", caller_);
																		composite.addToBoundObjects("compositeClass", composite1);
																		composite.addToBoundObjects("componentClass", component_);
																		
																		
																		success = true;
																	}
																	catch(JavaSDMException jsdmEx)
																	{
																		success = false;
																	}
																	
																	
																	/**
																	 * set antecedent annotations
																	 */
																	try
				                                                    {
				                                                        success = false;
				                                                        JavaSDM.ensure(otmAnno != null);
																		JavaSDM.ensure(generalizationAnno != null);
																		JavaSDM.ensure(delegationAnno != null); 
																		JavaSDM.ensure(composite != null);
                                                                
				                                                        // The generalization passed in as the element
				                                                        // becomes one of the antecedents.
				                                                        composite.addToAntecedentAnnos(otmAnno);
				                                                        composite.addToAntecedentAnnos(generalizationAnno);
				                                                        composite.addToAntecedentAnnos(delegationAnno);
				                                                
				                                                        success = true;
				                                                        /**
				                                                         * all is done correctly
				                                                         * leaving function
				                                                         */
																		return composite;
				                                                    }
				                                                    catch(JavaSDMException jsdmEx)
				                                                    {
				                                                        /**
				                                                         * error occured, leaving function
				                                                         */
				                                                        success = false;
				                                                        // The catch branch also leaves the method, so the
				                                                        // first attempt to build ends the search.
				                                                        return composite;
				                                                    }
																}	
															}// end of delegation try
															catch(JavaSDMException j1)
															{
															}
														} // end of delegation iterator
													}
													catch(JavaSDMException j2)
													{
													}
												} // end of componentMethods iterator
											}
											catch(JavaSDMException j3)
											{
											}
										}// end of otm iterator
									}
									catch(JavaSDMException j4)
									{
									}
								} // end of composite methods iterator
							}
							catch(JavaSDMException j5)
							{
							}
						} // end of super iterator
					}
					catch(JavaSDMException j6)
					{
					}
				} // end of sub iterator
			}
			catch(JavaSDMException j7)
			{
				// Only a non-generalization element reaches here.
				success = false;
			}

			try
			{
				success = false;
				// An empty result marks the generalization as failed under its trigger key.
				JavaSDM.ensure(composite != null);
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					// This key is also checked for GeneralizationAnnotation elements in
					// applicationAlreadyFailed.
					addToFailedApplications("trigger_Generalization", asgElement);
					success = true;
				}
				catch(JavaSDMException jsdmEx)
				{
					success = false;
				}
			}
		}
		// Either the new annotation, an existing match, or null.
		return composite;
	}

	
	/**
	 * Searches from a MultiDelegationAnnotation. The owner of each callee becomes the component
	 * and the owner of each caller becomes the composite. component_'s annotations must then hold
	 * a generalization with component_ as superclass and composite1 as subclass, and a one-to-many
	 * annotation with component_ on the many side and composite1 on the one side. No method lists
	 * are walked, because the delegation already fixes both methods. Example: callers render and
	 * paint in Group with callee draw in Shape; if the first caller yielded matches, the other is
	 * never examined.
	 */
	private GFRNAnnotation annotateUsingTrigger_MultiDelegationRole(ASGElement asgElement)
	{
		CompositeAnnotation composite = null;
		
		
		Object element = null;
		boolean success = false;
		
		
		/**
		 * iterators for rolenames
		 */
		Iterator caller = null;
		Iterator callee = null;
		Iterator compositeAnnos = null;
		Iterator componentGeneralizationAnnos = null;
		Iterator componentOTMAnnos = null;
		
		/**
		 * variables to store objects
		 */
		Object source = null;
		UMLMethod caller_ = null;
		UMLMethod callee_ = null;
		UMLClass component_ = null;
		UMLClass composite1 = null;
		GeneralizationAnnotation generalizationAnno = null;
		OneToManyAssociationAnnotation otmAnno = null;
		MultiDelegationAnnotation delegationAnno = null;
		
		
		
		
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			// A delegation already recorded under this trigger key is skipped.
			JavaSDM.ensure(hasInFailedApplications("trigger_MultiDelegation", asgElement));
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		if(success == false)
		{
			try
			{
				success = false;
				source = asgElement;
				// Any other element type ends here and is recorded as failed below.
				JavaSDM.ensure(source instanceof MultiDelegationAnnotation);
				delegationAnno = (MultiDelegationAnnotation) source;
				
				
				// The outer loop runs over callees; each one fixes the component through its
				// owning class.
				for(callee = delegationAnno.iteratorOfElements("callee"); callee.hasNext();)
				{
					try
					{
						element = callee.next();
						JavaSDM.ensure(element instanceof UMLMethod);
						callee_ = (UMLMethod) element;
						
						// A callee without an owning class fails the next check and is skipped.
						component_ = callee_.getParent();
						JavaSDM.ensure(component_ != null);

						
						// For each callee, every caller of the same delegation is tried.
						for(caller = delegationAnno.iteratorOfElements("caller"); caller.hasNext();)
						{
							try
							{
								element = caller.next();
								JavaSDM.ensure(element instanceof UMLMethod);
								caller_ = (UMLMethod) element;
								
								
								// A method that is both caller and callee is rejected before its
								// owner is read.
								JavaSDM.ensure(!callee_.equals(caller_));
								// The caller's owning class is the candidate composite.
								composite1 = caller_.getParent();
								JavaSDM.ensure(composite1 != null);
								
								// Caller and callee in the same class cannot form the pattern.
								JavaSDM.ensure(!component_.equals(composite1));
								
								
								/**
								 * get necessary generalization annotation
								 */
								componentGeneralizationAnnos = component_.iteratorOfAnnotations();
								while(componentGeneralizationAnnos.hasNext())
								{
									try
									{
										element = componentGeneralizationAnnos.next();
										JavaSDM.ensure(element instanceof GeneralizationAnnotation);
										generalizationAnno = (GeneralizationAnnotation) element;
										
										// A single generalization must name both classes, with
										// component_ as superclass and composite1 as subclass.
										JavaSDM.ensure(generalizationAnno.hasInElements("superClass", component_));
										JavaSDM.ensure(generalizationAnno.hasInElements("subClass", composite1));
										
									
										
										
										/**
										 * get the one to many association
										 */
										componentOTMAnnos = component_.iteratorOfAnnotations();
										// Rescans the same list for the association between the
										// pair.
										while(componentOTMAnnos.hasNext())
										{
											try
											{
												element = componentOTMAnnos.next();
												JavaSDM.ensure(element instanceof OneToManyAssociationAnnotation);
												otmAnno = (OneToManyAssociationAnnotation) element;
												
												// The roles are the reverse of the generalization's
												// order: component_ is on the many side and
												// composite1 on the one side.
												JavaSDM.ensure(otmAnno.hasInElements("many", component_));
												JavaSDM.ensure(otmAnno.hasInElements("one", composite1));
												
												
												
												
												////////////////////////////////////////////////////////////
												//denial constraint
												////////////////////////////////////////////////////////////
												
												
												
												
												/**
												 * check whether composite is already in the model
												 */
												try
												{
													// This duplicate check reads composite1's
													// annotations.
													success = false;
													JavaSDM.ensure(composite1 != null);
													JavaSDM.ensure(component_ != null);
													JavaSDM.ensure(!composite1.equals(component_));
													

													// Stops at the first CompositeAnnotation that names
													// this composite and component.
													for(compositeAnnos = composite1.iteratorOfAnnotations();
														success != true && compositeAnnos.hasNext();
														)
													{
														try
														{
															element = compositeAnnos.next();
															JavaSDM.ensure(element instanceof CompositeAnnotation);
															composite = (CompositeAnnotation) element;

															
															JavaSDM.ensure(composite.hasInElements("composite", composite1));
															JavaSDM.ensure(composite.hasInElements("component", component_));
															
															
															success = true;
														}
														catch(JavaSDMException jsdmEx)
														{
															success = false;
														}
													}
												}
												catch(JavaSDMException jsdmEx)
												{
													success = false;
												}
												// Only an unannotated pair gets a new annotation; an
												// existing one lets the caller and callee loops
												// continue.
												if(success == false)
												{
													/**
													 * set annotation
													 */
													try
													{
														success = false;
														JavaSDM.ensure(composite1 != null);
														JavaSDM.ensure(component_ != null);
														JavaSDM.ensure(!composite1.equals(component_));
														
														JavaSDM.ensure(callee_ != null);
														JavaSDM.ensure(caller_ != null);
														JavaSDM.ensure(!callee_.equals(caller_));
            															
														
														// Same elements and bound objects as the other
														// searches, here filled from the delegation's own
														// methods.
														composite = new CompositeAnnotation();
														composite.setClassification(GFRNAnnotation.PATTERN);
                                                                    	
														composite.addToElements("composite", composite1);
														composite.addToElements("component", component_);
														
														composite.addToBoundObjects("callee", callee_);
														composite.addToBoundObjects("caller", caller_);
														composite.addToBoundObjects("compositeClass", composite1);
														composite.addToBoundObjects("componentClass", component_);
														
														
														success = true;
													}
													catch(JavaSDMException jsdmEx)
													{
														success = false;
													}
													
													
													/**
													 * set antecedent annotations
													 */
													try
				                                    {
				                                        success = false;
				                                        JavaSDM.ensure(otmAnno != null);
														JavaSDM.ensure(generalizationAnno != null);
														JavaSDM.ensure(delegationAnno != null); 
														JavaSDM.ensure(composite != null);
                                                                
				                                        // The delegation passed in as the element becomes
				                                        // one of the antecedents.
				                                        composite.addToAntecedentAnnos(otmAnno);
				                                        composite.addToAntecedentAnnos(generalizationAnno);
				                                        composite.addToAntecedentAnnos(delegationAnno);
				                                                
				                                        success = true;
				                                        /**
				                                         * all is done correctly
				                                         * leaving function
				                                         */
														return composite;
				                                    }
				                                    catch(JavaSDMException jsdmEx)
				                                    {
				                                        /**
				                                         * error occured, leaving function
				                                         */
				                                        success = false;
				                                        // Returning from the catch as well means the first
				                                        // attempt to build always ends the search.
				                                        return composite;
				                                    }
												}	
											}
											catch(JavaSDMException j9)
											{
											}
										}
									}
									catch(JavaSDMException j10)
									{
									}
								}
							}
							catch(JavaSDMException j11)
							{
							}
						}
					}
					catch(JavaSDMException j12)
					{
					}
				}
			}
			catch(JavaSDMException j13)
			{
				// Only a non-delegation element reaches here.
				success = false;
			}

			
			try
			{
				success = false;
				// An empty result marks the delegation as failed under its trigger key.
				JavaSDM.ensure(composite != null);
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					// This key is also checked for MultiDelegationAnnotation elements in
					// applicationAlreadyFailed.
					addToFailedApplications("trigger_MultiDelegation", asgElement);
					success = true;
				}
				catch(JavaSDMException jsdmEx)
				{
					success = false;
				}
			}
		}
		// Either the new annotation, an existing match, or null.
		return composite;
	}

	
	
	
	/**
	 * Searches from a OneToManyAssociationAnnotation. Each one-side class is tried as composite
	 * against each many-side class as component. The pair then needs a generalization on the
	 * composite naming it as subclass and the component as superclass, and a delegation on a
	 * composite method naming a component method as callee. The loop order is one, many, caller,
	 * generalization, callee, delegation, and the first unannotated match is returned at once.
	 */
	private GFRNAnnotation annotateUsingTrigger_OneToManyAssociationRole(ASGElement asgElement)
	{
		CompositeAnnotation composite = null;
		
		
		Object element = null;
		boolean success = false;
		
		
		
		/**
		 * role names with iterators
		 */
		Iterator many = null;
		Iterator one = null;
		Iterator compositeMethods = null;
		Iterator componentMethods = null;
		Iterator compositeGeneralizationAnnos = null;
		Iterator seCompositeAnnos = null;
		Iterator callerAnnos = null;
		
		/**
		 * objectvariables 
		 */
		Object source = null;
		UMLMethod caller_ = null;
		UMLMethod callee_ = null;
		UMLClass component_ = null;
		UMLClass composite1 = null;
		GeneralizationAnnotation generalizationAnno = null;
		OneToManyAssociationAnnotation otmAnno = null;
		MultiDelegationAnnotation delegationAnno = null;
		
		
		
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			// An association already recorded under this trigger key is skipped.
			JavaSDM.ensure(hasInFailedApplications("trigger_OneToManyAssociation", asgElement));
			success = true;
		}
		catch(JavaSDMException jsdmEx)
		{
			success = false;
		}
		if(success == false)
		{
			try
			{
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof OneToManyAssociationAnnotation);
				// Any other element type ends here and is recorded as failed below.
				otmAnno = (OneToManyAssociationAnnotation) source;
				
				/**
				 * to manage multiple instance problem:
				 * iterate through all one's and many's
				 */
				for(one = otmAnno.iteratorOfElements("one"); one.hasNext();)
				{
					try
					{
						// Each one-side class is a candidate composite.
						element = one.next();
						JavaSDM.ensure(element instanceof UMLClass);
						composite1 = (UMLClass) element;
						

						// For every composite candidate, all many-side classes are tried as the
						// component.
						for(many = otmAnno.iteratorOfElements("many"); many.hasNext();)
						{
							try
							{
								element = many.next();
								JavaSDM.ensure(element instanceof UMLClass);
								component_ = (UMLClass) element;

								
								
								JavaSDM.ensure(!composite1.equals(component_));
							
								//check if rolefillers are different because otherwise error occurs
								
								
								
								
								
								/**
								 * get all necessary methods 
								 */
								compositeMethods = composite1.iteratorOfMethods();
								// Every method of the composite is tried as the caller.
								while(compositeMethods.hasNext())
								{
									try
									{
										/**
										 * rolefillers composite
										 */
										caller_ = (UMLMethod) compositeMethods.next();
									
									
										/**
										 * get all GeneralizationAnnotations of composite
										 */
										compositeGeneralizationAnnos = composite1.iteratorOfAnnotations();
										// Walks composite1's annotations for a generalization
										// linking the pair.
										while(compositeGeneralizationAnnos.hasNext())
										{
											try
											{
												element = compositeGeneralizationAnnos.next();
												JavaSDM.ensure(element instanceof GeneralizationAnnotation);
												generalizationAnno = (GeneralizationAnnotation) element;
												
												// Both checks must hold on one annotation, so a
												// generalization with a different superclass is
												// passed over.
												JavaSDM.ensure(generalizationAnno.hasInElements("subClass", composite1));
												JavaSDM.ensure(generalizationAnno.hasInElements("superClass", component_));
												
												
												
												
												/**
												 * get the delegation annotations of the method caller_
												 */
												componentMethods = component_.iteratorOfMethods();
												// Callees come from the component's methods.
												while(componentMethods.hasNext())
												{
													try
													{
														callee_ = (UMLMethod) componentMethods.next();
														JavaSDM.ensure(!caller_.equals(callee_)); //just to be sure
														
														
														
														// The delegation is read from the caller's
														// annotations.
														callerAnnos = caller_.iteratorOfAnnotations();
														while(callerAnnos.hasNext())
														{
															try
															{
																element = callerAnnos.next();
																JavaSDM.ensure(element instanceof MultiDelegationAnnotation);
																delegationAnno = (MultiDelegationAnnotation) element;
																
																
																
																/** 
																 * all necessary rolefillers are extracted
																 * 
																 * now we can check for the denial constraint
																 */
																
																JavaSDM.ensure(delegationAnno.hasInElements("caller", caller_));
																// Besides the caller, the delegation must name this
																// particular callee, so the loop over component
																// methods is what selects the callee.
																JavaSDM.ensure(delegationAnno.hasInElements("callee", callee_));
																
																
																
																////////////////////////////////////////////////////////////
																//denial constraint
																////////////////////////////////////////////////////////////
																
																/**
																 * check whether composite is already in the model
																 */
																try
																{
																	// This duplicate check reads component_'s
																	// annotations.
																	success = false;
																	JavaSDM.ensure(composite1 != null);
																	JavaSDM.ensure(component_ != null);
																	JavaSDM.ensure(!composite1.equals(component_));
																	

																	// Stops at the first CompositeAnnotation that names
																	// both classes.
																	for(seCompositeAnnos = component_.iteratorOfAnnotations();
																		success != true && seCompositeAnnos.hasNext();
																		)
																	{
																		try
																		{
																			element = seCompositeAnnos.next();
																			JavaSDM.ensure(element instanceof CompositeAnnotation);
																			composite = (CompositeAnnotation) element;

																			
																			JavaSDM.ensure(composite.hasInElements("component", component_));
																			JavaSDM.ensure(composite.hasInElements("composite", composite1));
																			
																			
																			success = true;
																		}
																		catch(JavaSDMException jsdmEx)
																		{
																			success = false;
																		}
																	}
																}
																catch(JavaSDMException jsdmEx)
																{
																	success = false;
																}
																// An existing annotation for the pair leaves the
																// loops running; only an unannotated pair is built.
																if(success == false)
																{
																	/**
																	 * set annotation
																	 */
																	try
																	{
																		success = false;
																		JavaSDM.ensure(composite1 != null);
																		JavaSDM.ensure(component_ != null);
																		JavaSDM.ensure(!composite1.equals(component_));
																		
																		JavaSDM.ensure(callee_ != null);
																		JavaSDM.ensure(caller_ != null);
																		JavaSDM.ensure(!callee_.equals(caller_));
            															
																		
																		// Same role layout as in the other four searches.
																		composite = new CompositeAnnotation();
																		composite.setClassification(GFRNAnnotation.PATTERN);
                                                                    	
																		composite.addToElements("composite", composite1);
																		composite.addToElements("component", component_);
																		
																		composite.addToBoundObjects("callee", callee_);
																		composite.addToBoundObjects("caller", caller_);
																		composite.addToBoundObjects("compositeClass", composite1);
																		composite.addToBoundObjects("componentClass", component_);
																		
																		
																		success = true;
																	}
																	catch(JavaSDMException jsdmEx)
																	{
																		success = false;
																	}
																	
																	
																	/**
																	 * set antecedent annotations
																	 */
																	try
				                                                    {
				                                                        success = false;
				                                                        JavaSDM.ensure(otmAnno != null);
																		JavaSDM.ensure(generalizationAnno != null);
																		JavaSDM.ensure(delegationAnno != null); 
																		JavaSDM.ensure(composite != null);
                                                                
				                                                        // The association passed in as the element becomes
				                                                        // one of the antecedents.
				                                                        composite.addToAntecedentAnnos(otmAnno);
				                                                        composite.addToAntecedentAnnos(generalizationAnno);
				                                                        composite.addToAntecedentAnnos(delegationAnno);
				                                                
				                                                        success = true;
				                                                        /**
				                                                         * all is done correctly
				                                                         * leaving function
				                                                         */
																		return composite;
				                                                    }
				                                                    catch(JavaSDMException jsdmEx)
				                                                    {
				                                                        /**
				                                                         * error occured, leaving function
				                                                         */
				                                                        success = false;
				                                                        // The catch also returns, so the search ends at the
				                                                        // first attempt to build.
				                                                        return composite;
				                                                    }
																}	
															}
															catch(JavaSDMException j14)
															{
															}
														} // delegation
													}
													catch(JavaSDMException j15)
													{
													}
												} // componentMethods
											}
											catch(JavaSDMException j16)
											{
											}
										}	//compositeGeneralizationAnnos
									}
									catch(JavaSDMException j17)
									{
									}
								} //compositeMethods
							}
							catch(JavaSDMException j18)
							{
							}
						} //many
					}
					catch(JavaSDMException j19)
					{
					}
				} //one
			}
			catch(JavaSDMException j20)
			{
				// Only a non-association element reaches here.
				success = false;
			}
			
			
			try
			{
				success = false;
				// An empty result marks the association as failed under its trigger key.
				JavaSDM.ensure(composite != null);
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					// This key is also checked for OneToManyAssociationAnnotation elements in
					// applicationAlreadyFailed.
					addToFailedApplications("trigger_OneToManyAssociation", asgElement);
					success = true;
				}
				catch(JavaSDMException jsdmEx)
				{
					success = false;
				}
			}
		}
		// Either the new annotation, an existing match, or null.
		return composite;
	}
	
	
	
	
	/**
	 * @param asgElement
	 * @return checks whether GFRN has already annotated this element and failed
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement)
	{
		// Reused flag for the individual record lookups.
		boolean success = false;
		// Starts true and is cleared by any applicable check that finds no failure entry, so null,
		// or an element of a type none of the blocks covers, yields true.
		boolean result = true;
		
		
		// A class is covered by two keys and counts as failed only if both the composite search
		// and the component search failed for it. Example: a class recorded only under "composite"
		// passes this block, fails the next, and the method returns false.
		if(asgElement instanceof UMLClass)
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("composite", asgElement));
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				result = false;
			}	
		}
		// The second class check, under the component-role key.
		if(asgElement instanceof UMLClass)
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("component", asgElement));
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				result = false;
			}	
		}
		
		// An annotation element is checked only under its own trigger key.
		if(asgElement instanceof OneToManyAssociationAnnotation)
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_OneToManyAssociation", asgElement));
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				result = false;
			}	
		}
		
		
		// A generalization is checked under its trigger key.
		if(asgElement instanceof GeneralizationAnnotation)
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				result = false;
			}	
		}
		
		
		// A delegation is checked under its trigger key.
		if(asgElement instanceof MultiDelegationAnnotation)
		{
			try
			{
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_MultiDelegation", asgElement));
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			if(success == false)
			{
				result = false;
			}	
		}
		
		
		
		// True only if every block that applied found a failure entry.
		return result;
	}
	
	
	
	
	/** 
	 * @param asgElement
	 * @param annotation
	 * @return returns an iterator containing all annotation's roles which have something to do with the asgElement
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation)
	{
		boolean success = false;
		
		
		
		/**
		 * iterators for several rolenames
		 */
		Iterator callee = null;
		Iterator super_ = null;
		Iterator many = null;
		Iterator componentMethods = null;
		
		/**
		 * variables for saving the objects
		 */
		Object source = null;
		UMLMethod caller_ = null;
		UMLMethod callee_ = null;
		UMLClass component_ = null;
		UMLClass composite1 = null;
		GeneralizationAnnotation generalizationAnno = null;
		OneToManyAssociationAnnotation otmAnno = null;
		MultiDelegationAnnotation delegationAnno = null;
		Object element = null; // for casting
		
		
		// A TreeSet with natural ordering keeps one copy of each element, so the same object added
		// twice comes back once from the returned iterator.
		TreeSet treeSet = new TreeSet();
		
		
		// annotation must be non-null because equals is called on it; a name that matches no
		// branch gives an empty iterator.
		if(annotation.equals("OneToManyAssociation"))	
		{
			try
			{
				// For a one-to-many trigger, a class element is collected as itself.
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof UMLClass);
				composite1 = (UMLClass) source;
				treeSet.add(composite1);
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			
			// This block adds the same class object as the one above, and the set keeps a single
			// copy.
			try
			{
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof UMLClass);
				component_ = (UMLClass) source;
				treeSet.add(component_);
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			
			// A generalization element contributes its superclasses.
			try
			{
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof GeneralizationAnnotation);
				generalizationAnno = (GeneralizationAnnotation) source;
				
				for(super_ = generalizationAnno.iteratorOfElements("superClass"); super_.hasNext(); )
				{
					try
					{
						// A superclass entry that is not a UMLClass is skipped and the loop
						// continues.
						element = super_.next();
						JavaSDM.ensure(element instanceof UMLClass);
						component_ = (UMLClass) element;
						treeSet.add(component_);
					}
					catch(JavaSDMException j)
					{ }
				}
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			
			// A delegation element contributes the owning classes of its callees.
			try
			{
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof MultiDelegationAnnotation);
				delegationAnno = (MultiDelegationAnnotation) source;
				
				for(callee = delegationAnno.iteratorOfElements("callee"); callee.hasNext(); )
				{
					try
					{
						element = callee.next();
						JavaSDM.ensure(element instanceof UMLMethod);
						callee_ = (UMLMethod) element;
					
						component_ = callee_.getParent();
						// A callee without an owning class is skipped.
						JavaSDM.ensure(component_ != null);
						treeSet.add(component_);
					}
					catch(JavaSDMException j)
					{ }
				}
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
		}
		
		
		
		
		
		// Generalization and MultiLevelGeneralization share this branch, and it also collects
		// classes.
		if(annotation.equals("Generalization")
				|| annotation.equals("MultiLevelGeneralization")
				)	
		{
			// A class element is collected as itself; the two blocks add the same object once.
			try
			{
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof UMLClass);
				composite1 = (UMLClass) source;
				treeSet.add(composite1);
				
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			
			try
			{
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof UMLClass);
				component_ = (UMLClass) source;
				treeSet.add(component_);
				
				success = true;
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			
			// An association element contributes its many-side classes.
			try
			{
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof OneToManyAssociationAnnotation);
				otmAnno = (OneToManyAssociationAnnotation) source;
				
				for(many = otmAnno.iteratorOfElements("many"); many.hasNext(); )
				{
					try
					{
						element = many.next();
						JavaSDM.ensure(element instanceof UMLClass);
						component_ = (UMLClass) element;
						treeSet.add(component_);
					}
					catch(JavaSDMException j)
					{ }
				}
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}			
			
			// A delegation element contributes the owners of its callees, as in the one-to-many
			// branch.
			try
			{
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof MultiDelegationAnnotation);
				delegationAnno = (MultiDelegationAnnotation) source;
				
				for(callee = delegationAnno.iteratorOfElements("callee"); callee.hasNext(); )
				{
					try
					{
						element = callee.next();
						JavaSDM.ensure(element instanceof UMLMethod);
						callee_ = (UMLMethod) element;
					
						component_ = callee_.getParent();
						JavaSDM.ensure(component_ != null);
						treeSet.add(component_);
					}
					catch(JavaSDMException j)
					{ }
				}
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
		}

		// For a delegation trigger, methods are collected instead of classes. A class contributes
		// all of its methods, an association the methods of its many-side classes, and a
		// generalization those of its superclasses.
		if(annotation.equals("MultiDelegation"))
		{
			/**
			 * start at composite
			 */
			try
			{
				success = false;
				source = asgElement;
				// A class element contributes every method it has.
				JavaSDM.ensure(source instanceof UMLClass);
				composite1 = (UMLClass) source;


				for(componentMethods = composite1.iteratorOfMethods(); componentMethods.hasNext(); )
				{
					try
					{
						caller_ = (UMLMethod) componentMethods.next();
						treeSet.add(caller_);
					}
					catch(JavaSDMException j)
					{ }
				}		
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			
			
			/**
			 * continue with component
			 */
			try
			{
				// Repeats the same method scan for the same class; the set removes the duplicates.
				success = false;
				source = asgElement;
				JavaSDM.ensure(source instanceof UMLClass);
				component_ = (UMLClass) source;


				for(componentMethods = component_.iteratorOfMethods(); componentMethods.hasNext(); )
				{
					try
					{
						callee_ = (UMLMethod) componentMethods.next();
						treeSet.add(callee_);
					}
					catch(JavaSDMException j)
					{ }
				}		
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			
			/**
			 * continue with OneToManyAssociationAnnotation
			 */
			try
			{
				success = false;
				source = asgElement;
				// An association element contributes the methods of each many-side class.
				JavaSDM.ensure(source instanceof OneToManyAssociationAnnotation);
				otmAnno = (OneToManyAssociationAnnotation) source;
				
				// consider the methods of all many-side classes of the association
				for(many = otmAnno.iteratorOfElements("many"); many.hasNext(); )
				{
					try
					{
						element = many.next();
						JavaSDM.ensure(element instanceof UMLClass);
						component_ = (UMLClass) element;
					
						for(componentMethods = component_.iteratorOfMethods(); componentMethods.hasNext(); )
						{
							try
							{
								callee_ = (UMLMethod) componentMethods.next();
								treeSet.add(callee_);
							}
							catch(JavaSDMException j)
							{ }
						}		
					}
					catch(JavaSDMException j)
					{
						
					}
				}
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
			
			
			/**
			 * continue with GeneralizationAnnotation
			 */
			try
			{
				success = false;
				source = asgElement;
				// A generalization element contributes the methods of each superclass.
				JavaSDM.ensure(source instanceof GeneralizationAnnotation);
				generalizationAnno = (GeneralizationAnnotation) source;
				
				// consider the methods of all superclasses of the generalization
				for(super_ = generalizationAnno.iteratorOfElements("superClass"); super_.hasNext(); )
				{
					try
					{
						element = super_.next();
						JavaSDM.ensure(element instanceof UMLClass);
						component_ = (UMLClass) element;
					
						for(componentMethods = component_.iteratorOfMethods(); componentMethods.hasNext(); )
						{
							try
							{
								callee_ = (UMLMethod) componentMethods.next();
								treeSet.add(callee_);
							}
							catch(JavaSDMException j)
							{ }
						}		
					}
					catch(JavaSDMException j)
					{ }
				}
			}
			catch(JavaSDMException jsdmEx)
			{
				success = false;
			}
		}
		
		
		
		
		// Each branch adds only classes or only methods, so the iterator yields a single kind per
		// annotation name.
		return treeSet.iterator();
	}
	
}

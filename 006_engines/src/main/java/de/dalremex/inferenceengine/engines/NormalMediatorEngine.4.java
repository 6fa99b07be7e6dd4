package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

public class NormalMediatorEngine extends GFRNEngine {

	/*
	 * Starting from a neighbor-call trigger, searches for a normal mediator pattern,
	 * reuses a matching annotation on the mediator or creates a new one, and records
	 * the trigger as failed when nothing was found.
	 */
	private GFRNAnnotation annotateUsingTrigger_NeighborCallRole(ASGElement asgElement){
		
		boolean success;
		
		Iterator colleagueAnnotationIter = null;
		Iterator concreteColleague1AnnotationIter = null;
		Iterator superClassIter = null;
		Iterator otherMediatorMethodAnnotationIter = null;
		Iterator mediatorAnnotationIter = null;
		Iterator otherMediatorMethodIter = null;
		Iterator mediatorMethodIter = null;
		Iterator callerIter = null;
		Iterator calleeIter = null;
		Iterator colleagueCallerIter = null;
		Iterator thirdCalleeIter = null;
		Iterator mediatorMethodAnnotationIter = null;
		
		GeneralizationAnnotation firstGeneralization = null;
		GeneralizationAnnotation secondGeneralization = null;
		NeighborCallAnnotation firstNeighborCall = null;
		NeighborCallAnnotation secondNeighborCall = null;
		NeighborCallAnnotation thirdNeighborCall = null;
		NormalMediatorAnnotation normalMediator = null;
		
		Object tmpObject = null;
		Object castObject = null;
		
		UMLClass colleague = null;
		UMLClass concreteColleague1 = null;
		UMLClass concreteColleague2 = null;
		UMLClass mediator = null;
		
		UMLMethod callerMethod = null;
		UMLMethod otherMediatorMethod = null;
		UMLMethod mediatorMethod = null;
		UMLMethod calleeMethod = null;
		UMLMethod colleagueCaller = null;
		UMLMethod thirdCallee = null;
		
			try{
				success = false;
			
				JavaSDM.ensure(asgElement != null);
				// A trigger already recorded as failed leaves success true, so the whole search is
				// skipped and the method returns null without searching again.
				JavaSDM.ensure(hasInFailedApplications("trigger_NeighborCall", asgElement));
				success = true;
			} catch (JavaSDMException exception) {
				success = false;	
			}
		
			if(success == false){
				// Each JavaSDM.ensure throws JavaSDMException when its condition is false. Every
				// nested loop catches it and moves on to the next candidate, so a failed check
				// backtracks to the innermost remaining choice. Nothing is added to the model
				// until a binding passes all checks.
				try{
					success = false;
			
					castObject = asgElement;
					JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
					firstNeighborCall = (NeighborCallAnnotation) castObject;
					// The trigger is the mediator-to-first-colleague call. The caller's class
					// becomes the mediator and the callee's class becomes concreteColleague1, and
					// the two must differ.
					callerIter = firstNeighborCall.iteratorOfElements("caller");
					while(callerIter.hasNext()){
						try{
							tmpObject = callerIter.next();
							JavaSDM.ensure(tmpObject instanceof UMLMethod);
							callerMethod = (UMLMethod) tmpObject;
							mediator = callerMethod.getParent();
							JavaSDM.ensure(mediator != null);
							calleeIter = firstNeighborCall.iteratorOfElements("callee");
							while(calleeIter.hasNext()){
								try{
									tmpObject = calleeIter.next();
									JavaSDM.ensure(tmpObject instanceof UMLMethod);
									calleeMethod = (UMLMethod) tmpObject;
									JavaSDM.ensure(!(callerMethod.equals(calleeMethod)));
									concreteColleague1 = calleeMethod.getParent();
									JavaSDM.ensure(concreteColleague1 != null);
									JavaSDM.ensure(!(mediator.equals(concreteColleague1)));
									mediatorMethodIter = mediator.iteratorOfMethods();
									while(mediatorMethodIter.hasNext()){
										try{
											// In the UML Model, m1 and m2 are of the same class and are two methods from this same class 
											mediatorMethod = (UMLMethod) mediatorMethodIter.next();
											JavaSDM.ensure(!((callerMethod.equals(mediatorMethod)) ||
													(calleeMethod.equals(mediatorMethod))));
											otherMediatorMethodIter = mediator.iteratorOfMethods();
											while(otherMediatorMethodIter.hasNext()){
												try{
													otherMediatorMethod =
														(UMLMethod) otherMediatorMethodIter.next();
													// otherMediatorMethod is compared only with
													// mediatorMethod and calleeMethod, so it may be the
													// same method as callerMethod.
													JavaSDM.ensure(!((mediatorMethod.equals(otherMediatorMethod)) ||
															(calleeMethod.equals(otherMediatorMethod))));
													concreteColleague1AnnotationIter = concreteColleague1.iteratorOfAnnotations();
													while(concreteColleague1AnnotationIter.hasNext()){
														try{
															tmpObject = concreteColleague1AnnotationIter.next();
															JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
															firstGeneralization =
																(GeneralizationAnnotation) tmpObject;
															// concreteColleague1 must be a subclass in this
															// generalization. The generalization's superclass
															// becomes the abstract colleague below.
															JavaSDM.ensure(firstGeneralization.hasInElements("subClass", concreteColleague1));
															mediatorMethodAnnotationIter = mediatorMethod.iteratorOfAnnotations();
															while(mediatorMethodAnnotationIter.hasNext()){
																try{
																	tmpObject = mediatorMethodAnnotationIter.next();
																	JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																	secondNeighborCall =
																		(NeighborCallAnnotation) tmpObject;
																	// The second call must target mediatorMethod, and it
																	// must be a different annotation from the trigger.
																	// Its caller is checked below to lie in the
																	// colleague class.
																	JavaSDM.ensure(secondNeighborCall.hasInElements("callee", mediatorMethod));
																	JavaSDM.ensure(!(firstNeighborCall.
																			equals(secondNeighborCall)));
																	otherMediatorMethodAnnotationIter =
																		otherMediatorMethod.iteratorOfAnnotations();
																	while(otherMediatorMethodAnnotationIter.hasNext()){
																		try{
																			tmpObject = otherMediatorMethodAnnotationIter.next();
																			JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																			thirdNeighborCall = (NeighborCallAnnotation) tmpObject;
																			// The third call must start from
																			// otherMediatorMethod. Its callee's class becomes
																			// concreteColleague2.
																			JavaSDM.ensure(thirdNeighborCall.hasInElements("caller", otherMediatorMethod));
																			JavaSDM.ensure(!((firstNeighborCall.
																					equals(thirdNeighborCall)) ||
																					(secondNeighborCall.equals(thirdNeighborCall))));
																			superClassIter = firstGeneralization.
																				iteratorOfElements("superClass");
																			while(superClassIter.hasNext()){
																				try{
																					tmpObject = superClassIter.next();
																					JavaSDM.ensure(tmpObject instanceof UMLClass);									
																					colleague = (UMLClass) tmpObject;
																					// Only an abstract superclass qualifies as the
																					// colleague, and it may be neither the mediator nor
																					// concreteColleague1.
																					JavaSDM.ensure(colleague.isAbstract());
																					JavaSDM.ensure(!((mediator.equals(colleague)) ||
																							(concreteColleague1.equals(colleague))));
																					colleagueCallerIter = secondNeighborCall.
																						iteratorOfElements("caller");
																					while(colleagueCallerIter.hasNext()){
																						try{
																							tmpObject = colleagueCallerIter.next();
																							JavaSDM.ensure(tmpObject instanceof UMLMethod);	
																							colleagueCaller = (UMLMethod) tmpObject;
																							JavaSDM.ensure(!((mediatorMethod.equals(colleagueCaller)) ||
																									(callerMethod.equals(colleagueCaller)) ||
																									(calleeMethod.equals(colleagueCaller)) ||
																									(otherMediatorMethod.equals(colleagueCaller))));
																							// The call into the mediator has to come from a
																							// method declared on the abstract colleague itself,
																							// not from one of its subclasses.
																							JavaSDM.ensure((colleagueCaller.getParent() != null) &&
																									(((Object) colleagueCaller.
																									getParent()).equals(colleague)));
																							thirdCalleeIter = thirdNeighborCall.iteratorOfElements("callee");
																							while(thirdCalleeIter.hasNext()){
																								try{
																									tmpObject = thirdCalleeIter.next();
																									JavaSDM.ensure(tmpObject instanceof UMLMethod);
																									thirdCallee = (UMLMethod) tmpObject;
																									JavaSDM.ensure(!((mediatorMethod.equals(thirdCallee)) ||
																											(callerMethod.equals(thirdCallee)) ||
																											(calleeMethod.equals(thirdCallee)) ||
																											(colleagueCaller.equals(thirdCallee)) ||
																											(otherMediatorMethod.equals(thirdCallee))));
																									concreteColleague2 = thirdCallee.getParent();
																									JavaSDM.ensure(concreteColleague2 != null);
																									// The mediator, both concrete colleagues and the
																									// colleague must be four distinct classes.
																									JavaSDM.ensure(!((mediator.equals(concreteColleague2)) ||
																											(concreteColleague1.equals(concreteColleague2)) ||
																											(colleague.equals(concreteColleague2))));
																									colleagueAnnotationIter = colleague.iteratorOfAnnotations();
																									while(colleagueAnnotationIter.hasNext()){
																										try{
																											tmpObject = colleagueAnnotationIter.next();
																											JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
																											secondGeneralization =
																												(GeneralizationAnnotation) tmpObject;
																											// concreteColleague2 must reach the same abstract
																											// colleague through a second generalization distinct
																											// from the first. This gives two different
																											// subclasses talking through the mediator.
																											JavaSDM.ensure(secondGeneralization.hasInElements("superClass", colleague));
																											JavaSDM.ensure(!(firstGeneralization.equals(secondGeneralization)));
																											JavaSDM.ensure(secondGeneralization.hasInElements("subClass",  concreteColleague2));
																											try{
																												success = false;
																												
																												JavaSDM.ensure(mediator != null);
																												JavaSDM.ensure(colleague != null);
																												JavaSDM.ensure(!(mediator.equals(colleague)));
																												mediatorAnnotationIter = mediator.iteratorOfAnnotations();
																												// The loop stops at the first annotation on the
																												// mediator whose mediator and colleague roles match.
																												// That annotation is reused instead of creating a
																												// second one for the same pair.
																												while((success == false) && mediatorAnnotationIter.hasNext()){
																													try{
																														tmpObject = mediatorAnnotationIter.next();
																														JavaSDM.ensure(tmpObject instanceof NormalMediatorAnnotation);
																														normalMediator = (NormalMediatorAnnotation) tmpObject;
																														JavaSDM.ensure(normalMediator.hasInElements("mediator", mediator));
																														JavaSDM.ensure(normalMediator.hasInElements("colleague", colleague));
																														success = true;
																													} catch (JavaSDMException e) {}
																												}
																											} catch (JavaSDMException e) {
																												success = false;	
																											}
																											
																											
																											// A new annotation is created only when no existing
																											// one matched. The bound names "m1" and "m2" are
																											// callerMethod and otherMediatorMethod.
																											if(!success){
																												try{
																													success = false;
																													
																													JavaSDM.ensure(mediator != null);
																													JavaSDM.ensure(colleague != null);
																													JavaSDM.ensure(!(mediator.equals(colleague)));
																													JavaSDM.ensure(callerMethod != null);
																													JavaSDM.ensure(concreteColleague1 != null);
																													JavaSDM.ensure(!((mediator.equals(concreteColleague1)) ||
																															(colleague.equals(concreteColleague1))));
																													JavaSDM.ensure(concreteColleague2 != null);
																													JavaSDM.ensure(!((mediator.equals(concreteColleague2)) ||
																															(colleague.equals(concreteColleague2)) ||
																															(concreteColleague1.equals(concreteColleague2))));
																													JavaSDM.ensure(otherMediatorMethod != null);
																													normalMediator = new NormalMediatorAnnotation();
																													normalMediator.setClassification(1);
																													normalMediator.addToElements("mediator", mediator);
																													normalMediator.addToElements("colleague", colleague);
																													normalMediator.addToBoundObjects("mediator", mediator);
																													normalMediator.addToBoundObjects("m1", callerMethod);
																													normalMediator.addToBoundObjects("concreteColleague1", concreteColleague1);
																													normalMediator.addToBoundObjects("colleague", colleague);
																													normalMediator.addToBoundObjects("concreteColleague2", concreteColleague2);
																													normalMediator.addToBoundObjects("m2", otherMediatorMethod);
																													success = true;
																												} catch (JavaSDMException exception) {
																													success = false;	
																												}
																											}
																											
																											// This runs for a reused annotation as well as a new
																											// one, and it returns on the first complete binding.
																											// Later candidates in the outer loops are never
																											// tried, even when this block's checks fail.
																											try{
																												success = false;
																												//Preconditions
																												JavaSDM.ensure(firstNeighborCall != null);
																												JavaSDM.ensure(firstGeneralization != null);
																												JavaSDM.ensure(secondNeighborCall != null);
																												JavaSDM.ensure(!(firstNeighborCall.equals(secondNeighborCall)));
																												JavaSDM.ensure(secondGeneralization != null);
																												JavaSDM.ensure(!(firstGeneralization.equals(secondGeneralization)));
																												JavaSDM.ensure(thirdNeighborCall != null);
																												JavaSDM.ensure(!((firstNeighborCall.equals(thirdNeighborCall)) ||
																														(secondNeighborCall.equals(thirdNeighborCall))));	
																												JavaSDM.ensure(normalMediator != null);
																												
																												//Post
																												normalMediator.addToAntecedentAnnos(firstNeighborCall);
																												normalMediator.addToAntecedentAnnos(firstGeneralization);
																												normalMediator.addToAntecedentAnnos(secondNeighborCall);
																												normalMediator.addToAntecedentAnnos(secondGeneralization);
																												normalMediator.addToAntecedentAnnos(thirdNeighborCall);
																												success = true;
																												return normalMediator;
																											} catch (JavaSDMException exception) {
																												success = false;	
																												// The return here still hands back the matched or
																												// created annotation, so the search ends even when a
																												// check in this block fails.
																												return normalMediator;
																											}
																										} catch (JavaSDMException exception) {}
																									}
																								} catch (JavaSDMException exception) {}
																							}
																						} catch (JavaSDMException exception) {}
																					}
																				} catch(JavaSDMException repetitionException) {}
																			}
																		}catch(JavaSDMException exception){}
																	}
																}catch(JavaSDMException exception){}
															}
														}catch(JavaSDMException exception){}
													}
												}catch(JavaSDMException exception){}
											}
										}catch(JavaSDMException exception){}
									}
								} catch (JavaSDMException repetitionException) {}
							}
						} catch(JavaSDMException repetitionException) {}
					}
				} catch (JavaSDMException exception) {
					success = false;	
				}
				
				try{
					success = false;
					JavaSDM.ensure(normalMediator != null);
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				
				// Every complete match returns from inside the loops, so reaching this point means
				// no match was found. Recording the failure makes later calls with this trigger
				// return null at once.
				if(success == false){
					try{
						success = false;
						JavaSDM.ensure(asgElement != null);
						addToFailedApplications("trigger_NeighborCall", asgElement);
						success = true;
					} catch (JavaSDMException exception) {
						success = false;	
					}
				}
			}
		// This is null when the trigger had failed before or no match was found. Otherwise the
		// annotation was already returned from inside the loops.
		return normalMediator;
	}
	
	/*
	 * Returns true only if the element has failed every role application that
	 * applies to its type.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {

			boolean success;
			// The result starts true, so a null element or a type not tested below is reported as
			// already failed.
			boolean result = true;
			
			// A class must have failed both the "mediator" and the "colleague" roles to count as
			// failed. Missing either one makes the result false.
			if(asgElement instanceof UMLClass) {
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("mediator", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;
				}
				if (!success) {
					result = false;
				}
			}

			if(asgElement instanceof UMLClass){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("colleague", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
			
			// A neighbor-call annotation counts as failed only through the "trigger_NeighborCall"
			// entry. The repeated checks below test the same entry again and cannot change the
			// result.
			if(asgElement instanceof NeighborCallAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_NeighborCall", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}				
			}		
		
			// A generalization annotation counts as failed only through the
			// "trigger_Generalization" entry.
			if(asgElement instanceof GeneralizationAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
	
			if(asgElement instanceof NeighborCallAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_NeighborCall", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
			
			if(asgElement instanceof GeneralizationAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
		
			if(asgElement instanceof NeighborCallAnnotation){
				try{
					success = false;
					JavaSDM.ensure(asgElement != null);
					JavaSDM.ensure(hasInFailedApplications("trigger_NeighborCall", asgElement));
					success = true;
				} catch (JavaSDMException exception) {
					success = false;	
				}
				if(success == false){
					result = false;
				}
			}
		return result;
	}
	
}

package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Recognizes the normal mediator pattern, starting from a GeneralizationAnnotation trigger. The
 * match is built by nested loops with backtracking. A failed JavaSDM.ensure throws
 * JavaSDMException, the enclosing catch discards only the current candidate, and the next element
 * of that loop is tried.
 */
public class NormalMediatorEngine extends GFRNEngine
{
//==============================================================================

	private GFRNAnnotation annotateUsingTrigger_GeneralizationRole(ASGElement  _asgElement)
	{
		boolean success__ = false;

		Iterator<?> colleagueAnnotations_ = null;
		Iterator<?> colleagueMethods_ = null;
		Iterator<?> concreteColleague1Methods_ = null;
		Iterator<?> concreteColleague2Methods_ = null;
		Iterator<?> superClasses_ = null;
		Iterator<?> subClasses_ = null;
		Iterator<?> secondSubClasses_ = null;
		Iterator<?> mediatorAnnotations_ = null;
		Iterator<?> mediatorMethods_ = null;
		Iterator<?> callersOfConcreteMethod1_ = null;
		Iterator<?> calleesOfColleagueCall_ = null;
		Iterator<?> concreteMethod1Annotations_ = null;
		Iterator<?> colleagueMethodAnnotations_ = null;
		Iterator<?> concreteMethod2Annotations_ = null;

		GeneralizationAnnotation generalization = null;
		GeneralizationAnnotation secondGeneralization = null;
		NeighborCallAnnotation neighborCallToConcrete1 = null;
		NeighborCallAnnotation neighborCallFromColleague = null;
		NeighborCallAnnotation neighborCallToConcrete2 = null;
		NormalMediatorAnnotation normalMediator = null;

		Object tmpObject = null;
		Object castObject = null;

		UMLClass colleague = null;
		UMLClass concreteColleague1 = null;
		UMLClass concreteColleague2 = null;
		UMLClass mediator = null;

		UMLMethod m1 = null;
		UMLMethod m2 = null;
		UMLMethod calleeMethod = null;
		UMLMethod concreteMethod1 = null;
		UMLMethod colleagueMethod = null;
		UMLMethod concreteMethod2 = null;

		// ignore, if applying this trigger has already failed before
		try
		{
			success__ = false;

			JavaSDM.ensure(_asgElement != null);
			// ensure succeeds only when this element is already recorded as failed. success__ then
			// stays true and the whole match is skipped, so the result is null. A null element
			// also makes ensure fail, so matching is attempted and the cast at 82 then fails.
			JavaSDM.ensure(hasInFailedApplications("trigger_Generalization", _asgElement));

			success__ = true;
		}
		catch (JavaSDMException ex)
		{
			success__ = false;
		}

		if (!success__)
		{
			//-----------------------------------------------------------------------------------------------------------------------
			// loop: subClasses
			//-----------------------------------------------------------------------------------------------------------------------
			try
			{
				success__ = false;

				castObject = _asgElement;
				JavaSDM.ensure(castObject instanceof GeneralizationAnnotation);
				generalization = (GeneralizationAnnotation) castObject;

				// Matching starts from the subclasses of the trigger. Each one is tried as
				// concreteColleague1.
				subClasses_ = generalization.iteratorOfElements("subClass");
				while (subClasses_.hasNext())
				{
					try
					{
						tmpObject = subClasses_.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						concreteColleague1 = (UMLClass) tmpObject;

						//---------------------------------------------------------------------------------------------------------------
						// loop: superClasses
						//---------------------------------------------------------------------------------------------------------------
						superClasses_ = generalization.iteratorOfElements("superClass");
						// Each inner iterator is fetched again inside the outer loop body. An
						// iterator is single-pass, so reusing one would leave the inner loop empty
						// from the second outer candidate on.
						while (superClasses_.hasNext())
						{
							try
							{
								tmpObject = superClasses_.next();
								JavaSDM.ensure(tmpObject instanceof UMLClass);
								colleague = (UMLClass) tmpObject;

								// Only an abstract superclass of the trigger can play the
								// colleague role.
								JavaSDM.ensure(colleague.isAbstract());
								JavaSDM.ensure(!concreteColleague1.equals(colleague));

								//-----------------------------------------------------------------------------------------------------------
								// loop: concreteColleague1Methods
								//-----------------------------------------------------------------------------------------------------------
								concreteColleague1Methods_ = concreteColleague1.iteratorOfMethods();
								while (concreteColleague1Methods_.hasNext())
								{
									try
									{
										// These are unchecked casts. An element that is not a
										// UMLMethod would throw ClassCastException, which none of
										// the JavaSDMException handlers catch.
										concreteMethod1 = (UMLMethod) concreteColleague1Methods_.next();

										//-------------------------------------------------------------------------------------------------------
										// loop: colleagueMethods
										//-------------------------------------------------------------------------------------------------------
										colleagueMethods_ = colleague.iteratorOfMethods();
										while (colleagueMethods_.hasNext())
										{
											try
											{
												colleagueMethod = (UMLMethod) colleagueMethods_.next();
												JavaSDM.ensure(!concreteMethod1.equals(colleagueMethod));

												//---------------------------------------------------------------------------------------------------
												// loop: colleagueAnnotations
												//---------------------------------------------------------------------------------------------------
												colleagueAnnotations_ = colleague.iteratorOfAnnotations();
												while (colleagueAnnotations_.hasNext())
												{
													try
													{
														tmpObject = colleagueAnnotations_.next();
														JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
														secondGeneralization = (GeneralizationAnnotation) tmpObject;
			
														// A second, distinct generalization with the same
														// colleague as superclass is required. Its
														// subclasses supply concreteColleague2.
														JavaSDM.ensure(secondGeneralization.hasInElements("superClass", colleague));
														JavaSDM.ensure(!generalization.equals(secondGeneralization));

														//-------------------------------------------------------------------------------------------
														// loop: concreteMethod1Annotations
														//-------------------------------------------------------------------------------------------
														concreteMethod1Annotations_ = concreteMethod1.iteratorOfAnnotations();
														while (concreteMethod1Annotations_.hasNext())
														{
															try
															{
																tmpObject = concreteMethod1Annotations_.next();
																JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																neighborCallToConcrete1 = (NeighborCallAnnotation) tmpObject;

																// m1, the caller in this neighbor call, later fixes
																// the mediator. The shape sought is mediator.m1
																// calling concreteColleague1.concreteMethod1.
																JavaSDM.ensure(neighborCallToConcrete1.hasInElements("callee", concreteMethod1));
																
																//---------------------------------------------------------------------------------------
																// loop: colleagueMethodAnnotations
																//---------------------------------------------------------------------------------------
																colleagueMethodAnnotations_ = colleagueMethod.iteratorOfAnnotations();
																while (colleagueMethodAnnotations_.hasNext())
																{
																	try
																	{
																		tmpObject = colleagueMethodAnnotations_.next();
																		JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																		neighborCallFromColleague = (NeighborCallAnnotation) tmpObject;
	
																		// This is the colleague-to-mediator direction. 221
																		// requires this call's callee to belong to the same
																		// mediator class as m1.
																		JavaSDM.ensure(neighborCallFromColleague.hasInElements("caller", colleagueMethod));
																		JavaSDM.ensure(!neighborCallToConcrete1.equals(neighborCallFromColleague));

																		//-----------------------------------------------------------------------
																		// loop: secondSubClasses
																		//-----------------------------------------------------------------------
																		secondSubClasses_ = secondGeneralization.iteratorOfElements("subClass");
																		while (secondSubClasses_.hasNext())
																		{
																			try
																			{
																				tmpObject = secondSubClasses_.next();
																				JavaSDM.ensure(tmpObject instanceof UMLClass);
																				concreteColleague2 = (UMLClass) tmpObject;

																				// concreteColleague2 must differ from both
																				// concreteColleague1 and the colleague. An abstract
																				// class listed as a subclass of itself is excluded
																				// this way.
																				JavaSDM.ensure(!concreteColleague1.equals(concreteColleague2) && !colleague.equals(concreteColleague2));

																				//---------------------------------------------------------------
																				// loop: callersOfConcreteMethod1
																				//---------------------------------------------------------------
																				callersOfConcreteMethod1_ = neighborCallToConcrete1.iteratorOfElements("caller");
																				while (callersOfConcreteMethod1_.hasNext())
																				{
																					try
																					{
																						tmpObject = callersOfConcreteMethod1_.next();
																						JavaSDM.ensure(tmpObject instanceof UMLMethod);
																						m1 = (UMLMethod) tmpObject;
			
																						JavaSDM.ensure(!concreteMethod1.equals(m1) && !colleagueMethod.equals(m1));
	
																						// The mediator is whatever class owns m1. It must
																						// differ from all three colleague classes, checked
																						// at 205.
																						mediator = m1.getParent();
																						JavaSDM.ensure(mediator != null);
				
																						JavaSDM.ensure(!concreteColleague1.equals(mediator) && !colleague.equals(mediator) && !concreteColleague2.equals(mediator));

																						//-----------------------------------------------
																						// loop: calleesOfColleagueCall
																						//-----------------------------------------------
																						calleesOfColleagueCall_ = neighborCallFromColleague.iteratorOfElements("callee");
																						while (calleesOfColleagueCall_.hasNext())
																						{
																							try
																							{
																								tmpObject = calleesOfColleagueCall_.next();
																								JavaSDM.ensure(tmpObject instanceof UMLMethod);
																								calleeMethod = (UMLMethod) tmpObject;
	
																								JavaSDM.ensure(!m1.equals(calleeMethod) && !concreteMethod1.equals(calleeMethod) && !colleagueMethod.equals(calleeMethod));
	
																								// getParent is null-checked first so equals is never
																								// called on null.
																								JavaSDM.ensure(calleeMethod.getParent() != null && calleeMethod.getParent().equals(mediator));

																								//-----------------------------------
																								// loop: concreteColleague2Methods
																								//-----------------------------------
																								concreteColleague2Methods_ = concreteColleague2.iteratorOfMethods();
																								while (concreteColleague2Methods_.hasNext())
																								{
																									try
																									{
																										concreteMethod2 = (UMLMethod) concreteColleague2Methods_.next();

																										// concreteMethod2 must be a method distinct from
																										// every method bound so far.
																										JavaSDM.ensure(!calleeMethod.equals(concreteMethod2) && !m1.equals(concreteMethod2) && !concreteMethod1.equals(concreteMethod2) && !colleagueMethod.equals(concreteMethod2));

																										//-------------------------
																										// loop: mediatorMethods
																										//-------------------------
																										mediatorMethods_ = mediator.iteratorOfMethods();
																										while (mediatorMethods_.hasNext())
																										{
																											try
																											{
																												m2 = (UMLMethod) mediatorMethods_.next();

																												// m1 is not excluded here, so m2 may be the same
																												// method as m1.
																												JavaSDM.ensure(!calleeMethod.equals(m2) && !concreteMethod1.equals(m2) && !colleagueMethod.equals(m2) && !concreteMethod2.equals(m2));

																												//-----------------
																												// loop: concreteMethod2Annotations
																												//-----------------
																												concreteMethod2Annotations_ = concreteMethod2.iteratorOfAnnotations();
																												while (concreteMethod2Annotations_.hasNext())
																												{
																													try
																													{
																														tmpObject = concreteMethod2Annotations_.next();
																														JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
																														neighborCallToConcrete2 = (NeighborCallAnnotation) tmpObject;

																														JavaSDM.ensure(neighborCallToConcrete2.hasInElements("callee", concreteMethod2));
																														JavaSDM.ensure(!neighborCallToConcrete1.equals(neighborCallToConcrete2) && !neighborCallFromColleague.equals(neighborCallToConcrete2));

																														// This closes the pattern: mediator.m2 calls
																														// concreteColleague2.concreteMethod2.
																														JavaSDM.ensure(neighborCallToConcrete2.hasInElements("caller", m2));

																														//---------------------
																														// annotate using match
																														//---------------------
																														try
																														{
																															success__ = false;

																															JavaSDM.ensure(mediator != null);
																															JavaSDM.ensure(colleague != null);
																															JavaSDM.ensure(!mediator.equals(colleague));

																															//---------------------------------------------
																															// loop: mediator annotations
																															//---------------------------------------------
																															mediatorAnnotations_ = mediator.iteratorOfAnnotations();
																															// The loop stops at the first annotation that
																															// already links this mediator and colleague. No
																															// duplicate is then created and the outer loops keep
																															// searching. normalMediator is assigned on every
																															// NormalMediatorAnnotation seen here, matching or
																															// not, so after this loop it is no longer null.
																															while (!success__ && mediatorAnnotations_.hasNext())
																															{
																																try
																																{
																																	tmpObject = mediatorAnnotations_.next();
																																	JavaSDM.ensure(tmpObject instanceof NormalMediatorAnnotation);
																																	normalMediator = (NormalMediatorAnnotation) tmpObject;
	
																																	JavaSDM.ensure(normalMediator.hasInElements("mediator", mediator));
																																	JavaSDM.ensure(normalMediator.hasInElements("colleague", colleague));
	
																																	// if this point is reached, a matching
																																	// normalMediator annotation already exists.
																																	success__ = true;
																																}
																																catch (JavaSDMException ex)
																																{
																																}
																															}
																														}
																														catch (JavaSDMException ex)
																														{
																															success__ = false;
																														}
																														// A new annotation is created only when no existing
																														// one links this mediator and colleague.
																														if (!success__)
																														{
																															try
																															{
																																success__ = false;
		
																																JavaSDM.ensure(mediator != null);
																																JavaSDM.ensure(colleague != null);
																																JavaSDM.ensure(!mediator.equals(colleague));

																																JavaSDM.ensure(m1 != null);
																																JavaSDM.ensure(concreteColleague1 != null);
		
																																JavaSDM.ensure(!mediator.equals(concreteColleague1) && !colleague.equals(concreteColleague1));
		
																																JavaSDM.ensure(concreteColleague2 != null);
		
																																JavaSDM.ensure(!mediator.equals(concreteColleague2) && !colleague.equals(concreteColleague2) && !concreteColleague1.equals(concreteColleague2));

																																JavaSDM.ensure(m2 != null);

																																// create Normal Mediator Annotation
																																normalMediator = new NormalMediatorAnnotation();
																																normalMediator.setClassification(1);
																																// Only mediator and colleague go into elements, so
																																// the duplicate check at 287 and 288 keys on this
																																// pair alone. Different m1, m2 or concrete
																																// colleagues with the same pair reuse the existing
																																// annotation.
																																normalMediator.addToElements("mediator", mediator);
																																normalMediator.addToElements("colleague", colleague);
																																
																																// The bound objects record every role binding of the
																																// match for later use.
																																normalMediator.addToBoundObjects("mediator", mediator);
																																normalMediator.addToBoundObjects("m1", m1);
																																normalMediator.addToBoundObjects("concreteColleague1", concreteColleague1);
																																normalMediator.addToBoundObjects("colleague", colleague);
																																normalMediator.addToBoundObjects("concreteColleague2", concreteColleague2);
																																normalMediator.addToBoundObjects("m2", m2);

																																success__ = true;
																															}
																															catch (JavaSDMException ex)
																															{
																																success__ = false;
																															}
																															// Whichever way this block ends, the method returns
																															// here. The first binding that reaches creation ends
																															// the whole search, and no further bindings are
																															// examined.
																															try
																															{
																																success__ = false;
			
																																JavaSDM.ensure(neighborCallToConcrete1 != null);
																																JavaSDM.ensure(generalization != null);
																																JavaSDM.ensure(neighborCallFromColleague != null);
																																JavaSDM.ensure(!neighborCallToConcrete1.equals(neighborCallFromColleague));
																																JavaSDM.ensure(secondGeneralization != null);
																																JavaSDM.ensure(!generalization.equals(secondGeneralization));
																																JavaSDM.ensure(neighborCallToConcrete2 != null);
																																JavaSDM.ensure(!neighborCallToConcrete1.equals(neighborCallToConcrete2) && !neighborCallFromColleague.equals(neighborCallToConcrete2));

																																JavaSDM.ensure(normalMediator != null);
			
																																// add all trigger annotations to the antecedence set
																																normalMediator.addToAntecedentAnnos(neighborCallToConcrete1);
																																normalMediator.addToAntecedentAnnos(generalization);
																																normalMediator.addToAntecedentAnnos(neighborCallFromColleague);
																																normalMediator.addToAntecedentAnnos(secondGeneralization);
																																normalMediator.addToAntecedentAnnos(neighborCallToConcrete2);
				
																																success__ = true;
		
																																return normalMediator;
																															}
																															catch (JavaSDMException ex)
																															{
																																success__ = false;
                                                                                                                                // The annotation is returned even if attaching the
                                                                                                                                // antecedents failed.
                                                                                                                                return normalMediator;
																															}
																														}
																													}
																													catch (JavaSDMException ex)
																													{
																													}
																												} // while
																											}
																											catch (JavaSDMException ex)
																											{
																											}
																										} // while
																									}
																									catch (JavaSDMException ex)
																									{
																									}
																								} // while
																							}
																							catch (JavaSDMException ex)
																							{
																							}
																						} // while
																					}
																					catch (JavaSDMException ex)
																					{
																					}
																				} // while
																			}
																			catch (JavaSDMException ex)
																			{
																			}
																		} // while
																	}
																	catch (JavaSDMException ex)
																	{
																	}
																} // while
															}
															catch (JavaSDMException ex)
															{
															}
														} // while
													}
													catch (JavaSDMException ex)
													{
													}
												} // while
											}
											catch (JavaSDMException ex)
											{
											}
										} // while
									}
									catch (JavaSDMException ex)
									{
									}
								}
							}
							catch (JavaSDMException ex)
							{
							}
						} // while
					}
					catch (JavaSDMException ex)
					{
					}
				} // while
			}
			catch (JavaSDMException ex)
			{
				success__ = false;
			}
			// annotation of trigger failed
			if (normalMediator == null)
			{
				try
				{
					success__ = false;
	
					JavaSDM.ensure (_asgElement!=null);
	
					// avoid trying to process the same trigger again
					addToFailedApplications("trigger_Generalization", _asgElement);
	
					success__ = true;
				}
				catch (JavaSDMException ex)
				{
					success__ = false;
				}
			}
		}
		// Returns null if the trigger failed before or nothing matched. Otherwise it returns the
		// newly created annotation, or an existing NormalMediatorAnnotation found on the mediator.
		return normalMediator;
	}
}

package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLStereotype;
import de.dalremex.tools.fca.FHashSet;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Singleton engine that infers StrategyInterfaceAnnotation instances from class, neighbor-call,
 * reference and generalization annotations. Failed rule applications are remembered per element,
 * keyed "strategy", "trigger" or "context".
 */
public class StrategyInterfaceEngine extends GFRNEngine {

	private static StrategyInterfaceEngine theStrategyInterfaceEngine;
	/**
	 * Private, so get() is the only way to obtain an instance.
	 */
	private StrategyInterfaceEngine() {
		//NOP
	}
	/**
	 * Creates the instance on first call and returns the same one on every later call.
	 */
	public static StrategyInterfaceEngine get() {
		if (theStrategyInterfaceEngine == null)
			theStrategyInterfaceEngine = new StrategyInterfaceEngine();
		return theStrategyInterfaceEngine;
	}
	
	
	
	/**
	 * Runs the strategy, trigger and context rules in that order, and each rule returns as soon as
	 * it builds an annotation. A rule is skipped if this element is already in the
	 * failed-applications table under that rule's key. A rule is recorded there only if
	 * strategyInterface is still null when it ends. strategyInterface is shared by all three
	 * rules, so a value left by an earlier rule, including an existing annotation seen during a
	 * duplicate check, keeps later rules from being recorded as failed and is what the method
	 * returns. A null element matches no rule and is never recorded, so the result is null.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement)
	{
		/* declarations */
		FHashSet set = null;
		boolean success = false;
		Iterator calleeAnnotations = null;
		Iterator callerAnnotations = null;
		Iterator contextAnnotations = null;
		Iterator contextAttrs = null;
		Iterator contextMethods = null;
		Iterator neighborCallStrategyCallers = null;
		Iterator neighborCallTriggerCallees = null;
		Iterator neighborCallTriggerCallers = null;
		Iterator neighborCallContextCallees = null;
		Iterator refFieldAnnotations = null;
		Iterator referenceStrategyFields = null;
		Iterator setIterator = null;
		Iterator strategyAnnotations = null;
		Iterator triggerAnnotations = null;
		Iterator strategyMethods = null;
		Iterator strategyStereotypes = null;

		Iterator triggerStereotypes = null;

		Iterator contextStereotypes = null;
		GeneralizationAnnotation generalization = null;

		NeighborCallAnnotation neighborCallStrategy = null;
		NeighborCallAnnotation neighborCallTrigger = null;
		NeighborCallAnnotation neighborCallContext = null;
		Object tmpObject = null;
		Object castObject = null;
		ReferenceAnnotation referenceStrategy = null;
		ReferenceAnnotation referenceTrigger = null;
		ReferenceAnnotation referenceContext = null;
		StrategyInterfaceAnnotation strategyInterface = null;
		UMLAttr refField = null;
		UMLClass contextClass = null;
		UMLClass strategyClass = null;
		UMLMethod callee = null;
		UMLMethod caller = null;
		UMLStereotype strategyStereotype = null;
		UMLStereotype triggerStereotype = null;
		UMLStereotype contextStereotype = null;

		
		/* Strategy rule */
		
		/* skip the rule if it already failed for this element */
		try
		{
			success = false;

			JavaSDM.ensure(asgElement != null);

			// True only when an earlier call recorded this element as failed for "strategy". The
			// ensure then passes and the whole rule is skipped.
			JavaSDM.ensure(hasInFailedApplications("strategy", asgElement));

			/* rule already failed for this element */
			success = true;
		}
		catch(JavaSDMException jsdmex2)
		{
			success = false;
		}

		/* apply the rule only if it has not failed before */
		if(!success)
		{

			/* match parent elements */
			try
			{
				success = false;

				// Strategy rule. asgElement must be a UMLClass, taken as the strategy side.
				// Anything else throws here, leaves strategyInterface null, and gets the element
				// recorded as failed for "strategy".
				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof UMLClass);
				strategyClass = (UMLClass)castObject;

				/* initialize iterator for enumeration */
				strategyMethods = strategyClass.iteratorOfMethods();

				// Every method of the strategy class is tried as the callee. Each inner loop
				// restarts for every callee, so the search is a full nested enumeration and the
				// first complete match wins.
				while(strategyMethods.hasNext())
				{
					try
					{
						/* match element */
						callee = (UMLMethod)strategyMethods.next();

						/* initialize iterator for enumeration */
						strategyStereotypes = strategyClass.iteratorOfStereotypes();

						// Only the first stereotype whose text is exactly "interface" lets the
						// match go on. Other stereotypes throw and are skipped.
						while(strategyStereotypes.hasNext())
						{
							try
							{
								/* match element */
								strategyStereotype = (UMLStereotype)strategyStereotypes.next();

								/* ensure that the following condition is true */
								JavaSDM.ensure(JavaSDM.stringCompare(strategyStereotype.getText(), "interface") == 0);

								/* initialize iterator for enumeration */
								strategyAnnotations = strategyClass.iteratorOfAnnotations();

								// Needs a ReferenceAnnotation on the strategy class that lists the
								// class itself under "references". Its "field" entries supply the
								// candidate context fields.
								while(strategyAnnotations.hasNext())
								{
									try
									{
										/* match element */
										tmpObject = strategyAnnotations.next();

										/* if this fails an exception will be thrown from the function */
										JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
										referenceStrategy = (ReferenceAnnotation)tmpObject;

										/* ensure that the following condition is true */
										JavaSDM.ensure(referenceStrategy.hasInElements("references", strategyClass));

										/* initialize iterator for enumeration */
										calleeAnnotations = callee.iteratorOfAnnotations();

										// Needs a NeighborCallAnnotation on the callee that names
										// this callee under "callee". Its "caller" entries are the
										// candidate callers.
										while(calleeAnnotations.hasNext())
										{
											try
											{
												/* match element */
												tmpObject = calleeAnnotations.next();

												/* if this fails an exception will be thrown from the function */
												JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
												neighborCallStrategy = (NeighborCallAnnotation)tmpObject;

												/* ensure that the following condition is true */
												JavaSDM.ensure(neighborCallStrategy.hasInElements("callee", callee));

												/* initialize iterator for enumeration */
												referenceStrategyFields = referenceStrategy.iteratorOfElements("field");

												while(referenceStrategyFields.hasNext())
												{
													try
													{
														/* match element */
														tmpObject = referenceStrategyFields.next();

														/* if this fails an exception will be thrown from the function */
														JavaSDM.ensure(tmpObject instanceof UMLAttr);
														// The referencing field's owner becomes
														// contextClass. A field declared in the strategy
														// class itself is rejected by the inequality check
														// below.
														refField = (UMLAttr)tmpObject;

														/* ensure that the following condition is true */
														contextClass = refField.getParent();
														JavaSDM.ensure(contextClass != null);

														/* ensure that the following condition is true */
														JavaSDM.ensure(!strategyClass.equals(contextClass));

														/* initialize iterator for enumeration */
														neighborCallStrategyCallers = neighborCallStrategy.iteratorOfElements("caller");

														while(neighborCallStrategyCallers.hasNext())
														{
															try
															{
																/* match element */
																tmpObject = neighborCallStrategyCallers.next();

																/* if this fails an exception will be thrown from the function */
																JavaSDM.ensure(tmpObject instanceof UMLMethod);
																// A caller must differ from the callee and be
																// declared in contextClass, the class holding the
																// reference field. Calls from any other class are
																// skipped.
																caller = (UMLMethod)tmpObject;

																/* ensure that the following condition is true */
																JavaSDM.ensure(!callee.equals(caller));

																/* ensure that the following condition is true */
																JavaSDM.ensure(caller.getParent() != null && caller.getParent().equals(contextClass));

																/* initialize fresh set for results */
																set = new FHashSet();

																/* initialize iterator for enumeration */
																setIterator = strategyClass.iteratorOfAnnotations();

																// Collects every GeneralizationAnnotation on
																// strategyClass that includes contextClass. The
																// check after this loop requires the set to be
																// empty, so a generalization between the two classes
																// rejects this caller and the search moves to the
																// next one.
																while(setIterator.hasNext())
																{
																	try
																	{
																		/* match element */
																		tmpObject = setIterator.next();

																		/* if this fails an exception will be thrown from the function */
																		JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
																		generalization = (GeneralizationAnnotation)tmpObject;

																		/* ensure that the following condition is true */
																		JavaSDM.ensure(generalization.hasInElements(contextClass));

																		/* annotate element to set */
																		set.add(generalization);
																	}
																	catch(JavaSDMException jsdmex2)
																	{
																		/* ignore failure till now */
																	}
																}

																/* ensure that the following condition is true */
																JavaSDM.ensure(set.size() == 0);

																success = false;

																boolean strategyPresent = strategyClass != null;

																// Duplicate check. If contextClass already carries a
																// StrategyInterfaceAnnotation with this context and
																// this strategy, success stays true and nothing new
																// is built. The enclosing loops then try the next
																// candidate instead of returning.
																try
																{
																	/* ensure that the following condition is true */
																	JavaSDM.ensure(strategyPresent);

																	/* ensure that the following condition is true */
																	JavaSDM.ensure(contextClass != null);

																	/* ensure that the following condition is true */
																	JavaSDM.ensure(!strategyClass.equals(contextClass));

																	/* initialize iterator for enumeration */
																	contextAnnotations = contextClass.iteratorOfAnnotations();

																	// Stops at the first matching annotation.
																	// strategyInterface is assigned before the two
																	// membership checks, so it can be left holding a
																	// non-matching annotation when the loop ends.
																	while((!(success)) && contextAnnotations.hasNext())
																	{
																		try
																		{
																			/* match element */
																			tmpObject = contextAnnotations.next();

																			/* if this fails an exception will be thrown from the function */
																			JavaSDM.ensure(tmpObject instanceof StrategyInterfaceAnnotation);
																			strategyInterface = (StrategyInterfaceAnnotation)tmpObject;

																			/* ensure that the following condition is true */
																			JavaSDM.ensure(strategyInterface.hasInElements("context", contextClass));

																			/* ensure that the following condition is true */
																			JavaSDM.ensure(strategyInterface.hasInElements("strategy", strategyClass));

																			/* found an element which matches that enumeration */
																			success = true;
																		}
																		catch(JavaSDMException jsdmex3)
																		{
																			/* element did not match, do not claim success and try next element from enumeration */
																		}
																	}
																}
																catch(JavaSDMException jsdmex2)
																{
																	success = false;
																}

																// Reached only when no equivalent annotation exists.
																// Each addition below is guarded by success, which
																// the ensures above leave true whenever they all
																// pass.
																if(!success)
																{
																	try
																	{
																		/* assume success till failure occurrs */
																		success = true;

																		/* define nodes for the resulting rule element */
																		JavaSDM.ensure(strategyClass != null);
																		JavaSDM.ensure(contextClass != null);
																		JavaSDM.ensure(!strategyClass.equals(contextClass));
																		JavaSDM.ensure(callee != null);
																		JavaSDM.ensure(caller != null);
																		JavaSDM.ensure(!callee.equals(caller));
																		JavaSDM.ensure(refField != null);

																		/* create new rule element */
																		strategyInterface = new StrategyInterfaceAnnotation();

																		/* addition of the elements to the rule */
																		if(success)
																		{
																			// "strategy" and "context" are the element roles
																			// that the duplicate check matches against. The
																			// bound objects below keep the remaining matched
																			// nodes under fixed names.
																			strategyInterface.addToElements("strategy", strategyClass);
																		}

																		/* addition of the elements to the rule */
																		if(success)
																		{
																			strategyInterface.addToElements("context", contextClass);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("callee", callee);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("strategyClass", strategyClass);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("caller", caller);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("contextClass", contextClass);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("refField", refField);
																		}

																		/* this means (no exception has been thrown till now), success */
																		success = true;
																	}
																	catch(JavaSDMException jsdmex2)
																	{
																		/* failed to perform actions - continue with rule applications */
																		success = false;
																	}
																	// Links the annotations that justified the match as
																	// antecedents, in a fixed order: the neighbor call
																	// first, then the reference.
																	try
																	{
																		success = false;

																		JavaSDM.ensure(neighborCallStrategy != null);
																		JavaSDM.ensure(referenceStrategy != null);
																		JavaSDM.ensure(strategyInterface != null);

																		/* connect antecedence to the rule */
																		strategyInterface.addToAntecedentAnnos(neighborCallStrategy);
																		strategyInterface.addToAntecedentAnnos(referenceStrategy);

																		/* initialize iterator for enumeration */
																		setIterator = set.iterator();

																		// The set passed the emptiness check before the
																		// annotation was built, so this loop adds no
																		// antecedents here. The result keeps only the
																		// neighbor-call and reference antecedents.
																		while(setIterator.hasNext())
																		{
																			/* get element from enumeration */
																			generalization = (GeneralizationAnnotation)setIterator.next();

																			/* connect antecedence to the rule */
																			strategyInterface.addToAntecedentAnnos(generalization);

																			/* this means success, if enumeration has not been empty */
																			success = true;
																		}

																		/* return rule application */
																		return(strategyInterface);
																	}
																	catch(JavaSDMException jsdmex2)
																	{
																		/* failed to perform actions */
																		success = false;
																	}
																	// Returned even if attaching antecedents threw, so
																	// the caller may get an annotation with fewer
																	// antecedents than usual.
																	return(strategyInterface);
																}
															}
															catch(JavaSDMException jsdmex2)
															{
																/* must try next element from enumeration */
															}
														}
													}
													catch(JavaSDMException jsdmex2)
													{
														/* must try next element from enumeration */
													}
												}
											}
											catch(JavaSDMException jsdmex2)
											{
												/* must try next element from enumeration */
											}
										}
									}
									catch(JavaSDMException jsdmex2)
									{
										/* must try next element from enumeration */
									}
								}
							}
							catch(JavaSDMException jsdmex2)
							{
								/* must try next element from enumeration */
							}
						}
					}
					catch(JavaSDMException jsdmex2)
					{
						/* must try next element from enumeration */
					}
				}
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
			// The rule counts as failed only when strategyInterface was never assigned. Any
			// StrategyInterfaceAnnotation met in a duplicate check leaves it non-null, even when
			// no new annotation was built.
			try
			{
				success = false;

				JavaSDM.ensure(strategyInterface != null);

				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}

			if(!success)
			{

				/* no rule application found, so add application to table of failed applications */
				try
				{
					success = false;

					// A null element is never recorded, so it is re-examined on every call.
					JavaSDM.ensure(asgElement != null);

					/* add failed application to table */
					addToFailedApplications("strategy", asgElement);

					/* this means no exception has been thrown, success */
					success = true;
				}
				catch(JavaSDMException jsdmex2)
				{
					/* failed to perform actions */
					success = false;
				}

		}
	} /* end Strategy rule */

	
	/* Trigger rule */
			/* skip the rule if it already failed for this element */
			try
			{
				success = false;

				JavaSDM.ensure(asgElement != null);

				// Same skip check under the "trigger" key.
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));

				/* rule already failed for this element */
				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}

			/* apply the rule only if it has not failed before */
			if(!success)
			{

				/* match parent elements */
				try
				{
					success = false;

					// Trigger rule. asgElement must be a NeighborCallAnnotation. The callee's
					// owner becomes strategyClass and the caller's owner becomes contextClass, and
					// the two must differ.
					castObject = asgElement;

					/* if this fails an exception will be thrown from the function */
					JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
					neighborCallTrigger = (NeighborCallAnnotation)castObject;

					/* initialize iterator for enumeration */
					neighborCallTriggerCallees = neighborCallTrigger.iteratorOfElements("callee");

					while(neighborCallTriggerCallees.hasNext())
					{
						try
						{
							/* match element */
							tmpObject = neighborCallTriggerCallees.next();

							/* if this fails an exception will be thrown from the function */
							JavaSDM.ensure(tmpObject instanceof UMLMethod);
							callee = (UMLMethod)tmpObject;

							/* ensure that the following condition is true */
							strategyClass = callee.getParent();
							// A callee with no owning class is skipped.
							JavaSDM.ensure(strategyClass != null);

							/* initialize iterator for enumeration */
							neighborCallTriggerCallers = neighborCallTrigger.iteratorOfElements("caller");

							while(neighborCallTriggerCallers.hasNext())
							{
								try
								{
									/* match element */
									tmpObject = neighborCallTriggerCallers.next();

									/* if this fails an exception will be thrown from the function */
									JavaSDM.ensure(tmpObject instanceof UMLMethod);
									caller = (UMLMethod)tmpObject;

									/* ensure that the following condition is true */
									JavaSDM.ensure(!callee.equals(caller));

									/* ensure that the following condition is true */
									contextClass = caller.getParent();
									JavaSDM.ensure(contextClass != null);

									/* ensure that the following condition is true */
									JavaSDM.ensure(!strategyClass.equals(contextClass));

									/* initialize iterator for enumeration */
									triggerStereotypes = strategyClass.iteratorOfStereotypes();

									// The callee's class must carry an "interface" stereotype, as
									// in the strategy rule.
									while(triggerStereotypes.hasNext())
									{
										try
										{
											/* match element */
											triggerStereotype = (UMLStereotype)triggerStereotypes.next();

											/* ensure that the following condition is true */
											JavaSDM.ensure(JavaSDM.stringCompare(triggerStereotype.getText(), "interface") == 0);

											/* initialize iterator for enumeration */
											triggerAnnotations = strategyClass.iteratorOfAnnotations();

											// Needs a ReferenceAnnotation on strategyClass that
											// references it, whose "field" entries include an
											// attribute declared in contextClass.
											while(triggerAnnotations.hasNext())
											{
												try
												{
													/* match element */
													tmpObject = triggerAnnotations.next();

													/* if this fails an exception will be thrown from the function */
													JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
													referenceTrigger = (ReferenceAnnotation)tmpObject;

													/* ensure that the following condition is true */
													JavaSDM.ensure(referenceTrigger.hasInElements("references", strategyClass));

													/* initialize iterator for enumeration */
													contextAttrs = contextClass.iteratorOfAttrs();

													// Each attribute of contextClass is tested as the
													// reference field. The first one the reference
													// annotation lists is used.
													while(contextAttrs.hasNext())
													{
														try
														{
															/* match element */
															refField = (UMLAttr)contextAttrs.next();

															/* ensure that the following condition is true */
															JavaSDM.ensure(referenceTrigger.hasInElements("field", refField));

															/* initialize fresh set for results */
															set = new FHashSet();

															/* initialize iterator for enumeration */
															setIterator = strategyClass.iteratorOfAnnotations();

															// Same generalization exclusion as the strategy
															// rule: a GeneralizationAnnotation on strategyClass
															// that includes contextClass rejects the match.
															while(setIterator.hasNext())
															{
																try
																{
																	/* match element */
																	tmpObject = setIterator.next();

																	/* if this fails an exception will be thrown from the function */
																	JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
																	generalization = (GeneralizationAnnotation)tmpObject;

																	/* ensure that the following condition is true */
																	JavaSDM.ensure(generalization.hasInElements(contextClass));

																	/* annotate element to set */
																	set.add(generalization);
																}
																catch(JavaSDMException jsdmex2)
																{
																	/* ignore failure till now */
																}
															}

															/* ensure that the following condition is true */
															JavaSDM.ensure(set.size() == 0);

															success = false;

															boolean strategyPresent = strategyClass != null;

															try
															{
																/* ensure that the following condition is true */
																JavaSDM.ensure(strategyPresent);

																/* ensure that the following condition is true */
																JavaSDM.ensure(contextClass != null);

																/* ensure that the following condition is true */
																JavaSDM.ensure(!strategyClass.equals(contextClass));

																/* initialize iterator for enumeration */
																contextAnnotations = contextClass.iteratorOfAnnotations();

																while((!(success)) && contextAnnotations.hasNext())
																{
																	try
																	{
																		/* match element */
																		tmpObject = contextAnnotations.next();

																		/* if this fails an exception will be thrown from the function */
																		JavaSDM.ensure(tmpObject instanceof StrategyInterfaceAnnotation);
																		strategyInterface = (StrategyInterfaceAnnotation)tmpObject;

																		/* ensure that the following condition is true */
																		JavaSDM.ensure(strategyInterface.hasInElements("context", contextClass));

																		/* ensure that the following condition is true */
																		JavaSDM.ensure(strategyInterface.hasInElements("strategy", strategyClass));

																		/* found an element which matches that enumeration */
																		success = true;
																	}
																	catch(JavaSDMException jsdmex3)
																	{
																		/* element did not match, do not claim success and try next element from enumeration */
																	}
																}
															}
															catch(JavaSDMException jsdmex2)
															{
																success = false;
															}

															// Builds the annotation with the same roles and
															// bindings as the strategy rule. The trigger
															// neighbor call and reference become its
															// antecedents.
															if(!success)
															{
																try
																{
																	/* assume success till failure occurrs */
																	success = true;

																	/* define nodes for the resulting rule element */
																	JavaSDM.ensure(strategyClass != null);
																	JavaSDM.ensure(contextClass != null);
																	JavaSDM.ensure(!strategyClass.equals(contextClass));
																	JavaSDM.ensure(callee != null);
																	JavaSDM.ensure(caller != null);
																	JavaSDM.ensure(!callee.equals(caller));
																	JavaSDM.ensure(refField != null);

																	/* create new rule element */
																	strategyInterface = new StrategyInterfaceAnnotation();

																	/* addition of the elements to the rule */
																	if(success)
																	{
																		strategyInterface.addToElements("strategy", strategyClass);
																	}

																	/* addition of the elements to the rule */
																	if(success)
																	{
																		strategyInterface.addToElements("context", contextClass);
																	}

																	/* addition of the bindings to the rule */
																	if(success)
																	{
																		strategyInterface.addToBoundObjects("callee", callee);
																	}

																	/* addition of the bindings to the rule */
																	if(success)
																	{
																		strategyInterface.addToBoundObjects("strategyClass", strategyClass);
																	}

																	/* addition of the bindings to the rule */
																	if(success)
																	{
																		strategyInterface.addToBoundObjects("caller", caller);
																	}

																	/* addition of the bindings to the rule */
																	if(success)
																	{
																		strategyInterface.addToBoundObjects("contextClass", contextClass);
																	}

																	/* addition of the bindings to the rule */
																	if(success)
																	{
																		strategyInterface.addToBoundObjects("refField", refField);
																	}

																	/* this means (no exception has been thrown till now), success */
																	success = true;
																}
																catch(JavaSDMException jsdmex2)
																{
																	/* failed to perform actions - continue with rule applications */
																	success = false;
																}
																try
																{
																	success = false;

																	JavaSDM.ensure(neighborCallTrigger != null);
																	JavaSDM.ensure(referenceTrigger != null);
																	JavaSDM.ensure(strategyInterface != null);

																	/* connect antecedence to the rule */
																	strategyInterface.addToAntecedentAnnos(neighborCallTrigger);
																	strategyInterface.addToAntecedentAnnos(referenceTrigger);

																	/* initialize iterator for enumeration */
																	setIterator = set.iterator();

																	while(setIterator.hasNext())
																	{
																		/* get element from enumeration */
																		generalization = (GeneralizationAnnotation)setIterator.next();

																		/* connect antecedence to the rule */
																		strategyInterface.addToAntecedentAnnos(generalization);

																		/* this means success, if enumeration has not been empty */
																		success = true;
																	}

																	/* return rule application */
																	return(strategyInterface);
																}
																catch(JavaSDMException jsdmex2)
																{
																	/* failed to perform actions */
																	success = false;
																}
																// Returned even if attaching antecedents threw.
																return(strategyInterface);
															}
														}
														catch(JavaSDMException jsdmex2)
														{
															/* must try next element from enumeration */
														}
													}
												}
												catch(JavaSDMException jsdmex2)
												{
													/* must try next element from enumeration */
												}
											}
										}
										catch(JavaSDMException jsdmex2)
										{
											/* must try next element from enumeration */
										}
									}
								}
								catch(JavaSDMException jsdmex2)
								{
									/* must try next element from enumeration */
								}
							}
						}
						catch(JavaSDMException jsdmex2)
						{
							/* must try next element from enumeration */
						}
					}
				}
				catch(JavaSDMException jsdmex2)
				{
					success = false;
				}
				// Recorded as failed under "trigger" only if strategyInterface is still null. A
				// value left by the strategy rule prevents the recording.
				try
				{
					success = false;

					JavaSDM.ensure(strategyInterface != null);

					success = true;
				}
				catch(JavaSDMException jsdmex2)
				{
					success = false;
				}

				if(!success)
				{

					/* no rule application found, so add application to table of failed applications */
					try
					{
						success = false;

						JavaSDM.ensure(asgElement != null);

						/* add failed application to table */
						addToFailedApplications("trigger", asgElement);

						/* this means no exception has been thrown, success */
						success = true;
					}
					catch(JavaSDMException jsdmex2)
					{
						/* failed to perform actions */
						success = false;
					}

			}
		} /* end Trigger rule */

		
		/* Context rule */
		
		/* skip the rule if it already failed for this element */
		try
		{
			success = false;

			JavaSDM.ensure(asgElement != null);

			// Same skip check under the "context" key.
			JavaSDM.ensure(hasInFailedApplications("context", asgElement));

			/* rule already failed for this element */
			success = true;
		}
		catch(JavaSDMException jsdmex2)
		{
			success = false;
		}

		/* apply the rule only if it has not failed before */
		if(!success)
		{

			/* match parent elements */
			try
			{
				success = false;

				// Context rule. asgElement must be a UMLClass, taken as the context side. Every
				// pair of its methods and attributes is tried as caller and reference field.
				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof UMLClass);
				contextClass = (UMLClass)castObject;

				/* initialize iterator for enumeration */
				contextMethods = contextClass.iteratorOfMethods();

				while(contextMethods.hasNext())
				{
					try
					{
						/* match element */
						caller = (UMLMethod)contextMethods.next();

						/* initialize iterator for enumeration */
						contextAttrs = contextClass.iteratorOfAttrs();

						while(contextAttrs.hasNext())
						{
							try
							{
								/* match element */
								refField = (UMLAttr)contextAttrs.next();

								/* initialize iterator for enumeration */
								callerAnnotations = caller.iteratorOfAnnotations();

								// Needs a NeighborCallAnnotation on the caller that names this
								// caller under "caller".
								while(callerAnnotations.hasNext())
								{
									try
									{
										/* match element */
										tmpObject = callerAnnotations.next();

										/* if this fails an exception will be thrown from the function */
										JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
										neighborCallContext = (NeighborCallAnnotation)tmpObject;

										/* ensure that the following condition is true */
										JavaSDM.ensure(neighborCallContext.hasInElements("caller", caller));

										/* initialize iterator for enumeration */
										refFieldAnnotations = refField.iteratorOfAnnotations();

										// Needs a ReferenceAnnotation on the field that names this
										// field under "field".
										while(refFieldAnnotations.hasNext())
										{
											try
											{
												/* match element */
												tmpObject = refFieldAnnotations.next();

												/* if this fails an exception will be thrown from the function */
												JavaSDM.ensure(tmpObject instanceof ReferenceAnnotation);
												referenceContext = (ReferenceAnnotation)tmpObject;

												/* ensure that the following condition is true */
												JavaSDM.ensure(referenceContext.hasInElements("field", refField));

												/* initialize iterator for enumeration */
												neighborCallContextCallees = neighborCallContext.iteratorOfElements("callee");

												// The callee must differ from the caller, and its
												// owning class must differ from contextClass.
												while(neighborCallContextCallees.hasNext())
												{
													try
													{
														/* match element */
														tmpObject = neighborCallContextCallees.next();

														/* if this fails an exception will be thrown from the function */
														JavaSDM.ensure(tmpObject instanceof UMLMethod);
														callee = (UMLMethod)tmpObject;

														/* ensure that the following condition is true */
														JavaSDM.ensure(!caller.equals(callee));

														/* ensure that the following condition is true */
														strategyClass = callee.getParent();
														// The callee's class must also be listed under
														// "references" by the field's ReferenceAnnotation,
														// so the field points at the class whose method is
														// called.
														JavaSDM.ensure(strategyClass != null);

														/* ensure that the following condition is true */
														JavaSDM.ensure(!contextClass.equals(strategyClass));

														/* ensure that the following condition is true */
														JavaSDM.ensure(referenceContext.hasInElements("references", strategyClass));

														/* initialize iterator for enumeration */
														contextStereotypes = strategyClass.iteratorOfStereotypes();

														// The strategy class found through the callee must
														// carry an "interface" stereotype.
														while(contextStereotypes.hasNext())
														{
															try
															{
																/* match element */
																contextStereotype = (UMLStereotype)contextStereotypes.next();

																/* ensure that the following condition is true */
																JavaSDM.ensure(JavaSDM.stringCompare(contextStereotype.getText(), "interface") == 0);

																/* initialize fresh set for results */
																set = new FHashSet();

																/* initialize iterator for enumeration */
																setIterator = contextClass.iteratorOfAnnotations();

																// Unlike the other two rules, this looks at
																// annotations on contextClass for a generalization
																// that includes strategyClass. The set must again be
																// empty for the match to go on.
																while(setIterator.hasNext())
																{
																	try
																	{
																		/* match element */
																		tmpObject = setIterator.next();

																		/* if this fails an exception will be thrown from the function */
																		JavaSDM.ensure(tmpObject instanceof GeneralizationAnnotation);
																		generalization = (GeneralizationAnnotation)tmpObject;

																		/* ensure that the following condition is true */
																		JavaSDM.ensure(generalization.hasInElements(strategyClass));

																		/* annotate element to set */
																		set.add(generalization);
																	}
																	catch(JavaSDMException jsdmex2)
																	{
																		/* ignore failure till now */
																	}
																}

																/* ensure that the following condition is true */
																JavaSDM.ensure(set.size() == 0);

																success = false;
																
																boolean strategyPresent = strategyClass != null;
																
																try
																{
																	/* ensure that the following condition is true */
																	JavaSDM.ensure(strategyPresent);

																	/* ensure that the following condition is true */
																	JavaSDM.ensure(contextClass != null);

																	/* ensure that the following condition is true */
																	JavaSDM.ensure(!strategyClass.equals(contextClass));

																	/* initialize iterator for enumeration */
																	contextAnnotations = contextClass.iteratorOfAnnotations();

																	while((!(success)) && contextAnnotations.hasNext())
																	{
																		try
																		{
																			/* match element */
																			tmpObject = contextAnnotations.next();

																			/* if this fails an exception will be thrown from the function */
																			JavaSDM.ensure(tmpObject instanceof StrategyInterfaceAnnotation);
																			strategyInterface = (StrategyInterfaceAnnotation)tmpObject;

																			/* ensure that the following condition is true */
																			JavaSDM.ensure(strategyInterface.hasInElements("context", contextClass));

																			/* ensure that the following condition is true */
																			JavaSDM.ensure(strategyInterface.hasInElements("strategy", strategyClass));

																			/* found an element which matches that enumeration */
																			success = true;
																		}
																		catch(JavaSDMException jsdmex3)
																		{
																			/* element did not match, do not claim success and try next element from enumeration */
																		}
																	}
																}
																catch(JavaSDMException jsdmex2)
																{
																	success = false;
																}

																if(!success)
																{
																	try
																	{
																		/* assume success till failure occurrs */
																		success = true;

																		/* define nodes for the resulting rule element */
																		JavaSDM.ensure(strategyClass != null);
																		JavaSDM.ensure(contextClass != null);
																		JavaSDM.ensure(!strategyClass.equals(contextClass));
																		JavaSDM.ensure(callee != null);
																		JavaSDM.ensure(caller != null);
																		JavaSDM.ensure(!callee.equals(caller));
																		JavaSDM.ensure(refField != null);

																		/* create new rule element */
																		strategyInterface = new StrategyInterfaceAnnotation();

																		/* addition of the elements to the rule */
																		if(success)
																		{
																			strategyInterface.addToElements("strategy", strategyClass);
																		}

																		/* addition of the elements to the rule */
																		if(success)
																		{
																			strategyInterface.addToElements("context", contextClass);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("callee", callee);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("strategyClass", strategyClass);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("caller", caller);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("contextClass", contextClass);
																		}

																		/* addition of the bindings to the rule */
																		if(success)
																		{
																			strategyInterface.addToBoundObjects("refField", refField);
																		}

																		/* this means (no exception has been thrown till now), success */
																		success = true;
																	}
																	catch(JavaSDMException jsdmex2)
																	{
																		/* failed to perform actions - continue with rule applications */
																		success = false;
																	}
																	// Antecedents are the caller's neighbor-call
																	// annotation and the field's reference annotation.
																	try
																	{
																		success = false;

																		JavaSDM.ensure(neighborCallContext != null);
																		JavaSDM.ensure(referenceContext != null);
																		JavaSDM.ensure(strategyInterface != null);

																		/* connect antecedence to the rule */
																		strategyInterface.addToAntecedentAnnos(neighborCallContext);
																		strategyInterface.addToAntecedentAnnos(referenceContext);

																		/* initialize iterator for enumeration */
																		setIterator = set.iterator();

																		while(setIterator.hasNext())
																		{
																			/* get element from enumeration */
																			generalization = (GeneralizationAnnotation)setIterator.next();

																			/* connect antecedence to the rule */
																			strategyInterface.addToAntecedentAnnos(generalization);

																			/* this means success, if enumeration has not been empty */
																			success = true;
																		}

																		/* return rule application */
																		return(strategyInterface);
																	}
																	catch(JavaSDMException jsdmex2)
																	{
																		/* failed to perform actions */
																		success = false;
																	}
																	// Returned even if attaching antecedents threw.
																	return(strategyInterface);
																}
															}
															catch(JavaSDMException jsdmex2)
															{
																/* must try next element from enumeration */
															}
														}
													}
													catch(JavaSDMException jsdmex2)
													{
														/* must try next element from enumeration */
													}
												}
											}
											catch(JavaSDMException jsdmex2)
											{
												/* must try next element from enumeration */
											}
										}
									}
									catch(JavaSDMException jsdmex2)
									{
										/* must try next element from enumeration */
									}
								}
							}
							catch(JavaSDMException jsdmex2)
							{
								/* must try next element from enumeration */
							}
						}
					}
					catch(JavaSDMException jsdmex2)
					{
						/* must try next element from enumeration */
					}
				}
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
			// Recorded as failed under "context" only if no earlier step of any rule assigned
			// strategyInterface.
			try
			{
				success = false;

				JavaSDM.ensure(strategyInterface != null);

				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}

			if(!success)
			{

				/* no rule application found, so add application to table of failed applications */
				try
				{
					success = false;

					JavaSDM.ensure(asgElement != null);

					/* add failed application to table */
					addToFailedApplications("context", asgElement);

					/* this means no exception has been thrown, success */
					success = true;
				}
				catch(JavaSDMException jsdmex2)
				{
					/* failed to perform actions */
					success = false;
				}

		}
	} /* end Context rule */



	// Null when no rule matched and no existing StrategyInterfaceAnnotation was met. Otherwise it
	// is the last annotation assigned.
	return(strategyInterface);

	}
	
	/**
	 * Returns true only when every rule that applies to this element's type is already in the
	 * failed-applications table. A UMLClass needs both "strategy" and "context" recorded.
	 * NeighborCallAnnotation, GeneralizationAnnotation and ReferenceAnnotation are looked up under
	 * "trigger".
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement) {

		boolean success = false;
		// Starts true, so an element of a type no rule handles, including null, reports as already
		// failed.
		boolean result = true;
		
		/*
		* this method checks for a given ASG node and annotator,
		* if there has been an application with exactly these values already tried
		*/
		
		/* strategy rule */
		if (((Object)asgElement) instanceof UMLClass)
		{
			try
			{
				success = false;

				JavaSDM.ensure(asgElement != null);

				JavaSDM.ensure(hasInFailedApplications("strategy", asgElement));

				/* rule already failed for this element */
				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
			
		/* context rule */
		if (((Object)asgElement) instanceof UMLClass)
		{
			try
			{
				success = false;

				JavaSDM.ensure(asgElement != null);

				JavaSDM.ensure(hasInFailedApplications("context", asgElement));

				/* rule already failed for this element */
				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
			
		/* trigger rule */
		if (((Object)asgElement) instanceof NeighborCallAnnotation)
		{
			try
			{
				success = false;

				JavaSDM.ensure(asgElement != null);

				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));

				/* rule already failed for this element */
				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
			
		/* trigger rule */
		if (((Object)asgElement) instanceof GeneralizationAnnotation)
		{
			// GeneralizationAnnotation is checked under the "trigger" key, the same key used for
			// neighbor calls.
			try
			{
				success = false;

				JavaSDM.ensure(asgElement != null);

				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));

				/* rule already failed for this element */
				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
			
		/* trigger rule */
		if (((Object)asgElement) instanceof ReferenceAnnotation)
		{
			// ReferenceAnnotation is also checked under the "trigger" key.
			try
			{
				success = false;

				JavaSDM.ensure(asgElement != null);

				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));

				/* rule already failed for this element */
				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
			if (!success) {
				result = false;
			}
		}
			
		// False as soon as any applicable rule has not been recorded as failed.
		return result;
	}
	
	/**
	 * Collects the model elements related to asgElement whose change could let one of the rules
	 * match again. annotation selects the kind: "NeighborCall", "Generalization" or "Reference".
	 * Any other name yields an empty iterator, and a null name throws NullPointerException.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation) {

				/* declarations */
		boolean success = false;
		Iterator callerAnnotations = null;
		Iterator contextMethods = null;
		Iterator referenceCallees = null;
		Iterator generalizationCallees = null;
		Iterator strategyMethods = null;

		NeighborCallAnnotation neighborCallReference = null;
		NeighborCallAnnotation neighborCallGeneralization = null;
		Object tmpObject = null;
		Object castObject = null;
		UMLClass contextClass = null;
		UMLClass strategyClass = null;
		UMLMethod callee = null;
		UMLMethod caller = null;
		
		// Keeps the results in natural order and drops duplicates, so an element added by two
		// branches appears once.
		TreeSet set = new TreeSet();

		// For a UMLClass, its methods are gathered both as possible callees and as possible
		// callers. Both loops read the same class, so the second adds nothing new.
		if (annotation.equals("NeighborCall"))
		{
			/* get all callees */
			try
			{
				success = false;

				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof UMLClass);
				strategyClass = (UMLClass)castObject;

				/* initialize iterator for enumeration */
				strategyMethods = strategyClass.iteratorOfMethods();

				while(strategyMethods.hasNext())
				{
					try
					{
						/* get element from enumeration */
						callee = (UMLMethod)strategyMethods.next();

						/* add element to result set */
						set.add(callee);
					}
					catch(JavaSDMException jsdmex2)
					{
						/* must try next element from enumeration */
					}
				}
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}

			/* get all callers */
			try
			{
				success = false;

				// Same cast as above: the context side is the same class passed in.
				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof UMLClass);
				contextClass = (UMLClass)castObject;

				/* initialize iterator for enumeration */
				contextMethods = contextClass.iteratorOfMethods();

				while(contextMethods.hasNext())
				{
					try
					{
						/* get element from enumeration */
						caller = (UMLMethod)contextMethods.next();
						/* add element to result set */
						set.add(caller);
					}
					catch(JavaSDMException jsdmex2)
					{
						/* must try next element from enumeration */
					}
				}
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
		}

		// For a UMLClass, the class itself (added twice, kept once). For a NeighborCallAnnotation,
		// the owning classes of its callees.
		if (annotation.equals("Generalization"))
		{

			/* get strategyClass */
			try
			{
				success = false;

				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof UMLClass);
				strategyClass = (UMLClass)castObject;

				/* add element to result set */
				set.add(strategyClass);

				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}

			/* get contextClass */
			try
			{
				success = false;

				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof UMLClass);
				contextClass = (UMLClass)castObject;

				/* add element to result set */
				set.add(contextClass);

				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}

			/* get classes of callees */
			try
			{
				// Applies only when asgElement is a NeighborCallAnnotation. Callees without an
				// owning class are skipped.
				success = false;

				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
				neighborCallGeneralization = (NeighborCallAnnotation)castObject;

				/* initialize iterator for enumeration */
				generalizationCallees = neighborCallGeneralization.iteratorOfElements("callee");

				while(generalizationCallees.hasNext())
				{
					try
					{
						/* get element from enumeration */
						tmpObject = generalizationCallees.next();

						/* if this fails an exception will be thrown from the function */
						JavaSDM.ensure(tmpObject instanceof UMLMethod);
						callee = (UMLMethod)tmpObject;

						/* ensure that the following condition is true */
						strategyClass = callee.getParent();
						JavaSDM.ensure(strategyClass != null);

						/* add element to result set */
						set.add(strategyClass);
					}
					catch(JavaSDMException jsdmex2)
					{
						/* must try next element from enumeration */
					}
				}
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
		}

		// For a UMLClass, the class itself plus every other class whose methods its methods call,
		// found through neighbor-call annotations. For a NeighborCallAnnotation, the owning
		// classes of its callees.
		if (annotation.equals("Reference"))
		{

			/* get strategyClass */
			try
			{
				success = false;

				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof UMLClass);
				strategyClass = (UMLClass)castObject;

				/* add element to result set */
				set.add(strategyClass);

				success = true;
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}

			/* get classes of callees called from the contextClass */
			try
			{
				success = false;

				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof UMLClass);
				contextClass = (UMLClass)castObject;

				/* initialize iterator for enumeration */
				contextMethods = contextClass.iteratorOfMethods();

				// Self-calls and callees declared in the same class are excluded, matching the
				// context rule's conditions.
				while(contextMethods.hasNext())
				{
					try
					{
						/* get element from enumeration */
						caller = (UMLMethod)contextMethods.next();

						/* initialize iterator for enumeration */
						callerAnnotations = caller.iteratorOfAnnotations();

						while(callerAnnotations.hasNext())
						{
							try
							{
								/* get element from enumeration */
								tmpObject = callerAnnotations.next();

								/* if this fails an exception will be thrown from the function */
								JavaSDM.ensure(tmpObject instanceof NeighborCallAnnotation);
								neighborCallReference = (NeighborCallAnnotation)tmpObject;

								/* ensure that the following condition is true */
								JavaSDM.ensure(neighborCallReference.hasInElements("caller", caller));

								/* initialize iterator for enumeration */
								referenceCallees = neighborCallReference.iteratorOfElements("callee");

								while(referenceCallees.hasNext())
								{
									try
									{
										/* get element from enumeration */
										tmpObject = referenceCallees.next();

										/* if this fails an exception will be thrown from the function */
										JavaSDM.ensure(tmpObject instanceof UMLMethod);
										callee = (UMLMethod)tmpObject;

										/* ensure that the following condition is true */
										JavaSDM.ensure(!caller.equals(callee));

										/* ensure that the following condition is true */
										strategyClass = callee.getParent();
										JavaSDM.ensure(strategyClass != null);

										/* ensure that the following condition is true */
										JavaSDM.ensure(!contextClass.equals(strategyClass));

										/* add element to result set */
										set.add(strategyClass);
									}
									catch(JavaSDMException jsdmex2)
									{
										/* must try next element from enumeration */
									}
								}
							}
							catch(JavaSDMException jsdmex2)
							{
								/* must try next element from enumeration */
							}
						}
					}
					catch(JavaSDMException jsdmex2)
					{
						/* must try next element from enumeration */
					}
				}
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}

			/* get classes of callees */
			try
			{
				// Applies only when asgElement is a NeighborCallAnnotation.
				success = false;

				castObject = asgElement;

				/* if this fails an exception will be thrown from the function */
				JavaSDM.ensure(castObject instanceof NeighborCallAnnotation);
				neighborCallReference = (NeighborCallAnnotation)castObject;

				/* initialize iterator for enumeration */
				referenceCallees = neighborCallReference.iteratorOfElements("callee");

				while(referenceCallees.hasNext())
				{
					try
					{
						/* get element from enumeration */
						tmpObject = referenceCallees.next();

						/* if this fails an exception will be thrown from the function */
						JavaSDM.ensure(tmpObject instanceof UMLMethod);
						callee = (UMLMethod)tmpObject;

						/* ensure that the following condition is true */
						strategyClass = callee.getParent();
						JavaSDM.ensure(strategyClass != null);

						/* add element to result set */
						set.add(strategyClass);
					}
					catch(JavaSDMException jsdmex2)
					{
						/* must try next element from enumeration */
					}
				}
			}
			catch(JavaSDMException jsdmex2)
			{
				success = false;
			}
		}

		// convert set to newly created Iterator
		Iterator genericResult = set.iterator();
		
		// The iterator reads the local set directly. An element that fits no branch yields an
		// empty iterator.
		return genericResult;
	}

}

/*
 * Recognises Abstract Factory structures in a UML model by building on FactoryMethod annotations.
 * A pairing of a non-abstract method in a non-abstract class with an abstract method in a
 * different abstract class yields an AbstractFactoryAnnotation that links the two classes and
 * keeps the FactoryMethod annotation as its antecedent. annotate tries three entry strategies in a
 * fixed order: from a FactoryMethod annotation, from a concrete class, then from an abstract
 * class. Each strategy checks and records per-role failures through the inherited
 * failed-applications methods, so an element that produced nothing is skipped for that role
 * afterwards. applicationAlreadyFailed reads the same records, and getTrigger lists a class's
 * methods as candidate touch-points.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

public class AbstractFactoryEngine extends GFRNEngine
{
	/**
	 * Null until the first get() call creates it; every later call returns this same object.
	 */
	private static AbstractFactoryEngine theAbstractFactoryEngine;

	/**
	 * Returns the single instance of AbstractFactoryEngine
	 * @return the single AbstractFactoryEngine instance
	 */
	public static AbstractFactoryEngine get()
	{
		if (theAbstractFactoryEngine == null)
		{
			theAbstractFactoryEngine = new AbstractFactoryEngine();
		}

		return theAbstractFactoryEngine;
	}

	/**
	 * Private, so the only way to obtain an engine is get().
	 */
	private AbstractFactoryEngine()
	{
	}

	/**
	 * Annotates an AbstractFactory-pattern arising around an ASG-element if such an
	 * annotation is not yet existing but can be set due to the existing half-pattern.
	 * The FactoryMethod trigger is tried first, then the concrete factory role and
	 * finally the abstract factory role.
	 * @param theStart the ASG-element because of which the annotation is to take
	 * place (i.e. the pattern's touch-point)
	 * @return the GFRNAnnotation instance to which the pattern was mapped,
	 * or <CODE>null</CODE> if no pattern was found
	 */
	public GFRNAnnotation annotate(ASGElement theStart)
	{
		// Stays null when no strategy yields an annotation; annotate then returns null.
		GFRNAnnotation theSolution = null;
		boolean bOk;

		try
		{
			bOk = false;
			// Applies only when theStart is a FactoryMethodAnnotation. For a class, the instanceof
			// guard inside fails, so the strategy returns null and records the class as failed for
			// the "trigger_FactoryMethod" role.
			theSolution = annotateUsingTrigger_FactoryMethodRole(theStart);
			bOk = true;
		}
		catch (JavaSDMException tmpEx)
		{
			bOk = false;
		}

		try
		{
			bOk = false;
			// A non-null result stops the sequence here. A null result, or an exception from the
			// strategy, falls through to the next strategy.
			JavaSDM.ensure(theSolution != null);
			bOk = true;
		}
		catch (JavaSDMException tmpEx)
		{
			bOk = false;
		}

		if (bOk)
			return theSolution;

		try
		{
			bOk = false;
			// Applies only to non-abstract classes. An abstract class or an annotation gets null
			// and a recorded "concreteFactory" failure.
			theSolution = annotateUsingConcreteFactoryRole(theStart);
			bOk = true;
		}
		catch (JavaSDMException tmpEx)
		{
			bOk = false;
		}

		try
		{
			bOk = false;
			JavaSDM.ensure(theSolution != null);
			bOk = true;
		}
		catch (JavaSDMException tmpEx)
		{
			bOk = false;
		}

		if (bOk)
			return theSolution;

		try
		{
			bOk = false;
			// Last resort; its result is returned as it is, including null, so no ensure check
			// follows.
			theSolution = annotateUsingAbstractFactoryRole(theStart);
			bOk = true;
		}
		catch (JavaSDMException tmpEx)
		{
			bOk = false;
		}

		return theSolution;
	}

	// Starts from an abstract class whose abstract methods are FactoryMethod annotated
	private GFRNAnnotation annotateUsingAbstractFactoryRole(ASGElement theStart)
	{
		// Ends as the return value: a newly built annotation, an existing one found on the
		// concrete class, or null. Whether it is null decides if a failure is recorded below.
		AbstractFactoryAnnotation theAnno = null;
		boolean bOk = false;
		Iterator itAbstractFactoryAnno = null;
		Iterator itMethod = null;
		Iterator itFactoryMethodAnno = null;
		Iterator itConcreteMethod = null;
		FactoryMethodAnnotation factoryMethodAnno = null;
		Object tmpObject = null;
		Object tmpTypeCastObject = null;

		UMLClass concreteFactoryClass = null;
		UMLClass abstractFactoryClass = null;
		UMLMethod abstractFactoryMethod = null;
		UMLMethod concreteFactoryMethod = null;

		try
		{
			bOk = false;

			// ensure is used throughout as a guard: when its condition is false the enclosing try
			// is left for its catch. Here, passing both checks means the start already failed in
			// this role, and the search is skipped.
			JavaSDM.ensure(theStart != null);
			JavaSDM.ensure(hasInFailedApplications("abstractFactory", theStart));

			bOk = true;
		}
		catch ( JavaSDMException tmpEx )
		{
			bOk = false;
		}

		if ( ! bOk )
		{
			try
			{
				bOk = false;

				tmpTypeCastObject = theStart;
				// A start that is not a class aborts the whole try; theAnno stays null and the
				// failure is recorded further down.
				JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
				abstractFactoryClass = (UMLClass)tmpTypeCastObject;
				try
				{
					bOk = false;
					// If the class is not abstract, bOk stays false from the line above and the
					// method scan is skipped.
					JavaSDM.ensure(abstractFactoryClass.isAbstract( ) == true);
					bOk = true;
				}
				catch ( JavaSDMException tmpEx2 )
				{
				}

				if ( bOk )
				{
					itMethod = abstractFactoryClass.iteratorOfMethods();
					while ( itMethod.hasNext())
					{
						abstractFactoryMethod = (UMLMethod)itMethod.next();
						try
						{
							bOk = false;
							// Only abstract methods can stand on the abstract side of a
							// FactoryMethod pairing.
							JavaSDM.ensure(abstractFactoryMethod.isAbstract( ) == true);
							bOk = true;
						}
						catch ( JavaSDMException tmpEx2 )
						{
						}

						if ( bOk )
						{
							itFactoryMethodAnno = abstractFactoryMethod.iteratorOfAnnotations();
							while ( itFactoryMethodAnno.hasNext())
							{
								tmpObject = itFactoryMethodAnno.next();
								try
								{
									bOk = false;
									// Annotations of other kinds, and FactoryMethod annotations
									// that do not list this method under "abstractMethod", are
									// passed over.
									JavaSDM.ensure(tmpObject instanceof FactoryMethodAnnotation);
									factoryMethodAnno = (FactoryMethodAnnotation)tmpObject;
									JavaSDM.ensure(factoryMethodAnno.hasInElements("abstractMethod", abstractFactoryMethod) == true);
									bOk = true;
								}
								catch ( JavaSDMException tmpEx1 )
								{
									bOk = false;
								}

								if ( bOk )
								{
									// Each concrete method of the same annotation is a candidate.
									// For example, an annotation pairing abstract A.create with
									// concrete B.create and C.create gives the candidate class
									// pairs (A,B) and (A,C), tried in iterator order.
									itConcreteMethod = factoryMethodAnno.iteratorOfElements("concreteMethod");
									while ( itConcreteMethod.hasNext())
									{
										try
										{
											tmpObject = itConcreteMethod.next();
											JavaSDM.ensure(tmpObject instanceof UMLMethod);
											concreteFactoryMethod = (UMLMethod)tmpObject;
											try
											{
												bOk = false;

												// Candidate rules: the concrete method is
												// non-abstract and is not the abstract method, and
												// its owning class exists, is non-abstract and
												// differs from the abstract factory class.
												JavaSDM.ensure(concreteFactoryMethod.isAbstract( ) == false);
												JavaSDM.ensure(!abstractFactoryMethod.equals(concreteFactoryMethod));
												concreteFactoryClass = concreteFactoryMethod.getParent();
												JavaSDM.ensure(concreteFactoryClass != null);
												JavaSDM.ensure(concreteFactoryClass.isAbstract( ) == false);
												JavaSDM.ensure(!abstractFactoryClass.equals(concreteFactoryClass));
												bOk = true;
											}
											catch ( JavaSDMException tmpEx3 )
											{
												bOk = false;
											}

											if ( bOk )
											{
												// look for an existing annotation of this pair of classes
												try
												{
													bOk = false;
													JavaSDM.ensure(concreteFactoryClass != null);
													JavaSDM.ensure(abstractFactoryClass != null);
													JavaSDM.ensure(!concreteFactoryClass.equals(abstractFactoryClass));
													// Existing annotations are searched on the concrete
													// class. The loop stops at the first one whose
													// elements hold both classes, leaving bOk true so
													// that no duplicate is built. Finding a match does
													// not end the surrounding loops.
													itAbstractFactoryAnno = concreteFactoryClass.iteratorOfAnnotations();
													while (( itAbstractFactoryAnno.hasNext()) && ( bOk != true ))
													{
														try
														{
															tmpObject = itAbstractFactoryAnno.next();
															JavaSDM.ensure(tmpObject instanceof AbstractFactoryAnnotation);
															theAnno = (AbstractFactoryAnnotation)tmpObject;
															JavaSDM.ensure(theAnno.hasInElements("concreteFactory", concreteFactoryClass) == true);
															JavaSDM.ensure(theAnno.hasInElements("abstractFactory", abstractFactoryClass) == true);
															bOk = true;
														}
														catch ( JavaSDMException tmpEx4 ) {}
													} //end while
												}//end try
												catch ( JavaSDMException tmpEx3 )
												{
													bOk = false;
												}

												if ( ! bOk )
												{
													try
													{
														bOk = false;

														// These checks repeat conditions already established
														// for this pairing. The classes go in as role
														// elements, and all four participants are kept as
														// bound objects under their own keys.
														JavaSDM.ensure(concreteFactoryClass != null);
														JavaSDM.ensure(abstractFactoryClass != null);
														JavaSDM.ensure(!concreteFactoryClass.equals(abstractFactoryClass));
														JavaSDM.ensure(concreteFactoryMethod != null);
														JavaSDM.ensure(abstractFactoryMethod != null);
														JavaSDM.ensure(!concreteFactoryMethod.equals(abstractFactoryMethod));
														theAnno = new AbstractFactoryAnnotation();
														theAnno.setClassification(GFRNAnnotation.PATTERN);
														theAnno.addToElements("concreteFactory", concreteFactoryClass);
														theAnno.addToElements("abstractFactory", abstractFactoryClass);
														theAnno.addToBoundObjects("concreteFactoryMethod", concreteFactoryMethod);
														theAnno.addToBoundObjects("concreteFactoryClass", concreteFactoryClass);
														theAnno.addToBoundObjects("abstractFactoryClass", abstractFactoryClass);
														theAnno.addToBoundObjects("abstractFactoryMethod", abstractFactoryMethod);
														bOk = true;
													}
													catch ( JavaSDMException tmpEx4 )
													{
														bOk = false;
													}
													try
													{
														bOk = false;
														JavaSDM.ensure(factoryMethodAnno != null);
														JavaSDM.ensure(theAnno != null);
														// Links the new annotation to the FactoryMethod
														// annotation it was derived from. Both this branch
														// and the catch return, so the first newly built
														// annotation ends the whole search.
														theAnno.addToAntecedentAnnos(factoryMethodAnno);
														bOk = true;
														return theAnno;
													}
													catch ( JavaSDMException tmpEx4 )
													{
														bOk = false;
														return theAnno;
													}
												} //if
											} //if
										} //try
										catch ( JavaSDMException tmpEx2 )
										{
										}
									} //end while
								} //if
							} //end while
						} //if
					} //end while
				} //if
			} //try
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			try
			{
				bOk = false;

				// theAnno is still null only when no pairing matched and no existing annotation
				// was found.
				JavaSDM.ensure(theAnno != null);

				bOk = true;
			}
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			if ( ! bOk )
			{
				try
				{
					bOk = false;

					JavaSDM.ensure(theStart != null);
					// Recording the failure makes the check at the top of this method skip this
					// start on later calls.
					addToFailedApplications("abstractFactory", theStart);

					bOk = true;
				}
				catch ( JavaSDMException tmpEx )
				{
					bOk = false;
				}
			}

		} //if

		// Also reached when only an existing annotation was found; that annotation is returned
		// without a new one being built.
		return theAnno;
	}

	// Starts from a concrete class whose concrete methods are FactoryMethod annotated
	private GFRNAnnotation annotateUsingConcreteFactoryRole(ASGElement theStart)
	{
		AbstractFactoryAnnotation theAnno = null;
		boolean bOk = false;
		Iterator itAbstractFactoryAnno = null;
		Iterator itMethod = null;
		Iterator itFactoryMethodAnno = null;
		Iterator itAbstractMethod = null;
		FactoryMethodAnnotation factoryMethodAnno = null;
		Object tmpObject = null;
		Object tmpTypeCastObject = null;

		UMLClass concreteFactoryClass = null;
		UMLClass abstractFactoryClass = null;
		UMLMethod abstractFactoryMethod = null;
		UMLMethod concreteFactoryMethod = null;

		try
		{
			bOk = false;

			JavaSDM.ensure(theStart != null);
			// Same early exit as the abstract-role strategy, but keyed on the "concreteFactory"
			// role.
			JavaSDM.ensure(hasInFailedApplications("concreteFactory", theStart));

			bOk = true;
		}
		catch ( JavaSDMException tmpEx )
		{
			bOk = false;
		}

		if ( ! bOk )
		{
			try
			{
				bOk = false;

				tmpTypeCastObject = theStart;
				JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
				concreteFactoryClass = (UMLClass)tmpTypeCastObject;
				try
				{
					bOk = false;
					// The starting class must be non-abstract; otherwise bOk stays false and the
					// method scan is skipped.
					JavaSDM.ensure(concreteFactoryClass.isAbstract( ) == false);
					bOk = true;
				}
				catch ( JavaSDMException tmpEx1 )
				{
					bOk = false;
				}

				if ( bOk )
				{
					itMethod = concreteFactoryClass.iteratorOfMethods();
					while ( itMethod.hasNext())
					{
						concreteFactoryMethod = (UMLMethod)itMethod.next();
						try
						{
							bOk = false;
							// Abstract methods of the start class are skipped; only concrete ones
							// can be the concrete side of a pairing.
							JavaSDM.ensure(concreteFactoryMethod.isAbstract( ) == false);
							bOk = true;
						}
						catch ( JavaSDMException tmpEx2 )
						{
							bOk = false;
						}

						if ( bOk )
						{
							itFactoryMethodAnno = concreteFactoryMethod.iteratorOfAnnotations();
							while ( itFactoryMethodAnno.hasNext())
							{
								tmpObject = itFactoryMethodAnno.next();
								try
								{
									bOk = false;
									JavaSDM.ensure(tmpObject instanceof FactoryMethodAnnotation);
									factoryMethodAnno = (FactoryMethodAnnotation)tmpObject;
									// Follows only FactoryMethod annotations that list this method
									// under "concreteMethod".
									JavaSDM.ensure(factoryMethodAnno.hasInElements("concreteMethod", concreteFactoryMethod) == true);
									bOk = true;
								}
								catch ( JavaSDMException tmpEx1 )
								{
									bOk = false;
								}

								if ( bOk )
								{
									// Each abstract partner in the annotation forms one candidate
									// pairing with the current concrete method.
									itAbstractMethod = factoryMethodAnno.iteratorOfElements("abstractMethod");
									while ( itAbstractMethod.hasNext())
									{
										try
										{
											tmpObject = itAbstractMethod.next();
											JavaSDM.ensure(tmpObject instanceof UMLMethod);
											abstractFactoryMethod = (UMLMethod)tmpObject;
											try
											{
												bOk = false;

												// Mirror image of the abstract-role rules: the
												// partner must be abstract and distinct, and its
												// owning class must exist, be abstract and differ
												// from the start class.
												JavaSDM.ensure(abstractFactoryMethod.isAbstract( ) == true);
												JavaSDM.ensure(!concreteFactoryMethod.equals(abstractFactoryMethod));
												abstractFactoryClass = abstractFactoryMethod.getParent();
												JavaSDM.ensure(abstractFactoryClass != null);
												JavaSDM.ensure(abstractFactoryClass.isAbstract( ) == true);
												JavaSDM.ensure(!concreteFactoryClass.equals(abstractFactoryClass));
												bOk = true;
											}
											catch ( JavaSDMException tmpEx3 )
											{
												bOk = false;
											}

											if ( bOk )
											{
												// look for an existing annotation of this pair of classes
												try
												{
													bOk = false;
													JavaSDM.ensure(concreteFactoryClass != null);
													JavaSDM.ensure(abstractFactoryClass != null);
													JavaSDM.ensure(!concreteFactoryClass.equals(abstractFactoryClass));
													// As in the abstract-role strategy, the duplicate
													// search runs over the concrete class's annotations,
													// which here is the start class itself.
													itAbstractFactoryAnno = concreteFactoryClass.iteratorOfAnnotations();
													while (( itAbstractFactoryAnno.hasNext()) && ( bOk != true ))
													{
														try
														{
															tmpObject = itAbstractFactoryAnno.next();
															JavaSDM.ensure(tmpObject instanceof AbstractFactoryAnnotation);
															theAnno = (AbstractFactoryAnnotation)tmpObject;
															JavaSDM.ensure(theAnno.hasInElements("concreteFactory", concreteFactoryClass) == true);
															JavaSDM.ensure(theAnno.hasInElements("abstractFactory", abstractFactoryClass) == true);
															bOk = true;
														}
														catch ( JavaSDMException tmpEx4 ) {}
													} //end while
												}//end try
												catch ( JavaSDMException tmpEx3 )
												{
													bOk = false;
												}

												if ( ! bOk )
												{
													try
													{
														bOk = false;

														JavaSDM.ensure(concreteFactoryClass != null);
														JavaSDM.ensure(abstractFactoryClass != null);
														JavaSDM.ensure(!concreteFactoryClass.equals(abstractFactoryClass));
														JavaSDM.ensure(concreteFactoryMethod != null);
														JavaSDM.ensure(abstractFactoryMethod != null);
														JavaSDM.ensure(!concreteFactoryMethod.equals(abstractFactoryMethod));
														theAnno = new AbstractFactoryAnnotation();
														theAnno.setClassification(GFRNAnnotation.PATTERN);
														theAnno.addToElements("concreteFactory", concreteFactoryClass);
														theAnno.addToElements("abstractFactory", abstractFactoryClass);
														theAnno.addToBoundObjects("concreteFactoryMethod", concreteFactoryMethod);
														theAnno.addToBoundObjects("concreteFactoryClass", concreteFactoryClass);
														theAnno.addToBoundObjects("abstractFactoryClass", abstractFactoryClass);
														theAnno.addToBoundObjects("abstractFactoryMethod", abstractFactoryMethod);
														bOk = true;
													}
													catch ( JavaSDMException tmpEx4 )
													{
														bOk = false;
													}
													try
													{
														bOk = false;
														JavaSDM.ensure(factoryMethodAnno != null);
														JavaSDM.ensure(theAnno != null);
														// The first new annotation is returned at once; an
														// existing match only sets theAnno, and the scan
														// continues.
														theAnno.addToAntecedentAnnos(factoryMethodAnno);
														bOk = true;
														return theAnno;
													}
													catch ( JavaSDMException tmpEx4 )
													{
														bOk = false;
														return theAnno;
													}
												} //if
											} //if
										} //try
										catch ( JavaSDMException tmpEx2 )
										{
										}
									} //end while
								} //if
							} //end while
						} //if
					} //end while
				} //if
			} //try
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			try
			{
				bOk = false;

				JavaSDM.ensure(theAnno != null);

				bOk = true;
			}
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			if ( ! bOk )
			{
				try
				{
					bOk = false;

					JavaSDM.ensure(theStart != null);
					// Marks the start class as failed for the concrete role, which
					// applicationAlreadyFailed checks for classes.
					addToFailedApplications("concreteFactory", theStart);

					bOk = true;
				}
				catch ( JavaSDMException tmpEx )
				{
					bOk = false;
				}
			}

		} //if

		return theAnno;
	}

	// Starts from a FactoryMethod annotation linking a concrete and an abstract method
	private GFRNAnnotation annotateUsingTrigger_FactoryMethodRole(ASGElement theStart)
	{
		AbstractFactoryAnnotation theAnno = null;
		boolean bOk = false;
		Iterator itAbstractFactoryAnno = null;
		Iterator itAbstractMethod = null;
		Iterator itConcreteMethod = null;
		FactoryMethodAnnotation factoryMethodAnno = null;
		Object tmpObject = null;
		Object tmpTypeCastObject = null;

		UMLClass concreteFactoryClass = null;
		UMLClass abstractFactoryClass = null;
		UMLMethod abstractFactoryMethod = null;
		UMLMethod concreteFactoryMethod = null;

		try
		{
			bOk = false;

			JavaSDM.ensure(theStart != null);
			// Keyed on "trigger_FactoryMethod", the role that annotate tries first.
			JavaSDM.ensure(hasInFailedApplications("trigger_FactoryMethod", theStart));

			bOk = true;
		}
		catch ( JavaSDMException tmpEx )
		{
			bOk = false;
		}

		if ( ! bOk )
		{
			try
			{
				bOk = false;

				tmpTypeCastObject = theStart;
				// Only a FactoryMethod annotation can start this strategy; anything else aborts
				// the try with theAnno null.
				JavaSDM.ensure(tmpTypeCastObject instanceof FactoryMethodAnnotation);
				factoryMethodAnno = (FactoryMethodAnnotation)tmpTypeCastObject;
				// The loops are nested, so every concrete/abstract pair listed in the annotation
				// is tried. For example, two concrete and one abstract method give two pairings.
				itConcreteMethod = factoryMethodAnno.iteratorOfElements("concreteMethod");
				while ( itConcreteMethod.hasNext())
				{
					try
					{
						tmpObject = itConcreteMethod.next();
						JavaSDM.ensure(tmpObject instanceof UMLMethod);
						concreteFactoryMethod = (UMLMethod)tmpObject;
						try
						{
							bOk = false;

							// A concrete method that is abstract, or whose owner is missing or
							// abstract, is dropped before any abstract partner is looked at.
							JavaSDM.ensure(concreteFactoryMethod.isAbstract( ) == false);
							concreteFactoryClass = concreteFactoryMethod.getParent();
							JavaSDM.ensure(concreteFactoryClass != null);
							JavaSDM.ensure(concreteFactoryClass.isAbstract( ) == false);
							bOk = true;
						}
						catch ( JavaSDMException tmpEx1 )
						{
							bOk = false;
						}

						if ( bOk )
						{
							// A fresh iterator is taken for each concrete method, so every
							// abstract method is revisited for it.
							itAbstractMethod = factoryMethodAnno.iteratorOfElements("abstractMethod");
							while ( itAbstractMethod.hasNext())
							{
								try
								{
									tmpObject = itAbstractMethod.next();
									JavaSDM.ensure(tmpObject instanceof UMLMethod);
									abstractFactoryMethod = (UMLMethod)tmpObject;
									try
									{
										bOk = false;

										// The abstract partner must be abstract, must differ from
										// the concrete method, and must belong to an existing
										// abstract class other than the concrete one.
										JavaSDM.ensure(abstractFactoryMethod.isAbstract( ) == true);
										JavaSDM.ensure(!concreteFactoryMethod.equals(abstractFactoryMethod));
										abstractFactoryClass = abstractFactoryMethod.getParent();
										JavaSDM.ensure(abstractFactoryClass != null);
										JavaSDM.ensure(abstractFactoryClass.isAbstract( ) == true);
										JavaSDM.ensure(!concreteFactoryClass.equals(abstractFactoryClass));
										bOk = true;
									}
									catch ( JavaSDMException tmpEx3 )
									{
										bOk = false;
									}

									if ( bOk )
									{
										// look for an existing annotation of this pair of classes
										try
										{
											bOk = false;
											JavaSDM.ensure(concreteFactoryClass != null);
											JavaSDM.ensure(abstractFactoryClass != null);
											JavaSDM.ensure(!concreteFactoryClass.equals(abstractFactoryClass));
											// Unlike the two class-role strategies, this one
											// searches the abstract class's annotations for an
											// existing match.
											itAbstractFactoryAnno = abstractFactoryClass.iteratorOfAnnotations();
											while (( itAbstractFactoryAnno.hasNext()) && ( bOk != true ))
											{
												try
												{
													tmpObject = itAbstractFactoryAnno.next();
													JavaSDM.ensure(tmpObject instanceof AbstractFactoryAnnotation);
													theAnno = (AbstractFactoryAnnotation)tmpObject;
													JavaSDM.ensure(theAnno.hasInElements("abstractFactory", abstractFactoryClass) == true);
													JavaSDM.ensure(theAnno.hasInElements("concreteFactory", concreteFactoryClass) == true);
													bOk = true;
												}
												catch ( JavaSDMException tmpEx4 ) {}
											} //end while
										}//end try
										catch ( JavaSDMException tmpEx3 )
										{
											bOk = false;
										}

										if ( ! bOk )
										{
											try
											{
												bOk = false;

												JavaSDM.ensure(concreteFactoryClass != null);
												JavaSDM.ensure(abstractFactoryClass != null);
												JavaSDM.ensure(!concreteFactoryClass.equals(abstractFactoryClass));
												JavaSDM.ensure(concreteFactoryMethod != null);
												JavaSDM.ensure(abstractFactoryMethod != null);
												JavaSDM.ensure(!concreteFactoryMethod.equals(abstractFactoryMethod));
												// The new annotation has the same shape as in the
												// other strategies, so whichever strategy first
												// finds a pairing builds an equivalent result.
												theAnno = new AbstractFactoryAnnotation();
												theAnno.setClassification(GFRNAnnotation.PATTERN);
												theAnno.addToElements("concreteFactory", concreteFactoryClass);
												theAnno.addToElements("abstractFactory", abstractFactoryClass);
												theAnno.addToBoundObjects("concreteFactoryMethod", concreteFactoryMethod);
												theAnno.addToBoundObjects("concreteFactoryClass", concreteFactoryClass);
												theAnno.addToBoundObjects("abstractFactoryClass", abstractFactoryClass);
												theAnno.addToBoundObjects("abstractFactoryMethod", abstractFactoryMethod);
												bOk = true;
											}
											catch ( JavaSDMException tmpEx4 )
											{
												bOk = false;
											}
											try
											{
												bOk = false;
												JavaSDM.ensure(factoryMethodAnno != null);
												JavaSDM.ensure(theAnno != null);
												// Records the triggering annotation as the
												// antecedent and ends the search with the first
												// newly built annotation.
												theAnno.addToAntecedentAnnos(factoryMethodAnno);
												bOk = true;
												return theAnno;
											}
											catch ( JavaSDMException tmpEx4 )
											{
												bOk = false;
												return theAnno;
											}
										} //if
									} //if
								} //try
								catch ( JavaSDMException tmpEx2 )
								{
								}
							} //end while
						} //if
					} //try
					catch ( JavaSDMException tmpEx2 )
					{
					}
				} //end while
			} //try
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			try
			{
				bOk = false;

				JavaSDM.ensure(theAnno != null);

				bOk = true;
			}
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			if ( ! bOk )
			{
				try
				{
					bOk = false;

					JavaSDM.ensure(theStart != null);
					// The annotation itself is recorded as failed, not its methods or classes.
					addToFailedApplications("trigger_FactoryMethod", theStart);

					bOk = true;
				}
				catch ( JavaSDMException tmpEx )
				{
					bOk = false;
				}
			}

		} //if

		return theAnno;
	}

	/**
	 * Tests whether every role this engine can start from has already failed
	 * for the given ASG-element, so that it is no longer eligible as a touch-point.
	 * @param theElement the ASG-element to be tested
	 * @return <CODE>true</CODE> if the given ASG-element is no longer eligible as
	 * a touch-point, otherwise <CODE>false</CODE>
	 */
	public boolean applicationAlreadyFailed(ASGElement theElement)
	{
		boolean bOk = false;
		// Starts true, so an element that is neither a class nor a FactoryMethodAnnotation (null
		// included) counts as failed, since no role applies to it.
		boolean bResult = true;

		// A class stays eligible while either class role has not failed. For example, a class
		// recorded only under "concreteFactory" fails the check below, so false is returned.
		if (theElement instanceof UMLClass)
		{
			try
			{
				bOk = false;

				JavaSDM.ensure(theElement != null);
				// Reaching bOk = true means the element is already recorded as failed for the
				// concrete role.
				JavaSDM.ensure(hasInFailedApplications("concreteFactory", theElement));

				bOk = true;
			}
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			if ( ! bOk )
			{
				bResult = false;
			}
		} //if

		// The second class role is checked independently; either unfailed role clears bResult.
		if (theElement instanceof UMLClass)
		{
			try
			{
				bOk = false;

				JavaSDM.ensure(theElement != null);
				JavaSDM.ensure(hasInFailedApplications("abstractFactory", theElement));

				bOk = true;
			}
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			if ( ! bOk )
			{
				bResult = false;
			}
		} //if

		// Annotations depend only on the trigger role.
		if (theElement instanceof FactoryMethodAnnotation)
		{
			try
			{
				bOk = false;

				JavaSDM.ensure(theElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_FactoryMethod", theElement));

				bOk = true;
			}
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			if ( ! bOk )
			{
				bResult = false;
			}
		} //if

		return bResult;
	}

	/**
	 * Returns the ASG-elements which may serve as touch-points for the given
	 * type of annotation. For "FactoryMethod" these are the non-abstract and
	 * the abstract methods of the given class.
	 * @param theSource the ASG-element whose possible touch-points are collected
	 * @param sAnnotationName the type of pattern for which to obtain the
	 * possible touch-points
	 * @return an <CODE>Iterator</CODE> (of ASG-elements)
	 */
	public Iterator getTrigger(ASGElement theSource, String sAnnotationName)
	{
		boolean bOk = false;
		Iterator itAbstractMethod = null;
		Iterator itConcreteMethod = null;
		Object tmpObject = null;

		UMLMethod abstractFactoryMethod = null;
		UMLClass abstractFactoryClass = null;
		UMLClass concreteFactoryClass = null;
		UMLMethod concreteFactoryMethod = null;
		// A TreeSet keeps its elements in natural ordering and collapses any that compare equal,
		// so the returned iterator is sorted and free of such duplicates.
		TreeSet theTrigger = new TreeSet();

		// Any other annotation name yields an empty iterator.
		if (sAnnotationName.equals("FactoryMethod"))
		{
			try
			{
				bOk = false;

				tmpObject = theSource;
				// A source that is not a class aborts this loop and the next one alike, leaving
				// the set empty.
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				concreteFactoryClass = (UMLClass)tmpObject;
				itConcreteMethod = concreteFactoryClass.iteratorOfMethods();
				while ( itConcreteMethod.hasNext())
				{
					concreteFactoryMethod = (UMLMethod)itConcreteMethod.next();

					try
					{
						bOk = false;
						// Every method is either abstract or not, so this loop and the one below
						// together add all methods of the class.
						JavaSDM.ensure(concreteFactoryMethod.isAbstract( ) == false);
						bOk = true;
					}
					catch ( JavaSDMException tmpEx2 )
					{
						bOk = false;
					}

					if ( bOk)
					{
						theTrigger.add(concreteFactoryMethod);
					} //if
				} //end while
			}
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

			try
			{
				bOk = false;

				tmpObject = theSource;
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				abstractFactoryClass = (UMLClass)tmpObject;
				// Second pass over the same class, this time keeping only the abstract methods.
				itAbstractMethod = abstractFactoryClass.iteratorOfMethods();
				while ( itAbstractMethod.hasNext())
				{
					abstractFactoryMethod = (UMLMethod)itAbstractMethod.next();

					try
					{
						bOk = false;
						JavaSDM.ensure(abstractFactoryMethod.isAbstract( ) == true);
						bOk = true;
					}
					catch ( JavaSDMException tmpEx2 )
					{
						bOk = false;
					}

					if ( bOk)
					{
						theTrigger.add(abstractFactoryMethod);
					} //if
				} //end while
			}
			catch ( JavaSDMException tmpEx )
			{
				bOk = false;
			}

		} //if

		// Returned as an iterator over the sorted set, so callers receive the triggers in its
		// ordering.
		return theTrigger.iterator();
	}

}

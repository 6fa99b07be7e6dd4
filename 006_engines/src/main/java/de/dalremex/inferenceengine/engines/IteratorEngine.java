/*
 * Finds iterator-pattern instances in a UML model. A match has four parts: an aggregate class; a
 * multi-reference annotation that names one of the aggregate's fields and a referenced class; a
 * create-method annotation on an aggregate method that creates an iterator class; and an
 * iterator-class method tied to the referenced class. annotate runs four search routines in a
 * fixed order, each starting from a different kind of element, and returns the first
 * IteratorAnnotation any of them yields. A routine that finds nothing records the element under
 * its own name through addToFailedApplications and skips elements already recorded there;
 * applicationAlreadyFailed reads the same records. getTrigger lists the elements related to a
 * given element for a named annotation kind, and all matching runs through JavaSDM.ensure inside
 * try blocks, so a failed check jumps to the nearest catch.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Singleton search engine. Its failed-application bookkeeping comes from GFRNEngine through
 * hasInFailedApplications and addToFailedApplications, which every routine below uses.
 */
public class IteratorEngine extends GFRNEngine
{
	/**
	 * Sole instance. It is null until the first call to get creates it.
	 */
	private static IteratorEngine theIteratorEngine;

	/**
	 * Private, so that instances come only from get.
	 */
	private IteratorEngine()
	{
		super();
	}
	
	public static IteratorEngine get()
	{
		// The first call creates the instance, and every later call returns that same object.
		if (null == theIteratorEngine)
		{
			theIteratorEngine = new IteratorEngine();
		}
		return theIteratorEngine;
	}
	
	/**
	 * Tries the roles in the order aggregate, trigger_CreateMethod, iterator,
	 * trigger_MultiReference and stops at the first one that leaves a non-null annotation. Each
	 * routine checks the element's type itself, so a routine given the wrong kind of element falls
	 * through to its outer catch and returns null. Such an element is still recorded as failed
	 * under that routine's name.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement)
	{
		boolean _return=false;
		GFRNAnnotation iterator = null;
		
		// Try each role in turn and return the first annotation found
		try
		{
			// _return is still false here, so this guard always passes and the aggregate role is
			// always tried first.
			JavaSDM.ensure(false == _return);
			iterator = annotateUsingAggregateRole(asgElement);
			_return=true;
		}
		catch (JavaSDMException e)
		{
			_return = false;
		}
		// Success is judged by the returned annotation, not by the call completing, so a null
		// result counts as no match.
		try
		{
			_return = false;
			JavaSDM.ensure(iterator!=null);
			_return=true;
		}
		catch (JavaSDMException e)
		{
			_return = false;
		}

		// Reached only when the aggregate role gave null. The same try-then-check pair repeats for
		// each later role.
		if (!_return)
		{
			// Not an aggregation class
			try
			{
				// Holds because this block runs only while _return is false.
				JavaSDM.ensure(false == _return);
				iterator = annotateUsingTrigger_CreateMethodRole(asgElement);
				_return=true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			try
			{
				_return = false;
				JavaSDM.ensure(iterator!=null);
				_return=true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			if (!_return)
			{
				// Not a trigger
				try
				{
					JavaSDM.ensure(false == _return);
					iterator = annotateUsingIteratorRole(asgElement);
					_return=true;
				}
				catch (JavaSDMException e)
				{
					_return = false;
				}
				try
				{
					_return = false;
					JavaSDM.ensure(iterator!=null);
					_return=true;
				}
				catch (JavaSDMException e)
				{
					_return = false;
				}

				if (!_return)
				{
					// Not an iterator class
					try
					{
						JavaSDM.ensure(false == _return);
						// Last resort. Its result is returned as is, so annotate yields null when
						// all four roles find nothing.
						iterator = annotateUsingTrigger_MultiReferenceRole(asgElement);
						_return=true;
					}
					catch (JavaSDMException e)
					{
						_return = false;
					}
				}
			}
		}

		return iterator;
	}

	/**
	 * Starts from the aggregate class. It pairs every attribute with every method of the class and
	 * keeps the pairs where the attribute carries a MultiReferenceAnnotation naming it as "field"
	 * and the method carries a CreateMethodAnnotation naming it as "method". It then binds a
	 * referenced class from the first annotation and an iterator class from the second. Returns
	 * the first newly built IteratorAnnotation, otherwise the last matching existing one,
	 * otherwise null.
	 */
	private GFRNAnnotation annotateUsingAggregateRole(ASGElement asgElement)
	{
		boolean _return = false;
		CreateMethodAnnotation createMethod = null;
		Iterator aggregateAnnotationsIterator = null;
		Iterator aggregateAttrsIterator = null;
		Iterator aggregateMethodsIterator = null;
		Iterator createIteratorAnnotationsIterator = null;
		Iterator createMethodCreatesIterator = null;
		Iterator multiReferenceReferencesIterator = null;
		Iterator referencedClassMethodsIterator = null;
		Iterator attrAnnotationsIterator = null;
		IteratorAnnotation iterator = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmpObject = null;
		Object castObject = null;
		UMLAttr attr = null;
		UMLClass aggregateClass = null;
		UMLClass iteratorClass = null;
		UMLClass referencedClass = null;
		UMLMethod createIterator = null;
		UMLMethod method = null;

		// Preconditions

		// Ensure that the given asgElement is a {@link UMLClass}
		// and that app "aggregate" has not failed before for asgElement.
		try
		{
			_return = false;
			JavaSDM.ensure(asgElement != null);
			// Inverted test: this ensure passes, setting _return, only when "aggregate" already
			// failed for the element; the search is then skipped and null is returned. A null
			// element also leaves _return false, but the instanceof check below then fails, and
			// the null check before recording keeps it unrecorded.
			JavaSDM.ensure(hasInFailedApplications("aggregate", asgElement));
			_return = true;
		}
		catch (JavaSDMException e)
		{
			_return = false;
		}
		if (!_return)
		{
			// The app aggregate has not failed before for asgElement.
			try
			{
				_return = false;
				castObject = asgElement;
				// Any element that is not a UMLClass lands in the outer catch with iterator still
				// null, so it is recorded as failed below.
				JavaSDM.ensure(castObject instanceof UMLClass);
				aggregateClass = (UMLClass) castObject;
				aggregateAttrsIterator = aggregateClass.iteratorOfAttrs();

				// Each nested loop has its own empty catch, so a failed check discards only the
				// current candidate and the enclosing loop moves on to its next item.
				while (aggregateAttrsIterator.hasNext())
				{
					try
					{
						attr = (UMLAttr) aggregateAttrsIterator.next();
						// The method iterator is re-created for each attribute, so every attribute
						// is tried against every method of the class; for example, 2 attributes
						// and 3 methods give 6 pairs.
						aggregateMethodsIterator = aggregateClass.iteratorOfMethods();

						while (aggregateMethodsIterator.hasNext())
						{
							try
							{
								createIterator = (UMLMethod) aggregateMethodsIterator.next();
								attrAnnotationsIterator = attr.iteratorOfAnnotations();

								while (attrAnnotationsIterator.hasNext())
								{
									try
									{
										tmpObject = attrAnnotationsIterator.next();
										// Only a MultiReferenceAnnotation that lists this very
										// attribute under "field" is used; other annotations on
										// the attribute are skipped.
										JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
										multiReference = (MultiReferenceAnnotation) tmpObject;
										JavaSDM.ensure(multiReference.hasInElements("field", attr));
										createIteratorAnnotationsIterator = createIterator.iteratorOfAnnotations();

										while (createIteratorAnnotationsIterator.hasNext())
										{
											try
											{
												tmpObject = createIteratorAnnotationsIterator.next();
												// Likewise, only a CreateMethodAnnotation that lists
												// this method under "method" binds createIterator.
												JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
												createMethod = (CreateMethodAnnotation) tmpObject;
												JavaSDM.ensure(createMethod.hasInElements("method", createIterator));
												multiReferenceReferencesIterator = multiReference.iteratorOfElements("references");

												while (multiReferenceReferencesIterator.hasNext())
												{
													try
													{
														tmpObject = multiReferenceReferencesIterator.next();
														JavaSDM.ensure(tmpObject instanceof UMLClass);
														referencedClass = (UMLClass) tmpObject;
														// Together with the iterator-class check below, this
														// keeps the aggregate, referenced and iterator
														// classes pairwise distinct.
														JavaSDM.ensure(!aggregateClass.equals(referencedClass));
														createMethodCreatesIterator = createMethod.iteratorOfElements("creates");

														while (createMethodCreatesIterator.hasNext())
														{
															try
															{
																tmpObject = createMethodCreatesIterator.next();
																JavaSDM.ensure(tmpObject instanceof UMLClass);
																iteratorClass = (UMLClass) tmpObject;
																JavaSDM.ensure(!aggregateClass.equals(iteratorClass)
																		&& !referencedClass.equals(iteratorClass));
																// Candidate methods come from the referenced class's
																// iteratorOfRevResultType. Only one that is declared
																// in the iterator class and differs from
																// createIterator completes the binding.
																referencedClassMethodsIterator = referencedClass.iteratorOfRevResultType();

																while (referencedClassMethodsIterator.hasNext())
																{
																	try
																	{
																		method = (UMLMethod) referencedClassMethodsIterator.next();
																		JavaSDM.ensure(!createIterator.equals(method));
																		JavaSDM.ensure(method.getParent() != null
																				&& method.getParent().equals(iteratorClass));
																		// Look for an iterator annotation that already exists
																		try
																		{
																			// Searches the aggregate class's annotations for an
																			// IteratorAnnotation already binding this aggregate
																			// and iterator pair, so that the pair does not get a
																			// second annotation.
																			_return = false;
																			JavaSDM.ensure(aggregateClass != null);
																			JavaSDM.ensure(iteratorClass != null);
																			JavaSDM.ensure(!aggregateClass.equals(iteratorClass));
																			aggregateAnnotationsIterator = aggregateClass.iteratorOfAnnotations();

																			// The loop stops at the first match. iterator is
																			// assigned before its checks, so after a fruitless
																			// search it may hold a non-matching annotation; the
																			// creation branch below then replaces it.
																			while (!_return && aggregateAnnotationsIterator.hasNext())
																			{
																				try
																				{
																					tmpObject = aggregateAnnotationsIterator.next();
																					JavaSDM.ensure(tmpObject instanceof IteratorAnnotation);
																					iterator = (IteratorAnnotation) tmpObject;
																					JavaSDM.ensure(iterator.hasInElements("aggregate", aggregateClass));
																					JavaSDM.ensure(iterator.hasInElements("iterator", iteratorClass));
																					_return = true;
																				}
																				catch (JavaSDMException e)
																				{
																				}
																			}
																		}
																		catch (JavaSDMException e)
																		{
																			_return = false;
																		}
																		// Entered only when no existing annotation matched.
																		// When one did, nothing is returned here: the loops
																		// go on, and if no later binding builds a new
																		// annotation, the method ends by returning that
																		// existing one without adding antecedents to it.
																		if (!_return)
																		{
																			try
																			{
																				_return = false;
																				// These checks repeat conditions already enforced by
																				// the loops above, so they hold for any binding that
																				// reaches this point.
																				JavaSDM.ensure(aggregateClass != null);
																				JavaSDM.ensure(iteratorClass != null);
																				JavaSDM.ensure(!aggregateClass.equals(iteratorClass));
																				JavaSDM.ensure(createIterator != null);
																				JavaSDM.ensure(referencedClass != null);
																				JavaSDM.ensure(!aggregateClass.equals(referencedClass)
																						&& !iteratorClass.equals(referencedClass));
																				iterator = new IteratorAnnotation();
																				// The aggregate and iterator classes are stored as
																				// elements, which is what the lookup above matches
																				// on. All four participants, including
																				// createIterator and referencedClass, are also bound
																				// by name.
																				iterator.setClassification(GFRNAnnotation.PATTERN);
																				iterator.addToElements("aggregate", aggregateClass);
																				iterator.addToElements("iterator", iteratorClass);
																				iterator.addToBoundObjects("createIterator", createIterator);
																				iterator.addToBoundObjects("aggregateClass", aggregateClass);
																				iterator.addToBoundObjects("iteratorClass", iteratorClass);
																				iterator.addToBoundObjects("referencedClass", referencedClass);
																				_return = true;
																			}
																			catch (JavaSDMException e)
																			{
																				_return = false;
																			}
																			// Records the create-method and multi-reference
																			// annotations that supported the match as
																			// antecedents, then returns at once, so the first
																			// new annotation ends every loop.
																			try
																			{
																				_return = false;
																				JavaSDM.ensure(createMethod != null);
																				JavaSDM.ensure(multiReference != null);
																				JavaSDM.ensure(iterator != null);
																				iterator.addToAntecedentAnnos(createMethod);
																				iterator.addToAntecedentAnnos(multiReference);
																				_return = true;
																				return iterator;
																			}
																			catch (JavaSDMException e)
																			{
																				_return = false;
																				// A failed check here also returns iterator, so this
																				// branch never falls back into the loops.
																				return iterator;
																			}
																		}
																	}
																	catch (JavaSDMException e)
																	{
																	}
																}
															}
															catch (JavaSDMException e)
															{
															}
														}
													}
													catch (JavaSDMException e)
													{
													}
												}
											}
											catch (JavaSDMException e)
											{
											}
										}
									}
									catch (JavaSDMException e)
									{
									}
								}
							}
							catch (JavaSDMException e)
							{
							}
						}
					}
					catch (JavaSDMException e)
					{
					}
				}
			}
			catch (JavaSDMException e)
			{
				// Reached when the element is not a UMLClass; iterator stays null.
				_return = false;
			}
			// A null result means no binding matched. The element is then recorded under
			// "aggregate", so later calls stop at the precondition above.
			try
			{
				_return = false;
				JavaSDM.ensure(iterator != null);
				_return = true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			if (!_return)
			{
				try
				{
					_return = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("aggregate", asgElement);
					_return = true;
				}
				catch (JavaSDMException e)
				{
					_return = false;
				}
			}
		}
		return iterator;
	}

	/**
	 * Starts from the iterator class. Each of its methods whose result type is a different
	 * UMLClass fixes the referenced class. A CreateMethodAnnotation on the iterator class supplies
	 * the creating method, whose declaring class becomes the aggregate. A MultiReferenceAnnotation
	 * on the referenced class must name a field declared in that aggregate. Lookup, creation,
	 * return and failure recording follow annotateUsingAggregateRole, under the name "iterator".
	 */
	private GFRNAnnotation annotateUsingIteratorRole(ASGElement asgElement)
	{
		boolean _return = false;
		CreateMethodAnnotation createMethod = null;
		Iterator aggregateAnnotationsIterator = null;
		Iterator createMethodMethodsIterator = null;
		Iterator iteratorAnnotationsIterator = null;
		Iterator iteratorMethodsIterator = null;
		Iterator multiReferenceFieldsIterator = null;
		Iterator referencedAnnotationsIterator = null;
		IteratorAnnotation iterator = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmpObject = null;
		Object castObject = null;
		UMLAttr attr = null;
		UMLClass aggregateClass = null;
		UMLClass iteratorClass = null;
		UMLClass referencedClass = null;
		UMLMethod createIterator = null;
		UMLMethod method = null;

		// Preconditions

		// Ensure that the given asgElement is a {@link UMLClass}
		// and that app "iterator" has not failed before for asgElement.
		try
		{
			_return = false;
			JavaSDM.ensure(asgElement != null);
			// Passes only when "iterator" already failed for this element, in which case the
			// search is skipped and null is returned.
			JavaSDM.ensure(hasInFailedApplications("iterator", asgElement));
			_return = true;
		}
		catch (JavaSDMException e)
		{
			_return = false;
		}
		if (!_return)
		{
			// The app iterator has not failed before for asgElement.
			try
			{
				_return = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				iteratorClass = (UMLClass) castObject;
				iteratorMethodsIterator = iteratorClass.iteratorOfMethods();

				while (iteratorMethodsIterator.hasNext())
				{
					try
					{
						method = (UMLMethod) iteratorMethodsIterator.next();
						tmpObject = method.getResultType();
						// Methods whose result type is null or not a UMLClass are skipped, and the
						// method must not return its own class.
						JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
						referencedClass = (UMLClass) tmpObject;
						JavaSDM.ensure(!iteratorClass.equals(referencedClass));
						iteratorAnnotationsIterator = iteratorClass.iteratorOfAnnotations();

						while (iteratorAnnotationsIterator.hasNext())
						{
							try
							{
								tmpObject = iteratorAnnotationsIterator.next();
								// Unlike the aggregate role, the CreateMethodAnnotation is taken
								// from the iterator class's own annotations and must list that
								// class under "creates".
								JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
								createMethod = (CreateMethodAnnotation) tmpObject;
								JavaSDM.ensure(createMethod.hasInElements("creates", iteratorClass));
								referencedAnnotationsIterator = referencedClass.iteratorOfAnnotations();

								while (referencedAnnotationsIterator.hasNext())
								{
									try
									{
										tmpObject = referencedAnnotationsIterator.next();
										// The MultiReferenceAnnotation is read from the referenced
										// class's annotations and must list that class under
										// "references".
										JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
										multiReference = (MultiReferenceAnnotation) tmpObject;
										JavaSDM.ensure(multiReference.hasInElements("references", referencedClass));

										createMethodMethodsIterator = createMethod.iteratorOfElements("method");

										while (createMethodMethodsIterator.hasNext())
										{
											try
											{
												tmpObject = createMethodMethodsIterator.next();
												JavaSDM.ensure(tmpObject instanceof UMLMethod);
												createIterator = (UMLMethod) tmpObject;
												JavaSDM.ensure(!method.equals(createIterator));
												// The aggregate is derived rather than given: it is
												// the class declaring the creating method, and it
												// must differ from the other two classes.
												aggregateClass = createIterator.getParent();
												JavaSDM.ensure(aggregateClass != null);
												JavaSDM.ensure(!iteratorClass.equals(aggregateClass)
														&& !referencedClass.equals(aggregateClass));

												multiReferenceFieldsIterator = multiReference.iteratorOfElements("field");

												while (multiReferenceFieldsIterator.hasNext())
												{
													try
													{
														tmpObject = multiReferenceFieldsIterator.next();
														JavaSDM.ensure(tmpObject instanceof UMLAttr);
														attr = (UMLAttr) tmpObject;
														// The field must be declared in that same aggregate,
														// which ties the multi-reference annotation to it.
														JavaSDM.ensure(attr.getParent() != null
																&& attr.getParent().equals(aggregateClass));

														// Look for an iterator annotation that already exists
														try
														{
															// Same duplicate check as in the aggregate role, run
															// on the aggregate class's annotations.
															_return = false;
															JavaSDM.ensure(aggregateClass != null);
															JavaSDM.ensure(iteratorClass != null);
															JavaSDM.ensure(!aggregateClass.equals(iteratorClass));
															aggregateAnnotationsIterator = aggregateClass
																	.iteratorOfAnnotations();

															while (!_return && aggregateAnnotationsIterator.hasNext())
															{
																try
																{
																	tmpObject = aggregateAnnotationsIterator.next();
																	JavaSDM.ensure(tmpObject instanceof IteratorAnnotation);
																	iterator = (IteratorAnnotation) tmpObject;
																	JavaSDM
																			.ensure(iterator
																					.hasInElements("aggregate", aggregateClass));
																	JavaSDM.ensure(iterator.hasInElements("iterator",
																			iteratorClass));
																	_return = true;
																}
																catch (JavaSDMException e)
																{
																}
															}

														}
														catch (JavaSDMException e)
														{
															_return = false;
														}
														// If an existing annotation matched, the loops
														// continue, and the method may end by returning that
														// annotation.
														if (!_return)
														{

															try
															{
																_return = false;
																JavaSDM.ensure(aggregateClass != null);
																JavaSDM.ensure(iteratorClass != null);
																JavaSDM.ensure(!aggregateClass.equals(iteratorClass));
																JavaSDM.ensure(createIterator != null);
																JavaSDM.ensure(referencedClass != null);
																JavaSDM.ensure(!aggregateClass.equals(referencedClass)
																		&& !iteratorClass.equals(referencedClass));
																iterator = new IteratorAnnotation();
																iterator.setClassification(GFRNAnnotation.PATTERN);
																iterator.addToElements("aggregate", aggregateClass);
																iterator.addToElements("iterator", iteratorClass);
																iterator.addToBoundObjects("createIterator",
																		createIterator);
																iterator.addToBoundObjects("aggregateClass",
																		aggregateClass);
																iterator.addToBoundObjects("iteratorClass", iteratorClass);
																iterator.addToBoundObjects("referencedClass",
																		referencedClass);
																_return = true;
															}
															catch (JavaSDMException e)
															{
																_return = false;
															}
															// The first new annotation is returned at once with
															// its two antecedents.
															try
															{
																_return = false;
																JavaSDM.ensure(createMethod != null);
																JavaSDM.ensure(multiReference != null);
																JavaSDM.ensure(iterator != null);
																iterator.addToAntecedentAnnos(createMethod);
																iterator.addToAntecedentAnnos(multiReference);
																_return = true;
																return iterator;
															}
															catch (JavaSDMException e)
															{
																_return = false;
																return iterator;
															}
														}

													}
													catch (JavaSDMException e)
													{
													}
												}

											}
											catch (JavaSDMException e)
											{
											}
										}

									}
									catch (JavaSDMException e)
									{
									}

								}

							}
							catch (JavaSDMException e)
							{
							}

						}

					}
					catch (JavaSDMException e)
					{
					}

				}

			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			// Nothing was found, so the element is recorded under "iterator" and skipped by later
			// calls.
			try
			{
				_return = false;
				JavaSDM.ensure(iterator != null);
				_return = true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			if (!_return)
			{
				try
				{
					_return = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("iterator", asgElement);
					_return = true;
				}
				catch (JavaSDMException e)
				{
					_return = false;
				}
			}
		}
		return iterator;
	}

	/**
	 * Starts from a CreateMethodAnnotation. Each UMLMethod it lists under "method" gives the
	 * aggregate as its declaring class, and each UMLClass under "creates" other than that
	 * aggregate is the iterator class. Every pair of aggregate attribute and iterator-class method
	 * is then tried, with the method's class result type taken as the referenced class. Return and
	 * failure rules match annotateUsingAggregateRole, under "trigger_CreateMethod".
	 */
	private GFRNAnnotation annotateUsingTrigger_CreateMethodRole(ASGElement asgElement)
	{
		boolean _return = false;
		CreateMethodAnnotation createMethod = null;
		Iterator aggregateAnnotationsIterator = null;
		Iterator aggregateAttrsIterator = null;
		Iterator createMethodMethodsIterator = null;
		Iterator createMethodCreatesIterator = null;
		Iterator iteratorMethodsIterator = null;
		Iterator attrAnnotationsIterator = null;
		IteratorAnnotation iterator = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmpObject = null;
		Object castObject = null;
		UMLAttr attr = null;
		UMLClass aggregateClass = null;
		UMLClass iteratorClass = null;
		UMLClass referencedClass = null;
		UMLMethod createIterator = null;
		UMLMethod method = null;

		// Preconditions

		// Ensure that the given asgElement is a {@link CreateMethodAnnotation}
		// and that app "trigger_CreateMethod" has not failed before for asgElement.
		try
		{
			_return = false;
			JavaSDM.ensure(asgElement != null);
			// Passes only when "trigger_CreateMethod" already failed for the element, which skips
			// the search.
			JavaSDM.ensure(hasInFailedApplications("trigger_CreateMethod", asgElement));
			_return = true;
		}
		catch (JavaSDMException e)
		{
			_return = false;
		}
		if (!_return)
		{
			// The app trigger_CreateMethod has not failed before for asgElement.
			try
			{
				_return = false;
				castObject = asgElement;
				// Anything that is not a CreateMethodAnnotation, including a UMLClass handed over
				// by annotate, ends in the outer catch and is recorded as failed.
				JavaSDM.ensure(castObject instanceof CreateMethodAnnotation);
				createMethod = (CreateMethodAnnotation) castObject;
				createMethodMethodsIterator = createMethod.iteratorOfElements("method");

				while (createMethodMethodsIterator.hasNext())
				{
					try
					{
						tmpObject = createMethodMethodsIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLMethod);
						createIterator = (UMLMethod) tmpObject;
						aggregateClass = createIterator.getParent();
						JavaSDM.ensure(aggregateClass != null);
						createMethodCreatesIterator = createMethod.iteratorOfElements("creates");

						while (createMethodCreatesIterator.hasNext())
						{
							try
							{
								tmpObject = createMethodCreatesIterator.next();
								JavaSDM.ensure(tmpObject instanceof UMLClass);
								iteratorClass = (UMLClass) tmpObject;
								JavaSDM.ensure(!aggregateClass.equals(iteratorClass));
								// Aggregate attributes are crossed with iterator-class methods;
								// for example, 2 attributes and 3 iterator methods give 6
								// candidate pairs before the annotation checks.
								aggregateAttrsIterator = aggregateClass.iteratorOfAttrs();

								while (aggregateAttrsIterator.hasNext())
								{
									try
									{
										attr = (UMLAttr) aggregateAttrsIterator.next();
										iteratorMethodsIterator = iteratorClass.iteratorOfMethods();

										while (iteratorMethodsIterator.hasNext())
										{
											try
											{
												method = (UMLMethod) iteratorMethodsIterator.next();
												// The iterator method must not be the creating
												// method itself.
												JavaSDM.ensure(!createIterator.equals(method));
												tmpObject = method.getResultType();
												JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
												referencedClass = (UMLClass) tmpObject;
												JavaSDM.ensure(!aggregateClass.equals(referencedClass)
														&& !iteratorClass.equals(referencedClass));
												attrAnnotationsIterator = attr.iteratorOfAnnotations();

												while (attrAnnotationsIterator.hasNext())
												{
													try
													{
														tmpObject = attrAnnotationsIterator.next();
														JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
														multiReference = (MultiReferenceAnnotation) tmpObject;
														JavaSDM.ensure(multiReference.hasInElements("field", attr));
														// Both links must sit on the same annotation: this
														// attribute as "field" and the method's result class
														// under "references".
														JavaSDM.ensure(multiReference.hasInElements("references", referencedClass));
														// Look for an iterator annotation that already exists
														try
														{
															_return = false;
															JavaSDM.ensure(aggregateClass != null);
															JavaSDM.ensure(iteratorClass != null);
															JavaSDM.ensure(!aggregateClass.equals(iteratorClass));
															// Duplicate check on the aggregate class's
															// annotations, as in the other class-based roles.
															aggregateAnnotationsIterator = aggregateClass.iteratorOfAnnotations();

															while (!_return && aggregateAnnotationsIterator.hasNext())
															{
																try
																{
																	tmpObject = aggregateAnnotationsIterator.next();
																	JavaSDM.ensure(tmpObject instanceof IteratorAnnotation);
																	iterator = (IteratorAnnotation) tmpObject;
																	JavaSDM.ensure(iterator.hasInElements("aggregate", aggregateClass));
																	JavaSDM.ensure(iterator.hasInElements("iterator", iteratorClass));
																	_return = true;
																}
																catch (JavaSDMException e)
																{
																}
															}
														}
														catch (JavaSDMException e)
														{
															_return = false;
														}
														if (!_return)
														{
															try
															{
																_return = false;
																JavaSDM.ensure(aggregateClass != null);
																JavaSDM.ensure(iteratorClass != null);
																JavaSDM.ensure(!aggregateClass.equals(iteratorClass));
																JavaSDM.ensure(createIterator != null);
																JavaSDM.ensure(referencedClass != null);
																JavaSDM.ensure(!aggregateClass.equals(referencedClass)
																		&& !iteratorClass.equals(referencedClass));
																iterator = new IteratorAnnotation();
																iterator.setClassification(GFRNAnnotation.PATTERN);
																iterator.addToElements("aggregate", aggregateClass);
																iterator.addToElements("iterator", iteratorClass);
																iterator.addToBoundObjects("createIterator", createIterator);
																iterator.addToBoundObjects("aggregateClass", aggregateClass);
																iterator.addToBoundObjects("iteratorClass", iteratorClass);
																iterator.addToBoundObjects("referencedClass", referencedClass);
																_return = true;
															}
															catch (JavaSDMException e)
															{
																_return = false;
															}

															// A new annotation gets its antecedents and is
															// returned at once, ending all loops.
															try
															{
																_return = false;
																JavaSDM.ensure(createMethod != null);
																JavaSDM.ensure(multiReference != null);
																JavaSDM.ensure(iterator != null);
																iterator.addToAntecedentAnnos(createMethod);
																iterator.addToAntecedentAnnos(multiReference);
																_return = true;
																return iterator;
															}
															catch (JavaSDMException e)
															{
																_return = false;
																return iterator;
															}
														}
													}
													catch (JavaSDMException e)
													{
													}
												}
											}
											catch (JavaSDMException e)
											{
											}
										}
									}
									catch (JavaSDMException e)
									{
									}
								}
							}
							catch (JavaSDMException e)
							{
							}
						}
					}
					catch (JavaSDMException e)
					{
					}
				}
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			try
			{
				_return = false;
				JavaSDM.ensure(iterator != null);
				_return = true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			// No match was found, so the annotation is recorded under "trigger_CreateMethod".
			if (!_return)
			{
				try
				{
					_return = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger_CreateMethod", asgElement);
					_return = true;
				}
				catch (JavaSDMException e)
				{
					_return = false;
				}
			}
		}
		return iterator;
	}

	/**
	 * Starts from a MultiReferenceAnnotation. Each referenced UMLClass is paired with each field
	 * attribute, whose declaring class is the aggregate. The referenced class's
	 * iteratorOfRevResultType yields methods whose declaring class becomes the iterator class, and
	 * each other aggregate method is a candidate creating method. Return and failure rules match
	 * the other routines, under "trigger_MultiReference".
	 */
	private GFRNAnnotation annotateUsingTrigger_MultiReferenceRole(ASGElement asgElement)
	{
		boolean _return = false;
		CreateMethodAnnotation createMethod = null;
		Iterator aggregateMethodsIterator = null;
		Iterator iteratorAnnotationsIterator = null;
		Iterator iteratorClassAnnotationsIterator = null;
		Iterator multiReferenceReferencesIterator = null;
		Iterator multiReferenceFieldsIterator = null;
		Iterator referencedClassMethodsIterator = null;
		IteratorAnnotation iterator = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmpObject = null;
		Object castObject = null;
		UMLAttr attr = null;
		UMLClass aggregateClass = null;
		UMLClass iteratorClass = null;
		UMLClass referencedClass = null;
		UMLMethod createIterator = null;
		UMLMethod method = null;

		// Preconditions

		// Ensure that the given asgElement is a {@link MultiReferenceAnnotation}
		// and that app "trigger_MultiReference" has not failed before for asgElement.
		try
		{
			_return = false;
			JavaSDM.ensure(asgElement != null);
			// Passes only when "trigger_MultiReference" already failed for the element, which
			// skips the search.
			JavaSDM.ensure(hasInFailedApplications("trigger_MultiReference", asgElement));
			_return = true;
		}
		catch (JavaSDMException e)
		{
			_return = false;
		}
		if (!_return)
		{
			// The app trigger_MultiReference has not failed before for asgElement.
			try
			{
				_return = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof MultiReferenceAnnotation);
				multiReference = (MultiReferenceAnnotation) castObject;
				multiReferenceReferencesIterator = multiReference.iteratorOfElements("references");

				while (multiReferenceReferencesIterator.hasNext())
				{
					try
					{
						tmpObject = multiReferenceReferencesIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						referencedClass = (UMLClass) tmpObject;
						multiReferenceFieldsIterator = multiReference.iteratorOfElements("field");

						while (multiReferenceFieldsIterator.hasNext())
						{
							try
							{
								tmpObject = multiReferenceFieldsIterator.next();
								JavaSDM.ensure(tmpObject instanceof UMLAttr);
								attr = (UMLAttr) tmpObject;
								aggregateClass = attr.getParent();
								JavaSDM.ensure(aggregateClass != null);
								// An attribute declared in the referenced class itself cannot make
								// that class the aggregate.
								JavaSDM.ensure(!referencedClass.equals(aggregateClass));
								referencedClassMethodsIterator = referencedClass.iteratorOfRevResultType();

								while (referencedClassMethodsIterator.hasNext())
								{
									try
									{
										method = (UMLMethod) referencedClassMethodsIterator.next();
										// The iterator class is the declaring class of the listed
										// method; methods with no declaring class are skipped.
										iteratorClass = method.getParent();
										JavaSDM.ensure(iteratorClass != null);
										JavaSDM.ensure(!aggregateClass.equals(iteratorClass)
												&& !referencedClass.equals(iteratorClass));
										aggregateMethodsIterator = aggregateClass.iteratorOfMethods();

										while (aggregateMethodsIterator.hasNext())
										{
											try
											{
												createIterator = (UMLMethod) aggregateMethodsIterator.next();
												// The creating method must differ from the method
												// that fixed the iterator class.
												JavaSDM.ensure(!method.equals(createIterator));
												iteratorAnnotationsIterator = iteratorClass.iteratorOfAnnotations();

												while (iteratorAnnotationsIterator.hasNext())
												{
													try
													{
														tmpObject = iteratorAnnotationsIterator.next();
														JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
														createMethod = (CreateMethodAnnotation) tmpObject;
														// The CreateMethodAnnotation must sit on the
														// iterator class and list both that class under
														// "creates" and the candidate under "method".
														JavaSDM.ensure(createMethod.hasInElements("creates", iteratorClass));
														JavaSDM.ensure(createMethod.hasInElements("method", createIterator));
														// Look for an iterator annotation that already exists
														try
														{
															_return = false;
															JavaSDM.ensure(aggregateClass != null);
															JavaSDM.ensure(iteratorClass != null);
															JavaSDM.ensure(!aggregateClass.equals(iteratorClass));
															// Unlike the other three roles, this lookup scans
															// the iterator class's annotations rather than the
															// aggregate's.
															iteratorClassAnnotationsIterator = iteratorClass
																	.iteratorOfAnnotations();

															while (!_return && iteratorClassAnnotationsIterator.hasNext())
															{
																try
																{
																	tmpObject = iteratorClassAnnotationsIterator.next();
																	JavaSDM.ensure(tmpObject instanceof IteratorAnnotation);
																	iterator = (IteratorAnnotation) tmpObject;
																	JavaSDM.ensure(iterator.hasInElements("iterator",
																			iteratorClass));
																	JavaSDM.ensure(iterator.hasInElements("aggregate",
																			aggregateClass));
																	_return = true;
																}
																catch (JavaSDMException e)
																{
																}
															}

														}
														catch (JavaSDMException e)
														{
															_return = false;
														}
														if (!_return)
														{
															// No iterator is already attached to this trigger
															try
															{
																_return = false;
																JavaSDM.ensure(aggregateClass != null);
																JavaSDM.ensure(iteratorClass != null);
																JavaSDM.ensure(!aggregateClass.equals(iteratorClass));
																JavaSDM.ensure(createIterator != null);
																JavaSDM.ensure(referencedClass != null);
																JavaSDM.ensure(!aggregateClass.equals(referencedClass)
																		&& !iteratorClass.equals(referencedClass));
																iterator = new IteratorAnnotation();
																iterator.setClassification(GFRNAnnotation.PATTERN);
																iterator.addToElements("aggregate", aggregateClass);
																iterator.addToElements("iterator", iteratorClass);
																iterator.addToBoundObjects("createIterator", createIterator);
																iterator.addToBoundObjects("aggregateClass", aggregateClass);
																iterator.addToBoundObjects("iteratorClass", iteratorClass);
																iterator.addToBoundObjects("referencedClass", referencedClass);
																_return = true;
															}
															catch (JavaSDMException e)
															{
																_return = false;
															}

															// The first new annotation is returned immediately
															// with both antecedents.
															try
															{
																_return = false;
																JavaSDM.ensure(createMethod != null);
																JavaSDM.ensure(multiReference != null);
																JavaSDM.ensure(iterator != null);
																iterator.addToAntecedentAnnos(createMethod);
																iterator.addToAntecedentAnnos(multiReference);
																_return = true;
																return iterator;
															}
															catch (JavaSDMException e)
															{
																_return = false;
																return iterator;
															}
														}

													}
													catch (JavaSDMException e)
													{
													}
												}

											}
											catch (JavaSDMException e)
											{
											}
										}

									}
									catch (JavaSDMException e)
									{
									}
								}

							}
							catch (JavaSDMException e)
							{
							}
						}

					}
					catch (JavaSDMException e)
					{
					}
				}

			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			try
			{
				_return = false;
				JavaSDM.ensure(iterator != null);
				_return = true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			// No match was found, so the annotation is recorded under "trigger_MultiReference".
			if (!_return)
			{
				try
				{
					_return = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger_MultiReference", asgElement);
					_return = true;
				}
				catch (JavaSDMException e)
				{
					_return = false;
				}
			}

		}
		return iterator;
	}

	/**
	 * Returns true only when every role applicable to the element's type has already failed for
	 * it: both "aggregate" and "iterator" for a UMLClass, "trigger_CreateMethod" for a
	 * CreateMethodAnnotation, and "trigger_MultiReference" for a MultiReferenceAnnotation. An
	 * element of none of these types, null included, yields true.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement)
	{
		boolean _return=false;
		// Starts true and is cleared by any applicable role that has not yet failed; for example,
		// a UMLClass failed under "aggregate" but not under "iterator" yields false.
		boolean found = true;
		// Applications for UMLClass:
		if (asgElement instanceof UMLClass)
		{
			// aggregate
			try
			{
				_return = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("aggregate", asgElement));
				_return = true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			if (!_return)
				found = false;
		}
		// A separate test, so a UMLClass must have failed under both names to keep found true.
		if (asgElement instanceof UMLClass)
		{
			// iterator
			try
			{
				_return = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("iterator", asgElement));
				_return = true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			if (!_return)
				found = false;
		}
		// Applications for CreateMethodAnnotation:
		if (asgElement instanceof CreateMethodAnnotation)
		{
			// trigger_CreateMethod
			try
			{
				_return = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_CreateMethod", asgElement));
				_return = true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			if (!_return)
				found = false;
		}
		// Applications for MultiReferenceAnnotation:
		if (asgElement instanceof MultiReferenceAnnotation)
		{
			// trigger_MultiReference
			try
			{
				_return = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_MultiReference", asgElement));
				_return = true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			if (!_return)
				found = false;
		}

		return found;
	}

	/**
	 * Collects into one sorted set the model elements related to asgElement for the given
	 * annotation kind and returns an iterator over them. Each block casts asgElement on its own,
	 * so a UMLClass passes both its aggregate block and its iterator block and adds items from
	 * each. Any other kind string gives an empty iterator, and annotation must not be null because
	 * equals is called on it.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation)
	{
		boolean _return = false;
		CreateMethodAnnotation createMethod = null;
		Iterator aggregateAttrsIterator = null;
		Iterator aggregateFieldsIterator = null;
		Iterator createIteratorAttrsIterator = null;
		Iterator createMethodMethodsIterator = null;
		Iterator iteratorMethodsIterator = null;
		Iterator multiReferenceReferencesIterator = null;
		Iterator referencedClassMethodsIterator = null;
		Iterator multiReferenceMethodsIterator = null;
		Iterator attrAnnotationsIterator = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmpObject = null;
		Object castObject = null;
		UMLAttr attr = null;
		UMLAttr field = null;
		UMLAttr createIteratorAttr = null;
		UMLClass aggregateClass = null;
		UMLClass iteratorClass = null;
		UMLClass referencedClass = null;
		UMLMethod createIterator = null;
		UMLMethod referencedMethod = null;
		UMLMethod multiReferenceMethod = null;
		UMLMethod iteratorMethod = null;
		// With no comparator, TreeSet uses natural ordering, so each added element must be
		// comparable with the others, and elements that compare equal are kept once.
		TreeSet set = new TreeSet(); // collects the trigger elements that are returned

		if ((annotation.equals("CreateMethod")) || (annotation.equals("CreateMethodSubType")))
		{
			// asgElement as aggregate class: collect the iterator classes
			try
			{
				_return = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				aggregateClass = (UMLClass) castObject;
				// Treats the element as an aggregate: attributes with a matching
				// MultiReferenceAnnotation lead to referenced classes, then to the declaring
				// classes of the methods each referenced class lists through
				// iteratorOfRevResultType.
				aggregateAttrsIterator = aggregateClass.iteratorOfAttrs();

				while (aggregateAttrsIterator.hasNext())
				{
					try
					{
						attr = (UMLAttr) aggregateAttrsIterator.next();
						attrAnnotationsIterator = attr.iteratorOfAnnotations();

						while (attrAnnotationsIterator.hasNext())
						{
							try
							{
								tmpObject = attrAnnotationsIterator.next();
								JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
								multiReference = (MultiReferenceAnnotation) tmpObject;
								JavaSDM.ensure(multiReference.hasInElements("field", attr));
								multiReferenceReferencesIterator = multiReference.iteratorOfElements("references");

								while (multiReferenceReferencesIterator.hasNext())
								{
									try
									{
										tmpObject = multiReferenceReferencesIterator.next();
										JavaSDM.ensure(tmpObject instanceof UMLClass);
										referencedClass = (UMLClass) tmpObject;
										JavaSDM.ensure(!aggregateClass.equals(referencedClass));
										referencedClassMethodsIterator = referencedClass.iteratorOfRevResultType();

										while (referencedClassMethodsIterator.hasNext())
										{
											try
											{
												referencedMethod = (UMLMethod) referencedClassMethodsIterator.next();
												iteratorClass = referencedMethod.getParent();
												JavaSDM.ensure(iteratorClass != null);
												// Classes equal to the aggregate or the referenced
												// class are left out. The rest are added without
												// checking for a CreateMethodAnnotation.
												JavaSDM.ensure(!aggregateClass.equals(iteratorClass)
														&& !referencedClass.equals(iteratorClass));
												set.add(iteratorClass);
											}
											catch (JavaSDMException e)
											{
											}
										}
									}
									catch (JavaSDMException e)
									{
									}
								}
							}
							catch (JavaSDMException e)
							{
							}
						}
					}
					catch (JavaSDMException e)
					{
					}
				}
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			// asgElement as iterator class
			try
			{
				_return = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				iteratorClass = (UMLClass) castObject;
				// A UMLClass is also added itself, as a possible iterator class.
				set.add(iteratorClass);
				_return = true;
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			// asgElement as multi reference annotation: collect the iterator classes
			try
			{
				_return = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof MultiReferenceAnnotation);
				multiReference = (MultiReferenceAnnotation) castObject;
				multiReferenceReferencesIterator = multiReference.iteratorOfElements("references");

				while (multiReferenceReferencesIterator.hasNext())
				{
					try
					{
						tmpObject = multiReferenceReferencesIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						referencedClass = (UMLClass) tmpObject;
						multiReferenceMethodsIterator = referencedClass.iteratorOfRevResultType();

						while (multiReferenceMethodsIterator.hasNext())
						{
							try
							{
								multiReferenceMethod = (UMLMethod) multiReferenceMethodsIterator.next();
								iteratorClass = multiReferenceMethod.getParent();
								JavaSDM.ensure(iteratorClass != null);
								JavaSDM.ensure(!referencedClass.equals(iteratorClass));
								set.add(iteratorClass);
							}
							catch (JavaSDMException e)
							{
							}
						}
					}
					catch (JavaSDMException e)
					{
					}
				}
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
		}
		if ((annotation.equals("MultiReference")) || (annotation.equals("ArrayReference")))
		{
			// asgElement as aggregate class: collect its fields
			try
			{
				_return = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				aggregateClass = (UMLClass) castObject;
				// Every attribute of the class is added, without checking for any annotation.
				aggregateFieldsIterator = aggregateClass.iteratorOfAttrs();

				while (aggregateFieldsIterator.hasNext())
				{
					try
					{
						field = (UMLAttr) aggregateFieldsIterator.next();
						set.add(field);
					}
					catch (JavaSDMException e)
					{
					}
				}
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			// asgElement as iterator class: collect the referenced classes
			try
			{
				// The same UMLClass read as an iterator class also contributes the class result
				// types of its methods other than itself. A UMLClass therefore yields both its
				// attributes and those classes.
				_return = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				iteratorClass = (UMLClass) castObject;
				iteratorMethodsIterator = iteratorClass.iteratorOfMethods();

				while (iteratorMethodsIterator.hasNext())
				{
					try
					{
						iteratorMethod = (UMLMethod) iteratorMethodsIterator.next();
						tmpObject = iteratorMethod.getResultType();
						JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
						referencedClass = (UMLClass) tmpObject;
						JavaSDM.ensure(!iteratorClass.equals(referencedClass));
						set.add(referencedClass);
					}
					catch (JavaSDMException e)
					{
					}
				}
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
			// asgElement as create method annotation: collect the fields of the aggregate class
			try
			{
				// From a CreateMethodAnnotation, adds all attributes of each class declaring one
				// of its listed methods.
				_return = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof CreateMethodAnnotation);
				createMethod = (CreateMethodAnnotation) castObject;
				createMethodMethodsIterator = createMethod.iteratorOfElements("method");

				while (createMethodMethodsIterator.hasNext())
				{
					try
					{
						tmpObject = createMethodMethodsIterator.next();
						JavaSDM.ensure(tmpObject instanceof UMLMethod);
						createIterator = (UMLMethod) tmpObject;
						aggregateClass = createIterator.getParent();
						JavaSDM.ensure(aggregateClass != null);
						createIteratorAttrsIterator = aggregateClass.iteratorOfAttrs();

						while (createIteratorAttrsIterator.hasNext())
						{
							try
							{
								createIteratorAttr = (UMLAttr) createIteratorAttrsIterator.next();
								set.add(createIteratorAttr);
							}
							catch (JavaSDMException e)
							{
							}
						}
					}
					catch (JavaSDMException e)
					{
					}
				}
			}
			catch (JavaSDMException e)
			{
				_return = false;
			}
		}
		// The iterator walks the set in sorted order; an unmatched kind or element type gives an
		// empty one.
		return set.iterator();
	}
	
}

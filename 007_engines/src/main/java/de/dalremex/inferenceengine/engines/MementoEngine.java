/*
 * Finds Memento pattern instances in a UML model: an originator class with two different methods,
 * one named by a create annotation and one by a set annotation that both point at a second class,
 * and a third class with a field whose multi-reference annotation references that second class.
 * annotate tries four rules in a fixed order, each entered from a different element: a
 * multi-reference annotation, or a class taken as originator, memento or caretaker. A rule that
 * matches reuses a MementoAnnotation already attached for the same three classes, or builds one,
 * links its supporting annotations and returns it. A rule that finds nothing records the element
 * as failed under its role, applicationAlreadyFailed reads those records back, and getTrigger
 * collects the elements related to a class or multi-reference annotation for a named annotation
 * kind.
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
 * Inference engine that recognises the GoF Memento pattern and annotates the
 * originator, memento and caretaker classes with a MementoAnnotation (singleton).
 */

public class MementoEngine extends GFRNEngine
{
	/**
	 * The one shared instance; it stays null until the first call to get().
	 */
	private static MementoEngine theMementoEngine;

	/**
	 * Private, so the only instance is the one made by get().
	 */
	private MementoEngine()
	{
	}

	/**
	 * Returns the shared engine, creating it on the first call; every later call returns that same
	 * object.
	 */
	public static MementoEngine get()
	{
		if (theMementoEngine == null)
			theMementoEngine = new MementoEngine();

		return theMementoEngine;
	}

	/**
	 * Runs the trigger, originator, memento and caretaker rules in that order on one element. A
	 * newly built annotation is returned at once and ends the call. Otherwise all four rules run,
	 * and the value the shared variable holds at the end is returned: null if no rule ever reached
	 * a MementoAnnotation.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement)
	{
		// shared by all rules: a memento found by one rule suppresses the failure entries of the following ones
		MementoAnnotation memento = null;

		// rule triggered by a multi-reference annotation
		{
			// success is the outcome flag of whichever try block is running; each block resets it
			// to false first, so a stale value from an earlier step is never read.
			boolean success = false;
			// Holds each candidate as a plain Object until its instanceof test passes and it is
			// cast.
			Object tmpObject = null;
			CreateMethodAnnotation createMethod = null;
			SetMethodAnnotation setMethod = null;
			MultiReferenceAnnotation multiReference = null;
			UMLAttr field = null;
			UMLClass originatorClass = null;
			UMLClass mementoClass = null;
			UMLClass caretakerClass = null;
			UMLMethod creatingMethod = null;
			UMLMethod settingMethod = null;
			Iterator iterReferences = null;
			Iterator iterFields = null;
			Iterator iterCreateAnnotations = null;
			Iterator iterSetAnnotations = null;
			Iterator iterCreatingMethods = null;
			Iterator iterSettingMethods = null;
			Iterator iterMementos = null;
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				// success true here means the element already failed this rule, so the search
				// below is skipped and no work is repeated for it.
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			// Only elements not yet recorded as failed triggers are searched.
			if (!success)
			{
				try {
					success = false;
					tmpObject = asgElement;
					// Only a multi-reference annotation can enter this rule; any other element
					// fails here, drops to the outer catch, and is then recorded as a failed
					// trigger.
					JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
					multiReference = (MultiReferenceAnnotation)tmpObject;
					// Each class the annotation references is a memento candidate.
					iterReferences = multiReference.iteratorOfElements("references");
					while (iterReferences.hasNext())
					{
						try {
							tmpObject = iterReferences.next();
							JavaSDM.ensure(tmpObject instanceof UMLClass);
							mementoClass = (UMLClass)tmpObject;
							// Fields are read from the same multi-reference annotation; the class
							// that owns a field is the caretaker candidate.
							iterFields = multiReference.iteratorOfElements("field");
							while (iterFields.hasNext())
							{
								try {
									tmpObject = iterFields.next();
									JavaSDM.ensure(tmpObject instanceof UMLAttr);
									field = (UMLAttr)tmpObject;
									caretakerClass = field.getParent();
									JavaSDM.ensure(caretakerClass != null);
									// A field inside the memento class itself cannot make that
									// class its own caretaker.
									JavaSDM.ensure(! mementoClass.equals(caretakerClass));
									// The create annotation must be attached to the memento class
									// and also list it under creates; attachment alone is not
									// enough.
									iterCreateAnnotations = mementoClass.iteratorOfAnnotations();
									while (iterCreateAnnotations.hasNext())
									{
										try {
											tmpObject = iterCreateAnnotations.next();
											JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
											createMethod = (CreateMethodAnnotation)tmpObject;
											JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
											// A second full pass over the same annotation list,
											// this time for a set annotation. Both passes see
											// every annotation, so a class carrying two create and
											// three set annotations tries all six pairs.
											iterSetAnnotations = mementoClass.iteratorOfAnnotations();
											while (iterSetAnnotations.hasNext())
											{
												try {
													tmpObject = iterSetAnnotations.next();
													JavaSDM.ensure(tmpObject instanceof SetMethodAnnotation);
													setMethod = (SetMethodAnnotation)tmpObject;
													JavaSDM.ensure(setMethod.hasInElements("sets", mementoClass));
													// The owner of each method named by the create
													// annotation becomes the originator candidate.
													iterCreatingMethods = createMethod.iteratorOfElements("method");
													while (iterCreatingMethods.hasNext())
													{
														try {
															tmpObject = iterCreatingMethods.next();
															JavaSDM.ensure(tmpObject instanceof UMLMethod);
															creatingMethod = (UMLMethod)tmpObject;
															originatorClass = creatingMethod.getParent();
															JavaSDM.ensure(originatorClass != null);
															// Originator and memento must be different classes.
															JavaSDM.ensure(! mementoClass.equals(originatorClass));
															// Methods named by the set annotation are paired
															// with the creating method.
															iterSettingMethods = setMethod.iteratorOfElements("method");
															while (iterSettingMethods.hasNext())
															{
																try {
																	tmpObject = iterSettingMethods.next();
																	JavaSDM.ensure(tmpObject instanceof UMLMethod);
																	settingMethod = (UMLMethod)tmpObject;
																	// Creating and setting must be done by two different
																	// methods.
																	JavaSDM.ensure(! creatingMethod.equals(settingMethod));
																	// The setting method must belong to the same
																	// originator class. For example, if the create
																	// annotation names Editor.save and the set
																	// annotation names Editor.restore, the originator is
																	// Editor. A set method owned by another class skips
																	// the pair. The null test comes first so equals is
																	// never called on a missing parent.
																	JavaSDM.ensure((settingMethod.getParent() != null) && settingMethod.getParent().equals(originatorClass));
																	// look for an existing memento annotation of this triple
																	try {
																		// Before the lookup, the triple must be three
																		// different non-null classes; if this guard fails,
																		// the catch below counts it as not found.
																		success = false;
																		JavaSDM.ensure(originatorClass != null);
																		JavaSDM.ensure(mementoClass != null);
																		JavaSDM.ensure(! originatorClass.equals(mementoClass));
																		JavaSDM.ensure(caretakerClass != null);
																		JavaSDM.ensure(! originatorClass.equals(caretakerClass) && ! mementoClass.equals(caretakerClass));
																		// Existing annotations are looked for only among
																		// those attached to the originator class.
																		iterMementos = originatorClass.iteratorOfAnnotations();
																		// The loop stops at the first annotation that
																		// matches in all three roles.
																		while (! success && iterMementos.hasNext())
																		{
																			try {
																				tmpObject = iterMementos.next();
																				JavaSDM.ensure(tmpObject instanceof MementoAnnotation);
																				// The shared variable is assigned before the role
																				// checks. It therefore keeps the last
																				// MementoAnnotation examined, even when that one
																				// does not match.
																				memento = (MementoAnnotation)tmpObject;
																				JavaSDM.ensure(memento.hasInElements("originator", originatorClass));
																				JavaSDM.ensure(memento.hasInElements("memento", mementoClass));
																				JavaSDM.ensure(memento.hasInElements("caretaker", caretakerClass));
																				// A match means no new annotation is built. The
																				// surrounding loops then go on with the next
																				// combination rather than returning.
																				success = true;
																			}
																			catch (JavaSDMException ex)
																			{
																			}
																		}
																	}
																	catch (JavaSDMException ex)
																	{
																		// Any failed guard counts as no existing annotation
																		// for this triple.
																		success = false;
																	}
																	if (! success)
																	{
																		// none found: create a new one
																		try {
																			// Guards for building the annotation.
																			success = false;
																			JavaSDM.ensure(originatorClass != null);
																			JavaSDM.ensure(mementoClass != null);
																			JavaSDM.ensure(! originatorClass.equals(mementoClass));
																			JavaSDM.ensure(caretakerClass != null);
																			JavaSDM.ensure(! mementoClass.equals(caretakerClass));
																			// The new annotation gets each class under its role
																			// name, and the same three classes as bound objects
																			// under separate names.
																			memento = new MementoAnnotation();
																			memento.addToElements("originator", originatorClass);
																			memento.addToElements("memento", mementoClass);
																			memento.addToElements("caretaker", caretakerClass);
																			memento.addToBoundObjects("originatorClass", originatorClass);
																			memento.addToBoundObjects("mementoClass", mementoClass);
																			memento.addToBoundObjects("caretakerClass", caretakerClass);
																			success = true;
																		}
																		catch (JavaSDMException ex)
																		{
																			success = false;
																		}
																		try {
																			// Records the three annotations this finding rests
																			// on as its antecedents, then returns, which skips
																			// all later combinations and rules.
																			success = false;
																			JavaSDM.ensure(multiReference != null);
																			JavaSDM.ensure(setMethod != null);
																			JavaSDM.ensure(createMethod != null);
																			JavaSDM.ensure(memento != null);
																			memento.addToAntecedentAnnos(multiReference);
																			memento.addToAntecedentAnnos(setMethod);
																			memento.addToAntecedentAnnos(createMethod);
																			success = true;
																			return memento;
																		}
																		catch (JavaSDMException ex)
																		{
																			success = false;
																			// Returned even if a guard failed, so the caller
																			// gets whatever the shared variable holds at that
																			// point.
																			return memento;
																		}
																	}
																}
																catch (JavaSDMException ex)
																{
																}
															}
														}
														catch (JavaSDMException ex)
														{
														}
													}
												}
												catch (JavaSDMException ex)
												{
												}
											}
										}
										catch (JavaSDMException ex)
										{
										}
									}
								}
								catch (JavaSDMException ex)
								{
								}
							}
						}
						catch (JavaSDMException ex)
						{
						}
					}
				}
				catch (JavaSDMException ex)
				{
					// Reached when the element is not a multi-reference annotation.
					success = false;
				}
				try {
					success = false;
					// Each creation path returns at once, so a non-null value here can come only
					// from the lookup.
					JavaSDM.ensure(memento != null);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
				if (!success)
				{
					try {
						success = false;
						JavaSDM.ensure(asgElement != null);
						// Records the element under the trigger role so later calls skip this
						// rule; elements of any type that reach here are recorded, not only
						// multi-reference annotations.
						addToFailedApplications("trigger", asgElement);
						success = true;
					}
					catch (JavaSDMException ex)
					{
						success = false;
					}
				}
			}
		}
		// rule starting at the originator class
		{
			boolean success = false;
			Object tmpObject = null;
			CreateMethodAnnotation createMethod = null;
			SetMethodAnnotation setMethod = null;
			MultiReferenceAnnotation multiReference = null;
			UMLAttr field = null;
			UMLClass originatorClass = null;
			UMLClass mementoClass = null;
			UMLClass caretakerClass = null;
			UMLMethod creatingMethod = null;
			UMLMethod settingMethod = null;
			Iterator iterCreatingMethods = null;
			Iterator iterSettingMethods = null;
			Iterator iterCreateAnnotations = null;
			Iterator iterSetAnnotations = null;
			Iterator iterCreated = null;
			Iterator iterReferenceAnnotations = null;
			Iterator iterFields = null;
			Iterator iterMementos = null;
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				// Same skip test as the trigger rule, but under the originator role.
				JavaSDM.ensure(hasInFailedApplications("originator", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (!success)
			{
				try {
					success = false;
					tmpObject = asgElement;
					// Only a class can enter; it is taken as the originator.
					JavaSDM.ensure(tmpObject instanceof UMLClass);
					originatorClass = (UMLClass)tmpObject;
					iterCreatingMethods = originatorClass.iteratorOfMethods();
					while (iterCreatingMethods.hasNext())
					{
						try {
							creatingMethod = (UMLMethod)iterCreatingMethods.next();
							// Two nested passes over the class's methods give every ordered pair.
							// For example, three methods yield six pairs, since a method is never
							// paired with itself. Methods are cast directly, with no instanceof
							// test as used for annotations.
							iterSettingMethods = originatorClass.iteratorOfMethods();
							while (iterSettingMethods.hasNext())
							{
								try {
									settingMethod = (UMLMethod)iterSettingMethods.next();
									JavaSDM.ensure(! creatingMethod.equals(settingMethod));
									// The create annotation must name this exact method under
									// method, not only be attached to it.
									iterCreateAnnotations = creatingMethod.iteratorOfAnnotations();
									while (iterCreateAnnotations.hasNext())
									{
										try {
											tmpObject = iterCreateAnnotations.next();
											JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
											createMethod = (CreateMethodAnnotation)tmpObject;
											JavaSDM.ensure(createMethod.hasInElements("method", creatingMethod));
											// The set annotation is looked for on the second
											// method of the pair and must name that method.
											iterSetAnnotations = settingMethod.iteratorOfAnnotations();
											while (iterSetAnnotations.hasNext())
											{
												try {
													tmpObject = iterSetAnnotations.next();
													JavaSDM.ensure(tmpObject instanceof SetMethodAnnotation);
													setMethod = (SetMethodAnnotation)tmpObject;
													JavaSDM.ensure(setMethod.hasInElements("method", settingMethod));
													// Each class the create annotation creates is a
													// memento candidate. It must differ from the
													// originator and must also be listed under sets by
													// the set annotation.
													iterCreated = createMethod.iteratorOfElements("creates");
													while (iterCreated.hasNext())
													{
														try {
															tmpObject = iterCreated.next();
															JavaSDM.ensure(tmpObject instanceof UMLClass);
															mementoClass = (UMLClass)tmpObject;
															JavaSDM.ensure(! originatorClass.equals(mementoClass));
															JavaSDM.ensure(setMethod.hasInElements("sets", mementoClass));
															// The memento class must carry a multi-reference
															// annotation that lists it under references.
															iterReferenceAnnotations = mementoClass.iteratorOfAnnotations();
															while (iterReferenceAnnotations.hasNext())
															{
																try {
																	tmpObject = iterReferenceAnnotations.next();
																	JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
																	multiReference = (MultiReferenceAnnotation)tmpObject;
																	JavaSDM.ensure(multiReference.hasInElements("references", mementoClass));
																	// Fields of that annotation give the caretaker as
																	// their owning class, which must differ from the
																	// memento.
																	iterFields = multiReference.iteratorOfElements("field");
																	while (iterFields.hasNext())
																	{
																		try {
																			tmpObject = iterFields.next();
																			JavaSDM.ensure(tmpObject instanceof UMLAttr);
																			field = (UMLAttr)tmpObject;
																			caretakerClass = field.getParent();
																			JavaSDM.ensure(caretakerClass != null);
																			JavaSDM.ensure(! mementoClass.equals(caretakerClass));
																			// look for an existing memento annotation of this triple
																			try {
																				success = false;
																				JavaSDM.ensure(originatorClass != null);
																				JavaSDM.ensure(mementoClass != null);
																				JavaSDM.ensure(! originatorClass.equals(mementoClass));
																				JavaSDM.ensure(caretakerClass != null);
																				JavaSDM.ensure(! originatorClass.equals(caretakerClass) && ! mementoClass.equals(caretakerClass));
																				// The lookup uses the originator's annotations, as
																				// in the trigger rule.
																				iterMementos = originatorClass.iteratorOfAnnotations();
																				while (! success && iterMementos.hasNext())
																				{
																					try {
																						tmpObject = iterMementos.next();
																						JavaSDM.ensure(tmpObject instanceof MementoAnnotation);
																						memento = (MementoAnnotation)tmpObject;
																						JavaSDM.ensure(memento.hasInElements("originator", originatorClass));
																						JavaSDM.ensure(memento.hasInElements("memento", mementoClass));
																						JavaSDM.ensure(memento.hasInElements("caretaker", caretakerClass));
																						success = true;
																					}
																					catch (JavaSDMException ex)
																					{
																					}
																				}
																			}
																			catch (JavaSDMException ex)
																			{
																				success = false;
																			}
																			// Building and returning follow the same steps as
																			// the trigger rule, with the antecedents in the same
																			// order.
																			if (! success)
																			{
																				// none found: create a new one
																				try {
																					success = false;
																					JavaSDM.ensure(originatorClass != null);
																					JavaSDM.ensure(mementoClass != null);
																					JavaSDM.ensure(! originatorClass.equals(mementoClass));
																					JavaSDM.ensure(caretakerClass != null);
																					JavaSDM.ensure(! mementoClass.equals(caretakerClass));
																					memento = new MementoAnnotation();
																					memento.addToElements("originator", originatorClass);
																					memento.addToElements("memento", mementoClass);
																					memento.addToElements("caretaker", caretakerClass);
																					memento.addToBoundObjects("originatorClass", originatorClass);
																					memento.addToBoundObjects("mementoClass", mementoClass);
																					memento.addToBoundObjects("caretakerClass", caretakerClass);
																					success = true;
																				}
																				catch (JavaSDMException ex)
																				{
																					success = false;
																				}
																				try {
																					success = false;
																					JavaSDM.ensure(multiReference != null);
																					JavaSDM.ensure(setMethod != null);
																					JavaSDM.ensure(createMethod != null);
																					JavaSDM.ensure(memento != null);
																					memento.addToAntecedentAnnos(multiReference);
																					memento.addToAntecedentAnnos(setMethod);
																					memento.addToAntecedentAnnos(createMethod);
																					success = true;
																					return memento;
																				}
																				catch (JavaSDMException ex)
																				{
																					success = false;
																					return memento;
																				}
																			}
																		}
																		catch (JavaSDMException ex)
																		{
																		}
																	}
																}
																catch (JavaSDMException ex)
																{
																}
															}
														}
														catch (JavaSDMException ex)
														{
														}
													}
												}
												catch (JavaSDMException ex)
												{
												}
											}
										}
										catch (JavaSDMException ex)
										{
										}
									}
								}
								catch (JavaSDMException ex)
								{
								}
							}
						}
						catch (JavaSDMException ex)
						{
						}
					}
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
				try {
					success = false;
					// Failure is recorded only while no rule, this one or the trigger rule, has
					// left a value in the shared variable.
					JavaSDM.ensure(memento != null);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
				if (!success)
				{
					try {
						success = false;
						JavaSDM.ensure(asgElement != null);
						// Marks the class as a failed originator for later calls.
						addToFailedApplications("originator", asgElement);
						success = true;
					}
					catch (JavaSDMException ex)
					{
						success = false;
					}
				}
			}
		}
		// rule starting at the memento class
		{
			boolean success = false;
			Object tmpObject = null;
			CreateMethodAnnotation createMethod = null;
			SetMethodAnnotation setMethod = null;
			MultiReferenceAnnotation multiReference = null;
			UMLAttr field = null;
			UMLClass originatorClass = null;
			UMLClass mementoClass = null;
			UMLClass caretakerClass = null;
			UMLMethod creatingMethod = null;
			UMLMethod settingMethod = null;
			Iterator iterCreateAnnotations = null;
			Iterator iterSetAnnotations = null;
			Iterator iterReferenceAnnotations = null;
			Iterator iterCreatingMethods = null;
			Iterator iterSettingMethods = null;
			Iterator iterFields = null;
			Iterator iterMementos = null;
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				// Skip test under the memento role.
				JavaSDM.ensure(hasInFailedApplications("memento", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (!success)
			{
				try {
					success = false;
					tmpObject = asgElement;
					// The class itself is the memento candidate, so memento, create, set and
					// multi-reference annotations are all read from it.
					JavaSDM.ensure(tmpObject instanceof UMLClass);
					mementoClass = (UMLClass)tmpObject;
					// Three nested passes over the class's own annotations select a create, a set
					// and a multi-reference annotation. Each must list this class in its own role
					// (creates, sets, references), and each pass sees the whole list.
					iterCreateAnnotations = mementoClass.iteratorOfAnnotations();
					while (iterCreateAnnotations.hasNext())
					{
						try {
							tmpObject = iterCreateAnnotations.next();
							JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
							createMethod = (CreateMethodAnnotation)tmpObject;
							JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
							iterSetAnnotations = mementoClass.iteratorOfAnnotations();
							while (iterSetAnnotations.hasNext())
							{
								try {
									tmpObject = iterSetAnnotations.next();
									JavaSDM.ensure(tmpObject instanceof SetMethodAnnotation);
									setMethod = (SetMethodAnnotation)tmpObject;
									JavaSDM.ensure(setMethod.hasInElements("sets", mementoClass));
									iterReferenceAnnotations = mementoClass.iteratorOfAnnotations();
									while (iterReferenceAnnotations.hasNext())
									{
										try {
											tmpObject = iterReferenceAnnotations.next();
											JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
											multiReference = (MultiReferenceAnnotation)tmpObject;
											JavaSDM.ensure(multiReference.hasInElements("references", mementoClass));
											// The originator again comes from the creating
											// method's owner and must differ from the memento.
											iterCreatingMethods = createMethod.iteratorOfElements("method");
											while (iterCreatingMethods.hasNext())
											{
												try {
													tmpObject = iterCreatingMethods.next();
													JavaSDM.ensure(tmpObject instanceof UMLMethod);
													creatingMethod = (UMLMethod)tmpObject;
													originatorClass = creatingMethod.getParent();
													JavaSDM.ensure(originatorClass != null);
													JavaSDM.ensure(! mementoClass.equals(originatorClass));
													// The setting method must differ from the creating
													// method and share its owner.
													iterSettingMethods = setMethod.iteratorOfElements("method");
													while (iterSettingMethods.hasNext())
													{
														try {
															tmpObject = iterSettingMethods.next();
															JavaSDM.ensure(tmpObject instanceof UMLMethod);
															settingMethod = (UMLMethod)tmpObject;
															JavaSDM.ensure(! creatingMethod.equals(settingMethod));
															JavaSDM.ensure((settingMethod.getParent() != null) && settingMethod.getParent().equals(originatorClass));
															// Caretakers come from the fields of the chosen
															// multi-reference annotation, as in the trigger
															// rule.
															iterFields = multiReference.iteratorOfElements("field");
															while (iterFields.hasNext())
															{
																try {
																	tmpObject = iterFields.next();
																	JavaSDM.ensure(tmpObject instanceof UMLAttr);
																	field = (UMLAttr)tmpObject;
																	caretakerClass = field.getParent();
																	JavaSDM.ensure(caretakerClass != null);
																	JavaSDM.ensure(! mementoClass.equals(caretakerClass));
																	// look for an existing memento annotation of this triple
																	try {
																		success = false;
																		JavaSDM.ensure(originatorClass != null);
																		JavaSDM.ensure(mementoClass != null);
																		JavaSDM.ensure(! originatorClass.equals(mementoClass));
																		JavaSDM.ensure(caretakerClass != null);
																		JavaSDM.ensure(! originatorClass.equals(caretakerClass) && ! mementoClass.equals(caretakerClass));
																		// The lookup uses the originator's annotations.
																		iterMementos = originatorClass.iteratorOfAnnotations();
																		while (! success && iterMementos.hasNext())
																		{
																			try {
																				tmpObject = iterMementos.next();
																				JavaSDM.ensure(tmpObject instanceof MementoAnnotation);
																				memento = (MementoAnnotation)tmpObject;
																				JavaSDM.ensure(memento.hasInElements("originator", originatorClass));
																				JavaSDM.ensure(memento.hasInElements("memento", mementoClass));
																				JavaSDM.ensure(memento.hasInElements("caretaker", caretakerClass));
																				success = true;
																			}
																			catch (JavaSDMException ex)
																			{
																			}
																		}
																	}
																	catch (JavaSDMException ex)
																	{
																		success = false;
																	}
																	if (! success)
																	{
																		// none found: create a new one
																		try {
																			success = false;
																			JavaSDM.ensure(originatorClass != null);
																			JavaSDM.ensure(mementoClass != null);
																			JavaSDM.ensure(! originatorClass.equals(mementoClass));
																			JavaSDM.ensure(caretakerClass != null);
																			JavaSDM.ensure(! mementoClass.equals(caretakerClass));
																			// Same construction as the other rules; the return
																			// ends annotate.
																			memento = new MementoAnnotation();
																			memento.addToElements("originator", originatorClass);
																			memento.addToElements("memento", mementoClass);
																			memento.addToElements("caretaker", caretakerClass);
																			memento.addToBoundObjects("originatorClass", originatorClass);
																			memento.addToBoundObjects("mementoClass", mementoClass);
																			memento.addToBoundObjects("caretakerClass", caretakerClass);
																			success = true;
																		}
																		catch (JavaSDMException ex)
																		{
																			success = false;
																		}
																		try {
																			success = false;
																			JavaSDM.ensure(multiReference != null);
																			JavaSDM.ensure(setMethod != null);
																			JavaSDM.ensure(createMethod != null);
																			JavaSDM.ensure(memento != null);
																			memento.addToAntecedentAnnos(multiReference);
																			memento.addToAntecedentAnnos(setMethod);
																			memento.addToAntecedentAnnos(createMethod);
																			success = true;
																			return memento;
																		}
																		catch (JavaSDMException ex)
																		{
																			success = false;
																			return memento;
																		}
																	}
																}
																catch (JavaSDMException ex)
																{
																}
															}
														}
														catch (JavaSDMException ex)
														{
														}
													}
												}
												catch (JavaSDMException ex)
												{
												}
											}
										}
										catch (JavaSDMException ex)
										{
										}
									}
								}
								catch (JavaSDMException ex)
								{
								}
							}
						}
						catch (JavaSDMException ex)
						{
						}
					}
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
				try {
					success = false;
					// As in the earlier rules, a value left in the shared variable suppresses the
					// failure record.
					JavaSDM.ensure(memento != null);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
				if (!success)
				{
					try {
						success = false;
						JavaSDM.ensure(asgElement != null);
						// Marks the class as a failed memento for later calls.
						addToFailedApplications("memento", asgElement);
						success = true;
					}
					catch (JavaSDMException ex)
					{
						success = false;
					}
				}
			}
		}
		// rule starting at the caretaker class
		{
			boolean success = false;
			Object tmpObject = null;
			CreateMethodAnnotation createMethod = null;
			SetMethodAnnotation setMethod = null;
			MultiReferenceAnnotation multiReference = null;
			UMLAttr field = null;
			UMLClass originatorClass = null;
			UMLClass mementoClass = null;
			UMLClass caretakerClass = null;
			UMLMethod creatingMethod = null;
			UMLMethod settingMethod = null;
			Iterator iterFields = null;
			Iterator iterReferenceAnnotations = null;
			Iterator iterReferences = null;
			Iterator iterCreateAnnotations = null;
			Iterator iterSetAnnotations = null;
			Iterator iterCreatingMethods = null;
			Iterator iterSettingMethods = null;
			Iterator iterMementos = null;
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				// Skip test under the caretaker role.
				JavaSDM.ensure(hasInFailedApplications("caretaker", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (!success)
			{
				try {
					success = false;
					tmpObject = asgElement;
					// The class is the caretaker; its own attributes are the starting fields.
					JavaSDM.ensure(tmpObject instanceof UMLClass);
					caretakerClass = (UMLClass)tmpObject;
					iterFields = caretakerClass.iteratorOfAttrs();
					while (iterFields.hasNext())
					{
						try {
							field = (UMLAttr)iterFields.next();
							// A field's multi-reference annotation must name that field under
							// field.
							iterReferenceAnnotations = field.iteratorOfAnnotations();
							while (iterReferenceAnnotations.hasNext())
							{
								try {
									tmpObject = iterReferenceAnnotations.next();
									JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
									multiReference = (MultiReferenceAnnotation)tmpObject;
									JavaSDM.ensure(multiReference.hasInElements("field", field));
									// Referenced classes are memento candidates and must differ
									// from the caretaker.
									iterReferences = multiReference.iteratorOfElements("references");
									while (iterReferences.hasNext())
									{
										try {
											tmpObject = iterReferences.next();
											JavaSDM.ensure(tmpObject instanceof UMLClass);
											mementoClass = (UMLClass)tmpObject;
											JavaSDM.ensure(! caretakerClass.equals(mementoClass));
											// The create and set annotations, and from them the
											// originator, are found exactly as in the trigger
											// rule.
											iterCreateAnnotations = mementoClass.iteratorOfAnnotations();
											while (iterCreateAnnotations.hasNext())
											{
												try {
													tmpObject = iterCreateAnnotations.next();
													JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
													createMethod = (CreateMethodAnnotation)tmpObject;
													JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
													iterSetAnnotations = mementoClass.iteratorOfAnnotations();
													while (iterSetAnnotations.hasNext())
													{
														try {
															tmpObject = iterSetAnnotations.next();
															JavaSDM.ensure(tmpObject instanceof SetMethodAnnotation);
															setMethod = (SetMethodAnnotation)tmpObject;
															JavaSDM.ensure(setMethod.hasInElements("sets", mementoClass));
															iterCreatingMethods = createMethod.iteratorOfElements("method");
															while (iterCreatingMethods.hasNext())
															{
																try {
																	tmpObject = iterCreatingMethods.next();
																	JavaSDM.ensure(tmpObject instanceof UMLMethod);
																	creatingMethod = (UMLMethod)tmpObject;
																	originatorClass = creatingMethod.getParent();
																	JavaSDM.ensure(originatorClass != null);
																	JavaSDM.ensure(! mementoClass.equals(originatorClass));
																	iterSettingMethods = setMethod.iteratorOfElements("method");
																	while (iterSettingMethods.hasNext())
																	{
																		try {
																			tmpObject = iterSettingMethods.next();
																			JavaSDM.ensure(tmpObject instanceof UMLMethod);
																			settingMethod = (UMLMethod)tmpObject;
																			JavaSDM.ensure(! creatingMethod.equals(settingMethod));
																			// The setting method must share the creating
																			// method's owner, which must not be null.
																			JavaSDM.ensure((settingMethod.getParent() != null) && settingMethod.getParent().equals(originatorClass));
																			// look for an existing memento annotation of this triple
																			try {
																				success = false;
																				JavaSDM.ensure(originatorClass != null);
																				JavaSDM.ensure(mementoClass != null);
																				JavaSDM.ensure(! originatorClass.equals(mementoClass));
																				JavaSDM.ensure(caretakerClass != null);
																				JavaSDM.ensure(! originatorClass.equals(caretakerClass) && ! mementoClass.equals(caretakerClass));
																				// This rule alone looks for an existing annotation
																				// among the caretaker's annotations instead of the
																				// originator's, and checks the caretaker role first.
																				iterMementos = caretakerClass.iteratorOfAnnotations();
																				while (! success && iterMementos.hasNext())
																				{
																					try {
																						tmpObject = iterMementos.next();
																						JavaSDM.ensure(tmpObject instanceof MementoAnnotation);
																						memento = (MementoAnnotation)tmpObject;
																						JavaSDM.ensure(memento.hasInElements("caretaker", caretakerClass));
																						JavaSDM.ensure(memento.hasInElements("originator", originatorClass));
																						JavaSDM.ensure(memento.hasInElements("memento", mementoClass));
																						success = true;
																					}
																					catch (JavaSDMException ex)
																					{
																					}
																				}
																			}
																			catch (JavaSDMException ex)
																			{
																				success = false;
																			}
																			if (! success)
																			{
																				// none found: create a new one
																				try {
																					success = false;
																					JavaSDM.ensure(originatorClass != null);
																					JavaSDM.ensure(mementoClass != null);
																					JavaSDM.ensure(! originatorClass.equals(mementoClass));
																					JavaSDM.ensure(caretakerClass != null);
																					JavaSDM.ensure(! mementoClass.equals(caretakerClass));
																					// Construction and return match the other rules.
																					memento = new MementoAnnotation();
																					memento.addToElements("originator", originatorClass);
																					memento.addToElements("memento", mementoClass);
																					memento.addToElements("caretaker", caretakerClass);
																					memento.addToBoundObjects("originatorClass", originatorClass);
																					memento.addToBoundObjects("mementoClass", mementoClass);
																					memento.addToBoundObjects("caretakerClass", caretakerClass);
																					success = true;
																				}
																				catch (JavaSDMException ex)
																				{
																					success = false;
																				}
																				try {
																					success = false;
																					JavaSDM.ensure(multiReference != null);
																					JavaSDM.ensure(setMethod != null);
																					JavaSDM.ensure(createMethod != null);
																					JavaSDM.ensure(memento != null);
																					memento.addToAntecedentAnnos(multiReference);
																					memento.addToAntecedentAnnos(setMethod);
																					memento.addToAntecedentAnnos(createMethod);
																					success = true;
																					return memento;
																				}
																				catch (JavaSDMException ex)
																				{
																					success = false;
																					return memento;
																				}
																			}
																		}
																		catch (JavaSDMException ex)
																		{
																		}
																	}
																}
																catch (JavaSDMException ex)
																{
																}
															}
														}
														catch (JavaSDMException ex)
														{
														}
													}
												}
												catch (JavaSDMException ex)
												{
												}
											}
										}
										catch (JavaSDMException ex)
										{
										}
									}
								}
								catch (JavaSDMException ex)
								{
								}
							}
						}
						catch (JavaSDMException ex)
						{
						}
					}
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
				try {
					success = false;
					// A value left in the shared variable by any earlier rule suppresses this
					// failure record.
					JavaSDM.ensure(memento != null);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
				if (!success)
				{
					try {
						success = false;
						JavaSDM.ensure(asgElement != null);
						// Marks the class as a failed caretaker for later calls.
						addToFailedApplications("caretaker", asgElement);
						success = true;
					}
					catch (JavaSDMException ex)
					{
						success = false;
					}
				}
			}
		}
		// Reached when no rule built a new annotation. This may be null, or the MementoAnnotation
		// last assigned during a lookup.
		return memento;
	}

	/**
	 * Reports whether every rule that could start from this element has already failed. A class
	 * must have failed in all three class roles. A create, set or multi-reference annotation must
	 * have failed as trigger. For an element of any other type, or for null, no check applies and
	 * true is returned.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement)
	{
		boolean success = false;
		// Starts true, and each applicable check that finds no failure record clears it. For
		// example, a class recorded as failed originator and memento but not caretaker gives
		// false.
		boolean result = true;
		// The three class checks are separate blocks, so they all run for a class and any one of
		// them can clear the result.
		if (asgElement instanceof UMLClass)
		{
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("originator", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (!success)
			{
				result = false;
			}
		}
		if (asgElement instanceof UMLClass)
		{
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("memento", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (!success)
			{
				result = false;
			}
		}
		if (asgElement instanceof UMLClass)
		{
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("caretaker", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (!success)
			{
				result = false;
			}
		}
		// The three annotation kinds share the single trigger record. In annotate only a
		// multi-reference annotation can match that rule; a set or create annotation passed there
		// fails it and is recorded under trigger.
		if (asgElement instanceof MultiReferenceAnnotation)
		{
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (!success)
			{
				result = false;
			}
		}
		if (asgElement instanceof SetMethodAnnotation)
		{
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (!success)
			{
				result = false;
			}
		}
		if (asgElement instanceof CreateMethodAnnotation)
		{
			try {
				success = false;
				JavaSDM.ensure(asgElement != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (!success)
			{
				result = false;
			}
		}
		// No check stops early; the result holds only once every applicable role has been
		// examined.
		return result;
	}

	/**
	 * Collects the model elements related to a class or multi-reference annotation, chosen by the
	 * annotation kind named in the string. Returns an iterator over a sorted set, so duplicates
	 * that compare equal appear once. An unrecognised kind gives an empty iterator, and annotation
	 * must not be null because equals is called on it.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation)
	{
		boolean success = false;
		TreeSet triggers = null;
		CreateMethodAnnotation createMethod = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmpObject = null;
		UMLAttr field = null;
		UMLClass originatorClass = null;
		UMLClass mementoClass = null;
		UMLClass caretakerClass = null;
		UMLMethod method = null;
		Iterator iterMethods = null;
		Iterator iterCreateAnnotations = null;
		Iterator iterCreated = null;
		Iterator iterFields = null;
		Iterator iterReferenceAnnotations = null;
		Iterator iterReferences = null;
		// A TreeSet orders its contents by natural ordering and keeps one copy of elements that
		// compare equal.
		triggers = new TreeSet();
		// The kind checks are separate ifs; a given string matches at most one of them.
		if (annotation.equals("MultiReference"))
		{
			try {
				success = false;
				tmpObject = asgElement;
				// If the element is not a class, this block adds nothing, and the next blocks
				// apply the same test on their own.
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				originatorClass = (UMLClass)tmpObject;
				// Collects every class, other than the element itself, that a create annotation on
				// one of its methods lists under creates. The annotation must name that method.
				iterMethods = originatorClass.iteratorOfMethods();
				while (iterMethods.hasNext())
				{
					try {
						method = (UMLMethod)iterMethods.next();
						iterCreateAnnotations = method.iteratorOfAnnotations();
						while (iterCreateAnnotations.hasNext())
						{
							try {
								tmpObject = iterCreateAnnotations.next();
								JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
								createMethod = (CreateMethodAnnotation)tmpObject;
								JavaSDM.ensure(createMethod.hasInElements("method", method));
								iterCreated = createMethod.iteratorOfElements("creates");
								while (iterCreated.hasNext())
								{
									try {
										tmpObject = iterCreated.next();
										JavaSDM.ensure(tmpObject instanceof UMLClass);
										mementoClass = (UMLClass)tmpObject;
										JavaSDM.ensure(! originatorClass.equals(mementoClass));
										triggers.add(mementoClass);
									}
									catch (JavaSDMException ex)
									{
									}
								}
							}
							catch (JavaSDMException ex)
							{
							}
						}
					}
					catch (JavaSDMException ex)
					{
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				mementoClass = (UMLClass)tmpObject;
				// The class itself is added as well.
				triggers.add(mementoClass);
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				caretakerClass = (UMLClass)tmpObject;
				// Every attribute of the class is added, with no check of its annotations.
				iterFields = caretakerClass.iteratorOfAttrs();
				while (iterFields.hasNext())
				{
					try {
						field = (UMLAttr)iterFields.next();
						triggers.add(field);
					}
					catch (JavaSDMException ex)
					{
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
		}
		// The set-method kind adds created classes and the class itself, as above. It then adds
		// classes reached through the class's fields and, for a multi-reference annotation, that
		// annotation's referenced classes.
		if (annotation.equals("SetMethod"))
		{
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				originatorClass = (UMLClass)tmpObject;
				iterMethods = originatorClass.iteratorOfMethods();
				while (iterMethods.hasNext())
				{
					try {
						method = (UMLMethod)iterMethods.next();
						iterCreateAnnotations = method.iteratorOfAnnotations();
						while (iterCreateAnnotations.hasNext())
						{
							try {
								tmpObject = iterCreateAnnotations.next();
								JavaSDM.ensure(tmpObject instanceof CreateMethodAnnotation);
								createMethod = (CreateMethodAnnotation)tmpObject;
								JavaSDM.ensure(createMethod.hasInElements("method", method));
								iterCreated = createMethod.iteratorOfElements("creates");
								while (iterCreated.hasNext())
								{
									try {
										tmpObject = iterCreated.next();
										JavaSDM.ensure(tmpObject instanceof UMLClass);
										mementoClass = (UMLClass)tmpObject;
										JavaSDM.ensure(! originatorClass.equals(mementoClass));
										triggers.add(mementoClass);
									}
									catch (JavaSDMException ex)
									{
									}
								}
							}
							catch (JavaSDMException ex)
							{
							}
						}
					}
					catch (JavaSDMException ex)
					{
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				mementoClass = (UMLClass)tmpObject;
				triggers.add(mementoClass);
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				caretakerClass = (UMLClass)tmpObject;
				iterFields = caretakerClass.iteratorOfAttrs();
				// For each attribute, a multi-reference annotation naming it under field
				// contributes its referenced classes, except the class itself.
				while (iterFields.hasNext())
				{
					try {
						field = (UMLAttr)iterFields.next();
						iterReferenceAnnotations = field.iteratorOfAnnotations();
						while (iterReferenceAnnotations.hasNext())
						{
							try {
								tmpObject = iterReferenceAnnotations.next();
								JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
								multiReference = (MultiReferenceAnnotation)tmpObject;
								JavaSDM.ensure(multiReference.hasInElements("field", field));
								iterReferences = multiReference.iteratorOfElements("references");
								while (iterReferences.hasNext())
								{
									try {
										tmpObject = iterReferences.next();
										JavaSDM.ensure(tmpObject instanceof UMLClass);
										mementoClass = (UMLClass)tmpObject;
										JavaSDM.ensure(! caretakerClass.equals(mementoClass));
										triggers.add(mementoClass);
									}
									catch (JavaSDMException ex)
									{
									}
								}
							}
							catch (JavaSDMException ex)
							{
							}
						}
					}
					catch (JavaSDMException ex)
					{
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			// Applies only when the element is a multi-reference annotation. In that case the
			// class-based blocks above have each failed their first test and added nothing.
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
				multiReference = (MultiReferenceAnnotation)tmpObject;
				iterReferences = multiReference.iteratorOfElements("references");
				while (iterReferences.hasNext())
				{
					try {
						tmpObject = iterReferences.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						mementoClass = (UMLClass)tmpObject;
						// Every referenced class is added, with no exclusion.
						triggers.add(mementoClass);
					}
					catch (JavaSDMException ex)
					{
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
		}
		// The create-method kind adds all of the class's own methods instead of the classes they
		// create. It then adds the same class, field and multi-reference results as the set-method
		// kind.
		if (annotation.equals("CreateMethod"))
		{
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				originatorClass = (UMLClass)tmpObject;
				iterMethods = originatorClass.iteratorOfMethods();
				while (iterMethods.hasNext())
				{
					try {
						method = (UMLMethod)iterMethods.next();
						// Each method is added whether or not it carries any annotation.
						triggers.add(method);
					}
					catch (JavaSDMException ex)
					{
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				mementoClass = (UMLClass)tmpObject;
				// The class itself is added.
				triggers.add(mementoClass);
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof UMLClass);
				caretakerClass = (UMLClass)tmpObject;
				iterFields = caretakerClass.iteratorOfAttrs();
				while (iterFields.hasNext())
				{
					try {
						field = (UMLAttr)iterFields.next();
						iterReferenceAnnotations = field.iteratorOfAnnotations();
						while (iterReferenceAnnotations.hasNext())
						{
							try {
								tmpObject = iterReferenceAnnotations.next();
								JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
								multiReference = (MultiReferenceAnnotation)tmpObject;
								JavaSDM.ensure(multiReference.hasInElements("field", field));
								iterReferences = multiReference.iteratorOfElements("references");
								while (iterReferences.hasNext())
								{
									try {
										tmpObject = iterReferences.next();
										JavaSDM.ensure(tmpObject instanceof UMLClass);
										mementoClass = (UMLClass)tmpObject;
										JavaSDM.ensure(! caretakerClass.equals(mementoClass));
										// Referenced classes other than the class itself are
										// added.
										triggers.add(mementoClass);
									}
									catch (JavaSDMException ex)
									{
									}
								}
							}
							catch (JavaSDMException ex)
							{
							}
						}
					}
					catch (JavaSDMException ex)
					{
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			try {
				success = false;
				tmpObject = asgElement;
				JavaSDM.ensure(tmpObject instanceof MultiReferenceAnnotation);
				multiReference = (MultiReferenceAnnotation)tmpObject;
				iterReferences = multiReference.iteratorOfElements("references");
				while (iterReferences.hasNext())
				{
					try {
						tmpObject = iterReferences.next();
						JavaSDM.ensure(tmpObject instanceof UMLClass);
						mementoClass = (UMLClass)tmpObject;
						// All referenced classes of a multi-reference annotation are added.
						triggers.add(mementoClass);
					}
					catch (JavaSDMException ex)
					{
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
		}
		// The iterator walks the set in sorted order; with no matching kind, or an element of
		// another type, it is empty.
		return triggers.iterator();
	}

}

/*
 * Recognizes a Memento structure among annotated UML elements: an originator class with one method
 * whose create-method annotation names a second class and another method whose set-method
 * annotation names a field, plus a third class owning a field whose multi-reference annotation
 * points at that second class. annotate passes one element through six role matchers in a fixed
 * order and returns the first MementoAnnotation produced. Each matcher consults the inherited
 * failure records, reuses an annotation over the same three classes or builds one, and records a
 * failure when nothing fits. applicationAlreadyFailed reads those records; getTrigger lists
 * related elements per annotation kind.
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
 * Keeps one shared instance. The failure records it reads and writes through
 * hasInFailedApplications and addToFailedApplications are inherited and keyed by a role name and
 * the element tried. The role names used are originator, memento, caretaker, trigger_SetMethod,
 * trigger_CreateMethod and trigger_MultiReference. The matchers and applicationAlreadyFailed must
 * use the same strings for the records to line up.
 */
public class MementoEngine extends GFRNEngine
{


	/**
	 * Private, so instances come only from get(); every caller therefore shares one engine and one
	 * set of failure records.
	 */
	private MementoEngine()
	{
		super();
	}

	/**
	 * Creates the instance lazily on the first call and hands back that same object on every later
	 * call.
	 */
	public static MementoEngine get()
	{
		if (theMementoEngine == null)
			theMementoEngine = new MementoEngine();
		return theMementoEngine;
	}

	// Tries each role of the pattern in turn and returns the first annotation found.
	public GFRNAnnotation annotate(ASGElement input)
	{
		// success is reused as a per-step flag. memento is overwritten by each matcher that runs,
		// so after one matcher yields null the next one starts again from its own result.
		boolean success = false;
		GFRNAnnotation memento = null;
		try
		{
			// First attempt: the input as a SetMethodAnnotation. A matcher whose starting type
			// does not fit the input returns null and also records the input as failed for its
			// role. So a UMLClass gets a trigger_SetMethod failure record here, and an annotation
			// collects class-role records from the matchers that run before a success.
			success = false;
			memento = annotateUsingTrigger_SetMethodRole(input);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		// A false ensure throws JavaSDMException, which leaves success false. A non-null
		// annotation therefore ends the search here, and null moves on to the next role.
		try
		{
			success = false;
			JavaSDM.ensure(memento != null);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success)
			return memento;
		// Second attempt: the input as the originator class, which must own both the creating and
		// the setting method.
		try
		{
			success = false;
			memento = annotateUsingOriginatorRole(input);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		try
		{
			success = false;
			JavaSDM.ensure(memento != null);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success)
			return memento;
		// Third attempt: the input as the memento class, the class that is both created and
		// multi-referenced.
		try
		{
			success = false;
			memento = annotateUsingMementoRole(input);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		try
		{
			success = false;
			JavaSDM.ensure(memento != null);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success)
			return memento;
		// Fourth attempt: the input as a CreateMethodAnnotation, read from its method and creates
		// entries.
		try
		{
			success = false;
			memento = annotateUsingTrigger_CreateMethodRole(input);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		try
		{
			success = false;
			JavaSDM.ensure(memento != null);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success)
			return memento;
		// Fifth attempt: the input as a MultiReferenceAnnotation, read from its references and
		// field entries.
		try
		{
			success = false;
			memento = annotateUsingTrigger_MultiReferenceRole(input);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		try
		{
			success = false;
			JavaSDM.ensure(memento != null);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success)
			return memento;
		// Last attempt: the input as the caretaker class that owns the multi-referencing field.
		try
		{
			success = false;
			memento = annotateUsingCaretakerRole(input);
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		// No non-null check follows the last matcher, so its result is returned as is. Null here
		// means no role produced an annotation, either because nothing matched or because each
		// role was skipped as already failed for this input. A null input also ends here with null
		// and leaves no failure record.
		return memento;
	}

	/**
	 * Caretaker matcher. From the caretaker's fields it walks to a multi-reference annotation, the
	 * referenced memento class, the create annotation on that class, the creating method and its
	 * owner as originator, and the setter field via iteratorOfRevAttrType. It then walks to the
	 * set annotation on that field and the setting method among the originator's methods. Each
	 * step is a nested loop, so combinations are tried until one leads to a newly built
	 * annotation.
	 */
	private GFRNAnnotation annotateUsingCaretakerRole(ASGElement asgElement)
	{
		// All pattern variables start null and are rebound by the nested loops. A candidate that
		// fails partway leaves its values behind until the next candidate overwrites them.
		boolean success = false;
		CreateMethodAnnotation createMethod = null;
		Iterator attrIter = null;
		Iterator attrAnnotationIter = null;
		Iterator referencedClassIter = null;
		Iterator mementoAnnotationIter = null;
		Iterator revAttrTypeIter = null;
		Iterator createMethodIter = null;
		Iterator fieldAnnotationIter = null;
		Iterator originatorMethodIter = null;
		Iterator mementoIter = null;
		MementoAnnotation memento = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmp = null;
		Object castObject = null;
		SetMethodAnnotation setMethod = null;
		UMLAttr referencingAttr = null;
		UMLAttr attribute = null;
		UMLClass caretakerClass = null;
		UMLClass mementoClass = null;
		UMLClass originatorClass = null;
		UMLMethod settingMethod = null;
		UMLMethod creatingMethod = null;
		try
		{
			// If the failure records already hold this element for the caretaker role, success
			// becomes true and the search is skipped, so null is returned without any matching
			// work. A null element fails the first ensure instead and enters the search, where the
			// instanceof test rejects it.
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("caretaker", asgElement));
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success == false)
		{
			try
			{
				success = false;
				// A non-UMLClass input fails here, which abandons the whole search; the empty
				// result is then recorded as a failure below.
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				caretakerClass = (UMLClass) castObject;
				// Each nesting level has its own try, so a false ensure drops only the current
				// candidate and the enclosing loop moves on to the next one. An empty collection
				// at any level simply yields no candidates.
				for (attrIter = caretakerClass.iteratorOfAttrs(); attrIter.hasNext(); )
				{
					try
					{
						referencingAttr = (UMLAttr) attrIter.next();
						for (attrAnnotationIter = referencingAttr.iteratorOfAnnotations(); attrAnnotationIter.hasNext(); )
						{
							try
							{
								tmp = attrAnnotationIter.next();
								// Every annotation of the attribute is visited. Only a
								// MultiReferenceAnnotation that binds this attribute under field
								// is kept; other annotation types fail the instanceof test.
								JavaSDM.ensure(tmp instanceof MultiReferenceAnnotation);
								multiReference = (MultiReferenceAnnotation) tmp;
								JavaSDM.ensure(multiReference.hasInElements("field", referencingAttr));
								for (referencedClassIter = multiReference.iteratorOfElements("references"); referencedClassIter.hasNext(); )
								{
									try
									{
										// Each class under references becomes the memento
										// candidate. It must be a different class from the
										// caretaker, so a class that multi-references itself does
										// not count.
										tmp = referencedClassIter.next();
										JavaSDM.ensure(tmp instanceof UMLClass);
										mementoClass = (UMLClass) tmp;
										JavaSDM.ensure(caretakerClass.equals(mementoClass) == false);
										for (mementoAnnotationIter = mementoClass.iteratorOfAnnotations(); mementoAnnotationIter.hasNext(); )
										{
											try
											{
												tmp = mementoAnnotationIter.next();
												// The memento class must carry a
												// CreateMethodAnnotation that names it under
												// creates; that annotation supplies the creating
												// methods used below.
												JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
												createMethod = (CreateMethodAnnotation) tmp;
												JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
												for (revAttrTypeIter = mementoClass.iteratorOfRevAttrType(); revAttrTypeIter.hasNext(); )
												{
													try
													{
														// The setter's field is drawn from the memento
														// class's iteratorOfRevAttrType(). It must be a
														// different attribute from the caretaker's
														// referencing field, so one field cannot fill both
														// roles.
														attribute = (UMLAttr) revAttrTypeIter.next();
														JavaSDM.ensure(referencingAttr.equals(attribute) == false);
														for (createMethodIter = createMethod.iteratorOfElements("method"); createMethodIter.hasNext(); )
														{
															try
															{
																tmp = createMethodIter.next();
																JavaSDM.ensure(tmp instanceof UMLMethod);
																// The creating method's owner becomes the
																// originator; an unowned method or one owned by the
																// memento class is rejected. Only originator ≠
																// memento and memento ≠ caretaker are required, so
																// originator and caretaker may be the same class.
																creatingMethod = (UMLMethod) tmp;
																originatorClass = creatingMethod.getParent();
																JavaSDM.ensure(originatorClass != null);
																JavaSDM.ensure(mementoClass.equals(originatorClass) == false);
																for (fieldAnnotationIter = attribute.iteratorOfAnnotations(); fieldAnnotationIter.hasNext(); )
																{
																	try
																	{
																		tmp = fieldAnnotationIter.next();
																		// The set-method annotation is found among the
																		// field's own annotations and must bind that field
																		// under field.
																		JavaSDM.ensure(tmp instanceof SetMethodAnnotation);
																		setMethod = (SetMethodAnnotation) tmp;
																		JavaSDM.ensure(setMethod.hasInElements("field", attribute));
																		for (originatorMethodIter = originatorClass.iteratorOfMethods(); originatorMethodIter.hasNext(); )
																		{
																			try
																			{
																				// The setter is searched among the originator's
																				// methods. It must be a different method from the
																				// creator and be listed by the set annotation under
																				// method, which places both methods in the
																				// originator class.
																				settingMethod = (UMLMethod) originatorMethodIter.next();
																				JavaSDM.ensure(creatingMethod.equals(settingMethod) == false);
																				JavaSDM.ensure(setMethod.hasInElements("method", settingMethod));
																				try
																				{
																					// With a full binding, first looks for a
																					// MementoAnnotation already attached to the memento
																					// class that binds the same originator, memento and
																					// caretaker. The loop condition stops at the first
																					// full match. The class checks repeat rules the
																					// loops have already enforced.
																					success = false;
																					JavaSDM.ensure(originatorClass != null);
																					JavaSDM.ensure(mementoClass != null);
																					JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																					JavaSDM.ensure(caretakerClass != null);
																					JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																					for (mementoIter = mementoClass.iteratorOfAnnotations(); success == false && mementoIter.hasNext(); )
																					{
																						try
																						{
																							tmp = mementoIter.next();
																							JavaSDM.ensure(tmp instanceof MementoAnnotation);
																							memento = (MementoAnnotation) tmp;
																							JavaSDM.ensure(memento.hasInElements("memento", mementoClass));
																							JavaSDM.ensure(memento.hasInElements("originator", originatorClass));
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
																				// When such an annotation was found, success is
																				// true, nothing new is built, and the surrounding
																				// loops go on with further candidates. memento keeps
																				// the annotation last assigned in the lookup.
																				if (success == false)
																				{
																					try
																					{
																						success = false;
																						JavaSDM.ensure(originatorClass != null);
																						JavaSDM.ensure(mementoClass != null);
																						JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																						JavaSDM.ensure(caretakerClass != null);
																						JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																						JavaSDM.ensure(attribute != null);
																						// No existing annotation: builds one classified as
																						// PATTERN. elements records the three classes by
																						// role. Bound objects record them again under
																						// originatorClass, mementoClass and caretakerClass,
																						// plus the setter's field under field.
																						memento = new MementoAnnotation();
																						memento.setClassification(GFRNAnnotation.PATTERN);
																						memento.addToElements("originator", originatorClass);
																						memento.addToElements("memento", mementoClass);
																						memento.addToElements("caretaker", caretakerClass);
																						memento.addToBoundObjects("originatorClass", originatorClass);
																						memento.addToBoundObjects("mementoClass", mementoClass);
																						memento.addToBoundObjects("caretakerClass", caretakerClass);
																						memento.addToBoundObjects("field", attribute);
																						success = true;
																					}
																					catch (JavaSDMException ex)
																					{
																						success = false;
																					}
																					try
																					{
																						// Adds the three annotations the match used as
																						// antecedents, in the order set method, create
																						// method, multi-reference.
																						success = false;
																						JavaSDM.ensure(setMethod != null);
																						JavaSDM.ensure(createMethod != null);
																						JavaSDM.ensure(multiReference != null);
																						JavaSDM.ensure(memento != null);
																						memento.addToAntecedentAnnos(setMethod);
																						memento.addToAntecedentAnnos(createMethod);
																						memento.addToAntecedentAnnos(multiReference);
																						success = true;
																					}
																					catch (JavaSDMException ex)
																					{
																						success = false;
																						return memento;
																					}
																					// Returned whether or not the antecedents were
																					// attached. The first candidate that leads to a new
																					// annotation ends every loop, and later candidates
																					// are never examined.
																					return memento;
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
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			try
			{
				success = false;
				// memento is non-null here only if the lookup for an existing annotation assigned
				// one, since the path that builds a new annotation has already returned.
				JavaSDM.ensure(memento != null);
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (success == false)
			{
				// An empty result is recorded as a caretaker failure for this element, so the next
				// call skips it at the first check. A null element is not recorded because the
				// ensure throws first.
				try
				{
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("caretaker", asgElement);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
			}
		}
		// Null when skipped, rejected or unmatched; otherwise the annotation reached by the
		// lookup.
		return memento;
	}

	/**
	 * Memento matcher. The input class must carry a CreateMethodAnnotation that creates it and a
	 * MultiReferenceAnnotation that references it. The originator is the owner of the creating
	 * method and the caretaker the owner of a referencing field. The setter field and setting
	 * method are found as in the other matchers.
	 */
	private GFRNAnnotation annotateUsingMementoRole(ASGElement asgElement)
	{
		boolean success = false;
		CreateMethodAnnotation createMethod = null;
		Iterator createAnnotationIter = null;
		Iterator multiRefAnnotationIter = null;
		Iterator revAttrTypeIter = null;
		Iterator createMethodIter = null;
		Iterator referenceFieldIter = null;
		Iterator fieldAnnotationIter = null;
		Iterator originatorMethodIter = null;
		Iterator mementoIter = null;
		MementoAnnotation memento = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmp = null;
		Object castObject = null;
		SetMethodAnnotation setMethod = null;
		UMLAttr attribute = null;
		UMLAttr referencingAttr = null;
		UMLClass caretakerClass = null;
		UMLClass mementoClass = null;
		UMLClass originatorClass = null;
		UMLMethod settingMethod = null;
		UMLMethod creatingMethod = null;
		try
		{
			success = false;
			// Skips the search when this class is already recorded as failed in the memento role.
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("memento", asgElement));
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success == false)
		{
			try
			{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				mementoClass = (UMLClass) castObject;
				// The outer loop keeps only create-method annotations naming this class under
				// creates. The next loop walks the same annotation list again for multi-reference
				// annotations, so every pair of one of each is tried.
				for (createAnnotationIter = mementoClass.iteratorOfAnnotations(); createAnnotationIter.hasNext(); )
				{
					try
					{
						tmp = createAnnotationIter.next();
						JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
						createMethod = (CreateMethodAnnotation) tmp;
						JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
						for (multiRefAnnotationIter = mementoClass.iteratorOfAnnotations(); multiRefAnnotationIter.hasNext(); )
						{
							try
							{
								tmp = multiRefAnnotationIter.next();
								JavaSDM.ensure(tmp instanceof MultiReferenceAnnotation);
								multiReference = (MultiReferenceAnnotation) tmp;
								JavaSDM.ensure(multiReference.hasInElements("references", mementoClass));
								for (revAttrTypeIter = mementoClass.iteratorOfRevAttrType(); revAttrTypeIter.hasNext(); )
								{
									try
									{
										// The setter field comes from iteratorOfRevAttrType() with
										// no check yet; its difference from the referencing field
										// is tested once that field is bound further in.
										attribute = (UMLAttr) revAttrTypeIter.next();
										for (createMethodIter = createMethod.iteratorOfElements("method"); createMethodIter.hasNext(); )
										{
											try
											{
												tmp = createMethodIter.next();
												JavaSDM.ensure(tmp instanceof UMLMethod);
												// The originator is the owner of each creating
												// method and must not be the memento class itself.
												creatingMethod = (UMLMethod) tmp;
												originatorClass = creatingMethod.getParent();
												JavaSDM.ensure(originatorClass != null);
												JavaSDM.ensure(mementoClass.equals(originatorClass) == false);
												for (referenceFieldIter = multiReference.iteratorOfElements("field"); referenceFieldIter.hasNext(); )
												{
													try
													{
														// Each field listed by the multi-reference
														// annotation gives a caretaker candidate, its owning
														// class. The field must differ from the setter
														// field, and its owner must differ from the memento
														// class.
														tmp = referenceFieldIter.next();
														JavaSDM.ensure(tmp instanceof UMLAttr);
														referencingAttr = (UMLAttr) tmp;
														JavaSDM.ensure(attribute.equals(referencingAttr) == false);
														caretakerClass = referencingAttr.getParent();
														JavaSDM.ensure(caretakerClass != null);
														JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
														for (fieldAnnotationIter = attribute.iteratorOfAnnotations(); fieldAnnotationIter.hasNext(); )
														{
															try
															{
																// The setter field's SetMethodAnnotation must bind
																// that field; the setting method is then sought
																// among the originator's methods other than the
																// creator.
																tmp = fieldAnnotationIter.next();
																JavaSDM.ensure(tmp instanceof SetMethodAnnotation);
																setMethod = (SetMethodAnnotation) tmp;
																JavaSDM.ensure(setMethod.hasInElements("field", attribute));
																for (originatorMethodIter = originatorClass.iteratorOfMethods(); originatorMethodIter.hasNext(); )
																{
																	try
																	{
																		// The setter must be listed by the set annotation
																		// under method, which puts it in the same class as
																		// the creator.
																		settingMethod = (UMLMethod) originatorMethodIter.next();
																		JavaSDM.ensure(creatingMethod.equals(settingMethod) == false);
																		JavaSDM.ensure(setMethod.hasInElements("method", settingMethod));
																		try
																		{
																			success = false;
																			JavaSDM.ensure(originatorClass != null);
																			JavaSDM.ensure(mementoClass != null);
																			JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																			JavaSDM.ensure(caretakerClass != null);
																			JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																			// The existing-annotation lookup here walks the
																			// caretaker class's annotations, whereas the
																			// caretaker matcher walks the memento class's. All
																			// three role bindings must still agree.
																			for (mementoIter = caretakerClass.iteratorOfAnnotations(); success == false && mementoIter.hasNext(); )
																			{
																				try
																				{
																					tmp = mementoIter.next();
																					JavaSDM.ensure(tmp instanceof MementoAnnotation);
																					memento = (MementoAnnotation) tmp;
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
																		if (success == false)
																		{
																			try
																			{
																				success = false;
																				JavaSDM.ensure(originatorClass != null);
																				JavaSDM.ensure(mementoClass != null);
																				JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																				JavaSDM.ensure(caretakerClass != null);
																				JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																				JavaSDM.ensure(attribute != null);
																				// Same construction as in the other matchers, so an
																				// annotation built from the memento side has the
																				// same elements, bound objects and antecedents as
																				// one built from any other role.
																				memento = new MementoAnnotation();
																				memento.setClassification(GFRNAnnotation.PATTERN);
																				memento.addToElements("originator", originatorClass);
																				memento.addToElements("memento", mementoClass);
																				memento.addToElements("caretaker", caretakerClass);
																				memento.addToBoundObjects("originatorClass", originatorClass);
																				memento.addToBoundObjects("mementoClass", mementoClass);
																				memento.addToBoundObjects("caretakerClass", caretakerClass);
																				memento.addToBoundObjects("field", attribute);
																				success = true;
																			}
																			catch (JavaSDMException ex)
																			{
																				success = false;
																			}
																			try
																			{
																				success = false;
																				JavaSDM.ensure(setMethod != null);
																				JavaSDM.ensure(createMethod != null);
																				JavaSDM.ensure(multiReference != null);
																				JavaSDM.ensure(memento != null);
																				memento.addToAntecedentAnnos(setMethod);
																				memento.addToAntecedentAnnos(createMethod);
																				memento.addToAntecedentAnnos(multiReference);
																				success = true;
																			}
																			catch (JavaSDMException ex)
																			{
																				success = false;
																				return memento;
																			}
																			return memento;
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
			try
			{
				success = false;
				// Non-null only when the lookup assigned an existing annotation; a newly built one
				// has already been returned.
				JavaSDM.ensure(memento != null);
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (success == false)
			{
				try
				{
					// Records the memento-role failure so later calls skip this class.
					success = false;
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("memento", asgElement);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
			}
		}
		return memento;
	}

	/**
	 * Originator matcher. The input class must own two different methods, one carrying a
	 * CreateMethodAnnotation and the other a SetMethodAnnotation. The created class becomes the
	 * memento, and the set field must be of that class's type. A multi-reference to the memento
	 * class supplies the caretaker.
	 */
	private GFRNAnnotation annotateUsingOriginatorRole(ASGElement asgElement)
	{
		boolean success = false;
		CreateMethodAnnotation createMethod = null;
		Iterator creatingMethodIter = null;
		Iterator settingMethodIter = null;
		Iterator createAnnotationIter = null;
		Iterator setAnnotationIter = null;
		Iterator createdClassIter = null;
		Iterator setFieldIter = null;
		Iterator multiRefAnnotationIter = null;
		Iterator referenceFieldIter = null;
		Iterator mementoIter = null;
		MementoAnnotation memento = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmp = null;
		Object castObject = null;
		SetMethodAnnotation setMethod = null;
		UMLAttr attribute = null;
		UMLAttr referencingAttr = null;
		UMLClass caretakerClass = null;
		UMLClass mementoClass = null;
		UMLClass originatorClass = null;
		UMLMethod creatingMethod = null;
		UMLMethod settingMethod = null;
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			// Skips the search for a class already recorded as failed in the originator role.
			JavaSDM.ensure(hasInFailedApplications("originator", asgElement));
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success == false)
		{
			try
			{
				success = false;
				castObject = asgElement;
				JavaSDM.ensure(castObject instanceof UMLClass);
				originatorClass = (UMLClass) castObject;
				// Both loops walk the same method list, so every ordered pair of distinct methods
				// is tried. A class with 3 methods gives 3 × 2 = 6 pairs, and either method of a
				// pair can end up as creator or setter.
				for (creatingMethodIter = originatorClass.iteratorOfMethods(); creatingMethodIter.hasNext(); )
				{
					try
					{
						creatingMethod = (UMLMethod) creatingMethodIter.next();
						for (settingMethodIter = originatorClass.iteratorOfMethods(); settingMethodIter.hasNext(); )
						{
							try
							{
								settingMethod = (UMLMethod) settingMethodIter.next();
								JavaSDM.ensure(creatingMethod.equals(settingMethod) == false);
								for (createAnnotationIter = creatingMethod.iteratorOfAnnotations(); createAnnotationIter.hasNext(); )
								{
									try
									{
										tmp = createAnnotationIter.next();
										// Only a CreateMethodAnnotation that binds this very
										// method under method qualifies as the creator's
										// annotation.
										JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
										createMethod = (CreateMethodAnnotation) tmp;
										JavaSDM.ensure(createMethod.hasInElements("method", creatingMethod));
										for (setAnnotationIter = settingMethod.iteratorOfAnnotations(); setAnnotationIter.hasNext(); )
										{
											try
											{
												// Likewise the setter needs a SetMethodAnnotation
												// binding it under method.
												tmp = setAnnotationIter.next();
												JavaSDM.ensure(tmp instanceof SetMethodAnnotation);
												setMethod = (SetMethodAnnotation) tmp;
												JavaSDM.ensure(setMethod.hasInElements("method", settingMethod));
												for (createdClassIter = createMethod.iteratorOfElements("creates"); createdClassIter.hasNext(); )
												{
													try
													{
														// Each class the creator creates is a memento
														// candidate and must not be the originator itself.
														tmp = createdClassIter.next();
														JavaSDM.ensure(tmp instanceof UMLClass);
														mementoClass = (UMLClass) tmp;
														JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
														for (setFieldIter = setMethod.iteratorOfElements("field"); setFieldIter.hasNext(); )
														{
															try
															{
																// The other matchers reach the field through
																// iteratorOfRevAttrType(). This one instead takes it
																// from the set annotation's field entries and
																// requires getAttrType() to equal the memento class.
																// A field with no type fails the null test before
																// equals is called.
																tmp = setFieldIter.next();
																JavaSDM.ensure(tmp instanceof UMLAttr);
																attribute = (UMLAttr) tmp;
																JavaSDM.ensure(attribute.getAttrType() != null && attribute.getAttrType().equals(mementoClass));
																for (multiRefAnnotationIter = mementoClass.iteratorOfAnnotations(); multiRefAnnotationIter.hasNext(); )
																{
																	try
																	{
																		// The memento class must carry a
																		// MultiReferenceAnnotation that names it under
																		// references.
																		tmp = multiRefAnnotationIter.next();
																		JavaSDM.ensure(tmp instanceof MultiReferenceAnnotation);
																		multiReference = (MultiReferenceAnnotation) tmp;
																		JavaSDM.ensure(multiReference.hasInElements("references", mementoClass));
																		for (referenceFieldIter = multiReference.iteratorOfElements("field"); referenceFieldIter.hasNext(); )
																		{
																			try
																			{
																				// Each field of that annotation yields the caretaker
																				// as its owner. It must be another field than the
																				// set one, and the owner must not be the memento
																				// class.
																				tmp = referenceFieldIter.next();
																				JavaSDM.ensure(tmp instanceof UMLAttr);
																				referencingAttr = (UMLAttr) tmp;
																				JavaSDM.ensure(attribute.equals(referencingAttr) == false);
																				caretakerClass = referencingAttr.getParent();
																				JavaSDM.ensure(caretakerClass != null);
																				JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																				try
																				{
																					success = false;
																					JavaSDM.ensure(originatorClass != null);
																					JavaSDM.ensure(mementoClass != null);
																					JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																					JavaSDM.ensure(caretakerClass != null);
																					JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																					// Looks up an existing annotation on the originator
																					// class, matched on all three role bindings.
																					for (mementoIter = originatorClass.iteratorOfAnnotations(); success == false && mementoIter.hasNext(); )
																					{
																						try
																						{
																							tmp = mementoIter.next();
																							JavaSDM.ensure(tmp instanceof MementoAnnotation);
																							memento = (MementoAnnotation) tmp;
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
																				if (success == false)
																				{
																					try
																					{
																						success = false;
																						JavaSDM.ensure(originatorClass != null);
																						JavaSDM.ensure(mementoClass != null);
																						JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																						JavaSDM.ensure(caretakerClass != null);
																						JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																						JavaSDM.ensure(attribute != null);
																						memento = new MementoAnnotation();
																						memento.setClassification(GFRNAnnotation.PATTERN);
																						memento.addToElements("originator", originatorClass);
																						memento.addToElements("memento", mementoClass);
																						memento.addToElements("caretaker", caretakerClass);
																						memento.addToBoundObjects("originatorClass", originatorClass);
																						memento.addToBoundObjects("mementoClass", mementoClass);
																						memento.addToBoundObjects("caretakerClass", caretakerClass);
																						memento.addToBoundObjects("field", attribute);
																						success = true;
																					}
																					catch (JavaSDMException ex)
																					{
																						success = false;
																					}
																					try
																					{
																						success = false;
																						JavaSDM.ensure(setMethod != null);
																						JavaSDM.ensure(createMethod != null);
																						JavaSDM.ensure(multiReference != null);
																						JavaSDM.ensure(memento != null);
																						memento.addToAntecedentAnnos(setMethod);
																						memento.addToAntecedentAnnos(createMethod);
																						memento.addToAntecedentAnnos(multiReference);
																						success = true;
																					}
																					catch (JavaSDMException ex)
																					{
																						success = false;
																						return memento;
																					}
																					return memento;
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
					}
				}
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			try
			{
				success = false;
				JavaSDM.ensure(memento != null);
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (success == false)
			{
				try
				{
					success = false;
					// Records the originator-role failure. Because UMLClass inputs reach this
					// matcher second, a class that fits no originator binding is marked here even
					// when a later role succeeds.
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("originator", asgElement);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
			}
		}
		return memento;
	}

	/**
	 * Create-method trigger matcher. Starts from a CreateMethodAnnotation: each method entry gives
	 * a creator and, as its owner, the originator, and each creates entry gives the memento class.
	 * The setter is chosen among the originator's other methods and checked against its own set
	 * annotation.
	 */
	private GFRNAnnotation annotateUsingTrigger_CreateMethodRole(ASGElement asgElement)
	{
		boolean success = false;
		CreateMethodAnnotation createMethod = null;
		Iterator createMethodIter = null;
		Iterator createdClassIter = null;
		Iterator originatorMethodIter = null;
		Iterator multiRefAnnotationIter = null;
		Iterator revAttrTypeIter = null;
		Iterator setAnnotationIter = null;
		Iterator referenceFieldIter = null;
		Iterator mementoIter = null;
		MementoAnnotation memento = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmp = null;
		Object castObject = null;
		SetMethodAnnotation setMethod = null;
		UMLAttr attribute = null;
		UMLAttr referencingAttr = null;
		UMLClass caretakerClass = null;
		UMLClass mementoClass = null;
		UMLClass originatorClass = null;
		UMLMethod creatingMethod = null;
		UMLMethod settingMethod = null;
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("trigger_CreateMethod", asgElement));
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success == false)
		{
			try
			{
				success = false;
				castObject = asgElement;
				// Rejects any input that is not a CreateMethodAnnotation, leaving memento null so
				// the failure is recorded at the end.
				JavaSDM.ensure(castObject instanceof CreateMethodAnnotation);
				createMethod = (CreateMethodAnnotation) castObject;
				for (createMethodIter = createMethod.iteratorOfElements("method"); createMethodIter.hasNext(); )
				{
					try
					{
						// An unowned creating method cannot supply an originator and is skipped.
						tmp = createMethodIter.next();
						JavaSDM.ensure(tmp instanceof UMLMethod);
						creatingMethod = (UMLMethod) tmp;
						originatorClass = creatingMethod.getParent();
						JavaSDM.ensure(originatorClass != null);
						for (createdClassIter = createMethod.iteratorOfElements("creates"); createdClassIter.hasNext(); )
						{
							try
							{
								// The created class must not be the creator's own class.
								tmp = createdClassIter.next();
								JavaSDM.ensure(tmp instanceof UMLClass);
								mementoClass = (UMLClass) tmp;
								JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
								for (originatorMethodIter = originatorClass.iteratorOfMethods(); originatorMethodIter.hasNext(); )
								{
									try
									{
										// Every other method of the originator is a setter
										// candidate at this point; whether it sets the right field
										// is checked further in.
										settingMethod = (UMLMethod) originatorMethodIter.next();
										JavaSDM.ensure(creatingMethod.equals(settingMethod) == false);
										for (multiRefAnnotationIter = mementoClass.iteratorOfAnnotations(); multiRefAnnotationIter.hasNext(); )
										{
											try
											{
												// The memento class must also be referenced by a
												// MultiReferenceAnnotation found among its own
												// annotations.
												tmp = multiRefAnnotationIter.next();
												JavaSDM.ensure(tmp instanceof MultiReferenceAnnotation);
												multiReference = (MultiReferenceAnnotation) tmp;
												JavaSDM.ensure(multiReference.hasInElements("references", mementoClass));
												for (revAttrTypeIter = mementoClass.iteratorOfRevAttrType(); revAttrTypeIter.hasNext(); )
												{
													try
													{
														// Candidate setter field, taken from the memento
														// class's iteratorOfRevAttrType().
														attribute = (UMLAttr) revAttrTypeIter.next();
														for (setAnnotationIter = settingMethod.iteratorOfAnnotations(); setAnnotationIter.hasNext(); )
														{
															try
															{
																// The setter's annotation must bind both the
																// candidate method and the candidate field; this
																// test ties the method loop and the field loop
																// together. With 4 other methods and 2 fields, 8
																// combinations reach it.
																tmp = setAnnotationIter.next();
																JavaSDM.ensure(tmp instanceof SetMethodAnnotation);
																setMethod = (SetMethodAnnotation) tmp;
																JavaSDM.ensure(setMethod.hasInElements("method", settingMethod));
																JavaSDM.ensure(setMethod.hasInElements("field", attribute));
																for (referenceFieldIter = multiReference.iteratorOfElements("field"); referenceFieldIter.hasNext(); )
																{
																	try
																	{
																		// The referencing field's owner is the caretaker.
																		// That field may not also serve as the setter field,
																		// and its owner may not be the memento class.
																		tmp = referenceFieldIter.next();
																		JavaSDM.ensure(tmp instanceof UMLAttr);
																		referencingAttr = (UMLAttr) tmp;
																		JavaSDM.ensure(attribute.equals(referencingAttr) == false);
																		caretakerClass = referencingAttr.getParent();
																		JavaSDM.ensure(caretakerClass != null);
																		JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																		try
																		{
																			success = false;
																			JavaSDM.ensure(originatorClass != null);
																			JavaSDM.ensure(mementoClass != null);
																			JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																			JavaSDM.ensure(caretakerClass != null);
																			JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																			// Looks for an existing annotation on the originator
																			// class before building a new one.
																			for (mementoIter = originatorClass.iteratorOfAnnotations(); success == false && mementoIter.hasNext(); )
																			{
																				try
																				{
																					tmp = mementoIter.next();
																					JavaSDM.ensure(tmp instanceof MementoAnnotation);
																					memento = (MementoAnnotation) tmp;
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
																		if (success == false)
																		{
																			try
																			{
																				success = false;
																				JavaSDM.ensure(originatorClass != null);
																				JavaSDM.ensure(mementoClass != null);
																				JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																				JavaSDM.ensure(caretakerClass != null);
																				JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																				JavaSDM.ensure(attribute != null);
																				memento = new MementoAnnotation();
																				memento.setClassification(GFRNAnnotation.PATTERN);
																				memento.addToElements("originator", originatorClass);
																				memento.addToElements("memento", mementoClass);
																				memento.addToElements("caretaker", caretakerClass);
																				memento.addToBoundObjects("originatorClass", originatorClass);
																				memento.addToBoundObjects("mementoClass", mementoClass);
																				memento.addToBoundObjects("caretakerClass", caretakerClass);
																				memento.addToBoundObjects("field", attribute);
																				success = true;
																			}
																			catch (JavaSDMException ex)
																			{
																				success = false;
																			}
																			try
																			{
																				success = false;
																				JavaSDM.ensure(setMethod != null);
																				JavaSDM.ensure(createMethod != null);
																				JavaSDM.ensure(multiReference != null);
																				JavaSDM.ensure(memento != null);
																				memento.addToAntecedentAnnos(setMethod);
																				// The create-method antecedent is the input
																				// annotation itself.
																				memento.addToAntecedentAnnos(createMethod);
																				memento.addToAntecedentAnnos(multiReference);
																				success = true;
																			}
																			catch (JavaSDMException ex)
																			{
																				success = false;
																				return memento;
																			}
																			return memento;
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
			try
			{
				success = false;
				JavaSDM.ensure(memento != null);
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (success == false)
			{
				try
				{
					success = false;
					// Records the failure under trigger_CreateMethod; applicationAlreadyFailed
					// checks this key only for CreateMethodAnnotation elements.
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger_CreateMethod", asgElement);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
			}
		}
		return memento;
	}

	/**
	 * Multi-reference trigger matcher. Starts from a MultiReferenceAnnotation: its references
	 * entries give the memento class, and its field entries give the referencing field, whose
	 * owner is the caretaker. Originator, creator, setter field and setter are then reached
	 * through the memento class's create annotation, as in the caretaker matcher. Here, though,
	 * the annotation fixes the caretaker rather than the input class.
	 */
	private GFRNAnnotation annotateUsingTrigger_MultiReferenceRole(ASGElement asgElement)
	{
		boolean success = false;
		CreateMethodAnnotation createMethod = null;
		Iterator referencedClassIter = null;
		Iterator referenceFieldIter = null;
		Iterator createAnnotationIter = null;
		Iterator revAttrTypeIter = null;
		Iterator createMethodIter = null;
		Iterator fieldAnnotationIter = null;
		Iterator originatorMethodIter = null;
		Iterator mementoIter = null;
		MementoAnnotation memento = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmp = null;
		Object castObject = null;
		SetMethodAnnotation setMethod = null;
		UMLAttr attribute = null;
		UMLAttr referencingAttr = null;
		UMLClass caretakerClass = null;
		UMLClass mementoClass = null;
		UMLClass originatorClass = null;
		UMLMethod creatingMethod = null;
		UMLMethod settingMethod = null;
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("trigger_MultiReference", asgElement));
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success == false)
		{
			try
			{
				success = false;
				castObject = asgElement;
				// Only a MultiReferenceAnnotation can start this match; any other input ends with
				// a failure record.
				JavaSDM.ensure(castObject instanceof MultiReferenceAnnotation);
				multiReference = (MultiReferenceAnnotation) castObject;
				for (referencedClassIter = multiReference.iteratorOfElements("references"); referencedClassIter.hasNext(); )
				{
					try
					{
						tmp = referencedClassIter.next();
						JavaSDM.ensure(tmp instanceof UMLClass);
						mementoClass = (UMLClass) tmp;
						for (referenceFieldIter = multiReference.iteratorOfElements("field"); referenceFieldIter.hasNext(); )
						{
							try
							{
								// Every referenced class is paired with every listed field. An
								// annotation with 2 references and 3 fields therefore gives 6
								// memento/caretaker candidates before the owner check.
								tmp = referenceFieldIter.next();
								JavaSDM.ensure(tmp instanceof UMLAttr);
								referencingAttr = (UMLAttr) tmp;
								caretakerClass = referencingAttr.getParent();
								JavaSDM.ensure(caretakerClass != null);
								JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
								for (createAnnotationIter = mementoClass.iteratorOfAnnotations(); createAnnotationIter.hasNext(); )
								{
									try
									{
										// The memento class must carry a create-method annotation
										// naming it under creates.
										tmp = createAnnotationIter.next();
										JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
										createMethod = (CreateMethodAnnotation) tmp;
										JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
										for (revAttrTypeIter = mementoClass.iteratorOfRevAttrType(); revAttrTypeIter.hasNext(); )
										{
											try
											{
												// The setter field from iteratorOfRevAttrType() must
												// be another attribute than the annotated
												// referencing field.
												attribute = (UMLAttr) revAttrTypeIter.next();
												JavaSDM.ensure(referencingAttr.equals(attribute) == false);
												for (createMethodIter = createMethod.iteratorOfElements("method"); createMethodIter.hasNext(); )
												{
													try
													{
														// The creator's owner becomes the originator and
														// must not be the memento class.
														tmp = createMethodIter.next();
														JavaSDM.ensure(tmp instanceof UMLMethod);
														creatingMethod = (UMLMethod) tmp;
														originatorClass = creatingMethod.getParent();
														JavaSDM.ensure(originatorClass != null);
														JavaSDM.ensure(mementoClass.equals(originatorClass) == false);
														for (fieldAnnotationIter = attribute.iteratorOfAnnotations(); fieldAnnotationIter.hasNext(); )
														{
															try
															{
																// The setter field must carry a SetMethodAnnotation
																// binding it under field.
																tmp = fieldAnnotationIter.next();
																JavaSDM.ensure(tmp instanceof SetMethodAnnotation);
																setMethod = (SetMethodAnnotation) tmp;
																JavaSDM.ensure(setMethod.hasInElements("field", attribute));
																for (originatorMethodIter = originatorClass.iteratorOfMethods(); originatorMethodIter.hasNext(); )
																{
																	try
																	{
																		// The setter must be one of the originator's
																		// methods, distinct from the creator and listed by
																		// the set annotation.
																		settingMethod = (UMLMethod) originatorMethodIter.next();
																		JavaSDM.ensure(creatingMethod.equals(settingMethod) == false);
																		JavaSDM.ensure(setMethod.hasInElements("method", settingMethod));
																		try
																		{
																			success = false;
																			JavaSDM.ensure(originatorClass != null);
																			JavaSDM.ensure(mementoClass != null);
																			JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																			JavaSDM.ensure(caretakerClass != null);
																			JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																			// Existing annotations are looked up on the
																			// originator class.
																			for (mementoIter = originatorClass.iteratorOfAnnotations(); success == false && mementoIter.hasNext(); )
																			{
																				try
																				{
																					tmp = mementoIter.next();
																					JavaSDM.ensure(tmp instanceof MementoAnnotation);
																					memento = (MementoAnnotation) tmp;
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
																		if (success == false)
																		{
																			try
																			{
																				success = false;
																				JavaSDM.ensure(originatorClass != null);
																				JavaSDM.ensure(mementoClass != null);
																				JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																				JavaSDM.ensure(caretakerClass != null);
																				JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																				JavaSDM.ensure(attribute != null);
																				memento = new MementoAnnotation();
																				memento.setClassification(GFRNAnnotation.PATTERN);
																				memento.addToElements("originator", originatorClass);
																				memento.addToElements("memento", mementoClass);
																				memento.addToElements("caretaker", caretakerClass);
																				memento.addToBoundObjects("originatorClass", originatorClass);
																				memento.addToBoundObjects("mementoClass", mementoClass);
																				memento.addToBoundObjects("caretakerClass", caretakerClass);
																				memento.addToBoundObjects("field", attribute);
																				success = true;
																			}
																			catch (JavaSDMException ex)
																			{
																				success = false;
																			}
																			try
																			{
																				success = false;
																				JavaSDM.ensure(setMethod != null);
																				JavaSDM.ensure(createMethod != null);
																				JavaSDM.ensure(multiReference != null);
																				JavaSDM.ensure(memento != null);
																				// The multi-reference antecedent added here is the
																				// input annotation itself, so the result lists its
																				// own trigger.
																				memento.addToAntecedentAnnos(setMethod);
																				memento.addToAntecedentAnnos(createMethod);
																				memento.addToAntecedentAnnos(multiReference);
																				success = true;
																			}
																			catch (JavaSDMException ex)
																			{
																				success = false;
																				return memento;
																			}
																			return memento;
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
			try
			{
				success = false;
				JavaSDM.ensure(memento != null);
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (success == false)
			{
				try
				{
					success = false;
					// Records the failure under trigger_MultiReference.
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger_MultiReference", asgElement);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
			}
		}
		return memento;
	}

	/**
	 * Set-method trigger matcher. Starts from a SetMethodAnnotation: each field entry's declared
	 * type is the memento class, and each method entry's owner is the originator. The creator and
	 * caretaker are then reached through the create and multi-reference annotations carried by the
	 * memento class.
	 */
	private GFRNAnnotation annotateUsingTrigger_SetMethodRole(ASGElement asgElement)
	{
		boolean success = false;
		CreateMethodAnnotation createMethod = null;
		Iterator setFieldIter = null;
		Iterator setMethodIter = null;
		Iterator createAnnotationIter = null;
		Iterator multiRefAnnotationIter = null;
		Iterator originatorMethodIter = null;
		Iterator referenceFieldIter = null;
		Iterator mementoIter = null;
		MementoAnnotation memento = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmp = null;
		Object castObject = null;
		SetMethodAnnotation setMethod = null;
		UMLAttr attribute = null;
		UMLAttr referencingAttr = null;
		UMLClass caretakerClass = null;
		UMLClass mementoClass = null;
		UMLClass originatorClass = null;
		UMLMethod creatingMethod = null;
		UMLMethod settingMethod = null;
		try
		{
			success = false;
			JavaSDM.ensure(asgElement != null);
			JavaSDM.ensure(hasInFailedApplications("trigger_SetMethod", asgElement));
			success = true;
		}
		catch (JavaSDMException ex)
		{
			success = false;
		}
		if (success == false)
		{
			try
			{
				success = false;
				castObject = asgElement;
				// Only a SetMethodAnnotation can start this match; anything else falls through to
				// the failure record.
				JavaSDM.ensure(castObject instanceof SetMethodAnnotation);
				setMethod = (SetMethodAnnotation) castObject;
				for (setFieldIter = setMethod.iteratorOfElements("field"); setFieldIter.hasNext(); )
				{
					try
					{
						tmp = setFieldIter.next();
						JavaSDM.ensure(tmp instanceof UMLAttr);
						attribute = (UMLAttr) tmp;
						// The memento class is the set field's declared type, and a field whose
						// getAttrType() is null or not a UMLClass is skipped. This is the one
						// matcher that derives the memento class from a type rather than from an
						// annotation.
						tmp = attribute.getAttrType();
						JavaSDM.ensure(tmp != null && tmp instanceof UMLClass);
						mementoClass = (UMLClass) tmp;
						for (setMethodIter = setMethod.iteratorOfElements("method"); setMethodIter.hasNext(); )
						{
							try
							{
								// Each method entry is a setter; its owner is the originator and
								// must differ from the memento class.
								tmp = setMethodIter.next();
								JavaSDM.ensure(tmp instanceof UMLMethod);
								settingMethod = (UMLMethod) tmp;
								originatorClass = settingMethod.getParent();
								JavaSDM.ensure(originatorClass != null);
								JavaSDM.ensure(mementoClass.equals(originatorClass) == false);
								for (createAnnotationIter = mementoClass.iteratorOfAnnotations(); createAnnotationIter.hasNext(); )
								{
									try
									{
										// The memento class must carry a create annotation naming
										// it under creates. A second walk of the same annotation
										// list must also find a multi-reference annotation naming
										// it under references.
										tmp = createAnnotationIter.next();
										JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
										createMethod = (CreateMethodAnnotation) tmp;
										JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
										for (multiRefAnnotationIter = mementoClass.iteratorOfAnnotations(); multiRefAnnotationIter.hasNext(); )
										{
											try
											{
												tmp = multiRefAnnotationIter.next();
												JavaSDM.ensure(tmp instanceof MultiReferenceAnnotation);
												multiReference = (MultiReferenceAnnotation) tmp;
												JavaSDM.ensure(multiReference.hasInElements("references", mementoClass));
												for (originatorMethodIter = originatorClass.iteratorOfMethods(); originatorMethodIter.hasNext(); )
												{
													try
													{
														// The creator is searched among the originator's
														// methods: a method other than the setter that the
														// create annotation lists under method.
														creatingMethod = (UMLMethod) originatorMethodIter.next();
														JavaSDM.ensure(settingMethod.equals(creatingMethod) == false);
														JavaSDM.ensure(createMethod.hasInElements("method", creatingMethod));
														for (referenceFieldIter = multiReference.iteratorOfElements("field"); referenceFieldIter.hasNext(); )
														{
															try
															{
																// Each referencing field of the multi-reference
																// annotation gives the caretaker as its owner. That
																// field must differ from the set field, and its
																// owner must differ from the memento class.
																tmp = referenceFieldIter.next();
																JavaSDM.ensure(tmp instanceof UMLAttr);
																referencingAttr = (UMLAttr) tmp;
																JavaSDM.ensure(attribute.equals(referencingAttr) == false);
																caretakerClass = referencingAttr.getParent();
																JavaSDM.ensure(caretakerClass != null);
																JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																try
																{
																	success = false;
																	JavaSDM.ensure(originatorClass != null);
																	JavaSDM.ensure(mementoClass != null);
																	JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																	JavaSDM.ensure(caretakerClass != null);
																	JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																	// Existing annotations are looked up on the
																	// caretaker class, as in the memento matcher.
																	for (mementoIter = caretakerClass.iteratorOfAnnotations(); success == false && mementoIter.hasNext(); )
																	{
																		try
																		{
																			tmp = mementoIter.next();
																			JavaSDM.ensure(tmp instanceof MementoAnnotation);
																			memento = (MementoAnnotation) tmp;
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
																if (success == false)
																{
																	try
																	{
																		success = false;
																		JavaSDM.ensure(originatorClass != null);
																		JavaSDM.ensure(mementoClass != null);
																		JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
																		JavaSDM.ensure(caretakerClass != null);
																		JavaSDM.ensure(mementoClass.equals(caretakerClass) == false);
																		JavaSDM.ensure(attribute != null);
																		memento = new MementoAnnotation();
																		memento.setClassification(GFRNAnnotation.PATTERN);
																		memento.addToElements("originator", originatorClass);
																		memento.addToElements("memento", mementoClass);
																		memento.addToElements("caretaker", caretakerClass);
																		memento.addToBoundObjects("originatorClass", originatorClass);
																		memento.addToBoundObjects("mementoClass", mementoClass);
																		memento.addToBoundObjects("caretakerClass", caretakerClass);
																		memento.addToBoundObjects("field", attribute);
																		success = true;
																	}
																	catch (JavaSDMException ex)
																	{
																		success = false;
																	}
																	try
																	{
																		success = false;
																		JavaSDM.ensure(setMethod != null);
																		JavaSDM.ensure(createMethod != null);
																		JavaSDM.ensure(multiReference != null);
																		JavaSDM.ensure(memento != null);
																		// The set-method antecedent is the input annotation
																		// itself.
																		memento.addToAntecedentAnnos(setMethod);
																		memento.addToAntecedentAnnos(createMethod);
																		memento.addToAntecedentAnnos(multiReference);
																		success = true;
																	}
																	catch (JavaSDMException ex)
																	{
																		success = false;
																		return memento;
																	}
																	return memento;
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
			try
			{
				success = false;
				JavaSDM.ensure(memento != null);
				success = true;
			}
			catch (JavaSDMException ex)
			{
				success = false;
			}
			if (success == false)
			{
				try
				{
					success = false;
					// Records the failure under trigger_SetMethod. Because annotate runs this
					// matcher first, every non-null input for which it finds nothing, each
					// UMLClass included, gets this record on its first pass.
					JavaSDM.ensure(asgElement != null);
					addToFailedApplications("trigger_SetMethod", asgElement);
					success = true;
				}
				catch (JavaSDMException ex)
				{
					success = false;
				}
			}
		}
		return memento;
	}

  /**
   * Reports true only when every role that the element's type can start has already been recorded
   * as failed. result starts true, and each role missing from the failure records clears it.
   * Example: a UMLClass recorded as failed for originator and memento but not caretaker gives
   * false; once the caretaker failure is recorded too, it gives true. Trigger-role records kept
   * for a class do not count here.
   */
  public boolean applicationAlreadyFailed(ASGElement annotatedElement)
  {
    boolean success = false;
    boolean result = true;
    // A UMLClass is checked against the three class roles in this block and the two that follow.
    if (annotatedElement instanceof UMLClass)
    {
      try
      {
        success = false;
        JavaSDM.ensure(annotatedElement != null);
        JavaSDM.ensure(this.hasInFailedApplications("originator", annotatedElement));
        success = true;
      }
      catch (JavaSDMException __e)
      {
        success = false;
      }
      if (!success)
        result = false;
    }
    if (annotatedElement instanceof UMLClass)
    {
      try
      {
        success = false;
        JavaSDM.ensure(annotatedElement != null);
        JavaSDM.ensure(this.hasInFailedApplications("memento", annotatedElement));
        success = true;
      }
      catch (JavaSDMException __e)
      {
        success = false;
      }
      if (!success)
        result = false;
    }
    if (annotatedElement instanceof UMLClass)
    {
      try
      {
        success = false;
        JavaSDM.ensure(annotatedElement != null);
        JavaSDM.ensure(this.hasInFailedApplications("caretaker", annotatedElement));
        success = true;
      }
      catch (JavaSDMException __e)
      {
        success = false;
      }
      if (!success)
        result = false;
    }
    // Each annotation type is checked only against the trigger role whose matcher starts from that
    // type.
    if (annotatedElement instanceof SetMethodAnnotation)
    {
      try
      {
        success = false;
        JavaSDM.ensure(annotatedElement != null);
        JavaSDM.ensure(this.hasInFailedApplications("trigger_SetMethod", annotatedElement));
        success = true;
      }
      catch (JavaSDMException __e)
      {
        success = false;
      }
      if (!success)
        result = false;
    }
    if (annotatedElement instanceof CreateMethodAnnotation)
    {
      try
      {
        success = false;
        JavaSDM.ensure(annotatedElement != null);
        JavaSDM.ensure(this.hasInFailedApplications("trigger_CreateMethod", annotatedElement));
        success = true;
      }
      catch (JavaSDMException __e)
      {
        success = false;
      }
      if (!success)
        result = false;
    }
    if (annotatedElement instanceof MultiReferenceAnnotation)
    {
      try
      {
        success = false;
        JavaSDM.ensure(annotatedElement != null);
        JavaSDM.ensure(this.hasInFailedApplications("trigger_MultiReference", annotatedElement));
        success = true;
      }
      catch (JavaSDMException __e)
      {
        success = false;
      }
      if (!success)
        result = false;
    }
    // An element of none of the tested types, null included, skips every block and gets true.
    return result;
  }

	// Collects the elements whose annotation of the given kind may trigger this pattern for the element.
	public Iterator getTrigger(ASGElement elem, String annotationName)
	{
		// Variables are declared once and shared by all blocks below. Each block assigns what it
		// reads before reading it, so values left from an earlier block do not carry into a later
		// one.
		boolean success = false;
		CreateMethodAnnotation createMethod = null;
		Iterator classMethodIter = null;
		Iterator methodAnnotationIter = null;
		Iterator createdClassIter = null;
		Iterator revAttrTypeIter = null;
		Iterator classAnnotationIter = null;
		Iterator annotatedMethodIter = null;
		Iterator attrIter = null;
		Iterator attrAnnotationIter = null;
		Iterator referencedClassIter = null;
		Iterator setFieldIter = null;
		MultiReferenceAnnotation multiReference = null;
		Object tmp = null;
		Object castObject = null;
		SetMethodAnnotation setMethod = null;
		UMLAttr attribute = null;
		UMLAttr referencingAttr = null;
		UMLClass caretakerClass = null;
		UMLClass mementoClass = null;
		UMLClass originatorClass = null;
		UMLMethod method = null;
		UMLMethod creatingMethod = null;
		UMLMethod settingMethod = null;
		UMLMethod otherMethod = null;
		// Results go into a TreeSet, so an element reached along several paths is returned once.
		// The branches only add to it, and a name matching no branch gives an empty iterator.
		TreeSet set = new TreeSet();


		// annotationName is compared with equals, so it must not be null and matching is
		// case-sensitive. Every block tests elem's type again on its own, so a UMLClass passes
		// through each class position and the results are merged, while an annotation input
		// reaches only its own block.
		if (annotationName.equals("SetMethod")){
	      try
	      {
	        success = false;
	        // SetMethod, elem as originator: for each method with a create annotation naming it,
	        // every created class other than elem contributes the attributes from its
	        // iteratorOfRevAttrType(), the candidate setter fields.
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof UMLClass);
	        originatorClass = (UMLClass) castObject;
	        for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	        {
	          try
	          {
	            creatingMethod = (UMLMethod) classMethodIter.next();
	            for (methodAnnotationIter = creatingMethod.iteratorOfAnnotations(); methodAnnotationIter.hasNext(); )
	            {
	              try
	              {
	                tmp = methodAnnotationIter.next();
	                JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
	                createMethod = (CreateMethodAnnotation) tmp;
	                JavaSDM.ensure(createMethod.hasInElements("method", creatingMethod));
	                for (createdClassIter = createMethod.iteratorOfElements("creates"); createdClassIter.hasNext(); )
	                {
	                  try
	                  {
	                    tmp = createdClassIter.next();
	                    JavaSDM.ensure(tmp instanceof UMLClass);
	                    mementoClass = (UMLClass) tmp;
	                    JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
	                    for (revAttrTypeIter = mementoClass.iteratorOfRevAttrType(); revAttrTypeIter.hasNext(); )
	                    {
	                      try
	                      {
	                        attribute = (UMLAttr) revAttrTypeIter.next();
	                        set.add(attribute);
	                      }
	                      catch (JavaSDMException __e){}
	                    }
	                  }
	                  catch (JavaSDMException __e){}
	                }
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as memento class: each method that creates elem has an owning class, and every
	      // other method of that class is added as a setter candidate.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof UMLClass);
	        mementoClass = (UMLClass) castObject;
	        for (classAnnotationIter = mementoClass.iteratorOfAnnotations(); classAnnotationIter.hasNext(); )
	        {
	          try
	          {
	            tmp = classAnnotationIter.next();
	            JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
	            createMethod = (CreateMethodAnnotation) tmp;
	            JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
	            for (annotatedMethodIter = createMethod.iteratorOfElements("method"); annotatedMethodIter.hasNext(); )
	            {
	              try
	              {
	                tmp = annotatedMethodIter.next();
	                JavaSDM.ensure(tmp instanceof UMLMethod);
	                creatingMethod = (UMLMethod) tmp;
	                originatorClass = creatingMethod.getParent();
	                JavaSDM.ensure(originatorClass != null);
	                JavaSDM.ensure(mementoClass.equals(originatorClass) == false);
	                for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	                {
	                  try
	                  {
	                    otherMethod = (UMLMethod) classMethodIter.next();
	                    JavaSDM.ensure(creatingMethod.equals(otherMethod) == false);
	                    set.add(otherMethod);
	                  }
	                  catch (JavaSDMException __e){}
	                }
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as caretaker: follows each multi-referencing field to its referenced class and
	      // then to that class's creators, and adds the originator's other methods.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof UMLClass);
	        caretakerClass = (UMLClass) castObject;
	        for (attrIter = caretakerClass.iteratorOfAttrs(); attrIter.hasNext(); )
	        {
	          try
	          {
	            referencingAttr = (UMLAttr) attrIter.next();
	            for (attrAnnotationIter = referencingAttr.iteratorOfAnnotations(); attrAnnotationIter.hasNext(); )
	            {
	              try
	              {
	                tmp = attrAnnotationIter.next();
	                JavaSDM.ensure(tmp instanceof MultiReferenceAnnotation);
	                multiReference = (MultiReferenceAnnotation) tmp;
	                JavaSDM.ensure(multiReference.hasInElements("field", referencingAttr));
	                for (referencedClassIter = multiReference.iteratorOfElements("references"); referencedClassIter.hasNext(); )
	                {
	                  try
	                  {
	                    tmp = referencedClassIter.next();
	                    JavaSDM.ensure(tmp instanceof UMLClass);
	                    mementoClass = (UMLClass) tmp;
	                    JavaSDM.ensure(caretakerClass.equals(mementoClass) == false);
	                    for (classAnnotationIter = mementoClass.iteratorOfAnnotations(); classAnnotationIter.hasNext(); )
	                    {
	                      try
	                      {
	                        tmp = classAnnotationIter.next();
	                        JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
	                        createMethod = (CreateMethodAnnotation) tmp;
	                        JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
	                        for (annotatedMethodIter = createMethod.iteratorOfElements("method"); annotatedMethodIter.hasNext(); )
	                        {
	                          try
	                          {
	                            tmp = annotatedMethodIter.next();
	                            JavaSDM.ensure(tmp instanceof UMLMethod);
	                            creatingMethod = (UMLMethod) tmp;
	                            originatorClass = creatingMethod.getParent();
	                            JavaSDM.ensure(originatorClass != null);
	                            // This path alone requires the originator to differ from the
	                            // caretaker as well as from the memento class.
	                            JavaSDM.ensure(caretakerClass.equals(originatorClass) == false && mementoClass.equals(originatorClass) == false);
	                            for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	                            {
	                              try
	                              {
	                                otherMethod = (UMLMethod) classMethodIter.next();
	                                JavaSDM.ensure(creatingMethod.equals(otherMethod) == false);
	                                set.add(otherMethod);
	                              }
	                              catch (JavaSDMException __e){}
	                            }
	                          }
	                          catch (JavaSDMException __e){}
	                        }
	                      }
	                      catch (JavaSDMException __e){}
	                    }
	                  }
	                  catch (JavaSDMException __e){}
	                }
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as a CreateMethodAnnotation: every method of the creator's class except the
	      // creator is added; no created class is consulted.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof CreateMethodAnnotation);
	        createMethod = (CreateMethodAnnotation) castObject;
	        for (annotatedMethodIter = createMethod.iteratorOfElements("method"); annotatedMethodIter.hasNext(); )
	        {
	          try
	          {
	            tmp = annotatedMethodIter.next();
	            JavaSDM.ensure(tmp instanceof UMLMethod);
	            creatingMethod = (UMLMethod) tmp;
	            originatorClass = creatingMethod.getParent();
	            JavaSDM.ensure(originatorClass != null);
	            for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	            {
	              try
	              {
	                otherMethod = (UMLMethod) classMethodIter.next();
	                JavaSDM.ensure(creatingMethod.equals(otherMethod) == false);
	                set.add(otherMethod);
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as a MultiReferenceAnnotation: each referenced class leads through its create
	      // annotations to an originator, whose methods other than the creator are added.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof MultiReferenceAnnotation);
	        multiReference = (MultiReferenceAnnotation) castObject;
	        for (referencedClassIter = multiReference.iteratorOfElements("references"); referencedClassIter.hasNext(); )
	        {
	          try
	          {
	            tmp = referencedClassIter.next();
	            JavaSDM.ensure(tmp instanceof UMLClass);
	            mementoClass = (UMLClass) tmp;
	            for (classAnnotationIter = mementoClass.iteratorOfAnnotations(); classAnnotationIter.hasNext(); )
	            {
	              try
	              {
	                tmp = classAnnotationIter.next();
	                JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
	                createMethod = (CreateMethodAnnotation) tmp;
	                JavaSDM.ensure(createMethod.hasInElements("creates", mementoClass));
	                for (annotatedMethodIter = createMethod.iteratorOfElements("method"); annotatedMethodIter.hasNext(); )
	                {
	                  try
	                  {
	                    tmp = annotatedMethodIter.next();
	                    JavaSDM.ensure(tmp instanceof UMLMethod);
	                    creatingMethod = (UMLMethod) tmp;
	                    originatorClass = creatingMethod.getParent();
	                    JavaSDM.ensure(originatorClass != null);
	                    JavaSDM.ensure(mementoClass.equals(originatorClass) == false);
	                    for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	                    {
	                      try
	                      {
	                        otherMethod = (UMLMethod) classMethodIter.next();
	                        JavaSDM.ensure(creatingMethod.equals(otherMethod) == false);
	                        set.add(otherMethod);
	                      }
	                      catch (JavaSDMException __e){}
	                    }
	                  }
	                  catch (JavaSDMException __e){}
	                }
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
		}

	    // CreateMethod and CreateMethodSubType share one branch, which collects the methods and
	    // classes around elem that a create-method annotation may involve.
	    if (annotationName.equals("CreateMethod") || annotationName.equals("CreateMethodSubType"))
	    {
	      // elem as originator: every method of the class is added without any filter.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof UMLClass);
	        originatorClass = (UMLClass) castObject;
	        for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	        {
	          try
	          {
	            method = (UMLMethod) classMethodIter.next();
	            set.add(method);
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as memento: the class itself is the element a create annotation would name under
	      // creates, so it is added directly.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof UMLClass);
	        mementoClass = (UMLClass) castObject;
	        set.add(mementoClass);
	        success = true;
	      }
	      catch (JavaSDMException __e)
	      {
	        success = false;
	      }
	      // elem as caretaker: the classes its multi-reference fields point at, other than elem,
	      // are added.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof UMLClass);
	        caretakerClass = (UMLClass) castObject;
	        for (attrIter = caretakerClass.iteratorOfAttrs(); attrIter.hasNext(); )
	        {
	          try
	          {
	            referencingAttr = (UMLAttr) attrIter.next();
	            for (attrAnnotationIter = referencingAttr.iteratorOfAnnotations(); attrAnnotationIter.hasNext(); )
	            {
	              try
	              {
	                tmp = attrAnnotationIter.next();
	                JavaSDM.ensure(tmp instanceof MultiReferenceAnnotation);
	                multiReference = (MultiReferenceAnnotation) tmp;
	                JavaSDM.ensure(multiReference.hasInElements("field", referencingAttr));
	                for (referencedClassIter = multiReference.iteratorOfElements("references"); referencedClassIter.hasNext(); )
	                {
	                  try
	                  {
	                    tmp = referencedClassIter.next();
	                    JavaSDM.ensure(tmp instanceof UMLClass);
	                    mementoClass = (UMLClass) tmp;
	                    JavaSDM.ensure(caretakerClass.equals(mementoClass) == false);
	                    set.add(mementoClass);
	                  }
	                  catch (JavaSDMException __e){}
	                }
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as a SetMethodAnnotation: the methods of the setter's class other than the setter
	      // are added as possible creators.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof SetMethodAnnotation);
	        setMethod = (SetMethodAnnotation) castObject;
	        for (annotatedMethodIter = setMethod.iteratorOfElements("method"); annotatedMethodIter.hasNext(); )
	        {
	          try
	          {
	            tmp = annotatedMethodIter.next();
	            JavaSDM.ensure(tmp instanceof UMLMethod);
	            settingMethod = (UMLMethod) tmp;
	            originatorClass = settingMethod.getParent();
	            JavaSDM.ensure(originatorClass != null);
	            for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	            {
	              try
	              {
	                otherMethod = (UMLMethod) classMethodIter.next();
	                JavaSDM.ensure(settingMethod.equals(otherMethod) == false);
	                set.add(otherMethod);
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as a MultiReferenceAnnotation: each referenced class is added, with no further
	      // check.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof MultiReferenceAnnotation);
	        multiReference = (MultiReferenceAnnotation) castObject;
	        for (referencedClassIter = multiReference.iteratorOfElements("references"); referencedClassIter.hasNext(); )
	        {
	          try
	          {
	            tmp = referencedClassIter.next();
	            JavaSDM.ensure(tmp instanceof UMLClass);
	            mementoClass = (UMLClass) tmp;
	            set.add(mementoClass);
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	    }
	    // MultiReference and ArrayReference share one branch, which collects the classes and
	    // attributes around elem that a multi-reference annotation may involve.
	    if (annotationName.equals("MultiReference") || annotationName.equals("ArrayReference"))
	    {
	      // elem as originator: the classes created by its methods, other than elem itself, are
	      // added.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof UMLClass);
	        originatorClass = (UMLClass) castObject;
	        for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	        {
	          try
	          {
	            creatingMethod = (UMLMethod) classMethodIter.next();
	            for (methodAnnotationIter = creatingMethod.iteratorOfAnnotations(); methodAnnotationIter.hasNext(); )
	            {
	              try
	              {
	                tmp = methodAnnotationIter.next();
	                JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
	                createMethod = (CreateMethodAnnotation) tmp;
	                JavaSDM.ensure(createMethod.hasInElements("method", creatingMethod));
	                for (createdClassIter = createMethod.iteratorOfElements("creates"); createdClassIter.hasNext(); )
	                {
	                  try
	                  {
	                    tmp = createdClassIter.next();
	                    JavaSDM.ensure(tmp instanceof UMLClass);
	                    mementoClass = (UMLClass) tmp;
	                    JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
	                    set.add(mementoClass);
	                  }
	                  catch (JavaSDMException __e){}
	                }
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as memento: added directly, as in the create-method branch.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof UMLClass);
	        mementoClass = (UMLClass) castObject;
	        set.add(mementoClass);
	        success = true;
	      }
	      catch (JavaSDMException __e)
	      {
	        success = false;
	      }
	      // elem as caretaker: every attribute of the class is added, without looking at its
	      // annotations or type.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof UMLClass);
	        caretakerClass = (UMLClass) castObject;
	        for (attrIter = caretakerClass.iteratorOfAttrs(); attrIter.hasNext(); )
	        {
	          try
	          {
	            attribute = (UMLAttr) attrIter.next();
	            set.add(attribute);
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as a SetMethodAnnotation: among the setter's sibling methods, those carrying a
	      // create annotation that binds them contribute their created classes other than the
	      // originator.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof SetMethodAnnotation);
	        setMethod = (SetMethodAnnotation) castObject;
	        for (annotatedMethodIter = setMethod.iteratorOfElements("method"); annotatedMethodIter.hasNext(); )
	        {
	          try
	          {
	            tmp = annotatedMethodIter.next();
	            JavaSDM.ensure(tmp instanceof UMLMethod);
	            settingMethod = (UMLMethod) tmp;
	            originatorClass = settingMethod.getParent();
	            JavaSDM.ensure(originatorClass != null);
	            for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	            {
	              try
	              {
	                otherMethod = (UMLMethod) classMethodIter.next();
	                JavaSDM.ensure(settingMethod.equals(otherMethod) == false);
	                for (methodAnnotationIter = otherMethod.iteratorOfAnnotations(); methodAnnotationIter.hasNext(); )
	                {
	                  try
	                  {
	                    tmp = methodAnnotationIter.next();
	                    JavaSDM.ensure(tmp instanceof CreateMethodAnnotation);
	                    createMethod = (CreateMethodAnnotation) tmp;
	                    JavaSDM.ensure(createMethod.hasInElements("method", otherMethod));
	                    for (createdClassIter = createMethod.iteratorOfElements("creates"); createdClassIter.hasNext(); )
	                    {
	                      try
	                      {
	                        tmp = createdClassIter.next();
	                        JavaSDM.ensure(tmp instanceof UMLClass);
	                        mementoClass = (UMLClass) tmp;
	                        JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
	                        set.add(mementoClass);
	                      }
	                      catch (JavaSDMException __e){}
	                    }
	                  }
	                  catch (JavaSDMException __e){}
	                }
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}
	      // elem as a CreateMethodAnnotation: among the creator's sibling methods, those carrying
	      // a set annotation that binds them contribute the declared types of its fields.
	      try
	      {
	        success = false;
	        castObject = elem;
	        JavaSDM.ensure(castObject instanceof CreateMethodAnnotation);
	        createMethod = (CreateMethodAnnotation) castObject;
	        for (annotatedMethodIter = createMethod.iteratorOfElements("method"); annotatedMethodIter.hasNext(); )
	        {
	          try
	          {
	            tmp = annotatedMethodIter.next();
	            JavaSDM.ensure(tmp instanceof UMLMethod);
	            creatingMethod = (UMLMethod) tmp;
	            originatorClass = creatingMethod.getParent();
	            JavaSDM.ensure(originatorClass != null);
	            for (classMethodIter = originatorClass.iteratorOfMethods(); classMethodIter.hasNext(); )
	            {
	              try
	              {
	                otherMethod = (UMLMethod) classMethodIter.next();
	                JavaSDM.ensure(creatingMethod.equals(otherMethod) == false);
	                for (methodAnnotationIter = otherMethod.iteratorOfAnnotations(); methodAnnotationIter.hasNext(); )
	                {
	                  try
	                  {
	                    tmp = methodAnnotationIter.next();
	                    JavaSDM.ensure(tmp instanceof SetMethodAnnotation);
	                    setMethod = (SetMethodAnnotation) tmp;
	                    JavaSDM.ensure(setMethod.hasInElements("method", otherMethod));
	                    for (setFieldIter = setMethod.iteratorOfElements("field"); setFieldIter.hasNext(); )
	                    {
	                      try
	                      {
	                        tmp = setFieldIter.next();
	                        JavaSDM.ensure(tmp instanceof UMLAttr);
	                        attribute = (UMLAttr) tmp;
	                        // A field type that is null or not a UMLClass is skipped, as is one
	                        // equal to the originator.
	                        tmp = attribute.getAttrType();
	                        JavaSDM.ensure(tmp != null && tmp instanceof UMLClass);
	                        mementoClass = (UMLClass) tmp;
	                        JavaSDM.ensure(originatorClass.equals(mementoClass) == false);
	                        set.add(mementoClass);
	                      }
	                      catch (JavaSDMException __e){}
	                    }
	                  }
	                  catch (JavaSDMException __e){}
	                }
	              }
	              catch (JavaSDMException __e){}
	            }
	          }
	          catch (JavaSDMException __e){}
	        }
	      }
	      catch (JavaSDMException __e){}


		}

		// The set is local to this call, so each call returns a fresh collection.
		return set.iterator();

	}

	/**
	 * The shared instance; null until get() is first called.
	 */
	private static MementoEngine theMementoEngine;
}

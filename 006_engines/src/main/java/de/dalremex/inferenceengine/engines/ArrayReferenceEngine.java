/*
 * Finds, in a UML class model, a field whose type is an array of some other class, and records
 * each such match as an ArrayReferenceAnnotation that links the declaring class, the field and the
 * element class. The single engine instance offers a trigger element to four role methods in turn,
 * starting from the array type, the field, the declaring class or the element class. annotate
 * returns the first non-null result, or else whatever the last role gives. Each role method first
 * checks the failed-applications record inherited from GFRNEngine, then matches the pattern, then
 * looks among existing annotations for an identical match, and otherwise builds a new one. A role
 * that ends with nothing records the trigger as failed under its role name, and
 * applicationAlreadyFailed reads those records.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLArray;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

public class ArrayReferenceEngine extends GFRNEngine
{
	/**
	 * Lazily created single instance handed out by get; it stays null until the first call.
	 */
	private static ArrayReferenceEngine theArrayReferenceEngine;

	/**
	 * Private so that instances come only from get.
	 */
	private ArrayReferenceEngine()
	{
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ArrayReferenceEngine get()
	{
		if(theArrayReferenceEngine == null)
		{
			theArrayReferenceEngine = new ArrayReferenceEngine();
		}
		return theArrayReferenceEngine;
	}

	/**
	 * Tries the roles in a fixed order: array type, field, referencing class, referenced class.
	 * Each attempt runs in its own try, so a JavaSDMException from one role cannot stop the next
	 * one. A role that already failed for this trigger returns null at once and is passed over.
	 */
	public GFRNAnnotation annotate(ASGElement trigger)
	{
		boolean ok = false;
		GFRNAnnotation result = null;

		try
		{
			ok = false;
			result = annotateUsingTrigger_UMLArrayRole(trigger);
			ok = true;
		} catch (JavaSDMException e){ok = false;}
		try
		{
			ok = false;
			// A null result fails this ensure and leaves ok false, so control moves on to the
			// field role instead of returning.
			JavaSDM.ensure(result != null);
			ok = true;
		} catch (JavaSDMException e){ok = false;}
		if(ok)
			return result;

		try
		{
			ok = false;
			result = annotateUsingFieldRole(trigger);
			ok = true;
		} catch (JavaSDMException e){ok = false;}
		try
		{
			ok = false;
			JavaSDM.ensure(result != null);
			ok = true;
		} catch (JavaSDMException e){ok = false;}
		if(ok)
			return result;

		try
		{
			ok = false;
			result = annotateUsingReferencingClassRole(trigger);
			ok = true;
		} catch (JavaSDMException e){ok = false;}
		try
		{
			ok = false;
			JavaSDM.ensure(result != null);
			ok = true;
		} catch (JavaSDMException e){ok = false;}
		if(ok)
			return result;

		try
		{
			ok = false;
			// The last role has no null check, so whatever it returns becomes the result,
			// including null when every role failed.
			result = annotateUsingReferencesRole(trigger);
			ok = true;
		} catch (JavaSDMException e){ok = false;}

		return result;

	}

	/**
	 * Matches when the trigger is a UMLAttr whose type is a UMLArray of a UMLClass that is not the
	 * attribute's parent class. Returns an existing identical annotation found on the field,
	 * otherwise a newly built one. Returns null and records the trigger under "field" when the
	 * pattern does not match.
	 */
	private GFRNAnnotation annotateUsingFieldRole(ASGElement trigger)
	{
		ArrayReferenceAnnotation patAnnot = null;
		boolean ok = false;
		Iterator patAnnotRoot__ref = null;
		Object tmp = null;
		Object castObj = null;
		UMLArray fieldType = null;
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;

		// skip the role if it already failed for this trigger
		try
		{
			ok = false;
			JavaSDM.ensure(trigger != null);
			// ok ends true only if the trigger was already recorded as failed for this role; in
			// that case the whole match is skipped and null is returned.
			JavaSDM.ensure(hasInFailedApplications("field", trigger));
			ok = true;
		} catch (JavaSDMException e) {ok = false;}

		if(!ok)
		{
			try
			{
				ok = false;
				castObj = trigger;
				JavaSDM.ensure(castObj instanceof UMLAttr);
				referencingField = (UMLAttr) castObj;
				tmp = referencingField.getAttrType();
				// A field whose type is not a UMLArray, such as a plain class type, stops the
				// match here and leads to the failure record below.
				JavaSDM.ensure(tmp != null && tmp instanceof UMLArray);
				fieldType = (UMLArray) tmp;
				referencingClass = referencingField.getParent();
				JavaSDM.ensure(referencingClass != null);
				tmp = fieldType.getArrayType();
				// The array's element type must itself be a UMLClass; an array of any other type
				// ends the match.
				JavaSDM.ensure(tmp != null && tmp instanceof UMLClass);
				referredClass = (UMLClass) tmp;
				// Excludes self references: a field of type Node[] declared in Node does not
				// match.
				JavaSDM.ensure(!referencingClass.equals(referredClass));

				try
				{
					// Standard NAC check: search for an existing pattern match
					ok = false;
					JavaSDM.ensure(referencingClass != null);
					JavaSDM.ensure(referredClass != null);
					JavaSDM.ensure(!referencingClass.equals(referredClass));
					JavaSDM.ensure(referencingField != null);
					// Negative check: only annotations attached to the field itself are scanned,
					// and the loop stops at the first ArrayReferenceAnnotation whose elements name
					// the same field, referencing class and referred class.
					patAnnotRoot__ref = referencingField.iteratorOfAnnotations();
					while((!ok) && patAnnotRoot__ref.hasNext())
					{
						try
						{
							tmp = patAnnotRoot__ref.next();
							// Annotations of other kinds fail here and the loop moves on; patAnnot
							// is reassigned for every ArrayReferenceAnnotation seen, matching or
							// not, and the creation branch below overwrites a non-matching one.
							JavaSDM.ensure(tmp instanceof ArrayReferenceAnnotation);
							patAnnot = (ArrayReferenceAnnotation) tmp;
							JavaSDM.ensure(patAnnot.hasInElements("field", referencingField));
							JavaSDM.ensure(patAnnot.hasInElements("referencingClass", referencingClass));
							JavaSDM.ensure(patAnnot.hasInElements("references", referredClass));
							ok = true;
						} catch (JavaSDMException e){ok = false;}
					}
					// NAC condition is true if pattern match is found
				} catch (JavaSDMException e){ok = false;}

				// Reached only when no identical annotation was found; if one was, ok is true,
				// this branch is skipped, and the code below returns that existing annotation.
				if(!ok)
				{
					try
					{
						// Creation of a new annotation
						ok = false;
						JavaSDM.ensure(referencingClass != null);
						JavaSDM.ensure(referredClass != null);
						JavaSDM.ensure(!referencingClass.equals(referredClass));
						JavaSDM.ensure(referencingField != null);
						JavaSDM.ensure(fieldType != null);
						// The three element entries written here are the ones the negative checks
						// compare, so a later match of the same field, class and element class
						// finds this annotation instead of building a second one, as long as it is
						// among the scanned element's annotations.
						patAnnot = new ArrayReferenceAnnotation();
						patAnnot.setClassification(GFRNAnnotation.AUXILIARY);
						patAnnot.addToElements("referencingClass", referencingClass);
						patAnnot.addToElements("references", referredClass);
						patAnnot.addToElements("field", referencingField);
						// Bound objects keep all four matched model elements, including the array
						// type, under the variable names of the pattern.
						patAnnot.addToBoundObjects("fieldType", fieldType);
						patAnnot.addToBoundObjects("referencingField", referencingField);
						patAnnot.addToBoundObjects("referencingClass", referencingClass);
						patAnnot.addToBoundObjects("referredClass", referredClass);
						// if ok, pattern match has been found
						ok = true;
					} catch (JavaSDMException e){ok = false;}

					try
					{
						ok = false;
						ok = true;
					} catch (JavaSDMException e){ok = false;}
					// Returns the new annotation straight away, bypassing the failure record
					// below.
					return patAnnot;
				}
			} catch (JavaSDMException e){ok = false;}

			try
			{
				ok = false;
				// patAnnot is non-null here only when the negative check found an existing
				// annotation; null means the pattern did not match at all.
				JavaSDM.ensure(patAnnot != null);
				ok = true;
			} catch (JavaSDMException e){ok = false;}
			if(!ok)
			{
				// unsuccessful application
				try
				{
					ok = false;
					JavaSDM.ensure(trigger != null);
					// Remembered per role and trigger, so the next call with this trigger skips
					// the field role entirely; a UMLClass trigger, for example, is recorded here
					// because it is not a UMLAttr.
					addToFailedApplications("field", trigger);
					ok = true;
				} catch (JavaSDMException e){ok = false;}
			}
		}
		// Null when the role was skipped as already failed or did not match; otherwise the
		// existing annotation found by the negative check.
		return patAnnot;
	}

	/**
	 * Starts from the referred class, takes the array type whose element type is this class, and
	 * walks every field declared with that array type. The first field without an identical
	 * annotation gets a new one, which is returned; fields whose declaring class is missing or is
	 * the trigger itself are skipped.
	 */
	private GFRNAnnotation annotateUsingReferencesRole(ASGElement trigger)
	{
		ArrayReferenceAnnotation patAnnot = null;
		boolean ok = false;
		Iterator fieldTypeRevAttrTypeReferencingField__ref = null;
		Iterator referencingClassHasAnnotation__ref = null;
		Object tmp = null;
		Object castObj = null;
		UMLArray fieldType = null;
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;

		// skip the role if it already failed for this trigger
		try
		{
			ok = false;
			JavaSDM.ensure(trigger != null);
			JavaSDM.ensure(hasInFailedApplications("references", trigger));
			ok = true;
		} catch (JavaSDMException e) {ok = false;}

		if(!ok)
		{
			try
			{
				ok = false;
				castObj = trigger;
				JavaSDM.ensure(castObj instanceof UMLClass);
				referredClass = (UMLClass) castObj;
				// getRevArrayType yields a single UMLArray; for a class that no array type uses it
				// is null here, and the role fails.
				fieldType = referredClass.getRevArrayType();
				JavaSDM.ensure(fieldType != null);
				fieldTypeRevAttrTypeReferencingField__ref = fieldType.iteratorOfRevAttrType();
				while(fieldTypeRevAttrTypeReferencingField__ref.hasNext())
				{
					try
					{
						// A JavaSDMException for this field is caught by the inner catch, so the
						// loop continues with the next field instead of failing the whole role.
						referencingField = (UMLAttr) fieldTypeRevAttrTypeReferencingField__ref.next();
						referencingClass = referencingField.getParent();
						JavaSDM.ensure(referencingClass != null);
						JavaSDM.ensure(!referredClass.equals(referencingClass));

						try
						{
							// Standard NAC check: search for an existing pattern match
							ok = false;
							JavaSDM.ensure(referencingClass != null);
							JavaSDM.ensure(referredClass != null);
							JavaSDM.ensure(!referencingClass.equals(referredClass));
							JavaSDM.ensure(referencingField != null);
							// Here existing annotations are looked up on the declaring class, not
							// on the field.
							referencingClassHasAnnotation__ref = referencingClass.iteratorOfAnnotations();
							while((!ok) && referencingClassHasAnnotation__ref.hasNext())
							{
								try
								{
									tmp = referencingClassHasAnnotation__ref.next();
									JavaSDM.ensure(tmp instanceof ArrayReferenceAnnotation);
									patAnnot = (ArrayReferenceAnnotation) tmp;

									JavaSDM.ensure(patAnnot.hasInElements("referencingClass", referencingClass));
									JavaSDM.ensure(patAnnot.hasInElements("references", referredClass));
									JavaSDM.ensure(patAnnot.hasInElements("field", referencingField));
									ok = true;
								} catch (JavaSDMException e){ok = false;}
							}
							// NAC condition is true if pattern match is found
						} catch (JavaSDMException e){ok = false;}

						// no pattern match exists ?
						if(!ok)
						{
							try
							{
								ok = false;
								JavaSDM.ensure(referencingClass != null);
								JavaSDM.ensure(referredClass != null);
								JavaSDM.ensure(!referencingClass.equals(referredClass));
								JavaSDM.ensure(referencingField != null);
								JavaSDM.ensure(fieldType != null);
								patAnnot = new ArrayReferenceAnnotation();
								patAnnot.setClassification(GFRNAnnotation.AUXILIARY);
								patAnnot.addToElements("referencingClass", referencingClass);
								patAnnot.addToElements("references", referredClass);
								patAnnot.addToElements("field", referencingField);
								patAnnot.addToBoundObjects("fieldType", fieldType);
								patAnnot.addToBoundObjects("referencingField", referencingField);
								patAnnot.addToBoundObjects("referencingClass", referencingClass);
								patAnnot.addToBoundObjects("referredClass", referredClass);
								// if ok, pattern match has been found
								ok = true;
							} catch (JavaSDMException e){ok = false;}
							// Returns from inside the loop, so at most one new annotation is built
							// per call even if several fields match.
							return patAnnot;
						}
					} catch (JavaSDMException e){}
				} // End (while)
			} catch (JavaSDMException e){ok = false;}

			// After the loop every field that reached the negative check had an identical
			// annotation, and patAnnot holds the last one found; it stays null when no field
			// matched at all, which leads to the failure record.
			try
			{
				ok = false;
				JavaSDM.ensure(patAnnot != null);
				ok = true;
			} catch (JavaSDMException e){ok = false;}
			if(!ok)
			{
				// unsuccessful application
				try
				{
					ok = false;
					JavaSDM.ensure(trigger != null);
					// Recorded under "references", so this role is skipped for this trigger from
					// now on.
					addToFailedApplications("references", trigger);
					ok = true;
				} catch (JavaSDMException e){ok = false;}
			}
		}
		return patAnnot;
	}

	/**
	 * Starts from a class and walks its own attributes, looking for one typed as an array of a
	 * different class. The first such attribute without an identical annotation is annotated and
	 * returned; a class with no such attribute is recorded as failed under "referencingClass".
	 */
	private GFRNAnnotation annotateUsingReferencingClassRole(ASGElement trigger)
	{
		ArrayReferenceAnnotation patAnnot = null;
		boolean ok = false;
		Iterator referencingClassOwnsAttr__ref = null;
		Iterator referredClassHasAnnotation__ref = null;
		Object tmp = null;
		Object castObj = null;
		UMLArray fieldType = null;
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;

		// skip the role if it already failed for this trigger
		try
		{
			ok = false;
			JavaSDM.ensure(trigger != null);
			JavaSDM.ensure(hasInFailedApplications("referencingClass", trigger));
			ok = true;
		} catch (JavaSDMException e) {ok = false;}

		if(!ok)
		{
			try
			{
				ok = false;
				castObj = trigger;
				JavaSDM.ensure(castObj instanceof UMLClass);
				referencingClass = (UMLClass) castObj;
				referencingClassOwnsAttr__ref = referencingClass.iteratorOfAttrs();
				while(referencingClassOwnsAttr__ref.hasNext())
				{
					try
					{
						referencingField = (UMLAttr) referencingClassOwnsAttr__ref.next();
						tmp = referencingField.getAttrType();
						// Attributes with non-array types fail here and the loop continues with
						// the next attribute.
						JavaSDM.ensure(tmp != null && tmp instanceof UMLArray);
						fieldType = (UMLArray) tmp;
						tmp = fieldType.getArrayType();
						JavaSDM.ensure(tmp != null && tmp instanceof UMLClass);
						referredClass = (UMLClass) tmp;
						JavaSDM.ensure(!referencingClass.equals(referredClass));

						try
						{
							// Standard NAC check: search for an existing pattern match
							ok = false;
							JavaSDM.ensure(referencingClass != null);
							JavaSDM.ensure(referredClass != null);
							JavaSDM.ensure(!referencingClass.equals(referredClass));
							JavaSDM.ensure(referencingField != null);
							// In this role the negative check scans the referred class's
							// annotations.
							referredClassHasAnnotation__ref = referredClass.iteratorOfAnnotations();
							while((!ok) && referredClassHasAnnotation__ref.hasNext())
							{
								try
								{
									tmp = referredClassHasAnnotation__ref.next();
									JavaSDM.ensure(tmp instanceof ArrayReferenceAnnotation);
									patAnnot = (ArrayReferenceAnnotation) tmp;

									JavaSDM.ensure(patAnnot.hasInElements("references", referredClass));
									JavaSDM.ensure(patAnnot.hasInElements("referencingClass", referencingClass));
									JavaSDM.ensure(patAnnot.hasInElements("field", referencingField));
									ok = true;
								} catch (JavaSDMException e){ok = false;}
							}
							// NAC condition is true if pattern match is found
						} catch (JavaSDMException e){ok = false;}

						if(!ok)
						{
							try
							{
								ok = false;
								// Creation of a new annotation
								JavaSDM.ensure(referencingClass != null);
								JavaSDM.ensure(referredClass != null);
								JavaSDM.ensure(!referencingClass.equals(referredClass));
								JavaSDM.ensure(referencingField != null);
								JavaSDM.ensure(fieldType != null);
								patAnnot = new ArrayReferenceAnnotation();
								patAnnot.setClassification(GFRNAnnotation.AUXILIARY);
								patAnnot.addToElements("referencingClass", referencingClass);
								patAnnot.addToElements("references", referredClass);
								patAnnot.addToElements("field", referencingField);
								patAnnot.addToBoundObjects("fieldType", fieldType);
								patAnnot.addToBoundObjects("referencingField", referencingField);
								patAnnot.addToBoundObjects("referencingClass", referencingClass);
								patAnnot.addToBoundObjects("referredClass", referredClass);
								// if ok, pattern match has been found
								ok = true;
							} catch (JavaSDMException e){ok = false;}
							return patAnnot;
						}
					} catch (JavaSDMException e){}
				} // End (while) iterating fields of referencingClass
			} catch (JavaSDMException e){ok = false;}

			try
			{
				ok = false;
				JavaSDM.ensure(patAnnot != null);
				ok = true;
			} catch (JavaSDMException e){ok = false;}
			if(!ok)
			{
				// unsuccessful application
				try
				{
					ok = false;
					JavaSDM.ensure(trigger != null);
					// Only a class where no attribute matched at all is recorded; one whose
					// matching attributes are all already annotated is not, and it returns the
					// last annotation found.
					addToFailedApplications("referencingClass", trigger);
					ok = true;
				} catch (JavaSDMException e){ok = false;}
			}
		}
		return patAnnot;
	}

	/**
	 * Starts from a UMLArray trigger whose element type is a UMLClass and walks every field
	 * declared with that array type, as the references role does, but enters through the array
	 * instead of the class. An array with a non-class element type fails at once and is recorded
	 * under "trigger_UMLArray".
	 */
	private GFRNAnnotation annotateUsingTrigger_UMLArrayRole(ASGElement trigger)
	{
		ArrayReferenceAnnotation patAnnot = null;
		boolean ok = false;
		Iterator fieldTypeRevAttrTypeReferencingField__ref = null;
		Iterator referencingClassHasAnnotation__ref = null;
		Object tmp = null;
		Object castObj = null;
		UMLArray fieldType = null;
		UMLAttr referencingField = null;
		UMLClass referencingClass = null;
		UMLClass referredClass = null;

		// skip the role if it already failed for this trigger
		try
		{
			ok = false;
			JavaSDM.ensure(trigger != null);
			JavaSDM.ensure(hasInFailedApplications("trigger_UMLArray", trigger));
			ok = true;
		} catch (JavaSDMException e) {ok = false;}

		if(!ok)
		{
			try
			{
				ok = false;
				castObj = trigger;
				JavaSDM.ensure(castObj instanceof UMLArray);
				fieldType = (UMLArray) castObj;
				tmp = fieldType.getArrayType();
				JavaSDM.ensure(tmp != null && tmp instanceof UMLClass);
				referredClass = (UMLClass) tmp;
				// iteratorOfRevAttrType gives the attributes whose type is this array; with none,
				// the loop is empty and the role records a failure.
				fieldTypeRevAttrTypeReferencingField__ref = fieldType.iteratorOfRevAttrType();
				while(fieldTypeRevAttrTypeReferencingField__ref.hasNext())
				{
					try
					{
						referencingField = (UMLAttr) fieldTypeRevAttrTypeReferencingField__ref.next();
						referencingClass = referencingField.getParent();
						JavaSDM.ensure(referencingClass != null);
						JavaSDM.ensure(!referredClass.equals(referencingClass));

						try
						{
							// Standard NAC check: search for an existing pattern match
							ok = false;
							JavaSDM.ensure(referencingClass != null);
							JavaSDM.ensure(referredClass != null);
							JavaSDM.ensure(!referencingClass.equals(referredClass));
							JavaSDM.ensure(referencingField != null);
							// Like the references role, this role searches the declaring class's
							// annotations for an identical one.
							referencingClassHasAnnotation__ref = referencingClass.iteratorOfAnnotations();
							while((!ok) && referencingClassHasAnnotation__ref.hasNext())
							{
								try
								{
									tmp = referencingClassHasAnnotation__ref.next();
									JavaSDM.ensure(tmp instanceof ArrayReferenceAnnotation);
									patAnnot = (ArrayReferenceAnnotation) tmp;

									JavaSDM.ensure(patAnnot.hasInElements("referencingClass", referencingClass));
									JavaSDM.ensure(patAnnot.hasInElements("references", referredClass));
									JavaSDM.ensure(patAnnot.hasInElements("field", referencingField));
									ok = true;
								} catch (JavaSDMException e){ok = false;}
							}
							// NAC condition is true if pattern match is found

						} catch (JavaSDMException e){ok = false;}

						if(!ok)
						{
							try
							{
								ok = false;
								// Creation of a new annotation
								JavaSDM.ensure(referencingClass != null);
								JavaSDM.ensure(referredClass != null);
								JavaSDM.ensure(!referencingClass.equals(referredClass));
								JavaSDM.ensure(referencingField != null);
								JavaSDM.ensure(fieldType != null);
								patAnnot = new ArrayReferenceAnnotation();
								patAnnot.setClassification(GFRNAnnotation.AUXILIARY);
								patAnnot.addToElements("referencingClass", referencingClass);
								patAnnot.addToElements("references", referredClass);
								patAnnot.addToElements("field", referencingField);
								patAnnot.addToBoundObjects("fieldType", fieldType);
								patAnnot.addToBoundObjects("referencingField", referencingField);
								patAnnot.addToBoundObjects("referencingClass", referencingClass);
								patAnnot.addToBoundObjects("referredClass", referredClass);
								// if ok, pattern match has been found
								ok = true;
							} catch (JavaSDMException e){ok = false;}
							// As in the other loop roles, the first new annotation ends the call.
							return patAnnot;
						}
					} catch (JavaSDMException e){}
				} // End (while) referencing fields of the array type
			} catch (JavaSDMException e){ok = false;}

			try
			{
				ok = false;
				JavaSDM.ensure(patAnnot != null);
				ok = true;
			} catch (JavaSDMException e){ok = false;}
			if(!ok)
			{
				// unsuccessful application
				try
				{
					ok = false;
					JavaSDM.ensure(trigger != null);
					addToFailedApplications("trigger_UMLArray", trigger);
					ok = true;
				} catch (JavaSDMException e){ok = false;}
			}
		}

	// Null if skipped or unmatched, otherwise the last existing annotation found.
	return patAnnot;
}

	/*
	 * True unless a role applicable to the trigger's type has not failed yet.
	 * Only the failed applications are checked, not the bound objects.
	 */
	public boolean applicationAlreadyFailed(ASGElement trigger)
	{
		boolean ok = false;
		// Starts true, so a trigger of none of the three checked types, or a null trigger, since
		// instanceof is false for null, is reported as already failed.
		boolean result = true;

		// A UMLClass can take two roles, so it stays true only if both the referencingClass and
		// the references records exist; a class recorded only under referencingClass gives false.
		if(trigger instanceof UMLClass)
		{
			try
			{
				ok = false;
				JavaSDM.ensure(trigger != null);
				JavaSDM.ensure(hasInFailedApplications("referencingClass", trigger));
				ok = true;
			} catch (JavaSDMException e) {ok = false;}
			if(!ok)
			{
				result = false;
			}
		}

		if(trigger instanceof UMLClass)
		{
			try
			{
				ok = false;
				JavaSDM.ensure(trigger != null);
				JavaSDM.ensure(hasInFailedApplications("references", trigger));
				ok = true;
			} catch (JavaSDMException e) {ok = false;}
			if(!ok)
			{
				result = false;
			}
		}

		// A UMLAttr can only take the field role.
		if(trigger instanceof UMLAttr)
		{
			try
			{
				ok = false;
				JavaSDM.ensure(trigger != null);
				JavaSDM.ensure(hasInFailedApplications("field", trigger));
				ok = true;
			} catch (JavaSDMException e) {ok = false;}
			if(!ok)
			{
				result = false;
			}
		}
		// A UMLArray can only take the trigger_UMLArray role.
		if(trigger instanceof UMLArray)
		{
			try
			{
				ok = false;
				JavaSDM.ensure(trigger != null);
				JavaSDM.ensure(hasInFailedApplications("trigger_UMLArray", trigger));
				ok = true;
			} catch (JavaSDMException e) {ok = false;}
			if(!ok)
			{
				result = false;
			}
		}

		return result;
	}

	/**
	 * Returns an empty iterator for every trigger and role.
	 */
	public Iterator getTrigger(ASGElement trigger,String role)
	{
		return FEmptyIterator.get();
	}
}

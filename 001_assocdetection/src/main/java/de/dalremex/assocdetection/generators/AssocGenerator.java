package de.dalremex.assocdetection.generators;

import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Adds an association to the model according to the specified Association pattern
 */
public class AssocGenerator extends AbstractGenerator
{
	public int getResponsibility()
	{
		return ASSOCIATION;
	}


	public boolean isResponsible(GFRNAnnotation that)
	{
		// Any annotation whose name ends in "Association" is handled, not just one exact name.
		return that.getName().endsWith("Association");
	}

	public UMLIncrement enrichModel(GFRNAnnotation that)
	{
		boolean success = false;
		Iterator leftRefIterator = null;
		Iterator rightRefIterator = null;
		Iterator leftRoleIterator = null;
		Iterator leftClassIterator = null;
		Iterator rightAttrIterator = null;
		Iterator leftAttrIterator = null;
		Iterator rightClassIterator = null;
		GFRNAnnotation leftRef = null;
		GFRNAnnotation rightRef = null;
		Object tmpObject = null;
		UMLAssoc assoc = null;
		UMLAttr leftAttr = null;
		UMLAttr rightAttr = null;
		UMLClass leftClass = null;
		UMLClass rightClass = null;
		UMLRole leftRole = null;
		UMLRole rightRole = null;

		try
		{
			success = false;

			// Find 2 different references and the classes they point to.
			JavaSDM.ensure(that != null);
			// First reference
			leftRefIterator = that.iteratorOfElements("reference");
			// This is a nested search for two distinct references, neither being the annotation
			// itself. Every level stops as soon as success is set, so the first complete
			// combination wins.
			while (!success && leftRefIterator.hasNext())
			{
				try
				{
					tmpObject = leftRefIterator.next();
					JavaSDM.ensure(tmpObject instanceof GFRNAnnotation);
					leftRef = (GFRNAnnotation) tmpObject;
					JavaSDM.ensure(!that.equals(leftRef));

					// Second reference
					rightRefIterator = that.iteratorOfElements("reference");
					while (!success && rightRefIterator.hasNext())
					{
						try
						{
							tmpObject = rightRefIterator.next();
							JavaSDM.ensure(tmpObject instanceof GFRNAnnotation);
							rightRef = (GFRNAnnotation) tmpObject;
							JavaSDM.ensure(!leftRef.equals(rightRef) && !that.equals(rightRef));

							// Class that is refered by the first reference
							leftClassIterator = leftRef.iteratorOfElements("references");
							while (!success && leftClassIterator.hasNext())
							{
								try
								{
									tmpObject = leftClassIterator.next();
									JavaSDM.ensure(tmpObject instanceof UMLClass);
									leftClass = (UMLClass) tmpObject;

									// Attribute that is part of the first reference
									rightAttrIterator = leftRef.iteratorOfElements("field");
									// The names cross over here: rightAttr is the field of the
									// first reference, and leftAttr is the field of the second.
									while (!success && rightAttrIterator.hasNext())
									{
										try
										{
											tmpObject = rightAttrIterator.next();
											JavaSDM.ensure(tmpObject instanceof UMLAttr);
											rightAttr = (UMLAttr) tmpObject;

											// Attribute that is part of the second reference
											leftAttrIterator = rightRef.iteratorOfElements("field");
											while (!success && leftAttrIterator.hasNext())
											{
												try
												{
													tmpObject = leftAttrIterator.next();
													JavaSDM.ensure(tmpObject instanceof UMLAttr);
													leftAttr = (UMLAttr) tmpObject;
													// Two references that share one field cannot form an
													// association.
													JavaSDM.ensure(!rightAttr.equals(leftAttr));

													// Class that is refered by the second reference
													rightClassIterator =
														rightRef.iteratorOfElements("references");
													while (!success && rightClassIterator.hasNext())
													{
														try
														{
															tmpObject = rightClassIterator.next();
															JavaSDM.ensure(
																tmpObject instanceof UMLClass);
															// rightClass is assigned only at the innermost
															// level, so once it is non-null, every other search
															// variable is non-null too.
															rightClass = (UMLClass) tmpObject;

															success = true;
														}
														catch (JavaSDMException ignore)
														{
														}
													}
												}
												catch (JavaSDMException ignore)
												{
												}
											}
										}
										catch (JavaSDMException ignore)
										{
										}
									}
								}
								catch (JavaSDMException ignore)
								{
								}
							}
						}
						catch (JavaSDMException ignore)
						{
						}
					}
				}
				catch (JavaSDMException ignore)
				{
				}
			}
		}
		catch (JavaSDMException ignore)
		{
			success = false;
		}

		// Check whether such an association already exists ...
		// It may have been made from the two references in the other order, so a second turn tries
		// them swapped; after two turns without a match they are back in their first order.
		for (int turn = 0; turn < 2; turn++)
		{
		try
		{
			// When the search failed, rightClass is null and this ensure skips the check without
			// touching assoc. assoc then stays null through to the return.
			success = false;

			JavaSDM.ensure(rightClass != null);
			JavaSDM.ensure(leftClass != null);

			// Go through all UMLRoles from the first class...
			leftRoleIterator = leftClass.iteratorOfRoles();
			while (!success && leftRoleIterator.hasNext())
			{
				try
				{
					leftRole = (UMLRole) leftRoleIterator.next();
					JavaSDM.ensure(
						JavaSDM.stringCompare(leftRole.getName(), rightAttr.getName()) == 0);

					// ... test if some of the UMLRole name is equal to the name of one of the
					// attributes ...
					// If this is true...
					// ... get the association of the UMLRole...
					assoc = leftRole.getRevLeftRole();
					JavaSDM.ensure(assoc != null);
					// .. that belongs to the other class...
					JavaSDM.ensure(
						JavaSDM.stringCompare(assoc.getName(), leftAttr.getName()) == 0);
					rightRole = assoc.getRightRole();
					JavaSDM.ensure(rightRole != null);
					JavaSDM.ensure(
						JavaSDM.stringCompare(rightRole.getName(), leftAttr.getName()) == 0);
					JavaSDM.ensure(!leftRole.equals(rightRole));
					JavaSDM.ensure(rightRole.getTarget() != null);
					JavaSDM.ensure(rightRole.getTarget().equals(rightClass));
					// ... and the other role targets the second class,
					// then we assume that this association has already been found by a generator
					success = true;
				}
				catch (JavaSDMException ignore)
				{
				}
			}
		}
		catch (JavaSDMException ignore)
		{
			success = false;
		}
		if (success)
		{
			break;
		}
		tmpObject = leftRef;
		leftRef = rightRef;
		rightRef = (GFRNAnnotation) tmpObject;
		tmpObject = leftClass;
		leftClass = rightClass;
		rightClass = (UMLClass) tmpObject;
		tmpObject = leftAttr;
		leftAttr = rightAttr;
		rightAttr = (UMLAttr) tmpObject;
		}

		// The association already exists
		if (success)
		{
			// Already modelled, so nothing is created and no increment is returned. It is recorded
			// as for a new one, so the reference generator does not model the references again.
			that.addToElements("createdAssoc", assoc);
			leftRef.addToElements("createdAssoc", assoc);
			rightRef.addToElements("createdAssoc", assoc);
			return null;
		}

		// Now, create an association.
		try
		{
			success = false;

			JavaSDM.ensure(leftClass != null);
			JavaSDM.ensure(rightClass != null);
			JavaSDM.ensure(rightAttr != null);
			JavaSDM.ensure(leftAttr != null);
			JavaSDM.ensure(!rightAttr.equals(leftAttr));

			// First, create the association and the roles.
			rightRole = new UMLRole();
			leftRole = new UMLRole();
			assoc = new UMLAssoc();

			// Set names
			leftRole.setName(rightAttr.getName());
			rightRole.setName(leftAttr.getName());
			assoc.setName(leftAttr.getName());

			// Hide the attributes
			rightAttr.setDisplayLevel(0);
			leftAttr.setDisplayLevel(0);

			// Set parsed to true, otherwise Fujaba is not able to locate the roles.
			leftRole.setParsed(true);
			rightRole.setParsed(true);

			// Then, connect the roles and the association.
			leftRole.setRevLeftRole(assoc);
			rightRole.setRevRightRole(assoc);

			// Finally, connect the roles and the classes.
			leftClass.addToRoles(leftRole);
			rightClass.addToRoles(rightRole);

			success = true;
		}
		catch (JavaSDMException ignore)
		{
			success = false;
		}

		// And connect the association and the annotation.
		try
		{
			success = false;

			JavaSDM.ensure(assoc != null);
			JavaSDM.ensure(that != null);

			JavaSDM.ensure(leftRef != null);
			JavaSDM.ensure(!that.equals(leftRef));

			JavaSDM.ensure(rightRef != null);
			JavaSDM.ensure(!that.equals(rightRef) && !leftRef.equals(rightRef));

			// The role generators look the association up under "createdAssoc" on their own
			// annotation, so it is recorded on the annotation and on both references.
			that.addToElements("createdAssoc", assoc);
			leftRef.addToElements("createdAssoc", assoc);
			rightRef.addToElements("createdAssoc", assoc);

			success = true;
		}
		catch (JavaSDMException ignore)
		{
			success = false;
		}

		// This is null when no reference pair was found or the association already existed, and
		// otherwise it is the newly created association.
		return assoc;
	}
}

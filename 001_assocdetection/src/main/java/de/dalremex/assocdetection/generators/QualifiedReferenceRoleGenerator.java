/*
 * Turns a qualified reference into a qualifier on an already created association. The role whose
 * name matches one of the annotation's fields gets a 0..n cardinality, and the role at the other
 * end of the same association gets a qualifier named after a key parameter and registered with
 * that parameter's type. The association is looked up first by its left roles, then by its right
 * roles through findAssociation, and that choice decides which role is which. Nothing changes if
 * no association matches, the partner role is missing or no key parameter has a type.
 */
package de.dalremex.assocdetection.generators;

import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLCardinality;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLQualifier;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Adds a qualifier to one of the UMLRoles of the specified UMLAssoc.
 */
public class QualifiedReferenceRoleGenerator extends AbstractGenerator
{
	public QualifiedReferenceRoleGenerator()
	{
	}

	/**
	* Returns the type of elements this generator generates
	* @return The type of elements this generator will generate
	*/
	public int getResponsibility()
	{
		return ROLE;
	}

	public boolean isResponsible(GFRNAnnotation that)
	{
		return that.getName().equals("QualifiedReference");
	}

	public UMLIncrement enrichModel(GFRNAnnotation that)
	{
		boolean success = false;
		Iterator assocIterator = null;
		Iterator attrIterator = null;
		Iterator keyParamIterator = null;
		Object tmpObject = null;
		UMLAssoc assoc = null;
		UMLAttr attr = null;
		UMLCardinality card = null;
		UMLParam keyParam = null;
		UMLQualifier qualifier = null;
		UMLRole partnerRole = null;
		UMLRole role = null;
		UMLType type = null;

		try
		{
			success = false;

			// Find an association...
			JavaSDM.ensure(that != null);

			// Fields are the outer loop and associations the inner one, the reverse of the other
			// role generators. The first match between a field name and a left-role name ends both
			// loops.
			attrIterator = that.iteratorOfElements("field");
			while (!success && attrIterator.hasNext())
			{
				try
				{
					tmpObject = attrIterator.next();
					JavaSDM.ensure(tmpObject instanceof UMLAttr);
					attr = (UMLAttr) tmpObject;

					assocIterator = that.iteratorOfElements("createdAssoc");
					while (!success && assocIterator.hasNext())
					{
						try
						{
							tmpObject = assocIterator.next();
							JavaSDM.ensure(tmpObject instanceof UMLAssoc);
							assoc = (UMLAssoc) tmpObject;
							role = assoc.getLeftRole();
							// An association without a left role is skipped and the next one is
							// tried.
							JavaSDM.ensure(role != null);

							// ... which has a role that belongs to the qualified reference.
							JavaSDM.ensure(JavaSDM.stringCompare(role.getName(), attr.getName()) == 0);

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
			success = false;
		}

		// On a left match the partner is the right role, and after the right-side fallback the two
		// swap. For example, a field named items that matches left role items puts the qualifier
		// on the right role.
		if (success)
		{
			try
			{
				success = false;

				JavaSDM.ensure(assoc != null);
				partnerRole = assoc.getRightRole();
				JavaSDM.ensure(partnerRole != null);

				success = true;
			}
			catch (JavaSDMException ignore)
			{
				success = false;
			}
		}
		else
		{
			// If no left role matches the attribute, try the right side
			try
			{
				success = false;

				JavaSDM.ensure(that != null);

				assoc = findAssociation(that, false);
				JavaSDM.ensure(assoc != null);
				role = assoc.getRightRole();

				success = true;
			}
			catch (JavaSDMException ignore)
			{
				success = false;
			}

			if (!success)
			{
				return null;
			}

			// A missing partner does not return early. It leaves partnerRole null, so the ensure
			// in the last block fails and nothing is changed.
			try
			{
				success = false;

				JavaSDM.ensure(assoc != null);
				partnerRole = assoc.getLeftRole();
				JavaSDM.ensure(partnerRole != null);

				success = true;
			}
			catch (JavaSDMException ignore)
			{
				success = false;
			}
		}

		// Finally, add the qualifier to the partner role and set the Cardinality of the role
		try
		{
			success = false;

			JavaSDM.ensure(role != null);
			JavaSDM.ensure(that != null);
			JavaSDM.ensure(partnerRole != null);
			// Stops an association whose two sides are the same role object from getting both the
			// qualifier and the cardinality.
			JavaSDM.ensure(!role.equals(partnerRole));

			keyParamIterator = that.iteratorOfElements("keyParam");
			// Only the first key parameter that is a UMLParam with a non-null type is used, and
			// the inner catch skips the others.
			while (!success && keyParamIterator.hasNext())
			{
				try
				{
					tmpObject = keyParamIterator.next();
					JavaSDM.ensure(tmpObject instanceof UMLParam);
					keyParam = (UMLParam) tmpObject;

					type = keyParam.getParamType();
					JavaSDM.ensure(type != null);

					card = new UMLCardinality();
					qualifier = new UMLQualifier();

					card.setCardString("0..n");
					qualifier.setName(keyParam.getName());
					partnerRole.setQualifier(qualifier);
					// The qualifier and adornment go on the partner role, while the cardinality
					// goes on the role that matches the field.
					partnerRole.setAdornment(4);
					role.setCard(card);
					// Registers the new qualifier with the key parameter's type.
					type.addToRevType(qualifier);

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

		// Returns null on every path because all changes are made in place on the existing roles.
		return null;
	}
}

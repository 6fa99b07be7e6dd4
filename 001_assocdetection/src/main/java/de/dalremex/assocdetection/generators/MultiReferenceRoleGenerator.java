package de.dalremex.assocdetection.generators;

import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLCardinality;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * This class sets a multiple cardinality to the specified UMLRole, according to the MultiReference
 * pattern.
 */
public class MultiReferenceRoleGenerator extends AbstractGenerator
{
	public MultiReferenceRoleGenerator()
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

	/**
	 * Checks if this generator can deal with an GFRNAnnotation produced by a GFRN.
	 * @param that The GFRN to check
	 * @return true if the given GFRN is recognized, else false
	 */
	public boolean isResponsible(GFRNAnnotation that)
	{
		// Only an exact name match is handled; a null annotation fails here with a
		// NullPointerException.
		return that.getName().equals("MultiReference");
	}

	/**
	 * Set a 0..n cardinality to the specified UMLRole.
	 * @param that The MultiReference annotation
	 * @return always null
	 */
	public UMLIncrement enrichModel(GFRNAnnotation that)
	{
		boolean success = false;
		Iterator assocIterator = null;
		Iterator attrIterator = null;
		Object tmpObject = null;
		UMLAssoc assoc = null;
		UMLAttr attr = null;
		UMLCardinality card = null;
		UMLRole role = null;

		try
		{
			success = false;

			// Find an association...
			JavaSDM.ensure(that != null);

			assocIterator = that.iteratorOfElements("createdAssoc");
			// Associations form the outer loop and fields the inner one. A failed ensure skips
			// only that candidate, and the first field named like a left role ends both loops.
			while (!success && assocIterator.hasNext())
			{
				try
				{
					tmpObject = assocIterator.next();
					JavaSDM.ensure(tmpObject instanceof UMLAssoc);
					assoc = (UMLAssoc) tmpObject;
					role = assoc.getLeftRole();
					JavaSDM.ensure(role != null);

					// ... which has a role that belongs to the multi reference.
					attrIterator = that.iteratorOfElements("field");
					while (!success && attrIterator.hasNext())
					{
						try
						{
							tmpObject = attrIterator.next();
							JavaSDM.ensure(tmpObject instanceof UMLAttr);
							attr = (UMLAttr) tmpObject;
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

		// If we didn't find an association, maybe it's the right side.
		if (!success)
		{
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
				// No matching role was found, so the model stays unchanged.
				return null;
			}
		}

		// Finally, we have found a role where possibly a multiplicity needs to be added.
		// In detail, this is true if, and only if:
		// 1) We have found an association
		// 2) and attribute was part of a MultipleReference-GFRN
		// 3) and that attribute name equals the role name

		// So, set the Cardinality
		try
		{
			success = false;

			JavaSDM.ensure(role != null);

			card = new UMLCardinality();

			// A new 0..n cardinality object replaces whatever the role had before.
			card.setCardString("0..n");
			role.setCard(card);

			success = true;
		}
		catch (JavaSDMException ignore)
		{
			success = false;
		}

		// The method returns null even on success; the only effect is the changed role.
		return null;
	}
}

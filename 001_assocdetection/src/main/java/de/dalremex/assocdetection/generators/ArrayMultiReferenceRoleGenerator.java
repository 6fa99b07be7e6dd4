/*
 * Gives a 0..n cardinality to the role of an already created association whose name matches one of
 * the annotation's fields. It searches the left roles of the associations recorded under
 * "createdAssoc" first, then the right roles through findAssociation. The first match wins, and
 * nothing changes if neither side matches. Each failed JavaSDM.ensure jumps to its catch, which
 * means "try the next candidate".
 */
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
 * Generator that adds multiplicity to the specified role according to the ArrayMultiReference
 * pattern.
 */
public class ArrayMultiReferenceRoleGenerator extends AbstractGenerator
{
	public int getResponsibility()
	{
		return ROLE;
	}

	public boolean isResponsible(GFRNAnnotation that)
	{
		// Needs an exact name match, unlike AssocGenerator, which accepts any name ending in
		// "Association".
		return that.getName().equals("ArrayMultiReference");
	}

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
			// The !success test in both loop conditions stops at the first field whose name equals
			// the left role's name, leaving assoc and role on that match.
			while (!success && assocIterator.hasNext())
			{
				try
				{
					tmpObject = assocIterator.next();
					JavaSDM.ensure(tmpObject instanceof UMLAssoc);
					assoc = (UMLAssoc) tmpObject;
					role = assoc.getLeftRole();
					JavaSDM.ensure(role != null);

					// ... which has a role that belongs to the array.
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
				return null;
			}
		}

		// Set the Cardinality
		try
		{
			success = false;

			JavaSDM.ensure(role != null);

			card = new UMLCardinality();

			card.setCardString("0..n");
			role.setCard(card);

			success = true;
		}
		catch (JavaSDMException ignore)
		{
			success = false;
		}

		// Returns null on every path because the cardinality is set in place on the existing role,
		// so there is no increment.
		return null;
	}
}

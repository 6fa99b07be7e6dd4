package de.dalremex.assocdetection.generators;

import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.tools.sdm.JavaSDM;

import java.util.Iterator;

/**
 * Abstract parent class for all generators in order to have a common access interface
 */
abstract public class AbstractGenerator
{
	/**
	 * Values returned by getResponsibility, telling which kind of model element a generator works
	 * on.
	 */
	public static final int ASSOCIATION = 1;
	public static final int REFERENCE = 2;
	public static final int ROLE = 3;

	public abstract int getResponsibility();

	public abstract boolean isResponsible(GFRNAnnotation that);

	public abstract UMLIncrement enrichModel(GFRNAnnotation that);

	/**
	 * Looks among the annotation's created associations for one whose left or right role is
	 * named like one of the annotation's fields.
	 * 
	 * @param that the annotation
	 * @param left true to look at the left roles, false for the right ones
	 * @return the first such association, or null
	 */
	protected static UMLAssoc findAssociation(GFRNAnnotation that, boolean left)
	{
		Iterator assocIterator = that.iteratorOfElements("createdAssoc");
		while (assocIterator.hasNext())
		{
			Object assoc = assocIterator.next();
			if (assoc instanceof UMLAssoc)
			{
				UMLRole role = left ? ((UMLAssoc) assoc).getLeftRole() : ((UMLAssoc) assoc).getRightRole();
				Iterator attrIterator = that.iteratorOfElements("field");
				while (role != null && attrIterator.hasNext())
				{
					Object attr = attrIterator.next();
					if (attr instanceof UMLAttr
							&& JavaSDM.stringCompare(role.getName(), ((UMLAttr) attr).getName()) == 0)
					{
						return (UMLAssoc) assoc;
					}
				}
			}
		}
		return null;
	}
}

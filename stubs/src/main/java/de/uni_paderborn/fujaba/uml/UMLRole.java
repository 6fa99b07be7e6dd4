package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's association end: its name, the class at this end, the association
 * it is the left or right role of, its cardinality, qualifier and adornment, links kept both
 * ways.
 */
public class UMLRole extends UMLIncrement
{
	/** Adornment code: a plain end. */
	public static final int NONE = 0;

	/** Adornment code: the navigable end of a one-way reference, drawn with an arrow. */
	public static final int REFERENCE = 3;

	/** Adornment code: the end that holds a qualifier, drawn with the qualifier box. */
	public static final int QUALIFIED = 4;

	private UMLClass target;

	private UMLAssoc revLeftRole;

	private UMLAssoc revRightRole;

	private UMLCardinality card;

	private UMLQualifier qualifier;

	private int adornment = NONE;

	/**
	 * @return the class at this end
	 */
	public UMLClass getTarget()
	{
		return target;
	}

	/**
	 * Sets the class at this end, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setTarget(UMLClass value)
	{
		if (target == value)
		{
			return false;
		}
		UMLClass oldValue = target;
		target = value;
		if (oldValue != null)
		{
			oldValue.removeFromRoles(this);
		}
		if (value != null)
		{
			value.addToRoles(this);
		}
		return true;
	}

	/**
	 * @return the association whose left role this is
	 */
	public UMLAssoc getRevLeftRole()
	{
		return revLeftRole;
	}

	/**
	 * Makes this the left role of an association, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setRevLeftRole(UMLAssoc value)
	{
		if (revLeftRole == value)
		{
			return false;
		}
		UMLAssoc oldValue = revLeftRole;
		revLeftRole = value;
		if (oldValue != null)
		{
			oldValue.setLeftRole(null);
		}
		if (value != null)
		{
			value.setLeftRole(this);
		}
		return true;
	}

	/**
	 * Makes this the right role of an association, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setRevRightRole(UMLAssoc value)
	{
		if (revRightRole == value)
		{
			return false;
		}
		UMLAssoc oldValue = revRightRole;
		revRightRole = value;
		if (oldValue != null)
		{
			oldValue.setRightRole(null);
		}
		if (value != null)
		{
			value.setRightRole(this);
		}
		return true;
	}

	/**
	 * @return the cardinality, or null
	 */
	public UMLCardinality getCard()
	{
		return card;
	}

	/**
	 * Sets the cardinality, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setCard(UMLCardinality value)
	{
		if (card == value)
		{
			return false;
		}
		UMLCardinality oldValue = card;
		card = value;
		if (oldValue != null)
		{
			oldValue.setRevCard(null);
		}
		if (value != null)
		{
			value.setRevCard(this);
		}
		return true;
	}

	/**
	 * @return the qualifier, or null
	 */
	public UMLQualifier getQualifier()
	{
		return qualifier;
	}

	/**
	 * Sets the qualifier, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setQualifier(UMLQualifier value)
	{
		if (qualifier == value)
		{
			return false;
		}
		UMLQualifier oldValue = qualifier;
		qualifier = value;
		if (oldValue != null)
		{
			oldValue.setRevQualifier(null);
		}
		if (value != null)
		{
			value.setRevQualifier(this);
		}
		return true;
	}

	/**
	 * @return the adornment code: {@link #NONE}, {@link #REFERENCE} or {@link #QUALIFIED}
	 */
	public int getAdornment()
	{
		return adornment;
	}

	/**
	 * @param value the adornment code: {@link #NONE}, {@link #REFERENCE} or {@link #QUALIFIED}
	 */
	public void setAdornment(int value)
	{
		adornment = value;
	}
}

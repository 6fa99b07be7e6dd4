package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's cardinality of an association end, e.g. <tt>0..1</tt> or
 * <tt>0..n</tt>.
 */
public class UMLCardinality extends UMLIncrement
{
	private String cardString;

	private UMLRole revCard;

	/**
	 * @return the cardinality text
	 */
	public String getCardString()
	{
		return cardString;
	}

	/**
	 * @param value the cardinality text, e.g. <tt>0..n</tt>
	 */
	public void setCardString(String value)
	{
		cardString = value;
	}

	/**
	 * Sets the role that has this cardinality, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setRevCard(UMLRole value)
	{
		if (revCard == value)
		{
			return false;
		}
		UMLRole oldValue = revCard;
		revCard = value;
		if (oldValue != null)
		{
			oldValue.setCard(null);
		}
		if (value != null)
		{
			value.setCard(this);
		}
		return true;
	}
}

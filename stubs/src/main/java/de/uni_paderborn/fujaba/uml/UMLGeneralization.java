package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's generalization: a subclass extends or realizes a superclass.
 */
public class UMLGeneralization extends UMLDiagramItem
{
	private UMLClass subclass;

	private UMLClass superclass;

	/** Constructor. */
	public UMLGeneralization()
	{
	}

	/**
	 * @param subclass the extending class
	 * @param superclass the extended class
	 */
	public UMLGeneralization(UMLClass subclass, UMLClass superclass)
	{
		setSubclass(subclass);
		setSuperclass(superclass);
	}

	/**
	 * @return the extending class
	 */
	public UMLClass getSubclass()
	{
		return subclass;
	}

	/**
	 * Sets the extending class, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setSubclass(UMLClass value)
	{
		if (subclass == value)
		{
			return false;
		}
		UMLClass oldValue = subclass;
		subclass = value;
		if (oldValue != null)
		{
			oldValue.removeFromRevSubclass(this);
		}
		if (value != null)
		{
			value.addToRevSubclass(this);
		}
		return true;
	}

	/**
	 * @return the extended class
	 */
	public UMLClass getSuperclass()
	{
		return superclass;
	}

	/**
	 * Sets the extended class, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setSuperclass(UMLClass value)
	{
		if (superclass == value)
		{
			return false;
		}
		UMLClass oldValue = superclass;
		superclass = value;
		if (oldValue != null)
		{
			oldValue.removeFromRevSuperclass(this);
		}
		if (value != null)
		{
			value.addToRevSuperclass(this);
		}
		return true;
	}

	/**
	 * Deletes the generalization from both classes.
	 */
	public void removeYou()
	{
		setSubclass(null);
		setSuperclass(null);
		super.removeYou();
	}
}

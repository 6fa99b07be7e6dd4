package de.dalremex.inferenceengine.fpn;

/**
 * An edge from a transition to a place. Setting either end removes the edge from the old end's set
 * and adds it to the new end's set. On the transition that set is consequentEdges; on the place it
 * is antecedentEdges.
 */
public class TransitionToPlaceEdge extends FPNEdge
{

	
  /** Constructor
   * 
   */
  public TransitionToPlaceEdge( final Transition transition, final Place place, final boolean positive )
	{
		// References
	  setTransition( transition );
	  // The transition end is linked before the place end. A null argument leaves that end unset
	  // and registers nothing.
	  setPlace( place );
		// Attributes
	  setPositive( positive );
	}

  /**
	 * Attribute transition.
   */
	private Transition transition;

	/**
	 * Set a value for attribute transition.
	 * 
	 * @param value the new value
	 */
	public boolean setTransition(Transition value)
	{
		// begin: setter
		// The variable which keeps the result for the method call.
		boolean changed = false;
		// set the new value
		if (transition != value)
		{
			// remove old referenced object
			if (transition != null)
			{
				// get reference to old value to build inverse removal later on
				Transition oldValue = transition;
				// unassign old value
				transition = null;
				// remove inverse reference for not-many associations
				oldValue.removeFromConsequentEdges(this);
			}
			// (only for not-many-new-value)
			// assign new value
			transition = value;
			// (only for not-many-new-value)
			if (value != null)
			{
				// add inverse reference for not-many associations
				value.addToConsequentEdges(this);
			}
			// indicate that the value has been modified
			changed = true;
		}
		// return whether or not new value was set
		return changed;
		// end: setter
	}

	public Transition getTransition()
	{
		return transition;
	}

  /**
	 * Attribute place.
   */
	private Place place;

	/**
	 * Set a value for attribute place.
	 * 
	 * @param value the new value
	 */
	public boolean setPlace(Place value)
	{
		// begin: setter
		// The variable which keeps the result for the method call.
		boolean changed = false;
		// set the new value
		if (place != value)
		{
			// remove old referenced object
			if (place != null)
			{
				// get reference to old value to build inverse removal later on
				Place oldValue = place;
				// unassign old value
				place = null;
				// remove inverse reference for not-many associations
				oldValue.removeFromAntecedentEdges(this);
			}
			// (only for not-many-new-value)
			// assign new value
			place = value;
			// (only for not-many-new-value)
			if (value != null)
			{
				// add inverse reference for not-many associations
				value.addToAntecedentEdges(this);
			}
			// indicate that the value has been modified
			changed = true;
		}
		// return whether or not new value was set
		return changed;
		// end: setter
	}

	public Place getPlace()
	{
		return place;
	}

	/**
	 * Clears both ends, so the edge disappears from the transition and from the place. A second
	 * call does nothing, because both ends are then already null.
	 */
	public void removeYou()
	{
		Transition tmpTransition = getTransition();
		if (tmpTransition != null)
		{
			setTransition(null);
		}
		Place tmpPlace = getPlace();
		if (tmpPlace != null)
		{
			setPlace(null);
		}
	}
}

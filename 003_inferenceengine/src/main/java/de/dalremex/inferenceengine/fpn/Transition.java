package de.dalremex.inferenceengine.fpn;

import de.dalremex.inferenceengine.gfrn.Implication;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashSet;

import java.util.Iterator;

/**
 * A transition of a fuzzy Petri net. It holds an integer confidence and threshold and a computed
 * fuzzy truth token. Its edge sets, FPN and implication are two-way links: each adder, remover and
 * reference setter here also updates the other end. Adders and removers return false when nothing
 * changed, which includes null values and duplicates.
 */
public class Transition
{
	
  /** Constructor
   * 
   */
	public Transition(int confidence, int threshold)
	{
		// Attributes
	  setConfidence(confidence);
	  // These setters return the stored value rather than a changed flag, so the constructor
	  // ignores their results.
	  setThreshold(threshold);
	}

  /**
	 * Attribute confidence.
   */
	private int confidence;

	public int getConfidence()
	{
		return confidence;
	}

	/**
	 * Set a value for attribute confidence.
	 * 
	 * @param value the new value
	 */
	public int setConfidence(int value)
	{
		// begin: setter
		// set the new value
		if (confidence != value)
		{
			// set the new value
			confidence = value;
		}
		return confidence;
		// end: setter
	}

  /**
	 * Attribute threshold.
   */
	private int threshold;

	public int getThreshold()
	{
		return threshold;
	}

	/**
	 * Set a value for attribute threshold.
	 * 
	 * @param value the new value
	 */
	public int setThreshold(int value)
	{
		// begin: setter
		// set the new value
		if (threshold != value)
		{
			// set the new value
			threshold = value;
		}
		return threshold;
		// end: setter
	}

  /**
	 * Attribute fuzzyTruthToken.
   */
	private int fuzzyTruthToken;

	public int getFuzzyTruthToken()
	{
		// This stays 0 until calculateFTT stores a value. Nothing else in this class derives it.
		return fuzzyTruthToken;
	}

	/**
	 * Set a value for attribute fuzzyTruthToken.
	 * 
	 * @param value the new value
	 */
	public int setFuzzyTruthToken(int value)
	{
		// begin: setter
		// set the new value
		if (fuzzyTruthToken != value)
		{
			// set the new value
			fuzzyTruthToken = value;
		}
		return fuzzyTruthToken;
		// end: setter
	}

	/**
	 * Calculate the current FTT value for this Transition. The new value will be stored in the FTT attribute.
	 * @see Transition#fuzzyTruthToken
	 */
	public void calculateFTT()
	{
	  // Requires setFpn to have been called first. The strategy is taken from the owning FPN, so
	  // moving a transition to another net can change how its token is computed.
	  FTTStrategy strategy = getFpn().getFttStrategy();
	  // The result only replaces the stored token. Nothing is passed on to edges or places from
	  // here.
	  setFuzzyTruthToken(strategy.calculateFTT(this));
	}


  /**
	 * Attribute antecedentEdges.
   */
	private FHashSet antecedentEdges;

  /**
   * Check whether the given PlaceToTransitionEdge is available in the
   * set antecedentEdges.
   * 
   * @param value the value to be searched for
   */
  public boolean hasInAntecedentEdges(PlaceToTransitionEdge value)
	{
		// test, whether the object is located in the set
		if ( //
			antecedentEdges == null // set is empty
				|| value == null // null can cause misinterpreting the
												// result of lookup(value)
				|| // or
				!antecedentEdges.contains(value) // object not in set
		)
		{
			// the given value is not part of this set
			return false;
		}
		// else: ( ! ( ! ( x ) ) ) == ( x )
		// the given value is a part of this set
		return true;
	}

  /**
	 * Return an iterator over all values for attribute antecedentEdges.
	 * 
	 * @return an iterator over all values
   */
	public Iterator iteratorOfAntecedentEdges()
	{
		// A null set only means no edge was ever added. The first add creates the set lazily.
		return antecedentEdges == null ? FEmptyIterator.get() : antecedentEdges
				.iterator();
	}

  /**
	 * Return the number of all values for attribute antecedentEdges.
	 * 
	 * @return the number of all values
   */
	public int sizeOfAntecedentEdges()
	{
		return antecedentEdges == null ? 0 : antecedentEdges.size();
	}

  /**
   * Add the given PlaceToTransitionEdge to the antecedentEdges.
   * 
   * @param value the value to be added
   */
  public boolean addToAntecedentEdges(PlaceToTransitionEdge value)
	{
		// Result of method call
		boolean changed = false;
		// is ( x ) a valid value for antecedentEdges?
		if ((value != null))
		{
			// yes, => OK, value ( x ) will be added into set antecedentEdges
			// Is the set not yet created?
			if (antecedentEdges == null)
			{
				// create new HashSet
				antecedentEdges = new FHashSet();
			}
			// (these are multiplicity many)
			// do the add
			changed = antecedentEdges.add(value);
			// were we successful?
			if (changed)
			{
				// Yes, synchronize inverse reference! to
				value.setTransition(this);
			}
		}
		// end: adder
		// Pass result of add(...) to caller
		return changed;
	}

  /**
   * Removes a given PlaceToTransitionEdge from the antecedentEdges.
   * 
   * @param value the value to be removed
   */
  public boolean removeFromAntecedentEdges(PlaceToTransitionEdge value)
	{
		// Result of method call
		boolean changed = false;
		// intricate combination of fast cases!
		// Is the set empty
		if ((antecedentEdges == null)
		// or
				|| (value == null))
		{
			// nothing to remove
		}
		else
		{
			// do the removal
			changed = antecedentEdges.remove(value);
			// were we successful?
			if (changed)
			{
				// Yes, synchronize inverse reference(s)
				value.setTransition(null);
			}
		}
		// end: remover
		// pass result of removal to caller
		return changed;
	}

	/**
	 * Each removal goes through removeFromAntecedentEdges, so every removed edge also gets its
	 * transition reference set to null.
	 */
	public void removeAllFromAntecedentEdges()
	{
		Iterator iter = iteratorOfAntecedentEdges();
		while (iter.hasNext())
		{
			PlaceToTransitionEdge tmpValue = (PlaceToTransitionEdge) iter.next();
			removeFromAntecedentEdges(tmpValue);
		}
	}

  /**
	 * Attribute consequentEdges.
   */
	private FHashSet consequentEdges;

  /**
   * Check whether the given TransitionToPlaceEdge is available in the
   * set consequentEdges.
   * 
   * @param value the value to be searched for
   */
  public boolean hasInConsequentEdges(TransitionToPlaceEdge value)
	{
		// test, whether the object is located in the set
		if ( //
			consequentEdges == null // set is empty
				|| value == null // null can cause misinterpreting the
												// result of lookup(value)
				|| // or
				!consequentEdges.contains(value) // object not in set
		)
		{
			// the given value is not part of this set
			return false;
		}
		// else: ( ! ( ! ( x ) ) ) == ( x )
		// the given value is a part of this set
		return true;
	}

  /**
	 * Return an iterator over all values for attribute consequentEdges.
	 * 
	 * @return an iterator over all values
   */
	public Iterator iteratorOfConsequentEdges()
	{
		return consequentEdges == null ? FEmptyIterator.get() : consequentEdges
				.iterator();
	}

  /**
	 * Return the number of all values for attribute consequentEdges.
	 * 
	 * @return the number of all values
   */
	public int sizeOfConsequentEdges()
	{
		return consequentEdges == null ? 0 : consequentEdges.size();
	}

  /**
   * Add the given TransitionToPlaceEdge to the consequentEdges.
   * 
   * @param value the value to be added
   */
  public boolean addToConsequentEdges(TransitionToPlaceEdge value)
	{
		// Result of method call
		boolean changed = false;
		// is ( x ) a valid value for consequentEdges?
		if ((value != null))
		{
			// yes, => OK, value ( x ) will be added into set consequentEdges
			// Is the set not yet created?
			if (consequentEdges == null)
			{
				// create new HashSet
				consequentEdges = new FHashSet();
			}
			// (these are multiplicity many)
			// do the add
			changed = consequentEdges.add(value);
			// were we successful?
			if (changed)
			{
				// Yes, synchronize inverse reference! to
				value.setTransition(this);
			}
		}
		// end: adder
		// Pass result of add(...) to caller
		return changed;
	}

  /**
   * Removes a given TransitionToPlaceEdge from the consequentEdges.
   * 
   * @param value the value to be removed
   */
  public boolean removeFromConsequentEdges(TransitionToPlaceEdge value)
	{
		// Result of method call
		boolean changed = false;
		// intricate combination of fast cases!
		// Is the set empty
		if ((consequentEdges == null)
		// or
				|| (value == null))
		{
			// nothing to remove
		}
		else
		{
			// do the removal
			changed = consequentEdges.remove(value);
			// were we successful?
			if (changed)
			{
				// Yes, synchronize inverse reference(s)
				value.setTransition(null);
			}
		}
		// end: remover
		// pass result of removal to caller
		return changed;
	}

	/**
	 * As with the antecedent edges, every removed edge gets its transition reference set to null.
	 */
	public void removeAllFromConsequentEdges()
	{
		Iterator iter = iteratorOfConsequentEdges();
		while (iter.hasNext())
		{
			TransitionToPlaceEdge tmpValue = (TransitionToPlaceEdge) iter.next();
			removeFromConsequentEdges(tmpValue);
		}
	}

  /**
	 * Attribute fpn.
	 */
	private FPN fpn;

	/**
	 * Set a value for attribute fpn.
	 * 
	 * @param value the new value
	 */
	public boolean setFpn(FPN value)
	{
		// begin: setter
		// The variable which keeps the result for the method call.
		boolean changed = false;
		// set the new value
		if (fpn != value)
		{
			// remove old referenced object
			if (fpn != null)
			{
				// get reference to old value to build inverse removal later on
				FPN oldValue = fpn;
				// unassign old value
				fpn = null;
				// remove inverse reference for not-many associations
				oldValue.removeFromTransitions(this);
			}
			// (only for not-many-new-value)
			// assign new value
			fpn = value;
			// (only for not-many-new-value)
			if (value != null)
			{
				// add inverse reference for not-many associations
				value.addToTransitions(this);
			}
			// indicate that the value has been modified
			changed = true;
		}
		// return whether or not new value was set
		return changed;
		// end: setter
	}

	/**
	 * This is null until setFpn assigns a net, and calculateFTT depends on it.
	 */
	public FPN getFpn()
	{
		return fpn;
	}

	
  /**
   * Attribute implication.
   */
  private Implication implication;

	/**
	 * Set a value for attribute implication.
	 * 
	 * @param value the new value
	 */
  public boolean setImplication(Place key, Implication value)
  {
    // begin: setter
    // The variable which keeps the result for the method call.
    boolean changed = false;
    // set the new value
    if (implication != value)
    {
      // remove old referenced object
      if (implication != null)
      {
        // get reference to old value to build inverse removal later on
        Implication oldValue = implication;
        // unassign old value
        implication = null;
        // remove inverse reference for not-many associations
        // Without a key the implication finds this transition among its values; the keyed call
        // below then does nothing.
        if (key == null) oldValue.removeFromTransitions(this);
        oldValue.removeFromTransitions(key, this);
      }
      // (only for not-many-new-value)
      // assign new value
      implication = value;
      // (only for not-many-new-value)
      if (value != null)
      {
        // add inverse reference for not-many associations
        value.addToTransitions(key, this);
      }
      // indicate that the value has been modified
      changed = true;
    }
    // return whether or not new value was set
    return changed;
    // end: setter
  }

  /**
   * setImplication registers this transition with the implication under a Place key. The key
   * itself is not stored on this side.
   */
  public Implication getImplication()
  {
    return implication;
  }


	/**
	 * Detaches this transition from everything it is linked to. Edges are removed through their
	 * own removeYou, so each edge also leaves its place.
	 */
	public void removeYou()
	{
		Iterator iter = iteratorOfAntecedentEdges();
		while ( iter.hasNext() )
		{
			PlaceToTransitionEdge edge = ( PlaceToTransitionEdge ) iter.next();
			edge.removeYou();
		}

		// TransitionToPlaceEdge.removeYou first clears its transition, which calls
		// removeFromConsequentEdges on this object, and then clears its place.
		iter = iteratorOfConsequentEdges();
		while ( iter.hasNext() )
		{
			TransitionToPlaceEdge edge = ( TransitionToPlaceEdge ) iter.next();
			edge.removeYou();
		}

		setFpn(null);
    // No place is at hand here, so the old implication looks this transition up by value.
    setImplication( null, null );
	}
}

package de.dalremex.inferenceengine.fpn;

import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashSet;

import java.util.Iterator;

/**
 * Fuzzy-PN
 */
public class FPN {
    private RuleCatalog catalog;
    private FHashSet places; // of type Place
    private FHashSet transitions; // of type Transition
    private FTTStrategy fttStrategy;

    /**
     * Evaluation strategy for the FPN.
     */
    public void evaluate() {

        // Starts true so the propagation loop runs at least once, even for a net with no places.
        boolean changed = true; // a propagation is pending

        // which strategy for calculation the fuzzy-truth-token
        // was defined in the preferences?
        switch (InferenceEnginePreferences.get().getFTTStrategy()) {
            case 0:
                setFttStrategy(new FTTStrategyJahnke());
                break;
            case 1:
                setFttStrategy(new FTTStrategyHeitbreder());
                break;
            default: // should not occur, anyway
                setFttStrategy(new FTTStrategyJahnke());
                break;
        }

        // initialize all places
        Iterator iter = iteratorOfPlaces();
        // Places with incoming edges start from 0/0 and source places take their belief from the
        // predicate. This must happen before the first FTT is computed.
        while (iter.hasNext()) {
            Place place = (Place) iter.next();
            place.initialize();
        }

        int counter = 1;

        // as long as some place belief has changed
        while (changed) {
            // The loop ends after the first full pass in which no place's belief changed.
            changed = false;

            // calculate all FTTs
            iter = iteratorOfTransitions();
            while (iter.hasNext()) {
                Transition transition = (Transition) iter.next();
                transition.calculateFTT();
            }

            // calculate all FBs
            iter = iteratorOfPlaces();
            while (iter.hasNext()) {
                Place place = (Place) iter.next();
                // Called before the OR so that every place is updated. Writing changed ||
                // place.calculateFBMarkings() would skip the remaining places once one had
                // changed.
                boolean placeChanged = place.calculateFBMarkings();
                changed = changed || placeChanged;
            }

            counter++;
        }

        // write results to the places' GFRNAnnotations
        writeResultsToAnnotations();
    }

    /**
     * Each place needs an annotation at this point.
     */
    private void writeResultsToAnnotations() {
        Iterator iter = iteratorOfPlaces();
        while (iter.hasNext()) {
            Place place = (Place) iter.next();
            place.writeResultsToAnnotations();
        }
    }
    //---------------------------------------------------------------------------
	/**
	 * Creates and returns a Place with only its attributes initialized.
	 */
	public Place createPlace(int posFuzzyBelief, int negFuzzyBelief) {
		Place place = new Place(posFuzzyBelief, negFuzzyBelief);
		addToPlaces(place);
		return place;
	}

	
	// ---------------------------------------------------------------------------
	/**
	 * Creates and returns a Transition with only its attributes initialized.
	 */
	public Transition createTransition(int confidence, int threshold) {
		Transition transition = new Transition(confidence, threshold);
		addToTransitions(transition);
		return transition;
	}

	
	//---------------------------------------------------------------------------
	/**
	 * Creates a new place-to-transition-edge.
	 * 
	 * @param place  The place to which the edge begins.
	 * 
	 * @param transition  The transition to which the edge ends.
	 * 
	 * @param positive  Flag for the polarity of the edge.
	 */
	public FPNEdge createEdge(Place place, Transition transition, boolean positive) {
		// An edge already linking this place to the transition is reused rather than duplicated.
		// Its polarity is then kept and the positive argument is ignored. Without an early exit,
		// the last match wins.
		PlaceToTransitionEdge edge = null;
		Iterator iter = place.iteratorOfConsequentEdges();
		while (iter.hasNext()) {
			PlaceToTransitionEdge currentEdge = (PlaceToTransitionEdge) iter.next();
			if (currentEdge.getTransition() == transition) 
				edge = currentEdge;
		}
		if (edge == null) {
		    // The constructor registers the edge with both the place and the transition, so a
		    // later call finds it in the loop above. The edge is not stored in the FPN itself.
		    edge = new PlaceToTransitionEdge(place, transition, positive);
		}		
		return edge;
	}
		
	//---------------------------------------------------------------------------
	/**
	 * Creates a new transition-to-place-edge.
	 * 
	 * @param transition  The transition to which the edge begins.
	 * 
	 * @param place  The place to which the edge ends.
	 * 
	 * @param positive  Flag for the polarity of the edge.
	 */
	public FPNEdge createEdge(Transition transition, Place place, boolean positive) {
		// Same reuse rule as the other createEdge, looked up in the transition's consequent edges.
		// An existing edge keeps its polarity.
		TransitionToPlaceEdge edge = null;
		Iterator iter = transition.iteratorOfConsequentEdges();
		while (iter.hasNext()) {
			TransitionToPlaceEdge currentEdge = (TransitionToPlaceEdge) iter.next();
			if (currentEdge.getPlace() == place) 
				edge = currentEdge;
		}
		if (edge == null) {
		    edge = new TransitionToPlaceEdge(transition, place, positive);
		}		
		return edge;	
	}
        
    //---------------------------------------------------------------------------
    /**
     * Returns the FPN's catalog.
     */
    public RuleCatalog getCatalog() {
        return catalog;
    }
    //---------------------------------------------------------------------------
    /**
     * Updates the FPN's catalog. This has consequences for the back-reference
     * of the new and the old catalog.
     *
     * @return  True, iff the specified catalog and the current one were different.
     */
    public boolean setCatalog(RuleCatalog value) {
        // Returns false when the same catalog is set again.
        boolean changed = false;
        if (catalog != value) {
            if (catalog != null) {
                RuleCatalog oldValue = catalog;
                // Cleared before the old catalog is told, so any call back to setCatalog(null)
                // finds no difference and changes nothing.
                catalog = null;
                oldValue.setFpn(null);
            }
            catalog = value;
            if (value != null) {
                value.setFpn(this);
            }
            changed = true;
        }
        return changed;
    }
    //---------------------------------------------------------------------------
    /**
     * Returns true, if the 'places' container has the specified place.
     */
    public boolean hasInPlaces(Place value) {
        // A null value, or a container that was never filled, yields false.
        if ((places != null) && (value != null)) {
            if (places.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a read only iterator for the 'places' container.
     */
    public Iterator iteratorOfPlaces() {
        // The containers are created lazily on the first add. Until then iteration is empty and
        // sizes are 0.
        return (places == null) ? FEmptyIterator.get() : places.iterator();
    }

    /**
     * Returns the size of the 'places' container.
     */
    public int sizeOfPlaces() {
        return (places == null) ? 0 : places.size();
    }

    /**
     * Adds the specified place. Takes care of opposite direction.
     */
    public boolean addToPlaces(Place value) {
        boolean changed = false;
        if (value != null) {
            if (places == null) {
                places = new FHashSet();
            }
            // The back-reference is set only for a newly added place, so adding a member twice
            // does nothing. Place.setFpn calls back here and stops because the set already holds
            // the place.
            changed = places.add(value);
            if (changed) {
                value.setFpn(this);
            }
        }
        return changed;
    }

    /**
     * Removes the specified place. Takes care of opposite direction.
     */
    public boolean removeFromPlaces(Place value) {
        boolean changed = false;
        if ((places != null) && (value != null)) {
            // The back-reference is cleared only if the place was a member.
            changed = places.remove(value);
            if (changed) {
                value.setFpn(null);
            }
        }
        return changed;
    }

    /**
     * Removes all elements from the 'places' container.
     */
    public void removeAllFromPlaces() {
        Iterator iter = iteratorOfPlaces();
        while (iter.hasNext()) {
            Place tmpValue = (Place) iter.next();
            removeFromPlaces(tmpValue);
        }
    }
    //---------------------------------------------------------------------------
    /**
     * Returns true, if the 'transitions' container has the specified transition.
     */
    public boolean hasInTransitions(Transition value) {
        if ((transitions != null) && (value != null)) {
            if (transitions.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a read only iterator for the 'transitions' container.
     */
    public Iterator iteratorOfTransitions() {
        return (transitions == null) ? FEmptyIterator.get() : transitions.iterator();
    }

    /**
     * Returns the size of the 'transitions' container.
     */
    public int sizeOfTransitions() {
        return (transitions == null) ? 0 : transitions.size();
    }

    /**
     * Adds the specified transition. Takes care of opposite direction.
     */
    public boolean addToTransitions(Transition value) {
        boolean changed = false;
        if (value != null) {
            if (transitions == null) {
                transitions = new FHashSet();
            }
            changed = transitions.add(value);
            if (changed) {
                value.setFpn(this);
            }
        }
        return changed;
    }

    /**
     * Removes the specified transition. Takes care of opposite direction.
     */
    public boolean removeFromTransitions(Transition value) {
        boolean changed = false;
        if ((transitions != null) && (value != null)) {
            changed = transitions.remove(value);
            if (changed) {
                value.setFpn(null);
            }
        }
        return changed;
    }

    /**
     * Removes all elements from the 'transitions' container.
     */
    public void removeAllFromTransitions() {
        Iterator iter = iteratorOfTransitions();
        while (iter.hasNext()) {
            Transition tmpValue = (Transition) iter.next();
            removeFromTransitions(tmpValue);
        }
    }
	//---------------------------------------------------------------------------
	/**
	 * Updates the FPN's FTT-calculation-strategy. This has consequences for the
	 * back-reference of the new and the old strategy.
	 */
	public boolean setFttStrategy(FTTStrategy value) {
		boolean changed = false;
		if (fttStrategy != value) {
			if (fttStrategy != null) {
				FTTStrategy oldValue = fttStrategy;
				// Cleared before the old strategy is told, because FTTStrategy.setFpn calls back
				// setFttStrategy(null). With the field already null, that call changes nothing and
				// the recursion ends. Likewise value.setFpn(this) calls back with the value
				// already stored.
				fttStrategy = null;
				oldValue.setFpn(null);
			}
			fttStrategy = value;
			if (value != null) {
				value.setFpn(this);
			}
			changed = true;
		}
		return changed;
	}
	//---------------------------------------------------------------------------
	/**
	 * Returns the FPN's FTT-calculation-strategy.
	 */	
	public FTTStrategy getFttStrategy() {
		return fttStrategy;
	}
	//---------------------------------------------------------------------------
	/**
	 * Deletes all sub elements and removes its own links 
	 * to other elements. The FPN still exists ----
	 * -- all links are removed.
	 */
	public void removeYou() {
		Iterator iter;
		// places
		iter = iteratorOfPlaces();
		while (iter.hasNext()) {
            Place place = (Place) iter.next();
            place.removeYou();
		}
		// transitions
		iter = iteratorOfTransitions();
		while (iter.hasNext()) {
            Transition transition = (Transition) iter.next();
            transition.removeYou();
		}
		// catalog
		RuleCatalog tmpCatalog = getCatalog();
		if (tmpCatalog != null) {
				setCatalog(null);
		}
		// FTT strategy
		FTTStrategy tmpFttStrategy = getFttStrategy();
		if (tmpFttStrategy != null) {
			setFttStrategy(null);
		}
	}
}

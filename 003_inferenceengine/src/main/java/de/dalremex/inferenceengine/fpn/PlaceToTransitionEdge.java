package de.dalremex.inferenceengine.fpn;

/**
 * A directed edge from a place to a transition in a FPN.
 */
public class PlaceToTransitionEdge extends FPNEdge {
    /**
     * The setters register the edge with both ends. A constructed edge is therefore already
     * reachable from the place's consequent edges and the transition's antecedent edges.
     */
    public PlaceToTransitionEdge(Place place, Transition transition, boolean positive) {
        setPlace(place);
        setTransition(transition);
        setPositive(positive);
    }
    private Place place;
    private Transition transition;

    /**
     * Updates the edge's place.
     *
     * @return  True, iff the specified place was different from the
     *          current place of the edge.
     */
    public boolean setPlace(Place value) {
        boolean changed = false;
        if (place != value) {
            if (place != null) {
                Place oldValue = place;
                // Cleared before the old place drops the edge, so the call back from
                // Place.removeFromConsequentEdges to setPlace(null) changes nothing.
                place = null;
                oldValue.removeFromConsequentEdges(this);
            }
            place = value;
            if (value != null) {
                value.addToConsequentEdges(this);
            }
            changed = true;
        }
        return changed;
    }
    /**
     * Returns the edge's place.
     */
    public Place getPlace() {
        return place;
    }
    /**
     * Updates the edge's transition.
     *
     * @return  True, iff the specified transition was different from the
     *          current transition of the edge.
     */
    public boolean setTransition(Transition value) {
        boolean changed = false;
        if (transition != value) {
            if (transition != null) {
                Transition oldValue = transition;
                // Cleared first, for the same reason as in setPlace.
                transition = null;
                oldValue.removeFromAntecedentEdges(this);
            }
            transition = value;
            if (value != null) {
                value.addToAntecedentEdges(this);
            }
            changed = true;
        }
        return changed;
    }
    /**
     * Returns the edge's transition.
     */
    public Transition getTransition() {
        return transition;
    }
    /**
     * Removes this edge and all associations to and from this edge.
     */
    public void removeYou() {
        // Afterwards neither end refers to the edge. The polarity flag is left as it is.
        Place tmpPlace = getPlace();
        if (tmpPlace != null) {
            setPlace(null);
        }
        Transition tmpTransition = getTransition();
        if (tmpTransition != null) {
            setTransition(null);
        }
    }
}

package de.dalremex.inferenceengine.fpn;

import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.gfrn.ImplToPredEdge;
import de.dalremex.inferenceengine.gfrn.Implication;
import de.dalremex.inferenceengine.gfrn.Predicate;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashSet;

import java.util.Iterator;

/**
 * A place in a FPN.
 */
public class Place {
    /**
     * Beliefs start at 0/0. FPN.createPlace uses the constructor that takes the beliefs.
     */
    public Place() {
        setPosBelief(0);
        setNegBelief(0);
    }

    public Place(int posBelief, int negBelief) {
        setPosBelief(posBelief);
        setNegBelief(negBelief);
    }

    public String getName() {
        // Requires an annotation; a null one throws NullPointerException.
        return getAnnotation().getName();
    }

    // saves the current positive-belief as an attribute of this place
    private int posBelief;

    /**
     * If the user defined a value for this place, the associated
     * variable 'isUserDefined' is true and the returning value is the value
     * specified by the user.
     *
     * @return posBelief
     */
    public int getPosBelief() {
        int result;
        // Only the positive belief is replaced by the user value. getNegBelief always returns the
        // stored value, and setPosBelief still stores and returns the computed value.
        if (isUserDefined()) {
            result = getUserBelief();
        } else {
            result = posBelief;
        }
        return result;
    }

    /**
     * Sets the current value for the positive-belief of this place
     */
    public int setPosBelief(int posBelief) {
        if (this.posBelief != posBelief) {
            this.posBelief = posBelief;
        }
        return this.posBelief;
    }

    // saves the current negative-belief as an attribute of this place
    private int negBelief;

    /**
     * Returns the current negative-belief of this place.
     *
     * @return negBelief
     */
    public int getNegBelief() {
        return negBelief;
    }

    /**
     * Sets the current value for the negative-belief of this place
     */
    public int setNegBelief(int negBelief) {
        if (this.negBelief != negBelief) {
            this.negBelief = negBelief;
        }
        return this.negBelief;
    }

    // saves as a flag, if the user has defined a fuzzy belief for this place
    private boolean userDefined = false;

    /**
     * Setting the flag freezes the place: calculateFBMarkings leaves it alone, and getPosBelief
     * returns userBelief.
     */
    public void setUserDefined(boolean userDefined) {
        this.userDefined = userDefined;
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    // saves the defined value of the belief if userDefined == true
    private int userBelief;

    /**
     * Read only while userDefined is true.
     */
    public int getUserBelief() {
        return userBelief;
    }

    public int setUserBelief(int userBelief) {
        if (this.userBelief != userBelief)
            this.userBelief = userBelief;
        return this.userBelief;
    }

    private FHashSet antecedentEdges; // of type TransitionToPlaceEdge
    private FHashSet consequentEdges; // of type PlaceToTransitionEdge
    private FPN fpn;
    private Predicate predicate;
    private transient GFRNAnnotation annotation;

    /**
     * Initializes the place for the FB-calculation. Places without incoming
     * edges are already initialized with the belief from the predicate.
     */
    public void initialize() {
        // does the place have incoming edges?
        if (sizeOfAntecedentEdges() != 0) {
            // Places with incoming edges start at 0/0 and are raised by the propagation in
            // FPN.evaluate.
            setPosBelief(0);
            setNegBelief(0);
        } else {
            // A source place must have a predicate, or this throws NullPointerException. Only the
            // first antecedent implication is used, in the set's iteration order. With none, the
            // beliefs set at construction stay.
            Predicate predicate = getPredicate();
            Iterator iter = predicate.iteratorOfAntecedentEdges();
            if (iter.hasNext()) {
                ImplToPredEdge implToPredEdge = (ImplToPredEdge) iter.next();
                Implication implication = implToPredEdge.getImplication();
                // does the implication lead 'to' the predicate in a
                // positive or negative way?
                if (implToPredEdge.isPositive()) {
                    // The implication's confidence goes to the side that matches the edge
                    // polarity, and the other side is set to 0.
                    setPosBelief(implication.getConfidence());
                    setNegBelief(0);
                } else {
                    setPosBelief(0);
                    setNegBelief(implication.getConfidence());
                }
            }
        }
    }

    /**
     * Calculates the FBs for the place using the fuzzy-truth-tokens of its
     * incoming transitions. User defined places are left unchanged.
     *
     * @return  True, iff the belief has changed.
     */
    public boolean calculateFBMarkings() {
        // Returns false for source places and user-defined places, so they never keep the loop in
        // evaluate running.
        boolean changed = false;

        // are there incoming FTTs?
        if (sizeOfAntecedentEdges() != 0 && !isUserDefined()) {

            // Integer.MIN_VALUE marks a side with no incoming edge of that polarity, and that side
            // keeps its current belief. Example: positive FTTs of 30 and 55 with no negative edges
            // give pos 55 and leave neg unchanged.
            int posMaximum = Integer.MIN_VALUE;
            int negMaximum = Integer.MIN_VALUE;

            // postive/negatie maximum of the incoming transitions' FTTs
            Iterator iter = iteratorOfAntecedentEdges();
            while (iter.hasNext()) {
                FPNEdge edge = (FPNEdge) iter.next();
                Transition transition = edge.getTransition();
                if (edge.isPositive()) {
                    posMaximum = Math.max(posMaximum, transition.getFuzzyTruthToken());
                } else {
                    negMaximum = Math.max(negMaximum, transition.getFuzzyTruthToken());
                }
            }

            // maximum is Integer.MIN_VALUE iff no incoming FTTs
            if (posMaximum != Integer.MIN_VALUE && posMaximum != getPosBelief()) {
                // Only a real difference counts as a change. This is what lets the fixpoint loop
                // stop.
                setPosBelief(posMaximum);
                changed = true;
            }
            if (negMaximum != Integer.MIN_VALUE && negMaximum != getNegBelief()) {
                setNegBelief(negMaximum);
                changed = true;
            }

            return changed;
        }

        return changed;
    }

    /**
     * Writes the place's belief to the place's GFRNAnnotation.
     */
    void writeResultsToAnnotations() {
        // Requires an annotation. For user-defined places the user value is written as the
        // positive belief.
        GFRNAnnotation gfrnAnnotation = getAnnotation();
        gfrnAnnotation.setPosBelief(getPosBelief());
        gfrnAnnotation.setNegBelief(getNegBelief());
    }

    // ---------------------------------------------------------------------------
    /**
     * Returns true, if the 'antecedentEdges' container has the specified edge.
     */
    public boolean hasInAntecedentEdges(TransitionToPlaceEdge value) {
        if (antecedentEdges != null && value != null) {
            if (antecedentEdges.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a read only iterator for the 'antecedentEdges' container.
     */
    public Iterator iteratorOfAntecedentEdges() {
        return (antecedentEdges == null) ? FEmptyIterator.get() : antecedentEdges.iterator();
    }

    /**
     * Returns the size of the 'antecedentEdges' container.
     */
    public int sizeOfAntecedentEdges() {
        return (antecedentEdges == null) ? 0 : antecedentEdges.size();
    }

    /**
     * Adds the specified edge. Takes care of opposite direction.
     */
    public boolean addToAntecedentEdges(TransitionToPlaceEdge value) {
        boolean changed = false;
        if (value != null) {
            if (antecedentEdges == null) {
                antecedentEdges = new FHashSet();
            }
            // The edge's setPlace is called only for an edge newly added here, so repeated adds
            // leave the edge untouched.
            changed = antecedentEdges.add(value);
            if (changed) {
                value.setPlace(this);
            }
        }
        return changed;
    }

    /**
     * Removes the specified edge. Takes care of opposite direction.
     */
    public boolean removeFromAntecedentEdges(TransitionToPlaceEdge value) {
        boolean changed = false;
        if ((antecedentEdges != null) && (value != null)) {
            changed = antecedentEdges.remove(value);
            if (changed) {
                value.setPlace(null);
            }
        }
        return changed;
    }

    /**
     * Removes all elements from the 'antecedentEdges' container.
     */
    public void removeAllFromAntecedentEdges() {
        Iterator iter = iteratorOfAntecedentEdges();
        while (iter.hasNext()) {
            TransitionToPlaceEdge tmpValue = (TransitionToPlaceEdge) iter.next();
            removeFromAntecedentEdges(tmpValue);
        }
    }

    //---------------------------------------------------------------------------
    /**
     * Returns true, if the 'consequentEdges' container has the specified edge.
     */
    public boolean hasInConsequentEdges(PlaceToTransitionEdge value) {
        if (consequentEdges != null && value != null) {
            if (consequentEdges.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a read only iterator for the 'consequentEdges' container.
     */
    public Iterator iteratorOfConsequentEdges() {
        return (consequentEdges == null) ? FEmptyIterator.get() : consequentEdges.iterator();
    }

    /**
     * Returns the size of the 'consequentEdges' container.
     */
    public int sizeOfConsequentEdges() {
        return (consequentEdges == null) ? 0 : consequentEdges.size();
    }

    /**
     * Adds the specified edge. Takes care of opposite direction.
     */
    public boolean addToConsequentEdges(PlaceToTransitionEdge value) {
        boolean changed = false;
        if (value != null) {
            if (consequentEdges == null) {
                consequentEdges = new FHashSet();
            }
            // PlaceToTransitionEdge.setPlace calls back here with this place already stored, so
            // add returns false and the recursion stops.
            changed = consequentEdges.add(value);
            if (changed) {
                value.setPlace(this);
            }
        }
        return changed;
    }

    /**
     * Removes the specified edge. Takes care of opposite direction.
     */
    public boolean removeFromConsequentEdges(PlaceToTransitionEdge value) {
        boolean changed = false;
        if ((consequentEdges != null) && (value != null)) {
            changed = consequentEdges.remove(value);
            if (changed) {
                value.setPlace(null);
            }
        }
        return changed;
    }

    /**
     * Removes all elements from the 'consequentEdges' container.
     */
    public void removeAllFromConsequentEdges() {
        Iterator iter = iteratorOfConsequentEdges();
        while (iter.hasNext()) {
            PlaceToTransitionEdge tmpValue = (PlaceToTransitionEdge) iter.next();
            removeFromConsequentEdges(tmpValue);
        }
    }

    //---------------------------------------------------------------------------
    /**
     * Updates the place's FPN (bidirectional).
     *
     * @param value  the fpn to which the place shall belong
     *
     * @return  True, iff the specified fpn differed from the current one.
     */
    public boolean setFpn(FPN value) {
        boolean changed = false;
        if (fpn != value) {
            if (fpn != null) {
                FPN oldValue = fpn;
                // Cleared first so that FPN.removeFromPlaces, which calls back setFpn(null), finds
                // no difference.
                fpn = null;
                oldValue.removeFromPlaces(this);
            }
            fpn = value;
            if (value != null) {
                value.addToPlaces(this);
            }
            changed = true;
        }
        return changed;
    }
    //---------------------------------------------------------------------------
    /**
     * Returns the place's FPN.
     */
    public FPN getFpn() {
        return fpn;
    }

    //---------------------------------------------------------------------------
    /**
     * Updates the place's predicate (bidirectional).
     *
     * @param value  This is the predicate to which the place shall belong.
     *
     * @return  True, iff the specified predicate differed from the current one.
     */
    public boolean setPredicate(Predicate value) {
        boolean changed = false;
        if (predicate != value) {
            if (predicate != null) {
                Predicate oldValue = predicate;
                // Cleared first, as in setFpn, so any call back to setPredicate(null) changes
                // nothing.
                predicate = null;
                oldValue.removeFromPlaces(this);
            }
            predicate = value;
            if (value != null) {
                value.addToPlaces(this);
            }
            changed = true;
        }
        return changed;
    }
    //---------------------------------------------------------------------------
    /**
     * Returns the place's predicate.
     */
    public Predicate getPredicate() {
        return predicate;
    }

    //---------------------------------------------------------------------------
    /**
     * Updates the place's GFRNAnnotation (bidirectional).
     *
     * @param value  This is the annotation to which the place shall belong (1:1).
     *
     * @return  True, iff the specified annotation differed from the current one.
     */
    public boolean setAnnotation(GFRNAnnotation value) {
        // Keeps a 1:1 link: the old annotation is released and the new one is pointed at this
        // place. The field is transient, so it is not serialized with the place.
        if (annotation != value) {
            if (annotation != null) {
                GFRNAnnotation oldValue = annotation;
                annotation = null;
                oldValue.setPlace(null);
            }
            annotation = value;
            if (value != null) {
                annotation.setPlace(this);
            }
            return true;
        }
        return false;
    }

    //---------------------------------------------------------------------------
    /**
     * Returns the place's GFRNAnnotation.
     */
    public GFRNAnnotation getAnnotation() {
        return annotation;
    }

    //---------------------------------------------------------------------------
    /**
     * Deletes all sub elements and removes its own links
     * to other elements.
     */
    public void removeYou() {
        // Edges go first while the place is still linked, then the FPN, the predicate and the
        // annotation.
        Iterator iter;
        // antecendent edges
        iter = iteratorOfAntecedentEdges();
        while (iter.hasNext()) {
            TransitionToPlaceEdge edge = (TransitionToPlaceEdge) iter.next();
            edge.removeYou();
        }
        // consequent edges
        iter = iteratorOfConsequentEdges();
        while (iter.hasNext()) {
            PlaceToTransitionEdge edge = (PlaceToTransitionEdge) iter.next();
            edge.removeYou();
        }
        // fpn
        setFpn(null);
        // predicate
        setPredicate(null);
        // gfrn annotation
        GFRNAnnotation annotation = getAnnotation();
        if (annotation != null) {
            annotation.removeYou();
        }
    }
}

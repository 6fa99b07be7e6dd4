package de.dalremex.inferenceengine.fpn;

import java.util.Iterator;

/**
 * The minimum of the FBs of the incoming positive/neagtive places for a
 * postive/negative fuzzy-truth-token and fulfills conditions such as the
 * thresholding of the transition
 * fuzzyThruthToken = min (fuzzy belief, transition confidence)
 */
public class FTTStrategyJahnke extends FTTStrategy {

    /**
     * Returns the FTT for the specified transition.
     */
    public int calculateFTT(Transition transition) {
        // Same sentinel as in FTTStrategyHeitbreder: with no antecedent edges the token equals the
        // confidence.
        int minimum = Integer.MAX_VALUE;

        Iterator iter = transition.iteratorOfAntecedentEdges();
        while (iter.hasNext()) {
            FPNEdge edge = (FPNEdge) iter.next();
            Place place = edge.getPlace();
            // Uses the raw belief of the edge's polarity, and the opposite belief does not reduce
            // it. Example: pos 70 and neg 60 still give 70 on a positive edge.
            if (edge.isPositive()) {
                minimum = Math.min(minimum, place.getPosBelief());
            } else {
                minimum = Math.min(minimum, place.getNegBelief());
            }
        }

        int newFtt = 0;
        if (minimum >= transition.getThreshold()) {
            newFtt = Math.min(minimum, transition.getConfidence());
        }
        return newFtt;
    }
}

package de.dalremex.inferenceengine.fpn;

import java.util.Iterator;

/**
 * The minimum of the FBs of the incoming positive/neagtive places for a
 * postive/negative fuzzy-truth-token and fulfills conditions such as the
 * thresholding of the transition
 * fuzzyThruthToken = min (absolute fuzzy belief, transition confidence)
 */
public class FTTStrategyHeitbreder extends FTTStrategy {

    /**
     * Returns the FTT for the specified transition.
     */
    public int calculateFTT(Transition transition) {

        // With no antecedent edges the minimum stays at Integer.MAX_VALUE, which passes any
        // threshold, so the token equals the confidence.
        int minimum = Integer.MAX_VALUE;

        Iterator iter = transition.iteratorOfAntecedentEdges();
        while (iter.hasNext()) {
            FPNEdge edge = (FPNEdge) iter.next();
            Place place = edge.getPlace();

            // Absolute belief is the margin in the edge's direction, and 0 if the place leans the
            // other way or is balanced. Example: pos 70 and neg 20 give 50 on a positive edge and
            // 0 on a negative one.
            int afb = 0;
            int pfb = place.getPosBelief();
            int nfb = place.getNegBelief();

            if (edge.isPositive() && pfb > nfb) {
                afb = pfb - nfb;
            } else if (!edge.isPositive() && nfb > pfb) {
                afb = nfb - pfb;
            }

            minimum = Math.min(minimum, afb);
        }

		int newFtt = 0;
        // Below the threshold the token is 0. Example: minimum 60, threshold 50, confidence 80
        // gives 60. A minimum of 40 gives 0.
        if (minimum >= transition.getThreshold()) {
			newFtt = Math.min(minimum, transition.getConfidence());
        }

		return newFtt;
	}
}

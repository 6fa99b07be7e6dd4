package de.dalremex.inferenceengine.fpn;

/**
 * Abstract base class for the calculation of the fuzzy-truth-token
 * of a transition.
 */
public abstract class FTTStrategy {
    /**
     * An FPN holds at most one strategy and a strategy at most one FPN. This setFpn and
     * FPN.setFttStrategy keep both sides consistent.
     */
    private FPN fpn;

    /**
     * Returns the FTT for the specified transition.
     */
    public abstract int calculateFTT(Transition transition);

    /**
     * Updates this strategy's FPN.
     */
    public boolean setFpn(FPN value) {
        boolean changed = false;
        if (fpn != value) {
            if (fpn != null) {
                FPN oldValue = fpn;
                // Cleared before the old FPN drops its strategy, so the call back from
                // FPN.setFttStrategy finds no difference and returns.
                fpn = null;
                oldValue.setFttStrategy(null);
            }
            fpn = value;
            if (value != null) {
                value.setFttStrategy(this);
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Returns the owning FPN.
     */
    public FPN getFpn() {
        return fpn;
    }

    /**
     * Removes this strategy and all associations to and from that strategy.
     */
    public void removeYou() {
        FPN tmpFpn = getFpn();
        if (tmpFpn != null) {
                setFpn(null);
        }
    }
}

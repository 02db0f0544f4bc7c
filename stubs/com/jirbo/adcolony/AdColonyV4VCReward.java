// Stand-in for the AdColony 2.x SDK's reward result: success() tells whether the video was
// watched to the end.
package com.jirbo.adcolony;

/**
 * Lacks the SDK's reward name and amount.
 */
public class AdColonyV4VCReward {
    private final boolean success;

    AdColonyV4VCReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}

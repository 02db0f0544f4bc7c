/*
 * Reward amount that AdRewards.parse reads from the SponsorVideo section.
 */
package net.sylevo.whocalls.model;

public class SponsorVideoReward {
    public int reward;
}

/*
 * Reward amount that AdRewards.parse reads from the Facebook section.
 */
package net.sylevo.whocalls.model;

public class FacebookReward {
    public int reward;
}

// Stand-in for the AdColony 2.x SDK's rewarded video for a zone: show() plays it when the zone
// has a video (see AdColony.setVideoAvailable), which then counts as watched.
package com.jirbo.adcolony;

import java.util.ArrayList;

public class AdColonyV4VCAd {
    private final String zoneId;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public void show() {
        if (!AdColony.availableZones.contains(zoneId))
            return;
        // Nothing plays: reward listeners hear success at once, then the zone turns unavailable.
        AdColonyV4VCReward reward = new AdColonyV4VCReward(true);
        for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(AdColony.rewardListeners))
            listener.onAdColonyV4VCReward(reward);
        AdColony.setVideoAvailable(zoneId, false);
    }
}

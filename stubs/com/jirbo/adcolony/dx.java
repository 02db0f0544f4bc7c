// Stand-in for the video-ad network's rewarded video for a zone, under the called name: i()
// plays it when the zone has a video (see dl.setVideoAvailable), which then counts as watched.
package com.jirbo.adcolony;

import java.util.ArrayList;

public class dx {
    private final String zoneId;

    public dx(String zoneId) {
        this.zoneId = zoneId;
    }

    public void i() {
        if (!dl.availableZones.contains(zoneId))
            return;
        dn ad = new dn();
        for (do_ listener : new ArrayList<do_>(dl.adListeners))
            listener.a(ad);
        for (do_ listener : new ArrayList<do_>(dl.adListeners))
            listener.b(ad);
        eb reward = new eb(true);
        for (ea listener : new ArrayList<ea>(dl.rewardListeners))
            listener.a(reward);
        dl.setVideoAvailable(zoneId, false);
    }
}

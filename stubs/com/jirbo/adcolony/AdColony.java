// Stand-in for the AdColony 2.x SDK's entry point (the video-ad network is not rebuilt here). It
// has no video to show: only a test's or a run's own call to setVideoAvailable makes one
// available, and that is told to the availability listeners.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdColony {
    static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
    static final List<AdColonyV4VCListener> rewardListeners = new ArrayList<AdColonyV4VCListener>();
    static final List<String> availableZones = new ArrayList<String>();
    static String customId;

    /** Configures the network for an activity (options, app id, zone ids). */
    public static void configure(Activity activity, String options, String appId, String... zoneIds) {
    }

    /** The host activity resumed. */
    public static void resume(Activity activity) {
    }

    /** The host activity paused. */
    public static void pause() {
    }

    /** Whether this device is a tablet; a phone host says no. */
    public static boolean isTablet() {
        // Always false, where the SDK judges the device's screen.
        return false;
    }

    /** The app's own id for this user, handed on with rewards. */
    public static void setCustomID(String id) {
        // Only kept; no reward here carries it on.
        customId = id;
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        rewardListeners.add(listener);
    }

    /** For tests and runs only: a video becomes (un)available in a zone. */
    public static void setVideoAvailable(String zoneId, boolean available) {
        availableZones.remove(zoneId);
        if (available)
            availableZones.add(zoneId);
        for (AdColonyAdAvailabilityListener listener : new ArrayList<AdColonyAdAvailabilityListener>(availabilityListeners))
            listener.onAdColonyAdAvailabilityChange(available, zoneId);
    }
}

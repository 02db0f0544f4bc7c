// Stand-in for the video-ad network's entry point (the network is not rebuilt here), under the
// name the app calls. It has no video to show: only a test's or a run's own call to
// setVideoAvailable makes one available, and that is told to the availability listeners.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class dl {
    static final List<dp> availabilityListeners = new ArrayList<dp>();
    static final List<ea> rewardListeners = new ArrayList<ea>();
    static final List<do_> adListeners = new ArrayList<do_>();
    static final List<String> availableZones = new ArrayList<String>();
    static String customId;

    /** Configures the network for an activity (options, app id, zone ids). */
    public static void a(Activity activity, String options, String appId, String... zoneIds) {
    }

    /** The host activity resumed. */
    public static void a(Activity activity) {
    }

    /** The host activity paused. */
    public static void b() {
    }

    /** Whether this device is a tablet; a phone host says no. */
    public static boolean a() {
        return false;
    }

    /** The app's own id for this user, handed on with rewards. */
    public static void a(String id) {
        customId = id;
    }

    public static void a(do_ listener) {
        adListeners.add(listener);
    }

    public static void a(dp listener) {
        availabilityListeners.add(listener);
    }

    public static void a(ea listener) {
        rewardListeners.add(listener);
    }

    /** For tests and runs only: a video becomes (un)available in a zone. */
    public static void setVideoAvailable(String zoneId, boolean available) {
        availableZones.remove(zoneId);
        if (available)
            availableZones.add(zoneId);
        for (dp listener : new ArrayList<dp>(availabilityListeners))
            listener.a(available, zoneId);
    }
}

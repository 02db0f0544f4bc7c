// Stand-in for the video-ad network's reward result, under the called name: a() tells whether
// the video was watched to the end.
package com.jirbo.adcolony;

public class eb {
    private final boolean success;

    eb(boolean success) {
        this.success = success;
    }

    public boolean a() {
        return success;
    }
}

// Stand-in for the video-ad network's availability listener (available, zone id), under the
// called name.
package com.jirbo.adcolony;

public interface dp {
    void a(boolean available, String zoneId);
}

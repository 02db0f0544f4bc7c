// Stand-in for the video-ad network's reward listener, under the called name.
package com.jirbo.adcolony;

public interface ea {
    void a(eb reward);
}

// Stand-in for the AdColony 2.x SDK's ad object (the video-ad network is not rebuilt here).
package com.jirbo.adcolony;

/**
 * Empty here; the SDK's ad object reports whether it was shown.
 */
public class AdColonyAd {
}

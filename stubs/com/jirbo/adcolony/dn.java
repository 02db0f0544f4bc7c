// Stand-in for the video-ad network's ad object (the network is not rebuilt here), under the
// name the app calls.
package com.jirbo.adcolony;

public class dn {
}

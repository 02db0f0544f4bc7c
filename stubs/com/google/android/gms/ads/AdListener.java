// Stand-in for the AdMob ad listener: the callbacks an ad stand-in reports.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's opened, closed and left-application callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

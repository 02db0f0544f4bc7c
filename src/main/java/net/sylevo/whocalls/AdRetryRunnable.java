/*
 * Runnable that a failed ad load posts; it asks the listener's activity to show the interstitial
 * ad again.
 */
package net.sylevo.whocalls;

class AdRetryRunnable implements Runnable
{
    final MainAdListener listener;

    AdRetryRunnable(MainAdListener listener)
    {
        this.listener = listener;
    }

    public void run()
    {
        listener.activity.showInterstitialAd();
    }
}

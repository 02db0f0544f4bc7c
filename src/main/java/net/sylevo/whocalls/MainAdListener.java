package net.sylevo.whocalls;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class MainAdListener extends AdListener
{
    final MainActivity activity;

    MainAdListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        super.onAdFailedToLoad(errorCode);

        // Only a network error is retried; every other failure code is left alone.
        switch (errorCode)
        {
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                // Each network failure posts its own delayed retry; nothing here counts them.
                final Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(new AdRetryRunnable(this), 10000L);
                break;
            default:
                break;
        }
    }
}

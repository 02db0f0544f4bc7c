package net.sylevo.whocalls;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener
{
    final MainActivity activity;

    MainAdListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i)
    {
        super.onAdFailedToLoad(i);

        // Only code 2 is retried; every other failure code is left alone.
        switch (i)
        {
            case 2:
                // Network Error
                final Handler handler = new Handler(activity.getMainLooper());
                // 10000 ms is 10 s. Each repeated failure schedules another try.
                handler.postDelayed(new AdRetryRunnable(this), 10000L);
                break;
            default:
                break;
        }
    }
}

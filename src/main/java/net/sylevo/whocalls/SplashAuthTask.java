package net.sylevo.whocalls;

import android.content.Context;
import android.view.View;

import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.lookup.AuthResult;
import net.sylevo.whocalls.lookup.AuthTask;

class SplashAuthTask extends AuthTask
{
    final SplashScreen screen;
    /**
     * When true, a successful result runs an update check instead of starting services directly.
     */
    final boolean mustUpdate;

    SplashAuthTask(SplashScreen screen, Context context, boolean mustUpdate)
    {
        super(context);
        this.screen = screen;
        this.mustUpdate = mustUpdate;
    }

    public void onResult(AuthResult result)
    {
        super.onResult(result);

        // Without a required update, services start at once; with one, an update check runs first.
        if (!mustUpdate)
        {
            screen.startServices();
        }
        else
        {
            screen.statusText.setText(screen.getString(R.string.checkingForUpdates));
            screen.checkForUpdates(true);
        }
    }

    public void onIoError()
    {
        super.onIoError();

        // Trace from retryCount 0: failures raise it to 1, then 2. At 2 with HttpHelper disabled,
        // a fetch runs without counting; otherwise the count rises to 3. At 3 with HttpHelper
        // enabled, the counter resets to 0 and the failure message shows.
        if (screen.retryCount > 1 && !HttpHelper.enabled)
        {
            HttpHelper.fetchAsync(screen.getBaseContext(), new SplashAuthCallback(this));
        }
        else if (screen.retryCount < 3)
        {
            screen.retryCount++;
            screen.checkNetworkAndAuthenticate();
        }
        else
        {
            screen.retryCount = 0;
            screen.statusText.setText(screen.getString(R.string.failedToAuthenticate));
            screen.progressBar.setVisibility(View.GONE);
        }
    }

    public void onTimeout()
    {
        super.onTimeout();

        // Timeouts never fetch: starting from 0 they allow three more attempts, then the counter
        // resets and the failure shows.
        if (screen.retryCount < 3)
        {
            screen.retryCount++;
            screen.checkNetworkAndAuthenticate();
        }
        else
        {
            screen.retryCount = 0;
            screen.statusText.setText(screen.getString(R.string.failedToAuthenticate));
            screen.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Handled as a timeout, so it uses up a retry and calls super.onTimeout, not
     * super.onUnauthorized.
     */
    public void onUnauthorized()
    {
        onTimeout();
    }

    /**
     * A parse failure is not retried: the counter resets and the failure is shown at once.
     */
    public void onJsonError(Exception ex)
    {
        super.onJsonError(ex);
        screen.retryCount = 0;
        screen.statusText.setText(screen.getString(R.string.failedToAuthenticate));
        screen.progressBar.setVisibility(View.GONE);
    }
}

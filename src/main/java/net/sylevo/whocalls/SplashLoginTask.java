package net.sylevo.whocalls;

import android.content.Context;
import android.view.View;

import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.lookup.AuthResult;
import net.sylevo.whocalls.lookup.CheckAuthTask;

class SplashLoginTask extends CheckAuthTask
{
    final SplashScreen screen;

    SplashLoginTask(SplashScreen screen, Context context)
    {
        super(context);
        this.screen = screen;
    }

    public void onResult(AuthResult result)
    {
        super.onResult(result);
        screen.startServices();
    }

    public void onAuthorized()
    {
        screen.startServices();
    }

    /**
     * Server errors are treated as timeouts, so each one uses up a retry.
     */
    public void onServerError()
    {
        onTimeout();
    }

    /**
     * The token is cleared before authenticating again. retryCount is untouched, so this path does
     * not count toward the limit.
     */
    public void onNotAuthorized()
    {
        super.onNotAuthorized();
        screen.userStore.setToken(null);
        screen.checkNetworkAndAuthenticate();
    }

    public void onIoError()
    {
        super.onIoError();

        // Here the one-time fetch follows onIoError, not onNotAuthorized; it needs retryCount 2 or
        // more and HttpHelper disabled.
        if (screen.retryCount > 1 && !HttpHelper.enabled)
        {
            HttpHelper.fetchAsync(screen.getBaseContext(), new SplashLoginCallback(this));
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

        // From retryCount 0, failures retry at 1, 2 and 3; the fourth failure resets the counter
        // and shows the failure message.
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
     * Unlike SplashAuthTask, retryCount keeps its value here, so a later retry counts on from
     * where it stopped.
     */
    public void onJsonError(Exception ex)
    {
        super.onJsonError(ex);
        screen.statusText.setText(screen.getString(R.string.failedToAuthenticate));
        screen.progressBar.setVisibility(View.GONE);
    }
}

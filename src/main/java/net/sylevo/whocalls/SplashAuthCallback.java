package net.sylevo.whocalls;

import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.ResultListener;

class SplashAuthCallback implements ResultListener<String>
{
    final SplashAuthTask task;

    SplashAuthCallback(SplashAuthTask task)
    {
        this.task = task;
    }

    public void onSuccess(String result)
    {
        HttpHelper.enabled = true;

        // A null or empty result keeps the previous URL, but authentication still restarts.
        if (result != null && result.length() > 0)
        {
            Preferences preferences = new Preferences(task.screen.getBaseContext());
            preferences.setWorkingUrl(result);
            HttpHelper.cipherTextB = result;
        }

        task.screen.checkNetworkAndAuthenticate();
    }

    /**
     * Re-enabling HttpHelper means that a later I/O error at retryCount 2 or more counts a retry
     * instead of fetching again.
     */
    public void onError(Exception ex)
    {
        // onSuccess(null) follows every error and authenticates again.
        HttpHelper.enabled = true;
    }
}

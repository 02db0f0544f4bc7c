package net.sylevo.whocalls;

import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.ResultListener;

class SplashLoginCallback implements ResultListener<String>
{
    final SplashLoginTask task;

    SplashLoginCallback(SplashLoginTask task)
    {
        this.task = task;
    }

    public void onSuccess(String result)
    {
        HttpHelper.enabled = true;

        // A null or empty result leaves the stored URL alone, yet authentication still restarts.
        if (result != null && result.length() > 0)
        {
            Preferences preferences = new Preferences(task.screen.getBaseContext());
            preferences.setWorkingUrl(result);
            HttpHelper.cipherTextB = result;
        }

        task.screen.checkNetworkAndAuthenticate();
    }

    /**
     * Re-enabling HttpHelper sends a later I/O error at retryCount 2 or more to the counting
     * branch instead of another fetch.
     */
    public void onError(Exception ex)
    {
        // onSuccess(null) follows every error and authenticates again.
        HttpHelper.enabled = true;
    }
}

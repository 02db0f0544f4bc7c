package net.sylevo.whocalls;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener
{
    final SharedPreferences preferences;

    final Activity activity;

    EulaAcceptListener(SharedPreferences preferences, Activity activity)
    {
        this.preferences = preferences;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        EulaHelper.acceptEula(preferences);

        // Other activities get only the stored flag, so their next shouldShowEula call returns
        // true.
        if (activity instanceof SplashScreen)
        {
            ((SplashScreen)activity).handleClipboardContact();
        }
    }
}

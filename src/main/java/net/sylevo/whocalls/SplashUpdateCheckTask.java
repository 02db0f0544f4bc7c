/*
 * Handles the update check started from the splash screen. After the base class has handled the
 * result, it either offers the update or, when errors are to be shown, lets the splash go on to
 * the network check and sign-in. The time of the check is recorded in every case.
 */
package net.sylevo.whocalls;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sylevo.whocalls.helpers.DialogUtils;
import net.sylevo.whocalls.lookup.UpdateCheckTask;
import net.sylevo.whocalls.updates.UpdateInfo;

class SplashUpdateCheckTask extends UpdateCheckTask
{
    final SplashScreen screen;
    /**
     * When false and there is no update, the splash is left as it is: the must-update flag is not
     * changed and authentication does not start.
     */
    final boolean showErrors;

    SplashUpdateCheckTask(SplashScreen screen, Context context, boolean showProgress, boolean showErrors)
    {
        super(context, showProgress);
        this.screen = screen;
        this.showErrors = showErrors;
    }

    protected void onUpdateChecked(UpdateInfo results)
    {
        // The base class handles the result first, before any dialog or navigation here.
        super.onUpdateChecked(results);

        // An available update shows a dialog. With no update and showErrors set, the must-update
        // flag is cleared and authentication restarts.
        if (results != null)
        {
            DialogUtils.showUpdateDialog(screen, results);
        }
        else if (showErrors)
        {
            screen.userStore.setMustUpdate(false);
            screen.checkNetworkAndAuthenticate();
        }

        // Stored on every result: day/month/year, 24-hour time and a numeric zone offset, in the
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss Z");
        String now = sdf.format(new Date());
        screen.userStore.setLastUpdateCheck(now);
    }
}

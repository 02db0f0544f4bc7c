package net.sylevo.whocalls;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaCancelListener implements DialogInterface.OnCancelListener
{
    final Activity activity;

    EulaCancelListener(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Dismissing the dialog counts as refusing it.
     */
    public void onCancel(DialogInterface dialogInterface)
    {
        EulaHelper.refuseEula(activity);
    }
}

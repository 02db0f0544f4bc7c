package net.sylevo.whocalls;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaRefuseListener implements DialogInterface.OnClickListener
{
    final Activity activity;

    EulaRefuseListener(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Refusing closes the activity; the flag stays unset, so the dialog shows again next time.
     */
    public void onClick(DialogInterface dialogInterface, int i)
    {
        EulaHelper.refuseEula(activity);
    }
}

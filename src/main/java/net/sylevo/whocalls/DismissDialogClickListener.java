package net.sylevo.whocalls;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    DismissDialogClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Does nothing; the dialog closes itself after the click.
     */
    public void onClick(DialogInterface dialogInterface, int i)
    {

    }
}

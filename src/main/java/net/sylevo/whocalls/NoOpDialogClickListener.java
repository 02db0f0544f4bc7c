package net.sylevo.whocalls;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    NoOpDialogClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Empty; clicking a button closes the dialog anyway.
     */
    public void onClick(DialogInterface dialogInterface, int i)
    {

    }
}

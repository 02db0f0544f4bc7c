/*
 * Dialog button listener that closes the dialog it belongs to.
 */
package net.sylevo.whocalls.helpers;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button listener that does nothing, leaving only the default dismissal.
 */
package net.sylevo.whocalls.helpers;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Dialog button listener that opens the update's address with an ACTION_VIEW intent, leaving the
 * choice of app, such as a browser, to the system.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.sylevo.whocalls.updates.UpdateInfo;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final UpdateInfo update;
    final Context context;

    OpenUrlClickListener(UpdateInfo update, Context context) {
        this.update = update;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // updateUrl is read when the button is clicked, not when the listener is built;
        // startActivity throws ActivityNotFoundException if no installed app can open the URI.
        Uri uri = Uri.parse(update.updateUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}

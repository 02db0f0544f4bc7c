/*
 * Dialog button listener that opens a URL with an ACTION_VIEW intent, but only when one is set.
 */
package net.sylevo.whocalls.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlIfSetClickListener implements DialogInterface.OnClickListener {
    final String url;
    final Context context;

    OpenUrlIfSetClickListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or empty url makes the click do nothing except the dialog's default dismissal.
        if (url != null && !url.equals("")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

            // Only an Activity context is finished, closing the screen that showed the prompt once
            // the viewer has been started.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}

/*
 * Handles the four-item dialog shown for entries that have an email, using the number and email
 * that the last row click stored on the adapter. Item 0 opens the dialer, 1 copies the number and
 * shows a toast, 2 copies the email, and 3 only dismisses.
 */
package net.sylevo.whocalls.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.Utils;

class CallLogEmailActionListener implements DialogInterface.OnClickListener {
    final CallLogAdapter adapter;

    CallLogEmailActionListener(CallLogAdapter callLogAdapter) {
        this.adapter = callLogAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Built on every click, even when item 0 or 3 makes no use of it.
        Preferences preferences = new Preferences(this.adapter.context);

        // which is the tapped item's index in the array CallLogItemClickListener passed: call,
        // copy number, copy email, cancel.
        switch (which) {
            case 0:
                dialog.dismiss();

                // ACTION_DIAL only fills the dialer with the tel: URI, so the user still places
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);

                intent.setData(Uri.parse("tel:" + this.adapter.selectedNumber));
                this.adapter.context.startActivity(intent);

                break;
            case 1:
                Utils.copyToClipboard(this.adapter.context, this.adapter.selectedNumber);
                preferences.setLastClipboardString(this.adapter.selectedNumber);

                dialog.dismiss();
                Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT).show();

                break;
            case 2:
                Utils.copyToClipboard(this.adapter.context, this.adapter.selectedEmail);
                // The email, not the number, is saved here as the last clipboard string.
                preferences.setLastClipboardString(this.adapter.selectedEmail);

                dialog.dismiss();

                break;
            case 3:
                dialog.dismiss();
                break;
        }

    }
}

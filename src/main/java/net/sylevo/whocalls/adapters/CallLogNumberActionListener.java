/*
 * Handles the three-item dialog shown for entries without an email. Item 0 opens the dialer with
 * the adapter's selectedNumber; 1 copies that number, saves it as the last clipboard string and
 * shows a toast; 2 only dismisses.
 */
package net.sylevo.whocalls.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.Utils;

class CallLogNumberActionListener implements DialogInterface.OnClickListener {
    final CallLogAdapter adapter;

    CallLogNumberActionListener(CallLogAdapter callLogAdapter) {
        this.adapter = callLogAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indices follow the array order built in CallLogItemClickListener, so adding an item
        // there means renumbering the cases here.
        switch (which) {
            case 0:
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_DIAL);

                intent.setData(Uri.parse("tel:" + this.adapter.selectedNumber));
                this.adapter.context.startActivity(intent);

                break;
            case 1:
                // Created only in the copy branch, the one case that writes to preferences.
                Preferences preferences = new Preferences(this.adapter.context);

                Utils.copyToClipboard(this.adapter.context, this.adapter.selectedNumber);
                preferences.setLastClipboardString(this.adapter.selectedNumber);

                dialog.dismiss();
                Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT).show();

                break;

            case 2:
                dialog.dismiss();

                break;

        }
    }
}

/*
 * Opens an action dialog when a call-log row is tapped. It first records the row's number and
 * email on the adapter. It then picks the item list and listener by whether the entry has an
 * email: three items go to numberActionListener and four to emailActionListener, so each
 * listener's switch indices line up with the list it receives.
 */
package net.sylevo.whocalls.adapters;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.calllog.CallLog;

class CallLogItemClickListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    final CallLog entry;

    CallLogItemClickListener(CallLogAdapter callLogAdapter, CallLog entry) {
        this.adapter = callLogAdapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {

        // Must run before the dialog is shown, because the action listeners read these adapter
        // fields rather than the entry itself.
        this.adapter.selectedNumber = this.entry.number;
        this.adapter.selectedEmail = this.entry.email;

        // The theme wrapper gives the dialog the Holo light dialog style, whatever theme the
        // adapter's context has.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(
                        this.adapter.getContext(),
                        android.R.style.Theme_Holo_Light_Dialog)
        );

        builder.setTitle(this.adapter.context.getString(R.string.takeAction));

        // Null and empty both count as no email, the same test the adapter uses when it draws the
        // row.
        if ((this.entry.email == null) || this.entry.email.equals("")) {

            builder.setItems(new String[]{this.adapter.context.getString(R.string.call),
                            this.adapter.context.getString(R.string.copyNumber),
                            this.adapter.context.getString(R.string.cancel)
                    },

                    this.adapter.numberActionListener);
        } else {

            builder.setItems(new String[]{this.adapter.context.getString(R.string.call),
                            this.adapter.context.getString(R.string.copyNumber),
                            this.adapter.context.getString(R.string.copyEmail),
                            this.adapter.context.getString(R.string.cancel)
                    },

                    this.adapter.emailActionListener);
        }

        AlertDialog alert = builder.create();
        alert.show();
    }
}

/*
 * Handles a choice from the three-item email menu. Index 0 starts an ACTION_SEND intent addressed
 * to fragment.email. Index 1 copies that address to the clipboard, records it in Preferences and
 * confirms with a toast. Index 2 only dismisses. Any other index matches no case and leaves the
 * dialog open.
 */
package net.sylevo.whocalls.finder;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.Utils;

/**
 * Email on click listener
 *
 */
class EmailDialogListener implements DialogInterface.OnClickListener {

    final UserProfileFragment fragment;

    /**
     * @param fragment the main fragment
     */
    EmailDialogListener(UserProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which)
        {
            case 0:
                dialog.dismiss();
                Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the offered handlers to apps that accept email
                // messages.
                sendEmailIntent.setType("message/rfc822");
                // EXTRA_EMAIL expects an array of recipients, so the single address is wrapped in
                // a one-element array.
                sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{fragment.email});
                fragment.startActivity(sendEmailIntent);
                break;
            case 1:
                Preferences prefs = new Preferences(fragment.getActivity());
                Utils.copyToClipboard(fragment.getActivity(), fragment.email);
                prefs.setLastClipboardString(fragment.email);
                dialog.dismiss();
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                dialog.dismiss();
                break;
        }
    }

}

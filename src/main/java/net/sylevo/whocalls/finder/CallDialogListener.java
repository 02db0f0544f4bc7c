/*
 * Handles a choice from the three-item call menu. Index 0 opens the dialer with
 * fragment.phoneNumber. Index 1 copies the number to the clipboard, records it in Preferences and
 * confirms with a toast. Index 2 only dismisses. Any other index matches no case and leaves the
 * dialog open.
 */
package net.sylevo.whocalls.finder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.Utils;

/**
 * Handles the call menu of a contact's phone number: make a call or copy the number.
 *
 */
class CallDialogListener implements DialogInterface.OnClickListener {

	final UserProfileFragment fragment;

	/**
	 * @param fragment the main fragment
	 */
	CallDialogListener(UserProfileFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which)
		{
			case 0:
				dialog.dismiss();
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only pre-fills the dialer, so the user still has to press call.
				callIntent.setData(Uri.parse("tel:" + fragment.phoneNumber));
				fragment.getActivity().startActivity(callIntent);
				break;
			case 1:
				Preferences prefs = new Preferences(fragment.getActivity());
				// The copied text comes from dialCode and number, not phoneNumber. For example,
				// dialCode 44 and number 2071234567 give "+442071234567".
				String number = "+" + String.valueOf(fragment.dialCode) + String.valueOf(fragment.number);
				Utils.copyToClipboard(fragment.getActivity(), number);
				prefs.setLastClipboardString(number);
				dialog.dismiss();
				Toast.makeText(fragment.getActivity(), fragment.getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				dialog.dismiss();
				break;
		}
	}

}

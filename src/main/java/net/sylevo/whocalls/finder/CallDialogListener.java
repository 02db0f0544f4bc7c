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

	final UserProfileFragment f;

	/**
	 * @param f the main fragment
	 */
	CallDialogListener(UserProfileFragment f) {
		super();
		this.f = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which)
		{
			case 0:
				dialog.dismiss();
				// ACTION_DIAL only opens the dialer with the number filled in and places no call,
				// so no call permission is needed.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + f.phoneNumber));
				f.getActivity().startActivity(callIntent);
				break;
			case 1:
				Preferences prefs = new Preferences(f.getActivity());
				// The copied text is built from dialCode and number, not phoneNumber; for example,
				// 44 and 7700900123 give "+447700900123".
				String number = "+" + String.valueOf(f.dialCode) + String.valueOf(f.number);
				Utils.copyToClipboard(f.getActivity(), number);
				prefs.setLastClipboardString(number);
				dialog.dismiss();
				Toast.makeText(f.getActivity(), f.getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				dialog.dismiss();
				break;
		}
	}

}

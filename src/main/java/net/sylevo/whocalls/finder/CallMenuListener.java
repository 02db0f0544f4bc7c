package net.sylevo.whocalls.finder;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import net.sylevo.whocalls.R;

/**
 * When a user clicks a phone number for a contact, a menu should be shown to make a call or copy the number.
 *
 */
class CallMenuListener implements View.OnClickListener {

	final UserProfileFragment fragment;

	/**
	 * @param fragment the main fragment
	 */
	CallMenuListener(UserProfileFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog));
		builder.setTitle(fragment.getString(R.string.takeAction));
		CharSequence[] actions = {fragment.getString(R.string.call), fragment.getString(R.string.copyNumber), fragment.getString(R.string.cancel)};
		// Items are indexed 0 call, 1 copy, 2 cancel. The listener in fragment.callDialogListener
		// must handle them in that order.
		builder.setItems(actions, fragment.callDialogListener);
		builder.create().show();
	}

}

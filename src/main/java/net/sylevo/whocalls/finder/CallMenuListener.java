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

	final UserProfileFragment f;

	/**
	 * @param f the main fragment
	 */
	CallMenuListener(UserProfileFragment f) {
		super();
		this.f = f;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(f.getActivity(), android.R.style.Theme_Holo_Light_Dialog));
		builder.setTitle(f.getString(R.string.takeAction));
		CharSequence[] actions = {f.getString(R.string.call), f.getString(R.string.copyNumber), f.getString(R.string.cancel)};
		// Items are indexed 0 call, 1 copy, 2 cancel. The listener in f.callDialogListener
		// must handle them in that order.
		builder.setItems(actions, f.callDialogListener);
		builder.create().show();
	}

}

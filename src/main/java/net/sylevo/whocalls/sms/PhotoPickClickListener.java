/*
 * Opens a holo light dialog listing the ways to set the profile image when its frame is tapped.
 * While photoBytes is set, the items are existing image, take photo, remove image and cancel, and
 * clicks go to photoRemoveListener. Otherwise remove is left out and clicks go to
 * photoSourceListener. The two listeners therefore see different positions: index 2 is remove in
 * one list and cancel in the other.
 */
package net.sylevo.whocalls.sms;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import net.sylevo.whocalls.R;

class PhotoPickClickListener implements View.OnClickListener {
	final VerifyProfileFragment profileFragment;
	PhotoPickClickListener(VerifyProfileFragment caller){
		super();
		this.profileFragment = caller;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this.profileFragment.getActivity(),
						android.R.style.Theme_Holo_Light_Dialog));
		builder.setTitle(this.profileFragment
				.getString(R.string.chooseProfileImage));

        // With an image already set, the list also offers to remove it
        if (this.profileFragment.photoBytes != null)
		builder.setItems(
				new CharSequence[] { this.profileFragment
						.getString(R.string.chooseExisting),
						this.profileFragment
								.getString(R.string.takePhoto),
                        this.profileFragment.getString(R.string.removeImage),
						this.profileFragment.getString(R.string.cancel) },
                this.profileFragment.photoRemoveListener);
        else
            builder.setItems(
                    new CharSequence[]{this.profileFragment
                            .getString(R.string.chooseExisting),
                            this.profileFragment
                                    .getString(R.string.takePhoto),
                            this.profileFragment.getString(R.string.cancel)},
                    this.profileFragment.photoSourceListener);

		builder.create().show();
	}
}

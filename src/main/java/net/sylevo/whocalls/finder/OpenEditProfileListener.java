/*
 * Opens the edit-profile screen from the profile fragment by replacing it, through the profile
 * fragment's manager, with a new EditProfileFragment tagged "EditProfile" that slides in from the
 * left. The final FragmentNavigator flag is true here.
 */
package net.sylevo.whocalls.finder;

import android.support.v4.app.Fragment;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class OpenEditProfileListener implements View.OnClickListener {

	final ProfileFragment profileFragment;

	OpenEditProfileListener(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public void onClick(View view) {
        Fragment fragment = EditProfileFragment.newInstance();
        FragmentNavigator.replaceFragmentWithAnimation(profileFragment.getFragmentManager(), fragment, "EditProfile", R.anim.slide_left_in, R.anim.slide_left_out, true);
	}
}

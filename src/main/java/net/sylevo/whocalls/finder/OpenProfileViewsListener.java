/*
 * Opens the profile-views screen from the profile fragment by replacing it, through the profile
 * fragment's manager, with a new ProfileViewsFragment tagged "ProfileViews" that slides in from
 * the left. The final FragmentNavigator flag is true here.
 */
package net.sylevo.whocalls.finder;

import android.support.v4.app.Fragment;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class OpenProfileViewsListener implements View.OnClickListener {

	final ProfileFragment profileFragment;

	OpenProfileViewsListener(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public void onClick(View view) {
        Fragment fragment = ProfileViewsFragment.newInstance();
        FragmentNavigator.replaceFragmentWithAnimation(profileFragment.getFragmentManager(), fragment, "ProfileViews", R.anim.slide_left_in, R.anim.slide_left_out, true);
	}
}

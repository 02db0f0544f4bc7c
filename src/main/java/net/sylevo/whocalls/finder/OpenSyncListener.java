/*
 * Opens the sync screen from the profile fragment, replacing it with a new SyncFragment tagged
 * "Sync" that slides in from the left. The final FragmentNavigator flag is false here.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class OpenSyncListener implements View.OnClickListener {

	final ProfileFragment profileFragment;

	OpenSyncListener(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public void onClick(View view) {
	    FragmentNavigator.replaceFragmentWithAnimation(profileFragment.getFragmentManager(), SyncFragment.newInstance(), "Sync", R.anim.slide_left_in, R.anim.slide_left_out, false);
	}
}

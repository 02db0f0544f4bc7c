/*
 * Passes a click on the logout control to logoutFb on the ProfileFragment it was built with.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

/**
 * A click only calls logoutFb on the profile fragment; nothing else happens here.
 */
class FacebookLogoutClickListener implements View.OnClickListener {

	final ProfileFragment profileFragment;

	FacebookLogoutClickListener(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public void onClick(View view) {
		profileFragment.logoutFb();
	}
}

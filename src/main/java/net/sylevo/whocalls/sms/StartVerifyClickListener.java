/*
 * Moves from the verification intro to the profile form; VerifyProfileFragment.newInstance returns
 * a not-supported message instead when no premium SMS value is stored.
 */
package net.sylevo.whocalls.sms;

import android.support.v4.app.Fragment;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class StartVerifyClickListener implements View.OnClickListener {
	final VerifyStartFragment startFragment;
	StartVerifyClickListener(VerifyStartFragment verifyFragment){
		super();
		this.startFragment = verifyFragment;
	}

	@Override
	public void onClick(View v) {
		Fragment verifyProfile = VerifyProfileFragment.newInstance();
		FragmentNavigator.replaceFragmentWithAnimation(this.startFragment.getFragmentManager(), verifyProfile, "VerifyAccount", R.anim.slide_left_in, R.anim.slide_left_out, true);
	}
}

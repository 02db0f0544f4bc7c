/*
 * Opens ProfileFragment from the verification success screen with a left slide, passing false as
 * the last navigator argument, as the find button on that screen does.
 */
package net.sylevo.whocalls.sms;

import android.support.v4.app.Fragment;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finder.ProfileFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class ViewProfileClickListener implements View.OnClickListener {
	final VerifySuccessFragment successFragment;
	ViewProfileClickListener(VerifySuccessFragment verifyFragment){
		super();
		this.successFragment = verifyFragment;
	}
	  
	@Override
	public void onClick(View v) {
		Fragment profile = ProfileFragment.newInstance();
		FragmentNavigator.replaceFragmentWithAnimation(this.successFragment.getFragmentManager(), profile, "Profile", R.anim.slide_left_in, R.anim.slide_left_out, false);
	}
}

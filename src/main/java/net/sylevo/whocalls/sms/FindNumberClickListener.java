/*
 * From the verification success screen, opens the main pager at page 0 so the user can start
 * looking up numbers.
 */
package net.sylevo.whocalls.sms;

import android.support.v4.app.Fragment;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class FindNumberClickListener implements View.OnClickListener {
	final VerifySuccessFragment successFragment;
	FindNumberClickListener(VerifySuccessFragment verifyFragment){
		super();
		this.successFragment = verifyFragment;
	}

	@Override
	public void onClick(View v) {
		// Slides in from the left, whereas the cancel and home paths slide in from the right.
		Fragment main = MainPagerFragment.newInstance(0);
		FragmentNavigator.replaceFragmentWithAnimation(this.successFragment.getFragmentManager(), main, "Main", R.anim.slide_left_in, R.anim.slide_left_out, false);
	}
}

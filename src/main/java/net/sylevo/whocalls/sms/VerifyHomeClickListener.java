/*
 * Leaves the SMS verification flow for the main pager at page 0, sliding right like the cancel
 * paths; unlike CancelVerifyDialogListener, it leaves the saved temporary code and id as they are.
 */
package net.sylevo.whocalls.sms;

import android.support.v4.app.Fragment;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class VerifyHomeClickListener implements View.OnClickListener {
	final VerifySmsFragment verifyFragment;
	VerifyHomeClickListener(VerifySmsFragment verifyFragment){
		super();
		this.verifyFragment = verifyFragment;
	}
	
	@Override
	public void onClick(View v) {
    	Fragment main = MainPagerFragment.newInstance(0);
		FragmentNavigator.replaceFragmentWithAnimation(this.verifyFragment.getFragmentManager(), 
				main, "Main", 
				R.anim.slide_right_in, 
				R.anim.slide_right_out, false);
	}
}

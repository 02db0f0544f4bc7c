/*
 * Cancel handler on the SMS screen. It replaces the SMS screen with a new RechargeFragment using
 * right-slide animations and passes false as the last flag, where RechargeSmsClickListener passes
 * true.
 */
package net.sylevo.whocalls.finder;

import android.view.View;
import android.view.View.OnClickListener;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class OpenRechargeClickListener implements OnClickListener {
	final SmsRechargeFragment fragment;

	OpenRechargeClickListener(SmsRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		FragmentNavigator.replaceFragmentWithAnimation(
				fragment.getFragmentManager(), RechargeFragment.newInstance(),
				"Recharge", R.anim.slide_right_in, R.anim.slide_right_out, false);
	}
}

/*
 * Click handler for the SMS row. It replaces the recharge screen with a new SmsRechargeFragment
 * using left-slide animations and the flag true.
 */
package net.sylevo.whocalls.finder;

import android.view.View;
import android.view.View.OnClickListener;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class RechargeSmsClickListener implements OnClickListener {
	final RechargeFragment fragment;

	RechargeSmsClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		FragmentNavigator.replaceFragmentWithAnimation(
				fragment.getFragmentManager(), SmsRechargeFragment.newInstance(), "RechargeSMS",
				R.anim.slide_left_in, R.anim.slide_left_out, true);
	}
}

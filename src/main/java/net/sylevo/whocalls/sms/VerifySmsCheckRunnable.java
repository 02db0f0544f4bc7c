/*
 * Closes the delivery progress dialog and opens VerifyCodeFragment with the fragment's user id and
 * code and the dispatcher's type, passing true as the last navigator argument.
 */
package net.sylevo.whocalls.sms;

import android.support.v4.app.Fragment;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class VerifySmsCheckRunnable implements Runnable {
	final SmsDeliveryReceiver receiver;
	
	VerifySmsCheckRunnable(SmsDeliveryReceiver receiver){
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Fragment verifyCode = VerifyCodeFragment.newInstance(receiver.fragment.userId, receiver.fragment.code, receiver.dispatcher.type);
		FragmentNavigator.replaceFragmentWithAnimation(receiver.fragment.getFragmentManager(), verifyCode, "VerifySMSCheck", R.anim.slide_left_in, R.anim.slide_left_out, true);
	}
}

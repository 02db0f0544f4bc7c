/*
 * Runs on the SMS fragment's handler after a delivery report of RESULT_OK. It dismisses the
 * progress dialog and replaces the SMS screen with a MessageFragment showing a success icon, a
 * thank-you title and a processing text.
 */
package net.sylevo.whocalls.finder;

import android.support.v4.app.Fragment;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class SmsDeliveredRunnable implements Runnable {
	final SmsDeliveryReceiver receiver;

	SmsDeliveredRunnable(SmsDeliveryReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Fragment fragment = MessageFragment.newInstance(
				R.drawable.success_icon,
				receiver.sendClick.fragment.getResources().getString(
						R.string.thankYou),
				receiver.sendClick.fragment.getResources().getString(
						R.string.processingYourSMSMessage));
		FragmentNavigator.replaceFragmentWithAnimation(receiver.sendClick.fragment.getFragmentManager(),
				fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, false);
	}
}

/*
 * Run when the delivery report is RESULT_CANCELED. It dismisses the progress dialog and shows a
 * long toast saying the SMS was not delivered.
 */
package net.sylevo.whocalls.finder;

import android.widget.Toast;

import net.sylevo.whocalls.R;

class SmsNotDeliveredRunnable implements Runnable {
	final SmsDeliveryReceiver receiver;

	SmsNotDeliveredRunnable(SmsDeliveryReceiver smsDeliveryReceiver) {
		receiver = smsDeliveryReceiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Toast.makeText(
				receiver.sendClick.fragment.getActivity(),
				receiver.sendClick.fragment.getResources().getString(
						R.string.smsNotDelivered), Toast.LENGTH_LONG)
				.show();
	}
}

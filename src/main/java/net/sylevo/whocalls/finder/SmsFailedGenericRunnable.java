/*
 * Run for RESULT_ERROR_GENERIC_FAILURE from the sent broadcast. It dismisses the progress dialog
 * and shows a short toast naming a generic send failure.
 */
package net.sylevo.whocalls.finder;

import android.widget.Toast;

import net.sylevo.whocalls.R;

class SmsFailedGenericRunnable implements Runnable {

	final SmsSentReceiver receiver;

	SmsFailedGenericRunnable(SmsSentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Toast.makeText(
				receiver.sendClick.fragment.getActivity(),
				receiver.sendClick.fragment
						.getResources()
						.getString(R.string.failedToSendSMSGenericFailure),
				Toast.LENGTH_SHORT).show();
	}
}

/*
 * Run for RESULT_ERROR_NO_SERVICE from the sent broadcast. It dismisses the progress dialog and
 * shows a short toast naming the no-service failure.
 */
package net.sylevo.whocalls.finder;

import android.widget.Toast;

import net.sylevo.whocalls.R;

class SmsFailedNoServiceRunnable implements Runnable {

	final SmsSentReceiver receiver;

	SmsFailedNoServiceRunnable(SmsSentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Toast.makeText(
				receiver.sendClick.fragment.getActivity(),
				receiver.sendClick.fragment
						.getResources()
						.getString(R.string.failedToSendSMSNoService),
				Toast.LENGTH_SHORT).show();
	}
}

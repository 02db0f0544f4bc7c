/*
 * Run for RESULT_ERROR_RADIO_OFF from the sent broadcast. It dismisses the progress dialog and
 * shows a short toast naming the radio-off failure.
 */
package net.sylevo.whocalls.finder;

import android.widget.Toast;

import net.sylevo.whocalls.R;

class SmsFailedRadioOffRunnable implements Runnable {

	final SmsSentReceiver receiver;

	SmsFailedRadioOffRunnable(SmsSentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Toast.makeText(
				receiver.sendClick.fragment.getActivity(),
				receiver.sendClick.fragment
						.getResources()
						.getString(R.string.failedToSendSMSRadioOff),
				Toast.LENGTH_SHORT).show();
	}
}

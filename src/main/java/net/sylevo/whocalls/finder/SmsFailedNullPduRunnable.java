/*
 * Run for RESULT_ERROR_NULL_PDU from the sent broadcast. It dismisses the progress dialog and
 * shows a short toast naming the null-PDU failure.
 */
package net.sylevo.whocalls.finder;

import android.widget.Toast;

import net.sylevo.whocalls.R;

class SmsFailedNullPduRunnable implements Runnable {

	final SmsSentReceiver receiver;

	SmsFailedNullPduRunnable(SmsSentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Toast.makeText(
				receiver.sendClick.fragment.getActivity(),
				receiver.sendClick.fragment
						.getResources()
						.getString(R.string.failedToSendSMSNullPDU),
				Toast.LENGTH_SHORT).show();
	}
}

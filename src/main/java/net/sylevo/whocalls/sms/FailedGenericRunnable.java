/*
 * Closes the SmsSentReceiver's progress dialog and shows a short toast with the
 * failedToSendSMSGenericFailure message, using the owner's activity and resources.
 */
package net.sylevo.whocalls.sms;

import android.widget.Toast;

import net.sylevo.whocalls.R;

class FailedGenericRunnable implements Runnable {
	final SmsSentReceiver receiver;
	
	FailedGenericRunnable(SmsSentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Toast.makeText(receiver.owner.getActivity(), 
		receiver.owner.getResources()
		.getString(R.string.failedToSendSMSGenericFailure),
		Toast.LENGTH_SHORT).show();
	}
}

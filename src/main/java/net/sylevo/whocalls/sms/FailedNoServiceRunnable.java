/*
 * Closes the receiver's progress dialog and shows a short toast with the failedToSendSMSNoService
 * message, using the owner's activity and resources.
 */
package net.sylevo.whocalls.sms;

import android.widget.Toast;

import net.sylevo.whocalls.R;

class FailedNoServiceRunnable implements Runnable {
	final SmsSentReceiver receiver;
	
	FailedNoServiceRunnable(SmsSentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Toast.makeText(receiver.owner.getActivity(),
		receiver.owner.getResources().getString(R.string.failedToSendSMSNoService), Toast.LENGTH_SHORT).show();
	}
}

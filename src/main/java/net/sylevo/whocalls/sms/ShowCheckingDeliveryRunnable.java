/*
 * Leaves the receiver's progress dialog open and changes its message to the
 * smsSentCheckingDelivery string from the owner's resources.
 */
package net.sylevo.whocalls.sms;

import net.sylevo.whocalls.R;

class ShowCheckingDeliveryRunnable implements Runnable {
	final SmsSentReceiver receiver;
	
	ShowCheckingDeliveryRunnable(SmsSentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.setMessage(receiver.owner.getResources()
					.getString(R.string.smsSentCheckingDelivery));
	}
}

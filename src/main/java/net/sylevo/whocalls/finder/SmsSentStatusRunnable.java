/*
 * After a successful send, it only changes the progress dialog text to say delivery is being
 * checked. The delivery receiver dismisses the dialog later.
 */
package net.sylevo.whocalls.finder;

import net.sylevo.whocalls.R;

class SmsSentStatusRunnable implements Runnable {

	final SmsSentReceiver receiver;

	SmsSentStatusRunnable(SmsSentReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.setMessage(receiver.sendClick.fragment
				.getResources().getString(R.string.smsSentCheckingDelivery));
	}
}

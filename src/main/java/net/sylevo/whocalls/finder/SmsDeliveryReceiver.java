/*
 * Receives the SMS_DELIVERED broadcast. It posts through the fragment's PausableHandler either
 * SmsDeliveredRunnable on RESULT_OK or SmsNotDeliveredRunnable on RESULT_CANCELED.
 */
package net.sylevo.whocalls.finder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsDeliveryReceiver extends BroadcastReceiver {

	final SendSmsClickListener sendClick;
	final ProgressDialog progressDialog;

	SmsDeliveryReceiver(SendSmsClickListener sendClick,
			ProgressDialog progressDialog) {
		this.sendClick = sendClick;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// Any other result code is ignored, and the progress dialog stays open.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			// the message was delivered
			sendClick.fragment.handler.postOrQueue(new SmsDeliveredRunnable(this));
			break;
		case Activity.RESULT_CANCELED:
			sendClick.fragment.handler.postOrQueue(new SmsNotDeliveredRunnable(this));
			break;
		}
	}

}

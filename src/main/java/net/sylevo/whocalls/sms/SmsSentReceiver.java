/*
 * Receives the sent-status broadcast for the verification SMS and maps its result code to a UI
 * step. RESULT_OK moves on to checking delivery, and each of the four listed SmsManager errors
 * gets its own failure runnable. Each runnable is posted to the owner's handler, so dialog and
 * screen changes run there rather than inside onReceive.
 */
package net.sylevo.whocalls.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

class SmsSentReceiver extends BroadcastReceiver {
	final VerifySmsFragment owner;
	final ProgressDialog progressDialog;
	
	SmsSentReceiver(VerifySmsFragment owner,
			ProgressDialog progressDialog) {
		this.owner = owner;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any result code not listed here posts nothing.
		switch (getResultCode()) {
			case Activity.RESULT_OK:
				owner.handler.post(new ShowCheckingDeliveryRunnable(this));
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				owner.handler.post(new FailedGenericRunnable(this));
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				owner.handler.post(new FailedRadioOffRunnable(this));
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				owner.handler.post(new FailedNullPduRunnable(this));
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				owner.handler.post(new FailedNoServiceRunnable(this));
				break;
		}
	}
}

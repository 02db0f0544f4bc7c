/*
 * Receives the SMS_SENT broadcast and maps its result code to a runnable posted through the
 * fragment's PausableHandler. RESULT_OK posts SmsSentStatusRunnable, which keeps the dialog open
 * to wait for delivery. Each of the four SmsManager error codes posts its own runnable, which
 * dismisses the dialog and shows a toast.
 */
package net.sylevo.whocalls.finder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

class SmsSentReceiver extends BroadcastReceiver {

	final SendSmsClickListener sendClick;
	final ProgressDialog progressDialog;

	SmsSentReceiver(SendSmsClickListener sendClick,
			ProgressDialog progressDialog) {
		this.sendClick = sendClick;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// Result codes that are not listed are ignored, and the progress dialog stays open.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			// the message was sent successfully
			sendClick.fragment.handler.postOrQueue(new SmsSentStatusRunnable(this));
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			sendClick.fragment.handler.postOrQueue(new SmsFailedGenericRunnable(this));
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			sendClick.fragment.handler.postOrQueue(new SmsFailedRadioOffRunnable(this));
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			sendClick.fragment.handler.postOrQueue(new SmsFailedNullPduRunnable(this));
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			sendClick.fragment.handler.postOrQueue(new SmsFailedNoServiceRunnable(this));
			break;
		}
	}
}

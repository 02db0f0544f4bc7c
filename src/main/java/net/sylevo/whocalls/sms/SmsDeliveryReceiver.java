package net.sylevo.whocalls.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.sylevo.whocalls.model.ServiceInfo;

/**
 * Handles the delivery status of the verification SMS. Only RESULT_OK and RESULT_CANCELED are
 * acted on, and any other result code posts nothing.
 */
class SmsDeliveryReceiver extends BroadcastReceiver {
	final VerifySmsFragment fragment;
	final ProgressDialog progressDialog;
	final ServiceInfo dispatcher;
	
	SmsDeliveryReceiver(VerifySmsFragment fragment, ProgressDialog progressDialog, ServiceInfo dispatcher){
		super();
		this.fragment = fragment;
		this.progressDialog = progressDialog;
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
        case Activity.RESULT_OK:
            // The work goes through the fragment's handler, so dialog and fragment changes run on
            // that handler's thread.
            fragment.handler.post(new VerifySmsCheckRunnable(this));
            break;
        case Activity.RESULT_CANCELED:
        	fragment.handler.post(new SmsNotDeliveredRunnable(this));
            break;
        }
	}
}

/*
 * Closes the delivery receiver's progress dialog and shows the not-delivered message as a long
 * toast; because it touches views, it must run on the UI thread.
 */
package net.sylevo.whocalls.sms;

import android.widget.Toast;

import net.sylevo.whocalls.R;

class SmsNotDeliveredRunnable implements Runnable {
	final SmsDeliveryReceiver receiver;
	
	SmsNotDeliveredRunnable(SmsDeliveryReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.progressDialog.dismiss();
		Toast.makeText(receiver.fragment.getActivity(), receiver.fragment.getResources().getString(R.string.smsNotDelivered), Toast.LENGTH_LONG).show();
	}
	
}

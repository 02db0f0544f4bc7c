/*
 * Screen that shows the premium SMS cost and help text and sends the SMS. SendSmsClickListener
 * registers the sent and delivered receivers kept in this fragment and then calls sendSms. The
 * receivers route results through handler, which is paused and resumed with the fragment, and
 * onDestroyView unregisters both.
 */
package net.sylevo.whocalls.finder;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.model.ServiceInfo;

public class SmsRechargeFragment extends Fragment {

	TextView costText;
	TextView helpText;
	android.widget.Button sendButton;
	android.widget.Button cancelButton;
	/**
	 * This handler is shared with the receivers and the runnables they post, which dismiss the
	 * progress dialog or change screens.
	 */
	PausableHandler handler;
	/**
	 * These fields are set by SendSmsClickListener. They are null until the first send.
	 */
	BroadcastReceiver sentReceiver;
	BroadcastReceiver deliveredReceiver;

	/**
	 * These action strings must match both the PendingIntents in sendSms and the IntentFilters
	 * registered in SendSmsClickListener.
	 */
	final String SENT = "SMS_SENT";
	final String DELIVERED = "SMS_DELIVERED";

	OnClickListener sendListener = new SendSmsClickListener(this);

	OnClickListener cancelListener = new OpenRechargeClickListener(this);

	public static Fragment newInstance() {
		return new SmsRechargeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new PausableHandler(getActivity().getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_recharge_sms, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
		refreshCosts();
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.resume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Failures while unregistering are caught and ignored, so destroying the view goes ahead
		// either way.
		try {
			if (sentReceiver != null) {
				getActivity().unregisterReceiver(sentReceiver);
			}
			if (deliveredReceiver != null) {
				getActivity().unregisterReceiver(deliveredReceiver);
			}
		} catch (Exception ex) {
		}
	}

	private void bindViews() {
		costText = (TextView) getView().findViewById(R.id.txtSMSCost);
		helpText = (TextView) getView().findViewById(R.id.txtHelp);
		sendButton = (android.widget.Button) getView().findViewById(R.id.btnSend);
		cancelButton = (android.widget.Button) getView().findViewById(R.id.btnCancel);
		sendButton.setOnClickListener(sendListener);
		cancelButton.setOnClickListener(cancelListener);
	}

	private void refreshCosts() {
		ServiceInfo sms = new Preferences(getActivity()).getPremiumSms();
		if (sms != null) {
			// The cost TextView's layout text is the template, filled with value, currency and
			// rewarded points in that order.
			costText.setText(String.format(costText.getText().toString(),
					sms.value, sms.currency, sms.rewardedPoints));
			helpText.setText(sms.help);
		}
	}

	final void sendSms(String to, String message) {
		// Request code 0 and flags 0 with the same action match any earlier PendingIntent for that
		// action, so repeat sends reuse it.
		PendingIntent sentPI = PendingIntent.getBroadcast(getActivity(), 0,
				new Intent(SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(getActivity(),
				0, new Intent(DELIVERED), 0);

		// A null service-center address makes SmsManager use the default. The sent and delivered
		// results arrive as the broadcasts above.
		android.telephony.SmsManager.getDefault().sendTextMessage(to, null,
				message, sentPI, deliveredPI);
	}
}

/*
 * Builds and sends the premium SMS when the send button is clicked. It needs both stored premium
 * SMS info and a stored user profile; otherwise the click does nothing. The message is
 * space-separated: optional prefix, optional keyword, "points", the locale language, the app
 * version name and the user code. It then shows a progress dialog and registers fresh sent and
 * delivered receivers before calling sendSms.
 */
package net.sylevo.whocalls.finder;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Locale;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.ServiceInfo;
import net.sylevo.whocalls.model.UserProfile;

class SendSmsClickListener implements OnClickListener {
	final SmsRechargeFragment fragment;

	SendSmsClickListener(SmsRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ServiceInfo sms = new Preferences(fragment.getActivity())
				.getPremiumSms();
		UserProfile profile = RsaUtils.getStoredSettings(fragment
				.getActivity());
		if (sms != null && profile != null) {
			// A null prefix or keyword is dropped together with its space. For example, prefix
			// "A", no keyword, language "en", version "1.2" and code "X9" give "A points en 1.2
			// X9".
			String prefix = sms.prefix != null ? sms.prefix + " " : "";
			String suffix = sms.keyword != null ? sms.keyword + " " : "";
			String userCodeMessage = prefix + suffix + "points "
					+ Locale.getDefault().getLanguage() + " "
					+ Utils.getAppVersionName(fragment.getActivity()) + " "
					+ new Preferences(fragment.getActivity()).getUserCode();
			ProgressDialog progressDialog = ProgressDialog.show(
					fragment.getActivity(), "",
					fragment.getString(R.string.sendingSMS));

			// Receivers from an earlier click are unregistered first, so only one pair listens and
			// each reports to the current progress dialog.
			if (fragment.sentReceiver != null) {
				fragment.getActivity().unregisterReceiver(fragment.sentReceiver);
			}

			if (fragment.deliveredReceiver != null) {
				fragment.getActivity().unregisterReceiver(
						fragment.deliveredReceiver);
			}

			// Receivers are registered before sendSms, so the broadcasts are not missed.
			fragment.sentReceiver = new SmsSentReceiver(this, progressDialog);
			fragment.getActivity().registerReceiver(fragment.sentReceiver,
					new IntentFilter(fragment.SENT));

			fragment.deliveredReceiver = new SmsDeliveryReceiver(this, progressDialog);
			fragment.getActivity().registerReceiver(fragment.deliveredReceiver,
					new IntentFilter(fragment.DELIVERED));
			
			fragment.sendSms(String.valueOf(sms.number), userCodeMessage);
		}
	}
}

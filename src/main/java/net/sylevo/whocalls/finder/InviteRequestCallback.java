/*
 * Handles the server reply to the invite submission made by
 * RechargeFragment.submitFacebookRequest. Each outcome first runs the base RequestCallback
 * handling and then dismisses the progress dialog that submitFacebookRequest showed. On success it
 * reads the "Data" object. When its StatusCode is 100, it announces the rewarded and total points
 * and stores any returned user.
 */
package net.sylevo.whocalls.finder;

import android.app.ProgressDialog;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RequestCallback;

import org.json.JSONObject;

class InviteRequestCallback extends RequestCallback {

	final RechargeFragment fragment;
	final ProgressDialog progressDialog;

	InviteRequestCallback(RechargeFragment fragment, ProgressDialog dialog) {
		this.fragment = fragment;
		this.progressDialog = dialog;
	}

	@Override
	public void onSuccess(JSONObject statusCode) {
		super.onSuccess(statusCode);
		progressDialog.dismiss();
		if (statusCode != null) {
			try {
				if (statusCode.has("Data")) {
					JSONObject data = statusCode.getJSONObject("Data");
					// A missing StatusCode, or any value other than 100, leaves the screen
					// unchanged apart from the dismissed dialog.
					if (data != null && data.has("StatusCode")
							&& data.getInt("StatusCode") == 100) {
						// all ok
						int points = data.getInt("RewardedPoints");
						int total = data.getInt("Total");
						// The nRewardedPoints template receives points first and total second, so
						// its placeholders must keep that order.
						MainActivity.instance.notifier.show(
								R.drawable.success_icon,
								fragment.getString(R.string.congratulations),
								String.format(
										fragment.getString(R.string.nRewardedPoints),
										points, total));
						// isNull is checked as well as has, because getJSONObject throws on a JSON
						// null "User".
						if (data.has("User") && !data.isNull("User")) {
							Preferences settings = new Preferences(fragment
									.getActivity());
							JSONObject userObj = data.getJSONObject("User");
							if (userObj != null) {
								// The user JSON is stored before updateProfile is called, so the
								// refresh can read the new data.
								settings.setUserJson(userObj.toString());
								MainActivity.instance.updateProfile();
							}
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void onFailure(Exception error) {
		super.onFailure(error);
		progressDialog.dismiss();
	}

	@Override
	public void onTimeout() {
		super.onTimeout();
		progressDialog.dismiss();
	}

	@Override
	public void onNetworkError() {
		super.onNetworkError();
		progressDialog.dismiss();
	}

	@Override
	public void onServerError(int stCode, String statusLine, JSONObject error) {
		super.onServerError(stCode, statusLine, error);
		progressDialog.dismiss();
	}

	@Override
	public void onUnauthorized() {
		super.onUnauthorized();
		progressDialog.dismiss();
	}
}

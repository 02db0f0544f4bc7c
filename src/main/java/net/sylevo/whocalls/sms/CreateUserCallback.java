/*
 * Handles the server reply to a create-user request for VerifySmsFragment. On StatusCode 100 it
 * stores the returned Code and UserId on the fragment and as temporary preferences, closes the
 * progress dialog, then asks the fragment to send the verification SMS. Every other outcome, such
 * as another code, a JSON error, a failure, a timeout or a network error, closes the dialog and
 * shows the same create-user error through MainActivity's notifier.
 */
package net.sylevo.whocalls.sms;

import android.app.ProgressDialog;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CreateUserCallback extends RequestCallback {
	final VerifySmsFragment fragment;
	final ProgressDialog progressDialog;
	
	CreateUserCallback(VerifySmsFragment fragment,
			ProgressDialog progressDialog) {
				
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		
		try {
			// getJSONObject throws JSONException when Data is missing or not an object, which ends
			// in the catch below.
			JSONObject data = response.getJSONObject("Data");
			// Only StatusCode 100 creates the user; any other answer gets the create-user error.
			if (data != null && data.has("StatusCode") && data.getInt("StatusCode") == 100) {
				// the user was created successfully.
				fragment.code = data.getString("Code");
				// If Code is present but UserId is absent, getLong throws after fragment.code is
				// already set, and nothing is saved to preferences.
				fragment.userId = data.getLong("UserId");
				
				// save the verification code for later use
				Preferences appPreferences = new Preferences(fragment.getActivity());
				// Kept as temporary values: CheckAuthTask's saveAuthInfo promotes this code to the
				// user code once a user profile arrives, then clears both.
				appPreferences.setTempUserCode(fragment.code);
				appPreferences.setTempUserId(fragment.userId);
				
				progressDialog.dismiss();
				fragment.sendVerificationSms();
			} else {
				progressDialog.dismiss();
				MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error),
						fragment.getString(R.string.errorWhileCreatingUser));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error),
					fragment.getString(R.string.errorWhileCreatingUser));
		}
	}
	
	@Override
	public void onFailure(Exception e) {
		super.onFailure(e);
		
		progressDialog.dismiss();
		MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error),
				fragment.getString(R.string.errorWhileCreatingUser));
	}
	
	@Override
	public void onTimeout() {
		super.onTimeout();
		
		progressDialog.dismiss();
		MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error),
				fragment.getString(R.string.errorWhileCreatingUser));
	}
	
	@Override
	public void onNetworkError() {
		super.onNetworkError();
		
		progressDialog.dismiss();
		MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error),
				fragment.getString(R.string.errorWhileCreatingUser));
	}
	
}

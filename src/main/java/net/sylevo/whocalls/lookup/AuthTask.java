package net.sylevo.whocalls.lookup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import net.sylevo.whocalls.helpers.ApiException;
import net.sylevo.whocalls.helpers.DeviceInfo;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.UserProfile;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device auth request in the background. Each failure is posted to the main looper as
 * its own callback and yields null. A valid result is saved to Preferences through onResult.
 */
public class AuthTask extends AsyncTask<Void, Void, AuthResult> {
	private Context context;
	
	public AuthTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected AuthResult doInBackground(Void... params) {
		return requestAuth(params);
	}
	
	@Override
	protected void onPostExecute(AuthResult result) {
		deliverAuthResult(result);
	}
	
	/**
	 * Returns null on every caught error, and also when StatusCode is not 100 or Token is missing,
	 * empty or "null". Only the caught errors post a callback.
	 */
	protected AuthResult requestAuth(Void... params) {
		AuthResult result = null;
		
		try {
			// device information
			DeviceInfo info = new DeviceInfo(context);
						
			// stored saved user profile and token
			UserProfile user = RsaUtils.getStoredSettings(context);			
			String token = RsaUtils.getToken(context);
						
			// create the JSON object
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth", buildAuthToken(context));
			jsonObject.put("version", Utils.getAppVersionName(context));
			jsonObject.put("language", Locale.getDefault().getLanguage());
			jsonObject.put("operatorName", info.simOperator);
			
			// userId and userCode are sent only when both a stored profile and a non-empty token
			// exist.
			if (user != null && token != null && !token.equals("")) {
				jsonObject.put("userId", user.id);
				jsonObject.put("userCode", token);
			}
			
			// make a POST request
			JSONObject response = HttpHelper.postJson(context,
						HttpHelper.cipherTextB + "auth", null, jsonObject);
			
			// a response was received
			// parse the result
			if (response == null || !response.has("Data")) {
				// A missing Data or StatusCode is raised as a JSONException, so it reaches
				// onJsonError like any other parse failure.
				throw new JSONException(
							"Could not find Data object in response from server");
			}
			JSONObject data = response.getJSONObject("Data");
			if (data == null
						|| !data.has("StatusCode")) {
				throw new JSONException(
							"Could not find StatusCode value in response from server");
			}
			
			// make sure request was correct
			if (data.getInt("StatusCode") == 100) {
				if (data.has("Token")) {
					String tokenValue = data.getString("Token");
					
					JSONObject user2 = null;
					JSONObject premiumSms = null;
					JSONArray subscriptions = null;
					JSONObject extras = null;
					
					// The isNull check skips keys holding JSON null, which getJSONObject would
					// reject with a JSONException.
					if (data.has("User") && !data.isNull("User")) {
						user2 = data.getJSONObject("User");
					}
					
					if (data.has("PremiumSMS") && !data.isNull("PremiumSMS")) {
						premiumSms = data.getJSONObject("PremiumSMS");
					}
					
					if (data.has("Subscriptions") && !data.isNull("Subscriptions")) {
						subscriptions = data.getJSONArray("Subscriptions");
					} 
					
					if (data.has("Extras") && !data.isNull("Extras")) {
						extras = data.getJSONObject("Extras");
					}
					
					// The text "null" is rejected as well, because getString returns a JSON null
					// as that string.
					if (tokenValue != null && !tokenValue.equals("") && !tokenValue.equals("null")) {
						result = new TokenAuthResult(this, tokenValue);
						if (user2 != null) {
							result.user = user2;
						}
						if (premiumSms != null) {
							result.premiumSms = premiumSms;
						}
						if (subscriptions != null) {
							result.subscriptions = subscriptions;
						}
						if (extras != null) {
							result.extras = extras;
						}
					}
				}
			}
		} catch (ApiException e) {
			// The handler is bound to the main looper, so the callback runs on the UI thread
			// rather than on the worker.
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new AuthRefusedRunnable(this));
			return null;
		} catch (SocketTimeoutException e) {
			// Both timeout catches must stay above the IOException catch, because both exception
			// types are IOExceptions.
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new TimeoutRunnable(this));
			return null;
		} catch (ConnectTimeoutException e) {
			Handler handler = new Handler(context.getMainLooper());
			// A connect timeout also ends in onTimeout, so subclasses see both kinds of timeout
			// the same way.
			handler.post(new ConnectTimeoutRunnable(this));
			return null;
		} catch (IOException e) {
			// io errors
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new IoErrorRunnable(this));
			return null;
		} catch (JSONException e) {
			// invalid response from server
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new JsonErrorRunnable(this, e));
			return null;
		}
		
		return result;
	}
	
	/**
	 * Given a {@link AuthResult} object, invoke the appropriate callback method.
	 * @param result The {@link AuthResult} object to be delivered
	 */
	protected void deliverAuthResult(AuthResult result) {
		// A null result means an error callback was already posted or the token was rejected, so
		// nothing further is called.
		super.onPostExecute(result);
		
		if (result != null) {
			onResult(result);
		}
	}
	
	/**
	 * Build the auth token from the device information.
	 */
	private String buildAuthToken(Context context) {
		// device information
		DeviceInfo info = new DeviceInfo(context);
		
		// build the token string
		StringBuilder builder = new StringBuilder();
		
		// Fields are joined in a fixed order as "deviceId;simSerial;phoneNumber;simCountry". A
		// null field is appended as the text "null".
		builder.append(info.deviceId);
		builder.append(";");
		builder.append(info.simSerial);
		builder.append(";");
		builder.append(info.phoneNumber);
		builder.append(";");
		builder.append(info.simCountry);
		
		// now encrypt this string
		return RsaUtils.encrypt(builder.toString()).trim();
	}
	
	/**
	 * Save the {@link AuthResult} information to the default {@link Preferences}.
	 * @param result The {@link AuthResult} object.
	 * @param context The {@link Context} object
	 */
	private void saveAuthResult(AuthResult result, Context context) {
		// Every field is written on each call, and parts absent from the result are written as
		// null.
		Preferences preferences = new Preferences(context);
		
		// set the token
		preferences.setToken(result.token);
		
		// check if we have received a user settings object
		if (result.user != null) {
			preferences.setUserJson(result.user.toString());
		} else {
			preferences.setUserJson(null);
		}
		
		// check if we have received premium sms config object
		if (result.premiumSms != null) {
			preferences.setPremiumSms(result.premiumSms.toString());
		} else {
			preferences.setPremiumSms(null);
		}
		
		// check if we have received a subscriptions object
		if (result.subscriptions != null) {
			preferences.setSubscriptions(result.subscriptions.toString());
		} else {
			preferences.setSubscriptions(null);
		}
		
		// check if we have received extras object
		if (result.extras != null) {
			preferences.setExtrasJson(result.extras.toString());
		} else {
			preferences.setExtrasJson(null);
		}	
		
	}
		
/* ================= CALLBACK METHODS (DEFAULT = EMPTY METHODS) ================== */

	/**
	 * Called when an exception occurs while parsing the JSON result.
	 * @param e The exception thrown while parsing
	 */
	public void onJsonError(Exception e) {
		
	}
	
	/**
	 * Called when the request fails with an {@link ApiException}.
	 */
	public void onUnauthorized() {
		
	}
	
	/**
	 * Called when the request times out.
	 */
	public void onTimeout() {
		
	}
		
	/**
	 * Called on IO error while trying to communicate with the server
	 */
	public void onIoError() {
		
	}
	
	/**
	 * Called when the request is sent and a successful result is sent back from server.
	 * @param result The {@link AuthResult} received.
	 */
	public void onResult(AuthResult result) {
		// This default saves the result. Subclasses that override it must call super to keep the
		// saving.
		saveAuthResult(result, context);
	}

}

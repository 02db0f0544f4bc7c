package net.sylevo.whocalls.lookup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import net.sylevo.whocalls.helpers.ApiException;
import net.sylevo.whocalls.helpers.DeviceInfo;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RsaUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask for checking whether a user is authorized or not.
 */
public class CheckAuthTask extends AsyncTask<Void, Void, AuthResult> {
	/**
	 * Also read by CheckAuthParams while the form fields are built.
	 */
	Context context;
	
	public CheckAuthTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected AuthResult doInBackground(Void... params) {
		return checkAuth(params);
	}

	@Override
	protected void onPostExecute(AuthResult result) {
		// this method will run in the UI thread
		deliverResult(result);
	}
	
	/**
	 * Check whether the user is authorized or not
	 */
	protected AuthResult checkAuth(Void... params) {
		// call the web api and check the JSON result
		// pick the JSON result and pass it to onResult()
		
		try {
			DeviceInfo info = new DeviceInfo(context);
			// This value is sent as the "token" form field.
			String token = RsaUtils.getUserId(context);
			
			// form object
			CheckAuthParams formParameters = new CheckAuthParams(this, info, token);
			
			// perform a post request
			JSONObject response = HttpHelper.postForm(context,
						HttpHelper.cipherTextB + "CheckAuth", null,
						formParameters);
			
			// if auth failed, return null.
			
			if (response == null || !response.has("Data")) {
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
			int statuscode = data.getInt("StatusCode");
			// Only StatusCode 100 returns a result, which is then saved. 200 and 500 post their
			// callbacks and return null, and any other code returns null with no callback.
			if (statuscode == 100) {
				// no errors, we are authed
				
				JSONObject user,
							premiumSms;
				JSONArray subscriptions;
				JSONObject extras;
				
				// The isNull check skips keys holding JSON null, which the typed getters would
				// reject with a JSONException.
				if (data.has("User") 
							&& !data.isNull("User")) {
					user = data.getJSONObject("User");
				} else {
					user = null;
				}
				
				if (data.has("PremiumSMS") 
							&& !data.isNull("PremiumSMS")) {
					premiumSms = data.getJSONObject("PremiumSMS");
				} else {
					premiumSms = null;
				}
				
				if (data.has("Subscriptions") 
							&& !data.isNull("Subscriptions")) {
					subscriptions = data.getJSONArray("Subscriptions");
				} else {
					subscriptions = null;
				}
				
				if (data.has("Extras") 
							&& !data.isNull("Extras")) {
					extras = data.getJSONObject("Extras");
				} else {
					extras = null;
				}
				
				// No token is set here, so the token field of this result stays null.
				AuthResult result = new AuthResult();
				if (user != null) {
					result.user = user;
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
				
				return result;
			} else if (statuscode == 200) {
				// The handler uses the main looper so onAuthorized runs on the UI thread.
				Handler handler = new Handler(context.getMainLooper());
				handler.post(new AuthorizedRunnable(this));
			} else if (statuscode == 500) {
				// user is not authorized

				Handler handler = new Handler(context.getMainLooper());
				handler.post(new NotAuthorizedRunnable(this));
			} 
		} catch (ApiException e) {
			// server error. notify the user
			
			Handler handler = new Handler(context.getMainLooper());
			// This catch has no return of its own and falls through to the final return null,
			// which gives the same outcome.
			handler.post(new ServerErrorRunnable(this));

		} catch (SocketTimeoutException e) {
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new TimeoutNotifyRunnable(this));
			return null;
		} catch (ConnectTimeoutException e) {
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new ConnectTimeoutNotifyRunnable(this));
			return null;
		} catch (IOException e) {	
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new IoNotifyRunnable(this));
			return null;
		} catch (JSONException e) {
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new JsonNotifyRunnable(this, e));
			return null;
		}
		
		return null;
	}
	
	/**
	 * Given a {@link AuthResult} object, invoke the appropriate callback method.
	 * @param result The {@link AuthResult} object to be delivered.
	 */
	protected void deliverResult(AuthResult result) {
		// A null result means a callback was already posted or the status was unhandled, so
		// nothing further is called.
		super.onPostExecute(result);
		
		if (result != null) {
			onResult(result);
		}
	}
	
/* ================= CALLBACK METHODS (DEFAULT = EMPTY METHODS) ================== */

	/**
	 * Called when the server reports that the user is not authorized.
	 */
	public void onNotAuthorized() {
		
	}
	
	/**
	 * Called when user is authorized.
	 */
	public void onAuthorized() {
		
	}
	
	/**
	 * Called when the result is successfully parsed and we have process
	 * the {@link AuthResult} object.
	 * @param result The {@link AuthResult} received.
	 */
	public void onResult(AuthResult result) {
		// This default saves the result. Subclasses that override it must call super to keep the
		// saving.
		saveAuthInfo(result, context);
	}
	
	/**
	 * Called when an exception occurs while parsing the JSON result.
	 * @param e The {@link Exception} object thrown while parsing.
	 */
	public void onJsonError(Exception e) {
		
	}
	
	/**
	 * Called when the request times out.
	 */
	public void onTimeout() {
		
	}
	
	/**
	 * Called when there is an input/output exception in the communication channel.
	 */
	public void onIoError() {
		
	}
	
	/**
	 * Called when a server error happen
	 */
	public void onServerError() {
		
	}
	
/* ================= HELPER METHODS ================== */
	
	/**
	 * Save the {@link AuthResult} data to the app preferences.
	 * @param result The {@link AuthResult} object
	 * @param context The execution {@link Context}
	 */
	private void saveAuthInfo(AuthResult result, Context context) {
		// Every field is written on each call, and parts absent from the result are written as
		// null.
		Preferences preferences = new Preferences(context);
		
		// check if we have received a user settings object
		if (result.user != null) {
			
			// remember the temporary user code if one exists

			String newUserCode = preferences.getTempUserCode();
			// The temp code from user creation is promoted only when a user object arrives. The
			// temp id and code are then reset, so a later check does not promote them again.
			if (newUserCode != null) {
				// save the user code
				preferences.setUserCode(newUserCode);
			}

			// reset the temporary user id and code
			preferences.setTempUserId(0);
			preferences.setTempUserCode(null);

			// save the received user profile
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
	
}

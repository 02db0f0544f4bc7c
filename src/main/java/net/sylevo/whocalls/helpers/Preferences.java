/*
 * Keeps app settings, tokens, user and Facebook JSON, sync and update timestamps in one private
 * SharedPreferences file. Each setter writes through the single Editor made in the constructor and
 * commits at once, and saveUpdateInfo puts four values into one commit. Getters return null, or 0
 * or false for numeric and boolean keys, when a key was never written. The parsing getters also
 * return null when the stored text cannot be parsed. The working URL is encrypted with RsaUtils on
 * write and decrypted on read.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.Date;

import net.sylevo.whocalls.model.ServiceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Preferences {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	public Preferences(final Context context) {
		prefs = context.getSharedPreferences("net.greatbit.whocalls.preferences", Context.MODE_PRIVATE);
		editor = prefs.edit();
		this.context = context;
	}

	public void setLastSync(final String value) {
		editor.putString("lastSync", value);
		// commit writes synchronously, so the value is saved on disk when the setter returns.
		editor.commit();
	}

	public Date getLastSync() {
		String lastSync = prefs.getString("lastSync", null);
		if (lastSync != null) {
			try {
				// Text that DateParser rejects is logged and yields null, the same as a missing
				// value.
				return DateParser.parseDate(lastSync);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setToken(final String token) {
		editor.putString("token", token);
		editor.commit();
	}

	public String getToken() {
		return prefs.getString("token", null);
	}

	public Date getLastUpdateCheck() {
		String time = prefs.getString("lastUpdateCheck", null);
		if (time != null) {
			try {
				return DateParser.parseDate(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setLastUpdateCheck(final String time) {
		editor.putString("lastUpdateCheck", time);
		editor.commit();
	}

	public boolean getMustUpdate() {
		// Defaults to false, so no update is forced until saveUpdateInfo or setMustUpdate has
		// stored true.
		return prefs.getBoolean("mustUpdate", false);
	}

	public void setMustUpdate(boolean value) {
		editor.putBoolean("mustUpdate", value);
		editor.commit();
	}

	public void setFbFriends(final String friends) {
		editor.putString("fb_friends", friends);
		editor.commit();
	}

	/**
	 * The user code of temp users
	 * 
	 * @param code
	 */
	public void setTempUserCode(final String code) {
		editor.putString("temp_user_code", code);
		editor.commit();
	}

	/**
	 * The user code of temp users
	 */
	public String getTempUserCode() {
		return prefs.getString("temp_user_code", null);
	}

	/**
	 * the user id of temp user
	 * 
	 * @param id
	 */
	public void setTempUserId(final long id) {
		editor.putLong("temp_user_id", id);
		editor.commit();
	}

	/**
	 * the user id of temp user
	 */
	public long getTempUserId() {
		// Returns 0 when no temp user id has been stored.
		return prefs.getLong("temp_user_id", 0);
	}

	public void setUserCode(final String code) {
		editor.putString("user_code", code);
		editor.commit();
	}

	public String getUserCode() {
		return prefs.getString("user_code", null);
	}

	public void setUserJson(final String userJson) {
		editor.putString("user_json", userJson);
		editor.commit();
	}

	public String getUserJson() {
		return prefs.getString("user_json", null);
	}

	public String getExtrasJson() {
		return prefs.getString("extras_json", null);
	}

	public void setExtrasJson(String extrasJson) {
		editor.putString("extras_json", extrasJson);
		editor.commit();
	}
	public void setPremiumSms(final String js) {
		editor.putString("premium_sms", js);
		editor.commit();
	}

	public ServiceInfo getPremiumSms() {
		String js = prefs.getString("premium_sms", null);
		if(js != null){
			try {
				// Malformed JSON is swallowed and reported as null, just like a missing key.
				return ServiceInfo.parse(new JSONObject(js));
			} catch (JSONException e) {
			}	
		}
		return null;
	}

	public void setSubscriptions(final String subscripions) {
		editor.putString("subscriptions", subscripions);
		editor.commit();
	}
	public org.json.JSONArray getSubscriptions() {
		String js = prefs.getString("subscriptions", null);
		if(js != null){
			try {
				// Returns the raw parsed array; missing or unparsable text gives null.
				return new JSONArray(js);
			} catch (JSONException e) {
			}	
		}
		return null;
	}

	public String getLastClipboardString() {
		return prefs.getString("last_clipboard_string", null);
	}

	public void setLastClipboardString(String string) {
		editor.putString("last_clipboard_string", string);
		editor.commit();

	}

	/**
	 * Facebook user
	 * 
	 * @param json
	 */
	public void setFbUser(final String json) {
		editor.putString("fb_user", json);
		editor.commit();
	}

	public GraphUser getFbUser() {
		String json = prefs.getString("fb_user", null);
		if (json != null) {
			try {
				// An empty stored string is treated like a missing one and yields null.
				if (json.length() > 0) {
					org.json.JSONObject jObj = new org.json.JSONObject(json);
					// Wraps the parsed JSON object as a Facebook GraphUser.
					return GraphObject.Factory.create(jObj, GraphUser.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Facebook invited list
	 * 
	 * @param json
	 */
	public void setFbInvitedIds(final String json) {
		editor.putString("fb_invited_ids", json);
		editor.commit();
	}

	public String getFbInvitedIds() {
		return prefs.getString("fb_invited_ids", null);
	}
	public void setLastContactsSync(final String time){
		editor.putString("lastContactsSync", time);
		editor.commit();
	}
	public Date getLastContactsSync(){
		String contactsSync = prefs.getString("lastContactsSync", null);
		if(contactsSync != null){
			try {
				// Same parsing and null fallback as getLastSync.
				return DateParser.parseDate(contactsSync);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Updates
	 * @param message
	 * @param url
	 * @param mandatory
	 * @param versionCode
	 */
	public void saveUpdateInfo(String message, String url, boolean mandatory, int versionCode){
		// All four puts share one commit, so the message, URL, flag and version code are saved
		// together.
		editor.putString("update_msg", message);
		editor.putString("update_url", url);
		// the splash reads the mandatory flag through getMustUpdate at the next start
		editor.putBoolean("mustUpdate", mandatory);
		editor.putInt("update_versioncode", versionCode);
		editor.commit();
	}
	/**
	 * working url used, stored encrypted
	 */
	public String getWorkingUrl(){
		String workingUrl = prefs.getString("workingUrl", null);
		// A stored empty string counts as unset; only non-empty values are passed to RsaUtils for
		// decryption.
		if(workingUrl != null && workingUrl.length() > 0){
			workingUrl = RsaUtils.decryptWithServerKey(workingUrl);
		}
		else{
			workingUrl = null;
		}
		return workingUrl;
	}
	/**
	 * server base url set for this machine, null when unset
	 */
	public String getServerUrl(){
		return prefs.getString("serverUrl", null);
	}
	/**
	 * working url used, stored encrypted
	 * @param url
	 */
	public void setWorkingUrl(String url){
		// Null or empty URLs are ignored, so this method can never clear a stored value.
		if(url != null && url.length() > 0){
			url = RsaUtils.encryptWithServerKey(url);
			editor.putString("workingUrl",url);
			editor.commit();
		}
	}
}

/*
 * Holder that AuthTask and CheckAuthTask fill from a server reply's Data object.
 */
package net.sylevo.whocalls.lookup;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthResult {
	String token;
	JSONObject user;
	JSONObject premiumSms;
	JSONArray subscriptions;
	JSONObject extras;
}

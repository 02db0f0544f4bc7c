/*
 * Form fields for the Facebook sync post, added at construction in this order: the stored profile
 * id as "userId", the fragment's userCode as "code", and the Facebook id as "fbId".
 */
package net.sylevo.whocalls.finder;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SyncParams extends ArrayList<NameValuePair> {
	final MeCallback callback;
	final String fbId;

	SyncParams(MeCallback callback, String id) {
		this.callback = callback;
		fbId = id;
		add(new BasicNameValuePair("userId",
				String.valueOf(callback.profile.id)));
		add(new BasicNameValuePair("code", callback.fragment.userCode));
		add(new BasicNameValuePair("fbId", fbId));
	}
}

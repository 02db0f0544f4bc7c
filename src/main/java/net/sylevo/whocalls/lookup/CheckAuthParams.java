/*
 * Builds the form fields CheckAuthTask posts to the CheckAuth endpoint as name-value pairs, in
 * this order: device id, stored token, app version, default locale language and SIM operator.
 */
package net.sylevo.whocalls.lookup;

import java.util.ArrayList;
import java.util.Locale;

import net.sylevo.whocalls.helpers.DeviceInfo;
import net.sylevo.whocalls.helpers.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CheckAuthParams extends ArrayList<NameValuePair> {
	final CheckAuthTask task;
	final DeviceInfo info;
	final String token;
	
	CheckAuthParams(CheckAuthTask task, DeviceInfo info,
				String token) {
		
		this.task = task;
		this.info = info;
		this.token = token;
		
		add(new BasicNameValuePair("deviceId",
					info.deviceId));
		add(new BasicNameValuePair("token", token));
		
		// Reads task.context, so the task's context must be set before this list is built.
		add(new BasicNameValuePair("version",
					Utils.getAppVersionName(task.context)));
		add(new BasicNameValuePair("language",
					Locale.getDefault().getLanguage()));
		
		add(new BasicNameValuePair("operatorName",
					info.simOperator));
	}
}

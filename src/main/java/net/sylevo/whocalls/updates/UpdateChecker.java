/*
 * Asks the server whether a newer app version exists by sending the device id, version code and
 * version name as query parameters. It turns the "Data" object of the JSON reply into an
 * UpdateInfo. Null is returned when the reply has no "Data" key, when any of the four fields is
 * missing, or when the request fails, since every exception is logged and swallowed.
 */
package net.sylevo.whocalls.updates;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.sylevo.whocalls.helpers.DeviceInfo;
import net.sylevo.whocalls.helpers.HttpHelper;

import org.json.JSONObject;

public class UpdateChecker {
	public static UpdateInfo checkForUpdate(Context context) {
		try{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			DeviceInfo di = new DeviceInfo(context);
			JSONObject data = HttpHelper.getJson(context, HttpHelper.cipherTextB + "Updates?" + "deviceId="  + di.deviceId + "&versionCode="  + pInfo.versionCode + "&versionName="  + pInfo.versionName, null);
			if(data != null && data.has("Data")){
				JSONObject info = data.getJSONObject("Data");
				if(info != null){
					UpdateInfo updateInfo = new UpdateInfo();
					updateInfo.title = info.getString("title");
					updateInfo.description = info.getString("description");
					updateInfo.updateUrl = info.getString("updateUrl");
					updateInfo.required = info.getBoolean("isRequired");
					return updateInfo;
				}
				
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
}

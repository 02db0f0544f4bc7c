/*
 * Reads the device's telephony identifiers once, at construction, into public fields; when
 * TelephonyManager reports no device id, the Settings.Secure ANDROID_ID is used instead.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	public  String deviceId;
	public String simSerial;
	public  String phoneNumber;
	public String simCountry;
	public String simOperator;

	public DeviceInfo(Context ctx){
		TelephonyManager tMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId         = tMgr.getDeviceId();
		if(deviceId == null)
			deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID); 
		// These can be null when no SIM or no value is available.
		simSerial        = tMgr.getSimSerialNumber();
		phoneNumber      = tMgr.getLine1Number();
		simCountry       = tMgr.getSimCountryIso();
		simOperator      = tMgr.getSimOperatorName();
	}
	
}

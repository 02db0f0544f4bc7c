/*
 * Service that creates a PhoneCallOverlay and registers it with the telephony manager, so the
 * overlay receives call state changes while the service lives. The static isRunning flag is set on
 * each start command and cleared on destroy, which also unregisters the listener.
 */
package net.sylevo.whocalls.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class phoneService extends Service {

	public static boolean isRunning = false;

	PhoneCallOverlay overlay;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service can only be started.
		return null;
	}

    @Override
    public void onCreate() {
        super.onCreate();

        overlay = new PhoneCallOverlay(this, this);
        //register for phone state listener
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(overlay, PhoneStateListener.LISTEN_CALL_STATE);
    }

	@Override
	public void onDestroy() {
        // clear service status
		isRunning = false;
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(overlay, PhoneStateListener.LISTEN_NONE);
        // call base class method
		super.onDestroy();
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // set service status
        isRunning = true;
        // call base class method
        return super.onStartCommand(intent, flags, startId);
    }

}

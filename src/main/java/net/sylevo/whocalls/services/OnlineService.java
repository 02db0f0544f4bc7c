/*
 * Starts the live hub connection whenever the service is started, choosing the code by
 * registration state. A static flag records whether the service is running. It is a started
 * service only and returns no binder.
 */
package net.sylevo.whocalls.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.sylevo.whocalls.LiveClient.LiveHubClient;
import net.sylevo.whocalls.helpers.AlarmManager;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RsaUtils;

/**
 * Keeps the live notifications channel connected for a verified user or a pending verification.
 */
public class OnlineService extends Service {

	/**
	 * Set in onStartCommand and cleared in onDestroy, as in phoneService.
	 */
	public static boolean isRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// onCreate runs once per service instance, so the AlarmManager is set up once per
		// creation, not once per start.
		super.onCreate();
		// the keep-alive alarm restarts the services every 5 minutes when they are not running
		new AlarmManager(this, null, 5 * 60);
	}

	@Override
	public void onDestroy() {
		// clear service status
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// set service status
		isRunning = true;
		// a verified user connects with the user code; a pending verification with its temporary
		// code, so that the account-verified event reaches the app
		String code = RsaUtils.isRegistered(this) ? RsaUtils.getToken(this) : new Preferences(this).getTempUserCode();
		// With no code nothing starts. While LiveHubClient reports a connection, start is not
		// called again, so repeated starts do not reconnect.
		if (code != null && !LiveHubClient.isConnected())
			LiveHubClient.start(getApplicationContext(), code);
		return super.onStartCommand(intent, flags, startId);
	}

}

/*
 * Schedules a repeating wake-up broadcast back to this receiver, and on each delivery starts the
 * phone, contacts sync and online services whose static running flags are false. Code calls the
 * scheduling constructor directly with a context. The system creates the receiver through the
 * no-argument constructor when the alarm fires.
 */
package net.sylevo.whocalls.helpers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

import net.sylevo.whocalls.services.OnlineService;
import net.sylevo.whocalls.services.contactsSyncService;
import net.sylevo.whocalls.services.phoneService;

public class AlarmManager extends BroadcastReceiver {
	
	public AlarmManager(final Context context, final Bundle extras, final int expire){
		android.app.AlarmManager am = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmManager.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so
        // setRepeating replaces any earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        // Get the current date
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, expire);

        // For expire = 300 the first broadcast fires 300 seconds from now and then every 300000
        // ms; RTC_WAKEUP wakes the device for it.
        am.setRepeating(android.app.AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (expire * 1000)  , pi);
	}
	
	/**
	 * Lets the system instantiate the receiver when the broadcast arrives.
	 */
	public AlarmManager() {
		//empty on purpose
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//ensure phone service is running
		if(!phoneService.isRunning){
			context.startService(new Intent(context, phoneService.class));
		}
		//also contacts sync
		if(!contactsSyncService.running){
			context.startService(new Intent(context, contactsSyncService.class));
		}
		//online service
		if(!OnlineService.isRunning){
			context.startService(new Intent(context, OnlineService.class));
		}
		
	}

}

/*
 * Refreshes the main activity's profile after reward points change the stored user JSON; the
 * poster checks that the activity exists.
 */
package net.sylevo.whocalls.LiveClient.Hubs;

import net.sylevo.whocalls.MainActivity;

class RefreshTask implements Runnable {
    final Notifications notifications;

    RefreshTask(Notifications notifications) {
        this.notifications = notifications;
    }

    @Override
    public void run() {
        MainActivity.instance.updateProfile();
    }
}

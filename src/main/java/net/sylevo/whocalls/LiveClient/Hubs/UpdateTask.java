/*
 * Shows the update-available dialog on the main activity with the message and link. The dialog's
 * last flag is the inverse of isMandatory, so a mandatory update passes false.
 */
package net.sylevo.whocalls.LiveClient.Hubs;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.helpers.DialogUtils;

class UpdateTask implements Runnable {
    final Notifications notifications;
    final String message;
    final String updateUrl;
    final boolean isMandatory;

    UpdateTask(Notifications notifications, String message, String updateUrl, boolean isMandatory) {
        this.notifications = notifications;
        this.message = message;
        this.updateUrl = updateUrl;
        this.isMandatory = isMandatory;
    }

    @Override
    public void run() {
        DialogUtils.showUpdateAvailableDialog(MainActivity.instance, message, updateUrl, !isMandatory);
    }
}

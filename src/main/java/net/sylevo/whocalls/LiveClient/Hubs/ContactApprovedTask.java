/*
 * Carries one approved-request notification's data to the main looper, where run starts loading
 * the image. ContactApprovedImageCallback then uses these fields to show the notification again
 * with it.
 */
package net.sylevo.whocalls.LiveClient.Hubs;

import android.content.Intent;

import net.sylevo.whocalls.helpers.Utils;

class ContactApprovedTask implements Runnable {
    final Notifications notifications;
    final String userImage;
    final long id;
    final Intent intent;
    final String userName;

    ContactApprovedTask(Notifications notifications, String userImage, long id, Intent intent, String userName) {
        this.notifications = notifications;
        this.userImage = userImage;
        this.id = id;
        this.intent = intent;
        this.userName = userName;
    }

    @Override
    public void run() {
        Utils.imageLoader.loadImage(userImage,new ContactApprovedImageCallback(this));
    }
}

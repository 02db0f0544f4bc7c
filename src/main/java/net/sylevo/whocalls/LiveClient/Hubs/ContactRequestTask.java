/*
 * Carries one contact-request notification's data to the main looper, where run starts loading the
 * requester's image. ContactRequestImageCallback then uses these fields to show the notification
 * again with it.
 */
package net.sylevo.whocalls.LiveClient.Hubs;

import android.content.Intent;

import net.sylevo.whocalls.helpers.Utils;

class ContactRequestTask implements Runnable {
    final Notifications notifications;
    final String userImage;
    final long id;
    final Intent intent;
    final String names;

    ContactRequestTask(Notifications notifications, String userImage, long id, Intent intent, String names) {
        this.notifications = notifications;
        this.userImage = userImage;
        this.id = id;
        this.intent = intent;
        this.names = names;
    }

    @Override
    public void run() {
        Utils.imageLoader.loadImage(userImage,new ContactRequestImageCallback(this));
    }
}

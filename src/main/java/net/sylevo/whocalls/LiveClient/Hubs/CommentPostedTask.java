/*
 * Carries one comment notification's data to the main looper, where run starts loading the
 * sender's image. CommentImageCallback then reads these fields to show the notification again with
 * that picture.
 */
package net.sylevo.whocalls.LiveClient.Hubs;

import android.content.Intent;

import net.sylevo.whocalls.helpers.Utils;

class CommentPostedTask implements Runnable {
    final Notifications notifications;
    final String image;
    final long userId;
    final Intent intent;
    final String names;
    final String text;

    CommentPostedTask(Notifications notifications, String image, long userId, Intent intent, String names, String text) {
        this.notifications = notifications;
        this.image = image;
        this.userId = userId;
        this.intent = intent;
        this.names = names;
        this.text = text;
    }

    @Override
    public void run() {
        Utils.imageLoader.loadImage(image, new CommentImageCallback(this));
    }
}

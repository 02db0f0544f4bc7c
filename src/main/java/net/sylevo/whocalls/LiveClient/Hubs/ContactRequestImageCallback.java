/*
 * Receives the result of loading the requester's image for a contact request. It acts only when a
 * load completes with a bitmap: it shows the notification again under the request id, with the
 * same intent, the localized request text filled with the joined names, and the loaded picture.
 * Start, failure and cancel do nothing, leaving the placeholder notification.
 */
package net.sylevo.whocalls.LiveClient.Hubs;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.sylevo.whocalls.R;

class ContactRequestImageCallback extends SimpleImageLoadingListener {
    final ContactRequestTask task;

    ContactRequestImageCallback(ContactRequestTask task) {
        this.task = task;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            task.notifications.notificationsHelper.showNotification(task.id, task.intent, "Who calls",
                    String.format(task.notifications.context.getString(R.string.nContactRequest), task.names) , R.drawable.notification_icon, loadedImage, true, -10, null, null);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}

/*
 * Receives the result of loading a comment sender's image that CommentPostedTask started. It acts
 * only when a load completes with a bitmap: it shows the comment notification again under the
 * sender's user id, with the same intent and text and the loaded picture. Start, failure and
 * cancel do nothing, so the placeholder notification that was shown earlier stays.
 */
package net.sylevo.whocalls.LiveClient.Hubs;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.sylevo.whocalls.R;

class CommentImageCallback extends SimpleImageLoadingListener {
    final CommentPostedTask task;

    CommentImageCallback(CommentPostedTask task) {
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
            task.notifications.notificationsHelper.showNotification(task.userId, task.intent, "Who calls",
                    task.names + (task.text != null && task.text.length() > 0 ? (" \"" + task.text + "\"") : "") , R.drawable.notification_icon, loadedImage, true, -10, null, null);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}

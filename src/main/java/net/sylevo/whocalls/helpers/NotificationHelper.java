/*
 * Builds Intents for MainActivity that carry a forwardAction name plus its parameters, and shows
 * notifications whose tap starts such an Intent. Each create method starts from createIntent and
 * adds its own extras. showNotification wraps the Intent in a PendingIntent keyed by the
 * notification id and posts it through NotificationManager. notifyWithImage shows a bundled
 * placeholder image at once, then loads the remote picture and reposts under the same id, which
 * replaces the first notification.
 */
package net.sylevo.whocalls.helpers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;

/**
 * Status-bar notifications of the live events. A tap opens MainActivity, which routes the
 * "forwardAction" extra in onNewIntent.
 */
public class NotificationHelper {

    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    private Intent createIntent(String forwardAction) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("forwardAction", forwardAction);
        // NEW_TASK is needed to start an activity from a context that may not be an activity.
        // SINGLE_TOP delivers the Intent to a MainActivity already on top instead of creating
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public Intent createCommentPostedIntent(long commentId, long profileUserId) {
        Intent intent = createIntent("CommentPosted");
        intent.putExtra("userId", profileUserId);
        return intent;
    }

    /**
     * Put as a long extra under "id", so the receiver must read it with getLongExtra.
     */
    public Intent createRequestsIntent(long requestId) {
        Intent intent = createIntent("Requests");
        intent.putExtra("id", requestId);
        return intent;
    }

    public Intent createUserProfileIntent(long userId) {
        Intent intent = createIntent("UserProfile");
        intent.putExtra("userId", userId);
        return intent;
    }

    /**
     * Both go in as int extras, so getIntExtra is needed to read them back.
     */
    public Intent createRewardPointsIntent(int points, int total) {
        Intent intent = createIntent("RewardPoints");
        intent.putExtra("points", points);
        intent.putExtra("total", total);
        return intent;
    }

    public Intent createMessageIntent(int icon, String title, String message) {
        Intent intent = createIntent("Message");
        intent.putExtra("icon", icon);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        return intent;
    }

    public Intent createVerifySuccessIntent() {
        return createIntent("VerifySuccess");
    }

    /**
     * Shows (or replaces) the notification with this id; a null large icon, sound or vibrate
     * pattern is left out.
     */
    public void showNotification(long id, Intent intent, String title, String text, int smallIcon,
                                 Bitmap largeIcon, boolean autoCancel, int defaults, Uri sound,
                                 long[] vibrate) {
        // The id cast to int serves as both the request code and the notification id, so ids that
        // differ by a multiple of 2^32 collide: 4294967696 and 400 both become 400.
        // FLAG_UPDATE_CURRENT makes a reused request code take the new Intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setAutoCancel(autoCancel)
                .setDefaults(defaults)
                .setSound(sound)
                .setVibrate(vibrate)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifying with an id already showing replaces that notification instead of adding one.
        manager.notify((int) id, builder.build());
    }

    /**
     * The profile-view notification, opening the profile views screen. Like the other live
     * notifications it shows at once with a placeholder and again once the picture has loaded.
     */
    public void notifyWithImage(final String title, final String text, final String imageUrl) {
        final Intent intent = createIntent("ProfileViews");
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_no_image);
        // The fixed id 400 makes every call replace the previous profile-view notification. The
        // vibrate pattern {0, 200, 100, 200} means no delay, 200 ms on, 100 ms off, 200 ms on.
        showNotification(400, intent, title, text, R.drawable.notification_icon, icon, true, NotificationCompat.DEFAULT_ALL, null,
                new long[]{0, 200, 100, 200});

        if (imageUrl != null && !imageUrl.equals("") && Utils.imageLoader != null) {
            // The loader is started from a Runnable on the main looper, so this method may be
            // called from any thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utils.imageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A null image leaves the placeholder notification in place.
                            if (loadedImage != null) {
                                // Same id and Intent as the first post, so this updates that
                                // notification in place; no sound or vibrate pattern is passed
                                // this time.
                                showNotification(400, intent, title, text, R.drawable.notification_icon,
                                        loadedImage, true, -10, null, null);
                            }
                        }
                    });
                }
            });
        }
    }
}

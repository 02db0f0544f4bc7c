/*
 * Turns each hub message into an app reaction, usually a status-bar notification. newNotification
 * switches on the numeric type, reads optional string fields from data with defaults, and calls
 * one handler per type. The comment and contact handlers first show a notification with a
 * placeholder bitmap. They then post a task to the main looper that loads the sender's image and
 * shows the notification again under the same id with the loaded picture. Other handlers update
 * stored preferences (user JSON, update info, pending verification values), and some reach
 * MainActivity.instance or stop LiveHubClient.
 */
package net.sylevo.whocalls.LiveClient.Hubs;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.util.HashMap;

import net.sylevo.whocalls.LiveClient.LiveHubClient;
import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.NotificationHelper;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SubscribeAction creates one instance per started connection. The posted tasks and image
 * callbacks read context and notificationsHelper back from it.
 */
public class Notifications {

    private Preferences appPreferences;
    NotificationHelper notificationsHelper;

    Context context;

    public Notifications(Context context) {
        this.context = context;
        appPreferences = new Preferences(context);
        notificationsHelper = new NotificationHelper(context);
    }

    /**
     * Handles types 0 to 7; any other type is ignored. When data is null, only types 2 and 3 still
     * act. Numeric fields are parsed with no catch, so a non-numeric commentId, profileUserId,
     * type, total or points value throws out of this method.
     */
    public void newNotification(int type, long id, long userId, String[] names, int others, HashMap<String, String> data) {
        if (type == 0) { //0: CommentPosted
            String comment = "";
            String image = "";
            long profileUserId = 0;
            if (data != null) {
                if (data.containsKey("text"))
                    comment = data.get("text");

                if (data.containsKey("image"))
                    image = data.get("image");

                long commentId = 0L;
                if (data.containsKey("commentId"))
                    commentId = Long.parseLong(data.get("commentId"));

                if (data.containsKey("profileUserId"))
                    profileUserId = Long.parseLong(data.get("profileUserId"));

                // The notification id passed on is the sender's userId, not the comment id;
                // commentId and profileUserId only shape the tap intent.
                commentPosted(commentId, profileUserId, userId, String.format(context.getString(R.string.nCommented), getNames(names, others)), comment, image);
            }
        } else if (type == 1) { //1: ProfileView
            if (data != null) {
                String image = "";
                int viewsCount = 0;
                if (data.containsKey("image"))
                    image = data.get("image");
                if (data.containsKey("type"))
                    viewsCount = Integer.valueOf(data.get("type"));

                // The type argument is fixed at 0, so the generic message is shown and the joined
                // names do not appear in the text.
                profileView(0, getNames(names, others), image);
            }
        } else if (type == 2) { //2: ContactInfoRequest
            String image = "";
            if (data != null) {
                if (data.containsKey("image"))
                    image = data.get("image");
            }
            contactInfoRequest(id, getNames(names, others), image);
        } else if (type == 3) { //3: ContactInfoRequestApproved
            String image = "";
            if (data != null) {
                if (data.containsKey("image"))
                    image = data.get("image");
            }
            contactInfoRequestApproved(id, userId, getNames(names, others), image);
        } else if (type == 4) { //4: NewUpdate
            String updateMessage = "";
            String updateUrl = "";
            boolean isMandatory = false;
            if (data != null) {
                if (data.containsKey("text"))
                    updateMessage = data.get("text");
                if (data.containsKey("updateUrl"))
                    updateUrl = data.get("updateUrl");
                // Boolean.valueOf yields true only for the text true, in any letter case; any
                // other value leaves the update optional.
                if (data.containsKey("isMandatory"))
                    isMandatory = Boolean.valueOf(data.get("isMandatory"));

                newUpdate(updateMessage, updateUrl, isMandatory);
            }
        } else if (type == 5) { //5: GeneralMessage
            if (data != null) {
                String title = "";
                String message = "";
                if (data.containsKey("title"))
                    title = data.get("title");
                if (data.containsKey("message"))
                    message = data.get("message");

                // The message id, narrowed to int, picks the icon in generalMessage: 0 success, 1
                // warning, 2 error.
                generalMessage((int) id, title, message);
            }
        } else if (type == 6) { //6: RewardPoints
            if (data != null) {
                String title = "";
                String message = "";
                int points = 0;
                int userTotalPoints = 0;
                if (data.containsKey("title"))
                    title = data.get("title");
                if (data.containsKey("message"))
                    message = data.get("message");
                if (data.containsKey("total"))
                    userTotalPoints = Integer.valueOf(data.get("total"));
                if (data.containsKey("points"))
                    points = Integer.valueOf(data.get("points"));

                rewardPoints(points, userTotalPoints, title, message);
            }
        } else if (type == 7) { //7: VerifyUser
            if (data != null) {
                String userJson = "";
                String userCode = "";
                if (data.containsKey("userJson"))
                    userJson = data.get("userJson");
                if (data.containsKey("userCode"))
                    userCode = data.get("userCode");

                // An empty userJson skips verification entirely, so no stored value changes.
                if (userJson != null && userJson.length() > 0)
                    verifyUser(userJson, userCode);
            }
        }
    }

    /**
     * Joins names with commas and puts the localized "and" before the last name when others is 0;
     * when others is above 1 it appends "and N others". For A, B, C with others 0 this gives "A, B
     * and C"; with others 4 it gives "A, B, C and 4 others"; with others 1 it gives "A, B, C".
     * Null or empty names give an empty string.
     */
    private String getNames(String[] names, int others) {
        String result = "";
        if (names != null && names.length > 0) {
            String nameBuilder = "";
            for (int i = 0; i < names.length; i++) {
                nameBuilder += names[i];
                if (i == names.length - 2 && others == 0) {
                    nameBuilder = nameBuilder + " " + context.getString(R.string.and) + " ";
                } else if (i < names.length - 1) {
                    nameBuilder = nameBuilder + ", ";
                }
            }

            if (others > 1)
                nameBuilder = nameBuilder + " " + context.getString(R.string.and) + " " + others + " " + context.getString(R.string.others);
            result = nameBuilder;
        }
        return result;
    }

    /**
     * Shows the notification at once with the placeholder bitmap and a vibration pattern, so it
     * appears even if the image never loads. The image reload is posted only when an image URL is
     * given and Utils.imageLoader is set.
     */
    public void commentPosted(long commentId, long profileUserId, long posterId, String names, String comment, String image) {
        Intent intent = notificationsHelper.createCommentPostedIntent(commentId, profileUserId);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.notification_no_image);
        notificationsHelper.showNotification(posterId, intent, "Who calls", names +
                       (comment != null && comment.length() > 0 ? (" \"" + comment + "\"") : ""), R.drawable.notification_icon, icon, true, Notification.DEFAULT_ALL,
                null, new long[]{0, 200, 100, 200});

        if (image != null && !image.equals("") && Utils.imageLoader != null) {
            new Handler(context.getMainLooper()).post(new CommentPostedTask(this, image, posterId, intent, names, comment));
        }
    }


    /**
     * Type 0 ignores names, type 1 formats them into the text, and any other type shows nothing.
     * The image URL goes straight to notifyWithImage.
     */
    public void profileView(int type, String names, String image) {
        if (type == 0) {
            notificationsHelper.notifyWithImage("Who calls", context.getString(R.string.someoneCheckedYourProfile), image);
        } else if (type == 1) {
            notificationsHelper.notifyWithImage("Who calls", String.format(context.getString(R.string.nCheckedYourProfile), names), image);
        }
    }

    /**
     * Saves the update info with the running version code first, so it is stored even when no
     * activity is open. A mandatory update then stops the live client, which also turns off the
     * automatic reconnect.
     */
    public void newUpdate(String updateMessage, String updateUrl, boolean isMandatory) {
        int versionCode = Utils.getVersionCode(context);
        appPreferences.saveUpdateInfo(updateMessage, updateUrl, isMandatory, versionCode);

        if (isMandatory) {
            LiveHubClient.stop();
        }
        // The update dialog is posted only while a main activity instance exists.
        if (MainActivity.instance != null)
            MainActivity.instance.runOnUiThread(new UpdateTask(this, updateMessage, updateUrl, isMandatory));
    }

    /**
     * Uses the same two-step show as commentPosted, keyed by the request id, with the requests
     * intent as the tap action.
     */
    public void contactInfoRequest(long requestId, String names, String image) {
        Intent intent = notificationsHelper.createRequestsIntent(requestId);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.notification_no_image);
        notificationsHelper.showNotification(requestId, intent, "Who calls", String.format(context.getString(R.string.nContactRequest), names),
                R.drawable.notification_icon, icon, true, Notification.DEFAULT_ALL, null, new long[]{0, 200, 100, 200});

        if (image != null && !image.equals("") && Utils.imageLoader != null) {
            new Handler(context.getMainLooper()).post(new ContactRequestTask(this, image, requestId, intent, names));
        }

    }

    /**
     * Keyed by the request id like contactInfoRequest, but the tap intent is built from userId.
     */
    public void contactInfoRequestApproved(long requestId, long userId, String names, String image) {
        Intent intent = notificationsHelper.createUserProfileIntent(userId);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.notification_no_image);
        notificationsHelper.showNotification(requestId, intent, "Who calls", String.format(context.getString(R.string.nContactRequestApproved), names),
                R.drawable.notification_icon, icon, true, Notification.DEFAULT_ALL, null, new long[]{0, 200, 100, 200});

        if (image != null && !image.equals("") && Utils.imageLoader != null) {
            new Handler(context.getMainLooper()).post(new ContactApprovedTask(this, image, requestId, intent, names));
        }

    }

    /**
     * newPoints replaces the stored points only when the saved user JSON already has a non-null
     * points field. A JSON parse failure is printed and skipped. The notification with fixed id
     * 300 is shown in every case, even with no stored user, and its intent carries both the earned
     * points and the new total.
     */
    public void rewardPoints(int points, int newPoints, String title, String message) {
        String currentUserJson = appPreferences.getUserJson();
        if (currentUserJson != null && !currentUserJson.equals("")) {
            try {
                JSONObject user = new JSONObject(currentUserJson);
                if (user != null && !user.isNull("points")) {
                    user.put("points", newPoints);
                    appPreferences.setUserJson(user.toString());
                    if (MainActivity.instance != null) {
                        // The profile refresh is posted only while a main activity instance
                        // exists, because RefreshTask calls it without a null check.
                        new Handler(context.getMainLooper()).post(new RefreshTask(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notificationsHelper.showNotification(300,
                notificationsHelper.createRewardPointsIntent(points, newPoints), "Who calls",
                title + ": " + message, R.drawable.notification_icon, null, true, Notification.DEFAULT_ALL, null,
                new long[]{300, 300, 300});
    }

    /**
     * Uses fixed notification id 200 and no large icon. The icon chosen from type goes into the
     * tap intent, not into the notification itself.
     */
    public void generalMessage(int type, String title, String message) {

        int icon;
        if (type == 0) {
            icon = R.drawable.success_icon;
        } else if (type == 1) {
            icon = R.drawable.warn_icon;
        } else if (type == 2) {
            icon = R.drawable.error_icon;
        } else {
            icon = 1;
        }

        Intent intent = notificationsHelper.createMessageIntent(icon, title, message);
        notificationsHelper.showNotification(200,
                intent, "Who calls",
                title + ": " + message, R.drawable.notification_icon, null, true, Notification.DEFAULT_ALL, null,
                new long[]{300, 300, 300});
    }

    /**
     * Clears the pending temporary id and code, then stores the verified user JSON. The user code
     * is stored only when it is non-empty; otherwise the earlier code stays. The confirmation uses
     * fixed notification id 100.
     */
    public void verifyUser(String userJson, String userCode) {
        if (userJson != null && userJson.length() > 0) {
            appPreferences.setTempUserId(0L);
            appPreferences.setTempUserCode(null);

            appPreferences.setUserJson(userJson);
            if (userCode != null && !userCode.equals(""))
                appPreferences.setUserCode(userCode);

            Intent intent = notificationsHelper.createVerifySuccessIntent();
            notificationsHelper.showNotification(100, intent, "Who calls",
                    context.getString(R.string.accountHasBeenVerified),
                    R.drawable.notification_icon, null, true, Notification.DEFAULT_ALL, null,
                    new long[]{300, 300, 300});

        }
    }

    /**
     * Stops the shared live connection; LiveHubClient.stop also disables the delayed retry when a
     * connection exists.
     */
    public void disconnect() {
        LiveHubClient.stop();
    }

}

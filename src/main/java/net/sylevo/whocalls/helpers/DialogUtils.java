/*
 * Builds and shows the app's Android dialogs: a two-button confirmation, a progress spinner, a
 * plain message and two kinds of update prompt. Each method builds its dialog and shows it at
 * once, so callers must pass a context that can host a window, normally a live Activity. Button
 * actions come from small listener classes in this package that close the dialog, do nothing or
 * open a web address. The two update prompts also write to Preferences while being shown: one
 * flags a required update and the other resets the saved update info.
 */
package net.sylevo.whocalls.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.updates.UpdateInfo;

public class DialogUtils {

    public static void showConfirmDialog(Activity parent, final String title, final String message,
                                         final String positiveMessage, final String negativeMessage,
                                         final DialogInterface.OnClickListener subscribeListener,
                                         final DialogInterface.OnClickListener cancelListener) {

        // Wrapping the parent in the Holo light dialog theme fixes the dialog's look regardless of
        // the activity's own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(parent, android.R.style.Theme_Holo_Light_Dialog));
        // Back or an outside tap closes the dialog without calling either button listener.
        builder.setCancelable(true);
        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveMessage, subscribeListener)
                .setNegativeButton(negativeMessage, cancelListener);
        builder.create().show();
    }

    public static ProgressDialog showProgressDialog(Context context, final String title, final String message,
                                                    boolean cancelable) {

        // ProgressDialog.show already puts the spinner on screen, so cancelability is applied to a
        // visible dialog and decides whether back can close it.
        ProgressDialog dialog = ProgressDialog.show(context, title, message);
        dialog.setCancelable(cancelable);
        dialog.show();
        // The caller keeps the returned dialog and must dismiss it when its work ends.
        return dialog;
    }

    public static void showMessageDialog(Activity parent, final String title, final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(parent, android.R.style.Theme_Holo_Light_Dialog));
        // Not cancelable, so only the Ok button closes it; its listener does nothing, and the
        // click's default dismissal does the closing.
        builder.setMessage(message).setTitle(title).setCancelable(false).setPositiveButton("Ok", new NoOpClickListener());
        builder.create().show();
    }

    public static void showUpdateDialog(Context context, final UpdateInfo update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        Preferences storage = new Preferences(context);
        builder.setTitle(update.title);
        builder.setMessage(update.description);
        builder.setCancelable(false);
        // The positive button opens update.updateUrl in an external viewer.
        builder.setPositiveButton(context.getString(R.string.update), new OpenUrlClickListener(update, context));
        // An optional update can be cancelled and gets a Not now button; a required one has
        // neither, so the dialog stays until the update button is pressed, and the mustUpdate flag
        // is saved.
        if (!update.required) {
            builder.setCancelable(true);
            builder.setNegativeButton(context.getString(R.string.notNow), new DismissClickListener());
        } else {
            storage.setMustUpdate(true);
        }
        builder.show();
    }

    public static void showUpdateAvailableDialog(Context context, String title, String url, boolean cancelable) {
        Preferences nPref = new Preferences(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.updateAvailableMsg))
                .setTitle(context.getResources().getString(R.string.updateAvailable))
                .setPositiveButton(context.getResources().getString(R.string.updateAvailableNow), new OpenUrlIfSetClickListener(url, context));

        // The flag works in reverse of what might be expected: a non-cancelable prompt gets an
        // explicit cancel button, while a cancelable one has no negative button and closes only by
        // back or outside tap.
        if (!cancelable) {
            builder.setCancelable(false);
            builder.setNegativeButton(context.getResources().getString(R.string.updateAvailableCancel), new DialogDismissListener());
        } else {
            builder.setCancelable(true);
        }
        if (!cancelable) {
            // For a non-cancelable prompt the saved update info is reset to null, null, false and
            // 0 before the dialog appears.
            nPref.saveUpdateInfo(null, null, false, 0);
        }

        builder.create().show();
    }
}

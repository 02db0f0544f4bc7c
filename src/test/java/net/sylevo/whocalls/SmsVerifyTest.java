/*
 * Walks the SMS verification of a new user: the profile form's checks, the photo upload, the
 * verification SMS with its sent and delivery results, polling until the server's verdict, a
 * pending verification's retry and cancel, and the promotion of a temp code at the next start. The
 * tests fire the sent and delivery PendingIntents captured by the shadow SmsManager themselves,
 * and server.deliverSms hands the message to the server as a carrier would. Gallery answers the
 * photo pick with a file written by the test.
 */
package net.sylevo.whocalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.finder.MessageFragment;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.sms.VerifyCodeFragment;
import net.sylevo.whocalls.sms.VerifyInProgressFragment;
import net.sylevo.whocalls.sms.VerifyProfileFragment;
import net.sylevo.whocalls.sms.VerifySmsFragment;
import net.sylevo.whocalls.sms.VerifyStartFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsVerifyTest extends AppTest {
    @Test
    public void newUserIsVerifiedBySms() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", "+12025550100");
        // A verified user has a stored user code.
        assertNotNull(new Preferences(main).getUserCode());
        assertEquals("Ann Lee", textOf(R.id.txtUserName));
    }

    @Test
    public void myProfileOfAnUnverifiedUserStartsVerification() throws Exception {
        startApp();
        // An unverified user's profile leads to verification instead.
        click(R.id.btnViewProfile);
        assertTrue(current() instanceof VerifyStartFragment);
        click(R.id.btnNext);
        assertTrue(current() instanceof VerifyProfileFragment);
    }

    @Test
    public void profileFormRefusesMissingFieldsBadEmailAndAPhotoStillCompressing() throws Exception {
        startApp();
        click(R.id.btnViewProfile);
        click(R.id.btnNext);
        // This Next submits the empty form; each error shows in the notifications banner.
        click(R.id.btnNext);
        assertTrue(banner().contains(main.getString(R.string.nameRequired)));
        type(R.id.txtName, "Bob Roe");
        click(R.id.btnNext);
        assertTrue(banner().contains(main.getString(R.string.emailRequired)));
        // "bob@example" has no dot after the @, so it is refused as invalid.
        type(R.id.txtEmail, "bob@example");
        click(R.id.btnNext);
        assertTrue(banner().contains("Please enter a valid email"));
        type(R.id.txtEmail, "bob@example.com");
        // the gallery: the user picks "choose existing" and a picture there
        click(R.id.frmImage);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The provider's query returns this static path for the picked picture.
        Gallery.path = new File(main.getCacheDir(), "picture.jpg").getPath();
        // A 600 by 600 solid-colour picture is saved as a JPEG where the path points.
        Bitmap picture = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(Gallery.path);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // The picked URI is returned as the result of the activity the app started for result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/1")));
        // Nothing is idled before the banner check, so the photo is still being processed when
        // Next is pressed.
        main.findViewById(R.id.btnNext).performClick();
        assertTrue(banner().contains(main.getString(R.string.waitWhileUploadingYourImage)));
        assertTrue(current() instanceof VerifyProfileFragment);
        // Next only proceeds once the progress view is hidden.
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return main.findViewById(R.id.progress).getVisibility() != android.view.View.VISIBLE;
            }
        }));
        click(R.id.btnNext);
        assertTrue(current() instanceof VerifySmsFragment);
    }

    @Test
    public void smsSendFailuresToastThenDeliveryPollsUntilNotReceived() throws Exception {
        startApp();
        ShadowSmsManager.TextSmsParams sms = submitAndSend("Cy Doe", "cy@example.com");
        // A successful send shows the checking-delivery dialog.
        sms.getSentIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(200);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.smsSentCheckingDelivery)));
        // A cancelled delivery report toasts that the SMS was not delivered.
        sms.getDeliveryIntent().send(main, Activity.RESULT_CANCELED, new Intent());
        idle(200);
        assertEquals(main.getString(R.string.smsNotDelivered), ShadowToast.getTextOfLatestToast());
        int[] failures = { SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_RADIO_OFF,
                SmsManager.RESULT_ERROR_NULL_PDU, SmsManager.RESULT_ERROR_NO_SERVICE };
        int[] toasts = { R.string.failedToSendSMSGenericFailure, R.string.failedToSendSMSRadioOff,
                R.string.failedToSendSMSNullPDU, R.string.failedToSendSMSNoService };
        // The arrays are parallel: failure code i must toast message i.
        for (int i = 0; i < failures.length; i++) {
            sms.getSentIntent().send(main, failures[i], new Intent());
            idle(200);
            assertEquals(main.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // A good delivery report opens the code screen, which then polls the server.
        sms.getDeliveryIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(200);
        assertTrue(current() instanceof VerifyCodeFragment);
        // the SMS never reaches the server: its answer stays 300 for the 6 polls, 5 s apart
        long start = SystemClock.uptimeMillis();
        pollUntilMessage();
        assertTrue(SystemClock.uptimeMillis() - start >= 30000);
        assertTrue(screen().contains(main.getString(R.string.weHaventReceivedYourSMS)));
    }

    @Test
    public void aSendRetriedAfterAFailureOpensOneCodeScreenOnDelivery() throws Exception {
        startApp();
        ShadowSmsManager.TextSmsParams failed = submitAndSend("Cy Doe", "cy@example.com");
        failed.getSentIntent().send(main, SmsManager.RESULT_ERROR_NO_SERVICE, new Intent());
        idle(200);
        // The retry taps Verify again after a failed send.
        ShadowSmsManager.TextSmsParams sms = send();
        sms.getSentIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(200);
        sms.getDeliveryIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(500);
        assertTrue(current() instanceof VerifyCodeFragment);
        FragmentManager fragments = main.getSupportFragmentManager();
        int codeScreens = 0;
        // Exactly one "VerifySMSCheck" entry means the retried send did not push a second code
        // screen.
        for (int i = 0; i < fragments.getBackStackEntryCount(); i++)
            if ("VerifySMSCheck".equals(fragments.getBackStackEntryAt(i).getName()))
                codeScreens++;
        assertEquals(1, codeScreens);
    }

    @Test
    public void pendingVerificationRetryResendsAndCancelAsksThenClearsIt() throws Exception {
        // a verification left pending against a server that no longer knows it
        RuntimeEnvironment.getApplication().getSharedPreferences("net.greatbit.whocalls.preferences",
                Context.MODE_PRIVATE).edit().putString("temp_user_code", "stale").putLong("temp_user_id", 99).commit();
        startApp();
        click(R.id.btnViewProfile);
        assertTrue(current() instanceof VerifyInProgressFragment);
        click(R.id.btnRetry);
        ShadowSmsManager.TextSmsParams sms = send();
        // The resent text ends with the stored id 99 and code "stale".
        assertTrue(sms.getText().endsWith(" verify en 3.0 99 stale"));
        sms.getSentIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(200);
        sms.getDeliveryIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(200);
        pollUntilMessage();
        // The server does not know the pending verification, so polling ends in an error.
        assertTrue(screen().contains(main.getString(R.string.errorWhileVerifyingYourAccount)));

        click(R.id.btnViewProfile);
        click(R.id.btnCancel);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains(main.getString(R.string.cancelConfirm)));
        // The temp code stays while the dialog is open; only Yes clears it.
        assertEquals("stale", new Preferences(main).getTempUserCode());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        assertTrue(current() instanceof MainPagerFragment);
        assertNull(new Preferences(main).getTempUserCode());
        click(R.id.btnViewProfile);
        // With the temp code gone, the profile starts verification anew.
        assertTrue(current() instanceof VerifyStartFragment);
    }

    @Test
    public void nextStartPromotesTheTempCodeOfAVerifiedUser() throws Exception {
        startApp();
        ShadowSmsManager.TextSmsParams sms = submitAndSend("Dee Poe", "dee@example.com");
        String code = new Preferences(main).getTempUserCode();
        // the app is closed before its poll; the carrier hands the SMS over meanwhile
        assertTrue(server.deliverSms("+12025550177", sms.getDestinationAddress(), sms.getText()));
        // On restart the app finds the user verified, moves the temp code to the user code and
        // shows the name.
        startApp();
        Preferences prefs = new Preferences(main);
        assertEquals(code, prefs.getUserCode());
        assertNull(prefs.getTempUserCode());
        assertEquals("Dee Poe", textOf(R.id.txtUserName));
    }

    private ShadowSmsManager.TextSmsParams submitAndSend(String name, String email) throws Exception {
        click(R.id.btnViewProfile);
        click(R.id.btnNext);
        type(R.id.txtName, name);
        type(R.id.txtEmail, email);
        click(R.id.btnNext);
        return send();
    }

    private ShadowSmsManager.TextSmsParams send() throws Exception {
        final ShadowSmsManager manager = shadowOf(SmsManager.getDefault());
        manager.clearLastSentTextMessageParams();
        click(R.id.btnVerify);
        // The SMS goes out only after the tap has returned, so the test waits for it.
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return manager.getLastSentTextMessageParams() != null;
            }
        }));
        return manager.getLastSentTextMessageParams();
    }

    private void pollUntilMessage() throws Exception {
        // Up to 60 steps of one virtual second each, stopping as soon as the message screen shows.
        for (int i = 0; i < 60 && !(current() instanceof MessageFragment); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            idle(100);
        }
        assertTrue(current() instanceof MessageFragment);
    }

    /**
     * A gallery app's provider: the picked picture's file path in the MediaStore DATA column. As
     * the media store, it takes a camera's output file to scan.
     */
    public static class Gallery extends ContentProvider {
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Every URI gets the same single row, holding the path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }
        public String getType(Uri uri) { return "image/jpeg"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
    }

    private String banner() {
        // The banner's texts are joined as a list's string, so a contains check finds any one of
        // them.
        return Screens.texts(main.findViewById(R.id.notificationsContainer)).toString();
    }
}

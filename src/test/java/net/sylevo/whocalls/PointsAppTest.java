/*
 * Adds helper steps on top of AppTest for tests of the paid screens: opening screens from the
 * drawer, waiting for a fragment, confirming an offer and paying by SMS. rechargeBySms waits for
 * the live connection before the server gets the SMS, since the points reach the app over that
 * connection.
 */
package net.sylevo.whocalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.Gravity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.TimeUnit;

import net.sylevo.whocalls.LiveClient.LiveHubClient;
import net.sylevo.whocalls.finder.SmsRechargeFragment;
import net.sylevo.whocalls.helpers.RsaUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AppTest with the user's steps that the paid screens share: drawer, recharge by SMS, subscribing. */
public abstract class PointsAppTest extends AppTest {
    /**
     * The user's own number, used as the sender when recharge SMS are handed to the server.
     */
    static final String ANN = "+12025550100";

    void openFromDrawer(int button) throws InterruptedException {
        // Passing false opens the drawer without animation, so its button can be clicked after a
        // short idle.
        main.drawerLayout.openDrawer(Gravity.LEFT, false);
        idle(100);
        click(button);
        // lets the drawer's closing slide run to its end
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    boolean showing(final Class<? extends Fragment> screen) throws InterruptedException {
        return waitFor(new Screens.Condition() {
            public boolean holds() {
                // Also requires a created view, so callers can look up widgets as soon as this
                // returns.
                return screen.isInstance(current()) && current().getView() != null;
            }
        });
    }

    /** Taps an offer on an unlock screen, confirms it and waits for the answer. */
    void pick(int offer) throws InterruptedException {
        final Fragment unlock = current();
        click(offer);
        // The confirmation is taken to be the latest dialog after the tap.
        final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Screens.Condition() {
            public boolean holds() {
                // Parsed as a || (b && c): done when the screen changed, or when a newer dialog
                // than the confirmation shows that is not a progress dialog; the wait's result is
                // not checked here.
                return current() != unlock || ShadowDialog.getLatestDialog() != confirm
                        && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            }
        });
    }

    /** On the recharge screen the user pays by SMS: Pay by SMS, Send; the carrier hands the SMS over. */
    void rechargeBySms() throws Exception {
        click(R.id.layoutPayBySMS);
        assertTrue(showing(SmsRechargeFragment.class));
        click(R.id.btnSend);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        // Cleared so that a later check of sent messages sees only new ones.
        sms.clearLastSentTextMessageParams();
        // Reports the send and then the delivery as successful, as the radio would.
        sent.getSentIntent().send(main, Activity.RESULT_OK, new Intent());
        sent.getDeliveryIntent().send(main, Activity.RESULT_OK, new Intent());
        assertTrue("the app is live to hear of the points", waitFor(new Screens.Condition() {
            public boolean holds() {
                return LiveHubClient.isConnected();
            }
        }));
        // The server gets exactly the text and short code the app sent, from the user's number.
        assertTrue(server.deliverSms(ANN, sent.getDestinationAddress(), sent.getText()));
        assertTrue("the points reach the app", waitFor(new Screens.Condition() {
            public boolean holds() {
                return RsaUtils.getStoredSettings(main).points > 0;
            }
        }));
    }
}

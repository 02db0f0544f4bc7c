/*
 * Tests the Recharge screen: which offers the stored config shows, a premium SMS that raises the
 * balance once the server receives it, the Facebook invite reward and its ten-friend minimum, the
 * sponsor video, and the reward screen reached through an intent. The @Before clears the live
 * state and the Facebook user, friends and active session, so every test begins signed out. Most
 * tests go through openRecharge, read the balance from the drawer with drawerPoints and look up
 * views of the current fragment with onScreen.
 */
package net.sylevo.whocalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.jirbo.adcolony.AdColony;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.LiveClient.LiveHubClient;
import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.finder.ProfileFragment;
import net.sylevo.whocalls.finder.RechargeFragment;
import net.sylevo.whocalls.finder.RewardPointsFragment;
import net.sylevo.whocalls.finder.SmsRechargeFragment;
import net.sylevo.whocalls.helpers.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharging points: the offers, premium SMS, Facebook invites, the sponsor video, the reward screen. */
public class RechargeTest extends AppTest {

    @Before
    public void noAccountsYet() throws Exception {
        LiveTest.resetLive();
        Session.signIn(null, null);
        Session.setActiveSession(null);
    }

    @After
    public void hangUp() {
        // JUnit runs this after every test, failed ones included, so the next test starts with the
        // live hub client stopped.
        LiveHubClient.stop();
    }

    /** Verifies Ann and opens Recharge from the drawer's points box. */
    private void openRecharge() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", "+12025550100");
        click(R.id.layoutPoints);
        assertTrue(current() instanceof RechargeFragment);
    }

    private String drawerPoints() {
        // txtPoints is looked up inside the drawer's points box only, so this reads the drawer's
        // count and not another view with the same id.
        return ((TextView) main.findViewById(R.id.layoutPoints).findViewById(R.id.txtPoints)).getText().toString();
    }

    private View onScreen(int id) {
        // Searches only the current fragment's view tree, not the whole window.
        return current().getView().findViewById(id);
    }

    @Test
    public void rechargeShowsTheOffersOfTheStoredConfig() throws Exception {
        openRecharge();
        String screen = screen();
        // These prices and point counts are the offers in the stored config that the first screen
        // shows.
        assertTrue(screen, screen.contains("100 points") && screen.contains("5.00 EGP"));
        assertTrue(screen, screen.contains("50 points") && screen.contains("10 points"));

        // a config without a premium SMS unit and without extras hides those offers
        new Preferences(main).setPremiumSms(new JSONObject().put("Value", 5).toString());
        new Preferences(main).setExtrasJson(null);
        // Leaving for Find People and opening Recharge again builds the screen anew, so it reads
        // the preferences just changed.
        main.findViewById(R.id.btnFindPeople).performClick();
        click(R.id.layoutPoints);
        // Each offer must be GONE, so it takes no room, not merely INVISIBLE.
        for (int id : new int[]{R.id.layoutPayBySMS, R.id.layoutInviteFBFriends, R.id.layoutWatchVideo})
            assertEquals(View.GONE, onScreen(id).getVisibility());
    }

    @Test
    public void premiumSmsCreditedByTheCarrierRaisesThePoints() throws Exception {
        openRecharge();
        assertEquals("0", drawerPoints());
        click(R.id.layoutPayBySMS);
        assertTrue(current() instanceof SmsRechargeFragment);
        // a send that fails says so, and Cancel goes back to Recharge
        ShadowSmsManager.TextSmsParams sms = send();
        // The test fires the sent PendingIntent itself with the generic failure result, as the
        // system would after a failed send, and the screen must toast it.
        sms.getSentIntent().send(main, SmsManager.RESULT_ERROR_GENERIC_FAILURE, new Intent());
        idle(200);
        assertEquals(main.getString(R.string.failedToSendSMSGenericFailure), ShadowToast.getTextOfLatestToast());
        click(R.id.btnCancel);
        assertTrue(current() instanceof RechargeFragment);

        click(R.id.layoutPayBySMS);
        sms = send();
        // The premium message goes to 7100, and its text must match "WC WHO points en", a single
        // token without spaces, then the stored user code.
        assertEquals("7100", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().matches("WC WHO points en \\S+ " + new Preferences(main).getUserCode()));
        sms.getSentIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(200);
        sms.getDeliveryIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(200);
        assertTrue(screen(), screen().contains("Your SMS message is being processed"));
        // A delivery report alone raises nothing: the balance stays 0 until the server has the
        // message.
        assertEquals("0", drawerPoints());
        // The server receives the message as from Ann's number; the credit reaches the drawer
        // asynchronously, so the test waits for 100.
        assertTrue(server.deliverSms("+12025550100", sms.getDestinationAddress(), sms.getText()));
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return drawerPoints().equals("100");
            }
        }));
    }

    private ShadowSmsManager.TextSmsParams send() throws Exception {
        ShadowSmsManager shadow = shadowOf(SmsManager.getDefault());
        // Clearing first means a stale message from an earlier send is never returned; if the tap
        // sends nothing, the result is null.
        shadow.clearLastSentTextMessageParams();
        click(R.id.btnSend);
        return shadow.getLastSentTextMessageParams();
    }

    private static GraphUser fbUser(String id, String name) throws Exception {
        return GraphObject.Factory.create(new JSONObject().put("id", id).put("name", name), GraphUser.class);
    }

    private void signInWithFriends(int count) throws Exception {
        List<GraphUser> friends = new ArrayList<GraphUser>();
        // Friend ids run "900" to "909" for ten friends.
        for (int i = 0; i < count; i++)
            friends.add(fbUser("90" + i, "Friend " + i));
        Session.signIn(fbUser("555", "Ann Lee"), friends);
    }

    @Test
    public void facebookInvitesOfTenFriendsAreRewarded() throws Exception {
        openRecharge();
        click(R.id.layoutInviteFBFriends);
        // Before Ann links Facebook, the invite offer asks her to connect.
        assertTrue(screen(), screen().contains("Connect with Facebook"));

        // Ann links her Facebook account on her profile, then invites her friends
        signInWithFriends(10);
        click(R.id.layoutProfile);
        assertTrue(current() instanceof ProfileFragment);
        // Ann links her account through the profile's login button; idling lets the sign-in finish
        // before she returns to Recharge.
        current().getView().findViewById(R.id.btnFacebookLogin).performClick();
        idle(1000);
        click(R.id.layoutPoints);
        click(R.id.layoutInviteFBFriends);
        // The 50-point reward for ten invites arrives asynchronously, so the test waits for the
        // drawer to show it.
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return drawerPoints().equals("50");
            }
        }));
        assertTrue(screen(), screen().contains("Congratulations") && screen().contains("You earned 50 points. Your total is now 50 points."));
        // The invited ids are stored comma-separated; ten friends split into 10 entries.
        assertEquals("only the invited ids are kept", 10, new Preferences(main).getFbInvitedIds().split(",").length);

        // nine friends and the request id are not ten invited friends
        signInWithFriends(9);
        click(R.id.layoutInviteFBFriends);
        idle(500);
        assertTrue(screen(), screen().contains("Please invite at least 10 Facebook friends"));
        // The refused invite leaves the balance at 50.
        assertEquals("50", drawerPoints());
    }

    @Test
    public void sponsorVideoOnceAvailableIsWatchedWithThanks() throws Exception {
        String zone = "placeholder-adcolony-zone";
        // The zone starts without a video, so the screen says none is available and a tap only
        // opens a "No videos" dialog.
        AdColony.setVideoAvailable(zone, false);
        openRecharge();
        assertTrue(screen(), screen().contains("No sponsor video is available right now"));
        click(R.id.layoutWatchVideo);
        assertTrue(screen(), screen().contains("No videos"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AdColony.setVideoAvailable(zone, true);
        // Idling after availability changes lets the screen update its label before it is read.
        idle(300);
        assertTrue(screen(), screen().contains("A sponsor video is available"));
        click(R.id.layoutWatchVideo);
        assertTrue(screen(), screen().contains("Thank you"));
    }

    @Test
    public void rewardScreenShowsThePointsAndGoesOn() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", "+12025550100");
        // The RewardPoints action carries the points just earned (100) and the new total (150),
        // shown as "You earned 100 points. Your total is now 150 points."
        Intent intent = new Intent(main, MainActivity.class).putExtra("forwardAction", "RewardPoints")
                .putExtra("points", 100).putExtra("total", 150);
        // onNewIntent delivers the intent to the activity already running, as a second launch
        // would.
        main.onNewIntent(intent);
        idle(300);
        assertTrue(current() instanceof RewardPointsFragment);
        assertTrue(screen(), screen().contains("You earned 100 points. Your total is now 150 points."));
        onScreen(R.id.btnViewProfile).performClick();
        idle(300);
        assertTrue(current() instanceof ProfileFragment);

        // The same intent shows the screen again so its other button can be tested; Find goes to
        // the pager, and the reward text is gone.
        main.onNewIntent(intent);
        idle(300);
        onScreen(R.id.btnFind).performClick();
        idle(300);
        assertTrue(current() instanceof MainPagerFragment);
        assertFalse(screen().contains("You earned"));
    }
}

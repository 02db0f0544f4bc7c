/*
 * Drives the app under Robolectric against a replacement server to check live events. A second
 * user acts through plain HTTP or SMS, and the server pushes an event over the app's live
 * connection. The app then posts a notification, and the test replays its content intent into
 * MainActivity to see which screen opens. Each test first sets up a verified user with a live
 * connection, through annAndBob or its own verification steps. tap waits for a notification by id,
 * checks its intent and delivers it, and shows waits for text on screen. The reconnect test reads
 * the server's private channels map to count open connections.
 */
package net.sylevo.whocalls;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import net.sylevo.whocalls.LiveClient.LiveHubClient;
import net.sylevo.whocalls.finder.ProfileFragment;
import net.sylevo.whocalls.finder.ProfileViewsFragment;
import net.sylevo.whocalls.finder.RequestsFragment;
import net.sylevo.whocalls.finder.ResultsFragment;
import net.sylevo.whocalls.finder.RewardPointsFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.services.OnlineService;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.sms.VerifySuccessFragment;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live notifications: what the server sends on its own reaches the app as a notification that opens the right screen. */
public class LiveTest extends AppTest {
    /**
     * Server id of the verified user, read from the app's stored settings after verification; the
     * second user's requests address this user by it.
     */
    private long annId;
    /**
     * The second user, registered and verified on the server directly; its id is also the
     * notification id expected for a wall comment.
     */
    private OtherUser bob;

    /** Ann verifies in the app (which connects her live); Bob is another phone. */
    private void annAndBob() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", "+12025550100");
        annId = RsaUtils.getStoredSettings(main).id;
        bob = new OtherUser(server, "Bob Stone", "+12025550199", "bob@example.com", null);
        // Tests push their events only after this returns, so each event finds the live connection
        // already open.
        assertTrue("Ann is live", waitFor(new Screens.Condition() {
            public boolean holds() {
                return LiveHubClient.isConnected();
            }
        }));
    }

    /** A form request of Ann's, as her app sends it. */
    private String asAnn(String method, String path, String form) throws Exception {
        // Sends the same auth header the app uses, taken from its stored token, so the server
        // treats the request as the verified user's own.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("auth", RsaUtils.getToken(main));
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes("UTF-8"));
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token; an empty body has no token and next() throws.
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Waits for the notification with this id and taps it: its intent reaches MainActivity with the action. */
    private Notification tap(final int id, String forwardAction) throws Exception {
        final NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notification " + id, waitFor(new Screens.Condition() {
            public boolean holds() {
                return shadowOf(manager).getNotification(id) != null;
            }
        }));
        idle(300);
        Notification notification = shadowOf(manager).getNotification(id);
        // Robolectric keeps the intent the PendingIntent was built from, which is what a real tap
        // would send.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(forwardAction, intent.getStringExtra("forwardAction"));
        // Hands the intent to the activity already running instead of starting a new one; the idle
        // lets the fragment switch chosen by forwardAction complete.
        main.onNewIntent(intent);
        idle(500);
        return notification;
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null", so a notification without text fails
        // the equality check instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void commentOnYourWallOpensYourWall() throws Exception {
        annAndBob();
        // The comment is JSON addressed by userId; the notification is expected under the
        // commenter's user id, cast to int.
        bob.call("POST", "Comments", "application/json", ("{\"userId\":" + annId + ",\"text\":\"Nice to meet you\"}").getBytes());
        Notification notification = tap((int) bob.id, "CommentPosted");
        assertEquals("Bob Stone commented on your profile \"Nice to meet you\"", text(notification));
        assertTrue(current() instanceof ResultsFragment);
        shows("Nice to meet you");
    }

    /** Ann buys points by SMS and, as her unlock screen would, a day of the profile-views subscription. */
    private void annSubscribes() throws Exception {
        String annCode = RsaUtils.getToken(main);
        assertTrue(server.deliverSms("+12025550100", "7100", "WC WHO points en 1.0 " + annCode));
        // userCode is the app's token, the same value the SMS carried, so the points and the
        // subscription reach one account; type 0 with periodType 0 is the one-day profile-views
        // offer, as OtherUser.subscribe lists them.
        asAnn("POST", "Subscribe", "userCode=" + annCode + "&type=0&periodType=0");
    }

    private void shows(final String text) throws Exception {
        assertTrue(text, waitFor(new Screens.Condition() {
            public boolean holds() {
                return screen().contains(text);
            }
        }));
    }

    @Test
    public void profileViewOpensProfileViews() throws Exception {
        annAndBob();
        annSubscribes();
        // Looking up the profile counts as the view; the notification is expected under the fixed
        // id 400, not an id from the request.
        bob.call("GET", "Users?userId=" + annId, null, null);
        assertEquals("Someone checked your profile", text(tap(400, "ProfileViews")));
        assertTrue(current() instanceof ProfileViewsFragment);
        shows("Bob Stone");
    }

    @Test
    public void contactRequestOpensRequests() throws Exception {
        annAndBob();
        annSubscribes();
        // The server's answer carries the new request's id under Data.RequestId, and the
        // notification is expected under that same id.
        long requestId = new JSONObject(bob.call("POST", "Requests", "application/x-www-form-urlencoded",
                ("userId=" + annId + "&type=0").getBytes())).getJSONObject("Data").getLong("RequestId");
        assertEquals("Bob Stone requested your contact details", text(tap((int) requestId, "Requests")));
        assertTrue(current() instanceof RequestsFragment);
        shows("Bob Stone");
    }

    @Test
    public void approvedRequestOpensThatUsersCard() throws Exception {
        annAndBob();
        // Here the request goes the other way, from the app's user to the second user, who
        // approves it with Status=1; nothing is bought first.
        long requestId = new JSONObject(asAnn("POST", "Requests", "userId=" + bob.id + "&type=0"))
                .getJSONObject("Data").getLong("RequestId");
        bob.call("PUT", "Requests", "application/x-www-form-urlencoded", ("RequestId=" + requestId + "&Status=1").getBytes());
        assertEquals("Bob Stone approved your contact details request", text(tap((int) requestId, "UserProfile")));
        assertTrue(current() instanceof ResultsFragment);
        shows("bob@example.com");
    }

    @Test
    public void rewardPointsUpdateTheDrawerAndOpenTheRewardScreen() throws Exception {
        annAndBob();
        // The points SMS alone, with no subscription, must give the reward notification under id
        // 300 and a stored total of exactly 100.
        assertTrue(server.deliverSms("+12025550100", "7100", "WC WHO points en 1.0 " + RsaUtils.getToken(main)));
        Notification notification = tap(300, "RewardPoints");
        assertEquals("Points: 100 points were added to your account", text(notification));
        assertTrue(current() instanceof RewardPointsFragment);
        assertTrue(screen(), screen().contains("You earned 100 points. Your total is now 100 points."));
        assertEquals(100, RsaUtils.getStoredSettings(main).points);
    }

    @Test
    public void closedConnectionReconnects30sLaterUnlessStopped() throws Exception {
        annAndBob();
        final Map<?, ?> channels = channels();
        // Exactly one channel: the app's single live connection is the only one the server holds.
        assertEquals(1, channels.size());
        closeAndRetry(channels);

        // a mandatory update stops the connection with no retry and cannot be dismissed
        server.registerVersion(99, "New", "Version 99 is out", "http://example.com/app", true);
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return channels.isEmpty() && ShadowDialog.getLatestDialog() != null;
            }
        }));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(update).isCancelable());
        // Advances one second past the 30 s retry delay; channels staying at 0 shows that no retry
        // was scheduled.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        idle(1000);
        assertEquals(0, channels.size());

        // started again, as when the keep-alive alarm restarts the service, it retries again
        Robolectric.buildService(OnlineService.class).create().startCommand(0, 1);
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return LiveHubClient.isConnected();
            }
        }));
        closeAndRetry(channels);
    }

    /** The server closes Ann's connection: the app is offline for 30 s, then connects again. */
    private void closeAndRetry(final Map<?, ?> channels) throws Exception {
        // The only channel key identifies the connection, and the server's disconnect endpoint
        // closes it from the server side.
        asAnn("POST", "SignalR/disconnect?id=" + channels.keySet().iterator().next(), "");
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return !LiveHubClient.isConnected();
            }
        }));
        // At 29 s into the delay nothing has reconnected; the next second reaches 30 s (29 + 1),
        // after which the reconnect must follow.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        idle(500);
        assertEquals(0, channels.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("reconnected", waitFor(new Screens.Condition() {
            public boolean holds() {
                return LiveHubClient.isConnected() && channels.size() == 1;
            }
        }));
    }

    /**
     * A user who left before the verification poll: at the app's next start OnlineService (started
     * by the splash, created by the host) connects with the pending code, and the carrier's
     * verification SMS makes the server tell the app, whose notification opens a new main screen.
     */
    @Test
    public void pendingVerificationIsCompletedByTheLiveEvent() throws Exception {
        startApp();
        // Opens verification directly instead of through verify(), so the flow stops once the SMS
        // is sent and the new code stays only in the temporary slot.
        FragmentNavigator.replaceFragment(main.getSupportFragmentManager(), VerifyStartFragment.newInstance(), "VerifyStart", false);
        idle(300);
        click(R.id.btnNext);
        type(R.id.txtName, "Ann Lee");
        type(R.id.txtEmail, "ann@example.com");
        click(R.id.btnNext);
        click(R.id.btnVerify);
        final ShadowSmsManager shadow = shadowOf(SmsManager.getDefault());
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return shadow.getLastSentTextMessageParams() != null;
            }
        }));
        Preferences prefs = new Preferences(main);
        // The pending code, read now so the test can later check it became the user code.
        String code = prefs.getTempUserCode();

        // the app starts again in a new process
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) ;
        // Static state survives in the test JVM, so the flag a new process would start with is set
        // here by hand.
        OnlineService.isRunning = false;
        startApp();
        // Robolectric records startService calls without running them, so each OnlineService
        // intent is created and started here with its own extras.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; )
            if (service.getComponent().getClassName().equals(OnlineService.class.getName()))
                Robolectric.buildService(OnlineService.class, service).create().startCommand(0, 1);
        assertTrue("connected with the pending code", waitFor(new Screens.Condition() {
            public boolean holds() {
                return LiveHubClient.isConnected();
            }
        }));
        ShadowSmsManager.TextSmsParams sms = shadow.getLastSentTextMessageParams();
        // The SMS the app sent is handed to the server as arriving from the user's number, as the
        // carrier would deliver it.
        assertTrue(server.deliverSms("+12025550100", sms.getDestinationAddress(), sms.getText()));
        final NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return shadowOf(manager).getNotification(100) != null;
            }
        }));
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Your account has been verified", text(notification));
        // Verification promotes the temporary code to the user code and clears the temporary slot.
        assertEquals(code, prefs.getUserCode());
        assertNull(prefs.getTempUserCode());

        // Builds a new MainActivity from the notification's intent, as a start from scratch,
        // instead of calling onNewIntent; main now points at it for the checks below.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        idle(500);
        assertTrue(current() instanceof VerifySuccessFragment);
        assertEquals("Ann Lee", textOf(R.id.txtUserName));
        assertEquals("+12025550100", textOf(R.id.txtUserNumber));
        click(R.id.layoutProfile);
        assertTrue(screen(), current() instanceof ProfileFragment && screen().contains("ann@example.com"));
    }

    private Map<?, ?> channels() throws Exception {
        // Reads the replacement server's private channels field by reflection; the map object
        // itself is returned, so later size checks see connections open and close.
        Field field = ReplacementServer.class.getDeclaredField("channels");
        field.setAccessible(true);
        return (Map<?, ?>) field.get(server);
    }
}

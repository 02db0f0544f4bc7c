/*
 * Drives SplashScreen under Robolectric through the app's start: the licence dialog, sign-up or
 * login, the update check, the no-network panel, retries against an unreachable server, and then
 * the main screen's drawer, pager, banner and Back handling. launch() builds the activity and
 * records every later change of its status text into the shared statuses list, which the tests
 * compare with expected string resources. tap() and dialog() act on whichever dialog ShadowDialog
 * saw last, and tap() idles the main looper so the click's handlers have run before the next
 * assertion. nextActivity() pops queued activity intents one at a time, so each call sees the next
 * one.
 */
package net.sylevo.whocalls;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.sylevo.whocalls.finder.FinderFragment;
import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.finder.RechargeFragment;
import net.sylevo.whocalls.finder.SyncFragment;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.services.OnlineService;
import net.sylevo.whocalls.services.contactsSyncService;
import net.sylevo.whocalls.services.phoneService;
import net.sylevo.whocalls.sms.VerifyStartFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the start, from the EULA through sign-up or login and the update check to the main screen. */
public class StartTest extends AppTest {
    /**
     * Entry 0 is the status text right after setup; each later entry is one text change, so tests
     * compare statuses.subList(1, size) to see only what a launch caused after that point.
     */
    private final List<String> statuses = new ArrayList<String>();

    /** Launches SplashScreen and records each status line it shows from then on. */
    private ActivityController<SplashScreen> launch() {
        // Set before the activity is built, because setup() already runs the splash's start work.
        HttpHelper.enabled = false;
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Cleared per launch, so a second launch in the same test keeps its own record.
        statuses.clear();
        statuses.add(splash.get().statusText.getText().toString());
        // Attached only after setup, so only later changes (from background work or dialog taps)
        // are appended; afterTextChanged fires on every setText, even one that repeats the current
        // text, which is why the retry test expects the same line twice.
        splash.get().statusText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                statuses.add(s.toString());
            }
        });
        return splash;
    }

    /** Taps a button of the dialog on screen and lets the app handle it. */
    private static void tap(int button) {
        // Throws NullPointerException when no dialog is showing, since dialog() then returns null.
        dialog().getButton(button).performClick();
        // Runs queued main-thread messages so the click's effects (finishing, a started activity,
        // stored preferences) are visible to the caller's next assertion.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns null for a dismissed or cancelled dialog as well as for none at all, so
        // assertNull(dialog()) means nothing is on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private Intent nextActivity(final ActivityController<SplashScreen> splash) throws InterruptedException {
        // The condition only peeks, so the intent stays queued until getNextStartedActivity below
        // removes it; a later call then waits for the next one.
        waitFor(new Screens.Condition() {
            public boolean holds() {
                return shadowOf(splash.get()).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    private Preferences prefs() {
        // Built over the application context on each call rather than cached.
        return new Preferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void refusingOrDismissingTheEulaClosesTheApp() {
        ActivityController<SplashScreen> splash = launch();
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.get().isFinishing());
        // A second launch in the same test: the refusal left no acceptance, so the dialog must
        // appear again.
        splash = launch();
        // cancel() tests the dismiss path rather than a button, so the looper is idled by hand
        // instead of through tap().
        dialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.get().isFinishing());
        // Neither refusing nor cancelling may record acceptance or obtain a token.
        assertFalse(splash.get().getSharedPreferences("eula", Context.MODE_PRIVATE).contains("eula.accepted"));
        assertNull(prefs().getToken());
    }

    @Test
    public void firstStartSignsUpTheDeviceAndStartsTheServices() throws Exception {
        // Flags preset so that exactly one service looks running: contactsSyncService must be
        // missing from the started list at the end, while the other two appear in start order.
        phoneService.isRunning = false;
        contactsSyncService.running = true;
        OnlineService.isRunning = false;
        ActivityController<SplashScreen> splash = launch();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.get().getSharedPreferences("eula", Context.MODE_PRIVATE).getBoolean("eula.accepted", false));
        Intent next = nextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Only the changes after the tap are compared: authenticating, then loadingData.
        assertEquals(Arrays.asList(string(R.string.authenticating), string(R.string.loadingData)), statuses.subList(1, statuses.size()));
        Preferences prefs = prefs();
        assertNotNull(prefs.getToken());
        assertEquals("7100", prefs.getPremiumSms().number);
        assertEquals(3, prefs.getSubscriptions().length());
        assertTrue(prefs.getExtrasJson().contains("SponsorVideo"));
        // a service whose flag says it runs is left alone
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<String>();
        // Each getNextStartedService call removes one queued intent, so the loop drains the queue
        // in the order startService was called.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            started.add(i.getComponent().getClassName());
        assertEquals(Arrays.asList(phoneService.class.getName(), OnlineService.class.getName()), started);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void secondStartLogsInAndARejectedTokenSignsUpAgain() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", "+12025550100");
        Preferences prefs = prefs();
        String token = prefs.getToken();
        // Clearing these two values makes the next launch's login observable: it must fill them in
        // again.
        prefs.setPremiumSms(null);
        prefs.setUserJson(null);
        ActivityController<SplashScreen> splash = launch();
        assertNull("no EULA on a later start", dialog());
        // The intent the splash queued is given to a real MainActivity, so the drawer header and
        // the points button can be checked.
        main = Robolectric.buildActivity(MainActivity.class, nextActivity(splash)).setup().get();
        assertEquals("logged in with the same token", token, prefs.getToken());
        assertEquals("7100", prefs.getPremiumSms().number);
        assertEquals("Ann Lee", textOf(R.id.txtUserName));
        assertEquals("+12025550100", textOf(R.id.txtUserNumber));
        click(R.id.layoutPoints);
        assertTrue(current() instanceof RechargeFragment);
        // the server no longer knows the token: it is dropped and the device signs up again,
        // sending the verified user's id and code, which brings the user back
        prefs.setToken("stale");
        splash = launch();
        nextActivity(splash);
        // The stale token must have been replaced by a new sign-up, and that sign-up brought the
        // verified profile back.
        assertFalse("stale".equals(prefs.getToken()));
        assertTrue(prefs.getUserJson().contains("Ann Lee"));
    }

    /**
     * A required update that the live client hears of while no screen is open is checked at the
     * next start; once the installed version is the newest, the start goes on.
     */
    @Test
    public void requiredUpdatePublishedWhileClosedIsShownAtTheNextStart() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", "+12025550100");
        final Preferences prefs = prefs();
        MainActivity.instance = null; // no screen open, as in a process the keep-alive alarm started
        // The last argument marks the version as required; the wait below passes once the app has
        // stored that as mustUpdate.
        server.registerVersion(31, "Version 3.1", "Required", "http://example.com/wc.apk", true);
        assertTrue("the live client saved it", waitFor(new Screens.Condition() {
            public boolean holds() {
                return prefs.getMustUpdate();
            }
        }));
        ActivityController<SplashScreen> splash = launch();
        // The dialog is built after background work, so the test polls for a showing dialog that
        // already has its positive button.
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return dialog() != null && dialog().getButton(AlertDialog.BUTTON_POSITIVE) != null;
            }
        }));
        // A required update shows title, notes and only the update button, and no activity is
        // started, so the start halts at this dialog.
        assertEquals("[Version 3.1, Required, [" + string(R.string.update) + "]]",
                Screens.texts(dialog().getWindow().getDecorView()).toString());
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        // the app was updated to 3.1
        Application app = RuntimeEnvironment.getApplication();
        // Raises the installed versionCode to 31, equal to the published one, so the next check
        // finds nothing newer and the start continues.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 31;
        splash = launch();
        assertNotNull(nextActivity(splash));
        assertFalse("no update clears the flag", prefs.getMustUpdate());
        assertNotNull(prefs.getLastUpdateCheck());
    }

    @Test
    public void updateCheckShowsAnOptionalOrARequiredUpdate() throws Exception {
        startApp();
        Preferences prefs = prefs();
        server.registerVersion(31, "Version 3.1", "Faster lookups", "http://example.com/wc.apk", false);
        // Preset true while the server offers an optional version; the dialog that follows still
        // offers notNow, so the server's answer, not the stored flag, decides the buttons.
        prefs.setMustUpdate(true);
        ActivityController<SplashScreen> splash = launch();
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return dialog() != null && dialog().getButton(AlertDialog.BUTTON_POSITIVE) != null;
            }
        }));
        String shown = Screens.texts(dialog().getWindow().getDecorView()).toString();
        assertEquals("[Version 3.1, Faster lookups, [" + string(R.string.notNow) + "], [" + string(R.string.update) + "]]", shown);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        server.registerVersion(32, "Version 3.2", "Required", "http://example.com/wc.apk", true);
        launch();
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return dialog() != null && dialog().getButton(AlertDialog.BUTTON_POSITIVE) != null;
            }
        }));
        // For the required 3.2 the negative button is hidden rather than removed, so getButton
        // still returns a view whose visibility is GONE.
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertTrue(prefs.getMustUpdate());
        tap(AlertDialog.BUTTON_POSITIVE);
        // Update opens the download URL with ACTION_VIEW through the application, not through the
        // splash.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://example.com/wc.apk", open.getDataString());
    }

    @Test
    public void unreachableServerRetriesThreeTimesThenFails() throws Exception {
        // Binding to port 0 takes a free port; closing it at once leaves a loopback port with no
        // listener, so each attempt fails quickly.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // Written before launch so the app's requests go to that dead port.
        RuntimeEnvironment.getApplication().getSharedPreferences("net.greatbit.whocalls.preferences", Context.MODE_PRIVATE)
                .edit().putString("serverUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/api/").commit();
        final ActivityController<SplashScreen> splash = launch();
        tap(AlertDialog.BUTTON_POSITIVE);
        final String failed = string(R.string.failedToAuthenticate);
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return statuses.contains(failed);
            }
        }));
        // One more second of idle shows that no status change follows the failure.
        idle(1000);
        String auth = string(R.string.authenticating);
        // Trace: the first attempt, then attempts numbered 1 to 3 with the line for 2 recorded
        // twice, then the failure text, six entries in all after the initial one.
        assertEquals(Arrays.asList(auth, auth + " #1", auth + " #2", auth + " #2", auth + " #3", failed),
                statuses.subList(1, statuses.size()));
        assertEquals(View.GONE, splash.get().progressBar.getVisibility());
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void noNetworkShowsThePanelAndRetryStartsAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is kept so it can be restored later; null makes the device look
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashScreen> splash = launch();
        tap(AlertDialog.BUTTON_POSITIVE);
        View panel = splash.get().findViewById(R.id.layoutNoInternet);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, splash.get().findViewById(R.id.layoutProgress).getVisibility());
        splash.get().findViewById(R.id.btnRetry).performClick();
        assertEquals("Retry with no network keeps the panel", View.VISIBLE, panel.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        // The second Retry, now online, hides the panel and completes sign-up through to the next
        // activity.
        splash.get().findViewById(R.id.btnRetry).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertNotNull(nextActivity(splash));
        assertNotNull(prefs().getToken());
    }

    @Test
    public void mainScreenDrawerPagerBannerAndBack() throws Exception {
        startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnViewProfile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutProfile).getVisibility());
        ViewGroup layoutMain = (ViewGroup) main.findViewById(R.id.layoutMain);
        assertTrue("the ad banner stand-in is in place", main.adView.getParent() == layoutMain);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((MainPagerFragment) current()).getChildFragmentManager().getFragments().get(0) instanceof FinderFragment);
        assertEquals(2, pager.getAdapter().getCount());

        // Parallel arrays: for drawer item i, screens[i] is the class of the fragment expected
        // afterwards and pages[i] the pager page it must land on, with -1 meaning the page is not
        // checked.
        int[] items = {R.id.btnCallLogs, R.id.btnProfileViews, R.id.btnPeopleKnowsYou, R.id.btnSync, R.id.btnRequests,
                R.id.btnViewProfile, R.id.btnFindPeople};
        // a user not yet verified is asked to verify first where a screen needs a profile
        Class<?>[] screens = {MainPagerFragment.class, VerifyStartFragment.class, VerifyStartFragment.class,
                SyncFragment.class, VerifyStartFragment.class, VerifyStartFragment.class, MainPagerFragment.class};
        int[] pages = {1, -1, -1, -1, -1, -1, 0};
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened anew for each item, because every item click closes it.
            click(R.id.layoutMenu);
            assertTrue(drawerOpen());
            click(items[i]);
            assertFalse(drawerOpen());
            assertEquals(screens[i], current().getClass());
            if (pages[i] >= 0)
                assertEquals(pages[i], ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        }

        // 300 ms of idle lets the banner be added to notificationsContainer before its texts are
        // collected.
        main.notifier.show(R.drawable.success_icon, "Hello", "From the banner");
        idle(300);
        assertTrue(Screens.texts(main.findViewById(R.id.notificationsContainer)).contains("From the banner"));

        // Back: closes the drawer, then steps back to Main, then asks before leaving
        click(R.id.layoutMenu);
        assertTrue(drawerOpen());
        back();
        assertFalse(drawerOpen());
        click(R.id.btnProfileViews);
        back();
        assertTrue(current() instanceof MainPagerFragment);
        // On the main page, the first Back only shows a toast; the second finishes the activity.
        back();
        assertEquals(string(R.string.pressBackAgainToExit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    private void back() throws InterruptedException {
        // onKeyDown is called directly rather than through key dispatch, then 300 ms of idle lets
        // the work it posts run.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(300);
    }

    /** Lets the drawer slide, frame by frame, and tells whether it is open. */
    private boolean drawerOpen() {
        // Each of the 20 frames advances the looper 50 ms and draws the decor view onto an
        // off-screen 360x640 bitmap, one second in all, before the drawer's state is read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(canvas);
        }
        return main.drawerLayout.isDrawerOpen(Gravity.LEFT);
    }
}

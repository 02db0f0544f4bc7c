package net.sylevo.whocalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.sylevo.whocalls.calllog.CallLogDao;
import net.sylevo.whocalls.finder.FindingFragment;
import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.services.phoneService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Caller ID on an incoming call, the Details screen its notification opens, and the call log tab. */
public class CallerIdTest extends AppTest {
    private TelephonyManager telephony;

    @Before
    public void phone() {
        phoneService.isRunning = false;
        telephony = (TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The splash starts phoneService; the host creates it as Android would. */
    private ServiceController<phoneService> startAppWithPhoneService() throws Exception {
        startApp();
        Intent service;
        ServiceController<phoneService> controller = null;
        while ((service = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (service.getComponent().getClassName().equals(phoneService.class.getName()))
                controller = Robolectric.buildService(phoneService.class, service).create().startCommand(0, 1);
        assertTrue(phoneService.isRunning);
        return controller;
    }

    private void ring(String number) {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    /** The caller-ID window, or null when none is shown. */
    private View overlay() {
        WindowManager wm = (WindowManager) main.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (view.findViewById(R.id.layoutOverlay) != null)
                return view;
        return null;
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    private boolean overlayShows(final String text) throws InterruptedException {
        return waitFor(new Screens.Condition() {
            public boolean holds() {
                return overlay() != null && Screens.texts(overlay()).contains(text);
            }
        });
    }

    private boolean overlayGone(long millis) throws InterruptedException {
        return Screens.waitFor(new Screens.Condition() {
            public boolean holds() {
                return overlay() == null;
            }
        }, millis);
    }

    @Test
    public void knownCallerIsFoundNotifiedAndLogged() throws Exception {
        startAppWithPhoneService();
        new OtherUser(server, "Ann Lee", "+12025550123", "ann@example.com", redPhoto());
        ring("2025550123");
        assertEquals("[" + main.getString(R.string.searching) + ", United States, [" + main.getString(R.string.close) + "]]",
                Screens.texts(overlay()).toString());
        overlay().findViewById(R.id.layoutOverlay).clearAnimation(); // the enter animation, for the picture
        shot(overlay(), "caller-overlay-searching.png");
        assertTrue("notified", waitFor(new Screens.Condition() {
            public boolean holds() {
                return notification() != null;
            }
        }));
        Notification n = notification();
        assertEquals("2025550123 - Ann Lee", n.extras.getString(Notification.EXTRA_TITLE));
        // the overlay shows the caller found, with the photo, and stays while the call rings
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[Ann Lee, [" + main.getString(R.string.close) + "]]", Screens.texts(overlay()).toString());
        assertTrue("the caller's photo", waitFor(new Screens.Condition() {
            public boolean holds() {
                return isRed(((ImageView) overlay().findViewById(R.id.imgCaller)).getDrawable());
            }
        }));

        final Details details = Robolectric.buildActivity(Details.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        String shown = Screens.text(details);
        assertTrue(shown, shown.contains("Ann Lee") && shown.contains("+12025550123"));
        assertTrue("the caller's photo", waitFor(new Screens.Condition() {
            public boolean holds() {
                return isRed(((ImageView) details.findViewById(R.id.imgContact)).getDrawable());
            }
        }));
        Screens.shot(details.getWindow().getDecorView(), new File("target/screens/caller-details.png"));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue("the window goes when the call ends", overlayGone(5000));

        // the next call from that number shows the caller found before, with the photo
        ring("2025550123");
        assertEquals("[Ann Lee, [" + main.getString(R.string.close) + "]]", Screens.texts(overlay()).toString());
        assertTrue("the caller's photo", waitFor(new Screens.Condition() {
            public boolean holds() {
                return isRed(((ImageView) overlay().findViewById(R.id.imgCaller)).getDrawable());
            }
        }));
        shot(overlay(), "caller-overlay-known.png");
        overlay().findViewById(R.id.btnClose).performClick();
        assertTrue("closed", overlayGone(5000));

        click(R.id.btnCallLogs);
        assertTrue(current() instanceof MainPagerFragment);
        idle(500);
        assertEquals(screen(), 3, screen().split("Ann Lee\n2025550123\n").length);
    }

    private static byte[] redPhoto() {
        Bitmap bitmap = Bitmap.createBitmap(33, 33, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static boolean isRed(Drawable drawable) {
        return drawable instanceof BitmapDrawable && Color.red(((BitmapDrawable) drawable).getBitmap().getPixel(5, 5)) > 200
                && Color.green(((BitmapDrawable) drawable).getBitmap().getPixel(5, 5)) < 50;
    }

    /** Lays the window out at the screen's width (the host's part) and saves a PNG of it. */
    private void shot(View window, String name) throws Exception {
        window.measure(View.MeasureSpec.makeMeasureSpec(main.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        Screens.shot(window, new File("target/screens/" + name));
    }

    @Test
    public void detailsButtonsActOnTheFirstMatch() throws Exception {
        startAppWithPhoneService();
        new OtherUser(server, "Ann Lee", "+12025550123", "ann@example.com", null);
        ring("2025550123");
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return notification() != null;
            }
        }));
        Details details = Robolectric.buildActivity(Details.class, shadowOf(notification().contentIntent).getSavedIntent()).setup().get();

        details.findViewById(R.id.btnDial).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+12025550123", dial.getDataString());
        details.findViewById(R.id.btnSms).performClick();
        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals("sms:+12025550123", sms.getDataString());
        details.findViewById(R.id.btnAddContact).performClick();
        Intent add = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("Ann Lee", add.getStringExtra("name"));
        assertEquals("+12025550123", add.getStringExtra("phone"));

        details.findViewById(R.id.btnSearch).performClick();
        Intent search = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        main.onNewIntent(search);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current() instanceof FindingFragment);

        details.findViewById(R.id.btnClose).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void callLogListsNewestFirstWithCallAndCopy() throws Exception {
        startApp();
        click(R.id.btnCallLogs);
        idle(300);
        assertTrue(screen(), screen().contains(main.getString(R.string.noRecordsYet)));

        CallLogDao dao = new CallLogDao(main);
        dao.open();
        dao.insert("Old Caller", "+12025550111", null, null, System.currentTimeMillis() - 3600000);
        dao.insert("New Caller", "+12025550122", "new@example.com", null, System.currentTimeMillis());
        dao.close();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        pager.setCurrentItem(0);
        idle(300);
        pager.setCurrentItem(1); // the tab refreshes when selected
        idle(300);
        String shown = screen();
        assertTrue(shown, shown.indexOf("New Caller") < shown.indexOf("Old Caller") && shown.contains("new@example.com"));

        ListView list = (ListView) main.findViewById(R.id.lvCallLogs);
        list.getChildAt(0).findViewById(R.id.layoutCall).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(2);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("new@example.com", clipboard.getText().toString());

        list.getChildAt(1).findViewById(R.id.layoutCall).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(0);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:+12025550111", call.getDataString());

        // rows that hid the e-mail of callers without one are reused, as the list scrolls, for one with it
        dao.open();
        dao.insert("Third Caller", "+12025550144", "third@example.com", null, System.currentTimeMillis());
        for (int i = 0; i < 12; i++)
            dao.insert("Caller " + i, "+120255502" + (10 + i), null, null, System.currentTimeMillis());
        dao.close();
        pager.setCurrentItem(0);
        idle(300);
        pager.setCurrentItem(1);
        idle(300);
        for (int i = 0; i < 6; i++)
            list.scrollListBy(list.getHeight() / 2);
        idle(300);
        assertTrue(screen(), screen().contains("Third Caller") && screen().contains("third@example.com"));
    }

    @Test
    public void callerInTheDeviceContactsOrHiddenGetsNoOverlay() throws Exception {
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        FakeContactsProvider.add(1, 1, "Bob Friend", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+1 202 555 0177");
        startAppWithPhoneService();
        ring("2025550177");
        idle(1000);
        assertNull(overlay());
        ring(""); // a hidden number
        idle(1000);
        assertNull(overlay());
        assertNull(notification());
    }

    @Test
    public void unknownCallerShowsNoMatches() throws Exception {
        startAppWithPhoneService();
        ring("2025550188");
        assertTrue(overlayShows(main.getString(R.string.valNoMatchesFound)));
        shot(overlay(), "caller-overlay-nomatch.png");
        assertNull(notification());
    }

    @Test
    public void aDestroyedServiceNoLongerAnswersCalls() throws Exception {
        startAppWithPhoneService().destroy();
        ring("2025550188");
        idle(1000);
        assertNull(overlay());
    }

    @Test
    public void aRefusedTokenAsksForARestartOnly() throws Exception {
        startAppWithPhoneService();
        new Preferences(main).setToken("stale");
        ring("2025550188");
        assertTrue(overlayShows(main.getString(R.string.couldNotVerifyRestartApp)));
        idle(300);
        assertTrue(Screens.texts(overlay()).contains(main.getString(R.string.couldNotVerifyRestartApp)));
    }

    @Test
    public void networkErrorShowsForFiveSecondsThenHides() throws Exception {
        startAppWithPhoneService();
        server.stop();
        ring("2025550188");
        assertTrue(overlayShows(main.getString(R.string.sorryErrorConnectingToServer)));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNotNull("still shown before 5 s", overlay());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("hidden after 5 s", overlayGone(3000));
    }
}

package net.sylevo.whocalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import net.sylevo.whocalls.LiveClient.LiveHubClient;

import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.sms.VerifySuccessFragment;
import server.ReplacementServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as its user runs it: the replacement server up, the serverUrl setting pointing at it,
 * the manifest's permissions granted as at install, a SIM in a US phone, and SplashScreen
 * launched; the EULA is accepted by tapping Accept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected ReplacementServer server;
    protected MainActivity main;

    @Before
    public void upServer() throws Exception {
        resetLive();
        server = new ReplacementServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("us");
        shadowOf(telephony).setDeviceId("35000000000001");
        shadowOf(telephony).setLine1Number("+12025550100");
        app.getSharedPreferences("net.greatbit.whocalls.preferences", Context.MODE_PRIVATE)
                .edit().putString("serverUrl", server.url()).commit();
    }

    @After
    public void downServer() {
        LiveHubClient.stop();
        server.stop();
    }

    /** The live client's state is static: each test starts it afresh. */
    static void resetLive() throws Exception {
        for (String name : new String[]{"connected", "reconnecting", "autoReconnect"}) {
            Field field = LiveHubClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("autoReconnect"));
        }
    }

    /** Launches the app from its launcher activity through to MainActivity. */
    protected MainActivity startApp() throws Exception {
        final ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        if (eula != null && eula.isShowing())
            eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the splash goes on to the main screen", Screens.waitFor(new Screens.Condition() {
            public boolean holds() {
                return shadowOf(splash.get()).peekNextStartedActivity() != null;
            }
        }, 30000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(500);
        return main;
    }

    /**
     * Verifies the user through the app's own screens (VerifyStart, profile form, SMS), with the
     * SMS handed to the replacement server as the carrier would, from the given number.
     */
    protected void verify(String name, String email, String fromNumber) throws Exception {
        FragmentNavigator.replaceFragmentWithAnimation(main.getSupportFragmentManager(),
                VerifyStartFragment.newInstance(), "VerifyStart", R.anim.slide_left_in, R.anim.slide_left_out, false);
        idle(300);
        click(R.id.btnNext);
        type(R.id.txtName, name);
        type(R.id.txtEmail, email);
        click(R.id.btnNext);
        click(R.id.btnVerify);
        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertTrue("the verification SMS is sent", Screens.waitFor(new Screens.Condition() {
            public boolean holds() {
                return sms.getLastSentTextMessageParams() != null;
            }
        }, 15000));
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        sms.clearLastSentTextMessageParams();
        sent.getSentIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(200);
        sent.getDeliveryIntent().send(main, Activity.RESULT_OK, new Intent());
        idle(200);
        assertTrue(server.deliverSms(fromNumber, sent.getDestinationAddress(), sent.getText()));
        for (int i = 0; i < 30 && !(current() instanceof VerifySuccessFragment); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            idle(100);
        }
        assertTrue("verified", current() instanceof VerifySuccessFragment);
    }

    protected Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
    }

    protected String screen() {
        return Screens.text(main);
    }

    protected void click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        idle(300);
    }

    protected void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    protected String textOf(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Lets the app run (main looper and its background work) for a while. */
    protected static void idle(long millis) throws InterruptedException {
        Screens.waitFor(new Screens.Condition() {
            public boolean holds() {
                return false;
            }
        }, millis);
    }

    protected static boolean waitFor(Screens.Condition condition) throws InterruptedException {
        return Screens.waitFor(condition, 15000);
    }
}

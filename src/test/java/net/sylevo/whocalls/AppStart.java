package net.sylevo.whocalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the replacement server comes up, the serverUrl setting points the
 * app at it, and SplashScreen is launched as the launcher would; each screen's text is printed
 * and saved as a PNG in target/screens/ on the way to the main screen. The host's part only:
 * the permissions are granted as at install, the EULA is accepted as a user taps Accept.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer();
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            app.getSharedPreferences("net.greatbit.whocalls.preferences", Context.MODE_PRIVATE)
                    .edit().putString("serverUrl", server.url()).commit();
            System.out.println("Replacement server: " + server.url());

            final ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
            show("1-splash", splash.get());
            AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
            if (eula != null && eula.isShowing()) {
                System.out.println("(tapping Accept)");
                eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Screens.waitFor(new Screens.Condition() {
                public boolean holds() {
                    return shadowOf(splash.get()).peekNextStartedActivity() != null;
                }
            }, 30000);
            show("2-splash", splash.get());
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            if (next == null) {
                System.out.println("The splash screen did not go on.");
                return;
            }
            final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
            Screens.waitFor(new Screens.Condition() {
                public boolean holds() {
                    return false;
                }
            }, 1500);
            show("3-main", main.get());
        } finally {
            server.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(Screens.text(activity));
        File file = new File("target/screens/" + name + ".png");
        Screens.shot(activity.getWindow().getDecorView(), file);
        System.out.println("(screenshot: " + file + ")");
    }
}

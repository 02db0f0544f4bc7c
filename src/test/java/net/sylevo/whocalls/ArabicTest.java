package net.sylevo.whocalls;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.sylevo.whocalls.finder.CallLogsFragment;
import net.sylevo.whocalls.finder.CommentsFragment;
import net.sylevo.whocalls.finder.ResultsFragment;
import net.sylevo.whocalls.finder.UserProfileFragment;
import net.sylevo.whocalls.finder.FinderFragment;
import net.sylevo.whocalls.adapters.MainPagerAdapter;
import net.sylevo.whocalls.helpers.ArabicTextShaper;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.services.OnlineService;
import net.sylevo.whocalls.services.contactsSyncService;
import net.sylevo.whocalls.services.phoneService;
import net.sylevo.whocalls.views.CustomButton;
import net.sylevo.whocalls.views.CustomTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: Arabic shaping and the mirrored screens; the keep-alive alarm. */
@Config(qualifiers = "ar-w360dp-h640dp-xhdpi")
public class ArabicTest extends AppTest {
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void shapesJoinedLettersLamAlefAndMixedRuns() {
        // بيت: initial beh, medial yeh, final teh
        assertEquals("\uFE91\uFEF4\uFE96", ArabicTextShaper.shape("\u0628\u064A\u062A"));
        // لا is one isolated ligature; in سلام it is the final ligature after an initial seen,
        // and meem after alef stands alone
        assertEquals("\uFEFB", ArabicTextShaper.shape("\u0644\u0627"));
        assertEquals("\uFEB3\uFEFC\uFEE1", ArabicTextShaper.shape("\u0633\u0644\u0627\u0645"));
        // دار: dal and alef join only to the letter before them
        assertEquals("\uFEA9\uFE8D\uFEAD", ArabicTextShaper.shape("\u062F\u0627\u0631"));
        // the runs of a mixed line swap places, each keeping its own order
        assertEquals("\uFE91\uFEF4\uFE96Call ", ArabicTextShaper.shape("Call \u0628\u064A\u062A"));
    }

    @Test
    public void arabicStartMirrorsTheDrawerAndPagerAndShapesTheClipboardPrompt() throws Exception {
        Locale.setDefault(new Locale("ar"));
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("eula", Context.MODE_PRIVATE).edit().putBoolean("eula.accepted", true).commit();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("value", "+12025550123"));
        startApp();
        assertEquals("ar", main.language);
        assertTrue(main.findViewById(R.id.txtUserName) instanceof CustomTextView);
        Button find = (Button) main.findViewById(R.id.btnViewProfile);
        assertTrue(find instanceof CustomButton);
        assertEquals(ArabicTextShaper.getTypeface(main), find.getTypeface());

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) prompt.findViewById(android.R.id.message)).getText().toString();
        assertEquals(String.format(main.getString(R.string.wouldLikeToSearchNumber), "12025550123+"), message);
        prompt.dismiss();

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        MainPagerAdapter tabs = (MainPagerAdapter) pager.getAdapter();
        assertTrue(tabs.getItem(0) instanceof CallLogsFragment);
        assertTrue(tabs.getItem(1) instanceof FinderFragment);
        assertEquals("the finder tab is selected, on the right", 1, pager.getCurrentItem());

        click(R.id.layoutMenu);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.LEFT));
        Screens.shot(main.getWindow().getDecorView(), new File("target/screens/ar-drawer.png"));

        // a verified user's own page: the comments come first and the profile, page 0, is shown on the right
        verify("Ann Lee", "ann@example.com", "+12025550100");
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("forwardAction", "UserProfile")
                .putExtra("userId", RsaUtils.getStoredSettings(main).id));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(current() instanceof ResultsFragment);
        ViewPager results = (ViewPager) current().getView().findViewById(R.id.viewPager);
        assertTrue(((FragmentPagerAdapter) results.getAdapter()).getItem(0) instanceof CommentsFragment);
        assertTrue(((FragmentPagerAdapter) results.getAdapter()).getItem(1) instanceof UserProfileFragment);
        assertEquals(1, results.getCurrentItem());
    }

    @Test
    public void theAlarmRestartsStoppedServices() throws Exception {
        phoneService.isRunning = false;
        contactsSyncService.running = true;
        OnlineService.isRunning = false;
        Robolectric.buildService(OnlineService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(5 * 60 * 1000, alarm.interval);
        while (shadowOf(app).getNextStartedService() != null) ;
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        List<String> started = new ArrayList<String>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            started.add(i.getComponent().getClassName());
        assertEquals(Arrays.asList(phoneService.class.getName(), OnlineService.class.getName()), started);
    }
}

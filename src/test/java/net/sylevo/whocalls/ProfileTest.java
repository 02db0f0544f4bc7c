/*
 * Exercises My profile end to end. Each test verifies a user, opens the profile from the drawer
 * header and works through the current fragment, checking both the views and the settings stored
 * by RsaUtils. Photos come from the SmsVerifyTest.Gallery provider with a file the test writes, or
 * from a file written where the fragment expects camera output. The Facebook Session is static
 * test state: it is reset before each test and given a user and friends before the login button is
 * pressed.
 */
package net.sylevo.whocalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import net.sylevo.whocalls.finder.EditProfileFragment;
import net.sylevo.whocalls.finder.ImageFragment;
import net.sylevo.whocalls.finder.ProfileFragment;
import net.sylevo.whocalls.finder.ProfileViewsUnlockFragment;
import net.sylevo.whocalls.finder.ResultsFragment;
import net.sylevo.whocalls.finder.SyncFragment;
import net.sylevo.whocalls.finder.SynchronizeUnlockFragment;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.model.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, editing it, and linking it with Facebook. */
public class ProfileTest extends AppTest {

    @Before
    public void nobodySignedIn() {
        // Clears any user and active session left by an earlier test, so a login tap with nothing
        // set ends cancelled.
        Session.signIn(null, null);
        Session.setActiveSession(null);
    }

    /** Verifies Ann and opens My profile from the drawer's header. */
    private void openMyProfile() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", "+12025550100");
        click(R.id.layoutProfile);
        assertTrue(current() instanceof ProfileFragment);
    }

    private View onScreen(int id) {
        // Searches only the current fragment's view, not the drawer that shares the window.
        return current().getView().findViewById(id);
    }

    private void tap(int id) throws InterruptedException {
        onScreen(id).performClick();
        // Idles after each tap so the fragment switch or dialog it starts is in place before the
        // next check.
        idle(300);
    }

    private String banner() {
        // Save confirmations and validation errors appear in this container, not inside the
        // fragment.
        return Screens.texts(main.findViewById(R.id.notificationsContainer)).toString();
    }

    @Test
    public void myProfileShowsTheStoredUserAndItsButtonsLeadOn() throws Exception {
        openMyProfile();
        String screen = Screens.texts(current().getView()).toString();
        assertTrue(screen, screen.contains("Ann Lee") && screen.contains("ann@example.com") && screen.contains("+12025550100"));
        tap(R.id.btnProfileViews);
        assertTrue(current() instanceof ProfileViewsUnlockFragment);
        // Each detour returns through the drawer header, so every button is tapped from a fresh My
        // profile.
        click(R.id.layoutProfile);
        tap(R.id.btnSync);
        assertTrue(current() instanceof SyncFragment || current() instanceof SynchronizeUnlockFragment);
        click(R.id.layoutProfile);
        tap(R.id.btnViewWall);
        assertTrue(current() instanceof ResultsFragment);
        click(R.id.layoutProfile);
        tap(R.id.btnEditProfile);
        assertTrue(current() instanceof EditProfileFragment);
    }

    @Test
    public void editedProfileIsSavedAndShownOnMyProfileAndInTheDrawer() throws Exception {
        openMyProfile();
        tap(R.id.btnEditProfile);
        type(R.id.txtName, "Ann Marie Lee");
        type(R.id.txtJobTitle, "Pilot");
        type(R.id.txtEmail, "annmarie@example.com");
        // the photo: "choose existing" and a picture in the gallery
        tap(R.id.frmImage);
        // In the photo dialog, item 0 picks an existing image, item 1 the camera and item 2
        // removal, as the later steps use them.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The gallery provider's static path is pointed at the file written below.
        SmsVerifyTest.Gallery.path = new File(main.getCacheDir(), "portrait.jpg").getPath();
        // a portrait, dark above its middle and pink below
        Bitmap picture = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffcc3366);
        int[] dark = new int[300 * 300];
        Arrays.fill(dark, 0xff000000);
        // Fills the top 300×300 square of the 300×600 bitmap with black, leaving the bottom half
        // at 0xcc3366.
        picture.setPixels(dark, 0, 300, 0, 0, 300, 300);
        FileOutputStream out = new FileOutputStream(SmsVerifyTest.Gallery.path);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Robolectric.setupContentProvider(SmsVerifyTest.Gallery.class, "gallery");
        // Answers the pick intent the fragment started with a content URI under the gallery
        // authority registered above.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/1")));
        // Waits until the progress view is hidden before saving.
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return onScreen(R.id.progress).getVisibility() != View.VISIBLE;
            }
        }));
        tap(R.id.btnSave);
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return current() instanceof ProfileFragment;
            }
        }));
        assertTrue(banner(), banner().contains(main.getString(R.string.profileSavedSuccessfully)));

        UserProfile stored = RsaUtils.getStoredSettings(main);
        assertEquals("Ann Marie Lee", stored.name);
        assertEquals("Pilot", stored.job);
        assertEquals("annmarie@example.com", stored.email);
        // The image is stored as a server URL under Images/, which shows that saving uploaded the
        // picture.
        assertTrue(stored.image, stored.image.startsWith(server.url() + "Images/"));
        String drawer = Screens.texts(main.findViewById(R.id.layoutProfile)).toString();
        assertTrue(drawer, drawer.contains("Ann Marie Lee") && drawer.contains("Pilot"));
        String screen = Screens.texts(current().getView()).toString();
        assertTrue(screen, screen.contains("Ann Marie Lee") && screen.contains("Pilot") && screen.contains("annmarie@example.com"));
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return onScreen(R.id.progress).getVisibility() != View.VISIBLE;
            }
        }));
        // Writes a screenshot to target/screens; it asserts nothing.
        Screens.shot(main.getWindow().getDecorView(), new File("target/screens/my-profile-edited.png"));
        // the drawer's round picture is the middle of the portrait: pink below its centre
        View round = main.findViewById(R.id.layoutProfile).findViewById(R.id.imgUser);
        Bitmap drawn = Bitmap.createBitmap(round.getWidth(), round.getHeight(), Bitmap.Config.ARGB_8888);
        round.draw(new Canvas(drawn));
        // Samples the centre column at three quarters of the height, inside the pink half; the
        // delta 0x20 accepts red from 172 to 236 around 0xcc (204), which leaves room for JPEG
        // loss and scaling.
        assertEquals(0xcc, Color.red(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() * 3 / 4)), 0x20);
        tap(R.id.imgProfile);
        assertTrue(current() instanceof ImageFragment);

        // a camera photo is previewed; then the photo is removed: the frame now offers "remove image" third
        click(R.id.layoutProfile);
        tap(R.id.btnEditProfile);
        tap(R.id.frmImage);
        Robolectric.setupContentProvider(SmsVerifyTest.Gallery.class, "media");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // The fragment's photoFile is where it expects the camera to write, so the test writes the
        // photo there itself.
        File shot = ((EditProfileFragment) current()).photoFile;
        // Creates the directory first, since FileOutputStream fails when the parent is missing.
        shot.getParentFile().mkdirs();
        picture.eraseColor(0xff33cc66);
        out = new FileOutputStream(shot);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The camera result carries no data intent; the fragment reads the photo from photoFile.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue("the camera photo is shown", waitFor(new Screens.Condition() {
            public boolean holds() {
                Drawable shown = ((ImageView) onScreen(R.id.imgProfile)).getDrawable();
                return onScreen(R.id.progress).getVisibility() != View.VISIBLE
                        && shown instanceof BitmapDrawable && Color.green(((BitmapDrawable) shown).getBitmap().getPixel(5, 5)) > 150;
            }
        }));
        tap(R.id.frmImage);
        // With a photo set, the dialog's third item removes it.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        tap(R.id.btnSave);
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return current() instanceof ProfileFragment;
            }
        }));
        // After removal the save stores no image at all.
        assertNull(RsaUtils.getStoredSettings(main).image);
    }

    @Test
    public void saveIsRefusedForAnEmptyNameAndABadEmail() throws Exception {
        openMyProfile();
        tap(R.id.btnEditProfile);
        type(R.id.txtName, "");
        tap(R.id.btnSave);
        assertTrue(banner(), banner().contains(main.getString(R.string.nameRequired)));
        type(R.id.txtName, "Ann Lee");
        // With the name valid again, only the email can cause this refusal.
        type(R.id.txtEmail, "ann@example");
        tap(R.id.btnSave);
        assertTrue(banner(), banner().contains("Please enter a valid email"));
        assertTrue(current() instanceof EditProfileFragment);
        // Refused saves leave the stored email as it was at verification.
        assertEquals("ann@example.com", RsaUtils.getStoredSettings(main).email);
    }

    private static GraphUser fbUser(String id, String name) throws Exception {
        // Builds a GraphUser from plain JSON, giving the session a user with only an id and a
        // name.
        return GraphObject.Factory.create(new JSONObject().put("id", id).put("name", name), GraphUser.class);
    }

    @Test
    public void facebookLoginCancelsWithNobodySignedInAndLinksAnAccountWithItsFriends() throws Exception {
        openMyProfile();
        // nobody signed in: the login ends cancelled and the login button stays
        tap(R.id.btnFacebookLogin);
        assertEquals(View.VISIBLE, onScreen(R.id.btnFacebookLogin).getVisibility());
        assertEquals(View.GONE, onScreen(R.id.layoutFacebookLogout).getVisibility());
        final android.content.SharedPreferences prefs =
                main.getSharedPreferences("net.greatbit.whocalls.preferences", Context.MODE_PRIVATE);
        assertNull(prefs.getString("fb_user", null));

        // Signs in a user with two friends, so the next tap links the account instead of ending
        // cancelled.
        Session.signIn(fbUser("555", "Ann Lee"), Arrays.asList(fbUser("901", "Bo Wu"), fbUser("902", "Cy Orr")));
        tap(R.id.btnFacebookLogin);
        // The friends are stored only once the login completes, so the test waits for them.
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return prefs.getString("fb_friends", null) != null;
            }
        }));
        JSONArray friends = new JSONArray(prefs.getString("fb_friends", null));
        assertEquals(2, friends.length());
        // Friends are stored in the order given, each entry a string that contains the name.
        assertTrue(friends.getString(1).contains("Cy Orr"));
        assertEquals("555", new JSONObject(prefs.getString("fb_user", null)).getString("id"));
        assertEquals(View.VISIBLE, onScreen(R.id.layoutFacebookLogout).getVisibility());
        assertEquals(View.GONE, onScreen(R.id.btnFacebookLogin).getVisibility());

        tap(R.id.btnFacebookLogout);
        // Logout closes the session and brings the login button back.
        assertTrue(Session.getActiveSession().isClosed());
        assertEquals(View.VISIBLE, onScreen(R.id.btnFacebookLogin).getVisibility());
    }
}

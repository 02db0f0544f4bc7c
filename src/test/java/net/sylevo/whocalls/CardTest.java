/*
 * Drives the app through Robolectric against the shared server, with Ann verified on this device
 * and other users acting through direct OtherUser HTTP calls. The scenario helpers build on each
 * other: annAndBob fills annId and bob, and must run before openBobsCard, asAnn or bobAnswers,
 * which read them. The navigation helpers find pages inside the current ResultsFragment by type
 * and poll with waitFor until lists and cards finish loading. Each test then checks visible texts,
 * started intents, the clipboard, and the server's own record of requests, comments and shared
 * user fields.
 */
package net.sylevo.whocalls;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import net.sylevo.whocalls.finder.CommentsFragment;
import net.sylevo.whocalls.finder.ImageFragment;
import net.sylevo.whocalls.finder.ProfileFragment;
import net.sylevo.whocalls.finder.ProfileViewsUnlockFragment;
import net.sylevo.whocalls.finder.RequestsFragment;
import net.sylevo.whocalls.finder.ResultsFragment;
import net.sylevo.whocalls.finder.UserProfileFragment;
import net.sylevo.whocalls.finders.match;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.sms.VerifyStartFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact card, the comments wall and contact-details requests between Ann (this phone) and Bob (another). */
public class CardTest extends PointsAppTest {
    /**
     * Set only by annAndBob; tests that skip it must not call helpers that use it.
     */
    private OtherUser bob;
    private long annId;

    /** Ann verifies in the app; Bob, with a photo, on his own phone, then comments on Ann's wall. */
    private void annAndBob() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", ANN);
        // Read after verify has stored the settings; other users address Ann by this id in request
        // and comment bodies.
        annId = RsaUtils.getStoredSettings(main).id;
        bob = new OtherUser(server, "Bob Stone", "+12025550111", "bob@example.com", new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        // This comment gives Ann's wall its only row, which openBobsCard clicks; without it rowsOf
        // would time out and fail.
        bob.call("POST", "Comments", "application/json", ("{\"userId\":" + annId + ",\"text\":\"Hi Ann\"}").getBytes());
    }

    /** Ann opens her wall from My profile: the results pager for her own id, turned to the comments. */
    private CommentsFragment openOwnWall() throws Exception {
        openFromDrawer(R.id.btnViewProfile);
        assertTrue(showing(ProfileFragment.class));
        click(R.id.btnViewWall);
        assertTrue(showing(ResultsFragment.class));
        ((ViewPager) current().getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The pause lets the comments page attach before page searches the child fragments for it.
        idle(300);
        return page(CommentsFragment.class);
    }

    /** Ann taps Bob's comment on her wall and his card loads. */
    private UserProfileFragment openBobsCard() throws Exception {
        ListView rows = rowsOf(openOwnWall(), R.id.lvComments);
        // Clicks the last visible row, which is Bob's comment when the wall holds only that one.
        rows.performItemClick(rows.getChildAt(rows.getChildCount() - 1), rows.getChildCount() - 1, 0);
        assertTrue(showing(ResultsFragment.class));
        return loaded(page(UserProfileFragment.class));
    }

    private UserProfileFragment loaded(final UserProfileFragment card) throws InterruptedException {
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                // The null check covers a fragment whose view is not yet created; the progress
                // layout stays visible while the card is loading.
                return card.getView() != null && !shown(card, R.id.layoutProgress);
            }
        }));
        return card;
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Searches the child fragments of the current screen, normally the results pager, and
        // returns the first match; the AssertionError makes a missing page fail with its name
        // rather than a NullPointerException later.
        for (Fragment f : current().getChildFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private ListView rowsOf(Fragment f, int list) throws InterruptedException {
        final ListView rows = (ListView) f.getView().findViewById(list);
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                // Both the adapter and at least one row are required, so an empty list never
                // satisfies the wait and the assertion fails.
                return rows.getAdapter() != null && rows.getChildCount() > 0;
            }
        }));
        return rows;
    }

    private static boolean shown(Fragment f, int id) {
        // Fails with a NullPointerException if the layout has no view with that id.
        return f.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void tap(Fragment f, int id) throws InterruptedException {
        f.getView().findViewById(id).performClick();
        // The pause gives the click's UI work time to settle before the caller inspects the
        // screen.
        idle(300);
    }

    /** Waits for the request button's answer. */
    private void reads(final Fragment card, final int label) throws InterruptedException {
        assertTrue(main.getString(label), waitFor(new Screens.Condition() {
            public boolean holds() {
                // The wait ends only when the label matches and the button is enabled again, so
                // the next tap lands on a usable button.
                return text(card, R.id.btnRequest).equals(main.getString(label)) && card.getView().findViewById(R.id.btnRequest).isEnabled();
            }
        }));
    }

    /** Taps a view of the card, then an item of the three-item action dialog it opens. */
    private void choose(Fragment f, int id, int item) throws InterruptedException {
        tap(f, id);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The number and email menus each offer three items: per the tests, item 0 starts the dial
        // or send intent, item 1 copies the value, and item 2 starts nothing.
        assertEquals(3, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(item);
        idle(200);
        // Choosing any item must also close the dialog.
        assertFalse(menu.isShowing());
    }

    private String clipboard() {
        // Reads the first item of the primary clip; if nothing was ever copied, getPrimaryClip
        // returns null and this throws.
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A request of Ann's app, sent as it sends it. */
    private JSONObject asAnn(String method, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("auth", RsaUtils.getUserId(main));
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // The "\\A" delimiter makes Scanner return the whole body as one token; the answer's Data
        // object is returned. An error status makes getInputStream throw an IOException instead.
        return new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("Data");
    }

    private static JSONObject data(String answer) throws Exception {
        return new JSONObject(answer).getJSONObject("Data");
    }

    /** Bob reads his inbox (his subscription shows it) and answers the first request. */
    private void bobAnswers(int status) throws Exception {
        // Takes the first request in Bob's inbox, so with several pending only that one is
        // answered.
        long id = data(bob.call("GET", "Requests", null, null)).getJSONArray("Requests").getJSONObject(0).getLong("id");
        // Per the assertions below, status 1 grants the request and status 2 refuses it.
        bob.call("PUT", "Requests", "application/x-www-form-urlencoded", ("RequestId=" + id + "&Status=" + status).getBytes());
    }

    @Test
    public void aUsersCardShowsWhatTheyShareWithCallEmailAndPhotoActions() throws Exception {
        annAndBob();
        // Ann's request is created over HTTP, without the card, so the card first loads with
        // access already granted.
        asAnn("POST", "Requests", "userId=" + bob.id + "&type=0");
        bob.subscribe(0);
        bobAnswers(1);
        UserProfileFragment card = openBobsCard();
        assertEquals(Arrays.asList("Bob Stone", "Engineer", "United States", "+12025550111", "bob@example.com"), Screens.texts(card.getView()));
        // Once a request is granted, the request button is hidden.
        assertFalse(shown(card, R.id.btnRequest));

        choose(card, R.id.txtNumber, 0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+12025550111", dial.getDataString());
        choose(card, R.id.txtNumber, 1);
        assertEquals("+12025550111", clipboard());
        // If item 2 started an activity, the next pop would return it instead of the mail intent,
        // and the ACTION_SEND check would fail.
        choose(card, R.id.txtNumber, 2);
        choose(card, R.id.txtEmail, 0);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("bob@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        choose(card, R.id.txtEmail, 1);
        assertEquals("bob@example.com", clipboard());
        choose(card, R.id.txtEmail, 2);
        // No intent remains, so neither the copy nor item 2 of the email menu started an activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        tap(card, R.id.imgUser);
        assertTrue("the photo opens full screen", showing(ImageFragment.class));

        // a user that does not exist: the card's error layout
        FragmentNavigator.replaceFragment(main.getSupportFragmentManager(), ResultsFragment.newInstanceForUser(999999), "Results", false);
        assertTrue(showing(ResultsFragment.class));
        UserProfileFragment missing = loaded(page(UserProfileFragment.class));
        assertTrue(shown(missing, R.id.layoutError));
        assertFalse(shown(missing, R.id.layoutDetails));
    }

    @Test
    public void askingForDetailsIsPendingUntilCancelledOrRefusedAndOnceGrantedFillsAContact() throws Exception {
        annAndBob();
        bob.subscribe(0);
        UserProfileFragment card = openBobsCard();
        // Before any grant, the number, the email and the contact button are all hidden.
        assertFalse(shown(card, R.id.txtNumber) || shown(card, R.id.txtEmail) || shown(card, R.id.btnCreateOrUpdateContact));
        assertEquals(main.getString(R.string.requestContactDetails), text(card, R.id.btnRequest));

        tap(card, R.id.btnRequest);
        reads(card, R.string.cancelRequest);
        // The pending request shows up in Bob's inbox; cancelling it removes it there too.
        assertEquals(1, data(bob.call("GET", "Requests", null, null)).getJSONArray("Requests").length());
        tap(card, R.id.btnRequest);
        reads(card, R.string.requestContactDetails);
        assertEquals("cancelled", 0, data(bob.call("GET", "Requests", null, null)).getJSONArray("Requests").length());

        tap(card, R.id.btnRequest);
        reads(card, R.string.cancelRequest);
        // Reopening the card reads the request state again from the server rather than from the
        // old fragment.
        card = openBobsCard();
        assertEquals("still pending on a new visit", main.getString(R.string.cancelRequest), text(card, R.id.btnRequest));
        bobAnswers(2);
        card = openBobsCard();
        assertEquals("refused: Ann may ask again", main.getString(R.string.requestContactDetails), text(card, R.id.btnRequest));
        assertFalse(shown(card, R.id.txtNumber) || shown(card, R.id.btnCreateOrUpdateContact));

        tap(card, R.id.btnRequest);
        reads(card, R.string.cancelRequest);
        // After a refusal a fresh request can be made and granted, which reveals the number and
        // hides the button.
        bobAnswers(1);
        card = openBobsCard();
        assertEquals("+12025550111", text(card, R.id.txtNumber));
        assertFalse(shown(card, R.id.btnRequest));
        tap(card, R.id.btnCreateOrUpdateContact);
        Intent contact = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
        // The contact intent carries name, phone and email as separate string extras.
        assertEquals("Bob Stone", contact.getStringExtra("name"));
        assertEquals("+12025550111", contact.getStringExtra("phone"));
        assertEquals("bob@example.com", contact.getStringExtra("email"));
    }

    @Test
    public void aWallListsItsCommentsAndAPostGoesOnTop() throws Exception {
        annAndBob();
        // The pager of Bob's card is turned to index 1, his wall, which starts empty because Bob's
        // comment went to Ann's wall.
        openBobsCard();
        ((ViewPager) current().getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        idle(300);
        CommentsFragment wall = page(CommentsFragment.class);
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return screen().contains(main.getString(R.string.noCommentedPostedBeTheFirst));
            }
        }));
        // Each post must appear as the top row with Ann as its author, and the input must be
        // cleared afterwards.
        for (String text : new String[]{"Nice card, Bob", "See you Friday"}) {
            ((TextView) wall.getView().findViewById(R.id.txtPostComment)).setText(text);
            tap(wall, R.id.btnPostComment);
            final ListView rows = (ListView) wall.getView().findViewById(R.id.lvComments);
            assertTrue(waitFor(new Screens.Condition() {
                public boolean holds() {
                    return rows.getChildCount() > 0 && Screens.texts(rows.getChildAt(0)).contains(text);
                }
            }));
            assertTrue(Screens.texts(rows.getChildAt(0)).contains("Ann Lee"));
            assertEquals("", text(wall, R.id.txtPostComment));
        }
        // The server lists the newest comment first, so index 0 holds the second post, authored by
        // annId.
        JSONArray onServer = data(bob.call("GET", "Comments?userId=" + bob.id, null, null)).getJSONArray("Comments");
        assertEquals("See you Friday", onServer.getJSONObject(0).getString("text"));
        assertEquals(annId, onServer.getJSONObject(0).getLong("userId"));
        assertEquals(2, onServer.length());
    }

    /** A found number's results, as the lookup opens them. */
    private CommentsFragment openFoundNumber() throws Exception {
        // Builds the result list that the lookup would pass, using the same number that Eve's
        // comment query uses below.
        match found = new match();
        found.name = "Dana Cole";
        found.number = "+12025550177";
        FragmentNavigator.replaceFragment(main.getSupportFragmentManager(),
                ResultsFragment.newInstance(1, 2025550177L, Arrays.asList(found)), "Results", false);
        assertTrue(showing(ResultsFragment.class));
        idle(300);
        assertEquals(Arrays.asList("Dana Cole", "United States", "+12025550177"), Screens.texts(page(UserProfileFragment.class).getView()));
        return page(CommentsFragment.class);
    }

    @Test
    public void anUnverifiedUserIsSentToVerificationToComment() throws Exception {
        startApp();
        // For an unverified device, newInstanceForUser gives the verification screen instead of a
        // results pager.
        assertTrue(ResultsFragment.newInstanceForUser(5) instanceof VerifyStartFragment);
        CommentsFragment wall = openFoundNumber();
        TextView input = (TextView) wall.getView().findViewById(R.id.txtPostComment);
        assertEquals(main.getString(R.string.verifyAccountToPostComments), input.getHint().toString());
        // The field cannot take focus, so tapping it leads to verification rather than opening
        // typing.
        assertFalse("no typing", input.isFocusable());
        tap(wall, R.id.txtPostComment);
        assertTrue(showing(VerifyStartFragment.class));

        // a comment that reaches the server anyway is refused (500) and the app sends to verification
        wall = openFoundNumber();
        ((TextView) wall.getView().findViewById(R.id.txtPostComment)).setText("Spam caller");
        tap(wall, R.id.btnPostComment);
        assertTrue(showing(VerifyStartFragment.class));
        // Eve queries by dial code and number and finds no comments, so the refused post was not
        // stored.
        assertEquals(0, data(new OtherUser(server, "Eve Ray", "+12025550133", "eve@example.com", null)
                .call("GET", "Comments?dialCode=1&number=2025550177", null, null)).getJSONArray("Comments").length());
    }

    @Test
    public void theInboxListsWhoAskedAndAcceptOrRejectRemovesTheRow() throws Exception {
        annAndBob();
        // Carl asks after Bob, so both requests wait in Ann's inbox.
        OtherUser carl = new OtherUser(server, "Carl Diaz", "+12025550122", "carl@example.com", null);
        for (OtherUser asker : new OtherUser[]{bob, carl})
            asker.call("POST", "Requests", "application/x-www-form-urlencoded", ("userId=" + annId + "&type=0").getBytes());
        openFromDrawer(R.id.btnRequests);
        assertTrue("600 opens the unlock screen", showing(ProfileViewsUnlockFragment.class));
        assertTrue(server.deliverSms(ANN, "7100", "WC WHO points en 1.0 " + RsaUtils.getToken(main)));
        // After the SMS and the Subscribe call, the same drawer entry opens the inbox instead of
        // the unlock screen.
        asAnn("POST", "Subscribe", "userCode=" + RsaUtils.getToken(main) + "&type=0&periodType=0");

        openFromDrawer(R.id.btnRequests);
        assertTrue(showing(RequestsFragment.class));
        ListView rows = rowsOf(current(), R.id.lvRequests);
        assertEquals(2, rows.getChildCount());
        // Carl asked last and is listed first, so the inbox shows the newest request first.
        assertEquals("Carl Diaz", Screens.texts(rows.getChildAt(0)).get(0));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue("a row opens the asker's card", showing(ResultsFragment.class));
        assertEquals("Carl Diaz", text(loaded(page(UserProfileFragment.class)), R.id.txtName));

        openFromDrawer(R.id.btnRequests);
        assertTrue(showing(RequestsFragment.class));
        rows = rowsOf(current(), R.id.lvRequests);
        // Row 1 is Bob's request; accepting it shares Ann's email, which is checked from Bob's
        // side.
        rows.getChildAt(1).findViewById(R.id.btnAccept).performClick();
        // The anonymous Condition needs a final reference to the list.
        final ListView list = rows;
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return list.getChildCount() == 1;
            }
        }));
        JSONObject annForBob = data(bob.call("GET", "Users?userId=" + annId, null, null)).getJSONObject("User");
        assertEquals("ann@example.com", annForBob.getString("email"));

        // Only Carl's row is left; rejecting it empties the inbox and leaves Ann's email hidden
        // from him.
        rows.getChildAt(0).findViewById(R.id.btnReject).performClick();
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return screen().contains(main.getString(R.string.noRequestsAtTheMoment));
            }
        }));
        JSONObject annForCarl = data(carl.call("GET", "Users?userId=" + annId, null, null)).getJSONObject("User");
        assertFalse("rejected: nothing shared", annForCarl.has("email"));
    }
}

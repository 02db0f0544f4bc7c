/*
 * Tests searching by number or e-mail from the finder, the country picker, the clipboard prompt
 * and a forwarded intent, plus the messages for refused input, no match, timeout, a bad answer and
 * a connection error. Before each test the static country choice is cleared and Bob is registered,
 * so every test can find him. Searches type into the box and press Find, then wait for the
 * Results, NoResults or Message screen. FakeServer is assigned to HttpHelper.cipherTextB to get
 * silent, malformed or refused answers.
 */
package net.sylevo.whocalls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.finder.FinderFragment;
import net.sylevo.whocalls.finder.FindingFragment;
import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.finder.MessageFragment;
import net.sylevo.whocalls.finder.NoResultsFragment;
import net.sylevo.whocalls.finder.ResultsFragment;
import net.sylevo.whocalls.helpers.HttpHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {
    static final String BOB = "+12025550142";

    @Before
    public void bob() throws Exception {
        // A static field outlives one test in the same JVM, so without this a country picked in
        // one test would carry into the next.
        FinderFragment.selectedCountry = null;
        new OtherUser(server, "Bob Ray", BOB, "bob@example.com", null);
    }

    @Test
    public void numberSearchWithACountryPickedFromTheFilteredPickerShowsTheContactCard() throws Exception {
        // With SIM country "gb" the finder starts with United Kingdom selected.
        simCountry("gb");
        startApp();
        assertEquals("United Kingdom", textOf(R.id.txtCountryName));
        click(R.id.txtForNumber);
        click(R.id.layoutSelectCountry);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.txtFilterCountry)).setText("united st");
        idle(300);
        ListView list = (ListView) picker.findViewById(R.id.lvCountries);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(300);
        // Picking a country closes the picker and sets the finder's country.
        assertFalse(picker.isShowing());
        assertEquals("United States", textOf(R.id.txtCountryName));
        // A local US number with brackets, read with United States selected, resolves to BOB.
        type(R.id.txtNumberOrEmail, "(202) 555-0142");
        click(R.id.btnFinder);
        assertResults("Bob Ray", "Engineer", BOB);
    }

    @Test
    public void emailSearchFromTheKeyboardFindsTheNameAnotherUserSyncedItUnder() throws Exception {
        OtherUser cy = new OtherUser(server, "Cy Doe", "+12025550143", "cy@example.com", null);
        cy.subscribe(2);
        // Dana is no user; her name can only come from the contact Cy synced with that e-mail.
        cy.call("POST", "Contacts", "application/json",
                "{\"Contacts\":[{\"Id\":1,\"Name\":\"Dana Fox\",\"Numbers\":[],\"Emails\":[\"dana@example.com\"]}]}".getBytes());
        startApp();
        click(R.id.txtForEmail);
        // Choosing e-mail switches the box to an e-mail keyboard.
        assertEquals("an e-mail keyboard", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) main.findViewById(R.id.txtNumberOrEmail)).getInputType());
        type(R.id.txtNumberOrEmail, "dana@example.com");
        ((EditText) main.findViewById(R.id.txtNumberOrEmail)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(300);
        assertResults("Dana Fox", "dana@example.com");
    }

    /** As typed: an e-mail with the keyboard's trailing space; a foreign number with its area code in brackets. */
    @Test
    public void aTrailingSpaceAfterAnEmailAndBracketsInAnInternationalNumberAreSearched() throws Exception {
        new OtherUser(server, "Liz Hart", "+442079460958", "liz@example.com", null);
        startApp();
        // The default stays United States, yet the +44 number below is found as a United Kingdom
        // number.
        assertEquals("United States", textOf(R.id.txtCountryName));
        search("bob@example.com ");
        assertResults("Bob Ray", "bob@example.com");
        // Find People goes back to the pager for the second search.
        click(R.id.btnFindPeople);
        search("+44 (20) 7946 0958");
        assertResults("Liz Hart", "+442079460958", "United Kingdom");
    }

    @Test
    public void clipboardOffersEachNewEmailOrValidNumberOnceAndYesSearchesIt() throws Exception {
        startApp();
        clip("call me later");
        // The clipboard is checked on resume, so pausing and resuming the activity triggers it.
        resume();
        assertNoPrompt();
        clip("bob@example.com");
        resume();
        answerYes("Would you like to search for bob@example.com?");
        assertResults("Bob Ray", "bob@example.com");
        // The same clip after another resume raises no prompt: each value is offered once.
        resume();
        assertNoPrompt();
        clip("(202) 555-0142");
        resume();
        // The local number is offered in international form, +12025550142.
        answerYes("Would you like to search for +12025550142?");
        assertResults("Bob Ray", BOB);
    }

    @Test
    public void forwardedSearchLooksUpAnInternationalNumberOnly() throws Exception {
        startApp();
        // A number without a leading + is not searched; the app stays on the pager.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("forwardAction", "Search").putExtra("Number", "2025550142"));
        idle(300);
        assertTrue(current() instanceof MainPagerFragment);
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("forwardAction", "Search").putExtra("Number", BOB));
        idle(300);
        assertResults("Bob Ray", BOB);
    }

    @Test
    public void finderRefusesNoInternetEmptyShortNoCountryAndInvalidNumbers() throws Exception {
        // An empty SIM country leaves no country selected.
        simCountry("");
        startApp();
        assertEquals(main.getString(R.string.selectCountry), textOf(R.id.txtCountryName));
        // Too short, or an e-mail without a dot after the @, counts as empty.
        find("", R.string.valNumberEmpty);
        find("12-345", R.string.valNumberEmpty);
        find("bob@example", R.string.valNumberEmpty);
        // A national number with no country gets the select-country message, as does "+1 123 456
        // 7890".
        find("202 555 0142", R.string.selectCountryOrInternationNumber);
        find("+1 123 456 7890", R.string.selectCountryOrInternationNumber);
        // Numbers too short for their country are refused as invalid.
        find("+33 1 23 45", R.string.enterValidNumber);
        find("01 42 68 53 0", R.string.enterValidNumber);
        // With no active network a valid number is refused too; this comes last, after the input
        // checks.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        find(BOB, R.string.valNoInternet);
    }

    @Test
    public void noMatchShowsNoResultsWhoseRetryReturnsToAPagerThatSettles() throws Exception {
        startApp();
        // No user has this number, so the search ends on NoResults.
        search("+12025550199");
        assertTrue(waitFor(showing(NoResultsFragment.class)));
        click(R.id.btnRetry);
        assertTrue(current() instanceof MainPagerFragment);
        search(BOB);
        assertResults("Bob Ray");
        // the first pager still sits in the back stack; the new one's layout settles
        click(R.id.btnFindPeople);
        assertTrue(current() instanceof MainPagerFragment);
        // The indicator shows while the window keeps its full height.
        assertEquals(View.VISIBLE, main.findViewById(R.id.circleIndicator).getVisibility());
        keyboard(320);
        assertEquals(View.GONE, main.findViewById(R.id.circleIndicator).getVisibility());
        keyboard(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.circleIndicator).getVisibility());
    }

    /** The soft keyboard taking (or giving back) the bottom of the window; the layout must settle. */
    private void keyboard(int dp) {
        // Padding the content's bottom shrinks the room as a keyboard would; 320 dp at density 2.0
        // is 640 px.
        main.findViewById(android.R.id.content).setPadding(0, 0, 0, (int) (dp * main.getResources().getDisplayMetrics().density));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs tasks one at a time, up to 1000, so a layout that keeps posting itself fails the
        // assertion instead of hanging the test.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++)
            looper.runOneTask();
        assertTrue("the layout settles", looper.isIdle());
    }

    @Test
    public void cancelAsksFirstAndATimeoutOffersRetryAndFindPeople() throws Exception {
        startApp();
        // The server accepts connections and never answers.
        FakeServer silent = new FakeServer(null);
        // The static timeout is lowered through reflection so the silent server times out quickly.
        setField("socketTimeout", 1000);
        HttpHelper.cipherTextB = silent.url();
        type(R.id.txtNumberOrEmail, BOB);
        main.findViewById(R.id.btnFinder).performClick();
        // Running pending transactions makes FindingFragment current before any idle lets the
        // request run.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current() instanceof FindingFragment);
        // Cancel asks first; Yes returns to the pager.
        main.findViewById(R.id.btnCancel).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains(main.getString(R.string.cancelConfirm)));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        assertTrue(current() instanceof MainPagerFragment);

        // Against the silent server the search times out, and both Retry and Find people are
        // offered.
        search(BOB);
        assertMessage(R.string.requestTimedOut, "[Retry]", "[Find people]");
        // The app is pointed back at the working server before Retry, so the retried search
        // succeeds.
        HttpHelper.cipherTextB = server.url();
        tap("Retry");
        assertResults("Bob Ray", BOB);
        silent.close();
    }

    @Test
    public void networkErrorAndABadAnswerShowMessages() throws Exception {
        startApp();
        // A 200 reply whose 8-byte body "not json" matches its Content-Length, so only the parsing
        // fails.
        FakeServer bad = new FakeServer("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 8\r\n\r\nnot json");
        HttpHelper.cipherTextB = bad.url();
        search(BOB);
        assertMessage(R.string.errorWhileFindingThisNumber, "[Find people]");
        // A bad answer offers no retry, only Find people.
        assertFalse(screen().contains("[Retry]"));
        tap("Find people");
        assertTrue(current() instanceof MainPagerFragment);
        // Once closed, the port refuses connections, which gives the connection error with Retry.
        bad.close();
        search(BOB);
        assertMessage(R.string.errorConnectingToServer, "[Retry]", "[Find people]");
        // an answer with no content (as to a DELETE) is a null body
        FakeServer empty = new FakeServer("HTTP/1.1 204 No Content\r\n\r\n");
        // deleteJson must return null for a 204 reply with no body.
        assertNull(HttpHelper.deleteJson(main, empty.url() + "Requests?requestId=1", null));
        empty.close();
    }

    private void search(String text) throws Exception {
        type(R.id.txtNumberOrEmail, text);
        click(R.id.btnFinder);
    }

    private void find(String text, int toast) throws Exception {
        search(text);
        // A refused search toasts and stays on the pager.
        assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof MainPagerFragment);
    }

    private void assertResults(String... texts) throws Exception {
        assertTrue(waitFor(showing(ResultsFragment.class)));
        // The results screen shows before its card has loaded; the idle lets the texts appear.
        idle(300);
        for (String text : texts)
            assertTrue(screen(), screen().contains(text));
    }

    private void assertMessage(int message, String... buttons) throws Exception {
        assertTrue(waitFor(showing(MessageFragment.class)));
        assertTrue(screen(), screen().contains(main.getString(message)));
        for (String button : buttons)
            assertTrue(screen(), screen().contains(button));
    }

    private Screens.Condition showing(final Class<?> screen) {
        return new Screens.Condition() {
            public boolean holds() {
                return screen.isInstance(current());
            }
        };
    }

    private void tap(String text) throws Exception {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches case-insensitively on contained text, so every shown button
        // holding the text is clicked.
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found)
            if (view instanceof Button && view.isShown())
                view.performClick();
        idle(300);
    }

    private void clip(String text) {
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private void resume() throws Exception {
        // Resetting the dialog shadow means a later dialog can only come from this resume, which
        // assertNoPrompt relies on.
        ShadowDialog.reset();
        main.onPause();
        main.onResume();
        idle(300);
    }

    private void assertNoPrompt() {
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    private void answerYes(String question) throws Exception {
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains(question));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    private static void simCountry(String iso) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso(iso);
    }

    private static void setField(String name, int value) throws Exception {
        Field field = HttpHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        // The field is static, so the target object is null.
        field.set(null, value);
    }

    /** A server that answers every request with one fixed reply, or (null) never answers. */
    static class FakeServer extends Thread {
        /**
         * Port 0 lets the system pick a free port, which url reads back.
         */
        final ServerSocket socket = new ServerSocket(0);
        final String reply;
        /**
         * Accepted sockets are kept so close can end them; otherwise a silent server's client
         * would wait out its timeout.
         */
        final List<Socket> open = new ArrayList<Socket>();

        FakeServer(String reply) throws Exception {
            this.reply = reply;
            // A daemon thread never keeps the JVM alive after the tests.
            setDaemon(true);
            start();
        }

        String url() {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }

        public void run() {
            try {
                while (true) {
                    // The reply is written without reading the request, and the socket stays open
                    // until close.
                    Socket client = socket.accept();
                    open.add(client);
                    if (reply != null) {
                        OutputStream out = client.getOutputStream();
                        out.write(reply.getBytes("UTF-8"));
                        out.flush();
                    }
                }
            } catch (Exception closed) {
            }
        }

        void close() throws Exception {
            socket.close();
            for (Socket client : open)
                client.close();
        }
    }
}

/*
 * Tests contact sync through the finder screens and contactsSyncService against
 * FakeContactsProvider, registered under the contacts authority. Before each test three device
 * contacts are added, two with phone numbers and one with an e-mail address. The first test shows
 * that a locked sync stores nothing on the device or the server. The second buys access, lets a
 * sync run, counts the rows the sync adds for a registered user, and then checks that a later
 * background run uploads a new contact without adding any rows twice. runSyncService takes the
 * service from its start command to its own stopSelf, and rows() counts rows of the provider's
 * data table.
 */
package net.sylevo.whocalls;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import net.sylevo.whocalls.finder.RechargeFragment;
import net.sylevo.whocalls.finder.SyncFragment;
import net.sylevo.whocalls.finder.SynchronizeUnlockFragment;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.services.contactsSyncService;
import net.sylevo.whocalls.sms.VerifyStartFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncTest extends PointsAppTest {
    /**
     * Photo bytes given to the registered user; after a sync the test expects photo rows with a
     * non-null data15.
     */
    static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};

    @Before
    public void deviceContacts() {
        // Cleared so the splash starts the service: StartTest shows that a service whose flag says
        // it is running is not started.
        contactsSyncService.running = false;
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        // Raw contact ids 11 to 13 are what rows() later filters on; contact 11's formatted number
        // and contact 12's upper-case e-mail must still be matched to the registered user.
        FakeContactsProvider.add(11, 101, "Bobby", Phone.CONTENT_ITEM_TYPE, "(202) 555-0111");
        FakeContactsProvider.add(12, 102, "Mr Stone", Email.CONTENT_ITEM_TYPE, "BOB@example.com");
        FakeContactsProvider.add(13, 103, "Dentist", Phone.CONTENT_ITEM_TYPE, "202-555-0199");
    }

    @Test
    public void lockedSyncOpensTheUnlockScreenAndSendsNothing() throws Exception {
        startApp();
        openFromDrawer(R.id.btnSync);
        assertTrue("an unverified user is sent to verification", showing(VerifyStartFragment.class));
        verify("Ann Lee", "ann@example.com", ANN);
        openFromDrawer(R.id.btnSync);
        assertTrue("600 opens the unlock screen", showing(SynchronizeUnlockFragment.class));
        assertEquals("30 points", textOf(R.id.txtOneDayPoints));

        // the keep-alive alarm's run is locked too: nothing is stored on either side
        runSyncService();
        // No sync time is stored, and the Dentist number cannot be found from the other account,
        // so nothing was uploaded.
        assertNull(new Preferences(main).getLastContactsSync());
        OtherUser bob = new OtherUser(server, "Bob Stone", "+12025550111", "bob@example.com", null);
        assertFalse(bob.call("GET", "Contacts?searchType=1&dialCode=1&number=2025550199", null, null).contains("Dentist"));

        // no prices stored (an auth answer without them): an offer without one asks nothing
        new Preferences(main).setSubscriptions(null);
        openFromDrawer(R.id.btnSync);
        // Resetting first ensures that a dialog left over from earlier steps cannot be mistaken
        // for one shown by this click.
        ShadowDialog.reset();
        click(R.id.layoutOneDay);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void subscribedSyncAddsRegisteredUsersPhoneEmailAndPhotoThenRunsInTheBackground() throws Exception {
        OtherUser bob = new OtherUser(server, "Bob Stone", "+12025550111", "bob@example.com", PHOTO);
        startApp();
        verify("Ann Lee", "ann@example.com", ANN);
        openFromDrawer(R.id.btnSync);
        assertTrue(showing(SynchronizeUnlockFragment.class));
        pick(R.id.layoutOneDay);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("700 sends to recharge", showing(RechargeFragment.class));
        rechargeBySms();
        openFromDrawer(R.id.btnSync);
        assertTrue(showing(SynchronizeUnlockFragment.class));
        pick(R.id.layoutOneDay);
        assertTrue("100 opens the sync screen", showing(SyncFragment.class));
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return textOf(R.id.txtStatus).equals(main.getString(R.string.contactsSynced));
            }
        }));
        // The assertion message is the actual text, so a failure shows what was displayed.
        assertTrue(textOf(R.id.txtLastSync), textOf(R.id.txtLastSync).startsWith("Last sync: "));
        // Bobby (his number) gets his e-mail, Mr Stone (his e-mail) his number, both his photo
        assertEquals(1, rows("raw_contact_id=11 AND data1='bob@example.com'"));
        assertEquals(1, rows("raw_contact_id=12 AND data1='+12025550111'"));
        assertEquals(2, rows("mimetype='" + Photo.CONTENT_ITEM_TYPE + "' AND data15 IS NOT NULL"));
        // Seven rows: the three originals, one added e-mail, one added number and two photos (3 +
        // 1 + 1 + 2).
        assertEquals(7, rows("1"));
        assertTrue(bob.call("GET", "Contacts?searchType=1&dialCode=1&number=2025550199", null, null).contains("Dentist"));
        bob.subscribe(1);
        assertTrue(bob.call("GET", "PeopleKnowsYou", null, null).contains("Ann Lee"));

        // reopened, the app syncs in the background: the new contact reaches the server, nothing is added twice
        FakeContactsProvider.add(14, 104, "Plumber", Phone.CONTENT_ITEM_TYPE, "202-555-0177");
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that only services started by the next startApp are inspected.
        shadowOf(app).clearStartedServices();
        startApp();
        boolean started = false;
        for (Intent intent : shadowOf(app).getAllStartedServices())
            started |= intent.filterEquals(new Intent(app, contactsSyncService.class));
        assertTrue("the splash starts the sync service", started);
        runSyncService();
        assertTrue(bob.call("GET", "Contacts?searchType=1&dialCode=1&number=2025550177", null, null).contains("Plumber"));
        // Only the new contact's row is added (7 + 1); no e-mail, number or photo row is
        // duplicated.
        assertEquals(8, rows("1"));
    }

    /** Does the system's part for a started contactsSyncService, up to its stopSelf. */
    void runSyncService() throws InterruptedException {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        ServiceController<contactsSyncService> service = Robolectric.buildService(contactsSyncService.class).create().startCommand(0, 1);
        final contactsSyncService running = service.get();
        // Polls until the service calls stopSelf, which marks the end of its background run.
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return shadowOf(running).isStoppedBySelf();
            }
        }));
        // Destroyed only after it has stopped itself, so its background work has finished before
        // the test reads the results.
        service.destroy();
    }

    static int rows(String where) {
        // The where text is appended to the SQL as is, so callers pass a complete condition, and
        // "1" counts every row.
        Cursor c = FakeContactsProvider.db.rawQuery("SELECT * FROM data WHERE " + where, null);
        int n = c.getCount();
        // Closed before returning, since only the count is needed.
        c.close();
        return n;
    }
}

/*
 * Drives the app through the two paid lists, who viewed the user's profile and who has the user
 * among their synced contacts. Each test starts the app, verifies Ann, finds her balance too low
 * at the unlock screen and follows the dialog to Recharge, recharges by SMS, then unlocks and
 * checks the balance left afterwards. Another user's server call then fills the list, and
 * openFirstRow opens its first row and checks that the card shows that user.
 */
package net.sylevo.whocalls;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import net.sylevo.whocalls.finder.PeopleKnowsYouFragment;
import net.sylevo.whocalls.finder.ProfileViewsFragment;
import net.sylevo.whocalls.finder.ProfileViewsUnlockFragment;
import net.sylevo.whocalls.finder.RechargeFragment;
import net.sylevo.whocalls.finder.ResultsFragment;
import net.sylevo.whocalls.finder.UnlockPeopleKnowsYouFragment;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.sms.VerifyStartFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileViewsTest extends PointsAppTest {

    @Test
    public void pointsCreditedBySmsUnlockWhoViewedTheProfile() throws Exception {
        startApp();
        openFromDrawer(R.id.btnProfileViews);
        assertTrue("an unverified user is sent to verification", showing(VerifyStartFragment.class));
        // Verification happens only after the first drawer tap has been refused, so the second tap
        // below meets a verified user and reaches the unlock screen.
        verify("Ann Lee", "ann@example.com", ANN);
        openFromDrawer(R.id.btnProfileViews);
        assertTrue("600 opens the unlock screen", showing(ProfileViewsUnlockFragment.class));
        assertEquals("20 points", textOf(R.id.txtOneDayPoints));
        // The balance here is below the one-day price, so the tap raises the not-enough-points
        // dialog, and its positive button leads to Recharge.
        pick(R.id.layoutOneDay);
        assertTrue(screen(), screen().contains(main.getString(R.string.notEnoughPointsRechargePoints)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("700 sends to recharge", showing(RechargeFragment.class));
        rechargeBySms();

        openFromDrawer(R.id.btnProfileViews);
        assertTrue(showing(ProfileViewsUnlockFragment.class));
        pick(R.id.layoutOneDay);
        assertTrue("100 opens the list", showing(ProfileViewsFragment.class));
        // The balance is read from the stored settings, not from the screen; 80 is what stays
        // after the one-day unlock priced at 20 points above.
        assertEquals(80, RsaUtils.getStoredSettings(main).points);
        // The list loads asynchronously, so the test waits for the empty-list status before
        // another user creates a view.
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return textOf(R.id.txtStatus).equals(main.getString(R.string.noProfileViewsYet));
            }
        }));

        OtherUser bob = new OtherUser(server, "Bob Stone", "+12025550111", "bob@example.com", null);
        // Bob fetching Ann's user record by her stored id is what makes Ann's list show him when
        // it is reopened.
        bob.call("GET", "Users?userId=" + RsaUtils.getStoredSettings(main).id, null, null);
        openFromDrawer(R.id.btnProfileViews);
        assertTrue(showing(ProfileViewsFragment.class));
        openFirstRow((ListView) main.findViewById(R.id.lvProfileViews), "Bob Stone");
    }

    @Test
    public void peopleWhoKnowYouComeFromAnotherUsersSyncedContacts() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", ANN);
        OtherUser bob = new OtherUser(server, "Bob Stone", "+12025550111", "bob@example.com", null);
        bob.subscribe(2);
        // Bob syncs one contact, "Annie", holding Ann's number in a local format; that sync is
        // what puts Bob in Ann's list.
        bob.call("POST", "Contacts", "application/json",
                "{\"Contacts\":[{\"Id\":1,\"Name\":\"Annie\",\"Numbers\":[\"(202) 555-0100\"],\"Emails\":[]}]}".getBytes());

        openFromDrawer(R.id.btnPeopleKnowsYou);
        assertTrue("600 opens the unlock screen", showing(UnlockPeopleKnowsYouFragment.class));
        pick(R.id.layoutThreeDays);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("700 sends to recharge", showing(RechargeFragment.class));
        rechargeBySms();

        openFromDrawer(R.id.btnPeopleKnowsYou);
        assertTrue(showing(UnlockPeopleKnowsYouFragment.class));
        pick(R.id.layoutThreeDays);
        assertTrue("100 opens the list", showing(PeopleKnowsYouFragment.class));
        // 50 points stay after the three-day unlock.
        assertEquals(50, RsaUtils.getStoredSettings(main).points);
        // The row is checked for "Engineer" rather than a name, but the card it opens must still
        // show "Bob Stone".
        openFirstRow((ListView) main.findViewById(R.id.lvContacts), "Engineer");
    }

    /** The list shows the other user; tapping the row opens that user's card. */
    void openFirstRow(final ListView list, String shown) throws InterruptedException {
        // The list fills asynchronously, and getChildAt(0) returns null while it has no children,
        // so the click waits for a first row.
        assertTrue(waitFor(new Screens.Condition() {
            public boolean holds() {
                return list.getChildCount() > 0;
            }
        }));
        assertTrue(screen(), Screens.texts(list).contains(shown));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(showing(ResultsFragment.class));
        // The result of this wait is ignored; the assertion below fails with the whole screen text
        // instead.
        waitFor(new Screens.Condition() { // the card loads after the screen shows
            public boolean holds() {
                return screen().contains("Bob Stone");
            }
        });
        assertTrue(screen(), screen().contains("Bob Stone"));
    }
}

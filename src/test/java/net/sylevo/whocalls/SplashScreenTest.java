/*
 * Checks that a fresh SplashScreen launch under Robolectric puts up an AlertDialog with a
 * non-empty message and a positive button labelled with the eula_accept string. setup() takes the
 * activity through create, start and resume, so the dialog already exists when
 * ShadowDialog.getLatestDialog reads it.
 */
package net.sylevo.whocalls;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void firstRunShowsTheEula() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text.length() > 0);
        assertEquals(dialog.getContext().getString(R.string.eula_accept),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}

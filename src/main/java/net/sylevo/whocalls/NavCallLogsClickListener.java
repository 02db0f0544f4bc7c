/*
 * Handles the drawer item that shows the main pager on page 1, then closes the drawer if it is
 * open.
 */
package net.sylevo.whocalls;

import android.view.Gravity;
import android.view.View;

import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class NavCallLogsClickListener implements View.OnClickListener
{
    /**
     * Read for its support fragment manager, drawerLayout and language at click time.
     */
    final MainActivity activity;

    NavCallLogsClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Opens the main pager on page 1, while the home item opens page 0 under the same "Main" tag.
     */
    public void onClick(View v)
    {
        android.support.v4.app.Fragment fragment = MainPagerFragment.newInstance(1);
        FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), fragment, "Main", false);
        // Drawer side follows the language: right for "ar", left for all others.
        if (activity.drawerLayout.isDrawerOpen(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT))
        {
            // Uses the same side test as the check above, so the drawer that closes is always the
            // one that was tested.
            activity.drawerLayout.closeDrawer(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT);
        }
    }
}

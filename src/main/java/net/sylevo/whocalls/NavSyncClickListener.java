package net.sylevo.whocalls;

import android.view.Gravity;
import android.view.View;

import net.sylevo.whocalls.finder.SyncFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class NavSyncClickListener implements View.OnClickListener
{
    final MainActivity activity;

    NavSyncClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        android.support.v4.app.Fragment syncFragment = SyncFragment.newInstance();
        FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), syncFragment, "Sync", false);
        // With language "ar" the drawer is on the right edge, otherwise on the left; the same side
        // is checked and closed.
        if (activity.drawerLayout.isDrawerOpen(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT))
        {
            activity.drawerLayout.closeDrawer(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT);
        }
    }
}

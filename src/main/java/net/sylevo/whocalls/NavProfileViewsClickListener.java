package net.sylevo.whocalls;

import android.view.Gravity;
import android.view.View;

import net.sylevo.whocalls.finder.ProfileViewsFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class NavProfileViewsClickListener implements View.OnClickListener
{
    final MainActivity activity;

    NavProfileViewsClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        android.support.v4.app.Fragment fragment = ProfileViewsFragment.newInstance();
        FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), fragment, "ProfileViews", false);
        // For language "ar" the drawer sits on the right edge, otherwise on the left; the check
        // and the close use the same side.
        if (activity.drawerLayout.isDrawerOpen(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT))
        {
            activity.drawerLayout.closeDrawer(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT);
        }
    }
}

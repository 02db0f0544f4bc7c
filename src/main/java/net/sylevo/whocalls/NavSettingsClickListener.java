package net.sylevo.whocalls;

import android.view.Gravity;
import android.view.View;

import net.sylevo.whocalls.finder.SettingsFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class NavSettingsClickListener implements View.OnClickListener
{
    final MainActivity activity;

    NavSettingsClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        android.support.v4.app.Fragment settingsFragment = SettingsFragment.newInstance();
        FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), settingsFragment, "Settings", false);
        // The drawer side follows the language: "ar" uses the right edge, every other language the
        // left, for both the check and the close.
        if (activity.drawerLayout.isDrawerOpen(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT))
        {
            activity.drawerLayout.closeDrawer(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT);
        }
    }
}

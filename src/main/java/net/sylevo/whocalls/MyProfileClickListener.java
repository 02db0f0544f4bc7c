package net.sylevo.whocalls;

import android.view.Gravity;
import android.view.View;

import net.sylevo.whocalls.finder.ProfileFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class MyProfileClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MyProfileClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        android.support.v4.app.Fragment profileFragment = ProfileFragment.newInstance();
        FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), profileFragment, "MyProfile", false);
        // The drawer edge depends on the language: "ar" uses Gravity.RIGHT and any other value
        // uses Gravity.LEFT, so the check and the close target the same side.
        if (activity.drawerLayout.isDrawerOpen(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT))
        {
            activity.drawerLayout.closeDrawer(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT);
        }
    }
}

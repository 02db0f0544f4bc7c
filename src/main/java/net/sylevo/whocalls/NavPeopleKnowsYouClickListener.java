package net.sylevo.whocalls;

import android.view.Gravity;
import android.view.View;

import net.sylevo.whocalls.finder.PeopleKnowsYouFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class NavPeopleKnowsYouClickListener implements View.OnClickListener
{
    final MainActivity activity;

    NavPeopleKnowsYouClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        android.support.v4.app.Fragment fragment = PeopleKnowsYouFragment.newInstance();
        FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), fragment, "PeopleKnowsYou", false);
        // The side is chosen from the language: "ar" gives Gravity.RIGHT and anything else gives
        // Gravity.LEFT, for both the check and the close.
        if (activity.drawerLayout.isDrawerOpen(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT))
        {
            activity.drawerLayout.closeDrawer(activity.language.equals("ar") ? Gravity.RIGHT : Gravity.LEFT);
        }
    }
}

package net.sylevo.whocalls;

import android.content.DialogInterface;

import net.sylevo.whocalls.finder.FindingFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class FindingDialogClickListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    final String query;

    FindingDialogClickListener(MainActivity activity, String query)
    {
        this.activity = activity;
        this.query = query;
    }

    /**
     * The button index i is not checked, so any button wired to this listener starts the search.
     */
    public void onClick(DialogInterface dialogInterface, int i)
    {
        android.support.v4.app.Fragment fragment = FindingFragment.newEmailInstance(query);
        FragmentNavigator.replaceFragmentWithAnimation(activity.getSupportFragmentManager(), fragment, "Finding", R.anim.slide_left_in, R.anim.slide_left_out, false);
    }
}

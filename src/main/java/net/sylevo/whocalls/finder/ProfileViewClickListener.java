/*
 * Opens the results screen for the user whose id is the tag of the tapped profile-view row, and
 * ignores ids of 0 or less. It uses the fragment's own manager and passes true as the final
 * navigation flag, where CommentClickListener passes false.
 */
package net.sylevo.whocalls.finder;

import android.view.View;
import android.widget.AdapterView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class ProfileViewClickListener implements AdapterView.OnItemClickListener {
    final ProfileViewsFragment fragment;

    ProfileViewClickListener(ProfileViewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long userId = Long.valueOf(view.getTag().toString());

        if (userId > 0) {
            FragmentNavigator.replaceFragmentWithAnimation(
                    fragment.getFragmentManager(),
                    ResultsFragment.newInstanceForUser(userId),
                    "Results",
                    R.anim.slide_left_in, R.anim.slide_left_out,
                    true);
        }
    }
}

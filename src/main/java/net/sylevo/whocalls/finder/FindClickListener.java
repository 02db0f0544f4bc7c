/*
 * Click handler on the reward points screen that replaces the current fragment with the main pager
 * opened at page 0, tagged "Main", using the slide-left animations.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class FindClickListener implements View.OnClickListener {
    final RewardPointsFragment fragment;

    FindClickListener(RewardPointsFragment rewardPointsFragment) {
        this.fragment = rewardPointsFragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(),
                MainPagerFragment.newInstance(0), "Main",
                R.anim.slide_left_in, R.anim.slide_left_out, false);
    }
}

/*
 * Click handler on the reward points screen's profile button that replaces the current fragment
 * with a new ProfileFragment tagged "Profile", using the same navigator call and animations as
 * FindClickListener.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class ProfileClickListener implements View.OnClickListener {
    final RewardPointsFragment fragment;

    ProfileClickListener(RewardPointsFragment rewardPointsFragment) {
        this.fragment = rewardPointsFragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(),
                ProfileFragment.newInstance(),
                "Profile", R.anim.slide_left_in, R.anim.slide_left_out, false);
    }
}

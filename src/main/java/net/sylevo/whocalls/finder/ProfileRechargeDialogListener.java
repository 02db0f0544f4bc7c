/*
 * Handles the Yes button of the not-enough-points dialog that ProfileSubscribeCallback raises on
 * code 700. It ignores the dialog and button index it receives, and it switches the profile-views
 * unlock fragment's manager to RechargeFragment with the slide-left animations.
 */
package net.sylevo.whocalls.finder;

import android.content.DialogInterface;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class ProfileRechargeDialogListener implements DialogInterface.OnClickListener {
    final ProfileSubscribeCallback subscribeCallback;

    ProfileRechargeDialogListener(ProfileSubscribeCallback parent) {
        subscribeCallback = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentNavigator.replaceFragmentWithAnimation(subscribeCallback.flow.clickListener.fragment.getFragmentManager(), RechargeFragment.newInstance(), "Recharge", R.anim.slide_left_in, R.anim.slide_left_out, false);
    }
}

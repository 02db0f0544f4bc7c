/*
 * Opens VerifyStartFragment through the activity's fragment manager when an unregistered user taps
 * the locked comment input set up by disablePostingIfUnverified.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class VerifyClickListener implements View.OnClickListener {
    final CommentsFragment fragment;

    VerifyClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentNavigator.replaceFragmentWithAnimation(
                fragment.getActivity().getSupportFragmentManager(),
                VerifyStartFragment.newInstance(),
                "Verify",
                R.anim.slide_left_in, R.anim.slide_left_out,
                true);
    }
}

/*
 * Dialog button handler for cancelling code verification: on any click, whatever button index it
 * gets, it replaces the screen with the first page of MainPagerFragment using slide-right
 * animations, through the fragment manager of the wrapped click listener's fragment.
 */
package net.sylevo.whocalls.sms;

import android.content.DialogInterface;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class CancelConfirmListener implements DialogInterface.OnClickListener {

    final CancelVerifyCodeClickListener clickListener;

    CancelConfirmListener(CancelVerifyCodeClickListener cancelverifyclicklistener) {
        super();
        clickListener = cancelverifyclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int which) {
        FragmentNavigator.replaceFragmentWithAnimation(clickListener.fragment.getFragmentManager(), MainPagerFragment.newInstance(0), "Main", R.anim.slide_right_in, R.anim.slide_right_out, false);
    }
}

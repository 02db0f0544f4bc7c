/*
 * Drops the pending verification and leaves the flow: the temporary user code is set to null and
 * the temporary id to 0, then the main pager replaces the current screen at page 0 with a
 * right-slide animation.
 */
package net.sylevo.whocalls.sms;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.Preferences;

class CancelVerifyDialogListener implements DialogInterface.OnClickListener {
    final CancelVerifyClickListener cancelClick;
    CancelVerifyDialogListener(CancelVerifyClickListener cancelClick){
        super();
        this.cancelClick = cancelClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Preferences prefs = new Preferences(this.cancelClick.inProgressFragment.getActivity());
        // Both are cleared because VerifyStartFragment.newInstance shows the in-progress screen
        // only while the code is non-null and the id is above 0.
        prefs.setTempUserCode(null);
        prefs.setTempUserId(0L);

        Fragment main = MainPagerFragment.newInstance(0);
        FragmentNavigator
                .replaceFragmentWithAnimation(
                        this.cancelClick.inProgressFragment.getFragmentManager(),
                        main, "Main",
                        R.anim.slide_right_in,
                        R.anim.slide_right_out, false);
    }
}

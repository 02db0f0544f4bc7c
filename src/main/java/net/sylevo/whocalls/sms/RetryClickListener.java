/*
 * Resumes a verification left in progress. It reads the saved temporary user code and id from
 * Preferences and opens VerifySmsFragment with them, sliding in from the left.
 */
package net.sylevo.whocalls.sms;

import android.support.v4.app.Fragment;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.Preferences;

class RetryClickListener implements View.OnClickListener {
    final VerifyInProgressFragment inProgressFragment;
    RetryClickListener(VerifyInProgressFragment inProgressFragment){
        super();
        this.inProgressFragment = inProgressFragment;
    }

    @Override
    public void onClick(View v) {
        Preferences prefs = new Preferences(this.inProgressFragment.getActivity());
        String code = prefs.getTempUserCode();
        long id = prefs.getTempUserId();

        // SendSmsClickListener resends the SMS only in code mode with an id above 0 and a non-null
        // code; otherwise that fragment creates a new profile.
        Fragment verifySms = VerifySmsFragment.newInstanceWithCode(code, id);
        FragmentNavigator
                .replaceFragmentWithAnimation(
                        this.inProgressFragment.getFragmentManager(),
                        verifySms,
                        "VerifySMS",
                        R.anim.slide_left_in,
                        R.anim.slide_left_out, false);
    }
}

/*
 * Asks the user to confirm abandoning an unfinished verification with a yes/no dialog. Its
 * listener, CancelVerifyDialogListener, clears the saved temporary code and id and returns to the
 * main screen. That listener keeps a reference back to this object to reach the fragment.
 */
package net.sylevo.whocalls.sms;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;

class CancelVerifyClickListener implements View.OnClickListener {
    final VerifyInProgressFragment inProgressFragment;
    CancelVerifyClickListener(VerifyInProgressFragment inProgressFragment){
        super();
        this.inProgressFragment = inProgressFragment;
    }

    @Override
    public void onClick(View v) {
        DialogUtils
                .showConfirmDialog(this.inProgressFragment.getActivity(),
                        this.inProgressFragment.getString(R.string.cancel),
                        this.inProgressFragment.getString(R.string.cancelConfirm),
                        this.inProgressFragment.getString(R.string.yes),
                        this.inProgressFragment.getString(R.string.no),
                        new CancelVerifyDialogListener(this), null);
    }
}

package net.sylevo.whocalls.sms;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;

class CancelVerifyCodeClickListener implements View.OnClickListener {

    final VerifyCodeFragment fragment;

    CancelVerifyCodeClickListener(VerifyCodeFragment verifycodefragment) {
        super();
        fragment = verifycodefragment;
    }

    /**
     * Asks before leaving. Only the yes choice gets a listener; null is passed for the other one.
     */
    public void onClick(View view) {
        DialogUtils.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.cancel), fragment.getString(R.string.cancelConfirm), fragment.getString(R.string.yes), fragment.getString(R.string.no), new CancelConfirmListener(this), null);
    }
}

/*
 * Runs when the user confirms a synchronize subscription. It parses the tapped layout's tag into a
 * period type and builds the form fields. It then shows a progress dialog and posts the Subscribe
 * form asynchronously through HttpHelper on the fragment's PausableHandler. The reply goes to a
 * SyncSubscribeCallback, which also closes the dialog.
 */
package net.sylevo.whocalls.finder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.RsaUtils;

class SynchronizeUnlockConfirmListener implements DialogInterface.OnClickListener {
    final SynchronizeUnlockClickListener clickListener;
    final View view;

    SynchronizeUnlockConfirmListener(SynchronizeUnlockClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tag holds the item id set by loadPoints, so toString then parseInt recovers it, for
        // example 1 for the three-days layout. The click listener has already stopped for untagged
        // views.
        int periodType = Integer.parseInt(view.getTag().toString());

        String userCode = RsaUtils.getToken(clickListener.fragment.getActivity());
        String token = RsaUtils.getUserId(clickListener.fragment.getActivity());

        // The value from RsaUtils.getToken goes into the userCode field. The getUserId value
        // travels separately as the token argument of postFormAsync.
        SyncSubscribeRequestParams params = new SyncSubscribeRequestParams(this, periodType, userCode);

        final ProgressDialog pdDialog = ProgressDialog.show(clickListener.fragment.getActivity(),
                clickListener.fragment.getString(R.string.subscribing), clickListener.fragment.getString(R.string.waitWhileSubscribing));

        // Storing the task on the fragment lets onDestroyView cancel it while it runs. The
        // progress dialog goes to the callback so that every outcome closes it.
        clickListener.fragment.currentTask = HttpHelper.postFormAsync(clickListener.fragment.getActivity(),
                HttpHelper.cipherTextB + "Subscribe", token, params, clickListener.fragment.handler,
                new SyncSubscribeCallback(this, pdDialog));

    }
}

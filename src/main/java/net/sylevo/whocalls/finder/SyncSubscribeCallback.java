/*
 * Handles the reply to the Subscribe request sent from the synchronize unlock screen, and reaches
 * SynchronizeUnlockFragment through flow.clickListener.fragment. Each outcome first calls the
 * RequestCallback implementation and then dismisses the progress dialog created by
 * SynchronizeUnlockConfirmListener. Error code 100 is taken as a finished subscription that leads
 * to SyncFragment, and code 700 offers a recharge. A server error goes to verification, and a
 * failure shows an error message.
 */
package net.sylevo.whocalls.finder;

import android.app.ProgressDialog;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.helpers.DialogUtils;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SyncSubscribeCallback extends RequestCallback {
    final SynchronizeUnlockConfirmListener flow;
    /**
     * Shown by SynchronizeUnlockConfirmListener before posting, and dismissed by every callback
     * here.
     */
    final ProgressDialog progressDialog;

    SyncSubscribeCallback(SynchronizeUnlockConfirmListener flow, ProgressDialog progressDialog) {
        this.flow = flow;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(int responseCode, String reason, JSONObject response) {
        super.onError(responseCode, reason, response);
        progressDialog.dismiss();
        // Code 100 arrives as an error but means success. A non-null User object in the reply is
        // saved as the stored user JSON and the main profile is refreshed. The success notice and
        // the move to SyncFragment then follow whether or not a User was present or parsed.
        if (responseCode == 100) {
            if (response.has("User") && !response.isNull("User")) {
                try {
                    JSONObject object = response.getJSONObject("User");

                    Preferences pref = new Preferences(flow.clickListener.fragment.getActivity());
                    if (object != null) {
                        pref.setUserJson(object.toString());
                        MainActivity.instance.updateProfile();
                    }
                } catch (JSONException ignored) {

                }
            }
            // Runs even when the JSONException above was ignored, so code 100 always ends with the
            // success notice.
            MainActivity.instance.notifier.show(R.drawable.success_icon, flow.clickListener.fragment.getString(R.string.subscribed), flow.clickListener.fragment.getString(R.string.successfullySubscribedToService));
            FragmentNavigator.replaceFragmentWithAnimation(flow.clickListener.fragment.getFragmentManager(), SyncFragment.newInstance(), "Sync", R.anim.slide_left_in, R.anim.slide_left_out, false);
        } else if (responseCode == 700) {
            // Code 700 asks whether to recharge. Yes goes through SyncRechargeDialogListener to
            // RechargeFragment, and No, with a null listener, only closes the dialog. Other codes
            // do nothing more.
            DialogUtils.showConfirmDialog(flow.clickListener.fragment.getActivity(),
                    flow.clickListener.fragment.getString(R.string.notEnoughPoints),
                    flow.clickListener.fragment.getString(R.string.notEnoughPointsRechargePoints),
                    flow.clickListener.fragment.getString(R.string.yes),
                    flow.clickListener.fragment.getString(R.string.no),
                    new SyncRechargeDialogListener(this), null);
        }

    }

    @Override
    public void onSuccess(JSONObject response) {
        // A plain success only removes the progress dialog; the navigation to SyncFragment is in
        // the code-100 branch.
        super.onSuccess(response);
        progressDialog.dismiss();
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        progressDialog.dismiss();
        // Shows a generic subscribe-error message and keeps the user on the synchronize unlock
        // screen.
        DialogUtils.showMessageDialog(flow.clickListener.fragment.getActivity(), flow.clickListener.fragment.getString(R.string.error), flow.clickListener.fragment.getString(R.string.errorWhileTryingToSubscribe));
    }

    @Override
    public void onServerError(int responseCode, String reason, JSONObject response) {
        super.onServerError(responseCode, reason, response);
        progressDialog.dismiss();
        // Sends the user to VerifyStartFragment with the same slide animations as the other screen
        // changes.
        FragmentNavigator.replaceFragmentWithAnimation(flow.clickListener.fragment.getFragmentManager(), VerifyStartFragment.newInstance(), "Verify", R.anim.slide_left_in, R.anim.slide_left_out, false);
    }
}

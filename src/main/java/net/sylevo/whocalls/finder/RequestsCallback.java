/*
 * Handles the reply to RequestsFragment's load of the request list, either showing the list or
 * replacing the screen. Code 100 with a Requests array stores and shows the list. Code 200 or a
 * JSON failure shows an error message screen, and code 600 opens the unlock screen. A server error
 * leads to verification, and an unauthorized reply relaunches the app. Every override calls the
 * superclass first and then acts.
 */
package net.sylevo.whocalls.finder;

import android.content.Intent;
import android.support.v4.app.Fragment;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.RequestCallback;
import net.sylevo.whocalls.model.ContactRequest;

import org.json.JSONException;
import org.json.JSONObject;

class RequestsCallback extends RequestCallback {
    final RequestsFragment requestsFragment;

    RequestsCallback(RequestsFragment requestsFragment) {
        this.requestsFragment = requestsFragment;
    }

    @Override
    public void onError(int code, String message, JSONObject object) {
        super.onError(code, message, object);
        try {
            // The list arrives through onError. A code 100 without Requests, or any code other
            // than 100, 200 and 600, gets only the superclass handling.
            if (code == 100 && object.has("Requests")) {
                // The list is stored in the fragment before it is shown because
                // UpdateRequestCallback later removes handled items from this same list.
                requestsFragment.requests = ContactRequest.parseList(object.getJSONArray("Requests"));
                requestsFragment.showRequests(requestsFragment.requests);
            } else if (code == 200) {
                Fragment fragment = MessageFragment.newInstance(
                        R.drawable.error_icon,
                        requestsFragment.getString(R.string.errorLoading),
                        requestsFragment.getString(R.string.errorLoadingProfileVIews));
                FragmentNavigator.replaceFragmentWithAnimation(
                        requestsFragment.getFragmentManager(), fragment, "Message",
                        R.anim.slide_right_in, R.anim.slide_right_out, false);
            } else if (code == 600) {
                Fragment fragment = ProfileViewsUnlockFragment.newInstance();
                FragmentNavigator.replaceFragmentWithAnimation(
                        requestsFragment.getFragmentManager(), fragment, "UnlockProfileViews",
                        R.anim.slide_right_in, R.anim.slide_right_out, false);
            }
        } catch (JSONException e) {
            // A JSONException while reading the Requests array leads to the same error screen as
            // code 200.
            Fragment fragment = MessageFragment.newInstance(
                    R.drawable.error_icon,
                    requestsFragment.getString(R.string.errorLoading),
                    requestsFragment.getString(R.string.errorLoadingProfileVIews));
            FragmentNavigator.replaceFragmentWithAnimation(
                    requestsFragment.getFragmentManager(), fragment, "Message",
                    R.anim.slide_right_in, R.anim.slide_right_out, false);
        }
    }

    @Override
    public void onServerError(int code, String message, JSONObject object) {
        super.onServerError(code, message, object);
        // Every server error, whatever its code, sends the user to the verification start screen.
        FragmentNavigator.replaceFragmentWithAnimation(
                requestsFragment.getFragmentManager(), VerifyStartFragment.newInstance(), "Verify",
                R.anim.slide_left_in, R.anim.slide_left_out, false);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        // Unlike the code 200 screen, this one uses the sorry title and passes the int array {1}
        // on to MessageFragment.
        Fragment fragment = MessageFragment.newInstance(
                R.drawable.error_icon,
                requestsFragment.getString(R.string.sorry),
                requestsFragment.getString(R.string.errorLoadingProfileVIews),
                new int[]{1});
        FragmentNavigator.replaceFragmentWithAnimation(
                requestsFragment.getFragmentManager(), fragment, "Message",
                R.anim.slide_right_in, R.anim.slide_right_out, false);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
        // Network errors and timeouts use the warning icon and the array {0, 1}, and they pass
        // true as the navigator's last flag, where the other branches pass false.
        Fragment fragment = MessageFragment.newInstance(
                R.drawable.warn_icon,
                requestsFragment.getString(R.string.oops),
                requestsFragment.getString(R.string.errorConnectingToServer),
                new int[]{0, 1});
        FragmentNavigator.replaceFragmentWithAnimation(
                requestsFragment.getFragmentManager(), fragment, "Message",
                R.anim.slide_right_in, R.anim.slide_right_out, true);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();

        // Builds the same screen as a network error, apart from the timed-out text.
        Fragment fragment = MessageFragment.newInstance(
                R.drawable.warn_icon,
                requestsFragment.getString(R.string.oops),
                requestsFragment.getString(R.string.requestTimedOut),
                new int[]{0, 1});
        FragmentNavigator.replaceFragmentWithAnimation(
                requestsFragment.getFragmentManager(), fragment, "Message",
                R.anim.slide_right_in, R.anim.slide_right_out, true);
    }

    @Override
    public void onUnauthorized() {
        super.onUnauthorized();

        // Relaunches this app's own launch activity with FLAG_ACTIVITY_CLEAR_TOP, so any
        // activities above it in the task are cleared. getActivity() must be non-null when this
        // runs.
        Intent intent = requestsFragment.getActivity().getPackageManager()
                .getLaunchIntentForPackage(requestsFragment.getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        requestsFragment.startActivity(intent);
    }
}

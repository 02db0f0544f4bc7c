/*
 * Reacts to the outcome of a contact lookup by switching the owning UserProfileFragment between
 * its details, error and progress layouts, or by navigating away. In onError, status 100 shows the
 * details layout and may pass a parsed user to fragment.showUserProfile. Status 200 and onFailure
 * show the error layout. Network errors and timeouts replace the screen with a warning
 * MessageFragment. An unauthorized response restarts the app's launch activity. Each override
 * calls the RequestCallback base method first.
 */
package net.sylevo.whocalls.finder;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.RequestCallback;
import net.sylevo.whocalls.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A HTTP request callback, to contact lookup API end point and handle server response.
 *
 */
class ContactLookupCallback extends RequestCallback {

    final UserProfileFragment fragment;

    /**
     * @param fragment the main fragment
     */
    ContactLookupCallback(UserProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onError(int status, String message, JSONObject error) {
        super.onError(status, message, error);
        // Statuses other than 100 and 200 leave all three layouts as they were.
        if (status == 100)
        {
            // The layouts switch before any parsing. A status 100 reply with no usable User
            // therefore still shows the details layout, just without a profile.
            fragment.detailsLayout.setVisibility(View.VISIBLE);
            fragment.errorLayout.setVisibility(View.GONE);
            fragment.progressLayout.setVisibility(View.GONE);
            if (error.has("User") && !error.isNull("User"))
            {
                // A JSONException is swallowed here. It can come from "User" not being an object
                // or from a missing "RequestId". In either case showUserProfile is not called.
                try {
                    UserProfile person = UserProfile.parse(error.getJSONObject("User"));
                    long reqId = error.getLong("RequestId");

                    // A null result from UserProfile.parse is skipped, so showUserProfile is not
                    // called.
                    if (person != null)
                    {
                        fragment.showUserProfile(person, reqId);
                    }
                }
                catch (JSONException notExpected) {

                }
            }
        }
        else if (status == 200)
        {
            fragment.errorLayout.setVisibility(View.VISIBLE);
            fragment.progressLayout.setVisibility(View.GONE);
            fragment.detailsLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        fragment.errorLayout.setVisibility(View.VISIBLE);
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.detailsLayout.setVisibility(View.GONE);
    }

    /**
     * Adds nothing to the base handling, so a server error leaves the layouts unchanged.
     */
    @Override
    public void onServerError(int status, String message, JSONObject error) {
        super.onServerError(status, message, error);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
        String title = fragment.getString(R.string.oops);
        String caption = fragment.getString(R.string.errorConnectingToServer);
        int[] buttonIds = new int[]{0, 1};
        // The warning screen is built from the warn icon, the connection-error strings and button
        // ids 0 and 1. onTimeout builds the same screen.
        Fragment messageFragment = MessageFragment.newInstance(
                R.drawable.warn_icon, title, caption, buttonIds);
        // The current fragment is replaced under the tag "Message" with slide-in/slide-out
        // animations, passing true as the last argument.
        FragmentNavigator.replaceFragmentWithAnimation(fragment.getActivity().getSupportFragmentManager(),
                messageFragment, "Message", R.anim.slide_right_in,
                R.anim.slide_right_out, true);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        // Shows the same warning message as onNetworkError.
        String title = fragment.getString(R.string.oops);
        String caption = fragment.getString(R.string.errorConnectingToServer);
        int[] buttonIds = new int[]{0, 1};
        Fragment messageFragment = MessageFragment.newInstance(
                R.drawable.warn_icon, title, caption, buttonIds);
        FragmentNavigator.replaceFragmentWithAnimation(fragment.getActivity().getSupportFragmentManager(),
                messageFragment, "Message", R.anim.slide_right_in,
                R.anim.slide_right_out, true);
    }

    @Override
    public void onUnauthorized() {
        super.onUnauthorized();
        // With FLAG_ACTIVITY_CLEAR_TOP, if the launch activity is already in the task, every
        // activity above it is finished and the user lands on it again.
        Intent i = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(fragment.getActivity().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(i);
    }

}

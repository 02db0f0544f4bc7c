/*
 * Handles the response to ProfileViewsFragment's request, and chooses the outcome by the status
 * code passed to onError: 100 with a "Views" array fills the list, 200 shows an error message
 * screen, and 600 opens ProfileViewsUnlockFragment. A server error opens verification, while
 * failure, network error and timeout each replace the screen with a MessageFragment. An
 * unauthorized reply relaunches the app from its launcher activity.
 */
package net.sylevo.whocalls.finder;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.RequestCallback;
import net.sylevo.whocalls.model.Event;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileViewsCallback extends RequestCallback {
    final ProfileViewsFragment fragment;

    ProfileViewsCallback(ProfileViewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int statusCode, String errorMessage, JSONObject errorData) {
        super.onError(statusCode, errorMessage, errorData);

        try {
            // A code of 100 without a "Views" key matches none of the branches, and so does any
            // code other than 100, 200 or 600, so the screen is left unchanged.
            if (statusCode == 100 && errorData.has("Views")) {
                List<Event> events = Event.parseList(errorData.getJSONArray("Views"));

                fragment.showProfileViews(events);
            } else if (statusCode == 200) {
                FragmentNavigator.replaceFragmentWithAnimation(
                        fragment.getFragmentManager(),
                        MessageFragment.newInstance(
                                R.drawable.error_icon,
                                fragment.getString(R.string.errorLoading),
                                fragment.getString(R.string.errorLoadingProfileVIews)),
                        "Message",
                        R.anim.slide_left_in, R.anim.slide_left_out, false
                );
            } else if (statusCode == 600) {
                Fragment unlockFragment = ProfileViewsUnlockFragment.newInstance();

                FragmentNavigator.replaceFragmentWithAnimation(
                        fragment.getFragmentManager(),
                        unlockFragment,
                        "UnlockProfileViews",
                        R.anim.slide_left_in, R.anim.slide_left_out,
                        false
                );
            }
        } catch(JSONException jex) {
            // A JSONException from reading or parsing "Views" shows the same message screen as
            // code 200.
            FragmentNavigator.replaceFragmentWithAnimation(
                    fragment.getFragmentManager(),
                    MessageFragment.newInstance(
                            R.drawable.error_icon,
                            fragment.getString(R.string.errorLoading),
                            fragment.getString(R.string.errorLoadingProfileVIews)),
                    "Message",
                    R.anim.slide_left_in, R.anim.slide_left_out, false
            );
        }
    }

    @Override
    public void onServerError(int statusCode, String errorMessage, JSONObject errorData) {
        super.onServerError(statusCode, errorMessage, errorData);

        FragmentNavigator.replaceFragmentWithAnimation(
                fragment.getFragmentManager(),
                VerifyStartFragment.newInstance(),
                "Verify",
                R.anim.slide_left_in, R.anim.slide_left_out, false
        );
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);

        // Failure uses the "sorry" title and the array {1}, while network error and timeout use
        // the "oops" title and {0, 1}.
        Fragment messageFragment = MessageFragment.newInstance(
                R.drawable.error_icon,
                fragment.getString(R.string.sorry),
                fragment.getString(R.string.errorLoadingProfileVIews),
                new int[]{1}
        );

        FragmentNavigator.replaceFragmentWithAnimation(
                fragment.getFragmentManager(),
                messageFragment,
                "Message",
                R.anim.slide_left_in, R.anim.slide_left_out,
                false
        );
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();

        Fragment msgFragment = MessageFragment.newInstance(R.drawable.warn_icon,
                fragment.getString(R.string.oops),
                fragment.getString(R.string.errorConnectingToServer),
                new int[]{0, 1});

        // Network error and timeout pass true as the final navigation flag; every other branch
        // here passes false.
        FragmentNavigator.replaceFragmentWithAnimation(
                fragment.getFragmentManager(),
                msgFragment,
                "Message",
                R.anim.slide_left_in, R.anim.slide_left_out,
                true
        );
    }

    @Override
    public void onTimeout() {
        super.onTimeout();

        Fragment msgFragment = MessageFragment.newInstance(R.drawable.warn_icon,
                fragment.getString(R.string.oops),
                fragment.getString(R.string.requestTimedOut),
                new int[]{0, 1});

        FragmentNavigator.replaceFragmentWithAnimation(
                fragment.getFragmentManager(),
                msgFragment,
                "Message",
                R.anim.slide_left_in, R.anim.slide_left_out,
                true
        );
    }

    @Override
    public void onUnauthorized() {
        super.onUnauthorized();

        // relaunch the app from its launcher activity
        Intent restartIntent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage(
                fragment.getActivity().getPackageName()
        );

        // CLEAR_TOP finishes any activities above the launcher activity when it is already in the
        // task, so the user lands on a fresh start screen.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(restartIntent);
    }
}

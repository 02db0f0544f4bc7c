/*
 * Interprets the outcome of one verification request sent by DelayedVerifyRequest and either
 * finishes sign-up or polls again. An error of type 100 is the success path: it stores the
 * returned code and user, starts the live client, clears the temporary user id and code, refreshes
 * the profile and shows VerifySuccessFragment. Types 300 and 200, exceptions, timeouts and network
 * errors all share fragment.retryCount: below five they increment it and call
 * sendVerificationCode, which schedules another request five seconds later; at five they reset it
 * and show a message screen. Other error types get only the base handling.
 */
package net.sylevo.whocalls.sms;

import android.support.v4.app.Fragment;

import net.sylevo.whocalls.LiveClient.LiveHubClient;
import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finder.MessageFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCallback extends RequestCallback {
    /**
     * The request that produced this callback; its fragment owns the retry counter and the
     * navigation, and its token starts the live client.
     */
    final DelayedVerifyRequest request;

    VerifyCallback(DelayedVerifyRequest request) {
    super();
    this.request = request;
}

    public void onError(int type, String message, JSONObject result) {
        super.onError(type, message, result);
        // Type 100 is handled as verified; the whole block shares one JSONException handler.
        if (type == 100) {

            try {
                Preferences prefs = new Preferences(request.fragment.getActivity());
                // Checking both has and isNull means an absent or JSON-null Code leaves the stored
                // user code unchanged; the same holds for User below.
                if(result.has("Code") == true && result.isNull("Code") == false) {
                    prefs.setUserCode(result.getString("Code"));
                }
                if(result.has("User") == true && result.isNull("User") == false) {
                    // The User object is stored as its JSON text; if User is not an object,
                    // getJSONObject throws and the catch below runs.
                    prefs.setUserJson(result.getJSONObject("User").toString());
                }
                // The live client starts only when it is not connected, so repeated successes do
                // not start it twice. It is skipped when request.authToken is null.
                if(LiveHubClient.isConnected() == false && request.authToken != null)
                    LiveHubClient.start(request.fragment.getActivity().getBaseContext(), request.authToken);
                // The temporary id and code are cleared only after the lasting values are stored.
                prefs.setTempUserId(0L);
                prefs.setTempUserCode(null);
                MainActivity.instance.updateProfile();
                FragmentNavigator.replaceFragmentWithAnimation(request.fragment.getFragmentManager(), VerifySuccessFragment.newInstance(), "VerifySuccess", R.anim.slide_right_in, R.anim.slide_right_out, false);
            } catch(JSONException jsonexception) {
                // Reached from a malformed Code or User value; writes already made, such as the
                // user code, are not undone before the error screen is shown.
                Fragment fragment = MessageFragment.newInstance(R.drawable.error_icon, request.fragment.getString(R.string.sorry), request.fragment.getString(R.string.errorWhileFetchingFromServer), new int[] {1});
                FragmentNavigator.replaceFragmentWithAnimation(request.fragment.getFragmentManager(), fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, false);
            }
        } else {
            if(type == 300) {
                // With the counter starting at 0, retries happen at counts 0 through 4, so one
                // first request plus five retries means the sixth failed answer shows the message.
                if(request.fragment.retryCount < 5) {
                    request.fragment.retryCount++;
                    request.fragment.sendVerificationCode();
                } else {
                    // Resetting lets a later attempt on this fragment get five retries again.
                    request.fragment.retryCount = 0;
                    // Type 300 ends on a thank-you screen with the success icon, stating the SMS
                    // has not been received, unlike the error screen used by the other paths.
                    Fragment fragment = MessageFragment.newInstance(R.drawable.success_icon, request.fragment.getString(R.string.thankYou), request.fragment.getString(R.string.weHaventReceivedYourSMS), new int[] {1});
                    FragmentNavigator.replaceFragmentWithAnimation(request.fragment.getFragmentManager(), fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, false);
                }
             } else
                if(type == 200)
                {
                    if(request.fragment.retryCount < 5)
                    {
                        request.fragment.retryCount++;
                        request.fragment.sendVerificationCode();
                    } else
                    {
                        request.fragment.retryCount = 0;
                        Fragment fragment = MessageFragment.newInstance(R.drawable.error_icon, request.fragment.getString(R.string.sorry), request.fragment.getString(R.string.errorWhileVerifyingYourAccount), new int[] {
                            1
                        });
                        FragmentNavigator.replaceFragmentWithAnimation(request.fragment.getFragmentManager(), fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, false);
                    }
                }
        }
    }

    /**
     * Any exception from the request is treated like a failed answer and uses up one retry.
     */
    public void onFailure(Exception exception)
    {
        super.onFailure(exception);
        if(request.fragment.retryCount < 5)
        {
            request.fragment.retryCount++;
            request.fragment.sendVerificationCode();
        } else
        {
            request.fragment.retryCount = 0;
            Fragment fragment = MessageFragment.newInstance(R.drawable.error_icon, request.fragment.getString(R.string.sorry), request.fragment.getString(R.string.errorWhileVerifyingYourAccount), new int[] {
                1
            });
            FragmentNavigator.replaceFragmentWithAnimation(request.fragment.getFragmentManager(), fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, false);
        }
    }

    public void onTimeout()
    {
        super.onTimeout();
        // onTimeout, like onNetworkError, also uses up one retry and schedules another request each time
        // it is called.
        if(request.fragment.retryCount < 5)
        {
            request.fragment.retryCount++;
            request.fragment.sendVerificationCode();
        } else
        {
            request.fragment.retryCount = 0;
            Fragment fragment = MessageFragment.newInstance(R.drawable.error_icon, request.fragment.getString(R.string.sorry), request.fragment.getString(R.string.errorWhileVerifyingYourAccount), new int[] {
                1
            });
            FragmentNavigator.replaceFragmentWithAnimation(request.fragment.getFragmentManager(), fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, false);
        }
    }

    public void onNetworkError()
    {
        super.onNetworkError();
        if(request.fragment.retryCount < 5)
        {
            request.fragment.retryCount++;
            request.fragment.sendVerificationCode();
        } else
        {
            request.fragment.retryCount = 0;
            Fragment fragment = MessageFragment.newInstance(R.drawable.error_icon, request.fragment.getString(R.string.sorry), request.fragment.getString(R.string.errorWhileVerifyingYourAccount), new int[] {
                1
            });
            FragmentNavigator.replaceFragmentWithAnimation(request.fragment.getFragmentManager(), fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, false);
        }
    }
}

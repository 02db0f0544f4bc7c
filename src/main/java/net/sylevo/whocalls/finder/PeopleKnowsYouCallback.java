/*
 * Turns each outcome of PeopleKnowsYouFragment's server request into UI on that fragment; every
 * override first calls the RequestCallback base method. The contact list arrives through onError:
 * a JSON body that has a StatusCode key and status 100 is parsed into UserInfo objects and shown,
 * while status 600 opens the unlock screen. A failure or unreadable JSON reveals the fragment's
 * status area with a read-error text. Network errors and timeouts open a message screen, any
 * server error opens phone verification, and an unauthorized reply relaunches the app's launch
 * activity.
 */
package net.sylevo.whocalls.finder;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.RequestCallback;
import net.sylevo.whocalls.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PeopleKnowsYouCallback extends RequestCallback {
	
	final PeopleKnowsYouFragment peopleKnowsYouFragment;
	
	PeopleKnowsYouCallback(PeopleKnowsYouFragment peopleKnowsYouFragment) {
		this.peopleKnowsYouFragment = peopleKnowsYouFragment;
	}
	
	@Override
	public void onError(int statusCode, String responseString, JSONObject responseJson) {
		super.onError(statusCode, responseString, responseJson);

        // A body without a StatusCode key, or with a status other than 100 or 600, changes
        // nothing, so the fragment keeps whatever loading state it already shows.
        if (responseJson != null && responseJson.has("StatusCode")) {
            try {
                // 100 carries the contact list, 600 opens the unlock screen
                if (statusCode == 100 && responseJson.has("Contacts")) {
                    JSONArray arr = responseJson.getJSONArray("Contacts");
                    if (arr != null) {
                    	List<UserInfo> users = new ArrayList<UserInfo>();
                        // Elements are parsed in server order. An element that is not a JSON
                        // object makes getJSONObject throw, which abandons the whole list and
                        // lands in the catch below.
                        for (int i = 0; i < arr.length(); i++) {
                        	users.add(UserInfo.parse(arr.getJSONObject(i)));
                        }
                        // An empty array still reaches showContacts, which then shows the "no one
                        // for you" message instead of the list.
                        peopleKnowsYouFragment.showContacts(users);
                    }
                } else if (statusCode == 600) {
                	Fragment fragment = UnlockPeopleKnowsYouFragment.newInstance();
                	// Replaces the list screen through the fragment's own manager, passing false
                	// as the final navigator flag.
                	FragmentNavigator.replaceFragmentWithAnimation(peopleKnowsYouFragment.getFragmentManager(), fragment, "UnlockPeopleKnowsYou", R.anim.slide_left_in, R.anim.slide_left_out, false);
                }
            } catch (JSONException e) {
                // Same four UI steps as onFailure: status layout and text made visible, progress
                // bar removed, read-error string set.
                peopleKnowsYouFragment.statusLayout.setVisibility(View.VISIBLE);
                peopleKnowsYouFragment.statusText.setVisibility(View.VISIBLE);
                peopleKnowsYouFragment.progressBar.setVisibility(View.GONE);
                peopleKnowsYouFragment.statusText.setText(peopleKnowsYouFragment.getString(R.string.errorWhileReadingFromServer));
            }
        }
	}

	@Override
	public void onFailure(Exception error) {
		super.onFailure(error);
		
        // Package-visible fields of the fragment are written directly, so these views must already
        // be bound by bindViews.
        peopleKnowsYouFragment.statusLayout.setVisibility(View.VISIBLE);
        peopleKnowsYouFragment.statusText.setVisibility(View.VISIBLE);
        peopleKnowsYouFragment.progressBar.setVisibility(View.GONE);
        peopleKnowsYouFragment.statusText.setText(peopleKnowsYouFragment.getString(R.string.errorWhileReadingFromServer));
	}

	@Override
	public void onServerError(int statusCode, String responseString, JSONObject responseJson) {
		super.onServerError(statusCode, responseString, responseJson);
        // Every server error routes to the SMS verification start screen, whatever its status code
        // or body.
        FragmentNavigator.replaceFragmentWithAnimation(peopleKnowsYouFragment.getFragmentManager(), VerifyStartFragment.newInstance(), "Verify", R.anim.slide_left_in, R.anim.slide_left_out, false);
	}

	@Override
	public void onNetworkError() {
		super.onNetworkError();
		
		// Same message screen as onTimeout; only the message string differs.
		Fragment fragment = MessageFragment.newInstance(R.drawable.warn_icon, peopleKnowsYouFragment.getString(R.string.oops),
                peopleKnowsYouFragment.getString(R.string.errorConnectingToServer), new int[]{0, 1});
		FragmentNavigator.replaceFragmentWithAnimation(peopleKnowsYouFragment.getFragmentManager(), fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, true);
	}
	
	@Override
	public void onTimeout() {
		super.onTimeout();
		
		// Same message screen as onNetworkError, here with the timed-out string.
		Fragment fragment = MessageFragment.newInstance(R.drawable.warn_icon, peopleKnowsYouFragment.getString(R.string.oops),
                peopleKnowsYouFragment.getString(R.string.requestTimedOut), new int[]{0, 1});
		FragmentNavigator.replaceFragmentWithAnimation(peopleKnowsYouFragment.getFragmentManager(), fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, true);
	}
	
	@Override
	public void onUnauthorized() {
		super.onUnauthorized();
        Intent i = peopleKnowsYouFragment.getActivity().getPackageManager()
                .getLaunchIntentForPackage(peopleKnowsYouFragment.getActivity().getPackageName());
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the
            // launch activity in the task and brings that instance to the front.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            peopleKnowsYouFragment.startActivity(i);
	}
}

/*
 * Binds a ContactLookupTask to FindingFragment: before the work starts it kicks off the progress
 * animation, and each outcome callback replaces the finding screen with a matching next screen. A
 * non-empty match list goes to ResultsFragment with the fragment's dial code and number, and a
 * null or empty list goes to NoResultsFragment. I/O errors, timeouts and failures go to
 * MessageFragment, and an unauthorized response relaunches the app's launch activity.
 */
package net.sylevo.whocalls.finder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finders.match;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.lookup.ContactLookupTask;

class FindingTask extends ContactLookupTask {
	final FindingFragment fragment;

	FindingTask(FindingFragment fragment, Context context, int searchType, int dialCode, long phoneNumber,
			String email, String countryCode, PausableHandler animHandler) {
		super(context, searchType, dialCode, phoneNumber, email, countryCode, animHandler);
		this.fragment = fragment;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// onPreExecute runs on the calling UI thread inside startLookup, after bindViews, so
		// circularProgress is already bound.
		fragment.animateProgress();
	}
	
	@Override
	public void onResult(List<match> matches) {
		super.onResult(matches);
		Fragment results;
		
		// A null list and an empty list both lead to the no-results screen.
		if (matches != null && matches.size() > 0){
			results = ResultsFragment.newInstance(fragment.dialCode, fragment.number, matches);
			FragmentNavigator.replaceFragmentWithAnimation(fragment.getActivity().getSupportFragmentManager(), results, "Results", R.anim.slide_left_in, R.anim.slide_left_out, false);
		}
		else {
			results = NoResultsFragment.newInstance();
			FragmentNavigator.replaceFragmentWithAnimation(fragment.getActivity().getSupportFragmentManager(), results, "NoResults", R.anim.slide_left_in, R.anim.slide_left_out, false);
		}
	}
	
	@Override
	public void onIoError() {
		super.onIoError();
		// The error and timeout screens pass true as the last navigator argument and the int
		// options {0, 1}, whereas onFailure passes false and only {1}.
		Fragment message = MessageFragment.newInstance(R.drawable.warn_icon, fragment.getString(R.string.oops), fragment.getString(R.string.errorConnectingToServer), new int[] { 0, 1 });
		FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(), message, "Message", R.anim.slide_left_in, R.anim.slide_left_out, true);
	}

	@Override
	public void onTimeout() {
		super.onTimeout();

		Fragment message = MessageFragment.newInstance(R.drawable.warn_icon, fragment.getString(R.string.oops), fragment.getString(R.string.requestTimedOut), new int[] { 0, 1 });
		FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(), message, "Message", R.anim.slide_left_in, R.anim.slide_left_out, true);
	}

	@Override
	public void onFailure() {
		super.onFailure();

		Fragment message = MessageFragment.newInstance(R.drawable.error_icon, fragment.getString(R.string.sorry), fragment.getString(R.string.errorWhileFindingThisNumber), new int[] { 1 });
		FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(), message, "Message", R.anim.slide_left_in, R.anim.slide_left_out, false);
	}
	
	@Override
	public void onUnauthorized() {
		super.onUnauthorized();
    	
    	// The app's own launch intent with FLAG_ACTIVITY_CLEAR_TOP brings the launch activity to
    	// the top, clearing any activities above it.
    	Intent i = this.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(
    			fragment.getActivity().getPackageName());
    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	fragment.startActivity(i);
	}
}

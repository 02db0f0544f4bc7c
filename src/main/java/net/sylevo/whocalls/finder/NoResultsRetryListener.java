/*
 * Handles the retry tap on the no-results screen by replacing the current screen with the main
 * pager opened at index 0, tagged "Main", sliding in from the right.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class NoResultsRetryListener implements View.OnClickListener {
	
	final NoResultsFragment noResultsFragment;
	
	NoResultsRetryListener(NoResultsFragment noResultsFragment) {
		this.noResultsFragment = noResultsFragment;
	}

	@Override
	public void onClick(View view) {
        // Goes through the activity's support fragment manager rather than the fragment's own
        // manager.
        FragmentNavigator.replaceFragmentWithAnimation(noResultsFragment.getActivity().getSupportFragmentManager(), MainPagerFragment.newInstance(0), "Main", R.anim.slide_right_in, R.anim.slide_right_out, false);
		}
}

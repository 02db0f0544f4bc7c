/*
 * Opens the results screen for a tapped row of the people-knows-you list, tagged
 * "UnlockProfileViews" and sliding in from the left. The id is read from the row view's tag,
 * converted to text and parsed as a long.
 */
package net.sylevo.whocalls.finder;

import android.view.View;
import android.widget.AdapterView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class PeopleKnowsYouItemClickListener implements AdapterView.OnItemClickListener {

	final PeopleKnowsYouFragment fragment;

	PeopleKnowsYouItemClickListener(PeopleKnowsYouFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// the row tag holds the user id
		long userId = Long.valueOf(view.getTag().toString());
		// Only positive ids navigate, so a tag of "0" or a negative value leaves the list as it
		// is. A tag that is not a whole number makes Long.valueOf throw NumberFormatException
		// before this check.
		if (userId > 0) {
			FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(), 
					ResultsFragment.newInstanceForUser(userId), "UnlockProfileViews",
					R.anim.slide_left_in,
					R.anim.slide_left_out, true);
		}
	}
}

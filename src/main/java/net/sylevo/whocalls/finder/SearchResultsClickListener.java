/*
 * Opens a ResultsFragment for the user's own profile id. It does so only when the fragment's
 * profile exists with a positive dial code and a positive number; otherwise the click does
 * nothing.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class SearchResultsClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    SearchResultsClickListener(ProfileFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      if ((fragment.profile != null) && (fragment.profile.dialCode > 0) && (fragment.profile.number > 0L)) {
        FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(), ResultsFragment.newInstanceForUser(fragment.profile.id), "Results", R.anim.slide_left_in, R.anim.slide_left_out, true);
      }
    }
  }

/*
 * Click handler for the find-people button that MessageFragment adds. It replaces the current
 * fragment with a MainPagerFragment opened at page 0, using the slide-left animations.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class FindPeopleClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    FindPeopleClickListener(MessageFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(), MainPagerFragment.newInstance(0), "Main", R.anim.slide_left_in, R.anim.slide_left_out, false);
    }
  }

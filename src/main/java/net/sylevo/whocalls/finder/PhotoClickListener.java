/*
 * Click handler for the profile photo. If the fragment's profile has a non-empty image URL, it
 * replaces the current fragment with an ImageFragment for that URL, using popup animations;
 * otherwise the click does nothing.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class PhotoClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    PhotoClickListener(ProfileFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      if ((fragment.profile != null) && (fragment.profile.image != null) && (!fragment.profile.image.equals("")))
        FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(), ImageFragment.newInstance(fragment.profile.image), "Image", R.anim.popup_show, R.anim.popup_hide, true);
    }
  }

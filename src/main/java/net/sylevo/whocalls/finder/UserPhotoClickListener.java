/*
 * Opens the tapped photo full screen. It swaps in ImageFragment with the URI from the view's tag,
 * using the popup show and hide animations and the tag "Image".
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

/**
 * When the user clicks the photo, show large photo in fullscreen.
 *
 */
class UserPhotoClickListener implements View.OnClickListener {

    /**
     * Used only to reach its activity's support fragment manager.
     */
    final UserProfileFragment fragment;

    /**
     * @param fragment the main fragment
     */
    UserPhotoClickListener(UserProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag holds the image URI. Views with no tag or an empty one ignore the
        // click.
        if (v != null && v.getTag() != null) {
            // The tag can be any object; its toString is taken as the URI.
            String uri = v.getTag().toString();
            if (uri != null && !uri.equals("")) {
                FragmentNavigator.replaceFragmentWithAnimation(fragment.getActivity()
                        .getSupportFragmentManager(), ImageFragment.newInstance(uri),
                        "Image", R.anim.popup_show, R.anim.popup_hide, true);
            }
        }
    }

}

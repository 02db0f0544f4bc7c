/*
 * Reflects the profile photo load in ProfileFragment. The progress bar is shown when loading
 * starts and hidden when it completes, fails or is cancelled, and a non-null bitmap from a
 * completed load is set on the photo view. Each callback checks the fragment's views for null,
 * because they exist only after bindViews.
 */
package net.sylevo.whocalls.finder;

import android.graphics.Bitmap;
import android.view.View;

class ProfilePhotoListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ProfileFragment fragment;

    ProfilePhotoListener(ProfileFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
      if (fragment.progressBar != null)
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
      if (fragment.progressBar != null)
        fragment.progressBar.setVisibility(View.GONE);

      if ((bitmap != null) && (fragment.photoView != null)) {
        fragment.photoView.setImageBitmap(bitmap);
      }
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
      if (fragment.progressBar != null)
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
      if (fragment.progressBar != null)
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
  }

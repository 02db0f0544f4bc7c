/*
 * Keeps UserProfileFragment's progress bar in step with a profile photo load. The bar is shown at
 * start and hidden on failure, cancellation or completion. A loaded bitmap goes into the
 * fragment's photoView. progressBar must be bound before any load starts, since every callback
 * uses it.
 */
package net.sylevo.whocalls.finder;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Handle image loading events for the profile photo
 */
class PhotoLoadListener implements ImageLoadingListener {

    final UserProfileFragment fragment;

    PhotoLoadListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        fragment.progressBar.setVisibility(View.GONE);
        //no image available
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
        fragment.progressBar.setVisibility(View.GONE);
        // With a null bitmap or a null photoView, nothing is shown, but the progress bar is
        // already hidden.
        if (loadedImage != null && fragment.photoView != null) {
            fragment.photoView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        fragment.progressBar.setVisibility(View.GONE);
    }
}

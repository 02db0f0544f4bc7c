package net.sylevo.whocalls.finder;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Handle image loading events for the profile photo
 */
class PhotoLoadListener implements ImageLoadingListener {

    final UserProfileFragment f;

    PhotoLoadListener(UserProfileFragment f) {
        this.f = f;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // Every terminal event hides the progress bar, so it cannot stay visible after loading
        // ends.
        f.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        f.progressBar.setVisibility(View.GONE);
        //no image available
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
        f.progressBar.setVisibility(View.GONE);
        // The bitmap may be null or photoView not yet bound. The image is set only when both are
        // present, but the progress bar is hidden either way.
        if (loadedImage != null && f.photoView != null) {
            f.photoView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        f.progressBar.setVisibility(View.GONE);
    }
}

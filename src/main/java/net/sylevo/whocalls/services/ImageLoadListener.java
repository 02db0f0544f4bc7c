package net.sylevo.whocalls.services;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Image load listener
 */
class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    /**
     * The progress bar and image view may each be null, so every callback checks them before use.
     */
    final PhoneCallOverlay owner;
    final ProgressBar progressBar;
    final ImageView imageView;

    /**
     * Loading listener that toggles the progress bar and sets the loaded image
     * @param owner The overlay owner
     * @param progressBar The progress bar to hide/show
     * @param imageView The image view to set image to
     */
    ImageLoadListener(PhoneCallOverlay owner,
                      ProgressBar progressBar,
                      ImageView imageView) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure and cancellation only hide the progress bar and leave the current image in
        // place.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A null bitmap keeps whatever image was already shown, such as a placeholder.
        if (bitmap != null && this.imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}

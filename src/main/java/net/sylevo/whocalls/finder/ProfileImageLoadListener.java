/*
 * Universal Image Loader callbacks for the edit-profile photo. Failure, completion and
 * cancellation all hide the progress bar that onLoadingStarted showed, so it never stays on after
 * any outcome.
 */
package net.sylevo.whocalls.finder;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows the owner's progress bar while an image loads and hides it on failure, completion or
 * cancellation. The owner's views may be null, so each callback checks them first. Only a non-null
 * bitmap replaces the profile image.
 */
class ProfileImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final EditProfileFragment owner;
	
	ProfileImageLoadListener(EditProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		if (owner.progressBar != null) {
			owner.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
		if (owner.progressBar != null) {
			owner.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		if (owner.progressBar != null) {
			owner.progressBar.setVisibility(View.GONE);
		}
		// On failure or cancellation, the profile image keeps what it showed before.
		if (arg2 != null && owner.profileImage != null) {
			owner.profileImage.setImageBitmap(arg2);
		}
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		if (owner.progressBar != null) {
			owner.progressBar.setVisibility(View.GONE);
		}
	}
}

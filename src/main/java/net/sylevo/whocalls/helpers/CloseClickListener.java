/*
 * Close-button handler that slides out whatever view the banner currently shows; it does nothing
 * when no item or view is current.
 */
package net.sylevo.whocalls.helpers;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final NotificationBanner banner;

	CloseClickListener(NotificationBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		// Dismiss the displayed view
		if (banner.current != null && banner.current.view != null) {
			banner.animateOut(banner.current.view);
		}
	}

}

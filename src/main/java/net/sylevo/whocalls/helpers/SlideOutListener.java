/*
 * Waits for a banner view's slide-out animation to end and then removes that view from the
 * banner's container; start and repeat events are ignored.
 */
package net.sylevo.whocalls.helpers;

import android.view.View;
import android.view.animation.Animation;

class SlideOutListener implements Animation.AnimationListener {
	final NotificationBanner banner;
	final View view;

	SlideOutListener(NotificationBanner banner, View v) {
		this.banner = banner;
		this.view = v;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (banner.container != null && view != null)
			banner.container.removeView(view); 
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}

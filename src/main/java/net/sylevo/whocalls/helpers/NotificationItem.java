package net.sylevo.whocalls.helpers;

import android.content.Intent;
import android.view.View;

/**
 * Mutable state for one banner. tag finds its view in the container, and duration is the wait
 * before dismissal in ms.
 */
class NotificationItem {
	final NotificationBanner banner;

	NotificationItem(NotificationBanner banner) {
		this.banner = banner;
	}
	public View view;
	public Intent intent;
	public int duration, tag, delay;
    public boolean sticky; // Set when the displayed item is updated before it times out. On the next timeout
    					   // it is cleared and the dismissal is scheduled again instead of dismissing.
}

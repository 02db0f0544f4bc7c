package net.sylevo.whocalls.helpers;

class TimeoutRunnable implements Runnable {
	final NotificationBanner banner;
	final NotificationItem item;

	TimeoutRunnable(NotificationBanner banner, NotificationItem item) {
		this.banner = banner;
		this.item = item;
	}
	
	@Override
	public void run() {
		// Does nothing when a newer item has replaced the one this timeout was posted for.
		if (banner.current != null && banner.current == item) {
			// Current displayed item timed out. Now either dismiss it or schedule another dismissal
			if (banner.current.sticky) {
				// Cleared first, so the rescheduled timeout dismisses unless another update sets
				// sticky again.
				item.sticky = false;
				banner.scheduleDismiss(item, item.delay);
			} else {
				banner.current = null;
				banner.dismissByTag(item.tag);
			}
		}
	}

}

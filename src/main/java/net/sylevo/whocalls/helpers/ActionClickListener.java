/*
 * Opens a notification item's intent when its banner view is clicked, then asks the banner to
 * slide out the view carrying that item's tag.
 */
package net.sylevo.whocalls.helpers;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final NotificationBanner banner;
	final NotificationItem item;

	ActionClickListener(NotificationBanner banner, NotificationItem item) {
		this.banner = banner;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		banner.context.startActivity(item.intent);
		banner.dismissByTag(item.tag);
	}
}

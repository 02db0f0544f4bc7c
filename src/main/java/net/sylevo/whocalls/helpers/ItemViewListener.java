package net.sylevo.whocalls.helpers;

import android.view.View;

import net.sylevo.whocalls.model.ContactRequest;

/**
 * Both methods receive the same item, its row view, details layout and progress view.
 */
public interface ItemViewListener {
	/**
	 * To be called to bind the notification item with UI view
	 */
	void bindItem(ContactRequest item, View item_view, View detailsLayout, View listProgress);
	/**
	 * List item onItemClicked
	 */
	void onItemClick(ContactRequest item, View item_view, View detailsLayout, View listProcess);
}

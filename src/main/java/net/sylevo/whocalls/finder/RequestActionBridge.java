/*
 * Passes both item callbacks to RequestsFragment.updateRequest with a fixed status: onItemClick
 * sends 1 and bindItem sends 2. Which status a button sends therefore depends on which callback
 * the adapter calls for it.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.helpers.ItemViewListener;
import net.sylevo.whocalls.model.ContactRequest;

class RequestActionBridge implements ItemViewListener {
    final RequestsFragment fragment;

    RequestActionBridge(RequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ContactRequest req, View holder, View acceptView, View rejectView) {
        fragment.updateRequest(req, holder, 1, acceptView, rejectView);
    }

    @Override
    public void bindItem(ContactRequest req, View holder, View acceptView, View rejectView) {
        fragment.updateRequest(req, holder, 2, acceptView, rejectView);
    }
}

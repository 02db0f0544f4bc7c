/*
 * Handles the reply to one accept or reject sent by RequestsFragment.updateRequest, keeping the
 * request and its two buttons. Every overridden path re-enables the buttons that updateRequest
 * disabled. Code 100 also removes the request from the fragment's list and redraws it, while the
 * other failures show a short toast.
 */
package net.sylevo.whocalls.finder;

import android.view.View;
import android.widget.Toast;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.RequestCallback;
import net.sylevo.whocalls.model.ContactRequest;

import org.json.JSONObject;

class UpdateRequestCallback extends RequestCallback {
    final RequestsFragment fragment;
    final View accept;
    final View reject;
    final ContactRequest request;

    UpdateRequestCallback(RequestsFragment fragment, View acceptView, View rejectView, ContactRequest request) {
        this.fragment = fragment;
        this.accept = acceptView;
        this.reject = rejectView;
        this.request = request;
    }

    @Override
    public void onError(int code, String message, JSONObject object) {
        super.onError(code, message, object);
        accept.setEnabled(true);
        reject.setEnabled(true);
        if (code == 100) {
            // indexOf matches the request through equals. A result of -1, for example when the
            // list was reloaded or the item was already removed, skips the redraw.
            int index = fragment.requests.indexOf(request);
            if (index != -1) {
                fragment.requests.remove(index);
                fragment.showRequests(fragment.requests);
            }
        }
    }

    @Override
    public void onServerError(int code, String message, JSONObject object) {
        super.onServerError(code, message, object);
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorVerifyingAccount), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorWhileSendingRequest), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorConnectingToServer), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        // A timeout shows the same connection error text as a network error.
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorConnectingToServer), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }

    @Override
    public void onUnauthorized() {
        super.onUnauthorized();
        // Unlike RequestsCallback, an unauthorized reply here only shows a toast and does not
        // relaunch the app.
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorAuthRestartApp), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }
}

package net.sylevo.whocalls.finder;

import android.view.View;
import android.widget.Toast;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.RequestCallback;
import net.sylevo.whocalls.model.ContactRequest;

import org.json.JSONObject;

/**
 * Every callback enables both buttons that updateRequest disabled, whatever the result.
 */
class UpdateRequestCallback extends RequestCallback {
    final RequestsFragment f;
    final View accept;
    final View reject;
    final ContactRequest request;

    UpdateRequestCallback(RequestsFragment fragment, View acceptView, View rejectView, ContactRequest request) {
        this.f = fragment;
        this.accept = acceptView;
        this.reject = rejectView;
        this.request = request;
    }

    @Override
    public void onError(int code, String message, JSONObject object) {
        super.onError(code, message, object);
        accept.setEnabled(true);
        reject.setEnabled(true);
        // Code 100 removes the request from the fragment's list and redraws it. Removing the last
        // one shows the empty message. A request that indexOf does not find is left alone.
        if (code == 100) {
            int index = f.requests.indexOf(request);
            if (index != -1) {
                f.requests.remove(index);
                f.showRequests(f.requests);
            }
        }
    }

    @Override
    public void onServerError(int code, String message, JSONObject object) {
        super.onServerError(code, message, object);
        Toast.makeText(f.getActivity(), f.getString(R.string.errorVerifyingAccount), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        Toast.makeText(f.getActivity(), f.getString(R.string.errorWhileSendingRequest), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
        Toast.makeText(f.getActivity(), f.getString(R.string.errorConnectingToServer), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        Toast.makeText(f.getActivity(), f.getString(R.string.errorConnectingToServer), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }

    @Override
    public void onUnauthorized() {
        super.onUnauthorized();
        Toast.makeText(f.getActivity(), f.getString(R.string.errorAuthRestartApp), Toast.LENGTH_SHORT).show();
        accept.setEnabled(true);
        reject.setEnabled(true);
    }
}

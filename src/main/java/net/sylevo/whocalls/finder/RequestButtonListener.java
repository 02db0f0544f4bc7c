/*
 * Click handler for the fragment's request button that either sends a contact-details request or
 * cancels a pending one. The choice depends on fragment.pendingRequestId and fragment.userId.
 * Sending posts a form with the user id and type "0". Cancelling issues a DELETE carrying the
 * pending request id. Both calls run through fragment.handler, and their tasks are stored on the
 * fragment. Their callbacks re-enable the button and restyle it to match the outcome.
 * pendingRequestId is the shared state: the send callback sets it from the response's "RequestId",
 * and the cancel callback resets it to 0.
 */
package net.sylevo.whocalls.finder;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.RequestCallback;
import net.sylevo.whocalls.helpers.RsaUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request details button on click listener.
 *
 */
class RequestButtonListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    /**
     * @param fragment the main fragment
     */
    RequestButtonListener(UserProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The value from RsaUtils.getUserId is passed as the token for both the send and the
        // cancel request.
        String token = RsaUtils.getUserId(fragment.getActivity());
        // There are three cases. With nothing pending and userId above 0, a request is sent. With
        // pendingRequestId above 0, that request is cancelled. Anything else does nothing, such as
        // userId 0 with nothing pending, or a negative pendingRequestId. For example, ids (0, 42)
        // send and (7, any) cancel request 7.
        if (fragment.pendingRequestId == 0
                && fragment.userId > 0) {
            //user has not requested details and userId is set (registered user)
            //send request
            fragment.requestButton.setText(fragment.getString(R.string.sendingRequest));
            // The button stays disabled until a callback runs, so further taps cannot start
            // overlapping requests.
            fragment.requestButton.setEnabled(false);
			/*
			 * If user ID not zero, this means user is a registered and we can send the request
			 */
            RequestParams entity = new RequestParams();
            fragment.sendRequestTask = HttpHelper.postFormAsync(fragment.getActivity(), HttpHelper.cipherTextB + "Requests", token, entity, fragment.handler, new RequestSendCallback());
        } else if (fragment.pendingRequestId > 0) {
            //request pending. Cancel it.
            fragment.requestButton.setText(fragment.getString(R.string.cancelingRequest));
            fragment.requestButton.setEnabled(false);
            // The id goes in the query string: pendingRequestId 7 gives a path ending
            // "Requests?requestId=7".
            fragment.cancelRequestTask = HttpHelper.deleteAsync(fragment.getActivity(), HttpHelper.cipherTextB + "Requests?requestId=" + fragment.pendingRequestId, token, fragment.handler, new RequestCancelCallback());
        }
    }

    /**
     * Form body for the send request. Its values are read from the fragment when the list is
     * built, which happens on each click.
     */
    private class RequestParams extends ArrayList<NameValuePair> {
        RequestParams() {
            super();
            add(new BasicNameValuePair("userId", String.valueOf(fragment.userId)));
            add(new BasicNameValuePair("type", "0"));
        }
    }

    /**
     * Handles the send response. Status 100 in onError is the only path that can set
     * pendingRequestId and switch the button to its cancel look. Every other outcome restores the
     * request look. All paths re-enable the button.
     */
    private class RequestSendCallback extends RequestCallback {
        @Override
        public void onError(int status, String message, JSONObject error) {
            super.onError(status, message, error);
            fragment.requestButton.setEnabled(true);
            if (status == 100) {
                try {
                    // If "RequestId" is missing, the exception is ignored and pendingRequestId
                    // keeps its earlier value. That value was 0 when this send started, so the
                    // else branch below restores the request look.
                    fragment.pendingRequestId = error.getLong("RequestId");
                } catch (JSONException e) {
                    //DO NOTHING
                }
                if (fragment.pendingRequestId > 0) {
                    fragment.requestButton.setText(fragment.getString(R.string.cancelRequest));
                    fragment.requestButton.setBackgroundResource(R.drawable.alt_button_states);
                    // setBackgroundResource can replace the view's padding with the drawable's
                    // own, so the padding is set again after each background change.
                    fragment.requestButton.setPadding(5, 5, 5, 5);
                } else {
                    fragment.requestButton.setText(fragment.getResources().getString(R.string.requestContactDetails));
                    fragment.requestButton.setBackgroundResource(R.drawable.default_button_states);
                    fragment.requestButton.setPadding(5, 5, 5, 5);
                }
            } else {
                fragment.requestButton.setText(fragment.getResources().getString(R.string.requestContactDetails));
                fragment.requestButton.setBackgroundResource(R.drawable.default_button_states);
                fragment.requestButton.setPadding(5, 5, 5, 5);
            }
        }

        /**
         * Failures without a usable response each show a toast and return to the request look, so
         * the user can try sending again.
         */
        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorWhileSendingRequest), Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getResources().getString(R.string.requestContactDetails));
            fragment.requestButton.setBackgroundResource(R.drawable.default_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }

        @Override
        public void onServerError(int status, String message, JSONObject error) {
            super.onServerError(status, message, error);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorVerifyingAccount), Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getResources().getString(R.string.requestContactDetails));
            fragment.requestButton.setBackgroundResource(R.drawable.default_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }

        @Override
        public void onNetworkError() {
            super.onNetworkError();
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorConnectingToServer), Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getResources().getString(R.string.requestContactDetails));
            fragment.requestButton.setBackgroundResource(R.drawable.default_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }

        @Override
        public void onTimeout() {
            super.onTimeout();
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorConnectingToServer), Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getResources().getString(R.string.requestContactDetails));
            fragment.requestButton.setBackgroundResource(R.drawable.default_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }

        @Override
        public void onUnauthorized() {
            super.onUnauthorized();
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorAuthRestartApp), Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getResources().getString(R.string.requestContactDetails));
            fragment.requestButton.setBackgroundResource(R.drawable.default_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }
    }

    /**
     * Handles the cancel response. Only status 100 in onError clears pendingRequestId and restores
     * the request look. Every other outcome keeps the id and shows the cancel look again, so a
     * later tap retries the cancel.
     */
    private class RequestCancelCallback extends RequestCallback {

        @Override
        public void onError(int status, String message, JSONObject error) {
            super.onError(status, message, error);
            fragment.requestButton.setEnabled(true);
            if (status == 100) {
                // With the id back at 0, the next tap takes the send branch again, provided userId
                // is above 0.
                fragment.pendingRequestId = 0;
                fragment.requestButton.setText(fragment.getResources().getString(R.string.requestContactDetails));
                fragment.requestButton.setBackgroundResource(R.drawable.default_button_states);
                fragment.requestButton.setPadding(5, 5, 5, 5);
            } else {
                fragment.requestButton.setText(fragment.getString(R.string.cancelRequest));
                fragment.requestButton.setBackgroundResource(R.drawable.alt_button_states);
                fragment.requestButton.setPadding(5, 5, 5, 5);
            }
        }

        /**
         * The id is left unchanged here, matching the other failure callbacks, so the button still
         * offers to cancel.
         */
        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorWhileSendingRequest), Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getString(R.string.cancelRequest));
            fragment.requestButton.setBackgroundResource(R.drawable.alt_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }

        @Override
        public void onServerError(int status, String message, JSONObject error) {
            super.onServerError(status, message, error);
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorVerifyingAccount), Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getString(R.string.cancelRequest));
            fragment.requestButton.setBackgroundResource(R.drawable.alt_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }

        @Override
        public void onNetworkError() {
            super.onNetworkError();
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorConnectingToServer), Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getString(R.string.cancelRequest));
            fragment.requestButton.setBackgroundResource(R.drawable.alt_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }

        @Override
        public void onTimeout() {
            super.onTimeout();
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.errorConnectingToServer), Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getString(R.string.cancelRequest));
            fragment.requestButton.setBackgroundResource(R.drawable.alt_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }

        @Override
        public void onUnauthorized() {
            super.onUnauthorized();
            Toast.makeText(fragment.getActivity(), "Error authentication, please restart the app", Toast.LENGTH_SHORT).show();
            fragment.requestButton.setEnabled(true);
            fragment.requestButton.setText(fragment.getString(R.string.cancelRequest));
            fragment.requestButton.setBackgroundResource(R.drawable.alt_button_states);
            fragment.requestButton.setPadding(5, 5, 5, 5);
        }
    }

}

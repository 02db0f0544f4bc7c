/*
 * Completes a comment post started by PostClickListener. The outcome is accepted only when the
 * response holds Data.StatusCode equal to 100: the input is cleared, the button is restored and
 * the text is prepended through appendLocalComment. Any other success body, failure, timeout,
 * network error or unauthorized reply restores the controls and shows an error notice through
 * MainActivity.instance.notifier. A server error instead replaces the screen with the verification
 * flow.
 */
package net.sylevo.whocalls.finder;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PostCallback extends RequestCallback {
    /**
     * The text as read when posting began, kept so it can be shown locally once accepted.
     */
    final String commentText;
    final PostClickListener parent;

    PostCallback(PostClickListener clickListener, String text) {
        parent = clickListener;
        commentText = text;
    }

    @Override
    public void onSuccess(JSONObject responseJson) {
        super.onSuccess(responseJson);

        // A null response, a missing "Data" or "StatusCode", a code other than 100, or a
        // JSONException all fall through to the error block after this if.
        if (responseJson != null && responseJson.has("Data")) {
            try {
                JSONObject datajObj = responseJson.getJSONObject("Data");

                if (datajObj != null && datajObj.has("StatusCode")) {
                    int statusCode = datajObj.getInt("StatusCode");

                    if (statusCode == 100) {
                        parent.fragment.postButton.setEnabled(true);
                        parent.fragment.commentInput.setEnabled(true);
                        parent.fragment.postButton.setText("Post");
                        parent.fragment.commentInput.setText("");

                        parent.fragment.appendLocalComment(commentText);

                        // Returning here skips the shared error notice below.
                        return;
                    }
                }
            } catch(JSONException jsonex) {}
        }

        parent.fragment.postButton.setEnabled(true);
        parent.fragment.commentInput.setEnabled(true);
        parent.fragment.postButton.setText(parent.fragment.getString(R.string.post));
        MainActivity.instance.notifier.show(R.drawable.error_icon,
                parent.fragment.getString(R.string.error),
                parent.fragment.getString(R.string.errorWhilePostingYourComment));
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);

        parent.fragment.postButton.setEnabled(true);
        parent.fragment.commentInput.setEnabled(true);
        parent.fragment.postButton.setText(parent.fragment.getString(R.string.post));
        MainActivity.instance.notifier.show(R.drawable.error_icon,
                parent.fragment.getString(R.string.error),
                parent.fragment.getString(R.string.errorWhilePostingYourComment));
    }

    @Override
    public void onServerError(int statusCode, String errorMessage, JSONObject errorData) {
        super.onServerError(statusCode, errorMessage, errorData);

        // Unlike the other outcomes, the post controls are not re-enabled here; the screen is
        // replaced by VerifyStartFragment.
        FragmentNavigator.replaceFragmentWithAnimation(
                parent.fragment.getActivity().getSupportFragmentManager(),
                VerifyStartFragment.newInstance(),
                "Verify",
                R.anim.slide_left_in, R.anim.slide_left_out,
                true);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();

        parent.fragment.postButton.setEnabled(true);
        parent.fragment.commentInput.setEnabled(true);
        parent.fragment.postButton.setText(parent.fragment.getString(R.string.post));
        MainActivity.instance.notifier.show(R.drawable.error_icon,
                parent.fragment.getString(R.string.error),
                parent.fragment.getString(R.string.errorWhilePostingYourComment));
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();

        parent.fragment.postButton.setEnabled(true);
        parent.fragment.commentInput.setEnabled(true);
        parent.fragment.postButton.setText(parent.fragment.getString(R.string.post));
        MainActivity.instance.notifier.show(R.drawable.error_icon,
                parent.fragment.getString(R.string.error),
                parent.fragment.getString(R.string.errorWhilePostingYourComment));
    }

    @Override
    public void onUnauthorized() {
        super.onUnauthorized();

        parent.fragment.postButton.setEnabled(true);
        parent.fragment.commentInput.setEnabled(true);
        parent.fragment.postButton.setText(parent.fragment.getString(R.string.post));
        MainActivity.instance.notifier.show(R.drawable.error_icon,
                parent.fragment.getString(R.string.error),
                parent.fragment.getString(R.string.errorWhilePostingYourComment));
    }
}

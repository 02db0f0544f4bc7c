/*
 * Handles the response to CommentsFragment.loadUserComments. The comment list is read in onError
 * when the status code is 100 and "Comments" is present and not null; it is parsed into
 * fragment.comments and shown. Only onError and onFailure are overridden here.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.RequestCallback;
import net.sylevo.whocalls.model.Comment;

import org.json.JSONException;
import org.json.JSONObject;

class UserCommentsCallback extends RequestCallback {
    final CommentsFragment fragment;

    UserCommentsCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int statusCode, String errorMessage, JSONObject errorData) {
        super.onError(statusCode, errorMessage, errorData);

        // Any other code, or a missing or null "Comments", leaves the status view and the controls
        // unchanged.
        if (statusCode == 100 && errorData.has("Comments") && !errorData.isNull("Comments")) {
            try {
                fragment.comments = Comment.parseList(errorData.getJSONArray("Comments"));
                fragment.showComments();
            } catch (JSONException e) {
                fragment.statusLayout.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.GONE);
                // Reuses the number-comments error string for a failed parse.
                fragment.statusText.setText(fragment.getString(R.string.errorLoadingCommentForNumber));
            }

            // Runs after both the parsed and the failed-parse paths, but only inside the code-100
            // branch.
            fragment.postButton.setEnabled(true);
            fragment.commentInput.setEnabled(true);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        super.onFailure(exception);

        fragment.statusLayout.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.statusText.setText(fragment.getString(R.string.errorLoadingCommentForNumber));

        fragment.postButton.setEnabled(true);
        fragment.commentInput.setEnabled(true);
    }
}

/*
 * Handles the response to the phone-number comment request sent by
 * CommentsFragment.loadNumberComments. On success it parses Data.Comments into fragment.comments
 * and calls showComments. A failed parse, onFailure, onTimeout and onNetworkError all show the
 * same "error loading comments" status. Every path ends by re-enabling the post button and input
 * that loadNumberComments disabled.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.RequestCallback;
import net.sylevo.whocalls.model.Comment;

import org.json.JSONObject;

class NumberCommentsCallback extends RequestCallback {
    final CommentsFragment fragment;

    NumberCommentsCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject responseJson) {
        super.onSuccess(responseJson);

        try {
            // A missing "Data" or "Comments" key, or a null response, throws here and is handled
            // by the catch below.
            JSONObject dataObject = responseJson.getJSONObject("Data");

            fragment.comments = Comment.parseList(dataObject.getJSONArray("Comments"));

            fragment.showComments();
        } catch(Exception ex) {
            fragment.statusLayout.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.statusText.setText(fragment.getString(R.string.errorLoadingCommentForNumber));
            ex.printStackTrace();

        }

        // Placed after the try/catch so the controls come back whether parsing worked or not.
        fragment.postButton.setEnabled(true);
        fragment.commentInput.setEnabled(true);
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

    @Override
    public void onTimeout() {
        super.onTimeout();

        fragment.statusLayout.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.statusText.setText(fragment.getString(R.string.errorLoadingCommentForNumber));

        fragment.postButton.setEnabled(true);
        fragment.commentInput.setEnabled(true);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();

        fragment.statusLayout.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.statusText.setText(fragment.getString(R.string.errorLoadingCommentForNumber));

        fragment.postButton.setEnabled(true);
        fragment.commentInput.setEnabled(true);
    }
}

/*
 * Sends a new comment when the post button is tapped. It ignores empty input, disables the button
 * and input, switches the label to "posting" and builds a JSON body from the fragment's userId,
 * dialCode, number and the text. The request goes through HttpHelper.postJsonAsync with the
 * fragment's handler, and the task is stored in fragment.postTask so onDestroyView can cancel it.
 * PostCallback restores the controls afterwards.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.RsaUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PostClickListener implements View.OnClickListener {
    final CommentsFragment fragment;

    PostClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PostCallback postCallback;
        String text = fragment.commentInput.getText().toString();
        String cUserId = RsaUtils.getUserId(fragment.getActivity());

        // Only the exact empty string is rejected; input of a single space passes and is posted.
        if (text != null && !text.equals("")) {
            fragment.postButton.setEnabled(false);
            fragment.commentInput.setEnabled(false);
            fragment.postButton.setText(fragment.getString(R.string.posting));

            JSONObject postData = new JSONObject();

            try {
                // All four values are always sent; in number mode userId is 0, and in user mode
                // dialCode and number are 0.
                postData.put("userId", fragment.userId);
                postData.put("text", text);
                postData.put("dialCode", fragment.dialCode);
                postData.put("number", fragment.number);
            } catch (JSONException e) {}

            postCallback = new PostCallback(this, text);
            fragment.postTask = HttpHelper.postJsonAsync(fragment.getActivity(),
                    HttpHelper.cipherTextB + "Comments",
                    cUserId, postData, fragment.handler, postCallback);
        }
    }
}

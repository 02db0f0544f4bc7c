/*
 * Shows the comment wall either for a phone number (dialCode plus number) or for one user's
 * profile (userId); the factory that built the fragment decides which. After the view is created
 * it binds the widgets, reads the arguments, locks posting for unregistered users and starts one
 * GET whose callback (NumberCommentsCallback or UserCommentsCallback) writes into the
 * package-private fields and calls showComments. PostClickListener and PostCallback share the same
 * fields to post a comment and prepend it locally. The PausableHandler passed to every request is
 * paused and resumed with the fragment, and running tasks are cancelled when the view is
 * destroyed.
 */
package net.sylevo.whocalls.finder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.adapters.CommentAdapter;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.model.Comment;
import net.sylevo.whocalls.model.UserProfile;

import org.json.JSONObject;

public class CommentsFragment extends Fragment {
    /**
     * Fields for number mode; they stay 0 in user mode because readArguments fills only one set.
     */
    int dialCode = 0;
    long number = 0;
    private ListView commentsList;
    boolean pending = false;
    /**
     * Set by readArguments and decides which load runs in onViewCreated.
     */
    boolean isUserProfile = false;

    /**
     * Stays 0 in number mode, and PostClickListener still sends it in the request body.
     */
    long userId;
    /**
     * Null until a load callback parses the server list or appendLocalComment creates it;
     * showComments treats null and empty the same.
     */
    List<Comment> comments;
    /**
     * Created in onCreate, before any request can use it.
     */
    PausableHandler handler;

    ViewGroup statusLayout;
    TextView statusText;
    ProgressBar progressBar;
    EditText commentInput;
    Button postButton;

    /**
     * The three tasks are kept only so onDestroyView can cancel them.
     */
    AsyncTask<Void, Void, JSONObject> postTask;
    AsyncTask<Void, Void, JSONObject> numberCommentsTask;
    AsyncTask<Void, Void, JSONObject> userCommentsTask;

    AdapterView.OnItemClickListener itemClickListener =
            new CommentClickListener(this);

    private View.OnClickListener postClickListener =
            new PostClickListener(this);

    /**
     * The bundle has no "userId" key, so readArguments takes the number branch.
     */
    public static Fragment newInstanceForNumber(int dialCode, long number) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();

        args.putInt("dialCode", dialCode);
        args.putLong("number", number);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The presence of "userId" alone switches the fragment into user-profile mode, even for an id
     * of 0.
     */
    public static Fragment newInstanceForUser(long userId) {
        Fragment fragment = new CommentsFragment();
        Bundle args = new Bundle();

        args.putLong("userId", userId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs an attached activity; the handler is bound to the main looper.
        handler = new PausableHandler(getActivity().getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_profilewall, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first, because disablePostingIfUnverified and loadNumberComments use
        // postButton and commentInput, and readArguments must run before the branch below because
        // it sets isUserProfile.
        bindViews();

        readArguments();
        disablePostingIfUnverified();

        if (isUserProfile)
            loadUserComments();
        else
            loadNumberComments();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The handler is paused while the fragment is not in the foreground and resumed in
        // onResume.
        handler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        handler.resume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the drawer lock that setMenuVisibility applies while the fragment is visible.
        MainActivity.instance.setDrawerEnabled(true);

        // Only a task still RUNNING is cancelled; cancel(true) also allows its background thread
        // to be interrupted.
        if (userCommentsTask != null && !userCommentsTask.isCancelled() && userCommentsTask.getStatus() == AsyncTask.Status.RUNNING)
            userCommentsTask.cancel(true);

        if (numberCommentsTask != null && !numberCommentsTask.isCancelled() && numberCommentsTask.getStatus() == AsyncTask.Status.RUNNING)
            numberCommentsTask.cancel(true);

        if (postTask != null && !postTask.isCancelled() && postTask.getStatus() == AsyncTask.Status.RUNNING)
            postTask.cancel(true);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        if (visible)
            MainActivity.instance.setDrawerEnabled(false);
        else
            MainActivity.instance.setDrawerEnabled(true);

    }
    private void bindViews() {
        commentsList = (ListView) getView().findViewById(R.id.lvComments);
        commentInput = (EditText) getView().findViewById(R.id.txtPostComment);
        postButton = (Button) getView().findViewById(R.id.btnPostComment);
        statusLayout = (ViewGroup) getView().findViewById(R.id.layoutStatus);
        statusText = (TextView) getView().findViewById(R.id.txtStatus);
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);

        postButton.setOnClickListener(postClickListener);
        commentsList.setOnItemClickListener(itemClickListener);
    }

    private void readArguments() {
        Bundle args = getArguments();

        // getArguments() must be non-null, so the fragment has to come from one of the two
        // factories.
        if (args.containsKey("userId")) {
            userId = args.getLong("userId");
            isUserProfile = true;
        } else {
            dialCode = args.getInt("dialCode");
            number = args.getLong("number");

            isUserProfile = false;
        }
    }

    private void loadUserComments() {
        // For an id of 0 or less no request is made, and the layout keeps its initial status view.
        if (userId <= 0)
            return;

        // Unlike loadNumberComments, a null id is not checked here and is passed on as is.
        String cUserId = RsaUtils.getUserId(getActivity());

        userCommentsTask = HttpHelper.getAsync(getActivity(),
                HttpHelper.cipherTextB + "Comments?userId=" + userId,
                cUserId, handler, new UserCommentsCallback(this));
    }

    private void loadNumberComments() {
        String cUserId = RsaUtils.getUserId(getActivity());

        // Without a stored user id no request is sent and posting stays as
        // disablePostingIfUnverified left it.
        if (cUserId == null)
            return;

        // Both controls stay disabled until NumberCommentsCallback re-enables them, which it does
        // in each of its handlers.
        postButton.setEnabled(false);
        commentInput.setEnabled(false);
        numberCommentsTask = HttpHelper.getAsync(getActivity(),
                HttpHelper.cipherTextB + "Comments?dialCode=" + String.valueOf(dialCode) +
                        "&number=" + String.valueOf(number),
                cUserId, handler, new NumberCommentsCallback(this));

    }

    /**
     * Either hides the status area and sets a new CommentAdapter over the current list, or, for a
     * null or empty list, shows the status area with the "be the first" message and hides the
     * spinner.
     */
    final void showComments() {
        if (comments != null && comments.size() > 0) {
            statusLayout.setVisibility(View.GONE);

            CommentAdapter adapter = new CommentAdapter(
                    getActivity(),
                    R.layout.comment_item,
                    comments);

            commentsList.setAdapter(adapter);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            statusText.setText(getString(R.string.noCommentedPostedBeTheFirst));
        }
    }

    /**
     * For an unregistered user the input cannot take focus but stays clickable, so a tap opens the
     * verification screen through VerifyClickListener.
     */
    private void disablePostingIfUnverified() {
        if (!RsaUtils.isRegistered(getActivity())) {
            postButton.setEnabled(false);

            commentInput.setFocusable(false);
            commentInput.setHint(getString(R.string.verifyAccountToPostComments));
            commentInput.setClickable(true);
            commentInput.setOnClickListener(new VerifyClickListener(this));
        }
    }



    /**
     * Called by PostCallback once the server accepts a post, so the wall updates without
     * reloading.
     */
    void appendLocalComment(String commentText) {
        UserProfile me = RsaUtils.getStoredSettings(getActivity());

        // With no stored profile nothing is added and the list is left as it was.
        if (me != null) {
            if (comments == null)
                comments = new ArrayList<Comment>();

            Comment localComment = new Comment();

            localComment.date = System.currentTimeMillis();
            localComment.userId = me.id;
            localComment.text = commentText;
            localComment.name = me.name;

            // Inserted at index 0, so the new comment appears at the top.
            comments.add(0, localComment);
            showComments();
        }
    }
}

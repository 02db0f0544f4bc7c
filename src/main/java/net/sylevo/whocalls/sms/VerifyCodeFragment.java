/*
 * Screen that polls the server until the SMS verification code is confirmed. When its view is
 * created it reads userId, code and type from the arguments and calls sendVerificationCode, which
 * posts a DelayedVerifyRequest to run five seconds later. VerifyCallback then either finishes or
 * calls sendVerificationCode again, counting attempts in retryCount. The handler is paused and
 * resumed with the fragment, and onDestroyView stops the polling.
 */
package net.sylevo.whocalls.sms;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.RsaUtils;

import org.json.JSONObject;

public class VerifyCodeFragment extends Fragment {

    String code;
    int type;
    long userId;
    PausableHandler handler;
    ProgressBar progressBar;
    Button cancelButton;
    TextView descriptionText;
    /**
     * Set by DelayedVerifyRequest when the request starts, so onDestroyView can cancel it.
     */
    AsyncTask<Void, Void, JSONObject> verifyTask;
    /**
     * Shared with VerifyCallback, which increments it per retry and resets it after the fifth.
     */
    int retryCount;
    View.OnClickListener cancelListener;

    public VerifyCodeFragment() {
        retryCount = 0;
        cancelListener = new CancelVerifyCodeClickListener(this);
    }

    /**
     * The bundle keys must match those read in readArguments.
     */
    public static Fragment newInstance(long userId, String code, int type) {
        Fragment fragment = new VerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putLong("userId", userId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        descriptionText = (TextView) getView().findViewById(R.id.txtDescription);
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);
        cancelButton = (Button) getView().findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(cancelListener);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        userId = bundle.getLong("userId");
        code = bundle.getString("code");
        type = bundle.getInt("type");
        // Reset on every view creation, so a recreated view gets its full five retries.
        retryCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the main looper before any view exists, because sendVerificationCode needs it
        // as soon as the view is created.
        handler = new PausableHandler(getActivity().getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        return layoutinflater.inflate(R.layout.fragment_verify_sms_check, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // initViews and readArguments must run first: sendVerificationCode writes to
        // descriptionText, and VerifyParams reads type, userId and code.
        initViews();
        readArguments();
        sendVerificationCode();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // A request still waiting for its delay or its turn is dropped as well as a running one;
        // a recreated view starts polling again.
        handler.removeCallbacksAndMessages(null);
        if(verifyTask != null && !verifyTask.isCancelled() && verifyTask.getStatus() != AsyncTask.Status.FINISHED) {
            verifyTask.cancel(true);
        }
    }

    final void sendVerificationCode() {
        // This token becomes DelayedVerifyRequest.authToken and is also used to start the live
        // client on success.
        String authToken = RsaUtils.getUserId(getActivity());
        VerifyParams params = new VerifyParams(this);
        descriptionText.setText(getString(R.string.verifyingYourAccount));
        handler.postDelayed(new DelayedVerifyRequest(this, authToken, params), 5000L);
    }
}

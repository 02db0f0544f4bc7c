/*
 * Shown instead of the intro when a verification was started and not finished. It offers retry,
 * which reopens the SMS step with the saved code and id, and cancel, which asks for confirmation
 * and then discards them. Both listeners are created with the fragment and attached once the view
 * exists.
 */
package net.sylevo.whocalls.sms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.sylevo.whocalls.R;

public class VerifyInProgressFragment extends Fragment {
	private Button retryButton;
	private Button cancelButton;
	
	View.OnClickListener retryListener = new RetryClickListener(this);
	View.OnClickListener cancelListener = new CancelVerifyClickListener(this);
	
	public static Fragment newInstance(){
        return new VerifyInProgressFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_verify_inprogress, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	private void bindViews() {
		this.retryButton = (Button)this.getView().findViewById(R.id.btnRetry);
		this.cancelButton = (Button)this.getView().findViewById(R.id.btnCancel);
		this.retryButton.setOnClickListener(retryListener);
		this.cancelButton.setOnClickListener(cancelListener);
	}
}

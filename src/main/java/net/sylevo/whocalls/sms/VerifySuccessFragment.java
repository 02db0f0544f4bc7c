/*
 * Final screen of a successful verification, with two buttons. View profile opens ProfileFragment,
 * and find opens the main pager at page 0; both slide in from the left. The arguments bundle is
 * set but left empty.
 */
package net.sylevo.whocalls.sms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.sylevo.whocalls.R;

public class VerifySuccessFragment extends Fragment {
	Button viewProfileButton;
	Button findButton;
	
	View.OnClickListener viewProfileListener = new ViewProfileClickListener(this);
	View.OnClickListener findListener = new FindNumberClickListener(this);

	public static Fragment newInstance(){
		VerifySuccessFragment success = new VerifySuccessFragment();
		Bundle args = new Bundle();
		success.setArguments(args);
		return success;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_verify_success, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	private void bindViews() {
		this.viewProfileButton = (Button)this.getView().findViewById(R.id.btnViewProfile);
		this.findButton = (Button)this.getView().findViewById(R.id.btnFind);
		this.viewProfileButton.setOnClickListener(viewProfileListener);
		this.findButton.setOnClickListener(findListener);
	}
}

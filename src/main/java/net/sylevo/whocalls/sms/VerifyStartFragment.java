/*
 * Entry screen of SMS verification, whose Next button opens the profile form. The factory checks
 * Preferences first and returns VerifyInProgressFragment instead when a temporary user code is
 * stored and the temporary id is above 0. This lets a user who left mid-verification retry or
 * cancel.
 */
package net.sylevo.whocalls.sms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Preferences;

public class VerifyStartFragment extends Fragment {
	Button nextButton;
	
	View.OnClickListener nextClickListener = new StartVerifyClickListener(this);

	public static Fragment newInstance(){
		Fragment result = new VerifyStartFragment();
		Preferences prefs = new Preferences(MainActivity.instance);
		
		// Example: after CancelVerifyDialogListener sets the code to null and the id to 0, this
		// test fails and the intro screen is shown again.
		if (prefs.getTempUserCode() != null && prefs.getTempUserId() > 0)
			result = VerifyInProgressFragment.newInstance();
		
		return result;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_verify, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	private void bindViews() {
		this.nextButton = (Button)this.getView()
				.findViewById(R.id.btnNext);
		this.nextButton.setOnClickListener(nextClickListener);
	}
}

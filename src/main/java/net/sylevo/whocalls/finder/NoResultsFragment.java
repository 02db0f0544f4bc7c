/*
 * Shows the no-results screen and wires its retry button to a NoResultsRetryListener. The button
 * is looked up in onViewCreated because getView() only returns the inflated layout once
 * onCreateView has returned.
 */
package net.sylevo.whocalls.finder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.sylevo.whocalls.R;

public class NoResultsFragment extends Fragment {
	
	Button retryButton;
	/**
	 * Built when the fragment is constructed, so the same listener instance is attached every time
	 * the view is recreated.
	 */
	View.OnClickListener retryClickListener = new NoResultsRetryListener(this);

	public static Fragment newInstance() {
        return new NoResultsFragment();
        }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With a null parent the XML root's layout params are not resolved against the container;
		// the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_noresults, null);
		}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupRetryButton();
	}
	
	private void setupRetryButton() {
		retryButton = (Button) getView().findViewById(R.id.btnRetry);
		
		retryButton.setOnClickListener(retryClickListener);
	}
}

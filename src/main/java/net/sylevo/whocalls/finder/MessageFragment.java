/*
 * Shows a screen with an icon, a title, a message and optional buttons chosen by action codes.
 * newInstance stores these values in the arguments. On view creation, bindViews finds the widgets,
 * readArguments fills them, and addButtons appends one button for each recognised code. Code 0
 * adds a retry button that pops the back stack and also makes the back key reload the main pager.
 * Code 1 adds a find-people button that opens the main pager at page 0.
 */
package net.sylevo.whocalls.finder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

/**
 * Shows a simple screen with Icon, Title and Message only<br/>
 * Use MessageFragment.newInstance() instead of instantiating it directly
 */
public class MessageFragment extends Fragment implements KeyBackListener {

	int iconRes;
	String title;
	String message;
	/**
	 * Action codes from the "links" argument; null when the three-argument newInstance was used.
	 */
	int[] linkActions;
	
	ImageView iconView;
	TextView titleView, messageView;
	ViewGroup controlsLayout;
	
	/**
	 * Set by addButtons when a retry button is added; it switches onKeyBack to reloading the main
	 * pager.
	 */
	boolean retryEnabled = false;
	
	/**
	 * Use this instead of instantiating directly
	 * @param iconRes resID
	 * @param title 
	 * @param message 
	 * @return new instance of the fragment
	 */
	public static Fragment newInstance(int iconRes, String title, String message) {
		MessageFragment f = new MessageFragment();
		Bundle b = new Bundle();
		b.putInt("icon", iconRes);
		b.putString("title", title);
		b.putString("message", message);
		f.setArguments(b);
		return f;
	}
	
	/**
	 * Use this instead of instantiating directly
	 * @param iconRes resID
	 * @param title 
	 * @param message 
	 * @param links action codes of the buttons to add: 0 = retry, 1 = find people
	 * @return new instance of the fragment
	 */
	public static Fragment newInstance(int iconRes, String title, String message, int[] links) {
		MessageFragment f = new MessageFragment();
		Bundle b = new Bundle();
		b.putInt("icon", iconRes);
		b.putString("title", title);
		b.putString("message", message);
		b.putIntArray("links", links);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_message, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		bindViews();
		// readArguments writes into the bound views, so it must follow bindViews. addButtons reads
		// the linkActions that readArguments sets.
		readArguments();
		addButtons();
		
	}
	
	private void bindViews() {
		iconView = (ImageView) getView().findViewById(R.id.imgIcon);
		titleView = (TextView) getView().findViewById(R.id.txtTitle);
		messageView = (TextView) getView().findViewById(R.id.txtMessage);
		controlsLayout = (ViewGroup) getView().findViewById(R.id.layoutControls);
	}
	
	private void readArguments() {
		Bundle b = getArguments();
		
		iconRes = b.getInt("icon");
		title = b.getString("title");
		message = b.getString("message");
		
		// Only the four-argument newInstance stores "links", so without it no buttons are added.
		if (b.containsKey("links")) {
			linkActions = b.getIntArray("links");
		}
		
		iconView.setImageDrawable(getResources().getDrawable(iconRes));
		titleView.setText(title);
		messageView.setText(message);
		
		
	}
	
	private void addButtons() {
		// Codes other than 0 and 1 create a button that is never added. For example, links {1, 0}
		// adds find people and then retry, in that order.
		if (linkActions != null && linkActions.length > 0) {
			for (int i=0;i<linkActions.length;i++) {
				// add button to controls
				int code = linkActions[i];
				Button button = new Button(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.MATCH_PARENT);
				// setMargins takes pixels, so the 20-pixel bottom gap is not scaled for screen
				// density.
				params.setMargins(0, 0, 0, 20);
				button.setLayoutParams(params);
				
				// 0 = retry
				if (code == 0) {
					retryEnabled = true;
					button.setText(getString(R.string.retry));
					button.setOnClickListener(retryClickListener);
					
					controlsLayout.addView(button);
					
				// 1 = find people
				} else if (code == 1) {
					button.setText(getString(R.string.findPeople));
					button.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right_white), null);
					button.setOnClickListener(findPeopleClickListener);
					
					controlsLayout.addView(button);
					
				} 
			}
		}
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		boolean retVal = false;
		// With retry enabled, back replaces this screen with the main pager at page 0 and returns
		// false; in every other case it returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK && retryEnabled) {
			// back button replaced with RETRY, reload main screen 
			FragmentNavigator.replaceFragmentWithAnimation(getFragmentManager(), 
					MainPagerFragment.newInstance(0), "Main",
					R.anim.slide_left_in, R.anim.slide_left_out, false);
		} else {
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Field initializers run during construction, so both listeners exist before addButtons
	 * attaches them.
	 */
	View.OnClickListener retryClickListener = new RetryClickListener(this);
	
	View.OnClickListener findPeopleClickListener = new FindPeopleClickListener(this);
}

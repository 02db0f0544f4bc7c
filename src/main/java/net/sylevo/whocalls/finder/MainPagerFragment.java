/*
 * Hosts the main ViewPager with a circle page indicator and starts at the page index passed to
 * newInstance. onViewCreated binds the views, reads that index, then builds a MainPagerAdapter
 * from the child fragment manager, the pager, the indicator and the index. onKeyBack moves the
 * pager one page for the back key, in a direction that depends on the activity's language. It
 * returns false when it moved the pager and true when it did not.
 */
package net.sylevo.whocalls.finder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.adapters.MainPagerAdapter;

public class MainPagerFragment extends Fragment implements KeyBackListener {

	private ViewPager viewPager;
	private MainPagerAdapter pagerAdapter;
	private CirclePageIndicator pageIndicator;
	
	/**
	 * Stays 0 when the arguments carry no "page" key.
	 */
	int pageIndex = 0;
	
	/**
	 * Creates a new Instance of the pager 
	 * @param pageIndex which tab to go to
	 * @return new fragment
	 */
	public static Fragment newInstance(int pageIndex) {
		Fragment f = new MainPagerFragment();
		Bundle b = new Bundle();
		b.putInt("page", pageIndex);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_main, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
		readArguments();
		setupPager();
	}
	
	private void bindViews() {
		viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
		pageIndicator = (CirclePageIndicator) getView().findViewById(R.id.circleIndicator);
	}
	
	private void readArguments() {
		Bundle b = getArguments();
		if (b.containsKey("page")) {
			pageIndex = b.getInt("page");
		}
	}
	
	private void setupPager() {
		// Must follow bindViews and readArguments, because it passes viewPager, pageIndicator and
		// pageIndex to the adapter.
		pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), viewPager, pageIndicator, pageIndex);
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		boolean retVal = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && viewPager != null) {
			int nextItemIndex = viewPager.getCurrentItem();
			// Language "ar" steps the other way. For example, on page 0 back moves to page 1 and
			// returns false; on page 1 or later it returns true.
			if (MainActivity.instance.language.equals("ar")) {
				// RTL
				if (nextItemIndex < 1) {
					nextItemIndex ++;
					viewPager.setCurrentItem(nextItemIndex);
				} else {
					retVal = true;
				}
			} else {
				// LTR
				if (nextItemIndex > 0) {
					// For example, on page 2 back moves to page 1 and returns false; on page 0
					// nothing moves and the method returns true.
					nextItemIndex --;
					viewPager.setCurrentItem(nextItemIndex);
				} else {
					retVal = true;
				}
			}
			
		} else {
			// Any other key, or back before the pager is bound, returns true without touching the
			// pager.
			retVal = true;
		}
		
		return retVal;
	}
}

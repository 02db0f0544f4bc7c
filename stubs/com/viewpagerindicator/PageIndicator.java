// Small replacement for the page indicator interface of a view-pager indicator library that no
// registry serves: it follows a ViewPager and hands page changes on to a listener.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Lacks the library's setCurrentItem and notifyDataSetChanged.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager pager);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}

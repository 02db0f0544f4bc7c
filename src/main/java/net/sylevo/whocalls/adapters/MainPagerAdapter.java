/*
 * Builds the main two-page pager that holds the finder and call-log fragments, attaches itself to
 * the pager and the page indicator, and selects the starting tab. It also hears page changes
 * through the indicator. Each selected page records its tab name in the static currentTab field
 * and is refreshed if its fragment implements Refreshable.
 */
package net.sylevo.whocalls.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.finder.CallLogsFragment;
import net.sylevo.whocalls.finder.FinderFragment;
import net.sylevo.whocalls.finder.Refreshable;

public class MainPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener {
    private List<Fragment> fragments = new ArrayList<>();

    private ViewPager pager;
    private PageIndicator indicator;

    /**
     * Static, so one value is shared by every instance; it holds "Finder", "Logs" or "" once a
     * page has been selected.
     */
    public static String currentTab;

    public MainPagerAdapter(FragmentManager fm, ViewPager pager,
                            PageIndicator indicator, int selectedIndex) {
        super(fm);
        this.pager = pager;
        this.indicator = indicator;

        // Registered on the indicator, so page changes reach this class through it.
        this.indicator.setOnPageChangeListener(this);

        // right-to-left layout: tabs are reversed, so the selected index is mirrored
        if (MainActivity.instance.language.equals("ar")) {
            // For example, a request for index 0 under "ar" opens the pager on 1, which holds
            // FinderFragment in this order.
            selectedIndex = (selectedIndex == 0) ? 1 : 0;

            Fragment[] fragments = new Fragment[]{
                    new CallLogsFragment(),
                    new FinderFragment()
            };

            addFragments(fragments);
        } else {
            Fragment[] fragments = new Fragment[]{
                    new FinderFragment(),
                    new CallLogsFragment()
            };

            addFragments(fragments);
        }


        // Fragments are added before setAdapter, so the pager sees the full count as soon as it is
        // attached.
        this.pager.setAdapter(this);
        this.indicator.setViewPager(this.pager);

        // currentTab is written only in onPageSelected, not directly by this constructor.
        this.pager.setCurrentItem(selectedIndex);
    }

    public void addFragments(Fragment[] fragments) {

        for (Fragment fragment : fragments)
            addFragment(fragment);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Scroll progress is ignored; only onPageSelected acts.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // A position outside the list leaves currentTab unchanged and refreshes nothing.
        if (position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            String name = tabNameOf(fragment);

            setCurrentTab(name);

            // The refresh runs on every selection, including a return to a page that was already
            // shown.
            if (fragment instanceof Refreshable) {
                Refreshable refreshable = (Refreshable)fragment;
                refreshable.refresh();
            }

        }

    }

    private void setCurrentTab(String value) {
        currentTab = value;
    }

    /**
     * The name comes from the fragment type, not its position, so it stays correct when the order
     * is mirrored.
     */
    private String tabNameOf(Fragment fragment) {
        if (fragment instanceof FinderFragment)
            return "Finder";
        else if (fragment instanceof CallLogsFragment)
            return "Logs";
        else
            return "";
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Pager adapter that serves pages from a fragment list supplied at construction and reports a
 * fixed page count of two.
 */
package net.sylevo.whocalls.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {

        super(fm);

        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Because the count is fixed, the fragments list must hold at least two entries, or
        // getItem fails when it is asked for index 1.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

}

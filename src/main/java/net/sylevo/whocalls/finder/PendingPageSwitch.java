/*
 * Runnable that ResultsFragment posts with a delay to move its pager to the stored page index.
 */
package net.sylevo.whocalls.finder;

class PendingPageSwitch implements Runnable {
    final ResultsFragment fragment;

    PendingPageSwitch(ResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing if the pager is gone or if page is 0, which is the pager's default item.
        if (fragment.viewPager != null && fragment.page > 0) {
            fragment.viewPager.setCurrentItem(fragment.page);
        }
    }
}

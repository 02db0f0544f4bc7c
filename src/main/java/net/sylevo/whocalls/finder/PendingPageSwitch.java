package net.sylevo.whocalls.finder;

class PendingPageSwitch implements Runnable {
    final ResultsFragment f;

    PendingPageSwitch(ResultsFragment fragment) {
        f = fragment;
    }

    @Override
    public void run() {
        // Does nothing before the pager exists, or for page 0, which the pager shows by default.
        if (f.viewPager != null && f.page > 0) {
            f.viewPager.setCurrentItem(f.page);
        }
    }
}

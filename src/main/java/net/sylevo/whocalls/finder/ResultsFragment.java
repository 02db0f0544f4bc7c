/*
 * A pager with two child fragments, a profile page and a comments page, shown either for a
 * registered user id or for a dial code and number with search matches. Arguments are read before
 * the pages are built. The page order is reversed when the app language is Arabic, so the stored
 * page index, the switch delay and the back key handling all branch on that language. A static
 * counter shared by all instances paces when an interstitial ad is shown as these screens open and
 * close.
 */
package net.sylevo.whocalls.finder;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.adapters.FragmentListPagerAdapter;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.finders.match;
import net.sylevo.whocalls.helpers.RsaUtils;

public class ResultsFragment extends Fragment implements KeyBackListener {

    /**
     * Shared by all instances. onViewCreated increments it, and onDestroyView resets it to 0
     * either when it shows a loaded ad after more than 2 views or when the count passes 4.
     */
    private static int shownCount = 0;

    public static Fragment newInstance(int dialCode, long number, List<match> results) {
        Fragment fragment = new ResultsFragment();
        Bundle args = new Bundle();
        args.putInt("dialCode", dialCode);
        args.putLong("number", number);
        // results must be non-null. The matches are stored as a Parcelable array.
        args.putParcelableArray("results", results.toArray(new match[0]));
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstanceForUser(long userId) {
        Fragment fragment;
        // An unregistered device gets the verification start screen, so callers may receive a
        // fragment that is not a ResultsFragment.
        if (RsaUtils.isRegistered(MainActivity.instance)) {
            fragment = new ResultsFragment();
            Bundle args = new Bundle();
            args.putLong("userId", userId);
            fragment.setArguments(args);
        } else {
            fragment = VerifyStartFragment.newInstance();
        }

        return fragment;
    }

    /**
     * page is an index in the default order, and setupPages flips it for Arabic.
     */
    public static Fragment newInstanceForUserPage(long userId, int page) {
        Fragment fragment;
        if (RsaUtils.isRegistered(MainActivity.instance)) {
            fragment = new ResultsFragment();
            Bundle args = new Bundle();
            args.putLong("userId", userId);
            args.putInt("page", page);
            fragment.setArguments(args);
        } else {
            fragment = VerifyStartFragment.newInstance();
        }

        return fragment;
    }

    int dialCode;
    long number;
    match[] results;
    long userId;
    ViewPager viewPager;
    /**
     * Only the userId path reads this from the arguments. A missing key gives 0.
     */
    int page = 0;
    boolean isUserProfile = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_results, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        readArguments();
        setupPages();

        // On the first view since a reset, showInterstitialAd is called if the ad exists but
        // isLoaded is false. The counter is incremented either way.
        if (shownCount == 0 && MainActivity.instance != null && MainActivity.instance.interstitialAd != null) {
            if (!MainActivity.instance.interstitialAd.isLoaded()) {
                MainActivity.instance.showInterstitialAd();
            }
        }


        shownCount++;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (MainActivity.instance != null && MainActivity.instance.interstitialAd != null) {
            // Example: at a count of 3 with a loaded ad, the ad is shown and the count resets to
            // 0. Without a loaded ad, the count keeps rising until it reaches 5 and then resets
            // without showing anything. Neither happens when interstitialAd is null.
            if (MainActivity.instance.interstitialAd.isLoaded() && shownCount > 2) {
                shownCount = 0;
                MainActivity.instance.interstitialAd.show();
            } else {
                if (shownCount > 4) {
                    shownCount = 0;
                }
            }
        }
    }

    private void findViews() {
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
    }

    private void setupPages() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        if (isUserProfile) {
            // Arabic lists the pages in reverse order, so the page index is flipped too
            if (MainActivity.instance.language.equals("ar")) {
                // Example: a stored page 1 (comments) becomes 0, which is where comments sit in
                // the reversed list. Any value other than 0 maps to 0.
                page = page == 0 ? 1 : 0;
                fragmentList.add(CommentsFragment.newInstanceForUser(userId));
                fragmentList.add(UserProfileFragment.newInstanceForUser(userId));
            } else {
                fragmentList.add(UserProfileFragment.newInstanceForUser(userId));
                fragmentList.add(CommentsFragment.newInstanceForUser(userId));
            }
        } else {
            if (MainActivity.instance.language.equals("ar")) {
                // page is always 0 on this path, so Arabic always targets index 1, which is the
                // profile page here.
                page = page == 0 ? 1 : 0;
                fragmentList.add(CommentsFragment.newInstanceForNumber(dialCode, number));
                fragmentList.add(UserProfileFragment.newInstance(dialCode, number, results));
            } else {
                fragmentList.add(UserProfileFragment.newInstance(dialCode, number, results));
                fragmentList.add(CommentsFragment.newInstanceForNumber(dialCode, number));
            }
        }

        FragmentListPagerAdapter adapter =
                new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The switch waits 300 ms for Arabic and 1000 ms otherwise. A target of 0 is left as it
        // is, because PendingPageSwitch skips 0.
        viewPager.postDelayed(new PendingPageSwitch(this), MainActivity.instance.language.equals("ar") ? 300 : 1000);
    }

    private void readArguments() {
        Bundle b = getArguments();
        // A userId key selects user mode. Otherwise dialCode and number are read, and results
        // stays null unless a results array was passed in.
        if (b.containsKey("userId")) {
            userId = b.getLong("userId");
            page = b.getInt("page");
            isUserProfile = true;
        } else {
            dialCode = b.getInt("dialCode");
            number = b.getLong("number");
            if (b.containsKey("results")) {
                // The Bundle returns a Parcelable[], which can't be cast to match[] as a whole, so
                // each element is cast on its own.
                Parcelable[] res = b.getParcelableArray("results");
                results = new match[res.length];
                for (int i = 0; i < res.length; i++) {
                    results[i] = (match) res[i];
                }
            }
            isUserProfile = false;
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Back moves one page toward the start page of the visual order and returns false. In
        // Arabic that is index 0 to 1, otherwise 1 to 0. Returns true when already on the start
        // page or for other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int item = viewPager.getCurrentItem();
            if (MainActivity.instance.language.equals("ar")) {
                if (item < 1) {
                    viewPager.setCurrentItem(++item);
                    return false;
                }
            } else {
                if (item > 0) {
                    viewPager.setCurrentItem(--item);
                    return false;
                }
            }
        }

        return true;
    }
}

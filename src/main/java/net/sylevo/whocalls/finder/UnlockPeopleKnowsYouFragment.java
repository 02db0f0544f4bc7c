/*
 * A ProfileViewsUnlockFragment that supplies its own layout, click listener and period value, and
 * leaves the rest to the base class.
 */
package net.sylevo.whocalls.finder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.sylevo.whocalls.R;

/**
 * The profile-views unlock screen for "people who know you": the same three subscription lengths,
 * priced from the type-1 group and confirmed through UnlockPeriodController.
 */
public class UnlockPeopleKnowsYouFragment extends ProfileViewsUnlockFragment {
    {
        // Set in an instance initializer, so these fields hold their values before any lifecycle
        // method of the base class reads them.
        clickListener = new PeopleKnowsYouUnlockClickListener(this);
        period = 1;
    }

    public static Fragment newInstance() {
        return new UnlockPeopleKnowsYouFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_peopleknowsyou_unlock, null);
    }
}

/*
 * Row click handler for the requests list that opens the results screen for the user id stored as
 * the tapped row's view tag, tagged "Results" and with the navigator's last flag set to true.
 */
package net.sylevo.whocalls.finder;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class RequestItemClickListener implements AdapterView.OnItemClickListener {
    final RequestsFragment requestsFragment;

    RequestItemClickListener(RequestsFragment requestsFragment) {
        this.requestsFragment = requestsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag's string form must parse as a long. A missing tag throws NullPointerException
        // and non-numeric text throws NumberFormatException, and neither is caught here.
        long uid = Long.valueOf(view.getTag().toString());
        // Ids of 0 or below are ignored.
        if (uid > 0) {
            // On an unregistered device this returns the verification start screen instead of a
            // results screen.
            Fragment fragment = ResultsFragment.newInstanceForUser(uid);
            FragmentNavigator.replaceFragmentWithAnimation(
                    requestsFragment.getFragmentManager(), fragment,
                    "Results", R.anim.slide_left_in, R.anim.slide_left_out, true);
        }
    }
}

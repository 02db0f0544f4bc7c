/*
 * Opens the results screen for the author of a tapped comment row in CommentsFragment, using the
 * user id stored as the row view's tag.
 */
package net.sylevo.whocalls.finder;

import android.view.View;
import android.widget.AdapterView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class CommentClickListener implements AdapterView.OnItemClickListener {
    final CommentsFragment fragment;

    CommentClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view must carry a tag whose string form is a whole number; a null tag or a
        // non-numeric one throws before any check, since Long.valueOf parses the text.
        long commentUserId = Long.valueOf(view.getTag().toString());

        // Only positive ids navigate, so a row tagged 0 or -1 is ignored.
        if (commentUserId > 0) {
            FragmentNavigator.replaceFragmentWithAnimation(
                    fragment.getActivity().getSupportFragmentManager(),
                    ResultsFragment.newInstanceForUser(commentUserId),
                    "Results",
                    R.anim.slide_left_in, R.anim.slide_left_out,
                    false);
        }
    }
}

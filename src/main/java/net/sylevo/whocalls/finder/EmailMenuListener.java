package net.sylevo.whocalls.finder;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import net.sylevo.whocalls.R;

/**
 * Email button on click listener
 *
 */
class EmailMenuListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    /**
     * @param fragment the main fragment
     */
    EmailMenuListener(UserProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(fragment.getString(R.string.takeAction));
        CharSequence[] actions = {fragment.getString(R.string.sendEmail), fragment.getString(R.string.copyEmail), fragment.getString(R.string.cancel)};
        // Items are indexed 0 send, 1 copy, 2 cancel. The listener in fragment.emailDialogListener
        // must handle them in that order.
        builder.setItems(actions, fragment.emailDialogListener);
        builder.create().show();
    }

}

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

    final UserProfileFragment f;

    /**
     * @param f the main fragment
     */
    EmailMenuListener(UserProfileFragment f) {
        super();
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(f.getActivity(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(f.getString(R.string.takeAction));
        CharSequence[] actions = {f.getString(R.string.sendEmail), f.getString(R.string.copyEmail), f.getString(R.string.cancel)};
        // Items are indexed 0 send, 1 copy, 2 cancel. The listener in f.emailDialogListener
        // must handle them in that order.
        builder.setItems(actions, f.emailDialogListener);
        builder.create().show();
    }

}

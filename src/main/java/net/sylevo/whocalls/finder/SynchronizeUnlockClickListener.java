/*
 * Click handler shared by the three price layouts of SynchronizeUnlockFragment. It shows a
 * confirmation dialog and passes the tapped view to SynchronizeUnlockConfirmListener, which later
 * reads the view's tag as the period.
 */
package net.sylevo.whocalls.finder;

import android.app.AlertDialog;
import android.view.View;

import net.sylevo.whocalls.R;

class SynchronizeUnlockClickListener implements View.OnClickListener {
    final SynchronizeUnlockFragment fragment;

    SynchronizeUnlockClickListener(SynchronizeUnlockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A layout that loadPoints left without a price (no tag) has nothing to subscribe to.
        if (v.getTag() == null)
            return;

        AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle(fragment.getString(R.string.subscribe));
        alert.setMessage(fragment.getString(R.string.confirmSubscribe));
        // Passing the view defers reading its tag until the user has confirmed.
        alert.setPositiveButton(fragment.getString(R.string.yes), new SynchronizeUnlockConfirmListener(this, v));
        // The null listener on No means declining only closes the dialog; no request is made.
        alert.setNegativeButton(fragment.getString(R.string.no), null);
        alert.show();

    }
}

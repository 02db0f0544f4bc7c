/*
 * Click handler that tells the owning PhoneCallOverlay to hide its search view, whichever view was
 * clicked.
 */
package net.sylevo.whocalls.services;

import android.view.View;

/**
 * Hides the search view when clicked
 */
class ReloadClickListener implements View.OnClickListener {

    final PhoneCallOverlay owner;

    ReloadClickListener(PhoneCallOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideSearch();
    }
}

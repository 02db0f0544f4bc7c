/*
 * Click handler that tells the owning PhoneCallOverlay to hide its caller info, whichever view was
 * clicked.
 */
package net.sylevo.whocalls.services;

import android.view.View;

/**
 * Hides the caller info when clicked
 */
class CancelClickListener implements View.OnClickListener {

    final PhoneCallOverlay owner;

    CancelClickListener(PhoneCallOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideCallerInfo();
    }
}

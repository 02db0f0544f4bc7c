/*
 * Animation listener that waits for the animation to end, then removes the owner's info container
 * from the window manager and sets that field to null. Start and repeat events are ignored.
 */
package net.sylevo.whocalls.services;

import android.view.animation.Animation;

/**
 * Removes the overlay from the window when the animation ends
 */
class RemoveViewOnEndListener implements Animation.AnimationListener {

    final PhoneCallOverlay owner;

    RemoveViewOnEndListener(PhoneCallOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.windowManager.removeView(owner.infoContainer);
        owner.infoContainer = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

package net.sylevo.whocalls;

import android.view.View;
import android.view.animation.Animation;

class DrawerShowAnimationListener implements Animation.AnimationListener
{
    final MainDrawerListener drawerListener;

    DrawerShowAnimationListener(MainDrawerListener drawerListener)
    {
        this.drawerListener = drawerListener;
    }

    public void onAnimationStart(Animation animation)
    {

    }

    /**
     * Makes the menu visible again once the show animation ends.
     */
    public void onAnimationEnd(Animation animation)
    {
        drawerListener.activity.menuLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation)
    {

    }
}

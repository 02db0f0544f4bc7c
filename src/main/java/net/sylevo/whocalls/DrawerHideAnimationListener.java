package net.sylevo.whocalls;

import android.view.View;
import android.view.animation.Animation;

class DrawerHideAnimationListener implements Animation.AnimationListener
{
    final MainDrawerListener drawerListener;

    DrawerHideAnimationListener(MainDrawerListener drawerListener)
    {
        this.drawerListener = drawerListener;
    }

    public void onAnimationStart(Animation animation)
    {

    }

    /**
     * An animation alone does not change visibility, so GONE is set once it ends.
     */
    public void onAnimationEnd(Animation animation)
    {
        drawerListener.activity.menuLayout.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation)
    {

    }
}

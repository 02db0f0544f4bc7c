package net.sylevo.whocalls;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class MainDrawerListener implements DrawerLayout.DrawerListener
{
    final MainActivity activity;

    MainDrawerListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onDrawerSlide(View drawerView, float slideOffset)
    {

    }

    public void onDrawerOpened(View drawerView)
    {
        // The layout stays visible while popup_hide plays and turns GONE only when the end
        // callback fires.
        Animation hideAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.popup_hide);
        hideAnimation.setAnimationListener(new DrawerHideAnimationListener(this));
        activity.menuLayout.startAnimation(hideAnimation);
    }

    public void onDrawerClosed(View drawerView)
    {
        // The layout becomes VISIBLE only after popup_show finishes.
        Animation showAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.popup_show);
        showAnimation.setAnimationListener(new DrawerShowAnimationListener(this));
        activity.menuLayout.startAnimation(showAnimation);
    }

    public void onDrawerStateChanged(int newState)
    {

    }
}

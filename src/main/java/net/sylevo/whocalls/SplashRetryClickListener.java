package net.sylevo.whocalls;

import android.view.View;

class SplashRetryClickListener implements View.OnClickListener
{
    final SplashScreen screen;

    SplashRetryClickListener(SplashScreen screen)
    {
        this.screen = screen;
    }

    /**
     * Restarts the network check and authentication from the beginning.
     */
    public void onClick(View v)
    {
        screen.checkNetworkAndAuthenticate();
    }
}

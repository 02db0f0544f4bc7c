package net.sylevo.whocalls;

class MainActionRunnable implements Runnable
{
    final MainActivity activity;
    final boolean flag;
    final String text;

    MainActionRunnable(MainActivity activity,
                       boolean flag,
                       String text)
    {
        this.activity = activity;
        this.flag = flag;
        this.text = text;
    }

    /**
     * Passes flag and text to userStore.onResult unchanged.
     */
    public void run()
    {
        activity.userStore.onResult(flag, text);
    }
}

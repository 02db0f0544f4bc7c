/*
 * Holds one video availability result and its zone id, so they can be passed to the activity's
 * videoStatusCallback later, on whatever thread runs it.
 */
package net.sylevo.whocalls;

class VideoStatusRunnable implements Runnable
{
    final MainActivity activity;
    final boolean available;
    final String zoneId;

    VideoStatusRunnable(MainActivity activity,
                        boolean available,
                        String zoneId)
    {
        this.activity = activity;
        this.available = available;
        this.zoneId = zoneId;
    }

    /**
     * Passes available and zoneId to videoStatusCallback.onResult unchanged.
     */
    public void run()
    {
        activity.videoStatusCallback.onResult(available, zoneId);
    }
}

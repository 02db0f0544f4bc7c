/*
 * The task is also the Runnable that delivers its own result. doInBackground stores the sync
 * outcome in result and posts this object to the fragment's handler. run then executes on that
 * handler's looper, which is the main looper.
 */
package net.sylevo.whocalls.finder;

import android.content.Context;
import android.os.AsyncTask;

import net.sylevo.whocalls.services.contactsSyncService;

/**
 * Runs one contacts sync off the main thread, then hands its StatusCode, or the exception that
 * stopped it, to the fragment through its pausable handler.
 */
class ContactsSyncTask extends AsyncTask<Void, Void, Void> implements Runnable {
    final SyncFragment fragment;
    final Context context;
    Object result;

    ContactsSyncTask(SyncFragment fragment) {
        this.fragment = fragment;
        // Taken once in the constructor, on the calling thread, so the background work does not
        // depend on the fragment still having an activity.
        this.context = fragment.getActivity().getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            result = contactsSyncService.sync(context);
        } catch (Exception e) {
            // Every exception becomes the result, so showResult still runs unless the task was
            // cancelled.
            result = e;
        }
        // Posted to the handler that SyncFragment pauses in onPause and resumes in onResume.
        fragment.handler.postOrQueue(this);
        return null;
    }

    @Override
    public void run() {
        // A task cancelled with its view has nowhere to show the result.
        if (!isCancelled()) {
            fragment.showResult(result);
        }
    }
}

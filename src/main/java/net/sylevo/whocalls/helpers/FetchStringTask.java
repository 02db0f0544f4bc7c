/*
 * Fetches a text resource off the main thread with HttpHelper.fetchText and passes it to a
 * ResultListener. doInBackground runs the fetch on a worker thread; on failure the exception is
 * posted to the main looper through NotifyFetchErrorRunnable and null is returned. onPostExecute
 * then still delivers that result, so after a failure the listener gets both onError and
 * onSuccess(null).
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

final class FetchStringTask extends AsyncTask<Void, Void, String> {
    final Context context;
    final ResultListener callback;

    FetchStringTask(Context context, ResultListener callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected String fetchInBackground(Void... params) {
        String result = null;
        try {
            result = HttpHelper.fetchText(HttpHelper.cipherTextA);
        } catch (Exception ex) {
            ex.printStackTrace();
            new Handler(context.getMainLooper()).post(new NotifyFetchErrorRunnable(this, ex));
        }
        return result;
    }

    protected void deliverResult(final String result) {
        super.onPostExecute(result);
        // callback is optional; when it is null the result is dropped.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}

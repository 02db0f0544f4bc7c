/*
 * Runs a multipart POST off the main thread. The MultipartEntity in client is the request body,
 * handed to HttpHelper.postEntity with host and path. performRequest runs in the background and
 * maps each caught failure to one Notify runnable. deliverResult runs on the main thread; for a
 * non-null result it posts a status runnable built from Data, then NotifyResponseRunnable. Every
 * runnable is built with this task and posted through poster.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to host/path off the main thread; every listener call goes through poster.postOrQueue,
 * never directly from this task.
 */
final class ApiPostEntityTask extends AsyncTask<Void, Void, JSONObject> {
    final Context context;
    /**
     * Passed to postEntity as separate arguments; this class does not join them.
     */
    final String host, path;
    /**
     * The request body, passed to postEntity unchanged.
     */
    final MultipartEntity client;
    final PausableHandler poster;
    /**
     * May be null. Failures from performRequest are still posted, but deliverResult posts nothing.
     */
    final RequestCallback listener;

    ApiPostEntityTask(Context context, String host, String path, MultipartEntity client, PausableHandler poster, RequestCallback listener) {
        super();

        this.context = context;
        this.host = host;
        this.path = path;
        this.client = client;
        this.poster = poster;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return performRequest(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverResult(result);
    }

    /**
     * Each caught failure posts its own notification and returns null, so deliverResult then posts
     * nothing more.
     */
    protected JSONObject performRequest(Void... params) {
        // Stays null after any caught failure, which is how deliverResult knows to post nothing.
        JSONObject result = null;
        try {
            // Only the checked exceptions below are caught; anything else propagates out of
            // doInBackground.
            result = HttpHelper.postEntity(context, host, path, client);
        } catch (ApiException ex) {
            // The order of the catch clauses matters: both timeout types are IOException
            // subclasses and must come before the IOException clause.
            poster.postOrQueue(new NotifyUnauthorizedRunnable(this));
        } catch (SocketTimeoutException ex) {
            poster.postOrQueue(new NotifyTimeoutRunnable(this));
        } catch (ConnectTimeoutException ex) {
            poster.postOrQueue(new NotifyConnectTimeoutRunnable(this));
        } catch (IOException ex) {
            poster.postOrQueue(new NotifyNetworkErrorRunnable(this));
        } catch (JSONException ex) {
            poster.postOrQueue(new NotifyResponseJsonErrorRunnable(this, ex));
        }
        return result;
    }

    /**
     * A null listener or a null result posts nothing at all.
     */
    protected void deliverResult(JSONObject result) {
        // AsyncTask's own onPostExecute does nothing; it runs first.
        super.onPostExecute(result);
        if (listener != null && result != null) {

            // With a non-null Data object, a status notification is posted first and onSuccess
            // still follows for the same response.
            if (result.has("Data") && !result.isNull("Data")) {
                try {
                    JSONObject data = result.getJSONObject("Data");
                    if (data != null) {
                        // For example, StatusCode 500 with Status "Error" posts
                        // NotifyServerErrorRunnable, while 200 posts NotifyResultStatusRunnable;
                        // either one is followed by NotifyResponseRunnable.
                        int status = data.getInt("StatusCode");
                        String message = data.getString("Status");
                        // Only 500 goes to onServerError; every other code, success codes
                        // included, goes to onError.
                        if (status == 500) {
                            poster.postOrQueue(new NotifyServerErrorRunnable(this, status, message, data));
                        } else {
                            poster.postOrQueue(new NotifyResultStatusRunnable(this, status, message, data));
                        }
                    }
                } catch (Exception ex) {
                    // A missing or non-numeric StatusCode or a missing Status lands here, and
                    // onSuccess is still posted below.
                    poster.postOrQueue(new NotifyResponseExceptionRunnable(this, ex));
                }
            }
            // Posted for every non-null result, whatever happened with Data.
            poster.postOrQueue(new NotifyResponseRunnable(this, result));
        }
    }
}

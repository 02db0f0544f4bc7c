/*
 * Does the same job as ApiPostFormTask for a form PUT. fetchJson runs HttpHelper.putForm on the
 * background thread and, on failure, posts one WithList report and returns null. onPostExecute
 * runs dispatchResult on the main thread. It reads StatusCode and Status from Data to pick an
 * error-status or a status report, or posts an exception report when that read throws, and then
 * posts the success report. Every report reaches the listener through the PausableHandler, in the
 * order it was posted.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the raw items list through HttpHelper.putForm and reports each outcome through the
 * PausableHandler.
 */
final class ApiPutFormTask extends AsyncTask<Void, Void, JSONObject>  {
    final Context context;
    final RequestCallback listener;
    final String url;
    final String query;
    final List items;
    final PausableHandler callback;

    ApiPutFormTask(Context context, String url, String query, List items, PausableHandler handler, RequestCallback listener) {
        this.context = context;
        this.url = url;
        this.query = query;
        this.items = items;
        this.callback = handler;
        this.listener = listener;
    }

	@Override
    protected JSONObject doInBackground(Void... params) {
        return fetchJson(params);
    }

	@Override
    protected void onPostExecute(JSONObject result) {
        dispatchResult(result);
    }

    protected JSONObject fetchJson (Void ... params) {
        // A failure returns null after posting one report, which leaves dispatchResult nothing to
        // dispatch.
        try {
            // Returned to AsyncTask, which passes it to onPostExecute on the main thread.
            return HttpHelper.putForm(context, url, query, items);
        } catch (ApiException e) {
            callback.postOrQueue(new ReportUnauthorizedWithList(this));
        } catch (SocketTimeoutException e) {
            // Both timeout types are IOException subclasses, so these two clauses have to come
            // before the IOException clause to be reached.
            callback.postOrQueue(new ReportTimeoutWithList(this));
        } catch (ConnectTimeoutException e) {
            callback.postOrQueue(new ReportConnectTimeoutWithList(this));
        } catch (IOException e) {
            callback.postOrQueue(new ReportIoErrorWithList(this));
        } catch (JSONException e2) {
            callback.postOrQueue(new ReportJsonErrorWithList(this, e2));
        }
        return null;
    }

    protected void dispatchResult (JSONObject result) {
        super.onPostExecute(result);

        // A null listener means no report is posted for a returned result.
        if (null != listener) {
            if (result != null) {
                // Without a non-null Data object no status report is posted, yet the success
                // report below still is.
                if (result.has("Data") && !result.isNull("Data")) {
                    try {
                        // Any exception while reading Data, such as a missing Status, is reported
                        // once through ReportExceptionWithList.
                        JSONObject data = result.getJSONObject("Data");
                        if (data != null) {
                            int code = data.getInt("StatusCode");
                            String status = data.getString("Status");
                    		// Status 500 goes to onServerError, and any other code, e.g. 401, goes
                    		// to onError.
                    		if (code==500) {
    							// Example: Data {"StatusCode":500,"Status":"Error"} posts this
    							// report with code 500, followed by the success report carrying
    							// the full response.
    							callback.postOrQueue(new ReportErrorStatusWithList(this, code, status, data));
    						} else {
    							// Every other code, 200 included, ends up here.
    							callback.postOrQueue(new ReportStatusWithList(this, code, status, data));
    						}

                        }
                    } catch (Exception e) {
                        callback.postOrQueue(new ReportExceptionWithList(this, e));
                    }
                }

                // Queued after the Data report, whatever that report's outcome was.
                callback.postOrQueue(new ReportSuccessWithList(this, result));
            }
        }
    }
}

/*
 * Runs a form POST off the main thread and turns each outcome into a Runnable posted through a
 * PausableHandler, so the listener's callbacks run on that handler's looper, or later if it is
 * paused. doInBackground calls fetchJson, which returns the HttpHelper.postForm response or posts
 * exactly one failure report and returns null. onPostExecute hands the result to dispatchResult.
 * For a non-null result and a set listener, dispatchResult posts a status report read from Data,
 * or an exception report, and then a success report.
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
 * Sends items with HttpHelper.postForm and reports each outcome through the PausableHandler.
 */
final class ApiPostFormTask extends AsyncTask<Void, Void, JSONObject>  {
    final Context context;
    /**
     * May be null. dispatchResult then posts nothing for a returned response, while fetchJson
     * posts its failure reports either way.
     */
    final RequestCallback listener;
    final String url;
    final String query;
    /**
     * Raw list handed to HttpHelper.postForm unchanged; nothing here reads its elements.
     */
    final List items;
    final PausableHandler callback;

    ApiPostFormTask(Context context, String url, String query, List items, PausableHandler handler, RequestCallback listener) {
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
        // Exceptions here occur on the background thread and are forwarded by postOrQueue rather
        // than thrown.
        try {
            return HttpHelper.postForm(context, url, query, items);
        } catch (ApiException e) {
            callback.postOrQueue(new ReportUnauthorizedOnPostForm(this));
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException and ConnectTimeoutException are both IOExceptions, so their
            // clauses must stay above the IOException clause. Otherwise that clause would take
            // them and report a network error instead of a timeout.
            callback.postOrQueue(new ReportTimeoutOnPostForm(this));
        } catch (ConnectTimeoutException e) {
            callback.postOrQueue(new ReportConnectTimeoutOnPostForm(this));
        } catch (IOException e) {
            callback.postOrQueue(new ReportIoErrorOnPostForm(this));
        } catch (JSONException e2) {
            callback.postOrQueue(new ReportJsonErrorOnPostForm(this, e2));
        }
        // Null tells onPostExecute that a report has already been posted.
        return null;
    }

    protected void dispatchResult (JSONObject result) {
        super.onPostExecute(result);

        if (null != listener) {
            if (result != null) {
                // has() alone is not enough, because a JSON null value would make getJSONObject
                // throw.
                if (result.has("Data") && !result.isNull("Data")) {
                    try {
                        JSONObject data = result.getJSONObject("Data");
                        if (data != null) {
                            // A missing or non-numeric StatusCode throws JSONException, which is
                            // caught as Exception below.
                            int code = data.getInt("StatusCode");
                            String status = data.getString("Status");
                    		// A code of 500 selects ReportErrorStatusOnPostForm, and every other
                    		// code selects ReportStatusOnPostForm.
                    		if (code==500) {
    							// Example: Data {"StatusCode":500,"Status":"Error"} posts this
    							// report with 500 and "Error", then the success report with the
    							// whole response. The handler runs them in that order.
    							callback.postOrQueue(new ReportErrorStatusOnPostForm(this, code, status, data));
    						} else {
    							callback.postOrQueue(new ReportStatusOnPostForm(this, code, status, data));
    						}

                        }
                    } catch (Exception e) {
                        // A failed getInt or getString skips both status reports, so the listener
                        // gets onFailure and then onSuccess for the same response.
                        callback.postOrQueue(new ReportExceptionOnPostForm(this, e));
                    }
                }

                // Posted whenever a result exists, even after ReportExceptionOnPostForm.
                callback.postOrQueue(new ReportSuccessOnPostForm(this, result));
            }
        }
    }
}

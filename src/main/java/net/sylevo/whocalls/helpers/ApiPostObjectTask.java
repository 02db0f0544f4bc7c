/*
 * Posts a JSON body off the main thread with AsyncTask and turns each outcome into a Runnable
 * handed to the PausableHandler, which calls one RequestCallback method. doInBackground uses
 * fetchJson, which maps each exception from HttpHelper.postJson to its own report and returns
 * null. onPostExecute uses dispatchResult, which ignores a null result, so a failed request yields
 * only the report from fetchJson.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiPostObjectTask extends AsyncTask<Void, Void, JSONObject>  {
    final Context context;
    final RequestCallback listener;
    final String url;
    final String query;
    final JSONObject body;
    final PausableHandler callback;


    ApiPostObjectTask(Context context, String url, String query, JSONObject body, PausableHandler handler, RequestCallback listener) {
        this.context = context;
        this.url = url;
        this.query = query;
        this.body = body;
        this.callback = handler;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetchJson(params);
    }
    @Override protected void onPostExecute(JSONObject result) {
        dispatchResult(result);
    }

    protected JSONObject fetchJson (Void ... params) {
        // SocketTimeoutException and ConnectTimeoutException are subclasses of IOException, so
        // their catches must stay above the IOException catch or they could never be reached.
        try {
            return HttpHelper.postJson(context, url, query, body);
        } catch (ApiException e) {
            callback.postOrQueue(new ReportUnauthorizedWithBody(this));
        } catch (SocketTimeoutException e) {
            callback.postOrQueue(new ReportTimeoutWithBody(this));
        } catch (ConnectTimeoutException e) {
            callback.postOrQueue(new ReportConnectTimeoutWithBody(this));
        } catch (IOException e) {
            callback.postOrQueue(new ReportIoErrorWithBody(this));
        } catch (JSONException e2) {
            callback.postOrQueue(new ReportJsonErrorWithBody(this, e2));
        }
        return null;
    }

    protected void dispatchResult (JSONObject result) {
        super.onPostExecute(result);

        if (null != listener) {
            if (result != null) {
                // A non-null Data object is read for StatusCode and Status. Code 500 goes to
                // onServerError and any other code, such as 404, goes to onError. A missing key
                // throws, which ends in onFailure.
                if (result.has("Data") && !result.isNull("Data")) {
                    try {
                        JSONObject data = result.getJSONObject("Data");
                        if (data != null) {
                            int code = data.getInt("StatusCode");
                            String status = data.getString("Status");
                    		if (code==500) {
    							callback.postOrQueue(new ReportErrorStatusWithBody(this, code, status, data));
    						} else {
    							callback.postOrQueue(new ReportStatusWithBody(this, code, status, data));
    						}

                        }
                    } catch (Exception e) {
                        callback.postOrQueue(new ReportExceptionWithBody(this, e));
                    }
                }

                // Posted for every non-null result, so onSuccess also follows any status or
                // failure report from the block above.
                callback.postOrQueue(new ReportSuccessWithBody(this, result));
            }

        }
    }
}

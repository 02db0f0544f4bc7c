/*
 * Runs a GET with a query off the main thread using AsyncTask and hands each outcome to the
 * PausableHandler as a Runnable that calls the RequestCallback. fetchJson turns each exception
 * from HttpHelper.getJson into its own report and returns null. dispatchResult then inspects only
 * non-null results.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiRequestTask extends AsyncTask<Void, Void, JSONObject> {
	final Context context;
	final String url;
	final String query;
	final RequestCallback listener;
	final PausableHandler callback;
	
	ApiRequestTask(Context context, String url, String query, PausableHandler handler, RequestCallback listener) {
		this.context = context;
		this.url = url;
		this.query = query;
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
		// The two timeout catches must precede the IOException catch, because both are subclasses
		// of IOException.
		try {
			return HttpHelper.getJson(context, url, query);
		} catch (ApiException e) {
			callback.postOrQueue(new ReportUnauthorized(this));
		} catch (SocketTimeoutException e) {
			callback.postOrQueue(new ReportTimeout(this));
		} catch (ConnectTimeoutException e) {
			callback.postOrQueue(new ReportConnectTimeout(this));
		} catch (IOException e) {
			callback.postOrQueue(new ReportIoError(this));
		} catch (JSONException e2) {
			callback.postOrQueue(new ReportJsonError(this, e2));
		}
		return null;
	}
	
	protected void dispatchResult (JSONObject result) {
		super.onPostExecute(result);
		
		if (null != listener) {
			if (result != null) {
				if (result.has("Data") && !result.isNull("Data")) {
					try {
						JSONObject data = result.getJSONObject("Data");
						if (data != null) {
							int code = data.getInt("StatusCode");
							String status = data.getString("Status");
							// For example, Data with StatusCode 500 reaches onServerError, while
							// 401 reaches onError. A missing StatusCode throws and reaches
							// onFailure.
							if (code==500) {
								callback.postOrQueue(new ReportErrorStatus(this, code, status, data));
							} else {
								callback.postOrQueue(new ReportStatus(this, code, status, data));
							}
							
						}
					} catch (Exception e) {
						callback.postOrQueue(new ReportException(this, e));
					}
				}
				
				// Runs for any non-null result, even after a status or failure report above.
				callback.postOrQueue(new ReportSuccess(this, result));
			}
			
		}
	}
}

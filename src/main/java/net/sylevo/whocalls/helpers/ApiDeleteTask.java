/*
 * Runs a DELETE request off the main thread, and every outcome is posted as a Runnable to the
 * PausableHandler. fetchJson turns each caught exception into one report and returns null.
 * dispatchResult runs on the main thread after the work. For a non-null result it posts a status
 * report from the Data object, then a final success report.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows the same flow as ApiRequestTask, but the request goes through HttpHelper.deleteJson.
 */
final class ApiDeleteTask extends AsyncTask<Void, Void, JSONObject> {
	final Context context;
	final String url;
	final String query;
	/**
	 * May be null. Then dispatchResult posts nothing, but fetchJson still posts its failure
	 * reports.
	 */
	final RequestCallback listener;
	/**
	 * The handler that every report from this task goes through.
	 */
	final PausableHandler callback;
	
	ApiDeleteTask(Context context, String url, String query, PausableHandler handler, RequestCallback listener) {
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
		// Each failure posts exactly one report. SocketTimeoutException and
		// ConnectTimeoutException are IOException subclasses, so they must stay above it.
		try {
			return HttpHelper.deleteJson(context, url, query);
		} catch (ApiException e) {
			callback.postOrQueue(new ReportUnauthorizedOnDelete(this));
		} catch (SocketTimeoutException e) {
			callback.postOrQueue(new ReportTimeoutOnDelete(this));
		} catch (ConnectTimeoutException e) {
			callback.postOrQueue(new ReportConnectTimeoutOnDelete(this));
		} catch (IOException e) {
			callback.postOrQueue(new ReportIoErrorOnDelete(this));
		} catch (JSONException e2) {
			callback.postOrQueue(new ReportJsonErrorOnDelete(this, e2));
		}
		// Reached only after a caught failure, so dispatchResult gets null and posts nothing more.
		return null;
	}
	
	protected void dispatchResult (JSONObject result) {
		// AsyncTask's own onPostExecute does nothing; it runs first.
		super.onPostExecute(result);
		
		if (null != listener) {
			if (result != null) {
				// A missing StatusCode or Status throws JSONException, which is reported through
				// ReportExceptionOnDelete.
				if (result.has("Data") && !result.isNull("Data")) {
					try {
						JSONObject data = result.getJSONObject("Data");
						if (data != null) {
							// For example, Data {"StatusCode":404,"Status":"Not found"} posts
							// ReportStatusOnDelete with 404, then ReportSuccessOnDelete.
							int code = data.getInt("StatusCode");
							String status = data.getString("Status");
							// Only 500 maps to onServerError. Every other code, including 200,
							// goes to onError.
							if (code==500) {
								callback.postOrQueue(new ReportErrorStatusOnDelete(this, code, status, data));
							} else {
								callback.postOrQueue(new ReportStatusOnDelete(this, code, status, data));
							}
							
						}
					} catch (Exception e) {
						callback.postOrQueue(new ReportExceptionOnDelete(this, e));
					}
				}
				
				// Runs after the Data reports, so one response can reach two listener callbacks.
				callback.postOrQueue(new ReportSuccessOnDelete(this, result));
			}
			
		}
	}
}

package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

/**
 * Request response callback
 *
 */
public class RequestCallback {
	/**
	 * Invoked when the request times out, connecting or reading.
	 */
    public void onTimeout() {  };
    /**
     * Invoked when the server refuses the auth token (HTTP 401).
     */
    public void onUnauthorized() { };
    /**
     * Invoked when an exception happens.
     */
    public void onFailure(Exception ex) {   };
    /**
     * Invoked upon a successful response.
     */
    public void onSuccess(JSONObject response) {   };
    /**
     * Both error callbacks carry a code, a message and the response body. Like every method here,
     * the defaults do nothing; override only what is needed.
     */
    public void onServerError(int code, String message, JSONObject response) {   };
    public void onError(int code, String message, JSONObject response) {     };
    /**
     * Invoked when the request fails with any other network error.
     */
    public void onNetworkError() {  };
}

package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

/**
 * Request response callback
 *
 */
public class RequestCallback {
	/**
	 * To be called before making the request.
	 */
    public void onStart() {  };
    /**
     * Invoked upon request cancellation.
     */
    public void onCancel() { };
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
     * To be called after finishing the request.
     */
    public void onFinish() {  };
}

// Stand-in for the Facebook SDK 3.x request response: only its error.
package com.facebook;

public class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}

// Stand-in for the Facebook SDK 3.x request error.
package com.facebook;

public class FacebookRequestError {
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}

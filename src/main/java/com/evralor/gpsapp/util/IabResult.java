package com.evralor.gpsapp.util;

/**
 * The result of an in-app billing operation: a response code and a message.
 */
public class IabResult {
    /**
     * Package-private fields; only the message has a getter.
     */
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
}

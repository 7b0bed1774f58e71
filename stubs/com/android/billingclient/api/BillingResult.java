/*
 * Stand-in for the Google Play billing library's result: a response code and a debug message.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** The debug message, or null. */
    public String getDebugMessage() {
        return debugMessage;
    }

    /** 0 ok, 1 user cancelled, 4 item unavailable, 8 not owned, -1 disconnected, -2 not supported. */
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return responseCode + ": " + debugMessage;
    }
}

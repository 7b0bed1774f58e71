package com.google.android.play.core.grouping.service;

/**
 * Fails the grouping token task: 1 no Play Store, 2 service not reached, 3 request failed, or the
 * error code that the service answered with.
 */
public class GroupingApiException extends Exception {
    private final int errorCode;

    public GroupingApiException(int errorCode) {
        super("Grouping API error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

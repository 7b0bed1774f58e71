/*
 * Stand-in for the Play grouping service client internals (not served): the service could not be reached.
 */
package com.google.android.gms.internal.playcore_grouping;

public class zzp extends Exception {
    public zzp(String message) {
        super(message);
    }
}

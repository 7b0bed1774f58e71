/*
 * Stand-in for Firebase's instance id result (Firebase Cloud Messaging can't be had here).
 */
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

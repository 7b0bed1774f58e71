/*
 * Stand-in for Firebase's app options (Firebase Cloud Messaging can't be had here: its tokens and
 * messages come only from Google's servers through Google Play services).
 */
package com.google.firebase;

public final class FirebaseOptions {
    private final String gcmSenderId;

    private FirebaseOptions(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    /** Only the sender id is read here; the API key and application id are taken and not kept. */
    public static final class Builder {
        private String gcmSenderId;

        public Builder setApiKey(String apiKey) {
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(gcmSenderId);
        }
    }
}

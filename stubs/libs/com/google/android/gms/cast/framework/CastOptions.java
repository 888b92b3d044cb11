/*
 * Stand-in for Google Cast (play-services-cast-framework, not served). The cast device is not
 * rebuilt: sessions are started by the host (or a test) through SessionManager.startSession, and
 * the receiver keeps what it was told to load.
 */
package com.google.android.gms.cast.framework;

public class CastOptions {

    private final String receiverApplicationId;
    private final String targetActivityClassName;

    CastOptions(String receiverApplicationId, String targetActivityClassName) {
        this.receiverApplicationId = receiverApplicationId;
        this.targetActivityClassName = targetActivityClassName;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    /** The activity the cast notification opens. */
    public String getTargetActivityClassName() {
        return targetActivityClassName;
    }

    public static class Builder {
        private String receiverApplicationId;
        private String targetActivityClassName;

        public Builder setReceiverApplicationId(String id) {
            receiverApplicationId = id;
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            targetActivityClassName = className;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId, targetActivityClassName);
        }
    }
}

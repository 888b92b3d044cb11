/*
 * Bundles a platform, a push token and a user id into one parameter object. The no-argument
 * constructor leaves all three null, and there are no setters to fill them later.
 */
package com.elletec.rtlaccount.socket.service.dto;

public class PushTokenParams {

    private String platform;
    private String pushtoken;
    private String userId;

    public PushTokenParams() {
    }

    public PushTokenParams(String platform, String pushtoken, String userId) {
        this.platform = platform;
        this.pushtoken = pushtoken;
        this.userId = userId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPushtoken() {
        return pushtoken;
    }

    public String getUserId() {
        return userId;
    }

}

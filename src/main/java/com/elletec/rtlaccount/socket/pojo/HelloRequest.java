/*
 * The "hello" request that identifies a device on the socket. It can carry the user's uid,
 * signature and signature timestamp, and always carries the device type and the os "android".
 */
package com.elletec.rtlaccount.socket.pojo;

import com.elletec.networklayer.pojo.rtl.RtlToken;

import java.util.concurrent.TimeUnit;

public class HelloRequest extends Request {
    public HelloCommand helloCommand;

    public HelloRequest(String uid, String signatureTimestamp, String UIDSignature, String device) {
        command = "hello";
        helloCommand = new HelloCommand(uid, signatureTimestamp, UIDSignature, device);
    }

    /**
     * A null token gives an anonymous hello with only the device type set. Otherwise the token's
     * millisecond timestamp is converted to whole seconds, so 1234567 ms becomes "1234".
     */
    public static HelloRequest fromUserToken(RtlToken token, boolean isTablet) {
        String deviceType = isTablet ? "tablet" : "phone";
        if(token == null) {
            return new HelloRequest(null, null, null, deviceType);
        } else {
            long signatureTimestamp = TimeUnit.MILLISECONDS.toSeconds(token.getTimestamp().getTime());
            return new HelloRequest(token.getUid(), String.valueOf(signatureTimestamp), token.getSignature(), deviceType);
        }
    }

    public static class HelloCommand {
        private String device;
        private String os;
        private String UID;
        private String UIDSignature;
        private String signatureTimestamp;
        private String pp;

        public HelloCommand(String UID, String signatureTimestamp, String UIDSignature, String device) {
            this.UID = UID;
            this.signatureTimestamp = signatureTimestamp;
            this.UIDSignature = UIDSignature;
            this.device = device;
            this.pp = "YOUR_APP_ID";
            this.os = "android";
        }
    }
}

/*
 * Stand-in for Gigya's SigUtils (the sign-in service is not rebuilt): the signature of a user id
 * and timestamp (HMAC-SHA1 with the site's secret), which a server checks to trust a session.
 */
package com.gigya.socialize;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SigUtils {

    public static String calcSignature(String baseString, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean validateUserSignature(String uid, String timestamp, String secret, String signature) {
        return signature != null && signature.equals(calcSignature(timestamp + "_" + uid, secret));
    }
}

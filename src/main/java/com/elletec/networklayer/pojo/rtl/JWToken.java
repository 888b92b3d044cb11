/*
 * Holds an access token and its expiry in epoch seconds.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class JWToken {
    public String tokenType;
    public double expiresIn;
    public String accessToken;
    public String signerCertificate;
    public long expiresOn;
    public String resource;

    /**
     * Valid only while the current epoch second is strictly below expiresOn; at exactly expiresOn
     * the token is already invalid.
     */
    public boolean isTokenValid() {
        long currentTimeImSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        return currentTimeImSeconds < expiresOn;
    }

    /**
     * Joins type and token with one space, for example Bearer followed by the token.
     */
    public String getJwTokenString() {
        return String.format(Locale.ENGLISH, "%s %s", tokenType, accessToken);
    }
}

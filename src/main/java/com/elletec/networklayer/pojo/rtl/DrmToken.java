/*
 * Holds an access token together with its expiry values, signer certificate, token type and
 * resource.
 */
package com.elletec.networklayer.pojo.rtl;

public class DrmToken {
    public String accessToken;
    public double expiresIn;
    public int expiresOn;
    public String signerCertificate;
    public String tokenType;
    public String resource;
}

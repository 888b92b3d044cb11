package com.elletec.networklayer;

import com.elletec.networklayer.pojo.rtl.JWToken;

/** The DRM licence token of the current user: the JW token last fetched, while it is valid. */
public class DrmManager {

    private final PremiumStateListener state;

    public DrmManager(PremiumStateListener state) {
        this.state = state;
    }

    public String getLicenseToken() {
        JWToken token = state.getJwToken();
        return token != null && token.isTokenValid() ? token.getJwTokenString() : null;
    }
}

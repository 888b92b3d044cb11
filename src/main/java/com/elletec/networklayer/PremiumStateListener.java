package com.elletec.networklayer;

import com.elletec.networklayer.pojo.rtl.JWToken;
import com.elletec.networklayer.pojo.rtl.RtlToken;

/**
 * The user's state as the network layer sees it: the sign-in token it sends with user requests,
 * the DRM token of the last stream and whether the user has premium.
 */
public class PremiumStateListener {

    private volatile boolean premium;
    private volatile RtlToken rtlToken;
    private volatile JWToken jwToken;

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }

    /** A new (or no) user: the DRM token of the previous one is dropped. */
    public void setToken(RtlToken token) {
        if (rtlToken == null || token == null || !rtlToken.getUid().equals(token.getUid())) {
            jwToken = null;
        }
        rtlToken = token;
    }

    public RtlToken getRtlToken() {
        return rtlToken;
    }

    public boolean isLoggedIn() {
        return rtlToken != null;
    }

    public String getUserId() {
        RtlToken token = rtlToken;
        return token == null ? null : token.getUid();
    }

    public JWToken getJwToken() {
        return jwToken;
    }

    public void setJwToken(JWToken jwToken) {
        this.jwToken = jwToken;
    }
}

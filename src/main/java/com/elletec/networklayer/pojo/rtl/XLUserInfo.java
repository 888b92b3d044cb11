/*
 * Holds a user's subscriptions and token, and tracks when that info lapses, measured against the
 * API client's server clock.
 */
package com.elletec.networklayer.pojo.rtl;

import com.elletec.networklayer.net.ApiClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class XLUserInfo {

    public List<Subscription> subscriptions;
    public String userToken;
    public int expiration;
    public long expiresOn;

    public void setExpiresOn(ApiClient apiClient) {
        // expiration is in minutes, so a value of 30 gives server time plus 1,800,000 ms.
        expiresOn = apiClient.getServerTimeMillis() + TimeUnit.MINUTES.toMillis(expiration);
    }

    public boolean hasSubscription(ApiClient apiClient) {
        return !hasExpired(apiClient) && subscriptions != null && !subscriptions.isEmpty();
    }

    /**
     * Only a server time strictly later than expiresOn counts as expired; if setExpiresOn was
     * never called, expiresOn is 0, so any positive server time is past it.
     */
    private boolean hasExpired(ApiClient apiClient) {
        return apiClient.getServerTimeMillis() > expiresOn;
    }
}

/*
 * Stand-in for Gigya's GSResponseListener (the sign-in service is not rebuilt).
 */
package com.gigya.socialize;

public interface GSResponseListener {
    void onGSResponse(String method, GSResponse response, Object context);
}

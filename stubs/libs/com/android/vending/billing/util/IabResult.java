/*
 * Stand-in for the Play billing util's IabResult (Play billing is not rebuilt): a response code
 * and message, 0 meaning success.
 */
package com.android.vending.billing.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public String getMessage() {
        return message;
    }
}

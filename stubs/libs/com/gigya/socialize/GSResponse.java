/*
 * Stand-in for Gigya's GSResponse (the sign-in service is not rebuilt): the answer to one request,
 * error code 0 on success.
 */
package com.gigya.socialize;

public class GSResponse {
    private final int errorCode;
    private final String errorMessage;
    private final GSObject data;

    public GSResponse(int errorCode, String errorMessage, GSObject data) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDetails() {
        return errorMessage;
    }

    public String getResponseText() {
        return errorCode + " " + errorMessage + " " + data;
    }

    public GSObject getData() {
        return data;
    }
}

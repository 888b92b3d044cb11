/*
 * An unchecked exception for a failed Gigya call. It keeps the error code, message, details, raw
 * response text and parsed response data so callers can inspect the failure. The static factory
 * builds one straight from a GSResponse.
 */
package com.elletec.rtlaccount.account.gigya;

import com.gigya.socialize.GSObject;

public class GenericGigyaException extends RuntimeException {
    private final int errorCode;
    private final String errorMessage;
    private final String details;
    private final String response;
    private final GSObject responseObject;

    public GenericGigyaException(int errorCode, String errorMessage, String details, String response, GSObject responseObject) {
        // The message joins the fields, e.g. code 403, message "Forbidden", details "x" and
        // response "{}" give "403 - Forbidden(x). Response: {}".
        super(errorCode + " - " + errorMessage + "(" + details + "). Response: " + response);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.details = details;
        this.response = response;
        this.responseObject = responseObject;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResponse() {
        return response;
    }

    public GSObject getResponseObject() {
        return responseObject;
    }

    /**
     * Copies the code, message, details, text and data of the given response unchanged, so it
     * should be called with a response that reports an error.
     */
    public static GenericGigyaException fromResponse(com.gigya.socialize.GSResponse officialResponse) {
        int errorCode = officialResponse.getErrorCode();
        String errorMessage = officialResponse.getErrorMessage();
        String details = officialResponse.getErrorDetails();
        String response = officialResponse.getResponseText();
        GSObject responseObject = officialResponse.getData();
        return new GenericGigyaException(errorCode, errorMessage, details, response, responseObject);
    }
}

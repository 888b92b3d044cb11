/*
 * Unchecked exception for an HTTP error response that keeps the status code and raw error body.
 * fromResponse reads an OkHttp ResponseBody into a string and builds a message of the form "status
 * - body".
 */
package com.elletec.networklayer.net;

import util.log.Logger;

import okhttp3.ResponseBody;

public class ErrorResponseException extends RuntimeException {

    private final int statusCode;
    private final String errorBody;

    public ErrorResponseException(String message, int statusCode, String errorBody) {
        super(message);
        this.statusCode = statusCode;
        this.errorBody = errorBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public static ErrorResponseException fromResponse(int statusCode, ResponseBody errorStream) {
        String errorBody = null;
        if (errorStream != null) {
            try {
                // Any failure while reading is logged and swallowed, so the exception is still
                // built, with a null body.
                errorBody = errorStream.string();
            } catch (Exception ex) {
                Logger.d(ex, "Could not read response error stream.");
            }
        }
        // With no body or a failed read, the message reads like "500 - null".
        String message = statusCode + " - " + errorBody;
        return new ErrorResponseException(message, statusCode, errorBody);
    }
}

/*
 * Unchecked error carrying a status code, a message that also becomes getMessage(), and the raw
 * error body.
 */
package com.elletec.rtlaccount.account;

public class GenericErrorResponseException extends RuntimeException {

    private final int statusCode;
    private final String errorMessage;
    private final String errorBody;

    public GenericErrorResponseException(int statusCode, String errorMessage, String errorBody) {
        super(errorMessage);
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
        this.errorBody = errorBody;
    }
}

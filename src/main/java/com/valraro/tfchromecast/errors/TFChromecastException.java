/*
 * Checked exception that carries a numeric error code both as a field and as a "[code] - " prefix
 * in its message; Locale.ROOT keeps the formatted number in ASCII digits whatever the device
 * locale.
 */
package com.valraro.tfchromecast.errors;

import java.util.Locale;

public class TFChromecastException extends Exception {

    public final int errorCode;

    public TFChromecastException(int errorCode, String message) {
        super(String.format(Locale.ROOT, "[%d] - %s", errorCode, message));
        this.errorCode = errorCode;
    }

    public TFChromecastException(int errorCode, Throwable e) {
        super(String.format(Locale.ROOT, "[%d] - %s", errorCode, e.getMessage()), e);
        this.errorCode = errorCode;
    }

    public TFChromecastException(int errorCode, String message, Throwable e) {
        super(String.format(Locale.ROOT, "[%d] -  %s - %s", errorCode, message, e.getMessage()), e);
        this.errorCode = errorCode;
    }
}

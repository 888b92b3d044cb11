package com.valraro.tfplayer.common;

/**
 * Small helpers of the player library.
 */
public final class Utils {

    private Utils() {
    }

    /** The text of a cause, or "Unknown error" when there is none. */
    public static String getMessage(Throwable cause) {
        if (cause == null) {
            return "Unknown error";
        }
        return cause.getMessage() != null ? cause.getMessage() : cause.getClass().getSimpleName();
    }
}

/*
 * Static wrapper that passes straight to Timber. d, debug and log all write at debug level; e and
 * both error overloads write at error level. Format arguments are handed on unchanged.
 */
package util.log;

import timber.log.Timber;

/** The network layer's log: hands on to Timber. */
public final class Logger {

    private Logger() {
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void e(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message) {
        Timber.e(t, message);
    }
}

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
}

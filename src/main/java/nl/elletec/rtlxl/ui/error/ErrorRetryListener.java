package nl.elletec.rtlxl.ui.error;

/**
 * Told when the user taps retry on an {@link ErrorRetryView}.
 */
public interface ErrorRetryListener {

    void onRetry();
}

package nl.elletec.rtlxl;

import timber.log.Timber;

/**
 * Start-up of the services that need no context: the log tree behind every Timber call.
 */
public class ServiceInitializer {

    public static void init() {
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}

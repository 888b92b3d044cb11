package nl.elletec.rtlxl;

import android.app.Application;

/**
 * Start-up of the parts that need the application's context before any screen is shown.
 */
public class ComponentInitializer {

    public static void init(Application application) {
    }
}

package nl.elletec.rtlxl;

import android.app.Application;

/**
 * Start-up of the parts that need the application's context before any screen is shown. The
 * network layer is not among them: the account core builds it (AccountHelper.init), so that the
 * account's component and the network layer's are one object. Nothing else of the app needs an
 * early start yet.
 */
public class ComponentInitializer {

    public static void init(Application application) {
    }
}

package nl.elletec.rtlxl;

import android.app.Activity;

import nl.elletec.rtlxl.utils.Analytics;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * What the main screen starts on every launch: the analytics, set up from the server's
 * configuration once it has loaded.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void initialize(Activity activity) {
        if (!Analytics.isInitialized()) {
            Analytics.initialize()
                    .subscribeOn(Schedulers.io())
                    .subscribe(done -> Timber.d("analytics set up"), error -> Timber.w(error, "analytics not set up"));
        }
    }
}

/*
 * Application object that sets up the app's services when the process starts and watches whether
 * any activity is visible. onCreate stores the singleton, then initializes preferences under
 * "rtl_prefs", performance monitoring, tracking, components, the event bus, services and the
 * account helper, in that order. The account helper reads its environment and settings from the
 * event bus, so EventBus.init must come first. It then installs a crash handler that marks a crash
 * on settings before handing off to the previous default handler. Last, it registers
 * ActivityTracker, which sets the "showvideolandbanner" preference once no activity remains
 * started.
 */
package nl.elletec.rtlxl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.newrelic.agent.android.NewRelic;
import com.elletec.rtlaccount.core.AccountHelper;
import com.valraro.core.prefs.PreferenceStore;

import lombok.Getter;
import nl.elletec.dashvideoplayer.util.AppUtils;
import nl.elletec.rtlxl.events.EventBus;

public class RTLApplication extends Application {

    @Getter
    private static RTLApplication instance;

    public static String showVideoLandBannerKey = "showvideolandbanner";

    AnimationSettings settings;

    private Thread.UncaughtExceptionHandler defaultExceptionHandler;


    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any initializer runs, so code reached from the calls below can already
        // read it through the Lombok getter.
        instance = this;

        PreferenceStore.init(this, "rtl_prefs");

        NewRelic.withApplicationToken( "YOUR_NEW_RELIC_APP_TOKEN" ).start( this );

        EventTracker.init(this);

        ComponentInitializer.init(this);

        EventBus.init(this);

        ServiceInitializer.init();

        AccountHelper.init("rtlxl", this, EventBus.getInstance().getConfig().getAccountEnvironment(),
                EventBus.getInstance().getAccountSettings(),
                "YOUR_GIGYA_API_KEY",
                "eu1.gigya.com",
                "rtlpremiumsubscription",
                "YOUR_PUBLIC_KEY");

        EventBus.getInstance().register(this);

        // Kept so the replacement handler can pass each crash on to whatever handled it before.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            handleUncaughtException(thread, throwable);
        });

        // The returned service is not used
        getSystemService(Context.CONNECTIVITY_SERVICE);

        // Relies on AccountHelper.init above having run, since it goes through
        // AccountHelper.getInstance.
        AccountHelper.getInstance().getSessionHandler().attach(this);

        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can already load during initialization.
        MultiDex.install(this);
    }

    public boolean isDashVideoPlayerAvailable() {
        return AppUtils.isDashPlaybackSupported(this);
    }

    /**
     * Flags the crash on settings first, then delegates so the platform's usual crash handling
     * still runs.
     */
    private void handleUncaughtException(Thread thread, Throwable e) {
        settings.setCrashed(true);

        defaultExceptionHandler.uncaughtException(thread, e);
    }

    class ActivityTracker implements ActivityLifecycleCallbacks {


        /**
         * Counts the started activities. When the counter goes back to 0, the last started activity was stopped.
         */
        private int activeActivityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activeActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Example: A starts (1), A starts B (2), A stops (1), B stops (0), and the flag is
            // written. Moving between activities keeps the count above zero, because the new one
            // starts before the old one stops.
            activeActivityCount--;

            // this means it was the last single active activity
            if (activeActivityCount == 0) {
                PreferenceStore.putBoolean(showVideoLandBannerKey, true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}

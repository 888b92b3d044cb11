/*
 * Checks the application's startup through the process-wide singletons it sets up. It also checks
 * the crash flag that its uncaught-exception handler writes before passing the crash on, and the
 * banner flag stored once no started activity is left. Each test works on the one Robolectric
 * application. The crash test runs onCreate a second time and puts the original default handler
 * back in a finally block, so later tests keep that handler.
 */
package nl.elletec.rtlxl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.crashlytics.android.answers.Answers;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.newrelic.agent.android.NewRelic;
import com.valraro.core.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import nl.elletec.rtlxl.events.EventBus;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class RTLApplicationTest {

    @Test
    public void startsWithEveryStepDone() {
        RTLApplication app = (RTLApplication) RuntimeEnvironment.getApplication();
        assertSame(app, RTLApplication.getInstance());
        assertTrue(NewRelic.isStarted());
        assertNotNull(Answers.getInstance());
        assertTrue(Timber.treeCount() > 0);
        assertSame(EventBus.getInstance().getSettings(), app.settings);

        // The account component is the same object that the network layer hands out, so both
        // libraries share one instance.
        AccountComponent component = AccountHelper.getComponent();
        assertSame(component, NetworkLayer.getInstance());
        assertFalse(AccountHelper.getInstance().getSession().isLoggedIn());
        // The premium controller is on the account bus: unregistering it fails otherwise.
        component.getEventBus().unregister(component.getPremiumController());
    }

    @Test
    public void crashSetsTheFlagBeforeThePreviousHandlerRuns() {
        RTLApplication app = (RTLApplication) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // A one-element array lets the lambda record that it ran, because a captured local
        // variable must be effectively final.
        boolean[] previousRan = new boolean[1];
        try {
            // The system's handler is in place before the application starts.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                assertTrue(app.settings.hasCrashed());
                previousRan[0] = true;
            });
            app.onCreate();
            assertFalse(app.settings.hasCrashed());

            // Calls the handler that onCreate installed directly rather than throwing, so the test
            // thread survives. The previous handler's own assertion then proves the flag was set
            // before it ran.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());

            assertTrue(previousRan[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void bannerFlagIsStoredWhenTheLastStartedActivityStops() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();

        // Stopping the first of two started activities still leaves one running, so the flag must
        // stay unset until the second one stops too.
        first.pause().stop();
        assertFalse(PreferenceStore.getBoolean(RTLApplication.showVideoLandBannerKey, false));

        second.pause().stop();
        assertTrue(PreferenceStore.getBoolean(RTLApplication.showVideoLandBannerKey, false));
    }
}

package nl.elletec.rtlxl;

import android.app.Application;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

/**
 * Reports the app's custom events (logout, player and purchase errors) to Answers.
 */
public class EventTracker {

    public static void init(Application application) {
        Fabric.with(application, new Answers());
    }

    public static void logEvent(CustomEvent event) {
        Answers.getInstance().logCustom(event);
    }
}

package nl.elletec.rtlxl;

import android.app.Activity;

import com.elletec.rtlanalytics.RtlAnalytics;

import nl.elletec.rtlxl.utils.Analytics;
import timber.log.Timber;

/**
 * Reports a screen as a page view, setting the analytics up first when no screen has yet.
 */
public class AnalyticsTracker {

    /** The page is named after the screen's class: MainActivity gives "main". */
    public void trackScreen(Activity activity) {
        String page = RtlAnalytics.formatNavTag(activity.getClass().getSimpleName().replace("Activity", ""));
        Analytics.initialize().subscribe(ready -> Analytics.trackPage(page),
                error -> Timber.w(error, "Analytics not set up"));
    }
}

/*
 * Checks under Robolectric that the app's analytics wrapper records page views and events as hits
 * in the Adobe library's states and actions lists. The hits carry lower-cased labels, and those
 * labels do not change under a Turkish default locale. A second test checks that the Adobe
 * sanitiser trims, strips punctuation from and lowercases labels, leaves titles untouched and
 * turns empty values into not_set.
 */
package nl.elletec.rtlxl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.mobile.Analytics.Hit;
import com.elletec.rtlanalytics.RtlAnalytics;
import com.elletec.rtlanalytics.adobe.RTLAdobeAnalytics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the shared content server once, which also points the network layer's server
        // property at it, before any analytics setup reads the config.
        ContentServer.shared();
    }

    @Test
    public void pageViewsAndEventsReachAdobeOnlyOnceSetUpFromTheConfig() {
        // These lists are shared by every test in the JVM, so the checks below compare sizes with
        // a count taken first and read only the last entry.
        List<Hit> states = com.adobe.mobile.Analytics.states;
        List<Hit> actions = com.adobe.mobile.Analytics.actions;
        // Another test in this JVM may have set the analytics up already.
        int before = states.size();
        Analytics.trackPage("autoplay");
        // A page view adds one hit only when setup has already happened; otherwise the list must
        // not grow.
        assertEquals(Analytics.isInitialized() ? before + 1 : before, states.size());

        assertTrue(Analytics.initialize().toBlocking().first());
        Analytics.trackPage("autoplay");
        Analytics.trackEvent("Autoplay", "Instellingen", "Enabled");

        // The page name gets an index suffix, so trackPage("autoplay") gives autoplay.index.
        Hit page = states.get(states.size() - 1);
        assertEquals("autoplay.index", page.name);
        assertEquals("rtlxl.android", page.data.get("cd.publicationpoint"));
        assertEquals("0", page.data.get("cd.logged_in"));
        Hit event = actions.get(actions.size() - 1);
        assertEquals("Autoplay", event.name);
        assertEquals("instellingen", event.data.get("cd.event_category"));
        assertEquals("enabled", event.data.get("cd.event_label"));

        // Set up without a tag-manager container, tag-manager calls do nothing.
        RtlAnalytics.get().trackTagManagerClick("Autoplay", "Instellingen", "Enabled");
        // Page types and labels read the same on a device set to Turkish.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Analytics.trackAction("faq", "index");
            Analytics.trackEvent("Autoplay", "Instellingen", "Enabled");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("faq.index", states.get(states.size() - 1).name);
        assertEquals("instellingen", actions.get(actions.size() - 1).data.get("cd.event_category"));
    }

    @Test
    public void labelsAreCleanedExceptTitles() {
        Map<String, String> labels = new HashMap<>();
        labels.put("cd.title", " Foo, \"Bar\" ");
        labels.put("cd.station", " Foo, \"Bar\" ");
        labels.put("cd.season", "");

        Map<String, String> clean = RTLAdobeAnalytics.sanitizeDictionary(labels);

        assertEquals(" Foo, \"Bar\" ", clean.get("cd.title"));
        assertEquals("foo bar", clean.get("cd.station"));
        assertEquals("not_set", clean.get("cd.season"));
    }
}

/*
 * Builds WebActivity through its own createIntent factory with a URL, a false flag and a title. It
 * then checks that the WebView was asked to load that URL, and that the title is set both as the
 * activity title and as text somewhere in the window's views.
 */
package nl.elletec.rtlxl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sollevia.rtl5.rtlxl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen that the settings' links open. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void settingsLinkOpensThePageUnderItsTitle() {
        String url = "http://127.0.0.1/privacy";
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), url, false, "Privacy")).setup().get();

        WebView web = page.findViewById(R.id.activity_web_webview);
        // Robolectric's WebView shadow records the last URL passed to loadUrl without fetching it,
        // so no network access is needed.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("Privacy", page.getTitle().toString());
        // Reuses the view-tree search from VideoPlayerTest, which matches any TextView whose text
        // is exactly "Privacy".
        assertTrue(VideoPlayerTest.shows(page.getWindow().getDecorView(), "Privacy"));
    }
}

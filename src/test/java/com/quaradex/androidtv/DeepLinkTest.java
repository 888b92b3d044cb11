package com.quaradex.androidtv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sollevia.rtl5.rtlxl.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TvPage.RecordingWebView.class)
public class DeepLinkTest {

    @Test
    public void deepLinksReachThePageAtStartAndWhileRunning() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rtlxl://programme/123"));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);

        TvPage page = new TvPage(link);
        assertEquals("programme/123", page.exec("getDeeplinkData"));

        // newIntent hands the link to the running activity, and idling the main looper lets the
        // event script reach the WebView before events() reads it.
        page.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("rtlxl://live")));
        page.idle();
        assertEquals(List.of("live"), page.events("onDeeplink"));
        page.close();

        TvPage launcher = new TvPage();
        assertEquals("", launcher.exec("getDeeplinkData"));
        launcher.close();
    }
}

/*
 * Starts MainActivity as the TV launcher does and checks the web page it hosts. The WebView must
 * have a transparent background and must load the bundled index page. A D-pad press must then
 * reach the page as a script URL that carries keyCode 40.
 */
package com.sollevia.rtl5.rtlxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TvAppStartTest {

    @Test
    public void startsFromTheLauncherWithTheTransparentPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)).setup();
        MainActivity activity = controller.get();
        RelativeLayout main = activity.findViewById(R.id.rlMain);
        // The WebView is found as the main layout's last child, so a view added after it in that
        // layout would break this lookup.
        WebView webView = (WebView) main.getChildAt(main.getChildCount() - 1);
        assertEquals(0x00000000, shadowOf(webView).getBackgroundColor());
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("event.keyCode='40'"));
    }
}

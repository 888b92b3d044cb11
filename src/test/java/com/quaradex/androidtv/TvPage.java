package com.quaradex.androidtv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.sollevia.rtl5.rtlxl.MainActivity;
import com.sollevia.rtl5.rtlxl.R;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the TV page's part: starts MainActivity as the launcher does, turns on Cordova's
 * native-to-JS bridge as cordova.js does, calls the AndroidTV plugin through the PluginManager and
 * reads the scripts that reach the page. Tests using it run with {@link RecordingWebView}.
 */
public class TvPage {

    /** Records every script the app runs in the WebView (javascript: URLs and evaluated JS). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            scripts.add(url);
            super.loadUrl(url);
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final CordovaWebView appView;
    private final PluginManager pluginManager;
    private int callbackCount;

    public TvPage(Intent intent) {
        RecordingWebView.scripts.clear();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        RelativeLayout main = activity.findViewById(R.id.rlMain);
        SystemWebView webView = (SystemWebView) main.getChildAt(main.getChildCount() - 1);
        appView = webView.getCordovaWebView();
        pluginManager = appView.getPluginManager();
        JsPromptResult bridge = new JsPromptResult(result -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///android_asset/www/index.html", "", "gap_init:1", bridge);
    }

    public TvPage() {
        this(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER));
    }

    /** Calls the plugin like cordova.exec; returns the callback's payload (a string, or JSON text) or null. */
    public String exec(String action, Object... args) {
        String callbackId = "AndroidTV" + (++callbackCount);
        pluginManager.exec("AndroidTV", action, callbackId, new JSONArray(List.of(args)).toString());
        idle();
        String start = "javascript:cordova.callbackFromNative('" + callbackId + "',";
        for (String script : RecordingWebView.scripts) {
            if (script.startsWith(start)) {
                try {
                    return String.valueOf(new JSONArray(script.substring(script.indexOf(",[", start.length()) + 1,
                            script.lastIndexOf("],") + 1)).get(0));
                } catch (JSONException e) {
                    throw new AssertionError(script, e);
                }
            }
        }
        return null;
    }

    /** The details of the CustomEvents of this name that reached the page, in order. */
    public List<String> events(String name) {
        List<String> details = new ArrayList<>();
        String marker = "new CustomEvent('" + name + "', {detail: ";
        for (String script : RecordingWebView.scripts) {
            int at = script.indexOf(marker);
            if (at >= 0) {
                try {
                    details.add(new JSONArray("[" + script.substring(at + marker.length(), script.lastIndexOf("}));")) + "]").getString(0));
                } catch (JSONException e) {
                    throw new AssertionError(script, e);
                }
            }
        }
        return details;
    }

    /** The key codes of the keydown events that reached the page, in order. */
    public List<Integer> keys() {
        List<Integer> codes = new ArrayList<>();
        for (String script : RecordingWebView.scripts) {
            int at = script.indexOf("event.keyCode='");
            if (at >= 0) {
                codes.add(Integer.parseInt(script.substring(at + 15, script.indexOf('\'', at + 15))));
            }
        }
        return codes;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (background loads post to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void close() {
        controller.pause().stop().destroy();
    }
}

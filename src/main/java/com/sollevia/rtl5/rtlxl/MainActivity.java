/*
 * Hosts a Cordova web app in a WebView that fills a RelativeLayout and offers remote-control key
 * and motion events to a RemoteKeyHandler before default dispatch. A global layout listener keeps
 * keyboardVisible up to date on every layout pass. onCreate loads the start page, sets the
 * WebView's viewport options, and creates the handler that both dispatch methods depend on.
 */
package com.sollevia.rtl5.rtlxl;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quaradex.androidtv.MediaUtils;
import com.quaradex.androidtv.input.RemoteKeyHandler;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    private RemoteKeyHandler remoteKeyHandler;
    private boolean keyboardVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // The extra asks the activity to start behind other tasks; the page is still loaded below.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        
        // Cordova's loadUrl sets up appView and its views when they do not exist yet, so reading
        // the WebView comes after this call.
        loadUrl(launchUrl);

        WebView webView = (WebView)appView.getView();
        // Together these lay the page out at its viewport width and zoom out so that it fits the
        // screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        remoteKeyHandler = new RemoteKeyHandler(webView);
    }

    @Override
    protected void createViews()
    {
        setContentView(R.layout.main_activity);

        appView.getView().setId(View.generateViewId());
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A fully transparent background lets views behind the WebView show through.
        appView.getView().setBackgroundColor(0x00000000);

        RelativeLayout relativeLayout = findViewById(R.id.rlMain);
        relativeLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> updateKeyboardVisibility(relativeLayout));
        relativeLayout.addView(appView.getView());

        // Gives the WebView focus at start, so remote keys reach it without a touch first.
        appView.getView().requestFocusFromTouch();
    }

    // The soft keyboard is considered visible when it takes more than 200dp of the root view
    private void updateKeyboardVisibility(RelativeLayout relativeLayout) {
        int heightDiff = relativeLayout.getRootView().getHeight() - relativeLayout.getHeight();
        // For example, with a 1080 px root, a 600 px layout and density 2, the difference is 480
        // px, which is more than 400 px, so the keyboard counts as visible.
        keyboardVisible = heightDiff > MediaUtils.dpToPx(relativeLayout.getContext(), 200);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the soft keyboard is shown, events skip remoteKeyHandler and go straight to the
        // default dispatch, so the page's field gets them.
        if(keyboardVisible) {
            return super.dispatchKeyEvent(event);
        }

        if(remoteKeyHandler.onKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Same bypass as for key events, applied to joystick and trackpad motion.
        if(keyboardVisible) {
            return super.dispatchGenericMotionEvent(ev);
        }

        if(remoteKeyHandler.onMotionEvent(ev)) {
            return true;
        }

        return super.dispatchGenericMotionEvent(ev);
    }
}

/*
 * Loads the URL from its intent into a WebView with JavaScript on, and uses the intent's title
 * when one was given. The WebViewClient hides the spinner when a page finishes and shows the
 * message box only when the page itself fails to load.
 */
package nl.elletec.rtlxl.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollevia.rtl5.rtlxl.R;

/**
 * Shows a web page (connect pages, the settings' legal and privacy pages) with a spinner while it
 * loads and the message box when it fails.
 */
public class WebActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    @BindView(R.id.activity_web_webview)
    WebView mWebView;
    @BindView(R.id.message_box_errorcontainer)
    View mMessageBox;
    @BindView(R.id.progress_indicator)
    View mSpinner;
    @BindView(R.id.activity_web_fullscreen_content)
    FrameLayout mFullscreenContent;

    /** Every caller passes false for the flag; it asks nothing of the page. */
    public static Intent createIntent(Context context, String url, boolean flag) {
        return createIntent(context, url, flag, null);
    }

    public static Intent createIntent(Context context, String url, boolean flag, String title) {
        // The flag is not stored, so both overloads build the same intent; a null title puts a
        // null extra, which onCreate treats as no title.
        return new Intent(context, WebActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of images, scripts and other subresources are ignored, so only a page
                // that cannot load at all shows the message box.
                if (request.isForMainFrame()) {
                    mSpinner.setVisibility(View.GONE);
                    mMessageBox.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}

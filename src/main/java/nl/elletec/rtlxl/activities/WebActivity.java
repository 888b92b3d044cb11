package nl.elletec.rtlxl.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.sollevia.rtl5.rtlxl.R;

/**
 * Shows a web page (settings' privacy statement, terms and help; connect items) with a loading
 * indicator, an error box when it fails to load, and full-screen video from the page.
 */
public class WebActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_ZOOM = "zoom";
    private static final String EXTRA_TITLE = "title";

    WebView mWebView;
    View mMessageBox;
    View mSpinner;
    FrameLayout mFullscreenContent;

    public static Intent createIntent(Context context, String url, boolean zoom) {
        return createIntent(context, url, zoom, null);
    }

    public static Intent createIntent(Context context, String url, boolean zoom, String title) {
        return new Intent(context, WebActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_ZOOM, zoom)
                .putExtra(EXTRA_TITLE, title);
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
        mWebView.getSettings().setBuiltInZoomControls(getIntent().getBooleanExtra(EXTRA_ZOOM, false));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    mSpinner.setVisibility(View.GONE);
                    mMessageBox.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                mFullscreenContent.addView(view);
                mFullscreenContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                mFullscreenContent.removeAllViews();
                mFullscreenContent.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

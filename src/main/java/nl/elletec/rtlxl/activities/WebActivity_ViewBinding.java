/*
 * Assigns the web screen's WebView, error message container, progress spinner and fullscreen
 * content frame to the activity's fields. Each lookup throws if its id is missing from the layout.
 * unbind nulls the four fields and throws if called a second time. No click handlers are bound
 * here.
 */
package nl.elletec.rtlxl.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_web_webview, "field 'mWebView'", WebView.class);
    target.mMessageBox = Utils.findRequiredView(source, R.id.message_box_errorcontainer, "field 'mMessageBox'");
    target.mSpinner = Utils.findRequiredView(source, R.id.progress_indicator, "field 'mSpinner'");
    target.mFullscreenContent = Utils.findRequiredViewAsType(source, R.id.activity_web_fullscreen_content, "field 'mFullscreenContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mWebView = null;
    target.mMessageBox = null;
    target.mSpinner = null;
    target.mFullscreenContent = null;
  }
}

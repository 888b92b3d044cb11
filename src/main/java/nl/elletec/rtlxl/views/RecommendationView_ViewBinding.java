/*
 * Binds a RecommendationView to its inflated layout. The constructor finds each required view by
 * id, casts it to the field's type, assigns it to the target and sends close-button clicks to
 * onCancelButtonClicked(). unbind() nulls every field and removes that click listener. A missing
 * view or one of the wrong type makes binding fail, and a second unbind() throws
 * IllegalStateException.
 */
package nl.elletec.rtlxl.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

public class RecommendationView_ViewBinding implements Unbinder {
  private RecommendationView target;

  /**
   * Kept apart from the target so unbind() can still reach the close button after the target's
   * fields are nulled.
   */
  private View closeButtonView;

  public RecommendationView_ViewBinding(final RecommendationView target, View source) {
    this.target = target;

    View view;
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.recommendation_image, "field 'mBackground'", TFImageView.class);
    target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.recommendation_progress, "field 'mCircularProgressBar'", CircularProgressBar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.recommendation_container, "field 'mContainer'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.recommendation_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.recommendation_subtitle, "field 'mSubtitle'", TextView.class);
    // The close button is first looked up as a plain View, because the same view both fills
    // mCloseButton and carries the click listener. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.recommendation_close, "field 'mCloseButton' and method 'onCancelButtonClicked'");
    target.mCloseButton = Utils.castView(view, R.id.recommendation_close, "field 'mCloseButton'", ImageView.class);
    closeButtonView = view;
    // A debouncing listener filters out rapid repeated taps, so they do not each run the cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    target.mImageContainer = Utils.findRequiredViewAsType(source, R.id.recommendation_image_container, "field 'mImageContainer'", FrameLayout.class);
    target.mNextVideoTitle = Utils.findRequiredView(source, R.id.recommendation_next_video, "field 'mNextVideoTitle'");
    target.mPlayButton = Utils.findRequiredView(source, R.id.recommendation_play, "field 'mPlayButton'");
  }

  @Override
  public void unbind() {
    RecommendationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCircularProgressBar = null;
    target.mContainer = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mCloseButton = null;
    target.mImageContainer = null;
    target.mNextVideoTitle = null;
    target.mPlayButton = null;

    // Removing the listener drops the reference to the target held by the anonymous click
    // listener.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}

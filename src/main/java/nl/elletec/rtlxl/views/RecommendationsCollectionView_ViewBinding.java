/*
 * Connects the collection view's fields to its inflated children and routes taps on both replay
 * controls to clickedReplay. Each lookup requires the view to be present in the source hierarchy.
 * unbind clears the fields and click listeners, and it may run only once.
 */
package nl.elletec.rtlxl.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

public class RecommendationsCollectionView_ViewBinding implements Unbinder {
  private RecommendationsCollectionView target;

  private View bottomReplayView;

  private View topReplayView;

  public RecommendationsCollectionView_ViewBinding(final RecommendationsCollectionView target,
      View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.recommendations_container, "field 'mContainer'", LinearLayout.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.recommendation_background, "field 'mBackground'", TFImageView.class);
    view = Utils.findRequiredView(source, R.id.recommendation_replay_bottom, "field 'mBottomReplay' and method 'clickedReplay'");
    target.mBottomReplay = view;
    // Kept so unbind can remove this listener after the target's fields are cleared.
    bottomReplayView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap triggers
    // one replay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickedReplay();
      }
    });
    view = Utils.findRequiredView(source, R.id.recommendation_replay_toolbar, "field 'mTopReplay' and method 'clickedReplay'");
    target.mTopReplay = view;
    topReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickedReplay();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendationsCollectionView target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mBackground = null;
    target.mBottomReplay = null;
    target.mTopReplay = null;

    bottomReplayView.setOnClickListener(null);
    bottomReplayView = null;
    topReplayView.setOnClickListener(null);
    topReplayView = null;
  }
}

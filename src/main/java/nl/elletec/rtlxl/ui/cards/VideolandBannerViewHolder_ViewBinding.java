/*
 * Looks up the banner's button, subtitle and title by id and assigns them to the holder, then
 * nulls those fields on unbind.
 */
package nl.elletec.rtlxl.ui.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

public class VideolandBannerViewHolder_ViewBinding implements Unbinder {
  private VideolandBannerViewHolder target;

  public VideolandBannerViewHolder_ViewBinding(VideolandBannerViewHolder target, View source) {
    this.target = target;

    // The button is bound as a plain View because the holder only changes its visibility and click
    // listener.
    target.mButton = Utils.findRequiredView(source, R.id.banner_button, "field 'mButton'");
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.banner_subtitle, "field 'mSubtitle'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'mTitle'", TextView.class);
  }

    @Override
    public void unbind() {
        VideolandBannerViewHolder target = this.target;
        // A second unbind throws, since target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButton = null;
        target.mSubtitle = null;
        target.mTitle = null;
    }
}

/*
 * Binds BannerView's four child views by id to its fields and routes clicks on the banner
 * container to clickedBanner through a debouncing listener. The container is kept in viewBanner so
 * unbind can remove that listener. unbind may run once: it clears the target, nulls the fields and
 * throws if called again.
 */
package nl.elletec.rtlxl.main.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

public class BannerView_ViewBinding implements Unbinder {
    private BannerView target;

    /**
     * The container is bound only for its click method, so this field is its only reference to it.
     */
    private View viewBanner;

    public BannerView_ViewBinding(final BannerView target, View source) {
        this.target = target;

        View view;
        target.mBannerBackground = Utils.findRequiredViewAsType(source, R.id.catchup_header_banner_background, "field 'mBannerBackground'", TFImageView.class);
        target.mBannerTitle = Utils.findRequiredViewAsType(source, R.id.catchup_header_banner_title, "field 'mBannerTitle'", TextView.class);
        target.mBannerSynopsis = Utils.findRequiredViewAsType(source, R.id.catchup_header_banner_synopsis, "field 'mBannerSynopsis'", TextView.class);
        target.mBannerWatch = Utils.findRequiredViewAsType(source, R.id.catchup_header_banner_watch, "field 'mBannerWatch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.catchup_header_banner, "method 'clickedBanner'");
        viewBanner = view;
        // The listener captures the BannerView, and repeat clicks before the next main-thread pass
        // are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickedBanner();
            }
        });
    }

    @Override
    public void unbind() {
        BannerView target = this.target;
        // The first unbind nulls target, so this guard throws on any later call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mBannerBackground = null;
            target.mBannerTitle = null;
            target.mBannerSynopsis = null;
            target.mBannerWatch = null;

            this.viewBanner.setOnClickListener(null);
            this.viewBanner = null;
        }
    }
}

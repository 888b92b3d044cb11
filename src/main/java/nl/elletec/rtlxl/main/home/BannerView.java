/*
 * A FrameLayout that shows a promoted material as a banner with title, synopsis, background image
 * and a watch button tinted in the banner's color. It inflates a tablet or phone layout depending
 * on the application's dash-player flag, then binds its child views. setContent fills the views
 * and stores the material. A click on the banner opens that material through MaterialNavigator and
 * reports it to Analytics. Before setContent runs, material is null and the navigator receives a
 * request without one.
 */
package nl.elletec.rtlxl.main.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.data.banner.BannerContent;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.MaterialNavigator;

public class BannerView extends FrameLayout {
    @BindView(R.id.catchup_header_banner_background)
    TFImageView mBannerBackground;
    @BindView(R.id.catchup_header_banner_title)
    TextView mBannerTitle;
    @BindView(R.id.catchup_header_banner_synopsis)
    TextView mBannerSynopsis;
    @BindView(R.id.catchup_header_banner_watch)
    TextView mBannerWatch;

    private Material material;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The same flag picks the tablet or phone image URL in setContent, so layout and image
        // variant follow one setting.
        int layout = RTLApplication.getInstance().isDashVideoPlayerAvailable() ? R.layout.banner_view_tablet : R.layout.banner_view_phone;
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        // The layout is inflated with attachToRoot true before binding, so the id lookups find its
        // children inside this view.
        ButterKnife.bind(this);
    }

    public void setBannerBackgroundHeight(int bannerBackgroundHeight) {
        // Requires the background's layout params to be FrameLayout params; the cast throws
        // otherwise.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBannerBackground.getLayoutParams();
        params.height = bannerBackgroundHeight;
        mBannerBackground.setLayoutParams(params);
    }

    @OnClick
    public void clickedBanner() {
        MaterialNavigator.open(getContext(), new PlaybackRequest(material, new Response()), null, "Gemist");
        // The event is sent only when a material is set; the label joins abstract name and title
        // with a dot, for example "Show" and "Episode 3" give "Show.Episode 3".
        if (material != null) {
            Analytics.trackEvent("XLOnly", "Gemist", material.getAbstractName() + "." + material.title);
        }
    }

    public void setContent(BannerContent content) {
        mBannerTitle.setText(content.material.getAbstractName());
        mBannerSynopsis.setText(content.material.synopsis);

        // ARGB_8888 decodes at full color depth, four bytes per pixel, rather than the loader's
        // default format.
        mBannerBackground.getConfig().format(DecodeFormat.PREFER_ARGB_8888)
                .load(RTLApplication.getInstance().isDashVideoPlayerAvailable() ? content.banner.BannerTabletImageUrl : content.banner.BannerImageUrl);

        this.material = content.material;
        setupViewColor(content.banner.getColor());
    }

    private void setupViewColor(final int color) {
        mBannerTitle.setTextColor(color);
        mBannerSynopsis.setTextColor(color);
        mBannerWatch.setTextColor(color);
        // Only a GradientDrawable background gets its stroke recolored, at the
        // banner_button_stroke_width size; any other background keeps its own border.
        if (mBannerWatch.getBackground() != null && mBannerWatch.getBackground() instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) mBannerWatch.getBackground();
            shape.setStroke(getResources().getDimensionPixelSize(R.dimen.banner_button_stroke_width), color);
        }
    }
}

/*
 * Displays a promotional banner card whose texts and button depend on the account's premium state
 * and a feature flag. The premium state is read once in the constructor, so a holder keeps the
 * value it was created with even if the state changes later. bindContent then chooses between the
 * premium texts and the non-premium subtitle with an optional button.
 */
package nl.elletec.rtlxl.ui.cards;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.main.MainActivity;
import nl.elletec.rtlxl.utils.FeatureUtils;

public class VideolandBannerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.banner_button)
    View mButton;

    @BindView(R.id.banner_subtitle)
    TextView mSubtitle;

    @BindView(R.id.banner_title)
    TextView mTitle;

    /**
     * Premium state sampled once when the holder is created and not refreshed afterwards.
     */
    private Boolean isPremium;
    private Config config;

    public VideolandBannerViewHolder(final View itemView) {
        super(itemView);
        isPremium = AccountHelper.getComponent().getPremiumStateListener().isPremium();
        config = NetworkLayer.getInstance().getConfigManager().getConfig();
        ButterKnife.bind(this, itemView);
    }

    public static VideolandBannerViewHolder create(ViewGroup parent) {
        return new VideolandBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_vl_banner, parent, false));
    }

    public void bindContent() {
        // This is the application's context, not an activity, so the click handler must add
        // FLAG_ACTIVITY_NEW_TASK to be allowed to start an activity.
        final Context ctx = RTLApplication.getInstance().getBaseContext();
        if (isPremium) {
            mSubtitle.setText(R.string.vl_banner_premium_subtitle);
            mTitle.setText(R.string.vl_banner_premium_title);
            mButton.setVisibility(View.GONE); // No button for premium users
        } else {
            if (FeatureUtils.isVideolandEnabled()) {
                mButton.setVisibility(View.VISIBLE);
                mButton.setOnClickListener((view) -> {
                    Intent intent = new Intent(ctx, MainActivity.class);
                    intent.putExtra("intent_show_videoland", true);
                    // CLEAR_TASK combined with NEW_TASK discards the existing task, so
                    // MainActivity starts fresh and receives the extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ctx.startActivity(intent);
                });
            } else {
                mButton.setVisibility(View.GONE);
            }

            // Only the subtitle is set for non-premium users; the title keeps the text from the
            // layout or from an earlier bind.
            final String subtitle = ctx.getString(R.string.vl_banner_subtitle);
            mSubtitle.setText(subtitle);
        }
    }
}

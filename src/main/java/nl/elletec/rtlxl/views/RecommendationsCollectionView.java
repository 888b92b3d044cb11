/*
 * Shows up to two after-video recommendation cards over a blurred backdrop, with a replay control,
 * and reports card or replay taps to a listener. showRecommendations builds the cards and stores
 * the listener but does not attach the cards. setupViews must follow to place the cards in the
 * container, choose a row or a column, pick which replay control shows and make the view visible.
 * clearRecommendations detaches the cards and hides the view, and the initialized flag records
 * whether it or showRecommendations ran last.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.AfterVideoRecommendations;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import nl.elletec.dashvideoplayer.player.PlaybackInfo;
import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.utils.Analytics;

public class RecommendationsCollectionView extends FrameLayout {

    @BindView(R.id.recommendations_container)
    LinearLayout mContainer;

    @BindView(R.id.recommendation_background)
    TFImageView mBackground;

    @BindView(R.id.recommendation_replay_bottom)
    View mBottomReplay;

    @BindView(R.id.recommendation_replay_toolbar)
    View mTopReplay;

    private RecommendationsListener listener;

    private boolean initialized;

    /**
     * Cards from the last successful showRecommendations call, kept so setupViews can re-attach
     * them on each layout change and clearRecommendations can detach them; null until that first
     * call.
     */
    private List<RecommendationView> recommendationViews;

    public RecommendationsCollectionView(Context context) {
        super(context);
        init();
    }

    public RecommendationsCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendationsCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.recommendations_collection_view, this);
        ButterKnife.bind(this);
    }

    public void showRecommendations(AfterVideoRecommendations recommendations,
                                    ApiClient apiClient,
                                    ConfigManager configManager,
                                    RecommendationsListener listener) {
        // With no response or no materials the call returns before clearing, so cards already
        // shown stay and the listener is unchanged.
        if (recommendations.response==null || recommendations.materials.isEmpty()) {
            return;
        }
        clearRecommendations();
        this.listener = listener;
        recommendationViews = new ArrayList<>();
        // At most two cards are built: five materials give min(5, 2) = 2 cards, and one material
        // gives one card.
        for (int i=0; i<Math.min(recommendations.materials.size(), 2); i++) {
            RecommendationView view = new RecommendationView(getContext());
            PlaybackInfo info = PlaybackInfo.create(recommendations.response, apiClient, configManager, recommendations.materials.get(i));
            view.setUp(info, null, true);
            view.show();
            Material material = recommendations.materials.get(i);
            view.setClickable(true);
            view.setOnClickListener(v -> {
                // The tap is tracked with the card's title and subtitle joined by a dot, then
                // forwarded with this card's material and the shared response.
                if (this.listener!=null) {
                    Analytics.trackEvent("AutoplayCard", "Playerpagina", view.getTitle() + "." + view.getSubtitle());
                    this.listener.onRecommendationClicked(material, recommendations.response);
                }
            });
            recommendationViews.add(view);
        }
        this.initialized = true;
    }

    /**
     * Cards sit side by side when the dash player is available or the screen is landscape, and
     * stack otherwise. Does nothing until showRecommendations has succeeded once.
     */
    public void setupViews(boolean landscape) {
        if (recommendationViews !=null) {
            boolean horizontal = (RTLApplication.getInstance().isDashVideoPlayerAvailable() || landscape);
            for (RecommendationView recommendationView : recommendationViews) {
                // Removing before re-adding lets this run on every orientation change, because
                // Android throws when a view that still has a parent is added.
                mContainer.removeView(recommendationView);
            }
            mContainer.setOrientation((horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL));
            for (int i=0; i<Math.min(recommendationViews.size(), 2); i++) {
                RecommendationView recommendationView = recommendationViews.get(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (horizontal) {
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.content_margin);
                } else {
                    layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.content_margin);
                }
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                recommendationView.setLayoutParams(layoutParams);
                recommendationView.updateLayout(!horizontal, false);
                mContainer.addView(recommendationView);
            }
            // The container's parent is a LinearLayout (recommendations_collection_view), so its
            // params are LinearLayout's.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
            // The container's side margins follow only the landscape argument, not the dash player
            // check used for the card direction.
            layoutParams.leftMargin = layoutParams.rightMargin = getResources().getDimensionPixelSize((landscape ? R.dimen.after_video_suggestion_landscape_padding : R.dimen.after_video_suggestion_portrait_padding));
            // Same condition as horizontal: a row of cards gets the bottom replay control, a
            // column gets the toolbar one.
            if (landscape || RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
                mTopReplay.setVisibility(GONE);
                mBottomReplay.setVisibility(VISIBLE);
            } else {
                mTopReplay.setVisibility(VISIBLE);
                mBottomReplay.setVisibility(GONE);
            }
            // Needed because showRecommendations hides the view through its clearRecommendations
            // call.
            setVisibility(VISIBLE);
        }
    }

    /**
     * Detaches the cards but keeps the list, so a later setupViews call re-attaches the same
     * cards.
     */
    public void clearRecommendations() {
        if (this.recommendationViews !=null) {
            for (RecommendationView recommendationView : this.recommendationViews) {
                mContainer.removeView(recommendationView);
            }
        }
        setVisibility(GONE);
        this.initialized = false;
    }

    public boolean getIsInitialized() {
        return this.initialized;
    }

    /**
     * Loads the image at the URL into the background view, blurred through Glide's bitmap pool. It
     * takes a String, so it overloads View.setBackground rather than overriding it.
     */
    public void setBackground(String imageUrl) {
        mBackground.getConfig().addTransformation(new BlurTransformation(RTLApplication.getInstance(), Glide.get(getContext()).getBitmapPool())).load(imageUrl);
    }

    @OnClick({R.id.recommendation_replay_bottom, R.id.recommendation_replay_toolbar})
    public void clickedReplay() {
        if (listener!=null) {
            listener.onReplayClicked();
        }
    }

    public interface RecommendationsListener {
        void onReplayClicked();
        void onRecommendationClicked(Material material, Response response);
    }
}

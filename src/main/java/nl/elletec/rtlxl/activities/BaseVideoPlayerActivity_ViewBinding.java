/*
 * Looks up the video player screen's views in a given root view and stores them in the
 * package-visible fields of a BaseVideoPlayerActivity, then clears those fields again on unbind.
 * The constructor does every lookup at once, so the layout must already be inflated into source
 * when it runs. Ten views are required and two are optional, and no click listeners are attached
 * here.
 */
package nl.elletec.rtlxl.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.dashvideoplayer.player.RTLPlayerView;
import nl.elletec.rtlxl.views.FloatingActionButton;
import nl.elletec.rtlxl.views.RecommendationsCollectionView;

public class BaseVideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the binding as spent.
     */
    private BaseVideoPlayerActivity target;

    public BaseVideoPlayerActivity_ViewBinding(BaseVideoPlayerActivity target, View source) {
        this.target = target;

        // Each required lookup throws an IllegalStateException naming the field when the id is
        // missing, and the typed variants also throw when the view has another class, so a layout
        // mismatch fails here instead of later as a null field.
        target.mThumbnailImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mThumbnailImage'", ImageView.class);
        target.mVideoPlayerContainer = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.video_player_container, "field 'mVideoPlayerContainer'", FrameLayout.class);
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.video_player, "field 'mVideoPlayer'", RTLPlayerView.class);
        target.mProgramInfo = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.video_player_program_info, "field 'mProgramInfo'");
        target.mContentContainer = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.activity_video_player_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecommendationsView = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.recommendations, "field 'mRecommendationsView'", RecommendationsCollectionView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.video_player_scrollview, "field 'mScrollView'", ScrollView.class);
        target.mLoadingClickBait = Utils.findRequiredView(source, com.sollevia.rtl5.rtlxl.R.id.loading_click_bait, "field 'mLoadingClickBait'");
        // Optional lookups store null when the layout has no view with this id, so code that uses
        // mInfoLayout or mAutoplayPhoneContainer must allow for null.
        target.mInfoLayout = Utils.findOptionalViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.top_layout, "field 'mInfoLayout'", LinearLayout.class);
        target.mAutoplayPhoneContainer = Utils.findOptionalViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.video_player_suggestion_container, "field 'mAutoplayPhoneContainer'", FrameLayout.class);
        target.mFavoriteFabButton = Utils.findRequiredViewAsType(source, com.sollevia.rtl5.rtlxl.R.id.fab, "field 'mFavoriteFabButton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        BaseVideoPlayerActivity target = this.target;
        // A second unbind throws instead of doing nothing, because target is set to null just
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the activity's references to the view tree, so destroyed
        // views are not kept alive through it.
        target.mThumbnailImage = null;
        target.mVideoPlayerContainer = null;
        target.mVideoPlayer = null;
        target.mProgramInfo = null;
        target.mContentContainer = null;
        target.mToolbar = null;
        target.mRecommendationsView = null;
        target.mScrollView = null;
        target.mLoadingClickBait = null;
        target.mInfoLayout = null;
        target.mAutoplayPhoneContainer = null;
        target.mFavoriteFabButton = null;
    }
}

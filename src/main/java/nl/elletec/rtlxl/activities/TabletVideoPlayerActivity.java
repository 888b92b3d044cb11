/*
 * Tablet variant of the video player screen, built on the base player activity and its tablet
 * layout. Once content is ready it sizes the player container and both placeholders from the
 * display size. It also fills the tablet program info header from the playback metadata, and it
 * switches the window in or out of fullscreen before the base class handles the change. When the
 * recommendation view is removed by the base class, it is attached again in the player's bottom
 * right corner.
 */
package nl.elletec.rtlxl.activities;

import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.dashvideoplayer.player.PlaybackInfo;

public class TabletVideoPlayerActivity extends BaseVideoPlayerActivity {

    @Override
    protected void adjustForPlayback() {
        super.adjustForPlayback();

        // If the player is still fullscreen when playback is adjusted, fullscreen is exited as
        // though the user had done it, so the tablet layout starts in its normal size.
        if (mVideoPlayer.isFullscreen()) {
            onFullscreenChanged(false, true);
        }
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();

        // Set accurate height for the video player container
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Picks the display's y size in landscape and its x size in portrait; every height below
        // is three fifths of it, so 1200 pixels gives 720.
        int availableWidth = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? size.y : size.x;

        final View placeholder = findViewById(R.id.video_player_placeholder);
        ViewGroup.LayoutParams layoutParams = mVideoPlayerContainer.getLayoutParams();
        // The container and both placeholders get the same height so the views reserved in the
        // layout line up with the player.
        layoutParams.height = availableWidth * 3 / 5;
        mVideoPlayerContainer.setLayoutParams(layoutParams);
        layoutParams = placeholder.getLayoutParams();
        layoutParams.height = availableWidth * 3 / 5;
        placeholder.setLayoutParams(layoutParams);

        final View placeholderHeight = findViewById(R.id.video_player_placeholder_height);
        layoutParams = placeholderHeight.getLayoutParams();
        layoutParams.height = availableWidth * 3 / 5;
        placeholderHeight.setLayoutParams(layoutParams);

    }

    @Override
    protected void bindMetaData(PlaybackInfo playbackInfo) {
        super.bindMetaData(playbackInfo);

        HeaderViewHolder holder = new HeaderViewHolder(findViewById(R.id.video_player_program_info_tablet));
        holder.title.setText(playbackInfo.title);
        holder.when.setText(playbackInfo.airDate);
        holder.duration.setText(playbackInfo.getDurationText());
        // The tag icon is shown to the right of the title only for videoland-only content; passing
        // 0 removes any drawable left from earlier metadata.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, playbackInfo.videolandOnly ? R.drawable.icon_videolandtag : 0, 0);
        holder.synopsis.setText(playbackInfo.synopsis);
        holder.episode.setText(playbackInfo.clipTitle);
    }

    @Override
    protected void onFullscreenChanged(boolean fullscreen, boolean byUser) {
        // The window is switched before super runs, so the base class handles the change with the
        // window already in its new mode.
        if (fullscreen)
            enterFullscreen();
        else
            exitFullscreen();

        super.onFullscreenChanged(fullscreen, byUser);
    }

    @Override
    protected void removeRecommendationView() {
        super.removeRecommendationView();
        // Runs only when the base class still holds a recommendation view; the view is then added
        // to the player container, aligned bottom right with large content margins.
        if (recommendationView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            recommendationView.setLayoutParams(params);
            params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.content_margin_large), getResources().getDimensionPixelSize(R.dimen.content_margin_large));
            mVideoPlayerContainer.addView(recommendationView);
            // The layout update receives the inverse of the player's fullscreen state, so the view
            // matches the current mode.
            recommendationView.updateLayout(!mVideoPlayer.isFullscreen(), true);
        }
    }

    @Override
    int getLayoutResId() {
        return R.layout.activity_video_player_tablet;
    }
}

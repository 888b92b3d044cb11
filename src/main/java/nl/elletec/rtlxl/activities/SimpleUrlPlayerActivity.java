/*
 * Builds an ExoPlayer for the URL in the intent's data, draws it on a SurfaceView and starts
 * playing at once. The player's state drives the spinner and the play/pause icon. The surface's
 * lifetime attaches and detaches the video output. The screen's lifecycle pauses playback in
 * onPause and frees the player in onDestroy.
 */
package nl.elletec.rtlxl.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.quaradex.media.source.MediaSourceFactory;
import com.sollevia.rtl5.rtlxl.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Plays the stream at the intent's URL, without anything else: tapping the video shows or hides
 * the play/pause button.
 */
public class SimpleUrlPlayerActivity extends AppCompatActivity {

    SurfaceView mPlayerSurface;
    ImageView mPlayButton;
    ProgressBar mProgressBar;
    ConstraintLayout mPlayerControls;
    private Unbinder unbinder;
    /**
     * One player per screen: it is created in onCreate and released in onDestroy, after which it
     * must not be used.
     */
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_url_player);
        unbinder = ButterKnife.bind(this);
        Uri url = getIntent().getData();
        // Extension renderers are off, so only the built-in decoders are used; the track selector
        // picks adaptive tracks from the measured bandwidth.
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF),
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())), null);
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner shows only while buffering; the pause icon shows only when playing
                // is wanted and the player is ready, so the play icon shows during buffering.
                mProgressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                mPlayButton.setImageResource(playWhenReady && playbackState == Player.STATE_READY
                        ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            }
        });
        mPlayerSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Video goes to the surface only while the surface exists; clearing it in
                // surfaceDestroyed keeps the player from drawing into a surface that is gone.
                player.setVideoSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.clearVideoSurface();
            }
        });
        // Set before prepare so playback starts as soon as the first data is ready; the two true
        // flags reset the position and the state.
        player.setPlayWhenReady(true);
        player.prepare(MediaSourceFactory.createMediaSource(url,
                MediaSourceFactory.createHttpDataSourceFactory(getPackageName(), null), getPackageName()), true, true);
    }

    void surfaceTouched() {
        mPlayerControls.setVisibility(mPlayerControls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void playPauseButton() {
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pause is not undone on resume; the user restarts playback with the play button.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        player.release();
        unbinder.unbind();
        super.onDestroy();
    }
}

/*
 * Inflates the player_controls layout into itself and drives which rows are shown through a set of
 * flags (blocked, locked, visible, cast mode, playing, seeking) that showControls, setPlaying and
 * scheduleAutoHide all check. The host must call setListener before the controls can be touched,
 * because clicks, seeks and show/hide animations call the listener without a null check. Playback
 * then flows through startPlayback, onPlay or onPause, updateProgress and setAdBreaks. Seek bar
 * values are milliseconds, while ad marker positions are compared against the duration in seconds.
 * One Handler holds the five-second auto-hide task, and every schedule clears it first.
 */
package nl.elletec.dashvideoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import util.log.Logger;

import com.elletec.networklayer.util.DurationFormatter;
import com.elletec.rtlanalytics.adobe.RTLVideoAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.elletec.dashvideoplayer.R;
import nl.elletec.dashvideoplayer.chromecast.RTLChromeCastManager;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * Overlay with play/pause, seek bar, ad markers, cast button and spinner. It starts blocked with
 * the spinner showing. In cast mode (castControlsMode) only the middle row is used.
 */
public class BasicPlayerControlsView extends FrameLayout {

    private int adColor;
    private float adWidth;
    private float adHeight;
    private String noValueText;

    protected boolean controlsVisible;
    protected boolean castSessionStarting;

    protected boolean isCasting;

    private boolean castEnabled;

    private boolean seeking;
    private boolean playing;
    private boolean adsPending;
    private boolean controlsBlocked;
    private boolean controlsLocked;
    private boolean castControlsMode;

    private long duration;

    private View controlsTop;

    private MediaRouteButton chromecastButton;

    private View controlsMiddle;

    protected ImageView playButton;

    protected ImageView pauseButton;

    private LinearLayout seekBarContainer;

    private TextView currentTimeText;

    private TextView durationText;

    private FrameLayout seekBarInnerContainer;

    private FrameLayout adContainer;

    private SeekBar seekBar;

    private ProgressBar progressIndicator;

    private View progressContainer;

    private View clickBait;

    private ControlsListener listener;

    private Handler hideHandler;
    /**
     * Keys are ad positions in seconds; reloadAds walks this map to move each marker again after a
     * layout change.
     */
    private final Map<Float, View> adViews = new HashMap<>();

    private boolean live;

    public BasicPlayerControlsView(Context context) {
        this(context, null);
    }

    public BasicPlayerControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicPlayerControlsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Bound to the looper of the constructing thread; it runs only the auto-hide task.
        hideHandler = new Handler();

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_controls, this);
        setupControls(this);
    }

    public void setListener(ControlsListener listener, boolean castEnabled) {
        this.listener = listener;
        // castEnabled gates every later use of chromecastButton, so it must be false whenever the
        // button is missing.
        this.castEnabled = castEnabled;
        if (this.castEnabled) {
            RTLChromeCastManager.get().initWithButton(getContext(), chromecastButton);
            chromecastButton.setRemoteIndicatorDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mr_ic_media_route_holo_dark));
        }
    }

    public void setupControls(View view) {
        findViews(view);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateTime's setProgress also fires this callback; only drags by the user
                // rewrite the time text here.
                if (!fromUser) {
                    return;
                }
                Logger.log("Progress changed from user: %s", progress);
                // Progress is in milliseconds, so 125000 is shown as 125 seconds.
                currentTimeText.setText(DurationFormatter.format((int) MILLISECONDS.toSeconds(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While seeking is true, updateTime drops playback updates, so the thumb is not
                // pulled back during a drag.
                seeking = true;
                cancelAutoHide();

                RTLVideoAnalytics.get().trackSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is in milliseconds, in the range set by setMax in setDuration.
                long time = seekBar.getProgress();
                seeking = false;
                scheduleAutoHide();

                RTLVideoAnalytics.get().trackSeekComplete();

                listener.onSeek(time);
            }
        });
        seekBar.setProgress(0);
    }

    private void findViews(View view) {

        controlsTop = ButterKnife.findById(view, R.id.controls_top);
        try {
            chromecastButton = findViewById(R.id.chromecast_button);
        } catch (NoSuchFieldError error) {
            // The layout has no cast button
            castEnabled = false;
        }
        controlsMiddle = ButterKnife.findById(view, R.id.controls_middle);

        playButton = ButterKnife.findById(view, R.id.play_button);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a show or hide animation is running.
                if (!controlsAnimating) {
                    // In cast mode, play switches to the cast layout rather than the local play
                    // layout.
                    if (castControlsMode) {
                        onPlayerStart();
                    } else {
                        onPlay();
                    }
                    listener.onPlayClicked();
                }
            }
        });

        pauseButton = ButterKnife.findById(view, R.id.pause_button);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!controlsAnimating) {
                    // Drops any pending hide before onPause decides again whether to schedule one.
                    hideHandler.removeCallbacksAndMessages(null);
                    onPause();
                    listener.onPauseClicked();
                }
            }
        });

        seekBarContainer = ButterKnife.findById(view, R.id.seek_bar_outer_container);

        currentTimeText = ButterKnife.findById(view, R.id.time);

        seekBarInnerContainer = ButterKnife.findById(view, R.id.seek_bar_inner_container);

        seekBar = ButterKnife.findById(view, R.id.seek_bar);

        durationText = ButterKnife.findById(view, R.id.duration);

        adContainer = ButterKnife.findById(view, R.id.ad_container);

        progressIndicator = ButterKnife.findById(view, R.id.progress_indicator);
        progressContainer = ButterKnife.findById(view, R.id.progress_container);
        progressIndicator.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        clickBait = ButterKnife.findById(view, R.id.click_bait);
        // Full-area touch target that toggles visibility of the controls.
        clickBait.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles. Returning true outside cast mode consumes the gesture;
                // in cast mode it returns false, so the touch passes on to views beneath.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A locked overlay stays as it is but still consumes the touch outside cast
                    // mode.
                    if (controlsLocked) {
                        return !castControlsMode;
                    }
                    if (controlsVisible) {
                        hideControls();
                        cancelAutoHide();
                    } else {
                        showControls();
                        scheduleAutoHide();
                    }
                    return !castControlsMode;
                }
                return false;
            }
        });

        noValueText = view.getContext().getString(R.string.rtlVideoPlayer_timer_no_value);
        adColor = ContextCompat.getColor(view.getContext(), R.color.white);
        adWidth = view.getResources().getDimension(R.dimen.seekbar_ad_width);
        adHeight = view.getResources().getDimension(R.dimen.seekbar_ad_height);

        // controlsBlocked stays true until lockControls(true) or switchToCastControls clears it;
        // until then showControls, showPlayerControls and setPlaying change no visibility.
        blockControls();
        showSpinner();
    }

    public void setLive(boolean live) {
        this.live = live;
        // Live turns cast off for good in this view; the button is hidden and later show/hide
        // calls skip it.
        if (live && castEnabled) {
            castEnabled = false;
            chromecastButton.setVisibility(GONE);
        }
    }

    public void startPlayback() {
        handleFirstPlay();
    }

    private void handleFirstPlay() {
        if (live) {
            showLiveLayout();
        } else {
            switchToPlayerControls();
        }

        // Clears controlsBlocked, shows the controls and cancels the hide. The earlier layout call
        // returns early while the view is still blocked, so onPlay's showPlayerControls(false) is
        // what applies the VOD layout on a first play.
        lockControls(true);

        onPlay();

        Logger.log("onFirstPlay");
    }

    /**
     * lockControls(false) runs before setPlaying(true). When playing is still false, its
     * scheduleAutoHide returns early, and the hide is posted by setPlaying instead (VOD only).
     */
    public void onPlay() {
        if (live) {
            showLiveLayout();
        } else {
            showPlayerControls(false);
        }
        lockControls(false);
        setPlaying(true);
        hideSpinner();
    }

    public void onPause() {
        // With playing still true this may post a hide; for VOD with no cast session starting,
        // setPlaying(false) cancels it again right away.
        lockControls(false);
        setPlaying(false);
        if (!castSessionStarting) {
            hideSpinner();
        }
    }

    /**
     * Ends with the controls locked visible, so no auto-hide runs until the next unlock.
     */
    public void reset() {
        setPlaying(false);
        showVodLayout();
        showControls();
        lockControls(true);
    }

    public void updateProgress(long currentPosition, long duration) {
        updateTime(currentPosition, duration);
    }

    public void showLoading() {
        Logger.log("Show loading");
        lockControls(true);
        showSpinner();
    }

    /**
     * Markers use absolute pixel translations, so a new size requires them to be placed again.
     */
    public void onSizeChanged(Point size) {
        reloadAds();
    }

    public void hideSeekBar() {
        hideSpinner();

        seekBarContainer.setVisibility(View.GONE);
    }

    public void onPlayerStart() {
        switchToCastControls();
        setPlaying(true);
    }

    public void setAdBreaks(List<Float> adBreaks) {
        setAdPositions(adBreaks);
    }

    private void hideSpinner() {
        Logger.log("Hide spinner");
        setLoaderVisibility(false);
    }

    private void showSpinner() {
        Logger.log("Show spinner");
        setLoaderVisibility(true);
    }

    /**
     * Showing the spinner hides play, pause, seek bar and top row. Hiding it only removes the
     * spinner, leaving setPlaying or the layout methods to bring the buttons back.
     */
    private void setLoaderVisibility(boolean show) {
        if (show) {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            seekBarContainer.setVisibility(View.GONE);
            controlsTop.setVisibility(View.GONE);

            // Null check needed because findViews shows the spinner from the constructor, before
            // setListener runs.
            if (listener != null) {
                listener.onLoadingShown();
            }
        }


        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void blockControls() {
        Logger.log("Block controls");

        controlsTop.setVisibility(View.GONE);
        controlsMiddle.setVisibility(View.GONE);
        seekBarContainer.setVisibility(View.GONE);
        controlsBlocked = true;
        if (castEnabled) {
            chromecastButton.setVisibility(View.GONE);
        }
    }

    /**
     * Lock true keeps the controls on screen: it unblocks them, shows them and cancels the hide.
     * controlsLocked is written last, so scheduleAutoHide inside still sees the old value;
     * unlocking from a locked state posts no hide outside cast mode.
     */
    private void lockControls(boolean lock) {
        Logger.log("Lock controls: %s", lock);
        if (lock) {
            controlsBlocked = false;
            showControls();
            cancelAutoHide();
        } else {
            scheduleAutoHide();
        }
        controlsLocked = lock;
    }

    private void setPlaying(boolean playing) {
        Logger.log("setPlaying: %s", playing);
        // Stored even while blocked, so a later scheduleAutoHide sees the current state.
        this.playing = playing;

        if (controlsBlocked) {
            return;
        }

        // During cast session start-up or live playback, the play/pause buttons and spinner are
        // left as they are.
        if (!castSessionStarting) {
            if (!live) {
                progressContainer.setVisibility(View.GONE);
                if (playing) {
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    scheduleAutoHide();
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    cancelAutoHide();
                }
            }
        }
    }

    private void setAdPositions(List<Float> adPositions) {
        Logger.log("Set ad positions");
        // Rebuilds all markers from scratch, so repeated calls do not stack up markers.
        adContainer.removeAllViews();
        adViews.clear();
        for (final Float position : adPositions) {
            // Markers at position 0 are skipped; a null entry would throw when unboxed for this
            // comparison.
            if (position == 0) {
                continue;
            }
            Logger.log("Adding ad on position: %s", position);
            View adView = new View(controlsMiddle.getContext());
            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams((int) adWidth, (int) adHeight);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            adView.setLayoutParams(layoutParams);
            adView.setBackgroundColor(adColor);

            adContainer.addView(adView);

            // Place the marker proportionally along the ad container once it is laid out
            adView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.log("Animate ad to position: %s. Duration: %s", position / MILLISECONDS.toSeconds(duration), MILLISECONDS.toSeconds(duration));
                    // Offset is the fraction of the duration times the container width. For
                    // example, 300 s of a 1,200,000 ms (1200 s) video in an 800 px container gives
                    // 0.25 × 800 = 200 px.
                    adView.animate().translationX((int) ((position / MILLISECONDS.toSeconds(duration)) * adContainer.getWidth())).setDuration(0).start();
                }
            });

            adViews.put(position, adView);
        }
    }

    private void updateTime(float currentPosition, long duration) {
        // Leaves the thumb and text alone while the user drags.
        if (seeking) {
            return;
        }
        if (castControlsMode) {
            // Remaining time
            String time = String.format(" (%s)", DurationFormatter.format((int) (MILLISECONDS.toSeconds(duration) - MILLISECONDS.toSeconds((long) currentPosition))));
            currentTimeText.setText(time);
        } else {
            String time = DurationFormatter.format((int) MILLISECONDS.toSeconds((long) currentPosition));
            // Rounds the float position to whole milliseconds for the seek bar.
            seekBar.setProgress(Math.round(currentPosition));
            currentTimeText.setText(time);
            // Runs only when the duration changes, which also sets the markers again through
            // setDuration.
            if (this.duration != duration) {
                setDuration((int) duration);
            }
        }
    }

    public void setDuration(int duration) {
        Logger.log("Max duration: %s", duration);
        this.duration = duration;
        // Seek bar units become milliseconds, matching updateTime and onStopTrackingTouch.
        seekBar.setMax(duration);

        durationText.setText(DurationFormatter.format((int) MILLISECONDS.toSeconds(duration)));

        reloadAds();
    }

    private void scheduleAutoHide() {
        // Outside cast mode, nothing is scheduled unless playback is running and the controls are
        // unlocked; in cast mode a hide is always scheduled.
        if (!castControlsMode && (!this.playing || controlsLocked)) {
            return;
        }

        // Clearing first keeps at most one hide task pending.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(new HideControlsTask(), 5000);
    }

    private void cancelAutoHide() {
        hideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * True from the start of a show or hide animation until its end action runs; play and pause
     * taps are ignored meanwhile.
     */
    protected boolean controlsAnimating;

    public void showControls() {
        Logger.log("showControls");
        if (controlsBlocked) {
            return;
        }

        // Retries markers that reloadAds deferred while the seek bar was hidden.
        if (adsPending) {
            reloadAds();
        }
        controlsVisible = true;
        if (!castControlsMode) {
            controlsTop.setVisibility(View.VISIBLE);
            seekBarContainer.setVisibility(View.VISIBLE);
        }

        controlsMiddle.setVisibility(View.VISIBLE);

        controlsAnimating = true;

        // The flag is cleared when the middle row's fade-in ends.
        animateShowControls(() -> controlsAnimating = false);
    }

    protected void animateShowControls(Runnable onFinish) {
        if (castEnabled) {
            chromecastButton.setVisibility(VISIBLE);
            chromecastButton.animate().alpha(1.0f);
            // The cast button is bound again on every show.
            RTLChromeCastManager.get().initWithButton(getContext(), chromecastButton);
        }
        controlsTop.animate().alpha(1.0f);

        controlsMiddle.animate().alpha(1.0f).withEndAction(onFinish);
        seekBarContainer.animate().alpha(1.0f);
        listener.onControlsVisibilityChanged(true);

    }

    public void hideControls() {
        Logger.log("hideControls");
        controlsAnimating = true;
        controlsVisible = false;
        // Rows are set GONE and the listener told only after the seek bar fade ends, since that
        // animation carries the end action.
        animateHideControls(() -> {
            controlsTop.setVisibility(View.GONE);
            controlsMiddle.setVisibility(View.GONE);
            seekBarContainer.setVisibility(View.GONE);
            listener.onControlsVisibilityChanged(false);
            controlsAnimating = false;
        });
    }

    protected void animateHideControls(Runnable onFinish) {
        controlsTop.animate().alpha(0.0f);
        controlsMiddle.animate().alpha(0.0f);
        if (castEnabled) {
            chromecastButton.animate().alpha(0.0f);
        }
        // Only this animation carries onFinish, so subclasses that override this must call it
        // themselves.
        seekBarContainer.animate().alpha(0.0f).withEndAction(onFinish);
    }

    protected void switchToPlayerControls() {
        showPlayerControls(true);
    }

    /**
     * updateText true replaces the current time with the no-value placeholder.
     */
    protected void showPlayerControls(boolean updateText) {
        Logger.log("Switch to player controls");
        if (controlsBlocked) {
            return;
        }
        castControlsMode = false;

        seekBar.setVisibility(View.VISIBLE);
        seekBarInnerContainer.setVisibility(View.VISIBLE);

        seekBarContainer.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        currentTimeText.setVisibility(View.VISIBLE);
        if (updateText) {
            currentTimeText.setText(noValueText);
        }

        controlsTop.setVisibility(View.VISIBLE);
        controlsMiddle.setVisibility(View.VISIBLE);
        if (castEnabled) {
            chromecastButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cast mode keeps only the middle row. Because scheduleAutoHide ignores playing and lock state
     * in cast mode, a hide is posted here even while paused.
     */
    protected void switchToCastControls() {
        controlsBlocked = false;
        castControlsMode = true;

        lockControls(false);
        scheduleAutoHide();

        progressContainer.setVisibility(View.GONE);

        controlsTop.setVisibility(View.GONE);
        seekBarContainer.setVisibility(View.GONE);
    }

    protected void showLiveLayout() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        seekBarInnerContainer.setVisibility(View.GONE);
        seekBarContainer.setGravity(Gravity.END);
        currentTimeText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
    }

    /**
     * Same as the live layout except that the play button is shown.
     */
    protected void showVodLayout() {
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        seekBarInnerContainer.setVisibility(View.GONE);
        seekBarContainer.setGravity(Gravity.END);
        currentTimeText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
    }

    protected void reloadAds() {
        Logger.log("Reload ads");
        // Markers can only be placed while the seek bar is shown; retry on next showControls
        if (seekBarContainer.getVisibility() == GONE) {
            adsPending = true;
            return;
        }
        for (final Map.Entry<Float, View> entry : adViews.entrySet()) {
            final View adView = entry.getValue();
            final double position = entry.getKey();
            // Each listener applies the current container width on the next layout pass and
            // removes itself, so it fires only once per reload.
            adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int containerWidth = adContainer.getWidth();
                    adView.animate().translationX((int) ((position / MILLISECONDS.toSeconds(duration)) * containerWidth)).setDuration(0).start();

                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        adsPending = false;
    }

    public void setCastSessionStarting(boolean starting) {
        this.castSessionStarting = starting;
    }

    public void setIsCasting(boolean isCasting) {
        this.isCasting = isCasting;
    }

    public boolean hasListener() {
        return listener != null;
    }

    private class HideControlsTask implements Runnable {
        @Override
        public void run() {
            hideControls();
        }
    }
}

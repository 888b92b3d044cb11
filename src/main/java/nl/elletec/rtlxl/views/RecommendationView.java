/*
 * Shows an overlay that recommends the next video with an image, title and subtitle, and can count
 * down to autoplay. setUp() supplies the PlaybackInfo and listener, and show() displays the
 * overlay and starts a main-thread ticker that fills a circular progress bar every 16 ms. The
 * listener gets onFinished(true) when the count runs out and onPlay() when the image is tapped.
 * When the overlay is closed, it gets onCancelled() and then onFinished(false). Without a listener
 * the controls are hidden and no countdown runs.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import nl.elletec.dashvideoplayer.player.PlaybackInfo;
import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.utils.Analytics;

public class RecommendationView extends FrameLayout {

	/**
	 * shown blocks repeated show() calls until autoplay finishes or play is chosen. dismissed is
	 * only ever set, never cleared, so a dismissed overlay cannot be shown again.
	 */
	private boolean shown;
	private boolean dismissed;
	private PlaybackInfo playbackInfo;
	@BindView(R.id.recommendation_image) TFImageView mBackground;
	@BindView(R.id.recommendation_progress) CircularProgressBar mCircularProgressBar;
	@BindView(R.id.recommendation_container) LinearLayout mContainer;
	@BindView(R.id.recommendation_title) TextView mTitle;
	@BindView(R.id.recommendation_subtitle) TextView mSubtitle;
	@BindView(R.id.recommendation_close) ImageView mCloseButton;
	@BindView(R.id.recommendation_image_container) FrameLayout mImageContainer;
	@BindView(R.id.recommendation_next_video) View mNextVideoTitle;
	@BindView(R.id.recommendation_play) View mPlayButton;
	private AutoplayListener listener;
	/**
	 * The countdown length in 16 ms ticks.
	 */
	private int countdownTicks;
	private int ticks;
	private boolean longCountdown;

	public RecommendationView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.rtl_video_recommendation, this);
		ButterKnife.bind(this);
		setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.white));
		setVisibility(GONE);
	}

	public void setUp(PlaybackInfo playbackInfo, AutoplayListener listener, boolean longCountdown) {
		// Ignored once both playbackInfo and a listener are set. clearListener() or dismiss() null
		// the listener, so the next call sets everything again.
		if (this.playbackInfo == null || this.listener == null) {
			this.longCountdown = longCountdown;
			this.listener = listener;
			this.playbackInfo = playbackInfo;
			// At 60 ticks per second, the short countdown is 600 ticks (about 9.6 s at exactly 16
			// ms each) and the long one is 1200.
			this.countdownTicks = (this.longCountdown ? 20 : 10)*60;

			if (this.listener == null) {
				hideControls();
			} else {
				// Tapping the image plays the video at once instead of waiting for the countdown.
				mImageContainer.setOnClickListener(v -> playVideo());
			}
		}
	}

	public void show() {
		// Needs playbackInfo from setUp(). An overlay that is dismissed or already showing is left
		// as it is.
		if (!shown && !dismissed && playbackInfo != null) {
			shown = true;

			if (listener != null) startCountdown();

			mBackground.load(playbackInfo.imageUrl);
			mTitle.setText(playbackInfo.title);
			mSubtitle.setText(playbackInfo.subtitle);
			setVisibility(VISIBLE);
			Analytics.trackImpression("show.Overlay", "Video", playbackInfo.title + "." + playbackInfo.subtitle);
		}
	}

	/**
	 * Switches between a wide row and a narrow column. The wide height depends on whether the
	 * video has finished, the wide width follows the dash player check, and the image and its
	 * container swap MATCH_PARENT and WRAP_CONTENT. The casts need mBackground inside a
	 * FrameLayout and mImageContainer inside a LinearLayout, and this view must already have
	 * layout params.
	 */
	public void updateLayout(boolean horizontal, boolean videoFinished) {
		mContainer.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		ViewGroup.LayoutParams param = getLayoutParams();
		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mBackground.getLayoutParams();
		LinearLayout.LayoutParams imageContainerParams = (LinearLayout.LayoutParams) mImageContainer.getLayoutParams();

		if (horizontal) {
			param.height = getResources().getDimensionPixelSize(videoFinished ? R.dimen.recommendation_horizontal_height : R.dimen.after_video_horizontal_height);
			param.width = RTLApplication.getInstance().isDashVideoPlayerAvailable() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;

			if (videoFinished) {
				setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.recommendation_horizontal_width_minimum));
			}

			setMinimumHeight(0);

			imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			imageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

			imageContainerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			imageContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			param.width = getResources().getDimensionPixelSize(R.dimen.recommendation_vertical_width);
			param.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.recommendation_vertical_height_minimum));
			setMinimumWidth(0);

			imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

			imageContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			imageContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		mCloseButton.setImageResource(horizontal ? R.drawable.ic_close_autoplay_grey : R.drawable.ic_close_autoplay);
		setLayoutParams(param);
	}

	private void startCountdown() {
		ticks = 0;
		// The first tick runs after 16 ms, and each later tick reposts itself.
		handler.postDelayed(progressTicker, 16);
	}

	private void finishAutoplay(boolean autoPlay) {
		shown = false;
		if (listener != null) {
			listener.onFinished(autoPlay);
		}
	}

	private void onPlayClicked() {
		shown = false;
		if (listener != null) {
			listener.onPlay();
		}
	}

	/**
	 * finishAutoplay(false) runs before the listener is cleared, so the listener still hears the
	 * end. Removing the ticker stops any countdown that is running.
	 */
	public void dismiss() {
		dismissed = true;
		finishAutoplay(false);
		setVisibility(GONE);
		handler.removeCallbacks(progressTicker);
		this.listener = null;
	}

	@OnClick(R.id.recommendation_close)
	void onCancelButtonClicked() {
		if (playbackInfo != null) {
			Analytics.trackEvent("OverlayClose", "Video", playbackInfo.title + "." +playbackInfo.subtitle);
		}
		if (listener != null) {
			listener.onCancelled();
		}
		dismiss();
	}

	/**
	 * Does not hide the overlay. It only reports the play and stops the countdown.
	 */
	void playVideo() {
		if (playbackInfo != null) {
			Analytics.trackEvent("OverlayPlay", "Video", playbackInfo.title + "." +playbackInfo.subtitle);
		}
		onPlayClicked();
		handler.removeCallbacks(progressTicker);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable progressTicker = new Runnable() {

		@Override
		public void run() {
			// The ticker stops reposting after tick countdownTicks + 1, which is tick 601 in the
			// short count. Progress is ticks*100/countdownTicks, so tick 300 of 600 shows 50.
			if (ticks > countdownTicks) {
				finishAutoplay(true);
				Analytics.trackImpression("autoplay.Overlay", "Video", playbackInfo.title + "." + playbackInfo.subtitle);
			} else {
				ticks++;
				mCircularProgressBar.setProgress(ticks * 100 / countdownTicks);
				handler.postDelayed(this, 16);
			}
		}
	};

	/**
	 * The countdown length in seconds, matching the factor used in setUp(). It is 0 until setUp()
	 * has supplied playbackInfo.
	 */
	public long getCountdownTimeSeconds() {
		if (playbackInfo != null) {
			return longCountdown ? 20 : 10;
		} else {
			return 0;
		}
	}

	private void hideControls() {
		//Hide Close, Next in, Circular progress, Play
		mCloseButton.setVisibility(GONE);
		findViewById(R.id.recommendation_close_label).setVisibility(GONE);
		mNextVideoTitle.setVisibility(GONE);
		mCircularProgressBar.setVisibility(GONE);
		mPlayButton.setVisibility(GONE);
	}

	/**
	 * After this, the countdown and buttons no longer notify anyone, and setUp() can assign a new
	 * listener.
	 */
	public void clearListener() {
		this.listener = null;
	}

	public String getTitle() {
		return mTitle.getText().toString();
	}

	public String getSubtitle() {
		return mSubtitle.getText().toString();
	}

	public interface AutoplayListener {
		void onPlay();
		void onFinished(boolean autoPlay);
		void onCancelled();
	}
}

/*
 * Abstract base screen that plays one video, chosen by the content id in the intent's data URI.
 * onCreate binds the views and resolves the id. startPlayback then checks premium state, and
 * loadVideoDetails fetches the material, decides between a premium dialog, a login wall or
 * playback, picks a resume position and hands the id to RTLPlayerView. Callbacks in playerListener
 * bind the metadata, report quarter-point completion, drive socket position tracking through
 * PositionTracker and show autoplay or after-video recommendations. From API 24 resume and pause
 * work runs in onStart/onStop, and below it in onResume/onPause. Subclasses supply the layout and
 * can hook onContentReady, onPlaybackStarted, onPlaybackStopped, adjustForPlayback and the
 * fullscreen methods.
 */
package nl.elletec.rtlxl.activities;

import android.annotation.TargetApi;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.device.yearclass.YearClass;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.elletec.networklayer.DrmManager;
import com.elletec.networklayer.async.CancellableGroup;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.net.ConnectivityChecker;
import com.elletec.networklayer.pojo.rtl.ActionResponse;
import com.elletec.networklayer.pojo.rtl.AfterVideoRecommendations;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.MaterialResponse;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.networklayer.pojo.rtl.RtlToken;
import com.elletec.networklayer.util.DurationFormatter;
import com.elletec.rtlaccount.actions.ActionsManager;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.premium.PremiumController;
import com.elletec.rtlaccount.socket.PlayheadStore;
import com.elletec.rtlaccount.socket.service.RtlSocketService;
import com.elletec.rtlaccount.socket.service.dto.PlayParams;
import com.elletec.rtlaccount.socket.service.dto.Playhead;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfchromecast.utils.CastSessionUtils;
import com.valraro.tfchromecast.tips.ChromecastTipManager;
import com.valraro.tfplayer.common.SystemUiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.elletec.dashvideoplayer.chromecast.RTLChromeCastManager;
import nl.elletec.dashvideoplayer.player.PlaybackInfo;
import nl.elletec.dashvideoplayer.player.RTLPlayerView;
import nl.elletec.rtlxl.EventTracker;
import nl.elletec.rtlxl.ab.AppSettings;
import nl.elletec.rtlxl.account.LoginActivity;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.helpers.PlayerContentViewHelper;
import nl.elletec.rtlxl.helpers.transition.PlayerSharedElementCallback;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.pojo.rtl.FloatingActionItem;
import nl.elletec.rtlxl.ui.program.ProgramActivity;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.FeatureUtils;
import nl.elletec.rtlxl.utils.MaterialNavigator;
import nl.elletec.rtlxl.utils.SnackbarUtils;
import nl.elletec.rtlxl.views.FloatingActionButton;
import nl.elletec.rtlxl.views.PlayerControlsView;
import nl.elletec.rtlxl.views.ProgramSectionView;
import nl.elletec.rtlxl.views.RecommendationView;
import nl.elletec.rtlxl.views.RecommendationsCollectionView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

/**
 * Receives the socket playhead and tracking callbacks, because startPositionTracking passes this
 * activity as both listeners. It also receives ProgramSectionView's leave callback, which
 * dismisses any autoplay card.
 */
public abstract class BaseVideoPlayerActivity extends BaseActivity
		implements RtlSocketService.PlayheadListener, RtlSocketService.TrackingListener, ProgramSectionView.ActivityLeaveListener {

	abstract int getLayoutResId();

	@Override
	protected void injectDependencies() {
		EventBus.getInstance().register(this);
	}

	@Override
	protected void setupDependencies() {
		// These services are used from startPlayback onward. serverClock is the ApiClient, used as
		// the source of server time for lock checks, release comparisons and playhead timestamps.
		super.setupDependencies();
		AccountComponent accountComponent = AccountHelper.getComponent();
		premiumController = accountComponent.getPremiumController();
		socketService = accountComponent.getSocketService();
		playheadService = accountComponent.getPlayheadStore();
		actionsManager = accountComponent.getActionsManager();
		serverClock = accountComponent.getApiClient();
		contentService = accountComponent.getContentService();
		drmManager = accountComponent.getDrmManager();
	}

	// Members.
	@SuppressWarnings("WeakerAccess")
	AppSettings appSettings;
	/**
	 * Not assigned in this class, yet startPlayback, resumePlayback and cleanUp call it, so it
	 * must be set before onCreate reaches startPlayback.
	 */
	@SuppressWarnings("WeakerAccess")
	RTLChromeCastManager chromecastManager;

	@BindView(R.id.video_player_container)
    FrameLayout mVideoPlayerContainer;
	/**
	 * Player view whose current content id is compared with the intent's id to decide between
	 * resuming and restarting playback.
	 */
	@BindView(R.id.video_player)
	RTLPlayerView mVideoPlayer;
	@BindView(R.id.module_recommendations)
	RecommendationsCollectionView mRecommendationsView;
	@BindView(R.id.activity_videoplayer_scrollview)
	ScrollView mScrollView;
    @BindView(R.id.activity_videoplayer_infolayout)
	LinearLayout mInfoLayout;
	@BindView(R.id.recommendation_container)
	FrameLayout mAutoplayPhoneContainer;
	/**
	 * Shows the transition thumbnail until thumbnailFadeRunnable fades it out; it is made visible
	 * again when playback stops or the user goes back.
	 */
	@BindView(R.id.activity_videoplayer_thumbnail)
	ImageView mThumbnailImage;
	/**
	 * Loading overlay: shown by startPlayback, then driven by MaterialNavigator.loadingState while
	 * the screen is resumed, and hidden once playback info arrives.
	 */
	@BindView(R.id.clickbait)
	View mLoadingClickBait;
	@BindView(R.id.content_container)
	LinearLayout mContentContainer;
    @BindView(R.id.video_player_program_info)
	View mProgramInfo;
    @BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.player_fab)
	FloatingActionButton mFavoriteFabButton;

	private final ConnectivityChecker connectivityChecker = new ConnectivityChecker();
	/**
	 * Taken from the material response; while it is null, loadNicamIcons leaves the icon row
	 * empty.
	 */
	private String nicamCode;
	/**
	 * Created by resumePlayback and unsubscribed by pausePlayback, so those two calls must
	 * alternate with resumePlayback first.
	 */
	private Subscription uiSubscription;
	private PremiumController premiumController;
	private RtlSocketService socketService;
	private PlayheadStore playheadService;
	private ActionsManager actionsManager;
	private ApiClient serverClock;
	/**
	 * Playback info delivered by the player's onPlaybackInfo callback. It is null until then,
	 * which is why several methods check it before use.
	 */
	private PlaybackInfo metaData;
	private DrmManager drmManager;

	/**
	 * Player container height captured the first time fullscreen is entered. 0 means not yet
	 * recorded, and exitFullscreen then falls back to a 16:9 height.
	 */
	private int portraitHeight;

	private PlayerControlsView controlsView;
	private final CancellableGroup recommendationRequests = new CancellableGroup();

	/**
	 * Main-thread handler that schedules the PositionTracker ticks and the delayed thumbnail fade.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set when a socket playhead arrives while the player is not playing; onPlaying then performs
	 * the seek and clears the flag.
	 */
	private boolean seekPending;
	/**
	 * True from startPositionTracking until stopPositionTracking; it keeps a second socket session
	 * from being started.
	 */
	private boolean positionTracking;
	private Playhead playhead;
	/**
	 * A single instance is reposted every second, so its 12-second countdown carries on across
	 * stopping and restarting tracking.
	 */
	private PositionTracker positionTracker = new PositionTracker();
	/**
	 * Latest position in whole seconds, recorded by PositionTracker and sent with endSession when
	 * tracking stops.
	 */
	private float lastPosition;
	/**
	 * Set only after the socket confirms with onTrackingStarted. It decides whether
	 * stopPositionTracking ends the session with the last position or cancels it.
	 */
	private boolean positionTrackingStarted;

	private boolean synopsisExpanded;
	/**
	 * True once after-video recommendations were requested, either directly or after the autoplay
	 * card was cancelled. onEnded shows the grid only when this is set; onNewIntent resets it.
	 */
	private boolean recommendationsRequested;
	/**
	 * True between onEnded and the next onPlaying. Late recommendations and fullscreen changes lay
	 * out the grid again only while it is set.
	 */
	private boolean playbackEnded;
	/**
	 * Last value from the player's onFullscreenRequested; onFullscreenChanged uses it when
	 * deciding whether to show the home button.
	 */
	private boolean fullscreen;
	/**
	 * Mirrors the server like state: reset on each details load, set from isLiked, and flipped
	 * only after a successful setLiked.
	 */
	private boolean liked;
	protected final CompositeSubscription subscriptions = new CompositeSubscription();
	protected RecommendationView recommendationView;
	private boolean stopTrackingOnPause = true;
	/**
	 * Set by the activity result with request code 9876 and never cleared here. After that,
	 * setupVideoPlayer skips the premium-dialog checks for the rest of this screen's life.
	 */
	private boolean loginReturned = false;

	////////////////////////////////
	/////   LIFECYCLE METHODS  /////
	////////////////////////////////

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());

		// Views must be bound before the steps below, because setupTransitions uses
		// mThumbnailImage and startPlayback uses the player.
		ButterKnife.bind(this);
		// If handleIntent redirects to SplashActivity and finishes, the remaining steps still run;
		// loadVideoDetails later returns early because isFinishing is true.
		handleIntent(getIntent());
		onContentReady();
		setupTransitions();
		setupToolbar();

		// Playback waits for Analytics only when it is not initialized yet. It starts on success
		// and on failure alike, so an initialization error is only logged.
		if (!Analytics.isInitialized()) {
			runWithCallbacks(new Action1() {
				@Override
				public void call(Object result) {
					startPlayback();
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					startPlayback();
					Timber.d(throwable);
				}
			});
		} else {
			startPlayback();
		}
	}

	    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 9876 reloads the details with loginReturned set, so that
        // reload skips the premium-dialog branch.
        if (requestCode == 9876) {
            loginReturned = true;
            loadVideoDetails();
        }
    }

	/**
	 * Initialization runs on an io thread and both callbacks run on the main thread, where
	 * startPlayback touches views.
	 */
	private void runWithCallbacks(Action1 onSuccess, Action1<Throwable> onError) {
	    Analytics.initialize()
		.observeOn(AndroidSchedulers.mainThread())
		.subscribeOn(Schedulers.io())
		.subscribe(
		    onSuccess,
            onError
		);
    }

	@Override
	protected void onNewIntent(final Intent intent) {
		Timber.d("onNewIntent");
		super.onNewIntent(intent);
		// Resets the per-video end-of-playback state, so the new video's recommendations and grid
		// start fresh.
		this.recommendationsRequested = false;
		this.playbackEnded = false;
		this.mRecommendationsView.clearRecommendations();

		// handleIntent runs before setIntent because it may write the cast session's id into this
		// intent. Later getIntent calls in resumePlayback, tracking and likes read the id from the
		// stored intent.
		handleIntent(intent);

		setIntent(intent);
		Timber.d("New intent set");
		mScrollView.smoothScrollTo(0, 0);

		// onStart is called directly so that, on API 24 and up, resumePlayback compares the new
		// content id with the player's current content and restarts the player when they differ.
		// A stopped screen gets its onStart from the system.
		if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
			onStart();
		}
	}

	private void handleIntent(Intent intent) {
		// Restore the content id of the current cast session when the intent has none.
		if (TextUtils.isEmpty(getContentIdFromIntent(intent)) && RTLChromeCastManager.get().isRemoteConnected(this)) {
			restoreIntentData(intent);
		}

		// Without a content id, redirect to the SplashActivity.
		if (TextUtils.isEmpty(this.getContentIdFromIntent(intent))) {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}
	}

	private void restoreIntentData(Intent intent) {
		// Writes the cast session's id only when the cast manager has one and the intent has none.
		// The rebuilt URI has only a path, so getContentIdFromIntent takes the id from its last
		// path segment.
		if (!TextUtils.isEmpty(RTLChromeCastManager.get().getCurrentContentId()) &&
				TextUtils.isEmpty(getContentIdFromIntent(intent))) {
			intent.setData(new Uri.Builder().scheme("rtlxl").appendPath(RTLChromeCastManager.get().getCurrentContentId()).build());
		}
	}

	/**
	 * Builds a one-item selectable FAB whose initial selection reflects contentService.isFavorite
	 * for the program key.
	 */
	private void setupFavoriteFab(final PlaybackInfo playbackInfo) {
		List<FloatingActionItem> items = new ArrayList<>();

		items.add(new FloatingActionItem.Builder(this)
				.setText("Add to Favorites")
				.setImage(ContextCompat.getDrawable(this, R.drawable.ic_fab_heart_inactive_small))
				.setSelectedImage(ContextCompat.getDrawable(this, R.drawable.ic_fab_heart_active_small))
				.setIsSelectable(true)
				.setIsSelected(this.contentService.isFavorite(playbackInfo.abstractKey))
				.build());

		mFavoriteFabButton.setItems(items, false, FloatingActionButton.FAB_STYLE.program);
		mFavoriteFabButton.setClickInterface(new FloatingActionButton.ItemClickListener() {
			@Override
			public void onItemClick(FloatingActionItem tappedItem, boolean currentlySelected) {
				Analytics.trackEvent("Favorite", "Program", playbackInfo.abstractName);

				if (accountManager.isLoggedIn()) {
					// currentlySelected is treated as the item's new state: true adds the favorite
					// and raises the favorite counter, false removes it.
					if (currentlySelected) {
						preferences.incrementFavoriteCount();
						contentService.addFavorite(playbackInfo.abstractKey);
					} else {
						contentService.removeFavorite(playbackInfo.abstractKey);
					}

					Analytics.trackEvent(currentlySelected ? "Favorite" : "Unfavorite", "Playerpagina", playbackInfo.abstractName);
				} else {
					// Logged-out users see the item switched back off and a snackbar whose action
					// opens LoginActivity and closes this player.
					mFavoriteFabButton.setSelected(false);
					SnackbarUtils.showWithAction(BaseVideoPlayerActivity.this, mContentContainer,
							Html.fromHtml(getResources().getString(R.string.alert_notloggedin_favorites_message)),
							getResources().getString(R.string.error_message_login_action),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									startActivity(new Intent(BaseVideoPlayerActivity.this, LoginActivity.class));
									finish();
								}
							}
					);
				}

			}
		});
	}

	/**
	 * Creates a fresh controls view for each run; restartPlayer relies on this after
	 * stopVideoPlayer drops the old one. Details load once the premium check answers, whether it
	 * succeeds or fails.
	 */
	private void startPlayback() {
		mLoadingClickBait.setVisibility(View.VISIBLE);
		this.controlsView = new PlayerControlsView(this);
		this.controlsView.setFullscreen(mVideoPlayer.isFullscreen());

		ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				loadVideoDetails();
			}

			@Override
			public void onError(Throwable throwable) {
				loadVideoDetails();
			}
		};

		checkPremium(callback);

		// A logged-out user's cast session is ended, matching canCast and subscribePlayer, which
		// allow casting only when logged in.
		if (chromecastManager.isRemoteConnected(this) && !accountManager.isLoggedIn()) {
			CastSessionUtils.endCurrentSession(CastContext.getSharedInstance(getApplicationContext()));
		}
	}

	/**
	 * Releases the player but keeps the view reference, so resumePlayback can still compare
	 * content ids afterwards.
	 */
	private void stopVideoPlayer() {
		if (this.mVideoPlayer != null) {
			Timber.d("call stopVideoPlayer on the player");
			this.mVideoPlayer.release();
		}
		if (this.controlsView != null) {
			this.controlsView = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// From API 24 playback follows onStart/onStop, so it keeps running while the screen is
		// visible but not resumed, such as in multi-window. Older versions use onResume/onPause
		// below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			resumePlayback();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			resumePlayback();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			pausePlayback();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			pausePlayback();
		}
	}

	private void resumePlayback() {
		uiSubscription = MaterialNavigator.loadingState().subscribe(
		        new Action1<Boolean>() {
                    @Override
                    public void call(Boolean visible) {
                        mLoadingClickBait.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
        );

		// The cast manager and the cast tip visibility are handled only for logged-in users. A tip
		// manager that was not initialized is logged rather than rethrown.
		if (accountManager.isLoggedIn()) {
			this.chromecastManager.onActivityResume();
			this.chromecastManager.connectBrowseActivity(this);

			try {
				ChromecastTipManager.getInstance().setPlayerVisible(true);
			} catch (IllegalStateException ex) {
				Timber.e(ex,"ChromecastTipManager isn't initialized before opening the player");
			}
		}

		// Without a content id nothing more happens here. The loading subscription above is
		// already in place for pausePlayback to end.
		if (TextUtils.isEmpty(getContentIdFromIntent(getIntent()))) {
			return;
		}

		// Same id: the player resumes. Different non-empty player id: the player restarts with the
		// new id, which is the onNewIntent path. An empty player id means nothing has loaded yet,
		// so neither branch runs and the load started by startPlayback goes on.
		if (!(this.mVideoPlayer == null) && getContentIdFromIntent(getIntent()).equals(this.mVideoPlayer.getCurrentContentId())) {
			Timber.d("call onResume on the player");
			this.mVideoPlayer.onResume();
		} else if (!(this.mVideoPlayer == null) && !TextUtils.isEmpty(this.mVideoPlayer.getCurrentContentId())) {
			Timber.d("Restarting player in onResume");
			restartPlayer();
		}

		// Re-reads the favorite state on every resume once metadata is known, so the FAB reflects
		// changes made elsewhere.
		if (this.metaData != null) {
			mFavoriteFabButton.setSelected(this.contentService.isFavorite(this.metaData.abstractKey));
		}
	}

	private void restartPlayer() {
		stopVideoPlayer();
		startPlayback();
	}

	private void pausePlayback() {
		// Needs a prior resumePlayback, since uiSubscription is null until then.
		uiSubscription.unsubscribe();
		if (this.mVideoPlayer != null) {
			Timber.d("call onResume on the player");
			this.mVideoPlayer.onPause();
		}

		// While stopTrackingOnPause is true, every pause ends or cancels the socket session.
		if (this.stopTrackingOnPause) {
			stopPositionTracking();
		}
		dismissRecommendation();
        connectivityChecker.stop();
        // clear cancels in-flight material and like requests but, unlike unsubscribe, leaves the
        // CompositeSubscription usable for later additions.
        this.subscriptions.clear();
		if (accountManager.isLoggedIn()) {
			this.chromecastManager.onActivityPause();

			try {
				ChromecastTipManager.getInstance().setPlayerVisible(false);
			} catch (IllegalStateException e) {
				Timber.e(e, "ChromecastTipManager isn't initialized before opening the player");
			}
		}
	}

	@Override
	public void onActivityLeave() {
		dismissRecommendation();
	}

	@Override
	protected void onDestroy() {
		Timber.d("Destroy!");
		cleanUp();
		super.onDestroy();
	}

	protected void cleanUp() {
		chromecastManager.unsubscribeVideoPlayer();
		stopVideoPlayer();
		dismissRecommendation();
		// Also cancels a pending thumbnail fade so it cannot run after the screen is destroyed.
		this.handler.removeCallbacks(this.thumbnailFadeRunnable);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			handleBack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	protected void handleBack() {
		// In fullscreen this does nothing, so both the back key and the home button are consumed
		// without leaving. Otherwise the player is released and the thumbnail is restored to full
		// opacity before the default back handling.
		if (!mVideoPlayer.isFullscreen()) {
			dismissRecommendation();
			mVideoPlayer.release();
			mThumbnailImage.setAlpha(1.0f);
			mThumbnailImage.setVisibility(View.VISIBLE);

			Analytics.trackEvent("Back", "Playerpagina", getIntent().getStringExtra("analytics_page_name"));
			super.onBackPressed();
		}
	}

    @Override
    public void finish(){
        super.finish();
    }

	private void setupToolbar() {
		setSupportActionBar(mToolbar);
		assert getSupportActionBar() != null;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		setupToolbarTouch();
	}

	private void setupToolbarTouch() {
		// Toolbar touches are also forwarded to the player container. Returning false lets the
		// toolbar still handle them itself.
		mToolbar.setOnTouchListener((view, motionEvent) -> {
			if (mVideoPlayerContainer != null) {
				mVideoPlayerContainer.dispatchTouchEvent(motionEvent);
			}
			return false;
		});
	}

	////////////////////////////
	/////   CONFIGURATION  /////
	////////////////////////////

	/**
	 * Allows sub classes to leverage onCreate() while
	 * having access to view injection
	 */
	protected void onContentReady() {
	}

	/**
	 * Setup window transitions
	 */
	private void setupTransitions () {
		// Window and shared-element transitions exist only from Lollipop; the thumbnail is set on
		// every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setupWindowTransition();
			setEnterSharedElementCallback(new PlayerSharedElementCallback());
			setExitSharedElementCallback(new PlayerSharedElementCallback());
		}
		mThumbnailImage.setImageDrawable(MaterialNavigator.getTransitionThumbnail());
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setupWindowTransition () {
		Transition animation = new Fade();
		animation.excludeTarget(android.R.id.statusBarBackground, true);
		animation.excludeTarget(android.R.id.navigationBarBackground, true);

		// Disable the exit transitions
		getWindow().setExitTransition(null);
		getWindow().setSharedElementExitTransition(null);
		getWindow().setEnterTransition(animation);
	}

	/**
	 * Read the content ID from the incoming intent.
	 * Data URI's can come in as a [rtlxl://some-content-id]
	 * or [http(s)://host/path/some-content-id].
	 *
	 * Throws an exception if neither of the URI schemes is used
	 */
	private String getContentIdFromIntent (Intent intent) {
		// Cache the intent data (for easy access)
		Uri data = intent.getData();
		if (data == null) {
			return null;
		}


		String contentId;
		// Workaround for incoming intent with rtlxl://abcd
		if ("rtlxl".equals(data.getScheme())) {
			contentId = data.getHost();
			if (TextUtils.isEmpty(contentId))
				contentId = data.getLastPathSegment();
		}
		// Standard call [http(s)://"path_prefix"/content-id]
		else if ("http".equals(data.getScheme()) || "https".equals(data.getScheme())) {
			contentId = data.getLastPathSegment();
		} else {
			String source = data.toString();
			throw new UnsupportedOperationException(
					"This activity must be started with a valid data path starting with " +
							"(either rtlxl:// or http(s)://. DATA Uri = " + source);
		}

		// Without a content id, redirect the flow to the SplashActivity.
		if (TextUtils.isEmpty(contentId)) {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}

		// Besides any redirect above, the method still returns the empty id, so every caller
		// receives it.
		return contentId;
	}

	/**
	 * Runs from the player's onPlaybackInfo callback. It binds a new HeaderViewHolder each time,
	 * then loads the nicam icons, recommendations and FAB, and schedules the thumbnail fade one
	 * second later.
	 */
	protected void bindMetaData(PlaybackInfo playbackInfo) {
		HeaderViewHolder view = new HeaderViewHolder(findViewById(R.id.video_player_program_info));
		view.title.setText(playbackInfo.abstractName);
		view.when.setText(playbackInfo.airDate);
		view.duration.setText(playbackInfo.getDurationText());
		// A drawable id of 0 leaves the right side of the title without an icon when videolandOnly
		// is false.
		view.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, playbackInfo.videolandOnly ? R.drawable.icon_videolandtag : 0, 0);
		view.episode.setText(playbackInfo.clipTitle);
		view.synopsis.setText(playbackInfo.synopsis);

		new PlayerContentViewHelper(getContentIdFromIntent(getIntent()), playbackInfo).bind(this);

		loadNicamIcons(view.nicamContainer);
        loadRecommendations(getContentIdFromIntent(getIntent()));
		setupFavoriteFab(playbackInfo);
		handler.postDelayed(thumbnailFadeRunnable, 1000);
	}

	private void loadNicamIcons(LinearLayout nicamContainer) {
		// Clears the previous icons first, so binding again does not append to the old row.
		nicamContainer.removeAllViews();

		if (this.nicamCode == null) {
			return;
		}

		// Each icon is a nicamSize square with a right margin of half that size; for example, a 24
		// px size gives a 12 px gap. All icons share one LayoutParams object.
		final int nicamSize = getResources().getDimensionPixelSize(R.dimen.nicam_size);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nicamSize, nicamSize);
		params.rightMargin = nicamSize / 2;

		for (String imageUrl : DurationFormatter.getNicamIconUrls(configManager.getConfig().nicamBaseUrl, this.nicamCode, false)) {
			ImageView nicam = new ImageView(this);
			nicam.setLayoutParams(params);

			nicamContainer.addView(nicam);

			Glide
				.with(getApplicationContext())
				.load(imageUrl)
				.into(nicam);
		}
	}

	////////////////////////////
	/////   PLAYER  /////
	////////////////////////////

	private String getAnalyticsName() {
		// Example: program "News" with clip "Part 1" gives "News.Part 1". Before metadata arrives
		// the name is empty.
		if (this.metaData != null) {
			return this.metaData.abstractName + "." + this.metaData.clipTitle;
		}

		return "";
	}

	private void subscribePlayer() {
		if (accountManager.isLoggedIn()) {
			this.chromecastManager.subscribeVideoPlayer(mVideoPlayer);
		}
	}


	private void startPositionTracking() {
		Timber.d("Start position tracking");

		// Also returns when the duration text is empty, since the session below is started with a
		// duration.
		if (positionTracking || this.metaData == null || TextUtils.isEmpty(this.metaData.getDurationText())) {
			Timber.e(this.metaData == null ? "Try to start tracking position while there is no RtlMetaData" : "Try to start tracking position when it is already started.");
			return;
		}

		// Saving into the RtlSocketService
		stopPositionTracking();
		positionTracking = true;

		String videoId = getContentIdFromIntent(getIntent());
		int duration = this.metaData.getDurationSeconds();

		// The socket service reports back through onTrackingStarted and onPlayheadReceived on this
		// activity.
		socketService.startSession(new PlayParams.Builder(videoId, duration, this.metaData.contentType)
						.setAbstractName(this.metaData.abstractName)
						.setClassName(this.metaData.className)
						.setClipTitle(this.metaData.clipTitle)
						.setPlayerName("ExoPlayer for Android")
						.setPlayerVersion("1.0")
						.build(),
				this, this);
	}

	private void stopPositionTracking() {
		Timber.d("Stop position tracking");

		positionTracking = false;

		// If the socket never confirmed the session, it is cancelled without a final position.
		if (positionTrackingStarted) {
			this.handler.removeCallbacks(this.positionTracker);
			// Send one last playback update event
			this.socketService.endSession(lastPosition);
			// Logged-out users also get the position saved locally, because setupVideoPlayer reads
			// their resume point from preferences.
			if (!accountManager.isLoggedIn()) {
				preferences.savePlayhead(getContentIdFromIntent(this.getIntent()), createPlayhead(lastPosition));
			}

			positionTrackingStarted = false;
		} else {
			this.socketService.cancelSession();
		}
	}

	private void loadVideoDetails() {
	    liked = false;
		Timber.d("Start loading the videoDetails and setting up the videoplayer");
        final String contentId = getContentIdFromIntent(getIntent());
        // Returns when the screen is finishing, for example after handleIntent redirected to
        // SplashActivity.
        if (isFinishing()) {
            return;
        }
        // The request runs on io and is handled on the main thread. The subscription is kept in
        // subscriptions so pausePlayback cancels it.
        subscriptions.add(contentService.getMaterial(contentId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<MaterialResponse>() {
            @Override
            public void call(MaterialResponse response) {
                setupVideoPlayer(contentId, response.material.isLocked(serverClock), response);
                nicamCode = response.material.nicam;

                if (accountManager.isLoggedIn()) {
                    // Like state is fetched only when logged in. On error the controls show
                    // not-liked.
                    subscriptions.add(actionsManager.isLiked(getContentIdFromIntent(getIntent())).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    liked = aBoolean;
                                    controlsView.setLiked(liked);
                            }
                        }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            liked = false;
                            controlsView.setLiked(false);
                        }
                        }));
                }

                Timber.d("VideoDetails loaded, start to setup the videoplayer");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable){
                SnackbarUtils.show(BaseVideoPlayerActivity.this, mVideoPlayerContainer, getString(R.string.player_error_material_not_found_message));
                Timber.e(throwable, "Failed to fetch video details.");
            }
        }));
	}

    private void setupVideoPlayer(final String contentId, boolean locked, final MaterialResponse response) {

        Timber.d("Setting up the videoplayer in the BaseVideoPlayerActivity");

            // Premium gating runs unless the screen came back from the 9876 result. The material's
            // date is treated as seconds and converted before it is compared with server time; for
            // example, 100 s becomes 100000 ms.
            if (!loginReturned) {
                // Locked, subscribed and premium enabled: the dialog is shown, and the screen
                // closes only when the release time is still ahead of server time. Either way this
                // load stops here without playing.
                if (locked && premiumController.hasSubscription() && FeatureUtils.isPremiumEnabled()) {
                    MaterialNavigator.showPremiumDialog(this, new PlaybackRequest(response.material, null), "Playerpagina", TimeUnit.SECONDS.toMillis(response.material.getDateTimeDate()) > this.serverClock.getServerTimeMillis(), TimeUnit.SECONDS.toMillis(response.material.getDateTimeDate()) < this.serverClock.getServerTimeMillis());
                    if (TimeUnit.SECONDS.toMillis(response.material.getDateTimeDate()) > this.serverClock.getServerTimeMillis()) {
                        finish();
                    }
                    return;
                } else if (locked && !premiumController.hasSubscription()) {
                    MaterialNavigator.showPremiumDialog(this, new PlaybackRequest(response.material, null), "Playerpagina", TimeUnit.SECONDS.toMillis(response.material.getDateTimeDate()) > this.serverClock.getServerTimeMillis() && FeatureUtils.isPremiumEnabled(), false);
                    finish();
                    return;
                }
            }
			// Episodes require a logged-in user. Otherwise the login wall receives a
			// PlaybackRequest for the material and this screen closes.
			if (response.material.isEpisode() && !this.accountManager.isLoggedIn()) {
				// Open the LoginWallActivity with the videoitem passed along
				Intent intent = new Intent(this, LoginWallActivity.class);
				intent.putExtra("analytics_intent", "Playerpagina");
				intent.putExtra("Loginwall.videoItem", new PlaybackRequest(response.material));
				startActivity(intent);
				finish();
				return;
			}

			// Resume position in seconds. Logged-out users read the locally saved playhead,
			// rounded to a whole second; logged-in users read the PlayheadStore map unrounded.
			double position = 0;

			if (!accountManager.isLoggedIn()) {
				Playhead ph = preferences.getPlayhead(getContentIdFromIntent(getIntent()));
				if (ph != null) {
					position = Math.round(ph.getPosition());
				}
			} else {
				Playhead ph = this.playheadService.producePlayheadMap().getPlayhead(getContentIdFromIntent(getIntent()));
				if (ph != null) {
					position = ph.getPosition();
				}
			}


		// The cast to long truncates, so 42.7 s from the store becomes 42000 ms, while a locally
		// read 42.7 was already rounded to 43, giving 43000 ms.
		long resumePositionMs = TimeUnit.SECONDS.toMillis((long) position);

		final boolean playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
		final boolean loggedIn = this.accountManager.isLoggedIn();
		// Casting requires both Google Play services and a login.
		final boolean canCast = playServicesAvailable && loggedIn;

		// controlsView comes from startPlayback and must exist before this response arrives.
		controlsView.setXLPlayerControlsListener(controlsListener);
		mVideoPlayer.setControlsView(controlsView);

		// HQ starts enabled only on devices whose year class is above 2012; the user can change it
		// later through onHQChanged.
		boolean hqEnabled = YearClass.get(this) > YearClass.CLASS_2012;
		controlsView.setHQ(hqEnabled);
		mVideoPlayer.setHQ(hqEnabled);
		Timber.d("call setup on the player");
			// Logged-in users refresh their token first and pass it to the premium state listener.
			// The video starts whether or not the refresh succeeds.
			if (this.accountManager.isLoggedIn()) {
			    this.accountManager.refreshToken(new ResultCallback<RtlToken>() {
					@Override
					public void onSuccess(RtlToken result) {
						NetworkLayer.getInstance().getPremiumStateListener().setToken(result);
						startVideo(contentId, canCast, resumePositionMs);
					}

					@Override
					public void onError(Throwable throwable) {
						startVideo(contentId, canCast, resumePositionMs);
					}
				});
			} else {
				startVideo(contentId, canCast, resumePositionMs);
			}
    }

	private void startVideo(String contentId, boolean canCast, long resumePositionMs) {
		// Passes the subscription state and the DRM license token to the player. If the player is
		// already fullscreen, the container is expanded again.
		mVideoPlayer.loadVideo(contentId, resumePositionMs, premiumController.hasSubscription(), drmManager.getLicenseToken(), canCast, playerListener);
		if (mVideoPlayer.isFullscreen()) {
			enterFullscreen();
		}
	}

	private void checkPremium(ResultCallback<Boolean> callback) {
		// Logged-out users skip the premium lookup, and the callback receives false at once on the
		// calling thread.
		if (accountManager.isLoggedIn()) {
			this.premiumController.observePremium(callback);
		} else {
			callback.onSuccess(false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		Timber.d("Orientation changed to: %s", newConfiguration.orientation);
	}


	protected void requestPortrait(){
		Timber.i("Requesting Portrait");
		// The sensor variants let the device switch between both portrait or both landscape
		// rotations.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	protected void requestLandscape(){
		Timber.i("Requesting Landscape");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	//////////////////////////
	/////   RECOMMENDATIONS  /////
	//////////////////////////

	@SuppressWarnings("unchecked")
	public void loadRecommendations(final String videoId) {
		// With autoplay-next disabled, the method goes straight to the after-video grid. Otherwise
		// it prepares a RecommendationView for the first autoplay item, and onProgress shows it
		// near the end.
		if (!preferences.isAutoPlayNextEnabled()) {
			recommendationsRequested = true;
			loadAfterVideoRecommendations(videoId);
			return;
		}

		recommendationRequests.add(contentService.getRecommendations(videoId, new ResultCallback<retrofit2.Response<Response>>() {
			@Override
			public void onSuccess(final retrofit2.Response<Response> recommendationsResponse) {
				// An empty list drops any existing autoplay card.
				if (recommendationsResponse.body().material.size() == 0) {
					dismissRecommendation();
					return;
				}

				recommendationView = new RecommendationView(BaseVideoPlayerActivity.this);
				removeRecommendationView();

				final RecommendationView.AutoplayListener autoplayListener = new RecommendationView.AutoplayListener() {
					@Override
					public void onFinished(boolean finished) {
						// Opens the first item when the countdown finished and either the item is
						// locked while the user has a premium subscription, or no login wall
						// applies. A logged-out user facing an episode stays on this screen.
						if (mVideoPlayer != null && mVideoPlayerContainer != null) {
							mVideoPlayer.stop();
							mVideoPlayer.setVisibility(View.VISIBLE);
							boolean hasPremiumSubscription = accountManager.isLoggedIn() && premiumController.hasSubscription();
							boolean itemLocked = recommendationsResponse.body().material.get(0).isLocked(serverClock);
							boolean showLoginWall = accountManager.isLoggedIn() == false && recommendationsResponse.body().material.get(0).isEpisode();

							if (finished && ((itemLocked && hasPremiumSubscription)|| !showLoginWall)) {
								recommendationView.clearListener();
								mVideoPlayerContainer.removeView(recommendationView);
								MaterialNavigator.openMaterial(BaseVideoPlayerActivity.this, new PlaybackRequest(recommendationsResponse.body().material.get(0), recommendationsResponse.body()), mThumbnailImage, "Playerpagina");
								BaseVideoPlayerActivity.this.onActivityLeave();
							}
						}
					}

					@Override
					public void onPlay() {
						// Opens the first item at once, without the lock and login checks that
						// onFinished applies.
						recommendationView.clearListener();
						mVideoPlayerContainer.removeView(recommendationView);
						MaterialNavigator.openMaterial(BaseVideoPlayerActivity.this, new PlaybackRequest(recommendationsResponse.body().material.get(0), recommendationsResponse.body()), mThumbnailImage, "Playerpagina");
						BaseVideoPlayerActivity.this.onActivityLeave();
					}

					@Override
					public void onCancelled() {
						// Cancelling the autoplay card falls back to the after-video grid.
						recommendationsRequested = true;
						loadAfterVideoRecommendations(videoId);
					}
				};

				// metaData.autoplayDelay sets the countdown; metaData is already set when this is
				// reached from bindMetaData.
				recommendationView.setUp(
						PlaybackInfo.fromRecommendation(recommendationsResponse.body(), serverClock, configManager, recommendationsResponse.body().material.get(0)),
						autoplayListener,
						metaData.autoplayDelay
				);
			}

			@Override
			public void onError(Throwable throwable) {
				Timber.w(throwable, "onError while downloading the recommendations.");
				dismissRecommendation();
			}
		}));
	}

	private void loadAfterVideoRecommendations(final String videoId) {
		recommendationRequests.add(contentService.getAfterVideoRecommendations(videoId, new ResultCallback<AfterVideoRecommendations>() {
			@Override
			public void onSuccess(AfterVideoRecommendations result) {
				// A null or empty result leaves the grid unchanged.
				if (result == null || result.materials.size() == 0) {
					return;
				}

				mRecommendationsView.setBackground(metaData.backgroundImage);
				mRecommendationsView.showRecommendations(result, serverClock, configManager, new RecommendationsCollectionView.RecommendationsListener() {
					@Override
					public void onRecommendationClicked(Material material, Response responseOrNull) {
						MaterialNavigator.openMaterial(BaseVideoPlayerActivity.this, new PlaybackRequest(material, responseOrNull), mThumbnailImage, "Playerpagina");
						BaseVideoPlayerActivity.this.onActivityLeave();
					}

					@Override
					public void onReplayClicked() {
						Timber.d("Restart player!");
						// Replay hides the grid and restarts the same video.
						mRecommendationsView.setVisibility(View.GONE);
						mVideoPlayer.restart();
					}
				});

				// If the video ended before this answer arrived, the grid is laid out now;
				// otherwise onEnded does it.
				if (playbackEnded) {
					mRecommendationsView.setupViews(mVideoPlayer.isFullscreen());
				}
			}

			@Override
			public void onError(Throwable throwable) {
				Timber.w(throwable, "Couldn't download the after video recommendations");
			}
		}));
	}

	protected void removeRecommendationView() {
		if (recommendationView != null) {
			if (mAutoplayPhoneContainer != null) {
				Timber.d("Removing recommendationview from autoplayphonecontainer");
				mAutoplayPhoneContainer.removeView(recommendationView);
			}
			mVideoPlayerContainer.removeView(recommendationView);
		}
	}

	private void showRecommendation() {
		// Never shows during an ad. A missing view or player dismisses any card instead.
		if (recommendationView == null || mVideoPlayer == null || mVideoPlayer.isPlayingAd()) {
			dismissRecommendation();
			return;
		}

		recommendationView.show();
	}

	private void dismissRecommendation() {
		// Setting the field to null also stops onProgress from showing the card again.
		if (recommendationView != null) {
			recommendationView.dismiss();
			recommendationView = null;
		}
	}

	//////////////////////////////
	/////   PLAYHEAD WORK    /////
	//////////////////////////////

	/**
	 * Create a playhead object for the current movie to reflect
	 * the given position in the stream.
	 */
	public Playhead createPlayhead(float position) {
		// Uses metaData, so it is only valid after playback info has arrived. The timestamp comes
		// from server time, not the device clock.
		return new Playhead(
				position,
				metaData.getDurationSeconds(),
				serverClock.getServerTimeMillis(),
				getContentIdFromIntent(getIntent())
		);
	}

	@Override
	public void onPlayheadReceived(Playhead receivedPlayhead) {
		playhead = receivedPlayhead;
		if (mVideoPlayer.isPlaying()) {
			Timber.d("Received playhead, seeking to %d seconds.", (long) playhead.getPosition());
			mVideoPlayer.seekTo(TimeUnit.SECONDS.toMillis((long) this.playhead.getPosition()));
		} else {
			seekPending = true;
		}
	}

	@Override
	public void onTrackingStarted() {
		this.positionTrackingStarted = true;

		// Only when the player is playing will we write an update event
		if (mVideoPlayer.isPlaying() && !mVideoPlayer.isPlayingAd()) {
			handler.postDelayed(positionTracker, 1000);
		}
	}

	/**
	 * The completion flags live in this single listener instance, so each quarter mark is reported
	 * at most once for the life of the screen, even across onNewIntent.
	 */
	private final RTLPlayerView.PlaybackListener playerListener = new RTLPlayerView.PlaybackListener() {
		private boolean reached25,
				reached50,
				reached75,
				reached100;
		private long lastProgress;

		@Override
		public void onStop() {
			onPlaybackStopped();
			// The thumbnail comes back only when the player is no longer playing.
			if (!mVideoPlayer.isPlaying())
				mThumbnailImage.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPlaybackInfo(PlaybackInfo metaData) {
			Timber.d("PlayerInterface onMetaDataRetrieved, set view content");
			// Metadata must be stored before bindMetaData, whose recommendation and header code
			// reads the field.
			BaseVideoPlayerActivity.this.metaData = metaData;
			bindMetaData(metaData);
			subscribePlayer();

			mLoadingClickBait.setVisibility(View.GONE);
		}

		@Override
		public void onAdStarted() {
			mThumbnailImage.setVisibility(View.GONE);
		}

		@Override
		public void onPlaybackStarted() {
			BaseVideoPlayerActivity.this.onPlaybackStarted();
			adjustForPlayback();
			Analytics.trackVideoAction("play.Video", "Video", getAnalyticsName());
			// startPositionTracking returns early if tracking is already on, so repeated starts
			// are harmless.
			startPositionTracking();
		}

		@Override
		public void onPlaying() {
			mThumbnailImage.setVisibility(View.GONE);

			if (!positionTracking)
				startPositionTracking();


			// A playhead that arrived while paused or loading is applied here.
			if (seekPending) {
				mVideoPlayer.seekTo(TimeUnit.SECONDS.toMillis((long) playhead.getPosition()));
				seekPending = false;
			}
			Analytics.trackVideoAction("resume.Video", "Video", getAnalyticsName());

			playbackEnded = false;
		}

		@Override
		public void onProgress(long position, long duration) {
			// Only handle changed positions
			if (position == lastProgress) return;
			lastProgress = position;

			// Skips ads and unknown durations, which also keeps the division below from dividing
			// by zero.
			if (mVideoPlayer == null || mVideoPlayer.getDuration() == 0 || mVideoPlayer.isPlayingAd()) {
				return;
			}

			// Uses the player's own position and duration, not the arguments. Example: 30000 ms of
			// 120000 ms gives 25, so the 25 % mark is reported.
			long percentPlayed = (mVideoPlayer.getPosition() * 100L) / mVideoPlayer.getDuration();

			if (percentPlayed >= 25 && !reached25) {
				reached25 = true;
				trackCompletion(25);
			}

			if (percentPlayed >= 50 && !reached50) {
				reached50 = true;
				trackCompletion(50);
			}

			if (percentPlayed >= 75 && !reached75) {
				reached75 = true;
				trackCompletion(75);
			}

			// The 100 % mark fires once 99 whole percent is reached; for example, 119000 of 120000
			// ms gives 99.
			if (percentPlayed + 1 >= 100 && !reached100) {
				reached100 = true;
				trackCompletion(100);
			}

			// For example, at 110 s of 120 s, timeRemaining is 10.
			long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getPosition());
			long durationSeconds = TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getDuration());
			long timeRemaining = durationSeconds - elapsedSeconds;

			// Show and automatically play the next item after a delay
			if (recommendationView != null && timeRemaining <= recommendationView.getCountdownTimeSeconds() && mVideoPlayer.isPlaying() && !mVideoPlayer.isCasting() && !mVideoPlayer.isPlayingAd()) {
				showRecommendation();
			}
		}

		private void trackCompletion(long progress) {
			Analytics.trackVideoEvent("videoCompletion", "Video", progress + "% Progress");
		}

		@Override
		public void onPaused() {
			Analytics.trackVideoAction("pause.Video", "Video", getAnalyticsName());
		}

		@Override
		public void onEnded() {
			onPlaybackStopped();
			// The after-video grid appears only if it was requested and is initialized.
			if (recommendationsRequested && mRecommendationsView.getIsInitialized()) {
				mRecommendationsView.setupViews(mVideoPlayer.isFullscreen());
			}

			// Set when playback ended, so late-arriving recommendations and
			// fullscreen changes rebuild the grid.
			playbackEnded = true;
		}

		@Override
		public void onCasting(boolean isCasting) {
		}

		public void onFullscreenRequested(boolean setToFullscreen) {
			fullscreen = setToFullscreen;

			// Home-as-up stays on during ads, outside fullscreen, or when a fullscreen player asks
			// to stay fullscreen.
			getSupportActionBar().setDisplayHomeAsUpEnabled(mVideoPlayer.isPlayingAd() || !mVideoPlayer.isFullscreen() || (mVideoPlayer.isFullscreen() && setToFullscreen));

			// When the player is fullscreen and asks to leave, immersive mode is applied again.
			if (mVideoPlayer.isFullscreen() && !setToFullscreen) {
				SystemUiUtils.enterImmersiveMode(BaseVideoPlayerActivity.this);
			}
		}

		@Override
		public void onError(String errorString) {
			SnackbarUtils.show(BaseVideoPlayerActivity.this, mVideoPlayerContainer, errorString);
		}

		@Override
		public void onErrorDetails(String section, String errorMessage) {
			// Logs the section and the message together as one PlayerError custom event.
			CustomEvent event = new CustomEvent("PlayerError");
			event.putCustomAttribute("PlayerSection", section);
			event.putCustomAttribute("ErrorMessage", errorMessage);
			EventTracker.logEvent(event);
		}
	};

	private final PlayerControlsView.PlayerControlsListener controlsListener = new PlayerControlsView.PlayerControlsListener() {
		@Override
		public void onShareClicked() {
			shareVideo(getContentIdFromIntent(getIntent()));
		}

		@Override
		public void onLikeClicked() {
			// Sends the opposite of liked. The field flips only on success; on failure the
			// controls are set back to the unchanged value and a snackbar appears.
			subscriptions.add(actionsManager.setLiked(getContentIdFromIntent(getIntent()), !liked).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ActionResponse>() {
				@Override
				public void call(ActionResponse actionResponse) {
					liked = !liked;
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					controlsView.setLiked(liked);
					SnackbarUtils.show(BaseVideoPlayerActivity.this, mContentContainer, getResources().getString(R.string.auth_generic_error));
				}
			}));
		}

		@Override
		public void onHQChanged(boolean hq) {
			mVideoPlayer.setHQ(hq);
		}

		@Override
		public void onFullscreenClicked(boolean setToFullscreen) {
			// Control clicks count as user changes, so byUser is true.
			onFullscreenChanged(setToFullscreen, true);
		}
	};

	/** Playback of the video (not an ad) has started. */
	protected void onPlaybackStarted() {
	}

	/** Playback has stopped or the video has ended. */
	protected void onPlaybackStopped() {
	}

	/** Lets a screen fit its layout to the playing video. */
	protected void adjustForPlayback() {
	}

	protected void onFullscreenChanged(boolean setToFullscreen, boolean byUser) {
		// Updates the player, the controls and the grid for the new mode, and removes the autoplay
		// card from its containers.
		getSupportActionBar().setDisplayHomeAsUpEnabled(mVideoPlayer.isPlayingAd() || !setToFullscreen || fullscreen);

		mVideoPlayer.setFullscreen(setToFullscreen);
		removeRecommendationView();
		controlsView.setFullscreen(setToFullscreen);

		if (playbackEnded) {
			mRecommendationsView.setupViews(setToFullscreen);
		}
	}

	protected void enterFullscreen() {
		SystemUiUtils.enterImmersiveMode(BaseVideoPlayerActivity.this);
		// The container height is recorded only the first time, since 0 means unset, so later
		// calls keep the original height.
		portraitHeight = portraitHeight != 0 ? portraitHeight : mVideoPlayerContainer.getHeight();

		final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mVideoPlayerContainer.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

		// The new layout params are applied in a posted runnable, so they take effect after the
		// current layout pass.
		mVideoPlayerContainer.post(new Runnable() {
			@Override
			public void run() {
				mVideoPlayerContainer.setLayoutParams(layoutParams);
			}
		});
		if (this.metaData != null) {
			Analytics.trackEvent("Fullscreen", "Video", this.getAnalyticsName());
		}
	}

	protected void exitFullscreen() {
		SystemUiUtils.exitImmersiveMode(BaseVideoPlayerActivity.this);

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mVideoPlayerContainer.getLayoutParams();
		// Without a recorded height, the container falls back to 16:9 of the screen width; 1080 px
		// wide gives 607 px.
		layoutParams.height = portraitHeight != 0 ? portraitHeight : (int) (getResources().getDisplayMetrics().widthPixels * 9f / 16f);
		mVideoPlayerContainer.setLayoutParams(layoutParams);

		if (this.metaData != null) {
			Analytics.trackVideoEvent("close.Fullscreen", "Video", this.getAnalyticsName());
		}
	}


	private void shareVideo(String videoId) {
		// Replaces the {uuid} placeholder in the configured share URL with the id; a template
		// ending in /{uuid} becomes /abc for id abc.
		String uriToShare = configManager.getConfig().shareVideoURL.replace("{uuid}", videoId);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// The new-task flag is set on the share chooser's intent; the share counter and analytics
		// follow.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, uriToShare);
		startActivity(shareIntent);

		this.preferences.incrementShareCount();
		Analytics.trackPageView("share");
		if (this.metaData != null) {
			Analytics.trackEvent("share", "Playerpagina", this.metaData.abstractName);
		}
	}

	/**
	 * A new holder is bound each time bindMetaData runs. The root view must be a LinearLayout, or
	 * the cast in the constructor fails.
	 */
	class HeaderViewHolder {

		@BindView(R.id.title)
		TextView title;
		@BindView(R.id.videoplayer_title_container)
		View titleContainer;
		@BindView(R.id.episode)
		TextView episode;
		@BindView(R.id.when)
		TextView when;
		@BindView(R.id.duration)
		TextView duration;
		@BindView(R.id.synopsis)
		TextView synopsis;
		@BindView(R.id.item_footer_dot_2)
		View dot2;
		@BindView(R.id.footer_container)
		View footerContainer;
		@BindView(R.id.nicam_container)
		LinearLayout nicamContainer;
		LinearLayout root;

		HeaderViewHolder(View view) {
			ButterKnife.bind(this, view);
			root = (LinearLayout) view;
		}


		@OnClick(R.id.videoplayer_title_container)
		void onTitleContainerClicked() {
			dismissRecommendation();

			Intent intent = new Intent(BaseVideoPlayerActivity.this, ProgramActivity.class);
			intent.putExtra("KEY_ABSTRACT_NAME", metaData.abstractName);
			intent.putExtra("KEY_ABSTRACT", metaData.abstractKey);
			BaseVideoPlayerActivity.this.startActivity(intent);

			Analytics.trackPageView("programma");
			Analytics.trackEvent("ProgrammaKop", "Playerpagina", title.getText().toString());
		}

		@OnClick(R.id.synopsis)
		void onSynopsisClicked() {
			if (!synopsisExpanded) {
				synopsisExpanded = true;
				synopsis.setMaxLines(10);

				Analytics.trackEvent("moreInfo", "Playerpagina", title.getText().toString());
			} else {
				synopsisExpanded = false;
				synopsis.setMaxLines(3);

				Analytics.trackEvent("lessInfo", "Playerpagina", title.getText().toString());
			}
		}
	}

	/**********************************************************
	 * Position tracker.
	 * Tracks the position of the video every second.
	 **********************************************************/

	private class PositionTracker implements Runnable {
		// save to socket every 12 seconds
	    private long countdownMillis = 12000;

		@Override
		public void run() {
			countdownMillis -= 1000;

		    // Just write to the socket service
		    if (BaseVideoPlayerActivity.this.mVideoPlayer != null) {
			    // The position is passed in whole seconds, so 42900 ms becomes 42.
			    updatePosition(TimeUnit.MILLISECONDS.toSeconds(mVideoPlayer.getPosition()));
				handler.postDelayed(this, 1000);
		    }
		}

		private void updatePosition(float newPosition) {
			// Every tick stores the position, and every twelfth tick sends it. Starting at 12000,
			// the twelfth tick reaches 0, sends the position and adds 12000 back, keeping the
			// twelve-tick spacing.
			lastPosition = newPosition;

			// If the countdown ended
			if (countdownMillis <= 0) {
				socketService.updatePosition(newPosition);
				if (!accountManager.isLoggedIn()) {
					preferences.savePlayhead(getContentIdFromIntent(BaseVideoPlayerActivity.this.getIntent()), createPlayhead(newPosition));
				}
				// Reset the countdown
				countdownMillis += 12000;
			}
		}
	}

	/**********************************************************
	 * Thumb fader.
	 * Fade the thumbnail away after the player has been loaded.
	 **********************************************************/
	private Runnable thumbnailFadeRunnable = new Runnable() {
		@Override
		public void run() {
			// Fades the thumbnail to 0 while raising the player to full opacity. At the end the
			// thumbnail is set to GONE, which also takes it out of layout.
			final ViewPropertyAnimator fadeAway = mThumbnailImage.animate().alpha(0);
			mVideoPlayer.animate().alpha(1f);
			fadeAway.withEndAction(new Runnable() {
				@Override
				public void run() {
					mThumbnailImage.setVisibility(View.GONE);
				}
			});
			fadeAway.start();
		}
	};



}

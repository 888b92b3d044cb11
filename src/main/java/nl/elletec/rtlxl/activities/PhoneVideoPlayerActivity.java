/*
 * Adapts the shared video player screen to phones: the player box is sized to 16:9 of the screen
 * width, rotating the device switches fullscreen on and off, and the recommendation view is placed
 * over the player or below it. Orientation requests come from a delayed full-sensor request after
 * creation, from onFullscreenChanged, and from an OrientationEventListener that releases a forced
 * orientation once the device is physically turned to match it. onFullscreenChanged disables that
 * listener and onConfigurationChanged enables it again afterwards, so the order of those calls
 * matters.
 */
package nl.elletec.rtlxl.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollevia.rtl5.rtlxl.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Video player activity for phones; rotating to landscape shows the video fullscreen.
 */
public class PhoneVideoPlayerActivity extends BaseVideoPlayerActivity {

    @Override
    int getLayoutResId() {
        return R.layout.activity_video_player;
    }

    /**
     * Built in createOrientationListener before super.onCreate. The overrides in this class call enable() and
     * disable() on it without a null check.
     */
    private OrientationEventListener orientationListener;

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it
     *                           is null.</b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the listener is not null if that call reaches one of
        // the overrides below.
        createOrientationListener();
        super.onCreate(savedInstanceState);

        // Three seconds after creation the activity switches to full sensor orientation, delivered
        // on the main thread.
        subscriptions.add(Observable.just(true)
                .delay(3L, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ignored -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)));
    }

    @Override
    protected void onPlaybackStopped() {
        super.onPlaybackStopped();
        orientationListener.disable();
    }

    @Override
    protected void onPlaybackStarted() {
        super.onPlaybackStarted();

        // Fullscreen playback stays landscape, with the sensor choosing which way round.
        if (mVideoPlayer.isFullscreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();

        Point dimensions = new Point();
        getWindowManager().getDefaultDisplay().getSize(dimensions);

        ViewGroup.LayoutParams params = mVideoPlayerContainer.getLayoutParams();
        // Width times 9/16 in integer pixels: a 1080 px wide display gives 9720 / 16 = 607 px.
        params.height = dimensions.x * 9 / 16;
        mVideoPlayerContainer.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Check if orientation has been changed
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            timber.log.Timber.d("Orientation changed to landscape. Draw video fullscreen.");
            // The rotation has already happened, so changeOrientation is false and only the
            // fullscreen state follows it.
            onFullscreenChanged(true, false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            timber.log.Timber.d("Orientation changed to portrait. Draw video portrait.");
            onFullscreenChanged(false, false);
        }
        timber.log.Timber.d("Enable orientation reverter");
        // Must come after onFullscreenChanged, which disables the listener; enabling it earlier
        // would leave it off.
        orientationListener.enable();
    }

    @Override
    protected void onFullscreenChanged(boolean fullscreen, boolean changeOrientation) {
        // Disabled first so the listener cannot reset the orientation while fullscreen and the
        // requested orientation are being changed.
        orientationListener.disable();
        if (fullscreen) {
            if (changeOrientation) {
                requestLandscape();
            }
            enterFullscreen();
        } else {
            if (changeOrientation) {
                requestPortrait();
            }
            exitFullscreen();
        }

        super.onFullscreenChanged(fullscreen, changeOrientation);
    }

    @Override
    protected void removeRecommendationView() {
        super.removeRecommendationView();

        // In fullscreen the view floats bottom-right inside the player container; otherwise it
        // spans the width of the phone autoplay container, which the binding looks up as optional.
        if (recommendationView != null) {
            if (mVideoPlayer.isFullscreen()) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                recommendationView.setLayoutParams(params);
                // The margins are set on the params object already given to the view and still
                // take effect, since addView follows.
                params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.content_margin_large),
                        getResources().getDimensionPixelSize(R.dimen.content_margin_large));
                mVideoPlayerContainer.addView(recommendationView);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                recommendationView.setLayoutParams(params);
                mAutoplayPhoneContainer.addView(recommendationView);
            }

            recommendationView.updateLayout(!mVideoPlayer.isFullscreen(), true);
        }
    }

    private void createOrientationListener() {

        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // A missing setting counts as 1, auto-rotate on; when rotation is locked the
                // forced orientation stays in place.
                int autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                if (autoRotate == 0) {
                    timber.log.Timber.v("Orientation changed but screen rotation is locked. Ignoring rotation change.");
                    return;
                }
                // Angle ranges (with a 10 degree margin) around the current orientation and its reverse
                int baseOrientation = 0;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    baseOrientation = 90;
                }
                // Each window is 70 degrees wide. In portrait, startX 325 becomes -35, giving
                // [-35, 35) and [145, 215); in landscape the windows are [55, 125) and [235, 305),
                // so a reading of 100 degrees matches.
                int startX = baseOrientation + 315 + 10;
                int endX = baseOrientation + 45 - 10;
                int startY = baseOrientation + 135 + 10;
                int endY = baseOrientation + 225 - 10;
                if (startX > endX) {
                    startX -= 360;
                }

                startX %= 360;
                endX %= 360;
                startY %= 360;
                endY %= 360;

                // A match means the device now lies along the current screen orientation, so after
                // one second the request is reset to unspecified and the listener disables itself
                // until the next configuration change.
                if ((orientation >= startX && orientation < endX) || (orientation >= startY && orientation < endY)) {
                    timber.log.Timber.v("Disable and set unspecified");
                    subscriptions.add(Observable.just(true)
                            .delay(1L, TimeUnit.SECONDS)
                            .subscribe(ignored -> PhoneVideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)));
                    disable();
                }
            }
        };
    }

}

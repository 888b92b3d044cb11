/*
 * Coordinates a Google Cast connection: it sets up the cast context and session listener, tracks
 * the receiver's player state, and sends trending-item tips to the receiver over a custom message
 * channel. mCastContext and mSessionManager stay null until connectBrowseActivity succeeds. Until
 * then, the null checks turn tips, messages and listener registration into no-ops. When a session
 * starts, the session listener attaches a remote media listener and fetches trending items, and
 * the response flows through setTips to TipsSender. Status updates keep mMediaLoaded current and,
 * after an interruption, can end a session that plays different content from the subscribed
 * RTLPlayerView.
 */
package nl.elletec.dashvideoplayer.chromecast;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.app.MediaRouteDialogFactory;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Status;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Response;
import com.valraro.tfchromecast.errors.TFChromecastException;
import com.valraro.tfchromecast.utils.CastSessionUtils;
import com.valraro.tfchromecast.utils.PlayServicesUtils;
import com.valraro.tfchromecast.utils.RemoteMediaUtils;

import nl.elletec.dashvideoplayer.player.RTLPlayerView;

import org.json.JSONArray;

import rx.functions.Action1;

public class RTLChromeCastManager implements com.valraro.tfchromecast.listeners.MessageListener {
    /**
     * Number of trending items requested for the tips on each session start.
     */
    private static final int DEFAULT_CHROMECAST_TIPS_LIST_SIZE = 50;

    /**
     * Created on the first get() call and reused after that.
     */
    private static RTLChromeCastManager sInstance;

    private com.valraro.tfchromecast.managers.ChromecastManager mTripleMessageChannel;
    private SessionManager mSessionManager;
    /**
     * True while the receiver reports playing, paused or buffering. It is cleared on idle, on an
     * unknown state, and when a session ends or is ending.
     */
    private boolean mMediaLoaded;
    /**
     * Set when the receiver goes idle because of an interruption. The next playing state reads it
     * and clears it.
     */
    private boolean mInterrupted;
    private final SessionManagerListener mSessionManagerListener =
            new CastSessionListener();
    private MediaRouteDialogFactory mMediaRouteDialogFactory;
    private com.google.android.gms.cast.framework.CastContext mCastContext;
    private RemoteMediaClient mRemoteMediaClient;
    /**
     * Once set, it stays true. From then on, initWithButton hides the button,
     * connectBrowseActivity skips setup and isRemoteConnected returns false.
     */
    private boolean mPlayServicesDialogShown;
    private com.elletec.networklayer.component.NetworkComponent mBackendComponent;
    private ConfigManager mBackendConfig;
    private RTLPlayerView mRTLPlayerView;
    /**
     * Sends receiver status changes into handleStatusUpdate. Metadata updates are only logged.
     */
    private com.valraro.tfchromecast.listeners.RemoteMediaClientListener mRemoteMediaClientListener = new com.valraro.tfchromecast.listeners.RemoteMediaClientListener() {
        @Override
        public void onStatusUpdated() {
            handleStatusUpdate();
        }

        @Override
        public void onMetadataUpdated() {
            timber.log.Timber.d("On meta data updated");
        }
    };

    /**
     * Registers this object on the shared message channel and caches the backend config that
     * setTips needs to convert responses.
     */
    public RTLChromeCastManager() {
        mMediaRouteDialogFactory = new CastMediaRouteDialogFactory();
        mTripleMessageChannel = com.valraro.tfchromecast.managers.ChromecastManager.getInstance();
        mTripleMessageChannel.addMessageListener(this);
        mBackendComponent = NetworkLayer.getInstance();
        mBackendConfig = mBackendComponent.getConfigManager();
    }

    /**
     * Singleton implementation.
     *
     * @return Singleton instance of the {@link RTLChromeCastManager}
     */
    public static RTLChromeCastManager get() {
        if (sInstance == null) {
            sInstance = new RTLChromeCastManager();
        }
        return sInstance;
    }

    /**
     * The context must be an Activity, because it is cast to one for the Play Services check.
     * Otherwise a ClassCastException is thrown.
     */
    public void initWithButton(final Context context, final MediaRouteButton button) {
        if (!mPlayServicesDialogShown && PlayServicesUtils.checkAvailability((Activity) context, true, false)) {
            button.setDialogFactory(mMediaRouteDialogFactory);
            com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton(context, button);
        } else {
            mPlayServicesDialogShown = true;
            // Hiding is posted to the button's queue, so it runs after the current work on that
            // view instead of during this call.
            button.post(new Runnable() {
                @Override
                public void run() {
                    button.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Converts the response to tips and sends them over the message channel.
     */
    public void setTips(Response response) {
        // Both values must be present: mCastContext is only set by connectBrowseActivity, and
        // TipsSender is looked up with both.
        if (mCastContext != null && mTripleMessageChannel != null) {
            com.valraro.tfchromecast.messaging.TipsSender tipsSender = com.valraro.tfchromecast.messaging.TipsSender.getInstance(mCastContext, mTripleMessageChannel);
            try {
                JSONArray tipsAsJson = TipsJsonConverter.convert(response, mBackendConfig.getTipsConfig());
                // A null conversion result sends nothing. A conversion or send failure is logged
                // and dropped.
                if (tipsAsJson != null) {
                    tipsSender.setTips(tipsAsJson);
                    tipsSender.send();
                }
            } catch (TFChromecastException e) {
                timber.log.Timber.e(e, "Error while setting tips: %s", e.getMessage());
            }
        } else {
            timber.log.Timber.e("Trying to set tips without context %s or channel %s", mCastContext, mTripleMessageChannel);
        }
    }

    public void subscribeVideoPlayer(RTLPlayerView rtlPlayerView) {
        mRTLPlayerView = rtlPlayerView;
    }

    public void unsubscribeVideoPlayer() {
        if (mRTLPlayerView != null) {
            // The player's child views are cleared before the reference is dropped.
            mRTLPlayerView.removeAllViews();
        }
        mRTLPlayerView = null;
    }

    /**
     * Paired with onActivityPause, so the session listener is only registered while the activity
     * is in the foreground. Before connectBrowseActivity, both calls do nothing.
     */
    public void onActivityResume() {
        timber.log.Timber.d("onActivityResume, mSessionManager null check: %s", (mSessionManager == null));
        if (mSessionManager != null) {
            mSessionManager.addSessionManagerListener(mSessionManagerListener);
        }
    }

    public void onActivityPause() {
        timber.log.Timber.d("onActivityPause, mSessionManager null check: %s", (mSessionManager == null));
        if (mSessionManager != null) {
            mSessionManager.removeSessionManagerListener(mSessionManagerListener);
        }
    }

    /**
     * Initializes the cast context and the session listener.
     *
     * @param activity the activity calling for a connection (used for context)
     */
    public void connectBrowseActivity(Activity activity) {
        if (!mPlayServicesDialogShown && PlayServicesUtils.checkAvailability(activity, true, false)) {
            // A RuntimeException during setup sets the flag, so later calls stop trying to reach
            // the cast framework.
            try {
                mCastContext = CastContext.getSharedInstance(activity.getApplicationContext());
                mSessionManager = mCastContext.getSessionManager();
                mSessionManager.addSessionManagerListener(mSessionManagerListener);
                mRemoteMediaClient = RemoteMediaUtils.getRemoteMediaClient(mCastContext);
                // The returned sender is not kept. setTips and onSessionEnded look it up again
                // with the same context and channel.
                com.valraro.tfchromecast.messaging.TipsSender.getInstance(mCastContext, mTripleMessageChannel);
            } catch (RuntimeException e) {
                mPlayServicesDialogShown = true;
                timber.log.Timber.e(e, "Failed to initialize cast context");
            }
        } else {
            mPlayServicesDialogShown = true;
        }
    }

    public void sendMessage(String message) {
        timber.log.Timber.d("Send message: %s", message);
        if (mSessionManager != null) {
            // getCurrentCastSession returns null when no cast session is current, and that value
            // is passed to the channel as it is.
            CastSession session = mSessionManager.getCurrentCastSession();
            try {
                mTripleMessageChannel.sendMessage(session, message);
            } catch (TFChromecastException e) {
                timber.log.Timber.e(e, "Error while sending message: %s", message);
            }
        }
    }

    public boolean isRemoteConnected(Context context) {
        // The Play Services check runs on every call until it fails once. After that, the flag
        // short-circuits the check.
        if (mPlayServicesDialogShown || !PlayServicesUtils.checkAvailability((Activity) context, true, false)) {
            mPlayServicesDialogShown = true;
            return false;
        } else {
            try {
                return CastSessionUtils.isConnected(CastContext.getSharedInstance(context.getApplicationContext()));
            } catch (Exception e) {
                return false;
            }
        }
    }

    public String getCurrentContentId() {
        // Never returns null: a missing context or an empty content id both give "".
        return mCastContext == null || TextUtils.isEmpty(RemoteMediaUtils.getContentId(mCastContext)) ? "" : RemoteMediaUtils.getContentId(mCastContext);
    }

    public boolean isRemoteMediaLoaded() {
        return mMediaLoaded;
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        timber.log.Timber.d("onMessageReceived: castDevice: %s; String s: %s; String s1: %s", castDevice.getFriendlyName(), namespace, message);
    }

    @Override
    public void onMessageSend(String message) {
        timber.log.Timber.d("onMessageSend: %s", message);
    }

    @Override
    public void onMessageSendError(String message, Status status) {
        timber.log.Timber.d("onMessageSendError: %s", message);
    }

    /**
     * Handles the player state updates received from the Chromecast.
     */
    private void handleStatusUpdate() {
        timber.log.Timber.d("RemoteMediaClient status updated: %s", RemoteMediaUtils.getPlayerState(mCastContext));
        // Playing, paused and buffering all mark media as loaded. Idle and any unknown state clear
        // it, and only playing goes on to the hijack check.
        switch (RemoteMediaUtils.getPlayerState(mCastContext)) {
            case MediaStatus.PLAYER_STATE_IDLE:
                // The idle reason is read before mMediaLoaded is cleared. Only an interruption
                // changes any state.
                handleIdleReason();
                mMediaLoaded = false;
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                mMediaLoaded = true;
                checkIfClientIsHijacked();
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
            case MediaStatus.PLAYER_STATE_BUFFERING:
                mMediaLoaded = true;
                break;
            default:
                timber.log.Timber.e("Unknown cast player state: %s", RemoteMediaUtils.getPlayerState(mCastContext));
                mMediaLoaded = false;
                break;
        }
    }

    private void handleIdleReason() {
        timber.log.Timber.d("Idle reason: %s", RemoteMediaUtils.getIdleReason(mCastContext));
        switch (RemoteMediaUtils.getIdleReason(mCastContext)) {
            // A finished item and all other reasons leave mInterrupted as it was.
            case MediaStatus.IDLE_REASON_FINISHED:
                break;
            case MediaStatus.IDLE_REASON_INTERRUPTED:
                mInterrupted = true;
                break;
            default:
                break;
        }
    }

    /**
     * Ends the current session when, after an interruption, the receiver plays
     * other content than the local player.
     */
    private void checkIfClientIsHijacked() {
        String contentId = RemoteMediaUtils.getContentId(mCastContext);
        timber.log.Timber.d("State changed to playing, contentId: %s, playerContentId: %s", contentId, mRTLPlayerView == null ? "null" : mRTLPlayerView.getCurrentContentId());
        // Example: the local player shows "a", the receiver starts playing "b", and the last idle
        // was an interruption, so the session is ended. If either content id is missing or they
        // match, nothing happens.
        if (!TextUtils.isEmpty(contentId)
                && mRTLPlayerView != null
                && mRTLPlayerView.getCurrentContentId() != null
                && !mRTLPlayerView.getCurrentContentId().equals(contentId) && mInterrupted) {
            timber.log.Timber.d("End current session");
            CastSessionUtils.endCurrentSession(mCastContext);
        }
        // Cleared on every playing update. This means only the first playing state after an
        // interruption can end the session.
        mInterrupted = false;
    }

    private class CastSessionListener implements SessionManagerListener {

        /**
         * Holds the trending-items request of the latest session start. It is unsubscribed when
         * that session ends.
         */
        private rx.Subscription subscription;

        @Override
        public void onSessionStarting(Session session) {
            timber.log.Timber.d("onSessionStarting");
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            timber.log.Timber.d("onSessionStarted");

            if (mRemoteMediaClient != null) {
                // The listener is detached from the previous client first, so the old client no
                // longer reports into handleStatusUpdate.
                mRemoteMediaClient.removeListener(mRemoteMediaClientListener);
                mRemoteMediaClient = null;
            }
            mRemoteMediaClient = RemoteMediaUtils.getRemoteMediaClient(mCastContext);
            if (mRemoteMediaClient != null) {
                mRemoteMediaClient.addListener(mRemoteMediaClientListener);
            }

            // Premium users get "svod" trending items and all others get "avod".
            boolean isSvod = mBackendComponent.getPremiumStateListener().isPremium();
            subscription = NetworkLayer.getInstance()
                    .getXlApi()
                    .getTrendingItems(DEFAULT_CHROMECAST_TIPS_LIST_SIZE, isSvod ? "svod" : "avod")
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new Action1<Response>() {
                        @Override
                        public void call(Response response) {
                            setTips(response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            timber.log.Timber.e(throwable, "Error while getting trending items");
                        }
                    });
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            timber.log.Timber.d("onSessionStartFailed: %s", error);
        }

        @Override
        public void onSessionEnding(Session session) {
            timber.log.Timber.d("onSessionEnding");
            // Media is marked unloaded as soon as the session starts ending, before the end is
            // confirmed.
            mMediaLoaded = false;
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            timber.log.Timber.d("onSessionEnded: %s", error);
            mMediaLoaded = false;
            // Tips held by the sender are cleared, so the next session starts with the fresh list
            // fetched in onSessionStarted.
            com.valraro.tfchromecast.messaging.TipsSender.getInstance(mCastContext, mTripleMessageChannel).clear();

            // The listener is removed but the client reference is kept. The next session start
            // or resume removes it again and replaces it.
            if (mRemoteMediaClient != null) {
                mRemoteMediaClient.removeListener(mRemoteMediaClientListener);
            }
            // A request still in flight is cancelled, so a late response can't send tips after the
            // session is over.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            timber.log.Timber.d("onSessionResuming: %s", sessionId);
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            timber.log.Timber.d("onSessionResumed: %s", wasSuspended);

            // A resumed session has its own client too, so it is attached as on a session start.
            if (mRemoteMediaClient != null) {
                // Unlike onSessionStarted, no trending items are fetched here, so a resumed
                // session gets no new tips.
                mRemoteMediaClient.removeListener(mRemoteMediaClientListener);
            }
            mRemoteMediaClient = RemoteMediaUtils.getRemoteMediaClient(mCastContext);
            if (mRemoteMediaClient != null) {
                mRemoteMediaClient.addListener(mRemoteMediaClientListener);
            }
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            timber.log.Timber.d("onSessionResumeFailed: %s", error);
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            timber.log.Timber.d("onSessionSuspended: %s", reason);
        }
    }
}

package com.elletec.rtlaccount.socket.service;

import com.elletec.networklayer.PremiumStateListener;
import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.rtlaccount.socket.PlayheadStore;
import com.elletec.rtlaccount.socket.service.dto.PlayParams;
import com.elletec.rtlaccount.socket.service.dto.Playhead;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The play session of one video with the server: on start it hands over the user's playhead on
 * the server (when there is one) and says when position tracking may begin; the positions
 * reported while playing, and the last one at the end, are stored on the server for a logged-in
 * user.
 */
public class RtlSocketService {

    private final XlApi api;
    private final ApiClient clock;
    private final PremiumStateListener tokenStore;
    private final PlayheadStore playheadStore;
    private PlayParams session;
    private Subscription start;

    public RtlSocketService(XlApi api, ApiClient clock, PremiumStateListener tokenStore, PlayheadStore playheadStore) {
        this.api = api;
        this.clock = clock;
        this.tokenStore = tokenStore;
        this.playheadStore = playheadStore;
    }

    public void startSession(final PlayParams params, final PlayheadListener playheadListener, final TrackingListener trackingListener) {
        cancelSession();
        session = params;
        if (!tokenStore.isLoggedIn()) {
            trackingListener.onTrackingStarted();
            return;
        }
        start = api.getPlayheads()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(materials -> {
                    for (Material material : materials) {
                        if (params.getUuid().equals(material.uuid) && material.playheadPosition > 0) {
                            playheadListener.onPlayheadReceived(playhead(material.playheadPosition));
                        }
                    }
                    trackingListener.onTrackingStarted();
                }, error -> {
                    Timber.e(error, "Playheads not loaded");
                    trackingListener.onTrackingStarted();
                });
    }

    public void updatePosition(float seconds) {
        if (session == null || !tokenStore.isLoggedIn()) {
            return;
        }
        playheadStore.put(playhead(seconds));
        api.setPlayhead(session.getUuid(), seconds)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, error -> Timber.e(error, "Playhead not stored"));
    }

    public void endSession(float seconds) {
        updatePosition(seconds);
        cancelSession();
    }

    public void cancelSession() {
        if (start != null) {
            start.unsubscribe();
            start = null;
        }
        session = null;
    }

    private Playhead playhead(double seconds) {
        return new Playhead(seconds, session.getDuration(), clock.getServerTimeMillis(), session.getUuid());
    }

    public interface PlayheadListener {
        void onPlayheadReceived(Playhead playhead);
    }

    public interface TrackingListener {
        void onTrackingStarted();
    }
}

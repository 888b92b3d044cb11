package nl.elletec.rtlxl.permissions;

import android.Manifest;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.rtlaccount.core.AccountHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.events.ContentIdChangedEvent;
import nl.elletec.rtlxl.managers.TimeSyncManager;
import nl.elletec.rtlxl.utils.ConnectUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The audio sync of the connect screens: listens to the TV through the {@link TimeSyncManager}
 * and tells which channel's watermark it hears. One instance for the app (the injector's).
 */
public class PermissionListener {

    /** How long a detection listens before it gives up. */
    static final long DETECTION_SECONDS = 15;

    private TimeSyncManager timeSyncManager;
    private Bus bus;
    private Long detectedChannel;

    private synchronized TimeSyncManager timeSync() {
        if (timeSyncManager == null) {
            bus = AccountHelper.getComponent().getEventBus();
            timeSyncManager = new TimeSyncManager(NetworkLayer.getInstance().getConfigManager(), bus);
        }
        return timeSyncManager;
    }

    /** Starts the sync once the microphone may be used. */
    public void onPermissionGranted() {
        if (ConnectUtils.isPermissionGranted(RTLApplication.getInstance(), Manifest.permission.RECORD_AUDIO)) {
            timeSync().start();
        }
    }

    public void startSync() {
        onPermissionGranted();
    }

    public void stopSync() {
        if (timeSyncManager != null) timeSyncManager.stop();
    }

    /**
     * The id of the first channel heard, on the main thread. Fails with a TimeoutException when
     * nothing is heard in time; unsubscribing stops listening.
     */
    public Observable<Long> detectChannel() {
        return Observable.<Long>create(subscriber -> {
            TimeSyncManager sync = timeSync();
            Object receiver = new Object() {
                @Subscribe
                public void onContentIdChanged(ContentIdChangedEvent event) {
                    if (event.mContentId != null && !subscriber.isUnsubscribed()) {
                        detectedChannel = event.mContentId;
                        subscriber.onNext(event.mContentId);
                        subscriber.onCompleted();
                    }
                }
            };
            bus.register(receiver);
            subscriber.add(rx.subscriptions.Subscriptions.create(() -> {
                bus.unregister(receiver);
                sync.stop();
            }));
            sync.start();
        }).timeout(DETECTION_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
    }

    public boolean hasDetectedChannel() {
        return detectedChannel != null;
    }

    public void reset() {
        detectedChannel = null;
    }
}

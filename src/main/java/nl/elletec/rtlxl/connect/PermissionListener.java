package nl.elletec.rtlxl.connect;

import com.elletec.rtlaccount.core.AccountHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import nl.elletec.rtlxl.events.ContentIdChangedEvent;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The main screen's second-screen session: while connected, it tells what the user is watching on
 * TV (null when nothing): the channel that the connect screens' audio sync hears, as it posts it
 * on the account's bus. While connected it runs that sync the way the connect grid's session does
 * (only with the second screen switched on and the microphone granted).
 */
public class PermissionListener {

    private final BehaviorSubject<String> nowWatching = BehaviorSubject.create((String) null);
    private final nl.elletec.rtlxl.analytics.PermissionListener audioSession;
    private Bus bus;

    public PermissionListener(nl.elletec.rtlxl.analytics.PermissionListener audioSession) {
        this.audioSession = audioSession;
    }

    public void connect() {
        if (bus != null) return;
        bus = AccountHelper.getComponent().getEventBus();
        bus.register(this);
        audioSession.onResume();
    }

    public void disconnect() {
        if (bus != null) {
            bus.unregister(this);
            audioSession.onPause();
        }
        bus = null;
        nowWatching.onNext(null);
    }

    @Subscribe
    public void onContentIdChanged(ContentIdChangedEvent event) {
        nowWatching.onNext(event.mContentId == null ? null : "RTL" + event.mContentId);
    }

    public Observable<String> nowWatching() {
        return nowWatching;
    }
}

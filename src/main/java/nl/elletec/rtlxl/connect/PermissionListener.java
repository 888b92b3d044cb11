package nl.elletec.rtlxl.connect;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The main screen's second-screen session: while connected, it tells what the user is watching on
 * TV (null when nothing). What is watched is reported by the second-screen sync, which belongs to
 * the connect screens' own work.
 */
public class PermissionListener {

    private final BehaviorSubject<String> nowWatching = BehaviorSubject.create((String) null);

    public void connect() {
    }

    public void disconnect() {
        nowWatching.onNext(null);
    }

    public Observable<String> nowWatching() {
        return nowWatching;
    }
}

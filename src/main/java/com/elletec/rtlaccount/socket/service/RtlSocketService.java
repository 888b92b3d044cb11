/*
 * Runs one playhead session at a time over an OkHttp websocket. startSession cancels any earlier
 * session; once the config arrives on the main thread, it opens the socket and queues hello and
 * play. updatePosition and endSession send through the current socket and skip sending while none
 * is open. Replies arrive on OkHttp's threads and are posted to the main thread, where they are
 * dropped unless their socket is still the current one. The positions of logged-in users are also
 * saved in the shared playhead store.
 */
package com.elletec.rtlaccount.socket.service;

import android.os.Handler;
import android.os.Looper;

import com.elletec.networklayer.PremiumStateListener;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.rtlaccount.socket.PlayheadStore;
import com.elletec.rtlaccount.socket.message.SocketMessage;
import com.elletec.rtlaccount.socket.pojo.HelloRequest;
import com.elletec.rtlaccount.socket.pojo.PingRequest;
import com.elletec.rtlaccount.socket.service.dto.PingParams;
import com.elletec.rtlaccount.socket.service.dto.PlayParams;
import com.elletec.rtlaccount.socket.service.dto.Playhead;
import com.elletec.rtlaccount.socket.service.dto.StopParams;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The play session of one video with the server, over the websocket of the config's
 * WebSocketUrl: hello with the user's token (or none), "play" with the video, a "position" for
 * each reported position and "stop" at the end, and a ping that keeps the connection open. Once
 * the connection is open, position tracking may begin; the user's playhead that the server sends
 * back ("playhead") is handed on. When the connection fails, tracking begins all the same.
 */
public class RtlSocketService {

    /**
     * Every message this class sends carries this namespace.
     */
    private static final String NAMESPACE = "playhead";
    /**
     * interval waits one full period before the first tick, so pings go out 30, 60, 90 seconds and
     * so on after opening.
     */
    private static final long PING_SECONDS = 30;

    private final ApiClient client;
    private final Gson gson;
    private final ConfigManager configManager;
    private final PremiumStateListener tokenStore;
    private final PlayheadStore playheadStore;
    private final boolean tablet;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayParams session;
    private WebSocket socket;
    private Subscription start;
    private Subscription ping;

    public RtlSocketService(ApiClient client, ConfigManager configManager, PremiumStateListener tokenStore, PlayheadStore playheadStore, boolean tablet) {
        this.client = client;
        this.gson = client.getGson();
        this.configManager = configManager;
        this.tokenStore = tokenStore;
        this.playheadStore = playheadStore;
        this.tablet = tablet;
    }

    public void startSession(final PlayParams params, final PlayheadListener playheadListener, final TrackingListener trackingListener) {
        cancelSession();
        // Set before the socket exists, so positions reported early are still stored locally even
        // though send skips them.
        session = params;
        start = configManager.observeConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    final WebSocket opened = client.getHttpClient().newWebSocket(new Request.Builder().url(config.WebSocketUrl).build(),
                            new SessionListener(playheadListener, trackingListener));
                    socket = opened;
                    // OkHttp queues messages on a socket that is still connecting, so hello and
                    // then play go out in this order once it opens.
                    opened.send(gson.toJson(HelloRequest.fromUserToken(tokenStore.getRtlToken(), tablet)));
                    send("play", params);
                    // The ping captures this socket rather than the field, and it stops only when
                    // cancelSession unsubscribes it.
                    ping = Observable.interval(PING_SECONDS, TimeUnit.SECONDS).subscribe(tick -> opened.send(PingRequest.asJson(gson)));
                }, error -> Timber.e(error, "Playhead socket not opened"));
    }

    public void updatePosition(float seconds) {
        if (session == null) {
            return;
        }
        // Only logged-in users get local playheads; the position message is sent either way.
        if (tokenStore.isLoggedIn()) {
            playheadStore.put(playhead(seconds));
        }
        send("position", new PingParams(seconds, session.getDuration()));
    }

    public void endSession(float seconds) {
        // The final position is recorded and sent before stop, and stop is queued before
        // cancelSession closes the socket.
        updatePosition(seconds);
        if (session != null) {
            send("stop", new StopParams(session.getUuid()));
        }
        cancelSession();
    }

    public void cancelSession() {
        if (start != null) {
            start.unsubscribe();
            start = null;
        }
        if (ping != null) {
            ping.unsubscribe();
            ping = null;
        }
        if (socket != null) {
            // Messages already queued go out before the close.
            socket.close(1000, null);
            socket = null;
        }
        session = null;
    }

    private void send(String command, Object data) {
        if (socket != null) {
            socket.send(gson.toJson(new SocketMessage(command, NAMESPACE, data)));
        }
    }

    private Playhead playhead(double seconds) {
        // Called only after a null check on session; the time comes from the API client's server
        // time, not the device clock.
        return new Playhead(seconds, session.getDuration(), client.getServerTimeMillis(), session.getUuid());
    }

    /** The server's answers of one session, handed on, on the main thread, while it is the current one. */
    private class SessionListener extends WebSocketListener {
        private final PlayheadListener playheadListener;
        private final TrackingListener trackingListener;
        /**
         * Kept per listener, so onTrackingStarted fires at most once per session even when both
         * onOpen and onFailure run.
         */
        private boolean started;

        SessionListener(PlayheadListener playheadListener, TrackingListener trackingListener) {
            this.playheadListener = playheadListener;
            this.trackingListener = trackingListener;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            startTracking(webSocket);
        }

        @Override
        public void onMessage(final WebSocket webSocket, String text) {
            SocketMessage message = gson.fromJson(text, SocketMessage.class);
            if ("playhead".equals(message.getCommand())) {
                // The message's data is read in a second pass, through a JSON tree, as a Playhead.
                final Playhead playhead = gson.fromJson(gson.toJsonTree(message.getData()), Playhead.class);
                main.post(() -> {
                    // A session that was replaced or cancelled in the meantime has another socket
                    // or none, so its late playhead is dropped.
                    if (webSocket == socket) {
                        playheadListener.onPlayheadReceived(playhead);
                    }
                });
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Timber.e(t, "Playhead socket failed");
            // Without the server, the positions are still tracked on the device.
            startTracking(webSocket);
        }

        private void startTracking(final WebSocket webSocket) {
            main.post(() -> {
                // Checked on the main thread like the playhead, so a replaced session never starts
                // tracking.
                if (webSocket == socket && !started) {
                    started = true;
                    trackingListener.onTrackingStarted();
                }
            });
        }
    }

    public interface PlayheadListener {
        void onPlayheadReceived(Playhead playhead);
    }

    public interface TrackingListener {
        void onTrackingStarted();
    }
}

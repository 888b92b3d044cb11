/*
 * Drives media playback on a Cast receiver through the shared CastContext and turns receiver
 * status, progress, volume and custom messages into PlayerListener and CastPlayerListener
 * callbacks. The constructor registers callbacks on the current RemoteMediaClient, CastSession and
 * ChromecastManager, and release removes them and clears both listener lists. prepare either
 * adopts content already playing on the receiver or sends a load, while play, pause and seekTo
 * send commands whose failures reach onError as coded Error objects. The callbacks share three
 * fields: started, releaseReported and pendingSeekPosition.
 */
package com.valraro.tfplayer.cast;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultTransform;
import com.valraro.tfchromecast.errors.TFChromecastException;
import com.valraro.tfchromecast.listeners.MessageListener;
import com.valraro.tfchromecast.listeners.MessageListenerAdapter;
import com.valraro.tfchromecast.listeners.RemoteMediaClientListener;
import com.valraro.tfchromecast.managers.ChromecastManager;
import com.valraro.tfchromecast.pojos.ChromecastConfigData;
import com.valraro.tfchromecast.utils.CastSessionUtils;
import com.valraro.tfchromecast.utils.MediaCommands;
import com.valraro.tfchromecast.utils.RemoteMediaUtils;
import com.valraro.tfplayer.common.TFPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unused") public class TFCastPlayer implements TFPlayer {

  /**
   * Copy-on-write lists let a listener add or remove listeners from inside a callback while the
   * loop is iterating, without a ConcurrentModificationException.
   */
  private final List<PlayerListener> playerListeners = new CopyOnWriteArrayList<>();

  /**
   * Receives the Cast-only events: volume, custom messages and content id changes.
   */
  private final List<CastPlayerListener> castListeners = new CopyOnWriteArrayList<>();

  private final CastContext castContext;

  private final ChromecastManager chromecastManager =
      ChromecastManager.getInstance();

  private final CastPlayerConfig config;

  /**
   * Guards onReleased so a finished status that the receiver reports repeatedly is delivered once.
   */
  private boolean releaseReported;

  /**
   * Set on the first reuse in prepare or the first state-2 update, and never reset here. It is
   * what isPrepared reports; isPlaying also asks the receiver.
   */
  private boolean started;

  /**
   * -1 means no seek is in flight; any other value is the seek target that progressCallback
   * reports instead of the receiver's position.
   */
  private long pendingSeekPosition = -1;

  /**
   * Throws Error 1000 if there is no RemoteMediaClient and 1001 if there is no connected session.
   * The progress listener is polled every 100 ms.
   */
  public TFCastPlayer(Context context, CastPlayerConfig config)
      throws Error {

    this.castContext = CastContext.getSharedInstance(context);
    this.config = config;

    try {
      RemoteMediaClient remoteMediaClient = requireMediaClient();
      remoteMediaClient.addListener(mediaStatusCallback);
      remoteMediaClient.addProgressListener(progressCallback, 100L);
    } catch (RemoteMediaClientException e) {
      throw new Error(1000, e);
    }

    try {
      CastSession session = requireSession();
      session.addCastListener(sessionCallback);
    } catch (CastSessionException e) {
      throw new Error(1001, e);
    }

    // Reached only when both registrations above succeeded.
    chromecastManager.addMessageListener(messageCallback);
  }

  @Override public void prepare() {
    // Content is reused only when the receiver's content id matches the configured one, it has not
    // idled with reason FINISHED, the position is not at the end (or the duration is unknown, <=
    // 0), and autoplay is set. Example: duration 60000 and position 60000 with a positive duration
    // fails the check, so the content is loaded again.
    String castContentId = RemoteMediaUtils.getContentId(castContext);

    // reuse the content already on the receiver instead of loading it again
    if (config.chromecastConfigData.chromecastMetaData.contentId.equals(castContentId)
        && RemoteMediaUtils.getIdleReason(castContext) != MediaStatus.IDLE_REASON_FINISHED
        && (getDuration() != getPosition() || getDuration() <= 0)
        && config.autoplay) {

      // Must be set before isPlaying below, because isPlaying also requires isPrepared. It also
      // makes later PLAYING updates report onStarted instead of a second onPrepared.
      started = true;
      for (PlayerListener listener : playerListeners) {
        listener.onPrepared();
      }

      boolean paused = !isPlaying();

      // A paused receiver gets onPaused and a one-off progress snapshot, so listeners can show the
      // current position straight away.
      if (paused) {
        for (PlayerListener listener : playerListeners) {
          listener.onPaused();
        }

        long position = getPosition();
        long duration = getDuration();

        for (PlayerListener listener : playerListeners) {
          listener.onProgress(position, duration);
        }
      }

      // Pushes the current volume to cast listeners. A failure to read it reaches onError.
      sessionCallback.onVolumeChanged();
    } else {
      try {
        // Load failures reach listeners through onError: 1001 for no usable session, 1006 for a
        // load exception.
        MediaCommands.load(
            config.chromecastConfigData,
            requireSession(),
            chromecastManager,
            config.startPosition,
            true
        );
      } catch (CastSessionException e) {
        Error error = new Error(1001, e);
        for (PlayerListener listener : playerListeners) {
          listener.onError(error);
        }
      } catch (TFChromecastException e) {
        Error error = new Error(1006, e);
        for (PlayerListener listener : playerListeners) {
          listener.onError(error);
        }
      }
    }
  }

  /**
   * A null pending result means the command could not be sent, so Error 1003 is reported at once.
   * Otherwise ResultCallback reports the same code if the receiver rejects it.
   */
  @Override public void pause() {
    PendingResult<RemoteMediaClient.MediaChannelResult> pendingResult = MediaCommands.pause(castContext);

    if (pendingResult == null) {
      Error error = new Error(1003);
      for (PlayerListener listener : playerListeners) {
        listener.onError(error);
      }
      return;
    }

    pendingResult.then(new ResultCallback(1003));
  }

  @Override public void play() {
    PendingResult<RemoteMediaClient.MediaChannelResult> pendingResult = MediaCommands.play(castContext);

    // Same reporting rule as pause, with code 1004.
    if (pendingResult == null) {
      Error error = new Error(1004);
      for (PlayerListener listener : playerListeners) {
        listener.onError(error);
      }
      return;
    }

    pendingResult.then(new ResultCallback(1004));
  }

  /**
   * Seeking exactly to the duration is pulled back 1000 so the receiver does not land on the end.
   * Example: duration 60000 and position 60000 give a target of 59000. Any other position is used
   * unchanged.
   */
  @Override public void seekTo(long position) {
    if (position == getDuration()) {
      pendingSeekPosition = position - 1000; // move back 1 second from the end
    } else {
      pendingSeekPosition = position;
    }

    // The target is stored before the command is sent, so progress callbacks already show it while
    // the seek runs.
    PendingResult<RemoteMediaClient.MediaChannelResult> pendingResult =
        MediaCommands.seek(castContext, pendingSeekPosition);

    if (pendingResult == null) {
      Error error = new Error(1005);
      for (PlayerListener listener : playerListeners) {
        listener.onError(error);
      }
      return;
    }

    // Either result clears the pending target so progress reverts to receiver values. Failure
    // reports Error 1005.
    pendingResult.then(
        new ResultTransform<RemoteMediaClient.MediaChannelResult, Result>() {
          @Override
          public PendingResult<Result> onSuccess(RemoteMediaClient.MediaChannelResult result) {
            pendingSeekPosition = -1;
            return null;
          }

          @Override
          public Status onFailure(Status status) {
            pendingSeekPosition = -1;
            Error error = new Error(1005);
            for (PlayerListener listener : playerListeners) {
              listener.onError(error);
            }
            return status;
          }
        });
  }

  /**
   * Each unregistration step runs even if an earlier one fails. Each failure is reported with the
   * same codes as in the constructor.
   */
  @Override public void release() {
    try {
      RemoteMediaClient remoteMediaClient = requireMediaClient();
      remoteMediaClient.removeListener(mediaStatusCallback);
      remoteMediaClient.removeProgressListener(progressCallback);
    } catch (RemoteMediaClientException e) {
      Error error =
          new Error(1000, e);
      for (PlayerListener listener : playerListeners) {
        listener.onError(error);
      }
    }

    try {
      CastSession session = requireSession();
      session.removeCastListener(sessionCallback);
    } catch (CastSessionException e) {
      Error error = new Error(1001, e);
      for (PlayerListener listener : playerListeners) {
        listener.onError(error);
      }
    }

    chromecastManager.removeMessageListener(messageCallback);
    // Listeners are cleared only after the steps above, so their errors still reach them.
    playerListeners.clear();
    castListeners.clear();
  }

  @Override public long getPosition() {
    return RemoteMediaUtils.getPosition(castContext);
  }

  @Override public long getDuration() {
    return RemoteMediaUtils.getDuration(castContext);
  }

  /**
   * True only when the receiver reports playing and this player has started.
   */
  @Override public boolean isPlaying() {
    return RemoteMediaUtils.isPlaying(castContext)
        && isPrepared();
  }

  @Override public boolean isPrepared() {
    return started;
  }

  /**
   * Playback is rendered on the receiver, so there is no local video size.
   */
  @Override public Point getSize() {
    throw new UnsupportedOperationException("Video is not rendered on device");
  }

  @Override public void addListener(PlayerListener listener) {
    playerListeners.add(listener);
  }

  @Override public void removeListener(PlayerListener listener) {
    playerListeners.remove(listener);
  }

  /**
   * Throws Error 1001 when there is no connected session and Error 1007 when the session throws
   * IllegalStateException. The double volume is narrowed to float.
   */
  public float getVolume() throws Error {
    double volume = 0;
    try {
      CastSession session = requireSession();

      volume = session.getVolume();
    } catch (CastSessionException e) {
      throw new Error(1001, e);
    } catch (IllegalStateException e) {
      throw new Error(1007);
    }

    return (float) volume;
  }

  /**
   * Both a null client and an IllegalStateException from the lookup become
   * RemoteMediaClientException, so callers handle one checked type.
   */
  private RemoteMediaClient requireMediaClient()
      throws RemoteMediaClientException {
    try {
      RemoteMediaClient remoteMediaClient =
          RemoteMediaUtils.getRemoteMediaClient(castContext);
      if (remoteMediaClient == null) {
        throw new RemoteMediaClientException(new NullPointerException("RemoteMediaClient is null"));
      }
      return remoteMediaClient;
    } catch (IllegalStateException e) {
      throw new RemoteMediaClientException(e);
    }
  }

  /**
   * A null session, a session that is not connected, and IllegalStateException all become
   * CastSessionException.
   */
  private CastSession requireSession()
      throws CastSessionException {
    try {
      CastSession session = CastSessionUtils.getCastSession(castContext);
      if (session == null) {
        throw new CastSessionException(new NullPointerException("CastSession is null"));
      } else if (!session.isConnected()) {
        throw new CastSessionException("CastSession is disconnected");
      }

      return session;
    } catch (IllegalStateException e) {
      throw new CastSessionException(e);
    }
  }

  /**
   * Maps each receiver status update to listener events based on player state and, for IDLE, on
   * the idle reason. States and idle reasons not listed produce no event.
   */
  private final RemoteMediaClient.Listener mediaStatusCallback =
      new RemoteMediaClientListener() {

        @Override public void onStatusUpdated() {
          switch (RemoteMediaUtils.getPlayerState(castContext)) {
            case MediaStatus.PLAYER_STATE_IDLE:
              switch (RemoteMediaUtils.getIdleReason(castContext)) {
                case MediaStatus.IDLE_REASON_FINISHED:
                  // releaseReported makes onReleased fire at most once per player, and only once the
                  // duration is no longer -1.
                  if (!releaseReported && getDuration() != -1) {
                    releaseReported = true;
                    for (PlayerListener listener : playerListeners) {
                      listener.onReleased();
                    }
                  }
                  break;
                // An interrupted item is reported to cast listeners with whatever content id the
                // receiver now holds.
                case MediaStatus.IDLE_REASON_INTERRUPTED:
                  String newContentId = RemoteMediaUtils.getContentId(castContext);
                  for (CastPlayerListener listener : castListeners) {
                    listener.onContentIdChanged(newContentId);
                  }
                  break;
                // A receiver-side playback error becomes Error 1002.
                case MediaStatus.IDLE_REASON_ERROR:
                  Error error = new Error(1002);
                  for (PlayerListener listener : playerListeners) {
                    listener.onError(error);
                  }
                  break;
              }
              break;
            case MediaStatus.PLAYER_STATE_PLAYING:
              // The first PLAYING update marks the player started, fires onPrepared and pushes the
              // volume. Every later PLAYING update fires onStarted.
              if (started) {
                for (PlayerListener listener : playerListeners) {
                  listener.onStarted();
                }
              } else {
                started = true;
                for (PlayerListener listener : playerListeners) {
                  listener.onPrepared();
                }
                sessionCallback.onVolumeChanged();
              }
              break;
            case MediaStatus.PLAYER_STATE_PAUSED:
              for (PlayerListener listener : playerListeners) {
                listener.onPaused();
              }
              break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
              for (PlayerListener listener : playerListeners) {
                listener.onCompleted();
              }
              break;
          }
        }
      };

  /**
   * Called at the 100 ms period set in the constructor.
   */
  private final RemoteMediaClient.ProgressListener progressCallback = new RemoteMediaClient.ProgressListener() {
    @Override public void onProgressUpdated(long progress, long duration) {
      // Keeps reported progress at the seek target until the seek result arrives.
      if (pendingSeekPosition != -1) {
        progress = pendingSeekPosition;
      }

      for (PlayerListener listener : playerListeners) {
        listener.onProgress(progress, duration);
      }
    }
  };

  private final Cast.Listener sessionCallback =
      new Cast.Listener() {

        // Also called directly from prepare and from the first PLAYING status, so listeners get
        // the volume without waiting for a change.
        @Override public void onVolumeChanged() {
          try {
            float volume = getVolume();
            for (CastPlayerListener listener : castListeners) {
              listener.onVolumeChanged(volume);
            }
          } catch (Error e) {
            for (PlayerListener listener : playerListeners) {
              listener.onError(e);
            }
          }
        }
      };

  private final MessageListener messageCallback =
      new MessageListenerAdapter() {
        // Only the message body is forwarded. The device and namespace are dropped.
        @Override public void onMessageReceived(CastDevice device, String namespace, String message) {
          for (CastPlayerListener listener : castListeners) {
            listener.onMessageReceived(message);
          }
        }
      };

  public interface CastPlayerListener {

    void onVolumeChanged(float volume);

    void onMessageReceived(String message);

    void onContentIdChanged(String contentId);
  }

  /**
   * Immutable once built. Its constructor is private, so instances come only from
   * CastPlayerConfigBuilder.
   */
  @SuppressWarnings("WeakerAccess") public static class CastPlayerConfig {

    public final ChromecastConfigData chromecastConfigData;

    public final long startPosition;

    public final boolean autoplay;

    private CastPlayerConfig(
        ChromecastConfigData chromecastConfigData,
        long startPosition,
        boolean autoplay) {
      this.chromecastConfigData = chromecastConfigData;
      this.startPosition = startPosition;
      this.autoplay = autoplay;
    }

    public static class CastPlayerConfigBuilder {

      private final ChromecastConfigData chromecastConfigData;

      private long startPosition;

      private boolean autoplay;

      /**
       * Defaults are autoplay true and startPosition 0.
       */
      public CastPlayerConfigBuilder(ChromecastConfigData chromecastConfigData) {
        this.autoplay = true;
        this.chromecastConfigData = chromecastConfigData;
      }

      public CastPlayerConfigBuilder setStartPosition(long startPosition) {
        this.startPosition = startPosition;
        return this;
      }

      public CastPlayerConfig build() {
        return new CastPlayerConfig(chromecastConfigData, startPosition, autoplay);
      }
    }
  }

  /**
   * Shared by play and pause with their own error codes. Success returns null, so no follow-up
   * result is chained. Failure reports the code to listeners and passes the status on.
   */
  private class ResultCallback extends ResultTransform<RemoteMediaClient.MediaChannelResult, Result> {

    private final int errorCode;

    private ResultCallback(int errorCode) {
      this.errorCode = errorCode;
    }

    @Override public PendingResult<Result> onSuccess(RemoteMediaClient.MediaChannelResult result) {
      return null;
    }

    @Override public Status onFailure(Status status) {
      Error error = new Error(errorCode);
      for (PlayerListener listener : playerListeners) {
        listener.onError(error);
      }
      return status;
    }
  }

  /**
   * Covers a null session, a disconnected session and an IllegalStateException from the lookup.
   * Callers turn it into Error 1001.
   */
  private static class CastSessionException extends Exception {

    private CastSessionException(String detailMessage) {
      super(detailMessage);
    }

    private CastSessionException(Throwable throwable) {
      super(throwable);
    }
  }

  /**
   * Thrown by requireMediaClient. Callers turn it into Error 1000.
   */
  private static class RemoteMediaClientException extends Exception {

    private RemoteMediaClientException(Throwable throwable) {
      super(throwable);
    }
  }
}

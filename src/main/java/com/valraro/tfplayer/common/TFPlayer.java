/*
 * Declares the contract for a media player that is driven through prepare, seek, play, pause and
 * release calls and reports its state back to registered listeners. Failures are carried as Error
 * exceptions holding a numeric code, and EmptyPlayerListener gives empty defaults for all ten
 * callbacks.
 */
package com.valraro.tfplayer.common;

import android.graphics.Point;

import java.util.Locale;

public interface TFPlayer {

    void addListener(PlayerListener playerListener);

    void removeListener(PlayerListener listener);

    void prepare();

    void seekTo(long position);

    void play();

    void pause();

    void release();

    boolean isPlaying();

    boolean isPrepared();

    long getPosition();

    long getDuration();

    Point getSize();

    interface PlayerListener {
        void onPrepared();

        void onProgress(long position, long duration);

        void onVideoSizeChanged(Point size);

        void onError(Error error);

        void onStarted();

        void onSeekError(Error error);

        void onPaused();

        void onStopped();

        void onCompleted();

        void onReleased();
    }

    class Error extends Exception {

        public final int errorCode;

        public Error(int errorCode) {
            // With error code 5 the message reads "[5] - Generic error". Locale.ROOT keeps the
            // digits in plain ASCII whatever the device locale is.
            super(String.format(Locale.ROOT, "[%d] - Generic error", errorCode));
            this.errorCode = errorCode;
        }

        public Error(int errorCode, Throwable cause) {
            // The cause is kept as this exception's cause, and its text, as returned by
            // Utils.getMessage, follows the bracketed code.
            super(String.format(Locale.ROOT, "[%d] - %s", errorCode, Utils.getMessage(cause)), cause);
            this.errorCode = errorCode;
        }
    }

    /**
     * Every callback is empty, so a subclass overrides only the events it cares about.
     */
    class EmptyPlayerListener implements PlayerListener {

        @Override
        public void onPrepared() {}

        @Override
        public void onProgress(long position, long duration) {}

        @Override
        public void onVideoSizeChanged(Point size) {}

        @Override
        public void onError(Error error) {}

        @Override
        public void onStarted() {}

        @Override
        public void onSeekError(Error error) {}

        @Override
        public void onPaused() {}

        @Override
        public void onStopped() {}

        @Override
        public void onCompleted() {}

        @Override
        public void onReleased() {}
    }
}

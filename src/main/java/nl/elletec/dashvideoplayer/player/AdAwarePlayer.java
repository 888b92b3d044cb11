package nl.elletec.dashvideoplayer.player;

import android.graphics.Point;

import com.valraro.tfplayer.common.TFPlayer;

import java.util.List;

/**
 * A player that plays an item's ad breaks as well as the item, and tells its listener about both.
 */
public interface AdAwarePlayer extends TFPlayer {

    void start(StreamContent streamContent, long positionMs);

    /**
     * Player and ad events. The plain player events of any TFPlayer (a cast player too) arrive as
     * onStart/onPlay/onPause/onEnd.
     */
    abstract class Listener extends TFPlayer.EmptyPlayerListener {

        private boolean started;

        public void onSwitchToChromecast() {}

        public void onAdStarted() {}

        public void onAdLoading() {}

        public void onAdSegmentEnded() {}

        public void onAdsLoaded(List<Float> adTimesSeconds) {}

        public void onStart() {}

        public void onPlay() {}

        public void onPause() {}

        public void onEnd() {}

        public void onLoading() {}

        @Override
        public void onVideoSizeChanged(Point size) {}

        @Override
        public void onPrepared() {
            started = true;
            onStart();
            onPlay();
        }

        @Override
        public void onStarted() {
            if (!started) {
                onPrepared();
            } else {
                onPlay();
            }
        }

        @Override
        public void onPaused() {
            onPause();
        }

        @Override
        public void onCompleted() {
            started = false;
            onEnd();
        }
    }
}

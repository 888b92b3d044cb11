package nl.elletec.dashvideoplayer.player;

/**
 * What the player controls ask of the player. The controls report taps and seeks through the
 * on* methods, which reach the player's resume, pause and seek.
 */
public interface ControlsListener {

    void stop();

    void resume();

    void pause();

    void seek(long position);

    void setCasting(boolean isCasting);

    default void onSeek(long position) {
        seek(position);
    }

    default void onPlayClicked() {
        resume();
    }

    default void onPauseClicked() {
        pause();
    }

    default void onLoadingShown() {
    }

    default void onControlsVisibilityChanged(boolean visible) {
    }
}

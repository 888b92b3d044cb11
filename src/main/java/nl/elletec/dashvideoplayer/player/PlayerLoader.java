package nl.elletec.dashvideoplayer.player;

import com.elletec.networklayer.callback.ResultCallback;

/**
 * Loads what is needed to play one item.
 */
public interface PlayerLoader {

    void loadContent(boolean isCasting, boolean isSvod, ResultCallback<StreamContent> callback);

    void cancel();
}

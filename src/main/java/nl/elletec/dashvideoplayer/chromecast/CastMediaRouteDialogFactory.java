package nl.elletec.dashvideoplayer.chromecast;

import android.support.v7.app.MediaRouteDialogFactory;

/**
 * The route chooser and controller dialogs of the player's cast button.
 */
public class CastMediaRouteDialogFactory extends MediaRouteDialogFactory {
}

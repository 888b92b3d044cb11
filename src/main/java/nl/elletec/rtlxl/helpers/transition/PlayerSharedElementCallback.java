package nl.elletec.rtlxl.helpers.transition;

import android.app.SharedElementCallback;
import android.view.View;

import java.util.List;

/**
 * The shared-element transition of a card's image into the player: the image is shown fully while
 * it moves.
 */
public class PlayerSharedElementCallback extends SharedElementCallback {

    @Override
    public void onSharedElementStart(List<String> names, List<View> elements, List<View> snapshots) {
        for (View element : elements) {
            element.setAlpha(1f);
            element.setVisibility(View.VISIBLE);
        }
    }
}

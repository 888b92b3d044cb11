/*
 * A black, initially hidden overlay for the player while the video plays on a cast device. It
 * shows a centre-cropped background image loaded from a URL and a centred message whose size
 * depends on orientation. Callers set the image and orientation, then toggle it with show and
 * hide.
 */
package nl.elletec.dashvideoplayer.chromecast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valraro.tfimageview.TFImageView;

import nl.elletec.dashvideoplayer.R;

/**
 * Covers the player while the video plays on a cast device: the programme's image and a line
 * saying where it plays.
 */
public class CastOverlayView extends FrameLayout {

    private final TFImageView background;
    private final TextView message;
    private String backgroundUrl;
    private boolean landscape;

    public CastOverlayView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        background = new TFImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image fills the whole overlay. The message is added after it, so it draws on top.
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(R.string.cast_overlay_playing);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The overlay starts GONE and only appears after show().
        setVisibility(GONE);
    }

    public void setBackground(String imageUrl) {
        backgroundUrl = imageUrl;
        // The URL is kept, so refresh can load it again later.
        refresh();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        // The text is 20 in landscape and 14 in portrait, in TextView's default sp units.
        message.setTextSize(landscape ? 20 : 14);
    }

    public void refresh() {
        // Nothing is loaded until a URL has been set.
        if (backgroundUrl != null) {
            background.load(backgroundUrl);
        }
    }

    public void refreshHq() {
        // This loads the same stored URL as refresh.
        refresh();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

/*
 * Builds a row of four white text buttons and adds it, centred, to the base controls' container
 * with id controls_top. Like and HQ clicks flip this view's own flag and look first, then tell the
 * listener. Share only reports the click. Fullscreen reports the wanted state but leaves the flag
 * alone, so the owner must call setFullscreen once the switch has happened.
 */
package nl.elletec.rtlxl.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.dashvideoplayer.player.BasicPlayerControlsView;

/**
 * The app's player controls: the player's own controls plus share, like, HQ and fullscreen
 * buttons in the top bar.
 */
public class PlayerControlsView extends BasicPlayerControlsView {

    private final TextView shareButton;
    private final TextView likeButton;
    private final TextView hqButton;
    private final TextView fullscreenButton;
    /**
     * Stays null until setXLPlayerControlsListener is called. Each click handler checks for null,
     * so clicks before then still toggle like and HQ but report nothing.
     */
    private PlayerControlsListener xlListener;
    private boolean liked;
    private boolean hq;
    private boolean fullscreen;

    public PlayerControlsView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The order of these calls is the left-to-right order of the buttons in the bar.
        shareButton = addButton(bar, R.string.player_share);
        likeButton = addButton(bar, R.string.player_like);
        hqButton = addButton(bar, R.string.player_hq);
        fullscreenButton = addButton(bar, R.string.player_fullscreen);
        ((ViewGroup) findViewById(R.id.controls_top)).addView(bar,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        shareButton.setOnClickListener(v -> {
            if (xlListener != null) xlListener.onShareClicked();
        });
        likeButton.setOnClickListener(v -> {
            // The flag is flipped before the listener runs. onLikeClicked takes no argument, so
            // the listener finds the new state already shown.
            setLiked(!liked);
            if (xlListener != null) xlListener.onLikeClicked();
        });
        hqButton.setOnClickListener(v -> {
            setHQ(!hq);
            // setHQ runs first, so the listener gets the new value: a click while hq is false
            // sends true.
            if (xlListener != null) xlListener.onHQChanged(hq);
        });
        fullscreenButton.setOnClickListener(v -> {
            // Only asks for the opposite of the current flag; it does not change it. Until
            // setFullscreen is called, repeated clicks all ask for the same state.
            if (xlListener != null) xlListener.onFullscreenClicked(!fullscreen);
        });
    }

    private TextView addButton(LinearLayout bar, int text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // The content_margin dimension is used as padding on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.content_margin);
        button.setPadding(padding, padding, padding, padding);
        bar.addView(button);
        return button;
    }

    public void setXLPlayerControlsListener(PlayerControlsListener listener) {
        xlListener = listener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        likeButton.setSelected(liked);
        // An unliked button is dimmed to 0.6 alpha. The selected state is also set, for any
        // selector drawn from it.
        likeButton.setAlpha(liked ? 1f : 0.6f);
    }

    public void setHQ(boolean hq) {
        this.hq = hq;
        // HQ shows its state through alpha alone and never sets the selected state.
        hqButton.setAlpha(hq ? 1f : 0.6f);
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // Fullscreen shows its state through the selected state alone, with no alpha change.
        fullscreenButton.setSelected(fullscreen);
    }

    public interface PlayerControlsListener {
        void onShareClicked();

        void onLikeClicked();

        void onHQChanged(boolean hq);

        /**
         * setToFullscreen is the negation of the view's fullscreen flag at the moment of the
         * click.
         */
        void onFullscreenClicked(boolean setToFullscreen);
    }
}

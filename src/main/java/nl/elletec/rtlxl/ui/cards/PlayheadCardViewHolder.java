/*
 * Extends the standard card with a progress bar showing how far the material has been watched.
 * create inflates the playhead layout and then hands over the CardStyler. The styler builds a
 * rounded bar in its primary color, which is installed as the progress layer of the playhead_bar
 * drawable. Both Material-based bind paths let the parent fill the card first. They then set the
 * bar's maximum to the duration in seconds and its progress to the rounded playhead position.
 * Home-feed items take the parent's private path and do not touch the bar.
 */
package nl.elletec.rtlxl.ui.cards;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.utils.style.CardStyler;

public class PlayheadCardViewHolder<T> extends CardViewHolder<T> {

    @BindView(R.id.playhead_bar)
    ProgressBar playHeadBar;
    private CardStyler style;

    private PlayheadCardViewHolder(View view) {
        super(view);
    }

    /**
     * Must run after construction, since applyProgressStyle needs both the styler and the bound
     * bar; create is its only caller.
     */
    private void setStyle(CardStyler style) {
        this.style = style;
        applyProgressStyle();
    }

    public static <T> PlayheadCardViewHolder<T> create(ViewGroup parent, CardStyler cardStyler) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_playhead, parent, false);
        PlayheadCardViewHolder<T> playheadCardViewHolder = new PlayheadCardViewHolder<>(v);
        playheadCardViewHolder.setStyle(cardStyler);
        return playheadCardViewHolder;
    }

    @Override
    protected void bindItem(PlaybackRequest playbackrequest) {
        super.bindItem(playbackrequest);
        playHeadBar.setMax(playbackrequest.material.getDurationSeconds());
        // Example: a playhead position of 61.6 rounds to a progress of 62, measured against a
        // maximum equal to the duration in seconds.
        playHeadBar.setProgress((int) Math.round(playbackrequest.material.playheadPosition));
    }

    @Override
    protected void bindMaterial(Material material, Response response) {
        super.bindMaterial(material, response);
        playHeadBar.setMax(material.getDurationSeconds());
        playHeadBar.setProgress((int) Math.round(material.playheadPosition));
    }

    private void applyProgressStyle() {
        int primaryColor = style.getPrimaryColor();
        PaintDrawable drawable = style.createRoundedDrawable(primaryColor);
        // The radius comes from a dimension resource and is converted to whole pixels.
        drawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.playhead_bar_corner_radius));

        // Create new clip drawable using the above drawable (align left-to-right)
        ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        // Assign progress drawable layers
        LayerDrawable progressDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.playhead_bar);

        // When the layer drawable cannot be loaded, the bar keeps its default progress drawable.
        if (progressDrawable != null) {
            // Only the layer with id android.R.id.progress is replaced; wrapping it in a
            // ClipDrawable lets the ProgressBar reveal it from the left by level as progress
            // changes.
            progressDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
            playHeadBar.setProgressDrawable(progressDrawable);
        }
    }

}

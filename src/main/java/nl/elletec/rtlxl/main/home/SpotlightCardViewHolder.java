/*
 * A card holder that shows a PlaybackRequest's spotlight: its image or a placeholder, its title,
 * and its description as a subtitle. An item without a spotlight leaves the views as the previous
 * bind set them.
 */
package nl.elletec.rtlxl.main.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.cards.BaseCardViewHolder;

class SpotlightCardViewHolder extends BaseCardViewHolder<PlaybackRequest> {

    @BindView(R.id.item_subtitle)
    TextView subtitle;

    private SpotlightCardViewHolder(View view) {
        super(view);
    }

    public static SpotlightCardViewHolder create(ViewGroup parent) {
        return new SpotlightCardViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_cardview_spotlight, parent, false));
    }

    @Override
    public void bind(PlaybackRequest playbackRequest, Response response) {
        if (playbackRequest.spotlight == null) return;

        // Without an image the placeholder is loaded directly, so a recycled holder does not keep
        // the previous item's picture.
        if (playbackRequest.spotlight.Image != null) {
            image.getConfig()
                    .placeholder(R.drawable.img_placeholder)
                    .load(playbackRequest.spotlight.Image.getImageUrl());
        } else {
            image.load(R.drawable.img_placeholder);
        }

        title.setText(playbackRequest.spotlight.Title);

        // The description shows only when the flag is set and the text is non-empty. A recycled
        // holder that hid the subtitle shows it again for an item with a description.
        if (RTLApplication.getInstance().isDashVideoPlayerAvailable() && !TextUtils.isEmpty(playbackRequest.spotlight.Description)) {
            subtitle.setText(playbackRequest.spotlight.Description);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }
    }
}

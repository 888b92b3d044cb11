/*
 * Renders a communication card. The factory inflates the layout and stores a card styler. bind
 * extracts a CommunicationItem from the content and fills the title, subtitle, background and
 * image from it. Title and subtitle are parsed as HTML, the background is a styled drawable built
 * from the item's color, and the image is loaded asynchronously with Glide.
 */
package nl.elletec.rtlxl.ui.connect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elletec.networklayer.pojo.rtl.CommunicationItem;
import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.cards.CardBinder;
import nl.elletec.rtlxl.utils.ConnectUtils;
import nl.elletec.rtlxl.utils.style.CardStyler;
import nl.elletec.rtlxl.views.RtlTextView;

public class CommunicationCardViewHolder<T> extends RecyclerView.ViewHolder implements CardBinder<T> {

    @BindView(R.id.communication_title)
    public RtlTextView title;

    @BindView(R.id.communication_image)
    public ImageView image;

    @BindView(R.id.communication_background)
    public ImageView background;

    @BindView(R.id.communication_subtitle)
    public TextView subtitle;

    /**
     * Set by create before the holder is returned, so it is already in place when bind uses it.
     */
    private CardStyler styler;

    private CommunicationCardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    /**
     * The constructor is private, so this factory is the only way to get a holder with its styler
     * set.
     */
    public static <T> CommunicationCardViewHolder<T> create(ViewGroup parent, CardStyler styler) {
        CommunicationCardViewHolder<T> vh = new CommunicationCardViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_communication, parent, false));
        vh.setStyler(styler);
        return vh;
    }

    private void setStyler(CardStyler styler) {
        this.styler  = styler;
    }

    private Context getContext() {
        return itemView.getContext();
    }

    @Override
    public void bind(T content, Response response) {
        CommunicationItem item;
        // Content may arrive wrapped in a PlaybackRequest, whose content field is then unwrapped.
        // Any other content is cast directly, so an object of another type throws
        // ClassCastException.
        if (content instanceof PlaybackRequest) {
            item = (CommunicationItem) ((PlaybackRequest) content).content;
        } else {
            item = (CommunicationItem) content;
        }
        title.setText(Html.fromHtml(item.Title));
        subtitle.setText(Html.fromHtml(item.Subtitle));
        // The parsed color becomes a drawable, the card styler applies the card style to it, and
        // the result is set as the view's background rather than its image.
        background.setBackground(styler.applyCardStyle(styler.createBackground(ConnectUtils.parseColor(item.BackgroundColor))));
        // Glide loads the URL asynchronously and puts the result into the image view when it is
        // ready.
        Glide.with(getContext()).load(item.ImageUrl).into(image);
    }
}

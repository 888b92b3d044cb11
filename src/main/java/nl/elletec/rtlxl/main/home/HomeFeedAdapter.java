/*
 * Binds a list of PlaybackRequests to five kinds of row, choosing each row's holder by which field
 * of the request is set. Every holder is then bound through CardBinder with the item and its
 * response. Rows whose holder is a BaseCardViewHolder open the item on tap, passing along the
 * card's image and the page name.
 */
package nl.elletec.rtlxl.main.home;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elletec.networklayer.pojo.rtl.CommunicationItem;
import com.elletec.networklayer.pojo.rtl.ConnectItem;

import java.util.List;

import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.cards.BaseCardViewHolder;
import nl.elletec.rtlxl.ui.cards.CardBinder;
import nl.elletec.rtlxl.ui.cards.CardViewHolder;
import nl.elletec.rtlxl.ui.cards.TitleViewHolder;
import nl.elletec.rtlxl.ui.connect.CommunicationCardViewHolder;
import nl.elletec.rtlxl.ui.connect.ConnectCardViewHolder;
import nl.elletec.rtlxl.utils.MaterialNavigator;
import nl.elletec.rtlxl.utils.style.CardStyler;

/**
 * A list of PlaybackRequests (the home feed, the preview and catch-up lists): a row per item, drawn by the holder its content asks for. A tap on a
 * card opens it.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CARD = 1;
    private static final int TYPE_SPOTLIGHT = 2;
    private static final int TYPE_CONNECT = 3;
    private static final int TYPE_COMMUNICATION = 4;

    /**
     * The caller's list is held as is, not copied.
     */
    private final List<PlaybackRequest> items;
    private final CardStyler styler;
    private final String pageName;

    public HomeFeedAdapter(List<PlaybackRequest> items, CardStyler styler, String pageName) {
        this.items = items;
        this.styler = styler;
        this.pageName = pageName;
    }

    @Override
    public int getItemViewType(int position) {
        // Fields are checked in a fixed order and the first one set wins: a request with both a
        // title and a material becomes a title row, and one with both a spotlight and a
        // ConnectItem becomes a spotlight. Requests that match none, like the catch-up materials,
        // become cards.
        PlaybackRequest item = items.get(position);
        if (item.title != null) {
            return TYPE_TITLE;
        } else if (item.spotlight != null) {
            return TYPE_SPOTLIGHT;
        } else if (item.content instanceof ConnectItem) {
            return TYPE_CONNECT;
        } else if (item.content instanceof CommunicationItem) {
            return TYPE_COMMUNICATION;
        }
        return TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                return TitleViewHolder.create(parent);
            case TYPE_SPOTLIGHT:
                return SpotlightCardViewHolder.create(parent);
            case TYPE_CONNECT:
                return ConnectCardViewHolder.create(parent);
            case TYPE_COMMUNICATION:
                // Only communication cards receive the styler.
                return CommunicationCardViewHolder.create(parent, styler);
            default:
                return CardViewHolder.create(parent);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made in onCreateViewHolder is taken to implement CardBinder for
        // PlaybackRequest; a holder of any other type would fail the cast on the next line.
        PlaybackRequest item = items.get(position);
        ((CardBinder<PlaybackRequest>) holder).bind(item, item.response);
        if (holder instanceof BaseCardViewHolder) {
            BaseCardViewHolder<?> card = (BaseCardViewHolder<?>) holder;
            // The item and card are captured on each bind, so a recycled holder's listener opens
            // the item now shown in it.
            holder.itemView.setOnClickListener(v -> MaterialNavigator.openMaterial(v.getContext(), item, card.getImage(), pageName));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

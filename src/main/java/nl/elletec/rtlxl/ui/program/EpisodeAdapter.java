/*
 * Binds a list of PlaybackRequest episodes to card holders and gives every card the same Response
 * the list came from. The holder type depends on the device: CardViewHolder on a tablet,
 * SmallCardViewHolder otherwise.
 */
package nl.elletec.rtlxl.ui.program;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elletec.networklayer.pojo.rtl.Response;

import java.util.List;

import nl.elletec.dashvideoplayer.util.AppUtils;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.cards.BaseCardViewHolder;
import nl.elletec.rtlxl.ui.cards.CardViewHolder;
import nl.elletec.rtlxl.ui.cards.SmallCardViewHolder;

/** One season's episodes on the programme page: cards on a tablet, small cards on a phone. */
public class EpisodeAdapter extends RecyclerView.Adapter<BaseCardViewHolder<PlaybackRequest>> {

    private final List<PlaybackRequest> episodes;
    /**
     * Shared by all episodes and passed to each bind; it may be null.
     */
    private final Response response;

    public EpisodeAdapter(List<PlaybackRequest> episodes, Response response) {
        this.episodes = episodes;
        this.response = response;
    }

    /**
     * No bounds check: an out-of-range position throws, just as List.get does.
     */
    public PlaybackRequest getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public BaseCardViewHolder<PlaybackRequest> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder in one list is the same kind.
        return AppUtils.isTablet(parent.getContext()) ? CardViewHolder.create(parent) : SmallCardViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(BaseCardViewHolder<PlaybackRequest> holder, int position) {
        holder.bind(episodes.get(position), response);
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }
}

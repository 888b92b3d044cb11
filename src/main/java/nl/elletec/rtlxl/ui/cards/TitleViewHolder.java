/*
 * Shows a section heading in a list: the holder inflates one title layout and, when bound, fills
 * its single text view from whichever of two content types it receives. Content of any other type
 * leaves the text unchanged, so a recycled holder keeps the heading it showed before.
 */
package nl.elletec.rtlxl.ui.cards;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.pojo.rtl.FavoriteViewItem;

public class TitleViewHolder<T> extends RecyclerView.ViewHolder implements CardBinder<T> {
    @BindView(R.id.item_section_title)
    TextView title;

    private TitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The view is inflated with attachToRoot false because the RecyclerView attaches item views
     * itself.
     */
    public static TitleViewHolder create(ViewGroup parent) {
        return new TitleViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_title, parent, false));
    }

    @Override
    public void bind(T content, Response response) {
        if (content instanceof PlaybackRequest) {
            title.setText(((PlaybackRequest) content).title);
        } else if (content instanceof FavoriteViewItem) {
            title.setText(((FavoriteViewItem) content).mHeaderStringRes);
        }
    }
}

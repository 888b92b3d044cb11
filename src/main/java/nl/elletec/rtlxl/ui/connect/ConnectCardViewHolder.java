/*
 * Shows a connect card made of star text and two images taken from a ConnectItem. bind unwraps the
 * item from a PlaybackRequest when needed and renders the star text as HTML. It then loads both
 * images with Glide; the star image first passes through a GlideHelper bitmap transformation.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.elletec.networklayer.pojo.rtl.ConnectItem;
import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.helpers.GlideHelper;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.cards.CardBinder;

public class ConnectCardViewHolder<T> extends RecyclerView.ViewHolder implements CardBinder<T> {
    @BindView(R.id.connect_star_text)
    TextView starText;

    @BindView(R.id.connect_star_image_url)
    ImageView connectStarImage;

    @BindView(R.id.connect_image)
    ImageView connectImage;



    private ConnectCardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private Context getContext() {
        return itemView.getContext();
    }

    public static <T> ConnectCardViewHolder<T> create(ViewGroup parent) {
        return new ConnectCardViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_connect, parent, false));
    }

    @Override
    public void bind(T content, Response response) {
        ConnectItem item;
        // Content that is not a PlaybackRequest is cast straight to ConnectItem, so any other type
        // throws ClassCastException.
        if (content instanceof PlaybackRequest) {
            item = (ConnectItem) ((PlaybackRequest) content).content;
        } else {
            item = (ConnectItem) content;
        }
        starText.setText(Html.fromHtml(item.StarText));
        Glide.with(getContext()).load(item.ImageUrl).into(connectImage);
        // The transformation is passed as a one-element array. Only the star image is transformed;
        // the main image is loaded as it is.
        Glide.with(getContext()).load(item.StarImageUrl).transform(new BitmapTransformation[]{new GlideHelper(getContext())}).into(connectStarImage);
    }
}

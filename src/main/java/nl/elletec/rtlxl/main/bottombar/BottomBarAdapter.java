/*
 * Feeds the horizontal slide-out list of the bottom bar from BottomBarHelper's item list, read
 * once at construction. Each row shows an item's large icon and name. A tap on the icon stores
 * that item as the bar's choice through the EventBus settings, then opens ProgramActivity for it.
 * The RecyclerView callbacks delegate to createHolder and bindHolder, which cast to this adapter's
 * own holder type.
 */
package nl.elletec.rtlxl.main.bottombar;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import java.util.List;

import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.pojo.rtl.BottomBarItem;
import nl.elletec.rtlxl.ui.program.ProgramActivity;

public class BottomBarAdapter extends RecyclerView.Adapter {

    private List<BottomBarItem> items;
    private Context context;

    BottomBarAdapter(Context context) {
        items = BottomBarHelper.getItems();
        this.context = context;
    }

    public BottomBarHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.bottom_bar_item, parent, false);
        return new BottomBarHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BottomBarHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(BottomBarHolder holder, final int position) {
        // position indexes the list captured in the constructor, so later changes to the helper's
        // list are not seen by this adapter.
        final BottomBarItem item = items.get(position);
        holder.mImageView.load(Integer.valueOf(item.bigIcon));
        holder.mTitle.setText(item.name);
        holder.mImageView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ProgramActivity.class);
            // The key travels as a String extra under "KEY_ABSTRACT"; the favourite tab in
            // BottomBarView builds the same extra for a saved choice.
            intent.putExtra("KEY_ABSTRACT", String.valueOf(item.abstractKey));
            EventBus.getInstance().getSettings().saveBottomBarChoice(item);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BottomBarHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bottom_bar_icon) TFImageView mImageView;
        @BindView(R.id.bottom_bar_title) TextView mTitle;

        BottomBarHolder(View itemView) {
            super(itemView);
            // Binding fills mImageView and mTitle, which bindHolder dereferences; without this
            // call both would stay null.
            ButterKnife.bind(this, itemView);
        }
    }
}

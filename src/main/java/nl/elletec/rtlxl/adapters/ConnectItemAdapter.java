/*
 * Keeps its own list of connect and communication items and binds each item to a card holder of
 * the matching type. Items are replaced by setItems or changed one by one, with the matching
 * notify call so the RecyclerView follows. Only connect cards get a click: open chooses either the
 * sync dialog, which gets the permission requester, or the card's web page.
 */
package nl.elletec.rtlxl.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.elletec.networklayer.pojo.rtl.BaseConnectItem;
import com.elletec.networklayer.pojo.rtl.CommunicationItem;
import com.elletec.networklayer.pojo.rtl.ConnectItem;

import java.util.ArrayList;
import java.util.List;

import nl.elletec.rtlxl.activities.WebActivity;
import nl.elletec.rtlxl.permissions.PermissionRequester;
import nl.elletec.rtlxl.ui.cards.CardBinder;
import nl.elletec.rtlxl.ui.connect.CommunicationCardViewHolder;
import nl.elletec.rtlxl.ui.connect.ConnectCardViewHolder;
import nl.elletec.rtlxl.ui.connect.ConnectSyncDialog;
import nl.elletec.rtlxl.utils.style.CardStyler;

/**
 * The connect screen's cards. A tap on a connect card that needs the TV's audio opens the sync
 * dialog; any other opens its page.
 */
public class ConnectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONNECT = 0;
    private static final int TYPE_COMMUNICATION = 1;

    private final Context context;
    private final PermissionRequester permissionRequester;
    private final CardStyler styler;
    /**
     * The adapter's own list: setItems copies the caller's items into it, so later changes to the
     * caller's list do not show here.
     */
    private final List<BaseConnectItem> items = new ArrayList<>();

    public ConnectItemAdapter(Context context, PermissionRequester permissionRequester, CardStyler styler) {
        this.context = context;
        this.permissionRequester = permissionRequester;
        this.styler = styler;
    }

    public void setItems(List<BaseConnectItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItem(int position, ConnectItem item) {
        // The position must lie between 0 and the list size, or add throws.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(BaseConnectItem item) {
        int position = items.indexOf(item);
        // An item not in the list (indexOf, which compares by equals, gives -1) is ignored.
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The live list, not a copy: a caller that changes it must also notify the adapter.
     */
    public List<BaseConnectItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a CommunicationItem is drawn as a connect card.
        return items.get(position) instanceof CommunicationItem ? TYPE_COMMUNICATION : TYPE_CONNECT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_COMMUNICATION ? CommunicationCardViewHolder.create(parent, styler) : ConnectCardViewHolder.create(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseConnectItem item = items.get(position);
        ((CardBinder<BaseConnectItem>) holder).bind(item, null);
        // Holders are kept per view type, so a connect card's holder only ever binds connect
        // items, and its listener is set anew on each bind.
        if (item instanceof ConnectItem) {
            holder.itemView.setOnClickListener(v -> open((ConnectItem) item));
        }
    }

    private void open(ConnectItem item) {
        // An audio-sync channel wins over a URL; a card with neither does nothing when tapped.
        if (!TextUtils.isEmpty(item.RequireAudioSyncOnChannel)) {
            new ConnectSyncDialog(context, item, permissionRequester).show();
        } else if (!TextUtils.isEmpty(item.Url)) {
            context.startActivity(WebActivity.createIntent(context, item.Url, false));
        }
    }
}

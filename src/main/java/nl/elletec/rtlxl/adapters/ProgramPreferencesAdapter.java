/*
 * Shows a grid of programs that the user can mark as favourites, preceded by one text header row.
 * The constructor copies the given programs, sorts them by name and inserts a blank entry at index
 * 0, so positions line up with the header. Row 0 gets the text holder and every other row gets an
 * item holder with an image, title and a single-item favourite button. Taps on the row or on the
 * button are reported to the listener with the program's key and name.
 */
package nl.elletec.rtlxl.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.account.ProgramListRepository;
import com.sollevia.rtl5.rtlxl.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.pojo.rtl.FloatingActionItem;
import nl.elletec.rtlxl.views.FloatingActionButton;

public class ProgramPreferencesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(String abstractKey, String abstractTitle);
	}

	private List<Abstract> items = new ArrayList<>();
	private Context context;
	private OnItemClickListener listener;
	private final ProgramListRepository favorites;
	private final ConfigManager config;

	public ProgramPreferencesAdapter(Context context, List<Abstract> abstractList, OnItemClickListener listener) {
		// Programs are copied into the adapter's own list, so sorting and the header insert leave
		// the caller's list untouched.
		items.addAll(abstractList);
		Collections.sort(items, (p1, p2) -> p1.name.compareTo(p2.name));
		// Placeholder for the header row; with an empty input the adapter still holds one item and
		// shows only the header.
		items.add(0, new Abstract());
		this.context = context;
		this.listener = listener;
		this.favorites = AccountHelper.getComponent().getProgramListRepository();
		this.config = AccountHelper.getComponent().getConfigManager();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// View type 2 comes from getItemViewType for every position except 0, which gets type 1
		// and the text layout.
		if (viewType == 2) {
			view = inflater.inflate(R.layout.favorite_item_view, parent, false);
			return new ItemViewHolder(view);
		} else {
			view = inflater.inflate(R.layout.item_program_preferences_text, parent, false);
			return new TextViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		View itemView = holder.itemView;

		// Position 0 is bound as the subtitle header; every other position uses the sorted program
		// at that same index, since the placeholder fills index 0.
		if (position == 0) {
			TextViewHolder textViewHolder = (TextViewHolder) holder;
			textViewHolder.textView.setText(context.getString(R.string.program_preferences_subtitle));
		} else {
			Abstract abstract_ = items.get(position);
			ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
			// The favourite button's initial selection reflects whether the repository already
			// lists this program as a favourite.
			List<FloatingActionItem> fabItemList = Collections.singletonList(new FloatingActionItem.Builder(context)
					.setKey(0)
					.setText("Add to Favorites")
					.setImage(R.drawable.ic_fab_heart_inactive)
					.setSelectedImage(R.drawable.ic_fab_heart_active)
					.setIsSelectable(true)
					.setIsSelected(favorites.isFavorite(abstract_.getAbstractKey()))
					.build());
			itemViewHolder.fab.setItems(fabItemList, false, nl.elletec.rtlxl.views.FloatingActionButton.FAB_STYLE.program);

			// A row tap flips the button's selected state locally and then notifies the listener;
			// the button's own tap only notifies the listener.
			itemView.setOnClickListener(v -> {
				itemViewHolder.fab.setSelected(!itemViewHolder.fab.isSelected());
				listener.onItemClick(abstract_.getAbstractKey(), abstract_.name);
			});

			itemViewHolder.fab.setClickInterface((key, title) -> listener.onItemClick(abstract_.getAbstractKey(), abstract_.name));

			Glide.with(RTLApplication.getInstance().getApplicationContext())
					.load(config.getAbstractImageBaseUrl() + abstract_.getAbstractKey())
					.placeholder(R.drawable.img_placeholder)
					.into(itemViewHolder.programImage);
			itemViewHolder.programTitle.setText(abstract_.name);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return (position == 0) ? 1 : 2;
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_favorite_image)
		ImageView programImage;

		@BindView(R.id.item_favorite)
		TextView programTitle;

		@BindView(R.id.fab)
		nl.elletec.rtlxl.views.FloatingActionButton fab;

		public ItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Disables the button's click animation for items in this list.
			fab.setShowClickAnimation(false);
		}
	}

	private static class TextViewHolder extends RecyclerView.ViewHolder {
		public TextView textView;

		TextViewHolder(View itemView) {
			super(itemView);
			textView = itemView.findViewById(R.id.program_preferences_text);
		}
	}
}

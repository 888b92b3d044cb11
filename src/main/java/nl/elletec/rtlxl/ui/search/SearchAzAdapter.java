/*
 * Builds and shows the A–Z programme list. The constructor deep-copies the given list, moves
 * favourites to the front and sorts each group by section key. When the dash player is available
 * it inserts header rows (is_copy set) before the liked group and before each letter. Otherwise
 * the list stays flat and each row shows its own section label when its key differs from the row
 * above. getItemViewType returns 0 for headers and 1 for programmes, which AzSearchView's span
 * lookup depends on, and getTitle supplies section keys to the letter scroll indicator.
 */
package nl.elletec.rtlxl.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.account.ProgramListRepository;
import com.sollevia.rtl5.rtlxl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.ui.program.ProgramActivity;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.views.LetterIndicatorScrollView;

class SearchAzAdapter extends RecyclerView.Adapter<SearchAzAdapter.ItemViewHolder> implements LetterIndicatorScrollView.TitleListener {

    /**
     * The adapter's own arranged copy; positions index into it, header rows included.
     */
    private List<Abstract> items;

    /**
     * Read once from the dash player flag; it decides both the header layout of the list and the
     * view types.
     */
    private final boolean isTablet;
    private final Context context;
    private ProgramListRepository favorites;
    private ConfigManager config;

    SearchAzAdapter(Context context, List<Abstract> items) {
        this.context = context;
        this.isTablet = RTLApplication.getInstance().isDashVideoPlayerAvailable();
        this.favorites = AccountHelper.getComponent().getProgramListRepository();
        this.config = AccountHelper.getComponent().getConfigManager();

        // arrangeItems flags favourites, removes them from the list it receives and reorders it,
        // so it has to work on the copy.
        this.items = arrangeItems(deepCopy(items));
    }

    private List<Abstract> deepCopy(List<Abstract> items) {
        // Copies the list through JSON so the caller's items are left untouched.
        Gson gson = new Gson();
        // The TypeToken gives Gson the element type, so the copy holds Abstract objects.
        Type listType = new TypeToken<List<Abstract>>() {
        }.getType();
        String json = GsonInstrumentation.toJson(gson, items);
        return GsonInstrumentation.fromJson(gson, json, listType);
    }

    /**
     * Example: input "Beta", "alpha", "Cars", with "Cars" a favourite. "Cars" is flagged and moved
     * out, and the rest sort by key into alpha (A), Beta (B). With the dash player the result is
     * [liked header, Cars, A header, alpha, B header, Beta]; without it, [Cars, alpha, Beta].
     */
    private List<Abstract> arrangeItems(List<Abstract> items) {
        List<Abstract> liked = new ArrayList<>();
        Iterator<Abstract> iter = items.iterator();
        // Removing through the iterator lets favourites be taken out during the loop without a
        // ConcurrentModificationException.
        while (iter.hasNext()) {
            Abstract item = iter.next();
            if (favorites.isFavorite(item.abstract_key)) {
                item.showAsFavorite = true;
                liked.add(item);
                iter.remove();
            }
        }

        // The comparator compares section keys only, and Collections.sort is stable, so names
        // sharing a letter keep their input order. All favourites share the liked key, so the
        // liked group keeps its input order entirely.
        Collections.sort(items, new AlphabeticalComparator());
        Collections.sort(liked, new AlphabeticalComparator());

        if (isTablet) {
            items = insertHeaders(items, liked);
        } else {
            // Without headers, favourites are simply placed in front of the sorted list.
            items.addAll(0, liked);
        }

        return items;
    }

    private List<Abstract> insertHeaders(List<Abstract> items, List<Abstract> liked) {
        List<Abstract> arrangedList = new ArrayList<>(items.size() + liked.size() + 28);
        // A liked header is added only when favourites exist. It is flagged as favourite so that
        // its section key is the liked label.
        if (liked.size() > 0) {
            Abstract header = new Abstract();
            header.showAsFavorite = true;
            header.is_copy = true;
            header.name = context.getString(R.string.search_liked_index);
            arrangedList.add(header);
            arrangedList.addAll(liked);
        }

        String currentSection = null;
        for (Abstract item : items) {
            // A header is added each time the key changes. Because the list is sorted by key, each
            // key gets exactly one header.
            if (currentSection == null || !currentSection.equals(getSectionKey(item))) {
                currentSection = getSectionKey(item);
                arrangedList.add(createHeader(item));
            }
            arrangedList.add(item);
        }
        return arrangedList;
    }

    private Abstract createHeader(Abstract item) {
        Abstract headerItem = new Abstract();
        // The header's name is the key itself, e.g. "B". is_copy marks it as a header for
        // getItemViewType.
        headerItem.name = getSectionKey(item);
        headerItem.is_copy = true;

        return headerItem;
    }

    /**
     * Favourites map to the liked label. Otherwise the key is the first letter anywhere in the
     * name, uppercased, so "3 dagen" gives "D". A name without letters gets the unknown label.
     */
    private String getSectionKey(Abstract item) {
        if (item.showAsFavorite) {
            return context.getString(R.string.search_liked_index);
        }
        for (int i = 0; i < item.name.length(); i++) {
            if (Character.isLetter(item.name.charAt(i))) {
                return Character.toString(item.name.charAt(i)).toUpperCase();
            }
        }
        return context.getString(R.string.search_unkown_index);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SearchAzAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the programme row layout; any other type, in practice 0, gets the header
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_az, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_az_header, parent, false);
            return new ItemViewHolder(view);
        }
    }

    public void bindItem(SearchAzAdapter.ItemViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            holder.mTitle.setText(items.get(position).name);
            if (holder.mImage != null) {
                Glide.with(context)
                        .load(config.getAbstractImageBaseUrl() + items.get(position).abstract_key)
                        .placeholder(R.drawable.img_placeholder)
                        .into(holder.mImage);
            }

            // A row labels its section when it is first or when its key differs from the previous
            // row's. With a flat list [Cars*, alpha, avond, Beta], Cars shows the liked indicator,
            // alpha shows "A", avond shows nothing and Beta shows "B".
            if (holder.mSectionIndicator != null && holder.mLikedIndicator != null) {
                String currentSectionKey = getSectionKey(items.get(position));
                if ((position == 0 || !currentSectionKey.equals(getSectionKey(items.get(position - 1))))) {
                    boolean isLikedSection = currentSectionKey.equals(context.getString(R.string.search_liked_index));
                    holder.mSectionIndicator.setVisibility(isLikedSection ? View.GONE : View.VISIBLE);
                    holder.mLikedIndicator.setVisibility(isLikedSection ? View.VISIBLE : View.GONE);
                    holder.mSectionIndicator.setText(currentSectionKey);
                    holder.itemView.setPadding(0, holder.itemView.getResources().getDimensionPixelSize(R.dimen.search_az_category_padding), 0, 0);
                } else {
                    // INVISIBLE rather than GONE keeps the indicator's space in the layout.
                    holder.mSectionIndicator.setVisibility(View.INVISIBLE);
                    holder.mLikedIndicator.setVisibility(View.GONE);
                    holder.mSectionIndicator.setText("");
                    // Text and padding are reset because a recycled holder may still carry a
                    // section-start row's state.
                    holder.itemView.setPadding(0, 0, 0, 0);
                }
            }

            if (holder.mContainer != null) {
                // Opens ProgramActivity with the programme's name and abstract key as extras, and
                // logs a ProgrammaLink event with the name.
                holder.mContainer.setOnClickListener(view -> {
                    Intent intent = new Intent(holder.itemView.getContext(), ProgramActivity.class);
                    intent.putExtra("KEY_ABSTRACT_NAME", items.get(position).name);
                    Analytics.trackEvent("ProgrammaLink", "", items.get(position).name);
                    intent.putExtra("KEY_ABSTRACT", items.get(position).abstract_key);
                    holder.itemView.getContext().startActivity(intent);
                });
            }
        } else {
            // Header rows only show their section name.
            holder.mTitle.setText(items.get(position).name);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isTablet) {
            // Headers return 0 and programmes 1; without the dash player the list contains no
            // headers, so every row is 1.
            return items.get(position).is_copy ? 0 : 1;
        } else {
            return 1;
        }
    }

    @Override
    public String getTitle(int position) {
        // NO_POSITION yields an empty title instead of indexing the list with -1.
        if (position == RecyclerView.NO_POSITION) return "";

        return getSectionKey(items.get(position));
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_az_title)
        TextView mTitle;

        @BindView(R.id.search_section_indicator)
        TextView mSectionIndicator;

        @BindView(R.id.search_section_liked)
        View mLikedIndicator;

        @BindView(R.id.search_text_container)
        View mContainer;

        @BindView(R.id.search_az_image)
        ImageView mImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A raw Comparator that orders Abstract items by section key with String.compareTo, not by
     * full name.
     */
    private class AlphabeticalComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareNames((Abstract) obj1, (Abstract) obj2);
        }

        public int compareNames(Abstract item1, Abstract item2) {
            String first = getSectionKey(item1);
            String second = getSectionKey(item2);
            return first.compareTo(second);
        }
    }
}

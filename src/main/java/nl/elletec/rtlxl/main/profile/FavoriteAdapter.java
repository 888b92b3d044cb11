/*
 * Feeds a RecyclerView on the profile screen with a flat list of rows, built once in the
 * constructor from played materials and favorite programs. Each row is a title, a program tile or
 * a material card; getItemViewType maps these to 0, 1 and 2, onCreateViewHolder picks the matching
 * holder and onBindViewHolder fills it. Program tiles get a heart button that writes favorite
 * changes straight to the repository, and a click that opens the program screen. The row list is
 * only assigned in the constructor, so new data needs a new adapter.
 */
package nl.elletec.rtlxl.main.profile;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.ProgramAbstract;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.account.ProgramListRepository;
import com.sollevia.rtl5.rtlxl.R;

import java.util.ArrayList;
import java.util.List;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.pojo.rtl.FavoriteViewItem;
import nl.elletec.rtlxl.pojo.rtl.FloatingActionItem;
import nl.elletec.rtlxl.ui.cards.CardBinder;
import nl.elletec.rtlxl.ui.cards.PlayheadCardViewHolder;
import nl.elletec.rtlxl.ui.cards.TitleViewHolder;
import nl.elletec.rtlxl.ui.program.ProgramActivity;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.MaterialNavigator;
import nl.elletec.rtlxl.utils.style.CardStyler;
import nl.elletec.rtlxl.views.FloatingActionButton;

class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final CardStyler mCardStyle;
    private final ProgramListRepository mAccount;
    private final String mImageUrlPrefix;
    /**
     * Positions passed to the view-type and bind methods index into this list.
     */
    private List<FavoriteViewItem> mItems;

    /**
     * Holds the views of one program tile; ButterKnife.bind fills the fields through the matching
     * view binding.
     */
    static class ProgramViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_favorite)
        TextView title;

        @BindView(R.id.item_favorite_image)
        ImageView image;

        @BindView(R.id.fab)
        FloatingActionButton mFab;

        ProgramViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // Played materials come first, followed by at most six favorite programs; each group gets a title row
    private List<FavoriteViewItem> buildItems(List<ProgramAbstract> programs, List<Material> materials) {
        List<FavoriteViewItem> items = new ArrayList<>();

        // A group and its title row are left out entirely when its list is empty, so no header
        // shows without items beneath it.
        if(!materials.isEmpty()) {
            items.add(new FavoriteViewItem(R.string.watch_further));
            for (Material material : materials) {
                items.add(new FavoriteViewItem(material));
            }
        }

        if(!programs.isEmpty()) {
            items.add(new FavoriteViewItem(R.string.favorite_programs_title_short));
            // Example: with nine programs the loop stops at min(6, 9) = 6, so programs 7 to 9 are
            // dropped; with four programs, all four are added.
            for (int i = 0; i < Math.min(6, programs.size()); i++) {
                items.add(new FavoriteViewItem(programs.get(i)));
            }
        }

        return items;
    }

    /**
     * The lists are read only here to build the rows, and neither may be null, since buildItems
     * calls isEmpty on both.
     */
    FavoriteAdapter(final ProgramListRepository account, List<ProgramAbstract> programs, List<Material> materials, String imageUrlPrefix, CardStyler cardStyler) {
        super();
        mItems = buildItems(programs, materials);

        mAccount = account;
        mImageUrlPrefix = imageUrlPrefix;
        mCardStyle = cardStyler;
    }

    @Override
    public int getItemViewType(int position) {
        // A row with a program is type 1 even if it also has a material, and a row with neither is
        // a title row of type 0. Example: one material and one program give the rows title,
        // material, title, program, with types 0, 2, 0, 1.
        FavoriteViewItem item = mItems.get(position);
        if (item.mProgram != null) {
            return 1;
        } else if (item.mMaterial != null) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases must match the numbers from getItemViewType; any other value returns null.
        switch (viewType) {
            case 0:
                return TitleViewHolder.create(parent);
            case 1:
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_item_view, parent, false);
                return new ProgramViewHolder(view);
            case 2:
                return PlayheadCardViewHolder.create(parent, mCardStyle);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Program rows are told apart by holder class; other holders are bound only if they
        // implement CardBinder.
        if (holder instanceof ProgramViewHolder) {
            final ProgramAbstract program = mItems.get(position).mProgram;
            bindProgram((ProgramViewHolder) holder, program);
        } else if (holder instanceof CardBinder) {
            ((CardBinder) holder).bind(mItems.get(position), null);

            // Only material cards open playback on click; other CardBinder holders get no
            // listener. The listener reads mItems at the position captured when the row was bound.
            if (holder.getItemViewType() == 2) {
                holder.itemView.setOnClickListener(v -> MaterialNavigator.openMaterial(holder.itemView.getContext(),
                        new PlaybackRequest(mItems.get(position).mMaterial, new Response()),
                        holder.itemView.findViewById(R.id.item_imageview),
                        null));
            }
        }
    }

    private void bindProgram(ProgramViewHolder holder, final ProgramAbstract program) {
        // The image URL is the configured prefix with the program key appended directly, with no
        // separator added.
        holder.title.setText(program.getName());
        Glide.with(holder.itemView.getContext())
                .load(mImageUrlPrefix + program.getKey())
                .into(holder.image);

        // A single selectable heart item with key 0; its starting state comes from whether the
        // repository already lists the program as a favorite.
        final List<FloatingActionItem> items = new ArrayList<>();
        items.add(new FloatingActionItem.Builder(holder.itemView.getContext())
                .setKey(0)
                .setText(holder.itemView.getContext().getString(R.string.favorites_add))
                .setImage(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_fab_heart_inactive))
                .setSelectedImage(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_fab_heart_active))
                .setIsSelectable(true)
                .setIsSelected(mAccount.isFavorite(program.getKey()))
                .build());
        holder.mFab.setItems(items, true, FloatingActionButton.FAB_STYLE.program);

        // The button reports the new selection state, which is mirrored into the repository:
        // selected adds the favorite and deselected removes it.
        holder.mFab.setClickInterface((position, isSelected) -> {
            if(isSelected) {
                mAccount.addFavorite(program.getKey());
            } else {
                mAccount.removeFavorite(program.getKey());
            }
        });

        // Size the item to its image (plus the title in grid mode) once the image has been laid out
        holder.image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the resize run once per bind instead of on
                // every later layout pass.
                holder.image.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // With the dash player available, FavoriteView lays the list out as a grid, so the
                // title's height is added; otherwise only the image height is used. Example: an
                // image 180 high and a title 40 high give an item 220 high in grid mode.
                if(RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
                    layoutParams.height = holder.image.getHeight() + holder.title.getHeight();
                    holder.itemView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = holder.image.getHeight();
                    holder.itemView.setLayoutParams(layoutParams);
                }
            }
        });

        holder.itemView.setOnClickListener(view -> {
            // The click is tracked under the program name before the program screen is opened.
            Analytics.trackEvent("ProgrammaLink", "Profile", program.getName());

            final Intent intent = new Intent(holder.itemView.getContext(), ProgramActivity.class);
            // The program screen receives the program name and key as extras under these two keys.
            intent.putExtra("KEY_ABSTRACT_NAME", program.getName());
            intent.putExtra("KEY_ABSTRACT", program.getKey());

            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Title rows are counted too, so the total is the number of materials and shown programs
        // plus one per non-empty group.
        return mItems.size();
    }
}

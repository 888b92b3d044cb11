/*
 * Turns a list of search hits into cards and sends a tap either to a program page or to playback.
 * The constructor converts every SearchVideo to a Material once. getItemViewType picks a layout
 * code from the list type, and createCard turns that code into a holder, forcing the small card
 * for episode and fragment lists on phones. bindCard fills the holder and attaches the click
 * handler. The list type is fixed for the adapter's life.
 */
package nl.elletec.rtlxl.ui.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.SearchVideo;

import java.util.ArrayList;
import java.util.List;

import nl.elletec.dashvideoplayer.util.AppUtils;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.cards.AllSearchResultCardViewHolder;
import nl.elletec.rtlxl.ui.cards.BaseCardViewHolder;
import nl.elletec.rtlxl.ui.cards.CardViewHolder;
import nl.elletec.rtlxl.ui.cards.ProgramCardViewHolder;
import nl.elletec.rtlxl.ui.cards.SmallCardViewHolder;
import nl.elletec.rtlxl.ui.program.ProgramActivity;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.MaterialNavigator;

/**
 * Adapter for displaying Searchresults which can be of different types
 * Used by {@link SearchResultView}
 */
public class SearchContentAdapter extends RecyclerView.Adapter
{
	/**
	 * Built once in the constructor; RecyclerView positions index straight into this list.
	 */
	private List<Material> materials;

	private ListType listType;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The cast holds because createCard only returns BaseCardViewHolder subtypes.
		bindCard((BaseCardViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createCard(parent, viewType);
	}

	/**
	 * With ALL, the click handler decides per item what a tap does; the other values choose the
	 * action directly.
	 */
	enum ListType
	{
		ALL,
		PROGRAM,
		EPISODES,
		FRAGMENTS
	}

	SearchContentAdapter(List<SearchVideo> tvshows, ListType listType)
	{
		materials = toMaterials(tvshows) ;
		this.listType = listType;
	}

	public BaseCardViewHolder createCard(ViewGroup parent, int viewType)
	{
		// Example: an EPISODES list on a phone gets code 3 whatever getItemViewType returned,
		// which reaches the default branch and builds a SmallCardViewHolder; on a tablet the code
		// 2 stays and a CardViewHolder is built.
		if ((listType.equals(ListType.EPISODES) || listType.equals(ListType.FRAGMENTS)) && !AppUtils.isTablet(parent.getContext()))
		{
			viewType = 3; //override collapsesmallcard
		}
		switch (viewType)
		{
			case 0:
				return AllSearchResultCardViewHolder.create(parent);
			case 1:
				return ProgramCardViewHolder.create(parent);
			case 2:
				return CardViewHolder.create(parent);
			default:
				return SmallCardViewHolder.create(parent);
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		// ALL gives 0 and PROGRAM gives 1, while EPISODES and FRAGMENTS fall through to 2; these
		// codes must match the cases in createCard.
		switch (listType)
		{
			case ALL: return 0;
			case PROGRAM: return 1;
		}
		return 2;
	}

	public void bindCard(BaseCardViewHolder holder, int position)
	{
		holder.bind(materials.get(position), null);
		// Each bind replaces the listener, so a recycled holder acts on the position it was last
		// bound to.
		holder.itemView.setOnClickListener(view ->
		{
			ListType typeToUse = listType;
			// For ALL, the item's own kind decides: classname "tvabstract" opens the program page,
			// and an episode or fragment plays; an item matching none keeps ALL, and the switch
			// below then does nothing.
			if (listType.equals(ListType.ALL))
			{
				if (materials.get(position).classname.equals("tvabstract"))
					typeToUse = ListType.PROGRAM;
				else
				if (materials.get(position).isEpisode())
					typeToUse = ListType.EPISODES;
				else
				if (materials.get(position).isFragment())
					typeToUse = ListType.FRAGMENTS;
			}

			switch (typeToUse)
			{
				case PROGRAM:
					Intent intent = new Intent(holder.itemView.getContext(), ProgramActivity.class);
					intent.putExtra("KEY_ABSTRACT_NAME", this.materials.get(position).title);
					Analytics.trackEvent("ProgrammaLink", "", this.materials.get(position).title);
					intent.putExtra("KEY_ABSTRACT", this.materials.get(position).getAbstractKey());
					holder.itemView.getContext().startActivity(intent);
					break;
				case EPISODES:
				case FRAGMENTS:
					PlaybackRequest playbackRequest = new PlaybackRequest(materials.get(position), null, false, true);
					Analytics.trackEvent("VideoLink", "", materials.get(position).title);
					// The card's image view goes along with the request to openMaterial.
					MaterialNavigator.openMaterial(holder.itemView.getContext(), playbackRequest, holder.getImage(), "");
					break;

			}
		});
	}

	@Override
	public int getItemCount()
	{
		return materials.size();
	}
	/**
	 * Sizes the list to the input and keeps its order, so position i is the i-th search hit.
	 */
	private static List<Material> toMaterials(List<SearchVideo> tvshows)
	{
		final List<Material> materials = new ArrayList<>(tvshows.size());
		for (SearchVideo tvshow : tvshows)
		{
			materials.add(tvshow.toMaterial());
		}
		return materials;
	}
}

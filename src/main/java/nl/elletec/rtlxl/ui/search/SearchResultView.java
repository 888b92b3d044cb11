/*
 * Hosts the search results list and an empty-state view, inflated from a layout and bound by
 * ButterKnife in the constructor. Each showResults call picks a layout manager, installs a fresh
 * adapter for the given results and list type, and shows the empty view only when there are no
 * results.
 */
package nl.elletec.rtlxl.ui.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elletec.networklayer.pojo.rtl.SearchVideo;
import com.sollevia.rtl5.rtlxl.R;

import java.util.List;

import nl.elletec.rtlxl.RTLApplication;

public class SearchResultView extends FrameLayout
{

	@BindView(R.id.search_recyclerview)
	RecyclerView mRecyclerView;

	@BindView(R.id.search_nothing_found)
	View mNothingFoundView;

	public SearchResultView(Context context, RecyclerView.OnScrollListener scrollListener)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.search_result_view, this, true);
		ButterKnife.bind(this);
		// The caller's listener is attached once here and stays when showResults later swaps the
		// adapter and layout manager.
		mRecyclerView.addOnScrollListener(scrollListener);
	}

	public void showResults(List<SearchVideo> results, SearchContentAdapter.ListType listType)
	{
		// With the DASH player available, ALL and PROGRAM lists get a 4-column grid and the other
		// types get 3 columns; without it, ALL and PROGRAM get 2 columns and the others a single
		// vertical list.
		if (RTLApplication.getInstance().isDashVideoPlayerAvailable())
			mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), ((listType.equals(SearchContentAdapter.ListType.ALL) || listType.equals(SearchContentAdapter.ListType.PROGRAM))) ? 4 : 3));
		else
			mRecyclerView.setLayoutManager(((listType.equals(SearchContentAdapter.ListType.ALL) || listType.equals(SearchContentAdapter.ListType.PROGRAM))) ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(new SearchContentAdapter(results,listType));

		// An empty list makes the nothing-found view visible; otherwise it is GONE and takes no
		// space.
		mNothingFoundView.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);
	}

}

/*
 * Shows popular search results in a RecyclerView, with a loader and an error view that offers a
 * retry. The constructor inflates and binds the layout. It then chooses a single-column list or,
 * when the dash video player is available, a plain three-column grid in which every card takes one
 * column. setContent hides the loader and installs a new PopularSearchListAdapter each time. On
 * retry, the navigator is asked to load popular content again and the error view is hidden.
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

import com.elletec.networklayer.pojo.rtl.Response;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.ui.error.ErrorRetryListener;
import nl.elletec.rtlxl.ui.error.ErrorRetryView;

public class PopularSearchView extends FrameLayout implements ErrorRetryListener {

    @BindView(R.id.search_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_loader)
    View mLoader;
    @BindView(R.id.search_error)
    ErrorRetryView mErrorRetryView;

    /**
     * Used only by onRetry to request a fresh load of popular content.
     */
    final SearchNavigator listener;

    public PopularSearchView(final Context context,  RecyclerView.OnScrollListener onScrollListener,SearchNavigator listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_view, this,true);
        ButterKnife.bind(this);
        if (!RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            // No span lookup here, so every card occupies exactly one of the three columns.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        mRecyclerView.addOnScrollListener(onScrollListener);

        this.listener = listener;

        mErrorRetryView.setErrorRetryListener(this);
    }

    /**
     * Each call replaces the adapter with a new one built from the given response instead of
     * updating the existing one.
     */
    public void setContent(Response response) {
        mLoader.setVisibility(GONE);
        PopularSearchListAdapter adapter = new PopularSearchListAdapter(response);
        mRecyclerView.setAdapter(adapter);
    }

    public void showError() {
        mErrorRetryView.setVisibility(VISIBLE);
    }

    @Override
    public void onRetry() {
        listener.loadPopularContent();
        mErrorRetryView.setVisibility(GONE);
    }
}

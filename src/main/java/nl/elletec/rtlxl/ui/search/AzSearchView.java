/*
 * Shows the A–Z programme list in a RecyclerView with a letter scroll indicator, a loader and an
 * error view that offers a retry. The constructor inflates the layout and binds the views. It then
 * picks a single-column list or a three-column grid, depending on whether the dash video player is
 * available. setContent later hides the loader, installs a SearchAzAdapter and attaches the letter
 * indicator. showError and onRetry only toggle the error view, and a retry asks the
 * SearchNavigator to load the A–Z content again.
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

import com.elletec.networklayer.pojo.rtl.Abstract;
import com.sollevia.rtl5.rtlxl.R;

import java.util.List;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.ui.error.ErrorRetryListener;
import nl.elletec.rtlxl.ui.error.ErrorRetryView;
import nl.elletec.rtlxl.views.LetterIndicatorScrollView;

public class AzSearchView extends FrameLayout implements ErrorRetryListener {

    private SearchNavigator listener;
    @BindView(R.id.search_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_fastscroller)
    LetterIndicatorScrollView mLetterIndicatorScrollView;
    @BindView(R.id.search_az_loader)
    View mLoader;
    @BindView(R.id.search_error)
    ErrorRetryView mErrorRetryView;

    private SearchAzAdapter adapter;

    public AzSearchView(Context context, RecyclerView.OnScrollListener onScrollListener, SearchNavigator listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_view_az, this, true);
        // Binding must come after inflation, because the bound fields are looked up among the
        // children just inflated into this view.
        ButterKnife.bind(this);
        if (!RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            // In the grid, header rows (view type 0) span all three columns, so each section
            // starts on its own row, while programme rows (type 1) take one column each. The
            // lookup reads the adapter field, which is assigned only in setContent.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            return 3;
                        case 1:
                            return 1;
                        default:
                            return -1;
                    }
                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
        }


        mRecyclerView.addOnScrollListener(onScrollListener);
        this.listener = listener;
        mErrorRetryView.setErrorRetryListener(this);
    }

    public void setContent(List<Abstract> list) {
        mLoader.setVisibility(GONE);
        adapter = new SearchAzAdapter(getContext(), list);
        mRecyclerView.setAdapter(adapter);
        // The letter indicator is given the RecyclerView only after the new adapter is in place.
        mLetterIndicatorScrollView.setRecyclerView(mRecyclerView);
    }

    public void showError() {
        mErrorRetryView.setVisibility(VISIBLE);
    }

    @Override
    public void onRetry() {
        // The reload goes to the navigator, and the error view is hidden at once without waiting
        // for the result.
        listener.loadAzContent();
        mErrorRetryView.setVisibility(GONE);
    }
}

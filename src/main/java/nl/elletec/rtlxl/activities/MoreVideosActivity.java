/*
 * Lists one section's videos in a grid and loads them page by page. loadMoreVideos asks the
 * content service for the next page and passes along the response loaded so far. The new page is
 * merged with the earlier one, replaces loaded and is handed to the adapter. A scroll listener
 * calls loadMoreVideos as the list scrolls, and the loading flag and the total item count stop
 * calls from overlapping or running past the end. Pending requests are cancelled when the screen
 * is destroyed.
 */
package nl.elletec.rtlxl.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.elletec.networklayer.net.ApiCallback;
import com.elletec.networklayer.net.CallExecutor;
import com.elletec.networklayer.pojo.rtl.Filter;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import nl.elletec.rtlxl.adapters.MoreVideosAdapter;
import okhttp3.ResponseBody;

/**
 * All videos of one section of a programme page (extras videos_type, videos_title, abstractKey,
 * filter, show_program_title), a page at a time as the list nears its end.
 */
public class MoreVideosActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    View mSpinner;
    View mErrorContainer;
    Toolbar mToolbar;
    GridLayoutManager layoutManager;

    private final CallExecutor requests = new CallExecutor();
    private MoreVideosAdapter adapter;
    private String abstractKey;
    private Filter filter;
    private Response loaded;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate registers with the event bus and fills the account fields before
        // the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_videos);
        ButterKnife.bind(this);
        mToolbar.setTitle(getIntent().getStringExtra("videos_title"));
        setSupportActionBar(mToolbar);
        abstractKey = getIntent().getStringExtra("abstractKey");
        filter = getIntent().getParcelableExtra("filter");
        MoreVideosAdapter.ContentType type = (MoreVideosAdapter.ContentType) getIntent().getSerializableExtra("videos_type");
        adapter = new MoreVideosAdapter(this, type, getIntent().getBooleanExtra("show_program_title", true));
        // The grid has 15 spans; how many each cell takes is left to MoreVideosSpanSizeLookup.
        layoutManager = new GridLayoutManager(this, 15);
        layoutManager.setSpanSizeLookup(new MoreVideosSpanSizeLookup(this));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new MoreVideosScrollListener(this));
        loadMoreVideos();
    }

    @Override
    protected void onDestroy() {
        requests.cancelAll();
        super.onDestroy();
    }

    /** Loads the next page unless one is on its way or all are here. */
    void loadMoreVideos() {
        // For example, with 30 of 50 items loaded a page is requested; with 50 of 50 loaded, or
        // while a request is running, the call does nothing.
        if (loading || (loaded != null && loaded.material.size() >= loaded.meta.nr_of_items_total)) return;
        loading = true;
        // The spinner appears only for the first page; later pages load without it.
        mSpinner.setVisibility(loaded == null ? View.VISIBLE : View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        // The response so far goes along with the request; it is null for the first page.
        requests.execute(AccountHelper.getComponent().getContentService().getProgramMaterial(abstractKey, filter.classname, loaded), new ApiCallback<Response>() {
            @Override
            public void onSuccess(int code, Response page) {
                loading = false;
                mSpinner.setVisibility(View.GONE);
                // The earlier response is merged into the new page and the structure is rebuilt
                // before the page becomes loaded, so loaded's item count grows with each page.
                page.merge(loaded);
                page.buildStructure();
                loaded = page;
                adapter.setResponse(page);
            }

            @Override
            public void onError(int code, ResponseBody body) {
                // An error status is handled the same way as a failed call, with no throwable.
                onFailure(null);
            }

            @Override
            public void onFailure(Throwable error) {
                // Clearing loading lets onRetryClicked, or the next scroll, request the same page
                // again.
                loading = false;
                mSpinner.setVisibility(View.GONE);
                mErrorContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    void onRetryClicked() {
        loadMoreVideos();
    }
}

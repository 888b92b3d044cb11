/*
 * A profile panel that loads the user's favorite programs and played materials in parallel and
 * shows them in a RecyclerView through FavoriteAdapter. The constructor inflates the layout, binds
 * the views, picks a three-column grid or a plain list, and starts refresh. Each request counts
 * itself in pendingRequests and, when it finishes, calls showContent or showError. These decide
 * from the two lists and the counter whether the spinner, the error box, the empty notice or a
 * fresh adapter is shown. The error button simply calls refresh again.
 */
package nl.elletec.rtlxl.main.profile;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.async.CancellableGroup;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.ProgramAbstract;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.account.ProgramListRepository;
import com.sollevia.rtl5.rtlxl.R;

import java.util.ArrayList;
import java.util.List;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.utils.style.CardStyler;

public class FavoriteView extends FrameLayout {

    @BindView(R.id.progress_indicator)
    View mSpinner;

    @BindView(R.id.message_box_errorcontainer)
    View mErrorContainer;

    @BindView(R.id.profile_no_items)
    View mNoItems;

    @BindView(R.id.favorite_recyclerview)
    RecyclerView mRecyclerView;

    private FavoriteAdapter adapter;

    private ProgramListRepository account;
    private List<ProgramAbstract> programs;
    private List<Material> materials;
    CardStyler viewStyle;
    private ConfigManager config;

    public FavoriteView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_favorite, this, true);

        EventBus.getInstance().register(this);

        // Binding must follow the inflate, since the views are looked up in the inflated layout.
        ButterKnife.bind(this);

        if(RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
            GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
            // Title rows span the full width of the grid
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the adapter field, which showContent sets before attaching the adapter
                    // to the list.
                    return adapter.getItemViewType(position) == 0 ? 3 : 1;
                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        }

        // The repository and config must be set before refresh, since the request methods and
        // showContent read them.
        account = AccountHelper.getInstance().getProgramListRepository();
        config = AccountHelper.getInstance().getConfigManager();
        refresh();
    }

    /**
     * Collects the cancellable requests; this class only adds to it.
     */
    private final CancellableGroup mRequestQueue = new CancellableGroup();


    /**
     * Counts the requests started and not yet answered: refresh raises it by two and each callback
     * lowers it by one.
     */
    public int pendingRequests;

    public void refresh() {
        // Hides any earlier error box before the new requests run.
        mSpinner.setVisibility(VISIBLE);
        mErrorContainer.setVisibility(GONE);
        getFavoritePrograms();
        getPlayedDurations();
    }

    private void getPlayedDurations() {
        pendingRequests++;

        Cancellable request = account.getPlayedDurations(new ResultCallback<List<Material>>() {
            @Override
            public void onSuccess(List<Material> result) {
                pendingRequests--;
                materials = result;
                showContent();
            }

            @Override
            public void onError(Throwable t) {
                pendingRequests--;
                showError();
            }
        });

        mRequestQueue.add(request);
    }

    private void getFavoritePrograms() {
        pendingRequests++;

        Cancellable request = account.loadPrograms(new ResultCallback<List<ProgramAbstract>>() {
            @Override
            public void onSuccess(List<ProgramAbstract> result) {
                pendingRequests--;
                programs = result;
                showContent();
            }

            @Override
            public void onError(Throwable t) {
                pendingRequests--;
                showError();
            }
        });

        mRequestQueue.add(request);
    }

    // Shows the list once the played materials are known and the programs are known or no request is pending
    private void showContent() {
        // Example: if the programs arrive first, materials is still null and nothing happens; when
        // the materials then arrive, the list is built. If the programs request has failed and the
        // count is 0, the list is built with no programs.
        if(materials == null || (programs == null && pendingRequests != 0)) return;

        List<ProgramAbstract> shownPrograms = programs != null ? programs : new ArrayList<>();
        mSpinner.setVisibility(GONE);
        // The empty notice shows only when both lists are empty; the error container is not
        // changed here.
        mNoItems.setVisibility(materials.size() + shownPrograms.size() == 0 ? VISIBLE : GONE);

        // A new adapter is made on every successful pass, so a refresh replaces the rows instead
        // of updating them.
        adapter = new FavoriteAdapter(account, shownPrograms, materials, config.getAbstractImageBaseUrl(), viewStyle);
        mRecyclerView.setAdapter(adapter);
    }

    private void showError() {
        // The error box shows when the materials are missing, or when the materials are known but
        // the programs are missing and no request is left. Example: on a first load, a failed
        // materials request shows it at once, whatever the programs request does.
        if(materials != null && (programs != null || pendingRequests != 0)) return;

        mErrorContainer.setVisibility(VISIBLE);
        mSpinner.setVisibility(GONE);
    }

    @OnClick(R.id.message_box_button)
    public void onError() {
        refresh();
    }

    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }
}

/*
 * Shows one programme's page for the abstract key in the intent extras. onCreate sets up the
 * header images, a placeholder title and the favourite heart, then calls load(), which fetches the
 * programme overview through the shared CallExecutor. On success, show() stores the response in
 * program and builds two pages: the "uitzending" episodes, and one filtered copy of the programme
 * per material class. The program field stays null until a load succeeds, so clickWatchLastEpisode
 * does nothing before then. onError retries by calling load() again.
 */
package nl.elletec.rtlxl.ui.program;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elletec.networklayer.net.ApiCallback;
import com.elletec.networklayer.net.CallExecutor;
import com.elletec.networklayer.pojo.rtl.Abstract;
import com.elletec.networklayer.pojo.rtl.Filter;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.Response;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.google.gson.Gson;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.tfimageview.TFImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.activities.BaseActivity;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.pojo.rtl.FloatingActionItem;
import nl.elletec.rtlxl.ui.ViewPages;
import nl.elletec.rtlxl.utils.MaterialNavigator;
import nl.elletec.rtlxl.views.FloatingActionButton;
import okhttp3.ResponseBody;

/**
 * A programme's page (extras KEY_ABSTRACT, optionally KEY_ABSTRACT_NAME): its header, a page of
 * episodes by season and a page with a section per material class, and a favourite heart for a
 * logged-in user.
 */
public class ProgramActivity extends BaseActivity {

    FloatingActionButton mFAB;
    View mLoader;
    View mErrorContainer;
    ViewPager mViewPager;
    TabLayout mTabLayout;
    TFImageView mToolbarImage;
    TFImageView mToolbarBlurredImage;
    Toolbar mToolbar;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    AppBarLayout mAppBarLayout;
    TextView mTabletSynopsis;
    View mTabletWatchLastEpisode;
    View mTabletInfoContainer;

    /**
     * Holds every request this screen starts, so onDestroy can cancel them all with one cancelAll
     * call.
     */
    private final CallExecutor requests = new CallExecutor();
    private AccountComponent account;
    private String abstractKey;
    /**
     * The last successfully loaded overview; null before the first success, which
     * clickWatchLastEpisode checks.
     */
    private Response program;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        account = AccountHelper.getComponent();
        abstractKey = getIntent().getStringExtra("KEY_ABSTRACT");
        // The name from the extras is only a placeholder; show() replaces it with the abstract's
        // own name once the overview contains this key.
        mCollapsingToolbarLayout.setTitle(getIntent().getStringExtra("KEY_ABSTRACT_NAME"));
        // The tablet info block (synopsis and watch-last-episode) is shown only when the dash
        // video player is available.
        mTabletInfoContainer.setVisibility(RTLApplication.getInstance().isDashVideoPlayerAvailable() ? View.VISIBLE : View.GONE);
        // The image URL is the configured base with the key appended directly; no separator is
        // added here.
        mToolbarImage.load(account.getConfigManager().getAbstractImageBaseUrl() + abstractKey);
        mToolbarBlurredImage.load(account.getConfigManager().getAbstractImageBaseUrl() + abstractKey);
        setUpFavorite();
        load();
    }

    @Override
    protected void onDestroy() {
        requests.cancelAll();
        super.onDestroy();
    }

    private void load() {
        // Showing the loader and hiding any earlier error means a retry from onError starts again
        // from the loading state.
        mLoader.setVisibility(View.VISIBLE);
        mErrorContainer.setVisibility(View.GONE);
        requests.execute(account.getContentService().getProgramOverview(abstractKey), new ApiCallback<Response>() {
            @Override
            public void onSuccess(int code, Response response) {
                mLoader.setVisibility(View.GONE);
                show(response);
            }

            @Override
            public void onError(int code, ResponseBody body) {
                // An HTTP error code is handled as a failure without a throwable, so both paths
                // end in the same error view.
                onFailure(null);
            }

            @Override
            public void onFailure(Throwable error) {
                mLoader.setVisibility(View.GONE);
                mErrorContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void show(Response response) {
        // The structure is built before the response is stored and before abstractsMap is read
        // below.
        response.buildStructure();
        program = response;
        Abstract info = response.abstractsMap.getParcelable(abstractKey);
        // If the key is missing from the map, the title from the extras stays and the synopsis is
        // left unset.
        if (info != null) {
            mCollapsingToolbarLayout.setTitle(info.name);
            mTabletSynopsis.setText(info.synopsis);
        }
        // A LinkedHashMap keeps the sections in the order of response.classes, so the second page
        // lists them as the server sends them.
        Map<Filter, Response> sections = new LinkedHashMap<>();
        // A null class list gives no sections instead of a NullPointerException.
        for (Filter filter : response.classes != null ? response.classes : Collections.<Filter>emptyList()) {
            sections.put(filter, section(response, filter.classname));
        }
        List<View> pages = new ArrayList<>();
        // The first tab holds only the materials of class "uitzending"; the second holds one
        // section per class.
        pages.add(new ProgramView(this, section(response, "uitzending")));
        pages.add(new AllProgramsView(this, sections, abstractKey));
        mViewPager.setAdapter(new ViewPages(pages, Arrays.asList(getString(R.string.program_tab_episodes), getString(R.string.program_tab_all))));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /** A copy of the programme holding only the materials of one class. */
    private static Response section(Response response, String classname) {
        Gson gson = new Gson();
        // The Gson round trip makes a deep copy, so removeIf below leaves the original material
        // list intact. Each call serialises the whole response, so a programme with classes A and
        // B is copied three times in show().
        Response copy = gson.fromJson(gson.toJson(response), Response.class);
        // A material whose classname is null is always removed, because equals(null) is false.
        copy.material.removeIf(material -> !classname.equals(material.classname));
        copy.buildStructure();
        return copy;
    }

    private void setUpFavorite() {
        // A logged-out user gets neither the favourite button nor its label.
        if (!account.getAccountManager().isLoggedIn()) {
            mFAB.setVisibility(View.GONE);
            findViewById(R.id.fab_label).setVisibility(View.GONE);
            return;
        }
        List<FloatingActionItem> items = Collections.singletonList(new FloatingActionItem.Builder(this)
                .setKey(0)
                .setText(getString(R.string.favorites_add))
                .setImage(ContextCompat.getDrawable(this, R.drawable.ic_fab_heart_inactive))
                .setSelectedImage(ContextCompat.getDrawable(this, R.drawable.ic_fab_heart_active))
                .setIsSelectable(true)
                .setIsSelected(account.getProgramListRepository().isFavorite(abstractKey))
                .build());
        mFAB.setItems(items, true, FloatingActionButton.FAB_STYLE.program);
        // Each toggle goes straight to the repository: selecting adds the key, deselecting removes
        // it.
        mFAB.setClickInterface((item, selected) -> {
            if (selected) {
                account.getProgramListRepository().addFavorite(abstractKey);
            } else {
                account.getProgramListRepository().removeFavorite(abstractKey);
            }
        });
    }

    void clickWatchLastEpisode() {
        // Nothing happens while the overview is not loaded, or when it has no latest broadcast
        // material.
        Material latest = program == null ? null : program.getLatestBroadcastedMaterial(account.getApiClient());
        if (latest != null) {
            // "Programmapagina" travels to the player as the analytics page name.
            MaterialNavigator.navigate(this, new PlaybackRequest(latest, program), mToolbarImage, "Programmapagina");
        }
    }

    /**
     * Retrying from the error view reloads the overview.
     */
    void onError() {
        load();
    }
}

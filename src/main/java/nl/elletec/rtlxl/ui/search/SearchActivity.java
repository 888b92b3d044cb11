/*
 * Runs the search screen. While the field is empty it pages between the popular and A–Z lists,
 * each loaded once in onCreate on the io scheduler and delivered on the main thread. Every text
 * change goes through onQueryChanged, which cancels the previous search. For a trimmed query of at
 * least MIN_QUERY_LENGTH characters it starts a new search, and showResults splits the result into
 * four pages. showPages swaps the pager adapter unless the same pages are already shown, and
 * onDestroy unsubscribes all three loads.
 */
package nl.elletec.rtlxl.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.SearchContent;
import com.elletec.networklayer.pojo.rtl.SearchResponse;
import com.elletec.networklayer.pojo.rtl.SearchVideo;
import com.sollevia.rtl5.rtlxl.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.elletec.rtlxl.activities.BaseActivity;
import nl.elletec.rtlxl.ui.ViewPages;
import nl.elletec.rtlxl.ui.error.ErrorRetryView;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Search: the popular and A–Z pages while nothing is typed, the results of the typed text in four
 * tabs (all, programmes, episodes, fragments) once it is long enough.
 */
public class SearchActivity extends BaseActivity implements SearchNavigator {

    /**
     * Trimmed queries shorter than this are never sent; a one-character query shows the too-short
     * message instead.
     */
    static final int MIN_QUERY_LENGTH = 2;
    /**
     * How many trending items the popular page asks for.
     */
    static final int POPULAR_ROWS = 20;

    ViewGroup mTextTooShortContainer;
    Toolbar mToolbar;
    EditText mSearchEditText;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    View mSpinner;
    ErrorRetryView mErrorRetryView;

    private PopularSearchView popularView;
    private AzSearchView azView;
    private Subscription popularLoad;
    private Subscription azLoad;
    /**
     * The search in flight. It is unsubscribed on every text change, so a late result of an older
     * query is not delivered.
     */
    private Subscription searchLoad;

    /**
     * Shared by every list page: starting a drag hides the keyboard.
     */
    private final RecyclerView.OnScrollListener hideKeyboard = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // Created once and reused, so returning to an empty query shows these same views with
        // their loaded content instead of reloading them.
        popularView = new PopularSearchView(this, hideKeyboard, this);
        azView = new AzSearchView(this, hideKeyboard, this);
        showPages(Arrays.asList(popularView, azView), R.string.search_tab_popular, R.string.search_tab_az);
        // Retry reruns whatever text is currently in the field.
        mErrorRetryView.setErrorRetryListener(() -> onQueryChanged(mSearchEditText.getText().toString()));
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit passes through here, including clearSearch resetting the text to "".
                onQueryChanged(s.toString());
            }
        });
        loadPopularContent();
        loadAzContent();
    }

    @Override
    protected void onDestroy() {
        // The null check covers loads that never started; searchLoad stays null until the first
        // long-enough query.
        for (Subscription load : Arrays.asList(popularLoad, azLoad, searchLoad)) {
            if (load != null) load.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void loadPopularContent() {
        // The pages call this through SearchNavigator to retry; an error only tells popularView to
        // show its error state.
        popularLoad = NetworkLayer.getInstance().getXlApi().getTrendingItems(POPULAR_ROWS, "svod")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(popularView::setContent, error -> popularView.showError());
    }

    @Override
    public void loadAzContent() {
        azLoad = NetworkLayer.getInstance().getXlApi().getAbstracts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(azView::setContent, error -> azView.showError());
    }

    void clearSearch() {
        mSearchEditText.setText("");
    }

    private void onQueryChanged(String text) {
        String query = text.trim();
        // Cancelling first keeps an older request from overwriting the state set below.
        if (searchLoad != null) searchLoad.unsubscribe();
        mSpinner.setVisibility(View.GONE);
        mErrorRetryView.setVisibility(View.GONE);
        // The message appears only for 1 to MIN_QUERY_LENGTH - 1 characters: "a" shows it, while
        // "" and "ab" hide it.
        mTextTooShortContainer.setVisibility(query.length() > 0 && query.length() < MIN_QUERY_LENGTH ? View.VISIBLE : View.GONE);
        // An empty query restores popular and A–Z. A too-short query leaves the current pages as
        // they are, for example the previous query's results.
        if (query.isEmpty()) {
            showPages(Arrays.asList(popularView, azView), R.string.search_tab_popular, R.string.search_tab_az);
        } else if (query.length() >= MIN_QUERY_LENGTH) {
            mSpinner.setVisibility(View.VISIBLE);
            searchLoad = NetworkLayer.getInstance().getXlApi().search(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showResults, error -> {
                        mSpinner.setVisibility(View.GONE);
                        mErrorRetryView.setVisibility(View.VISIBLE);
                    });
        }
    }

    private void showResults(SearchResponse response) {
        mSpinner.setVisibility(View.GONE);
        List<SearchVideo> episodes = new ArrayList<>();
        List<SearchVideo> clips = new ArrayList<>();
        // Videos whose material is an episode go to episodes and all others to clips; a null
        // Videos list gives two empty lists.
        for (SearchVideo video : response.Videos != null ? response.Videos : Collections.<SearchVideo>emptyList()) {
            (video.toMaterial().isEpisode() ? episodes : clips).add(video);
        }
        SearchContent content = new SearchContent(response.Abstracts != null ? response.Abstracts : new ArrayList<>(), episodes, clips);
        List<View> pages = new ArrayList<>();
        // This order must match the declaration order of ListType, because ordinal() picks the
        // list. The tab titles below follow the same order.
        List<List<SearchVideo>> lists = Arrays.asList(content.mAllResults, content.mPrograms, content.mEpisodes, content.mFragments);
        for (SearchContentAdapter.ListType type : SearchContentAdapter.ListType.values()) {
            SearchResultView page = new SearchResultView(this, hideKeyboard);
            page.showResults(lists.get(type.ordinal()), type);
            pages.add(page);
        }
        showPages(pages, R.string.search_tab_all, R.string.search_tab_programs, R.string.search_tab_episodes, R.string.search_tab_fragments);
    }

    private void showPages(List<View> pages, int... titles) {
        // If the pager already shows an equal page list, nothing is rebuilt, so repeated
        // empty-query edits do not reset the popular and A–Z pages.
        if (mViewPager.getAdapter() != null && ((ViewPages) mViewPager.getAdapter()).views.equals(pages)) return;
        // A reused page may still be attached from the previous adapter, and a view can have only
        // one parent, so it is detached first.
        for (View page : pages) {
            if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
        }
        List<String> names = new ArrayList<>();
        for (int title : titles) names.add(getString(title));
        mViewPager.setAdapter(new ViewPages(pages, names));
        mTabLayout.setupWithViewPager(mViewPager);
    }
}

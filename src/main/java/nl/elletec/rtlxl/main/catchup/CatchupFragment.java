/*
 * Shows a week of catch-up broadcasts. A pager of seven day labels, built from the server's clock
 * with today on the last page, selects the day that loadDay fetches in the chosen popular or
 * recent order, and the result fills the list as HomeFeedAdapter cards. Above it sits a banner,
 * shown only when one is scheduled for the current time. Both loads run on the io scheduler and
 * answer on the main thread; their subscriptions share one CompositeSubscription that is cleared
 * when the view goes, so responses arriving after that are not delivered.
 */
package nl.elletec.rtlxl.main.catchup;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Banner;
import com.elletec.networklayer.pojo.rtl.Material;
import com.sollevia.rtl5.rtlxl.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.elletec.rtlxl.data.banner.BannerContent;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.main.home.BannerView;
import nl.elletec.rtlxl.main.home.HomeFeedAdapter;
import nl.elletec.rtlxl.views.ExtendedRecyclerView;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The "gemist" tab: one day's broadcasts of the last week, sorted popular or recent, under the
 * current banner. The header pager picks the day (today is the last page).
 */
public class CatchupFragment extends Fragment {

    static final int DAYS = 7;
    static final String SORT_POPULAR = "popular";
    static final String SORT_RECENT = "recent";

    ExtendedRecyclerView mRecyclerView;
    ViewPager mHeaderPager;
    View mSpinner;
    View mErrorMessage;
    View mCatchupHeader;
    View mArrowLeft;
    View mArrowRight;
    TextView mSortPopular;
    TextView mSortRecent;
    BannerView mBannerView;
    TextView mSortTitle;

    private Unbinder unbinder;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The running day request, kept so that a new day or sort can cancel it before starting the
     * next.
     */
    private Subscription dayLoad;
    /**
     * Seven calendars, oldest first; the pager position indexes into it directly.
     */
    private final List<Calendar> days = new ArrayList<>();
    private String sort = SORT_POPULAR;

    public static CatchupFragment create() {
        return new CatchupFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catchup, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setQuickReturnView(mCatchupHeader);
        // The list's top padding is the header's height, so the first card starts below it; the
        // height is known after layout and grows once the banner shows.
        mCatchupHeader.addOnLayoutChangeListener((header, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                mRecyclerView.setPadding(0, bottom - top, 0, 0));

        // onCreateView can run again for the same fragment instance, so the list is emptied before
        // the seven days are added anew.
        days.clear();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(NetworkLayer.getInstance().getApiClient().getServerTimeMillis());
        // i runs from 6 down to 0, so index 0 holds today minus six days and index 6 holds today
        // itself; Calendar.add on DAY_OF_YEAR rolls across month and year ends.
        for (int i = DAYS - 1; i >= 0; i--) {
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DAY_OF_YEAR, -i);
            days.add(day);
        }
        mHeaderPager.setAdapter(new DayPagerAdapter());
        // Set before the page listener is added, so opening on today fires no loadDay; the refresh
        // in onViewCreated loads it instead.
        mHeaderPager.setCurrentItem(DAYS - 1, false);
        mHeaderPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadDay();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes every load but leaves the composite usable, which a recreated view
        // needs because this field outlives the view.
        subscriptions.clear();
        super.onDestroyView();
        unbinder.unbind();
    }

    /** Loads the banner and the selected day again. */
    public void refresh() {
        if (mRecyclerView == null) {
            return;
        }
        loadBanner();
        loadDay();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * loadDay makes the arrows invisible on the first and last page, so these taps stay within the
     * seven pages.
     */
    void clickedLeftArrow() {
        mHeaderPager.setCurrentItem(mHeaderPager.getCurrentItem() - 1);
    }

    void clickedRightArrow() {
        mHeaderPager.setCurrentItem(mHeaderPager.getCurrentItem() + 1);
    }

    void clickedSortPopular() {
        setSort(SORT_POPULAR);
    }

    void clickedSortRecent() {
        setSort(SORT_RECENT);
    }

    void retry() {
        refresh();
    }

    private void setSort(String sort) {
        // Tapping the sort that is already active does not reload.
        if (!sort.equals(this.sort)) {
            this.sort = sort;
            loadDay();
        }
    }

    private void loadDay() {
        int position = mHeaderPager.getCurrentItem();
        // On position 0 only the right arrow shows; on position 6 (today) only the left one shows.
        mArrowLeft.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        mArrowRight.setVisibility(position < DAYS - 1 ? View.VISIBLE : View.INVISIBLE);
        mSortPopular.setTypeface(null, SORT_POPULAR.equals(sort) ? Typeface.BOLD : Typeface.NORMAL);
        mSortRecent.setTypeface(null, SORT_RECENT.equals(sort) ? Typeface.BOLD : Typeface.NORMAL);
        mSortPopular.setSelected(SORT_POPULAR.equals(sort));
        mSortRecent.setSelected(SORT_RECENT.equals(sort));

        mSpinner.setVisibility(View.VISIBLE);
        mErrorMessage.setVisibility(View.GONE);
        // CompositeSubscription.remove also unsubscribes, so the previous day's request cannot
        // land after this one and overwrite the list.
        if (dayLoad != null) {
            subscriptions.remove(dayLoad);
        }
        // The API takes the day as yyyy-MM-dd; Locale.US keeps the digits Western whatever the
        // device locale is.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(days.get(position).getTime());
        dayLoad = NetworkLayer.getInstance().getXlApi().getCatchup(day, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    List<PlaybackRequest> items = new ArrayList<>();
                    if (response.material != null) {
                        for (Material material : response.material) {
                            // Each material becomes a card request with useThumbnail true and
                            // fromSearch false, all sharing the one response for lookups such as
                            // the abstract name.
                            items.add(new PlaybackRequest(material, response, true, false));
                        }
                    }
                    // The error message needs no hiding here, because loadDay hid it before the
                    // request.
                    mSpinner.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setAdapter(new HomeFeedAdapter(items, null, "Gemist"));
                }, error -> {
                    mSpinner.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mErrorMessage.setVisibility(View.VISIBLE);
                });
        subscriptions.add(dayLoad);
    }

    /** Shows the first current banner (by Order) with its material; without one it stays hidden. */
    private void loadBanner() {
        XlApi api = NetworkLayer.getInstance().getXlApi();
        // Server time in seconds, the unit in which the banner window is compared.
        long now = NetworkLayer.getInstance().getApiClient().getServerTimeMillis() / 1000;
        // With no current banner, a null passes straight through and hides the view; otherwise the
        // banner's material is fetched by its Uuid and paired with it. An error in either request
        // also hides the banner.
        subscriptions.add(api.getBanners()
                .map(banners -> currentBanner(banners, now))
                .flatMap(banner -> banner == null ? Observable.<BannerContent>just(null)
                        : api.getMaterial(banner.Uuid).map(response -> {
                            BannerContent content = new BannerContent();
                            content.banner = banner;
                            content.material = response.material;
                            return content;
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(content -> {
                    mBannerView.setVisibility(content == null ? View.GONE : View.VISIBLE);
                    if (content != null) {
                        mBannerView.setContent(content);
                    }
                }, error -> mBannerView.setVisibility(View.GONE)));
    }

    /**
     * Picks the live banner with the lowest Order; both window ends are exclusive, and on equal
     * Order the earlier one in the list stays. For example, with A (Order 2) and B (Order 1) both
     * live, B wins, and a banner whose FromDateTime equals now is skipped. An empty list, or one
     * with no live banner, gives null.
     */
    static Banner currentBanner(List<Banner> banners, long nowSeconds) {
        Banner current = null;
        for (Banner banner : banners) {
            if (nowSeconds > banner.FromDateTime && nowSeconds < banner.UntilDateTime
                    && (current == null || banner.Order < current.Order)) {
                current = banner;
            }
        }
        return current;
    }

    private class DayPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return days.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a plain centred TextView that instantiateItem returns as its own key,
            // so isViewFromObject compares by identity and destroyItem removes it directly.
            TextView label = new TextView(container.getContext());
            label.setGravity(Gravity.CENTER);
            label.setText(getTitle(position));
            container.addView(label);
            return label;
        }

        private CharSequence getTitle(int position) {
            // Position 6 reads as today and position 5 as yesterday; earlier days show the full
            // Dutch weekday, the day number and the month name.
            if (position == DAYS - 1) {
                return getString(R.string.catchup_today);
            } else if (position == DAYS - 2) {
                return getString(R.string.catchup_yesterday);
            }
            return new SimpleDateFormat("EEEE d MMMM", new Locale("nl", "NL")).format(days.get(position).getTime());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}

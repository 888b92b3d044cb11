/*
 * Shows the connect items whose time window contains the current time, fetched from a
 * ConnectRepository and kept current by timers. loadConnectItems fetches on an io thread, filters
 * on the main thread and fills the adapter, and through scheduleConnectTimers it posts a
 * ConnectTimerEvent at each future window start and end. Those events come back over the same bus
 * into onConnectTimerEvent, which inserts or removes a single card without a full reload.
 * initServices must run before the bus and repository are used, and onDestroy cancels fetches,
 * timers and the bus registration.
 */
package nl.elletec.rtlxl.activities;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.adobe.mobile.Config;
import com.elletec.networklayer.pojo.rtl.BaseConnectItem;
import com.elletec.networklayer.pojo.rtl.ConnectItem;
import com.sollevia.rtl5.rtlxl.R;

import java.util.ArrayList;
import java.util.List;

import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.events.ConnectTimerEvent;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.ViewVisibilityHelper;

public class ConnectGridActivity extends PermissionBaseActivity {

    @BindView(R.id.connect_list)
    RecyclerView mList;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.progress_indicator)
    View mLoader;
    @BindView(R.id.message_box_errorcontainer)
    View mErrorView;
    @BindView(R.id.message_box_text)
    TextView mErrorText;
    @BindView(R.id.message_box_button)
    TextView mErrorButton;
    @BindView(R.id.activity_about_toolbar)
    Toolbar mToolbar;

    /**
     * Holds what is on screen; the timer handlers change it one card at a time, while each load
     * replaces its whole list.
     */
    private nl.elletec.rtlxl.adapters.ConnectItemAdapter adapter;

    com.squareup.otto.Bus eventBus;
    com.elletec.rtlaccount.account.AccountManager userAccount;
    nl.elletec.rtlxl.analytics.PermissionListener analytics;
    com.elletec.networklayer.api.ConnectRepository connectRepository;
    nl.elletec.rtlxl.utils.style.CardStyler styleHelper;

    /**
     * Last list given to the adapter by a load; null until the first load succeeds, which is how
     * the error callback tells a first failure from a failed refresh.
     */
    private List<BaseConnectItem> items;

    /**
     * Holds the repository subscriptions; onDestroy clears it so a fetch that finishes after the
     * activity is gone does not reach its views.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Posts a ConnectTimerEvent when a loaded item's time window starts and when it ends. Each load
     * replaces the previous load's timers.
     */
    private final Handler connectTimers = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connect_grid);
        EventBus.getInstance().register(this);
        ButterKnife.bind(this);

        // Must run before eventBus.register(this) and loadConnectItems, because both use the bus and
        // repository assigned here.
        initServices();

        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(null);
        ViewVisibilityHelper.setTitle(mToolbar, getString(R.string.action_connect));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (styleHelper.isAlternativeStyle()) {
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_connect_fill3);
            mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else {
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.connect_icon_full);
            mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }

        // One column when isDashVideoPlayerAvailable is false, otherwise a three-column grid;
        // updateOrientation uses the same flag to choose portrait or landscape.
        if (!RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
            mList.setLayoutManager(new LinearLayoutManager(this));
        } else {
            mList.setLayoutManager(new GridLayoutManager(this, 3));
        }
        adapter = new nl.elletec.rtlxl.adapters.ConnectItemAdapter(this, this, styleHelper);
        mList.setAdapter(adapter);

        eventBus.register(this);

        // onResume, which follows onCreate, loads again; when the second result equals the first,
        // the equality check in the success handler leaves the adapter as it is.
        loadConnectItems();
        updateOrientation();
    }

    private void updateOrientation() {
        if (RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void initServices() {

        com.elletec.rtlaccount.core.AccountComponent accountComponent = com.elletec.rtlaccount.core.AccountHelper.getComponent();
        userAccount = accountComponent.getAccountManager();
        connectRepository = accountComponent.getConnectRepository();
        eventBus = accountComponent.getEventBus();
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        subscriptions.clear();
        // removeCallbacksAndMessages(null) drops every pending post on the handler, so no timer
        // fires after destruction.
        connectTimers.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void loadConnectItems() {
        mErrorView.setVisibility(View.GONE);

        // Fetches on an io thread and delivers results and errors on the main thread, where the
        // views are touched; the order of observeOn and subscribeOn does not change that.
        subscriptions.add(connectRepository.getConnectItems().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(items -> {
            mLoader.setVisibility(View.GONE);
            // Timers are scheduled from the full list, not only the visible items, so an item
            // whose window starts later appears through onConnectTimerEvent.
            scheduleConnectTimers(items);

            // Only show items whose time window (in seconds) contains the current time
            List<BaseConnectItem> itemsToAdd = new ArrayList<>();
            for (BaseConnectItem item : items) {
                // Both bounds are strict and in whole seconds: with now at 1000 s, an item from
                // 900 to 1000 is left out, while one from 999 to 1001 is shown.
                if ((System.currentTimeMillis() / 1000L > item.FromDateTime) &&
                        ((System.currentTimeMillis() / 1000L < item.UntilDateTime))) {
                    itemsToAdd.add(item);
                    // The show event is tracked for each visible item on every successful load,
                    // including loads that leave the adapter unchanged.
                    Analytics.trackEvent("rtlconnect." + item.TrackingCode + ".card.show", "article");
                }
            }
            if (itemsToAdd.size() > 0) {
                // List.equals compares size, order and each element's equals, so a reordered
                // result also replaces the adapter contents.
                if (this.items == null || !this.items.equals(itemsToAdd)) {
                    adapter.setItems(itemsToAdd);
                    this.items = itemsToAdd;
                }
            } else {
                // An empty result clears the adapter, shows the no-programs text and hides the
                // retry button.
                mErrorText.setText(getResources().getText(R.string.connect_noprograms));
                mErrorView.setVisibility(View.VISIBLE);
                mErrorButton.setVisibility(View.GONE);
                adapter.setItems(itemsToAdd);
                this.items = itemsToAdd;
            }
        }, error -> {
            // Once a load has succeeded, a later failure leaves the current list and views as they
            // are; only a failure before any success shows the retry message.
            if (this.items == null) {
                mLoader.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorButton.setVisibility(View.VISIBLE);
                mErrorText.setText(getResources().getText(R.string.error_nointernet));
            }
        }));
    }

    private void scheduleConnectTimers(List<BaseConnectItem> items) {
        // Drops every pending post from earlier loads first, so reloading never leaves duplicate
        // timers.
        connectTimers.removeCallbacksAndMessages(null);
        long now = System.currentTimeMillis();
        for (BaseConnectItem item : items) {
            // Windows are in seconds and the handler works in milliseconds. Example: with now at
            // 1,000,000 ms, an item starting at 1,060 s is posted with a delay of 60,000 ms;
            // boundaries already past get no timer, so an item already inside its window gets only
            // the end timer.
            if (item.FromDateTime * 1000L > now) {
                // The handler was created on the main thread together with the activity, so the
                // event is posted there and onConnectTimerEvent can change views.
                connectTimers.postDelayed(() -> eventBus.post(new ConnectTimerEvent(true, item)), item.FromDateTime * 1000L - now);
            }
            if (item.UntilDateTime * 1000L > now) {
                connectTimers.postDelayed(() -> eventBus.post(new ConnectTimerEvent(false, item)), item.UntilDateTime * 1000L - now);
            }
        }
    }

    @OnClick(R.id.message_box_button)
    public void onError() {
        // Shows the spinner here because loadConnectItems only ever hides it.
        mLoader.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);

        loadConnectItems();

    }

    @Override
    public void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
        analytics.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        Config.collectLifecycleData(this);
        analytics.onResume();
        // Reloads on each return to the screen, so windows that opened or closed while paused are
        // filtered again and their timers rescheduled.
        loadConnectItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onConnectTimerEvent(ConnectTimerEvent event) {
        // Only ConnectItem instances are handled; other BaseConnectItem kinds reaching a window
        // boundary are ignored, although scheduleConnectTimers posts events for them too.
        if (event.connectItem instanceof ConnectItem) {
            ConnectItem connectItem = (ConnectItem) event.connectItem;
            // addItem is true for a window start and false for an end; a start inserts the card at
            // the top and an end removes it.
            if (event.addItem) {
                addItem(connectItem);
                Analytics.trackEvent("rtlconnect." + event.connectItem.TrackingCode + ".card.show", "article");
            } else {
                removeItem(connectItem);
                Analytics.trackEvent("rtlconnect." + event.connectItem.TrackingCode + ".card.hide", "article");

            }

        }

    }

    private void addItem(ConnectItem item) {
        adapter.addItem(0, item);
        // Only the error view depends on the count; the list is not re-sorted, so cards added by
        // timers sit above loaded ones.
        if (adapter.getItemCount() > 0) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorText.setText(getResources().getText(R.string.connect_noprograms));

        }
    }

    private void removeItem(ConnectItem item) {
        timber.log.Timber.d("Removing item:%s", item.StarText);
        // Finds the card by equals and removes only the first match; if the item is not in the
        // adapter nothing changes. The method returns right after removing, so the loop never goes
        // on over a list the removal has shortened.
        List<BaseConnectItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            BaseConnectItem itemToRemove = items.get(i);
            if (itemToRemove != null && itemToRemove.equals(item)) {
                adapter.removeItem(itemToRemove);
                if (adapter.getItemCount() > 0) {
                    mErrorView.setVisibility(View.GONE);
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorText.setText(getResources().getText(R.string.connect_noprograms));

                }
                return;
            }
        }
    }


}

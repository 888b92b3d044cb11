/*
 * Runs the main screen: a toolbar with an options menu, a bottom bar of tabs, and a connect banner
 * that pushes the content down while it shows. onResume starts the connect session and subscribes
 * to its now-watching stream and to the connect items. It also loads playheads, from the server
 * when logged in or from local preferences otherwise, drops those older than a week and saves the
 * rest; onPause ends the subscriptions and disconnects. Login state decides which menu items, cast
 * button and logo appear. optionsMenu stays null until the menu is created, so menu updates check
 * for null and connectAvailable keeps the last connect result for later.
 */
package nl.elletec.rtlxl.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.CustomEvent;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.BaseConnectItem;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.api.ConnectRepository;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.async.CancellableGroup;
import com.elletec.rtlaccount.account.gigya.GigyaAccount;
import com.elletec.rtlaccount.core.AccountComponent;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.premium.PremiumController;
import com.elletec.rtlaccount.premium.PremiumEvent;
import com.elletec.rtlaccount.socket.PlayheadStore;
import com.elletec.rtlaccount.socket.service.RtlSocketService;
import com.elletec.rtlaccount.socket.service.dto.Playhead;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.sollevia.rtl5.rtlxl.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nl.elletec.dashvideoplayer.chromecast.RTLChromeCastManager;
import nl.elletec.rtlxl.AnalyticsTracker;
import nl.elletec.rtlxl.AppInitializer;
import nl.elletec.rtlxl.EventTracker;
import nl.elletec.rtlxl.RTLApplication;
import nl.elletec.rtlxl.account.LoginActivity;
import nl.elletec.rtlxl.account.RegisterActivity;
import nl.elletec.rtlxl.activities.PermissionBaseActivity;
import nl.elletec.rtlxl.activities.ConnectGridActivity;
import nl.elletec.rtlxl.activities.LoginWallActivity;
import nl.elletec.rtlxl.connect.PermissionListener;
import nl.elletec.rtlxl.dialogs.AppRatingDialog;
import nl.elletec.rtlxl.events.ResultEvent;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.bottombar.BottomBarView;
import nl.elletec.rtlxl.main.profile.ProfileFragment;
import nl.elletec.rtlxl.terms.TermsRepository;
import nl.elletec.rtlxl.ui.connect.ConnectMessageView;
import nl.elletec.rtlxl.ui.search.SearchActivity;
import nl.elletec.rtlxl.utils.Analytics;
import nl.elletec.rtlxl.utils.FeedbackHelper;
import nl.elletec.rtlxl.utils.MaterialNavigator;
import nl.elletec.rtlxl.utils.PremiumHelper;
import nl.elletec.rtlxl.utils.style.CardStyler;
import nl.elletec.rtlxl.utils.style.ThemeChangeEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class MainActivity extends PermissionBaseActivity {

    @BindView(R.id.main_appbarlayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.bottombar_view)
    BottomBarView mBottomBarView;

    @BindView(R.id.activity_main_connect_message)
    ConnectMessageView mConnectView;

    @BindView(R.id.main_content_container)
    View mContentContainer;

    @BindView(R.id.main_toolbar_icon)
    ImageView mLogo;

    @BindView(R.id.activity_main_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.bottom_tutorial_container)
    View mTutorialContainer;

    @BindView(R.id.tutorial_bottombar_finish)
    View mTutorialFinish;

    @BindView(R.id.bottombar_tutorial_text)
    TextView mTutorialText;

    @BindView(R.id.bottombar_tutorial_text_step_2)
    TextView mTutorialText2;

    /**
     * Assigned in initAccountComponents from the account component; onCreate registers this
     * activity on it and onDestroy unregisters it.
     */
    Bus eventBus;

    ConnectRepository connectItemsRepository;

    TermsRepository termsManager;

    RTLChromeCastManager chromeCastManager;

    CardStyler themeManager;

    PermissionListener connectSession;

    AnalyticsTracker analyticsTracker;
    PremiumController premiumController;

    /**
     * Null until onCreateOptionsMenu runs, so every use outside that method checks for null first.
     */
    private Menu optionsMenu;

    /**
     * Held so onResume shows at most one rating dialog; the dismiss listener clears it so a later
     * resume can show it again.
     */
    private AppRatingDialog appRatingDialog;

    private boolean tutorialActive;

    /**
     * Schedules the five-second auto-hide of the connect banner.
     */
    private final Handler handler = new Handler();

    private Subscription nowWatchingSubscription;

    private Subscription connectItemsSubscription;

    RtlSocketService socketService;

    ApiClient clock;

    GigyaAccount gigyaAccount;

    PlayheadStore playheadStore;

    /**
     * Collects the playhead loads started in onResume so onDestroy can cancel any that are still
     * running.
     */
    private CancellableGroup subscriptions = new CancellableGroup();

    /**
     * Last known connect availability, applied by updateConnectIcon whenever the toolbar
     * refreshes; it starts true so the connect item is shown before any result arrives.
     */
    private boolean connectAvailable = true;

    private Handler callbackHandler = new Handler();

    @Override
    protected void injectDependencies() {
        // Registers on the EventBus singleton, which is a separate bus from the eventBus field
        // that onCreate registers on.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before the setup calls below, because they use the bound views.
        ButterKnife.bind(this);

        AppInitializer.initialize(this);
        lockOrientation();
        setupToolbar();
        initTerms();
        setupBottomBar();

        if (!AccountSession.isLoggedIn()) {
            mLogo.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_rtl_xl_logo_colored));
        }

        // Subscribes the @Subscribe methods onThemeChanged and onPremiumEvent.
        eventBus.register(this);

        Timber.d("has video item: %s", getIntent().hasExtra("RTLVideoItem"));
        if (getIntent().hasExtra("RTLVideoItem")) {
            // Opens the video item passed in the launch intent straight away, tagged with the
            // "Home" origin.
            MaterialNavigator.openMaterial(this, getIntent().getParcelableExtra("RTLVideoItem"), null, "Home");
        }

        // CRASH
        if (getIntent().getBooleanExtra("HasCrashedKey", false)) {
            FeedbackHelper.showFeedback(this);
        }

        // SETTINGS
        if (getIntent().getBooleanExtra("intent_show_settings", false)) {
            // If both the settings and the videoland extras are set, the videoland selection below
            // runs last and wins.
            mBottomBarView.setItemSelected(R.id.profile_tab);
        }

        // VIDEOLAND
        if (getIntent().getBooleanExtra("intent_show_videoland", false)) {
            mBottomBarView.setItemSelected(R.id.videoland_tab);
        }
    }

    @Override
    protected void initAccountComponents() {
        super.initAccountComponents();

        AccountComponent accountComponent = AccountHelper.getComponent();
        premiumController = accountComponent.getPremiumController();
        socketService = accountComponent.getSocketService();
        clock = accountComponent.getApiClient();
        gigyaAccount = accountComponent.getGigyaAccount();
        playheadStore = accountComponent.getPlayheadStore();
        // eventBus is also read from the account component, so onCreate's register call relies on
        // this method having run first.
        eventBus = accountComponent.getEventBus();
        programListRepository = accountComponent.getProgramListRepository();
        connectItemsRepository = accountComponent.getConnectRepository();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The steps below are undone in onPause: the now-watching and connect-item subscriptions
        // are cancelled and the connect session is disconnected.
        mBottomBarView.refreshIfNeeded();

        if (AccountSession.isLoggedIn()){
            chromeCastManager.onActivityResume();
        }

        connectSession.connect();
        // A null value hides the banner; any other value shows it, and a delayed task hides it
        // again after 5000 ms.
        nowWatchingSubscription = connectSession.nowWatching().subscribe(nowWatching -> {
            if (nowWatching == null) {
                hideConnectMessage();
            } else {
                showConnectMessage(getString(R.string.connect_now_watching, String.valueOf(nowWatching)));
                handler.postDelayed(this::hideConnectMessage, 5000);
            }
        });

        // Runs before the menu may exist, so only the parts that do not depend on the menu take
        // effect until onCreateOptionsMenu calls it again.
        refreshToolbar();
        if (preferences.shouldShowRating() && appRatingDialog == null) {
            appRatingDialog = new AppRatingDialog(this);
            appRatingDialog.setOnDismissListener(d -> appRatingDialog = null);
            appRatingDialog.show();
        }

        if (AccountSession.isLoggedIn()) {
            // Logged in: playheads come from the server's material list, and errors are ignored,
            // leaving the stored playheads as they were.
            subscriptions.add(programListRepository.loadMaterials(new ResultCallback<List<Material>>() {
                @Override
                public void onSuccess(List<Material> materials) {
                    if (materials != null) {
                        storeMaterialPlayheads(materials);
                    }
                }

                @Override
                public void onError(Throwable error) {
                }
            }));
        } else {
            // Logged out: expired entries are pruned from the local map, which is written back to
            // preferences only if at least one was removed; the map always goes to the playhead
            // store.
            Map<String, Playhead> localPlayheads = preferences.getPlayheads();

            if (localPlayheads != null) {
                int expiredPlayheadsDeleted = removeExpiredPlayheads(localPlayheads);
                if (expiredPlayheadsDeleted >= 1) {
                    preferences.savePlayheads(localPlayheads);
                }
                savePlayheads(localPlayheads);
            }
        }

        subscribeConnectItems();
        analyticsTracker.trackScreen(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (AccountSession.isLoggedIn()){
            chromeCastManager.onActivityPause();
        }

        if (nowWatchingSubscription != null && !nowWatchingSubscription.isUnsubscribed()) {
            nowWatchingSubscription.unsubscribe();
        }

        if (connectItemsSubscription != null && !connectItemsSubscription.isUnsubscribed()) {
            connectItemsSubscription.unsubscribe();
        }

        connectSession.disconnect();
    }

    /**
     * Pads the content container so it is not hidden behind the bar, and expands the app bar when
     * the bar asks to scroll to top.
     */
    private void setupBottomBar() {
        mBottomBarView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mBottomBarView
                                .getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        mContentContainer.setPadding(0, 0, 0, mBottomBarView.getCollapsedHeight());
                    }
                });
        mBottomBarView.setOnScrollToTopListener(() -> mAppBarLayout.setExpanded(true, true));
    }

    private void initTerms() {
        // Set before the terms check so the flag is already true while it runs; isTutorialActive
        // exposes it.
        tutorialActive = true;
        termsManager.checkTerms(this);
    }


    /**
     * Each material becomes a playhead stamped with the current device time.
     * removeExpiredPlayheads compares that stamp against server time, so fresh entries are kept
     * unless the two clocks differ by more than a week.
     */
    private void storeMaterialPlayheads(List<Material> materials) {
        List<Playhead> materialPlayheads = new ArrayList<>();
        for (Material material : materials) {
            materialPlayheads.add(new Playhead(
                    material.playheadPosition,
                    material.getDurationSeconds(),
                    System.currentTimeMillis(),
                    material.uuid));
        }
        storePlayheads(materialPlayheads);
    }

    /**
     * Keys playheads by uuid; when two share a uuid, the later one overwrites the earlier, then
     * expired entries are removed before saving.
     */
    private void storePlayheads(Collection<Playhead> playheads) {
        Map<String, Playhead> localPlayheads = new HashMap<>(playheads.size());
        for (Playhead playhead : playheads) {
            localPlayheads.put(playhead.getUuid(), playhead);
        }

        removeExpiredPlayheads(localPlayheads);
        savePlayheads(localPlayheads);
    }

    private void savePlayheads(Map<String, Playhead> playheads) {
        playheadStore.save(playheads);
    }


    /**
     * Removes, in place, each playhead whose last time is more than one week behind server time,
     * and returns how many were removed. Example: last set 8 days before server time gives a diff
     * over WEEK_IN_MILLIS, so it is removed; exactly 7 days is not greater, so it is kept.
     */
    private int removeExpiredPlayheads(Map<String, Playhead> playheads) {
        Iterator<Playhead> iterator = playheads.values().iterator();
        int expiredPlayheadsDeleted = 0;
        while (iterator.hasNext()) {
            Playhead playhead = iterator.next();
            long diff = clock.getServerTimeMillis() - playhead.getLast();
            // older than one week
            if (diff > DateUtils.WEEK_IN_MILLIS) {
                iterator.remove();
                expiredPlayheadsDeleted++;
            }
        }
        return expiredPlayheadsDeleted;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 400 and 500 are checked first, then 1234, so they never reach the event bus or the
        // terms manager. Any other code is posted as a ResultEvent on RESULT_OK and otherwise
        // passed to the terms manager.
        if (requestCode == 400 || requestCode == 500) {
            if (resultCode == RESULT_OK) {
                invalidateOptionsMenu();
                refreshProfile();
                Analytics.trackStatus("status.Ingelogd", "Inloggen", "Home");
            } else {
                Analytics.trackEvent("Back", "Inloggen", "Home");
            }
        } else if (requestCode == 1234) {
            PremiumHelper.onNameResult(resultCode);
        } else if (resultCode == RESULT_OK) {
            ResultEvent event = new ResultEvent();
            event.requestCode = requestCode;
            event.resultCode = resultCode;
            event.resultIntent = data;
            eventBus.post(event);
        } else {
            termsManager.handleResult(this, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the menu on return so its items match the current login state.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.main, optionsMenu);

        // Register and login show only when logged out, logout only when logged in.
        optionsMenu.findItem(R.id.action_register).setVisible(!AccountSession.isLoggedIn());
        optionsMenu.findItem(R.id.action_login).setVisible(!AccountSession.isLoggedIn());
        optionsMenu.findItem(R.id.action_logout).setVisible(AccountSession.isLoggedIn());

        MenuItem mediaRouteMenuItem = optionsMenu.findItem(R.id.media_route_menu_item);
        MenuItem mediaRouteMenuItemLoggedOut = optionsMenu.findItem(R.id.media_route_menu_item_logged_out);
        if (AccountSession.isLoggedIn()) {
            mediaRouteMenuItem.setVisible(true);
            mediaRouteMenuItemLoggedOut.setVisible(false);
            // The cast button is set up only when logged in; logged out, a separate item stands in
            // for it and opens the login wall in onOptionsItemSelected.
            chromeCastManager.initWithButton(this, (MediaRouteButton)mediaRouteMenuItem.getActionView());
        }
        else {
            mediaRouteMenuItem.setVisible(false);
            mediaRouteMenuItemLoggedOut.setVisible(true);
        }

        // Runs now that optionsMenu is set, so the cast-button drawable and connect icon are
        // applied.
        refreshToolbar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                CustomEvent event = new CustomEvent("Logout");
                event.putCustomAttribute("Origin", "Overflow");
                EventTracker.logEvent(event);

                AccountSession.logout();
                invalidateOptionsMenu();
                refreshProfile();
                Analytics.track("logout");
                return true;
            case R.id.action_register:
                // Register and login both use request code 400, which onActivityResult handles as
                // a login result.
                startActivityForResult(new Intent(this, RegisterActivity.class), 400);
                mToolbar.invalidate();
                Analytics.track("register");
                return true;
            case R.id.action_login:
                startActivityForResult(new Intent(this, LoginActivity.class), 400);
                refreshToolbar();
                invalidateOptionsMenu();
                refreshProfile();
                Analytics.track("login");
                return true;
            case R.id.media_route_menu_item_logged_out:
                Intent loginWallIntent = new Intent(this, LoginWallActivity.class);
                loginWallIntent.putExtra("analytics_intent", "Home");
                startActivity(loginWallIntent);
                return true;
            case R.id.action_settings:
                mBottomBarView.setItemSelected(R.id.profile_tab);
                if (AccountSession.isLoggedIn()) {
                    // Posted to the bar's queue so showSettings runs after the tab selection call
                    // above has returned; this happens only for logged-in users.
                    mBottomBarView.post(() -> ((ProfileFragment) getSupportFragmentManager().findFragmentByTag("profiel fragment")).showSettings());
                }
                Analytics.track("menu.instellingen");
                Analytics.trackEvent("Instellingen", "Home", "Instellingen");
                return true;
            case R.id.action_connect:
                startActivity(new Intent(this, ConnectGridActivity.class));
                Analytics.track("menu.connect");
                return true;
            case R.id.menu_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps only connect items whose window strictly contains the current time in epoch seconds.
     * Example: FromDateTime 100 and UntilDateTime 200 give a match at 150 but not at 100 or 200.
     * The connect item is shown when at least one matches, and on error it is shown anyway.
     */
    private void subscribeConnectItems() {
        connectItemsSubscription = connectItemsRepository.getConnectItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseConnectItems -> {
                    List<BaseConnectItem> currentItems = new ArrayList<>();
                    for (BaseConnectItem item : baseConnectItems) {
                        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) > item.FromDateTime
                                && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) < item.UntilDateTime) {
                            currentItems.add(item);
                        }
                    }
                    // The menu may not exist yet; connectAvailable stores the result so
                    // updateConnectIcon applies it when the menu is built.
                    if (optionsMenu != null) {
                        optionsMenu.findItem(R.id.action_connect).setVisible(currentItems.size() > 0);
                    }
                    connectAvailable = currentItems.size() > 0;
                }, throwable -> {
                    if (optionsMenu != null) {
                        optionsMenu.findItem(R.id.action_connect).setVisible(true);
                    }
                    connectAvailable = true; // assume true if fail
                });
    }

    public void updateConnectIcon(Menu menu){
        // Picks the connect icon for the theme and applies the cached availability, so it must run
        // after subscribeConnectItems has set connectAvailable for the visibility to be current.
        if(preferences.isDarkTheme()){
            menu.findItem(R.id.action_connect).setIcon(R.drawable.connect_icon_dark);
        } else{
            menu.findItem(R.id.action_connect).setIcon(R.drawable.ic_connect_fill0);
        }
        menu.findItem(R.id.action_connect).setVisible(connectAvailable);
    }

    public boolean isTutorialActive() {
        return tutorialActive;
    }

    @Override
    protected void onStart() {
        // The cast manager is connected before super.onStart, and only for logged-in users.
        if (AccountSession.isLoggedIn()) {
            chromeCastManager.connectBrowseActivity(this);
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        // Cancels pending playhead loads and clears callbackHandler before the activity is torn
        // down.
        subscriptions.cancelAll();
        callbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe
    public void onThemeChanged(final ThemeChangeEvent event) {
        refreshToolbar();
    }

    private void showConnectMessage(final String message) {
        mConnectView.setVisibility(View.VISIBLE);
        mConnectView.setMessage(message);
        // Posted so the banner's height is read after it has become visible and been laid out; the
        // content slides down by that height, then the reveal animation plays.
        mConnectView.post(() -> mContentContainer.animate()
                .translationY(mConnectView.getHeight())
                .withEndAction(() -> mConnectView.playRevealAnimation())
        );
    }

    private void hideConnectMessage() {
        // Posted so it runs after any pending show step that is already queued on the banner view.
        mConnectView.post(() -> {
            mContentContainer.animate().translationY(0);
            mConnectView.setVisibility(View.GONE);
            mConnectView.animate().x(0);
        });
    }

    @Subscribe
    public void onPremiumEvent(final PremiumEvent event) {
        // Only PREMIUM_FOUND is handled: it connects the cast manager and rebuilds the menu.
        if (event == PremiumEvent.PREMIUM_FOUND) {
            chromeCastManager.connectBrowseActivity(this);
            invalidateOptionsMenu();
        }
    }

    @OnClick
    void onIconClicked() {
        if ("prod".equals("cfgswitch")) {
            try {
                startActivity(new Intent(this, Class.forName("nl.elletec.rtlxl.debug.DebugActivity")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshProfile() {
        refreshToolbar();
        // The fragment is looked up by tag and may be absent, so it is updated only when found.
        ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("profiel fragment");
        if (profileFragment != null) {
            profileFragment.update();
        }
    }

    private void refreshToolbar() {
        // Steps that need the menu run only once it exists; the overflow icon, logo and bottom-bar
        // styling are applied on every call.
        if (optionsMenu != null) {
            MediaRouteButton mediaRouteButton = (MediaRouteButton)optionsMenu.findItem(R.id.media_route_menu_item).getActionView();
            mediaRouteButton.setRemoteIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.mr_ic_media_route_holo_light));
            updateConnectIcon(optionsMenu);
        }
        mToolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_grey));
        mLogo.setImageBitmap(themeManager.getLogo());
        mBottomBarView.applyMenuStyling();
    }

    private void setupToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }

    private void lockOrientation() {
        // Landscape with sensor rotation when the DASH video player is available, otherwise
        // portrait with sensor rotation.
        if (RTLApplication.getInstance().isDashVideoPlayerAvailable()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}

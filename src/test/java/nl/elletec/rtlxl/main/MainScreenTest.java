/*
 * Starts the phone app as the launcher does: the package's launcher activity is found through the
 * package manager and run until it finishes, and the intent it started builds MainActivity.
 * launch, splash and loadedList are shared with the other screen tests; loadedList waits for a
 * fragment's list to fill and lays it out through MainTabsTest.relayout. Each test changes state
 * through EventBus's settings, the account session or the loaded config before or during a launch,
 * then checks tabs, dialogs, lists and the playhead store. termsApproved runs before each test and
 * logout after it, so every test starts past the cookie terms and ends logged out.
 */
package nl.elletec.rtlxl.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.elletec.rtlaccount.socket.PlayheadStore;
import com.elletec.rtlaccount.socket.service.dto.Playhead;
import com.gigya.socialize.GSAPI;
import com.gigya.socialize.GSObject;
import com.sollevia.rtl5.rtlxl.R;
import com.valraro.core.prefs.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ContentServer;
import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.activities.ConnectGridActivityTest;
import nl.elletec.rtlxl.activities.VideoPlayerTest;
import nl.elletec.rtlxl.dialogs.AppRatingDialog;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.catchup.CatchupFragment;
import nl.elletec.rtlxl.main.home.HomeFragment;
import nl.elletec.rtlxl.ui.program.ProgramActivity;
import timber.log.Timber;

/** The phone app's start and main screen, driven from the launcher as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    /** A returning user: the cookie terms were approved on an earlier start. */
    @Before
    public void termsApproved() {
        PreferenceStore.putBoolean("cookie_terms_approved", true);
    }

    @After
    public void logout() {
        // The session comes from the shared AccountHelper instance, so ending it here keeps one
        // test's login out of the next.
        AccountHelper.getInstance().getSession().logout();
    }

    /** Starts the launcher activity, waits out the splash and starts the screen it opens. */
    public static ActivityController<MainActivity> launch() throws Exception {
        // setup() takes the activity through create, start and resume with the intent the splash
        // produced, so MainActivity gets what the splash put in it.
        return Robolectric.buildActivity(MainActivity.class, splash()).setup();
    }

    /** Starts the launcher activity and waits out the splash; the intent it opens the main screen with. */
    static Intent splash() throws Exception {
        // Resolving the launcher entry from the package, not naming a class, drives whatever
        // activity the manifest declares for the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is used; get(0) throws if the package declares no launcher activity.
        Class<? extends Activity> splashClass = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        // Each poll moves the paused main looper on by 100 ms, so the splash's delayed work can
        // run; the wait ends once the splash is finishing.
        Await.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        // The splash's next started activity must be MainActivity; its intent is handed back so
        // callers can build the main screen from it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    static RecyclerView loadedList(Fragment fragment) throws InterruptedException {
        RecyclerView list = fragment.getView().findViewById(R.id.main_recycler);
        // The list fills only after its load returns, so this polls until an adapter is set and
        // holds at least one item.
        Await.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return MainTabsTest.relayout(list);
    }

    @Test
    public void launcherShowsTheSplashThenTheHomeFeed() throws Exception {
        MainActivity main = launch().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // A plain start selects the home tab and shows no dialog.
        assertEquals(R.id.home_tab, tabs.getSelectedItemId());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home fragment");
        RecyclerView feed = loadedList(home);
        assertEquals("Nu populair", MainTabsTest.texts(feed, R.id.item_section_title).get(0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterACrashTheNextStartOffersFeedback() throws Exception {
        // Marking the last run as crashed makes this launch show the feedback dialog, and showing
        // it clears the flag again.
        EventBus.getInstance().getSettings().setCrashed(true);
        MainActivity main = launch().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.feedback_crash_message), message.getText().toString());
        assertFalse(EventBus.getInstance().getSettings().hasCrashed());
    }

    @Test
    public void tabsShowTheirFragmentsReusedByTagAndReselectRefreshes() throws Exception {
        MainActivity main = launch().get();
        View catchupTab = main.findViewById(R.id.catchup_tab);
        catchupTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are looked up by the tags MainActivity gives them; the tab switch is committed
        // by idling the looper first.
        Fragment catchup = main.getSupportFragmentManager().findFragmentByTag("gemist fragment");
        assertTrue(catchup instanceof CatchupFragment);
        loadedList(catchup);

        main.findViewById(R.id.preview_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("vooruit fragment"));
        main.findViewById(R.id.profile_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("profiel fragment"));

        catchupTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that picking the tab again reuses the fragment with that tag instead of
        // creating a new one.
        assertSame(catchup, main.getSupportFragmentManager().findFragmentByTag("gemist fragment"));

        // Tapping the selected tab again loads it again, from the top.
        RecyclerView list = loadedList(catchup);
        // The current adapter is kept so the wait can see the reload as a new adapter instance;
        // after scrolling to the last item, the reload must put the list back at position 0.
        RecyclerView.Adapter shown = list.getAdapter();
        list.scrollToPosition(shown.getItemCount() - 1);
        catchupTab.performClick();
        Await.waitFor(() -> list.getAdapter() != shown);
        MainTabsTest.relayout(list);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void favouriteTabOpensTheListThenTheChosenProgramme() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        View favourite = main.findViewById(R.id.favorite_tab);
        favourite.performClick();
        // One second of looper time lets the slide-out panel settle; a translationY of 0 means it
        // is fully in view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View slideOut = main.findViewById(R.id.bottom_slideout_container);
        assertEquals(0f, slideOut.getTranslationY(), 0.1f);

        RecyclerView programmes = main.findViewById(R.id.bottom_navigation_slide_out);
        MainTabsTest.relayout(programmes);
        // Clicking the first programme's icon must open ProgramActivity with key 101 as
        // KEY_ABSTRACT; that activity is then built to check it loads without its error box.
        programmes.getChildAt(0).findViewById(R.id.bottom_bar_icon).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProgramActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("KEY_ABSTRACT"));
        Activity program = Robolectric.buildActivity(ProgramActivity.class, opened).setup().get();
        ViewPager pages = program.findViewById(R.id.program_viewpager);
        Await.waitFor(() -> pages.getAdapter() != null);
        assertEquals(View.GONE, program.findViewById(R.id.message_box_errorcontainer).getVisibility());

        // Back on the main screen the tab carries the programme and opens it at once.
        controller.pause().resume();
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        assertEquals("Expeditie Noord", menu.findItem(R.id.favorite_tab).getTitle().toString());
        // The home click moves the selection off the favourite tab, so the next click selects it
        // anew.
        main.findViewById(R.id.home_tab).performClick();
        main.findViewById(R.id.favorite_tab).performClick();
        assertEquals("101", shadowOf(main).getNextStartedActivity().getStringExtra("KEY_ABSTRACT"));
    }

    @Test
    public void videolandTabOnlyWhileTheFeatureIsOn() throws Exception {
        // A cold start: the splash has loaded the config before the first main screen builds its bar.
        Intent next = splash();
        // The config loaded by the splash is changed in place: VLPreviewMigrationDate set to 1
        // makes the main screen show the videoland tab in place of the favourite tab, as the
        // assertions check.
        Config config = NetworkLayer.getInstance().getConfigManager().getConfig();
        long migration = config.VLPreviewMigrationDate;
        config.VLPreviewMigrationDate = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        assertNull(tabs.findItem(R.id.favorite_tab));
        main.findViewById(R.id.videoland_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment videoland = main.getSupportFragmentManager().findFragmentByTag("videoland fragment");
        // Logged out, so the account has not been converted.
        assertEquals(main.getString(R.string.videoland_promo_subtitle),
                MainTabsTest.texts(videoland.getView(), R.id.videoland_promo_subtitle).get(0));

        // The original value is put back because the config object stays loaded for later
        // launches; a fresh launch then has no videoland tab.
        config.VLPreviewMigrationDate = migration;
        tabs = ((BottomNavigationView) launch().get().findViewById(R.id.bottom_navigation)).getMenu();
        assertNull(tabs.findItem(R.id.videoland_tab));
    }

    /**
     * Sends an accounts.register request with the given email and password secret1 and ignores the
     * response; callers log in with the same pair.
     */
    static void register(String email) {
        GSObject params = new GSObject();
        params.put("loginID", email);
        params.put("password", "secret1");
        GSAPI.getInstance().sendRequest("accounts.register", params, (method, response, context) -> { }, null);
    }

    @Test
    public void everyResumeHandsTheLastWeeksPlayheadsToTheStore() throws Exception {
        // Logged out: the device's own playheads, less those older than a week.
        long now = System.currentTimeMillis();
        // Of two local playheads, the one updated 8 days ago is dropped and the one from 1 day ago
        // kept, both in the saved settings and in the store the launch fills.
        Map<String, Playhead> local = new HashMap<>();
        local.put("m-gtst-1", new Playhead(60, 1200, now - Duration.ofDays(8).toMillis(), "m-gtst-1"));
        local.put("m-gtst-2", new Playhead(90, 1200, now - Duration.ofDays(1).toMillis(), "m-gtst-2"));
        AnimationSettings settings = EventBus.getInstance().getSettings();
        settings.savePlayheads(local);
        ActivityController<MainActivity> controller = launch();
        PlayheadStore store = AccountHelper.getComponent().getPlayheadStore();
        assertEquals(Collections.singleton("m-gtst-2"), settings.getPlayheads().keySet());
        assertNull(store.producePlayheadMap().getPlayhead("m-gtst-1"));
        assertEquals(90, store.producePlayheadMap().getPlayhead("m-gtst-2").getPosition(), 0.1);

        // Logged in: those of the videos played on the server.
        register("playheads@example.org");
        // After a login and a server-side watch of m-gtst-3 at 42, a resume replaces the store
        // contents: the local m-gtst-2 disappears and m-gtst-3 reads position 42.
        AccountHelper.getInstance().getSession().login("playheads@example.org", "secret1", new Await<>());
        Await.waitFor(AccountHelper.getInstance().getSession()::isLoggedIn);
        VideoPlayerTest.watched("m-gtst-3", 42);
        controller.pause().resume();
        Await.waitFor(() -> store.producePlayheadMap().getPlayhead("m-gtst-2") == null);
        assertEquals(42, store.producePlayheadMap().getPlayhead("m-gtst-3").getPosition(), 0.1);
    }

    @Test
    public void afterThreeLikesOrSharesTheMainScreenAsksForARatingOnce() throws Exception {
        // One favourite and two shares make three actions, enough for the launch to show the
        // AppRatingDialog.
        AnimationSettings settings = EventBus.getInstance().getSettings();
        settings.incrementFavoriteCount();
        settings.incrementShareCount();
        settings.incrementShareCount();
        ActivityController<MainActivity> controller = launch();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof AppRatingDialog && asked.isShowing());

        // After dismissal a pause and resume creates no new dialog, so the latest dialog is still
        // the one first shown.
        asked.dismiss();
        controller.pause().resume();
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void toolbarFollowsTheSessionAndLogsOut() throws Exception {
        register("menu@example.org");

        MainActivity main = launch().get();
        // The same Menu object is checked before and after the login, so its items' visibility
        // must be updated in place.
        Menu menu = main.mToolbar.getMenu();
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertTrue(menu.findItem(R.id.action_register).isVisible());
        assertFalse(menu.findItem(R.id.action_logout).isVisible());

        AccountManager session = AccountHelper.getInstance().getSession();
        session.login("menu@example.org", "secret1", new Await<>());
        Await.waitFor(session::isLoggedIn);
        // invalidateOptionsMenu plus idling rebuilds the menu for the logged-in session.
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.action_login).isVisible());
        assertTrue(menu.findItem(R.id.action_logout).isVisible());

        // Logging out through the menu item ends the session and brings the login item back.
        main.onOptionsItemSelected(menu.findItem(R.id.action_logout));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isLoggedIn());
        assertTrue(main.mToolbar.getMenu().findItem(R.id.action_login).isVisible());
    }

    @Test
    public void withTheSecondScreenOnTheScreenListensAndShowsWhatIsWatchedForFiveSeconds() throws Exception {
        // The captured log lines show when listening starts and stops, through the TimeSyncManager
        // state messages.
        List<String> log = ConnectGridActivityTest.log();
        // The microphone permission is granted up front so the resume listens without asking for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> controller = launch();
        assertTrue(log.contains("Setting TimeSyncManager state to: RUNNING"));
        View message = controller.get().findViewById(R.id.activity_main_connect_message);
        // After ConnectGridActivityTest.hear the connect message is shown with the heard channel's
        // text.
        ConnectGridActivityTest.hear(4);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("[Je kijkt nu naar RTL4]", MainTabsTest.texts(message, R.id.connect_message_message).toString());
        // Five seconds of looper time hide the message again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, message.getVisibility());

        // Once paused, listening stops and a further detection leaves the message hidden.
        controller.pause();
        assertTrue(log.contains("Setting TimeSyncManager state to: STOPPING"));
        ConnectGridActivityTest.hear(5);
        assertEquals(View.GONE, message.getVisibility());

        // Switched off: a resume neither listens nor asks for the microphone.
        EventBus.getInstance().getSettings().setSecondScreenEnabled(false);
        // Clearing the log means the next assertions see only lines written by this resume.
        log.clear();
        controller.resume();
        assertFalse(log.contains("Setting TimeSyncManager state to: RUNNING"));
        assertFalse(log.contains("Setting TimeSyncManager state to: RESTARTING"));
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        // uprootAll removes every planted Timber tree, so later tests start with none.
        Timber.uprootAll();
    }
}

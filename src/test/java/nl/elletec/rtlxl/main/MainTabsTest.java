/*
 * Checks the main screen's tabs and the lists they load from the content server, and holds view
 * helpers the other screen tests use. Host is a bare AppCompatActivity with only the main content
 * container, for fragments and dialogs shown outside MainActivity. relayout gives a list a fixed
 * 480 by 20000 layout so its rows are bound, and texts and visible walk a view tree depth first to
 * collect the texts or count the visible views with a given id. Tests launch through
 * MainScreenTest, pick a tab by id and fragment tag and wait with Await until the data has
 * arrived.
 */
package nl.elletec.rtlxl.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.gigya.socialize.GSAPI;
import com.gigya.socialize.GSObject;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.ContentServer;
import nl.elletec.rtlxl.ui.cards.CardViewHolder;
import nl.elletec.rtlxl.main.videoland.VideolandFragment;

/** The main screen's tabs, each loading its list from the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Stands in for the main screen's content container. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, as AppCompat needs, so the views inflated
            // here get the app's attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container gets the id that fragments are added to, the same id the tests commit
            // into.
            container.setId(R.id.main_content_container);
            setContentView(container);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    /** Starts the app from the launcher; the home tab's feed once loaded. */
    static RecyclerView home() throws Exception {
        MainActivity main = MainScreenTest.launch().get();
        return MainScreenTest.loadedList(main.getSupportFragmentManager().findFragmentByTag("home fragment"));
    }

    /** Taps a tab of the main screen; the tab's fragment, found by its tag. */
    public static Fragment tab(MainActivity main, int tabId, String tag) {
        // Idling lets the tab switch commit its fragment transaction so the tag lookup can find
        // it; an unknown tag gives null.
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Lays the whole list out, so every row is bound. */
    static RecyclerView relayout(RecyclerView list) {
        // Exact specs of 480 by 20000 px make the list tall enough to lay out and bind its rows;
        // rows that start beyond 20000 px are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        collect(view, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // Only the view's own visibility is checked, so a visible TextView under a GONE parent is
        // still collected.
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        // Children are visited in order after their parent, so the list follows the view tree from
        // top to bottom.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void homeTabShowsTheFeedFromTheServer() throws Exception {
        RecyclerView list = home();

        List<String> sections = texts(list, R.id.item_section_title);
        assertEquals("Nu populair", sections.get(0));
        assertTrue(sections.toString(), sections.contains("Nieuwste afleveringen"));
        assertTrue(texts(list, R.id.item_programtitle).contains("Goede tijden, slechte tijden"));
        List<String> footers = texts(list, R.id.item_when);
        assertTrue(footers.toString(), footers.contains("gisteren") && footers.contains("Vooruit kijken"));
        assertTrue(texts(list, R.id.item_duration).contains("24:58"));
        // The premium (SVOD) episode carries the lock.
        assertTrue(visible(list, R.id.item_xl_premium_indicator) > 0);
    }

    /** A card row reused for another item, as the list does on scrolling, shows that item's title and lock only. */
    @Test
    @SuppressWarnings("unchecked")
    public void aReusedCardShowsItsNewItemsTitleAndLock() throws Exception {
        // locked ends as the adapter position of the last laid-out row that shows a visible lock.
        RecyclerView list = home();
        RecyclerView.Adapter adapter = list.getAdapter();
        int locked = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visible(list.getChildAt(i), R.id.item_xl_premium_indicator) > 0) locked = list.getChildAdapterPosition(list.getChildAt(i));
        }
        // feedItem is the last adapter position, an item the assertions show without the lock.
        int feedItem = adapter.getItemCount() - 1;
        // A fresh holder of the locked row's view type is bound in turn to a clip, the locked item
        // and the last item, to show that nothing from an earlier binding stays behind.
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(locked));
        View title = card.itemView.findViewById(R.id.item_programtitle);
        // A clip without a parent or a title of its own hides the programme title row.
        Material clip = new Material();
        clip.classname = "fragment";
        clip.display_date = 1_500_000_000L;
        ((CardViewHolder<PlaybackRequest>) card).bind(new PlaybackRequest(clip), null);
        // Binding the locked item after the clip must make the title row visible again.
        adapter.bindViewHolder(card, locked);
        assertEquals(View.VISIBLE, title.getVisibility());
        // The last item clears the lock the locked item had shown.
        adapter.bindViewHolder(card, feedItem);
        assertEquals(View.GONE, card.itemView.findViewById(R.id.item_xl_premium_indicator).getVisibility());
        ((CardViewHolder<PlaybackRequest>) card).bind(new PlaybackRequest(clip), null);
        adapter.bindViewHolder(card, feedItem);
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    static int visible(View view, int id) {
        // Any view type counts, and a parent and a child with the same id are counted separately.
        int count = view.getId() == id && view.getVisibility() == View.VISIBLE ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += visible(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }

    @Test
    public void homeShowsCurrentConnectCardsAndCommunicationCardsWhoseConditionsHold() throws Exception {
        // The account is registered first so the same email and password can log in later in the
        // test.
        GSObject params = new GSObject();
        params.put("loginID", "tabs@example.org");
        params.put("password", "secret1");
        GSAPI.getInstance().sendRequest("accounts.register", params, (method, response, context) -> { }, null);

        RecyclerView loggedOut = home();
        // The current quiz is shown, the expired card is not; the news card needs a login.
        assertEquals("[Speel mee]", texts(loggedOut, R.id.connect_star_text).toString());
        assertEquals(0, visible(loggedOut, R.id.communication_title));

        AccountManager session = AccountHelper.getInstance().getSession();
        // A fresh launch after the login rebuilds the home feed, which then shows the
        // communication card needing a login.
        session.login("tabs@example.org", "secret1", new Await<>());
        Await.waitFor(session::isLoggedIn);
        RecyclerView loggedIn = home();
        assertEquals("[Nieuws]", texts(loggedIn, R.id.communication_title).toString());
        // The logout is explicit because this class has no @After that ends the session.
        session.logout();
    }

    @Test
    public void catchupShowsOneDayUnderTheCurrentBannerAndSortsIt() throws Exception {
        Fragment catchup = tab(MainScreenTest.launch().get(), R.id.catchup_tab, "gemist fragment");
        RecyclerView list = MainScreenTest.loadedList(catchup);
        View root = catchup.getView();
        // pagerLabel reads the page the day pager is showing.
        assertEquals("Vandaag", pagerLabel(root));
        // The banner title and the one-card list load separately, so the wait covers both before
        // anything is asserted.
        Await.waitFor(() -> texts(root, R.id.catchup_header_banner_title).contains("Goede tijden, slechte tijden")
                && texts(relayout(list), R.id.item_programtitle).size() == 1);
        assertEquals("[Het nieuws van vandaag]", texts(list, R.id.item_programtitle).toString());
        assertEquals("[Goede tijden, slechte tijden]", texts(root, R.id.catchup_header_banner_title).toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The first card starts below the header (banner, days, sort), not under it.
        assertTrue(relayout(list).getChildAt(0).getTop() >= root.findViewById(R.id.catchup_header).getBottom());

        // Three taps on the left arrow move the day pager three pages, and the wait ends when that
        // day's list contains Koffietijd.
        for (int day = 0; day < 3; day++) {
            root.findViewById(R.id.catchup_header_arrow_left).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Await.waitFor(() -> texts(relayout(list), R.id.item_programtitle).contains("Koffietijd"));
        // Most watched first (the episode), then newest first (the clip).
        assertEquals("[Koffietijd, Het recept van de week]", texts(list, R.id.item_programtitle).toString());
        // Choosing the recent sort puts the clip first, and the wait ends when the first title
        // starts with Het recept.
        root.findViewById(R.id.catchup_sort_recent).performClick();
        Await.waitFor(() -> texts(relayout(list), R.id.item_programtitle).get(0).startsWith("Het recept"));
        assertEquals("[Het recept van de week, Koffietijd]", texts(list, R.id.item_programtitle).toString());
    }

    @Test
    public void catchupLoadErrorShowsTheErrorBoxAndRetryLoadsAgain() throws Exception {
        MainActivity main = MainScreenTest.launch().get();
        // failNext is set before the tab is opened so that the tab's first load is the one that
        // fails.
        ContentServer.shared().failNext("catchup");
        Fragment catchup = tab(main, R.id.catchup_tab, "gemist fragment");
        View error = catchup.getView().findViewById(R.id.message_box_errorcontainer);
        Await.waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The error box's button retries; once the list has items the box must be gone.
        error.findViewById(R.id.message_box_button).performClick();
        RecyclerView list = catchup.getView().findViewById(R.id.main_recycler);
        Await.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    private static String pagerLabel(View root) {
        ViewPager pager = root.findViewById(R.id.catchup_header_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page whose left edge equals the pager's scroll offset is the one on screen: pages
            // at 0, 480 and 960 with scrollX 480 give the second page; a lone child is taken
            // whatever its offset.
            if (page.getLeft() - pager.getScrollX() == 0 || pager.getChildCount() == 1) {
                return ((TextView) page).getText().toString();
            }
        }
        // When no page lines up with the scroll offset, the last child's text is returned.
        return ((TextView) pager.getChildAt(pager.getChildCount() - 1)).getText().toString();
    }

    /** The tab as the bottom bar makes it for each status (the sign-in stand-in has no converted account). */
    @Test
    public void videolandTabIsWordedForTheAccountsStatus() throws Exception {
        // Host lets the fragment be built for either account status directly, without any sign-in.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        VideolandFragment notConverted = VideolandFragment.create(false);
        // commitNow runs the transaction at once, so the fragment's view exists for the assertion;
        // replace swaps it for the converted one the same way.
        host.getSupportFragmentManager().beginTransaction().add(R.id.main_content_container, notConverted).commitNow();
        assertEquals(host.getString(R.string.videoland_promo_subtitle),
                texts(notConverted.getView(), R.id.videoland_promo_subtitle).get(0));
        VideolandFragment converted = VideolandFragment.create(true);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_container, converted).commitNow();
        assertEquals(host.getString(R.string.videoland_promo_faq_two_title_converted),
                texts(converted.getView(), R.id.videoland_promo_faq_two_title).get(0));
    }

    @Test
    public void previewTabMarksItsEpisodesWatchAhead() throws Exception {
        // The preview tab loads exactly one item, marked with the Vooruit kijken footer.
        RecyclerView list = MainScreenTest.loadedList(tab(MainScreenTest.launch().get(), R.id.preview_tab, "vooruit fragment"));

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("[Vooruit kijken]", texts(list, R.id.item_when).toString());
    }
}

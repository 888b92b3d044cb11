/*
 * Opens ProgramActivity from an intent, waits for its pager adapter, and lays pages out 480 pixels
 * wide to read them. The tests cover the seasons page and playback, the header snapping when the
 * episode list stops, the favourite button for a signed-in account, the sections page with its
 * more-videos screen, and retrying after a failed load. Every test uses the same shared
 * ContentServer, and failNext on it is what brings up the error path.
 */
package nl.elletec.rtlxl.ui.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Filter;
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
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.ContentServer;
import nl.elletec.rtlxl.activities.MoreVideosActivity;
import nl.elletec.rtlxl.adapters.MoreVideosAdapter;
import nl.elletec.rtlxl.main.PlaybackRequest;
import nl.elletec.rtlxl.ui.Screen;
import nl.elletec.rtlxl.ui.ViewPages;
import nl.elletec.rtlxl.views.ExtendedRecyclerView;

/** The programme page, opened as the search and the bottom bar open it, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    /**
     * The name extra is always GTST, so the titles asserted later come from the loaded programme,
     * not from the intent; the method returns once the pager has an adapter, which page() needs.
     */
    static ProgramActivity open(String abstractKey) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramActivity.class)
                .putExtra("KEY_ABSTRACT_NAME", "GTST").putExtra("KEY_ABSTRACT", abstractKey);
        ProgramActivity program = Robolectric.buildActivity(ProgramActivity.class, intent).setup().get();
        Await.waitFor(() -> program.mViewPager.getAdapter() != null);
        return program;
    }

    /**
     * Selecting and idling lets the pager attach the page; the first layout and idle let posted
     * work fill its lists, and the second layout binds rows that arrived after the first pass.
     */
    static View page(ProgramActivity program, int position) {
        program.mViewPager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((ViewPages) program.mViewPager.getAdapter()).views.get(position);
        assertTrue(page.isAttachedToWindow());
        Screen.layout(page, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        return Screen.layout(page, 480, 2000);
    }

    @Test
    public void showsTheProgrammeWithItsSeasonsAndPlaysAnEpisode() throws Exception {
        ProgramActivity program = open("gtst");
        assertEquals("Goede tijden, slechte tijden", program.mCollapsingToolbarLayout.getTitle().toString());
        assertEquals("Afleveringen", program.mTabLayout.getTabAt(0).getText());

        View seasons = page(program, 0);
        ViewPager header = seasons.findViewById(R.id.program_header_pager);
        RecyclerView episodes = seasons.findViewById(R.id.program_recyclerview);
        assertEquals(2, header.getAdapter().getCount());
        // The page opens on the newest season, the last page.
        assertEquals(1, header.getCurrentItem());
        assertEquals("Seizoen 30", ((HeaderPagerAdapter) header.getAdapter()).getSeasonAt(1).name);
        // Season 30, at index 1, has three episodes; the left arrow below moves to index 0, which
        // has one.
        assertEquals(3, episodes.getAdapter().getItemCount());

        seasons.findViewById(R.id.program_header_arrow_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Laid out again so the RecyclerView binds the new season's row before its subtitles are
        // read.
        Screen.layout(seasons, 480, 2000);
        assertEquals(1, episodes.getAdapter().getItemCount());
        assertTrue(Screen.texts(episodes, R.id.item_subtitle).toString(), Screen.texts(episodes, R.id.item_subtitle).size() > 0);

        episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(program).getNextStartedActivity();
        PlaybackRequest request = player.getParcelableExtra("RTLVideoItem");
        assertEquals("rtlxl://" + request.material.uuid, player.getDataString());
        assertEquals("gtst", request.material.abstract_key);
        assertEquals("uitzending", request.material.classname);
    }

    @Test
    public void whenTheListStopsTheHeaderSnapsFullyInOrOut() throws Exception {
        View seasons = page(open("gtst"), 0);
        // At 150 pixels tall the list is short enough to scroll past the header.
        ExtendedRecyclerView episodes = Screen.layout(seasons, 480, 150).findViewById(R.id.program_recyclerview);
        int height = episodes.getQuickReturnViewHeight();
        // Scrolled down past the header, then back up by a third of it: the header is a third shown.
        episodes.scrollBy(0, 1);
        episodes.scrollBy(0, height);
        episodes.scrollBy(0, -1);
        episodes.scrollBy(0, -height / 3);
        View header = seasons.findViewById(R.id.program_header_pager_container);
        // Net scroll is height minus height/3; with a height of 90 that is 60 pixels, so the
        // header sits at -60 with a third showing, and the one-pixel tolerance covers the integer
        // division.
        assertEquals(-height + height / 3, header.getTranslationY(), 1);
        // A tiny smooth scroll stopped at once brings the list to rest, and a second of looper
        // time lets the snap finish; a header a third shown snaps fully in, to 0.
        episodes.smoothScrollBy(0, 1);
        episodes.stopScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, header.getTranslationY(), 0);
    }

    @Test
    public void aLoggedInUserMarksTheProgrammeAsFavouriteOnTheServer() throws Exception {
        GSObject params = new GSObject();
        params.put("loginID", "program@example.org");
        params.put("password", "secret1");
        // Registers the account through a GSAPI request with an empty callback; while nobody is
        // logged in, the favourite button for programme 101 is GONE.
        GSAPI.getInstance().sendRequest("accounts.register", params, (method, response, context) -> { }, null);
        AccountManager session = AccountHelper.getInstance().getSession();
        assertEquals(View.GONE, open("101").mFAB.getVisibility());

        session.login("program@example.org", "secret1", new Await<>());
        Await.waitFor(session::isLoggedIn);
        ProgramActivity program = open("101");
        assertEquals(View.VISIBLE, program.mFAB.getVisibility());
        program.mFAB.performClick();
        // Favourites are fetched from the server until 101 appears, so the click is checked by its
        // effect on the server rather than on the button; a second click removes it the same way.
        Await.waitFor(() -> NetworkLayer.getInstance().getXlApi().getFavorites().toBlocking().first().abstracts.containsKey("101"));

        program.mFAB.performClick();
        Await.waitFor(() -> !NetworkLayer.getInstance().getXlApi().getFavorites().toBlocking().first().abstracts.containsKey("101"));
        // Logging out leaves later tests without a session.
        session.logout();
    }

    @Test
    public void sectionsShowThreeCardsAndMoreVideosListsTheWholeSection() throws Exception {
        ProgramActivity program = open("gtst");
        View sections = page(program, 1);
        assertEquals("[Afleveringen, Fragmenten uit de aflevering]", Screen.texts(sections, R.id.program_section_header).toString());
        // The first more link found belongs to the episodes section, as the EPISODES type in the
        // started intent shows.
        View more = sections.findViewById(R.id.program_section_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(program).getNextStartedActivity();
        assertEquals(MoreVideosActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MoreVideosAdapter.ContentType.EPISODES, intent.getSerializableExtra("videos_type"));
        assertEquals("uitzending", ((Filter) intent.getParcelableExtra("filter")).classname);
        // Building the started activity from the recorded intent loads the whole section: four
        // items where the page shows three cards.
        MoreVideosActivity moreVideos = Robolectric.buildActivity(MoreVideosActivity.class, intent).setup().get();
        RecyclerView list = moreVideos.findViewById(R.id.more_videos_recycler);
        Await.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        Screen.layout(list, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Rows opened from this screen tag the player request with the MoreVideos page name.
        assertEquals("MoreVideos", shadowOf(moreVideos).getNextStartedActivity().getStringExtra("analytics_page_name"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsThePage() throws Exception {
        // Only the next programs request fails, so the retry below loads normally; the intent has
        // no name extra, so the Koffietijd title must come from loading programme 102.
        ContentServer.shared().failNext("programs");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramActivity.class).putExtra("KEY_ABSTRACT", "102");
        ProgramActivity program = Robolectric.buildActivity(ProgramActivity.class, intent).setup().get();
        Await.waitFor(() -> program.mErrorContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, program.mLoader.getVisibility());

        // The retry button sits in the error message box; idling runs its click before the wait
        // for the pager.
        program.findViewById(R.id.message_box_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Await.waitFor(() -> program.mViewPager.getAdapter() != null);
        assertEquals(View.GONE, program.mErrorContainer.getVisibility());
        assertEquals("Koffietijd", program.mCollapsingToolbarLayout.getTitle().toString());
    }
}

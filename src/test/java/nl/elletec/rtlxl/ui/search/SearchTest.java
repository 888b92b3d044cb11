/*
 * Drives SearchActivity: type() sets the query and waits for the spinner to go, and page() selects
 * a tab, waits for that page's list adapter and lays the list out 20000 pixels tall so its rows
 * get bound. Without a query the pager holds two browsing tabs, popular and A to Z; a long enough
 * query swaps in four result tabs starting with Alles. The tests cover results, no matches, short
 * and cleared text, opening a result, the popular list, the A to Z fast scroller and retrying
 * failed loads.
 */
package nl.elletec.rtlxl.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elletec.networklayer.Await;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ContentServer;
import nl.elletec.rtlxl.ui.Screen;
import nl.elletec.rtlxl.ui.ViewPages;
import nl.elletec.rtlxl.ui.program.ProgramActivity;

/** The search screen against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
    }

    /** The list on the pager's page at the given position, once it has rows. */
    private static RecyclerView page(SearchActivity search, int position) throws InterruptedException {
        // Idling lets the pager attach the page; the list is looked up inside that page because
        // each tab has its own search_recyclerview.
        search.mViewPager.setCurrentItem(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = ((ViewPages) search.mViewPager.getAdapter()).views.get(position);
        assertTrue(page.isAttachedToWindow());
        RecyclerView list = page.findViewById(R.id.search_recyclerview);
        Await.waitFor(() -> list.getAdapter() != null);
        return Screen.layout(list, 480, 20000);
    }

    private static void type(SearchActivity search, String text) throws InterruptedException {
        search.mSearchEditText.setText(text);
        // The spinner being GONE is taken as the search having finished; nothing else is awaited.
        Await.waitFor(() -> search.mSpinner.getVisibility() == View.GONE);
    }

    @Test
    public void searchingShowsTheServersResultsPerKind() throws Exception {
        SearchActivity search = open();
        type(search, "koffie");

        // Per kind: Alles has three rows, tab 1 lists the programmes (only Koffietijd), and tabs 2
        // and 3 have one row each.
        assertEquals(4, search.mViewPager.getAdapter().getCount());
        assertEquals("Alles", search.mTabLayout.getTabAt(0).getText());
        RecyclerView all = page(search, 0);
        assertEquals(3, all.getAdapter().getItemCount());
        // The nothing-found view is a sibling of the list, so it is looked up from the list's
        // parent; it stays GONE while there are rows.
        assertEquals(View.GONE, ((View) all.getParent()).findViewById(R.id.search_nothing_found).getVisibility());
        RecyclerView programs = page(search, 1);
        assertEquals("[Koffietijd]", Screen.texts(programs, R.id.item_programtitle).toString());
        assertEquals(1, page(search, 2).getAdapter().getItemCount());
        assertEquals(1, page(search, 3).getAdapter().getItemCount());
    }

    @Test
    public void aQueryWithoutMatchesShowsNothingFound() throws Exception {
        SearchActivity search = open();
        type(search, "zzzz");

        RecyclerView all = page(search, 0);
        assertEquals(0, all.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((View) all.getParent()).findViewById(R.id.search_nothing_found).getVisibility());
    }

    @Test
    public void shortOrClearedTextGoesBackToBrowsing() throws Exception {
        SearchActivity search = open();
        type(search, "k");
        // One letter is too short to search: the hint shows and the pager keeps its two browsing
        // tabs.
        assertEquals(View.VISIBLE, search.mTextTooShortContainer.getVisibility());
        assertEquals(2, search.mViewPager.getAdapter().getCount());

        type(search, "koffie");
        search.findViewById(R.id.search_close).performClick();
        // Lets the debounced click listener re-enable clicks for the tests that follow.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", search.mSearchEditText.getText().toString());
        assertEquals(View.GONE, search.mTextTooShortContainer.getVisibility());
        assertEquals("Populair", search.mTabLayout.getTabAt(0).getText());
    }

    @Test
    public void openingAProgrammeResultOpensItsPage() throws Exception {
        SearchActivity search = open();
        type(search, "koffie");
        RecyclerView programs = page(search, 1);
        // The first programme row starts ProgramActivity with key 102 and name Koffietijd, the
        // same extras ProgramTest.open builds.
        programs.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(ProgramActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("KEY_ABSTRACT"));
        assertEquals("Koffietijd", started.getStringExtra("KEY_ABSTRACT_NAME"));
    }

    @Test
    public void popularListsTheMostWatchedAndPlaysOne() throws Exception {
        SearchActivity search = open();
        RecyclerView popular = page(search, 0);
        // Rows may arrive after the adapter is set, so the test waits for them and lays out again
        // to bind them.
        Await.waitFor(() -> popular.getAdapter() != null && popular.getAdapter().getItemCount() > 0);
        Screen.layout(popular, 480, 20000);
        assertTrue(popular.getAdapter().getItemCount() > 3);
        // The premium (SVOD) episode carries the XL lock, not the Videoland tag.
        int locked = 0;
        // Exactly one laid-out row has the subtitle De gletsjer, and its premium indicator is
        // visible with ic_lock_xl.
        for (int i = 0; i < popular.getChildCount(); i++) {
            View row = popular.getChildAt(i);
            if (Screen.texts(row, R.id.item_subtitle).contains("De gletsjer")) {
                ImageView lock = row.findViewById(R.id.item_xl_premium_indicator);
                assertEquals(View.VISIBLE, lock.getVisibility());
                assertEquals(R.drawable.ic_lock_xl, shadowOf(lock.getDrawable()).getCreatedFromResId());
                locked++;
            }
        }
        assertEquals(1, locked);
        popular.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals("rtlxl", player.getData().getScheme());
        assertTrue(player.hasExtra("RTLVideoItem"));
    }

    @Test
    public void azListsEveryProgrammeByLetterAndTheIndicatorScrollsIt() throws Exception {
        SearchActivity search = open();
        RecyclerView az = page(search, 1);
        // Five rows, one per letter; in the expected string one title itself contains a comma, so
        // five titles match the five letters.
        Await.waitFor(() -> az.getAdapter().getItemCount() == 5);
        Screen.layout(az, 480, 20000);
        assertEquals("[Expeditie Noord, Goede tijden, slechte tijden, Heel Holland Bakt Mee, Koffietijd, Nieuws]",
                Screen.texts(az, R.id.search_az_title).toString());
        assertEquals("[E, G, H, K, N]", Screen.texts(az, R.id.search_section_indicator).toString());

        // A short window: dragging the letter bar down scrolls the list and shows the top row's letter.
        View page = Screen.layout((View) az.getParent(), 480, 80);
        View bar = page.findViewById(R.id.search_fastscroller);
        // A single ACTION_DOWN at x 10, y 56 on the bar, with zero times and no meta state, is the
        // whole drag; the layout after it applies the new scroll position.
        bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 56, 0));
        Screen.layout(page, 480, 80);
        int top = ((android.support.v7.widget.LinearLayoutManager) az.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(top > 0);
        // Requiring top above 0 proves the list moved, and getTitle at that position gives the
        // text the handle must show.
        assertEquals(((SearchAzAdapter) az.getAdapter()).getTitle(top), Screen.texts(bar, R.id.fastscroller_handle).get(0));
    }

    @Test
    public void failedLoadsShowTheErrorAndRetryLoadsAgain() throws Exception {
        ContentServer.shared().failNext("abstracts");
        SearchActivity search = open();
        // The A to Z page at index 1 loads when the screen opens, without being selected, so its
        // error view can be awaited directly.
        View az = ((ViewPages) search.mViewPager.getAdapter()).views.get(1);
        View azError = az.findViewById(R.id.search_error);
        Await.waitFor(() -> azError.getVisibility() == View.VISIBLE);
        azError.findViewById(R.id.error_retry_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = az.findViewById(R.id.search_recyclerview);
        Await.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, azError.getVisibility());

        // Only the next search request fails; the retry view shows instead of results, and one
        // retry brings back the four tabs and the three Alles rows.
        ContentServer.shared().failNext("search");
        type(search, "koffie");
        assertEquals(View.VISIBLE, search.mErrorRetryView.getVisibility());
        search.mErrorRetryView.findViewById(R.id.error_retry_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Await.waitFor(() -> search.mViewPager.getAdapter().getCount() == 4);
        assertEquals(3, page(search, 0).getAdapter().getItemCount());
    }
}

/*
 * Tests the onboarding screen on which a signed-in user picks favourite programmes. The grid lists
 * six programmes, each tap on a tile toggles that programme as a favourite on the server, and an
 * indicator counts the choices. favoritesOnServer reads the server's own state, so the checks
 * cover what was saved and not only what the screen shows. This class has no @After, so the test
 * logs out at its end.
 */
package nl.elletec.rtlxl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.di.NetworkLayer;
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

import java.util.Set;

import backend.ContentServer;
import nl.elletec.rtlxl.ui.Screen;

/** Onboarding: picking favourite programmes saves them on the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgramPreferenceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    private static Set<String> favoritesOnServer() {
        // Blocks on the first emission of the favourites request and returns the keys of its
        // abstracts map; inside Await.waitFor it queries again on every poll.
        return NetworkLayer.getInstance().getXlApi().getFavorites().toBlocking().first().abstracts.keySet();
    }

    @Test
    public void choosingProgrammesSavesThemAndCountsThem() throws Exception {
        GSObject params = new GSObject();
        params.put("loginID", "prefs@example.org");
        params.put("password", "secret1");
        // The response callback is empty; the test goes straight on to log in with the same
        // address and password.
        GSAPI.getInstance().sendRequest("accounts.register", params, (method, response, context) -> { }, null);
        AccountManager session = AccountHelper.getInstance().getSession();
        session.login("prefs@example.org", "secret1", new Await<>());
        Await.waitFor(session::isLoggedIn);

        ProgramPreferenceActivity preferences = Robolectric.buildActivity(ProgramPreferenceActivity.class).setup().get();
        RecyclerView grid = preferences.mRecyclerView;
        // The adapter is only set once the programmes have loaded, so the test waits for it before
        // laying out the grid.
        Await.waitFor(() -> grid.getAdapter() != null);
        // Laying the grid out at 480 by 4000 pixels gives all six items view holders;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        Screen.layout(grid, 480, 4000);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("[Expeditie Noord, Goede tijden, slechte tijden, Heel Holland Bakt Mee, Koffietijd, Nieuws]",
                Screen.texts(grid, R.id.item_favorite).toString());

        // Taps positions 1 and 4, the second and fifth titles in the list; the server is then
        // expected to hold ids 101 and 102.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Await.waitFor(() -> favoritesOnServer().size() == 2);
        assertTrue(favoritesOnServer().contains("101") && favoritesOnServer().contains("102"));
        TextView count = preferences.findViewById(R.id.program_preferences_indicator);
        // The indicator shows the count followed by "x", so two picks read "2x".
        assertEquals("2x", count.getText().toString());

        // A second tap on the same tile removes that favourite, so the server's set drops from 2
        // to 1 and the indicator reads "1x".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Await.waitFor(() -> favoritesOnServer().size() == 1);
        assertEquals("1x", count.getText().toString());

        preferences.mNext.performClick();
        // The next button ends onboarding by finishing the activity.
        assertTrue(preferences.isFinishing());
        session.logout();
    }
}

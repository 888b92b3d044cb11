package nl.elletec.rtlxl.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.pojo.rtl.ProgramAbstract;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.account.ProgramListRepository;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.ContentServer;
import nl.elletec.rtlxl.account.LoginTest;

/** The profile tab's favourites page, loaded from the content-server stand-in for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /** Stands in for the profile tab's pager page. */
    public static class Host extends AppCompatActivity {
        FavoriteView favorites;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            favorites = new FavoriteView(this);
            setContentView(favorites);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    @After
    public void logout() {
        AccountHelper.getInstance().getSession().logout();
    }

    @Test
    public void favouritesOfTheLoggedInUserAreListed() throws Exception {
        LoginTest.register("fan@example.org", "secret1");
        AccountManager session = AccountHelper.getInstance().getSession();
        session.login("fan@example.org", "secret1", new Await<>());
        Await.waitFor(session::isLoggedIn);
        ProgramListRepository programs = AccountHelper.getInstance().getProgramListRepository();
        programs.addFavorite("gtst");
        Await.waitFor(() -> {
            Await<List<ProgramAbstract>> stored = new Await<>();
            programs.loadPrograms(stored);
            try {
                return stored.await().value != null && stored.value.size() == 1;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = host.findViewById(R.id.favorite_recyclerview);
        Await.waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        List<String> titles = new ArrayList<>();
        collect(list, R.id.item_favorite, titles);
        assertEquals("[Goede tijden, slechte tijden]", titles.toString());
        assertEquals(View.GONE, host.findViewById(R.id.progress_indicator).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.profile_no_items).getVisibility());
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}

package nl.elletec.rtlxl.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.elletec.networklayer.Await;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.sollevia.rtl5.rtlxl.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.ContentServer;
import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.account.LoginTest;
import nl.elletec.rtlxl.activities.PermissionBaseActivity;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.ui.Screen;

/** The profile tab: the lists when logged in, the settings with their switches and logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    /** Stands in for the main screen's content container. */
    public static class Host extends PermissionBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.main_content_container);
            setContentView(container);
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
    public void profileTabShowsTheListsAndTheSettingsStoreSwitchesAndLogOut() throws Exception {
        LoginTest.register("profile@example.org", "secret1");
        AccountManager session = AccountHelper.getInstance().getSession();
        session.login("profile@example.org", "secret1", new Await<>());
        Await.waitFor(session::isLoggedIn);
        AccountHelper.getInstance().getProgramListRepository().addFavorite("koffietijd");

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ProfileFragment profile = ProfileFragment.create();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_container, profile, "profiel fragment").commitNow();
        View root = profile.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.profile_fragment_view).getVisibility());
        Await.waitFor(() -> {
            RecyclerView favourites = root.findViewById(R.id.favorite_recyclerview);
            return favourites != null && favourites.getAdapter() != null && favourites.getAdapter().getItemCount() > 0;
        });
        assertEquals("[Koffietijd]", Screen.texts(Screen.layout(root.findViewById(R.id.favorite_recyclerview), 480, 4000),
                R.id.item_favorite).toString());

        profile.showSettings();
        assertEquals(View.VISIBLE, root.findViewById(R.id.profile_fragment_settings).getVisibility());
        // The premium card loads for the logged-in user: an unpaid one is offered premium.
        View premium = root.findViewById(R.id.settings_premium_card_view);
        assertEquals("[" + host.getString(R.string.premium_card_loading) + "]", Screen.texts(premium, R.id.premium_videoland_title).toString());
        Await.waitFor(() -> Screen.texts(premium, R.id.premium_cardview_button).toString().equals("[Neem Premium]"));
        AnimationSettings settings = EventBus.getInstance().getSettings();
        boolean autoplay = settings.isAutoPlayNextEnabled();
        root.findViewById(R.id.settings_auto_play_next_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!autoplay, settings.isAutoPlayNextEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        boolean secondScreen = settings.isSecondScreenEnabled();
        root.findViewById(R.id.settings_secondscreen_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!secondScreen, settings.isSecondScreenEnabled());

        root.findViewById(R.id.settings_account_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isLoggedIn());
        profile.update();
        assertEquals(View.VISIBLE, root.findViewById(R.id.settings_logged_out_container).getVisibility());
        assertTrue(root.findViewById(R.id.profile_fragment_settings).getVisibility() == View.VISIBLE);
    }
}

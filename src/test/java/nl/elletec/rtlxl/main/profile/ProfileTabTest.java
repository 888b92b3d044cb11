/*
 * Launches the app through MainScreenTest, opens the profile tab by its fragment tag and checks
 * its favourites list, avatar, settings switches and colour picker against the content server and
 * the sign-in API. login registers and signs in a user and waits for the session, profileTab and
 * settingsTab reach the tab's views, and answerMicrophone plays the system permission dialog by
 * feeding its result back to the activity. Each test starts with the cookie terms approved and
 * ends with a logout. Settings are read from EventBus's settings and the session's preferences,
 * and the chosen colour is checked again on a second launch.
 */
package nl.elletec.rtlxl.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elletec.networklayer.Await;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.rtlaccount.account.AccountManager;
import com.elletec.rtlaccount.core.AccountHelper;
import com.gigya.socialize.GSAPI;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import backend.ContentServer;
import nl.elletec.rtlxl.AnimationSettings;
import nl.elletec.rtlxl.account.LoginActivity;
import nl.elletec.rtlxl.account.LoginTest;
import nl.elletec.rtlxl.events.EventBus;
import nl.elletec.rtlxl.main.MainActivity;
import nl.elletec.rtlxl.main.MainScreenTest;
import nl.elletec.rtlxl.main.MainTabsTest;
import nl.elletec.rtlxl.pojo.rtl.ColorTheme;
import nl.elletec.rtlxl.ui.Screen;
import nl.elletec.rtlxl.utils.style.CardStyler;

/** The main screen's profile tab, reached from the launcher: the lists, the avatar, the colours and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.shared();
    }

    @Before
    public void termsApproved() {
        PreferenceStore.putBoolean("cookie_terms_approved", true);
    }

    @After
    public void logout() {
        AccountHelper.getInstance().getSession().logout();
    }

    /**
     * Registers and logs in the given email with password secret1, returning only once the session
     * reports a login.
     */
    private static AccountManager login(String email) throws Exception {
        LoginTest.register(email, "secret1");
        AccountManager session = AccountHelper.getInstance().getSession();
        session.login(email, "secret1", new Await<>());
        Await.waitFor(session::isLoggedIn);
        return session;
    }

    private static View profileTab(MainActivity main) {
        return MainTabsTest.tab(main, R.id.profile_tab, "profiel fragment").getView();
    }

    /** Taps the profile's settings tab. */
    private static void settingsTab(View root) {
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.profile_tabs)).getChildAt(0)).getChildAt(1).performClick();
    }

    private static boolean favouriteOnServer(String abstractKey) {
        // Blocks on the first result of the favourites request; used inside Await.waitFor to poll
        // until the server shows an add or a removal.
        return NetworkLayer.getInstance().getXlApi().getFavorites().toBlocking().first().abstracts.containsKey(abstractKey);
    }

    @Test
    public void aFavouriteOpensItsProgrammeAndItsHeartRemovesIt() throws Exception {
        login("profile@example.org");
        // The favourite is added and seen on the server before the launch, so the tab's first load
        // includes it.
        AccountHelper.getInstance().getProgramListRepository().addFavorite("102");
        Await.waitFor(() -> favouriteOnServer("102"));

        MainActivity main = MainScreenTest.launch().get();
        View root = profileTab(main);
        assertEquals(View.VISIBLE, root.findViewById(R.id.profile_fragment_view).getVisibility());
        RecyclerView favourites = root.findViewById(R.id.favorite_recyclerview);
        Await.waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() > 0);
        // Screen.layout gives the list 480 by 4000 px so its rows are bound before their texts are
        // read.
        Screen.layout(favourites, 480, 4000);
        assertEquals("[Koffietijd]", Screen.texts(favourites, R.id.item_favorite).toString());

        // The last row is the favourite: clicking it opens programme 102, and its fab removes it
        // from the server.
        View row = favourites.getChildAt(favourites.getChildCount() - 1);
        row.performClick();
        assertEquals("102", shadowOf(main).getNextStartedActivity().getStringExtra("KEY_ABSTRACT"));
        row.findViewById(R.id.fab).performClick();
        Await.waitFor(() -> !favouriteOnServer("102"));
    }

    private static String avatarLetter(View avatar) {
        // The avatar is drawn onto a 72 by 72 bitmap, and the shadow canvas's text history gives
        // the first text drawn, or null when no text was drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888));
        avatar.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        return drawn.getTextHistoryCount() == 0 ? null : drawn.getDrawnTextEvent(0).text;
    }

    @Test
    public void afterALoginFromTheTabTheAvatarShowsTheNamesLetterAndFollowsARename() throws Exception {
        LoginTest.register("avatar@example.org", "secret1");
        MainActivity main = MainScreenTest.launch().get();
        View root = profileTab(main);
        View avatar = root.findViewById(R.id.profile_letter);
        // Before any login the avatar is hidden.
        assertEquals(View.GONE, avatar.getVisibility());

        // The login activity is built on its own, and its result is handed back to main with
        // receiveResult, as the app would get it.
        LoginTest.click(main, R.id.settings_noaccount_login);
        Intent forLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin).setup().get();
        LoginTest.type(login, R.id.email, "avatar@example.org");
        LoginTest.type(login, R.id.password, "secret1");
        LoginTest.click(login, R.id.login_button);
        Await.waitFor(login::isFinishing);
        shadowOf(main).receiveResult(forLogin, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, avatar.getVisibility());
        // With no name set yet, the avatar shows a, the first letter of the email.
        assertEquals("a", avatarLetter(avatar));

        settingsTab(root);
        LoginTest.type(main, R.id.settings_account_firstname, "Jan");
        LoginTest.type(main, R.id.settings_account_lastname, "Jansen");
        ((TextView) main.findViewById(R.id.settings_account_lastname)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Await.waitFor(() -> "j".equals(avatarLetter(avatar)));
    }

    @Test
    public void settingsStoreSwitchesAskForTheMicrophoneAndLogOut() throws Exception {
        AccountManager session = login("settings@example.org");
        AnimationSettings settings = EventBus.getInstance().getSettings();
        // The second screen starts off so the switch click turns it on and asks for the
        // microphone.
        settings.setSecondScreenEnabled(false);
        MainActivity main = MainScreenTest.launch().get();
        View root = profileTab(main);
        settingsTab(root);
        assertEquals(View.VISIBLE, root.findViewById(R.id.profile_fragment_settings).getVisibility());
        // The premium card loads for the logged-in user: an unpaid one is offered premium.
        View premium = root.findViewById(R.id.settings_premium_card_view);
        // The premium card first shows the loading text, then offers Neem Premium once the user's
        // status has loaded.
        assertEquals("[" + main.getString(R.string.premium_card_loading) + "]", Screen.texts(premium, R.id.premium_videoland_title).toString());
        Await.waitFor(() -> Screen.texts(premium, R.id.premium_cardview_button).toString().equals("[Neem Premium]"));
        boolean autoplay = settings.isAutoPlayNextEnabled();
        LoginTest.click(main, R.id.settings_auto_play_next_switch);
        assertEquals(!autoplay, settings.isAutoPlayNextEnabled());

        // The switch asks for the microphone: a refusal turns it back off, a grant keeps it on.
        SwitchCompat secondScreen = root.findViewById(R.id.settings_secondscreen_switch);
        LoginTest.click(main, R.id.settings_secondscreen_switch);
        answerMicrophone(main, PackageManager.PERMISSION_DENIED);
        assertFalse(secondScreen.isChecked() || settings.isSecondScreenEnabled());
        LoginTest.click(main, R.id.settings_secondscreen_switch);
        answerMicrophone(main, PackageManager.PERMISSION_GRANTED);
        assertTrue(secondScreen.isChecked() && settings.isSecondScreenEnabled());

        LoginTest.click(main, R.id.settings_account_logout);
        // Logging out asks for confirmation; the positive button ends the session and shows the
        // logged-out view.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isLoggedIn());
        assertEquals(View.VISIBLE, root.findViewById(R.id.settings_logged_out_container).getVisibility());
    }

    @Test
    public void aFailedSaveTurnsTheSwitchAndItsSettingBack() throws Exception {
        AccountManager session = login("unsaved@example.org");
        AnimationSettings settings = EventBus.getInstance().getSettings();
        MainActivity main = MainScreenTest.launch().get();
        View root = profileTab(main);
        settingsTab(root);
        // The sign-in service has ended the session, so the saves fail.
        GSAPI.getInstance().sendRequest("accounts.logout", null, (m, r, c) -> { }, null);
        boolean autoplay = settings.isAutoPlayNextEnabled(), push = settings.isPushEnabled();
        SwitchCompat autoplaySwitch = root.findViewById(R.id.settings_auto_play_next_switch);
        SwitchCompat pushSwitch = root.findViewById(R.id.settings_push_general_switch);
        LoginTest.click(main, R.id.settings_auto_play_next_switch);
        LoginTest.click(main, R.id.settings_push_general_switch);
        // Both failed saves must put their switches back; the wait ends when each matches its
        // value from before the clicks.
        Await.waitFor(() -> autoplaySwitch.isChecked() == autoplay && pushSwitch.isChecked() == push);
        // The settings and the session's preferences must also keep those earlier values.
        assertEquals(autoplay, settings.isAutoPlayNextEnabled());
        assertEquals(autoplay, session.getPreferences().autoplayEnabled);
        assertEquals(push, settings.isPushEnabled());
        assertEquals(push, session.getPreferences().recommendationsEnabled);
    }

    /** The user answers the system's question for the microphone. */
    private static void answerMicrophone(MainActivity main, int answer) {
        // The last request must be for RECORD_AUDIO; the request's started activity is then
        // answered with the platform's permission-result extras.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        // A grant is also registered with the application, so later permission checks see the
        // microphone as allowed.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
    }

    private static int barColour(MainActivity main) {
        // Reads the bottom bar's text colour for the checked state, with 0 when that state has no
        // colour.
        return ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getItemTextColor()
                .getColorForState(new int[]{android.R.attr.state_checked}, 0);
    }

    @Test
    public void theColourPickerOffersTheThemesAndTheChosenOneStaysOnTheNextStart() throws Exception {
        MainActivity main = MainScreenTest.launch().get();
        View root = profileTab(main);
        LoginTest.click(main, R.id.profile_choose_color);
        assertEquals(View.VISIBLE, root.findViewById(R.id.profile_color_container).getVisibility());
        ViewPager picker = root.findViewById(R.id.profile_color_picker);
        // The picker offers one page for each theme in ColorTheme.ALL_THEMES.
        assertEquals(ColorTheme.ALL_THEMES.length, picker.getAdapter().getCount());

        int orange = new CardStyler(main).getThemeColor(ColorTheme.ORANGE_THEME);
        assertTrue(barColour(main) != orange);
        // Each laid-out page is compared by its background colour, and the orange one is clicked.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (((ColorDrawable) picker.getChildAt(i).getBackground()).getColor() == orange) {
                picker.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(orange, barColour(main));
        // A fresh launch keeps the orange bar, so the chosen theme outlasts the activity.
        assertEquals(orange, barColour(MainScreenTest.launch().get()));
    }
}
